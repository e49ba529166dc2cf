package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.rplan.ActivityFactory;
import com.tcs.stest.alm.entity.rplan.ArtifactGroup2ReqMapFactory;
import com.tcs.stest.alm.entity.rplan.ArtifactGroupFactory;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.rplan.TestSetFactory;
import com.tcs.stest.alm.entity.task.TaskFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.TaskQueryVO;
import com.tcs.stest.alm.vo.TaskRegMasterDataVO;
import com.tcs.stest.alm.vo.TaskVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.StestUtilities;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.security.PermissionVO;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

import org.hibernate.Session;

/**
 * Session bean implementation of the task service; the inherited handle methods receive an open
 * Hibernate session from the caller.
 */
public class TaskServiceBeanImpl extends TaskServiceBean implements SessionBean {

    private static final StestLogger LOGGER = StestLogger.getLogger(TaskServiceBeanImpl.class.getName());

    /**
     * This method will create key value pairs in a String MAP for substitution
     * of params in the template
     * 
     * @param session
     * @param taskVO
     * @param toUser
     * @param countTasksForUser
     * @return the key value pairs for the mail template
     * @throws Exception
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private Map getAttMapForMail(Session session, TaskVO taskVO, AppUser toUser, int countTasksForUser) throws Exception {
        // Builds the $-prefixed placeholder map for a task mail. toUser must not be null, because
        // $User is always read from its name. Keys whose source value is null are still put, with
        // a null value.
        Map keyMap = new HashMap();
        List params = null;
        LOGGER.debug("is testing Task:" + taskVO.isTestingTask());

        /*
         * Get creator of the Task
         */
        AppUser creator = AppUserFactory.findByUserId(session, taskVO.getUserId());

        String reassigOrDelegate = null;
        String plannedSatartDateStr = null;
        String plannedEndDateStr = null;

        // Dates are formatted in the recipient's own date-time settings. A null date, or a null
        // toUser, leaves the placeholder null.
        if (taskVO.getPlannedStartDate() != null) {
            Timestamp plannedStartDate = taskVO.getPlannedStartDate();
            try {
                if (toUser != null) {
                    plannedSatartDateStr = DateTimeUtilities.formatDateTimeForUser(session, toUser.getId(),
                            plannedStartDate);
                }

            } catch (StestSystemException e) {
                // If the recipient's settings cannot be applied, the raw Timestamp text is used,
                // so a formatting failure never stops the mail.
                plannedSatartDateStr = plannedStartDate.toString();
            }

        }

        if (taskVO.getPlannedEndDate() != null) {
            Timestamp plannedEndDate = taskVO.getPlannedEndDate();
            try {
                if (toUser != null) {
                    plannedEndDateStr = DateTimeUtilities.formatDateTimeForUser(session, toUser.getId(), plannedEndDate);
                }

            } catch (StestSystemException e) {
                plannedEndDateStr = plannedEndDate.toString();
            }

        }

        // Reassign takes precedence when both flags are set. A null flag counts as false, and with
        // neither flag set, $RDE stays null.
        if (taskVO.getReassignFlag() != null && taskVO.getReassignFlag())
            reassigOrDelegate = "reassigned";
        else if (taskVO.getDelegateFlag() != null && taskVO.getDelegateFlag())
            reassigOrDelegate = "delegated";

        // assign name to $USER for recipient

        // $USER - Name of the recipient

