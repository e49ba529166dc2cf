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
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import com.tcs.stest.base.entity.Attachment;
import com.tcs.stest.base.entity.AttachmentFactory;
import com.tcs.stest.base.entity.AttachmentImpl;
import java.io.IOException;
import com.tcs.stest.alm.entity.BoardToItemJsonOrder;
import com.tcs.stest.alm.entity.BoardToItemJsonOrderFactory;
import com.tcs.stest.alm.entity.rplan.BuildToReqMap;
import com.tcs.stest.base.service.NotificationServiceBeanImpl;
import com.tcs.stest.base.service.audit.AuditDataManager;
import java.util.Date;
import com.tcs.stest.alm.entity.task.WorklogFactory;
import com.tcs.stest.alm.vo.TaskListVO;
import com.tcs.stest.alm.vo.TaskQueryVO;
import com.tcs.stest.base.util.CustomFieldsQueryManager;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import com.tcs.stest.alm.entity.rplan.ArtifactGroupFactory;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.entity.rplan.Team2ReleasePhaseFactory;
import com.tcs.stest.alm.entity.rplan.TestSetFactory;
import com.tcs.stest.alm.util.AuthorizationFailedException;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.base.vo.security.PermissionVO;
import java.util.LinkedHashMap;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import java.util.Comparator;
import com.tcs.stest.alm.vo.TaskRegMasterDataVO;
import java.util.Set;
import com.tcs.stest.alm.util.Constants;
import com.tcs.stest.alm.vo.EffortTrackerVO;
import com.tcs.stest.alm.vo.SlippageVO;
import com.tcs.stest.base.entity.workflow.Batchjobqueue;
import com.tcs.stest.base.entity.workflow.BatchjobqueueImpl;
import com.tcs.stest.base.entity.workflow.MailingOptions;
import com.tcs.stest.base.entity.workflow.MailingOptionsImpl;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import flexjson.JSONSerializer;
import java.text.ParseException;
import com.tcs.stest.alm.ServiceLocator;
import com.tcs.stest.alm.entity.AppUser2ProjectMapFactory;
import com.tcs.stest.alm.entity.ReleaseHierarchy;
import com.tcs.stest.alm.entity.ReleaseHierarchyFactory;
import com.tcs.stest.alm.entity.task.NotificationFactory;
import com.tcs.stest.alm.vo.GridVO;
import com.tcs.stest.alm.vo.InboxAlertMasterDataVO;
import com.tcs.stest.alm.vo.NotificationVO;
import com.tcs.stest.base.vo.AppUserVO;
import java.text.SimpleDateFormat;
import com.tcs.stest.alm.entity.issue.IssueCommonFactory;
import com.tcs.stest.alm.entity.issue.IssueMapping;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.TaskFieldRegister;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.BulkUploadStatusVO;
import com.tcs.stest.alm.vo.BulkUploadXlSheetErrors;
import com.tcs.stest.alm.vo.ExportParamsVO;
import com.tcs.stest.alm.vo.task.bulkupload.TaskImportBasicDetailsMappingVO;
import com.tcs.stest.alm.vo.task.bulkupload.TaskImportConfigVO;
import com.tcs.stest.alm.vo.task.bulkupload.TaskImportFieldMappingVO;
import jxl.Sheet;
import jxl.Workbook;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import com.tcs.stest.alm.util.bulkupload.ReqTestCaseOutputXLWriter;
import com.tcs.stest.alm.util.bulkupload.RowFieldValidator;
import com.tcs.stest.alm.vo.BulkUploadXlSheetResult;
import javax.naming.NamingException;
import javax.transaction.UserTransaction;
import jxl.Cell;
import jxl.write.WritableSheet;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.util.bulkupload.UserOutputXLWriter;
import com.tcs.stest.alm.vo.AppUserToProjectSearchVO;
import com.tcs.stest.alm.vo.AppUserToProjectVO;
import com.tcs.stest.alm.vo.req.docimport.DocumentFieldOptionsVO;
import com.tcs.stest.alm.vo.task.bulkupload.ImportExcelMasterDataVO;
import com.tcs.stest.alm.vo.task.bulkupload.TaskMasterDataVO;
import javax.transaction.SystemException;
import com.tcs.stest.alm.vo.backlog.AcceptanceTestVO;
import com.tcs.stest.alm.entity.backlog.AcceptanceTest;
import com.tcs.stest.alm.entity.backlog.AcceptanceTestFactory;
import com.tcs.stest.alm.entity.task.Worklog;
import com.tcs.stest.alm.entity.task.WorklogImpl;
import com.tcs.stest.alm.vo.task.WorkLogVO;
import com.tcs.stest.base.entity.wall.UserProfileFactory;
import com.tcs.stest.base.entity.CustomFieldInfo;
import com.tcs.stest.base.entity.CustomFieldInfoFactory;
import com.tcs.stest.base.entity.CustomFieldsFactory;
import com.tcs.stest.base.vo.QueryVO;
import java.lang.reflect.Method;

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
			Object[] obj = (Object[]) taskList.get(k);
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

	/**
	 * Copies the attachment records of the source task to the target task and
	 * copies the source task's attachment folder to the target task's folder.
	 */
	private void copyAttachmentsForTask(Session session, TaskVO taskVO,
			Long sourceTaskPk, Long targetTaskPk) throws IOException,
			StestException {
		Collection attachments = AttachmentFactory.findAllAttachments(session,
				sourceTaskPk);
		Attachment attachment = null;

		String masterDirLocn = null;
		File masterDir = null;

		String sourceEntityDirPath = null;
		String targetEntityDirPath = null;
		String srcFolderPath = null;
		String newFolderPath = null;
		// With no attachments, neither records nor the folder are copied and the upload path is
		// never checked.
		if (attachments != null && !attachments.isEmpty()) {
			AppUser appUser = AppUserFactory.findByUserId(session,
					taskVO.getUserId());
			if (attachments.size() > 0) {
				Attachment oldAttachment = null;
				Iterator attachIter = attachments.iterator();
				while (attachIter.hasNext()) {
					oldAttachment = (Attachment) attachIter.next();
					String oldAttachmentLocation = oldAttachment.getLocation();
					// Each stored location must contain a "/"; index 1 is read here and below, so
					// a location without one throws before anything is saved for it. Only the
					// second segment is kept: "12/report.pdf" copied to task 34 becomes
					// "34/report.pdf".
					String[] oldAttachmentLocationParts = oldAttachmentLocation
							.split("/");
					LOGGER.debug("targetTaskPk " + targetTaskPk);
					LOGGER.debug(" oldAttachmentLocationParts"
							+ oldAttachmentLocationParts[0] + "  "
							+ oldAttachmentLocationParts[1]);
					String location = targetTaskPk
							+ "/"
							+ oldAttachmentLocationParts[1];
					attachment = new AttachmentImpl();
					attachment.setEntityId(targetTaskPk);
					attachment.setLocation(location);
					// The uploader and upload time are the copying user and now; only the type
					// flags come from the source record.
					attachment.setUploadedBy(appUser);
					attachment.setUploadedOn(new Timestamp(System
							.currentTimeMillis()));
					attachment.setImageFlag(oldAttachment.getImageFlag());
					attachment.setVideoFlag(oldAttachment.getVideoFlag());
					attachment.setResourceFlag(oldAttachment.getResourceFlag());
					attachment.setDocFlag(oldAttachment.getDocFlag());
					session.save(attachment);
				}
			}
			// Records are saved before this check, so a missing upload path throws after they are
			// already in the session.
			masterDirLocn = StestUtilities.getAttachmentPath(session,
					ApplicationProperties.ATTACHMENT_UPLOAD_PATH_TASK);
			masterDir = new File(masterDirLocn);
			// The root attachments directory must already exist
			if (!masterDir.exists())
				throw new IllegalStateException(
						"Attachment Upload Path does not exist: "
								+ masterDirLocn);
			sourceEntityDirPath = com.tcs.stest.alm.util.StestUtilities
					.stringConcat(masterDirLocn, "//");
			targetEntityDirPath = com.tcs.stest.alm.util.StestUtilities
					.stringConcat(masterDirLocn, "//");
			// Task folders are named by primary key under the upload root.
			srcFolderPath = sourceEntityDirPath + sourceTaskPk;
			newFolderPath = targetEntityDirPath + targetTaskPk;
			ReqAndTestCaseServiceUtilities.copyScriptFolder(srcFolderPath,
					newFolderPath);
		}
	}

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

	
	@Override
	protected TaskListVO handleGetTaskInbox(Session session, TenantVO tenantVO, TaskQueryVO taskQueryVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetTaskInbox");
		TaskListVO taskListVO = null;
		
		try {
		    UserSettings userSettings = tenantVO.getUserDateTimeSettings();
		    
		    ArrayList<TaskVO> taskVOList = new ArrayList<TaskVO>();
		    
            CustomFieldQueryVO customFieldQueryVO = new CustomFieldQueryVO();
            customFieldQueryVO.setJoinColumnName("task.customfields_fk");
            CustomFieldsQueryManager customFieldsQueryManager = new CustomFieldsQueryManager(session, customFieldQueryVO, "Task", taskQueryVO.getProjectId(), userSettings, null);
            // The custom field query must be attached before transformQuery, which receives the
            // same manager's field config map.
            taskQueryVO.setCustomFieldQuery(customFieldQueryVO);
		    
		    com.tcs.stest.alm.util.StestUtilities.transformQuery(session, taskQueryVO, customFieldsQueryManager.getCustomFieldConfigVOMap(), userSettings, TASK_NAME_TO_DB_COL_ALIAS_MAP, TASK_NAME_TO_DB_SORT_COL_ALIAS_MAP);

            Integer totalCount = 0;
            taskListVO = new TaskListVO();
            List result = null;
            // When not exporting, a count query runs first so that an empty page skips the row
            // query. An export skips the count entirely: totalCount stays 0 and TaskListVO's total
            // count is never set.
            if (!taskQueryVO.isExport()) {
                result = TaskFactory.getTaskInboxForUser(session, taskQueryVO, true, false);
                if (result != null && !result.isEmpty()) {
                    // The count query returns its total in the first column of the first row.
                    totalCount = new Integer(result.get(0).toString());
                }

                LOGGER.debug(":@totalCount : " + totalCount);
                totalCount = totalCount != null ? totalCount.intValue() : 0;
                taskListVO.setTotalCount(totalCount);
            }

            // Rows are fetched when the count is positive, or always for an export, since the
            // export never computes a count.
            if (totalCount > 0 || taskQueryVO.isExport()) {
                result = TaskFactory.getTaskInboxForUser(session, taskQueryVO, false, false);
                LOGGER.debug(":@totalCount : " + totalCount);
                
                HashSet<Long> taskPkSet = new HashSet<Long>();
                HashSet<Long> testStepPkSet = new HashSet<Long>();
                // Both pk sets go in empty. The worklog and test step lookups below run only if
                // this call leaves them non-empty, so it must come first.
                taskVOList = getTaskVOListForInbox(result, taskQueryVO, customFieldsQueryManager, userSettings, taskPkSet, testStepPkSet);
                
                // Get Timestamp for first worklog on task
                HashMap<Long, Timestamp> taskPkAndFirstWorklogDateMap = null;
                if(!taskPkSet.isEmpty()) {
                    taskPkAndFirstWorklogDateMap = WorklogFactory.getFirstWorklogDate(session, taskPkSet);
                }
                
                // Get step details
                HashMap<Long, String> testStepIdToNameMap = null;
                HashMap<Long, Integer> testStepIdToStepNoMap = null;
                if(!testStepPkSet.isEmpty()) {
                    List list = TestStepFactory.getTestStepDetailsByTestStepPks(session, testStepPkSet);
                    
                    if(list != null && !list.isEmpty()) {
                        testStepIdToNameMap = new HashMap<Long, String>(list.size());
                        testStepIdToStepNoMap = new HashMap<Long, Integer>(list.size());
                        
                        Object[] row = null;
                        for(Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                            row = (Object[]) iterator.next();
                            // Each row is expected as [0] step pk, [1] step name, [2] step number.
                            // Both maps are keyed by the same pk.
                            testStepIdToNameMap.put(new Long(row[0].toString()), row[1].toString());
                            testStepIdToStepNoMap.put(new Long(row[0].toString()), new Integer(row[2].toString()));
                        }
                    }
                }
                
                if (taskVOList != null && !taskVOList.isEmpty()) {
                    TaskVO taskVO = null;
                    Timestamp firstLoggedOnDate = null;
                    TestExecutionServiceBeanImpl testExecutionServiceBeanImpl = new TestExecutionServiceBeanImpl();
                    
                    for (Iterator<TaskVO> iterator = taskVOList.iterator() ; iterator.hasNext(); ) {
                        taskVO = iterator.next();
                        ReqAndTestCaseServiceUtilities.throwErrorIfNull(taskVO, "taskVO");
                        
                        // Tasks with no worklog keep an unset first-logged date.
                        if(taskVO != null && taskPkAndFirstWorklogDateMap != null && !taskPkAndFirstWorklogDateMap.isEmpty()) {
                            firstLoggedOnDate = taskPkAndFirstWorklogDateMap.get(taskVO.getTaskIdPK());
                            if(firstLoggedOnDate != null) {
                                taskVO.setFirstLoggedDateString(DateTimeUtilities.formatDateForUser(userSettings, firstLoggedOnDate));
                            }
                        }
                        
                        if(taskVO != null && taskVO.getTestCaseVersionId() != null) {
                         // Set total steps in test case version
                            taskVO.setTotalSteps(testExecutionServiceBeanImpl.getTotalTestStepCount(session, taskVO.getTestCaseVersionId()));
                        }
                        
                        // Both step maps are built together, so checking one for null and the
                        // other for empty covers both.
                        if(taskVO != null && taskVO.getTestStepId() != null && testStepIdToNameMap != null && !testStepIdToStepNoMap.isEmpty()) {
                            // Set step name and sequence number
                            taskVO.setTestStepName(testStepIdToNameMap.get(taskVO.getTestStepId()));
                            taskVO.setTestStepNo(testStepIdToStepNoMap.get(taskVO.getTestStepId()));
                            // A task is marked as the first step only when its step number is
                            // exactly 1.
                            taskVO.setFirstStep(taskVO.getTestStepNo().intValue() == 1 ? true : false);
                        }
                        
                    }
                }

                taskListVO.setTasks(taskVOList);
            }

            LOGGER.debug(":@taskQueryVO.isExport() : " + taskQueryVO.isExport());
            if (taskQueryVO.isExport()) {
                LOGGER.debug(":@taskQueryVO.isExport() : " + taskQueryVO.isExport());
                LOGGER.debug(":@totalCount : " + totalCount + "@ taskVOList size " + taskVOList.size());
                handleTasksExport(session, tenantVO, taskVOList, taskQueryVO, customFieldsQueryManager, null);
            }
            
        } catch (StestException ste) {
        	throw ste;
        } catch (Throwable e) {
        	throw new StestSystemException(e);
        } finally {
        	StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetTaskInbox");
        }
		
		return taskListVO;
	}
	

    
    /**
     * Builds TaskVOs from the inbox query rows and collects the task and
     * test step primary keys into the given sets.
     */
    private ArrayList<TaskVO> getTaskVOListForInbox(List tasksList,
                                                    TaskQueryVO taskQueryVO,
                                                    CustomFieldsQueryManager customFieldsQueryManager,
                                                    UserSettings userSettings,
                                                    HashSet<Long> taskPkSet,
                                                    HashSet<Long> testStepPkSet) throws StestException,
                                                                                        Exception  {
        Map customFieldConfigVOMap = null;
        TaskVO taskVO = null;
        // A null list is a caller error. An empty list returns a new empty list and leaves both
        // sets untouched.
        if (tasksList == null) {
            throw new IllegalStateException("tasksList should not be null");
            
        }
        if (tasksList.isEmpty()) {
            return new ArrayList();
            
        }
        Long taskPk  = null;
        String taskId= null;
        String summary =null;
        Timestamp createdOn = null;
        Timestamp lastUpdatedOn =null;
        String createdOnString = null;
        String lastUpdatedOnString = null;
        String activeFlag = null;
        boolean isClaimed = false;
        Timestamp plannedStartDate = null;
        Timestamp plannedEndDate = null;
        Timestamp actualStartDate =null;
        Timestamp actualEndDate =null;
        String plannedStartDateString =null;
        String plannedEndDateString =null;
        String actualStartDateString = null;
        String actualEndDateString = null;
        String creatorComments = null;
        String closureComments = null;
        Double plannedEffort = null;
        Double consumedEffort =null;
        Double remainingEffort = null;
        Double actualEffort = null;
        Integer percentageCompletion= null;
        Long dependsOnTaskPk = null;
        Long testStepId  = null;
        Long backlogPk   = null;
        Long setToCaseMapId  =null;
        Long artifactGroup2ReqMapId =null;
        Long statusId =null;
        String statusDomainValue =null;
        String statusDomainId = null;
        String statusColorCode =null;
        Long typeId =null;
        String typeDomainValue =null;
        String typeDomainId =null;
        String typeColorCode =null;
        
        String createdByUserId =null;
        String createdByUserName =null;
        String lastUpdatedByUserId =null;
        String lastUpdatedByUserName =null;
        
        Map customFieldDataVOMap = null;
        
        Long assignedToUserPk =null;
        String assignedToUserId =null;
        String assignedToUserName =null;
        
        String backlogId =null;
        String backlogSummary =null;
        
        //Test
        Long testVersionId = null;
        String testName  = null;
        Integer testVersionManualStepCount = null;
        Integer testVersionAutoStepCount   = null;
        Long testPk =null;
        String testId   = null;
        Long testSuiteId = null;
        String testSuiteName = null;
        String testVersionCaseTypeDomainValue = null;
        String testVersionCaseTypeDomainId = null;
        String testVersionAutoScriptTypeDomainValue =null;
        String testVersionAutoScriptTypeDomainId =null;
        String testTypeDomainId = null;
        Long   testConfigurationVersionId = null;
        
        //Requirement
        Long reqVersionId =null;
        String reqName = null;
        Long reqPk = null;
        String reqId = null;
        
        //ArtifactGroup
        Long artifactGroupId = null;
        String artifactGroupName = null;
        
        //BaseLine
        Long baselinePk = null;
        String baselineId = null;
        String baselineName = null;
        
        //Activity Build
        Long activityBuildId = null;
        String activityBuildName = null;
        
        //Activity
        Long activityId = null;
        String activityName = null;
        Timestamp activityPlannedStartDate = null;
        Timestamp activityPlannedEndDate = null;
        Timestamp activityActualStartDate =null;
        Timestamp activityActualEndDate =null;
        String activityPlannedStartDateString =null;
        String activityPlannedEndDateString =null;
        String activityActualStartDateString = null;
        String activityActualEndDateString = null;
        String activityStatusType = null;
        
//        Phase and Release
        Timestamp phasePlannedStartDate = null;
        Timestamp phasePlannedEndDate = null;
        Timestamp phaseActualStartDate =null;
        Timestamp phaseActualEndDate =null;
        String phasePlannedStartDateString =null;
        String phasePlannedEndDateString =null;
        String phaseActualStartDateString = null;
        String phaseActualEndDateString = null;
        String phaseStatusType = null;
        Long phaseId = null;
        String phaseName = null; 
        
        Long releaseId = null;
        String releaseName = null;
        
        //test run count
        Long testRunByUserCount = null;
        
        Double projectedEffort;
        
        DomainValueVO statusVO =null;
        DomainValueVO typeVO =null;
        int index =0;
        int size = tasksList.size();
        Object[] row =null;
        Iterator iterator = tasksList.iterator();
        ArrayList<TaskVO> taskVOList = new ArrayList(size);
        while (iterator.hasNext()) {
          // Every field is reset per row because most are assigned only when their column or
          // timestamp is non-null. The mode-specific ones are not read at all in the other mode.
          // Without the reset, values from the previous task would leak into this one.
          index =0;
          taskPk  = null;
          taskId= null;
          summary =null;
          createdOn = null;
          lastUpdatedOn =null;
          createdOnString = null;
          lastUpdatedOnString = null;
          activeFlag = null;
          isClaimed = false;
          plannedStartDate = null;
          plannedEndDate = null;
          actualStartDate =null;
          actualEndDate =null;
          plannedStartDateString =null;
          plannedEndDateString =null;
          actualStartDateString = null;
          actualEndDateString = null;
          creatorComments = null;
          closureComments = null;
          plannedEffort = null;
          consumedEffort =null;
          remainingEffort = null;
          actualEffort = null;
          projectedEffort = null;
          percentageCompletion= null;
          dependsOnTaskPk = null;
          testStepId  = null;
          backlogPk   = null;
          setToCaseMapId  =null;
          artifactGroup2ReqMapId =null;
          statusId =null;
          statusDomainValue =null;
          statusDomainId = null;
          statusColorCode =null;
          typeId =null;
          typeDomainValue =null;
          typeDomainId =null;
          typeColorCode =null;
          
          createdByUserId =null;
          createdByUserName =null;
          lastUpdatedByUserId =null;
          lastUpdatedByUserName =null;
          
          customFieldDataVOMap = null;
          
          assignedToUserPk =null;
          assignedToUserId =null;
          assignedToUserName =null;
          
          backlogId =null;
          backlogSummary =null;
          
          //Test
          testVersionId = null;
          testName  = null;
          testVersionManualStepCount = null;
          testVersionAutoStepCount   = null;
          testPk =null;
          testId   = null;
          testSuiteId = null;
          testSuiteName = null;
          testVersionCaseTypeDomainValue = null;
          testVersionCaseTypeDomainId = null;
          testVersionAutoScriptTypeDomainValue =null;
          testVersionAutoScriptTypeDomainId =null;
          testTypeDomainId = null;
          testConfigurationVersionId = null;
          
          //Requirement
          reqVersionId =null;
          reqName = null;
          reqPk = null;
          reqId = null;
          
          //ArtifactGroup
          artifactGroupId = null;
          artifactGroupName = null;
          
          //BaseLine
          baselinePk = null;
          baselineId = null;
          baselineName = null;
          
          //Activity Build
          activityBuildId = null;
          activityBuildName = null;
          
          //Activity
          activityId = null;
          activityName = null;
          activityPlannedStartDate = null;
          activityPlannedEndDate = null;
          activityActualStartDate =null;
          activityActualEndDate =null;
          activityPlannedStartDateString =null;
          activityPlannedEndDateString =null;
          activityActualStartDateString = null;
          activityActualEndDateString = null;
          activityStatusType = null;
          
//        Phase and Release
          phasePlannedStartDate = null;
          phasePlannedEndDate = null;
          phaseActualStartDate =null;
          phaseActualEndDate =null;
          phasePlannedStartDateString =null;
          phasePlannedEndDateString =null;
          phaseActualStartDateString = null;
          phaseActualEndDateString = null;
          phaseStatusType = null;
          phaseId = null;
          phaseName = null; 
          
          releaseId = null;
          releaseName = null;
          
          //test run count
        
          testRunByUserCount = null;
          statusVO =null;
          typeVO =null;
          
          row = (Object[])iterator.next();

          // Columns are read strictly by position, so their order must match the inbox query's
          // select list exactly. The fixed prefix runs from row[0] to row[34]. taskPk, taskId and
          // summary must be non-null, or toString throws a NullPointerException.
          taskPk  =new Long(row[index++].toString());
          taskId= row[index++].toString();
          summary =row[index++].toString();
          createdOn = (Timestamp)row[index++];
          if (createdOn !=null) {
             createdOnString = DateTimeUtilities.formatDateForUser(userSettings,
                                                                   createdOn);
           };
           
          lastUpdatedOn = (Timestamp)row[index++];
          if (lastUpdatedOn !=null) {
              lastUpdatedOnString = DateTimeUtilities.formatDateForUser(userSettings,
                                                                    lastUpdatedOn);
          };
           
          
          
          // activeFlag reads row[5] without advancing. Each following "row[++index]" first moves
          // to the next column, so after such a run index still sits on the last column read. An
          // explicit index++, as on the next line, is needed before any "row[index++]" read.
          activeFlag = row[index]!=null?row[index].toString() :null;
         
          // Parsing the text as a Boolean gives true only for "true" in any letter case. Any other
          // non-null value, such as "1", gives false.
          isClaimed = row[++index]!=null? (new Boolean(row[index].toString())).booleanValue():false;
          index++;
          
          // Timestamp columns must hold a Timestamp or null, otherwise the cast throws
          // ClassCastException. Display strings are formatted with the user's settings only for
          // non-null values.
          plannedStartDate = (Timestamp)row[index++];
          if (plannedStartDate !=null) {
          plannedStartDateString =
           DateTimeUtilities.formatDateForUser(userSettings,
                                               plannedStartDate);
          };
          
          plannedEndDate = (Timestamp)row[index++];
          if (plannedEndDate!=null) {
            plannedEndDateString =
             DateTimeUtilities.formatDateForUser(userSettings,
                                                 plannedEndDate);
          };
         
          actualStartDate =  row[index] ==null?null:(Timestamp)row[index];
          index++;
          
          if (actualStartDate!=null) {
            actualStartDateString =
             DateTimeUtilities.formatDateForUser(userSettings,
                                                 actualStartDate);
          };
        
          actualEndDate = row[index] ==null?null:(Timestamp)row[index];
          index++;
          if (actualEndDate!=null) {
            actualEndDateString =
             DateTimeUtilities.formatDateForUser(userSettings,
                                                 actualEndDate);
          };
          
          
          
          creatorComments= row[index]!=null?row[index].toString():null;
         
          closureComments = row[++index]!=null?row[index].toString():null;
          // Numeric columns are parsed from their text, so any numeric column type works.
          // Non-numeric text throws NumberFormatException.
          plannedEffort   = row[++index]!=null?new Double(row[index].toString()):null;
        
          consumedEffort  = row[++index]!=null?new Double(row[index].toString()):null;
         
          remainingEffort =row[++index]!=null? new Double(row[index].toString()):null;
        
          actualEffort  = row[++index]!=null?new Double(row[index].toString()):null;
         
         
          percentageCompletion  = row[++index]!=null?new Integer(row[index].toString()):null;
        
          dependsOnTaskPk = row[++index]!=null?new Long(row[index].toString()):null;
         
          testStepId  = row[++index]!=null?new Long(row[index].toString()):null;
       
          backlogPk   = row[++index]!=null?new Long(row[index].toString()):null;
          
          setToCaseMapId  = row[++index]!=null?new Long(row[index].toString()):null;
         
          artifactGroup2ReqMapId =row[++index]!=null? new Long(row[index].toString()):null;
          
          
          
          //Status
          index ++;
          // The preceding index++ moves past artifactGroup2ReqMapId at row[22], so status starts
          // at row[23]. The id and domain value columns are read without a null check and must
          // never be null. The same holds for the type and user columns below.
          statusId = new Long(row[index++].toString());
          statusDomainValue = row[index++].toString();
          statusDomainId = row[index]!=null?row[index].toString():null;
          statusColorCode  = row[++index]!=null? row[index].toString():null;
          index ++;
          
          
          //Type
          typeId = new Long(row[index++].toString());
          typeDomainValue = row[index++].toString();
          typeDomainId = row[index]!=null?row[index].toString():null;
          typeColorCode  = row[++index]!=null?row[index].toString():null;
          index ++;
          
          
          createdByUserId =row[index++].toString();
          createdByUserName =row[index++].toString();
          lastUpdatedByUserId =row[index++].toString();
          lastUpdatedByUserName =row[index++].toString();
           
          // Custom field values start at row[35]. getCustomResultMap reads from that position, and
          // the skip below must cover exactly as many columns, or every later field shifts.
          // Example: with 2 custom columns, assignedToUserPk is row[37] and the mode-specific
          // columns start at row[40].
          customFieldDataVOMap = customFieldsQueryManager.getCustomResultMap(row,
                                                                             index);
          // skip the custom field columns
          index = index + taskQueryVO.getCustomFieldQuery().getNoOfColumns();
          assignedToUserPk  = row[index]!=null?new Long(row[index].toString()):null;
          assignedToUserId = row[++index]!=null?row[index].toString():null;
          assignedToUserName  = row[++index]!=null?row[index].toString():null;
          
          // This moves past assignedToUserName at row[37+N], so the mode-specific block starts at
          // row[38+N].
          index++;
          // This flag must match how the query was built: the backlog layout has 2 columns here
          // and the other layout has 33. With N custom columns, the phase and release block then
          // starts at row[40+N] or row[71+N], making rows 49+N or 80+N wide.
          if(taskQueryVO.getIsBacklogModuleAvailable()){

            backlogId =row[index] !=null?row[index].toString():null;
            
            backlogSummary =row[++index] !=null?row[index].toString():null;
            
            index ++;
            
          }else{

            // This branch reads row[38+N] through row[70+N], and the index++ at its end leaves
            // index at row[71+N].
            testVersionId =row[index] !=null? new Long(row[index].toString()):null;
            testName =row[++index] !=null?row[index].toString():null;
            testVersionManualStepCount =row[++index] !=null?new Integer(row[index].toString()):null;
            testVersionAutoStepCount =row[++index] !=null?new Integer(row[index].toString()):null;
            
            
            testPk =row[++index] !=null? new Long(row[index].toString()):null;
            testId =row[++index] !=null?row[index].toString():null;
            testSuiteId =row[++index] !=null?new Long(row[index].toString()):null;
            testSuiteName =row[++index] !=null?row[index].toString():null;
            testVersionCaseTypeDomainValue =row[++index] !=null?row[index].toString():null;
            testVersionCaseTypeDomainId =row[++index] !=null?row[index].toString():null;
            testVersionAutoScriptTypeDomainValue =row[++index] !=null?row[index].toString():null;
            testVersionAutoScriptTypeDomainId =row[++index] !=null?row[index].toString():null;
            
            testTypeDomainId = row[++index] !=null?row[index].toString():null;
            testConfigurationVersionId =row[++index] !=null? new Long(row[index].toString()):null;
            
            
            //Requirement
            reqVersionId =row[++index] !=null?new Long(row[index].toString()):null;
            reqName =row[++index] !=null?row[index].toString():null;
            reqPk =row[++index] !=null?new Long(row[index].toString()):null;
            reqId =row[++index] !=null?row[index].toString():null;
            
            artifactGroupId =row[++index] !=null?new Long(row[index].toString()):null;
            artifactGroupName =row[++index] !=null?row[index].toString():null;
            
            //BaseLine
            baselinePk =row[++index] !=null?new Long(row[index].toString()):null;
            baselineId =row[++index] !=null?row[index].toString():null;
            baselineName =row[++index] !=null?row[index].toString():null;

            //Activity Build
            activityBuildId =row[++index] !=null?new Long(row[index].toString()):null;
            activityBuildName =row[++index] !=null?row[index].toString():null;
            
            //Activity
            activityId =row[++index] !=null?new Long(row[index].toString()):null;
            activityName =row[++index] !=null?row[index].toString():null;
            activityPlannedStartDate = row[++index] ==null?null:(Timestamp)row[index];
            index++;
            if (activityPlannedStartDate!=null) {
              activityPlannedStartDateString =
               DateTimeUtilities.formatDateForUser(userSettings,
                                                   activityPlannedStartDate);
            };
            activityPlannedEndDate = row[index] ==null?null:(Timestamp)row[index];
            index++;
            if (activityPlannedEndDate!=null) {
              activityPlannedEndDateString =
               DateTimeUtilities.formatDateForUser(userSettings,
                                                   activityPlannedEndDate);
            };

            activityActualStartDate = row[index] ==null?null:(Timestamp)row[index];
            index++;
            if (activityActualStartDate!=null) {
              activityActualStartDateString =
               DateTimeUtilities.formatDateForUser(userSettings,
                                                   activityActualStartDate);
            };

            activityActualEndDate = row[index] ==null?null:(Timestamp)row[index];
            index++;
            if (activityActualEndDate!=null) {
              activityActualEndDateString =
               DateTimeUtilities.formatDateForUser(userSettings,
                                                   activityActualEndDate);
            };
            
            activityStatusType =row[index] !=null?row[index].toString():null;
            
            testRunByUserCount =row[++index] !=null?new Long(row[index].toString()):null;
            
            index ++ ;
           
          };

          // The phase and release columns are read in both modes and always follow the
          // mode-specific block.
          phasePlannedStartDate = row[index] ==null?null:(Timestamp)row[index];
          index++;
          if (phasePlannedStartDate!=null) {
            phasePlannedStartDateString =
             DateTimeUtilities.formatDateForUser(userSettings,
                                                 phasePlannedStartDate);
          };
          phasePlannedEndDate = row[index] ==null?null:(Timestamp)row[index];
          index++;
          if (phasePlannedEndDate!=null) {
            phasePlannedEndDateString =
             DateTimeUtilities.formatDateForUser(userSettings,
                                                 phasePlannedEndDate);
          };

          phaseActualStartDate = row[index] ==null?null:(Timestamp)row[index];
          index++;
          if (phaseActualStartDate!=null) {
            phaseActualStartDateString =
             DateTimeUtilities.formatDateForUser(userSettings,
                                                 phaseActualStartDate);
          };
          phaseActualEndDate = row[index] ==null?null:(Timestamp)row[index];
          index++;
          if (phaseActualEndDate!=null) {
            phaseActualEndDateString =
             DateTimeUtilities.formatDateForUser(userSettings,
                                                 phaseActualEndDate);
          };
          phaseStatusType =row[index] !=null?row[index].toString():null;
          
          phaseId =row[++index] !=null?new Long(row[index].toString()):null;
          phaseName =row[++index] !=null?row[index].toString():null;
          
          releaseId =row[++index] !=null?new Long(row[index].toString()):null;
          releaseName =row[++index] !=null?row[index].toString():null;
          
          index ++;
    
          
          
          taskVO = new TaskVO();
          taskVO.setTaskIdPK(taskPk);
          taskVO.setTaskId(taskId);
          taskVO.setSummary(summary);
          
          taskVO.setCreatedOnString(createdOnString);
          taskVO.setLastUpdatedOnString(lastUpdatedOnString);
          taskVO.setActiveFlag(activeFlag);

          taskVO.setStartDateString(plannedStartDateString);
          taskVO.setEndDateString(plannedEndDateString);
            
          // Slippage is derived from the planned dates only, not the actual ones.
          taskVO.setSlippage(com.tcs.stest.alm.util.StestUtilities.getSlippage(plannedStartDate,
                                                                                  plannedEndDate,
                                                                                  userSettings));
          
          taskVO.setActualStartDateString(actualStartDateString);
          taskVO.setActualEndDateString(actualEndDateString);
        
          taskVO.setCreatorComments(creatorComments);
          taskVO.setClosureComments(closureComments);
        
          
          taskVO.setPlannedEffort(plannedEffort);
          taskVO.setConsumedEffort(consumedEffort);
          taskVO.setRemainingEffort(remainingEffort);
          taskVO.setActualEffort(actualEffort);
          
          // When consumed is known, projected effort is consumed plus remaining, or consumed alone
          // if remaining is null. Otherwise it is planned, and remaining is ignored. Example:
          // consumed 3.0 and remaining 2.5 give 5.5, while consumed null and planned 8.0 give 8.0.
          projectedEffort = null;
          if(consumedEffort ==null){
            projectedEffort = plannedEffort;
          }else{
            projectedEffort = consumedEffort;
            if(remainingEffort != null){
              projectedEffort = consumedEffort+remainingEffort;
            }
          };

          taskVO.setProjectedEffort(projectedEffort);
          
          taskVO.setPercentageCompletion(percentageCompletion);
        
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
          // An unassigned task gives false, since equals with a null argument returns false.
          // getUserPK() itself must not return null here.
          taskVO.setAssignedToMe(taskQueryVO.getUserPK().equals(assignedToUserPk));
            
          // isClaimed is read for every row but copied only in backlog mode. The backlog fields
          // are copied only when backlogPk at row[20] is non-null, although backlogId and
          // backlogSummary come from the later backlog columns.
          if(taskQueryVO.getIsBacklogModuleAvailable()){

            taskVO.setIsBacklogModuleAvailable(taskQueryVO.getIsBacklogModuleAvailable());
            
            taskVO.setIsClaimed(isClaimed);

            if(backlogPk !=null){
              taskVO.setBacklogPk(backlogPk);
              taskVO.setBacklogId(backlogId);
              taskVO.setBacklogSummary(backlogSummary);
            };

          }else{
            // dependsOnTaskPk, testStepId and setToCaseMapId are read from the fixed prefix in
            // every mode. They are copied onto the VO only when the task has a test version.
            if(testVersionId !=null){
              taskVO.setTestCaseVersionId(testVersionId);
              taskVO.setTestCaseName(testName);
              taskVO.setManualStepCount(testVersionManualStepCount);
              taskVO.setAutoStepCount(testVersionAutoStepCount);
              taskVO.setTestCasePk(testPk);
              taskVO.setTestCaseId(testId);
              taskVO.setTestCaseType(testVersionCaseTypeDomainValue);
              taskVO.setTestCaseTypeId(testVersionCaseTypeDomainId);
              taskVO.setAutomationTypeDV(testVersionAutoScriptTypeDomainValue);
              taskVO.setAutoType(testVersionAutoScriptTypeDomainId);
              taskVO.setTestCaseEntityType(testTypeDomainId);
              taskVO.setConfigId(testConfigurationVersionId);
              
              taskVO.setDependsOnTaskPk(dependsOnTaskPk);
              taskVO.setTestStepId(testStepId);
            
              taskVO.setSetToCaseMapId(setToCaseMapId);
              
              taskVO.setTestSuiteId(testSuiteId);
              taskVO.setTestSuiteName(testSuiteName);
              LOGGER.debug(("testRunByUserCount->>>> : "+testRunByUserCount)); 
              taskVO.setTestRunByUserCount(testRunByUserCount);
              
            };
            
            // artifactGroup2ReqMapId comes from row[22] but is copied only when a requirement
            // version is present.
            if(reqVersionId !=null){
              taskVO.setReqVersionId(reqVersionId);
              taskVO.setReqName(reqName);
              taskVO.setRequirementPk(reqPk);
              taskVO.setReqId(reqId);
              
              taskVO.setArtifactGroup2ReqMapId(artifactGroup2ReqMapId);
              taskVO.setArtifactGroupId(artifactGroupId);
              taskVO.setArtifactGroupName(artifactGroupName);
            };

            //Always set baseline info
            
            taskVO.setBaselinePk(baselinePk);
            taskVO.setBaselineId(baselineId);
            taskVO.setBaselineName(baselineName);
          
            taskVO.setActivityBuildId(activityBuildId);
            taskVO.setActivityBuildName(activityBuildName);
          
            taskVO.setActivityId(activityId);
            taskVO.setActivityName(activityName);
            taskVO.setActivityPlannedStartDateString(activityPlannedStartDateString);
            taskVO.setActivityPlannedEndDateString(activityPlannedEndDateString);
            taskVO.setActivityActualStartDateString(activityActualStartDateString);
            taskVO.setActivityActualEndDateString(activityActualEndDateString);
            
            //check for closed status
            taskVO.setIsActivityClosed("ACTIVITY_CLOSED".equals(activityStatusType));
            
          };
          
          
          taskVO.setPhasePlannedStartDateString(phasePlannedStartDateString);
          taskVO.setPhasePlannedEndDateString(phasePlannedEndDateString);
          taskVO.setPhaseActualStartDateString(phaseActualStartDateString);
          taskVO.setPhaseActualEndDateString(phaseActualEndDateString);
        
          //check for baselined status
          taskVO.setIsPhaseBaselined("B".equals(phaseStatusType));
          
          taskVO.setPhaseId(phaseId);
          taskVO.setPhaseName(phaseName);
        
          taskVO.setReleaseId(releaseId);
          taskVO.setReleaseName(releaseName);
          
          
          // getTeamId() must not be null, and its text form is stored unchanged on every task in
          // the list.
          taskVO.setTeamIdCSV(taskQueryVO.getTeamId().toString());
          
          //current time
          taskVO.setCurrentString(DateTimeUtilities.formatDateForUser(userSettings,
                                                                      new Timestamp(new Date().getTime())));
          
          // Both sets are owned by the caller and are only added to, never cleared. They therefore
          // accumulate across calls and collapse duplicate keys. Every taskPk is added. testStepId
          // is added whenever its column is non-null, including in backlog mode, where it is not
          // copied onto the VO.
          taskVOList.add(taskVO);
            taskPkSet.add(taskPk);
          if(testStepId !=null)
              testStepPkSet.add(testStepId);
        }

        LOGGER.debug(":@taskPkSet : " + taskPkSet);
        LOGGER.debug(":@testStepPkSet : " + testStepPkSet);
        

      return taskVOList;
    }

	/**
	 * Resolves the owning release, phase, activity, suite or backlog for the query,
	 * applies permissions and custom-field filters, and gathers the task rows with
	 * their worklog, test step and team details.
	 */
	@Override 
	public TaskListVO handleGetTasks(Session session, TenantVO tenantVO, TaskQueryVO taskQueryVO) throws StestException{
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetTasks");
		TaskListVO taskListVO = null;
		String entityTypeLabel = null;
		try{
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			List results = null;
			Object[] row = null, exportRow = null;
			int count = 0;
			boolean isBacklogModuleAvailable = taskQueryVO.getIsBacklogModuleAvailable();
			String phaseName = isBacklogModuleAvailable ? "Sprint" : "Phase";
			boolean isDeleted = false;
			Long pathMapId = null;
			String path = null, blogId = null, backlogSummary = null, backlogName = null, entityType = null;
			LinkedHashMap<String, String> exportDetailsMap = null;
			
			if(taskQueryVO.isExport()){
				exportDetailsMap = new LinkedHashMap<String, String>();
				exportDetailsMap.put("Team", taskQueryVO.getTeamName());
			}
			
			if(taskQueryVO.getReleaseId() != null){
				results = ReleaseFactory.getReleaseDetails(session, taskQueryVO.getReleaseId());
				if(results == null || results.isEmpty()){
					throw new StestException("alm.rplan.errors.releaseDeleted");
				}
				
				if (results.size() != 1) {
					throw new StestSystemException("More than one Release for a single primary key.... ");
				}
				
				row = (Object[])results.get(0);
				
				pathMapId = row[0] != null ? new Long(row[0].toString()) : null;
				path = row[1] != null ? row[1].toString() : null;
				isDeleted = row[3] != null ? new Boolean(row[3].toString()) : null;

				if(isDeleted){
					ReqAndTestCaseServiceUtilities.throwStestException(
							String.format(ALMApplicationProperties.RELEASE_DELETED, 
									row[2] != null ? row[2].toString() : null) 				
							, "RELEASE_DELETED");
				}
				entityType = "ENTITY_TYPE_RELEASE";
				entityTypeLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_RELEASE;
				
				if(taskQueryVO.isExport() && exportDetailsMap != null && row != null && row[2] != null){
					exportDetailsMap.put("Release", row[2].toString());
				}
			}

			else if(taskQueryVO.getPhaseId() != null){
				results = PhaseFactory.getPhaseDetails(session, taskQueryVO.getPhaseId());
				
				if(results == null || results.isEmpty()){
					throw new StestException(String.format(ALMApplicationProperties.PHASE_DELETED, phaseName, ""));
				}
				
				if (results.size() != 1) {
					throw new StestSystemException("More than one Phase/Sprint for a single primary key.... ");
				}
				
				row = (Object[])results.get(0);
				
				pathMapId = row[0] != null ? new Long(row[0].toString()) : null;
				path = row[1] != null ? row[1].toString() : null;
				isDeleted = row[3] != null ? new Boolean(row[3].toString()) : null;
				
				if(isDeleted){
					throw new StestException(String.format(ALMApplicationProperties.PHASE_DELETED, phaseName, 	
							row[2] != null ? row[2].toString() : null));
				}
				
				entityType = isBacklogModuleAvailable ? "ENTITY_TYPE_SPRINT" :
					"ENTITY_TYPE_PHASE";
				entityTypeLabel = phaseName;
				
				if(taskQueryVO.isExport()){
					results = PhaseFactory.getHierarchyNames(session, taskQueryVO.getPhaseId());
					if(results != null && !results.isEmpty()){
						row = (Object[])results.get(0);
						if( row != null && exportDetailsMap != null ){
							exportDetailsMap.put("Release", (String)row[0]);    // Release name
							exportDetailsMap.put(phaseName, (String)row[1]);   // Phase/ Sprint name
						}
					}
				}
			}

			else if(taskQueryVO.getActivityId() != null){
				results = ActivityFactory.getActivityToPhaseDetails(session, taskQueryVO.getActivityId());
				if(results == null || results.isEmpty()){
					throw new StestException("alm.rplan.errors.activityDeleted");
				}
				
				if (results.size() != 1) {
					throw new StestSystemException("More than one Activity for a single primary key.... ");
				}
				
				row = (Object[])results.get(0);
				boolean isTestingSdlcSubPhase = row[0] != null ? new Boolean(row[0].toString()) : false;
				taskQueryVO.setIsTestingSdlcSubPhase(isTestingSdlcSubPhase);
				
				isDeleted = row[2] != null ? new Boolean(row[2].toString()) : null;
				if(isDeleted){
					throw new StestException("alm.rplan.errors.activityDeleted");
				}
				
				isDeleted = row[4] != null ? new Boolean(row[4].toString()) : null;
				if(isDeleted){
					throw new StestException(String.format(ALMApplicationProperties.PHASE_DELETED, phaseName, 	
							row[3] != null ? row[3].toString() : null));
				}
				
				pathMapId = row[5] != null ? new Long(row[5].toString()) : null;
				path = row[6] != null ? row[6].toString() : null;
				entityType = "ENTITY_TYPE_PHASE";
				entityTypeLabel = phaseName;
				
				if(taskQueryVO.isExport()){
					results = ActivityFactory.getHierarchyNames(session, taskQueryVO.getActivityId());
					if(results != null && !results.isEmpty()){
						row = (Object[])results.get(0);
						if( row != null && exportDetailsMap != null ){
							exportDetailsMap.put("Release", (String)row[0]);     // Release
							exportDetailsMap.put(phaseName, (String)row[1]);      // Phase/ Sprint
							exportDetailsMap.put("Activity", (String)row[2]);     // Activity
						}
					}
				}
			}

			else if(taskQueryVO.getTestSuiteId() != null){
				results = TestSetFactory.getTestSuiteToPhaseDetails(session, taskQueryVO.getTestSuiteId());
				if(results == null || results.isEmpty()){
					throw new StestException("alm.rplan.errors.testSuiteDeleted");
				}
				
				if (results.size() != 1) {
					throw new StestSystemException("More than one Test Suite for a single primary key.... ");
				}
				
				row = (Object[])results.get(0);
				
				isDeleted = row[1] != null ? new Boolean(row[1].toString()) : null;
				if(isDeleted){
					throw new StestException("alm.rplan.errors.testSuiteDeleted");
				}
				
				isDeleted = row[3] != null ? new Boolean(row[3].toString()) : null;
				if(isDeleted){
					throw new StestException("alm.rplan.errors.activityDeleted");
				}
				
				isDeleted = row[5] != null ? new Boolean(row[5].toString()) : null;
				if(isDeleted){
					throw new StestException(String.format(ALMApplicationProperties.PHASE_DELETED, phaseName, 	
							row[4] != null ? row[4].toString() : null));
				}
				
				pathMapId = row[6] != null ? new Long(row[6].toString()) : null;
				path = row[7] != null ? row[7].toString() : null;
				entityType = "ENTITY_TYPE_PHASE";
				entityTypeLabel = phaseName;
				
				if(taskQueryVO.isExport()){
					results = TestSetFactory.getHierarchyNames(session, taskQueryVO.getTestSuiteId());
					if(results != null && !results.isEmpty()){
						row = (Object[])results.get(0);
						if(exportDetailsMap != null && row != null ){
							exportDetailsMap.put("Release", (String)row[0]);
							exportDetailsMap.put(phaseName, (String)row[1]);
							exportDetailsMap.put("Activity", (String)row[2]);
							exportDetailsMap.put("Test Suite", (String)row[3]);
						}
					}
				}
			}

			else if(taskQueryVO.getArtifactGroupId() != null){
				results = ArtifactGroupFactory.getArtifactGroupToPhaseDetails(session, taskQueryVO.getArtifactGroupId());
				
				if(results == null || results.isEmpty()){
					throw new StestException("alm.rplan.errors.artifactGroupDeleted");
				}
				
				if (results.size() != 1) {
					throw new StestSystemException("More than one Artifact Group for a single primary key.... ");
				}
				
				row = (Object[])results.get(0);
				
				isDeleted = row[1] != null ? new Boolean(row[1].toString()) : null;
				if(isDeleted){
					throw new StestException("alm.rplan.errors.artifactGroupDeleted");
				}
				
				isDeleted = row[3] != null ? new Boolean(row[3].toString()) : null;
				if(isDeleted){
					throw new StestException("alm.rplan.errors.activityDeleted");
				}
				
				isDeleted = row[5] != null ? new Boolean(row[5].toString()) : null;
				if(isDeleted){
					throw new StestException(String.format(ALMApplicationProperties.PHASE_DELETED, phaseName, 	
							row[4] != null ? row[4].toString() : null));
				}
				
				pathMapId = row[6] != null ? new Long(row[6].toString()) : null;
				path = row[7] != null ? row[7].toString() : null;
				entityType = "ENTITY_TYPE_PHASE";
				entityTypeLabel = phaseName;
				
				if(taskQueryVO.isExport()){
					results = ArtifactGroupFactory.getHierarchyNames(session, taskQueryVO.getArtifactGroupId());
					if(results != null && !results.isEmpty()){
						row = (Object[])results.get(0);
						if( row != null && exportDetailsMap != null ){
							exportDetailsMap.put("Release", (String)row[0]);   				// Release
							exportDetailsMap.put(phaseName, (String)row[1]);   					// Phase/Sprint
							exportDetailsMap.put("Activity", (String)row[2]);  					// Activity
							exportDetailsMap.put("Artifact group", (String)row[3]);   // Requirement Group
						}
					}
				}
			}

			else if(taskQueryVO.getBacklogPk() != null){
				results = BacklogFactory.getBacklogToSprintDetails(session, taskQueryVO.getBacklogPk());

				if(results == null || results.isEmpty()){
					throw new StestSystemException("Backlog hard deleted, which will not happen from screen.... ");
				}
				
				if (results.size() != 1) {
					throw new StestSystemException("More than one Backlog for a single primary key.... ");
				}

				row = (Object[])results.get(0);
				if(taskQueryVO.isExport()){
					results = BacklogFactory.getHierarchyNames(session, taskQueryVO.getBacklogPk());
					if(results != null && !results.isEmpty()){
						exportRow = (Object[])results.get(0);
					}
				}

				Long sprintId = (row[2] != null ? new Long(row[2].toString()) : null);
				if(sprintId != null){
					isDeleted = row[4] != null ? new Boolean(row[4].toString()) : null;
					if(isDeleted){
						throw new StestException(String.format(ALMApplicationProperties.PHASE_DELETED, phaseName, 	
								row[3] != null ? row[3].toString() : null));
					}

					taskQueryVO.setIsScheduledBacklog(true);

					pathMapId = row[5] != null ? new Long(row[5].toString()) : null;
					path = row[6] != null ? row[6].toString() : null;
					entityType = "ENTITY_TYPE_SPRINT";
					entityTypeLabel = phaseName;
					
					if(taskQueryVO.isExport() && exportRow != null){
						if(exportDetailsMap != null){
							exportDetailsMap.put("Release", (String)exportRow[0]);     // Release
							exportDetailsMap.put(phaseName, (String)exportRow[1]);     // Sprint
						}
					}
				}
				
				if(taskQueryVO.isExport() && exportRow != null){
					backlogSummary = (String)exportRow[2];
					blogId = (String)exportRow[3];
					backlogName = backlogSummary + " (" + blogId + ") ";
					if(exportDetailsMap != null ){
						exportDetailsMap.put("Backlog", backlogName);
					}
				}
			}
			else if(taskQueryVO.getSetToCaseMapId() != null){
				results = SetToCaseMapFactory.getSetToCaseMapToPhaseDetails(session, taskQueryVO.getSetToCaseMapId());
				if(results == null || results.isEmpty()){
					return taskListVO;
				}

				if (results.size() != 1) {
					throw new StestSystemException("More than one results for a single setToCaseMapId primary key.... ");
				}

				row = (Object[])results.get(0);

				isDeleted = row[1] != null ? new Boolean(row[1].toString()) : null;
				if(isDeleted){
					throw new StestException("alm.rplan.errors.testSuiteDeleted");
				}

				isDeleted = row[3] != null ? new Boolean(row[3].toString()) : null;
				if(isDeleted){
					throw new StestException("alm.rplan.errors.activityDeleted");
				}

				isDeleted = row[5] != null ? new Boolean(row[5].toString()) : null;
				if(isDeleted){
					throw new StestException(String.format(ALMApplicationProperties.PHASE_DELETED, phaseName, 	
							row[4] != null ? row[4].toString() : null));
				}
				
				// Coming from test execution, the node path and its permission check are skipped
				if(!taskQueryVO.isFromTestExecution()) {

				
				pathMapId = row[6] != null ? new Long(row[6].toString()) : null;
				path = row[7] != null ? row[7].toString() : null;
				entityType = "ENTITY_TYPE_PHASE";
				entityTypeLabel = phaseName;

				if(taskQueryVO.isExport()){
					String testCaseId = null, testCaseName = null, testCaseVersion = null, testDetails = null;
					results = SetToCaseMapFactory.getHierarchyNames(session, taskQueryVO.getSetToCaseMapId());
					if(results != null && !results.isEmpty()){
						row = (Object[])results.get(0);
						if( row != null && exportDetailsMap != null ){
							exportDetailsMap.put("Release", (String)row[count]);
							count++;
							exportDetailsMap.put(phaseName, (String)row[count]);
							count++;
							exportDetailsMap.put("Activity", (String)row[count]);
							count++;
							exportDetailsMap.put("Test Suite", (String)row[count]);
							count++;
							testCaseId = (String)row[count];
							count++;
							testCaseName = (String)row[count];
							count++;
							testCaseVersion = (String)row[count];
							count++;
							testDetails = testCaseName + " (" + testCaseId + ")" + " (" + testCaseVersion +")";
							exportDetailsMap.put("Test", testDetails);
						}
					}
				}
				} 
			}
			else if(taskQueryVO.getArtifactGroup2ReqMapId() != null){
				results = ArtifactGroup2ReqMapFactory.getArtifactGroup2ReqMapToPhaseDetails(session, taskQueryVO.getArtifactGroup2ReqMapId());

				if(results == null || results.isEmpty()){
					throw new StestException("alm.rplan.errors.artifactGroupDeleted");
				}
				
				if (results.size() != 1) {
					throw new StestSystemException("More than one Artifact Group for a single primary key.... ");
				}

				row = (Object[])results.get(0);
				isDeleted = row[1] != null ? new Boolean(row[1].toString()) : null;
				if(isDeleted){
					throw new StestException("alm.rplan.errors.artifactGroupDeleted");
				}

				isDeleted = row[3] != null ? new Boolean(row[3].toString()) : null;
				if(isDeleted){
					throw new StestException("alm.rplan.errors.activityDeleted");
				}

				isDeleted = row[5] != null ? new Boolean(row[5].toString()) : null;
				if(isDeleted){
					throw new StestException(String.format(ALMApplicationProperties.PHASE_DELETED, phaseName, 	
							row[4] != null ? row[4].toString() : null));
				}
				
				pathMapId = row[6] != null ? new Long(row[6].toString()) : null;
				path = row[7] != null ? row[7].toString() : null;
				entityType = "ENTITY_TYPE_PHASE";
				entityTypeLabel = phaseName;

				if(taskQueryVO.isExport()){
					String reqId = null, reqName = null, reqVersion = null, reqDetails = null;
					results = ArtifactGroup2ReqMapFactory.getHierarchyNames(session, taskQueryVO.getArtifactGroup2ReqMapId());
					if(results != null && !results.isEmpty()){
						row = (Object[])results.get(0);
						if( exportDetailsMap != null && row != null ){
							exportDetailsMap.put("Release", (String)row[count]);
							count++;
							exportDetailsMap.put(phaseName, (String)row[count]);
							count++;
							exportDetailsMap.put("Activity", (String)row[count]);
							count++;
							exportDetailsMap.put("Test Suite", (String)row[count]);
							count++;
							reqId = (String)row[count];
							count++;
							reqName = (String)row[count];
							count++;
							reqVersion = (String)row[count];
							count++;
							reqDetails = reqName + " (" + reqId + ")" + " (" + reqVersion + ")";
							exportDetailsMap.put("Requirement", reqDetails);
						}
					}
				}
			}

			LOGGER.debug(":@pathMapId : " + pathMapId + "   :@path : " + path + "   :@entityType : " + entityType);
			// Find the permissions of the user on the node
			if(path != null){
				PermissionVO permissionVO = RbacFolderTreeHandler.findNodePermissions(session, entityType, pathMapId, path, taskQueryVO);
				
				// Non admins are rejected unless the backlog module is available or the call comes from test execution
				if(!taskQueryVO.getIsBacklogModuleAvailable() && !taskQueryVO.getIsFromTestExecution() && !permissionVO.isAdmin()){
					String msg = ALMApplicationProperties.ADMIN_ACTION_NOT_AUTHORIZED;
					msg = String.format(msg, ReqAndTestCaseServiceUtilities.getEntityTypeLabel(entityType));
					throw new AuthorizationFailedException(msg, "ERR_REQ_TC_100");
				}

				taskQueryVO.setIsAdmin(permissionVO.isAdmin());
			}
			
			CustomFieldQueryVO customFieldQueryVO = new CustomFieldQueryVO();
			customFieldQueryVO.setJoinColumnName("task.customfields_fk");
			CustomFieldsQueryManager customFieldsQueryManager = 
					new CustomFieldsQueryManager(session, customFieldQueryVO, "Task", taskQueryVO.getProjectId(), userSettings, null);
			taskQueryVO.setCustomFieldQuery(customFieldQueryVO);
			com.tcs.stest.alm.util.StestUtilities.transformQuery(session,taskQueryVO, customFieldsQueryManager.getCustomFieldConfigVOMap(), userSettings, 
					TASK_NAME_TO_DB_COL_ALIAS_MAP, TASK_NAME_TO_DB_SORT_COL_ALIAS_MAP);
			Integer totalCount = 0;
			List result = null;
			taskListVO = new TaskListVO();
			if(!taskQueryVO.isExport()){
				result = TaskFactory.getAllTasks(session, taskQueryVO,true,false);

				if(result != null && !result.isEmpty()){
					totalCount =new Integer(result.get(0).toString());
				}
				LOGGER.debug(":@totalCount : " + totalCount);
				totalCount = (totalCount != null ? totalCount.intValue() : 0);
				taskListVO.setTotalCount(totalCount);
			}
			
			ArrayList<TaskVO> taskVOList = null;
			if(totalCount > 0 || taskQueryVO.isExport()){
				LOGGER.debug(":@totalCount : " + totalCount);
				LOGGER.debug(":@taskQueryVO.isExport() : " + taskQueryVO.isExport());
				result = TaskFactory.getAllTasks(session, taskQueryVO, false, false);
				if(result.size() == 0){
					if(taskQueryVO.isExport()){
						String msg = ALMApplicationProperties.EXPORT_TASKS_NOTHING_TO_EXPORT;
						ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_REQ_TC_003");
					}
				}
				HashSet<Long> taskPkSet = new HashSet<Long>();
				HashSet<Long> testStepPkSet = new HashSet<Long>();
				HashSet<Long> phasePkSet = new HashSet<Long>();
				taskVOList = getTaskVOList(result, taskQueryVO, customFieldsQueryManager, userSettings, taskPkSet, testStepPkSet, phasePkSet);
				
				// getting first logged on date for all the tasks available
				HashMap<Long, Timestamp> taskPkAndFirstWorklogDateMap =  null;
				if(!taskPkSet.isEmpty()){
					taskPkAndFirstWorklogDateMap = WorklogFactory.getFirstWorklogDate(session, taskPkSet);
				}
				
				HashMap<Long, String> testStepIdToNameMap = null;
				HashMap<Long, Integer> testStepIdToStepNoMap = null;
				if(!testStepPkSet.isEmpty()){
					List list = TestStepFactory.getTestStepDetailsByTestStepPks(session, testStepPkSet);
					if(list != null && !list.isEmpty()){
						testStepIdToNameMap = new HashMap<Long, String>(list.size());
						testStepIdToStepNoMap = new HashMap<Long, Integer>(list.size());
						for(Iterator iterator = list.iterator(); iterator.hasNext();){
							row = (Object[])iterator.next();
							testStepIdToNameMap.put(new Long(row[0].toString()), row[1].toString());
							testStepIdToStepNoMap.put(new Long(row[0].toString()), new Integer(row[2].toString()));
						}
					}
				}
				
				// Team Details computation
				HashMap<Long, String> phasePkAndTeamsMap = null;
				boolean fetchSprintAndTeamDetails = !taskQueryVO.getIsTeamWorkspace() && isBacklogModuleAvailable &&
						(taskQueryVO.getBacklogPk() == null || taskQueryVO.getIsScheduledBacklog()) && !taskQueryVO.getIsFromArchive();
				if(fetchSprintAndTeamDetails){
					List teamDetailsForSprints = Team2ReleasePhaseFactory.getTeamDetailsByPhaseIdSet(session, phasePkSet);
					if(teamDetailsForSprints != null && !teamDetailsForSprints.isEmpty()){
						phasePkAndTeamsMap = new HashMap<Long, String>();
						Long phasePk = null;
						String teamId = null;
						for(Iterator iterator = teamDetailsForSprints.iterator(); iterator.hasNext();){
							row = (Object[])iterator.next();
							phasePk = new Long(row[0].toString());
							teamId =row[1].toString();
							if(phasePkAndTeamsMap.get(phasePk) == null){
								phasePkAndTeamsMap.put(phasePk, teamId);
							}else{
								phasePkAndTeamsMap.put(phasePk, phasePkAndTeamsMap.get(phasePk) + "," + teamId);
							}
						}
					}
				}
				
				LOGGER.debug(":@taskVOList size: " + taskVOList.size());
				if(taskVOList != null && !taskVOList.isEmpty()){
					TaskVO taskVO = null;
					Timestamp firstLoggedOnDate = null;
					for(Iterator<TaskVO> iterator = taskVOList.iterator(); iterator.hasNext();){
						taskVO = iterator.next();
						if(taskVO != null && taskPkAndFirstWorklogDateMap != null && !taskPkAndFirstWorklogDateMap.isEmpty()){
							firstLoggedOnDate = taskPkAndFirstWorklogDateMap.get(taskVO.getTaskIdPK());
							if(firstLoggedOnDate != null){
								taskVO.setFirstLoggedDateString(DateTimeUtilities.formatDateForUser(userSettings, firstLoggedOnDate));
							}
						}
						// test step phase related
						if(taskVO != null && taskVO.getTestStepId() != null && testStepIdToNameMap != null && !testStepIdToStepNoMap.isEmpty()){
							taskVO.setTestStepName(testStepIdToNameMap.get(taskVO.getTestStepId()));
							taskVO.setTestStepNo(testStepIdToStepNoMap.get(taskVO.getTestStepId()));
						}
						
						// Team Details
						if(taskVO != null && fetchSprintAndTeamDetails && phasePkAndTeamsMap != null && 
								taskVO.getBacklogPk() == null && taskVO.getPhaseId() != null){
							taskVO.setTeamIdCSV(phasePkAndTeamsMap.get(taskVO.getPhaseId()));
						}
					}
				}
				LOGGER.debug(":@taskVOListafter if: " + taskVOList);
				taskListVO.setTasks(taskVOList);
			}
			
			LOGGER.debug(":@taskQueryVO.isExport() : " + taskQueryVO.isExport());
			// exporting the Task List
			if(taskQueryVO.isExport()){
				LOGGER.debug(":@taskQueryVO.isExport() : " + taskQueryVO.isExport());
				handleTasksExport(session, tenantVO, taskVOList, taskQueryVO, customFieldsQueryManager, exportDetailsMap);
			}
		}
		catch(AuthorizationFailedException ex){
			String msg = ALMApplicationProperties.USER_NOT_AUTHORIZED_TO_VIEW_TASK_REGISTER;
			msg = String.format(msg, entityTypeLabel);
			throw new AuthorizationFailedException(msg, ex);
		}
		catch(StestException ex){
			LOGGER.debug("@handleGetTasks com.tcs.stest.base.util.StestException ex" + ex);
			throw ex;
		}
		catch(Throwable th){
			LOGGER.debug("@handleGetTasks  Throwable th" + th);
			throw new StestSystemException(th);
		}
		finally{
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetTasks");
		}
		return taskListVO;
	}

	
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
	
	

	public String getTransformedSortBy(String sortBy, String direction, Map customFieldConfigVOMap) {
		String sortByClause = null;
		sortByClause = (String) TASK_NAME_TO_DB_SORT_COL_ALIAS_MAP.get(sortBy);
		if (customFieldConfigVOMap != null) {
			// Custom field keys start with a capital letter, so the first character is upper-cased
			// before lookup. An empty sortBy throws here.
			sortBy = sortBy.substring(0, 1).toUpperCase() + sortBy.substring(1);
			CustomFieldDataVO customFieldDataVO = (CustomFieldDataVO) customFieldConfigVOMap.get(sortBy);
			if (customFieldDataVO != null && "Date".equals(customFieldDataVO.getFieldType())) {
				// Date-typed custom fields are wrapped in to_date with the application date
				// format, so they sort as dates rather than as text.
				sortByClause = " to_date(" + sortByClause + ",'" + ALMApplicationProperties.DATE_FORMAT + "') ";
			}
		}
		sortByClause = sortByClause + " " + toSortDirection(direction);

		LOGGER.debug("sortByClause: " + sortByClause);
		return sortByClause;

	}

	/**
	 * Passes through only ASC or DESC (any case, trimmed). Anything else, including null, gives an
	 * empty string, so no other text reaches the SQL.
	 */
	private static String toSortDirection(String direction) {
		if (direction != null) {
			String value = direction.trim();
			if ("ASC".equalsIgnoreCase(value) || "DESC".equalsIgnoreCase(value)) {
				return value;
			}
		}
		return "";
	}

	/** Comparator ordering maps by their numeric "sequence" entry */
	public static class sortByReleaseSequence implements Comparator {
		// Used for sorting in ascending order
		@Override
		public int compare(Object obj1, Object obj2) {
			Map map1 = (Map) obj1;
			Map map2 = (Map) obj2;
			if ((map1 != null) && (map2 != null)) {
				// Both maps need a numeric "sequence" string, or parsing throws. A pair with a
				// null map compares as equal.
				Integer sequence1 = Integer.parseInt((String) map1.get("sequence"));
				Integer sequence2 = Integer.parseInt((String) map2.get("sequence"));
				return (sequence1.intValue() - sequence2.intValue());
			}
			return 0;
		}
	}

	@Override
	protected List handleLoadProjTesters(Session session, TenantVO tenantVO, ALMQueryVO queryVO, Long testSetId)
			throws StestException {
		PathMap pathMap;
		AppUser appuser;
		LOGGER.debug("TaskServiceBeanImpl -> handleLoadProjTesters ");
		List testersList = new ArrayList();
		String entityTypeLabel = null;

		try {

			String path_new = null;
			Long pathMapId = null;
			String entityType = null;

			// The folder authorization check runs only when bypassRbac is explicitly false. A null
			// flag skips it.
			if (queryVO.getBypassRbac() != null && !queryVO.getBypassRbac()) {
				TestSet tSet = TestSetFactory.findByPrimaryKey(session, testSetId);
				tSet.getName();
				pathMap = tSet.getPathMap();
				appuser = AppUserFactory.findByUserId(session, queryVO.getUserId());
				// authorizeAdminAction receives queryVO, so the user's primary key must be set on
				// it first.
				queryVO.setUserPK(appuser.getId());

				path_new = pathMap.getPath();
				pathMapId = pathMap.getId();
				entityType = "ENTITY_TYPE_TESTSET";
				entityTypeLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_TEST_SUITE;

				RbacFolderTreeHandler.authorizeAdminAction(session, tenantVO, entityType, pathMapId, path_new, queryVO);
			}

			// use the common method
			List usersList = (List) com.tcs.stest.base.entity.AppUserFactory.getTestersForProject(session,
					queryVO.getProjectId(), "Test Run", null);

			Iterator itr = usersList.iterator();
			while (itr.hasNext()) {
				// Each row is an Object[] and is copied as-is into the returned list.
				Object[] usersValues = (Object[]) itr.next();
				testersList.add(usersValues);
			}
			return testersList;

		} catch (AuthorizationFailedException ex) {
			// Authorization failures are rethrown with a message key instead of being wrapped by
			// the Throwable handler below.
			String msg = "alm.task.errors.tsetAuth";
			throw new AuthorizationFailedException(msg);
		} catch (Throwable th) {
			LOGGER.debug(" Error in ReleaseServiceBeanImpl->handleDeleteTSet");
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			LOGGER.debug("ReleaseServiceBeanImpl->handleDeleteTSet");
		}
	}

	@Override
	protected List handleLoadProjectUsers(Session session, Long projectId) {
		LOGGER.debug("TaskServiceBeanImpl -> handleLoadProjUsers ");
		List itemList, usersList = new ArrayList();

		try {
			itemList = TaskFactory.getUsersForProject(session, projectId);
			Iterator itr = itemList.iterator();
			while (itr.hasNext()) {
				Object[] usersValues = (Object[]) itr.next();
				usersList.add(usersValues);
			}
			return usersList;
		} catch (Throwable th) {
			// Any failure reaches the caller wrapped as a StestSystemException.
			throw new StestSystemException(th);
		}
	}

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
						Iterator iterator = testersList.iterator();
						Object testerIds = null;
						Long userPK = null;
						while (iterator.hasNext()) {
							testerIds = iterator.next();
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

	@Override
	protected EffortTrackerVO handleGetEffortDetails(Session session,
			String buildId) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetEffortDetails");

		EffortTrackerVO buildEffortTracker = new EffortTrackerVO();
		Integer totalTasksForBuild = 0;
		Integer totalClosedTasksForBuild = 0;
		try {
			List activityVOList = new ArrayList();
			Object[] row = null;
			Object[] rowSet = null;
			Long activityId = null;
			Long setId = null;
			SlippageVO slippage = null;
			List params = null;
			List activityIdList = TaskFactory.getActivityParamsForBuild(session, buildId);

			Iterator activityIdItr = activityIdList.iterator();
			while(activityIdItr.hasNext()){

				Integer totalTasksForActivity = 0;
				Integer totalClosedTasksForActivity = 0;
				SlippageVO activitySlippage = null;
				EffortTrackerVO activityEffortTracker = new EffortTrackerVO();
				List testSetVOList = new ArrayList();
				row = (Object[]) activityIdItr.next();

				activityEffortTracker.setNodeName((String) row[1]);
				activityEffortTracker.setPlannedStartDate(new Date(((Timestamp)row[2]).getTime()));
				activityEffortTracker.setPlannedEndDate(new Date(((Timestamp)row[3]).getTime()));

				List setIdList = TaskFactory.getSetParamsForActivity(session, row[0].toString());
				Iterator setItr = setIdList.iterator();

				while(setItr.hasNext()){

					SlippageVO setSlippage = new SlippageVO();
					EffortTrackerVO testSetEffortTracker = new EffortTrackerVO();
					rowSet = (Object[]) setItr.next();

					testSetEffortTracker.setNodeName((String) rowSet[1]);

					// A null count is skipped. It adds zero to the activity total and leaves the
					// set's own count at its default.
					if(rowSet[2] != null){
						testSetEffortTracker.setTotalTasks(Integer.valueOf(rowSet[2].toString()));
						totalTasksForActivity = totalTasksForActivity + testSetEffortTracker.getTotalTasks();
					}


					if(rowSet[3] != null){
						testSetEffortTracker.setTasksCompleted(Integer.valueOf(rowSet[3].toString()));
						totalClosedTasksForActivity = totalClosedTasksForActivity + testSetEffortTracker.getTasksCompleted();
					}

					//Logic for dates
					testSetEffortTracker.setPlannedStartDate(activityEffortTracker.getPlannedStartDate());
					testSetEffortTracker.setEffortTrackerVOList(null);

					Timestamp tsetEndDate = TaskFactory.getTaskMaxEndDate(session, rowSet[0].toString());
					if(tsetEndDate != null){
						testSetEffortTracker.setPlannedEndDate(new Date(tsetEndDate.getTime()));
					}
					//Logic for dates ends
					testSetEffortTracker.setSlippage(setSlippage);
					testSetVOList.add(testSetEffortTracker);
				}

				// Activity slippage is always null here, while each test set gets an empty
				// SlippageVO.
				activityEffortTracker.setSlippage(activitySlippage);
				activityEffortTracker.setTotalTasks(totalTasksForActivity);
				activityEffortTracker.setTasksCompleted(totalClosedTasksForActivity);
				totalTasksForBuild = totalTasksForBuild + totalTasksForActivity;
				totalClosedTasksForBuild = totalClosedTasksForBuild + totalClosedTasksForActivity;
				activityEffortTracker.setEffortTrackerVOList(testSetVOList);
				activityVOList.add(activityEffortTracker);
			}

			buildEffortTracker.setEffortTrackerVOList(activityVOList);
			params = TaskFactory.getDatesForBuild(session, buildId);
			//Logic for Build dates
			Iterator buildParamsItr = params.iterator();
			// If several build rows come back, the last one's name and dates win. With no rows
			// they stay unset.
			while(buildParamsItr.hasNext()){
				Object[] obj = (Object[])buildParamsItr.next();
				buildEffortTracker.setNodeName((String) obj[0]);
				buildEffortTracker.setPlannedStartDate(new Date(((Timestamp)obj[1]).getTime()));
				buildEffortTracker.setPlannedEndDate(new Date(((Timestamp)obj[2]).getTime()));
			}
			//Logic for Build dates ends

			buildEffortTracker.setTotalTasks(totalTasksForBuild);
			buildEffortTracker.setTasksCompleted(totalClosedTasksForBuild);
			buildEffortTracker.setEffortTrackerVOList(activityVOList);

		} catch (Throwable th) {

			LOGGER.printStackTrace(th);


			throw new StestSystemException(th);
		}

		finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetEffortDetails");
		}

		return buildEffortTracker;
	}

	/*
	 * This Method Converts the frontEnd filter Keys to BusinessKeys and also checks value entered has multiple values or not
	 */
	public Map getTransformedFilterBy(Map filterBy,Map masterFilterMap,Map customFieldConfigVOMap) {

		LOGGER.debug(">>> IN getTransformedFilterBy");

		Iterator itr = filterBy.keySet().iterator();
		String oldKey = null;
		String newKey = null;
		Map transformedFilterBy = new HashMap();
		String[] filterValueArr = null;
		Map innerMap = null;
		String filterType = null;
		String filterValueStr = null;
		CustomFieldDataVO customFieldDataVO = null;
		String customKey = null;
		while (itr.hasNext()) {
			oldKey = (String) itr.next();
			LOGGER.debug(" oldKey "+oldKey);
			// A front-end key with no entry in masterFilterMap is stored under a null key. Two
			// keys mapping to the same business key overwrite each other in HashMap iteration
			// order.
			newKey = (String) masterFilterMap.get(oldKey);
			LOGGER.debug(" newKey "+newKey);
			innerMap = (Map) filterBy.get(oldKey);
			LOGGER.debug(" innerMap "+innerMap);
			filterType = (String) innerMap.get("type");
			filterValueStr = (String) innerMap.get("value");
			LOGGER.debug(" filterValueStr "+filterValueStr);
			if(customFieldConfigVOMap!=null){
				// Custom field config keys start with a capital, e.g. "priority" is looked up as
				// "Priority".
				customKey = oldKey.substring(0, 1).toUpperCase() + oldKey.substring(1);
				customFieldDataVO =(CustomFieldDataVO)customFieldConfigVOMap.get(customKey);
				if(customFieldDataVO!=null && ("MultiSelect".equals(customFieldDataVO.getFieldType()) || "UserMultiSelect".equals(customFieldDataVO.getFieldType()))){
					// The caller's inner map is changed in place. Both the multi marker and the
					// split value arrays end up in filterBy as well.
					innerMap.put("multi", new String(""));
				}
			}
			// Entries with no value are dropped from the result.
			if (filterValueStr != null) {
				if ("list".equals(filterType)) {
					// List values come joined by "~!@", e.g. "a~!@b" becomes ["a","b"].
					filterValueArr = filterValueStr.split("~!@");
					innerMap.put("value", filterValueArr);
					transformedFilterBy.put(newKey, innerMap);

				} else if("date".equals(filterType)) {
					String filterComparison = (String) innerMap.get("comparison");
					// Only a between comparison (any case) carries two dates to split; other date
					// filters keep one string.
					if("between".equalsIgnoreCase(filterComparison)){
						filterValueArr = filterValueStr.split("~!@");
						innerMap.put("value", filterValueArr);
					}
					transformedFilterBy.put(newKey, innerMap);
				}
				else{
					transformedFilterBy.put(newKey, innerMap);
				}
			}

		}
		LOGGER.debug("transformedFilterBy: " + transformedFilterBy);

		return transformedFilterBy;
	}

	/*
	 * This Method Converts the frontEnd SortBy Keys to BusinessKeys
	 */

	public String getTransformedSortBy(String sortBy,ALMQueryVO query,Map masterSortMap,Map customFieldConfigVOMap) {
		String direction = query.getDirection();
		String sortByClause = (String)masterSortMap.get(sortBy);

		// A null or blank direction defaults to descending, and the result is written back into
		// the query.
		direction = (direction == null || "".equals(direction.trim()))?"desc":direction;

		if(customFieldConfigVOMap!=null){
			sortBy = sortBy.substring(0, 1).toUpperCase()+sortBy.substring(1);
			CustomFieldDataVO customFieldDataVO =(CustomFieldDataVO)customFieldConfigVOMap.get(sortBy);
			// Date custom fields are wrapped in to_date with the application format, so they sort
			// by date rather than as text.
			if(customFieldDataVO!=null && "Date".equals(customFieldDataVO.getFieldType())){
				sortByClause =  " to_date("+sortByClause+",'"+ALMApplicationProperties.DATE_FORMAT+"') ";
			}
		}
		query.setDirection(direction);
		LOGGER.debug("sortByClause: " + sortByClause);
		return sortByClause;
	}

	/**
	 *Inserts a task assignment notification into mailBatchJobQueue;
	 *each time notification is sent, tasksCountForUser is set to 1
	 */

	private void insertForMailBatch(Session session, TaskVO taskVO) throws Exception {

		StestLogger.startMethodInstrument(this.getClass().getName(), "insertForMailBatch");
		try {

			if(taskVO.getAssignedToUserId() == null){
				return;
			}
			//Get the mail configuration for task assignment
			String mailTaskAssignment = com.tcs.stest.alm.util.StestUtilities.getPropertyValue(session, "mail.task.assignment");
			LOGGER.debug("mailTaskAssignment"+mailTaskAssignment);
			// This path always queues with a count of 1, while reassign or delegate mails take the
			// count from the caller.
			int tasksCountForUser = 1;



			// The check is case-sensitive, so only an exact "N" (after trimming) turns assignment
			// mails off.
			if("N".equals(mailTaskAssignment.trim())){
				return;
			}

			MailingOptions mailingOptions = new MailingOptionsImpl();
			mailingOptions.setSalutation(ALMApplicationProperties.TASK_SALUTATION);
			mailingOptions.setSubject(ALMApplicationProperties.TASK_SUBJECT);
			mailingOptions.setSignature(ALMApplicationProperties.GENERAL_SIGNATURE);
			mailingOptions.setSendMails("Y");
			AppUser toUser = AppUserFactory.findByUserId(session, taskVO.getAssignedToUserId());

			boolean isBacklogModuleAvailable = StestUtilities.isFromBacklogModule(session, taskVO.getProjectId());
			LOGGER.debug("isBacklogModuleAvailable :"+isBacklogModuleAvailable);

			// The body is chosen by the first id set. In backlog projects the backlog item comes
			// before the phase. Otherwise the order is requirement mapping, then set-to-case
			// mapping, then activity, then phase. If none is set, the body stays unset and no
			// substitution is done.
			if(isBacklogModuleAvailable){
				LOGGER.debug("BacklogPk :"+taskVO.getBacklogPk() + " PhaseId "+taskVO.getPhaseId());
				if(taskVO.getBacklogPk() !=  null){
					mailingOptions.setMsgBody(ALMApplicationProperties.BACKLOG_TASK_MSG_BODY);

				}
				else if(taskVO.getPhaseId() !=  null){
					mailingOptions.setMsgBody(ALMApplicationProperties.SPRINT_TASK_MSG_BODY);
				}
			}
			else{

				if(taskVO.getArtifactGroup2ReqMapId() != null){
					mailingOptions.setMsgBody(ALMApplicationProperties.REQUIREMENT_SINGLE_TASK_MSG_BODY);

				}


				else if(taskVO.getSetToCaseMapId() != null){
					mailingOptions.setMsgBody(ALMApplicationProperties.TEST_SINGLE_TASK_MSG_BODY);

				}


				else if(taskVO.getActivityId() != null){
					mailingOptions.setMsgBody(ALMApplicationProperties.ACTIVITY_TASK_MSG_BODY);

				}


				else if(taskVO.getPhaseId() != null){

					mailingOptions.setMsgBody(ALMApplicationProperties.PHASE_TASK_MSG_BODY);

				}
			}
			LOGGER.debug("MsgBody :"+mailingOptions.getMsgBody());
			LOGGER.debug("Salutation :"+mailingOptions.getSalutation());
			// This sets the flag on the caller's TaskVO as a side effect before queueing.
			taskVO.setIsBacklogModuleAvailable(isBacklogModuleAvailable);
			saveInMailBatchjobqueue(session,mailingOptions,taskVO,tasksCountForUser,toUser);
		}
		catch (Throwable th) {

			LOGGER.printStackTrace(th);

			// rethrow the exception as a STesSystem exception
			throw new StestSystemException(th);
		}
		finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "insertForMailBatch");
		}
	}

	private void mailReassignOrDelegateTasks(Session session,TaskVO taskVO,int tasksCountForUser) throws Exception{
		StestLogger.startMethodInstrument(this.getClass().getName(), "mailReassignOrDelegateTasks");
		try {
			MailingOptions mailingOptions = new MailingOptionsImpl();
			mailingOptions.setMsgBody(ALMApplicationProperties.TASK_REASSIGN_OR_DELEGATE_MSG_BODY);
			mailingOptions.setSalutation(ALMApplicationProperties.TASK_SALUTATION);
			mailingOptions.setSubject(ALMApplicationProperties.TASK_SUBJECT);
			mailingOptions.setSignature(ALMApplicationProperties.GENERAL_SIGNATURE);
			mailingOptions.setSendMails("Y");

			// Unlike insertForMailBatch, this looks the user up by primary key, and exceptions are
			// rethrown as they are rather than wrapped.
			AppUser toUser = AppUserFactory.findByPrimaryKey(session,Long.valueOf(taskVO.getAssignedToUserId()));

			saveInMailBatchjobqueue(session,mailingOptions,taskVO,tasksCountForUser,toUser);

		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		}
		finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "mailReassignOrDelegateTasks");
		}

	}
	private void saveInMailBatchjobqueue(Session session, MailingOptions mailingOptions, TaskVO taskVO, int tasksCountForUser, AppUser toUser) throws Exception {
		StestLogger.startMethodInstrument(this.getClass().getName(),
		"saveInBatchjobqueue");
		try {
			Batchjobqueue batchMail = new BatchjobqueueImpl();
			batchMail.setRecstate("P");
			batchMail.setProgramId(Constants.MAIL_BATCH_PROGRAM_ID);
			batchMail.setParam1("RouteMailBatch");
			SharedServiceBeanImpl sharedService =new SharedServiceBeanImpl();
			String userEmailId = sharedService.EmailIdByDisableMailsFlag(toUser);
			batchMail.setParam2(userEmailId);
			batchMail.setParam3("");
			batchMail.setParam5(mailingOptions.getSignature());

			// The attribute map is built even when the mail is not saved below.
			Map attMap = getAttMapForMail(session, taskVO, toUser, tasksCountForUser);

			batchMail.setParam6(mailingOptions.getSubject());

			String message = mailingOptions.getMsgBody();
			LOGGER.debug(">>>>before bodyMessage<<<<<"+message);
			// The salutation goes into param4 only when the body holds a '$' placeholder;
			// otherwise param4 is left unset.
			if(message!=null && !"".equalsIgnoreCase(message.trim()) && message.contains("$")){
				message = formTemplateMessage(message, attMap, "[$][a-zA-Z0-9]+");
				batchMail.setParam4(formTemplateMessage(mailingOptions.getSalutation(), attMap, "[$][a-zA-Z0-9]+"));
			}
			LOGGER.debug(">>>>after bodyMessage<<<<<"+message);
			// Replacing \n with <BR> before storing in DB
			if((message != null) && message.contains("\n"))
			{
				LOGGER.debug("message has new line charcter, replacing them with <BR>");
				// This runs after placeholder substitution, so newlines inside substituted values
				// also become <BR>.
				message = message.replace("\n","<BR>");
				LOGGER.debug(">>>>after replacing new line charcter in message<<<<<"+message);
			}

			batchMail.setParam7(message);
			// Param8 holds the queueing time as Timestamp text, e.g. "2020-01-02 03:04:05.0".
			batchMail.setParam8(new Timestamp((new Date()).getTime()).toString());

			// only queue the mail when the user has an e-mail address
			boolean isUserWithNoEmailAddress= (userEmailId==null || userEmailId.isEmpty());
			if(!isUserWithNoEmailAddress ){
				session.save(batchMail);

				LOGGER.debug("saved");

			}
		} catch (Throwable th) {

			LOGGER.printStackTrace(th);

			// rethrow the exception as a STesSystem exception
			throw new StestSystemException(th);
		}
		finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
			"saveInBatchjobqueue");
		}

	}

	protected String formTemplateMessage(String message, Map hashValues , String regex) {

		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(message);
		// Each match is a token such as "$name", and the map key includes the '$'. Escaping that
		// '$' lets replaceAll treat it literally, and the rest of the token is only letters and
		// digits. A token missing from the map becomes empty text. For example, "Hi $name" with
		// {"$name"="Ann"} gives "Hi Ann". Every occurrence is replaced on the first find, so later
		// finds of the same token change nothing.
		while (m.find()) {
			String pattern = m.group();
			LOGGER.debug("pattern "+pattern);
			LOGGER.debug(" hashValues.get(pattern)>>:"+hashValues.get(pattern));
			String value = (String) hashValues.get(pattern);
			LOGGER.debug(pattern + ">>:"+value);
			if(value == null){
				value = "";
			}
			// values are inserted literally, so '$' and '\' in them are kept as text
			message = message.replaceAll("\\"+pattern, Matcher.quoteReplacement(value));
		}
		return message;
	}

    /**
     * This method will create key value pairs in a String MAP for substitution
     * of params in the template
     * 
     * @param session
     * @param taskVO
     * @param toUser
     * @param countTasksForUser
     * @return the key value pairs for the mail template
     * @throws Exception
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private Map getAttMapForMail(Session session, TaskVO taskVO, AppUser toUser, int countTasksForUser) throws Exception {
        // Builds the $-prefixed placeholder map for a task mail. toUser must not be null, because
        // $User is always read from its name. Keys whose source value is null are still put, with
        // a null value.
        Map keyMap = new HashMap();
        List params = null;
        LOGGER.debug("is testing Task:" + taskVO.isTestingTask());

        /*
         * Get creator of the Task
         */
        AppUser creator = AppUserFactory.findByUserId(session, taskVO.getUserId());

        String reassigOrDelegate = null;
        String plannedSatartDateStr = null;
        String plannedEndDateStr = null;

        // Dates are formatted in the recipient's own date-time settings. A null date, or a null
        // toUser, leaves the placeholder null.
        if (taskVO.getPlannedStartDate() != null) {
            Timestamp plannedStartDate = taskVO.getPlannedStartDate();
            try {
                if (toUser != null) {
                    plannedSatartDateStr = DateTimeUtilities.formatDateTimeForUser(session, toUser.getId(),
                            plannedStartDate);
                }

            } catch (StestSystemException e) {
                // If the recipient's settings cannot be applied, the raw Timestamp text is used,
                // so a formatting failure never stops the mail.
                plannedSatartDateStr = plannedStartDate.toString();
            }

        }

        if (taskVO.getPlannedEndDate() != null) {
            Timestamp plannedEndDate = taskVO.getPlannedEndDate();
            try {
                if (toUser != null) {
                    plannedEndDateStr = DateTimeUtilities.formatDateTimeForUser(session, toUser.getId(), plannedEndDate);
                }

            } catch (StestSystemException e) {
                plannedEndDateStr = plannedEndDate.toString();
            }

        }

        // Reassign takes precedence when both flags are set. A null flag counts as false, and with
        // neither flag set, $RDE stays null.
        if (taskVO.getReassignFlag() != null && taskVO.getReassignFlag())
            reassigOrDelegate = "reassigned";
        else if (taskVO.getDelegateFlag() != null && taskVO.getDelegateFlag())
            reassigOrDelegate = "delegated";

        // assign name to $USER for recipient

        // $USER - Name of the recipient

        keyMap.put("$User", toUser.getName());
        keyMap.put("$CreatorName", creator.getName());
        keyMap.put("$CreatorId", creator.getUserId());
        keyMap.put("$PlannedStartDate", plannedSatartDateStr != null ? plannedSatartDateStr : null);
        keyMap.put("$PlannedEndDate", plannedEndDateStr != null ? plannedEndDateStr : null);
        // The count is put as text, e.g. 3 becomes "3".
        keyMap.put("$Number", "" + countTasksForUser);
        keyMap.put("$TestSetName", taskVO.getTestSuiteName());
        keyMap.put("$ActivityGroupName", taskVO.getArtifactGroupName());
        keyMap.put("$ActivityName", taskVO.getActivityName());
        keyMap.put("$TaskId", taskVO.getTaskId());
        keyMap.put("$backlogId", taskVO.getBacklogId());
        keyMap.put("$TaskType", taskVO.getTaskType().getDomainValue());
        keyMap.put("$ReleaseName", taskVO.getReleaseName());
        keyMap.put("$PhaseName", taskVO.getPhaseName());
        // $SprintName and $PhaseName both carry the phase name.
        keyMap.put("$SprintName", taskVO.getPhaseName());
        keyMap.put("$Summary", taskVO.getSummary());
        keyMap.put("$ProjectName", taskVO.getProjectName());
        keyMap.put("$STCU", creator.getName());
        keyMap.put("$RDE", reassigOrDelegate);

        // Method to provide the workingDays,Hours.
        List workingHrsAndDays = com.tcs.stest.alm.entity.ProjectFactory.getWorkingHrsAndDays(session,
                taskVO.getProjectId());
        Long workingDays = null;
        Float workingHrs = null;

        // A project without a row leaves both working values null, and they are passed on as null
        // to the effort formatter.
        if (workingHrsAndDays != null && !workingHrsAndDays.isEmpty()) {
            Iterator iter = workingHrsAndDays.iterator();
            Object[] obj = null;

            // Only the last row is kept if several come back. Each column is parsed from its
            // string form, e.g. {5, 8.0} gives workingDays 5 and workingHrs 8.0. A non-numeric
            // value throws NumberFormatException.
            while (iter.hasNext()) {
                obj = (Object[]) iter.next();
                workingDays = Long.parseLong(String.valueOf(obj[0]));
                workingHrs = Float.parseFloat(String.valueOf(obj[1]));
            }
        }

        String plannedEffort = null;
        // A task with no planned effort shows "0 hours " without calling the formatter.
        plannedEffort = ((taskVO.getPlannedEffort() == null) ? "0" + " hours "
                : com.tcs.stest.alm.util.StestUtilities.getWeekFormatForEffort(taskVO.getPlannedEffort(), workingDays,
                        workingHrs));
        keyMap.put("$PlannedEffort", plannedEffort);

        boolean isBacklogModuleAvailable = taskVO.getIsBacklogModuleAvailable();
        if (isBacklogModuleAvailable) {

            LOGGER.debug("taskVO.getAssignedToTeamUsers() " + taskVO.getAssignedToTeamUsers());

            // A null team flag is treated as false, so the mail addresses "you".
            boolean assignedToTeamUsers = (taskVO.getAssignedToTeamUsers() != null) ? taskVO.getAssignedToTeamUsers()
                    : false;

            LOGGER.debug("assignedToTeamUsers " + assignedToTeamUsers);
            if (assignedToTeamUsers) {
                keyMap.put("$AssignedTo", "your team");
            } else {
                keyMap.put("$AssignedTo", "you");
            }

        } else {
            // Outside the backlog module the task is always addressed to "you".
            keyMap.put("$AssignedTo", "you");
        }

        LOGGER.debug("countTasksForUser " + countTasksForUser);

        LOGGER.debug("keyMap>>" + keyMap);
        LOGGER.debug("Size" + keyMap.size());
        return keyMap;
    }

    /**
     * This method will have the logic to get the details of a Task
     * 
     * @param session
     * @param tenantVO
     * @param taskQueryVO
     * @return taskVO
     * @throws StestException
     */
    @Override
    protected TaskVO handleGetTaskDetails(Session session, TenantVO tenantVO, TaskQueryVO taskQueryVO)
            throws StestException {
        LOGGER.startMethodInstrument(this.getClass().getName(), "handleGetTaskDetails");
        TaskVO taskVO = null;
        try {
            com.tcs.stest.base.vo.datetime.UserSettings userSettings = tenantVO.getUserDateTimeSettings();

            /*
             * Execute the query to find the task details. Load the resulting
             * task details into the task object.
             */

            List taskEntity = (ArrayList) TaskFactory.findTaskDetailsForUpdateTask(session, taskQueryVO);
            LOGGER.debug("taskEntity : " + taskEntity);
            LOGGER.debug("taskEntity.size()" + taskEntity.size());
            // Only the first row is used. An empty result throws IndexOutOfBoundsException, which
            // the Throwable handler below wraps into StestSystemException.
            taskVO = formTaskVOForUpdate(session, (Object[]) taskEntity.get(0), taskQueryVO, userSettings);
            // The stored task's context is copied back into the query. The hierarchy checks, the
            // folder permission lookup and the master data below then work on what the task really
            // belongs to, not on what the caller sent.
            taskQueryVO.setArtifactGroup2ReqMapId(taskVO.getArtifactGroup2ReqMapId());
            taskQueryVO.setArtifactGroupId(taskVO.getArtifactGroupId());
            taskQueryVO.setActivityId(taskVO.getActivityId());
            taskQueryVO.setStatus(taskVO.getStatus());
            taskQueryVO.setType(taskVO.getTaskType());
            taskQueryVO.setUpdateTask(true);
            taskQueryVO.setTaskPK(taskVO.getTaskIdPK());
            taskQueryVO.setBacklogPk(taskVO.getBacklogPk());
            taskQueryVO.setPhaseId(taskVO.getPhaseId());
            taskQueryVO.setReleaseId(taskVO.getReleaseId());
            taskQueryVO.setCustomfieldFk(taskVO.getCustomFieldFk());

            /*
             * Setting the entity type and PK in order to check for rbac
             * permissions at folder tree level
             */

            Long pathMapId = null;
            String path = null;
            String entityType = null;
            List results = null;
            Object[] row = null;
            String entityTypeLabel = null;
            // The same flag decides the label used in the deletion messages ("Sprint" or "Phase")
            // and the sprint or phase entity type.
            boolean isBacklogModuleAvailable = StestUtilities.isFromBacklogModule(session, taskQueryVO.getProjectId());
            String phaseName = isBacklogModuleAvailable ? "Sprint" : "Phase";

            boolean isDeleted = false;
            // Only the first non-null id in this order is checked: release, phase, activity, test
            // suite, artifact group, backlog, set-to-case map, artifact group to requirement map.
            // Reordering the branches changes which parent is checked for deletion and
            // permissions.
            if (taskQueryVO.getReleaseId() != null) {
                results = ReleaseFactory.getReleaseDetails(session, taskQueryVO.getReleaseId());
                // An empty result is reported as a deleted release, with an empty name in the
                // message.
                if (results == null || results.isEmpty())
                    ReqAndTestCaseServiceUtilities.throwStestException(
                            String.format(ALMApplicationProperties.RELEASE_DELETED, ""), "RELEASE_DELETED");

                // Several rows for one primary key are a data error. They raise a system exception
                // rather than a user message.
                if (results.size() != 1)
                    throw new StestSystemException("More than one Release for a single primary key.... ");
                row = (Object[]) results.get(0);
                // Release row layout: [0] path map id, [1] path, [2] release name, [3] deleted
                // flag.
                pathMapId = row[0] != null ? new Long(row[0].toString()) : null;
                path = row[1] != null ? row[1].toString() : null;
                isDeleted = row[3] != null ? new Boolean(row[3].toString()) : null;
                if (isDeleted)
                    ReqAndTestCaseServiceUtilities.throwStestException(String.format(
                            ALMApplicationProperties.RELEASE_DELETED, row[2] != null ? row[2].toString() : null),
                            "RELEASE_DELETED");
                entityType = "ENTITY_TYPE_RELEASE";
                entityTypeLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_RELEASE;
            } else if (taskQueryVO.getPhaseId() != null) {
                results = PhaseFactory.getPhaseDetails(session, taskQueryVO.getPhaseId());
                if (results == null || results.isEmpty())
                    throw new StestException(
                            String.format(ALMApplicationProperties.PHASE_DELETED, phaseName, ""));
                if (results.size() != 1)
                    throw new StestSystemException("More than one Phase/Sprint for a single primary key.... ");
                row = (Object[]) results.get(0);
                pathMapId = row[0] != null ? new Long(row[0].toString()) : null;
                path = row[1] != null ? row[1].toString() : null;
                isDeleted = row[3] != null ? new Boolean(row[3].toString()) : null;
                if (isDeleted)
                    throw new StestException(String.format(ALMApplicationProperties.PHASE_DELETED, phaseName,
                            row[2] != null ? row[2].toString() : null));
                entityType = isBacklogModuleAvailable ? "ENTITY_TYPE_SPRINT" : "ENTITY_TYPE_PHASE";
                entityTypeLabel = phaseName;
            } else if (taskQueryVO.getActivityId() != null) {
                results = ActivityFactory.getActivityToPhaseDetails(session, taskQueryVO.getActivityId());
                if (results == null || results.isEmpty())
                    throw new StestException("alm.rplan.errors.activityDeleted");
                if (results.size() != 1)
                    throw new StestSystemException("More than one Activity for a single primary key.... ");
                row = (Object[]) results.get(0);
                // Activity row layout: [0] testing SDLC sub-phase flag, [2] activity deleted, [3]
                // phase name, [4] phase deleted, [5] path map id, [6] path. The activity is
                // checked before its phase, so the more specific message wins.
                boolean isTestingSdlcSubPhase = row[0] != null ? new Boolean(row[0].toString()) : false;
                taskQueryVO.setIsTestingSdlcSubPhase(isTestingSdlcSubPhase);
                isDeleted = row[2] != null ? new Boolean(row[2].toString()) : null; // for
                                                                                    // activity
                                                                                    // level
                // is deleted
                if (isDeleted)
                    throw new StestException("alm.rplan.errors.activityDeleted");
                isDeleted = row[4] != null ? new Boolean(row[4].toString()) : null; // for
                                                                                    // phase
                                                                                    // level
                // is deleted
                if (isDeleted)
                    throw new StestException(String.format(ALMApplicationProperties.PHASE_DELETED, phaseName,
                            row[3] != null ? row[3].toString() : null));
                pathMapId = row[5] != null ? new Long(row[5].toString()) : null;
                path = row[6] != null ? row[6].toString() : null;
                entityType = "ENTITY_TYPE_PHASE";
                entityTypeLabel = phaseName;
            } else if (taskQueryVO.getTestSuiteId() != null) {
                results = TestSetFactory.getTestSuiteToPhaseDetails(session, taskQueryVO.getTestSuiteId());
                if (results == null || results.isEmpty())
                    throw new StestException("alm.rplan.errors.testSuiteDeleted");
                if (results.size() != 1)
                    throw new StestSystemException("More than one Test Suite for a single primary key.... ");
                row = (Object[]) results.get(0);
                // Row layout here and in the artifact group and map branches: [1] own deleted
                // flag, [3] activity deleted, [4] phase name, [5] phase deleted, [6] path map id,
                // [7] path. Levels are checked from the innermost outward.
                isDeleted = row[1] != null ? new Boolean(row[1].toString()) : null; // for
                                                                                    // testSuite
                // level is
                // deleted
                if (isDeleted)
                    throw new StestException("alm.rplan.errors.testSuiteDeleted");
                isDeleted = row[3] != null ? new Boolean(row[3].toString()) : null; // for
                                                                                    // activity
                                                                                    // level
                // is deleted
                if (isDeleted)
                    throw new StestException("alm.rplan.errors.activityDeleted");
                isDeleted = row[5] != null ? new Boolean(row[5].toString()) : null; // for
                                                                                    // phase
                                                                                    // level
                // is deleted
                if (isDeleted)
                    throw new StestException(String.format(ALMApplicationProperties.PHASE_DELETED, phaseName,
                            row[4] != null ? row[4].toString() : null));
                pathMapId = row[6] != null ? new Long(row[6].toString()) : null;
                path = row[7] != null ? row[7].toString() : null;
                entityType = "ENTITY_TYPE_PHASE";
                entityTypeLabel = phaseName;
            } else if (taskQueryVO.getArtifactGroupId() != null) {
                results = ArtifactGroupFactory.getArtifactGroupToPhaseDetails(session, taskQueryVO.getArtifactGroupId());
                if (results == null || results.isEmpty())
                    throw new StestException("alm.rplan.errors.artifactGroupDeleted");
                if (results.size() != 1)
                    throw new StestSystemException("More than one Artifact Group for a single primary key.... ");
                row = (Object[]) results.get(0);
                isDeleted = row[1] != null ? new Boolean(row[1].toString()) : null; // for
                                                                                    // artifactGroup
                // level is
                // deleted
                if (isDeleted)
                    throw new StestException("alm.rplan.errors.artifactGroupDeleted");
                isDeleted = row[3] != null ? new Boolean(row[3].toString()) : null; // for
                                                                                    // activity
                                                                                    // level
                // is deleted
                if (isDeleted)
                    throw new StestException("alm.rplan.errors.activityDeleted");
                isDeleted = row[5] != null ? new Boolean(row[5].toString()) : null; // for
                                                                                    // phase
                                                                                    // level
                // is deleted
                if (isDeleted)
                    throw new StestException(String.format(ALMApplicationProperties.PHASE_DELETED, phaseName,
                            row[4] != null ? row[4].toString() : null));
                pathMapId = row[6] != null ? new Long(row[6].toString()) : null;
                path = row[7] != null ? row[7].toString() : null;
                entityType = "ENTITY_TYPE_PHASE";
                entityTypeLabel = phaseName;
            } else if (taskQueryVO.getBacklogPk() != null) {
                results = BacklogFactory.getBacklogToSprintDetails(session, taskQueryVO.getBacklogPk());
                if (results == null || results.isEmpty()) // This cant happen,
                                                          // since backlog
                                                          // can't be deleted
                                                          // from screen
                    throw new StestSystemException("Backlog hard deleted, which will not happen from screen.... ");
                if (results.size() != 1)
                    throw new StestSystemException("More than one Backlog for a single primary key.... ");
                row = (Object[]) results.get(0);
                // Backlog row: [2] sprint id, [3] sprint name, [4] sprint deleted, [5] path map
                // id, [6] path. An unscheduled backlog has no sprint id, so no path is set and the
                // folder permission check below is skipped.
                Long sprintId = (row[2] != null ? new Long(row[2].toString()) : null);
                if (sprintId != null) {
                    isDeleted = row[4] != null ? new Boolean(row[4].toString()) : null; // for
                                                                                        // sprint
                                                                                        // level
                    // is deleted
                    if (isDeleted)
                        throw new StestException(String.format(ALMApplicationProperties.PHASE_DELETED, phaseName,
                                row[3] != null ? row[3].toString() : null));
                    // Marks the query so that later steps know the backlog belongs to a sprint.
                    taskQueryVO.setIsScheduledBacklog(true);
                    pathMapId = row[5] != null ? new Long(row[5].toString()) : null;
                    path = row[6] != null ? row[6].toString() : null;
                    entityType = "ENTITY_TYPE_SPRINT";
                    entityTypeLabel = phaseName;
                }
            } else if (taskQueryVO.getSetToCaseMapId() != null) {
                results = SetToCaseMapFactory.getSetToCaseMapToPhaseDetails(session, taskQueryVO.getSetToCaseMapId());
                // With no hierarchy row, the method returns here. No permission check is done and
                // no master data is attached, and the finally block still ends the
                // instrumentation.
                if (results == null || results.isEmpty())
                    return taskVO; // No phase level permissions to be checked
                if (results.size() != 1)
                    throw new StestSystemException("More than one results for a single setToCaseMapId primary key.... ");
                row = (Object[]) results.get(0);
                isDeleted = row[1] != null ? new Boolean(row[1].toString()) : null; // for
                                                                                    // testSuite
                // level is
                // deleted
                if (isDeleted)
                    throw new StestException("alm.rplan.errors.testSuiteDeleted");
                isDeleted = row[3] != null ? new Boolean(row[3].toString()) : null; // for
                                                                                    // activity
                                                                                    // level
                // is deleted
                if (isDeleted)
                    throw new StestException("alm.rplan.errors.activityDeleted");
                isDeleted = row[5] != null ? new Boolean(row[5].toString()) : null; // for
                                                                                    // phase
                                                                                    // level
                // is deleted
                if (isDeleted)
                    throw new StestException(String.format(ALMApplicationProperties.PHASE_DELETED, phaseName,
                            row[4] != null ? row[4].toString() : null));
                // From test execution the deletion checks still apply, but no path is set, so no
                // folder permission check is made.
                if (!taskQueryVO.isFromTestExecution()) {
                    pathMapId = row[6] != null ? new Long(row[6].toString()) : null;
                    path = row[7] != null ? row[7].toString() : null;
                    entityType = "ENTITY_TYPE_PHASE";
                    entityTypeLabel = phaseName;
                }
            } else if (taskQueryVO.getArtifactGroup2ReqMapId() != null) {
                results = ArtifactGroup2ReqMapFactory.getArtifactGroup2ReqMapToPhaseDetails(session,
                        taskQueryVO.getArtifactGroup2ReqMapId());
                if (results == null || results.isEmpty())
                    throw new StestException("alm.rplan.errors.artifactGroupDeleted");
                if (results.size() != 1)
                    throw new StestSystemException("More than one Artifact Group for a single primary key.... ");
                row = (Object[]) results.get(0);
                isDeleted = row[1] != null ? new Boolean(row[1].toString()) : null; // for
                                                                                    // artifactGroup
                // level is
                // deleted
                if (isDeleted)
                    throw new StestException("alm.rplan.errors.artifactGroupDeleted");
                isDeleted = row[3] != null ? new Boolean(row[3].toString()) : null; // for
                                                                                    // activity
                                                                                    // level
                // is deleted
                if (isDeleted)
                    throw new StestException("alm.rplan.errors.activityDeleted");
                isDeleted = row[5] != null ? new Boolean(row[5].toString()) : null; // for
                                                                                    // phase
                                                                                    // level
                // is deleted
                if (isDeleted)
                    throw new StestException(String.format(ALMApplicationProperties.PHASE_DELETED, phaseName,
                            row[4] != null ? row[4].toString() : null));
                pathMapId = row[6] != null ? new Long(row[6].toString()) : null;
                path = row[7] != null ? row[7].toString() : null;
                entityType = "ENTITY_TYPE_PHASE";
                entityTypeLabel = phaseName;
            }
            LOGGER.debug(":@pathMapId : " + pathMapId + "   :@path : " + path + "   :@entityType : " + entityType);

            // Permissions are read only when a branch resolved a path. Otherwise isAdmin keeps the
            // value set when the task VO was formed.
            if (path != null) {
                PermissionVO permissionVO = RbacFolderTreeHandler.findNodePermissions(session, entityType, pathMapId,
                        path, taskQueryVO);
                LOGGER.debug(":@permissionVO.isAdmin() : " + permissionVO.isAdmin());
                taskVO.setIsAdmin(permissionVO.isAdmin());
            }

            // Master data is loaded with the query enriched above, including the update flag and
            // the task keys.
            TaskRegMasterDataVO taskMasterDataVO = handleGetTaskRegMasterData(session, tenantVO, taskQueryVO);
            taskVO.setTaskMasterData(taskMasterDataVO);

        } catch (StestException se) {
            // Business exceptions are logged and passed on unchanged so their message keys reach
            // the caller. All other throwables are wrapped in StestSystemException.
            LOGGER.printStackTrace(se);
            throw se;
        } catch (Throwable th) {
            throw new StestSystemException(th);
        } finally {

            // Runs on every exit, including the early return and thrown exceptions, so start and
            // end instrument calls stay paired.
            LOGGER.endMethodInstrument(this.getClass().getName(), "handleGetTaskDetails");
        }
        return taskVO;
    }

