package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.BoardToItemJsonOrder;
import com.tcs.stest.alm.entity.BoardToItemJsonOrderFactory;
import com.tcs.stest.alm.entity.backlog.AcceptanceTest;
import com.tcs.stest.alm.entity.backlog.AcceptanceTestFactory;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.task.Task;
import com.tcs.stest.alm.entity.task.TaskFactory;
import com.tcs.stest.alm.entity.task.Worklog;
import com.tcs.stest.alm.entity.task.WorklogImpl;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.TaskVO;
import com.tcs.stest.alm.vo.backlog.AcceptanceTestVO;
import com.tcs.stest.alm.vo.task.WorkLogVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.wall.UserProfileFactory;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.StestUtilities;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

import org.hibernate.Session;

public class TaskServiceBeanImpl extends TaskServiceBean implements SessionBean {

    private static final StestLogger LOGGER = StestLogger.getLogger(TaskServiceBeanImpl.class.getName());

    private ALMStatusVO handleCreateWorkLogForTask(Session session, TenantVO tenantVO, TaskVO taskVO) throws StestException {
        StestLogger.startMethodInstrument(this.getClass().getName(), "handleCreateWorkLogForTask");
        ALMStatusVO statusVO = null;
        try {
            Long projectId = taskVO.getProjectId();
            boolean isBacklogModuleAvailable = StestUtilities.isFromBacklogModule(session, projectId);
            taskVO.getUserId();
            taskVO.getUserPk();
            UserSettings userSettings = taskVO.getUserSettings();
            Date actualStartDate = null;
            Date actualEndDate = null;
            StringBuffer taskIdCSV = null;
            Timestamp actualStartDateTime = null;
            Timestamp actualEndDateTime = null;
            AppUser loggedByUser = null;
            String taskIdsNotClosed = null;

            final Timestamp jsonLastReadOn = taskVO.getJsonLastReadOn();

            final String boardName = taskVO.getBoardName();

            // Reject the request when the client's board data is older than the server's
            if (jsonLastReadOn != null) {

                final BoardToItemJsonOrder boardToItemJsonOrder = BoardToItemJsonOrderFactory.findByBoardName(session, boardName);

                final Timestamp jsonOldReadOn = boardToItemJsonOrder.getLastUpdatedOn();

                LOGGER.debug("jsonLastReadOn@@@    " + jsonLastReadOn);

                LOGGER.debug("jsonOldReadOn@@@    " + jsonOldReadOn);

                if (jsonLastReadOn.compareTo(jsonOldReadOn) < 0) {
                    String msg = ALMApplicationProperties.STALE_DATA_PRESENT_EXCEPTION;
                    throw new StestException(msg);
                }

            }

            String consumedEfforts[] = taskVO.getConsumedEffortList().split(",");
            String remainingEfforts[] = taskVO.getRemainingEffortList().split(",");
            String descriptions[] = taskVO.getDescriptionList();
            String taskIds[] = taskVO.getTaskIdCSV().split(",");
            String isCloseTasks[] = taskVO.getIsCloseTaskList() != null ? taskVO.getIsCloseTaskList().split(",") : null;
            String closureComments[] = taskVO.getClosureCommentsList();
            String actualStartDates[] = (taskVO.getActualStartDateString() != null) ? taskVO.getActualStartDateString().split("#") : null;
            String actualEndDates[] = (taskVO.getActualEndDateString() != null) ? taskVO.getActualEndDateString().split("#") : null;
            for (int i = 0; i < taskIds.length; i++) {
                String taskId = taskIds[i];
                LOGGER.debug("inside for : taskId" + taskId);
                Double consumedEffort = new Double(consumedEfforts[i]);
                Double remainingEffort = new Double(remainingEfforts[i]);
                String description = descriptions[i];
                String closureComment = closureComments[i];
                boolean isCloseTask = isCloseTasks != null && isCloseTasks.length > 0 ? "true".equalsIgnoreCase(isCloseTasks[i])
                        : false;
                loggedByUser = ReqAndTestCaseServiceUtilities.getAppUser(session, taskVO.getUserId());
                LOGGER.debug("consumedEffort" + consumedEffort);
                LOGGER.debug("isCloseTask" + isCloseTask);
                LOGGER.debug("remainingEffort" + remainingEffort);
                LOGGER.debug("description" + description);
                LOGGER.debug("closureComment" + closureComment);
                Worklog worklog = new WorklogImpl();
                Task task = (Task) TaskFactory.findByTaskId(session, taskId, projectId);
                if (task == null) {
                    String msg = "alm.task.errors.noTaskPresent";
                    HashMap lbparams = new HashMap();
                    lbparams.put("taskId", taskId);
                    throw new StestException(BaseUtilities.getJSONMsgWithLabelParams(msg, lbparams));
                }
                String taskStatusDomainId = task.getStatus().getDomainId();
                if ("TASK_STATUS_CANCELLED".equalsIgnoreCase(taskStatusDomainId)
                        || "TASK_STATUS_OBSOLETE".equalsIgnoreCase(taskStatusDomainId)
                        || "TASK_STATUS_CLOSED".equalsIgnoreCase(taskStatusDomainId)) {
                    throw new StestException("alm.task.errors.cantlogWork");
                }
                worklog.setTask(task);
                worklog.setConsumedEffort(consumedEffort);
                worklog.setRemainingEffort(remainingEffort);
                worklog.setLoggedBy(loggedByUser);
                worklog.setDescription(description);
                worklog.setLoggedOn(new Timestamp(System.currentTimeMillis()));
                if (isBacklogModuleAvailable && task.getBacklog() != null) {
                    String oldStatusDomainId = null;
                    String newStatusDomainId = null;
                    oldStatusDomainId = task.getStatus().getDomainId();
                    double plannedEffortDiff = 0;
                    double consumedEffortDiff = 0;
                    double remainingEffortDiff = 0;
                    Long backlogId = task.getBacklog().getId();
                    consumedEffortDiff = consumedEffort.doubleValue();
                    remainingEffortDiff = remainingEffort.doubleValue() - task.getRemainingEffort().doubleValue();
                    RequirementFactory.rollUpEffortsBacklogHierarchy(session, backlogId, plannedEffortDiff, consumedEffortDiff,
                            remainingEffortDiff);
                }
                if ((actualStartDates != null) && (!"".equalsIgnoreCase(actualStartDates[i].trim()))) {
                    LOGGER.debug("@@actualStartDates[i]    " + actualStartDates[i]);

                    actualStartDate = DateTimeUtilities.getStartOfDayOnServer(userSettings, actualStartDates[i]);
                    actualStartDateTime = new Timestamp(actualStartDate.getTime());

                }
                if ((actualEndDates != null) && (!"".equalsIgnoreCase(actualEndDates[i].trim()))) {
                    actualEndDate = DateTimeUtilities.getEndOfDayOnServer(userSettings, actualEndDates[i]);
                    actualEndDateTime = new Timestamp(actualEndDate.getTime());
                }
                if (isCloseTask) {
                    taskVO.setTaskId(taskId);
                    taskVO.setActualStartDate(actualStartDate);
                    taskVO.setActualEndDate(actualEndDate);
                    taskVO.setClosureComments(closureComment);
                    taskVO.setCloseTask(isCloseTask);
                    taskVO.setConsumedEffort(consumedEffort);
                    taskVO.setStatusChange(false);
                    taskVO.setBulkCancel(false);
                    statusVO = handleUpdateTask(session, tenantVO, taskVO);
                    if (!statusVO.isSuccessful()) {
                        taskIdsNotClosed = taskIdsNotClosed == null ? statusVO.getEntityId() : taskIdsNotClosed + ","
                                + statusVO.getEntityId();
                    }

                } else {
                    Double oldConsumedEffort = task.getConsumedEffort();
                    if (oldConsumedEffort == null)
                        oldConsumedEffort = new Double(0);
                    Double newconsumedEffort = consumedEffort + oldConsumedEffort;
                    Double newProjectedEffort = newconsumedEffort + remainingEffort;
                    Integer progress = (int) ((newconsumedEffort / newProjectedEffort) * 100);
                    task.setConsumedEffort(newconsumedEffort);
                    task.setRemainingEffort(remainingEffort);
                    task.setActualStartDate(actualStartDateTime);
                    task.setActualEndDate(actualEndDateTime);
                    task.setClosureComments(closureComment);
                    task.setPercentageCompletion(progress);
                    session.save(task);
                    statusVO = new ALMStatusVO();
                    statusVO.setSuccessful(true);
                    statusVO.setMessage("Worklog has been added");
                }
                session.save(worklog);

                if (task.getArtifactGroup2ReqMap() != null && !isBacklogModuleAvailable) {

                    session.flush();
                    ReleaseServiceBeanImpl releaseServiceBeanImpl = new ReleaseServiceBeanImpl();

                    releaseServiceBeanImpl.changeScheduleStatusforArtifact(session, ALMApplicationProperties.RELEASE_STATUS_UPDATE, null, null, taskVO.getProjectId(),
                            null, task, taskVO.getUserPk());

                }
            }

            LOGGER.debug("taskIdsNotClosed" + taskIdsNotClosed);

            if (taskIdsNotClosed != null) {
                HashMap labelMap = new HashMap();
                labelMap.put("taskIds", taskIdsNotClosed);
                String errMsg = "alm.task.errors.cannotCloseTask";
                errMsg = BaseUtilities.getJSONMsgWithLabelParams(errMsg, labelMap);
                LOGGER.debug("errMsg" + errMsg);
                throw new StestException(errMsg);
            }

        } catch (StestException ex) {
            LOGGER.printStackTrace(ex);
            throw ex;
        } catch (Throwable th) {
            LOGGER.printStackTrace(th);
            throw new StestSystemException(th);
        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(), "handleCreateWorkLogForTask");
        }
        return statusVO;
    }

    /**
     * This method is used to add work log for acceptance test
     * @param session
     * @param tenantVO
     * @param acceptanceTestVO
     * @return ALMStatusVO
     * @throws StestException
     */
    private ALMStatusVO handleCreateWorkLogForAcceptanceTest(Session session, TenantVO tenantVO, AcceptanceTestVO acceptanceTestVO) throws StestException {
        StestLogger.startMethodInstrument(this.getClass().getName(), "handleCreateWorkLogForAcceptanceTest");
        ALMStatusVO statusVO = null;
        try {
            Long projectId = acceptanceTestVO.getProjectId();
            acceptanceTestVO.getUserId();
            acceptanceTestVO.getUserPk();
            UserSettings userSettings = acceptanceTestVO.getUserSettings();
            Date actualStartDate = null;
            Date actualEndDate = null;
            StringBuffer acceptanceTestIdCSV = null;
            Timestamp actualStartDateTime = null;
            Timestamp actualEndDateTime = null;
            AppUser loggedByUser = null;
            String consumedEfforts[] = acceptanceTestVO.getConsumedEffortList().split(",");
            String remainingEfforts[] = acceptanceTestVO.getRemainingEffortList().split(",");
            String descriptions[] = acceptanceTestVO.getDescriptionList().split(",");
            String acceptanceTestIds[] = acceptanceTestVO.getAcceptanceTestIdCSV().split(",");
            String actualStartDates[] = (acceptanceTestVO.getActualStartDateString() != null) ? acceptanceTestVO
                    .getActualStartDateString().split("#") : null;
            String actualEndDates[] = (acceptanceTestVO.getActualEndDateString() != null) ? acceptanceTestVO.getActualEndDateString()
                    .split("#") : null;
            Boolean isCloseAcceptanceTest = acceptanceTestVO.isCloseAcceptanceTest();
            for (int i = 0; i < acceptanceTestIds.length; i++) {
                String acceptanceTestId = acceptanceTestIds[i];
                LOGGER.debug("Acceptance_Test_Id in handleCreateWorkLogForAcceptanceTest" + acceptanceTestId);
                Double consumedEffort = new Double(consumedEfforts[i]);
                Double remainingEffort = new Double(remainingEfforts[i]);
                String description = descriptions[i];
                loggedByUser = ReqAndTestCaseServiceUtilities.getAppUser(session, acceptanceTestVO.getUserId());
                LOGGER.debug("consumedEffort" + consumedEffort);
                LOGGER.debug("remainingEffort" + remainingEffort);
                LOGGER.debug("description" + description);
                Worklog worklog = new WorklogImpl();
                AcceptanceTest acceptanceTest = (AcceptanceTest) AcceptanceTestFactory.findByAcceptanceTestId(session, acceptanceTestId,
                        projectId);
                worklog.setAcceptanceTest(acceptanceTest);
                worklog.setConsumedEffort(consumedEffort);
                worklog.setRemainingEffort(remainingEffort);
                worklog.setLoggedBy(loggedByUser);
                worklog.setDescription(description);
                worklog.setLoggedOn(new Timestamp(System.currentTimeMillis()));
                // Efforts are rolled up the backlog hierarchy only when the acceptance test is not being closed
                if (!acceptanceTestVO.isCloseAcceptanceTest()) {
                    Double plannedEffortDiff = 0.0;
                    Double consumedEffortDiff = 0.0;
                    Double remainingEffortDiff = 0.0;
                    Long backlogId = acceptanceTest.getBacklog().getId();
                    consumedEffortDiff = consumedEffort;
                    remainingEffortDiff = remainingEffort - acceptanceTest.getRemainingEffort();
                    RequirementFactory.rollUpEffortsBacklogHierarchy(session, backlogId, plannedEffortDiff, consumedEffortDiff,
                            remainingEffortDiff);
                }

                if ((actualStartDates != null) && (!"".equalsIgnoreCase(actualStartDates[i].trim()))) {
                    actualStartDate = DateTimeUtilities.getStartOfDayOnServer(userSettings, actualStartDates[i]);
                    actualStartDateTime = new Timestamp(actualStartDate.getTime());
                }
                if ((actualEndDates != null) && (!"".equalsIgnoreCase(actualEndDates[i].trim()))) {
                    actualEndDate = DateTimeUtilities.getEndOfDayOnServer(userSettings, actualEndDates[i]);
                    actualEndDateTime = new Timestamp(actualEndDate.getTime());
                }
                if (isCloseAcceptanceTest) {
                    acceptanceTestVO.setAcceptanceTestPK(acceptanceTest.getId());
                    acceptanceTestVO.setAcceptanceTestId(acceptanceTestId);
                    acceptanceTestVO.setActualStartDate(actualStartDate);
                    acceptanceTestVO.setActualEndDate(actualEndDate);
                    acceptanceTestVO.setActualResult(acceptanceTestVO.getActualResult());
                    acceptanceTestVO.setIsPassAcceptanceTest(false);
                    acceptanceTestVO.setIsFailAcceptanceTest(false);
                    acceptanceTestVO.setCloseAcceptanceTest(isCloseAcceptanceTest);
                    acceptanceTestVO.setConsumedEffort(consumedEffort);
                    acceptanceTestVO.setStatusChange(false);
                    acceptanceTestVO.setBulkCancel(false);
                    BacklogServiceBeanImpl backlogService = new BacklogServiceBeanImpl();
                    statusVO = backlogService.handleUpdateAcceptanceTest(session, acceptanceTestVO, tenantVO);
                } else {
                    Double oldConsumedEffort = acceptanceTest.getConsumedEffort();
                    if (oldConsumedEffort == null)
                        oldConsumedEffort = new Double(0);
                    Double newconsumedEffort = consumedEffort + oldConsumedEffort;
                    Double newProjectedEffort = newconsumedEffort + remainingEffort;
                    Integer progress = (int) ((newconsumedEffort / newProjectedEffort) * 100);
                    acceptanceTest.setConsumedEffort(newconsumedEffort);
                    acceptanceTest.setRemainingEffort(remainingEffort);
                    acceptanceTest.setActualStartDate(actualStartDateTime);
                    acceptanceTest.setActualEndDate(actualEndDateTime);
                    acceptanceTest.setPercentageCompletion(progress);
                    session.save(acceptanceTest);
                }
                session.save(worklog);
            }
        } catch (Throwable th) {
            LOGGER.printStackTrace(th);
            throw new StestSystemException(th);
        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(), "handleCreateWorkLogForAcceptanceTest");
        }
        return statusVO;
    }

    /**
     * Get the work log details of a task (or) acceptance test
     * @param session
     * @param tenantVO
     * @param taskId
     * @param acceptanceTestId
     * @param userPk
     * @param projectId
     * @return List
     * @throws StestException
     */
    @Override
    protected List handleGetWorkLog(Session session, TenantVO tenantVO, String taskId, String acceptanceTestId, Long userPk,
            Long projectId) throws StestException {
        List worklogList = new ArrayList();
        Map userDetailsMap = new HashMap();
        try {
            UserSettings userSettings = tenantVO.getUserDateTimeSettings();
            Collection worklogs = null;
            if (taskId != null) {
                Task taskIdObject = (Task) TaskFactory.findByTaskId(session, taskId, projectId);
                Long taskPk = taskIdObject.getId();
                LOGGER.debug("taskId in worklogservice  " + taskId);
                worklogs = TaskFactory.getWorklogByTaskId(session, taskPk);
            } else {
                AcceptanceTest acceptanceTestIdObject = (AcceptanceTest) AcceptanceTestFactory.findByAcceptanceTestId(session,
                        acceptanceTestId, projectId);
                Long acceptanceTestPk = acceptanceTestIdObject.getId();
                LOGGER.debug("acceptanceTestId in worklogservice  " + acceptanceTestId);
                worklogs = AcceptanceTestFactory.getWorklogByAcceptanceTestPk(session, acceptanceTestPk);
            }
            if (worklogs != null) {
                for (Iterator iter = worklogs.iterator(); iter.hasNext();) {
                    Worklog worklog = (Worklog) iter.next();
                    String loggedOnDate = DateTimeUtilities.formatDateTimeForUser(userSettings, worklog.getLoggedOn());
                    LOGGER.debug("loggedOnDate in get worklog   " + loggedOnDate);
                    WorkLogVO workLogVO = new WorkLogVO();
                    workLogVO.setId(worklog.getId());
                    workLogVO.setLoggedOn(loggedOnDate);
                    workLogVO.setConsumedEffort(worklog.getConsumedEffort());
                    workLogVO.setRemainingEffort(worklog.getRemainingEffort());
                    workLogVO.setDescription(worklog.getDescription());
                    AppUser loggedByUser = worklog.getLoggedBy();
                    String loggedByUserId = loggedByUser.getUserId();

                    Object[] obj = UserProfileFactory.getProfileIDPhotoLocationDetails(session, loggedByUserId);
                    userDetailsMap = BaseUtilities.getUserText(loggedByUser.getName());

                    LOGGER.debug("obj : " + obj);
                    if (obj != null) {
                        Long userProfileID = new Long(obj[0].toString());
                        workLogVO.setUserProfileId(userProfileID);

                        String photoLoc = (String) obj[1];

                        if (photoLoc != null && !"".equals(photoLoc)) {
                            workLogVO.setPhotoLocation(photoLoc);
                        } else {
                            workLogVO.setUserText(userDetailsMap.get("userText").toString());
                            workLogVO.setUserTextColor(userDetailsMap.get("textColor").toString());
                        }
                    } else {
                        workLogVO.setUserText(userDetailsMap.get("userText").toString());
                        workLogVO.setUserTextColor(userDetailsMap.get("textColor").toString());
                    }
                    workLogVO.setLoggedById(loggedByUserId);
                    workLogVO.setLoggedByName(loggedByUser.getName());
                    worklogList.add(workLogVO);
                }
            }
        } catch (Exception e) {
            LOGGER.printStackTrace(e);
            LOGGER.debug("Error in TaskServiceBeanImpl->handleGetWorkLog ");
            throw new StestException(e);
        }
        return worklogList;
    }

}