        keyMap.put("$User", toUser.getName());
        keyMap.put("$CreatorName", creator.getName());
        keyMap.put("$CreatorId", creator.getUserId());
        keyMap.put("$PlannedStartDate", plannedSatartDateStr != null ? plannedSatartDateStr : null);
        keyMap.put("$PlannedEndDate", plannedEndDateStr != null ? plannedEndDateStr : null);
        // The count is put as text, e.g. 3 becomes "3".
        keyMap.put("$Number", "" + countTasksForUser);
        keyMap.put("$TestSetName", taskVO.getTestSuiteName());
        keyMap.put("$ActivityGroupName", taskVO.getArtifactGroupName());
        keyMap.put("$ActivityName", taskVO.getActivityName());
        keyMap.put("$TaskId", taskVO.getTaskId());
        keyMap.put("$backlogId", taskVO.getBacklogId());
        keyMap.put("$TaskType", taskVO.getTaskType().getDomainValue());
        keyMap.put("$ReleaseName", taskVO.getReleaseName());
        keyMap.put("$PhaseName", taskVO.getPhaseName());
        // $SprintName and $PhaseName both carry the phase name.
        keyMap.put("$SprintName", taskVO.getPhaseName());
        keyMap.put("$Summary", taskVO.getSummary());
        keyMap.put("$ProjectName", taskVO.getProjectName());
        keyMap.put("$STCU", creator.getName());
        keyMap.put("$RDE", reassigOrDelegate);

        // Method to provide the workingDays,Hours.
        List workingHrsAndDays = com.tcs.stest.alm.entity.ProjectFactory.getWorkingHrsAndDays(session,
                taskVO.getProjectId());
        Long workingDays = null;
        Float workingHrs = null;

        // A project without a row leaves both working values null, and they are passed on as null
        // to the effort formatter.
        if (workingHrsAndDays != null && !workingHrsAndDays.isEmpty()) {
            Iterator iter = workingHrsAndDays.iterator();
            Object[] obj = null;

            // Only the last row is kept if several come back. Each column is parsed from its
            // string form, e.g. {5, 8.0} gives workingDays 5 and workingHrs 8.0. A non-numeric
            // value throws NumberFormatException.
            while (iter.hasNext()) {
                obj = (Object[]) iter.next();
                workingDays = Long.parseLong(String.valueOf(obj[0]));
                workingHrs = Float.parseFloat(String.valueOf(obj[1]));
            }
        }

        String plannedEffort = null;
        // A task with no planned effort shows "0 hours " without calling the formatter.
        plannedEffort = ((taskVO.getPlannedEffort() == null) ? "0" + " hours "
                : com.tcs.stest.alm.util.StestUtilities.getWeekFormatForEffort(taskVO.getPlannedEffort(), workingDays,
                        workingHrs));
        keyMap.put("$PlannedEffort", plannedEffort);

        boolean isBacklogModuleAvailable = taskVO.getIsBacklogModuleAvailable();
        if (isBacklogModuleAvailable) {

            LOGGER.debug("taskVO.getAssignedToTeamUsers() " + taskVO.getAssignedToTeamUsers());

            // A null team flag is treated as false, so the mail addresses "you".
            boolean assignedToTeamUsers = (taskVO.getAssignedToTeamUsers() != null) ? taskVO.getAssignedToTeamUsers()
                    : false;

            LOGGER.debug("assignedToTeamUsers " + assignedToTeamUsers);
            if (assignedToTeamUsers) {
                keyMap.put("$AssignedTo", "your team");
            } else {
                keyMap.put("$AssignedTo", "you");
            }

        } else {
            // Outside the backlog module the task is always addressed to "you".
            keyMap.put("$AssignedTo", "you");
        }

        LOGGER.debug("countTasksForUser " + countTasksForUser);

