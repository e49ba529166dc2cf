package com.tcs.stest.alm.service;

import com.tcs.stest.base.vo.license.LicenseVO;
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
 * Template for the bulk user import: a concrete subclass supplies handleImportUserDetails, and
 * this class opens and closes the tenant-bound session around that call.
 */
public abstract class UserBulkImportServiceBean implements SessionBean{

	/**
	 * Called with an open session bound to the tenant schema. The session is closed once this
	 * returns, so nothing may hold on to it.
	 */
	protected abstract BulkUploadStatusVO handleImportUserDetails(
			Session session, TenantVO tenantVO, BulkUploadParamsVO params,
			LicenseVO licenseVO) throws StestException;

	/**
	 * this method is used to bulk import the user details
	 * 
	 * @param tenantVO
	 * @param bulkUploadParamsVo
	 *            BulkUploadParamsVO
	 * @param licenseVO
	 * @return BulkUploadStatusVO
	 * @throws StestException
	 */
	public BulkUploadStatusVO importUserDetails(TenantVO tenantVO, BulkUploadParamsVO bulkUploadParamsVo, final LicenseVO licenseVO)
			throws StestException {
		Session session = null;
		try {
			// Fails with TENANT_SCHEMA_NOT_SET before any import work if the tenant or its schema
			// is null.
			session = getSession(tenantVO);

			return handleImportUserDetails(session, tenantVO, bulkUploadParamsVo, licenseVO);
		} catch (StestException e) {
			
			// Application errors are rethrown unchanged so callers still see the original
			// StestException.
			throw e;
		} catch (Throwable t) {
			// Any other failure, runtime errors included, is wrapped with its text and cause so it
			// reaches the container as a loggable EJB exception.
			throw new LoggableEJBException("UserBulkImportServiceBean.importUserDetails ", new Exception(t.toString(), t));		
		} finally {
			try {
				// The session stays null if getSession threw, so there may be nothing to close.
				if ((session != null)) {
					if (session.isOpen()) {
						session.close();
					}
				}
			} catch (HibernateException he) {
				// A close failure thrown here replaces any result or exception from the try block.
				throw he;
			}

		}
	}
	
	/**
	 * EJB lifecycle methods
	 */
	public void ejbCreate() throws CreateException {
	}

	public void ejbPostCreate() throws CreateException {
	}

	public void ejbRemove() {
	}

	public void ejbPassivate() {
	} 

	public void ejbActivate() {
	}
	
protected SessionContext ctx = null;
	public void setSessionContext(SessionContext ctx) {
		this.ctx = ctx;
	}

	/**
	 * Shared by every bean instance and looked up once, on first use.
	 */
	private static SessionFactory sessionFactory = null;
	
	/**
	 * Returns the SessionFactory used for obtaining the hibernate session.
	 * @return the cached SessionFactory
	 * @throws NamingException
	 */
	private SessionFactory getSessionFactory() throws NamingException {
		// Unsynchronized check, so concurrent first calls may each fetch the factory and the last
		// write wins.
		if (sessionFactory == null)
			sessionFactory = HibernateUtils.getSessionFactory();
		return sessionFactory;
	}
	
	/**
	 * Opens a new hibernate session bound to the tenant's schema.
	 * @return the opened session
	 * @throws HibernateException
	 * @throws NamingException
	 * @throws StestException if the tenant or its schema is not set
	 */
	private Session getSession(TenantVO tenantVO) throws HibernateException, NamingException, StestException {
		if (tenantVO != null && tenantVO.getSchema() != null) {
			// Each call opens a new session whose tenant identifier is the schema name, so all its
			// queries run against that tenant's schema.
			return getSessionFactory().withOptions().tenantIdentifier(tenantVO.getSchema()).openSession();
		}
		throw new StestException(ALMApplicationProperties.TENANT_SCHEMA_NOT_SET);
	}
}
