/*
 * Concrete LdapAuthentication created by its Factory, adding only a serialization version.
 */
package com.tcs.stest.base.entity;

public class LdapAuthenticationImpl extends LdapAuthentication {

	private static final long serialVersionUID = -5162765321271210654L;
}
