package com.tcs.stest.alm.entity.task;

import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.vo.TaskQueryVO;
import com.tcs.stest.base.util.BaseConstants;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.hibwork.CustomReturningWork;
import com.tcs.stest.base.vo.GenericVO;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Static query helpers that read and update task data through Hibernate sessions and raw SQL.
 */
public abstract class TaskFactory {

	private static final StestLogger LOGGER = StestLogger.getLogger(TaskFactory.class.getName());
	
	public static int getCountRemainingInProgressTask(final Session session, final Long buildReqFk, final Long taskFk) {
		LOGGER.debug("buildReqFk==>" + buildReqFk + "==taskStatus==>" + taskFk);
		// Counts other tasks on the same build-to-requirement map that are not cancelled and have
		// more than 1 percent done; a task at exactly 1 percent is not counted, and the given task
		// is always left out.
		Query query = session.createSQLQuery("select count(t.id) " + "" + "from task t join domain_values d on d.id = t.status_fk "
		        + "where d.domain_id not in ( :taskcancled) and t.percentage_completion >1  "
		        + "and  t.build_to_req_map_fk = :buildId and t.id not in (:taskId) ;");

		query.setParameter("buildId", buildReqFk);
		query.setParameter("taskcancled", "TASK_STATUS_CANCELLED");
		query.setParameter("taskId", taskFk);

		// The native count comes back as a driver-specific number type, so it goes through its
		// string form to reach an int.
		return new Integer(query.uniqueResult().toString()).intValue();
	}

	/**
	 * This method fetches list of [reqPk, reqId] of the given requirements where a Task exists.
	 * @param reqPkSet
	 * @return
	 * @throws HibernateException
	 */
	public static List getUnplannedBacklogPksWhereTasksExist(Session session, final HashSet<Long> reqPkSet) throws HibernateException {
		// An empty set is rejected here because it would give an empty IN list.
		if (reqPkSet == null || reqPkSet.isEmpty()) {
			throw new IllegalArgumentException("'reqPkSet' must not be null....");
		}

		Query query = session
		        .createQuery("SELECT req.id AS reqPk, req.reqId as reqId "
		                + "FROM com.tcs.stest.alm.entity.task.Task t JOIN t.requirement req WHERE req.id IN (:reqPkSet) ");
		query.setParameterList("reqPkSet", reqPkSet);
		return query.list();
	}

	public static List getTaskIdsByRequirementFk(Session session, final Long requirementFk) throws SQLException {
		Query query = session.createSQLQuery("select task.task_id from task where task.requirement_fk = :requirementFk");
		query.setParameter("requirementFk", requirementFk);
		return query.list();
	}

