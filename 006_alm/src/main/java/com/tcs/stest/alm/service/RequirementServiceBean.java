/*
 * Wraps requirement, baseline, traceability, text item, acceptance criteria and model operations
 * in one session-and-transaction routine, and leaves the actual work to abstract handle methods
 * that a subclass implements. Each public method gets a Hibernate session bound to the tenant
 * schema through getSession and passes it to its handler. In finally it flushes the session unless
 * the transaction is rollback-only, then closes it. Methods that declare StestException mark the
 * transaction rollback-only for that exception and rethrow it; any other failure in the try block
 * is wrapped in an EJB exception named after the method. The static session factory is shared by
 * all instances, and ctx must be set before any business method runs.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.EntityTraceabilityListVO;
import com.tcs.stest.alm.vo.ExportParamsVO;
import com.tcs.stest.alm.vo.FolderCrudVO;
import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.alm.vo.MatrixVO;
import com.tcs.stest.alm.vo.ReorderVO;
import com.tcs.stest.alm.vo.WorkflowParamsVO;
import com.tcs.stest.alm.vo.defect.DefectListVO;
import com.tcs.stest.alm.vo.defect.DefectQueryVO;
import com.tcs.stest.alm.vo.req.AcceptanceCriteriaVO;
import com.tcs.stest.alm.vo.req.BaseLineVO;
import com.tcs.stest.alm.vo.req.ComparisonResultVO;
import com.tcs.stest.alm.vo.req.EntityComparisonVO;
import com.tcs.stest.alm.vo.req.ImpactAnalysisVO;
import com.tcs.stest.alm.vo.req.ModelVO;
import com.tcs.stest.alm.vo.req.ReqCopyParamsVO;
import com.tcs.stest.alm.vo.req.ReqDetailsCrudVO;
import com.tcs.stest.alm.vo.req.ReqDocumentExportParamsVO;
import com.tcs.stest.alm.vo.req.ReqFolderCrudVO;
import com.tcs.stest.alm.vo.req.ReqMasterDataVO;
import com.tcs.stest.alm.vo.req.ReqTcaseStatusChangeVO;
import com.tcs.stest.alm.vo.req.RequirementCrudVO;
import com.tcs.stest.alm.vo.req.RequirementListVO;
import com.tcs.stest.alm.vo.req.RequirementQueryVO;
import com.tcs.stest.alm.vo.req.RequirementSetDocumentVO;
import com.tcs.stest.alm.vo.req.RequirementTextItemVO;
import com.tcs.stest.alm.vo.req.RequirementVO;
import com.tcs.stest.alm.vo.req.TraceVO;
import com.tcs.stest.alm.vo.tcase.BaselineParamsVO;
import com.tcs.stest.alm.vo.tcase.CheckOutParamsVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCopyParamsVO;
import com.tcs.stest.base.HibernateUtils;
import com.tcs.stest.base.util.FileAlreadyExistsException;
import com.tcs.stest.base.util.LoggableEJBException;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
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
 * A subclass supplies every handle method. Each handler receives an already open session and must
 * leave it open, because the wrapper flushes and closes that same session after the handler
 * returns. A handler that closed it itself would make the flush in finally fail.
 */
public abstract class RequirementServiceBean implements SessionBean {

	/**
	 * Used by the methods whose finally block logs a Hibernate failure.
	 */
	private static final StestLogger LOGGER= StestLogger
			.getLogger(RequirementServiceBean.class.getName());

	/**
	 * Container creation callback that does no setup. The only state a business method needs is
	 * ctx and the lazily loaded factory, and neither is prepared here.
	 */
	public void ejbCreate() throws CreateException {

	}

	/**
	 * Empty post-create callback, kept to satisfy the container contract. Nothing depends on work
	 * done here.
	 */
	public void ejbPostCreate() throws CreateException {

	}

	/**
	 * The container sets this through setSessionContext. Every business method reads it in its
	 * catch and finally blocks, both to mark a transaction rollback-only and to test whether it
	 * already is, so it must be set before the first business call.
	 */
	protected SessionContext ctx = null;
	/**
	 * Static, so one factory serves every instance of every subclass loaded by the same class
	 * loader. It starts null, getSessionFactory fills it on first use, and nothing in this class
	 * ever clears it.
	 */
	private static SessionFactory sessionFactory = null;

	/**
	 * @param ctx
	 */
	public void setSessionContext(SessionContext ctx) {
		// Stored for the catch and finally blocks of each business method, which call
		// setRollbackOnly and getRollbackOnly on it to control both the container transaction and
		// the flush decision.
		this.ctx = ctx;

	}

	/**
	 * Lazily obtains the shared Hibernate session factory.
	 */
	private SessionFactory getSessionFactory() throws NamingException {
		// The null check is the only guard. Once the field is set, later calls skip the lookup. If
		// HibernateUtils.getSessionFactory throws NamingException, the field stays null and the
		// next call tries the lookup again.
		if (sessionFactory == null) {
			sessionFactory = HibernateUtils.getSessionFactory();
		}
		// Returns the cached instance, so the session factory object is the same for every tenant;
		// the tenant is chosen per session in getSession rather than per factory.
		return sessionFactory;
	}

	/**
	 * Opens a Hibernate session bound to the tenant's schema.
	 */
	private Session getSession(TenantVO tenantVO) throws HibernateException,
			NamingException, StestException {

		// Both the tenant VO and its schema must be non-null. Otherwise a StestException carrying
		// TENANT_SCHEMA_NOT_SET is thrown before any factory lookup, so a call with a bad tenant
		// never touches JNDI or the database.
		if (null == tenantVO || null == tenantVO.getSchema()) {
			throw new StestException(ALMApplicationProperties.TENANT_SCHEMA_NOT_SET);
		}
		
		// tenantIdentifier uses Hibernate's multi-tenancy support to bind the new session to the
		// schema named by the tenant VO, so every query the handler runs goes to that schema.
		// openSession hands back a fresh session that the calling wrapper owns and must close.
		return getSessionFactory().withOptions()
				.tenantIdentifier(tenantVO.getSchema()).openSession();
	}

	/**
	 * The first of many wrappers with the same shape: open the session, delegate, then flush and
	 * close in finally. Here tenantVO only chooses the schema; the handler sees just the session
	 * and the master data query.
	 */
	public ReqMasterDataVO getMasterDataForChangeStatus(TenantVO tenantVO,
			MasterDataQueryVO masterQueryVO) throws StestException {
		ReqMasterDataVO resultList = null;
		Session session = null;
		try {

			// Assigned inside try, so a failure in getSession leaves session null and the finally
			// block skips both flush and close.
			session = getSession(tenantVO);

			resultList = handleGetMasterDataForChangeStatus(session,
					masterQueryVO);
			// Returning from inside try still runs finally before the caller gets the value. If
			// the flush there fails, the caller receives that exception instead of this result.
			return resultList;
		} catch (StestException e) {
			// Marking rollback-only has two effects: the container will roll back the transaction,
			// and the finally block reads getRollbackOnly as true and skips the flush, so changes
			// the handler queued but did not send are dropped.
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			// Every other failure is wrapped with the method name as its message, including
			// runtime exceptions, errors and a NamingException from the factory lookup. The cause
			// is a new Exception whose message is th.toString() and whose own cause is th, so the
			// original stack trace stays reachable.
			throw new LoggableEJBException(
					"RequirementServiceBean.getMasterDataForChangeStatus ",
					new Exception(th.toString(), th));
		} finally {
			// Null only when getSession failed, in which case there is no session to flush or
			// close.
			if (session != null) {
				try {
					try {
						// Rollback-only may have been set by the StestException branch above or by
						// other code in the same transaction. In either case the pending writes
						// are not pushed.
						if (!ctx.getRollbackOnly()) {
							// Flushing here, after the handler has returned, is where queued
							// inserts, updates and deletes reach the database. Constraint
							// violations and similar errors therefore appear at this point rather
							// than inside the handler.
							session.flush();
						}
					} finally {
						// The inner finally closes the session even when flush throws, so the
						// session is released on both paths.
						session.close();
					}
				} catch (HibernateException he) {
					// A HibernateException from flush or close leaves the method. Because it is
					// thrown from finally, it replaces any exception or return value the try block
					// produced.
					throw he;
				}
			}
		}

	}

	/**
	 * Implementations get an open session and return the master data. A StestException they throw
	 * makes the wrapper roll back; any other exception is wrapped.
	 */
	protected abstract ReqMasterDataVO handleGetMasterDataForChangeStatus(
			Session session, MasterDataQueryVO masterQueryVO)
			throws StestException;

