/*
 * Remote EJB home for the enterprise release session bean: clients look it up under JNDI_NAME, or
 * COMP_NAME within a component, and call create to get the service.
 */
package com.tcs.stest.alm.service;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface EnterPriseReleaseServiceHome extends EJBHome {
	public static final String COMP_NAME = "java:comp/env/ALM-1.0/ejb/com.tcs.stest.alm.service.EnterPriseReleaseService";
	public static final String JNDI_NAME = "java:global/MasterCraftALM-1.0/ALM-core-1.0/EnterPriseReleaseService!com.tcs.stest.alm.service.EnterPriseReleaseServiceHome";

	EnterPriseReleaseService create() throws CreateException, RemoteException;
}
