package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.rplan.Activity;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.rplan.ReleasePlanQueryVO;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.ProjectFactory;
import com.tcs.stest.base.entity.Team2AppUserFactory;
import com.tcs.stest.base.util.LanguageUtilities;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Exposes phase and activity start/stop to the ALM integration. Each call resolves the caller and
 * workspace, checks authorization and state, then hands the change to ReleaseServiceBeanImpl on
 * the same session.
 */
public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean implements SessionBean {

    private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

    @Override
    protected ALMStatusVO handleStartStopPhase(Session session, TenantVO tenantVO, Long connectionId, String phaseName, String releaseName, String workspaceName, String teamName, boolean isStartPhase) throws Exception {
        LOGGER.debug("inside handleStartStopPhase in AlmIntegration");
        StestLogger.startMethodInstrument(this.getClass().getName(), "handleStartStopPhase");
        ALMStatusVO statusVO = null;
        try {
            boolean isAuthorized = false;
            boolean draftOwner = false;

            boolean isPhaseAdmin = false;
            LOGGER.debug("projectName in handleStartAndStopPhase " + workspaceName);
            LOGGER.debug("phaseName in handleStartAndStopPhase " + phaseName);
            LOGGER.debug("releaseName in handleStartAndStopPhase " + releaseName);
            ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, connectionId, workspaceName, teamName);
            Long userPk = queryVO.getUserPK();
            String userId = queryVO.getUserId();
            Long projectId = queryVO.getProjectId();
            String roleIdCsv = queryVO.getRoleIdCsv();
            String groupIdCsv = queryVO.getGroupIdCsv();
            queryVO.getTeamId();
            boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
            LOGGER.debug("isTeamWorkspace in handleStartAndStopPhase " + isTeamWorkspace);
            LOGGER.debug("projectId in handleStartAndStopPhase " + projectId);
            LOGGER.debug("userPk in handleStartAndStopPhase " + userPk);
            Long releaseId = ReleaseFactory.getReleaseIdByNameAndProjectId(session, releaseName, projectId);
            LOGGER.debug("releaseId inside validatePhase in handleStartAndStopPhase " + releaseId);
            Long phaseId = null;
            Date actualStartDate = null;
            Date actualEndDate = null;
            Phase enterprisePhase = null;

            if (releaseId == null) {
                throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_RELEASE_NOT_PRESENT, releaseName));
            } else {
                // Throws when the completed-release lookup finds nothing, or when the release is
                // in state "B". Its return value is not used here.
                releaseCompleted(session, releaseName, releaseId);
                /**** Validate the phase ****/
                Phase phase = validatePhase(session, phaseName, releaseId);
                phaseId = phase.getId();
                LOGGER.debug("phase.getStatus().getStateType() " + phase.getStatus().getStateType());
                // A phase in state "B" cannot be started or stopped.
                if ("B".equals(phase.getStatus().getStateType())) {

                    throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_PHASE_BASELINE_STATE, phaseName));
                } else {
                    actualStartDate = phase.getActualStartDate();
                    actualEndDate = phase.getActualEndDate();
                    enterprisePhase = phase.getEnterprisePhase();
                    LOGGER.debug("phaseid in handleStartAndStopPhase " + phaseId);
                    LOGGER.debug("actualStartDate in handleStartAndStopPhase " + actualStartDate);
                    LOGGER.debug("actualEndDate in handleStartAndStopPhase " + actualEndDate);
                    LOGGER.debug("enterprisePhase in handleStartAndStopPhase " + enterprisePhase);
                    Object getIsUserMappedTeamObj = Team2AppUserFactory.getIsUserMappedToParentTeam(session, userPk, projectId);
                    boolean isUserMappedToParentTeam = getIsUserMappedTeamObj != null ? true : false;
                    LOGGER.debug("isUserMappedToParentTeam in handleStartAndStopPhase " + isUserMappedToParentTeam);
                    // In a non-team workspace the user must also be mapped to the parent team. A
                    // team workspace is rejected just below regardless of mapping, so only mapped
                    // users in non-team workspaces get past both checks.
                    if (!isTeamWorkspace && !isUserMappedToParentTeam) {
                        throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_START_OR_STOP_PHASE, phaseName));
                    }
                    if (isTeamWorkspace) {
                        /**
                         * Don't allow team users to start/stop Phase.
                         * 
                         */
                        throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_START_OR_STOP_PHASE, phaseName));
                    }
                    /**
                     * Find the permission set assigned to the user
                     * 
                     */
                    Map globalPermissions = findGlobalPermissionsModules(session, queryVO, "'Phase'");
                    LOGGER.debug("globalPermissions in almIntegration" + globalPermissions);
                    // If no permission map comes back, isPhaseAdmin stays false and the call is
                    // rejected below.
                    if (globalPermissions != null) {

                        Map phasePermMap = (Map) globalPermissions.get("Phase");
                        // A missing "Phase" entry is replaced by an empty map so that
                        // checkPermission always receives a non-null map.
                        if (phasePermMap == null) {
                            phasePermMap = new HashMap<Long, Long>();
                        }

                        isPhaseAdmin = checkPermission("admin", phasePermMap);

                    }
                    LOGGER.debug("isAuthorized before or check " + isAuthorized);
                    LOGGER.debug("isPhaseAdmin " + isPhaseAdmin);
                    // isAuthorized is not read after this line; only isPhaseAdmin gates the
                    // action.
                    isAuthorized = isAuthorized || isPhaseAdmin;
                    LOGGER.debug("isAuthorized " + isAuthorized);
                    if (!isPhaseAdmin) {
                        throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_START_OR_STOP_PHASE, phaseName));
                    }
                    /**
                     * Validate start of phase
                     * 
                     */
                    Project project = ProjectFactory.getIsPortfolioProject(session, projectId);
                    boolean isPortfolioWorkspace = project != null ? true : false;
                    LOGGER.debug("isPortfolioWorkspace " + isPortfolioWorkspace);
                    List projectTraditional = null;
                    List projectAgile = null;
                    projectTraditional = ProjectFactory.getIsTraditionalWorkspaceProjectForActivity(session, projectId);
                    projectAgile = ProjectFactory.getIsAgileWorkspaceProjectForStartStopPhase(session, projectId);
                    LOGGER.debug("projectTraditional " + projectTraditional);
                    LOGGER.debug("projectAgile " + projectAgile);
                    // Both factory lists are dereferenced without a null check, so the factories
                    // must return an empty list rather than null.
                    boolean isTraditionalWorkspace = !projectTraditional.isEmpty();
                    boolean isAgileWorkspace = !projectAgile.isEmpty();
                    LOGGER.debug("isTraditionalWorkspace " + isTraditionalWorkspace);
                    LOGGER.debug("isAgileWorkspace " + isAgileWorkspace);
                    // Workspace kinds are tested in order: portfolio, then traditional, then
                    // agile. A workspace matching none of them skips every date check and goes
                    // straight to the update.
                    if (isPortfolioWorkspace) {
                        LOGGER.debug("inside if isPortfolioWorkspace ");
                        if (isStartPhase) {
                            // A phase can be started only once. It cannot be stopped before it has
                            // started, or stopped a second time.
                            if (actualStartDate != null) {
                                throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_ALREADY_STARTED_PHASE, phaseName));

                            } else if (enterprisePhase != null) {
                                throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_ENTERPRISE_PHASE, phaseName));
                            }
                        } else {

                            if (actualEndDate != null) {
                                throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_ALREADY_STOPPED_PHASE, phaseName));

                            } else if (actualStartDate == null) {
                                throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_CANNOT_STOP_PHASE, phaseName));
                            }
                        }
                    } else if (isTraditionalWorkspace) {
                        LOGGER.debug("inside else if traditionlWorkspace ");
                        if (isStartPhase) {
                            if (actualStartDate != null) {
                                throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_ALREADY_STARTED_PHASE, phaseName));

                            }
                        } else {
                            if (actualEndDate != null) {
                                throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_ALREADY_STOPPED_PHASE, phaseName));

                            } else if (actualStartDate == null) {
                                throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_CANNOT_STOP_PHASE, phaseName));
                            }
                        }
                    } else if (isAgileWorkspace) {
                        LOGGER.debug("inside else if isAgileWorkspace ");
                        if (isStartPhase) {
                            if (actualStartDate != null) {
                                throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_ALREADY_STARTED_PHASE, phaseName));

                            } else if (enterprisePhase != null) {
                                throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_ENTERPRISE_PHASE, phaseName));
                            }
                        } else {

                            if (actualEndDate != null) {
                                throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_ALREADY_STOPPED_PHASE, phaseName));

                            } else if (actualStartDate == null) {
                                throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_CANNOT_STOP_PHASE, phaseName));
                            }
                        }
                    }
                    /**
                     * perform the action after validations
                     * 
                     */
                    ReleasePlanQueryVO rplanQueryVO = new ReleasePlanQueryVO();
                    rplanQueryVO.setProjectId(projectId);
                    rplanQueryVO.setUserId(userId);
                    rplanQueryVO.setUserPK(userPk);
                    rplanQueryVO.setRoleIdCsv(roleIdCsv);
                    rplanQueryVO.setGroupIdCsv(groupIdCsv);
                    rplanQueryVO.setPhaseId(phaseId);
                    // Tells the release service whether the caller came from a portfolio
                    // workspace.
                    rplanQueryVO.setFromPortfolioWorkspace(isPortfolioWorkspace);
                    rplanQueryVO.setStartPhase(isStartPhase);
                    // A new service instance is created per call and runs on the caller's session,
                    // so the update shares that session's transaction.
                    ReleaseServiceBeanImpl releaseService = new ReleaseServiceBeanImpl();
                    releaseService.handleStartStopPhase(session, rplanQueryVO);
                    statusVO = new ALMStatusVO();
                    statusVO.setSuccessful(true);
                }
            }
        } catch (Exception e) {
            LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleStartStopPhase " + e);
            LOGGER.printStackTrace(e);
            // Exception messages built from the API_ERROR_MSG formats are looked up as language
            // keys. If the lookup gives null, the original exception is rethrown unchanged. The
            // activity method does no such translation.
            String errorMsg = LanguageUtilities.getLangValue(e.getMessage());
            if (errorMsg != null) {
                throw new Exception(errorMsg);
            }
            throw e;
        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(), "handleStartStopPhase");
        }
        return statusVO;
    }

    @Override
    protected ALMStatusVO handleStartStopActivity(Session session, TenantVO tenantVO, Long connectionId, String activityName, String phaseName, String releaseName, String workspaceName, String teamName, boolean isStartActivity) throws Exception {
        StestLogger.startMethodInstrument(this.getClass().getName(), "handleStartStopActivity");
        ALMStatusVO statusVO = null;
        try {
            boolean isAuthorized = false;
            boolean draftOwner = false;

            boolean isActivityAdmin = false;
            LOGGER.debug("projectName in handleStartStopActivity " + workspaceName);
            LOGGER.debug("phaseName in handleStartStopActivity " + phaseName);
            LOGGER.debug("activityName in handleStartStopActivity " + activityName);
            LOGGER.debug("releaseName in handleStartStopActivity " + releaseName);
            ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, connectionId, workspaceName, teamName);
            Long userPk = queryVO.getUserPK();
            String userId = queryVO.getUserId();
            Long projectId = queryVO.getProjectId();
            String roleIdCsv = queryVO.getRoleIdCsv();
            String groupIdCsv = queryVO.getGroupIdCsv();
            queryVO.getTeamId();
            boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
            LOGGER.debug("isTeamWorkspace in handleStartStopActivity " + isTeamWorkspace);
            LOGGER.debug("projectId in handleStartStopActivity " + projectId);
            LOGGER.debug("userPk in handleStartStopActivity " + userPk);

            Object getIsUserMappedTeamObj = Team2AppUserFactory.getIsUserMappedToParentTeam(session, userPk, projectId);
            boolean isUserMappedToParentTeam = getIsUserMappedTeamObj != null ? true : false;
            LOGGER.debug("isUserMappedToParentTeam in handleStartStopActivity " + isUserMappedToParentTeam);
            if (!isTeamWorkspace && !isUserMappedToParentTeam) {
                throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_START_OR_STOP_ACTIVITY, activityName));
            }
            if (isTeamWorkspace) {
                /**
                 * Don't allow team users to start/stop Activity.
                 * 
                 */
                throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_START_OR_STOP_ACTIVITY, activityName));
            }
            /**** Start/stop of activity is allowed only in traditional workspaces ****/
            List project = null;
            project = ProjectFactory.getIsTraditionalWorkspaceProjectForActivity(session, projectId);
            boolean isTradtionalWorspace = !project.isEmpty();
            Long activityId = null;
            LOGGER.debug("isTradtionalWorspace " + isTradtionalWorspace);
            // Non-traditional workspaces are rejected here, before any release lookup.
            if (!isTradtionalWorspace) {
                throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_NOT_AUTHORIZED_TO_START_STOP_ACTIVITY, workspaceName));
            } else {
                Activity activity = null;
                Phase phase = null;
                Timestamp phaseActualStartDate = null;
                Timestamp phaseActualEndDate = null;
                Timestamp activityActualStartDate = null;
                Timestamp activityActualEndDate = null;
                /**** Validate the release ****/
                Long releaseId = ReleaseFactory.getReleaseIdByNameAndProjectId(session, releaseName, projectId);
                if (releaseId == null) {
                    throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_RELEASE_NOT_PRESENT, releaseName));
                }
                // This phase lookup does not check the delete flag the way validatePhase does. It
                // also does not check whether the release is baselined.
                phase = ReleaseFactory.getPhaseByNameAndReleaseId(session, phaseName, null, releaseId);
                if (phase == null) {
                    throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_PHASE_NOT_FOUND, phaseName));
                }
                Long phaseId = phase.getId();
                LOGGER.debug("phase.getStatus().getStateType() " + phase.getStatus().getStateType());
                if ("B".equals(phase.getStatus().getStateType())) {

                    throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_PHASE_BASELINE_STATE, phaseName));
                } else {
                    phaseActualStartDate = phase.getActualStartDate();
                    phaseActualEndDate = phase.getActualEndDate();
                    LOGGER.debug("phaseActualStartDate in handleStartStopActivity " + phaseActualStartDate);
                    LOGGER.debug("phaseActualEndDate in handleStartStopActivity " + phaseActualEndDate);
                }

                /**** Validate the activity ****/

                activity = validateActivity(session, activityName, phaseId);
                activityId = activity.getId();
                LOGGER.debug("activity.getStatus().getDomainValue() " + activity.getStatus().getDomainValue());
                // An activity whose status domain value is "Closed" cannot be started or stopped.
                if ("Closed".equals(activity.getStatus().getDomainValue())) {

                    throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_ACTIVITY_BASELINE_STATE, activityName));
                } else {
                    activityActualStartDate = activity.getActualStartDate();
                    activityActualEndDate = activity.getActualEndDate();
                    LOGGER.debug("activityid in handleStartStopActivity " + activityId);
                    LOGGER.debug("activityActualStartDate in handleStartStopActivity " + activityActualStartDate);
                    LOGGER.debug("activityActualEndDate in handleStartStopActivity " + activityActualEndDate);
                }
                /**
                 * Find the permission set assigned to the user
                 * 
                 */
                Map globalPermissions = findGlobalPermissionsModules(session, queryVO, "'Activity'");
                LOGGER.debug("globalPermissions in almIntegration" + globalPermissions);
                // As with phases, a null permission map leaves isActivityAdmin false and leads to
                // rejection.
                if (globalPermissions != null) {

                    Map activityPermMap = (Map) globalPermissions.get("Activity");
                    if (activityPermMap == null) {
                        activityPermMap = new HashMap<Long, Long>();
                    }

                    isActivityAdmin = checkPermission("admin", activityPermMap);

                }

                LOGGER.debug("isActivityAdmin " + isActivityAdmin);
                if (!isActivityAdmin) {
                    throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_START_OR_STOP_ACTIVITY, activityName));
                }
                /**
                 * Validate start of activity
                 * 
                 */

                if (isTradtionalWorspace) {
                    if (isStartActivity) {
                        // Starting an activity requires its phase to have an actual start date and
                        // the activity not to have one yet. Stopping requires the activity to have
                        // started and not yet ended. The phase end date is read but does not take
                        // part in these checks.
                        if (phaseActualStartDate == null) {

                            throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_PHASE_NOT_YET_STARTED_TO_START_ACTIVITY, phaseName, activityName));
                        } else if (activityActualStartDate != null) {
                            throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_ACTIVITY_STARTED_ALREADY, activityName));
                        }
                    } else {
                        if (activityActualStartDate == null) {
                            throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_ACTIVITY_NOT_YET_STARTED_TO_CLOSE, activityName));
                        } else if (activityActualEndDate != null) {
                            throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_ACTIVITY_STOPPED_ALREADY, activityName));
                        }
                    }
                }
                /**
                 * perform the action after validations
                 * 
                 */
                ReleasePlanQueryVO rplanQueryVO = new ReleasePlanQueryVO();
                rplanQueryVO.setProjectId(projectId);
                rplanQueryVO.setUserId(userId);
                rplanQueryVO.setUserPK(userPk);
                rplanQueryVO.setRoleIdCsv(roleIdCsv);
                rplanQueryVO.setGroupIdCsv(groupIdCsv);
                rplanQueryVO.setActivityId(activityId);
                rplanQueryVO.setStartActivity(isStartActivity);
                ReleaseServiceBeanImpl releaseService = new ReleaseServiceBeanImpl();
                releaseService.handleStartStopActivity(session, rplanQueryVO);
                statusVO = new ALMStatusVO();
                statusVO.setSuccessful(true);
            }
        } catch (Exception e) {
            // The error is logged and rethrown unchanged, with no language lookup.
            LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleStartStopActivity " + e);
            LOGGER.printStackTrace(e);
            throw e;
        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(), "handleStartStopActivity");
        }
        return statusVO;
    }

    /**
     * Returns the named release of the project. Throws if it is absent or flagged as deleted.
     * userPk is not used.
     */
    private Release validateRelease(Session session, String releaseName, Long projectId, Long userPk) throws Exception {
        Release release = ReleaseFactory.getReleaseByNameAndProjectId(session, projectId, releaseName);
        if (release == null) {
            throw new Exception(String.format(ALMApplicationProperties.API_DELETE_RELEASE_ERROR_MSG_NOT_PRESENT, releaseName));
        } else if (release.getDeleteFlag()) {
            throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_RELEASE_NO_LONGER_EXIST, releaseName));
        }
        return release;
    }

    /**
     * Returns the named phase of the release. Throws if it is absent or flagged as deleted, each
     * case with its own message.
     */
    private Phase validatePhase(Session session, String phaseName, Long releaseId) throws Exception {
        Phase phase = PhaseFactory.getPhaseByNameAndReleaseId(session, phaseName, releaseId);
        if (phase == null) {
            throw new Exception(String.format(ALMApplicationProperties.API_DELETE_PHASE_ERROR_MSG_NOT_PRESENT_IN_RELEASE, phaseName));
        } else if (phase.getDeleteFlag()) {
            throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_PHASE_NO_LONGER_EXIST, phaseName));
        }
        return phase;
    }

    /**
     * Returns the named activity of the phase. Throws if it is absent or flagged as deleted.
     */
    private Activity validateActivity(Session session, String activityName, Long phaseId) throws Exception {
        LOGGER.debug(" inside validateActivity ");
        Activity activity = null;
        activity = ReleaseFactory.getActivityByNamePhaseId(session, activityName, null, phaseId);
        LOGGER.debug("activity inside validateActivity " + activity);
        if (activity == null) {
            throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_ACTIVITY_NOT_FOUND, activityName));
        } else if (activity.getDeleteFlag()) {
            throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_ACTIVITY_NO_LONGER_EXIST, activityName));
        }
        return activity;
    }

    /**
     * to check whether mentioned release is in completed (baselined) state
     * 
     * @throws Exception
     */

    private Release releaseCompleted(Session session, String releaseName, Long releaseId) throws Exception {
        LOGGER.debug(" inside releaseCompleted ");
        // A null result here reuses the phase-not-present message, formatted with the release
        // name.
        Release release = ReleaseFactory.getCompletedReleaseById(session, releaseId);

        if (release == null) {
            throw new Exception(String.format(ALMApplicationProperties.API_DELETE_PHASE_ERROR_MSG_NOT_PRESENT_IN_RELEASE, releaseName));
        } else {
            LOGGER.debug(" release.getStatus().getStateType() " + release.getStatus().getStateType());
            // Only state "B" is rejected. Any other state lets the caller continue.
            if ("B".equals(release.getStatus().getStateType())) {
                throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_RELEASE_BASELINE_STATE, releaseName));
            }
        }

        return release;
    }
}
