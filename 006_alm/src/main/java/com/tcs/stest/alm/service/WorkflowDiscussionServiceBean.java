package com.tcs.stest.alm.service;

import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.req.ReqFolderCrudVO;
import com.tcs.stest.alm.vo.req.RequirementQueryVO;
import com.tcs.stest.alm.vo.req.RequirementSetDocumentVO;
import com.tcs.stest.alm.vo.workflowDiscussion.WorkflowDiscItemActionVO;
import com.tcs.stest.alm.vo.workflowDiscussion.WorkflowDiscussionVO;
import com.tcs.stest.base.HibernateUtils;
import com.tcs.stest.base.util.LoggableEJBException;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.alm.vo.workflowDiscussion.WorkflowDiscussionQueryVO;

import java.util.Collection;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.NamingException;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

/**
 * <p>Session bean for Workflow Discussion operations.</p>
 *
 * @see com.tcs.stest.alm.service.WorkflowDiscussionService
 */
public abstract class WorkflowDiscussionServiceBean implements SessionBean {

    /**
     * <p>Obtains all workflow discussion participants for a given entity id.</p>
     * @param session Hibernate session handle
     * @param projectId projectId
     * @param entityId entity Id
     * @param workflowDiscussionVO discussion reference
     * @return Collection of participants
     * @throws StestException
     */
    protected abstract Collection handleLoadWorkflowDiscussionParticipants(Session session, Long projectId, Long entityId, WorkflowDiscussionVO workflowDiscussionVO) throws StestException;

