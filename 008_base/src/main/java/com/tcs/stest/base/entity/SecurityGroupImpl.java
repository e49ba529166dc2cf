/*
 * Concrete SecurityGroup that SecurityGroup.Factory creates; declares only its serialVersionUID.
 */
package com.tcs.stest.base.entity;

/**
 * SecurityGroupImpl
 */

public class SecurityGroupImpl 
    extends SecurityGroup
{
	private static final long serialVersionUID = 3265840673746525456L;
}
