/*
 * Local EJB home for PortfolioBlogService: clients look it up under either JNDI name declared
 * here, then call create() to get a local reference for in-process calls.
 */
package com.tcs.stest.alm.service;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface PortfolioBlogServiceHome extends EJBLocalHome {
	public final static String COMP_NAME = "java:comp/env/ALM-1.0/ejb/com.tcs.stest.alm.service.PortfolioBlogService";

	public final static String JNDI_NAME = "java:global/MasterCraftALM-1.0/ALM-core-1.0/PortfolioBlogService!com.tcs.stest.alm.service.PortfolioBlogServiceHome";	
	
	public PortfolioBlogService create() throws CreateException,RemoteException;

}
