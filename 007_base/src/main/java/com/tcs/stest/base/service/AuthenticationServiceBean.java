package com.tcs.stest.base.service;

import com.tcs.stest.base.HibernateUtils;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.SecurityEngineException;
import com.tcs.stest.base.util.StestException;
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
 * Base session bean for AuthenticationService. Opens a tenant session for
 * each call and delegates to the handle methods.
 */
public abstract class AuthenticationServiceBean implements SessionBean {

	/**
	 * The default ejbCreate method.
	 * 
	 * @throws CreateException
	 *             The exception thrown if this bean cannot be created.
	 */
	public void ejbCreate() throws CreateException {
	}

	/**
	 * The default ejbPostCreate method.
	 * 
	 * @throws CreateException
	 *             The exception thrown if this bean cannot be created.
	 */
	public void ejbPostCreate() throws CreateException {
	}

	protected abstract PasswordPolicyVO handleGetPwdPolicy(Session session)
			throws SecurityEngineException;

	/**
	 * Invoke this to get the password policy.
	 *
	 * @param tenantVO
	 *            tenant
	 * @return PasswordPolicyVO the password policy
	 * @throws SecurityEngineException
	 *             -
	 */
	public PasswordPolicyVO getPwdPolicy(TenantVO tenantVO)
			throws SecurityEngineException

	{
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetPwdPolicy(session);

		} catch (Throwable th) {
			throw new SecurityEngineException("AuthenticationServiceBean",
					new Exception(th.toString(), th));

		} finally {

			if (session != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()) {
							session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					BaseUtilities
							.throwSystemSecurityEngineException("190",
									"SECURITY_AUTHENTICATION_004 ", he);
				}
			}
		}

	}

	protected abstract boolean handleCheckPwdFormation(Session session,
			String newCode, Long userId) throws SecurityEngineException;

	protected SessionContext ctx = null;

	/**
	 * 
	 * @param ctx
	 *            The EJB SessionContext
	 * 
	 */
	public void setSessionContext(SessionContext ctx) {

		this.ctx = ctx;
	}

	private static SessionFactory sessionFactory = null;

	private SessionFactory getSessionFactory() throws NamingException {
		if (sessionFactory == null) {
			sessionFactory = HibernateUtils.getSessionFactory();
		}

		return sessionFactory;
	}

	private Session getSession(TenantVO tenantVO) throws HibernateException,
			NamingException, StestException

	{
		if (tenantVO != null && tenantVO.getSchema() != null)
			return getSessionFactory().withOptions().tenantIdentifier(
					tenantVO.getSchema()).openSession();

		else {
			throw new StestException("TENANT_SCHEMA_NOT_SET");
		}

	}

	/**
	 * Invoke this to check the password format according to the policy
	 *
	 * @param tenantVO
	 *            tenant
	 * @param newCode
	 *            String password
	 * @param userId
	 *            Long user id
	 * @return boolean True if Password formation is valid; otherwise False
	 * @throws SecurityEngineException
	 *             -
	 */
	public boolean checkPwdFormation(TenantVO tenantVO, String newCode,
			Long userId) throws SecurityEngineException {

		Session session = null;
		try {

			session = getSession(tenantVO);
			return handleCheckPwdFormation(session, newCode, userId);

		} catch (Throwable th) {
			throw new SecurityEngineException("AuthenticationServiceBean",
					new Exception(th.toString(), th));
		} finally {

			if (session != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()) {
							session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					BaseUtilities
							.throwSystemSecurityEngineException("190",
									"SECURITY_AUTHENTICATION_004 ", he);
				}
			}
		}

	}

	protected abstract boolean handlePromptResetPassword(Session session,
			Long userId) throws SecurityEngineException;

	public boolean promptResetPassword(TenantVO tenantVO, Long userId)
			throws SecurityEngineException {

		Session session = null;
		try {

			session = getSession(tenantVO);
			return handlePromptResetPassword(session, userId);

		} catch (Throwable th) {
			throw new SecurityEngineException("AuthenticationServiceBean",
					new Exception(th.toString(), th));
		} finally {

			if (session != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()) {
							session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					BaseUtilities
							.throwSystemSecurityEngineException("190",
									"SECURITY_AUTHENTICATION_004 ", he);
				}
			}
		}

	}

	public void ejbRemove() {
	}

	/**
	 * Default implementation of the SessionBean.ejbPassivate method
	 */
	public void ejbPassivate() {
	}

	/**
	 * Default implementation of the SessionBean.ejbActivate method
	 */
	public void ejbActivate() {
	}

}