	public static List getDates(Session session, TaskQueryVO taskQuery) {
		StringBuffer queryBuffer = new StringBuffer();

		// The first non-null id in this order picks the source: phase, then backlog, then
		// activity, artifact group, artifact group map, test suite, set-to-case map. The binding
		// block below must follow the same order, or a parameter is bound that the query does not
		// contain.
		if (taskQuery.getPhaseId() != null) {
			queryBuffer
			        .append("select p.plannedStartDate, p.plannedEndDate, p.actualStartDate, p.actualEndDate, ps.stateType, p.deleteFlag from com.tcs.stest.alm.entity.rplan.Phase p join p.status ps where p.id = :phaseId ");
		} else if (taskQuery.getBacklogPk() != null) {
			queryBuffer
			        .append("select s.plannedStartDate, s.plannedEndDate, s.actualStartDate, s.actualEndDate, ss.stateType, s.deleteFlag from com.tcs.stest.alm.entity.backlog.Backlog b join b.sprint s join s.status ss where b.id = :backlogPk ");
		} else {
			// Every branch yields the same six columns in the same order: planned start, planned
			// end, actual start, actual end, state type, delete flag. Callers can read rows by
			// position whatever the source.
			queryBuffer
			        .append("select act.startDate, act.endDate, act.actualStartDate, act.actualEndDate, actStatus.stateType, act.deleteFlag from ");

			if (taskQuery.getActivityId() != null) {
				queryBuffer.append(" com.tcs.stest.alm.entity.rplan.Activity act join act.status actStatus where act.id = :activityId ");
			} else if (taskQuery.getArtifactGroupId() != null) {
				queryBuffer
				        .append(" com.tcs.stest.alm.entity.rplan.ArtifactGroup ag join ag.activity act join act.status actStatus where ag.id = :artifactGroupId  ");
			} else if (taskQuery.getArtifactGroup2ReqMapId() != null) {
				queryBuffer
				        .append(" com.tcs.stest.alm.entity.rplan.ArtifactGroup2ReqMap ag2rm join ag2rm.artifactGroup ag join ag.activity act join act.status actStatus where ag2rm.id = :artifactGroup2ReqMapId ");
			} else if (taskQuery.getTestSuiteId() != null) {
				queryBuffer
				        .append(" com.tcs.stest.alm.entity.rplan.TestSet ts join ts.activity act join act.status actStatus where ts.id = :testSuiteId ");
			} else if (taskQuery.getSetToCaseMapId() != null) {
				queryBuffer
				        .append(" com.tcs.stest.alm.entity.rplan.SetToCaseMap s2cm join s2cm.testset ts join ts.activity act join act.status actStatus where s2cm.id = :setToCaseMapId ");
			}
		}

		// The parameter set below must be the one named by the branch chosen above.
		Query query = session.createQuery(queryBuffer.toString());

		if (taskQuery.getPhaseId() != null) {
			query.setParameter("phaseId", taskQuery.getPhaseId());
		} else if (taskQuery.getBacklogPk() != null) {
			query.setParameter("backlogPk", taskQuery.getBacklogPk());
		} else if (taskQuery.getActivityId() != null) {
			query.setParameter("activityId", taskQuery.getActivityId());
		} else if (taskQuery.getArtifactGroupId() != null) {
			query.setParameter("artifactGroupId", taskQuery.getArtifactGroupId());
		} else if (taskQuery.getArtifactGroup2ReqMapId() != null) {
			query.setParameter("artifactGroup2ReqMapId", taskQuery.getArtifactGroup2ReqMapId());
		} else if (taskQuery.getTestSuiteId() != null) {
			query.setParameter("testSuiteId", taskQuery.getTestSuiteId());
		} else if (taskQuery.getSetToCaseMapId() != null) {
			query.setParameter("setToCaseMapId", taskQuery.getSetToCaseMapId());
		}

		return query.list();
	}
	
	
	public static List getTeams(Session session, TaskQueryVO taskQuery) {
		StringBuffer queryBuffer = new StringBuffer();

		// Artifact group ids win over test suite ids, which win over backlog, then phase or
		// activity, then release. The binding block further down repeats this order exactly.
		if ((taskQuery.getArtifactGroupId() != null) || (taskQuery.getArtifactGroup2ReqMapId() != null)) {
			queryBuffer.append("select t.id from ");

			if (taskQuery.getArtifactGroupId() != null) {
				queryBuffer.append(" com.tcs.stest.alm.entity.rplan.ArtifactGroup ag join ag.team t where ag.id = :artifactGroupId ");
			} else if (taskQuery.getArtifactGroup2ReqMapId() != null) {
				queryBuffer
				        .append(" com.tcs.stest.alm.entity.rplan.ArtifactGroup2ReqMap ag2rm join ag2rm.artifactGroup ag join ag.team t where ag2rm.id = :artifactGroup2ReqMapId ");
			}
		} else if ((taskQuery.getTestSuiteId() != null) || (taskQuery.getSetToCaseMapId() != null)) {
			queryBuffer.append("select t.id from ");

			if (taskQuery.getTestSuiteId() != null) {
				queryBuffer.append(" com.tcs.stest.alm.entity.rplan.TestSet ts join ts.team t where ts.id = :testSuiteId ");
			} else if (taskQuery.getSetToCaseMapId() != null) {
				queryBuffer
				        .append(" com.tcs.stest.alm.entity.rplan.SetToCaseMap s2cm join s2cm.testset ts join ts.team t where s2cm.id = :setToCaseMapId ");
			}

		} else if (taskQuery.getBacklogPk() != null) {
			queryBuffer.append("select t.id from com.tcs.stest.alm.entity.backlog.Backlog b join b.team t where b.id = :backlogPk ");
		} else if ((taskQuery.getPhaseId() != null) || (taskQuery.getActivityId() != null)) {

			queryBuffer.append("select t.id from com.tcs.stest.alm.entity.rplan.Team2ReleasePhase t2p join t2p.team t ");

			// With the backlog module on, teams come from the phase, so phaseId must be set;
			// otherwise they come from the release, so releaseId must be set even when only an
			// activity id was given.
			if (taskQuery.getIsBacklogModuleAvailable()) {
				queryBuffer.append(" join t2p.phase sprint where sprint.id = :phaseId ");
			} else {
				queryBuffer.append(" join t2p.release release where release.id = :releaseId ");
			}

		} else if (taskQuery.getReleaseId() != null) {

			queryBuffer.append(" select t.id from com.tcs.stest.alm.entity.rplan.Team2ReleasePhase t2p join t2p.team t ");
			queryBuffer.append(" join t2p.release release where release.id = :releaseId ");

		}
		
		LOGGER.debug(":@queryBuffer : " + queryBuffer.toString());

		Query query = session.createQuery(queryBuffer.toString());

		if ((taskQuery.getArtifactGroupId() != null) || (taskQuery.getArtifactGroup2ReqMapId() != null)) {
			if (taskQuery.getArtifactGroupId() != null) {
				query.setParameter("artifactGroupId", taskQuery.getArtifactGroupId());
			} else if (taskQuery.getArtifactGroup2ReqMapId() != null) {
				query.setParameter("artifactGroup2ReqMapId", taskQuery.getArtifactGroup2ReqMapId());
			}
		} else if ((taskQuery.getTestSuiteId() != null) || (taskQuery.getSetToCaseMapId() != null)) {
			if (taskQuery.getTestSuiteId() != null) {
				query.setParameter("testSuiteId", taskQuery.getTestSuiteId());
			} else if (taskQuery.getSetToCaseMapId() != null) {
				query.setParameter("setToCaseMapId", taskQuery.getSetToCaseMapId());
			}
		} else if (taskQuery.getBacklogPk() != null) {
			query.setParameter("backlogPk", taskQuery.getBacklogPk());
		} else if ((taskQuery.getPhaseId() != null) || (taskQuery.getActivityId() != null)) {
			if (taskQuery.getIsBacklogModuleAvailable()) {
				query.setParameter("phaseId", taskQuery.getPhaseId());
			} else {
				query.setParameter("releaseId", taskQuery.getReleaseId());
			}
		} else if (taskQuery.getReleaseId() != null) {
			query.setParameter("releaseId", taskQuery.getReleaseId());
		}
		
		LOGGER.debug("before execution");
		
		List returnList = query.list();
		
		LOGGER.debug(":@returnList : " + returnList.size());
		
		return returnList;
	}


