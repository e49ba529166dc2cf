/*
 * Declares the local EJB interface for bulk requirement work: plain, blog and portfolio blog
 * uploads that each take BulkUploadParamsVO and return BulkUploadStatusVO, and a bulk update
 * returning a raw Map. ReqBulkUploadServiceBean implements these by opening a tenant session
 * around abstract handlers.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.BulkUploadStatusVO;
import com.tcs.stest.alm.vo.req.ReqBulkUpdateVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.TenantVO;

import java.rmi.RemoteException;
import java.util.Map;

import javax.ejb.EJBLocalObject;

public interface ReqBulkUploadService extends EJBLocalObject
{
	public BulkUploadStatusVO bulkUpload(TenantVO tenantVO , BulkUploadParamsVO params) throws RemoteException, StestException,StestSystemException;
	public BulkUploadStatusVO bulkBlogUpload(TenantVO tenantVO , BulkUploadParamsVO params) throws RemoteException, StestException,StestSystemException;
	public BulkUploadStatusVO bulkPortfolioBlogUpload(TenantVO tenantVO , BulkUploadParamsVO params) throws RemoteException, StestException,StestSystemException;

    /**
     * Unlike the uploads, this method does not declare StestSystemException, and its Map result is
     * untyped.
     */
    public Map bulkUpdateRequirements(TenantVO tenantVO , ReqBulkUpdateVO reqBulkUpdateVO) throws RemoteException, StestException;

}
