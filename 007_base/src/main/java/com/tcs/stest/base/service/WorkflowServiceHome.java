/*
 * Local home interface for the workflow session bean: it holds the JNDI names under which the bean
 * is bound and creates WorkflowService local objects.
 */
package com.tcs.stest.base.service;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface WorkflowServiceHome extends EJBLocalHome {
        public static final String COMP_NAME = "java:comp/env/BasePlatform-1.0/ejb/com.tcs.stest.base.service.WorkflowService";
        
        public static final String JNDI_NAME = "java:global/MasterCraftALM-1.0/BasePlatform-core-1.0/WorkflowService!com.tcs.stest.base.service.WorkflowServiceHome";
        
	public WorkflowService create()
			throws CreateException, RemoteException;

}