/**
 * Maps one positional result row into a TaskVO. Each read advances counter, so the reads must
 * follow the query's column order exactly. Optional column groups are read only when their
 * condition below holds. Adding, removing or reordering a read shifts every later column.
 */
protected TaskVO formTaskVOForUpdate(Session session, Object taskDataObj[],TaskQueryVO taskQueryVO,UserSettings userSettings) throws ParseException, StestException, Exception{
    
      if(taskDataObj == null){
        throw new IllegalStateException("taskDataObj should not be null");
   }
    
    int counter = 0;
    TaskVO taskVO = new TaskVO();
    boolean isBacklogModuleAvailable = StestUtilities.isFromBacklogModule(session, taskQueryVO.getProjectId());
    taskVO.setIsBacklogModuleAvailable(isBacklogModuleAvailable);
    
    // The value is converted through toString so any numeric column type that prints as an integer
    // works. A null value here throws.
    taskVO.setTaskIdPK(new Long(taskDataObj[counter++].toString())); 
    taskVO.setTaskId((String)taskDataObj[counter++]); 
    taskVO.setSummary((String)taskDataObj[counter++]);
    Timestamp actualStartDate = (Timestamp)taskDataObj[counter++];
    if (actualStartDate != null) {
      taskVO.setActualStartDateString(DateTimeUtilities.formatDateForUser(userSettings, actualStartDate));
    }
    
    Timestamp actualEndDate =(Timestamp)taskDataObj[counter++];
    if (actualEndDate != null) {
      taskVO.setActualEndDateString(DateTimeUtilities.formatDateForUser(userSettings, actualEndDate));
    }
    taskVO.setDeleteFlag((String)taskDataObj[counter++]);
    
    Timestamp plannedStartDate = (Timestamp)taskDataObj[counter++];
    if (plannedStartDate != null) {
      taskVO.setStartDateString(DateTimeUtilities.formatDateForUser(userSettings, plannedStartDate));
    }
    
    Timestamp plannedEndDate = (Timestamp)taskDataObj[counter++];
    if (plannedEndDate != null) {
      taskVO.setEndDateString(DateTimeUtilities.formatDateForUser(userSettings, plannedEndDate));
    }
    
    // Slippage is derived from the planned dates only, and each may be null.
    SlippageVO slippage = com.tcs.stest.alm.util.StestUtilities.getSlippage(plannedStartDate, plannedEndDate, userSettings);
    taskVO.setSlippage(slippage);
    taskVO.setActualEffort((Double)taskDataObj[counter++]);
    taskVO.setActiveFlag((String)taskDataObj[counter++]);    
    taskVO.setPlannedEffort((Double)taskDataObj[counter++]);
    taskVO.setConsumedEffort((Double)taskDataObj[counter++]);
    taskVO.setRemainingEffort((Double)taskDataObj[counter++]);
    
    // Projected effort is consumed plus remaining, falling back to consumed alone, or to planned
    // when nothing is consumed. For example, consumed 4 and remaining 3 gives 7; consumed 4 with
    // null remaining gives 4; null consumed with planned 10 gives 10, and remaining is ignored.
    if(taskVO.getConsumedEffort() == null){
    	taskVO.setProjectedEffort(taskVO.getPlannedEffort());
    }else {
    	 taskVO.setProjectedEffort(taskVO.getConsumedEffort());
    	 if (taskVO.getRemainingEffort() != null) {
    		 taskVO.setProjectedEffort(taskVO.getConsumedEffort() + taskVO.getRemainingEffort());
		}
    }
    
    taskVO.setPercentageCompletion((Integer)taskDataObj[counter++]);
    taskVO.setCreatedOnString(DateTimeUtilities.formatDateForUser(userSettings, (Timestamp)taskDataObj[counter++]));
    taskVO.setLastUpdatedOnString(DateTimeUtilities.formatDateForUser(userSettings, (Timestamp)taskDataObj[counter++]));
    taskVO.setCreatorComments((String)taskDataObj[counter++]);
    taskVO.setClosureComments((String)taskDataObj[counter++]);
    Object customFieldFk = taskDataObj[counter++];
    taskVO.setCustomFieldFk(customFieldFk != null ? new Long(customFieldFk.toString()) : null);
    Object backlogPk = taskDataObj[counter++];
    Long blogPk = backlogPk != null ? new Long(backlogPk.toString()) : null;
   
    taskVO.setBacklogPk(blogPk);
    if(blogPk != null){
    	taskQueryVO.setIsBacklogAvailable(true);
    }else{ 
    	taskQueryVO.setIsBacklogAvailable(false);
    }
    taskVO.setBacklogId((String)taskDataObj[counter++]);  
    
    DomainValueVO taskStatusVO = new DomainValueVO();
    taskStatusVO.setId(new Long(taskDataObj[counter++].toString()));
    taskStatusVO.setDomainValue((String)taskDataObj[counter++]);
    taskStatusVO.setDomainId((String)taskDataObj[counter++]);
    taskVO.setStatus(taskStatusVO);    
    
    taskVO.setCreatedByUserId((String)taskDataObj[counter++]);
    taskVO.setCreatedByUserName((String)taskDataObj[counter++]);
    taskVO.setLastUpdatedByUserId((String)taskDataObj[counter++]);
    taskVO.setLastUpdatedByUserName((String)taskDataObj[counter++]);   
    
    DomainValueVO taskType = new DomainValueVO();
    taskType.setId(new Long(taskDataObj[counter++].toString()));
    taskType.setDomainValue((String)taskDataObj[counter++]);
    taskVO.setTaskType(taskType);
    
    
    // Assignment, phase and release columns are only present in these cases
    if ((taskQueryVO.getIsScheduledBacklog() && isBacklogModuleAvailable) || //Scheduled backlog
        !isBacklogModuleAvailable || // No Backlog module
        !taskQueryVO.getIsBacklogAvailable()
        ) {
      // This group of 13 columns is present only under the condition above. That condition reads
      // getIsBacklogAvailable, which was set from the backlog column just before, so that
      // assignment must stay ahead of it.
      Object assignedTpPkStr = taskDataObj[counter++];
      Long assignedToPk = assignedTpPkStr != null ? new Long(assignedTpPkStr.toString()) : null;
      // A null assignee gives false here; getUserPK itself must be non-null.
      taskVO.setAssignedToMe(taskQueryVO.getUserPK().equals(assignedToPk));
      
      // The current time is formatted only in this branch, so CurrentString stays unset otherwise.
      taskVO.setCurrentString(DateTimeUtilities.formatDateForUser(userSettings, new Timestamp(new Date().getTime())));
      taskVO.setAssignedToUserId((String)taskDataObj[counter++]);
      taskVO.setAssignedToUserName((String)taskDataObj[counter++]);
      
      Object phaseIdStr = taskDataObj[counter++];
      taskVO.setPhaseId(phaseIdStr != null ? new Long(phaseIdStr.toString()) : null);
      taskVO.setPhaseName((String)taskDataObj[counter++]);
    
      Object relIdStr = taskDataObj[counter++];
      taskVO.setReleaseId(relIdStr != null ? new Long(relIdStr.toString()) : null);
      taskVO.setReleaseName((String)taskDataObj[counter++]);
      
      String phaseStateType = (String)taskDataObj[counter++];
      // Only the state "B" counts as baselined; null or any other value gives false.
      taskVO.setIsPhaseBaselined("B".equals(phaseStateType));
      
      Timestamp phaseActualStartDate = (Timestamp)taskDataObj[counter++];
      Timestamp phaseActualEndDate =(Timestamp)taskDataObj[counter++];
      if (phaseActualStartDate != null) {
    	taskVO.setPhaseActualStartDateString(DateTimeUtilities.formatDateForUser(userSettings, phaseActualStartDate));
      }
      
      if (phaseActualEndDate != null) {
        taskVO.setPhaseActualEndDateString(DateTimeUtilities.formatDateForUser(userSettings, phaseActualEndDate));
      }
      
      Timestamp phasePlannedStartDate = (Timestamp)taskDataObj[counter++];
      Timestamp phasePlannedEndDate =(Timestamp)taskDataObj[counter++];
      if (phasePlannedStartDate != null) {
    	taskVO.setPhasePlannedStartDateString(DateTimeUtilities.formatDateForUser(userSettings, phasePlannedStartDate));
      }
      
      if (phasePlannedEndDate != null) {
        taskVO.setPhasePlannedEndDateString(DateTimeUtilities.formatDateForUser(userSettings, phasePlannedEndDate));
      }
      
      // Boolean parses only "true" (any case) as true. A null column throws on toString.
      boolean isPhaseDeleted = new Boolean(taskDataObj[counter++].toString());
      taskVO.setPhaseDeleted(isPhaseDeleted);
    }
    
    // This group of 8 activity columns is present when any of these five filters is set. It must
    // be read before the test-set and requirement groups, which follow it in the row.
    if (taskQueryVO.getArtifactGroup2ReqMapId() != null || taskQueryVO.getArtifactGroupId() != null || taskQueryVO.getActivityId() != null || taskQueryVO.getSetId() != null
        || taskQueryVO.getSetToCaseMapId() != null) {
      taskVO.setActivityId(new Long(taskDataObj[counter++].toString()));
      taskVO.setActivityName((String)taskDataObj[counter++]);
      Timestamp activityPlannedStartDate = (Timestamp)taskDataObj[counter++];
      if (activityPlannedStartDate != null) {
        taskVO.setActivityPlannedStartDateString(DateTimeUtilities.formatDateForUser(userSettings, activityPlannedStartDate));
      }
      
      Timestamp activityPlannedEndDate = (Timestamp)taskDataObj[counter++];
      if (activityPlannedEndDate != null) {
        taskVO.setActivityPlannedEndDateString(DateTimeUtilities.formatDateForUser(userSettings, activityPlannedEndDate));
      }
      
      boolean isActivityDeleted = new Boolean(taskDataObj[counter++].toString());
      taskVO.setActivityDeleted(isActivityDeleted);
      
      // The state column is still read so that the later positions stay aligned.
      String activityStateType = (String)taskDataObj[counter++];
      
      Timestamp activityActualStartDate = (Timestamp)taskDataObj[counter++];
      if (activityActualStartDate != null) {
        taskVO.setActivityActualStartDateString(DateTimeUtilities.formatDateForUser(userSettings, activityActualStartDate));
      }
      
      Timestamp activityActualEndDate = (Timestamp)taskDataObj[counter++];
      if (activityActualEndDate != null) {
        taskVO.setActivityActualEndDateString(DateTimeUtilities.formatDateForUser(userSettings, activityActualEndDate));
      }
     
    }
    
    // This group of 8 test-set columns is present only for set-based queries.
    if (taskQueryVO.getSetId() != null || taskQueryVO.getSetToCaseMapId() != null) {
      taskVO.setTestCaseId((String)taskDataObj[counter++]);
      if (taskVO.getTestCaseId() != null) {
    	taskVO.setTestingTask(true);
      }

      taskVO.setTestSuiteId(new Long(taskDataObj[counter++].toString()));
      taskVO.setTestSuiteName((String)taskDataObj[counter++]);
      
      taskVO.setBaselineId((String)taskDataObj[counter++]);
      
      Object tCaseVerIdStr = taskDataObj[counter++];
      Object tstepIdStr = taskDataObj[counter++];
      taskVO.setTestCaseVersionId(tCaseVerIdStr != null ? new Long(tCaseVerIdStr.toString()) : null);
      taskVO.setTestStepId(tstepIdStr != null ? new Long(tstepIdStr.toString()) : null);
      
      boolean isTestSetDeleted = new Boolean(taskDataObj[counter++].toString());
      // The test-deleted column is a "Y"/"N" style string matched case-insensitively, while the
      // set flag above goes through Boolean and is true only for "true".
      boolean isTestDeleted = "Y".equalsIgnoreCase(((String)taskDataObj[counter++]));   
      taskVO.setTestSetDeleted(isTestSetDeleted);
      taskVO.setTestDeleted(isTestDeleted);
      
    }
    
    // These requirement columns are read in two parts: five here, and the two deleted flags after
    // the lookups below, which consume no row columns.
    if (taskQueryVO.getArtifactGroup2ReqMapId() != null || taskQueryVO.getArtifactGroupId() != null) {
      Object reqVersionIdStr = taskDataObj[counter++];
      taskVO.setReqVersionId(reqVersionIdStr != null ? new Long(reqVersionIdStr.toString()) : null);
      
      taskVO.setReqId((String)taskDataObj[counter++]);
      
      taskVO.setArtifactGroupId(new Long(taskDataObj[counter++].toString()));
      taskVO.setArtifactGroupName((String)taskDataObj[counter++]);
      
      Object reqBaselineIdStr = taskDataObj[counter++];
      taskVO.setReqBaselineId(reqBaselineIdStr != null ? new Long(reqBaselineIdStr.toString()) : null);
      
      //providing baseline name.
      HashSet<Long> testCaseVersionIdSet = new HashSet<Long>();
      testCaseVersionIdSet.add(taskVO.getTestCaseVersionId());
      
  	  HashMap<Long,StringBuffer> testCaseVersionIdToBaselineNameCsv = TestCaseServiceBeanImpl.getBaselineNameCsvForTestCaseVersionId(session, testCaseVersionIdSet);
  	  // When the lookup returns null, BaselineNameCSV is left unset.
  	  if(testCaseVersionIdToBaselineNameCsv != null){
  		StringBuffer baselineNameCsv = testCaseVersionIdToBaselineNameCsv.get(taskVO.getTestCaseVersionId());
  		taskVO.setBaselineNameCSV(baselineNameCsv != null ? baselineNameCsv.toString() : null);
  	  }
  	  
  	  Double totalConsumedEffort = TaskFactory.getTotalConsumedEffort(session,taskVO.getTaskIdPK());
  	  taskVO.setTotalConsumedEffort(totalConsumedEffort);
  	  Double lastRemainingEffort = TaskFactory.getLastRemainingEffort(session,taskVO.getTaskIdPK());
  	  taskVO.setLastRemainingEffort(lastRemainingEffort);
  	  
      boolean isReqDeleted = new Boolean(taskDataObj[counter++].toString());    
      boolean isArtifactGroupDeleted = new Boolean(taskDataObj[counter++].toString());
      taskVO.setReqDeleted(isReqDeleted);
      taskVO.setArtifactGroupDeleted(isArtifactGroupDeleted);
    } 
    // The serialization runs on every call, because the argument is built before the logger is
    // invoked.
    LOGGER.debug("new JSONSerializer().serialize(errors) : " + new JSONSerializer().serialize(taskVO));
    return taskVO;
  }
  
  /**
   * Returns the releaseID vs releaseHierarchy data map for all the releaseIds_passed_by_user.
   */
  public static HashMap<Long, ArrayList<HashMap<String, String>>> getReleaseHierarchyListForEachRelease(Session session,
                                                                                                        HashSet<Long> releaseIdSet, Long userPk, UserSettings userSettings) throws Exception {
    // The result stays null, not empty, when the id set is null or empty or the query returns no
    // rows. Callers must handle null.
    HashMap<Long, ArrayList<HashMap<String, String>>> releaseIdToReleaseHierarchyList = null;
    if (releaseIdSet != null && !releaseIdSet.isEmpty()) {
      List releaseHierarchyList = ReleaseFactory.getParentToLeafLevelReleasesDetailsByLeafLevelReleaseIds(session, releaseIdSet);
      if (releaseHierarchyList != null && !releaseHierarchyList.isEmpty()) {
        //Initialize memory for HashMap
        releaseIdToReleaseHierarchyList = new HashMap<Long, ArrayList<HashMap<String, String>>>(releaseIdSet.size());
        
        LOGGER.debug(":@releaseHierarchyList_size : " + releaseHierarchyList.size());
        
        Object[] record = null;
        Long passedReleaseId = null;
        String releaseHierarchySequence = null;
        String releaseName = null;
        String releaseId = null;
        String releaseHierarchyName = null; //Release Hierarchy Name.
        Timestamp releaseStartDate = null;
        Timestamp releaseEndDate = null;
        ArrayList<HashMap<String, String>> releaseHierarchyMapsListOfEachRelease = null;
        // Each row is one hierarchy level for one requested release. Columns are: 0 requested
        // release id, 1 sequence, 2 name, 3 level id, 4 level type name, 5 start, 6 end. Columns 0
        // to 4 must be non-null.
        for (int i = 0; i < releaseHierarchyList.size(); i++) {
          record = (Object[])releaseHierarchyList.get(i);
          passedReleaseId = new Long(record[0].toString());
          releaseHierarchySequence = record[1].toString();
          releaseName = record[2].toString();
          releaseId = record[3].toString();
          releaseHierarchyName = record[4].toString();
          releaseStartDate = (Timestamp)record[5];
          releaseEndDate = (Timestamp)record[6];
          
          // Rows are grouped by requested release id, so levels keep the query's row order within
          // each list. For example, rows (5, root) and (5, leaf) give 5 -> [root map, leaf map].
          releaseHierarchyMapsListOfEachRelease = releaseIdToReleaseHierarchyList.get(passedReleaseId);
          if (releaseHierarchyMapsListOfEachRelease == null) {
            releaseHierarchyMapsListOfEachRelease = new ArrayList<HashMap<String, String>>();
            releaseIdToReleaseHierarchyList.put(passedReleaseId, releaseHierarchyMapsListOfEachRelease);
          }
          
          
          HashMap<String, String> releaseHierarchyLevelMap = new HashMap<String, String>();
          releaseHierarchyLevelMap.put("type", releaseHierarchyName);
          releaseHierarchyLevelMap.put("id", releaseId);
          releaseHierarchyLevelMap.put("name", releaseName);
          releaseHierarchyLevelMap.put("sequence", releaseHierarchySequence);
          
          // The startdate and enddate keys are omitted, not set to null, when the dates are
          // absent.
          if (releaseStartDate != null) {
            releaseHierarchyLevelMap.put("startdate", DateTimeUtilities.formatDateForUser(userSettings, releaseStartDate));
          }
          
          if (releaseEndDate != null) {
            releaseHierarchyLevelMap.put("enddate", DateTimeUtilities.formatDateForUser(userSettings, releaseEndDate));
          }
          
          releaseHierarchyMapsListOfEachRelease.add(releaseHierarchyLevelMap);        
        }
      }
    }
    return releaseIdToReleaseHierarchyList;
  }
  

	/*
	 * (non-Javadoc)
	 * @see com.tcs.stest.alm.service.TaskServiceBean#handleFetchNotification(org.hibernate.Session, com.tcs.stest.base.vo.TenantVO, com.tcs.stest.alm.vo.GridVO)
	 */
	@Override
	protected HashMap handleFetchNotification(Session session, TenantVO tenantVO,GridVO gridVO) throws Exception
	{
		HashMap countAndValues=new HashMap();
		try
			{
				UserSettings userSettings = tenantVO.getUserDateTimeSettings();
				SimpleDateFormat dateTimeFormat=new SimpleDateFormat(ALMApplicationProperties.DATE_TIME_FORMAT);
				Long userPK = ReqAndTestCaseServiceUtilities.getAppUserPK(session, gridVO.getUserId());
				//populate the INBOX_FILTER_DB_COL_MAPPING
				transformQueryForNotification(session,gridVO.getProjectId());
				Long count = NotificationFactory.getAllNotificationsCountOfUser(session,userPK,gridVO);
				LOGGER.debug(count + " count");
				countAndValues.put("totalRows",count);
								
				List notifications = NotificationFactory.getAllNotificationOfUser(session,userPK,gridVO);
				List notificationsVOs = new ArrayList();
				List rowList = new ArrayList();
				if (notifications != null && !notifications.isEmpty()) 
				{
					LOGGER.debug(notifications.size() + " notifications");
					Iterator itr = notifications.iterator();
					Object[] obj = null;
					String text = null;
					String deleteFlag = null;
					Long id = null;
					String sentOnString=null;
				    String subject=null;
				    Long sentByPk=null;
				    Long entityId = null;

					while (itr.hasNext()) 
					{
						obj = (Object[]) itr.next();
						text = (String) obj[0];
						Timestamp sentOn=(Timestamp)obj[1];
						deleteFlag = (String) obj[2];
						id = (Long) obj[3];
						subject= (String) obj[4];
						AppUser appuser = (AppUser) obj[5];
						DomainValues domainValue =(DomainValues) obj[6];
						AppUser appuser_sentTo = (AppUser) obj[7];
						entityId = (Long) obj[8];
						
						sentOnString= DateTimeUtilities.formatDateTimeForUser(userSettings, sentOn);
						NotificationVO notificationVO = new NotificationVO();
						AppUserVO appuserVO = new AppUserVO();
						notificationVO.setText(text);
						notificationVO.setDeleteFlag(deleteFlag);
						notificationVO.setSentOn(sentOnString);
						notificationVO.setId(id);
						notificationVO.setSubject(subject);
						notificationVO.setEntityId(entityId);
						
						
						LOGGER.debug(notificationVO.getSentBy()+" notificationVO.getSentBy()");
						
						
						if( appuser.getName() != null && !"".equals(appuser.getName()) && appuser.getUserId() != null && !"".equals(appuser.getUserId())){
							if(appuser.getUserId().equals("0")){
								String sentBy=appuser.getName();
								appuserVO.setSentByUserName(sentBy);
							}else{
								 String sentBy = com.tcs.stest.alm.util.StestUtilities.stringConcat(appuser.getName(),"(",appuser.getUserId(),")");
								appuserVO.setSentByUserName(sentBy);
							}
							
							appuserVO.setId(appuser.getId());
							
						}
						if( appuser_sentTo.getName() != null && !"".equals(appuser_sentTo.getName()) && appuser_sentTo.getUserId() != null && !"".equals(appuser_sentTo.getUserId())){
							if(appuser_sentTo.getUserId().equals("0")){
								String sentTo=appuser_sentTo.getName();
								appuserVO.setSentToUserName(sentTo);
							}else{
								String sentTo = com.tcs.stest.alm.util.StestUtilities.stringConcat(appuser_sentTo.getName(),"(",appuser_sentTo.getUserId(),")");
								appuserVO.setSentToUserName(sentTo);
							}
							
						}
						notificationVO.setSentBy(appuserVO);
						notificationVO.setType(domainValue.getDomainId());
						notificationsVOs.add(notificationVO);
					}
				}
				countAndValues.put("notificationsVOs", notificationsVOs);
				Collection usersListForProject=AppUser2ProjectMapFactory.getUsersInProjectForDiscussions(session, gridVO.getProjectId());
				countAndValues.put("ProjectUsersList", usersListForProject);
				
			}
		catch (Throwable th)
			{
				LOGGER.debug( "Error in TaskServiceBeanImpl->handleFetchNotification "+ th);
				LOGGER.printStackTrace( th);
				throw new StestSystemException( th);
			}
		return countAndValues;
	}
	
	/**
	 * populate the INBOX_FILTER_DB_COL_MAPPING
	 * @param session
	 * @param projectId
	 */
	private void transformQueryForNotification(Session session,Long projectId)
	{
		if(projectId != null)
		{
			Integer maxSeq=ReleaseHierarchyFactory.getLastLevelSequenceInReleaseHierarchy(session,projectId);
			List releaseHierarchy=ReleaseHierarchyFactory.getReleaseHierarchyForProject(session, projectId);
			if(!releaseHierarchy.isEmpty())
			{
				Iterator it= releaseHierarchy.iterator();
				while(it.hasNext())
				{
					ReleaseHierarchy object=(ReleaseHierarchy)it.next();
					if(maxSeq.intValue()== object.getSequence())
					{
						INBOX_FILTER_DB_COL_MAPPING.put("releaseHierarchyList_"+object.getName(),"r.id");
					}
					else
					{
						INBOX_FILTER_DB_COL_MAPPING.put("releaseHierarchyList_"+object.getName(),"r.parentRelease.id");
					}
				}
			}
		}

	}
	

	/*
	 * (non-Javadoc)
	 * @see com.tcs.stest.alm.service.TaskServiceBean#handleDeleteNotifications(org.hibernate.Session, java.lang.String)
	 */
	@Override
	protected Boolean handleDeleteNotifications( Session session,String notificationIDs) throws Exception 
	{
			Boolean deleteFlagUpdated = false;
			try
				{
					LOGGER.debug( "DeleteNotifications in service "+ notificationIDs);
					deleteFlagUpdated =  NotificationFactory.deleteNotificationById(session, notificationIDs);
				}
			catch (Throwable th)
				{
					LOGGER.debug( "Error in TaskServiceBeanImpl->handleDeleteNotifications "+ th);
					LOGGER.printStackTrace( th);
					throw new StestSystemException( th);
				}
		return deleteFlagUpdated;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.tcs.stest.alm.service.TaskServiceBean#handleGetMasterDataForNotification(org.hibernate.Session, java.lang.Long)
	 */
	@Override
	protected InboxAlertMasterDataVO handleGetMasterDataForNotification(Session session, Long projectId) throws Exception 
	{
		InboxAlertMasterDataVO inboxAlertMasterDataVO = new InboxAlertMasterDataVO( );
		try
			{
				
				ServiceLocator.instance( ).getProjectService( );
				List relHierarchyList = ReleaseHierarchyFactory.getReleaseHierarchyForProject(session,projectId);
				ArrayList releaseHierarchyList = new ArrayList(); 
				if(relHierarchyList != null && !relHierarchyList.isEmpty()){
					Iterator relHirerachyItr = relHierarchyList.iterator();					
					while(relHirerachyItr.hasNext()){
						Map releaseHierarchyLevelMap = new HashMap();
						ReleaseHierarchy releaseHierarchy = (ReleaseHierarchy)relHirerachyItr.next(); 
						releaseHierarchyLevelMap.put("name",releaseHierarchy.getName());
						List releaseHierarchyFilter = ReleaseFactory.getReleasesLevelList(session, releaseHierarchy.getId().longValue());						
						releaseHierarchyLevelMap.put("filters",releaseHierarchyFilter);
						releaseHierarchyList.add(releaseHierarchyLevelMap);
					}
				}
				
				inboxAlertMasterDataVO.setReleaseHierarchyList(releaseHierarchyList);
				
				List activityList = ( List) ActivityFactory.loadAllActivityByProject(session,projectId);
				List setList = ( List) TestSetFactory.loadAllTestSetsByProjectId(session,projectId);
				List userList = ( List) AppUser2ProjectMapFactory.findNotificationUserByProjectId(session, projectId);
				List notificationTypeList= ( List) DomainValuesFactory.getNotificationType(session, projectId);
				inboxAlertMasterDataVO.setActivityList(activityList);
				inboxAlertMasterDataVO.setTestSetList(setList);
				inboxAlertMasterDataVO.setUserList(userList);
				inboxAlertMasterDataVO.setNotificationTypeList(notificationTypeList);
				
			}
		catch (Throwable th)
			{
				LOGGER.debug( "Error in TaskServiceBeanImpl->InboxAlertMasterDataVO "+
						                            th);
				LOGGER.printStackTrace( th);
				throw new StestSystemException( th);
			}
		return inboxAlertMasterDataVO;
	}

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

	
	/**
	 * Deletes a task with its issue mappings and keeps the task counts of its parent set-to-case
	 * map, artifact group or backlog in step. A StestException passes through unchanged; any other
	 * failure is wrapped in a StestSystemException.
	 */
	@Override
	protected ALMStatusVO handleDeleteTask(final Session session,
			final TenantVO tenantVO, final TaskVO taskVO)
	throws StestException {
		StestLogger
		.startMethodInstrument(this.getClass().getName(), "handleDeleteTask ");
		ALMStatusVO statusVO = new ALMStatusVO();
		String message = "";
		String errorMsg = "";
		try {
			boolean isBacklogModuleAvailable = StestUtilities
			.isFromBacklogModule(session, taskVO.getProjectId());
			
			Long taskPk = taskVO.getTaskIdPK();

			List taskIdsInvalid = TaskFactory
			.getInvalidTaskIdsForDeletion(session, taskPk);

			// While other tasks depend on this one, deletion is refused with an unsuccessful
			// status rather than an exception.
			if (taskIdsInvalid != null && taskIdsInvalid.size() > 0) {
				errorMsg = ALMApplicationProperties.TASK_DELETE_ERROR_DEPENDENT_TASKS_EXIST_MSG;
				statusVO.setMessage(errorMsg);
				statusVO.setSuccessful(false);
			} else {
				Task task = TaskFactory.findByTaskPk(session, taskPk);

				// A missing task throws, unlike the dependent-task case, which returns a status.
				if (task == null) {
					errorMsg = "alm.task.errors.noTaskPresent";
					throw new StestException(errorMsg);
				}

				SetToCaseMap setToCaseMap = task.getSetToCaseMap();
				ArtifactGroup2ReqMap artifactGroup2ReqMap = task
				.getArtifactGroup2ReqMap();
				Backlog backlog = task.getBacklog();
				// get All Issues of Entity by entity pk and entity name
				LOGGER
				.debug("com.tcs.stest.alm.util.Constants.task_ENTITY_TYPE_IN_ISSUE in logger TASK");
				LOGGER.debug("taskPk in logger " + taskPk);
				Collection issuesToTaskList = IssueCommonFactory
				.getAllIssuesOfEntityByEntityPkAndEntityName(
						session,
						"TASK",
						taskPk);
				LOGGER.debug("issuesToTaskList.size() in logger "
						+ issuesToTaskList.size());
				// Issue mappings that point at this task are deleted before the task itself.
				if (issuesToTaskList.size() > 0) {
					IssueMapping issueMapping = null;
					// delete issueMapping from the session
					Iterator issuesToTaskListIter = issuesToTaskList.iterator();
					while (issuesToTaskListIter.hasNext()) {
						issueMapping = (IssueMapping) issuesToTaskListIter
						.next();
						session.delete(issueMapping);
					}
				}
				// Every task deleted here must have a status; it decides which counters change.
				String status = task.getStatus().getDomainId();
				// Only the first non-null parent is updated, checked in this order: set-to-case
				// map, artifact group map, backlog. A task with none of them is simply deleted.
				if (setToCaseMap != null) {
					int totalTasks = setToCaseMap.getTotalTasks();
					// Counters change only when the total is non-zero; a closed task also lowers
					// the closed count.
					if (totalTasks != 0) {
						if ("TASK_STATUS_CLOSED"
								.equalsIgnoreCase(status)) {
							int totalClosedTasks = setToCaseMap
							.getTotalClosedTasks();
							setToCaseMap.setTotalClosedTasks(totalClosedTasks - 1);
						}
						setToCaseMap.setTotalTasks(totalTasks - 1);
					}
					session.update(setToCaseMap);
					session.delete(task);
				} else if (artifactGroup2ReqMap != null) {
					int totalTasks = 0;
					int totalClosedTasks = 0;
					int totalActiveTasks = 0;
					// Each counter is decremented only when it is non-zero, so these counts never
					// drop below zero here.
					if (artifactGroup2ReqMap.getTotalTasks() != 0) {
						totalTasks = artifactGroup2ReqMap.getTotalTasks();
					}
					if (artifactGroup2ReqMap.getTotalClosedTasks() != 0) {
						totalClosedTasks = artifactGroup2ReqMap
						.getTotalClosedTasks();
					}
					if (artifactGroup2ReqMap.getTotalActiveTasks() != 0) {
						totalActiveTasks = artifactGroup2ReqMap
						.getTotalActiveTasks();
					}

					if (totalTasks != 0) {
						artifactGroup2ReqMap.setTotalTasks(totalTasks - 1);
					}
					/*
					 * have to decrease active count if task status is not
					 * cancelled or obsolete
					 */

					if (totalActiveTasks != 0) {
						// Cancelled and obsolete tasks are not counted as active, so deleting one
						// leaves the active count unchanged.
						if (!"TASK_STATUS_CANCELLED"
								.equalsIgnoreCase(status)
								&& !"TASK_STATUS_OBSOLETE"
								.equalsIgnoreCase(status)) {
							artifactGroup2ReqMap
							.setTotalActiveTasks(totalActiveTasks - 1);
						}
					}

					if ("TASK_STATUS_CLOSED"
							.equalsIgnoreCase(status)) {
						if (totalClosedTasks != 0) {
							artifactGroup2ReqMap
							.setTotalClosedTasks(totalClosedTasks - 1);
						}
					}

					session.update(artifactGroup2ReqMap);
					session.delete(task);
					// The flush pushes the counter update and the delete to the database before
					// the release schedule status is recalculated, so queries run through this
					// session see them.
					session.flush();
					// The release schedule status is recalculated only for projects outside the
					// backlog module.
					if (!isBacklogModuleAvailable) {
						LOGGER.debug(":@From_handleDeleteTask");
						ReleaseServiceBeanImpl releaseServiceBeanImpl = new ReleaseServiceBeanImpl();
						releaseServiceBeanImpl.changeScheduleStatusforArtifact(
								session,
								ALMApplicationProperties.RELEASE_STATUS_DELETE,
								null, null, taskVO.getProjectId(),
								artifactGroup2ReqMap, null, taskVO
								.getUserPk());
					}
				} else if (backlog != null) {

					int totalTasks = backlog.getTotalTasks();
					if (totalTasks != 0) {
						if ("TASK_STATUS_CLOSED"
								.equalsIgnoreCase(status)) {
							int totalClosedTasks = backlog.getTotalClosedTasks();
							backlog.setTotalClosedTasks(totalClosedTasks - 1);
						}
						backlog.setTotalTasks(totalTasks - 1);
					}

					session.update(backlog);
					session.flush();
					// roll up the removed task's efforts through the backlog hierarchy
					double plannedEffortDiff = 0.0;
					double consumedEffortDiff = 0.0;
					double remainingEffortDiff = 0.0;
					String statusDomainId = task.getStatus().getDomainId();
					Long backlogId = backlog.getId();

					if (task.getConsumedEffort() != null) {
						consumedEffortDiff = -(task.getConsumedEffort());
					}
					if (!("TASK_STATUS_CANCELLED"
							.equalsIgnoreCase(statusDomainId))
							&& !("TASK_STATUS_OBSOLETE"
									.equalsIgnoreCase(statusDomainId))) {
						LOGGER.debug("handleDeleteTask : " + statusDomainId);
						if (task.getPlannedEffort() != null) {
							plannedEffortDiff = -(task.getPlannedEffort());
						}
						if (task.getRemainingEffort() != null) {
							remainingEffortDiff = -(task.getRemainingEffort());
						}
						LOGGER.debug("plannedEffortDiff : "
								+ task.getPlannedEffort()
								+ "   remainingEffortDiff : "
								+ task.getRemainingEffort());
					}

					RequirementFactory.rollUpEffortsBacklogHierarchy(session,
							backlogId, plannedEffortDiff, consumedEffortDiff,
							remainingEffortDiff);
					session.delete(task);
					session.flush();
				} else {
					session.delete(task);
				}

				message = ALMApplicationProperties.TASK_DELETE_MSG;
				statusVO.setSuccessful(true);
				statusVO.setMessage(message);
			}
		} catch (StestException e) {
			LOGGER.debug(" Error in TaskServiceBeanImpl->STEST EXCEPTION");
			throw e;
		} catch (Exception e) {
			LOGGER.debug(" Error in TaskServiceBeanImpl->handleDeleteTask");
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		} finally {
			StestLogger.startMethodInstrument(this.getClass().getName(),
			"handleDeleteTask");
		}
		return statusVO;
	}

	/**
	 * Takes the next value of the shared Hibernate sequence.
	 */
	private Long generatePK(Session session) {
		Long id = RequirementFactory.findNextValForSequence(session,
				ALMApplicationProperties.HIBERNATE_SEQ_NAME);
		return id;
	}

	/**
	 * A task id is the task prefix followed by the next value of a per-project sequence whose name
	 * ends with the project id. For project 42 and sequence value 17, the id is the prefix
	 * followed by "17".
	 */
	private String generateTaskId(Session session, Long projectId) {
		String taskPrefix = ALMApplicationProperties.TASK_ID_PREFIX;
		Long id = RequirementFactory.findNextValForSequence(session,
				ALMApplicationProperties.TASK_SEQ_NAME
				+ projectId);
		String taskId = taskPrefix + id;
		return taskId;
	}

	@Override
	protected String handleExportTasks(Session session, TenantVO tenantVO,
			ExportParamsVO params) throws StestException {
		return null;
	}

	/**
	 * Builds the import config from the column headings in the params. A null or blank heading
	 * leaves its field unset. Summary through case id are trimmed, while release, phase, artifact
	 * group and requirement id are stored as given.
	 */
	private TaskImportConfigVO getTaskImportConfigData(BulkUploadParamsVO params) {
		TaskImportConfigVO configVO = new TaskImportConfigVO();
		TaskImportFieldMappingVO fieldMapping = new TaskImportFieldMappingVO();
		TaskImportBasicDetailsMappingVO basicDetails = new TaskImportBasicDetailsMappingVO();

		String cellText = params.getTableCellTextForSummary();
		if (cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setSummary(cellText.trim());
		}

		cellText = params.getTableCellTextForStatus();
		if (cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setStatus(cellText.trim());
		}

		cellText = params.getTableCellTextForType();
		if (cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setType(cellText.trim());
		}

		cellText = params.getTableCellTextForPlannedStartDate();
		if (cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setPlannedStartDate(cellText.trim());
		}

		cellText = params.getTableCellTextForPlannedEndDate();
		if (cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setPlannedEndDate(cellText.trim());
		}

		cellText = params.getTableCellTextForPlannedEffort();
		if (cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setPlannedEffort(cellText.trim());
		}

		cellText = params.getTableCellTextForAssignedTo();
		if (cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setAssignedTo(cellText.trim());
		}

		cellText = params.getTableCellTextForDescription();
		if (cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setDescription(cellText.trim());
		}

		cellText = params.getTableCellTextForBacklogId();
		if (cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setBacklogId(cellText.trim());
		}

		cellText = params.getTableCellTextForActivity();
		if (cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setActivity(cellText.trim());
		}

		cellText = params.getTableCellTextForTestSuite();
		if (cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setTestSuite(cellText.trim());
		}

		cellText = params.getTableCellTextForCaseId();
		if (cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setCaseId(cellText.trim());
		}

		cellText = params.getTableCellTextForRelease();
		if (cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setRelease(cellText);
		}

		cellText = params.getTableCellTextForPhase();
		if (cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setPhase(cellText);
		}

		cellText = params.getTableCellTextForArtifactGroup();
		if (cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setArtifactGroup(cellText);
		}

		cellText = params.getTableCellTextForReqId();
		if (cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setReqId(cellText);
		}

		fieldMapping.setBasicDetails(basicDetails);
		configVO.setFieldMapping(fieldMapping);

		configVO.setHeaderRowNo(new Integer(params.getHeaderRowNo()));

		return configVO;
	}

	/**
	 * Imports tasks from the selected sheets of the uploaded workbook. Headers of all sheets are
	 * checked first, and rows are imported only when no sheet has header errors.
	 */
	@Override
	protected BulkUploadStatusVO handleBulkUpload(final Session session, final TenantVO tenantVO,
			final BulkUploadParamsVO params) throws StestException {
		StestLogger
		.startMethodInstrument(this.getClass().getName(),
		"ReqBulkUploadServiceBeanImpl##bulkUpload");
		BulkUploadStatusVO statusVO = new BulkUploadStatusVO();
		WritableWorkbook outputWorkbook = null;
		try {
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			String userId = params.getUserId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");

			Long projectId = params.getProjectId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId, "projectId");
			Project project = com.tcs.stest.alm.entity.ProjectFactory
			.findByPrimaryKey(session, projectId);
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(project, "project entity");

			LOGGER.debug("userId " + userId + "projectId " + projectId);

			/*
			 * To check if the project belongs to the backlog (Agile) module
			 */
			boolean isBacklogModuleAvailable = StestUtilities
			.isFromBacklogModule(session, projectId);

			Workbook inputXls = params.getInputXls();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(inputXls, "inputXls");

			LOGGER.debug("inputXls " + inputXls);

			String sheetNoStr = params.getSheetNos();

			LOGGER.debug("Sheet numbers to import: " + sheetNoStr);

			Integer[] sheetNos = BulkUploadUtilities.getSheetNos(sheetNoStr,
					inputXls);

			ReqBulkUploadServiceBeanImpl reqBulkUpload = new ReqBulkUploadServiceBeanImpl();

			TaskImportConfigVO importConfigVO = getTaskImportConfigData(params);

			List<Object[]> lov = null;
			HashMap<String, Long> statusDVMap = null;
			// get lov
			lov = params.getTaskStatusValues();
			// The status map stays null when no status values are supplied, and the type map stays
			// null for a null or empty list. The user map is built in either case.
			if (lov != null) {
				statusDVMap = getMasterDataAsMap(lov);
			}

			HashMap<String, String> projectUserDVMap = null;
			HashMap<String, Long> taskRegTypeDVMap = null;
			lov = params.getProjectUsers();
			projectUserDVMap = reqBulkUpload.getMasterDataAsTextMap(lov);
			lov = params.getTaskRegTypes();
			if (lov != null && lov.size() > 0) {
				taskRegTypeDVMap = getMasterDataAsMap(lov);
			}

			CustomFieldServiceBeanImpl service = new CustomFieldServiceBeanImpl();
			Map customFieldDataVOMap = service
			.handleFormKeyMapForCustomFieldExcludeSubtype(session,
					null, "Task", projectId, null, false, null, false,
					true, userSettings);

			// Decrease the header row by 1, to get the column headings
			int headerRowNoAsInt = importConfigVO.getHeaderRowNo();
			// The configured header row must be 3 or more. It is then stored one lower, so 5
			// becomes 4.
			if (headerRowNoAsInt < 3) {
				String msg = "alm.task.errors.bulkUpdateHeader";
				throw new StestException(msg);
			}
			importConfigVO.setHeaderRowNo(new Integer(headerRowNoAsInt - 1));

			int noOfSheetsToImport = sheetNos.length;
			Sheet inputSheet = null;
			TaskFieldRegister fieldRegister = null;
			Integer sheetNumber = null;
			HashMap<Integer, TaskFieldRegister> fieldRegisterMap = new HashMap<Integer, TaskFieldRegister>();

			// Sheet wise error validations
			List<BulkUploadXlSheetErrors> allSheetErrors = new ArrayList<BulkUploadXlSheetErrors>();
			ArrayList<String> headerValidationErrors = null;
			BulkUploadXlSheetErrors eachSheetErrors = null;

			// Headers of every requested sheet are validated before any row is imported. A header
			// error on any one sheet blocks the whole upload, and only the sheet errors are
			// returned.
			for (int i = 0; i < noOfSheetsToImport; i++) {
				sheetNumber = sheetNos[i];
				// Sheet numbers are 1-based while the workbook index is 0-based, so sheet 1 is
				// index 0.
				inputSheet = inputXls.getSheet(sheetNumber - 1);
				if (inputSheet == null) {
					String msg = ALMApplicationProperties.BULK_UPLOAD_CONFIG_INVALID_SHEET_NO;
					msg = String.format(msg, new Object[] { sheetNumber });
					ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_APP_001");
				}

				LOGGER.debug("sheetNumber " + sheetNumber);

				// Create field register
				fieldRegister = registerFields(inputSheet, importConfigVO,
						params, isBacklogModuleAvailable);
				fieldRegisterMap.put(sheetNumber, fieldRegister);

				// Header validation
				headerValidationErrors = fieldRegister
				.getHeaderValidationErrors();
				if (!headerValidationErrors.isEmpty()) {
					eachSheetErrors = new BulkUploadXlSheetErrors();
					eachSheetErrors.setSheetNo(sheetNumber);
					eachSheetErrors.setErrors(headerValidationErrors);
					allSheetErrors.add(eachSheetErrors);
				}
			}

			statusVO.setSheetErrors(allSheetErrors);
			boolean isError = !allSheetErrors.isEmpty();

			if (!isError) {

				// The result list holds the output workbook at index 0, the job id at 1 and the
				// per-sheet counts at 2.
				ArrayList uploadAndWriteOutputXLResult = uploadAndWriteTaskOutputXL(
						session, tenantVO, params, inputXls, sheetNos,
						importConfigVO, fieldRegisterMap, statusDVMap,
						customFieldDataVOMap, projectUserDVMap,
						taskRegTypeDVMap, isBacklogModuleAvailable);
				outputWorkbook = (WritableWorkbook) uploadAndWriteOutputXLResult
				.get(0);
				statusVO
				.setSheetWiseCount((List) uploadAndWriteOutputXLResult
						.get(2));
				statusVO.setJobId((String) uploadAndWriteOutputXLResult
						.get(1));
			}

			statusVO.setSuccessful(!isError);
		} catch (StestException e) {
			LOGGER.printStackTrace(e);
			throw e;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			// The output workbook exists only when the upload ran, and it is written and closed
			// here even if a later step failed. A write or IO failure is rethrown as a system
			// exception and replaces any exception from the try block.
			try {
				if (outputWorkbook != null) {
					outputWorkbook.write();
					outputWorkbook.close();
				}
			} catch (WriteException wex) {
				LOGGER.debug("WRITE EXCEPTION");
				throw new StestSystemException(wex);
			} catch (IOException ioex) {
				LOGGER.debug("io exception");
				throw new StestSystemException(ioex);
			}

			finally {
				StestLogger.endMethodInstrument(this.getClass().getName(),
				"handleBulkUpload");
			}
			StestLogger.endMethodInstrument(this.getClass().getName(),
			"handleBulkUpload");
		}
		return statusVO;
	}

    /**
     * Method to upload data from input XL and write output XL sheets for the job
     */
    private ArrayList uploadAndWriteTaskOutputXL(Session session, TenantVO tenantVO, BulkUploadParamsVO params,
            Workbook inputXls, Integer[] sheetNos, TaskImportConfigVO importConfig,
            HashMap<Integer, TaskFieldRegister> fieldRegisterMap, HashMap<String, Long> statusDVMap,
            Map customFieldDataVOMap, HashMap<String, String> projectUserDVMap, HashMap<String, Long> taskRegTypeDVMap,
            boolean isBacklogModuleAvailable) throws IOException, WriteException, StestException, NamingException {
        // The job id also names the output file, so each upload job writes its own file.
        String jobId = ALMApplicationProperties.TASK_BULK_UPLOAD_PREFIX
                + RequirementFactory.findNextValForSequence(session, ALMApplicationProperties.TASK_BULK_UPLOAD_SEQUENCE);
        LOGGER.debug("jobId: " + jobId);
        UserSettings userSettings = tenantVO.getUserDateTimeSettings();
        String outputXlName = ALMApplicationProperties.TASK_BULK_UPLOAD_OUTPUT_FILENAME + jobId;
        String outputXlPath = com.tcs.stest.alm.util.StestUtilities.getAttachmentPath(session,
                ALMApplicationProperties.BULK_UPLOAD_TASK_OUTPUT_FILEPATH) + "/" + outputXlName + "."
                + ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XLS_FILE_EXT;

        LOGGER.debug("File path to upload is --->" + outputXlPath);
        com.tcs.stest.alm.util.StestUtilities.checkIfValidPath(outputXlPath);
        File outputXlFile = new File(outputXlPath);
        // createNewFile returns false when the file already exists. Each call takes a fresh job id
        // from the sequence, so an existing file is reported as an error and never overwritten.
        boolean createdOutputXL = outputXlFile.createNewFile();
        if (createdOutputXL == false) {
            throw new IllegalStateException("Output XL file for Job " + jobId + " already exists");
        }

        // The output workbook is created as a copy of the input workbook. Sheet indexes therefore
        // match, which lets one index select both the input sheet and its output sheet below.
        WritableWorkbook outputWorkbook = Workbook.createWorkbook(outputXlFile, inputXls);
        LOGGER.debug("File path la outputWorkBook created");
        Long projectId = params.getProjectId();

        // Processing one sheet at a time for import
        int noOfSheetsToImport = sheetNos.length;

        Integer sheetNumber = null;
        Sheet inputSheet = null;
        WritableSheet outputSheet = null;
        int mainHeaderRowNo = importConfig.getHeaderRowNo().intValue();
        // The first header row sits directly above the main header row.
        int firstHeaderRowNo = mainHeaderRowNo - 1;

        boolean freshSheet = false;
        TaskFieldRegister fieldRegister = null;
        int rowNo = 0;
        int totalNoOfRows = 0;
        int rowStartIndex = -1;
        Cell inputCell = null;
        String jobIdCellText = null;
        ArrayList insertOutputColsResult = null;
        int stmIdColNo = -1;
        int sysOutputColNo = -1;
        int jobIdColNo = -1;
        int i = 0;
        int totalCount = 0;
        int errorCount = 0;
        int inStmIdColNo = -1;
        String folderMainPath = "";
        Release release = null;
        Long releaseId = params.getReleaseId();
        if (releaseId != null) {
            release = ReleaseFactory.findByPrimaryKey(session, releaseId);
        }

        ReqTestCaseOutputXLWriter outputXLWriter = null;
        TaskVO taskVO = null;
        ArrayList<String> rowErrors = null;
        String reqId = null;
        TaskRowUploadParams rowUploadParams = null;
        BulkUploadXlSheetResult sheetResult = null;
        List<BulkUploadXlSheetResult> sheetResultsList = new ArrayList<BulkUploadXlSheetResult>();
        // The same UserTransaction is passed to commitTask for every row.
        UserTransaction utx = ctx.getUserTransaction();

        for (i = 0; i < noOfSheetsToImport; i++) {
            // Counts are kept per sheet and stored in that sheet's result.
            totalCount = 0;
            errorCount = 0;

            sheetResult = new BulkUploadXlSheetResult();

            sheetNumber = sheetNos[i];
            sheetResult.setSheetNo(sheetNumber);
            // Sheet numbers are 1-based, and jxl sheet indexes are 0-based.
            inputSheet = inputXls.getSheet(sheetNumber.intValue() - 1);
            outputSheet = outputWorkbook.getSheet(sheetNumber.intValue() - 1);

            // With no release the label reads just "Imported into ".
            folderMainPath = release != null ? release.getName() : "";
            LOGGER.debug("FOLDER MAIN PATH " + folderMainPath);

            String stmIdColLabel = null;

            // The backlog id label is used whenever the backlog module is available. Otherwise the
            // custom node type "TS", in any case, selects the case id label, and anything else
            // selects the requirement id label.
            if (!isBacklogModuleAvailable) {
                if ("TS".equalsIgnoreCase(params.getCustomNodeType())) {
                    stmIdColLabel = params.getTableCellTextForCaseId();

                } else {
                    stmIdColLabel = params.getTableCellTextForReqId();

                }
            } else {
                stmIdColLabel = params.getTableCellTextForBacklogId();

            }
            LOGGER.debug("old code --" + ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_BACKLOG_LABEL
                    + "--new-- " + stmIdColLabel);
            insertOutputColsResult = BulkUploadUtilities.insertTaskOutputColumns(inputSheet, outputSheet, mainHeaderRowNo,
                    stmIdColLabel, "Imported into " + folderMainPath);

            // The positions are fixed by insertTaskOutputColumns: 0 is the fresh-sheet flag, 1 the
            // system output column and 2 the id column. Unboxing throws if any of them is null.
            freshSheet = (Boolean) insertOutputColsResult.get(0);
            sysOutputColNo = (Integer) insertOutputColsResult.get(1);
            stmIdColNo = (Integer) insertOutputColsResult.get(2);
            LOGGER.debug("freshSheet: " + freshSheet);
            LOGGER.debug("sysOutputColNo: " + sysOutputColNo);
            LOGGER.debug("stmIdColNo: " + stmIdColNo);

            // fieldRegisterMap must hold an entry for every requested sheet number, or the next
            // line throws.
            fieldRegister = fieldRegisterMap.get(sheetNumber);
            fieldRegister.populateInputParamColNos(firstHeaderRowNo, mainHeaderRowNo, stmIdColLabel);
            inStmIdColNo = fieldRegister.getInStmIdColNo();
            LOGGER.debug("inStmIdColNo: " + inStmIdColNo);

            totalNoOfRows = inputSheet.getRows();
            LOGGER.debug("totalNoOfRows: " + totalNoOfRows);

            // Data rows start right after the header row.
            rowStartIndex = importConfig.getHeaderRowNo() + 1;
            reqId = null;

            outputXLWriter = new ReqTestCaseOutputXLWriter(outputSheet, sysOutputColNo, stmIdColNo, isBacklogModuleAvailable);
            jobIdColNo = BulkUploadUtilities.getJobIdColNo(sysOutputColNo);
            String userId = params.getUserId();
            // The user is looked up once per sheet and shared by every row's validator.
            AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
            Long userPK = appUser.getId();
            for (rowNo = rowStartIndex; rowNo < totalNoOfRows; rowNo++) {

                jobIdCellText = null;
                // Only a sheet that is not fresh has a job id column to read. A non-blank job id
                // means the row was imported before. Such a row is skipped and is counted in
                // neither totalCount nor errorCount.
                if (freshSheet == false) {
                    // Checking whether the row was already imported. If so then just continue with
                    // the next row
                    inputCell = inputSheet.getCell(jobIdColNo, rowNo);
                    jobIdCellText = inputCell.getContents();
                    // A cell holding only whitespace counts as blank, so that row is imported.
                    jobIdCellText = ((jobIdCellText != null) && (!"".equals(jobIdCellText.trim()))) ? jobIdCellText.trim()
                            : null;
                }
                if (jobIdCellText == null) {
                    // Row not yet imported. Import now
                    outputSheet.setRowView(rowNo, ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_ROW_HEIGHT, false);
                    outputXLWriter.writeBlankSystemOutput(rowNo, userSettings);

                    reqId = null;
                    taskVO = new TaskVO();
                    taskVO.setProjectId(projectId);
                    rowUploadParams = new TaskRowUploadParams();
                    rowUploadParams.setImportConfig(importConfig);
                    rowUploadParams.setInputSheet(inputSheet);
                    rowUploadParams.setOutputSheet(outputSheet);
                    rowUploadParams.setParams(params);
                    rowUploadParams.setFieldRegister(fieldRegister);
                    rowUploadParams.setRowNo(rowNo);
                    rowUploadParams.setStatusDVMap(statusDVMap);
                    rowUploadParams.setCustomFieldDataVOMap(customFieldDataVOMap);
                    rowUploadParams.setProjectUsersDVMap(projectUserDVMap);
                    rowUploadParams.setTaskRegTypeDVMap(taskRegTypeDVMap);
                    TaskImportFieldMappingVO fieldMapping = importConfig.getFieldMapping();
                    fieldMapping.getBasicDetails();
                    HashMap<String, Integer> reqFieldColNos = fieldRegister.getEntityFieldColNos();
                    RowFieldValidator fieldValidator = new RowFieldValidator();
                    fieldValidator.setSheet(inputSheet);
                    fieldValidator.setEntityFieldColNos(reqFieldColNos);
                    fieldValidator.setUserPK(userPK);
                    fieldValidator.setUserSettings(userSettings);

                    rowErrors = processTaskRow(session, rowUploadParams, taskVO, outputXLWriter, params, isBacklogModuleAvailable,
                            userSettings, tenantVO);
                    if (rowErrors.isEmpty() == true) {
                        // db operations happens here
                        LOGGER.debug("taskVO : " + taskVO);
                        // Any Throwable from commitTask only counts the row as an error, and the
                        // loop carries on with the next row. The session is closed and reopened so
                        // later rows get a usable one. The new session lives only in this method's
                        // parameter, and the caller's reference is not changed.
                        try {
                            commitTask(session, tenantVO, utx, jobId, taskVO, rowNo, outputXLWriter, params, fieldValidator,
                                    isBacklogModuleAvailable);
                        }catch(Throwable th){
                            if(session.isOpen()){
                               session.close();
                            }
                            session = getSession(tenantVO);
                            errorCount++;
                        }

                    } else {
                        if (!rowErrors.contains(ALMApplicationProperties.BULK_UPLOAD_REQUIREMENT_ASSOCIATION_ROW)) {
                            errorCount++;
                        }
                        LOGGER.debug("rowErrors : " + rowErrors);
                    }

                    // Check if it was only a row to mark association of requirement
                    if (!rowErrors.contains(ALMApplicationProperties.BULK_UPLOAD_REQUIREMENT_ASSOCIATION_ROW)) {
                        totalCount++;
                    }

                }
            }
            sheetResult.setErrorCount(errorCount);
            sheetResult.setTotalCount(totalCount);
            sheetResultsList.add(sheetResult);
        }

        // Callers read the result by index: 0 is the workbook, 1 the job id and 2 the per-sheet
        // results. This method never calls write or close on the workbook, so with jxl nothing
        // reaches the file until the caller does.
        ArrayList uploadAndWriteOutputXLResult = new ArrayList();
        uploadAndWriteOutputXLResult.add(outputWorkbook);
        uploadAndWriteOutputXLResult.add(jobId);
        uploadAndWriteOutputXLResult.add(sheetResultsList);

        return uploadAndWriteOutputXLResult;
    }

    /**
     * Validates one row and fills taskVO from it. Errors are written to the output sheet unless
     * the row only marks a requirement association. An empty list means the row is valid.
     */
    private ArrayList<String> processTaskRow(Session session, TaskRowUploadParams rowUploadParams, TaskVO taskVO,
            ReqTestCaseOutputXLWriter outputXLWriter, BulkUploadParamsVO params, boolean isBacklogModuleAvailable,
            UserSettings userSettings, TenantVO tenantVO) throws WriteException, StestException {
        int rowNo = rowUploadParams.getRowNo();
        LOGGER.debug("ROWNO " + rowNo);
        ArrayList<String> rowErrors = validateRowAndPopulateVO(session, rowUploadParams, taskVO, params,
                isBacklogModuleAvailable, userSettings, tenantVO);

        if ((rowErrors != null) && (rowErrors.isEmpty() == false)
                && (rowErrors.contains(ALMApplicationProperties.BULK_UPLOAD_REQUIREMENT_ASSOCIATION_ROW) == false)) {
            // Rows that only mark a requirement association get no error output
            outputXLWriter.writeError(rowNo, rowErrors);
        }
        return rowErrors;
    }

	
	/**
	 * Checks one spreadsheet row of a task bulk upload, fills the TaskVO with the values found
	 * and returns the errors collected for the row.
	 */
	private ArrayList<String> validateRowAndPopulateVO(	Session session, TaskRowUploadParams rowUploadParams, TaskVO taskVO,
			BulkUploadParamsVO params, boolean isBacklogModuleAvailable,
			UserSettings userSettings, TenantVO  tenantVO) throws StestException
	{
		// A row counts as non-blank once any mapped column has a value. Each field sets
		// columnSpecified and valueSpecified, ORs their conjunction into noBlankCells, then resets
		// both so the next field starts clean. If noBlankCells is still false at the end, the row
		// gets the no-value error.
		Boolean valueSpecified = false;
		Boolean columnSpecified = false;

		Boolean noBlankCells = false;

		int rowNo = rowUploadParams.getRowNo();
		Sheet inputSheet = rowUploadParams.getInputSheet();
		TaskImportConfigVO importConfig = rowUploadParams.getImportConfig();
		TaskFieldRegister fieldRegister = rowUploadParams.getFieldRegister();
		HashMap<String,Long> statusDVMap = rowUploadParams.getStatusDVMap();
		HashMap<String,String> projectUserDVMap =	rowUploadParams.getProjectUsersDVMap();
		HashMap<String,Long> taskRegTypeDVMap = rowUploadParams.getTaskRegTypeDVMap();
		
		Map customFieldDataVOMap = rowUploadParams.getCustomFieldDataVOMap();
		HashMap<String, Integer> reqFieldColNos = fieldRegister.getEntityFieldColNos();

		LOGGER.debug("#####reqFieldColNos "+ reqFieldColNos);
		Long projectId = rowUploadParams.getParams().getProjectId();
		taskVO.setProjectId(params.getProjectId());
		String userId = rowUploadParams.getParams().getUserId();
		Boolean runErrorFlag = false;
		
		AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
		Long userPK = appUser.getId();
		
		RowFieldValidator fieldValidator = new RowFieldValidator();
		fieldValidator.setSheet(inputSheet);
		fieldValidator.setEntityFieldColNos(reqFieldColNos);
		fieldValidator.setUserPK(userPK);
		fieldValidator.setUserSettings(userSettings);
		
		// The header row setting arrives as text and is lowered by one before findCell uses it;
		// for example "4" gives 3. Text that is not a number throws NumberFormatException out of
		// this method.
		int headerRowNoAsInt = Integer.parseInt(params.getHeaderRowNo());
		Integer headerRowNumber = new Integer(headerRowNoAsInt - 1);
		
		String roleCsv = params.getRoleIdCsv();
		String groupCsv = params.getGroupIdCsv();
		String colHeaderName = null;
		boolean nullable = false;

		Long statusPK = null;

		Long defaultStatus = params.getDefaultStatus();
		
		//Pass Type for PM only
		Long defaultType = params.getDefaultTaskType();
		TestSet testSet = null;
		//for AG
		ArtifactGroup artifactGroup = null;
		Long typePK = null;
		Long projectUserPK = null;
		
		String plannedStartDate = "";
		String plannedEndDate = "";
		String defaultPlannedStartDate = params.getDefaultStartTime();
		String defaultPlannedEndDate = params.getDefaultEndTime();

		Timestamp startDateTime = null;
		Timestamp endDateTime = null;
		Double plannedEffort = null;
		String startDateStr = "";
		String endDateStr = "";
		String assignedTo = "";
		Boolean runError = false;
		
		Long artifactGroupId=null;
		
		//used to know whether user has selected a test suite (TS) or an artifact group (AG)
		String customNodeType=params.getCustomNodeType();
		LOGGER.debug("Params default status ,projectUser, type  "
				+ params.getDefaultStatus() + " "
				+ params.getDefaultProjectUser() + " "
				+ params.getDefaultTaskType());

		LOGGER.debug("FIRST valueSpecified " + valueSpecified
				+ " columnSpecified  " + columnSpecified + " noBlankCells "
				+ noBlankCells);
		String wizColHeaderName = null;
		TaskImportFieldMappingVO fieldMapping = importConfig.getFieldMapping();

		// BASIC DETAILS MAPPING
		// SUMMARY
		
		columnSpecified = false;
		valueSpecified = false;
		LOGGER.debug("folderPath valueSpecified " + valueSpecified
				+ " columnSpecified  " + columnSpecified + " noBlankCells "
				+ noBlankCells);
		
		TaskImportBasicDetailsMappingVO basicDetailsMapping = fieldMapping
				.getBasicDetails();
		colHeaderName = basicDetailsMapping.getSummary();
		// Summary is read with nullable false, while the other text fields here pass true.
		if(colHeaderName!=null  && !"".equals(colHeaderName))columnSpecified = true;
		 
		String taskSummary = fieldValidator.validateTextField(rowNo,colHeaderName,nullable);
		
		LOGGER.debug("testingTaskVO  " +taskSummary);
		if(taskSummary!=null && !"".equals(taskSummary))valueSpecified = true;	
		
		noBlankCells = noBlankCells || (columnSpecified && valueSpecified); 
		
		columnSpecified = false;
		valueSpecified = false;
		taskVO.setSummary(taskSummary);
		LOGGER.debug("summary " + taskSummary + " valueSpecified "
				+ valueSpecified + " columnSpecified  " + columnSpecified
				+ " noBlankCells " + noBlankCells);		

		// STATUS
		colHeaderName = basicDetailsMapping.getStatus();
		LOGGER.debug("COL HEADER NAME " + colHeaderName);
		if(colHeaderName!=null  && !"".equals(colHeaderName)){
			columnSpecified = true;
			try {
	
				 String fieldValue = fieldValidator.getFieldValue(rowNo,colHeaderName,true,true);	
				
				if(fieldValue!=null && !"".equals(fieldValue)){
					valueSpecified = true;
				 
				 statusPK = fieldValidator.validateLOVField(
						ALMApplicationProperties.REQ_DOCIMPORT_REQ_STATUS_FIELD_LABEL,
						fieldValue.trim(), statusDVMap);
				}
				else{
					
					// An empty status cell falls back to the default status. An unknown value adds
					// a row error and leaves statusPK null.
					statusPK = defaultStatus;
				}
			} catch (StestException ex) {
				LOGGER.printStackTrace(ex);
				fieldValidator.getRowErrors().add(ex.getMessage());
			}
		}
		else{
			
			statusPK = defaultStatus;
		}
		noBlankCells = noBlankCells || (columnSpecified && valueSpecified);		
		columnSpecified = false;
		valueSpecified = false;

		taskVO.setStatus(BulkUploadUtilities
				.createDomainValueVO(statusPK));
		LOGGER.debug("stat " + statusPK + " valueSpecified "
				+ valueSpecified + " columnSpecified  " + columnSpecified
				+ " noBlankCells " + noBlankCells);		

		// TYPE - only for PM , backlog id will be present.
		if (isBacklogModuleAvailable) {
			colHeaderName = basicDetailsMapping.getType();
			LOGGER.debug("COL HEADER NAME " + colHeaderName);
			if(colHeaderName!=null  && !"".equals(colHeaderName)){
				columnSpecified = true;
				try {
		
					
					 String fieldValue = fieldValidator.getFieldValue(rowNo,colHeaderName,true,true);	
					if(fieldValue!=null && !"".equals(fieldValue)){
						valueSpecified = true;
					
					 typePK = fieldValidator.validateLOVField(
							ALMApplicationProperties.TASKS_FIELD_LABEL_TYPE,
							fieldValue.trim(), taskRegTypeDVMap);
					}
					else{
						
						typePK = defaultType;
					}
				} catch (StestException ex) {
					LOGGER.printStackTrace(ex);
					fieldValidator.getRowErrors().add(ex.getMessage());
				}
			}
			else{
				
				typePK = defaultType;
			}
			noBlankCells = noBlankCells || (columnSpecified && valueSpecified);	
			columnSpecified = false;
			valueSpecified = false;
			LOGGER.debug("type " + typePK + " valueSpecified "
					+ valueSpecified + " columnSpecified  " + columnSpecified
					+ " noBlankCells " + noBlankCells);
			
			// The task type is left unset when neither the cell nor the default gives one.
			if (typePK != null)
				taskVO
						.setTaskType(BulkUploadUtilities
								.createDomainValueVO(typePK));
		}

		
		// PLANNED STARTTIME
		colHeaderName = basicDetailsMapping.getPlannedStartDate();
		if(colHeaderName!=null  && !"".equals(colHeaderName)){
		columnSpecified = true;
		LOGGER.debug("bef plannedStartDate  " + colHeaderName);
		try {

				 ArrayList results = fieldValidator.validateTaskDateField(rowNo,colHeaderName,true);			
				 // validateTaskDateField returns a pair: index 0 is the error flag and index 1 is
				 // the date text. A null flag makes plannedStartDate null, so the default start
				 // date is used.
				 runError = results!=null && results.get(0)!=null ? (Boolean) results.get(0):false;
				 plannedStartDate = results!=null && results.get(0)!=null ? (String) results.get(1):null;

			LOGGER.debug("runError " + runError + " plannedStartDate  "
						+ plannedStartDate);	
				
				if(plannedStartDate!=null && !"".equals(plannedStartDate)){
					if (runError) {

						String msg = String.format(
								ALMApplicationProperties.BULK_UPLOAD_VALIDATION_INVALID_DATE_FORMAT,
								plannedStartDate);
						// Thrown inside the try so it becomes a row error. startDateTime then
						// stays null, and runError stays true, which skips the range check below.
						throw new StestException(msg);
					}
				
					valueSpecified = true;						
					
					startDateStr = plannedStartDate;			
					// Start dates are taken at the start of the day on the server, and end dates
					// at the end of the day. Both use the user's settings to read the text.
					Date startDate = DateTimeUtilities.getStartOfDayOnServer(userSettings, plannedStartDate);
					startDateTime = new Timestamp(startDate.getTime());
					LOGGER.debug("startDateTime:"+startDateTime);
				
				}
				else{
					
					startDateStr = defaultPlannedStartDate;							
					Date startDate = DateTimeUtilities.getStartOfDayOnServer(userSettings, defaultPlannedStartDate);
					startDateTime = new Timestamp(startDate.getTime());
				
				}

		} catch (StestException ex) {
			LOGGER.printStackTrace(ex);
			fieldValidator.getRowErrors().add(ex.getMessage());
		}
		}
		else{
					
			startDateStr = defaultPlannedStartDate;
							
			Date startDate = DateTimeUtilities.getStartOfDayOnServer(userSettings, defaultPlannedStartDate);
			startDateTime = new Timestamp(startDate.getTime());
		
		}

	
		Phase sprint = null;
		Activity activity = null;
		String activityName = null;
		Date sprintStartDate = null;
		Date sprintEndDate = null;
		Date activityStartDate = null;
		Date activityEndDate = null;
		Long phaseId = null;
		Backlog backlog = null;
		
		if(!isBacklogModuleAvailable){
			LOGGER.debug("------------ plan testing task ");
			Long testSuiteId = null;
			Long releaseId = null;
			Long activityId = null;
			Long reqId = null;
			String artifactGroupName = null;
			String testSuiteName = null;
			String path_new = null;
			Long pathMapId = null;
			String entityType = null;
			ALMQueryVO queryVO = new ALMQueryVO();
			String colHeaderNameRelease = basicDetailsMapping.getRelease();
			String colHeaderNamePhase = basicDetailsMapping.getPhase();
			LOGGER.debug(params.getDefaultRelease() +"---- params.getDefaultReleaseArray()");
			LOGGER.debug(params.getDefaultPhase() +"---- params.getDefaultReleaseArray()");
			String value = null;
			boolean releaseFlag = false;
			boolean activityFlag = false;
			boolean testSuiteFlag = false;
			boolean artifactGroupFlag=false;
			List<Object[]> lov = null;
			lov = params.getTexecReleaseValues();
			HashMap<String, Long> releaseDVMap = null;
			
			if(lov != null){
			releaseDVMap = getMasterDataAsMap(lov);
			}
			
			// A release cell that is empty or unmatched yields null, and then the default release
			// from params is used.
			releaseId = fieldValidator
					.validateDomainValueField(rowNo, colHeaderNameRelease, true,
							releaseDVMap);
			
			LOGGER.debug(releaseId +"---- releaseIdValue from cell ");
			if(releaseId==null){
				LOGGER.debug(params.getDefaultRelease() +"---- params.getDefaultRelease()");
				releaseId = params.getDefaultRelease();
			}
			if(releaseId == null){
				String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_MANDATORY_FIELD_VALUE_MISSING;
				msg = String.format(msg, ALMApplicationProperties.ENTITY_TYPE_LABEL_RELEASE);
				LOGGER.debug(" Validation ERROR ---------->"+msg);
				fieldValidator.getRowErrors().add(msg);
			}
			
			if(releaseId!=null){
				LOGGER.debug("ReleaseId in phase validation " + releaseId+ " is present in row no "+ rowNo);
				colHeaderNamePhase = basicDetailsMapping.getPhase();
				LOGGER.debug("phaseColumnName colHeaderNamePhase ->----" + colHeaderNamePhase);
				String phaseName = fieldValidator.validateTextField(rowNo, colHeaderNamePhase, true);
				LOGGER.debug("phaseName Name ->----" + phaseName);
				if (phaseName != null && phaseName.trim().length() != 0) {
				
					phaseId = PhaseFactory.getPhaseIdByNameAndReleaseId(session,
							phaseName,releaseId);
					LOGGER.debug("release releaseId ->----" + phaseId);
					if(phaseId == null){
						// Setting both flags stops the activity, test suite and artifact group
						// steps from running against a phase that was not found.
						releaseFlag = true;
						activityFlag = true;
						LOGGER.debug("Validation ERROR -------->BULK_UPLOAD_DEFECT_RELEASE_NOT_FOUND");
						fieldValidator.getRowErrors().add(
								String.format(ALMApplicationProperties.BULK_UPLOAD_DEFECT_RELEASE_NOT_FOUND,
								ALMApplicationProperties.ENTITY_TYPE_LABEL_PHASE, phaseName,  ALMApplicationProperties.ENTITY_TYPE_LABEL_RELEASE ));

					}
				
			}else{
				// The default phase is used only when the phase cell is empty. A name that does
				// not match is an error, not a fallback.
				phaseId = params.getDefaultPhase(); 
			}
				LOGGER.debug("---in else part Phase Id ->----" + phaseId);

			if(phaseId == null){
				String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_MANDATORY_FIELD_VALUE_MISSING;
				msg = String.format(msg, ALMApplicationProperties.ENTITY_TYPE_LABEL_PHASE);
				LOGGER.debug("Validation ERROR  ->----"+msg);
				fieldValidator.getRowErrors().add(msg);
				releaseFlag = true;
				activityFlag = true;
			}else{
				Phase phase = PhaseFactory.findByPrimaryKey(session, phaseId);
				// Both a looked-up phase and the default phase must belong to the row's release,
				// because the default phase is not tied to the release in the cell. A mismatch
				// sets both flags, so no activity lookup follows.
				if(phase.getRelease().getId().longValue() != releaseId.longValue()){
					LOGGER.debug("Validation ERROR  ->----BULK_UPLOAD_DEFECT_RELEASE_NOT_FOUND");
					
					fieldValidator.getRowErrors().add(
							String.format(ALMApplicationProperties.BULK_UPLOAD_DEFECT_RELEASE_NOT_FOUND,
							ALMApplicationProperties.ENTITY_TYPE_LABEL_PHASE, phase.getName(),  ALMApplicationProperties.ENTITY_TYPE_LABEL_RELEASE ));
					releaseFlag = true;
					activityFlag = true;
					
				}
			LOGGER.debug("in else end part previousReleaseId ->----" + releaseId);
			}
			LOGGER.debug("releaseFlag-----" +releaseFlag + "and Phase Id " + phaseId );
			// The activity is resolved only when a valid phase exists in the row's release.
			if (!releaseFlag && phaseId != null) {
				colHeaderName = basicDetailsMapping.getActivity();
				value = fieldValidator.validateTextField(rowNo,
						colHeaderName, true);
				LOGGER.debug("releaseFlag  "
						+ colHeaderName + " is present in row no " + rowNo
						+ "and value of testcycle is -" + value);
				if (value != null && value.trim().length() != 0) {
					// Activity names are resolved only within the phase; the same name in another
					// phase does not match.
					activityId = ActivityFactory.getActivityIdByNameAndPhaseId(
							session, value,null, phaseId);

					if (activityId == null) {
						activityFlag = true;
						LOGGER
								.debug("Validation ERROR -----> BULK_UPLOAD_TEXEC_TEST_CYCLE_NOT_FOUND");
						fieldValidator
								.getRowErrors()
								.add(
										String
												.format(
														ALMApplicationProperties.BULK_UPLOAD_TEXEC_ACTIVITY_NOT_FOUND,
														ALMApplicationProperties.ENTITY_TYPE_LABEL_ACTIVITY,
														value, ALMApplicationProperties.ENTITY_TYPE_LABEL_PHASE));

					}
					
				} else {
					activityId = params.getDefaultActivity();

				
				}
				if (activityId == null) {
					activityFlag = true;
					String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_MANDATORY_FIELD_VALUE_MISSING;
					msg = String
							.format(
									msg,
									ALMApplicationProperties.BULK_UPLOAD_TEXEC_FIELD_LABEL_ACTIVITY);
					LOGGER.debug("Validation ERROR -----> " + msg);
					fieldValidator.getRowErrors().add(msg);
				} else {
					LOGGER.debug("3.activityId "+ activityId.toString());
					activity = ActivityFactory.findByPrimaryKey(session,activityId);
					// This covers the default activity too, which may sit under a different phase.
					// The activity object is still kept, so its dates are used for the range check
					// below.
					if (activity.getPhase().getId().longValue() != phaseId.longValue()) {
						activityFlag = true;
						if (!isBacklogModuleAvailable) {
							LOGGER.debug("Validation ERROR -----> BULK_UPLOAD_TEXEC_TEST_CYCLE_NOT_FOUND");
							fieldValidator.getRowErrors()
									.add(
											String.format(ALMApplicationProperties.
													BULK_UPLOAD_TEXEC_ACTIVITY_NOT_FOUND,
															ALMApplicationProperties.ENTITY_TYPE_LABEL_ACTIVITY,
															activity.getName(), 
															ALMApplicationProperties.ENTITY_TYPE_LABEL_PHASE));
						}
					}
				}
				// TEST SUITE or ARTIFACT GROUP, depending on the node type selected by the user
				if (!activityFlag && "TS".equalsIgnoreCase(customNodeType)) {
					if(activity!=null){
					activityName = activity.getName();
					LOGGER.debug(activityName + "--activityName ==  "
							+ colHeaderName + " is present in row no " + rowNo
							+ "and value of testcycle is -" + value);
					}
					LOGGER.debug("20fieldValidator.getRowErrors()" + fieldValidator.getRowErrors());
					colHeaderName = basicDetailsMapping.getTestSuite();
					value = fieldValidator.validateTextField(rowNo,
							colHeaderName, true);
					
					if (value != null && value.trim().length() != 0) {
						
						LOGGER.debug("1. activityId inside activityId "+ activityId);
						LOGGER.debug("1. value inside Activity "+ value);
					
						// The test suite name is looked up only within the resolved activity.
						testSuiteId = TestSetFactory.getTestSetIdByTcAndName(
								session, activityId, value);
						LOGGER
								.debug("1. testSuiteId inside testCycleFlag "
										+ testSuiteId);
						if (testSuiteId == null) {
							testSuiteFlag = true;
							LOGGER
									.debug("Validation ERROR -----> BULK_UPLOAD_TEXEC_TEST_CYCLE_NOT_FOUND");
							if(activityName!=null)
							fieldValidator
									.getRowErrors()
									.add(
											String
													.format(
															ALMApplicationProperties.BULK_UPLOAD_TEXEC_ACTIVITY_NOT_FOUND,
															ALMApplicationProperties.ENTITY_TYPE_LABEL_TEST_SUITE,
															value, activityName));

						} 
						LOGGER.debug("22fieldValidator.getRowErrors()" + fieldValidator.getRowErrors());
					} else {
						testSuiteId = params.getDefaultTestSuite();
						LOGGER.debug("testSuiteId ------"+testSuiteId);

				
					}if (testSuiteId == null) {
						
						// Skips the mandatory-value message when a name lookup already reported an
						// error for this suite.
						if (!testSuiteFlag){
							testSuiteFlag = true;
						
						String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_MANDATORY_FIELD_VALUE_MISSING;
						msg = String
								.format(
										msg,
										ALMApplicationProperties.BULK_UPLOAD_TEXEC_FIELD_LABEL_TEST_SUITE);
						LOGGER.debug("Validation ERROR -----> " + msg);
						fieldValidator.getRowErrors().add(msg);

						}
				} else {
					
					testSet = TestSetFactory.findByPrimaryKey(session,
							testSuiteId);
					// A default suite from params must belong to the row's activity.
					if (testSet.getActivity().getId().longValue() != activityId
							.longValue()) {
						testSuiteFlag = true;
						LOGGER.debug("Validation ERROR -----> BULK_UPLOAD_TEXEC_TEST_CYCLE_NOT_FOUND");
						LOGGER.debug("26fieldValidator.getRowErrors()" + fieldValidator.getRowErrors());
						fieldValidator
								.getRowErrors()
								.add(
										String
												.format(
														ALMApplicationProperties.BULK_UPLOAD_TEXEC_ACTIVITY_NOT_FOUND,
														ALMApplicationProperties.ENTITY_TYPE_LABEL_TEST_SUITE,
														testSet.getName(), activityName));

					}
				}
				LOGGER.debug("2. testSuiteId inside testCycleFlag "
						+ testSuiteId);
					if (!testSuiteFlag) {	
				
					
							try{
								if(testSet!=null){
								testSuiteName =testSet.getName();
				
							LOGGER.debug("testSuiteName  "+ testSuiteName+ " ---- "
							+colHeaderName+ "is present in row no "+ rowNo);
								}
							queryVO.setGroupIdCsv(params.getGroupIdCsv());
							queryVO.setRoleIdCsv(params.getRoleIdCsv());
							queryVO.setUserId(params.getUserId());
							queryVO.setProjectId(params.getProjectId());
							
							ReqAndTestCaseServiceUtilities.throwErrorIfNull(testSet, "testSet");
							
							PathMap pathMap = testSet.getPathMap();
							
							queryVO.setUserPK(appUser.getId());
							path_new = pathMap.getPath();
							pathMapId = pathMap.getId();
							entityType = "ENTITY_TYPE_TESTSET";
							// The user needs update rights on the test set's folder path before a
							// task can be attached. Any StestException from this block becomes a
							// row error.
							RbacFolderTreeHandler.authorizeUpdateAction(session,tenantVO,entityType,pathMapId,path_new,queryVO);	
						colHeaderName = basicDetailsMapping.getCaseId();
																									
						value = fieldValidator.validateTextField(rowNo, colHeaderName, true);
												
						// With a case id, the task is tied to that case's set-to-case mapping.
						// Without one, it is tied to the whole test suite.
						if (value != null && value.trim().length() != 0) {
							TestCase testCase = TestCaseFactory.findByTestCaseId(session, value, params.getProjectId());	
							SetToCaseMap setToCaseMap = null;
							
							setToCaseMap = SetToCaseMapFactory.findBySetIdAndCaseId(session, testSuiteId, value, params.getProjectId());
							
						
							 // The checks run in order and only the first failure is reported. The
							 // order is: case exists, not deleted, not multi-entity, mapped to the
							 // suite, status not N/A, and not signed off (state type "B").
							 if(testCase==null){								 
								 LOGGER.debug("Validation ERROR -----> BULK_UPLOAD_TEST_CASE_INVALID_CASE_ID");
								 
								 fieldValidator.getRowErrors().add(String.format(
																			ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_INVALID_CASE_ID,
																		value));
							}
							 
							 else if (testCase.getDeleteFlag().equalsIgnoreCase("Y")){
								 LOGGER.debug("Validation ERROR -----> BULK_UPLOAD_TEXEC_DELETED_TEST_CASE_CANNOT_BE_PLANNED");
									
									fieldValidator.getRowErrors().add(String.format(
																	ALMApplicationProperties.BULK_UPLOAD_TEXEC_DELETED_TEST_CASE_CANNOT_BE_PLANNED,
																	value));						 		
							 }
							
							 else if ("MULTI_ENTITY_TEST_CASE".equalsIgnoreCase(testCase.
									 	getType().getDomainId())){
								 LOGGER.debug("Validation ERROR -----> METC TCASE");
									
									fieldValidator.getRowErrors().add(
																ALMApplicationProperties.TASK_CANNOT_CREATE_METC);						 		
							 }
							
							 
							 else if(setToCaseMap==null){
								 LOGGER.debug("Validation ERROR -----> SETTOCASEMAP ID NOT FOUND");
								
								 fieldValidator.getRowErrors().add(String.format(
																ALMApplicationProperties.TASK_CANNOT_CREATE_TESTSUITE,
																value));		
								
							}
							 else if("TC_CON_STATUS_NOT_APPLICABLE".equalsIgnoreCase(setToCaseMap.getStatus().getDomainId())){
								 LOGGER.debug("Validation ERROR -----> TC_CON_STATUS_DOMAINID_NOT_APPLICABLE ID NOT FOUND");
								
								 fieldValidator.getRowErrors().add(
																ALMApplicationProperties.TASK_CANNOT_CREATE_NA_STATUS);		
								
							}
							 else if("B".equalsIgnoreCase(setToCaseMap.getSignOffStatus().getStateType())){
								
									LOGGER.debug("Validation ERROR -----> TC_CON_STATUS_DOMAINID_NOT_APPLICABLE ID NOT FOUND");
								
									fieldValidator.getRowErrors().add(
																	ALMApplicationProperties.TASK_CANNOT_CREATE_SIGNEDOFF);		
								
							}
							 else if(setToCaseMap!=null ){
								
								taskVO.setSetToCaseMapId(setToCaseMap.getId());
							}
							
						}
						
						
						else {
							taskVO.setTestSuiteId(testSuiteId);
					
						}
							}
							catch (StestException ex) {
							LOGGER.printStackTrace(ex);
							fieldValidator.getRowErrors().add(ex.getMessage());
						}}
							}
				
				else if (!activityFlag && "AG".equalsIgnoreCase(customNodeType)) {
					
					if(activity!=null){
						activityName = activity.getName();
						LOGGER.debug(activityName + "--activityName ==  "
								+ colHeaderName + " is present in row no " + rowNo
								+ "and value of Activity is -" + value);
					}
					LOGGER.debug(" 20.1 fieldValidator.getRowErrors()" + fieldValidator.getRowErrors());
					colHeaderName = basicDetailsMapping.getArtifactGroup();
					
					value = fieldValidator.validateTextField(rowNo,
					colHeaderName, true);
					
					if (value != null && value.trim().length() != 0) {
					
						LOGGER.debug("1. activityId inside activityId "+ activityId);
						LOGGER.debug("1. value inside Activity "+ value);
					
						// The artifact group name is looked up only within the resolved activity.
						artifactGroupId = ArtifactGroupFactory.getArtifactGroupIdByNameAndActivityId(
								session, activityId, value);
						
						LOGGER.debug("1. artifactGroupId inside testCycleFlag "+ artifactGroupId);
						
						if (artifactGroupId == null) {
							artifactGroupFlag = true;
							LOGGER.debug("Validation ERROR -----> BULK_UPLOAD_ARTIFACT_GROUP_NOT_FOUND");
							
							fieldValidator.getRowErrors().add(String.format(
							ALMApplicationProperties.BULK_UPLOAD_DEFECT_RELEASE_NOT_FOUND,
								ALMApplicationProperties.ENTITY_TYPE_LABEL_ARTIFACT_GROUP, value, activityName));
						}
						
						LOGGER.debug("22fieldValidator.getRowErrors()" + fieldValidator.getRowErrors());
						
					} else {
						
						// The default artifact group is converted to a Long; a null default leaves
						// the row without a group and triggers the mandatory-value error.
						artifactGroupId = params.getDefaultArtifactGroup()!=null?new Long(params.getDefaultArtifactGroup()):null;
						LOGGER.debug("artifactGroupId ------"+artifactGroupId);
						}
						if (artifactGroupId == null) {
						
							artifactGroupFlag = true;
							String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_MANDATORY_FIELD_VALUE_MISSING;
							msg = String.format(
							msg, ALMApplicationProperties.BULK_UPLOAD_TEXEC_FIELD_LABEL_ARTIFACT_GROUP);
							
							LOGGER.debug("Validation ERROR -----> " + msg);
							fieldValidator.getRowErrors().add(msg);
						} else {
							
							artifactGroup = ArtifactGroupFactory.findArtifactGroupByGetMethod(session, artifactGroupId);
							
							// A default group from params must belong to the row's activity.
							if (artifactGroup.getActivity().getId().longValue() != activityId.longValue()) {
								artifactGroupFlag = true;
								LOGGER.debug("Validation ERROR -----> BULK_UPLOAD_ARTIFACT GROUP_NOT_FOUND");
								
								LOGGER.debug("26fieldValidator.getRowErrors()" + fieldValidator.getRowErrors());
								
								fieldValidator
								.getRowErrors()
								.add(
										String.format(
												ALMApplicationProperties.BULK_UPLOAD_DEFECT_RELEASE_NOT_FOUND,
												ALMApplicationProperties.ENTITY_TYPE_LABEL_ARTIFACT_GROUP,
												artifactGroup.getName(), activityName));
							}}
						
						LOGGER.debug("2. artifactGroup inside artifactGroupFlag "+ artifactGroupFlag);

						if (!artifactGroupFlag) {
						try {
							if(artifactGroup!=null){
								artifactGroupName = artifactGroup.getName();
							LOGGER.debug("artifactGroupName  "+ artifactGroupName+ " ---- "
									+ colHeaderName+ "is present in row no "	+ rowNo);
							}
							
							queryVO.setGroupIdCsv(params.getGroupIdCsv());
							queryVO.setRoleIdCsv(params.getRoleIdCsv());
							queryVO.setUserId(params.getUserId());
							queryVO.setProjectId(params.getProjectId());
							
							ReqAndTestCaseServiceUtilities.throwErrorIfNull(artifactGroup, "artifactGroup");
							
							PathMap pathMap = artifactGroup.getPathMap();
							
							queryVO.setUserPK(appUser.getId());
							
							path_new = pathMap.getPath();
							pathMapId = pathMap.getId();
							entityType = "ENTITY_TYPE_ARTIFACTGROUP";
							// The user needs update rights on the artifact group's folder path,
							// mirroring the test suite branch.
							RbacFolderTreeHandler.authorizeUpdateAction(session,tenantVO,entityType,pathMapId,path_new,queryVO);
						
								colHeaderName = basicDetailsMapping.getReqId();
								
								value = fieldValidator.validateTextField(rowNo, colHeaderName, true);
								
						// With a requirement id, the task is tied to the group-to-requirement
						// mapping. Without one, it is tied to the whole artifact group.
						if (value != null && value.trim().length() != 0) {
							
							Requirement requirement = RequirementFactory.findByReqId(session, value, params.getProjectId());	
							Long reqPk = requirement != null ? requirement.getId() : null;
							
							LOGGER.debug("reqPk" +reqPk+" artifactGroupId" +artifactGroupId +" projectId" +params.getProjectId());
							
							Long artifactGroup2ReqMapId = null;
							
							// The mapping is looked up only when the requirement exists, since
							// reqPk is null otherwise.
							if (requirement != null)
								artifactGroup2ReqMapId = ArtifactGroup2ReqMapFactory.findIdByArtifactGroupIdAndReqId(session, artifactGroupId, reqPk, params.getProjectId());
							
						
							 // Only the first failure is reported, checked in this order:
							 // requirement exists, not deleted, mapped to the group.
							 if(requirement==null){
								 
								 LOGGER.debug("Validation ERROR -----> REQUIREMENT NOT FOUND");
								 
								 fieldValidator.getRowErrors().add(String.format(
																ALMApplicationProperties.REQ_NOT_FOUND_IN_WORKSPACE,
																value));
							}
							 
							 else if (requirement.getDeleteFlag().equalsIgnoreCase("Y")) {
									LOGGER.debug("Validation ERROR -----> REQUIREMENT DELETED");
									fieldValidator.getRowErrors().add(String.format(
																	ALMApplicationProperties.TASK_NOT_CREATED_FOR_DELETED_REQ,
																	value));						 		
							 }
							
							 
							 else if(artifactGroup2ReqMapId==null){
								 LOGGER.debug("Validation ERROR -----> artifactGroup2ReqMap ID NOT FOUND");
								
								 fieldValidator.getRowErrors().add(String.format(
																ALMApplicationProperties.TASK_NOT_CREATED_FOR_ARTIFACT,
																value));		
								
							}
														
							 else if(artifactGroup2ReqMapId!=null ){
								
								taskVO.setArtifactGroup2ReqMapId(artifactGroup2ReqMapId);
							}
							
						}
						
						
						else {
							taskVO.setArtifactGroupId(artifactGroupId);
					
						}}
								catch (StestException ex) {
								LOGGER.printStackTrace(ex);
								fieldValidator.getRowErrors().add(ex.getMessage());
							}
						}
			
			
			// Within the artifact group branch, the task type is checked against the types
			// available for the resolved activity. This replaces the type map passed in with the
			// row parameters.
			if(activityId!=null){
				// TYPE - task types available for the activity
				colHeaderName = basicDetailsMapping.getType();
				LOGGER.debug("COL HEADER NAME " + colHeaderName);
				if(colHeaderName!=null  && !"".equals(colHeaderName)){
					columnSpecified = true;
					try {
			
						
						 String fieldValue = fieldValidator.getFieldValue(rowNo,colHeaderName,true,true);
						 List taskTypesList = null;
						 taskTypesList = TaskFactory.getTaskTypesList(session, projectId, isBacklogModuleAvailable, false,activityId, null,null,null, null,null);
						 LOGGER.debug("taskTypesList:::" + taskTypesList);
						 taskRegTypeDVMap = getMasterDataAsMap(taskTypesList);
						if(fieldValue!=null && !"".equals(fieldValue)){
							valueSpecified = true;
						
						 typePK = fieldValidator.validateLOVField(
								ALMApplicationProperties.TASKS_FIELD_LABEL_TYPE,
								fieldValue.trim(), taskRegTypeDVMap);
						}
						else{
							
							typePK = defaultType;
						}
					} catch (StestException ex) {
						LOGGER.printStackTrace(ex);
						fieldValidator.getRowErrors().add(ex.getMessage());
					}
				}
				else{
					
					typePK = defaultType;
				}
				noBlankCells = noBlankCells || (columnSpecified && valueSpecified);	
				columnSpecified = false;
				valueSpecified = false;
				LOGGER.debug("type " + typePK + " valueSpecified "
						+ valueSpecified + " columnSpecified  " + columnSpecified
						+ " noBlankCells " + noBlankCells);
				
				if (typePK != null)
					taskVO
							.setTaskType(BulkUploadUtilities
									.createDomainValueVO(typePK));
			}
			}
			}
			}
			// activity is non-null whenever an activity id resolved. When it is null, the activity
			// date range checks below are skipped.
			if(activity!=null){
				activityStartDate = new Date(activity.getStartDate().getTime());
				activityEndDate = new Date(activity.getEndDate().getTime());
			}
			
		
		}else{ // Backlog module

			// Sprint
	
			phaseId = params.getPhaseId();
		
			if(phaseId == null){
				String colHeaderNamePhase = basicDetailsMapping.getPhase();
				LOGGER.debug("sprintColumnName colHeaderNamePhase ->----" + colHeaderNamePhase);
				String phaseName = fieldValidator.validateTextField(rowNo, colHeaderNamePhase, true);
				LOGGER.debug("sprintName Name ->----" + phaseName);
				
				Long releaseId = params.getReleaseId();
				if (phaseName != null && phaseName.trim().length() != 0) {
				
					phaseId = PhaseFactory.getPhaseIdByNameAndReleaseId(session,
							phaseName,releaseId);
					LOGGER.debug("sprintId ->----" + phaseId);
					if(phaseId == null){						
						LOGGER.debug("Validation ERROR -------->SPRINT NOT FOUND");
						fieldValidator.getRowErrors().add(
								String.format(ALMApplicationProperties.BULK_UPLOAD_DEFECT_RELEASE_NOT_FOUND,
										ALMApplicationProperties.ENTITY_TYPE_LABEL_SPRINT, phaseName, ALMApplicationProperties.ENTITY_TYPE_LABEL_RELEASE ));

					}
				
			}else{
				// The default sprint is used only when the sprint cell is empty.
				phaseId = params.getDefaultPhase(); 
			}
				LOGGER.debug("---in else part Sprint Id ->----" + phaseId);


			if(phaseId == null){
				String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_MANDATORY_FIELD_VALUE_MISSING;
				msg = String.format(msg, ALMApplicationProperties.ENTITY_TYPE_LABEL_SPRINT);
				LOGGER.debug("Validation ERROR  ->----"+msg);
				fieldValidator.getRowErrors().add(msg);
			}
			}

			
			
			// Backlog
			String backlogId = null;
			sprint = PhaseFactory.findByPrimaryKey(session,phaseId);

			colHeaderName = basicDetailsMapping.getBacklogId();
			if(colHeaderName!=null  && !"".equals(colHeaderName))columnSpecified = true;
			try {

				// A backlog id fixed in params takes priority over the backlog cell.
				backlogId = params.getBacklogId();
				if (backlogId == null || "".equalsIgnoreCase(backlogId)) {
					backlogId = fieldValidator.validateTextField(rowNo,
							colHeaderName, nullable);
				}

				LOGGER.debug(backlogId+"-----backlog Id");
			if(backlogId!=null  && !"".equals(backlogId)){
				valueSpecified = true;		

				backlog = BacklogFactory.findByBacklogId(session, backlogId,
						projectId);
			
			// The backlog must exist in the project and belong to the row's sprint. Both failures
			// are thrown here and caught below as row errors.
			if (backlog == null) {

				String msg = String.format(
						ALMApplicationProperties.BULK_UPLOAD_INVALID_BACKLOG_ID,
						backlogId);
				throw new StestException(msg);
			}
			
			if (backlog != null && !backlog.getSprint().getId().equals(phaseId)) {
				String msg = String.format(ALMApplicationProperties.BULK_UPLOAD_TASK_BACKLOG_NOT_FOUND_IN_SPRINT,
						backlogId, sprint.getName(),ALMApplicationProperties.ENTITY_TYPE_LABEL_SPRINT);
				throw new StestException(msg);
			}
			

			taskVO.setBacklogPk(backlog.getId());
			}

		} catch (StestException ex) {
			LOGGER.printStackTrace(ex);
			LOGGER.debug("fieldValidator.getRowErrors()" + fieldValidator.getRowErrors());
			fieldValidator.getRowErrors().add(ex.getMessage());
		}
				
			
			// Sprint planned dates bound the task's planned start and end in backlog mode.
			sprintStartDate = new Date(sprint.getPlannedStartDate().getTime());
			sprintEndDate = new Date(sprint.getPlannedEndDate().getTime());
		}//End of else part

			
			try {				
				// The range check runs only when the date text parsed. Without this guard, a badly
				// formatted date would also be reported as out of range.
				if (!runError) {

					// The end of the start day is compared against the window. So a start date on
					// the same calendar day as the sprint or activity start still passes.
					Date startDateEnd = DateTimeUtilities
							.getEndOfDayOnServer(userSettings, startDateStr);
					if(isBacklogModuleAvailable){
						String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_TASK_START_DATE_BEFORE_SPRINT;
						if (startDateEnd.compareTo(sprintStartDate) < 0) {
							throw new StestException(
									String
									.format(
											msg,
										ALMApplicationProperties.EXPORT_TASK_OUT_XL_FIELD_LABEL_PLANNED_START,
										startDateStr,
										DateTimeUtilities.formatDateForUser(
														userSettings,
														sprintStartDate)));
							}

						if (startDateEnd.compareTo(sprintEndDate) > 0) {
							msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_TASK_START_DATE_AFTER_SPRINT;
							
						throw new StestException(
								String
								.format(
										msg,
												ALMApplicationProperties.EXPORT_TASK_OUT_XL_FIELD_LABEL_PLANNED_START,
												startDateStr,
												DateTimeUtilities.formatDateForUser(
														userSettings,
														sprintEndDate)));
						}}else if(activity !=null){
							String msg = ALMApplicationProperties.ACTIVITY_START_DATE_NOT_LESSER;
							if (startDateEnd.compareTo(activityStartDate) < 0) {
								throw new StestException(
										String
										.format(
												msg,
											ALMApplicationProperties.EXPORT_TASK_OUT_XL_FIELD_LABEL_PLANNED_START,
											startDateStr,
											DateTimeUtilities.formatDateForUser(
															userSettings,
															activityStartDate)));
								}

							if (startDateEnd.compareTo(activityEndDate) > 0) {
								msg = ALMApplicationProperties.ACTIVITY_START_DATE_NOT_GREATER;
								
							throw new StestException(
									String
									.format(
											msg,
													ALMApplicationProperties.EXPORT_TASK_OUT_XL_FIELD_LABEL_PLANNED_START,
													startDateStr,
													DateTimeUtilities.formatDateForUser(
															userSettings,
															activityEndDate)));
							
						}
				}
			}
			} catch (ParseException ex) {
				LOGGER.printStackTrace(ex);
				LOGGER.debug("fieldValidator.getRowErrors()" + fieldValidator.getRowErrors());
				fieldValidator.getRowErrors().add(ex.getMessage());				
			} catch (StestException ex) {
				LOGGER.printStackTrace(ex);
				LOGGER.debug("fieldValidator.getRowErrors()" + fieldValidator.getRowErrors());
				fieldValidator.getRowErrors().add(ex.getMessage());
			}
			// Folds in any column and value flags still set since the last reset, before the end
			// date section starts.
			noBlankCells = noBlankCells || (columnSpecified && valueSpecified);

		columnSpecified = false;
		valueSpecified = false;
		
		taskVO.setPlannedStartDate(startDateTime);
		LOGGER.debug("plannedStartDate " + plannedStartDate
				+ " valueSpecified " + valueSpecified + " columnSpecified  "
				+ columnSpecified + " noBlankCells " + noBlankCells);

		// PlanEndTIME
		
		runError =  false;
		colHeaderName = basicDetailsMapping.getPlannedEndDate();
		
		if(colHeaderName!=null  && !"".equals(colHeaderName)){
			columnSpecified = true;
		try {
			
			ArrayList results = fieldValidator.validateTaskDateField(rowNo,colHeaderName,true);	
			
			 runError = results!=null && results.get(0)!=null ? (Boolean) results.get(0):false;			 
			 
			 plannedEndDate = results!=null && results.get(0)!=null ? (String) results.get(1):null;	
			LOGGER.debug("runError " + runError + " plannedEndDate  "
					+ plannedEndDate);	
			if(plannedEndDate!=null && !"".equals(plannedEndDate)){
				
				if (runError) {

					String msg = String.format(
							ALMApplicationProperties.BULK_UPLOAD_VALIDATION_INVALID_DATE_FORMAT,
							plannedEndDate);
					throw new StestException(msg);
				}
			
				valueSpecified = true;				

				endDateStr = plannedEndDate;
				
				Date endDate = DateTimeUtilities.getEndOfDayOnServer(userSettings, plannedEndDate);
				endDateTime = new Timestamp(endDate.getTime());
				
			
			}
			else{
				
				endDateStr = defaultPlannedEndDate;							
				Date endDate = DateTimeUtilities.getEndOfDayOnServer(userSettings, defaultPlannedEndDate);
				endDateTime = new Timestamp(endDate.getTime());
			
			}
		}
			 catch (StestException ex) {
				LOGGER.printStackTrace(ex);
				LOGGER.debug("fieldValidator.getRowErrors()" + fieldValidator.getRowErrors());
				fieldValidator.getRowErrors().add(ex.getMessage());
			}
		}
		else{
					
			endDateStr = defaultPlannedEndDate;							
			Date endDate = DateTimeUtilities.getEndOfDayOnServer(userSettings, defaultPlannedEndDate);
			endDateTime = new Timestamp(endDate.getTime());	
		
	}
try {				
	
	if (!runError) {

		Date endDateEnd = DateTimeUtilities
				.getEndOfDayOnServer(userSettings, endDateStr);

		if(isBacklogModuleAvailable){
			// The end date reuses the start-date message keys, with the planned end label filling
			// the first placeholder.
			String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_TASK_START_DATE_BEFORE_SPRINT;			
			if (endDateEnd.compareTo(sprintStartDate) < 0) {
				throw new StestException(
						String
						.format(
								msg,
							ALMApplicationProperties.EXPORT_TASK_OUT_XL_FIELD_LABEL_PLANNED_END,
							endDateStr,
							DateTimeUtilities.formatDateForUser(
											userSettings,
											sprintStartDate)));
				}

			if (endDateEnd.compareTo(sprintEndDate) > 0) {
				msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_TASK_START_DATE_AFTER_SPRINT;
				
			throw new StestException(
					String
					.format(
							msg,
									ALMApplicationProperties.EXPORT_TASK_OUT_XL_FIELD_LABEL_PLANNED_END,
									endDateStr,
									DateTimeUtilities.formatDateForUser(
											userSettings,
											sprintEndDate)));
			}}
		else if(activity!=null){
			String msg = ALMApplicationProperties.ACTIVITY_START_DATE_NOT_LESSER;			
			if (endDateEnd.compareTo(activityStartDate) < 0) {
				throw new StestException(
						String
						.format(
								msg,
							ALMApplicationProperties.EXPORT_TASK_OUT_XL_FIELD_LABEL_PLANNED_END,
							endDateStr,
							DateTimeUtilities.formatDateForUser(
											userSettings,
											activityStartDate)));
				}

			if (endDateEnd.compareTo(activityEndDate) > 0) {
				msg = ALMApplicationProperties.ACTIVITY_START_DATE_NOT_GREATER;
				
			throw new StestException(
					String
					.format(
							msg,
									ALMApplicationProperties.EXPORT_TASK_OUT_XL_FIELD_LABEL_PLANNED_END,
									endDateStr,
									DateTimeUtilities.formatDateForUser(
											userSettings,
											activityEndDate)));
			}
			
		}
	}
} catch (StestException ex) {
	LOGGER.printStackTrace(ex);
	LOGGER.debug("fieldValidator.getRowErrors()" + fieldValidator.getRowErrors());
	fieldValidator.getRowErrors().add(ex.getMessage());
} catch (ParseException ex) {
	LOGGER.printStackTrace(ex);
	LOGGER.debug("fieldValidator.getRowErrors()" + fieldValidator.getRowErrors());
	fieldValidator.getRowErrors().add(ex.getMessage());
}
	
	
	LOGGER.debug("endDateTime:"+endDateTime);
		noBlankCells = noBlankCells || (columnSpecified && valueSpecified);

		columnSpecified = false;
		valueSpecified = false;
		taskVO.setPlannedEndDate(endDateTime);
		LOGGER.debug("endDateTime " + plannedEndDate + " valueSpecified "
				+ valueSpecified + " columnSpecified  " + columnSpecified
				+ " noBlankCells " + noBlankCells);
		
		//get workingHrs and workingDays
		List workingHrsAndDays = com.tcs.stest.alm.entity.ProjectFactory
		.getWorkingHrsAndDays(session, projectId);
		Long workingDays =null; 
		Float workingHrs = null;
		// Only the last returned row is kept: column 0 is working days and column 1 is working
		// hours. Both stay null when the project returns nothing.
		if (((workingHrsAndDays != null) && !workingHrsAndDays.isEmpty())){
			Iterator iter = workingHrsAndDays.iterator();
			Object[] obj = null;
			while(iter.hasNext()) {
				obj = (Object[]) iter.next();
				workingDays = Long.parseLong(String.valueOf(obj[0]));
				workingHrs = Float.parseFloat(String.valueOf(obj[1]));
			}
		}

		// Assigned To
		String assignedToIdCSV = null;
		String plannedEffortCSV = null;
		String colHeaderNameAssignedTo = basicDetailsMapping.getAssignedTo();
		String colHeaderNamePlannedEff = basicDetailsMapping.getPlannedEffort();
		String defaultPlannedEffort = params.getDefaultPlannedEffort();
		String defaultAssignedToUserIds = params.getDefaultProjectUser();
		String fieldValueForAssignedTo = fieldValidator.getFieldValue(rowNo,colHeaderNameAssignedTo,true,true);	
		String plannedEffortFromField = fieldValidator.getFieldValue(rowNo,colHeaderNamePlannedEff,true,true);	
		String team = null;
		boolean onlyTesters = false;
		
		// The team comes from the backlog. A missing default planned effort aborts the whole call
		// with IllegalArgumentException instead of adding a row error.
		if(isBacklogModuleAvailable && backlog!=null){
			team = backlog.getTeam().getId().toString();
			
			if((defaultPlannedEffort ==null || defaultPlannedEffort.isEmpty())){
				throw new IllegalArgumentException("Planned Effort is mandatory....");
			}
		}else if(testSet!=null || artifactGroup!=null){
			// the team comes from the test set or from the artifact group
					if ("TS".equalsIgnoreCase(customNodeType)) {
					team = testSet.getTeam().getId().toString();
					onlyTesters = true;
					} else {
					team = artifactGroup.getTeam().getId().toString();
					}
			// A missing default assignee aborts the whole call instead of adding a row error.
			if((defaultAssignedToUserIds ==null || defaultAssignedToUserIds.isEmpty())){
				throw new IllegalArgumentException("Assigned To UserId is mandatory....");
			}
		}
		
		LOGGER.debug("defaultAssignedToUserIds--- "+ defaultAssignedToUserIds);
		LOGGER.debug("defaultPlannedEffort--- "+ defaultPlannedEffort);
		LOGGER.debug("fieldValueForAssignedTo--- "+ fieldValueForAssignedTo);
		LOGGER.debug("plannedEffortFromField--- "+ plannedEffortFromField);
		
		// Assignees and effort are set only when a team was found. Otherwise taskVO gets neither.
		if(team!=null){
			ArrayList assignedToAndPlannedEffList = new ArrayList();
			if(colHeaderNameAssignedTo!=null  && !colHeaderNameAssignedTo.trim().isEmpty()){
				
				columnSpecified = true;
	
				try {
					if(fieldValueForAssignedTo!=null && !fieldValueForAssignedTo.trim().isEmpty()){
					valueSpecified = true;		
					
					LOGGER.debug("defaultAssignedToUserIds--- "+ defaultAssignedToUserIds);
					// Fills assignedToAndPlannedEffList, with the assignee id CSV at index 0 and
					// the planned effort CSV at index 1.
					fieldValidator.validateAssignedToForTaskImport(session,ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_ASSIGNED_TO,
																fieldValueForAssignedTo.trim(),
																plannedEffortFromField, 
																projectId, 
																defaultPlannedEffort, 
																assignedToAndPlannedEffList, 
																team,
																onlyTesters,taskVO);
					assignedToIdCSV	=(String) assignedToAndPlannedEffList.get(0);
					plannedEffortCSV	=(String) assignedToAndPlannedEffList.get(1);
					LOGGER.debug("assignedTo immediateafer processing " + assignedToIdCSV);
					LOGGER.debug("plannedEffortCSV immediateafer processing  " + plannedEffortCSV);
					
				}  else {
						
					assignedToIdCSV = defaultAssignedToUserIds;
					// An effort cell with a value wins over the default even when the assignee
					// falls back to the default list.
					if(plannedEffortFromField!=null)
						plannedEffortCSV = plannedEffortFromField;
					else
						plannedEffortCSV = defaultPlannedEffort;
				}
		} catch (StestException ex) {
			LOGGER.printStackTrace(ex);
			LOGGER.debug("fieldValidator.getRowErrors()" + fieldValidator.getRowErrors());
			fieldValidator.getRowErrors().add(ex.getMessage());
	}
			}
		else{
			
			assignedToIdCSV = defaultAssignedToUserIds;
			if(plannedEffortFromField!=null)
				plannedEffortCSV = plannedEffortFromField;
			else
				plannedEffortCSV = defaultPlannedEffort;
		}
			
			LOGGER.debug("assignedTo after processing " + assignedToIdCSV);
			LOGGER.debug("plannedEffortCSV after processing  " + plannedEffortCSV);
			LOGGER.debug("valueSpecified " + valueSpecified + " columnSpecified  "
					+ columnSpecified + " noBlankCells " + noBlankCells);

		taskVO.setAssignedToUserId(assignedToIdCSV);
		taskVO.setPlannedEffortCSV(plannedEffortCSV);
		
		// Only a single effort value is converted to hours. With several comma-separated efforts,
		// one per assignee, only the CSV is kept and plannedEffort is not set.
		if(plannedEffortCSV!=null && !plannedEffortCSV.contains(",")){
		
		try {
			plannedEffort = com.tcs.stest.alm.util.StestUtilities.getHoursFormatForEffort(plannedEffortCSV,workingDays,workingHrs);		
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			// A conversion failure aborts the whole upload call with a system exception instead of
			// adding a row error.
			throw new StestSystemException(e);
		}
		

		taskVO.setPlannedEffort(plannedEffort);
		}
		noBlankCells = noBlankCells || (columnSpecified && valueSpecified);
			
		columnSpecified = false;
		valueSpecified = false;
		LOGGER.debug(plannedEffortCSV+"-plannedEffort--- " + plannedEffort + " valueSpecified "
				+ valueSpecified + " columnSpecified  " + columnSpecified
				+ " noBlankCells " + noBlankCells);
		
		}
	

		// DESC
		colHeaderName = basicDetailsMapping.getDescription();
		if(colHeaderName!=null  && !"".equals(colHeaderName))columnSpecified = true;
		String description = fieldValidator.validateTextField(rowNo,
				colHeaderName, true);
		taskVO.setCreatorComments(description);

		if(description!=null  && !"".equals(description))valueSpecified = true;
		
		noBlankCells = noBlankCells || (columnSpecified && valueSpecified);
		
		columnSpecified = false;
		valueSpecified = false;
		LOGGER.debug("DESC valueSpecified " + valueSpecified + " columnSpecified  "
				+ columnSpecified + " noBlankCells " + noBlankCells);


		// CUSTOM FIELDS
		String fieldValue = null;
		
		Map<String, Object> customFieldDataValuesMap = new HashMap<String, Object>();		


		Map<String, String> defaultCustomValuesMap = params.getDefaultCustomFieldValues();
		EntityCustomFieldVO customFieldInfo = params.getCustomFieldsInfo();
		if(customFieldInfo!=null && customFieldInfo.getCustomFieldDataVOMap()!=null && !customFieldInfo.getCustomFieldDataVOMap().isEmpty()){
			Map<String, CustomFieldDataVO> dataVOMap = customFieldInfo.getCustomFieldDataVOMap();
			Map<String, String> tableCellTextForCustomFields= params.getTableCellTextForCustomFields();
			
		Iterator<String> itr = dataVOMap.keySet().iterator();
			String keyName = null;
			CustomFieldDataVO dataVO = null;
			String fieldType = null;
			String fieldDefaultValue = null;
			
			ArrayList invalidCustomFieldKeys = new ArrayList();		
			
			while(itr.hasNext()){
				keyName = itr.next();
					
					fieldDefaultValue=  defaultCustomValuesMap!=null ? defaultCustomValuesMap.get(keyName):null;
					if(tableCellTextForCustomFields!=null){
							colHeaderName=  tableCellTextForCustomFields.get(keyName); 
							LOGGER.debug("col header Name custom field " + colHeaderName);
							 if(colHeaderName!=null  && !"".equals(colHeaderName.trim())){
								 columnSpecified = true;		
							
							 try {
								 CustomFieldDataVO customFieldDataVO = (CustomFieldDataVO) customFieldDataVOMap.get(keyName);
								 fieldType = customFieldDataVO.getFieldType();
								 // list, user select and date fields skip the security check
								 boolean skipSecurityCheck =  true;
				
				// Free-text custom field types are read with the security check. The listed list,
				// user and date types skip it.
				if(!"LOV".equals(fieldType) && 
							!"MultiSelect".equals(fieldType) &&
							!"UserSelect".equals(fieldType) &&
							!"UserMultiSelect".equals(fieldType) &&
							!"Date".equals(fieldType) ){
							skipSecurityCheck=  false;
				}
							
							fieldValue = fieldValidator.getFieldValue(rowNo,colHeaderName,true,skipSecurityCheck);	
							
							if(fieldValue!=null  && !"".equals(fieldValue)){
								valueSpecified = true;
								
									fieldValue = BulkUploadUtilities.validateCustomField(session,
											 keyName,
											 fieldValue, 
											colHeaderName, 
											customFieldDataVOMap, 
											projectId, 
											fieldValidator, 
											fieldType);
								
							}
							else{
								fieldValue = fieldDefaultValue;
							}
				
							 } 
							 catch (StestException ex) {
								LOGGER.debug("@invalid keyName:"+keyName);
								// The failed keys are passed to the child-field validation after
								// the loop.
								invalidCustomFieldKeys.add(keyName);
								LOGGER.printStackTrace(ex);
								LOGGER.debug("fieldValidator.getRowErrors()" + fieldValidator.getRowErrors());
								fieldValidator.getRowErrors().add(ex.getMessage());				
							 }
							 }
							 else{
								 fieldValue = fieldDefaultValue;
							 }
					}
					else{
						fieldValue = fieldDefaultValue;
					}
			
			noBlankCells = noBlankCells || (columnSpecified && valueSpecified);
				
columnSpecified = false;
valueSpecified = false;
LOGGER.debug("keyName valueSpecified "
			+ valueSpecified + " columnSpecified  " + columnSpecified
			+ " noBlankCells " + noBlankCells);	
			
			// put value in map
			fieldValue = fieldValue!=null && !"".equals(fieldValue.trim()) ? fieldValue.trim():null;
			
				LOGGER.debug("Final field value :"+fieldValue);
				customFieldDataValuesMap.put(keyName, fieldValue);			
					
					}  

			// Runs once after all keys are read, so child values can be checked against their
			// parents' final values.
			BulkUploadUtilities.validateAllChildCustomFieldValue(dataVOMap,invalidCustomFieldKeys,customFieldDataVOMap,customFieldDataValuesMap,fieldValidator, tableCellTextForCustomFields);	
		}

		EntityCustomFieldVO  entityCustomFieldVO = new EntityCustomFieldVO();
		entityCustomFieldVO.setCustomFieldDataVOMap(customFieldDataValuesMap);
		taskVO.setEntityCustomFieldVO(entityCustomFieldVO);
		taskVO.setUserId(userId);
		

		LOGGER.debug("FINAL valueSpecified " + valueSpecified + " columnSpecified  "
				+ columnSpecified + " noBlankCells " + noBlankCells);

		// None of the mapped columns held a value. If the header row has an association id column,
		// the association-row message replaces the plain blank-row message.
		if (!noBlankCells) {
			String msg = ALMApplicationProperties.BULK_UPLOAD_REQUIREMENT_NO_VALUE_IN_ROW;
			// check if association id cell is present
			int associationIdCellColNo = BulkUploadUtilities.findCell(inputSheet,headerRowNumber.intValue(),ALMApplicationProperties.EXPORT_REQUIREMENTS_OUT_XL_FIELD_LABEL_ASSOCIATION_ID_MAPPING);
			if(associationIdCellColNo!=-1 ){
				msg = ALMApplicationProperties.BULK_UPLOAD_REQUIREMENT_ASSOCIATION_ROW;		
			}
			LOGGER.debug("Validation ERROR -----> " + msg);
			LOGGER.debug("fieldValidator.getRowErrors()" + fieldValidator.getRowErrors());
			fieldValidator.getRowErrors().add(msg);
		}

		LOGGER.debug("fieldValidator.getRowErrors()" + fieldValidator.getRowErrors());
		// The errors are returned, but taskVO has already been filled with whatever resolved. The
		// caller must check the list before using the VO.
		return fieldValidator.getRowErrors();

	}
	

  
  private void commitTask(
    Session session,
    TenantVO tenantVO,
    UserTransaction utx,
    String jobId,
    TaskVO taskVO,
    int rowNo,
    ReqTestCaseOutputXLWriter outputXLWriter,
    BulkUploadParamsVO bulkUploadParams,
    RowFieldValidator fieldValidator,
    boolean isBacklogModuleAvailable
  ) throws StestException, WriteException, SystemException {
    // Each row gets its own transaction. If anything fails, the outer catch ends the transaction
    // and rethrows, so the block at the end of the method runs only when creation succeeded.
    try {    
    	            
      try {
        utx.begin();
            
        TaskServiceBeanImpl taskService = new TaskServiceBeanImpl();
        Long[] roleIds = null; 
        bulkUploadParams.getUserId();
        bulkUploadParams.getRoleIdCsv();
        bulkUploadParams.getGroupIdCsv();
        boolean isBulkUpload = false;
        if(bulkUploadParams!=null){
        	LOGGER.debug("inside BulkUploadParamsVO is null ");
        	// Marks the task as created by bulk upload before handleCreateTask runs, so the flag
        	// travels with the task.
        	taskVO.setBulkUpload(true);
        }
        taskVO.setJobId(jobId);
        // Create the task
        taskService.handleCreateTask(session, tenantVO, taskVO);
            
        // Fill in the creation status of the task in the output excel
        outputXLWriter.writeJobId(rowNo, jobId);             
      }
      catch(StestException ex) {
        LOGGER.printStackTrace(ex);
                
        // Roll back the transaction and fill in the error in the output excel
        utx.setRollbackOnly();
        outputXLWriter.writeError(rowNo, ex.getMessage());
        
        throw ex;
      }
      catch(Throwable th) {
        LOGGER.printStackTrace(th);
                
        // Roll back the transaction and fill in the error in the output excel
        utx.setRollbackOnly();
        outputXLWriter.writeError(rowNo, ALMApplicationProperties.INTERNAL_SERVER_ERROR_MSG);
            
        throw new StestSystemException(th);
      }
    }
    catch(Throwable e) {
      // Ends the transaction on the failure path. If it was already marked for rollback, it is
      // rolled back; otherwise the session is flushed and the transaction committed. A failure
      // here replaces the original exception with a StestSystemException.
      try {    	
        int status = utx.getStatus();
        if (status != javax.transaction.Status.STATUS_MARKED_ROLLBACK) {
          try {
            session.flush();
          }
          catch(Throwable th) {
            LOGGER.printStackTrace(th);
            
            utx.setRollbackOnly();
          }
        }
        if (status == javax.transaction.Status.STATUS_MARKED_ROLLBACK) {
          utx.rollback();
        }
        else {
            utx.commit();			
        }
      }
      catch (Throwable th) {
        throw new StestSystemException(th);
      }
        	
        	throw e;
    }
        
    // Success path: flush pending changes, then commit. If the flush throws, the transaction is
    // marked rollback-only, and any failure while ending it is wrapped in StestSystemException.
    try {    	
      int status = utx.getStatus();
      if (status != javax.transaction.Status.STATUS_MARKED_ROLLBACK) {
        try {
          session.flush();
        }
        catch(Throwable th) {
          LOGGER.printStackTrace(th);
            
          utx.setRollbackOnly();
        }
      }
      if (status == javax.transaction.Status.STATUS_MARKED_ROLLBACK) {
        utx.rollback();
      }
      else {
        utx.commit();			
      }
    }
    catch (Throwable th) {
      throw new StestSystemException(th);
    }
  }
	 
  /**
   * Registers the header cell of every mapped column, including custom fields, with a new
   * TaskFieldRegister. Header problems are collected in the register rather than thrown.
   */
  private TaskFieldRegister registerFields(
    Sheet inputSheet,
    TaskImportConfigVO importConfigVO,
    BulkUploadParamsVO params,
    boolean isBacklogModuleAvailable
  ) throws StestException, IOException {
    Integer headerRowNo = importConfigVO.getHeaderRowNo();
    
    LOGGER.debug("Header Row No: " + headerRowNo);
	// Create a new field validation container
	TaskFieldRegister fieldValidator = new TaskFieldRegister(inputSheet);

	// Check if the specified header row No exceeds number of rows in the input excel
	if (headerRowNo >= inputSheet.getRows()) {
      String headerRowNoStr = new Integer(headerRowNo+1).toString();

	  String errorMsg = String.format(ALMApplicationProperties.BULK_UPLOAD_CONFIG_HEADER_ROW_NO_OUT_OF_BOUNDS, headerRowNoStr);
	  fieldValidator.getHeaderValidationErrors().add(errorMsg);
	
	  return fieldValidator;
	}
      
	// Register all the fields with the field validator
	TaskImportFieldMappingVO fieldMapping = importConfigVO.getFieldMapping();
	TaskImportBasicDetailsMappingVO basicDetailsMapping = fieldMapping.getBasicDetails();

    String colHeaderName;
      
	colHeaderName = basicDetailsMapping.getSummary();
	fieldValidator.registerField(headerRowNo, colHeaderName); 
    
	colHeaderName = basicDetailsMapping.getStatus();
	fieldValidator.registerField(headerRowNo, colHeaderName);
      
	colHeaderName = basicDetailsMapping.getType();
	LOGGER.debug("colHeaderName : " + colHeaderName);
	fieldValidator.registerField(headerRowNo, colHeaderName);
      
	colHeaderName = basicDetailsMapping.getPlannedStartDate();
	fieldValidator.registerField(headerRowNo, colHeaderName);

	colHeaderName = basicDetailsMapping.getPlannedEndDate();
	fieldValidator.registerField(headerRowNo, colHeaderName);
      
	colHeaderName = basicDetailsMapping.getPlannedEffort();
	fieldValidator.registerField(headerRowNo, colHeaderName);
      
	colHeaderName = basicDetailsMapping.getAssignedTo();
	fieldValidator.registerField(headerRowNo, colHeaderName);
      
	colHeaderName = basicDetailsMapping.getDescription();
	fieldValidator.registerField(headerRowNo, colHeaderName);
      
	colHeaderName = basicDetailsMapping.getBacklogId();
	fieldValidator.registerField(headerRowNo, colHeaderName);
	    
	colHeaderName = basicDetailsMapping.getCaseId();
	fieldValidator.registerField(headerRowNo, colHeaderName);
	    
	colHeaderName = basicDetailsMapping.getReqId();
	fieldValidator.registerField(headerRowNo, colHeaderName);
	    	    
		colHeaderName = basicDetailsMapping.getActivity();
		fieldValidator.registerField(headerRowNo, colHeaderName);

		colHeaderName = basicDetailsMapping.getTestSuite();
		fieldValidator.registerField(headerRowNo, colHeaderName);
      
		colHeaderName = basicDetailsMapping.getRelease();
		fieldValidator.registerField(headerRowNo, colHeaderName);

		colHeaderName = basicDetailsMapping.getPhase();
		fieldValidator.registerField(headerRowNo, colHeaderName);
	    
	    colHeaderName = basicDetailsMapping.getArtifactGroup();
		fieldValidator.registerField(headerRowNo, colHeaderName); 
      
		// Custom fields are registered only when the custom-field map is non-empty and a header
		// text map is supplied. A column header is looked up by the custom-field key, so a key
		// absent from that map passes a null header name.
		EntityCustomFieldVO customFieldInfo = params.getCustomFieldsInfo();
		if (customFieldInfo != null && customFieldInfo.getCustomFieldDataVOMap() != null && !customFieldInfo.getCustomFieldDataVOMap().isEmpty()) {
			Map<String, com.tcs.stest.alm.vo.CustomFieldDataVO> dataVOMap = customFieldInfo.getCustomFieldDataVOMap();
			Map<String, String> tableCellTextForCustomFields = params.getTableCellTextForCustomFields();
			Iterator<String> itr = dataVOMap.keySet().iterator();
			String keyName = null;
			while (itr.hasNext()) {
				keyName = itr.next();
				LOGGER.debug("key name " + keyName);
				if (tableCellTextForCustomFields != null) {
					colHeaderName = tableCellTextForCustomFields.get(keyName);
					fieldValidator.registerField(headerRowNo, colHeaderName);
				}
			}

		}
     
	return fieldValidator;
  }

  /**
   * Converts query rows into a lookup from the trimmed text in column 1 to the number in column 0.
   * For example, {5, " Open "} gives "Open" -> 5. With duplicate names the last row wins, and a
   * non-numeric column 0 throws NumberFormatException.
   */
  private HashMap<String, Long> getMasterDataAsMap(
    List<Object[]> masterDataList
  ) {
    HashMap<String, Long> masterDataMap = new HashMap<String, Long>();
    int i = 0;
    int size = masterDataList.size();
    Object row[] = null;
    for(i=0;i<size;i++) {
      row = masterDataList.get(i);
      masterDataMap.put(row[1].toString().trim(), new Long(row[0].toString()));
    }
      
    return masterDataMap;
  }
  
  
  
  @Override
  protected ImportExcelMasterDataVO handleGetTaskImportSettings(Session session,TenantVO tenantVO, TaskQueryVO taskQueryVO) throws StestException {
    StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetTaskImportSettings");

    ImportExcelMasterDataVO importExcelMasterDataVO = new ImportExcelMasterDataVO();

    try {
      TaskMasterDataVO taskMasterDataVO = new TaskMasterDataVO();
      
      Long projectId = taskQueryVO.getProjectId();
      // projectId, userId and userPK are required inputs for this lookup.
      ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId, "projectId");

      String userId = taskQueryVO.getUserId();
      ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");

      Long userPK = taskQueryVO.getUserPK();
      ReqAndTestCaseServiceUtilities.throwErrorIfNull(userPK, "userPK");
            
      taskQueryVO.getRoleIdCsv();

      taskQueryVO.getGroupIdCsv();
      
      // if isTeamWorkspace is true then user is working in
      // team workspace else working in individual workspace
      boolean isTeamWorkspace = taskQueryVO.getIsTeamWorkspace();
      LOGGER.debug(isTeamWorkspace+ "-----teamWorkspace:::"+ taskQueryVO.isTeamWorkspace());
      Long teamId =taskQueryVO.getTeamId();
      
      DocumentFieldOptionsVO fieldOptions = new DocumentFieldOptionsVO(); 
      
      TaskRegMasterDataVO task_reg_masterDataVO = null;   
      List statusList = null;
      List taskRegisterTypeList = null;
      List projectUserList = null;    
      EntityCustomFieldVO entityCustomFieldVO = null;
      Map customFieldDataVOMap = null;
      List projectUserDetailsList = new ArrayList();
      List sprintLovList = new ArrayList();
      taskQueryVO.setExcludeCustomFieldsDependency(false);
      task_reg_masterDataVO = handleGetTaskRegMasterData(session, tenantVO, taskQueryVO);
      LOGGER.debug(isTeamWorkspace + "-----teamWorkspace:::"+taskQueryVO.isTeamWorkspace());      
	  LOGGER.debug("in test exec serv " + task_reg_masterDataVO);
	  statusList = task_reg_masterDataVO.getStartStatusList();
	  fieldOptions.setLov(statusList);
	  taskMasterDataVO.setStatus(fieldOptions);
	  taskRegisterTypeList = task_reg_masterDataVO.getTaskRegTypesList();
	  fieldOptions = new DocumentFieldOptionsVO();
	  fieldOptions.setLov(taskRegisterTypeList);
      taskMasterDataVO.setTaskRegTypesList(fieldOptions);
      
      // Sprint options are filled only when the backlog module is available and a release is
      // chosen. An individual workspace lists the release's sprints; a team workspace lists the
      // active phases for the team and release.
      if(taskQueryVO.getIsBacklogModuleAvailable() && taskQueryVO.getReleaseId()!=null){
      LOGGER.debug("isTeamWorkspace --> "+isTeamWorkspace);
      LOGGER.debug("teamId --> "+teamId);
     List sprintList = null;
     
     if(!isTeamWorkspace){
      sprintList = PhaseFactory.getSprintsByReleaseId(session, taskQueryVO.getReleaseId(), false);
     } else{
      //get all active phase by releaseId and Team_id
      sprintList = PhaseFactory.getActivePhasesByTeamIdAndReleaseId(session, teamId, taskQueryVO.getReleaseId());
     }
     Iterator iter = sprintList.iterator();
     while (iter.hasNext()) {
   	  // Each option is a two-element String array built from the first two columns of the query
   	  // row.
   	  Object[] obj = (Object[]) iter.next();
   	  String[] detailsArr = new String[2];
   	  detailsArr[0]=obj[0].toString();
   	  detailsArr[1]=obj[1].toString();
   	  sprintLovList.add(detailsArr) ;
   	 }

      fieldOptions = new DocumentFieldOptionsVO();
      fieldOptions.setLov(sprintLovList);
      taskMasterDataVO.setPhaseLOV(fieldOptions);
      }
      
      UserServiceBeanImpl userService =new UserServiceBeanImpl();
   	   AppUserToProjectSearchVO appUser2PlSearchVO = new AppUserToProjectSearchVO();
    appUser2PlSearchVO.setProjectId(projectId);
    appUser2PlSearchVO.setActiveUsers(true);
    appUser2PlSearchVO.setOnlyTesters(false);
    appUser2PlSearchVO.setQueryVO(new ALMQueryVO());
    		
      projectUserList = (ArrayList) userService.handleGetUserListForProject(session, appUser2PlSearchVO);      
      
      if(projectUserList!= null){
      	Iterator userIter = projectUserList.iterator();      
        while(userIter.hasNext()){
      	AppUserToProjectVO userToProjectVO = (AppUserToProjectVO)userIter.next();
      	userToProjectVO.getAppUserVO().getId();
      	String appUserId = userToProjectVO.getAppUserVO().getUserId();
      	String userName = userToProjectVO.getAppUserVO().getName();
      	// Each user option is a pair of login id and display text, e.g. "Name(u01)".
      	String dispName = userName + "(" + appUserId + ")";
      	String detailsArr[] = new String[2];
      	detailsArr[0]=appUserId;
      	detailsArr[1]=dispName;
      	projectUserDetailsList.add(detailsArr);
        }
      }

      fieldOptions = new DocumentFieldOptionsVO();
      fieldOptions.setLov(projectUserDetailsList);
      taskMasterDataVO.setProjectUsers(fieldOptions);
      
      // Get the custom fields sub-entity from the returned task master data
      entityCustomFieldVO = task_reg_masterDataVO.getEntityCustomFieldVO();
      // Custom-field defaults are filled in, and the custom fields attached, only when the master
      // data contains them.
      if(entityCustomFieldVO!=null){
      customFieldDataVOMap = entityCustomFieldVO.getCustomFieldDataVOMap();
      BulkUploadUtilities.setDefaultCustomFieldValues(customFieldDataVOMap);
      taskMasterDataVO.setEntityCustomFieldVO(entityCustomFieldVO);
      }
      taskMasterDataVO.setPhasePlannedStartDateString(task_reg_masterDataVO.getPhasePlannedStartDateString());  
      taskMasterDataVO.setPhasePlannedEndDateString(task_reg_masterDataVO.getPhasePlannedEndDateString());  
      taskMasterDataVO.setActivityPlannedStartDateString(task_reg_masterDataVO.getActivityPlannedStartDateString()); 
      taskMasterDataVO.setActivityPlannedEndDateString(task_reg_masterDataVO.getActivityPlannedEndDateString());    
      importExcelMasterDataVO.setTaskMasterDataVO(taskMasterDataVO);
      }
    catch(StestException se) {
      LOGGER.printStackTrace(se);
      throw se;
    }
    catch(Throwable th) {
      throw new StestSystemException(th);
    }
    finally {
      StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetTaskImportSettings");
    }
      
    return importExcelMasterDataVO;
  }
  
  /**
   * Writes the given tasks to a new sheet of the caller's workbook, headed by a block of export
   * details. Throws when there are no tasks to export.
   */
  private String handleTasksExport(
    Session session,
    TenantVO tenantVO,
    ArrayList<TaskVO> taskVOList,
    TaskQueryVO taskQueryVO,
    CustomFieldsQueryManager customFieldsQueryManager,
    LinkedHashMap<String, String> exportDetailsMap2
  ) throws StestException {
    StestLogger.startMethodInstrument(this.getClass().getName(), "handleTasksExport");

    WritableWorkbook outputWorkbook = null;

    ALMStatusVO statusVO = new ALMStatusVO();
    Integer noOfTasksExported = new Integer(0);

    try {
      // Throw exception if there are no tasks to export
      if (taskVOList == null || taskVOList.isEmpty()) {
        String msg = ALMApplicationProperties.EXPORT_TASKS_NOTHING_TO_EXPORT;
	    ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_REQ_TC_003");
      }

      outputWorkbook = taskQueryVO.getOutputWorkbook();
      ReqAndTestCaseServiceUtilities.throwErrorIfNull(outputWorkbook, "outputWorkbook");
      
      // get user date/time settings
      UserSettings userSettings = tenantVO.getUserDateTimeSettings();
      
      // Insertion order is kept, so Workspace, Exported By and Exported On come first and the
      // caller's extra entries follow. An extra entry with one of these keys replaces the value
      // but keeps its position.
      LinkedHashMap<String, String> exportDetailsMap = new LinkedHashMap<String, String>();
      WritableSheet outputSheet = null;
      HashMap<String, Integer> registeredCustFields = null;
      Map customFieldMasterDataMap = null;
      EntityCustomFieldVO entityCustomFieldVO = null;
		
	// construct exportDetailsMap
	boolean isBacklogModuleAvailable = StestUtilities.isFromBacklogModule(
				session, taskQueryVO.getProjectId());
		
	taskQueryVO.setIsBacklogModuleAvailable(isBacklogModuleAvailable);
		
	// Produces, e.g., "Alpha (Workspace_12)" for a project named Alpha with id 12.
	String workSpace = taskQueryVO.getProjectName()+ " (" + "Workspace" + "_" + taskQueryVO.getProjectId() + ")";
	exportDetailsMap
				.put("Workspace", workSpace);

        String userDetails = (taskQueryVO.getUserName() + " (" + taskQueryVO.getUserId() + ")");
	exportDetailsMap.put("Exported By", userDetails);
		
	java.util.Date time = new Timestamp(System.currentTimeMillis());

	LOGGER.debug("@time "+time );
		
		String userDateTime = DateTimeUtilities.formatDateTimeForUser(userSettings, time);
	  
		LOGGER.debug("@userDateTime "+userDateTime );

		exportDetailsMap.put("Exported On", userDateTime);
		
		if (exportDetailsMap2 != null)
			exportDetailsMap.putAll(exportDetailsMap2);
		LOGGER.debug("Output sheet is null");
		outputSheet = outputWorkbook.createSheet(
				ALMApplicationProperties.EXPORT_TASKS_OUTPUT_SHEET_NAME,
				ALMApplicationProperties.EXPORT_TASKS_OUT_XL_SHEET_NO);

		UserOutputXLWriter outputXLWriter = new UserOutputXLWriter(
				outputSheet);
		prepareOuputXLForTaskExport(outputSheet, outputXLWriter,
				taskQueryVO, exportDetailsMap, tenantVO,
				customFieldsQueryManager);

		LOGGER.debug("Add custom fields column to the excel sheet");

		String keyName = null;
		Integer colNo = null;
		TaskVO taskVO = null;
		
		List workingHrsAndDays = com.tcs.stest.alm.entity.ProjectFactory.getWorkingHrsAndDays(session,taskQueryVO.getProjectId());
		Long workingDays = null;
		Float workingHrs = null;
		// Only the values from the last returned row are kept. With no rows, both values stay null
		// when passed to exportTasksToXL.
		if(workingHrsAndDays!=null && !workingHrsAndDays.isEmpty()){
			Iterator iter = workingHrsAndDays.iterator();
			Object[] obj = null;
			while (iter.hasNext()) {
				obj = (Object[]) iter.next();
				
				workingDays = Long.parseLong(String.valueOf(obj[0]));
				workingHrs = Float.parseFloat(String.valueOf(obj[1]));
			}
		}

			// Export the tasks to excel sheet
			noOfTasksExported = exportTasksToXL(outputXLWriter,	entityCustomFieldVO,"Task", userSettings, taskQueryVO, taskVOList, 
					customFieldsQueryManager, workingDays, workingHrs);
			
			// Set success
			statusVO.setSuccessful(true);
	
    }
    catch(StestException ex) {
	  LOGGER.debug("@handleTasksexport com.tcs.stest.base.util.StestException ex"+ex );
      throw ex;
    }
    catch(Throwable th) {
      LOGGER.printStackTrace(th);
      LOGGER.debug("@handleTasksexport printStackTrace com.tcs.stest.base.util.StestException ex"+th );
      throw new StestSystemException(th);
    }
    finally {
      try {
        // Write the contents to the excel file only if tasks were exported
		if (outputWorkbook != null && noOfTasksExported > 0) {
		  outputWorkbook.write();
		  outputWorkbook.close();
		}
      }
      catch(WriteException wex) {
        throw new StestSystemException(wex);
      }
      catch(IOException ioex) {
        throw new StestSystemException(ioex);
      }
      finally {
		StestLogger.endMethodInstrument(this.getClass().getName(), "handleTasksExport");		
      }
    }
    return null;
    
  }
  
  

    /**
     * Inserts column headers to the outputsheet which stores the output xl
     *
     */
    private void prepareOuputXLForTaskExport(WritableSheet outputSheet, UserOutputXLWriter outputXLWriter, TaskQueryVO taskQueryVO,
            LinkedHashMap<String, String> exportDetailsMap, TenantVO tenantVO,CustomFieldsQueryManager customFieldsQueryManager) throws IOException, WriteException {
    	// Layout: the export details form a row of merged title/value pairs at the top. Below them
    	// is the main header row, with SNo first and then one column per data index in list order.
    	LOGGER.debug("prepareOuputXLForTaskExport inserting column headers");
        int titleRowNo=ALMApplicationProperties.EXPORT_TASKS_OUT_XL_MAIN_TITLE_ROW_NO;
        // This is a raw map, and its values are cast to CustomFieldDataVO when a custom-field
        // header is written.
        Map customFieldConfigVOMap = customFieldsQueryManager.getCustomFieldConfigVOMap();
        CustomFieldDataVO customFieldDataVO = null;

        // The user settings are used only to format the "Exported On" value.
        UserSettings userSettings=tenantVO.getUserDateTimeSettings();
        int headerColumnNumber=0;
        // The value row sits directly under the title row, so the title block spans two rows.
        int titleValueRowNo=titleRowNo+1;
        String key=null;
        String value=null;
        // exportDetailsMap is a LinkedHashMap, so the title pairs follow the map's insertion order
        // from left to right.
        Iterator<String> exportHeaderIter=exportDetailsMap.keySet().iterator();
        while(exportHeaderIter.hasNext()){
            key=exportHeaderIter.next();
            value=exportDetailsMap.get(key);
            // Each export detail takes two merged columns: the title in titleRowNo and its value
            // in the row below. With three entries the pairs are columns 0-1, 2-3 and 4-5.
            outputSheet.mergeCells(headerColumnNumber, titleRowNo, headerColumnNumber+1, titleRowNo);
            outputXLWriter.writeUserHeader(headerColumnNumber,titleRowNo,key);
            outputSheet.mergeCells(headerColumnNumber, titleValueRowNo, headerColumnNumber+1, titleValueRowNo);
            // The "Exported On" value is written through the date-time writer using the tenant's
            // user settings. Every other value is written as plain header data.
            if("Exported On".equals(key)){
                outputXLWriter.writeExportDateTimeHeaderCell(headerColumnNumber, titleValueRowNo,value, userSettings);
            }else{
                outputXLWriter.writeHeaderDataExportCell(headerColumnNumber, titleValueRowNo,value);
            }
            // Step by two so that the next pair starts after both merged cells.
            headerColumnNumber+=2;
        }

        //Next header will be in this row
        int mainHeaderRowNo=ALMApplicationProperties.EXPORT_TASKS_OUT_XL_MAIN_HEADER_ROW_NO;

        //SNo column will always be the first, from the COLUMN_INDEX_SNO property
        int colNo=ALMApplicationProperties.EXPORT_TASKS_OUT_XL_COLUMN_INDEX_SNO;
        outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_SNO);

        // dataIndexList fixes the column order. dataIndexToColumnMap is read only for data indexes
        // that have no built-in label and do not contain "key".
        Map dataIndexToColumnMap=taskQueryVO.getDataIndexToColumnMap();
        List dataIndexList=taskQueryVO.getDataIndexList();
        LOGGER.debug("headerList@#"+dataIndexList+"@dataIndexToColumnMap"+dataIndexToColumnMap);

        Iterator dataIndexIter=dataIndexList.iterator();

        String taskId=null;
        while(dataIndexIter.hasNext()){
            // colNo is advanced before the null check, so a null entry in dataIndexList still
            // takes up a column and leaves its header cell empty. The first entry lands one column
            // to the right of the SNo column: if SNo is column 0, the first data index goes to
            // column 1.
            colNo++;
            String dataIndex=(String)dataIndexIter.next();
            if(dataIndex==null){
                continue;
            }
            if("type".equals(dataIndex)){//Type
                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_TYPE);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_LONGTEXT);
            }else if("activityName".equals(dataIndex)){//Activity
                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_ACTIVITY);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_LONGTEXT);
            }else if("taskId".equals(dataIndex)){//ID
                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_TASK_ID);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_LONGTEXT);
            }else if("statusValue".equals(dataIndex)){//Status
                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_STATUS);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_LONGTEXT);
            }else if("reqName".equals(dataIndex)){//Requirement

                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_REQUIREMENT);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_LONGTEXT);
            }else if("backlogId".equals(dataIndex)){//Backlog Item ID

                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_BACKLOG_ID);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_LONGTEXT);
            }else if("backlogSummary".equals(dataIndex)){//Backlog Item Summary
                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_BACKLOGSUMMARY);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_LONGTEXT);
            }else if("testSuiteName".equals(dataIndex)){//Test Suites
                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_TEST_SUITE);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_LONGTEXT);
            }else if("artifactGroupName".equals(dataIndex)){//Test Case Group
                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_ARTIFACT_GROUP);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_LONGTEXT);
            }else if("testName".equals(dataIndex)){//Test Step
                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_TSTEP_NAME);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_LONGTEXT);
            }else if("testId".equals(dataIndex)){//Test Case ID
                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_TCASE_ID);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_LONGTEXT);
            }else if("reqId".equals(dataIndex)){//Requirement ID
                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_REQ_ID);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_LONGTEXT);
            }else if("testId".equals(dataIndex)){//Test Case ID
                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_TCASE_ID);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_LONGTEXT);
            }else if("percentageCompletion".equals(dataIndex)) {
                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_PROGRESS);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_LONGTEXT);
            }else if("description".equals(dataIndex)) {
                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_DESCRIPTION);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_LONGTEXT);
            }else if("slippageAlert".equals(dataIndex)) {
                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_SCHEDULE);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_LONGTEXT);
            }else if("releaseName".equals(dataIndex)) {
                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_RELEASE);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_LONGTEXT);
            }else if("phaseName".equals(dataIndex)) {
                // The same phaseName column is labelled as a sprint when the backlog module is
                // available, and as a phase otherwise.
                if(taskQueryVO.getIsBacklogModuleAvailable())
                    outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_SPRINT);
                else
                    outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_PHASE);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_LONGTEXT);
            }else if("plannedStartDateString".equals(dataIndex)){//Planned Start Date
                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_PLANNED_START_DATE);
                // Date columns use the date width, and the user, summary and comment columns use
                // the user-select width. All other named columns use the long-text width.
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_DATE);
            }else if("plannedEndDateString".equals(dataIndex)){//Planned End Date
                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_PLANNED_END_DATE);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_DATE);
            }else if("actualStartDateString".equals(dataIndex)){//Actual Start Date
                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_ACTUAL_START_DATE);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_DATE);
            }else if("actualEndDateString".equals(dataIndex)){//Actual End Date
                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_ACTUAL_END_DATE);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_DATE);
            }else if("createdOn".equals(dataIndex)){//Created on
                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_CREATED_ON);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_DATE);
            }else if("assignedToUserId".equals(dataIndex)){//Assigned To
                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_ASSIGNED_TO);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_USERSELECT);
            }else if("createdByUserId".equals(dataIndex)){//Created By
                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_CREATED_BY);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_USERSELECT);
            }else if("summary".equals(dataIndex)){//Summary
                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_SUMMARY);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_USERSELECT);
            }else if("closureComments".equals(dataIndex)){//Closure Comments
                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_CLOSURE_COMMENTS);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_USERSELECT);
            }else if("Creator Comments".equals(dataIndex)){//Creator Comments
                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_CREATOR_COMMENTS);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_USERSELECT);
            }else if("plannedEffort".equals(dataIndex)){//Planned Effort
                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_PLANNED_EFFORT);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_LONGTEXT);
            }else if("consumedEffort".equals(dataIndex)){//Consumed Effort
                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_CONSUMED_EFFORT);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_LONGTEXT);
            }else if("remainingEffort".equals(dataIndex)){//Remaining Effort
                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_REMAINING_EFFORT);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_LONGTEXT);
            }else if("projectedEffort".equals(dataIndex)){//Projected Effort
                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_PROJECTED_EFFORT);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_LONGTEXT);
            }
			else if(dataIndex.toLowerCase().indexOf("key")!=-1){
				//Custom field: header comes from its config
				dataIndex=dataIndex.replace("key", "Key");
				// The config map must hold an entry for the adjusted name, because getFieldName is
				// called on the result without a null check. Custom field columns get no explicit
				// width.
				customFieldDataVO=(CustomFieldDataVO)customFieldConfigVOMap.get(dataIndex);
        		outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, customFieldDataVO.getFieldName());
			}else{
                // Fallback for any data index that is not named above: the header text comes from
                // dataIndexToColumnMap. No column width is set here.
                String columnName=(String)dataIndexToColumnMap.get(dataIndex);
                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, columnName);
                LOGGER.debug("headerIter.next()@#"+dataIndex+"@(String)header"+columnName);
            }
        }

    }

	/**
	 * Writes one row per task below the header row, a serial number in column 0 and then one cell
	 * per recognised entry of the query's data index list, and returns the number of rows written.
	 */
	private int exportTasksToXL(UserOutputXLWriter outputXLWriter,EntityCustomFieldVO entityCustomFieldVO,
			String entityName,UserSettings userSettings,TaskQueryVO taskQueryVO, ArrayList<TaskVO> taskVOList, CustomFieldsQueryManager customFieldsQueryManager,
			Long workingDays,Float workingHrs) throws WriteException
			{
		LOGGER.debug("exportTasksToXL ");
		// The counter runs one ahead of the rows written, so the decrement before returning gives
		// the count; for example, three tasks leave it at 4 and the method returns 3, and an empty
		// list returns 0.
		int serialNo = 1;
		try{
			TaskVO              taskVO=null;

			taskQueryVO.getProjectId();

			Map                             customFieldConfigVOMap=customFieldsQueryManager.getCustomFieldConfigVOMap();
			CustomFieldDataVO  				customFieldDataVO = null;
			List<String>                    headerList =taskQueryVO.getDataIndexList();	   //Getting list of Columns to be exported
			LOGGER.debug("headerList in write@#"+headerList);	      

			Iterator                        taskVOIter = taskVOList.iterator();

			//Starting the row from defined start row number. 
			int             rowNo = ALMApplicationProperties.EXPORT_TASKS_OUT_XL_MAIN_HEADER_ROW_NO;
			int             colNo = 0;
			String          dataIndex =null;

			//Custom field values of the current task, keyed by field key
			Map             customFieldDataVOMap = null;

			while(taskVOIter.hasNext())
			{
				//Getting the each row
				taskVO=(TaskVO)taskVOIter.next();

				customFieldDataVOMap = taskVO.getCustomFieldDataVOMap();
				// With no custom field values the task still gets its custom columns, with null
				// content instead of a failed lookup.
				customFieldDataVOMap = (customFieldDataVOMap != null) ?customFieldDataVOMap : new HashMap();//Verifying for not null 


				//Moving to the next row and setting column to zero
				rowNo++;
				colNo = 0;

				outputXLWriter.writeExportCell(colNo++,rowNo,serialNo +"");  
				serialNo++;

				for( int i=0;i<headerList.size();i++) 
				{
					dataIndex = headerList.get(i);//Getting Particular column
					// A null entry is skipped without advancing the column, so it takes up no
					// column in the sheet.
					if(dataIndex == null)
						continue;

					String assignedTo = null;
					if(taskVO.getAssignedToUserId() != null)
					{
						assignedTo = taskVO.getAssignedToUserName() + " (" + taskVO.getAssignedToUserId() + ")";
					}    
					// This runs for every non-null column entry, so each task must have a slippage
					// object even when no slippage column is requested.
					String slippageAlert = taskVO.getSlippage().getSlippageAlert();
					String label = "";
					LOGGER.debug("@task closure Comments " + taskVO.getClosureComments());
					// Low and medium alerts read as days "left", a high alert as days "past"; any
					// other value leaves the label empty.
					if("SLIPPAGE_ALERT_LOW".equals(slippageAlert)){
						label = " left ";
					}else if("SLIPPAGE_ALERT_MEDIUM".equals(slippageAlert)){
						label = " left ";
					}else if("SLIPPAGE_ALERT_HIGH".equals(slippageAlert)){
						label = " past ";
					}

					double percentageCompletion = 0;
					if(taskVO.getPercentageCompletion() != null)
					{	  
						// The value is truncated to a whole number but kept as a double, so 45.7
						// is written as "45.0".
						percentageCompletion = taskVO.getPercentageCompletion().intValue();
					}

					String slippage = com.tcs.stest.alm.util.StestUtilities.stringConcat((new Long(taskVO.getSlippage().getNoOfDays()).toString()), " day(s) ", label);           

					// A missing effort is written as "0 hours " rather than passed to the week
					// formatter.
					String plannedEffort = taskVO.getPlannedEffort() == null ? "0 hours "
							: com.tcs.stest.alm.util.StestUtilities.getWeekFormatForEffort(taskVO.getPlannedEffort(), workingDays, workingHrs);
					String consumedEffort = taskVO.getConsumedEffort() == null ? "0 hours "
							: com.tcs.stest.alm.util.StestUtilities.getWeekFormatForEffort(taskVO.getConsumedEffort(), workingDays, workingHrs);
					String remainingEffort = taskVO.getRemainingEffort() == null ? "0 hours "
							: com.tcs.stest.alm.util.StestUtilities.getWeekFormatForEffort(taskVO.getRemainingEffort(), workingDays, workingHrs);
					String projectedEffort = taskVO.getProjectedEffort() == null ? "0 hours "
							: com.tcs.stest.alm.util.StestUtilities.getWeekFormatForEffort(taskVO.getProjectedEffort(), workingDays, workingHrs);

					String createdBy =com.tcs.stest.alm.util.StestUtilities.stringConcat(taskVO.getCreatedByUserName()," (",taskVO.getCreatedByUserId(),")");

					if("taskId".equals(dataIndex))
					{
						outputXLWriter.writeExportCell(colNo++,rowNo,taskVO.getTaskId()); 
					}

					else if("summary".equals(dataIndex))
					{
						outputXLWriter.writeExportCell(colNo++,rowNo,taskVO.getSummary());  		
					}

					else if("statusValue".equals(dataIndex))
					{
						outputXLWriter.writeExportCell(colNo++,rowNo,taskVO.getStatus().getDomainValue());   			
					}

					else if("percentageCompletion".equals(dataIndex))
					{

						outputXLWriter.writeExportCell(colNo++,rowNo,percentageCompletion+""); 		
					}

					else if("plannedEffort".equals(dataIndex))
					{
						outputXLWriter.writeExportCell(colNo++,rowNo,plannedEffort); 		
					}

					else if("consumedEffort".equals(dataIndex))
					{
						outputXLWriter.writeExportCell(colNo++,rowNo,consumedEffort); 		
					}

					else if("remainingEffort".equals(dataIndex))
					{
						outputXLWriter.writeExportCell(colNo++,rowNo,remainingEffort); 		
					}

					else if("projectedEffort".equals(dataIndex))
					{
						outputXLWriter.writeExportCell(colNo++,rowNo,projectedEffort); 		
					}

					else if("assignedToUserId".equals(dataIndex))
					{
						outputXLWriter.writeExportCell(colNo++,rowNo,assignedTo); 		
					}

					else if("type".equals(dataIndex))
					{
						outputXLWriter.writeExportCell(colNo++,rowNo,taskVO.getTaskType().getDomainValue());   	
					}

					else if("plannedStartDateString".equals(dataIndex))
					{
						outputXLWriter.writeExportDateCell(colNo++,rowNo,taskVO.getStartDateString(),userSettings);   		
					}

					else if("plannedEndDateString".equals(dataIndex))
					{
						outputXLWriter.writeExportDateCell(colNo++,rowNo,taskVO.getEndDateString(),userSettings);    		
					}
					else if("actualStartDateString".equals(dataIndex))
					{
						outputXLWriter.writeExportDateCell(colNo++,rowNo,taskVO.getActualStartDateString(),userSettings);   		
					}

					else if("actualEndDateString".equals(dataIndex))
					{
						outputXLWriter.writeExportDateCell(colNo++,rowNo,taskVO.getActualEndDateString(),userSettings);    		
					}

					else if("slippageAlert".equals(dataIndex))
					{
						outputXLWriter.writeExportCell(colNo++,rowNo,slippage); 		
					}

					else if("description".equals(dataIndex))
					{
						LOGGER.debug("@task description " + taskVO.getCreatorComments());
						outputXLWriter.writeExportCell(colNo++,rowNo,taskVO.getCreatorComments());   			
					}

					else if("createdByUserId".equals(dataIndex))
					{
						outputXLWriter.writeExportCell(colNo++,rowNo,createdBy);   			
					}

					else if("createdOn".equals(dataIndex))
					{
						outputXLWriter.writeExportCell(colNo++,rowNo,taskVO.getCreatedOnString());  			
					}
					else if("backlogId".equals(dataIndex))
					{
						outputXLWriter.writeExportCell(colNo++,rowNo,taskVO.getBacklogId());  			
					}
					else if("backlogSummary".equals(dataIndex))
					{
						outputXLWriter.writeExportCell(colNo++,rowNo,taskVO.getBacklogSummary());  			
					}
					else if("reqId".equals(dataIndex))
					{
						outputXLWriter.writeExportCell(colNo++,rowNo,taskVO.getReqId());
					}
					else if("reqName".equals(dataIndex))
					{
						outputXLWriter.writeExportCell(colNo++,rowNo,taskVO.getReqName());
					}
					else if("testId".equals(dataIndex))
					{
						outputXLWriter.writeExportCell(colNo++,rowNo,taskVO.getTestCaseId());
					}
					else if("testName".equals(dataIndex))
					{
						outputXLWriter.writeExportCell(colNo++,rowNo,taskVO.getTestCaseName());
					}
					else if("testStepName".equals(dataIndex))
					{
						outputXLWriter.writeExportCell(colNo++,rowNo,taskVO.getTestStepName());
					}
					else if("closureComments".equals(dataIndex)){
						outputXLWriter.writeExportCell(colNo++,rowNo,taskVO.getClosureComments());
					}
					else if("artifactGroupName".equals(dataIndex)){
						outputXLWriter.writeExportCell(colNo++,rowNo,taskVO.getArtifactGroupName());
					}
					else if("testSuiteName".equals(dataIndex)){
						outputXLWriter.writeExportCell(colNo++,rowNo,taskVO.getTestSuiteName());
					}
					else if("activityBuildName".equals(dataIndex)){
						outputXLWriter.writeExportCell(colNo++,rowNo,taskVO.getBuildName());
					}
					else if("activityName".equals(dataIndex)){
						outputXLWriter.writeExportCell(colNo++,rowNo,taskVO.getActivityName());
					}
					else if("phaseName".equals(dataIndex)){
						outputXLWriter.writeExportCell(colNo++,rowNo,taskVO.getPhaseName());
					}
					else if("releaseName".equals(dataIndex)){
						outputXLWriter.writeExportCell(colNo++,rowNo,taskVO.getReleaseName());
					}
					else if(dataIndex.toLowerCase().indexOf("key")!=-1)
					{
						//Custom field column: its type decides between a date cell and a plain cell
						dataIndex  = dataIndex.replace("key","Key");
						customFieldDataVO = (CustomFieldDataVO)customFieldConfigVOMap.get(dataIndex);

						// A custom field whose type is "Date", in any case, goes through the date
						// cell writer with the user's settings.
						if("Date".equalsIgnoreCase(customFieldDataVO.getFieldType()))
						{
							outputXLWriter.writeExportDateCell(colNo++,rowNo,(String)customFieldDataVOMap.get(dataIndex),userSettings);
						}
						else
						{
							outputXLWriter.writeExportCell(colNo++,rowNo,(String)customFieldDataVOMap.get(dataIndex));
						}
					}
				}	
			}

		}
		catch(Exception e)
		{
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}

		--serialNo;
		return serialNo;
			}

	/**
	 * Records a work log for the task when one is given; the acceptance test is used only when the
	 * task is null.
	 */
	@Override
	protected ALMStatusVO handleCreateWorkLog(Session session, TenantVO tenantVO, TaskVO taskVO,AcceptanceTestVO acceptanceTestVO) throws StestException {

		StestLogger.startMethodInstrument(this.getClass().getName(), "handleCreateWorkLog");
		ALMStatusVO statusVO = null;
		try {

			if (taskVO != null) {
				statusVO = handleCreateWorkLogForTask(session, tenantVO, taskVO);
			} else {
				statusVO = handleCreateWorkLogForAcceptanceTest(session, tenantVO,
						acceptanceTestVO);
			}


		} catch (StestException ex) {
			// Application exceptions are logged and rethrown unchanged, while any other throwable
			// is wrapped in a StestSystemException.
			LOGGER.printStackTrace(ex);

			throw ex;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			// The instrumentation end call runs on both the success path and every exception path.
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleCreateWorkLog");
		}

		return statusVO;
	}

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

	
	@Override
	protected Collection handleGetUsersForTaskReassign(Session session,
			TaskQueryVO taskQueryVO) throws Exception {

		com.tcs.stest.base.service.UserServiceBeanImpl userService = new com.tcs.stest.base.service.UserServiceBeanImpl();
		
		com.tcs.stest.base.vo.AppUserToProjectSearchVO appUser2PlSearchVO = new com.tcs.stest.base.vo.AppUserToProjectSearchVO();
		appUser2PlSearchVO.setOnlyTesters(taskQueryVO.isOnlyTesters());
		appUser2PlSearchVO.setProjectId(taskQueryVO.getProjectId());
		// The sort settings are copied onto a fresh QueryVO, so it has to exist before the two
		// setters below.
		appUser2PlSearchVO.setQueryVO(new QueryVO());
		appUser2PlSearchVO.getQueryVO().setSortBy(taskQueryVO.getSortBy());
		appUser2PlSearchVO.getQueryVO().setDirection(taskQueryVO.getDirection());	
		
		
		Task task = com.tcs.stest.alm.entity.task.TaskFactory.getByPrimaryKey(session,taskQueryVO.getTaskPK());
		boolean isTeamWorkspace = taskQueryVO.getIsTeamWorkspace();
		Long teamId = taskQueryVO.getTeamId();
		
		boolean isBacklogModuleAvailable = false;
		// Recorded on the query VO before it is passed to getTeams and getReleaseIdByPhaseId.
		isBacklogModuleAvailable = StestUtilities.isFromBacklogModule(session, taskQueryVO.getProjectId());
		taskQueryVO.setIsBacklogModuleAvailable(isBacklogModuleAvailable);
		// The task's own links decide the scope only when the caller gave no test suite, artifact
		// group or phase. In that case the task must exist, or the lookup fails with the
		// noTaskPresent message key.
		if(taskQueryVO.getTestSuiteId() == null && taskQueryVO.getArtifactGroupId() == null && taskQueryVO.getPhaseId() == null){
			if(task == null){
				String msg = "alm.task.errors.noTaskPresent";	//No task object is present
				throw new StestException(msg);
			}
			
			// Only the first link found is used, in this order: artifact group mapping,
			// set-to-case mapping, backlog, then phase. Phase counts here only when the backlog
			// module is on.
			if(task.getArtifactGroup2ReqMap() != null){
				taskQueryVO.setArtifactGroup2ReqMapId(task.getArtifactGroup2ReqMap().getId());
			}else if(task.getSetToCaseMap() != null){
				taskQueryVO.setSetToCaseMapId(task.getSetToCaseMap().getId());
			}else if(task.getBacklog() != null){
				taskQueryVO.setBacklogPk(task.getBacklog().getId());
			}else if(task.getPhase() != null && isBacklogModuleAvailable){
				taskQueryVO.setPhaseId(task.getPhase().getId());
			}
			// Without the backlog module, the release is found from the task's phase, or from its
			// activity if there is no phase. This runs even when an earlier branch already set a
			// mapping id.
			if(!isBacklogModuleAvailable && (task.getPhase() != null || task.getActivity() != null)){
				if(task.getPhase() != null){
					taskQueryVO.setPhaseId(task.getPhase().getId());
				}else if(task.getActivity() !=null){
					taskQueryVO.setActivityId(task.getActivity().getId());
				}
				Release release = com.tcs.stest.alm.entity.task.TaskFactory
						.getReleaseIdByPhaseId(session, taskQueryVO);
				taskQueryVO.setReleaseId(release.getId());
				LOGGER.debug(taskQueryVO.getReleaseId() + "--taskQuery.getReleaseId()");
			}
		}
		List teamsList = com.tcs.stest.alm.entity.task.TaskFactory.getTeams(session, taskQueryVO);
		Long teamIdOfProjectTeam = null;
		/*If the parent backlog is assigned to a team other than the project team, the project team
		 *of its sprint is included as well*/
		
		Backlog blog=null;
		if(task!=null){
		 blog = task.getBacklog();
		}

		// A backlog owned by a non-project team also pulls in the project team of its sprint. That
		// id is kept so the team-workspace branch below can place it in slot 1.
		if (blog != null && !blog.getTeam().isIsProjectTeam()){
			if (blog.getSprint() != null) {
				teamIdOfProjectTeam = TaskFactory.getProjectTeamForPhase(session,blog.getSprint().getId(),taskQueryVO.getProjectId());
				
				if (teamIdOfProjectTeam != null) {
					teamsList.add(teamIdOfProjectTeam);
				}
				
			} 
		}
		
		Iterator iter = teamsList.iterator();
		// Only as many slots as getTeams returned plus the optional project team. In a team
		// workspace, only slot 0 (the workspace team) and possibly slot 1 (the sprint's project
		// team) are filled, and any remaining slots stay null.
		String[] teams = new String[teamsList.size()];
		int i = 0;
		if(isTeamWorkspace){
			teams[0] = teamId.toString();
			if (teamIdOfProjectTeam != null) {
				teams[1] = teamIdOfProjectTeam.toString();
				LOGGER.debug("team["+1+"]---> : "+teams[1]);
			}
			LOGGER.debug("team["+0+"]---> : "+teams[0]);	
		}
		else
		{
			while(iter.hasNext()){
				teams[i] = iter.next().toString();
				LOGGER.debug("team---> : "+teams[i]);	
			i++;
			}	
		}
		
		appUser2PlSearchVO.setTeams(teams);
		LOGGER.debug("taskQueryVO.isFetchOnlyActiveUsers() : "+taskQueryVO.isFetchOnlyActiveUsers());
		appUser2PlSearchVO.setFetchOnlyActiveUsers(taskQueryVO.isFetchOnlyActiveUsers());
		appUser2PlSearchVO.setFetchTaskUsersForBothTeamAndParentTeam(taskQueryVO.isFetchTaskUsersForBothTeamAndParentTeam());
		
		// The current assignee is left out, so the reassign list offers only other users.
		if (task!= null && task.getAssignedTo() != null) {
			LOGGER.debug("task.getAssignedTo().getId()---> : "+task.getAssignedTo().getId());
			appUser2PlSearchVO.setExcludeUserPk(task.getAssignedTo().getId());
		}

		LOGGER.debug("teams : "+teams);
		Collection result=userService.handleGetUserListForProject(session, appUser2PlSearchVO);
	   
		return result;
	}
	/**
	 * Moves every task of the backlog into the backlog's sprint and release and resets its planned
	 * dates. The end date always takes the sprint's planned end. Nothing happens when the backlog
	 * has no tasks.
	 */
	public void planTask(Session session,Long backlogPk){
		Backlog backlog = BacklogFactory.findByPrimaryKey(session, backlogPk);
		List tasksList=TaskFactory.getTasksByBacklogPk(session,backlogPk);
		if(tasksList.size()>0){
			Task task = null;
			Iterator iter= tasksList.iterator();
			while(iter.hasNext()){
				task=(Task) iter.next();
				task.setPhase(backlog.getSprint());
				task.setRelease(backlog.getRelease());
				Timestamp sprintPlannedStartDate = backlog.getSprint().getPlannedStartDate();
				Timestamp currentTime = new Timestamp(System.currentTimeMillis());
				
				// A task is never planned to start in the past. If the sprint starts tomorrow the
				// task starts then; if the sprint started last week the task starts now.
				if(currentTime.compareTo(sprintPlannedStartDate) < 0){
					// If sprint planned date greater than current time
					task.setPlannedStartDate(sprintPlannedStartDate);
				}else{
					task.setPlannedStartDate(currentTime);
				}
				task.setPlannedEndDate(backlog.getSprint().getPlannedEndDate());
				task.setLastUpdatedOn(currentTime);
				task.setLastUpdatedBy(backlog.getLastUpdatedBy());
				session.update(task);
			}
		}
	}
	
	/**
	 * Holds the per-row state of a task bulk upload: the row number, input and output sheets,
	 * lookup maps from cell text to ids, and the import configuration.
	 */
	private class TaskRowUploadParams{
		private int rowNo;
		private BulkUploadParamsVO params;
		private Sheet inputSheet;
		private HashMap<String,Long> statusDVMap;
		private HashMap<String,String> projectUsersDVMap;
		private HashMap<String,Long> taskRegTypeDVMap;
		private Map customFieldDataVOMap;
		private WritableSheet outputSheet;
		private TaskImportConfigVO importConfig;
		private TaskFieldRegister fieldRegister;

		private TaskImportConfigVO getImportConfig() {
			return importConfig;
		}

		private void setImportConfig(TaskImportConfigVO importConfig) {
			this.importConfig = importConfig;
		}

		private Sheet getInputSheet() {
			return inputSheet;
		}

		private void setInputSheet(Sheet inputSheet) {
			this.inputSheet = inputSheet;
		}

		private void setOutputSheet(WritableSheet outputSheet) {
			this.outputSheet = outputSheet;
		}
		
		private BulkUploadParamsVO getParams() {
			return params;
		}

		private void setParams(BulkUploadParamsVO params) {
			this.params = params;
		}

		private int getRowNo() {
			return rowNo;
		}

		private void setRowNo(int rowNo) {
			this.rowNo = rowNo;
		}

		public TaskFieldRegister getFieldRegister() {
			return fieldRegister;
		}

		public void setFieldRegister(TaskFieldRegister fieldRegister) {
			this.fieldRegister = fieldRegister;
		}
		private Map getCustomFieldDataVOMap() {
			return customFieldDataVOMap;
		}

		private void setCustomFieldDataVOMap(Map customFieldDataVOMap) {
			this.customFieldDataVOMap = customFieldDataVOMap;
		}

		private HashMap<String, Long> getStatusDVMap() {
			return statusDVMap;
		}

		private void setStatusDVMap(HashMap<String, Long> statusDVMap) {
			this.statusDVMap = statusDVMap;
		}
		
		private HashMap<String,String> getProjectUsersDVMap() {
			return projectUsersDVMap;
		}

		private void setProjectUsersDVMap(HashMap<String, String> projectUsersDVMap) {
			this.projectUsersDVMap = projectUsersDVMap;
		}

		private HashMap<String, Long> getTaskRegTypeDVMap() {
			return taskRegTypeDVMap;
		}

		private void setTaskRegTypeDVMap(HashMap<String, Long> taskRegTypeDVMap) {
			this.taskRegTypeDVMap = taskRegTypeDVMap;
		}
	}


	
	/**
	 * Builds the "$"-prefixed placeholder map used to fill task mail text. Standard task fields
	 * come first, then one entry per configured custom field of the task.
	 */
	public Map getAttMapForMailForTask(Session session,Long projectId,Task task,String entityTypeDomainValue)
		throws Exception {	
		Map keyMap = new HashMap();
		
		Long customEntityFk = null;
		String val = null;
		
			customEntityFk = task.getId();
			String userStr = task.getCreatedBy() != null ?task.getCreatedBy().getName() : "";
			keyMap.put("$User",userStr);
			keyMap.put("$Id",task.getTaskId());
			keyMap.put("$Summary",task.getSummary());
			keyMap.put("$Status",getValue(task.getStatus()));
			keyMap.put("AssignTo",getValue(task.getAssignedTo()));
			if(task.getBacklog() != null){
			keyMap.put("$backlogId",task.getBacklog().getBacklogId());
				}
			if(task.getRelease() != null) {
				keyMap.put("$ReleaseName",task.getRelease().getName());
			}
			keyMap.put("$Type",getValue(task.getType()));
		Map customFieldConfigMap=formCustomFieldConfigMapForFilter(session,entityTypeDomainValue,projectId);
		CustomFields instance = null;
		if(customEntityFk != null){
			LOGGER.debug("customEntityFk ###   "+customEntityFk);
			LOGGER.debug("entityTypeDomainValue ###   "+entityTypeDomainValue);
			instance = CustomFieldsFactory.findByEntityId(session,"Task",customEntityFk);
			if(instance != null){
				LOGGER.debug("instance "+instance.getKey1());
				// Custom field values are read through the getters named after the column keys
				Class custFieldClass = Class.forName("com.tcs.stest.base.entity.CustomFields");
				String key = null;
				String methodToInvoke = null;
				Method meth = null;
				Iterator it = null;
				String value = null;
				
				it = customFieldConfigMap.keySet().iterator();
				while(it.hasNext()){
					key = (String)it.next();
					// Each custom field column name maps to a CustomFields getter by prefixing
					// "get". For example, column "Key1" is read through getKey1(), which must
					// return a String.
					methodToInvoke = "get"+key;
					meth = custFieldClass.getMethod(methodToInvoke);
					value = (String)meth.invoke(instance);
					
					LOGGER.debug("value "+value);
					getValueForKeyForMail(session,key,value,keyMap,customFieldConfigMap);
					
				}
			}
		}		
		LOGGER.debug("keyMap>>"+keyMap);
		LOGGER.debug("Size" + keyMap.size());
		return keyMap;
	}
	/**
	 * Turns a stored custom field value into display text and stores it under "$" plus the column
	 * name. LOV and MultiSelect values are comma-separated domain value ids, and they become the
	 * domain value names joined by ", ". UserSelect and UserMultiSelect ids become "Name(userId)"
	 * entries. A null or blank value, or a column with no config, is stored unchanged. An id that
	 * is not a number, or that matches no row, throws.
	 */
	private void getValueForKeyForMail(Session session,String columnName,String columnValue,
			Map keyMap,Map customFieldConfigMap) throws Exception{
		LOGGER.debug("::::::: "+columnName+">>"+columnValue);
		CustomFieldDataVO customFieldDataVO = (CustomFieldDataVO)customFieldConfigMap.get(columnName);
		if(customFieldDataVO != null && columnValue != null && columnValue.trim().length() != 0){
			if(customFieldDataVO.getFieldType()!=null){
				if(customFieldDataVO.getFieldType().trim().equals("LOV".trim())||
						customFieldDataVO.getFieldType().trim().equals("MultiSelect".trim())){
					String[] coloumnIndividualValues = columnValue.split(",");
					columnValue="";
					for(int i=0;i<coloumnIndividualValues.length;i++)
					{
						String eachColoumnValue=coloumnIndividualValues[i];
						DomainValues dv=com.tcs.stest.base.entity.DomainValuesFactory.findByPrimaryKey(session,new Long(eachColoumnValue));
						if(dv==null)
							throw new Exception("Domain Value not found>>"+columnValue);
						
						if(columnValue.equals(""))
							columnValue=dv.getDomainValue();
						else
							columnValue=columnValue+", "+dv.getDomainValue();
					}
						
				}
				if(customFieldDataVO.getFieldType().trim().equals("UserSelect".trim())||customFieldDataVO.getFieldType().trim().equals("UserMultiSelect".trim()))
				{
					String[] coloumnIndividualValues = columnValue.split(",");
					columnValue="";
					for(int i=0;i<coloumnIndividualValues.length;i++)
					{
						String eachColoumnValue=coloumnIndividualValues[i];
						
						AppUser user=com.tcs.stest.base.entity.AppUserFactory.findByPrimaryKey(session,new Long(eachColoumnValue));
						if(user==null)
							throw new Exception("user Value not found>>"+columnValue);
						
						if(columnValue.equals(""))
							columnValue=user.getName() + "(" + user.getUserId() + ")";
						else
							columnValue=columnValue+", "+user.getName() + "(" + user.getUserId() + ")";
						
					}
						
				}	
			}	
		}
		LOGGER.error(":::::::coloumnValue=>"+columnValue);
		keyMap.put("$"+columnName,columnValue);	
	}
	/**
	 * Null gives an empty string, so the mail placeholder is blank rather than "null".
	 */
	private String getValue(DomainValues dv) {
		String value = "";
		if (dv != null) {
			value = dv.getDomainValue();
		}
		return value;
	}
	

	/**
	 * Same "Name(userId)" form as the user custom field text, with an empty string for no user.
	 */
	private String getValue(AppUser user) {
		String value = "";
		if (user != null) {
			value = user.getName() + "(" + user.getUserId() + ")";
		}
		return value;
	}


	 
    /**
     * Maps each custom field column name to its config. LOV fields also carry their selectable
     * domain values. Returns null, not an empty map, when the project has no fields for this
     * entity type.
     */
    private Map formCustomFieldConfigMapForFilter(Session sess, String entityTypeDomainValue,
    		Long projectId) throws Exception {
		
		LOGGER.debug(">>formCustomFieldConfigMapForFilter>>START");
        DefectServiceBeanImpl defService = new DefectServiceBeanImpl();
		Map customFieldMap  = new HashMap();
		
		Collection data = CustomFieldInfoFactory.findByEntityAndProject(
				sess,entityTypeDomainValue,projectId,"N");
        
		if(data != null && !data.isEmpty()){
			Iterator it = data.iterator();
			CustomFieldInfo customFieldInfo = null;
			CustomFieldDataVO customFieldDataVO = null;
			ArrayList values = null;
			
			
			while(it.hasNext()){
				customFieldInfo = (CustomFieldInfo)it.next();
				customFieldDataVO = new CustomFieldDataVO();
				
				customFieldDataVO.setCustomFieldInfoDbId(customFieldInfo.getId());
			
				customFieldDataVO.setFieldType(customFieldInfo.getColumnType());
				if("LOV".equals(customFieldInfo.getColumnType()) && customFieldInfo.getColumnValues() != null){
					customFieldDataVO.setDomainCategoryId(customFieldInfo.getColumnValues().getDomainCategoryId()); 
					values = defService.handleGetDomainValuesAsVOBasedOnCategory(sess,
							customFieldInfo.getColumnValues().getDomainCategoryId(),projectId);
					
					customFieldDataVO.setValues(values);
				} 
				customFieldMap.put(customFieldInfo.getColumnName(),customFieldDataVO);
			}
			
			LOGGER.debug(">>formCustomFieldConfigMapForFilter>>END>>SIZE"+customFieldMap.size());
			
			return customFieldMap;
		}
		return null;
	}
	
    
	/**
	 * "&" must be replaced first, or the "&" inside the entities added afterwards would be escaped
	 * again. "&" and the double quote also gain surrounding spaces: "a&b" becomes "a &amp; b".
	 */
	private String replaceHTMLTags(String inputString) {	
		inputString=inputString.replace("&", " &amp; ");
		inputString=inputString.replace("<", "&lt;");
		inputString=inputString.replace(">", "&gt;");
		inputString=inputString.replace("\"", " &quot; ");
		return inputString;
	}
}
