/*
 * Exposes test-case baseline operations as an EJB session bean, and every business method follows
 * one wrapper. Each call opens a Hibernate session for the caller's tenant schema and passes it to
 * an abstract handle method that a subclass implements. The wrapper then flushes the session and
 * closes it. The container-supplied SessionContext decides whether the flush happens, so a call
 * marked rollback-only leaves its pending changes unwritten. On methods that declare
 * StestException, that exception marks rollback and propagates unchanged; any other Throwable is
 * wrapped in LoggableEJBException.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.FolderCrudVO;
import com.tcs.stest.alm.vo.req.BaseLineVO;
import com.tcs.stest.alm.vo.req.EntityComparisonVO;
import com.tcs.stest.alm.vo.tcase.TestCaseComparisonResultVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCopyParamsVO;
import com.tcs.stest.alm.vo.tcase.TestCaseListVO;
import com.tcs.stest.alm.vo.tcase.TestCaseQueryVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.vo.TenantVO;

import java.util.List;

import javax.ejb.SessionBean;

import org.hibernate.HibernateException;
import org.hibernate.Session;

/**
 * Each public method delegates to the handle method declared just above it, so a concrete subclass
 * supplies the queries and updates while this class owns session lifetime and error handling.
 */
public abstract class TestCaseBaselineServiceBean implements SessionBean {
	/**
	 * Receives a session that the wrapper opened and will flush and close after this returns.
	 */
	protected abstract ALMStatusVO handleCreateBaseline(Session session,
			TenantVO tenantVO, TestCaseQueryVO testCaseQueryVO,
			FolderCrudVO folderCrudVO) throws StestException;

	public ALMStatusVO createBaseline(TenantVO tenantVO,
			TestCaseQueryVO testCaseQueryVO, FolderCrudVO folderCrudVO)
			throws StestException {

		try {
			ALMStatusVO vo = null;
			Session session = null;
			try {
				// getSession throws StestException when the tenant or its schema is null; the next
				// catch marks rollback and rethrows it, and because session is still null the
				// finally does nothing.
				session = getSession(tenantVO);
				vo = handleCreateBaseline(session, tenantVO, testCaseQueryVO,
						folderCrudVO);
			} catch (StestException e) {
				// Marking rollback-only makes the finally skip the flush, so changes the handler
				// made before failing are not written, and the transaction is marked for rollback.
				ctx.setRollbackOnly();
				throw e;
			} catch (Throwable th) {
				// Any other failure, such as a HibernateException or a naming error from the
				// factory lookup, is wrapped with the method name; it does not mark rollback here,
				// so the finally still flushes unless the context was already marked.
				throw new com.tcs.stest.base.util.LoggableEJBException(
						"TestCaseBaselineServiceBean.createBaseline ",
						new java.lang.Exception(th.toString(), th));
			} finally {
				try {
					if (session != null) {
						try {
							// Flushes only while the transaction can still commit; ctx must
							// already be set by setSessionContext, because it is read whenever a
							// session was opened.
							if (!ctx.getRollbackOnly())
								session.flush();
						} finally {
							// Close sits in its own finally, so the session is released even when
							// flush throws.
							session.close();
						}
					}
				} catch (HibernateException he) {
					// A HibernateException from flush or close is rethrown as is and takes the
					// place of any exception already leaving the try block.
					throw he;
				}
			}

			return vo;
		} finally {
		}
	}

	protected abstract List handleGetBaselinesTree(Session session,
			TenantVO tenantVO, TestCaseQueryVO testCaseQueryVO);

	/**
	 * Declares no checked exception, so every failure, including the missing-schema StestException
	 * from getSession, reaches the caller wrapped in LoggableEJBException without marking
	 * rollback.
	 */
	public List getBaselinesTree(TenantVO tenantVO,
			TestCaseQueryVO testCaseQueryVO) {
		try {
			List vo = null;
			Session session = null;
			try {
				session = getSession(tenantVO);
				vo = handleGetBaselinesTree(session, tenantVO, testCaseQueryVO);
			} catch (Throwable th) {
				throw new com.tcs.stest.base.util.LoggableEJBException(
						"TestCaseBaselineServiceBean.getBaselinesTree ",
						new java.lang.Exception(th.toString(), th));
			} finally {
				try {
					if (session != null) {
						try {
							if (!ctx.getRollbackOnly())
								session.flush();
						} finally {
							session.close();
						}
					}
				} catch (HibernateException he) {
					throw he;
				}
			}

			return vo;
		} finally {
		}
	}

