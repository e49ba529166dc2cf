package com.tcs.stest.alm.service;

import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.tcase.DatasetVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCrudVO;
import com.tcs.stest.alm.vo.tcase.TestConfigurationVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.hibernate.HibernateException;
import org.hibernate.Session;

/**
 * Abstract session bean base. Each public method opens a tenant-specific Hibernate session, hands
 * the work to the matching abstract handle method, and then either flushes and closes the session
 * or marks the container transaction for rollback. Subclasses supply the handle methods and never
 * close the session themselves.
 */
public abstract class AlmIntegrationServiceBean implements SessionBean {
    private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBean.class.getName());
    /**
     * The <code>SessionContext</code> for invoking bean.
     */
    protected SessionContext ctx = null;


    /**
     * Adds a user to a project through handleTagUserToProject in the same transaction. Failures
     * arrive as a plain Exception holding the root-cause message, and any flush or close failure
     * is only logged.
     */
    public ALMStatusVO tagUserToProject(TenantVO tenantVO, Long connectionId, String projectName, String userId, boolean isProjectAdmin, String[] roles , String team) throws Exception
    {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return this.handleTagUserToProject( session, tenantVO, connectionId, projectName, userId, isProjectAdmin, roles ,  team);
        }
        catch (Throwable th) {
            // Any failure, including Errors and unchecked exceptions, marks the container
            // transaction rollback-only before anything is rethrown. The finally block reads this
            // same flag to skip the flush, so this call must stay ahead of the rethrow.
            ctx.setRollbackOnly();
            // Walks the cause chain down to its deepest cause. The loop ends because
            // Throwable.getCause returns null at the end of a chain. Only that root message is
            // passed on, for example "constraint violated" from a nested SQL exception rather than
            // the wrapper's text.
            Throwable cause = th;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            // The caller receives a plain Exception carrying only the root message. The original
            // type, the intermediate causes and the stack trace are not attached. If the root
            // cause has no message, the new Exception's message is null.
            throw new Exception(cause.getMessage());
        }
        finally{
            // The session is null when getSession threw, and then there is nothing to flush or
            // close. That failure has already gone through the catch block above.
            if (session!=null) {
                try {
                    // Pending changes are written only when no one has marked the transaction
                    // rollback-only. The flag can be set by the catch above or by anything else
                    // that shares the container transaction.
                    if(!ctx.getRollbackOnly()){
                        session.flush();
                    }
                    // Close runs whether or not a flush happened, so the session never outlives
                    // one call.
                    session.close();
                }  catch (HibernateException he) {
                    // In this method a Hibernate failure during flush or close is only logged. The
                    // handler's result is still returned, or the exception from the catch block
                    // still propagates.
                    LOGGER.printStackTrace(he);
                }
            }
        }
    }

    /**
     * Appends rows to a test data sheet. Each map in the list is one row keyed by parameter name,
     * and list order is the order handed to the implementation.
     */
    protected abstract ALMStatusVO handleAddTestDataRows(Session session, String projectName, String teamName,
            String testDataId, String sheetName, LinkedList<HashMap<String, String>> testDataRows, Long connectionId, Boolean isGlobalTD)
            throws RemoteException, Exception;

    /**
     * Transactional wrapper for handleAddTestDataRows. Flush and close failures are logged, not
     * thrown.
     */
    public ALMStatusVO addTestDataRows(TenantVO tenantVO, String projectName, String teamName,
            String testDataId, String sheetName, LinkedList<HashMap<String, String>> testDataRows, Long connectionId, Boolean isGlobalTD)
            throws RemoteException, Exception
    {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return this.handleAddTestDataRows(session, projectName, teamName, testDataId,
                    sheetName, testDataRows, connectionId,isGlobalTD);
        }
        catch (Throwable th) {
            ctx.setRollbackOnly();
            Throwable cause = th;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            throw new Exception(cause.getMessage());
        }
        finally{
            if (session!=null) {
                try {
                    if(!ctx.getRollbackOnly()){
                        session.flush();
                    }
                    session.close();
                }  catch (HibernateException he) {
                    LOGGER.printStackTrace(he);
                }
            }

        }
    }

    /**
     * Adds a dataset within the given scope, using srcVersionId as passed through from the caller.
     */
    protected abstract ALMStatusVO handleAddRaftTestData(Session session, Long connectionId, String projectName
            , String teamName, DatasetVO datasetVO, String scopeFlag, Long srcVersionId) throws Exception;

    /**
     * Transactional wrapper for handleAddRaftTestData. Flush and close failures are logged, not
     * thrown.
     */
    public ALMStatusVO addRaftTestData(TenantVO tenantVO, Long connectionId, String projectName, String teamName,
            DatasetVO datasetVO, String scopeFlag, Long srcVersionId) throws Exception{
        Session session = null;
        try {
            session = getSession(tenantVO);
            return this.handleAddRaftTestData(session, connectionId, projectName, teamName, datasetVO, scopeFlag, srcVersionId);
        }
        catch (Throwable th) {
            ctx.setRollbackOnly();
            Throwable cause = th;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            throw new Exception(cause.getMessage());
        }
        finally{
            if (session!=null) {
                try {
                    if(!ctx.getRollbackOnly()){
                        session.flush();
                    }
                    session.close();
                }  catch (HibernateException he) {
                    LOGGER.printStackTrace(he);
                }
            }
        }
    }

    /**
     * Updates existing rows. The outer map key is the row index and the inner map holds
     * parameter-to-value pairs.
     */
    protected abstract ALMStatusVO handleUpdateTestDataRows(Session session, String projectName, String teamName,
            String testDataId, String sheetName, HashMap<Integer, HashMap<String, String>> testDataRows, Long connectionId, Boolean isGlobalTD)
            throws RemoteException, Exception;

    /**
     * Transactional wrapper for handleUpdateTestDataRows. Flush and close failures are logged, not
     * thrown.
     */
    public ALMStatusVO updateTestDataRows(TenantVO tenantVO, String projectName, String teamName,
            String testDataId, String sheetName, HashMap<Integer, HashMap<String, String>> testDataRows, Long connectionId, Boolean isGlobalTD)
            throws RemoteException, Exception
    {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return this.handleUpdateTestDataRows(session, projectName, teamName, testDataId,
                    sheetName, testDataRows, connectionId, isGlobalTD);
        }
        catch (Throwable th) {
            ctx.setRollbackOnly();
            Throwable cause = th;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            throw new Exception(cause.getMessage());
        }
        finally{
            if (session!=null) {
                try {
                    if(!ctx.getRollbackOnly()){
                        session.flush();
                    }
                    session.close();
                }  catch (HibernateException he) {
                    LOGGER.printStackTrace(he);
                }
            }

        }
    }

    /**
     * Check-in of test data, passing the isGlobalTD flag through unchanged.
     */
    protected abstract ALMStatusVO handleCheckInRaftTestData(Session session, String testDataId,
            String projectName, Long connectionId, String teamName,Boolean isGlobalTD) throws Exception;

    /**
     * Transactional wrapper for handleCheckInRaftTestData. A flush or close failure propagates to
     * the caller and overrides the returned status.
     */
    public ALMStatusVO checkInRaftTestData(TenantVO tenantVO, String testDataId, String projectName,
            Long connectionId, String teamName,Boolean isGlobalTD) throws Exception {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return this.handleCheckInRaftTestData(session, testDataId, projectName,
                    connectionId, teamName,isGlobalTD);
        }
        catch (Throwable th) {
            ctx.setRollbackOnly();
            Throwable cause = th;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            throw new Exception(cause.getMessage());
        }
        finally{
            if (session!=null) {
                try {
                    if(!ctx.getRollbackOnly()){
                        session.flush();
                    }
                    session.close();
                }  catch (HibernateException he) {
                    // Unlike the logging variant, this rethrow from finally replaces whatever the
                    // try or catch produced. A flush failure here discards the handler's result
                    // and any exception already in flight. It also propagates as the raw
                    // HibernateException, without root-cause unwrapping and without
                    // setRollbackOnly being called.
                    throw he;
                }
            }

        }
    }

    /**
     * Check-out of test data, passing the isGlobalTD flag through unchanged.
     */
    protected abstract ALMStatusVO handleCheckOutRaftTestData(Session session, String testDataId,
            String projectName, Long connectionId, String teamName,Boolean isGlobalTD) throws Exception;

    /**
     * Transactional wrapper for handleCheckOutRaftTestData. A flush or close failure propagates to
     * the caller.
     */
    public ALMStatusVO checkOutRaftTestData(TenantVO tenantVO, String testDataId, String projectName,
            Long connectionId, String teamName,Boolean isGlobalTD) throws Exception {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return this.handleCheckOutRaftTestData(session, testDataId, projectName,
                    connectionId, teamName,isGlobalTD);
        }
        catch (Throwable th) {
            ctx.setRollbackOnly();
            Throwable cause = th;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            throw new Exception(cause.getMessage());
        }
        finally{
            if (session!=null) {
                try {
                    if(!ctx.getRollbackOnly()){
                        session.flush();
                    }
                    session.close();
                }  catch (HibernateException he) {
                    throw he;
                }
            }

        }
    }

    /**
     * Returns the configurations matching the given filters. Null handling for each filter is up
     * to the implementation.
     */
    protected abstract ArrayList<TestConfigurationVO> handleGetAllTestConfigurations(
            Session session, String projectName, String teamName, String automationType, String configId
            , Long connectionId) throws Exception;

    /**
     * This read path still flushes on success and rethrows flush or close failures. It also marks
     * rollback on failure, so a failed read aborts the whole enclosing container transaction.
     */
    public ArrayList<TestConfigurationVO> getAllTestConfigurations(TenantVO tenantVO,
            String projectName, String teamName, String automationType, String configId, Long connectionId)
            throws Exception{
        Session session = null;
        try {
            session = getSession(tenantVO);
            return this.handleGetAllTestConfigurations(session,projectName, teamName, automationType,
                    configId,connectionId);
        }
        catch (Throwable th) {
            ctx.setRollbackOnly();
            Throwable cause = th;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            throw new Exception(cause.getMessage());
        }
        finally{
            if (session!=null) {
                try {
                    if(!ctx.getRollbackOnly()){
                        session.flush();
                    }
                    session.close();
                }  catch (HibernateException he) {
                    throw he;
                }
            }

        }
    }

    /**
     * Adds a sheet to an existing test data item.
     */
    protected abstract ALMStatusVO handleAddTestDataSheet(
            Session session, String testDataId, String projectName, String teamName, String sheetName, Long connectionId, Boolean isGlobalTD) throws Exception;

    /**
     * Transactional wrapper for handleAddTestDataSheet. A flush or close failure propagates to the
     * caller.
     */
    public ALMStatusVO addTestDataSheet(TenantVO tenantVO, String testDataId, String projectName,
            String teamName, String sheetName, Long connectionId, Boolean isGlobalTD) throws Exception{
        Session session = null;
        try {
            session = getSession(tenantVO);
            return this.handleAddTestDataSheet(session, testDataId, projectName, teamName,
                    sheetName, connectionId, isGlobalTD);
        }
        catch (Throwable th) {
            ctx.setRollbackOnly();
            Throwable cause = th;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            throw new Exception(cause.getMessage());
        }
        finally{
            if (session!=null) {
                try {
                    if(!ctx.getRollbackOnly()){
                        session.flush();
                    }
                    session.close();
                }  catch (HibernateException he) {
                    throw he;
                }
            }

        }
    }

    /**
     * Only this handler and the parameters handler below return a raw List. The element type is
     * fixed by the implementation.
     */
    protected abstract List handleGetAllTestDataSheets(Session session, TenantVO tenantVO, String testDataId, String projectName
            , Long connectionId, String teamName,Boolean isGlobalTD) throws Exception;

    /**
     * Transactional read wrapper. The tenant is passed both to open the session and to the
     * handler.
     */
    public List getAllTestDataSheets(TenantVO tenantVO, String testDataId, String projectName,
            Long connectionId, String teamName,Boolean isGlobalTD) throws Exception{
        Session session = null;
        try {
            session = getSession(tenantVO);
            return this.handleGetAllTestDataSheets(session,tenantVO, testDataId,
                    projectName, connectionId,teamName,isGlobalTD);
        }
        catch (Throwable th) {
            ctx.setRollbackOnly();
            Throwable cause = th;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            throw new Exception(cause.getMessage());
        }
        finally{
            if (session!=null) {
                try {
                    if(!ctx.getRollbackOnly()){
                        session.flush();
                    }
                    session.close();
                }  catch (HibernateException he) {
                    throw he;
                }
            }

        }
    }

    /**
     * Lists the parameters of one sheet.
     */
    protected abstract List handleGetAllTestDataParameters(Session session, String sheetName
            , String testDataId, String projectName, Long connectionId, String teamName,Boolean isGlobalTD)
            throws Exception;

    /**
     * Transactional read wrapper. A flush or close failure propagates to the caller.
     */
    public List getAllTestDataParameters(TenantVO tenantVO,
            String sheetName, String testDataId, String projectName, Long connectionId, String teamName,Boolean isGlobalTD)
            throws Exception{
        Session session = null;
        try {
            session = getSession(tenantVO);
            return this.handleGetAllTestDataParameters(session,sheetName, testDataId,
                    projectName,connectionId,teamName,isGlobalTD);
        }
        catch (Throwable th) {
            ctx.setRollbackOnly();
            Throwable cause = th;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            throw new Exception(cause.getMessage());
        }
        finally{
            if (session!=null) {
                try {
                    if(!ctx.getRollbackOnly()){
                        session.flush();
                    }
                    session.close();
                }  catch (HibernateException he) {
                    throw he;
                }
            }

        }
    }

    /**
     * Returns rows keyed by row index, in the same shape that updateTestDataRows accepts.
     */
    protected abstract HashMap<Integer, HashMap<String, String>> handleGetAllTestDataRows(
            Session session, String projectName, String teamName, String testDataId, String sheetName, Long connectionId, Boolean isGlobalTD)
            throws RemoteException, Exception;

    /**
     * Transactional read wrapper. Flush and close failures are logged, not thrown.
     */
    public HashMap<Integer, HashMap<String, String>> getAllTestDataRows(TenantVO tenantVO, String projectName,
            String teamName, String testDataId, String sheetName, Long connectionId, Boolean isGlobalTD)
            throws RemoteException, Exception
    {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return this.handleGetAllTestDataRows(session, projectName, teamName,
                    testDataId, sheetName,connectionId, isGlobalTD);
        }
        catch (Throwable th) {
            ctx.setRollbackOnly();
            Throwable cause = th;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            throw new Exception(cause.getMessage());
        }
        finally{
            if (session!=null) {
                try {
                    if(!ctx.getRollbackOnly()){
                        session.flush();
                    }
                    session.close();
                }  catch (HibernateException he) {
                    LOGGER.printStackTrace(he);
                }
            }

        }
    }

    /**
     * Adds parameter columns to a sheet, in list order.
     */
    protected abstract ALMStatusVO handleAddTestDataParameters(Session session, String projectName,
            String teamName, String testDataId
            , String sheetName, LinkedList<String> parameterNames, Long connectionId, Boolean isGlobalTD)
            throws RemoteException, Exception;

    /**
     * Transactional wrapper for handleAddTestDataParameters. Flush and close failures are logged,
     * not thrown.
     */
    public ALMStatusVO addTestDataParameters(TenantVO tenantVO,String projectName, String teamName, String testDataId,
            String sheetName, LinkedList<String> parameterNames, Long connectionId, Boolean isGlobalTD)
            throws RemoteException, Exception
    {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return this.handleAddTestDataParameters(session, projectName, teamName , testDataId,
                    sheetName, parameterNames, connectionId, isGlobalTD);
        }
        catch (Throwable th) {
            ctx.setRollbackOnly();
            Throwable cause = th;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            throw new Exception(cause.getMessage());
        }
        finally{
            if (session!=null) {
                try {
                    if(!ctx.getRollbackOnly()){
                        session.flush();
                    }
                    session.close();
                }  catch (HibernateException he) {
                    LOGGER.printStackTrace(he);
                }
            }

        }
    }

    /**
     * Records a session test from run and test case data.
     */
    protected abstract ALMStatusVO handleAddSessionTest(
            Session session, TenantVO tenantVO, TestRunVO testRunVO, TestCaseCrudVO testCaseCrudVO, Long connectionId )
            throws Exception;

    /**
     * Transactional wrapper for handleAddSessionTest. Flush and close failures are logged, not
     * thrown.
     */
    public ALMStatusVO addSessionTest(TenantVO tenantVO,TestRunVO testRunVO, TestCaseCrudVO testCaseCrudVO, Long connectionId ) throws Exception{
        Session session = null;
        try {
            session = getSession(tenantVO);
            return this.handleAddSessionTest(session, tenantVO, testRunVO, testCaseCrudVO, connectionId);
        }
        catch (Throwable th) {
            ctx.setRollbackOnly();
            Throwable cause = th;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            throw new Exception(cause.getMessage());
        }
        finally{
            if (session!=null) {
                try {
                    if(!ctx.getRollbackOnly()){
                        session.flush();
                    }
                    session.close();
                }  catch (HibernateException he) {
                    LOGGER.printStackTrace(he);
                }
            }

        }
    }

    /**
     * Creates a task from a raw map of custom field data.
     */
    protected abstract ALMStatusVO handleAddTask(
            Session session, TenantVO tenantVO, Long connectionId, String projectName, Map customFieldDataVOMap )
            throws Exception;

    /**
     * Transactional wrapper for handleAddTask. A flush or close failure propagates to the caller.
     */
    public ALMStatusVO addTask(TenantVO tenantVO, Long connectionId, String projectName,Map customFieldDataVOMap ) throws Exception{
        Session session = null;
        try {
            session = getSession(tenantVO);
            return this.handleAddTask(session, tenantVO, connectionId, projectName,
                    customFieldDataVOMap);
        }
        catch (Throwable th) {
            ctx.setRollbackOnly();
            Throwable cause = th;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            throw new Exception(cause.getMessage());
        }
        finally{
            if (session!=null) {
                try {
                    if(!ctx.getRollbackOnly()){
                        session.flush();
                    }
                    session.close();
                }  catch (HibernateException he) {
                    throw he;
                }
            }
        }
    }

    /**
     * Deletes the task identified by taskId.
     */
    protected abstract ALMStatusVO handleDeleteTask(
            Session session, TenantVO tenantVO, Long connectionId, String projectName
            , String taskId ) throws Exception;

    /**
     * Transactional wrapper for handleDeleteTask. A flush or close failure propagates to the
     * caller.
     */
    public ALMStatusVO deleteTask(TenantVO tenantVO, Long connectionId, String projectName,
            String taskId ) throws Exception{
        Session session = null;
        try {
            session = getSession(tenantVO);
            return this.handleDeleteTask(session, tenantVO, connectionId, projectName,taskId);
        }
        catch (Throwable th) {
            ctx.setRollbackOnly();
            Throwable cause = th;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            throw new Exception(cause.getMessage());
        }
        finally{
            if (session!=null) {
                try {
                    if(!ctx.getRollbackOnly()){
                        session.flush();
                    }
                    session.close();
                }  catch (HibernateException he) {
                    throw he;
                }
            }

        }
    }

    /**
     * Closes a task with comments and custom field data.
     */
    protected abstract ALMStatusVO handleCloseTask(
            Session session, TenantVO tenantVO, Long connectionId, String projectName,
            String taskId, String comments, Map customFieldDataVOMap ) throws Exception;

    /**
     * Transactional wrapper for handleCloseTask. A flush or close failure propagates to the
     * caller.
     */
    public ALMStatusVO closeTask(TenantVO tenantVO, Long connectionId, String projectName,
            String taskId, String comments, Map customFieldDataVOMap) throws Exception{
        Session session = null;
        try {
            session = getSession(tenantVO);
            return this.handleCloseTask(session, tenantVO, connectionId, projectName,
                    taskId, comments,customFieldDataVOMap);
        }
        catch (Throwable th) {
            ctx.setRollbackOnly();
            Throwable cause = th;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            throw new Exception(cause.getMessage());
        }
        finally{
            if (session!=null) {
                try {
                    if(!ctx.getRollbackOnly()){
                        session.flush();
                    }
                    session.close();
                }  catch (HibernateException he) {
                    throw he;
                }
            }

        }
    }

    /**
     * Cancels the task identified by taskId.
     */
    protected abstract ALMStatusVO handleCancelTask(
            Session session, TenantVO tenantVO, Long connectionId, String projectName,
            String taskId) throws Exception;

    /**
     * Transactional wrapper for handleCancelTask. A flush or close failure propagates to the
     * caller.
     */
    public ALMStatusVO cancelTask(TenantVO tenantVO, Long connectionId, String projectName,
            String taskId) throws Exception{
        Session session = null;
        try {
            session = getSession(tenantVO);
            return this.handleCancelTask(session, tenantVO, connectionId, projectName, taskId);
        }
        catch (Throwable th) {
            ctx.setRollbackOnly();
            Throwable cause = th;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            throw new Exception(cause.getMessage());
        }
        finally{
            if (session!=null) {
                try {
                    if(!ctx.getRollbackOnly()){
                        session.flush();
                    }
                    session.close();
                }  catch (HibernateException he) {
                    throw he;
                }
            }

        }
    }

    /**
     * A single handler serves both reassign and delegate, and reassignFlag selects between them.
     */
    protected abstract ALMStatusVO handleReassignOrDelegateTask(
            Session session, TenantVO tenantVO, Long connectionId,
            String projectName, String taskId, String targetUserId, boolean reassignFlag ) throws Exception;

    /**
     * Transactional wrapper for handleReassignOrDelegateTask. A flush or close failure propagates
     * to the caller.
     */
    public ALMStatusVO reassignOrDelegateTask(TenantVO tenantVO, Long connectionId, String projectName,
            String taskId, String targetUserId, boolean reassignFlag) throws Exception{

        Session session = null;
        try {
            session = getSession(tenantVO);
            return this.handleReassignOrDelegateTask(session, tenantVO, connectionId, projectName,
                    taskId, targetUserId, reassignFlag);
        }
        catch (Throwable th) {
            ctx.setRollbackOnly();
            Throwable cause = th;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            throw new Exception(cause.getMessage());
        }
        finally{
            if (session!=null) {
                try {
                    if(!ctx.getRollbackOnly()){
                        session.flush();
                    }
                    session.close();
                }  catch (HibernateException he) {
                    throw he;
                }
            }

        }
    }

    /**
     * Reassigns the suite tasks identified by release, phase, activity and suite name.
     */
    protected abstract ALMStatusVO handleReassignTestSuiteTasks(Session session,
            TenantVO tenantVO, Long connectionId, String workspaceName, String targetUserId,
            String releaseName, String phaseName, String activityName, String testSuiteName)
            throws Exception;

    /**
     * Transactional wrapper for handleReassignTestSuiteTasks. A flush or close failure propagates
     * to the caller.
     */
    public ALMStatusVO reassignTestSuiteTasks(TenantVO tenantVO, Long connectionId, String workspaceName,
            String targetUserId, String releaseName, String phaseName, String activityName, String testSuiteName) throws Exception{

        Session session = null;
        try {
            session = getSession(tenantVO);
            return this.handleReassignTestSuiteTasks(session, tenantVO, connectionId, workspaceName,
                    targetUserId, releaseName, phaseName, activityName, testSuiteName);
        }
        catch (Throwable th) {
            ctx.setRollbackOnly();
            Throwable cause = th;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            throw new Exception(cause.getMessage());
        }
        finally{
            if (session!=null) {
                try {
                    if(!ctx.getRollbackOnly()){
                        session.flush();
                    }
                    session.close();
                }  catch (HibernateException he) {
                    throw he;
                }
            }

        }
    }

    /**
     * Claims a task for the calling user within the given team.
     */
    protected abstract ALMStatusVO handleClaimTask(Session session,TenantVO tenantVO,
            Long connectionId, String projectName, String taskId, String teamName )
            throws Exception;

    /**
     * Transactional wrapper for handleClaimTask. A flush or close failure propagates to the
     * caller.
     */
    public ALMStatusVO claimTask(TenantVO tenantVO,Long connectionId, String projectName,
            String taskId, String teamName) throws Exception{
        Session session = null;
        try {
            session = getSession(tenantVO);
            return this.handleClaimTask( session, tenantVO, connectionId,
                    projectName, taskId, teamName);
        }
        catch (Throwable th) {
            ctx.setRollbackOnly();
            Throwable cause = th;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            throw new Exception(cause.getMessage());
        }
        finally{
            if (session!=null) {
                try {
                    if(!ctx.getRollbackOnly()){
                        session.flush();
                    }
                    session.close();
                }  catch (HibernateException he) {
                    throw he;
                }
            }
        }
    }

    /**
     * Releases a task the caller previously claimed.
     */
    protected abstract ALMStatusVO handleReleaseTask(Session session, TenantVO tenantVO,
            Long connectionId, String projectName, String taskId )
            throws Exception;

    /**
     * Transactional wrapper for handleReleaseTask. A flush or close failure propagates to the
     * caller.
     */
    public ALMStatusVO releaseTask(TenantVO tenantVO, Long connectionId, String projectName,
            String taskId) throws Exception{
        Session session = null;
        try {
            session = getSession(tenantVO);
            return this.handleReleaseTask(session, tenantVO, connectionId, projectName,
                    taskId);
        }
        catch (Throwable th) {
            ctx.setRollbackOnly();
            Throwable cause = th;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            throw new Exception(cause.getMessage());
        }
        finally{
            if (session!=null) {
                try {
                    if(!ctx.getRollbackOnly()){
                        session.flush();
                    }
                    session.close();
                }  catch (HibernateException he) {
                    throw he;
                }
            }
        }
    }

    /**
     * Adds a worklog entry built from the custom field map.
     */
    protected abstract ALMStatusVO handleAddWorklogToTask(Session session,
            TenantVO tenantVO, Long connectionId, String projectName, String taskId,
            Map customFieldDataVOMap ) throws Exception;

    /**
     * Transactional wrapper for handleAddWorklogToTask. Flush and close failures are logged, not
     * thrown.
     */
    public ALMStatusVO addWorklogToTask(TenantVO tenantVO, Long connectionId, String projectName,String taskId, Map customFieldDataVOMap ) throws Exception{
        Session session = null;
        try {
            session = getSession(tenantVO);
            return this.handleAddWorklogToTask(session, tenantVO, connectionId, projectName,
                    taskId, customFieldDataVOMap);
        }
        catch (Throwable th) {
            ctx.setRollbackOnly();
            Throwable cause = th;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            throw new Exception(cause.getMessage());
        }
        finally{
            if (session!=null) {
                try {
                    if(!ctx.getRollbackOnly()){
                        session.flush();
                    }
                    session.close();
                }  catch (HibernateException he) {
                    LOGGER.printStackTrace(he);
                }
            }

        }
    }

    /**
     * Returns the users a task may be delegated to. The element type of the raw Collection is
     * fixed by the implementation.
     */
    protected abstract Collection handleGetUsersToDelegateTask(Session session, TenantVO tenantVO,
            Long connectionId, String projectName, String taskId, String teamName )
            throws Exception;
}