	public static Release getReleaseIdByPhaseId(Session session, TaskQueryVO taskQuery) {
		Query query = null;

		// Phase id takes priority; with neither phase nor activity id the query stays null and the
		// check below throws instead of running anything.
		if (taskQuery.getPhaseId() != null) {
			query = session.createQuery("select p.release from com.tcs.stest.alm.entity.rplan.Phase p where p.id = :phaseId");
			query.setParameter("phaseId", taskQuery.getPhaseId());
		} else if (taskQuery.getActivityId() != null) {
			query = session
			        .createQuery("select p.release from com.tcs.stest.alm.entity.rplan.Activity act join act.phase p where act.id = :activityId");
			query.setParameter("activityId", taskQuery.getActivityId());
		}

		com.tcs.stest.alm.util.StestUtilities.throwErrorIfNull(query, "query");
		return (Release) query.uniqueResult();
	}

	/**
	 * This method will return list of task of backlog
	 * If sprint is not null then only those tasks associated to that sprint are returned, else only the tasks not associated to any sprint
	 * 
	 * @param session
	 * @param backlogId
	 * @param sprintId
	 * @return
	 */
	public static List getCurrentTasksOfBacklog(Session session, Long backlogId, Long sprintId) {
		StringBuffer queryBuffer = new StringBuffer();
		Query query = null;

		// A null sprint id selects only tasks with no phase; a non-null one selects only tasks in
		// that phase. The sprintId parameter must be bound only in the second case.
		queryBuffer.append("from com.tcs.stest.alm.entity.Task task where task.backlog.id = :backlogId");

		if (sprintId == null) {
			queryBuffer.append(" and task.phase is null");
		} else {
			queryBuffer.append(" and task.phase.id = :sprintId");
		}

		query = session.createQuery(queryBuffer.toString());

		query.setParameter("backlogId", backlogId);

		if (sprintId != null) {

			query.setParameter("sprintId", sprintId);
		}

		return query.list();
	}

