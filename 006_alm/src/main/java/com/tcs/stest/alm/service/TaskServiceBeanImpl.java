package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.task.TaskFactory;
import com.tcs.stest.base.util.StestLogger;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

import org.hibernate.Session;

public class TaskServiceBeanImpl extends TaskServiceBean implements SessionBean {


	private static final StestLogger LOGGER = StestLogger.getLogger(TaskServiceBeanImpl.class.getName());

	/**
	 * These are the keys looked up in the task maps. taskIdPK appears only in the sort map, where
	 * it resolves to the same column as taskId.
	 */
	public static final String	TASK_FILTER_COL_TASK_PK				= "taskIdPK";
	public static final String	TASK_FILTER_COL_TASK_ID				= "taskId";
	public static final String	TASK_FILTER_COL_SUMMARY				= "summary";
	public static final String	TASK_FILTER_COL_TYPE				= "type";
	public static final String	TASK_FILTER_COL_TESTCASE_ID			= "testId";
	public static final String	TASK_FILTER_COL_REQUIREMENT_ID		= "reqId";
	public static final String	TASK_FILTER_COL_STATUS				= "statusValue";
	public static final String	TASK_FILTER_COL_TESTCASE_NAME		= "testName";
	public static final String	TASK_FILTER_COL_ASSIGNED_TO			= "assignedToUserId";
	/**
	 * The name says path, but the key is "teamId" and both maps send it to team.id.
	 */
	public static final String	TASK_FILTER_COL_TEAM_PATH			= "teamId";
	public static final String	TASK_FILTER_COL_PLANNED_STDATE		= "plannedStartDateString";
	public static final String	TASK_FILTER_COL_PLANNED_ENDATE		= "plannedEndDateString";
	public static final String	TASK_FILTER_COL_CREATED_ON			= "createdOn";
	public static final String	TASK_FILTER_COL_LASTUPDATED_ON		= "lastUpdatedOn";
	public static final String	TASK_FILTER_COL_ASSIGNED_BY			= "createdByUserId";
	public static final String	TASK_FILTER_COL_LASTUPDATED_BY		= "lastUpdatedBy";
	public static final String	TASK_FILTER_COL_SET_NAME			= "testSuiteName";
	public static final String	TASK_FILTER_COL_ACTIVITY_NAME		= "activityName";
	public static final String	TASK_FILTER_COL_BUILD_NAME			= "activityBuildName";
	public static final String	TASK_FILTER_COL_RELEASE_NAME		= "releaseName";
	public static final String	TASK_FILTER_COL_PHASE_NAME			= "phaseName";
	public static final String	TASK_FILTER_COL_ARTIFACTGROUP_NAME	= "artifactGroupName";
	public static final String	TASK_FILTER_COL_ACTUAL_STDATE		= "actualStartDateString";
	public static final String	TASK_FILTER_COL_ACTUAL_ENDATE		= "actualEndDateString";
	public static final String	TASK_FILTER_COL_PLANNED_EFFORT		= "plannedEffort";
	public static final String	TASK_FILTER_COL_CONSUMED_EFFORT		= "consumedEffort";
	public static final String	TASK_FILTER_COL_REMAINING_EFFORT	= "remainingEffort";
	public static final String	TASK_FILTER_COL_DESCRIPTION			= "description";

	public static final String	TASK_FILTER_COL_BACKLOG_ID		= "backlogId";
	public static final String	TASK_FILTER_COL_BACKLOG_SUMMARY	= "backlogSummary";
	/**
	 * Same string as TASK_FILTER_COL_REQUIREMENT_ID, so both constants address the same map
	 * entries.
	 */
	public static final String	TASK_FILTER_COL_REQUIRMENT_ID	= "reqId";
	public static final String	TASK_FILTER_COL_REQUIRMENT_NAME	= "reqName";

	public static final String	TASK_FILTER_COL_PERCENT_COMPLETION	= "percentageCompletion";

