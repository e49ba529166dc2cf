/*
 * Exposes backlog, acceptance-test, dependency, story-board and test-case-mapping operations as
 * EJB session bean methods, each of which opens a Hibernate session for the caller's tenant schema
 * and hands it to a matching abstract handle method that a subclass supplies. Every public wrapper
 * follows one pattern: getSession first, then the handler, then a finally block that flushes only
 * if the session context is not marked rollback-only and always closes the session. Checked
 * StestException failures usually mark the transaction rollback-only and are rethrown unchanged,
 * while any other Throwable is wrapped in EJBException or LoggableEJBException. Two pieces of
 * state are shared: the SessionContext the container injects through setSessionContext, which
 * every wrapper reads and must therefore be set before any business call, and a static
 * SessionFactory that is fetched once and reused by all instances.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.BulkUploadStatusVO;
import com.tcs.stest.alm.vo.ExportParamsVO;
import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.alm.vo.ReorderVO;
import com.tcs.stest.alm.vo.backlog.AcceptanceTestListVO;
import com.tcs.stest.alm.vo.backlog.AcceptanceTestMasterDataVO;
import com.tcs.stest.alm.vo.backlog.AcceptanceTestQueryVO;
import com.tcs.stest.alm.vo.backlog.AcceptanceTestVO;
import com.tcs.stest.alm.vo.backlog.AccpTcaseMappingListVO;
import com.tcs.stest.alm.vo.backlog.BacklogListVO;
import com.tcs.stest.alm.vo.backlog.BacklogQueryVO;
import com.tcs.stest.alm.vo.backlog.BacklogScheduleDetailsVO;
import com.tcs.stest.alm.vo.backlog.BacklogSinglePageViewVO;
import com.tcs.stest.alm.vo.backlog.BacklogSplitVO;
import com.tcs.stest.alm.vo.backlog.BacklogVO;
import com.tcs.stest.alm.vo.backlog.BlogMasterDataVO;
import com.tcs.stest.alm.vo.backlog.BlogTcaseMappingListVO;
import com.tcs.stest.alm.vo.backlog.BlogToBlogLinkVO;
import com.tcs.stest.alm.vo.backlog.DependencyListVO;
import com.tcs.stest.alm.vo.backlog.DependencyMasterDataVO;
import com.tcs.stest.alm.vo.backlog.DependencyQueryVO;
import com.tcs.stest.alm.vo.backlog.DependencyToLinkedBacklogVO;
import com.tcs.stest.alm.vo.backlog.DependencyVO;
import com.tcs.stest.alm.vo.backlog.StoryBoardStageListVO;
import com.tcs.stest.alm.vo.backlog.StoryBoardStageQueryVO;
import com.tcs.stest.alm.vo.backlog.StoryBoardStageVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCopyParamsVO;
import com.tcs.stest.base.HibernateUtils;
import com.tcs.stest.base.util.LoggableEJBException;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;

import java.util.Collection;
import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.naming.NamingException;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

public abstract class BacklogServiceBean implements SessionBean {

    /**
     * Static logger shared by all instances. Most wrappers use it only to print the stack trace of
     * a HibernateException raised by flush or close, while bulkUpdate also logs handler failures
     * and its own rollback and flush steps.
     */
    private static final StestLogger LOGGER = StestLogger.getLogger(BacklogServiceBean.class.getName());

    /**
     * The subclass runs the backlog query on the session it is given. It declares no checked
     * exception, so the wrapper below needs only a catch-all branch.
     */
    protected abstract BacklogListVO handleFetchBacklogs(Session session, TenantVO tenantVO, BacklogQueryVO queryVO);

    /**
     * A read wrapper with no StestException branch. If tenantVO is null, getSession throws
     * StestException before session is assigned, so the finally block skips flush and close. The
     * catch-all then turns that into a LoggableEJBException whose cause carries the original. On
     * success the rollback flag is unset, so the session is flushed before it is closed, and any
     * entity changes the handler made are written.
     */
    public BacklogListVO fetchBacklogs(TenantVO tenantVO, BacklogQueryVO queryVO) {
        Session session = null;
        try {
            // Opening the session inside the try means a missing tenant or a naming failure is
            // handled by the same catch blocks as a handler failure.
            session = getSession(tenantVO);
            return handleFetchBacklogs(session, tenantVO, queryVO);
        } catch (Throwable th) {
            // Catching Throwable also captures Errors and any HibernateException thrown inside the
            // handler. The original is kept as the cause of a new Exception whose message is its
            // toString, so the wrapped exception always has a cause chain back to the real
            // failure.
            throw new LoggableEJBException("BacklogServiceBean.fetchBacklogs ", new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    try {
                        // Flushing is skipped once the transaction is marked rollback-only, so SQL
                        // that would be undone anyway is never sent. close sits in the inner
                        // finally so it runs even when flush throws, which means the session is
                        // closed on every path that opened it.
                        if (!ctx.getRollbackOnly()) session.flush();
                    } finally {
                        session.close();
                    }
                } catch (HibernateException he) {
                    // This throw runs inside finally. Under Java rules, a HibernateException from
                    // flush or close replaces the value being returned, or any exception already
                    // leaving the try or catch blocks.
                    throw he;
                }
            }
        }
    }

    /**
     * The handler reorders backlogs using only the ReorderVO. Tenant scoping comes entirely from
     * the session the wrapper opened.
     */
    protected abstract com.tcs.stest.alm.vo.ALMStatusVO handleReorderBacklogs(Session session, ReorderVO reorderVO) throws StestException;

    /**
     * When the handler throws StestException, the transaction is marked rollback-only and the
     * exception is rethrown as-is, so the caller still sees the checked type. A checked
     * application exception does not make the EJB container roll back on its own, which is why the
     * mark is needed here.
     */
    public com.tcs.stest.alm.vo.ALMStatusVO reorderBacklogs(TenantVO tenantVO, ReorderVO reorderVO) throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleReorderBacklogs(session, reorderVO);
        } catch (StestException e) {
            // The finally block reads this same flag, so marking it before the rethrow is what
            // stops the partial changes from being flushed. The session is still closed.
            ctx.setRollbackOnly();
            throw e;
        } catch (Throwable th) {
            // A runtime failure from the handler does not set the rollback mark here, so the
            // finally block still flushes before the wrapped exception leaves. What becomes of
            // those statements is left to the container's handling of the thrown exception.
            throw new LoggableEJBException("BacklogServiceBean.reorderBacklogs ", new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) session.flush();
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
     * Unlike the reorder handler, this one also receives the tenant, so it can apply
     * tenant-specific values while saving the schedule details.
     */
    protected abstract com.tcs.stest.alm.vo.ALMStatusVO handleSaveScheduleDetails(Session session, TenantVO tenantVO, BacklogScheduleDetailsVO scheduleDetailsVO) throws StestException;

    /**
     * Unexpected failures are wrapped in a plain EJBException rather than LoggableEJBException.
     * For example, a NullPointerException from the handler reaches the catch-all and leaves as
     * EJBException with the prefix "BacklogServiceBean.saveScheduleDetails ". The rollback mark is
     * not set, so the finally block first attempts a flush.
     */
    public com.tcs.stest.alm.vo.ALMStatusVO saveScheduleDetails(TenantVO tenantVO, BacklogScheduleDetailsVO scheduleDetailsVO) throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleSaveScheduleDetails(session, tenantVO, scheduleDetailsVO);
        } catch (StestException e) {
            ctx.setRollbackOnly();
            throw e;
        } catch (Throwable th) {
            // The EJB container treats EJBException as a system exception. For a container-managed
            // transaction, that leads the container to roll back whatever the finally block
            // flushed.
            throw new EJBException("BacklogServiceBean.saveScheduleDetails ", new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) session.flush();
                    } finally {
                        session.close();
                    }
                } catch (HibernateException he) {
                    // This variant logs flush or close failures and then rethrows them, so a
                    // write that never reached the database is not reported as success.
                    LOGGER.printStackTrace(he);
                    throw he;
                }
            }
        }
    }

    /**
     * The handler stores a backlog-to-backlog link described by a single VO. It receives no tenant
     * object, only the tenant-scoped session.
     */
    protected abstract com.tcs.stest.alm.vo.ALMStatusVO handleSaveBacklogLinkage(Session session, BlogToBlogLinkVO blogToBlogLinkVO) throws StestException;

    /**
     * Follows the same rollback-on-StestException pattern as reorderBacklogs. Flush or close
     * failures are rethrown without being logged.
     */
    public com.tcs.stest.alm.vo.ALMStatusVO saveBacklogLinkage(TenantVO tenantVO, BlogToBlogLinkVO blogToBlogLinkVO) throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleSaveBacklogLinkage(session, blogToBlogLinkVO);
        } catch (StestException e) {
            ctx.setRollbackOnly();
            throw e;
        } catch (Throwable th) {
            throw new LoggableEJBException("BacklogServiceBean.saveBacklogLinkage ", new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) session.flush();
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
     * The linked backlog ids arrive as one comma-style string, and isDefectStory arrives as a
     * String flag. Both pass through to the handler untouched, so any parsing and validation of
     * them happens there.
     */
    protected abstract com.tcs.stest.alm.vo.ALMStatusVO handleDeleteBacklogLinkage(Session session, Long fromBacklogId, String linkBlogIdCSV, String isDefectStory, String userId, String comments)
            throws StestException;

    /**
     * No argument is checked here. A null fromBacklogId or an empty linkBlogIdCSV reaches the
     * handler exactly as given, and only a missing tenant is rejected before that, by getSession.
     */
    public com.tcs.stest.alm.vo.ALMStatusVO deleteBacklogLinkage(TenantVO tenantVO, Long fromBacklogId, String linkBlogIdCSV, String isDefectStory, String userId, String comments) throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleDeleteBacklogLinkage(session, fromBacklogId, linkBlogIdCSV, isDefectStory, userId, comments);
        } catch (StestException e) {
            ctx.setRollbackOnly();
            throw e;
        } catch (Throwable th) {
            throw new LoggableEJBException("BacklogServiceBean.deleteBacklogLinkage ", new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) session.flush();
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
     * Returns a raw List whose element type is fixed only by the implementing subclass.
     */
    protected abstract List handleFetchBacklogLinkage(Session session, TenantVO tenantVO, Long fromBacklogId, Long projectId, Long userId, String isDefectStory);

    /**
     * Has no StestException branch. A tenantVO without a schema therefore reaches the caller as
     * LoggableEJBException rather than as the checked StestException that getSession threw.
     */
    public List fetchBacklogLinkage(TenantVO tenantVO, Long fromBacklogId, Long projectId, Long userId, String isDefectStory) {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleFetchBacklogLinkage(session, tenantVO, fromBacklogId, projectId, userId, isDefectStory);
        } catch (Throwable th) {
            throw new LoggableEJBException("BacklogServiceBean.fetchBacklogLinkage ", new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) session.flush();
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
     * The timestamp folder name is passed through unchanged. This class does nothing with it
     * itself.
     */
    protected abstract BlogMasterDataVO handleGetBlogMasterData(Session session, BacklogQueryVO masterQueryVO, TenantVO tenantVO, String timeStampFolderName) throws StestException;

    /**
     * Although this is a lookup, it still marks the transaction rollback-only when the handler
     * throws StestException. Any writes the handler made before failing are then not flushed.
     */
    public BlogMasterDataVO getBlogMasterData(BacklogQueryVO masterQueryVO, TenantVO tenantVO,
            String timeStampFolderName) throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleGetBlogMasterData(session, masterQueryVO, tenantVO, timeStampFolderName);
        } catch (StestException se) {
            ctx.setRollbackOnly();
            throw se;
        } catch (Throwable th) {
            throw new EJBException("BacklogServiceBean.getBlogMasterData ", new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) session.flush();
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
     * The handler receives both the tenant and the new backlog's VO. The status it returns is
     * passed back to the caller unchanged.
     */
    protected abstract com.tcs.stest.alm.vo.ALMStatusVO handleAddBacklog(Session session, TenantVO tenantVO, BacklogVO backlogVO) throws StestException;

    /**
     * On StestException, rollback is marked and the exception is rethrown. On success, the flush
     * in finally is what pushes the new backlog's inserts to the database before close, because
     * Hibernate does not flush on close by itself.
     */
    public com.tcs.stest.alm.vo.ALMStatusVO addBacklog(TenantVO tenantVO, BacklogVO backlogVO) throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleAddBacklog(session, tenantVO, backlogVO);
        } catch (StestException se) {
            ctx.setRollbackOnly();
            throw se;
        } catch (Throwable th) {
            throw new LoggableEJBException("BacklogServiceBean.addBacklog ", new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    try {
                        // If this flush fails, for example on a constraint violation, the
                        // HibernateException is logged in the catch below and then replaces the
                        // status that the handler returned.
                        if (!ctx.getRollbackOnly()) session.flush();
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
     * Same contract as handleAddBacklog, applied to an existing backlog.
     */
    protected abstract com.tcs.stest.alm.vo.ALMStatusVO handleUpdateBacklog(Session session, TenantVO tenantVO, BacklogVO backlogVO) throws StestException;

    /**
     * Changes the handler makes to loaded entities are written only by the flush in finally, and
     * only when neither this method nor the handler has marked the transaction rollback-only.
     */
    public com.tcs.stest.alm.vo.ALMStatusVO updateBacklog(TenantVO tenantVO, BacklogVO backlogVO) throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleUpdateBacklog(session, tenantVO, backlogVO);
        } catch (StestException se) {
            ctx.setRollbackOnly();
            throw se;
        } catch (Throwable th) {
            throw new LoggableEJBException("BacklogServiceBean.updateBacklog ", new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) session.flush();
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
     * Primary keys arrive as strings. Converting them, and deciding what to do with a null or
     * empty array, is the handler's job.
     */
    protected abstract com.tcs.stest.alm.vo.ALMStatusVO handleDeleteBacklog(Session session, TenantVO tenantVO, String[] backlogPkArray, String userId) throws StestException;

    /**
     * With an empty backlogPkArray, this wrapper still opens, flushes and closes a session.
     * Whatever the handler returns for that case is what the caller receives.
     */
    public com.tcs.stest.alm.vo.ALMStatusVO deleteBacklog(TenantVO tenantVO, String[] backlogPkArray, String userId) throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleDeleteBacklog(session, tenantVO, backlogPkArray, userId);
        } catch (StestException se) {
            ctx.setRollbackOnly();
            throw se;
        } catch (Throwable th) {
            throw new EJBException("BacklogServiceBean.deleteBacklog ", new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) session.flush();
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
     * Takes the generic MasterDataQueryVO rather than a backlog-specific query object, and
     * declares no checked exception.
     */
    protected abstract BacklogSinglePageViewVO handleLoadSinglePageViewOfBacklog(Session session, MasterDataQueryVO masterQueryVO, TenantVO tenantVO);

    /**
     * Having no StestException branch, every failure here, including a missing tenant, leaves as
     * EJBException. Because that branch never sets the rollback mark, the finally block still
     * flushes.
     */
    public BacklogSinglePageViewVO loadSinglePageViewOfBacklog(MasterDataQueryVO masterQueryVO, TenantVO tenantVO) {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleLoadSinglePageViewOfBacklog(session, masterQueryVO, tenantVO);
        } catch (Throwable th) {
            throw new EJBException("BacklogServiceBean.loadSinglePageViewOfBacklog ", new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) session.flush();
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
     * The handler loads one backlog by its primary key, together with the master data the query VO
     * asks for.
     */
    protected abstract BacklogVO handleGetBasicDetailsOfBacklogAndMasterData(Session session, Long backlogPK, BacklogQueryVO queryVO, TenantVO tenantVO) throws StestException;

    /**
     * Marks rollback and rethrows on StestException, so a validation failure inside the handler
     * skips the flush even though this is mainly a read.
     */
    public BacklogVO getBasicDetailsOfBacklogAndMasterData(Long backlogPK, BacklogQueryVO queryVO, TenantVO tenantVO)
            throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleGetBasicDetailsOfBacklogAndMasterData(session, backlogPK, queryVO, tenantVO);
        } catch (StestException se) {
            ctx.setRollbackOnly();
            throw se;
        } catch (Throwable th) {
            throw new EJBException("BacklogServiceBean.getBasicDetailsOfBacklogAndMasterData ", new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) session.flush();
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
     * The handler receives the backlog to plan together with its tenant.
     */
    protected abstract com.tcs.stest.alm.vo.ALMStatusVO handlePlanBacklog(Session session, TenantVO tenantVO, BacklogVO backlogVO) throws StestException;

    /**
     * Follows the rollback-on-StestException pattern. Unexpected failures are wrapped in
     * EJBException without setting the rollback mark.
     */
    public com.tcs.stest.alm.vo.ALMStatusVO planBacklog(TenantVO tenantVO, BacklogVO backlogVO) throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handlePlanBacklog(session, tenantVO, backlogVO);
        } catch (StestException se) {
            ctx.setRollbackOnly();
            throw se;
        } catch (Throwable th) {
            throw new EJBException("BacklogServiceBean.planBacklog ", new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) session.flush();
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
     * The acceptance-test VO comes before the tenant in this signature, the reverse of several
     * backlog handlers. The wrapper below keeps that order.
     */
    protected abstract com.tcs.stest.alm.vo.ALMStatusVO handleCreateAcceptanceTest(Session session, AcceptanceTestVO acceptanceTestVO, TenantVO tenantVO) throws StestException;

    /**
     * The session is still opened from the tenantVO argument, so a null tenant fails in getSession
     * before the handler ever sees the acceptance test.
     */
    public com.tcs.stest.alm.vo.ALMStatusVO createAcceptanceTest(AcceptanceTestVO acceptanceTestVO, TenantVO tenantVO)
            throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleCreateAcceptanceTest(session, acceptanceTestVO, tenantVO);
        } catch (StestException se) {
            ctx.setRollbackOnly();
            throw se;
        } catch (Throwable th) {
            throw new EJBException("BacklogServiceBean.createAcceptanceTest ", new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) session.flush();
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
     * Same argument order as the create handler.
     */
    protected abstract com.tcs.stest.alm.vo.ALMStatusVO handleDeleteAcceptanceTest(Session session, AcceptanceTestVO acceptanceTestVO, TenantVO tenantVO) throws StestException;

    /**
     * The deletion becomes durable only through the flush in finally, which runs only if no
     * StestException was raised.
     */
    public com.tcs.stest.alm.vo.ALMStatusVO deleteAcceptanceTest(AcceptanceTestVO acceptanceTestVO, TenantVO tenantVO)
            throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleDeleteAcceptanceTest(session, acceptanceTestVO, tenantVO);
        } catch (StestException se) {
            ctx.setRollbackOnly();
            throw se;
        } catch (Throwable th) {
            throw new EJBException("BacklogServiceBean.deleteAcceptanceTest ", new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) session.flush();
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
     * Returns a list VO built by the handler from the acceptance-test query.
     */
    protected abstract AcceptanceTestListVO handleFetchAcceptanceTests(Session session, TenantVO tenantVO, AcceptanceTestQueryVO acceptanceTestQueryVO) throws StestException;

    /**
     * Marks rollback on StestException even though this is a fetch. A read that throws therefore
     * discards any pending changes on the same session.
     */
    public AcceptanceTestListVO fetchAcceptanceTests(TenantVO tenantVO, AcceptanceTestQueryVO acceptanceTestQueryVO)
            throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleFetchAcceptanceTests(session, tenantVO, acceptanceTestQueryVO);
        } catch (StestException se) {
            ctx.setRollbackOnly();
            throw se;
        } catch (Throwable th) {
            throw new EJBException("BacklogServiceBean.fetchAcceptanceTests ", new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) session.flush();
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
     * The handler supplies the master data used with acceptance tests, selected by the query VO.
     */
    protected abstract AcceptanceTestMasterDataVO handleGetAcceptanceTestMasterData(Session session, TenantVO tenantVO, AcceptanceTestQueryVO acceptanceTestQueryVO) throws StestException;

    /**
     * Same rollback-on-StestException and log-then-rethrow finally pattern as the other
     * acceptance-test wrappers.
     */
    public AcceptanceTestMasterDataVO getAcceptanceTestMasterData(TenantVO tenantVO,
            AcceptanceTestQueryVO acceptanceTestQueryVO) throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleGetAcceptanceTestMasterData(session, tenantVO, acceptanceTestQueryVO);
        } catch (StestException se) {
            ctx.setRollbackOnly();
            throw se;
        } catch (Throwable th) {
            throw new EJBException("BacklogServiceBean.getAcceptanceTestMasterData ", new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) session.flush();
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
     * Returns the base StatusVO rather than the ALM-specific status type used by most other
     * handlers. It receives both an update template VO and a query VO.
     */
    protected abstract StatusVO handleBulkUpdate(Session session, TenantVO tenantVO, BacklogVO backlogVO, BacklogQueryVO backlogQueryVO) throws StestException;

    /**
     * The only wrapper that marks rollback in both catch branches. A runtime failure partway
     * through a bulk update therefore also skips the flush, and none of the partial changes are
     * written by this bean.
     */
    public StatusVO bulkUpdate(TenantVO tenantVO, BacklogVO backlogVO, BacklogQueryVO backlogQueryVO)
            throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleBulkUpdate(session, tenantVO, backlogVO, backlogQueryVO);
        } catch (StestException se) {
            // The StestException is logged before rollback is marked and before it is rethrown
            // unchanged.
            LOGGER.printStackTrace(se);
            ctx.setRollbackOnly();
            LOGGER.debug("trx rolled back");
            throw se;
        } catch (Throwable th) {
            // Any other failure is logged, the transaction is marked rollback-only, and then the
            // failure is wrapped. Because the mark comes before the finally block runs, flush is
            // skipped there.
            LOGGER.printStackTrace(th);
            LOGGER.debug("Throwable in service Bean???????");
            ctx.setRollbackOnly();
            throw new EJBException("BacklogServiceBean.bulkUpdate ", new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    try {
                        // Braces are used here so the debug line is written only on the path that
                        // actually flushes.
                        if (!ctx.getRollbackOnly()) {
                            LOGGER.debug("trying to flushh>>>>>>>>");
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
     * The handler loads one acceptance test by its primary key, together with its master data.
     */
    protected abstract AcceptanceTestVO handleGetAcceptanceTestDetailsAndMasterData(Session session, Long acceptanceTestPK, AcceptanceTestQueryVO acceptanceTestQueryVO, TenantVO tenantVO) throws StestException;

    /**
     * Marks rollback on StestException and wraps anything else in EJBException. The finally block
     * logs a flush or close failure before rethrowing it.
     */
    public AcceptanceTestVO getAcceptanceTestDetailsAndMasterData(Long acceptanceTestPK,
            AcceptanceTestQueryVO acceptanceTestQueryVO, TenantVO tenantVO) throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleGetAcceptanceTestDetailsAndMasterData(session, acceptanceTestPK, acceptanceTestQueryVO,
                    tenantVO);
        } catch (StestException se) {
            ctx.setRollbackOnly();
            throw se;
        } catch (Throwable th) {
            throw new EJBException("BacklogServiceBean.getAcceptanceTestDetailsAndMasterData ",
                    new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) session.flush();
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
     * Same argument order as the create and delete acceptance-test handlers.
     */
    protected abstract com.tcs.stest.alm.vo.ALMStatusVO handleUpdateAcceptanceTest(Session session, AcceptanceTestVO acceptanceTestVO, TenantVO tenantVO) throws StestException;

    /**
     * Updated fields reach the database through the flush in finally, which is skipped once a
     * StestException has marked rollback.
     */
    public com.tcs.stest.alm.vo.ALMStatusVO updateAcceptanceTest(AcceptanceTestVO acceptanceTestVO, TenantVO tenantVO)
            throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleUpdateAcceptanceTest(session, acceptanceTestVO, tenantVO);
        } catch (StestException se) {
            ctx.setRollbackOnly();
            throw se;
        } catch (Throwable th) {
            throw new EJBException("BacklogServiceBean.updateAcceptanceTest ", new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) session.flush();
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
     * Declares no checked exception, unlike handlePlanBacklog.
     */
    protected abstract com.tcs.stest.alm.vo.ALMStatusVO handleUnplanBacklog(Session session, BacklogVO backlogVO, TenantVO tenantVO);

    /**
     * Has no StestException branch. A failure inside the handler is wrapped in EJBException
     * without a rollback mark, so the finally block still flushes whatever the handler changed
     * before it failed.
     */
    public com.tcs.stest.alm.vo.ALMStatusVO unplanBacklog(BacklogVO backlogVO, TenantVO tenantVO) {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleUnplanBacklog(session, backlogVO, tenantVO);
        } catch (Throwable th) {
            throw new EJBException("BacklogServiceBean.unplanBacklog ", new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) session.flush();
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
     * Declares the broad Exception, so the handler may throw any checked type.
     */
    protected abstract Collection handleGetUsersForAcceptanceTestReassign(Session session,
            AcceptanceTestQueryVO acceptanceTestQueryVO) throws Exception;

    /**
     * Although this method declares throws Exception, the catch-all wraps every exception from the
     * try block, checked or not, in EJBException. Only a HibernateException from the finally block
     * leaves unwrapped.
     */
    public Collection getUsersForAcceptanceTestReassign(TenantVO tenantVO, AcceptanceTestQueryVO acceptanceTestQueryVO)
            throws Exception {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleGetUsersForAcceptanceTestReassign(session, acceptanceTestQueryVO);
        } catch (Throwable th) {
            throw new EJBException("BacklogServiceBean.getUsersForAcceptanceTestReassign ",
                    new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) session.flush();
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
     * The handler receives only the acceptance-test VO, with no tenant object, and may throw any
     * Exception.
     */
    protected abstract com.tcs.stest.alm.vo.ALMStatusVO handleReassignAcceptanceTest(Session session, AcceptanceTestVO acceptanceTestVO) throws Exception;

    /**
     * A StestException marks rollback and is rethrown as-is. Any other checked exception from the
     * handler, for example one thrown while looking up the new assignee, is wrapped in
     * EJBException without the rollback mark.
     */
    public com.tcs.stest.alm.vo.ALMStatusVO reassignAcceptanceTest(TenantVO tenantVO, AcceptanceTestVO acceptanceTestVO)
            throws Exception {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleReassignAcceptanceTest(session, acceptanceTestVO);
        } catch (StestException se) {
            ctx.setRollbackOnly();
            throw se;
        } catch (Throwable th) {
            throw new EJBException("BacklogServiceBean.reassignAcceptanceTest ", new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) session.flush();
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
     * The task and acceptance-test details arrive inside a BacklogQueryVO rather than in a
     * dedicated VO.
     */
    protected abstract com.tcs.stest.alm.vo.ALMStatusVO handleSaveTaskAndAcceptanceTestDetails(Session session, BacklogQueryVO backlogQueryVO, TenantVO tenantVO) throws StestException;

    /**
     * Follows the rollback-on-StestException pattern. The finally block logs and rethrows flush or
     * close failures.
     */
    public com.tcs.stest.alm.vo.ALMStatusVO saveTaskAndAcceptanceTestDetails(BacklogQueryVO backlogQueryVO,
            TenantVO tenantVO) throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleSaveTaskAndAcceptanceTestDetails(session, backlogQueryVO, tenantVO);
        } catch (StestException se) {
            ctx.setRollbackOnly();
            throw se;
        } catch (Throwable th) {
            throw new EJBException("BacklogServiceBean.saveTaskAndAcceptanceTestDetails ",
                    new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) session.flush();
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
     * The handler receives the backlog being claimed together with its tenant.
     */
    protected abstract com.tcs.stest.alm.vo.ALMStatusVO handleClaimBacklog(Session session, BacklogVO backlogVO, TenantVO tenantVO) throws StestException;

    /**
     * If the handler rejects the claim with StestException, rollback is marked and the exception
     * is rethrown. If the claim succeeds, the flush in finally records it.
     */
    public com.tcs.stest.alm.vo.ALMStatusVO claimBacklog(BacklogVO backlogVO, TenantVO tenantVO) throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleClaimBacklog(session, backlogVO, tenantVO);
        } catch (StestException se) {
            ctx.setRollbackOnly();
            throw se;
        } catch (Throwable th) {
            throw new EJBException("BacklogServiceBean.claimBacklog ", new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) session.flush();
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
     * Declares no checked exception.
     */
    protected abstract AcceptanceTestListVO handleGetAcceptanceTestInbox(Session session, AcceptanceTestQueryVO acceptanceTestQueryVO, TenantVO tenantVO);

    /**
     * Has no StestException branch, so a missing tenant schema reaches the caller as EJBException.
     */
    public AcceptanceTestListVO getAcceptanceTestInbox(AcceptanceTestQueryVO acceptanceTestQueryVO, TenantVO tenantVO) {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleGetAcceptanceTestInbox(session, acceptanceTestQueryVO, tenantVO);
        } catch (Throwable th) {
            throw new EJBException("BacklogServiceBean.getAcceptanceTestInbox ", new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) session.flush();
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
     * Returns the test-case mappings of a backlog, selected by the query VO.
     */
    protected abstract BlogTcaseMappingListVO handleGetTcaseMappingsForBacklog(Session session, TenantVO tenantVO, BacklogQueryVO blogQryVO);

    /**
     * A read wrapper with only the catch-all branch. The flush in finally still runs on success.
     */
    public BlogTcaseMappingListVO getTcaseMappingsForBacklog(TenantVO tenantVO, BacklogQueryVO blogQryVO) {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleGetTcaseMappingsForBacklog(session, tenantVO, blogQryVO);
        } catch (Throwable th) {
            throw new EJBException("BacklogServiceBean.getTcaseMappingsForBacklog ", new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) session.flush();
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
     * The handler stores mappings described by a TestCaseCopyParamsVO.
     */
    protected abstract com.tcs.stest.alm.vo.ALMStatusVO handleSaveTcaseMappingsForBacklog(Session session, TenantVO tenantVO, TestCaseCopyParamsVO paramsVO) throws StestException;

    /**
     * When the handler throws StestException, rollback is marked, so none of the mapping rows it
     * created are flushed.
     */
    public com.tcs.stest.alm.vo.ALMStatusVO saveTcaseMappingsForBacklog(TenantVO tenantVO, TestCaseCopyParamsVO paramsVO)
            throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleSaveTcaseMappingsForBacklog(session, tenantVO, paramsVO);
        } catch (StestException se) {
            ctx.setRollbackOnly();
            throw se;
        } catch (Throwable th) {
            throw new EJBException("BacklogServiceBean.saveTcaseMappingsForBacklog ", new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) session.flush();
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
     * Test case ids arrive as a single CSV string, and the handler declares no checked exception.
     */
    protected abstract com.tcs.stest.alm.vo.ALMStatusVO handleUnlinkTcaseMappingForBacklog(Session session, TenantVO tenantVO, Long fromBacklogId, String testCaseIdCSV, String userId, String comments);

    /**
     * The abstract handler behind splitBacklog below. It takes the source backlog and the split
     * description.
     */
    protected abstract com.tcs.stest.alm.vo.ALMStatusVO handleSplitBacklog(Session session, TenantVO tenantVO, BacklogVO backlogVO, BacklogSplitVO splitVO) throws StestException;

    /**
     * Has no StestException branch. A missing tenant becomes EJBException, and a handler failure
     * leaves the rollback flag unset, so the finally block still flushes.
     */
    public com.tcs.stest.alm.vo.ALMStatusVO unlinkTcaseMappingForBacklog(TenantVO tenantVO, Long fromBacklogId, String testCaseIdCSV, String userId, String comments) {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleUnlinkTcaseMappingForBacklog(session, tenantVO, fromBacklogId, testCaseIdCSV, userId, comments);
        } catch (Throwable th) {
            throw new EJBException("BacklogServiceBean.unlinkTcaseMappingForBacklog ", new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) session.flush();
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
     * Delegates to handleSplitBacklog. When the split fails with StestException, rollback is
     * marked so that no half-split backlog is flushed.
     */
    public com.tcs.stest.alm.vo.ALMStatusVO splitBacklog(TenantVO tenantVO, BacklogVO backlogVO, BacklogSplitVO splitVO)
            throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleSplitBacklog(session, tenantVO, backlogVO, splitVO);
        } catch (StestException se) {
            ctx.setRollbackOnly();
            throw se;
        } catch (Throwable th) {
            throw new EJBException("BacklogServiceBean.splitBacklog ", new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) session.flush();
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
     * The handler receives the upload parameters and builds the status object that reports the
     * upload's result.
     */
    protected abstract BulkUploadStatusVO handleBulkUpload(Session session, TenantVO tenantVO,
            BulkUploadParamsVO params) throws StestException;

    /**
     * Differs from every other wrapper: it never flushes and never marks rollback. Any pending
     * changes therefore reach the database only if handleBulkUpload flushes them itself before
     * returning.
     */
    public BulkUploadStatusVO
            bulkUpload(TenantVO tenantVO, BulkUploadParamsVO params) throws StestException {
        Session session = null;
        try {
            try {
                // The session is opened inside the inner try, so a missing tenant surfaces through
                // the StestException rethrow below.
                session = getSession(tenantVO);
                BulkUploadStatusVO vo = handleBulkUpload(session, tenantVO, params);
                return vo;
            } catch (StestException e) {
                // Rethrown without setRollbackOnly, unlike the other wrappers. Whether earlier
                // work is kept is left to the handler and the container.
                throw e;
            } catch (Throwable th) {
                // Any other throwable is wrapped in LoggableEJBException, which carries its own
                // message prefix.
                throw new LoggableEJBException("BacklogBulkUploadServiceBean.bulkUpload ", new Exception(th.toString(), th));
            }
        } finally {
            if (session != null) {
                try {
                    // The isOpen check means a session the handler has already closed is not
                    // closed a second time.
                    if (session.isOpen())
                        session.close();
                } catch (HibernateException he) {
                    throw he;
                }
            }
        }
    }

    /**
     * The handler receives the export parameters and reports its outcome through the returned
     * status.
     */
    protected abstract com.tcs.stest.alm.vo.ALMStatusVO handleExportBacklogs(Session session, TenantVO tenantVO, ExportParamsVO params) throws StestException;

    /**
     * Follows the same rollback-on-StestException pattern as the other wrappers. A successful
     * export still ends with a flush before close.
     */
    public com.tcs.stest.alm.vo.ALMStatusVO exportBacklogs(TenantVO tenantVO, ExportParamsVO params)
            throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleExportBacklogs(session, tenantVO, params);
        } catch (StestException se) {
            ctx.setRollbackOnly();
            throw se;
        } catch (Throwable th) {
            throw new EJBException("BacklogServiceBean.exportBacklogs ", new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) session.flush();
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
     * The handler saves a single story-board stage described by its VO.
     */
    protected abstract com.tcs.stest.alm.vo.ALMStatusVO handleSaveStoryBoardStage(Session session, TenantVO tenantVO, StoryBoardStageVO storyBoardStageVO) throws StestException;

    /**
     * A StestException from the handler marks rollback, so the stage is not flushed. Any other
     * failure is wrapped in EJBException.
     */
    public com.tcs.stest.alm.vo.ALMStatusVO saveStoryBoardStage(TenantVO tenantVO, StoryBoardStageVO storyBoardStageVO) throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleSaveStoryBoardStage(session, tenantVO, storyBoardStageVO);
        } catch (StestException se) {
            ctx.setRollbackOnly();
            throw se;
        } catch (Throwable th) {
            throw new EJBException("BacklogServiceBean.saveStoryBoardStage ", new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) session.flush();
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
     * Returns a raw Collection and declares no checked exception.
     */
    protected abstract Collection handleGetBacklogDependencies(Session session, TenantVO tenantVO, BlogToBlogLinkVO blogToBlogLinkVO);

    /**
     * A missing tenant or a handler failure reaches the caller as EJBException, because only the
     * catch-all branch exists here.
     */
    public Collection getBacklogDependencies(TenantVO tenantVO, BlogToBlogLinkVO blogToBlogLinkVO) {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleGetBacklogDependencies(session, tenantVO, blogToBlogLinkVO);
        } catch (Throwable th) {
            throw new EJBException("BacklogServiceBean.getBacklogDependencies ", new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) session.flush();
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
     * The handler returns the stages selected by the story-board query VO.
     */
    protected abstract StoryBoardStageListVO handleFetchStoryBoardStages(Session session, TenantVO tenantVO, StoryBoardStageQueryVO storyBoardStageQueryVO) throws StestException;

    /**
     * Marks rollback on StestException even though this is a fetch, and wraps anything else in
     * EJBException.
     */
    public StoryBoardStageListVO fetchStoryBoardStages(TenantVO tenantVO, StoryBoardStageQueryVO storyBoardStageQueryVO)
            throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleFetchStoryBoardStages(session, tenantVO, storyBoardStageQueryVO);
        } catch (StestException se) {
            ctx.setRollbackOnly();
            throw se;
        } catch (Throwable th) {
            throw new EJBException("BacklogServiceBean.fetchStoryBoardStages ", new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) session.flush();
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
     * The handler receives the backlog being submitted together with its tenant.
     */
    protected abstract com.tcs.stest.alm.vo.ALMStatusVO handleSubmitBacklog(Session session, BacklogVO backlogVO, TenantVO tenantVO) throws StestException;

    /**
     * A submission rejected with StestException marks rollback and is rethrown. A successful one
     * is flushed before the session closes.
     */
    public com.tcs.stest.alm.vo.ALMStatusVO submitBacklog(BacklogVO backlogVO, TenantVO tenantVO) throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleSubmitBacklog(session, backlogVO, tenantVO);
        } catch (StestException se) {
            ctx.setRollbackOnly();
            throw se;
        } catch (Throwable th) {
            throw new EJBException("BacklogServiceBean.submitBacklog ", new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) session.flush();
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
     * Returns a raw List holding the backlog tree as the handler builds it.
     */
    protected abstract List handleGetBacklogsTree(Session session, BacklogQueryVO backlogQueryVO, TenantVO tenantVO) throws StestException;

    /**
     * Follows the rollback-on-StestException pattern. The finally block logs flush or close
     * failures before rethrowing them.
     */
    public List getBacklogsTree(BacklogQueryVO backlogQueryVO, TenantVO tenantVO) throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleGetBacklogsTree(session, backlogQueryVO, tenantVO);
        } catch (StestException se) {
            ctx.setRollbackOnly();
            throw se;
        } catch (Throwable th) {
            throw new EJBException("BacklogServiceBean.getBacklogsTree ", new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) session.flush();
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
     * Declares no checked exception.
     */
    protected abstract AccpTcaseMappingListVO handleGetTcaseMappingForAccTest(Session session, TenantVO tenantVO, AcceptanceTestQueryVO acceptanceTestQueryVO);

    /**
     * Only the catch-all branch exists, so a missing tenant schema surfaces as EJBException.
     */
    public AccpTcaseMappingListVO getTcaseMappingForAccTest(TenantVO tenantVO,
            AcceptanceTestQueryVO acceptanceTestQueryVO) {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleGetTcaseMappingForAccTest(session, tenantVO, acceptanceTestQueryVO);
        } catch (Throwable th) {
            throw new EJBException("BacklogServiceBean.getTcaseMappingForAccTest ", new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) session.flush();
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
     * Declares StestException, which the wrapper below rethrows after marking rollback.
     */
    protected abstract com.tcs.stest.alm.vo.ALMStatusVO handleSaveTcaseMappingForAccTest(Session session, TenantVO tenantVO, TestCaseCopyParamsVO paramsVO) throws StestException;

    /**
     * Writes from the handler are flushed only when no StestException occurred, and the session is
     * closed on every path.
     */
    public com.tcs.stest.alm.vo.ALMStatusVO saveTcaseMappingForAccTest(TenantVO tenantVO, TestCaseCopyParamsVO paramsVO)
            throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleSaveTcaseMappingForAccTest(session, tenantVO, paramsVO);
        } catch (StestException se) {
            ctx.setRollbackOnly();
            throw se;
        } catch (Throwable th) {
            throw new EJBException("BacklogServiceBean.saveTcaseMappingForAccTest ", new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) session.flush();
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
     * The handler takes both the owning backlog id and the acceptance-test key, plus the test case
     * ids as one CSV string.
     */
    protected abstract com.tcs.stest.alm.vo.ALMStatusVO handleUnlinkTcaseMappingForAccTest(Session session, TenantVO tenantVO, Long fromBacklogId, String testCaseIdCSV, String userId, Long acceptanceTestPk) throws StestException;

    /**
     * Unlike unlinkTcaseMappingForBacklog, this wrapper has a StestException branch. A rejected
     * unlink therefore marks rollback instead of being wrapped.
     */
    public com.tcs.stest.alm.vo.ALMStatusVO unlinkTcaseMappingForAccTest(TenantVO tenantVO, Long fromBacklogId, String testCaseIdCSV, String userId, Long acceptanceTestPk) throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleUnlinkTcaseMappingForAccTest(session, tenantVO, fromBacklogId, testCaseIdCSV, userId,
                    acceptanceTestPk);
        } catch (StestException se) {
            ctx.setRollbackOnly();
            throw se;
        } catch (Throwable th) {
            throw new EJBException("BacklogServiceBean.unlinkTcaseMappingForAccTest ", new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) session.flush();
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
     * The dependency to save arrives inside a DependencyQueryVO.
     */
    protected abstract com.tcs.stest.alm.vo.ALMStatusVO handleSaveDependency(Session session, DependencyQueryVO dependencyQueryVO, TenantVO tenantVO) throws StestException;

    /**
     * On StestException the dependency is not flushed, because rollback is marked before the
     * finally block runs.
     */
    public com.tcs.stest.alm.vo.ALMStatusVO saveDependency(DependencyQueryVO dependencyQueryVO, TenantVO tenantVO)
            throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleSaveDependency(session, dependencyQueryVO, tenantVO);
        } catch (StestException e) {
            ctx.setRollbackOnly();
            throw e;
        } catch (Throwable th) {
            throw new EJBException("BacklogServiceBean.saveDependency ", new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) session.flush();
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
     * The dependencies to delete are selected through the query VO.
     */
    protected abstract com.tcs.stest.alm.vo.ALMStatusVO handleDeleteDependencies(Session session, TenantVO tenantVO, DependencyQueryVO dependencyQueryVO) throws StestException;

    /**
     * Deletions are written by the flush in finally. A StestException marks rollback so that none
     * of them are flushed.
     */
    public com.tcs.stest.alm.vo.ALMStatusVO deleteDependencies(TenantVO tenantVO, DependencyQueryVO dependencyQueryVO)
            throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleDeleteDependencies(session, tenantVO, dependencyQueryVO);
        } catch (StestException e) {
            ctx.setRollbackOnly();
            throw e;
        } catch (Throwable th) {
            throw new EJBException("BacklogServiceBean.deleteDependencies ", new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) session.flush();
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
     * The handler returns a single DependencyVO selected by the query.
     */
    protected abstract DependencyVO handleGetDependencyDetails(Session session, TenantVO tenantVO, DependencyQueryVO dependencyQueryVO) throws StestException;

    /**
     * Marks rollback on StestException even though this is a lookup.
     */
    public DependencyVO getDependencyDetails(TenantVO tenantVO, DependencyQueryVO dependencyQueryVO)
            throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleGetDependencyDetails(session, tenantVO, dependencyQueryVO);
        } catch (StestException e) {
            ctx.setRollbackOnly();
            throw e;
        } catch (Throwable th) {
            throw new EJBException("BacklogServiceBean.getDependencyDetails ", new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) session.flush();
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
     * The handler returns a list VO of dependencies matching the query.
     */
    protected abstract DependencyListVO handleGetDependencyData(Session session, TenantVO tenantVO, DependencyQueryVO dependencyQueryVO) throws StestException;

    /**
     * Same rollback-on-StestException pattern as the other dependency wrappers.
     */
    public DependencyListVO getDependencyData(TenantVO tenantVO, DependencyQueryVO dependencyQueryVO)
            throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleGetDependencyData(session, tenantVO, dependencyQueryVO);
        } catch (StestException e) {
            ctx.setRollbackOnly();
            throw e;
        } catch (Throwable th) {
            throw new EJBException("BacklogServiceBean.getDependencyData ", new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) session.flush();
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
     * The handler supplies the master data used with dependencies.
     */
    protected abstract DependencyMasterDataVO handleGetDependencyMasterData(Session session, TenantVO tenantVO, DependencyQueryVO dependencyQueryVO) throws StestException;

    /**
     * A failure other than StestException is wrapped in EJBException without the rollback mark, so
     * the finally block still flushes.
     */
    public DependencyMasterDataVO getDependencyMasterData(TenantVO tenantVO, DependencyQueryVO dependencyQueryVO)
            throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleGetDependencyMasterData(session, tenantVO, dependencyQueryVO);
        } catch (StestException e) {
            ctx.setRollbackOnly();
            throw e;
        } catch (Throwable th) {
            throw new EJBException("BacklogServiceBean.getDependencyMasterData ", new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) session.flush();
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
     * The link between a backlog and a dependency is described by one VO.
     */
    protected abstract com.tcs.stest.alm.vo.ALMStatusVO handleLinkBacklogToDependency(Session session, DependencyToLinkedBacklogVO dependencyToLinkedBacklogVO, TenantVO tenantVO) throws StestException;

    /**
     * A StestException marks rollback, so the link row is not flushed. Success is recorded by the
     * flush in finally.
     */
    public com.tcs.stest.alm.vo.ALMStatusVO linkBacklogToDependency(DependencyToLinkedBacklogVO dependencyToLinkedBacklogVO,
            TenantVO tenantVO) throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleLinkBacklogToDependency(session, dependencyToLinkedBacklogVO, tenantVO);
        } catch (StestException e) {
            ctx.setRollbackOnly();
            throw e;
        } catch (Throwable th) {
            throw new EJBException("BacklogServiceBean.linkBacklogToDependency ", new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) session.flush();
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
     * The mirror of handleLinkBacklogToDependency, taking the same VO type.
     */
    protected abstract com.tcs.stest.alm.vo.ALMStatusVO handleUnlinkBacklogFromDependency(Session session, DependencyToLinkedBacklogVO dependencyToLinkedBacklogVO, TenantVO tenantVO) throws StestException;

    /**
     * Same rollback-on-StestException pattern as linkBacklogToDependency.
     */
    public com.tcs.stest.alm.vo.ALMStatusVO unlinkBacklogFromDependency(
            DependencyToLinkedBacklogVO dependencyToLinkedBacklogVO, TenantVO tenantVO) throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleUnlinkBacklogFromDependency(session, dependencyToLinkedBacklogVO, tenantVO);
        } catch (StestException e) {
            ctx.setRollbackOnly();
            throw e;
        } catch (Throwable th) {
            throw new EJBException("BacklogServiceBean.unlinkBacklogFromDependency ", new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) session.flush();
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
     * Returns a raw Collection holding the comment history of the backlog the query VO selects.
     */
    protected abstract Collection handleLoadCommentsHistory(Session session, BacklogQueryVO blogQueryVO,
            TenantVO tenantVO);

    /**
     * Has no StestException branch and wraps every failure in LoggableEJBException. Like the first
     * few wrappers, its finally block rethrows flush or close failures without logging them.
     */
    public Collection loadCommentsHistory(BacklogQueryVO blogQueryVO, TenantVO tenantVO) {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleLoadCommentsHistory(session, blogQueryVO, tenantVO);
        } catch (Throwable th) {
            throw new LoggableEJBException("DefectServiceBean.loadCommentsHistory ", new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) session.flush();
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
     * Nothing is prepared per instance, because the factory is fetched lazily and each business
     * call opens and closes its own session.
     */
    public void ejbCreate() throws CreateException {
    }

    public void ejbPostCreate() throws CreateException {
    }

    /**
     * Injected by the container through setSessionContext. Every wrapper calls getRollbackOnly on
     * it in its finally block, so a business call made before injection would fail with a
     * NullPointerException there.
     */
    protected javax.ejb.SessionContext ctx = null;

    /**
     * Set the session context
     */
    public void setSessionContext(javax.ejb.SessionContext ctx) {
        // The container calls this before any business method, which is the order the wrappers
        // depend on.
        this.ctx = ctx;
    }

    /**
     * Static, so one factory serves every instance loaded by the same class loader. It stays null
     * until the first getSessionFactory call.
     */
    static SessionFactory sessionFactory = null;

    SessionFactory getSessionFactory() throws NamingException {
        // Lazy initialisation: the first call asks HibernateUtils for the factory, and every later
        // call returns the cached one.
        if (sessionFactory == null) sessionFactory = HibernateUtils.getSessionFactory();
        return sessionFactory;
    }

    /**
     * Opens a new session scoped to the tenant's schema. Every wrapper calls this first, and
     * ownership of the returned session passes to that wrapper, whose finally block closes it.
     */
    Session getSession(TenantVO tenantVO) throws HibernateException, NamingException, StestException {

        Session session = null;
        // Both the tenant and its schema must be non-null. For example, a TenantVO whose schema is
        // null goes to the else branch even though the tenant object itself exists.
        if (tenantVO != null && tenantVO.getSchema() != null) {

            // Hibernate's withOptions().tenantIdentifier selects the tenant, using the schema
            // string as the identifier, so all queries on this session run against that tenant.
            session = getSessionFactory().withOptions().tenantIdentifier(tenantVO.getSchema()).openSession();
        } else {
            // This StestException is what the wrappers with a StestException branch turn into a
            // rollback mark. Wrappers without that branch wrap it instead.
            throw new StestException(ALMApplicationProperties.TENANT_SCHEMA_NOT_SET);
        }
        return session;
    }

    /**
     * Nothing is released here, because no session outlives the business call that opened it.
     */
    public void ejbRemove() {
    }

    /**
     * Passivation needs no cleanup: sessions are local variables, so none is held between calls.
     */
    public void ejbPassivate() {
    }

    /**
     * No state needs restoring on activation. The static factory and the injected context are
     * reused as they are.
     */
    public void ejbActivate() {
    }

}
