package com.tcs.stest.base.service;

/**
 * <p>Skeletal <code>Session Bean</code> for the
 * {@link com.tcs.stest.base.service.HomePageService} interface.</p>
 * <p>
 * Subclasses implement the abstract methods. Each public business method opens a
 * session for the caller's tenant schema, delegates to the abstract method, and
 * finally flushes the session (unless the transaction is marked for rollback)
 * and closes it.</p>
 *
 * @see com.tcs.stest.base.service.HomePageService
 */
public abstract class HomePageServiceBean
    implements javax.ejb.SessionBean
    {
    /**
     * Used only where a failed flush or close is logged.
     */
    private static final com.tcs.stest.base.util.StestLogger LOGGER =
            com.tcs.stest.base.util.StestLogger.getLogger(HomePageServiceBean.class.getName());        
       //<editor-fold desc="Business Methods">

        protected abstract com.tcs.stest.base.vo.LoginVO handleGetHomePageDetails(org.hibernate.Session sess, com.tcs.stest.base.vo.TenantVO tenantVO, com.tcs.stest.base.vo.LoginVO loginVO) throws com.tcs.stest.base.util.StestException;

        /**
         * A StestException from the handler marks the transaction rollback-only and reaches the
         * caller unchanged. Any other Throwable is wrapped in an EJBException without marking
         * rollback here, so the finally block still flushes unless the container has already
         * marked the transaction.
         */
        public com.tcs.stest.base.vo.LoginVO getHomePageDetails(com.tcs.stest.base.vo.TenantVO tenantVO, com.tcs.stest.base.vo.LoginVO loginVO) throws com.tcs.stest.base.util.StestException
            {
                org.hibernate.Session sess = null;
                try
                    {
                        // A null tenant or null schema throws StestException here. The catch below
                        // then marks rollback, and because sess is still null, nothing is flushed.
                        sess = getSession(tenantVO);
                        return handleGetHomePageDetails(sess, tenantVO, loginVO);
                    }
                catch(com.tcs.stest.base.util.StestException e)
                    {
                        // This must run before the finally block so that the flush there is
                        // skipped and pending changes are not written.
                        ctx.setRollbackOnly();
                        throw e;
                    }
                catch(Throwable th)
                    {
                        // The original Throwable's text becomes the message of the nested cause,
                        // which keeps it in the EJBException chain.
                        throw new javax.ejb.EJBException("HomePageServiceBean.getHomePageDetails ", new Exception(th.toString(), th));
                    }
                finally
                    {
                        // sess stays null when opening the session failed, and then there is
                        // nothing to flush or close.
                        if(sess != null)
                            {
                                try
                                    {
                                        // Flush comes before close. After close, pending changes
                                        // could no longer be written.
                                        try
                                            {
                                                if(!ctx.getRollbackOnly()) sess.flush();
                                            }
                                        finally
                                            {
                                                sess.close();
                                            }
                                        
                                    }
                                catch (org.hibernate.HibernateException he)
                                    {
                                        LOGGER.printStackTrace(he);
                                        
                                        
                                        throw he;
                                    }
                            }
                    }
            }

        /**
         * Overload used by the public method. It takes an open session instead of the tenant and
         * carries no handle prefix.
         */
        protected abstract com.tcs.stest.base.vo.StatusVO updateDefaultProject(org.hibernate.Session sess, java.lang.String loginName, java.lang.Long defaultProjectId, java.lang.Long teamId, boolean hybridFlag) throws com.tcs.stest.base.util.StestException;

        /**
         * Same wrapping as getHomePageDetails; a HibernateException from flush or close is
         * rethrown below.
         */
        public com.tcs.stest.base.vo.StatusVO updateDefaultProject(com.tcs.stest.base.vo.TenantVO tenantVO, java.lang.String loginName, java.lang.Long defaultProjectId, java.lang.Long teamId, boolean hybridFlag) throws com.tcs.stest.base.util.StestException
            {
                org.hibernate.Session sess = null;
                try
                    {
                        sess = getSession(tenantVO);
                        return updateDefaultProject(sess, loginName, defaultProjectId, teamId, hybridFlag);
                    }
                catch(com.tcs.stest.base.util.StestException e)
                    {
                        ctx.setRollbackOnly();
                        throw e;
                    }
                catch(Throwable th)
                    {
                        // Wraps every non-StestException, including unchecked ones, in an
                        // EJBException.
                        throw new javax.ejb.EJBException("HomePageServiceBean.updateDefaultProject ", new Exception(th.toString(), th));
                    }
                finally
                    {
                        if(sess != null)
                            {
                                try
                                    {
                                        try
                                            {
                                                if(!ctx.getRollbackOnly()) sess.flush();
                                            }
                                        finally
                                            {
                                                sess.close();
                                            }
                                        
                                    }
                                catch (org.hibernate.HibernateException he)
                                    {
                                        // A flush or close failure propagates. Thrown from
                                        // finally, it replaces the return value or any
                                        // exception already in flight. When flush throws, close
                                        // still runs.
                                        throw he;
                                        
                                        
                                    }
                            }
                    }
            }

    //</editor-fold>
    public void ejbCreate()
        throws javax.ejb.CreateException
    {
        /*
         * Optional logic which is invoked when bean is first created.
         */
        
    }
    
    public void ejbPostCreate()
        throws javax.ejb.CreateException
    {
        /*
         * Optional logic which is invoked after the bean has been created.
         */
        
    }
    
    /**
     * Set by the container through setSessionContext before any business method runs. Every
     * business method reads it, in its catch and its finally.
     */
    protected javax.ejb.SessionContext ctx = null;
    
   /**
     * Set the associated session context. The container calls this method
     * after the instance creation.
     * <p>
     * The enterprise Bean instance should store the reference to the context
     * object in an instance variable.
     * <p>
     * This method is called with no transaction context.
     *
     * @param ctx SessionContext - A SessionContext interface for the instance.
     * @see       javax.ejb.SessionBean#setSessionContext(javax.ejb.SessionContext)
     */
    public void setSessionContext (javax.ejb.SessionContext ctx)
    {
        // The context is kept so that business methods can query and mark the rollback state.
        this.ctx = ctx;
        
    }
    
    /**
     * Shared by all instances of this bean class.
     */
    private static org.hibernate.SessionFactory sessionFactory = null;
    /**
         * Return the shared SessionFactory, obtained lazily from HibernateUtils.
         */
    private org.hibernate.SessionFactory getSessionFactory() throws javax.naming.NamingException
    {
        // The lazy initialisation is unsynchronised. Concurrent first calls may each fetch the
        // factory, and the last assignment stays.
        if(sessionFactory == null) {
            sessionFactory = com.tcs.stest.base.HibernateUtils.getSessionFactory();
        }
        return sessionFactory;
    }

        
    private org.hibernate.Session getSession() throws org.hibernate.HibernateException, javax.naming.NamingException
    {
        return getSessionFactory().openSession();
    }


    // Opens a session bound to the tenant's schema; a missing tenant or schema is rejected.
    private org.hibernate.Session getSession(com.tcs.stest.base.vo.TenantVO tenantVO) throws org.hibernate.HibernateException, javax.naming.NamingException,com.tcs.stest.base.util.StestException
    {
        // The schema string is passed as the Hibernate tenant identifier, so each session works
        // against that tenant's data.
        if(tenantVO != null && tenantVO.getSchema() != null)
            return getSessionFactory().withOptions().tenantIdentifier(tenantVO.getSchema()).openSession();
        // Callers that catch StestException turn this into a rollback. The others wrap it in an
        // EJBException.
        throw new com.tcs.stest.base.util.StestException("TENANT_SCHEMA_NOT_SET");

    }
    
   /**
     * @see javax.ejb.SessionBean#ejbRemove()
     */
    public void ejbRemove()
    {
        /*
         * Optional logic which is invoked before bean is removed.
         */
    }
    
   /**
     * @see javax.ejb.SessionBean#ejbPassivate()
     */
    public void ejbPassivate()
    {
        /*
         * Optional logic which is invoked when bean is passivated.
         */
    }
    
   /**
     * @see javax.ejb.SessionBean#ejbActivate()
     */
    public void ejbActivate()
    {
        /*
         * Optional logic which is invoked when bean is activated.
         */
    }
}
