package com.tcs.stest.alm.service;

import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.ExportParamsVO;
import com.tcs.stest.alm.vo.GridVO;
import com.tcs.stest.alm.vo.tcase.CheckOutParamsVO;
import com.tcs.stest.alm.vo.tcase.ExcelImportSettingsVO;
import com.tcs.stest.alm.vo.tcase.ImportTestConfigVO;
import com.tcs.stest.alm.vo.tcase.TestConfigListVO;
import com.tcs.stest.alm.vo.tcase.TestConfigVO;
import com.tcs.stest.alm.vo.tcase.cucumber.CucumberTestCaseVO;
import com.tcs.stest.alm.vo.tcase.jmeter.JmeterSlaVO;
import com.tcs.stest.base.util.LoggableEJBException;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;

import java.io.IOException;
import java.util.List;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.hibernate.HibernateException;
import org.hibernate.Session;

/**
 * Session bean base for test case services. Each public method opens a tenant session,
 * delegates to its handle method and flushes the session unless the transaction is marked for rollback.
 */
public abstract class TestCaseServiceBean implements SessionBean {
    /**
     * Used only where a failed flush or close is logged and swallowed instead of rethrown.
     */
    private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBean.class.getName());
	/**
	 * Checked in every finally block to decide whether pending changes are flushed.
	 * Transaction-marking calls go through it too.
	 */
	protected SessionContext ctx = null;

	/**
	 * @param tenantVO
	 * @param params
	 */
	public ALMStatusVO exportRaftTestData(TenantVO tenantVO, ExportParamsVO params) {
		// Stays null if getSession throws, so the finally block then skips flush and close.
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleExportRaftTestData(session, tenantVO, params);
		}
		catch (Throwable th) {
			// Any Throwable, checked or not, leaves as this wrapper. The original is kept as the
			// cause, and its toString is used as the message.
			throw new LoggableEJBException("TestCaseServiceBean.exportRaftTestData ", new Exception(th.toString(), th));
		}
		finally {
			if (session != null) {
				try {
					// Rollback is not marked on this path, so a failure in the handle method still
					// lets the pending changes be flushed here.
					if (!ctx.getRollbackOnly()){
						// Flush and close share one try. If the flush throws, close is never
						// reached and the session stays open.
						session.flush();
						
					}
					session.close();
				} catch (HibernateException he) {
					// A HibernateException thrown in finally replaces whatever exception the try
					// block was already propagating.
					throw he;
				}

			}

		}

	}

	/**
	 * Performs the core logic for {@link #getAllJUnitTestCases(TenantVO, Long)}
	 */
	protected abstract List handleGetAllJUnitTestCases(Session session, TenantVO tenantVO, Long preferenceId) throws IOException;

	/**
	 * @param tenantVO
	 * @param preferenceId
	 * @throws java.io.IOException 
	 */
	public List getAllJUnitTestCases(TenantVO tenantVO, Long preferenceId) throws IOException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// IOException is declared, but the Throwable catch wraps it, so callers never receive
			// it unwrapped.
			return handleGetAllJUnitTestCases(session, tenantVO, preferenceId);
		}
		catch (Throwable th) {
			// The wrapped IOException also arrives here as a LoggableEJBException, not as the
			// declared checked type.
			throw new LoggableEJBException("TestCaseServiceBean.getAllJUnitTestCases ", new Exception(th.toString(), th));
		}
		finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()){
						session.flush();
						
					}
					session.close();
				} catch (HibernateException he) {
					throw he;
				}

			}

		}

	}

	/**
	 * Performs the core logic for {@link #saveAutomationTestConfigParam(TenantVO, GridVO)}
	 */
	protected abstract ALMStatusVO handleSaveAutomationTestConfigParam(Session session, GridVO gridVO) throws StestException;

	/**
	 * @param tenantVO
	 * @param gridVO
	 */
	public ALMStatusVO saveAutomationTestConfigParam(TenantVO tenantVO, GridVO gridVO) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// StestException is the only failure passed to the caller unwrapped. It is caught
			// before the Throwable clause so it is not wrapped.
			return handleSaveAutomationTestConfigParam(session, gridVO);
		}
		catch(StestException e){
			// Marking rollback before the finally block runs makes its getRollbackOnly check true,
			// so the changes from the failed save are never flushed.
			ctx.setRollbackOnly();
			throw e;
		}
		catch (Throwable th) {
			throw new LoggableEJBException("TestCaseServiceBean.saveAutomationTestConfigParam ", new Exception(th.toString(), th));
		}
		finally {
			if (session != null) {
				try {
					// Reached with rollback already set when a StestException occurred. Any other
					// failure leaves it unset, and the session is flushed.
					if (!ctx.getRollbackOnly()){
						session.flush();
						
					}
					session.close();
				} catch (HibernateException he) {
					// Rethrowing here hides the StestException or wrapper raised above when flush
					// or close fails during an error exit.
					throw he;
				}

			}

		}

	}

	/**
	 * Performs the core logic for {@link #getAutomationTestConfigParam(TenantVO, Long)}
	 */
	protected abstract List handleGetAutomationTestConfigParam(Session session, Long projectId) ;

	/**
	 * @param tenantVO
	 * @param projectId
	 */
	public List getAutomationTestConfigParam(TenantVO tenantVO, Long projectId) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// A read, yet it is flushed like the writes. Any entities the handle method changes
			// through the session are written out.
			return handleGetAutomationTestConfigParam(session, projectId);
		}
		catch (Throwable th) {
			throw new LoggableEJBException("TestCaseServiceBean.getAutomationTestConfigParam ", new Exception(th.toString(), th));
		}
		finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
						
					}
					session.close();
				} catch (HibernateException he) {
					throw he;
				}

			}

		}

	}

	/**
	 * Performs the core logic for {@link #deleteAutomationTestConfigParam(TenantVO, Long[])}
	 */
	protected abstract ALMStatusVO handleDeleteAutomationTestConfigParam(Session session, Long[] configParamIds) throws StestException;

	/**
	 * @param tenantVO
	 * @param configParamIdsAsLong
	 */
	public ALMStatusVO deleteAutomationTestConfigParam(TenantVO tenantVO, Long[] configParamIdsAsLong) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// The array goes to the handle method as given. Null or empty handling is left to the
			// implementation.
			return handleDeleteAutomationTestConfigParam(session, configParamIdsAsLong);
		}
		catch(StestException e){
			// Keeps partial deletions from being flushed when the handle method reports a business
			// failure.
			ctx.setRollbackOnly();
			throw e;
		}
		catch (Throwable th) {
			throw new LoggableEJBException("TestCaseServiceBean.deleteAutomationTestConfigParam ", new Exception(th.toString(), th));
		}
		finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
						
					}
					session.close();
				} catch (HibernateException he) {
					throw he;
				}

			}

		}

	}

	/**
	 * Performs the core logic for {@link #getAllConfigParams(TenantVO, String, Long, Long, Long, Long, String, Long, Boolean)}
	 */
	protected abstract List handleGetAllConfigParams(Session session,String autoTypeId, Long projectId, Long configId, Long userPk, Long configVersionId,String tabType,Long teamId, Boolean isClone);

	/**
	 * @param tenantVO
	 * @param autoTypeId
	 * @param projectId
	 * @param configId
	 * @param userPk
	 * @param configVersionId
	 * @param tabType
	 * @param teamId
	 * @param isClone
	 */
	public List getAllConfigParams(TenantVO tenantVO, String autoTypeId, Long projectId, Long configId, Long userPk, Long configVersionId, String tabType, Long teamId, Boolean isClone) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Every filter argument, including the null ones, is forwarded unchanged. The
			// implementation decides what a null filter means.
			return handleGetAllConfigParams(session,autoTypeId, projectId,configId, userPk, configVersionId,tabType,teamId, isClone);
		}
		catch (Throwable th) {
			throw new LoggableEJBException("TestCaseServiceBean.getAllConfigParams ", new Exception(th.toString(), th));
		}
		finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
						
					}
					session.close();
				} catch (HibernateException he) {
					throw he;
				}

			}

		}
	}

	
	/**
	 * Performs the core logic for {@link #testConfigurationRevisionHistory(TenantVO, TestConfigVO)}
	 */
	protected abstract TestConfigListVO handleTestConfigurationRevisionHistory(Session session, TenantVO tenantVO, TestConfigVO testConfigVO);

	/**
	 * @param tenantVO
	 * @param testConfigVO
	 */
	public TestConfigListVO testConfigurationRevisionHistory(TenantVO tenantVO, TestConfigVO testConfigVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// tenantVO is passed on as well as used for the session, for handle methods that need
			// tenant data beyond the connection.
			return handleTestConfigurationRevisionHistory(session, tenantVO, testConfigVO);
		}
		catch (Throwable th) {
			throw new LoggableEJBException("TestCaseServiceBean.testConfigurationRevisionHistory ", new Exception(th.toString(), th));
		}
		finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
						
					}
					session.close();
				} catch (HibernateException he) {
					throw he;
				}

			}

		}
	}

	/**
	 * Performs the core logic for {@link #restoreTestConfigurationVersion(TenantVO, CheckOutParamsVO, Long)}
	 */
	protected abstract ALMStatusVO handleRestoreTestConfigurationVersion(Session session, CheckOutParamsVO checkOutParamsVO, Long configVersionIdToBeRestored) throws StestException;

	/**
	 * @param tenantVO
	 * @param params
	 * @param configVersionIdToBeRestored
	 */
	public ALMStatusVO restoreTestConfigurationVersion(TenantVO tenantVO, CheckOutParamsVO params, Long configVersionIdToBeRestored) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Same order as the other writes: on StestException, rollback is marked first, then
			// the exception is rethrown, and the finally block skips the flush.
			return handleRestoreTestConfigurationVersion(session, params, configVersionIdToBeRestored);
		}
		catch (StestException e) {
			// Stops a partly restored version from reaching the database.
			ctx.setRollbackOnly();
			throw e;
		}
		catch (Throwable th) {
			throw new LoggableEJBException("TestCaseServiceBean.restoreTestConfigurationVersion ", new Exception(th.toString(), th));
		}
		finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
						
					}
					session.close();
				} catch (HibernateException he) {
					throw he;
				}

			}

		}
	}

	/**
	 * Performs the core logic for {@link #testConfigurationCheckIn(TenantVO, TestConfigVO)}
	 */
	protected abstract ALMStatusVO handleTestConfigurationCheckIn(Session session, TenantVO tenantVO, TestConfigVO testConfigVo) throws StestException;

	/**
	 * @param tenantVO
	 * @param testConfigVo
	 */
	public ALMStatusVO testConfigurationCheckIn(TenantVO tenantVO, TestConfigVO testConfigVo) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// The checked-in state reaches the database only through the flush in the finally
			// block.
			return handleTestConfigurationCheckIn(session, tenantVO, testConfigVo);	
		}
		catch (StestException e) {
			// Leaves the configuration as it was before the check-in attempt.
			ctx.setRollbackOnly();
			throw e;
		}
		catch (Throwable th) {
			throw new LoggableEJBException("TestCaseServiceBean.testConfigurationCheckIn ", new Exception(th.toString(), th));
		}
		finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
						
					}
					session.close();
				} catch (HibernateException he) {
					throw he;
				}

			}

		}
	}

	/**
	 * Performs the core logic for {@link #testConfigurationCheckOut(TenantVO, Long, Long, ALMQueryVO, String)}
	 */
	protected abstract ALMStatusVO handleTestConfigurationCheckOut(Session session, Long configId,
	        Long userPk, ALMQueryVO queryVO, String tabType) throws StestException;

	/**
	 * @param tenantVO
	 * @param configId
	 * @param userPk
	 * @param queryVO 
	 * @param tabType
	 */
	public ALMStatusVO testConfigurationCheckOut(TenantVO tenantVO, Long configId, Long userPk, ALMQueryVO queryVO, String tabType) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// The check-out state is persisted only by the flush below, and only when no
			// StestException was raised.
			return handleTestConfigurationCheckOut(session, configId, userPk, queryVO, tabType);
		}
		catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		}
		catch (Throwable th) {
			throw new LoggableEJBException("TestCaseServiceBean.testConfigurationCheckOut ", new Exception(th.toString(), th));
		}
		finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
						
					}
					session.close();
				} catch (HibernateException he) {
					throw he;
				}

			}

		}
	}

	/**
	 * Performs the core logic for {@link #testConfigurationUndoCheckOut(TenantVO, CheckOutParamsVO)}
	 */
	protected abstract ALMStatusVO handleTestConfigurationUndoCheckOut(Session session, CheckOutParamsVO checkOutParamsVO) throws StestException;

	/**
	 * @param tenantVO
	 * @param params
	 */
	public ALMStatusVO testConfigurationUndoCheckOut(TenantVO tenantVO, CheckOutParamsVO params) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// On success, undoing the check-out is persisted by the flush in finally.
			return handleTestConfigurationUndoCheckOut(session, params);
		}
		catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		}
		catch (Throwable th) {
			throw new LoggableEJBException("TestCaseServiceBean.testConfigurationUndoCheckOut ", new Exception(th.toString(), th));
		}
		finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
						
					}
					session.close();
				} catch (HibernateException he) {
					throw he;
				}

			}

		}
	}

	/**
	 * Performs the core logic for {@link #getSoapUITestSteps(TenantVO, Long, Long)}
	 */
	protected abstract List handleGetSoapUITestSteps(Session session, Long projectId, Long testCaseVersionId) ;

	/**
	 * @param tenantVO
	 * @param projectId
	 * @param testCaseVersionId
	 */
	public List getSoapUITestSteps(TenantVO tenantVO, Long projectId, Long testCaseVersionId) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetSoapUITestSteps(session, projectId, testCaseVersionId);
		}
		catch (Throwable th) {
			// Wraps in a plain EJBException rather than LoggableEJBException. This group of
			// methods also logs close failures instead of rethrowing them.
			throw new EJBException("TestCaseServiceBean.getSoapUITestSteps ", new Exception(th.toString(), th));
		}
		finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()){
						session.flush();
						
					}
					session.close();
				} catch (HibernateException he) {
				    // Swallowing keeps the exception from the try block, or the normal return
				    // value, intact when flush or close fails.
				    LOGGER.printStackTrace(he);
				}

			}

		}
	}

	/**
	 * Performs the core logic for {@link #getTestConfigurationForTestResource(TenantVO, Long, Long)}
	 */
	protected abstract List handleGetTestConfigurationForTestResource(Session session, Long testResourceId, Long testResourceVersionId) throws StestException;

	/**
	 * @param tenantVO
	 * @param testResourceId
	 * @param testResourceVersionId
	 */
	public List getTestConfigurationForTestResource(TenantVO tenantVO, Long testResourceId, Long testResourceVersionId) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// A StestException here also marks rollback, even though the method returns a list.
			return handleGetTestConfigurationForTestResource(session, testResourceId, testResourceVersionId);
		}
		catch (StestException e) {
			// The mark holds for the whole container transaction, not just this session.
			ctx.setRollbackOnly();
			throw e;
		}
		catch (Throwable th) {
			throw new EJBException("TestCaseServiceBean.getTestConfigurationForTestResource ", new Exception(th.toString(), th));
		}
		finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()){
						session.flush();
						
					}
					session.close();
				} catch (HibernateException he) {
				    LOGGER.printStackTrace(he);
				}

			}

		}
	}

	/**
	 * Performs the core logic for {@link #createTestConfigurationsForAutoImport(TenantVO, ImportTestConfigVO)}
	 */
	protected abstract ALMStatusVO handleCreateTestConfigurationsForAutoImport(Session session, TenantVO tenantVO, ImportTestConfigVO importTestConfigVO) throws StestException;

	/**
	 * @param tenantVO
	 * @param importTestConfigVO 
	 */
	public ALMStatusVO createTestConfigurationsForAutoImport(TenantVO tenantVO, ImportTestConfigVO importTestConfigVO) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Many configurations may be created in one call. A StestException discards all of
			// them, because the flush is skipped.
			return handleCreateTestConfigurationsForAutoImport(session, tenantVO, importTestConfigVO);
		}
		catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		}
		catch (Throwable th) {
			throw new EJBException("TestCaseServiceBean.createTestConfigurationsForAutoImport ", new Exception(th.toString(), th));
		}
		finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()){
						session.flush();
						
					}
					session.close();
				} catch (HibernateException he) {
				    LOGGER.printStackTrace(he);
				}

			}

		}
	}

	/**
	 * Performs the core logic for {@link #linkSoapUITestCase(TenantVO, ImportTestConfigVO)}
	 */
	protected abstract ALMStatusVO handleLinkSoapUITestCase(Session session, TenantVO tenantVO, ImportTestConfigVO importTestConfigVO) throws StestException;

	/**
	 * @param tenantVO
	 * @param importTestConfigVO 
	 */
	public ALMStatusVO linkSoapUITestCase(TenantVO tenantVO, ImportTestConfigVO importTestConfigVO) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Linking goes through the same rollback rule: only StestException prevents the flush.
			return handleLinkSoapUITestCase(session, tenantVO, importTestConfigVO);
		}
		catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		}
		catch (Throwable th) {
			throw new EJBException("TestCaseServiceBean.linkSoapUITestCase ", new Exception(th.toString(), th));
		}
		finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()){
						session.flush();
						
					}
					session.close();
				} catch (HibernateException he) {
				    LOGGER.printStackTrace(he);
				}

			}

		}
	}

	/**
	 * Performs the core logic for {@link #saveManageSheetGrid(TenantVO, List)}
	 */
	protected abstract ALMStatusVO handleSaveManageSheetGrid(Session session, List parameterList) ;

	/**
	 * @param tenantVO
	 * @param parameterList
	 */
	public ALMStatusVO saveManageSheetGrid(TenantVO tenantVO, List parameterList) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// No StestException path exists here, so rollback is never marked locally and the grid
			// changes are always flushed on exit.
			return handleSaveManageSheetGrid(session, parameterList);
		}
		catch (Throwable th) {
			throw new EJBException("TestCaseServiceBean.saveManageSheetGrid ", new Exception(th.toString(), th));
		}
		finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()){
						session.flush();
						
					}
					session.close();
				} catch (HibernateException he) {
				    LOGGER.printStackTrace(he);
				}

			}

		}
	}

	/**
	 * Performs the core logic for {@link #getUiDataForExcelImport(TenantVO, Long, Long, String)}
	 */
	protected abstract ExcelImportSettingsVO handleGetUiDataForExcelImport(Session session, Long userPK, Long projectId, String stateId) ;

	/**
	 * Reads only, so the session is closed without a flush.
	 * @param tenantVO
	 * @param userPK
	 * @param projectId
	 * @param stateId
	 */
	public ExcelImportSettingsVO getUiDataForExcelImport(TenantVO tenantVO, Long userPK, Long projectId, String stateId) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetUiDataForExcelImport(session, userPK, projectId, stateId);
		}
		catch (Throwable th) {
			// Logs under a different class prefix from the other methods in this bean.
			throw new LoggableEJBException("TestCaseBulkUploadServiceBean.getUiDataForExcelImport ", new Exception(th.toString(), th));
		}
		finally {
			if (session != null) {
				try {
					// The handle method may already have closed the session, so it is closed only
					// if still open. No flush is done, so changes made by the handle method are
					// not written here.
					if (session.isOpen()){
						session.close();
					}
				} catch (HibernateException he) {
					// Rethrown, unlike in the other EJBException-wrapping methods, so a close
					// failure replaces any exception from the try block.
					throw he;
				}

			}

		}
	}

	/**
	 * Performs the core logic for {@link #saveAndUpdateUiDataForExcelImport(TenantVO, Long, Long, String, ExcelImportSettingsVO)}
	 */
	protected abstract ALMStatusVO handleSaveAndUpdateUiDataForExcelImport(Session session, Long userPK, Long projectId, String stateId, ExcelImportSettingsVO importSettings) ;

	/**
	 * @param tenantVO
	 * @param userPK
	 * @param projectId
	 * @param stateId
	 * @param importSettings
	 */
	public ALMStatusVO saveAndUpdateUiDataForExcelImport(TenantVO tenantVO, Long userPK, Long projectId, String stateId, ExcelImportSettingsVO importSettings) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Saves settings keyed by user, project and stateId. The flush in finally persists
			// them.
			return handleSaveAndUpdateUiDataForExcelImport(session, userPK, projectId, stateId, importSettings);
		}
		catch (Throwable th) {
			throw new EJBException("TestCaseServiceBean.saveAndUpdateUiDataForExcelImport ", new Exception(th.toString(), th));
		}
		finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()){
						session.flush();
						
					}
					session.close();
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
				}

			}

		}
	}

	
	/**
     * Performs the core logic for {@link #getCucumberStepDefFileData(TenantVO, CucumberTestCaseVO)}
     */
	protected abstract CucumberTestCaseVO handleGetCucumberStepDefFileData(Session session,  CucumberTestCaseVO cucumberTcaseVO);
	
	
	/**
	 * @param tenantVO
	 * @param cucumberTcaseVO
	 */
	public CucumberTestCaseVO getCucumberStepDefFileData(TenantVO tenantVO, CucumberTestCaseVO cucumberTcaseVO){
		Session session = null;
		try {
			session = getSession(tenantVO);
			// A read through the same flushing cleanup as the writes.
			return handleGetCucumberStepDefFileData(session, cucumberTcaseVO);
		}
		catch (Throwable th) {
			throw new EJBException("TestCaseServiceBean.getCucumberStepDefFileData ", new Exception(th.toString(), th));
		}
		finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()){
						session.flush();
						
					}
					session.close();
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
				}

			}

		}
		
	}
	
	
	/**
     * Performs the core logic for {@link #getCucumberStepDefTree(TenantVO, CucumberTestCaseVO)}
     */
	protected abstract CucumberTestCaseVO handleGetCucumberStepDefTree(Session session, CucumberTestCaseVO cucumberTcaseVO);
	
	
	/**
	 * @param tenantVO
	 * @param cucumberTcaseVO
	 */
	public CucumberTestCaseVO getCucumberStepDefTree(TenantVO tenantVO, CucumberTestCaseVO cucumberTcaseVO){
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetCucumberStepDefTree(session, cucumberTcaseVO);
		}
		catch (Throwable th) {
			throw new EJBException("TestCaseServiceBean.getCucumberStepDefTree ", new Exception(th.toString(), th));
		}
		finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()){
						session.flush();
						
					}
					session.close();
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
				}

			}

		}
		
	}
	
	/**
     * Performs the core logic for {@link #saveModifiedCucumberStepDefFile(TenantVO, CucumberTestCaseVO)}
     */
	protected abstract CucumberTestCaseVO handleSaveModifiedCucumberStepDefFile(Session session, CucumberTestCaseVO cucumberTcaseVO);
	
	
	/**
	 * @param tenantVO
	 * @param cucumberTcaseVO
	 */
	public CucumberTestCaseVO saveModifiedCucumberStepDefFile(TenantVO tenantVO, CucumberTestCaseVO cucumberTcaseVO){
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Despite the name, this returns a CucumberTestCaseVO, not a status object. The
			// changes are flushed in finally.
			return handleSaveModifiedCucumberStepDefFile(session, cucumberTcaseVO);
		}
		catch (Throwable th) {
			throw new EJBException("TestCaseServiceBean.saveModifiedCucumberStepDefFile ", new Exception(th.toString(), th));
		}
		finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()){
						session.flush();
						
					}
					session.close();
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
				}

			}

		}
		
	}


    /**
     * Performs the core logic for {@link #addJmeterSlaProfile(TenantVO, JmeterSlaVO)}
     */
	protected abstract ALMStatusVO handleAddJmeterSlaProfile(Session session, JmeterSlaVO jmeterSlaVO) ;

	 /**
     * @param tenantVO
     * @param jmeterSlaVO
     */
	public ALMStatusVO addJmeterSlaProfile(TenantVO tenantVO, JmeterSlaVO jmeterSlaVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Failures are not marked for rollback here, so the flush in finally still runs after
			// a wrapped failure.
			return handleAddJmeterSlaProfile(session, jmeterSlaVO);
		}
		catch (Throwable th) {
			throw new EJBException("TestCaseServiceBean.addJmeterSlaProfile ", new Exception(th.toString(), th));
		}
		finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()){
						session.flush();
						
					}
					session.close();
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
				}

			}

		}
	}

	
	/**
     * Performs the core logic for {@link #getJmeterSlaProfileList(TenantVO, JmeterSlaVO)}
     */
	protected abstract JmeterSlaVO handleGetJmeterSlaProfileList(Session session, JmeterSlaVO jmeterSlaVO) ;

    /**
     * @param tenantVO
     * @param jmeterSlaVO
     */
	public JmeterSlaVO getJmeterSlaProfileList(TenantVO tenantVO, JmeterSlaVO jmeterSlaVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// The request object's type is also the result type. The implementation decides
			// whether the same instance is filled in and returned.
			return handleGetJmeterSlaProfileList(session, jmeterSlaVO);
		}
		catch (Throwable th) {
			throw new EJBException("TestCaseServiceBean.getJmeterSlaProfileList ", new Exception(th.toString(), th));
		}
		finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()){
						session.flush();
						
					}
					session.close();
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
				}

			}

		}
	}

	/**
     * Performs the core logic for updating the details of a JMeter SLA profile.
     */
	protected abstract StatusVO handleUpdateJmterSlaProfileDetails(Session session, JmeterSlaVO jmeterSlaVO);


}
