/*
 * Wraps each bulk-upload operation in a per-call Hibernate session opened for the caller's tenant
 * schema and delegates the work to an abstract handle method that a subclass implements. Unlike
 * the baseline bean, these wrappers never flush and never mark rollback; they only close the
 * session when it is still open. On the upload methods a StestException passes through unchanged
 * and other throwables are wrapped in LoggableEJBException. saveInUiState instead wraps
 * everything, StestException included, in EJBException.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.BulkUploadStatusVO;
import com.tcs.stest.alm.vo.tcase.ExcelImportSettingsVO;
import com.tcs.stest.base.HibernateUtils;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.vo.TenantVO;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

public abstract class TestCaseBulkUploadServiceBean implements SessionBean {
	protected abstract void handleBulkUpload(Session session,
			TenantVO tenantVO, BulkUploadParamsVO excelFileDescriptionVO)
			throws StestException;

	public void bulkUpload(TenantVO tenantVO, BulkUploadParamsVO excelFileDescriptionVO)
			throws StestException {
		try {
			Session session = null;
			try {
				// A missing tenant schema throws StestException here, which the next catch
				// rethrows as is; session stays null, so the finally skips closing.
				session = getSession(tenantVO);
				handleBulkUpload(session, tenantVO, excelFileDescriptionVO);
			} catch (StestException e) {
				// Rethrown without setRollbackOnly, so what becomes of the transaction is left to
				// the container.
				throw e;

			} catch (Throwable th) {
				// Every non-StestException failure, including naming errors from the factory
				// lookup, is wrapped with the method name.
				throw new com.tcs.stest.base.util.LoggableEJBException(
						"TestCaseBulkUploadServiceBean.bulkUpload ",
						new java.lang.Exception(th.toString(), th));
			} finally {
				try {
					// Closes only an open session, so a session that is already closed when the
					// finally runs is left alone.
					if (session != null && session.isOpen()) {
						session.close();
					}
				} catch (HibernateException he) {
					// A failure while closing is rethrown and takes the place of any exception
					// already leaving the try block.
					throw he;
				}
			}

		} finally {
		}
	}

	protected abstract BulkUploadStatusVO handleBulkUploadRaftCases(
			Session session, TenantVO tenantVO,
			BulkUploadParamsVO bulkUploadParamsVO) throws StestException;

	/**
	 * Same flow as bulkUpload, but returns the handler's status object as is, null included.
	 */
	public BulkUploadStatusVO bulkUploadRaftCases(TenantVO tenantVO,
			BulkUploadParamsVO bulkUploadParamsVO) throws StestException {
		try {
			BulkUploadStatusVO vo = null;
			Session session = null;
			try {
				session = getSession(tenantVO);
				vo = handleBulkUploadRaftCases(session, tenantVO,
						bulkUploadParamsVO);
			} catch (StestException e) {
				throw e;
			} catch (Throwable th) {
				throw new com.tcs.stest.base.util.LoggableEJBException(
						"TestCaseBulkUploadServiceBean.bulkUploadRaftCases ",
						new java.lang.Exception(th.toString(), th));
			} finally {
				try {
					if (session != null && session.isOpen()) {
						session.close();
					}
				} catch (HibernateException he) {
					throw he;
				}
			}

			return vo;
		} finally {
		}
	}

	protected abstract BulkUploadStatusVO handleBulkUploadDatasets(
			Session session, TenantVO tenantVO, BulkUploadParamsVO bulkUploadParamsVO)
			throws StestException;

	/**
	 * Same flow as bulkUploadRaftCases: StestException passes through, other failures are wrapped,
	 * and the session is closed if open.
	 */
	public BulkUploadStatusVO bulkUploadDatasets(TenantVO tenantVO, BulkUploadParamsVO bulkUploadParamsVO)
			throws StestException {
		try {
			BulkUploadStatusVO vo = null;
			Session session = null;
			try {
				session = getSession(tenantVO);
				vo = handleBulkUploadDatasets(session, tenantVO, bulkUploadParamsVO);
			} catch (StestException e) {
				throw e;
			} catch (Throwable th) {
				throw new com.tcs.stest.base.util.LoggableEJBException(
						"TestCaseBulkUploadServiceBean.bulkUploadDatasets ",
						new java.lang.Exception(th.toString(), th));
			} finally {
				try {
					if (session != null && session.isOpen()) {
						session.close();
					}
				} catch (HibernateException he) {
					throw he;
				}
			}

			return vo;
		} finally {
		}
	}

	protected abstract BulkUploadStatusVO handleBulkUploadRaftTestData(
			Session session, TenantVO tenantVO,
			BulkUploadParamsVO bulkUploadParamsVO) throws StestException;

	/**
	 * Same flow again, with the status object returned unchanged from the handler.
	 */
	public BulkUploadStatusVO bulkUploadRaftTestData(TenantVO tenantVO,
			BulkUploadParamsVO bulkUploadParamsVO) throws StestException {
		try {
			BulkUploadStatusVO vo = null;
			Session session = null;
			try {
				session = getSession(tenantVO);
				vo = handleBulkUploadRaftTestData(session, tenantVO,
						bulkUploadParamsVO);
			} catch (StestException e) {
				throw e;
			} catch (Throwable th) {
				throw new com.tcs.stest.base.util.LoggableEJBException(
						"TestCaseBulkUploadServiceBean.bulkUploadRaftTestData ",
						new java.lang.Exception(th.toString(), th));
			} finally {
				try {
					if (session != null && session != null
							&& session.isOpen()) {
						session.close();
					}
				} catch (HibernateException he) {
					throw he;
				}
			}

			return vo;
		} finally {
		}
	}

	protected abstract ALMStatusVO handleSaveInUiState(Session session,
			ExcelImportSettingsVO excelImportSettingsVO, Long projectPk, Long userPK);

	/**
	 * Catches every Throwable, so a null tenant or schema reaches the caller as EJBException
	 * rather than StestException, and no checked exception is declared.
	 */
	public ALMStatusVO saveInUiState(TenantVO tenantVO,
			ExcelImportSettingsVO excelImportSettingsVO, Long projectPk, Long userPK) {
		try {
			ALMStatusVO vo = null;
			Session session = null;
			try {
				session = getSession(tenantVO);
				vo = handleSaveInUiState(session, excelImportSettingsVO, projectPk, userPK);
			} catch (Throwable th) {
				throw new javax.ejb.EJBException(
						"TestCaseServiceBean.saveInUiState ",
						new java.lang.Exception(th.toString(), th));
			} finally {
				try {
					if (session != null) {
						if (session.isOpen())
							session.close();
					}
				} catch (HibernateException he) {
					throw he;
				}
			}

			return vo;
		} finally {
		}
	}

	protected SessionContext ctx = null;
	public void setSessionContext(SessionContext ctx) {
		this.ctx = ctx;
	}
	public void ejbCreate() throws javax.ejb.CreateException {
	}

	public void ejbPostCreate() throws javax.ejb.CreateException {
	}
	public void ejbRemove() {
	}

	public void ejbPassivate() {
	}

	public void ejbActivate() {
	}

	/**
	 * Package-private and static: one factory is held for this bean class, filled on the first
	 * getSessionFactory call and reused afterwards.
	 */
	static SessionFactory sessionFactory = null;

	SessionFactory getSessionFactory() throws javax.naming.NamingException {
		if (sessionFactory == null)
			sessionFactory = HibernateUtils.getSessionFactory();

		return sessionFactory;
	}

	/**
	 * Uses the schema as the new session's tenant identifier, and a null tenant or schema throws
	 * StestException with TENANT_SCHEMA_NOT_SET.
	 */
	Session getSession(TenantVO tenantVO)
			throws HibernateException,
			javax.naming.NamingException, StestException {
		if (tenantVO != null && tenantVO.getSchema() != null)
			return this.getSessionFactory().withOptions()
					.tenantIdentifier(tenantVO.getSchema()).openSession();
		else
			throw new StestException(
					ALMApplicationProperties.TENANT_SCHEMA_NOT_SET);
	}
}
