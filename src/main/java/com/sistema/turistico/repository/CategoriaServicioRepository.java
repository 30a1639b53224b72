/*
 * Spring Data JPA repository for CategoriaServicio entities with Long keys, adding a batch lookup
 * by several category ids.
 */
package com.sistema.turistico.repository;

import com.sistema.turistico.entity.CategoriaServicio;

import java.util.Collection;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface CategoriaServicioRepository extends JpaRepository<CategoriaServicio, Long> {
    /**
     * Derived IN query: ids with no matching row are skipped, so the result can be shorter than
     * the input.
     */
    List<CategoriaServicio> findByIdCategoriaIn(Collection<Long> idCategorias);
}
