/*
 * Local home interface for creating AuthorizationService instances. COMP_NAME and JNDI_NAME hold
 * its component-environment and global JNDI names.
 */
package com.tcs.stest.alm.service;

public interface AuthorizationServiceHome extends javax.ejb.EJBLocalHome {
	public static final String COMP_NAME = "java:comp/env/SmartTest-1.0/ejb/com.tcs.stest.alm.service.AuthorizationService";
	public static final String JNDI_NAME = "java:global/MasterCraftALM-1.0/ALM-core-1.0/AuthorizationService!com.tcs.stest.alm.service.AuthorizationServiceHome";
	
	public com.tcs.stest.alm.service.AuthorizationService create()
		throws javax.ejb.CreateException,
		
		java.rmi.RemoteException;

	
}
