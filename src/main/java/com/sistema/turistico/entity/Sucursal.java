/*
 * JPA entity for a sucursal, with a generated id and a many-to-one link to the Empresa that owns
 * it.
 */
package com.sistema.turistico.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.Id;
import jakarta.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Sucursal {

    @Id
    @GeneratedValue
    private Long idSucursal;

    @ManyToOne
    private Empresa empresa;
}
