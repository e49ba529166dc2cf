package com.tcs.stest.alm.service;

import com.tcs.stest.alm.vo.backlog.BacklogVO;
import com.tcs.stest.base.util.StestLogger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

/**
 * Session bean that holds the column-name tables for backlog, acceptance test, dependency and
 * inbox alert lists. Every table is static, so it is built once when the class loads.
 */
public class BacklogServiceBeanImpl extends BacklogServiceBean implements SessionBean
{

	/**
	 * One static logger shared by all instances, named after this class.
	 */
	private static final StestLogger LOGGER = StestLogger.getLogger(BacklogServiceBeanImpl.class.getName());

	/* Constants for filtering on columns */
	public static final String BLOG_FILTER_COL_BACKLOG_SUMMARY = "summary";
	/**
	 * UI column names used as map keys. They must match the names the client sends exactly, case
	 * included.
	 */
	public static final String BLOG_FILTER_COL_BACKLOG_ID = "blogId";
	public static final String BLOG_FILTER_COL_BACKLOG_TYPE = "type";
	public static final String BLOG_FILTER_COL_BACKLOG_ITEMTYPE = "itemTypeValue";
	public static final String BLOG_FILTER_COL_BACKLOG_SUBTYPE = "subTypeValue";
	public static final String BLOG_FILTER_COL_BACKLOG_OWNER = "owner";
	public static final String BLOG_FILTER_COL_BACKLOG_ESTIMATE = "estimate";
	public static final String BLOG_FILTER_COL_BACKLOG_ESTIMATE_DOMAIN_VALUE = "estimateDVValue";
	public static final String BLOG_FILTER_COL_BACKLOG_RELEASE = "release";
	public static final String BLOG_FILTER_COL_BACKLOG_SPRINT = "sprint";
	public static final String BLOG_FILTER_COL_BACKLOG_PARENTBACKLOG = "parentBlogId";
	public static final String BLOG_FILTER_COL_BACKLOG_PARENT_INITIATIVE_ID = "initiativeId";
	public static final String BLOG_FILTER_COL_BACKLOG_PARENT_CAPABILITY_ID = "capabilityId";
	public static final String BLOG_FILTER_COL_BACKLOG_STATUS = "statusValue";
	public static final String BLOG_FILTER_COL_BACKLOG_CREATEDON = "createdOn";
	public static final String BLOG_FILTER_COL_BACKLOG_LASTUPDATEDON = "lastUpdatedOn";
	public static final String BLOG_FILTER_COL_BACKLOG_SIZE = "sizeValue";
	public static final String BLOG_SORT_COL_RANK_ID = "rank";
	public static final String BLOG_FILTER_COL_BACKLOG_LABELS = "label";
	public static final String BLOG_FILTER_COL_BACKLOG_DESCRIPTION = "description";
	public static final String BLOG_SORT_COL_TOTAL_TASKS = "totalTasks";
	public static final String BLOG_SORT_COL_TOTAL_CLOSED_TASKS = "totalClosedTasks";
	public static final String BLOG_FILTER_COL_BLOG_TOT_PLANNED_EFFORT = "plannedEffort";
	public static final String BLOG_FILTER_COL_BLOG_TOT_CONSUMED_EFFORT = "consumedEffort";
	public static final String BLOG_FILTER_COL_BLOG_TOT_REMAINING_EFFORT = "remainingEffort";
	public static final String BLOG_FILTER_COL_BLOG_TEAM = "blogTeamName";
	/**
	 * Shares the value "createdOn" with BLOG_FILTER_COL_BACKLOG_CREATEDON. As keys in one HashMap
	 * the two collapse into one entry, and the last put wins.
	 */
	public static final String BLOG_FILTER_COL_CREATED_ON_STR = "createdOn";
	public static final String BLOG_FILTER_COL_CREATED_BY = "createdBy";
	public static final String BLOG_FILTER_COL_ENTERPRISE_RELEASE = "enterpriseReleaseName";
	public static final String BLOG_FILTER_COL_PROGRAM = "workspaceName";
	public static final String BLOG_FILTER_COL_VALUE_STREAM = "valueStreamName";
	public static final String BLOG_FILTER_COL_TAGGED_WS_PK = "taggedWorkspaceId";
	public static final String BLOG_FILTER_COL_TEAM_PK = "teamPk";
	public static final String BLOG_FILTER_COL_ACCEPTANCE_CRITERIA = "acceptanceCriteria";
	public static final String BLOG_FILTER_COL_DEFECT_ID = "defectId";

