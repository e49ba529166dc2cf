/*
 * Local EJB home for the shared service: create() gives the component interface, and COMP_NAME and
 * JNDI_NAME hold the environment and global names used to look it up.
 */
package com.tcs.stest.base.service;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Home interface for SharedService.
 */
public interface SharedServiceHome extends EJBLocalHome
{
   public static final String COMP_NAME="java:comp/env/SmartTest-1.2/ejb/com.tcs.stest.base.service.SharedService";
   public static final String JNDI_NAME="java:global/MasterCraftALM-1.0/BasePlatform-core-1.0/SharedService!com.tcs.stest.base.service.SharedServiceHome";

   public com.tcs.stest.base.service.SharedService create()
      throws CreateException,RemoteException;
}
