/*
 * Runs every test execution operation through the same wrapper: it opens a Hibernate session for
 * the caller's tenant, passes it to an abstract handle method that a subclass implements, then
 * flushes and closes the session. getSession accepts only a TenantVO that has a schema, and it
 * opens the session on a SessionFactory that is created on first use and shared by the whole
 * class. The container must call setSessionContext before any business method, because every
 * wrapper reads that SessionContext to set or test the rollback flag.
 * processJmeterTestExecutionData, processLrTestExecutionData and
 * createJmeterTestExecutionJasperReport open several sessions, pass them to their hook and never
 * flush or close them; each other wrapper owns its single session from open to close. Failures
 * reach the caller in one of three forms: the StestException itself (usually after a rollback
 * mark), a wrapping EJBException or LoggableEJBException, or the HibernateException of a failed
 * flush.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.automation.AutomationEngine;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.BulkUploadStatusVO;
import com.tcs.stest.alm.vo.ExportParamsVO;
import com.tcs.stest.alm.vo.TaskQueryVO;
import com.tcs.stest.alm.vo.TestAdapterVO;
import com.tcs.stest.alm.vo.WorkflowParamsVO;
import com.tcs.stest.alm.vo.rplan.TestSetVO;
import com.tcs.stest.alm.vo.task.bulkupload.ImportExcelMasterDataVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;
import com.tcs.stest.alm.vo.tcase.jmeter.JmeterSlaVO;
import com.tcs.stest.alm.vo.texec.StepExecutionVO;
import com.tcs.stest.alm.vo.texec.TestRunSearchVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.alm.vo.texec.cucumber.CucumberTestExecVO;
import com.tcs.stest.alm.vo.texec.jmeter.JMeterTestRunVO;
import com.tcs.stest.alm.vo.texec.jmeter.JmeterTestResultVO;
import com.tcs.stest.alm.vo.texec.loadrunner.LoadRunnerTestExecVO;
import com.tcs.stest.base.HibernateUtils;
import com.tcs.stest.base.util.LoggableEJBException;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.NamingException;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

/**
 * Abstract, so a subclass must implement every handle method; this class adds only the session's
 * life cycle, tenant selection and exception translation around each call. In the single-session
 * wrappers, a hook should use the session it receives without closing it: the wrapper's finally
 * block flushes that session after the hook returns, and the flush would then run against a closed
 * session.
 */
public abstract class TestExecutionServiceBean implements SessionBean {

	/**
	 * Used only to print stack traces: flush failures in most wrappers, and the StestException in
	 * getTaskImportSettings. Several wrappers rethrow a flush failure without logging it.
	 */
	private final static StestLogger	LOGGER	= StestLogger.getLogger(TestExecutionServiceBean.class
														.getName());

	/**
	 * Hook for getMasterDetailsForGrid. It receives the open tenant session and the caller's
	 * arguments unchanged, and it can throw StestException to have the whole call marked for
	 * rollback.
	 */
	protected abstract Collection handleGetMasterDetailsForGrid(Session session, TenantVO tenantVO, Long projectId, Long userPK,
			String roleIdCsv, boolean fetchTaskMasterData) throws StestException;

