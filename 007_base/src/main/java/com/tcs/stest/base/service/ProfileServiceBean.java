/*
 * Delegates profile lookups, profile saving and a configuration-key lookup to abstract handlers,
 * and opens a tenant-scoped Hibernate session before each call and flushes and closes it
 * afterwards. Flush and close share one try here, so close runs even when flush fails. A
 * HibernateException from either one is rethrown unwrapped instead of being turned into an
 * EJBException. StestException sets rollback-only before it is rethrown, except in
 * getConfigProperty, which does not catch it separately.
 */
package com.tcs.stest.base.service;

import com.tcs.stest.base.HibernateUtils;
import com.tcs.stest.base.util.LoggableEJBException;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.wall.UserProfileVO;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.NamingException;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

/**
 * Same session wrapper pattern as NotificationServiceBean, one session per call bound to the
 * tenant schema. saveMyProfile, getMyProfile and getUserProfile rethrow close errors without
 * logging them.
 */
public abstract class ProfileServiceBean implements SessionBean {
	
	private static final StestLogger LOGGER = StestLogger.getLogger(ProfileServiceBean.class.getName());
	
	/**
	 * Receives only the session and the VO; the tenant is already fixed by the session's tenant
	 * identifier.
	 */
	protected abstract UserProfileVO handleGetProfilePhoto(org.hibernate.Session session, UserProfileVO inVO) throws StestException;

	public UserProfileVO getProfilePhoto(TenantVO tenantVO, UserProfileVO inVO) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetProfilePhoto(session, inVO);
		} catch (StestException exp) {
			ctx.setRollbackOnly();
			throw exp;
		} catch (Throwable th) {
			throw new EJBException("ProfileServiceBean.getProfilePhoto ", new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					// The inner finally closes the session even after a failed flush. The outer
					// catch then logs that failure and rethrows it, which replaces the photo
					// result.
					try {
						if(!(ctx.getRollbackOnly())) {
							session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
					throw he;
				}
			}
		}
	}
	
	protected abstract StatusVO handleSaveMyProfile(org.hibernate.Session session, TenantVO tenantVO, UserProfileVO inVO) throws StestException;

	public StatusVO saveMyProfile(TenantVO tenantVO, UserProfileVO inVO) 
	throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleSaveMyProfile(session, tenantVO, inVO);
		} catch (StestException exp) {
			ctx.setRollbackOnly();
			throw exp;
		} catch (Throwable th) {
			// Unexpected failures are wrapped in LoggableEJBException here, while getProfilePhoto
			// and getConfigProperty use plain EJBException.
			throw new LoggableEJBException("CollaborationServiceBean.saveMyProfile ", new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					try {
						if(!(ctx.getRollbackOnly())) {
							session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					//exception while closing session
					throw he;
				}
			}
		}
	}
	
	
	
	protected abstract UserProfileVO handleGetMyProfile(org.hibernate.Session session, TenantVO tenantVO, String userId, Long projectId) 
	throws StestException;

	public UserProfileVO getMyProfile(TenantVO tenantVO, String userId, Long projectId) 
	throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Passes tenantVO, userId and projectId to the handler unchanged; none of them is
			// null-checked here beyond the tenant check in getSession.
			return handleGetMyProfile(session, tenantVO, userId, projectId);
		} catch (StestException exp) {
			ctx.setRollbackOnly();
			throw exp;
		} catch (Throwable th) {
			throw new LoggableEJBException("CollaborationServiceBean.getMyProfile ", new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					try {
						if(!(ctx.getRollbackOnly())) {
							session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					//exception while closing session
					throw he;
				}
			}
		}
	}
	
 
	protected abstract UserProfileVO handleGetUserProfile(org.hibernate.Session session,Long projectId, String loginName) 
	throws StestException;

	public UserProfileVO getUserProfile(TenantVO tenantVO,Long projectId, String loginName) 
	throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// The handler gets projectId and loginName but no TenantVO; the tenant comes only from
			// the session.
			return handleGetUserProfile(session, projectId, loginName);
		} catch (StestException exp) {
			ctx.setRollbackOnly();
			throw exp;
		} catch (Throwable th) {
			throw new LoggableEJBException("CollaborationServiceBean.getUserProfile ", new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					try {
						if(!(ctx.getRollbackOnly())) {
							session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					//exception while closing session
					throw he;
				}
			}
		}
	}
	
	protected abstract String handleGetConfigProperty(org.hibernate.Session session, String key);
	
	/**
	 * Has no StestException branch, so a missing tenant schema reaches the Throwable catch and
	 * becomes an EJBException. This method never sets rollback-only itself.
	 */
	public String getConfigProperty(TenantVO tenantVO, String key) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetConfigProperty(session, key);
		} catch (Throwable th) {
			throw new EJBException("ProfileServiceBean.getConfigProperty ", new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					try {
						// Flushes even though only a value is read, unless an earlier step marked
						// the transaction rollback-only.
						if(!(ctx.getRollbackOnly())) {
							session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
					throw he;
				}
			}
		}
	}
	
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
	 * This field is separate from the one in NotificationServiceBean, so each bean class caches
	 * its own reference to what HibernateUtils returns.
	 */
	private static SessionFactory sessionFactory = null;

	public void setSessionContext(javax.ejb.SessionContext ctx) {
		this.ctx = ctx;
	}

	private SessionFactory getSessionFactory() throws NamingException {
		if(sessionFactory == null) {
	        sessionFactory = HibernateUtils.getSessionFactory();
		}
		return sessionFactory;
	}
	
	/**
	 * Same tenant check as the notification bean. A null tenantVO or a null schema throws
	 * StestException TENANT_SCHEMA_NOT_SET, and every method except getConfigProperty turns it
	 * into rollback-only.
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
