package com.tcs.stest.base.service;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Remote interface representing an EJB Home for session bean
 * AuditService.
 *
 */
public interface AuditServiceHome extends EJBHome {

	/**
	 * The default Component Context JNDI NAME.
	 */
	String COMP_NAME = "java:comp/env/BasePlatform-1.0/ejb/com.tcs.stest.base.service.AuditService";

	/**
	 * The default public JNDI NAME.
	 */
	String JNDI_NAME = "java:global/MasterCraftALM-1.0/BasePlatform-core-1.0/AuditService!com.tcs.stest.base.service.AuditServiceHome";

	/**
	 * Create Method.
	 */
	AuditService create()
			throws CreateException, RemoteException;
}
