/*
 * Local home interface for the bulk upload bean. create returns a local BacklogBulkUploadService
 * reference, and the two constants hold its component-environment and global JNDI names.
 */
package com.tcs.stest.alm.service;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface BacklogBulkUploadServiceHome extends EJBLocalHome {

    public static final String COMP_NAME="java:comp/env/SmartTest-1.0/ejb/com.tcs.stest.alm.service.BacklogBulkUploadService";
    public static final String JNDI_NAME="java:global/MasterCraftALM-1.0/ALM-core-1.0/BacklogBulkUploadService!com.tcs.stest.alm.service.BacklogBulkUploadServiceHome";

    public BacklogBulkUploadService create() throws CreateException, RemoteException;

}
