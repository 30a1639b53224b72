/*
 * Spring Data repository for PagoReserva whose JPQL query returns only the owning empresa's id for
 * a payment id, empty when nothing matches.
 */
package com.sistema.turistico.repository;

import com.sistema.turistico.entity.PagoReserva;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface PagoReservaRepository extends JpaRepository<PagoReserva, Long> {
    @Query("select p.empresa.idEmpresa from PagoReserva p where p.idPago = :id")
    Optional<Long> findEmpresaIdById(Long id);
}
