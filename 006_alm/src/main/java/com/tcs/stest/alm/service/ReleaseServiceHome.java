/*
 * Local EJB home for ReleaseService, holding its lookup names and the create() factory that
 * returns a ReleaseService instance.
 */
package com.tcs.stest.alm.service;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface ReleaseServiceHome extends EJBLocalHome{
    public static final String COMP_NAME = "java:comp/env/SmartTest-1.0/ejb/"
            + "com.tcs.stest.alm.service.ReleaseService";

    public static final String JNDI_NAME = "java:global/MasterCraftALM-1.0/"
            + "ALM-core-1.0/ReleaseService!com.tcs.stest.alm.service.ReleaseServiceHome";

    /**
     * Every ReleaseService instance a caller uses comes from this factory.
     */
    com.tcs.stest.alm.service.ReleaseService create() throws
            CreateException, RemoteException;
}
