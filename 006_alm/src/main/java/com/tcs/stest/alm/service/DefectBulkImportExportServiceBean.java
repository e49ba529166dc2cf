/*
 * Runs a tenant-scoped bulk defect upload inside a Hibernate session. bulkUpload opens a session
 * whose tenant identifier is the tenant's schema, passes it to the subclass's handleBulkUpload,
 * and closes it in a finally block whatever the outcome. The SessionFactory sits in a static field
 * shared by all instances and is fetched from HibernateUtils on first use.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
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

public abstract class DefectBulkImportExportServiceBean implements SessionBean {

	
	/**
	 * Subclasses do the actual import on the session they are given. Closing it themselves is
	 * tolerated, because the finally block checks isOpen before closing.
	 */
	protected abstract void handleBulkUpload(Session session, TenantVO tenantVO, BulkUploadParamsVO params) throws StestException;
	
	public void bulkUpload(TenantVO tenantVO, BulkUploadParamsVO params) throws StestException {
    	Session session = null;
        try {
        	session = getSession(tenantVO);
        	handleBulkUpload(session, tenantVO, params);
        } catch(StestException stestExcep){
            throw stestExcep;
        } catch (Throwable th) {
        	// Every other failure, Errors included, is wrapped here, and its toString text becomes
        	// the message of the inner exception.
        	throw new LoggableEJBException("DefectBulkImportExportServiceBean.bulkUpload ", new Exception(th.toString(), th));
        } finally {
        	if (session != null) {
        		try {
        			if (session.isOpen()) {
        				session.close();
        			}
        		} catch (HibernateException he) {
        			throw he;
        		}
            }
        }
    }
    
	
	 public void ejbCreate() throws CreateException {
	    }

	    public void ejbPostCreate() throws CreateException {
	    }

	    protected SessionContext ctx = null;

	    public void setSessionContext(SessionContext ctx) {
	        this.ctx = ctx;
	    }

	    private static SessionFactory sessionFactory = null;

	    SessionFactory getSessionFactory() throws NamingException {
	        if (sessionFactory == null) {
	            sessionFactory = HibernateUtils.getSessionFactory();
	        }
	        return sessionFactory;
	    }
	    
	    Session getSession(TenantVO tenantVO) throws HibernateException, NamingException, StestException {
	        // A null TenantVO or a null schema fails here, before any session exists, so
	        // bulkUpload's finally block has nothing to close.
	        if (tenantVO != null && tenantVO.getSchema() != null) {
	        	return getSessionFactory().withOptions().tenantIdentifier(tenantVO.getSchema()).openSession();
	        } else {
	            throw new StestException(ALMApplicationProperties.TENANT_SCHEMA_NOT_SET);
	        }
	    }
	    
	    public void ejbRemove() {
	    }

	    public void ejbPassivate() {
	    }

	    public void ejbActivate() {
	    }
}
