/*
 * Abstract session-bean template for team operations, where each public business method runs one
 * tenant-scoped Hibernate session around an abstract handler that a subclass supplies. A call
 * first opens a session for the caller's tenant schema and passes it to the matching handle
 * method. Afterwards it flushes the session unless the container has marked the transaction
 * rollback-only, and then closes it. Any Throwable from opening the session or from the handler is
 * wrapped in an EJBException. The container must call setSessionContext before any business
 * method, because every cleanup step reads that context, and one SessionFactory is cached
 * statically for all instances.
 */
package com.tcs.stest.base.service;

import com.tcs.stest.base.HibernateUtils;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TeamMasterDataVO;
import com.tcs.stest.base.vo.TenantVO;

import java.util.Collection;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.NamingException;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

/**
 * Subclasses implement only the handle methods; session handling and error wrapping stay here.
 */
public abstract class TeamServiceBean implements SessionBean
{
	/**
	 * Used only to print HibernateExceptions raised while flushing or closing.
	 */
	private static final  StestLogger LOGGER = StestLogger.getLogger(TeamServiceBean.class.getName());

    
    public TeamServiceBean() {}
    private static final long serialVersionUID = 1L;
   
   
    /** * Business method */
    public abstract Collection handleFetchAllTeamsByProject( Session session,
          com.tcs.stest.base.vo.TenantVO tenantVO,
          com.tcs.stest.base.vo.TeamVO teamVO) throws java.lang.Exception;
          
    /**
     * This method owns the session and closes it after the handler returns; the handler only uses
     * it.
     */
    public Collection fetchAllTeamsByProject(
            com.tcs.stest.base.vo.TenantVO tenantVO,
            com.tcs.stest.base.vo.TeamVO teamVO)
    {
    	// Stays null if getSession throws, so the finally block has nothing to flush or close.
    	Session session = null;
        try
        {
        	session = getSession(tenantVO);
            return handleFetchAllTeamsByProject(session, tenantVO,teamVO);
        }
        catch (java.lang.Throwable th)
        {
            // The message is the cause's toString and the original is kept as the cause; a missing
            // tenant schema also ends up here as a wrapped StestException.
            throw new javax.ejb.EJBException("TeamServiceBean.fetchAllTeamsByProject ", new Exception(th.toString(),th));
        }
        finally {
    		if (session != null) {
    		  try {
    			 try {
    				 // Pending changes are written only when the container will commit; a
    				 // rollback-only transaction skips the flush. A null ctx here throws
    				 // NullPointerException.
    				 if (!ctx.getRollbackOnly()) {
    					 session.flush();
    				 }
    			 } finally {
    				 // The inner finally closes the session even when the flush throws.
    				 session.close();
    			 }
    		  } catch (HibernateException he) {
    			  LOGGER.printStackTrace(he);
    			  // Thrown from finally, this unchecked exception replaces the handler's return
    			  // value or the EJBException from the catch block, and reaches the caller
    			  // unwrapped.
    			  throw he;
    		  }
    		}
        }
    }
    
    /** * Business method */
    public abstract TeamMasterDataVO handleFetchAllUsersByProject( Session session,
          com.tcs.stest.base.vo.TenantVO tenantVO,
          com.tcs.stest.base.vo.TeamVO teamVO) throws java.lang.Exception;
          
