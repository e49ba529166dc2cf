/*
 * Concrete subclass that the Factory instantiates; it adds nothing to BLRequirementPathMap.
 */
package com.tcs.stest.alm.entity.req;

public class BLRequirementPathMapImpl extends BLRequirementPathMap {

    private static final long serialVersionUID = 6566941910430072813L;

	public BLRequirementPathMapImpl() {
		super();
	}

}
