/*
 * Local EJB home for ProjectService: clients look it up under either JNDI name declared here, then
 * call create() to get a local reference.
 */
package com.tcs.stest.alm.service;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface ProjectServiceHome extends EJBLocalHome {
	public final static String COMP_NAME = "java:comp/env/SmartTest-1.0/ejb/com.tcs.stest.alm.service.ProjectService";

	public final static String JNDI_NAME = "java:global/MasterCraftALM-1.0/ALM-core-1.0/ProjectService!com.tcs.stest.alm.service.ProjectServiceHome";

	public ProjectService create() throws CreateException, RemoteException;

}
