/*
 * Local EJB home for the bulk-upload service: JNDI_NAME is its global lookup name and COMP_NAME
 * its component-environment reference, and create yields a TestCaseBulkUploadService.
 */
package com.tcs.stest.alm.service;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface TestCaseBulkUploadServiceHome extends EJBLocalHome {
	static final String JNDI_NAME = "java:global/MasterCraftALM-1.0/ALM-core-1.0/TestCaseBulkUploadService!com.tcs.stest.alm.service.TestCaseBulkUploadServiceHome";
	static final String COMP_NAME = "java:comp/env/SmartTest-1.0/ejb/com.tcs.stest.alm.service.TestCaseBulkUploadService";
	TestCaseBulkUploadService create() throws CreateException, RemoteException;
}
