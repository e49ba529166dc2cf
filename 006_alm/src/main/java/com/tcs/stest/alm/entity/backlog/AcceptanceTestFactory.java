/*
 * Static query and update helpers for acceptance tests, each working on a Hibernate Session that
 * the caller supplies and owns. Most methods build query text in a StringBuffer, bind named
 * parameters and return Hibernate's raw result list or entity. The two listing methods build
 * native SQL whose joins and conditions depend on flags in the query VO. They pass that text to
 * getQuery, which appends filter segments and ordering through appendFilterAndSortClauses and
 * appendFilterByClause, then binds the parameters those segments introduced. The clause writer and
 * getQuery walk the same filter maps in the same order and derive the same parameter names, so a
 * change to one must be mirrored in the other.
 */
package com.tcs.stest.alm.entity.backlog;

import com.tcs.stest.alm.service.BacklogServiceBeanImpl;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.backlog.AcceptanceTestQueryVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.util.hibwork.CustomReturningWork;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import com.tcs.stest.base.vo.GenericVO;

import flexjson.JSONSerializer;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Declared abstract and holding only static members, so it is used through the class rather than
 * through instances.
 */
public abstract class AcceptanceTestFactory {
	/**
	 * Shared by every method; most of them log built query text, flag values or row counts at
	 * debug level.
	 */
	private static final StestLogger LOGGER = StestLogger.getLogger(AcceptanceTestFactory.class.getName());

	/**
	 * Builds an unsaved AcceptanceTestImpl from the given values and returns it; no session is
	 * involved, so persisting the object is left to the caller. Every argument goes straight to
	 * its matching setter, with no checks or defaults applied here.
	 */
	public static AcceptanceTest create(final String acceptanceTestId, final Double remainingEffort, final String expectedResult,
			final String actualResult, final String deleteFlag, final Double actualEffort, final Timestamp actualStartDate,
			final Double consumedEffort, final Timestamp createdOn, final Timestamp actualEndDate, final Timestamp lastUpdatedOn, final String jobId,
			final Integer percentageCompletion, final String description, final Timestamp plannedStartDate, final Timestamp plannedEndDate,final String summary,final Double plannedEffort) {

		final AcceptanceTest object = new AcceptanceTestImpl();
		object.setAcceptanceTestId(acceptanceTestId);
		object.setRemainingEffort(remainingEffort);
		object.setExpectedResult(expectedResult);
		object.setActualResult(actualResult);
		object.setDeleteFlag(deleteFlag);
		object.setActualEffort(actualEffort);
		object.setActualStartDate(actualStartDate);
		object.setConsumedEffort(consumedEffort);
		object.setCreatedOn(createdOn);
		object.setActualEndDate(actualEndDate);
		object.setLastUpdatedOn(lastUpdatedOn);
		object.setJobId(jobId);
		object.setPercentageCompletion(percentageCompletion);
		object.setDescription(description);
		object.setPlannedStartDate(plannedStartDate);
		object.setPlannedEndDate(plannedEndDate);
		object.setSummary(summary);
		object.setPlannedEffort(plannedEffort);
		return object;
	}

	/**
	 * Loads the acceptance test with the given primary key.
	 * @param session the hibernate session to be used
	 * @param id the primary key of acceptance test
	 */
	public static AcceptanceTest findByPrimaryKey(final Session session, final Long id) throws HibernateException {
		AcceptanceTest object = null;
		// Hibernate's load may hand back an uninitialised proxy without querying the database, so
		// a missing id is reported by an exception when the object is first used rather than by a
		// null return.
		object =
		(AcceptanceTest)session.load(AcceptanceTestImpl.class, id);
		return object;
	}

	/**
	 * Returns the planned and actual start and end dates of either a phase or the sprint a backlog
	 * is planned in, as rows of four values in that order; the VO is expected to carry one of the
	 * two keys.
	 */
	public static List getDates(final Session session, final AcceptanceTestQueryVO acceptanceTestQueryVO) {
		StringBuffer queryBuffer = new StringBuffer();
		// The phase id is checked first, so when both keys are set the phase wins and the backlog
		// key is ignored.
		if (acceptanceTestQueryVO.getPhaseId() != null) {
			queryBuffer.append("select p.plannedStartDate, p.plannedEndDate, p.actualStartDate, p.actualEndDate from com.tcs.stest.alm.entity.rplan.Phase p ");
			queryBuffer.append("where p.id = :phaseId ");
		} else if (acceptanceTestQueryVO.getBacklogPk() != null) {
			queryBuffer.append("select s.plannedStartDate, s.plannedEndDate, s.actualStartDate, s.actualEndDate from com.tcs.stest.alm.entity.backlog.Backlog b ");
			// The join goes through the backlog's sprint, so a backlog that has no sprint yields
			// an empty list.
			queryBuffer.append("join b.sprint s where b.id = :backlogPk ");
		}

		Query query = session.createQuery(queryBuffer.toString());
		// The binding repeats the branch order used for the text above, so only the one named
		// parameter present in the query gets bound.
		if (acceptanceTestQueryVO.getPhaseId() != null) {
			query.setParameter("phaseId", acceptanceTestQueryVO.getPhaseId());
		} else if (acceptanceTestQueryVO.getBacklogPk() != null) {
			query.setParameter("backlogPk", acceptanceTestQueryVO.getBacklogPk());
		}

		// With four selected properties each element of the list is an Object array, for example
		// plannedStart, plannedEnd, actualStart, actualEnd.
		return query.list();
	}

