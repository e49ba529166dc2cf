/*
 * Local home for the search bean: COMP_NAME and JNDI_NAME are the component-environment and global
 * lookup names, and clients look the home up under one of them before calling create() for a
 * CoreEntitySearcher reference.
 */
package com.tcs.stest.alm.service.search;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Home interface for CoreEntitySearcher.
 */
public interface CoreEntitySearcherHome extends EJBLocalHome {
	public static final String COMP_NAME = "java:comp/env/MasterCraftALM-1.0/ejb"
			+ "/com.tcs.stest.alm.service.search.CoreEntitySearcher";

	public static final String JNDI_NAME = "java:global/" + "MasterCraftALM-1.0" + "/"
			+ "ALM-core-1.0" + "/" + "CoreEntitySearcher!"
			+ "com.tcs.stest.alm.service.search.CoreEntitySearcherHome";

	public com.tcs.stest.alm.service.search.CoreEntitySearcher create() throws CreateException, RemoteException;

}
