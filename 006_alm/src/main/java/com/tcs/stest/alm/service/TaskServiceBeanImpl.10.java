package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.entity.task.TaskFactory;
import com.tcs.stest.alm.vo.TaskQueryVO;
import com.tcs.stest.alm.vo.TaskRegMasterDataVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;

import org.hibernate.Session;

/**
 * Session bean implementation that assembles task registration master data.
 */
public class TaskServiceBeanImpl extends TaskServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(TaskServiceBeanImpl.class.getName());

	/**
	 * Builds the lookup data for task registration screens. One part serves create, update and
	 * non-top-level import. The other part serves inbox, grid, board and top-level import.
	 */
	@Override
	protected TaskRegMasterDataVO handleGetTaskRegMasterData(Session session,
			TenantVO tenantVO, TaskQueryVO taskQuery)
			throws StestException {
		StestLogger.startMethodInstrument(getClass().getName(),
				"handleGetTaskRegMasterData");
		TaskRegMasterDataVO taskMasterDataVO = null;
		LOGGER.debug("handleGetTaskRegMasterData");
		try {
			Long projectId = taskQuery.getProjectId();
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			boolean isBacklogModuleAvailable = StestUtilities
					.isFromBacklogModule(session, projectId);
			// This writes the flag back onto taskQuery. The release lookup further down reads it
			// through taskQuery.getIsBacklogModuleAvailable(), so this call must stay before that
			// check.
			taskQuery.setIsBacklogModuleAvailable(isBacklogModuleAvailable);
			taskMasterDataVO = new TaskRegMasterDataVO();
			LOGGER.debug("isBacklogModuleAvailable:::"
					+ isBacklogModuleAvailable
					+ "--taskQuery.isCreateTask() -->"
					+ taskQuery.isCreateTask()
					+ "--taskQuery.isUpdateTask()-->"
					+ taskQuery.isUpdateTask()
					+ "--taskQuery.getIsTaskGrid()-->"
					+ taskQuery.getIsTaskGrid()
					+ "--taskQuery.isFromTaskBoard()-->"
					+ taskQuery.isFromTaskBoard()
					+ "--taskQuery.getIsFromInbox()-->"
					+ taskQuery.getIsFromInbox());
			LOGGER.debug("before calling taskType in masterData");
			LOGGER.debug("taskQuery.getActivityId():::"
					+ taskQuery.getActivityId());
			LOGGER.debug("taskQuery.getArtifactGroupId():::"
					+ taskQuery.getArtifactGroupId());
			LOGGER.debug("taskQuery.getArtifactGroup2ReqMapId():::"
					+ taskQuery.getArtifactGroup2ReqMapId());
			LOGGER.debug("taskQuery.getSetToCaseMapId():::"
					+ taskQuery.getSetToCaseMapId());
			LOGGER.debug("taskQuery.getTestSuiteId():::"
					+ taskQuery.getTestSuiteId());
			LOGGER.debug("taskQuery.getPhaseId():::" + taskQuery.getPhaseId());
			LOGGER
					.debug("taskQuery.getReleaseId:::"
							+ taskQuery.getReleaseId());
			LOGGER.debug("taskQuery.getBacklogPk:::"
					+ taskQuery.getBacklogPk());

			if (taskQuery.isCreateTask() || taskQuery.isUpdateTask() || 
					(taskQuery.isImportTask() && !taskQuery.isImportFromTopLevel())) {
				Long statusId = null;
				if (taskQuery.getStatus() != null) {
					statusId = taskQuery.getStatus().getId();
				}
				// The current status id, or null when none is given, is passed along. The two
				// boolean flags are true only outside the task grid.
				List<DomainValues> statusList = (ArrayList<DomainValues>)DomainValuesFactory
						.loadAllValuesBasedOnCategoryForTask(session,
								"TASK_STATUS",
								taskQuery.getIsFromInbox(), projectId,
								!taskQuery.getIsTaskGrid(),
								!taskQuery.getIsTaskGrid(), statusId);
				DomainValues statusEntity = null;
				List statusListVO = new ArrayList();
				for (int i = 0; i < statusList.size(); i++) {
					statusEntity = statusList.get(i);
					// Each row is an Object[] of {id, display value, domain id}.
					statusListVO.add(new Object[] { statusEntity.getId(),
							statusEntity.getDomainValue(),
							statusEntity.getDomainId() });
				}
				LOGGER.debug("statusListVO:::" + statusListVO);
				taskMasterDataVO.setStatusList(statusListVO);

				List taskTypesList = null;
				Long typeId = null;
				if (taskQuery.getType() != null) {
					typeId = taskQuery.getType().getId();
				}
				taskTypesList = TaskFactory.getTaskTypesList(session,
						projectId, isBacklogModuleAvailable, false, taskQuery
								.getActivityId(), taskQuery
								.getArtifactGroupId(), taskQuery
								.getArtifactGroup2ReqMapId(), taskQuery
								.getTestSuiteId(), taskQuery
								.getSetToCaseMapId(), typeId);
				LOGGER.debug("taskTypesList:::" + taskTypesList);
				taskMasterDataVO.setTaskRegTypesList(taskTypesList);

				if (taskQuery.isCreateTask()) {
					List taskStartStatus = TaskFactory.getTaskStatusList(
							session, projectId);
					taskMasterDataVO.setStartStatusList(taskStartStatus);
					LOGGER.debug("taskStartStatus:::" + taskStartStatus);
					// This is the same as "module off, or backlog is scheduled". An unscheduled
					// backlog with the module on skips the date lookup and its checks entirely.
					if ((taskQuery.getIsScheduledBacklog() && isBacklogModuleAvailable)
							|| !isBacklogModuleAvailable) {
						List dates = TaskFactory.getDates(session, taskQuery);
						// A null or empty result means there are no dates to check against, so
						// creation is refused with a user-facing JSON message.
						if (dates == null || dates.size() <= 0) {
							String errMsg = BaseUtilities.getJSONMsgWithLabelParams("alm.task.errors.taskCannotbeCreated");
							throw new StestException(errMsg);
						}
						// Only the first row is used. Index 0 is the planned start, 1 the planned
						// end, 3 a timestamp, 4 a status string and 5 a Boolean flag. Index 2 is
						// not read here.
						Object[] dateValues = (Object[]) dates.get(0);
						LOGGER.debug(dates.size() + "dates : " + dates);
						// With no activity or artifact context, phase dates are shown only when a
						// phase or backlog is given. Otherwise no date strings are set.
						if (taskQuery.getActivityId() == null
								&& taskQuery.getArtifactGroupId() == null
								&& taskQuery.getArtifactGroup2ReqMapId() == null
								&& taskQuery.getTestSuiteId() == null
								&& taskQuery.getSetToCaseMapId() == null) {
							if (taskQuery.getPhaseId() != null
									|| taskQuery.getBacklogPk() != null) {
								String phasePlannedStartDateString = DateTimeUtilities
										.formatDateForUser(userSettings,
												(Timestamp) dateValues[0]);
								String phasePlannedEndDateString = DateTimeUtilities
										.formatDateForUser(userSettings,
												(Timestamp) dateValues[1]);
								taskMasterDataVO.setPhasePlannedStartDateString(
										phasePlannedStartDateString);
								LOGGER.debug ((Timestamp)
										dateValues[0]);
								taskMasterDataVO.setPhasePlannedEndDateString(
										phasePlannedEndDateString);
								LOGGER.debug ((Timestamp)
										dateValues[1]);
							}

						} else {
							String activityPlannedStartDateString = DateTimeUtilities
									.formatDateForUser(userSettings,
											(Timestamp) dateValues[0]);
							taskMasterDataVO
									.setActivityPlannedStartDateString(activityPlannedStartDateString);
							LOGGER.debug ((Timestamp) dateValues[0]);

							String activityPlannedEndDateString = DateTimeUtilities
									.formatDateForUser(userSettings,
											(Timestamp) dateValues[1]);
							taskMasterDataVO
									.setActivityPlannedEndDateString(activityPlannedEndDateString);
							LOGGER.debug ((Timestamp)
									dateValues[1]);
						}

						// The checks run in a fixed order and the first match throws: a non-null
						// timestamp at index 3, then a status of "B" in any case at index 4, then
						// a true flag at index 5. The message key names a sprint when the backlog
						// module is on, and a phase otherwise.
						if ((Timestamp) dateValues[3] != null) {
							String message = "alm.task.errors.sprintActivityCompleted";
							if (!isBacklogModuleAvailable) {
								message = "alm.task.errors.phaseActivityCompleted";
							}
							String errMsg = BaseUtilities.getJSONMsgWithLabelParams(message);
							throw new StestException(errMsg);
						} else if ((String) dateValues[4] != null
								&& "B"
										.equalsIgnoreCase(dateValues[4]
												.toString())) {
							String message = "alm.task.errors.sprintActivityCompleted";
							if (!isBacklogModuleAvailable) {
								message = "alm.task.errors.phaseActivityCompleted";
							}
							String errMsg = BaseUtilities.getJSONMsgWithLabelParams(message);
							throw new StestException(errMsg);
						} else if ((dateValues[5] != null && (Boolean) dateValues[5])) {
							String message = "alm.rplan.errors.sprintDeleted";
							if (!isBacklogModuleAvailable) {
								message = "alm.rplan.errors.phaseActivityDeleted";
							}
							String errMsg = BaseUtilities.getJSONMsgWithLabelParams(message);
							throw new StestException(errMsg);
						}
					}
				} else if (taskQuery.isUpdateTask()) {

				}

				Release release = null;

				if ((taskQuery.getPhaseId() != null && !taskQuery
						.getIsBacklogModuleAvailable())
						|| taskQuery.getActivityId() != null) {
					if (taskQuery.getArtifactGroupId() == null
							&& taskQuery.getArtifactGroup2ReqMapId() == null
							&& taskQuery.getTestSuiteId() == null
							&& taskQuery.getSetToCaseMapId() == null) {
						release = TaskFactory.getReleaseIdByPhaseId(session,
								taskQuery);
						// The release id is stored on taskQuery before taskQuery is passed to
						// getTeams.
						taskQuery.setReleaseId(release.getId());
						LOGGER.debug(taskQuery.getReleaseId()
								+ "--taskQuery.getReleaseId()");
					}
				}

				List teams = TaskFactory.getTeams(session, taskQuery);
				LOGGER.debug(teams+"--teams ");
				// A backlog on a non-project team that sits in a sprint also gets the sprint's
				// project team added. List.add does not skip an id that is already present.
				if (taskQuery.getBacklogPk() != null) {
					Backlog blog = BacklogFactory.findByPrimaryKey(session, taskQuery.getBacklogPk());
					if (blog != null && blog.getTeam() != null && !blog.getTeam().isIsProjectTeam() && blog.getSprint() != null) {
						LOGGER.debug("Backlog tagged to a child team and part of sprint.");
						Long projectTeamIdOfSprint = TaskFactory.getProjectTeamForPhase(session, blog.getSprint().getId(),
								projectId);
						if (projectTeamIdOfSprint != null) {
							LOGGER.debug("projectTeamIdOfSprint : " + projectTeamIdOfSprint);
							teams.add(projectTeamIdOfSprint);
						}
					}
				}
				taskMasterDataVO.setTeamsPkList(teams);
			}
			// This branch does not exclude the one above. When a create or update request also
			// sets inbox, grid or board, the start status, status and type lists set here replace
			// the earlier ones.
			if (taskQuery.getIsFromInbox() || taskQuery.getIsTaskGrid() || 
					taskQuery.isFromTaskBoard() || taskQuery.isImportFromTopLevel()) {
				List taskStartStatus = TaskFactory.getTaskStatusList(session,
						projectId);
				taskMasterDataVO.setStartStatusList(taskStartStatus);
				LOGGER.debug("taskStartStatus:::" + taskStartStatus);

				// Unlike the create and update path, no current status id is passed, and the flags
				// are fixed at false and true.
				List<DomainValues> statusList = (ArrayList<DomainValues>) DomainValuesFactory
				.loadAllValuesBasedOnCategoryForTask(session,
						"TASK_STATUS",
						taskQuery.getIsFromInbox(), projectId,
						false, true, null);
				DomainValues statusEntity = null;
				List statusListVO = new ArrayList();
				for (int i = 0; i < statusList.size(); i++) {
					statusEntity = statusList.get(i);
					statusListVO.add(new Object[] { statusEntity.getId(),
							statusEntity.getDomainValue(),
							statusEntity.getDomainId() });
				}
				LOGGER.debug("statusListVO:::" + statusListVO);
				taskMasterDataVO.setStatusList(statusListVO);

				List taskTypesList = null;
				// The list is loaded with the fourth argument true and no activity, artifact,
				// suite or type context.
				taskTypesList = TaskFactory.getTaskTypesList(session,
						projectId, isBacklogModuleAvailable, true, null, null,
						null, null, null, null);
				LOGGER.debug("taskTypesList:::" + taskTypesList);

				taskMasterDataVO.setTaskRegTypesList(taskTypesList);
				
				if (isBacklogModuleAvailable) {
					// The first column of each row is read as the user's primary key. isTester is
					// set only on a match, and the loop stops at the first match.
					List testersList = (List) com.tcs.stest.base.entity.AppUserFactory
							.getTestersForProject(session, taskQuery
									.getProjectId(),
									"Test Run", null);
					if (testersList != null && testersList.size() > 0) {
						Iterator iterator = (Iterator) testersList.iterator();
						Object testerIds = null;
						Long userPK = null;
						while (iterator.hasNext()) {
							testerIds = (Object) iterator.next();
							// The key is parsed from its string form. A non-numeric value throws
							// NumberFormatException, which is wrapped below.
							userPK = new Long(((Object[]) testerIds)[0]
									.toString());
							if (userPK.equals(taskQuery.getUserPK())) {
                           LOGGER.debug(":@"+taskQuery.getUserId()+" user is a tester.... ");                           
								taskMasterDataVO.setIsTester(true);
								break;
							}
						}
					}
					// With no team id set, none of the release or sprint maps are set on the
					// result.
					Set<Long> teamIdSet = taskQuery.getTeamIdSet();
					if (teamIdSet != null) {

						Long teamId = taskQuery.getTeamId();
						Boolean isTeamWorkspace = taskQuery.isTeamWorkspace();
						

						List allReleasesList = (ArrayList) ReleaseFactory
								.getNonArchiverParentReleaseForProject(session,
										projectId);
						LOGGER.debug("allReleasesList--" + allReleasesList);
						taskMasterDataVO.setAllReleasesList(allReleasesList);

						List allSprintsList = (ArrayList) PhaseFactory
								.loadPhasesByProjectId(session, projectId);
						LOGGER.debug("allSprintList--" + allSprintsList);
						taskMasterDataVO.setAllSprintsList(allSprintsList);

						List activeReleasesList = (ArrayList) ReleaseFactory
								.getActiveReleases(session, teamId, projectId,
										isTeamWorkspace, false);
						LOGGER.debug("allReleasesList--" + allReleasesList);
						taskMasterDataVO.setActiveReleasesList(activeReleasesList);

						List activeSprintsList = (ArrayList) PhaseFactory
								.loadActivePhasesByProjectId(session, projectId);
						LOGGER.debug("allReleasesList--" + allReleasesList);
						taskMasterDataVO.setActiveSprintsList(activeSprintsList);

						// The map goes from team id to an inner map. The inner map goes from
						// release id to that team's active sprints in the release, plus the
						// "keySet" entry.
						Map teamToReleaseToSprintMap = new HashMap();
						Map tempMap = null;
						Map tempMap1 = null;
						for (Long pTeamId : teamIdSet) {

							tempMap = new HashMap();
							tempMap1 = new HashMap();
							List teamToReleaseList = (ArrayList) ReleaseFactory
									.getReleasesByTeamId(session, pTeamId,
											projectId);
							Iterator itr = teamToReleaseList.iterator();

							while (itr.hasNext()) {
								Object[] row = (Object[]) itr.next();
								Long relId = Long.parseLong(row[0].toString());
								String relName = row[1].toString();
								List releaseToSprintList = (ArrayList) PhaseFactory
										.getActivePhasesByTeamIdAndReleaseId(
												session, pTeamId, relId);
								// If a release id repeats, the first row's sprint list is kept.
								if (!tempMap.containsKey(relId)) {
									tempMap.put(relId, releaseToSprintList);
								}
							}

							// the map also carries the list of its own keys under "keySet"
							Set keySet = tempMap.keySet();
							Iterator keyitr = keySet.iterator();
							List tempList = new ArrayList();
							while (keyitr.hasNext()) {
								String name = keyitr.next().toString();
								LOGGER.debug("key :" + name);
								tempList.add(name);
							}

							// The "keySet" entry is added only after the list is built, so the
							// list holds just the release ids as strings and not "keySet" itself.
							// Keys in this map are mixed: Long release ids plus that one String
							// key.
							tempMap.put("keySet", tempList);

							if (!teamToReleaseToSprintMap.containsKey(pTeamId)) {
								teamToReleaseToSprintMap.put(pTeamId, tempMap);
							}

						}
						taskMasterDataVO
								.setTeamToReleaseToSprintMap(teamToReleaseToSprintMap);
						// Inner maps here are keyed by team name, not team id. If two teams share
						// a name, the first one read is kept.
						Map releaseToTeamToSprintMap = new HashMap();
						Map releaseToSprintMap = new HashMap();
						Iterator releaseItr = activeReleasesList.iterator();
						while (releaseItr.hasNext()) {
							tempMap = new HashMap();
							Object[] row = (Object[]) releaseItr.next();
							Long relId = Long.parseLong(row[0].toString());

							List releaseToTeamList = (ArrayList) ReleaseFactory
									.getTeamsByReleaseId(session, relId,
											projectId);
							Iterator teamItr = releaseToTeamList.iterator();
							while (teamItr.hasNext()) {
								Object[] teamRow = (Object[]) teamItr.next();
								Long tid = Long.parseLong(teamRow[0].toString());
								String tname = teamRow[1].toString();
								List teamToSprintList = (ArrayList) PhaseFactory
										.getActivePhasesByTeamIdAndReleaseId(
												session, tid, relId);
								if (!tempMap.containsKey(tname)) {
									tempMap.put(tname, teamToSprintList);
								}
							}
							Set keySet = tempMap.keySet();
							Iterator keyitr = keySet.iterator();
							List tempList = new ArrayList();
							while (keyitr.hasNext()) {
								String name = keyitr.next().toString();
								LOGGER.debug("key :" + name);
								tempList.add(name);
							}

							tempMap.put("keySet", tempList);

							if (!releaseToTeamToSprintMap.containsKey(relId)) {
								releaseToTeamToSprintMap.put(relId, tempMap);
							}

							// Release id maps to the sprint list from getSprintsByReleaseId with
							// false. The first list stored for an id is kept.
							List releaseToSprintsList = (ArrayList) PhaseFactory
									.getSprintsByReleaseId(session, relId,
											false);
							if (!releaseToSprintMap.containsKey(relId)) {
								releaseToSprintMap.put(relId,
										releaseToSprintsList);
							}
						}
						taskMasterDataVO.setReleaseToSprintMap(releaseToSprintMap);
						taskMasterDataVO
								.setReleaseToTeamToSprintMap(releaseToTeamToSprintMap);

						Map releaseToNonArchivedSprintMap = new HashMap();
						Iterator nonArchivedReleaseItr = allReleasesList
								.iterator();
						while (nonArchivedReleaseItr.hasNext()) {
							tempMap = new HashMap();
							Object[] row = (Object[]) nonArchivedReleaseItr
									.next();
							Long relId = Long.parseLong(row[0].toString());

							List releaseToSprintsList = (ArrayList) PhaseFactory
									.getNonArchivedSprintsByReleaseId(session,
											relId);
							if (!releaseToNonArchivedSprintMap
									.containsKey(relId)) {
								releaseToNonArchivedSprintMap.put(relId,
										releaseToSprintsList);
							}
						}
						taskMasterDataVO
								.setReleaseToNonArchivedSprintMap(releaseToNonArchivedSprintMap);

						// The map goes from team id to a map of non-archived release id to phases,
						// plus a "keySet" list built as above.
						Map teamToNonArchivedReleaseToSprintMap = new HashMap();
						tempMap = null;
						tempMap1 = null;
						for (Long pTeamId : teamIdSet) {

							tempMap = new HashMap();
							tempMap1 = new HashMap();

							List teamToReleaseList = (ArrayList) ReleaseFactory
									.getNonArchivedReleasesByTeamId(session,
											pTeamId, projectId);
							Iterator itr = teamToReleaseList.iterator();
							while (itr.hasNext()) {
								Object[] row = (Object[]) itr.next();
								Long relId = Long.parseLong(row[0].toString());
								String relName = row[1].toString();
								List releaseToSprintList = (ArrayList) PhaseFactory
										.getPhasesByReleaseIdAndTeamId(session,
												pTeamId, relId);

								if (!tempMap.containsKey(relName)) {
									tempMap.put(relId, releaseToSprintList);
								}
							}

							Set keySet = tempMap.keySet();
							Iterator keyitr = keySet.iterator();
							List tempList = new ArrayList();
							while (keyitr.hasNext()) {
								String name = keyitr.next().toString();
								LOGGER.debug("key :" + name);
								tempList.add(name);
							}
							tempMap.put("keySet", tempList);

							if (!teamToNonArchivedReleaseToSprintMap
									.containsKey(pTeamId)) {
								teamToNonArchivedReleaseToSprintMap.put(pTeamId,
										tempMap);
							}
						}
						taskMasterDataVO
								.setTeamToNonArchivedReleaseToSprintMap(teamToNonArchivedReleaseToSprintMap);

					}

				}
				
				
			}
			// Custom fields for entity type "Task" are populated on every call, whichever branch
			// ran. A custom field id is set only for updates.
			CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
			EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
			entityCustomFieldVO.setProjectId(projectId);
			entityCustomFieldVO.setEntityType("Task");
			entityCustomFieldVO.setExcludeDependency(taskQuery.isExcludeCustomFieldsDependency());
			entityCustomFieldVO.setUserPk(taskQuery.getUserPK());
			if(taskQuery.isUpdateTask())
				entityCustomFieldVO.setCustomFieldId(taskQuery.getCustomfieldFk());
 			entityCustomFieldVO = customService
					.handlePopulateCustomFieldForEntity(session,
							entityCustomFieldVO, userSettings);
			taskMasterDataVO.setEntityCustomFieldVO(entityCustomFieldVO);
			
			// The folder name is the current epoch milliseconds as text, e.g. 1700000000000 gives
			// "1700000000000".
			String folderName = ""+System.currentTimeMillis();
			taskMasterDataVO.setFolderName(folderName);			

			LOGGER.debug(">>>>... here:b4 return service ");
		} catch (StestException st) {
			LOGGER.printStackTrace(st);
			throw st;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger
					.endMethodInstrument(getClass().getName(),
							"handleGetTaskRegMasterData");
		}
		// Any normal exit has already created the VO, so null is never returned.
		return taskMasterDataVO;

	}

}
