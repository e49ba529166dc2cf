/*
 * Local EJB home for the bulk user import service; callers find it under one of the two names
 * below and call create to obtain a UserBulkImportService.
 */
package com.tcs.stest.alm.service;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface UserBulkImportServiceHome extends EJBLocalHome {
	    /**
	     * Two lookup names: a component-environment name and a global JNDI name.
	     */
	    public static final String COMP_NAME = "java:comp/env/SmartTest-1.0/ejb/com.tcs.stest.alm.service.UserBulkImportService";
	    public static final String JNDI_NAME = "java:global/MasterCraftALM-1.0/ALM-core-1.0/UserBulkImportService!com.tcs.stest.alm.service.UserBulkImportServiceHome";
	    public UserBulkImportService create() throws CreateException,RemoteException;
}
