/*
 * Concrete subclass created by DefectAudit.Factory; it adds only a serial version.
 */
package com.tcs.stest.alm.entity.defect;

public class DefectAuditImpl
    extends	DefectAudit
{

	private static final long serialVersionUID = -8968540760617390178L;
}
