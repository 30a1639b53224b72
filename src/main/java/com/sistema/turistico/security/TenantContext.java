/*
 * Keeps the empresa id, user id and super admin flag in a ThreadLocal, so static calls anywhere on
 * the same thread see the same values. set replaces all three at once, and clear drops them. With
 * nothing set, isSuperAdmin answers false and getUserId is empty. The require methods throw
 * IllegalStateException both when nothing is set and when that field is null.
 */
package com.sistema.turistico.security;

import java.util.Optional;

/**
 * Empresa, usuario y rol super admin de la petición en curso, por hilo.
 */
public final class TenantContext {

    private record Tenant(Long empresaId, Long userId, boolean superAdmin) {
    }

    private static final ThreadLocal<Tenant> CURRENT = new ThreadLocal<>();

    private TenantContext() {
    }

    public static void set(Long empresaId, Long userId, boolean superAdmin) {
        CURRENT.set(new Tenant(empresaId, userId, superAdmin));
    }

    public static void clear() {
        // Removing the entry, rather than setting null, leaves nothing behind for the next task on
        // a reused thread.
        CURRENT.remove();
    }

    public static boolean isSuperAdmin() {
        Tenant tenant = CURRENT.get();
        return tenant != null && tenant.superAdmin();
    }

    public static Optional<Long> getUserId() {
        return Optional.ofNullable(CURRENT.get()).map(Tenant::userId);
    }

    public static Long requireUserId() {
        return getUserId().orElseThrow(() -> new IllegalStateException("No hay usuario en el contexto"));
    }

    public static Long requireEmpresaId() {
        return Optional.ofNullable(CURRENT.get()).map(Tenant::empresaId)
                .orElseThrow(() -> new IllegalStateException("No hay empresa en el contexto"));
    }
}