    /**
     * Same open, delegate, flush and close sequence as fetchAllTeamsByProject, returning the
     * handler's TeamMasterDataVO.
     */
    public TeamMasterDataVO fetchAllUsersByProject(
            com.tcs.stest.base.vo.TenantVO tenantVO,
            com.tcs.stest.base.vo.TeamVO teamVO)
    {
    	Session session = null;
        try
        {
        	session = getSession(tenantVO);
            return handleFetchAllUsersByProject(session, tenantVO, teamVO);
        }
        catch (java.lang.Throwable th)
        {
            throw new javax.ejb.EJBException("TeamServiceBean.fetchAllUsersByProject ", new Exception(th.toString(),th));
        }
        finally {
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
    			  LOGGER.printStackTrace(he);
    			  throw he;
    		  }
    		}
        }
    }
    
    /** * Business method */
    public abstract StatusVO handleCreateOrUpdateTeams( Session session,
          com.tcs.stest.base.vo.TenantVO tenantVO,
          com.tcs.stest.base.vo.TeamVO teamVO) throws java.lang.Exception;
          
    /**
     * Changes the handler makes reach the database only at the flush in the finally block, after
     * the handler has returned its status.
     */
    public StatusVO createOrUpdateTeams(
            com.tcs.stest.base.vo.TenantVO tenantVO,
            com.tcs.stest.base.vo.TeamVO teamVO)
    {
    	Session session = null;
        try
        {
        	session = getSession(tenantVO);
            return handleCreateOrUpdateTeams(session, tenantVO, teamVO);
        }
        catch (java.lang.Throwable th)
        {
            throw new javax.ejb.EJBException("TeamServiceBean.createOrUpdateTeams ", new Exception(th.toString(),th));
        }
        finally {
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
    			  // A failed flush fails the call, so the caller gets no success status for
    			  // writes that were not made.
    			  LOGGER.printStackTrace(he);
    			  throw he;
    		  }
    		}
        }
    }
    
    
    /** * Business method */
    public abstract StatusVO handleDeleteTeam( Session session,
          com.tcs.stest.base.vo.TenantVO tenantVO,
          com.tcs.stest.base.vo.TeamVO teamVO) throws java.lang.Exception;
          
    /**
     * A delete is written at the flush; if the transaction is rollback-only, it is never flushed.
     */
    public StatusVO deleteTeam(
            com.tcs.stest.base.vo.TenantVO tenantVO,
            com.tcs.stest.base.vo.TeamVO teamVO)
    {
    	Session session = null;
        try
        {
        	session = getSession(tenantVO);
            return handleDeleteTeam(session, tenantVO, teamVO);
        }
        catch (java.lang.Throwable th)
        {
            throw new javax.ejb.EJBException("TeamServiceBean.deleteTeam ", new Exception(th.toString(),th));
        }
        finally {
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
    			  // A failed flush fails the call, so the caller gets no success status for
    			  // writes that were not made.
    			  LOGGER.printStackTrace(he);
    			  throw he;
    		  }
    		}
        }
    }
    
    
    /** * Business method */
    public abstract TeamMasterDataVO handleFetchAllTeamsDetails( Session session,
          com.tcs.stest.base.vo.TenantVO tenantVO,
          com.tcs.stest.base.vo.TeamVO teamVO) throws java.lang.Exception;
          
    /**
     * Same session lifecycle as the other fetch methods.
     */
    public TeamMasterDataVO fetchAllTeamsDetails(
            com.tcs.stest.base.vo.TenantVO tenantVO,
            com.tcs.stest.base.vo.TeamVO teamVO)
    {
    	Session session = null;
        try
        {
        	session = getSession(tenantVO);
            return handleFetchAllTeamsDetails(session, tenantVO, teamVO);
        }
        catch (java.lang.Throwable th)
        {
            throw new javax.ejb.EJBException("TeamServiceBean.fetchAllTeamsDetails ", new Exception(th.toString(),th));
        }
        finally {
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
    			  LOGGER.printStackTrace(he);
    			  throw he;
    		  }
    		}
        }
    }
    
    /** * @see javax.ejb.SessionBean#setSessionContext(javax.ejb.SessionContext) */
    public void setSessionContext(SessionContext ctx)
    {
        // Each business method's finally block reads this context to check rollback-only status.
        this.ctx = ctx;
    }	
    
    /** * @see javax.ejb.SessionBean#ejbRemove() */
    public void ejbRemove() {}
    
    /** * @see javax.ejb.SessionBean#ejbActivate() */
    public void ejbActivate() {}		
    
    /** * @see javax.ejb.SessionBean#ejbPassivate() */
    public void ejbPassivate() {}

    public void ejbCreate() throws javax.ejb.CreateException
    {
    }	
    public void ejbPostCreate() throws javax.ejb.CreateException {}			
    
    /**
     * Null until the container calls setSessionContext.
     */
    protected SessionContext ctx = null;
    
    /**
     * Static, so all bean instances in the class loader share one factory once it is loaded.
     */
    private static SessionFactory sessionFactory = null;
    
    /** * Returns the shared SessionFactory, creating it on first use */
    private SessionFactory getSessionFactory() throws NamingException
    {
    	// The first call loads the factory from HibernateUtils and later calls reuse it; a
    	// NamingException leaves the field null, so the next call tries again.
    	if (sessionFactory == null) {
    		sessionFactory = HibernateUtils.getSessionFactory();
    	}
    	return sessionFactory;
    }
    private Session getSession(TenantVO tenantVO) throws HibernateException, NamingException,StestException 
    {
    	// Rejects a null tenant or a null schema before any session is opened. For example, a
    	// TenantVO whose schema is null gives StestException("TENANT_SCHEMA_NOT_SET"), which the
    	// business method wraps in an EJBException.
    	if(tenantVO == null || tenantVO.getSchema() == null) {
    		throw new StestException("TENANT_SCHEMA_NOT_SET");
    	}
		// The schema string becomes the Hibernate tenant identifier, so the handler's session
		// works only against that tenant's data.
		return getSessionFactory().withOptions().tenantIdentifier(tenantVO.getSchema()).openSession();

    }

}
