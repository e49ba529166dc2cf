/*
 * Declares the remote EJB view of automation operations: registering and unregistering test
 * adapters, and listing automation projects and their scripts. It also covers uploading scripts,
 * bulk-uploading automation test cases, and saving and reading run details for a test execution.
 * Every method takes a TenantVO first and can throw RemoteException.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.BulkUploadStatusVO;
import com.tcs.stest.alm.vo.ScriptVO;
import com.tcs.stest.alm.vo.TestAdapterVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.vo.TenantVO;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBObject;

public interface AutomationService extends EJBObject  {
	
	/**
	 * Register and unregister report their outcome in the returned ALMStatusVO rather than through
	 * a declared business exception.
	 */
	public ALMStatusVO registerAdapter(TenantVO tenantVO, TestAdapterVO testAdapterVO) throws RemoteException ;
	
	public ALMStatusVO unRegisterAdapter(TenantVO tenantVO, TestAdapterVO testAdapterVO) throws RemoteException ;
	
	
	public List getAutomationProjects(TenantVO tenantVO, TestAdapterVO testAdapterVO) throws RemoteException;
	
	public List getAutomationProjectScripts(TenantVO tenantVO, String projectName, TestAdapterVO testAdapter) throws RemoteException;

	public ALMStatusVO uploadTestScriptFromAdapter(TenantVO tenantVO, ScriptVO scriptVO) throws RemoteException;
	
	/**
	 * These two delete operations also declare plain Exception, so callers must handle any checked
	 * exception, not only RemoteException.
	 */
	public ALMStatusVO deleteUnregisteredAdapters(TenantVO tenantVO)throws Exception,RemoteException;
	
	public ALMStatusVO deleteAdapters(TenantVO tenantVO)throws Exception,RemoteException;
	
	/**
	 * Only this method and bulkUploadAutomationTestCases declare StestException alongside
	 * RemoteException.
	 */
	public Map getAllSoapUITestSuitesAndTestCases(TenantVO tenantVO, Long userId, Long projectId) throws RemoteException, StestException;
	
	public BulkUploadStatusVO bulkUploadAutomationTestCases(TenantVO tenantVO, BulkUploadParamsVO params)throws RemoteException, StestException;
	
	public List getAutomationProjectPreferences(TenantVO tenantVO, Long adapterId, String uri, Boolean offlineMode, Long userId) throws RemoteException;
	
	public void saveRunDetailsForExecution(TenantVO tenantVO, List list, TestRunVO testRunVO) throws RemoteException;
	
	public List getRunDetailsForExecution(TenantVO tenantVO, Long testRunId) throws RemoteException;
	public ALMStatusVO versionAndModeCheck(TenantVO tenantVO,TestAdapterVO testAdapterVO) throws RemoteException;
	public ALMStatusVO ldapAuthenticationCheck(TenantVO tenantVO,TestAdapterVO testAdapterVO) throws RemoteException;
	
}
