/*
 * Concrete subclass that the UserCustFieldMap Factory instantiates; adds no fields.
 */
package com.tcs.stest.base.entity;

public class UserCustFieldMapImpl extends UserCustFieldMap {

	private static final long serialVersionUID = 7385105805872862964L;

	public UserCustFieldMapImpl() {
		super();
	}
}
