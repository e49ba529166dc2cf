/*
 * Local EJB home for ReqDocumentImportService. Callers look it up by COMP_NAME in their component
 * environment or by the global JNDI_NAME, and create returns a local service object.
 */
package com.tcs.stest.alm.service;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Home interface for {@link ReqDocumentImportServiceBean}.
 */
public interface ReqDocumentImportServiceHome extends EJBLocalHome {
	public static final String COMP_NAME="java:comp/env/SmartTest-2.0/ejb/" + ReqDocumentImportService.class.getName();
	public static final String JNDI_NAME="java:global/MasterCraftALM-1.0/ALM-core-1.0/ReqDocumentImportService!" + ReqDocumentImportService.class.getName() + "Home";	
    public ReqDocumentImportService create() throws CreateException,RemoteException;
}
