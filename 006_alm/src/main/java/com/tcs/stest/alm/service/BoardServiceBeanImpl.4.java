package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.BoardToItemJsonOrder;
import com.tcs.stest.alm.entity.BoardToItemJsonOrderFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.backlog.BacklogType;
import com.tcs.stest.alm.entity.backlog.BacklogTypeFactory;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.entity.task.TaskFactory;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.TaskListVO;
import com.tcs.stest.alm.vo.TaskQueryVO;
import com.tcs.stest.alm.vo.TaskVO;
import com.tcs.stest.alm.vo.backlog.BacklogListVO;
import com.tcs.stest.alm.vo.backlog.BacklogQueryVO;
import com.tcs.stest.alm.vo.board.BoardParamsVO;
import com.tcs.stest.alm.vo.board.BoardSwimlaneVO;
import com.tcs.stest.alm.vo.board.BoardVO;
import com.tcs.stest.alm.vo.rplan.PhaseVO;
import com.tcs.stest.base.entity.AppUser2ProjectMapFactory;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.BaseConstants;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.TenantVO;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class BoardServiceBeanImpl extends  BoardServiceBean 
implements SessionBean {


	private static final StestLogger LOGGER = StestLogger
			.getLogger(BoardServiceBeanImpl.class.getName());


	@Override
	protected com.tcs.stest.alm.vo.rplan.BoardVO handleLoadTasksInTaskBoard(final Session session,
			BoardParamsVO boardParamsVO,
			TenantVO tenantVO)
					throws StestException {
		com.tcs.stest.alm.vo.rplan.BoardVO boardVO = new com.tcs.stest.alm.vo.rplan.BoardVO();
		try {
			BacklogQueryVO blogQVO = new BacklogQueryVO();
			TaskQueryVO taskQueryVO = null;

			String boardGroupByField = boardParamsVO.getGroupByField();
			LOGGER.debug("boardGroupByField$$$    " + boardGroupByField);

			boolean boardIsGroupBy = boardGroupByField == null || "".equals(boardGroupByField) ? false : true;

			LOGGER.debug("boardIsGroupBy$$$@@  " + boardIsGroupBy);

			boolean hasBacklogFilters = false;
			

			taskQueryVO = new TaskQueryVO();

			ArrayList sprintList = new ArrayList();
			DomainValueVO status = new DomainValueVO();

			Phase sprint = null;
			if (boardParamsVO.getSprintPk() != null) {
				sprint = PhaseFactory.findByPhaseId(session, boardParamsVO.getSprintPk());

				PhaseVO sprintVO = new PhaseVO();
				sprintVO.setId(sprint.getId());
				sprintVO.setName(sprint.getName());
				//status
				if (sprint.getStatus() != null) {
					status.setId(sprint.getStatus().getId());
					status.setStateType(sprint.getStatus().getStateType());
					sprintVO.setStatus(status);
				}
				

				sprintList.add(sprintVO);

				if (null != taskQueryVO) {
					taskQueryVO.setPhaseId(boardParamsVO.getSprintPk());
				}
			}

			blogQVO.setFilterMap(boardParamsVO.getBacklogFilterMap());
			LOGGER.debug("boardParamsVO.getBacklogFilterMap()" + boardParamsVO.getBacklogFilterMap());
			if (!boardParamsVO.getBacklogFilterMap().isEmpty()) {
				if (boardParamsVO.getBacklogFilterMap().size() == 1) {
					if (boardParamsVO.getBacklogFilterMap().get("blogId") != null) {
						String value = (String) ((HashMap) boardParamsVO.getBacklogFilterMap().get("blogId")).get("value");
						LOGGER.debug("value --- " + value);
						if (value != null && !"".equalsIgnoreCase(value.trim())) {
							hasBacklogFilters = true;
						}
					} else {
						hasBacklogFilters = true;
					}
				} else {
					hasBacklogFilters = true;
				}
			}

			LOGGER.debug("hasBacklogFilters --- " + hasBacklogFilters);
			blogQVO.setUserId(boardParamsVO.getUserId());
			blogQVO.setUserPK(boardParamsVO.getUserPK());
			blogQVO.setProjectId(boardParamsVO.getProjectId());

			if (boardParamsVO.getReleaseId() != null) {
				blogQVO.setReleaseId(boardParamsVO.getReleaseId());
			} else if (sprint != null && sprint.getRelease()!= null) {
				blogQVO.setReleaseId(sprint.getRelease().getId());
			}
			if (boardParamsVO.getSprintPk() != null) {
				blogQVO.setSprintId(boardParamsVO.getSprintPk());
				
			}
			LOGGER.debug("blogQVO.getSprintId()" + blogQVO.getSprintId());
			LOGGER.debug("blogQVO.getReleaseId()" + blogQVO.getReleaseId());
			LOGGER.debug("boardParamsVO.getBlogGridLevel() " + boardParamsVO.getBlogGridLevel());
			blogQVO.setBlogGridLevel(boardParamsVO.getBlogGridLevel());
			blogQVO.setGroupIdCsv(boardParamsVO.getGroupIdCsv());
			blogQVO.setRoleIdCsv(boardParamsVO.getRoleIdCsv());
			blogQVO.setTeamId(boardParamsVO.getTeamId());
			blogQVO.setIsTeamWorkspace(boardParamsVO.getIsTeamWorkspace());
			blogQVO.setFromTaskBoard(true);
			blogQVO.setViewAllBacklogs(false);
			blogQVO.setIsLinkedDefectStory(false);
			blogQVO.setIsSelectDefectStory(false);
			blogQVO.setDirection(boardParamsVO.getDirection());
			blogQVO.setSortBy(boardParamsVO.getSortBy());
			blogQVO.setBacklogPlanning(true);
			blogQVO.setHierarchyView(false);
			blogQVO.setFirstNodeLoad(false);
			blogQVO.setStartIndex(boardParamsVO.getStartIndex());
			blogQVO.setPageSize(boardParamsVO.getPageSize());
			LOGGER.debug("blogQVO.isTeamWorkspace()" + boardParamsVO.getIsTeamWorkspace());
			LOGGER.debug("blogQVO.setTeamId()" + boardParamsVO.getTeamId());

			if (null != taskQueryVO) {
				taskQueryVO.setGroupIdCsv(boardParamsVO.getGroupIdCsv());
				taskQueryVO.setRoleIdCsv(boardParamsVO.getRoleIdCsv());
				taskQueryVO.setIsBacklogModuleAvailable(true);
				taskQueryVO.setUserId(boardParamsVO.getUserId());
				taskQueryVO.setUserPK(boardParamsVO.getUserPK());
				taskQueryVO.setProjectId(boardParamsVO.getProjectId());
				taskQueryVO.setFilterMap(boardParamsVO.getTaskFilterMap());
				if (boardParamsVO.isTaskBoardTeamBoard()) {
					taskQueryVO.setStartIndex(boardParamsVO.getStartIndex());
					taskQueryVO.setPageSize(boardParamsVO.getPageSize());
				}
				taskQueryVO.setIsTeamWorkspace(boardParamsVO.getIsTeamWorkspace());
				taskQueryVO.setTeamId(boardParamsVO.getTeamId());
			}

			List statusIdList = new ArrayList();
			List<DomainValues> statusList = DomainValuesFactory.findDomainIdsAndValuesByCategoryId(session,
					"ACCEPTANCE_TEST_STATUS");
			Iterator testStatusItr = statusList.iterator();

			while (testStatusItr.hasNext()) {
				Object[] row = (Object[]) testStatusItr.next();

				Long statusId = Long.parseLong(row[0].toString());
				statusIdList.add(statusId);
			}

			blogQVO.setTestStatusList(statusIdList);

			BacklogType blogType = BacklogTypeFactory.findByName(session, "Story", boardParamsVO.getProjectId());
			LOGGER.debug("blogType.getId() "+blogType.getId());
			blogQVO.setBlogTypeId(blogType.getId());
			BacklogServiceBeanImpl backlogService = new BacklogServiceBeanImpl();
			BacklogListVO blogListVO = backlogService.handleFetchBacklogs(session, tenantVO, blogQVO);

			if (!boardIsGroupBy) {
				boardVO.setBacklogListVO(blogListVO);
			}
			LOGGER.debug("----boardParamsVO.getStartIndex()--- " + boardParamsVO.getStartIndex());
			LOGGER.debug("blogListVO.getTotalCount() " + blogListVO.getTotalCount());
			LOGGER.debug("boardParamsVO.getPageSize() " + boardParamsVO.getPageSize());
			int backlogCount = 0;
			int startIndex = 0;
			if (blogListVO.getBacklogVOs() != null && !blogListVO.getBacklogVOs().isEmpty()) {

				backlogCount = blogListVO.getBacklogVOs().size();
				startIndex = boardParamsVO.getStartIndex() - backlogCount;

			} else {
				startIndex = boardParamsVO.getStartIndex() - blogListVO.getTotalCount();

			}

			if (startIndex <= 0) {
				startIndex = 0;
			}

			LOGGER.debug("blogListVO.getBacklogVOs().size() " + backlogCount);
			int limitForSprint = boardParamsVO.getPageSize() - backlogCount;

			int totalSprintCount = 1;

			LOGGER.debug("startIndex--->" + startIndex + "----limit ---> " + limitForSprint);

			if (boardParamsVO.getSprintPk() == null && boardParamsVO.getReleaseId() != null) {
				// Release selected
				// Fetch total sprints
				Collection phaseList = PhaseFactory.loadPhasesByReleaseId(session, boardParamsVO.getReleaseId());
				totalSprintCount = phaseList.size();
				LOGGER.debug("totalSprintCount->" + totalSprintCount);
				if (limitForSprint > 0 && !hasBacklogFilters) {
					phaseList = PhaseFactory.loadLimitedPhasesByReleaseId(session, boardParamsVO.getReleaseId(),
							startIndex, limitForSprint);
					if (phaseList != null && !phaseList.isEmpty()) {

						Iterator itr_phase = phaseList.iterator();
						while (itr_phase.hasNext()) {
							sprint = (Phase) itr_phase.next();

							PhaseVO sprintVO = new PhaseVO();
							sprintVO.setId(sprint.getId());
							sprintVO.setName(sprint.getName());
							//status
							if (sprint.getStatus() != null) {
								status.setId(sprint.getStatus().getId());
								status.setStateType(sprint.getStatus().getStateType());
								sprintVO.setStatus(status);
							}
							

							sprintList.add(sprintVO);
						}

					}

				}
				taskQueryVO.setReleaseId(boardParamsVO.getReleaseId());

			}


			if (limitForSprint >0 && !hasBacklogFilters && !boardIsGroupBy) {
				boardVO.setSprintList(sprintList);
			}
			
			if (!hasBacklogFilters && !boardIsGroupBy) {

				boardVO.setTotalRows(blogListVO.getTotalCount() + totalSprintCount);
			} else if (!boardIsGroupBy) {
				boardVO.setTotalRows(blogListVO.getTotalCount());
			}

			HashMap backlogToStatus = new HashMap();
			HashMap sprintToStatus = new HashMap();
			HashMap statusToTasks = null;
			TaskServiceBeanImpl taskService = new TaskServiceBeanImpl();
			TaskListVO taskListVO = taskService.handleGetTasks(session, tenantVO, taskQueryVO);

			List taskList = taskListVO.getTasks();
			TaskVO taskVO = null;
			Map<String, ArrayList> taskGroupByFieldToTaskVOsListMap = new LinkedHashMap<String, ArrayList>();
			ArrayList<TaskVO> taskVOs = null;
			String boardGroupByDispField = null;
			List categorylist = null;
			LOGGER.debug("taskQueryVO.getGroupByField()@@  " + taskQueryVO.getGroupByField() + " boardIsGroupBy "
					+ boardIsGroupBy);
			if (boardIsGroupBy) {

				Long projectId = taskQueryVO.getProjectId();

				List listOfValues = null;

				if (boardGroupByField.equalsIgnoreCase("Team")) {
					boardGroupByDispField = "Team";
					List allTeamList = (ArrayList) BacklogFactory.getTeamsByProject(session, projectId);
					Iterator teamItr = allTeamList.iterator();
					while (teamItr.hasNext()) {
						listOfValues = new ArrayList();
						Object[] obj = (Object[]) teamItr.next();
						Long teamId = new Long(obj[0].toString());
						listOfValues.add(teamId);
					}
					categorylist = allTeamList;
					LOGGER.debug("allTeamList--" + allTeamList);
				} else if (boardGroupByField.equalsIgnoreCase("Owner")) {
					boardGroupByDispField = "Owner";

					// Load the users of the project
					List userList = (ArrayList) AppUser2ProjectMapFactory.findUsersByProjectId(session, projectId,
							BaseConstants.C_NO_FLAG);
					if (userList != null && !userList.isEmpty()) {
						LOGGER.debug("projectId " + projectId + " userLis " + userList.size());
						String[][] appUserArray = new String[userList.size()][2];
						Iterator itr = userList.iterator();
						int j = 0;
						while (itr.hasNext()) {
							listOfValues = new ArrayList();
							Object[] obj = (Object[]) itr.next();
							appUserArray[j][0] = obj[0].toString(); // userName
							// Append userName to the fullName
							appUserArray[j][1] = obj[1].toString() + "(" + obj[0].toString() + ")";
							j++;
							listOfValues.add(new Long(obj[2].toString()));

						}
						categorylist = userList;
						LOGGER.debug("appUserArray--" + appUserArray);
					}
				} else if (boardGroupByField.equals("itemTypeValue")) {
					boardGroupByDispField = "Type";
					boolean isBacklogModuleAvailable = com.tcs.stest.base.util.StestUtilities.isFromBacklogModule(session,
							projectId);
					List itemTypeList = TaskFactory.getTaskTypesList(session, projectId, isBacklogModuleAvailable, true,
							null, null, null, null, null, null);
					LOGGER.debug("Item Types@@ " + itemTypeList.size());
					Iterator itr = itemTypeList.iterator();
					while (itr.hasNext()) {
						listOfValues = new ArrayList();
						Object[] obj = (Object[]) itr.next();
						Long itemTypeId = new Long(obj[0].toString());
						listOfValues.add(itemTypeId);
					}
					categorylist = itemTypeList;
				} else if (boardGroupByField.equals("backlog")) {
					boardGroupByDispField = "Backlog";
					List backlogList = BacklogFactory.findBacklogsWithTasks(session, projectId);
					LOGGER.debug("backlogList@@ " + backlogList.size());
					Iterator itr = backlogList.iterator();
					while (itr.hasNext()) {
						listOfValues = new ArrayList();
						Object[] obj = (Object[]) itr.next();
						Long blogPk = new Long(obj[0].toString());
						listOfValues.add(blogPk);
					}
					categorylist = backlogList;
				} else if (boardParamsVO.isCustomField()) {
					LOGGER.debug("####");
					boardGroupByDispField = boardParamsVO.getCustomFieldDisplayName();
					LOGGER.debug("boardGroupByDispField@@@   " + boardGroupByDispField);

					DomainValues domainCategory = com.tcs.stest.base.entity.DomainValuesFactory.findByDomainId(session,
							"ENTITY_TYPE_TASK");
					LOGGER.debug("domainCategory.getId()@@@   " + domainCategory.getId());
					List customFieldValueList = DomainValuesFactory.loadCustomFieldValues(session, boardGroupByField,
							domainCategory.getId(), projectId);
					LOGGER.debug("customFieldValueList!!! " + customFieldValueList.size());
					Iterator itr = customFieldValueList.iterator();
					while (itr.hasNext()) {
						listOfValues = new ArrayList();
						Object[] obj = (Object[]) itr.next();
						Long customFieldValueId = new Long(obj[0].toString());
						LOGGER.debug("customFieldValueId@@@@    " + customFieldValueId);
						listOfValues.add(customFieldValueId);
					}
					categorylist = customFieldValueList;
				}

				List blogGroupByFieldCounts = null;

			}

			if (taskList != null && !taskList.isEmpty()) {
				Iterator iter = taskList.iterator();
				while (iter.hasNext()) {
					String boardGroupByFieldValue = null;
					boardGroupByFieldValue = null;
					Long boardGroupByFieldId = null;
					taskVO = (TaskVO) iter.next();
					
					if (boardGroupByField != null) {

						if (boardGroupByField.equalsIgnoreCase("Owner")) {
							boardGroupByFieldValue = (taskVO.getAssignedToUserName() != null ? taskVO
									.getAssignedToUserName() : "No Owner");
						}

						if (boardGroupByField.equals("itemTypeValue")) {
							boardGroupByFieldValue = taskVO.getTaskType().getDomainValue();
							boardGroupByFieldId = taskVO.getTaskType().getId();
						}

						if (boardGroupByField.equals("backlog")) {
							boardGroupByFieldValue = (taskVO.getBacklogId() != null ? taskVO.getBacklogId() : "No Backlog");

						}

						if (boardParamsVO.isCustomField()) {
							String customFieldValue = null;
							LOGGER.debug("taskVO.getCustomFieldFk()##@@@    " + taskVO.getCustomFieldFk());
							if (taskVO.getCustomFieldFk() != null) {
								customFieldValue = DomainValuesFactory.getKeyValue(session, boardGroupByField
										.toLowerCase(), taskVO.getCustomFieldFk());
							}

							LOGGER.debug("customFieldValue@@   " + customFieldValue);
							boardGroupByFieldValue = (customFieldValue != null ? customFieldValue : "No Value");
						}

					}
					LOGGER.debug("@@!!!@@");
					LOGGER.debug("boardGroupByField@@ " + boardGroupByField + " boardGroupByFieldValue@@ "
							+ boardGroupByFieldValue);
					if (boardGroupByField != null && boardGroupByFieldValue != null) {
						LOGGER.debug("taskGroupByFieldToTaskVOsListMap.get(boardGroupByFieldValue)###   "
								+ taskGroupByFieldToTaskVOsListMap.get(boardGroupByFieldValue));
						// start a new task list for the first task with this group value
						if (taskGroupByFieldToTaskVOsListMap.get(boardGroupByFieldValue) == null) {
							LOGGER
							.debug("taskGroupByFieldToTaskVOsListMap is null, so create a new backlogList vo n add in it");
							taskVOs = new ArrayList();
							taskVOs.add(taskVO);
							taskGroupByFieldToTaskVOsListMap.put(boardGroupByFieldValue, taskVOs);

						} else {
							LOGGER.debug("taskGroupByFieldToTaskVOsListMap present already");
							taskVOs = taskGroupByFieldToTaskVOsListMap.get(boardGroupByFieldValue);
							taskVOs.add(taskVO);
							taskGroupByFieldToTaskVOsListMap.put(boardGroupByFieldValue, taskVOs);

						}

					} else if (boardGroupByField == null) {
						if (taskVOs == null) {
							taskVOs = new ArrayList();
						}
						taskVOs.add(taskVO);
					}

				}
			}

			if (boardIsGroupBy) {
				ArrayList<BoardSwimlaneVO> swimlaneVOs = new ArrayList<BoardSwimlaneVO>();
				if (categorylist != null) {

					Iterator categorylistItr = categorylist.iterator();
					while (categorylistItr.hasNext()) {
						Object[] obj = (Object[]) categorylistItr.next();
						Long id = (boardGroupByField.equals("owner") ? new Long(obj[2].toString()) : new Long(obj[0]
								.toString()));
						String boardGroupByFieldValue = obj[1].toString();
						LOGGER.debug("id " + id + " boardGroupByFieldValue " + boardGroupByFieldValue);

						BoardSwimlaneVO swimlaneVO = new BoardSwimlaneVO();
						swimlaneVO.setCategory(boardGroupByDispField);
						swimlaneVO.setId(id);
						swimlaneVO.setValue(boardGroupByFieldValue);

						taskVOs = taskGroupByFieldToTaskVOsListMap.get(boardGroupByFieldValue);
						LOGGER.debug("taskVOs " + taskVOs);
						if (taskVOs == null) {
							LOGGER.debug("taskVOs is null");
							taskVOs = new ArrayList();
						}
						LOGGER.debug("taskVOs " + (taskVOs != null ? taskVOs.size() : 0));
						swimlaneVO.setTaskVOs(taskVOs);

						swimlaneVOs.add(swimlaneVO);
					}
				}
				if (boardGroupByField.equals("owner")) {

					BoardSwimlaneVO swimlaneVO = new BoardSwimlaneVO();

					String boardGroupByFieldValue = "No Owner";
					LOGGER.debug("###boardGroupByField " + boardGroupByField + " boardGroupByFieldValue "
							+ boardGroupByFieldValue);

					swimlaneVO.setCategory("Owner");
					swimlaneVO.setId(new Long(-2l));
					swimlaneVO.setValue(boardGroupByFieldValue);

					taskVOs = taskGroupByFieldToTaskVOsListMap.get(boardGroupByFieldValue);
					LOGGER.debug("taskVOs " + taskVOs);
					if (taskVOs == null) {
						LOGGER.debug("taskVOs is null");
						taskVOs = new ArrayList();
					}
					LOGGER.debug("taskVOs " + (taskVOs != null ? taskVOs.size() : 0));
					swimlaneVO.setTaskVOs(taskVOs);

					swimlaneVOs.add(swimlaneVO);

				}

				if (boardGroupByField.equals("backlog")) {

					BoardSwimlaneVO swimlaneVO = new BoardSwimlaneVO();

					String boardGroupByFieldValue = "No Backlog";
					LOGGER.debug("###boardGroupByField " + boardGroupByField + " boardGroupByFieldValue "
							+ boardGroupByFieldValue);

					swimlaneVO.setCategory("Backlog");
					swimlaneVO.setId(new Long(-4l));
					swimlaneVO.setValue(boardGroupByFieldValue);

					taskVOs = taskGroupByFieldToTaskVOsListMap.get(boardGroupByFieldValue);
					LOGGER.debug("taskVOs " + taskVOs);
					if (taskVOs == null) {
						LOGGER.debug("taskVOs is null");
						taskVOs = new ArrayList();
					}
					LOGGER.debug("taskVOs " + (taskVOs != null ? taskVOs.size() : 0));
					swimlaneVO.setTaskVOs(taskVOs);

					swimlaneVOs.add(swimlaneVO);

				}

				if (boardParamsVO.isCustomField()) {

					BoardSwimlaneVO swimlaneVO = new BoardSwimlaneVO();

					String boardGroupByFieldValue = "No Value";
					LOGGER.debug("###@@@boardGroupByField " + boardGroupByField + " boardGroupByFieldValue "
							+ boardGroupByFieldValue);

					swimlaneVO.setCategory(boardGroupByDispField);
					swimlaneVO.setId(new Long(-1l));
					swimlaneVO.setValue(boardGroupByFieldValue);

					taskVOs = taskGroupByFieldToTaskVOsListMap.get(boardGroupByFieldValue);
					LOGGER.debug("taskVOs " + taskVOs);
					if (taskVOs == null) {
						LOGGER.debug("taskVOs is null");
						taskVOs = new ArrayList();
					}
					LOGGER.debug("taskVOs " + (taskVOs != null ? taskVOs.size() : 0));
					swimlaneVO.setTaskVOs(taskVOs);

					swimlaneVOs.add(swimlaneVO);

				}

				boardVO.setSwimlanes(swimlaneVOs);
			}

			if (taskList != null && !taskList.isEmpty()) {
				List tempArrayList = null;
				Iterator iter = taskList.iterator();

				while (iter.hasNext()) {
					taskVO = (TaskVO) iter.next();

					if (taskVO.getBacklogPk() != null) {
						LOGGER.debug("taskVO.getBacklogPk() " + taskVO.getBacklogPk());
						statusToTasks = (HashMap) backlogToStatus.get(taskVO.getBacklogPk());
						if (statusToTasks == null) {
							statusToTasks = new HashMap();
							backlogToStatus.put(taskVO.getBacklogPk(), statusToTasks);

						}

					} else if (taskVO.getPhaseId() != null) {
						statusToTasks = (HashMap) sprintToStatus.get(taskVO.getPhaseId());
						if (statusToTasks == null) {
							statusToTasks = new HashMap();
							sprintToStatus.put(taskVO.getPhaseId(), statusToTasks);

						}

					}

					String statusStr = (taskVO.getStatus().getId().toString());
					if (statusToTasks != null && (statusToTasks.get(statusStr) == null)) {
						List statusTaskList = new ArrayList();
						statusTaskList.add(taskVO);

						statusToTasks.put(statusStr, statusTaskList);
					} else {
						tempArrayList = (List) statusToTasks.get(statusStr);
						tempArrayList.add(taskVO);
						statusToTasks.put(statusStr, tempArrayList);
					}

				}

			}

			if (boardIsGroupBy) {
				// when is is swimlanes case, then we are creating output
				// differently,
				// so the setting of the taskListVO and totalRows are different
				LOGGER.debug("setTotalCount @@@    " + taskListVO.getTotalCount());
				boardVO.setTotalRows(taskListVO.getTotalCount());

			} else {
				boardVO.setSprintPkToStatusToTask(sprintToStatus);
				boardVO.setBacklogPkToStatusToTask(backlogToStatus);
				boardVO.setTaskListVO(taskListVO);

			}

			// Fetch saved board reordering.
			String boardName = boardParamsVO.getBoardName();
			BoardToItemJsonOrder boardToItemJsonOrder = BoardToItemJsonOrderFactory.findByBoardName(session, boardName);
			if (boardToItemJsonOrder != null) {
				boardVO.setBoardReorderJsonStr(boardToItemJsonOrder.getJsonString());
				boardVO.setLastReadOn(boardToItemJsonOrder.getLastUpdatedOn());
			}

			return boardVO;
		} catch (Exception e) {
			throw new StestSystemException(e);
		}

	}


}
