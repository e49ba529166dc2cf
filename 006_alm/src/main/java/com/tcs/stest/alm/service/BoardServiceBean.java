package com.tcs.stest.alm.service;

import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.backlog.BacklogVO;
import com.tcs.stest.alm.vo.board.BoardMasterDataVO;
import com.tcs.stest.alm.vo.board.BoardParamsVO;
import com.tcs.stest.alm.vo.board.BoardVO;
import com.tcs.stest.base.HibernateUtils;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;

import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.NamingException;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

/**
 * Base session bean for board operations; each public method opens a tenant-scoped Hibernate
 * session, delegates to an abstract handle method, then flushes and closes that session.
 */
public abstract class BoardServiceBean implements SessionBean {

    private static final StestLogger                   LOGGER         = StestLogger.getLogger(BoardServiceBean.class.getName());
    /***
     * This method describes the java to be called for loadBoard
     * @param boardParams
     *            - the boardParams to drive the request
     * @return - a BoardVO containing the tasks/colors etc
     * @throws StestException
     */
    protected abstract BoardVO handleLoadBoard(org.hibernate.Session session, TenantVO tenantVO, BoardParamsVO boardParams) throws com.tcs.stest.base.util.StestException;

    /**
     * StestException reaches the caller unchanged; any other throwable is wrapped in an
     * EJBException, so the container treats it as a system failure.
     */
    public BoardVO loadBoard(TenantVO tenantVO, BoardParamsVO boardParams) throws StestException {
        Session session = null;
        BoardVO returnValue = null;
        try {
            session = getSession(tenantVO);
            returnValue = this.handleLoadBoard(session, tenantVO, boardParams);
        } catch (StestException ex) {
            throw ex;
        } catch (Throwable rt) {
            // The cause is wrapped twice, once in a plain Exception carrying rt.toString(), so the
            // message survives even if the original type is not on the client's classpath.
            throw new EJBException("BoardServiceBean.loadBoard ", new Exception(rt.toString(), rt));
        } finally {
            // A null session means getSession threw, for example on a missing tenant schema, so
            // there is nothing to close.
            if (session != null) {
                try {
                    try {
                        // flush the changes if there are no exceptions, else just close
                        // the session
                        if (!this.ctx.getRollbackOnly()) {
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
        return returnValue;
    }
    /***
     * This method describes the java to be called for fetchMasterDataForBoards
     * @param tenantVO
     *            - the tenant
     * @throws Exception
     */
    protected abstract BoardMasterDataVO handleFetchMasterDataForBoards(org.hibernate.Session session, TenantVO tenantVO, BoardParamsVO boardParams) throws StestException, java.lang.Exception;

    /**
     * Uses the same open, delegate and flush-then-close pattern as loadBoard.
     */
    public BoardMasterDataVO fetchMasterDataForBoards(TenantVO tenantVO, BoardParamsVO boardParams) throws RemoteException, StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return this.handleFetchMasterDataForBoards(session, tenantVO, boardParams);
        } catch (StestException ex) {
            throw ex;
        } catch (Throwable rt) {
            // The message text names loadBoard even though the failure comes from
            // fetchMasterDataForBoards.
            throw new EJBException("BoardServiceBean.loadBoard ", new Exception(rt.toString(), rt));
        } finally {
            if (session != null) {
                try {
                    try {
                        // flush the changes if there are no exceptions, else just close
                        // the session
                        if (!this.ctx.getRollbackOnly()) {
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
    /***
     * This method describes the java to be called for changeBacklogStatus
     * @param backlogVO
     *            - the backlogVO with updated values
     * @param tenantVO
     * @return ALMStatusVO - the alm success status
     * @throws StestException
     */
    protected abstract ALMStatusVO handleChangeBacklogStatus(org.hibernate.Session session, BacklogVO backlogVO, TenantVO tenantVO) throws StestException;

    /**
     * Used for an update, so the finally flush is what writes the handler's changes, unless the
     * context is rollback-only.
     */
    public ALMStatusVO changeBacklogStatus(BacklogVO backlogVO, TenantVO tenantVO) throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return this.handleChangeBacklogStatus(session, backlogVO, tenantVO);
        } catch (StestException ex) {
            throw ex;
        } catch (Throwable rt) {
            throw new EJBException("BoardServiceBean.loadBoard ", new Exception(rt.toString(), rt));
        } finally {
            if (session != null) {
                try {
                    try {
                        // flush the changes if there are no exceptions, else just close
                        // the session
                        if (!this.ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                } catch (HibernateException he) {
                    LOGGER.printStackTrace(he);
                    throw new EJBException("BoardServiceBean.changeBacklogStatus ", new Exception(he.toString(), he));
                }
            }
        }
    }

    /***
     * This method describes the java to be called for getUserBoardDetails
     * @param queryVO
     *            - the queryVO with user details
     * @return List - list of user given boards
     * @throws StestException
     */
    protected abstract List handleGetUserBoardDetails(org.hibernate.Session session, ALMQueryVO queryVO, TenantVO tenantVO) throws StestException;

    /**
     * There is no separate StestException branch, so even a missing tenant schema reaches the
     * caller as an EJBException.
     */
    public List getUserBoardDetails(ALMQueryVO aLMQueryVO, TenantVO tenantVO) throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return this.handleGetUserBoardDetails(session, aLMQueryVO, tenantVO);
        } catch (Throwable rt) {
            throw new EJBException("BoardServiceBean.getUserBoardDetails ", new Exception(rt.toString(), rt));
        } finally {
            if (session != null) {
                try {
                    try {
                        // flush the changes if there are no exceptions, else just close
                        // the session
                        if (!this.ctx.getRollbackOnly()) {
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
    
    protected abstract com.tcs.stest.alm.vo.rplan.BoardVO handleLoadTasksInTaskBoard(org.hibernate.Session session, BoardParamsVO boardParamsVO, TenantVO tenantVO) throws StestException;
    protected abstract com.tcs.stest.alm.vo.rplan.BoardVO handleLoadTestsInTestBoard(org.hibernate.Session session, BoardParamsVO boardParamsVO, TenantVO tenantVO) throws StestException;

    
    /***
     * This method describes the java to be called for loadTestsInTestBoard
     * @param boardParamsVO
     *            - the boardParams to drive the request
     * @return - a BoardVO containing the tests
     */
    public com.tcs.stest.alm.vo.rplan.BoardVO loadTestsInTestBoard(TenantVO tenantVO, BoardParamsVO boardParamsVO) {
        Session session = null;
        try {
            session = this.getSession(tenantVO);
            com.tcs.stest.alm.vo.rplan.BoardVO returnValue = this.handleLoadTestsInTestBoard(session, boardParamsVO, tenantVO);
            return returnValue;
        } catch (Throwable th) {
            // The message text names loadTasksInTaskBoard although this is the test-board path.
            throw new EJBException("BoardServiceBean.loadTasksInTaskBoard ", new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    try {
                        // flush the changes if there are no exceptions, else just close
                        // the session
                        if (!this.ctx.getRollbackOnly()) {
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

    /***
     * This method describes the java to be called for loadTasksInTaskBoard
     * @param boardParamsVO   - the boardParams to drive the request
     * @return - a BoardVO containing the tasks
     */
    public com.tcs.stest.alm.vo.rplan.BoardVO loadTasksInTaskBoard(TenantVO tenantVO, BoardParamsVO boardParamsVO) {
        Session session = null;
        try {
            session = this.getSession(tenantVO);
            com.tcs.stest.alm.vo.rplan.BoardVO returnValue = this.handleLoadTasksInTaskBoard(session, boardParamsVO, tenantVO);
            return returnValue;
        } catch (Throwable th) {
            throw new EJBException("BoardServiceBean.loadTasksInTaskBoard ", new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    try {
                        // flush the changes if there are no exceptions, else just close
                        // the session
                        if (!this.ctx.getRollbackOnly()) {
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
     * This method describes the java to be called for changeEntityBoardCardColor
     * @param boardParamsVO - the entity that needs change
     * @param tenantVO
     * @return ALMStatusVO - the alm success status
     * @throws StestException
     */
    protected abstract ALMStatusVO handleChangeEntityBoardCardColor(org.hibernate.Session session, BoardParamsVO boardParamsVO, TenantVO tenantVO) throws StestException;
    /**
     * StestException is rethrown without marking rollback, so changes already flushed may still be
     * committed.
     */
    public ALMStatusVO changeEntityBoardCardColor(BoardParamsVO boardParamsVO, TenantVO tenantVO) throws StestException {
        Session session = null;
        try {
            session = this.getSession(tenantVO);
            ALMStatusVO statusVO = this.handleChangeEntityBoardCardColor(session, boardParamsVO, tenantVO);
            return statusVO;
        } catch (StestException ex) {
            throw ex;
        } catch (Throwable th) {
            throw new EJBException("BoardServiceBean.changeEntityBoardCardColor ", new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    try {
                        // flush the changes if there are no exceptions, else just close
                        // the session
                        if (!this.ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                } catch (HibernateException he) {
                    LOGGER.printStackTrace(he);
                    throw new EJBException("BoardServiceBean.changeEntityBoardCardColor ", new Exception(he.toString(), he));
                }
            }
        }
    }


    protected abstract ALMStatusVO handleSaveBoardJson(org.hibernate.Session session, BoardParamsVO boardParamsVO, TenantVO contextCheckSum) throws StestException;

    /*
     * (non-Javadoc)
     * @see
     * com.tcs.stest.alm.service.BoardService#saveBoardJson(com.tcs.stest.alm
     * .vo.board.BoardParamsVO, com.tcs.stest.base.vo.TenantVO)
     */
    public ALMStatusVO saveBoardJson(BoardParamsVO boardParamsVO, TenantVO contextCheckSum) throws StestException {
        Session session = null;
        try {
            session = this.getSession(contextCheckSum);
            ALMStatusVO status = this.handleSaveBoardJson(session, boardParamsVO, contextCheckSum);
            return status;
        } catch (StestException se) {
            // The transaction is marked rollback-only before rethrowing, so the finally block
            // skips the flush and the handler's partial changes are not written.
            ctx.setRollbackOnly();
            throw se;
        } catch (Throwable th) {
            throw new EJBException("BoardServiceBean.saveBoardJson ", new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    try {
                        // flush the changes if there are no exceptions, else just close
                        // the session
                        if (!this.ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                } catch (HibernateException he) {
                    LOGGER.printStackTrace(he);
                    throw new EJBException("BoardServiceBean.saveBoardJson ", new Exception(he.toString(), he));
                }
            }
        }
    }

    public void ejbCreate() throws CreateException {
    }

    public void ejbPostCreate() throws CreateException {
    }

    /**
     * Set by the container through setSessionContext before any business method runs; the finally
     * blocks depend on it being non-null.
     */
    protected SessionContext ctx  = null;
    /**
     * Shared by all instances of this class and filled lazily on first use.
     */
    private static SessionFactory    sessionFactory = null;

    public void setSessionContext(SessionContext ctx) {
        this.ctx = ctx;
    }
    /**
     * The null check and the assignment are not synchronized, so concurrent first calls may each
     * fetch the factory; the last assignment wins.
     */
    private SessionFactory getSessionFactory() throws NamingException {
        if (sessionFactory == null) {
            sessionFactory = HibernateUtils.getSessionFactory();
        }
        return sessionFactory;
    }
    /**
     * Both tenantVO and its schema must be non-null; the schema is used as the Hibernate tenant
     * identifier, so each session is bound to one tenant.
     */
    private Session getSession(TenantVO tenantVO) throws HibernateException, NamingException, StestException {
        if((tenantVO != null) && (tenantVO.getSchema() != null)) {
            return this.getSessionFactory().withOptions().tenantIdentifier(tenantVO.getSchema()).openSession();
        } else {
            throw new StestException(ALMApplicationProperties.TENANT_SCHEMA_NOT_SET);
        }
    }
    public void ejbRemove() {
    }

    public void ejbPassivate() {
    }

    public void ejbActivate() {
    }
}
