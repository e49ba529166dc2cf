/*
 * Session-bean base for requirement-type configuration that runs each business call in one
 * Hibernate session opened for the caller's tenant schema and leaves the work to an abstract
 * handle method supplied by a subclass. Each public method opens the session, passes it to its
 * handler, and in a finally block flushes it only when the container transaction is not marked
 * rollback-only, then closes it. In the six methods that declare StestException, one raised by the
 * handler or by the schema check marks the transaction rollback-only and is rethrown unchanged.
 * Other throwables are wrapped in an EJB exception. All methods share the container-set
 * SessionContext and a lazily built, class-wide SessionFactory.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.req.RequirementQueryVO;
import com.tcs.stest.alm.vo.req.RequirementTypeDelVO;
import com.tcs.stest.alm.vo.req.RequirementTypeVO;
import com.tcs.stest.base.HibernateUtils;
import com.tcs.stest.base.util.LoggableEJBException;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;

import java.util.Collection;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.NamingException;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

/**
 * ctx belongs to each instance, while sessionFactory is static, so one factory serves every
 * instance of this class and its subclasses.
 */
public abstract class ReqConfigurationServiceBean implements SessionBean
{
	/**
	 * Instance of StestLogger
	 */
	private static final StestLogger LOGGER = StestLogger
			.getLogger(ReqConfigurationServiceBean.class.getName());

    /**
     * Worked path: if handleRestoreRequirementType throws StestException, ctx is marked
     * rollback-only, the finally block sees getRollbackOnly() as true, skips the flush and closes
     * the session, and the caller gets the same StestException.
     */
    public ALMStatusVO restoreRequirementType(TenantVO tenantVO, RequirementTypeVO restoreReqTypeVO) throws com.tcs.stest.base.util.StestException
    {
    	Session session = null;
    	try {
    		// A null tenantVO or a null schema throws StestException here before a session exists,
    		// so the finally block has nothing to close and the catch below still marks rollback.
    		session = getSession(tenantVO);
        	return handleRestoreRequirementType( session, restoreReqTypeVO);
    	} catch ( StestException se ) {
    		ctx.setRollbackOnly();
    		throw se;
    	} catch ( java.lang.Throwable th ) {
    			// For a failure other than StestException nothing here marks rollback, so the
    			// finally block still flushes unless the handler marked rollback itself; the
    			// original throwable is kept as the wrapper's cause.
    			throw new LoggableEJBException( "ReqConfigurationServiceBean.restoreRequirementType ", new java.lang.Exception(th.toString(),th));
    	} finally {
	        try {
	        	if (session != null) {
	        		try {
	        		// Skipping the flush keeps pending session changes from being written into a
	        		// transaction already marked to roll back.
	        		if(ctx.getRollbackOnly()== false){
		               	session.flush();
	        		}
	        		} finally {
		           	// The inner finally closes the session even when flush throws; a
		           	// HibernateException from either call replaces the return value or any
		           	// exception already on its way out.
		           	session.close();
	        		}
	        	}
	        } catch (HibernateException he) {
	    		// Rethrown as is, without the wrapping that handler failures get.
	    		throw he;
	        }
    	}
    }

    /**
     * Runs inside the open tenant session; the calling method flushes and closes that session
     * after this returns.
     */
    protected abstract ALMStatusVO handleRestoreRequirementType(Session session, RequirementTypeVO restoreReqTypeVO) throws com.tcs.stest.base.util.StestException;

    public ALMStatusVO addRequirementType(TenantVO tenantVO, RequirementTypeVO requirementTypeVO) throws com.tcs.stest.base.util.StestException
    {
    	Session session = null;
    	try {
    		session = getSession(tenantVO);
        	// Unlike restore and update, the add handler also receives tenantVO.
        	return handleAddRequirementType( session, tenantVO, requirementTypeVO);
    	} catch ( StestException se ) {
    		ctx.setRollbackOnly();
    		throw se;
    	} catch ( java.lang.Throwable th ) {
    			throw new LoggableEJBException( "ReqConfigurationServiceBean.addRequirementType ", new java.lang.Exception(th.toString(),th));
    	} finally {
	        try {
	        	if (session != null) {
	        		try {
	        		if(ctx.getRollbackOnly()== false){
		               	session.flush();
	        		}
	        		} finally {
		           	session.close();
	        		}
	        	}
	        } catch (HibernateException he) {
	    		throw he;
	        }
    	}
    }

    protected abstract ALMStatusVO handleAddRequirementType(Session session, TenantVO tenantVO, RequirementTypeVO requirementTypeVO) throws com.tcs.stest.base.util.StestException;