	/**
	 * Holds the same value as BLOG_FILTER_COL_TEAM_PK. Code that compares one against the other
	 * matches on string equality, not identity of the constant.
	 */
	public static final String BLOG_FILTER_ALIAS_COL_TEAM_PK = "teamPk";
	/**
	 * Same value as BLOG_FILTER_COL_TAGGED_WS_PK, so either constant works as the same map key.
	 */
	public static final String BLOG_FILTER_ALIAS_TAGGED_WS_PK = "taggedWorkspaceId";

	/* constants of db column alias */
	public static final String BLOG_DB_COL_ALIAS_BACKLOG_ID = "blog.backlog_id";
	/**
	 * Table-alias qualified columns. The prefix ("blog.", "au.", "estimateDV.") must match the
	 * aliases in the query these values are inserted into.
	 */
	public static final String BLOG_DB_COL_ALIAS_BACKLOG_SUMMARY = "blog.summary";
	public static final String BLOG_DB_COL_ALIAS_BACKLOG_ITEMTYPE = "blogItmTypeDV.id";
	public static final String BLOG_DB_COL_ALIAS_BACKLOG_SUBTYPE = "blogSubTypeDV.id";
	public static final String BLOG_DB_COL_ALIAS_BACKLOG_TYPE = "blogType.id";
	public static final String BLOG_DB_COL_ALIAS_BACKLOG_OWNER = "au.user_id";
	public static final String BLOG_DB_COL_ALIAS_BACKLOG_ESTIMATE = "blog.estimate";
	public static final String BLOG_DB_COL_ALIAS_BACKLOG_ESTIMATE_DOMAIN_VALUE = "estimateDV.id";
	public static final String BLOG_DB_COL_ALIAS_BACKLOG_RELEASE = "blog.release_fk";
	public static final String BLOG_DB_COL_ALIAS_BACKLOG_ENTERPRISE_RELEASE = "blog.enterprise_release_fk";
	public static final String BLOG_DB_COL_ALIAS_BACKLOG_SPRINT = "blog.sprint_fk";
	public static final String BLOG_DB_COL_ALIAS_BACKLOG_PARENTBACKLOG = "parentBlog.backlog_id";
	public static final String BLOG_DB_COL_ALIAS_BACKLOG_PARENT_INITIATIVE_ID = "initiativeParentBlog.portfolio_backlog_id";
	public static final String BLOG_DB_COL_ALIAS_BACKLOG_PARENT_CAPABILITY_ID = "capabilityParentBlog.portfolio_backlog_id";
	/**
	 * A sort alias that differs from the filter alias for the parent backlog. Ordering by parent
	 * uses "blog.id" while filtering uses "parentBlog.backlog_id".
	 */
	public static final String BLOG_DB_SORT_COL_ALIAS_BACKLOG_PARENTBACKLOG = "blog.id";
	public static final String BLOG_DB_COL_ALIAS_BACKLOG_STATUS = "statusDV.id";
	public static final String BLOG_DB_COL_ALIAS_BACKLOG_SIZE = "sizeDV.id";
	public static final String BLOG_DB_COL_ALIAS_BACKLOG_CREATEDON = "blog.created_on";
	public static final String BLOG_DB_COL_ALIAS_BACKLOG_LASTUPDATEDON = "blog.last_updated_on";
	public static final String BLOG_DB_COL_ALIAS_RANK_ID = "rank";
	/**
	 * Equal to BLOG_DB_SORT_COL_ALIAS_BACKLOG_PARENTBACKLOG ("blog.id"). In a map keyed by alias,
	 * both map to a single entry.
	 */
	public static final String BLOG_DB_COL_ALIAS_BACKLOG_PK = "blog.id";
	public static final String BLOG_DB_COL_ALIAS_BACKLOG_LABELS = "l.label";
	public static final String BLOG_DB_COL_ALIAS_BACKLOG_DESCRIPTION = "blog.description";
	public static final String BLOG_DB_COL_ALIAS_BLOG_TOT_PLANNED_EFFORT = "blog.planned_Effort";
	public static final String BLOG_DB_COL_ALIAS_BLOG_TOT_CONSUMED_EFFORT = "blog.consumed_Effort";
	public static final String BLOG_DB_COL_ALIAS_BLOG_TOT_REMAINING_EFFORT = "blog.remaining_Effort";
	public static final String BLOG_DB_COL_ALIAS_BLOG_TEAM = "blog.team_fk";
	/**
	 * A type tag string stored in BLOG_DB_COL_ALIAS_TO_TYPE_MAP, not a Java type.
	 */
	public static final String BLOG_DB_COL_TYPE = "long";
	public static final String BLOG_DB_COL_ALIAS_CREATED_ON_STR = "blog.created_on";
	public static final String BLOG_DB_COL_ALIAS_CREATED_BY = "app.user_id";
	public static final String BLOG_DB_COL_ALIAS_CUSTOMFIELDS = "blog.customfields_fk";
	public static final String BLOG_DB_COL_ALIAS_PROGRAM = "blog.project_fk";
	public static final String BLOG_DB_COL_ALIAS_VALUE_STREAM = "blog. value_stream_fk";
	public static final String BLOG_DB_COL_ALIAS_ACCEPTANCE_CRITERIA = "blog.acceptance_criteria";
	public static final String BLOG_DB_COL_ALIAS_DEFECT_ID = "defect.defect_id";
	

