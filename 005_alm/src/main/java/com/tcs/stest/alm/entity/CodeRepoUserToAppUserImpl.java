/*
 * Concrete subclass of the empty CodeRepoUserToAppUser type, supplying only a serialization
 * version identifier.
 */
package com.tcs.stest.alm.entity;

/**
 * @see com.tcs.stest.alm.entity.CodeRepoUserToAppUser
 */
public class CodeRepoUserToAppUserImpl
	extends com.tcs.stest.alm.entity.CodeRepoUserToAppUser
{

	private static final long serialVersionUID = -3219553837998065160L;

}
