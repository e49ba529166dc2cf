package com.tcs.stest.alm.entity;

/**
* <CODE>EntityAuditImpl</CODE> represents entity entity.
* @see com.tcs.stest.alm.entity.EntityAudit
*/

public class EntityAuditImpl extends com.tcs.stest.alm.entity.EntityAudit {

	/**
	 * Same value as the parent's serialVersionUID; keep the two in step.
	 */
	private static final long serialVersionUID = 9046850353573818326L;

    /**
     * Instantiates a new EntityAuditImpl.
     */
    public EntityAuditImpl() {

    }

}
