/*
 * Gives the project service session bean its container-facing layer. Each public business method
 * opens a Hibernate session for the caller's tenant schema, passes it to a matching abstract
 * handle method that a subclass implements, and then flushes and closes the session in a finally
 * block. The SessionContext stored by setSessionContext is read by every business method to decide
 * whether to flush, and most methods also use it to mark the transaction rollback-only when a
 * StestException escapes. The container must therefore set it before any business call. The
 * Hibernate SessionFactory is looked up once and shared by all instances through a static field.
 */
package com.tcs.stest.base.service;

import com.tcs.stest.base.HibernateUtils;
import com.tcs.stest.base.util.LoggableEJBException;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.ClearUiStateVO;
import com.tcs.stest.base.vo.DomainProfileVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.ExportParamsVO;
import com.tcs.stest.base.vo.ProjectMasterDataVO;
import com.tcs.stest.base.vo.ProjectSearchVO;
import com.tcs.stest.base.vo.ProjectVO;
import com.tcs.stest.base.vo.SaveUiStateVO;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.global.DomainVO;
import com.tcs.stest.base.vo.search.manageIndexScheduling.IndexScheduleVO;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.NamingException;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

/**
 * @see com.tcs.stest.base.service.ProjectService
 */
public abstract class ProjectServiceBean implements SessionBean {
	/**
	 * Shared by all instances. It only prints stack traces: of StestExceptions in some methods,
	 * and of flush or close failures in others.
	 */
	private static final StestLogger LOGGER = StestLogger
			.getLogger(ProjectServiceBean.class.getName());

	/**
	 * @see com.tcs.stest.base.service.ProjectService#createProject
	 */
	protected abstract Long handleCreateProject(Session session,
			TenantVO tenantVO, ProjectVO projectVO, Long creatorUserId)
			throws StestException, Exception;

	/**
	 * @see com.tcs.stest.base.service.ProjectService#createProject
	 */
	public Long createProject(TenantVO tenantVO, ProjectVO projectVO,
			Long creatorUserId) throws StestException, Exception {
		// Declared outside the try so the finally block can tell whether a session was ever
		// opened. If getSession throws, it stays null and nothing is flushed or closed.
		Session session = null;
		try {
			// A null tenant or a tenant with a null schema makes getSession throw StestException.
			// The next catch marks rollback, logs and rethrows it, so the caller gets the original
			// exception and not a wrapped one.
			session = this.getSession(tenantVO);
			return handleCreateProject(session, tenantVO, projectVO,
					creatorUserId);
		} catch (StestException e) {
			// Marking rollback here also stops the finally block from flushing, so changes the
			// handler queued before failing are dropped when the session closes.
			ctx.setRollbackOnly();
			LOGGER.printStackTrace(e);
			throw e;
		} catch (Throwable th) {
			// Any other failure, including runtime exceptions and Errors, is wrapped with its
			// toString text as the message and the original as the cause. This branch does not
			// mark rollback itself, so the finally block still flushes unless rollback-only was
			// already set elsewhere.
			throw new LoggableEJBException(
					"ProjectServiceBean.createProject ", new Exception(
							th.toString(), th));
		} finally {
			if (session != null) {
				try {
					try {
						// Pending changes are written before close only while the transaction is
						// still allowed to commit. Once rollback-only is set, flushing is skipped.
						if (!ctx.getRollbackOnly()) {
							session.flush();
						}
					} finally {
						// Close sits in an inner finally so the session is released even when
						// flush throws.
						session.close();
					}
				} catch (HibernateException he) {
					// A flush or close failure is rethrown from the finally block, and it replaces
					// whatever the try block returned or threw. For example, if
					// handleCreateProject returns an id and flush then fails, the id is lost and
					// the caller gets the HibernateException.
					throw he;
				}
			}

		}
	}

	/**
	 * @see com.tcs.stest.base.service.ProjectService#getAllProjects
	 */
	protected abstract Collection handleGetAllProjects(Session session,
			TenantVO tenantVO, ProjectSearchVO projectSearchVO)
			throws StestException, Exception;

