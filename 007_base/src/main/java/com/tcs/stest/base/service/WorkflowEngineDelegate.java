package com.tcs.stest.base.service;

import com.tcs.stest.base.ServiceLocator;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.StestUtilities;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.workflow.vo.BusinessKeyVO;
import com.tcs.workflow.vo.InstanceHistoryVO;
import com.tcs.workflow.vo.WorkflowStatusVO;
import com.tcs.workflow.vo.WorkflowTransactionVO;
import com.tcs.workflow.vo.WorklistSearchVO;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;

/**
 * The class provides methods for executing operations that require remote
 * method calls to the workflow engine session bean.
 * 
 */
public abstract class WorkflowEngineDelegate {

	/**
	 * Looks up the workflow service afresh on every call; nothing is cached in this class.
	 */
	private static com.tcs.workflow.service.WorkflowService getWorkflowEngine() {
		return ServiceLocator.instance().getWorkflowService(); 
	}

	/**
	 * Method to create workflow approval process instance for a business key
	 * passed from the user in the workflow approval process the instance is
	 * initiated for also has to be provided
	 * 
	 * @param workflowTransactionVO
	 * @param initiationDate
	 * @return
	 * @throws StestSystemException
	 */
	public static WorkflowStatusVO initiateWorkflow(TenantVO tenantVO,
			final WorkflowTransactionVO workflowTransactionVO,
			final Date initiationDate) throws StestException {
		com.tcs.workflow.service.WorkflowService workflowEngine = getWorkflowEngine();
		try {
			// The caller's tenant must be converted to the workflow engine's own TenantVO type,
			// because the engine does not accept this module's TenantVO.
			com.tcs.workflow.vo.TenantVO wfTenantVO = StestUtilities.convertToWorkflowTenantVO(tenantVO);
			return workflowEngine.initiateWorkflow(wfTenantVO,
					workflowTransactionVO, initiationDate);
		} catch (RemoteException rex) {
			// StestSystemException needs no throws clause here (see claimWorkItem), so callers see
			// a remote failure as an unchecked exception that keeps the RemoteException as its
			// cause.
			throw new StestSystemException(rex);
		}
	}

	/**
	 * Method to route workflow from current node to a next node
	 * 
	 * @param workflowTransactionVO
	 * @return
	 * @throws StestSystemException
	 */
	public static WorkflowStatusVO routeWorkflow(TenantVO tenantVO,
			final WorkflowTransactionVO workflowTransactionVO)
			throws StestException {
		com.tcs.workflow.service.WorkflowService workflowEngine = getWorkflowEngine();
		try {
			com.tcs.workflow.vo.TenantVO wfTenantVO = StestUtilities.convertToWorkflowTenantVO(tenantVO);
			return workflowEngine.routeWorkflow(wfTenantVO, workflowTransactionVO);
		} catch (RemoteException rex) {
			throw new StestSystemException(rex);
		}
	}

	/**
	 * Method to claim the work item
	 * 
	 * @param workflowTxnId
	 * @param toUserId
	 * @param isAdmin
	 * @return
	 * @throws StestSystemException
	 */
	public static boolean claimWorkItem(TenantVO tenantVO, final Long workflowTxnId,
			final String toUserId, final boolean isAdmin) {
		// This method declares no checked exceptions, yet it throws StestSystemException. That
		// compiles only because StestSystemException is unchecked.
		com.tcs.workflow.service.WorkflowService workflowEngine = getWorkflowEngine();
		try {
			com.tcs.workflow.vo.TenantVO wfTenantVO = StestUtilities.convertToWorkflowTenantVO(tenantVO);
			return workflowEngine.claimWorkItem(wfTenantVO, workflowTxnId, toUserId,
					isAdmin);
		} catch (RemoteException rex) {
			throw new StestSystemException(rex);
		}
	}

	/**
	 * Method to retrieve worklist for a user id
	 * 
	 * @param worklistSearchVO
	 *            The object containing user id and other search parameters
	 * @return The collection of WorklistVO objects matching the specified
	 *         search criteria.
	 * @throws StestSystemException
	 */
	public static Collection getWorklist(TenantVO tenantVO,
			final WorklistSearchVO worklistSearchVO) {
		// Obtain reference to the Workflow Engine WorkflowService and call the
		// getWorklist() method.
		com.tcs.workflow.service.WorkflowService workflowEngine = getWorkflowEngine();
		try {
			// The returned Collection has no type parameter. The javadoc says it holds WorklistVO
			// objects, but the compiler does not check this.
			com.tcs.workflow.vo.TenantVO wfTenantVO = StestUtilities.convertToWorkflowTenantVO(tenantVO);
			return workflowEngine.getWorklist(wfTenantVO, worklistSearchVO);
		} catch (RemoteException rex) {
			throw new StestSystemException(rex);
		}
	}

	/**
	 * Method to retrieve worklist for a particular role
	 * 
	 * @param worklistSearchVO
	 * @return
	 * @throws StestSystemException
	 */

