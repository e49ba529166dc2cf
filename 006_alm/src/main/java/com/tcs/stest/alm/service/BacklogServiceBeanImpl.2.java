package com.tcs.stest.alm.service;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

/**
 * Holds static lookup tables that translate UI field names to SQL column aliases for filtering and
 * sorting. Each table is empty until its populate method runs, and each method fills more than one
 * table, so the order of calls decides which tables are ready.
 */
public class BacklogServiceBeanImpl extends BacklogServiceBean implements SessionBean {
	public static final Map BLOG_NAME_TO_DB_COL_ALIAS_MAP = new HashMap();
	private static final Map BLOG_NAME_TO_DB_SORT_COL_ALIAS_MAP = new HashMap();
	public static final Map BLOG_DB_COL_ALIAS_TO_NAME_MAP = new HashMap();
	public static final List<String> filterTimestampFields = new ArrayList<String>();
	public static final Map INBOX_FILTER_DB_COL_MAPPING = new HashMap();
	public static final Map ACCEPTANCE_TEST_NAME_TO_DB_COL_ALIAS_MAP = new HashMap();
	public static final Map ACCEPTANCE_TEST_NAME_TO_DB_SORT_COL_ALIAS_MAP = new HashMap();
	public static final Map masterFilterMapForDependency = new HashMap();
	

	/**
	 * Maps dependency grid field names to the column aliases used in filter clauses. It also
	 * appends two entries to the shared timestamp list. Map puts simply overwrite on a second
	 * call, but each call adds those two list entries again.
	 */
	public static void populateFilterMapForDependency() {
		masterFilterMapForDependency.put("dependencyId", "d.dependency_Id");
		masterFilterMapForDependency.put("summary", "d.summary");
		masterFilterMapForDependency.put("sprintName", " p.id");
		masterFilterMapForDependency.put("releaseName", " r.id");
		masterFilterMapForDependency.put("requestedTeamName", "requestedTeam.id");
		masterFilterMapForDependency.put(" targetTeam.id", "targetTeam.id");
		masterFilterMapForDependency.put("statusDomainValue", "status.id");
		masterFilterMapForDependency.put("featureId", "feature.backlog_id");
		masterFilterMapForDependency.put("featureSummary", "feature.summary");
		masterFilterMapForDependency.put("storyId", "b.backlog_id");
		masterFilterMapForDependency.put("storySummary", "b.summary");
		masterFilterMapForDependency.put("createdByUserId", "createdByUser.user_id ");
		masterFilterMapForDependency.put("createdOnString", "d.created_On");
		masterFilterMapForDependency.put("lastModifiedByUserId", "lastModiifedByUser.user_id ");
		masterFilterMapForDependency.put("lastModifiedOnString", " d.last_Modified_On");
		// Custom fields are addressed by position only: key1 through key100 map to csf.key1
		// through csf.key100, for example key42 to csf.key42. The loop bound of 100 is the number
		// of custom field slots every map here assumes.
		for (int i = 1; i <= 100; i++) {
			masterFilterMapForDependency.put("key" + i, "csf.key" + i);

		}
		// These two entries are alias constant names rather than column aliases. Lookups in this
		// list that pass a column alias will not match them.
		filterTimestampFields.add("DEPENDENCY_DB_COL_ALIAS_DEPENDENCY_CREATEDONSTRING");
		filterTimestampFields.add("DEPENDENCY_DB_COL_ALIAS_DEPENDENCY_LASTMODIFIEDONSTRING");
	}

