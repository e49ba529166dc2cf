package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.rplan.Activity;
import com.tcs.stest.alm.entity.rplan.ActivityFactory;
import com.tcs.stest.alm.entity.rplan.ArtifactGroup;
import com.tcs.stest.alm.entity.rplan.ArtifactGroup2ReqMap;
import com.tcs.stest.alm.entity.rplan.ArtifactGroup2ReqMapFactory;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.rplan.TestSet;
import com.tcs.stest.alm.entity.task.Task;
import com.tcs.stest.alm.entity.task.TaskFactory;
import com.tcs.stest.alm.entity.task.TaskImpl;
import com.tcs.stest.alm.entity.tcase.TestStep;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.TaskVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.ProjectFactory;
import com.tcs.stest.base.entity.Team;
import com.tcs.stest.base.entity.Team2AppUser;
import com.tcs.stest.base.entity.Team2AppUserFactory;
import com.tcs.stest.base.service.AttachmentServiceBeanImpl;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.StestUtilities;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.AttachmentVO;
import com.tcs.stest.base.vo.AttachmentsParamsVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;

import java.io.File;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;

import org.hibernate.Session;

/**
 * Session bean for task creation and messages. Every method works on the Hibernate session passed
 * in; it flushes that session but never commits or closes it.
 */
public class TaskServiceBeanImpl extends TaskServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(TaskServiceBeanImpl.class.getName());

	/**
	 * Builds a numbered message listing the tasks whose status is not
	 * closed, obsolete, cancelled or blocked.
	 * 
	 * @param session
	 * @param taskList
	 * @return
	 * @throws SQLException
	 */
	public static String cancelTasksBySystemStatusMessage(Session session,
			List taskList) throws SQLException {
		// taskList must not be null. Each row is an Object[] with the task key at [0] and its
		// status domain id at [1]. Rows with a null status are skipped.
		LOGGER.debug("taskList for closing--->" + taskList.size());
		String messageListString = null;
		String taskId = null;
		String taskSummary = null;
		String taskStatus = null;
		String mesageString = null;
		int count = 1;
		List messageList = new ArrayList();
		for (int k = 0; k < taskList.size(); k++) {
			Object[] obj = (Object[]) (Object[]) taskList.get(k);
			if (obj[1] != null) {
				String statusDomainId = obj[1].toString();
				LOGGER.debug("statusDomainId  inside if " + statusDomainId);
				// Status ids are compared case-insensitively. Each remaining task is reloaded to
				// read its id, summary and status label.
				if (!statusDomainId.equalsIgnoreCase("TASK_STATUS_CLOSED")
						&& !statusDomainId
								.equalsIgnoreCase("TASK_STATUS_OBSOLETE")
						&& !statusDomainId
								.equalsIgnoreCase("TASK_STATUS_CANCELLED")
						&& !statusDomainId
								.equalsIgnoreCase("TASK_STATUS_BLOCKED")) {
					Long taskPk = Long.valueOf(obj[0].toString());
					Task task = (TaskImpl) TaskFactory.findByTaskPk(session, taskPk);
					taskId = task.getTaskId();
					taskSummary = task.getSummary();
					taskStatus = task.getStatus().getDomainValue();
					LOGGER.debug("taskStatus  inside if " + taskStatus);
					mesageString = taskSummary + " ( " + taskId + " ) " + " - "
							+ taskStatus;
					messageList.add(mesageString);
				}
			}
		}
		// replaceHTMLTags is an instance method, so a bean instance is created to call it.
		TaskServiceBeanImpl taskImpl = new TaskServiceBeanImpl();
		for (int i = 0; i < messageList.size(); i++) {
			LOGGER.debug("messageList.get(i)   " + messageList.get(i));
			
			// Entries are numbered from 1 and joined with "<br>", for example "1.A ( T1 )  -
			// Open<br>2.B ( T2 )  - New". The result is null when no task qualifies.
			messageListString = (messageListString != null) ? messageListString
					+ "<br>"
					+ count
					+"."+ taskImpl
							.replaceHTMLTags((String) messageList.get(i))
					: count
							+"."+ taskImpl
									.replaceHTMLTags((String) messageList.get(i));
			count++;
		}
		LOGGER.debug(" messageListString " + messageListString);
		return messageListString;
	}

