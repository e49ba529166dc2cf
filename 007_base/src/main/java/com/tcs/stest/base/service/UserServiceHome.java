/*
 * Local home interface that hands out UserService instances and holds the names used to look it
 * up.
 */
package com.tcs.stest.base.service;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Home interface for UserService.
 */
public interface UserServiceHome extends EJBLocalHome 
{

	public UserService create()
		throws CreateException, RemoteException;

	public static final String COMP_NAME="java:comp/env/BasePlatform-1.0/ejb/com.tcs.stest.base.service.UserService";
	/**
	 * The part after "!" selects this home interface among the bean's views.
	 */
	public static final String JNDI_NAME="java:global/MasterCraftALM-1.0/BasePlatform-core-1.0/UserService" +
			"!com.tcs.stest.base.service.UserServiceHome";

}
