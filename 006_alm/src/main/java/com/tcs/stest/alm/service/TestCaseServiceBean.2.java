package com.tcs.stest.alm.service;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.EntityTraceabilityListVO;
import com.tcs.stest.alm.vo.ExportParamsVO;
import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.alm.vo.MatrixVO;
import com.tcs.stest.alm.vo.ReorderVO;
import com.tcs.stest.alm.vo.WorkflowParamsVO;
import com.tcs.stest.alm.vo.tcase.CheckOutParamsVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCopyParamsVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseListVO;
import com.tcs.stest.alm.vo.tcase.TestCaseQueryVO;
import com.tcs.stest.base.util.LoggableEJBException;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;
import java.util.List;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.hibernate.HibernateException;
import org.hibernate.Session;

/**
 * Template base for the test case session bean. Each public method opens a Hibernate session for
 * the given tenant, passes it to the matching abstract handle method, and in its finally block
 * flushes the session unless the transaction is marked rollback-only, then closes it. Subclasses
 * put the logic in the handle methods and should not close the session they receive.
 */
public abstract class TestCaseServiceBean implements SessionBean 
{
	/**
	 * Read by every finally block through getRollbackOnly, so it must hold the session context
	 * before any business method runs, or cleanup fails with a NullPointerException.
	 */
	protected SessionContext ctx = null;

	/**
	 * <p>
	 * Deletes a test case folder
	 * </p>
	 */
	protected abstract ALMStatusVO handleDeleteTestCaseFolder(Session sess,TenantVO tenantVO,TestCaseQueryVO query)
	    throws StestException;

	/**
	 * Deletes a test case folder inside one session; a StestException marks the transaction
	 * rollback-only and reaches the caller unwrapped.
	 */
	public ALMStatusVO deleteTestCaseFolder(TenantVO tenantVO,TestCaseQueryVO query)
		throws StestException
	{
		// Starts null so the finally block can tell whether getSession returned; if getSession
		// throws, there is nothing to flush or close.
		Session sess=null;
		try {
			sess=this.getSession(tenantVO); 
			return handleDeleteTestCaseFolder(sess,tenantVO,query);
		}
		catch (StestException stestVO) {
			// The rollback mark has to be set here, before the finally block runs, so that the
			// flush below is skipped and pending changes from the failed handler are not written.
			ctx.setRollbackOnly();
			// Rethrown as is, so callers still receive the checked application exception and not
			// an EJB wrapper.
			throw stestVO;
		}
		catch (Throwable t) {
			// Every other failure, errors included, leaves as a LoggableEJBException. The message
			// names this method, and the cause keeps the original throwable. The transaction is
			// not marked here, so the flush below still runs on this path.
			throw new LoggableEJBException("TestCaseServiceBean.deleteTestCaseFolder ",
			    new Exception(t.toString(), t));
		}
		finally{
			if(sess != null){
				try {
					// Flushes only while the transaction may still commit; after setRollbackOnly,
					// either here or elsewhere in the same transaction, pending changes are left
					// unwritten.
					if(!ctx.getRollbackOnly())
						sess.flush();
					// Runs on success and on failure alike, so the session is closed once per call
					// whenever it was opened.
					sess.close();
				}
				catch (HibernateException he) {
					// A HibernateException thrown by flush or close propagates from the finally
					// block and takes the place of the value or exception the try block produced.
					throw he;
				}
			}
		}
	}

	/**
	 * <p>
	 * Deletes a particular test case
	 * </p>
	 */
	protected abstract ALMStatusVO handleDeleteTestCase(Session sess,TenantVO tenantVO,TestCaseQueryVO query)
	    throws StestException ;

	/**
	 * Same session, rollback and cleanup sequence as deleteTestCaseFolder, applied to a single
	 * test case.
	 */
	public ALMStatusVO deleteTestCase(TenantVO tenantVO,TestCaseQueryVO query) throws StestException {
		Session sess=null;
		try {
			sess=this.getSession(tenantVO); 
			return handleDeleteTestCase(sess,tenantVO,query);
		}
		catch (StestException stestVO) {
			ctx.setRollbackOnly();
			throw stestVO;
		}
		catch (Throwable t) {
			throw new LoggableEJBException("TestCaseServiceBean.deleteTestCase ",
			    new Exception(t.toString(), t));
		}
		finally{
			if(sess != null){
				try {
					if(!ctx.getRollbackOnly())
						sess.flush();
					sess.close();
				}
				catch (HibernateException he) {
					throw he;
				}
			}
		}
	}

