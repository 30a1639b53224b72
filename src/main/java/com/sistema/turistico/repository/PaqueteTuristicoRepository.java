/*
 * Spring Data repository for PaqueteTuristico whose JPQL query returns only the owning empresa's
 * id for a package id, empty when nothing matches.
 */
package com.sistema.turistico.repository;

import com.sistema.turistico.entity.PaqueteTuristico;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface PaqueteTuristicoRepository extends JpaRepository<PaqueteTuristico, Long> {
    @Query("select p.empresa.idEmpresa from PaqueteTuristico p where p.idPaquete = :id")
    Optional<Long> findEmpresaIdById(Long id);
}