/**
	 * This method creates a new task in database.
	 * 
	 * @param session
	 * @param tenantVO
	 * @param taskVO
	 * @return returns ALMStatusVO
	 * @throws StestException
	 */
	@Override
	protected ALMStatusVO handleCreateTask(Session session,
			TenantVO tenantVO, TaskVO taskVO) throws StestException {

		ALMStatusVO statusVO = null;
		try {
			List mapIdList = null;
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			StestLogger
					.startMethodInstrument(getClass().getName(), "handleCreateTask");

			// With no concrete link or parent id, the request fans out. Each branch below sets one
			// link id on the same taskVO and calls this method again, so the nested call skips
			// this block and creates tasks for that single link. Only the last nested call's
			// status is returned, and taskVO keeps the last id set.
			if (taskVO.getSetToCaseMapId() == null
					&& taskVO.getBacklogPk() == null
					&& taskVO.getArtifactGroup2ReqMapId() == null
					&& taskVO.getPhaseId() == null) {
				if (taskVO.getArtifactGroupId() != null) {
					mapIdList = ArtifactGroup2ReqMapFactory
							.getRequirementsList(session,
									taskVO.getArtifactGroupId());
					LOGGER.debug(" getArtifactGroupId mapList from db size "
							+ mapIdList.size());
					// An artifact group with no requirement mapping is an error, not a no-op.
					if (mapIdList != null && mapIdList.size() > 0) {
						Iterator iter = mapIdList.iterator();
						while (iter.hasNext()) {
							Long artifactGroup2ReqMapId = new Long(iter.next()
									.toString());
							LOGGER.debug(artifactGroup2ReqMapId
									+ "artifactGroup2ReqMapId");
							taskVO.setArtifactGroup2ReqMapId(artifactGroup2ReqMapId);
							statusVO = handleCreateTask(session,
									tenantVO, taskVO);
						}
						return statusVO;
					}

					throw new StestException("alm.task.messages.noArtifactPresent");
				} else {
					//For multiple requirement mapping to same task
					if (taskVO.getArtifactGroupToReqMapIdCSV() != null
							&& !"".equalsIgnoreCase(taskVO
									.getArtifactGroupToReqMapIdCSV())
							&& (taskVO.getArtifactGroupToReqMapIdCSV()
									.contains(","))) {
						String[] artifactGroup2ReqMapIds = taskVO
								.getArtifactGroupToReqMapIdCSV().split(",");
						mapIdList = ArtifactGroup2ReqMapFactory
								.getRequirementMapIdList(session,
										taskVO.getArtifactGroupToReqMapIdCSV());
						if (mapIdList != null && mapIdList.size() > 0) {
							LOGGER
									.debug(" getArtifactGroupId mapList from db size "
											+ mapIdList.size());
							Iterator iter = mapIdList.iterator();
							while (iter.hasNext()) {
								Long artifactGroup2ReqMapId = new Long(iter
										.next().toString());
								LOGGER.debug(artifactGroup2ReqMapId
										+ "artifactGroup2ReqMapId");
								taskVO
										.setArtifactGroup2ReqMapId(artifactGroup2ReqMapId);
								statusVO = handleCreateTask(session,
										tenantVO, taskVO);
							}
							// Fewer mappings found than ids sent means some requirements are no
							// longer in the group. Tasks for the rest are already created; only
							// the message changes. Example: "5,6,7" with two found gives
							// deletedreq.
							if (artifactGroup2ReqMapIds.length != mapIdList
									.size()) {
								statusVO
										.setMessage("alm.task.messages.deletedreq");
							}
							return statusVO;
						}
						throw new StestException("alm.task.messages.noArtifactPresent");
					} else {
						if (taskVO.getTestSuiteId() != null) {
							mapIdList = SetToCaseMapFactory.getMapIdCSVbySetId(
									session, taskVO.getTestSuiteId());
							int testCaseCount = SetToCaseMapFactory
									.getTestCaseCount(session, taskVO
											.getTestSuiteId());
							LOGGER
									.debug(" getTestSuiteId mapList from db size "
											+ mapIdList.size());
							if (mapIdList != null && mapIdList.size() > 0) {
								Iterator iter = mapIdList.iterator();
								while (iter.hasNext()) {
									Long setToCaseMapId = new Long(iter.next()
											.toString());
									LOGGER.debug(setToCaseMapId
											+ " ---- setToCaseMapId");
									taskVO.setSetToCaseMapId(setToCaseMapId);
									statusVO = handleCreateTask(session,
											tenantVO, taskVO);
								}
								// More test cases in the suite than mapping ids returned means
								// some cases got no task. The message reports this, and the
								// created tasks stay.
								if (testCaseCount > mapIdList.size()) {
									statusVO
											.setMessage("alm.task.messages.noTaskForMetc");
								}
								return statusVO;
							}
							// if list is null or empty
							throw new StestException("alm.task.messages.noArtifactPresent");
						} else {
							if (taskVO.getSetToCaseMapCSV() != null
									&& !"".equalsIgnoreCase(taskVO
											.getSetToCaseMapCSV())
									&& (taskVO.getSetToCaseMapCSV()
											.contains(","))) {
								String[] setToCaseMaps = null;
								setToCaseMaps = taskVO.getSetToCaseMapCSV()
										.split(",");
								mapIdList = SetToCaseMapFactory
										.getRequiredMapIdList(session, taskVO
												.getSetToCaseMapCSV());
								if (mapIdList != null && mapIdList.size() > 0) {
									Iterator iter = mapIdList.iterator();
									while (iter.hasNext()) {
										Long setToCaseMapId = new Long(iter
												.next().toString());
										LOGGER.debug(setToCaseMapId
												+ " ---- setToCaseMapId");
										taskVO
												.setSetToCaseMapId(setToCaseMapId);
										statusVO = handleCreateTask(
												session, tenantVO, taskVO);
									}
									// A mismatch between the ids sent and those returned sets
									// taskNASignedOff. Tasks for the returned ids are already
									// saved.
									if (mapIdList != null
											&& mapIdList.size() != setToCaseMaps.length) {
										statusVO
												.setMessage("alm.task.messages.taskNASignedOff");
									}
									return statusVO;
								}
								throw new StestException("alm.task.messages.noArtifactPresent");
							}
						}
					}
				}
			}
			List<Task> taskList = new ArrayList<Task>();
			String[] assignedToUserIds = null;
			String assignToUserId = null;
			String testStepIds = null;
			boolean mailFlag = true;
			Long releaseId = null;
			Long phaseId = null;
			Long activityId = null;
			Long setToCaseMapId = null;
			Long artifactGroupToReqId = null;
			Long backlogPk = null;
			String errMsg = null;
			DomainValues type = null;
			DomainValues status = null;
			Backlog backlog = null;
			Release release = null;
			Phase phase = null;
			Activity activity = null;
			SetToCaseMap setToCaseMap = null;
			ArtifactGroup2ReqMap artifactGroupToReqMap = null;
			ArtifactGroup artifactGroup = null;
			TestSet testSuite = null;
			AppUser assignedTo = null;
			TestStep testStep = null;
			Task task = null;
			Task sourceAttachmentTask = null;
			Task oldTask = null;
			Project project = null;
			Collection attachments = null;
			CustomFields customField = null;
			CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
			TaskVO taskVOForMail = new TaskVO();
			String[] efforts = null;
			String[] stepIds = null;
			String mailToTeamUsers = "";
			Double plannedEffort = null;
			Timestamp plannedStartDate = null;
			Timestamp plannedEndDate = null;
			String summary = null;
			String jobId = null;
			String creatorComments = null;
			boolean isBacklogModuleAvailable = true;
			boolean isTest =false;
			project = ProjectFactory.findByPrimaryKey(session, taskVO
					.getProjectId());
			// A comma in the assignee field means one task per user. In that case the efforts come
			// only from PlannedEffortCSV, read by the same index as the users.
			if (taskVO.getAssignedToUserId() != null
					&& (taskVO.getAssignedToUserId().contains(","))) {
				assignedToUserIds = taskVO.getAssignedToUserId().split(",");
				LOGGER.debug("assignedToUserIds"
						+ taskVO.getAssignedToUserId());

			} else if (taskVO.getAssignedToUserId() != null) {
				assignedToUserIds = new String[1];
				assignedToUserIds[0] = taskVO.getAssignedToUserId();
				efforts = new String[1];
				efforts[0] = (taskVO.getPlannedEffort() != null) ? taskVO
						.getPlannedEffort().toString() : "0.0";
				LOGGER.debug("assignToUserId" + taskVO.getAssignedToUserId());

			} else {
				plannedEffort = (taskVO.getPlannedEffort() == null) ? 0.0
						: taskVO.getPlannedEffort();
                LOGGER.debug("taskVO.getPlannedEffort() " + taskVO.getPlannedEffort());
			}
			// A comma-separated effort list replaces any single effort set above. A value without
			// a comma is ignored here.
			if (taskVO.getPlannedEffortCSV() != null
					&& !("".equals(taskVO.getPlannedEffortCSV().trim()))
					&& taskVO.getPlannedEffortCSV().contains(",")) {
				efforts = taskVO.getPlannedEffortCSV().split(",");
			}

			// No mail when nobody is assigned; the backlog branch below may switch it back on.
			if (taskVO.getAssignedToUserId() == null
					|| (("").equals(taskVO.getAssignedTo()))) {
				LOGGER.debug("mailFlag set to false");
				mailFlag = false;
			}

			if (taskVO.getTestStepIdCSV() != null) {
				if (taskVO.getTestStepIdCSV().contains(",")) {
					stepIds = taskVO.getTestStepIdCSV().split(",");
				} else {
					stepIds = new String[1];
					stepIds[0] = taskVO.getTestStepIdCSV();
				}
			}

			AppUser createdBy = ReqAndTestCaseServiceUtilities.getAppUser(
					session, taskVO.getUserId());
            LOGGER.debug(createdBy.getName() + " is d user");
			Timestamp currentTimeStamp = new Timestamp(System
					.currentTimeMillis());
			summary = taskVO.getSummary();
			 plannedStartDate = taskVO.getPlannedStartDate();
			 plannedEndDate = taskVO.getPlannedEndDate();
			creatorComments = taskVO.getCreatorComments();
			jobId = taskVO.getJobId();
			isBacklogModuleAvailable = StestUtilities.isFromBacklogModule(session, taskVO.getProjectId());
			LOGGER.debug("summary " + summary + " plannedStartDate "
					+ plannedStartDate + " plannedEndDate " + plannedEndDate
					+ " jobId " + jobId);
			LOGGER.debug("plannedEffort " + plannedEffort
					+ " creatorComments " + creatorComments);
			LOGGER.debug("taskVO.getBacklogPk()" + taskVO.getBacklogPk());
			LOGGER.debug("taskVO.getPhaseId()" + taskVO.getPhaseId());
			LOGGER.debug("taskVO.getActivityId()" + taskVO.getActivityId());
			LOGGER.debug("taskVO.getSetToCaseMapId()"
					+ taskVO.getSetToCaseMapId());
			LOGGER.debug("taskVO.getArtifactGroup2ReqMapId()"
					+ taskVO.getArtifactGroup2ReqMapId());
			if (taskVO.getBacklogPk() != null) {
				backlog = BacklogFactory.findByPrimaryKey(session, taskVO
						.getBacklogPk());
				if (backlog != null
						&& "Y".equalsIgnoreCase(backlog.getDeleteFlag())) {
					throw new StestException("alm.backlog.errors.backlogDeleted");
				}
				// A backlog keeps its release only while it sits in a sprint. An unscheduled
				// backlog puts neither phase nor release on its tasks.
				release = (backlog != null) ? backlog.getRelease() : null;
				phase = backlog.getSprint();
				if (phase == null) {
					release = null;
				}
				// With no assignee, the backlog's team becomes the mail audience: the flag is
				// switched back on and member ids are joined with commas.
				if (taskVO.getAssignedTo() == null
						|| (("").equals(taskVO.getAssignedTo()))) {
					mailFlag = true;
					Team blogTeam = null;
					blogTeam = backlog.getTeam();
					if (blogTeam != null) {
						List teamUserList = Team2AppUserFactory
								.getAllUsersForTeam(session, (blogTeam.getId()));
						if (teamUserList != null && !teamUserList.isEmpty()) {
							LOGGER.debug("teamUserList "
									+ teamUserList.size());
							Iterator itr_appUser = teamUserList.iterator();
							while (itr_appUser.hasNext()) {
								Object[] usersValues = (Object[]) itr_appUser
										.next();
								mailToTeamUsers = mailToTeamUsers + ','
										+ usersValues[0].toString();
							}
							// Drops the leading comma of the join, so ",u1,u2" becomes "u1,u2".
							// This line is only reached after at least one member was appended.
							mailToTeamUsers = mailToTeamUsers.substring(1);
							LOGGER.debug("mailToTeamUsers " + mailToTeamUsers);
						}
					}

				}
			} else if (taskVO.getPhaseId() != null) {
				phase = PhaseFactory.findByPhaseId(session, taskVO
						.getPhaseId());
				if (phase == null) {
					String message = "alm.rplan.errors.sprintDeleted";
					// Same check as elsewhere; only the message wording depends on whether the
					// project uses the backlog module.
					if (!isBacklogModuleAvailable) {
						message = "alm.rplan.errors.phaseDeleted";
					}
					throw new StestException(message);
				} else {
					String message = "alm.task.errors.sprintActivityCompleted";
					if (!isBacklogModuleAvailable) {
						message = "alm.task.errors.phaseActivityCompleted";
					}
					// A phase whose status state type is "B" takes no new tasks.
					if ("B".equalsIgnoreCase(phase.getStatus().getStateType())) {
						throw new StestException(message);
					}
					release = phase.getRelease();
				}
			} else if (taskVO.getActivityId() != null) {
				activity = ActivityFactory.findActivityById(session, taskVO
						.getActivityId());
				if (activity == null) {
					throw new StestException("alm.rplan.errors.activityDeleted");
				}
				LOGGER.debug(activity.getStatus().getStateType()
						+ "---- activity.getStatus().getStateType()");
				if ("B".equalsIgnoreCase(activity.getStatus().getStateType())) {
					throw new StestException("alm.task.errors.phaseActivityCompleted");
				}
				phase = activity.getPhase();
				release = phase.getRelease();

			} else if (taskVO.getSetToCaseMapId() != null) {
				// Testing tasks always get the TESTING_TASK type. The type lookup further down
				// only runs while type is still null, so any type sent in taskVO is ignored on
				// this path.
				type = DomainValuesFactory.loadEntityByDomainId(session,
						"TASK_TYPE", "TESTING_TASK");
				setToCaseMap = SetToCaseMapFactory.getByPrimaryKey(session,
						taskVO.getSetToCaseMapId());
				// checking if TC-->MC link has not been deleted
				if (setToCaseMap == null) {
					statusVO = new ALMStatusVO();
					statusVO.setSuccessful(true);
					statusVO.setMessage("alm.task.messages.deletedlink");
					return statusVO;
				} else {
					// The "$" is escaped because it is special in a regular expression, so
					// "$caseId" is matched literally. Only the local summary changes, so in a
					// fan-out each nested call still reads the placeholder from taskVO and fills
					// in its own case id.
					summary = summary.replaceAll("\\$caseId", setToCaseMap
							.getTestCaseVersion().getTestCase().getCaseId());
					LOGGER.debug(summary + " case id summary ");
				}
				testSuite = setToCaseMap.getTestset();
				activity = testSuite.getActivity();
				phase = activity.getPhase();
				release = phase.getRelease();
				if ("B".equalsIgnoreCase(activity.getStatus().getStateType())) {
					throw new StestException("alm.task.errors.phaseActivityCompleted");
				}

			} else {
				if (taskVO.getArtifactGroup2ReqMapId() != null) {
					artifactGroupToReqMap = ArtifactGroup2ReqMapFactory
							.getByPrimaryKey(session, taskVO
									.getArtifactGroup2ReqMapId());
					// checking if req-->ag link has not been deleted
					if (artifactGroupToReqMap == null) {
						statusVO = new ALMStatusVO();
						statusVO.setSuccessful(false);
						statusVO.setMessage("alm.task.messages.deletedlink");
						return statusVO;
					}

					artifactGroup = artifactGroupToReqMap.getArtifactGroup();
					activity = artifactGroup.getActivity();
					phase = activity.getPhase();
					release = phase.getRelease();
					if ("B".equalsIgnoreCase(activity.getStatus()
							.getStateType())) {
						throw new StestException("alm.task.errors.phaseActivityCompleted");
					}
				} else {
					// Reached when no backlog, phase, activity or link id is set. A plain
					// Exception lands in the Throwable handler and leaves wrapped in
					// StestSystemException.
					throw new Exception("Atleast One Id Has To be Passed");
				}
			}

			// Task dates must lie inside the activity's dates, or the phase's dates when there is
			// no activity. The check only runs when both task dates are given. Example: an
			// activity from the 1st to the 10th rejects a task ending on the 12th.
			if (activity != null) {
				String activityName = activity.getName();
				Timestamp actPlannedStartDate = activity.getStartDate();
				Timestamp actPlannedEndDate = activity.getEndDate();
				String activityStatus = activity.getStatus().getStateType();
				LOGGER.debug(" activityName " + activityName
						+ " actPlannedStartDate " + actPlannedStartDate
						+ " actPlannedEndDate " + actPlannedEndDate);
				LOGGER.debug("( plannedEndDate.compareTo(actPlannedEndDate)) > 0)"
						+ (plannedEndDate != null && plannedEndDate.compareTo(actPlannedEndDate) > 0));
				if ((plannedStartDate != null)
						&& (plannedEndDate != null)
						&& ((plannedStartDate.compareTo(actPlannedStartDate) < 0) || (plannedEndDate
								.compareTo(actPlannedEndDate) > 0))) {
					String actStartDateStr = DateTimeUtilities.formatDateForUser(userSettings,actPlannedStartDate);
					String actEndDateStr = DateTimeUtilities.formatDateForUser(userSettings,actPlannedEndDate);
					LOGGER.debug("actStartDateStr " + actStartDateStr
							+ " actEndDateStr " + actEndDateStr);
					String msg = "alm.task.errors.startDateEndDateError";
					HashMap lbparams = new HashMap();
					lbparams
							.put("artifactName", activityName);
					lbparams.put("startDate",actStartDateStr);
					lbparams
							.put("endDate", actEndDateStr);
					throw new StestException(BaseUtilities
							.getJSONMsgWithLabelParams(msg, lbparams));
				}
			} else if (phase != null) {
				String phaseName = phase.getName();
				Timestamp phasePlannedStartDate = phase.getPlannedStartDate();
				Timestamp phasePlannedEndDate = phase.getPlannedEndDate();
				String phaseStatusStateType = phase.getStatus().getStateType();
				LOGGER.debug(" phaseName " + phaseName
						+ " phasePlannedStartDate " + phasePlannedStartDate
						+ " phasePlannedEndDate " + phasePlannedEndDate);
				LOGGER.debug(" phaseStatusStateType " + phaseStatusStateType);
				if ((plannedStartDate != null)
						&& (plannedEndDate != null)
						&& ((plannedStartDate.compareTo(phasePlannedStartDate) < 0) || (plannedEndDate
								.compareTo(phasePlannedEndDate) > 0))) {
					String phaseStartDateStr = DateTimeUtilities.formatDateTimeForUser(userSettings,phasePlannedStartDate);
					String phaseEndDateStr = DateTimeUtilities.formatDateTimeForUser(userSettings,phasePlannedEndDate);
					LOGGER.debug("phaseStartDateStr " + phaseStartDateStr
							+ " phaseEndDateStr " + phaseEndDateStr);
					String msg = "alm.task.errors.startDateEndDateError";
					HashMap lbparams = new HashMap();
					lbparams
							.put("artifactName", phaseName);
					lbparams.put("startDate",phaseStartDateStr);
					lbparams
							.put("endDate", phaseEndDateStr);
					throw new StestException(BaseUtilities
							.getJSONMsgWithLabelParams(msg, lbparams));
				}
				// Catches a sprint reached through a backlog, which the phase branch above never
				// checked. It runs after the date check, so a date error is reported first.
				if ("B"
						.equals(phaseStatusStateType)) {
					LOGGER.debug("This Sprint has been completed. You cannot create task.");
					throw new StestException("alm.task.errors.sprintEnded");
				}
			}

			// taskVO.getStatus() must not be null. A missing or soft-deleted status stops creation
			// before any task is saved.
			status = DomainValuesFactory.getByPrimaryKey(session,
					taskVO.getStatus().getId());
			LOGGER.debug("status" + (status != null ? status.getDomainValue() : null));
			if (status == null
					|| "Y".equalsIgnoreCase(status.getDeleteFlag())) {
				throw new StestException("alm.task.errors.taskStatusNotFound");
			}
			// The type is looked up only when no branch above has already set it, and a
			// soft-deleted type is rejected.
			if ((taskVO.getTaskType() != null)
					&& (taskVO.getTaskType().getId() != null)
					&& (type == null)) {
				type = DomainValuesFactory.getByPrimaryKey(session, taskVO
						.getTaskType().getId());
				if (type == null
						|| "Y"
								.equalsIgnoreCase(type.getDeleteFlag())) {
					throw new StestException("alm.task.errors.taskTypeNotFound");
				}
				LOGGER.debug("type" + type.getDomainValue());
			}
			boolean customInfoExists = customService
					.handleGetCustomFieldConf(session, "Task",
							taskVO.getProjectId());
			Integer totalTasks = null;
			Integer totalActiveTasks = null;
			int taskCount = 0;
			//Setting new Total planned effort
			Double totalNewPlannedEffort = 0.0;
			// To create a task if there is no user is assigned to it.
			if (assignedToUserIds == null) {
				Long taskPk = generatePK(session);
				String taskId = generateTaskId(session, taskVO.getProjectId());
				taskCount++;
				String taskListStr = "";
				task = new TaskImpl();
				task.setId(taskPk);
				task.setTaskId(taskId);
				task.setCreatedBy(createdBy);
				task.setCreatedOn(currentTimeStamp);
				task.setLastUpdatedBy(createdBy);
				task.setLastUpdatedOn(currentTimeStamp);
				task.setSummary(summary);
				task.setStatus(status);
				task.setType(type);
				task.setActivity(activity);
				task.setRelease(release);
				task.setBacklog(backlog);
				task.setCreatorComments(creatorComments);
				task.setJobId(jobId);
				task.setPhase(phase);
				task.setPlannedEffort(plannedEffort);
				task.setConsumedEffort(new Double(0.0));
				task.setRemainingEffort(plannedEffort);
				totalNewPlannedEffort = totalNewPlannedEffort+plannedEffort;
				task.setPlannedEndDate(plannedEndDate);
				task.setPlannedStartDate(plannedStartDate);
				task.setProject(project);
				task.setPercentageCompletion(0);

				// The flush puts the row in the database before the custom field, attachment
				// lookup and mail entries refer to it. The refresh then reloads the entity with
				// database-set values.
				session.save(task);
				session.flush();
				session.refresh(task);
				LOGGER.debug("#######task.gettAskId() : " + task.getTaskId());
				if (customInfoExists) {
					// handling custom field information for scheduling

					EntityCustomFieldVO entityCustomFieldVO = taskVO
							.getEntityCustomFieldVO();
					if (entityCustomFieldVO != null) {
						LOGGER.debug("customField taskVO.getProjectId() is: "
								+ taskVO.getProjectId());
						entityCustomFieldVO.setProjectId(taskVO.getProjectId());
						entityCustomFieldVO.setEntityType("Task");
						entityCustomFieldVO.setUserPk(createdBy.getId());
						CustomFields customFieldInstance = null;
						LOGGER.debug("custom fields are >>> "
								+ customFieldInstance);
						customField = customService.handleSaveCustomFieldForEntity(
								session, entityCustomFieldVO, userSettings, customFieldInstance);
						LOGGER.debug("customField id is: "
								+ customField.getId());
						task.setCustomfields(customField);
						session.update(task);
					}
				}
				attachments = taskVO.getAttachments();
				LOGGER.debug("attachments : "+attachments);
				if (attachments != null) {
					LOGGER.error("inside  attachments != null");
					String masterDir = StestUtilities.getAttachmentPath(
							session,
							ApplicationProperties.ATTACHMENT_UPLOAD_PATH_TASK
									+ "/");
					String location = "";
					String attachmentPath = masterDir + "/"
							+ taskVO.getFolderName();
					com.tcs.stest.alm.util.StestUtilities
							.checkIfValidPath(attachmentPath);
					File folder = new File(attachmentPath);
					if ((attachments.size() != 0) && (folder != null)
							&& (folder.exists())
							&& (folder.isDirectory())) {
						LOGGER.error("inside  attachments.size() != 0 && folder != null && folder.exists() && folder.isDirectory()");
						Iterator iter = attachments.iterator();
						AttachmentVO attachmentVO = null;
						Collection histories = new HashSet();
						LOGGER.debug("task id : " + task.getTaskId()
								+ "   projectId : " + taskVO.getProjectId());
						// True when there is no backlog or the backlog has a sprint; the flag is
						// passed on to the task lookup.
						boolean isScheduledBacklog = task.getBacklog() != null ? task
								.getBacklog().getSprint() != null
								: true;
						LOGGER.debug("isScheduledBacklog : "
								+ isScheduledBacklog);
						Task taskEntity = TaskFactory
								.findByTaskIdProjectPk(session,
										task.getTaskId(), taskVO.getProjectId(),
										isScheduledBacklog);
						if (taskEntity != null) {
							LOGGER.error("inside  taskEntity != null");
							Long taskPkFromDb = taskEntity.getId();
							location = taskPkFromDb + "/";
							while (iter.hasNext()) {

								attachmentVO = (AttachmentVO) iter.next();
								attachmentVO.setEntityId(taskPkFromDb);
								LOGGER.error("taskId: " + taskPkFromDb);
								// sets initialAttachmentFlag
								attachmentVO.setInitialAttachmentFlag(true);
								LOGGER
										.error("Setting initialAttachment field as true ");

								attachmentVO.setLocation(location);
								attachmentVO.setUploadedBy(createdBy.getUserId());
								AttachmentServiceBeanImpl attachmentService = new AttachmentServiceBeanImpl();
								AttachmentsParamsVO attachmentsParamsVO = null;
								StatusVO statusVOObj = attachmentService.handleAddAttachments(
										session, tenantVO,
										attachmentsParamsVO, attachmentVO);
								LOGGER.debug("StatusVO--" + statusVOObj.isSuccessful());
							}

							com.tcs.stest.alm.util.StestUtilities
									.checkIfValidPath(masterDir);
							File newFolderName = new File(
									masterDir + "/" + taskPkFromDb);
							LOGGER.error("New Folder Name "
									+ newFolderName.getName() + " path :: "
									+ masterDir + "/" + taskPkFromDb);
							// The upload folder is renamed to the task's key, matching the "key/"
							// location stored on each attachment. A failed rename stops creation
							// with an error after the attachments were already added.
							if (!folder.renameTo(newFolderName)) {
								throw new	StestException(
											BaseUtilities.getJSONMsgWithLabelParams("alm.rplan.errors.sameFileNameExists"));
							}
						}
					}
				}

				if (backlog != null) {
					taskVOForMail.setTaskIdPK(task.getId());
					taskVOForMail.setProjectId(taskVO.getProjectId());
					taskVOForMail.setTaskId(taskId);
					taskVOForMail.setCreatedByUserId(createdBy.getUserId());
					taskVOForMail.setCreatedByUserName(createdBy.getName());
					taskVOForMail.setPlannedEffort(plannedEffort);
					taskVOForMail.setUserId(taskVO.getUserId());
					taskVOForMail.setUserPk(taskVO.getUserPk());
					taskVOForMail.setPlannedEndDate(plannedEndDate);
					taskVOForMail.setPlannedStartDate(plannedStartDate);
					if (release != null) {
						taskVOForMail.setReleaseName(release.getName());
					}
					if (phase != null) {
						taskVOForMail.setPhaseName(phase.getName());
						taskVOForMail.setPhaseId(phase.getId());
                
					}
					taskVOForMail.setProjectName(project.getName());
					taskVOForMail.setBacklogId(backlog.getBacklogId());
					taskVOForMail.setBacklogPk(backlog.getId());
					taskVOForMail.setAssignedToTeamUsers(true);
					// Adds one mail batch entry per team member. The same VO is reused, and only
					// the assignee changes between inserts.
					Collection<Team2AppUser> backlogTeam2AppUser = backlog
							.getTeam().getUsers();
					Iterator iter = backlogTeam2AppUser.iterator();
					Team2AppUser team2AU = null;
					while (iter.hasNext()) {
						team2AU = (Team2AppUser) iter.next();
						taskVOForMail.setAssignedToUserId(team2AU.getAppuser()
								.getUserId());
						// For task mailing
						DomainValueVO taskTypeDV = new DomainValueVO();
						taskTypeDV.setDomainValue(task.getType().getDomainValue());
						taskVOForMail.setTaskType(taskTypeDV);
						insertForMailBatch(session, taskVOForMail);
					}
				}
			} else {
				if (assignedToUserIds != null) {
					
					int i = 0;
					// The do-while runs at least once, which holds because assignedToUserIds has
					// at least one entry here. Each pass creates one task with a new key and task
					// id for one user.
					do {

						String taskListStr = "";
						taskCount++;
						assignToUserId = assignedToUserIds[i];
						if (assignToUserId != null) {
							assignedTo = ReqAndTestCaseServiceUtilities
									.getAppUser(session, assignToUserId);
						}
						// The effort entry is parsed as a double, so a non-numeric entry fails the
						// whole call as a system exception.
						if (efforts != null) {
							String plannedUserEffortStr = efforts[i];
							if (plannedUserEffortStr != null) {
								plannedEffort = Double
										.parseDouble(plannedUserEffortStr);
							}
						}
						Long taskPk = generatePK(session);
						String taskId = generateTaskId(session, taskVO
								.getProjectId());
						task = new TaskImpl();
						task.setId(taskPk);
						task.setTaskId(taskId);
						task.setCreatedBy(createdBy);
						task.setCreatedOn(currentTimeStamp);
						task.setLastUpdatedBy(createdBy);
						task.setLastUpdatedOn(currentTimeStamp);
						task.setSummary(summary);
						task.setStatus(status);
						task.setType(type);
						DomainValueVO taskTypeDV = new DomainValueVO();
						taskTypeDV.setId(type.getId());
						taskTypeDV.setDomainValue(type.getDomainValue());
						taskVOForMail
								.setTaskType(taskTypeDV);
						task.setActivity(activity);
						task.setRelease(release);
						task.setBacklog(backlog);
						// When test step ids are given, the tasks form a chain in user order: each
						// one depends on the task created before it, and only the first is active.
						// Example: with three users and steps s1, s2, s3, task 1 gets "Y", task 2
						// depends on task 1 and gets "N", task 3 depends on task 2 and gets "N".
						// stepIds is read at the same index as the user.
						if (stepIds != null && stepIds[i] != null) {
							testStep = TestStepFactory.findByPrimaryKey(
									session, new Long(stepIds[i]));
							task.setTestStep(testStep);
							task.setDependsOn(oldTask);
							if (oldTask == null) {
								task.setActiveFlag("Y");
							} else {
								task.setActiveFlag("N");
							}
							oldTask = task;
						}

						task.setAssignedTo(assignedTo);
						task.setCreatorComments(creatorComments);
						task.setJobId(jobId);
						task.setPhase(phase);
						task.setPercentageCompletion(0);
						task.setPlannedEffort(plannedEffort);
						// Sums the planned effort over all tasks created in this call; the total
						// is rolled into the backlog below.
						totalNewPlannedEffort = totalNewPlannedEffort+plannedEffort;
						task.setRemainingEffort(plannedEffort);
						// Task conguration parameters
						task.setConsumedEffort(new Double(0.0));
						task.setPlannedEndDate(plannedEndDate);
						task.setPlannedStartDate(plannedStartDate);
						task.setProject(project);
						task.setSetToCaseMap(setToCaseMap);
						task.setArtifactGroup2ReqMap(artifactGroupToReqMap);
						session.save(task);
						session.flush();
						session.refresh(task);

						if (customInfoExists) {
							// handling custom field information for scheduling

							EntityCustomFieldVO entityCustomFieldVO = taskVO
									.getEntityCustomFieldVO();
							entityCustomFieldVO
									.setProjectId(taskVO.getProjectId());
							entityCustomFieldVO.setEntityType("Task");
							entityCustomFieldVO.setUserPk(createdBy.getId());
							CustomFields customFieldInstance = null;
							LOGGER.debug("custom fields are >>> "
									+ customFieldInstance);
							customField = customService.handleSaveCustomFieldForEntity(
									session, entityCustomFieldVO, userSettings, customFieldInstance);
							LOGGER.debug("customField id is: "
									+ customField.getId());
							task.setCustomfields(customField);
							
							session.update(task);
						}

						// Handling Attachments

						attachments = taskVO.getAttachments();
						if (attachments != null) {
							LOGGER.error("inside  attachments != null");
							String masterDir = StestUtilities
									.getAttachmentPath(
											session,
											ApplicationProperties.ATTACHMENT_UPLOAD_PATH_TASK
													+ "/");
							String location = "";
							String attachmentPath = masterDir + "/"
									+ taskVO.getFolderName();
							com.tcs.stest.alm.util.StestUtilities
									.checkIfValidPath(attachmentPath);
							File folder = new File(attachmentPath);
							if ((attachments.size() != 0) && (folder != null)
									&& (folder.exists())
									&& (folder.isDirectory())) {
								LOGGER.error("inside  attachments.size() != 0 && folder != null && folder.exists() && folder.isDirectory()");
								Iterator iter = attachments.iterator();
								AttachmentVO attachmentVO = null;
								Collection histories = new HashSet();
								Task taskEntity = TaskFactory
										.findByTaskIdProjectPk(session,
												task.getTaskId(), taskVO
														.getProjectId());
								if (taskEntity != null) {
									LOGGER.error("inside  taskEntity != null");
									Long taskPkFromDB = taskEntity.getId();
									location = taskPkFromDB + "/";
									while (iter.hasNext()) {
										attachmentVO = (AttachmentVO) iter
												.next();
										attachmentVO
												.setEntityId(taskPkFromDB);
										LOGGER.error("taskId: "
												+ taskPkFromDB);
										// sets initialAttachmentFlag
										attachmentVO
												.setInitialAttachmentFlag(true);
										LOGGER
												.error("Setting initialAttachment field as true ");

										attachmentVO.setLocation(location);
										attachmentVO.setUploadedBy(createdBy
												.getUserId());
										AttachmentServiceBeanImpl attachmentService = new AttachmentServiceBeanImpl();
										AttachmentsParamsVO attachmentsParamsVO = null;
										StatusVO statusVOObj = attachmentService
											.handleAddAttachments(
											session, tenantVO,
												attachmentsParamsVO, attachmentVO);
										LOGGER.debug("StatusVO--" + statusVOObj.isSuccessful());
									}

									com.tcs.stest.alm.util.StestUtilities
											.checkIfValidPath(masterDir);
									File newFolderName = new File(masterDir
											+ "/" + taskPkFromDB);
									LOGGER.error("New Folder Name "
											+ newFolderName.getName()
											+ " path :: " + masterDir + "/"
											+ taskPkFromDB);
									if (!folder.renameTo(newFolderName)) {
										throw new  StestException(
													BaseUtilities.getJSONMsgWithLabelParams("alm.rplan.errors.sameFileNameExists"));				
									}
								}
							}
							// Only the first task created in this loop gets the uploaded files.
							// Once that upload folder has been renamed to the first task's key,
							// the original path no longer exists. Each later task therefore skips
							// the upload block and copies the first task's attachments here
							// instead.
							if (sourceAttachmentTask == null) {
								LOGGER
										.error("inside  attachments != null and sourceAttachmentTask == null ");
								sourceAttachmentTask = task;
							} else {
								LOGGER
										.error("inside  attachments != null and sourceAttachmentTask else condition");
								copyAttachmentsForTask(session, taskVO,
										sourceAttachmentTask.getId(), task
												.getId());
							}
						}

						// For task mailing
						taskVOForMail.setTaskIdPK(task.getId());
						taskVOForMail.setProjectId(taskVO.getProjectId());
						taskVOForMail.setUserId(taskVO.getUserId());
						taskVOForMail.setUserPk(taskVO.getUserPk());
						taskVOForMail.setTaskId(taskId);
						taskVOForMail.setSummary(summary);
						taskVOForMail.setCreatedByUserId(createdBy.getUserId());
						taskVOForMail.setCreatedByUserName(createdBy.getName());
						taskVOForMail.setPlannedEffort(plannedEffort);
						taskVOForMail.setPlannedEndDate(plannedEndDate);
						taskVOForMail.setPlannedStartDate(plannedStartDate);
						
						if (release != null) {
							taskVOForMail.setReleaseName(release.getName());
						}
						if (phase != null) {
							taskVOForMail.setPhaseName(phase.getName());
							taskVOForMail.setPhaseId(phase.getId());
                              
						}

						taskVOForMail.setProjectName(project.getName());
						if (activity != null) {
							taskVOForMail.setActivityName(activity.getName());
						}
						if (setToCaseMap != null) {
							taskVOForMail.setTestSuiteName(setToCaseMap
									.getTestset().getName());
						}
						if (artifactGroupToReqMap != null) {
							taskVOForMail
									.setArtifactGroupName(artifactGroupToReqMap
											.getArtifactGroup().getName());
						}
						if (backlog != null) {
							taskVOForMail.setBacklogId(backlog
									.getBacklogId());
							taskVOForMail.setBacklogPk(backlog.getId());
						}
						taskVOForMail.setAssignedToUserId(assignedTo
								.getUserId());
						insertForMailBatch(session, taskVOForMail);

						i++;
					} while (i < assignedToUserIds.length);
				}
			}// close else

			// Only one parent counter is updated, in this order of precedence: test set link, then
			// requirement link, then backlog. A missing count on the test set link counts as 0.
			if (setToCaseMap != null) {
				totalTasks = (setToCaseMap.getTotalTasks()) != null ? setToCaseMap
						.getTotalTasks()
						: new Integer(0);
				LOGGER.debug("setToCaseMap totalTasks " + totalTasks);
				setToCaseMap.setTotalTasks(totalTasks + taskCount);
				session.update(setToCaseMap);
				session.flush();

			} else if (artifactGroupToReqMap != null) {

				// Both the total and the active counters go up by the number of tasks just
				// created.
				totalTasks = artifactGroupToReqMap.getTotalTasks()
						+ taskCount;
				totalActiveTasks = artifactGroupToReqMap.getTotalActiveTasks()
						+ taskCount;
				LOGGER.debug("artifactGroupToReqMap totalTasks " + totalTasks);
				artifactGroupToReqMap.setTotalTasks(totalTasks);
				artifactGroupToReqMap.setTotalActiveTasks(totalActiveTasks);
				// Without the backlog module, the release service recalculates the link's schedule
				// status, and the instance it returns is the one saved.
				if (!isBacklogModuleAvailable) {
					LOGGER.debug("inside change schedule status");
					
					ReleaseServiceBeanImpl releaseServiceBeanImpl = new ReleaseServiceBeanImpl();
					artifactGroupToReqMap = releaseServiceBeanImpl.changeScheduleStatusforArtifact(session,ALMApplicationProperties.RELEASE_STATUS_CREATE,null,null
								,taskVO.getProjectId(), artifactGroupToReqMap,null, taskVO.getUserPk());
				}
				session.update(artifactGroupToReqMap);
				session.flush();

			} else if (backlog != null && !taskVO.isBulkUpload()) {
				// Roll up the efforts of the newly created tasks into the backlog
				Integer backlogTotalTask = backlog.getTotalTasks();
			
				if (backlogTotalTask == null) {
					backlogTotalTask = 0;
				}
				
				
				totalTasks =  backlogTotalTask + taskCount;
				LOGGER.debug("backlog totalTasks " + totalTasks);
				backlog.setTotalTasks(totalTasks);
				LOGGER.debug("backlog totalNewPlannedEffort " + totalNewPlannedEffort);
				session.update(backlog);
				session.flush();
				// Without bulk upload, the new planned effort is added to the planned and
				// remaining effort up the backlog hierarchy, and 0 to the consumed effort.
				// Example: tasks of 3 and 4 add 7 to both.
				RequirementFactory.rollUpEffortsBacklogHierarchy(
						session, backlog.getId(),totalNewPlannedEffort, 0.0,totalNewPlannedEffort);
				
				
			} else if (backlog != null && taskVO.isBulkUpload()) {				
				// Bulk upload recomputes consumed and remaining effort from the backlog's tasks in
				// the database. It only adds the new planned effort to the stored value. Example:
				// a stored 10 plus new tasks of 3 and 4 gives 17.
				Integer backlogTotalTask = backlog.getTotalTasks();
				Double plannedEffortForTask = backlog.getPlannedEffort();
				Double consumedEffortForTask = TaskFactory.findTotalConsumedEffortInBulkUpload(session, taskVO.getBacklogPk());
				Double remainingEffortForTask =  TaskFactory
				.getTotalRemainingEffortInBulkUpload(session, taskVO.getBacklogPk());
				
				if (backlogTotalTask == null)
					backlogTotalTask = 0;
				
				if (plannedEffortForTask == null)
					plannedEffortForTask = 0.0;
				
				if (consumedEffortForTask == null)
					consumedEffortForTask = 0.0;
				
				if (remainingEffortForTask == null)
					remainingEffortForTask = 0.0;
					
				// Updating the Total Tasks in backlog entity
				totalTasks = backlogTotalTask + taskCount;
				backlog.setTotalTasks(totalTasks);
				LOGGER.debug("backlog totalTasks " + totalTasks);
				
				// Updating the Planned Effort in backlog entity
				Double totalPlannedeffort = plannedEffortForTask+ totalNewPlannedEffort;
				backlog.setPlannedEffort(totalPlannedeffort);
				
				// Updating the Consumed Effort and Remaining Effort
				backlog.setConsumedEffort(consumedEffortForTask);
				backlog.setRemainingEffort(remainingEffortForTask);
				LOGGER.debug("backlog backlog.getPlannedEffort() @@" + backlog.getPlannedEffort());
				LOGGER.debug("backlog backlog.getConsumedEffort() @@" + backlog.getConsumedEffort());
				LOGGER.debug("backlog backlog.getRemainingEffort() @@" + backlog.getRemainingEffort());
				
				session.update(backlog);
				session.flush();
				
			}

			LOGGER.debug("testStepIds " + testStepIds);
			String[] testStepIdArray = null;
			if (testStepIds != null && !("".equals(testStepIds.trim()))) {
				testStepIdArray = testStepIds.split(",");
			}
			statusVO = new ALMStatusVO();
			statusVO.setMessage("alm.task.messages.taskCreated");
			statusVO.setSuccessful(true);

			try {
				LOGGER.debug("mailFlag " + mailFlag + " mailToTeamUsers "
						+ mailToTeamUsers);
			}catch (Exception e) {
				LOGGER.debug("Error in batching mails");
				LOGGER.printStackTrace(e);
			}

		}catch (StestException st) {
			// Business errors pass through unchanged so their message keys reach the caller; every
			// other error is wrapped below.
			LOGGER.debug("Error in handle Create Task -->" + st.getMessage());
			LOGGER.printStackTrace(st);
			throw st;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			// Runs for every call, including each nested fan-out call, so the instrumentation
			// start and end pairs nest.
			StestLogger
					.endMethodInstrument(getClass().getName(), "handleCreateTask");
		}
		return statusVO;
	}

}