	/**
	 * <p>
	 * Returns the test cases for requirement coverage traceability.
	 * </p>
	 */
	protected abstract EntityTraceabilityListVO handleGetAllTcasesforCoverageTraceability(Session sess,TenantVO tenantVO,
	    Long azProjectId, ALMQueryVO almQuery, MatrixVO matrixQuery);

	/**
	 * Read-style call with no checked exception, so every failure, StestException included, leaves
	 * as a LoggableEJBException and nothing here marks rollback.
	 */
	public EntityTraceabilityListVO getAllTcasesforCoverageTraceability(TenantVO tenantVO,
	    Long azProjectId, ALMQueryVO almQuery, MatrixVO matrixQuery)
	{
		Session sess=null;
		try {
			sess=this.getSession(tenantVO); 
			return handleGetAllTcasesforCoverageTraceability(sess,tenantVO,azProjectId,almQuery,matrixQuery);
		}
		catch (Throwable t) {
			throw new LoggableEJBException(
			    "TestCaseServiceBean.gtAllTcasesforCoverageTraceability ", new Exception(
			        t.toString(), t));
		}
		finally{
			if(sess != null){
				try {
					if(!ctx.getRollbackOnly())
						sess.flush();
					sess.close();
				}
				catch (HibernateException he) {
					throw he;
				}
			}
		}
	}

	/**
	 * <p>
	 * Returns the requirements for test cases.
	 * </p>
	 */
	protected abstract EntityTraceabilityListVO handleGetRequirementsForTestCases(Session sess,TenantVO tenantVO,
	    Long azProjectId, MatrixVO matrixQuery, ALMQueryVO almQuery, String[] columnIdCSV);

	/**
	 * Same wrapping as getAllTcasesforCoverageTraceability. The column id array is passed to the
	 * handler unchanged.
	 */
	public EntityTraceabilityListVO getRequirementsForTestCases(TenantVO tenantVO,	    Long azProjectId,
	    MatrixVO matrixQuery, ALMQueryVO almQuery, String[] columnIdCSV)
	{
		Session sess=null;
		try {
			sess=this.getSession(tenantVO); 
			return handleGetRequirementsForTestCases(sess,tenantVO,azProjectId,matrixQuery,almQuery,columnIdCSV);
		}
		catch (Throwable t) {
			throw new LoggableEJBException(
			    "TestCaseServiceBean.getRequirementsForTestCases ", new Exception(t
			        .toString(), t));
		}
		finally{
			if(sess != null){
				try {
					if(!ctx.getRollbackOnly())
						sess.flush();
					sess.close();
				}
				catch (HibernateException he) {
					throw he;
				}
			}
		}
	}

	/**
	 * <p>
	 * Returns a list of test cases based on the key parameters passed in query
	 * VO object
	 * </p>
	 */
	protected abstract TestCaseListVO handleGetOnlyTestCases(Session sess,TenantVO tenantVO,Long azProjectId,
	    Long azFolderId, ALMQueryVO query);

	/**
	 * Lists test cases for a project and folder; failures are wrapped and the session is flushed
	 * and closed as in the other read calls.
	 */
	public TestCaseListVO getOnlyTestCases(TenantVO tenantVO,Long azProjectId, Long azFolderId,
	    ALMQueryVO query)
	{
		Session sess=null;
		try {
			sess=this.getSession(tenantVO); 
			return handleGetOnlyTestCases(sess,tenantVO,azProjectId,azFolderId,query);
		}
		catch (Throwable t) {
			throw new LoggableEJBException("TestCaseServiceBean.getOnlyTestCases ",
			    new Exception(t.toString(), t));
		}
		finally{
			if(sess != null){
				try {
					if(!ctx.getRollbackOnly())
						sess.flush();
					sess.close();
				}
				catch (HibernateException he) {
					throw he;
				}
			}
		}
	}

