/*
 * Concrete class that every SetToCaseMapAudit.Factory method creates; equality and hashing still
 * come from AuditImpl.
 */
package com.tcs.stest.alm.entity.rplan;

/**
 * Entity SetToCaseMapAudit implementation.
 *
 */
public class SetToCaseMapAuditImpl extends SetToCaseMapAudit {
    
    private static final long serialVersionUID = 8748259298904009861L;
    
}