	/**
	 * Raw maps from UI filter name to the database column alias. They are static and public, so
	 * every bean instance and caller in this class loader sees one shared copy. A put at run time
	 * changes lookups for all of them.
	 */
	public static final Map BLOG_NAME_TO_DB_COL_ALIAS_MAP = new HashMap();
	/**
	 * Private, unlike its siblings. Only code in this class can read the sort aliases.
	 */
	private static final Map BLOG_NAME_TO_DB_SORT_COL_ALIAS_MAP = new HashMap();
	/**
	 * Reverse direction, alias to UI name. Aliases that share a value (see "blog.id" and
	 * "blog.created_on") yield one entry each.
	 */
	public static final Map BLOG_DB_COL_ALIAS_TO_NAME_MAP = new HashMap();
	/**
	 * Alias to value type. BLOG_DB_COL_TYPE ("long") is one of the type names the entries can
	 * hold.
	 */
	public static final Map BLOG_DB_COL_ALIAS_TO_TYPE_MAP = new HashMap();
	/**
	 * Filter names listed here are handled as timestamps. A name left out of the list is treated
	 * like the other fields.
	 */
	public static final List<String> filterTimestampFields = new ArrayList<String>();

	/**
	 * Static, so the list is held per class loader, not per bean instance.
	 */
	private static List<BacklogVO> backlogs;
	
