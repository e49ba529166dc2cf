package com.tcs.stest.alm.entity.task;

import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.vo.TaskQueryVO;
import com.tcs.stest.alm.vo.board.BoardParamsVO;
import com.tcs.stest.base.util.StestLogger;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class TaskFactory {
	private static final StestLogger LOGGER = StestLogger
			.getLogger(TaskFactory.class.getName());

	/**
	 * Method to get the task detail rows of one task as per TaskQueryVO.
	 * Phase, release, activity, test set and artifact group columns are
	 * added depending on the flags and ids set in the TaskQueryVO.
	 * 
	 * @param session
	 * @param taskQueryVO
	 *            TaskQueryVO containing the task primary key and the
	 *            criteria flags
	 * @return List
	 * @throws HibernateException
	 */
	public static List findTaskDetailsForUpdateTask(Session session,
			TaskQueryVO taskQueryVO) throws HibernateException {

		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append(" select ");
		queryBuffer
				.append(" t.id as taskId, t.task_id, t.summary as taskSummary, t.actual_start_date as taskStartActualDate,");
		queryBuffer
				.append(" t.actual_end_date as taskActualEndDate, t.delete_flag as taskDeleteFlag, ");
		queryBuffer
				.append(" t.planned_start_date as taskPlannedStart, t.planned_end_date as taskPlannedEnd,t.actual_effort, t.active_flag as taskActiveFlag,  ");
		queryBuffer
				.append(" t.planned_effort, t.consumed_effort, t.remaining_effort, t.percentage_completion, ");
		queryBuffer
				.append(" t.created_on,t.last_updated_on, t.creator_comments, t.closure_comments, t.customfields_fk as taskcustomfields, ");
		queryBuffer
				.append(" b.id as backlogId, b.backlog_id, status.id as statusId,status.domain_value as taskstatus, status.domain_id as statusDomainId, ");
		queryBuffer
				.append(" cuser.user_id as createdUser, cuser.name as createdUserName, ");
		queryBuffer
				.append(" uuser.user_id as updatedUser, uuser.name updateByUserId, ");
		queryBuffer.append(" type.id as typeId, type.domain_value as tasktype ");
		// Assignee, phase and release columns are selected only when the backlog module is off, or
		// when it is on and the backlog is scheduled. This must match the join condition further
		// down, or the selected aliases would have no joined table.
		if(taskQueryVO.getIsScheduledBacklog() && taskQueryVO.getIsBacklogModuleAvailable()
				|| !taskQueryVO.getIsBacklogModuleAvailable()){
		queryBuffer
				.append(" ,assignedTo.id as taskAssignedToId, assignedTo.user_id as assignedToUserId, assignedTo.name as assignedName, ");
		queryBuffer
				.append(" p.id as phaseId, p.name as phaseName, r.id as releaseId, r.name as releaseName, ");
		queryBuffer
				.append(" phaseStatus.state_type as phaseStatusType, p.actual_start_date as phaseActualStart, p.actual_end_date as phaseActualEnd, ");
		queryBuffer
				.append(" p.planned_start_date as phasePlannedStart, p.planned_end_date as phasePlannedEnd, p.delete_flag as phaseDeleted ");
		}
		
		// Activity columns are needed for activity, test set and artifact group tasks alike, so
		// any one of these ids adds them. The same five checks guard the activity join below and
		// must stay identical.
		if (taskQueryVO.getArtifactGroup2ReqMapId() != null
				|| taskQueryVO.getArtifactGroupId() != null
				|| taskQueryVO.getActivityId() != null
				|| taskQueryVO.getSetId() != null || taskQueryVO.getSetToCaseMapId() != null) {
			queryBuffer
					.append(" ,act.id as actId, act.name as actName, act.start_date as actStartDate, act.end_date as actPlannedEnd, act.delete_flag as actDeletedFlag,");
			queryBuffer
					.append(" actStatus.domain_id as actStatusDomainId, act.actual_start_date as actActualStart, act.actual_end_date as actActualEnd ");
		}
		// Test set and test case columns; kept in step with the set_to_case_map joins below.
		if (taskQueryVO.getSetId() != null || taskQueryVO.getSetToCaseMapId() != null) {
			queryBuffer
					.append(" ,tcase.case_id as tcaseId, tset.id as tsetId, tset.name as tsetName,tcBaseline.id as tcbaselineId, ");
			queryBuffer
					.append(" tcver.id as tcverId,t.test_step_fk, tset.delete_flag as tsetDeleteFlag ,tcase.delete_flag as tcaseDeleteFlag ");
		}
		// Requirement and artifact group columns; kept in step with the artifact_group2req_map
		// joins below.
		if (taskQueryVO.getArtifactGroup2ReqMapId() != null
				|| taskQueryVO.getArtifactGroupId() != null) {
			queryBuffer
					.append(" ,rver.id as rverId, req.req_id, arti.id as artiId, arti.name as artiname, reqBaseline.id as reqBaseLineId,");
			queryBuffer
					.append(" req.delete_flag as reqDeleteFlag ,arti.delete_flag as artiDeleteFlag ");
		}
		// The column blocks above each begin with a comma, so the base column list must stay
		// last-without-comma for the optional blocks to append cleanly.
		queryBuffer.append(" from task t ");
		queryBuffer
				.append(" left outer join app_user assignedTo on t.assigned_to_fk = assignedTo.id ");
		queryBuffer
				.append(" join domain_values status on t.status_fk = status.id ");
		queryBuffer.append(" join app_user cuser on t.created_by_fk = cuser.id ");
		queryBuffer
				.append(" join app_user uuser on t.last_updated_by_fk = uuser.id ");
		queryBuffer.append(" join domain_values type on t.type_fk = type.id ");
		queryBuffer.append(" left outer join backlog b on t.backlog_fk = b.id ");
		queryBuffer
				.append(" left outer join domain_values backlogStatus on b.status_fk = backlogStatus.id ");
		// Same condition as the phase and release column block above. These are inner joins, so a
		// task with no phase or release returns no row when they are applied.
		if(taskQueryVO.getIsScheduledBacklog() && taskQueryVO.getIsBacklogModuleAvailable()
				|| !taskQueryVO.getIsBacklogModuleAvailable()){
		queryBuffer.append(" join phase p on t.phase_fk = p.id ");
		queryBuffer
				.append(" join domain_values phaseStatus on p.status_fk = phaseStatus.id ");
		queryBuffer.append(" join release r on t.release_fk = r.id ");
		queryBuffer
				.append(" join domain_values relStatus on r.status_fk = relStatus.id ");
		}
		
		// Inner join on activity: when any of these ids is set, a task without an activity yields
		// an empty list.
		if (taskQueryVO.getArtifactGroup2ReqMapId() != null
				|| taskQueryVO.getArtifactGroupId() != null
				|| taskQueryVO.getActivityId() != null
				|| taskQueryVO.getSetId() != null || taskQueryVO.getSetToCaseMapId() != null) {
			queryBuffer.append(" join activity act on t.activity_fk = act.id ");
			queryBuffer
					.append(" join domain_values actStatus on act.status_fk = actStatus.id ");
		}
		// Inner joins along the requirement chain; only the baseline is outer joined, since a
		// mapping may have no baseline.
		if (taskQueryVO.getArtifactGroup2ReqMapId() != null
				|| taskQueryVO.getArtifactGroupId() != null) {
			queryBuffer
					.append(" join artifact_group2req_map ag2r on t.artifact_group2req_map_fk = ag2r.id ");
			queryBuffer
					.append(" join requirement_version rver on ag2r.requirement_version_fk = rver.id ");
			queryBuffer
					.append(" join requirement req on rver.requirement_fk = req.id ");
			queryBuffer
					.append(" join artifact_group arti on ag2r.artifact_group_fk = arti.id ");
			queryBuffer
					.append(" left outer join requirement_baseline reqBaseline on ag2r.requirement_baseline_fk = reqBaseline.id ");
		}
		// Inner joins from the map to the test set and case version; the test case baseline is
		// optional and outer joined.
		if (taskQueryVO.getSetId() != null || taskQueryVO.getSetToCaseMapId() != null) {
			queryBuffer
					.append(" join set_to_case_map stcm on t.set_to_case_map_fk = stcm.id ");
			queryBuffer
					.append(" join test_set tset on stcm.testset_fk = tset.id ");
			queryBuffer
					.append(" join test_case_version tcver on stcm.test_case_version_fk = tcver.id ");
			queryBuffer
					.append(" join test_case tcase on tcver.test_case_fk = tcase.id ");
			queryBuffer
					.append(" left outer join test_case_baseline tcBaseline on stcm.test_case_base_line_fk = tcBaseline.id ");
		}
		// Adding the criteria conditions
		queryBuffer.append(" where t.id = :taskId ");
		LOGGER.debug("THE QUERY IS : " + queryBuffer.toString());
		// Native SQL, so the result is a list of Object arrays in select order; callers read
		// columns by position, and reordering the appends above shifts those positions.
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("taskId", taskQueryVO.getTaskPK());
		return query.list();
	}

	public static List getAllTasksByBuildToReqMapPksAndReleasePks(
			Session session, BoardParamsVO boardParamsVO,
			ArrayList<Long> buildToReqMapPks, ArrayList<Long> releasePkList)
			throws HibernateException {
		if ((buildToReqMapPks == null || buildToReqMapPks.isEmpty())
				&& (releasePkList == null || releasePkList.isEmpty())) {
			throw new IllegalArgumentException(
					"'buildToReqMapPks' or 'releasePkList' must not be null or empty ");
		}
		StringBuffer queryBuffer = new StringBuffer("SELECT ");
		// select
		queryBuffer
				.append("buildReq.id AS buildToReqMapId, release.id AS releaseOrSprintPk, tTask.id AS taskPk, tTask.taskId AS taskId, ");
		queryBuffer.append("tTask.summary AS summary, tTask.actualStartDate AS actualStartDate, ");
		queryBuffer
				.append("tTask.actualEndDate AS actualEndDate, tTask.plannedStartDate AS plannedStartDate, ");
		queryBuffer.append("tTask.plannedEndDate AS plannedEndDate, tTask.plannedEffort AS plannedEffort, ");
		queryBuffer
				.append("tTask.consumedEffort AS consumedEffort, tTask.remainingEffort AS remainingEffort, tTask.percentageCompletion as percentageCompletion, ");
		queryBuffer.append("tTask.createdOn AS createdOn, tTask.lastUpdatedOn AS lastUpdatedOn, tTask.creatorComments AS description, tTask.closureComments AS comments, ");
		queryBuffer
				.append("cuser.userId AS createdByUserId, cuser.name AS createdByName, uuser.userId AS lastUpdatedByUserId, ");
		queryBuffer.append("uuser.name AS lastUpdatedByName, assignedTo.userId AS assignedToUserId, assignedTo.name AS assignedUserName, userProfile.id AS userProfileId, ");
		queryBuffer.append("statusDV.id AS statusId, statusDV.domainValue AS status, typeDV.id AS typeId, typeDV.domainValue AS type, typeDV.colorCode as typeColor, tTask.isClaimed as isClaimed ");
		// from
		queryBuffer
				.append("FROM com.tcs.stest.alm.entity.task.Task tTask ");
		// join
		queryBuffer.append("JOIN tTask.status statusDV ");
		queryBuffer.append("JOIN tTask.type typeDV ");
		queryBuffer.append("JOIN tTask.createdBy cuser ");
		queryBuffer.append("JOIN tTask.lastUpdatedBy uuser ");
		// left outer join
		queryBuffer.append("LEFT OUTER JOIN tTask.assignedTo assignedTo ");
		queryBuffer.append("LEFT OUTER JOIN assignedTo.userProfile userProfile ");
		queryBuffer.append("LEFT OUTER JOIN tTask.buildToReqMap buildReq ");
		queryBuffer.append("LEFT OUTER JOIN tTask.release release ");
		queryBuffer.append("LEFT OUTER JOIN buildReq.requirementversion reqver ");
		queryBuffer.append("LEFT OUTER JOIN reqver.team team ");
		queryBuffer.append("LEFT OUTER JOIN tTask.customFields dc ");
		// where
		queryBuffer.append("WHERE ");
		//Conditions for the WHERE Clause
		queryBuffer.append(" ( ");
			if (buildToReqMapPks !=null && !buildToReqMapPks.isEmpty()) {
				queryBuffer.append("buildReq.id IN (:buildToReqMapPks) ");
			}
			// OR is written only when both lists are non-empty, so the clause never starts or ends
			// with a dangling OR.
			if ((buildToReqMapPks !=null && !buildToReqMapPks.isEmpty())
					&& (releasePkList !=null && !releasePkList.isEmpty())) {
				queryBuffer.append("OR ");
			}
			if (releasePkList !=null && !releasePkList.isEmpty()) {
				queryBuffer.append("release.id IN (:releasePkList) ");
			}
		queryBuffer.append(" ) ");

		Query query = getQuery(session, queryBuffer,
				boardParamsVO.getQueryVO(), false);
		// Each list is bound only when its IN condition was appended; binding a parameter the
		// query text does not name would fail.
		if(buildToReqMapPks !=null && !buildToReqMapPks.isEmpty()){
			query.setParameterList("buildToReqMapPks", buildToReqMapPks);
		}
		if(releasePkList !=null && !releasePkList.isEmpty()){
			query.setParameterList("releasePkList", releasePkList);
		}
		return query.list();
	}

	/**
	 * Method to get a Test Case Version ID through the Task ID owned by it.
	 * 
	 * @param session
	 *            Hibernate Session
	 * @param taskId
	 *            Task ID.
	 * @param projectId
	 *            Project ID.
	 * @return Long
	 * @throws HibernateException
	 */
	public static Long getTestCaseVersionFromTaskID(Session session,
			String taskId, Long projectId) throws HibernateException {
		// Outer joins let a task with no set-to-case map still match, giving a null id rather than
		// no row. uniqueResult throws if more than one task has this task id in the project.
		Query query = session
				.createQuery("select tver.id from com.tcs.stest.alm.entity.task.Task as testingTask left outer join testingTask.setToCaseMap smap "
						+ "left outer join smap.testCaseVersion as tver where testingTask.taskId=:taskId "
						+ "and testingTask.project.id =:projectId ");
		query.setParameter("taskId", taskId);
		query.setParameter("projectId", projectId);
		return (Long) query.uniqueResult();
	}

	public static Collection getTestersForProject(Session session,
			Long projectId, String objectName) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer
				.append("select * from proc_find_project_testers_details(:projectId, :objectName ) ");
		queryBuffer
				.append("as (id bigint, username text) order by lower(username) ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("objectName", objectName);
		query.setParameter("projectId", projectId);
		return query.list();
	}

	public static List getUsersForProject(Session session, Long projectId) {
		// Only users whose delete_flag is 'N' are listed.
		Query query = session
				.createSQLQuery("select app2proj.app_user_fk as id, appuser.name as name from app_user2_project_map app2proj join app_user appuser on appuser.id = app2proj.app_user_fk where project_fk =:projectId and appuser.delete_flag = 'N'");
		query.setParameter("projectId", projectId);
		return query.list();
	}

	public static List getActivityList(Session session, Long projectId) {
		Query query = session
				.createQuery("select activity.id, activity.name from com.tcs.stest.alm.entity.rplan.Activity activity join activity.phase phase join phase.release.project project where project.id =:projectId");
		query.setParameter("projectId", projectId);
		// Marked cacheable, so repeated calls for the same project can be answered from the query
		// cache.
		query.setCacheable(true);
		return query.list();
	}

	public static List getActivityListByPhase(Session session, String phaseId) {
		// Throws NumberFormatException if phaseId is not numeric.
		Phase phase = PhaseFactory.findByPrimaryKey(session, Long
				.valueOf(phaseId));
		String pathMap = phase.getPathMap().getPath();
		// matches the phase itself and every phase below it in the path hierarchy
		Query query = session
				.createQuery("select activity.id, activity.name from com.tcs.stest.alm.entity.rplan.Activity activity join activity.phase phase join phase.pathMap pathMap where (pathMap.path like :pathMapPrefix or pathMap.path =:pathMap)");
		// For a path of "/1/4", the prefix "/1/4%" matches "/1/4/9" as well as the phase itself;
		// the equality term is kept alongside the LIKE.
		query.setParameter("pathMapPrefix", pathMap + "%");
		query.setParameter("pathMap", pathMap);
		return query.list();
	}

	public static List getSetParamsForActivity(Session session,
			String activityId) throws HibernateException {
		// Left outer join keeps test sets with no mapped cases; their sums come back null, not
		// zero.
		Query query = session
				.createSQLQuery("select  tset.id,  tset.name, sum(map.total_tasks) as total_tasks, sum(map.total_closed_tasks) as total_closed_tasks from test_set tset left outer join set_to_case_map map on map.testset_fk =  tset.id where  tset.activity_fk = :activityId group by  tset.id,  tset.name order by tset.id desc");
		query.setParameter("activityId", activityId);
		return query.list();
	}

	public static List getActivityParamsForBuild(Session session, String buildId)
			throws HibernateException {
		Query query = session
				.createQuery("select activity.id, activity.name, activity.startDate, activity.endDate from com.tcs.stest.alm.entity.rplan.Activity activity where activity.build.id=:buildId order by activity.id desc");
		query.setParameter("buildId", buildId);
		return query.list();
	}

	public static List getDatesForBuild(Session session, String buildId)
			throws HibernateException {
		// Gives the earliest start and latest end over all activities of the build, so one row per
		// build name.
		Query query = session
				.createQuery(" select activity.build.name, min(activity.startDate), max(activity.endDate) from com.tcs.stest.alm.entity.rplan.Activity activity where activity.build.id = :buildId group by activity.build.name");
		query.setParameter("buildId", buildId);
		return query.list();
	}

	public static Timestamp getTaskMaxEndDate(Session session, String setId) {
		Query query = session
				.createQuery("select max(tTask.plannedEndDate) from com.tcs.stest.alm.entity.task.Task tTask"
						+ " join tTask.setToCaseMap settc where settc.testset.id =:setId and (tTask.deleteFlag <> :deleteFlag or tTask.deleteFlag is null) and tTask.status.domainId =:domainId");
		query.setParameter("setId", setId);
		query.setParameter("deleteFlag", "Y");
		query.setParameter("domainId", "TASK_STATUS_OPEN");
		return (Timestamp) query.uniqueResult();
	}

	/**
	 * Get the Task Details for set Id or setToCaseMap Id
	 * 
	 * @param session
	 * @param mapIdCsv
	 *            comma separated setToCaseMap ids, the first one is used
	 *            when setId is null
	 * @param setId
	 * @return List
	 */
	public static List getTaskDetailsForMail(Session session, String mapIdCsv,
			Long setId) {
		if (setId != null) {
			Query query = session
					.createQuery("select tset.name, activity.name,phase.id,phase.name, project.name , project.id,tTask.summary,tTask.plannedEffort,type.domainValue from com.tcs.stest.alm.entity.task.Task tTask join tTask.setToCaseMap settc join settc.testset tset "
							+ "join tset.activity activity join activity.phase phase join tTask.type type "
							+ "join phase.release.project project where tset.id = :setId");

			query.setParameter("setId", setId);
			return query.list();

		} else {

			// Only the first id of the list is used; the rest are ignored. A null mapIdCsv with a
			// null setId throws NullPointerException.
			String[] mapIdArr = mapIdCsv.split(",");
			Query query = session
					.createQuery("select tset.name, activity.name,phase.id,phase.name, project.name , project.id ,tTask.summary,tTask.plannedEffort,type.domainValue "
							+ "from com.tcs.stest.alm.entity.task.Task tTask join tTask.setToCaseMap settc join settc.testset tset "
							+ "join tset.activity activity join activity.phase phase join tTask.type type "
							+ "join phase.release.project project where settc.id = :mapId");
			query.setParameter("mapId", new Long(mapIdArr[0]));
			return query.list();
		}
	}

	public static List getBacklogTaskDetailsForMail(Session session,
			String mapIdCsv, Long buildId) {

		if (buildId != null) {
			Query query = session
					.createQuery("select tTask.taskId ,req.reqId, release.id,release.name, project.name , project.id,tTask.summary,tTask.plannedEffort,type.domainValue from com.tcs.stest.alm.entity.task.Task tTask "
							+ "join tTask.buildToReqMap buildMap join buildMap.release release join buildMap.requirementversion reqVersion join reqVersion.requirement req "
							+ "join tTask.type type join release.project project where buildMap.id = :buildId");
			query.setParameter("buildId", buildId);
			return query.list();

		} else {
			// As in the test set variant, only the first id is used, and a null mapIdCsv throws
			// when buildId is null.
			String[] mapIdArr = mapIdCsv.split(",");

			Query query = session
					.createQuery("select tTask.taskId ,req.reqId, release.id,release.name, project.name , project.id,tTask.summary,tTask.plannedEffort,type.domainValue from com.tcs.stest.alm.entity.task.Task tTask"
							+ " join tTask.buildToReqMap buildMap join buildMap.release release join buildMap.requirementversion reqVersion join reqVersion.requirement req "
							+ "join tTask.type type join release.project project where buildMap.id = :mapId");
			query.setParameter("mapId", new Long(mapIdArr[0]));
			return query.list();
		}
	}

	public static List getPhaseTaskDetailsForMail(Session session, Long phaseId) {
		Query query = session
				.createQuery("select tTask.taskId,tTask.creatorComments, phase.id, phase.name, project.name , project.id,tTask.summary,tTask.plannedEffort,type.domainValue from com.tcs.stest.alm.entity.task.Task tTask join tTask.phase phase join tTask.type type join phase.release.project project where phase.id = :phaseId");
		query.setParameter("phaseId", phaseId);
		return query.list();

	}

	public static List findTasksforTestSet(Session session, Long setId) {
		Query query = session
				.createQuery("select tTask from com.tcs.stest.alm.entity.task.Task tTask "
						+ "join tTask.setToCaseMap settc join settc.testset tset where "
						+ "tset.id = :setId and (tTask.deleteFlag <> :deleteFlag or tTask.deleteFlag is null)"
						+ "and tset.deleteFlag is not true and (tTask.status.domainId is null or tTask.status.domainId not in(:taskClosed, :taskBlocked, :taskCancelled, :taskObsolete)) ");
		query.setParameter("taskClosed", "TASK_STATUS_CLOSED");
		query.setParameter("taskBlocked", "TASK_STATUS_BLOCKED");
		query.setParameter("taskCancelled", "TASK_STATUS_CANCELLED");
		query
				.setParameter("taskObsolete",
						"TASK_STATUS_OBSOLETE");
		query.setParameter("setId", setId);
		query.setParameter("deleteFlag", "Y");

		return query.list();
	}

	public static List findTasksforTestArtifactGroup(Session session,
			Long artifactGroupId) {
		Query query = session
				.createQuery("select tTask from com.tcs.stest.alm.entity.task.Task tTask "
						+ "join tTask.artifactGroup2ReqMap ag2req join ag2req.artifactGroup ag where "
						+ "ag.id = :artifactGroupId and (tTask.deleteFlag <> :deleteFlag or tTask.deleteFlag is null) "
						+ "and ag.deleteFlag is not true and (tTask.status.domainId is null or tTask.status.domainId not in(:taskClosed, :taskBlocked, :taskCancelled, :taskObsolete)) ");
		query.setParameter("artifactGroupId", artifactGroupId);
		query.setParameter("deleteFlag", "Y");
		query.setParameter("taskClosed", "TASK_STATUS_CLOSED");
		query.setParameter("taskBlocked", "TASK_STATUS_BLOCKED");
		query.setParameter("taskCancelled", "TASK_STATUS_CANCELLED");
		query
				.setParameter("taskObsolete",
						"TASK_STATUS_OBSOLETE");
		return query.list();
	}

	public static Integer findTaskCountforTestSetForReassign(Session session,
			Long setId) {
		Query query = session
				.createQuery("select count(tTask) from com.tcs.stest.alm.entity.task.Task tTask "
						+ "join tTask.setToCaseMap settc join tTask.status taskStatus join settc.testset tset where "
						+ "tset.id = :setId and (tTask.deleteFlag <> :deleteFlag or tTask.deleteFlag is null) "
						+ "and taskStatus.domainId = :taskOpen ");
		query.setParameter("setId", setId);
		query.setParameter("taskOpen", "TASK_STATUS_OPEN");
		query.setParameter("deleteFlag", "Y");
		// count never returns null, so the string conversion is safe for an empty set and yields
		// zero.
		return new Integer(query.uniqueResult().toString());
	}

	/**
	 * Method to get Task Details without join properties while deleting the
	 * Task.
	 * 
	 * @param session
	 *            Hibernate Session
	 * @param taskId
	 *            String
	 * @param projectId
	 *            Long
	 * @return Task Object
	 * @throws HibernateException
	 */
	public static Task getTaskDetailsForDelete(Session session, String taskId,
			Long projectId) throws HibernateException {
		// Loads the Task entity alone, without fetching its associations; null when no task
		// matches.
		Query query = session
				.createQuery("select tTask from com.tcs.stest.alm.entity.task.Task tTask "
						+ "where tTask.taskId=:taskId and tTask.project.id =:projectId ");
		query.setParameter("taskId", taskId);
		query.setParameter("projectId", projectId);
		return (Task) query.uniqueResult();

	}

	public static void deleteTasksOfMap(Session session, Long setToCaseMapId)
			throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer
				.append("select * from proc_delete_task(:setToCaseMapId) ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("setToCaseMapId", setToCaseMapId);
		// The function's single result is logged as the deleted row count; a null result is logged
		// as no count.
		Object res = query.uniqueResult();
		LOGGER.debug("deleted rows: " + ((res != null) ? res.toString() : "No Row Count returned"));
	}

}
