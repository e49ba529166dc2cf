/*
 * Local home for BlogConfigurationService; COMP_NAME is the component-environment lookup name,
 * JNDI_NAME is the global one, and create() returns a local service object.
 */
package com.tcs.stest.alm.service;

public interface BlogConfigurationServiceHome extends javax.ejb.EJBLocalHome{

    String COMP_NAME = "java:comp/env/ALM-1.0/ejb/com.tcs.stest.alm.service.BlogConfigurationService";
    
    String JNDI_NAME = "java:global/MasterCraftALM-1.0/ALM-core-1.0/BlogConfigurationService!com.tcs.stest.alm.service.BlogConfigurationServiceHome";
    
    BlogConfigurationService create() throws javax.ejb.CreateException,java.rmi.RemoteException;
}
