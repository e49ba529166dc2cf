/*
 * Wraps each workflow operation in a tenant-scoped Hibernate session. A public method opens the
 * session with getSession, calls its abstract handle counterpart with it, and closes it in finally
 * through closeSession. The container-supplied ctx is the shared state: closeSession reads its
 * rollback-only flag to decide whether to flush, so ctx must be set before any business call.
 * Methods that declare StestException mark the transaction rollback-only before rethrowing it,
 * while every other Throwable is wrapped in a LoggableEJBException that carries the method name
 * and the original as cause.
 */
package com.tcs.workflow.service;

import com.tcs.stest.base.HibernateUtils;
import com.tcs.stest.base.util.LoggableEJBException;
import com.tcs.stest.base.util.StestException;
import com.tcs.workflow.vo.TenantVO;
import com.tcs.workflow.vo.BusinessKeyVO;
import com.tcs.workflow.vo.InstanceHistoryVO;
import com.tcs.workflow.vo.WorkflowStatusVO;
import com.tcs.workflow.vo.WorkflowTransactionVO;
import com.tcs.workflow.vo.WorklistSearchVO;

import java.util.Collection;
import java.util.Date;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.NamingException;

import org.hibernate.HibernateException;
import org.hibernate.Session;

/**
 * Template for every operation of the workflow engine: open a tenant session, run the abstract
 * handle method, then flush if not rollback-only, and always close.
 */
public abstract class WorkflowServiceBean implements SessionBean {

	/**
	 * Set only by setSessionContext; it is null until the container calls that, and closeSession
	 * dereferences it whenever a session was opened.
	 */
	protected javax.ejb.SessionContext ctx = null;

	/**
	 * Subclasses implement each handle method against the open session; the public wrapper owns
	 * that session and closes it after the handle method returns or throws.
	 */
	protected abstract WorkflowStatusVO handleInitiateWorkflow(Session session,
			WorkflowTransactionVO workflowTransactionVO, Date initiationDate) throws StestException;

