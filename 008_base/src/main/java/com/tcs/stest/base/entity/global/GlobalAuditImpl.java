/*
 * Concrete subclass of GlobalAudit whose only addition is a serialization version id.
 */
package com.tcs.stest.base.entity.global;

public class GlobalAuditImpl extends GlobalAudit {

    private static final long serialVersionUID = 6272683841947324765L;

}
