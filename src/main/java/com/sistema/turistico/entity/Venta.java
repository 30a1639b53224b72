/*
 * JPA entity for a venta, with a generated id and a many-to-one link to the Empresa that owns it.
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
public class Venta {

    @Id
    @GeneratedValue
    private Long idVenta;

    @ManyToOne
    private Empresa empresa;
}