	/**
	 * These inbox filter names map, through INBOX_FILTER_DB_COL_MAPPING, to the dotted property
	 * paths below. The "...List" names resolve to id paths.
	 */
	public static final String INBX_ALERT_FILTER_COL_RELEASE_ID = "releaseList";
	public static final String INBX_ALERT_FILTER_COL_PHASE_ID = "phaseList";
	public static final String INBX_ALERT_FILTER_COL_BUILD_ID = "buildList";
	public static final String INBX_ALERT_FILTER_COL_ACTIVITY_ID = "activityList";
	public static final String INBX_ALERT_FILTER_COL_SET_ID = "testSetList";
	public static final String INBX_ALERT_FILTER_COL_CASE_ID = "caseId";
	public static final String INBX_ALERT_FILTER_COL_SENT_BY = "userList";
	public static final String INBX_ALERT_FILTER_COL_NOTIFICATION_TYPE = "notificationTypeList";
	public static final String INBX_ALERT_FILTER_COL_SENT_ON = "sentOn";
	public static final String INBX_ALERT_FILTER_COL_SENT_TO = "sentTo";

	public static final String INBX_ALERT_COL_ALERT_RELEASE_ID = "notification.settocasemap.testset.activity.build.release.id";
	public static final String INBX_ALERT_COL_ALERT_PHASE_ID = "notification.settocasemap.testset.activity.build.phase.id";
	public static final String INBX_ALERT_COL_ALERT_BUILD_ID = "notification.settocasemap.testset.activity.build.id";
	public static final String INBX_ALERT_COL_ALERT_ACTIVITY_ID = "notification.settocasemap.testset.activity.id";
	public static final String INBX_ALERT_COL_ALERT_SET_ID = "notification.settocasemap.testset.id";
	public static final String INBX_ALERT_COL_ALERT_CASE_ID = "notification.settocasemap.testCaseVersion.testCase.caseId";
	public static final String INBX_ALERT_COL_ALERT_SENT_BY = "notification.sentBy.id";
	public static final String INBX_ALERT_COL_ALERT_NOTIFICATION_TYPE = "notification.type.id";
	public static final String INBX_ALERT_COL_ALERT_SENT_ON = "notification.sentOn";
	public static final String INBX_ALERT_COL_ALERT_SENT_TO = "notification.sentTo.id";

	/**
	 * These are in alias.column form. The sort and filter maps pick among them, and some are
	 * listed in filterTimestampFields or typed in TASK_DB_COL_ALIAS_TO_TYPE_MAP.
	 */
	public static final String	TASK_DB_COL_ALIAS_TASK_PK			= "task.id";
	public static final String	TASK_DB_COL_ALIAS_TASK_ID			= "task.task_id";
	public static final String	TASK_DB_COL_ALIAS_SUMMARY			= "task.summary";
	public static final String	TASK_DB_COL_ALIAS_TYPE				= "task.type_fk";
	public static final String	TASK_DB_COL_ALIAS_TESTCASE_ID		= "test.case_id";
	public static final String	TASK_DB_COL_ALIAS_REQUIREMENT_ID	= "req.req_id";
	public static final String	TASK_DB_COL_ALIAS_STATUS			= "task.status_fk";
	public static final String	TASK_DB_COL_ALIAS_STATUS_DOMAIN_ID	= "statusDV.domain_id";
	public static final String	TASK_DB_COL_ALIAS_TESTCASE_NAME		= "testVersion.name";
	public static final String	TASK_DB_COL_ALIAS_ASSIGNED_TO		= "assignedTo.name";
	public static final String	TASK_DB_COL_ALIAS_PLANNED_STDATE	= "task.planned_start_date";
	public static final String	TASK_DB_COL_ALIAS_PLANNED_ENDATE	= "task.planned_end_date";
	public static final String	TASK_DB_COL_ALIAS_CREATED_ON		= "task.created_on";
	public static final String	TASK_DB_COL_ALIAS_LASTUPDATED_ON	= "task.last_updated_on";
	public static final String	TASK_DB_COL_ALIAS_ASSIGNED_BY		= "createdBy.name";
	public static final String	TASK_DB_COL_ALIAS_LASTUPDATED_BY	= "lastUpdatedBy.name";
	public static final String	TASK_DB_COL_ALIAS_SET_NAME			= "testSuite.name";
	public static final String	TASK_DB_COL_ALIAS_ACTIVITY_NAME		= "activity.name";
	public static final String	TASK_DB_COL_ALIAS_BUILD_NAME		= "build.name";
	public static final String	TASK_DB_COL_ALIAS_RELEASE_NAME		= "release.name";
	public static final String	TASK_DB_COL_ALIAS_PHASE_NAME		= "phase.name";
	public static final String	TASK_DB_COL_ALIAS_ARTIFACTGROUPNAME	= "artifactGroup.name";
	public static final String	TASK_DB_COL_ALIAS_ACTUAL_STDATE		= "task.actual_start_date";
	public static final String	TASK_DB_COL_ALIAS_ACTUAL_ENDATE		= "task.actual_end_date";
	public static final String	TASK_DB_COL_ALIAS_PLANNED_EFFORT	= "task.planned_effort";
	public static final String	TASK_DB_COL_ALIAS_CONSUMED_EFFORT	= "task.consumed_effort";
	public static final String	TASK_DB_COL_ALIAS_REMAINING_EFFORT	= "task.remaining_effort";
	public static final String	TASK_DB_COL_ALIAS_DESCRIPTION		= "task.creator_comments";

