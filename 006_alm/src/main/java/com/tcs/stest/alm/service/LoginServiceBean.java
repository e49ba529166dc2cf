/*
 * Abstract EJB session bean for dashboard, project workspace, remembered-user and LDAP
 * authentication operations, all built on one wrapper. Each operation opens a Hibernate session
 * for the tenant's schema and passes it to an abstract method that a subclass implements. A
 * finally block then flushes the session unless the transaction is rollback-only, and always
 * closes it. Methods differ only in error handling: some mark rollback-only and rethrow
 * StestException unchanged, while others wrap every failure in EJBException or
 * LoggableEJBException. Shared state is limited to the container's SessionContext, which must be
 * set before any business call, and a static SessionFactory.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.LdapVO;
import com.tcs.stest.base.HibernateUtils;
import com.tcs.stest.base.util.LoggableEJBException;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.DirectLinkVO;
import com.tcs.stest.base.vo.LoginVO;
import com.tcs.stest.base.vo.TenantVO;

import java.util.Collection;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.NamingException;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

public abstract class LoginServiceBean implements SessionBean {

    /**
     * Used only to print the stack traces of flush or close failures.
     */
    private static final StestLogger LOGGER = StestLogger.getLogger(LoginServiceBean.class.getName());

    /**
     * Fetches dashboard home page details for the user
     * 
     * @return LoginVO
     * @param sess
     * @param tenantVO
     * @param loginVO
     */
    protected abstract LoginVO handleGetDashboardHomePageDetails(Session sess, TenantVO tenantVO, LoginVO loginVO)
            throws StestException;

    /**
     * A StestException from getSession or the handler marks the transaction rollback-only and is
     * rethrown as is; that flag also makes the finally block skip the flush. Any other throwable
     * is wrapped in an EJBException, and nothing here sets the flag for it.
     */
    public LoginVO getDashboardHomePageDetails(TenantVO tenantVO, LoginVO loginVO) throws StestException {
        // Stays null if getSession throws, and the finally block then skips both flush and close.
        Session sess = null;
        try {
            sess = getSession(tenantVO);
            return handleGetDashboardHomePageDetails(sess, tenantVO, loginVO);
        }
        catch (StestException e) {
            ctx.setRollbackOnly();
            throw e;
        }
        catch (Throwable th) {
            throw new EJBException("LoginServiceBean.getDashboardHomePageDetails ", new Exception(th.toString(), th));
        }
        finally {
            // The inner finally closes the session even when flush throws. A HibernateException
            // from either is logged and rethrown, replacing the return value or any exception
            // already in flight.
            if (sess != null) {
                try {
                    try {
                        if (!this.ctx.getRollbackOnly()) {
                            sess.flush();
                        }
                    } finally {
                        sess.close();
                    }
                }
                catch (HibernateException he) {
                    LOGGER.printStackTrace(he);
                    throw he;
                }
            }
        }
    }

    /**
     * isProjectArchived- To Check whether the project is archived or not
     * 
     * @param modelId
     * @return
     */
    protected abstract boolean isProjectArchived(Session sess, Long modelId);

    /**
     * The call inside resolves to the abstract isProjectArchived(Session, Long) overload because
     * its first argument is a Session, so it is not a recursive call. With no StestException
     * catch, a missing tenant schema surfaces as a LoggableEJBException.
     */
    public boolean isProjectArchived(TenantVO tenantVO, Long modelId) {
        Session sess = null;

        try {
            sess = getSession(tenantVO);
            return isProjectArchived(sess, modelId);
        }

        catch (Throwable th) {
            // The message names isLdapAuthenticationEnabled rather than this method, so log lines
            // from here carry that label.
            throw new LoggableEJBException("LoginServiceBean.isLdapAuthenticationEnabled ", new Exception(th.toString(), th));
        }

        finally {
            if (sess != null) {
                try {
                    try {
                        if (!this.ctx.getRollbackOnly()) {
                            sess.flush();
                        }
                    } finally {
                        sess.close();
                    }

                }
                catch (HibernateException he) {
                    // A flush or close failure is rethrown. It replaces both the boolean result
                    // and any exception already thrown from the try block.
                    throw he;
                }
            }
        }

    }

    /**
     * Checks Whether a user is a Dashboard user for a Project or not
     * 
     * @param loginVO
     * @return
     */
    protected abstract boolean handleIsDashboardUser(Session sess, LoginVO loginVO);

    /**
     * Same pattern as isProjectArchived: every failure, including a missing tenant schema, becomes
     * a LoggableEJBException, and flush or close failures are rethrown without being logged.
     */
    public boolean isDashboardUser(TenantVO tenantVO, LoginVO loginVO) {
        Session sess = null;

        try {
            sess = getSession(tenantVO);
            return handleIsDashboardUser(sess, loginVO);
        }

        catch (Throwable th) {
            throw new LoggableEJBException("LoginServiceBean.isDashboardUser ", new Exception(th.toString(), th));
        }

        finally {
            if (sess != null) {
                try {
                    try {
                        if (!this.ctx.getRollbackOnly()) {
                            sess.flush();
                        }
                    } finally {
                        sess.close();
                    }

                }
                catch (HibernateException he) {
                    throw he;
                }
            }
        }

    }

    /**
     * 
     * @param sess
     * @param newprojectId
     * @param oldprojectId
     * @param userId
     *            save last visited project work space id
     */
    protected abstract void handleSaveActivityForProjectWorkSpace(Session sess, Long newprojectId, Long oldprojectId, String userId);

    /**
     * Void wrapper whose handler declares no checked exceptions; anything it throws is wrapped in
     * an EJBException. The flush in the finally block is what writes the recorded workspace change
     * within this call, unless the transaction is rollback-only.
     */
    public void saveActivityForProjectWorkSpace(TenantVO tenantVO, Long newprojectId, Long oldprojectId, String userId) {

        Session sess = null;
        try {
            sess = getSession(tenantVO);
            handleSaveActivityForProjectWorkSpace(sess, newprojectId, oldprojectId, userId);

        }

        catch (Throwable th) {
            throw new EJBException("LoginServiceBean.saveActivityForProjectWorkSpace ", new Exception(th.toString(), th));
        }

        finally {
            if (sess != null) {
                try {
                    try {
                        if (!this.ctx.getRollbackOnly()) {
                            sess.flush();
                        }
                    } finally {
                        sess.close();
                    }
                }
                catch (HibernateException he) {
                    LOGGER.printStackTrace(he);
                    throw he;
                }
            }
        }
    }

    /**
     * Populate user val
     * 
     * @param sess
     * @param userId
     * @return
     * @throws StestException
     */
    protected abstract Collection handlePopulateValues(Session sess, String userId) throws StestException;

    /**
     * Uses the getDashboardHomePageDetails handling: a StestException marks rollback-only and
     * passes through unchanged, and anything else is wrapped.
     */
    public Collection populateValues(TenantVO tenantVO, String userId) throws StestException {
        Session sess = null;
        try {

            sess = getSession(tenantVO);
            return handlePopulateValues(sess, userId);

        }
        catch (StestException e) {
            ctx.setRollbackOnly();
            throw e;
        }
        catch (Throwable th) {
            throw new EJBException("LoginServiceBean.populateValues ", new Exception(th.toString(), th));
        }
        finally {
            if (sess != null) {
                try {
                    try {
                        if (!this.ctx.getRollbackOnly()) {
                            sess.flush();
                        }
                    } finally {
                        sess.close();
                    }
                }
                catch (HibernateException he) {
                    LOGGER.printStackTrace(he);
                    throw he;
                }
            }
        }
    }

    /**
     * Hook for deleteRememberedUser; the caller flushes and closes the session it receives.
     */
    protected abstract ALMStatusVO handleDeleteRememberedUser(Session session, String cookieUuid) throws StestException;

    /**
     * removes the user cred cookie
     * 
     * @param tenantVO
     * @param cookieUuid
     * @return
     * @throws StestException
     */
    public ALMStatusVO deleteRememberedUser(TenantVO tenantVO, String cookieUuid) throws StestException {
        // Same rollback-and-rethrow handling for StestException as the other status-returning
        // methods.
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleDeleteRememberedUser(session, cookieUuid);
        }
        catch (StestException e) {
            ctx.setRollbackOnly();
            throw e;
        }
        catch (Throwable th) {
            throw new EJBException("LoginServiceBean.deleteRememberedUser ", new Exception(th.toString(), th));
        }
        finally {
            if (session != null) {
                try {
                    try {
                        if (!this.ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                }
                catch (HibernateException he) {
                    LOGGER.printStackTrace(he);
                    throw he;
                }
            }
        }
    }

    /**
     * delete the user rememer me detais
     * 
     * @param session
     * @param sysUserDetailsPk
     * @return
     * @throws StestException
     */
    protected abstract ALMStatusVO handleDeleteRememberedUserById(Session session, Long sysUserDetailsPk) throws StestException;

    /**
     * Same as deleteRememberedUser, except that the handler receives the primary key instead of
     * the cookie value.
     */
    public ALMStatusVO deleteRememberedUserById(TenantVO tenantVO, Long sysUserDetailsPk) throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleDeleteRememberedUserById(session, sysUserDetailsPk);
        }
        catch (StestException e) {
            ctx.setRollbackOnly();
            throw e;
        }
        catch (Throwable th) {
            // Reuses the deleteRememberedUser message text, so only the wrapped cause tells the
            // two apart.
            throw new EJBException("LoginServiceBean.deleteRememberedUser ", new Exception(th.toString(), th));
        }
        finally {
            if (session != null) {
                try {
                    try {
                        if (!this.ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                }
                catch (HibernateException he) {
                    LOGGER.printStackTrace(he);
                    throw he;
                }
            }
        }
    }

    /**
     * save Authentication details
     * 
     * @param sess
     * @param ldapVO
     * @return
     */
    protected abstract LdapVO handleSaveOrUpdateAuthenticationDetails(Session sess, LdapVO ldapVO) throws StestException;

    /**
     * StestException is not caught separately here, so it is wrapped in an EJBException, and this
     * method does not mark the transaction rollback-only for it.
     */
    public LdapVO saveOrUpdateAuthenticationDetails(TenantVO tenantVo, LdapVO ldapVO) throws StestException {
        Session sess = null;
        try {

            sess = getSession(tenantVo);
            LdapVO savedVO = handleSaveOrUpdateAuthenticationDetails(sess, ldapVO);
            // Flushing inside the try means a write failure is caught below and wrapped in an
            // EJBException that names this method, instead of escaping unwrapped from the finally
            // block. savedVO is returned only after this flush succeeds.
            sess.flush();
            return savedVO;
        }

        catch (Throwable th) {
            throw new EJBException("LoginServiceBean.saveOrUpdateAuthenticationDetails ", new Exception(th.toString(), th));
        }

        finally {
            if (sess != null) {
                try {
                    try {
                        if (!this.ctx.getRollbackOnly()) {
                            sess.flush();

                        }
                    } finally {
                        sess.close();
                    }
                }
                catch (HibernateException he) {
                    LOGGER.printStackTrace(he);
                    throw he;
                }
            }

        }
    }

    /**
     * getAutenticationDetails
     * 
     * @param sess
     * @param ldapUser
     * @return
     */
    protected abstract LdapVO handleGetAuthenticationDetails(Session sess, Long ldapUser) throws StestException;

    /**
     * No separate StestException catch: any failure, including a null tenant schema, reaches the
     * caller as an EJBException, and nothing here marks rollback-only.
     */
    public LdapVO getAuthenticationDetails(TenantVO tenantVo, Long ldapUser) throws StestException {
        Session sess = null;
        try {
            sess = getSession(tenantVo);
            return handleGetAuthenticationDetails(sess, ldapUser);
        }

        catch (Throwable th) {
            throw new EJBException("LoginServiceBean.getAuthenticationDetails ", new Exception(th.toString(), th));
        }

        finally {
            if (sess != null) {
                try {
                    try {
                        if (!this.ctx.getRollbackOnly()) {
                            sess.flush();

                        }
                    } finally {
                        sess.close();
                    }
                }
                catch (HibernateException he) {
                    LOGGER.printStackTrace(he);
                    throw he;
                }
            }

        }
    }

    /**
     * Authenticate user in LDAP
     * 
     * @param sess
     * @param password
     * @param uid
     * @return
     * @throws StestException
     */

    protected abstract String handleCheckLDAP(Session sess, String password, String uid) throws StestException;

    /**
     * password and uid go unchanged to handleCheckLDAP. As in getAuthenticationDetails, every
     * failure is wrapped in an EJBException and the finally block still flushes unless something
     * else set rollback-only.
     */
    public String checkLDAP(TenantVO tenantVo, String password, String uid) throws StestException {
        Session sess = null;

        try {

            sess = getSession(tenantVo);
            return handleCheckLDAP(sess, password, uid);

        }

        catch (Throwable th) {
            throw new EJBException("LoginServiceBean.checkLDAP ", new Exception(th.toString(), th));
        }

        finally {
            if (sess != null) {
                try {
                    try {
                        if (!this.ctx.getRollbackOnly()) {
                            sess.flush();
                        }
                    } finally {
                        sess.close();
                    }
                }
                catch (HibernateException he) {
                    LOGGER.printStackTrace(he);
                    throw he;
                }
            }
        }
    }

    /**
     * Get Default project id
     * 
     * @param sess
     * @param userId
     * @return
     * @throws StestException
     */
    protected abstract Long handleGetDefaultProjectIdOfUser(Session sess, String userId) throws StestException;

    /**
     * A StestException marks rollback-only and is rethrown unchanged; other failures are wrapped
     * in an EJBException.
     */
    public Long getDefaultProjectIdOfUser(TenantVO tenantVO, String userId) throws StestException {
        Session sess = null;
        try {

            sess = getSession(tenantVO);
            return handleGetDefaultProjectIdOfUser(sess, userId);

        }
        catch (StestException e) {
            ctx.setRollbackOnly();
            throw e;
        }
        catch (Throwable th) {
            throw new EJBException("LoginServiceBean.getDefaultProjectIdOfUser ", new Exception(th.toString(), th));
        }
        finally {
            if (sess != null) {
                try {
                    try {
                        if (!this.ctx.getRollbackOnly()) {
                            sess.flush();
                        }
                    } finally {
                        sess.close();
                    }
                }
                catch (HibernateException he) {
                    LOGGER.printStackTrace(he);
                    throw he;
                }
            }
        }
    }

    /**
     * Gets the project Name, module name and module PK for the requirement/discussion
     * 
     * @param sess
     * @param id
     * @param userId
     * @param isFromDiscussion
     * @param projectId
     * @return
     * @throws StestException
     */
    protected abstract DirectLinkVO handleGetProjectAndModuleName(Session sess, String id, String userId,
            Boolean isFromDiscussion, String projectId) throws StestException;

    /**
     * All five request values go unchanged to the handler; error handling matches
     * getDefaultProjectIdOfUser.
     */
    public DirectLinkVO getProjectAndModuleName(TenantVO tenantVO, String id, String userId,
            Boolean isFromDiscussion, String projectId) throws StestException {
        Session sess = null;
        try {
            sess = getSession(tenantVO);
            return handleGetProjectAndModuleName(sess, id, userId, isFromDiscussion, projectId);

        }
        catch (StestException e) {
            ctx.setRollbackOnly();
            throw e;
        }
        catch (Throwable th) {
            throw new EJBException("LoginServiceBean.getProjectAndModuleName ", new Exception(th.toString(), th));
        }
        finally {
            if (sess != null) {
                try {
                    try {
                        if (!this.ctx.getRollbackOnly()) {
                            sess.flush();
                        }
                    } finally {
                        sess.close();
                    }
                }
                catch (HibernateException he) {
                    LOGGER.printStackTrace(he);
                    throw he;
                }
            }
        }
    }

    /**
     * Empty lifecycle callbacks; each session is opened and closed within a single business call.
     */
    public void ejbCreate() throws javax.ejb.CreateException {
    }

    public void ejbPostCreate() throws javax.ejb.CreateException {
    }

    /**
     * Supplied by the container through setSessionContext. It marks rollback on StestException and
     * is read in each finally block once a session is open, so a business call made before it is
     * set would fail on ctx.
     */
    protected SessionContext ctx = null;

    /**
     * Shared by all instances of this class; filled lazily by getSessionFactory.
     */
    private static SessionFactory sessionFactory;

    public void setSessionContext(SessionContext ctx) {
        this.ctx = ctx;
    }

    /**
     * Fetches the factory from HibernateUtils only while the static field is null, then returns
     * the cached one.
     */
    private SessionFactory getSessionFactory() throws NamingException {
        if (sessionFactory == null) {
            sessionFactory = HibernateUtils.getSessionFactory();
        }
        return sessionFactory;
    }

    /**
     * Opens a session bound to the tenant's schema.
     * 
     * @return the opened session
     * @throws org.hibernate.HibernateException
     * @throws javax.naming.NamingException
     */
    private Session getSession(TenantVO tenantVO) throws org.hibernate.HibernateException, NamingException, StestException {
        // Checks only for null; any non-null schema value becomes the Hibernate tenant identifier
        // of the new session.
        if (tenantVO != null && tenantVO.getSchema() != null) {
            // Opens a fresh session on every call; the calling method owns it and must flush and
            // close it.
            return getSessionFactory().withOptions().tenantIdentifier(tenantVO.getSchema()).openSession();

        }

        // Thrown for a null tenantVO or a null schema; methods with a StestException catch pass it
        // through, and the others wrap it.
        throw new StestException(ALMApplicationProperties.TENANT_SCHEMA_NOT_SET);

    }

    /**
     * Nothing to release here, because no session is kept between business calls.
     */
    public void ejbRemove() {
    }

    public void ejbActivate() {
    }

    public void ejbPassivate() {
    }
}
