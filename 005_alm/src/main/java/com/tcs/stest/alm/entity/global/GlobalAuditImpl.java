package com.tcs.stest.alm.entity.global;

/**
 * A concrete implementation of an entity.
 */
public class GlobalAuditImpl
    extends GlobalAudit
{

    /**
     * Kept fixed so that serialized GlobalAuditImpl instances stay readable after the class
     * changes.
     */
    private static final long serialVersionUID = 6272683841947324765L;
}