	/**
	 * Returns the raw Collection exactly as the handler built it. The handler also receives
	 * tenantVO. A StestException from the handler or from the tenant check is marked rollback-only
	 * and rethrown unchanged.
	 */
	public Collection getImpactAnalysisGrid(TenantVO tenantVO,
			ImpactAnalysisVO impactAnalysisVO) throws StestException {
		Collection resultList = null;
		Session session = null;
		try {
			session = getSession(tenantVO);
			resultList = handleGetImpactAnalysisGrid(session, tenantVO,
					impactAnalysisVO);
			return resultList;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.getImpactAnalysisGrid ",
					new Exception(th.toString(), th));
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

	protected abstract Collection handleGetImpactAnalysisGrid(Session session,
			TenantVO tenantVO, ImpactAnalysisVO impactAnalysisVO)
			throws StestException;

	/**
	 * Overload keyed by a String reqId. The Long reqVersionId overload further down has the same
	 * shape, and Java picks between them by the static type of the second argument, so passing a
	 * bare null literal there needs a cast to compile.
	 */
	public ReqDetailsCrudVO getBasicDetailsAndMasterData(TenantVO tenantVO,
			String reqId, MasterDataQueryVO queryVO) throws StestException {
		ReqDetailsCrudVO returnVal = null;
		Session session = null;	
		try {
			session = getSession(tenantVO);
			returnVal = handleGetBasicDetailsAndMasterData(session, tenantVO,
					reqId, queryVO);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.getBasicDetailsAndMasterData ",
					new Exception(th.toString(), th));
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
	 * Paired with the Long overload of the same handler name, so a subclass has to implement both.
	 */
	protected abstract ReqDetailsCrudVO handleGetBasicDetailsAndMasterData(
			Session session, TenantVO tenantVO, String reqId,
			MasterDataQueryVO queryVO) throws StestException;

	/**
	 * Declares no checked exception, so there is no StestException branch. For example, a tenantVO
	 * whose schema is null makes getSession throw, session stays null, finally does nothing, and
	 * the caller receives a LoggableEJBException. This method never calls setRollbackOnly.
	 */
	public List getWorkflowHistoryForRequirement(TenantVO tenantVO,
			String reqId, Long userPK, Long projectId) {
		List returnVal = null;
		Session session = null;

		try {
			session = getSession(tenantVO);
			returnVal = handleGetWorkflowHistoryForRequirement(session,
					tenantVO, reqId, userPK, projectId);
			return returnVal;
		} catch (Throwable th) {
			// This method declares no throws clause yet throws LoggableEJBException, which shows
			// by the compiler's rules that the type is unchecked.
			throw new LoggableEJBException(
					"RequirementServiceBean.getWorkflowHistoryForRequirement ",
					new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					try {
						// No branch in this method marks rollback, so this flush runs whenever the
						// transaction has not been marked elsewhere, even after the handler threw
						// a runtime exception that the Throwable branch is about to wrap.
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
	 * Read handler with no checked exception; anything it throws reaches the caller wrapped.
	 */
	protected abstract List handleGetWorkflowHistoryForRequirement(
			Session session, TenantVO tenantVO, String reqId, Long userPK,
			Long projectId);

	/**
	 * Passes tenantVO and the check-out parameters to the handler and returns its status VO. A
	 * failure classed as StestException marks the container transaction rollback-only, so the
	 * changes the handler made in this session are not flushed.
	 */
	public ALMStatusVO checkOutRequirement(TenantVO tenantVO,
			CheckOutParamsVO params) throws StestException {
		ALMStatusVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handleCheckOutRequirement(session, tenantVO, params);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.checkOutRequirement ",
					new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleCheckOutRequirement(Session session,
			TenantVO tenantVO, CheckOutParamsVO params) throws StestException;

	/**
	 * Check-in counterpart of checkOutRequirement with the same error and flush handling. The
	 * handler gets the full RequirementCrudVO rather than CheckOutParamsVO.
	 */
	public ALMStatusVO checkInRequirement(TenantVO tenantVO,
			RequirementCrudVO reqVO) throws StestException {
		ALMStatusVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handleCheckInRequirement(session, tenantVO, reqVO);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.checkInRequirement ",
					new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleCheckInRequirement(Session session,
			TenantVO tenantVO, RequirementCrudVO reqVO) throws StestException;

	/**
	 * tenantVO is used only by getSession. handleBaselineRequirement receives just the session and
	 * params, so the schema is fixed by the session it is given.
	 */
	public ALMStatusVO baselineRequirement(TenantVO tenantVO,
			CheckOutParamsVO params) throws StestException {
		ALMStatusVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			// The handler takes no tenant argument, so any tenant-specific decision it makes has
			// to come from params or from the session's bound schema.
			returnVal = handleBaselineRequirement(session, params);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.baselineRequirement ",
					new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleBaselineRequirement(Session session,
			CheckOutParamsVO params) throws StestException;

	/**
	 * The id of the version to restore is passed separately from params, and both go straight
	 * through. This wrapper does no null check on either.
	 */
	public ALMStatusVO restoreRequirementVersion(TenantVO tenantVO,
			Long versionIdToBeRestored, CheckOutParamsVO params)
			throws StestException {
		ALMStatusVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);

			returnVal = handleRestoreRequirementVersion(session, tenantVO,
					versionIdToBeRestored, params);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.restoreRequirementVersion ",
					new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleRestoreRequirementVersion(
			Session session, TenantVO tenantVO, Long versionIdToBeRestored,
			CheckOutParamsVO params) throws StestException;

	/**
	 * Same flow as restoreRequirementVersion, but the handler does not receive tenantVO. Its third
	 * parameter is named entityParams in the abstract declaration and receives params here.
	 */
	public ALMStatusVO publishRequirementVersion(TenantVO tenantVO,
			Long versionIdToBePublished, CheckOutParamsVO params)
			throws StestException {
		ALMStatusVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handlePublishRequirementVersion(session,
					versionIdToBePublished, params);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.publishRequirementVersion ",
					new Exception(th.toString(), th));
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
	 * The entityParams parameter is the same CheckOutParamsVO that callers pass as params to
	 * publishRequirementVersion.
	 */
	protected abstract ALMStatusVO handlePublishRequirementVersion(
			Session session, Long versionIdToBePublished,
			CheckOutParamsVO entityParams) throws StestException;


	/**
	 * Read path with no checked exception. Every failure, including the tenant check's
	 * StestException, reaches the caller as LoggableEJBException, and this method never marks the
	 * transaction rollback-only.
	 */
	public List getRequirmentVersionHistory(TenantVO tenantVO, String reqId,
			Long userPK, Long projectId) {
		List returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);

			returnVal = handleGetRequirmentVersionHistory(session, tenantVO,
					reqId, userPK, projectId);
			return returnVal;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.getRequirmentVersionHistory ",
					new Exception(th.toString(), th));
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

	protected abstract List handleGetRequirmentVersionHistory(Session session,
			TenantVO tenantVO, String reqId, Long userPK, Long projectId);

	/**
	 * Unlike its neighbours, this method stores the handler result and returns after the
	 * try/finally instead of inside try. The outcome is the same, because a flush failure in
	 * finally still throws before the return line is reached.
	 */
	public StatusVO processWorkflow(TenantVO tenantVO,
			WorkflowParamsVO workflowParams) throws StestException {
		StatusVO statusVO = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);

			// The result is held in statusVO here and not returned, so control always passes
			// through finally before the value leaves the method.
			statusVO = handleProcessWorkflow(session, tenantVO, workflowParams);
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.processWorkflow ", new Exception(th
							.toString(), th));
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

		// Reached only when the try block completed and the finally block flushed and closed
		// without error.
		return statusVO;

	}

	/**
	 * Returns the base StatusVO type, matching processWorkflow, rather than ALMStatusVO like most
	 * write handlers.
	 */
	protected abstract StatusVO handleProcessWorkflow(Session session,
			TenantVO tenantVO, WorkflowParamsVO workflowParams)
			throws StestException;


	/**
	 * Looks up by Long reqVersionId and declares no checked exception. A failed tenant check
	 * therefore arrives as LoggableEJBException rather than as StestException, and no rollback is
	 * marked here.
	 */
	public ReqDetailsCrudVO getBasicDetailsForRequirement(TenantVO tenantVO,
			Long reqVersionId, MasterDataQueryVO queryVO) {
		ReqDetailsCrudVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handleGetBasicDetailsForRequirement(session, tenantVO,
					reqVersionId, queryVO);
			return returnVal;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.getBasicDetailsForRequirement ",
					new Exception(th.toString(), th));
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

	protected abstract ReqDetailsCrudVO handleGetBasicDetailsForRequirement(
			Session session, TenantVO tenantVO, Long reqVersionId,
			MasterDataQueryVO queryVO);

	/**
	 * Both reqId and blReqId go to the handler unchanged, together with the query VO; which of
	 * them drives the lookup is decided inside the handler.
	 */
	public List getTestCasesForRequirement(TenantVO tenantVO, String reqId,
			Long blReqId, RequirementQueryVO reqQueryVO) {
		List returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);

			returnVal = handleGetTestCasesForRequirement(session, tenantVO,
					reqId, blReqId, reqQueryVO);
			return returnVal;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.getTestCasesForRequirement ",
					new Exception(th.toString(), th));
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

	protected abstract List handleGetTestCasesForRequirement(Session session,
			TenantVO tenantVO, String reqId, Long blReqId,
			RequirementQueryVO reqQueryVO);


	/**
	 * Only reqVersionId reaches the handler. tenantVO serves solely to bind the session to a
	 * schema.
	 */
	public List getLinkedDefects(TenantVO tenantVO, Long reqVersionId) {
		List linkedDefects = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			// The handler receives no tenant argument, so it relies on the session's schema
			// binding alone.
			linkedDefects = handleGetLinkedDefects(session, reqVersionId);
			return linkedDefects;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.getLinkedDefects ",
					new Exception(th.toString(), th));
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

	protected abstract List handleGetLinkedDefects(Session session,
			Long reqVersionId);

	/**
	 * Create path. The rows the handler queues are sent to the database by the flush in finally. A
	 * database error there surfaces after the handler has built its status VO, and the caller
	 * receives the HibernateException instead of that VO.
	 */
	public ALMStatusVO addRequirement(TenantVO tenantVO, RequirementCrudVO reqVO)
			throws StestException {
		ALMStatusVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);

			returnVal = handleAddRequirement(session, tenantVO, reqVO);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.addRequirement ",
					new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()) {
							// For a create, this is the first point at which the new rows are
							// written, so generated keys or triggers that depend on the insert act
							// only here, unless the handler flushed earlier itself.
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

	protected abstract ALMStatusVO handleAddRequirement(Session session,
			TenantVO tenantVO, RequirementCrudVO reqVO) throws StestException;

	/**
	 * undoCheckOut is a plain boolean forwarded as the last argument. The return type is the base
	 * StatusVO rather than ALMStatusVO.
	 */
	public StatusVO delegateUserForRequirement(TenantVO tenantVO,
			WorkflowParamsVO workflowParams, boolean undoCheckOut)
			throws StestException {
		StatusVO statusVO = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			statusVO = handleDelegateUserForRequirement(session, tenantVO,
					workflowParams, undoCheckOut);
			return statusVO;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.delegateUserForRequirement ",
					new Exception(th.toString(), th));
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

	protected abstract StatusVO handleDelegateUserForRequirement(
			Session session, TenantVO tenantVO,
			WorkflowParamsVO workflowParams, boolean undoCheckOut)
			throws StestException;

	/**
	 * Same wrapper as addRequirement: changes made through the session are written only at the
	 * flush in finally, and a StestException from the handler discards them.
	 */
	public ALMStatusVO updateRequirement(TenantVO tenantVO, RequirementCrudVO reqVO)
			throws StestException {
		ALMStatusVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);

			returnVal = handleUpdateRequirement(session, tenantVO, reqVO);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.updateRequirement ",
					new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleUpdateRequirement(Session session,
			TenantVO tenantVO, RequirementCrudVO reqVO) throws StestException;

	/**
	 * Creates a folder from a ReqFolderCrudVO. Compare updateFolder, which takes the more general
	 * FolderCrudVO type.
	 */
	public ALMStatusVO addFolder(TenantVO tenantVO, ReqFolderCrudVO folderVO)
			throws StestException {
		ALMStatusVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);

			returnVal = handleAddFolder(session, tenantVO, folderVO);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.addFolder ",
					new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleAddFolder(Session session,
			TenantVO tenantVO, ReqFolderCrudVO folderVO) throws StestException;


	/**
	 * Read method that still declares StestException, so a failure of that type marks the
	 * transaction rollback-only even though the handler may have written nothing.
	 */
	public List getRequirementsTree(TenantVO tenantVO, RequirementQueryVO reqQueryVO)
			throws StestException {
		List reqList = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			reqList = handleGetRequirementsTree(session, tenantVO, reqQueryVO);
			return reqList;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.getRequirementsTree ",
					new Exception(th.toString(), th));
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

	protected abstract List handleGetRequirementsTree(Session session,
			TenantVO tenantVO, RequirementQueryVO reqQueryVO)
			throws StestException;



	/**
	 * columnIds is passed through without parsing here.
	 */
	public EntityTraceabilityListVO getTcasesForRequirements(TenantVO tenantVO,
			Long projectId, Long folderId, String entityNodeId,
			ALMQueryVO query, String[] columnIds) {
		// tenantVO is not forwarded. The handler receives project, folder, node id, query and
		// columns, and the column array arrives under the name columnIdCSV in the abstract
		// declaration.
		EntityTraceabilityListVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);

			// This call passes six values and no tenant VO, so the handler works only from the
			// schema bound to the session.
			returnVal = handleGetTcasesForRequirements(session, projectId,
					folderId, entityNodeId, query, columnIds);
			return returnVal;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.getTcasesForRequirements ",
					new Exception(th.toString(), th));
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

	protected abstract EntityTraceabilityListVO handleGetTcasesForRequirements(
			Session session, Long projectId, Long folderId,
			String entityNodeId, ALMQueryVO query, String[] columnIdCSV);


	/**
	 * Declares no checked exception. projectId, query and matrixVO go to the handler, and tenantVO
	 * only selects the schema.
	 */
	public EntityTraceabilityListVO getAllReqsforCoverageTraceability(
			TenantVO tenantVO, Long projectId, ALMQueryVO query,
			MatrixVO matrixVO) {
		EntityTraceabilityListVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);

			returnVal = handleGetAllReqsforCoverageTraceability(session,
					projectId, query, matrixVO);
			return returnVal;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.getAllReqsforCoverageTraceability ",
					new Exception(th.toString(), th));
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

	protected abstract EntityTraceabilityListVO handleGetAllReqsforCoverageTraceability(
			Session session, Long projectId, ALMQueryVO query, MatrixVO matrixVO);


	/**
	 * Unlike getMasterDataForChangeStatus, this handler also receives tenantVO along with the
	 * master data query.
	 */
	public ReqMasterDataVO getReqMasterData(TenantVO tenantVO,
			MasterDataQueryVO masterQueryVO) throws StestException {
		ReqMasterDataVO resultList = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);

			resultList = handleGetReqMasterData(session, tenantVO,
					masterQueryVO);
			return resultList;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.getReqMasterData ",
					new Exception(th.toString(), th));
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

	protected abstract ReqMasterDataVO handleGetReqMasterData(Session session,
			TenantVO tenantVO, MasterDataQueryVO masterQueryVO)
			throws StestException;


	/**
	 * Updates a folder through the general FolderCrudVO. A StestException from the handler rolls
	 * back and skips the flush, as in addFolder.
	 */
	public ALMStatusVO updateFolder(TenantVO tenantVO, FolderCrudVO folderCrudVO)
			throws StestException {
		ALMStatusVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);

			returnVal = handleUpdateFolder(session, tenantVO, folderCrudVO);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.updateFolder ",
					new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleUpdateFolder(Session session,
			TenantVO tenantVO, FolderCrudVO folderCrudVO) throws StestException;


	/**
	 * One entry point for deleting either a folder or a requirement. The handler decides which
	 * from reqQueryVO, and userId is forwarded as a String.
	 */
	public ALMStatusVO deleteFolderOrReq(TenantVO tenantVO,
			RequirementQueryVO reqQueryVO, String userId) throws StestException {
		ALMStatusVO returnVal = null;
		Session session = null;
	
		try {

			session = getSession(tenantVO);

			returnVal = handleDeleteFolderOrReq(session, tenantVO, reqQueryVO,
					userId);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.deleteFolderOrReq ",
					new Exception(th.toString(), th));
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
	 * Receives userId as a String, whereas several other handlers take a Long user key.
	 */
	protected abstract ALMStatusVO handleDeleteFolderOrReq(Session session,
			TenantVO tenantVO, RequirementQueryVO reqQueryVO, String userId)
			throws StestException;

	/**
	 * Get the list of all the requirements matching the query.
	 * 
	 * @param tenantVO
	 * @param queryVO
	 * 
	 * @return RequirementListVO The list of requirements.
	 */
	public RequirementListVO getAllRequirements(TenantVO tenantVO,
			RequirementQueryVO queryVO) {

		// Declared without checked exceptions, so this wrapper never calls setRollbackOnly and
		// every failure in the try block is wrapped in LoggableEJBException.
		RequirementListVO reqListVO = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);

			reqListVO = handleGetAllRequirements(session, tenantVO, queryVO);
			return reqListVO;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.getAllRequirements ",
					new Exception(th.toString(), th));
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
	 * Get the list of all the requirements matching the query.
	 * 
	 * @param session
	 * @param tenantVO
	 * @param queryVO
	 * 
	 * @return RequirementListVO The list of requirements.
	 */
	protected abstract RequirementListVO handleGetAllRequirements(
			Session session, TenantVO tenantVO, RequirementQueryVO queryVO);

	/**
	 * Second overload, keyed by Long reqVersionId, with the same error handling as the String
	 * version. Both throw with the same message text, so the log alone does not tell which
	 * overload failed.
	 */
	public ReqDetailsCrudVO getBasicDetailsAndMasterData(TenantVO tenantVO,
			Long reqVersionId, MasterDataQueryVO queryVO)
			throws StestException {
		ReqDetailsCrudVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);

			returnVal = handleGetBasicDetailsAndMasterData(session, tenantVO,
					reqVersionId, queryVO);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.getBasicDetailsAndMasterData ",
					new Exception(th.toString(), th));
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
	 * Get the details of a requirement version along with the master data.
	 * 
	 * @param reqVersionId
	 *            The version id.
	 * @param tenantVO
	 * @return ReqDetailsCrudVO The requirement details.
	 * @throws StestException
	 */
	protected abstract ReqDetailsCrudVO handleGetBasicDetailsAndMasterData(
			Session session, TenantVO tenantVO, Long reqVersionId,
			MasterDataQueryVO queryVO) throws StestException;

