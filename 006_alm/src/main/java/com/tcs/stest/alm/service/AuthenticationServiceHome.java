/*
 * Local EJB home for the authentication service; create() returns an AuthenticationService, and
 * the two constants hold its component-environment and global JNDI lookup names.
 */
package com.tcs.stest.alm.service;

public interface AuthenticationServiceHome
    extends javax.ejb.EJBLocalHome
{
    public static final String COMP_NAME="java:comp/env/SmartTest-1.0/ejb/com.tcs.stest.alm.service.AuthenticationService";
    public static final String JNDI_NAME="java:global/MasterCraftALM-1.0/ALM-core-1.0/AuthenticationService!com.tcs.stest.alm.service.AuthenticationServiceHome";

    public com.tcs.stest.alm.service.AuthenticationService create()
        throws javax.ejb.CreateException, java.rmi.RemoteException;

}