	/**
	 * Lists acceptance tests as native SQL rows, or counts them when isCountQuery is true, for one
	 * backlog, a board's backlogs, a release or sprint plan, or a test case, depending on the VO's
	 * flags. The select list, the sprint joins and the WHERE conditions are chosen by separate
	 * flag checks that must agree, because a condition naming an alias that was not joined, or a
	 * placeholder that was not bound, makes the query fail.
	 */
	public static List getAllAcceptanceTest(final Session session, final AcceptanceTestQueryVO acceptanceTestQueryVO, final boolean isCountQuery, final boolean isExport)
			throws HibernateException {
		LOGGER.debug(":@acceptanceTestQueryVO : " + new JSONSerializer().deepSerialize(acceptanceTestQueryVO));
		final Long userPk = acceptanceTestQueryVO.getUserPK();
		final Long backlogPk = acceptanceTestQueryVO.getBacklogPk();
		final boolean isScheduledBacklog = acceptanceTestQueryVO.getIsScheduledBacklog();
		final boolean isAdmin = acceptanceTestQueryVO.getIsAdmin();
		final boolean isViewAll = acceptanceTestQueryVO.getIsViewAll();
		final boolean isWorklogMode = acceptanceTestQueryVO.getIsWorklogMode();
		final boolean isViewAllPlannedTests = acceptanceTestQueryVO.getIsViewAllPlannedTests();
		final Long releaseId = acceptanceTestQueryVO.getReleaseId();
		final Long sprintId = acceptanceTestQueryVO.getSprintId();
		final Long projectId = acceptanceTestQueryVO.getProjectId();
		// These flags are wrapper values that may be null; null is read as false here.
		boolean fetchAccTestForTest=acceptanceTestQueryVO.getIsFetchAccTestForTest()!=null?acceptanceTestQueryVO.getIsFetchAccTestForTest().booleanValue():false;
		final Long casePk=acceptanceTestQueryVO.getCasePk();
		final boolean isTeamWorkspace = acceptanceTestQueryVO.getIsTeamWorkspace();
		final Long teamId = acceptanceTestQueryVO.getTeamId();
		boolean isFromSprintsViewTests = acceptanceTestQueryVO.getIsFromSprintsViewTests() != null ? acceptanceTestQueryVO.getIsFromSprintsViewTests().booleanValue() : false;
		boolean isFromReleasesViewTests = acceptanceTestQueryVO.getIsFromReleasesViewTests() != null ? acceptanceTestQueryVO.getIsFromReleasesViewTests().booleanValue() : false;
		final String keyword = acceptanceTestQueryVO.getKeyword();
		// A null, empty or all-blank keyword turns the search off; for example "  " gives false,
		// while " ab " turns it on and is matched as given, spaces included.
		boolean isKeywordApplied = (keyword == null || "".equals(keyword.trim())) ? false : true;
		final boolean isProjectTeamTest=acceptanceTestQueryVO.getIsProjectTeamTest();
		final Long projectTeamId=acceptanceTestQueryVO.getProjectTeamId();
		final Long tcaseTeamId=acceptanceTestQueryVO.getTcaseTeamId();
		// The board's backlog list is used only when isFromBoard is set and no earlier branch of
		// the WHERE scope choice applies.
		final boolean isFromBoard = acceptanceTestQueryVO.isFromBoard();
		final List backlogsList = acceptanceTestQueryVO.getBacklogList();

		LOGGER.debug("@getAllAcceptanceTest   ::@userPk : " + userPk + "   ::@backlogPk : " + backlogPk + "    ::@isScheduledBacklog : " + isScheduledBacklog + "  ::@isTeamWorkspace: "
				+ isTeamWorkspace + "   ::@teamId : " + teamId + "    ::@isViewAllPlannedTests : " + isViewAllPlannedTests + " ::@casePk:"+casePk+
				"::@fetchAccTestForTest"+fetchAccTestForTest+"::@keyword"+keyword+"::@isProjectTeamTest"+isProjectTeamTest+"::@tcaseTeamId"+tcaseTeamId+"::@projectTeamId"+projectTeamId);

		final CustomFieldQueryVO customFieldQueryVO = acceptanceTestQueryVO.getCustomFieldQuery();

		final StringBuffer queryBuffer = new StringBuffer("SELECT ");
		// The count form selects a single column, so the returned list holds one number rather
		// than arrays; the fetch form returns one Object array per test, with the columns in the
		// order appended below.
		if (isCountQuery) {
			queryBuffer.append(" COUNT(acptTest.id) AS count ");
		} else {
			queryBuffer.append(" acptTest.id AS acptTestPk, acptTest.acceptance_test_id AS acptTestId, acptTest.summary AS summary, acptTest.created_on AS createdOn ");
			queryBuffer.append(", acptTest.last_updated_on AS lastUpdatedOn, acptTest.delete_flag AS deleteFlag  ");
			queryBuffer.append(", acptTest.planned_start_date AS plannedStartDate, acptTest.planned_end_date AS plannedEndDate ");
			queryBuffer.append(", acptTest.actual_start_date AS actualStartDate, acptTest.actual_end_date AS actualEndDate ");
			queryBuffer.append(", acptTest.description AS tdescription, acptTest.actual_result AS actualResult, acptTest.expected_result AS expectedResult ");
			queryBuffer.append(", acptTest.planned_effort AS plannedEffort, acptTest.consumed_effort AS consumedEffort, acptTest.remaining_effort AS remainingEffort ");
			queryBuffer.append(", acptTest.actual_effort AS actualEffort, acptTest.percentage_completion AS percentageCompletion ");
			queryBuffer.append(", acptTest.backlog_fk AS backlogPk ");
			queryBuffer.append(", acptTest.is_claimed as isClaimed ");
			queryBuffer.append(", acptTest.blocked_flag as blockedFlag ");
			queryBuffer.append(", statusDV.id AS statusId, statusDV.domain_value AS status, statusDV.domain_id AS statusDomainId, statusDV.color_code AS statusColor ");
			queryBuffer.append(", typeDV.id AS typeId, typeDV.domain_value AS type, typeDV.domain_id AS typeDomainId, typeDV.color_code AS typeColor ");
			queryBuffer.append(", createdBy.user_id AS createdByuserId, createdBy.name AS createdBy ");
			queryBuffer.append(", lastUpdatedBy.user_id AS lastUpdatedByuserId, lastUpdatedBy.name AS lastUpdatedBy ");
			// Custom field columns are spliced into the middle of the select list, so the position
			// of every later column depends on what the VO's select clause adds.
			queryBuffer.append(customFieldQueryVO.getSelectClause());
			queryBuffer.append(", assignedTo.id AS assignedToUserPk, assignedTo.user_id AS assignedToUserId, assignedTo.name AS assignedToUserName ");
			queryBuffer.append(", backlog.backlog_id AS backlogId, backlog.summary AS backlogSummary ");
			queryBuffer.append(", backlog.delete_flag AS backlogDeleteFlag ");
			// The sprint and release columns are selected only when one of these flags is set, and
			// each of these flags also causes a sprint join below; view-all mode joins the sprint
			// but does not select these columns.
			if(isScheduledBacklog || isFromSprintsViewTests || isFromReleasesViewTests) {
				queryBuffer.append(", sprint.planned_start_date AS sprintPlannedStartDate, sprint.planned_end_date AS sprintPlannedEndDate ");
				queryBuffer.append(", sprint.actual_start_date AS sprintActualStartDate, sprint.actual_end_date AS sprintActualEndDate ");
				queryBuffer.append(", sprintStatus.state_type AS sprintStatusType ");
				queryBuffer.append(", sprint.id AS sprintId, sprint.name AS sprintName, sprintStatus.state_type as sprintStateType ");
				queryBuffer.append(", release.id AS releaseId, release.name AS releaseName ");
				// Unaliased boolean column: true when the sprint's phase row is linked through
				// team2release_phase to a team flagged as the project team, false otherwise. The
				// inner select is used as a single value, so it must find at most one such team
				// per sprint.
				queryBuffer.append(", (select CASE WHEN (select t.id from team2release_phase trp ");
				queryBuffer.append("left outer join phase p on p.id = trp.phase_fk ");
				queryBuffer.append("left outer join team t on t.id = trp.team_fk ");
				queryBuffer.append("where t.is_project_team is true and p.id = sprint.id ) is not null then true else false end) ");
			}
			// These come from left joins, so they are null when the assignee has no profile or the
			// test has no board colour.
			queryBuffer.append(", userProfile.id, userProfile.photo_location, bgcolor.color_code as boardCardColor ");
		}
		queryBuffer.append(" FROM ");
		queryBuffer.append(" acceptance_test acptTest ");
		// Inner joins: a test lacking its status, type, creator or last updater row is left out,
		// while the left joins that follow keep tests that are unassigned or have no profile or
		// colour.
		queryBuffer.append(" JOIN domain_values statusDV ON statusDV.id = acptTest.status_fk ");
		queryBuffer.append(" JOIN domain_values typeDV ON typeDV.id = acptTest.type_fk ");
		queryBuffer.append(" JOIN app_user createdBy ON createdBy.id = acptTest.created_by_fk ");
		queryBuffer.append(" JOIN app_user lastUpdatedBy ON lastUpdatedBy.id = acptTest.last_updated_by_fk ");
		queryBuffer.append(" LEFT OUTER JOIN entity_board_bg_color bgcolor ON bgcolor.entity_id = acptTest.id ");
		queryBuffer.append(" LEFT OUTER JOIN app_user assignedTo ON assignedTo.id = acptTest.assigned_to_fk ");
		queryBuffer.append(" LEFT OUTER JOIN user_profile userProfile ON userProfile.appuser_fk = acptTest.assigned_to_fk ");
		// The team membership join exists only for team workspaces; the teamId condition in the
		// WHERE clause refers to its alias.
		if (isTeamWorkspace) {
			queryBuffer.append(" LEFT OUTER JOIN team2app_user team2user ON team2user.appuser_fk = acptTest.assigned_to_fk ");
		}
		queryBuffer.append(customFieldQueryVO.getJoinClause());
		// Inner join, so tests without a backlog never appear, whatever the flags.
		queryBuffer.append(" JOIN backlog backlog ON backlog.id = acptTest.backlog_fk ");
		// Scheduled mode requires a sprint whose release is also the backlog's release; view-all
		// keeps unscheduled tests through left joins with the same release rule; the sprint and
		// release views take the release from the sprint alone.
		if (isScheduledBacklog) {
			queryBuffer.append(" JOIN phase sprint ON sprint.id = acptTest.sprint_fk ");
			queryBuffer.append(" JOIN domain_values sprintStatus ON sprintStatus.id = sprint.status_fk ");
			queryBuffer.append(" JOIN release release ON release.id = backlog.release_fk AND sprint.release_fk = release.id ");
		} else if (isViewAll) {
			queryBuffer.append(" LEFT OUTER JOIN phase sprint ON sprint.id = acptTest.sprint_fk ");
			queryBuffer.append(" LEFT OUTER JOIN domain_values sprintStatus ON sprintStatus.id = sprint.status_fk ");
			queryBuffer.append(" LEFT OUTER JOIN release release ON release.id = backlog.release_fk AND sprint.release_fk = release.id ");
		} else if (isFromSprintsViewTests || isFromReleasesViewTests) {
			queryBuffer.append(" LEFT OUTER JOIN phase sprint ON sprint.id = acptTest.sprint_fk ");
			queryBuffer.append(" LEFT OUTER JOIN domain_values sprintStatus ON sprintStatus.id = sprint.status_fk ");
			queryBuffer.append(" LEFT OUTER JOIN release release ON release.id = sprint.release_fk ");
		} else {
			// Reached only when none of the scheduled, view-all, sprint view or release view flags
			// is set; the test case conditions in the WHERE clause name the bltc and tc aliases
			// added here, so fetchAccTestForTest works only with those flags off.
			if (fetchAccTestForTest) {
				queryBuffer.append(" join acceptance_test_to_tcase_mapping accToTcase on accToTcase.acceptance_test_fk=acptTest.id ");
				queryBuffer.append(" join blog_tcase_mapping bltc on bltc.id=accToTcase.blog_tcase_mapping_fk ");
				queryBuffer.append(" join test_case tc on bltc.test_case_fk=tc.id ");
			}

		}
		// The constant true condition lets every later condition start with AND, whichever of them
		// are added.
		queryBuffer.append(" WHERE 1 = 1 ");
		// Exactly one scope applies, in this priority: planned tests of a release (optionally one
		// sprint), tests linked to a test case, the board's backlog list, and otherwise the single
		// backlogPk.
		if (isViewAllPlannedTests) {
			// The sub-select keeps tests whose backlog belongs to the release and the project and
			// is not soft-deleted, narrowed to one sprint when sprintId is given.
			queryBuffer.append(" AND acptTest.backlog_fk in (select blog.id from backlog blog where blog.release_fk =:releaseId ");
			if (sprintId != null) {
				queryBuffer.append(" and blog.sprint_fk = :sprintId ");
			}
			queryBuffer.append(" and blog.project_fk =:projectId  and blog.delete_flag <> :yesFlag ) ");
		} else if (fetchAccTestForTest) {
			queryBuffer.append(" and bltc.test_case_fk=:casePk and tc.project_fk =:projectId  and tc.delete_flag <> :yesFlag ");
			// Outside team workspaces a non-project-team test is limited to backlogs owned by the
			// test case's team or the project team, while a project team test gets no team limit;
			// inside a team workspace only the test case's team counts.
			if (!isTeamWorkspace) {
				if (!isProjectTeamTest) {
					queryBuffer.append(" and (backlog.team_fk=:tcaseTeamId or backlog.team_fk=:projectTeamId) ");
				}
			}
			else{
				queryBuffer.append(" and (backlog.team_fk=:tcaseTeamId) ");
			}
		} else if (isFromBoard) {
			// Hibernate expands the list parameter into one placeholder per element when it is
			// bound below.
			queryBuffer.append(" AND acptTest.backlog_fk IN (:backlogsList) ");
		} else {
			queryBuffer.append(" AND acptTest.backlog_fk = :backlogPk ");
		}
		// When a test has both a backlog and a sprint, the backlog must be planned in that same
		// sprint; for example a test on sprint 7 whose backlog is on sprint 9 is dropped, while a
		// test with no sprint always passes this check.
		queryBuffer.append("AND CASE WHEN acptTest.backlog_fk IS NOT NULL  and acptTest.sprint_fk IS NOT NULL THEN backlog.sprint_fk = acptTest.sprint_fk ELSE TRUE END");
		if (isTeamWorkspace) {
			// Unassigned tests pass; an assigned test passes only when its assignee has a
			// membership row for the given team.
			queryBuffer.append(" AND CASE WHEN acptTest.assigned_to_fk IS NOT NULL THEN team2user.team_fk = :teamId ELSE TRUE END ");
		}
		// Obsolete tests are hidden except in view-all mode; a status whose domain_id is null
		// still passes.
		if (!isViewAll) {
			queryBuffer.append(" AND (statusDV.domain_id <> :statusObsolete OR statusDV.domain_id IS NULL) ");
		}
		// Worklog mode keeps only live tests with planned effort, assigned to the user (or to
		// anyone for an admin), not done, cancelled or obsolete, in a sprint that has started, has
		// not ended and is not in baseline state. These conditions name the sprint aliases, so
		// this mode needs one of the flags that add a sprint join.
		if (isWorklogMode) {
			queryBuffer.append(" AND (acptTest.delete_flag IS NULL OR acptTest.delete_flag <> :yesFlag) ");
			queryBuffer.append(" AND assignedTo.id IS NOT NULL ");
			// Binding isAdmin as true makes the second operand true for every row, which lifts the
			// assignee restriction for admins.
			queryBuffer.append(" AND (assignedTo.id = :userPk or :isAdmin IS TRUE) ");
			queryBuffer.append(" AND acptTest.planned_effort IS NOT NULL ");
			queryBuffer.append(" AND (statusDV.domain_id NOT IN(:statusClosed, :statusCancelled, :statusObsolete) OR statusDV.domain_id IS NULL) ");
			queryBuffer.append(" AND (sprintStatus.state_type <> :baselineStateType OR sprintStatus.state_type IS NULL) ");
			queryBuffer.append(" AND sprint.actual_start_date IS NOT NULL AND sprint.actual_end_date IS NULL");
		}

		// Apply keyword search on acceptance test summary
		if (isKeywordApplied) {
			// Case-insensitive substring match on the summary; the keyword is bound as a parameter
			// and the percent signs are concatenated in SQL.
			queryBuffer.append(" and (lower(acptTest.summary) like '%'||lower(:keyword)||'%') ");
		}

		// getQuery appends the filter and sort clauses to this buffer before it creates the query,
		// so every parameter has to be bound afterwards on the returned object.
		final Query query = getQuery(session, queryBuffer, acceptanceTestQueryVO, isCountQuery);
		// Each binding below repeats the condition that wrote its placeholder, so every
		// placeholder written above receives a value.
		if (isViewAllPlannedTests) {
			query.setParameter("releaseId", releaseId);
			if (sprintId != null) {
				query.setParameter("sprintId", sprintId);
			}
			query.setParameter("projectId", projectId);
			// "Y" is the soft-delete marker, the same value the delete flag update further down
			// writes.
			query.setParameter("yesFlag", "Y");
		}
		else if (fetchAccTestForTest) {
			query.setParameter("yesFlag", "Y");
			query.setParameter("projectId", projectId);
			query.setParameter("casePk",casePk);
			if (!isTeamWorkspace) {
				if (!isProjectTeamTest) {
					query.setParameter("tcaseTeamId", tcaseTeamId);
					query.setParameter("projectTeamId",projectTeamId);
				}
			}
			else{
				query.setParameter("tcaseTeamId", tcaseTeamId);
			}
		}
		else if (isFromBoard) {
			query.setParameterList("backlogsList", backlogsList);
		} else {
			query.setParameter("backlogPk", backlogPk);
		}
		if (isTeamWorkspace) {
			query.setParameter("teamId", teamId);
		}
		if (isWorklogMode) {
			query.setParameter("yesFlag", "Y");
			query.setParameter("userPk", userPk);
		}
		// statusObsolete is bound here and again in the non-view-all block below with the same
		// value; the later call simply overwrites the earlier one.
		if (isWorklogMode) {
			query.setParameter("isAdmin", isAdmin);
			query.setParameter("statusClosed", "ACCEPTANCE_TEST_STATUS_DONE");
			query.setParameter("statusCancelled", "ACCEPTANCE_TEST_STATUS_CANCELLED");
			query.setParameter("statusObsolete", "ACCEPTANCE_TEST_STATUS_OBSOLETE");
			query.setParameter("baselineStateType", "B");
		}
		if (!isViewAll) {
			query.setParameter("statusObsolete", "ACCEPTANCE_TEST_STATUS_OBSOLETE");
		}
		// Apply keyword search on acceptance test summary
		if (isKeywordApplied) {
			query.setParameter("keyword", keyword);
		}

		// Result rows follow the select list built above; for the fetch form, the VO's start index
		// and page size have already been applied by getQuery.
		return query.list();
	}

