package com.tcs.stest.alm.service;

import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.document.DocParamsVO;
import com.tcs.stest.base.HibernateUtils;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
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

/**
 * Base session bean for collaboration operations; it manages a tenant-scoped Hibernate session
 * around the abstract handlers.
 */
public abstract class CollaborationServiceBean  implements SessionBean {
	
	private static final StestLogger LOGGER = StestLogger.getLogger(CollaborationServiceBean.class.getName());
	/** 
	 * This method describes the java to be called for getDocDownloadHistory
	 * @param param - the DocParamsVO with document and user details
	 * @return - list of download details
	 * @throws StestException
	 */

	protected abstract Collection handleGetDocDownloadHistory(org.hibernate.Session session , TenantVO tenentVO ,  DocParamsVO param) 
    throws StestException;
	public Collection getDocDownloadHistory(TenantVO tenantVO, DocParamsVO param) 
	throws StestException{
		
		 Session session = null;
	        try {
	            session = this.getSession(tenantVO);
	            return this.handleGetDocDownloadHistory(session, tenantVO , param);
	        } catch (StestException ex){
	        	// The transaction is marked rollback-only on a StestException, so the finally
	        	// block below closes the session without flushing.
	        	ctx.setRollbackOnly();
	        	throw ex;
	        } catch (Throwable th) {
	            throw new EJBException("CollaborationServiceBean.getDocDownloadHistory ", new Exception(th.toString(), th));
	        } finally {
	            if (session != null) {
	                try {
	                    try {
		                    // flush the changes if there are no exceptions, else just
		                    // close
		                    // the session
		                    if (!this.ctx.getRollbackOnly()) {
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
	
	/***
     * This method is used to fetch proxy Host and Proxy Port from ConfigProperties
     * @param loggedInUserId - The loggedInuserId
     * @return Map - The Map instance containing proxy details
     */
	protected abstract Map handleFetchProxyDetails(org.hibernate.Session session ,Long loggedInUserId);
	/**
	 * Every failure, including a missing tenant schema, reaches the caller as an EJBException.
	 */
	public Map fetchProxyDetails(TenantVO tenantVO,Long loggedInUserId) {
		 Session session = null;
	        try {
	            session = this.getSession(tenantVO);
	            return this.handleFetchProxyDetails(session,loggedInUserId);
	        } catch (Throwable th) {
	            throw new EJBException("CollaborationServiceBean.handleFetchProxyDetails ", new Exception(th.toString(), th));
	        } finally {
	            if (session != null) {
	                try {
	                    try {
		                    // flush the changes if there are no exceptions, else just
		                    // close
		                    // the session
		                    if (!this.ctx.getRollbackOnly()) {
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
	
	/**
	 * @see javax.ejb.SessionBean#ejbCreate()
	 */
	public void ejbCreate() throws CreateException {
	}
	/**
	 * @see javax.ejb.SessionBean#ejbPostCreate()
	 */
	public void ejbPostCreate() throws CreateException {
		// Do nothing. Required.
	}

	protected SessionContext ctx = null;
	/**
	 * Shared by all instances of this class and filled lazily; initialization is unsynchronized,
	 * as in BoardServiceBean.
	 */
	private static SessionFactory sessionFactory = null;
	public void setSessionContext(SessionContext ctx) {
		this.ctx = ctx;
	}
	private SessionFactory getSessionFactory() throws NamingException {
            if (sessionFactory == null) {
                sessionFactory = HibernateUtils.getSessionFactory();
            }
            return sessionFactory;
    }
	/**
	 * Throws TENANT_SCHEMA_NOT_SET when tenantVO or its schema is null; otherwise opens a session
	 * bound to that schema.
	 */
	private Session getSession(TenantVO tenantVO) throws HibernateException, NamingException, StestException {
            if((tenantVO != null) && (tenantVO.getSchema() != null)) {
                return this.getSessionFactory().withOptions().tenantIdentifier(tenantVO.getSchema()).openSession();
            } else {
                throw new StestException(ALMApplicationProperties.TENANT_SCHEMA_NOT_SET);
            }
    }
	
	/**
	 * @see javax.ejb.SessionBean#ejbRemove()
	 */
	public void ejbRemove() {
	}
	/**
	 * @see javax.ejb.SessionBean#ejbPassivate()
	 */
	public void ejbPassivate() {
		// Do nothing. Required.
	}
	/**
	 * @see javax.ejb.SessionBean#ejbActivate()
	 */
	public void ejbActivate() {
		// Do nothing. Required.
	}

}