	public static List getTasksByBacklogPk(Session session, Long backlogPk) {

		Query query = session.createQuery("from com.tcs.stest.alm.entity.task.Task as task where task.backlog.id = :backlogPk  ");

		query.setParameter("backlogPk", backlogPk);

		return query.list();
	}

	/**
	 * This method will return the task details for Backlog which is not cancelled,obsolete and closed and having percentage completion
	 * between 0(inclusive) and 100(exclusive)
	 * @param session
	 * @param backlogPk
	 * @return
	 */
	public static List getTasksDetailByBacklogPkForSplitBacklogView(Session session, Long backlogPk) {

		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer.append(" from com.tcs.stest.alm.entity.task.Task as task where task.backlog.id = :backlogPk");
		// Completion from 0 up to but not including 100; a task at 100 percent is left out even if
		// its status is open.
		queryBuffer.append(" and task.percentageCompletion >= 0 and task.percentageCompletion < 100 ");
		queryBuffer.append(" and task.status.domainId not in (:taskStatusDomainIds) ");

		Query query = session.createQuery(queryBuffer.toString());

		ArrayList<String> taskStatusDomainIds = new ArrayList<String>();
		taskStatusDomainIds.add("TASK_STATUS_CANCELLED");
		taskStatusDomainIds.add("TASK_STATUS_OBSOLETE");
		taskStatusDomainIds.add("TASK_STATUS_CLOSED");

		query.setParameter("backlogPk", backlogPk);
		query.setParameterList("taskStatusDomainIds", taskStatusDomainIds);

		return query.list();
	}

	/**
	 * The status is passed in by the caller and matched exactly; the given task is excluded from
	 * the count.
	 */
	public static int getCountforStatusofTasksForArtifact(Session session, final Long artifactGroup2ReqFk, final Long taskFk,
	        final String taskStatus) {

		LOGGER.debug("artifactGroup2ReqFk==>" + artifactGroup2ReqFk + "==taskStatus==>" + taskStatus);
		Query query = session
		        .createSQLQuery("select count(t.id) "
		                + ""
		                + "from task t  join domain_values d on d.id = t.status_fk "
		                + "where d.domain_id in (:taskClosed) and  t.artifact_group2req_map_fk = :artifactGroup2ReqFk and t.id not in (:taskId) ;");

		query.setParameter("taskClosed", taskStatus);
		query.setParameter("artifactGroup2ReqFk", artifactGroup2ReqFk);
		query.setParameter("taskId", taskFk);

		return new Integer(query.uniqueResult().toString()).intValue();
	}

	/**
	 * This method return count of tasks with percentage completion greater than 1 which are not in task status cancelled(i.e. other than 'Cancelled'),
	 * excluding the given task
	 * @param session
	 * @param artifactGroup2ReqFk
	 * @param taskFk
	 * @return
	 */
	public static int getCountRemInProgressTask(Session session, final Long artifactGroup2ReqFk, final Long taskFk) {

		LOGGER.debug("artifactGroup2ReqFk==>" + artifactGroup2ReqFk + "==taskStatus==>" + taskFk);
		// Same rule as the build-based count: above 1 percent, not cancelled, the given task
		// excluded, but keyed by the artifact group map.
		Query query = session.createSQLQuery("select count(t.id) " + "" + "from task t join domain_values d on d.id = t.status_fk "
		        + "where d.domain_id not in ( :taskcancled) and t.percentage_completion >1  "
		        + "and  t.artifact_group2req_map_fk = :artifactGroup2ReqFk and t.id not in (:taskId) ;");

		query.setParameter("artifactGroup2ReqFk", artifactGroup2ReqFk);
		query.setParameter("taskcancled", "TASK_STATUS_CANCELLED");
		query.setParameter("taskId", taskFk);

		return new Integer(query.uniqueResult().toString()).intValue();
	}

