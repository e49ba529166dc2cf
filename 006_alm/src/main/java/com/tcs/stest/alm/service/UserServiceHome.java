/*
 * Local home for UserService: COMP_NAME and JNDI_NAME hold the names used to look it up, and
 * create returns a new local UserService reference.
 */
package com.tcs.stest.alm.service;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/** 
 * Home interface for UserService.
 *
 */
public interface UserServiceHome
    extends EJBLocalHome
{
    public static final String COMP_NAME="java:comp/env/SmartTest-1.0/ejb/com.tcs.stest.alm.service.UserService";
   public static final String JNDI_NAME="java:global/MasterCraftALM-1.0/ALM-core-1.0/UserService!com.tcs.stest.alm.service.UserServiceHome";

   public UserService create()
        throws CreateException,RemoteException;


}
