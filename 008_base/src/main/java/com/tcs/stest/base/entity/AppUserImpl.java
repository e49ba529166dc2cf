package com.tcs.stest.base.entity;

/**
 * Concrete subclass of AppUser with no added members.
 */
public class AppUserImpl extends AppUser {

	/**
	 * Versioned separately from the UID that AppUser declares.
	 */
	private static final long serialVersionUID = 3158630271842217402L;

}
