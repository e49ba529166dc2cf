/*
 * Session-bean base for document import that gives each call its own Hibernate session, opened for
 * the caller's tenant schema, and hands it to an abstract handle method from a subclass. The first
 * three methods mark the container transaction rollback-only on StestException and rethrow it,
 * wrap other throwables in LoggableEJBException, then flush unless the transaction is
 * rollback-only and close the session. The two Excel settings methods wrap every throwable,
 * StestException included, without marking rollback. Of these, the read closes without flushing,
 * while the save flushes the same way as the rest. All methods share ctx and the static
 * SessionFactory cache.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.ProjectUserDetailsVO;
import com.tcs.stest.alm.vo.req.docimport.DocumentImportSettingsVO;
import com.tcs.stest.alm.vo.req.docimport.DocumentMasterDataVO;
import com.tcs.stest.alm.vo.req.docimport.ImportJobStatusVO;
import com.tcs.stest.alm.vo.req.docimport.ImportParamsVO;
import com.tcs.stest.base.HibernateUtils;
import com.tcs.stest.base.util.LoggableEJBException;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.vo.TenantVO;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.NamingException;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

public abstract class ReqDocumentImportServiceBean implements SessionBean
{

    public DocumentMasterDataVO getDocumentMasterData(TenantVO tenantVO, ProjectUserDetailsVO userDetails) throws com.tcs.stest.base.util.StestException
    {
    	Session session = null;
    	try {
    		session = getSession(tenantVO);
        	// Worked path: a StestException from handleGetDocumentMasterData marks rollback, so
        	// the finally block skips the flush and closes the session, and the same exception
        	// reaches the caller.
        	return handleGetDocumentMasterData( session, tenantVO, userDetails);
    	} catch ( StestException se ) {
    		ctx.setRollbackOnly();
    		throw se;
    	} catch ( java.lang.Throwable th ) {
    			throw new LoggableEJBException( "ReqDocumentImportServiceBean.getDocumentMasterData ", new java.lang.Exception(th.toString(),th));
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

    protected abstract DocumentMasterDataVO handleGetDocumentMasterData(Session session, TenantVO tenantVO, ProjectUserDetailsVO userDetails) throws com.tcs.stest.base.util.StestException;

    public ImportJobStatusVO importDocument(TenantVO tenantVO, ImportParamsVO importParams) throws com.tcs.stest.base.util.StestException
    {
    	Session session = null;
    	try {
    		session = getSession(tenantVO);
        	// The whole import runs in this one session; everything the handler stages is written
        	// by the single flush in the finally block, which is skipped when the transaction is
        	// rollback-only.
        	return handleImportDocument( session, tenantVO, importParams);
    	} catch ( StestException se ) {
    		ctx.setRollbackOnly();
    		throw se;
    	} catch ( java.lang.Throwable th ) {
    			throw new LoggableEJBException( "ReqDocumentImportServiceBean.importDocument ", new java.lang.Exception(th.toString(),th));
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
	    		// A flush or close failure replaces the handler's result or any exception already
	    		// in flight.
	    		throw he;
	        }
    	}
    }

    protected abstract ImportJobStatusVO handleImportDocument(Session session, TenantVO tenantVO, ImportParamsVO importParams) throws com.tcs.stest.base.util.StestException;

    public ImportJobStatusVO updateRequirement(TenantVO tenantVO, ImportParamsVO importParams) throws com.tcs.stest.base.util.StestException
    {
    	Session session = null;
    	try {
    		session = getSession(tenantVO);
        	// Only importParams reaches the handler; tenantVO serves only to open the session.
        	return handleUpdateRequirement( session, importParams);
    	} catch ( StestException se ) {
    		ctx.setRollbackOnly();
    		throw se;
    	} catch ( java.lang.Throwable th ) {
    			throw new LoggableEJBException( "ReqDocumentImportServiceBean.updateRequirement ", new java.lang.Exception(th.toString(),th));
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

    protected abstract ImportJobStatusVO handleUpdateRequirement(Session session, ImportParamsVO importParams) throws com.tcs.stest.base.util.StestException;

   /**
    * Reads the import settings; the session is closed without flushing.
    */
   public DocumentImportSettingsVO getUiDataForExcelImport(TenantVO tenantVO, Long userPK,Long projectId,String stateId) 
   {
   	Session session = null;
  
   	try {
   		// The inner try wraps a missing-schema StestException and handler failures alike; if
   		// getSession threw, the outer finally runs with session still null.
   		try {
   			session = getSession(tenantVO);	
   			return handleGetUiDataForExcelImport(session, userPK,projectId,stateId);
   		} catch ( java.lang.Throwable th ) {
   			throw new LoggableEJBException( "TestCaseBulkUploadServiceBean.getUiDataForExcelImport ", new java.lang.Exception(th.toString(),th));
   		}
       } finally {
	        try { 
	        	if (session != null) {
	        		if(session.isOpen()== true) {
	        			session.close();
	        		}
	        	}	        	
	        } catch (HibernateException he) {
	    		// A close failure replaces the settings value or the wrapped exception.
	    		throw he;
	        }
       }
       
      
   }

   protected abstract DocumentImportSettingsVO handleGetUiDataForExcelImport(Session session, Long userPK,Long projectId,String stateId) ;
   
  public ALMStatusVO saveAndUpdateUiDataForExcelImport(TenantVO tenantVO, Long userPK,Long projectId,String stateId,DocumentImportSettingsVO importSettings) 
  {
   	Session session = null;
 
   	try {
   		session = getSession(tenantVO);
       	// getSession failures are also caught below, so a missing schema surfaces as an
       	// EJBException and ctx is not marked rollback-only.
       	return handleSaveAndUpdateUiDataForExcelImport( session, userPK,projectId,stateId,importSettings);
   	} catch ( java.lang.Throwable th ) {
   			throw new EJBException( "ReqBulkUploadServiceBean.getAndUpdateUiDataForExcelImport ", new java.lang.Exception(th.toString(),th));
   	} finally {
       try {
       	if (session != null) {
       		try {
       		// Still flushes after a wrapped failure unless the handler or the container already
       		// marked rollback, because nothing in this method sets it.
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

  protected abstract ALMStatusVO handleSaveAndUpdateUiDataForExcelImport(Session session, Long userPK,Long projectId,String stateId,DocumentImportSettingsVO importSettings) ;
 	   	   	
    /**
     * Both creation callbacks are empty; the bean's only state is ctx and the shared factory
     * cache.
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
        // Every finally block except the one in the settings read calls ctx.getRollbackOnly(), so
        // ctx has to be set before those methods run.
        this.ctx = ctx;
    }

    /**
     * Static, so one factory serves all instances; getSessionFactory fills it lazily.
     */
    private static SessionFactory sessionFactory = null;

	/**
	 * Looks up HibernateUtils only while the cache is null; if the lookup throws, the cache stays
	 * null and the next call tries again.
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
		// A null TenantVO or a null schema gives StestException TENANT_SCHEMA_NOT_SET before any
		// session opens; otherwise a fresh session bound to that schema as tenant identifier is
		// returned, and the calling method is responsible for closing it.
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
