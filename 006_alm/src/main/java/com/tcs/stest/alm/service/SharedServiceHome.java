package com.tcs.stest.alm.service;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * This is the local home interface for SharedServiceBean, used to create
 * SharedService local objects.
 */
public interface SharedServiceHome extends EJBLocalHome {

	/**
	 * Environment-relative name for looking the home up from inside a component.
	 */
	public final static String COMP_NAME="java:comp/env/SmartTest-1.2/ejb/com.tcs.stest.alm.service.SharedService";
	/**
	 * Portable global name; it must match the deployed module and bean names, or lookups fail.
	 */
	public final static String JNDI_NAME="java:global/MasterCraftALM-1.0/ALM-core-1.0/SharedService!com.tcs.stest.alm.service.SharedServiceHome";

	/**
	 * Returns a local object even though RemoteException is declared.
	 */
	public SharedService create() throws CreateException, RemoteException;

}
