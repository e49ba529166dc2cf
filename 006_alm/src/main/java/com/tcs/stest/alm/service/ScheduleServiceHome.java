/*
 * Local home for the schedule service: clients find it under COMP_NAME in their own java:comp/env
 * namespace or globally under JNDI_NAME, and create() returns the ScheduleService local object.
 */
package com.tcs.stest.alm.service;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface ScheduleServiceHome extends EJBLocalHome
{
	public static final String COMP_NAME = "java:comp/env/SmartTest-2.0/ejb/com.tcs.stest.alm.service.ScheduleService";
	public static final String JNDI_NAME = "java:global/MasterCraftALM-1.0/ALM-core-1.0/ScheduleService!com.tcs.stest.alm.service.ScheduleServiceHome";
	public ScheduleService create()
	throws CreateException, RemoteException;
}
