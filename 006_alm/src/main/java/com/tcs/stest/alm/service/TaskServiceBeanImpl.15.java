package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.rplan.Activity;
import com.tcs.stest.alm.entity.rplan.ActivityFactory;
import com.tcs.stest.alm.entity.rplan.ArtifactGroup2ReqMap;
import com.tcs.stest.alm.entity.rplan.ArtifactGroup2ReqMapFactory;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.task.Task;
import com.tcs.stest.alm.entity.task.TaskFactory;
import com.tcs.stest.alm.entity.task.TaskImpl;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AuthorizationFailedException;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.TaskQueryVO;
import com.tcs.stest.alm.vo.TaskVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.service.audit.AuditDataManager;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.StestUtilities;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.security.PermissionVO;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;

import org.hibernate.Session;

public class TaskServiceBeanImpl extends TaskServiceBean implements SessionBean {

    private static final StestLogger LOGGER = StestLogger
            .getLogger(TaskServiceBeanImpl.class.getName());


    /**
     * @see com.tcs.stest.alm.service.TaskServiceBean#handleReassignTasks(org.hibernate.Session,
     *      com.tcs.stest.alm.vo.TaskVO)
     */
    @Override
    protected ALMStatusVO handleReassignTasks(Session session, TaskVO taskVO)
            throws StestException {

        StestLogger.startMethodInstrument(getClass().getName(), "handleReassignTasks ");

        ALMStatusVO statusVO = new ALMStatusVO();
        try {

            AppUser assignedTo = null;
            boolean isBacklogModuleAvailable = StestUtilities.isFromBacklogModule(session, taskVO
                    .getProjectId());

            AppUser lastUpdatedBy = AppUserFactory.findByUserId(session, taskVO.getUserId());
            ALMQueryVO taskQueryVO = taskVO.getQueryVO();
            Task task = null;
            String teamsIdCSV = null;
            TaskQueryVO tqvo = new TaskQueryVO();
            tqvo.setIsBacklogModuleAvailable(isBacklogModuleAvailable);
            if (taskVO.getTaskIdPK() != null) {
                task = TaskFactory.getByPrimaryKey(session, taskVO.getTaskIdPK());
            }
            if (taskVO.getTestSuiteId() == null && taskVO.getArtifactGroupId() == null) {
                if (task != null && task.getArtifactGroup2ReqMap() != null) {
                    tqvo.setArtifactGroup2ReqMapId(task.getArtifactGroup2ReqMap().getId());
                } else if (task != null && task.getSetToCaseMap() != null) {
                    tqvo.setSetToCaseMapId(task.getSetToCaseMap().getId());
                } else if (task != null && task.getBacklog() != null) {
                    tqvo.setBacklogPk(task.getBacklog().getId());
                } else if (task != null && task.getPhase() != null && isBacklogModuleAvailable) {
                    tqvo.setPhaseId(task.getPhase().getId());
                } else if (!isBacklogModuleAvailable
                        && (task != null && task.getPhase() != null || task.getActivity() != null)) {
                    if (task.getPhase() != null) {
                        tqvo.setPhaseId(task.getPhase().getId());
                    } else if (task != null && task.getActivity() != null) {
                        tqvo.setActivityId(task.getActivity().getId());
                    }

                    Release release = TaskFactory.getReleaseIdByPhaseId(session, tqvo);
                    tqvo.setReleaseId(release.getId());
                    LOGGER.debug(tqvo.getReleaseId() + "--taskQuery.getReleaseId()");
                }
            } else {
                tqvo.setTestSuiteId(taskVO.getTestSuiteId());
                tqvo.setArtifactGroupId(taskVO.getArtifactGroupId());
            }
            List teamsList = TaskFactory.getTeams(session, tqvo);
            Long teamIdOfProjectTeam = null;
            Backlog blog = task != null ? task.getBacklog() : null;
            if (blog != null && (!blog.getTeam().isIsProjectTeam()) && blog.getSprint() != null) {
                teamIdOfProjectTeam = TaskFactory.getProjectTeamForPhase(session, blog.getSprint()
                        .getId(), taskQueryVO.getProjectId());

                if (teamIdOfProjectTeam != null) {
                    teamsList.add(teamIdOfProjectTeam);
                }

            }

            Iterator iter = teamsList.iterator();
            String[] teams = new String[teamsList.size()];
            int i = 0;
            while (iter.hasNext()) {
                teamsIdCSV = (teamsIdCSV != null ? teamsIdCSV + "," + iter.next().toString() : iter
                        .next().toString());
                i++;
            }

            Long assignedToUserPK = null;
            Integer assignedTaskCount = 1;

            LOGGER.debug("task.getClaimFlag() ---" + taskVO.getClaimFlag()
                    + "--taskVO.getReleaseFlag()--->" + taskVO.getReleaseFlag());
            if ((!taskVO.getClaimFlag() && !taskVO.getReleaseFlag())) {

                if (taskVO.getTaskIdPK() != null) {
                    List results = null;
                    Object[] row = null;
                    String entityTypeLabel = null;
                    String phaseName = isBacklogModuleAvailable ? "Sprint" : "Phase";
                    boolean isDeleted = false;
                    Long pathMapId = null;
                    String path = null;
                    String entityType = null;
                    ReqAndTestCaseServiceUtilities.throwErrorIfNull(task, "task");
                    Phase phase = task.getPhase();
                    Activity activity = task.getActivity();
                    SetToCaseMap setToCaseMap = task.getSetToCaseMap();
                    ArtifactGroup2ReqMap arti2ReqMap = task.getArtifactGroup2ReqMap();
                    Backlog backlog = task.getBacklog();
                    /*
                     * This Label and the values used in "results[0]" is important for this code to
                     * work. If you want to alter the queries in the Factory methods and add/remove
                     * column, please also make corresponding changes in this code.
                     */
                    if (setToCaseMap != null) {
                        results = SetToCaseMapFactory.getSetToCaseMapToPhaseDetails(session,
                                setToCaseMap.getId());
                        if (results != null && results.isEmpty()) {}
                        if (results.size() != 1) {
                            throw new StestSystemException(
                                    "More than one results for a single setToCaseMapId primary key.... ");
                        }

                        row = (Object[]) results.get(0);
                        isDeleted = (row[1] != null) ? new Boolean(row[1].toString()).booleanValue()
                                : null;
                        if (isDeleted) {
                            throw new StestException("alm.rplan.errors.testSuiteDeleted");
                        }
                        isDeleted = (row[3] != null) ? new Boolean(row[3].toString()).booleanValue()
                                : null;
                        if (isDeleted) {
                            throw new StestException("alm.rplan.errors.activityDeleted");
                        }
                        isDeleted = (row[5] != null) ? new Boolean(row[5].toString()).booleanValue()
                                : null;
                        if (isDeleted) {
                            throw new StestException(String.format(
                                    ALMApplicationProperties.PHASE_DELETED, phaseName,
                                    row[4] != null ? row[4].toString() : null));
                        }
                        if (!taskQueryVO.isFromTestExecution()) {
                            pathMapId = (row[6] != null) ? new Long(row[6].toString()) : null;
                            path = (row[7] != null) ? row[7].toString() : null;
                            entityType = "ENTITY_TYPE_PHASE";
                            entityTypeLabel = phaseName;
                        }
                    } else if (arti2ReqMap != null) {
                        results = ArtifactGroup2ReqMapFactory
                                .getArtifactGroup2ReqMapToPhaseDetails(session, arti2ReqMap.getId());
                        if (results == null || results.isEmpty()) {
                            throw new StestException("alm.rplan.errors.artifactGroupDeleted");
                        }
                        if (results.size() != 1) {
                            throw new StestSystemException(
                                    "More than one Artifact Group for a single primary key.... ");
                        }
                        row = (Object[]) results.get(0);
                        isDeleted = (row[1] != null) ? new Boolean(row[1].toString()).booleanValue()
                                : null;
                        if (isDeleted) {
                            throw new StestException("alm.rplan.errors.artifactGroupDeleted");
                        }
                        isDeleted = (row[3] != null) ? new Boolean(row[3].toString()).booleanValue()
                                : null;
                        if (isDeleted) {
                            throw new StestException("alm.rplan.errors.activityDeleted");
                        }
                        isDeleted = (row[5] != null) ? new Boolean(row[5].toString()).booleanValue()
                                : null;
                        if (isDeleted) {
                            throw new StestException(String.format(
                                    ALMApplicationProperties.PHASE_DELETED, phaseName,
                                    row[4] != null ? row[4].toString() : null));
                        }
                        pathMapId = (row[6] != null) ? new Long(row[6].toString()) : null;
                        path = (row[7] != null) ? row[7].toString() : null;
                        entityType = "ENTITY_TYPE_PHASE";
                        entityTypeLabel = phaseName;
                    } else if (activity != null) {
                        results = ActivityFactory.getActivityToPhaseDetails(session, activity
                                .getId());
                        if (results == null || results.isEmpty()) {
                            throw new StestException("alm.rplan.errors.activityDeleted");
                        }
                        if (results.size() != 1) {
                            throw new StestSystemException(
                                    "More than one Activity for a single primary key.... ");
                        }
                        row = (Object[]) results.get(0);
                        isDeleted = (row[2] != null) ? new Boolean(row[2].toString()).booleanValue()
                                : null;
                        if (isDeleted) {
                            throw new StestException("alm.rplan.errors.activityDeleted");
                        }
                        isDeleted = (row[4] != null) ? new Boolean(row[4].toString()).booleanValue()
                                : null;
                        if (isDeleted) {
                            throw new StestException(String.format(
                                    ALMApplicationProperties.PHASE_DELETED, phaseName,
                                    row[3] != null ? row[3].toString() : null));
                        }
                        pathMapId = (row[5] != null) ? new Long(row[5].toString()) : null;
                        path = (row[6] != null) ? row[6].toString() : null;
                        entityType = "ENTITY_TYPE_PHASE";
                        entityTypeLabel = phaseName;
                    } else if (backlog != null) {
                        results = BacklogFactory.getBacklogToSprintDetails(session, backlog.getId());
                        if (results == null || results.isEmpty()) {
                            throw new StestSystemException(
                                    "Backlog hard deleted, which will not happen from screen.... ");
                        }
                        if (results.size() != 1) {
                            throw new StestSystemException(
                                    "More than one Backlog for a single primary key.... ");
                        }
                        row = (Object[]) results.get(0);
                        Long sprintId = (row[2] != null) ? new Long(row[2].toString()) : null;
                        if (sprintId != null) {
                            isDeleted = (row[4] != null) ? new Boolean(row[4].toString())
                                    .booleanValue() : null;
                            if (isDeleted) {
                                throw new StestException(String.format(
                                        ALMApplicationProperties.PHASE_DELETED, phaseName,
                                        row[3] != null ? row[3].toString() : null));
                            }
                            pathMapId = (row[5] != null) ? new Long(row[5].toString()) : null;
                            path = (row[6] != null) ? row[6].toString() : null;
                            entityType = "ENTITY_TYPE_SPRINT";
                            entityTypeLabel = phaseName;
                        }
                    }
                    if (phase != null) {
                        results = PhaseFactory.getPhaseDetails(session, phase.getId());
                        if (results == null || results.isEmpty()) {
                            throw new StestException(String.format(
                                    ALMApplicationProperties.PHASE_DELETED, phaseName, ""));
                        }
                        if (results.size() != 1) {
                            throw new StestSystemException(
                                    "More than one Phase/Sprint for a single primary key.... ");
                        }

                        row = (Object[]) results.get(0);
                        pathMapId = (row[0] != null) ? new Long(row[0].toString()) : null;
                        path = (row[1] != null) ? row[1].toString() : null;
                        isDeleted = (row[3] != null) ? new Boolean(row[3].toString()).booleanValue()
                                : null;
                        if (isDeleted) {
                            throw new StestException(String.format(
                                    ALMApplicationProperties.PHASE_DELETED, phaseName,
                                    row[2] != null ? row[2].toString() : null));
                        }
                        // The Order of Check is very important.
                        entityType = isBacklogModuleAvailable ? "ENTITY_TYPE_SPRINT"
                                : "ENTITY_TYPE_PHASE";
                        entityTypeLabel = phaseName;
                    }
                    LOGGER.debug(":@pathMapId : " + pathMapId + "   :@path : " + path
                            + "   :@entityType : " + entityType);
                    if (path != null) {
                        PermissionVO permissionVO = RbacFolderTreeHandler.findNodePermissions(
                                session, entityType, pathMapId, path, taskQueryVO);
                        if (!permissionVO.isAdmin()) {
                            String msg = ALMApplicationProperties.ADMIN_ACTION_NOT_AUTHORIZED;
                            msg = String.format(msg, ReqAndTestCaseServiceUtilities
                                    .getEntityTypeLabel(entityType));
                            throw new AuthorizationFailedException(msg, "ERR_REQ_TC_100");
                        }
                    }

                    LOGGER.debug("task.getTaskId ---" + task.getTaskId());
                    assignedToUserPK = new Long(taskVO.getAssignedToUserId());
                    LOGGER.debug("assignedToUserPK ---" + assignedToUserPK);
                    assignedTo = AppUserFactory.findByPrimaryKey(session,
                            assignedToUserPK);
                    if (task.getStatus().getDomainId() != null
                            && (!"TASK_STATUS_OPEN".equals(task.getStatus().getDomainId()) && !"TASK_STATUS_IN_PROGRESS"
                                    .equals(task.getStatus().getDomainId()))) {
                        LOGGER
                                .debug("send error wen its -- send error that we cant reassign those tasks");
                    }
                    if (task.getSetToCaseMap() != null) {
                        TestExecutionServiceBeanImpl testExec = new TestExecutionServiceBeanImpl();
                        try {
                            LOGGER.debug(" checkForNaSignOffDeletedTests !!!!");
                            testExec.checkForNaSignOffDeletedTests(session, null, task
                                    .getSetToCaseMap().getId(), false, false, false);
                        } catch (StestException stest) {
                            statusVO.setSuccessful(false);
                            String msg = null;
                            if (taskVO.getReassignFlag()) {
                                msg = ALMApplicationProperties.REASSIGN_NA_DELETE_SIGNOFF_MSG;
                            } else {
                                if (taskVO.getDelegateFlag()) {
                                    msg = ALMApplicationProperties.DELEGATE_NA_DELETE_SIGNOFF_MSG;
                                }
                            }
                            statusVO.setMessage(msg);
                        }
                    }
                } else {
                    if (taskVO.getTaskIdCSV() != null && taskVO.getTaskIdCSV().contains(",")) {
                        String[] taskPkArr = taskVO.getTaskIdCSV().split(",");
                        for (i = 0; i < taskPkArr.length; i++) {
                            Long taskIdPK = new Long(taskPkArr[i]);
                            taskVO.setTaskIdPK(taskIdPK);
                            statusVO = handleReassignTasks(session, taskVO);

                        }

                        return statusVO;

                    } else if (taskVO.getTestSuiteId() != null) {

                        List taskList = TaskFactory.findTasksforTestSet(session, taskVO
                                .getTestSuiteId());

                        if (taskList.size() == 0) {
                            String msg = "alm.task.errors.noReassignTask";
                            throw new StestException(msg);
                        }
                        Task taskEntity = null;
                        List usersList = (List) com.tcs.stest.base.entity.AppUserFactory.getTestersForProject(session,
                                taskVO.getProjectId(), "Test Run", teamsIdCSV);
                        LOGGER.debug(" setting user list  !!!!" + usersList.size());
                        taskVO.setUsersList(usersList);

                        Iterator itr = taskList.iterator();
                        while (itr.hasNext()) {
                            taskEntity = (TaskImpl) itr.next();
                            Long taskIdPK = taskEntity.getId();
                            taskVO.setTaskIdPK(taskIdPK);
                            statusVO = handleReassignTasks(session, taskVO);

                        }

                        return statusVO;

                    } else if (taskVO.getArtifactGroupId() != null) {

                        LOGGER.debug(taskVO.getTeamPks() + "teams in side taskVO.getArtifactGroupId() ");
                        List usersList = (ArrayList) com.tcs.stest.base.entity.AppUser2ProjectMapFactory
                                .getAllActiveUsersForTeam(session, teamsList);
                        taskVO.setUsersList(usersList);
                        List taskList = TaskFactory.findTasksforTestArtifactGroup(session, taskVO
                                .getArtifactGroupId());
                        if (taskList.size() == 0) {
                            LOGGER.debug(" the artifactgroup is deleted or it has no tasks ");
                            String msg = "alm.task.errors.noReassignTask";
                            throw new StestException(msg);
                        }
                        Task taskEntity = null;

                        Iterator itr = taskList.iterator();
                        while (itr.hasNext()) {
                            taskEntity = (TaskImpl) itr.next();
                            Long taskIdPK = taskEntity.getId();
                            taskVO.setTaskIdPK(taskIdPK);
                            statusVO = handleReassignTasks(session, taskVO);

                        }

                        return statusVO;

                    } else {
                        LOGGER
                                .debug("send error wen its -- send error that we cant reassign this cannot happen tasks");
                    }
                }
            } else {
                if (!isBacklogModuleAvailable) {
                    LOGGER.debug(" Should Throw Exception for this scenario !!!!");
                }
                if (task != null && (task.getIsClaimed() == null || !task.getIsClaimed())
                        && taskVO.getClaimFlag()) {
                    if ((task.getStatus().getDomainId() == null
                            || "TASK_STATUS_OPEN".equals(task.getStatus().getDomainId())
                            || "TASK_STATUS_IN_PROGRESS".equals(task.getStatus().getDomainId()))
                            && (task.getIsClaimed() == null || !task.getIsClaimed())) {

                        task.setIsClaimed(true);

                        assignedToUserPK = taskVO.getUserPk();
                        assignedTo = com.tcs.stest.base.entity.AppUserFactory.findByPrimaryKey(session, taskVO
                                .getUserPk());
                    }

                }

                else if (taskVO.getReleaseFlag()) {
                    ReqAndTestCaseServiceUtilities.throwErrorIfNull(task, "task");
                    if ((task.getAssignedTo() != null)
                            && (!task.getAssignedTo().getUserId().equals(taskVO.getUserId()))) {
                        // the task is now assigned to another user
                        LOGGER.debug("inside second if ");
                        String msg = "alm.task.errors.taskStaleData";
                        HashMap lbparams = new HashMap();
                        lbparams.put("taskId", task.getTaskId());
                        throw new StestException(BaseUtilities.getJSONMsgWithLabelParams(msg,
                                lbparams));
                    } else {
                        if ((task.getAssignedTo().getId().equals(taskVO.getUserPk())
                                && task.getIsClaimed() != null && task.getIsClaimed())) {
                            LOGGER.debug("setting claim to false ");
                            task.setIsClaimed(false);
                        }

                        else {
                            LOGGER.debug("ERROR this cannot happen ");

                        }

                    }

                }
            }
            if (task != null && task.getSetToCaseMap() != null) {
                List testersList = taskVO.getUsersList();
                if (testersList == null) {

                    LOGGER.debug(teamsIdCSV + "----teamsIdCSV");
                    testersList = (List) com.tcs.stest.base.entity.AppUserFactory.getTestersForProject(session, taskVO
                            .getProjectId(), "Test Run", teamsIdCSV);
                }
                Long userPK = null;
                boolean isTester = false;
                if (testersList != null && testersList.size() > 0) {
                    Iterator itr = testersList.iterator();
                    while (itr.hasNext()) {
                        Object[] usersValues = (Object[]) itr.next();
                        userPK = new Long(usersValues[0].toString());
                        LOGGER.debug(" userPK " + userPK);
                        if (userPK.equals(assignedToUserPK)) {

                            isTester = true;
                            break;
                        }
                    }
                    LOGGER.debug("isTester " + isTester);
                }
                if (!isTester) {
                    String msg = "alm.task.errors.cantClaimTask";
                    if (assignedTo != null) {
                        HashMap lbparams = new HashMap();
                        lbparams.put("userName", assignedTo.getName());
                        lbparams.put("userId", assignedTo.getUserId());
                        throw new StestException(BaseUtilities.getJSONMsgWithLabelParams(msg,
                                lbparams));

                    }
                }

            } else {
                if (!taskVO.getReleaseFlag()) {

                    List usersList = taskVO.getUsersList();
                    if (usersList == null) {

                        usersList = (ArrayList) com.tcs.stest.base.entity.AppUser2ProjectMapFactory
                                .getAllActiveUsersForTeam(session, teamsList);
                    }

                    Long userPK = null;
                    boolean canAssign = false;
                    if (usersList != null && usersList.size() > 0) {
                        Iterator itr = usersList.iterator();
                        Long[] userPKList = new Long[usersList.size()];
                        i = 0;
                        while (itr.hasNext()) {
                            Object[] usersValues = (Object[]) itr.next();
                            userPK = new Long(usersValues[0].toString());
                            LOGGER.debug("i " + i + " userPK " + userPK);
                            if (userPK.equals(assignedToUserPK)) {
                                canAssign = true;
                                break;
                            }
                            LOGGER.debug("canAssign " + canAssign);

                        }
                        if (!canAssign) {
                            if (assignedTo != null) {

                                String msg = "alm.task.errors.cantClaimTask";
                                HashMap lbparams = new HashMap();
                                lbparams.put("userName", assignedTo.getName());
                                lbparams.put("userId", assignedTo.getUserId());

                                throw new StestException(BaseUtilities.getJSONMsgWithLabelParams(
                                        msg, lbparams));
                            }

                        }

                    }

                }

            }
            
            if (task != null) {
                task.setLastUpdatedBy(lastUpdatedBy);
            }
            AuditDataManager adm = new AuditDataManager(session, lastUpdatedBy,
                    new Timestamp(new java.util.Date().getTime()));
            if (task != null) {
                adm.setEntityId(task.getId());
                adm.addOldUser("Assign To", task.getAssignedTo());
            }
            adm.addNewUser("Assign To", assignedTo);
            if (task != null) {
                task.setLastUpdatedOn(new Timestamp(new java.util.Date().getTime()));
            }
            task.setAssignedTo(assignedTo);
            session.update(task);
            if (!taskVO.getClaimFlag() && !taskVO.getReleaseFlag()) {
                Project project = com.tcs.stest.alm.entity.ProjectFactory.findByPrimaryKey(session,
                        taskVO.getProjectId());
                taskVO.setProjectName(project.getName());
                DomainValueVO taskTypeDV = new DomainValueVO();
                taskTypeDV.setDomainValue(task.getType().getDomainValue());
                taskVO.setTaskType(taskTypeDV);
                this.mailReassignOrDelegateTasks(session, taskVO, assignedTaskCount);
            }

            adm.setProjectId(taskVO.getProjectId());
            adm.setAuditType("AUDIT-TYPE-MODIFY");
            adm.setEntityType("Task");
            adm.commit();
            LOGGER.debug("Reassigned-->Task Updated...");
            statusVO.setSuccessful(true);
            statusVO.setMessage("Task Updated...");

        } catch (StestException e) {
            LOGGER.debug(" Error in TaskServiceBeanImpl->STEST EXCEPTION");
            throw e;
        } catch (Exception e) {
            LOGGER.debug(" Error in TaskServiceBeanImpl->handleReassignTasks");
            LOGGER.printStackTrace(e);
            throw new StestSystemException(e);
        } finally {
            StestLogger.startMethodInstrument(getClass().getName(), "handleReassignTasks");
        }
        return statusVO;
    }

}
