/*
 * Spring Boot entry point that starts the application context, scanning components in this package
 * and below.
 */
package com.sistema.turistico;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class SistemaTuristicoApplication {

    public static void main(String[] args) {
        SpringApplication.run(SistemaTuristicoApplication.class, args);
    }
}
