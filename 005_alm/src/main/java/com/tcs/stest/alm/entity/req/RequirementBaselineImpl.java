/*
 * Concrete form of RequirementBaseline, which its Factory instantiates.
 */
package com.tcs.stest.alm.entity.req;

public class RequirementBaselineImpl extends RequirementBaseline {
	private static final long serialVersionUID = -1312294625103480844L;
}
