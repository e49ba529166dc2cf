package com.tcs.stest.base.service;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Local interface representing an EJB Home for session bean
 * AuthenticationService.
 *
 */
public interface AuthenticationServiceHome extends EJBLocalHome {

	/**
	 * The default Component Context JNDI NAME.
	 */
	String COMP_NAME = "java:comp/env/SmartTest-1.0/ejb/com.tcs.stest.base.service.AuthenticationService";

	/**
	 * The default public JNDI NAME.
	 */
	String JNDI_NAME = "java:global/MasterCraftALM-1.0/BasePlatform-core-1.0/AuthenticationService!com.tcs.stest.base.service.AuthenticationServiceHome";

	/**
	 * Create Method.
	 * @return the AuthenticationService bean
	 */
	AuthenticationService create()
			throws CreateException, RemoteException;
}
