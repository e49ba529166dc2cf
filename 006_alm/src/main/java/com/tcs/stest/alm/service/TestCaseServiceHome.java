/*
 * Local EJB home giving the test-case service's global and component-environment lookup names,
 * with a create method returning TestCaseService.
 */
package com.tcs.stest.alm.service;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface TestCaseServiceHome extends EJBLocalHome {
	static final String JNDI_NAME = "java:global/MasterCraftALM-1.0/ALM-core-1.0/TestCaseService!com.tcs.stest.alm.service.TestCaseServiceHome";
	static final String COMP_NAME = "java:comp/env/SmartTest-1.0/ejb/com.tcs.stest.alm.service.TestCaseService";

	TestCaseService create() throws CreateException, RemoteException;
}
