package com.tcs.stest.alm.service;

import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.base.HibernateUtils;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.NamingException;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

/**
 * Session bean for the source code service.
 * 
 * 
 */
public abstract class SourceCodeServiceBean implements SessionBean {
	/**
	 * Log instance.
	 */
	private static final StestLogger LOGGER = StestLogger
			.getLogger(SourceCodeServiceBean.class.getName());

	/**
	 * ejbCreate
	 */
	public void ejbCreate() throws CreateException {
		// no impl
	}

	/**
	 * ejbPostCreate
	 */
	public void ejbPostCreate() throws CreateException {
		// no impl
	}

	/**
	 * Session context.
	 */
	protected SessionContext ctx = null;
	/**
	 * SessionFactory
	 */
	private static SessionFactory sessionFactory = null;

	/**
	 * {@inheritDoc}
	 */
	public void setSessionContext(SessionContext ctx) {
		this.ctx = ctx;
	}

	/**
	 * getsession factory
	 * 
	 * @return the Session Factory
	 */
	private SessionFactory getSessionFactory() throws NamingException {
		// The factory is cached in a static field across all instances. The null check is
		// unsynchronized, so racing first calls may each look it up.
		if (sessionFactory == null) {
			sessionFactory = HibernateUtils.getSessionFactory();
		}
		return sessionFactory;
	}

	/**
	 * @param tenantVO
	 * @return session
	 * @throws HibernateException
	 * @throws NamingException
	 * @throws StestException
	 */
	private Session getSession(TenantVO tenantVO) throws HibernateException,
			NamingException, StestException {
		// Each tenant gets its own session on its schema through the tenant identifier. A null
		// tenant or schema fails with TENANT_SCHEMA_NOT_SET before the factory is touched.
		if (tenantVO != null && tenantVO.getSchema() != null)
			return getSessionFactory().withOptions()
					.tenantIdentifier(tenantVO.getSchema()).openSession();
		// This is thrown before any session exists, so callers have nothing to close on this path.
		throw new StestException(
				ALMApplicationProperties.TENANT_SCHEMA_NOT_SET);
	}

	/**
	 * {@inheritDoc}
	 */
	public void ejbRemove() {
		// no impl
	}

	/**
	 * {@inheritDoc}
	 */
	public void ejbPassivate() {
		// no impl
	}

	/**
	 * {@inheritDoc}
	 */
	public void ejbActivate() {
		// no impl
	}
}