	/**
	 * @see com.tcs.stest.base.service.ProjectService#getAllProjects
	 */
	public Collection getAllProjects(TenantVO tenantVO,
			ProjectSearchVO projectSearchVO) throws StestException, Exception {
		Session session = null;
		try {
			session = this.getSession(tenantVO);
			// Follows the same open, delegate, flush-and-close sequence as createProject, except
			// that a StestException is rethrown here without being logged.
			return handleGetAllProjects(session, tenantVO, projectSearchVO);
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"ProjectServiceBean.getAllProjects ", new Exception(
							th.toString(), th));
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
					throw he;
				}
			}

		}
	}

	/**
	 * @see com.tcs.stest.base.service.ProjectService#fetchProjectMasterData
	 */
	protected abstract ProjectMasterDataVO handleFetchProjectMasterData(
			Session session, TenantVO tenantVO) throws StestException,
			Exception;

	/**
	 * Unlike createProject, this method wraps unexpected failures in a plain EJBException rather
	 * than LoggableEJBException, and it logs a HibernateException from flush or close before
	 * rethrowing it.
	 */
	public com.tcs.stest.base.vo.ProjectMasterDataVO fetchProjectMasterData(
			TenantVO tenantVO) throws StestException, Exception {
		Session session = null;
		try {
			session = this.getSession(tenantVO);
			return handleFetchProjectMasterData(session, tenantVO);
		} catch (StestException se) {
			ctx.setRollbackOnly();
			LOGGER.printStackTrace(se);
			throw se;
		} catch (Throwable th) {
			throw new EJBException(
					"ProjectServiceBean.fetchProjectMasterData ",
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
					LOGGER.printStackTrace(he);
					throw he;
				}
			}
		}
	}

	/**
	 * @see com.tcs.stest.base.service.ProjectService#getProjectDetails
	 */
	protected abstract ProjectVO handleGetProjectDetails(Session session,
			TenantVO tenantVO, Long projectId, Long userPk)
			throws StestException;

	/**
	 * @see com.tcs.stest.base.service.ProjectService#getProjectDetails
	 */
	public com.tcs.stest.base.vo.ProjectVO getProjectDetails(TenantVO tenantVO,
			Long projectId, Long userPk) throws StestException {
		// Declares only StestException, so other checked failures, such as a NamingException from
		// the factory lookup, reach the caller as an unchecked EJBException.
		Session session = null;
		try {
			session = this.getSession(tenantVO);
			return handleGetProjectDetails(session, tenantVO, projectId, userPk);
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException("ProjectServiceBean.getProjectDetails ",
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
					LOGGER.printStackTrace(he);
					throw he;
				}
			}
		}
	}

	/**
	 * @see com.tcs.stest.base.service.ProjectService#fetchProjectListForProfile
	 */
	protected abstract Collection handleFetchProjectListForProfile(
			Session session, ProjectVO projectVO);

	/**
	 * Has no StestException branch. A missing tenant schema reported by getSession is caught as a
	 * Throwable, reaches the caller wrapped in LoggableEJBException, and is not marked for
	 * rollback here.
	 */
	public Collection fetchProjectListForProfile(TenantVO tenantVO,
			ProjectVO projectVO) {
		Session session = null;
		try {
			session = this.getSession(tenantVO);
			return handleFetchProjectListForProfile(session, projectVO);
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"ProjectServiceBean.fetchProjectListForProfile ",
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
					throw he;
				}
			}
		}
	}

	/**
	 * @see com.tcs.stest.base.service.ProjectService#fetchProfileList
	 */
	protected abstract DomainProfileVO handleFetchProfileList(Session session,
			TenantVO tenantVO, String productType, String tenantId);

	public DomainProfileVO fetchProfileList(TenantVO tenantVO,
			String productType, String tenantId) {
		Session session = null;
		try {
			// tenantVO both chooses the session's schema and goes on to the handler with
			// productType and tenantId. As in fetchProjectListForProfile, every failure, including
			// a null tenant, leaves as a LoggableEJBException.
			session = this.getSession(tenantVO);
			return handleFetchProfileList(session, tenantVO, productType,
					tenantId);
		} catch (Throwable th) {

			throw new LoggableEJBException(
					"ProjectServiceBean.fetchProfileList ", new Exception(
							th.toString(), th));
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
					throw he;
				}
			}
		}
	}

	/**
	 * @see com.tcs.stest.base.service.ProjectService#fetchProjectListForAllProfiles
	 */
	protected abstract DomainProfileVO handleFetchProjectListForAllProfiles(
			Session session, DomainProfileVO domainProfileVO);

	public DomainProfileVO fetchProjectListForAllProfiles(TenantVO tenantVO,
			DomainProfileVO domainProfileVO) {
		Session session = null;
		try {
			session = this.getSession(tenantVO);
			// The handler receives only the session and the DomainProfileVO, so the tenant affects
			// this call solely through the schema the session was opened for.
			return handleFetchProjectListForAllProfiles(session, domainProfileVO);
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"ProjectServiceBean.fetchProjectListForAllProfiles ",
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
					throw he;
				}
			}
		}
	}

	/**
	 * @see com.tcs.stest.base.service.ProjectService#saveUiState
	 */
	protected abstract StatusVO handleSaveUiState(Session session,
			SaveUiStateVO saveUiStateVO) throws StestException;

	/**
	 * @see com.tcs.stest.base.service.ProjectService#saveUiState
	 */
	public StatusVO saveUiState(TenantVO tenantVO, SaveUiStateVO saveUiStateVO)
			throws StestException {
		Session session = null;
		try {
			session = this.getSession(tenantVO);
			// The tenant only selects the session. The handler sees just the UI-state value object
			// and reports its outcome through the returned StatusVO.
			return handleSaveUiState(session, saveUiStateVO);
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException("ProjectServiceBean.saveUiState ",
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
					throw he;
				}
			}
		}
	}

	/**
	 * @see com.tcs.stest.base.service.ProjectService#clearUiState
	 */
	protected abstract StatusVO handleClearUiState(Session session,
			ClearUiStateVO clearUiStateVO) throws StestException;

	/**
	 * @see com.tcs.stest.base.service.ProjectService#clearUiState
	 */
	public StatusVO clearUiState(TenantVO tenantVO,
			ClearUiStateVO clearUiStateVO) throws StestException {
		Session session = null;
		try {
			session = this.getSession(tenantVO);
			// As in saveUiState, a StestException from the handler marks rollback, so nothing the
			// handler had queued is flushed.
			return handleClearUiState(session, clearUiStateVO);
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException("ProjectServiceBean.clearUiState ",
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
					throw he;
				}
			}
		}
	}

	/**
	 * @see com.tcs.stest.base.service.ProjectService#updateProject
	 */
	protected abstract void handleUpdateProject(Session session,
			TenantVO tenantVO, ProjectVO projectVO, Long modifierUserId)
			throws StestException, Exception;

	/**
	 * @see com.tcs.stest.base.service.ProjectService#updateProject
	 */
	public void updateProject(TenantVO tenantVO, ProjectVO projectVO,
			Long modifierUserId) throws StestException, Exception {
		Session session = null;
		try {
			session = this.getSession(tenantVO);
			// Nothing is returned, so success shows only as the absence of an exception. The
			// handler's changes are written by the flush in finally unless rollback has been
			// marked.
			handleUpdateProject(session, tenantVO, projectVO, modifierUserId);
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"ProjectServiceBean.updateProject ", new Exception(
							th.toString(), th));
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
					throw he;
				}
			}
		}
	}

	/**
	 * @see com.tcs.stest.base.service.ProjectService#loadCustomFields
	 */
	protected abstract EntityCustomFieldVO handleLoadCustomFields(
			Session session, TenantVO tenantVO, String entityTypeDomainValue,
			boolean excludeDependency, Long entityId, Long userPk)
			throws StestException;

	/**
	 * @see com.tcs.stest.base.service.ProjectService#loadCustomFields
	 */
	public EntityCustomFieldVO loadCustomFields(TenantVO tenantVO,
			String entityTypeDomainValue, boolean excludeDependency,
			Long entityId, Long userPk) throws StestException {
		Session session = null;
		try {
			session = this.getSession(tenantVO);
			// The StestException branch logs the stack trace before rethrowing. Other failures
			// become a plain EJBException.
			return handleLoadCustomFields(session, tenantVO,
					entityTypeDomainValue, excludeDependency, entityId, userPk);
		} catch (StestException e) {
			ctx.setRollbackOnly();
			LOGGER.printStackTrace(e);
			throw e;
		} catch (Throwable th) {
			throw new EJBException("TestExecutionServiceBean.loadCustomFields ",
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
					throw he;
				}
			}
		}
	}

	/**
	 * @see com.tcs.stest.base.service.ProjectService#getSessionDetails
	 */
	protected abstract Collection handleGetSessionDetails(Session session,
			TenantVO tenantVO, Long projectId, Long currentUserPK)
			throws Exception;

	/**
	 * @see com.tcs.stest.base.service.ProjectService#getSessionDetails
	 */

	public Collection getSessionDetails(TenantVO tenantVO, Long projectId,
			Long currentUserPK) throws Exception {
		Session session = null;
		try {
			session = this.getSession(tenantVO);
			// Declares Exception but has no StestException branch. Even checked failures such as a
			// missing tenant schema arrive wrapped in LoggableEJBException, and rollback is not
			// marked here.
			return handleGetSessionDetails(session, tenantVO, projectId,
					currentUserPK);
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"ProjectServiceBean.getSessionDetails ", new Exception(
							th.toString(), th));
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
					throw he;
				}
			}
		}

	}

	/**
	 * @see com.tcs.stest.base.service.ProjectService#updateSessionDetails
	 */

	protected abstract void handleUpdateSessionDetails(Session session,
			Long[] idsToDelete) throws Exception;

	/**
	 * @see com.tcs.stest.base.service.ProjectService#updateSessionDetails
	 */
	public void updateSessionDetails(TenantVO tenantVO, Long[] idsToDelete)
			throws Exception {

		Session session = null;
		try {
			session = this.getSession(tenantVO);
			// idsToDelete is handed to the handler unchanged. This method gives a null or empty
			// array no special treatment.
			handleUpdateSessionDetails(session, idsToDelete);
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"ProjectServiceBean.updateSessionDetails ", new Exception(
							th.toString(), th));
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
					throw he;
				}
			}
		}
	}

	/**
	 * @see com.tcs.stest.base.service.ProjectService#clearSession
	 */

	public abstract void handleClearSession(Session session);

	/**
	 * @see com.tcs.stest.base.service.ProjectService#clearSession
	 */

	public void clearSession(TenantVO tenantVO) {
		Session session = null;
		try {
			session = this.getSession(tenantVO);
			// handleClearSession is public, unlike the other handlers, yet this wrapper still
			// supplies the tenant-bound session and the flush-and-close cleanup.
			handleClearSession(session);
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"ProjectServiceBean.clearSession ", new Exception(
							th.toString(), th));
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
					throw he;
				}
			}
		}
	}

	/**
	 * @see com.tcs.stest.base.service.ProjectService#getSchedulingDetails
	 */
	protected abstract IndexScheduleVO handleGetSchedulingDetails(
			Session session, TenantVO tenantVO, Long userPK, String triggerName);

	public IndexScheduleVO getSchedulingDetails(TenantVO tenantVO, Long userPK,
			String triggerName) {
		Session session = null;
		try {
			session = this.getSession(tenantVO);
			// userPK and triggerName go to the handler unchecked, and any failure surfaces as
			// LoggableEJBException.
			return handleGetSchedulingDetails(session, tenantVO, userPK,
					triggerName);
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"ProjectServiceBean.getSchedulingDetails ", new Exception(
							th.toString(), th));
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
					throw he;
				}
			}
		}
	}

	/**
	 * @see com.tcs.stest.base.service.ProjectService#backupFullDB
	 */
	protected abstract StatusVO handleBackupFullDB(Session session,
			Map dBMetaData, ExportParamsVO exportParams) throws StestException;

	public StatusVO backupFullDB(TenantVO tenantVO, Map dBMetaData,
			ExportParamsVO exportParams) throws StestException {
		Session session = null;
		try {
			session = this.getSession(tenantVO);
			return handleBackupFullDB(session, dBMetaData, exportParams);
		} catch (StestException e) {
			// Rethrown without marking rollback, so the finally block still flushes whatever the
			// handler queued before failing.
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException("ProjectServiceBean.backupFullDB ",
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
					throw he;
				}
			}
		}
	}

	/**
	 * @see com.tcs.stest.base.service.ProjectService#fetchArchiveFoldersDetails
	 */
	protected abstract Map handleFetchArchiveFoldersDetails(Session session);

	public Map fetchArchiveFoldersDetails(TenantVO tenantVO) {
		Session session = null;
		try {
			session = this.getSession(tenantVO);
			// The tenant is used only to open the session; the handler gets no other input. A
			// HibernateException during cleanup is logged before being rethrown.
			return handleFetchArchiveFoldersDetails(session);
		} catch (Throwable th) {
			throw new EJBException(
					"ProjectServiceBean.handleFetchArchiveFoldersDetails ",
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
					LOGGER.printStackTrace(he);
					throw he;
				}
			}
		}
	}

	/**
	 * @see com.tcs.stest.base.service.ProjectService#getRolesForProject
	 */
	protected abstract List handleGetRolesForProject(Session session,
			Long projectId);

	public List getRolesForProject(TenantVO tenantVO, Long projectId) {
		Session session = null;
		try {
			session = this.getSession(tenantVO);
			// Every failure here, including a missing tenant schema, leaves as an unchecked
			// EJBException, because this method declares no checked exceptions.
			return handleGetRolesForProject(session, projectId);
		} catch (Throwable th) {
			throw new EJBException(
					"ProjectServiceBean.handleFetchArchiveFoldersDetails ",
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
					LOGGER.printStackTrace(he);
					throw he;
				}
			}
		}
	}

	/**
	 * @see com.tcs.stest.base.service.ProjectService#fetchDomainLogo
	 */
	protected abstract DomainVO handleFetchDomainLogo(Session session,
			DomainVO domainVO) throws StestException;

	public DomainVO fetchDomainLogo(TenantVO tenantVO, DomainVO domainVO)
			throws StestException {
		Session session = null;
		try {
			session = this.getSession(tenantVO);
			// The caller receives the DomainVO returned by the handler. A StestException marks
			// rollback before being rethrown.
			return handleFetchDomainLogo(session, domainVO);
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException("ProjectServiceBean.fetchDomainLogo ",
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
					LOGGER.printStackTrace(he);
					throw he;
				}
			}
		}
	}

	/**
	 * @see com.tcs.stest.base.service.ProjectService#createPortfolioWorkspace
	 */
	protected abstract StatusVO handleCreatePortfolioWorkspace(Session session)
			throws StestException;

	public StatusVO createPortfolioWorkspace(TenantVO tenantVO)
			throws StestException {
		Session session = null;
		try {
			session = this.getSession(tenantVO);
			// Only the tenant is needed. A StestException from the handler marks rollback, so
			// nothing the handler queued is flushed.
			return handleCreatePortfolioWorkspace(session);
		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException(
					"ProjectServiceBean.createPortfolioWorkspace ",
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
					throw he;
				}
			}
		}
	}

	/**
	 * @see com.tcs.stest.base.service.ProjectService#getWorkspaceDetailsByWorkspaceName
	 */
	@SuppressWarnings("unchecked")
	protected abstract HashMap handleGetWorkspaceDetailsByWorkspaceName(
			Session session, TenantVO tenantVO, String workspaceName, Long userPk)
			throws StestException;

	@SuppressWarnings("unchecked")
	public HashMap getWorkspaceDetailsByWorkspaceName(TenantVO tenantVO,
			String workspaceName, Long userPk) throws StestException {
		Session session = null;
		try {
			session = this.getSession(tenantVO);
			// The raw HashMap from the handler is passed straight through, and the
			// unchecked-warning suppression covers that raw type.
			return handleGetWorkspaceDetailsByWorkspaceName(session, tenantVO,
					workspaceName, userPk);

		} catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException(
					"ProjectServiceBean..getWorkspaceDetailsByWorkspaceName ",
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
					throw he;
				}
			}

		}

	}

	// ------------ EJB Callback methods -------------------
	public void ejbCreate() throws CreateException {
	}

	public void ejbPostCreate() throws CreateException {
	}

	/**
	 * Must run before any business method: each of them reads ctx in its finally block, and most
	 * also call setRollbackOnly on it.
	 */
	public void setSessionContext(SessionContext ctx) {
		this.ctx = ctx;
	}

	/**
	 * Per-instance container context. It is protected, so subclass handler code can reach it too.
	 */
	protected SessionContext ctx = null;

	/**
	 * Static, so once the first lookup has run, every bean instance of this class reuses the same
	 * factory.
	 */
	private static SessionFactory sessionFactory = null;

	/**
	 * Fetches the factory from HibernateUtils on first use and returns the cached one afterwards.
	 * Every business method catches its NamingException as a Throwable and wraps it in an EJB
	 * exception.
	 */
	private SessionFactory getSessionFactory() throws NamingException {
		if (sessionFactory == null) {
			sessionFactory = HibernateUtils.getSessionFactory();
		}
		return sessionFactory;
	}

	// Opens a session bound to the tenant's schema.
	private Session getSession(TenantVO tenantVO) throws HibernateException,
			NamingException, StestException {
		// A null tenant and a tenant with no schema both fail here before any session exists. The
		// callers' finally blocks then see a null session and skip cleanup.
		if (null == tenantVO || null == tenantVO.getSchema()) {
			throw new StestException("TENANT_SCHEMA_NOT_SET");
		} else {
			// For a tenant whose getSchema() returns "T1", the session is opened with tenant
			// identifier "T1" through Hibernate's multi-tenancy options.
			return this.getSessionFactory().withOptions()
					.tenantIdentifier(tenantVO.getSchema()).openSession();
		}
	}

	/**
	 * The lifecycle callbacks are empty because no per-instance resource outlives a business call;
	 * each session is closed in that call's own finally block.
	 */
	public void ejbRemove() {
	}

	public void ejbPassivate() {
	}

	public void ejbActivate() {
	}

}
