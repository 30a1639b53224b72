/*
 * Writes a warning log line when a tenant check denies access or cannot find a resource's owning
 * company. Allowed checks produce no output. Each line carries the current user id from
 * TenantContext, or null when none is present.
 */
package com.sistema.turistico.security;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;

/**
 * Registra intentos de acceso denegados y recursos sin empresa asociada por tenant.
 */
@Slf4j
@Component
public class TenantAuditLogger {

    public void recordAccessAttempt(String resourceType, Object resourceId, Long currentEmpresaId, Long resourceEmpresaId, boolean allowed) {
        // Only denials are logged, so a successful check costs just this test; a null resource
        // type suppresses the entry too.
        if (allowed || resourceType == null) {
            return;
        }
        Long currentUserId = TenantContext.getUserId().orElse(null);
        log.warn("Acceso denegado por tenant: user={} empresaActual={} recurso={} recursoId={} empresaRecurso={}",
                currentUserId, currentEmpresaId, resourceType, resourceId, resourceEmpresaId);
    }

    /**
     * Called for every empty owner lookup, with no filter, since such a lookup is always treated
     * as a denial.
     */
    public void recordMissingResource(String resourceType, Object resourceId, Long currentEmpresaId) {
        Long currentUserId = TenantContext.getUserId().orElse(null);
        log.warn("Recurso no encontrado o sin empresa asociada: user={} empresaActual={} recurso={} recursoId={}",
                currentUserId, currentEmpresaId, resourceType, resourceId);
    }
}
