/*
 * Concrete subclass the Factory instantiates; adds no fields or behavior.
 */
package com.tcs.stest.alm.entity.req;

public class RequirementsFolderImpl extends RequirementsFolder {

	private static final long serialVersionUID = -541478816691727504L;
	
}
