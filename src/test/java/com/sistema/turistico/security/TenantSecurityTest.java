/*
 * Integration tests for TenantSecurity: each test persists two empresas and puts the first one,
 * with user 7, into TenantContext. The assertOwnership helper checks each id-based access method
 * by moving a resource between the two empresas. Further tests cover null and unknown ids, super
 * admin, a missing empresa, checks on loaded entities, the audit log lines and the category lookup
 * by id list.
 */
package com.sistema.turistico.security;

import com.sistema.turistico.entity.Caja;
import com.sistema.turistico.entity.CategoriaServicio;
import com.sistema.turistico.entity.Cliente;
import com.sistema.turistico.entity.Empresa;
import com.sistema.turistico.entity.PagoReserva;
import com.sistema.turistico.entity.PaqueteTuristico;
import com.sistema.turistico.entity.Reserva;
import com.sistema.turistico.entity.ServicioTuristico;
import com.sistema.turistico.entity.Sucursal;
import com.sistema.turistico.entity.Usuario;
import com.sistema.turistico.entity.Venta;
import com.sistema.turistico.entity.Voucher;
import com.sistema.turistico.repository.CategoriaServicioRepository;

import jakarta.persistence.EntityManager;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.transaction.annotation.Transactional;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Spring rolls back each test's transaction, so rows persisted in one test never reach another;
 * output capture lets auditLog read the printed lines.
 */
@SpringBootTest
@Transactional
@ExtendWith(OutputCaptureExtension.class)
class TenantSecurityTest {

    @Autowired
    TenantSecurity tenantSecurity;
    @Autowired
    CategoriaServicioRepository categoriaServicioRepository;
    @Autowired
    EntityManager entityManager;

    Empresa propia = new Empresa();
    Empresa otra = new Empresa();

    @BeforeEach
    void empresas() {
        entityManager.persist(propia);
        entityManager.persist(otra);
        // Must come after both persist calls, since the generated id only exists then; user 7 is
        // what the log assertions expect.
        TenantContext.set(propia.getIdEmpresa(), 7L, false);
    }

    @AfterEach
    void limpiar() {
        // Clearing the thread-local keeps this tenant away from later tests run on the same
        // thread.
        TenantContext.clear();
    }

    /** Allowed while the resource is the current empresa's, denied once it moves to the other. */
    <T, K> K assertOwnership(Predicate<K> check, Supplier<T> nuevo, BiConsumer<T, Empresa> setEmpresa, Function<T, K> id) {
        // K is the key that the check takes, either a Long id or a String QR code; it is read
        // after persist so the generated id is filled.
        T recurso = nuevo.get();
        setEmpresa.accept(recurso, propia);
        entityManager.persist(recurso);
        assertTrue(check.test(id.apply(recurso)));
        // The resource is still managed, so the new empresa is seen by the check's lookup in the
        // same transaction without another persist.
        setEmpresa.accept(recurso, otra);
        assertFalse(check.test(id.apply(recurso)));
        return id.apply(recurso);
    }

    @Test
    void ownershipById() {
        assertOwnership(tenantSecurity::canAccessSucursal, Sucursal::new, Sucursal::setEmpresa, Sucursal::getIdSucursal);
        assertOwnership(tenantSecurity::canAccessUsuario, Usuario::new, Usuario::setEmpresa, Usuario::getIdUsuario);
        assertOwnership(tenantSecurity::canAccessServicio, ServicioTuristico::new, ServicioTuristico::setEmpresa, ServicioTuristico::getIdServicio);
        assertOwnership(tenantSecurity::canAccessPaquete, PaqueteTuristico::new, PaqueteTuristico::setEmpresa, PaqueteTuristico::getIdPaquete);
        // Kept because it now belongs to otra, which the super admin checks below rely on.
        Long reserva = assertOwnership(tenantSecurity::canAccessReserva, Reserva::new, Reserva::setEmpresa, Reserva::getIdReserva);
        assertOwnership(tenantSecurity::canAccessVenta, Venta::new, Venta::setEmpresa, Venta::getIdVenta);
        assertOwnership(tenantSecurity::canAccessCaja, Caja::new, Caja::setEmpresa, Caja::getIdCaja);
        assertOwnership(tenantSecurity::canAccessCliente, Cliente::new, Cliente::setEmpresa, Cliente::getIdCliente);
        assertOwnership(tenantSecurity::canAccessPago, PagoReserva::new, PagoReserva::setEmpresa, PagoReserva::getIdPago);

        // An id with no row is denied, while a null id is let through.
        assertFalse(tenantSecurity.canAccessReserva(-1L));
        assertTrue(tenantSecurity.canAccessReserva(null));
        // A super admin with no empresa in context still reaches another empresa's reserva.
        TenantContext.set(null, 7L, true);
        assertTrue(tenantSecurity.canAccessReserva(reserva));
        // With neither super admin nor empresa in context, the check must throw rather than
        // answer.
        TenantContext.set(null, 7L, false);
        assertThrows(IllegalStateException.class, () -> tenantSecurity.canAccessReserva(reserva));
    }