	public static final String TASK_DB_COL_ALIAS_PERCENTAGE_COMPLETION = "task.percentage_completion";

	public static final String TASK_DB_COL_ALIAS_BUILD_ID = "build.id";
	public static final String TASK_DB_COL_ALIAS_ACTIVITY_ID = "task.activity_fk";
	public static final String TASK_DB_COL_ALIAS_SET_ID = "testSuite.id";
	public static final String TASK_DB_COL_ALIAS_RELEASE_ID = "task.release_fk";
	public static final String TASK_DB_COL_ALIAS_PHASE_ID = "task.phase_fk";

	public static final String TASK_DB_COL_ALIAS_BACKLOG_ID = "backlog.backlog_id";
	public static final String TASK_DB_COL_ALIAS_BACKLOG_SUMMARY = "backlog.summary";


	public static final String TASK_DB_COL_ALIAS_TEAM_ID = "team.id";

	/**
	 * These are raw HashMaps, filled once during class initialization, which the JVM makes visible
	 * to all threads. A write after that point would not be synchronized.
	 */
	public static final Map			TASK_NAME_TO_DB_COL_ALIAS_MAP					= new HashMap();
	public static final Map			TASK_NAME_TO_DB_SORT_COL_ALIAS_MAP				= new HashMap();
	public static final Map			TASK_DB_COL_ALIAS_TO_TYPE_MAP					= new HashMap();
	/**
	 * The only type value stored in TASK_DB_COL_ALIAS_TO_TYPE_MAP.
	 */
	public static final String		TASK_DB_COL_TYPE								= "long";
	public static final Map			INBOX_FILTER_DB_COL_MAPPING						= new HashMap();
	public static final List<String>		filterTimestampFields					= new ArrayList<String>();

