package com.tcs.stest.alm.service;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.backlog.AcceptanceTestQueryVO;
import com.tcs.stest.alm.vo.backlog.AcceptanceTestVO;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.CustomFieldsQueryManager;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.datetime.UserSettings;

import flexjson.JSONSerializer;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

public class BacklogServiceBeanImpl extends BacklogServiceBean implements SessionBean
{
	private static final StestLogger LOGGER = StestLogger.getLogger(BacklogServiceBeanImpl.class.getName()); 

	// Turns raw query result rows into acceptance test value objects, filling in dates,
	// efforts, statuses, types, user details and sprint or release information for each row.
	private ArrayList<AcceptanceTestVO> getAcceptanceTestVOList(List acceptanceTestList, AcceptanceTestQueryVO acceptanceTestQueryVO, CustomFieldsQueryManager customFieldsQueryManager, UserSettings userSettings, HashSet<Long> acceptanceTestPkSet) throws StestException, Exception
	{
		Map customFieldConfigVOMap = null;	
		// A null list is treated as a caller error, while an empty list is a normal result and
		// yields an empty list.
		if (acceptanceTestList == null)
		{
			throw new IllegalStateException("acceptanceTestList should not be null");
		}

		if (acceptanceTestList.isEmpty())
		{
			return new ArrayList<AcceptanceTestVO>();
		}

		Long acceptanceTestPk = null;
		String acceptanceTestId = null;
		String summary = null;
		Timestamp createdOn = null;
		Timestamp lastUpdatedOn = null;
		String createdOnString = null;
		String lastUpdatedOnString = null;
		String deleteFlag = null;
		String activeFlag = null;
		Boolean isClaimed = false;
		Timestamp plannedStartDate = null;
		Timestamp plannedEndDate = null;
		Timestamp actualStartDate = null;
		Timestamp actualEndDate = null;
		String plannedStartDateString = null;
		String plannedEndDateString = null;
		String actualStartDateString = null;
		String actualEndDateString = null;
		String description = null;
		String actualResult = null;
		String expectedResult = null;
		Double plannedEffort = null;
		Double consumedEffort = null;
		Double remainingEffort = null;
		Double actualEffort = null;
		Integer percentageCompletion = null;
		Long backlogPk = null;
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
		Timestamp sprintPlannedStartDate = null;
		Timestamp sprintPlannedEndDate = null;
		Timestamp sprintActualStartDate = null;
		Timestamp sprintActualEndDate = null;
		String sprintPlannedStartDateString = null;
		String sprintPlannedEndDateString = null;
		String sprintActualStartDateString = null;
		String sprintActualEndDateString = null;
		String sprintStatusType = null;
		String backlogId = null;
		String backlogSummary = null;
		boolean isBacklogDeleted = false;
		Long currentPlanSprintId = null;
		Long sprintId = null;
		String sprintName = null;
		String sprintStateType = null;
		Long releaseId = null;
		String releaseName = null;
		String blockedFlag = null;
		boolean projectTeamUserCanCliam = false;

		// Null view flags are treated as false, so only an explicit true switches on reading the
		// sprint columns.
		Boolean isFromSprintsViewTests = acceptanceTestQueryVO.getIsFromSprintsViewTests() != null ? acceptanceTestQueryVO.getIsFromSprintsViewTests().booleanValue() : false;
		Boolean isFromReleasesViewTests = acceptanceTestQueryVO.getIsFromReleasesViewTests() != null ? acceptanceTestQueryVO.getIsFromReleasesViewTests().booleanValue() : false;

		DomainValueVO statusVO = null;
		DomainValueVO typeVO = null;

		Long userProfileId = null;
		String userProfilePicLocation = null;
		String boardCardBgColorCode = null;

		int index = 0;
		int size = acceptanceTestList.size();
		Object[] row = null;
		Iterator iterator = acceptanceTestList.iterator();
		// The list is presized to the row count because exactly one value object is added per row.
		ArrayList<AcceptanceTestVO> acceptanceTestVOList = new ArrayList<AcceptanceTestVO>(size);
		while (iterator.hasNext())
		{
			// Every per-row value is reset before reading, so a null column in this row never
			// shows a value carried over from the previous row.
			index = 0;
			acceptanceTestPk = null;
			acceptanceTestId = null;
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
			description = null;
			expectedResult = null;
			actualResult = null;
			plannedEffort = null;
			consumedEffort = null;
			remainingEffort = null;
			actualEffort = null;
			percentageCompletion = null;
			backlogPk = null;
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
			sprintPlannedStartDate = null;
			sprintPlannedEndDate = null;
			sprintActualStartDate = null;
			sprintActualEndDate = null;
			sprintPlannedStartDateString = null;
			sprintPlannedEndDateString = null;
			sprintActualStartDateString = null;
			sprintActualEndDateString = null;
			sprintStatusType = null;
			backlogId = null;
			backlogSummary = null;
			isBacklogDeleted = false;
			sprintId = null;
			sprintName = null;
			sprintStateType = null;
			releaseId = null;
			releaseName = null;
			blockedFlag = null;
			statusVO = null;
			typeVO = null;
			projectTeamUserCanCliam = false;

			userProfileId = null;
			userProfilePicLocation = null;
			boardCardBgColorCode = null;

			row = (Object[])iterator.next();

			// Columns are read strictly by position, so the order here must match the select list
			// of the query that produced the rows. The primary key, id and summary are assumed
			// non-null, and a null in any of them throws here.
			acceptanceTestPk = new Long(row[index++].toString());
			acceptanceTestId = row[index++].toString();
			summary = row[index++].toString();
			createdOn = (Timestamp)row[index++];
			if (createdOn != null)
			{
				createdOnString = DateTimeUtilities.formatDateForUser(userSettings,createdOn);
			}
			lastUpdatedOn = (Timestamp)row[index++];
			if (lastUpdatedOn != null)
			{
				lastUpdatedOnString = DateTimeUtilities.formatDateForUser(userSettings,lastUpdatedOn);
			}
			// Each nullable column is checked before conversion so that a database null becomes a
			// Java null rather than failing.
			deleteFlag = (row[index] != null) ? row[index].toString() : null;
			index++;
			plannedStartDate = (Timestamp)row[index++];
			if (plannedStartDate != null)
			{
				plannedStartDateString = DateTimeUtilities.formatDateForUser(userSettings,plannedStartDate);
			}
			LOGGER.debug("plannedStartDateString " + plannedStartDateString);
			plannedEndDate = (Timestamp)row[index++];
			if (plannedEndDate != null)
			{
				LOGGER.debug("plannedEndDate " + plannedEndDate);
				plannedEndDateString = DateTimeUtilities.formatDateForUser(userSettings,plannedEndDate);
			}
			LOGGER.debug("plannedEndDateString " + plannedEndDateString);
			// The actual dates can be null for tests not yet started or finished. Their display
			// strings then stay null.
			actualStartDate = (row[index] != null) ? (Timestamp)row[index] : null;
			index++;
			if (actualStartDate != null)
			{
				actualStartDateString = DateTimeUtilities.formatDateForUser(userSettings,actualStartDate);
			}
			actualEndDate = (row[index] != null) ? (Timestamp)row[index] : null;
			index++;
			if (actualEndDate != null)
			{
				actualEndDateString = DateTimeUtilities.formatDateForUser(userSettings,actualEndDate);
			}
			// Starting here, each nullable column is read with a pre-increment, so the cursor
			// stays on the column just read. The bare index++ after each group then moves it to
			// the next group's first column.
			description = (row[index] != null) ? row[index].toString() : null;
			actualResult = (row[++index] != null) ? row[index].toString() : null;
			expectedResult = (row[++index] != null) ? row[index].toString() : null;
			plannedEffort = (row[++index] != null) ? new Double(row[index].toString()) : null;
			consumedEffort = (row[++index] != null) ? new Double(row[index].toString()) : null;
			remainingEffort = (row[++index] != null) ? new Double(row[index].toString()) : null;
			actualEffort = (row[++index] != null) ? new Double(row[index].toString()) : null;
			percentageCompletion = (row[++index] != null) ? new Integer(row[index].toString()) : null;
			backlogPk = (row[++index] != null) ? new Long(row[index].toString()) : null;
			// A non-null claim column is parsed as a boolean, so any text other than "true",
			// ignoring case, becomes false.
			isClaimed = (row[++index] != null) ? Boolean.valueOf(new Boolean(row[index].toString()).booleanValue()) : null;
			blockedFlag = (row[++index] != null) ? row[index].toString() : null;
			index++;
			// The status and type id and value columns are converted without null checks, so every
			// row is expected to have both a status and a type.
			statusId = new Long(row[index++].toString());
			statusDomainValue = row[index++].toString();
			statusDomainId = (row[index] != null) ? row[index].toString() : null;
			statusColorCode = (row[++index] != null) ? row[index].toString() : null;
			index++;
			typeId = new Long(row[index++].toString());
			typeDomainValue = row[index++].toString();
			typeDomainId = (row[index] != null) ? row[index].toString() : null;
			typeColorCode = (row[++index] != null) ? row[index].toString() : null;
			index++;
			// The creator and last updater id and name columns are read without null checks and
			// must always be present.
			createdByUserId = row[index++].toString();
			createdByUserName = row[index++].toString();
			lastUpdatedByUserId = row[index++].toString();
			lastUpdatedByUserName = row[index++].toString();
			customFieldDataVOMap = customFieldsQueryManager.getCustomResultMap(row, index);
			// The custom field columns sit between the fixed columns and the assignee columns, so
			// the cursor jumps by the configured column count. For example, with 3 custom columns
			// starting at 33, reading resumes at 36. If this count differs from what the query
			// selected, every later column is read from the wrong position.
			index += acceptanceTestQueryVO.getCustomFieldQuery().getNoOfColumns().intValue();
			assignedToUserPk = (row[index] != null) ? new Long(row[index].toString()) : null;
			assignedToUserId = (row[++index] != null) ? row[index].toString() : null;
			assignedToUserName = (row[++index] != null) ? row[index].toString() : null;
			backlogId = (row[++index] != null) ? row[index].toString() : null;
			backlogSummary = (row[++index] != null) ? row[index].toString() : null;
			isBacklogDeleted = (row[++index] != null) ? new Boolean(row[index].toString()).booleanValue() : false;
			index++;

			// The seven sprint and release columns are present only when the query was built for a
			// scheduled backlog or for the sprint or release test views. When none of these
			// applies, the profile columns follow the backlog columns directly, so this condition
			// must match the one used to build the query.
			if (acceptanceTestQueryVO.getIsScheduledBacklog() || isFromSprintsViewTests || isFromReleasesViewTests)
			{
				sprintPlannedStartDate = (row[index] != null) ? (Timestamp)row[index] : null;
				index++;
				if (sprintPlannedStartDate != null)
				{
					sprintPlannedStartDateString = DateTimeUtilities.formatDateForUser(userSettings,sprintPlannedStartDate);
				}
				sprintPlannedEndDate = (row[index] != null) ? (Timestamp)row[index] : null;
				index++;
				if (sprintPlannedEndDate != null)
				{
					sprintPlannedEndDateString = DateTimeUtilities.formatDateForUser(userSettings,sprintPlannedEndDate);
				}
				sprintActualStartDate = (row[index] != null) ? (Timestamp)row[index] : null;
				index++;
				if (sprintActualStartDate != null)
				{
					sprintActualStartDateString = DateTimeUtilities.formatDateForUser(userSettings,sprintActualStartDate);
				}
				sprintActualEndDate = (row[index] != null) ? (Timestamp)row[index] : null;
				index++;
				if (sprintActualEndDate != null)
				{
					sprintActualEndDateString = DateTimeUtilities.formatDateForUser(userSettings,sprintActualEndDate);
				}
				sprintStatusType = (row[index] != null) ? row[index].toString() : null;
				sprintId = (row[++index] != null) ? new Long(row[index].toString()) : null;
				sprintName = (row[++index] != null) ? row[index].toString() : null;
				sprintStateType = (row[++index] != null) ? row[index].toString() : null;
				releaseId = (row[++index] != null) ? new Long(row[index].toString()) : null;
				releaseName = (row[++index] != null) ? row[index].toString() : null;
				projectTeamUserCanCliam = (row[++index] != null) ? new Boolean(row[index].toString()).booleanValue() : false;
				index++;
			}

			// The profile id, picture path and card color are always the last three columns of a
			// row, whichever optional group came before them.
			userProfileId = (row[index] != null) ? new Long(row[index].toString()) : null;
			userProfilePicLocation = (row[++index] != null) ? row[index].toString() : null;
			boardCardBgColorCode = (row[++index] != null) ? row[index].toString() : null;
			index++;


			AcceptanceTestVO acceptanceTestVO = new AcceptanceTestVO();
			acceptanceTestVO.setAcceptanceTestPK(acceptanceTestPk);
			acceptanceTestVO.setAcceptanceTestId(acceptanceTestId);
			acceptanceTestVO.setSummary(summary);
			acceptanceTestVO.setCreatedOnString(createdOnString);
			acceptanceTestVO.setLastUpdatedOnString(lastUpdatedOnString);
			acceptanceTestVO.setDeleteFlag(deleteFlag);
			acceptanceTestVO.setActiveFlag(activeFlag);
			acceptanceTestVO.setStartDateString(plannedStartDateString);
			acceptanceTestVO.setEndDateString(plannedEndDateString);
			// Slippage is computed from the planned dates only and may receive null dates when
			// they are absent.
			acceptanceTestVO.setSlippage(StestUtilities.getSlippage(plannedStartDate, plannedEndDate, userSettings));
			acceptanceTestVO.setActualStartDateString(actualStartDateString);
			acceptanceTestVO.setActualEndDateString(actualEndDateString);
			acceptanceTestVO.setDescription(description);
			acceptanceTestVO.setActualResult(actualResult);
			acceptanceTestVO.setExpectedResult(expectedResult);
			acceptanceTestVO.setPlannedEffort(plannedEffort);
			acceptanceTestVO.setConsumedEffort(consumedEffort);
			acceptanceTestVO.setRemainingEffort(remainingEffort);
			acceptanceTestVO.setActualEffort(actualEffort);
			// Projected effort is consumed plus remaining when consumed effort is known. For
			// example, 4.5 consumed and 2.0 remaining gives 6.5. It is consumed alone if remaining
			// is null, and planned effort if nothing has been consumed yet.
			Double projectedEffort = null;
			if (consumedEffort == null)
			{
				projectedEffort = plannedEffort;
			}
			else
			{
				projectedEffort = consumedEffort;
				if (remainingEffort != null)
				{
					projectedEffort = consumedEffort + remainingEffort;
				}
			}
			acceptanceTestVO.setProjectedEffort(projectedEffort);
			acceptanceTestVO.setPercentageCompletion(percentageCompletion);
			statusVO = new DomainValueVO();
			statusVO.setId(statusId);
			statusVO.setDomainValue(statusDomainValue);
			statusVO.setDomainId(statusDomainId);
			statusVO.setColorCode(statusColorCode);
			acceptanceTestVO.setStatus(statusVO);
			typeVO = new DomainValueVO();
			typeVO.setId(typeId);
			typeVO.setDomainValue(typeDomainValue);
			typeVO.setDomainId(typeDomainId);
			typeVO.setColorCode(typeColorCode);
			acceptanceTestVO.setType(typeVO);
			acceptanceTestVO.setCreatedByUserId(createdByUserId);
			acceptanceTestVO.setCreatedByUserName(createdByUserName);
			acceptanceTestVO.setLastUpdatedByUserId(lastUpdatedByUserId);
			acceptanceTestVO.setLastUpdatedByUserName(lastUpdatedByUserName);
			acceptanceTestVO.setCustomFieldDataVOMap(customFieldDataVOMap);
			acceptanceTestVO.setAssignedToUserId(assignedToUserId);
			acceptanceTestVO.setAssignedToUserName(assignedToUserName);
			acceptanceTestVO.setAssignedToUserPk(assignedToUserPk);
			// The requesting user's key must be non-null. Rows with no assignee compare unequal
			// and are not marked as assigned to me.
			acceptanceTestVO.setAssignedToMe(acceptanceTestQueryVO.getUserPK().equals(assignedToUserPk));
			acceptanceTestVO.setSprintPlannedStartDateString(sprintPlannedStartDateString);
			acceptanceTestVO.setSprintPlannedEndDateString(sprintPlannedEndDateString);
			acceptanceTestVO.setSprintActualStartDateString(sprintActualStartDateString);
			acceptanceTestVO.setSprintActualEndDateString(sprintActualEndDateString);
			// Only a sprint status type of "B" counts as baselined. Rows read without sprint
			// columns keep a null type and are never baselined.
			acceptanceTestVO.setIsSprintBaselined("B".equals(sprintStatusType));
			// Every row gets the current time formatted with the user's settings, so rows built in
			// one call can differ if the clock crosses a display boundary during the loop.
			acceptanceTestVO.setCurrentString(DateTimeUtilities.formatDateForUser(userSettings,new Timestamp((new Date()).getTime())));
			acceptanceTestVO.setBacklogPk(backlogPk);
			acceptanceTestVO.setBacklogId(backlogId);
			acceptanceTestVO.setBacklogSummary(backlogSummary);
			acceptanceTestVO.setBacklogDeleted(isBacklogDeleted);
			acceptanceTestVO.setIsClaimed(isClaimed);
			// A test counts as unplanned only when the query targets a single backlog that is not
			// scheduled.
			acceptanceTestVO.setUnplannedBacklogTest(acceptanceTestQueryVO.getBacklogPk() != null && !acceptanceTestQueryVO.getIsScheduledBacklog());
			acceptanceTestVO.setSprintId(sprintId);
			acceptanceTestVO.setSprintName(sprintName);
			acceptanceTestVO.setReleaseId(releaseId);
			acceptanceTestVO.setReleaseName(releaseName);
			acceptanceTestVO.setBlockedFlag(blockedFlag);
			acceptanceTestVO.setUserProfileId(userProfileId);
			acceptanceTestVO.setUserProfilePicLocation(userProfilePicLocation);
			acceptanceTestVO.setBoardCardBgColorCode(boardCardBgColorCode);
			
			Map userDetailsMap = new HashMap();
			// Initials-style user text is generated only when there is no usable profile picture
			// path (null or blank) and an assignee name exists. Otherwise the user text and text
			// color stay unset.
			if ((userProfilePicLocation == null || "".equals(userProfilePicLocation.trim())) && assignedToUserName != null)
			{	
				userDetailsMap = BaseUtilities.getUserText(assignedToUserName);
				acceptanceTestVO.setUserText(userDetailsMap.get("userText").toString());
				acceptanceTestVO.setUserTextColor(userDetailsMap.get("textColor").toString());
			}
			acceptanceTestVO.setProjectTeamUserCanCliam(projectTeamUserCanCliam);
			acceptanceTestVO.setIsAdmin(acceptanceTestQueryVO.getIsAdmin());
			acceptanceTestVOList.add(acceptanceTestVO);

			// The caller's set collects every primary key seen, so the caller can use it for later
			// lookups. Duplicate keys across rows are added only once.
			acceptanceTestPkSet.add(acceptanceTestPk);
		}
		// The whole result is deep-serialized only to build this debug message, and that work
		// happens even when debug output is off.
		LOGGER.debug(":@acceptanceTestVOList : " + new JSONSerializer().deepSerialize(acceptanceTestVOList));
		return acceptanceTestVOList;
	}

}
