/*
 * Local home for the collaboration service: local callers look it up by one of the names below and
 * call create() to get a CollaborationService local object.
 */
package com.tcs.stest.alm.service;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface CollaborationServiceHome extends EJBLocalHome {

	public static final String COMP_NAME = "java:comp/env/SmartTest-1.3/ejb/com.tcs.stest.alm.service.CollaborationService";

	public static final String JNDI_NAME = "java:global/MasterCraftALM-1.0/ALM-core-1.0/ALMCollaborationService!com.tcs.stest.alm.service.CollaborationServiceHome";


	/**
	 * 
	 * @return CollaborationService - the CollaborationService instance
	 * @throws CreateException
	 * @throws RemoteException
	 */

	public com.tcs.stest.alm.service.CollaborationService create()
			throws CreateException, RemoteException;
}