	/**
	 * Fills two maps: INBOX_FILTER_DB_COL_MAPPING and TASK_NAME_TO_DB_SORT_COL_ALIAS_MAP.
	 */
	private static void populateNameToDbSortColAliasMap() {
			INBOX_FILTER_DB_COL_MAPPING.put(INBX_ALERT_FILTER_COL_RELEASE_ID, INBX_ALERT_COL_ALERT_RELEASE_ID);
			INBOX_FILTER_DB_COL_MAPPING.put(INBX_ALERT_FILTER_COL_PHASE_ID, INBX_ALERT_COL_ALERT_PHASE_ID);
			INBOX_FILTER_DB_COL_MAPPING.put(INBX_ALERT_FILTER_COL_BUILD_ID, INBX_ALERT_COL_ALERT_BUILD_ID);
			INBOX_FILTER_DB_COL_MAPPING.put(INBX_ALERT_FILTER_COL_ACTIVITY_ID, INBX_ALERT_COL_ALERT_ACTIVITY_ID);
			INBOX_FILTER_DB_COL_MAPPING.put(INBX_ALERT_FILTER_COL_SET_ID, INBX_ALERT_COL_ALERT_SET_ID);
			INBOX_FILTER_DB_COL_MAPPING.put(INBX_ALERT_FILTER_COL_CASE_ID, INBX_ALERT_COL_ALERT_CASE_ID);
			INBOX_FILTER_DB_COL_MAPPING.put(INBX_ALERT_FILTER_COL_SENT_BY, INBX_ALERT_COL_ALERT_SENT_BY);
			INBOX_FILTER_DB_COL_MAPPING.put(INBX_ALERT_FILTER_COL_NOTIFICATION_TYPE, INBX_ALERT_COL_ALERT_NOTIFICATION_TYPE);
			INBOX_FILTER_DB_COL_MAPPING.put(INBX_ALERT_FILTER_COL_SENT_ON, INBX_ALERT_COL_ALERT_SENT_ON);
			INBOX_FILTER_DB_COL_MAPPING.put(INBX_ALERT_FILTER_COL_SENT_TO, INBX_ALERT_COL_ALERT_SENT_TO);

			TASK_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(TASK_FILTER_COL_TASK_PK, TASK_DB_COL_ALIAS_TASK_PK);

			TASK_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(TASK_FILTER_COL_PERCENT_COMPLETION, TASK_DB_COL_ALIAS_PERCENTAGE_COMPLETION);

			TASK_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(TASK_FILTER_COL_TASK_ID, TASK_DB_COL_ALIAS_TASK_PK);
			TASK_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(TASK_FILTER_COL_SUMMARY, TASK_DB_COL_ALIAS_SUMMARY);
			TASK_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(TASK_FILTER_COL_TESTCASE_ID, TASK_DB_COL_ALIAS_TESTCASE_ID);
			TASK_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(TASK_FILTER_COL_REQUIREMENT_ID, TASK_DB_COL_ALIAS_REQUIREMENT_ID);
			TASK_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(TASK_FILTER_COL_STATUS, TASK_DB_COL_ALIAS_STATUS);
			TASK_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(TASK_FILTER_COL_TYPE, TASK_DB_COL_ALIAS_TYPE);
			TASK_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(TASK_FILTER_COL_TESTCASE_NAME, TASK_DB_COL_ALIAS_TESTCASE_NAME);
			TASK_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(TASK_FILTER_COL_ASSIGNED_TO, TASK_DB_COL_ALIAS_ASSIGNED_TO);

			TASK_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(TASK_FILTER_COL_PLANNED_STDATE, TASK_DB_COL_ALIAS_PLANNED_STDATE);
			TASK_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(TASK_FILTER_COL_PLANNED_ENDATE, TASK_DB_COL_ALIAS_PLANNED_ENDATE);
			TASK_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(TASK_FILTER_COL_DESCRIPTION, TASK_DB_COL_ALIAS_DESCRIPTION);
			TASK_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(TASK_FILTER_COL_CREATED_ON, TASK_DB_COL_ALIAS_CREATED_ON);
			TASK_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(TASK_FILTER_COL_LASTUPDATED_ON, TASK_DB_COL_ALIAS_LASTUPDATED_ON);
			TASK_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(TASK_FILTER_COL_ASSIGNED_BY, TASK_DB_COL_ALIAS_ASSIGNED_BY);
			TASK_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(TASK_FILTER_COL_LASTUPDATED_BY, TASK_DB_COL_ALIAS_LASTUPDATED_BY);
			TASK_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(TASK_FILTER_COL_SET_NAME, TASK_DB_COL_ALIAS_SET_NAME);

			TASK_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(TASK_FILTER_COL_ACTIVITY_NAME, TASK_DB_COL_ALIAS_ACTIVITY_NAME);
			TASK_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(TASK_FILTER_COL_BUILD_NAME, TASK_DB_COL_ALIAS_BUILD_NAME);
			TASK_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(TASK_FILTER_COL_ACTUAL_STDATE, TASK_DB_COL_ALIAS_ACTUAL_STDATE);
			TASK_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(TASK_FILTER_COL_ACTUAL_ENDATE, TASK_DB_COL_ALIAS_ACTUAL_ENDATE);
			TASK_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(TASK_FILTER_COL_RELEASE_NAME, TASK_DB_COL_ALIAS_RELEASE_NAME);
			TASK_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(TASK_FILTER_COL_PHASE_NAME, TASK_DB_COL_ALIAS_PHASE_NAME);
			TASK_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(TASK_FILTER_COL_ARTIFACTGROUP_NAME, TASK_DB_COL_ALIAS_ARTIFACTGROUPNAME);
			TASK_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(TASK_FILTER_COL_BACKLOG_ID, TASK_DB_COL_ALIAS_BACKLOG_ID);
			TASK_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(TASK_FILTER_COL_BACKLOG_SUMMARY, TASK_DB_COL_ALIAS_BACKLOG_SUMMARY);

			TASK_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(TASK_FILTER_COL_TEAM_PATH, TASK_DB_COL_ALIAS_TEAM_ID);
			TASK_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(TASK_FILTER_COL_PLANNED_EFFORT, TASK_DB_COL_ALIAS_PLANNED_EFFORT);
			TASK_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(TASK_FILTER_COL_CONSUMED_EFFORT, TASK_DB_COL_ALIAS_CONSUMED_EFFORT);
			TASK_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(TASK_FILTER_COL_REMAINING_EFFORT, TASK_DB_COL_ALIAS_REMAINING_EFFORT);			
			// Adds the generic keys "key1" through "key100", both ends included, so 100 entries.
			// For example, "key7" maps to "csf.key7".
			for (int i = 1; i <= 100; i++) {
				TASK_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("key" + i, "csf.key"+i);
			}
		}

