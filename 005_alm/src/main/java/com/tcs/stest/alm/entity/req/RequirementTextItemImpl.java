/*
 * Concrete, otherwise empty subclass that the RequirementTextItem factory instantiates.
 */
package com.tcs.stest.alm.entity.req;

public class RequirementTextItemImpl extends RequirementTextItem {

	private static final long serialVersionUID = 4821001481435211353L;
}
