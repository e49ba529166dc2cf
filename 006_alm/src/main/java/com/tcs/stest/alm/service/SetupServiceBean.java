/*
 * Defines a session bean that runs setup and administration operations inside a tenant-scoped
 * Hibernate session, while concrete subclasses do the actual work. Each public business method
 * opens a session whose tenant identifier is the caller's schema, through getSession. It passes
 * that session to the matching abstract handler, converts failures into checked or EJB exceptions,
 * and in finally flushes only if the container transaction is not rollback-only, then always
 * closes. The SessionContext stored by setSessionContext and the static SessionFactory cached by
 * getSessionFactory are the only state these methods share.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.SecurityUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.RaftActionVO;
import com.tcs.stest.base.HibernateUtils;
import com.tcs.stest.base.util.LoggableEJBException;
import com.tcs.stest.base.util.SecurityEngineException;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.global.DatabaseServerVO;
import com.tcs.stest.base.vo.global.DomainVO;
import com.tcs.stest.base.vo.wall.UserProfileVO;
import com.tcs.stest.vo.CodeAdapterVO;
import com.tcs.stest.vo.CodeServerVO;

import java.util.Collection;
import java.util.Date;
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
 * Subclasses implement every handleX method; the public wrappers own the Hibernate session
 * lifecycle around them. The container must call setSessionContext before any business method,
 * because the cleanup and rollback paths read ctx.
 */
public abstract class SetupServiceBean implements SessionBean {
	
    /**
     * Used to print stack traces of flush or close failures in some wrappers and to write debug
     * lines around session opening in the adapter list methods.
     */
    private static final StestLogger LOGGER = StestLogger.getLogger(SetupServiceBean.class.getName());

    /**
     * The handler receives a session already bound to the tenant's schema. The calling wrapper
     * flushes and closes that session after the handler returns or throws.
     */
    protected abstract List handleGetSecuredObjList(Session session, Character deleteFlag, Long projectId) throws SecurityEngineException;