	/**
	 * <p>
	 * Checks out a particular test case
	 * </p>
	 */
	protected abstract ALMStatusVO handleCheckOutTestCase(Session sess,TenantVO tenantVO,CheckOutParamsVO checkoutParams)
	    throws StestException;

	/**
	 * A StestException from the checkout handler marks rollback, so no partial checkout state is
	 * flushed.
	 */
	public ALMStatusVO checkOutTestCase(TenantVO tenantVO,CheckOutParamsVO checkoutParams) throws StestException {
		Session sess=null;
		try {
			sess=this.getSession(tenantVO); 
			return handleCheckOutTestCase(sess,tenantVO,checkoutParams);
		}
		catch (StestException stestVO) {
			ctx.setRollbackOnly();
			throw stestVO;
		}
		catch (Throwable t) {
			throw new LoggableEJBException("TestCaseServiceBean.checkOutTestCase ",
			    new Exception(t.toString(), t));
		}
		finally{
			if(sess != null){
				try {
					if(!ctx.getRollbackOnly())
						sess.flush();
					sess.close();
				}
				catch (HibernateException he) {
					throw he;
				}
			}
		}
	}

	/**
	 * <p>
	 * Checks in a particular test case
	 * </p>
	 */
	protected abstract ALMStatusVO handleCheckInTestCase(Session sess,TenantVO tenantVO,TestCaseCrudVO testCase)
	    throws StestException;

	/**
	 * Check-in follows the same rollback-on-StestException rule as checkout.
	 */
	public ALMStatusVO checkInTestCase(TenantVO tenantVO,TestCaseCrudVO testCase) throws StestException {
		Session sess=null;
		try {
			sess=this.getSession(tenantVO); 
			return handleCheckInTestCase(sess,tenantVO,testCase);
		}
		catch (StestException stestVO) {
			ctx.setRollbackOnly();
			throw stestVO;
		}
		catch (Throwable t) {
			throw new LoggableEJBException("TestCaseServiceBean.checkInTestCase ",
			    new Exception(t.toString(), t));
		}
		finally{
			if(sess != null){
				try {
					if(!ctx.getRollbackOnly())
						sess.flush();
					sess.close();
				}
				catch (HibernateException he) {
					throw he;
				}
			}
		}
	}

	/**
	 * <p>
	 * Updates and checks in a Test Case 
	 * </p>
	 */
	protected abstract ALMStatusVO handleUpdateAndCheckInTestCase(Session sess,TenantVO tenantVO,TestCaseCrudVO testCase)
	        throws StestException;

	/**
	 * Update and check-in run in one session, so a StestException rolls back both steps together.
	 */
	public ALMStatusVO updateAndCheckInTestCase(TenantVO tenantVO,TestCaseCrudVO testCase) throws StestException {
		Session sess=null;
		try {
			sess=this.getSession(tenantVO); 
			return handleUpdateAndCheckInTestCase(sess,tenantVO,testCase);
		}
		catch (StestException stestVO) {
			ctx.setRollbackOnly();
			throw stestVO;
		}
		catch (Throwable t) {
			throw new LoggableEJBException("TestCaseServiceBean.updateAndCheckInTestCase ",
			    new Exception(t.toString(), t));
		}
		finally{
			if(sess != null){
				try {
					if(!ctx.getRollbackOnly())
						sess.flush();
					sess.close();
				}
				catch (HibernateException he) {
					throw he;
				}
			}
		}
	}

	/**
	 * <p>
	 * Baselines a test case and returns the status of the operation
	 * </p>
	 */
	protected abstract ALMStatusVO handleBaselineTestCase(Session sess,CheckOutParamsVO baselineParams)
		    throws StestException;