	public WorkflowStatusVO initiateWorkflow(TenantVO tenantVO, WorkflowTransactionVO workflowTransactionVO,
			Date initiationDate) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// The result is computed before finally runs, so closeSession flushes only after the
			// handle method has made all its changes.
			return handleInitiateWorkflow(session, workflowTransactionVO, initiationDate);
		} catch (StestException e) {
			// Marking rollback-only makes closeSession skip the flush, so the changes of a failed
			// business call are not sent to the database.
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			// Any other failure, including a runtime exception from Hibernate, is wrapped here.
			// Rollback-only is not set in this branch, so closeSession still flushes unless the
			// context was already marked.
			throw new LoggableEJBException("WorkflowServiceBean.initiateWorkflow ", new Exception(th.toString(), th));
		} finally {
			// Runs on success and on every failure; when getSession itself threw, session is still
			// null and closeSession does nothing.
			closeSession(session);
		}
	}

	protected abstract WorkflowStatusVO handleRouteWorkflow(Session session,
			WorkflowTransactionVO workflowTransactionVO) throws StestException;

	public WorkflowStatusVO routeWorkflow(TenantVO tenantVO, WorkflowTransactionVO workflowTransactionVO)
			throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleRouteWorkflow(session, workflowTransactionVO);
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException("WorkflowServiceBean.routeWorkflow ", new Exception(th.toString(), th));
		} finally {
			closeSession(session);
		}
	}

	protected abstract boolean handleClaimWorkItem(Session session, Long workflowTxnId, String toUserId,
			boolean isAdmin);

	/**
	 * Declares no checked exception, so a StestException from getSession (missing tenant schema)
	 * reaches the Throwable branch and is wrapped rather than rethrown; the same holds for
	 * getWorklist, getUserRoleWorklist, getInstanceHistory and terminateWorkflow.
	 */
	public boolean claimWorkItem(TenantVO tenantVO, Long workflowTxnId, String toUserId, boolean isAdmin) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleClaimWorkItem(session, workflowTxnId, toUserId, isAdmin);
		} catch (Throwable th) {
			throw new LoggableEJBException("WorkflowServiceBean.claimWorkItem ", new Exception(th.toString(), th));
		} finally {
			closeSession(session);
		}
	}

	protected abstract Collection handleGetWorklist(Session session, WorklistSearchVO worklistSearchVO);

	public Collection getWorklist(TenantVO tenantVO, WorklistSearchVO worklistSearchVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetWorklist(session, worklistSearchVO);
		} catch (Throwable th) {
			throw new LoggableEJBException("WorkflowServiceBean.getWorklist ", new Exception(th.toString(), th));
		} finally {
			closeSession(session);
		}
	}

	protected abstract Collection handleGetUserRoleWorklist(Session session, WorklistSearchVO worklistSearchVO);

	public Collection getUserRoleWorklist(TenantVO tenantVO, WorklistSearchVO worklistSearchVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetUserRoleWorklist(session, worklistSearchVO);
		} catch (Throwable th) {
			throw new LoggableEJBException("WorkflowServiceBean.getUserRoleWorklist ",
					new Exception(th.toString(), th));
		} finally {
			closeSession(session);
		}
	}

	protected abstract InstanceHistoryVO handleGetInstanceHistory(Session session, Long workflowTxnId,
			BusinessKeyVO businessKeyVO);

	public InstanceHistoryVO getInstanceHistory(TenantVO tenantVO, Long workflowTxnId, BusinessKeyVO businessKeyVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetInstanceHistory(session, workflowTxnId, businessKeyVO);
		} catch (Throwable th) {
			throw new LoggableEJBException("WorkflowServiceBean.getInstanceHistory ",
					new Exception(th.toString(), th));
		} finally {
			closeSession(session);
		}
	}

	protected abstract boolean handleReleaseWorkItem(Session session, Long workflowTxnId, String toUserId)
			throws StestException;

	public boolean releaseWorkItem(TenantVO tenantVO, Long workflowTxnId, String toUserId) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleReleaseWorkItem(session, workflowTxnId, toUserId);
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException("WorkflowServiceBean.releaseWorkItem ", new Exception(th.toString(), th));
		} finally {
			closeSession(session);
		}
	}

	protected abstract boolean handleDelegateWorkItem(Session session, Long workflowTxnId, String toUserId,
			String comments, boolean delegation) throws StestException;

	/**
	 * Hands the pending item to toUserId: delegation by its holder when delegation is true, else a
	 * reassignment.
	 */
	public boolean delegateWorkItem(TenantVO tenantVO, Long workflowTxnId, String toUserId, String comments,
			boolean delegation) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleDelegateWorkItem(session, workflowTxnId, toUserId, comments, delegation);
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException("WorkflowServiceBean.delegateWorkItem ", new Exception(th.toString(), th));
		} finally {
			closeSession(session);
		}
	}

	protected abstract boolean handleValidateTransaction(Session session, Long transactionId)
			throws StestException;

	public boolean validateTransaction(TenantVO tenantVO, Long transactionId) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleValidateTransaction(session, transactionId);
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException("WorkflowServiceBean.validateTransaction ",
					new Exception(th.toString(), th));
		} finally {
			closeSession(session);
		}
	}

	protected abstract void handleLoadHibernateConfiguration(Session session) throws StestException;

	/**
	 * Opening the session is part of the check: a missing schema fails in getSession before the
	 * handle method runs.
	 */
	public void loadHibernateConfiguration(TenantVO tenantVO) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			handleLoadHibernateConfiguration(session);
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException("WorkflowServiceBean.loadHibernateConfiguration ",
					new Exception(th.toString(), th));
		} finally {
			closeSession(session);
		}
	}

	protected abstract boolean handleTerminateWorkflow(Session session, Long workflowTransactionId, String userId,
			String comments);

	public boolean terminateWorkflow(TenantVO tenantVO, Long workflowTransactionId, String userId, String comments) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleTerminateWorkflow(session, workflowTransactionId, userId, comments);
		} catch (Throwable th) {
			throw new LoggableEJBException("WorkflowServiceBean.terminateWorkflow ", new Exception(th.toString(), th));
		} finally {
			closeSession(session);
		}
	}

	/**
	 * The lifecycle callbacks are empty; apart from ctx, the bean keeps no fields between calls.
	 */
	public void ejbCreate() throws javax.ejb.CreateException {
	}

	public void ejbPostCreate() throws javax.ejb.CreateException {
	}

	/**
	 * The container calls this before any business method, which is what keeps ctx non-null in
	 * closeSession.
	 */
	public void setSessionContext(SessionContext ctx) {
		this.ctx = ctx;
	}

	private Session getSession(TenantVO tenantVO) throws HibernateException, NamingException, StestException {
		// A null tenant or null schema fails at once with TENANT_SCHEMA_NOT_SET, before any
		// session is opened.
		if (tenantVO == null || tenantVO.getSchema() == null)
			throw new StestException("TENANT_SCHEMA_NOT_SET");
		// tenantIdentifier binds the new session to the tenant's schema through Hibernate
		// multi-tenancy, so every query of the handle method runs against that schema; openSession
		// gives each call its own session.
		return HibernateUtils.getSessionFactory().withOptions().tenantIdentifier(tenantVO.getSchema()).openSession();
	}

	private void closeSession(Session session) {
		if (session != null) {
			try {
				// Flushing is skipped once the transaction is rollback-only, so pending entity
				// changes of a failed call are discarded with the session.
				if (!ctx.getRollbackOnly()) {
					session.flush();
				}
			} finally {
				// close runs even when flush throws, so the session is always released; a flush
				// exception then propagates out of the caller's finally block.
				session.close();
			}
		}
	}

	public void ejbRemove() {
	}

	public void ejbPassivate() {
	}

	public void ejbActivate() {
	}
}
