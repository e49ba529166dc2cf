package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.rplan.Activity;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.rplan.ReleasePlanQueryVO;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.ProjectFactory;
import com.tcs.stest.base.entity.Team2AppUserFactory;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean implements SessionBean {
	/**
	 * Logger object
	 */
	private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

	/**
	 * Deletes a release named within a project for the connection's user. Checks run in this
	 * order: connection, project and team; the release; workspace type and team mapping; then
	 * Release delete or admin rights. The delete itself is handed to ReleaseServiceBeanImpl with
	 * the release id and the caller's role and group lists.
	 */
	@Override
	protected ALMStatusVO handleDeleteRelease(Session session, TenantVO tenantVO, Long connectionId,
			String releaseName, String projectName, String teamName) throws Exception {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleDeleteRelease");
		ALMStatusVO statusVO = new ALMStatusVO();
		try {
			boolean isAuthorized = false;
			boolean draftOwner = false;
			boolean isReleaseAdmin = false;
			ALMQueryVO queryVO = this.validateConnectionAndProjectAndTeam(session, connectionId, projectName, teamName);
			Long userPk = queryVO.getUserPK();
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			String roleIdCsv = queryVO.getRoleIdCsv();
			String groupIdCsv = queryVO.getGroupIdCsv();
			Long teamId = queryVO.getTeamId();
			boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();

			// The release is resolved before any authorization check, so an unknown release name
			// fails with the release error even for a user who lacks rights.
			Release release = this.validateRelease(session, releaseName, projectId, userPk);

			Object getIsUserMappedTeamObj = Team2AppUserFactory.getIsUserMappedToParentTeam(session, userPk, projectId);
			boolean isUserMappedToParentTeam = getIsUserMappedTeamObj != null;

			// Feature Validation
			if (!isTeamWorkspace) {
				// Outside a team workspace the user must be mapped to the parent team of the
				// project; a null lookup result means no mapping and the delete is refused.
				if (!isUserMappedToParentTeam) {
					throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_DELETE_RELEASE, releaseName));
				}
			} else {
				// Deletion through this entry point is refused outright in a team workspace,
				// whether or not the user is mapped to the parent team; only a non-team workspace
				// can get past this check.
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_DELETE_RELEASE, releaseName));
			}
			
			// The module name is passed already wrapped in single quotes, while the lookup key
			// used on the result below is the bare name.
			Map globalPermissions = this.findGlobalPermissionsModules(session, queryVO, "'Release'");
			if (globalPermissions != null) {
				Map releasePermMap = (Map) globalPermissions.get("Release");
				// A permissions map without a Release entry is treated as an empty set of rights,
				// so checkPermission sees a map rather than null and both checks come out false.
				if (releasePermMap == null) {
					releasePermMap = new HashMap();
				}
				isAuthorized = this.checkPermission("delete", releasePermMap);
				isReleaseAdmin = this.checkPermission("admin", releasePermMap);
			}
			LOGGER.debug("isReleaseAdmin " + isReleaseAdmin);
			LOGGER.debug("isAuthorized " + isAuthorized);
			// Holding either the delete right or the admin right on the Release module is enough.
			// If no global permissions map comes back at all, both flags stay false and the user
			// is refused.
			isAuthorized = isAuthorized || isReleaseAdmin;
			if (!isAuthorized) {
				throw new Exception(ALMApplicationProperties.USER_DOES_NOT_HAVE_DELETE_RELEASE_PERMISSIONS);
			}
			ReleasePlanQueryVO relPlanQueryVO = new ReleasePlanQueryVO();
			Project project = ProjectFactory.getIsPortfolioProject(session, projectId);
			// A project is a portfolio workspace when the portfolio lookup returns a project; only
			// then is the query flagged, otherwise the flag keeps its default.
			boolean isPortfolioWorkspace = project != null;
			if (isPortfolioWorkspace) {
				relPlanQueryVO.setFromPortfolioWorkspace(true);
			}
			relPlanQueryVO.setGroupIdCsv(groupIdCsv);
			relPlanQueryVO.setRoleIdCsv(roleIdCsv);
			relPlanQueryVO.setUserId(userId);
			relPlanQueryVO.setProjectId(projectId);
			relPlanQueryVO.setReleaseId(release.getId());
			ReleaseServiceBeanImpl releaseService = new ReleaseServiceBeanImpl();
			releaseService.handleDeleteRelease(session, tenantVO, relPlanQueryVO);
			statusVO.setSuccessful(true);
			statusVO.setMessage(String.format(ALMApplicationProperties.API_DELETE_RELEASE_SUCCESS_MSG, releaseName));
		} catch (Exception e) {
			// Every failure, validation or permission alike, is logged and then rethrown unchanged
			// to the caller.
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleDeleteRelease " + e);
			LOGGER.printStackTrace(e);
			statusVO.setSuccessful(false);
			statusVO.setMessage(String.format(ALMApplicationProperties.API_DELETE_RELEASE_FAILURE_MSG));
			throw e;
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleDeleteRelease");
		}
		return statusVO;
	}

	/**
	 * Deletes a phase found by name inside a named release of the project. It applies the same
	 * workspace, team-mapping and permission rules as a release delete, checked against the Phase
	 * module. It returns a successful status only when the delete call completes.
	 */
	@Override
	protected ALMStatusVO handleDeletePhase(Session session, TenantVO tenantVO, Long connectionId, String phaseName,
			String releaseName, String projectName, String teamName) throws Exception {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleDeletePhase");
		ALMStatusVO statusVO = null;
		try {
			boolean isAuthorized = false;
			boolean draftOwner = false;
			boolean isPhaseAdmin = false;

			LOGGER.debug("projectName in handleDeletePhase " + projectName);
			LOGGER.debug("phaseName in handleDeletePhase " + phaseName);
			LOGGER.debug("releaseName in handleDeletePhase " + releaseName);

			ALMQueryVO queryVO = this.validateConnectionAndProjectAndTeam(session, connectionId, projectName, teamName);
			Long userPk = queryVO.getUserPK();
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			String roleIdCsv = queryVO.getRoleIdCsv();
			String groupIdCsv = queryVO.getGroupIdCsv();
			Long teamId = queryVO.getTeamId();
			boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
			LOGGER.debug("isTeamWorkspace in handleDeletePhase " + isTeamWorkspace);
			LOGGER.debug("projectId in handleDeletePhase " + projectId);
			LOGGER.debug("userPk in handleDeletePhase " + userPk);

			Long releaseId = ReleaseFactory.getReleaseIdByNameAndProjectId(session, releaseName, projectId);
			LOGGER.debug("releaseId inside validatePhase " + releaseId);
			Long phaseId = null;
			// Release names are resolved within the project only; a missing release stops the call
			// before the phase lookup, which needs a release id.
			if (releaseId == null) {
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_RELEASE_NOT_PRESENT, releaseName));
			}
			
			Phase phase = this.validatePhase(session, phaseName, releaseId);
			phaseId = phase.getId();
			LOGGER.debug("phaseid in handleDeletePhase " + phaseId);

			Object getIsUserMappedTeamObj = Team2AppUserFactory.getIsUserMappedToParentTeam(session, userPk, projectId);
			boolean isUserMappedToParentTeam = getIsUserMappedTeamObj != null;
			LOGGER.debug("isUserMappedToParentTeam in handleDeletePhase "+isUserMappedToParentTeam);
			if (!isTeamWorkspace) {
				if (!isUserMappedToParentTeam) {
					throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_DELETE_PHASE, phaseName));
				}
			} else {
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_DELETE_PHASE, phaseName));
			}
			Map globalPermissions = this.findGlobalPermissionsModules(session, queryVO, "'Phase'");

			LOGGER.debug("globalPermissions in almIntegration" + globalPermissions);
			if (globalPermissions != null) {
				Map phasePermMap = (Map) globalPermissions.get("Phase");
				if (phasePermMap == null) {
					phasePermMap = new HashMap();
				}
				isAuthorized = this.checkPermission("delete", phasePermMap);
				isPhaseAdmin = this.checkPermission("admin", phasePermMap);
			}
			LOGGER.debug("isAuthorized before or check " + isAuthorized);
			LOGGER.debug("isPhaseAdmin " + isPhaseAdmin);
			// Either the delete right or the admin right on the Phase module allows the delete.
			isAuthorized = isAuthorized || isPhaseAdmin;

			LOGGER.debug("isAuthorized " + isAuthorized);
			if (!isAuthorized) {
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_DELETE_PHASE, phaseName));
			}
			Project project = ProjectFactory.getIsPortfolioProject(session, projectId);
			boolean isPortfolioWorkspace = project != null;
			LOGGER.debug("isPortfolioWorkspace "+isPortfolioWorkspace);
			ReleasePlanQueryVO rplanQueryVO = new ReleasePlanQueryVO();
			rplanQueryVO.setProjectId(projectId);
			rplanQueryVO.setUserId(userId);
			rplanQueryVO.setUserPK(userPk);
			rplanQueryVO.setRoleIdCsv(roleIdCsv);
			rplanQueryVO.setGroupIdCsv(groupIdCsv);
			rplanQueryVO.setPhaseId(phaseId);
			// The phase delete passes the portfolio flag explicitly as true or false, unlike the
			// release delete, which only ever sets it to true.
			rplanQueryVO.setPortfolioWorkspace(isPortfolioWorkspace);
			
			ReleaseServiceBeanImpl releaseService = new ReleaseServiceBeanImpl();
			releaseService.handleDeletePhase(session, rplanQueryVO, tenantVO);
			statusVO = new ALMStatusVO();
			statusVO.setSuccessful(true);
		} catch (Exception e) {
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleDeletePhase " + e);
			LOGGER.printStackTrace(e);
			throw e;
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleDeletePhase");
		}
		return statusVO;
	}


	/**
	 * Deletes an activity found through release, then phase, then activity name. It is allowed
	 * only in a traditional workspace and then follows the same team-mapping and Activity-module
	 * permission rules as the other deletes.
	 */
	@Override
	protected ALMStatusVO handleDeleteActivity(Session session, TenantVO tenantVO, Long connectionId,
			String activityName, String phaseName, String releaseName,
			String projectName, String teamName) throws Exception {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleDeleteActivity");
		ALMStatusVO statusVO = null;
		try {
			boolean isAuthorized = false;
			boolean draftOwner = false;
			boolean isActivityAdmin = false;

			LOGGER.debug("projectName in handleDeleteActivity " + projectName);
			LOGGER.debug("phaseName in handleDeleteActivity " + phaseName);
			LOGGER.debug("activityName in handleDeleteActivity " + activityName);
			LOGGER.debug("releaseName in handleDeleteActivity " + releaseName);

			ALMQueryVO queryVO = this.validateConnectionAndProjectAndTeam(session, connectionId, projectName, teamName);
			Long userPk = queryVO.getUserPK();
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			String roleIdCsv = queryVO.getRoleIdCsv();
			String groupIdCsv = queryVO.getGroupIdCsv();
			Long teamId = queryVO.getTeamId();
			boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
			LOGGER.debug("isTeamWorkspace in handleDeleteActivity " + isTeamWorkspace);
			LOGGER.debug("projectId in handleDeleteActivity " + projectId);
			LOGGER.debug("userPk in handleDeleteActivity " + userPk);

			List project = null;
			project = ProjectFactory.getIsTraditionalWorkspaceProjectForActivity(session, projectId);
			// The project counts as a traditional workspace only when the lookup returns at least
			// one row. An empty list refuses the delete before any release, phase or activity
			// lookup.
			boolean isTradtionalWorspace = !project.isEmpty();
			Long activityId = null;
			LOGGER.debug("isTradtionalWorspace "+isTradtionalWorspace);
			if (!isTradtionalWorspace) {
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_NOT_AUTHORIZED_TO_DELETE_ACTIVITY, projectName));
			}

			Phase phase = null;
			Long releaseId = ReleaseFactory.getReleaseIdByNameAndProjectId(session, releaseName, projectId);
			if (releaseId == null) {
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_RELEASE_NOT_PRESENT, releaseName));
			}
			// The phase is searched by name within the release only; the null second argument
			// leaves the other filter unset.
			phase = ReleaseFactory.getPhaseByNameAndReleaseId(session, phaseName, null, releaseId);

			// A missing phase is reported here by name, because the activity lookup needs a phase
			// id.
			if (phase == null) {
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_PHASE_NOT_FOUND, phaseName));
			}
			
			Long phaseId = phase.getId();
			
			Activity activity = this.validateActivity(session, activityName, phaseId);
			activityId = activity.getId();
			LOGGER.debug("activityid in handleDeleteActivity " + activityId);

			Object getIsUserMappedTeamObj = Team2AppUserFactory.getIsUserMappedToParentTeam(session, userPk, projectId);
			boolean isUserMappedToParentTeam = getIsUserMappedTeamObj != null;
			LOGGER.debug("isUserMappedToParentTeam in handleDeleteActivity "+isUserMappedToParentTeam);
			// This uses the same rule as the release and phase deletes: a team workspace is always
			// refused, and any other workspace needs a parent-team mapping.
			if (!isTeamWorkspace) {
				if (!isUserMappedToParentTeam) {
					throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_DELETE_ACTIVITY, activityName));
				}
			} else {
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_DELETE_ACTIVITY, activityName));
			}
			Map globalPermissions = this.findGlobalPermissionsModules(session, queryVO, "'Activity'");

			LOGGER.debug("globalPermissions in almIntegration" + globalPermissions);
			if (globalPermissions != null) {
				Map activityPermMap = (Map) globalPermissions.get("Activity");
				if (activityPermMap == null) {
					activityPermMap = new HashMap();
				}
				isAuthorized = this.checkPermission("delete", activityPermMap);
				isActivityAdmin = this.checkPermission("admin", activityPermMap);
			}
			LOGGER.debug("isAuthorized before or check " + isAuthorized);
			LOGGER.debug("isActivityAdmin " + isActivityAdmin);
			// Either the delete right or the admin right on the Activity module allows the delete.
			isAuthorized = isAuthorized || isActivityAdmin;

			LOGGER.debug("isAuthorized " + isAuthorized);
			if (!isAuthorized) {
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_DELETE_ACTIVITY, activityName));
			}
			ReleasePlanQueryVO rplanQueryVO = new ReleasePlanQueryVO();
			rplanQueryVO.setProjectId(projectId);
			rplanQueryVO.setUserId(userId);
			rplanQueryVO.setUserPK(userPk);
			rplanQueryVO.setRoleIdCsv(roleIdCsv);
			rplanQueryVO.setGroupIdCsv(groupIdCsv);
			rplanQueryVO.setActivityId(activityId);
			
			ReleaseServiceBeanImpl releaseService = new ReleaseServiceBeanImpl();
			releaseService.handleDeleteActivity(session, tenantVO, rplanQueryVO);
			statusVO = new ALMStatusVO();
			statusVO.setSuccessful(true);
		} catch (Exception e) {
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleDeleteActivity " + e);
			LOGGER.printStackTrace(e);
			throw e;
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleDeleteActivity");
		}
		return statusVO;
	}
}
