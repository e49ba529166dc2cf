/*
 * Abstract session bean base that runs each authentication operation as a template. It opens a
 * Hibernate session for the caller's tenant schema and hands it to an abstract handle method that
 * a subclass supplies. It then flushes unless the container transaction is marked rollback-only,
 * and it closes the session. Any throwable from opening the session or from the handler is wrapped
 * in a new SecurityEngineException. Hibernate errors during flush or close are passed to
 * SecurityUtilities. The session factory is fetched once and kept in a static field shared by all
 * instances. The container must call setSessionContext before any operation, because the cleanup
 * reads ctx.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.SecurityUtilities;
import com.tcs.stest.base.HibernateUtils;
import com.tcs.stest.base.util.SecurityEngineException;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.security.PasswordPolicyVO;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.NamingException;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

/**
 * Base EJB class of the authentication service; opens a tenant specific
 * hibernate session for each call and delegates to the handle methods.
 * 
 */
public abstract class AuthenticationServiceBean implements
		SessionBean
{

	/**
	 * @throws SecurityEngineException
	 * @see com.tcs.stest.alm.service.AuthenticationService#validateUser(TenantVO, AppUserVO)
	 */
	protected abstract boolean handleValidateUser(Session session,
			AppUserVO appUserVO) throws SecurityEngineException;

	/**
	 * Opens a tenant session, calls handleValidateUser and returns its answer unchanged. Every
	 * public operation below repeats these steps. A null tenant or schema makes getSession throw,
	 * the catch wraps that, and since session is still null the finally block has nothing to clean
	 * up. Wrapping uses th.toString() as the inner message, so a SecurityEngineException thrown by
	 * the handler reaches callers nested one level deeper.
	 */
	public boolean validateUser(TenantVO tenantVO, AppUserVO appUserVO)
			throws SecurityEngineException
	{
		Session session = null;
		try
		{
			session = getSession(tenantVO);
			return handleValidateUser(session, appUserVO);
		}
		catch (Throwable th)
		{
			throw new SecurityEngineException("AuthenticationServiceBean",
					new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					try {
						// Pending changes are written only when the container has not marked the
						// transaction for rollback; in a rollback-only transaction they are left
						// unflushed.
						if (!ctx.getRollbackOnly())
						{
							session.flush();
						}
					} finally {
						// The inner finally closes the session even when flush throws, so a flush
						// failure still releases it.
						session.close();
					}
				}
				catch (HibernateException he)
				{
					// Flush or close failures arrive here with the authentication system error
					// message and code. Because this runs in finally, anything thrown here
					// replaces the handler's return value or an exception already leaving the try
					// block.
					SecurityUtilities
							.throwSystemSecurityEngineException(
									ALMApplicationProperties.AUTHN_SYSTEM_ERR_MSG,
									ALMApplicationProperties.AUTHN_SYSTEM_ERR_CODE,
									he);
				}
			}
		}
	}

	/**
	 * @throws SecurityEngineException
	 * @see com.tcs.stest.alm.service.AuthenticationService#lockAccount(TenantVO, Long)
	 */
	protected abstract boolean handleLockAccount(Session session,
			Long appUserId) throws SecurityEngineException;

	/**
	 * Calls handleLockAccount with the user id and returns its boolean as given. The session is
	 * opened, flushed and closed exactly as in validateUser.
	 */
	public boolean lockAccount(TenantVO tenantVO, Long appUserId)
			throws SecurityEngineException
	{
		Session session = null;
		try
		{
			session = getSession(tenantVO);
			return handleLockAccount(session, appUserId);
		}
		catch (Throwable th)
		{
			throw new SecurityEngineException("AuthenticationServiceBean",
					new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					try {
						if (!ctx.getRollbackOnly())
						{
							session.flush();
						}
					} finally {
						session.close();
					}
				}
				catch (HibernateException he)
				{
					SecurityUtilities
							.throwSystemSecurityEngineException(
									ALMApplicationProperties.AUTHN_SYSTEM_ERR_MSG,
									ALMApplicationProperties.AUTHN_SYSTEM_ERR_CODE,
									he);
				}
			}
		}
	}

	/**
	 * @throws SecurityEngineException
	 * @see com.tcs.stest.alm.service.AuthenticationService#promptResetPassword(TenantVO, Long)
	 */
	protected abstract boolean handlePromptResetPassword(Session session,
			Long appUserId) throws SecurityEngineException;

	/**
	 * Calls handlePromptResetPassword with the user id. Its result is returned as is, and the same
	 * rollback check decides whether the handler's changes are flushed.
	 */
	public boolean promptResetPassword(TenantVO tenantVO, Long appUserId)
			throws SecurityEngineException
	{
		Session session = null;
		try
		{
			session = getSession(tenantVO);
			return handlePromptResetPassword(session, appUserId);
		}
		catch (Throwable th)
		{
			throw new SecurityEngineException("AuthenticationServiceBean",
					new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					try {
						if (!ctx.getRollbackOnly())
						{
							session.flush();
						}
					} finally {
						session.close();
					}
				}
				catch (HibernateException he)
				{
					SecurityUtilities
							.throwSystemSecurityEngineException(
									ALMApplicationProperties.AUTHN_SYSTEM_ERR_MSG,
									ALMApplicationProperties.AUTHN_SYSTEM_ERR_CODE,
									he);
				}
			}
		}
	}

	/**
	 * @throws SecurityEngineException
	 * @see com.tcs.stest.alm.service.AuthenticationService#checkPwdFormation(TenantVO, String, Long)
	 */
	protected abstract boolean handleCheckPwdFormation(Session session,
			String newPwd, Long appUserId) throws SecurityEngineException;

	/**
	 * Passes the candidate password together with the user id to handleCheckPwdFormation, keeping
	 * that order. An exception from the handler comes back as a SecurityEngineException wrapping
	 * an Exception built from it.
	 */
	public boolean checkPwdFormation(TenantVO tenantVO, String newPwd,
			Long appUserId) throws SecurityEngineException
	{
		Session session = null;
		try
		{
			session = getSession(tenantVO);
			return handleCheckPwdFormation(session, newPwd, appUserId);
		}
		catch (Throwable th)
		{
			throw new SecurityEngineException("AuthenticationServiceBean",
					new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					try {
						if (!ctx.getRollbackOnly())
						{
							session.flush();
						}
					} finally {
						session.close();
					}
				}
				catch (HibernateException he)
				{
					SecurityUtilities
							.throwSystemSecurityEngineException(
									ALMApplicationProperties.AUTHN_SYSTEM_ERR_MSG,
									ALMApplicationProperties.AUTHN_SYSTEM_ERR_CODE,
									he);
				}
			}
		}
	}

	/**
	 * @throws SecurityEngineException
	 * @see com.tcs.stest.alm.service.AuthenticationService#changePwd(TenantVO,
	 *      Long, String, String)
	 */
	protected abstract boolean handleChangePwd(Session session, Long appUserId,
			String newPwd, String oldPassword) throws SecurityEngineException;

	/**
	 * Forwards the new password before the old one to handleChangePwd, matching the interface's
	 * argument order. The handler's boolean is returned, and any flush is done only after the
	 * handler has finished.
	 */
	public boolean changePwd(TenantVO tenantVO, Long appUserId,
			String newPassword, String oldPwd) throws SecurityEngineException
	{
		Session session = null;
		try
		{
			session = getSession(tenantVO);
			return handleChangePwd(session, appUserId, newPassword, oldPwd);
		}
		catch (Throwable th)
		{
			throw new SecurityEngineException("AuthenticationServiceBean",
					new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					try {
						if (!ctx.getRollbackOnly())
						{
							session.flush();
						}
					} finally {
						session.close();
					}
				}
				catch (HibernateException he)
				{
					SecurityUtilities
							.throwSystemSecurityEngineException(
									ALMApplicationProperties.AUTHN_SYSTEM_ERR_MSG,
									ALMApplicationProperties.AUTHN_SYSTEM_ERR_CODE,
									he);
				}
			}
		}
	}

	/**
	 * @throws SecurityEngineException
	 * @see com.tcs.stest.alm.service.AuthenticationService#resetAttempts(TenantVO,
	 *      Long)
	 */
	protected abstract void handleResetAttempts(Session session, Long appUserId)
			throws SecurityEngineException;

	/**
	 * Calls handleResetAttempts and has no result to return. Whether its changes are written
	 * depends only on the rollback-only check in the finally block.
	 */
	public void resetAttempts(TenantVO tenantVO, Long appUserId)
			throws SecurityEngineException
	{
		Session session = null;
		try
		{
			session = getSession(tenantVO);
			handleResetAttempts(session, appUserId);
		}
		catch (Throwable th)
		{
			throw new SecurityEngineException("AuthenticationServiceBean",
					new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					try {
						if (!ctx.getRollbackOnly())
						{
							session.flush();
						}
					} finally {
						session.close();
					}
				}
				catch (HibernateException he)
				{
					SecurityUtilities
							.throwSystemSecurityEngineException(
									ALMApplicationProperties.AUTHN_SYSTEM_ERR_MSG,
									ALMApplicationProperties.AUTHN_SYSTEM_ERR_CODE,
									he);
				}
			}
		}
	}

	/**
	 * @throws SecurityEngineException
	 * @see com.tcs.stest.alm.service.AuthenticationService#resetPwd(TenantVO,
	 *      Long, String)
	 */
	protected abstract void handleResetPwd(Session session, Long appUserId,
			String pwd) throws SecurityEngineException;

	/**
	 * Calls handleResetPwd with the user id and new password, without any old password. Errors are
	 * wrapped and the session is cleaned up as in the other operations.
	 */
	public void resetPwd(TenantVO tenantVO, Long appUserId, String newPassword)
			throws SecurityEngineException
	{
		Session session = null;
		try
		{
			session = getSession(tenantVO);
			handleResetPwd(session, appUserId, newPassword);
		}
		catch (Throwable th)
		{
			throw new SecurityEngineException("AuthenticationServiceBean",
					new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					try {
						if (!ctx.getRollbackOnly())
						{
							session.flush();
						}
					} finally {
						session.close();
					}
				}
				catch (HibernateException he)
				{
					SecurityUtilities
							.throwSystemSecurityEngineException(
									ALMApplicationProperties.AUTHN_SYSTEM_ERR_MSG,
									ALMApplicationProperties.AUTHN_SYSTEM_ERR_CODE,
									he);
				}
			}
		}
	}

	/**
	 * @throws SecurityEngineException
	 * @see com.tcs.stest.alm.service.AuthenticationService#updatePwdPolicy(TenantVO, PasswordPolicyVO)
	 */
	protected abstract void handleUpdatePwdPolicy(Session session,
			PasswordPolicyVO pwdPolicyVO) throws SecurityEngineException;

	/**
	 * Passes the policy object to handleUpdatePwdPolicy within the caller's tenant session. If the
	 * transaction is rollback-only, the update is not flushed by this method.
	 */
	public void updatePwdPolicy(TenantVO tenantVO, PasswordPolicyVO pwdPolicyVO)
			throws SecurityEngineException
	{
		Session session = null;
		try
		{
			session = getSession(tenantVO);
			handleUpdatePwdPolicy(session, pwdPolicyVO);
		}
		catch (Throwable th)
		{
			throw new SecurityEngineException("AuthenticationServiceBean",
					new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					try {
						if (!ctx.getRollbackOnly())
						{
							session.flush();
						}
					} finally {
						session.close();
					}
				}
				catch (HibernateException he)
				{
					SecurityUtilities
							.throwSystemSecurityEngineException(
									ALMApplicationProperties.AUTHN_SYSTEM_ERR_MSG,
									ALMApplicationProperties.AUTHN_SYSTEM_ERR_CODE,
									he);
				}
			}
		}
	}

	/**
	 * @throws SecurityEngineException
	 * @see com.tcs.stest.alm.service.AuthenticationService#getPwdPolicy(TenantVO)
	 */
	protected abstract PasswordPolicyVO handleGetPwdPolicy(Session session)
			throws SecurityEngineException;

	/**
	 * Returns whatever policy handleGetPwdPolicy builds from the tenant session. The session is
	 * closed before the caller receives the result, and a flush is still attempted unless the
	 * transaction is rollback-only.
	 */
	public PasswordPolicyVO getPwdPolicy(TenantVO tenantVO)
			throws SecurityEngineException
	{
		Session session = null;
		try
		{
			session = getSession(tenantVO);
			return handleGetPwdPolicy(session);
		}
		catch (Throwable th)
		{
			throw new SecurityEngineException("AuthenticationServiceBean",
					new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					try {
						if (!ctx.getRollbackOnly())
						{
							session.flush();
						}
					} finally {
						session.close();
					}
				}
				catch (HibernateException he)
				{
					SecurityUtilities
							.throwSystemSecurityEngineException(
									ALMApplicationProperties.AUTHN_SYSTEM_ERR_MSG,
									ALMApplicationProperties.AUTHN_SYSTEM_ERR_CODE,
									he);
				}
			}
		}
	}

	/**
	 * @throws CreateException
	 */
	public void ejbCreate() throws CreateException
	{
	}

	/**
	 * @throws CreateException
	 */
	public void ejbPostCreate() throws CreateException
	{
	}

	/** Its Session Context which stores the context for this ejb. */
	protected SessionContext ctx = null;

	/**
	 * Holds hibernate session factory for this bean class.
	 */
	private static SessionFactory sessionFactory = null;

	/**
	 * setSessionContext() method. This is mandatory method for a Session EJB.
	 * 
	 * @param ctx
	 *            session context.
	 */
	public void setSessionContext(SessionContext ctx)
	{
		// Kept for the finally blocks, which ask it whether the transaction is rollback-only
		// before flushing; a null ctx there would throw NullPointerException.
		this.ctx = ctx;
	}

	/**
	 * Returns hibernate session factory for the application.
	 */
	private SessionFactory getSessionFactory() throws NamingException
	{
		// Fetched from HibernateUtils on first use and then cached in the static field, so every
		// instance of this class shares one factory.
		if (sessionFactory == null)
		{
			sessionFactory = HibernateUtils.getSessionFactory();
		}
		return sessionFactory;
	}

	/**
	 * Returns hibernate session associated with this service transaction.
	 * 
	 * @return hibernate session.
	 * @throws javax.naming.NamingException
	 *             , org.hibernate.HibernateException
	 */
	private Session getSession(TenantVO tenantVO) throws HibernateException,
			NamingException, StestException
	{
		// Both the tenant and its schema are required, because the schema is the tenant identifier
		// for the new session.
		if (tenantVO == null || tenantVO.getSchema() == null)
		{
			// When called from a public operation, this exception is caught there and rethrown as
			// a SecurityEngineException.
			throw new StestException(
					ALMApplicationProperties.TENANT_SCHEMA_NOT_SET);
		}
		else
		{
			// Each call opens a fresh session bound to the tenant's schema, so a schema of
			// "tenant_a" scopes every query in that call to that tenant. The caller owns the
			// session and must close it, as each public operation does in its finally block.
			return getSessionFactory().withOptions()
					.tenantIdentifier(tenantVO.getSchema()).openSession();
		}
	}

	/**
	 * @see javax.ejb.SessionBean#ejbRemove()
	 */
	public void ejbRemove()
	{
	}

	/**
	 * @see javax.ejb.SessionBean#ejbPassivate()
	 */
	public void ejbPassivate()
	{
	}

	/**
	 * ejbActivate() method.
	 */
	public void ejbActivate()
	{
	}
}
