/*
 * Spring Data repository for ServicioTuristico whose JPQL query returns only the owning empresa's
 * id for a service id, giving an empty Optional when nothing matches.
 */
package com.sistema.turistico.repository;

import com.sistema.turistico.entity.ServicioTuristico;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface ServicioTuristicoRepository extends JpaRepository<ServicioTuristico, Long> {
    @Query("select s.empresa.idEmpresa from ServicioTuristico s where s.idServicio = :id")
    Optional<Long> findEmpresaIdById(Long id);
}
