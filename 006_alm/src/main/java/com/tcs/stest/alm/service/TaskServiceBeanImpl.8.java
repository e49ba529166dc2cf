package com.tcs.stest.alm.service;
import com.tcs.stest.alm.vo.TaskQueryVO;
import com.tcs.stest.alm.vo.TaskVO;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.CustomFieldsQueryManager;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

/**
 * Session bean implementation whose shown helper turns positional task query rows into TaskVO
 * objects.
 */
public class TaskServiceBeanImpl extends TaskServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(TaskServiceBeanImpl.class.getName());
	
	/**
	 * This function returns TaskVO list from the list passed.
	 * It also collects the task, test step and phase keys of the rows into the given sets.
	 */
	private ArrayList<TaskVO> getTaskVOList(List tasksList, TaskQueryVO queryVO, CustomFieldsQueryManager customFieldsQueryManager, UserSettings userSettings, HashSet<Long> taskPkSet, HashSet<Long> testStepPkSet, HashSet<Long> phasePkSet) throws StestException, Exception {
				
		Map customFieldConfigVOMap = null; 
		
		// A null list is treated as a caller error, while an empty list simply yields an empty
		// result.
		if(tasksList == null){
			throw new IllegalStateException("tasksList should not be null");
		}
		
		if(tasksList.isEmpty()){
			return new ArrayList<TaskVO>();
		}

		int index = 0;
		int size = tasksList.size();
		
		Long taskPk = null;
		String taskId = null;
		String summary = null;
		Timestamp createdOn = null;
		Timestamp lastUpdatedOn = null;
		String createdOnString = null;
		String lastUpdatedOnString = null;
		String deleteFlag = null;
		String activeFlag = null;
		boolean isClaimed = false;
		Timestamp plannedStartDate = null;
		Timestamp plannedEndDate = null;
		Timestamp actualStartDate = null;
		Timestamp actualEndDate = null;
		String plannedStartDateString = null;
		String plannedEndDateString = null;
		String actualStartDateString = null;
		String actualEndDateString = null;
		String creatorComments = null;
		String closureComments = null;
		Double plannedEffort = null;
		Double consumedEffort = null;
		Double remainingEffort = null;
		Double actualEffort = null;
		Double projectedEffort = null;
		Integer percentageCompletion = null;
		Long dependsOnTaskPk = null;
		Long testStepId = null;
		Long backlogPk = null;
		Long setToCaseMapId = null;
		Long artifactGroup2ReqMapId = null;
		Long statusId = null;
		String statusDomainValue = null;
		String statusDomainId = null;
		String statusColorCode = null;
		Long typeId = null;
		String typeDomainValue = null;
		String typeDomainId = null;
		String typeColorCode = null;
		String createdByUserId = null;
		String createdByUserName = null;
		String lastUpdatedByUserId = null;
		String lastUpdatedByUserName = null;
		Map customFieldDataVOMap = null;
		Long assignedToUserPk = null;
		String assignedToUserId = null;
		String assignedToUserName = null;
		
		Timestamp activityPlannedStartDate = null;
		Timestamp activityPlannedEndDate = null;
		Timestamp activityActualStartDate = null;
		Timestamp activityActualEndDate = null;
		String activityPlannedStartDateString = null;
		String activityPlannedEndDateString = null;
		String activityActualStartDateString = null;
		String activityActualEndDateString = null;
		String activityStatusType = null;
		
		Timestamp phasePlannedStartDate = null;
		Timestamp phasePlannedEndDate = null;
		Timestamp phaseActualStartDate = null;
		Timestamp phaseActualEndDate = null;
		String phasePlannedStartDateString = null;
		String phasePlannedEndDateString = null;
		String phaseActualStartDateString = null;
		String phaseActualEndDateString = null;
		String phaseStatusType = null;
		
		boolean projectTeamUserCanCliam = false;
		
		String backlogId = null;
		String backlogSummary = null;
		boolean isBacklogDeleted = false;
		Long currentPlanSprintId = null;
		Long teamId = null;
		String boardCardBgColorCode = null;
		
		Long testVersionId = null;
		String testName = null;
		Long testPk = null;
		String testId = null;
		boolean isTestDeleted = false;
		
		Long reqVersionId = null;
		String reqName = null;
		Long reqPk = null;
		String reqId = null;
		boolean isReqDeleted = false;
		
		Long baselinePk = null;
		String baselineId = null;
		String baselineName = null;
		
		Long testSuiteId = null;
		String testSuiteName = null;
		
		Long artifactGroupId = null;
		String artifactGroupName = null;

		Long activityBuildId = null;
		String activityBuildName = null;
		Long activityId = null;
		String activityName = null;

		Long phaseId = null;
		String phaseName = null;
		Long releaseId = null;
		String releaseName = null;
		
		String blockedFlag = null;
		
		DomainValueVO statusVO = null;
		DomainValueVO typeVO = null;
		
		Long userProfileId = null;
		String userProfilePicLocation = null; 
		
		Map userDetailsMap = new HashMap();
		Long testRunByUserCount = null;
		
		Long customFieldFk = null;
		
		Iterator iterator = tasksList.iterator();
		// Pre-sized to the row count because exactly one TaskVO is added per row.
		ArrayList<TaskVO> taskVOList = new ArrayList<TaskVO>(size);
		
		Object[] row = null;
		TaskVO taskVO = null;
		
		while(iterator.hasNext()){
			
			// Every per-row value is reset before reading. Columns in skipped blocks are never
			// assigned, so without the reset a row would inherit the previous row's test,
			// requirement or phase data.
			index = 0;
			
			taskPk = null;
			taskId = null;
			summary = null;
			createdOn = null;
			lastUpdatedOn = null;
			createdOnString = null;
			lastUpdatedOnString = null;
			deleteFlag = null;
			activeFlag = null;
			isClaimed = false;
			plannedStartDate = null;
			plannedEndDate = null;
			actualStartDate = null;
			actualEndDate = null;
			plannedStartDateString = null;
			plannedEndDateString = null;
			actualStartDateString = null;
			actualEndDateString = null;
			creatorComments = null;
			closureComments = null;
			plannedEffort = null;
			consumedEffort = null;
			remainingEffort = null;
			actualEffort = null;
			percentageCompletion = null;
			dependsOnTaskPk = null;
			testStepId = null;
			backlogPk = null;
			setToCaseMapId = null;
			artifactGroup2ReqMapId = null;
			statusId = null;
			statusDomainValue = null;
			statusDomainId = null;
			statusColorCode = null;
			typeId = null;
			typeDomainValue = null;
			typeDomainId = null;
			typeColorCode = null;
			createdByUserId = null;
			createdByUserName = null;
			lastUpdatedByUserId = null;
			lastUpdatedByUserName = null;
			customFieldDataVOMap = null;
			assignedToUserPk = null;
			assignedToUserId = null;
			assignedToUserName = null;
			
			activityPlannedStartDate = null;
			activityPlannedEndDate = null;
			activityActualStartDate = null;
			activityActualEndDate = null;
			activityPlannedStartDateString = null;
			activityPlannedEndDateString = null;
			activityActualStartDateString = null;
			activityActualEndDateString = null;	
			activityStatusType = null;
			
			phasePlannedStartDate = null;
			phasePlannedEndDate = null;
			phaseActualStartDate = null;
			phaseActualEndDate = null;
			phasePlannedStartDateString = null;
			phasePlannedEndDateString = null;
			phaseActualStartDateString = null;
			phaseActualEndDateString = null;
			phaseStatusType = null;
			
			backlogId = null;
			backlogSummary = null;
			isBacklogDeleted = false;
			currentPlanSprintId = null;
			teamId = null;
			boardCardBgColorCode = null;
			
			testVersionId = null;
			testName = null;
			testPk = null;
			testId = null;
			isTestDeleted = false;

			reqVersionId = null;
			reqName = null;
			reqPk = null;
			reqId = null;
			isReqDeleted = false;
			
			baselinePk = null;
			baselineId = null;
			baselineName = null;
			
			testSuiteId = null;
			testSuiteName = null;
						
			artifactGroupId = null;
			artifactGroupName = null;

			activityBuildId = null;
			activityBuildName = null;
			activityId = null;
			activityName = null;
			
			phaseId = null;
			userProfileId = null;
			userProfilePicLocation = null;
			
			phaseName = null;
			releaseId = null;
			releaseName = null;
			
			blockedFlag = null;
			
			statusVO = null;
			typeVO = null;
			
			userDetailsMap = null;
			
			testRunByUserCount = null;
			customFieldFk = null;
			projectTeamUserCanCliam = false;
			row = (Object[]) iterator.next();
			taskPk = new Long(row[index++].toString());
			taskId = row[index++].toString();
			summary = row[index++].toString();
			
			// Date columns are cast directly, so the driver must return Timestamp or null there;
			// any other type throws ClassCastException.
			createdOn = (Timestamp)row[index++];
			if(createdOn != null) {
				createdOnString = DateTimeUtilities.formatDateForUser(userSettings, createdOn);
			}
			lastUpdatedOn = (Timestamp)row[index++];
			if(lastUpdatedOn != null) {
				lastUpdatedOnString = DateTimeUtilities.formatDateForUser(userSettings, lastUpdatedOn);
			}
			// Columns are read by position, so the order of every read below must match the
			// query's select list. Each `row[++index]` read leaves index on the column it just
			// read, while `row[index++]` moves past it. That is why a lone `index++` follows each
			// prefix-style run: it puts index on the next unread column. With no optional block,
			// deleteFlag is column 5, blockedFlag column 8, and plannedStartDate column 9.
			deleteFlag = row[index] != null ? row[index].toString() : null; activeFlag = row[++index] != null ? row[index].toString() : null;
			// `new Boolean(String)` is true only for "true" in any case; every other non-null
			// value, such as "1" or "Y", yields false.
			isClaimed = row[++index] != null ? new Boolean(row[index].toString()).booleanValue() : false;
			blockedFlag = row[++index] != null ? row[index].toString() : null;
			index++;
			LOGGER.debug(">>>>blockedFlag : " + blockedFlag);
			
			plannedStartDate = (Timestamp)row[index++];
			
			if(plannedStartDate != null) {
				plannedStartDateString = DateTimeUtilities.formatDateForUser(userSettings, plannedStartDate);
			}
			plannedEndDate = (Timestamp)row[index++];
			if(plannedEndDate != null) {
				plannedEndDateString = DateTimeUtilities.formatDateForUser(userSettings, plannedEndDate);
			}
			actualStartDate = row[index] != null ? (Timestamp)row[index] : null; index++; 
			if(actualStartDate != null) {
				actualStartDateString = DateTimeUtilities.formatDateForUser(userSettings, actualStartDate);
			}
			actualEndDate = row[index] != null ? (Timestamp)row[index] : null; index++; 
			if(actualEndDate != null) {
				actualEndDateString = DateTimeUtilities.formatDateForUser(userSettings, actualEndDate);
			}
			creatorComments = row[index] != null ? row[index].toString() : null; closureComments = row[++index] != null ? row[index].toString() : null;
			// Numeric columns are parsed from their text. A Long or Integer column holding "5.0"
			// would throw NumberFormatException, while Double accepts both forms.
			plannedEffort = row[++index] != null ? new Double(row[index].toString()) : null; consumedEffort = row[++index] != null ? new Double(row[index].toString()) : null;
			remainingEffort = row[++index] != null ? new Double(row[index].toString()) : null; actualEffort = row[++index] != null ? new Double(row[index].toString()) : null;
			percentageCompletion = row[++index] != null ? new Integer(row[index].toString()) : null; dependsOnTaskPk = row[++index] != null ? new Long(row[index].toString()) : null;
			testStepId = row[++index] != null ? new Long(row[index].toString()) : null; backlogPk = row[++index] != null ? new Long(row[index].toString()) : null;
			setToCaseMapId = row[++index] != null ? new Long(row[index].toString()) : null; artifactGroup2ReqMapId = row[++index] != null ? new Long(row[index].toString()) : null;
			
			index++;
			// The status and type id and value columns, and the four created/updated-by columns,
			// are read with a bare `toString()`, so the query must never return null there. A null
			// would throw NullPointerException and abort the whole list.
			statusId = new Long(row[index++].toString()); statusDomainValue = row[index++].toString(); statusDomainId = row[index] != null ? row[index].toString() : null;
			statusColorCode = row[++index] != null ? row[index].toString() : null;
			index++;
			typeId = new Long(row[index++].toString()); typeDomainValue = row[index++].toString(); typeDomainId = row[index] != null ? row[index].toString() : null;
			typeColorCode = row[++index] != null ? row[index].toString() : null;
			index++;
			createdByUserId = row[index++].toString(); createdByUserName = row[index++].toString();
			lastUpdatedByUserId = row[index++].toString(); lastUpdatedByUserName = row[index++].toString();
			// Custom field values occupy a variable-width run starting at the current index.
			// Skipping exactly getNoOfColumns() keeps the assignee columns aligned; any mismatch
			// shifts every later read.
			customFieldDataVOMap = customFieldsQueryManager.getCustomResultMap(row,index); index += queryVO.getCustomFieldQuery().getNoOfColumns().intValue();
			
			assignedToUserPk = row[index] != null ? new Long(row[index].toString()) : null; assignedToUserId = row[++index] != null ? row[index].toString() : null;
			assignedToUserName = row[++index] != null ? row[index].toString() : null; index++;
			
			// The backlog columns (6) and the non-backlog block are mutually exclusive. Tasks read
			// through the backlog branch keep null test, requirement, baseline and activity
			// fields.
			if(queryVO.getIsBacklogModuleAvailable()) {	//Backlog module installed
				backlogId = row[index] != null ? row[index].toString() : null; backlogSummary = row[++index] != null ? row[index].toString() : null;
				isBacklogDeleted = row[++index] != null ? new Boolean(row[index].toString()).booleanValue() : false;
				currentPlanSprintId = row[++index] != null ? new Long(row[index].toString()) : null;
				teamId = row[++index] != null ? new Long(row[index].toString()) : null; 
				boardCardBgColorCode = row[++index] != null ? row[index].toString() : null; index++; 
			}else {

				// The test columns (7) are present only under this condition, and the requirement
				// columns (7) only under the next. With a phase or release filter both blocks are
				// present, test first. The tests here must mirror the query builder's, or every
				// following column is misread.
				if (queryVO.getSetToCaseMapId() != null || queryVO.getTestSuiteId() != null || (queryVO.getActivityId() != null && queryVO.getIsTestingSdlcSubPhase()) || queryVO.getPhaseId() != null || queryVO.getReleaseId() != null ) {
					testVersionId = row[index] != null ? new Long(row[index].toString()) : null;  testName = row[++index] != null ? row[index].toString() : null;
					testPk = row[++index] != null ? new Long(row[index].toString()) : null; testId = row[++index] != null ? row[index].toString() : null;
					isTestDeleted = row[++index] != null ? new Boolean(row[index].toString()).booleanValue() : false; 

					testSuiteId = row[++index] != null ? new Long(row[index].toString()) : null;  testSuiteName = row[++index] != null ? row[index].toString() : null;
					index++; 
				}

				if (queryVO.getArtifactGroup2ReqMapId() != null || queryVO.getArtifactGroupId() != null || (queryVO.getActivityId() != null && !queryVO.getIsTestingSdlcSubPhase()) || queryVO.getPhaseId() != null || queryVO.getReleaseId() != null) {
					reqVersionId = row[index] != null ? new Long(row[index].toString()) : null;  reqName = row[++index] != null ? row[index].toString() : null; 
					reqPk = row[++index] != null ? new Long(row[index].toString()) : null; reqId = row[++index] != null ? row[index].toString() : null;
					isReqDeleted = row[++index] != null ? new Boolean(row[index].toString()).booleanValue() : false;
					artifactGroupId = row[++index] != null ? new Long(row[index].toString()) : null;  artifactGroupName = row[++index] != null ? row[index].toString() : null;
					index++;
				}

				// The baseline, build, activity, activity-date and activity-status columns plus
				// the run count always follow the optional test and requirement blocks here: 13
				// columns in all.
				baselinePk = row[index] != null ? new Long(row[index].toString()) : null; baselineId = row[++index] != null ? row[index].toString() : null;
				baselineName = row[++index] != null ? row[index].toString() : null; 

				activityBuildId = row[++index] != null ? new Long(row[index].toString()) : null;  activityBuildName = row[++index] != null ? row[index].toString() : null;
				activityId = row[++index] != null ? new Long(row[index].toString()) : null; activityName = row[++index] != null ? row[index].toString() : null;

				activityPlannedStartDate = row[++index] != null ? (Timestamp)row[index] : null; index++; 
				if(activityPlannedStartDate != null) {
					activityPlannedStartDateString = DateTimeUtilities.formatDateForUser(userSettings, activityPlannedStartDate);
				}
				activityPlannedEndDate =  row[index] != null ? (Timestamp)row[index] : null; index++; 
				if(activityPlannedEndDate != null) {
					activityPlannedEndDateString = DateTimeUtilities.formatDateForUser(userSettings, activityPlannedEndDate);
				}
				activityActualStartDate =  row[index] != null ? (Timestamp)row[index] : null; index++; 
				if(activityActualStartDate != null) {
					activityActualStartDateString = DateTimeUtilities.formatDateForUser(userSettings, activityActualStartDate);
				}
				activityActualEndDate = row[index] != null ? (Timestamp)row[index] : null; index++; 
				if(activityActualEndDate != null) {
					activityActualEndDateString = DateTimeUtilities.formatDateForUser(userSettings, activityActualEndDate);
				}
				activityStatusType = row[index] != null ? row[index].toString() : null; testRunByUserCount = row[++index] != null ? new Long(row[index].toString()) : null;

				index++;
			}
			// `&&` binds tighter than `||`, so this is (backlogPk set and scheduled) or phase
			// filter or release filter. Six columns are read: four dates, the status type and the
			// claim flag.
			if (queryVO.getBacklogPk() != null && queryVO.getIsScheduledBacklog() || queryVO.getPhaseId() != null || queryVO.getReleaseId() != null) {
				phasePlannedStartDate = row[index] != null ? (Timestamp)row[index] : null; index++; 
				if(phasePlannedStartDate != null) {
					phasePlannedStartDateString = DateTimeUtilities.formatDateForUser(userSettings, phasePlannedStartDate);
				}
				phasePlannedEndDate =  row[index] != null ? (Timestamp)row[index] : null; index++; 
				if(phasePlannedEndDate != null) {
					phasePlannedEndDateString = DateTimeUtilities.formatDateForUser(userSettings, phasePlannedEndDate);
				}
				phaseActualStartDate =  row[index] != null ? (Timestamp)row[index] : null; index++; 
				if(phaseActualStartDate != null) {
					phaseActualStartDateString = DateTimeUtilities.formatDateForUser(userSettings, phaseActualStartDate);
				}
				phaseActualEndDate = row[index] != null ? (Timestamp)row[index] : null; index++; 
				if(phaseActualEndDate != null) {
					phaseActualEndDateString = DateTimeUtilities.formatDateForUser(userSettings, phaseActualEndDate);
				}
				phaseStatusType = row[index] != null ? row[index].toString() : null; index++;
				LOGGER.debug("phaseStatusType---1-"+phaseStatusType);
				projectTeamUserCanCliam = row[index] != null ? new Boolean(row[index].toString()).booleanValue() : false; index++;
				LOGGER.debug("projectTeamUserCanCliam : " + projectTeamUserCanCliam);
			}
			
			// Phase and release columns (4) are skipped only for an unscheduled backlog, which
			// matches setUnplannedBacklogTask below.
			if(queryVO.getBacklogPk() == null || queryVO.getIsScheduledBacklog()) {
				phaseId = row[index] != null ? new Long(row[index].toString()) : null;
				phaseName = row[++index] != null ? row[index].toString() : null;
				releaseId = row[++index] != null ? new Long(row[index].toString()) : null;
				releaseName = row[++index] != null ? row[index].toString() : null; index++;
			}
			userProfileId = row[index] != null ? new Long(row[index].toString()) : null;
			userProfilePicLocation = row[++index] != null ? row[index].toString() : null; index++;
			
			LOGGER.debug(taskId + "----userProfileId------" + userProfileId+ "--location ---> "+userProfilePicLocation);
			
			customFieldFk =  row[index] != null ? Long.valueOf(Long.parseLong(row[index].toString())) : null; index++;
			
			LOGGER.debug("customFieldFk####    " +customFieldFk);
			
			taskVO = new TaskVO();
			taskVO.setTaskIdPK(taskPk);
			taskVO.setTaskId(taskId);
			taskVO.setSummary(summary);
			taskVO.setCreatedOnString(createdOnString);
			taskVO.setLastUpdatedOnString(lastUpdatedOnString);
			taskVO.setDeleteFlag(deleteFlag);
			taskVO.setActiveFlag(activeFlag);
			taskVO.setIsClaimed(isClaimed);
			taskVO.setBlockedFlag(blockedFlag);
			taskVO.setStartDateString(plannedStartDateString);
			taskVO.setEndDateString(plannedEndDateString);
			taskVO.setSlippage(com.tcs.stest.alm.util.StestUtilities.getSlippage(plannedStartDate, plannedEndDate, userSettings));
			taskVO.setActualStartDateString(actualStartDateString);
			taskVO.setActualEndDateString(actualEndDateString);
			taskVO.setCreatorComments(creatorComments);
			taskVO.setClosureComments(closureComments);
			taskVO.setPlannedEffort(plannedEffort);
			taskVO.setConsumedEffort(consumedEffort);
			taskVO.setRemainingEffort(remainingEffort);
			taskVO.setActualEffort(actualEffort);
			
			// If consumed is null, planned effort is used unchanged. Otherwise projected effort is
			// consumed plus remaining when remaining is known, for example 3.0 + 2.5 = 5.5, and
			// consumed alone when it is not.
			projectedEffort = null;
			if(consumedEffort == null){
				projectedEffort =  plannedEffort;
			}else{
				projectedEffort = consumedEffort;
				if(remainingEffort != null){
					projectedEffort = consumedEffort + remainingEffort;
				}
			}
			taskVO.setProjectedEffort(projectedEffort);
			taskVO.setPercentageCompletion(percentageCompletion);
			taskVO.setDependsOnTaskPk(dependsOnTaskPk);
			taskVO.setTestStepId(testStepId);
			taskVO.setSetToCaseMapId(setToCaseMapId);
			taskVO.setArtifactGroup2ReqMapId(artifactGroup2ReqMapId);
			
			statusVO = new DomainValueVO();
			statusVO.setId(statusId);
			statusVO.setDomainValue(statusDomainValue);
			statusVO.setDomainId(statusDomainId);
			statusVO.setColorCode(statusColorCode);
			
			taskVO.setStatus(statusVO);
			
			typeVO = new DomainValueVO();
			typeVO.setId(typeId);
			typeVO.setDomainValue(typeDomainValue);
			typeVO.setDomainId(typeDomainId);
			typeVO.setColorCode(typeColorCode);
			
			taskVO.setTaskType(typeVO);
			
			taskVO.setCreatedByUserId(createdByUserId);
			taskVO.setCreatedByUserName(createdByUserName);
			taskVO.setLastUpdatedByUserId(lastUpdatedByUserId);
			taskVO.setLastUpdatedByUserName(lastUpdatedByUserName);
			
			taskVO.setCustomFieldDataVOMap(customFieldDataVOMap);
			
			taskVO.setAssignedToUserId(assignedToUserId);
			taskVO.setAssignedToUserName(assignedToUserName);
			// getUserPK() must be non-null. A task with no assignee compares against null and is
			// never "assigned to me".
			taskVO.setAssignedToMe(queryVO.getUserPK().equals(assignedToUserPk));
			
			taskVO.setActivityPlannedStartDateString(activityPlannedStartDateString);
			taskVO.setActivityPlannedEndDateString(activityPlannedEndDateString);
			taskVO.setActivityActualStartDateString(activityActualStartDateString);
			taskVO.setActivityActualEndDateString(activityActualEndDateString);
			// The constant is compared first, so a null status type gives false instead of
			// throwing.
			taskVO.setIsActivityClosed("ACTIVITY_CLOSED".equals(activityStatusType));
			taskVO.setTestRunByUserCount(testRunByUserCount);
			
			taskVO.setPhasePlannedStartDateString(phasePlannedStartDateString);
			taskVO.setPhasePlannedEndDateString(phasePlannedEndDateString);
			taskVO.setPhaseActualStartDateString(phaseActualStartDateString);
			taskVO.setPhaseActualEndDateString(phaseActualEndDateString);
			LOGGER.debug(("B".equals(phaseStatusType))+"phaseStatusType---2-"+phaseStatusType+"---"+"B"+"---");
			taskVO.setIsPhaseBaselined("B".equals(phaseStatusType));
			// The current time is formatted separately for every row, so rows built across a
			// second or minute boundary can carry different values.
			taskVO.setCurrentString(DateTimeUtilities.formatDateForUser(userSettings, new Timestamp(new Date().getTime())));
			
			taskVO.setBacklogPk(backlogPk);
			taskVO.setBacklogId(backlogId);
			taskVO.setBacklogSummary(backlogSummary);
			taskVO.setBacklogDeleted(isBacklogDeleted);
			// This follows the same rule that skipped the phase and release columns above.
			taskVO.setUnplannedBacklogTask(queryVO.getBacklogPk() != null && !queryVO.getIsScheduledBacklog());
			
			LOGGER.debug("boardCardBgColorCode " + boardCardBgColorCode);
			taskVO.setBoardCardBgColorCode(boardCardBgColorCode);
			
			taskVO.setTestCaseVersionId(testVersionId);
			taskVO.setTestCaseName(testName);
			taskVO.setTestCasePk(testPk);
			taskVO.setTestCaseId(testId);
			taskVO.setTestDeleted(isTestDeleted);

			taskVO.setReqVersionId(reqVersionId);
			taskVO.setReqName(reqName);
			taskVO.setRequirementPk(reqPk);
			taskVO.setReqId(reqId);
			taskVO.setReqDeleted(isReqDeleted);
			
			taskVO.setBaselinePk(baselinePk);
			taskVO.setBaselineId(baselineId);
			taskVO.setBaselineName(baselineName);
			
			taskVO.setTestSuiteId(testSuiteId);
			taskVO.setTestSuiteName(testSuiteName);

			taskVO.setArtifactGroupId(artifactGroupId);
			taskVO.setArtifactGroupName(artifactGroupName);

			taskVO.setActivityBuildId(activityBuildId);
			taskVO.setActivityBuildName(activityBuildName);
			taskVO.setActivityId(activityId);
			taskVO.setActivityName(activityName);
			
			taskVO.setPhaseId(phaseId);
			taskVO.setPhaseName(phaseName);
			taskVO.setReleaseId(releaseId);
			taskVO.setReleaseName(releaseName);
			
			
			
			taskVO.setCustomFieldFk(customFieldFk);
			taskVO.setIsBacklogModuleAvailable(queryVO.getIsBacklogModuleAvailable());
			taskVO.setUserProfileId(userProfileId);
			taskVO.setUserProfilePicLocation(userProfilePicLocation);
			// The generated user text is only needed when there is no profile picture and the
			// assignee name is not blank. A non-null map is expected to hold both "userText" and
			// "textColor".
			if ((userProfilePicLocation ==null) && (assignedToUserName !=null) && (!"".equalsIgnoreCase(assignedToUserName.trim()))){
				userDetailsMap = BaseUtilities.getUserText(assignedToUserName);
				
				 if(userDetailsMap != null) {
					 taskVO.setUserText(userDetailsMap.get("userText").toString());
					 taskVO.setUserTextColor(userDetailsMap.get("textColor").toString());
				 }
			}
			
			// Only under view-all with the backlog module, and only for backlog-linked tasks. A
			// task counts as from an old plan when it has a phase but its backlog has no current
			// sprint, or when its phase differs from that sprint. phaseId is null here for
			// unscheduled backlogs, so such tasks are never flagged.
			if(queryVO.getIsViewAll() && queryVO.getIsBacklogModuleAvailable() && backlogPk != null) {
				if(currentPlanSprintId == null) {
					if(phaseId != null) {
						taskVO.setIsOldPlanTask(true);
					}
				} else {
					if((phaseId != null) && (currentPlanSprintId != null) && currentPlanSprintId.longValue() != phaseId.longValue()) {
						taskVO.setIsOldPlanTask(true);
					}
				}
			}
			
			taskVO.setIsAdmin(queryVO.getIsAdmin());
			taskVO.setProjectTeamUserCanCliam(projectTeamUserCanCliam);
			
			// The list keeps one entry per row in query order, while the caller's sets drop
			// duplicate keys.
			taskVOList.add(taskVO);
			
			// All three sets must be non-null. On a null list nothing is added because of the
			// exception; on an empty list the method returns before touching them.
			taskPkSet.add(taskPk);
			
			if(testStepId != null) {
				testStepPkSet.add(testStepId);
			}
			
			// Phase keys are collected only when the backlog module is available, even though
			// phaseId may also be filled without it.
			if(queryVO.getIsBacklogModuleAvailable()) {
				if(phaseId != null) {
					phasePkSet.add(phaseId);
				}
				// In a team workspace every task takes the query's team id, which must then be
				// non-null. Otherwise the row's own team is used, and only for backlog-linked
				// tasks.
				if(queryVO.getIsTeamWorkspace()){
					taskVO.setTeamIdCSV(queryVO.getTeamId().toString());
				}else if(backlogPk != null && teamId != null) {
					taskVO.setTeamIdCSV(teamId.toString());
				}
			}
		}
		LOGGER.debug(":@taskPkSet : " + taskPkSet);
		LOGGER.debug(":@testStepPkSet : " + testStepPkSet);
		return taskVOList;
	}
	
	
}