	protected abstract BaseLineVO handleGetTcaseBaselineBasicDetails(
			Session session, TenantVO tenantVO, Long baseLineId,
			ALMQueryVO almQueryVO);

	/**
	 * Follows the same error path as getBaselinesTree, as does getTcaseBaselineDetails: nothing
	 * marks rollback, and everything thrown is wrapped.
	 */
	public BaseLineVO getTcaseBaselineBasicDetails(TenantVO tenantVO,
			Long baseLineId, ALMQueryVO almQueryVO) {
		try {
			BaseLineVO vo = null;
			Session session = null;
			try {
				session = getSession(tenantVO);
				vo = handleGetTcaseBaselineBasicDetails(session, tenantVO,
						baseLineId, almQueryVO);
			} catch (Throwable th) {
				throw new com.tcs.stest.base.util.LoggableEJBException(
						"TestCaseBaselineServiceBean.getTcaseBaselineBasicDetails ",
						new java.lang.Exception(th.toString(), th));
			} finally {
				try {
					if (session != null) {
						try {
							if (!ctx.getRollbackOnly())
								session.flush();
						} finally {
							session.close();
						}
					}
				} catch (HibernateException he) {
					throw he;
				}
			}

			return vo;
		} finally {
		}
	}

	protected abstract TestCaseListVO handleGetTcaseBaselineDetails(
			Session session, TenantVO tenantVO, TestCaseQueryVO testCaseQueryVO);

	public TestCaseListVO getTcaseBaselineDetails(TenantVO tenantVO,
			TestCaseQueryVO testCaseQueryVO) {
		try {
			TestCaseListVO vo = null;
			Session session = null;
			try {
				session = getSession(tenantVO);
				vo = handleGetTcaseBaselineDetails(session, tenantVO,
						testCaseQueryVO);
			} catch (Throwable th) {
				throw new com.tcs.stest.base.util.LoggableEJBException(
						"TestCaseBaselineServiceBean.getTcaseBaselineDetails ",
						new java.lang.Exception(th.toString(), th));
			} finally {
				try {
					if (session != null) {
						try {
							if (!ctx.getRollbackOnly())
								session.flush();
						} finally {
							session.close();
						}
					}
				} catch (HibernateException he) {
					throw he;
				}
			}

			return vo;
		} finally {
		}
	}

	protected abstract ALMStatusVO handleUpdateTcaseBaselineBasicDetails(
			Session session, BaseLineVO baseLineVO, ALMQueryVO almQueryVO)
			throws StestException;

	/**
	 * The tenant only chooses the session's schema; the handler sees just the session and the two
	 * value objects.
	 */
	public ALMStatusVO updateTcaseBaselineBasicDetails(TenantVO tenantVO,
			BaseLineVO baseLineVO, ALMQueryVO almQueryVO)
			throws StestException {
		try {
			ALMStatusVO vo = null;
			Session session = null;
			try {
				session = getSession(tenantVO);
				vo = handleUpdateTcaseBaselineBasicDetails(session, baseLineVO,
						almQueryVO);
			} catch (StestException e) {
				this.ctx.setRollbackOnly();
				throw e;
			} catch (Throwable th) {
				throw new com.tcs.stest.base.util.LoggableEJBException(
						"TestCaseBaselineServiceBean.updateTcaseBaselineBasicDetails ",
						new java.lang.Exception(th.toString(), th));
			} finally {
				try {
					if (session != null) {
						try {
							if (!ctx.getRollbackOnly())
								session.flush();
						} finally {
							session.close();
						}
					}
				} catch (HibernateException he) {
					throw he;
				}
			}

			return vo;
		} finally {
		}
	}

