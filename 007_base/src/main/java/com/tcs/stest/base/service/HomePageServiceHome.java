/*
 * Local home interface whose create() hands out HomePageService instances; the two constants are
 * the component-environment and global JNDI names used to find this home.
 */
package com.tcs.stest.base.service;

/**
 * @see HomePageService
 */
public interface HomePageServiceHome
    extends javax.ejb.EJBLocalHome
    {
    public static final String COMP_NAME="java:comp/env/BasePlatform-1.0/ejb/com.tcs.stest.base.service.HomePageService";
    public static final String JNDI_NAME="java:global/MasterCraftALM-1.0/BasePlatform-core-1.0/HomePageService!com.tcs.stest.base.service.HomePageServiceHome";
    
	public com.tcs.stest.base.service.HomePageService create() throws javax.ejb.CreateException, java.rmi.RemoteException;

}