    public ALMStatusVO updateRequirementType(TenantVO tenantVO, RequirementTypeVO requirementTypeVO) throws com.tcs.stest.base.util.StestException
    {
    	Session session = null;
    	try {
    		session = getSession(tenantVO);
        	return handleUpdateRequirementType( session, requirementTypeVO);
    	} catch ( StestException se ) {
    		ctx.setRollbackOnly();
    		throw se;
    	} catch ( java.lang.Throwable th ) {
    			throw new LoggableEJBException( "ReqConfigurationServiceBean.updateRequirementType ", new java.lang.Exception(th.toString(),th));
    	} finally {
	        try {
	        	if (session != null) {
	        		try {
	        		if(ctx.getRollbackOnly()== false){
		               	session.flush();
	        		}
	        		} finally {
		           	session.close();
	        		}
	        	}
	        } catch (HibernateException he) {
	    		throw he;
	        }
    	}
    }

    protected abstract ALMStatusVO handleUpdateRequirementType(Session session, RequirementTypeVO requirementTypeVO) throws com.tcs.stest.base.util.StestException;

    /**
     * Uses the same session and rollback handling as restoreRequirementType; the whole
     * RequirementTypeDelVO goes to the handler in one session, so all the deletions it makes share
     * one flush.
     */
    public ALMStatusVO deleteReqTypes(TenantVO tenantVO, RequirementTypeDelVO requirementTypeDelVO) throws com.tcs.stest.base.util.StestException
    {
    	Session session = null;
    	try {
    		session = getSession(tenantVO);
        	return handleDeleteReqTypes( session, requirementTypeDelVO);
    	} catch ( StestException se ) {
    		ctx.setRollbackOnly();
    		throw se;
    	} catch ( java.lang.Throwable th ) {
    			throw new LoggableEJBException( "ReqConfigurationServiceBean.deleteReqTypes ", new java.lang.Exception(th.toString(),th));
    	} finally {
	        try {
	        	if (session != null) {
	        		try {
	        		if(ctx.getRollbackOnly()== false){
		               	session.flush();
	        		}
	        		} finally {
		           	session.close();
	        		}
	        	}
	        } catch (HibernateException he) {
	    		throw he;
	        }
    	}
    }

    protected abstract ALMStatusVO handleDeleteReqTypes(Session session, RequirementTypeDelVO requirementTypeDelVO) throws com.tcs.stest.base.util.StestException;

    public Collection getRequirementTypes(TenantVO tenantVO, java.lang.Long projectId, boolean fetchDeleted, RequirementQueryVO reqQueryVO) throws com.tcs.stest.base.util.StestException
    {
    	Session session = null;
    	try {
    		session = getSession(tenantVO);
        	// This is a read call, yet it still flushes when the transaction is not rollback-only,
        	// so any change the handler makes to loaded entities is written.
        	return handleGetRequirementTypes( session, projectId, fetchDeleted, reqQueryVO, tenantVO);
    	} catch ( StestException se ) {
    		ctx.setRollbackOnly();
    		throw se;
    	} catch ( java.lang.Throwable th ) {
    			throw new LoggableEJBException( "ReqConfigurationServiceBean.getRequirementTypes ", new java.lang.Exception(th.toString(),th));
    	} finally {
	        try {
	        	if (session != null) {
	        		try {
	        		if(ctx.getRollbackOnly()== false){
		               	session.flush();
	        		}
	        		} finally {
		           	session.close();
	        		}
	        	}
	        } catch (HibernateException he) {
	    		throw he;
	        }
    	}
    }

    protected abstract Collection handleGetRequirementTypes(Session session, java.lang.Long projectId, boolean fetchDeleted, RequirementQueryVO reqQueryVO, TenantVO tenantVO) throws com.tcs.stest.base.util.StestException;

    /**
     * Declares no StestException, so a missing tenant schema falls into the Throwable catch, is
     * wrapped in LoggableEJBException, and ctx is not marked rollback-only here.
     */
    public Collection getTestableReqs(TenantVO tenantVO, java.lang.Long projectId)
    {
    	Session session = null;
    	try {
    		session = getSession(tenantVO);
        	return handleGetTestableReqs( session, projectId);
    	} catch ( java.lang.Throwable th ) {
    			throw new LoggableEJBException( "ReqConfigurationServiceBean.getTestableReqs ", new java.lang.Exception(th.toString(),th));
    	} finally {
	        try {
	        	if (session != null) {
	        		try {
	        		if(ctx.getRollbackOnly()== false){
		               	session.flush();
	        		}
	        		} finally {
		           	session.close();
	        		}
	        	}
	        } catch (HibernateException he) {
	    		throw he;
	        }
    	}
    }

    protected abstract Collection handleGetTestableReqs(Session session, java.lang.Long projectId);

