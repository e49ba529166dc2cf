package com.tcs.stest.alm.service;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * @see com.tcs.stest.alm.service.SourceCodeAdaptorService
 * 
 */
public interface SourceCodeAdaptorServiceHome extends EJBHome {

	/**
	 * JNDI component name
	 */
	static final String JNDI_NAME =  "ejb:MasterCraftALM-1.0/ALM-core-1.0/" +
			"SourceCodeAdaptorService"
			+ "!com.tcs.stest.alm.service.SourceCodeAdaptorServiceHome";

	/**
	 * JNDI local component name
	 */
	static final String COMP_NAME = "java:comp/env/SmartTest-2.0/ejb/com.tcs.stest.alm.service.SourceCodeAdaptorService";

	/**
	 * @return SourceCodeAdaptorService
	 * @throws RemoteException
	 * @throws CreateException
	 */
	public SourceCodeAdaptorService create() throws CreateException,
			RemoteException;

}
