/*
 * Abstract EJB session bean that runs each bulk-upload operation inside its own tenant-scoped
 * Hibernate session. Each public method opens a session for the tenant's schema through getSession
 * and passes it to the matching abstract handle method, which a subclass implements. It then
 * flushes and closes the session in finally, whether the handler returned or threw. A
 * StestException passes through unchanged, apart from getLastImportStatus, and other throwables
 * are wrapped in EJB exceptions. The SessionFactory is loaded lazily into a static field shared by
 * all instances, and the container supplies the SessionContext before business calls.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.BulkUploadStatusVO;
import com.tcs.stest.alm.vo.ProjectUserDetailsVO;
import com.tcs.stest.alm.vo.texec.TexecImportMasterDataVO;
import com.tcs.stest.base.HibernateUtils;
import com.tcs.stest.base.util.LoggableEJBException;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.NamingException;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

public abstract class TestExecutionBulkUploadServiceBean implements SessionBean {

	/**
	 * Used only to print flush failures in importTestRuns and importTestDetails.
	 */
	private static final StestLogger LOGGER=StestLogger.getLogger( TestExecutionBulkUploadServiceBean.class.getName() );

	/**
	 * The implementation receives an already open session, and the caller flushes and closes it
	 * afterwards. If an implementation closes it itself, the isOpen checks skip the flush and the
	 * close.
	 */
	protected abstract void handleImportTestResults(Session session, TenantVO tenantVO, BulkUploadParamsVO bulkUploadParamsVO) throws StestException;
	/**
	 * A StestException is rethrown as is. Any other Throwable is wrapped in a LoggableEJBException
	 * with its text as the message. The session is flushed and then closed here.
	 */
	public void importTestResults(TenantVO tenantVO, BulkUploadParamsVO params) throws StestException
	   {
		 // Starting at null lets finally tell whether getSession succeeded; if it threw, nothing
		 // is flushed or closed.
		 Session session = null;
		 try {
		    session = getSession(tenantVO);
		    handleImportTestResults(session, tenantVO, params);
		 } catch (StestException e) {
		    throw e;
		 } catch (Throwable th) {
		    throw new LoggableEJBException("TestExecutionBulkUploadServiceBean.importTestResults ",new Exception(th.toString(), th));
		 }finally{
		 	// This runs after a failure too, so changes the handler left pending are still sent to
		 	// the database. A HibernateException raised here takes the place of any exception
		 	// already leaving the try block.
		 	try {
				if(session != null && session.isOpen())
					session.flush();
			} catch (HibernateException he) {
				throw he;
			} finally {
				if(session != null && session.isOpen())
					session.close();
			}
		 }
	   }
	
	protected abstract BulkUploadStatusVO handleImportTestRuns(Session session, TenantVO tenantVO, BulkUploadParamsVO bulkUploadParamsVO) throws StestException;
	/**
	 * Same flow as importTestResults, but other failures are wrapped in a plain EJBException. A
	 * flush failure is logged and rethrown.
	 */
	public BulkUploadStatusVO importTestRuns(TenantVO tenantVO, BulkUploadParamsVO bulkUploadParamsVO) throws StestException
	  {
		Session session = null;
		try {
		  session = getSession(tenantVO);
		  return handleImportTestRuns(session, tenantVO, bulkUploadParamsVO);
		 } catch (StestException e) {
		    throw e;
		 } catch (Throwable th) {
		    throw new EJBException("TestExecutionBulkUploadServiceBean.importTestRuns ",new Exception(th.toString(), th));
		 }finally{
		 	try {
				if(session != null && session.isOpen())
					session.flush();
			} catch (HibernateException he) {
				LOGGER.printStackTrace(he);
				throw he;
			} finally {
				if(session != null && session.isOpen())
					session.close();
			}
		 }
		 
	  }

	protected abstract TexecImportMasterDataVO handleGetExcelImportSettings(Session session,TenantVO tenantVO,ProjectUserDetailsVO projectUserDetailsVO,boolean isFromReleaseModule) throws StestException;
	/**
	 * Get the view of test runs for uploading the test run information
	 * from the ui
	 * @param userDetailsVO
	 * @return
	 */
	public TexecImportMasterDataVO getExcelImportSettings(TenantVO tenantVO,ProjectUserDetailsVO userDetailsVO,boolean isFromReleaseModule) throws StestException{
		
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetExcelImportSettings(session, tenantVO,userDetailsVO,isFromReleaseModule);
		} catch (StestException e) {
			// Only this method marks the container transaction rollback-only, and it relies on ctx
			// having been set through setSessionContext.
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException("TestExecutionBulkUploadServiceBean.getExcelImportSettings ",new Exception(th.toString(), th));
		} finally{
			// There is no flush on this path: the session is only closed, so changes the handler
			// did not flush itself are not written by this method.
			try {
				if(session != null && session.isOpen())
					session.close();
			} catch (HibernateException he) {
				throw he;
			}
		}
		
		}
	
	protected abstract BulkUploadStatusVO handleImportTestDetails(Session session, TenantVO tenantVO,
			BulkUploadParamsVO bulkUploadParamsVO) throws StestException;
	
	/**
	 * The flow matches importTestRuns: a StestException passes through, other failures become an
	 * EJBException. Unlike importTestRuns, a flush failure is rethrown.
	 */
	public BulkUploadStatusVO importTestDetails(TenantVO tenantVO, BulkUploadParamsVO bulkUploadParamsVO) throws StestException {
		//This function will hande the backend logic of importing the test details
		
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleImportTestDetails(session, tenantVO,bulkUploadParamsVO);
		} catch (StestException e) {
		    throw e;
		} catch (Throwable th) {
		    throw new EJBException("TestExecutionBulkUploadServiceBean.importTestDetails ",new Exception(th.toString(), th));
		} finally{
			try {
				if(session != null && session.isOpen())
					session.flush();
			} catch (HibernateException he) {
				LOGGER.printStackTrace(he);
				throw he;
			} finally {
				if(session != null && session.isOpen())
					session.close();
			}
		}

		
	}
	
	protected abstract BulkUploadStatusVO handleBulkUpload(Session session, TenantVO tenantVO,BulkUploadParamsVO bulkUploadParamsVO) throws StestException;
	/**
	 * Bulk Upload Method
	 */
	public BulkUploadStatusVO bulkUpload(TenantVO tenantVO, BulkUploadParamsVO params) throws StestException{
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleBulkUpload(session, tenantVO, params);
		} catch (StestException e) {
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException("TestExecutionBulkUploadServiceBean.bulkUpload ",new Exception(th.toString(), th));
		} finally{
			try {
				if(session != null && session.isOpen())
					session.flush();
			} catch (HibernateException he) {
				throw he;
			} finally {
				if(session != null && session.isOpen())
					session.close();
			}
		}
	}
	
	protected abstract BulkUploadStatusVO handleGetLastImportStatus(Session session,TenantVO tenantVO,
			String entityName,Long userId,Long projectId,String sessionId);
	public BulkUploadStatusVO getLastImportStatus(TenantVO tenantVO,
			String entityType,Long userPk,Long projectId,String jobId) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetLastImportStatus(session, tenantVO,entityType,userPk,projectId,jobId);
		} catch (Throwable th) {
		    throw new LoggableEJBException("TestExecutionBulkUploadServiceBean.getLastImportStatus ",new Exception(th.toString(), th));
		} finally{
			try {
				if(session != null && session.isOpen())
					session.flush();
			} catch (HibernateException he) {
				throw he;
			} finally {
				if(session != null && session.isOpen())
					session.close();
			}
		}
	}
	
	public void ejbCreate() throws javax.ejb.CreateException {}

	public void ejbPostCreate() throws javax.ejb.CreateException {}

	/**
	 * Null until the container calls setSessionContext.
	 */
	protected SessionContext ctx = null;
	private static SessionFactory sessionFactory = null;

	public void setSessionContext(SessionContext ctx) {
		this.ctx = ctx;
	}
	
	SessionFactory getSessionFactory() throws NamingException{
		// The factory is fetched on first use and reused by every instance afterwards. If
		// HibernateUtils throws, the field stays null and the next call tries again.
		if(sessionFactory==null) {
			sessionFactory = HibernateUtils.getSessionFactory();
		}
		return sessionFactory;
	}

	Session getSession(TenantVO tenantVO) throws HibernateException, NamingException, StestException 
    {
		// Each call opens a new session bound to the schema as its tenant identifier, and the
		// caller must close it.
		if(tenantVO != null && tenantVO.getSchema() != null)
		  return getSessionFactory().withOptions().tenantIdentifier(tenantVO.getSchema()).openSession();
				
		// Reached when the tenant or its schema is null.
		throw new StestException(ALMApplicationProperties.TENANT_SCHEMA_NOT_SET);
		
    }

	/**
	 * Nothing is held per instance, because every session is closed within the call that opened
	 * it.
	 */
	public void ejbRemove() {}

	public void ejbPassivate() {}

	public void ejbActivate() {}
}
