/*
 * Local home interface whose create() yields LoginService instances; the two constants are the
 * component-environment and global JNDI names for finding this home.
 */
package com.tcs.stest.base.service;

/**
 * @see LoginService
 */
public interface LoginServiceHome
    extends javax.ejb.EJBLocalHome
    {
    public static final String COMP_NAME="java:comp/env/BasePlatform-1.0/ejb/com.tcs.stest.base.service.LoginService";
    public static final String JNDI_NAME="java:global/MasterCraftALM-1.0/BasePlatform-core-1.0/LoginService!com.tcs.stest.base.service.LoginServiceHome";
    
	public com.tcs.stest.base.service.LoginService create() throws javax.ejb.CreateException, java.rmi.RemoteException;

}
