/*
 * Declares the EJB home for the team service, with its lookup names and a create method that
 * returns a TeamService.
 */
package com.tcs.stest.base.service;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB Home interface for the TeamService bean.
 */
public interface TeamServiceHome extends EJBHome {
    
    /**
     * The component-environment lookup name. JNDI_NAME below is the global name, with the home
     * interface after the '!'.
     */
    public static final String COMP_NAME = 
        "java:comp/env/BasePlatform-1.0/ejb/com.tcs.stest.base.service.TeamService";
    
    public static final String JNDI_NAME = 
        "java:global/MasterCraftALM-1.0/BasePlatform-core-1.0/TeamService!com.tcs.stest.base.service.TeamServiceHome";

    public TeamService create() throws CreateException, RemoteException;

}