	/**
	 * Fills the backlog filter map. A later put for an existing key replaces the earlier value, so
	 * the last put for a name is the one that counts.
	 */
	private static void populateNameToDbColAliasMap() {

		BLOG_NAME_TO_DB_COL_ALIAS_MAP.put("blogId", "blog.backlog_id");
		BLOG_NAME_TO_DB_COL_ALIAS_MAP.put("summary", "blog.summary");
		BLOG_NAME_TO_DB_COL_ALIAS_MAP.put("type", "blogType.id");
		BLOG_NAME_TO_DB_COL_ALIAS_MAP.put("itemTypeValue", "blogItmTypeDV.id");
		BLOG_NAME_TO_DB_COL_ALIAS_MAP.put("subTypeValue", "blogSubTypeDV.id");
		BLOG_NAME_TO_DB_COL_ALIAS_MAP.put("plannedEffort", "blog.planned_Effort");
		BLOG_NAME_TO_DB_COL_ALIAS_MAP.put("consumedEffort", "blog.consumed_Effort");
		BLOG_NAME_TO_DB_COL_ALIAS_MAP.put("remainingEffort", "blog.remaining_Effort");
		BLOG_NAME_TO_DB_COL_ALIAS_MAP.put("blogTeamName", "blog.team_fk");
		BLOG_NAME_TO_DB_COL_ALIAS_MAP.put("owner", "au.user_id");
		BLOG_NAME_TO_DB_COL_ALIAS_MAP.put("release", "blog.release_fk");
		BLOG_NAME_TO_DB_COL_ALIAS_MAP.put("enterpriseReleaseName", "blog.enterprise_release_fk");
		BLOG_NAME_TO_DB_COL_ALIAS_MAP.put("sprint", "blog.sprint_fk");
		BLOG_NAME_TO_DB_COL_ALIAS_MAP.put("parentBlogId", "parentBlog.backlog_id");
		BLOG_NAME_TO_DB_COL_ALIAS_MAP.put("statusValue", "statusDV.id");
		BLOG_NAME_TO_DB_COL_ALIAS_MAP.put("sizeValue", "sizeDV.id");
		BLOG_NAME_TO_DB_COL_ALIAS_MAP.put("createdOn", "blog.created_on");
		BLOG_NAME_TO_DB_COL_ALIAS_MAP.put("lastUpdatedOn", "blog.last_updated_on");
		BLOG_NAME_TO_DB_COL_ALIAS_MAP.put("label", "l.label");
		BLOG_NAME_TO_DB_COL_ALIAS_MAP.put("estimate", "blog.estimate");
		BLOG_NAME_TO_DB_COL_ALIAS_MAP.put("description", "blog.description");
		BLOG_NAME_TO_DB_COL_ALIAS_MAP.put("createdOn", "blog.created_on");
		BLOG_NAME_TO_DB_COL_ALIAS_MAP.put("createdBy", "app.user_id");
		BLOG_NAME_TO_DB_COL_ALIAS_MAP.put("estimateDVValue", "estimateDV.id");
		BLOG_NAME_TO_DB_COL_ALIAS_MAP.put("workspaceName", "blog.project_fk");
		BLOG_NAME_TO_DB_COL_ALIAS_MAP.put("valueStreamName", "blog. value_stream_fk");
		BLOG_NAME_TO_DB_COL_ALIAS_MAP.put("initiativeId", "initiativeParentBlog.portfolio_backlog_id");
		BLOG_NAME_TO_DB_COL_ALIAS_MAP.put("capabilityId","capabilityParentBlog.portfolio_backlog_id");
		BLOG_NAME_TO_DB_COL_ALIAS_MAP.put("acceptanceCriteria", "blog.acceptance_criteria");
		BLOG_NAME_TO_DB_COL_ALIAS_MAP.put("defectId", "defect.defect_id");
		BLOG_NAME_TO_DB_COL_ALIAS_MAP.put("fParentBlogId", "pb.portfolio_backlog_id");
		
		// Names starting with c are resolved against the c alias. Several of them share an alias
		// with the plain backlog names, such as cOwner and owner both using au.user_id.
		BLOG_NAME_TO_DB_COL_ALIAS_MAP.put("cBlogId", "c.portfolio_backlog_id");
		BLOG_NAME_TO_DB_COL_ALIAS_MAP.put("cSummary", "c.summary");
		BLOG_NAME_TO_DB_COL_ALIAS_MAP.put("cItemTypeValue", "blogItmTypeDV.id");
		BLOG_NAME_TO_DB_COL_ALIAS_MAP.put("cOwner", "au.user_id");
		BLOG_NAME_TO_DB_COL_ALIAS_MAP.put("cParentBlogId", "pb.portfolio_backlog_id");
		BLOG_NAME_TO_DB_COL_ALIAS_MAP.put("cStatusValue", "cStatus.id");
		BLOG_NAME_TO_DB_COL_ALIAS_MAP.put("estimateDomainValue", "estimateDV.id");
		BLOG_NAME_TO_DB_COL_ALIAS_MAP.put("cEstimate", "c.estimate");
		BLOG_NAME_TO_DB_COL_ALIAS_MAP.put("cDescription", "c.description");
		// The same 100 custom field slots as the dependency map. The loop runs from 1 to 100
		// inclusive because the upper bound is exclusive.
		for (int i = 1; i < 101; i++) {
			String value = "csf.key" + i;
			String key = "key" + i;
			BLOG_NAME_TO_DB_COL_ALIAS_MAP.put(key, value);
		}

	}

