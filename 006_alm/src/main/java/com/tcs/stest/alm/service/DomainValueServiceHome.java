/*
 * Local home interface through which clients create a DomainValueService; the constants hold its
 * component-environment and global JNDI lookup names.
 */
package com.tcs.stest.alm.service;

/**
 * Home interface for EJB DomainValueService.
 */
public interface DomainValueServiceHome extends javax.ejb.EJBLocalHome {
    public static final String COMP_NAME = "java:comp/env/SmartTest-1.0/ejb/com.tcs.stest.alm.service.DomainValueService";

    public static final String JNDI_NAME = "java:global/MasterCraftALM-1.0/ALM-core-1.0/DomainValueService!com.tcs.stest.alm.service.DomainValueServiceHome";

    public com.tcs.stest.alm.service.DomainValueService create() throws javax.ejb.CreateException,
        java.rmi.RemoteException;

}
