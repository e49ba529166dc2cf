/*
 * Exposes security group and workspace-team operations as a session bean in which every public
 * method runs one wrapper. getSession checks the tenant and opens a Hibernate session bound to its
 * schema, and an abstract handle method, implemented by a subclass, receives that session. The
 * finally block then flushes unless the transaction is rollback-only, and always closes. The
 * container-supplied SessionContext carries the rollback flag, and one lazily fetched
 * SessionFactory is shared by all instances.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.SecurityUtilities;
import com.tcs.stest.base.HibernateUtils;
import com.tcs.stest.base.util.LoggableEJBException;
import com.tcs.stest.base.util.SecurityEngineException;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.vo.SecurityGroupVO;
import com.tcs.stest.base.vo.TenantVO;

import java.util.Collection;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.NamingException;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

public abstract class SecurityGroupServiceBean implements SessionBean{

	
	
	
	/**
	 * Creates GroupService Bean
	 * @throws CreateException
	 */
	public void ejbCreate() throws CreateException{
	
	}
	
	/**
	 * Post creates Group Service Bean
	 * @throws CreateException
	 */
	public void ejbPostCreate() throws CreateException{
	
	}
	

	protected abstract void handleAddGroup(Session session,String creatorUserId, SecurityGroupVO groupVO) throws StestException;
	public void addGroup(TenantVO tenantVO,String  creatorUserId,
			SecurityGroupVO groupVO)throws StestException{
		
		Session session = null;
		try{
			session = getSession(tenantVO);
			 this.handleAddGroup(session, creatorUserId,groupVO);
		}catch (StestException e) {
			// Marking rollback-only is what makes the finally block skip the flush, so the
			// handler's partial changes are not written; the StestException that getSession throws
			// for a null tenant or schema also lands here, while session is still null.
			ctx.setRollbackOnly();
			throw e;
		}catch(Throwable th){
			// Other failures are wrapped with the method name in the message; this branch does not
			// mark rollback-only, so the finally block still flushes unless the transaction was
			// already marked.
			throw new LoggableEJBException("SecurityGroupServiceBean.addGroup ", new Exception(th.toString(),th));
		}finally{
			if (session != null){
				try {
					// Close sits in an inner finally so it runs even when flush throws; the outer
					// catch then sees a HibernateException from either call, and throwing it from
					// finally discards any exception or return value already in flight.
					try {
						if(ctx.getRollbackOnly() == false)
							session.flush();
					} finally {
						session.close();
					}
					}catch (HibernateException he) {
						throw he;
						}
					}
			}
	}
	
	
	
	
	protected abstract void handleDeleteGroup(Session session,Long groupId, String clientId) throws SecurityEngineException;
	 /**
	  * deleteGroup reports failures as SecurityEngineException: its own exceptions mark
	  * rollback-only and are rethrown, and any other throwable is wrapped in a new
	  * SecurityEngineException.
	  */
	 public void deleteGroup(TenantVO tenantVO,Long groupId,String clientId)
				throws  SecurityEngineException{
		 
	 	Session session = null;
		 try{
				session = getSession(tenantVO);
				 this.handleDeleteGroup(session, groupId,clientId);
			}catch (SecurityEngineException e) {
				ctx.setRollbackOnly();
				throw e;
			}catch(Throwable th){
				throw new SecurityEngineException("SecuritygroupServiceBean",new Exception(th.toString(),th));
			}finally{
				if (session != null){
					try {
						try {
							if(ctx.getRollbackOnly() == false)
								session.flush();
						} finally {
							session.close();
						}
						}catch (HibernateException he) {
							// Here a HibernateException from flush or close is passed to
							// SecurityUtilities with a fixed message and error code rather than
							// rethrown as is.
							SecurityUtilities.throwSystemSecurityEngineException("Security Engine System Error has occured. Contact System Administrator","SECURITY_AUTH_001",he);
							}
						}
				}
		 
	}	
	 
	
	
	
	protected abstract Collection handleGetAllGroups(Session session,Long projectId);
	/**
	 * Declaring no checked exception, this wrapper turns every failure, a null tenant or schema
	 * included, into LoggableEJBException; nothing marks rollback-only, so an opened session is
	 * still flushed unless the transaction was already marked.
	 */
	public Collection getAllGroups(TenantVO tenantVO,Long projectId){

		Session session = null;
		try{
			session = getSession(tenantVO);
			return this.handleGetAllGroups(session,projectId);
		}catch (Throwable th) {
			throw new LoggableEJBException("SecurityGroupServiceBean.getAllGroups ", new Exception(th.toString(), th));
		}finally{
			if (session != null){
				try{
					try {
						if(ctx.getRollbackOnly() == false)
							session.flush();
					} finally {
						session.close();
					}
					}catch (HibernateException he){
						throw he;
						}
					}
				}
	}


	protected abstract void handleUpdateGroup(Session session,String modifierUserId, SecurityGroupVO groupVO) throws StestException;
	/**
	 * Same flow as addGroup: a StestException from getSession or the handler marks rollback-only
	 * before it is rethrown.
	 */
	public void updateGroup(TenantVO tenantVO,String  modifierUserId,
			SecurityGroupVO groupVO) throws StestException{

		Session session = null;
		try{
			session = getSession(tenantVO);
			 this.handleUpdateGroup(session,modifierUserId,groupVO);
				}catch (StestException e) {
					ctx.setRollbackOnly();
					throw e;
				}catch(Throwable th){
					throw new LoggableEJBException("SecurityGroupServiceBean.updateGroup ", new Exception(th.toString(),th));
				}finally{
					if (session != null){
						try{
							try {
								if(ctx.getRollbackOnly() == false)
									session.flush();
							} finally {
								session.close();
							}
								}catch (HibernateException he){
									throw he;
								}
							}
		}
	}
	
	
	
	
	
	protected abstract Map handleManageWorkspaceTeamsAndUsers(Session session,SecurityGroupVO groupVO) throws StestException;
	/**
	 * The handler's map is returned unchanged; after a StestException the rollback-only mark keeps
	 * its changes from being flushed.
	 */
	public Map manageWorkspaceTeamsAndUsers(TenantVO tenantVO,
			SecurityGroupVO groupVO)throws StestException{

		Session session = null;
		try{
			session = getSession(tenantVO);
			return this.handleManageWorkspaceTeamsAndUsers(session,groupVO);
		}catch(StestException ee ){
			ctx.setRollbackOnly();
			throw ee;
		}catch(Throwable th){
			throw new LoggableEJBException("SecurityGroupServiceBean.manageWorkspaceTeamsAndUsers ", new Exception(th.toString(),th));
		}finally{
			if (session != null){
				try{
					try {
						if(ctx.getRollbackOnly() == false)
							session.flush();
					} finally {
						session.close();
					}
					}catch (HibernateException he) {
						throw he;
					}
				}
		}
		
	}

	
	
	protected abstract Map handleViewWorkspaceTeams(Session session,Map detailsMap);
	/**
	 * Follows getAllGroups: detailsMap goes to the handler unchanged, the handler's map comes
	 * straight back, and every failure is wrapped in LoggableEJBException.
	 */
	public Map viewWorkspaceTeams(TenantVO tenantVO,Map detailsMap){

		Session session = null;
		try{
			session = getSession(tenantVO);
			return this.handleViewWorkspaceTeams(session,detailsMap);
		}catch(Throwable th){
			throw new LoggableEJBException("SecurityGroupServiceBean.viewWorkspaceTeams ", new Exception(th.toString(),th));
		}finally{
			if (session != null){
				try{
					try {
						if(ctx.getRollbackOnly() == false)
							session.flush();
					} finally {
						session.close();
					}
					}catch (HibernateException he) {
						throw he;
					}
				}
		}
		
	}
	
	
	protected abstract void handleDeleteWorkspaceTeams(Session session,SecurityGroupVO groupVO) throws StestException;
	/**
	 * A StestException marks the transaction rollback-only before it is rethrown, so the finally
	 * block does not flush whatever the handler changed.
	 */
	public void deleteWorkspaceTeams(TenantVO tenantVO,SecurityGroupVO groupVO)
		throws StestException{
			
			Session session = null;
			try{
				session = getSession(tenantVO);
				this.handleDeleteWorkspaceTeams(session,groupVO);
			}
			catch(StestException e){
				ctx.setRollbackOnly();
				throw e;
			}catch(Throwable th){
				throw new LoggableEJBException("SecurityGroupServiceBean.viewWorkspaceTeams ", new Exception(th.toString(),th));
				}finally{
					if (session != null){
						try{
							try {
								if(ctx.getRollbackOnly() == false)
									session.flush();
							} finally {
								session.close();
							}
							}catch (HibernateException he) {
								throw he;
							}
						}
				}
		
	}

	
	
	
	/**
	 * The container calls this before any business method; each wrapper reads the rollback flag
	 * from ctx in its finally block, so ctx has to be set first.
	 */
	public void setSessionContext(SessionContext ctx) {
		this.ctx = ctx;
	}

	/**
	 * Each business method opens and closes its own session, so no session is held between calls
	 * for these callbacks to release or restore.
	 */
	public void ejbRemove() {
	}

	public void ejbActivate() {
	}

	public void ejbPassivate() {
	}

	protected SessionContext ctx = null;
	/**
	 * Static, so one factory serves every instance of this bean class; it stays null until the
	 * first getSession call.
	 */
	private static SessionFactory sessionFactory = null;
	private SessionFactory getSessionFactory() throws NamingException {
		if (sessionFactory == null){
			// Fetched from HibernateUtils only on the first call and cached; later calls reuse it
			// without the lookup.
			sessionFactory = HibernateUtils.getSessionFactory();
		}
		return sessionFactory;
	} 
	/**
	 * Rejects a null tenant or schema before any factory lookup, then opens a new session on every
	 * call with the schema as the Hibernate tenant identifier; the calling wrapper must close it.
	 */
	private Session getSession(TenantVO tenantVO) throws HibernateException, NamingException, StestException{
		if((tenantVO == null) || (tenantVO.getSchema()==null)){
			throw new StestException(ALMApplicationProperties.TENANT_SCHEMA_NOT_SET );
			}
		return getSessionFactory().withOptions().tenantIdentifier(tenantVO.getSchema()).openSession();
	}
}