	/**
	 * Fills the acceptance test filter map and also adds the date columns of several screens to
	 * the shared timestamp list. That covers backlog and notification columns as well, so the
	 * backlog and inbox timestamp handling depends on this method having run. Each call appends
	 * the nine entries again.
	 */
	private static void populateNameToDbColAliasMapForAcceptanceTests() {
		ACCEPTANCE_TEST_NAME_TO_DB_COL_ALIAS_MAP.put("percentageCompletion", "acptTest.percentage_completion");
		ACCEPTANCE_TEST_NAME_TO_DB_COL_ALIAS_MAP.put("acceptanceTestId", "acptTest.acceptance_test_id");
		ACCEPTANCE_TEST_NAME_TO_DB_COL_ALIAS_MAP.put("summary", "acptTest.summary");
		ACCEPTANCE_TEST_NAME_TO_DB_COL_ALIAS_MAP.put("statusValue", "acptTest.status_fk");
		ACCEPTANCE_TEST_NAME_TO_DB_COL_ALIAS_MAP.put("typeValue", "acptTest.type_fk");
		ACCEPTANCE_TEST_NAME_TO_DB_COL_ALIAS_MAP.put("assignedToUserId", "assignedTo.user_id");
		ACCEPTANCE_TEST_NAME_TO_DB_COL_ALIAS_MAP.put("plannedStartDateString", "acptTest.planned_start_date");
		ACCEPTANCE_TEST_NAME_TO_DB_COL_ALIAS_MAP.put("plannedEndDateString", "acptTest.planned_end_date");
		ACCEPTANCE_TEST_NAME_TO_DB_COL_ALIAS_MAP.put("description", "acptTest.description");
		ACCEPTANCE_TEST_NAME_TO_DB_COL_ALIAS_MAP.put("expectedResult", "acptTest.expected_result");
		ACCEPTANCE_TEST_NAME_TO_DB_COL_ALIAS_MAP.put("actualResult", "acptTest.actual_result");
		ACCEPTANCE_TEST_NAME_TO_DB_COL_ALIAS_MAP.put("createdOn", "acptTest.created_on");
		ACCEPTANCE_TEST_NAME_TO_DB_COL_ALIAS_MAP.put("lastUpdatedOn", "acptTest.last_updated_on");
		ACCEPTANCE_TEST_NAME_TO_DB_COL_ALIAS_MAP.put("createdByUserId", "createdBy.name");
		ACCEPTANCE_TEST_NAME_TO_DB_COL_ALIAS_MAP.put("lastUpdatedBy", "lastUpdatedBy.name");
		ACCEPTANCE_TEST_NAME_TO_DB_COL_ALIAS_MAP.put("actualStartDateString", "acptTest.actual_start_date");
		ACCEPTANCE_TEST_NAME_TO_DB_COL_ALIAS_MAP.put("actualEndDateString", "acptTest.actual_end_date");
		ACCEPTANCE_TEST_NAME_TO_DB_COL_ALIAS_MAP.put("releaseName", "release.id");
		ACCEPTANCE_TEST_NAME_TO_DB_COL_ALIAS_MAP.put("sprintName", "sprint.id");
		ACCEPTANCE_TEST_NAME_TO_DB_COL_ALIAS_MAP.put("backlogId", "backlog.backlog_id");
		ACCEPTANCE_TEST_NAME_TO_DB_COL_ALIAS_MAP.put("teamId", "team.id");
		ACCEPTANCE_TEST_NAME_TO_DB_COL_ALIAS_MAP.put("plannedEffort", "acptTest.planned_effort");
		ACCEPTANCE_TEST_NAME_TO_DB_COL_ALIAS_MAP.put("consumedEffort", "acptTest.consumed_effort");
		ACCEPTANCE_TEST_NAME_TO_DB_COL_ALIAS_MAP.put("remainingEffort", "acptTest.remaining_effort");
		for (int i = 1; i <= 100; i++) {
			ACCEPTANCE_TEST_NAME_TO_DB_COL_ALIAS_MAP.put("key" + i, "csf.key" + i);
		}

		// Only column aliases listed here are treated as timestamps. A date column added to a
		// filter map also needs an entry here, or it falls outside timestamp handling.
		filterTimestampFields.add("acptTest.planned_start_date");
		filterTimestampFields.add("acptTest.planned_end_date");
		filterTimestampFields.add("acptTest.created_on");
		filterTimestampFields.add("blog.created_on");
		filterTimestampFields.add("blog.last_updated_on");
		filterTimestampFields.add("acptTest.last_updated_on");
		filterTimestampFields.add("acptTest.actual_start_date");
		filterTimestampFields.add("acptTest.actual_end_date");
		filterTimestampFields.add("notification.sentOn");

	}

