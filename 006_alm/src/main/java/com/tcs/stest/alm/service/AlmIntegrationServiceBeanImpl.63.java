package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.task.Task;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.TaskQueryVO;
import com.tcs.stest.alm.vo.TaskVO;
import com.tcs.stest.base.entity.Team;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session bean implementation that turns a task into a map of display fields and permitted actions
 * for the ALM integration API.
 */
public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean
		implements SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

	/*
	 * Builds the map of task fields and allowed actions for the given task.
	 */
	@Override
	protected Map<String, Object> handleGetTaskDetails(Session session,
			TenantVO tenantVO, String workspaceName, String taskId,
			Long connectionId, boolean skipInboxCheck) throws Exception {

		StestLogger.startMethodInstrument(super.getClass().getName(),
				"handleGetTaskDetails");

		Map<String, Object> taskFields = null;

		try {
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(workspaceName,
					"workspaceName");

			ReqAndTestCaseServiceUtilities.throwErrorIfNull(taskId,
					"taskId");

			ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId,
					"Connection Id");

			// Validate connection details and project
			ALMQueryVO queryVO = validateConnectionAndProject(session,
					connectionId, workspaceName);

			Long projectId = queryVO.getProjectId();

			// Validate the task in the project specified
			Task task = validateTask(session, taskId, projectId);

			// check whether it is from the backlog module,
			boolean isFromBacklogModule = ReqAndTestCaseServiceUtilities.isFromBacklogModule(session, queryVO.getProjectId());
			LOGGER.debug("isFromBacklogModule : " + isFromBacklogModule);
			
			String teamId = null;
			String teamName = null;
			Backlog backlog = task.getBacklog();
			boolean isPhaseStarted = false;
			if(backlog!=null){
				Team team = backlog.getTeam();
				// The team name is reported only for backlog-module projects, and only if the
				// backlog has a team.
				if(isFromBacklogModule && team!=null){
					teamName = team.getName();
				}
				if(task.getPhase()!=null && task.getPhase().getActualStartDate()!=null){
					isPhaseStarted = true;
				}else{
					isPhaseStarted = false;
				}
			}
			

			boolean isClosed = false;
			boolean isAssignedToOther = false;

			// If task is closed he can only do viewable actions
			if ("TASK_STATUS_CLOSED".equals(task.getStatus().getDomainId())) {
				isClosed = true;
			} else if (task.getAssignedTo() != null
					&& !(task.getAssignedTo().getId()
							.equals(queryVO.getUserPK()))) { // If task is owned
																// by other user
																// he can only
																// view the
																// task
				isAssignedToOther = true;
			} else if (!(skipInboxCheck)) {

				// Validate whether task exists in the user's inbox
				boolean doesTaskExistInInbox = doesTaskExistInInbox(session,
						task, queryVO);
				if (!doesTaskExistInInbox) {
					throw new Exception(
							ALMApplicationProperties.API_ERROR_MSG_TASK_NOT_PENDING_WITH_YOU);
				}
			}

			TaskQueryVO taskQueryVO = new TaskQueryVO();
			taskQueryVO.setProjectId(projectId);
			taskQueryVO.setTaskPK(task.getId());
			if (task.getSetToCaseMap() != null) {
				taskQueryVO.setSetToCaseMapId(task.getSetToCaseMap().getId());
			}
			if (task.getArtifactGroup2ReqMap() != null) {
				taskQueryVO.setArtifactGroup2ReqMapId(task.getArtifactGroup2ReqMap().getId());
			}
			if(task.getActivity()!=null){
				taskQueryVO.setActivityId(task.getActivity().getId());
			}
			if(task.getPhase()!=null){
				taskQueryVO.setPhaseId(task.getPhase().getId());
			}
			if(task.getBacklog()!=null){
				taskQueryVO.setBacklogPk(task.getBacklog().getId());
			}

			boolean isScheduledBacklog = false;
			boolean isBacklogAvailable = false;
			// A backlog task that also belongs to a phase counts as scheduled.
			if(task.getBacklog()!=null && task.getPhase()!=null){
				isScheduledBacklog = true;
			}
			if(task.getBacklog()!=null){
				isBacklogAvailable = true;
			}
			taskQueryVO.setIsScheduledBacklog(isScheduledBacklog);
			taskQueryVO.setIsBacklogAvailable(isBacklogAvailable);

			taskQueryVO.setUserId(queryVO.getUserId());
			taskQueryVO.setUserPK(queryVO.getUserPK());

			// This overload loads the full task view from the query built above; every field below
			// is read from its result.
			TaskVO taskVO = handleGetTaskDetails(session, tenantVO, taskQueryVO);

			taskFields = new HashMap<String, Object>();

			// The closed and assigned-to-other checks are exclusive, so at most one of these two
			// flags is true; either one disables all write actions.
			boolean isDelegatable = !(isClosed) && !(isAssignedToOther);
			boolean isClosable = !(isClosed) && !(isAssignedToOther);
			boolean isClaimable = false;
			boolean isWorkLoggable = !(isClosed) && !(isAssignedToOther);
			// Unassigned backlog tasks can only be claimed
			if(isFromBacklogModule){
				// An unassigned backlog task may only be claimed; this overrides the delegate,
				// close and work-log permissions computed above.
				if(taskVO.getAssignedToUserId()==null){
					isClaimable = true;
					isDelegatable = false;
					isClosable = false;
					isWorkLoggable = false;
				}
				boolean isReleasable = false;
				// Release is offered only for an open, claimed task whose current assignee is the
				// requesting user.
				if (!(isClosed) && !(isAssignedToOther) && task.getIsClaimed()!=null && task.getIsClaimed()){			
					if(queryVO.getUserId().equals(taskVO.getAssignedToUserId())){
						isReleasable = true;
					}
				}
				taskFields.put("isClaimable", new Boolean(isClaimable)
						.toString());
				taskFields.put("isReleasable", new Boolean(isReleasable)
						.toString());
			}
			
			// Work cannot be logged without planned effort, even when every other check allows it.
			if(taskVO.getPlannedEffort() == null){
				isWorkLoggable = false;
			}
			taskFields.put("isDelegatable", new Boolean(isDelegatable)
					.toString());

			taskFields.put("isClosable", new Boolean(isClosable).toString());

			taskFields.put("isClosed", new Boolean(isClosed).toString());

			taskFields.put("isAssignedToOther",
					new Boolean(isAssignedToOther).toString());

			// can perform work on task
			taskFields.put("isWorkLoggable",
					new Boolean(isWorkLoggable).toString());

			// Fields are read only when the user cannot work on the task
			boolean isReadOnly = isClaimable || isClosed || isAssignedToOther || !isPhaseStarted;

			taskFields.put("taskId", taskId);

			if (taskVO.getSlippage() != null) {
				// An alert value outside LOW, MEDIUM and HIGH leaves the label empty, giving text
				// such as "3 day(s) ".
				String label = "";
				if ("SLIPPAGE_ALERT_LOW".equalsIgnoreCase(taskVO.getSlippage().getSlippageAlert()) 
						|| "SLIPPAGE_ALERT_MEDIUM".equalsIgnoreCase(taskVO.getSlippage().getSlippageAlert())) {
					
					label = "left";
					
				} else if("SLIPPAGE_ALERT_HIGH".equalsIgnoreCase(taskVO.getSlippage().getSlippageAlert())) {
					
					label = "past";
					
				}
				
				taskFields.put("scheduleSlippage",
						taskVO.getSlippage().getNoOfDays() + " day(s) " + label);
			}

			taskFields.put("assignedToUserId", taskVO.getAssignedToUserId());
			taskFields.put("assignedToUserName", taskVO.getAssignedToUserName());

			taskFields
					.put("lastUpdatedByUserId", taskVO.getLastUpdatedByUserId());
			taskFields.put("lastUpdatedByUserName",
					taskVO.getLastUpdatedByUserName());
			taskFields.put("lastUpdatedOn", taskVO.getLastUpdatedOnString());

			if (taskVO.getReleaseName() != null) {
				com.tcs.stest.alm.vo.CustomFieldDataVO customFieldDataVO = StestUtilities.getField(
						"Release", "Text",
						"release", "Yes", null,
						taskVO.getReleaseName());
				// The "deleted" flag marks a field as read only for the client; these descriptive
				// fields are never editable.
				customFieldDataVO.setDeleted(true);
				taskFields.put("release", customFieldDataVO);
			}

			// Phase Name ("Phase" in case of task and "Sprint" in case of
			// backlog)
			if (isFromBacklogModule) {
				if (taskVO.getPhaseName() != null) {
					com.tcs.stest.alm.vo.CustomFieldDataVO customFieldDataVO = StestUtilities
							.getField("Sprint", "Text",
									"sprint", "Yes",
									null, taskVO.getPhaseName());
					customFieldDataVO.setDeleted(true);
					taskFields.put("sprint", customFieldDataVO);
				}
				if (taskVO.getBacklogId() != null) {
					com.tcs.stest.alm.vo.CustomFieldDataVO customFieldDataVO = StestUtilities
							.getField("Backlog Id", "Text",
									"backlogId", "Yes",
									null, taskVO.getBacklogId());
					customFieldDataVO.setDeleted(true);
					taskFields.put("backlogId", customFieldDataVO);
				}
			} else {

				if (taskVO.getPhaseName() != null) {
					com.tcs.stest.alm.vo.CustomFieldDataVO customFieldDataVO = StestUtilities
							.getField("Phase", "Text",
									"phase", "Yes",
									null, taskVO.getPhaseName());
					customFieldDataVO.setDeleted(true);
					taskFields.put("phase", customFieldDataVO);
				}
			}

			if (taskVO.getActivityName() != null) {
				com.tcs.stest.alm.vo.CustomFieldDataVO customFieldDataVO = StestUtilities.getField(
						"Activity", "Text", "activity",
						"Yes", null, taskVO.getActivityName());
				customFieldDataVO.setDeleted(true);
				taskFields.put("activity", customFieldDataVO);
			}

			if (taskVO.getTestSuiteName() != null) {
				com.tcs.stest.alm.vo.CustomFieldDataVO customFieldDataVO = StestUtilities.getField(
						"Test Suite", "Text",
						"testSuite", "Yes", null,
						taskVO.getTestSuiteName());
				customFieldDataVO.setDeleted(true);
				taskFields.put("testSuite", customFieldDataVO);
			}
			if (taskVO.getTestCaseId() != null) {
				com.tcs.stest.alm.vo.CustomFieldDataVO customFieldDataVO = StestUtilities.getField(
						"Case Id", "Text", "caseId",
						"Yes", null, taskVO.getTestCaseId());
				customFieldDataVO.setDeleted(true);
				taskFields.put("caseId", customFieldDataVO);
			}
			if (taskVO.getTestStepName() != null) {
				com.tcs.stest.alm.vo.CustomFieldDataVO customFieldDataVO = StestUtilities.getField(
						"Test Step Name", "Text",
						"testStepName", "Yes", null,
						taskVO.getTestStepName());
				customFieldDataVO.setDeleted(true);
				taskFields.put("testStepName", customFieldDataVO);
			}

			if (taskVO.getReqId() != null) {
				com.tcs.stest.alm.vo.CustomFieldDataVO customFieldDataVO = StestUtilities.getField(
						"Req Id", "Text", "reqId",
						"Yes", null, taskVO.getReqId());
				customFieldDataVO.setDeleted(true);
				taskFields.put("reqId", customFieldDataVO);
			}
			if (teamName != null) {
				com.tcs.stest.alm.vo.CustomFieldDataVO customFieldDataVO = StestUtilities.getField(
						"Team", "Text", "team",
						"Yes", null, teamName);
				customFieldDataVO.setDeleted(true);
				taskFields.put("team", customFieldDataVO);
			}

			com.tcs.stest.alm.vo.CustomFieldDataVO customFieldDataVO = StestUtilities.getField(
					"Summary", "Text", "summary",
					"Yes", null, taskVO.getSummary());
			customFieldDataVO.setDeleted(false);
			taskFields.put("summary", customFieldDataVO);

			// Type list is added only when the task is not based on test cases
			if (taskVO.getSetToCaseMapId() == null) {
				// The list stays null when the task has no type values, and getField receives null
				// options.
				ArrayList<Object[]> typeList = null;
				List<DomainValueVO> domainValueVOs = taskVO.getTaskTypeList();
				if (domainValueVOs != null && !(domainValueVOs.isEmpty())) {
					typeList = new ArrayList<Object[]>();
					DomainValueVO domainValueVO = null;
					String[] typeObj = null;
					for (int i = 0, size = domainValueVOs.size(); i < size; i++) {
						domainValueVO = (DomainValueVO) domainValueVOs.get(i);
						typeObj = new String[] {
								domainValueVO.getId().toString(),
								domainValueVO.getDomainValue() };
						typeList.add(typeObj);
					}
				}

				customFieldDataVO = StestUtilities.getField(
						"Type",
						"LOV",
						"type",
						"Yes", 
						typeList, 
						taskVO.getTaskType().getDomainValue());
				customFieldDataVO.setDeleted(false);
				taskFields.put("type", customFieldDataVO);
			}
			
			LOGGER.debug("STATUS in ALMINTEGRATIONSERVICEBENIMPL");
			//status domain value list
			ArrayList<Object[]> statusList = null;
			List<DomainValueVO> domainValueVOs = taskVO.getStatusList();
			if (domainValueVOs != null && !(domainValueVOs.isEmpty())) {
				statusList = new ArrayList<Object[]>();
				DomainValueVO domainValueVO = null;
				String[] typeObj = null;
				for (int i = 0, size = domainValueVOs.size(); i < size; i++) {
					domainValueVO = (DomainValueVO) domainValueVOs.get(i);
					// Cancelled and obsolete statuses are left out of the choices offered to the
					// user.
					if(!("TASK_STATUS_CANCELLED".equals(domainValueVO.getDomainId()) || "TASK_STATUS_OBSOLETE".equals(domainValueVO.getDomainId()))) {
						
						typeObj = new String[] {
								domainValueVO.getId().toString(),
								domainValueVO.getDomainValue() };
						LOGGER.debug("typeObj domain value : "+domainValueVO.getDomainValue());
						statusList.add(typeObj);
					}	
					// This runs on every pass, including ones where the status was filtered out.
					LOGGER.debug("status List size : "+statusList.size());
				}
			}
			customFieldDataVO = StestUtilities.getField(
					"Status",
					"LOV",
					"status", 
					"Yes", 
					statusList,
					taskVO.getStatus().getDomainValue());
			customFieldDataVO.setDeleted(isReadOnly);
			taskFields.put("status", customFieldDataVO);

			customFieldDataVO = StestUtilities.getField("Planned Start",
					"Date", "plannedStart",
					"Yes", null, taskVO.getStartDateString());
			customFieldDataVO.setDeleted(true);
			taskFields.put("plannedStart", customFieldDataVO);

			customFieldDataVO = StestUtilities.getField("Planned Finish",
					"Date", "plannedFinish",
					"Yes", null, taskVO.getEndDateString());
			customFieldDataVO.setDeleted(true);
			taskFields.put("plannedFinish", customFieldDataVO);

			customFieldDataVO = StestUtilities.getField("Planned Effort",
					"Text", "plannedEffort",
					"Yes", null,
					taskVO.getPlannedEffort() != null ? taskVO
							.getPlannedEffort().toString() : null);
			customFieldDataVO.setDeleted(true);
			taskFields.put("plannedEffort", customFieldDataVO);

			customFieldDataVO = StestUtilities.getField("Actual Start",
					"Date", "actualStart",
					"Yes", null, taskVO.getActualStartDateString());
			customFieldDataVO.setDeleted(isReadOnly);
			taskFields.put("actualStart", customFieldDataVO);

			customFieldDataVO = StestUtilities.getField("Actual Finish",
					"Date", "actualFinish",
					"Yes", null, taskVO.getActualEndDateString());
			customFieldDataVO.setDeleted(isReadOnly);
			taskFields.put("actualFinish", customFieldDataVO);

			customFieldDataVO = StestUtilities.getField("Effort Consumed",
					"Text", "effortConsumed",
					"Yes", null, taskVO.getConsumedEffort() != null ? taskVO
							.getConsumedEffort().toString() : null);
			customFieldDataVO.setDeleted(isReadOnly);
			taskFields.put("effortConsumed", customFieldDataVO);

			customFieldDataVO = StestUtilities.getField("Remaining Effort",
					"Text", "remainingEffort",
					"Yes", null,
					taskVO.getRemainingEffort() != null ? taskVO
							.getRemainingEffort().toString() : null);
			// Remaining effort is editable only when the task is editable and some effort has
			// already been consumed; with no consumed effort it stays read only.
			customFieldDataVO.setDeleted(isReadOnly ? true : taskVO
					.getConsumedEffort() == null ? true : false);
			taskFields.put("remainingEffort", customFieldDataVO);

			// Projected effort is consumed plus remaining effort, falling
			// back to planned effort
			String projectedEffort = null;
			if (taskVO.getPlannedEffort() == null) {
				// Without planned effort the projection is shown as text rather than a number.
				projectedEffort = "Not Applicable";
			} else {

				projectedEffort = taskVO.getPlannedEffort().toString()
						+ " (Planned Effort)";

				if (taskVO.getConsumedEffort() != null
						&& taskVO.getConsumedEffort() > 0) {
					// Consumed effort takes precedence over planned effort; for example consumed
					// 4.0 and remaining 6.0 gives "10.0", while consumed 4.0 with no remaining
					// effort gives "4.0".
					projectedEffort = taskVO.getConsumedEffort().toString();

					if (taskVO.getRemainingEffort() != null
							&& taskVO.getRemainingEffort() > 0) {
						projectedEffort = (taskVO.getConsumedEffort()
								.doubleValue() + taskVO.getRemainingEffort()
								.doubleValue())
								+ "";
					}
				} else if (taskVO.getRemainingEffort() != null
						&& taskVO.getRemainingEffort() > 0) {
					projectedEffort = taskVO.getRemainingEffort().toString();
				}
			}
			customFieldDataVO = StestUtilities.getField("Projected Effort",
					"Text", "projectedEffort",
					"Yes", null, projectedEffort);
			customFieldDataVO.setDeleted(isReadOnly);
			taskFields.put("projectedEffort", customFieldDataVO);

			customFieldDataVO = StestUtilities.getField("Progress",
					"Text", "progress",
					"Yes", null, taskVO
							.getPercentageCompletion() != null ? taskVO
							.getPercentageCompletion().toString() : null);
			// Progress is read only for read-only tasks and for all backlog tasks; otherwise it is
			// locked only when planned effort is positive, so progress can be typed in only when
			// there is no positive planned effort.
			customFieldDataVO.setDeleted(isReadOnly ? true 
					: isFromBacklogModule ?  true
							: (taskVO.getPlannedEffort() != null && taskVO
									.getPlannedEffort().doubleValue() > Double.MIN_VALUE));
			taskFields.put("progress", customFieldDataVO);

			customFieldDataVO = StestUtilities.getField("Description",
					"Text", "description",
					"Yes", null, taskVO.getCreatorComments());
			customFieldDataVO.setDeleted(false);
			taskFields.put("description", customFieldDataVO);

			customFieldDataVO = StestUtilities.getField("Comments",
					"Text", "comments",
					"Yes", null, taskVO.getClosureComments());
			customFieldDataVO.setDeleted(false);
			taskFields.put("comments", customFieldDataVO);

			// Custom fields of the task
			EntityCustomFieldVO entityCustomFieldVO = taskVO
					.getTaskMasterData().getEntityCustomFieldVO();
			Map customFieldDataVOMap = entityCustomFieldVO
					.getCustomFieldDataVOMap();
			Iterator iter = customFieldDataVOMap.keySet().iterator();
			CustomFieldDataVO customFieldVO = null;
			String keyNo = null;
			while (iter.hasNext()) {
				keyNo = (String) iter.next();
				customFieldVO = (CustomFieldDataVO) customFieldDataVOMap
						.get(keyNo);
				// Only active custom fields are shown here, and they follow the task's read-only
				// state; deleted ones are added below.
				if (!customFieldVO.isDeleted()) {
					customFieldVO.setKeyNo(keyNo);
					customFieldVO = com.tcs.stest.base.util.StestUtilities
							.getModifiedCustomField(customFieldVO);
					customFieldVO.setDeleted(isReadOnly);
					// Custom fields are keyed by field name, so a custom field named like a
					// built-in key such as "status" replaces that entry.
					taskFields.put(customFieldVO.getFieldName(),
							customFieldVO);
				}
			}

			// Deleted custom fields are always read only
			Map deletedCustomFieldDataVOMap = entityCustomFieldVO
					.getDeletedCustomFieldDataVOMap();
			iter = deletedCustomFieldDataVOMap.keySet().iterator();
			customFieldVO = null;
			keyNo = null;
			while (iter.hasNext()) {

				keyNo = (String) iter.next();
				customFieldVO = (CustomFieldDataVO) deletedCustomFieldDataVOMap
						.get(keyNo);
				customFieldVO.setKeyNo(keyNo);
				customFieldVO = com.tcs.stest.base.util.StestUtilities
						.getModifiedCustomField(customFieldVO);
				// Deleted custom fields are still returned so that existing values stay visible,
				// but always as read only.
				customFieldVO.setDeleted(true);
				taskFields.put(customFieldVO.getFieldName(),
						customFieldVO);
			}

		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new Exception(th.getMessage());
		} finally {
			StestLogger.endMethodInstrument(super.getClass().getName(),
					"handleGetTaskDetails");
		}

		// The map values are either "true"/"false" strings for action flags and plain strings, or
		// field VOs for displayed fields.
		return taskFields;
	}

}