        LOGGER.debug("keyMap>>" + keyMap);
        LOGGER.debug("Size" + keyMap.size());
        return keyMap;
    }

    /**
     * This method will have the logic to get the details of a Task
     * 
     * @param session
     * @param tenantVO
     * @param taskQueryVO
     * @return taskVO
     * @throws StestException
     */
    @Override
    protected TaskVO handleGetTaskDetails(Session session, TenantVO tenantVO, TaskQueryVO taskQueryVO)
            throws StestException {
        LOGGER.startMethodInstrument(this.getClass().getName(), "handleGetTaskDetails");
        TaskVO taskVO = null;
        try {
            com.tcs.stest.base.vo.datetime.UserSettings userSettings = tenantVO.getUserDateTimeSettings();

            /*
             * Execute the query to find the task details. Load the resulting
             * task details into the task object.
             */

            List taskEntity = (ArrayList) TaskFactory.findTaskDetailsForUpdateTask(session, taskQueryVO);
            LOGGER.debug("taskEntity : " + taskEntity);
            LOGGER.debug("taskEntity.size()" + taskEntity.size());
            // Only the first row is used. An empty result throws IndexOutOfBoundsException, which
            // the Throwable handler below wraps into StestSystemException.
            taskVO = formTaskVOForUpdate(session, (Object[]) taskEntity.get(0), taskQueryVO, userSettings);
            // The stored task's context is copied back into the query. The hierarchy checks, the
            // folder permission lookup and the master data below then work on what the task really
            // belongs to, not on what the caller sent.
            taskQueryVO.setArtifactGroup2ReqMapId(taskVO.getArtifactGroup2ReqMapId());
            taskQueryVO.setArtifactGroupId(taskVO.getArtifactGroupId());
            taskQueryVO.setActivityId(taskVO.getActivityId());
            taskQueryVO.setStatus(taskVO.getStatus());
            taskQueryVO.setType(taskVO.getTaskType());
            taskQueryVO.setUpdateTask(true);
            taskQueryVO.setTaskPK(taskVO.getTaskIdPK());
            taskQueryVO.setBacklogPk(taskVO.getBacklogPk());
            taskQueryVO.setPhaseId(taskVO.getPhaseId());
            taskQueryVO.setReleaseId(taskVO.getReleaseId());
            taskQueryVO.setCustomfieldFk(taskVO.getCustomFieldFk());

            /*
             * Setting the entity type and PK in order to check for rbac
             * permissions at folder tree level
             */

            Long pathMapId = null;
            String path = null;
            String entityType = null;
            List results = null;
            Object[] row = null;
            String entityTypeLabel = null;
            // The same flag decides the label used in the deletion messages ("Sprint" or "Phase")
            // and the sprint or phase entity type.
            boolean isBacklogModuleAvailable = StestUtilities.isFromBacklogModule(session, taskQueryVO.getProjectId());
            String phaseName = isBacklogModuleAvailable ? "Sprint" : "Phase";

            boolean isDeleted = false;
            // Only the first non-null id in this order is checked: release, phase, activity, test
            // suite, artifact group, backlog, set-to-case map, artifact group to requirement map.
            // Reordering the branches changes which parent is checked for deletion and
            // permissions.
            if (taskQueryVO.getReleaseId() != null) {
                results = ReleaseFactory.getReleaseDetails(session, taskQueryVO.getReleaseId());
                // An empty result is reported as a deleted release, with an empty name in the
                // message.
                if (results == null || results.isEmpty())
                    ReqAndTestCaseServiceUtilities.throwStestException(
                            String.format(ALMApplicationProperties.RELEASE_DELETED, ""), "RELEASE_DELETED");

                // Several rows for one primary key are a data error. They raise a system exception
                // rather than a user message.
                if (results.size() != 1)
                    throw new StestSystemException("More than one Release for a single primary key.... ");
                row = (Object[]) results.get(0);
                // Release row layout: [0] path map id, [1] path, [2] release name, [3] deleted
                // flag.
                pathMapId = row[0] != null ? new Long(row[0].toString()) : null;
                path = row[1] != null ? row[1].toString() : null;
                isDeleted = row[3] != null ? new Boolean(row[3].toString()) : null;
                if (isDeleted)
                    ReqAndTestCaseServiceUtilities.throwStestException(String.format(
                            ALMApplicationProperties.RELEASE_DELETED, row[2] != null ? row[2].toString() : null),
                            "RELEASE_DELETED");
                entityType = "ENTITY_TYPE_RELEASE";
                entityTypeLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_RELEASE;
            } else if (taskQueryVO.getPhaseId() != null) {
                results = PhaseFactory.getPhaseDetails(session, taskQueryVO.getPhaseId());
                if (results == null || results.isEmpty())
                    throw new StestException(
                            String.format(ALMApplicationProperties.PHASE_DELETED, phaseName, ""));
                if (results.size() != 1)
                    throw new StestSystemException("More than one Phase/Sprint for a single primary key.... ");
                row = (Object[]) results.get(0);
                pathMapId = row[0] != null ? new Long(row[0].toString()) : null;
                path = row[1] != null ? row[1].toString() : null;
                isDeleted = row[3] != null ? new Boolean(row[3].toString()) : null;
                if (isDeleted)
                    throw new StestException(String.format(ALMApplicationProperties.PHASE_DELETED, phaseName,
                            row[2] != null ? row[2].toString() : null));
                entityType = isBacklogModuleAvailable ? "ENTITY_TYPE_SPRINT" : "ENTITY_TYPE_PHASE";
                entityTypeLabel = phaseName;
            } else if (taskQueryVO.getActivityId() != null) {
                results = ActivityFactory.getActivityToPhaseDetails(session, taskQueryVO.getActivityId());
                if (results == null || results.isEmpty())
                    throw new StestException("alm.rplan.errors.activityDeleted");
                if (results.size() != 1)
                    throw new StestSystemException("More than one Activity for a single primary key.... ");
                row = (Object[]) results.get(0);
                // Activity row layout: [0] testing SDLC sub-phase flag, [2] activity deleted, [3]
                // phase name, [4] phase deleted, [5] path map id, [6] path. The activity is
                // checked before its phase, so the more specific message wins.
                boolean isTestingSdlcSubPhase = row[0] != null ? new Boolean(row[0].toString()) : false;
                taskQueryVO.setIsTestingSdlcSubPhase(isTestingSdlcSubPhase);
                isDeleted = row[2] != null ? new Boolean(row[2].toString()) : null; // for
                                                                                    // activity
                                                                                    // level
                // is deleted
                if (isDeleted)
                    throw new StestException("alm.rplan.errors.activityDeleted");
                isDeleted = row[4] != null ? new Boolean(row[4].toString()) : null; // for
                                                                                    // phase
                                                                                    // level
                // is deleted
                if (isDeleted)
                    throw new StestException(String.format(ALMApplicationProperties.PHASE_DELETED, phaseName,
                            row[3] != null ? row[3].toString() : null));
                pathMapId = row[5] != null ? new Long(row[5].toString()) : null;
                path = row[6] != null ? row[6].toString() : null;
                entityType = "ENTITY_TYPE_PHASE";
                entityTypeLabel = phaseName;
            } else if (taskQueryVO.getTestSuiteId() != null) {
                results = TestSetFactory.getTestSuiteToPhaseDetails(session, taskQueryVO.getTestSuiteId());
                if (results == null || results.isEmpty())
                    throw new StestException("alm.rplan.errors.testSuiteDeleted");
                if (results.size() != 1)
                    throw new StestSystemException("More than one Test Suite for a single primary key.... ");
                row = (Object[]) results.get(0);
                // Row layout here and in the artifact group and map branches: [1] own deleted
                // flag, [3] activity deleted, [4] phase name, [5] phase deleted, [6] path map id,
                // [7] path. Levels are checked from the innermost outward.
                isDeleted = row[1] != null ? new Boolean(row[1].toString()) : null; // for
                                                                                    // testSuite
                // level is
                // deleted
                if (isDeleted)
                    throw new StestException("alm.rplan.errors.testSuiteDeleted");
                isDeleted = row[3] != null ? new Boolean(row[3].toString()) : null; // for
                                                                                    // activity
                                                                                    // level
                // is deleted
                if (isDeleted)
                    throw new StestException("alm.rplan.errors.activityDeleted");
                isDeleted = row[5] != null ? new Boolean(row[5].toString()) : null; // for
                                                                                    // phase
                                                                                    // level
                // is deleted
                if (isDeleted)
                    throw new StestException(String.format(ALMApplicationProperties.PHASE_DELETED, phaseName,
                            row[4] != null ? row[4].toString() : null));
                pathMapId = row[6] != null ? new Long(row[6].toString()) : null;
                path = row[7] != null ? row[7].toString() : null;
                entityType = "ENTITY_TYPE_PHASE";
                entityTypeLabel = phaseName;
            } else if (taskQueryVO.getArtifactGroupId() != null) {
                results = ArtifactGroupFactory.getArtifactGroupToPhaseDetails(session, taskQueryVO.getArtifactGroupId());
                if (results == null || results.isEmpty())
                    throw new StestException("alm.rplan.errors.artifactGroupDeleted");
                if (results.size() != 1)
                    throw new StestSystemException("More than one Artifact Group for a single primary key.... ");
                row = (Object[]) results.get(0);
                isDeleted = row[1] != null ? new Boolean(row[1].toString()) : null; // for
                                                                                    // artifactGroup
                // level is
                // deleted
                if (isDeleted)
                    throw new StestException("alm.rplan.errors.artifactGroupDeleted");
                isDeleted = row[3] != null ? new Boolean(row[3].toString()) : null; // for
                                                                                    // activity
                                                                                    // level
                // is deleted
                if (isDeleted)
                    throw new StestException("alm.rplan.errors.activityDeleted");
                isDeleted = row[5] != null ? new Boolean(row[5].toString()) : null; // for
                                                                                    // phase
                                                                                    // level
                // is deleted
                if (isDeleted)
                    throw new StestException(String.format(ALMApplicationProperties.PHASE_DELETED, phaseName,
                            row[4] != null ? row[4].toString() : null));
                pathMapId = row[6] != null ? new Long(row[6].toString()) : null;
                path = row[7] != null ? row[7].toString() : null;
                entityType = "ENTITY_TYPE_PHASE";
                entityTypeLabel = phaseName;
            } else if (taskQueryVO.getBacklogPk() != null) {
                results = BacklogFactory.getBacklogToSprintDetails(session, taskQueryVO.getBacklogPk());
                if (results == null || results.isEmpty()) // This cant happen,
                                                          // since backlog
                                                          // can't be deleted
                                                          // from screen
                    throw new StestSystemException("Backlog hard deleted, which will not happen from screen.... ");
                if (results.size() != 1)
                    throw new StestSystemException("More than one Backlog for a single primary key.... ");
                row = (Object[]) results.get(0);
                // Backlog row: [2] sprint id, [3] sprint name, [4] sprint deleted, [5] path map
                // id, [6] path. An unscheduled backlog has no sprint id, so no path is set and the
                // folder permission check below is skipped.
                Long sprintId = (row[2] != null ? new Long(row[2].toString()) : null);
                if (sprintId != null) {
                    isDeleted = row[4] != null ? new Boolean(row[4].toString()) : null; // for
                                                                                        // sprint
                                                                                        // level
                    // is deleted
                    if (isDeleted)
                        throw new StestException(String.format(ALMApplicationProperties.PHASE_DELETED, phaseName,
                                row[3] != null ? row[3].toString() : null));
                    // Marks the query so that later steps know the backlog belongs to a sprint.
                    taskQueryVO.setIsScheduledBacklog(true);
                    pathMapId = row[5] != null ? new Long(row[5].toString()) : null;
                    path = row[6] != null ? row[6].toString() : null;
                    entityType = "ENTITY_TYPE_SPRINT";
                    entityTypeLabel = phaseName;
                }
            } else if (taskQueryVO.getSetToCaseMapId() != null) {
                results = SetToCaseMapFactory.getSetToCaseMapToPhaseDetails(session, taskQueryVO.getSetToCaseMapId());
                // With no hierarchy row, the method returns here. No permission check is done and
                // no master data is attached, and the finally block still ends the
                // instrumentation.
                if (results == null || results.isEmpty())
                    return taskVO; // No phase level permissions to be checked
                if (results.size() != 1)
                    throw new StestSystemException("More than one results for a single setToCaseMapId primary key.... ");
                row = (Object[]) results.get(0);
                isDeleted = row[1] != null ? new Boolean(row[1].toString()) : null; // for
                                                                                    // testSuite
                // level is
                // deleted
                if (isDeleted)
                    throw new StestException("alm.rplan.errors.testSuiteDeleted");
                isDeleted = row[3] != null ? new Boolean(row[3].toString()) : null; // for
                                                                                    // activity
                                                                                    // level
                // is deleted
                if (isDeleted)
                    throw new StestException("alm.rplan.errors.activityDeleted");
                isDeleted = row[5] != null ? new Boolean(row[5].toString()) : null; // for
                                                                                    // phase
                                                                                    // level
                // is deleted
                if (isDeleted)
                    throw new StestException(String.format(ALMApplicationProperties.PHASE_DELETED, phaseName,
                            row[4] != null ? row[4].toString() : null));
                // From test execution the deletion checks still apply, but no path is set, so no
                // folder permission check is made.
                if (!taskQueryVO.isFromTestExecution()) {
                    pathMapId = row[6] != null ? new Long(row[6].toString()) : null;
                    path = row[7] != null ? row[7].toString() : null;
                    entityType = "ENTITY_TYPE_PHASE";
                    entityTypeLabel = phaseName;
                }
            } else if (taskQueryVO.getArtifactGroup2ReqMapId() != null) {
                results = ArtifactGroup2ReqMapFactory.getArtifactGroup2ReqMapToPhaseDetails(session,
                        taskQueryVO.getArtifactGroup2ReqMapId());
                if (results == null || results.isEmpty())
                    throw new StestException("alm.rplan.errors.artifactGroupDeleted");
                if (results.size() != 1)
                    throw new StestSystemException("More than one Artifact Group for a single primary key.... ");
                row = (Object[]) results.get(0);
                isDeleted = row[1] != null ? new Boolean(row[1].toString()) : null; // for
                                                                                    // artifactGroup
                // level is
                // deleted
                if (isDeleted)
                    throw new StestException("alm.rplan.errors.artifactGroupDeleted");
                isDeleted = row[3] != null ? new Boolean(row[3].toString()) : null; // for
                                                                                    // activity
                                                                                    // level
                // is deleted
                if (isDeleted)
                    throw new StestException("alm.rplan.errors.activityDeleted");
                isDeleted = row[5] != null ? new Boolean(row[5].toString()) : null; // for
                                                                                    // phase
                                                                                    // level
                // is deleted
                if (isDeleted)
                    throw new StestException(String.format(ALMApplicationProperties.PHASE_DELETED, phaseName,
                            row[4] != null ? row[4].toString() : null));
                pathMapId = row[6] != null ? new Long(row[6].toString()) : null;
                path = row[7] != null ? row[7].toString() : null;
                entityType = "ENTITY_TYPE_PHASE";
                entityTypeLabel = phaseName;
            }
            LOGGER.debug(":@pathMapId : " + pathMapId + "   :@path : " + path + "   :@entityType : " + entityType);

            // Permissions are read only when a branch resolved a path. Otherwise isAdmin keeps the
            // value set when the task VO was formed.
            if (path != null) {
                PermissionVO permissionVO = RbacFolderTreeHandler.findNodePermissions(session, entityType, pathMapId,
                        path, taskQueryVO);
                LOGGER.debug(":@permissionVO.isAdmin() : " + permissionVO.isAdmin());
                taskVO.setIsAdmin(permissionVO.isAdmin());
            }

            // Master data is loaded with the query enriched above, including the update flag and
            // the task keys.
            TaskRegMasterDataVO taskMasterDataVO = handleGetTaskRegMasterData(session, tenantVO, taskQueryVO);
            taskVO.setTaskMasterData(taskMasterDataVO);

        } catch (StestException se) {
            // Business exceptions are logged and passed on unchanged so their message keys reach
            // the caller. All other throwables are wrapped in StestSystemException.
            LOGGER.printStackTrace(se);
            throw se;
        } catch (Throwable th) {
            throw new StestSystemException(th);
        } finally {

            // Runs on every exit, including the early return and thrown exceptions, so start and
            // end instrument calls stay paired.
            LOGGER.endMethodInstrument(this.getClass().getName(), "handleGetTaskDetails");
        }
        return taskVO;
    }
}
