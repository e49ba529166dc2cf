/*
 * Abstract session bean that implements the backlog type and item type operations of
 * BlogConfigurationService by running each abstract handle method inside the same session routine.
 * Each public method opens a Hibernate session for the caller's tenant schema and passes it to its
 * handle method. In finally it flushes that session only if the container transaction is not
 * marked rollback-only, then always closes it. A subclass must supply every handle method, and the
 * SessionContext set by the container is the shared state that decides whether pending changes get
 * flushed.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.backlog.BacklogItemTypeVO;
import com.tcs.stest.alm.vo.backlog.BacklogTypeDelVO;
import com.tcs.stest.alm.vo.backlog.BacklogTypeVO;
import com.tcs.stest.base.HibernateUtils;
import com.tcs.stest.base.util.LoggableEJBException;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;

import java.util.Collection;

import javax.ejb.CreateException;
import javax.naming.NamingException;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

public abstract class BlogConfigurationServiceBean implements javax.ejb.SessionBean {

    private static final StestLogger LOGGER = StestLogger.getLogger(BlogConfigurationServiceBean.class.getName());

    protected abstract ALMStatusVO handleAddBacklogType(Session session, BacklogTypeVO pBlogVo) ;
    
    /**
     * There is no StestException branch here, so a failure from getSession, such as a missing
     * tenant schema, is caught as a Throwable and reaches the caller as a LoggableEJBException,
     * not as a StestException.
     */
    public ALMStatusVO addBacklogType(TenantVO tenantVO,BacklogTypeVO pTypeVo) {
        ALMStatusVO statusVO = null;
        Session session = null;
        try{
            session = getSession(tenantVO);
            statusVO = handleAddBacklogType(session, pTypeVo);
        } catch (Throwable th) {
            throw new LoggableEJBException("BlogConfigurationServiceBean.addBacklogType ", new Exception(th.toString(), th));
        }
        finally {
            // session stays null when getSession threw, so in that case nothing is flushed or
            // closed.
            if (session != null) {
                try {
                    try {
                        // Flushing is skipped once the transaction is rollback-only, so pending
                        // changes from a failed handler are not written to the database.
                        if (!this.ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        // The inner finally makes close run even when flush throws, so the session
                        // is released on every path where it was opened.
                        session.close();
                    }
                } catch (HibernateException he) {
                    LOGGER.printStackTrace(he);
                    throw he;
                }
            }
        }
        return statusVO;
    }
    
    /**
     * Unlike the add handler, this one receives the TenantVO as well as the session.
     */
    protected abstract ALMStatusVO handleUpdateBacklogType(Session session, TenantVO tenantVO,BacklogTypeVO pTypeVo)throws StestException;
    
     public ALMStatusVO updateBacklogType(TenantVO tenantVO, BacklogTypeVO pTypeVo)throws StestException {
        ALMStatusVO statusVO = null;
        Session session = null;
        try{
            session = getSession(tenantVO);
            statusVO = handleUpdateBacklogType(session, tenantVO, pTypeVo);
        } catch (StestException f) {
            this.ctx.setRollbackOnly();
            throw f;
        } catch (Throwable th) {
            throw new LoggableEJBException("BlogConfigurationServiceBean.updateBacklogType ", new Exception(th.toString(), th));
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
                } catch (HibernateException he) {
                    LOGGER.printStackTrace(he);
                    throw he;
                }
            }
        }
        return statusVO;
    }
     
    protected abstract ALMStatusVO handleDeleteBacklogTypes(Session session,BacklogTypeDelVO backlogDelTypeVo) throws StestException;
    
    public ALMStatusVO deleteBacklogTypes(TenantVO tenantVO,BacklogTypeDelVO backlogDelTypeVo) throws StestException {
        ALMStatusVO statusVO = null;
        Session session = null;
        try{
            session = getSession(tenantVO);
            statusVO = handleDeleteBacklogTypes(session,backlogDelTypeVo);
        } catch (StestException f) {
            this.ctx.setRollbackOnly();
            throw f;
        } catch (Throwable th) {
            // The log label reads deleteBacklogType, in the singular, so search logs for that text
            // rather than the method name.
            throw new LoggableEJBException("BlogConfigurationServiceBean.deleteBacklogType ", new Exception(th.toString(), th));
        }finally {
            if (session != null) {
                try {
                    try {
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
        return statusVO;
    }
    
    /**
     * Read operations use the same flush-and-close routine as writes, so any change a handler
     * makes to a loaded entity is flushed unless the transaction is rollback-only.
     */
    protected abstract Collection handleGetBacklogTypes(Session session,Long intPrjId);
    
    public Collection getBacklogTypes(TenantVO tenantVO,Long intPrjId){
        Collection statusColl = null;
        Session session = null;
        try{
            session = getSession(tenantVO);
            statusColl = handleGetBacklogTypes(session,intPrjId);
        }catch (Throwable th) {
            throw new LoggableEJBException("BlogConfigurationServiceBean.getBacklogTypes ", new Exception(th.toString(), th));
        }finally {
            if (session != null) {
                try {
                    try {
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
        return statusColl;
    }
    
    protected abstract ALMStatusVO handleAddBlogItemTypes(Session session,BacklogItemTypeVO pBlogVo) ;
    
    public ALMStatusVO addBlogItemTypes(TenantVO tenantVO,BacklogItemTypeVO pTypeVo) {
        ALMStatusVO statusVO = null;
        Session session = null;
        try{
            session = getSession(tenantVO);
            statusVO = handleAddBlogItemTypes(session,pTypeVo);
        }
        catch (Throwable th) {
            throw new LoggableEJBException("BlogConfigurationServiceBean.addBlogItemTypes ", new Exception(th.toString(), th));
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
                } catch (HibernateException he) {
                    LOGGER.printStackTrace(he);
                    throw he;
                }
            }
        }
        return statusVO;
    }
    
    
    protected abstract Collection handleGetBlogItemTypes(Session session,Long intPrjId, Long intTypeId);
    
    public Collection getBlogItemTypes(TenantVO tenantVO,Long intPrjId, Long intTypeId){
        Collection statusColl = null;
        Session session = null;
        try{
            session = getSession(tenantVO);
            statusColl = handleGetBlogItemTypes(session,intPrjId,intTypeId);
        }catch (Throwable th) {
            throw new LoggableEJBException("BlogConfigurationServiceBean.getBlogItemTypes ", new Exception(th.toString(), th));
        }finally {
            if (session != null) {
                try {
                    try {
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
        return statusColl;
    }
    
    /**
     * This handler gets the TenantVO too, which the other read handlers do not.
     */
    protected abstract Collection handleGetBacklogTypesWithoutParent(Session session,TenantVO tenantVO, Long intPrjId, Long intBlogTypeId);

    public Collection getBacklogTypesWithoutParent(TenantVO tenantVO,Long intPrjId,Long intBlogTypeId){
        Collection statusColl = null;
        Session session = null;
        try{
            session = getSession(tenantVO);
            statusColl = handleGetBacklogTypesWithoutParent(session,tenantVO,intPrjId,intBlogTypeId);
        }catch (Throwable th) {
            // Failures here are logged under the label getChildBlogTypesForCombo, not under this
            // method's name.
            throw new LoggableEJBException("BlogConfigurationServiceBean.getChildBlogTypesForCombo ", new Exception(th.toString(), th));
        }finally {
            if (session != null) {
                try {
                    try {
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
        return statusColl;
    }
    
    /**
     * No resources are acquired at creation; the session factory is looked up lazily on first use.
     */
    public void ejbCreate() throws CreateException {}

    public void ejbPostCreate() throws CreateException {}

    /**
     * Set by the container through setSessionContext and read in every finally block; update and
     * delete also write to it with setRollbackOnly.
     */
    protected javax.ejb.SessionContext ctx = null;

    /**
     * Static, so once it has been looked up, one factory is shared by every instance of this bean
     * class.
     */
    private static SessionFactory sessionFactory = null;

    public void setSessionContext(javax.ejb.SessionContext ctx) {
        this.ctx = ctx;
    }

    /**
     * The first call asks HibernateUtils for the factory and caches it; later calls return the
     * cached factory without another lookup.
     */
    private SessionFactory getSessionFactory() throws NamingException {
        if (sessionFactory == null) {
            sessionFactory = HibernateUtils.getSessionFactory();
        }
        return sessionFactory;
    }

    /**
     * Requires a TenantVO with a non-null schema; the schema string becomes the Hibernate tenant
     * identifier, and each call opens a separate session that the calling method must close.
     */
    private Session getSession(TenantVO tenantVO) throws HibernateException, NamingException, StestException {
        if (tenantVO != null && tenantVO.getSchema()!= null) {
            // each tenant is mapped to its own schema
            return getSessionFactory().withOptions().tenantIdentifier(tenantVO.getSchema()).openSession();
        } else {
            // A null TenantVO and a TenantVO with a null schema both end here, before any session
            // is opened.
            throw new StestException(ALMApplicationProperties.TENANT_SCHEMA_NOT_SET);
        }
    }
    
    /**
     * There is nothing to release on removal because each business method closes its own session.
     */
    public void ejbRemove() {
    }

    public void ejbPassivate() {
    }

    public void ejbActivate() {
    }

}
