/*
 * Remote home interface for the board service: clients look it up under one of the two names below
 * and call create() to get a BoardService.
 */
package com.tcs.stest.alm.service;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface BoardServiceHome extends EJBHome {

	public static final String COMP_NAME = "java:comp/env/SmartTest-1.0/ejb/com.tcs.stest.alm.service.BoardService";

    /**
     * The global lookup name; COMP_NAME above is the name under the component's own environment.
     */
    public static final String JNDI_NAME = "java:global/MasterCraftALM-1.0/ALM-core-1.0/BoardService!com.tcs.stest.alm.service.BoardServiceHome";

    /**
     * 
     * @return BoardService - the BoardService instance
     * @throws CreateException
     * @throws RemoteException
     */
    public com.tcs.stest.alm.service.BoardService create()
        throws CreateException, RemoteException;

}
