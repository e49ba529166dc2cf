/*
 * Runs each notification operation in its own Hibernate session opened for the caller's tenant
 * schema, and leaves the real work to abstract handle methods that a concrete subclass supplies.
 * Every public method follows one order: getSession, then call the matching handler and return its
 * result, then in finally flush unless the transaction is already rollback-only, then close. A
 * StestException marks the container transaction rollback-only and is rethrown unchanged, while
 * any other Throwable is wrapped in an EJBException. The only state is the container-set
 * SessionContext and a static SessionFactory shared by all instances.
 */
package com.tcs.stest.base.service;

import com.tcs.stest.base.HibernateUtils;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.StatusNotificationMasterDataVO;
import com.tcs.stest.base.vo.StatusNotificationVO;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;

import java.util.Collection;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.NamingException;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

public abstract class NotificationServiceBean implements SessionBean {
	
	private static final StestLogger LOGGER = StestLogger.getLogger(NotificationServiceBean.class.getName());
	
	/**
	 * Subclass hook that does the add through the session it is given; the wrapper flushes and
	 * closes that session afterwards.
	 */
	protected abstract StatusVO handleAddNotification(org.hibernate.Session session, StatusNotificationVO inVO, TenantVO tenantVO) throws StestException;

	public StatusVO addNotification(StatusNotificationVO inVO, TenantVO tenantVO) throws StestException {
		Session session = null;
		try {
			// Throws StestException when tenantVO or its schema is null; session then stays null,
			// so the finally block has nothing to flush or close.
			session = getSession(tenantVO);
			return handleAddNotification(session, inVO, tenantVO);
		} catch (StestException exp) {
			// Marking rollback-only makes the container roll back the transaction and makes the
			// finally block below skip the flush.
			ctx.setRollbackOnly();
			throw exp;
		} catch (Throwable th) {
			// Catches every other failure, such as a NamingException from getSession or a
			// HibernateException from the handler. Rollback-only is not set here, so an opened
			// session is still flushed in finally.
			throw new EJBException("NotificationServiceBean.addNotification ", new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					// Sends the handler's pending changes to the database before close; this is
					// skipped when rollback-only, so no work is sent that the container will
					// discard.
					if(!(ctx.getRollbackOnly())) {
						session.flush();
					}
				} catch (HibernateException he) {
					// A failed flush fails the call, so the container rolls back.
					throw new EJBException("NotificationServiceBean.addNotification ", he);
				} finally {
					// The session is closed whether or not the flush succeeded.
					try {
						session.close();
					} catch (HibernateException he) {
						LOGGER.printStackTrace(he);
						// Throwing from a finally block replaces the return value or any exception
						// already in flight, so a close failure is what the caller sees.
						throw he;
					}
				}
			}
		}
	}
	
	protected abstract StatusVO handleUpdateNotification(org.hibernate.Session session, StatusNotificationVO inVO, TenantVO tenantVO) throws StestException;

	/**
	 * Same wrapper as addNotification; a StestException from handleUpdateNotification means the
	 * wrapper's own flush never runs.
	 */
	public StatusVO updateNotification(StatusNotificationVO inVO, TenantVO tenantVO) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleUpdateNotification(session, inVO, tenantVO);
		} catch (StestException exp) {
			ctx.setRollbackOnly();
			throw exp;
		} catch (Throwable th) {
			throw new EJBException("NotificationServiceBean.updateNotification ", new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					if(!(ctx.getRollbackOnly())) {
						session.flush();
					}
				} catch (HibernateException he) {
					throw new EJBException("NotificationServiceBean.updateNotification ", he);
				} finally {
					try {
						session.close();
					} catch (HibernateException he) {
						LOGGER.printStackTrace(he);
						throw he;
					}
				}
			}
		}
	}
	
	protected abstract Collection handleGetNotification(org.hibernate.Session session, StatusNotificationVO inVO, TenantVO tenantVO) throws StestException;

	/**
	 * A read is wrapped the same way: the session is still flushed unless rollback-only, then
	 * closed before the handler's Collection is returned.
	 */
	public Collection getNotification(StatusNotificationVO inVO, TenantVO tenantVO) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetNotification(session, inVO, tenantVO);
		} catch (StestException exp) {
			ctx.setRollbackOnly();
			throw exp;
		} catch (Throwable th) {
			throw new EJBException("NotificationServiceBean.getNotification ", new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					if(!(ctx.getRollbackOnly())) {
						session.flush();
					}
				} catch (HibernateException he) {
					throw new EJBException("NotificationServiceBean.getNotification ", he);
				} finally {
					try {
						session.close();
					} catch (HibernateException he) {
						LOGGER.printStackTrace(he);
						throw he;
					}
				}
			}
		}
	}
	
	protected abstract StatusVO handleDeleteNotification(org.hibernate.Session session, StatusNotificationVO inVO, TenantVO tenantVO) throws StestException;

	/**
	 * Same order; deletes still queued on the session are sent by the flush in finally, before
	 * close.
	 */
	public StatusVO deleteNotification(StatusNotificationVO inVO, TenantVO tenantVO) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleDeleteNotification(session, inVO, tenantVO);
		} catch (StestException exp) {
			ctx.setRollbackOnly();
			throw exp;
		} catch (Throwable th) {
			throw new EJBException("NotificationServiceBean.deleteNotification ", new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					if(!(ctx.getRollbackOnly())) {
						session.flush();
					}
				} catch (HibernateException he) {
					throw new EJBException("NotificationServiceBean.deleteNotification ", he);
				} finally {
					try {
						session.close();
					} catch (HibernateException he) {
						LOGGER.printStackTrace(he);
						throw he;
					}
				}
			}
		}
	}
	
	
	protected abstract StatusNotificationMasterDataVO handleLoadMasterData(org.hibernate.Session session, StatusNotificationMasterDataVO inVO, TenantVO tenantVO) throws StestException;

	/**
	 * Takes and returns a StatusNotificationMasterDataVO, but opens, flushes and closes the
	 * session like the other methods.
	 */
	public StatusNotificationMasterDataVO loadMasterData(StatusNotificationMasterDataVO inVO, TenantVO tenantVO) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleLoadMasterData(session, inVO, tenantVO);
		} catch (StestException exp) {
			ctx.setRollbackOnly();
			throw exp;
		} catch (Throwable th) {
			throw new EJBException("NotificationServiceBean.loadMasterData ", new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					if(!(ctx.getRollbackOnly())) {
						session.flush();
					}
				} catch (HibernateException he) {
					throw new EJBException("NotificationServiceBean.loadMasterData ", he);
				} finally {
					try {
						session.close();
					} catch (HibernateException he) {
						LOGGER.printStackTrace(he);
						throw he;
					}
				}
			}
		}
	}
	

	protected abstract StatusNotificationVO handleEditNotification(org.hibernate.Session session, StatusNotificationVO inVO, TenantVO tenantVO)
	throws StestException;

	/**
	 * Returns a StatusNotificationVO; a missing tenant schema still surfaces as StestException
	 * with rollback-only set.
	 */
	public StatusNotificationVO editNotification(StatusNotificationVO inVO, TenantVO tenantVO) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleEditNotification(session, inVO, tenantVO);
		} catch (StestException exp) {
			ctx.setRollbackOnly();
			throw exp;
		} catch (Throwable th) {
			throw new EJBException("NotificationServiceBean.editNotification ", new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					if(!(ctx.getRollbackOnly())) {
						session.flush();
					}
				} catch (HibernateException he) {
					throw new EJBException("NotificationServiceBean.editNotification ", he);
				} finally {
					try {
						session.close();
					} catch (HibernateException he) {
						LOGGER.printStackTrace(he);
						throw he;
					}
				}
			}
		}
	}
	
	/**
	 * This is the only public handler, so it can be called directly with a caller-supplied
	 * session, bypassing the open, flush and close done by triggerNotification.
	 */
	public abstract StatusNotificationVO handleTriggerNotification(org.hibernate.Session session, Map attMap, TenantVO tenantVO)
			throws StestException;

	public StatusNotificationVO triggerNotification(Map attMap, TenantVO tenantVO) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleTriggerNotification(session, attMap, tenantVO);
		} catch (StestException exp) {
			ctx.setRollbackOnly();
			throw exp;
		} catch (Throwable th) {
			throw new EJBException("NotificationServiceBean.triggerNotification ", new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					if(!(ctx.getRollbackOnly())) {
						session.flush();
					}
				} catch (HibernateException he) {
					throw new EJBException("NotificationServiceBean.triggerNotification ", he);
				} finally {
					try {
						session.close();
					} catch (HibernateException he) {
						LOGGER.printStackTrace(he);
						throw he;
					}
				}
			}
		}
	}

	
	protected abstract StatusVO handleNotifyAdmin(org.hibernate.Session session, StatusNotificationVO inVO, TenantVO tenantVO) throws StestException;

	public StatusVO notifyAdmin(StatusNotificationVO inVO, TenantVO tenantVO) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleNotifyAdmin(session, inVO, tenantVO);
		} catch (StestException exp) {
			ctx.setRollbackOnly();
			throw exp;
		} catch (Throwable th) {
			throw new EJBException("NotificationServiceBean.notifyAdmin ", new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					if(!(ctx.getRollbackOnly())) {
						session.flush();
					}
				} catch (HibernateException he) {
					throw new EJBException("NotificationServiceBean.notifyAdmin ", he);
				} finally {
					try {
						session.close();
					} catch (HibernateException he) {
						LOGGER.printStackTrace(he);
						throw he;
					}
				}
			}
		}
	}
	
	
	
	/**
	 * The lifecycle callbacks are empty because the only per-instance state is ctx, and each
	 * session is opened and closed within one business call.
	 */
	public void ejbCreate() throws CreateException {
	}

	public void ejbPostCreate() throws CreateException {
	}
	
    public void ejbRemove() {
    }
	
    
	public void ejbPassivate() {
	}

	public void ejbActivate() {
	}

	/* Methods to get hibernate sessions */
	protected SessionContext ctx = null;
	/**
	 * Static, so one reference is shared by every instance of this class; it starts null and is
	 * filled on first use.
	 */
	private static SessionFactory sessionFactory = null;

	/**
	 * The container calls this before any business method; the wrappers use the stored context to
	 * set and read the rollback-only flag.
	 */
	public void setSessionContext(javax.ejb.SessionContext ctx) {
		this.ctx = ctx;
	}

	/**
	 * Fetches the factory from HibernateUtils only while the cached one is null; if that lookup
	 * throws, the field stays null and the next call tries again.
	 */
	private SessionFactory getSessionFactory() throws NamingException {
		if(sessionFactory == null) {
	        sessionFactory = HibernateUtils.getSessionFactory();
		}
		return sessionFactory;
	}
	
	/**
	 * Opens a new session bound to the schema as its tenant identifier, and the caller must close
	 * it. Example: a tenantVO whose schema is null throws StestException TENANT_SCHEMA_NOT_SET
	 * before any factory lookup.
	 */
	private Session getSession(final TenantVO tenantVO) throws HibernateException, NamingException, StestException {
		if(null != tenantVO && tenantVO.getSchema() != null) {
			return getSessionFactory().withOptions()
					.tenantIdentifier(tenantVO.getSchema()).openSession();
		} else {
			throw new StestException("TENANT_SCHEMA_NOT_SET");
		}
	}
}