	/* Constants for filtering on columns */
	public static final String ACCEPTANCE_TEST_FILTER_COL_ACCEPTANCE_TEST_ID = "acceptanceTestId";
	public static final String ACCEPTANCE_TEST_FILTER_COL_SUMMARY = "summary";
	public static final String ACCEPTANCE_TEST_FILTER_COL_TYPE = "typeValue";
	public static final String ACCEPTANCE_TEST_FILTER_COL_STATUS = "statusValue";
	public static final String ACCEPTANCE_TEST_FILTER_COL_ASSIGNED_TO = "assignedToUserId";
	public static final String ACCEPTANCE_TEST_FILTER_COL_TEAM_PATH = "teamId";
	public static final String ACCEPTANCE_TEST_FILTER_COL_PLANNED_STDATE = "plannedStartDateString";
	public static final String ACCEPTANCE_TEST_FILTER_COL_PLANNED_ENDATE = "plannedEndDateString";
	public static final String ACCEPTANCE_TEST_FILTER_COL_CREATED_ON = "createdOn";
	public static final String ACCEPTANCE_TEST_FILTER_COL_LASTUPDATED_ON = "lastUpdatedOn";
	public static final String ACCEPTANCE_TEST_FILTER_COL_ASSIGNED_BY = "createdByUserId";
	public static final String ACCEPTANCE_TEST_FILTER_COL_LASTUPDATED_BY = "lastUpdatedBy";
	public static final String ACCEPTANCE_TEST_FILTER_COL_RELEASE_NAME = "releaseName";
	public static final String ACCEPTANCE_TEST_FILTER_COL_SPRINT_NAME = "sprintName";
	public static final String ACCEPTANCE_TEST_FILTER_COL_ACTUAL_STDATE = "actualStartDateString";
	public static final String ACCEPTANCE_TEST_FILTER_COL_ACTUAL_ENDATE = "actualEndDateString";
	public static final String ACCEPTANCE_TEST_FILTER_COL_PLANNED_EFFORT = "plannedEffort";
	public static final String ACCEPTANCE_TEST_FILTER_COL_CONSUMED_EFFORT = "consumedEffort";
	public static final String ACCEPTANCE_TEST_FILTER_COL_REMAINING_EFFORT = "remainingEffort";
	public static final String ACCEPTANCE_TEST_FILTER_COL_DESCRIPTION = "description";
	public static final String ACCEPTANCE_TEST_FILTER_COL_EXPECTED_RESULT = "expectedResult";
	public static final String ACCEPTANCE_TEST_FILTER_COL_ACTUAL_RESULT = "actualResult";
	public static final String ACCEPTANCE_TEST_FILTER_COL_BACKLOG_ID = "backlogId";
	public static final String ACCEPTANCE_TEST_FILTER_COL_BACKLOG_SUMMARY = "backlogSummary";
	public static final String ACCEPTANCE_TEST_FILTER_COL_PERCENT_COMPLETION = "percentageCompletion";
	
	/* Constants for filtering on columns */
		public static final String DEPENDENCY_FILTER_COL_DEPENDENCY_ID = "dependencyId";
		/**
		 * Bound to the acceptance test constant, so changing ACCEPTANCE_TEST_FILTER_COL_SUMMARY
		 * also renames this dependency column.
		 */
		public static final String DEPENDENCY_FILTER_COL_DEPENDENCY_SUMMARY = ACCEPTANCE_TEST_FILTER_COL_SUMMARY;
		public static final String DEPENDENCY_FILTER_COL_DEPENDENCY_TARGETSPRINT = "sprintName";
		public static final String DEPENDENCY_FILTER_COL_DEPENDENCY_TARGETRELEASE = "releaseName";
		public static final String DEPENDENCY_FILTER_COL_DEPENDENCY_REQUESTEDTEAM = "requestedTeamName";
		public static final String DEPENDENCY_FILTER_COL_DEPENDENCY_TARGETTEAM = " targetTeam.id";
		public static final String DEPENDENCY_FILTER_COL_DEPENDENCY_STATUS = "statusDomainValue";
		public static final String DEPENDENCY_FILTER_COL_DEPENDENCY_FEATUREID = "featureId";
		public static final String DEPENDENCY_FILTER_COL_DEPENDENCY_FEATURESUMMARY = "featureSummary";
		public static final String DEPENDENCY_FILTER_COL_DEPENDENCY_STORYID = "storyId";
		public static final String DEPENDENCY_FILTER_COL_DEPENDENCY_STORYSUMMARY = "storySummary";
		public static final String DEPENDENCY_FILTER_COL_DEPENDENCY_CREATEDBYUSERID = "createdByUserId";
		public static final String DEPENDENCY_FILTER_COL_DEPENDENCY_CREATEDONSTRING = "createdOnString";
		public static final String DEPENDENCY_FILTER_COL_DEPENDENCY_LASTMODIFIEDBYUSERID = "lastModifiedByUserId";
		public static final String DEPENDENCY_FILTER_COL_DEPENDENCY_LASTMODIFIEDONSTRING = "lastModifiedOnString";
		
