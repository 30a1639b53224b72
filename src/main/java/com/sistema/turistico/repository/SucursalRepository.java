/*
 * Spring Data repository for Sucursal whose JPQL query returns only the owning empresa's id for a
 * sucursal id, empty when nothing matches.
 */
package com.sistema.turistico.repository;

import com.sistema.turistico.entity.Sucursal;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface SucursalRepository extends JpaRepository<Sucursal, Long> {
    @Query("select s.empresa.idEmpresa from Sucursal s where s.idSucursal = :id")
    Optional<Long> findEmpresaIdById(Long id);
}
