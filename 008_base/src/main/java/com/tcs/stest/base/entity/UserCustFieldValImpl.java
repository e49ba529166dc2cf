/*
 * Concrete subclass that the UserCustFieldVal Factory instantiates; adds no fields.
 */
package com.tcs.stest.base.entity;

public class UserCustFieldValImpl extends UserCustFieldVal {

	private static final long serialVersionUID = -3790692542371400402L;

	public UserCustFieldValImpl() {
		super();
	}
}
