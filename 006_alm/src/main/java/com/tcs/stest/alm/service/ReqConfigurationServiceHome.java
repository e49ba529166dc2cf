/*
 * Local EJB home for ReqConfigurationService. Callers find it under COMP_NAME in their component
 * environment or under the global JNDI_NAME, then call create to get a local service object.
 */
package com.tcs.stest.alm.service;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Home interface for {@link ReqConfigurationServiceBean}.
 */
public interface ReqConfigurationServiceHome extends EJBLocalHome {
	public static final String COMP_NAME="java:comp/env/SmartTest-2.0/ejb/" + ReqConfigurationService.class.getName();
	public static final String JNDI_NAME="java:global/MasterCraftALM-1.0/ALM-core-1.0/ReqConfigurationService!" + ReqConfigurationService.class.getName() + "Home";
    public ReqConfigurationService create() throws CreateException,RemoteException;
}
