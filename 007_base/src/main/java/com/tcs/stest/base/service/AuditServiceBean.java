/*
 * Session-bean base for reading audit history. getAuditHistory opens a Hibernate session for the
 * caller's tenant schema, lets a subclass's handleGetAuditHistory run the query, then flushes and
 * closes the session. The session factory is looked up once and cached in a static field that all
 * instances share.
 */
package com.tcs.stest.base.service;

import com.tcs.stest.base.HibernateUtils;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.AuditQueryVO;
import com.tcs.stest.base.vo.ResultListVO;
import com.tcs.stest.base.vo.TenantVO;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.NamingException;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

public abstract class AuditServiceBean implements SessionBean {
	
	
	private static final StestLogger LOGGER = StestLogger.getLogger(AuditServiceBean.class.getName());
	/**
	 * @see com.tcs.stest.base.service.AuditService#getAuditHistory(TenantVO,AuditQueryVO)
	 */
	public ResultListVO getAuditHistory(TenantVO tenantVO,AuditQueryVO queryVO) {

                Session session = null;
                // Every failure is wrapped in EJBException, including the StestException for a
                // missing tenant schema. Nothing here sets rollback-only, so finally flushes
                // unless the transaction was already marked.
                try{
                    session=getSession(tenantVO);
                    return (handleGetAuditHistory(session,tenantVO,queryVO));
                } catch(Throwable th){
                   throw(new EJBException("AuditServiceBean.getAuditHistory "
                                          ,new Exception(th.toString(), th)));
                } finally{
                    if(session != null) {
                        try{
			                       // Close runs even if flush throws; a HibernateException from
			                       // either is logged and rethrown from finally, replacing the
			                       // return value or the EJBException.
			                       try {
				                       if (!ctx.getRollbackOnly()) 
	                                session.flush(); 
			                       } finally {
	                               session.close(); 
			                       }
                            }
                        catch (org.hibernate.HibernateException he){
                                LOGGER.printStackTrace(he);
                                throw he;
                        }
                    }
                }
	}
	

    protected abstract ResultListVO handleGetAuditHistory(
            Session session, TenantVO tenantVO, AuditQueryVO queryVO);
	
	public void ejbCreate() throws javax.ejb.CreateException {
	}
	
	public void ejbPostCreate() throws javax.ejb.CreateException {
	}
	
	protected javax.ejb.SessionContext ctx = null;
    private static SessionFactory sessionFactory = null;

	public void setSessionContext(SessionContext ctx) {
		this.ctx = ctx;
	}

	private SessionFactory getSessionFactory() throws NamingException 
    {
		if(sessionFactory == null) {
			sessionFactory = HibernateUtils.getSessionFactory();
		}
		return sessionFactory;
	}
	
	
	/**
	 * Opens a session with no tenant identifier, unlike the overload below.
	 */
	private Session getSession() throws HibernateException, NamingException 
    {
		return (getSessionFactory().openSession());
	}
	
	/**
	 * Rejects a null TenantVO or schema with StestException, then binds the session to that schema
	 * as its tenant identifier.
	 */
	private Session getSession(TenantVO tenantVO) throws HibernateException,
		javax.naming.NamingException, StestException 
    {
        if (tenantVO == null || tenantVO.getSchema() == null)
            throw new StestException("TENANT_SCHEMA_NOT_SET");
        
        return (getSessionFactory().withOptions().tenantIdentifier(tenantVO.getSchema()).openSession());
	}
	
	public void ejbRemove() {
	}
	
	public void ejbPassivate() {
	}
	
	public void ejbActivate() {
	}
}
