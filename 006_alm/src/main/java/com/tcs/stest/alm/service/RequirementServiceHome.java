/*
 * Declares the EJB local home that creates RequirementService objects and names where to look it
 * up.
 */
package com.tcs.stest.alm.service;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface RequirementServiceHome extends EJBLocalHome {
	/**
	 * COMP_NAME is a component-relative java:comp/env name, and JNDI_NAME is the global name,
	 * whose part after ! selects this home interface.
	 */
	public static final String COMP_NAME = "java:comp/env/SmartTest-1.0/ejb/"
			+ "com.tcs.stest.alm.service.RequirementService";
	public static final String JNDI_NAME = "java:global/MasterCraftALM-1.0/ALM-core-1.0/RequirementService!"
			+ "com.tcs.stest.alm.service.RequirementServiceHome";

	public RequirementService create() throws CreateException, RemoteException;
}