    /**
     * @see WorkflowDiscussion#loadWorkflowDiscussionParticipants(TenantVO, Long, Long, WorkflowDiscussionVO)
     */
    public Collection loadWorkflowDiscussionParticipants(TenantVO tenantVO, Long projectId, Long entityId, WorkflowDiscussionVO workflowDiscussionVO) throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            // Unlike the other operations, a StestException here is rethrown without marking the
            // transaction rollback-only, so the finally block still flushes the session.
            return this.handleLoadWorkflowDiscussionParticipants(session, projectId,entityId, workflowDiscussionVO);
        } catch (StestException e) {
            throw e;
        } catch (Throwable th) {
            // Any other failure, checked or not, is wrapped in a LoggableEJBException whose
            // message names this method, with the original kept as the cause.
            throw new LoggableEJBException("WorkflowDiscussionServiceBean.loadWorkflowDiscussionParticipants ", new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    // Pending changes are written to the database only while the container
                    // transaction can still commit. Once it is rollback-only, flushing is skipped
                    // and the session is just closed.
                    try {
                        if (!ctx.getRollbackOnly()) {session.flush();}
                    } finally {
                        session.close();
                    }
                } catch (HibernateException he) {
                    // A failure in flush or close escapes from the finally block and replaces
                    // whatever the try block returned or threw.
                    throw he;
                }
            }
        }

    }

    /**
     * <p>Initiates a workflow discussion for the entity described in workflowDiscussinVO.</p>
     *
     * @param session Hibernate session handle
     * @param workflowDiscussinVO WorkflowDiscussionVO describing the discussion
     * @return {@link ALMStatusVO} status of the operation
     * @throws StestException
     */
    protected abstract ALMStatusVO handleInitiateWorkflowDiscussion(Session session, WorkflowDiscussionVO workflowDiscussinVO) throws StestException;

    /**
     * @see WorkflowDiscussion#initiateWorkflowDiscussion(TenantVO, WorkflowDiscussionVO)
     */
    public ALMStatusVO initiateWorkflowDiscussion(TenantVO tenantVO, WorkflowDiscussionVO workflowDiscussinVO) throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return this.handleInitiateWorkflowDiscussion(session, workflowDiscussinVO);
        } catch (StestException e) {
            // Rollback-only is set before rethrowing, so the finally block skips the flush and no
            // partial changes from the failed initiation are written.
            ctx.setRollbackOnly();
            throw e;
        } catch (Throwable th) {

            throw new LoggableEJBException("WorkflowDiscussionServiceBean.initiateWorkflowDiscussion ", new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    // This runs after the catch blocks, so it sees any rollback-only flag set by
                    // the StestException branch.
                    try {
                        if (!ctx.getRollbackOnly()) {session.flush();}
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
     * <p>Obtains one or more workflow discussions for that user and project.</p>
     * @param session Hibernate session handle
     * @param tenantVO TenantVO tenant context
     * @param appUserId current user
     * @param projectId target projectId
     * @param openDiscussionFlag whether to filter for open discussions only
     * @return WorkflowDiscussionVO's
     */
    protected abstract Collection handleGetWorkflowDiscussionsByUserIdandProjectId(Session session, TenantVO tenantVO, Long appUserId,long projectId,Boolean openDiscussionFlag);


    /**
     * @see WorkflowDiscussion#getWorkflowDiscussionsByUserIdandProjectId(TenantVO, Long, long, Boolean)
     */
    public Collection getWorkflowDiscussionsByUserIdandProjectId(TenantVO tenantVO, Long appUserId, long projectId,Boolean openDiscussionFlag ) {
        Session session = null;
        try {
            session = getSession(tenantVO);
            // This method declares no StestException, so every failure, including a missing tenant
            // schema, reaches the caller as a LoggableEJBException.
            return this.handleGetWorkflowDiscussionsByUserIdandProjectId(session, tenantVO, appUserId, projectId, openDiscussionFlag);
        } catch (Throwable th) {
            throw new LoggableEJBException("WorkflowDiscussionServiceBean.getWorkflowDiscussionsByUserIdandProjectId ", new Exception(th.toString(), th));

        } finally {
            if (session != null) {
                try {
                    // Failures here never set rollback-only, so the flush still runs unless
                    // another part of the transaction has already marked it.
                    try {
                        if (!ctx.getRollbackOnly()) {session.flush();}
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
     * <p>Verifies if a discussion exists for a given entityId.</p>
     * @param session Hibernate session handle
     * @param entityId target entity Id - reqset,testcase etc.
     * @return {@link ALMStatusVO} status of the check
     * @throws StestException
     */
    protected abstract ALMStatusVO handleCheckIfDiscussionExistsByEntityId(Session session, String entityId) throws StestException ;

    /**
     * @see WorkflowDiscussion#checkIfDiscussionExistsByEntityId(TenantVO, String)
     */
    public ALMStatusVO checkIfDiscussionExistsByEntityId(TenantVO tenantVO, String entityId) throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return this.handleCheckIfDiscussionExistsByEntityId(session, entityId);
        } catch (StestException e) {
            // Even this read-style check marks the whole container transaction rollback-only when
            // it fails, which also affects work the caller did earlier in the same transaction.
            ctx.setRollbackOnly();
            throw e;
        } catch (Throwable th) {
            throw new LoggableEJBException("WorkflowDiscussionServiceBean.checkIfDiscussionExistsByEntityId ", new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) {session.flush();}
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
     * <p>Performs an action on a workflow discussion item.</p>
     *
     * @param session Hibernate session handle
     * @param workflowDiscItemAction {@link WorkflowDiscItemActionVO} action details
     * @return {@link ALMStatusVO} status of the action
     * @throws StestException
     */
    protected abstract ALMStatusVO handlePerformWorkflowDiscItemAction(Session session, WorkflowDiscItemActionVO workflowDiscItemAction) throws StestException;

    /**
     * @see WorkflowDiscussion#performWorkflowDiscItemAction(TenantVO, WorkflowDiscItemActionVO)
     */
    public ALMStatusVO performWorkflowDiscItemAction(TenantVO tenantVO, WorkflowDiscItemActionVO workflowDiscItemAction) throws StestException{
        Session session = null;
        try {
            session = getSession(tenantVO);
            return this.handlePerformWorkflowDiscItemAction(session, workflowDiscItemAction);
        } catch (StestException e) {
            // A failed item action marks the transaction rollback-only, so changes made before the
            // failure are neither flushed nor committed.
            ctx.setRollbackOnly();
            throw e;
        } catch (Throwable th) {
            throw new LoggableEJBException("WorkflowDiscussionServiceBean.performWorkflowDiscItemAction ", new Exception(th.toString(), th));

        } finally {
            if (session != null) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) {session.flush();}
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
     * <p>Returnes back the document view for a workflow discussion.</p>
     *
     * @param session Hibernate session handle
     * @param tenantVO {@link TenantVO} tenant specific info
     * @param workflowDiscussionVO discussion reference
     * @param reqQueryVO query object
     * @return {@link RequirementSetDocumentVO}
     * @throws StestException
     */
    protected abstract RequirementSetDocumentVO handleGetReqWorkflowDiscDocumentView(Session session,TenantVO tenantVO, WorkflowDiscussionVO workflowDiscussionVO, RequirementQueryVO reqQueryVO) throws StestException;

    /**
     * @see WorkflowDiscussion#getReqWorkflowDiscDocumentView(TenantVO, WorkflowDiscussionVO, RequirementQueryVO)
     */
    public RequirementSetDocumentVO getReqWorkflowDiscDocumentView(TenantVO tenantVO, WorkflowDiscussionVO workflowDiscussionVO, RequirementQueryVO reqQueryVO) throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            // The tenant is passed on as well as the session, so the handle method can use tenant
            // details beyond the schema the session was opened with.
            return this.handleGetReqWorkflowDiscDocumentView(session, tenantVO, workflowDiscussionVO, reqQueryVO);
        } catch (StestException e) {
            ctx.setRollbackOnly();
            throw e;
        } catch (Throwable th) {
            throw new LoggableEJBException("WorkflowDiscussionServiceBean.getReqWorkflowDiscDocumentView ", new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) {session.flush();}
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
     * <p>Returnes back the collaboration topics corresponding to a workflow discussion</p>
     *
     * @param session Hibernate session handle
     * @param tenantVO {@link TenantVO} tenant specific info
     * @param workflowDiscQueryVO query object
     * @return {@link WorkflowDiscussionQueryVO}
     * @throws StestException
     */
    protected abstract WorkflowDiscussionQueryVO handleGetWorkflowDiscussionTopics(Session session,TenantVO tenantVO, WorkflowDiscussionQueryVO workflowDiscQueryVO) throws StestException;

    /**
     * @see WorkflowDiscussion#getWorkflowDiscussionTopics(TenantVO, WorkflowDiscussionQueryVO)
     */
    public WorkflowDiscussionQueryVO getWorkflowDiscussionTopics(TenantVO tenantVO, WorkflowDiscussionQueryVO workflowDiscQueryVO) throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            // The result is the same kind of query object that was passed in.
            return this.handleGetWorkflowDiscussionTopics(session, tenantVO, workflowDiscQueryVO);
        } catch (StestException e) {
            ctx.setRollbackOnly();
            throw e;
        } catch (Throwable th) {
            throw new LoggableEJBException("WorkflowDiscussionServiceBean.getWorkflowDiscussionTopics ", new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) {session.flush();}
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
     * <p>Returnes back the action history for a single WorkflowDiscussion item.</p>
     *
     * @param session Hibernate session handle
     * @param tenantVO {@link TenantVO} tenant specific info
     * @param itemId workflow discussion item id
     * @param discussionId workflow discussion id
     * @param userid requestor user
     * @return Collection of action history entries
     */
    protected abstract Collection handleGetWorkflowDiscItemActionHistory(Session session,TenantVO tenantVO, String itemId, Long discussionId, Long userid);

    /**
     * @see WorkflowDiscussion#getWorkflowDiscItemActionHistory(TenantVO, String, Long, Long)
     */
    public Collection getWorkflowDiscItemActionHistory(TenantVO tenantVO, String itemId, Long discussionId, Long userid) {
        Session session = null;
        try {
            session = getSession(tenantVO);
            // As with the other method that declares no StestException, any failure here is
            // wrapped in a LoggableEJBException and rollback-only is never set.
            return this.handleGetWorkflowDiscItemActionHistory(session, tenantVO, itemId, discussionId, userid);
        } catch (Throwable th) {
            throw new LoggableEJBException("WorkflowDiscussionServiceBean.getWorkflowDiscItemActionHistory ", new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) {session.flush();}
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
     * <p>Clears all alerts for users in doc view.</p>
     *
     * @param session Hibernate session handle
     * @param discussionId target discussionId
     * @param userId target user
     * @return {@link ALMStatusVO} status of the operation
     * @throws StestException
     */
    protected abstract ALMStatusVO handleClearAlertsInDocView(Session session, Long discussionId, Long userId) throws StestException;

    /**
     * @see WorkflowDiscussion#clearAlertsInDocView(TenantVO, Long, Long)
     */
    public ALMStatusVO clearAlertsInDocView(TenantVO tenantVO, Long discussionId, Long userId) throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            // Cleared alerts are written only by the flush in the finally block, and only if
            // nothing in the transaction is rollback-only.
            return this.handleClearAlertsInDocView(session, discussionId, userId);
        } catch (StestException e) {
            ctx.setRollbackOnly();
            throw e;
        } catch (Throwable th) {
            throw new LoggableEJBException("WorkflowDiscussionServiceBean.clearAlertsInDocView ", new Exception(th.toString(), th));

        } finally {
            if (session != null) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) {session.flush();}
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
     * <p>Closes the discussion.</p>
     *
     * @param session Hibernate session handle
     * @param tenantVO {@link TenantVO} tenant essential info
     * @param discussionId target discussionId
     * @param folderCrudVO {@link ReqFolderCrudVO} object having all details of folder.
     * @return {@link ALMStatusVO} status of the operation
     * @throws StestException
     */
    protected abstract ALMStatusVO handleCloseDiscussion(Session session,TenantVO tenantVO, Long discussionId, ReqFolderCrudVO folderCrudVO) throws StestException;

    /**
     * @see WorkflowDiscussion#closeDiscussion(TenantVO, Long, ReqFolderCrudVO)
     */
    public ALMStatusVO closeDiscussion(TenantVO tenantVO, Long discussionId, ReqFolderCrudVO folderCrudVO) throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            // Closing a discussion also receives folder details, so a failure partway through must
            // leave both the discussion and the folder work unflushed. The StestException branch
            // ensures this by setting rollback-only.
            return this.handleCloseDiscussion(session, tenantVO, discussionId, folderCrudVO);
        } catch (StestException e) {
            ctx.setRollbackOnly();
            throw e;
        } catch (Throwable th) {
            throw new LoggableEJBException("WorkflowDiscussionServiceBean.closeDiscussion ", new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) {session.flush();}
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
     * <p>Obtains the discussion document status.</p>
     *
     * @param session Hibernate session handle
     * @param discussionId target discussionId
     * @return the document status
     * @throws StestException
     */
    protected abstract Object handleGetWorkflowDiscussionDocumentStatus(Session session,String discussionId) throws StestException;

    /**
     * @see WorkflowDiscussion#getWorkflowDiscussionDocumentStatus(TenantVO, String)
     */
    public Object getWorkflowDiscussionDocumentStatus(TenantVO tenantVO, String discussionId) throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            // The discussion id is passed as a String here but as a Long in other operations.
            return this.handleGetWorkflowDiscussionDocumentStatus(session, discussionId);
        } catch (StestException e) {
            ctx.setRollbackOnly();
            throw e;
        } catch (Throwable th) {
            throw new LoggableEJBException("WorkflowDiscussionServiceBean.getWorkflowDiscussionDocumentStatus ", new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) {session.flush();}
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
     * <p>Returnes back the progress of workflow discussions.</p>
     * @param session Hibernate session handle
     * @param queryVO query object
     * @return Collection of progress entries
     * @throws StestException
     */
    protected abstract Collection handleGetWorkflowDiscussionProgress(Session session, com.tcs.stest.alm.vo.workflowDiscussion.WorkflowDiscussionQueryVO queryVO) throws StestException;

    /**
     * @see WorkflowDiscussion#getWorkflowDiscussionProgress(TenantVO, com.tcs.stest.alm.vo.workflowDiscussion.WorkflowDiscussionQueryVO)
     */
    public Collection getWorkflowDiscussionProgress(TenantVO tenantVO, com.tcs.stest.alm.vo.workflowDiscussion.WorkflowDiscussionQueryVO queryVO) throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return this.handleGetWorkflowDiscussionProgress(session, queryVO);
        } catch (StestException e) {
            ctx.setRollbackOnly();
            throw e;
        } catch (Throwable th) {
            throw new LoggableEJBException("WorkflowDiscussionServiceBean.getWorkflowDiscussionProgress ", new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) {session.flush();}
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
     * <p>Returnes back the status of a discussion.</p>
     *
     * @param session Hibernate session handle
     * @param workflowDiscussionVO {@link WorkflowDiscussionVO} workflowDiscussion reference
     * @return {@link DomainValueVO}
     * @throws StestException
     */
    protected abstract DomainValueVO handleGetDiscussionStatus(Session session, WorkflowDiscussionVO workflowDiscussionVO) throws StestException;


    /**
     * @see WorkflowDiscussion#getDiscussionStatus(TenantVO, WorkflowDiscussionVO)
     */
    public DomainValueVO getDiscussionStatus(TenantVO tenantVO, WorkflowDiscussionVO workflowDiscussionVO) throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            // A StestException from the status lookup marks the transaction rollback-only, just as
            // a failing update would.
            return this.handleGetDiscussionStatus(session, workflowDiscussionVO);
        } catch (StestException e) {
            ctx.setRollbackOnly();
            throw e;
        } catch (Throwable th) {

            throw new LoggableEJBException("WorkflowDiscussionServiceBean.getDiscussionStatus ", new Exception(th.toString(), th));

        } finally {
            if (session != null) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) {session.flush();}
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
     * @see javax.ejb.SessionBean#ejbCreate()
     */
    public void ejbCreate() throws CreateException {
        //Don't do anything here unless you know what you're doing...

    }

    /**
     * This is not part of the SessionBean interface; it exists only as a container lifecycle
     * callback, so keep it free of work.
     */
    public void ejbPostCreate() throws CreateException {
        //Don't do anything here unless you know what you're doing...
    }

    /**
     * The container sets this context through setSessionContext before any business method runs.
     * Every finally block reads its rollback flag.
     */
    protected SessionContext ctx = null;
    private static SessionFactory sessionFactory=null;

    /* (non-Javadoc)
     * @see javax.ejb.SessionBean#setSessionContext(javax.ejb.SessionContext)
     */
    public void setSessionContext(SessionContext ctx) {
        // The context is stored for later calls to getRollbackOnly and setRollbackOnly.
        this.ctx = ctx;
    }

    private SessionFactory getSessionFactory() throws NamingException {

        // The factory is built once, on the first call, and kept in a static field shared by every
        // bean instance; two instances arriving here together may each call
        // HibernateUtils.getSessionFactory before one assignment wins.
        if(sessionFactory==null){

            sessionFactory = HibernateUtils.getSessionFactory();
            }

        return sessionFactory;

    }

    /**
     * Every public operation opens its Hibernate session here, so a missing tenant or schema ends
     * the call with a StestException before any handle method runs and before the finally block
     * has a session to close.
     */
    private Session getSession(TenantVO tenantVO) throws HibernateException,
            NamingException, StestException {

        // Make sure schema is set properly
        if (tenantVO != null && tenantVO.getSchema() != null) {

            // The tenant's schema becomes the Hibernate tenant identifier, so every query on this
            // session runs against that tenant's data. The session is opened, not bound to the
            // current context, so each caller must close it.
            return getSessionFactory()
                    .withOptions().tenantIdentifier(tenantVO.getSchema())
                    .openSession();
        } else {
            // This StestException is thrown inside the caller's try block, so it goes through the
            // caller's StestException branch and, in most methods, marks the transaction
            // rollback-only.
            throw new StestException(
            		ALMApplicationProperties.TENANT_SCHEMA_NOT_SET);
        }
    }

    /**
     * @see javax.ejb.SessionBean#ejbRemove()
     */
    public void ejbRemove() {
        //Don't do anything here unless you know what you're doing...
    }

    /**
     * @see javax.ejb.SessionBean#ejbActivate()
     */
    public void ejbActivate() {
        //Don't do anything here unless you know what you're doing...
    }

    /**
     * @see javax.ejb.SessionBean#ejbPassivate()
     */
    public void ejbPassivate() {
        //Don't do anything here unless you know what you're doing...
    }

}
