/*
 * Spring Data repository for Voucher that looks up the owning empresa's id by QR code instead of
 * by id, empty when no voucher matches.
 */
package com.sistema.turistico.repository;

import com.sistema.turistico.entity.Voucher;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface VoucherRepository extends JpaRepository<Voucher, Long> {
    @Query("select v.empresa.idEmpresa from Voucher v where v.codigoQr = :codigoQr")
    Optional<Long> findEmpresaIdByCodigoQr(String codigoQr);
}