    @Test
    void voucherByCodigoQr() {
        // The QR code is set before persist because this check is keyed by code, not id.
        assertOwnership(tenantSecurity::canAccessVoucherByCodigo, () -> {
            Voucher voucher = new Voucher();
            voucher.setCodigoQr("QR-1");
            return voucher;
        }, Voucher::setEmpresa, Voucher::getCodigoQr);
        assertFalse(tenantSecurity.canAccessVoucherByCodigo("QR-2"));
    }

    @Test
    void tenantLevelChecks() {
        // Empresa 1 need not exist as a row, since these checks pass on context ids alone.
        TenantContext.set(1L, 7L, false);
        assertTrue(tenantSecurity.canAccessEmpresa(1L) && tenantSecurity.canManageEmpresa(1L) && tenantSecurity.canAccessUser(7L));
        assertFalse(tenantSecurity.canAccessEmpresa(2L) || tenantSecurity.canManageEmpresa(2L) || tenantSecurity.canAccessUser(8L));
        assertTrue(tenantSecurity.canAccessEmpresa(null) && tenantSecurity.canManageEmpresa(null) && tenantSecurity.canAccessUser(null));
        assertFalse(tenantSecurity.isSuperAdmin());
        // Super admin with no empresa and no user still passes every check for foreign ids.
        TenantContext.set(null, null, true);
        assertTrue(tenantSecurity.canAccessEmpresa(2L) && tenantSecurity.canManageEmpresa(2L) && tenantSecurity.canAccessUser(8L));
        assertTrue(tenantSecurity.isSuperAdmin());
    }

    @Test
    void manageLoadedEntities() {
        ServicioTuristico servicio = new ServicioTuristico();
        PaqueteTuristico paquete = new PaqueteTuristico();
        Reserva reserva = new Reserva();
        // Never persisted; with no empresa yet, all three canManage checks allow the entity.
        assertTrue(tenantSecurity.canManageServicio(servicio) && tenantSecurity.canManagePaquete(paquete) && tenantSecurity.canManageReserva(reserva));
        servicio.setEmpresa(propia);
        paquete.setEmpresa(propia);
        reserva.setEmpresa(propia);
        assertTrue(tenantSecurity.canManageServicio(servicio) && tenantSecurity.canManagePaquete(paquete) && tenantSecurity.canManageReserva(reserva));
        servicio.setEmpresa(otra);
        paquete.setEmpresa(otra);
        reserva.setEmpresa(otra);
        assertFalse(tenantSecurity.canManageServicio(servicio) || tenantSecurity.canManagePaquete(paquete) || tenantSecurity.canManageReserva(reserva));
    }

    @Test
    void auditLog(CapturedOutput output) {
        Cliente cliente = new Cliente();
        cliente.setEmpresa(propia);
        entityManager.persist(cliente);
        assertTrue(tenantSecurity.canAccessCliente(cliente.getIdCliente()));
        // CapturedOutput keeps the whole test's output, so this must run before any denial is
        // logged.
        assertThat(output.getOut()).doesNotContain("Acceso denegado", "Recurso no encontrado");

        cliente.setEmpresa(otra);
        tenantSecurity.canAccessCliente(cliente.getIdCliente());
        // Denial line lists user, current empresa, resource type, resource id and the resource's
        // empresa.
        assertThat(output.getOut()).contains("Acceso denegado por tenant: user=7 empresaActual=" + propia.getIdEmpresa()
                + " recurso=Cliente recursoId=" + cliente.getIdCliente() + " empresaRecurso=" + otra.getIdEmpresa());
        // An id with no row logs the not-found line rather than a denial.
        tenantSecurity.canAccessCliente(-1L);
        assertThat(output.getOut()).contains("Recurso no encontrado o sin empresa asociada: user=7");
    }

    @Test
    void categoriasByIds() {
        CategoriaServicio categoria = new CategoriaServicio();
        entityManager.persist(categoria);
        // The unknown id -1 is skipped, so only the stored category comes back; an empty id list
        // gives an empty result.
        assertThat(categoriaServicioRepository.findByIdCategoriaIn(List.of(categoria.getIdCategoria(), -1L)))
                .containsExactly(categoria);
        assertThat(categoriaServicioRepository.findByIdCategoriaIn(List.of())).isEmpty();
    }
}
