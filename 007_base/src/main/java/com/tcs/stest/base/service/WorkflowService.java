/*
 * Declares the local business view of the workflow session bean: each operation takes the caller's
 * TenantVO first, and the bean implementation opens a Hibernate session on that tenant's schema
 * before doing the work. The routing and claiming operations also declare StestException for
 * business failures, while the query and mail methods declare only RemoteException.
 */
package com.tcs.stest.base.service;

import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.vo.BusinessKeyVO;
import com.tcs.stest.base.vo.EntityWorkflowDetailsQueryVO;
import com.tcs.stest.base.vo.EntityWorkflowDetailsVO;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.WorkflowParamsVO;
import com.tcs.stest.base.vo.WorkflowVO;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

import javax.ejb.EJBLocalObject;

/**
 * Extends EJBLocalObject, so callers obtain it from WorkflowServiceHome.create() inside the same
 * JVM, yet each method still declares RemoteException and callers must handle it.
 */
public interface WorkflowService extends EJBLocalObject {
	public StatusVO initiateWorkflow(
			TenantVO tenantVO,
			WorkflowVO workflowVO)
			throws RemoteException, StestException;

	public StatusVO routeWorkflow(TenantVO tenantVO,
			WorkflowVO workflowVO) throws RemoteException,
			StestException;
	
	public EntityWorkflowDetailsVO getEntityWorkflowDetails (TenantVO tenantVO, EntityWorkflowDetailsQueryVO queryVO) throws RemoteException;

	/**
	 * Every filter argument is passed unchanged to the bean's handler, which does not receive the
	 * TenantVO; the tenant only selects the session schema.
	 */
	public List getUsersInNextStepRoles (TenantVO tenantVO, Long routingDefnId, String entityTypeDomainId, Long projectId, String entityId, Long teamId) throws RemoteException;
	
	/**
	 * Returns the workflow history details for a given business key.
	 * @param tenantVO
	 * @param businessKeyVO
	 * @return WorkflowHistoryDetailsVO list
	 * @throws java.rmi.RemoteException
	 */
	public List getWorkflowHistory(TenantVO tenantVO, BusinessKeyVO businessKeyVO)throws RemoteException;
	
	/**
	 * Returns the worklist items for a user. These could be
	 * Workpools, Pending approval, rejection items
	 * @param userId
	 * @param getOnlyCount
	 * @return
	 * @throws java.rmi.RemoteException
	 */
	public Collection getUserAndRoleWorklist(TenantVO tenantVO, String projectId,
			String userId, String entityId, String entityType,
			boolean getOnlyCount, boolean getOnlyCountBetweenTimeIntervals
			, Timestamp lastTriggeredTime, Timestamp currentTriggeredTime, boolean isTeamWorkspace, Long teamId)
			throws RemoteException;
	
	/**
	 * Claim and release take their work-item details in one WorkflowParamsVO and report the
	 * outcome in a StatusVO rather than a boolean.
	 */
	public StatusVO claimWorkItem(TenantVO tenantVO, WorkflowParamsVO workflowParams) throws RemoteException, StestException;
	
	public StatusVO releaseWorkItem(TenantVO tenantVO, WorkflowParamsVO workflowParams) throws RemoteException, StestException;
	
	/**
	 * Takes only the tenant; the bean's handler gets just the tenant-bound session, and any
	 * failure reaches the caller wrapped as a LoggableEJBException.
	 */
	public void mailScheduler(TenantVO tenantVO) throws RemoteException;
	
}
