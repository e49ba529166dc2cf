/*
 * Local session bean base for bulk upload. bulkUpload opens a Hibernate session bound to the
 * tenant's schema and passes it, with the tenant and upload parameters, to a subclass's
 * handleBulkUpload. Afterwards it closes the session if it is still open. Unlike
 * AutomationServiceBean, it never flushes and never reads the session context. StestException
 * passes through unwrapped, and other failures become LoggableEJBException.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.BulkUploadStatusVO;
import com.tcs.stest.base.HibernateUtils;
import com.tcs.stest.base.util.LoggableEJBException;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.vo.TenantVO;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.NamingException;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

/**
 * 
 * @ejb.bean                     name="BacklogBulkUploadService"
 *                                        transaction-type="Container"
 * @weblogic.enable-call-by-reference False 
 * @jboss.enable-call-by-reference False
 *
 * @ejb.transaction type="Required"
 * @ejb.permission role-name="hermes_users,h3rm35_adm"
 * @ejb.interface local-extends="javax.ejb.EJBLocalObject"
 */
public abstract class BacklogBulkUploadServiceBean implements SessionBean{

    /**
     * 
     * @ejb.interface-method view-type="local"
     * @ejb.transaction type = "Required"
     */
    public BulkUploadStatusVO bulkUpload(TenantVO tenantVO,BulkUploadParamsVO bulkUploadParamsVO) throws StestException
    {
        Session session = null;
        BulkUploadStatusVO bulkUploadStatusVO = null ;
    	try{
        	session = getSession(tenantVO);
			bulkUploadStatusVO = handleBulkUpload(session, tenantVO, bulkUploadParamsVO);
        }catch(StestException e){
        	// Rethrown as is; no rollback-only mark is set here, unlike the StestException
        	// branches in AutomationServiceBean.
        	throw e;
        }catch(Throwable e){
        	throw new LoggableEJBException("BacklogBulkUploadServiceBean.bulkUpload ", new Exception(e.toString(), e));
        }
    finally{
        try {
            // The isOpen check skips the close when the handler has already closed the session
            // itself.
            if(session != null && session.isOpen()) { session.close();} 
        } catch (HibernateException he) {
            throw he;
        }
    }
    // Reached only when no exception escaped, so the returned value is whatever the handler
    // produced, possibly null.
    return bulkUploadStatusVO;
    }
    /**
     * @param bulkUploadParamsVO
     * @ejb.transaction type="Required"
     */
    protected abstract BulkUploadStatusVO handleBulkUpload(Session session,TenantVO tenantVO, BulkUploadParamsVO bulkUploadParamsVO) throws StestException;
    

    public void ejbCreate() throws CreateException {
        
    }

    public void ejbPostCreate() throws CreateException {
        
    }

    protected SessionContext ctx = null;    
    /**
     * Package-private and static: every instance shares one factory, filled on first use by
     * getSessionFactory.
     */
    static SessionFactory sessionFactory = null;

    public void setSessionContext(SessionContext ctx) {
        this.ctx = ctx;
    }
   

    SessionFactory getSessionFactory() throws NamingException {
        if (sessionFactory == null)
            sessionFactory = HibernateUtils.getSessionFactory();
        return sessionFactory;
    }

    /**
     * Same tenant rule as in AutomationServiceBean: a null tenant or null schema raises
     * StestException before any session is opened.
     */
    Session getSession(TenantVO tenantVO) throws HibernateException, NamingException, StestException{   
        if(tenantVO != null && tenantVO.getSchema() != null)
            return getSessionFactory().withOptions().tenantIdentifier(tenantVO.getSchema()).openSession();
        else{
            throw new StestException(ALMApplicationProperties.TENANT_SCHEMA_NOT_SET);
        }
    }
    
    public void ejbRemove() {
        
    }

    public void ejbActivate() {
        
    }

    public void ejbPassivate() {
        
    }

}
