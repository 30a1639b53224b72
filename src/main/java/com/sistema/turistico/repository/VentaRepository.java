/*
 * Spring Data repository for Venta whose JPQL query returns only the owning empresa's id for a
 * venta id, empty when nothing matches.
 */
package com.sistema.turistico.repository;

import com.sistema.turistico.entity.Venta;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface VentaRepository extends JpaRepository<Venta, Long> {
    @Query("select v.empresa.idEmpresa from Venta v where v.idVenta = :id")
    Optional<Long> findEmpresaIdById(Long id);
}
