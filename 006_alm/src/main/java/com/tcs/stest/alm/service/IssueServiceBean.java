/*
 * Abstract EJB session bean in which every issue operation uses the same wrapper. It opens a
 * Hibernate session bound to the caller's tenant schema and passes it to an abstract handle method
 * that a subclass implements. Afterwards it flushes the session unless the transaction is marked
 * rollback-only, and it always closes the session. The only shared state is the container-supplied
 * SessionContext and a static SessionFactory. setSessionContext must run before any business
 * method, because the error paths and every finally block read ctx.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.issue.IssueCommonVO;
import com.tcs.stest.alm.vo.issue.IssueMappingVO;
import com.tcs.stest.alm.vo.issue.IssuesListVO;
import com.tcs.stest.alm.vo.issue.IssuesMasterDataVO;
import com.tcs.stest.alm.vo.issue.IssuesQueryVO;
import com.tcs.stest.base.HibernateUtils;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;

import javax.ejb.EJBException;
import javax.ejb.SessionContext;

import org.hibernate.HibernateException;
import org.hibernate.Session;

public abstract class IssueServiceBean implements javax.ejb.SessionBean {

    /**
     * Shared by all instances; used for debug traces and for the stack traces of flush or close
     * failures.
     */
    private static final StestLogger logger = StestLogger.getLogger(IssueServiceBean.class.getName());

    /**
     * Subclass hook that does the search with the already-open session; fetchIssues still owns
     * that session and flushes and closes it after this returns.
     */
    protected abstract IssuesListVO handleFetchIssues(Session sess, IssueCommonVO issuesvo, TenantVO tenantVO, IssuesQueryVO query);

    /**
     * Fetches the issues based on search query and conditions use handleFetchIssues for further
     * details
     * 
     * @param tenantVO
     * @param issuesvo
     * @param query
     * @return IssuesListVO
     */
    public IssuesListVO fetchIssues(TenantVO tenantVO, IssueCommonVO issuesvo, IssuesQueryVO query) {
        // Stays null until getSession succeeds, so the finally block can tell whether there is a
        // session to flush and close.
        Session sess = null;
        try {
            // Throws StestException when tenantVO or its schema is null; fetchIssues has no
            // separate catch for it, so the caller gets it wrapped in an EJBException.
            sess = getSession(tenantVO);
            return handleFetchIssues(sess, issuesvo, tenantVO, query);
        }

        catch (Throwable th) {
            // Any failure, checked or not, leaves as an EJBException whose cause is a new
            // Exception that carries the original's toString text and has the original as its
            // cause. Nothing here marks the transaction rollback-only.
            throw new EJBException("IssueServiceBean.fetchIssues ", new Exception(th.toString(), th));
        }

        finally {
            if (sess != null) {
                try {
                    try {
                        // The flush is what writes the handler's pending changes within this call,
                        // and it is skipped when the transaction is rollback-only. After a
                        // non-StestException failure this class sets no flag, so the flush still
                        // runs unless something else already set it.
                        if (!this.ctx.getRollbackOnly()) {
                            sess.flush();
                        }
                    }
                    finally {
                        // Kept in its own finally so the session is closed even when flush throws.
                        sess.close();
                    }
                }
                catch (HibernateException he) {
                    // A HibernateException from flush or close is logged and rethrown. Because it
                    // is thrown from a finally block, it replaces the returned value or any
                    // EJBException already on its way out.
                    logger.printStackTrace(he);
                    throw he;
                }
            }
        }
    }

    /**
     * Links the issue as described by the given mapping
     * 
     * @param tenantVO
     * @param issueVO
     */

    protected abstract void handleLinkIssue(Session sess, IssueMappingVO issueVO) throws StestException;

    /**
     * Same wrapper as fetchIssues, with no return value; a StestException from handleLinkIssue is
     * wrapped like any other failure rather than rethrown as is.
     */
    public void linkIssue(TenantVO tenantVO, IssueMappingVO issueVO) {

        Session sess = null;
        try {
            sess = getSession(tenantVO);
            handleLinkIssue(sess, issueVO);
        }

        catch (Throwable th) {
            throw new EJBException("IssueServiceBean.linkIssue ", new Exception(th.toString(), th));
        }

        finally {
            if (sess != null) {
                try {
                    try {
                        if (!this.ctx.getRollbackOnly()) {
                            sess.flush();
                        }
                    }
                    finally {
                        sess.close();
                    }
                }
                catch (HibernateException he) {
                    logger.printStackTrace(he);
                    throw he;
                }
            }
        }

    }

    /**
     * Raises the issue for the test run use handleRaiseIssue for further details
     * 
     * @param issuesVO
     * @return StatusVO
     */
    protected abstract StatusVO handleRaiseIssue(Session sess, IssueCommonVO issuesVO, TenantVO tenantVO) throws StestException;

    /**
     * Unlike fetchIssues, a StestException from getSession or the handler marks the transaction
     * rollback-only and is rethrown unchanged, which also makes the finally block skip the flush.
     * Example: with a null schema, getSession throws before sess is assigned, ctx is marked
     * rollback-only, and the finally block finds sess null and does nothing.
     */
    public StatusVO raiseIssue(IssueCommonVO issuesVO, TenantVO tenantVO) throws StestException {
        Session sess = null;
        try {
            sess = getSession(tenantVO);
            return handleRaiseIssue(sess, issuesVO, tenantVO);
        }
        catch (StestException se) {
            ctx.setRollbackOnly();
            throw se;
        }
        catch (Throwable th) {
            // resolveOrUpdateIssue uses the same message text, so only the wrapped cause tells the
            // two apart.
            throw new EJBException("IssueServiceBean.raiseorResolveIssue  ", new Exception(th.toString(), th));
        }
        finally {
            if (sess != null) {
                try {
                    try {
                        if (!this.ctx.getRollbackOnly()) {
                            sess.flush();
                        }
                    }
                    finally {
                        sess.close();
                    }
                }
                catch (HibernateException he) {
                    logger.printStackTrace(he);
                    throw he;
                }
            }
        }
    }

    /**
     * Resolves the issue for the test run use handleResolveOrUpdateIssue for further details
     * 
     * @param issuesVO
     * @return StatusVO
     */
    protected abstract StatusVO handleResolveOrUpdateIssue(Session sess, IssueCommonVO issuesVO, TenantVO tenantVO)
            throws StestException;

    /**
     * Follows the raiseIssue pattern step for step, delegating to handleResolveOrUpdateIssue.
     */
    public StatusVO resolveOrUpdateIssue(IssueCommonVO issuesVO, TenantVO tenantVO) throws StestException {
        Session sess = null;
        try {
            sess = getSession(tenantVO);
            return handleResolveOrUpdateIssue(sess, issuesVO, tenantVO);
        }
        catch (StestException se) {
            ctx.setRollbackOnly();
            throw se;
        }
        catch (Throwable th) {
            throw new EJBException("IssueServiceBean.raiseorResolveIssue  ", new Exception(th.toString(), th));
        }
        finally {
            if (sess != null) {
                try {
                    try {
                        if (!this.ctx.getRollbackOnly()) {
                            sess.flush();
                        }
                    }
                    finally {
                        sess.close();
                    }
                }
                catch (HibernateException he) {
                    logger.printStackTrace(he);
                    throw he;
                }
            }
        }
    }

    /**
     * Loads the all the required values for raising the issue
     * 
     * @param issuesVO
     * @return IssuesMasterDataVO
     */
    protected abstract IssuesMasterDataVO handleLoadMasterData(Session sess, IssueCommonVO issuesVO, IssuesQueryVO issueQuery,
            TenantVO tenantVO) throws StestException;

    /**
     * Uses the raiseIssue error handling; note that the handler receives the query before the
     * tenant, unlike this method's parameter order.
     */
    public IssuesMasterDataVO loadMasterData(IssueCommonVO issuesVO, TenantVO tenantVO, IssuesQueryVO issueQuery)
            throws StestException {
        Session sess = null;
        try {

            // These debug lines bracket session creation, so the log shows whether a failure came
            // from opening the session or from the handler.
            logger.debug(">before in bean call");
            sess = getSession(tenantVO);
            logger.debug(">before in bean yiuuuuuuuuuuuucall");
            return handleLoadMasterData(sess, issuesVO, issueQuery, tenantVO);

        }
        catch (StestException se) {
            ctx.setRollbackOnly();
            throw se;
        }
        catch (Throwable th) {
            throw new EJBException("IssueServiceBean.loadMasterData  ", new Exception(th.toString(), th));
        }
        finally {
            if (sess != null) {
                try {
                    try {
                        if (!this.ctx.getRollbackOnly()) {
                            sess.flush();
                        }
                    }
                    finally {
                        sess.close();
                    }
                }
                catch (HibernateException he) {
                    logger.printStackTrace(he);
                    throw he;
                }
            }
        }
    }

    /**
     * Fetches basic details of an issue and the corresponding master data use
     * handleGetBasicDetailsOfIssueAndMasterData for further details
     * 
     * @param id
     * @return IssueCommonVO
     */
    protected abstract IssueCommonVO handleGetBasicDetailsOfIssueAndMasterData(Session sess, Long id, IssuesQueryVO query,
            TenantVO tenantVO, String entityType) throws StestException;

    /**
     * Declares StestException, but the catch-all wraps every failure, including a StestException
     * from getSession or the handler, so none leaves this method unwrapped.
     */
    public IssueCommonVO getBasicDetailsOfIssueAndMasterData(Long id, IssuesQueryVO query, TenantVO tenantVO, String entityType)
            throws StestException {
        Session sess = null;
        try {
            sess = getSession(tenantVO);
            return handleGetBasicDetailsOfIssueAndMasterData(sess, id, query, tenantVO, entityType);

        }

        catch (Throwable th) {
            throw new EJBException("IssueServiceBean.getBasicDetailsOfIssueAndMasterData ", new Exception(th.toString(), th));
        }

        finally {
            if (sess != null) {
                try {
                    try {
                        if (!this.ctx.getRollbackOnly()) {
                            sess.flush();
                        }
                    }
                    finally {
                        sess.close();
                    }
                }
                catch (HibernateException he) {
                    logger.printStackTrace(he);
                    throw he;
                }
            }
        }
    }

    /**
     * Empty lifecycle callbacks: no session outlives a business call, so there is nothing to set
     * up here.
     */
    public void ejbCreate() throws javax.ejb.CreateException {
    }

    public void ejbPostCreate() throws javax.ejb.CreateException {
    }

    /**
     * Set by the container through setSessionContext. It is used to mark rollback on
     * StestException and is read in every finally block once a session is open, so a call made
     * before it is set would fail on ctx.
     */
    protected SessionContext ctx = null;

    /**
     * Shared by all instances of this class; filled lazily by getSessionFactory.
     */
    private static org.hibernate.SessionFactory sessionFactory = null;

    public void setSessionContext(SessionContext ctx) {
        this.ctx = ctx;
    }

    /**
     * Asks HibernateUtils for the factory only while the static field is null, and reuses the
     * cached factory afterwards.
     */
    private org.hibernate.SessionFactory getSessionFactory() throws javax.naming.NamingException {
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
    private org.hibernate.Session getSession(TenantVO tenantVO) throws org.hibernate.HibernateException,
            javax.naming.NamingException, StestException {
        logger.debug(">before in----------- bean call");

        // Checks only for null; any non-null schema value is passed through as the Hibernate
        // tenant identifier for the new session.
        if (tenantVO != null && tenantVO.getSchema() != null) {
            // Opens a fresh session on every call; the calling method owns it and must flush and
            // close it.
            return getSessionFactory().withOptions().tenantIdentifier(tenantVO.getSchema()).openSession();

        }
        // Thrown for a null tenantVO or a null schema; whether callers see it as is or wrapped
        // depends on whether they catch StestException separately.
        throw new StestException(ALMApplicationProperties.TENANT_SCHEMA_NOT_SET);

    }

    /**
     * No cleanup on remove, activation or passivation, because every session is closed before its
     * business call returns.
     */
    public void ejbRemove() {
    }

    public void ejbActivate() {
    }

    public void ejbPassivate() {
    }
}
