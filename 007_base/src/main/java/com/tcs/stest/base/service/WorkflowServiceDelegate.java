/*
 * Lets code that already holds an open Hibernate session run the workflow handlers directly,
 * bypassing the session bean and its own session handling. Each call builds a new
 * WorkflowServiceBeanImpl, invokes the matching handle method with the caller's session, and
 * leaves flushing, closing and transaction control to the caller.
 */
package com.tcs.stest.base.service;

import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.BusinessKeyVO;
import com.tcs.stest.base.vo.EntityWorkflowDetailsQueryVO;
import com.tcs.stest.base.vo.EntityWorkflowDetailsVO;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.WorkflowVO;

import java.util.List;

import org.hibernate.Session;

public abstract class WorkflowServiceDelegate {
	private static WorkflowServiceBeanImpl getWorkflowService() {
            // A fresh instance per call means no state carries over between calls, and no
            // SessionContext is given to it here.
            WorkflowServiceBeanImpl workflowService = new WorkflowServiceBeanImpl();
		return workflowService;
	}

	public static StatusVO initiateWorkflow(Session session,
			TenantVO tenantVO, WorkflowVO workflowVO) throws StestException {
		WorkflowServiceBeanImpl workflowService = getWorkflowService();
		try {
			return workflowService.handleInitiateWorkflow(session,tenantVO, workflowVO);
		} catch (StestException se) {
			// Rethrown as is so business failures keep their type; the Exception branch below
			// would otherwise wrap them.
			throw se;
		} catch (Exception rex) {
			throw new StestSystemException(rex);
		}
	}

	public static StatusVO routeWorkflow(Session session, TenantVO tenantVO, WorkflowVO workflowVO)
	 throws StestException {
		WorkflowServiceBeanImpl workflowService = getWorkflowService();
		try {
			return workflowService.handleRouteWorkflow(session, tenantVO, workflowVO);
		} catch (StestException se) {
			throw se;
		} catch (Exception rex) {
			throw new StestSystemException(rex);
		}
	}
	
	public static EntityWorkflowDetailsVO getEntityWorkflowDetails(Session session,
			TenantVO tenantVO, EntityWorkflowDetailsQueryVO queryVO) {
		WorkflowServiceBeanImpl workflowService = getWorkflowService();
		try {
			return workflowService.handleGetEntityWorkflowDetails(session, tenantVO,
					queryVO);
		} catch (Exception rex) {
			// With no StestException branch, every checked or runtime failure from the handler
			// reaches the caller as a StestSystemException.
			throw new StestSystemException(rex);
		}
	}
	
	public static List getWorkflowHistory(Session session,
			TenantVO tenantVO, BusinessKeyVO businessKeyVO) {
		WorkflowServiceBeanImpl workflowService = getWorkflowService();
		try {
			return workflowService.handleGetWorkflowHistory(session, tenantVO,businessKeyVO);
		} catch (Exception rex) {
			throw new StestSystemException(rex);
		}
	}
         

}
