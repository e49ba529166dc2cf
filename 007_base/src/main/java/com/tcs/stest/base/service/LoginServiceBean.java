/*
 * Abstract local session bean that wraps each LoginService operation in one session-handling frame
 * and leaves the work to an abstract handler. A public method opens a Hibernate session bound to
 * the caller's tenant schema, passes it to its handler, then in finally flushes it unless the
 * transaction is marked rollback-only and closes it. The SessionFactory sits in a static field
 * filled on first use, and ctx, set by setSessionContext, must be present before any business call
 * because every cleanup reads its rollback flag. Methods differ mainly in how failures reach the
 * caller.
 */
package com.tcs.stest.base.service;

/**
 * <p>Skeletal <code>Session Bean</code> for the
 * {@link com.tcs.stest.base.service.LoginService} interface.</p>
 * <p>
 * Subclasses implement the abstract methods. Each public business method opens a
 * session for the caller's tenant schema, delegates to the abstract method, and
 * finally flushes the session (unless the transaction is marked for rollback)
 * and closes it.</p>
 *
 * @see com.tcs.stest.base.service.LoginService
 */
public abstract class LoginServiceBean
    implements javax.ejb.SessionBean
    {
    /**
     * Used to log flush or close failures.
     */
    private static final com.tcs.stest.base.util.StestLogger LOGGER =
            com.tcs.stest.base.util.StestLogger.getLogger(LoginServiceBean.class.getName());        
       //<editor-fold desc="Business Methods">

	protected abstract void handleSaveActivityForProjectWorkSpace(org.hibernate.Session sess, com.tcs.stest.base.vo.TenantVO tenantVO, java.lang.Long newProjectId, java.lang.Long oldProjectId, java.lang.String userId,java.lang.Long oldTeamId,java.lang.Long newTeamId);

	/**
	 * Wraps every failure, including the StestException getSession raises for a missing tenant
	 * schema, in an EJBException whose cause is an Exception built from the original's toString();
	 * the original sits as that Exception's cause, two levels below the thrown one.
	 */
	public void saveActivityForProjectWorkSpace(com.tcs.stest.base.vo.TenantVO tenantVO, java.lang.Long newProjectId, java.lang.Long oldProjectId, java.lang.String userId,java.lang.Long oldTeamId,java.lang.Long newTeamId)
		{
            // Starts null so the finally block can tell whether a session was ever opened; if
            // getSession throws, there is nothing to flush or close.
            org.hibernate.Session sess = null;
            
            try
                {
                // Opened inside the try so that a failure to open, whether StestException,
                // NamingException or HibernateException, goes through the same catch as any
                // handler failure.
                sess = getSession(tenantVO);
                     // Arguments are passed in declaration order; the project ids and team ids are
                     // all Long, so a swap here would still compile.
                     handleSaveActivityForProjectWorkSpace(sess, tenantVO, newProjectId,oldProjectId, userId,oldTeamId,newTeamId);

                }
            catch(Throwable th)
                {

                    // EJBException is unchecked, which is why this void method needs no throws
                    // clause. Nothing on this path calls setRollbackOnly, so the finally block
                    // still flushes a session whose handler failed, unless the transaction was
                    // already marked.
                    throw new javax.ejb.EJBException("LoginServiceBean.saveActivityForProjectWorkSpace ", new Exception(th.toString(), th));
                }
            finally
                {
                    // sess is null only when opening it failed, and then cleanup is skipped.
                    if(sess != null)
                        {
                            try
                                {
                                    try
                                        {
                                            // Flushing writes pending entity changes before the
                                            // session closes; it is skipped when the transaction
                                            // is rollback-only, so a transaction that will roll
                                            // back gets no further SQL from this session.
                                            if(!ctx.getRollbackOnly()) sess.flush();
                                        }
                                    finally
                                        {
                                            // The inner finally makes close run even when flush
                                            // throws, so the session is released on every path
                                            // through cleanup.
                                            sess.close();
                                        }

                                }
                            catch (org.hibernate.HibernateException he)
                                {
                                    // A flush or close failure is logged and reported to the
                                    // caller as an EJBException.
                                    LOGGER.printStackTrace(he);
                                    // Here, unlike the other methods, the cleanup failure is
                                    // wrapped instead of rethrown as is; thrown from finally, this
                                    // EJBException replaces any exception already on its way out,
                                    // including the one raised by the catch above.
                                    throw new javax.ejb.EJBException("LoginServiceBean.saveActivityForProjectWorkSpace ", new Exception(he.toString(), he));


                                }
                        }
                }
                
        }

	/**
	 * Handler contract: works in the open tenant session and may throw StestException to report an
	 * application failure, which the wrapper turns into a rollback.
	 */
	protected abstract java.util.Collection handlePopulateValues(org.hibernate.Session sess, com.tcs.stest.base.vo.TenantVO tenantVO, java.lang.String userId) throws com.tcs.stest.base.util.StestException;

	/**
	 * Example: with a tenantVO whose schema is null, getSession throws StestException, the catch
	 * below marks rollback-only and rethrows it, and finally does nothing because sess is still
	 * null.
	 */
	public java.util.Collection populateValues(com.tcs.stest.base.vo.TenantVO tenantVO, java.lang.String userId) throws com.tcs.stest.base.util.StestException
		{
            org.hibernate.Session sess = null;
            
            try
                {
                sess = getSession(tenantVO);
                     return handlePopulateValues(sess, tenantVO, userId);

                }
            catch(com.tcs.stest.base.util.StestException e)
                {
                    // Marking rollback before the finally block runs is what makes the flush check
                    // below see true, so the handler's partial changes are never flushed and the
                    // container rolls the transaction back.
                    ctx.setRollbackOnly();

                    throw e;

                }
            catch(Throwable th)
                {

                    // Catch order matters: StestException is caught first, so only other
                    // throwables, such as a HibernateException or a runtime error from the
                    // handler, end up wrapped in an EJBException.
                    throw new javax.ejb.EJBException("LoginServiceBean.populateValues ", new Exception(th.toString(), th));
                }
            finally
                {
                    // Same cleanup as in every method: flush unless rollback-only, close, and log
                    // a HibernateException before throwing it.
                    if(sess != null)
                        {
                            try
                                {
                                    try
                                        {
                                            // After a StestException the flag is true here, so
                                            // only close runs; after a normal return the flag is
                                            // false unless something else marked the transaction,
                                            // and the handler's changes are flushed before close.
                                            if(!ctx.getRollbackOnly()) sess.flush();
                                        }
                                    finally
                                        {
                                            sess.close();
                                        }

                                }
                            catch (org.hibernate.HibernateException he)
                                {
                                    // Logged before it propagates, since once thrown from finally
                                    // it can hide the earlier failure.
                                    LOGGER.printStackTrace(he);


                                    // HibernateException is unchecked, which is why it can leave
                                    // this method although only StestException is declared.
                                    throw he;
                                }
                        }
                }
            
        }

	/**
	 * Handler contract: declares no checked exception, so anything it throws is a runtime failure
	 * that the wrapper wraps in an EJBException.
	 */
	protected abstract com.tcs.stest.base.vo.LoginVO handleValidateUser(org.hibernate.Session sess, com.tcs.stest.base.vo.TenantVO tenantVO, com.tcs.stest.base.vo.LoginVO aLoginVO, com.tcs.stest.base.vo.license.LicenseDetailsVO licenseDetailsVO);

	/**
	 * With no separate StestException catch, a missing tenant schema reaches the caller wrapped in
	 * an EJBException rather than as StestException, and this method never marks the transaction
	 * rollback-only itself.
	 */
	public com.tcs.stest.base.vo.LoginVO validateUser(com.tcs.stest.base.vo.TenantVO tenantVO, com.tcs.stest.base.vo.LoginVO aLoginVO, com.tcs.stest.base.vo.license.LicenseDetailsVO licenseDetailsVO)
		{
            org.hibernate.Session sess = null;
            
            try
                {
                sess = getSession(tenantVO);
                     return handleValidateUser(sess, tenantVO, aLoginVO, licenseDetailsVO);

                }
        
            catch(Throwable th)
                {

                    // Example: if the handler throws IllegalStateException with message x, the
                    // caller gets an EJBException with message LoginServiceBean.validateUser whose
                    // cause is an Exception with message java.lang.IllegalStateException: x, whose
                    // own cause is the IllegalStateException.
                    throw new javax.ejb.EJBException("LoginServiceBean.validateUser ", new Exception(th.toString(), th));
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
                                    LOGGER.printStackTrace(he);


                                    throw he;
                                }
                        }
                }
            
        }

	/**
	 * Handler contract: works inside the open tenant session and returns the flag that is passed
	 * back to the caller unchanged.
	 */
	protected abstract boolean handleUpdateNoOfUsers(org.hibernate.Session sess, com.tcs.stest.base.vo.TenantVO tenantVO, java.lang.String aLoginName, java.lang.String aSessionID, java.lang.Long projectId);

	/**
	 * Same frame as validateUser; LoginServiceDelegate calls this through the local interface and
	 * converts only RemoteException, so the unchecked EJBException thrown here passes through the
	 * delegate untouched.
	 */
	public boolean updateNoOfUsers(com.tcs.stest.base.vo.TenantVO tenantVO, java.lang.String aLoginName, java.lang.String aSessionID, java.lang.Long projectId)
		{
            org.hibernate.Session sess = null;
            
            try
                {
                sess = getSession(tenantVO);
                     return handleUpdateNoOfUsers(sess, tenantVO, aLoginName, aSessionID,projectId);

                }
            
            catch(Throwable th)
                {

                    throw new javax.ejb.EJBException("LoginServiceBean.updateNoOfUsers ", new Exception(th.toString(), th));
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
                                    LOGGER.printStackTrace(he);


                                    throw he;
                                }
                        }
                }
            
        }

	/**
	 * Handler contract: receives the tenant session and the TenantVO and answers with a boolean;
	 * it declares no checked exception.
	 */
	protected abstract boolean handleIsLdapAuthenticationEnabled(org.hibernate.Session sess, com.tcs.stest.base.vo.TenantVO tenantVO);

	/**
	 * A false result comes only from the handler; failures never turn into false but into an
	 * EJBException, so callers cannot read false as an error.
	 */
	public boolean isLdapAuthenticationEnabled(com.tcs.stest.base.vo.TenantVO tenantVO)
		{
            org.hibernate.Session sess = null;
            
            try
                {
                sess = getSession(tenantVO);
                     return handleIsLdapAuthenticationEnabled(sess, tenantVO);

                }
            
            catch(Throwable th)
                {

                    throw new javax.ejb.EJBException("LoginServiceBean.isLdapAuthenticationEnabled ", new Exception(th.toString(), th));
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
                                    LOGGER.printStackTrace(he);


                                    throw he;
                                }
                        }
                }
            
        }

	/**
	 * Handler contract: looks up by the cookieUuid string, passed through unchanged.
	 */
	protected abstract com.tcs.stest.base.vo.LoginVO handleGetRememberedUser(org.hibernate.Session sess, com.tcs.stest.base.vo.TenantVO tenantVO, java.lang.String cookieUuid);

	/**
	 * The handler's result, null included, is returned without checks; flush and close run before
	 * the value reaches the caller.
	 */
	public com.tcs.stest.base.vo.LoginVO getRememberedUser(com.tcs.stest.base.vo.TenantVO tenantVO, java.lang.String cookieUuid)
		{
            org.hibernate.Session sess = null;
            
            try
                {
                sess = getSession(tenantVO);
                     return handleGetRememberedUser(sess, tenantVO, cookieUuid);

                }
            
            catch(Throwable th)
                {

                    throw new javax.ejb.EJBException("LoginServiceBean.getRememberedUser ", new Exception(th.toString(), th));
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
                                    LOGGER.printStackTrace(he);


                                    throw he;
                                }
                        }
                }
            
        }

	protected abstract boolean handleIsDashboardUser(org.hibernate.Session sess, com.tcs.stest.base.vo.TenantVO tenantVO, com.tcs.stest.base.vo.LoginVO aLoginVO);

	/**
	 * Like the other boolean queries, this still flushes the session after a normal return when
	 * the transaction is not rollback-only, so any entity change the handler makes is written
	 * before close.
	 */
	public boolean isDashboardUser(com.tcs.stest.base.vo.TenantVO tenantVO, com.tcs.stest.base.vo.LoginVO aLoginVO)
		{
            org.hibernate.Session sess = null;
            
            try
                {
                sess = getSession(tenantVO);
                     return handleIsDashboardUser(sess, tenantVO, aLoginVO);

                }
            
            catch(Throwable th)
                {

                    throw new javax.ejb.EJBException("LoginServiceBean.isDashboardUser ", new Exception(th.toString(), th));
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
                                    LOGGER.printStackTrace(he);


                                    throw he;
                                }
                        }
                }
            
        }

	/**
	 * Handler contract: the identifiers arrive as the Strings given by the caller, and
	 * isFromDiscussion is a Boolean object that nothing here checks for null.
	 */
	protected abstract com.tcs.stest.base.vo.DirectLinkVO handleGetProjectAndModuleName(org.hibernate.Session sess, com.tcs.stest.base.vo.TenantVO tenantVO, java.lang.String id, java.lang.String userId, java.lang.Boolean isFromDiscussion, java.lang.String projectId);

	/**
	 * Parameters are forwarded in the same order; id, userId and projectId are all Strings, so
	 * swapping them would compile silently.
	 */
	public com.tcs.stest.base.vo.DirectLinkVO getProjectAndModuleName(com.tcs.stest.base.vo.TenantVO tenantVO, java.lang.String id, java.lang.String userId, java.lang.Boolean isFromDiscussion, java.lang.String projectId)
		{
            org.hibernate.Session sess = null;
            
            try
                {
                sess = getSession(tenantVO);
                     return handleGetProjectAndModuleName(sess, tenantVO, id, userId, isFromDiscussion, projectId);

                }
            
            catch(Throwable th)
                {

                    throw new javax.ejb.EJBException("LoginServiceBean.getProjectAndModuleName ", new Exception(th.toString(), th));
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
                                    LOGGER.printStackTrace(he);


                                    throw he;
                                }
                        }
                }
            
        }

	/**
	 * Handler contract: gets the session and LoginVO; a StestException it throws is rethrown
	 * unwrapped after rollback is marked.
	 */
	protected abstract com.tcs.stest.base.vo.StatusVO handleSaveRememberUser(org.hibernate.Session sess, com.tcs.stest.base.vo.LoginVO loginVO) throws com.tcs.stest.base.util.StestException;

	/**
	 * A StestException from getSession or the handler marks the transaction rollback-only and is
	 * rethrown, so nothing is flushed; any other failure becomes an EJBException.
	 */
	public com.tcs.stest.base.vo.StatusVO saveRememberUser(com.tcs.stest.base.vo.TenantVO tenantVO, com.tcs.stest.base.vo.LoginVO loginVO) throws com.tcs.stest.base.util.StestException
		{
            org.hibernate.Session sess = null;
            
            try
                {
                sess = getSession(tenantVO);
                     // tenantVO is not passed on; it serves only to open the session, which is
                     // already bound to the tenant schema.
                     return handleSaveRememberUser(sess, loginVO);

                }
            catch(com.tcs.stest.base.util.StestException e)
                {
                    ctx.setRollbackOnly();

                    throw e;

                }
            catch(Throwable th)
                {

                    throw new javax.ejb.EJBException("LoginServiceBean.saveRememberUser ", new Exception(th.toString(), th));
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
                                    LOGGER.printStackTrace(he);


                                    throw he;
                                }
                        }
                }
            
        }

	/**
	 * Handler contract: gets the cookie value alone; a StestException it throws rolls the
	 * transaction back through the wrapper.
	 */
	protected abstract com.tcs.stest.base.vo.StatusVO handleDeleteRememberedUser(org.hibernate.Session sess, java.lang.String cookieUuid) throws com.tcs.stest.base.util.StestException;

	public com.tcs.stest.base.vo.StatusVO deleteRememberedUser(com.tcs.stest.base.vo.TenantVO tenantVO, java.lang.String cookieUuid) throws com.tcs.stest.base.util.StestException
		{
            org.hibernate.Session sess = null;
            
            try
                {
                sess = getSession(tenantVO);
                     return handleDeleteRememberedUser(sess, cookieUuid);

                }
            catch(com.tcs.stest.base.util.StestException e)
                {
                    ctx.setRollbackOnly();

                    throw e;

                }
            catch(Throwable th)
                {

                    throw new javax.ejb.EJBException("LoginServiceBean.deleteRememberedUser ", new Exception(th.toString(), th));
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
                                    LOGGER.printStackTrace(he);


                                    throw he;
                                }
                        }
                }
            
        }

	/**
	 * Handler contract: the user is identified by a Long here, unlike the String userId taken by
	 * the other handlers.
	 */
	protected abstract com.tcs.stest.base.vo.StatusVO handleDeleteRememberedUserById(org.hibernate.Session sess, java.lang.Long userId) throws com.tcs.stest.base.util.StestException;

	/**
	 * Same StestException handling as deleteRememberedUser; a null userId is passed to the handler
	 * unchecked.
	 */
	public com.tcs.stest.base.vo.StatusVO deleteRememberedUserById(com.tcs.stest.base.vo.TenantVO tenantVO, java.lang.Long userId) throws com.tcs.stest.base.util.StestException
		{
            org.hibernate.Session sess = null;
            
            try
                {
                sess = getSession(tenantVO);
                     return handleDeleteRememberedUserById(sess, userId);

                }
            catch(com.tcs.stest.base.util.StestException e)
                {
                    ctx.setRollbackOnly();

                    throw e;

                }
            catch(Throwable th)
                {

                    throw new javax.ejb.EJBException("LoginServiceBean.deleteRememberedUser ", new Exception(th.toString(), th));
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
                                    LOGGER.printStackTrace(he);


                                    throw he;
                                }
                        }
                }
            
        }

	/**
	 * This abstract overload has no handle prefix; the public method below reaches it only through
	 * overload resolution on the Session first argument.
	 */
	protected abstract boolean isProjectArchived(org.hibernate.Session sess, java.lang.Long projectId);

	/**
	 * Failures map to LoggableEJBException, and a flush or close failure is rethrown without being
	 * logged.
	 */
	public boolean isProjectArchived(com.tcs.stest.base.vo.TenantVO tenantVO, java.lang.Long projectId)
		{
            org.hibernate.Session sess = null;
            
            try
                {
                sess = getSession(tenantVO);
                     // Calls the abstract isProjectArchived(Session, Long) overload, chosen by the
                     // Session argument type, not this method.
                     return isProjectArchived(sess, projectId);

                }
            
            catch(Throwable th)
                {

                    throw new com.tcs.stest.base.util.LoggableEJBException("LoginServiceBean.isLdapAuthenticationEnabled ", new Exception(th.toString(), th));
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
                                    // A flush or close failure propagates from finally. It
                                    // replaces the return value or the exception in flight.
                                    throw he;


                                }
                        }
                }
            
        }

	/**
	 * Handler contract: may throw StestException, which the wrapper treats as an application
	 * failure and rolls back.
	 */
	protected abstract boolean handleGetPolicyDeatils(org.hibernate.Session sess, com.tcs.stest.base.vo.TenantVO tenantVO, java.lang.String userId) throws com.tcs.stest.base.util.StestException;

	/**
	 * Example: the handler throws StestException; the catch marks rollback-only, finally skips
	 * flush and closes, and the caller receives the same StestException object.
	 */
	public boolean getPolicyDeatils(com.tcs.stest.base.vo.TenantVO tenantVO, java.lang.String userId) throws com.tcs.stest.base.util.StestException
		{
            org.hibernate.Session sess = null;
            
            try
                {
                sess = getSession(tenantVO);
                     return handleGetPolicyDeatils(sess, tenantVO, userId);

                }
            catch(com.tcs.stest.base.util.StestException e)
                {
                    ctx.setRollbackOnly();

                    throw e;

                }
            catch(Throwable th)
                {

                    throw new javax.ejb.EJBException("HomePageServiceBean.getPolicyDeatils ", new Exception(th.toString(), th));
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
                                    LOGGER.printStackTrace(he);


                                    throw he;
                                }
                        }
                }
            
        }
    
        /**
         * Handler contract: gets pass before user, in the same order as the public method; both
         * are Strings, so a swap would compile.
         */
        protected abstract java.lang.String handleCheckLDAP(org.hibernate.Session sess, java.lang.String pass, java.lang.String user) throws com.tcs.stest.base.util.StestException;

        /**
         * Although StestException is declared, every failure here, a StestException from the
         * handler included, is wrapped in an EJBException, and this method sets no rollback flag.
         */
        public java.lang.String checkLDAP(com.tcs.stest.base.vo.TenantVO tenantVO, java.lang.String pass, java.lang.String user) throws com.tcs.stest.base.util.StestException
            {
                org.hibernate.Session sess = null;
                
                try
                    {
                    sess = getSession(tenantVO);
                         return handleCheckLDAP(sess, pass, user);

                    }
               
                catch(Throwable th)
                    {

                        throw new javax.ejb.EJBException("LoginServiceBean.checkLDAP ", new Exception(th.toString(), th));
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
                                        LOGGER.printStackTrace(he);


                                        throw he;
                                    }
                            }
                    }
                
            }

    /**
     * Handler contract: receives the TenantVO as well as the session; the wrapper does not catch
     * its declared StestException separately.
     */
    protected abstract com.tcs.stest.base.vo.AppUserVO handleRemoveSecurityPolicy(org.hibernate.Session sess, com.tcs.stest.base.vo.TenantVO tenantVO, java.lang.String userId) throws com.tcs.stest.base.util.StestException;

    /**
     * A StestException from getSession or the handler leaves as the cause of the cause of an
     * EJBException, so callers expecting the declared StestException must unwrap two levels.
     */
    public com.tcs.stest.base.vo.AppUserVO removeSecurityPolicy(com.tcs.stest.base.vo.TenantVO tenantVO, java.lang.String userId) throws com.tcs.stest.base.util.StestException
    {
        org.hibernate.Session sess = null;
        
        try
        {
            sess = getSession(tenantVO);
            return handleRemoveSecurityPolicy(sess, tenantVO, userId);
            
        }
        
        catch(Throwable th)
        {
            
            throw new javax.ejb.EJBException("LoginServiceBean.removeSecurityPolicy ", new Exception(th.toString(), th));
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
                    LOGGER.printStackTrace(he);
                    
                    
                    throw he;
                }
            }
        }
        
    }