	public static Collection getUserRoleWorklist(TenantVO tenantVO,
			final WorklistSearchVO worklistSearchVO) {
		// Obtain reference to the Workflow Engine WorkflowService and call the
		// getUserRoleWorklist() method.
		com.tcs.workflow.service.WorkflowService workflowEngine = getWorkflowEngine();
		try {
			com.tcs.workflow.vo.TenantVO wfTenantVO = StestUtilities.convertToWorkflowTenantVO(tenantVO);
			return workflowEngine.getUserRoleWorklist(wfTenantVO,
					worklistSearchVO);
		} catch (RemoteException rex) {
			throw new StestSystemException(rex);
		}
	}

	/**
	 * Method to retrieve instance history for a particular instance record
	 * 
	 * @param tenantVO
	 * @param workflowTxnId
	 * @param businesskeyVO
	 * @return
	 * @throws StestSystemException
	 */
	public static InstanceHistoryVO getInstanceHistory(TenantVO tenantVO,
			final Long workflowTxnId, final BusinessKeyVO businesskeyVO) {
		com.tcs.workflow.service.WorkflowService workflowEngine = getWorkflowEngine();
		try {
			com.tcs.workflow.vo.TenantVO wfTenantVO = StestUtilities.convertToWorkflowTenantVO(tenantVO);
			return workflowEngine.getInstanceHistory(wfTenantVO, workflowTxnId,
					businesskeyVO);
		} catch (RemoteException rex) {
			throw new StestSystemException(rex);
		}
	}

	/**
	 * Method to release the work item
	 * 
	 * @param workflowTxnId
	 * @param toUserId
	 * @return
	 */
	public static boolean releaseWorkItem(TenantVO tenantVO,
			final Long workflowTxnId, final String toUserId)
			throws StestException {
		com.tcs.workflow.service.WorkflowService workflowEngine = getWorkflowEngine();
		try {
			com.tcs.workflow.vo.TenantVO wfTenantVO = StestUtilities.convertToWorkflowTenantVO(tenantVO);
			return workflowEngine.releaseWorkItem(wfTenantVO, workflowTxnId, toUserId);
		} catch (RemoteException rex) {
			throw new StestSystemException(rex);
		}
	}

	/***
	 * 
	 * @param workflowTxnId
	 * @param fromUserId
	 * @param toUserId
	 * @return
	 */
	public static boolean delegateWorkItem(TenantVO tenantVO,
			final Long workflowTxnId, final String fromUserId,
			final String toUserId, final boolean isFromUserSupervisor)
			throws StestException {
		com.tcs.workflow.service.WorkflowService workflowEngine = getWorkflowEngine();
		try {
			// Every method here repeats the tenant conversion on each call, so no converted tenant
			// is carried from one call to the next.
			com.tcs.workflow.vo.TenantVO wfTenantVO = StestUtilities.convertToWorkflowTenantVO(tenantVO);
			return workflowEngine.delegateWorkItem(wfTenantVO, workflowTxnId, fromUserId,
					toUserId, isFromUserSupervisor);
		} catch (Exception rex) {
			// Unlike the other methods, this catch takes any Exception, including failures from
			// the tenant conversion. Each one is wrapped in StestSystemException, so this method
			// exposes only that one exception type.
			throw new StestSystemException(rex);
		}
	}

	/**
	 * Method to validate transaction. Gives information about pending targets
	 * for the transaction
	 * 
	 * @param workflowTxnId
	 * @throws StestException
	 * @throws StestSystemException
	 */
	public static boolean validateTransaction(TenantVO tenantVO,
			final Long workflowTxnId) throws StestException {
		com.tcs.workflow.service.WorkflowService workflowEngine = getWorkflowEngine();
		try {
			com.tcs.workflow.vo.TenantVO wfTenantVO = StestUtilities.convertToWorkflowTenantVO(tenantVO);
			return workflowEngine.validateTransaction(wfTenantVO, workflowTxnId);
		} catch (RemoteException rex) {
			throw new StestSystemException(rex);
		}
	}
	
	/**
	 * Load workflow engine hibernate configuration
	 * @throws StestException
	 */
	public static void loadWorkflowHibenateConf(TenantVO tenantVO)
	throws StestException {
		com.tcs.workflow.service.WorkflowService workflowEngine = getWorkflowEngine();
		try {
			com.tcs.workflow.vo.TenantVO wfTenantVO = StestUtilities.convertToWorkflowTenantVO(tenantVO);
			workflowEngine.loadHibernateConfiguration(wfTenantVO);
		} catch (RemoteException rex) {
			throw new StestSystemException(rex);
		}
	}

    
        /**
         * The public name says "WorkItem", but the engine method called is terminateWorkflow.
         */
        public static boolean terminateWorkItem(TenantVO tenantVO,final Long workflowTransactionId,final java.lang.String userId,final String comments){
            
            com.tcs.workflow.service.WorkflowService workflowEngine = getWorkflowEngine();
		try {
			com.tcs.workflow.vo.TenantVO wfTenantVO = StestUtilities.convertToWorkflowTenantVO(tenantVO);
			return workflowEngine.terminateWorkflow(wfTenantVO,workflowTransactionId,userId,comments);
		} catch (RemoteException rex) {
			throw new StestSystemException(rex);
		}
        
        }
}
