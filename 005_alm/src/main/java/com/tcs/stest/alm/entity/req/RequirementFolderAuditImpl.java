/*
 * Concrete form of RequirementFolderAudit, which its Factory instantiates.
 */
package com.tcs.stest.alm.entity.req;

public class RequirementFolderAuditImpl extends RequirementFolderAudit {
	private static final long serialVersionUID = -1248029780530213882L;
}