/**
 * Handler contract: same shape as the security-policy handlers, taking the session, the TenantVO
 * and a String user id.
 */
protected abstract com.tcs.stest.base.vo.AppUserVO handleRemoveForgetMeDetails(org.hibernate.Session sess, com.tcs.stest.base.vo.TenantVO tenantVO, java.lang.String userId) throws com.tcs.stest.base.util.StestException;

/**
 * Same failure mapping as removeSecurityPolicy: every throwable is wrapped in an EJBException, and
 * cleanup failures are logged and rethrown.
 */
public com.tcs.stest.base.vo.AppUserVO removeForgetMeDetails(com.tcs.stest.base.vo.TenantVO tenantVO, java.lang.String userId) throws com.tcs.stest.base.util.StestException
{
org.hibernate.Session sess = null;

try
    {
    sess = getSession(tenantVO);
         return handleRemoveForgetMeDetails(sess, tenantVO, userId);

    }

catch(Throwable th)
    {

        throw new javax.ejb.EJBException("LoginServiceBean.handleRemoveForgetMeDetails ", new Exception(th.toString(), th));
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
                        LOGGER.printStackTrace(he);
                        throw he;


                    }
            }
    }

}

    /**
     * Handler contract: returns an AppUserVO for the given user id inside the tenant session.
     */
    protected abstract com.tcs.stest.base.vo.AppUserVO handleEnterSecurityPolicy(org.hibernate.Session sess, com.tcs.stest.base.vo.TenantVO tenantVO, java.lang.String userId) throws com.tcs.stest.base.util.StestException;

    /**
     * Same frame as removeSecurityPolicy; a null userId is forwarded unchecked, and only a null
     * tenantVO or schema is rejected before the handler runs.
     */
    public com.tcs.stest.base.vo.AppUserVO enterSecurityPolicy(com.tcs.stest.base.vo.TenantVO tenantVO, java.lang.String userId) throws com.tcs.stest.base.util.StestException
        {
        org.hibernate.Session sess = null;
        
        try
            {
            sess = getSession(tenantVO);
                 return handleEnterSecurityPolicy(sess, tenantVO, userId);

            }
        
        catch(Throwable th)
            {

                throw new javax.ejb.EJBException("LoginServiceBean.enterSecurityPolicy ", new Exception(th.toString(), th));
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
                                LOGGER.printStackTrace(he);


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

    /**
     * Empty, since this class holds no instance state other than ctx, which the container supplies
     * through setSessionContext.
     */
    public void ejbPostCreate()
        throws javax.ejb.CreateException
    {
        /*
         * Optional logic which is invoked after the bean has been created.
         */
        
    }
    
    /**
     * Read in every cleanup block; if it were still null when a session had been opened, the
     * rollback check would throw NullPointerException from finally and hide the real result.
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
        // Stored for the rollback checks and setRollbackOnly calls that the business methods make.
        this.ctx = ctx;
        
    }
    
    /**
     * Static, so one factory is shared by every instance of this bean class in the same class
     * loader; it stays null until the first business call opens a session.
     */
    private static org.hibernate.SessionFactory sessionFactory = null;
    /**
         * Return the shared SessionFactory, obtained lazily from HibernateUtils.
         */
    private org.hibernate.SessionFactory getSessionFactory() throws javax.naming.NamingException
    {
        // The first call fetches the factory from HibernateUtils and later calls reuse it; if
        // HibernateUtils returns null, the field stays null and the next call asks again.
        if(sessionFactory == null) {
            // Whatever HibernateUtils.getSessionFactory raises, NamingException included,
            // propagates to getSession and from there into the business method's catch.
            sessionFactory = com.tcs.stest.base.HibernateUtils.getSessionFactory();
        }
        return sessionFactory;
    }

        
    /**
     * Opens a session with the factory's defaults and no tenant identifier; every business method
     * uses the TenantVO overload below instead.
     */
    private org.hibernate.Session getSession() throws org.hibernate.HibernateException, javax.naming.NamingException
    {
        return getSessionFactory().openSession();
    }


    // Opens a session bound to the tenant's schema; a missing tenant or schema is rejected.
    private org.hibernate.Session getSession(com.tcs.stest.base.vo.TenantVO tenantVO) throws org.hibernate.HibernateException, javax.naming.NamingException,com.tcs.stest.base.util.StestException
    {
        // Example: a TenantVO whose getSchema() returns s1 yields a session opened with tenant
        // identifier s1; a null TenantVO or a null schema skips the factory entirely.
        if(tenantVO != null && tenantVO.getSchema() != null)
            return getSessionFactory().withOptions().tenantIdentifier(tenantVO.getSchema()).openSession();
        // Thrown as a checked StestException, so methods with a StestException catch rethrow it
        // after marking rollback-only, while the rest wrap it in an EJBException.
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
