/*
 * Concrete, otherwise empty subclass that the RequirementTemplate factory instantiates.
 */
package com.tcs.stest.alm.entity.req;

public class RequirementTemplateImpl extends RequirementTemplate {

	private static final long serialVersionUID = -6275191174095936094L;
}
