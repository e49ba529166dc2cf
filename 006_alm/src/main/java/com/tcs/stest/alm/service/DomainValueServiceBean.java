/*
 * Exposes tenant-scoped read queries over domain values and a bulk import of domain values as an
 * EJB session bean whose subclasses supply the actual work in the abstract handle methods. Each
 * public method validates the tenant, opens a Hibernate session bound to the tenant's schema,
 * passes it to its handle method and closes it before returning. The five query wrappers flush the
 * session unless the container transaction is marked rollback-only, and wrap any failure in an
 * EJBException. The import wrapper never flushes and passes StestException through unwrapped. All
 * instances share one lazily fetched session factory.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.BulkUploadStatusVO;
import com.tcs.stest.base.HibernateUtils;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;

import java.util.Collection;

import javax.naming.NamingException;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

/**
 * Raw warnings are suppressed because every query method returns an untyped Collection.
 */
@SuppressWarnings("rawtypes")
public abstract class DomainValueServiceBean implements javax.ejb.SessionBean {

    /**
     * Used only to print stack traces of cleanup failures in the finally blocks.
     */
    private static final StestLogger LOGGER = StestLogger.getLogger(DomainValueServiceBean.class.getName());

    /**
     * Getting List of Domain Values Based on Domain Category
     * 
     * @param session
     * @param domainCategoryId
     * @return Collection of Domain Values
     * @exception Exception
     */
    protected abstract Collection handleGetDomainValuesBasedOnCategory(Session session, String domainCategoryId)
        throws Exception;

    /**
     * The session is opened here and closed in finally, so the handle method receives an open,
     * tenant-bound session and the caller never sees it.
     */
    public Collection getDomainValuesBasedOnCategory(TenantVO tenantVO, String domainCategoryId) throws Exception {

        Collection result = null;
        Session session = null;

        try {
            // A null tenant or schema makes getSession throw before assignment, so session stays
            // null and the finally block does no cleanup.
            session = getSession(tenantVO);
            result = this.handleGetDomainValuesBasedOnCategory(session, domainCategoryId);

        } catch (Throwable th) {
            // Catches every Throwable, including StestException and Errors; the caller gets an
            // EJBException whose cause is an Exception carrying the original's toString as message
            // and the original as its own cause.
            throw new javax.ejb.EJBException("DomainValueServiceBean.getDomainValuesBasedOnCategory " + "",
                new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    try {
                        // Pending changes are written only when the container transaction is not
                        // already marked for rollback; EJB's getRollbackOnly throws
                        // IllegalStateException when no transaction is active, which the second
                        // catch below logs and rethrows.
                        if (!this.ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        // Closing in an inner finally means the session is closed even when flush
                        // throws.
                        session.close();
                    }
                } catch (HibernateException he) {
                    LOGGER.printStackTrace(he);
                    throw he;
                } catch (Exception e) {
                    LOGGER.printStackTrace(e);
                    throw e;
                }
            }
        }
        return result;
    }

    /**
     * Getting List of Domain Values Based on Domain Ids
     * 
     * @param session
     * @param domainIdCSV
     * @return Collection of Domain Values
     * @exception Exception
     */
    protected abstract Collection handleGetDomainValuesBasedOnDomainId(Session session, String domainIdCSV)
        throws Exception;

