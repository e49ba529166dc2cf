/*
 * Concrete form of RequirementAudit, which its Factory instantiates because the parent is
 * abstract.
 */
package com.tcs.stest.alm.entity.req;

public class RequirementAuditImpl extends RequirementAudit {
	private static final long serialVersionUID = 7057541530247007702L;
}
