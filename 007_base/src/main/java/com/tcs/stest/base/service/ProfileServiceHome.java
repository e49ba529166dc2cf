/*
 * Local home for the profile bean: create returns a new local ProfileService reference, and the
 * constants give the component-environment name and the global JNDI name for lookup.
 */
package com.tcs.stest.base.service;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * JNDI_NAME = "java:global/MasterCraftALM-1.0/BasePlatform-core-1.0/ProfileService!com.tcs.stest.base.service.ProfileServiceHome";
 * COMP_NAME = "java:comp/env/SmartTest-1.3/ejb/com.tcs.stest.base.service.ProfileService";
 */
public interface ProfileServiceHome extends EJBLocalHome {
	String COMP_NAME="java:comp/env/SmartTest-1.3/ejb/com.tcs.stest.base.service.ProfileService";
	String JNDI_NAME="java:global/MasterCraftALM-1.0/BasePlatform-core-1.0/ProfileService!com.tcs.stest.base.service.ProfileServiceHome";

	public ProfileService create() throws CreateException, RemoteException;

}
