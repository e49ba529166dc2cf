/*
 * Concrete SecuredInstance type its Factory instantiates, adding only a serialVersionUID.
 */
package com.tcs.stest.alm.entity.security;

/**
 * @see com.tcs.stest.alm.entity.security.SecuredInstance
 */
public class SecuredInstanceImpl
    extends SecuredInstance
{

	private static final long serialVersionUID = 2371482367070945073L;

}
