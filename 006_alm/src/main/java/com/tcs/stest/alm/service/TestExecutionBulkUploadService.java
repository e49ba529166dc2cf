/*
 * Declares the tenant-scoped import operations for test-execution data as a local EJB interface.
 * It covers importing results, runs and details and a general bulk upload, plus lookups of Excel
 * import settings and of the last import's status. Most methods return a BulkUploadStatusVO.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.BulkUploadStatusVO;
import com.tcs.stest.alm.vo.ProjectUserDetailsVO;
import com.tcs.stest.alm.vo.texec.TexecImportMasterDataVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.TenantVO;

import java.rmi.RemoteException;

import javax.ejb.EJBLocalObject;

public interface TestExecutionBulkUploadService extends EJBLocalObject {
	
	/**
	 * The only method here that also declares StestSystemException, and it returns no status
	 * object.
	 */
	void importTestResults(TenantVO tenantVO, BulkUploadParamsVO bulkUploadParamsVO) throws RemoteException, StestException, StestSystemException ;
	
	TexecImportMasterDataVO getExcelImportSettings(TenantVO tenantVO, ProjectUserDetailsVO projectUserDetailsVO, boolean isTestRunImport) throws RemoteException, StestException;
	
	BulkUploadStatusVO importTestRuns(TenantVO tenantVO, BulkUploadParamsVO bulkUploadParamsVO) throws RemoteException, StestException;
	
	BulkUploadStatusVO importTestDetails(TenantVO tenantVO, BulkUploadParamsVO bulkUploadParamsVO) throws RemoteException, StestException;

	public BulkUploadStatusVO bulkUpload(TenantVO tenantVO, BulkUploadParamsVO bulkUploadParamsVO) throws RemoteException, StestException;
	
	/**
	 * Unlike the other methods, it takes the tenant, project and user ids and two strings instead
	 * of a BulkUploadParamsVO.
	 */
	BulkUploadStatusVO getLastImportStatus(TenantVO loggedInTenant,
			String excelFilteredName, Long projectPk, Long userId, String excelImportUiState)
			throws java.rmi.RemoteException, com.tcs.stest.base.util.StestException;
}