	/**
	 * Fills the backlog sort map, the inbox filter map and the acceptance test sort map in one
	 * pass. The inbox and acceptance test sort tables stay empty unless this method runs.
	 */
	private static void populateNameToDbSortColAliasMap() {

		BLOG_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("blogId", "blog.id");
		BLOG_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("blogId", "blog.id");
		// These sort names map to bare aliases, so the query they are used with must expose
		// columns under exactly these names.
		BLOG_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("teamPk", "teamPk");
		BLOG_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("taggedWorkspaceId", "taggedWorkspaceId");

		BLOG_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("type", "blogType.id");
		BLOG_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("plannedEffort", "blog.planned_Effort");
		BLOG_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("consumedEffort", "blog.consumed_Effort");
		BLOG_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("remainingEffort", "blog.remaining_Effort");
		BLOG_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("blogTeamName", "blog.team_fk");
		BLOG_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("owner", "au.user_id");
		BLOG_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("estimate", "blog.estimate");
		BLOG_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("description", "blog.description");
		BLOG_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("parentBlogId", "parentBlog.backlog_id");

		BLOG_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("summary", "blog.summary");
		BLOG_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("itemTypeValue", "blogItmTypeDV.id");
		BLOG_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("blogTeamName", "blog.team_fk");
		BLOG_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("subTypeValue", "blogSubTypeDV.id");
		BLOG_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("estimateDVValue", "estimateDV.id");
		// Sorting on status uses the domain value column, while the filter map uses the id column
		// for the same name. Sort order therefore follows the stored value rather than the id.
		BLOG_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("statusValue", "statusDV.domain_value");
		BLOG_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("createdOn", "blog.created_on");
		BLOG_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("lastUpdatedOn", "blog.last_updated_on");
		// rank has no table prefix, so it must be a column or alias the sort query selects
		// directly.
		BLOG_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("rank", "rank");
		BLOG_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("type", "blogType.id");
		BLOG_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("release", "blog.release_fk");
		BLOG_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("enterpriseReleaseName", "blog.enterprise_release_fk");
		BLOG_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("sprint", "blog.sprint_fk");
		BLOG_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("workspaceName", "blog.project_fk");
		BLOG_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("valueStreamName", "blog. value_stream_fk");
		BLOG_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("initiativeId", "initiativeParentBlog.portfolio_backlog_id");
		BLOG_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("capabilityId","capabilityParentBlog.portfolio_backlog_id");
		BLOG_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("acceptanceCriteria", "blog.acceptance_criteria");
		// Gives custom fields key1 to key100 the same csf columns for sorting as for filtering.
		for (int i = 1; i < 101; i++) {
			String value = "csf.key" + i;
			String key = "key" + i;
			BLOG_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(key, value);
		}

		// Inbox filter columns
		INBOX_FILTER_DB_COL_MAPPING.put("releaseList", "notification.settocasemap.testset.activity.build.release.id");
		INBOX_FILTER_DB_COL_MAPPING.put("sprintList", "notification.settocasemap.testset.activity.build.sprint.id");
		INBOX_FILTER_DB_COL_MAPPING.put("userList", "notification.sentBy.id");
		INBOX_FILTER_DB_COL_MAPPING.put("notificationTypeList", "notification.type.id");
		INBOX_FILTER_DB_COL_MAPPING.put("sentOn", "notification.sentOn");
		INBOX_FILTER_DB_COL_MAPPING.put("sentTo", "notification.sentTo.id");

		// Acceptance test sort columns
		ACCEPTANCE_TEST_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("percentageCompletion",
				"acptTest.percentage_completion");
		ACCEPTANCE_TEST_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("acceptanceTestId", "acptTest.acceptance_test_id");
		ACCEPTANCE_TEST_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("summary", "acptTest.summary");
		ACCEPTANCE_TEST_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("statusValue", "acptTest.status_fk");
		ACCEPTANCE_TEST_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("typeValue", "acptTest.type_fk");
		ACCEPTANCE_TEST_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("assignedToUserId", "assignedTo.user_id");
		ACCEPTANCE_TEST_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("plannedStartDateString",
				"acptTest.planned_start_date");
		ACCEPTANCE_TEST_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("plannedEndDateString", "acptTest.planned_end_date");
		ACCEPTANCE_TEST_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("description", "acptTest.description");
		ACCEPTANCE_TEST_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("createdOn", "acptTest.created_on");
		ACCEPTANCE_TEST_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("lastUpdatedOn", "acptTest.last_updated_on");
		ACCEPTANCE_TEST_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("createdByUserId", "createdBy.name");
		ACCEPTANCE_TEST_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("lastUpdatedBy", "lastUpdatedBy.name");
		ACCEPTANCE_TEST_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("actualStartDateString", "acptTest.actual_start_date");
		ACCEPTANCE_TEST_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("actualEndDateString", "acptTest.actual_end_date");
		ACCEPTANCE_TEST_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("releaseName", "release.id");
		ACCEPTANCE_TEST_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("sprintName", "sprint.id");
		ACCEPTANCE_TEST_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("backlogId", "backlog.backlog_id");
		ACCEPTANCE_TEST_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("teamId", "team.id");
		ACCEPTANCE_TEST_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("plannedEffort", "acptTest.planned_effort");
		ACCEPTANCE_TEST_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("consumedEffort", "acptTest.consumed_effort");
		ACCEPTANCE_TEST_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("remainingEffort", "acptTest.remaining_effort");

		// Acceptance test custom fields use the same key1 to key100 to csf.key1 to csf.key100
		// scheme as the backlog maps.
		for (int i = 1; i <= 100; i++) {
			ACCEPTANCE_TEST_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("key" + i, "csf.key" + i);
		}

	}

