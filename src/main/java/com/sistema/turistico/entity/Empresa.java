/*
 * JPA entity for the tenant itself; the other entities point to it through their empresa field.
 */
package com.sistema.turistico.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Empresa {

    @Id
    @GeneratedValue
    private Long idEmpresa;
}
