/*
 * Local home through which clients create DefectBulkImportExportService beans. COMP_NAME and
 * JNDI_NAME hold the component-environment name and the global JNDI name of this home.
 */
package com.tcs.stest.alm.service;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface DefectBulkImportExportServiceHome extends EJBLocalHome {

	public static final String COMP_NAME = "java:comp/env/SmartTest-1.0/ejb/com.tcs.stest.alm.service.DefectBulkImportExportService";
    public static final String JNDI_NAME = "java:global/MasterCraftALM-1.0/ALM-core-1.0/DefectBulkImportExportService!com.tcs.stest.alm.service.DefectBulkImportExportServiceHome";
    DefectBulkImportExportService create() throws CreateException, RemoteException;
}
