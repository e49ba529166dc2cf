/*
 * Local EJB business interface for test-case baselines. Going by its method signatures, clients
 * create a baseline from a test-case query plus folder data, list baselines as a tree, read and
 * update baseline details, select test cases for a baseline, roll a test case back, and compare
 * baselines with each other or with current tests. Every method takes the caller's TenantVO as its
 * first argument.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.FolderCrudVO;
import com.tcs.stest.alm.vo.req.BaseLineVO;
import com.tcs.stest.alm.vo.req.EntityComparisonVO;
import com.tcs.stest.alm.vo.tcase.TestCaseComparisonResultVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCopyParamsVO;
import com.tcs.stest.alm.vo.tcase.TestCaseListVO;
import com.tcs.stest.alm.vo.tcase.TestCaseQueryVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.vo.TenantVO;

import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.EJBLocalObject;

public interface TestCaseBaselineService extends EJBLocalObject {

	/**
	 * Of the ten methods, five also declare StestException: this one,
	 * updateTcaseBaselineBasicDetails, selectForBaseline, rollbackToBaseline and
	 * compareBaselineTreeWithCurrentTests. Callers of the other five handle only RemoteException.
	 */
	public ALMStatusVO createBaseline(TenantVO tenantVO, TestCaseQueryVO testCaseQueryVO, FolderCrudVO folderCrudVO) throws RemoteException, StestException;
	public List getBaselinesTree(TenantVO tenantVO, TestCaseQueryVO testCaseQueryVO) throws RemoteException;
	public BaseLineVO getTcaseBaselineBasicDetails(TenantVO tenantVO, Long baselineId, ALMQueryVO almQueryVO) throws RemoteException;
	public TestCaseListVO getTcaseBaselineDetails(TenantVO tenantVO, TestCaseQueryVO testCaseQueryVO) throws RemoteException;
	public ALMStatusVO updateTcaseBaselineBasicDetails(TenantVO tenantVO, BaseLineVO baseLineVO, ALMQueryVO almQueryVO) throws RemoteException, StestException;
	public ALMStatusVO selectForBaseline(TenantVO tenantVO, TestCaseCopyParamsVO testCaseCopyParamsVO) throws RemoteException, StestException;
	public List getRollbackListForSet(TenantVO tenantVO, Long testCaseId, Long projectId) throws RemoteException;
	public ALMStatusVO rollbackToBaseline(TenantVO tenantVO, FolderCrudVO folderCrudVO, Long testCaseId) throws RemoteException, StestException;
	/**
	 * Both comparison methods take an EntityComparisonVO and return a TestCaseComparisonResultVO,
	 * so callers read the results the same way whichever comparison they request.
	 */
	public TestCaseComparisonResultVO compareBaselineTrees(TenantVO tenantVO, EntityComparisonVO entityComparisonVO) throws RemoteException;
	public TestCaseComparisonResultVO compareBaselineTreeWithCurrentTests(TenantVO tenantVO, EntityComparisonVO entityComparisonVO) throws RemoteException, StestException;
}
