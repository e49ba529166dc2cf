/*
 * Abstract session bean that implements the bulk upload operations as template methods. Each
 * public method opens a Hibernate session for the caller's tenant schema, passes it to an abstract
 * handle method that a subclass supplies, and closes the session in finally. A StestException
 * passes through unchanged, and any other Throwable is wrapped in a LoggableEJBException. The
 * session factory is cached in a static field shared by all instances.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.BulkUploadStatusVO;
import com.tcs.stest.alm.vo.req.ReqBulkUpdateVO;
import com.tcs.stest.base.HibernateUtils;
import com.tcs.stest.base.util.LoggableEJBException;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.vo.TenantVO;

import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.NamingException;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

public abstract class ReqBulkUploadServiceBean implements SessionBean
{
	/**
	 * Implementations receive a session that bulkUpload closes once they return, so they must not
	 * keep it for later use.
	 */
	protected abstract BulkUploadStatusVO  handleBulkUpload(Session session , TenantVO tenantVO , BulkUploadParamsVO params) throws StestException;
	public BulkUploadStatusVO  bulkUpload(TenantVO tenantVO , BulkUploadParamsVO params) throws StestException
	{
		Session session = null;
		try
		{
			// getSession throws a StestException when the tenant or its schema is null, and the
			// catch below rethrows it as it is.
			session = getSession(tenantVO);
			return handleBulkUpload(session , tenantVO , params);
		}
		catch(StestException e)
		{
			throw e;
		}
		catch( Throwable th ) {
		    // The message uses the Throwable's toString, and the Throwable itself becomes the
		    // cause, so the original stack trace is kept.
		    throw new LoggableEJBException(
		    "ReqBulkUploadServiceBean.bulkUpload ", new Exception( th.toString() , th) );
		}
		finally
		{
			try
			{
				// The session is null if getSession failed, and it may already be closed by the
				// handler, so close runs only on an open session.
				if( session != null && session.isOpen() )
					session.close();
			}
			catch( HibernateException he )
			{
				// An exception thrown from finally replaces whatever the try block was returning
				// or throwing.
				throw he;
			}
		}
	}
	protected abstract BulkUploadStatusVO  handleBulkBlogUpload(Session session , TenantVO tenantVO , BulkUploadParamsVO params) throws StestException;
	public BulkUploadStatusVO  bulkBlogUpload(TenantVO tenantVO , BulkUploadParamsVO params) throws StestException
	{
		Session session = null;
		try
		{
			session = getSession(tenantVO);
			return handleBulkBlogUpload(session , tenantVO , params);
		}
		catch(StestException e)
		{
			throw e;
		}
		catch( Throwable th ) {
		    throw new LoggableEJBException(
		    "ReqBulkUploadServiceBean.bulkUpload ", new Exception( th.toString() , th) );
		}
		finally
		{
			try
			{
				if( session != null && session.isOpen() )
					session.close();
			}
			catch( HibernateException he )
			{
				throw he;
			}
		}
	}
	protected abstract BulkUploadStatusVO  handleBulkPortfolioBlogUpload(Session session , TenantVO tenantVO , BulkUploadParamsVO params) throws StestException;
	public BulkUploadStatusVO  bulkPortfolioBlogUpload(TenantVO tenantVO , BulkUploadParamsVO params) throws StestException
	{
		Session session = null;
		try
		{
			session = getSession(tenantVO);
			return handleBulkPortfolioBlogUpload(session , tenantVO , params);
		}
		catch(StestException e)
		{
			throw e;
		}
		catch( Throwable th ) {
		    throw new LoggableEJBException(
		    "ReqBulkUploadServiceBean.bulkPortfolioBlogUpload ", new Exception( th.toString() , th) );
		}
		finally
		{
			try
			{
				if( session != null && session.isOpen() )
					session.close();
			}
			catch( HibernateException he )
			{
				throw he;
			}
		}
	}

    /**
     * The same open, delegate and close pattern as the uploads, but returning the subclass's Map.
     */
    protected abstract Map handleBulkUpdateRequirements(Session session , TenantVO tenantVO , ReqBulkUpdateVO reqBulkUpdateVO) throws StestException;
	public Map bulkUpdateRequirements(TenantVO tenantVO , ReqBulkUpdateVO reqBulkUpdateVO) throws StestException
	{

	    Session session = null;
		try
		{
			session = getSession(tenantVO);
			return handleBulkUpdateRequirements(session , tenantVO , reqBulkUpdateVO);
		}
		catch(StestException e)
		{
			throw e;
		}
		catch( Throwable th ) {
		    throw new LoggableEJBException(
		    "RequirementServiceBean.bulkUpdateRequirements ", new Exception( th.toString() , th) );
		}
		finally
		{
			try
			{
				if( session != null && session.isOpen() )
					session.close();
			}
			catch( HibernateException he )
			{
				throw he;
			}
		}
	}

	public void ejbCreate()throws CreateException {
	}
	public void ejbPostCreate()throws CreateException {
	}
	protected SessionContext ctx = null;
	/**
	 * Static, so every bean instance in the class loader shares one factory once it has been
	 * created.
	 */
	static SessionFactory sessionFactory = null;
	public void setSessionContext( SessionContext sessionCtx )
	  {
	     ctx = sessionCtx;
	  }

	SessionFactory getSessionFactory() throws NamingException {
		// The factory is built on the first call, and later calls reuse the cached one.
		if( sessionFactory == null )
			sessionFactory = HibernateUtils.getSessionFactory();
		return sessionFactory;
	}

	Session getSession(TenantVO tenantVO) throws HibernateException, NamingException,StestException {
	    if(tenantVO == null || tenantVO.getSchema() == null)
	    {
	    	throw new StestException(ALMApplicationProperties.TENANT_SCHEMA_NOT_SET);
	    }

	    // The tenant's schema name is passed as the Hibernate tenant identifier, so each session
	    // is bound to that tenant's schema.
	    return this.getSessionFactory().withOptions().tenantIdentifier(tenantVO.getSchema()).openSession();
	}
	/**
	 * These lifecycle callbacks do nothing, since the bean holds no per-instance resources beyond
	 * ctx.
	 */
	public void ejbRemove() {} /* System calls this method to terminate the EJB object. */
	public void ejbPassivate() {} /* System calls this method to passivate the EJB object. */
	public void ejbActivate() {} /* System Calls this method to activate the EJB object. */
}
