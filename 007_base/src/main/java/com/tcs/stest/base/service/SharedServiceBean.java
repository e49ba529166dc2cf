/*
 * Queues mail batch jobs for a tenant. The public method opens a Hibernate session bound to the
 * TenantVO's schema and passes it, with attMap and the mailing options, to an abstract handle
 * method that a subclass supplies. It then flushes and closes the session, skipping the flush when
 * the container-set context is rollback-only. The SessionFactory is looked up once into a static
 * field shared by all instances.
 */
package com.tcs.stest.base.service;

import com.tcs.stest.base.HibernateUtils;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.MailingOptionsVO;
import com.tcs.stest.base.vo.TenantVO;

import java.util.Map;

import javax.naming.NamingException;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

public abstract class SharedServiceBean implements javax.ejb.SessionBean
{
	/* 
	 * Mail batch job queue functionality
	 */

	private static final StestLogger LOGGER = StestLogger.getLogger(SharedServiceBean.class.getName());

	protected abstract void handleSaveInMailBatchjobqueue(Session session, Map attMap,MailingOptionsVO mailOpVO);
	/**
	 * Only Throwable is caught, so a null tenant or schema, which getSession reports as
	 * StestException TENANT_SCHEMA_NOT_SET, reaches the caller wrapped in EJBException; session
	 * stays null, so cleanup is skipped.
	 */
	public void saveInMailBatchjobqueue(TenantVO tenantVO, Map attMap, MailingOptionsVO mailOpVO)
	{
		Session session = null;
		try
		{
			session = getSession(tenantVO);
			handleSaveInMailBatchjobqueue(session, attMap, mailOpVO);
		}
		catch(Throwable th)
		{
			throw new javax.ejb.EJBException("SharedServiceBean.saveInMailBatchjobqueue ",new Exception(th.toString(), th));
		} finally {
			if(session!=null) {
				try {
					try {
						if(!ctx.getRollbackOnly()) {
							session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					// Flush or close errors are logged and rethrown, so the caller is told when
					// the queue write could not be persisted.
					LOGGER.printStackTrace(he);
					throw he;
				}
			}
		}
	}


	/*
	 * EJB lifecycle methods
	 */

	public SharedServiceBean()
	{
	}
	public void ejbCreate() throws javax.ejb.CreateException
	{
	}
	public void ejbPostCreate() throws javax.ejb.CreateException
	{
	}
	/**
	 * Must be set by the container before saveInMailBatchjobqueue runs, since its finally block
	 * reads the rollback flag.
	 */
	protected javax.ejb.SessionContext ctx = null;
	public void setSessionContext(javax.ejb.SessionContext ctx)
	{
		this.ctx = ctx;
	}

	/**
	 * Filled on the first getSessionFactory call, then reused by every instance.
	 */
	private static SessionFactory sessionFactory = null;
	private SessionFactory getSessionFactory() throws NamingException {
		if(sessionFactory == null) {
			sessionFactory = HibernateUtils.getSessionFactory();
		}
		return sessionFactory;
	}

	/**
	 * Throws StestException before opening anything when the tenant or its schema is missing.
	 */
	private Session getSession(TenantVO tenantVO) throws HibernateException, NamingException, StestException {
		if(tenantVO!=null && tenantVO.getSchema()!=null){
			return getSessionFactory().withOptions().tenantIdentifier(tenantVO.getSchema()).openSession();
		}else{
			throw new StestException("TENANT_SCHEMA_NOT_SET");
		}
	}

	public void ejbRemove()
	{
	}
	public void ejbActivate()
	{
	}
	public void ejbPassivate()
	{
	}

}
