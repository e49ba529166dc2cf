/*
 * Local home for BacklogService: clients look it up by COMP_NAME or JNDI_NAME and call create() to
 * get a BacklogService.
 */
package com.tcs.stest.alm.service;

public interface BacklogServiceHome extends javax.ejb.EJBLocalHome {

    String COMP_NAME="java:comp/env/MasterCraftALM-1.0/ejb/com.tcs.stest.alm.service.BacklogService";

    String JNDI_NAME = "java:global/MasterCraftALM-1.0/ALM-core-1.0/BacklogService!com.tcs.stest.alm.service.BacklogServiceHome";

    BacklogService create() throws javax.ejb.CreateException,java.rmi.RemoteException;
}
