package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.BoardToItemJsonOrder;
import com.tcs.stest.alm.entity.BoardToItemJsonOrderFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.rplan.Activity;
import com.tcs.stest.alm.entity.rplan.ArtifactGroup;
import com.tcs.stest.alm.entity.rplan.ArtifactGroup2ReqMap;
import com.tcs.stest.alm.entity.rplan.ArtifactGroup2ReqMapFactory;
import com.tcs.stest.alm.entity.rplan.BuildToReqMap;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.rplan.TestSet;
import com.tcs.stest.alm.entity.task.Task;
import com.tcs.stest.alm.entity.task.TaskFactory;
import com.tcs.stest.alm.entity.task.TaskImpl;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.TaskVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.service.NotificationServiceBeanImpl;
import com.tcs.stest.base.service.audit.AuditDataManager;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.StestUtilities;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

import org.hibernate.Session;

public class TaskServiceBeanImpl extends TaskServiceBean implements
		SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(TaskServiceBeanImpl.class.getName());

	/**
	 * This updates a task in one of two ways. A bulk cancel, close or status change updates only
	 * status, efforts, dates and counters. Otherwise, a full edit also revalidates dates,
	 * reassigns the task, saves custom fields and queues mail.
	 */
	@Override
	protected ALMStatusVO handleUpdateTask(Session session, TenantVO tenantVO,
			TaskVO taskVO) throws StestException {
		LOGGER.startMethodInstrument(this.getClass().getName(),
				"handleUpdateTask");
		ALMStatusVO statusVO = new ALMStatusVO();
		try {
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();

			String userId = taskVO.getUserId();
			AppUser lastUpdatedBy = AppUserFactory.findByUserId(session,
					userId);
			boolean isBacklogModuleAvailable = StestUtilities.isFromBacklogModule(session,taskVO.getProjectId());
			
			/** for json stale data check **/
			Timestamp jsonLastReadOn = taskVO.getJsonLastReadOn();
			String boardName = taskVO.getBoardName();
			if(jsonLastReadOn != null){
				BoardToItemJsonOrder boardToItemJsonOrder =  BoardToItemJsonOrderFactory.findByBoardName(session, boardName);
				Timestamp jsonOldReadOn =  boardToItemJsonOrder.getLastUpdatedOn();
				LOGGER.debug("jsonLastReadOn@@@    "+jsonLastReadOn);
				LOGGER.debug("jsonOldReadOn@@@    "+jsonOldReadOn);
				// compareTo below zero means the client read the board before its item order was
				// last saved, so the update is refused as stale. With no read time, the check is
				// skipped.
				if(jsonLastReadOn.compareTo(jsonOldReadOn) < 0){
					String msg = ALMApplicationProperties.STALE_DATA_PRESENT_EXCEPTION;
					throw new StestException(msg);
				}
			}
			
			if (taskVO.getBulkCancel() || taskVO.isCloseTask() || taskVO.isStatusChange()) {
				// for bulk cancel/close/statuschange
				Task task = (TaskImpl) TaskFactory.findByTaskId(session,
						taskVO.getTaskId(), taskVO.getProjectId());
				
				if (task == null) {
					throw new StestException("alm.task.errors.noTaskPresent");
				}
				
				LOGGER.debug("@@@@@@    " + task.getStatus().getDomainValue());
				// The old status id and value are kept before setStatus below, because the
				// notification reports the transition from them.
				Long oldStatusValId = task.getStatus().getId();
				String oldStatusVal = task.getStatus().getDomainValue();
				
				// Closed tasks can never be modified.
				if ("TASK_STATUS_CLOSED"
						.equalsIgnoreCase(task.getStatus().getDomainId())) {
					throw new StestException("alm.task.errors.updateClosedTaskErr");
				}
				AuditDataManager adm = new AuditDataManager(session,
						lastUpdatedBy, new Timestamp((new Date()).getTime()));
				adm.setEntityId(task.getId());
				// A task cannot be closed while the task it depends on is still open
				if (taskVO.isCloseTask() && task.getDependsOn() != null) {
					Task parentTask = task.getDependsOn();
					if (!"TASK_STATUS_CLOSED"
							.equalsIgnoreCase(parentTask.getStatus()
									.getDomainId())) {
						statusVO.setSuccessful(false);
						statusVO.setMessage("alm.task.errors.cannotCloseTask");
						statusVO.setEntityId(taskVO.getTaskId());
						return statusVO;
					}
				}
				// Resolve the target status
				DomainValues newStatus = null;

				Double consumedEffort = taskVO.getConsumedEffort();
				// When several flags are set, the target status comes from the request if
				// isStatusChange is set, otherwise Cancelled for bulk cancel, otherwise Closed.
				// The close-specific effort and counter handling still runs whenever isCloseTask
				// is set.
				if (taskVO.isStatusChange()){
					newStatus = DomainValuesFactory.findByPrimaryKey(
							session, taskVO.getStatus().getId());}
				else if (taskVO.getBulkCancel()) {
					newStatus = DomainValuesFactory.loadEntityByDomainId(
							session, "TASK_STATUS",
							"TASK_STATUS_CANCELLED");
				} else if (taskVO.isCloseTask()) {
					newStatus = DomainValuesFactory.loadEntityByDomainId(
							session, "TASK_STATUS",
							"TASK_STATUS_CLOSED");
				}
				adm.addOldDomainValue("Status", task.getStatus());
				adm.addNewDomainValue("Status", newStatus);
				LOGGER.debug(task.getStatus().getDomainId()+  "-----task.getStatus().getDomainId()");
				if ("TASK_STATUS_CLOSED"
						.equalsIgnoreCase(task.getStatus().getDomainId())) {
					throw new StestException(
							"alm.task.errors.updateClosedTaskErr");
				} else if (taskVO.isCloseTask()
						&& ("TASK_STATUS_CANCELLED"
								.equalsIgnoreCase(task.getStatus().getDomainId()) || "TASK_STATUS_OBSOLETE"
								.equalsIgnoreCase(task.getStatus().getDomainId()))) {
					throw new StestException(
							"alm.task.errors.closingCancelOrDeffered");
				}
				Backlog backlog = task.getBacklog();
				SetToCaseMap setToCaseMap = task.getSetToCaseMap();
				ArtifactGroup2ReqMap artifactGroup2ReqMap = task
						.getArtifactGroup2ReqMap();
				Long backlogId = null;
				
				Long setToCaseMapId = null;
				Long artifactGroup2ReqMapId = null;
				if (taskVO.getActualStartDate() != null) {
					adm.addOldDateValue("Actual Start",
							task.getActualStartDate());
					task.setActualStartDate(new Timestamp(taskVO
							.getActualStartDate().getTime()));
					adm.addNewDateValue("Actual Start",
							task.getActualStartDate());
				}
				if (taskVO.getActualEndDate() != null) {
					adm.addOldDateValue("Actual End Date",
							task.getActualEndDate());
					task.setActualEndDate(new Timestamp(taskVO
							.getActualEndDate().getTime()));
					adm.addNewDateValue("Actual End Date",
							task.getActualEndDate());
				}

				task.setClosureComments(taskVO.getClosureComments());
				adm.addOldTextValue("Closure Comments",
						task.getClosureComments());
				adm.addNewTextValue("Closure Comments",
						taskVO.getClosureComments());

				task.setLastUpdatedOn(new java.sql.Timestamp((new Date())
						.getTime()));
				task.setLastUpdatedBy(lastUpdatedBy);
				double oldPlannedEffortVal = 0;
				double oldConsumedEffortVal = 0;
				double oldRemainingEffortVal = 0;
				double newPlannedEffortVal = 0;
				double newConsumedEffortVal = 0;
				double newRemainingEffortVal = 0;
				String oldStatusDomainId = null;
				String newStatusDomainId = null;
				oldStatusDomainId = task.getStatus().getDomainId();

				// Old efforts are captured before the close step below changes consumed and
				// remaining, so the roll-up deltas reflect this update. They are only needed when
				// the backlog module is on and the task has a backlog.
				if (isBacklogModuleAvailable && backlog != null) {
					backlogId = backlog.getId();					
						if (task.getPlannedEffort() != null)
							oldPlannedEffortVal = task.getPlannedEffort();
						if (task.getConsumedEffort() != null)
							oldConsumedEffortVal = task.getConsumedEffort();
						if (task.getRemainingEffort() != null)
							oldRemainingEffortVal = task.getRemainingEffort();
				}
				// Closing accumulates effort instead of replacing it. For example, stored consumed
				// 5 plus 3 from the request becomes 8, remaining becomes 0, and completion becomes
				// 100. A null on either side counts as 0.
				if (taskVO.isCloseTask()) {
					task.setPercentageCompletion(100);
					Double consEff = task.getConsumedEffort();
					consEff = (consEff != null) ? consEff : 0;
					consumedEffort = (consumedEffort != null) ? consumedEffort
							: 0;
					consumedEffort = consEff + consumedEffort;
					task.setConsumedEffort(consumedEffort);
					task.setRemainingEffort(new Double(0));
				}
				task.setStatus(newStatus);
				
				String entityTypeDomainVal = "Task";
				String entityType = "ENTITY_TYPE_TASK";
				// The attribute map is built after setStatus, so it already sees the new status.
				// The from values come from the copies taken earlier.
				Map attMap = getAttMapForMailForTask(session, taskVO.getProjectId(), task, entityTypeDomainVal);
				attMap.put("$fromStatusId", oldStatusValId);
				attMap.put("$fromStatus", oldStatusVal);
				attMap.put("$toStatusId", newStatus.getId());
				attMap.put("$toStatus", newStatus.getDomainValue());
				attMap.put("$entityType", entityType);
				attMap.put("$actionUserId", task.getCreatedBy().getId());
				attMap.put("$taskId", task.getId());
				attMap.put("$projectId", taskVO.getProjectId());
				LOGGER.debug("attMap>>" + attMap);
				LOGGER.debug("Size" + attMap.size());
				NotificationServiceBeanImpl notificationService = new NotificationServiceBeanImpl();
				notificationService.handleTriggerNotification(session, attMap,
						tenantVO);
				
				newStatusDomainId = newStatus.getDomainId();
				if (isBacklogModuleAvailable && backlogId != null) {
					double plannedEffortDiff = 0;
					double consumedEffortDiff = 0;
					double remainingEffortDiff = 0;

					
						if (task.getPlannedEffort() != null)
							newPlannedEffortVal = task.getPlannedEffort();
						if (task.getConsumedEffort() != null)
							newConsumedEffortVal = task.getConsumedEffort();
						if (task.getRemainingEffort() != null)
							newRemainingEffortVal = task.getRemainingEffort();

						// These are the roll-up deltas for this path. Leaving Cancelled adds full
						// values unless the new status is Obsolete. Entering Cancelled subtracts
						// full values. Anything else uses new minus old. For example, closing with
						// consumed 5 to 8 and remaining 5 to 0 gives planned 0, consumed +3 and
						// remaining -5.
						if ("TASK_STATUS_CANCELLED"
								.equalsIgnoreCase(oldStatusDomainId)) {
							if (!"TASK_STATUS_OBSOLETE"
									.equalsIgnoreCase(newStatusDomainId)) {
								plannedEffortDiff = newPlannedEffortVal;
								remainingEffortDiff = newRemainingEffortVal;
								consumedEffortDiff = newConsumedEffortVal;
							}
						} else if (!"TASK_STATUS_CANCELLED"
								.equalsIgnoreCase(newStatusDomainId)) {
							plannedEffortDiff = newPlannedEffortVal
									- oldPlannedEffortVal;
							remainingEffortDiff = newRemainingEffortVal
									- oldRemainingEffortVal;
							consumedEffortDiff = newConsumedEffortVal
									- oldConsumedEffortVal;
						} else {
							plannedEffortDiff = -newPlannedEffortVal;
							remainingEffortDiff = -newRemainingEffortVal;
							consumedEffortDiff = -newConsumedEffortVal;
						}

						RequirementFactory.rollUpEffortsBacklogHierarchy(session,
								backlogId, plannedEffortDiff, consumedEffortDiff,
								remainingEffortDiff);
					}

				// This keeps the active task count in step. Leaving Cancelled for any status other
				// than Obsolete adds one. Entering Cancelled or Deferred from any status other
				// than Cancelled removes one.
				if (artifactGroup2ReqMap != null) {
					// Update the active task count on cancel / un-cancel
					if ("TASK_STATUS_CANCELLED"
							.equalsIgnoreCase(oldStatusDomainId)) {
						if (!"TASK_STATUS_OBSOLETE"
								.equalsIgnoreCase(newStatusDomainId)) {
							Integer totalActiveTasks = artifactGroup2ReqMap
									.getTotalActiveTasks();
							artifactGroup2ReqMap
									.setTotalActiveTasks(totalActiveTasks + 1);
							LOGGER.debug("//From Cancelled/Deferred to Non-Cancelled and Non-Deferred Status. Active Tasks incremented by one. Active tasks: "
									+ artifactGroup2ReqMap
											.getTotalActiveTasks());
							session.update(artifactGroup2ReqMap);
						}
					}
					if ("TASK_STATUS_CANCELLED"
							.equalsIgnoreCase(newStatusDomainId)
							|| "TASK_STATUS_DEFERRED"
									.equalsIgnoreCase(newStatusDomainId)) {
						if (!"TASK_STATUS_CANCELLED"
								.equalsIgnoreCase(oldStatusDomainId)) {
							Integer totalActiveTasks = artifactGroup2ReqMap
									.getTotalActiveTasks();
							artifactGroup2ReqMap
									.setTotalActiveTasks(totalActiveTasks - 1);
							LOGGER.debug("//From Non-Cancelled and Non-Deferred to Cancelled/Deferred Status. Active tasks: "
									+ artifactGroup2ReqMap
											.getTotalActiveTasks());
							session.update(artifactGroup2ReqMap);
						}
					}
				}

				// Functional Closure Criteria
				if (taskVO.isCloseTask()) {
					if(setToCaseMap != null){
						Integer totalClosedTask = setToCaseMap
								.getTotalClosedTasks();
						if (totalClosedTask == null)
							totalClosedTask = 0;
						totalClosedTask = totalClosedTask + 1;
						setToCaseMap.setTotalClosedTasks(totalClosedTask);
						session.update(setToCaseMap);
						LOGGER.debug("total closed task Count in setToReqMap"
								+ totalClosedTask);
					}
					if (artifactGroup2ReqMap != null){
						Integer totalClosedTask = artifactGroup2ReqMap
								.getTotalClosedTasks();
						if (totalClosedTask == null)
							totalClosedTask = 0;
						totalClosedTask = totalClosedTask + 1;
						artifactGroup2ReqMap.setTotalClosedTasks(totalClosedTask);
						session.update(artifactGroup2ReqMap);
						LOGGER.debug("total closed task Count in artifactGroup2ReqMap"
								+ totalClosedTask);
					}

					// The backlog closed count is only kept for backlogs in a sprint. After it
					// changes, the backlog status is recalculated.
					if (backlog != null && backlog.getSprint() != null) {
						Integer totalClosedTask = backlog.getTotalClosedTasks();
						if (totalClosedTask == null)
							totalClosedTask = 0;
						totalClosedTask = totalClosedTask + 1;
						backlog.setTotalClosedTasks(totalClosedTask);
						session.update(backlog);
						LOGGER.debug("total closed task Count in backlog"
								+ totalClosedTask);
						RequirementServiceBeanImpl reqService = new RequirementServiceBeanImpl();
						LOGGER.debug(":@From_handleUpdateTask");
						reqService.changeStatusForBacklog(session, tenantVO, null, null, false,false, null);
					}
				}
				// The release schedule summary is maintained only when the backlog module is off.
				// A bulk cancel is reported as a delete instead of an update.
				if (task.getArtifactGroup2ReqMap() != null
						&& !isBacklogModuleAvailable) {
					ReleaseServiceBeanImpl releaseServiceBeanImpl = new ReleaseServiceBeanImpl();
					String action = ALMApplicationProperties.RELEASE_STATUS_UPDATE;

					// This treats a null bulk cancel flag as false.
					if (taskVO.getBulkCancel() != null && taskVO.getBulkCancel()) {
						action = ALMApplicationProperties.RELEASE_STATUS_DELETE;
					}
					// Flushing sends the pending task and counter changes to the database before
					// the schedule status is recomputed.
					session.flush();
					releaseServiceBeanImpl
							.changeScheduleStatusforArtifact(session, action,
									null, null, taskVO.getProjectId(),
									task.getArtifactGroup2ReqMap(), task,taskVO.getUserPk());
				}
				// The task is saved and the audit is committed only after every check in this path
				// has passed.
				session.update(task);
				adm.setProjectId(taskVO.getProjectId());
				adm.setAuditType("AUDIT-TYPE-MODIFY");
				adm.setEntityType("Task");
				adm.commit();


				statusVO.setSuccessful(true);
				statusVO.setMessage("alm.task.messages.updatedSuccessMsg");
				statusVO.setEntityId(task.getTaskId());
				statusVO.setEntityPk(task.getId());
				return statusVO;
			}

			// The full edit path looks the task up by primary key. The readable task id is used
			// only in the error label.
			String taskId = taskVO.getTaskId();
			Task task = TaskFactory.getByPrimaryKey(session, taskVO.getTaskIdPK());
			Backlog backlog = null;
			
			if (task == null) {
				String msg = "alm.task.errors.noTaskPresent";
				HashMap lbparams = new HashMap();
				lbparams.put("taskId", taskId);
				throw new StestException(BaseUtilities.getJSONMsgWithLabelParams(msg,lbparams));
			}

			AuditDataManager adm = new AuditDataManager(session, lastUpdatedBy,
					new Timestamp((new Date()).getTime()));

			adm.setEntityId(task.getId());
			
			// Closed tasks can never be modified.
			if ("TASK_STATUS_CLOSED"
					.equalsIgnoreCase(task.getStatus().getDomainId())) {
				throw new StestException("alm.task.errors.updateClosedTaskErr");
			}

			Double plannedEffort = taskVO.getPlannedEffort();
			Double consumedEffort = taskVO.getConsumedEffort();
			Double remainingEffort = taskVO.getRemainingEffort();
			Double projectedEffort = 0.0;

			Timestamp plannedStartDate = taskVO.getPlannedStartDate();
			Timestamp plannedEndDate = taskVO.getPlannedEndDate();
			String phaseOrActivityName = null;
			Timestamp startDate = null;
			Timestamp endDate = null;
			boolean mailFlag = false;

			BuildToReqMap buildToReqMap = null;
			ArtifactGroup2ReqMap artifact2reqMap = null;
			SetToCaseMap setToCaseMap = null;

			ArtifactGroup2ReqMap artifactGroup2ReqMap = null;
			double oldPlannedEffortVal = 0;
			double oldConsumedEffortVal = 0;
			double oldRemainingEffortVal = 0;
			double newPlannedEffortVal = 0;
			double newRemainingEffortVal = 0;
			double newConsumedEffortVal = 0;


			if (task.getPlannedEffort() != null) {
				oldPlannedEffortVal = task.getPlannedEffort();
			}
			if (task.getConsumedEffort() != null) {
				oldConsumedEffortVal = task.getConsumedEffort();
			}
			if (task.getRemainingEffort() != null) {
				oldRemainingEffortVal = task.getRemainingEffort();
			}
			if (plannedEffort != null) {
				newPlannedEffortVal = plannedEffort;
			}
			if (remainingEffort != null) {
				newRemainingEffortVal = remainingEffort;
			}

			// A backlog with no sprint is unplanned. For such a task, automatic status changes
			// from effort, date validation, reassignment and the effort roll-up are all skipped.
			boolean isBacklogUnplanned = false;
			if (task.getBacklog() != null
					&& task.getBacklog().getSprint() == null) {
				isBacklogUnplanned = true;
			}

			Integer percentageCompletion = taskVO.getPercentageCompletion();

			// for effort calculation and reports
			Long backlogId = taskVO.getBacklogPk();
			Long oldStatusId = task.getStatus().getId();
			String oldStatusDomainVal = task.getStatus().getDomainValue();
			String oldStatusDomainId = task.getStatus().getDomainId();
			String newStatusDomainId = null;

			taskVO.getStatus().getId();
			
				DomainValues status = DomainValuesFactory.findByPrimaryKey(
						session, taskVO.getStatus().getId());
				newStatusDomainId = status.getDomainId();
				// Closing requires the request to allow work logging, and a Closed status forces
				// 100 percent completion.
				if ("TASK_STATUS_CLOSED"
						.equalsIgnoreCase(status.getDomainId())) {
					
					LOGGER.debug("Closed status @$#");
					LOGGER.debug("taskVO.getCanLogWork()"+taskVO.getCanLogWork());
					if(!taskVO.getCanLogWork())
					{
						String msg = "alm.task.errors.logWorkToCloseTask";
						msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
						throw new StestException(msg);
						
					}
					percentageCompletion = 100;
				}
				if (task.getType().getId() != taskVO.getTaskType().getId()) {
					adm.addOldDomainValue("Type", task.getType());
					adm.addNewDomainValueId("Type", taskVO.getTaskType().getId());
					task.setType(DomainValuesFactory.findByPrimaryKey(session, taskVO.getTaskType().getId()));
				}
				LOGGER.debug(":@@@@isBacklogUnplanned  "+isBacklogUnplanned);
				if (!isBacklogUnplanned) {
					// This only applies when the backlog is planned and planned effort is nonzero.
					// Remaining effort of 0 together with 100 percent completion switches the
					// status to Closed, whatever status was requested.
					if (plannedEffort != null && plannedEffort != 0) {
							if (remainingEffort != null
									&& remainingEffort == 0
									&& percentageCompletion == 100) {
								status = DomainValuesFactory.loadEntityByDomainId(
										session,
										"TASK_STATUS",
										"TASK_STATUS_CLOSED");
							} else {
								// If either consumed or remaining effort is zero, remaining is
								// reset to the planned effort before the percentage is computed.
								// For example, planned 8, consumed 0 and remaining 3 becomes
								// remaining 8, giving 0 percent.
								if ((consumedEffort != null && consumedEffort == 0)
										|| (remainingEffort != null && remainingEffort == 0)) {
									remainingEffort = plannedEffort;
								}
								if (consumedEffort != null && remainingEffort != null && (consumedEffort != 0 || remainingEffort != 0)) {
									LOGGER.debug("remainingEffort : "+remainingEffort);
									// When closing a task linked to a backlog, remaining effort is
									// zeroed and completion is set to 100.
									if ("TASK_STATUS_CLOSED".equalsIgnoreCase(status
											.getDomainId()) ) {
										if(task.getBacklog() != null){
										remainingEffort = 0.0;
										percentageCompletion = 100;
										task.setPercentageCompletion(100);
										}
									}else {
										// Percent complete is derived from the remaining share of
										// consumed plus remaining. For example, consumed 1 and
										// remaining 2 give projected 3, raw 66.666..., shown as
										// 66.67, which rounds to 67, so completion is 33. Consumed
										// 6 and remaining 2 give 75.
										projectedEffort = consumedEffort
												+ remainingEffort;
										double rawPercent = 100 * (remainingEffort / projectedEffort);
										double displayPercent = com.tcs.stest.alm.util.StestUtilities.roundNumber(rawPercent, 2);
										percentageCompletion = 100 - (int) Math.round(displayPercent);
									}
								}
							}
					} else if (plannedEffort == null || plannedEffort == 0) {
						if ("TASK_STATUS_CLOSED".equalsIgnoreCase(status
								.getDomainId()) && taskVO.getPercentageCompletion() != null && taskVO.getPercentageCompletion() != 100) {
							percentageCompletion = 100;
						} else if (!"TASK_STATUS_CLOSED".equalsIgnoreCase(status
								.getDomainId()) && taskVO.getPercentageCompletion() != null && taskVO.getPercentageCompletion() == 100) {
							status = DomainValuesFactory.loadEntityByDomainId(
									session,
									"TASK_STATUS",
									"TASK_STATUS_CLOSED");
						}
					}
				}
				// The old status is audited before it is overwritten.
				adm.addOldDomainValue("Status", task.getStatus());
				adm.addNewDomainValue("Status", status);
				task.setStatus(status);
				
				String entityTypeDomainVal = "Task";
				String entityType = "ENTITY_TYPE_TASK";
				Map attMap = getAttMapForMailForTask(session, taskVO.getProjectId(), task, entityTypeDomainVal);
				attMap.put("$fromStatusId", oldStatusId);
				attMap.put("$fromStatus", oldStatusDomainVal);
				attMap.put("$toStatusId", status.getId());
				attMap.put("$toStatus", status.getDomainValue());
				attMap.put("$entityType", entityType);
				attMap.put("$actionUserId", task.getCreatedBy().getId());
				attMap.put("$taskId", task.getId());
				attMap.put("$projectId", taskVO.getProjectId());
				LOGGER.debug("attMap>>" + attMap);
				LOGGER.debug("Size" + attMap.size());
				NotificationServiceBeanImpl notificationService = new NotificationServiceBeanImpl();
				notificationService.handleTriggerNotification(session, attMap,
						tenantVO);
				LOGGER.debug("taskVO.getBacklogPk()>>" + taskVO.getBacklogPk());
				LOGGER.debug("taskVO.getPhaseId()>>" + taskVO.getPhaseId());
				// The container is picked in this order: backlog, test set mapping, artifact group
				// mapping, activity, then phase. Its dates and name bound the planned and actual
				// date checks further down.
				if (  taskVO.getBacklogPk() != null) {
					if("TASK_STATUS_CLOSED".equalsIgnoreCase(status
								.getDomainId()) ){
					}
					
					backlog = BacklogFactory.findByPrimaryKey(session, taskVO.getBacklogPk());
					Phase sprint = backlog.getSprint();
					if (sprint != null) {
					    startDate=sprint.getPlannedStartDate() ;
						endDate=sprint.getPlannedEndDate() ;
						phaseOrActivityName = sprint.getName();
						
						String phaseStatus=sprint.getStatus().getDomainValue();
						
						startDate=sprint.getPlannedStartDate() ;
						endDate=sprint.getPlannedEndDate() ;
						phaseOrActivityName = sprint.getName();
						
					}
					LOGGER.debug("plannedStartDate "+plannedStartDate+" plannedEndDate "+plannedEndDate);

					if("TASK_STATUS_CLOSED".equalsIgnoreCase(status
							.getDomainId()) ){
						Integer totalClosedTask = backlog.getTotalClosedTasks();
						if(totalClosedTask==null)
							totalClosedTask=0;
						 totalClosedTask = totalClosedTask+1;
						backlog.setTotalClosedTasks(totalClosedTask);
						 session.update(backlog);
						 LOGGER.debug("total closed task Count in backlog"+totalClosedTask);
					}
				} else if (taskVO.getSetToCaseMapId() != null) {
					setToCaseMap = SetToCaseMapFactory.findByPrimaryKey(session, taskVO.getSetToCaseMapId());
					TestSet testSet = setToCaseMap.getTestset();
					Activity activity = testSet.getActivity();
						startDate=activity.getStartDate() ;
						endDate=activity.getEndDate() ;
						phaseOrActivityName = activity.getName();
						
						LOGGER.debug("plannedStartDate "+plannedStartDate+" plannedEndDate "+plannedEndDate);
					/* tasks dependency check*/
					if("TASK_STATUS_CLOSED".equalsIgnoreCase(status
							.getDomainId()) ){
							Integer totalClosedTask = setToCaseMap.getTotalClosedTasks();
							
							totalClosedTask=totalClosedTask+1;
							setToCaseMap.setTotalClosedTasks(totalClosedTask);
							session.update(setToCaseMap);
							LOGGER.debug("total closed task Count in setToReqMap"+totalClosedTask);
							// Closing is refused while the task this one depends on is not Closed.
							Task dependsOnTask = task.getDependsOn();
							if(dependsOnTask != null && !"TASK_STATUS_CLOSED".equalsIgnoreCase(dependsOnTask.getStatus().getDomainId())){
								String msg = "alm.task.errors.cannotCloseTask";
								HashMap lbparams = new HashMap();
								lbparams.put("taskId", task.getTaskId());
								throw new StestException(BaseUtilities.getJSONMsgWithLabelParams(msg,lbparams));
							}
						
					}
					
				} else if (taskVO.getArtifactGroup2ReqMapId() != null) {
					artifactGroup2ReqMap = ArtifactGroup2ReqMapFactory
							.getByPrimaryKey(session,
									taskVO.getArtifactGroup2ReqMapId());
					ArtifactGroup artiGroup = artifactGroup2ReqMap
							.getArtifactGroup();
					Activity activity = artiGroup.getActivity();
						startDate=activity.getStartDate() ;
						endDate=activity.getEndDate() ;
						phaseOrActivityName = activity.getName();
					LOGGER.debug("getArtifactGroup2ReqMapId "+taskVO.getArtifactGroup2ReqMapId()+" endDate "+endDate+"startDate"+startDate);
					LOGGER.debug("plannedStartDate "+plannedStartDate+" plannedEndDate "+plannedEndDate);
					if("TASK_STATUS_CLOSED".equalsIgnoreCase(status
							.getDomainId()) ){
						Integer totalClosedTask = artifactGroup2ReqMap.getTotalClosedTasks();
						totalClosedTask=totalClosedTask+1;
						artifactGroup2ReqMap.setTotalClosedTasks(totalClosedTask);
						session.update(artifactGroup2ReqMap);
						LOGGER.debug("total closed task Count in artifactGroup2ReqMap"+totalClosedTask);
					}
				} else if (taskVO.getActivityId() != null) {
					
						Activity activity = task.getActivity();
						startDate=activity.getStartDate() ;
						endDate=activity.getEndDate() ;
						phaseOrActivityName = activity.getName();
						
						String phaseStatus=activity.getStatus().getDomainValue();
						LOGGER.debug(" startDate "+startDate+" endDate "+endDate);
						LOGGER.debug(" releaseStatus "+phaseStatus);
					
			    } else if (taskVO.getPhaseId() != null) {
					
						Phase phase = task.getPhase();
						startDate=phase.getPlannedStartDate() ;
						endDate=phase.getPlannedEndDate() ;
						phaseOrActivityName = phase.getName();
						
						String phaseStatus=phase.getStatus().getDomainValue();
						LOGGER.debug(" startDate "+startDate+" endDate "+endDate);
						LOGGER.debug(" releaseStatus "+phaseStatus);
					
			    }
				adm.addOldTextValue("Summary", task.getSummary());
				adm.addNewTextValue("Summary", taskVO.getSummary());
				task.setSummary(taskVO.getSummary());
				if (percentageCompletion != null) {
					task.setPercentageCompletion(percentageCompletion);
				}

				// Working days and hours come from the project. If several rows are returned, the
				// last one wins. They are only used to format efforts for the audit text, and a
				// null effort is shown as "0 hours ".
				List workingHrsAndDays = com.tcs.stest.alm.entity.ProjectFactory.getWorkingHrsAndDays(
						session, taskVO.getProjectId());
				Long workingDays = null;
				Float workingHrs = null;
				if (workingHrsAndDays != null && !workingHrsAndDays.isEmpty()) {
					Iterator iter = workingHrsAndDays.iterator();
					Object[] obj = null;
					while (iter.hasNext()) {
						obj = (Object[]) iter.next();
						workingDays = Long.parseLong(String.valueOf(obj[0]));
						workingHrs = Float.parseFloat(String.valueOf(obj[1]));
					}
				}

				String plannedEffortWeekFormatOld = task.getPlannedEffort() == null ? "0 hours ": com.tcs.stest.alm.util.StestUtilities.getWeekFormatForEffort(task.getPlannedEffort(),workingDays,workingHrs);
				String consumedEffortWeekFormatOld = task.getConsumedEffort() == null ? "0 hours ": com.tcs.stest.alm.util.StestUtilities.getWeekFormatForEffort(task.getConsumedEffort(),workingDays,workingHrs);
				String remainingEffortWeekFormatOld = task.getRemainingEffort() == null ? "0 hours ": com.tcs.stest.alm.util.StestUtilities.getWeekFormatForEffort(task.getRemainingEffort(),workingDays,workingHrs);
				
				String plannedEffortWeekFormatNew = plannedEffort == null ? "0 hours " : com.tcs.stest.alm.util.StestUtilities.getWeekFormatForEffort(plannedEffort,workingDays,workingHrs);
				String consumedEffortWeekFormatNew = consumedEffort == null ? "0 hours " : com.tcs.stest.alm.util.StestUtilities.getWeekFormatForEffort(consumedEffort,workingDays,workingHrs);
				String remainingEffortWeekFormatNew = remainingEffort == null ? "0 hours ": com.tcs.stest.alm.util.StestUtilities.getWeekFormatForEffort(remainingEffort,workingDays,workingHrs);
				
				adm.addOldTextValue("Consumed Effort", consumedEffortWeekFormatOld);
				adm.addNewTextValue("Consumed Effort", consumedEffortWeekFormatNew);
				adm.addOldTextValue("Remaining Effort", remainingEffortWeekFormatOld);
				adm.addNewTextValue("Remaining Effort", remainingEffortWeekFormatNew);
				adm.addOldTextValue("Planned Effort", plannedEffortWeekFormatOld);
				adm.addNewTextValue("Planned Effort", plannedEffortWeekFormatNew);
				LOGGER.debug("consumedEffort : " + consumedEffort
						+ " remainingEffort : " + remainingEffort
						+ "  plannedEffort : " + plannedEffort);
				// Consumed effort is replaced with the request value here, unlike the close in the
				// bulk path, which adds to it.
				task.setConsumedEffort(consumedEffort);
				task.setRemainingEffort(remainingEffort);
				task.setPlannedEffort(plannedEffort);
				// The work log is only adjusted when a remaining effort was supplied.
				if(remainingEffort != null){
					TaskFactory.updateWorklogOfTask(session, remainingEffort, task.getId());
				}
				// Date rules are enforced only when the backlog is not unplanned. Planned dates
				// must lie inside the container's window, and planned start must not come after
				// planned end.
				if (!isBacklogUnplanned) {
					if (plannedStartDate
							.compareTo(startDate) < 0
							|| plannedEndDate
									.compareTo(endDate) > 0) {
						String startDateStr = DateTimeUtilities
								.formatDateForUser(userSettings, startDate);
						String endDateStr = DateTimeUtilities
								.formatDateForUser(userSettings, endDate);
						LOGGER.debug(" startDateStr " + startDateStr+ " endDateStr " + endDateStr);
						HashMap labelMap=new HashMap();
						labelMap.put("artifactName", phaseOrActivityName);
						labelMap.put("startDate", startDateStr);
						labelMap.put("endDate", endDateStr);
						String msg = "alm.task.errors.startDateEndDateError";
						msg = BaseUtilities.getJSONMsgWithLabelParams(msg,labelMap);
						throw new StestException(msg);
					}
					else if (plannedStartDate
							.compareTo(plannedEndDate) > 0){
							String msg = "alm.rplan.errors.plannedStartDateGreaterThanPlannedEndDate";
							msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
							throw new StestException(msg);
					}
					if (taskVO.getPlannedStartDate() != null) {
						adm.addOldDateValue("Planned Start",task.getPlannedStartDate());
						task.setPlannedStartDate(new Timestamp(taskVO.getPlannedStartDate().getTime()));
						adm.addNewDateValue("Planned Start",task.getPlannedStartDate());
					}
					if (taskVO.getPlannedEndDate() != null) {
						adm.addOldDateValue("Planned End",task.getPlannedEndDate());
						task.setPlannedEndDate(new Timestamp(taskVO.getPlannedEndDate().getTime()));
						adm.addNewDateValue("Planned End",task.getPlannedEndDate());
					}
					
				   LOGGER.debug("getActualStartDate "+taskVO.getActualStartDate()+" getActualEndDate "+taskVO.getActualEndDate());

					// In this path a missing actual date in the request clears the stored one. The
					// bulk path keeps it instead.
					if (taskVO.getActualStartDate() != null) {
						adm.addOldDateValue("Actual Start",task.getActualStartDate());
						task.setActualStartDate(new Timestamp(taskVO.getActualStartDate().getTime()));
						adm.addNewDateValue("Actual Start",task.getActualStartDate());
					} else {
						task.setActualStartDate(null);
					}
					if (taskVO.getActualEndDate() != null) {
						adm.addOldDateValue("Actual Finish",task.getActualEndDate());
						task.setActualEndDate(new Timestamp(taskVO.getActualEndDate().getTime()));
						adm.addNewDateValue("Actual Finish",task.getActualEndDate());
					} else {
						
						task.setActualEndDate(null);
					}

					// Both actual dates, when present, must fall inside the container's window.
					if (task.getActualStartDate() != null && task.getActualEndDate() != null && (task.getActualStartDate().compareTo(startDate) < 0 || task.getActualEndDate().compareTo(endDate) > 0)) { 

						  // Actual Start Date And Actual End Date Should be in Iteration Boundary
						String startDateStr = DateTimeUtilities.formatDateForUser(userSettings, startDate);
						String endDateStr = DateTimeUtilities.formatDateForUser(userSettings, endDate);
						HashMap labelMap=new HashMap();
						labelMap.put("artifactName", phaseOrActivityName);
						labelMap.put("startDate", startDateStr);
						labelMap.put("endDate", endDateStr);
						String msg = "alm.rplan.errors.plannedStartDateGreaterThanPlannedEndDate";
						msg = BaseUtilities.getJSONMsgWithLabelParams(msg,labelMap);
						throw new StestException(msg);
					}
					adm.addOldTextValue("Closure Comments",task.getClosureComments());
					adm.addNewTextValue("Closure Comments",taskVO.getClosureComments());
					task.setClosureComments(taskVO.getClosureComments());
					// Reassigning records the change in the audit and marks the task for the
					// assignment mail batch.
					if (taskVO.getAssignedTo() != null) {
						String assignedToId = taskVO.getAssignedTo();
						LOGGER.debug("assignedToId " + assignedToId);
						taskVO.setAssignedToUserId(assignedToId);
						adm.addOldUser("Assign To", task.getAssignedTo());
						AppUser assignedTo = AppUserFactory.findByUserId(
								session, assignedToId);
						task.setAssignedTo(assignedTo);
						mailFlag = true;
						adm.addNewUser("Assign To", assignedTo);
					}
				}
				

				adm.addOldTextValue("Creator Comments",task.getCreatorComments());
				adm.addNewTextValue("Creator Comments",taskVO.getCreatorComments());
				task.setCreatorComments(taskVO.getCreatorComments());
				task.setLastUpdatedOn(new java.sql.Timestamp((new Date()).getTime()));
				task.setLastUpdatedBy(lastUpdatedBy);

				newStatusDomainId = status.getDomainId();

				// This is the same active count rule as the bulk path, except that leaving
				// Cancelled for Cancelled or Obsolete does not add one. The mapping is only loaded
				// when the task's container was resolved through the artifact group branch.
				if (artifactGroup2ReqMap != null) {
					LOGGER.debug("//for update task artifactGroup2ReqMap.. ");
					// Update the active task count on cancel / un-cancel
					if ("TASK_STATUS_CANCELLED"
							.equalsIgnoreCase(oldStatusDomainId)) {
						if (!"TASK_STATUS_CANCELLED"
								.equalsIgnoreCase(newStatusDomainId) && !"TASK_STATUS_OBSOLETE"
								.equalsIgnoreCase(newStatusDomainId)) {
							Integer totalActiveTasks = artifactGroup2ReqMap
									.getTotalActiveTasks();
							artifactGroup2ReqMap
									.setTotalActiveTasks(totalActiveTasks + 1);
							LOGGER.debug("//From Cancelled/Deferred to Non-Cancelled Status. Active Tasks incremented by one. Active tasks: "
									+ artifactGroup2ReqMap
											.getTotalActiveTasks());
							session.update(artifactGroup2ReqMap);
						}
					}
					if ("TASK_STATUS_CANCELLED"
							.equalsIgnoreCase(newStatusDomainId) || "TASK_STATUS_DEFERRED"
							.equalsIgnoreCase(newStatusDomainId)) {
						if (!"TASK_STATUS_CANCELLED"
								.equalsIgnoreCase(oldStatusDomainId)) {
							Integer totalActiveTasks = artifactGroup2ReqMap
									.getTotalActiveTasks();
							artifactGroup2ReqMap
									.setTotalActiveTasks(totalActiveTasks - 1);
							LOGGER.debug("//From Non-Cancelled and Non-Deferred to Cancelled/Deferred Status. Active tasks: "
									+ artifactGroup2ReqMap
											.getTotalActiveTasks());
							session.update(artifactGroup2ReqMap);
						}
					}
				}

				CustomFields customField = null;
				CustomFieldServiceBeanImpl customService = null;

				// Custom field values are saved through the custom field service, and the returned
				// entity replaces the task's reference.
				customService = new CustomFieldServiceBeanImpl();
				EntityCustomFieldVO entityCustomFieldVO = taskVO
						.getEntityCustomFieldVO();
				entityCustomFieldVO.setProjectId(taskVO.getProjectId());
				entityCustomFieldVO.setEntityFk(task.getId());
				entityCustomFieldVO.setEntityType("Task");
				entityCustomFieldVO
						.setCustomFieldId(taskVO.getCustomFieldFk());
				entityCustomFieldVO.setUserPk(taskVO.getUserPk());
				// save the task's custom field values
				customField = customService.handleSaveCustomFieldForEntity(
						session, entityCustomFieldVO, userSettings,
						task.getCustomfields());
				task.setCustomfields(customField);

				session.update(task);
				adm.setProjectId(taskVO.getProjectId());
				adm.setAuditType("AUDIT-TYPE-MODIFY");
				adm.setEntityType("Task");
				adm.commit();

				// Flushing sends the task update to the database before the backlog roll-up and
				// release recalculation run.
				session.flush();
				if (!isBacklogUnplanned && isBacklogModuleAvailable && backlog != null) {
					double plannedEffortDiff = 0;
					double consumedEffortDiff = 0;
					double remainingEffortDiff = 0;



						if (task.getPlannedEffort() != null)
							newPlannedEffortVal = task.getPlannedEffort();
						if (task.getConsumedEffort() != null)
							newConsumedEffortVal = task.getConsumedEffort();
						if (task.getRemainingEffort() != null)
							newRemainingEffortVal = task.getRemainingEffort();

						// These are deltas for the backlog roll-up. Leaving Cancelled for anything
						// but Cancelled or Obsolete adds the full current values. Ordinary edits
						// add new minus old planned and remaining, while the consumed delta stays
						// 0. Moving to Cancelled or Obsolete subtracts the full values.
						if ("TASK_STATUS_CANCELLED"
								.equalsIgnoreCase(oldStatusDomainId)) {
							if (!"TASK_STATUS_CANCELLED"
									.equalsIgnoreCase(newStatusDomainId) && !"TASK_STATUS_OBSOLETE"
									.equalsIgnoreCase(newStatusDomainId)) {
								plannedEffortDiff = newPlannedEffortVal;
								remainingEffortDiff = newRemainingEffortVal;
								consumedEffortDiff = newConsumedEffortVal;
							}
						} else if (!"TASK_STATUS_CANCELLED"
								.equalsIgnoreCase(newStatusDomainId) && !"TASK_STATUS_OBSOLETE"
								.equalsIgnoreCase(newStatusDomainId)) {
							plannedEffortDiff = newPlannedEffortVal
									- oldPlannedEffortVal;
							remainingEffortDiff = newRemainingEffortVal
									- oldRemainingEffortVal;
							// On Closed, the remaining delta removes all previously remaining
							// effort. For example, planned 10 to 10 and remaining 4 to 0 gives
							// deltas 0, 0 and -4.
							if ("TASK_STATUS_CLOSED"
									.equalsIgnoreCase(newStatusDomainId)){
								remainingEffortDiff = -oldRemainingEffortVal;
							}
						} else {
							plannedEffortDiff = -newPlannedEffortVal;
							remainingEffortDiff = -newRemainingEffortVal;
							consumedEffortDiff = -newConsumedEffortVal;
						}

						LOGGER.debug("plannedEffortDiff : " + plannedEffortDiff
								+ "  remainingEffortDiff : "
								+ remainingEffortDiff);
						RequirementFactory.rollUpEffortsBacklogHierarchy(
								session, backlogId, plannedEffortDiff,
								consumedEffortDiff, remainingEffortDiff);
					
				}
				// The release summary is refreshed when the backlog module is off. Here no mapping
				// is passed, only the task.
				if((!isBacklogModuleAvailable) && task.getArtifactGroup2ReqMap() != null)
				/* Update the summary data in release*/
				{
					session.flush();
					ReleaseServiceBeanImpl releaseServiceBeanImpl = new ReleaseServiceBeanImpl();
					releaseServiceBeanImpl.changeScheduleStatusforArtifact(session, ALMApplicationProperties.RELEASE_STATUS_UPDATE, null, null, taskVO.getProjectId(), null,task,taskVO.getUserPk());
				}

				LOGGER.debug("mailFlag " + mailFlag);
				// Mail batching failures are logged and swallowed, so the update has already been
				// committed and still reports success.
				if (mailFlag) {
					try {
						List<String> taskIdList = new ArrayList<String>();
						LOGGER.debug("taskVO####!!! " + taskVO.getTaskId());
						taskIdList.add(taskVO.getTaskId());
						LOGGER.debug("taskVO#### " + taskVO.getMapIdCsv());
						LOGGER.debug("taskVO#### " + taskVO.getAssignedTo());
						
						insertForMailBatch(session, taskVO);
					} catch (Exception e) {
						LOGGER.debug("Error in batching mails");
						LOGGER.printStackTrace(e);
					}
				}

				// Unlike the bulk path, the entity id and primary key are not set on the result.
				statusVO.setSuccessful(true);
				statusVO.setMessage("alm.task.messages.updatedSuccessMsg");
				return statusVO;
			
		} catch (StestException ste) {
			LOGGER.printStackTrace(ste);
			throw ste;
		}

		catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			LOGGER.endMethodInstrument(this.getClass().getName(),
					"handleUpdateTask");
		}
	}

}
