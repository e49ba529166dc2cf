/*
 * Concrete subclass the Factory instantiates; adds no fields or behavior.
 */
package com.tcs.stest.alm.entity.req;

public class RequirementVersionImpl extends RequirementVersion {

	private static final long serialVersionUID = 5075821448712760322L;
	
}