	/**
	 * The handler gets only the session and parameters. Any tenant context it needs has to come
	 * from the session opened for tenantVO.
	 */
	public ALMStatusVO baselineTestCase(TenantVO tenantVO,CheckOutParamsVO baselineParams) throws StestException {
		Session sess=null;
		try {
			sess=this.getSession(tenantVO); 
			return handleBaselineTestCase(sess,baselineParams);
		}
		catch (StestException stestVO) {
			ctx.setRollbackOnly();
			throw stestVO;
		}
		catch (Throwable t) {
			throw new LoggableEJBException("TestCaseServiceBean.baselineTestCase ",
			    new Exception(t.toString(), t));
		}
		finally{
			if(sess != null){
				try {
					if(!ctx.getRollbackOnly())
						sess.flush();
					sess.close();
				}
				catch (HibernateException he) {
					throw he;
				}
			}
		}
	}

	/**
	 * <p>
	 * Returns the version history of the testcase
	 * </p>
	 */
	protected abstract List handleGetTestCaseVersionHistory(Session sess,TenantVO tenantVO,String tcaseId,
	    boolean onlyTaggedVersion, Long userId, Long projectId);

	/**
	 * Version history lookup; returns whatever list the handler builds, and all failures are
	 * wrapped.
	 */
	public List getTestCaseVersionHistory(TenantVO tenantVO,String tcaseId, boolean onlyTaggedVersion,
	    Long userId, Long projectId)
	{
		Session sess=null;
		try {
			sess=this.getSession(tenantVO); 
			return handleGetTestCaseVersionHistory(sess,tenantVO,tcaseId,onlyTaggedVersion,userId,projectId);
		}
		catch (Throwable t) {
			throw new LoggableEJBException(
			    "TestCaseServiceBean.getTestCaseVersionHistory ", new Exception(t
			        .toString(), t));
		}
		finally{
			if(sess != null){
				try {
					if(!ctx.getRollbackOnly())
						sess.flush();
					sess.close();
				}
				catch (HibernateException he) {
					throw he;
				}
			}
			
		}
	}

	
	/**
	 * <p>
	 * Retrieves basic details and master data of TestCase.
	 * </p>
	 */
	protected abstract TestCaseDetailsCrudVO handleGetBasicDetailsAndMasterData(Session sess,TenantVO tenantVO,String caseID,
	    MasterDataQueryVO query) throws StestException;

	/**
	 * Even though this is a read, a StestException here marks the transaction rollback-only, which
	 * can affect a transaction shared with the caller.
	 */
	public TestCaseDetailsCrudVO getBasicDetailsAndMasterData(TenantVO tenantVO,String caseID,
	    MasterDataQueryVO query) throws StestException
	{
		Session sess=null;
		try {
			sess=this.getSession(tenantVO); 
			return handleGetBasicDetailsAndMasterData(sess,tenantVO,caseID,query);
		}
		catch (StestException stestVO) {
			ctx.setRollbackOnly();
			throw stestVO;
		}
		catch (Throwable t) {
			throw new LoggableEJBException(
			    "TestCaseServiceBean.getBasicDetailsAndMasterData ", new Exception(t
			        .toString(), t));
		}
		finally{
			if(sess != null){
				try {
					if(!ctx.getRollbackOnly())
						sess.flush();
					sess.close();
				}
				catch (HibernateException he) {
					throw he;
				}
			}
		}
	}

	/**
	 * <p>
	 * Worker method for work flow
	 * </p>
	 */
	protected abstract StatusVO handleProcessWorkflow(Session sess,TenantVO tenantVO,WorkflowParamsVO workflowParams)
	    throws StestException;

	/**
	 * Workflow step; rollback on StestException keeps workflow state changes from being flushed.
	 */
	public StatusVO processWorkflow(TenantVO tenantVO,WorkflowParamsVO workflowParams) throws StestException {
		Session sess=null;
		try {
			sess=this.getSession(tenantVO); 
			return handleProcessWorkflow(sess,tenantVO,workflowParams);
		}
		catch (StestException stestVO) {
			ctx.setRollbackOnly();
			throw stestVO;
		}
		catch (Throwable t) {
			throw new LoggableEJBException("TestCaseServiceBean.processWorkflow ",
			    new Exception(t.toString(), t));
		}
		finally{
			if(sess != null){
				try {
					if(!ctx.getRollbackOnly())
						sess.flush();
					sess.close();
				}
				catch (HibernateException he) {
					throw he;
				}
			}
		}
	}

