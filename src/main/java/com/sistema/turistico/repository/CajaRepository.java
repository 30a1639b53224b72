/*
 * Spring Data repository for Caja whose JPQL query returns only the owning empresa's id for a caja
 * id, empty when nothing matches.
 */
package com.sistema.turistico.repository;

import com.sistema.turistico.entity.Caja;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface CajaRepository extends JpaRepository<Caja, Long> {
    @Query("select c.empresa.idEmpresa from Caja c where c.idCaja = :id")
    Optional<Long> findEmpresaIdById(Long id);
}
