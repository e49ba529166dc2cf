package com.tcs.stest.alm.service;

import com.tcs.mc.alm.licm.vo.LicenseVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.AppUserToProjectVO;
import com.tcs.stest.alm.vo.FolderVO;
import com.tcs.stest.alm.vo.tcase.DatasetVO;
import com.tcs.stest.alm.vo.tcase.InputParamVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCrudVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.TenantVO;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.hibernate.HibernateException;
import org.hibernate.Session;

/**
 * Base class for the tenant-scoped integration operations. Every public method follows one
 * pattern: open a Hibernate session for the tenant, hand it to the matching abstract handle
 * method, and on any failure mark the container transaction for rollback before rethrowing.
 * Subclasses supply only the handle methods and never open or close the session themselves.
 */
public abstract class AlmIntegrationServiceBean implements SessionBean {
	
	private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBean.class.getName());

	/**
	 * Container session context. Every public method calls setRollbackOnly and getRollbackOnly on
	 * it, so it must be set before any business method runs.
	 */
	protected SessionContext ctx = null;
	
	/**
	 * Any exception thrown from the finally block takes the place of the value being returned or
	 * the exception being rethrown.
	 */
	@SuppressWarnings("finally")
	public Map getAutomaticTestForTestSuite (TenantVO tenantVO,
			TestRunVO testRunVO , Long connectionId, String querySuiteName) throws Exception{
		// Stays null if getSession fails, so the finally block skips flush and close when no
		// session was opened.
		Session session=null;
		try{
			session =  getSession(tenantVO);
			return handleGetAutomaticTestForTestSuite(session, tenantVO, testRunVO, connectionId, querySuiteName);
		}
		catch(Throwable e) {
			Throwable th=e;
			// Rollback is marked before the exception is rebuilt, so the finally block sees the
			// flag and skips the flush.
			ctx.setRollbackOnly();
			// Walks to the deepest cause. For example, Exception("a") caused by SQLException("b")
			// caused by IOException("c") rethrows Exception("c"). Only that message survives; the
			// type and stack trace of every level are dropped. If the root message is null, the
			// new Exception has a null message.
			while(th.getCause()!=null)
			{
				th=th.getCause();
			}
			throw new Exception(th.getMessage());
		}
		finally {
			if (session != null) {
				try {
					// Flushes pending changes only on the success path. After a failure they are
					// never written, and close discards them.
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					// Runs only if flush did not throw, because both calls share one try block.
					session.close();
				} catch (HibernateException he) {
					// In this method a Hibernate failure during flush or close is only logged. The
					// caller still gets the handler's result or the exception rebuilt above.
					LOGGER.printStackTrace(he);
				}
			}
		}
	}
	
	/**
	 * Returns the status of the test run passed to it as parameter.
	 * @param testRunVO semi-populated VO identifying the test run.
	 * @param fetchLastRunStatus whether the status of the last run is asked for.
	 * @return ALMStatusVO the status of the test run.
	 */
	protected abstract ALMStatusVO handleGetTestRunStatus(
			Session session, TenantVO tenantVO, TestRunVO testRunVO,Boolean fetchLastRunStatus, Long connectionId)
			throws Exception;
	
	/**
	 * Same session, rollback and cause-unwrapping pattern as getAutomaticTestForTestSuite.
	 */
	@SuppressWarnings("finally")
	public ALMStatusVO getTestRunStatus(TenantVO tenantVO,
			TestRunVO inputTestRunVO,Boolean fetchLastRunStatus, Long connectionId) throws Exception{
		Session session=null;
		try{
			session =  getSession(tenantVO);
			// fetchLastRunStatus is passed on unchanged. Its meaning and its handling when null
			// are up to the subclass.
			return this.handleGetTestRunStatus(session,tenantVO, inputTestRunVO,fetchLastRunStatus, connectionId);
		}
		catch(Throwable e) {
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
			{
				th=th.getCause();
			}
			throw new Exception(th.getMessage());
		}
		finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					// Flush or close failures are logged and not rethrown, as in
					// getAutomaticTestForTestSuite.
					LOGGER.printStackTrace(he);
				}
			}
		}
	}

	/**
	 * Prepares the given test run for automatic execution.
	 * 
	 * @param testRunVO semi-populated VO identifying the test run.
	 * @return List the result of the preparation.
	 */
	protected abstract List handlePrepareForAutomaticExecution(
		Session session, 
		TenantVO tenantVO, 
		TestRunVO testRunVO,
		Long connectionId,
		String resourceUri) throws Exception;
	
	/**
	 * Same wrapper pattern. The list the handler returns goes back to the caller as it is.
	 */
	@SuppressWarnings("finally")
	public List prepareForAutomaticExecution(TenantVO tenantVO, TestRunVO testRunVO , Long connectionId, String resourceUri) throws Exception{
		Session session=null;
		try{
			session =  getSession(tenantVO);
			return handlePrepareForAutomaticExecution(session, tenantVO, testRunVO, connectionId, resourceUri);
		}
		catch(Throwable e) {
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
			{
				th=th.getCause();
			}
			throw new Exception(th.getMessage());
		}
		finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					// Flush or close failures are logged, so a successful preparation result still
					// reaches the caller.
					LOGGER.printStackTrace(he);
				}
			}
		}
	}
	
	/**
	 * @param testCaseId test case id
	 * @return List<DatasetVO> the data sets of the test case.
	 */
	protected abstract List<DatasetVO> handleGetManualTestData(
			Session session, TenantVO tenantVO, String testCaseId,
			String resourceUri, Long connectionId, String tsGuid)
			throws Exception;

	/**
	 * Same wrapper pattern, except that Hibernate failures in the finally block are rethrown here
	 * instead of logged.
	 */
	@SuppressWarnings("finally")
	public List<DatasetVO> getManualTestData(TenantVO tenantVO,
			String testCaseId, String resourceUri, Long connectionId, String tsGuid) throws Exception{
		Session session=null;
		try{
			session =  getSession(tenantVO);
			
			return this.handleGetManualTestData(session, tenantVO, testCaseId, resourceUri, connectionId, tsGuid);
		}
		catch(Throwable e) {
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
			{
				th=th.getCause();
			}
			throw new Exception(th.getMessage());
		}
		finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					// Rethrown from finally, so a flush or close failure replaces the returned
					// data sets or the exception from the catch block. It is not run through the
					// cause-unwrapping above, and the rollback flag is not set for it here.
					throw he;
				}
			}
		}
	}
	
	/**
	 * @param testCaseToCheckInVO TestCaseCrudVO
	 * @return ALMStatusVO the status of the check-in.
	 */
	protected abstract ALMStatusVO handleCheckInTest(Session session, TenantVO tenantVO,
			TestCaseCrudVO testCaseToCheckInVO, String guidesh, Long connectionId, String teamName)
			throws Exception;

	/**
	 * Same wrapper pattern. A flush failure after a successful check-in surfaces as a
	 * HibernateException, not as an ALMStatusVO.
	 */
	@SuppressWarnings("finally")
	public ALMStatusVO checkInTest(TenantVO tenantVO,
			TestCaseCrudVO testCaseToCheckInVO, String guidesh, Long connectionId, String teamName) throws Exception{
		Session session=null;
		try{
			session =  getSession(tenantVO);
			
			return this.handleCheckInTest(session, tenantVO, testCaseToCheckInVO, guidesh, connectionId, teamName);
		}
		catch(Throwable e) {
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
			{
				th=th.getCause();
			}
			throw new Exception(th.getMessage());
		}
		finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					// A Hibernate failure here replaces both the normal return value and any
					// exception rethrown from the catch block.
					throw he;
				}
			}
		}
	}
	
	/**
	 * @param id Test Case ID
	 * @return ALMStatusVO the status of the check-out.
	 */
	protected abstract ALMStatusVO handleCheckOutTest(Session session, TenantVO tenantVO,
			String id, String guidesh, Long connectionId, String teamName)
			throws Exception;

	/**
	 * Same wrapper pattern as checkInTest.
	 */
	public ALMStatusVO checkOutTest(TenantVO tenantVO,
			String id, String guidesh, Long connectionId, String teamName) throws Exception{
		Session session=null;
		try{
			session =  getSession(tenantVO);
			return this.handleCheckOutTest(session, tenantVO, id, guidesh, connectionId, teamName);
		}
		catch(Throwable e) {
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
			{
				th=th.getCause();
			}
			throw new Exception(th.getMessage());
		}
		finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					// Rethrown from finally, replacing any pending return value or exception.
					throw he;
				}
			}
		}
	}
	
	/**
	 * 
	 * @param id Test Case ID
	 * @return Map the details of the test case.
	 *         
	 */
	protected abstract Map handleGetTestDetails(Session session, TenantVO tenantVO,
			String id, Long connectionId, String guidesh, String teamName) throws Exception;

	/**
	 * Same wrapper pattern. The returned map is built entirely by handleGetTestDetails.
	 */
	@SuppressWarnings("finally")
	public Map getTestDetails(TenantVO tenantVO, String id, Long connectionId, String guidesh,
			String teamName) throws Exception{
		Session session=null;
		try{
			session =  getSession(tenantVO);

			return this.handleGetTestDetails(
					session, tenantVO, id, connectionId, guidesh, teamName);
		}
		catch(Throwable e) {
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
			{
				th=th.getCause();
			}
			throw new Exception(th.getMessage());
		}
		finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					// Rethrown from finally, replacing any pending return value or exception.
					throw he;
				}
			}
		}
	}


	/**
	 * @param testCaseId Test Case id
	 * @return ALMStatusVO the status of the deletion.
	 */
	protected abstract ALMStatusVO handleDeleteTest(Session session, TenantVO tenantVO,
			String testCaseId, String guidesh, Long connectionId, String teamName)
			throws Exception;

	/**
	 * Same wrapper pattern. Changes the handler makes in the session are flushed only if no
	 * exception reached the catch block.
	 */
	@SuppressWarnings("finally")
	public ALMStatusVO deleteTest(TenantVO tenantVO,
			String testCaseId, String guidesh, Long connectionId, String teamName) throws Exception{
		Session session=null;
		try{
			session =  getSession(tenantVO);
			
			return this.handleDeleteTest(session, tenantVO, testCaseId, guidesh, connectionId, teamName);
		}
		catch(Throwable e) {
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
			{
				th=th.getCause();
			}
			throw new Exception(th.getMessage());
		}
		finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					// Rethrown from finally, replacing any pending return value or exception.
					throw he;
				}
			}
		}
	}
	
	/**
	 * @param param test case VO
	 * @return ALMStatusVO the status of the change.
	 */
	protected abstract ALMStatusVO handleChangeTestStatus(Session session, TenantVO tenantVO,
			Long connectionId, String resourceUri, String id, TestCaseCrudVO param, String teamName) throws Exception;

	/**
	 * Same wrapper pattern. The arguments are passed to the handler in the same order they are
	 * received.
	 */
	public ALMStatusVO changeTestStatus(TenantVO tenantVO,
			Long connectionId, String resourceUri, String id, TestCaseCrudVO param, String teamName) throws Exception{
		Session session=null;
		try{
			session =  getSession(tenantVO);

			return  this.handleChangeTestStatus(session, tenantVO, connectionId, resourceUri, id, param, teamName);
		}
		catch(Throwable e) {
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
			{
				th=th.getCause();
			}
			throw new Exception(th.getMessage());
		}
		finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					// Rethrown from finally, replacing any pending return value or exception.
					throw he;
				}
			}
		}
	}
	
	/**
	 * @return List the FolderVO list
	 */
	protected abstract List<FolderVO> handleGetTestFolders(Session session, TenantVO tenantVO,
			Long connectionId, String resourceUri, String teamName, String parentId) throws Exception;

	/**
	 * Same wrapper pattern. parentId is passed through, and any meaning of a null value is decided
	 * by the subclass.
	 */
	public List<FolderVO> getTestFolders(TenantVO tenantVO,
			Long connectionId, String resourceUri, String teamName, String parentId) throws Exception{
		Session session=null;
		try{
			session =  getSession(tenantVO);

			return this.handleGetTestFolders(session, tenantVO, connectionId, resourceUri, teamName, parentId);
		}
		catch(Throwable e) {
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
			{
				th=th.getCause();
			}
			throw new Exception(th.getMessage());
		}
		finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					// Rethrown from finally, replacing any pending return value or exception.
					throw he;
				}
			}
		}
	}
	
	/**
	 * @return Map the test master data
	 */
	protected abstract Map handleGetTestMasterData(Session session, TenantVO tenantVO,
			Long connectionId, String resourceUri, String teamName) throws Exception;

	/**
	 * Same wrapper pattern, used for read operations as well. Even after a pure read, the session
	 * is flushed when rollback is not marked.
	 */
	public Map getTestMasterData(TenantVO tenantVO,
			Long connectionId, String resourceUri, String teamName) throws Exception{
		Session session=null;
		try{
			session =  getSession(tenantVO);

			return this.handleGetTestMasterData(session, tenantVO, connectionId, resourceUri, teamName);
		}
		catch(Throwable e) {
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
			{
				th=th.getCause();
			}
			throw new Exception(th.getMessage());
		}
		finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					// Rethrown from finally, replacing any pending return value or exception.
					throw he;
				}
			}
		}
	}
	
	/**
	 * @return Map the test step master data
	 */
	protected abstract Map handleGetTestStepMasterData(Session session,
			TenantVO tenantVO, Long connectionId, String resourceUri) throws Exception;

	/**
	 * Same wrapper pattern as getTestMasterData, without teamName.
	 */
	public Map getTestStepMasterData(TenantVO tenantVO,
			Long connectionId, String resourceUri) throws Exception{
		Session session=null;
		try{
			session =  getSession(tenantVO);

			return this.handleGetTestStepMasterData(session, tenantVO, connectionId,  resourceUri);
		}
		catch(Throwable e) {
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
			{
				th=th.getCause();
			}
			throw new Exception(th.getMessage());
		}
		finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					// Rethrown from finally, replacing any pending return value or exception.
					throw he;
				}
			}
		}
	}

    /**
     * @param testCaseId It will contains test case Id
     * @param testStepDetailMap It will contains the test step details
     * @return ALMStatusVO the status of the operation.
     */
	protected abstract ALMStatusVO handleAddManualTestStep(Session session,
			TenantVO tenantVO, Long connectionId, String resourceUri, String teamName,
			String testCaseId, Map testStepDetailMap) throws Exception;
	
	/**
	 * The map received as caseIdTestStepVOList reaches the handler as its testStepDetailMap
	 * parameter.
	 */
	public ALMStatusVO addManualTestStep(TenantVO tenantVO,Long connectionId, String resourceUri, String teamName,
			String testCaseId, Map caseIdTestStepVOList) throws Exception{
		Session session=null;
		try{
			session =  getSession(tenantVO);
			return this.handleAddManualTestStep(session, tenantVO, connectionId, resourceUri, teamName, testCaseId, caseIdTestStepVOList);
		}
		catch(Throwable e) {
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
			{
				th=th.getCause();
			}
			throw new Exception(th.getMessage());
		}
		finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					// Rethrown from finally, replacing any pending return value or exception.
					throw he;
				}
			}
		}
	}

	/**
	 * @param appUserVO the user to add
	 * @param licenseVO the license of the user
	 * @return ALMStatusVO the status of the operation.
	 */
	protected abstract ALMStatusVO handleAddUser(Session session,
			TenantVO tenantVO, Long connectionId, String resourceUri,
			AppUserVO appUserVO, LicenseVO licenseVO) throws Exception;
	
	
	/**
	 * Same wrapper pattern. If handleAddUser throws, the container transaction is marked
	 * rollback-only and nothing is flushed.
	 */
	@SuppressWarnings("finally")
	public ALMStatusVO addUser(TenantVO tenantVO, Long connectionId, String resourceUri,
			 AppUserVO appUserVO, LicenseVO licenseVO) throws Exception{
		 Session session=null;
		try{
			session =  getSession(tenantVO);
			return this.handleAddUser(session, tenantVO, connectionId, resourceUri, appUserVO, licenseVO);
		}
		catch(Throwable e) {
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
			{
				th=th.getCause();
			}
			throw new Exception(th.getMessage());
		}
		finally
		{
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					// Rethrown from finally, replacing any pending return value or exception.
					throw he;
				}
			}
		}
	}

	/**
	 * @return ArrayList the AppUserToProjectVO objects of the workspace.
	 */
	protected abstract ArrayList<AppUserToProjectVO> handleGetWorkspaceUsers(Session session,
			TenantVO tenantVO, Long connectionId, String resourceUri) throws Exception;
	
	/**
	 * Same wrapper pattern. The return type is ArrayList, not List, so the subclass must return
	 * that concrete type.
	 */
	@SuppressWarnings("finally")
	public ArrayList<AppUserToProjectVO> getWorkspaceUsers(TenantVO tenantVO, Long connectionId, String resourceUri) throws Exception{
		 Session session=null;
		try{
			session =  getSession(tenantVO);
			return this.handleGetWorkspaceUsers(session, tenantVO, connectionId, resourceUri);
		}
		catch(Throwable e) {
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
			{
				th=th.getCause();
			}
			throw new Exception(th.getMessage());
		}
		finally
		{
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					// Rethrown from finally, replacing any pending return value or exception.
					throw he;
				}
			}
		}	
	}		

	/**
	 * @param roles It will contains array of role name. 
	 * @param userId It will contains workspace user id.
	 *
	 * @return ALMStatusVO the status of the operation.
	 */
	protected abstract ALMStatusVO handleTagRolesToUser(Session session,
			TenantVO tenantVO, Long connectionId, String resourceUri,
			String userId, String[] roles) throws Exception;
	
	/**
	 * Same wrapper pattern. The roles array is passed through as it is, including when it is null
	 * or empty.
	 */
	@SuppressWarnings("finally")
	public ALMStatusVO tagRolesToUser(TenantVO tenantVO, Long connectionId, String resourceUri,
			String userId, String[] roles) throws Exception{
		 Session session=null;
		try{
			session =  getSession(tenantVO);
			return this.handleTagRolesToUser(session, tenantVO, connectionId, resourceUri, userId, roles);
		}
		catch(Throwable e) {
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
			{
				th=th.getCause();
			}
			throw new Exception(th.getMessage());
		}
		finally
		{
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					// Rethrown from finally, replacing any pending return value or exception.
					throw he;
				}
			}
		}	
	}

	/**
	 * @param userId It will contains workspace user id.
	 *
	 * @return ALMStatusVO the status of the operation.
	 */
	protected abstract ALMStatusVO handleSwitchWorkspaceUserStatus(Session session,
			TenantVO tenantVO, Long connectionId, String resourceUri, String userId) throws Exception;
	
	
	/**
	 * Same wrapper pattern for a workspace-level user.
	 */
	@SuppressWarnings("finally")
	public ALMStatusVO switchWorkspaceUserStatus(TenantVO tenantVO, Long connectionId, String resourceUri
			, String userId) throws Exception{
		 Session session=null;
		try{
			session =  getSession(tenantVO);
			return this.handleSwitchWorkspaceUserStatus(session, tenantVO, connectionId, resourceUri, userId);
		}
		catch(Throwable e) {
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
			{
				th=th.getCause();
			}
			throw new Exception(th.getMessage());
		}
		finally
		{
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					// Rethrown from finally, replacing any pending return value or exception.
					throw he;
				}
			}
		}
	}
	
	/**
	 * @param userId It will contains domain user id.
	 *
	 * @return ALMStatusVO the status of the operation.
	 */
	protected abstract ALMStatusVO handleSwitchDomainUserStatus(Session session,
			TenantVO tenantVO, Long connectionId, String userId, TenantVO newTenantVO) throws Exception;
	
	
	/**
	 * The session is opened for tenantVO. newTenantVO is only passed on to the handler and does
	 * not select the session.
	 */
	@SuppressWarnings("finally")
	public ALMStatusVO switchDomainUserStatus(TenantVO tenantVO, Long connectionId, String userId
			, TenantVO newTenantVO) throws Exception{
		 Session session=null;
		try{
			session =  getSession(tenantVO);
			return this.handleSwitchDomainUserStatus(session, tenantVO, connectionId, userId, newTenantVO);
		}
		catch(Throwable e) {
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
			{
				th=th.getCause();
			}
			throw new Exception(th.getMessage());
		}
		finally
		{
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					// Rethrown from finally, replacing any pending return value or exception.
					throw he;
				}
			}
		}
	}
	
	
	/**
	 * 
	 * @param tenantVO contains tenantId of the tenant
	 * @param connectionId contains connectionId pertaining to the workspace
	 * @param TestCaseId contains the test case id
	 * @param testStepDetailMap contains the test step details to be updated
	 * @return ALMStatusVO the status of the operation.
	 * 
	 */
	protected abstract ALMStatusVO handleUpdateManualTestStep(Session session,
			TenantVO tenantVO, Long connectionId, String workspace, String domain, String TestCaseId, Map testStepDetailMap)
			throws Exception;
	
	/**
	 * resourceUri and teamName are passed by position into the handler's third and fourth String
	 * parameters.
	 */
	@SuppressWarnings("finally")
	public ALMStatusVO updateManualTestStep(TenantVO tenantVO,Long connectionId, String resourceUri, String teamName,
			String testCaseId, Map updateDetailMap) throws Exception{
		 Session session=null;
		 try{
				session =  getSession(tenantVO);
				
				return handleUpdateManualTestStep(session, tenantVO, connectionId, resourceUri, teamName, testCaseId, updateDetailMap);
			}
			catch(Throwable e) {
				Throwable th=e;
				ctx.setRollbackOnly();
				while(th.getCause()!=null)
				{
					th=th.getCause();
				}
				throw new Exception(th.getMessage());
			}
			finally
			{
				if (session != null) {
					try {
						if (!ctx.getRollbackOnly()) {
							session.flush();
						}
						session.close();
					} catch (HibernateException he) {
						// Rethrown from finally, replacing any pending return value or exception.
						throw he;
					}
				}
			}
	}
	
	
	/**
	 * Unlike most handlers here, this one does not receive the tenant. Only the session carries
	 * it.
	 */
	protected abstract ALMStatusVO handleAddParameter(Session session,Long connectionId,
			String resourceUri,String teamName,InputParamVO inputParamVO) throws Exception;
	
	/**
	 * Same wrapper pattern. tenantVO is used only to open the session.
	 */
	@SuppressWarnings("finally")
	public ALMStatusVO addParameter(TenantVO tenantVO,Long connectionId,String resourceUri,String teamName,InputParamVO inputParamVO) 
		throws Exception{
		Session session=null;
		try{
			session =  getSession(tenantVO);
			return handleAddParameter(session, connectionId, resourceUri, teamName, inputParamVO);
		}
		catch(Throwable e) {
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
			{
				th=th.getCause();
			}
			throw new Exception(th.getMessage());
		}
		finally
		{
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					// Rethrown from finally, replacing any pending return value or exception.
					throw he;
				}
			}
		}
	}
	
	/**
	 * Takes no tenant argument. The tenant reaches the handler only through the session.
	 */
	protected abstract ALMStatusVO handleAddRaftTestConstants(Session session,Long connectionId,String resourceUri,Map paramMap,Boolean global) throws Exception;
	
	/**
	 * Same wrapper pattern. paramMap and global are passed through unchecked.
	 */
	@SuppressWarnings("finally")
	public ALMStatusVO addRaftTestConstants(TenantVO tenantVO,Long connectionId,String resourceUri,Map paramMap,Boolean global) 
		throws Exception{
		Session session=null;
		try{
			session =  getSession(tenantVO);
			return handleAddRaftTestConstants(session, connectionId, resourceUri, paramMap,global);
		}
		catch(Throwable e) {
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
			{
				th=th.getCause();
			}
			throw new Exception(th.getMessage());
		}
		finally
		{
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					// Rethrown from finally, replacing any pending return value or exception.
					throw he;
				}
			}
		}
	
	}

	/**
	 * Receives both the old and the new attribute name, so a subclass can rename and update in one
	 * call.
	 */
	protected abstract ALMStatusVO handleUpdateRaftTestConstants(Session session,Long connectionId,String resourceUri,String oldattrName,String newattrName,String attrVal,String desc,Boolean global) 
	throws Exception;
	
	/**
	 * Same wrapper pattern. All the string arguments are passed on in the order they are received.
	 */
	@SuppressWarnings("finally")
	public ALMStatusVO updateRaftTestConstants(TenantVO tenantVO,Long connectionId,String resourceUri,String oldattrName,String newattrName,String attrVal,String desc,Boolean global) 
		throws Exception{
		Session session=null;
		try{
			session =  getSession(tenantVO);
			return handleUpdateRaftTestConstants(session, connectionId, resourceUri, oldattrName,newattrName,attrVal,desc,global);
		}
		catch(Throwable e) {
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
			{
				th=th.getCause();
			}
			throw new Exception(th.getMessage());
		}
		finally
		{
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					// Rethrown from finally, replacing any pending return value or exception.
					throw he;
				}
			}
		}
	
	}

	/**
	 * Read handler with no tenant argument. The tenant reaches it only through the session.
	 */
	protected abstract Map handleGetAllRaftTestConstants(Session session,Long connectionId,String resourceUri) 
	throws Exception;
	
	/**
	 * Same wrapper pattern. The session is still flushed on success even though the operation only
	 * reads.
	 */
	@SuppressWarnings("finally")
	public Map getAllRaftTestConstants(TenantVO tenantVO,Long connectionId,String resourceUri) 
		throws Exception{
		Session session=null;
		try{
			session =  getSession(tenantVO);
			return handleGetAllRaftTestConstants(session, connectionId, resourceUri);
		}
		catch(Throwable e) {
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
			{
				th=th.getCause();
			}
			throw new Exception(th.getMessage());
		}
		finally
		{
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					// Rethrown from finally, replacing any pending return value or exception.
					throw he;
				}
			}
		}
	
	}
	
	/**
	 * The flag received as global is passed to this handler positionally.
	 */
	protected abstract ALMStatusVO handleDeleteRaftTestConstants(Session session,Long connectionId,String resourceUri,String attrName,Boolean globa) throws Exception;
	
	/**
	 * Same wrapper pattern as the other constant operations.
	 */
	@SuppressWarnings("finally")
	public ALMStatusVO deleteRaftTestConstants(TenantVO tenantVO,Long connectionId,String resourceUri,String attrName,Boolean global) 
		throws Exception{
		Session session=null;
		try{
			session =  getSession(tenantVO);
			return handleDeleteRaftTestConstants(session, connectionId, resourceUri, attrName,global);
		}
		catch(Throwable e) {
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
			{
				th=th.getCause();
			}
			throw new Exception(th.getMessage());
		}
		finally
		{
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					// Rethrown from finally, replacing any pending return value or exception.
					throw he;
				}
			}
		}
	}
	
	/**
	 * This class declares no public wrapper for this handler, so it is reached only by subclass
	 * code.
	 */
	protected abstract ALMStatusVO handleUpdateParameter(Session session,Long connectionId,
			String resourceUri,String teamName,String caseId,InputParamVO inputParamVO,String paramName) throws Exception;

}
