/*
 * Gives each business method a Hibernate session bound to the caller's tenant schema and hands it
 * to an abstract handle method implemented by a subclass. Afterwards it flushes the session unless
 * the container context is marked rollback-only, and closes it in every case. The container must
 * call setSessionContext before any business method, because cleanup reads ctx. Only
 * getGlobalPermissionForObjects marks rollback, and only for StestException.
 */
package com.tcs.stest.base.service;

import com.tcs.stest.base.HibernateUtils;
import com.tcs.stest.base.util.LoggableEJBException;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.LoginVO;
import com.tcs.stest.base.vo.QueryVO;
import com.tcs.stest.base.vo.TenantVO;

import java.util.Collection;

import org.hibernate.Session;

public abstract class AuthorizationServiceBean implements javax.ejb.SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(AuthorizationServiceBean.class.getName());

	protected abstract Collection handleGetGlobalPermissionForObjects(org.hibernate.Session session, QueryVO inputVO, String globalObjects) throws StestException;

	public Collection getGlobalPermissionForObjects(TenantVO tenantVO, QueryVO inputVO, String globalObjects) throws StestException {
		Session session = null;
		try {
			session = this.getSession(tenantVO);
			return this.handleGetGlobalPermissionForObjects(session, inputVO, globalObjects);
		} catch (StestException stestException) {
			// Marking rollback-only makes the finally block skip the flush, so pending changes
			// from this call are not written; a missing tenant schema also lands here, with no
			// session to clean up.
			this.ctx.setRollbackOnly();
			throw stestException;
		} catch (Throwable throwable) {
			// Other failures do not mark rollback, so the session is still flushed before closing.
			throw new javax.ejb.EJBException("TestPlanServiceBean.getGlobalPermissionForObjects ", new Exception(throwable.toString(), throwable));
		} finally {
			try {
				if (session != null) {
					try {
						// Close sits in an inner finally so the session is released even when the
						// flush throws.
						if (!this.ctx.getRollbackOnly()) {
							session.flush();
						}
					} finally {
						session.close();
					}
				}
			} catch (org.hibernate.HibernateException he) {
				// A Hibernate error from flush or close is rethrown and replaces any result or
				// exception from the try block.
				LOGGER.printStackTrace(he);
				throw he;
			}
		}
	}

	protected abstract LoginVO handleFindGlobalPermissionsModules(org.hibernate.Session session, LoginVO loginVO, String modulesCSV);

	public LoginVO findGlobalPermissionsModules(TenantVO tenantVO, LoginVO loginVO, String modulesCSV) {
		org.hibernate.Session session = null;
		try {
			session = this.getSession(tenantVO);
			return this.handleFindGlobalPermissionsModules(session, loginVO, modulesCSV);
		} catch (Throwable th) {
			// Every failure is wrapped here, including the StestException for a missing tenant
			// schema, and rollback stays unmarked, so the flush still runs.
			throw new LoggableEJBException("LoginServiceBean.updateNoOfUsers ", new Exception(th.toString(), th));
		} finally {
			try {
				if (session != null) {
					try {
						if (!this.ctx.getRollbackOnly()) {
							session.flush();
						}
					} finally {

						session.close();
					}
				}
			} catch (org.hibernate.HibernateException hbe) {
				throw hbe;
			}
		}
	}

	public void ejbCreate() throws javax.ejb.CreateException {
	}

	public void ejbPostCreate() throws javax.ejb.CreateException {

	}

	/**
	 * A required instance of the SessionContext interface.
	 * 
	 * @see javax.ejb.SessionContext
	 */
	protected javax.ejb.SessionContext ctx = null;

	public void setSessionContext(javax.ejb.SessionContext aContext) {
		this.ctx = aContext;
	}

	/**
	 * Shared by all bean instances; filled on first use by getSessionFactory and reused
	 * afterwards.
	 */
	private static org.hibernate.SessionFactory sessionFactory = null;

	private org.hibernate.SessionFactory getSessionFactory() throws javax.naming.NamingException {
		if (sessionFactory == null) {
			sessionFactory = HibernateUtils.getSessionFactory();
		}
		return sessionFactory;
	}

	@SuppressWarnings("unused")
	private org.hibernate.Session getSession() throws org.hibernate.HibernateException, javax.naming.NamingException {
		return this.getSessionFactory().openSession();
	}

	/**
	 * The tenant's schema string becomes the Hibernate tenant identifier; a null tenant or schema
	 * throws StestException with code TENANT_SCHEMA_NOT_SET instead of opening a session.
	 */
	private org.hibernate.Session getSession(TenantVO tenantVO) throws org.hibernate.HibernateException, javax.naming.NamingException, StestException {
		if ((tenantVO != null) && (tenantVO.getSchema() != null)) {
			return this.getSessionFactory().withOptions().tenantIdentifier(tenantVO.getSchema()).openSession();
		} else {
			throw new StestException("TENANT_SCHEMA_NOT_SET");
		}
	}

	/**
	 * @see javax.ejb.SessionBean#ejbRemove()
	 */
	public void ejbRemove() {

	}

	/**
	 * @see javax.ejb.SessionBean#ejbActivate()
	 */
	public void ejbActivate() {

	}

	/**
	 * @see javax.ejb.SessionBean#ejbPassivate()
	 */
	public void ejbPassivate() {

	}
}
