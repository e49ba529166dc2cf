/*
 * Local EJB home for the task service: create() returns a TaskService local object, and the two
 * constants are JNDI names for looking up this home.
 */
package com.tcs.stest.alm.service;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface TaskServiceHome extends EJBLocalHome {

	String COMP_NAME = "java:comp/env/SmartTest-1.0/ejb/com.tcs.stest.alm.service.TaskService";
    String JNDI_NAME = "java:global/MasterCraftALM-1.0/ALM-core-1.0/TaskService!com.tcs.stest.alm.service.TaskServiceHome";

	TaskService create() throws CreateException, RemoteException;

}
