package com.tcs.stest.alm.service;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.base.HibernateUtils;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.NamingException;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

/**
 * Session bean facade for ALM operations. Every public method follows one template: open a
 * tenant-scoped session, delegate to the matching abstract handle method, and on any Throwable
 * mark the container transaction rollback-only and rethrow. The finally block flushes only when no
 * rollback is pending and always closes the session. Subclasses supply the handle methods and must
 * not close the session they are given.
 */
public abstract class AlmIntegrationServiceBean implements SessionBean{

	private static final StestLogger LOGGER = StestLogger
			.getLogger(AlmIntegrationServiceBean.class.getName());

	/**
	 * Retrieves the users to whom a task can be delegated
	 * 
	 */
	public Collection getUsersToDelegateTask(TenantVO tenantVO,
			Long connectionId, String taskId, String projectName,
			String teamName) throws Exception {

		Session session = null;
		try {
			session = getSession(tenantVO);
			return (Collection) handleGetUsersToDelegateTask(session,tenantVO,
					connectionId, taskId, projectName, teamName);

		} catch (Throwable t) {
			// Walks to the deepest cause so the caller sees the root message, for example
			// "constraint violated" rather than a wrapper's text. Only the message survives; the
			// new Exception carries neither the original type nor its stack trace, and the message
			// may be null.
			Throwable th = t;
			// Must run before the finally block, because the finally block reads getRollbackOnly()
			// to decide whether to flush. Moving it later would let a failed call push its pending
			// changes to the database.
			ctx.setRollbackOnly();
			while (th.getCause() != null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					// Flushing is skipped once the transaction is marked for rollback, so changes
					// the handler left in the session are never written for a failed call. The
					// flush also runs when the call succeeds, so writes made by the handler reach
					// the database before close.
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					// A HibernateException from flush or close propagates out of finally. It
					// replaces the value being returned, or the Exception already being thrown
					// from the catch block.
					throw he;
				}
			}

		}

	}
	
	protected abstract ALMStatusVO handleSaveBacklogLinkage(Session session, TenantVO tenantVO, Long connectionId, String projectName, String backlogId,
			ArrayList<String> backlogIdsList, boolean isDefectStory) throws Exception;	

	/**
	 * Saves backlog linkage.
	 */
	public ALMStatusVO saveBacklogLinkage(TenantVO tenantVO, Long connectionId, 
			String projectName, String backlogId, ArrayList<String> backlogIdsList, boolean isDefectStory) throws Exception {

		Session session =null;
		
		try {
			session = getSession(tenantVO);
			return (ALMStatusVO) handleSaveBacklogLinkage(session, tenantVO, connectionId, projectName, backlogId, backlogIdsList, isDefectStory);

		} catch (Throwable t) {
			Throwable th = t;
			ctx.setRollbackOnly();
			while (th.getCause() != null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					throw he;
				}
			}

		}
	}
	
	protected abstract ALMStatusVO handleDeleteBacklogLinkage(Session session, TenantVO tenantVO, Long connectionId, 
			String projectName, String backlogId,
			ArrayList<String> backlogIdsList, boolean isDefectStory,
			String comments) throws Exception;
	
	
	/**
	 * Deletes backlog linkage.
	 */
	public ALMStatusVO deleteBacklogLinkage(TenantVO tenantVO, Long connectionId, String projectName, 
			String backlogId, ArrayList<String> backlogIdsList, boolean isDefectStory, String comments) throws Exception {

		Session session =null;
		
		try {
			session = getSession(tenantVO);
			return (ALMStatusVO) handleDeleteBacklogLinkage(session,tenantVO, connectionId, projectName, backlogId, 
					backlogIdsList, isDefectStory, comments);

		} catch (Throwable t) {
			Throwable th = t;
			ctx.setRollbackOnly();
			while (th.getCause() != null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					throw he;
				}
			}

		}

	}
	
	protected abstract List handleFetchBacklogLinkage(Session session, TenantVO tenantVO, Long connectionId, 
			String projectName, String backlogId,
			boolean isDefectStory) throws Exception;
	
	/**
	 * Fetches backlog linkage.
	 */
	public List fetchBacklogLinkage(TenantVO tenantVO, Long connectionId, String projectName, 
			String backlogId, boolean isDefectStory) throws Exception {

		Session session =null;
		
		try {
			session = getSession(tenantVO);
			return (List) handleFetchBacklogLinkage(session, tenantVO, connectionId, projectName, backlogId,isDefectStory);

		} catch (Throwable t) {
			Throwable th = t;
			ctx.setRollbackOnly();
			while (th.getCause() != null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					throw he;
				}
			}

		}

	}
	
	protected abstract boolean handleAdapterCheck(Session session, Long connectionId,String adapterName) throws Exception;
	
	/**
	 * Asks the subclass whether the given adapter applies to the connection. Unlike most handlers,
	 * this one receives no TenantVO; the tenant is applied only through the session.
	 */
	public boolean adapterCheck(TenantVO tenantVO,Long connectionId,
			String adapterName) throws Exception {

		
		Session session =null;
		
		try {
			session = getSession(tenantVO);
			// The cast unboxes nothing; handleAdapterCheck already returns a primitive boolean.
			return (boolean) handleAdapterCheck(session, connectionId, adapterName);

		} catch (Throwable t) {
			Throwable th = t;
			ctx.setRollbackOnly();
			while (th.getCause() != null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					throw he;
				}
			}

		}
	
	
	}
	
	protected abstract ALMStatusVO handleAddTestRun(Session session, TenantVO tenantVO,Long connectionId, TestRunVO testRunVO,Map customFieldVOMap) throws Exception;
	
	
	/**
	 * Adds test run to the configured ALM system
	 *  
	 */
    public ALMStatusVO addTestRun(TenantVO tenantVO,Long connectionId, TestRunVO testRunVO, Map customFieldVOMap) throws Exception{
    	
    	Session session =null;
    	
    	try {
			session = getSession(tenantVO);
			return (ALMStatusVO) handleAddTestRun(session, tenantVO, connectionId, testRunVO, customFieldVOMap);

		} catch (Throwable t) {
			Throwable th = t;
			ctx.setRollbackOnly();
			while (th.getCause() != null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					throw he;
				}
			}

		}
    	
    }
    
	protected abstract ALMStatusVO handleAddOrUpdateModelForRequirement(Session session, Long connectionId, String projectName,
			String reqId, Map modelMap, boolean updateFlag,String teamName) throws Exception;
	
	/**
	 * Adds or updates the model linked to a requirement
	 * 
	 */
	public ALMStatusVO addOrUpdateModelForRequirement(TenantVO tenantVO,Long connectionId, String projectName,
			String reqId, Map modelMap, boolean updateFlag, String teamName) throws Exception{
		
		Session session =null;
		
    	try {
			session = getSession(tenantVO);
			return (ALMStatusVO) handleAddOrUpdateModelForRequirement(session, connectionId, projectName, reqId, 
					modelMap, updateFlag, teamName);

		} catch (Throwable t) {
			Throwable th = t;
			ctx.setRollbackOnly();
			while (th.getCause() != null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					// Unlike most methods here, a flush or close failure is only logged, so the
					// caller still receives the handler's result even though pending changes may
					// not have been written.
					LOGGER.printStackTrace(he);
				}
			}

		}
		
	}
	
	protected abstract ALMStatusVO handleDeleteModel(Session session, TenantVO tenantVO, String projectName, 
			String reqId, Long connectionId, String teamName) throws Exception;
	
	/**
	 *  Deletes the model linked to a requirement
	 */
	public ALMStatusVO deleteModel(TenantVO tenantVO, String projectName, String reqId,
			Long connectionId, String teamName) throws Exception{
		
		Session session =null;
		
    	try {
			session = getSession(tenantVO);
			return (ALMStatusVO) handleDeleteModel(session, tenantVO, projectName, reqId, connectionId, teamName);

		} catch (Throwable t) {
			Throwable th = t;
			ctx.setRollbackOnly();
			while (th.getCause() != null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					// As in addOrUpdateModelForRequirement, flush or close errors are logged and
					// swallowed rather than thrown.
					LOGGER.printStackTrace(he);
				}
			}

		}
		
	}
	
	protected abstract List handleGetBacklogCoverage(Session session, TenantVO tenantVO, String projectName, String teamName, String caseId, Long connectionId,
			String blogType) throws Exception;

	/**
	 * Retrieves the list of backlogs linked to a test case
	 * 
	 */
	public List getBacklogCoverage(TenantVO tenantVO, String projectName, String teamName, String caseId, Long connectionId,
			String blogType) throws Exception {
		Session session = null;

		try {
			session = getSession(tenantVO);
			return (List) handleGetBacklogCoverage(session, tenantVO, projectName,
					teamName, caseId, connectionId, blogType);

		} catch (Throwable t) {
			Throwable th = t;
			ctx.setRollbackOnly();
			while (th.getCause() != null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					throw he;
				}
			}

		}
	}

	protected abstract ALMStatusVO handleAddBacklogCoverage(Session session,TenantVO tenantVO,Long connectionId, String projectName,
			String caseId, String[] reqIds, String teamName) throws Exception;

	/**
	 * Links the given backlogs to a test case
	 * 
	 */
	public ALMStatusVO addBacklogCoverage(TenantVO tenantVO,Long connectionId, String projectName,
			String caseId, String[] reqIds, String teamName) throws Exception {
		Session session = null;

		try {
			session = getSession(tenantVO);
			return (ALMStatusVO) handleAddBacklogCoverage(session, tenantVO,connectionId, projectName,caseId, reqIds, teamName);

		} catch (Throwable t) {
			Throwable th = t;
			ctx.setRollbackOnly();
			while (th.getCause() != null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					throw he;
				}
			}

		}
	}

	protected abstract ALMStatusVO handleDeleteBacklogCoverage(Session session,TenantVO tenantVO,Long connectionId, String projectName, 
			String caseId, String[] blogIds, String teamName) throws Exception;

	/**
	 * Deletes the mapping between a test case and backlogs
	 *  
	 */
	public ALMStatusVO deleteBacklogCoverage(TenantVO tenantVO,Long connectionId, String projectName, String caseId, 
			String[] blogIds, String teamName) throws Exception{

		Session session =null;
		
		try {
			session = getSession(tenantVO);
			return (ALMStatusVO) handleDeleteBacklogCoverage(session,tenantVO,connectionId,
					projectName, caseId, blogIds, teamName);

		} catch (Throwable t) {
			Throwable th = t;
			ctx.setRollbackOnly();
			while (th.getCause() != null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					throw he;
				}
			}

		}
	}

	/**
	 * This handler and its public method take connectionId as a String, while every other
	 * operation takes a Long.
	 */
	protected abstract Collection handleGetTeamsByProject(Session session, String connectionId, String projectName) throws Exception;
	
	/**
	 * Retrieves the list of teams assigned to a project
	 */
	public Collection getTeamsByProject(TenantVO tenantVO, String connectionId, String projectName) throws Exception{
		
		Session session =null;
		
		try {
			session = getSession(tenantVO);
			return (Collection) handleGetTeamsByProject(session, connectionId, projectName);

		} catch (Throwable t) {
			Throwable th = t;
			ctx.setRollbackOnly();
			while (th.getCause() != null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					throw he;
				}
			}

		}
		
	}
	
	protected abstract ALMStatusVO handleAddBacklog(Session session,TenantVO tenantVO,Long connectionId, Map customFieldVOMap, String projectName,
			String teamName, String blogTypeName) throws Exception;

	/**
	 * 
	 * Adds backlogs to provided task management system  
	 */
	public ALMStatusVO addBacklog(TenantVO tenantVO,Long connectionId, Map customFieldVOMap, String projectName,
			String teamName, String blogTypeName) throws Exception{
		
		Session session =null;
		
		try {
			session = getSession(tenantVO);
			return (ALMStatusVO) handleAddBacklog(session,tenantVO,connectionId, customFieldVOMap, projectName, teamName, blogTypeName);

		} catch (Throwable t) {
			Throwable th = t;
			ctx.setRollbackOnly();
			while (th.getCause() != null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					throw he;
				}
			}

		}
		
	}
	
	protected abstract ALMStatusVO handleUpdateBacklog(Session session,TenantVO tenantVO,String backlogId,Long connectionId, Map customFieldVOMap, 
			String projectName,String teamName) throws Exception;
	
	/**
	 * Updates backlogs in the provided task management system 
	 */
	public ALMStatusVO updateBacklog(TenantVO tenantVO,String backlogId,Long connectionId, Map customFieldVOMap, 
			String projectName,String teamName) throws Exception{
		
		Session session =null;
		
		try {
			session = getSession(tenantVO);
			return (ALMStatusVO) handleUpdateBacklog(session,tenantVO,backlogId,connectionId, customFieldVOMap, projectName, teamName);

		} catch (Throwable t) {
			Throwable th = t;
			ctx.setRollbackOnly();
			while (th.getCause() != null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					throw he;
				}
			}

		}
		
	}
	
	protected abstract ALMStatusVO handleAddBacklogAttachments(Session session,TenantVO tenantVO,boolean screenShots, Map attachmentsMap,Long connectionId, 
			String backlogId, String projectName) throws Exception;
	
	/**
	 * Adds attachments for backlog 
	 * 
	 */
	public ALMStatusVO addBacklogAttachments(TenantVO tenantVO,boolean screenShots, Map attachmentsMap,Long connectionId, 
			String backlogId, String projectName) throws Exception{
		
		Session session =null;
		
		try {
			session = getSession(tenantVO);
			return (ALMStatusVO) handleAddBacklogAttachments(session, tenantVO,screenShots, attachmentsMap, connectionId, backlogId, projectName);

		} catch (Throwable t) {
			Throwable th = t;
			ctx.setRollbackOnly();
			while (th.getCause() != null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					throw he;
				}
			}

		}
		
	}
	
	protected abstract Collection handleGetBacklogAttachments(Session session,TenantVO tenantVO,Long connectionId, String backlogId,boolean screenShots, String projectName) throws Exception;

	/**
	 * Retrieves the list of backlog attachments 
	 */
	public Collection getBacklogAttachments(TenantVO tenantVO,Long connectionId, String backlogId,boolean screenShots, String projectName) throws Exception{
		
		Session session =null;
		
		try {
			session = getSession(tenantVO);
			return (Collection) handleGetBacklogAttachments(session, tenantVO,connectionId,backlogId, screenShots, projectName);

		} catch (Throwable t) {
			Throwable th = t;
			ctx.setRollbackOnly();
			while (th.getCause() != null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					throw he;
				}
			}

		}
		
	}
	
	protected abstract String handleDownloadBacklogAttachment(Session session,TenantVO tenantVO,Long connectionId,
			String projectName, String backlogId, String attachmentName,Boolean isAttachment) throws Exception;
	
	/**
	 * Downloads backlog attachment
	 * 
	 */
	public String downloadBacklogAttachment(TenantVO tenantVO,Long connectionId,
			String projectName, String backlogId, String attachmentName,Boolean isAttachment) throws Exception{
		
		Session session =null;
		
		try {
			session = getSession(tenantVO);
			return (String) handleDownloadBacklogAttachment(session, tenantVO,connectionId, projectName, backlogId, attachmentName, isAttachment);

		} catch (Throwable t) {
			Throwable th = t;
			ctx.setRollbackOnly();
			while (th.getCause() != null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					throw he;
				}
			}

		}
		
	}
	
	protected abstract ALMStatusVO handleDeleteBacklog(Session session,TenantVO tenantVO,Long connectionId, String backlogId,
			String projectName, String teamName) throws Exception;
	
	/**
	 * API for deleting the defects/stories.
	 * 
	 */
	public ALMStatusVO deleteBacklog(TenantVO tenantVO,Long connectionId, String backlogId,
			String projectName, String teamName) throws Exception{
		
		Session session =null;
		
		try {
			session = getSession(tenantVO);
			return (ALMStatusVO) handleDeleteBacklog(session, tenantVO,connectionId, backlogId, projectName, teamName);

		} catch (Throwable t) {
			Throwable th = t;
			ctx.setRollbackOnly();
			while (th.getCause() != null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					throw he;
				}
			}

		}
		
	}
	
	protected abstract ALMStatusVO handleChangeBacklogStatus(Session session,TenantVO tenantVO,Long connectionId,
			String projectName, String backlogId, String newStatus, String teamName) throws Exception;
	
	/**
	 * Changes the status of the backlog 
	 * 
	 */
	public ALMStatusVO changeBacklogStatus(TenantVO tenantVO,Long connectionId,
			String projectName, String backlogId, String newStatus, String teamName) throws Exception{
		
		Session session =null;
		
		try {
			session = getSession(tenantVO);
			return (ALMStatusVO) handleChangeBacklogStatus(session, tenantVO,connectionId, projectName, backlogId, newStatus, teamName);

		} catch (Throwable t) {
			Throwable th = t;
			ctx.setRollbackOnly();
			while (th.getCause() != null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					throw he;
				}
			}

		}
		
	}
	
	protected abstract ALMStatusVO handleStartStopPhase(Session session,TenantVO tenantVO,Long connectionId,
			String phaseName, String releaseName, String projectName, String teamName,
			boolean isStartPhase) throws Exception;
	
	/**
	 * Starts or stops phase in ALM
	 * 
	 */
	public ALMStatusVO startStopPhase(TenantVO tenantVO,Long connectionId,
			String phaseName, String releaseName, String projectName, String teamName,
			boolean isStartPhase) throws Exception{
		
		Session session =null;
		
		try {
			session = getSession(tenantVO);
			return (ALMStatusVO) handleStartStopPhase(session, tenantVO,connectionId, phaseName, releaseName, projectName, teamName, isStartPhase);

		} catch (Throwable t) {
			Throwable th = t;
			ctx.setRollbackOnly();
			while (th.getCause() != null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					throw he;
				}
			}

		}
		
	}
	
	protected abstract ALMStatusVO handleStartStopActivity(Session session,TenantVO tenantVO,Long connectionId,
			String activityName, String phaseName, String releaseName, String projectName, String teamName,
			boolean isStartPhase) throws Exception;
	
	/**
	 * Starts or stops an activity in ALM
	 * 
	 */
	public ALMStatusVO startStopActivity(TenantVO tenantVO,Long connectionId,
			String activityName, String phaseName, String releaseName, String projectName, String teamName,
			boolean isStartPhase) throws Exception{
		
		Session session =null;
		
		try {
			session = getSession(tenantVO);
			return (ALMStatusVO) handleStartStopActivity(session, tenantVO,connectionId, activityName, phaseName, releaseName, projectName, teamName, isStartPhase);

		} catch (Throwable t) {
			Throwable th = t;
			ctx.setRollbackOnly();
			while (th.getCause() != null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					throw he;
				}
			}

		}
		
	}
	
	protected abstract Map handleGetFilterOptionsForBacklogs(Session session, TenantVO tenantVO,String entityType, Long connectionId,
			String projectName) throws Exception;
	
	/**
	 * Retrieves the filter options for backlogs
	 * 
	 */
	public Map getFilterOptionsForBacklogs(TenantVO tenantVO,String entityType, Long connectionId,
			String projectName) throws Exception{
		Session session =null;
		
		try {
			session = getSession(tenantVO);
			return (Map) handleGetFilterOptionsForBacklogs(session, tenantVO,entityType, connectionId, projectName);

		} catch (Throwable t) {
			Throwable th = t;
			ctx.setRollbackOnly();
			while (th.getCause() != null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					throw he;
				}
			}

		}
	}

	
	/**
	 * No per-instance setup is needed; the session factory is obtained lazily on first use.
	 */
	public void ejbCreate() throws CreateException {
	}

	public void ejbPostCreate() throws CreateException {
	}

	/**
	 * Set by the container through setSessionContext before any business method runs. Every public
	 * method calls setRollbackOnly and getRollbackOnly on it, so a null ctx causes a
	 * NullPointerException inside the catch or finally block.
	 */
	protected SessionContext ctx = null;

	public void setSessionContext(SessionContext sessionCtx) {
		ctx = sessionCtx;
	}

	/**
	 * Shared by every bean instance of this class and filled lazily on first use. The null check
	 * and assignment are not synchronized, so two instances starting at once may both call
	 * HibernateUtils.getSessionFactory(); the later assignment wins.
	 */
	private static SessionFactory sessionFactory = null;

	private SessionFactory getSessionFactory() throws NamingException {
		if (null == sessionFactory) {
			sessionFactory = HibernateUtils.getSessionFactory();
		}
		return sessionFactory;
	}

	/**
	 * Opens a Hibernate session bound to the tenant's schema through the multi-tenant
	 * tenantIdentifier option. A null tenant or a null schema is rejected with a StestException
	 * before any session is opened, so every public method fails in its catch block, marks the
	 * transaction rollback-only, and rethrows that exception's message as a plain Exception.
	 */
	private Session getSession(TenantVO tenantVO) throws HibernateException,
			NamingException, StestException {
		// Only a null schema is checked here; an empty schema string is passed through to
		// tenantIdentifier unchanged.
		if (null == tenantVO || tenantVO.getSchema() == null) {
			throw new StestException(
					ALMApplicationProperties.TENANT_SCHEMA_NOT_SET);
		}
		return getSessionFactory().withOptions()
				.tenantIdentifier(tenantVO.getSchema()).openSession();
	}

	/**
	 * Nothing is held per instance beyond ctx, so removal, passivation and activation need no
	 * work. Sessions are opened and closed within each call.
	 */
	public void ejbRemove() {
	}

	public void ejbPassivate() {
	}

	public void ejbActivate() {
	}

}