	/**
	 * Fills TASK_NAME_TO_DB_COL_ALIAS_MAP and filterTimestampFields. These hold the aliases used
	 * when filtering; sort aliases live in the other map.
	 */
	private static void populateNameToDbColAliasMap() {
		TASK_NAME_TO_DB_COL_ALIAS_MAP.put(TASK_FILTER_COL_PERCENT_COMPLETION, TASK_DB_COL_ALIAS_PERCENTAGE_COMPLETION);
		// Filtering on taskId uses the task.task_id column, but the sort map sends taskId to the
		// primary key task.id. Filtering and sorting on the same key can therefore touch different
		// columns.
		TASK_NAME_TO_DB_COL_ALIAS_MAP.put(TASK_FILTER_COL_TASK_ID, TASK_DB_COL_ALIAS_TASK_ID);
		TASK_NAME_TO_DB_COL_ALIAS_MAP.put(TASK_FILTER_COL_SUMMARY, TASK_DB_COL_ALIAS_SUMMARY);
		TASK_NAME_TO_DB_COL_ALIAS_MAP.put(TASK_FILTER_COL_TESTCASE_ID, TASK_DB_COL_ALIAS_TESTCASE_ID);
		TASK_NAME_TO_DB_COL_ALIAS_MAP.put(TASK_FILTER_COL_REQUIREMENT_ID, TASK_DB_COL_ALIAS_REQUIREMENT_ID);
		TASK_NAME_TO_DB_COL_ALIAS_MAP.put(TASK_FILTER_COL_STATUS, TASK_DB_COL_ALIAS_STATUS);
		TASK_NAME_TO_DB_COL_ALIAS_MAP.put(TASK_FILTER_COL_TYPE, TASK_DB_COL_ALIAS_TYPE);
		TASK_NAME_TO_DB_COL_ALIAS_MAP.put(TASK_FILTER_COL_TESTCASE_NAME, TASK_DB_COL_ALIAS_TESTCASE_NAME);
		TASK_NAME_TO_DB_COL_ALIAS_MAP.put(TASK_FILTER_COL_ASSIGNED_TO, TASK_DB_COL_ALIAS_ASSIGNED_TO);
		TASK_NAME_TO_DB_COL_ALIAS_MAP.put(TASK_FILTER_COL_PLANNED_STDATE, TASK_DB_COL_ALIAS_PLANNED_STDATE);
		TASK_NAME_TO_DB_COL_ALIAS_MAP.put(TASK_FILTER_COL_PLANNED_ENDATE, TASK_DB_COL_ALIAS_PLANNED_ENDATE);
		TASK_NAME_TO_DB_COL_ALIAS_MAP.put(TASK_FILTER_COL_DESCRIPTION, TASK_DB_COL_ALIAS_DESCRIPTION);
		TASK_NAME_TO_DB_COL_ALIAS_MAP.put(TASK_FILTER_COL_CREATED_ON, TASK_DB_COL_ALIAS_CREATED_ON);
		TASK_NAME_TO_DB_COL_ALIAS_MAP.put(TASK_FILTER_COL_LASTUPDATED_ON, TASK_DB_COL_ALIAS_LASTUPDATED_ON);
		TASK_NAME_TO_DB_COL_ALIAS_MAP.put(TASK_FILTER_COL_ASSIGNED_BY, TASK_DB_COL_ALIAS_ASSIGNED_BY);
		TASK_NAME_TO_DB_COL_ALIAS_MAP.put(TASK_FILTER_COL_LASTUPDATED_BY, TASK_DB_COL_ALIAS_LASTUPDATED_BY);
		TASK_NAME_TO_DB_COL_ALIAS_MAP.put(TASK_FILTER_COL_SET_NAME, TASK_DB_COL_ALIAS_SET_NAME);
		// Filtering by activity, build, release or phase name matches on the id column, while
		// sorting uses the name column. Filter values for these four keys must therefore be ids,
		// and their aliases are typed "long" in TASK_DB_COL_ALIAS_TO_TYPE_MAP.
		TASK_NAME_TO_DB_COL_ALIAS_MAP.put(TASK_FILTER_COL_ACTIVITY_NAME, TASK_DB_COL_ALIAS_ACTIVITY_ID);
		TASK_NAME_TO_DB_COL_ALIAS_MAP.put(TASK_FILTER_COL_BUILD_NAME, TASK_DB_COL_ALIAS_BUILD_ID);
		TASK_NAME_TO_DB_COL_ALIAS_MAP.put(TASK_FILTER_COL_ACTUAL_STDATE, TASK_DB_COL_ALIAS_ACTUAL_STDATE);
		TASK_NAME_TO_DB_COL_ALIAS_MAP.put(TASK_FILTER_COL_ACTUAL_ENDATE, TASK_DB_COL_ALIAS_ACTUAL_ENDATE);
		TASK_NAME_TO_DB_COL_ALIAS_MAP.put(TASK_FILTER_COL_RELEASE_NAME, TASK_DB_COL_ALIAS_RELEASE_ID);
		TASK_NAME_TO_DB_COL_ALIAS_MAP.put(TASK_FILTER_COL_PHASE_NAME, TASK_DB_COL_ALIAS_PHASE_ID);
		TASK_NAME_TO_DB_COL_ALIAS_MAP.put(TASK_FILTER_COL_ARTIFACTGROUP_NAME, TASK_DB_COL_ALIAS_ARTIFACTGROUPNAME);
		TASK_NAME_TO_DB_COL_ALIAS_MAP.put(TASK_FILTER_COL_BACKLOG_ID, TASK_DB_COL_ALIAS_BACKLOG_ID);
		TASK_NAME_TO_DB_COL_ALIAS_MAP.put(TASK_FILTER_COL_BACKLOG_SUMMARY, TASK_DB_COL_ALIAS_BACKLOG_SUMMARY);
		
		TASK_NAME_TO_DB_COL_ALIAS_MAP.put(TASK_FILTER_COL_TEAM_PATH, TASK_DB_COL_ALIAS_TEAM_ID);
		TASK_NAME_TO_DB_COL_ALIAS_MAP.put(TASK_FILTER_COL_PLANNED_EFFORT, TASK_DB_COL_ALIAS_PLANNED_EFFORT);
		TASK_NAME_TO_DB_COL_ALIAS_MAP.put(TASK_FILTER_COL_CONSUMED_EFFORT, TASK_DB_COL_ALIAS_CONSUMED_EFFORT);
		TASK_NAME_TO_DB_COL_ALIAS_MAP.put(TASK_FILTER_COL_REMAINING_EFFORT, TASK_DB_COL_ALIAS_REMAINING_EFFORT);
		// Same 100 generic keys as the sort map, so filtering and sorting resolve "keyN" to the
		// same "csf.keyN" alias.
		for (int i = 1; i <= 100; i++) {
			TASK_NAME_TO_DB_COL_ALIAS_MAP.put("key" + i, "csf.key"+i);
		}
		
		// This list holds DB aliases, not filter names. A lookup has to use the value from the
		// alias map, such as "task.created_on", not "createdOn".
		filterTimestampFields.add(TASK_DB_COL_ALIAS_PLANNED_STDATE);
		filterTimestampFields.add(TASK_DB_COL_ALIAS_PLANNED_ENDATE);
		filterTimestampFields.add(TASK_DB_COL_ALIAS_CREATED_ON);
		filterTimestampFields.add(TASK_DB_COL_ALIAS_LASTUPDATED_ON);
		filterTimestampFields.add(TASK_DB_COL_ALIAS_ACTUAL_STDATE);
		filterTimestampFields.add(TASK_DB_COL_ALIAS_ACTUAL_ENDATE);
		
		// The inbox sent-on path shares the timestamp list with the task date columns.
		filterTimestampFields.add(INBX_ALERT_COL_ALERT_SENT_ON);

	}

