/*
 * Implements the workflow session bean as a template: every public operation opens a Hibernate
 * session bound to the tenant's schema, hands it to an abstract handle method a subclass supplies,
 * then flushes and closes it. A StestException from a write operation (initiate, route, claim,
 * release) marks the container transaction rollback-only and is rethrown, while any other
 * Throwable is wrapped in a LoggableEJBException. The finally block skips the flush whenever the
 * transaction is rollback-only, so pending changes of a failed call are not written, and it closes
 * the session even if the flush throws. The session factory is cached in a static field shared by
 * all bean instances.
 */
package com.tcs.stest.base.service;

import com.tcs.stest.base.HibernateUtils;
import com.tcs.stest.base.util.LoggableEJBException;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.vo.BusinessKeyVO;
import com.tcs.stest.base.vo.EntityWorkflowDetailsQueryVO;
import com.tcs.stest.base.vo.EntityWorkflowDetailsVO;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.WorkflowParamsVO;
import com.tcs.stest.base.vo.WorkflowVO;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.NamingException;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

public abstract class WorkflowServiceBean implements SessionBean {

	/**
	 * The session this hook receives is flushed and closed by initiateWorkflow after it returns,
	 * so the hook does not own it.
	 */
	protected abstract StatusVO handleInitiateWorkflow(Session session,
			TenantVO tenantVO, WorkflowVO workflowVO) throws StestException;

	public StatusVO initiateWorkflow(TenantVO tenantVO, WorkflowVO workflowVO)
	throws StestException {
		// Stays null until getSession succeeds, which lets the finally block tell whether there is
		// anything to flush or close.
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleInitiateWorkflow(session, tenantVO, workflowVO);
		} catch (StestException e) {
			// Marking rollback-only both tells the container to undo the transaction and makes the
			// finally block skip the flush. Example: a tenantVO with a null schema makes
			// getSession throw TENANT_SCHEMA_NOT_SET, which lands here, marks the rollback and is
			// rethrown; session is still null, so the finally block does nothing.
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			// Runtime errors and checked failures such as NamingException are wrapped with the
			// method name and original message, so the caller sees one EJB exception type; the
			// rollback flag is not set on this path.
			throw new LoggableEJBException("WorkflowServiceBean.initiateWorkflow ",
					new java.lang.Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					try {
						// Flushing only while the transaction is still good keeps changes from a
						// failed handler out of the database; the nested finally closes the
						// session even when the flush throws.
						if (!ctx.getRollbackOnly()) {
							session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					throw he;
				}
			}
		}
	}

	protected abstract StatusVO handleRouteWorkflow(Session session,
			TenantVO tenantVO, WorkflowVO workflowVO) throws StestException;