	/* constants of db column alias */
		public static final String DEPENDENCY_DB_COL_ALIAS_DEPENDENCY_ID = "d.dependency_Id";
		public static final String DEPENDENCY_DB_COL_ALIAS_DEPENDENCY_SUMMARY = "d.summary";
		public static final String DEPENDENCY_DB_COL_ALIAS_DEPENDENCY_TARGETSPRINT = " p.id";
		public static final String DEPENDENCY_DB_COL_ALIAS_DEPENDENCY_TARGETRELEASE = " r.id";
		public static final String DEPENDENCY_DB_COL_ALIAS_DEPENDENCY_REQUESTEDTEAM = "requestedTeam.id";
		public static final String DEPENDENCY_DB_COL_ALIAS_DEPENDENCY_TARGETTEAM = "targetTeam.id";
		public static final String DEPENDENCY_DB_COL_ALIAS_DEPENDENCY_STATUS = "status.id";
		public static final String DEPENDENCY_DB_COL_ALIAS_DEPENDENCY_FEATUREID = "feature.backlog_id";
		public static final String DEPENDENCY_DB_COL_ALIAS_DEPENDENCY_FEATURESUMMARY = "feature.summary";
		public static final String DEPENDENCY_DB_COL_ALIAS_DEPENDENCY_STORYID = "b.backlog_id";
		public static final String DEPENDENCY_DB_COL_ALIAS_DEPENDENCY_STORYSUMMARY = "b.summary";
		public static final String DEPENDENCY_DB_COL_ALIAS_DEPENDENCY_CREATEDBYUSERID = "createdByUser.user_id ";
		public static final String DEPENDENCY_DB_COL_ALIAS_DEPENDENCY_CREATEDONSTRING = "d.created_On";
		public static final String DEPENDENCY_DB_COL_ALIAS_DEPENDENCY_LASTMODIFIEDBYUSERID = "lastModiifedByUser.user_id ";
		public static final String DEPENDENCY_DB_COL_ALIAS_DEPENDENCY_LASTMODIFIEDONSTRING = " d.last_Modified_On";
		
		/**
		 * UI filter keys for inbox alerts. The "List" suffix marks the keys whose values are lists
		 * of ids.
		 */
		public static final String INBX_ALERT_FILTER_COL_RELEASE_ID = "releaseList";
		public static final String INBX_ALERT_FILTER_COL_SPRINT_ID = "sprintList";
		public static final String INBX_ALERT_FILTER_COL_SENT_BY = "userList";
		public static final String INBX_ALERT_FILTER_COL_NOTIFICATION_TYPE = "notificationTypeList";
		public static final String INBX_ALERT_FILTER_COL_SENT_ON = "sentOn";
		public static final String INBX_ALERT_FILTER_COL_SENT_TO = "sentTo";
		
		/* constants of db column alias */
		public static final String INBX_ALERT_COL_ALERT_RELEASE_ID = "notification.settocasemap.testset.activity.build.release.id";
		public static final String INBX_ALERT_COL_ALERT_SPRINT_ID = "notification.settocasemap.testset.activity.build.sprint.id";
		public static final String INBX_ALERT_COL_ALERT_SENT_BY = "notification.sentBy.id";
		public static final String INBX_ALERT_COL_ALERT_NOTIFICATION_TYPE = "notification.type.id";
		public static final String INBX_ALERT_COL_ALERT_SENT_ON = "notification.sentOn";
		public static final String INBX_ALERT_COL_ALERT_SENT_TO = "notification.sentTo.id";
		