    /**
     * <p>Returns all the secured objects.</p>
     */
    public List getSecuredObjList(TenantVO tenantVO, Character deleteFlag, Long projectId) throws SecurityEngineException {
        // Starts as null so that the finally block skips flush and close when getSession itself
        // throws before a session exists.
        Session session = null;
        try {
            // When the tenant or its schema is missing, getSession throws StestException, which
            // the Throwable catch below turns into a SecurityEngineException.
            session = getSession(tenantVO);
            return handleGetSecuredObjList(session, deleteFlag, projectId);

        } catch (Throwable t) {
            // The wrapper exception's message is t.toString(), which is the class name plus ":
            // message" when a message exists, for example "java.lang.IllegalStateException: x".
            // The original throwable is kept as the cause.
            throw new SecurityEngineException("SetupServiceBean", new Exception(t.toString(), t));
        } finally {
            if (session != null) {
                try {
                    try {
                        // Flushing is skipped once the transaction is marked rollback-only, so no
                        // SQL is sent for work the container will undo.
                        if (!ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        // Placed in an inner finally so that the session is closed even when flush
                        // throws; the outer catch then receives the flush exception.
                        session.close();
                    }
                }  catch (HibernateException ex) {
                    // A flush or close failure here is reported through SecurityUtilities with
                    // code SECURITY_AUTH_001 instead of as a raw HibernateException. Per Java
                    // rules, an exception thrown from finally replaces the list being returned or
                    // any exception already propagating.
                    SecurityUtilities.throwSystemSecurityEngineException(
                            "Security Engine System Error has occured. Contact System Administrator", "SECURITY_AUTH_001", ex);
                }
            }
        }
    }

    /**
     * Add or update Label using label name
     *
     * @throws StestException
     */
    protected abstract ALMStatusVO handleAddOrUpdateLabel(Session session, Long projectId, String labelName, String type, Long labelId) throws StestException;
    
    /**
     * A StestException, whether from getSession or the handler, marks the transaction for rollback
     * and reaches the caller unchanged. Any other throwable is wrapped in LoggableEJBException.
     */
    public ALMStatusVO addOrUpdateLabel(TenantVO tenantVO, Long projectId, String labelName, String type, Long labelId) throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleAddOrUpdateLabel(session, projectId, labelName, type, labelId);
        } catch (StestException ste) {
            // The rollback flag must be set before the finally block runs: its getRollbackOnly
            // check then skips the flush, and the handler's pending label changes are discarded
            // when the session closes.
            ctx.setRollbackOnly();
            throw ste;
        } catch (Throwable t) {
            // This path does not mark rollback, so the finally block still flushes unless the
            // context was already rollback-only.
            throw new LoggableEJBException("SetupServiceBean.addOrUpdateLabel ", new Exception(t.toString(), t));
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
                    // HibernateException is unchecked, so it escapes even though only
                    // StestException is declared.
                    throw he;
                }
            }
        }
    }

    /**
     * Get Label List
     *
     * @param projectId
     * @return List
     */
    protected abstract List handleGetLabelList(Session session, Long projectId);

    /**
     * No checked exception is declared, so a missing tenant schema reaches the caller as a
     * LoggableEJBException that wraps the StestException.
     */
    public List getLabelList(TenantVO tenantVO, Long projectId) {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleGetLabelList(session, projectId);
        } catch (Throwable t) {
            throw new LoggableEJBException("SetupServiceBean.getLabelList ", new Exception(t.toString(), t));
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
     * <p>Add the file server</p>
     *
     * @param databaseServerVO
     * @param servId
     * @return ALMStatusVO
     * @throws StestException
     */
    protected abstract ALMStatusVO handleAddFileServer(Session session, DatabaseServerVO databaseServerVO, String servId) throws StestException;

    /**
     * Follows the same rollback pattern as addOrUpdateLabel: a StestException marks rollback and
     * suppresses the flush of the new server record.
     */
    public ALMStatusVO addFileServer(TenantVO tenantVO, DatabaseServerVO databaseServerVO, String servId) throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleAddFileServer(session, databaseServerVO, servId);
        } catch (StestException ste) {
            ctx.setRollbackOnly();
            throw ste;
        } catch (Throwable t) {
            throw new LoggableEJBException("SetupServiceBean.addFileServer ", new Exception(t.toString(), t));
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
     * <p>Get all the file Server</p>
     *
     * @param queryVO
     */
    protected abstract DatabaseServerVO handleGetAllFileServer(Session session, ALMQueryVO queryVO);

    /**
     * Returns a single DatabaseServerVO built by the handler from the query object, which is
     * passed through unchanged.
     */
    public DatabaseServerVO getAllFileServer(TenantVO tenantVO, ALMQueryVO queryVO) {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleGetAllFileServer(session, queryVO);
        } catch (Throwable t) {
            throw new LoggableEJBException("SetupServiceBean.getAllFileServer ", new Exception(t.toString(), t));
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
     * <p>Delete Labels</p>
     *
     * @param csvLabelIds
     * @param projectId
     * @param userId
     */
    protected abstract ALMStatusVO handleDeleteLabels(Session session, String csvLabelIds, Long projectId, String userId);

    /**
     * The wrapper neither splits nor checks csvLabelIds; a null or malformed string reaches the
     * handler as is.
     */
    public ALMStatusVO deleteLabels(TenantVO tenantVO, String csvLabelIds, Long projectId, String userId) {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleDeleteLabels(session, csvLabelIds, projectId, userId);
        } catch (Throwable t) {
            // Failures here are not marked rollback-only. Deletions the handler queued before
            // failing are therefore still flushed unless the container had already marked the
            // transaction.
            throw new LoggableEJBException("SetupServiceBean.deleteLabels ", new Exception(t.toString(), t));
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
     * <p>Get all Tools Master Data</p>
     */
    protected abstract Map handleGetToolsMasterData(Session session);

    /**
     * Uses plain EJBException rather than LoggableEJBException for handler failures, and logs
     * flush or close failures before rethrowing them.
     */
    public Map getToolsMasterData(TenantVO tenantVO) {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleGetToolsMasterData(session);
        } catch (Throwable t) {
            throw new EJBException("SetupServiceBean.getToolsMasterData ", new Exception(t.toString(), t));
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
                	// The stack trace is printed first because the rethrown exception may be
                	// replaced or lost further up the EJB call chain.
                	LOGGER.printStackTrace(he);
                	throw he;
                }
            }
        }
    }

    /**
     * <p>save Proxy Details</p>
     *
     * @param proxyVo
     */
    protected abstract ALMStatusVO handleSaveProxyDetails(Session session, UserProfileVO proxyVo);

    /**
     * This is a write operation with no StestException path, so a failed save is wrapped and the
     * finally flush still runs unless the context is already rollback-only.
     */
    public ALMStatusVO saveProxyDetails(TenantVO tenantVO, UserProfileVO proxyVo) {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleSaveProxyDetails(session, proxyVo);
        } catch (Throwable t) {
            throw new LoggableEJBException("SetupServiceBean.saveProxyDetails ", new Exception(t.toString(), t));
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
     * <p>Get Proxy Details</p>
     */
    protected abstract UserProfileVO handleGetProxyDetails(Session session);

    /**
     * The tenant is the only input; the handler decides which proxy settings to load from the
     * session.
     */
    public UserProfileVO getProxyDetails(TenantVO tenantVO) {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleGetProxyDetails(session);
        } catch (Throwable t) {
            throw new LoggableEJBException("SetupServiceBean.getProxyDetails ", new Exception(t.toString(), t));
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
     * Add Database server details
     *
     * @param databaseServerVO
     * @param databaseId
     * @return
     * @throws StestException
     */
    protected abstract ALMStatusVO handleAddDatabaseServer(Session session, DatabaseServerVO databaseServerVO, String databaseId) throws StestException;

    /**
     * A StestException marks rollback, so a rejected database server definition is never flushed.
     * Other failures are wrapped without marking rollback.
     */
    public ALMStatusVO addDatabaseServer(TenantVO tenantVO, DatabaseServerVO databaseServerVO, String databaseId) throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleAddDatabaseServer(session, databaseServerVO, databaseId);
        } catch (StestException ste) {
            ctx.setRollbackOnly();
            throw ste;
        } catch (Throwable t) {
            throw new LoggableEJBException("SetupServiceBean.addDatabaseServer ", new Exception(t.toString(), t));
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
     * Get all database server details
     * @return
     */
    protected abstract Collection handleGetAllDatabaseServer(Session session, ALMQueryVO almQueryVO);

    /**
     * Read-only wrapper; the finally block may still flush any entities the handler changed while
     * loading them.
     */
    public Collection getAllDatabaseServer(TenantVO tenantVO, ALMQueryVO almQueryVO) {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleGetAllDatabaseServer(session, almQueryVO);
        } catch (Throwable t) {
            throw new LoggableEJBException("SetupServiceBean.getAllDatabaseServer ", new Exception(t.toString(), t));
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
    * Updates database server status
    * @param databaseServerVO
    * @return
    */
    protected abstract ALMStatusVO handleChangeStatusDatabaseServer(Session session, DatabaseServerVO databaseServerVO);
    
    /**
     * Unlike the add methods, no StestException path exists, so every failure arrives as a
     * LoggableEJBException and rollback is left to the container.
     */
    public ALMStatusVO changeStatusDatabaseServer(TenantVO tenantVO, DatabaseServerVO databaseServerVO) {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleChangeStatusDatabaseServer(session, databaseServerVO);
        } catch (Throwable t) {
            throw new LoggableEJBException("SetupServiceBean.changeStatusDatabaseServer ", new Exception(t.toString(), t));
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
     * Updates domain status
     * @param domainVO
     * @param tenantVO
     * @return
     */
    protected abstract ALMStatusVO handleChangeStatusDomain(Session session, DomainVO domainVO, TenantVO tenantVO) throws StestException;

    /**
     * The tenantVO opens the session and is also passed to the handler, which receives both the
     * bound session and the tenant details.
     */
    public ALMStatusVO changeStatusDomain(TenantVO tenantVO, DomainVO domainVO) throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleChangeStatusDomain(session, domainVO, tenantVO);
        } catch (StestException ste) {
            ctx.setRollbackOnly();
            throw ste;
        } catch (Throwable t) {
            throw new LoggableEJBException("SetupServiceBean.changeStatusDomain ", new Exception(t.toString(), t));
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
     * Update config properties
     * @param key
     * @param value
     * @return
     */
    protected abstract ALMStatusVO handleUpdateConfigProperties(Session session, String key, String value);
    
    /**
     * The key and value go to the handler unchanged; neither is checked for null here.
     */
    public ALMStatusVO updateConfigProperties(TenantVO tenantVO, String key, String value) {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleUpdateConfigProperties(session, key, value);
        } catch (Throwable t) {
            throw new LoggableEJBException("SetupServiceBean.updateConfigProperties ", new Exception(t.toString(), t));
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
     * Update application server details
     * @param status
     * @param appServerIP
     * @param appServerHTTPPort
     * @return
     */
    protected abstract ALMStatusVO handleAddUpdateAppServerDetails(Session session, String status, String appServerIP, Integer appServerHTTPPort);
    
    /**
     * appServerHTTPPort is a boxed Integer, so null is allowed here and passed through to the
     * handler.
     */
    public ALMStatusVO addUpdateAppServerDetails(TenantVO tenantVO, String status, String appServerIP, Integer appServerHTTPPort) {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleAddUpdateAppServerDetails(session, status, appServerIP, appServerHTTPPort);
        } catch (Throwable t) {
            throw new LoggableEJBException("SetupServiceBean.addUpdateAppServerDetails ", new Exception(t.toString(), t));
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
     * <p>Load Hibernate Configuration</p>
     */
    protected abstract void handleLoadHibernateConfiguration(Session session);
    
    /**
     * Returns nothing but still opens, flushes and closes a tenant session around the handler, so
     * a tenant schema is required even for this call.
     */
    public void loadHibernateConfiguration(TenantVO tenantVO) {
        Session session = null;
        try {
            session = getSession(tenantVO);
            handleLoadHibernateConfiguration(session);
        } catch (Throwable t) {
            throw new LoggableEJBException("SetupServiceBean.loadHibernateConfiguration ", new Exception(t.toString(), t));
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
     * <p>Fetch the Raft Action</p>
     *
     * @param raftActionVo
     * @return
     */
    protected abstract RaftActionVO handleFetchRaftAction(Session session, RaftActionVO raftActionVo);
    
    /**
     * Handler failures are wrapped in EJBException, and flush or close failures are logged before
     * being rethrown.
     */
    public RaftActionVO fetchRaftAction(TenantVO tenantVO, RaftActionVO raftActionVo) {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleFetchRaftAction(session, raftActionVo);
        } catch (Throwable t) {
            throw new EJBException("SetupServiceBean.fetchRaftAction ", new Exception(t.toString(), t));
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
     * <p>Save the Raft Action</p>
     *
     * @param raftActionVo
     * @throws StestException
     * @throws Exception
     */
    protected abstract ALMStatusVO handleSaveRaftAction(Session session, RaftActionVO raftActionVo) throws StestException, Exception;
    
    /**
     * Although Exception is declared, the Throwable catch wraps every non-StestException failure
     * in EJBException. A checked Exception from the handler therefore reaches the caller as an
     * EJBException, not as itself.
     */
    public ALMStatusVO saveRaftAction(TenantVO tenantVO, RaftActionVO raftActionVo) throws StestException, Exception {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleSaveRaftAction(session, raftActionVo);
        } catch (StestException ste) {
            ctx.setRollbackOnly();
            // This rollback path also logs the StestException before rethrowing it.
            LOGGER.printStackTrace(ste);
            throw ste;
        } catch (Throwable t) {
            throw new EJBException("SetupServiceBean.saveRaftAction ", new Exception(t.toString(), t));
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
     * <p>Get Database server details</p>
     * @param queryVO
     * @return
     */
    protected abstract DatabaseServerVO handleGetDatabaseServerMasterData(Session session, ALMQueryVO queryVO);

    /**
     * Read-only lookup wrapper; failures are wrapped in EJBException and do not mark rollback.
     */
    public DatabaseServerVO getDatabaseServerMasterData(TenantVO tenantVO, ALMQueryVO queryVO) {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleGetDatabaseServerMasterData(session, queryVO);
        } catch (Throwable t) {
            throw new EJBException("SetupServiceBean.getDatabaseServerMasterData ", new Exception(t.toString(), t));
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
     * <p>Get all Domains</p>
     *
     * @param qvo
     * @throws StestException
     * @return Collection
     */
    protected abstract Collection handleGetAllDomains(Session session, ALMQueryVO qvo) throws StestException;
    
    /**
     * The handler may throw StestException, but this method does not declare it. Such an exception
     * is caught as a Throwable, wrapped in EJBException and not marked for rollback.
     */
    public Collection getAllDomains(TenantVO tenantVO, ALMQueryVO qvo) {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleGetAllDomains(session, qvo);
        } catch (Throwable t) {
            throw new EJBException("SetupServiceBean.getAllDomains ", new Exception(t.toString(), t));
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
     * <p>Get all Domains for Code Server</p>
     *
     * @param qvo
     * @return Collection
     */
    protected abstract Collection handleGetAllDomainsForCodeServer(Session session, ALMQueryVO qvo);

    /**
     * Same wrapping as getAllDomains; the exception message names the handler method rather than
     * this wrapper.
     */
    public Collection getAllDomainsForCodeServer(TenantVO tenantVO, ALMQueryVO qvo) {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleGetAllDomainsForCodeServer(session, qvo);
        } catch (Throwable t) {
            throw new EJBException("SetupServiceBean.handleGetAllDomainsForCodeServer ", new Exception(t.toString(), t));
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
     * <p>Add Domain</p>
     * @param domainVO
     * @param domId
     * @throws StestException
     * @return ALMStatusVO
     */
    protected abstract ALMStatusVO handleAddDomain(Session session, DomainVO domainVO, String domId) throws StestException;

    /**
     * A StestException from the handler forces rollback so the domain row is not flushed. Flush or
     * close failures are logged and rethrown.
     */
    public ALMStatusVO addDomain(TenantVO tenantVO, DomainVO domainVO, String domId) throws StestException {
        // The session stays null until getSession succeeds, so a missing tenant schema skips
        // cleanup and is rethrown as a StestException after rollback is marked.
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleAddDomain(session, domainVO, domId);
        } catch (StestException ste) {
            ctx.setRollbackOnly();
            throw ste;
        } catch (Throwable t) {
            throw new EJBException("SetupServiceBean.addDomain ", new Exception(t.toString(), t));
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
     * <p>Returns the server list such as App Server,
     * DataBase SErver and File Server
     * @return Map
     */
    protected abstract Map handleFetchServerList(Session session) throws StestException;

    /**
     * The handler's declared StestException is hidden from callers and arrives wrapped in
     * EJBException, because this method declares no checked exceptions.
     */
    public Map fetchServerList(TenantVO tenantVO) {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleFetchServerList(session);
        } catch (Throwable t) {
            throw new EJBException("SetupServiceBean.fetchDatabaseServerList ", new Exception(t.toString(), t));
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
     * <p>Returns Master data for domain add screen</p>
     *
     * @return Map
     * @throws StestException
     */
    protected abstract Map handleFetchMasterDataForDomain(Session session) throws StestException;
    
    /**
     * Same hidden-StestException behaviour as fetchServerList; the returned map is whatever the
     * handler builds.
     */
    public Map fetchMasterDataForDomain(TenantVO tenantVO) {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleFetchMasterDataForDomain(session);
        } catch (Throwable t) {
            throw new EJBException("SetupServiceBean.fetchMasterDataForDomain ", new Exception(t.toString(), t));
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
     * <p>Associate the SubVersionServer to Domain</p>
     */
    protected abstract ALMStatusVO handleTagSubVersionServerToDomain(Session session, DomainVO domainVO, CodeServerVO codeServerVO, CodeAdapterVO CodeAdapterVO) throws StestException;

    /**
     * The last parameter's name repeats its type name, CodeAdapterVO; inside this method that name
     * refers to the parameter.
     */
    public ALMStatusVO tagSubVersionServerToDomain(TenantVO tenantVO, DomainVO domainVO, CodeServerVO codeServerVO, CodeAdapterVO CodeAdapterVO) throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleTagSubVersionServerToDomain(session, domainVO, codeServerVO, CodeAdapterVO);
        } catch (StestException ste) {
            ctx.setRollbackOnly();
            throw ste;
        } catch (Throwable t) {
            // Unlike the other wrappers, this one also marks rollback for any non-StestException
            // failure, so neither failure path flushes the partially tagged domain.
            ctx.setRollbackOnly();
            throw new EJBException("SetupServiceBean.tagSubVersionServerToDomain ", new Exception(t.toString(), t));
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
     * <p>Start Scheduler.</p>
     *
     * @param domainTenantVO
     * @param projectId
     * @param startTimeAsDate
     * @param time
     * @param appVersion
     * @param createdBy
     * @param actionType
     * @return
     */
	protected abstract String handleStartProjectBackupSchedulerOnAppServers(Session session, TenantVO domainTenantVO, String projectId, Date startTimeAsDate,
			String[] time, String appVersion, Long createdBy, String actionType);
	
    /**
     * <p>Start Scheduler On App Servers</p>
     */
	public String startProjectBackupSchedulerOnAppServers(TenantVO globalTenantVO, TenantVO domainTenantVO, String projectId, Date startTimeAsDate,
			String[] time, String appVersion, Long createdBy, String actionType) {
        // The session is opened on the global tenant, while domainTenantVO is only handed to the
        // handler. For example, a global schema G with a domain schema D runs the handler's
        // queries against G, with D's details available as data.
        Session session = null;
        try {
            session = getSession(globalTenantVO);
            return handleStartProjectBackupSchedulerOnAppServers(session, domainTenantVO, projectId, startTimeAsDate, time, appVersion, createdBy, actionType);

        } catch (Throwable t) {
            // Any failure, including a missing global schema, is wrapped in EJBException without
            // marking rollback.
            throw new EJBException("SetupServiceBean.startProjectBackupSchedulerOnAppServers ", new Exception(t.toString(), t));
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
     * Receives a session bound to the caller's tenant and the path passed in; what it returns is
     * decided by the subclass.
     */
    protected abstract String handleGetAttachmentPath( Session session, String path );
   
   /**
    * Returns Attachment Path
    * 
    * @param tenantVO
    * @param path
    * @return
    */
   public String getAttachmentPath( TenantVO tenantVO, String path ){
       // A missing tenant or schema is wrapped in EJBException here, because this method declares
       // no checked exceptions.
       Session session = null;
       try {
           session = getSession( tenantVO );
           return handleGetAttachmentPath(session, path );
       }
       catch ( Throwable t ) {
           throw new EJBException("SetupServiceBean.getAttachmentPath ", new Exception(
                   t.toString(), t ));
       }
       finally {
           if ( session != null ) {
               try {
                   try {
               	 if (!ctx.getRollbackOnly()) 
               	{
               		session.flush();
               	}
                   } finally {
                       session.close();
                   }
               }
               catch ( HibernateException he ) {
               	LOGGER.printStackTrace(he);
               	throw he;
               }
           }
       }
   }

    /**
     * No per-instance setup is needed: the session factory is fetched lazily on first use, and ctx
     * arrives through setSessionContext.
     */
    public void ejbCreate() throws CreateException {

    }

    public void ejbPostCreate() throws CreateException {

    }

    /**
     * @see javax.ejb.SessionBean#ejbRemove()
     */
    public void ejbRemove() {
    }

    /**
     * @see javax.ejb.SessionBean#ejbPassivate()
     */
    public void ejbPassivate() {
    }

    /**
     * @see javax.ejb.SessionBean#ejbActivate()
     */
    public void ejbActivate() {
    }

    /**
     * Null until the container calls setSessionContext. A business call that opens a session or
     * hits a StestException before then fails with NullPointerException when it touches ctx.
     */
    protected SessionContext ctx = null;

    /**
     * @see javax.ejb.SessionBean#setSessionContext(SessionContext)
     */
    public void setSessionContext(SessionContext ctx) {
        // Keeps the context for the rollback checks in every wrapper's finally block and for the
        // setRollbackOnly calls in the catch paths.
        this.ctx = ctx;
    }
    
    /**
     * Hibernate related implementation.
     */
    private static SessionFactory sessionFactory = null;

    /**
     * Caches HibernateUtils.getSessionFactory() in a static field shared by all instances of this
     * bean. While that call returns null, each call retries it.
     */
    private SessionFactory getSessionFactory() throws NamingException {
        if (sessionFactory == null) {
            sessionFactory = HibernateUtils.getSessionFactory();
        }

        return sessionFactory;
    }

    /**
     * Requires both a non-null tenantVO and a non-null schema. For example, a tenant whose schema
     * is S yields a new session bound to tenant identifier S, while a null tenantVO or a null
     * schema throws StestException with TENANT_SCHEMA_NOT_SET.
     */
    private Session getSession(TenantVO tenantVO) throws HibernateException, NamingException, StestException {
        if (tenantVO != null && tenantVO.getSchema() != null) {
            // Opens a new session for each call through Hibernate's multi-tenancy options;
            // sessions are never reused between business methods, and each caller's finally block
            // closes its own.
            return getSessionFactory().withOptions().tenantIdentifier(tenantVO.getSchema()).openSession();
        } else {
            throw new StestException(ALMApplicationProperties.TENANT_SCHEMA_NOT_SET);
        }
    }
    
    /**
     * Returns all the Adapters configured by user 
     */
  protected abstract List handleGetLoadAdapterList(Session session, TenantVO tenantVO) throws Exception;
  
  /**
   * The handler receives both the session and the tenant. The debug lines bracket session opening,
   * so a log showing only the "before" line points to a getSession failure.
   */
  public List getLoadAdapterList(TenantVO tenantVO) throws Exception {
  Session session = null;
	    try {
		LOGGER.debug("in setup_service_bean before");
		session = this.getSession(tenantVO);
		LOGGER.debug("in setup_service_bean after");
		return this.handleGetLoadAdapterList(session, tenantVO);
		
	    } catch ( Throwable t ) {
	            // Although Exception is declared, every failure, including a missing schema, is
	            // wrapped in LoggableEJBException before it reaches the caller.
	            throw new LoggableEJBException("SetupServiceBean.getAdapterList ", new Exception( t.toString(), t ) );
	    } finally {
	        if ( session != null ) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                }
                catch ( HibernateException he ) {
                    throw he;
                }
            }
	    }
   }
  
/**
 * Returns all the schedulers configured by user 
 * 
 */
protected abstract List handleGetAdapterSchedulerList(Session session, TenantVO tenantVO) throws Exception;

/**
 * Mirrors getLoadAdapterList: the same debug bracketing around getSession, and the tenant is
 * passed on to the handler.
 */
public List getAdapterSchedulerList(TenantVO tenantVO) throws Exception {
Session session = null;
    try {
	LOGGER.debug("in setup_service_bean before");
	session = this.getSession(tenantVO);
	LOGGER.debug("in setup_service_bean after");
	return this.handleGetAdapterSchedulerList(session , tenantVO);
	
    } catch ( Throwable t ) {
            // No rollback is marked here; the finally block still flushes unless the context is
            // already rollback-only.
            throw new LoggableEJBException("SetupServiceBean.getSchedulerList ", new Exception( t.toString(), t ) );
    } finally {
        if ( session != null ) {
            try {
                try {
                    if (!ctx.getRollbackOnly()) {
                        session.flush();
                    }
                } finally {
                    session.close();
                }
            }
            catch ( HibernateException he ) {
                // A flush or close failure is rethrown without logging, unlike the
                // EJBException-based wrappers above.
                throw he;
            }
        }
    }
}
   
}
