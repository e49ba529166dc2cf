/*
 * Local home interface for obtaining the project service bean: create() returns a ProjectService,
 * and the constants hold its component-environment and global JNDI lookup names.
 */
package com.tcs.stest.base.service;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface ProjectServiceHome extends EJBLocalHome {
	public static final String COMP_NAME = "java:comp/env/BasePlatform-1.0/ejb/com.tcs.stest.base.service.ProjectService";
	public static final String JNDI_NAME = "java:global/MasterCraftALM-1.0/BasePlatform-core-1.0/ProjectService!com.tcs.stest.base.service.ProjectServiceHome";

	public com.tcs.stest.base.service.ProjectService create()
			throws CreateException, RemoteException;
}
