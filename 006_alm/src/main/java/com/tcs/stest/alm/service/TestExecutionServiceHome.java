/*
 * Local home interface for the test execution service. Callers look it up by JNDI_NAME, or by
 * COMP_NAME inside a component environment, and call create to get a TestExecutionService.
 */
package com.tcs.stest.alm.service;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface TestExecutionServiceHome extends EJBLocalHome {

	public static final String COMP_NAME = "java:comp/env/SmartTest-1.0/ejb/com.tcs.stest.alm.service.TestExecutionService";
	
	public static final String JNDI_NAME = "java:global/MasterCraftALM-1.0/ALM-core-1.0/TestExecutionService!com.tcs.stest.alm.service.TestExecutionServiceHome";

	public TestExecutionService create() throws CreateException, RemoteException;
}
