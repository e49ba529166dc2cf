/*
 * Remote home through which clients find and create IssueService beans; it carries two JNDI names
 * for lookup.
 */
package com.tcs.stest.alm.service;

public interface IssueServiceHome extends javax.ejb.EJBHome {
    public static final String JNDI_NAME = "java:global/MasterCraftALM-1.0/ALM-core-1.0/IssueService!com.tcs.stest.alm.service.IssueServiceHome";

    public static final String COMP_NAME = "java:comp/env/SmartTest-1.0/ejb/com.tcs.stest.alm.service.IssueService";

    public IssueService create() throws javax.ejb.CreateException, java.rmi.RemoteException;

}
