/*
 * Local home interface for the bulk-upload service bean. Callers look it up by JNDI_NAME, or by
 * COMP_NAME from a component environment, and call create to obtain the local business object.
 */
package com.tcs.stest.alm.service;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface TestExecutionBulkUploadServiceHome extends EJBLocalHome {
	
	public static final String COMP_NAME = "java:comp/env/SmartTest-1.1/ejb/com.tcs.stest.alm.service.TestExecutionBulkUploadService";
	
	public static final String JNDI_NAME = "java:global/MasterCraftALM-1.0/ALM-core-1.0/TestExecutionBulkUploadService!com.tcs.stest.alm.service.TestExecutionBulkUploadServiceHome";

	public TestExecutionBulkUploadService create() throws CreateException, RemoteException;
}
