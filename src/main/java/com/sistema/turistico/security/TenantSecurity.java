/*
 * Answers yes/no questions about whether the current caller may see or change a company's data or
 * a specific record, exposed as a Spring bean named tenantSecurity. Every check first lets a super
 * admin through. Id-based checks ask a repository for the record's owning company id and hand the
 * result to checkOwnership, which compares it with the caller's company id and reports denials or
 * missing owners through TenantAuditLogger. The entity-based canManage checks read the company
 * from the object they receive and defer to canManageEmpresa, with no lookup or logging.
 */
package com.sistema.turistico.security;

import com.sistema.turistico.entity.PaqueteTuristico;
import com.sistema.turistico.entity.Reserva;
import com.sistema.turistico.entity.ServicioTuristico;
import com.sistema.turistico.repository.CajaRepository;
import com.sistema.turistico.repository.ClienteRepository;
import com.sistema.turistico.repository.PagoReservaRepository;
import com.sistema.turistico.repository.PaqueteTuristicoRepository;
import com.sistema.turistico.repository.ReservaRepository;
import com.sistema.turistico.repository.ServicioTuristicoRepository;
import com.sistema.turistico.repository.SucursalRepository;
import com.sistema.turistico.repository.UsuarioRepository;
import com.sistema.turistico.repository.VentaRepository;
import com.sistema.turistico.repository.VoucherRepository;

import java.util.Objects;
import java.util.Optional;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

/**
 * Verificaciones centralizadas para aislamiento por tenant.
 */
@Component("tenantSecurity")
@RequiredArgsConstructor
public class TenantSecurity {

    /**
     * One repository per checked resource type, each used only for its owner lookup
     * (findEmpresaIdById, or findEmpresaIdByCodigoQr for vouchers).
     */
    private final SucursalRepository sucursalRepository;
    private final UsuarioRepository usuarioRepository;
    private final ServicioTuristicoRepository servicioTuristicoRepository;
    private final PaqueteTuristicoRepository paqueteTuristicoRepository;
    private final ReservaRepository reservaRepository;
    private final VentaRepository ventaRepository;
    private final CajaRepository cajaRepository;
    private final ClienteRepository clienteRepository;
    private final PagoReservaRepository pagoReservaRepository;
    private final VoucherRepository voucherRepository;
    /**
     * Receives outcomes only from checkOwnership; early exits for a null id or a super admin leave
     * no log entry.
     */
    private final TenantAuditLogger tenantAuditLogger;

    /**
     * A null company id places no restriction; otherwise the caller's company must match, e.g.
     * caller company 3 asking for 3 is allowed, asking for 5 is denied. Nothing is logged here.
     */
    public boolean canAccessEmpresa(Long empresaId) {
        if (TenantContext.isSuperAdmin()) {
            return true;
        }
        // Read before the null test, so a non-super-admin reaches requireEmpresaId even when the
        // argument is null.
        Long currentEmpresaId = TenantContext.requireEmpresaId();
        if (empresaId != null && !Objects.equals(currentEmpresaId, empresaId)) {
            return false;
        }
        return true;
    }

    /**
     * Verifica si el usuario puede gestionar datos de una empresa.
     * Solo los SUPER_ADMIN pueden gestionar datos de otras empresas.
     */
    public boolean canManageEmpresa(Long empresaId) {
        if (TenantContext.isSuperAdmin()) {
            return true;
        }
        Long currentEmpresaId = TenantContext.requireEmpresaId();
        // A null target, which the canManage entity checks pass for an object with no company, is
        // allowed.
        if (empresaId == null) {
            return true;
        }
        return Objects.equals(currentEmpresaId, empresaId);
    }

    /**
     * Compares user ids, not companies: a non-super-admin may only name their own user id, or pass
     * null.
     */
    public boolean canAccessUser(Long userId) {
        if (TenantContext.isSuperAdmin()) {
            return true;
        }
        Long currentUserId = TenantContext.requireUserId();
        if (userId != null && !Objects.equals(currentUserId, userId)) {
            return false;
        }
        return true;
    }

    public boolean isSuperAdmin() {
        return TenantContext.isSuperAdmin();
    }

    /**
     * A null id is allowed with no lookup and no log. Otherwise the stored owner company decides;
     * the canAccess methods below follow the same pattern with their own repository.
     */
    public boolean canAccessSucursal(Long sucursalId) {
        if (sucursalId == null || TenantContext.isSuperAdmin()) return true;
        Long empresaActual = TenantContext.requireEmpresaId();
        return checkOwnership(
                sucursalRepository.findEmpresaIdById(sucursalId),
                empresaActual,
                "Sucursal",
                sucursalId
        );
    }

    /**
     * Unlike canAccessUser, this asks whether the user record belongs to the caller's company, not
     * whether it is the caller.
     */
    public boolean canAccessUsuario(Long usuarioId) {
        if (usuarioId == null || TenantContext.isSuperAdmin()) return true;
        Long empresaActual = TenantContext.requireEmpresaId();
        return checkOwnership(
                usuarioRepository.findEmpresaIdById(usuarioId),
                empresaActual,
                "Usuario",
                usuarioId
        );
    }

