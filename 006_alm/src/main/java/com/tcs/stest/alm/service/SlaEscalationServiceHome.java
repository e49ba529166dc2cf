package com.tcs.stest.alm.service;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * @see com.tcs.stest.alm.service.SlaEscalationService
 */
public interface SlaEscalationServiceHome extends EJBLocalHome {

    /**
     * JNDI local component name
     */
    static final String COMP_NAME = "java:comp/env/SmartTest-2.0/ejb/com.tcs.stest.alm.service.SlaEscalationService";

    /**
     * JNDI component name
     */
    static final String JNDI_NAME = "java:global/MasterCraftALM-1.0/ALM-core-1.0/" +"SlaEscalationService!com.tcs.stest.alm.service.SlaEscalationServiceHome";


    /**
     * @return SlaEscalationService
     * @throws RemoteException
     * @throws CreateException
     */
    SlaEscalationService create() throws CreateException, RemoteException;

}
