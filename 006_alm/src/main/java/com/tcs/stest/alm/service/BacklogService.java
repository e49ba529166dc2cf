/*
 * Declares the local EJB business interface for backlog work: listing and tree views, create,
 * update, delete, split and bulk changes, planning, claiming and submitting, links between
 * backlogs, acceptance tests, test case mappings, dependencies, story board stages, comment
 * history, export and bulk upload. Each method takes a TenantVO, but it is sometimes the first
 * parameter and sometimes the last, so check the order when calling. Clients get an instance
 * through BacklogServiceHome.create(). Most write operations report their outcome as an
 * ALMStatusVO, while several reads return raw List or Collection types whose element class the
 * signatures do not fix.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.BulkUploadStatusVO;
import com.tcs.stest.alm.vo.ExportParamsVO;
import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.alm.vo.ReorderVO;
import com.tcs.stest.alm.vo.backlog.AcceptanceTestListVO;
import com.tcs.stest.alm.vo.backlog.AcceptanceTestMasterDataVO;
import com.tcs.stest.alm.vo.backlog.AcceptanceTestQueryVO;
import com.tcs.stest.alm.vo.backlog.AcceptanceTestVO;
import com.tcs.stest.alm.vo.backlog.AccpTcaseMappingListVO;
import com.tcs.stest.alm.vo.backlog.BacklogListVO;
import com.tcs.stest.alm.vo.backlog.BacklogQueryVO;
import com.tcs.stest.alm.vo.backlog.BacklogScheduleDetailsVO;
import com.tcs.stest.alm.vo.backlog.BacklogSinglePageViewVO;
import com.tcs.stest.alm.vo.backlog.BacklogSplitVO;
import com.tcs.stest.alm.vo.backlog.BacklogVO;
import com.tcs.stest.alm.vo.backlog.BlogMasterDataVO;
import com.tcs.stest.alm.vo.backlog.BlogTcaseMappingListVO;
import com.tcs.stest.alm.vo.backlog.BlogToBlogLinkVO;
import com.tcs.stest.alm.vo.backlog.DependencyListVO;
import com.tcs.stest.alm.vo.backlog.DependencyMasterDataVO;
import com.tcs.stest.alm.vo.backlog.DependencyQueryVO;
import com.tcs.stest.alm.vo.backlog.DependencyToLinkedBacklogVO;
import com.tcs.stest.alm.vo.backlog.DependencyVO;
import com.tcs.stest.alm.vo.backlog.StoryBoardStageListVO;
import com.tcs.stest.alm.vo.backlog.StoryBoardStageQueryVO;
import com.tcs.stest.alm.vo.backlog.StoryBoardStageVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCopyParamsVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;

import java.util.Collection;
import java.util.List;

public interface BacklogService extends javax.ejb.EJBLocalObject {
     
    /**
     * Declares only RemoteException, so this listing call cannot raise the checked StestException
     * to its callers.
     */
    public BacklogListVO fetchBacklogs(TenantVO tenantVO,BacklogQueryVO blogQueryVO)throws java.rmi.RemoteException;
    
    public ALMStatusVO reorderBacklogs(TenantVO tenantVO, ReorderVO reorderVO)throws java.rmi.RemoteException,StestException;
    
    public ALMStatusVO saveScheduleDetails(TenantVO tenantVO, BacklogScheduleDetailsVO blogScheduleVO)throws java.rmi.RemoteException,StestException;
    
    public ALMStatusVO saveBacklogLinkage(TenantVO tenantVO, BlogToBlogLinkVO blogLinkVo)throws java.rmi.RemoteException,StestException;
    
    /**
     * The link itself is named by a Long id, but project, release and backlog ids are passed as
     * Strings, unlike fetchBacklogLinkage, which takes them as Long, so callers must convert
     * between the two forms.
     */
    public ALMStatusVO deleteBacklogLinkage(TenantVO tenantVO,Long id,String projectId,String releaseId,String blogId,String linkType)throws java.rmi.RemoteException,StestException;
    
    /**
     * Returns a raw List, and the signature places no limit on the linkType text.
     */
    public java.util.List fetchBacklogLinkage(TenantVO tenantVO,Long projectId,Long releaseId,Long blogId, String linkType)throws java.rmi.RemoteException;
    
    /**
     * Here the query VO comes before the TenantVO, and the String type argument travels alongside
     * the query rather than inside it.
     */
    public BlogMasterDataVO getBlogMasterData(BacklogQueryVO pQueryVO,TenantVO tenantVO, String type)throws java.rmi.RemoteException,StestException;
    
    public ALMStatusVO addBacklog(TenantVO tenantVO,BacklogVO blogVO)throws java.rmi.RemoteException,StestException;
    
    public ALMStatusVO updateBacklog(TenantVO tenantVO,BacklogVO blogVO)throws java.rmi.RemoteException,StestException;
    
    /**
     * Takes the targets as an array of String ids plus the project id as a String, not as Long
     * values.
     */
    public ALMStatusVO deleteBacklog(TenantVO tenantVO,String[] ids,String intPrjId)throws java.rmi.RemoteException,StestException;
    
    public BacklogSinglePageViewVO loadSinglePageViewOfBacklog(MasterDataQueryVO masterQueryVO,TenantVO tenantVO) throws java.rmi.RemoteException;
    
    /**
     * The backlog id is passed as a Long, separate from the query VO.
     */
    public BacklogVO getBasicDetailsOfBacklogAndMasterData(Long id, BacklogQueryVO backlogQueryVO,TenantVO tenantVO)throws java.rmi.RemoteException,StestException;
    
    public ALMStatusVO planBacklog(TenantVO tenantVO,BacklogVO blogVO)throws java.rmi.RemoteException,StestException;
     
    public ALMStatusVO createAcceptanceTest(AcceptanceTestVO accptTestVo,TenantVO tenantVO)throws java.rmi.RemoteException,StestException;

    public ALMStatusVO deleteAcceptanceTest(AcceptanceTestVO acptTestVo,TenantVO tenantVO)throws java.rmi.RemoteException,StestException;
    
    public AcceptanceTestListVO fetchAcceptanceTests(TenantVO tenantVO, AcceptanceTestQueryVO testQueryVO ) throws java.rmi.RemoteException,StestException;
    
    public AcceptanceTestMasterDataVO getAcceptanceTestMasterData(TenantVO tenantVO,AcceptanceTestQueryVO queryVO)throws java.rmi.RemoteException,StestException;
    
    /**
     * Returns the base StatusVO rather than ALMStatusVO, unlike most write methods here, and takes
     * both a BacklogVO and a BacklogQueryVO.
     */
    public StatusVO bulkUpdate(TenantVO tenantVO,BacklogVO vo,BacklogQueryVO backlogQueryVO)throws java.rmi.RemoteException,StestException;

    public AcceptanceTestVO getAcceptanceTestDetailsAndMasterData(Long backlogId, AcceptanceTestQueryVO acceptanceTestQueryVO,TenantVO tenantVO)throws java.rmi.RemoteException, StestException;
    
    public ALMStatusVO updateAcceptanceTest(AcceptanceTestVO accptTestVo,TenantVO tenantVO)throws java.rmi.RemoteException,StestException;
    
    /**
     * Unlike planBacklog, this declares no StestException and takes the TenantVO last.
     */
    public ALMStatusVO unplanBacklog(BacklogVO backlogVO,TenantVO tenantVO)throws java.rmi.RemoteException;
    
    /**
     * Returns a raw Collection whose element type the signature does not fix.
     */
    public Collection getUsersForAcceptanceTestReassign(TenantVO tenantVO, AcceptanceTestQueryVO acceptanceTestQueryVO) throws java.rmi.RemoteException;
    
    public ALMStatusVO reassignAcceptanceTest(TenantVO tenantVO,AcceptanceTestVO accptTestVo )throws java.rmi.RemoteException;
    
    /**
     * This save call takes only a BacklogQueryVO and the tenant, with no BacklogVO or
     * AcceptanceTestVO.
     */
    public ALMStatusVO  saveTaskAndAcceptanceTestDetails(BacklogQueryVO backlogQueryVo,TenantVO vo)throws java.rmi.RemoteException;
    
    public ALMStatusVO claimBacklog(BacklogVO backlogVO,TenantVO tenantVO)throws java.rmi.RemoteException,StestException;
    
    public AcceptanceTestListVO getAcceptanceTestInbox(AcceptanceTestQueryVO acceptanceTestQueryVO, TenantVO tenantVO)throws java.rmi.RemoteException;
	
	public BlogTcaseMappingListVO getTcaseMappingsForBacklog(TenantVO vo,BacklogQueryVO backlogQueryVO)throws java.rmi.RemoteException;

	public ALMStatusVO saveTcaseMappingsForBacklog(TenantVO tenantVO, TestCaseCopyParamsVO testCaseCopyParamsVO)throws java.rmi.RemoteException,StestException;
	
	/**
	 * The mapping id is a Long, while the backlog, project and release ids are Strings.
	 */
	public ALMStatusVO unlinkTcaseMappingForBacklog(TenantVO vo, Long id,String blogId,String fromPrjId,String fromRlzId)throws java.rmi.RemoteException;
	
    public ALMStatusVO exportBacklogs(TenantVO vo, ExportParamsVO exportParamsVO)throws java.rmi.RemoteException,StestException;
    
    public ALMStatusVO splitBacklog(TenantVO tenantVO,BacklogVO blogToUpdate, BacklogSplitVO backlogSplitVO)throws java.rmi.RemoteException,StestException;
    
    /**
     * The only method here that does not declare RemoteException; it declares StestException alone
     * and returns BulkUploadStatusVO instead of ALMStatusVO.
     */
    public BulkUploadStatusVO bulkUpload(TenantVO tenantVO,BulkUploadParamsVO bulkUploadParamsVO)throws StestException;
    
    /**
     * Returns a raw Collection keyed off a BlogToBlogLinkVO rather than a query VO.
     */
    public Collection getBacklogDependencies(TenantVO tenantVO,BlogToBlogLinkVO vo)throws java.rmi.RemoteException;
    
    public ALMStatusVO saveStoryBoardStage(TenantVO tenantVO,StoryBoardStageVO storyBoard)throws java.rmi.RemoteException,StestException;
    
    public StoryBoardStageListVO fetchStoryBoardStages(TenantVO tenantVO, StoryBoardStageQueryVO queryVO)throws java.rmi.RemoteException,StestException;
    
    public ALMStatusVO  submitBacklog(BacklogVO blogToUpdate, TenantVO tenantVO)throws java.rmi.RemoteException,StestException;
    
    /**
     * Returns a raw List; the element type is not fixed by the signature.
     */
    public List  getBacklogsTree(BacklogQueryVO backlogQueryVO, TenantVO tenantVo)throws java.rmi.RemoteException, StestException;

    public AccpTcaseMappingListVO getTcaseMappingForAccTest(TenantVO tenantVO,AcceptanceTestQueryVO testQueryVO)throws java.rmi.RemoteException;

    public ALMStatusVO saveTcaseMappingForAccTest(TenantVO vo,TestCaseCopyParamsVO paraVo) throws java.rmi.RemoteException, StestException;
    
    /**
     * Mixes String project and release ids with Long mapping and acceptance test ids.
     */
    public ALMStatusVO unlinkTcaseMappingForAccTest(TenantVO vo, Long mappingId,String projId, String releaseId, Long acceptanceTestId)throws java.rmi.RemoteException, StestException;
    
    public ALMStatusVO saveDependency(DependencyQueryVO queryVO, TenantVO tenantVO)throws java.rmi.RemoteException,StestException;
    
    public ALMStatusVO deleteDependencies(TenantVO tenantVO, DependencyQueryVO queryVO)throws java.rmi.RemoteException,StestException;
    
    public DependencyVO getDependencyDetails(TenantVO tenantVO, DependencyQueryVO queryVO)throws java.rmi.RemoteException,StestException;
    
    public DependencyListVO getDependencyData(TenantVO tenantVO, DependencyQueryVO dependencyQueryVO)throws java.rmi.RemoteException, StestException;
    
    public DependencyMasterDataVO getDependencyMasterData(TenantVO tenantVO, DependencyQueryVO dependencyQueryVO)throws java.rmi.RemoteException, StestException;
    
    public ALMStatusVO  linkBacklogToDependency(DependencyToLinkedBacklogVO dependencyLinkVO,TenantVO tenantVO)throws java.rmi.RemoteException, StestException;
    
    public ALMStatusVO  unlinkBacklogFromDependency(DependencyToLinkedBacklogVO dependencyLinkVO,TenantVO tenantVO)throws java.rmi.RemoteException, StestException;
    
    /**
     * Returns a raw Collection, with the TenantVO passed last.
     */
    public Collection loadCommentsHistory(BacklogQueryVO queryVo, TenantVO vo)throws java.rmi.RemoteException;

}
