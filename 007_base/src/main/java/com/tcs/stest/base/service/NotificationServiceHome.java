/*
 * Local home for the notification bean. It can be found by COMP_NAME in a component's environment
 * or by the global JNDI_NAME.
 */
package com.tcs.stest.base.service;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * JNDI_NAME = "java:global/MasterCraftALM-1.0/BasePlatform-core-1.0/NotificationService!com.tcs.stest.base.service.NotificationServiceHome";
 * COMP_NAME = "java:comp/env/BasePlatform-1.0/ejb/com.tcs.stest.base.service.NotificationService";
 */
public interface NotificationServiceHome extends EJBLocalHome {
	String COMP_NAME="java:comp/env/BasePlatform-1.0/ejb/com.tcs.stest.base.service.NotificationService";
	String JNDI_NAME="java:global/MasterCraftALM-1.0/BasePlatform-core-1.0/NotificationService!com.tcs.stest.base.service.NotificationServiceHome";

	/**
	 * Returns a new local reference; if the bean cannot be created, this throws CreateException.
	 */
	public NotificationService create() throws CreateException, RemoteException;
}
