/*
 * Spring Data repository for Cliente whose JPQL query returns only the owning empresa's id for a
 * cliente id, empty when nothing matches.
 */
package com.sistema.turistico.repository;

import com.sistema.turistico.entity.Cliente;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface ClienteRepository extends JpaRepository<Cliente, Long> {
    @Query("select c.empresa.idEmpresa from Cliente c where c.idCliente = :id")
    Optional<Long> findEmpresaIdById(Long id);
}
