/*
 * Home interface for the custom-field session bean: two lookup names and create(), which returns a
 * CustomFieldService reference.
 */
package com.tcs.stest.base.service;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface CustomFieldServiceHome extends EJBHome {

	public static final String COMP_NAME = "java:comp/env/BasePlatform-1.0/ejb/com.tcs.stest.base.service.CustomFieldService";
	public static final String JNDI_NAME = "java:global/MasterCraftALM-1.0/BasePlatform-core-1.0/CustomFieldService!com.tcs.stest.base.service.CustomFieldServiceHome";

	public CustomFieldService create() throws CreateException, RemoteException;
}
