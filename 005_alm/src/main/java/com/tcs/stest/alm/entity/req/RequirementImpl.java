/*
 * Concrete form of the abstract Requirement, created by Requirement.Factory; it adds no fields or
 * behaviour.
 */
package com.tcs.stest.alm.entity.req;

public class RequirementImpl extends Requirement {
	private static final long serialVersionUID = -3880363802303549924L;
}
