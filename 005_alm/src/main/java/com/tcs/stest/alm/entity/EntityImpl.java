package com.tcs.stest.alm.entity;

/**
* <CODE>EntityImpl</CODE> represents entity entity.
* @see com.tcs.stest.alm.entity.Entity
*/

public class EntityImpl extends com.tcs.stest.alm.entity.Entity {

	/**
	 * Same value as the parent's serialVersionUID; keep the two in step.
	 */
	private static final long serialVersionUID = -2548075435709084470L;

    /**
     * Instantiates a new EntityImpl.
     */
    public EntityImpl() {
    }

}
