/*
 * Implements the search service's session-bean shell, with the work itself done in abstract handle
 * methods that a subclass supplies. Each public operation opens a Hibernate session bound to the
 * caller's tenant schema and passes it to its handle method. A finally block then flushes the
 * session, unless the container has marked the transaction for rollback, and closes it. The
 * container must call setSessionContext before any business method, because the cleanup reads ctx.
 * One SessionFactory is fetched lazily and kept in a static field. Where a method declares
 * StestException it passes through unchanged, and other failures are wrapped in EJB exceptions.
 */
package com.tcs.stest.alm.service.search;

import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.CustomFieldDataVO;
import com.tcs.stest.alm.vo.search.manageIndexScheduling.IndexScheduleVO;
import com.tcs.stest.base.HibernateUtils;
import com.tcs.stest.base.util.LoggableEJBException;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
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

public abstract class CoreEntitySearcherBean implements SessionBean {

	// Shared by all instances
	private static final StestLogger LOGGER = StestLogger.getLogger(CoreEntitySearcherBean.class
			.getName());

	/**
	 * Implementation method for getSearchResults.
	 */
	protected abstract Collection handleGetSearchResults(Session session,
			TenantVO tenantVO, Collection searchParamList) throws StestException;

	/**
	 * Implementation method for getCustomFieldDataVO.
	 */
	protected abstract CustomFieldDataVO handleGetCustomFieldDataVO(Session session,String entityFK,
			String entityType,String projectID);

	protected abstract void handleGenerateIndex(Session session,String indexingType) throws Exception;

	protected abstract IndexScheduleVO handleGetIndexSchedulingDetails(Session session, TenantVO tenantVO, Long userPK,
			String triggerName, String tenantId) throws StestException;

	public Collection getSearchResults(TenantVO tenantVO, Collection searchParamList) throws StestException {
		
		// Stays null when getSession throws, so the finally block skips cleanup in that case.
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetSearchResults(session, tenantVO, searchParamList);
		} catch (StestException ex) {
			// Rethrown unwrapped so the caller sees the tenant-schema error, or any domain error
			// from the subclass, as it was raised.
			throw ex;
		} catch (Throwable th) {
			throw new LoggableEJBException("CoreEntitySearcherBean." + "getSearchResults ", new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					try {
						// Flushing is skipped on rollback-only so pending changes are not written
						// for a transaction that will be undone; the inner finally still closes
						// the session if flush throws.
						if (!ctx.getRollbackOnly()) {
							session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					// A HibernateException from flush or close escapes the finally block and
					// replaces any exception or return value from the try block.
					throw he;
				}
			}
		}
	}
	public CustomFieldDataVO getCustomFieldDataVO(TenantVO tenantVO, String entityFK, String entityType,String projectID) {
		
		Session session = null;
		
		try {
			session = getSession(tenantVO);
			// A StestException from getSession, such as a missing tenant schema, lands in the
			// Throwable catch here and reaches the caller as an EJBException.
			return handleGetCustomFieldDataVO(session, entityFK, entityType, projectID);
		} catch (Throwable th) {
			throw new EJBException("CustomerServiceBean." + "registerCustomer ", new Exception(th.toString(), th));
		} finally {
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
					throw he;
				}
			}
		}
    }

	/**
	 * Retrieves the index scheduling details.
	 */
	public IndexScheduleVO getIndexSchedulingDetails(TenantVO tenantVO, Long userPK, String triggerName,
			String tenantId) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetIndexSchedulingDetails(session, tenantVO, userPK, triggerName, tenantId);

		} catch (StestException ex) {
			throw ex;
		} catch (Throwable th) {
			throw new EJBException("CoreEntitySearcherBean." + "getIndexSchedulingDetails ", new Exception(
					th.toString(), th));
		} finally {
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

	/**
	 * Exceptions from the subclass, checked or not, are all wrapped in EJBException.
	 */
	public void generateIndex(TenantVO tenantVO,String indexingType) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			handleGenerateIndex(session,indexingType);
		} catch (Throwable th) {
			throw new EJBException("CoreEntitySearcherBean.generateIndex", new Exception(th.toString(), th));
		} finally {
			if(session!=null){
				try	{
					try {
						if (!ctx.getRollbackOnly()) {
							session.flush();
						}
					} finally {
						session.close();
					}
				}catch(HibernateException he){

					LOGGER.printStackTrace(he);
					throw he;
				}

			}
		}
	}

	/**
	 * EJB create Method.
	 */
	public void ejbCreate() throws CreateException {
	}

	public void ejbPostCreate() throws CreateException {
	}

	// ------------------------------------------------------------------------

	protected SessionContext ctx = null;

	public void setSessionContext(SessionContext ctx) {
		this.ctx = ctx;
	}

	/**
	 * Static, so every bean instance reuses the factory obtained by the first call.
	 */
	private static SessionFactory sessionFactory = null;

	private SessionFactory getSessionFactory() throws NamingException {

		if (sessionFactory == null) {
			sessionFactory = HibernateUtils.getSessionFactory();
		}
		return sessionFactory;

	}

	/**
	 * Rejects a null tenant or a null schema with StestException; otherwise it opens a new session
	 * whose tenant identifier is the schema name, and the caller must close it.
	 */
	private Session getSession(TenantVO tenantVO) throws HibernateException,
			NamingException, StestException {
		
		if(tenantVO != null && tenantVO.getSchema()!=null){		
			Session session = getSessionFactory()
			.withOptions()
			.tenantIdentifier(tenantVO.getSchema())
			.openSession();
			return session;
		}else{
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
