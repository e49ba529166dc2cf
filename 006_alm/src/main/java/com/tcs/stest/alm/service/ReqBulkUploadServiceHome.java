/*
 * Local EJB home for ReqBulkUploadService. A caller looks the home up under COMP_NAME or
 * JNDI_NAME, both of which end in the service interface's class name, and then calls create to get
 * the service.
 */
package com.tcs.stest.alm.service;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Home interface for {@link ReqBulkUploadService}.
 */
public interface ReqBulkUploadServiceHome extends EJBLocalHome {
	public static final String COMP_NAME="java:comp/env/SmartTest-1.0/ejb/" + ReqBulkUploadService.class.getName();
	public static final String JNDI_NAME="java:global/MasterCraftALM-1.0/ALM-core-1.0/ReqBulkUploadService!" + ReqBulkUploadService.class.getName() + "Home"; 
    public ReqBulkUploadService create() throws CreateException,RemoteException;
}
