package com.tcs.stest.alm.service;

import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.BulkUploadStatusVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.TenantVO;

import java.rmi.RemoteException;

import javax.ejb.EJBLocalObject;

/**
 * 
 * 
 * @ejb.bean type="Stateless"
 *           name="BacklogBulkUploadService"
 *           jndi-name="java:global/MasterCraftALM-1.0/ALM-core-1.0/BacklogBulkUploadService"
 *           local-jndi-name="java:global/MasterCraftALM-1.0/ALM-core-1.0/BacklogBulkUploadService"
 *           transaction-type = "Container"
 * 
 * @ejb.transaction type="Required"
 * @ejb.permission role-name="h3rm35_adm,hermes_users"
 * @ejb.interface local-extends="javax.ejb.EJBLocalObject"
 */
public interface BacklogBulkUploadService extends EJBLocalObject
{
    /**
     *
     *
     * @ejb.interface-method view-type="local"
     * @ejb.transaction type = "Required"
     */
    public BulkUploadStatusVO bulkUpload(TenantVO tenantVO, BulkUploadParamsVO bulkUploadParamsVO) throws RemoteException, StestException, StestSystemException;

}
