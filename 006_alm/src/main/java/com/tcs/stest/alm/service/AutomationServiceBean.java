/*
 * Abstract base for a container-managed session bean whose public methods share one wrapper. Each
 * wrapper opens a Hibernate session bound to the caller's tenant schema and passes it to a
 * matching abstract handle method that a subclass implements. In a finally block it flushes the
 * session unless the transaction is marked rollback-only, then closes it. Handler failures come
 * back wrapped in LoggableEJBException or EJBException, except in the two methods that let
 * StestException through after marking rollback-only. The session factory is cached in a static
 * field, and setSessionContext must run before any business method because every cleanup reads
 * that context.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.BulkUploadStatusVO;
import com.tcs.stest.alm.vo.ScriptVO;
import com.tcs.stest.alm.vo.TestAdapterVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.base.HibernateUtils;
import com.tcs.stest.base.util.LoggableEJBException;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;

import java.rmi.RemoteException;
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
 * Subclasses supply the handle methods. Each handler gets a session that is already open for the
 * tenant and leaves flushing and closing to the wrapper, which does both after the handler returns
 * or fails.
 */
public abstract class AutomationServiceBean implements SessionBean {

    /**
     * Used only by the wrappers that print a flush or close failure before rethrowing it. The
     * LoggableEJBException wrappers rethrow such failures without printing them.
     */
    private static final StestLogger LOGGER = StestLogger.getLogger(AutomationServiceBean.class.getName());
    /**
     * @ejb.interface-method view-type="both"
     */
    public ALMStatusVO registerAdapter(TenantVO pTenantVO, TestAdapterVO testAdapterVO)
    {
        // Starts null so the finally block can tell whether getSession opened a session; when the
        // tenant check fails, nothing is flushed or closed.
        Session session = null;
        try {
            // Throws StestException when the tenant or its schema is null; the catch below wraps
            // that exception like any handler failure.
            session = getSession(pTenantVO);
            return handleRegisterAdapter(session,testAdapterVO);
        } catch (Throwable th) {
            // Catching Throwable also wraps runtime exceptions and errors, so the handler path
            // only ever ends in an unchecked exception. The original throwable stays in the cause
            // chain, and its toString becomes the inner message.
            throw new LoggableEJBException("AutomationServiceBean.registerAdapter ", new Exception(th.toString(), th));
        } finally {
            try {
                if(session != null) { 
                    try {
                        // Flush sends pending changes to the database. When the transaction is
                        // already doomed to roll back, that work is skipped and the session is
                        // only closed.
                        if(!ctx.getRollbackOnly()) {
                            // The close sits in the inner finally block, so it runs even when the
                            // flush is skipped or throws.
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                }
            } catch (HibernateException he) {
                // A HibernateException from flush or close leaves unwrapped. If it is raised while
                // a wrapped handler failure is already leaving the try block, it takes that
                // failure's place.
                throw he;
            }
        }

    }

    /**
     * Perform the registration of the adapter to the central server
     * 
     * @param testAdapterVO
     * @return statusVO 
     * @ejb.transaction type="Required"
     */ 
    protected abstract ALMStatusVO handleRegisterAdapter(Session session, TestAdapterVO testAdapterVO);
    /**
     * @ejb.interface-method view-type="both"
     */
    public ALMStatusVO unRegisterAdapter(TenantVO pTenantVO, TestAdapterVO testAdapterVO)
    {
        // Same wrapper as registerAdapter: handler failures become LoggableEJBException, and
        // cleanup failures are rethrown without printing.
        Session session = null;
        try {
            session = getSession(pTenantVO);
            return handleUnRegisterAdapter(session,testAdapterVO);
        } catch (Throwable th) {
            throw new LoggableEJBException("AutomationServiceBean.unRegisterAdapter ", new Exception(th.toString(), th));
        } finally {
            try {
                if(session != null) { 
                    try {
                        if(!ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                }
            } catch (HibernateException he) {
                throw he;
            }
        }

    }

    /**
     * Perform UnRegister operation for the adapter from the central server
     * 
     * @param testAdapterVO
     * @return 
     * @ejb.transaction type="Required"
     */
    protected abstract ALMStatusVO handleUnRegisterAdapter(Session session, TestAdapterVO testAdapterVO);
    /**
     * @ejb.interface-method view-type="both"
     */
    public List getAutomationProjects(TenantVO pTenantVO, TestAdapterVO testAdapterVO)
    {
        Session session = null;
        try {
            session = getSession(pTenantVO);
            return handleGetAutomationProjects(session,testAdapterVO);
        } catch (Throwable th) {
            // Unlike the register and unregister wrappers, this one turns handler failures into a
            // plain EJBException.
            throw new EJBException("AutomationServiceBean.getAutomationProjects ", new Exception(th.toString(), th));
        } finally {
            try {
                if(session != null) { 
                    try {
                        if(!ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                }
            } catch (HibernateException he) {
                // The stack trace is printed before the rethrow, so a flush or close failure is
                // recorded even if a caller later discards the exception.
                LOGGER.printStackTrace(he);
                throw he;
            }
        }

    }
    /**
     * Get the projects list from the registered adapter
     * 
     * @param testAdapterVO
     * @return 
     * @ejb.transaction type="Required"
     */
    protected abstract List handleGetAutomationProjects(Session session, TestAdapterVO testAdapterVO);
    /**
     * @ejb.interface-method view-type="both"
     */
    public List getAutomationProjectScripts(TenantVO pTenantVO, String type, TestAdapterVO testAdapterVO)
    {
        // Same pattern as getAutomationProjects: a plain EJBException wraps handler failures, and
        // cleanup failures are logged and rethrown.
        Session session = null;
        try {
            session = getSession(pTenantVO);
            // The type string reaches the handler unchanged; nothing here checks it for null or
            // content.
            return handleGetAutomationProjectScripts(session,type, testAdapterVO);
        } catch (Throwable th) {
            throw new EJBException("AutomationServiceBean.getAutomationProjectScripts ", new Exception(th.toString(), th));
        } finally {
            try {
                if(session != null) { 
                    try {
                        if(!ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                }
            } catch (HibernateException he) {
                LOGGER.printStackTrace(he);
                throw he;
            }
        }

    }
    /**
     * @param testAdapterVO
     * @return 
     * @ejb.transaction type="Required"
     */
    protected abstract List handleGetAutomationProjectScripts(Session session, String type, TestAdapterVO testAdapterVO);
    /**
     * @ejb.interface-method view-type="both"
     */
    public ALMStatusVO uploadTestScriptFromAdapter(TenantVO pTenantVO, ScriptVO scriptVO)
    {
        // A plain EJBException wraps handler failures, as in getAutomationProjects; cleanup
        // failures are logged and rethrown.
        Session session = null;
        try {
            session = getSession(pTenantVO);
            return handleUploadTestScriptFromAdapter(session,scriptVO);
        } catch (Throwable th) {
            throw new EJBException("AutomationServiceBean.uploadTestScriptFromAdapter ", new Exception(th.toString(), th));
        } finally {
            try {
                if(session != null) { 
                    try {
                        if(!ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                }

            } catch (HibernateException he) {
                LOGGER.printStackTrace(he);
                throw he;
            }
        }

    }
    /**
     * @param scriptVO
     * @return 
     * @ejb.transaction type="Required"
     */
    protected abstract ALMStatusVO handleUploadTestScriptFromAdapter(Session session, ScriptVO scriptVO);

    /**
     * @ejb.interface-method view-type="both"
     */
    public ALMStatusVO deleteUnregisteredAdapters(TenantVO pTenantVO) throws Exception, RemoteException
    {
        Session session = null;
        // The handler declares Exception and RemoteException, but the Throwable catch below wraps
        // those as well. A handler failure therefore reaches the caller only as
        // LoggableEJBException.
        try {
            session = getSession(pTenantVO);
            return handleDeleteUnregisteredAdapters(session);
        } catch (Throwable th) {
            throw new LoggableEJBException("AutomationServiceBean.checkAdapterStatus ", new Exception(th.toString(), th));
        } finally {
            try {
                if(session != null) { 
                    try {
                        if(!ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                }
            } catch (HibernateException he) {
                throw he;
            }
        }

    }
    /**
     * 
     * @return 
     * @ejb.transaction type="Required"
     * @throws RemoteException
     * @throws Exception
     */
    protected abstract ALMStatusVO handleDeleteUnregisteredAdapters(Session session) throws Exception, RemoteException;
    /**
     * @ejb.interface-method view-type="both"
     */
    public ALMStatusVO deleteAdapters(TenantVO pTenantVO) throws Exception, RemoteException
    {
        Session session = null;
        try {
            // Same tenant check and session handling as deleteUnregisteredAdapters, and the same
            // wrapping of every handler failure.
            session = getSession(pTenantVO);
            return handleDeleteAdapters(session);
        } catch (Throwable th) {
            throw new LoggableEJBException("AutomationServiceBean.deleteAdapters ", new Exception(th.toString(), th));
        } finally {
            try {
                if(session != null) { 
                    try {
                        if(!ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                }
            } catch (HibernateException he) {
                throw he;
            }
        }

    }
    /**
     * 
     * @return 
     * @ejb.transaction type="Required"
     * @throws RemoteException 
     * @throws Exception
     */
    protected abstract ALMStatusVO handleDeleteAdapters(Session session) throws Exception, RemoteException;

    /**
     * @ejb.interface-method view-type="both"
     */
    public Map getAllSoapUITestSuitesAndTestCases(TenantVO tenantVO, Long projectPK, Long statusId) throws StestException
    {
        Session session = null;
        try {
            session = getSession(tenantVO);
            // projectPK and statusId go to the handler as given, nulls included; no check is made
            // here.
            return handleGetAllSoapUITestSuitesAndTestCases(session, projectPK, statusId);
        } catch(StestException e){
            ctx.setRollbackOnly();
            throw e;
        } catch (Throwable th) {
            // Any other failure becomes a plain EJBException. Rollback-only is not set here, so
            // the finally block may still flush.
            throw new EJBException("AutomationServiceBean.getAllSoapUITestSuitesAndTestCases ", new Exception(th.toString(), th));
        } finally {
            try {
                if(session != null) { 
                    try {
                        if(!ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                }
            } catch (HibernateException he) {
                LOGGER.printStackTrace(he);
                throw he;
            }
        }

    }
    /**
     * 
     * @return 
     * @ejb.transaction type="Required"
     */
    protected abstract Map handleGetAllSoapUITestSuitesAndTestCases(Session session,Long projectPk,Long statusId) throws StestException;

    /**
     * @param tenantVO 
     * @param bulkUploadParamsVO 
     * @ejb.interface-method view-type="both"
     */
    public BulkUploadStatusVO bulkUploadAutomationTestCases(TenantVO tenantVO, BulkUploadParamsVO bulkUploadParamsVO) throws StestException
    {
        Session session = null;
        try {
            session = getSession(tenantVO);
            // Only this wrapper also hands the tenant itself to its handler, alongside the session
            // opened for that tenant's schema.
            return handleBulkUploadAutomationTestCases(session,tenantVO, bulkUploadParamsVO);
        } catch(StestException e){
            // As in getAllSoapUITestSuitesAndTestCases, marking rollback-only before the rethrow
            // means the session is closed without a flush.
            ctx.setRollbackOnly();
            throw e;
        } catch (Throwable th) {
            // Failures other than StestException become LoggableEJBException rather than a plain
            // EJBException.
            throw new LoggableEJBException("AutomationServiceBean.bulkUploadAutomationTestCases ", new Exception(th.toString(), th));
        } finally {
            try {
                if(session != null) { 
                    try {
                        if(!ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                }
            } catch (HibernateException he) {
                LOGGER.printStackTrace(he);
                throw he;
            }
        }

    }

    /**
     * @param tenantVO 
     * @param bulkUploadParamsVO 
     * @ejb.transaction type="Required"
     */
    protected abstract BulkUploadStatusVO handleBulkUploadAutomationTestCases(Session session,TenantVO tenantVO, BulkUploadParamsVO bulkUploadParamsVO) throws StestException;

    /**
     * @ejb.interface-method view-type="both"
     */
    public List getAutomationProjectPreferences(TenantVO pTenantVO,  Long pProjectID, String value, Boolean isRemote, Long preferenceId)
    {
        // Plain EJBException wrapping; flush or close failures are logged and rethrown.
        Session session = null;
        try {
            session = getSession(pTenantVO);
            // All four values reach the handler as given. isRemote is a Boolean object, so it may
            // arrive as null.
            return handleGetAutomationProjectPreferences(session,pProjectID,  value, isRemote, preferenceId);
        } catch (Throwable th) {
            throw new EJBException("AutomationServiceBean.getAutomationProjectPreferences ", new Exception(th.toString(), th));
        } finally {
            try {
                if(session != null) { 
                    try {
                        if(!ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                }
            } catch (HibernateException he) {
                LOGGER.printStackTrace(he);
                throw he;
            }
        }

    }

    /**
     * @param pProjectID 
     * @return 
     * @ejb.transaction type="Required"
     */
    protected abstract List handleGetAutomationProjectPreferences(Session session,Long pProjectID, String value, Boolean isRemote, Long preferenceId);

    /**
     * @ejb.interface-method view-type="both"
     */
    public void saveRunDetailsForExecution(TenantVO pTenantVO,  List stestIdList, TestRunVO runVO)
    {
        // Returns nothing, so a failure shows up only as an exception. Flush failures
        // are logged and rethrown.
        Session session = null;
        try {
            session = getSession(pTenantVO);
            // There is no result to return, so a caller learns of failure only through the wrapped
            // exception.
            handleSaveRunDetailsForExecution(session,stestIdList,runVO);
        } catch (Throwable th) {
            throw new EJBException("AutomationServiceBean.saveRunDetailsForExecution ", new Exception(th.toString(), th));
        } finally {
            try {
                if(session != null) { 
                    try {
                        if(!ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                }
            } catch (HibernateException he) {
                LOGGER.printStackTrace(he);
                throw he;
            }
        }

    }

    /**
     * @param stestIdList 
     * @ejb.transaction type="Required"
     */
    protected abstract void handleSaveRunDetailsForExecution(Session session,List stestIdList, TestRunVO runVO);


    /**
     * @ejb.interface-method view-type="both"
     */
    public List getRunDetailsForExecution(TenantVO pTenantVO, Long pAdapterId)
    {
        // Plain EJBException wrapping; flush or close failures are logged and rethrown.
        Session session = null;
        try {
            session = getSession(pTenantVO);
            // pAdapterId reaches the handler as given, and the handler's list is returned as is.
            return handleGetRunDetailsForExecution(session,pAdapterId);
        } catch (Throwable th) {
            throw new EJBException("AutomationServiceBean.getRunDetailsForExecution ", new Exception(th.toString(), th));
        } finally {
            try {
                if(session != null) { 
                    try {
                        if(!ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                }
            } catch (HibernateException he) {
                LOGGER.printStackTrace(he);
                throw he;
            }
        }

    }

    /**
     * @param pAdapterId 
     * @return 
     * @ejb.transaction type="Required"
     */
    protected abstract List handleGetRunDetailsForExecution(Session session,Long pAdapterId);
    /**
     * @ejb.interface-method view-type="both"
     */
    public ALMStatusVO versionAndModeCheck(TenantVO pTenantVO, TestAdapterVO testAdapterVO)
    {
        Session session = null;
        try {
            session = getSession(pTenantVO);
            return handleVersionAndModeCheck(session,testAdapterVO);
        } catch (Throwable th) {
            // Handler failures become LoggableEJBException and cleanup failures are rethrown
            // without printing, as in registerAdapter.
            throw new LoggableEJBException("AutomationServiceBean.versionAndModeCheck ", new Exception(th.toString(), th));
        } finally {
            try {
                if(session != null) { 
                    try {
                        if(!ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                }
            } catch (HibernateException he) {
                throw he;
            }
        }

    }

    /**
     * Check the version and mode of the adapter
     * 
     * @param testAdapterVO
     * @return ALMStatusVO 
     * @ejb.transaction type="Required"
     */ 
    protected abstract ALMStatusVO handleVersionAndModeCheck(Session session, TestAdapterVO testAdapterVO);
    
    /**
     * @ejb.interface-method view-type="both"
     */
    public ALMStatusVO ldapAuthenticationCheck(TenantVO pTenantVO, TestAdapterVO testAdapterVO)
    {
        Session session = null;
        try {
            session = getSession(pTenantVO);
            return handleLdapAuthenticationCheck(session,testAdapterVO);
        } catch (Throwable th) {
            // Same wrapping as versionAndModeCheck: LoggableEJBException for handler failures, and
            // unprinted rethrow for flush or close failures.
            throw new LoggableEJBException("AutomationServiceBean.ldapAuthenticationCheck ", new Exception(th.toString(), th));
        } finally {
            try {
                if(session != null) { 
                    try {
                        if(!ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                }
            } catch (HibernateException he) {
                throw he;
            }
        }

    }

    /**
     * Check the LDAP authentication for the adapter
     * 
     * @param testAdapterVO
     * @return ALMStatusVO 
     * @ejb.transaction type="Required"
     */ 
    protected abstract ALMStatusVO handleLdapAuthenticationCheck(Session session, TestAdapterVO testAdapterVO);
    
    /**
     * Empty because the bean keeps no per-instance resources beyond the session context; every
     * business method opens and closes its own session.
     */
    public void ejbCreate() throws CreateException {

    }

    public void ejbPostCreate() throws CreateException {

    }

    /**
     * Set by the container through setSessionContext. Every business method's cleanup reads it,
     * and two rollback branches also read it, so it must be set before any call.
     */
    protected SessionContext ctx = null;
    /**
     * Static, so once loaded the factory is shared by all instances of this class.
     */
    private static SessionFactory sessionFactory = null;
    public void setSessionContext(SessionContext ctx) {
        this.ctx = ctx;
    }
    /**
     * Fetches the factory from HibernateUtils on the first call while the field is null, then
     * returns the cached one.
     */
    private SessionFactory getSessionFactory() throws NamingException {
        if (sessionFactory == null)
            sessionFactory = HibernateUtils.getSessionFactory();
        return sessionFactory;
    }
    /**
     * Opens a new session with the tenant's schema name as the Hibernate tenant identifier, so the
     * session works in that tenant's schema.
     */
    private Session getSession(TenantVO pTenantVO) throws HibernateException, NamingException, StestException {
        if(pTenantVO != null && pTenantVO.getSchema() != null)
            return getSessionFactory().withOptions().tenantIdentifier(pTenantVO.getSchema()).openSession();
        else{
            // A null tenant or a null schema fails before any session exists, with the
            // ALMApplicationProperties constant as the message.
            throw new StestException(ALMApplicationProperties.TENANT_SCHEMA_NOT_SET);
        }
    }

    /**
     * Nothing to release, since no session outlives a single business call.
     */
    public void ejbRemove() {

    }

    public void ejbActivate() {

    }

    public void ejbPassivate() {

    }

}