    /**
     * A null servicio, or one with no empresa, yields a null company id that canManageEmpresa
     * allows. The check judges the object as passed in, not what is stored for it.
     */
    public boolean canManageServicio(ServicioTuristico servicio) {
        if (TenantContext.isSuperAdmin()) {
            return true;
        }
        Long empresaId = null;
        if (servicio != null && servicio.getEmpresa() != null) {
            empresaId = servicio.getEmpresa().getIdEmpresa();
        }
        return canManageEmpresa(empresaId);
    }

    public boolean canAccessServicio(Long servicioId) {
        if (servicioId == null || TenantContext.isSuperAdmin()) return true;
        Long empresaActual = TenantContext.requireEmpresaId();
        return checkOwnership(
                servicioTuristicoRepository.findEmpresaIdById(servicioId),
                empresaActual,
                "ServicioTuristico",
                servicioId
        );
    }

    /**
     * Same rule as canManageServicio: a paquete without a company is allowed.
     */
    public boolean canManagePaquete(PaqueteTuristico paquete) {
        if (TenantContext.isSuperAdmin()) {
            return true;
        }
        Long empresaId = null;
        if (paquete != null && paquete.getEmpresa() != null) {
            empresaId = paquete.getEmpresa().getIdEmpresa();
        }
        return canManageEmpresa(empresaId);
    }

    public boolean canAccessPaquete(Long paqueteId) {
        if (paqueteId == null || TenantContext.isSuperAdmin()) return true;
        Long empresaActual = TenantContext.requireEmpresaId();
        return checkOwnership(
                paqueteTuristicoRepository.findEmpresaIdById(paqueteId),
                empresaActual,
                "PaqueteTuristico",
                paqueteId
        );
    }

    /**
     * Same rule as canManageServicio: a reserva without a company is allowed.
     */
    public boolean canManageReserva(Reserva reserva) {
        if (TenantContext.isSuperAdmin()) {
            return true;
        }
        Long empresaId = null;
        if (reserva != null && reserva.getEmpresa() != null) {
            empresaId = reserva.getEmpresa().getIdEmpresa();
        }
        return canManageEmpresa(empresaId);
    }

    public boolean canAccessReserva(Long reservaId) {
        if (reservaId == null || TenantContext.isSuperAdmin()) return true;
        Long empresaActual = TenantContext.requireEmpresaId();
        return checkOwnership(
                reservaRepository.findEmpresaIdById(reservaId),
                empresaActual,
                "Reserva",
                reservaId
        );
    }

    public boolean canAccessVenta(Long ventaId) {
        if (ventaId == null || TenantContext.isSuperAdmin()) return true;
        Long empresaActual = TenantContext.requireEmpresaId();
        return checkOwnership(
                ventaRepository.findEmpresaIdById(ventaId),
                empresaActual,
                "Venta",
                ventaId
        );
    }

    public boolean canAccessCaja(Long cajaId) {
        if (cajaId == null || TenantContext.isSuperAdmin()) return true;
        Long empresaActual = TenantContext.requireEmpresaId();
        return checkOwnership(
                cajaRepository.findEmpresaIdById(cajaId),
                empresaActual,
                "Caja",
                cajaId
        );
    }

    public boolean canAccessCliente(Long clienteId) {
        if (clienteId == null || TenantContext.isSuperAdmin()) return true;
        Long empresaActual = TenantContext.requireEmpresaId();
        return checkOwnership(
                clienteRepository.findEmpresaIdById(clienteId),
                empresaActual,
                "Cliente",
                clienteId
        );
    }

    /**
     * Ownership is resolved through the pago's own repository query, so the result depends on the
     * company id that query returns.
     */
    public boolean canAccessPago(Long pagoId) {
        if (pagoId == null || TenantContext.isSuperAdmin()) return true;
        Long empresaActual = TenantContext.requireEmpresaId();
        return checkOwnership(
                pagoReservaRepository.findEmpresaIdById(pagoId),
                empresaActual,
                "PagoReserva",
                pagoId
        );
    }

    /**
     * Looks the voucher up by its QR code instead of a numeric id; the code string is what gets
     * logged as the resource id.
     */
    public boolean canAccessVoucherByCodigo(String codigoQr) {
        if (codigoQr == null || TenantContext.isSuperAdmin()) return true;
        Long empresaActual = TenantContext.requireEmpresaId();
        return checkOwnership(
                voucherRepository.findEmpresaIdByCodigoQr(codigoQr),
                empresaActual,
                "Voucher",
                codigoQr
        );
    }

    /**
     * An empty lookup, meaning no record or no company for it, is denied and logged as missing.
     * Otherwise the company ids must be equal: caller 3 with a record owned by 3 is allowed and
     * logs nothing, while a record owned by 7 is denied and logged with both ids.
     */
    private boolean checkOwnership(Optional<Long> resourceEmpresaId, Long currentEmpresaId, String resourceType, Object resourceId) {
        if (resourceEmpresaId.isEmpty()) {
            tenantAuditLogger.recordMissingResource(resourceType, resourceId, currentEmpresaId);
            return false;
        }
        // Objects.equals keeps the comparison null-tolerant if the caller's company id is null;
        // the value from a present Optional is never null.
        boolean allowed = Objects.equals(currentEmpresaId, resourceEmpresaId.get());
        tenantAuditLogger.recordAccessAttempt(resourceType, resourceId, currentEmpresaId, resourceEmpresaId.get(), allowed);
        return allowed;
    }
}