	/**
	 * The update and the check-in happen in a single handler call, one session and one flush. A
	 * StestException from the handler therefore discards all of its pending changes together.
	 */
	public ALMStatusVO updateAndCheckInRequirement(TenantVO tenantVO,
			RequirementCrudVO reqVO) throws StestException {
		ALMStatusVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);

			returnVal = handleUpdateAndCheckInRequirement(session, tenantVO,
					reqVO);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.updateAndCheckInRequirement ",
					new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleUpdateAndCheckInRequirement(
			Session session, TenantVO tenantVO, RequirementCrudVO reqVO)
			throws StestException;

	/**
	 * Reordering runs through the session like any other write, and the new order reaches the
	 * database at the flush in finally.
	 */
	public ALMStatusVO reorderRequirements(TenantVO tenantVO, ReorderVO reorderVO)
			throws StestException {
		ALMStatusVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);

			returnVal = handleReorderRequirements(session, tenantVO, reorderVO);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.reorderRequirements ",
					new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleReorderRequirements(Session session,
			TenantVO tenantVO, ReorderVO reorderVO) throws StestException;

	/**
	 * Counterpart to publishRequirementVersion, except that this one does forward tenantVO to its
	 * handler.
	 */
	public ALMStatusVO unPublishRequirementVersion(TenantVO tenantVO,
			Long versionIdToBeUnPublished, CheckOutParamsVO params)
			throws StestException {
		ALMStatusVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handleUnPublishRequirementVersion(session, tenantVO,
					versionIdToBeUnPublished, params);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.unPublishRequirementVersion ",
					new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleUnPublishRequirementVersion(
			Session session, TenantVO tenantVO,
			Long versionIdToBeUnPublished, CheckOutParamsVO entityParams)
			throws StestException;

	/**
	 * The handler receives only the session and params; tenantVO is not passed on.
	 */
	public ALMStatusVO undoCheckOut(TenantVO tenantVO, CheckOutParamsVO params)
			throws StestException {
		ALMStatusVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handleUndoCheckOut(session, params);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.undoCheckOut ",
					new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleUndoCheckOut(Session session,
			CheckOutParamsVO params) throws StestException;


	/**
	 * Export runs inside the same session and flush routine as the write methods. Anything the
	 * handler changes in the session is flushed unless a StestException marked rollback.
	 */
	public ALMStatusVO exportRequirements(TenantVO tenantVO, ExportParamsVO params)
			throws StestException {
		ALMStatusVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);

			returnVal = handleExportRequirements(session, tenantVO, params);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.exportRequirements ",
					new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleExportRequirements(Session session,
			TenantVO tenantVO, ExportParamsVO params) throws StestException;

	/**
	 * Forwards tenantVO and the export parameters. Error handling is the same as
	 * exportRequirements.
	 */
	public ALMStatusVO exportTCaseCoverageMatrix(TenantVO tenantVO,
			ExportParamsVO params) throws StestException {
		ALMStatusVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);

			returnVal = handleExportTCaseCoverageMatrix(session, tenantVO,
					params);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.exportTCaseCoverageMatrix ",
					new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleExportTCaseCoverageMatrix(
			Session session, TenantVO tenantVO, ExportParamsVO params)
			throws StestException;


	/**
	 * The handler receives only the session and params, with no tenant argument.
	 */
	public ALMStatusVO exportRtoRTraceabilityMatrix(TenantVO tenantVO,
			ExportParamsVO params) throws StestException {
		ALMStatusVO returnVal = null;
		Session session = null;
		try {
			session = getSession(tenantVO);
			// With no tenant VO passed on, the handler can only reach the tenant's data through
			// this session's schema binding.
			returnVal = handleExportRtoRTraceabilityMatrix(session, params);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.exportRtoRTraceabilityMatrix ",
					new Exception(th.toString(), th));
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
	 * @param params
	 * @throws StestException 
	 */
	protected abstract ALMStatusVO handleExportRtoRTraceabilityMatrix(
			Session session, ExportParamsVO params) throws StestException;

	/**
	 * Copies requirements according to ReqCopyParamsVO. All copied rows are written at the single
	 * flush in finally, so a StestException anywhere in the handler leaves none of them.
	 */
	public ALMStatusVO copyRequirements(TenantVO tenantVO, ReqCopyParamsVO params)
			throws StestException {
		ALMStatusVO returnVal = null;
		Session session = null;
		try {
			session = getSession(tenantVO);
			returnVal = handleCopyRequirements(session, tenantVO, params);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.copyRequirements ",
					new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleCopyRequirements(Session session,
			TenantVO tenantVO, ReqCopyParamsVO params) throws StestException;

	/**
	 * Forwards all nine arguments after the session in the same order as the handler declares
	 * them. Several of them share the Long type, so swapping two when adding parameters would
	 * still compile.
	 */
	public List getRtoRTraceIns(TenantVO tenantVO, Long userPK, String reqId,
			Long blRequirementId, Long projectId, String featureId,
			boolean isTeamWorkspace, Long teamId, Long projectTeamId) {
		List returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);

			// The order here must match handleGetRtoRTraceIns exactly: userPK, reqId,
			// blRequirementId, projectId, featureId, isTeamWorkspace, teamId, projectTeamId.
			returnVal = handleGetRtoRTraceIns(session, tenantVO, userPK, reqId,
					blRequirementId, projectId, featureId, isTeamWorkspace,
					teamId, projectTeamId);
			return returnVal;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.getRtoRTraceIns ",
					new Exception(th.toString(), th));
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

	protected abstract List handleGetRtoRTraceIns(Session session,
			TenantVO tenantVO, Long userPK, String reqId,
			Long blRequirementId, Long projectId, String featureId,
			boolean isTeamWorkspace, Long teamId, Long projectTeamId);


	/**
	 * Same shape as getRtoRTraceIns without featureId. Declares no checked exception, so every
	 * failure is wrapped.
	 */
	public List getRtoRTraceOuts(TenantVO tenantVO, Long userPK, String reqId,
			Long blRequirementId, Long projectId, boolean isTeamWorkspace,
			Long teamId, Long projectTeamId) {
		List returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);

			returnVal = handleGetRtoRTraceOuts(session, tenantVO, userPK,
					reqId, blRequirementId, projectId, isTeamWorkspace,
					teamId, projectTeamId);
			return returnVal;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.getRtoRTraceOuts ",
					new Exception(th.toString(), th));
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

	protected abstract List handleGetRtoRTraceOuts(Session session,
			TenantVO tenantVO, Long userPK, String reqId,
			Long blRequirementId, Long projectId, boolean isTeamWorkspace,
			Long teamId, Long projectTeamId);


	/**
	 * tenantVO is not forwarded. The column array is named columnIdCSV here and passed unchanged.
	 */
	public EntityTraceabilityListVO getRtoRTraceabilityMatrixData(
			TenantVO tenantVO, Long projectId, ALMQueryVO query, Long folderId,
			String reqId, String[] columnIdCSV) {
		EntityTraceabilityListVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handleGetRtoRTraceabilityMatrixData(session, projectId,
					query, folderId, reqId, columnIdCSV);
			return returnVal;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.getRtoRTraceabilityMatrixData ",
					new Exception(th.toString(), th));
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

	protected abstract EntityTraceabilityListVO handleGetRtoRTraceabilityMatrixData(
			Session session, Long projectId, ALMQueryVO query, Long folderId,
			String reqId, String[] columnIdCSV);


	/**
	 * Eight values plus the session go to the handler in declaration order. The four booleans sit
	 * next to each other, so reordering them would compile silently and change behaviour.
	 */
	public ALMStatusVO saveRtoRTraceabilityGriddata(TenantVO tenantVO,
			Collection requirementList, String userId, Long projectId,
			ArrayList<TraceVO> traceVOs, boolean fromUpstreamRegion,
			boolean fromDownstreamRegion, boolean isFeature,
			boolean isFromManageScope) throws StestException {
		ALMStatusVO returnVal = null;
		Session session = null;
		try {
			session = getSession(tenantVO);
			// The argument order mirrors handleSaveRtoRTraceabilityGriddata: upstream, downstream,
			// feature, then manage-scope flag.
			returnVal = handleSaveRtoRTraceabilityGriddata(session,
					requirementList, userId, projectId, traceVOs,
					fromUpstreamRegion, fromDownstreamRegion, isFeature,
					isFromManageScope);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.saveRtoRTraceabilityGriddata ",
					new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleSaveRtoRTraceabilityGriddata(
			Session session, Collection requirementList, String userId,
			Long projectId, ArrayList<TraceVO> traceVOs,
			boolean fromUpstreamRegion, boolean fromDownstreamRegion,
			boolean isFeature, boolean isFromManageScope)
			throws StestException;


	/**
	 * Write method with no checked exception. Nothing here marks rollback-only, so the flush in
	 * finally runs unless other code has marked the transaction.
	 */
	public ALMStatusVO saveRtoRTraceabilityMatrixdata(TenantVO tenantVO,
			Map traceabilityMap, String userId, Long projectId) {
		ALMStatusVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handleSaveRtoRTraceabilityMatrixdata(session,
					traceabilityMap, userId, projectId);
			return returnVal;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.saveRtoRTraceabilityMatrixdata ",
					new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					try {
						// A runtime failure in the handler does not set rollback-only in this
						// method, so this check stays false unless something else in the
						// transaction set it.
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

	protected abstract ALMStatusVO handleSaveRtoRTraceabilityMatrixdata(
			Session session, Map traceabilityMap, String userId, Long projectId);

	/**
	 * Three collections and two flags are forwarded untouched. Emptiness and null handling for the
	 * lists is left entirely to the handler.
	 */
	public ALMStatusVO removeRtoRTraceabilityGridData(TenantVO tenantVO,
			Collection requirementList, Collection traceOutList,
			Collection traceInList, String userId, Long projectId,
			boolean isFeature, boolean isFromManageScope)
			throws StestException {
		ALMStatusVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handleRemoveRtoRTraceabilityGridData(session,
					requirementList, traceOutList, traceInList, userId,
					projectId, isFeature, isFromManageScope);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.removeRtoRTraceabilityGridData ",
					new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleRemoveRtoRTraceabilityGridData(
			Session session, Collection requirementList,
			Collection traceOutList, Collection traceInList,
			String userId, Long projectId, boolean isFeature,
			boolean isFromManageScope) throws StestException;


	/**
	 * Uses a ReorderVO as its parameter object. The handler also gets tenantVO.
	 */
	public ALMStatusVO cloneRequirements(TenantVO tenantVO, ReorderVO params)
			throws StestException {
		ALMStatusVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handleCloneRequirements(session, tenantVO, params);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.cloneRequirements ",
					new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleCloneRequirements(Session session,
			TenantVO tenantVO, ReorderVO params) throws StestException;


	/**
	 * Returns the raw Map built by the handler. tenantVO is used for the session only.
	 */
	public Map baselineSelectedRequirements(TenantVO tenantVO,
			RequirementQueryVO queryVO, BaselineParamsVO baselineParams)
			throws StestException {
		Map returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handleBaselineSelectedRequirements(session, queryVO,
					baselineParams);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.baselineSelectedRequirements ",
					new Exception(th.toString(), th));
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

	protected abstract Map handleBaselineSelectedRequirements(Session session,
			RequirementQueryVO queryVO, BaselineParamsVO baselineParams)
			throws StestException;


	/**
	 * Same wrapper as baselineSelectedRequirements, with the same parameter types and a raw Map
	 * result.
	 */
	public Map publishSelectedReqVersions(TenantVO tenantVO,
			RequirementQueryVO queryVO, BaselineParamsVO baselineParams) throws StestException {
		Map returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handlePublishSelectedReqVersions(session, queryVO,baselineParams);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.publishSelectedReqVersions ",
					new Exception(th.toString(), th));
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

	protected abstract Map handlePublishSelectedReqVersions(Session session,
			RequirementQueryVO queryVO, BaselineParamsVO baselineParams) throws StestException;


	/**
	 * The name covers check-in, tag and publish, but the work is one handler call in one session.
	 * With no checked exception declared, no failure marks rollback here.
	 */
	public ALMStatusVO checkInTagPublishRequirement(TenantVO tenantVO,
			RequirementCrudVO requirementCrudVO, CheckOutParamsVO params) {
		ALMStatusVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handleCheckInTagPublishRequirement(session,
					requirementCrudVO, params);
			return returnVal;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.checkInTagPublishRequirement ",
					new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleCheckInTagPublishRequirement(
			Session session, RequirementCrudVO requirementCrudVO,
			CheckOutParamsVO params);

	/**
	 * Creates a requirement set from a ReqFolderCrudVO, the same input type used for folders and
	 * sections.
	 */
	public ALMStatusVO addRequirementSet(TenantVO tenantVO, ReqFolderCrudVO folderVO)
			throws StestException {
		ALMStatusVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);

			returnVal = handleAddRequirementSet(session, tenantVO, folderVO);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.addRequirementSet ",
					new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleAddRequirementSet(Session session,
			TenantVO tenantVO, ReqFolderCrudVO folderVO) throws StestException;

	/**
	 * Adds a section with the same VO type as addRequirementSet. The handler decides what differs.
	 */
	public ALMStatusVO addRequirementSection(TenantVO tenantVO,
			ReqFolderCrudVO folderVO) throws StestException {
		ALMStatusVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);

			returnVal = handleAddRequirementSection(session, tenantVO, folderVO);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.addRequirementSection ",
					new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleAddRequirementSection(Session session,
			TenantVO tenantVO, ReqFolderCrudVO folderVO) throws StestException;

	/**
	 * Updates a set. A StestException from the handler rolls back and suppresses the flush.
	 */
	public ALMStatusVO updateRequirementSet(TenantVO tenantVO, ReqFolderCrudVO folderVO)
			throws StestException {
		ALMStatusVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handleUpdateRequirementSet(session, tenantVO, folderVO);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.updateRequirementSet ",
					new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleUpdateRequirementSet(Session session,
			TenantVO tenantVO, ReqFolderCrudVO folderVO) throws StestException;

	/**
	 * Updates a section with the same flow as updateRequirementSet.
	 */
	public ALMStatusVO updateRequirementSection(TenantVO tenantVO,
			ReqFolderCrudVO folderVO) throws StestException {
		ALMStatusVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handleUpdateRequirementSection(session, tenantVO,
					folderVO);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.updateRequirementSection ",
					new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleUpdateRequirementSection(
			Session session, TenantVO tenantVO, ReqFolderCrudVO folderVO)
			throws StestException;

	/**
	 * The handler receives only the text item VO and the session; tenantVO is not passed on.
	 */
	public ALMStatusVO addTextItem(TenantVO tenantVO, RequirementTextItemVO reqTextItemVO)
			throws StestException {
		ALMStatusVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handleAddTextItem(session, reqTextItemVO);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.addTextItem ",
					new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleAddTextItem(Session session,
			RequirementTextItemVO reqTextItemVO) throws StestException;

	/**
	 * Builds a set document for the query. A StestException marks rollback even though this is a
	 * read.
	 */
	public RequirementSetDocumentVO getRequirementSetDocument(
			TenantVO tenantVO, RequirementQueryVO queryVO)
			throws StestException {
		RequirementSetDocumentVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handleGetRequirementSetDocument(session, tenantVO,
					queryVO);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.getRequirmentSetDocument ",
					new Exception(th.toString(), th));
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

	protected abstract RequirementSetDocumentVO handleGetRequirementSetDocument(
			Session session, TenantVO tenantVO, RequirementQueryVO queryVO)
			throws StestException;

	/**
	 * Header, description and userId are passed as separate Strings, with textItemId first. No
	 * trimming or validation is done here.
	 */
	public ALMStatusVO updateTextItem(TenantVO tenantVO, Long textItemId,
			String header, String description, String userId)
			throws StestException {
		ALMStatusVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handleUpdateTextItem(session, textItemId, header,
					description, userId);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.updateTextItem ",
					new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleUpdateTextItem(Session session,
			Long textItemId, String header, String description,
			String userId) throws StestException;

	/**
	 * isMandatory is a boxed Boolean, so null can reach the handler unchanged.
	 */
	public ALMStatusVO updateTemplateTextItem(TenantVO tenantVO,
			Long textItemId, String header, String description,
			String userId, Boolean isMandatory) throws StestException {
		ALMStatusVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handleUpdateTemplateTextItem(session, textItemId,
					header, description, userId, isMandatory);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.updateTemplateTextItem ",
					new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleUpdateTemplateTextItem(Session session,
			Long textItemId, String header, String description,
			String userId, Boolean isMandatory) throws StestException;

	/**
	 * Read without a checked exception. Only folderId reaches the handler.
	 */
	public ReqFolderCrudVO getRequirementSectionDescription(TenantVO tenantVO, Long folderId) {
		ReqFolderCrudVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handleGetRequirementSectionDescription(session, folderId);
			return returnVal;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.getRequirementSectionDescription ",
					new Exception(th.toString(), th));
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

	protected abstract ReqFolderCrudVO handleGetRequirementSectionDescription(
			Session session, Long folderId);

	/**
	 * Only reqVerId reaches the handler. Every failure is wrapped in LoggableEJBException.
	 */
	public RequirementVO getRequirementDescription(TenantVO tenantVO,
			Long reqVerId) {
		RequirementVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handleGetRequirementDescription(session, reqVerId);
			return returnVal;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.getRequirementSectionDescription ",
					new Exception(th.toString(), th));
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

	protected abstract RequirementVO handleGetRequirementDescription(
			Session session, Long reqVerId);

	/**
	 * Looks up one text item by id. No rollback is marked on any failure.
	 */
	public RequirementTextItemVO getRequirementTextItemDescription(
			TenantVO tenantVO, Long textItemId) {
		RequirementTextItemVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handleGetRequirementTextItemDescription(session,
					textItemId);
			return returnVal;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.getRequirementTextItemDescription ",
					new Exception(th.toString(), th));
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

	protected abstract RequirementTextItemVO handleGetRequirementTextItemDescription(
			Session session, Long textItemId);

	/**
	 * Conversion is a write. Changes reach the database at the flush, and a StestException
	 * discards them.
	 */
	public ALMStatusVO convertReqFolderToReqSection(TenantVO tenantVO,
			ReqFolderCrudVO folderVO) throws StestException {
		ALMStatusVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handleConvertReqFolderToReqSection(session, tenantVO,
					folderVO);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.convertReqFolderToReqSection ",
					new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleConvertReqFolderToReqSection(
			Session session, TenantVO tenantVO, ReqFolderCrudVO folderVO)
			throws StestException;

	/**
	 * The handler receives only the session and the template text item VO.
	 */
	public ALMStatusVO addReqTemplateTextItem(TenantVO tenantVO,
			RequirementTextItemVO reqTextItemVO) throws StestException {
		ALMStatusVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handleAddReqTemplateTextItem(session, reqTextItemVO);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.addReqTemplateTextItem ",
					new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleAddReqTemplateTextItem(
			Session session, RequirementTextItemVO reqTextItemVO)
			throws StestException;

	/**
	 * Returns a String location computed by the handler from the attachment id and
	 * docAttachmentPath. This wrapper does no path handling of its own.
	 */
	public String getAttachmentLocation(TenantVO tenantVO, Long attachmentId,
			String docAttachmentPath) {
		String returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handleGetAttachmentLocation(session, attachmentId,
					docAttachmentPath);
			return returnVal;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.getAttachmentLocation ",
					new Exception(th.toString(), th));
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

	protected abstract String handleGetAttachmentLocation(Session session,
			Long attachmentId, String docAttachmentPath);

	/**
	 * Forwards tenantVO, both ids and the query VO in that order.
	 */
	public RequirementSetDocumentVO getRequirementTextItemsView(TenantVO tenantVO , Long reqVersionId,
			Long blReqId, RequirementQueryVO queryVO) {
		RequirementSetDocumentVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handleGetRequirementTextItemsView(session, tenantVO , reqVersionId, blReqId,
					queryVO);
			return returnVal;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.getRequirementTextItemsView ",
					new Exception(th.toString(), th));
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

	protected abstract RequirementSetDocumentVO handleGetRequirementTextItemsView(
			Session session,TenantVO tenantVO , Long reqVersionId, Long blReqId,
			RequirementQueryVO queryVO);

	/**
	 * The handler receives the session and reorderVO only.
	 */
	public ALMStatusVO reorderReqTextItems(TenantVO tenantVO, ReorderVO reorderVO)
			throws StestException {
		ALMStatusVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handleReorderReqTextItems(session, reorderVO);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.reorderReqTextItems ",
					new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleReorderReqTextItems(Session session,
			ReorderVO reorderVO) throws StestException;

	/**
	 * Read by version id. Failures are wrapped, never rolled back here.
	 */
	public RequirementSetDocumentVO getRequirementTemplateView(TenantVO tenantVO,
			Long reqVersionId) {
		RequirementSetDocumentVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handleGetRequirementTemplateView(session, reqVersionId);
			return returnVal;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.getRequirementTemplateView ",
					new Exception(th.toString(), th));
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

	protected abstract RequirementSetDocumentVO handleGetRequirementTemplateView(
			Session session, Long reqVersionId);

	/**
	 * Stores a description against a version id. The userId String is forwarded as the last
	 * argument.
	 */
	public ALMStatusVO addDescriptionToVersionId(TenantVO tenantVO,
			Long reqVersionId, String description, String userId)
			throws StestException {
		ALMStatusVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handleAddDescriptionToVersionId(session, reqVersionId,
					description, userId);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.addDescriptionToVersionId ",
					new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleAddDescriptionToVersionId(
			Session session, Long reqVersionId, String description,
			String userId) throws StestException;


	/**
	 * Write method declared without a checked exception, so the flush runs unless the transaction
	 * was marked elsewhere.
	 */
	public ALMStatusVO addDescriptionForTemplate(TenantVO tenantVO,
			RequirementTextItemVO reqTextItemVO) {
		ALMStatusVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handleAddDescriptionForTemplate(session, reqTextItemVO);
			return returnVal;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.addDescriptionForTemplate ",
					new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleAddDescriptionForTemplate(
			Session session, RequirementTextItemVO reqTextItemVO);

	/**
	 * The two booleans are forwarded as template then delTraceability. Swapping them would compile
	 * without error.
	 */
	public ALMStatusVO deleteTextItem(TenantVO tenantVO, Long textItemId,
			Long userPK, boolean template, boolean delTraceability)
			throws StestException {
		ALMStatusVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handleDeleteTextItem(session, textItemId, userPK,
					template, delTraceability);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.handleDeleteTextItem ",
					new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleDeleteTextItem(Session session,
			Long textItemId, Long userPK, boolean template,
			boolean delTraceability) throws StestException;

	/**
	 * Passes tenantVO, folderId and userPK. No checked exception is declared.
	 */
	public List getAuditHistoryForReqFolder(TenantVO tenantVO, Long folderId,
			Long userPK) {
		List returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handleGetAuditHistoryForReqFolder(session, tenantVO,
					folderId, userPK);
			return returnVal;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.getAuditHistoryForReqFolder ",
					new Exception(th.toString(), th));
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

	protected abstract List handleGetAuditHistoryForReqFolder(Session session,
			TenantVO tenantVO, Long folderId, Long userPK);

	/**
	 * Reverse of convertReqFolderToReqSection, with identical error and flush handling.
	 */
	public ALMStatusVO convertReqSectionToFolder(TenantVO tenantVO,
			ReqFolderCrudVO folderVO) throws StestException {
		ALMStatusVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handleConvertReqSectionToFolder(session, tenantVO,
					folderVO);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.convertReqSectionToFolder ",
					new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleConvertReqSectionToFolder(
			Session session, TenantVO tenantVO, ReqFolderCrudVO folderVO)
			throws StestException;

	/**
	 * Both the query VO and the folder VO go to the handler along with tenantVO.
	 */
	public ALMStatusVO createBaseline(TenantVO tenantVO, RequirementQueryVO reqQueryVO,
			ReqFolderCrudVO folderVO) throws StestException {
		ALMStatusVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handleCreateBaseline(session, tenantVO, reqQueryVO,
					folderVO);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.createBaseline ",
					new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleCreateBaseline(Session session,
			TenantVO tenantVO, RequirementQueryVO reqQueryVO,
			ReqFolderCrudVO folderVO) throws StestException;

	/**
	 * Read method that declares StestException, so such a failure still marks rollback.
	 */
	public List getBaselinesTree(TenantVO tenantVO, RequirementQueryVO reqQueryVO)
			throws StestException {
		List reqList = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			reqList = handleGetBaselinesTree(session, tenantVO, reqQueryVO);
			return reqList;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.getBaselinesTree ",
					new Exception(th.toString(), th));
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

	protected abstract List handleGetBaselinesTree(Session session,
			TenantVO tenantVO, RequirementQueryVO reqQueryVO)
			throws StestException;

	/**
	 * Returns a RequirementListVO for the baseline query.
	 */
	public RequirementListVO getReqBaselineDetails(TenantVO tenantVO, RequirementQueryVO reqBaselineQueryVO)
			throws StestException {
		RequirementListVO reqList = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			reqList = handleGetReqBaselineDetails(session, tenantVO, reqBaselineQueryVO);
			return reqList;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.getReqBaselineDetails ",
					new Exception(th.toString(), th));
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

	protected abstract RequirementListVO handleGetReqBaselineDetails(
			Session session, TenantVO tenantVO, RequirementQueryVO reqBaselineQueryVO)
			throws StestException;

	/**
	 * Read with no checked exception. baselineId, reqTypeId and the query VO are forwarded.
	 */
	public BaseLineVO getReqBaselineBasicDetails(TenantVO tenantVO, Long baselineId,
			Long reqTypeId, ALMQueryVO queryVO) {
		BaseLineVO baselineVO = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			baselineVO = handleGetReqBaselineBasicDetails(session, tenantVO,
					baselineId, reqTypeId, queryVO);
			return baselineVO;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.getReqBaselineBasicDetails ",
					new Exception(th.toString(), th));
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


	protected abstract BaseLineVO handleGetReqBaselineBasicDetails(
			Session session, TenantVO tenantVO, Long baselineId,
			Long reqTypeId, ALMQueryVO queryVO);

	/**
	 * Writes changes from a BaseLineVO. The handler does not receive tenantVO.
	 */
	public ALMStatusVO updateReqBaselineBasicDetails(TenantVO tenantVO,
			BaseLineVO updateBaselineVO, ALMQueryVO queryVO) throws StestException {
		ALMStatusVO statusVO = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			statusVO = handleUpdateReqBaselineBasicDetails(session,
					updateBaselineVO, queryVO);
			return statusVO;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.getReqBaselineBasicDetails ",
					new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleUpdateReqBaselineBasicDetails(
			Session session, BaseLineVO updateBaselineVO, ALMQueryVO queryVO)
			throws StestException;

	/**
	 * Adds a requirement through the template handler. The flow matches addRequirement.
	 */
	public ALMStatusVO addRequirementWithTemplate(TenantVO tenantVO,
			RequirementCrudVO reqVO) throws StestException {
		ALMStatusVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handleAddRequirementWithTemplate(session, tenantVO,
					reqVO);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.addRequirementWithTemplate ",
					new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleAddRequirementWithTemplate(
			Session session, TenantVO tenantVO, RequirementCrudVO reqVO)
			throws StestException;

	/**
	 * Exports a set document with ReqDocumentExportParamsVO. tenantVO is forwarded.
	 */
	public ALMStatusVO exportReqSetDocument(TenantVO tenantVO,
			ReqDocumentExportParamsVO exportParamsVO) throws StestException {
		ALMStatusVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handleExportReqSetDocument(session, tenantVO,
					exportParamsVO);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.exportReqSetDocument ",
					new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleExportReqSetDocument(Session session,
			TenantVO tenantVO, ReqDocumentExportParamsVO exportParamsVO)
			throws StestException;

	/**
	 * Same flow as exportReqSetDocument for a baseline set.
	 */
	public ALMStatusVO exportBaselineSetDocument(TenantVO tenantVO,
			ReqDocumentExportParamsVO exportParamsVO) throws StestException {
		ALMStatusVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handleExportBaselineSetDocument(session, tenantVO,
					exportParamsVO);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.exportBaselineSetDocument ",
					new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleExportBaselineSetDocument(
			Session session, TenantVO tenantVO,
			ReqDocumentExportParamsVO exportParamsVO) throws StestException;

	/**
	 * Read of a baseline set document. No checked exception is declared.
	 */
	public RequirementSetDocumentVO getBaselineSetDocument(TenantVO tenantVO,
			Long baselineId, RequirementQueryVO queryVO) {
		RequirementSetDocumentVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handleGetBaselineSetDocument(session, tenantVO,
					baselineId, queryVO);
			return returnVal;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.getBaselineSetDocument ",
					new Exception(th.toString(), th));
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

	protected abstract RequirementSetDocumentVO handleGetBaselineSetDocument(
			Session session, TenantVO tenantVO, Long baselineId,
			RequirementQueryVO queryVO);

	/**
	 * Returns a DefectListVO. Unlike getLinkedDefects, it declares StestException and passes
	 * tenantVO.
	 */
	public DefectListVO getLinkedDefectsForBLReq(TenantVO tenantVO,
			DefectQueryVO defectQueryVO) throws StestException {
		DefectListVO linkedDefects = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			linkedDefects = handleGetLinkedDefectsForBLReq(session, tenantVO,
					defectQueryVO);
			return linkedDefects;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.getLinkedDefectsForBLReq ",
					new Exception(th.toString(), th));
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

	protected abstract DefectListVO handleGetLinkedDefectsForBLReq(
			Session session, TenantVO tenantVO, DefectQueryVO defectQueryVO)
			throws StestException;

	/**
	 * Uses ReqCopyParamsVO, the same input type as copyRequirements.
	 */
	public ALMStatusVO selectForBaseline(TenantVO tenantVO, ReqCopyParamsVO params)
			throws StestException {
		ALMStatusVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handleSelectForBaseline(session, tenantVO, params);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.selectForBaseline ",
					new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleSelectForBaseline(Session session,
			TenantVO tenantVO, ReqCopyParamsVO params) throws StestException;

	/**
	 * Applies a status change from ReqTcaseStatusChangeVO. A StestException suppresses the flush
	 * of that change.
	 */
	public ALMStatusVO changeStatus(TenantVO tenantVO,
			ReqTcaseStatusChangeVO statusChangeVO) throws StestException {
		ALMStatusVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handleChangeStatus(session, tenantVO, statusChangeVO);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.changeStatus ",
					new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleChangeStatus(Session session,
			TenantVO tenantVO, ReqTcaseStatusChangeVO statusChangeVO)
			throws StestException;

	/**
	 * Read with no checked exception. setId and userPk are forwarded.
	 */
	public List getRollbackListForSet(TenantVO tenantVO, Long setId, Long userPk) {
		List returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handleGetRollbackListForSet(session, tenantVO, setId,
					userPk);
			return returnVal;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.getRollbackListForSet ",
					new Exception(th.toString(), th));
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

	protected abstract List handleGetRollbackListForSet(Session session,
			TenantVO tenantVO, Long setId, Long userPk);

	/**
	 * The rollback in the name is a domain action on a baseline. Transaction rollback is marked
	 * here only on StestException, as in every other wrapper.
	 */
	public ALMStatusVO rollbackToBaseline(TenantVO tenantVO, Long baselineId,
			ReqFolderCrudVO folderCrudVO) throws StestException {
		ALMStatusVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handleRollbackToBaseline(session, tenantVO, baselineId,
					folderCrudVO);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.rollbackToBaseline ",
					new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleRollbackToBaseline(Session session,
			TenantVO tenantVO, Long baselineId, ReqFolderCrudVO folderCrudVO)
			throws StestException;

	/**
	 * Exports baseline requirements with the shared ExportParamsVO type.
	 */
	public ALMStatusVO exportBaselineRequirements(TenantVO tenantVO,
			ExportParamsVO params) throws StestException {
		ALMStatusVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handleExportBaselineRequirements(session, tenantVO,
					params);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.exportBaselineRequirements ",
					new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleExportBaselineRequirements(
			Session session, TenantVO tenantVO, ExportParamsVO params)
			throws StestException;

	/**
	 * Exports from an ImpactAnalysisVO, the same input getImpactAnalysisGrid takes.
	 */
	public ALMStatusVO exportAnalyzedImpacts(TenantVO tenantVO,
			ImpactAnalysisVO impactAnalysisVO) throws StestException {
		ALMStatusVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handleExportAnalyzedImpacts(session, tenantVO,
					impactAnalysisVO);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.exportAnalyzedImpacts ",
					new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleExportAnalyzedImpacts(Session session,
			TenantVO tenantVO, ImpactAnalysisVO impactAnalysisVO)
			throws StestException;

	/**
	 * Returns a ComparisonResultVO built by the handler from the comparison VO.
	 */
	public ComparisonResultVO compareRequirementVersions(TenantVO tenantVO,
			EntityComparisonVO entityComparisonVO) throws StestException {
		ComparisonResultVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handleCompareRequirementVersions(session, tenantVO,
					entityComparisonVO);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.compareRequirementVersions ",
					new Exception(th.toString(), th));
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

	protected abstract ComparisonResultVO handleCompareRequirementVersions(
			Session session, TenantVO tenantVO,
			EntityComparisonVO entityComparisonVO) throws StestException;

	/**
	 * Unlike getWorkflowHistoryForRequirement, this variant declares StestException and so marks
	 * rollback for it.
	 */
	public List getWorkflowHistoryForRequirementSet(TenantVO tenantVO,
			Long reqSetId, Long userPK) throws StestException {
		List returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handleGetWorkflowHistoryForRequirementSet(session,
					tenantVO, reqSetId, userPK);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.getWorkflowHistoryForRequirementSet ",
					new Exception(th.toString(), th));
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

	protected abstract List handleGetWorkflowHistoryForRequirementSet(
			Session session, TenantVO tenantVO, Long reqSetId,
			Long userPK) throws StestException;

	/**
	 * Looks up history by a business key id, with the same handling as the requirement set
	 * variant.
	 */
	public List getWorkflowHistoryForBusinessKey(TenantVO tenantVO,
			Long businessKeyId, Long userPK) throws StestException {
		List returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handleGetWorkflowHistoryForBusinessKey(session,
					tenantVO, businessKeyId, userPK);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.getWorkflowHistoryForBusinessKey ",
					new Exception(th.toString(), th));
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

	protected abstract List handleGetWorkflowHistoryForBusinessKey(
			Session session, TenantVO tenantVO, Long businessKeyId,
			Long userPK) throws StestException;

	/**
	 * Compares two baseline trees through the handler.
	 */
	public ComparisonResultVO compareBaselineTrees(TenantVO tenantVO,
			EntityComparisonVO entityComparisonVO) throws StestException {
		ComparisonResultVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handleCompareBaselineTrees(session, tenantVO,
					entityComparisonVO);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.compareBaselineTrees ",
					new Exception(th.toString(), th));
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

	protected abstract ComparisonResultVO handleCompareBaselineTrees(
			Session session, TenantVO tenantVO,
			EntityComparisonVO entityComparisonVO) throws StestException;

	/**
	 * Compares a baseline tree with the current requirements. The flow is identical to
	 * compareBaselineTrees.
	 */
	public ComparisonResultVO compareBaselineTreeWithCurrentReqs(
			TenantVO tenantVO, EntityComparisonVO entityComparisonVO)
			throws StestException {
		ComparisonResultVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handleCompareBaselineTreeWithCurrentReqs(session,
					tenantVO, entityComparisonVO);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.compareBaselineTreeWithCurrentReqs ",
					new Exception(th.toString(), th));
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

	protected abstract ComparisonResultVO handleCompareBaselineTreeWithCurrentReqs(
			Session session, TenantVO tenantVO,
			EntityComparisonVO entityComparisonVO) throws StestException;

	/**
	 * Passes both a requirement VO and a query VO to the handler.
	 */
	public ALMStatusVO convertReqFolderToRequirement(TenantVO tenantVO,
			RequirementCrudVO reqVO, RequirementQueryVO reqQueryVO)
			throws StestException {
		ALMStatusVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handleConvertReqFolderToRequirement(session, tenantVO,
					reqVO, reqQueryVO);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.convertReqFolderToRequirement ",
					new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleConvertReqFolderToRequirement(
			Session session, TenantVO tenantVO, RequirementCrudVO reqVO,
			RequirementQueryVO reqQueryVO) throws StestException;

	/**
	 * The handler chooses folder or section from the query VO.
	 */
	public ALMStatusVO convertRequirementToFolderOrSection(TenantVO tenantVO,
			RequirementQueryVO requirementQueryVO) throws StestException {
		ALMStatusVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handleConvertRequirementToFolderOrSection(session,
					tenantVO, requirementQueryVO);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.convertRequirementToFolderOrSection ",
					new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleConvertRequirementToFolderOrSection(
			Session session, TenantVO tenantVO, RequirementQueryVO requirementQueryVO)
			throws StestException;

	/**
	 * licenseProductType is forwarded as a String. No checked exception is declared.
	 */
	public List getHelpContentTree(TenantVO tenantVO, RequirementQueryVO reqQueryVO,
			String licenseProductType) {
		List reqList = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			reqList = handleGetHelpContentTree(session, tenantVO, reqQueryVO,
					licenseProductType);
			return reqList;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.getHelpContentTree ",
					new Exception(th.toString(), th));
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

	protected abstract List handleGetHelpContentTree(Session session,
			TenantVO tenantVO, RequirementQueryVO reqQueryVO,
			String licenseProductType);

	/**
	 * Same inputs as getHelpContentTree, returning a document VO.
	 */
	public RequirementSetDocumentVO getHelpContentDocument(TenantVO tenantVO,
			RequirementQueryVO reqQueryVO, String licenseProductType) {
		RequirementSetDocumentVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handleGetHelpContentDocument(session, tenantVO,
					reqQueryVO, licenseProductType);
			return returnVal;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.getHelpContentDocument ",
					new Exception(th.toString(), th));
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

	protected abstract RequirementSetDocumentVO handleGetHelpContentDocument(
			Session session, TenantVO tenantVO, RequirementQueryVO reqQueryVO,
			String licenseProductType);

	/**
	 * Same comparison flow applied to requirement tree sets.
	 */
	public ComparisonResultVO compareRequirementTreeSets(TenantVO tenantVO,
			EntityComparisonVO entityComparisonVO) throws StestException {
		ComparisonResultVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handleCompareRequirementTreeSets(session, tenantVO,
					entityComparisonVO);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.compareRequirementTreeSets ",
					new Exception(th.toString(), th));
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

	protected abstract ComparisonResultVO handleCompareRequirementTreeSets(
			Session session, TenantVO tenantVO,
			EntityComparisonVO entityComparisonVO) throws StestException;

	/**
	 * addAsSourceLink is the second argument here but the last one in linkExistingReq, so keep the
	 * two call sites distinct when editing.
	 */
	public ALMStatusVO createAndLinkNewReq(TenantVO tenantVO,
			Boolean addAsSourceLink, RequirementTextItemVO reqTextItemVO,
			RequirementCrudVO requirementCrudVO) throws StestException {
		ALMStatusVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handleCreateAndLinkNewReq(session, tenantVO,
					addAsSourceLink, reqTextItemVO, requirementCrudVO);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.createAndLinkNewReq ",
					new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleCreateAndLinkNewReq(Session session,
			TenantVO tenantVO, Boolean addAsSourceLink,
			RequirementTextItemVO reqTextItemVO,
			RequirementCrudVO requirementCrudVO) throws StestException;

	/**
	 * The argument order differs from createAndLinkNewReq: the requirement VO comes before the
	 * text item VO here.
	 */
	public ALMStatusVO linkExistingReq(TenantVO tenantVO,
			RequirementCrudVO requirementCrudVO,
			RequirementTextItemVO reqTextItemVO, Boolean addAsSourceLink)
			throws StestException {
		ALMStatusVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handleLinkExistingReq(session, tenantVO,
					requirementCrudVO, reqTextItemVO, addAsSourceLink);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.linkExistingReq ",
					new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleLinkExistingReq(Session session,
			TenantVO tenantVO, RequirementCrudVO requirementCrudVO,
			RequirementTextItemVO reqTextItemVO, Boolean addAsSourceLink)
			throws StestException;

	/**
	 * Returns version numbers. A StestException marks rollback even on this read.
	 */
	public List getVersionNosForReq(TenantVO tenantVO, String reqId,
			Long projectId, String userId) throws StestException {
		List collVersionNos = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			collVersionNos = handleGetVersionNosForReq(session, reqId,
					projectId, userId);
			return collVersionNos;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.getVersionNosForReq ",
					new Exception(th.toString(), th));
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

	protected abstract List handleGetVersionNosForReq(Session session,
			String reqId, Long projectId, String userId)
			throws StestException;

	/**
	 * Read with no checked exception, returning a RequirementListVO.
	 */
	public RequirementListVO getAllLinkedRequirements(TenantVO tenantVO,
			RequirementQueryVO queryVO) {
		RequirementListVO reqListVO = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			reqListVO = handleGetAllLinkedRequirements(session, tenantVO,
					queryVO);
			return reqListVO;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.getAllLinkedRequirements ",
					new Exception(th.toString(), th));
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

	protected abstract RequirementListVO handleGetAllLinkedRequirements(
			Session session, TenantVO tenantVO, RequirementQueryVO queryVO);

	/**
	 * Returns nothing. Non-StestException failures are wrapped in plain EJBException rather than
	 * LoggableEJBException.
	 */
	public void updateLinkedReqToCurrentVersion(TenantVO tenantVO, Long textitemId,
			Long appUserId) throws StestException {

		Session session = null;
	
		try {
			session = getSession(tenantVO);
			handleUpdateLinkedReqToCurrentVersion(session, textitemId,
					appUserId);
		} 
		catch (StestException ste)
        {
            // A StestException marks the transaction rollback-only and is rethrown unchanged, as
            // in the other wrappers.
            ctx.setRollbackOnly();
            throw ste;
        }
		catch (Throwable th) {
			// EJBException is a runtime exception, so callers do not have to declare it.
			throw new EJBException(
					"RequirementServiceBean.updateLinkedReqToCurrentVersion ",
					new Exception(th.toString(), th));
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
					// A flush or close failure is logged and rethrown.
					LOGGER.printStackTrace(he);
					throw he;
				}
			}
		}

	}

	/**
	 * @param textitemId
	 */
	protected abstract void handleUpdateLinkedReqToCurrentVersion(
			Session session, Long textitemId, Long appUserId)
			throws StestException;

	/**
	 * Returns candidates to link for the query. A StestException is marked for rollback.
	 */
	public RequirementListVO getRequirementsToLink(TenantVO tenantVO,
			RequirementQueryVO reqQueryVO) throws StestException {
		RequirementListVO reqList = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			reqList = handleGetRequirementsToLink(session, tenantVO, reqQueryVO);
			return reqList;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.getRequirementsToLink ",
					new Exception(th.toString(), th));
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

	protected abstract RequirementListVO handleGetRequirementsToLink(
			Session session, TenantVO tenantVO, RequirementQueryVO reqQueryVO)
			throws StestException;

	/**
	 * The list is forwarded as-is. Null and empty handling happens in the handler.
	 */
	public ALMStatusVO linkMultipleExistingRequirements(TenantVO tenantVO,
			List requirementsList, RequirementTextItemVO reqTextItemVO)
			throws StestException {
		ALMStatusVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handleLinkMultipleExistingRequirements(session,
					requirementsList, reqTextItemVO);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.linkMultipleExistingRequirements ",
					new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleLinkMultipleExistingRequirements(
			Session session, List requirementsList,
			RequirementTextItemVO reqTextItemVO) throws StestException;


	/**
	 * modifiableFlag is a primitive boolean, so null cannot reach the handler.
	 */
	public ALMStatusVO updateReqTemplateModifiableFlag(TenantVO tenantVO,
			Long reqTypeId, Long userPk, boolean modifiableFlag)
			throws StestException {
		ALMStatusVO returnVal = null;
		Session session = null;
	
		try {

			session = getSession(tenantVO);
			returnVal = handleUpdateReqTemplateModifiableFlag(session,
					reqTypeId, userPk, modifiableFlag);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.updateReqTemplateModifiableFlag ",
					new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleUpdateReqTemplateModifiableFlag(
			Session session, Long reqTypeId, Long userPk,
			boolean modifiableFlag) throws StestException;

	/**
	 * Three arrays are forwarded unchanged. This wrapper checks neither for null arrays nor for
	 * equal lengths.
	 */
	public Map bulkUpdateLinkedReqsInParentReqs(TenantVO tenantVO,
			String[] reqIds, Long[] versionIds, String[] versionNos,
			String userId, Long projectId, String roleIdCsv,
			String groupIdCsv) throws StestException {
		Map returnVal = null;
		Session session = null;
	
		try {

			session = getSession(tenantVO);
			returnVal = handleBulkUpdateLinkedReqsInParentReqs(session,
					tenantVO, reqIds, versionIds, versionNos, userId,
					projectId, roleIdCsv, groupIdCsv);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.bulkUpdateLinkedReqsInParentReqs ",
					new Exception(th.toString(), th));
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
	 * @param session
	 * @return Map
	 */
	protected abstract Map handleBulkUpdateLinkedReqsInParentReqs(
			Session session, TenantVO tenantVO, String[] reqIds,
			Long[] versionIds, String[] versionNos, String userId,
			Long projectId, String roleIdCsv, String groupIdCsv)
			throws StestException;


	/**
	 * Read that declares StestException, returning a raw List of ids.
	 */
	public List getChildReqIdsForMainRequirement(TenantVO tenantVO,
			Long parentReqVersionId) throws StestException {
		List collReqIds = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			collReqIds = handleGetChildReqIdsForMainRequirement(session,
					parentReqVersionId);
			return collReqIds;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.getChildReqIdsForMainRequirement ",
					new Exception(th.toString(), th));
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

	protected abstract List handleGetChildReqIdsForMainRequirement(
			Session session, Long parentReqVersionId) throws StestException;

	/**
	 * Only the session and the criteria VO reach the handler.
	 */
	public ALMStatusVO saveAcceptanceCriteria(TenantVO tenantVO,
			AcceptanceCriteriaVO accepCriteriaVO) throws StestException {
		ALMStatusVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handleSaveAcceptanceCriteria(session, accepCriteriaVO);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.saveAcceptanceCriteria ",
					new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleSaveAcceptanceCriteria(
			Session session, AcceptanceCriteriaVO acceptanceCriteriaVO)
			throws StestException;

	/**
	 * Update counterpart of saveAcceptanceCriteria, with the same flow.
	 */
	public ALMStatusVO updateAcceptanceCriteria(TenantVO tenantVO,
			AcceptanceCriteriaVO accepCriteriaVO) throws StestException {
		ALMStatusVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handleUpdateAcceptanceCriteria(session, accepCriteriaVO);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.updateAcceptanceCriteria ",
					new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleUpdateAcceptanceCriteria(
			Session session, AcceptanceCriteriaVO acceptanceCriteriaVO)
			throws StestException;


	/**
	 * The criteria id is a String, unlike most ids in this class, which are Long.
	 */
	public ALMStatusVO deleteAcceptanceCriteria(TenantVO tenantVO,
			String acceptanceCriteriaId) throws StestException {
		ALMStatusVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handleDeleteAcceptanceCriteria(session,
					acceptanceCriteriaId);
			return returnVal;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.deleteAcceptanceCriteria ",
					new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleDeleteAcceptanceCriteria(
			Session session, String acceptanceCriteriaId)
			throws StestException;

	/**
	 * requirementId, plannedReleaseLevel2, userId and projectId are forwarded in that order.
	 */
	public List getAcceptanceCriteria(TenantVO tenantVO, String requirementId,
			Long plannedReleaseLevel2, String userId, Long projectId)
			throws StestException {
		List listAcceptanceCriteria = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			listAcceptanceCriteria = handleGetAcceptanceCriteria(session,
					requirementId, plannedReleaseLevel2, userId, projectId);
			return listAcceptanceCriteria;
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.getAcceptanceCriteria ",
					new Exception(th.toString(), th));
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

	protected abstract List handleGetAcceptanceCriteria(Session session,
			String requirementId, Long plannedReleaseLevel2, String userId,
			Long projectId) throws StestException;

	/**
	 * Write with no checked exception, so rollback is never marked here.
	 */
	public ALMStatusVO createTCaseMappingFromAccpCriteria(TenantVO tenantVO,
			TestCaseCopyParamsVO params) {
		ALMStatusVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handleCreateTCaseMappingFromAccpCriteria(session,
					params);
			return returnVal;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.createTCaseMappingFromAccpCriteria ",
					new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleCreateTCaseMappingFromAccpCriteria(
			Session session, TestCaseCopyParamsVO params);

	/**
	 * Passes tenantVO and five lookup values. Failures are wrapped.
	 */
	public List getTcaseMappingsFromAccpCriteria(TenantVO tenantVO,
			Long accepCriteriaId, String requirementId, String userId,
			Long plannedReleaseLevel2, Long projectId) {
		List tcaseIds = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			tcaseIds = handleGetTcaseMappingsFromAccpCriteria(session,
					tenantVO, accepCriteriaId, requirementId, userId,
					plannedReleaseLevel2, projectId);
			return tcaseIds;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.getTcaseMappingsFromAccpCriteria ",
					new Exception(th.toString(), th));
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

	protected abstract List handleGetTcaseMappingsFromAccpCriteria(
			Session session, TenantVO tenantVO, Long accepCriteriaId,
			String requirementId, String userId, Long plannedReleaseLevel2,
			Long projectId);

	/**
	 * The handler receives the id values in declared order: caseId, requirementId,
	 * accepCriteriaId, projectId.
	 */
	public ALMStatusVO delTCaseMappingsFromAccpCriteria(TenantVO tenantVO,
			String caseId, String requirementId, Long accepCriteriaId,
			Long projectId) {
		ALMStatusVO status = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			status = handleDelTCaseMappingsFromAccpCriteria(session,
					caseId, requirementId, accepCriteriaId, projectId);
			return status;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"RequirementServiceBean.delTCaseMappingsFromAccpCriteria ",
					new Exception(th.toString(), th));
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

	protected abstract ALMStatusVO handleDelTCaseMappingsFromAccpCriteria(
			Session session, String caseId, String requirementId,
			Long accepCriteriaId, Long projectId);

	/**
	 * Failures are wrapped in plain EJBException, and flush or close errors are logged.
	 */
	public List getWorkspaceTeamUsers(TenantVO tenantVO, Long teamId,
			Long projectId) {
		List collUsers = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			collUsers = handleGetWorkspaceTeamUsers(session, teamId,
					projectId);
			return collUsers;
		} catch (Throwable th) {
			throw new EJBException(
					"RequirementServiceBean.getWorkspaceTeamUsers ",
					new Exception(th.toString(), th));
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
					// The exception is printed before it is rethrown from finally.
					LOGGER.printStackTrace(he);
					throw he;
				}
			}
		}

	}

	protected abstract List handleGetWorkspaceTeamUsers(Session session,
			Long teamId, Long projectId);

	/**
	 * Add a new model or update an existing one.
	 * @param modelVO
	 * @return The status of the operation.
	 * @throws FileAlreadyExistsException
	 * @throws StestException
	 */
	public ALMStatusVO addOrUpdateModel(TenantVO tenantVO, ModelVO modelVO)
			throws FileAlreadyExistsException, StestException {
		// Declares two checked types, and both mark rollback before being rethrown.
		ALMStatusVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handleAddOrUpdateModel(session, modelVO);
			return returnVal;
		} catch (FileAlreadyExistsException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (StestException e) {
			// This clause receives the StestException cases that the FileAlreadyExistsException
			// clause above does not catch.
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			// Plain EJBException here, rather than LoggableEJBException.
			throw new EJBException("RequirementServiceBean.addOrUpdateModel ",
					new Exception(th.toString(), th));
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
					// Flush or close errors are logged and rethrown.
					LOGGER.printStackTrace(he);
					throw he;
				}
			}
		}

	}

	/**
	 * Add a new model or update an existing one.
	 * 
	 * @param session
	 *            Hibernate Session.
	 * @param modelVO
	 *            The model details.
	 * @return The status of the operation.
	 * @throws FileAlreadyExistsException
	 *             Thrown if the file already exists.
	 * @throws StestException
	 */
	protected abstract ALMStatusVO handleAddOrUpdateModel(Session session,
			ModelVO modelVO) throws FileAlreadyExistsException, StestException;

	/**
	 * Get all the models for a requirement.
	 * 
	 * @param reqVersionId
	 *            Requirement version id.
	 * @return List VOs for the models.
	 */
	public List getModelsForRequirement(TenantVO tenantVO,
			Long reqVersionId) {
		// Read wrapped in EJBException. tenantVO is forwarded.
		List modelVOList = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			modelVOList = handleGetModelsForRequirement(session, tenantVO,
					reqVersionId);
			return modelVOList;
		} catch (Throwable th) {
			throw new EJBException(
					"RequirementServiceBean.getModelsForRequirement ",
					new Exception(th.toString(), th));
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
	 * Get all the models for a requirement.
	 * 
	 * @param session
	 *            Hibernate session.
	 * @param reqVersionId
	 *            Requirement version id.
	 * @return List VOs for the models.
	 */
	protected abstract List handleGetModelsForRequirement(Session session,
			TenantVO tenantVO, Long reqVersionId);

	/**
	 * Delete a model from a model repository.
	 * 
	 * @param modelVO
	 * @return The status of the operation.
	 */
	public ALMStatusVO deleteModel(TenantVO tenantVO, ModelVO modelVO) {
		// A delete without a checked exception. Every failure is wrapped in EJBException, and a
		// session error at flush or close is logged and rethrown.
		ALMStatusVO returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			// Only the session and modelVO reach the handler.
			returnVal = handleDeleteModel(session, modelVO);
			return returnVal;
		} catch (Throwable th) {
			throw new EJBException("RequirementServiceBean.deleteModel ",
					new Exception(th.toString(), th));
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
	 * Delete a model from a model repository.
	 * 
	 * @param session
	 *            Hibernate Session.
	 * @param modelVO
	 * @return The status of the operation.
	 */
	protected abstract ALMStatusVO handleDeleteModel(Session session,
			ModelVO modelVO);

	/**
	 * Get the model location.
	 * 
	 * @param modelId
	 * @return Model location.
	 */
	public String getModelLocation(TenantVO tenantVO, Long modelId) {
		// Only modelId reaches the handler, which returns the location String.
		String returnVal = null;
		Session session = null;
	
		try {
			session = getSession(tenantVO);
			returnVal = handleGetModelLocation(session, modelId);
			return returnVal;
		} catch (Throwable th) {
			// Unlike the other model methods, this one uses LoggableEJBException.
			throw new LoggableEJBException(
					"RequirementServiceBean.getModelLocation ",
					new Exception(th.toString(), th));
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
	 * Get the model location.
	 * 
	 * @param session
	 *            Hibernate Session.
	 * @param modelId
	 * @return Model location.
	 */
	protected abstract String handleGetModelLocation(Session session,
			Long modelId);

	/**
	 * Nothing to release on removal, because the session is closed in each call.
	 */
	public void ejbRemove() {

	}

	/**
	 * No conversational state is saved here; ctx and the static factory are the bean's only
	 * fields.
	 */
	public void ejbPassivate() {

	}

	/**
	 * Activation restores nothing. The next business method opens a new session.
	 */
	public void ejbActivate() {

	}
}
