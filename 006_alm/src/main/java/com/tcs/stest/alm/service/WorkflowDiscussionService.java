/*
 * Local business interface for workflow discussions: starting one, listing its participants and
 * topics, acting on discussion items, reading item action history, document status and progress,
 * clearing alerts and closing a discussion. Every method takes a TenantVO as its first argument
 * and declares java.rmi.RemoteException. All but two also declare StestException:
 * getWorkflowDiscussionsByUserIdandProjectId and getWorkflowDiscItemActionHistory do not. In
 * getWorkflowDiscussionsByUserIdandProjectId, projectId is a primitive long and so can never be
 * null, while userId and fetchWorkflows are boxed and may be.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.vo.workflowDiscussion.WorkflowDiscussionVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.alm.vo.workflowDiscussion.WorkflowDiscussionQueryVO;

import java.util.Collection;

/**
 * Extends EJBLocalObject, so callers reach it through a local home in the same application rather
 * than through a remote reference.
 */
public interface WorkflowDiscussionService extends javax.ejb.EJBLocalObject {

    /**
     * @param tenantVO
     * @param workflowDiscussionVO
     *
     */
    public com.tcs.stest.alm.vo.ALMStatusVO initiateWorkflowDiscussion(TenantVO tenantVO, com.tcs.stest.alm.vo.workflowDiscussion.WorkflowDiscussionVO workflowDiscussionVO) throws java.rmi.RemoteException, StestException;

    /**
     * @param tenantVO
     * @param projectId, currentUserId, workflowDiscussionVO
     * @return
     *
     */
    public java.util.Collection loadWorkflowDiscussionParticipants(TenantVO tenantVO,Long projectId,Long currentUserId,WorkflowDiscussionVO workflowDiscussionVO) throws java.rmi.RemoteException, StestException;

    /**
     *
     * @param userId, projectId
     * @return WorkflowDiscussionVOs
     *
     */
    public Collection getWorkflowDiscussionsByUserIdandProjectId(TenantVO tenantVO, Long userId, long projectId,Boolean fetchWorkflows) throws java.rmi.RemoteException;

    /**
     *
     * @param tenantVO
     * @param entityId
     *
     */

    public com.tcs.stest.alm.vo.ALMStatusVO checkIfDiscussionExistsByEntityId(TenantVO tenantVO, String entityId) throws java.rmi.RemoteException,StestException;

    /**
     * @param tenantVO
     * @param workflowDiscItemActionVO
     *
     */
    public com.tcs.stest.alm.vo.ALMStatusVO performWorkflowDiscItemAction(TenantVO tenantVO, com.tcs.stest.alm.vo.workflowDiscussion.WorkflowDiscItemActionVO workflowDiscItemActionVO) throws java.rmi.RemoteException, StestException;

    /**
     * @param tenantVO
     * @param workflowDiscSearchVO
     * @param reportSearchVO
     *
     * @return RequirementSetDocumentVO
     *
     */
    public com.tcs.stest.alm.vo.req.RequirementSetDocumentVO getReqWorkflowDiscDocumentView (TenantVO tenantVO, com.tcs.stest.alm.vo.workflowDiscussion.WorkflowDiscussionVO workflowDiscSearchVO,com.tcs.stest.alm.vo.req.RequirementQueryVO reportSearchVO) throws java.rmi.RemoteException, StestException;

    /**
     * @param tenantVO
     * @param workflowDiscussionSearchVO
     * @return
     *
     */
    public WorkflowDiscussionQueryVO getWorkflowDiscussionTopics(TenantVO tenantVO, com.tcs.stest.alm.vo.workflowDiscussion.WorkflowDiscussionQueryVO workflowDiscussionSearchVO) throws java.rmi.RemoteException, StestException;

    /**Api to get the workflowDiscItemActionHistory it will be based on discussion item Id and entityId
     *
     * @param tenantVO
     * @param entityId
     * @param discussionItemId
     * @return
     *
     */
    public java.util.Collection getWorkflowDiscItemActionHistory(TenantVO tenantVO, String entityId, Long discussionItemId,Long userId) throws java.rmi.RemoteException;


    /**
     * Takes the same discussion item id and user id as getWorkflowDiscItemActionHistory but no
     * entity id. It returns an ALMStatusVO and declares StestException, which the history lookup
     * does not.
     */
    public com.tcs.stest.alm.vo.ALMStatusVO clearAlertsInDocView(TenantVO tenantVO, Long discussionItemId,Long userId) throws java.rmi.RemoteException,StestException;

    /**
     * @param tenantVO
     * @param discussionId
     * @param reqFolderCrudVO
     *
     */
    public com.tcs.stest.alm.vo.ALMStatusVO closeDiscussion(TenantVO tenantVO, Long discussionId, com.tcs.stest.alm.vo.req.ReqFolderCrudVO reqFolderCrudVO) throws java.rmi.RemoteException, StestException;

    /**
     * @param tenantVO
     * @param entityId
     * @return
     *
     */
    public Object getWorkflowDiscussionDocumentStatus(TenantVO tenantVO, String entityId) throws java.rmi.RemoteException, StestException;

    /**
     * @param tenantVO
     * @param workflowDiscussionSearchVO
     * @return
     *
     */
    public Collection getWorkflowDiscussionProgress(TenantVO tenantVO,
            com.tcs.stest.alm.vo.workflowDiscussion.WorkflowDiscussionQueryVO workflowDiscussionSearchVO) throws java.rmi.RemoteException, StestException;
    
    
     /**
      * Returns a single DomainValueVO rather than a collection. It is chosen from the fields of
      * the discussionSearchVO passed in, which has the same WorkflowDiscussionVO type that
      * initiateWorkflowDiscussion takes.
      */
     public DomainValueVO getDiscussionStatus(TenantVO tenantVO,com.tcs.stest.alm.vo.workflowDiscussion.WorkflowDiscussionVO discussionSearchVO) throws java.rmi.RemoteException, StestException;


}