	/**
	 * <p>
	 * Worker method for delegating user for TestCases under given
	 * WorkflowParamsVO
	 * </p>
	 */
	protected abstract StatusVO handleDelegateUserForTestCase(Session sess,TenantVO tenantVO,
	    WorkflowParamsVO workflowParams, boolean undoCheckOutTests) throws StestException;

	/**
	 * undoCheckOutTests is passed straight through to the handler; the session handling does not
	 * depend on it.
	 */
	public StatusVO delegateUserForTestCase(TenantVO tenantVO,WorkflowParamsVO workflowParams,
	    boolean undoCheckOutTests) throws StestException
	{
		Session sess=null;
		try {
			sess=this.getSession(tenantVO); 
			return handleDelegateUserForTestCase(sess,tenantVO,workflowParams,undoCheckOutTests);
		}
		catch (StestException stestVO) {
			ctx.setRollbackOnly();
			throw stestVO;
		}
		catch (Throwable t) {
			throw new LoggableEJBException(
			    "TestCaseServiceBean.delegateUserForTestCase ", new Exception(t
			        .toString(), t));
		}
		finally{
			if(sess != null){
				try {
					if(!ctx.getRollbackOnly())
						sess.flush();
					sess.close();
				}
				catch (HibernateException he) {
					throw he;
				}
			}
		}
	}

	/**
	 * <p>
	 * Restores a test case to a particular version
	 * </p>
	 */
	protected abstract ALMStatusVO handleRestoreTestCaseVersion(Session sess,TenantVO tenantVO,
		    Long versionIdToBeRestored, CheckOutParamsVO checkoutParams) throws StestException;

	/**
	 * Restore runs in one session; rollback on StestException prevents a partially restored
	 * version from being flushed.
	 */
	public ALMStatusVO restoreTestCaseVersion(TenantVO tenantVO,Long versionIdToBeRestored,
	    CheckOutParamsVO checkoutParams) throws StestException
	{
		Session sess=null;
		try {
			sess=this.getSession(tenantVO); 
			return handleRestoreTestCaseVersion(sess,tenantVO,versionIdToBeRestored,checkoutParams);
		}
		catch (StestException stestVO) {
			ctx.setRollbackOnly();
			throw stestVO;
		}
		catch (Throwable t) {
			throw new LoggableEJBException(
			    "TestCaseServiceBean.restoreTestCaseVersion ", new Exception(t
			        .toString(), t));
		}
		finally{
			if(sess != null){
				try {
					if(!ctx.getRollbackOnly())
						sess.flush();
					sess.close();
				}
				catch (HibernateException he) {
					throw he;
				}
			}
		}
	}

	/**
	 * <p>
	 * Publishes a particular test case version
	 * </p>
	 */
	protected abstract ALMStatusVO handlePublishTestCaseVersion(Session sess,Long versionIdToBePublished,
		        CheckOutParamsVO checkoutParams) throws StestException;

	/**
	 * As with baselineTestCase, the handler gets no tenantVO and relies on the tenant-specific
	 * session.
	 */
	public ALMStatusVO publishTestCaseVersion(TenantVO  tenantVO,Long versionIdToBePublished,
	    CheckOutParamsVO checkoutParams) throws StestException
	{
		Session sess = null;
		try{
			sess = getSession(tenantVO);
			return handlePublishTestCaseVersion(sess,versionIdToBePublished,checkoutParams);
		}catch(StestException stestVO){
			ctx.setRollbackOnly();
			throw stestVO;
		}
		catch (Throwable t) {
			throw new LoggableEJBException("TestCaseServiceBean.publishTestCaseVersion ", new Exception(t.toString(), t));
		}finally{
			if(sess!=null){
				try{
					if(!ctx.getRollbackOnly())
						sess.flush();
						// Runs whether or not the flush above was skipped, because the if
						// statement guards only the flush.
						sess.close();
				}catch(HibernateException he){
					throw he;
				}
			}
		}
	}
	