	/**
	 * Fills the reverse lookup from column alias back to field name, covering only a subset of the
	 * backlog columns plus the custom fields. An alias not listed here has no name to return.
	 */
	private static void populateDbColAliasToNameMap() {
		BLOG_DB_COL_ALIAS_TO_NAME_MAP.put("blog.backlog_id", "blogId");
		BLOG_DB_COL_ALIAS_TO_NAME_MAP.put("blog.summary", "summary");
		BLOG_DB_COL_ALIAS_TO_NAME_MAP.put("statusDV.id", "statusValue");
		BLOG_DB_COL_ALIAS_TO_NAME_MAP.put("blog.created_on", "createdOn");
		BLOG_DB_COL_ALIAS_TO_NAME_MAP.put("blog.last_updated_on", "lastUpdatedOn");
		BLOG_DB_COL_ALIAS_TO_NAME_MAP.put("blog.acceptance_criteria", "acceptanceCriteria");
		// Mirrors the forward custom field loop, so csf.key5 maps back to key5. The two loops must
		// keep the same range to stay inverse to each other.
		for (int i = 1; i < 101; i++) {
			String key = "csf.key" + i;
			String value = "key" + i;
			BLOG_DB_COL_ALIAS_TO_NAME_MAP.put(key, value);
		}

	}

}
