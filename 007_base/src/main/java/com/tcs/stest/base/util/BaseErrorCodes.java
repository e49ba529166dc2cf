package com.tcs.stest.base.util;

/**
 * Keys of the base platform's security settings.
 */
public class BaseErrorCodes {

	/** primary key of the one password policy row */
	public static final Long PWD_POLICY_PK = new Long(1);
}
