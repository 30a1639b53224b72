/*
 * Spring Data repository for Usuario whose JPQL query returns only the owning empresa's id for a
 * usuario id, empty when nothing matches.
 */
package com.sistema.turistico.repository;

import com.sistema.turistico.entity.Usuario;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface UsuarioRepository extends JpaRepository<Usuario, Long> {
    @Query("select u.empresa.idEmpresa from Usuario u where u.idUsuario = :id")
    Optional<Long> findEmpresaIdById(Long id);
}