	/**
	 * Returns id and display value pairs of the acceptance test statuses offered for a project:
	 * the project's own statuses plus the global no-run status.
	 */
	public static List getAcceptanceTestStartStatusList(final Session session, final Long projectId) {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select dval.id, dval.domainValue from com.tcs.stest.base.entity.DomainValues dval join dval.category category ");
		queryBuffer.append("where category.domainCategoryId=:category ");
		// Global rows, those with no project, are limited to the no-run domain id, while every
		// status row owned by the project is returned whatever its domain id.
		queryBuffer.append("and ((dval.project is null and dval.domainId =:acceptanceTestNoRunStatus) or dval.project.id =:projectId) ");

		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("category", "ACCEPTANCE_TEST_STATUS");
		query.setParameter("projectId", projectId);
		query.setParameter("acceptanceTestNoRunStatus", "ACCEPTANCE_TEST_STATUS_NO_RUN");
		// Marks the query for Hibernate's query cache, which takes effect only when that cache is
		// enabled in the configuration.
		query.setCacheable(true);
		return query.list();
	}

	/**
	 * Finds the acceptance test with the given acceptance test id in the given project.
	 * @param session the hibernate session to be used
	 * @param acceptanceTestId the acceptance test id
	 * @param projectId the primary key of the project
	 */
	public static Object findByAcceptanceTestId(final Session session, final String acceptanceTestId, final Long projectId) throws HibernateException {
		Object obj = null;
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("from com.tcs.stest.alm.entity.backlog.AcceptanceTest as acceptanceTest ");
		queryBuffer.append("where acceptanceTest.acceptanceTestId=:acceptanceTestId and acceptanceTest.project.id =:projectId ");
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("acceptanceTestId", acceptanceTestId);
		query.setParameter("projectId", projectId);
		// uniqueResult returns null when no test matches and throws when more than one does, so
		// the id is expected to be unique within a project.
		obj = query.uniqueResult();
		return obj;
	}