	/**
	 * Same session lifecycle and exception handling as initiateWorkflow; only the handler differs.
	 */
	public StatusVO routeWorkflow(TenantVO tenantVO, WorkflowVO workflowVO)
	throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleRouteWorkflow(session, tenantVO, workflowVO);
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException("WorkflowServiceBean.routeWorkflow ",
					new java.lang.Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()) {
							session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					throw he;
				}
			}
		}
	}

	protected abstract EntityWorkflowDetailsVO handleGetEntityWorkflowDetails(Session session,
			TenantVO tenantVO, EntityWorkflowDetailsQueryVO queryVO);

	public EntityWorkflowDetailsVO getEntityWorkflowDetails(TenantVO tenantVO,
			EntityWorkflowDetailsQueryVO queryVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetEntityWorkflowDetails(session, tenantVO, queryVO);
		} catch (Throwable th) {
			throw new LoggableEJBException("WorkflowServiceBean.getEntityWorkflowDetails ",
					new java.lang.Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					try {
						// Nothing in this method marks the transaction rollback-only, so the flush
						// runs after a successful read unless another component has already set
						// the flag.
						if (!ctx.getRollbackOnly()) {
							session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					throw he;
				}
			}
		}
	}

	protected abstract List  handleGetUsersInNextStepRoles(Session session, Long routingDefnId,
			String entityTypeDomainId, Long projectId, String entityId, Long teamId);

	public List getUsersInNextStepRoles(TenantVO tenantVO, Long routingDefnId,
			String entityTypeDomainId, Long projectId, String entityId, Long teamId) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// The tenant is used only to open the session; the handler itself gets the remaining
			// arguments unchanged.
			return handleGetUsersInNextStepRoles(session, routingDefnId, entityTypeDomainId,
					projectId, entityId, teamId);
		} catch (Throwable th) {
			throw new LoggableEJBException("WorkflowServiceBean.getUsersInNextStepRoles ",
					new java.lang.Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()) {
							session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					throw he;
				}
			}
		}
	}

	protected abstract List handleGetWorkflowHistory(Session session,
			TenantVO tenantVO, BusinessKeyVO businessKeyVO);

	public List getWorkflowHistory(TenantVO tenantVO, BusinessKeyVO businessKeyVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetWorkflowHistory(session, tenantVO,businessKeyVO);
		} catch (Throwable th) {
			throw new LoggableEJBException("WorkflowServiceBean.getWorkflowHistory ",
					new java.lang.Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()) {
							session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					throw he;
				}
			}
		}
	}

	protected abstract Collection handleGetUserAndRoleWorklist(Session session, TenantVO tenantVO,
			String projectId, String userId, String entityId,
			String entityType, boolean getOnlyCount,
			boolean getOnlyCountBetweenTimeIntervals, Timestamp lastTriggeredTime, Timestamp currentTriggeredTime, boolean isTeamWorkspace, Long teamId);

	/**
	 * The two boolean flags and the two timestamps are passed straight through; how they narrow or
	 * count the result is decided by the subclass handler.
	 */
	public Collection getUserAndRoleWorklist(TenantVO tenantVO, String projectId, String userId,
			String entityId, String entityType, boolean getOnlyCount,
			boolean getOnlyCountBetweenTimeIntervals, Timestamp lastTriggeredTime, Timestamp currentTriggeredTime, boolean isTeamWorkspace, Long teamId) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetUserAndRoleWorklist(session, tenantVO, projectId, userId,
					entityId, entityType, getOnlyCount,
					getOnlyCountBetweenTimeIntervals, lastTriggeredTime, currentTriggeredTime, isTeamWorkspace, teamId);
		} catch (Throwable th) {
			throw new LoggableEJBException("WorkflowServiceBean.getUserAndRoleWorklist ",
					new java.lang.Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()) {
							session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					throw he;
				}
			}
		}
	}

	protected abstract StatusVO handleClaimWorkItem(Session session, TenantVO tenantVO,
			WorkflowParamsVO workflowParams) throws StestException;

	/**
	 * Claim and release follow the write pattern: a StestException from the handler marks the
	 * transaction rollback-only before it is rethrown.
	 */
	public StatusVO claimWorkItem(TenantVO tenantVO, WorkflowParamsVO workflowParams)
	throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleClaimWorkItem(session, tenantVO, workflowParams);
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException("WorkflowServiceBean.claimWorkItem ",
					new java.lang.Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()) {
							session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					throw he;
				}
			}
		}
	}

	protected abstract StatusVO handleReleaseWorkItem(Session session, TenantVO tenantVO,
			WorkflowParamsVO workflowParams) throws StestException;

	public StatusVO releaseWorkItem(TenantVO tenantVO, WorkflowParamsVO workflowParams)
	throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleReleaseWorkItem(session, tenantVO, workflowParams);
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException("WorkflowServiceBean.releaseWorkItem ",
					new java.lang.Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()) {
							session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					throw he;
				}
			}
		}
	}
	  
	/**
	 * Declared to throw Exception, so any failure of the scheduler work is caught as a Throwable
	 * in mailScheduler and wrapped.
	 */
	protected abstract void handleMailScheduler (Session session) throws java.lang.Exception;
	
	public void mailScheduler (TenantVO tenantVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			handleMailScheduler(session);
		} catch (Throwable th) {
			throw new LoggableEJBException("WorkflowServiceBean.mailScheduler ",
					new java.lang.Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()) {
							session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					throw he;
				}
			}
		}
	}

	/**
	 * Nothing is prepared at creation because each operation opens and closes its own session.
	 */
	public void ejbCreate() throws CreateException {

	}

	public void ejbPostCreate() throws CreateException {
	}

	/**
	 * Set by the container through setSessionContext; every operation that opens a session reads
	 * it in its finally block, so it must be set before any call.
	 */
	protected SessionContext ctx = null;
	public void setSessionContext(SessionContext ctx) {
		this.ctx = ctx;
	}

	/**
	 * Static, so one factory is shared by every bean instance loaded by the same class loader; it
	 * is created lazily on first use.
	 */
	private static SessionFactory sessionFactory = null;

	/**
	 * Looks the factory up through HibernateUtils only while the cached field is null; later calls
	 * return the cached one, and a NamingException from the lookup propagates to the calling
	 * operation.
	 */
	private SessionFactory getSessionFactory() throws NamingException {
		if (sessionFactory == null) {
			sessionFactory = HibernateUtils.getSessionFactory();
		}
		return sessionFactory;
	}

	// Opens a session bound to the tenant's schema
	private Session getSession(TenantVO tenantVO)
	throws HibernateException,
	NamingException, StestException {
        
		if ((tenantVO == null) || (tenantVO.getSchema() == null)) {
			throw new StestException(
							"TENANT_SCHEMA_NOT_SET");
		}
        // withOptions().tenantIdentifier(...) opens a Hibernate multi-tenant session, so queries
        // in the handler run against the named tenant schema.
        Session session = getSessionFactory().withOptions().tenantIdentifier(tenantVO.getSchema()).openSession();
		return session;
	}

	/**
	 * No resources are held between calls, so removal, passivation and activation have nothing to
	 * release or restore.
	 */
	public void ejbRemove() {
		
	}

	public void ejbPassivate() {
		
	}

	public void ejbActivate() {
		
	}
    
}
