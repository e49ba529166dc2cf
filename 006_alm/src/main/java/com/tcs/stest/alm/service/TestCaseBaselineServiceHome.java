/*
 * Local EJB home for the baseline service, holding its global and component-environment lookup
 * names; create returns the local business object.
 */
package com.tcs.stest.alm.service;

public interface TestCaseBaselineServiceHome extends javax.ejb.EJBLocalHome {
	static final String JNDI_NAME = "java:global/MasterCraftALM-1.0/ALM-core-1.0/TestCaseBaselineService!com.tcs.stest.alm.service.TestCaseBaselineServiceHome";
	static final String COMP_NAME = "java:comp/env/SmartTest-2.0/ejb/com.tcs.stest.alm.service.TestCaseBaselineService";

	TestCaseBaselineService create() throws javax.ejb.CreateException,
			java.rmi.RemoteException;
}
