/*
 * Remote home interface through which clients obtain an AutomationService reference. create
 * returns that reference, and the two constants give its lookup names.
 */
package com.tcs.stest.alm.service;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface AutomationServiceHome extends EJBHome {

    public static final String COMP_NAME="java:comp/env/SmartTest-2.0/ejb/com.tcs.stest.alm.service.AutomationService";

    public static final String JNDI_NAME="ejb:MasterCraftALM-1.0/ALM-core-1.0/AutomationService!com.tcs.stest.alm.service.AutomationServiceHome";

    public AutomationService create() throws CreateException, RemoteException;

}
