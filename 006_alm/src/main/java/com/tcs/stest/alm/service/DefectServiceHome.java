/*
 * Local home for DefectService. create() returns the local interface, and COMP_NAME and JNDI_NAME
 * carry the component-environment name and the global JNDI name of this home.
 */
package com.tcs.stest.alm.service;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface DefectServiceHome extends EJBLocalHome {

    public static final String COMP_NAME = "java:comp/env/SmartTest-1.0/ejb/com.tcs.stest.alm.service.DefectService";
    public static final String JNDI_NAME = "java:global/MasterCraftALM-1.0/ALM-core-1.0/DefectService!com.tcs.stest.alm.service.DefectServiceHome";

    DefectService create() throws CreateException, RemoteException;
}