	/**
	 * Returns the work log entries recorded against one acceptance test, highest id first, as
	 * loaded entities.
	 */
	public static Collection getWorklogByAcceptanceTestPk(final Session session, final Long acceptanceTestPk) {

		StestLogger.startMethodInstrument("AcceptanceTestFactory", "getWorklogByAcceptanceTestPk");

		Query query = session.createQuery("select wlog from com.tcs.stest.alm.entity.task.Worklog as wlog where wlog.acceptanceTest.id =:acceptanceTestPk order by wlog.id desc");
		query.setParameter("acceptanceTestPk", acceptanceTestPk);

		List list = query.list();

		StestLogger.endMethodInstrument("AcceptanceTestFactory", "getWorklogByAcceptanceTestPk");

		return list;
	}
	/**
	 * Returns, per assigned user, the number of acceptance tests and their total planned effort in the given sprint.
	 * @param session the hibernate session to be used
	 * @param userIdSet the primary keys of the users
	 * @param projectFk the primary key of the project
	 * @param sprintId the primary key of the sprint
	 * @return rows of user id, test count and total planned effort
	 * @throws HibernateException
	 */
	public static List getTotAccepTestCountAndTotPlannedEffortByUserIdSet(final Session session, final Set userIdSet, final Long projectFk, final Long sprintId)
			throws HibernateException {
		Map counts = new HashMap();
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append(" select ");
		// Groups by assignee, so a user in the set who has no live tests in the sprint gets no row
		// at all rather than a zero row; the effort sum is null when every planned effort in a
		// group is null.
		queryBuffer.append(" tests.assigned_to_fk as userId,count(tests) as totalTests, sum(tests.planned_effort) as totalPlannedEffort ");
		queryBuffer.append(" from acceptance_test tests ");
		queryBuffer.append(" where tests.assigned_to_fk in (:userIdSet) ");
		queryBuffer.append(" and tests.sprint_fk =:sprintId ");
		// Rows with a null delete flag count as live, just like rows flagged with anything other
		// than "Y".
		queryBuffer.append(" and (tests.delete_flag is null OR tests.delete_flag <> :yesFlag) ");
		queryBuffer.append(" and tests.project_fk = :projectFk ");
		queryBuffer.append(" group by tests.assigned_to_fk ");
		queryBuffer.append(" order by tests.assigned_to_fk ");
		// Native SQL, so each row comes back as an Object array of user id, test count and effort
		// sum, with the column types the JDBC driver reports.
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("projectFk", projectFk);
		query.setParameterList("userIdSet", userIdSet);
		query.setParameter("sprintId", sprintId);
		query.setParameter("yesFlag", "Y");
		List result = query.list();
		return result;
	}
	/**
	 * Returns the unfinished acceptance tests of the given backlog.
	 * @param session the hibernate session to be used
	 * @param backlogPk the primary key of the backlog
	 * @return the acceptance tests
	 * @throws HibernateException
	 */
	public static List getAccTestDetailsByBacklogPkForSplitBacklogView(final Session session, final Long backlogPk)
			throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		// Tests in these three statuses are treated as finished and left out, along with
		// soft-deleted ones.
		ArrayList<String> accptanceTestStatusDomainIds = new ArrayList<String>();
		accptanceTestStatusDomainIds.add("ACCEPTANCE_TEST_STATUS_OBSOLETE");
		accptanceTestStatusDomainIds.add("ACCEPTANCE_TEST_STATUS_CANCELLED");
		accptanceTestStatusDomainIds.add("ACCEPTANCE_TEST_STATUS_PASS");
		queryBuffer.append(" from com.tcs.stest.alm.entity.backlog.AcceptanceTest as accTest ");
		queryBuffer.append(" where accTest.backlog.id =:backlogPk and (accTest.deleteFlag is null or accTest.deleteFlag <>:yesFlag) ");
		// Progress must run from 0 up to but not including 100; a test at 100 is excluded, one at
		// 0 is included, and one with null progress fails both comparisons and is excluded.
		queryBuffer.append(" and accTest.percentageCompletion >= 0 and accTest.percentageCompletion < 100 ");
		// The status path is an implicit inner join, and NOT IN is not true for a null domain id,
		// so tests whose status has no domain id are excluded as well.
		queryBuffer.append(" and accTest.status.domainId not in (:accptanceTestStatusDomainIds) ");
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("backlogPk", backlogPk);
		query.setParameter("yesFlag", "Y");
		query.setParameterList("accptanceTestStatusDomainIds", accptanceTestStatusDomainIds);
		return query.list();
	}

	/**
	 * Re-points the given tests to another backlog with one native update; ids that match no row
	 * are simply not touched.
	 */
	public static void moveBacklogAcceptanceTests(final Session session, final Long backlogPk, final List testList)
			throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append(" update ");
		queryBuffer.append(" acceptance_test ");
		queryBuffer.append(" set backlog_fk =:backlogPk ");
		queryBuffer.append(" where id in (:testList) ");
		// A native update bypasses the session's loaded entities, so AcceptanceTest objects
		// already in this session keep their old backlog until refreshed. Only backlog_fk is
		// written, so a moved test that carries a sprint shows up in getAllAcceptanceTest only
		// when the target backlog is planned in that same sprint.
		final Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("backlogPk", backlogPk);
		query.setParameterList("testList", testList);
		query.executeUpdate();
	}

	/**
	 * Lists, or counts, the acceptance tests of a project that are assigned to the user or
	 * unassigned, limited to live backlogs scheduled in a sprint of their release;
	 * isPendingAcceptanceTests picks open tests versus done, cancelled and obsolete ones.
	 */
	public static List getAcceptanceTestInboxForUser(final Session session, final AcceptanceTestQueryVO acceptanceTestQueryVO, final boolean isCountQuery, final boolean isExport)
			throws HibernateException {
		final Long userPk = acceptanceTestQueryVO.getUserPK();
		final Long projectId = acceptanceTestQueryVO.getProjectId();
		final boolean isWorklogMode = acceptanceTestQueryVO.getIsWorklogMode();
		final boolean isPendingAcceptanceTests = acceptanceTestQueryVO.getisPendingAcceptanceTests();
		final boolean isTeamWorkspace = acceptanceTestQueryVO.getIsTeamWorkspace();
		final Long teamId = acceptanceTestQueryVO.getTeamId();
		final boolean isAdmin = acceptanceTestQueryVO.getIsAdmin();

		LOGGER.debug("@ getAcceptanceTestInboxForUser   ::@userPk : " + userPk + "   ::@projectId : " + projectId + "   ::@isWorklogMode : " + isWorklogMode + "  ::@isPendingAcceptanceTests : "
				+ isPendingAcceptanceTests + "  ::@isTeamWorkspace : " + isTeamWorkspace + "   ::@teamId : " + teamId + "  ::@isCountQuery : " + isCountQuery + "  ::@isExport : " + isExport);

		final CustomFieldQueryVO customFieldQueryVO = acceptanceTestQueryVO.getCustomFieldQuery();

		final StringBuffer queryBuffer = new StringBuffer("SELECT ");
		if (isCountQuery) {
			queryBuffer.append(" COUNT(acptTest.id) AS count ");
		} else {
			queryBuffer.append(" acptTest.id AS acptTestPk, acptTest.acceptance_test_id AS acptTestId, acptTest.summary AS summary, acptTest.created_on AS createdOn ");
			queryBuffer.append(", acptTest.last_updated_on AS lastUpdatedOn, acptTest.delete_flag AS deleteFlag  ");
			queryBuffer.append(", acptTest.planned_start_date AS plannedStartDate, acptTest.planned_end_date AS plannedEndDate ");
			queryBuffer.append(", acptTest.actual_start_date AS actualStartDate, acptTest.actual_end_date AS actualEndDate ");
			queryBuffer.append(", acptTest.description AS tdescription, acptTest.actual_result AS actualResult, acptTest.expected_result AS expectedResult ");
			queryBuffer.append(", acptTest.planned_effort AS plannedEffort, acptTest.consumed_effort AS consumedEffort, acptTest.remaining_effort AS remainingEffort ");
			queryBuffer.append(", acptTest.actual_effort AS actualEffort, acptTest.percentage_completion AS percentageCompletion ");
			queryBuffer.append(", acptTest.backlog_fk AS backlogPk ");
			queryBuffer.append(", acptTest.is_claimed as isClaimed ");
			queryBuffer.append(", statusDV.id AS statusId, statusDV.domain_value AS status, statusDV.domain_id AS statusDomainId, statusDV.color_code AS statusColor ");
			queryBuffer.append(", typeDV.id AS typeId, typeDV.domain_value AS type, typeDV.domain_id AS typeDomainId, typeDV.color_code AS typeColor ");
			queryBuffer.append(", createdBy.user_id AS createdByuserId, createdBy.name AS createdBy ");
			queryBuffer.append(", lastUpdatedBy.user_id AS lastUpdatedByuserId, lastUpdatedBy.name AS lastUpdatedBy ");
			queryBuffer.append(customFieldQueryVO.getSelectClause());
			queryBuffer.append(", assignedTo.id AS assignedToUserPk, assignedTo.user_id AS assignedToUserId, assignedTo.name AS assignedToUserName ");
			queryBuffer.append(", backlog.backlog_id AS backlogId, backlog.summary AS backlogSummary ");
			queryBuffer.append(", backlog.delete_flag AS backlogDeleteFlag ");
			queryBuffer.append(", sprint.planned_start_date AS sprintPlannedStartDate, sprint.planned_end_date AS sprintPlannedEndDate ");
			queryBuffer.append(", sprint.actual_start_date AS sprintActualStartDate, sprint.actual_end_date AS sprintActualEndDate ");
			queryBuffer.append(", sprintStatus.state_type AS sprintStatusType ");
			queryBuffer.append(", sprint.id AS sprintId, sprint.name AS sprintName ");
			queryBuffer.append(", release.id AS releaseId, release.name AS releaseName ");
		}
		queryBuffer.append(" FROM ");
		queryBuffer.append(" acceptance_test acptTest ");
		queryBuffer.append(" JOIN domain_values statusDV ON statusDV.id = acptTest.status_fk ");
		queryBuffer.append(" JOIN domain_values typeDV ON typeDV.id = acptTest.type_fk ");
		queryBuffer.append(" JOIN app_user createdBy ON createdBy.id = acptTest.created_by_fk ");
		queryBuffer.append(" JOIN app_user lastUpdatedBy ON lastUpdatedBy.id = acptTest.last_updated_by_fk ");
		queryBuffer.append(" LEFT OUTER JOIN app_user assignedTo ON assignedTo.id = acptTest.assigned_to_fk ");
		if (isTeamWorkspace) {
			queryBuffer.append(" LEFT OUTER JOIN team2app_user team2user ON team2user.appuser_fk = acptTest.assigned_to_fk ");
		}
		queryBuffer.append(customFieldQueryVO.getJoinClause());
		// The backlog join carries the soft-delete check itself, so tests in deleted backlogs are
		// dropped before any WHERE condition applies.
		queryBuffer.append(" JOIN backlog backlog ON backlog.id = acptTest.backlog_fk AND backlog.delete_flag <> :yesFlag ");
		// Unlike getAllAcceptanceTest, the sprint comes from the backlog rather than from the
		// test, and these joins are inner, so tests in unscheduled backlogs never appear.
		queryBuffer.append(" JOIN phase sprint ON sprint.id = backlog.sprint_fk ");
		queryBuffer.append(" JOIN domain_values sprintStatus ON sprintStatus.id = sprint.status_fk ");
		queryBuffer.append(" JOIN release release ON release.id = backlog.release_fk AND sprint.release_fk = release.id ");
		queryBuffer.append(" WHERE ");
		queryBuffer.append(" (acptTest.delete_flag IS NULL OR acptTest.delete_flag <> :yesFlag) ");
		queryBuffer.append(" AND acptTest.project_fk = :projectId ");
		// Unassigned tests show up in every user's inbox alongside the user's own tests.
		queryBuffer.append(" AND (acptTest.assigned_to_fk = :userPk OR  acptTest.assigned_to_fk IS NULL ) ");
		// The two branches split tests into disjoint sets: pending tests are outside the three
		// closing statuses or have a null domain id, the others are inside them.
		if (isPendingAcceptanceTests) {
			queryBuffer.append(" AND (statusDV.domain_id IS NULL OR statusDV.domain_id NOT IN (:acceptanceTestStatusClosed, :acceptanceTestStatusCancelled, :acceptanceTestStatusObsolete)) ");
		} else {
			queryBuffer.append(" AND statusDV.domain_id IN (:acceptanceTestStatusClosed, :acceptanceTestStatusCancelled, :acceptanceTestStatusObsolete) ");
		}
		// The same worklog restrictions as in getAllAcceptanceTest; here the sprint aliases are
		// always joined, so the mode needs no extra flag.
		if (isWorklogMode) {
			queryBuffer.append(" AND (acptTest.delete_flag IS NULL OR acptTest.delete_flag <> :yesFlag) ");
			queryBuffer.append(" AND assignedTo.id IS NOT NULL ");
			queryBuffer.append(" AND (assignedTo.id = :userPk or :isAdmin IS TRUE) ");
			queryBuffer.append(" AND acptTest.planned_effort IS NOT NULL ");
			queryBuffer.append(" AND (statusDV.domain_id NOT IN(:acceptanceTestStatusClosed, :acceptanceTestStatusCancelled, :acceptanceTestStatusObsolete) OR statusDV.domain_id IS NULL) ");
			queryBuffer.append(" AND (sprintStatus.state_type <> :baselineStateType OR sprintStatus.state_type IS NULL) ");
			queryBuffer.append(" AND sprint.actual_start_date IS NOT NULL AND sprint.actual_end_date IS NULL");
		}

		final Query query = getQuery(session, queryBuffer, acceptanceTestQueryVO, isCountQuery);
		// projectId, userPk, yesFlag and the three status ids appear in the text on every path, so
		// they are bound unconditionally; only the worklog placeholders depend on the flag.
		query.setParameter("projectId", projectId);
		query.setParameter("userPk", userPk);
		query.setParameter("yesFlag", "Y");
		query.setParameter("acceptanceTestStatusClosed", "ACCEPTANCE_TEST_STATUS_DONE");
		query.setParameter("acceptanceTestStatusCancelled", "ACCEPTANCE_TEST_STATUS_CANCELLED");
		query.setParameter("acceptanceTestStatusObsolete", "ACCEPTANCE_TEST_STATUS_OBSOLETE");
		if (isWorklogMode) {
			query.setParameter("isAdmin", isAdmin);
			query.setParameter("baselineStateType", "B");
		}

		return query.list();
	}

	/**
	 * Finishes a native listing query: it appends filter segments and ordering to the caller's
	 * buffer, creates the SQL query, binds each filter parameter the clause writer introduced, and
	 * applies paging for non-count queries. The buffer is changed in place, so the caller's text
	 * holds the final SQL afterwards.
	 */
	private static Query getQuery(final Session session, final StringBuffer queryBuffer, final ALMQueryVO queryVO, final boolean isCountQuery) {
		// Logged before the filter and sort clauses are appended, so this shows the base query
		// only.
		LOGGER.debug("formed query: " + queryBuffer);
		appendFilterAndSortClauses(queryBuffer, queryVO, isCountQuery);
		final Query query = session.createSQLQuery(queryBuffer.toString());

		if (queryVO != null) {
			// start: handle single & multiple filter maps
			List<Map> filterMapsList = new ArrayList<Map>();
			// A non-empty single filter map wins over the list of maps; appendFilterAndSortClauses
			// makes the same choice, which keeps segment numbers and parameter names matched.
			if (queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()) {
				filterMapsList.add(queryVO.getFilterMap());
			} else {
				filterMapsList = queryVO.getFilterMapsList();
			}

			if (filterMapsList != null) {
				Iterator<Map> itrMapsList = filterMapsList.iterator();
				int filterSegmentNo = 0;
				while (itrMapsList.hasNext()) {
					Map filterMap = itrMapsList.next();

					// The prefix ties a parameter to its segment; for example property
					// "backlog.summary" in segment 1 is bound as "ExtOr_1backlogsummary", the same
					// name appendFilterByClause wrote.
					String segmentORPrefix = "ExtOr_" + filterSegmentNo;

					if (filterMap != null && !filterMap.isEmpty()) {
						Iterator itr = filterMap.keySet().iterator();
						String filterByProperty = null;
						Map innerMap = null;
						String filterType = null;
						String filterComparison;
						String[] filterValueArr = null;
						String filterValueStr = null;
						while (itr.hasNext()) {
							filterByProperty = (String) itr.next();
							innerMap = (Map) filterMap.get(filterByProperty);

							filterType = (String) innerMap.get("type");

							// List values are written into the clause as quoted literals, so there
							// is nothing to bind.
							if ("list".equals(filterType)) {
								// list values are written directly into the clause by appendFilterByClause
							} else if ("date".equals(filterType)) {
								String dateOrTimeFormat = null;
								LOGGER.debug("filterByProperty" + filterByProperty);
								// Every date condition uses the one :dateFormat placeholder, so
								// each date filter rebinds it and the value bound last applies to
								// all date conditions in the query.
								if (BacklogServiceBeanImpl.filterTimestampFields.contains(filterByProperty)) {
									dateOrTimeFormat = DateTimeUtilities.SQL_TIMESTAMP_FORMAT;
								} else {
									dateOrTimeFormat = DateTimeUtilities.SQL_DATE_FORMAT;
								}

								query.setParameter("dateFormat", dateOrTimeFormat);
							} else if ("numeric".equals(filterType)) {
								// no parameter value(s) to be set
							} else {
								// String filters bind a LIKE pattern: "eq" binds the value as is,
								// "starts" turns "abc" into "abc%", "ends" into "%abc", and
								// anything else into "%abc%". An empty value binds nothing, in
								// step with appendFilterByClause, which then writes either an
								// is-null check or no condition.
								filterValueStr = (String) innerMap.get("value");
								String filterParamName = segmentORPrefix + filterByProperty.replace(".", "");
								LOGGER.debug("filterByProperty in factory: " + filterParamName);
								filterComparison = (String) innerMap.get("comparison");
								// The assignee user id filter always binds a contains pattern,
								// whatever comparison was asked for, because the clause writer
								// always emits its placeholder.
								if (filterByProperty.equals("assignedTo.user_id"))
									query.setParameter(filterParamName, "%" + filterValueStr + "%");
								else if (filterValueStr != null && !"".equals(filterValueStr)) {
									if (filterComparison != null && filterComparison.equals("eq")) {
										query.setParameter(filterParamName, filterValueStr);
									} else if (filterComparison !=  null && filterComparison.equals("starts")) {
										query.setParameter(filterParamName, filterValueStr + "%");
									} else if (filterComparison !=  null && filterComparison.equals("ends")) {
										query.setParameter(filterParamName, "%" + filterValueStr);
									} else { // filterComparison "cn"
										query.setParameter(filterParamName, "%" + filterValueStr + "%");
									}
								}
							}
						}
					}
					// The counter advances even for null or empty maps, as in
					// appendFilterAndSortClauses, so later segments keep matching prefixes.
					filterSegmentNo++;
				}
			}

			final String sortBy = queryVO.getSortBy();

			// Paging is skipped for counts; a null start index or page size leaves that bound
			// unset. For example start index 40 with page size 20 returns rows 41 to 60.
			if (!isCountQuery && queryVO != null) {
				// apply start index & max results only for fetch query
				if (queryVO.getStartIndex() != null) {
					final int startIndex = queryVO.getStartIndex();
					query.setFirstResult(startIndex);
				}
				if (queryVO.getPageSize() != null) {
					final int pageSize = queryVO.getPageSize();
					query.setMaxResults(pageSize);
				}
			}
		}
		LOGGER.debug("final query " + query);
		return query;
	}

	/**
	 * Appends the VO's filters and, for fetch queries, the ordering to a query whose WHERE clause
	 * is already open. Each non-empty filter map becomes one parenthesised segment, segments are
	 * joined by or, and the whole group is added with and; for example two maps with conditions A
	 * and B give " and (( A ) or ( B ) )".
	 */
	public static void appendFilterAndSortClauses(final StringBuffer queryBuffer, final ALMQueryVO queryVO, final boolean isCountQuery) {
		if (queryVO != null) {
			// start: handle single & multiple filter maps
			List<Map> filterMapsList = new ArrayList<Map>();
			if (queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()) {
				filterMapsList.add(queryVO.getFilterMap());
			} else {
				filterMapsList = queryVO.getFilterMapsList();
			}

			if (filterMapsList != null) {
				Iterator<Map> itr = null;
				itr = filterMapsList.iterator();
				int filterSegmentNo = 0;
				boolean isSegmentAppended = false;
				while (itr.hasNext()) {
					Map filterBy = itr.next();

					if (filterBy != null && !filterBy.isEmpty()) {
						// The first non-empty segment opens both the outer group and its own
						// parenthesis; later ones open only their own, prefixed by or.
						if (!isSegmentAppended) {
							queryBuffer.append(" and ((");
						} else {
							queryBuffer.append(" or (");
						}
					}

					// appendFilterByClause writes nothing for a null or empty map, so calling it
					// for skipped segments adds no text.
					appendFilterByClause(queryBuffer, filterBy, filterSegmentNo);

					filterSegmentNo++;

					if (filterBy != null && !filterBy.isEmpty()) {
						queryBuffer.append(" )");
						isSegmentAppended = true;
					}
				}
				// The outer group is closed only if it was opened, so a VO without filters leaves
				// the query unchanged apart from ordering.
				if (isSegmentAppended) {
					queryBuffer.append(" )");
				}

			}
			// Count queries get no ORDER BY, since ordering cannot change a count.
			if (!isCountQuery) {
				final String sortBy = queryVO.getSortBy();
				appendSortByClause(queryBuffer, sortBy);
			}
		}

	}

	// doubles single quotes so a value written into a SQL string literal cannot end the literal
	private static String escapeSqlLiteral(final String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Writes the conditions of one filter segment. Each key is a column expression written into
	 * the SQL as it stands, and its value is a map with "type", "value" and "comparison" entries;
	 * conditions for different keys are joined by and, with isFirstCondition deciding whether an
	 * and is needed. List, date and numeric values are written as escaped literals, while string
	 * values become named parameters that getQuery binds later.
	 */
	public static void appendFilterByClause(final StringBuffer queryBuffer, final Map filterMap, final int filterSegmentNo) {
		if (filterMap != null && !filterMap.isEmpty()) {
			Iterator itr = filterMap.keySet().iterator();
			String filterByProperty = null;
			String filterType = null;
			String filterComparison = null;
			Map innerMap = null;
			String[] filterValueArr = null;
			String segmentORPrefix = "ExtOr_" + filterSegmentNo;
			boolean isFirstCondition = true;
			while (itr.hasNext()) {
				filterByProperty = (String) itr.next();
				LOGGER.debug("IN appendFilterByClause filterByProperty " + filterByProperty);
				innerMap = (Map) filterMap.get(filterByProperty);

				filterType = (String) innerMap.get("type");
				LOGGER.debug("IN appendFilterByClause filterType" + filterType);
				// Example: values A and B on column x give "( x = 'A' or x = 'B' ) "; with "ne"
				// they give "( (x <> 'A' OR x IS NULL) and (x <> 'B' OR x IS NULL) ) ", so a null
				// column counts as different from every value.
				if ("list".equals(filterType)) {
					// each value becomes its own condition; the conditions are joined by or (by and for "ne")
					LOGGER.debug(" type list");
					filterValueArr = (String[]) innerMap.get("value");

					String filterComparison1 = innerMap.get("comparison") != null ? (String) innerMap.get("comparison") : null;
					int length = filterValueArr.length;
					for (int i = 0; i < length; i++) {
						LOGGER.debug(" filterValueArr[" + i + "] = " + filterValueArr[i]);
						if (i == 0) {
							if (!isFirstCondition) {
								queryBuffer.append(" and ");
							}
							queryBuffer.append(" ( ");
						}

						// The value "isNull" is a marker, not data: it becomes an is-null test, or
						// an is-not-null test under "ne".
						if (filterValueArr[i].equals("isNull")) {
							if ("ne".equalsIgnoreCase(filterComparison1))
								queryBuffer.append(filterByProperty + " is not null ");
							else
								queryBuffer.append(filterByProperty + " is null ");
						} else if (filterByProperty.equals("team.id")) {
							LOGGER.debug("to fetch the Acceptance Tests assigned to sub teams of filtered team. " + filterValueArr[i]);
							// Filtering by team matches every non-deleted security group whose
							// path contains the given value as a substring, not only the group
							// with that id.
							String subTeamsQuery = "select sgTeam.id from SECURITY_GROUP sgTeam join PATH_MAP teamPathMap on teamPathMap.id= sgTeam.path_map_fk where sgTeam.DELETE_FLAG <> 'Y' and (teamPathMap.path like ('%" + escapeSqlLiteral(filterValueArr[i])
									+ "%') )  ";

							if ("ne".equalsIgnoreCase(filterComparison1)) {
								queryBuffer.append(filterByProperty + " NOT IN ( " + subTeamsQuery + " )  ");
							} else {
								queryBuffer.append(filterByProperty + " IN ( " + subTeamsQuery + " )  ");
							}
						} else {
							if ("ne".equalsIgnoreCase(filterComparison1)) {
								queryBuffer.append("(" + filterByProperty + " <> " + "'" + escapeSqlLiteral(filterValueArr[i]) + "'" + " OR " + filterByProperty + " IS NULL)");
							} else {
								queryBuffer.append(filterByProperty + " = " + "'" + escapeSqlLiteral(filterValueArr[i]) + "'");
							}
						}

						if (i != length - 1) {
							if ("ne".equalsIgnoreCase(filterComparison1)) {
								queryBuffer.append(" and ");
							} else {
								queryBuffer.append(" or ");
							}
						}
						if (i == length - 1) {
							queryBuffer.append(" ) ");
						}
					}
					isFirstCondition = false;
				} else if ("date".equals(filterType)) {
					filterComparison = (String) innerMap.get("comparison");
					String filterValue = null;
					if ("eq".equalsIgnoreCase(filterComparison)) {
						if (BacklogServiceBeanImpl.filterTimestampFields.contains(filterByProperty)) {
							filterValueArr = (String[]) innerMap.get("value");
						} else {
							filterValue = (String) innerMap.get("value");
						}
					} else if ("between".equalsIgnoreCase(filterComparison)) {
						filterValueArr = (String[]) innerMap.get("value");
					} else {
						filterValue = (String) innerMap.get("value");
					}
					// comparison is eq or blank, then use =
					String operator = " = ";
					if ("lt".equalsIgnoreCase(filterComparison)) {
						operator = " < ";
					} else if ("gt".equalsIgnoreCase(filterComparison)) {
						operator = " > ";
					}
					// On timestamp fields "eq" means the inclusive range from the first value to
					// the second, the same text that "between" produces.
					if (BacklogServiceBeanImpl.filterTimestampFields.contains(filterByProperty)) {
						if ("eq".equalsIgnoreCase(filterComparison)) {
							if (filterValueArr == null) {
								// Without a value pair nothing is written for this key, and
								// isFirstCondition stays as it was.
								continue;
							}
							if (!isFirstCondition) {
								queryBuffer.append(" and ");
							}
							String startTime = escapeSqlLiteral(filterValueArr[0]);
							String endTime = escapeSqlLiteral(filterValueArr[1]);
							queryBuffer.append(" (").append(filterByProperty).append(" >= ").append("to_timestamp('").append(startTime).append("',:dateFormat)");
							queryBuffer.append(" and ").append(filterByProperty).append(" <= ").append("to_timestamp('").append(endTime).append("',:dateFormat)");
							queryBuffer.append(")");
						} else if ("between".equalsIgnoreCase(filterComparison)) {
							if (filterValueArr == null) {
								continue;
							}
							if (!isFirstCondition) {
								queryBuffer.append(" and ");
							}
							String afterTime = escapeSqlLiteral(filterValueArr[0]);
							String beforeTime = escapeSqlLiteral(filterValueArr[1]);
							queryBuffer.append(" (").append(filterByProperty).append(" >= ").append("to_timestamp('").append(afterTime).append("',:dateFormat)");
							queryBuffer.append(" and ").append(filterByProperty).append(" <= ").append("to_timestamp('").append(beforeTime).append("',:dateFormat)");
							queryBuffer.append(")");
						} else {
							if (!isFirstCondition) {
								queryBuffer.append(" and ");
							}
							queryBuffer.append(filterByProperty).append(operator).append("to_timestamp('").append(escapeSqlLiteral(filterValue)).append("',:dateFormat)");
						}
					} else {
						// Date fields pass both the column and the value through to_date with the
						// same format, so for example "between" with values a and b gives "(
						// to_date(col,:dateFormat) >= to_date('a',:dateFormat) and
						// to_date(col,:dateFormat) <= to_date('b',:dateFormat)) ".
						if ("between".equalsIgnoreCase(filterComparison)) {
							if (filterValueArr == null) {
								continue;
							}
							if (!isFirstCondition) {
								queryBuffer.append(" and ");
							}
							String afterTime = escapeSqlLiteral(filterValueArr[0]);
							String beforeTime = escapeSqlLiteral(filterValueArr[1]);
							queryBuffer.append(" (");
							queryBuffer.append(" to_date(").append(filterByProperty).append(",:dateFormat)").append(" >= ").append("  to_date('").append(afterTime).append("',:dateFormat)");
							queryBuffer.append(" and ");
							queryBuffer.append(" to_date(").append(filterByProperty).append(",:dateFormat)").append(" <= ").append("  to_date('").append(beforeTime).append("',:dateFormat)");
							queryBuffer.append(") ");
						} else {
							if (!isFirstCondition) {
								queryBuffer.append(" and ");
							}
							queryBuffer.append("  to_date(").append(filterByProperty).append(",:dateFormat)").append(operator).append("  to_date('").append(escapeSqlLiteral(filterValue)).append("',:dateFormat)");
						}
						LOGGER.debug("Key had date filter");
					}
					// the next clause has to be joined by an and
					isFirstCondition = false;
				} else if ("numeric".equals(filterType)) {
					LOGGER.debug(" type NUMERIC");
					filterComparison = (String) innerMap.get("comparison");
					String filterValue = null;
					if ("between".equalsIgnoreCase(filterComparison)) {
						filterValueArr = (String[]) innerMap.get("value");
					} else {
						filterValue = (String) innerMap.get("value");
					}
					// comparison is eq or blank, then use =
					String operator = " = ";
					if ("lt".equalsIgnoreCase(filterComparison)) {
						operator = " < ";
					} else if ("gt".equalsIgnoreCase(filterComparison)) {
						operator = " > ";
					} else if ("le".equalsIgnoreCase(filterComparison)) {
						operator = " <= ";
					} else if ("ge".equalsIgnoreCase(filterComparison)) {
						operator = " >= ";
					} else if ("ne".equalsIgnoreCase(filterComparison)) {
						operator = " != ";
					}

					if ("between".equalsIgnoreCase(filterComparison)) {
						if (filterValueArr == null) {
							continue;
						}
						if (!isFirstCondition) {
							queryBuffer.append(" and ");
						}
						String afterVal = filterValueArr[0];
						String beforeVal = filterValueArr[1];
						queryBuffer.append(" (coalesce(");
						queryBuffer.append(filterByProperty).append(", 0) >= ").append("'" + escapeSqlLiteral(afterVal) + "'");
						queryBuffer.append(" and coalesce(");
						queryBuffer.append(filterByProperty).append(", 0) <= ").append("'" + escapeSqlLiteral(beforeVal) + "'");
						queryBuffer.append(") ");
					} else if ("isnull".equalsIgnoreCase(filterComparison)) {
						if (!isFirstCondition) {
							queryBuffer.append(" and ");
						}
						// "isnull" tests the raw column without coalesce, so only real nulls
						// match.
						queryBuffer.append(filterByProperty).append(" is null ");
					} else {
						if (!isFirstCondition) {
							queryBuffer.append(" and ");
						}
						// The value is quoted as a string literal and left to the database to
						// compare with the numeric column.
						queryBuffer.append("coalesce(").append(filterByProperty).append(", 0)").append(operator).append("'").append(escapeSqlLiteral(filterValue)).append("'");
					}

					// the next clause has to be joined by an and
					isFirstCondition = false;
				} else { // for string type filters

					// The parameter name is the segment prefix plus the property with its dots
					// removed, the same derivation getQuery uses when binding.
					final String queryParamName = segmentORPrefix + filterByProperty.replace(".", "");

					LOGGER.debug("filterByProperty :" + filterByProperty);
					LOGGER.debug("queryParamName :" + queryParamName);
					String filterValue = (String) innerMap.get("value");

					filterComparison = (String) innerMap.get("comparison");
					// string type filter will have "contains" as default comparison, if no comparison available

					if (filterByProperty.equals("assignedTo.user_id")) {
						if (!isFirstCondition) {
							queryBuffer.append(" and ");
						}
						// The assignee user id condition is written even for an empty value,
						// because getQuery binds its parameter in every case.
						queryBuffer.append(" ((lower(" + filterByProperty + ") like lower(:" + queryParamName + ")) or (lower(assignedTo.user_Id) like lower(:" + queryParamName + ")))");
						isFirstCondition = false;
					} else if (filterValue != null && !"".equals(filterValue)) {
						if (!isFirstCondition) {
							queryBuffer.append(" and ");
						}
						// With a non-empty value the match is a case-insensitive LIKE, whose
						// pattern getQuery builds from the comparison.
						queryBuffer.append(" lower(" + filterByProperty + ") like lower(:" + queryParamName + ") ");

						// the next clause has to be joined by an and
						isFirstCondition = false;
					} else if (filterComparison != null && filterComparison.equals("eq")) {
						if (!isFirstCondition) {
							queryBuffer.append(" and ");
						}
						// An empty value with "eq" asks for a null column and uses no parameter;
						// an empty value with any other comparison writes nothing and leaves
						// isFirstCondition unchanged.
						queryBuffer.append(" lower(" + filterByProperty + ") is null");

						// the next clause has to be joined by an and
						isFirstCondition = false;
					}
				}
			}
		}
	}

	/**
	 * Orders rows by most recent update first through the acptTest alias, so it only fits queries
	 * that name acceptance_test acptTest.
	 */
	public static void appendSortByClause(final StringBuffer queryBuffer, final String sortBy) {
		LOGGER.debug(":@sort By : " + sortBy);
		queryBuffer.append(" order by acptTest.last_updated_on desc");

	}

	/**
	 * Passes a move request to the database function called below; what moves where is decided
	 * inside that function from the three option strings and the key lists. Returns true once the
	 * call completes, and any failure, the argument check included, surfaces as a RuntimeException
	 * carrying the original message.
	 */
	public static boolean moveAcceptanceTestsToBacklogOrAnotherSprint(final Session session, final Long appUserPk, final Long projectPk, final boolean isMoveToBacklog, final String completedAcceptanceTestsOption,
			final String inProgressAcceptanceTestsOption, final String notStartedAcceptanceTestsOption, final String backlogPkCsv, final String fromSprintPkCsv, final String toSprintPkCsv) throws SQLException {
		try {
			// The source sprints are required, plus at least one target list; for example
			// fromSprintPkCsv "3" with backlogPkCsv null and toSprintPkCsv "  " is rejected.
			if (fromSprintPkCsv == null || fromSprintPkCsv.trim().isEmpty() || ((backlogPkCsv == null || backlogPkCsv.trim().isEmpty()) && (toSprintPkCsv == null || toSprintPkCsv.trim().isEmpty()))) {
				throw new IllegalArgumentException("('fromSprintPkCsv' must not be null or empty) OR ('backlogPkCsv' or 'toSprintPkCsv' must be passed)....");
			}
			LOGGER.debug("moveAcceptanceTestsToBacklogOrAnotherSprint");
			// set vo values
			final GenericVO commonVO = new GenericVO();
			commonVO.setLong1(appUserPk);
			commonVO.setLong2(projectPk);
			commonVO.setBoolean1(isMoveToBacklog);
			commonVO.setString1(completedAcceptanceTestsOption);
			commonVO.setString2(inProgressAcceptanceTestsOption);
			commonVO.setString3(notStartedAcceptanceTestsOption);
			commonVO.setString4(backlogPkCsv);
			commonVO.setString5(fromSprintPkCsv);
			commonVO.setString6(toSprintPkCsv);
			final Boolean moveAcceptanceTestsToBacklog = session.doReturningWork(new CustomReturningWork<Boolean>(commonVO) {
				@Override
				public Boolean execute(final Connection conn) throws SQLException {
					CallableStatement cs = null;
					try {

						// The function is invoked through a SELECT with nine positional arguments,
						// and its result set is not read.
						cs = conn.prepareCall("select  " + "proc_move_acceptance_tests_to_backlog_or_another_sprint" + "(?, ?, ?, ?, ?, ?, ?, ?, ?) ");

						// The user and project keys are unboxed for setLong, so both must be
						// non-null.
						cs.setLong(1, getGenericVO().getLong1());
						cs.setLong(2, getGenericVO().getLong2());
						cs.setBoolean(3, getGenericVO().getBoolean1());
						cs.setString(4, getGenericVO().getString1());
						cs.setString(5, getGenericVO().getString2());
						cs.setString(6, getGenericVO().getString3());
						cs.setString(7, getGenericVO().getString4());
						cs.setString(8, getGenericVO().getString5());
						cs.setString(9, getGenericVO().getString6());
						LOGGER.debug("Before Executing...");
						cs.executeQuery();
						LOGGER.debug("After Executing...");
					} catch (SQLException ex) {
						// The SQL error is rethrown unchecked with its message, and the finally
						// block still closes the statement.
						throw new RuntimeException(ex.getMessage());
					} finally {
						if (cs != null) {
							cs.close();
						}
					}
					return true;
				}
			});
			// Pushes the session's pending entity changes to the database after the function has
			// run.
			session.flush();
			return moveAcceptanceTestsToBacklog;
		} catch (Exception ex) {
			// The IllegalArgumentException thrown above is caught here too, so callers see a
			// RuntimeException rather than the argument error or the declared SQLException.
			LOGGER.printStackTrace(ex);
			throw new RuntimeException(ex.getMessage());
		}
	}

	/**
	 * Returns every acceptance test of the backlog as entities, soft-deleted ones included, in no
	 * set order.
	 */
	public static List getAcceptanceTestsByBacklogPk(final Session hibernateSession, final Long backlogPk)
			throws HibernateException {
		Query query = hibernateSession.createQuery("from com.tcs.stest.alm.entity.backlog.AcceptanceTest as accTest where accTest.backlog.id =:backlogPk");
		query.setParameter("backlogPk", backlogPk);
		return query.list();
	}
	
	/**
	 * Sets the given closing status, the closure comment "SYSTEM CLOSED" and the given user as
	 * last updater on each listed test, as one JDBC batch on the session's connection. Returns
	 * true whenever no exception is raised.
	 */
	public static Boolean updateAcceptanceTestStatusForReleaseOrSprintClosure(final Session session, final List taskIdList, final Long closeStatusPk, final Long userPk) throws SQLException {

		final GenericVO commonVO = new GenericVO();

		commonVO.setList6(taskIdList);
		commonVO.setLong1(closeStatusPk);
		commonVO.setLong2(userPk);

		final Boolean accptTestCloseSuccess = session.doReturningWork(new CustomReturningWork<Boolean>(commonVO) {
			@Override
			public Boolean execute(final Connection conn) throws SQLException {
				PreparedStatement ps = null;
				CallableStatement cs = null;
				try {
					ps = conn.prepareStatement("update acceptance_test set status_fk = ?, closure_comments = ?, last_updated_by_fk = ? where id = ? ");
					String testId = null;
					// The list holds ids as strings, each parsed with Long.valueOf, so a
					// non-numeric entry throws NumberFormatException; for example "12" and "15"
					// queue two updates.
					for (int i = 0; i < getGenericVO().getList6().size(); i++) {
						testId = (String)getGenericVO().getList6().get(i);
						// Both keys are unboxed for every row, so they must be non-null whenever
						// the list has entries.
						ps.setLong(1, getGenericVO().getLong1());
						ps.setString(2, "SYSTEM CLOSED");
						ps.setLong(3, getGenericVO().getLong2());
						ps.setLong(4, Long.valueOf(testId));
						ps.addBatch();
					}
					// An empty list skips execution entirely, so nothing is sent to the database.
					if (getGenericVO().getList6().size() != 0) {
						final int[] count = ps.executeBatch();
						LOGGER.debug("Rows updated " + count);
					}
					ps.close();
				} finally {
					if (cs != null) {
						cs.close();
					}
				}
				return new Boolean(true);
			}
		});

		return accptTestCloseSuccess;
	}
	
	/**
	 * Soft-deletes the given tests by setting their delete flag to "Y" in one JDBC batch, the
	 * marker that several queries in this class filter out. Ids arrive as strings and are parsed
	 * with Long.valueOf, so a non-numeric entry throws.
	 */
	public static Boolean updateAcceptanceTestDeleteFlagForReleaseOrSprintClosure(final Session session, final List testIdList) throws SQLException {

		final GenericVO commonVO = new GenericVO();
		commonVO.setList6(testIdList);

		final Boolean accptTestSoftDelSuccess = session.doReturningWork(new CustomReturningWork<Boolean>(commonVO) {
			@Override
			public Boolean execute(final Connection conn) throws SQLException {
				PreparedStatement ps = null;
				CallableStatement cs = null;
				try {
					ps = conn.prepareStatement("update acceptance_test set delete_flag = ?  where id = ?");
					String testId = null;
					for (int i = 0; i < getGenericVO().getList6().size(); i++) {
						testId = (String)getGenericVO().getList6().get(i);
						ps.setString(1, "Y");
						ps.setLong(2, Long.valueOf(testId));
						ps.addBatch();
					}
					// Same empty-list guard as in the status update: with no ids the batch is
					// never executed.
					if (getGenericVO().getList6().size() != 0) {
						final int[] rows = ps.executeBatch();
						LOGGER.debug("rows soft deleted " + rows);
					}
				} finally {
					if (cs != null) {
						cs.close();
					}
				}
				return new Boolean(true);
			}
		});

		return accptTestSoftDelSuccess;
	}


	/**
	 * Returns the primary keys of the acceptance tests of the given backlog or sprint.
	 * @param session the hibernate session to be used
	 * @param backlogPk the primary key of the backlog
	 * @param sprintFk the primary key of the sprint
	 */
	public static ArrayList getAcceptanceTestForBacklogOrSprint(final Session session, final Long backlogPk, final Long sprintFk) {

		// Returns the ids of tests that belong to the backlog or to the sprint, as a list of Long;
		// at least one of the two keys is expected to be non-null.
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("SELECT accTest.id from com.tcs.stest.alm.entity.backlog.AcceptanceTest as accTest ");
		queryBuffer.append("WHERE ");
		if (backlogPk != null) {
			queryBuffer.append("accTest.backlog.id = :backlogPk  ");
		}
		if (backlogPk != null && sprintFk != null) {
			// With both keys the conditions are joined by OR, so the result is the union, and a
			// test matching both still appears once because each test is a single row.
			queryBuffer.append(" OR ");
		}
		if (sprintFk != null) {
			queryBuffer.append("accTest.sprint.id = :sprintFk  ");
		}

		final Query query = session.createQuery(queryBuffer.toString());
		if (backlogPk != null) {
			query.setParameter("backlogPk", backlogPk);
		}
		if (sprintFk != null) {
			query.setParameter("sprintFk", sprintFk);
		}

		List list = query.list();

		int size = list.size();
		LOGGER.debug("req size--" + size);
		ArrayList<Long> longArray = new ArrayList<Long>();

		for (int i = 0; i < size; i++) {
			// Ids are converted through their string form, so whatever numeric type Hibernate
			// returns ends up as a Long.
			longArray.add(new Long(list.get(i).toString()));
		}
		return longArray;
	}

	/**
	 * List form of getAcceptanceTestForBacklogOrSprint: returns the distinct ids of tests whose
	 * backlog is in backlogList or whose sprint is in sprintList. A null list drops its condition,
	 * and at least one list is expected.
	 */
	public static ArrayList getAcceptanceTestForBacklogOrSprintList(final Session session, final List backlogList, final List sprintList) {

		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("SELECT  DISTINCT accTest.id from com.tcs.stest.alm.entity.backlog.AcceptanceTest as accTest ");
		queryBuffer.append("WHERE ");
		if (backlogList != null) {
			queryBuffer.append("accTest.backlog.id IN :backlogList  ");
		}
		if (backlogList != null && sprintList != null) {
			queryBuffer.append(" OR ");
		}
		if (sprintList != null) {
			queryBuffer.append("accTest.sprint.id IN :sprintList  ");
		}

		final Query query = session.createQuery(queryBuffer.toString());
		if (backlogList != null) {
			// setParameterList expands each collection into one placeholder per element.
			query.setParameterList("backlogList", backlogList);
		}
		if (sprintList != null) {
			query.setParameterList("sprintList", sprintList);
		}

		List list = query.list();

		int size = list.size();
		LOGGER.debug("acceptanceTest size--" + size);
		ArrayList<Long> longArray = new ArrayList<Long>();

		for (int i = 0; i < size; i++) {
			longArray.add(new Long(list.get(i).toString()));
		}
		return longArray;
	}
}
