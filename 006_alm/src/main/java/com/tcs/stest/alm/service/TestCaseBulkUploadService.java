/*
 * Local EJB business interface for tenant-scoped bulk-upload operations, each taking a
 * BulkUploadParamsVO. Three of them return a BulkUploadStatusVO, while bulkUpload returns nothing.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.BulkUploadStatusVO;
import com.tcs.stest.alm.vo.tcase.ExcelImportSettingsVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.vo.TenantVO;

import java.rmi.RemoteException;

import javax.ejb.EJBLocalObject;

public interface TestCaseBulkUploadService extends EJBLocalObject {
	public void bulkUpload(TenantVO tenantVO, BulkUploadParamsVO bulkUploadParamsVO)
			throws java.rmi.RemoteException, StestException;

	public BulkUploadStatusVO bulkUploadRaftCases(TenantVO tenantVO,
			BulkUploadParamsVO bulkUploadParamsVO) throws RemoteException,
			StestException;

	public BulkUploadStatusVO bulkUploadDatasets(TenantVO tenantVO, BulkUploadParamsVO bulkUploadParamsVO)
			throws RemoteException, StestException;

	public BulkUploadStatusVO bulkUploadRaftTestData(TenantVO tenantVO, BulkUploadParamsVO bulkUploadParamsVO)
			throws RemoteException, StestException;

	/**
	 * Stores Excel import settings for the given project and user, and unlike the upload methods
	 * it declares no StestException.
	 */
	public ALMStatusVO saveInUiState(TenantVO tenantVO, ExcelImportSettingsVO excelImportSettingsVO, Long projectPk, Long userPK) throws RemoteException;
}
