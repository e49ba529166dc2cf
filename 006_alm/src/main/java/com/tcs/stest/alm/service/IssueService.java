package com.tcs.stest.alm.service;

import com.tcs.stest.alm.vo.issue.IssueCommonVO;
import com.tcs.stest.alm.vo.issue.IssueMappingVO;
import com.tcs.stest.alm.vo.issue.IssuesListVO;
import com.tcs.stest.alm.vo.issue.IssuesMasterDataVO;
import com.tcs.stest.alm.vo.issue.IssuesQueryVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;

/**
 * Remote business interface of the issue service; clients get it from IssueServiceHome.create().
 * Every method may also throw RemoteException as a remote call.
 */
public interface IssueService extends javax.ejb.EJBObject {

    /**
     * Fetches the issues based on search query and conditions
     * 
     * @param tenantVO
     * @param issuesvo
     * @param query
     * @return IssuesListVO
     */
    public IssuesListVO fetchIssues(TenantVO tenantVO, IssueCommonVO issuesvo, IssuesQueryVO query) throws StestException,
            java.rmi.RemoteException;

    /**
     * Links the issue described by the mapping. StestException is not declared here because the
     * bean wraps every failure, including a missing tenant schema, in an EJBException.
     */
    public void linkIssue(TenantVO tenantVO, IssueMappingVO issueVO) throws StestException, java.rmi.RemoteException;

    /**
     * Raises the issue for the test run
     * 
     * @param issuesVO
     * @return StatusVO
     */
    public StatusVO raiseIssue(IssueCommonVO issuesVO, TenantVO tenantVO) throws StestException, java.rmi.RemoteException;

    /**
     * Loads the all the required values for raising the issue
     * 
     * @param issuesVO
     * @return IssuesMasterDataVO
     */
    public IssuesMasterDataVO loadMasterData(IssueCommonVO issuesVO, TenantVO tenantVO, IssuesQueryVO qo) throws StestException,
            java.rmi.RemoteException;

    /**
     * Fetches basic details of an issue and the corresponding master data
     * 
     * @param id
     * @return IssueCommonVO
     */
    public IssueCommonVO getBasicDetailsOfIssueAndMasterData(Long id, IssuesQueryVO query, TenantVO tenantVO, String entityType)
            throws java.rmi.RemoteException;

    /**
     * Resolves the issues.
     * 
     * @param issuesVO
     * @return StatusVO
     */
    public StatusVO resolveOrUpdateIssue(IssueCommonVO issuesVO, TenantVO tenantVO) throws StestException, java.rmi.RemoteException;
}
