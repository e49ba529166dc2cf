package com.tcs.stest.base.service;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Local home interface for SetupService.
 */
public interface SetupServiceHome extends EJBLocalHome
{

	/**
	 * Component-environment name for a lookup from within the module's own naming context.
	 */
	public static final String COMP_NAME="java:comp/env/BasePlatform-1.0/ejb/com.tcs.stest.base.service.SetupService";
	/**
	 * Portable global name, usable when the component-environment reference is not mapped.
	 */
	public static final String JNDI_NAME="java:global/MasterCraftALM-1.0/BasePlatform-core-1.0/SetupService!com.tcs.stest.base.service.SetupServiceHome";

	/**
	 * Method create.
	 * 
	 * @return SetupService
	 * @throws CreateException
	 * @throws RemoteException
	 */
	public SetupService create() throws CreateException, RemoteException;

}
