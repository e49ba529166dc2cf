/*
 * EJB home interface whose create() returns an AlmIntegrationService. Its constants hold the
 * component-environment name and the global JNDI name for this home.
 */
package com.tcs.stest.alm.service;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * This is the Standard Interface of AlmIntegrationServiceHome implementation
 * class
 * 
 */
public interface AlmIntegrationServiceHome extends EJBHome {
	public static final String COMP_NAME = "java:comp/env/SmartTest-1.0-SNAPSHOT/ejb/com.tcs.service.service.AlmIntegrationService";
	public static final String JNDI_NAME = "java:global/MasterCraftALM-1.0/ALM-core-1.0/AlmIntegrationService!com.tcs.stest.alm.service.AlmIntegrationServiceHome";

	/**
	 * Following the EJB home contract, CreateException signals a failed bean creation and
	 * RemoteException a failed remote call.
	 */
	public AlmIntegrationService create() throws CreateException,
			RemoteException;

}
