package com.tcs.stest.alm.service;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.TaskListVO;
import com.tcs.stest.alm.vo.req.ReqFolderVO;
import com.tcs.stest.alm.vo.req.RequirementListVO;
import com.tcs.stest.alm.vo.req.RequirementVO;
import com.tcs.stest.alm.vo.tcase.TestCaseVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;
import java.util.Map;
import javax.ejb.SessionBean;

import org.hibernate.HibernateException;
import org.hibernate.Session;

/**
 * Base session bean for the ALM integration service. Every public operation follows the same
 * pattern: it opens a Hibernate session for the tenant and passes it to an abstract handle method
 * that subclasses implement. Any Throwable is reduced to a plain Exception with the root cause's
 * message, and the transaction is marked rollback-only. In finally, the session is flushed only if
 * the transaction is not rollback-only, and then closed. Keep this order when adding operations:
 * rollback-only must be set before finally runs, or a failed call would flush partial work.
 */
public abstract class AlmIntegrationServiceBean implements SessionBean{

	
	private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBean.class.getName());
	
	/**
	 * The session context
	 */
	protected javax.ejb.SessionContext ctx = null;

	/**
	 * Get coverage for the specified Requirement
	 * @param tenantVO
	 * @param projectName
	 * @param reqId 
	 * @param isFromBacklogModule 
	 * @param connectionId 
	 * @param teamName 
	 * @param showAllReqFlag 
	 * @throws Exception
	 * @return java.util.List
	 */
	public java.util.List getTestCoverage(TenantVO tenantVO,java.lang.String projectName,java.lang.String reqId, boolean isFromBacklogModule ,java.lang.Long connectionId, java.lang.String teamName, boolean showAllReqFlag)
			throws java.lang.Exception {
		Session session=null;
		try {
			session=this.getSession(tenantVO);
			// The session is opened per call and owned by this method. The handler must not close
			// it, because the finally block flushes and closes it.
			return this.handleGetTestCoverage(session,tenantVO,projectName,reqId,isFromBacklogModule ,connectionId,teamName, showAllReqFlag);
		} catch (Throwable t) {
			// Walks to the innermost cause so that only the root failure's message reaches the
			// caller. The new Exception carries that message alone, without the original type,
			// stack trace or cause chain. If the root cause has no message, the caller gets an
			// Exception with a null message.
			for(;t.getCause()!=null;t=t.getCause());
			// Marks the container transaction rollback-only before rethrowing. The finally block
			// reads this same flag, so a failed call never flushes pending session changes.
			ctx.setRollbackOnly();
			throw new Exception(t.getMessage());
		} finally {
			// The session is null if getSession itself failed. In that case there is nothing to
			// flush or close, but the catch block has still marked the transaction rollback-only.
			if(session!=null){
				try{
					// Flushes only while the transaction can still commit, so changes from a
					// failed call are never pushed to the database. The session is closed whether
					// or not the flush ran.
					if(!ctx.getRollbackOnly())session.flush();
					session.close();
				}catch(HibernateException he){
					// A flush or close failure is only logged here, so the caller still gets the
					// handler's result or the exception from the catch block.
					LOGGER.printStackTrace(he);
				}
			}			
		}
	}

	/**
	 * Get requirement folders from specified path
	 * @param tenantVO
	 * @param projectName
	 * @param folderPath
	 * @param connectionId
	 * @param teamName 
	 * @param showAllReqFlag 
	 * @throws Exception
	 * @return java.util.ArrayList
	 */
	public java.util.ArrayList < ReqFolderVO > getRequirementFolders(TenantVO tenantVO,java.lang.String projectName,java.lang.String folderPath,Long connectionId, String teamName, boolean showAllReqFlag)
			throws java.lang.Exception {
		Session session=null;
		try {
			session=this.getSession(tenantVO);
			return this.handleGetRequirementFolders(session,tenantVO,projectName,folderPath,connectionId, teamName,showAllReqFlag );
		} catch (Throwable t) {
			for(;t.getCause()!=null;t=t.getCause());
			ctx.setRollbackOnly();
			throw new Exception(t.getMessage());
		} finally {
			if(session!=null){
				try{
					if(!ctx.getRollbackOnly())session.flush();
					session.close();
				}catch(HibernateException he){
					LOGGER.printStackTrace(he);
				}
			}		
		}
	}
	/**
	 * Called with a session that the caller owns and closes. Implementations run inside the
	 * caller's transaction, and any Throwable they throw marks it rollback-only.
	 */
	protected abstract java.util.ArrayList < ReqFolderVO > handleGetRequirementFolders(Session session,TenantVO tenantVO,java.lang.String projectName,java.lang.String folderPath,Long connectionId, String teamName,boolean showAllReqFlag)
			throws java.lang.Exception;

	/**
	 * Get all requirements from specified folder
	 * @param tenantVO
	 * @param projectName
	 * @param folderPath
	 * @param connectionId 
	 * @param teamName 
	 * @param showAllReqs 
	 * @throws Exception
	 * @return com.tcs.stest.alm.vo.req.RequirementListVO
	 */
	public RequirementListVO getRequirements(TenantVO tenantVO,java.lang.String projectName,java.lang.String folderPath,java.lang.Long connectionId, String teamName, boolean showAllReqs)
			throws java.lang.Exception {
		Session session=null;
		try {
			session=this.getSession(tenantVO);
			return this.handleGetRequirements(session,tenantVO,projectName,folderPath,connectionId, teamName,showAllReqs);
		} catch (Throwable t) {
			for(;t.getCause()!=null;t=t.getCause());
			ctx.setRollbackOnly();
			throw new Exception(t.getMessage());
		} finally {
			if(session!=null){
				try{
					if(!ctx.getRollbackOnly())session.flush();
					session.close();
				}catch(HibernateException he){
					LOGGER.printStackTrace(he);
				}
			}			
		}
	}
	
	/**
	 * Receives the open session. Any exception thrown here is reduced to its root message by
	 * getRequirements.
	 */
	protected abstract RequirementListVO handleGetRequirements(Session session,TenantVO tenantVO,java.lang.String projectName,java.lang.String folderPath,java.lang.Long connectionId, String teamName,boolean showAllReqs)
			throws java.lang.Exception;

	/**
	 * Get traced requirements based on the specified requirement Id
	 * @param tenantVO
	 * @param connectionId 
	 * @param projectName
	 * @param reqId
	 * @param teamName 
	 * @param showAllReqs 
	 * @throws Exception
	 * @return java.util.Collection
	 */
	public java.util.Collection getRequirementTraceability(TenantVO tenantVO,java.lang.Long connectionId,java.lang.String projectName,java.lang.String reqId,boolean isDerived, java.lang.String teamName, boolean showAllReqs)
			throws java.lang.Exception {
		Session session=null;
		try {
			session=this.getSession(tenantVO);
			// The isDerived flag is passed through unchanged. Its meaning is defined by the
			// handler implementation.
			return this.handleGetRequirementTraceability(session,tenantVO,connectionId,projectName,reqId,isDerived,teamName, showAllReqs);
		} catch (Throwable t) {
			for(;t.getCause()!=null;t=t.getCause());
			ctx.setRollbackOnly();
			throw new Exception(t.getMessage());
		} finally {
			if(session!=null){
				try{
					if(!ctx.getRollbackOnly())session.flush();
					session.close();
				}catch(HibernateException he){
					// Unlike the methods that only log, this rethrows a flush or close failure
					// from inside finally. That exception replaces the handler's return value, or
					// the Exception thrown by the catch block.
					throw he;
				}
			}
		}
	}
	
			
	protected abstract java.util.Collection  handleGetRequirementTraceability(Session session, TenantVO tenantVO,java.lang.Long connectionId,java.lang.String projectName,java.lang.String reqId,boolean isDerived, java.lang.String teamName , boolean showAllReqs)
			throws java.lang.Exception;

	/**
	 * Add requirement traceability for the specified Id
	 * @param tenantVO
	 * @param connectionId 
	 * @param projectName
	 * @param reqId
	 * @param reqTrace
	 * @param teamName 
	 * @param isUpStream 
	 * @throws Exception
	 * @return com.tcs.stest.alm.vo.ALMStatusVO
	 */
	public ALMStatusVO addRequirementTraceability(TenantVO tenantVO,Long connectionId,java.lang.String projectName,java.lang.String reqId,java.util.List < RequirementVO > reqTrace, java.lang.String teamName, boolean isUpStream)
			throws java.lang.Exception {
		Session session=null;
		try {
			session=this.getSession(tenantVO);
			return this.handleAddRequirementTraceability(session, tenantVO,connectionId,projectName,reqId,reqTrace, teamName,isUpStream);
		} catch (Throwable t) {
			for(;t.getCause()!=null;t=t.getCause());
			ctx.setRollbackOnly();
			throw new Exception(t.getMessage());
		} finally {
			if(session!=null){
				try{
					if(!ctx.getRollbackOnly())session.flush();
					session.close();
				}catch(HibernateException he){
					// A flush failure here propagates to the caller. A traceability add that
					// succeeded in the handler can therefore still end in a HibernateException
					// when pending changes are written.
					throw he;
				}
			}
		}
	}
	
	protected abstract ALMStatusVO handleAddRequirementTraceability(Session session, TenantVO tenantVO,Long connectionId,java.lang.String projectName,java.lang.String reqId,java.util.List < RequirementVO > reqTrace, java.lang.String teamName, boolean isUpStream)
			throws java.lang.Exception;

	/**
	 * Delete requirement traceability based on the specified Id
	 * @param tenantVO
	 * @param connectionId 
	 * @param projectName
	 * @param reqId
	 * @param teamName 
	 * @param isDerived 
	 * @param reqIds 
	 * @throws Exception
	 * @return com.tcs.stest.alm.vo.ALMStatusVO
	 */
	public ALMStatusVO deleteRequirementTraceability(TenantVO tenantVO,Long connectionId,java.lang.String projectName,java.lang.String reqId, String reqIds[], boolean isDerived, java.lang.String teamName)
			throws java.lang.Exception {
		Session session=null;
		try{
			session = this.getSession(tenantVO);
			return this.handleDeleteRequirementTraceability(session, tenantVO,connectionId,projectName,reqId,reqIds,isDerived,teamName);
		}
		catch(Throwable t )
		{
			for(;t.getCause()!=null;t=t.getCause());
			ctx.setRollbackOnly();
			throw new Exception(t.getMessage());
		}
		finally
		{
			if(session!=null)
			{
				try
				{
					// Same flush rule as the other operations, written in block form. Flushing is
					// skipped whenever the transaction is already rollback-only.
					if(!ctx.getRollbackOnly())
					{
						session.flush();
					}
					session.close();
				}
				catch(HibernateException he){
					// Rethrown rather than logged, so a delete whose changes fail to flush
					// surfaces as a HibernateException, not as an ALMStatusVO.
					throw he;
				}
			}			
		}
	}


	protected abstract ALMStatusVO handleDeleteRequirementTraceability( Session session, TenantVO tenantVO,Long connectionId,java.lang.String projectName,java.lang.String reqId, String reqIds[], boolean isDerived, java.lang.String teamName)
			throws java.lang.Exception;

	/**
	 * Delete specified manual test step based on the parent and its own step number
	 * @param tenantVO
	 * @param projectName
	 * @param caseId
	 * @param stepNo
	 * @param connectionId 
	 * @param teamName 
	 * @param parentStepNo 
	 * @throws Exception
	 * @return com.tcs.stest.alm.vo.ALMStatusVO
	 */
	public ALMStatusVO deleteManualStep(TenantVO tenantVO,java.lang.String projectName,java.lang.String caseId, int stepNo, int parentStepNo, java.lang.Long connectionId, java.lang.String teamName)
			throws java.lang.Exception {
		Session session=null;
		try{
				session=this.getSession(tenantVO);
				// The tenant is used only to open the session; the handler receives the session
				// but not tenantVO. The step numbers are passed through as given, with no range
				// check in this class.
				return this.handleDeleteManualStep(session, projectName,caseId,stepNo, parentStepNo, connectionId,teamName);
		}catch(Throwable t){
			for(;t.getCause()!=null;t=t.getCause());
			ctx.setRollbackOnly();
			throw new Exception(t.getMessage());
		}finally {
			if(session!=null){
				try{
					if(!ctx.getRollbackOnly())session.flush();
					session.close();
				}catch(HibernateException he){
					LOGGER.printStackTrace(he);
				}
			}	
		}
	}

	/**
	 * Receives no TenantVO, unlike most handlers. Any tenant-specific data must come from the
	 * session or the other arguments.
	 */
	protected abstract ALMStatusVO handleDeleteManualStep(Session session, java.lang.String projectName,java.lang.String caseId, int stepNo, int parentStepNo, java.lang.Long connectionId, java.lang.String teamName)
      throws java.lang.Exception;
	/**
	 * Add preconditions for the test case
	 * @param tenantVO
	 * @param caseId
	 * @param preconditions
	 * @param reversePreCondition
	 * @param projectName
	 * @param teamName
	 * @param connectionId
	 * @throws Exception
	 * @return com.tcs.stest.alm.vo.ALMStatusVO
	 */
	public ALMStatusVO addTestCasePreconditions(TenantVO tenantVO,java.lang.String caseId,java.util.List < TestCaseVO > preconditions, boolean reversePreCondition, String projectName, String teamName, Long connectionId)
			throws java.lang.Exception {
		Session session=null;
		try {
			session=this.getSession(tenantVO);
			// The reversePreCondition flag is forwarded unchanged to the handler, which decides
			// the direction of the precondition link.
			return this.handleAddTestCasePreconditions(session, tenantVO,caseId,preconditions,reversePreCondition,projectName, teamName, connectionId);
		} catch (Throwable t) {
			for(;t.getCause()!=null;t=t.getCause());
			ctx.setRollbackOnly();
			throw new Exception(t.getMessage());
		} finally {
			if(session!=null){
				try{
					if(!ctx.getRollbackOnly())session.flush();
					session.close();
				}catch(HibernateException he){
					LOGGER.printStackTrace(he);
				}
			}			
		}
	}
	
	protected abstract ALMStatusVO handleAddTestCasePreconditions(Session session, TenantVO tenantVO,java.lang.String caseId,java.util.List < TestCaseVO > preconditions, boolean reversePreCondition, String projectName, String teamName, Long connectionId)
			throws java.lang.Exception;

	/**
	 * Delete test case preconditions
	 * @param tenantVO
	 * @param projectName
	 * @param caseId
	 * @param caseIds
	 * @param reversePreCondition 
	 * @param connectionId 
	 * @param teamName 
	 * @throws Exception
	 * @return com.tcs.stest.alm.vo.ALMStatusVO
	 */
	public ALMStatusVO deleteTestCasePreconditions(TenantVO tenantVO,java.lang.String projectName,java.lang.String caseId,java.lang.String[] caseIds, boolean reversePreCondition, java.lang.Long connectionId, java.lang.String teamName)
			throws java.lang.Exception {
		Session session=null;
		try{
			session=this.getSession(tenantVO);
			// The caseIds array is forwarded as is; null or empty arrays are not checked here.
			return this.handleDeleteTestCasePreconditions(session, tenantVO,projectName,caseId,caseIds,reversePreCondition, connectionId,teamName);
		}catch(Throwable t){
			for(;t.getCause()!=null;t=t.getCause());
			ctx.setRollbackOnly();
			throw new Exception(t.getMessage());
		}finally {
			if(session!=null){
				try{
					if(!ctx.getRollbackOnly())session.flush();
					session.close();
				}catch(HibernateException he){
					LOGGER.printStackTrace(he);
				}
			}			
		}
	}


	protected abstract ALMStatusVO handleDeleteTestCasePreconditions(Session session, TenantVO tenantVO,java.lang.String projectName,java.lang.String caseId,java.lang.String[] caseIds, boolean reversePreCondition, java.lang.Long connectionId, java.lang.String teamName)
			throws java.lang.Exception;

	/**
	 * Create manual test run
	 * @param tenantVO
	 * @param testRunVO
	 * @param connectionId
	 * @param customFieldVOMap 
	 * @throws Exception
	 * @return com.tcs.stest.alm.vo.texec.TestRunVO
	 */
	public TestRunVO createRunForManualTest(TenantVO tenantVO,TestRunVO testRunVO, Long connectionId, Map customFieldVOMap)
			throws java.lang.Exception {
		Session session=null;
		try {
				session=this.getSession(tenantVO);
				// The handler returns the TestRunVO that is handed back to the caller. The custom
				// field map is passed through unchanged.
				return this.handleCreateRunForManualTest(session, tenantVO,testRunVO,connectionId, customFieldVOMap);
		} catch (Throwable t) {
			for(;t.getCause()!=null;t=t.getCause());
			ctx.setRollbackOnly();
			throw new Exception(t.getMessage());
		} finally {
			if(session!=null){
				try{
					if(!ctx.getRollbackOnly())session.flush();
					session.close();
				}catch(HibernateException he){
					LOGGER.printStackTrace(he);
				}
			}			
		}
	}
	
	protected abstract com.tcs.stest.alm.vo.texec.TestRunVO handleCreateRunForManualTest(Session session,TenantVO tenantVO,TestRunVO testRunVO, Long connectionId, Map customFieldVOMap)
			throws java.lang.Exception;

	/**
	 * Save execution status for running a manual test
	 * @param tenantVO
	 * @param testRunVO
	 * @param connectionId
	 * @param stepExecutionDataVOMap 
	 * @throws Exception
	 * @return com.tcs.stest.alm.vo.ALMStatusVO
	 */
	public ALMStatusVO saveManualTestExecutionSteps(TenantVO tenantVO,TestRunVO testRunVO, Long connectionId, Map stepExecutionDataVOMap)
			throws java.lang.Exception {
		Session session=null;
		try {
				session=this.getSession(tenantVO);
				// Step execution data is forwarded unchanged. A handler failure rolls back any
				// steps the handler already saved through this session.
				return this.handleSaveManualTestExecutionSteps(session, tenantVO,testRunVO,connectionId, stepExecutionDataVOMap);
		} catch (Throwable t) {
			for(;t.getCause()!=null;t=t.getCause());
			ctx.setRollbackOnly();
			throw new Exception(t.getMessage());
		} finally {
			if(session!=null){
				try{
					if(!ctx.getRollbackOnly())session.flush();
					session.close();
				}catch(HibernateException he){
					LOGGER.printStackTrace(he);
				}
			}			
		}
	}
	
	protected abstract ALMStatusVO handleSaveManualTestExecutionSteps(Session session,TenantVO tenantVO,TestRunVO testRunVO, Long connectionId, Map stepExecutionDataVOMap)
			throws java.lang.Exception;

	/**
	 * Execute a manual test
	 * @param tenantVO
	 * @param testRunVO 
	 * @param connectionId 
	 * @param customFieldVOMap 
	 * @param stepExecutionDataVOMap 
	 * @throws Exception
	 * @return com.tcs.stest.alm.vo.ALMStatusVO
	 */
	public ALMStatusVO executeManualTest(TenantVO tenantVO,TestRunVO testRunVO, Long connectionId, Map customFieldVOMap, Map stepExecutionDataVOMap)
			throws java.lang.Exception {
		Session session=null;
		try {
				session=this.getSession(tenantVO);
				// Combines run creation data (customFieldVOMap) and step data
				// (stepExecutionDataVOMap) in one call, so both are part of the same transaction
				// and roll back together.
				return this.handleExecuteManualTest(session, tenantVO,testRunVO,connectionId, customFieldVOMap, stepExecutionDataVOMap);
		} catch (Throwable t) {
			for(;t.getCause()!=null;t=t.getCause());
			ctx.setRollbackOnly();
			throw new Exception(t.getMessage());
		} finally {
			if(session!=null){
				try{
					if(!ctx.getRollbackOnly())session.flush();
					session.close();
				}catch(HibernateException he){
					LOGGER.printStackTrace(he);
				}
			}			
		}
	}
	
	protected abstract com.tcs.stest.alm.vo.ALMStatusVO handleExecuteManualTest(Session session, TenantVO tenantVO,TestRunVO testRunVO, Long connectionId, Map customFieldVOMap, Map stepExecutionDataVOMap)
			throws java.lang.Exception;

	/**
	 * Retrieve execution status and execution date of a run
	 * @param tenantVO
	 * @param testRunVO
	 * @param connectionId
	 * @throws Exception
	 * @return java.util.Collection
	 */
	public java.util.Collection retrieveExecutionDetails(TenantVO tenantVO,TestRunVO testRunVO, Long connectionId)
			throws java.lang.Exception {
		Session session=null;
		try {
				session=this.getSession(tenantVO);
				return this.handleRetrieveExecutionDetails(session, tenantVO,testRunVO,connectionId);
		} catch (Throwable t) {
			for(;t.getCause()!=null;t=t.getCause());
			ctx.setRollbackOnly();
			throw new Exception(t.getMessage());
		} finally {
			if(session!=null){
				try{
					if(!ctx.getRollbackOnly())session.flush();
					session.close();
				}catch(HibernateException he){
					LOGGER.printStackTrace(he);
				}
			}			
		}
	}
	
	protected abstract java.util.Collection handleRetrieveExecutionDetails(Session session, TenantVO tenantVO,TestRunVO testRunVO, Long connectionId)
			throws java.lang.Exception;

	/**
	 * Get manual test steps for the specified test case and the parent step number
	 * @param tenantVO
	 * @param connectionId
	 * @param caseId
	 * @param projectName
	 * @param parentStepNo
	 * @param teamName 
	 * @throws Exception
	 * @return java.util.Collection
	 */
	public java.util.Collection getManualSteps(TenantVO tenantVO,Long connectionId,java.lang.String caseId,java.lang.String projectName, int parentStepNo, java.lang.String teamName)
			throws java.lang.Exception {
		Session session=null;
		try {
				session=this.getSession(tenantVO);
				return this.handleGetManualSteps(session, tenantVO,connectionId,caseId,projectName, parentStepNo, teamName);
		} catch (Throwable t) {
			for(;t.getCause()!=null;t=t.getCause());
			ctx.setRollbackOnly();
			throw new Exception(t.getMessage());
		} finally {
			if(session!=null){
				try{
					if(!ctx.getRollbackOnly())session.flush();
					session.close();
				}catch(HibernateException he){
					// Read operations such as this one also flush before closing, so any changes
					// the handler left in the session are written. A flush failure is rethrown to
					// the caller.
					throw he;
				}
			}
		}
	}
	
	protected abstract java.util.Collection handleGetManualSteps(Session session, TenantVO tenantVO,Long connectionId,java.lang.String caseId,java.lang.String projectName, int parentStepNo, java.lang.String teamName)
			throws java.lang.Exception;

	/**
	 * Retrieve automation test steps using a given test id
	 * @param tenantVO
	 * @param connectionId
	 * @param caseId
	 * @param projectName
	 * @param teamName 
	 * @throws Exception
	 * @return java.util.Collection
	 */
	public java.util.Collection getAutomationSteps(TenantVO tenantVO,Long connectionId,java.lang.String caseId,java.lang.String projectName, java.lang.String teamName)
			throws java.lang.Exception {
		Session session=null;
		try {
				session=this.getSession(tenantVO);
				return this.handleGetAutomationSteps(session, tenantVO,connectionId,caseId,projectName, teamName);
		} catch (Throwable t) {
			for(;t.getCause()!=null;t=t.getCause());
			ctx.setRollbackOnly();
			throw new Exception(t.getMessage());
		} finally {
			if(session!=null){
				try{
					if(!ctx.getRollbackOnly())session.flush();
					session.close();
				}catch(HibernateException he){
					throw he;
				}
			}
		}
	}
	
	protected abstract java.util.Collection handleGetAutomationSteps(Session session, TenantVO tenantVO,Long connectionId,java.lang.String caseId,java.lang.String projectName, java.lang.String teamName)
			throws java.lang.Exception;

	/**
	 * Get requirements which are covered by the specified test case
	 * @param tenantVO
	 * @param projectName
	 * @param teamName
	 * @param caseId
	 * @param connectionId
	 * @throws Exception
	 * @return java.util.List
	 */
	public java.util.List getRequirementCoverage(TenantVO tenantVO,java.lang.String projectName, java.lang.String teamName, java.lang.String caseId, java.lang.Long connectionId)
			throws java.lang.Exception {
		Session session=null;
		try {
				session=this.getSession(tenantVO);
				return this.handleGetRequirementCoverage(session, tenantVO,projectName, teamName, caseId, connectionId);
		} catch (Throwable t) {
			for(;t.getCause()!=null;t=t.getCause());
			ctx.setRollbackOnly();
			throw new Exception(t.getMessage());
		} finally {
			if(session!=null){
				try{
					if(!ctx.getRollbackOnly())session.flush();
					session.close();
				}catch(HibernateException he){
					throw he;
				}
			}
		}
	}
	
	protected abstract java.util.List handleGetRequirementCoverage(Session session, TenantVO tenantVO,java.lang.String projectName, java.lang.String teamName, java.lang.String caseId, java.lang.Long connectionId)
			throws java.lang.Exception;

	/**
	 * Get preconditions of the specified test case
	 * @param tenantVO
	 * @param projectName
	 * @param caseId
	 * @param connectionId 
	 * @param reversePrecondition 
	 * @param teamName 
	 * @throws Exception
	 * @return java.util.List
	 */
	public java.util.List getPreconditions(TenantVO tenantVO,java.lang.String projectName,java.lang.String caseId,java.lang.Long connectionId, boolean reversePrecondition, java.lang.String teamName)
			throws java.lang.Exception {
		Session session=null;
		try {
				session=this.getSession(tenantVO);
				return this.handleGetPreconditions(session, tenantVO,projectName,caseId,connectionId, reversePrecondition, teamName);
		} catch (Throwable t) {
			for(;t.getCause()!=null;t=t.getCause());
			ctx.setRollbackOnly();
			throw new Exception(t.getMessage());
		} finally {
			if(session!=null){
				try{
					if(!ctx.getRollbackOnly())session.flush();
					session.close();
				}catch(HibernateException he){
					throw he;
				}
			}
		}
	}
	
	protected abstract java.util.List handleGetPreconditions(Session session, TenantVO tenantVO,java.lang.String projectName,java.lang.String caseId,java.lang.Long connectionId, boolean reversePrecondition, java.lang.String teamName)
			throws java.lang.Exception;

	/**
	 * Get revision history of the specified test case in a project
	 * @param tenantVO
	 * @param projectName
	 * @param caseId
	 * @param connectionId 
	 * @param teamName 
	 * @throws Exception
	 * @return java.util.List
	 */
	public java.util.List getRevisionHistory(TenantVO tenantVO,java.lang.String projectName,java.lang.String caseId,java.lang.Long connectionId, String teamName)
			throws java.lang.Exception {
		Session session=null;
		try {
				session=this.getSession(tenantVO);
				return this.handleGetRevisionHistory(session, tenantVO,projectName,caseId,connectionId, teamName);
		} catch (Throwable t) {
			for(;t.getCause()!=null;t=t.getCause());
			ctx.setRollbackOnly();
			throw new Exception(t.getMessage());
		} finally {
			if(session!=null){
				try{
					if(!ctx.getRollbackOnly())session.flush();
					session.close();
				}catch(HibernateException he){
					throw he;
				}				
			}
		}
	}
	
	protected abstract java.util.List handleGetRevisionHistory(Session session, TenantVO tenantVO,java.lang.String projectName,java.lang.String caseId,java.lang.Long connectionId, String teamName)
			throws java.lang.Exception;

	/**
	 * Add attachments for test run
	 * @param tenantVO
	 * @param screenShots
	 * @param attachmentsMap
	 * @param connectionId
	 * @param testRunVO
	 * @throws Exception
	 * @return com.tcs.stest.alm.vo.ALMStatusVO
	 */
	public ALMStatusVO addAttachmentsForTestRun(TenantVO tenantVO,boolean screenShots, Map attachmentsMap, Long connectionId, TestRunVO testRunVO)
			throws java.lang.Exception {
		Session session=null;
		try {
				session=this.getSession(tenantVO);
				// The screenShots flag and the attachment map are forwarded unchanged. A failure
				// rolls back everything the handler did in this session.
				return this.handleAddAttachmentsForTestRun(session, tenantVO,screenShots, attachmentsMap, connectionId, testRunVO);
		} catch (Throwable t) {
			for(;t.getCause()!=null;t=t.getCause());
			ctx.setRollbackOnly();
			throw new Exception(t.getMessage());
		} finally {
			if(session!=null){
				try{
					if(!ctx.getRollbackOnly())session.flush();
					session.close();
				}catch(HibernateException he){
					LOGGER.printStackTrace(he);
				}
			}			
		}
	}
	
	protected abstract ALMStatusVO handleAddAttachmentsForTestRun(Session session, TenantVO tenantVO,boolean screenShots, Map attachmentsMap,Long connectionId,TestRunVO testRunVO)
			throws java.lang.Exception;

	/**
	 * Get the pending task details for a user
	 * @param tenantVO
	 * @param connectionId 
	 * @param projectName
	 * @param teamName 
	 * @throws Exception
	 * @return TaskListVO
	 */
	public TaskListVO getMyPendingTasks(TenantVO tenantVO,
			Long connectionId, String projectName, String teamName) throws Exception {
		Session session=null;
		try {
			session=this.getSession(tenantVO);
			return this.handleGetMyPendingTasks(session, tenantVO, connectionId, projectName, teamName);
		} catch (Throwable t) {
			for(;t.getCause()!=null;t=t.getCause());
			ctx.setRollbackOnly();
			throw new Exception(t.getMessage());
		} finally {
			if(session!=null){
				try{
					if(!ctx.getRollbackOnly())session.flush();
					session.close();
				}catch(HibernateException he){
					LOGGER.printStackTrace(he);
				}				
			}			
		}
	}
	
	protected abstract TaskListVO handleGetMyPendingTasks(Session session,TenantVO tenantVO, 
			Long connectionId, String projectName, String teamName) throws Exception;
	/**
	 * Get detailed information of a pending task
	 * @param tenantVO
	 * @param projectName
	 * @param taskId
	 * @param connectionId 
	 * @throws Exception
	 * @return Map
	 */
	public Map<String,Object> getTaskDetails(TenantVO tenantVO, String projectName, String taskId, Long connectionId) throws Exception {
		Session session=null;
		try {
			session=this.getSession(tenantVO);
			// Always asks the handler for the reduced detail set. isFullDetails is fixed at false,
			// and this class offers no public path that passes true.
			return this.handleGetTaskDetails(session, tenantVO, projectName, taskId, connectionId,  false);
		} catch (Throwable t) {
			for(;t.getCause()!=null;t=t.getCause());
			ctx.setRollbackOnly();
			throw new Exception(t.getMessage());
		} finally {
			if(session!=null){
				try{
					if(!ctx.getRollbackOnly())session.flush();
					session.close();
				}catch(HibernateException he){
					LOGGER.printStackTrace(he);
				}
			}			
		}
	}
	
	/**
	 * The isFullDetails flag selects how much task data the handler returns. The only caller shown
	 * here passes false.
	 */
	protected abstract Map<String,Object> handleGetTaskDetails(Session session,TenantVO tenantVO, String projectName, String taskId,
			Long connectionId, boolean isFullDetails) throws Exception;
	
	/**
	 * Update a task
	 * @param tenantVO
	 * @param connectionId 
	 * @param projectName
	 * @param taskId
	 * @param customFieldDataVOMap
	 * @throws Exception
	 * @return ALMStatusVO
	 */
	public ALMStatusVO updateTask(TenantVO tenantVO, Long connectionId, String projectName, String taskId, Map customFieldDataVOMap)
			throws Exception {
		Session session=null;
		try {
			session=this.getSession(tenantVO);
			// The custom field map holds the updated task values. On any failure the transaction
			// is marked rollback-only and nothing is flushed.
			return this.handleUpdateTask(session, tenantVO, connectionId, projectName, taskId,customFieldDataVOMap);
		} catch (Throwable t) {
			for(;t.getCause()!=null;t=t.getCause());
			ctx.setRollbackOnly();
			throw new Exception(t.getMessage());
		} finally {
			if(session!=null){
				try{
					if(!ctx.getRollbackOnly())session.flush();
					session.close();
				}catch(HibernateException he){
					LOGGER.printStackTrace(he);
				}
			}			
		}
	}
	
	protected abstract ALMStatusVO handleUpdateTask(Session session, TenantVO tenantVO, Long connectionId, String projectName, String taskId, Map customFieldDataVOMap)
			throws Exception;

	/**
	 * Unlike the other handlers, this one has no public wrapper method in this class. Subclasses
	 * must still implement it.
	 */
	protected abstract ALMStatusVO handleTagUserToProject(Session session, TenantVO tenantVO, Long connectionId, String projectName, String userName, boolean isAdmin, String userIds[], String roleName)
			throws Exception;
}
