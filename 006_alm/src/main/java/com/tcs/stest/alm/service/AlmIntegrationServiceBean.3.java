package com.tcs.stest.alm.service;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.req.RequirementVO;
import com.tcs.stest.alm.vo.rplan.ReleaseVO;
import com.tcs.stest.alm.vo.rplan.TestSetVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.hibernate.HibernateException;
import org.hibernate.Session;

/**
 * Base session bean for ALM operations. Each public method opens a Hibernate session for the
 * tenant, hands it to the matching abstract handle method, and then flushes and closes it.
 * Subclasses implement only the handle methods and never close the session they receive.
 */
public abstract class AlmIntegrationServiceBean implements SessionBean {

	/**
	 * STestLogger Object
	 */
	private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBean.class.getName());
	
	/**
	 * Every public method reads this context in both its catch and its finally blocks. It must be
	 * set before any call, otherwise error handling and cleanup fail with a NullPointerException.
	 */
	protected SessionContext  ctx = null;
	
	
	/**
	 * Links the given test cases to a test suite for the release. Any failure marks the
	 * transaction for rollback and is rethrown as a plain Exception carrying the root cause
	 * message.
	 */
	public ALMStatusVO linkTestToTestSuite(TenantVO tenantVO,
			ReleaseVO releaseVO, List testCaseList, Long connectionId)
			throws Exception {

		Session session = null;
		try {
			session = getSession(tenantVO);
			
			return handleLinkTestToTestSuite(session, tenantVO, releaseVO,
					testCaseList, connectionId);
		} catch (Throwable e) {
			// Marking rollback here comes before the finally block, which checks the same flag. A
			// failed handler therefore never has its pending session changes flushed.
			ctx.setRollbackOnly();
			Throwable th = e;
			// The loop walks to the innermost cause, so the caller sees only the root message. For
			// example, a HibernateException wrapping an SQLException reports the SQLException
			// text. The original type and stack trace are dropped. If the root message is null,
			// the new Exception's message is also null.
			while (th.getCause()!=null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());

		} finally {
			if (session != null) {
				try {
					// Flushing happens only on success. A flush writes pending changes within the
					// current container transaction, while the commit or rollback itself stays
					// with the container.
					if(!ctx.getRollbackOnly()) {
					session.flush();
					}					
					// The session is closed on both the success and failure paths.
					session.close();
				} catch (HibernateException he) {					
					// Here a failed flush or close is only logged. The caller still gets the
					// handler's result, or the exception thrown from the catch block.
					LOGGER.printStackTrace(he);
				}
			}
		}
	}
	
	protected abstract ALMStatusVO handlePlanRequirementsToRelease(
			Session session, TenantVO tenantVO,
			ReleaseVO releaseVO, List reqList, Long connectionId) throws Exception;
	
	protected abstract ALMStatusVO handleLinkDefectsToBuild(
			Session session, TenantVO tenantVO,
			Long connectionId, String project, String releaseId,
			String releaseCycleId, String buildId, List<String> defectIdList) throws Exception;
	
	protected abstract ALMStatusVO handleLinkRequirementsToBuild(
			Session session, TenantVO tenantVO,
			Long connectionId, String project, String releaseId,
			String releaseCycleId, String buildId, List<RequirementVO> reqIdsList) throws Exception;
	
	
	/**
	 * Plans the given requirements into the release, using the same session, rollback and error
	 * handling as the other public methods.
	 */
	public ALMStatusVO planRequirementsToRelease(TenantVO tenantVO,
			ReleaseVO releaseVO, List reqList, Long connectionId)
			throws Exception {

		Session session = null;
		try {
			// The handler receives the open session and must not close it, because the finally
			// block below closes it.
			session = getSession(tenantVO);
			return handlePlanRequirementsToRelease(session, tenantVO, releaseVO,
					reqList, connectionId);

		} catch (Throwable e) {
			ctx.setRollbackOnly();
			Throwable th = e;
			while (th.getCause()!=null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());

		} finally {
			if (session != null) {
				try {
					if(!ctx.getRollbackOnly()) {
					session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					// Unlike the logging variant, a failed flush or close here is rethrown. It
					// replaces both the handler's return value and any exception already thrown
					// from the catch block.
					throw he;
				}
			}
		}
	}
	
	
	/**
	 * Links the listed defect ids to a build, identified by project, release, release cycle and
	 * build id.
	 */
	public ALMStatusVO linkDefectsToBuild(TenantVO tenantVO, Long connectionId, String project,
			String releaseId, String releaseCycleId, String buildId, List<String> defectIdList)
	throws Exception {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleLinkDefectsToBuild(session, tenantVO, connectionId, project,
											releaseId, releaseCycleId, buildId, defectIdList);

		} catch (Throwable e) {
			ctx.setRollbackOnly();
			Throwable th = e;
			while (th.getCause()!=null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());

		} finally {
			if (session != null) {
				try {
					if(!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					// A HibernateException from flush or close propagates and overrides this
					// method's result.
					throw he;
				}
			}
		}
	}
	
	/**
	 * Links the listed requirements to a build, identified by project, release, release cycle and
	 * build id.
	 */
	public ALMStatusVO linkRequirementsToBuild(TenantVO tenantVO, Long connectionId, String project,
			String releaseId, String releaseCycleId, String buildId, List<RequirementVO> reqIdsList)
	throws Exception {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleLinkRequirementsToBuild(session, tenantVO, connectionId, project,
					releaseId, releaseCycleId, buildId, reqIdsList);

		} catch (Throwable e) {
			ctx.setRollbackOnly();
			Throwable th = e;
			while (th.getCause()!=null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());

		} finally {
			if (session != null) {
				try {
					if(!ctx.getRollbackOnly()) {
					session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					// A HibernateException from flush or close propagates and overrides this
					// method's result.
					throw he;
				}
			}
		}
	}
	
	protected abstract ALMStatusVO handleUpdateTests(
			Session session, TenantVO tenantVO,
			ReleaseVO releaseVO, List tCaseList, Long connectionId)
			throws Exception;

	/**
	 * Updates the given test cases for the release.
	 */
	public ALMStatusVO updateTests(TenantVO tenantVO, ReleaseVO releaseVO,
			List tCaseList, Long connectionId) throws Exception {

		Session session = null;
		try {
			session = getSession(tenantVO);

			return handleUpdateTests(session, tenantVO, releaseVO, tCaseList,
					connectionId);
		} catch (Throwable e) {
			ctx.setRollbackOnly();
			Throwable th = e;
			while (th.getCause()!=null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					if(!ctx.getRollbackOnly()) {
					session.flush();
				}
				session.close();
				} catch (HibernateException he) {
					// A HibernateException from flush or close propagates and overrides this
					// method's result.
					throw he;
				}
			}
		}
	}
	
	protected abstract ALMStatusVO handlePlanDefectsToRelease(
			Session session, ReleaseVO releaseVO, List defectList, Long connectionId)
			throws Exception;

	/**
	 * Plans the given defects into the release.
	 */
	public ALMStatusVO planDefectsToRelease(TenantVO tenantVO,
			ReleaseVO releaseVO, List defectList, Long connectionId)
			throws Exception {

		Session session = null;
		try {
			session = getSession(tenantVO);
			// The tenant is used here only to open the session. The handler does not receive it.
			return handlePlanDefectsToRelease(session, releaseVO, defectList,
					connectionId);

		} catch (Throwable e) {
			ctx.setRollbackOnly();
			Throwable th = e;
			while (th.getCause()!=null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());

		} finally {
			if (session != null) {
				try {
					if(!ctx.getRollbackOnly()) {
					session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					// A HibernateException from flush or close propagates and overrides this
					// method's result.
					throw he;
				}
			}
		}
	}
	
	
	
	protected abstract Collection handleRetrieveBuildsInDefectManagableReleaseItr(
			Session session, String projectName, String releaseName, String releaseTypeName, Long connectionId, String teamName)
			throws Exception;
	
	/**
	 * Returns the handler's collection of builds unchanged. Failures surface only as a plain
	 * Exception carrying the root cause message.
	 */
	public Collection retrieveBuildsInDefectManagableReleaseItr(TenantVO tenantVO,
			String projectName, String releaseName, String releaseTypeName, Long connectionId,
			String teamName) throws Exception 
	{
		Session session = null;
		try {
			session = getSession(tenantVO);
			// This read path still flushes on success like the write paths. Any changes the
			// handler leaves on session entities are written.
			return handleRetrieveBuildsInDefectManagableReleaseItr(session, projectName,
					releaseName, releaseTypeName, connectionId, teamName);

		} catch (Throwable e) {
			ctx.setRollbackOnly();
			Throwable th = e;
			while (th.getCause()!=null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());

		} finally {
			if (session != null) {
				try {
					if(!ctx.getRollbackOnly()) {
					session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					// A HibernateException from flush or close propagates and overrides this
					// method's result.
					throw he;
				}
			}
		}
	}
	
	protected abstract Collection handleRetrieveDefectManagableReleaseItrs(
			Session session, String projectName, String releaseName, Long connectionId, String teamName)
			throws Exception;
	
	/**
	 * Returns the handler's collection of release iterations unchanged.
	 */
	public Collection retrieveDefectManagableReleaseItrs(TenantVO tenantVO,
			String projectName, String releaseName, Long connectionId,
			String teamName) throws Exception {

		Session session = null;
		try {
			session = getSession(tenantVO);

			return handleRetrieveDefectManagableReleaseItrs(session, projectName, releaseName,connectionId, teamName);

		} catch (Throwable e) {
			ctx.setRollbackOnly();
			Throwable th = e;
			while (th.getCause()!=null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());

		} finally {
			if (session != null) {
				try {
					if(!ctx.getRollbackOnly()) {
					session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					// A HibernateException from flush or close propagates and overrides this
					// method's result.
					throw he;
				}
			}
		}
	}
	
	protected abstract ALMStatusVO handleConvertToDefectStory(
			Session session, TenantVO tenantVO, String projectName, String userStoryId,
			Map customFieldDataVOMap, Long connectionId, String teamName)
			throws Exception;
			
	/**
	 * Converts the given user story using the supplied custom field values.
	 */
	public ALMStatusVO convertToDefectStory(TenantVO tenantVO,
			String projectName, String userStoryId, Map customFieldDataVOMap,Long connectionId, String teamName)
			throws Exception {

		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleConvertToDefectStory(session, tenantVO, projectName,
					userStoryId, customFieldDataVOMap, connectionId, teamName);
		} catch (Throwable e) {
			ctx.setRollbackOnly();
			Throwable th = e;
			while (th.getCause()!=null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					if(!ctx.getRollbackOnly()) {
					session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					// A HibernateException from flush or close propagates and overrides this
					// method's result.
					throw he;
				}
			}
		}
	}
	
	protected abstract ALMStatusVO handleAddRelease(
			Session session, TenantVO tenantVO, Long connectionId, String projectName,
			Map customFieldDataVOMap, String typeName) throws Exception;
	
	/**
	 * Adds a release of the given type with the supplied custom field values.
	 */
	public ALMStatusVO addRelease(TenantVO tenantVO, Long connectionId, String projectName,
			Map customFieldDataVOMap, String typeName) throws Exception 
	{
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleAddRelease(session, tenantVO, connectionId, projectName, 
									customFieldDataVOMap, typeName);
		} catch (Throwable e) {
			ctx.setRollbackOnly();
			Throwable th = e;
			while (th.getCause()!=null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					if(!ctx.getRollbackOnly()) {
					session.flush();
					}					
					session.close();
				} catch (HibernateException he) {					
					// A failed flush or close is only logged, so the caller still receives the
					// handler's result.
					LOGGER.printStackTrace(he);
				}
			}
		}
	}
	
	protected abstract ALMStatusVO handleAddPhase(
			Session session, TenantVO tenantVO, Long connectionId, String projectName,
			String typeName, Map customFieldDataVOMap, String cycleName)
			throws Exception;
	
	/**
	 * Adds a phase to the named cycle.
	 */
	public ALMStatusVO addPhase(TenantVO tenantVO, Long connectionId, String projectName,
			String typeName, Map customFieldDataVOMap, String cycleName) throws Exception 
	{
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleAddPhase(session, tenantVO, connectionId, projectName, 
										typeName, customFieldDataVOMap, cycleName);
		} catch (Throwable e) {
			ctx.setRollbackOnly();
			Throwable th = e;
			while (th.getCause()!=null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					if(!ctx.getRollbackOnly()) {
					session.flush();
					}					
					session.close();
				} catch (HibernateException he) {					
					// A failed flush or close is only logged, so the caller still receives the
					// handler's result.
					LOGGER.printStackTrace(he);
				}
			}
		}
	}
	
	protected abstract ALMStatusVO handleUpdatePhase(Session session,
			TenantVO tenantVO, Long connectionId, String projectName, String typeName,
			String oldPhaseName, Map customFieldDataVOMap, String cycleName) throws Exception;
	
	/**
	 * Updates the phase currently named oldPhaseName.
	 */
	public ALMStatusVO updatePhase(TenantVO tenantVO, Long connectionId, String projectName,
			String typeName, String oldPhaseName, Map customFieldDataVOMap, String cycleName)
			throws Exception {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleUpdatePhase(session, tenantVO, connectionId,
					projectName, typeName, oldPhaseName, customFieldDataVOMap, cycleName);
		} catch (Throwable e) {
			ctx.setRollbackOnly();
			Throwable th = e;
			while (th.getCause()!=null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					if(!ctx.getRollbackOnly()) {
					session.flush();
					}					
					session.close();
				} catch (HibernateException he) {					
					// A failed flush or close is only logged, so the caller still receives the
					// handler's result.
					LOGGER.printStackTrace(he);
				}
			}
		}
	}
	
	protected abstract ALMStatusVO handleAddActivity(
			Session session, TenantVO tenantVO, Long connectionId, String projectName,
			Map customFieldDataVOMap, String typeName, String cycleName, String phaseName)
			throws Exception;
	
	/**
	 * Adds an activity under the given cycle and phase.
	 */
	public ALMStatusVO addActivity(TenantVO tenantVO, Long connectionId, String projectName,
			Map customFieldDataVOMap, String typeName, String cycleName, String phaseName) 
			throws Exception {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleAddActivity(session, tenantVO, connectionId, projectName,
					customFieldDataVOMap, typeName, cycleName, phaseName);
		} catch (Throwable e) {
			ctx.setRollbackOnly();
			Throwable th = e;
			while (th.getCause()!=null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					if(!ctx.getRollbackOnly()) {
					session.flush();
					}					
					session.close();
				} catch (HibernateException he) {					
					// A failed flush or close is only logged, so the caller still receives the
					// handler's result.
					LOGGER.printStackTrace(he);
				}
			}
		}
	}

	protected abstract ALMStatusVO handleAddTestSuite(
			Session session, TenantVO tenantVO, TestSetVO testSetVO, Long connectionId, boolean scenarioFlag)
			throws Exception;
	
	/**
	 * Adds a test suite. The scenario flag is passed through unchanged to the handler.
	 */
	public ALMStatusVO addTestSuite(TenantVO tenantVO,
			TestSetVO testSetVO, Long connectionId, boolean scenarioFlag)
			throws Exception {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleAddTestSuite(session, tenantVO, testSetVO, connectionId, scenarioFlag);
		} catch (Throwable e) {
			ctx.setRollbackOnly();
			Throwable th = e;
			while (th.getCause()!=null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					if(!ctx.getRollbackOnly()) {
					session.flush();
					}					
					session.close();
				} catch (HibernateException he) {					
					// A failed flush or close is only logged, so the caller still receives the
					// handler's result.
					LOGGER.printStackTrace(he);
				}
			}
		}
	}
	
	protected abstract ALMStatusVO handleDeleteRelease(
			Session session, TenantVO tenantVO, Long connectionId, String releaseName,
			String projectName, String userName) throws Exception;
	
	/**
	 * Deletes the named release. The user name is passed through to the handler.
	 */
	public ALMStatusVO deleteRelease(TenantVO tenantVO, Long connectionId, String releaseName,
			String projectName, String userName) throws Exception 
	{
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleDeleteRelease(session, tenantVO, connectionId, releaseName, 
										projectName, userName);
		} catch (Throwable e) {
			ctx.setRollbackOnly();
			Throwable th = e;
			while (th.getCause()!=null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					if(!ctx.getRollbackOnly()) {
					session.flush();
					}					
					session.close();
				} catch (HibernateException he) {					
					// A failed flush or close is only logged, so the caller still receives the
					// handler's result.
					LOGGER.printStackTrace(he);
				}
			}
		}
	}
	
	protected abstract ALMStatusVO handleDeletePhase(
			Session session, TenantVO tenantVO, Long connectionId, String phaseName,
			String releaseName, String projectName, String userName) throws Exception;
	
	/**
	 * Deletes the named phase of the release.
	 */
	public ALMStatusVO deletePhase(TenantVO tenantVO, Long connectionId, String phaseName,
			String releaseName, String projectName, String userName)
			throws Exception {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleDeletePhase(session, tenantVO, connectionId, phaseName,
					releaseName, projectName, userName);
		} catch (Throwable e) {
			ctx.setRollbackOnly();
			Throwable th = e;
			while (th.getCause()!=null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					if(!ctx.getRollbackOnly()) {
					session.flush();
					}					
					session.close();
				} catch (HibernateException he) {
					// A HibernateException from flush or close propagates and overrides this
					// method's result.
					throw he;
				}
			}
		}
	}
	
	protected abstract ALMStatusVO handleDeleteActivity(
			Session session, TenantVO tenantVO, Long connectionId, String activityName,
			String phaseName, String releaseName, String projectName, String userName)
			throws Exception;
	
	/**
	 * Deletes the named activity under the given phase and release.
	 */
	public ALMStatusVO deleteActivity(TenantVO tenantVO, Long connectionId, String activityName,
			String phaseName, String releaseName, String projectName, String userName) 
			throws Exception {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleDeleteActivity(session, tenantVO, connectionId, activityName, 
					phaseName, releaseName, projectName, userName);
			
		} catch (Throwable e) {
			ctx.setRollbackOnly();
			Throwable th = e;
			while (th.getCause()!=null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					if(!ctx.getRollbackOnly()) {
					session.flush();
					}					
					session.close();
				} catch (HibernateException he) {
					// A HibernateException from flush or close propagates and overrides this
					// method's result.
					throw he;
				}
			}
		}
	}
	
	protected abstract ALMStatusVO handleDeleteTestSuite(
			Session session, TestSetVO testSetVO, Long connectionId, boolean scenarioFlag)
			throws Exception;
	
	/**
	 * Deletes a test suite. The tenant is used only to open the session.
	 */
	public ALMStatusVO deleteTestSuite(TenantVO tenantVO,
			TestSetVO testSetVO, Long connectionId, boolean scenarioFlag)
			throws Exception {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleDeleteTestSuite(session, testSetVO, connectionId, scenarioFlag);
		} catch (Throwable e) {
			ctx.setRollbackOnly();
			Throwable th = e;
			while (th.getCause()!=null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					if(!ctx.getRollbackOnly()) {
					session.flush();
					}					
					session.close();
				} catch (HibernateException he) {					
					// A failed flush or close is only logged, so the caller still receives the
					// handler's result.
					LOGGER.printStackTrace(he);
				}
			}
		}
	}
	
	protected abstract ALMStatusVO handleArchiveRelease(
			Session session, TenantVO tenantVO, Long connectionId, String releaseName,
			String projectName, String userName) throws Exception;
	
	/**
	 * Archives the named release.
	 */
	public ALMStatusVO archiveRelease(TenantVO tenantVO, Long connectionId,
			String releaseName, String projectName, String userName) 
	throws Exception 
	{
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleArchiveRelease(session, tenantVO, connectionId, releaseName,
										projectName, userName);
		} catch (Throwable e) {
			ctx.setRollbackOnly();
			Throwable th = e;
			while (th.getCause()!=null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					if(!ctx.getRollbackOnly()) {
					session.flush();
					}					
					session.close();
				} catch (HibernateException he) {					
					// A failed flush or close is only logged, so the caller still receives the
					// handler's result.
					LOGGER.printStackTrace(he);
				}
			}
		}
	}
	
	protected abstract ALMStatusVO handleUpdateRelease(
			Session session, TenantVO tenantVO, String oldReleaseName, Long connectionId,
			Map customFieldDataVOMap, String projectName, String userName) throws Exception;
	
	/**
	 * Updates the release currently named oldReleaseName.
	 */
	public ALMStatusVO updateRelease(TenantVO tenantVO, String oldReleaseName,
			Long connectionId, Map customFieldDataVOMap, String projectName, String userName)
			throws Exception {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleUpdateRelease(session, tenantVO, oldReleaseName, connectionId, 
					customFieldDataVOMap, projectName, userName);
		} catch (Throwable e) {
			ctx.setRollbackOnly();
			Throwable th = e;
			while (th.getCause()!=null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					if(!ctx.getRollbackOnly()) {
					session.flush();
					}					
					session.close();
				} catch (HibernateException he) {					
					// A failed flush or close is only logged, so the caller still receives the
					// handler's result.
					LOGGER.printStackTrace(he);
				}
			}
		}
	}
	
	protected abstract ALMStatusVO handleUpdateActivity(
			Session session, TenantVO tenantVO, Long connectionId, String projectName,
			Map customFieldDataVOMap, String typeName, String cycleName, String phaseName, 
			String oldBuildName)
			throws Exception;
	
	/**
	 * Updates the activity currently named oldBuildName.
	 */
	public ALMStatusVO updateActivity(TenantVO tenantVO, Long connectionId, String projectName,
			Map customFieldDataVOMap, String typeName, String cycleName, String phaseName, 
			String oldBuildName) 
			throws Exception {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleUpdateActivity(session, tenantVO, connectionId, projectName,
					customFieldDataVOMap, typeName, cycleName, phaseName, oldBuildName);
		} catch (Throwable e) {
			ctx.setRollbackOnly();
			Throwable th = e;
			while (th.getCause()!=null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					if(!ctx.getRollbackOnly()) {
					session.flush();
					}					
					session.close();
				} catch (HibernateException he) {					
					// A failed flush or close is only logged, so the caller still receives the
					// handler's result.
					LOGGER.printStackTrace(he);
				}
			}
		}
	}
	
	protected abstract ALMStatusVO handleUpdateTestSuite(
			Session session, TenantVO tenantVO, TestSetVO testSetVO, Long connectionId, boolean scenarioFlag)
			throws Exception;
	
	/**
	 * Updates a test suite. The scenario flag is passed through unchanged.
	 */
	public ALMStatusVO updateTestSuite(TenantVO tenantVO,
			TestSetVO testSetVO, Long connectionId, boolean scenarioFlag)
			throws Exception {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleUpdateTestSuite(session, tenantVO, testSetVO, connectionId, scenarioFlag);
		} catch (Throwable e) {
			ctx.setRollbackOnly();
			Throwable th = e;
			while (th.getCause()!=null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					if(!ctx.getRollbackOnly()) {
					session.flush();
					}					
					session.close();
				} catch (HibernateException he) {					
					// A failed flush or close is only logged, so the caller still receives the
					// handler's result.
					LOGGER.printStackTrace(he);
				}
			}
		}
	}
	
	protected abstract TestRunVO handleCreateRunForAutomaticTest(
			Session session, TenantVO tenantVO, TestRunVO testRunVO, Long connectionId,
			Map customFieldDataVOMap) throws Exception;
	
	/**
	 * Creates a run for an automatic test and returns the handler's TestRunVO.
	 */
	public TestRunVO createRunForAutomaticTest(TenantVO tenantVO, TestRunVO testRunVO,
			Long connectionId, Map customFieldDataVOMap) throws Exception {	
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleCreateRunForAutomaticTest(session, tenantVO, testRunVO, 
					connectionId, customFieldDataVOMap);
		} catch (Throwable e) {
			ctx.setRollbackOnly();
			Throwable th = e;
			while (th.getCause()!=null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					if(!ctx.getRollbackOnly()) {
					session.flush();
					}					
					session.close();
				} catch (HibernateException he) {					
					// A failed flush or close is only logged, so the caller still receives the
					// handler's result.
					LOGGER.printStackTrace(he);
				}
			}
		}
	}
	
	protected abstract Map handleGetAutomaticTestForTestSuite(
			Session session, TenantVO tenantVO, TestRunVO testRunVO,
			Long connectionId, String testSetName) throws Exception;
	
	
}