	/**
	 * Only the aliases listed here get a type entry, and every one is "long". Aliases not listed
	 * have no entry, so a get returns null. The method is public, and calling it again just puts
	 * the same values.
	 */
	public static void populateColAliasTypeMap(){
        TASK_DB_COL_ALIAS_TO_TYPE_MAP.put(TASK_DB_COL_ALIAS_TYPE,TASK_DB_COL_TYPE);
        TASK_DB_COL_ALIAS_TO_TYPE_MAP.put(TASK_DB_COL_ALIAS_STATUS,TASK_DB_COL_TYPE);
        TASK_DB_COL_ALIAS_TO_TYPE_MAP.put(TASK_DB_COL_ALIAS_BUILD_ID,TASK_DB_COL_TYPE);
        TASK_DB_COL_ALIAS_TO_TYPE_MAP.put(TASK_DB_COL_ALIAS_ACTIVITY_ID,TASK_DB_COL_TYPE);
        TASK_DB_COL_ALIAS_TO_TYPE_MAP.put(TASK_DB_COL_ALIAS_SET_ID,TASK_DB_COL_TYPE);
        TASK_DB_COL_ALIAS_TO_TYPE_MAP.put(TASK_DB_COL_ALIAS_RELEASE_ID,TASK_DB_COL_TYPE);
        TASK_DB_COL_ALIAS_TO_TYPE_MAP.put(TASK_DB_COL_ALIAS_PHASE_ID,TASK_DB_COL_TYPE);
    }

