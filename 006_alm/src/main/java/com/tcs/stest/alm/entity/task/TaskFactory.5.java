package com.tcs.stest.alm.entity.task;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.TaskQueryVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestUtilities;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class TaskFactory {

	private static final StestLogger LOGGER = StestLogger.getLogger(TaskFactory.class.getName());

	public static List getTaskInboxForUser(Session tabSession, Long userId, Long projectId, ALMQueryVO iTaskFilterCriteria, String filterCrfOfTasks, List<Long> teamIdsList)
			throws HibernateException {
		StringBuffer buff = new StringBuffer();
		boolean isFromBacklog = StestUtilities.isFromBacklogModule(tabSession,projectId);
		buff.append(" select ");
		buff.append(" tTask.taskId, tTask.summary, assignedTo.userId, assignedTo.name, statusDV.id, "); 
		buff.append(" statusDV.domainValue, tTask.actualStartDate, tTask.actualEndDate,  tTask.plannedStartDate, tTask.plannedEndDate, ");
		buff.append(" tTask.actualEffort, tTask.plannedEffort, tTask.consumedEffort, tTask.remainingEffort, tTask.percentageCompletion, ");
		buff.append(" cuser.userId, cuser.name, uuser.userId, uuser.name, tTask.createdOn, ");
		buff.append(" tTask.lastUpdatedOn, tTask.creatorComments, tTask.closureComments, typeDV.id, typeDV.domainValue, ");
		buff.append(" tTask.deleteFlag, tTask.id, tcase.caseId, tset.name, activity.name, ");
		buff.append(" tcver.name, tcver.id, tStep.name, tcaseBaseline.baselineId, tcaseBaseline.name, ");
		buff.append(" req.reqId, reqver.name, reqUncomVer.name, reqver.id, reqUncomVer.id, ");
		buff.append(" reqver.id, lockedBy.id, reqBaseline.baselineId, reqBaseline.name, tset.id, ");
		buff.append(" settc.id, tcType.domainValue, tcType.domainId, autoType.domainId, testcaseEntityType.domainId, ");
		buff.append(" activity.build.id, autoType.domainValue, tcver.manualStepCount, tcver.autoStepCount, reqType.id, ");
		buff.append(" reqType.domainValue, settc.testConfigurationVersion.id, typeDV.domainId, tStep.stepNo, tTask.activeFlag, ");
		buff.append(" buildReq.deleteFlag, assignedTo.id, statusDV.colorCode, typeDV.colorCode, ");
		buff.append(" case when tcRelease.id is not null then tcRelease.id when brRelease.id is not null then brRelease.id else phase.id end, ");
		buff.append(" case when activity.startDate is not null then activity.startDate when brRelease.startDate is not null then brRelease.startDate else phase.startDate end, ");
		buff.append(" case when activity.endDate is not null then activity.endDate when brRelease.endDate is not null then brRelease.endDate else phase.endDate end ");
		
        if(isFromBacklog) {
	    	buff.append(" , team.id, team.name,tTask.isClaimed ");
	    }
		buff.append(" from com.tcs.stest.alm.entity.task.Task tTask ");
		buff.append(" left outer join tTask.customFields dc WITH dc.project.id = :projectId ");
		buff.append(" left outer join tTask.assignedTo assignedTo ");
		buff.append(" join tTask.status statusDV ");
		buff.append(" join tTask.createdBy cuser ");
		buff.append(" join tTask.lastUpdatedBy uuser ");
		buff.append(" join tTask.type typeDV ");
		buff.append(" left outer join tTask.setToCaseMap settc ");
		buff.append(" left outer join settc.testset tset ");
		buff.append(" left outer join settc.testCaseVersion tcver ");
		buff.append(" left outer join tcver.autoScriptType autoType ");
		buff.append(" left outer join tcver.testCase tcase ");
		buff.append(" left outer join tset.activity activity ");
		buff.append(" left outer join activity.phase tcRelease ");
		buff.append(" left outer join tTask.testStep tStep ");
		buff.append(" left outer join settc.testCaseBaseLine tcaseBaseline ");
		buff.append(" left outer join tcase.type testcaseEntityType ");
		buff.append(" left outer join tcver.caseType tcType ");

		buff.append(" left outer join tTask.buildToReqMap buildReq ");
		buff.append(" left outer join buildReq.requirementversion reqver ");
		buff.append(" left outer join reqver.requirement req ");
		buff.append(" left outer join req.uncommittedVersion reqUncomVer ");
		if (isFromBacklog) {
			buff.append(" left outer join reqver.team team ");
		}
		buff.append(" left outer join req.lockedBy lockedBy ");
		buff.append(" left outer join buildReq.release brRelease ");
		buff.append(" left outer join buildReq.requirementbaseline reqBaseline ");
		buff.append(" left outer join req.itemType reqType ");
		buff.append(" left outer join tTask.phase phase ");
		if (teamIdsList != null && teamIdsList.size() > 0 && !iTaskFilterCriteria.getIsWorklogMode()) {
			buff.append(" where (assignedTo.id=:userId or (assignedTo.id is null and ( team.id is not null and team.id IN (:teamIdsList)) )) and  ");
		} else {
			buff.append(" where assignedTo.id = :userId and ");
		}
		if (iTaskFilterCriteria.getIsWorklogMode()) {
			buff.append(" tTask.plannedEffort is NOT NULL and ");
		}
		buff.append(" ((statusDV.domainId <> :taskStatusBlocked OR statusDV.domainId IS NULL) OR (statusDV.domainId = :taskStatusBlocked AND assignedTo.id IS NOT NULL)) AND ");
		buff.append(" (");
		buff.append(" (phase.id is not null and phase.release.project.id =:projectId ) or ");
		buff.append(" (tcRelease.id is not null and tcRelease.project.id =:projectId ) or ");
		buff.append(" (brRelease.id is not null and brRelease.project.id =:projectId) )" + filterCrfOfTasks);
		final Query qry = getQuery(tabSession, buff, iTaskFilterCriteria, false);		
		qry.setParameter("userId", userId);
		qry.setParameter("projectId", projectId);
		qry.setParameter("taskStatusBlocked", "TASK_STATUS_BLOCKED");
		if (teamIdsList != null && teamIdsList.size() > 0 && !iTaskFilterCriteria.getIsWorklogMode()) {
			qry.setParameterList("teamIdsList", teamIdsList);
		}
		return qry.list();

	}
	
	
	public static List getTaskInboxForUser(Session tabSession, TaskQueryVO taskQueryVo, boolean isCountQuery, boolean isExport) throws HibernateException {
		Long userPk = taskQueryVo.getUserPK();
		Long projectId = taskQueryVo.getProjectId();
		boolean isWorklogMode = taskQueryVo.getIsWorklogMode();
		boolean isBacklogModuleAvailable = taskQueryVo.getIsBacklogModuleAvailable();
		boolean isPendingTasks = taskQueryVo.getIsPendingTasks();
		boolean isTeamWorkspace = taskQueryVo.getIsTeamWorkspace();
		Long teamId = taskQueryVo.getTeamId();
		LOGGER.debug("@Check_getTaskInboxForUser   ::@userPk : "+userPk+"   ::@projectId : "+projectId+"   ::@isWorklogMode : "+isWorklogMode+"   ::@isBacklogModuleAvailable : "+isBacklogModuleAvailable+"  ::@isPendingTasks : "+isPendingTasks+"  ::@isTeamWorkspace : "+isTeamWorkspace+"   ::@teamId : "+teamId+"  ::@isCountQuery : "+isCountQuery+"  ::@isExport : "+isExport);
    	CustomFieldQueryVO customFieldQueryVO = taskQueryVo.getCustomFieldQuery(); 
		
		StringBuffer sqlQuery = new StringBuffer()
				.append("SELECT ");
		
		if (isCountQuery) {
			sqlQuery.append(" COUNT(task.id) AS count ");
		} else {
		
			sqlQuery.append(" task.id AS taskPk, task.task_id AS taskId, task.summary AS summary, task.created_on AS createdOn ");
			sqlQuery.append(", task.last_updated_on AS lastUpdatedOn, task.active_flag AS activeFlag, task.is_claimed AS isClaimed ");
			sqlQuery.append(", task.planned_start_date AS plannedStartDate, task.planned_end_date AS plannedEndDate ");
			sqlQuery.append(", task.actual_start_date AS actualStartDate, task.actual_end_date AS actualEndDate ");
			sqlQuery.append(", task.creator_comments AS creatorComments, task.closure_comments AS tClosureComments ");
			sqlQuery.append(", task.planned_effort AS plannedEffort, task.consumed_effort AS consumedEffort, task.remaining_effort AS remainingEffort ");
			sqlQuery.append(", task.actual_effort AS actualEffort, task.percentage_completion AS percentageCompletion, task.depends_on_fk AS dependsOnTaskPk ");
			sqlQuery.append(", task.test_step_fk AS testStepPk, task.backlog_fk AS backlogPk, task.set_to_case_map_fk AS setToCaseMapId, task.artifact_group2req_map_fk AS artifactGroup2ReqMapId  ");
			
			sqlQuery.append(", statusDV.id AS statusId, statusDV.domain_value AS status, statusDV.domain_id AS statusDomainId, statusDV.color_code AS statusColor ");
			sqlQuery.append(", typeDV.id AS typeId, typeDV.domain_value AS type, typeDV.domain_id AS typeDomainId, typeDV.color_code AS typeColor ");
			
			sqlQuery.append(", createdBy.user_id AS createdByuserId, createdBy.name AS createdBy ");
			sqlQuery.append(", lastUpdatedBy.user_id AS lastUpdatedByuserId, lastUpdatedBy.name AS lastUpdatedBy "); 
			sqlQuery.append(customFieldQueryVO.getSelectClause());
			sqlQuery.append(", assignedTo.id AS assignedToUserPk, assignedTo.user_id AS assignedToUserId, assignedTo.name AS assignedToUserName ");
			
			if (isBacklogModuleAvailable) {
				sqlQuery.append(", backlog.backlog_id AS backlogId, backlog.summary AS backlogSummary ");
			}
			
			else {
				sqlQuery.append(", testVersion.id AS testVersionId, testVersion.name AS testName "); 
				sqlQuery.append(", testVersion.manual_step_count AS testVersionManualStepCount, testVersion.auto_step_count AS testVersionAutoStepCount ");
				sqlQuery.append(", test.id AS testPk, test.case_id AS testId ");
				sqlQuery.append(", testSuite.id AS testSuiteId, testSuite.name AS testSuiteName ");
				sqlQuery.append(", testVersionCaseType.domain_value AS testVersionCaseTypeDomainValue, testVersionCaseType.domain_id AS testVersionCaseTypeDomainId "); 
				sqlQuery.append(", testVersionAutoScriptType.domain_value AS testVersionAutoScriptTypeDomainValue, testVersionAutoScriptType.domain_id AS testVersionAutoScriptTypeDomainId ");
				sqlQuery.append(", testType.domain_id AS testTypeDomainId ");
				sqlQuery.append(", setToCaseMap.test_configuration_version_fk AS testConfigurationVersionId ");
				sqlQuery.append(", requirementVersion.id AS reqVersionId, requirementVersion.name AS reqVersionName ");
				sqlQuery.append(", req.id AS reqPk, req.req_id AS reqId ");
				sqlQuery.append(", artifactGroup.id AS artifactGroupId, artifactGroup.name AS artifactGroupName ");
				sqlQuery.append(", baseline.id AS baselinePk, baseline.baseline_id AS baselineId, baseline.name AS baselineName ");
				sqlQuery.append(", build.id AS buildPk, build.build_id AS buildId ");
				sqlQuery.append(", activity.id AS activityId, activity.name AS activityName ");
				sqlQuery.append(", activity.start_date AS activityPlannedStartDate, activity.end_date AS activityPlannedEndDate ");
				sqlQuery.append(", activity.actual_start_date AS activityActualStartDate, activity.actual_end_date AS activityActualEndDate ");
				sqlQuery.append(", activityStatus.domain_id AS activityStatusDomainId ");
				sqlQuery.append(", CASE WHEN task.set_to_case_map_fk IS NOT NULL THEN (select count(distinct testRun.id) from TEST_RUN testRun ");
				sqlQuery.append(" inner join APP_USER appUser on testRun.created_by_fk = appUser.ID or testRun.last_modified_by_fk = appUser.ID ");
				sqlQuery.append(" where testRun.set_to_case_map_fk = task.set_to_case_map_fk and testRun.test_run_id IS NOT NULL and appUser.id = :userPk) ");
				sqlQuery.append(" ELSE NULL END AS testRunByUser ");
			}
			
			sqlQuery.append(", phase.planned_start_date AS phasePlannedStartDate, phase.planned_end_date AS phasePlannedEndDate ");
			sqlQuery.append(", phase.actual_start_date AS phaseActualStartDate, phase.actual_end_date AS phaseActualEndDate ");
			sqlQuery.append(", phaseStatus.state_type AS phaseStatusType ");
			sqlQuery.append(", phase.id AS phaseId, phase.name AS phaseName ");
			
			sqlQuery.append(", release.id AS releaseId, release.name AS releaseName ");
		}
		
		sqlQuery.append(" FROM ");
		sqlQuery.append(" task task ");
		sqlQuery.append(" JOIN domain_values statusDV ON statusDV.id = task.status_fk ");
		sqlQuery.append(" JOIN domain_values typeDV ON typeDV.id = task.type_fk ");
		sqlQuery.append(" JOIN app_user createdBy ON createdBy.id = task.created_by_fk ");
		sqlQuery.append(" JOIN app_user lastUpdatedBy ON lastUpdatedBy.id = task.last_updated_by_fk ");
		sqlQuery.append(customFieldQueryVO.getJoinClause());
		
		if (isBacklogModuleAvailable) {
			sqlQuery.append(" LEFT OUTER JOIN app_user assignedTo ON assignedTo.id = task.assigned_to_fk ");
		} else {
			sqlQuery.append(" JOIN app_user assignedTo ON assignedTo.id = task.assigned_to_fk ");
		}
		
		sqlQuery.append(" JOIN release release ON release.id = task.release_fk AND release.delete_flag IS NOT TRUE ");
		sqlQuery.append(" JOIN phase phase ON phase.id = task.phase_fk AND phase.release_fk = release.id AND phase.delete_flag IS NOT TRUE ");
		sqlQuery.append(" JOIN domain_values phaseStatus ON phaseStatus.id = task.status_fk ");
		
		if (isBacklogModuleAvailable) {
			sqlQuery.append(" LEFT OUTER JOIN backlog backlog ON backlog.id = task.backlog_fk ");
			sqlQuery.append(" JOIN team2release_phase team2Sprint ON team2Sprint.team_fk = :teamId AND team2Sprint.phase_fk = phase.id ");
		} 
		else {
		
			sqlQuery.append(" LEFT OUTER JOIN set_to_case_map setToCaseMap ON setToCaseMap.id = task.set_to_case_map_fk ");
			sqlQuery.append(" LEFT OUTER JOIN test_set testSuite ON testSuite.id = setToCaseMap.testset_fk ");
			sqlQuery.append(" LEFT OUTER JOIN test_case_version testVersion ON testVersion.id = setToCaseMap.test_case_version_fk ");
			sqlQuery.append(" LEFT OUTER JOIN domain_values testVersionAutoScriptType ON testVersionAutoScriptType.id = testVersion.auto_script_type_fk ");
			sqlQuery.append(" LEFT OUTER JOIN domain_values testVersionCaseType ON testVersionCaseType.id = testVersion.case_type_fk ");
			sqlQuery.append(" LEFT OUTER JOIN test_case test ON test.id = testVersion.test_case_fk ");
			sqlQuery.append(" LEFT OUTER JOIN domain_values testType ON testType.id = test.type_fk ");
			
			sqlQuery.append(" LEFT OUTER JOIN test_case_baseline testBaseline ON testBaseline.id = setToCaseMap.test_case_base_line_fk ");
			
			sqlQuery.append(" LEFT OUTER JOIN artifact_group2req_map artifactGroup2ReqMap ON artifactGroup2ReqMap.id = task.artifact_group2req_map_fk ");
			sqlQuery.append(" LEFT OUTER JOIN artifact_group artifactGroup ON artifactGroup.id = artifactGroup2ReqMap.artifact_group_fk ");
			sqlQuery.append(" LEFT OUTER JOIN requirement_version requirementVersion ON requirementVersion.id = artifactGroup2ReqMap.requirement_version_fk ");
			sqlQuery.append(" LEFT OUTER JOIN requirement req ON req.id = requirementVersion.requirement_fk ");
			sqlQuery.append(" LEFT OUTER JOIN requirement_baseline reqBaseline ON reqBaseline.id = artifactGroup2ReqMap.requirement_baseline_fk ");
			
			sqlQuery.append(" LEFT OUTER JOIN baseline baseline ON baseline.id = CASE WHEN task.set_to_case_map_fk IS NOT NULL THEN testBaseline.id ELSE reqBaseline.id END ");
			
			sqlQuery.append(" LEFT OUTER JOIN activity activity ON activity.phase_fk = phase.id AND activity.id = task.activity_fk ");
			sqlQuery.append(" LEFT OUTER JOIN domain_values activityStatus ON activityStatus.id = activity.status_fk ");
			sqlQuery.append(" LEFT OUTER JOIN build build ON build.id = activity.build_fk ");		
			
			sqlQuery.append(" JOIN team2release_phase team2Release ON team2Release.team_fk = :teamId AND team2Release.release_fk = release.id ");				
		}
		
		sqlQuery.append(" WHERE ");
		sqlQuery.append(" (task.delete_flag IS NULL OR task.delete_flag <> :yesFlag) ");
		sqlQuery.append(" AND task.project_fk = :projectId ");		
		if(!isWorklogMode){
			if(isBacklogModuleAvailable){
				sqlQuery.append(" AND (task.assigned_to_fk = :userPk OR task.assigned_to_fk IS NULL) ");
			}
			else{
				sqlQuery.append(" AND task.assigned_to_fk = :userPk ");
			}
		}
		
		if(isBacklogModuleAvailable){
			sqlQuery.append(" AND CASE WHEN task.backlog_fk IS NOT NULL THEN ");
			
			if(isTeamWorkspace) {
				sqlQuery.append(" backlog.team_fk = :teamId AND ");
			}
			
			sqlQuery.append(" \tbacklog.delete_flag <> :yesFlag"
							+"\tAND backlog.sprint_fk = task.phase_fk "
							+"ELSE TRUE END ");
		}
		else {
			sqlQuery.append(" AND CASE WHEN task.set_to_case_map_fk IS NOT NULL THEN testSuite.team_fk = :teamId AND testSuite.delete_flag IS NOT TRUE AND test.delete_flag <> :yesFlag ");
			sqlQuery.append(" \t\tWHEN task.artifact_group2req_map_fk IS NOT NULL THEN artifactGroup.team_fk = :teamId AND artifactGroup.delete_flag IS NOT TRUE AND req.delete_flag <> :yesFlag ");
			sqlQuery.append(" \t\tWHEN task.activity_fk IS NOT NULL THEN activity.delete_flag IS NOT TRUE ELSE TRUE END ");
		}
		
		if(!isPendingTasks && !isWorklogMode) {
			sqlQuery.append(" AND statusDV.domain_id IN (:taskStatusClosed, :taskStatusCancelled, :taskStatusObsolete) ");
		} else {
			sqlQuery.append(" AND (statusDV.domain_id IS NULL OR statusDV.domain_id NOT IN (:taskStatusClosed, :taskStatusCancelled, :taskStatusObsolete)) ");
		} 
		sqlQuery.append(" AND CASE WHEN statusDV.domain_id = :taskStatusBlocked THEN task.assigned_to_fk IS NOT NULL ELSE TRUE END ");
   
		if(isWorklogMode) {
			sqlQuery.append(" AND assignedTo.id = :userPk ");  
			sqlQuery.append(" AND task.planned_effort IS NOT NULL ");  
			if (isBacklogModuleAvailable) {
				sqlQuery.append(" AND phase.actual_start_date IS NOT NULL AND phase.actual_end_date IS NULL ");
			} else {
				sqlQuery.append(" AND CASE WHEN task.activity_fk IS NOT NULL THEN ");
				sqlQuery.append(" (activity.actual_start_date IS NOT NULL AND activity.actual_end_date IS NULL) "); 
				sqlQuery.append(" ELSE ( phase.actual_start_date IS NOT NULL AND phase.actual_end_date IS NULL) END ");
			}
		} 

		Query qry = getQuery(tabSession, sqlQuery, taskQueryVo,isCountQuery);
		qry.setParameter("projectId", projectId);
		
		if (isBacklogModuleAvailable && isTeamWorkspace) {
			qry.setParameter("teamId", teamId);
		}
		else {
			qry.setParameter("teamId", teamId);
		}
		qry.setParameter("userPk", userPk);
		qry.setParameter("yesFlag", "Y");
		qry.setParameter("taskStatusBlocked", "TASK_STATUS_BLOCKED");
		qry.setParameter("taskStatusClosed", "TASK_STATUS_CLOSED");
		qry.setParameter("taskStatusCancelled", "TASK_STATUS_CANCELLED");
		qry.setParameter("taskStatusObsolete", "TASK_STATUS_OBSOLETE");
		
 		return qry.list();
	}
}