	/**
	 * Returns the workflow history list for a test case, as built by the handler.
	 */
	protected abstract List handleGetWorkflowHistory(Session sess,TenantVO  tenantVO,String tcaseId,
	    Long userPK, Long projectId);
	
	/**
	 * Read call; every throwable is wrapped and there is no rollback marking.
	 */
	public List getWorkflowHistory(TenantVO  tenantVO,String tcaseId, Long userPK, Long projectId)
	{
		Session sess = null;
		try{
			sess = getSession(tenantVO);
			return handleGetWorkflowHistory(sess,tenantVO,tcaseId,userPK,projectId);
		}catch(Throwable th){
			throw new LoggableEJBException("TestCaseServiceBean.getWorkflowHistory ", new Exception(th.toString(),th));
		}finally{
			if(sess!=null){
				try{
					if(!ctx.getRollbackOnly())
						sess.flush();
					sess.close();
				}catch(HibernateException he){
					throw he;
				}
			}
		}
	}

	/**
	 * Changes the order of the test cases in the list
	 */
	protected abstract ALMStatusVO handleReorderTestCases(Session sess,ReorderVO reorderParams)
	    throws StestException;

	/**
	 * The reorder handler gets only the session and the reorder parameters; a StestException rolls
	 * back the whole reorder.
	 */
	public ALMStatusVO reorderTestCases(TenantVO  tenantVO,ReorderVO reorderParams) throws StestException {
		Session sess = null;
		try{
			sess = getSession(tenantVO);
			return handleReorderTestCases(sess,reorderParams);
		}catch(StestException stestVO){
			ctx.setRollbackOnly();
			throw stestVO;
		}catch(Throwable th){
			throw new LoggableEJBException("TestCaseServiceBean.reorderTestCases ", new Exception(th.toString(),th));
		}finally{
			if(sess!=null){
				try{
					if(!ctx.getRollbackOnly())
						sess.flush();
					sess.close();
				}catch(HibernateException he){
					throw he;
				}
			}
		}
	}
	
	/**
	 * <p>
	 * UnPublishes a particular test case version
	 * </p>
	 */
	protected abstract ALMStatusVO handleUnPublishTestCaseVersion(Session sess,TenantVO tenantVO,Long versionIdToBeUnPublished,
	        CheckOutParamsVO checkoutParams) throws StestException;

	/**
	 * Mirror of publishTestCaseVersion, except that the handler also receives tenantVO.
	 */
	public ALMStatusVO unPublishTestCaseVersion(TenantVO tenantVO,Long versionIdToBeUnPublished,
	    CheckOutParamsVO checkoutParams) throws StestException
	{
		Session sess = null;
		try{
			sess = getSession(tenantVO);
			return handleUnPublishTestCaseVersion(sess,tenantVO,versionIdToBeUnPublished,checkoutParams);
		}catch(StestException stestVO){
			ctx.setRollbackOnly();
			throw stestVO;
		}
		catch (Throwable t) {
			throw new LoggableEJBException("TestCaseServiceBean.unPublishTestCaseVersion ", new Exception(t.toString(), t));
		}finally{
			if(sess!=null){
				try{
					if(!ctx.getRollbackOnly())
						sess.flush();
						// Runs whether or not the flush above was skipped, because the if
						// statement guards only the flush.
						sess.close();
				}catch(HibernateException he){
					throw he;
				}
			}
		}
	}
	
	/**
	 * Parameter order differs from the public method: the parameters come before the tenant.
	 */
	protected abstract ALMStatusVO handleUndoCheckOut(Session sess,CheckOutParamsVO undoCheckOutParamsVO,TenantVO tenantVO)
		    throws StestException;