	public static List getTotalTaskAndTotalPlannedEffortBySprintIdAndUserIdSet(Session session, Long sprintId, Set userIdSet)
	        throws HibernateException {

		Map<Number, HashMap<String, BigDecimal>> userIdTaskAndEffortMap = new HashMap<Number, HashMap<String, BigDecimal>>();

		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer.append(" Select ");
		// One row per assigned user, ordered by user id, holding the user id, task count and
		// summed planned effort. Users with no tasks in the sprint have no row.
		queryBuffer.append(" tasks.assigned_to_fk as userId,count(tasks) as totalTasks ,sum(planned_Effort) as totalEffortPlanned ");
		queryBuffer.append(" from task tasks ");
		queryBuffer.append(" where ");
		queryBuffer.append(" tasks.phase_fk =:sprintId ");
		queryBuffer.append(" and tasks.assigned_to_fk in (:userIdSet) ");
		// A null delete flag counts as not deleted, so such tasks are included.
		queryBuffer.append(" and (tasks.delete_flag is null OR tasks.delete_flag <> :yesFlag) ");
		queryBuffer.append(" group by tasks.assigned_to_fk ");
		queryBuffer.append(" order by tasks.assigned_to_fk ");

		Query query = session.createSQLQuery(queryBuffer.toString());

		query.setParameter("sprintId", sprintId);
		query.setParameterList("userIdSet", userIdSet);
		query.setParameter("yesFlag", "Y");

		return query.list();
	}

	/**
	 * A native bulk update: task entities already loaded in this session keep their old backlog
	 * until refreshed.
	 */
	public static void moveBacklogTasks(Session session, Long backlogPk, List taskList) throws HibernateException {

		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer.append(" update ");
		queryBuffer.append(" task ");
		queryBuffer.append(" set backlog_fk =:backlogPk ");
		queryBuffer.append(" where id in (:taskList) ");

		Query query = session.createSQLQuery(queryBuffer.toString());

		query.setParameter("backlogPk", backlogPk);
		query.setParameterList("taskList", taskList);

		query.executeUpdate();

	}

	/**
	 * Each row is a pair of task id and its status domain id.
	 */
	public static Collection getTaskIdStatusFromBacklogId(Session session, Long backlogId) throws HibernateException {

		Query query = session
		        .createSQLQuery("SELECT t.id, taskStatusDV.domain_Id FROM task t JOIN domain_values taskStatusDV on taskStatusDV.id = t.status_fk WHERE t.backlog_fk = :backlogId ");

		query.setParameter("backlogId", backlogId);
		List list = query.list();

		return list;

	}

