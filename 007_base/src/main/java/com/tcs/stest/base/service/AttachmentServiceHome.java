/*
 * Local home interface through which callers obtain AttachmentService objects.
 */
package com.tcs.stest.base.service;

import javax.ejb.EJBLocalHome;

/**
 * Use this to work with Attachments
 * 
 */
public interface AttachmentServiceHome
    extends EJBLocalHome
{

    /**
     * Lookup names for the home: COMP_NAME in the component environment and JNDI_NAME in the
     * global namespace.
     */
    public static final String COMP_NAME="java:comp/env/BasePlatform-1.0/ejb/com.tcs.stest.base.service.AttachmentService";
    public static final String JNDI_NAME="java:global/MasterCraftALM-1.0/BasePlatform-core-1.0/AttachmentService!com.tcs.stest.base.service.AttachmentServiceHome";

    public com.tcs.stest.base.service.AttachmentService create()
        throws javax.ejb.CreateException, java.rmi.RemoteException;

}