	/**
	 * Undoes a checkout; a StestException marks rollback before the finally block can flush.
	 */
	public ALMStatusVO undoCheckOut(TenantVO tenantVO,CheckOutParamsVO undoCheckOutParamsVO) throws StestException {
		Session sess = null;
		try{
			sess = getSession(tenantVO);
			return handleUndoCheckOut(sess,undoCheckOutParamsVO,tenantVO);
		}catch(StestException stestVO){
			ctx.setRollbackOnly();
			throw stestVO;
		}catch(Throwable th){
			throw new LoggableEJBException("TestCaseServiceBean.undoCheckOut ", new Exception(th.toString(),th));
		}finally{
			if(sess!=null){
				try{
					if(!ctx.getRollbackOnly())
						sess.flush();
					sess.close();
				}catch(HibernateException he){
					throw he;
				}
			}
		}
	}
	
	/**
	 * Exports test cases using the given export parameters.
	 */
	protected abstract ALMStatusVO handleExportTestCases(Session sess,TenantVO tenantVO,ExportParamsVO exportParamsVO)
    	throws StestException;

	/**
	 * Export runs in a session like the write operations, so a StestException marks rollback and
	 * is rethrown unchanged.
	 */
	public ALMStatusVO exportTestCases(TenantVO tenantVO,ExportParamsVO exportParamsVO) throws StestException {
		Session sess = null;
		try{
			sess = getSession(tenantVO);
			return handleExportTestCases(sess,tenantVO,exportParamsVO);
		}catch(StestException stestVO){
			ctx.setRollbackOnly();
			throw stestVO;
		}catch(Throwable th){
			throw new LoggableEJBException("TestCaseServiceBean.exportTestCases ", new Exception(th.toString(),th));
		}finally{
			if(sess!=null){
				try{
					if(!ctx.getRollbackOnly())
						sess.flush();
					sess.close();
				}catch(HibernateException he){
					throw he;
				}
			}
		}
	}
	

	/**
	 * <p>
	 * Exports the test cases template
	 * </p>
	 */
	protected abstract ALMStatusVO handleExportTestsTemplate(Session sess,TenantVO tenantVO,ExportParamsVO exportParamsVO)
	    throws StestException;

	/**
	 * Template export follows the same rollback and cleanup sequence as exportTestCases.
	 */
	public ALMStatusVO exportTestsTemplate(TenantVO tenantVO,ExportParamsVO exportParamsVO) throws StestException 
	{
		Session sess = null;
		try{
			sess = getSession(tenantVO);
			return handleExportTestsTemplate(sess,tenantVO,exportParamsVO);
		}catch(StestException stestVO){
			ctx.setRollbackOnly();
			throw stestVO;
		}catch(Throwable th){
			throw new LoggableEJBException("TestCaseServiceBean.exportTestsTemplate ", new Exception(th.toString(),th));
		}finally{
			if(sess!=null){
				try{
					if(!ctx.getRollbackOnly())
						sess.flush();
					sess.close();
				}catch(HibernateException he){
					throw he;
				}
			}	
		}
	}
	
	
	/**
	 * <p>
	 * Exports the requirement coverage matrix
	 * </p>
	 */
	protected abstract ALMStatusVO handleExportReqCoverageMatrix(Session sess,TenantVO tenantVO,ExportParamsVO exportParamsVO)
    	throws StestException;

	/**
	 * Coverage matrix export follows the same rollback and cleanup sequence as exportTestCases.
	 */
	public ALMStatusVO exportReqCoverageMatrix(TenantVO tenantVO,ExportParamsVO exportParamsVO) throws StestException {
		Session sess = null;
		try{
			sess = getSession(tenantVO);
			return handleExportReqCoverageMatrix(sess,tenantVO,exportParamsVO);
		}catch(StestException stestVO){
			ctx.setRollbackOnly();
			throw stestVO;
		}catch(Throwable th){
			throw new LoggableEJBException("TestCaseServiceBean.exportReqCoverageMatrix ", new Exception(th.toString(),th));
		}finally{
			if(sess!=null){
				try{
					if(!ctx.getRollbackOnly())
						sess.flush();
					sess.close();
				}catch(HibernateException he){
					throw he;
				}
			}	
		}
	}
	
	/**
	 * <p>
	 * Copies Test Cases
	 * </p>
	 */
	protected abstract ALMStatusVO handleCopyTestCases(Session sess,TenantVO tenantVO,TestCaseCopyParamsVO copyParamsVO)
    	throws StestException;
	
}