	public static ArrayList getTasksForBacklogOrSprint(Session session, Long backlogPk, Long sprintFk) {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("SELECT task.id from com.tcs.stest.alm.entity.task.Task as task WHERE ");

		// With both ids the conditions are joined by OR, so a task matching either the backlog or
		// the sprint is returned. Callers must pass at least one id.
		if (backlogPk != null) {
			queryBuffer.append("task.backlog.id = :backlogPk  ");
		}
		if (backlogPk != null && sprintFk != null) {
			queryBuffer.append(" OR ");
		}
		if (sprintFk != null) {
			queryBuffer.append("task.phase.id = :sprintFk  ");
		}
		Query query = session.createQuery(queryBuffer.toString());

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
			// Ids go through their string form so any numeric type the query returns ends up as a
			// Long.
			longArray.add(new Long(list.get(i).toString()));
		}
		return longArray;
	}

	public static ArrayList getTasksForBacklogOrSprintList(Session session, List backlogList, List sprintList) {
		StringBuffer queryBuffer = new StringBuffer();
		// DISTINCT drops tasks that match both a backlog and a sprint in the lists, so each id
		// appears once.
		queryBuffer.append("SELECT DISTINCT task.id from com.tcs.stest.alm.entity.task.Task as task WHERE ");

		if (backlogList != null) {
			queryBuffer.append("task.backlog.id IN :backlogList  ");
		}
		if (backlogList != null && sprintList != null) {
			queryBuffer.append(" OR ");
		}
		if (sprintList != null) {
			queryBuffer.append(" task.phase.id IN :sprintList  ");
		}
		Query query = session.createQuery(queryBuffer.toString());

		if (backlogList != null) {
			query.setParameterList("backlogList", backlogList);
		}
		if (sprintList != null) {
			query.setParameterList("sprintList", sprintList);
		}

		List list = query.list();
		int size = list.size();
		LOGGER.debug("task size--" + size);
		ArrayList<Long> longArray = new ArrayList<Long>();
		for (int i = 0; i < size; i++) {
			longArray.add(new Long(list.get(i).toString()));
		}
		return longArray;
	}
	/**
	 * This method will give the project team for the phase
	 * @param session
	 * @param sprintId
	 * @param projectId
	 * @return
	 * @throws HibernateException
	 */
	public static Long getProjectTeamForPhase(Session session, Long sprintId, Long projectId) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("SELECT t.id ");
		queryBuffer.append("FROM team t join team2release_phase t2rp on t2rp.team_fk = t.id ");
		queryBuffer.append("WHERE t2rp.phase_fk = :sprintId ");
		queryBuffer.append("AND t.project_fk =:projectId AND t.is_project_team is true ");
		queryBuffer.append("ORDER BY t.id");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("sprintId", sprintId);
		query.setParameter("projectId", projectId);

		// uniqueResult throws if more than one project team is mapped to the phase for this
		// project; no row gives null.
		Object obj = query.uniqueResult();

		Long teamId = obj != null ? Long.parseLong(obj.toString()) : null;

		return teamId;

	}
	
	/**
     * Return users for the given team IDs and user profile details
     * @param session
     * @param teamIds
     * @return
     * @throws HibernateException
     */
    public static List getAllUsersForTeamsAndProfileDetails(Session session, List teamIds) throws HibernateException
    {
    	LOGGER.debug("@teamId : " + teamIds);
    	
        StringBuffer queryString = new StringBuffer();
        
        // The left join keeps users who have no profile; their profile id and photo location come
        // back null.
        queryString.append("SELECT u.id as userPk, u.user_id as userId, u.name as userName, p.id as profileId, p.photo_location as profileLoc ");
        queryString.append("from app_user2_project_map a2p ");
        queryString.append("join app_user u on a2p.app_user_fk = u.id ");
        queryString.append("join team2app_user tu on tu.appuser_fk = u.id ");
        queryString.append("join team t on tu.team_fk = t.id ");
        queryString.append("LEFT OUTER JOIN user_profile p on u.id = p.appuser_fk ");
        // Users must belong, through a non-deleted mapping, to the same project as the team, so
        // members of a team who left its project are dropped.
        queryString.append("where tu.team_fk in (:teamIds) and a2p.delete_flag <>:yesFlag and a2p.project_fk = t.project_fk ");
        // Sorting on the lower-cased name keeps the order independent of letter case.
        queryString.append("ORDER BY LOWER(u.name)");
        
        Query query = session.createSQLQuery(queryString.toString());
        query.setParameterList("teamIds", teamIds);
        query.setParameter("yesFlag", BaseConstants.C_YES_FLAG);
        
        return query.list();
    }
    
    /**
	 * This method will return all the tasks of project as a map of lower-cased task id to task pk
	 * @param session
	 * @param projectId
	 * @return
	 * @throws SQLException
	 */
	public static HashMap getAllTasksOfProject(Session session, Long projectId) throws SQLException {
		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(projectId);
		// NativeSQL
		 HashMap allTasksOfProject = (HashMap)session.doReturningWork(new CustomReturningWork<HashMap>(commonVO) {
			@Override
			public HashMap execute(Connection conn) throws SQLException {
				PreparedStatement ps = null;
				HashMap task=new HashMap(3);
				ResultSet rs1 = null;
				try {
					ps = conn.prepareStatement("select task.id,task.task_id from task task  where task.project_fk =?");
					ps.setLong(1, getGenericVO().getLong1());
					 rs1 = ps.executeQuery();
					while (rs1.next()) {
						// Keys are lower-cased task ids, so two tasks whose ids differ only by
						// case share one key and the later row replaces the earlier one. A null
						// task_id throws here and ends the loop early.
						task.put(rs1.getString(2).toLowerCase(), Long.valueOf(rs1.getLong(1)));
					}
					
				} catch (Exception e) {
					LOGGER.printStackTrace(e);
				} finally {
					if(rs1 != null)
						rs1.close();
					if (ps != null)
						ps.close();
				}

				return task;
		  
			}
		});
		 return allTasksOfProject;
	}
}
