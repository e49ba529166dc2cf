package com.tcs.stest.alm.service;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * @see com.tcs.stest.alm.service.SourceCodeService
 */
public interface SourceCodeServiceHome extends EJBLocalHome {

	/**
	 * JNDI component name
	 */
	static final String JNDI_NAME = "java:global/MasterCraftALM-1.0/ALM-core-1.0/"
			+ "SourceCodeService"
			+ "!com.tcs.stest.alm.service.SourceCodeServiceHome";

	/**
	 * JNDI local component name
	 */
	static final String COMP_NAME = "java:comp/env/SmartTest-2.0/ejb/com.tcs.stest.alm.service.SourceCodeService";

	/**
	 * @return service
	 * @throws RemoteException
	 * @throws CreateException
	 */
	public SourceCodeService create() throws CreateException, RemoteException;

}
