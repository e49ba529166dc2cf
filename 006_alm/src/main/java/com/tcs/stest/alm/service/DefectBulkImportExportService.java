/*
 * Local business interface for defect bulk upload: bulkUpload takes the tenant and a
 * BulkUploadParamsVO, returns nothing, and reports failure through RemoteException or
 * StestException.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.vo.TenantVO;

import java.rmi.RemoteException;

import javax.ejb.EJBLocalObject;

public interface DefectBulkImportExportService extends EJBLocalObject {

	/**
	 * @param tenantVO
	 * @param bulkUploadParamsVO
	 * @throws StestException 
	 * @throws RemoteException 
	 */
	public void bulkUpload(TenantVO tenantVO, BulkUploadParamsVO bulkUploadParamsVO) 
	throws RemoteException, StestException;

}