	/**
	 * This is the full pattern that the single-session wrappers repeat. Example with a tenantVO
	 * whose schema is null: getSession throws StestException before session is assigned, the first
	 * catch marks rollback and rethrows, and the finally block sees a null session and does
	 * nothing. The caller receives that same StestException.
	 */
	public Collection getMasterDetailsForGrid(TenantVO tenantVO, Long projectId, Long userPK, String roleIdCsv,
			boolean fetchTaskMasterData) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetMasterDetailsForGrid(session, tenantVO, projectId, userPK, roleIdCsv, fetchTaskMasterData);
		} catch (StestException t) {
			// With the flag set, the finally block skips the flush, so none of the hook's pending
			// changes are written before the transaction is rolled back.
			ctx.setRollbackOnly();
			throw t;
		} catch (Throwable th) {
			// Every other Throwable, including runtime exceptions and errors from the hook, is
			// wrapped. The new Exception takes the throwable's toString as its message and keeps
			// the throwable as its cause. The wrapper is unchecked, since methods that declare no
			// exceptions also throw it. This branch does not mark rollback.
			throw new LoggableEJBException("TestExecutionServiceBean.getMasterDetailsForGrid ", new Exception(
					th.toString(), th));
		} finally {
			// session is still null when getSession itself failed, so there is nothing to flush or
			// close.
			if (session != null) {
				try {
					/**
					 * Flush only if the transaction is not marked for rollback
					 */
					if (!ctx.getRollbackOnly()) {
						// Writes the hook's pending inserts, updates and deletes to the database
						// before close. The return value has already been computed at this point,
						// so the flush can still override it.
						session.flush();
					}
				} catch (HibernateException e) {
					// An exception thrown from this finally block replaces whatever the try block
					// produced. A computed result is discarded, and any exception already
					// propagating is lost, so the caller sees only the HibernateException.
					throw e;
				} finally {
					// Closing in a nested finally releases the session even when the flush throws.
					session.close();
				}
			}
		}
	}

	/**
	 * Hook for startTest; creatorUserId is passed through exactly as the caller supplied it.
	 */
	protected abstract TestRunVO handleStartTest(Session session, TenantVO tenantVO, TestRunVO testRunVO, Long creatorUserId)
			throws StestException;

	/**
	 * startTest opens a session, delegates to the handler, and turns an StestException into a
	 * rollback. A flush failure is logged and rethrown.
	 */
	public TestRunVO startTest(TenantVO tenantVO, TestRunVO testRunVO, Long creatorUserId) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// The caller receives the hook's TestRunVO only after the finally block has flushed
			// and closed the session. If that flush throws, the caller gets the HibernateException
			// instead of the VO.
			return handleStartTest(session, tenantVO, testRunVO, creatorUserId);
		} catch (StestException t) {
			ctx.setRollbackOnly();
			throw t;
		} catch (Throwable th) {
			// Failures other than StestException become a plain EJBException here, not the
			// LoggableEJBException that getMasterDetailsForGrid uses.
			throw new EJBException("TestExecutionServiceBean.startTest ", new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					// Unlike in getMasterDetailsForGrid, the flush failure is printed before it is
					// rethrown.
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract TestSetVO handleGetTestCaseListForTestSet(Session session, TenantVO tenantVO, Long testSetId,
			ALMQueryVO testQueryVO) throws StestException;

	/**
	 * Reads the test cases of one test set, filtered by the query VO, through the hook. A
	 * StestException marks rollback, so the finally block skips the flush and only closes the
	 * session.
	 */
	public TestSetVO getTestCaseListForTestSet(TenantVO tenantVO, Long testSetId, ALMQueryVO testQueryVO)
			throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetTestCaseListForTestSet(session, tenantVO, testSetId, testQueryVO);
		} catch (StestException t) {
			ctx.setRollbackOnly();
			throw t;
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.getTestCaseListForTestSet ", new Exception(th
					.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract StepExecutionVO handleGetTestRunDetail(Session session, TenantVO tenantVO, Long testRunId,
			Long projectId, String userId, ALMQueryVO qvo) throws StestException;

	/**
	 * userId arrives as a String, while other wrappers take a Long user key. It and the query VO
	 * go to the hook unchanged; this class neither parses nor checks them.
	 */
	public StepExecutionVO getTestRunDetail(TenantVO tenantVO, Long testRunId, Long projectId, String userId,
			ALMQueryVO qvo) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetTestRunDetail(session, tenantVO, testRunId, projectId, userId, qvo);
		} catch (StestException t) {
			ctx.setRollbackOnly();
			throw t;
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.getTestRunDetail ", new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract TestRunSearchVO handleGetTestRunList(Session session, TenantVO tenantVO,
			TestRunSearchVO testRunSearchVO) throws StestException;

	/**
	 * TestRunSearchVO serves as both the search input and the result type. Whatever object the
	 * hook returns is passed back once the flush succeeds.
	 */
	public TestRunSearchVO getTestRunList(TenantVO tenantVO, TestRunSearchVO testRunSearchVO) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetTestRunList(session, tenantVO, testRunSearchVO);
		} catch (StestException t) {
			ctx.setRollbackOnly();
			throw t;
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.getTestRunList ", new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract List handleGetIterationDetails(Session session, TenantVO tenantVO, Long testRunId, Long projectId,
			String userId);

	/**
	 * There is no StestException branch, so a missing tenant schema reaches the caller as an
	 * EJBException whose message is the StestException's toString, and no rollback mark is set.
	 * The hook declares no checked exceptions.
	 */
	public List getIterationDetails(TenantVO tenantVO, Long testRunId, Long projectId, String userId) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetIterationDetails(session, tenantVO, testRunId, projectId, userId);
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.getIterationDetails ", new Exception(th.toString(),
					th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract void handlePauseBlockTest(Session session, TenantVO tenantVO, Long testRunId, String stepNo,
			String type, Long modifierUserId, String comments) throws StestException;

	/**
	 * stepNo, type and comments are passed as raw strings, and the hook interprets them. A void
	 * method has no result to lose, but a flush failure still becomes the exception this method
	 * throws.
	 */
	public void pauseBlockTest(TenantVO tenantVO, Long testRunId, String stepNo, String type, Long modifierUserId,
			String comments) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			handlePauseBlockTest(session, tenantVO, testRunId, stepNo, type, modifierUserId, comments);
			// Returning from inside the try block still runs the finally block, so the flush and
			// close finish before control goes back to the caller.
			return;
		} catch (StestException t) {
			ctx.setRollbackOnly();
			throw t;
		} catch (Throwable th) {
			throw new LoggableEJBException("TestExecutionServiceBean.pauseTest ", new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract void handleDeleteRuns(Session session, TenantVO tenantVO, String testRunIds, String type,
			Long modifierUserId) throws StestException;

	/**
	 * testRunIds is a single string forwarded intact. The hook decides how to split it into runs
	 * and what an empty or null value means. A StestException marks rollback, and the finally
	 * block then does not flush the session.
	 */
	public void deleteRuns(TenantVO tenantVO, String testRunIds, String type, Long modifierUserId) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			handleDeleteRuns(session, tenantVO, testRunIds, type, modifierUserId);
			return;
		} catch (StestException t) {
			ctx.setRollbackOnly();
			throw t;
		} catch (Throwable th) {
			throw new LoggableEJBException("TestExecutionServiceBean.deleteRuns ", new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract TestRunVO handleGetStepExecution(Session session, TenantVO tenantVO, Long testRunId,
			Long testVersionId, String stepNo, ALMQueryVO queryVO) throws StestException;

	/**
	 * stepNo is a String and testVersionId a Long; both reach the hook as received, along with the
	 * query VO. A StestException is rethrown after a rollback mark; anything else becomes a
	 * LoggableEJBException.
	 */
	public TestRunVO getStepExecution(TenantVO tenantVO, Long testRunId, Long testVersionId, String stepNo,
			ALMQueryVO queryVO) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetStepExecution(session, tenantVO, testRunId, testVersionId, stepNo, queryVO);
		} catch (StestException t) {
			ctx.setRollbackOnly();
			throw t;
		} catch (Throwable th) {
			throw new LoggableEJBException("TestExecutionServiceBean.getStepExecution ", new Exception(th.toString(),
					th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract TestRunVO handleUpdateTestRunExecution(Session session, TenantVO tenantVO, TestRunVO testRunVO,
			Long modifierUserId) throws StestException;

	/**
	 * Hands the caller's TestRunVO and modifierUserId to the hook. The VO the hook returns reaches
	 * the caller only if the closing flush succeeds.
	 */
	public TestRunVO updateTestRunExecution(TenantVO tenantVO, TestRunVO testRunVO, Long modifierUserId) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleUpdateTestRunExecution(session, tenantVO, testRunVO, modifierUserId);
		} catch (StestException t) {
			ctx.setRollbackOnly();
			throw t;
		} catch (Throwable th) {
			throw new LoggableEJBException("TestExecutionServiceBean.updateTestRunExecution ", new Exception(th
					.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract void handleTerminateTestRun(Session session, Long testRunId, Long modifierUserId)
			throws StestException;

	/**
	 * The hook receives only the session and the two ids, not the TenantVO. The tenant still
	 * decides which schema the session points at, so testRunId is resolved within that tenant's
	 * data.
	 */
	public void terminateTestRun(TenantVO tenantVO, Long testRunId, Long modifierUserId) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			handleTerminateTestRun(session, testRunId, modifierUserId);
			return;
		} catch (StestException t) {
			ctx.setRollbackOnly();
			throw t;
		} catch (Throwable th) {
			throw new LoggableEJBException("TestExecutionServiceBean.terminateTestRun ", new Exception(th.toString(),
					th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract ALMStatusVO handleCheckTaskAssignment(Session session, Long mapId, Long userPK);

	/**
	 * There is no StestException branch, so a missing tenant schema surfaces as a
	 * LoggableEJBException. The hook gets only mapId and userPK.
	 */
	public ALMStatusVO checkTaskAssignment(TenantVO tenantVO, Long mapId, Long userPK) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleCheckTaskAssignment(session, mapId, userPK);
		} catch (Throwable th) {
			throw new LoggableEJBException("TestExecutionServiceBean.checkTaskAssignment ", new Exception(th
					.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract BulkUploadStatusVO handleImportTestResults(Session session, BulkUploadParamsVO uploadParams)
			throws Exception;

	/**
	 * Declares throws Exception because its hook does, but the Throwable catch turns every checked
	 * exception from getSession or the hook into a LoggableEJBException. Only that wrapper or a
	 * flush HibernateException can leave the method.
	 */
	public BulkUploadStatusVO importTestResults(TenantVO tenantVO, BulkUploadParamsVO uploadParams) throws Exception {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleImportTestResults(session, uploadParams);
		} catch (Throwable th) {
			throw new LoggableEJBException("TestExecutionServiceBean.importTestResults ", new Exception(th.toString(),
					th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract ALMStatusVO handleExportTestResults(Session session, TenantVO tenantVO, ExportParamsVO exportParams)
			throws StestException;

	/**
	 * Export driven entirely by ExportParamsVO. A StestException from the hook marks rollback, so
	 * nothing the hook changed is flushed.
	 */
	public ALMStatusVO exportTestResults(TenantVO tenantVO, ExportParamsVO exportParams) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleExportTestResults(session, tenantVO, exportParams);
		} catch (StestException t) {
			ctx.setRollbackOnly();
			throw t;
		} catch (Throwable th) {
			throw new LoggableEJBException("TestExecutionServiceBean.exportTestResults ", new Exception(th.toString(),
					th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract ALMStatusVO handleExportTestResultsData(Session session, TenantVO tenantVO, ExportParamsVO exportParams,
			ALMQueryVO testSetFQuery, ALMQueryVO testRunFQuery, ALMQueryVO testExecFQuery) throws StestException;

	/**
	 * Forwards three extra filter queries that all share the ALMQueryVO type. Their order in the
	 * call must match the hook's parameters (test set, test run, test execution), because a swap
	 * would still compile.
	 */
	public ALMStatusVO exportTestResultsData(TenantVO tenantVO, ExportParamsVO exportParams, ALMQueryVO testSetFQuery,
			ALMQueryVO testRunFQuery, ALMQueryVO testExecFQuery) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleExportTestResultsData(session, tenantVO, exportParams, testSetFQuery, testRunFQuery,
					testExecFQuery);
		} catch (StestException t) {
			ctx.setRollbackOnly();
			throw t;
		} catch (Throwable th) {
			throw new LoggableEJBException("TestExecutionServiceBean.exportTestResultsData ", new Exception(th
					.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract ALMStatusVO handleUpdateLoadRunnerTestBeforeStartRun(Session session,
			LoadRunnerTestExecVO loadRunnerTestExecVO);

	/**
	 * The hook receives only the session and the LoadRunnerTestExecVO. Every failure, including a
	 * missing tenant schema, becomes an EJBException without an explicit rollback mark.
	 */
	public ALMStatusVO updateLoadRunnerTestBeforeStartRun(TenantVO tenantVO, LoadRunnerTestExecVO loadRunnerTestExecVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleUpdateLoadRunnerTestBeforeStartRun(session, loadRunnerTestExecVO);
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.insertJmeterConfigDetails ", new Exception(
					th.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}
	
	protected abstract ALMStatusVO handleUpdateCucumberTestBeforeStartRun(Session session, 
			CucumberTestExecVO cucumberTestExecVO);

	/**
	 * Only the session and the CucumberTestExecVO reach the hook. The ALMStatusVO it returns is
	 * passed back after the flush, and every failure is wrapped in an EJBException.
	 */
	public ALMStatusVO updateCucumberTestBeforeStartRun(TenantVO tenantVO, CucumberTestExecVO cucumberTestExecVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleUpdateCucumberTestBeforeStartRun(session, cucumberTestExecVO);
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.handleUpdateCucumberTestBeforeStartRun ", new Exception(th
					.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}
	
	protected abstract ALMStatusVO handleInsertJmeterConfigDetails(Session session, UserSettings userSettings,
			JMeterTestRunVO jMeterTestRunVO);

	/**
	 * The hook receives the tenant's UserSettings instead of the TenantVO, together with the
	 * JMeterTestRunVO, and its status VO is returned unchanged.
	 */
	public ALMStatusVO insertJmeterConfigDetails(TenantVO tenantVO, JMeterTestRunVO jMeterTestRunVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// This line is reached only after getSession has returned, so tenantVO is already
			// known to be non-null.
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			return handleInsertJmeterConfigDetails(session, userSettings, jMeterTestRunVO);
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.insertJmeterConfigDetails ", new Exception(th
					.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract void handleDeleteTestRun(Session session, TenantVO tenantVO, Long testRunId)
			throws StestException;

	/**
	 * Void delete of one run with no StestException branch. An StestException from the hook is
	 * wrapped in an EJBException instead of setting the rollback flag here.
	 */
	public void deleteTestRun(TenantVO tenantVO, Long testRunId) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			handleDeleteTestRun(session, tenantVO, testRunId);
			return;
		} catch (Throwable th) {
			throw new EJBException("FeatureServiceBean.createFeature ", new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract void handleDeleteUnsavedAttachments(Session session, Long[] stepExecutionIds);

	/**
	 * The array of step execution ids is forwarded as given. This method checks neither null nor
	 * empty arrays, so the hook handles both.
	 */
	public void deleteUnsavedAttachments(TenantVO tenantVO, Long[] stepExecutionIds) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			handleDeleteUnsavedAttachments(session, stepExecutionIds);
			return;
		} catch (Throwable th) {
			throw new LoggableEJBException("TestExecutionServiceBean.deleteUnsavedAttachments ", new Exception(th
					.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract List handleGetWorkflowHistory(Session session, TenantVO tenantVO, Long stcmId, Long userPK,
			Long projectId);

	/**
	 * Returns the hook's list as is. A missing tenant schema and any hook failure both surface as
	 * an EJBException.
	 */
	public List getWorkflowHistory(TenantVO tenantVO, Long stcmId, Long userPK, Long projectId) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetWorkflowHistory(session, tenantVO, stcmId, userPK, projectId);
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.getWorkflowHistory ", new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract EntityCustomFieldVO handleLoadCustomFields(Session session, TenantVO tenantVO,
			Long projectId, Long entityId, EntityCustomFieldVO entityCustomFieldVO, Long loginUserPk)
			throws StestException;

	/**
	 * Declares StestException, but the only catch is for Throwable. An StestException from
	 * getSession or the hook therefore leaves wrapped in an EJBException, and callers see either
	 * that wrapper or a flush HibernateException.
	 */
	public EntityCustomFieldVO loadCustomFields(TenantVO tenantVO, Long projectId, Long entityId,
			EntityCustomFieldVO entityCustomFieldVO, Long loginUserPk) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleLoadCustomFields(session, tenantVO, projectId, entityId, entityCustomFieldVO,
					loginUserPk);
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.loadCustomFields ", new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract List handleGetAutomaticMasterData(Session session, String automationType, Long userPk,
			String releaseId, Long projectId, String configCsv, Long teamId, String versionIds);

	/**
	 * Forwards seven filter values without the TenantVO. releaseId, configCsv and versionIds stay
	 * strings, so the hook does any splitting of the CSV values.
	 */
	public List getAutomaticMasterData(TenantVO tenantVO, String automationType, Long userPk, String releaseId,
			Long projectId, String configCsv, Long teamId, String versionIds) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetAutomaticMasterData(session, automationType, userPk, releaseId, projectId, configCsv,
					teamId, versionIds);
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.getAutomaticMasterData ", new Exception(th.toString(),
					th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract Collection handleGetParameterOrDatasetDetails(Session session, String tcVersionIdCsv,
			Long mapId, ALMQueryVO testSetFQuery) throws StestException;

	/**
	 * The mapId, the CSV of test case version ids and the filter query reach the hook unchanged. A
	 * StestException marks rollback; other failures become a LoggableEJBException.
	 */
	public Collection getParameterOrDatasetDetails(TenantVO tenantVO, String tcVersionIdCsv, Long mapId,
			ALMQueryVO testSetFQuery) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetParameterOrDatasetDetails(session, tcVersionIdCsv, mapId, testSetFQuery);
		} catch (StestException t) {
			ctx.setRollbackOnly();
			throw t;
		} catch (Throwable th) {
			throw new LoggableEJBException("TestExecutionServiceBean.getParameterOrDatasetDetails ", new Exception(th
					.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract TestRunVO handleRunAutomaticTest(Session session, TenantVO tenantVO, TestRunVO testRunVO,
			Long creatorUserId, Boolean schedule) throws StestException;

	/**
	 * schedule is a boxed Boolean passed as received, so the hook may see null as well as true or
	 * false. A StestException marks rollback; other failures become an EJBException.
	 */
	public TestRunVO runAutomaticTest(TenantVO tenantVO, TestRunVO testRunVO, Long creatorUserId, Boolean schedule)
			throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleRunAutomaticTest(session, tenantVO, testRunVO, creatorUserId, schedule);
		} catch (StestException t) {
			ctx.setRollbackOnly();
			throw t;
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.runAutomaticTest ", new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract void handleUpdateScheduledRunStatus(Session session, Long runId, String runStatus);

	/**
	 * runStatus is a free string, and this method accepts any value. The hook gets neither the
	 * tenant nor its settings, only the run id and status.
	 */
	public void updateScheduledRunStatus(TenantVO tenantVO, Long runId, String runStatus) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			handleUpdateScheduledRunStatus(session, runId, runStatus);
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.updateScheduledRunStatus", new Exception(th
					.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract void handleUpdateJmeterRunStatus(Session session, UserSettings userSettings, Long runId, String runStatus);

	/**
	 * jmeterRunId goes to the hook's runId parameter. The hook also receives the tenant's
	 * date-time settings, which are read only after the session is open.
	 */
	public void updateJmeterRunStatus(TenantVO tenantVO, Long jmeterRunId, String runStatus) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			handleUpdateJmeterRunStatus(session, userSettings, jmeterRunId, runStatus);
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.updateJmeterRunStatus", new Exception(th.toString(),
					th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract void handleUpdateLoadRunnerRunStatus(Session session, UserSettings userSettings, Long testRunId, String runStatus);

	/**
	 * Same shape as updateJmeterRunStatus: testRunId and runStatus go through unchanged together
	 * with the tenant's UserSettings, and every failure becomes an EJBException.
	 */
	public void updateLoadRunnerRunStatus(TenantVO tenantVO, Long testRunId, String runStatus) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			handleUpdateLoadRunnerRunStatus(session, userSettings, testRunId, runStatus);
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.updateJmeterRunStatus", new Exception(th.toString(),
					th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract void handleSaveAutomationResultsInDB(Session session, TenantVO tenantVO, ALMQueryVO testRunFQuery,
			List<TestRunVO> testRunVOs, List commandExecuted, AutomationEngine automationEngine, Long userPK,
			String executionResultsFolderPath, String automationType, Long projectId, Boolean collaboration, int caseNo,
			String clientTimeZone, ArrayList<TestCaseDetailsCrudVO> raftIterationDetails) throws StestException;

	/**
	 * Forwards all thirteen of its arguments in the same order. caseNo is a primitive int and
	 * cannot be null, unlike the boxed collaboration flag. A StestException marks rollback, so
	 * results the hook has saved in the session are not flushed.
	 */
	public void saveAutomationResultsInDB(TenantVO tenantVO, ALMQueryVO testRunFQuery, List<TestRunVO> testRunVOs,
			List commandExecuted, AutomationEngine automationEngine, Long userPK, String executionResultsFolderPath,
			String automationType, Long projectId, Boolean collaboration, int caseNo, String clientTimeZone,
			ArrayList<TestCaseDetailsCrudVO> raftIterationDetails) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			handleSaveAutomationResultsInDB(session, tenantVO, testRunFQuery, testRunVOs, commandExecuted,
					automationEngine, userPK, executionResultsFolderPath, automationType, projectId, collaboration,
					caseNo, clientTimeZone, raftIterationDetails);
		} catch (StestException t) {
			ctx.setRollbackOnly();
			throw t;
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.saveAutomationResultsInDB ", new Exception(th.toString(),
					th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract void handleJunitAutomationResults(Session session, TenantVO tenantVO, ALMQueryVO qvo,
			List<TestRunVO> testRunVOList, List commandExecuted, Long appUserId, String executionResultsFolderPath,
			Long projectId, Boolean collaboration, int caseNo);

	/**
	 * Forwards nine arguments in order. With no StestException branch, every failure from
	 * getSession or the hook becomes an EJBException without an explicit rollback mark.
	 */
	public void junitAutomationResults(TenantVO tenantVO, ALMQueryVO qvo, List<TestRunVO> testRunVOList,
			List commandExecuted, Long appUserId, String executionResultsFolderPath, Long projectId,
			Boolean collaboration, int caseNo) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			handleJunitAutomationResults(session, tenantVO, qvo, testRunVOList, commandExecuted, appUserId,
					executionResultsFolderPath, projectId, collaboration, caseNo);
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.junitAutomationResults ",
					new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract void handleUpdateAdapterStatus(Session session, Long adapterId, String inUseFlag);

	/**
	 * inUseFlag is passed as a raw string, and this method does not check which values the hook
	 * accepts.
	 */
	public void updateAdapterStatus(TenantVO tenantVO, Long adapterId, String inUseFlag) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			handleUpdateAdapterStatus(session, adapterId, inUseFlag);
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.updateAdapterStatus ", new Exception(th.toString(),
					th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract void handleUpdateAdapterUpdatedOn(Session session, Long adapterId);

	/**
	 * Only the adapter id reaches the hook; the tenant matters only in choosing the session's
	 * schema.
	 */
	public void updateAdapterUpdatedOn(TenantVO tenantVO, Long adapterId) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			handleUpdateAdapterUpdatedOn(session, adapterId);
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.updateAdapterUpdatedOn ", new Exception(th.toString(),
					th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract void handleUpdateRunComment(Session session, String runId, String comment);

	/**
	 * runId is a String here, while updateScheduledRunStatus takes a Long. It goes to the hook
	 * unparsed.
	 */
	public void updateRunComment(TenantVO tenantVO, String runId, String comment) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			handleUpdateRunComment(session, runId, comment);
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.updateRunComment ", new Exception(th.toString(),
					th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract ALMStatusVO handleStartTestForMapidCsv(Session session, TenantVO tenantVO, TestRunVO testRunVO,
			Long creatorUserId) throws StestException;

	/**
	 * Follows startTest, except that the hook returns an ALMStatusVO instead of a TestRunVO.
	 * Rollback marking and the flush rule are the same.
	 */
	public ALMStatusVO startTestForMapidCsv(TenantVO tenantVO, TestRunVO testRunVO, Long creatorUserId)
			throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleStartTestForMapidCsv(session, tenantVO, testRunVO, creatorUserId);
		} catch (StestException t) {
			ctx.setRollbackOnly();
			throw t;
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.startTestForMapidCsv ", new Exception(th.toString(),
					th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract StatusVO handleSignOffTestCases(Session session, TenantVO tenantVO, String userId, List mapIdList,
			String comments, Long status, Long testSetId, Long projectId, WorkflowParamsVO workflowParamsVo)
			throws StestException;

	/**
	 * Sign-off marks the transaction rollback-only on an StestException. A failed flush is logged
	 * and rethrown.
	 */
	public StatusVO signOffTestCases(TenantVO tenantVO, String userId, List mapIdList, String comments,
			Long status, Long testSetId, Long projectId, WorkflowParamsVO workflowParamsVo) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// The result type is the base StatusVO rather than ALMStatusVO. mapIdList, status and
			// the workflow parameters are forwarded unchanged.
			return handleSignOffTestCases(session, tenantVO, userId, mapIdList, comments, status, testSetId, projectId,
					workflowParamsVo);
		} catch (StestException t) {
			ctx.setRollbackOnly();
			throw t;
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.signOffTestCases ", new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract ALMStatusVO handleProcessJmeterTestExecutionData(Session session, TenantVO tenantVO, UserSettings userSettings,
			JMeterTestRunVO jMeterTestRunVO, Session sessionForTestDetailThread, Session sessionForMarshallerThread,
			Session sessionForAutomatedTestThread);

	/**
	 * Opens four sessions for the same tenant schema, one for each session parameter of the hook.
	 * Unlike the single-session wrappers, this method never flushes or closes them and never
	 * consults the rollback flag, so their use and release belong to the hook.
	 */
	public ALMStatusVO processJmeterTestExecutionData(TenantVO tenantVO, JMeterTestRunVO jMeterTestRunVO) {

		Session sessionForJMeter = null;
		Session sessionForTestDetailThread = null;
		Session sessionForMarshallerThread = null;
		Session sessionForAutomatedTestThread = null;
		try {
			try {
				// The sessions are handed over to the handler and are not flushed or closed here
				sessionForJMeter = getSession(tenantVO);
				// Each getSession call opens a separate session with its own persistence context,
				// so the four sessions share neither loaded objects nor pending changes.
				sessionForTestDetailThread = getSession(tenantVO);
				sessionForMarshallerThread = getSession(tenantVO);
				sessionForAutomatedTestThread = getSession(tenantVO);
				UserSettings userSettings = tenantVO.getUserDateTimeSettings();
				return handleProcessJmeterTestExecutionData(sessionForJMeter, tenantVO, userSettings, jMeterTestRunVO,
						sessionForTestDetailThread, sessionForMarshallerThread, sessionForAutomatedTestThread);
			} catch (Throwable th) {
				throw new EJBException("TestExecutionServiceBean.processJmeterTestExecutionData ", new Exception(
						th.toString(), th));
			}
		} catch (Throwable e) {
			// Rethrows unchanged. The inner block lets only unchecked exceptions out, so Java's
			// precise rethrow rule lets this Throwable variable be thrown without a throws clause.
			throw e;
		}

	}

	protected abstract ALMStatusVO handleProcessJmeterTestExecutionPrerequisite(Session session,
			UserSettings userSettings, JMeterTestRunVO jMeterTestRunVO);

	/**
	 * Single-session counterpart of processJmeterTestExecutionData: here the wrapper itself
	 * flushes and closes the session after the hook returns.
	 */
	public ALMStatusVO processJmeterTestExecutionPrerequisite(TenantVO tenantVO, JMeterTestRunVO jMeterTestRunVO) {
		Session session = null;

		try {
			session = getSession(tenantVO);
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			return handleProcessJmeterTestExecutionPrerequisite(session, userSettings, jMeterTestRunVO);
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.processJmeterTestExecutionData ", new Exception(th
					.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}

	}

	protected abstract ALMStatusVO handlePurgeJmeterTestExecutionData(Session session, UserSettings userSettings,
			JMeterTestRunVO jMeterTestRunVO);

	/**
	 * This class never marks rollback here, so the finally block flushes the hook's purge unless
	 * something else has already marked the transaction rollback-only.
	 */
	public ALMStatusVO purgeJmeterTestExecutionData(TenantVO tenantVO, JMeterTestRunVO jMeterTestRunVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			return handlePurgeJmeterTestExecutionData(session, userSettings, jMeterTestRunVO);
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.purgeJmeterTestExecutionData ", new Exception(th
					.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract ALMStatusVO handleStopJmeterRun(Session session, JMeterTestRunVO jMeterRunVO);

	/**
	 * The hook receives the session and the run VO only. Its ALMStatusVO is returned after the
	 * flush, and failures are wrapped in an EJBException.
	 */
	public ALMStatusVO stopJmeterRun(TenantVO tenantVO, JMeterTestRunVO jMeterRunVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleStopJmeterRun(session, jMeterRunVO);
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.stopJmeterRun ", new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract JmeterSlaVO handleViewJmeterOverallSlaDetailsInTestRun(Session session,
			JMeterTestRunVO jMeterTestRunVO);

	/**
	 * Even though this reads SLA details, the finally block still flushes, so any change the hook
	 * makes to loaded entities would be written.
	 */
	public JmeterSlaVO viewJmeterOverallSlaDetailsInTestRun(TenantVO tenantVO, JMeterTestRunVO jMeterTestRunVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleViewJmeterOverallSlaDetailsInTestRun(session, jMeterTestRunVO);
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.viewJmeterOverallSlaDetailsInTestRun ", new Exception(
					th.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract JmeterSlaVO handleViewJmeterTransactionSlaDetailsInTestRun(Session session, JmeterSlaVO jmeterSlaVO);

	/**
	 * The JmeterSlaVO is both input and output type. The hook's return value is handed back once
	 * the session is flushed and closed.
	 */
	public JmeterSlaVO viewJmeterTransactionSlaDetailsInTestRun(TenantVO tenantVO, JmeterSlaVO jmeterSlaVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleViewJmeterTransactionSlaDetailsInTestRun(session, jmeterSlaVO);
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.viewJmeterTransactionSlaDetailsInTestRun ", new Exception(
					th.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	/**
	 * Declared public, unlike the other hooks, so it is part of the bean's public methods. Like
	 * the other multi-session hooks, it receives sessions that nothing in this class flushes or
	 * closes.
	 */
	public abstract ALMStatusVO handleCreateJmeterTestExecutionJasperReport(Session session,
			UserSettings userSettings, JmeterTestResultVO jmeterTestResultVO, Session sessionForJmeterResultThread);

	/**
	 * Two sessions for the same schema go to the hook, the second under the parameter named for
	 * the result thread. As in processJmeterTestExecutionData, this wrapper leaves both open.
	 */
	public ALMStatusVO createJmeterTestExecutionJasperReport(TenantVO tenantVO, JmeterTestResultVO jmeterTestResultVO) {
		Session sessionForJMeter = null;
		Session sessionForJmeterResultThread = null;
		try {
			try {
				// The sessions are handed over to the handler and are not flushed or closed here
				sessionForJMeter = getSession(tenantVO);
				sessionForJmeterResultThread = getSession(tenantVO);
				UserSettings userSettings = tenantVO.getUserDateTimeSettings();
				return handleCreateJmeterTestExecutionJasperReport(sessionForJMeter, userSettings, jmeterTestResultVO,
						sessionForJmeterResultThread);
			} catch (Throwable th) {
				throw new EJBException("TestExecutionServiceBean.createJmeterTestExecutionJasperReport ",
						new Exception(th.toString(), th));
			}
		} catch (Throwable e) {
			// Same precise rethrow as in processJmeterTestExecutionData: only the unchecked
			// EJBException can reach this point.
			throw e;
		}
	}

	protected abstract ALMStatusVO handleCreateJmeterTestExecutionJasperReportPrerequisiteCheck(Session session,
			UserSettings userSettings, JmeterTestResultVO jmeterTestResultVO);

	/**
	 * Unlike createJmeterTestExecutionJasperReport, it uses one session that it flushes and closes
	 * itself. The hook gets the tenant's UserSettings and the result VO.
	 */
	public ALMStatusVO createJmeterTestExecutionJasperReportPrerequisiteCheck(TenantVO tenantVO,
			JmeterTestResultVO jmeterTestResultVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			return handleCreateJmeterTestExecutionJasperReportPrerequisiteCheck(session, userSettings,
					jmeterTestResultVO);
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.createJmeterTestExecutionJasperReport ", new Exception(
					th.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract JmeterTestResultVO handleDownloadJmeterJasperReport(Session session,
			JmeterTestResultVO jmeterTestResultVO);

	/**
	 * The JmeterTestResultVO is both input and result type. The hook's return value reaches the
	 * caller only if the flush in the finally block succeeds.
	 */
	public JmeterTestResultVO downloadJmeterJasperReport(TenantVO tenantVO, JmeterTestResultVO jmeterTestResultVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleDownloadJmeterJasperReport(session, jmeterTestResultVO);
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.downloadJmeterJasperReport ",
					new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract JmeterSlaVO handleGetJmeterExhaustiveMetricValuesGridData(Session session,
			JmeterTestResultVO jmeterTestResultVO);

	/**
	 * Grid data is read through a single session that is flushed and closed afterwards. Any
	 * failure becomes an EJBException whose message is the original throwable's toString.
	 */
	public JmeterSlaVO getJmeterExhaustiveMetricValuesGridData(TenantVO tenantVO,
			JmeterTestResultVO jmeterTestResultVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetJmeterExhaustiveMetricValuesGridData(session, jmeterTestResultVO);
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.getJmeterExhaustiveMetricValuesGridData ", new Exception(
					th.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract JmeterSlaVO handleGetJmeterTransactionResultGridData(Session session,
			JmeterTestResultVO jmeterTestResultVO);

	/**
	 * Same wrapper shape as getJmeterExhaustiveMetricValuesGridData: the hook receives only the
	 * session and the result VO, and it returns a JmeterSlaVO.
	 */
	public JmeterSlaVO getJmeterTransactionResultGridData(TenantVO tenantVO, JmeterTestResultVO jmeterTestResultVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetJmeterTransactionResultGridData(session, jmeterTestResultVO);
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.getJmeterTransactionResultGridData ", new Exception(th
					.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract JmeterSlaVO handleGetJmeterTxnSlaMetricListComboInTestRun(Session session, JmeterSlaVO jmeterSlaVO);

	/**
	 * Takes and returns a JmeterSlaVO. The tenant is used only to open the session and never
	 * reaches the hook.
	 */
	public JmeterSlaVO getJmeterTxnSlaMetricListComboInTestRun(TenantVO tenantVO, JmeterSlaVO jmeterSlaVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetJmeterTxnSlaMetricListComboInTestRun(session, jmeterSlaVO);
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.getJmeterTxnSlaMetricListComboInTestRun ", new Exception(
					th.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract List handleInvokeAutomaticExecution(Session session, TenantVO tenantVO, TestRunVO testRunVO)
			throws StestException;

	/**
	 * Returns the hook's list. A StestException marks rollback so the hook's changes are not
	 * flushed; every other failure becomes an EJBException.
	 */
	public List invokeAutomaticExecution(TenantVO tenantVO, TestRunVO testRunVO) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleInvokeAutomaticExecution(session, tenantVO, testRunVO);
		} catch (StestException t) {
			ctx.setRollbackOnly();
			throw t;
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.signOffTestCases ", new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract ImportExcelMasterDataVO handleGetTaskImportSettings(Session session, TenantVO tenantVO,
			TaskQueryVO taskQueryVO) throws StestException;

	/**
	 * A StestException is printed and rethrown without a rollback mark here. Unless the hook set
	 * the flag itself, the finally block still flushes whatever the hook changed before failing.
	 */
	public ImportExcelMasterDataVO getTaskImportSettings(TenantVO tenantVO, TaskQueryVO taskQueryVO)
			throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetTaskImportSettings(session, tenantVO, taskQueryVO);
		} catch (StestException s) {
			LOGGER.printStackTrace(s);
			throw s;
		} catch (Throwable th) {
			throw new LoggableEJBException("TestExecutionServiceBean.getTaskImportSettings ", new Exception(th
					.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract ALMStatusVO handleAddRemoveLoadInjectors(Session session, TestAdapterVO testAdapterVO);

	/**
	 * The TestAdapterVO is the only argument that reaches the hook. Whether injectors are added or
	 * removed is decided inside the hook, not here.
	 */
	public ALMStatusVO addRemoveLoadInjectors(TenantVO tenantVO, TestAdapterVO testAdapterVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleAddRemoveLoadInjectors(session, testAdapterVO);
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.addRemoveLoadInjectors ", new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract List handleViewListOfLoadInjectorInJmeterAdapter(Session session, JMeterTestRunVO jMeterTestRunVO);

	/**
	 * Returns the hook's raw List. As with every single-session wrapper, the session is flushed
	 * and closed before the list reaches the caller.
	 */
	public List viewListOfLoadInjectorInJmeterAdapter(TenantVO tenantVO, JMeterTestRunVO jMeterTestRunVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleViewListOfLoadInjectorInJmeterAdapter(session, jMeterTestRunVO);
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.viewListOfLoadInjectorInJmeterAdapter ", new Exception(
					th.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract JMeterTestRunVO handleGetJmeterTestSuiteExecutionPrerequisite(Session session, JMeterTestRunVO jMeterTestRunVO);

	/**
	 * The JMeterTestRunVO is both input and result type. Failures, including a missing tenant
	 * schema, become an EJBException.
	 */
	public JMeterTestRunVO getJmeterTestSuiteExecutionPrerequisite(TenantVO tenantVO, JMeterTestRunVO jMeterTestRunVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetJmeterTestSuiteExecutionPrerequisite(session, jMeterTestRunVO);
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.getJmeterTestSuiteExecutionPrerequisite ", new Exception(
					th.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract JMeterTestRunVO handleStartJmeterTestSuiteExecution(Session session, JMeterTestRunVO jmeterTestRunVO);

	/**
	 * The hook's JMeterTestRunVO is returned only after a successful flush, so any state the hook
	 * persisted is written before the caller sees the result.
	 */
	public JMeterTestRunVO startJmeterTestSuiteExecution(TenantVO tenantVO, JMeterTestRunVO jmeterTestRunVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleStartJmeterTestSuiteExecution(session, jmeterTestRunVO);
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.startJmeterTestSuiteExecution ", new Exception(
					th.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract JMeterTestRunVO handleViewJmeterOverallSlaInTestResult(Session session,
			JMeterTestRunVO jMeterTestRunVO);

	/**
	 * Reads through one session. As for the other readers here, the flush still runs unless the
	 * transaction is already marked rollback-only.
	 */
	public JMeterTestRunVO viewJmeterOverallSlaInTestResult(TenantVO tenantVO, JMeterTestRunVO jMeterTestRunVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleViewJmeterOverallSlaInTestResult(session, jMeterTestRunVO);
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.viewJmeterOverallSlaInTestResult ", new Exception(
					th.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract JmeterTestResultVO handleFetchJmeterTestResultPrerequisite(Session session,
			JMeterTestRunVO jMeterTestRunVO);

	/**
	 * The hook receives a JMeterTestRunVO and returns a JmeterTestResultVO. Nothing is checked in
	 * between.
	 */
	public JmeterTestResultVO fetchJmeterTestResultPrerequisite(TenantVO tenantVO, JMeterTestRunVO jMeterTestRunVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleFetchJmeterTestResultPrerequisite(session, jMeterTestRunVO);
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.fetchJmeterTestResultPrerequisite ", new Exception(th
					.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract JmeterTestResultVO handleFetchJmeterOverallTestResult(Session session, JMeterTestRunVO jMeterTestRunVO);

	/**
	 * Same shape as fetchJmeterTestResultPrerequisite: one session, one run VO in, and one result
	 * VO out after flush and close.
	 */
	public JmeterTestResultVO fetchJmeterOverallTestResult(TenantVO tenantVO, JMeterTestRunVO jMeterTestRunVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleFetchJmeterOverallTestResult(session, jMeterTestRunVO);
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.fetchJmeterOverallTestResult ", new Exception(th
					.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract ALMStatusVO handleUpdateJmeterTestcaseLastRunStatus(Session session, UserSettings userSettings,
			JMeterTestRunVO jMeterTestRunVO);

	/**
	 * The hook also receives the tenant's UserSettings, read after the session has opened.
	 * Whatever status update the hook makes is flushed in the finally block.
	 */
	public ALMStatusVO updateJmeterTestcaseLastRunStatus(TenantVO tenantVO, JMeterTestRunVO jMeterTestRunVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			return handleUpdateJmeterTestcaseLastRunStatus(session, userSettings, jMeterTestRunVO);
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.fetchJmeterOverallTestResult ", new Exception(th
					.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract JmeterTestResultVO handleFetchJmeterTransactionTestResult(Session session,
			JMeterTestRunVO jMeterTestRunVO);

	/**
	 * One more JMeterTestRunVO-to-JmeterTestResultVO read. A flush failure in the finally block
	 * replaces its result with the HibernateException.
	 */
	public JmeterTestResultVO fetchJmeterTransactionTestResult(TenantVO tenantVO, JMeterTestRunVO jMeterTestRunVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleFetchJmeterTransactionTestResult(session, jMeterTestRunVO);
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.fetchJmeterTransactionTestResult ", new Exception(th
					.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract LoadRunnerTestExecVO handleStartLrTestSuiteExecution(Session session,
			LoadRunnerTestExecVO lrTestExecutionVO);

	/**
	 * The LoadRunnerTestExecVO is both input and result type. The hook's return value is handed
	 * back after flush and close.
	 */
	public LoadRunnerTestExecVO startLrTestSuiteExecution(TenantVO tenantVO, LoadRunnerTestExecVO lrTestExecutionVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleStartLrTestSuiteExecution(session, lrTestExecutionVO);
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.startLrTestSuiteExecution ", new Exception(th.toString(),
					th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract LoadRunnerTestExecVO handleGetLrTestSuiteExecutionPrerequisite(Session session,
			LoadRunnerTestExecVO lrTestExecVO);

	/**
	 * The hook receives only the session and the LoadRunnerTestExecVO. Every failure becomes an
	 * EJBException without an explicit rollback mark.
	 */
	public LoadRunnerTestExecVO getLrTestSuiteExecutionPrerequisite(TenantVO tenantVO, LoadRunnerTestExecVO lrTestExecVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetLrTestSuiteExecutionPrerequisite(session, lrTestExecVO);
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.getLrTestSuiteExecutionPrerequisite ", new Exception(th
					.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract LoadRunnerTestExecVO handleGetLrTestResultData(Session session, LoadRunnerTestExecVO lrTestExecVO);

	/**
	 * Reads result data through one session that is flushed and closed afterwards; the tenant is
	 * used only to choose the schema.
	 */
	public LoadRunnerTestExecVO getLrTestResultData(TenantVO tenantVO, LoadRunnerTestExecVO lrTestExecVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetLrTestResultData(session, lrTestExecVO);
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.getLrTestResultData ",
					new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract LoadRunnerTestExecVO handleGetLrTestResultDataPrerequisite(Session session, LoadRunnerTestExecVO lrTestExecVO);

	/**
	 * Same single-session shape as getLrTestResultData, with its own hook and the same wrapping of
	 * failures in an EJBException.
	 */
	public LoadRunnerTestExecVO getLrTestResultDataPrerequisite(TenantVO tenantVO, LoadRunnerTestExecVO lrTestExecVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetLrTestResultDataPrerequisite(session, lrTestExecVO);
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.getLrTestResultDataPrerequisite ", new Exception(th
					.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract ALMStatusVO handlePurgeLrTestExecutionData(Session session, UserSettings userSettings,
			LoadRunnerTestExecVO lrTestExecVO);

	/**
	 * The hook also receives the tenant's UserSettings. Since no rollback mark is set here, the
	 * purge is flushed unless the transaction was already marked.
	 */
	public ALMStatusVO purgeLrTestExecutionData(TenantVO tenantVO, LoadRunnerTestExecVO lrTestExecVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			return handlePurgeLrTestExecutionData(session, userSettings, lrTestExecVO);
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.purgeLrTestExecutionData ",
					new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract LoadRunnerTestExecVO handleDownloadLrTestExecutionReport(Session session,
			LoadRunnerTestExecVO lrTestExecVO);

	/**
	 * The LoadRunnerTestExecVO goes in and comes back through the hook. A flush failure replaces
	 * that result with a HibernateException.
	 */
	public LoadRunnerTestExecVO downloadLrTestExecutionReport(TenantVO tenantVO, LoadRunnerTestExecVO lrTestExecVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleDownloadLrTestExecutionReport(session, lrTestExecVO);
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.downloadLrTestExecutionReport ", new Exception(th
					.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract LoadRunnerTestExecVO handleGetLrTransactionSummaryGridData(Session session,
			LoadRunnerTestExecVO lrTestExecVO);

	/**
	 * Grid readers for LoadRunnerTestExecVO share this shape: one session, the VO passed straight
	 * to the hook, and flush and close in the finally block.
	 */
	public LoadRunnerTestExecVO getLrTransactionSummaryGridData(TenantVO tenantVO, LoadRunnerTestExecVO lrTestExecVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetLrTransactionSummaryGridData(session, lrTestExecVO);
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.getLrTransactionSummaryGridData ", new Exception(th
					.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract LoadRunnerTestExecVO handleGetLrRunningVuserGridData(Session session,
			LoadRunnerTestExecVO lrTestExecVO);

	/**
	 * Same as getLrTransactionSummaryGridData apart from the hook it calls; the tenant never
	 * reaches the hook.
	 */
	public LoadRunnerTestExecVO getLrRunningVuserGridData(TenantVO tenantVO, LoadRunnerTestExecVO lrTestExecVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetLrRunningVuserGridData(session, lrTestExecVO);
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.getLrRunningVuserGridData ", new Exception(th
					.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract LoadRunnerTestExecVO handleGetLrHitsPerSecondGridData(Session session,
			LoadRunnerTestExecVO lrTestExecVO);

	/**
	 * Same single-session reader shape. Even a read flushes, so entity changes the hook makes are
	 * written.
	 */
	public LoadRunnerTestExecVO getLrHitsPerSecondGridData(TenantVO tenantVO, LoadRunnerTestExecVO lrTestExecVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetLrHitsPerSecondGridData(session, lrTestExecVO);
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.getLrHitsPerSecondGridData ", new Exception(th
					.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract LoadRunnerTestExecVO handleGetLrTotalTransactionPerSecondGridData(Session session,
			LoadRunnerTestExecVO lrTestExecVO);

	/**
	 * Same wrapper shape as the other LoadRunnerTestExecVO grid readers, with failures wrapped in
	 * an EJBException.
	 */
	public LoadRunnerTestExecVO getLrTotalTransactionPerSecondGridData(TenantVO tenantVO, LoadRunnerTestExecVO lrTestExecVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetLrTotalTransactionPerSecondGridData(session, lrTestExecVO);
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.getLrTotalTransactionPerSecondGridData ", new Exception(
					th.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract LoadRunnerTestExecVO handleGetLrThroughputGridData(Session session,
			LoadRunnerTestExecVO lrTestExecVO);

	/**
	 * The hook's LoadRunnerTestExecVO is returned after a successful flush; a failure before that
	 * is wrapped in an EJBException.
	 */
	public LoadRunnerTestExecVO getLrThroughputGridData(TenantVO tenantVO, LoadRunnerTestExecVO lrTestExecVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetLrThroughputGridData(session, lrTestExecVO);
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.getLrThroughputGridData ",
					new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract ALMStatusVO handleProcessLrTestExecutionDataPrerequisite(Session session, UserSettings userSettings, 
			LoadRunnerTestExecVO lrTestExecVO);

	/**
	 * Single-session counterpart of processLrTestExecutionData. It passes the tenant's
	 * UserSettings and flushes and closes its own session.
	 */
	public ALMStatusVO processLrTestExecutionDataPrerequisite(TenantVO tenantVO, LoadRunnerTestExecVO lrTestExecVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			return handleProcessLrTestExecutionDataPrerequisite(session, userSettings, lrTestExecVO);
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.processLrTestExecutionDataPrerequisite ", new Exception(th
					.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract LoadRunnerTestExecVO handleGetLrTransactionChartData(Session session,
			LoadRunnerTestExecVO lrTestExecVO);

	/**
	 * Reads chart data through one session; the wrapper's behaviour on failure and on flush
	 * matches the other LoadRunnerTestExecVO readers.
	 */
	public LoadRunnerTestExecVO getLrTransactionChartData(TenantVO tenantVO, LoadRunnerTestExecVO lrTestExecVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetLrTransactionChartData(session, lrTestExecVO);
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.getLrTransactionChartData ",
					new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract ALMStatusVO handleProcessLrTestExecutionData(Session session,
			UserSettings userSettings, LoadRunnerTestExecVO lrTestExecVO, Session sessionForLrResultThread);

	/**
	 * Opens two sessions for the same schema and hands both to the hook together with the tenant's
	 * UserSettings. This wrapper neither flushes nor closes them.
	 */
	public ALMStatusVO processLrTestExecutionData(TenantVO tenantVO, LoadRunnerTestExecVO lrTestExecVO) {
		Session sessionForLR = null;
		Session sessionForLrResultThread = null;
		try {
			try {
				// The sessions are handed over to the handler and are not flushed or closed here
				sessionForLR = getSession(tenantVO);
				sessionForLrResultThread = getSession(tenantVO);
				UserSettings userSettings = tenantVO.getUserDateTimeSettings();
				return handleProcessLrTestExecutionData(sessionForLR, userSettings, lrTestExecVO,
						sessionForLrResultThread);
			} catch (Throwable th) {
				throw new EJBException("TestExecutionServiceBean.processLrTestExecutionData ",
						new Exception(th.toString(), th));
			}
		} catch (Throwable e) {
			// Same precise rethrow as in processJmeterTestExecutionData: only the unchecked
			// EJBException from the inner catch can reach this point.
			throw e;
		}
	}
	
	protected abstract CucumberTestExecVO handleProcessCucumberTestExecutionDataPrerequisites(Session session, 
			CucumberTestExecVO cucumberTestExecVO);

	/**
	 * The CucumberTestExecVO is both input and result type. The hook receives it with the session
	 * only, and the session is flushed and closed afterwards.
	 */
	public CucumberTestExecVO processCucumberTestExecutionDataPrerequisites(TenantVO tenantVO, CucumberTestExecVO cucumberTestExecVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleProcessCucumberTestExecutionDataPrerequisites(session, cucumberTestExecVO);
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.processCucumberTestExecutionDataPrerequisites ", new Exception(th
					.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}

	protected abstract CucumberTestExecVO handleProcessCucumberTestExecutionData(Session session, 
			CucumberTestExecVO cucumberTestExecVO, UserSettings userSettings, TenantVO tenantVO);

	/**
	 * This is the only CucumberTestExecVO hook that also receives the TenantVO itself, along with
	 * its UserSettings read after the session has opened.
	 */
	public CucumberTestExecVO processCucumberTestExecutionData(TenantVO tenantVO, CucumberTestExecVO cucumberTestExecVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			return handleProcessCucumberTestExecutionData(session, cucumberTestExecVO, userSettings, tenantVO);
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.processCucumberTestExecutionData ",
					new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}
	
	protected abstract CucumberTestExecVO handlePurgeCucumberTestExecutionData(Session session, 
			CucumberTestExecVO cucumberTestExecVO);

	/**
	 * No rollback mark is set here, so the purge the hook performs is flushed unless the
	 * transaction was already marked rollback-only.
	 */
	public CucumberTestExecVO purgeCucumberTestExecutionData(TenantVO tenantVO, CucumberTestExecVO cucumberTestExecVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handlePurgeCucumberTestExecutionData(session, cucumberTestExecVO);
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.purgeCucumberTestExecutionData ",
					new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}
	
	protected abstract CucumberTestExecVO handleDownloadCucumberTestExecutionReport(Session session, 
			CucumberTestExecVO cucumberTestExecVO);

	/**
	 * The hook's VO is returned after the flush; a HibernateException from that flush replaces it.
	 */
	public CucumberTestExecVO downloadCucumberTestExecutionReport(TenantVO tenantVO, CucumberTestExecVO cucumberTestExecVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleDownloadCucumberTestExecutionReport(session, cucumberTestExecVO);
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.downloadCucumberTestExecutionReport ",
					new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}
	
	protected abstract CucumberTestExecVO handleGetCucumberTestResultData(Session session, 
			CucumberTestExecVO cucumberTestExecVO);

	/**
	 * Same single-session reader shape as the other CucumberTestExecVO methods, with every failure
	 * wrapped in an EJBException.
	 */
	public CucumberTestExecVO getCucumberTestResultData(TenantVO tenantVO, CucumberTestExecVO cucumberTestExecVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetCucumberTestResultData(session, cucumberTestExecVO);
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.getCucumberTestResultData ",
					new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}
	
	protected abstract CucumberTestExecVO handleGetCucumberResultSceDetailsData(Session session, 
			CucumberTestExecVO cucumberTestExecVO);

	/**
	 * Passes the VO straight to its hook; the tenant only selects the session's schema.
	 */
	public CucumberTestExecVO getCucumberResultSceDetailsData(TenantVO tenantVO, CucumberTestExecVO cucumberTestExecVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetCucumberResultSceDetailsData(session, cucumberTestExecVO);
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.getCucumberResultSceDetailsData ",
					new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}
	
	protected abstract CucumberTestExecVO handleGetCucumberResultSceStepsDetailsData(Session session, 
			CucumberTestExecVO cucumberTestExecVO);

	/**
	 * Same shape as getCucumberResultSceDetailsData, apart from the hook it calls.
	 */
	public CucumberTestExecVO getCucumberResultSceStepsDetailsData(TenantVO tenantVO, CucumberTestExecVO cucumberTestExecVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetCucumberResultSceStepsDetailsData(session, cucumberTestExecVO);
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.getCucumberResultSceStepsDetailsData ",
					new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}
	
	protected abstract CucumberTestExecVO handleGetCucumberDataBeforeStartRun(Session session, 
			CucumberTestExecVO cucumberTestExecVO);

	/**
	 * Reads through one session. Even so, the finally block flushes, so any entity change the hook
	 * makes is written.
	 */
	public CucumberTestExecVO getCucumberDataBeforeStartRun(TenantVO tenantVO, CucumberTestExecVO cucumberTestExecVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetCucumberDataBeforeStartRun(session, cucumberTestExecVO);
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.getCucumberDataBeforeStartRun ",
					new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}
	
	protected abstract void handleUpdateCucumberRunStatus(Session session, Long runId, String runStatus);

	/**
	 * runStatus is forwarded as a free string with the run id. No tenant settings are passed,
	 * unlike updateJmeterRunStatus.
	 */
	public void updateCucumberRunStatus(TenantVO tenantVO, Long runId, String runStatus) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			handleUpdateCucumberRunStatus(session, runId, runStatus);
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.updateJmeterRunStatus", new Exception(th.toString(),
					th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
				} catch (HibernateException e) {
					LOGGER.printStackTrace(e);
					throw e;
				} finally {
					session.close();
				}
			}
		}
	}
	
	/**
	 * @throws CreateException
	 */
	public void ejbCreate() throws CreateException {
	}

	/**
	 * @throws CreateException
	 */
	public void ejbPostCreate() throws CreateException {
	}

	/**
	 * Set by the container through setSessionContext. Every wrapper's finally block calls
	 * getRollbackOnly on it, and the StestException branches call setRollbackOnly, so business
	 * methods require it to be non-null.
	 */
	protected SessionContext	ctx				= null;
	/**
	 * Hibernate session factory, created lazily and shared by all instances of this class.
	 */
	private static SessionFactory	sessionFactory	= null;

	/**
	 * @see javax.ejb.SessionBean#setSessionContext(javax.ejb.SessionContext)
	 */
	public void setSessionContext(SessionContext ctx) {
		// The container calls this before ejbCreate and before any business method, which is what
		// makes ctx available to every wrapper.
		this.ctx = ctx;
	}

	/**
	 * Return Session factory object from Hibernate Util class for Hibernate Controls
	 * 
	 * @return SessionFactory SessionFactory object from Hibernate Util class
	 */
	private SessionFactory getSessionFactory() throws NamingException {
		// The first call fetches the factory from HibernateUtils and caches it in the static
		// field, so later calls from any instance reuse it. If that lookup throws NamingException,
		// the field stays null and the next call tries again.
		if (sessionFactory == null) {
			sessionFactory = HibernateUtils.getSessionFactory();
		}
		return sessionFactory;
	}

	/**
	 * Return Session object for a specific Tenant Hibernate Controls
	 * 
	 * @param tenantVO, Tenant Value Object
	 * @return Session object
	 */
	private Session getSession(TenantVO tenantVO) throws HibernateException, NamingException, StestException {
		// A null tenant and a tenant without a schema are both rejected before the factory is
		// touched. The schema is the only tenant value the session depends on.
		if (tenantVO == null || tenantVO.getSchema() == null) {
			throw new StestException(ALMApplicationProperties.TENANT_SCHEMA_NOT_SET);
		}
		// Uses Hibernate's multi-tenancy options: the schema string becomes the tenant identifier
		// of a newly opened session, so every call returns a fresh session bound to that tenant
		// rather than a shared one.
		return getSessionFactory().withOptions().tenantIdentifier(tenantVO.getSchema()).openSession();
	}

	/**
	 * Lifecycle callbacks stay empty because the bean keeps no per-call resources between methods;
	 * each session is opened inside a single business call.
	 */
	public void ejbRemove() {
	}

	/**
	 * Nothing needs to be released before passivation; ctx and the static factory are the only
	 * fields.
	 */
	public void ejbPassivate() {
	}

	public void ejbActivate() {
	}

}
