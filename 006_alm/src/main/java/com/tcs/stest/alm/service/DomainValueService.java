/*
 * Local business interface for reading domain values by category, by domain id or by parent, and
 * for bulk importing them. Every method takes the TenantVO first. The read methods return raw
 * Collections and declare the broad Exception.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.BulkUploadStatusVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.vo.TenantVO;

import java.rmi.RemoteException;
import java.util.Collection;

import javax.ejb.EJBLocalObject;

public interface DomainValueService extends EJBLocalObject {

    public Collection getDomainValuesBasedOnCategory(TenantVO tenantVO,String category)throws RemoteException,Exception;

    public Collection getDomainValuesBasedOnDomainId(TenantVO tenantVO, String domainId) throws RemoteException, Exception;
    
    public Collection getDomainValuesByParent(TenantVO tenantVO,String parentId)throws RemoteException,Exception;

    public Collection getDomainValuesArrayBasedOnCategory(TenantVO tenantVO,String category)throws RemoteException,Exception;

    /**
     * Unlike getDomainValuesByParent, which takes the parent id as a String, this method takes it
     * as a Long.
     */
    public Collection getChildDomainValuesArrayForParent(TenantVO tenantVO,Long parentId)throws RemoteException,Exception;

    public BulkUploadStatusVO importDomainValues(TenantVO tenantVO, BulkUploadParamsVO bulkUploadParamsVO)throws RemoteException, StestException;
}