    public StatusVO saveReqRelationship(RequirementTypeVO reqTypeVO, TenantVO tenantVO) throws com.tcs.stest.base.util.StestException
    {
    	Session session = null;
        try {
        	session = getSession(tenantVO);
        	return handleSaveReqRelationship(session, reqTypeVO,tenantVO);
        } catch ( StestException se ) {
            ctx.setRollbackOnly();
            throw se;
        } catch ( java.lang.Throwable th ) {
            // Wrapped in a plain EJBException rather than LoggableEJBException, unlike the methods
            // above.
            throw new EJBException( "ReqConfigurationServiceBean.saveReqRelationship ", new java.lang.Exception(th.toString(),th));
        } finally {
	        try {
		       	if (session != null) {
		       		try {
		       		if(ctx.getRollbackOnly()== false){
		               	session.flush();
		       		}
		       		} finally {
			        session.close();
		       		}
		       	}
	        } catch (HibernateException he) {
	        	// Here flush or close failures are logged and rethrown, so the caller does not
	        	// receive the handler's result when the changes were not written.
	        	LOGGER.printStackTrace(he);
	        	throw he;
	        }
        }
    }
  
    protected abstract StatusVO handleSaveReqRelationship(Session session, RequirementTypeVO reqTypeVO, TenantVO tenantVO) throws com.tcs.stest.base.util.StestException;

    /**
     * Like getTestableReqs, this method has no StestException catch; schema failures and handler
     * failures alike arrive wrapped in EJBException.
     */
    public RequirementTypeVO fetchReqRelationship(RequirementQueryVO reqQueryVO, TenantVO tenantVO)
    {
    	Session session = null;
        try {
        	session = getSession(tenantVO);
            return handleFetchReqRelationship(session, reqQueryVO,tenantVO);
        } catch ( java.lang.Throwable th ) {
            throw new EJBException( "ReqConfigurationServiceBean.fetchReqRelationship ", new java.lang.Exception(th.toString(),th));
        } finally {
	        try {
		       	if (session != null) {
		       		try {
		       		if(ctx.getRollbackOnly()== false){
		               	session.flush();
		       		}
		       		} finally {
			        session.close();
		       		}
		       	}
	        } catch (HibernateException he) {
	        	// Logged before the rethrow, as in saveReqRelationship; the other methods above
	        	// rethrow without logging.
	        	LOGGER.printStackTrace(he);
	        	throw he;
	        }
        }
    }

    protected abstract RequirementTypeVO handleFetchReqRelationship(Session session, RequirementQueryVO reqQueryVO, TenantVO tenantVO);

    /**
     * Both creation callbacks do nothing; beyond ctx, the bean keeps no state between calls.
     */
    public void ejbCreate()
        throws CreateException
    {
    }

    public void ejbPostCreate()
        throws CreateException
    {
    }

    /**
     * Session context set by the container.
     */
    protected SessionContext ctx = null;

    public void setSessionContext(SessionContext ctx)
    {
        // ctx must be set before any business method runs, because every finally block reads
        // ctx.getRollbackOnly().
        this.ctx = ctx;
    }

    /**
     * Class-wide cache, filled on the first getSession call and reused by every instance
     * afterwards.
     */
    private static SessionFactory sessionFactory = null;

	/**
	 * Asks HibernateUtils for the factory only while the cache is null; if that lookup throws, the
	 * cache stays null and the next call tries again.
	 */
	private SessionFactory getSessionFactory() throws NamingException {
		if (sessionFactory == null) {
			sessionFactory = HibernateUtils.getSessionFactory();
		}
		return sessionFactory;
	}

	/**
	 * Gets a session from a schema specified - tenantVO
	 */
	private Session getSession(TenantVO tenantVO) throws HibernateException,
			NamingException, StestException {
		// Opens a fresh session whose tenant identifier is the schema name, so the handler works
		// against that tenant; a TenantVO whose schema is null is rejected with
		// TENANT_SCHEMA_NOT_SET, and the calling method is responsible for closing the returned
		// session.
		if (tenantVO != null && tenantVO.getSchema() != null)
			return getSessionFactory().withOptions().tenantIdentifier(
					tenantVO.getSchema()).openSession();
		else
			throw new StestException(ALMApplicationProperties.TENANT_SCHEMA_NOT_SET);
	}

    /**
     * @see javax.ejb.SessionBean#ejbRemove()
     */
    public void ejbRemove()
    {
    }


    /**
     * @see javax.ejb.SessionBean#ejbPassivate()
     */
    public void ejbPassivate()
    {
    }

    /**
     * @see javax.ejb.SessionBean#ejbActivate()
     */
    public void ejbActivate()
    {
    }

}
