/*
 * Declares the local EJB view of the workflow engine, which callers obtain through the create
 * method of WorkflowServiceHome. Every call takes a TenantVO first, and requests and answers
 * travel as the value objects of com.tcs.workflow.vo. A WorkflowTransactionVO goes in to start or
 * route an instance, and a WorkflowStatusVO comes back. Single work items are addressed by a Long
 * workflow transaction id.
 */
package com.tcs.workflow.service;

import com.tcs.stest.base.util.StestException;
import com.tcs.workflow.vo.TenantVO;
import com.tcs.workflow.vo.BusinessKeyVO;
import com.tcs.workflow.vo.InstanceHistoryVO;
import com.tcs.workflow.vo.WorkflowStatusVO;
import com.tcs.workflow.vo.WorkflowTransactionVO;
import com.tcs.workflow.vo.WorklistSearchVO;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;

import javax.ejb.EJBLocalObject;

/**
 * The workflow engine: instances of routing definitions, their work items and history.
 */
public interface WorkflowService extends EJBLocalObject {

	/**
	 * The initiation date is passed as a separate argument rather than inside the
	 * WorkflowTransactionVO.
	 */
	public WorkflowStatusVO initiateWorkflow(TenantVO tenantVO, WorkflowTransactionVO workflowTransactionVO,
			Date initiationDate) throws RemoteException, StestException;

	public WorkflowStatusVO routeWorkflow(TenantVO tenantVO, WorkflowTransactionVO workflowTransactionVO)
			throws RemoteException, StestException;

	/**
	 * The boolean result reports whether the claim took effect, and the isAdmin flag comes from
	 * the caller.
	 */
	public boolean claimWorkItem(TenantVO tenantVO, Long workflowTxnId, String toUserId, boolean isAdmin)
			throws RemoteException;

	public Collection getWorklist(TenantVO tenantVO, WorklistSearchVO worklistSearchVO) throws RemoteException;

	public Collection getUserRoleWorklist(TenantVO tenantVO, WorklistSearchVO worklistSearchVO)
			throws RemoteException;

	/**
	 * An instance can be named by transaction id, by business key, or by both.
	 */
	public InstanceHistoryVO getInstanceHistory(TenantVO tenantVO, Long workflowTxnId, BusinessKeyVO businessKeyVO)
			throws RemoteException;

	public boolean releaseWorkItem(TenantVO tenantVO, Long workflowTxnId, String toUserId)
			throws RemoteException, StestException;

	public boolean delegateWorkItem(TenantVO tenantVO, Long workflowTxnId, String fromUserId, String toUserId,
			boolean isFromUserSupervisor) throws RemoteException, StestException;

	public boolean validateTransaction(TenantVO tenantVO, Long workflowTxnId) throws RemoteException, StestException;

	public void loadHibernateConfiguration(TenantVO tenantVO) throws RemoteException, StestException;

	public boolean terminateWorkflow(TenantVO tenantVO, Long workflowTransactionId, String userId, String comments)
			throws RemoteException;
}