	protected abstract ALMStatusVO handleSelectForBaseline(Session session,
			TenantVO tenantVO, TestCaseCopyParamsVO testCaseCopyParamsVO)
			throws StestException;

	/**
	 * Same flow as createBaseline: a StestException marks rollback, so changes made before it are
	 * not flushed by this wrapper.
	 */
	public ALMStatusVO selectForBaseline(TenantVO tenantVO,
			TestCaseCopyParamsVO testCaseCopyParamsVO) throws StestException {
		try {
			ALMStatusVO vo = null;
			Session session = null;
			try {
				session = getSession(tenantVO);
				vo = handleSelectForBaseline(session, tenantVO,
						testCaseCopyParamsVO);
			} catch (StestException e) {
				this.ctx.setRollbackOnly();
				throw e;
			} catch (Throwable th) {
				throw new com.tcs.stest.base.util.LoggableEJBException(
						"TestCaseBaselineServiceBean.selectForBaseline ",
						new java.lang.Exception(th.toString(), th));
			} finally {
				try {
					if (session != null) {
						try {
							if (!ctx.getRollbackOnly())
								session.flush();
						} finally {
							session.close();
						}
					}
				} catch (HibernateException he) {
					throw he;
				}
			}

			return vo;
		} finally {
		}
	}

	protected abstract List handleGetRollbackListForSet(Session session,
			TenantVO tenantVO, Long baselineSetId, Long testCasePk);

	/**
	 * The List comes straight from the handler, null included, with no copy or element check made
	 * here.
	 */
	public List getRollbackListForSet(TenantVO tenantVO, Long baselineSetId,
			Long testCasePk) {
		try {
			List vo = null;
			Session session = null;
			try {
				session = getSession(tenantVO);
				vo = handleGetRollbackListForSet(session, tenantVO,
						baselineSetId, testCasePk);
			} catch (Throwable th) {
				throw new com.tcs.stest.base.util.LoggableEJBException(
						"TestCaseBaselineServiceBean.getRollbackListForSet ",
						new java.lang.Exception(th.toString(), th));
			} finally {
				try {
					if (session != null) {
						try {
							if (!ctx.getRollbackOnly())
								session.flush();
						} finally {
							session.close();
						}
					}
				} catch (HibernateException he) {
					throw he;
				}
			}

			return vo;
		} finally {
		}
	}

	protected abstract ALMStatusVO handleRollbackToBaseline(Session session,
			TenantVO tenantVO, FolderCrudVO folderCrudVO, Long baseLineSetId)
			throws StestException;

	/**
	 * Uses the same rollback-on-StestException path as createBaseline, so a rollback that fails
	 * partway leaves nothing flushed by this wrapper.
	 */
	public ALMStatusVO rollbackToBaseline(TenantVO tenantVO,
			FolderCrudVO folderCrudVO, Long baseLineSetId)
			throws StestException {
		try {
			ALMStatusVO vo = null;
			Session session = null;
			try {
				session = getSession(tenantVO);
				vo = handleRollbackToBaseline(session, tenantVO, folderCrudVO,
						baseLineSetId);
			} catch (StestException e) {
				ctx.setRollbackOnly();
				throw e;
			} catch (Throwable th) {
				throw new com.tcs.stest.base.util.LoggableEJBException(
						"TestCaseBaselineServiceBean.rollbackToBaseline ",
						new java.lang.Exception(th.toString(), th));
			} finally {
				try {
					if (session != null) {
						try {
							if (!ctx.getRollbackOnly())
								session.flush();
						} finally {
							session.close();
						}
					}
				} catch (HibernateException he) {
					throw he;
				}
			}

			return vo;
		} finally {
		}
	}

	protected abstract TestCaseComparisonResultVO handleCompareBaselineTrees(
			Session session,
			EntityComparisonVO testCaseVO);

