/*
 * Concrete TestSetAudit type built by its Factory, adding only serialVersionUID.
 */
package com.tcs.stest.alm.entity.rplan;

/**
 * @see com.tcs.stest.alm.entity.rplan.TestSetAudit
 */
public class TestSetAuditImpl extends TestSetAudit {

	private static final long serialVersionUID = -8183105273902479106L;
}
