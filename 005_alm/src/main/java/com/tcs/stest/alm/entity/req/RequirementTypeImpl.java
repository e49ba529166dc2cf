/*
 * Concrete, otherwise empty subclass that the RequirementType factory instantiates.
 */
package com.tcs.stest.alm.entity.req;

public class RequirementTypeImpl extends RequirementType {

	private static final long serialVersionUID = 2780969307103328986L;
}