		public static final String ACCEPTANCE_TEST_DB_COL_ALIAS_ACCEPTANCE_TEST_ID = "acptTest.acceptance_test_id";
		public static final String ACCEPTANCE_TEST_DB_COL_ALIAS_SUMMARY = "acptTest.summary";
		public static final String ACCEPTANCE_TEST_DB_COL_ALIAS_TYPE = "acptTest.type_fk";
		public static final String ACCEPTANCE_TEST_DB_COL_ALIAS_STATUS = "acptTest.status_fk";
		/**
		 * Targets the domain of the status value, not the status row itself, so a filter can be
		 * limited to one status domain.
		 */
		public static final String ACCEPTANCE_TEST_DB_COL_ALIAS_STATUS_DOMAIN_ID = "statusDV.domain_id";
		public static final String ACCEPTANCE_TEST_DB_COL_ALIAS_ASSIGNED_TO = "assignedTo.user_id";
		public static final String ACCEPTANCE_TEST_DB_COL_ALIAS_PLANNED_STDATE = "acptTest.planned_start_date";
		public static final String ACCEPTANCE_TEST_DB_COL_ALIAS_PLANNED_ENDATE = "acptTest.planned_end_date";
		public static final String ACCEPTANCE_TEST_DB_COL_ALIAS_CREATED_ON = "acptTest.created_on";
		public static final String ACCEPTANCE_TEST_DB_COL_ALIAS_LASTUPDATED_ON = "acptTest.last_updated_on";
		public static final String ACCEPTANCE_TEST_DB_COL_ALIAS_ASSIGNED_BY = "createdBy.name";
		public static final String ACCEPTANCE_TEST_DB_COL_ALIAS_LASTUPDATED_BY = "lastUpdatedBy.name";
		public static final String ACCEPTANCE_TEST_DB_COL_ALIAS_RELEASE_NAME = "release.name";
		public static final String ACCEPTANCE_TEST_DB_COL_ALIAS_SPRINT_NAME = "sprint.name";
		public static final String ACCEPTANCE_TEST_DB_COL_ALIAS_ACTUAL_STDATE = "acptTest.actual_start_date";
		public static final String ACCEPTANCE_TEST_DB_COL_ALIAS_ACTUAL_ENDATE = "acptTest.actual_end_date";
		public static final String ACCEPTANCE_TEST_DB_COL_ALIAS_PLANNED_EFFORT = "acptTest.planned_effort";
		public static final String ACCEPTANCE_TEST_DB_COL_ALIAS_CONSUMED_EFFORT = "acptTest.consumed_effort";
		public static final String ACCEPTANCE_TEST_DB_COL_ALIAS_REMAINING_EFFORT = "acptTest.remaining_effort";
		public static final String ACCEPTANCE_TEST_DB_COL_ALIAS_DESCRIPTION = "acptTest.description";
		public static final String ACCEPTANCE_TEST_DB_COL_ALIAS_ACTUAL_RESULT = "acptTest.actual_result";
		public static final String ACCEPTANCE_TEST_DB_COL_ALIAS_EXPECTED_RESULT = "acptTest.expected_result";
		public static final String ACCEPTANCE_TEST_DB_COL_ALIAS_PERCENTAGE_COMPLETION = "acptTest.percentage_completion";
		
		/**
		 * Id-based aliases sit beside the name-based ones above. Filtering by release or sprint
		 * can match on id while display and sort use the name.
		 */
		public static final String ACCEPTANCE_TEST_DB_COL_ALIAS_RELEASE_ID = "release.id";
		public static final String ACCEPTANCE_TEST_DB_COL_ALIAS_SPRINT_ID = "sprint.id";
		public static final String ACCEPTANCE_TEST_DB_COL_ALIAS_BACKLOG_ID = "backlog.backlog_id";
		public static final String ACCEPTANCE_TEST_DB_COL_ALIAS_TEAM_ID = "team.id";
		
		/**
		 * Acceptance test counterparts of the backlog maps, filled by
		 * populateNameToDbColAliasMapForAcceptanceTests in the static block.
		 */
		public static final Map ACCEPTANCE_TEST_NAME_TO_DB_COL_ALIAS_MAP = new HashMap();
		public static final Map ACCEPTANCE_TEST_NAME_TO_DB_SORT_COL_ALIAS_MAP = new HashMap();
		public static final Map ACCEPTANCE_TEST_DB_COL_ALIAS_TO_TYPE_MAP = new HashMap();
		/**
		 * A type tag for acceptance test columns, with the same text as BLOG_DB_COL_TYPE.
		 */
		public static final String ACCEPTANCE_TEST_DB_COL_TYPE = "long";
		
		/* Master list maintained for all dependency related columns for sorting */
		public static final Map masterSortMapForDependency = new HashMap();
		/**
		 * The filter counterpart of masterSortMapForDependency, filled by
		 * populateFilterMapForDependency at class load.
		 */
		public static final Map masterFilterMapForDependency = new HashMap();
		/* Map used for filtering on columns for inbox alerts */
		public static final Map INBOX_FILTER_DB_COL_MAPPING = new HashMap();

	/* Runs after all maps above are created, so the populate methods can fill them */
	static
	{
		// Java runs static initializers in textual order, so this block must stay below every map
		// it fills. Moved above those declarations, the populate calls would see null fields and
		// class loading would fail with an error.
		populateNameToDbColAliasMap();
		populateNameToDbSortColAliasMap();
		populateDbColAliasToNameMap();
		populateSortMapForDependency();
		populateFilterMapForDependency();
		populateColAliasTypeMap();
		populateNameToDbColAliasMapForAcceptanceTests();
	}
		