    /**
     * Same open, delegate, flush-unless-rollback, close sequence as
     * getDomainValuesBasedOnCategory.
     */
    public Collection getDomainValuesBasedOnDomainId(TenantVO tenantVO, String domainIdCSV) throws Exception {

        Collection result = null;
        Session session = null;

        try {
            session = getSession(tenantVO);
            // domainIdCSV is handed over unchanged; parsing it is left to the handle method.
            result = this.handleGetDomainValuesBasedOnDomainId(session, domainIdCSV);

        } catch (Throwable th) {
            throw new javax.ejb.EJBException("DomainValueServiceBean.getDomainValuesBasedOnDomainId " + "",
                new Exception(th.toString(), th));
        } finally {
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
                } catch (Exception e) {
                    LOGGER.printStackTrace(e);
                    throw e;
                }
            }
        }
        return result;
    }

    /**
     * Getting List of Domain Values Based on Parent Domain
     * 
     * @param session
     * @param parentDomainId
     * @return Collection of Domain Values
     * @exception Exception
     */
    protected abstract Collection handleGetDomainValuesByParent(Session session, String parentDomainId)
        throws Exception;

    /**
     * Same session lifecycle and exception wrapping as the other query wrappers.
     */
    public Collection getDomainValuesByParent(TenantVO tenantVO, String parentDomainId) throws Exception {

        Collection result = null;
        Session session = null;

        try {
            session = getSession(tenantVO);
            result = this.handleGetDomainValuesByParent(session, parentDomainId);

        } catch (Throwable th) {
            throw new javax.ejb.EJBException("DomainValueServiceBean.getDomainValuesByParent " + "", new Exception(
                th.toString(), th));
        } finally {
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
                } catch (Exception e) {
                    LOGGER.printStackTrace(e);
                    throw e;
                }
            }
        }
        return result;
    }

    /**
     * Getting Domain Values as Arrays Based on Domain Category
     * 
     * @param session
     * @param domainCategoryId
     * @return Collection of Domain Values
     * @exception Exception
     */
    protected abstract Collection handleGetDomainValuesArrayBasedOnCategory(Session session, String domainCategoryId)
        throws Exception;

    /**
     * Same session lifecycle; only the handle method called differs.
     */
    public Collection getDomainValuesArrayBasedOnCategory(TenantVO tenantVO, String domainCategoryId) throws Exception {
        Collection result = null;
        Session session = null;

        try {
            session = getSession(tenantVO);
            result = this.handleGetDomainValuesArrayBasedOnCategory(session, domainCategoryId);

        } catch (Throwable th) {
            throw new javax.ejb.EJBException("DomainValueServiceBean.getDomainValuesArrayBasedOnCategory " + "",
                new Exception(th.toString(), th));
        } finally {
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
                } catch (Exception e) {
                    LOGGER.printStackTrace(e);
                    throw e;
                }
            }
        }
        return result;
    }

    /**
     * Getting List of Child Domains for Parent Domain Id
     * 
     * @param session
     * @param parentId
     * @return Collection of Child Domains
     * @exception Exception
     */
    protected abstract Collection handleGetChildDomainValuesArrayForParent(Session session, Long parentId)
        throws Exception;

    public Collection getChildDomainValuesArrayForParent(TenantVO tenantVO, Long parentId) throws Exception {

        Collection result = null;
        Session session = null;

        try {
            session = getSession(tenantVO);
            // parentId is a Long and goes to the handle method unchecked, so a null arrives there
            // as null.
            result = this.handleGetChildDomainValuesArrayForParent(session, parentId);

        } catch (Throwable th) {
            throw new javax.ejb.EJBException("DomainValueServiceBean.getChildDomainValuesArrayForParent " + "",
                new Exception(th.toString(), th));
        } finally {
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
                } catch (Exception e) {
                    LOGGER.printStackTrace(e);
                    throw e;
                }
            }
        }
        return result;
    }

    /**
     * Bulk Load All DOMAIN Fields Metadata
     * 
     * @param session
     * @param params
     * @return VO with Status of Operation
     * @exception StestException
     */
    protected abstract BulkUploadStatusVO handleImportDomainValues(Session session, BulkUploadParamsVO params)
        throws StestException;

    /**
     * Unlike the query wrappers, this never flushes the session, and StestException reaches the
     * caller as is.
     */
    public BulkUploadStatusVO importDomainValues(TenantVO tenantVO, BulkUploadParamsVO params) throws StestException {
        BulkUploadStatusVO status = null;
        Session session = null;
        try {
            session = getSession(tenantVO);
            status = this.handleImportDomainValues(session, params);
        } catch (StestException e) {
            throw e;
        } catch (Throwable th) {
            throw new javax.ejb.EJBException("DomainValueBean.importDomainValues " + "", new Exception(th.toString(),
                th));
        } finally {
            // Close the Hibernate session
            try {
                // The isOpen check skips close for a session that is no longer open.
                if (session != null && session.isOpen()) {
                    session.close();
                }
            } catch (HibernateException he) {
                // Close failures are only logged, so the status produced by the handle method is
                // still returned.
                LOGGER.printStackTrace(he);
            }
        }
        return status;
    }


    public void ejbCreate() throws javax.ejb.CreateException {
    }

    public void ejbPostCreate() throws javax.ejb.CreateException {
    }

    /**
     * Set by the container through setSessionContext and read by the flush checks of the query
     * wrappers.
     */
    protected javax.ejb.SessionContext ctx = null;

    public void setSessionContext(javax.ejb.SessionContext ctx) {
        this.ctx = ctx;
    }

    /**
     * Static, so every bean instance in the JVM reuses the first factory obtained.
     */
    private static SessionFactory sessionFactory = null;

    /**
     * Fetches the factory from HibernateUtils on first use and returns the cached one afterwards.
     */
    private SessionFactory getSessionFactory() throws NamingException {
        if (sessionFactory == null) {
            sessionFactory = HibernateUtils.getSessionFactory();
        }
        return sessionFactory;
    }

    /**
     * Precondition: both the tenant and its schema must be non-null, otherwise a StestException
     * with TENANT_SCHEMA_NOT_SET is thrown.
     */
    private Session getSession(TenantVO tenantVO) throws HibernateException, NamingException, StestException {
        if (tenantVO == null || tenantVO.getSchema() == null) {
            throw new StestException(ALMApplicationProperties.TENANT_SCHEMA_NOT_SET);
        }

        // The schema string becomes Hibernate's tenant identifier, so every query in the returned
        // session runs against that tenant's schema.
        return getSessionFactory().withOptions().tenantIdentifier(tenantVO.getSchema()).openSession();
    }

    /**
     * Removal, passivation and activation need no work because no session outlives a single method
     * call.
     */
    public void ejbRemove() {
    }

    public void ejbPassivate() {
    }

    public void ejbActivate() {
    }
}
