/*
 * Local home interface that callers look up by one of the JNDI names below, then call create on to
 * get the workflow discussion service.
 */
package com.tcs.stest.alm.service;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * <p>LocalHome interface for {@link WorkflowDiscussionService}</p>
 *
 * @see com.tcs.stest.alm.service.WorkflowDiscussionServiceBean
 */
public interface WorkflowDiscussionServiceHome extends EJBLocalHome {


    /**
     * Portable name under the container's java:global namespace.
     */
    public static final String JNDI_NAME = "java:global/MasterCraftALM-1.0/ALM-core-1.0/WorkflowDiscussionService!com.tcs.stest.alm.service.WorkflowDiscussionServiceHome";
    /**
     * Name resolved in the calling component's own java:comp/env context.
     */
    public static final String COMP_NAME = "java:comp/env/SmartTest-1.2/ejb/com.tcs.stest.alm.service.WorkflowDiscussionService";


    /**
     * Each call returns a service reference.
     */
    public WorkflowDiscussionService create() throws CreateException, RemoteException;


}
