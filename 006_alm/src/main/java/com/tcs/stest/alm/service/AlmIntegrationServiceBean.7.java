package com.tcs.stest.alm.service;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.req.RequirementCrudVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.hibernate.HibernateException;
import org.hibernate.Session;

/**
 * Abstract class implementing the methods defined in AlmIntegrationService.
 * 
 * @see com.tcs.stest.alm.service.AlmIntegrationService
 */
public abstract class AlmIntegrationServiceBean implements SessionBean {
	
	/** The <code>LOGGER</code> instance. */
	private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBean.class.getName());

	/** The <code>SessionContext</code> instance. */
	protected SessionContext ctx = null;
	
	/**
	 * @see com.tcs.stest.alm.service.AlmIntegrationService#getAllTextItems(TenantVO,Long,String,String,String,boolean)
	 */
	public List getAllTextItems(
				TenantVO tenantVO,
				Long connectionId,
				String projectName,
				String reqId,
				String teamName,
				boolean showAllReqFlag)
			throws Exception {
		// Stays null if getSession itself throws, so the finally block below then has nothing to
		// flush or close.
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetAllTextItems(
						session,
						tenantVO,
						connectionId,
						projectName,
						reqId,
						teamName,
						showAllReqFlag);
		} catch (Throwable e) {
			// Every failure, checked or not, is caught here, including Errors thrown by the
			// handler or by getSession.
			Throwable th = e;
			// Marks the container transaction for rollback before anything else, so the finally
			// block sees the flag and skips the flush of pending changes.
			ctx.setRollbackOnly();
			// Walks to the deepest cause, so the message passed on comes from the root failure
			// rather than from a wrapper around it.
			while(th.getCause() != null) {
				th = th.getCause();
			}
			// Only the root cause's message survives; its type and stack trace are dropped. The
			// message may be null if the root cause had none.
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					// Pending session changes are written only when the transaction is still
					// allowed to commit. After a failure the flag is always set, so nothing is
					// flushed.
					if(!ctx.getRollbackOnly()) {
						session.flush();
					}
					// Runs on success and failure alike, so the session never outlives this call.
					session.close();
				} catch (HibernateException he) {
					// A flush or close failure is only logged here. The caller still gets the
					// handler's result or the exception raised in the catch block.
					LOGGER.printStackTrace(he);
				}
			}
		}
	}
	
	/**
	 * Same session and error handling as getAllTextItems, delegating to
	 * handleGetTextItemsUnderRequirementOrTextItem.
	 */
	public List getTextItemsUnderRequirementOrTextItem(TenantVO tenantVO, 
										Long connectionId,
										String projectName,
										String reqId,
										String textItemPath,
										String teamName,
										boolean showAllReqs)throws Exception{
		Session session = null;
		
		
		try {
			session = getSession(tenantVO);
			return handleGetTextItemsUnderRequirementOrTextItem(
						session,tenantVO, connectionId,projectName,reqId,textItemPath,teamName,showAllReqs);
		}catch (Throwable e) {
			Throwable th = e;
			// The rollback flag set here is what stops the flush in the finally block.
			ctx.setRollbackOnly();
			// Unwraps to the innermost cause so the caller sees the root message.
			while(th.getCause() != null) {
				th = th.getCause();
			}
			// Rethrown as a plain Exception carrying only the root message.
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					// No flush once the transaction is marked rollback-only.
					if(!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					// Flush and close failures are logged and not propagated, as in
					// getAllTextItems.
					LOGGER.printStackTrace(he);
				}
			}
		}
	}
	/**
	 * Performs the core logic for the AlmIntegrationService.getTextItemsUnderRequirementOrTextItem() method.
	 * @see #getTextItemsUnderRequirementOrTextItem(TenantVO,Long,String,String,String,String,boolean)
	 */
	protected abstract List handleGetTextItemsUnderRequirementOrTextItem(
			Session session,
			TenantVO tenantVO, 
			Long connectionId,
			String projectName,
			String reqId,
			String textItemPath, String teamName, boolean showAllReqs) throws Exception;
	
	/**
	 * @see com.tcs.stest.alm.service.AlmIntegrationService#changeRequirementStatus(TenantVO,String,RequirementCrudVO,Long,String)
	 */
	public ALMStatusVO changeRequirementStatus(
			TenantVO tenantVO,
			String projectName,
			RequirementCrudVO requirementVO,
			Long connectionId,
			String teamName)
			throws Exception {
		// Acquired inside the try so a getSession failure also marks the transaction for rollback.
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Note the argument order: teamName is passed before connectionId, while the public
			// signature takes connectionId first.
			return handleChangeRequirementStatus(
					session,
					tenantVO,
					projectName,
					requirementVO,					
					teamName,
					connectionId);
		} catch (Throwable e) {
			Throwable th = e;
			// Any failure in the handler marks the container transaction rollback-only.
			ctx.setRollbackOnly();
			while(th.getCause() != null) {
				th = th.getCause();
			}
			// Only the message of the innermost cause reaches the caller.
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					// Changes made through the session are flushed only on the success path.
					if(!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					// A flush or close failure is logged and swallowed.
					LOGGER.printStackTrace(he);
				}
			}
		}
	}

	/**
	 * Performs the core logic for the AlmIntegrationService.changeRequirementStatus() method.
	 * @param session the instance of Hibernate<code>Session</code>.
	 * @param tenantVO the <code>TenantVO</code> that contains login credentials.
	 * @param projectName the HP ALM project/domain name.
	 * @param requirementVO the requirement data.
	 * @param teamName the team name.
	 * @param connectionId the ALM connection id.
	 * @return the success message.
	 * @see #changeRequirementStatus(TenantVO,String,RequirementCrudVO,Long,String)
	 */
	protected abstract ALMStatusVO handleChangeRequirementStatus(
			Session session,
			TenantVO tenantVO,
			String projectName,
			RequirementCrudVO requirementVO,
			String teamName,
			Long connectionId)
			throws Exception;
	
	
	/**
	 * @see com.tcs.stest.alm.service.AlmIntegrationService#planBacklog(TenantVO,String,String,String,String,Long)
	 */
	public ALMStatusVO planBacklog(
			TenantVO tenantVO,
			String projectName, String bklogId,String releaseName,
			String sprintName,
			Long connectionId
			
			)
			throws Exception {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// releaseName, sprintName and connectionId are forwarded in the same order as the
			// public signature.
			return handlePlanBacklog(
					session,
					tenantVO,
					projectName,
					bklogId,
					releaseName, 
					sprintName, connectionId
					
					);
		} catch (Throwable e) {
			Throwable th = e;
			// Marks the transaction rollback-only so the finally block skips the flush.
			ctx.setRollbackOnly();
			while(th.getCause() != null) {
				th = th.getCause();
			}
			// The caller gets a plain Exception with the root cause's message only.
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					// Flushes only while the transaction can still commit.
					if(!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					// Flush and close failures are logged, not rethrown.
					LOGGER.printStackTrace(he);
				}
			}
		}
	}

	/**
	 * Performs the core logic for the AlmIntegrationService.planBacklog() method.
	 * @param session the instance of Hibernate<code>Session</code>.
	 * @param tenantVO the <code>TenantVO</code> that contains login credentials.
	 * @param projectName the HP ALM project/domain name.
	 * @param bklogId the backlog id.
	 * @param releaseName the release name.
	 * @param sprintName the sprint name.
	 * @param connectionId the ALM connection id.
	 * @return the success message.
	 * @see #planBacklog(TenantVO,String,String,String,String,Long)
	 */
	protected abstract ALMStatusVO handlePlanBacklog(
			Session session,
			TenantVO tenantVO,
			String projectName, String bklogId,String releaseName,
			String sprintName,
			Long connectionId
			)
			throws Exception;
	
	
	/**
	 * @see com.tcs.stest.alm.service.AlmIntegrationService#linkDefectsForRequirement(TenantVO,Long,String,String[],String,String,boolean)
	 */
	public ALMStatusVO linkDefectsForRequirement(
			TenantVO tenantVO,
			Long connectionId,
			String reqId,
			String[] defectList, 
			String projectName,
			String teamName,
			boolean isFromBacklogModule)
		throws Exception {
		// From here on, unlike the methods above, a HibernateException from flush or close is
		// rethrown rather than logged.
		Session session = null;
		try{
			session = getSession(tenantVO);
			// The array of defect ids is passed through to the handler as is.
			return handleLinkDefectsForRequirement(
						session,
						tenantVO,
						connectionId,
						reqId,
						defectList,
						projectName,
						teamName,
						isFromBacklogModule);
		} catch (Throwable e) {
			Throwable th = e;
			// Marks the transaction rollback-only on any failure, so no flush happens afterwards.
			ctx.setRollbackOnly();
			while(th.getCause() != null) {
				th = th.getCause();
			}
			// Only the root message survives the rethrow.
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					// When the handler succeeded, this flush is where pending database writes
					// actually happen, so it can fail after the handler has returned.
					if(!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					// Thrown from finally, this replaces both the handler's return value and any
					// exception already thrown from the catch block.
					throw he;
				}
			}
		}
	}
	
	/**
	 * Performs the core logic for the AlmIntegrationService.linkDefectsForRequirement() method.
	 * @param session the instance of Hibernate Session.
	 * @param tenantVO the <code>TenantVO</code> that contains login credentials.
	 * @param connectionId the HpAlmConnection id.
	 * @param reqId the requirement id.
	 * @param defectList the array of defect id to be linked with requirement.
	 * @param projectName the HP ALM project/domain name.
	 * @param teamName the team name. 
	 * @return the success message.
	 * @see #linkDefectsForRequirement(TenantVO,Long,String,String[],String,String,boolean)
	 */
	protected abstract ALMStatusVO handleLinkDefectsForRequirement(
			Session session,
			TenantVO tenantVO,
			Long connectionId, 
			String reqId,
			String[] defectList, 
			String projectName,
			String teamName,
			boolean isFromBacklogModule)
		throws Exception;
	
	/**
	 * @see com.tcs.stest.alm.service.AlmIntegrationService#getLinkedDefectsForRequirement(TenantVO,Long,String,String,boolean,Integer,Integer,String)
	 */
	public Collection getLinkedDefectsForRequirement(
			TenantVO tenantVO,
			Long connectionId, 
			String projectName,
			String reqId, 	
			boolean isFromBacklogModule, 
			Integer startIndex, Integer pageSize,
			String teamName
			)
		throws Exception {
		// Session and error handling match linkDefectsForRequirement, including rethrowing flush
		// and close failures.
		Session session = null;
		try {			
			session = getSession(tenantVO);
			// startIndex and pageSize are passed through; any paging bounds are up to the handler.
			return handleGetLinkedDefectsForRequirement(
						session,
						tenantVO,
						connectionId,
						projectName,
						reqId, 
						isFromBacklogModule, startIndex, pageSize,
						teamName);
		} catch (Throwable e) {
			Throwable th = e;
			// A failed read still marks the whole container transaction rollback-only.
			ctx.setRollbackOnly();
			while(th.getCause() != null) {
				th = th.getCause();
			}
			// Only the innermost message reaches the caller.
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					if(!ctx.getRollbackOnly()) {
						// Even for this lookup, the session is flushed when the transaction is not
						// rollback-only.
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					// Rethrowing from finally discards any pending result or exception.
					throw he;
				}
			}
		}
	}
	
	/**
	 * Performs the core logic for the AlmIntegrationService.getLinkedDefectsForRequirement() method.
	 * @param session the instance of Hibernate Session.
	 * @param tenantVO the <code>TenantVO</code> that contains login credentials.
	 * @param connectionId the HpAlmConnection id.
	 * @param projectName the HP ALM project/domain name. 
	 * @param reqId the requirement id.
	 * @param isFromBacklogModule whether the call comes from the backlog module.
	 * @param startIndex the index of the first record.
	 * @param pageSize the number of records to fetch.
	 * @param teamName the team name.
	 * @return the linked defects.
	 * @see #getLinkedDefectsForRequirement(TenantVO,Long,String,String,boolean,Integer,Integer,String)
	 */
	protected abstract Collection handleGetLinkedDefectsForRequirement(
			Session session,
			TenantVO tenantVO,
			Long connectionId, 
			String projectName,
			String reqId,
			boolean isFromBacklogModule, Integer startIndex, Integer pageSize,
			String teamName)
		throws Exception;

	/**
	 * @see com.tcs.stest.alm.service.AlmIntegrationService#deleteLinkedDefectsForRequirement(TenantVO,Long,String,String,String[],String,boolean)
	 */
	public ALMStatusVO deleteLinkedDefectsForRequirement(
			TenantVO tenantVO,
			Long connectionId,
			String projectName,
			String reqId,
			String[] defectIds,
			String teamName,
			boolean isFromBacklogModule)
		throws Exception{

		// Declared outside the try so the finally block can close it.
		Session session = null;
		try {
			session = getSession(tenantVO);
			// defectIds is handed to the handler untouched.
			return handleDeleteLinkedDefectsForRequirement(
						session,
						tenantVO,
						connectionId,
						projectName,
						reqId,
						defectIds,
						teamName,
						isFromBacklogModule);
		} catch (Throwable e) {
			Throwable th = e;
			// Marks the transaction for rollback so the removal is not committed.
			ctx.setRollbackOnly();
			while(th.getCause() != null) {
				th = th.getCause();
			}
			// The root cause's message becomes the only detail passed to the caller.
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					if(!ctx.getRollbackOnly()) {
						// Pending changes are flushed only when no failure occurred.
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					// A flush or close failure here overrides whatever the method was about to
					// return or throw.
					throw he;
				}
			}
		}
	
	}
	
	/**
	 * Performs the core logic for the AlmIntegrationService.deleteLinkedDefectsForRequirement() method.
	 * @param session the instance of Hibernate Session.
	 * @param tenantVO the <code>TenantVO</code> that contains login credentials.
	 * @param connectionId the HpAlmConnection id.
	 * @param projectName the HP ALM project/domain name. 
	 * @param reqId the requirement id.
	 * @param defectIds the array of defect id to be removed from requirement.
	 * @param teamName the team name.
	 * @return the success message.
	 * @see #deleteLinkedDefectsForRequirement(TenantVO,Long,String,String,String[],String,boolean)
	 */
	protected abstract ALMStatusVO handleDeleteLinkedDefectsForRequirement(
			Session session,
			TenantVO tenantVO,
			Long connectionId,
			String projectName,
			String reqId,
			String[] defectIds,
			String teamName,
			boolean isFromBacklogModule)
		throws Exception;
	
	/**
	 * @see com.tcs.stest.alm.service.AlmIntegrationService#addDependencies(TenantVO,Long,String,String,List,boolean)
	 */
	public ALMStatusVO addDependencies(
			TenantVO tenantVO,
			Long connectionId,
			String projectName,
			String backlogId,
			List dependentList,
			boolean isReverseDependency)
			throws Exception {
		// Same pattern: the session lives only for this call and is closed in finally.
		Session session = null;
		try {		
			session = getSession(tenantVO);
			// dependentList and isReverseDependency are forwarded unchanged.
			return handleAddDependencies(
					session,
					tenantVO,
					connectionId,
					projectName,
					backlogId,
					dependentList,
					isReverseDependency);
		}  catch (Throwable e) {
			Throwable th = e;
			// Any failure, including one from getSession, marks the transaction rollback-only.
			ctx.setRollbackOnly();
			while(th.getCause() != null) {
				th = th.getCause();
			}
			// The original exception type is lost; only its root message is kept.
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					if(!ctx.getRollbackOnly()) {
						// This flush is skipped whenever the rollback flag has been set.
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					// A flush failure after a successful handler still surfaces to the caller as a
					// HibernateException.
					throw he;
				}
			}
		}
	}

	/**
	 * Performs the core logic for the AlmIntegrationService.addDependencies() method.
	 * @param session the instance of Hibernate Session.
	 * @param tenantVO the <code>TenantVO</code> that contains login credentials.
	 * @param connectionId the HpAlmConnection id.
	 * @param projectName the HP ALM project/domain name.
	 * @param backlogId the Id of Backlog
	 * @param dependentList the list of Dependent backlogs to be linked with backlog.
	 * @param isReverseDependency whether the dependency is a reverse dependency.
	 * @return the success message.
	 * @see #addDependencies(TenantVO,Long,String,String,List,boolean)
	 */
	protected abstract ALMStatusVO handleAddDependencies(
			Session session,
			TenantVO tenantVO,
			Long connectionId,
			String projectName,
			String backlogId,
			List dependentList,
			boolean isReverseDependency)
		throws Exception;	
	
	/**
	 * @see com.tcs.stest.alm.service.AlmIntegrationService#updateDependencies(TenantVO,Long,String,String,List,boolean)
	 */
	public ALMStatusVO updateDependencies(
			TenantVO tenantVO,
			Long connectionId, 
			String projectName, 
			String backlogId, 
			List dependentList,
			boolean isReverseDependency)
			throws Exception {
		// Same handling as addDependencies, delegating to handleUpdateDependencies.
		Session session = null;
		
		try {
			session = getSession(tenantVO);
			return handleUpdateDependencies(
						session,
						tenantVO,
						connectionId,
						projectName,
						backlogId,
						dependentList,
						isReverseDependency);
		}  catch (Throwable e) {
			Throwable th = e;
			// Marks the transaction rollback-only on any failure.
			ctx.setRollbackOnly();
			while(th.getCause() != null) {
				th = th.getCause();
			}
			// Rethrows the root message as a plain Exception.
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					if(!ctx.getRollbackOnly()) {
						// Flushes only on the success path.
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					// Flush and close failures propagate and replace any earlier outcome.
					throw he;
				}
			}
		}
	}


	/**
	 * Performs the core logic for the AlmIntegrationService.updateDependencies() method.
	 * @param session the instance of Hibernate Session.
	 * @param tenantVO the <code>TenantVO</code> that contains login credentials.
	 * @param connectionId the HpAlmConnection id.
	 * @param projectName the HP ALM project/domain name.
	 * @param backlogId the Id of existing Backlog
	 * @param dependentList the list of Dependent backlogs to be linked with backlog.
	 * @param isReverseDependency whether the dependency is a reverse dependency.
	 * @return the success message.
	 * @see #updateDependencies(TenantVO,Long,String,String,List,boolean)
	 */
	protected abstract ALMStatusVO handleUpdateDependencies(
			Session session,
			TenantVO tenantVO,
			Long connectionId,
			String projectName,
			String backlogId,
			List dependentList,
			boolean isReverseDependency)throws Exception;	
	
	/**
	 * @see com.tcs.stest.alm.service.AlmIntegrationService#getDependencies(TenantVO,Long,String,String,boolean)
	 */
	public Collection getDependencies(
			TenantVO tenantVO,
			Long connectionId,
			String projectName,
			String backlogId,
			boolean isReverseDependency)
			throws Exception {
		// Read path, but it uses the same session, rollback and flush handling as the writes.
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetDependencies(
						session,
						tenantVO,
						connectionId,
						projectName,
						backlogId,
						isReverseDependency);
		}  catch (Throwable e) {
			Throwable th = e;
			// A failed read also marks the container transaction rollback-only.
			ctx.setRollbackOnly();
			while(th.getCause() != null) {
				th = th.getCause();
			}
			// Only the root cause's message is passed on.
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					if(!ctx.getRollbackOnly()) {
						// The session is flushed when the transaction is still committable, even
						// here.
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					// A HibernateException from finally takes precedence over the returned
					// collection.
					throw he;
				}
			}
		}
	}

	/**
	 * Performs the core logic for the AlmIntegrationService.getDependencies() method.
	 * @param session the instance of Hibernate Session.
	 * @param tenantVO the <code>TenantVO</code> that contains login credentials.
	 * @param connectionId the HpAlmConnection id.
	 * @param projectName the HP ALM project/domain name.
	 * @param backlogId the Id of Backlog
	 * @param isReverseDependency whether to get the reverse dependencies.
	 * @return the dependencies.
	 * @see #getDependencies(TenantVO,Long,String,String,boolean)
	 */
	protected abstract Collection handleGetDependencies(
			Session session,
			TenantVO tenantVO,
			Long connectionId,
			String projectName,
			String backlogId,
			boolean isReverseDependency)
		throws Exception;	

	/**
	 * @see com.tcs.stest.alm.service.AlmIntegrationService#deleteDependencies(TenantVO,Long,String,String,String[],boolean)
	 */
	public ALMStatusVO deleteDependencies(
			TenantVO tenantVO,
			Long connectionId,
			String projectName,
			String backlogId,
			String[] dependentIds,
			boolean isReverseDependency)
			throws Exception {
		// Same handling as addDependencies, delegating to handleDeleteDependencies.
		Session session = null;
		try {
			session = getSession(tenantVO);

			return handleDeleteDependencies(
						session,
						tenantVO,
						connectionId,
						projectName,
						backlogId,
						dependentIds,
						isReverseDependency);
		}  catch (Throwable e) {
			Throwable th = e;
			// Marks the transaction rollback-only so the deletions are not flushed.
			ctx.setRollbackOnly();
			while(th.getCause() != null) {
				th = th.getCause();
			}
			// The caller sees only the innermost message.
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					if(!ctx.getRollbackOnly()) {
						// Flushes only when the transaction was not marked for rollback.
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					// Rethrown from finally, overriding any pending result or exception.
					throw he;
				}
			}
		}
	}


	/**
	 * Performs the core logic for the AlmIntegrationService.deleteDependencies() method.
	 * @param session the instance of Hibernate Session.
	 * @param tenantVO the <code>TenantVO</code> that contains login credentials.
	 * @param connectionId the HpAlmConnection id.
	 * @param projectName the HP ALM project/domain name.
	 * @param backlogId the Id of Backlog
	 * @param dependentIds the array of Dependent backlog ids to be removed from backlog.
	 * @param isReverseDependency whether the dependency is a reverse dependency.
	 * @return the success message.
	 * @see #deleteDependencies(TenantVO,Long,String,String,String[],boolean)
	 */
	protected abstract ALMStatusVO handleDeleteDependencies(
			Session session,
			TenantVO tenantVO,
			Long connectionId,
			String projectName,
			String backlogId, 
			String[] dependentIds,
			boolean isReverseDependency)
		throws Exception;	
	
	/**
	 * @see com.tcs.stest.alm.service.AlmIntegrationService#getBacklogFieldToDefectFieldMapping(TenantVO,Long,String)
	 */
	public HashMap<String, String> getBacklogFieldToDefectFieldMapping(
			TenantVO tenantVO,
			Long connectionId,
			String projectName) 
			throws Exception {
		// The map returned is whatever the handler builds; this method does not copy it.
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetBacklogFieldToDefectFieldMapping(
						session,
						tenantVO,
						connectionId,
						projectName);
		} catch (Throwable e) {
			Throwable th = e;
			// Any failure marks the transaction rollback-only.
			ctx.setRollbackOnly();
			while(th.getCause() != null) {
				th = th.getCause();
			}
			// Only the root message is kept.
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					if(!ctx.getRollbackOnly()) {
						// Flushes only on success.
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					// A flush or close failure replaces the returned map.
					throw he;
				}
			}
		}
	}

	/**
	 * Performs the core logic for the AlmIntegrationService.getBacklogFieldToDefectFieldMapping() method.
	 * @param session the instance of Hibernate Session.
	 * @param tenantVO the <code>TenantVO</code> that contains login credentials.
	 * @param connectionId the HpAlmConnection id.
	 * @param projectName the HP ALM project/domain name.
	 * @return the mapping of backlog fields to defect fields.
	 * @see #getBacklogFieldToDefectFieldMapping(TenantVO,Long,String)
	 */
	protected abstract HashMap<String, String> handleGetBacklogFieldToDefectFieldMapping(
			Session session,
			TenantVO tenantVO,
			Long connectionId,
			String projectName) 
		throws Exception;
	
	
	
	
	
	/**
	 * @see com.tcs.stest.alm.service.AlmIntegrationService#getBacklogStatusToDefectStatusMapping(TenantVO,Long,String)
	 */
	public HashMap<String, ArrayList<String>> getBacklogStatusToDefectStatusMapping(
			TenantVO tenantVO,
			Long connectionId,
			String projectName)
			throws Exception {
		
		// Same session handling as getBacklogFieldToDefectFieldMapping.
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetBacklogStatusToDefectStatusMapping(
						session,
						tenantVO,
						connectionId,
						projectName);
		} catch (Throwable e) {
			Throwable th = e;
			// Marks the transaction rollback-only on failure.
			ctx.setRollbackOnly();
			while(th.getCause() != null) {
				th = th.getCause();
			}
			// Only the root cause's message reaches the caller.
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					if(!ctx.getRollbackOnly()) {
						// Flushes only when the transaction can still commit.
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					// Flush and close failures propagate from finally.
					throw he;
				}
			}
		}
			
	}

	/**
	 * Performs the core logic for the AlmIntegrationService.getBacklogStatusToDefectStatusMapping() method.
	 * @param session the instance of Hibernate Session.
	 * @param tenantVO the <code>TenantVO</code> that contains login credentials.
	 * @param connectionId the HpAlmConnection id.
	 * @param projectName the HP ALM project/domain name.
	 * @return the mapping of backlog statuses to defect statuses.
	 * @see #getBacklogStatusToDefectStatusMapping(TenantVO,Long,String)
	 */
	protected abstract HashMap<String, ArrayList<String>> handleGetBacklogStatusToDefectStatusMapping(
			Session session,
			TenantVO tenantVO,
			Long connectionId,
			String projectName) 
			throws Exception;
	

	/**
	 * @see com.tcs.stest.alm.service.AlmIntegrationService#changeDefectStatus(TenantVO,String,String,String,Long)
	 */
	public ALMStatusVO changeDefectStatus(
			TenantVO tenantVO,
			String projectName,
			String defectId,
			String newStatus,
			Long connectionId)
			
			throws Exception {
		// Same session and error handling as the other status changes, except that flush and close
		// failures are rethrown.
		Session session = null;
		try {
			session = getSession(tenantVO);
			// projectName precedes defectId here, unlike the connectionId-first order of the
			// dependency methods.
			return handleChangeDefectStatus(
					session,
					tenantVO,
					projectName,
					defectId,					
					newStatus,
					connectionId);
		} catch (Throwable e) {
			Throwable th = e;
			// Marks the transaction rollback-only so the status change is not flushed.
			ctx.setRollbackOnly();
			while(th.getCause() != null) {
				th = th.getCause();
			}
			// Only the root message is passed on.
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					if(!ctx.getRollbackOnly()) {
						// Flushes only on the success path.
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					// A flush failure after a successful handler still fails the call.
					throw he;
				}
			}
		}
	}

	/**
	 * Performs the core logic for the AlmIntegrationService.changeDefectStatus() method.
	 * @param session the instance of Hibernate<code>Session</code>.
	 * @param tenantVO the <code>TenantVO</code> that contains login credentials.
	 * @param projectName the HP ALM project/domain name.
	 * @param defectId the defect id.
	 * @param newStatus the new status value.
	 * @param connectionId the ALM connection id.
	 * @return the success message.
	 * @see #changeDefectStatus(TenantVO,String,String,String,Long)
	 */
	protected abstract ALMStatusVO handleChangeDefectStatus(
			Session session,
			TenantVO tenantVO,
			String projectName,
			String defectId,
			String newStatus,
			Long connectionId)
			throws Exception;
	
	
	
	
	/**
	 * @see com.tcs.stest.alm.service.AlmIntegrationService#addAcceptanceCriteria(TenantVO, Long, String, String, String)
	 */
	public ALMStatusVO addAcceptanceCriteria(
			TenantVO tenantVO,
			Long hpAlmConnectionId,
			String projectName,
			String blogId,
			String accpCriteria) throws Exception {
		
		// The connection id is named hpAlmConnectionId in this group of methods but is handled the
		// same way.
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleAddAcceptanceCriteria(session, tenantVO,
							hpAlmConnectionId,
							projectName,
							blogId,
							accpCriteria);
		} catch (Throwable e) {
			Throwable th = e;
			// Any failure marks the transaction rollback-only.
			ctx.setRollbackOnly();
			while(th.getCause() != null) {
				th = th.getCause();
			}
			// The root cause's message becomes the only detail passed to the caller.
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					if(!ctx.getRollbackOnly()) {
						// Flushes pending changes only when no failure occurred.
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					// A flush or close failure is rethrown and replaces any earlier outcome.
					throw he;
				}
			}
		}
	}

	/**
	 * Performs the core logic for the
	 * {@link AlmIntegrationService#addAcceptanceCriteria(TenantVO, Long, String, String, String)} 
	 * method.
	 * @param session the instance of the Hibernate <code>Session</code>.
	 * @param tenantVO the instance of the <code>TenantVO</code>.
	 * @param hpAlmConnectionId id of the <code>HpAlmConnection</code> to be used for login.
	 * @param projectName the HP ALM project name.
	 * @param blogId the backlog id.
	 * @param accpCriteria the new acceptance criteria text.
	 * @throws Exception if any error occurs while adding an acceptance criteria for a backlog.
	 * @see #addAcceptanceCriteria(TenantVO, Long, String, String, String)
	 */
	protected abstract ALMStatusVO handleAddAcceptanceCriteria(Session session,
			TenantVO tenantVO, 
			Long hpAlmConnectionId,
			String projectName,
			String blogId,
			String accpCriteria)throws Exception;

	/**
	 * @see com.tcs.stest.alm.service.AlmIntegrationService#updateAcceptanceCriteria(TenantVO, Long, String, 
	 * 																				String, String, String)
	 */
	public ALMStatusVO updateAcceptanceCriteria(TenantVO tenantVO, 
			Long hpAlmConnectionId, String projectName, String blogId,
			String oldAccpCriteria, String newAccpCriteria) throws Exception {
		// Both the old and new criteria text are forwarded to the handler.
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleUpdateAcceptanceCriteria(session, tenantVO, hpAlmConnectionId,
					projectName, blogId, oldAccpCriteria, newAccpCriteria);
		} catch (Throwable e) {
			Throwable th = e;
			// Marks the transaction rollback-only on failure.
			ctx.setRollbackOnly();
			while(th.getCause() != null) {
				th = th.getCause();
			}
			// Only the innermost message survives.
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					if(!ctx.getRollbackOnly()) {
						// Flushes only on success.
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					// Rethrown from finally.
					throw he;
				}
			}
		}
	}

	/**
	 * Performs the core logic for the
	 * {@link AlmIntegrationService#updateAcceptanceCriteria(TenantVO, Long, String, 
	 * 															String, String, String)} 
	 * method.
	 * @param session the instance of the Hibernate <code>Session</code>.
	 * @param tenantVO the instance of the <code>TenantVO</code>.
	 * @param hpAlmConnectionId id of the <code>HpAlmConnection</code> to be used for login.
	 * @param projectName the HP ALM project name.
	 * @param blogId the backlog id.
	 * @param oldAccpCriteria the existing acceptance criteria text.
	 * @param newAccpCriteria the new acceptance criteria text.
	 * @throws Exception if any error occurs while updating an acceptance criteria for a backlog.
	 * @see #updateAcceptanceCriteria(TenantVO, Long, String, String, String, String)
	 */
	protected abstract ALMStatusVO handleUpdateAcceptanceCriteria(Session session,
			TenantVO tenantVO, 
			Long hpAlmConnectionId,
			String projectName,
			String blogId, String oldAccpCriteria, String newAccpCriteria)
			throws Exception;

	/**
	 * @see com.tcs.stest.alm.service.AlmIntegrationService#deleteAcceptanceCriteria(TenantVO, Long,
	 * 																				String, String, String)
	 */
	public ALMStatusVO deleteAcceptanceCriteria(TenantVO tenantVO,
			Long hpAlmConnectionId, String projectName, String blogId,
			String accpCriteria) throws Exception {
		// Same handling as updateAcceptanceCriteria, delegating to handleDeleteAcceptanceCriteria.
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleDeleteAcceptanceCriteria(session, tenantVO, hpAlmConnectionId,
					projectName, blogId, accpCriteria);
		} catch (Throwable e) {
			Throwable th = e;
			// Marks the transaction rollback-only so the deletion is not flushed.
			ctx.setRollbackOnly();
			while(th.getCause() != null) {
				th = th.getCause();
			}
			// Only the root message reaches the caller.
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					if(!ctx.getRollbackOnly()) {
						// Flushes only when not marked for rollback.
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					// A flush or close failure overrides the result.
					throw he;
				}
			}
		}
	}

	/**
	 * Performs the core logic for the
	 * {@link AlmIntegrationService#deleteAcceptanceCriteria(TenantVO, Long, String,
	 * 														String, String)} 
	 * method.
	 * @param session the instance of the Hibernate <code>Session</code>.
	 * @param tenantVO the instance of the <code>TenantVO</code>.
	 * @param hpAlmConnectionId id of the <code>HpAlmConnection</code> to be used for login.
	 * @param projectName the HP ALM project name.
	 * @param blogId the backlog id.
	 * @param oldAccpCriteria the acceptance criteria text to delete.
	 * @throws Exception if any error occurs while deleting an acceptance criteria of a backlog.
	 * @see #deleteAcceptanceCriteria(TenantVO, Long, String, String, String)
	 */
	protected abstract ALMStatusVO handleDeleteAcceptanceCriteria(Session session,
			TenantVO tenantVO, 
			Long hpAlmConnectionId,
			String projectName,
			String blogId, String oldAccpCriteria) throws Exception;

	/**
	 * @see com.tcs.stest.alm.service.AlmIntegrationService#getAllAcceptanceCriteria(TenantVO, Long,
	 * 																					String, String)
	 */
	public List getAllAcceptanceCriteria(TenantVO tenantVO,
			Long hpAlmConnectionId, String projectName, String blogId)
			throws Exception {
		// Read path with the same rollback and flush handling.
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetAllAcceptanceCriteria(session, tenantVO, hpAlmConnectionId,
					projectName, blogId);
		} catch (Throwable e) {
			Throwable th = e;
			// A failed read still marks the transaction rollback-only.
			ctx.setRollbackOnly();
			while(th.getCause() != null) {
				th = th.getCause();
			}
			// Only the root message is kept.
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					if(!ctx.getRollbackOnly()) {
						// Flushes only on the success path.
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					// A HibernateException from finally replaces the returned list.
					throw he;
				}
			}
		}
	}
	
	/**
	 * Performs the core logic for the
	 * {@link AlmIntegrationService#getAllAcceptanceCriteria(TenantVO, Long, String, String)} 
	 * method.
	 * @param session the instance of the Hibernate <code>Session</code>.
	 * @param tenantVO the instance of the <code>TenantVO</code>.
	 * @param hpAlmConnectionId id of the <code>HpAlmConnection</code> to be used for login.
	 * @param projectName the HP ALM project name.
	 * @param blogId the backlog id.
	 * @throws Exception if any error occurs while getting the acceptance criteria of a backlog.
	 * @see #getAllAcceptanceCriteria(TenantVO, Long, String, String)
	 */
	protected abstract List handleGetAllAcceptanceCriteria(Session session, TenantVO tenantVO,
			Long hpAlmConnectionId, String projectName, String blogId)
			throws Exception;

	/**
	 * @see com.tcs.stest.alm.service.AlmIntegrationService#addTCaseMappingForAccpCriteria(TenantVO,
	 * 								 Long, String, String, String, String)
	 */
	public ALMStatusVO addTCaseMappingForAccpCriteria(
			TenantVO tenantVO, Long hpAlmConnectionId, String projectName, 
			String blogId, String tcasIdsWithCummaSeparator, String accpCriteria)
			throws Exception {
		// From here on, flush and close failures are logged and swallowed again, not rethrown.
		Session session = null;
		try {
			session = getSession(tenantVO);
			// The comma-separated id string is passed through unparsed; any splitting is up to the
			// handler.
			return handleAddTCaseMappingForAccpCriteria(session, tenantVO, hpAlmConnectionId,
					projectName, blogId, tcasIdsWithCummaSeparator, accpCriteria);
		} catch (Throwable e) {
			Throwable th = e;
			// Any failure marks the transaction rollback-only.
			ctx.setRollbackOnly();
			while(th.getCause() != null) {
				th = th.getCause();
			}
			// Only the root cause's message is passed on.
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					if(!ctx.getRollbackOnly()) {
						// Flushes only when the transaction can still commit.
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					// Logged only, so a failed flush here does not fail the call.
					LOGGER.printStackTrace(he);
				}
			}
		}
	}

	/**
	 * Performs the core logic for the
	 * {@link AlmIntegrationService#addTCaseMappingForAccpCriteria(TenantVO, Long, String, String, String, String)} 
	 * method.
	 * @param session the instance of the Hibernate <code>Session</code>.
	 * @param tenantVO the instance of the <code>TenantVO</code>.
	 * @param hpAlmConnectionId id of the <code>HpAlmConnection</code> to be used for login.
	 * @param projectName the HP ALM project name.
	 * @param blogId the backlog id.
	 * @param tcasIdsWithCummaSeparator Test case ids separated by comma that are to be mapped with the
	 * 									Acceptance Criteria.
	 * @param accpCriteria the acceptance criteria text.
	 * @throws Exception if any error occurs while mapping test cases to an acceptance criteria.
	 * @see #addTCaseMappingForAccpCriteria(TenantVO, Long, String, String, String, String)
	 */
	protected abstract ALMStatusVO handleAddTCaseMappingForAccpCriteria(Session session,
			TenantVO tenantVO, 
			Long hpAlmConnectionId,
			String projectName,
			String blogId, String tcasIdsWithCummaSeparator, 
			String accpCriteria) throws Exception;

	/**
	 * @see com.tcs.stest.alm.service.AlmIntegrationService#deleteTestCoverageOfAcceptanceCriteria(
	 * 					TenantVO, Long, String, String, String, String)
	 */
	public ALMStatusVO deleteTestCoverageOfAcceptanceCriteria(TenantVO tenantVO,
			Long hpAlmConnectionId, String projectName, String blogId,
			String tcasIdsWithCummaSeparator, String accpCriteria)
			throws Exception {
		// Same handling as addTCaseMappingForAccpCriteria, delegating to
		// handleDeleteTestCoverageOfAcceptanceCriteria.
		Session session = null;
		
		try {
			session = getSession(tenantVO);
			// The comma-separated id string is forwarded unparsed.
			return handleDeleteTestCoverageOfAcceptanceCriteria(session, tenantVO,
					hpAlmConnectionId, projectName, blogId, 
						tcasIdsWithCummaSeparator, accpCriteria);
		} catch (Throwable e) {
			Throwable th = e;
			// Marks the transaction rollback-only so the removal is not flushed.
			ctx.setRollbackOnly();
			while(th.getCause() != null) {
				th = th.getCause();
			}
			// Only the innermost message survives.
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					if(!ctx.getRollbackOnly()) {
						// Flushes only on success.
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					// A flush or close failure is logged; the caller still gets the handler's
					// result.
					LOGGER.printStackTrace(he);
				}
			}
		}
	}

	/**
	 * Performs the core logic for the
	 * {@link AlmIntegrationService#deleteTestCoverageOfAcceptanceCriteria(TenantVO, Long, String, String, String, String)} 
	 * method.
	 * 
	 * @param session the instance of the Hibernate <code>Session</code>.
	 * @param tenantVO the instance of the <code>TenantVO</code>.
	 * @param hpAlmConnectionId id of the <code>HpAlmConnection</code> to be used for login.
	 * @param projectName the HP ALM project name.
	 * @param blogId the backlog id.
	 * @param tcasIdsWithCummaSeparator Test case ids separated by comma that are to be un-mapped with the
	 * 									Acceptance Criteria.
	 * @param accpCriteria the acceptance criteria text.
	 * @throws Exception if any error occurs while removing test coverage of an acceptance criteria.
	 * @see #deleteTestCoverageOfAcceptanceCriteria(TenantVO, Long, String, String, String, String)
	 */
	protected abstract ALMStatusVO handleDeleteTestCoverageOfAcceptanceCriteria(Session session,
			TenantVO tenantVO, 
			Long hpAlmConnectionId,
			String projectName,
			String blogId, String tcasIdsWithCummaSeparator, 
			String accpCriteria) throws Exception;

	/**
	 * @see com.tcs.stest.alm.service.AlmIntegrationService#getAllTestCoverageOfAcceptanceCriteria(
	 * 				TenantVO, Long, String, String, String)
	 */
	public List getAllTestCoverageOfAcceptanceCriteria(TenantVO tenantVO,
			Long hpAlmConnectionId, String projectName, String blogId,
			String accpCriteria)
			throws Exception {
		// Read path; flush and close failures are logged, not rethrown.
		Session session = null;
		
		try {
			session = getSession(tenantVO);
			return handleGetAllTestCoverageOfAcceptanceCriteria(session, tenantVO,
					hpAlmConnectionId, projectName, blogId, accpCriteria);
		} catch (Throwable e) {
			Throwable th = e;
			// A failed read still marks the transaction rollback-only.
			ctx.setRollbackOnly();
			while(th.getCause() != null) {
				th = th.getCause();
			}
			// Only the root message reaches the caller.
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					if(!ctx.getRollbackOnly()) {
						// Flushes only when not marked for rollback.
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					// Logged and swallowed.
					LOGGER.printStackTrace(he);
				}
			}
		}
	}

	/**
	 * Performs the core logic for the
	 * {@link AlmIntegrationService#getAllTestCoverageOfAcceptanceCriteria(TenantVO, Long, String, String, String)} 
	 * method.
	 * 
	 * @param session the instance of the Hibernate <code>Session</code>.
	 * @param tenantVO the instance of the <code>TenantVO</code>.
	 * @param hpAlmConnectionId id of the <code>HpAlmConnection</code> to be used for login.
	 * @param projectName the HP ALM project name.
	 * @param blogId the backlog id.
	 * @param accpCriteria the acceptance criteria text.
	 * @throws Exception if any error occurs while getting test coverage of an acceptance criteria.
	 * @see #getAllTestCoverageOfAcceptanceCriteria(TenantVO, Long, String, String, String)
	 */
	protected abstract List handleGetAllTestCoverageOfAcceptanceCriteria(Session session,
			TenantVO tenantVO, Long hpAlmConnectionId, String projectName, String blogId,
			String accpCriteria)
			throws Exception;
	
	/**
	 * @see com.tcs.stest.alm.service.AlmIntegrationService#addOrDeleteTestCoverage(TenantVO, String,
	 * 											String, ArrayList, String, boolean, boolean, Long)
	 */
	public ALMStatusVO addOrDeleteTestCoverage(
			TenantVO tenantVO,
			String projectName,
			String requirementId, ArrayList<String> testList,
			String teamName, boolean isFromBacklogModule, boolean isDeleteCoverage,
			Long hpAlmConnectionId) 
			throws Exception {
		// A single entry point for adding and removing coverage; isDeleteCoverage selects which.
		Session session = null;
		
		try{
			session = getSession(tenantVO);
			// hpAlmConnectionId is the last argument here, matching the public signature.
			return handleAddOrDeleteTestCoverage(session, tenantVO, projectName,
			 		requirementId, testList, teamName, isFromBacklogModule, 
			 		isDeleteCoverage, hpAlmConnectionId);
		} catch (Throwable e) {
			Throwable th = e;
			// Marks the transaction rollback-only on any failure.
			ctx.setRollbackOnly();
			while(th.getCause() != null) {
				th = th.getCause();
			}
			// The original exception type is lost; only the root message is kept.
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					if(!ctx.getRollbackOnly()) {
						// Flushes only on the success path.
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					// A flush or close failure is logged and does not reach the caller.
					LOGGER.printStackTrace(he);
				}
			}
		}
	}

	/**
	 * Performs the core logic for the AlmIntegrationService.addOrDeleteTestCoverage() method.
	 * @param session the instance of Hibernate<code>Session</code>.
	 * @param tenantVO the <code>TenantVO</code> that contains login credentials.
	 * @param projectName the HP ALM project/domain name.
	 * @param subRequirementId the requirement id.
	 * @param testList the list of testcase ids.
	 * @param teamName the team name.
	 * @param isFromBacklogModule whether the call comes from the backlog module.
	 * @param isDeleteCoverage the flag for deleting instead of adding test coverage. 
	 * @param hpAlmConnectionId HpAlmConnection id to be used for connection
	 * @return the success message.
	 * @see #addOrDeleteTestCoverage(TenantVO,String,String,ArrayList,String,boolean,boolean,Long)
	 */
	protected abstract ALMStatusVO handleAddOrDeleteTestCoverage(
			Session session,
			TenantVO tenantVO,
			String projectName,
			String subRequirementId, ArrayList<String> testList,
			String teamName, boolean isFromBacklogModule, 
			boolean isDeleteCoverage, Long hpAlmConnectionId) 
			throws Exception;

	/**
	 * Performs the core logic for the AlmIntegrationService.getTestCoverage() method.
	 * @param session the instance of Hibernate<code>Session</code>.
	 * @param tenantVO the <code>TenantVO</code> that contains login credentials.
	 * @param projectName the HP ALM project/domain name.
	 * @param subRequirementId the requirement id.
	 * @param fromBacklogServiceFlag whether the call comes from the backlog module.
	 * @param connectionId the HpAlmConnection id.
	 * @param teamName the team name.
	 * @param showAllReqs whether to include all requirements.
	 * @return the list of testId and test Name.
	 */
	protected abstract List handleGetTestCoverage(
			Session session,
			TenantVO tenantVO,
			String projectName,
			String subRequirementId, 
			boolean fromBacklogServiceFlag,
			Long connectionId, 
			String teamName,boolean showAllReqs)
		throws Exception;	
}
