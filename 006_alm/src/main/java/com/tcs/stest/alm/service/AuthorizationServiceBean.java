/*
 * Abstract session-bean base that wraps every permission operation in the same transactional
 * shell. Each public method opens a Hibernate session for the caller's tenant and hands the work
 * to a matching abstract handle* method that a subclass implements. It then flushes and closes the
 * session. The container supplies the SessionContext through setSessionContext before any business
 * call. The methods use it to mark the transaction rollback-only when a handler signals a business
 * error, and to skip the flush in that case. All instances share one lazily obtained
 * SessionFactory, and getSession must succeed before any handler runs.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.SecurityUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.HibernateUtils;
import com.tcs.stest.base.util.SecurityEngineException;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.vo.TenantVO;

import javax.naming.NamingException;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

public abstract  class AuthorizationServiceBean implements javax.ejb.SessionBean {

	/**
	 * Subclasses do the real work with the session they are given. The public wrapper flushes and
	 * closes it afterwards, so the session is valid only for the duration of the call.
	 */
	protected abstract  void handleSetObjectPermission(Session session, com.tcs.stest.alm.vo.security.ObjectPermissionVO objectPermissionVO, java.lang.String activityUserID)
		throws SecurityEngineException;

	/**
	 * Pattern shared by every public method below: get a session, call the handler, translate
	 * failures, then clean up in finally. For example, a SecurityEngineException from the handler
	 * marks rollback-only and is rethrown unchanged. The finally block then closes the session
	 * without flushing.
	 */
	public  void setObjectPermission(TenantVO tenantVO, com.tcs.stest.alm.vo.security.ObjectPermissionVO objectPermissionVO, java.lang.String activityUserID)
		throws SecurityEngineException {
		Session session = null;

		try {
			// A null tenant or schema makes getSession throw StestException before session is
			// assigned. The Throwable branch wraps it, and finally skips cleanup because session
			// is still null.
			session = getSession(tenantVO);
			this.handleSetObjectPermission(session, objectPermissionVO, activityUserID);
		} catch (SecurityEngineException stex) {
			// Marking rollback before rethrowing is what makes the finally block skip the flush,
			// so this session does not push the handler's pending changes to the database.
			this.ctx.setRollbackOnly();
			throw stex;
		} catch (Throwable th) {
			// Anything else, including runtime exceptions and Errors, becomes a
			// SecurityEngineException whose message is th.toString() and whose cause is th. This
			// path does not mark rollback-only itself, so unless something else already has, the
			// finally block still flushes.
			throw new SecurityEngineException("AuthorizationServiceBean", new Exception(th.toString(), th));
		} finally {
			// session is null only when getSession failed, and then there is nothing to flush or
			// close.
			if (session != null) {
				try {
					try {
						// Flushes only when the transaction can still commit; in a rollback-only
						// transaction the pending SQL would be discarded anyway.
						if (!this.ctx.getRollbackOnly())
							session.flush();
					} finally {
						// The nested finally makes close run even when flush throws.
						session.close();
					}
				} catch (HibernateException e) {
					// A HibernateException from flush or close is handed to SecurityUtilities with
					// code SECURITY_AUTH_001. Any exception raised from this finally block
					// replaces whatever the try block was returning or throwing.
					SecurityUtilities.throwSystemSecurityEngineException("Security Engine System Error has occured. Contact System Administrator", "SECURITY_AUTH_001", e);
				}
			}
		}
	}

	protected abstract  java.util.Collection handleGetObjectPermissionListByClient(Session session, java.lang.String clientId,java.lang.Character activeFlag,java.lang.Boolean isEnterpriseLicenseEdition)
		throws SecurityEngineException;

	/**
	 * This wrapper has no separate SecurityEngineException branch. A handler's
	 * SecurityEngineException is wrapped in a new one rather than rethrown as is, and
	 * rollback-only is not set, so the flush still runs.
	 */
	public  java.util.Collection getObjectPermissionListByClient(TenantVO tenantVO, java.lang.String clientId,java.lang.Character activeFlag,java.lang.Boolean isEnterpriseLicenseEdition)
		throws SecurityEngineException {
		Session session = null;

		try {
			session = getSession(tenantVO);
			return this.handleGetObjectPermissionListByClient(session, clientId,activeFlag,isEnterpriseLicenseEdition);
		} catch (Throwable th) {
			throw new SecurityEngineException("AuthorizationServiceBean", new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					try {
						if (!this.ctx.getRollbackOnly())
							session.flush();
					} finally {
						session.close();
					}
				} catch (HibernateException e) {
					SecurityUtilities.throwSystemSecurityEngineException("Security Engine System Error has occured. Contact System Administrator", "SECURITY_AUTH_001", e);
				}
			}

		}

	}

	protected abstract  void handleUpdateObjectPermission(Session session, com.tcs.stest.alm.vo.security.ObjectPermissionVO objectPermissionVO, java.lang.String activityUserID)
		throws SecurityEngineException;

	public  void updateObjectPermission(TenantVO tenantVO, com.tcs.stest.alm.vo.security.ObjectPermissionVO objectPermissionVO, java.lang.String activityUserID)
		throws SecurityEngineException {
		Session session = null;

		try {
			session = getSession(tenantVO);
			this.handleUpdateObjectPermission(session, objectPermissionVO, activityUserID);
		} catch (SecurityEngineException stex) {
			this.ctx.setRollbackOnly();
			throw stex;
		} catch (Throwable th) {
			throw new SecurityEngineException("AuthorizationServiceBean", new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					try {
						if (!this.ctx.getRollbackOnly())
							session.flush();
					} finally {
						session.close();
					}
				} catch (HibernateException e) {
					SecurityUtilities.throwSystemSecurityEngineException("Security Engine System Error has occured. Contact System Administrator", "SECURITY_AUTH_001", e);
				}
			}
		}

	}

	protected abstract  java.util.Collection handleGetInstancePermissionList(Session session,TenantVO tenantVO, final java.lang.String instanceId, 
		java.lang.String objectName, final java.lang.String clientId,java.lang.Character activeFlag,final java.lang.String roleFk, ALMQueryVO vo)
		throws SecurityEngineException, StestException;

	/**
	 * Only this method and getDashboardPermissionList declare StestException, so they rethrow it
	 * unchanged and mark rollback. In the other wrappers a StestException, such as the
	 * missing-schema error from getSession, reaches the caller wrapped in SecurityEngineException.
	 */
	public  java.util.Collection getInstancePermissionList (TenantVO tenantVO, final java.lang.String instanceId, java.lang.String objectName, final java.lang.String clientId,java.lang.Character activeFlag,final java.lang.String roleFk, ALMQueryVO vo)
		throws SecurityEngineException, StestException 
	{
		Session session = null;

		try {
			session = getSession(tenantVO);
			return this.handleGetInstancePermissionList(session, tenantVO,instanceId,objectName, clientId,activeFlag,roleFk,vo);
		} catch (StestException stex) {
			this.ctx.setRollbackOnly();
			throw stex;
		} catch (SecurityEngineException stex) {
			this.ctx.setRollbackOnly();
			throw stex;
		} catch (Throwable th) {
			throw new SecurityEngineException("AuthorizationServiceBean", new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					try {
						if (!this.ctx.getRollbackOnly())
							session.flush();
					} finally {
						session.close();
					}
				} catch (HibernateException e) {
					SecurityUtilities.throwSystemSecurityEngineException("Security Engine System Error has occured. Contact System Administrator", "SECURITY_AUTH_001", e);
				}
			}
		}
	}

	/**
	 * Like handleGetInstancePermissionList, this handler receives the TenantVO as well as the
	 * session, so it gets tenant details beyond the schema.
	 */
	protected abstract  java.util.Collection handleGetDashboardPermissionList( Session session,TenantVO tenantVO,final java.lang.String clientId)
		throws SecurityEngineException, StestException;

	public  java.util.Collection getDashboardPermissionList( TenantVO tenantVO, final java.lang.String clientId) 
		throws SecurityEngineException, StestException 
	{
		Session session = null;

		try {
			session = getSession(tenantVO);

			return this.handleGetDashboardPermissionList(session, tenantVO, clientId);
		} catch (StestException stex) {
			this.ctx.setRollbackOnly();
			throw stex;
		} catch (SecurityEngineException stex) {
			this.ctx.setRollbackOnly();
			throw stex;
		} catch (Throwable th) {
			throw new SecurityEngineException("AuthorizationServiceBean", new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					try {
						if (!this.ctx.getRollbackOnly())
							session.flush();
					} finally {
						session.close();
					}
				} catch (HibernateException e) {
					SecurityUtilities.throwSystemSecurityEngineException("Security Engine System Error has occured. Contact System Administrator", "SECURITY_AUTH_001", e);
				}
			}
		}
	}

	/**
	 * The check handlers return their Boolean directly, and the wrapper passes any returned value,
	 * null included, through unchanged.
	 */
	protected abstract  java.lang.Boolean handleCheckObjectOperationByRole(Session session, java.lang.String objectName, java.lang.Long rolePk, java.lang.String operation,java.lang.String clientId)
		throws SecurityEngineException;

	/**
	 * The return value is fixed before the finally block runs, so the flush and close happen
	 * afterwards. A failure there replaces the answer with an exception.
	 */
	public  java.lang.Boolean checkObjectOperationByRole(TenantVO tenantVO, java.lang.String objectName, java.lang.Long rolePk, java.lang.String operation,java.lang.String clientId)
		throws SecurityEngineException {
		Session session = null;

		try {
			session = getSession(tenantVO);

			return this.handleCheckObjectOperationByRole(session, objectName, rolePk, operation,clientId);
		} catch (SecurityEngineException stex) {
			this.ctx.setRollbackOnly();
			throw stex;
		} catch (Throwable th) {
			throw new SecurityEngineException("AuthorizationServiceBean", new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					try {
						if (!this.ctx.getRollbackOnly())
							session.flush();
					} finally {
						session.close();
					}
				} catch (HibernateException e) {
					SecurityUtilities.throwSystemSecurityEngineException("Security Engine System Error has occured. Contact System Administrator", "SECURITY_AUTH_001", e);
				}
			}
		}
	}

	/**
	 * The two delete-by-id handlers get only the Long key. The wrapper adds nothing but session
	 * handling, so a null id reaches the handler unchecked.
	 */
	protected abstract  void handleDeleteObjectPermissionById(Session session, java.lang.Long objectPermissionId)
		throws SecurityEngineException;

	public  void deleteObjectPermissionById(TenantVO tenantVO, java.lang.Long objectPermissionId)
		throws SecurityEngineException {
		Session session = null;

		try {
			session = getSession(tenantVO);

			this.handleDeleteObjectPermissionById(session, objectPermissionId);
		} catch (SecurityEngineException stex) {
			this.ctx.setRollbackOnly();
			throw stex;
		} catch (Throwable th) {
			throw new SecurityEngineException("AuthorizationServiceBean", new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					try {
						if (!this.ctx.getRollbackOnly())
							session.flush();
					} finally {
						session.close();
					}
				} catch (HibernateException e) {
					SecurityUtilities.throwSystemSecurityEngineException("Security Engine System Error has occured. Contact System Administrator", "SECURITY_AUTH_001", e);
				}
			}
		}
	}

	protected abstract  java.lang.Boolean handleCheckObjectOperationByUser(Session session, java.lang.String objectName,java.lang.Long userPk, java.lang.String operation, java.lang.String clientId)
		throws SecurityEngineException;

	public  java.lang.Boolean checkObjectOperationByUser(TenantVO tenantVO, java.lang.String objectName,java.lang.Long userPk, java.lang.String operation, java.lang.String clientId)
		throws SecurityEngineException {
		Session session = null;

		try {
			session = getSession(tenantVO);

			return this.handleCheckObjectOperationByUser(session, objectName, userPk, operation, clientId);
		} catch (SecurityEngineException stex) {
			this.ctx.setRollbackOnly();
			throw stex;
		} catch (Throwable th) {
			throw new SecurityEngineException("AuthorizationServiceBean", new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					try {
						if (!this.ctx.getRollbackOnly())
							session.flush();
					} finally {
						session.close();
					}
				} catch (HibernateException e) {
					SecurityUtilities.throwSystemSecurityEngineException("Security Engine System Error has occured. Contact System Administrator", "SECURITY_AUTH_001", e);
				}
			}
		}
	}

	protected  abstract void handleSetInstancePermission(Session session, com.tcs.stest.alm.vo.security.InstancePermissionVO instancePermisssionVO, java.lang.String activityUserID)
		throws SecurityEngineException;

	public void setInstancePermission(TenantVO tenantVO, com.tcs.stest.alm.vo.security.InstancePermissionVO instancePermisssionVO, java.lang.String activityUserID)
		throws SecurityEngineException {
		Session session = null;

		try {
			session = getSession(tenantVO);

			this.handleSetInstancePermission(session, instancePermisssionVO, activityUserID);
		} catch (SecurityEngineException stex) {
			this.ctx.setRollbackOnly();
			throw stex;
		} catch (Throwable th) {
			throw new SecurityEngineException("AuthorizationServiceBean", new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					try {
						if (!this.ctx.getRollbackOnly())
							session.flush();
					} finally {
						session.close();
					}
				} catch (HibernateException e) {
					SecurityUtilities.throwSystemSecurityEngineException("Security Engine System Error has occured. Contact System Administrator", "SECURITY_AUTH_001", e);
				}
			}

		}
	}

	protected abstract void handleUpdateInstancePermission(Session session,
		com.tcs.stest.alm.vo.security.InstancePermissionVO instancePermisssionVO, java.lang.String activityUserID)
		throws SecurityEngineException;

	public void updateInstancePermission(TenantVO tenantVO, com.tcs.stest.alm.vo.security.InstancePermissionVO instancePermisssionVO, java.lang.String activityUserID)
		throws SecurityEngineException {
		Session session = null;

		try {
			session = getSession(tenantVO);

			this.handleUpdateInstancePermission(session, instancePermisssionVO, activityUserID);
		} catch (SecurityEngineException stex) {
			this.ctx.setRollbackOnly();
			throw stex;
		} catch (Throwable th) {
			throw new SecurityEngineException("AuthorizationServiceBean", new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					try {
						if (!this.ctx.getRollbackOnly())
							session.flush();
					} finally {
						session.close();
					}
				} catch (HibernateException e) {
					SecurityUtilities.throwSystemSecurityEngineException("Security Engine System Error has occured. Contact System Administrator", "SECURITY_AUTH_001", e);
				}
			}

		}
	}

	/**
	 * The three strings are forwarded as given, with no null check in the wrapper.
	 */
	protected abstract void handleDeleteInstancePermissionByInstanceIdObjectName (Session session,
		java.lang.String instanceId, java.lang.String objectName, java.lang.String client_id)
		throws SecurityEngineException;

	public void deleteInstancePermissionByInstanceIdObjectName(TenantVO tenantVO, java.lang.String instanceId,
		java.lang.String objectName, java.lang.String client_id) throws SecurityEngineException {
		Session session = null;

		try {
			session = getSession(tenantVO);

			this.handleDeleteInstancePermissionByInstanceIdObjectName(session, instanceId, objectName, client_id);
		} catch (SecurityEngineException stex) {
			this.ctx.setRollbackOnly();
			throw stex;
		} catch (Throwable th) {
			throw new SecurityEngineException("AuthorizationServiceBean", new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					try {
						if (!this.ctx.getRollbackOnly())
							session.flush();
					} finally {
						session.close();
					}
				} catch (HibernateException e) {
					SecurityUtilities.throwSystemSecurityEngineException("Security Engine System Error has occured. Contact System Administrator", "SECURITY_AUTH_001", e);
				}
			}
		}
	}

	protected abstract void handleDeleteInstancePermissionById(Session session, java.lang.Long instancePermissionId)
		throws SecurityEngineException;

	public void deleteInstancePermissionById(TenantVO tenantVO, java.lang.Long instancePermissionId)
		throws SecurityEngineException {
		Session session = null;

		try {
			session = getSession(tenantVO);

			this.handleDeleteInstancePermissionById(session, instancePermissionId);
		} catch (SecurityEngineException stex) {
			this.ctx.setRollbackOnly();
			throw stex;
		} catch (Throwable th) {
			throw new SecurityEngineException("AuthorizationServiceBean", new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					try {
						if (!this.ctx.getRollbackOnly())
							session.flush();
					} finally {
						session.close();
					}
				} catch (HibernateException e) {
					SecurityUtilities.throwSystemSecurityEngineException("Security Engine System Error has occured. Contact System Administrator", "SECURITY_AUTH_001", e);
				}
			}
		}
	}

	
	
	/**
	 * There is nothing to create or release per instance, because sessions are opened and closed
	 * inside each call and the SessionFactory is static. That is why these lifecycle callbacks are
	 * empty.
	 */
	public void ejbCreate() throws javax.ejb.CreateException { }
	
	public void ejbPostCreate() throws javax.ejb.CreateException { }
	
	/**
	 * Null until the container calls setSessionContext. Every wrapper reads it in its finally
	 * block and writes to it when marking rollback.
	 */
	protected javax.ejb.SessionContext ctx = null;
	
	/**
	 * Shared by all bean instances and filled on first use by getSessionFactory; the shown code
	 * never replaces it once set.
	 */
	private static SessionFactory sessionFactory =null;
	
	public void setSessionContext(javax.ejb.SessionContext ctx) {
		this.ctx = ctx;
	}
	
	/**
	 * Asks HibernateUtils for the factory only while the cached field is null, so later calls
	 * reuse the same instance.
	 */
	private SessionFactory getSessionFactory() throws NamingException{
		if(sessionFactory==null) { 
			sessionFactory = HibernateUtils.getSessionFactory();
		}
		return sessionFactory;
	}
	
	// Opens a session bound to the tenant's schema
	private Session getSession(TenantVO tenantVO) throws HibernateException, NamingException, StestException{
		// Rejects a missing tenant or schema before any factory lookup, with a StestException
		// carrying ALMApplicationProperties.TENANT_SCHEMA_NOT_SET.
		if(tenantVO == null || tenantVO.getSchema() == null) {
			throw new StestException(ALMApplicationProperties.TENANT_SCHEMA_NOT_SET);
		}
		// The schema string becomes the Hibernate tenant identifier of the new session, so work
		// done through it is scoped to that tenant. The caller owns the returned session and
		// closes it in its own finally block.
		return getSessionFactory().withOptions().tenantIdentifier(tenantVO.getSchema()).openSession();
		
	}
	
	public void ejbRemove() { }
	
	public void ejbPassivate() { }
	
	public void ejbActivate() { }

}