		/**
		 * Fills the dependency sort map from UI column name to the database column alias used in
		 * ordering. HashMap.put replaces equal keys, so calling this again leaves the same pairs;
		 * the static block already calls it once at class load.
		 */
		public static void populateSortMapForDependency()
		{
			masterSortMapForDependency.put(DEPENDENCY_FILTER_COL_DEPENDENCY_ID, DEPENDENCY_DB_COL_ALIAS_DEPENDENCY_ID);
			// DEPENDENCY_FILTER_COL_DEPENDENCY_SUMMARY is the same string as the acceptance test
			// "summary" key. Both work only because the two modules keep separate maps.
			masterSortMapForDependency.put(DEPENDENCY_FILTER_COL_DEPENDENCY_SUMMARY, DEPENDENCY_DB_COL_ALIAS_DEPENDENCY_SUMMARY);
			// "sprintName" and "releaseName" are also acceptance test filter names. A shared map
			// would let one module's alias overwrite the other's.
			masterSortMapForDependency.put(DEPENDENCY_FILTER_COL_DEPENDENCY_TARGETSPRINT, DEPENDENCY_DB_COL_ALIAS_DEPENDENCY_TARGETSPRINT);
			masterSortMapForDependency.put(DEPENDENCY_FILTER_COL_DEPENDENCY_TARGETRELEASE, DEPENDENCY_DB_COL_ALIAS_DEPENDENCY_TARGETRELEASE);
			masterSortMapForDependency.put(DEPENDENCY_FILTER_COL_DEPENDENCY_REQUESTEDTEAM, DEPENDENCY_DB_COL_ALIAS_DEPENDENCY_REQUESTEDTEAM);
			// The key and the alias here are matched as exact strings, including any spaces, so
			// edit both constants with care.
			masterSortMapForDependency.put(DEPENDENCY_FILTER_COL_DEPENDENCY_TARGETTEAM, DEPENDENCY_DB_COL_ALIAS_DEPENDENCY_TARGETTEAM);
			masterSortMapForDependency.put(DEPENDENCY_FILTER_COL_DEPENDENCY_STATUS, DEPENDENCY_DB_COL_ALIAS_DEPENDENCY_STATUS);
			masterSortMapForDependency.put(DEPENDENCY_FILTER_COL_DEPENDENCY_FEATUREID, DEPENDENCY_DB_COL_ALIAS_DEPENDENCY_FEATUREID);
			masterSortMapForDependency.put(DEPENDENCY_FILTER_COL_DEPENDENCY_FEATURESUMMARY, DEPENDENCY_DB_COL_ALIAS_DEPENDENCY_FEATURESUMMARY);
			masterSortMapForDependency.put(DEPENDENCY_FILTER_COL_DEPENDENCY_STORYID, DEPENDENCY_DB_COL_ALIAS_DEPENDENCY_STORYID);
			masterSortMapForDependency.put(DEPENDENCY_FILTER_COL_DEPENDENCY_STORYSUMMARY, DEPENDENCY_DB_COL_ALIAS_DEPENDENCY_STORYSUMMARY);
			masterSortMapForDependency.put(DEPENDENCY_FILTER_COL_DEPENDENCY_CREATEDBYUSERID, DEPENDENCY_DB_COL_ALIAS_DEPENDENCY_CREATEDBYUSERID);
			masterSortMapForDependency.put(DEPENDENCY_FILTER_COL_DEPENDENCY_CREATEDONSTRING, DEPENDENCY_DB_COL_ALIAS_DEPENDENCY_CREATEDONSTRING);
			masterSortMapForDependency.put(DEPENDENCY_FILTER_COL_DEPENDENCY_LASTMODIFIEDBYUSERID, DEPENDENCY_DB_COL_ALIAS_DEPENDENCY_LASTMODIFIEDBYUSERID);	
			masterSortMapForDependency.put(DEPENDENCY_FILTER_COL_DEPENDENCY_LASTMODIFIEDONSTRING, DEPENDENCY_DB_COL_ALIAS_DEPENDENCY_LASTMODIFIEDONSTRING);
		}

}
