package com.tcs.stest.alm.entity.task;

import com.tcs.stest.alm.vo.TaskQueryVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Builds native SQL task listings whose SELECT, JOIN and WHERE parts are chosen from the same
 * TaskQueryVO values, so the three parts must stay in step with each other.
 */
public abstract class TaskFactory {

	// Logger object.
	private static final StestLogger LOGGER = StestLogger.getLogger(TaskFactory.class.getName());

	/**
	 * Desc : This method returns list of tasks based on the filter conditions.
	 * 
	 * Input : session -  Hibernate session object to persist the details.
	 * 			taskQueryVO - VO holds all task query parameters
	 * 			isCountQuery - boolean
	 * 			isExport - boolean
	 * 
	 * Return : List - list of tasks.
	 */
	public static List getAllTasks(Session session, TaskQueryVO taskQueryVO, boolean isCountQuery, boolean isExport) throws HibernateException {
		Long userPk = taskQueryVO.getUserPK();
		Long artifactGroupId = taskQueryVO.getArtifactGroupId();
		Long backlogPk = taskQueryVO.getBacklogPk();
		boolean isScheduledBacklog = taskQueryVO.getIsScheduledBacklog();
		Long testSuiteId = taskQueryVO.getTestSuiteId();
		Long phaseId = taskQueryVO.getPhaseId();
		Long releaseId = taskQueryVO.getReleaseId();
		Long activityId = taskQueryVO.getActivityId();
		Long artifactGroup2ReqMapId = taskQueryVO.getArtifactGroup2ReqMapId();
		Long setToCaseMapId = taskQueryVO.getSetToCaseMapId();
		boolean isAdmin = taskQueryVO.getIsAdmin();
		boolean isViewAll = taskQueryVO.getIsViewAll();
		boolean isWorklogMode = taskQueryVO.getIsWorklogMode();
		boolean isBacklogModuleAvailable = taskQueryVO.getIsBacklogModuleAvailable();
		boolean isFromTestExecution = taskQueryVO.getIsFromTestExecution();
		boolean isTestingSdlcSubPhase = taskQueryVO.getIsTestingSdlcSubPhase();
		boolean isTeamWorkspace = taskQueryVO.getIsTeamWorkspace();
		Long teamId = taskQueryVO.getTeamId();
		LOGGER.debug("@Check_getAllTasks   ::@userPk : " + userPk
						+ "   ::@artifactGroupId : " + artifactGroupId + "   ::@backlogPk : " + backlogPk
						+ "    ::@isScheduledBacklog : " + isScheduledBacklog
						+ "  ::@testSuiteId : " + testSuiteId
						+ "   ::@phaseId : " + phaseId + "   ::@releaseId : " + releaseId + "   ::@activityId : " + activityId
						+ "  ::@artifactGroup2ReqMapId : " + artifactGroup2ReqMapId
						+ "   ::@setToCaseMapId : " + setToCaseMapId + "   ::@isAdmin : " + isAdmin
						+ "  ::@isViewAll : " + isViewAll + "   ::@isWorklogMode : " + isWorklogMode
						+ "   ::@isBacklogModuleAvailable : " + isBacklogModuleAvailable
						+ "  ::@isFromTestExecution : " + isFromTestExecution 
						+ "   ::@isTestingSdlcSubPhase : " + isTestingSdlcSubPhase 
						+ "  ::@isTeamWorkspace: " + isTeamWorkspace
						+ "   ::@teamId : " + teamId
						+ "  ::@isCountQuery : " + isCountQuery + "  ::@isExport : " + isExport);
		//Get the Custom fields query
		CustomFieldQueryVO customFieldQueryVO = taskQueryVO.getCustomFieldQuery();
		// StringBuffer is used only as a local builder. Every fragment starts and ends with a
		// space so the appended pieces never run together.
		StringBuffer queryBuffer = new StringBuffer("SELECT ");
		// The count form selects nothing else, but it still gets the same joins and filters, so it
		// counts exactly the rows the list form would return.
		if(isCountQuery) {
			queryBuffer.append(" COUNT(task.id) AS count ");
		} else {
			queryBuffer.append(" task.id AS taskPk, task.task_id AS taskId, task.summary AS summary, task.created_on AS createdOn ");
			queryBuffer.append(", task.last_updated_on AS lastUpdatedOn, task.delete_flag AS deleteFlag, task.active_flag AS activeFlag, task.is_claimed AS isClaimed ");
			queryBuffer.append(", task.blocked_flag as blockedFlag, task.planned_start_date AS plannedStartDate, task.planned_end_date AS plannedEndDate ");
			queryBuffer.append(", task.actual_start_date AS actualStartDate, task.actual_end_date AS actualEndDate ");
			queryBuffer.append(", task.creator_comments AS creatorComments, task.closure_comments AS tClosureComments ");
			queryBuffer.append(", task.planned_effort AS plannedEffort, task.consumed_effort AS consumedEffort, task.remaining_effort AS remainingEffort ");
			queryBuffer.append(", task.actual_effort AS actualEffort, task.percentage_completion AS percentageCompletion, task.depends_on_fk AS dependsOnTaskPk ");
			queryBuffer.append(", task.test_step_fk AS testStepPk, task.backlog_fk AS backlogPk, task.set_to_case_map_fk AS setToCaseMapId, task.artifact_group2req_map_fk AS artifactGroup2ReqMapId  ");
			queryBuffer.append(", statusDV.id AS statusId, statusDV.domain_value AS status, statusDV.domain_id AS statusDomainId, statusDV.color_code AS statusColor ");
			queryBuffer.append(", typeDV.id AS typeId, typeDV.domain_value AS type, typeDV.domain_id AS typeDomainId, typeDV.color_code AS typeColor ");
			queryBuffer.append(", createdBy.user_id AS createdByuserId, createdBy.name AS createdBy ");
			queryBuffer.append(", lastUpdatedBy.user_id AS lastUpdatedByuserId, lastUpdatedBy.name AS lastUpdatedBy ");
			// Custom field columns come from the VO and depend on the matching join clause
			// appended in the FROM part.
			queryBuffer.append(customFieldQueryVO.getSelectClause());
			queryBuffer.append(", assignedTo.id AS assignedToUserPk, assignedTo.user_id AS assignedToUserId, assignedTo.name AS assignedToUserName ");
			// With the backlog module, backlog and board colour columns are read. Without it,
			// test, requirement and activity columns are read instead, and these need the joins
			// from the object-specific branches below.
			if(isBacklogModuleAvailable) {
				queryBuffer.append(", backlog.backlog_id AS backlogId, backlog.summary AS backlogSummary ");
				queryBuffer.append(", backlog.delete_flag AS backlogDeleteFlag, backlog.sprint_fk AS currentPlanSprintId, backlog.team_fk AS backlogTeamId, bgcolor.color_code as boardCardColorCode ");
			} else {
				// This condition lists the object filters whose joins bring in setToCaseMap,
				// testSuite, testVersion and test. Keep it in step with the FROM branches, or
				// these aliases will be missing.
				if(setToCaseMapId != null || testSuiteId != null || (activityId != null && isTestingSdlcSubPhase)
						|| phaseId != null || releaseId != null) {
					queryBuffer.append(", testVersion.id AS testVersionId, testVersion.name AS testName ");
					queryBuffer.append(", test.id AS testPk, test.case_id AS testId, test.delete_flag AS testDeleteFlag ");
					queryBuffer.append(", testSuite.id AS testSuiteId, testSuite.name AS testSuiteName ");
				}
				// This condition is the requirement-side twin of the test check above. It covers
				// the branches that join artifactGroup, requirementVersion and req.
				if(artifactGroup2ReqMapId != null || artifactGroupId != null || (activityId != null && !isTestingSdlcSubPhase)
						|| phaseId != null || releaseId != null) {
					queryBuffer.append(", requirementVersion.id AS reqVersionId, requirementVersion.name AS reqVersionName ");
					queryBuffer.append(", req.id AS reqPk, req.req_id AS reqId, req.delete_flag AS reqDeleteFlag ");
					queryBuffer.append(", artifactGroup.id AS artifactGroupId, artifactGroup.name AS artifactGroupName ");
				}
				queryBuffer.append(", baseline.id AS baselinePk, baseline.baseline_id AS baselineId, baseline.name AS baselineName ");
				queryBuffer.append(", build.id AS buildPk, build.build_id AS buildId ");
				queryBuffer.append(", activity.id AS activityId, activity.name AS activityName ");
				queryBuffer.append(", activity.start_date AS activityPlannedStartDate, activity.end_date AS activityPlannedEndDate ");
				queryBuffer.append(", activity.actual_start_date AS activityActualStartDate, activity.actual_end_date AS activityActualEndDate ");
				queryBuffer.append(", activityStatus.domain_id AS activityStatusDomainId ");
				// Counts this user's test runs on the task's set-to-case map. It uses :userPk,
				// which is why userPk is bound whenever a list query runs without the backlog
				// module.
				queryBuffer.append(", CASE WHEN task.set_to_case_map_fk IS NOT NULL THEN (select count(distinct testRun.id) from TEST_RUN testRun ");
				queryBuffer.append(" inner join APP_USER appUser on testRun.created_by_fk = appUser.ID or testRun.last_modified_by_fk = appUser.ID ");
				queryBuffer.append(" where testRun.set_to_case_map_fk = task.set_to_case_map_fk and testRun.test_run_id IS NOT NULL and appUser.id = :userPk) ");
				queryBuffer.append(" ELSE NULL END AS testRunByUser ");
			}
			// Phase dates and status are read only when a phase join is certain: a scheduled
			// backlog, or a phase or release filter.
			if((backlogPk != null && isScheduledBacklog) || phaseId != null || releaseId != null) {
				queryBuffer.append(", phase.planned_start_date AS phasePlannedStartDate, phase.planned_end_date AS phasePlannedEndDate ");
				queryBuffer.append(", phase.actual_start_date AS phaseActualStartDate, phase.actual_end_date AS phaseActualEndDate ");
				queryBuffer.append(", phaseStatus.state_type AS phaseStatusType ");
				// This unnamed column is true when the phase is linked to a project team through
				// team2release_phase, and false otherwise.
				queryBuffer.append(", (select CASE WHEN (select t.id from team2release_phase trp ");
				queryBuffer.append("left outer join phase p on p.id = trp.phase_fk ");
				queryBuffer.append("left outer join team t on t.id = trp.team_fk ");
				queryBuffer.append("where t.is_project_team is true and p.id = phase.id ) is not null then true else false end) ");
			}
			// Phase and release names are skipped for unscheduled backlogs, because no phase join
			// is made there unless the view-all option is set.
			if(backlogPk == null || isScheduledBacklog) {
				queryBuffer.append(", phase.id AS phaseId, phase.name AS phaseName ");
				queryBuffer.append(", release.id AS releaseId, release.name AS releaseName ");
			}
			queryBuffer.append(", userProfile.id, userProfile.photo_location ");
			queryBuffer.append(", task.customfields_fk AS customFieldFk ");
		}
		queryBuffer.append(" FROM ");
		queryBuffer.append(" task task ");
		queryBuffer.append(" JOIN domain_values statusDV ON statusDV.id = task.status_fk ");
		queryBuffer.append(" JOIN domain_values typeDV ON typeDV.id = task.type_fk ");
		queryBuffer.append(" JOIN app_user createdBy ON createdBy.id = task.created_by_fk ");
		queryBuffer.append(" JOIN app_user lastUpdatedBy ON lastUpdatedBy.id = task.last_updated_by_fk ");
		queryBuffer.append(customFieldQueryVO.getJoinClause());
		// With the backlog module, tasks may have no assignee, so the outer join keeps them.
		// Without it, the inner join drops unassigned tasks.
		if(isBacklogModuleAvailable) {
			queryBuffer.append(" LEFT OUTER JOIN app_user assignedTo ON assignedTo.id = task.assigned_to_fk ");
			queryBuffer.append(" LEFT OUTER JOIN user_profile userProfile ON userProfile.appuser_fk = task.assigned_to_fk ");
			queryBuffer.append(" LEFT OUTER JOIN entity_board_bg_color bgcolor ON bgcolor.entity_id = task.id ");
		} else {
			queryBuffer.append(" JOIN app_user assignedTo ON assignedTo.id = task.assigned_to_fk ");
			queryBuffer.append(" LEFT OUTER JOIN user_profile userProfile ON userProfile.appuser_fk = task.assigned_to_fk ");
		}
		// The FROM branches are tried in priority order: backlog, test side, requirement side,
		// activity, then phase or release. The WHERE chain below must pick matching aliases.
		if(backlogPk != null) {
			queryBuffer.append(" JOIN backlog backlog ON backlog.id = task.backlog_fk ");
			// A scheduled backlog requires the phase and release to exist. In view-all mode they
			// are optional, and with neither option set, phase is not joined at all.
			if(isScheduledBacklog) {
				queryBuffer.append(" JOIN phase phase ON phase.id = task.phase_fk ");
				queryBuffer.append(" JOIN domain_values phaseStatus ON phaseStatus.id = task.status_fk ");
				queryBuffer.append(" JOIN release release ON release.id = task.release_fk AND phase.release_fk = release.id ");
			} else if (isViewAll) {
				queryBuffer.append(" LEFT OUTER JOIN phase phase ON phase.id = task.phase_fk ");
				queryBuffer.append(" LEFT OUTER JOIN domain_values phaseStatus ON phaseStatus.id = task.status_fk ");
				queryBuffer.append(" LEFT OUTER JOIN release release ON release.id = task.release_fk AND phase.release_fk = release.id ");
			}
		} else if(setToCaseMapId != null || testSuiteId != null) {
			queryBuffer.append(" JOIN set_to_case_map setToCaseMap ON setToCaseMap.id = task.set_to_case_map_fk ");
			queryBuffer.append(" JOIN test_set testSuite ON testSuite.id = setToCaseMap.testset_fk ");
			queryBuffer.append(" JOIN test_case_version testVersion ON testVersion.id = setToCaseMap.test_case_version_fk ");
			queryBuffer.append(" JOIN test_case test ON test.id = testVersion.test_case_fk ");
			queryBuffer.append(" LEFT OUTER JOIN test_case_baseline testBaseline ON testBaseline.id = setToCaseMap.test_case_base_line_fk ");
			queryBuffer.append(" LEFT OUTER JOIN baseline baseline ON baseline.id = testBaseline.id ");
			// The task's activity must also be the activity that owns the test suite, so a task
			// cannot pair with another activity's suite.
			queryBuffer.append(" JOIN activity activity ON activity.id = task.activity_fk AND testSuite.activity_fk = activity.id ");
			queryBuffer.append(" JOIN domain_values activityStatus ON activityStatus.id = activity.status_fk ");
			queryBuffer.append(" LEFT OUTER JOIN build build ON build.id = activity.build_fk ");
			queryBuffer.append(" JOIN phase phase ON phase.id = task.phase_fk AND activity.phase_fk = phase.id ");
			queryBuffer.append(" JOIN release release ON release.id = task.release_fk AND phase.release_fk = release.id ");
		} else if(artifactGroup2ReqMapId != null || artifactGroupId != null) {
			queryBuffer.append(" JOIN artifact_group2req_map artifactGroup2ReqMap ON artifactGroup2ReqMap.id = task.artifact_group2req_map_fk ");
			queryBuffer.append(" JOIN artifact_group artifactGroup ON artifactGroup.id = artifactGroup2ReqMap.artifact_group_fk ");
			queryBuffer.append(" JOIN requirement_version requirementVersion ON requirementVersion.id = artifactGroup2ReqMap.requirement_version_fk ");
			queryBuffer.append(" JOIN requirement req ON req.id = requirementVersion.requirement_fk ");
			queryBuffer.append(" LEFT OUTER JOIN requirement_baseline reqBaseline ON reqBaseline.id = artifactGroup2ReqMap.requirement_baseline_fk ");
			queryBuffer.append(" LEFT OUTER JOIN baseline baseline ON baseline.id = reqBaseline.id ");
			queryBuffer.append(" JOIN activity activity ON activity.id = task.activity_fk AND artifactGroup.activity_fk = activity.id ");
			queryBuffer.append(" JOIN domain_values activityStatus ON activityStatus.id = activity.status_fk ");
			queryBuffer.append(" LEFT OUTER JOIN build build ON build.id = activity.build_fk ");
			queryBuffer.append(" JOIN phase phase ON phase.id = task.phase_fk AND activity.phase_fk = phase.id ");
			queryBuffer.append(" JOIN release release ON release.id = task.release_fk AND phase.release_fk = release.id ");
		} else if(activityId != null) {
			queryBuffer.append(" JOIN activity activity ON activity.id = task.activity_fk ");
			queryBuffer.append(" JOIN domain_values activityStatus ON activityStatus.id = activity.status_fk ");
			queryBuffer.append(" LEFT OUTER JOIN build build ON build.id = activity.build_fk ");
			queryBuffer.append(" JOIN phase phase ON phase.id = task.phase_fk AND activity.phase_fk = phase.id ");
			queryBuffer.append(" JOIN release release ON release.id = task.release_fk AND phase.release_fk = release.id ");
			// For an activity filter, only one side of the links is joined, test or requirement,
			// depending on the SDLC sub-phase. This matches the columns chosen at the top.
			if(isTestingSdlcSubPhase) {
				queryBuffer.append(" LEFT OUTER JOIN set_to_case_map setToCaseMap ON setToCaseMap.id = task.set_to_case_map_fk ");
				queryBuffer.append(" LEFT OUTER JOIN test_set testSuite ON testSuite.id = setToCaseMap.testset_fk ");
				queryBuffer.append(" LEFT OUTER JOIN test_case_version testVersion ON testVersion.id = setToCaseMap.test_case_version_fk ");
				queryBuffer.append(" LEFT OUTER JOIN test_case test ON test.id = testVersion.test_case_fk ");
				queryBuffer.append(" LEFT OUTER JOIN test_case_baseline testBaseline ON testBaseline.id = setToCaseMap.test_case_base_line_fk ");
				queryBuffer.append(" LEFT OUTER JOIN baseline baseline ON baseline.id = testBaseline.id ");
			} else {
				queryBuffer.append(" LEFT OUTER JOIN artifact_group2req_map artifactGroup2ReqMap ON artifactGroup2ReqMap.id = task.artifact_group2req_map_fk ");
				queryBuffer.append(" LEFT OUTER JOIN artifact_group artifactGroup ON artifactGroup.id = artifactGroup2ReqMap.artifact_group_fk ");
				queryBuffer.append(" LEFT OUTER JOIN requirement_version requirementVersion ON requirementVersion.id = artifactGroup2ReqMap.requirement_version_fk ");
				queryBuffer.append(" LEFT OUTER JOIN requirement req ON req.id = requirementVersion.requirement_fk ");
				queryBuffer.append(" LEFT OUTER JOIN requirement_baseline reqBaseline ON reqBaseline.id = artifactGroup2ReqMap.requirement_baseline_fk ");
				queryBuffer.append(" LEFT OUTER JOIN baseline baseline ON baseline.id = reqBaseline.id ");
			}
		} else if(phaseId != null || releaseId != null) {
			// A release filter skips deleted phases. A phase filter keeps its phase even when that
			// phase is flagged as deleted.
			if(phaseId != null)
				queryBuffer.append(" JOIN phase phase ON phase.id = task.phase_fk ");
			else if(releaseId != null)
				queryBuffer.append(" JOIN phase phase ON phase.id = task.phase_fk AND phase.delete_flag IS NOT TRUE ");
			queryBuffer.append(" JOIN domain_values phaseStatus ON phaseStatus.id = phase.status_fk ");
			queryBuffer.append(" JOIN release release ON release.id = task.release_fk AND phase.release_fk = release.id ");
			if(isBacklogModuleAvailable) {
				queryBuffer.append(" LEFT OUTER JOIN backlog backlog ON backlog.id = task.backlog_fk ");
				//check teamwspace flag then
				if(isTeamWorkspace && releaseId != null) {
					queryBuffer.append(" JOIN team2release_phase team2Sprint ON team2Sprint.team_fk = :teamId AND team2Sprint.phase_fk = phase.id ");
				}
			} else {
				queryBuffer.append(" LEFT OUTER JOIN set_to_case_map setToCaseMap ON setToCaseMap.id = task.set_to_case_map_fk ");
				queryBuffer.append(" LEFT OUTER JOIN test_set testSuite ON testSuite.id = setToCaseMap.testset_fk ");
				queryBuffer.append(" LEFT OUTER JOIN test_case_version testVersion ON testVersion.id = setToCaseMap.test_case_version_fk ");
				queryBuffer.append(" LEFT OUTER JOIN test_case test ON test.id = testVersion.test_case_fk ");
				queryBuffer.append(" LEFT OUTER JOIN test_case_baseline testBaseline ON testBaseline.id = setToCaseMap.test_case_base_line_fk ");
				queryBuffer.append(" LEFT OUTER JOIN artifact_group2req_map artifactGroup2ReqMap ON artifactGroup2ReqMap.id = task.artifact_group2req_map_fk ");
				queryBuffer.append(" LEFT OUTER JOIN artifact_group artifactGroup ON artifactGroup.id = artifactGroup2ReqMap.artifact_group_fk ");
				queryBuffer.append(" LEFT OUTER JOIN requirement_version requirementVersion ON requirementVersion.id = artifactGroup2ReqMap.requirement_version_fk ");
				queryBuffer.append(" LEFT OUTER JOIN requirement req ON req.id = requirementVersion.requirement_fk ");
				queryBuffer.append(" LEFT OUTER JOIN requirement_baseline reqBaseline ON reqBaseline.id = artifactGroup2ReqMap.requirement_baseline_fk ");
				// The baseline comes from the test link when the task has one, and from the
				// requirement link otherwise.
				queryBuffer.append(" LEFT OUTER JOIN baseline baseline ON baseline.id = CASE WHEN task.set_to_case_map_fk IS NOT NULL THEN testBaseline.id ELSE reqBaseline.id END ");
				queryBuffer.append(" LEFT OUTER JOIN activity activity ON activity.phase_fk = phase.id AND activity.id = task.activity_fk ");
				queryBuffer.append(" LEFT OUTER JOIN domain_values activityStatus ON activityStatus.id = activity.status_fk ");
				queryBuffer.append(" LEFT OUTER JOIN build build ON build.id = activity.build_fk ");
			}
		}
		// Lets every following filter begin with AND, whichever of them is appended.
		queryBuffer.append(" WHERE 1 = 1 ");
		//append where clause
		//filter based on object
		if(backlogPk != null) {
			queryBuffer.append(" AND task.backlog_fk = :backlogPk ");
			// When not viewing all, a scheduled backlog keeps only tasks in its current sprint,
			// and an unscheduled backlog keeps only tasks with no phase.
			if(!isViewAll) {
				if(isScheduledBacklog) {
					queryBuffer.append(" AND backlog.sprint_fk = task.phase_fk ");
				} else {
					queryBuffer.append(" AND task.phase_fk IS NUll ");
				}
			}
		} else if(setToCaseMapId != null) {
			//query filter based on testrun view user check
			queryBuffer.append(" AND task.set_to_case_map_fk = :setToCaseMapId ");
			// From test execution, the user sees only tasks assigned to them on this set-to-case
			// map.
			if(isFromTestExecution) {
				queryBuffer.append(" AND assignedTo.id = :userPk ");
			}
		} else if(artifactGroup2ReqMapId != null) {
			queryBuffer.append(" AND task.artifact_group2req_map_fk = :artifactGroup2ReqMapId ");
		} else if(testSuiteId != null) {
			queryBuffer.append(" AND setToCaseMap.testset_fk = :testSuiteId ");
		} else if(artifactGroupId != null) {
			queryBuffer.append(" AND artifactGroup2ReqMap.artifact_group_fk = :artifactGroupId ");
		} else if(activityId != null) {
			queryBuffer.append(" AND task.activity_fk = :activityId ");
			//skip tasks whose test suite or artifact group is deleted
			if(isTestingSdlcSubPhase) {
				// The CASE applies the deleted-suite and team checks only to tasks linked to a
				// test. Tasks with no such link pass through ELSE TRUE.
				queryBuffer.append(" AND CASE WHEN task.set_to_case_map_fk IS NOT NULL THEN testSuite.delete_flag IS NOT TRUE ");
				//check teamwspace flag then
				if(isTeamWorkspace) {
					queryBuffer.append(" AND testSuite.team_fk = :teamId ");
				}
				queryBuffer.append(" ELSE TRUE END ");
			} else {
				queryBuffer.append(" AND CASE WHEN task.artifact_group2req_map_fk IS NOT NULL THEN artifactGroup.delete_flag IS NOT TRUE ");
				//check teamwspace flag then
				if(isTeamWorkspace) {
					queryBuffer.append(" AND artifactGroup.team_fk = :teamId ");
				}
				queryBuffer.append(" ELSE TRUE END ");
			}
		} else if(phaseId != null || releaseId != null) {
			if(phaseId != null)
				queryBuffer.append(" AND task.phase_fk = :phaseId ");
			else if(releaseId != null)
				queryBuffer.append(" AND task.release_fk = :releaseId ");
			if(isBacklogModuleAvailable) {
				// Tasks with a backlog must have an undeleted backlog in a sprint, and in
				// non-view-all mode it must be this task's own phase. Tasks without a backlog are
				// kept.
				queryBuffer.append( " AND CASE WHEN task.backlog_fk IS NOT NULL THEN backlog.delete_flag <> :yesFlag ");
				if(isViewAll) {
					queryBuffer.append(" AND backlog.sprint_fk IS NOT NULL ");
				} else {
					queryBuffer.append(" AND backlog.sprint_fk = task.phase_fk ");
				}
				//check the team object condition
				if(isTeamWorkspace) {
					queryBuffer.append(" AND backlog.team_fk = :teamId ");
				}
				queryBuffer.append(" ELSE TRUE END ");
			} else {
				//skip tasks whose test suite, artifact group or activity is deleted
				queryBuffer.append(" AND CASE WHEN task.set_to_case_map_fk IS NOT NULL THEN testSuite.delete_flag IS NOT TRUE ");
				//check teamwspace flag then
				if(isTeamWorkspace) {
					queryBuffer.append(" AND testSuite.team_fk = :teamId ");
				}
				// The first matching link decides the check: test link, then requirement link,
				// then activity. A task with none of these passes.
				queryBuffer.append(" \tWHEN task.artifact_group2req_map_fk IS NOT NULL THEN artifactGroup.delete_flag IS NOT TRUE ");
				//check teamwspace flag then
				if(isTeamWorkspace) {
					queryBuffer.append(" AND artifactGroup.team_fk = :teamId ");
				}
				queryBuffer.append(" \tWHEN task.activity_fk IS NOT NULL THEN activity.delete_flag IS NOT TRUE ELSE TRUE END ");
			}
		}
		//filter the obselete task if it is false
		if(!isViewAll) {
			// Hides obsolete tasks unless viewing all. A null domain id is kept, because <> on
			// NULL would drop the row.
			queryBuffer.append(" AND (statusDV.domain_id <> :statusObsolete OR statusDV.domain_id IS NULL) ");
		}
		//filter task with plannedEffort available while worklog submission.
		if(isWorklogMode) {
			queryBuffer.append(" AND (task.delete_flag IS NULL OR task.delete_flag <> :yesFlag) ");
			queryBuffer.append(" AND assignedTo.id IS NOT NULL ");
			// Admins see every assignee's tasks. Other users see only their own.
			queryBuffer.append(" AND (assignedTo.id = :userPk OR :isAdmin IS TRUE) ");
			queryBuffer.append(" AND task.planned_effort IS NOT NULL ");
			queryBuffer.append(" AND (statusDV.domain_id NOT IN(:statusClosed, :statusCancelled, :statusObsolete) OR statusDV.domain_id IS NULL) ");
			if(isBacklogModuleAvailable) {
				queryBuffer.append(" AND (phaseStatus.state_type <> :baselineStateType OR phaseStatus.state_type IS NULL) ");
				// Running means started but not yet ended.
				queryBuffer.append(" AND phase.actual_start_date IS NOT NULL AND phase.actual_end_date IS NULL");
			} else {
				if(setToCaseMapId != null || artifactGroup2ReqMapId != null
						|| testSuiteId != null || artifactGroupId != null
						|| activityId != null) {
					queryBuffer.append(" AND (activityStatus.domain_id <> :activityClosedDomainId OR activityStatus.domain_id IS NULL) ");
					queryBuffer.append(" AND activity.actual_start_date IS NOT NULL AND activity.actual_end_date IS NULL ");
				} else if(phaseId != null || releaseId != null) {
					// Tasks with an activity are judged by the activity's state. All other tasks
					// are judged by the phase's state.
					queryBuffer.append(" AND CASE WHEN task.activity_fk IS NOT NULL THEN ");
					queryBuffer.append(" (activityStatus.domain_id <> :activityClosedDomainId OR activityStatus.domain_id IS NULL) ");
					queryBuffer.append(" AND activity.actual_start_date IS NOT NULL AND activity.actual_end_date IS NULL ");
					queryBuffer.append(" ELSE (phaseStatus.state_type <> :baselineStateType OR phaseStatus.state_type IS NULL) ");
					queryBuffer.append(" AND phase.actual_start_date IS NOT NULL AND phase.actual_end_date IS NULL END ");
				}
			}
		}
		//Generate the query
		Query query = getQuery(session, queryBuffer, taskQueryVO, isCountQuery);
		//set object specific values
		if(setToCaseMapId != null) {
			query.setParameter("setToCaseMapId", setToCaseMapId);
		} else if(artifactGroup2ReqMapId != null) {
			query.setParameter("artifactGroup2ReqMapId", artifactGroup2ReqMapId);
		} else if(backlogPk != null) {
			query.setParameter("backlogPk", backlogPk);
		} else if(testSuiteId != null) {
			query.setParameter("testSuiteId", testSuiteId);
		} else if(artifactGroupId != null) {
			query.setParameter("artifactGroupId", artifactGroupId);
		} else if(activityId != null) {
			query.setParameter("activityId", activityId);
		} else if(phaseId != null) {
			query.setParameter("phaseId", phaseId);
		} else if(releaseId != null) {
			query.setParameter("releaseId", releaseId);
		}
		
		// :userPk appears in the test-execution filter, the worklog filter and the test-run
		// subquery of a non-backlog list query.
		if((setToCaseMapId != null && isFromTestExecution) || isWorklogMode || (!isCountQuery && !isBacklogModuleAvailable)) {
			query.setParameter("userPk", userPk);
		}
		//set the yes flag used by the backlog and worklog filters
		if((isBacklogModuleAvailable && (phaseId != null || releaseId != null)) || isWorklogMode) {
			query.setParameter("yesFlag", "Y");
		}
		//set the teamId for workspace
		if(isTeamWorkspace && (activityId != null || phaseId != null || releaseId != null)) {
			query.setParameter("teamId", teamId);
		}
		
		// Worklog mode also uses :statusObsolete in its NOT IN list, so it is bound even when all
		// tasks are being viewed.
		if(!isViewAll || isWorklogMode) {
			query.setParameter("statusObsolete", "TASK_STATUS_OBSOLETE");
		}
		
		//set the worklog mode filter values
		if(isWorklogMode) {
			query.setParameter("isAdmin", isAdmin);
			query.setParameter("statusClosed", "TASK_STATUS_CLOSED");
			query.setParameter("statusCancelled", "TASK_STATUS_CANCELLED");
			// These bindings match the worklog phase and activity checks above: the backlog module
			// uses only the phase state, object filters use only the activity state, and phase or
			// release filters use both.
			if(isBacklogModuleAvailable) {
				query.setParameter("baselineStateType", "B");
			} else {
				//when backlog not available
				if(setToCaseMapId != null || artifactGroup2ReqMapId != null
						|| testSuiteId != null || artifactGroupId != null
						|| activityId != null) {
					query.setParameter("activityClosedDomainId", "ACTIVITY_CLOSED");
				} else if(phaseId != null || releaseId != null) {
					query.setParameter("activityClosedDomainId", "ACTIVITY_CLOSED");
					query.setParameter("baselineStateType", "B");
				}
			}
		}
		//execute the query
		List objectList = query.list();
		
		return objectList;
	}

}