	/**
	 * Declares no checked exception even though it opens a tenant session: a missing schema
	 * arrives as a wrapped LoggableEJBException, as does anything the comparison throws.
	 */
	public TestCaseComparisonResultVO compareBaselineTrees(TenantVO tenantVO,
			EntityComparisonVO testCaseVO) {
		try {
			TestCaseComparisonResultVO vo = null;
			Session session = null;
			try {
				session = getSession(tenantVO);
				vo = handleCompareBaselineTrees(session, testCaseVO);
			} catch (Throwable th) {
				throw new com.tcs.stest.base.util.LoggableEJBException(
						"TestCaseBaselineServiceBean.compareBaselineTrees ",
						new java.lang.Exception(th.toString(), th));
			} finally {
				try {
					if (session != null) {
						try {
							if (!ctx.getRollbackOnly())
								session.flush();
						} finally {
							session.close();
						}
					}
				} catch (HibernateException he) {
					throw he;
				}
			}

			return vo;
		} finally {
		}
	}

	protected abstract TestCaseComparisonResultVO handleCompareBaselineTreeWithCurrentTests(
			Session session,
			EntityComparisonVO testCaseVO) throws StestException;

	/**
	 * Unlike compareBaselineTrees, this comparison declares StestException and marks rollback on
	 * it, so the caller receives the original exception type.
	 */
	public TestCaseComparisonResultVO compareBaselineTreeWithCurrentTests(
			TenantVO tenantVO, EntityComparisonVO testCaseVO)
			throws StestException {
		try {
			TestCaseComparisonResultVO vo = null;
			Session session = null;
			try {
				session = getSession(tenantVO);
				vo = handleCompareBaselineTreeWithCurrentTests(session,
						testCaseVO);
			} catch (StestException e) {
				this.ctx.setRollbackOnly();
				throw e;
			} catch (Throwable th) {
				throw new com.tcs.stest.base.util.LoggableEJBException(
						"TestCaseBaselineServiceBean.compareBaselineTreeWithCurrentTests ",
						new java.lang.Exception(th.toString(), th));
			} finally {
				try {
					if (session != null) {
						try {
							if (!ctx.getRollbackOnly())
								session.flush();
						} finally {
							session.close();
						}
					}
				} catch (HibernateException he) {
					throw he;
				}
			}

			return vo;
		} finally {
		}
	}

	/**
	 * Lifecycle callbacks hold no logic; all per-call state lives in each method's local session
	 * variable.
	 */
	public void ejbCreate() throws javax.ejb.CreateException {
	}

	public void ejbPostCreate() throws javax.ejb.CreateException {
	}

	/**
	 * Set by the container through setSessionContext; every wrapper's finally reads it when a
	 * session exists, and the StestException paths call setRollbackOnly on it.
	 */
	protected javax.ejb.SessionContext ctx = null;

	public void setSessionContext(javax.ejb.SessionContext ctx) {
		this.ctx = ctx;
	}

	/**
	 * Static, so one factory is shared by every instance of this bean class; it is filled on first
	 * use.
	 */
	private static org.hibernate.SessionFactory sessionFactory = null;

	/**
	 * The first call fetches the factory from HibernateUtils and later calls return the cached
	 * one; a NamingException from that lookup is wrapped by the calling business method.
	 */
	private org.hibernate.SessionFactory getSessionFactory()
			throws javax.naming.NamingException {
		if (sessionFactory == null) {
			sessionFactory = com.tcs.stest.base.HibernateUtils
					.getSessionFactory();
		}
		return sessionFactory;
	}

	/**
	 * Opens a new session whose tenant identifier is the caller's schema name, so a TenantVO with
	 * schema S gets a session bound to S; a null tenant or null schema throws StestException with
	 * TENANT_SCHEMA_NOT_SET.
	 */
	private org.hibernate.Session getSession(TenantVO tenantVO)
			throws org.hibernate.HibernateException,
			javax.naming.NamingException, StestException {
		if (tenantVO != null && tenantVO.getSchema() != null)
			return this.getSessionFactory().withOptions()
					.tenantIdentifier(tenantVO.getSchema()).openSession();
		else
			throw new StestException(
					ALMApplicationProperties.TENANT_SCHEMA_NOT_SET);
	}

	public void ejbRemove() {
	}
	public void ejbPassivate() {
	}
	public void ejbActivate() {
	}
}
