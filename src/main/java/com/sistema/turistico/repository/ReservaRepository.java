/*
 * Spring Data repository for Reserva whose JPQL query returns only the owning empresa's id for a
 * reserva id, empty when nothing matches.
 */
package com.sistema.turistico.repository;

import com.sistema.turistico.entity.Reserva;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface ReservaRepository extends JpaRepository<Reserva, Long> {
    @Query("select r.empresa.idEmpresa from Reserva r where r.idReserva = :id")
    Optional<Long> findEmpresaIdById(Long id);
}
