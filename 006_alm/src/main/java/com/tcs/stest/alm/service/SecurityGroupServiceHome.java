/*
 * Local home for the security group service; a client looks it up by COMP_NAME in its component
 * environment or by the global JNDI_NAME, then calls create().
 */
package com.tcs.stest.alm.service;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface SecurityGroupServiceHome extends EJBLocalHome{
	public static final String COMP_NAME = "java:comp/env/SmartTest-1.0/ejb/com.tcs.stest.alm.service.SecurityGroupService";
	public static final String JNDI_NAME = "java:global/MasterCraftALM-1.0/ALM-core-1.0/SecurityGroupService!com.tcs.stest.alm.service.SecurityGroupServiceHome";
	public SecurityGroupService create() throws CreateException, RemoteException;
}
