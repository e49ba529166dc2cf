package com.tcs.stest.alm.service;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.tcase.DatasetVO;
import com.tcs.stest.alm.vo.tcase.InputParamVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseListVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;
import java.util.List;
import java.util.Map;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.hibernate.HibernateException;
import org.hibernate.Session;

/**
 * Abstract session bean that wraps each ALM operation in a per-call Hibernate session. Every
 * public method follows the same pattern. It opens a session for the tenant and delegates to the
 * matching abstract handle method. On any failure it marks the container transaction rollback-only
 * and rethrows. Finally it flushes (unless rolled back) and closes the session. Subclasses supply
 * only the handle methods and never open or close the session themselves.
 */
public abstract class AlmIntegrationServiceBean implements SessionBean {
	
    /**
     * Used only to log Hibernate failures raised while flushing or closing, in the methods that
     * swallow them rather than rethrow.
     */
    private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBean.class.getName());
    
    /**
     * The session context.
     */
    protected SessionContext ctx = null;
    
    /**
     * Update parameters of the Test
     * 
     * @return {@link ALMStatusVO}
     * @throws Exception
     */
    public ALMStatusVO updateParameter(TenantVO tenantVO, Long  connectionId,
			String projectName, String caseId, String paramName, InputParamVO inputParamVO, String teamName)
            throws Exception {
        
        // Kept outside the try so the finally block can tell whether a session was ever obtained.
        // If getSession throws, it stays null and nothing is flushed or closed.
        Session session = null;
        try {
            // The session is per call and per tenant. It is never stored in a field, so concurrent
            // calls on different tenants do not share it.
            session = this.getSession(tenantVO);
            
            // The returned value is computed before the finally block runs. A flush failure there
            // can still replace this return with an exception, because this method rethrows
            // HibernateException.
            return this.handleUpdateParameter(session, connectionId, projectName, caseId, paramName, inputParamVO, teamName);
            
        } catch (Throwable e) {
            Throwable th = e;
            // Marking rollback-only here is what stops the flush in the finally block. It must run
            // before the throw, or the pending changes of a failed handler would be written.
            ctx.setRollbackOnly();
            // Walks to the innermost cause, so callers see the root message rather than a
            // wrapper's. Throwable.getCause returns null for a self-cause, so this loop ends for
            // ordinary chains.
            while (th.getCause() != null) {
                th = th.getCause();
            }
            // Only the root message crosses the bean boundary. The original type and stack trace
            // are dropped, and the message may be null if the root cause had none. Errors are
            // caught too, since the catch takes Throwable, and they leave as a checked Exception.
            throw new Exception(th.getMessage());
        } finally {
            try {
                if (null != session) {
                    // The rollback-only flag belongs to the whole container transaction. It may
                    // already be set by another bean in the same transaction, in which case this
                    // flush is skipped even if the handler succeeded.
                    if (!ctx.getRollbackOnly()) {
                        session.flush();
                    }
                    // Closed on every path once opened, including after a rollback, so no session
                    // outlives the call.
                    session.close();
                }
            } catch (HibernateException he) {
                // Rethrowing from finally discards whatever the try or catch produced. A flush
                // failure here wins over both a normal return and the Exception built above.
                throw he;
            }
        }
    }
    
    /**
     * Deletes parameters of the Test
     * 
     * @return {@link ALMStatusVO}
     * @throws Exception
     */
    protected abstract ALMStatusVO handleDeleteParameter(Session session,
    		Long connectionId, String projectName, String caseId, InputParamVO inputParamVO, String teamName)
            throws Exception;
    
    /**
     * Deletes parameters of the Test
     * 
     * @return {@link ALMStatusVO}
     * @throws Exception
     */
    public ALMStatusVO deleteParameter(TenantVO tenantVO,
    		Long connectionId, String projectName, String caseId, InputParamVO inputParamVO, final String teamName)
            throws Exception {
        
        // Same session and rollback contract as updateParameter. A handler failure skips the
        // flush, so no partial delete is written through this session.
        Session session = null;
        try {
            session = this.getSession(tenantVO);
            
            return this.handleDeleteParameter(session,
            		connectionId, projectName, caseId, inputParamVO, teamName);
            
        } catch (Throwable e) {
            Throwable th = e;
            ctx.setRollbackOnly();
            while (th.getCause() != null) {
                th = th.getCause();
            }
            throw new Exception(th.getMessage());
        } finally {
            try {
                if (null != session) {
                    if (!ctx.getRollbackOnly()) {
                        session.flush();
                    }
                    session.close();
                }
            } catch (HibernateException he) {
                // A flush or close failure propagates and replaces the handler's result.
                throw he;
            }
        }
    }
    
    /**
     * Gets parameters of a Test
     * 
     * @return List
     * @throws Exception
     */
    protected abstract List handleGetParameters(Session session,
    		Long connectionId, String projectName, String caseId, String teamName) throws Exception;
    
    /**
     * Gets parameters of a Test
     * 
     * @return List
     * @throws Exception
     */
    public List getParameters(TenantVO tenantVO, Long connectionId,
			String projectName, String caseId, String teamName) throws Exception {
        
        // Read path, but it still flushes before close. Any entities the handler modified are
        // written when no rollback is pending.
        Session session = null;
        try {
            session = this.getSession(tenantVO);
            
            return this.handleGetParameters(session, connectionId, projectName, caseId, teamName);
            
        } catch (Throwable e) {
            Throwable th = e;
            ctx.setRollbackOnly();
            while (th.getCause() != null) {
                th = th.getCause();
            }
            throw new Exception(th.getMessage());
        } finally {
            try {
                if (null != session) {
                    if (!ctx.getRollbackOnly()) {
                        session.flush();
                    }
                    session.close();
                }
            } catch (HibernateException he) {
                // A flush or close failure propagates even though the call is a read.
                throw he;
            }
        }
    }

    /**
     * Receives the tenant as well as the session, unlike the parameter handlers, which get only
     * the session.
     */
    protected abstract TestCaseListVO handleGetTests(Session session, TenantVO tenantVO, Long connectionId,
            String projectName, String teamName, String folderPath) throws Exception;
    
    /**
     * Gets Test Cases on the given folder path.
     * 
     * @param tenantVO
     * @param connectionId
     * @param projectName
     * @param teamName
     * @param folderPath
     * @return TestCaseListVO : the test cases found.
     * @throws Exception
     */
    public TestCaseListVO getTests(TenantVO tenantVO, final Long  connectionId,
            final String projectName, final String teamName, String folderPath) throws Exception {

        // Same pattern. Here the folder path is passed through to the handler unchanged, with no
        // check for null or empty.
        Session session = null;
        try {
            session = this.getSession(tenantVO);
            
            return this.handleGetTests(session, tenantVO, connectionId, projectName, teamName, folderPath);
            
        } catch (Throwable e) {
            Throwable th = e;
            ctx.setRollbackOnly();
            while (th.getCause() != null) {
                th = th.getCause();
            }
            throw new Exception(th.getMessage());
        } finally {
            try {
                if (null != session) {
                    if (!ctx.getRollbackOnly()) {
                        session.flush();
                    }
                    session.close();
                }
            } catch (HibernateException he) {
                // A flush or close failure propagates to the caller.
                throw he;
            }
        }
    }

    /**
     * Executes the given scripts and saves the automation results.
     * 
     * @return List
     * @throws Exception
     */
    public List executeAndSaveAutomationResults(TenantVO tenantVO, final TestRunVO testRunVO,
            List scriptVOList, final Long  connectionId,
            final String projectName) throws Exception {
        
        // The script list is handed to the handler as given. An empty or null list is neither
        // rejected nor special-cased here.
        Session session = null;
        try {
            session = this.getSession(tenantVO);
            
            // Execution and saving happen inside one transaction. A failure anywhere marks the
            // whole transaction rollback-only, so saved results are not flushed.
            return this.handleExecuteAndSaveAutomationResults(session, tenantVO, testRunVO, scriptVOList, connectionId, projectName);
            
        } catch (Throwable e) {
            Throwable th = e;
            ctx.setRollbackOnly();
            while (th.getCause() != null) {
                th = th.getCause();
            }
            throw new Exception(th.getMessage());

        } finally {
            try {
                if (null != session) {
                    if (!ctx.getRollbackOnly()) {
                        session.flush();
                    }
                    session.close();
                }
            } catch (HibernateException he) {
                // From this method on, flush and close failures are only logged, with some
                // exceptions noted below. The handler's result is still returned even if the flush
                // did not complete.
                LOGGER.printStackTrace(he);
            }
        }
    }

    /**
     * Implementations run inside the caller's container transaction. They should throw rather than
     * return on failure, so that the wrapper marks rollback.
     */
    protected abstract List handleExecuteAndSaveAutomationResults(Session session, TenantVO tenantVO, TestRunVO testRunVO,
            List scriptVOList, Long connectionId,   String projectName) throws Exception;

    /**
     * Used to update the adapter status
     * 
     * @return List
     * @throws Exception
     */
    public List updateAdapterStatus(TenantVO tenantVO, final Long adapterId,
            final List resultList, Long  connectionId, String projectName, final Boolean isError) throws Exception {
        
        // Same contract. isError is a Boolean object and is passed through as is, including null.
        Session session = null;
        try {
            session = this.getSession(tenantVO);
            return this.handleUpdateAdapterStatus(session, adapterId, resultList, connectionId, projectName, isError);
        } catch (Throwable e) {
            Throwable th = e;
            ctx.setRollbackOnly();
            while(th.getCause() != null) {
                th = th.getCause();
            }
            throw new Exception(th.getMessage());
        } finally {
            try {
                if (null != session) {
                    if (!ctx.getRollbackOnly()) {
                        session.flush();
                    }    
                    session.close();
                }   
            } catch(HibernateException he) {
                // A flush failure is logged and the status list is still returned to the caller.
                LOGGER.printStackTrace(he);
            }
        } 
    }
    
    /**
     * Receives the adapter id and results exactly as supplied to updateAdapterStatus.
     */
    protected abstract List handleUpdateAdapterStatus(Session session, Long adapterId,
            List resultList, Long connectionId, String projectName, Boolean isError) throws Exception;

    /**
     * Gets the details for the given runs.
     * 
     * @param tenantVO
     * @param runList
     *            : the runs to get the details for.
     * @return List
     * @throws Exception
     */
    public List getRunStat(TenantVO tenantVO, List runList) throws Exception {
        
        // The run list is passed through unchanged. How an empty or null list is handled is left
        // to the handler.
        Session session = null;
        try {
            session = this.getSession(tenantVO);
            
            return this.handleGetRunStat(session, runList);
            
        } catch (Throwable e) {
            Throwable th = e;
            ctx.setRollbackOnly();
            while(th.getCause() != null) {
                th = th.getCause();
            }
            throw new Exception(th.getMessage());
        } finally {
            try {
                if (null != session) {
                    if (!ctx.getRollbackOnly()) {
                        session.flush();
                    }
                    session.close();
                }
            } catch(HibernateException he) {
                // A flush failure is logged and not rethrown.
                LOGGER.printStackTrace(he);
            }
        }
    }
    
    protected abstract List handleGetRunStat(Session session, List runList) throws Exception;

    /**
     * Returns the Automation Type for the given name
     * 
     * @return String
     * @throws Exception
     */
    public String getAutomationType(TenantVO tenantVO, final Long  connectionId,
            final String automationTypeName) throws Exception {
        
        // Returns whatever the handler yields for the name, with no null or empty check on
        // automationTypeName here.
        Session session = null;
        try {
            session = this.getSession(tenantVO);
            
            return this.handleGetAutomationType(session, connectionId, automationTypeName);
            
        } catch (Throwable e) {
            Throwable th = e;
            ctx.setRollbackOnly();
            while (th.getCause() != null) {
                th = th.getCause();
            }
            throw new Exception(th.getMessage());
        } finally {
            try {
                if (null != session) {
                    if (!ctx.getRollbackOnly()) {
                        session.flush();
                    }
                    session.close();
                }
            } catch (HibernateException he) {
                // Flush and close failures are logged only.
                LOGGER.printStackTrace(he);
            }
        }
    }
    
    protected abstract String handleGetAutomationType(Session session,
    		Long connectionId, String automationTypeName) throws Exception;


    /**
     * Add test case in ALM
     * 
     * @param tenantVO
     * @param customFieldVOMap
     * @param folderPath
     * @param projectName
     * @param teamName
     * @param connectionId
     * @return
     * @throws Exception
     */
    public ALMStatusVO addTest(TenantVO tenantVO, Map customFieldVOMap,
            String folderPath, String projectName, String teamName, Long connectionId)  throws Exception{
        
        // The custom field map is forwarded without copying or validation. Any mutation the
        // handler makes to it is visible to the caller.
        Session session = null;
        try {
            session = this.getSession(tenantVO);
            
            return this.handleAddTest(session, tenantVO, customFieldVOMap, folderPath, projectName, teamName, connectionId);
            
        } catch (Throwable e) {
            Throwable th = e;
            ctx.setRollbackOnly();
            while (th.getCause() != null) {
                th = th.getCause();
            }
            throw new Exception(th.getMessage());
        } finally {
            try {
                if (null != session) {
                    if (!ctx.getRollbackOnly()) {
                        session.flush();
                    }
                    session.close();
                }
            } catch (HibernateException he) {
                // Unlike the test set and folder methods, this one rethrows flush failures. The
                // caller then sees an exception instead of the returned status.
                throw he;
            }
        }
    }    
    
    /**
     * Receives both the tenant and its session. The session is already bound to that tenant by the
     * wrapper.
     */
    protected abstract ALMStatusVO handleAddTest(Session session, TenantVO tenantVO, Map customFieldVOMap, String folderPath,
            String projectName, String teamName, Long connectionId) throws Exception;

    /**
     * Add manual test data in ALM Instance
     * 
     * @param tenantVO
     * @param datasetVO
     * @param paramValuesMap
     * @param caseId
     * @param projectName
     * @param teamName
     * @param connectionId
     * @return
     * @throws Exception
     */
    public ALMStatusVO addManualTestData(TenantVO tenantVO, DatasetVO datasetVO,
            Map paramValuesMap, String caseId, String projectName, String teamName, Long connectionId)
            throws Exception {
        
        // The parameter value map and dataset are forwarded as is to the handler.
        Session session = null;
        try {
            session = this.getSession(tenantVO);
            
            return this.handleAddManualTestData(session, tenantVO, datasetVO, paramValuesMap, caseId, projectName, teamName, connectionId);
            
        } catch (Throwable e) {
            Throwable th = e;
            ctx.setRollbackOnly();
            while (th.getCause() != null) {
                th = th.getCause();
            }
            throw new Exception(th.getMessage());
        } finally {
            try {
                if (null != session) {
                    if (!ctx.getRollbackOnly()) {
                        session.flush();
                    }
                    session.close();
                }
            } catch (HibernateException he) {
                // Flush and close failures propagate, replacing any returned status.
                throw he;
            }
        }
    }
    
    protected abstract ALMStatusVO handleAddManualTestData(Session session, TenantVO tenantVO, DatasetVO datasetVO,
            Map paramValuesMap, String caseId, String projectName, String teamName, Long connectionId) throws Exception;


    /**
     * Update test case in ALM
     * 
     * @param tenantVO
     * @param caseId
     * @param connectionId
     * @param customFieldVOMap
     * @param projectName
     * @param teamName
     * @return
     * @throws Exception
     */
    public ALMStatusVO updateTest(TenantVO tenantVO, String caseId, Long connectionId,
           Map customFieldVOMap, String projectName, String teamName) throws Exception {
        
        // Same pattern as addTest, with the case id identifying the test to update.
        Session session = null;
        try {
            session = this.getSession(tenantVO);
            return this.handleUpdateTest(session, tenantVO, caseId, connectionId, customFieldVOMap, projectName, teamName);
        } catch (Throwable e) {
            Throwable th = e;
            ctx.setRollbackOnly();
            while (th.getCause() != null) {
                th = th.getCause();
            }
            throw new Exception(th.getMessage());
        } finally {
            try {
                if (null != session) {
                    if (!ctx.getRollbackOnly()) {
                        session.flush();
                    }
                    session.close();
                }
            } catch (HibernateException he) {
                // Flush and close failures propagate, replacing any returned status.
                throw he;
            }
        }
    }
    /**
     * Abstract counterpart of updateTest. The argument order here differs from addTest's handler,
     * with caseId and connectionId coming first.
     */
    protected abstract ALMStatusVO handleUpdateTest(Session session, TenantVO tenantVO,
            String caseId, Long connectionId, Map customFieldVOMap, String projectName, String teamName) throws Exception ;


    /**
     * Add TestSet
     * @param tenantVO 
     * @param projectName
     * @param teamName
     * @param testSetName
     * @param connectionId
     * @return
     * @throws Exception
     */
    public ALMStatusVO addTestSet(TenantVO tenantVO, String projectName, String teamName,
            String testSetName, Long connectionId)
            throws Exception {
        
        // Test set operations log flush failures instead of rethrowing them. The returned status
        // can therefore report success without the session changes having been flushed.
        Session session = null;
        try {
            session = this.getSession(tenantVO);
            
            return this.handleAddTestSet(session, tenantVO, projectName, teamName, testSetName, connectionId);
            
        } catch (Throwable e) {
            Throwable th = e;
            ctx.setRollbackOnly();
            while (th.getCause() != null) {
                th = th.getCause();
            }
            throw new Exception(th.getMessage());
        } finally {
            try {
                if (null != session) {
                    if (!ctx.getRollbackOnly()) {
                        session.flush();
                    }
                    session.close();
                }
            } catch (HibernateException he) {
                // Logged only, so the status from the handler is still returned.
                LOGGER.printStackTrace(he);
            }
        }
    }
    
    protected abstract ALMStatusVO handleAddTestSet(Session session, TenantVO tenantVO, String projectName, String teamName,
            String testSetName, Long connectionId) throws Exception;

    
    /**
     * Renames a TestSet
     * @param tenantVO 
     * @param projectName
     * @param testSetName
     * @param newTestSetName
     * @param teamName
     * @param connectionId
     * @return
     * @throws Exception
     */
    public ALMStatusVO renameTestSet(TenantVO tenantVO,
            String projectName, String testSetName, String newTestSetName,
            String teamName, Long connectionId) throws Exception {
        
        // Both the old and new test set names go to the handler unchanged, with no equality or
        // empty check.
        Session session = null;
        try {
            session = this.getSession(tenantVO);
            
            return this.handleRenameTestSet(session, tenantVO, projectName, testSetName, newTestSetName, teamName, connectionId);
            
        } catch (Throwable e) {
            Throwable th = e;
            ctx.setRollbackOnly();
            while (th.getCause() != null) {
                th = th.getCause();
            }
            throw new Exception(th.getMessage());
        } finally {
            try {
                if (null != session) {
                    if (!ctx.getRollbackOnly()) {
                        session.flush();
                    }
                    session.close();
                }
            } catch (HibernateException he) {
                // Logged only.
                LOGGER.printStackTrace(he);
            }
        }
    }
    
    protected abstract ALMStatusVO handleRenameTestSet(Session session, TenantVO tenantVO,
            String projectName, String testSetName, String newTestSetName, String teamName, Long connectionId) throws Exception;
    

    /**
     * Deletes a Test Set
     * @param tenantVO 
     * @param projectName
     * @param testSetName
     * @param connectionId
     * @param teamtName
     * @return
     * @throws Exception
     */
    public ALMStatusVO deleteTestSet(TenantVO tenantVO, String projectName,
            String testSetName, Long connectionId, String teamtName)
            throws Exception {
        
        // The team argument is spelled teamtName here and in the handler. It is passed straight
        // through.
        Session session = null;
        try {
            session = this.getSession(tenantVO);
            
            return this.handleDeleteTestSet( session, tenantVO, projectName, testSetName, connectionId, teamtName);
            
        } catch (Throwable e) {
            Throwable th = e;
            ctx.setRollbackOnly();
            while (th.getCause() != null) {
                th = th.getCause();
            }
            throw new Exception(th.getMessage());
        } finally {
            try {
                if (null != session) {
                    if (!ctx.getRollbackOnly()) {
                        session.flush();
                    }
                    session.close();
                }
            } catch (HibernateException he) {
                // Logged only.
                LOGGER.printStackTrace(he);
            }
        }
    }
    
    protected abstract ALMStatusVO handleDeleteTestSet(Session session, TenantVO tenantVO, String projectName,
            String testSetName, Long connectionId, String teamtName) throws Exception;

    
    /**
     * Adds Test Case Folder
     * @param tenantVO 
     * @param projectName
     * @param folderPath
     * @param folderName
     * @param connectionId
     * @return
     * @throws Exception
     */
    public ALMStatusVO addTestCaseFolder(TenantVO tenantVO, String projectName,
            String folderPath, String folderName, Long connectionId) throws Exception {
        
        // Unlike the folder rename and delete methods, this one takes no team name.
        Session session = null;
        try {
            session = this.getSession(tenantVO);
            
            return this.handleAddTestCaseFolder(session, tenantVO, projectName, folderPath, folderName, connectionId);
            
        } catch (Throwable e) {
            Throwable th = e;
            ctx.setRollbackOnly();
            while (th.getCause() != null) {
                th = th.getCause();
            }
            throw new Exception(th.getMessage());
        } finally {
            try {
                if (null != session) {
                    if (!ctx.getRollbackOnly()) {
                        session.flush();
                    }
                    session.close();
                }
            } catch (HibernateException he) {
               // Logged only.
               LOGGER.printStackTrace(he);
            }
        }
    }
    
    protected abstract ALMStatusVO handleAddTestCaseFolder(Session session, TenantVO tenantVO,
            String projectName, String folderPath, String folderName, Long connectionId) throws Exception;

    
    /**
     * Renames Test Case Folder
     * @param tenantVO 
     * @param projectName
     * @param folderPath
     * @param folderName
     * @param newFolderName
     * @param connectionId
     * @param teamName
     * @return
     * @throws Exception
     */
    public ALMStatusVO renameTestCaseFolder(TenantVO tenantVO, String projectName,
            String folderPath, String folderName, String newFolderName, Long connectionId, String teamName) throws Exception {
        
        // Same pattern. The folder path locates the parent and folderName the folder being
        // renamed.
        Session session = null;
        try {
            session = this.getSession(tenantVO);
            
            return this.handleRenameTestCaseFolder(session, tenantVO, projectName, folderPath, folderName, newFolderName, connectionId, teamName);
            
        } catch (Throwable e) {
            Throwable th = e;
            ctx.setRollbackOnly();
            while (th.getCause() != null) {
                th = th.getCause();
            }
            throw new Exception(th.getMessage());
        } finally {
            try {
                if (null != session) {
                    if (!ctx.getRollbackOnly()) {
                        session.flush();
                    }
                    session.close();
                }
            } catch (HibernateException he) {
                // Logged only.
                LOGGER.printStackTrace(he);
            }
        }
    }
    
    protected abstract ALMStatusVO handleRenameTestCaseFolder(Session session, TenantVO tenantVO,
            String projectName, String folderPath, String folderName, String newFolderName, Long connectionId, String teamName) throws Exception;
    

    /**
     * Deletes Test Case Folder
     * @param tenantVO 
     * @param projectName
     * @param folderPath
     * @param folderName
     * @param connectionId
     * @param teamName
     * @return
     * @throws Exception
     */
    public ALMStatusVO deleteTestCaseFolder(TenantVO tenantVO, String projectName,
            String folderPath, String folderName, Long connectionId, String teamName)  throws Exception {
        
        // A handler failure rolls back the transaction, so folder changes written through the
        // session are not flushed.
        Session session = null;
        try {
            session = this.getSession(tenantVO);
            
            return this.handleDeleteTestCaseFolder(session, tenantVO, projectName, folderPath, folderName, connectionId, teamName);
            
        } catch (Throwable e) {
            Throwable th = e;
            ctx.setRollbackOnly();
            while (th.getCause() != null) {
                th = th.getCause();
            }
            throw new Exception(th.getMessage());
        } finally {
            try {
                if (null != session) {
                    if (!ctx.getRollbackOnly()) {
                        session.flush();
                    }
                    session.close();
                }
            } catch (HibernateException he) {
                // Logged only.
                LOGGER.printStackTrace(he);
            }
        }
    }
    
    protected abstract ALMStatusVO handleDeleteTestCaseFolder(Session session, TenantVO tenantVO,
            String projectName, String folderPath, String folderName, Long connectionId, String teamName) throws Exception;

    /**
     * Gets the details of all the test cases belonging to the folder path passed.
     * 
     * @param tenantVO
     * @param projectName
     * @param folderPath
     * @param startIndex
     * @param pageSize
     * @param connectionId
     * @param teamName
     * @return List - the test case details
     * @throws Exception
     */
    public List<TestCaseDetailsCrudVO> getAllTests(TenantVO tenantVO, String projectName,
            String folderPath, int startIndex, int pageSize, Long connectionId, String teamName) 
            throws Exception {
        
        // startIndex and pageSize are passed through unvalidated. Zero or negative values reach
        // the handler as given.
        Session session = null;
        try {
            session = this.getSession(tenantVO);
            // A generic List is returned directly from the handler, with no copy made.
            return this.handleGetAllTests(session, tenantVO, projectName, folderPath, startIndex, pageSize, connectionId, teamName);
        } catch (Throwable e) {
            Throwable th = e;
            ctx.setRollbackOnly();
            while (th.getCause() != null) {
                th = th.getCause();
            }
            throw new Exception(th.getMessage());
        } finally {
            try {
                if (null != session) {
                    if (!ctx.getRollbackOnly()) {
                        session.flush();
                    }
                    session.close();
                }
            } catch (HibernateException he) {
                // Logged only, so the page is still returned after a failed flush.
                LOGGER.printStackTrace(he);
            }
        }
    }
    
    protected abstract List<TestCaseDetailsCrudVO> handleGetAllTests(Session session, TenantVO tenantVO, String projectName,
    		String folderPath, int startIndex, int pageSize, Long connectionId, String teamName) throws Exception;


    /**
     * Gets the requirement master data
     * 
     * @param tenantVO
     * @param projectName
     * @param isFromBacklogModule
     * @param requirementType
     * @param connectionId
     * @param teamName
     * @return Map
     * @throws Exception
     */
    public Map<String, Object> getReqMasterData(TenantVO tenantVO, String projectName,
            boolean isFromBacklogModule, String requirementType, Long connectionId, String teamName) throws Exception {
        // isFromBacklogModule is a primitive and cannot be null. requirementType and the other
        // strings can be.
        Session session = null;
        try {
            session = this.getSession(tenantVO);
            
            return this.handleGetReqMasterData(session, tenantVO, projectName, isFromBacklogModule, requirementType, connectionId, teamName);
        
        } catch (Throwable e) {
            Throwable th = e;
            ctx.setRollbackOnly();
            while (th.getCause() != null) {
                th = th.getCause();
            }
            throw new Exception(th.getMessage());
        } finally {
            try {
                if (null != session) {
                    if (!ctx.getRollbackOnly()) {
                        session.flush();
                    }
                    session.close();
                }
            } catch (HibernateException he) {
                // Logged only.
                LOGGER.printStackTrace(he);
            }
        }
    }
    
    protected abstract Map<String, Object> handleGetReqMasterData(Session session, TenantVO tenantVO, String projectName,
            boolean isFromBacklogModule, String requirementType, Long connectionId, String teamName) throws Exception;

    /**
     * Gets the requirement basic data and requirement master detail data
     * 
     * @param tenantVO
     * @param projectName
     * @param reqId
     * @param isFromBacklogModule
     * @param connectionId
     * @param teamName
     * @return
     * @throws Exception
     */
    public Map<String, Object>  getBasicDetailsAndMasterData(TenantVO tenantVO,
            String projectName, String reqId,
            boolean isFromBacklogModule, Long connectionId, String teamName) throws Exception{

        // Combines requirement basic data and master data in one handler call, so both are read
        // within the same session.
        Session session = null;
        try {
            session = this.getSession(tenantVO);
            return this.handleGetBasicDetailsAndMasterData(session, tenantVO, projectName, reqId, isFromBacklogModule, connectionId, teamName);
            
        } catch (Throwable e) {
            Throwable th = e;
            ctx.setRollbackOnly();
            while (th.getCause() != null) {
                th = th.getCause();
            }
            throw new Exception(th.getMessage());
        } finally {
            try {
                if (null != session) {
                    if (!ctx.getRollbackOnly()) {
                        session.flush();
                    }
                    session.close();
                }
            } catch (HibernateException he) {
                // Flush and close failures propagate here, unlike getReqMasterData.
                throw he;
            }
        }
    }
    
    protected abstract Map<String, Object> handleGetBasicDetailsAndMasterData(Session session, TenantVO tenantVO,
            String projectName, String reqId, boolean isFromBacklogModule, Long connectionId, String teamName) throws Exception;

    /**
     * The suppression has nothing to act on in this method body. The call and return are already
     * typed.
     */
    @SuppressWarnings("unchecked")
    public ALMStatusVO addRequirementSet(TenantVO tenantVO, String projectName,
            String reqDisplayName, String setName, String teamName,
            String setTeamName, Long connectionId) throws Exception {
        Session session = null;
        try {
            session = this.getSession(tenantVO);
            // Two team names are passed. teamName and setTeamName are forwarded separately without
            // comparison.
            return this.handleAddRequirementSet(session, tenantVO, projectName, reqDisplayName, setName, teamName, setTeamName, connectionId);
        } catch (Throwable e) {
            Throwable th = e;
            ctx.setRollbackOnly();
            while (th.getCause() != null) {
                th = th.getCause();
            }
            throw new Exception(th.getMessage());
        } finally {
            try {
                if (null != session) {
                    if (!ctx.getRollbackOnly()) {
                        session.flush();
                    }
                    session.close();
                }
            } catch (HibernateException he) {
                // Flush and close failures propagate, replacing the returned status.
                throw he;
            }
        }
    }
    
    protected abstract ALMStatusVO handleAddRequirementSet(Session session, TenantVO tenantVO,
            String projectName, String reqDisplayName, String setName, String teamName, String setTeamName, Long connectionId) throws Exception;

    /**
     * Gets the workspace details
     * 
     * @param tenantVO
     * @param workspaceName
     * @param connectionId
     * @return
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getWorkspaceDetails(TenantVO tenantVO, final String workspaceName, Long connectionId)
            throws Exception {
        // Not tied to a project, only a workspace name and connection id are forwarded.
        Session session = null;
        try {
            
            session = this.getSession(tenantVO);
            return this.handleGetWorkspaceDetails(session, tenantVO, workspaceName, connectionId);
            
        } catch (Throwable e) {
            Throwable th = e;
            ctx.setRollbackOnly();
            while (th.getCause() != null) {
                th = th.getCause();
            }
            throw new Exception(th.getMessage());
        } finally {
            try {
                if (null != session) {
                    if (!ctx.getRollbackOnly()) {
                        session.flush();
                    }
                    session.close();
                }
            } catch (HibernateException he) {
                // Flush and close failures propagate even for this lookup.
                throw he;
            }
        }
    }
    
    protected abstract Map<String, Object> handleGetWorkspaceDetails(Session session,
            TenantVO tenantVO, String workspaceName, Long connectionId) throws Exception;
    

    @SuppressWarnings("unchecked")
    public ALMStatusVO renameRequirementSet(TenantVO tenantVO, String projectName,
    		String oldSetName, String newSetName, String teamName, Long connectionId) throws Exception {
        
        // Same pattern. Old and new set names are not compared before delegating.
        Session session = null;
        try {
            session = this.getSession(tenantVO);
            
            return this.handleRenameRequirementSet(session, tenantVO, projectName, oldSetName, newSetName,
            		teamName, connectionId);
    
        } catch (Throwable e) {
            Throwable th = e;
            ctx.setRollbackOnly();
            while (th.getCause() != null) {
                th = th.getCause();
            }
            throw new Exception(th.getMessage());
        } finally {
            try {
                if (null != session) {
                    if (!ctx.getRollbackOnly()) {
                        session.flush();
                    }
                    session.close();
                }
            } catch (HibernateException he) {
                // Logged only.
                LOGGER.printStackTrace(he);
            }
        }
    }
    
    protected abstract ALMStatusVO handleRenameRequirementSet(Session session, TenantVO tenantVO,
            String projectName, String oldSetName, String newSetName, String teamName, Long connectionId) throws Exception;
    
    @SuppressWarnings("unchecked")
    public ALMStatusVO deleteRequirementSet(TenantVO tenantVO, String projectName,
            String setName, String teamName, Long connectionId) throws Exception {
        
        // A handler failure marks the transaction rollback-only, so the delete is not flushed
        // through this session.
        Session session = null;
        try {
            session = this.getSession(tenantVO);
            
            return this.handleDeleteRequirementSet(session, tenantVO, projectName, setName, teamName, connectionId);
            
        } catch (Throwable e) {
            Throwable th = e;
            ctx.setRollbackOnly();
            while (th.getCause() != null ) {
                th = th.getCause();
            }
            throw new Exception(th.getMessage());
        } finally {
            try {
                if (null != session) {
                    if (!ctx.getRollbackOnly()) {
                        session.flush();
                    }
                    session.close();
                }
            } catch (HibernateException he) {
                // Logged only, so the handler's status is still returned.
                LOGGER.printStackTrace(he);
            }
        }
    }
    
    protected abstract ALMStatusVO handleDeleteRequirementSet(Session session, TenantVO tenantVO,
            String projectName, String setName, String teamName, Long connectionId) throws Exception;

}
