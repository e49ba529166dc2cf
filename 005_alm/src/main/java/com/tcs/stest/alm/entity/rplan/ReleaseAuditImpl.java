/*
 * Concrete class behind ReleaseAudit.Factory; it declares nothing beyond its serial version id.
 */
package com.tcs.stest.alm.entity.rplan;

public class ReleaseAuditImpl extends ReleaseAudit {

	private static final long serialVersionUID = -3266362100423081619L;

}
