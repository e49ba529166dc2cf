/*
 * Local home for DocumentService. JNDI_NAME joins two string literals, which still yields one
 * constant naming the global binding of this home.
 */
package com.tcs.stest.alm.service;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface DocumentServiceHome extends EJBLocalHome {

	  public static final String COMP_NAME = "java:comp/env/SmartTest-2.0/ejb/com.tcs.stest.alm.service.DocumentService";

	    public static final String JNDI_NAME = "java:global/MasterCraftALM-1.0/ALM-core-1.0/DocumentService" + "!com.tcs.stest.alm.service.DocumentServiceHome";

	    DocumentService create() throws CreateException, RemoteException;
}
