package com.tcs.workflow.service;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Home of the workflow engine bean (module Workflow-core-1.0 of the same application).
 */
public interface WorkflowServiceHome extends EJBLocalHome {

	/**
	 * A local home, reachable only from within the same JVM.
	 */
	public WorkflowService create() throws CreateException, RemoteException;
}
