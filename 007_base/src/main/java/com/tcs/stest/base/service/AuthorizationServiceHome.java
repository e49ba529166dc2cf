package com.tcs.stest.base.service;

import javax.ejb.EJBLocalHome;

public interface AuthorizationServiceHome extends EJBLocalHome 
{
	/**
	 * The name used to identify this component from application code.
	 */
	public final static String COMP_NAME="java:comp/env/BasePlatform-1.0/ejb/com.tcs.stest.base.service.AuthorizationService";
	/**
	 * The JNDI name under which the EJB stub for this bean is bound.
	 */
	public final static String JNDI_NAME="java:global/MasterCraftALM-1.0/BasePlatform-core-1.0/AuthorizationService!com.tcs.stest.base.service.AuthorizationServiceHome";

	/**
	 * Returns a new local reference to the authorization service bean.
	 */
	public AuthorizationService create()
		throws javax.ejb.CreateException, java.rmi.RemoteException;
}