	static {
		// These run after the map and list initializers above, because static initialization
		// follows source order. If this block moved above those declarations, the populate calls
		// would see null collections and fail during class loading.
		populateNameToDbColAliasMap();
		populateNameToDbSortColAliasMap();
		populateColAliasTypeMap();
	}

	
	/**
	 * Task List will be passed and depending on Task Status TASK_STATUS_CANCELLED will be set;
	 * the delete flag is updated for every task in the list.
	 * @param session session Object
	 * @param taskList task list
	 * @throws SQLException SQLException
	 */
	public static void cancelTasksBySystem(Session session,List taskList) throws SQLException{
		// A null taskList throws NullPointerException here, before any lookup. An empty list still
		// reaches both TaskFactory calls, with empty id lists.
		LOGGER.debug("taskList for closing--->"+taskList.size());
		
		List taskIdList = new ArrayList();
		List allTaskIdList = new ArrayList();
		for (int k = 0; k < taskList.size(); k++) {
			// Each element must be an Object[] with the task id at index 0 and the status domain
			// id at index 1. Anything else throws ClassCastException, and a null id throws
			// NullPointerException on toString.
			Object obj[] = (Object[]) taskList.get(k);
			if(obj[1] != null){
				String statusDomainId = obj[1].toString();
				// The match ignores case, so "task_status_closed" is skipped as well. A task with
				// a null status takes the else branch further down and is updated.
				if("TASK_STATUS_CLOSED".equalsIgnoreCase(statusDomainId) || 
						"TASK_STATUS_OBSOLETE".equalsIgnoreCase(statusDomainId) || 
						"TASK_STATUS_CANCELLED".equalsIgnoreCase(statusDomainId)){
					// Ignoring the status of CLOSED/OBSOLETE/CANCELLED
				}else{
					taskIdList.add(obj[0].toString());
				}
			}else{
				taskIdList.add(obj[0].toString());
			}
			
			// Every task goes into this list, including those skipped above, so taskIdList is
			// always a subset of allTaskIdList.
			allTaskIdList.add(obj[0].toString());
		}
		
		// The status id looked up belongs to TASK_STATUS_CANCELLED, even though the variable is
		// named closeStatusId.
		Long closeStatusId = DomainValuesFactory.getIdByDomainId(session,"TASK_STATUS_CANCELLED");
		// The acting user is found by user id "0".
		Long userPk = AppUserFactory.findPkByUserId(session,"0");
		LOGGER.debug("TASKID LIST " + taskIdList.size() +" ALL TASK LIST "+allTaskIdList.size());
		
		// The status update covers only tasks not already closed, obsolete or cancelled. The
		// delete flag update on the next line covers every task passed in.
		TaskFactory.updateTaskForBuildClose(session,taskIdList,closeStatusId,userPk);
		TaskFactory.updateTaskDeleteFlagForBuildClose(session,allTaskIdList);
		

	}

	
}
