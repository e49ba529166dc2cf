/*
 * Static query helpers for task records, all run through a Hibernate Session: single-task lookups,
 * HQL and native SQL listings and counts for task panels, inboxes, boards and mails, and bulk
 * updates run as JDBC work on the session's connection. Most list and count builders write their
 * query text into a StringBuffer and pass it to getQuery. getQuery adds filter and sort clauses
 * from an ALMQueryVO through appendFilterAndSortClauses and appendFilterByClause, creates a native
 * SQL query, binds the filter values, and applies paging. Each builder then binds its own named
 * parameters by repeating the branch conditions it used while writing the text, so the text and
 * the binding must change together. The class keeps no state apart from its logger.
 */
package com.tcs.stest.alm.entity.task;

import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestUtilities;
import com.tcs.stest.base.util.hibwork.CustomWork;
import com.tcs.stest.base.vo.GenericVO;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.type.StandardBasicTypes;
import com.tcs.stest.alm.service.TaskServiceBeanImpl;
import com.tcs.stest.alm.vo.TaskQueryVO;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import java.util.Collection;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.vo.board.BoardParamsVO;
import com.tcs.stest.base.util.hibwork.CustomReturningWork;
import java.sql.CallableStatement;
import java.util.HashSet;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.base.util.BaseConstants;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Set;

/**
 * Every member is static, so callers use the class name directly. Being abstract, the class itself
 * cannot be instantiated.
 */
public abstract class TaskFactory  {

	/**
	 * One logger shared by every method. It writes only debug lines and stack traces, and none of
	 * them changes a query result.
	 */
	private static final StestLogger LOGGER = StestLogger.getLogger(TaskFactory.class.getName());
	
	/**
	 * Creates a new <code>Task</code> object initializing the properties.
	 * 
	 * @return Task
	 */
	public static Task create(String summary, double actualEffort,
			Timestamp actualStartDate, Timestamp actualEndDate,
			String deleteFlag, Timestamp createdOn, String taskId,
			Timestamp lastUpdatedOn, Timestamp plannedStartDate,
			Timestamp plannedEndDate, double plannedEffort,
			String creatorComments, String closureComments, double consumedEffort, double remainingEffort, Integer percentageCompletion, String jobId) {

		// Builds an unsaved TaskImpl in memory without touching the session. Only the scalar
		// fields passed in are set. Associations such as project, status, type and assignee stay
		// unset, so the caller must fill them in before the object is saved.
		Task object = new TaskImpl();
		object.setJobId(jobId);
		object.setSummary(summary);
		object.setActualEffort(actualEffort);
		object.setActualStartDate(actualStartDate);
		object.setActualEndDate(actualEndDate);
		object.setDeleteFlag(deleteFlag);
		object.setCreatedOn(createdOn);
		object.setTaskId(taskId);
		object.setLastUpdatedOn(lastUpdatedOn);
		object.setPlannedStartDate(plannedStartDate);
		object.setPlannedEndDate(plannedEndDate);
		object.setPlannedEffort(plannedEffort);
		object.setCreatorComments(creatorComments);
		object.setClosureComments(closureComments);
		object.setConsumedEffort(consumedEffort);
		object.setRemainingEffort(remainingEffort);
		object.setPercentageCompletion(percentageCompletion);
		
		return object;
	}
	
	/**
	 * Loads an object from the persistent store given the primary key
	 * 
	 * @return Task
	 */
	public static Task findByPrimaryKey(Session session,Long id)
			throws HibernateException {
		
		// Session.load may return an uninitialised proxy without reading the database. A missing
		// row then shows up as an exception when the proxy is first used, whereas findByTaskPk
		// returns null.
		Task object = (Task) session.load( TaskImpl.class, id);
		return object;
	}
	
	public static Task findByTaskPk(Session session,Long taskPk)
			throws HibernateException {
		
		// Looks up by primary key with a query and applies no delete-flag check, so soft-deleted
		// tasks are returned too. uniqueResult gives null when no row matches.
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append(" from com.tcs.stest.alm.entity.task.Task as task where task.id = :taskPk ");
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("taskPk",taskPk);
		return(Task) query.uniqueResult();
		
	}
	
	public static Task getByPrimaryKey(Session session,Long taskPk)
			throws HibernateException {
		
		// Behaves like findByTaskPk but skips soft-deleted rows. A null deleteFlag has to be
		// allowed explicitly, because in SQL "<> 'Y'" against null is unknown and the row would
		// otherwise drop out.
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append(" from com.tcs.stest.alm.entity.task.Task as task where (task.id = :taskPk ");
		queryBuffer.append(" and (task.deleteFlag <> :yesFlag or task.deleteFlag is null))  ");
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("taskPk",taskPk);
		query.setParameter("yesFlag","Y");
		return(Task) query.uniqueResult();
		
	}
	
	public static Object findByTaskId(Session session,String taskId,Long projectId)
			throws HibernateException{
		
		// Task ids are matched within one project, so the project filter is needed for a single
		// result. uniqueResult throws if more than one row matches, and returns null when none
		// does.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.task.Task as task where task.taskId=:taskId and task.project.id =:projectId ");
		query.setParameter("taskId",taskId);
		query.setParameter("projectId",projectId);
		return query.uniqueResult();
	}
	
	public static Long findMapIdForTask(Session session, String taskId,Long projectId) {
		
		// Returns the id of the set-to-case map linked to the task identified by task id and
		// project, or null when no task matches.
		Query query = session.createQuery("select tTask.setToCaseMap.id from com.tcs.stest.alm.entity.task.Task tTask where tTask.taskId = :taskId and tTask.project.id =:projectId ");
		query.setParameter("taskId",taskId);
		query.setParameter("projectId",projectId);
		return (Long) query.uniqueResult();
		
	
	}
	
	public static Long findBuildToReqMapIdForTask(Session session, String taskId,Long projectId) {
		
		// Same lookup as findMapIdForTask, but it returns the id of the linked
		// build-to-requirement map.
		Query query = session.createQuery("select tTask.buildToReqMap.id from com.tcs.stest.alm.entity.task.Task tTask where tTask.taskId = :taskId and tTask.project.id =:projectId ");
		query.setParameter("taskId",taskId);
		query.setParameter("projectId",projectId);
		return (Long) query.uniqueResult();
	}
	
	public static void updateClosedTaskCount(Session session, Long artifactId, boolean isTestCaseTask, boolean isBacklogModuleAvailable) 
			throws SQLException {
		
		LOGGER.debug("@updateClosedTaskCount " + artifactId + " ---artifactId " + isTestCaseTask + " ---isTestCaseTask " + isBacklogModuleAvailable + " ----isBacklogModuleAvailable ");
		 // The anonymous work object below can read its inputs only through getGenericVO. The
		 // artifact id and both flags are therefore copied into this GenericVO before doWork runs.
		 GenericVO commonVO = new GenericVO();
		 commonVO.setLong1(artifactId);
		 commonVO.setBoolean1(isTestCaseTask);
		 commonVO.setBoolean2(isBacklogModuleAvailable);
		 
			// doWork runs the statement on the session's own JDBC connection, so the update takes
			// part in the session's transaction. It bypasses Hibernate entity state, so loaded map
			// or backlog entities keep their old counter values.
			session.doWork( new CustomWork(commonVO) {
				public void execute(Connection conn) throws SQLException {
					
					PreparedStatement ps = null;

					try {
						// The table is picked by the flags in priority order: test-case task
						// first, then backlog module, else the artifact-group map. coalesce treats
						// a null counter as 0, so null becomes 1 and 4 becomes 5. The increment is
						// not idempotent: calling it twice for one closure counts twice.
						if(getGenericVO().getBoolean1())
							ps = conn.prepareStatement("UPDATE set_to_case_map set total_closed_tasks = coalesce(total_closed_tasks,0) + 1 WHERE id=?");
						else if(getGenericVO().getBoolean2())
							ps = conn.prepareStatement("UPDATE backlog set total_closed_tasks = coalesce(total_closed_tasks,0) + 1 WHERE id=?");
						else
							ps = conn.prepareStatement("UPDATE artifact_group2req_map set total_closed_tasks = coalesce(total_closed_tasks,0) + 1 WHERE id=?");
						// The same id is used whichever table was chosen. It must be the primary
						// key of a row in that table, otherwise the update touches no row.
						ps.setLong(1, getGenericVO().getLong1());
						ps.executeUpdate();
					} finally {
						if (ps != null) {
							ps.close();
						}
					}
				}
	        } );
		
	}
	
	public static List getInvalidTaskIdsForClosure(Session session, String[] taskIdCsv,Long projectId) {
		// Returns the task ids from the given array whose depends-on task exists and is not
		// closed. A task with no dependency gets a null dVal through the outer joins. The "not
		// (dVal.domain_id = ...)" test is then unknown, so such tasks are not reported.
		Query query = session.createSQLQuery("select tTask.task_id from task as tTask " +
				"left outer join task as dependsOnTask on tTask.depends_on_fk = dependsOnTask.id " +
				"left outer join domain_values as dVAl on dVal.id = dependsOnTask.status_fk " +
				"where tTask.task_id in(:taskIdCsv)  and tTask.project_fk =:projectId and not (dVal.domain_id = :taskClosed) ;");
		query.setParameter("taskClosed","TASK_STATUS_CLOSED");
		// setParameterList expands the array into the IN list, one placeholder per element,
		// despite the Csv in its name.
		query.setParameterList("taskIdCsv",taskIdCsv);
		query.setParameter("projectId",projectId);

		return query.list();
		
	}
	
	public static List getInvalidTaskIdsForDeletion(Session session, Long taskId) {
		
		// Lists the task ids of tasks whose depends_on_fk points at the given task pk. A non-empty
		// result means other tasks still depend on it.
		Query query = session.createSQLQuery("select task_id from task where depends_on_fk = :taskId ");
		query.setParameter("taskId",taskId);

		return query.list();
		
	}
	
	public static List getMasterData(Session session, long projectId) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		// Each row is an Object[] in select order: assignee user id and name, status id and value,
		// test set id and name, activity id and name, build id and name, release id and name.
		queryBuffer.append(" select assignedTo.userId,assignedTo.name, statusDV.id,statusDV.domainValue,tset.id,tset.name, activity.id,activity.name," +
				"build.id, build.name,release.id, release.name");
		// Every association here is an inner join. Tasks with no assignee, no set-to-case map, or
		// a test set without activity, build or release are left out of the result, along with
		// soft-deleted tasks.
		queryBuffer.append(" from com.tcs.stest.alm.entity.task.Task tTask join tTask.assignedTo assignedTo join tTask.status statusDV join tTask.setToCaseMap ");
		queryBuffer.append("settc join settc.testset tset join settc.testCaseVersion tcver join tcver.testCase tcase join tset.activity activity join activity.build build join build.release release join tTask.createdBy ");
		queryBuffer.append("cuser join tTask.lastUpdatedBy uuser where release.project.id = :projectId and (tTask.deleteFlag <> :deleteFlag or tTask.deleteFlag is null) ");
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("projectId",Long.valueOf(projectId));
		query.setParameter("deleteFlag","Y");
				
		return query.list();

	}
	
	public static Integer findTasksCount(Session session,String nodeLevel, String nodeType, Long nodeId, String pathMap,ALMQueryVO queryVO) {
		
		 // The backlog-module check decides whether the team association is joined, so team
		 // filters can refer to the team alias only in that mode.
		 boolean isBacklogModuleAvailable = StestUtilities.isFromBacklogModule(session, queryVO.getProjectId());
		 LOGGER.debug(
			"@Check nodeLevel " + nodeLevel + " nodeType " + nodeType + " nodeId " + nodeId + " pathMap " + pathMap + " queryVO.getTaskListTexec() " + queryVO.getTaskListTexec()); 
		StringBuffer queryBuffer = new StringBuffer();
		// The text joins entity associations under fixed aliases (tTask, assignedTo, statusDV,
		// buildReq, settc and so on). Filter keys from the ALMQueryVO are pasted in as property
		// paths and must use these same aliases.
		queryBuffer.append(" select count(tTask.id) from com.tcs.stest.alm.entity.task.Task tTask ");
		// Without a requirement pk the count is limited to one release through the WITH condition.
		// With a reqPk the backlog-item view spans releases, and releaseId is neither written nor
		// bound.
		if (queryVO.getReqPk() == null)
			queryBuffer.append(" join tTask.release release WITH release.id = :releaseId ");
		// The custom-field association is joined for the project only, so filter keys on dc
		// properties can resolve without multiplying rows across projects.
		queryBuffer.append(" left outer join tTask.customFields dc WITH dc.project.id = :projectId ");
		queryBuffer.append(" left outer join tTask.assignedTo assignedTo ");
		queryBuffer.append(" join tTask.status statusDV ");
		queryBuffer.append(" join tTask.createdBy cuser ");
		queryBuffer.append(" join tTask.lastUpdatedBy uuser ");
		queryBuffer.append(" join tTask.type typeDV ");
		LOGGER.debug(":@nodeType : "+nodeType + "  :@com.tcs.stest.alm.util.Constants.BACKLOG_ITEMS : "+ " Backlog Items " + 
				"  :@com.tcs.stest.alm.util.Constants.BACKLOG_ITEMS.equals(nodeType) : "+ " Backlog Items ".equals(nodeType) +
				"  :@(nodeType != null && com.tcs.stest.alm.util.Constants.BACKLOG_ITEMS.equals(nodeType)) : "+(nodeType != null && " Backlog Items ".equals(nodeType) ));
		// The node type literal has a leading and a trailing space, and the comparison is exact. A
		// caller passing "Backlog Items" without the spaces falls into the general branch.
		if(nodeType != null && " Backlog Items ".equals(nodeType)) {
			// For one requirement, left joins keep tasks that have no build-to-requirement map.
			// Those unplanned tasks are matched later through tTask.requirement. Without a reqPk,
			// inner joins require a map and its requirement.
			if(queryVO.getReqPk() != null) {
				queryBuffer.append(" left outer join tTask.buildToReqMap buildReq ");
				queryBuffer.append(" left outer join buildReq.requirementversion reqver ");
				queryBuffer.append(" left outer join reqver.requirement req ");
				queryBuffer.append(" left outer join buildReq.release brRelease");
			} else {
				queryBuffer.append(" join tTask.buildToReqMap buildReq ");
				queryBuffer.append(" join buildReq.requirementversion reqver ");
				queryBuffer.append(" join reqver.requirement req ");
				queryBuffer.append(" join buildReq.release brRelease");
			}
			// The team join is added only in backlog mode. Team filters or team columns are
			// meaningful only when it is present.
			if(isBacklogModuleAvailable)
				queryBuffer.append(" left outer join reqver.team team ");
		} else if(nodeType != null && ( "ACT".equals(nodeType) || "TS".equals(nodeType) || "TestCase".equals(nodeType))) { 
			// Test-set, activity and test-case nodes count only tasks that hang off a set-to-case
			// map. The inner joins drop all other tasks.
			queryBuffer.append(" join tTask.setToCaseMap settc ");
			queryBuffer.append(" join settc.testset tset ");
			queryBuffer.append(" join settc.testCaseVersion tcver ");
			queryBuffer.append(" join tcver.testCase tcase ");
			queryBuffer.append(" join tset.activity activity ");
			queryBuffer.append(" join activity.phase tcRelease ");
		
		} else {
			// Any other node type, such as a release node "R", left-joins both the requirement
			// chain and the test chain. A task counts whichever kind of artefact it belongs to.
			queryBuffer.append(" left outer join tTask.buildToReqMap buildReq ");
			queryBuffer.append(" left outer join buildReq.requirementversion reqver ");
			queryBuffer.append(" left outer join reqver.requirement req ");
			queryBuffer.append(" left outer join buildReq.release brRelease");
			queryBuffer.append(" left outer join tTask.setToCaseMap settc ");
			queryBuffer.append(" left outer join settc.testset tset ");
			queryBuffer.append(" left outer join settc.testCaseVersion tcver ");
			queryBuffer.append(" left outer join tcver.testCase tcase ");
			queryBuffer.append(" left outer join tset.activity activity ");
			queryBuffer.append(" left outer join activity.phase tcRelease ");
			if(isBacklogModuleAvailable)
				queryBuffer.append(" left outer join reqver.team team ");
		}

		// nodeLevel is parsed with Long.valueOf, so a non-numeric value throws
		// NumberFormatException. A level above 0 switches to path matching: with pathMap "/3", the
		// bound prefix "/3/%" matches "/3/7/2" and the equality term matches "/3", but neither
		// matches "/31".
		if (nodeLevel != null && Long.valueOf(nodeLevel) > 0L) {
			// the path prefix is bound as a parameter instead of being concatenated into the query
			queryBuffer.append(" left outer join tcRelease.pathMap tcPathMap WITH (tcPathMap.path like :pathMapPrefix or tcPathMap.path =:pathMap) ");
			queryBuffer.append(" left outer join brRelease.pathMap brPathMap WITH (brPathMap.path like :pathMapPrefix or brPathMap.path =:pathMap) ");
			if("R".equals(nodeType)) {
				queryBuffer.append(" left outer join tTask.phase phase ");
				queryBuffer.append(" left outer join phase.pathMap phPathMap WITH (phPathMap.path like :pathMapPrefix or phPathMap.path =:pathMap) ");
			}
			// The path tests sit inside the WITH conditions, so a non-matching join gives a null
			// path. The WHERE keeps a task when at least one of the release, test-release or phase
			// path joins found a match.
			queryBuffer.append(" where (");
			if("R".equals(nodeType))
				queryBuffer.append(" (phPathMap.path is not null) or ");
			queryBuffer.append(" (tcPathMap.path is not null) or (brPathMap.path is not null)) ");
		} else if ("TS".equals(nodeType)) {
			// Without path matching, the node id picks tasks of one test set, activity,
			// set-to-case map or build-to-requirement map, according to the node type.
			queryBuffer.append(" where tset.id = :nodeId ");
		} else if ("ACT".equals(nodeType)) {
			queryBuffer.append(" where activity.id = :nodeId ");
		} else if ("TestCase".equals(nodeType)) {
			queryBuffer.append(" where settc.id = :nodeId ");
		} else if (" Backlog Items ".equals(nodeType)){
			// For a backlog item with a reqPk, the task qualifies if its build-to-requirement map
			// belongs to any version of the requirement, or if it is attached directly to the
			// requirement as an unplanned task.
			if(queryVO.getReqPk() != null) {
				queryBuffer.append(" left outer join tTask.requirement unplannedBacklog ");
				queryBuffer.append(" where (buildReq.id in (select b2rm.id from com.tcs.stest.alm.entity.rplan.BuildToReqMap b2rm ");
				queryBuffer.append(" join b2rm.requirementversion rver join rver.requirement req where req.id = :reqPk) ");
				queryBuffer.append(" or unplannedBacklog.id = :reqPk) ");
			} else {
				queryBuffer.append(" where buildReq.id = :nodeId ");
			}
		}
		// In test-execution task lists only tasks assigned to the current user id are counted.
		if (queryVO.getTaskListTexec())
			queryBuffer.append(" and assignedTo.userId =:userId");

		// Worklog mode counts assigned tasks with planned effort whose status is not closed,
		// cancelled or deferred.
		if(queryVO.getIsWorklogMode()) {
			queryBuffer.append(" and assignedTo.userId is NOT NULL ");
			// When the bound flag is true, ":isSprintAdminFlag is TRUE" holds and the own-task
			// check is bypassed, so sprint admins see every assignee's tasks.
			queryBuffer.append(" and (assignedTo.userId = :userId or :isSprintAdminFlag is TRUE) ");
			queryBuffer.append(" and tTask.plannedEffort is NOT NULL ");
			queryBuffer.append(" and statusDV.domainId <> :statusClosed ");
			queryBuffer.append(" and statusDV.domainId <> :statusCancelled ");
			queryBuffer.append(" and statusDV.domainId <> :statusDeferred ");
		}

		// The buildReq alias exists only for non-test node types, so the map delete-flag check is
		// limited to them. It uses exactly the same condition as the noFlag binding below.
		if(!"ACT".equals(nodeType) && !"TS".equals(nodeType)
				&& !"TestCase".equals(nodeType) && (queryVO.getisViewCurrentTask() || queryVO.getIsWorklogMode()))
			queryBuffer.append(" and (buildReq.deleteFlag is NULL or buildReq.deleteFlag = :noFlag) ");

		// Passing true makes getQuery add filter clauses but no sort and no paging, so the count
		// covers every matching row.
		Query query = getQuery(session, queryBuffer, queryVO, true);
		// userId appears in the text in two cases: the test-execution filter and the worklog
		// filter. It is bound whenever either was written.
		if (queryVO.getTaskListTexec() || queryVO.getIsWorklogMode())
			query.setParameter("userId",queryVO.getUserId());
		// Binding order matches the text: path parameters when the level is above 0, otherwise
		// reqPk when set, otherwise nodeId.
		if (nodeLevel != null && Long.valueOf(nodeLevel) > 0L) {
			query.setParameter("pathMap",pathMap);
			query.setParameter("pathMapPrefix", pathMap + "/%");
		}
		else if(queryVO.getReqPk() != null)
			query.setParameter("reqPk", queryVO.getReqPk());
		else
			query.setParameter("nodeId",nodeId);
		// projectId is always present because the custom-field join is written unconditionally.
		query.setParameter("projectId",queryVO.getProjectId());
		// releaseId is bound under the same null-reqPk condition that wrote the release join.
		if(queryVO.getReqPk() == null)
			query.setParameter("releaseId",queryVO.getReleaseId());
		// These four values belong to the worklog conditions and are bound only when those
		// conditions were written.
		if(queryVO.getIsWorklogMode()) {
			query.setParameter("statusClosed", "TASK_STATUS_CLOSED");
			query.setParameter("statusCancelled", "TASK_STATUS_CANCELLED");
			query.setParameter("statusDeferred", "TASK_STATUS_DEFERRED");
			query.setParameter("isSprintAdminFlag",Boolean.valueOf(queryVO.getIsSprintAdmin()));
		}
		if(!"ACT".equals(nodeType) && !"TS".equals(nodeType)
				&& !"TestCase".equals(nodeType) && (queryVO.getisViewCurrentTask() || queryVO.getIsWorklogMode()))
			query.setParameter("noFlag", "N");
		
		// The count arrives as a database-dependent Number. Going through toString converts it to
		// Integer whatever numeric type the driver returns.
		return new Integer(query.uniqueResult().toString());
	}
	
	/**
	 * Counts the tasks in a user's inbox for one project, using the same joins and WHERE rules as
	 * the five-argument getTaskInboxForUser. Keep the two methods in step so paging totals match
	 * the listed rows.
	 */
	public static Integer findTasksCountforInbox(Session session,Long userId,Long projectId,ALMQueryVO queryVO,String filterStr, List<Long> teamIdsList) {
		 StringBuffer queryBuffer = new StringBuffer();

		 // In backlog mode the team association is joined, which the team-based inbox rule below
		 // depends on.
		 boolean isBacklogModuleAvailable = StestUtilities.isFromBacklogModule(session, projectId);
		 LOGGER.debug(" queryVO.teamIdsList() " + teamIdsList+ "isBacklogModuleAvailable" + isBacklogModuleAvailable+ "queryVO.getIsWorklogMode()" + queryVO.getIsWorklogMode());
		 queryBuffer.append(" select count(tTask.id) from com.tcs.stest.alm.entity.task.Task ");
		 // Only status, creator, updater and type are inner joins. Everything else is a left join,
		 // so tasks of every origin (test, requirement, phase) stay countable.
		 queryBuffer.append(" tTask left outer join tTask.assignedTo assignedTo join tTask.status statusDV join tTask.createdBy cuser join tTask.lastUpdatedBy uuser join tTask.type typeDV ");
		 queryBuffer.append(" left outer join tTask.setToCaseMap settc left outer join settc.testset tset left outer join settc.testCaseVersion tcver left outer join tcver.testCase tcase left outer join tset.activity activity left outer join activity.phase tcRelease ");
		 queryBuffer.append(" left outer join tTask.buildToReqMap buildReq  left outer join buildReq.requirementversion reqver left outer join reqver.requirement req left outer join buildReq.release brRelease ");
		 queryBuffer.append(" left outer join req.uncommittedVersion reqUncomVer ");
		 if(isBacklogModuleAvailable)
		 queryBuffer.append(" left outer join reqver.team team ");
		 queryBuffer.append(" left outer join tTask.phase phase ");
		 queryBuffer.append(" left outer join tTask.customFields dc WITH dc.project.id = :projectId ");
		// With team ids and outside worklog mode, the inbox holds the user's own tasks plus
		// unassigned tasks of the listed teams. Otherwise it holds only tasks assigned to the
		// user.
		if (teamIdsList != null && teamIdsList.size() >0 && !queryVO.getIsWorklogMode()) {
		 queryBuffer.append(" where (assignedTo.id=:userId or (assignedTo.id is null and ( team.id is not null and team.id IN (:teamIdsList)) )) and  ");
		} else {
			queryBuffer.append(" where assignedTo.id=:userId and ");			
		}
		 // Worklog mode also requires planned effort, because effort can only be logged against
		 // planned work.
		 if(queryVO.getIsWorklogMode())
			 queryBuffer.append(" tTask.plannedEffort is NOT NULL and ");
		 
		// blocked tasks are only counted when they are assigned
		queryBuffer.append(" ((statusDV.domainId <> :taskStatusBlocked OR statusDV.domainId IS NULL) OR (statusDV.domainId = :taskStatusBlocked AND assignedTo.id IS NOT NULL)) AND ");
		 queryBuffer.append(" (");
		 // A task belongs to the project through its phase's release, its test activity's phase,
		 // or its requirement map's release. Each is checked only when the alias is non-null.
		 queryBuffer.append(" (phase.id is not null and phase.release.project.id =:projectId ) or ");
		 // filterStr is appended directly after the closing parenthesis. It must be a complete
		 // fragment with its own leading connective, or empty. The ALMQueryVO filters from
		 // getQuery follow after it.
		 queryBuffer.append(" (tcRelease.id is not null and tcRelease.project.id =:projectId ) or (brRelease.id is not null and brRelease.project.id =:projectId) ) " +filterStr);
		 Query query = getQuery(session, queryBuffer, queryVO, true);
		 query.setParameter("userId",userId);
		 query.setParameter("projectId",projectId);
		 query.setParameter("taskStatusBlocked","TASK_STATUS_BLOCKED");
			// teamIdsList is bound under the same condition that wrote the IN clause, otherwise
			// Hibernate would report an unset parameter.
			if (teamIdsList != null && teamIdsList.size() >0 && !queryVO.getIsWorklogMode()) {
				query.setParameterList("teamIdsList", teamIdsList);
			}
		return new Integer(query.uniqueResult().toString());
	}
	
	
	
	/**
	 * A non-empty sortBy is written as given, so it must be a valid ORDER BY expression for the
	 * aliases of the query being built.
	 */
	public static void appendSortByClause(StringBuffer queryBuffer, String sortBy) {
		 LOGGER.debug(":@sort By : "+sortBy);
		if(sortBy != null && !"".equals(sortBy))
		queryBuffer.append(" order by " + sortBy);
		else
			queryBuffer.append(" order by task.last_updated_on desc");
	}
	
	public static void appendFilterAndSortClauses(StringBuffer queryBuffer, ALMQueryVO queryVO, boolean isCountQuery) {
		// A null queryVO adds nothing at all, neither filters nor sort.
		if(queryVO != null) {
			ArrayList<Map> filterMapsList = new ArrayList<Map>();
			// A non-empty single filter map takes precedence. Only when it is null or empty is the
			// list of filter maps used.
			if(queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty())
				filterMapsList.add(queryVO.getFilterMap());
			else
				filterMapsList = queryVO.getFilterMapsList();
			if(filterMapsList != null) {
				Iterator<Map> itr = filterMapsList.iterator();
				// The segment number goes up for every map, empty or not. getQuery walks the same
				// list the same way, so both compute the same ExtOr_N parameter prefixes.
				int filterSegmentNo = 0;
				boolean isSegmentAppended = false;
				while (itr.hasNext()) {
					Map filterBy = itr.next();
					if(filterBy != null && !filterBy.isEmpty()) {
						// Each non-empty map becomes one parenthesised segment, and segments are
						// ORed. For maps A and B the output is " and (( A ) or ( B ) )". It starts
						// with " and", so a WHERE clause must already be open.
						if(!isSegmentAppended)
							queryBuffer.append(" and ((");
						else
							queryBuffer.append(" or (");
					}
					appendFilterByClause(queryBuffer,filterBy,filterSegmentNo);
					filterSegmentNo++;
					if(filterBy != null && !filterBy.isEmpty()) {
						queryBuffer.append(" )");
						isSegmentAppended = true;
					}
				}
				// The outer parenthesis is closed only if one was opened, so a list of empty maps
				// adds no text.
				if(isSegmentAppended)
					queryBuffer.append(" )");
			}
			// Count queries get no ORDER BY, because sorting does not change a count.
			if(!isCountQuery) {
				String sortBy = queryVO.getSortBy();
				appendSortByClause(queryBuffer, sortBy);
			}
		}
	}

	
	//Doubles single quotes so that a value stays inside its quoted query literal
	private static String escapeLiteral(String value) {
		// A null value is returned unchanged.
		return value == null ? null : value.replace("'", "''");
	}
	
	//This method appends filter by clause to the query string
	
	public static void appendFilterByClause(StringBuffer queryBuffer, Map filterMap,int filterSegmentNo) {
		    
		// Null or empty maps add nothing. The caller has already decided whether to open a segment
		// for this map.
		if(filterMap == null || filterMap.isEmpty()) {
			return; //Nothing to append
		}
		
		// Each key is a property path written straight into the query, such as "team.id" or
		// "assignedTo.name". Each value is an inner map holding "type", "comparison" and "value".
		Iterator itr = filterMap.keySet().iterator();
		String filterByProperty = null;
		String filterType = null;
		Map innerMap = null;
		String[] filterValueArr = null;
		//named query parameters get a prefix per filter segment
		String segmentORPrefix = "ExtOr_"+filterSegmentNo;
		// Conditions inside one segment are joined with " and ". The first one has no connective,
		// because the segment's opening parenthesis was written by the caller.
		boolean isFirstCondition = true;
		while(itr.hasNext()) {
			filterByProperty = (String) itr.next();
			LOGGER.debug("IN appendFilterByClause filterByProperty "+filterByProperty);
			innerMap = (Map) filterMap.get(filterByProperty);
			filterType = (String) innerMap.get("type");
			LOGGER.debug("IN appendFilterByClause filterType"+filterType);
			// A list filter compares against each value in its String[] as an inline quoted
			// literal, so getQuery binds nothing for it.
			if("list".equals(filterType))
			{
				LOGGER.debug(" type list");
				String  filterComparison = (innerMap.get("comparison")!=null)? (String) innerMap.get("comparison") : null;
				LOGGER.debug("filterComparison "+filterComparison);
				filterValueArr = (String[]) innerMap.get("value");
				// Values are ORed for equality and ANDed for "ne". For values Open and Closed with
				// "ne", the output is " ( (p <> 'Open' OR p IS NULL) and (p <> 'Closed' OR p IS
				// NULL) ) ".
				int length = filterValueArr.length;
				for(int i=0; i<length;i++)
				{
					LOGGER.debug(" filterValueArr["+i+"] = "+filterValueArr[i]);
					if(i==0)
					{
						if(!isFirstCondition) {
							queryBuffer.append(" and ");
						}
						queryBuffer.append(" ( ");
					}
					// The value "isNull" is a marker, not data. It becomes "is null", or "is not
					// null" with "ne".
					if(filterValueArr[i].equals("isNull"))
					{
						if("ne".equalsIgnoreCase(filterComparison))
						{
							queryBuffer.append(filterByProperty+" is not null ");
						}
						else
						{
							queryBuffer.append(filterByProperty+" is null ");
						}
					}
					else if(filterByProperty.equals("team.id"))
					{
						// A team filter also takes in every non-deleted team whose path map
						// contains the value as a substring. Tasks of sub-teams therefore match
						// along with the team itself.
						LOGGER.debug("to fetch the tasks assigned to sub teams of filtered team. "+filterValueArr[i]);
						String subTeamsQuery = "select sgTeam.id from com.tcs.stest.base.entity.SecurityGroup sgTeam join sgTeam.pathMap teamPathMap "+
								" where sgTeam.deleteFlag <> 'Y' and (teamPathMap.path like ('%"+filterValueArr[i].replace("'", "''")+"%') )  ";
						
						if("ne".equalsIgnoreCase(filterComparison))
						{
							queryBuffer.append(filterByProperty+" NOT IN ( "+ subTeamsQuery+" )  ");
						}
						else
						{
						queryBuffer.append(filterByProperty+" IN ( "+ subTeamsQuery+" )  ");
						}
					}
					else
					{
						if("ne".equalsIgnoreCase(filterComparison))
						{
							// The added "IS NULL" keeps rows with no value under "ne". Without it,
							// "<>" against null is unknown and those rows would drop out.
							queryBuffer.append("("+filterByProperty+" <> '"+filterValueArr[i].replace("'", "''")+"' OR "+filterByProperty+" IS NULL)");
						}else{
							queryBuffer.append(filterByProperty+" = '"+filterValueArr[i].replace("'", "''")+"'");
						}
						
					}
					if(i!=length-1)
					{
						if("ne".equalsIgnoreCase(filterComparison))
						{
							queryBuffer.append(" and ");
						}
						else
						{
							queryBuffer.append(" or ");
						}
					}
					if(i==length-1)
						queryBuffer.append(" ) ");
				}
				LOGGER.debug(" queryBuffer is "+queryBuffer);
				// After a list filter, later conditions in the segment need a leading " and".
				isFirstCondition = false;
				continue;
			}
			else if("date".equals(filterType))
			{
				// Date filters read their value by comparison. "between", and "eq" on timestamp
				// fields, take a two-element [start, end] array. Every other case takes a single
				// string.
				String  filterComparison = (String) innerMap.get("comparison");
				String filterValue=null;
								
				if("eq".equalsIgnoreCase(filterComparison))
				  {
					// TaskServiceBeanImpl.filterTimestampFields lists the properties compared as
					// timestamps. getQuery uses the same set to pick the format it binds to
					// :dateFormat.
					if(TaskServiceBeanImpl.filterTimestampFields.contains(filterByProperty))
					{
						filterValueArr = (String[]) innerMap.get("value");
					}
					else
					{
						filterValue = (String) innerMap.get("value");
					}
				  }
				else if("between".equalsIgnoreCase(filterComparison))
				{
					filterValueArr = (String[]) innerMap.get("value");
				}
				else
				{
					filterValue = (String) innerMap.get("value");
				}
				// "lt" and "gt" map to < and >. Any other comparison falls back to " = ".
				String operator = " = ";
				if("lt".equalsIgnoreCase(filterComparison))
					operator = " < ";
				else if("gt".equalsIgnoreCase(filterComparison))
					operator = " > ";
				if(TaskServiceBeanImpl.filterTimestampFields.contains(filterByProperty))
				{
					if("eq".equalsIgnoreCase(filterComparison)) {
						// When the expected array is missing, the filter is skipped without
						// touching isFirstCondition, so the next condition's connective stays
						// correct.
						if(filterValueArr == null) {
							continue;
						}			
						if(!isFirstCondition) {
							queryBuffer.append(" and ");
						}			
						String startTime = escapeLiteral(filterValueArr[0]);
						String endTime = escapeLiteral(filterValueArr[1]);
						// Timestamp "eq" means an inclusive day range. Both bounds go through
						// to_timestamp with the shared :dateFormat parameter.
						queryBuffer.append(" (").append(filterByProperty).append(" >= ").append("to_timestamp('").append(startTime).append("',:dateFormat)");
						queryBuffer.append(" and ").append(filterByProperty).append(" <= ").append("to_timestamp('").append(endTime).append("',:dateFormat)");
						queryBuffer.append(")");
					}
					else if("between".equalsIgnoreCase(filterComparison))
					{
						if(filterValueArr == null) {
							continue;
						}			
						if(!isFirstCondition) {
							queryBuffer.append(" and ");
						}			
						String afterTime = escapeLiteral(filterValueArr[0]);
						String beforeTime = escapeLiteral(filterValueArr[1]);
						queryBuffer.append(" (").append(filterByProperty).append(" >= ").append("to_timestamp('").append(afterTime).append("',:dateFormat)");
						queryBuffer.append(" and ").append(filterByProperty).append(" <= ").append("to_timestamp('").append(beforeTime).append("',:dateFormat)");
						queryBuffer.append(")");
					}
					else
					{
						if(!isFirstCondition) {
							queryBuffer.append(" and ");
						}
						queryBuffer.append(filterByProperty).append(operator).append("to_timestamp('").append(escapeLiteral(filterValue)).append("',:dateFormat)");
					}
				}else
				{
					if("between".equalsIgnoreCase(filterComparison))
					{
						if(filterValueArr == null) {
							continue;
						}			
						if(!isFirstCondition) {
							queryBuffer.append(" and ");
						}			
						String afterTime = escapeLiteral(filterValueArr[0]);
						String beforeTime = escapeLiteral(filterValueArr[1]);
						queryBuffer.append(" (");
						
						// For non-timestamp fields the column itself also goes through to_date
						// with the same format, so both sides are compared as dates parsed the
						// same way.
						queryBuffer.append(" to_date(").append(filterByProperty).append(",:dateFormat)").append(" >= ").
						append("  to_date('").append(afterTime).append("',:dateFormat)");						
						queryBuffer.append(" and ");
						queryBuffer.append(" to_date(").append(filterByProperty).append(",:dateFormat)").append(" <= ").
						append("  to_date('").append(beforeTime).append("',:dateFormat)");
						
						queryBuffer.append(") ");
					}else{	
						if(!isFirstCondition) {
						queryBuffer.append(" and ");
						}
						queryBuffer.append("  to_date(").append(filterByProperty).append(",:dateFormat)").append(operator).
						append("  to_date('").append(escapeLiteral(filterValue)).append("',:dateFormat)");

					}
					LOGGER.debug("Key had date filter");
				}
				// Any written date condition means later conditions need a leading " and".
				isFirstCondition = false;
				continue;
			}
			
			else if("numeric".equals(filterType))
			{
				LOGGER.debug(" type NUMERIC");
				
				// Numeric filters use inline literals. The operator is taken from the comparison,
				// with " = " when none matches.
				String  filterComparison = (String) innerMap.get("comparison");
				String filterValue=null;
												
				if("between".equalsIgnoreCase(filterComparison))
				{
					filterValueArr = (String[]) innerMap.get("value");
				}
				else
				{
					filterValue = (String) innerMap.get("value");
				}
				String operator = " = ";
				if("lt".equalsIgnoreCase(filterComparison))
					operator = " < ";
				else if("gt".equalsIgnoreCase(filterComparison))
					operator = " > ";
				else if("le".equalsIgnoreCase(filterComparison))
					operator = " <= ";
				else if("ge".equalsIgnoreCase(filterComparison))
					operator = " >= ";
				else if("ne".equalsIgnoreCase(filterComparison))
					operator = " != ";
				
				if("between".equalsIgnoreCase(filterComparison))
				{
					if(filterValueArr == null) {
						continue;
					}			
					if(!isFirstCondition) {
						queryBuffer.append(" and ");
					}			
					String afterVal = escapeLiteral(filterValueArr[0]);
					String beforeVal = escapeLiteral(filterValueArr[1]);
					// The CASE yields null for values stored as 'EMPTY', and NULLIF turns -1 into
					// null, so those rows never pass the range. For a value "12" between 10 and
					// 20, both casts compare 12 >= 10 and 12 <= 20 and the row is kept.
					queryBuffer.append(" CASE WHEN NULLIF( ");
					queryBuffer.append(filterByProperty).append(" , 'EMPTY') IS NOT NULL THEN (NULLIF(CAST ( ").append(filterByProperty).append(" ").
					append(" AS decimal) , -1)" +
							" >= CAST ( ").append("'"+afterVal+"'");						
					queryBuffer.append(" AS decimal) and NULLIF(CAST ( ").append(filterByProperty).append(" AS decimal) , -1) <= CAST ("+
					"'"+beforeVal+"'").append(" AS decimal) ) END");
				}else if("isnull".equalsIgnoreCase(filterComparison))
				{
					if(!isFirstCondition) {
						queryBuffer.append(" and ");
					}
					queryBuffer.append(filterByProperty).append(" is null ");
				}
				else{	
					if(!isFirstCondition) {
					queryBuffer.append(" and ");
					}
					LOGGER.debug(" filterValue here "+filterValue);
					LOGGER.debug(" filterByProperty here  "+filterByProperty);
					// coalesce makes a missing value count as '0'. With "gt" and "5", a null
					// property compares '0' > '5' and is excluded.
					queryBuffer.append("coalesce(").append(filterByProperty).append(", '0')"
							).append(operator).
					append("'").append(escapeLiteral(filterValue)).append("'");

				}
				isFirstCondition = false;
				continue;
			}
			
			// Text filters fall through to here. The parameter name is the segment prefix plus the
			// property with its dots removed, and getQuery binds it with a LIKE pattern.
			String queryParamName = segmentORPrefix+filterByProperty.replace(".", "");
			LOGGER.debug("filterByProperty :" +filterByProperty);
			LOGGER.debug("queryParamName :" +queryParamName);
			String filterValue = (String) innerMap.get("value");
			String  comparison = (String) innerMap.get("comparison");
			// The assignee filter matches the name or the user id case-insensitively using one
			// parameter. getQuery always binds it as %value%.
			if(filterByProperty.equals("assignedTo.name")){
				if(!isFirstCondition) {queryBuffer.append(" and ");}
				queryBuffer.append(" (("+ "lower("+filterByProperty+") like lower(:"+queryParamName+")) or (lower(assignedTo.user_Id) like lower(:"+queryParamName+")))" );
				isFirstCondition = false;
				continue;
			}
			// A non-empty value gives a case-insensitive LIKE. An empty value with "eq" asks for
			// null. An empty value with any other comparison adds nothing and leaves
			// isFirstCondition as it was.
			if(filterValue != null && !"".equals(filterValue)){
				if(!isFirstCondition) {queryBuffer.append(" and ");}
				queryBuffer.append(" "+ "lower("+filterByProperty+") like lower(:"+queryParamName+") ");
				isFirstCondition = false;
			}else if (comparison != null && comparison.equals("eq")){
					if(!isFirstCondition) {queryBuffer.append(" and ");}
					queryBuffer.append(" "+ "lower("+filterByProperty+") is null");
					isFirstCondition = false;
			}
			
		}//end of while
	}
	
	//This method appends filter by clause to the query string
	
	public static void appendFilterByClause(StringBuffer queryBuffer, Map filterMap) {
		    
		// This overload has no segments: every condition starts with " and", so it must follow an
		// open WHERE. It writes named parameters for list and text filters that the caller must
		// bind, because getQuery binds only the segment-prefixed names.
		if(filterMap == null || filterMap.isEmpty()) {
			return; //Nothing to append
		}
		
		Iterator itr = filterMap.keySet().iterator();
		String filterByProperty = null;
		String filterType = null;
		Map innerMap = null;
		String[] filterValueArr = null;
		while(itr.hasNext()) {
			filterByProperty = (String) itr.next();
			innerMap = (Map) filterMap.get(filterByProperty);
			filterType = (String) innerMap.get("type");
			
			if("list".equals(filterType))
			{
				LOGGER.debug(" type list");
				String  filterComparison = (innerMap.get("comparison")!=null)? (String) innerMap.get("comparison") : null;
				LOGGER.debug("filterComparison "+filterComparison);
				filterValueArr = (String[]) innerMap.get("value");
				int length = filterValueArr.length;
				for(int i=0; i<length;i++)
				{
					LOGGER.debug(" filterValueArr["+i+"] = "+filterValueArr[i]);
					if(i==0)
					{
						queryBuffer.append(" and ( ");
					}
					
					if("ne".equalsIgnoreCase(filterComparison))
					{
						// List values use parameters named after the alias from
						// TaskServiceBeanImpl.TASK_NAME_TO_DB_COL_ALIAS_MAP, plus "_" and the
						// index. For alias a and two values these are :a_0 and :a_1. A key missing
						// from that map produces names starting with "null_".
						queryBuffer.append("("+filterByProperty+" <> :"+(String) TaskServiceBeanImpl.TASK_NAME_TO_DB_COL_ALIAS_MAP.get(filterByProperty)+"_"+i);
						queryBuffer.append(" OR "+filterByProperty+ " IS NULL)");
					}
					else
					{
						queryBuffer.append(filterByProperty+" = :"+(String) TaskServiceBeanImpl.TASK_NAME_TO_DB_COL_ALIAS_MAP.get(filterByProperty)+"_"+i);
					}
					
					if(i!=length-1)
					{
						if("ne".equalsIgnoreCase(filterComparison))
						{
							queryBuffer.append(" and ");
						}
						else
						{
						queryBuffer.append(" or ");
						}
					}
					if(i==length-1)
					{
						queryBuffer.append(" ) ");						
					}
				}
				continue;
			}
			else if("date".equals(filterType))
			{
				String  filterComparison = (String) innerMap.get("comparison");
				String filterValue=null;
								
				if("eq".equalsIgnoreCase(filterComparison))
				  {
					// Here every "eq" date filter expects a [start, end] array, and all date
					// filters go through to_timestamp whatever the field.
					filterValueArr = (String[]) innerMap.get("value");	
				  }
				else
				{
					filterValue = (String) innerMap.get("value");
				}
				String operator = " = ";
				if("lt".equalsIgnoreCase(filterComparison))
					operator = " < ";
				else if("gt".equalsIgnoreCase(filterComparison))
					operator = " > ";
				if("eq".equalsIgnoreCase(filterComparison))
				{
					if(filterValueArr == null) {
						continue;
					}				
					String startTime = escapeLiteral(filterValueArr[0]);
					String endTime = escapeLiteral(filterValueArr[1]);
					queryBuffer.append(" and (").append(filterByProperty).append(" >= ").append("to_timestamp('").append(startTime).append("',:dateFormat)");
					queryBuffer.append(" and ").append(filterByProperty).append(" <= ").append("to_timestamp('").append(endTime).append("',:dateFormat)");
					queryBuffer.append(")");
				}
				else
				{				
			    queryBuffer.append(" and ").append(filterByProperty).append(operator).append("to_timestamp('").append(escapeLiteral(filterValue)).append("',:dateFormat)");
				}
				continue;
			}
			
			LOGGER.debug("filterByProperty :" +filterByProperty);
			// The parameter takes the property path itself as its name, dots included, for example
			// :assignedTo.name. The caller must bind exactly that name.
			if(filterByProperty.equals("assignedTo.name")){
				queryBuffer.append(" and (("+ "lower("+filterByProperty+") like lower(:"+filterByProperty+")) or (lower(assignedTo.userId) like lower(:"+filterByProperty+")))" );
			}else{
        	    queryBuffer.append(" and "+ "lower("+filterByProperty+") like lower(:"+filterByProperty+") " );
			}
		}//end of while
	}
	
	public static List getTaskStatusList(Session session, Long projectId){
		
		// Returns [id, value] pairs of task statuses that are either project-specific or the
		// global open status. Rows with a null deleteFlag are left out as well, because "<>
		// :yesFlag" is unknown against null.
		Query query = session.createQuery("select dval.id, dval.domainValue from com.tcs.stest.base.entity.DomainValues dval " +
							"join dval.category category where category.domainCategoryId=:category " +
							"and ((dval.project is null and dval.domainId =:taskOpenStatus) " +
							"or dval.project.id =:projectId) "+
							"and dval.deleteFlag <> :yesFlag ");
		query.setParameter("category", "TASK_STATUS");
		query.setParameter("projectId", projectId);
		query.setParameter("taskOpenStatus", "TASK_STATUS_OPEN");
		query.setParameter("yesFlag", "Y");
		// setCacheable lets Hibernate serve repeated calls from the query cache when that cache is
		// enabled.
		query.setCacheable(true);
		return query.list();
		
	}
	//getting the task types of the activity's sdlcSubPhase if an activity, artifact group or artifact group mapping is provided,
	// else getting all possible taskTypes
	public static List getTaskTypesList(Session session, Long projectId, boolean fetchTestingTaskType,
			boolean fetchAllTypes,Long activityId,Long artifactGroupId,Long artifactGroup2ReqMapId,Long testSuiteId,
			Long setToCaseMapId,Long taskTypeId){
		// Each row is [id, value, defaultFlag, colorCode, domainId, stateType] of one task type.
		StringBuffer queryString = new StringBuffer();
		queryString.append("select taskType.id, taskType.domainValue,taskType.defaultFlag, taskType.colorCode, taskType.domainId, taskType.stateType ");
		// A test suite or set-to-case map id overrides everything else: only the type with domain
		// id TESTING_TASK is returned, and the other arguments are ignored.
		if(testSuiteId==null && setToCaseMapId==null){
			if(artifactGroup2ReqMapId!=null){
				// The source entity is the most specific id given: artifact-group map, then
				// artifact group, then activity, else all TASK_TYPE domain values. The FROM
				// fragments for the first three end with "join ag.activity " or the Activity
				// entity name. The append below then supplies the alias "activity", so the two
				// appends must stay next to each other.
				queryString.append("from com.tcs.stest.alm.entity.rplan.ArtifactGroup2ReqMap ag2req join ag2req.artifactGroup ag join ag.activity  ");
			}
			else if(artifactGroupId!=null){
				queryString.append("from com.tcs.stest.alm.entity.rplan.ArtifactGroup ag join ag.activity ");
			}
			else if(activityId!=null){
				queryString.append("from com.tcs.stest.alm.entity.rplan.Activity ");
			} 
			else
			{
			queryString.append("from com.tcs.stest.base.entity.DomainValues taskType join taskType.category category ");
			}
			if(activityId!=null || artifactGroupId!=null || artifactGroup2ReqMapId!=null)
			{
				queryString.append("activity join activity.sdlcSubPhase sdlcSubPhase join sdlcSubPhase.taskType taskType  ");
			}
			if(artifactGroup2ReqMapId!=null){
				queryString.append("where ag2req.id = :artifactGroup2ReqMapId  ");				
			}
			else if(artifactGroupId!=null){
				queryString.append("where ag.id = :artifactGroupId ");				
			}
			else if(activityId!=null){
				queryString.append("where activity.id = :activityId ");				
			}
			else
			{
				// With no scope id, the testing type is excluded unless fetchTestingTaskType or
				// fetchAllTypes is set. Types with a null domainId are kept.
				if(!fetchTestingTaskType && !fetchAllTypes)
					queryString.append("where category.domainCategoryId=:category and (taskType.domainId <> :testingTask or taskType.domainId is null)");
				else
				
				queryString.append("where category.domainCategoryId=:category ");
			}
	
		// A deleted type is still returned when its id equals taskTypeId. With a null taskTypeId
		// that equality never holds. Global types (null project) are included alongside the
		// project's own types.
		queryString.append("and (taskType.deleteFlag <> :yesFlag or taskType.deleteFlag is null or taskType.id =:taskTypeId )  and (taskType.project.id =:projectId or taskType.project.id is null )  ");
		}
		else
		{
			queryString.append("from com.tcs.stest.base.entity.DomainValues taskType where taskType.domainId = :testingTask ");
		}
		Query query = session.createQuery(queryString.toString());
		// Binding follows the same precedence as the text. The test-suite case binds only
		// testingTask, the only parameter its text contains.
		if(testSuiteId==null && setToCaseMapId==null){
			if(artifactGroup2ReqMapId!=null){
				query.setParameter("artifactGroup2ReqMapId", artifactGroup2ReqMapId);
			}
			else if(artifactGroupId!=null){
				query.setParameter("artifactGroupId", artifactGroupId);
			}
			else if(activityId!=null){
				query.setParameter("activityId", activityId);
			}
			else
			{
				query.setParameter("category", "TASK_TYPE");
				if(!fetchTestingTaskType && !fetchAllTypes)
					query.setParameter("testingTask","TESTING_TASK");
			}
			query.setParameter("yesFlag", "Y");
			query.setParameter("taskTypeId", taskTypeId);
			query.setParameter("projectId", projectId);
		}
		else
		{
			query.setParameter("testingTask","TESTING_TASK");
		}
		query.setCacheable(true);
		LOGGER.debug("TASK TYPES QUERY : " + query.getQueryString());
		return query.list();
	}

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
		// The scope comes from whichever TaskQueryVO ids are set. Rows are Object[] in the select
		// order below, and the optional column groups shift positions, so readers must use the
		// same flags.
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
		StringBuffer queryBuffer = new StringBuffer("SELECT ");
		// A count query selects only the count. getQuery then adds filters but no sort or paging.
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
			// The custom-field select clause is pasted between two column groups, so it must start
			// with its own comma or be empty. Its join clause is added after the fixed joins.
			queryBuffer.append(customFieldQueryVO.getSelectClause());
			queryBuffer.append(", assignedTo.id AS assignedToUserPk, assignedTo.user_id AS assignedToUserId, assignedTo.name AS assignedToUserName ");
			// In backlog mode the row carries backlog columns and a board card colour. Otherwise
			// it carries test and requirement columns, chosen by scope.
			if(isBacklogModuleAvailable) {
				queryBuffer.append(", backlog.backlog_id AS backlogId, backlog.summary AS backlogSummary ");
				queryBuffer.append(", backlog.delete_flag AS backlogDeleteFlag, backlog.sprint_fk AS currentPlanSprintId, backlog.team_fk AS backlogTeamId, bgcolor.color_code as boardCardColorCode ");
			} else {
				// Test columns appear for test-side scopes, for a testing activity, and for phase
				// or release scopes. These must match the joins below that define testVersion,
				// test and testSuite.
				if(setToCaseMapId != null || testSuiteId != null || (activityId != null && isTestingSdlcSubPhase)
						|| phaseId != null || releaseId != null) {
					queryBuffer.append(", testVersion.id AS testVersionId, testVersion.name AS testName ");
					queryBuffer.append(", test.id AS testPk, test.case_id AS testId, test.delete_flag AS testDeleteFlag ");
					queryBuffer.append(", testSuite.id AS testSuiteId, testSuite.name AS testSuiteName ");
				}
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
				// For tasks linked to a set-to-case map, this counts distinct test runs with a run
				// id that the user in :userPk created or last modified. Other tasks get null. This
				// column is why userPk is bound for non-count, non-backlog queries.
				queryBuffer.append(", CASE WHEN task.set_to_case_map_fk IS NOT NULL THEN (select count(distinct testRun.id) from TEST_RUN testRun ");
				queryBuffer.append(" inner join APP_USER appUser on testRun.created_by_fk = appUser.ID or testRun.last_modified_by_fk = appUser.ID ");
				queryBuffer.append(" where testRun.set_to_case_map_fk = task.set_to_case_map_fk and testRun.test_run_id IS NOT NULL and appUser.id = :userPk) ");
				queryBuffer.append(" ELSE NULL END AS testRunByUser ");
			}
			// Phase date columns appear when the phase is joined by scope. The last, unnamed
			// column is true when the phase has a team2release_phase row pointing at a project
			// team.
			if((backlogPk != null && isScheduledBacklog) || phaseId != null || releaseId != null) {
				queryBuffer.append(", phase.planned_start_date AS phasePlannedStartDate, phase.planned_end_date AS phasePlannedEndDate ");
				queryBuffer.append(", phase.actual_start_date AS phaseActualStartDate, phase.actual_end_date AS phaseActualEndDate ");
				queryBuffer.append(", phaseStatus.state_type AS phaseStatusType ");
				queryBuffer.append(", (select CASE WHEN (select t.id from team2release_phase trp ");
				queryBuffer.append("left outer join phase p on p.id = trp.phase_fk ");
				queryBuffer.append("left outer join team t on t.id = trp.team_fk ");
				queryBuffer.append("where t.is_project_team is true and p.id = phase.id ) is not null then true else false end) ");
			}
			// Phase and release names are selected unless the scope is an unscheduled backlog,
			// where no phase join exists unless viewing all.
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
		// In backlog mode the assignee is an outer join so unassigned tasks appear. Otherwise it
		// is an inner join and unassigned tasks are left out.
		if(isBacklogModuleAvailable) {
			queryBuffer.append(" LEFT OUTER JOIN app_user assignedTo ON assignedTo.id = task.assigned_to_fk ");
			queryBuffer.append(" LEFT OUTER JOIN user_profile userProfile ON userProfile.appuser_fk = task.assigned_to_fk ");
			queryBuffer.append(" LEFT OUTER JOIN entity_board_bg_color bgcolor ON bgcolor.entity_id = task.id ");
		} else {
			queryBuffer.append(" JOIN app_user assignedTo ON assignedTo.id = task.assigned_to_fk ");
			queryBuffer.append(" LEFT OUTER JOIN user_profile userProfile ON userProfile.appuser_fk = task.assigned_to_fk ");
		}
		// Keep one scope id set per call. The join chain, the WHERE chain and the binding chain
		// below each test the ids in a different order.
		if(backlogPk != null) {
			queryBuffer.append(" JOIN backlog backlog ON backlog.id = task.backlog_fk ");
			if(isScheduledBacklog) {
				queryBuffer.append(" JOIN phase phase ON phase.id = task.phase_fk ");
				queryBuffer.append(" JOIN domain_values phaseStatus ON phaseStatus.id = phase.status_fk ");
				// The extra ON conditions make the phase belong to the task's release, so a task
				// whose phase and release disagree is dropped.
				queryBuffer.append(" JOIN release release ON release.id = task.release_fk AND phase.release_fk = release.id ");
			} else if (isViewAll) {
				queryBuffer.append(" LEFT OUTER JOIN phase phase ON phase.id = task.phase_fk ");
				queryBuffer.append(" LEFT OUTER JOIN domain_values phaseStatus ON phaseStatus.id = phase.status_fk ");
				queryBuffer.append(" LEFT OUTER JOIN release release ON release.id = task.release_fk AND phase.release_fk = release.id ");
			}
		} else if(setToCaseMapId != null || testSuiteId != null) {
			queryBuffer.append(" JOIN set_to_case_map setToCaseMap ON setToCaseMap.id = task.set_to_case_map_fk ");
			queryBuffer.append(" JOIN test_set testSuite ON testSuite.id = setToCaseMap.testset_fk ");
			queryBuffer.append(" JOIN test_case_version testVersion ON testVersion.id = setToCaseMap.test_case_version_fk ");
			queryBuffer.append(" JOIN test_case test ON test.id = testVersion.test_case_fk ");
			queryBuffer.append(" LEFT OUTER JOIN test_case_baseline testBaseline ON testBaseline.id = setToCaseMap.test_case_base_line_fk ");
			queryBuffer.append(" LEFT OUTER JOIN baseline baseline ON baseline.id = testBaseline.id ");
			// The activity must be both the task's own activity and the test suite's activity. The
			// phase must be the task's phase and the activity's phase, which ties the whole chain
			// together.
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
					// In a team workspace, a release scope keeps only tasks in sprints linked to
					// team :teamId.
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
				// Each task gets one baseline: the test baseline when it has a set-to-case map,
				// otherwise the requirement baseline.
				queryBuffer.append(" LEFT OUTER JOIN baseline baseline ON baseline.id = CASE WHEN task.set_to_case_map_fk IS NOT NULL THEN testBaseline.id ELSE reqBaseline.id END ");
				queryBuffer.append(" LEFT OUTER JOIN activity activity ON activity.phase_fk = phase.id AND activity.id = task.activity_fk ");
				queryBuffer.append(" LEFT OUTER JOIN domain_values activityStatus ON activityStatus.id = activity.status_fk ");
				queryBuffer.append(" LEFT OUTER JOIN build build ON build.id = activity.build_fk ");
			}
		}
		// "WHERE 1 = 1" lets every later condition, including getQuery's filters, start with AND
		// whichever branches ran.
		queryBuffer.append(" WHERE 1 = 1 ");
		//append where clause
		//filter based on object
		if(backlogPk != null) {
			queryBuffer.append(" AND task.backlog_fk = :backlogPk ");
			// Unless viewing all, a scheduled backlog shows tasks in its current sprint and an
			// unscheduled one shows tasks without a phase.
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
			// From test execution, a set-to-case map shows only the current user's tasks.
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
				// Tasks of a deleted test suite are dropped, and in a team workspace the suite
				// must belong to the team. Tasks without a map pass through ELSE TRUE.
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
				// In backlog mode, backlog tasks need a non-deleted backlog. With view-all, any
				// backlog placed in a sprint passes. Otherwise the backlog's sprint must be the
				// task's phase. Tasks without a backlog pass through ELSE TRUE.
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
				// The first matching WHEN applies: test map, then artifact group, then activity. A
				// task with none of them passes.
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
			// Obsolete tasks are hidden unless viewing all. Tasks whose status has no domain id
			// are kept.
			queryBuffer.append(" AND (statusDV.domain_id <> :statusObsolete OR statusDV.domain_id IS NULL) ");
		}
		//filter task with plannedEffort available while worklog submission.
		if(isWorklogMode) {
			// Worklog mode keeps non-deleted, assigned tasks with planned effort that are not
			// closed, cancelled or obsolete. They must be the user's own unless :isAdmin is true.
			queryBuffer.append(" AND (task.delete_flag IS NULL OR task.delete_flag <> :yesFlag) ");
			queryBuffer.append(" AND assignedTo.id IS NOT NULL ");
			queryBuffer.append(" AND (assignedTo.id = :userPk OR :isAdmin IS TRUE) ");
			queryBuffer.append(" AND task.planned_effort IS NOT NULL ");
			queryBuffer.append(" AND (statusDV.domain_id NOT IN(:statusClosed, :statusCancelled, :statusObsolete) OR statusDV.domain_id IS NULL) ");
			if(isBacklogModuleAvailable) {
				// The container must be running: actual start set and no actual end. Its status
				// state type must also differ from the value bound to :baselineStateType.
				queryBuffer.append(" AND (phaseStatus.state_type <> :baselineStateType OR phaseStatus.state_type IS NULL) ");
				queryBuffer.append(" AND phase.actual_start_date IS NOT NULL AND phase.actual_end_date IS NULL");
			} else {
				if(setToCaseMapId != null || artifactGroup2ReqMapId != null
						|| testSuiteId != null || artifactGroupId != null
						|| activityId != null) {
					queryBuffer.append(" AND (activityStatus.domain_id <> :activityClosedDomainId OR activityStatus.domain_id IS NULL) ");
					queryBuffer.append(" AND activity.actual_start_date IS NOT NULL AND activity.actual_end_date IS NULL ");
				} else if(phaseId != null || releaseId != null) {
					// For phase or release scopes outside backlog mode, the running check uses the
					// task's activity when it has one and the phase otherwise.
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
		
		// userPk is bound exactly where the text uses it: the test-execution filter, the worklog
		// filter, and the testRunByUser column of non-count, non-backlog queries.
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
		
		// statusObsolete is used both by the hide-obsolete filter and by the worklog NOT IN list.
		if(!isViewAll || isWorklogMode) {
			query.setParameter("statusObsolete", "TASK_STATUS_OBSOLETE");
		}
		
		//set the worklog mode filter values
		if(isWorklogMode) {
			query.setParameter("isAdmin", isAdmin);
			query.setParameter("statusClosed", "TASK_STATUS_CLOSED");
			query.setParameter("statusCancelled", "TASK_STATUS_CANCELLED");
			// These values match the worklog conditions written for the same flags and scopes
			// above.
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

	/**
	 * It frames the query with filtering and sorting
	 * 
	 * @param session
	 * @param queryBuffer
	 * @param queryVO
	 * @param isCountQuery
	 * @return query
	 */

	private static Query getQuery(final Session session, StringBuffer queryBuffer, ALMQueryVO queryVO,
			final boolean isCountQuery) {
		LOGGER.debug("formed query: " + queryBuffer);
		// Filters and sort go into the text before the query is created, because every parameter
		// name must already be in the text when it is bound.
		appendFilterAndSortClauses(queryBuffer, queryVO, isCountQuery);
		Query query = session.createSQLQuery(queryBuffer.toString());
		if (queryVO != null) {
			// The maps are chosen exactly as in appendFilterAndSortClauses and walked in the same
			// order. The ExtOr_N names recomputed here match the ones written into the text.
			ArrayList<Map> filterMapsList = new ArrayList<Map>();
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
					String segmentORPrefix = "ExtOr_" + filterSegmentNo;
					if (filterMap != null && !filterMap.isEmpty()) {
						Iterator itr = filterMap.keySet().iterator();
						String filterByProperty = null;
						Map innerMap = null;
						String filterType = null;
						String[] filterValueArr = null;
						String filterValueStr = null;
						while (itr.hasNext()) {
							filterByProperty = (String) itr.next();
							innerMap = (Map) filterMap.get(filterByProperty);
							filterType = (String) innerMap.get("type");

							// List and numeric filters use inline literals, so they are skipped
							// here.
							if ("list".equals(filterType)) {
								continue;
							}

							if ("date".equals(filterType)) {
								String dateOrTimeFormat = null;
								LOGGER.debug("filterByProperty" + filterByProperty);
								// Timestamp fields get SQL_TIMESTAMP_FORMAT and other fields
								// SQL_DATE_FORMAT. All date conditions of the query share the
								// single :dateFormat parameter.
								if (TaskServiceBeanImpl.filterTimestampFields.contains(filterByProperty)) {
									dateOrTimeFormat = DateTimeUtilities.SQL_TIMESTAMP_FORMAT;
								} else {
									dateOrTimeFormat = DateTimeUtilities.SQL_DATE_FORMAT;
								}

								query.setParameter("dateFormat", dateOrTimeFormat);
								continue;
							}
							if ("numeric".equals(filterType)) {
								continue;
							}

							filterValueStr = ((String) innerMap.get("value"));

							String filterParamName = segmentORPrefix + filterByProperty.replace(".", "");
							LOGGER.debug("filterByProperty in factory: " + filterParamName);
							String comparison = (String) innerMap.get("comparison");
							if (filterByProperty.equals("assignedTo.name")) {
								// The assignee filter is always bound as a contains pattern,
								// whatever its comparison.
								query.setParameter(filterParamName, '%' + filterValueStr + '%');
								continue;
							}

							// "eq" binds the value as is, "starts" binds "abc%", "ends" binds
							// "%abc", and anything else binds "%abc%". Empty values are not bound,
							// matching the text, which then holds "is null" or no condition.
							if (filterValueStr != null && !"".equals(filterValueStr)) {
								if (comparison != null && comparison.equals("eq")) {
									query.setParameter(filterParamName, filterValueStr);
									continue;
								}
								if (comparison != null && comparison.equals("starts")) {
									query.setParameter(filterParamName, filterValueStr + '%');
									continue;
								}
								if (comparison != null && comparison.equals("ends")) {
									query.setParameter(filterParamName, '%' + filterValueStr);
									continue;
								}
								query.setParameter(filterParamName, '%' + filterValueStr + '%');
							}
						}
					}
					// The segment number advances for every map, empty ones included, in step with
					// appendFilterAndSortClauses.
					filterSegmentNo++;
				}
			}
			queryVO.getSortBy();
			// Paging applies only to list queries, and each limit only when it is set. startIndex
			// 40 with pageSize 20 returns matching rows 41 to 60.
			if (!isCountQuery && queryVO != null) {
				if (queryVO.getStartIndex() != null) {
					int startIndex = queryVO.getStartIndex();
					query.setFirstResult(startIndex);
				}
				if (queryVO.getPageSize() != null) {
					int pageSize = queryVO.getPageSize();
					query.setMaxResults(pageSize);
				}
			}

		}
		LOGGER.debug("final query " + query);
		return query;
	}

	/**
	 * It fetches all the tasks for task panel
	 * 
	 * @param session
	 * @param nodeLevel
	 * @param nodeType
	 * @param nodeId
	 * @param pathMap
	 * @param queryVO
	 * @return List
	 * @throws HibernateException
	 */

	public static List getAllTasks(Session session, String nodeLevel, String nodeType, Long nodeId, String pathMap,
			ALMQueryVO queryVO) throws HibernateException {

		// Lists the tasks behind a node of the task panel. It builds the same joins and filters as
		// findTasksCount, so a change to which rows qualify must be made in both.
		boolean isBacklogModuleAvailable = StestUtilities.isFromBacklogModule(session, queryVO.getProjectId());

		LOGGER.debug("@Check_getAllTasks   ::@nodeLevel : " + nodeLevel + "   ::@nodeType : " + nodeType
				+ "   ::@nodeId : " + nodeId + "  ::@pathMap : " + pathMap + "   ::@queryVO.getTaskListTexec() : "
				+ queryVO.getTaskListTexec());

		StringBuffer queryBuffer = new StringBuffer();

		// All three select shapes give the same 53 leading columns: task columns first, the
		// release or phase id in the seventh, and dates in the 36th and 37th. Unused positions are
		// filled with cast(null as char), so readers can index rows the same way for every node
		// type.
		if (" Backlog Items ".equals(nodeType)) {
			queryBuffer.append(
					" select tTask.taskId, tTask.summary, assignedTo.userId, assignedTo.name, statusDV.id, ");
			queryBuffer.append(" statusDV.domainValue, brRelease.id, tTask.actualStartDate, tTask.actualEndDate, statusDV.colorCode, ");
			queryBuffer.append(" tTask.plannedStartDate, tTask.plannedEndDate, tTask.actualEffort, tTask.plannedEffort, tTask.consumedEffort, ");
			queryBuffer.append(" tTask.remainingEffort, tTask.percentageCompletion, cuser.userId, cuser.name, uuser.userId, ");
			queryBuffer.append(" uuser.name, tTask.createdOn, tTask.lastUpdatedOn, tTask.creatorComments, tTask.closureComments, ");
			queryBuffer.append(" typeDV.id, typeDV.domainValue, tTask.deleteFlag, tTask.id, assignedTo.id, ");

			queryBuffer.append(" cast(null as char), cast(null as char), cast(null as char), cast(null as char), cast(null as char), ");
			queryBuffer.append(" brRelease.startDate, brRelease.endDate, cast(null as char), cast(null as char), cast(null as char), ");
			queryBuffer.append(" req.reqId, reqver.name, reqUncomVer.name, reqver.id, reqUncomVer.id, ");
			queryBuffer.append(" reqver.id, lockedBy.id, reqBaseline.baselineId, reqBaseline.name, tTask.activeFlag, ");
			queryBuffer.append(" buildReq.deleteFlag, typeDV.colorCode, unplannedBacklog.reqId ");
			if (isBacklogModuleAvailable)
				queryBuffer.append(" , team.id, team.name, tTask.isClaimed ");

		} else if (!"ACT".equals(nodeType)
				&& !"TS".equals(nodeType)
				&& !"TestCase".equals(nodeType)) {
			queryBuffer.append(" select tTask.taskId, tTask.summary, assignedTo.userId, assignedTo.name, statusDV.id, ");
			queryBuffer.append(" statusDV.domainValue, ");

			// The release id is taken from the test activity's phase first, then the requirement
			// map's release, then the task's own phase.
			queryBuffer.append(
					" case when tcRelease.id is not null then tcRelease.id when brRelease.id is not null then brRelease.id else phase.id end, ");

			queryBuffer.append(" tTask.actualStartDate, tTask.actualEndDate, statusDV.colorCode, ");
			queryBuffer.append(" tTask.plannedStartDate, tTask.plannedEndDate, tTask.actualEffort, tTask.plannedEffort, tTask.consumedEffort, ");
			queryBuffer.append(" tTask.remainingEffort, tTask.percentageCompletion, cuser.userId, cuser.name, uuser.userId, ");
			queryBuffer.append(" uuser.name, tTask.createdOn, tTask.lastUpdatedOn, tTask.creatorComments, tTask.closureComments, ");
			queryBuffer.append(" typeDV.id, typeDV.domainValue, tTask.deleteFlag, tTask.id, assignedTo.id, ");
			queryBuffer.append(" tset.name, activity.name, tcase.caseId, tcver.name, tcver.id, ");
			queryBuffer.append(" case when activity.startDate is not null then activity.startDate when brRelease.startDate is not null then brRelease.startDate else phase.startDate end,  ");
			queryBuffer.append(" case when activity.endDate is not null then activity.endDate when brRelease.endDate is not null then brRelease.endDate else phase.endDate end,  ");
			queryBuffer.append(" tStep.name, tcaseBaseline.baselineId, tcaseBaseline.name, ");

			queryBuffer.append(" req.reqId, reqver.name, reqUncomVer.name, reqver.id, reqUncomVer.id, ");
			queryBuffer.append(" reqver.id, lockedBy.id, reqBaseline.baselineId, reqBaseline.name, tTask.activeFlag, ");
			queryBuffer.append(" buildReq.deleteFlag, typeDV.colorCode, cast(null as char) ");
			if (isBacklogModuleAvailable)
				queryBuffer.append(" , team.id, team.name,tTask.isClaimed");

		} else {
			queryBuffer.append(" select tTask.taskId, tTask.summary, assignedTo.userId, assignedTo.name, statusDV.id, ");
			queryBuffer.append(" statusDV.domainValue, tcRelease.id, tTask.actualStartDate, tTask.actualEndDate, statusDV.colorCode, ");
			queryBuffer.append(" tTask.plannedStartDate, tTask.plannedEndDate, tTask.actualEffort, tTask.plannedEffort, tTask.consumedEffort, ");
			queryBuffer.append(" tTask.remainingEffort, tTask.percentageCompletion, cuser.userId, cuser.name, uuser.userId, ");
			queryBuffer.append(" uuser.name, tTask.createdOn, tTask.lastUpdatedOn, tTask.creatorComments, tTask.closureComments, ");
			queryBuffer.append(" typeDV.id, typeDV.domainValue, tTask.deleteFlag, tTask.id, assignedTo.id, ");
			queryBuffer.append(" tset.name, activity.name, tcase.caseId, tcver.name, tcver.id, ");
			queryBuffer.append(" activity.startDate, activity.endDate, tStep.name, tcaseBaseline.baselineId, tcaseBaseline.name, ");

			queryBuffer.append(" cast(null as char), cast(null as char), cast(null as char), cast(null as char), cast(null as char), ");
			queryBuffer.append(" cast(null as char), cast(null as char), cast(null as char), cast(null as char), tTask.activeFlag, ");
			queryBuffer.append(" cast(null as char), typeDV.colorCode, cast(null as char) ");
			if (isBacklogModuleAvailable)
				queryBuffer.append(" , cast(null as char), cast(null as char) ");

		}

		queryBuffer.append(" from com.tcs.stest.alm.entity.task.Task tTask ");

		// A backlog item with a reqPk spans releases, so releaseId is written and bound only
		// without one.
		if (queryVO.getReqPk() == null)// backlog tasks are not restricted to a release
			queryBuffer.append(" join tTask.release release WITH release.id = :releaseId ");

		queryBuffer.append(" left outer join tTask.customFields dc WITH dc.project.id = :projectId ");
		queryBuffer.append(" left outer join tTask.assignedTo assignedTo ");
		queryBuffer.append(" join tTask.status statusDV ");
		queryBuffer.append(" join tTask.type typeDV ");
		queryBuffer.append(" join tTask.createdBy cuser ");
		queryBuffer.append(" join tTask.lastUpdatedBy uuser ");

		// Backlog items also join uncommitted version, lock holder, baseline and the directly
		// attached requirement, whose req id fills the 53rd column.
		if (" Backlog Items ".equals(nodeType)) {
			if (queryVO.getReqPk() != null) {
				queryBuffer.append(" left outer join tTask.buildToReqMap buildReq ");
				queryBuffer.append(" left outer join buildReq.release brRelease");
				queryBuffer.append(" left outer join buildReq.requirementversion reqver ");
				queryBuffer.append(" left outer join reqver.requirement req ");
			} else {
				queryBuffer.append(" join tTask.buildToReqMap buildReq ");
				queryBuffer.append(" join buildReq.release brRelease");
				queryBuffer.append(" join buildReq.requirementversion reqver ");
				queryBuffer.append(" join reqver.requirement req ");
			}
			queryBuffer.append(" left outer join req.uncommittedVersion reqUncomVer ");
			queryBuffer.append(" left outer join req.lockedBy lockedBy ");
			queryBuffer.append(" left outer join buildReq.requirementbaseline reqBaseline ");
			if (isBacklogModuleAvailable)
				queryBuffer.append(" left outer join reqver.team team ");
			queryBuffer.append(" left outer join tTask.requirement unplannedBacklog ");

		} else if (!"ACT".equals(nodeType)
				&& !"TS".equals(nodeType)
				&& !"TestCase".equals(nodeType)) {
			// General nodes left-join both the test chain and the requirement chain, so tasks of
			// either kind are listed.
			queryBuffer.append(" left outer join tTask.setToCaseMap settc ");
			queryBuffer.append(" left outer join settc.testset tset ");
			queryBuffer.append(" left outer join tset.activity activity ");
			queryBuffer.append(" left outer join settc.testCaseVersion tcver ");
			queryBuffer.append(" left outer join tcver.testCase tcase ");

			queryBuffer.append(" left outer join activity.phase tcRelease ");

			queryBuffer.append(" left outer join tTask.testStep tStep ");
			queryBuffer.append(" left outer join settc.testCaseBaseLine tcaseBaseline ");

			queryBuffer.append(" left outer join tTask.buildToReqMap buildReq ");
			queryBuffer.append(" left outer join buildReq.requirementversion reqver ");
			queryBuffer.append(" left outer join reqver.requirement req ");
			queryBuffer.append(" left outer join req.uncommittedVersion reqUncomVer ");
			queryBuffer.append(" left outer join req.lockedBy lockedBy ");
			queryBuffer.append(" left outer join buildReq.release brRelease");
			queryBuffer.append(" left outer join buildReq.requirementbaseline reqBaseline ");
			if (isBacklogModuleAvailable)
				queryBuffer.append(" left outer join reqver.team team ");
		} else {
			// Test nodes inner-join the test chain and list only tasks linked to a set-to-case
			// map. The step and baseline joins stay optional.
			queryBuffer.append(" join tTask.setToCaseMap settc ");
			queryBuffer.append(" join settc.testset tset ");
			queryBuffer.append(" join tset.activity activity ");
			queryBuffer.append(" join activity.phase tcRelease ");
			queryBuffer.append(" join settc.testCaseVersion tcver ");
			queryBuffer.append(" join tcver.testCase tcase ");
			queryBuffer.append(" left outer join tTask.testStep tStep ");
			queryBuffer.append(" left outer join settc.testCaseBaseLine tcaseBaseline ");
		}

		if (nodeLevel != null && Long.valueOf(nodeLevel) > 0) {// for nested release or
																// nested activity

			queryBuffer.append(" left outer join tcRelease.pathMap tcPathMap WITH (tcPathMap.path like :pathMapPrefix"
					+ " or tcPathMap.path =:pathMap)");

			queryBuffer.append(" left outer join brRelease.pathMap brPathMap WITH (brPathMap.path like :pathMapPrefix"
					+ " or brPathMap.path =:pathMap)");

			if ("R".equals(nodeType)) {
				queryBuffer.append(" left outer join tTask.phase phase ");
				queryBuffer.append(" left outer join phase.pathMap phPathMap WITH (phPathMap.path like :pathMapPrefix"
						+ " or phPathMap.path =:pathMap)");
			}

			queryBuffer.append(" where (");

			if ("R".equals(nodeType)) {
				queryBuffer.append(" (phPathMap.path is not null) or ");
			}

			queryBuffer.append(" (tcPathMap.path is not null) or (brPathMap.path is not null)) ");
		} else {
			if ("TS".equals(nodeType)) {
				queryBuffer.append(" where tset.id = :nodeId ");
			} else if ("ACT".equals(nodeType)) {
				queryBuffer.append(" where activity.id = :nodeId ");
			} else if ("TestCase".equals(nodeType)) {
				queryBuffer.append(" where settc.id = :nodeId ");
			} else if (" Backlog Items ".equals(nodeType)) {// also shows unplanned backlog items if present
				if (queryVO.getReqPk() != null) {
					queryBuffer.append(
							" where (buildReq.id in (select b2rm.id from com.tcs.stest.alm.entity.rplan.BuildToReqMap b2rm ");
					queryBuffer.append(" join b2rm.requirementversion rver join rver.requirement req where req.id = :reqPk) ");
					queryBuffer.append(" or unplannedBacklog.id = :reqPk) "); // fetch unplanned tasks for backlog item
				} else {
					queryBuffer.append(" where buildReq.id = :nodeId ");
				}
			}
		}
		if (queryVO.getTaskListTexec()) {
			queryBuffer.append(" and assignedTo.userId =:userId ");
		}

		if (queryVO.getIsWorklogMode()) {
			// restricts the task list by status and sprint admin
			queryBuffer.append(" and assignedTo.userId is NOT NULL ");
			queryBuffer.append(" and (assignedTo.userId = :userId or :isSprintAdminFlag is TRUE) ");
			queryBuffer.append(" and tTask.plannedEffort is NOT NULL ");
			queryBuffer.append(" and statusDV.domainId <> :statusClosed ");
			queryBuffer.append(" and statusDV.domainId <> :statusCancelled ");
			queryBuffer.append(" and statusDV.domainId <> :statusDeferred ");
		}

		if (!"ACT".equals(nodeType)
				&& !"TS".equals(nodeType)
				&& !"TestCase".equals(nodeType)
				&& (queryVO.getisViewCurrentTask() || queryVO.getIsWorklogMode())) {
			queryBuffer.append(" and (buildReq.deleteFlag is NULL or buildReq.deleteFlag = :noFlag) ");
		}

		// false makes getQuery add sort and paging after the filters.
		Query query = getQuery(session, queryBuffer, queryVO, false);

		if (queryVO.getTaskListTexec() || queryVO.getIsWorklogMode()) {
			query.setParameter("userId", queryVO.getUserId());
		}

		// Binding follows the same precedence as findTasksCount: path parameters, then reqPk, then
		// nodeId.
		if (nodeLevel != null && Long.valueOf(nodeLevel) > 0) {
			query.setParameter("pathMap", pathMap);
			query.setParameter("pathMapPrefix", pathMap + "/%");
		} else if (queryVO.getReqPk() != null) {
			query.setParameter("reqPk", queryVO.getReqPk());
		} else {
			query.setParameter("nodeId", nodeId);
		}

		query.setParameter("projectId", queryVO.getProjectId());

		if (queryVO.getReqPk() == null) {// backlog tasks are not restricted to a release
			query.setParameter("releaseId", queryVO.getReleaseId());
		}

		if (queryVO.getIsWorklogMode()) {
			query.setParameter("statusClosed", "TASK_STATUS_CLOSED");
			query.setParameter("statusCancelled", "TASK_STATUS_CANCELLED");
			query.setParameter("statusDeferred", "TASK_STATUS_DEFERRED");
			query.setParameter("isSprintAdminFlag", Boolean.valueOf(queryVO.getIsSprintAdmin()));
		}

		if (!"ACT".equals(nodeType)
				&& !"TS".equals(nodeType)
				&& !"TestCase".equals(nodeType)
				&& (queryVO.getisViewCurrentTask() || queryVO.getIsWorklogMode())) {
			query.setParameter("noFlag", "N");
		}

		return query.list();

	}

	/**
	 * The method gets the Task Id and its associated status
	 * 
	 * @param session
	 * @param nodeType
	 * @param entityId
	 * @return Collection
	 * @throws HibernateException
	 */

	public static Collection getTaskIdStatusForTcaseReqRelease(Session session, String nodeType, Long entityId)
			throws HibernateException {
		// Returns [task pk, status domain id] pairs for the tasks under one release, test case or
		// requirement.
		LOGGER.debug("nodeType " + nodeType + " entityId " + entityId);

		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select tTask.id,statusDV.domainId from com.tcs.stest.alm.entity.task.Task tTask ");
		queryBuffer.append(" join tTask.status statusDV ");
		queryBuffer.append(" left outer join tTask.setToCaseMap settc ");
		queryBuffer.append(" left outer join settc.testset tset ");
		queryBuffer.append(" left outer join settc.testCaseVersion tcver ");
		queryBuffer.append(" left outer join tset.activity activity ");
		queryBuffer.append(" left outer join activity.phase tcRelease ");
		queryBuffer.append(" left outer join tcver.testCase tcase ");
		queryBuffer.append(" left outer join tTask.artifactGroup2ReqMap ag2reqmap ");
		queryBuffer.append(" left outer join ag2reqmap.requirementVersion reqver ");
		queryBuffer.append(" left outer join ag2reqmap.artifactGroup ag");
		queryBuffer.append(" left outer join ag.activity act");
		queryBuffer.append(" left outer join act.phase p");
		queryBuffer.append(" left outer join p.release brRelease");
		queryBuffer.append(" left outer join reqver.requirement req ");
		queryBuffer.append(" left outer join tTask.phase tphase ");
		queryBuffer.append(" where ");

		// For "Release", entityId is compared with the task's phase, the test activity's phase,
		// and the release reached through the requirement's artifact group activity. "Test Case"
		// matches by test case id, and any other type by requirement id.
		if ("Release".equals(nodeType)) {
			queryBuffer.append(
					" (tphase.id is not null and tphase.id =:entityId) or (tcRelease.id is not null and tcRelease.id = :entityId ) or (brRelease.id is not null and brRelease.id = :entityId) ");
		} else if ("Test Case".equals(nodeType)) {
			queryBuffer.append(" tcase.id = :entityId ");
		} else {
			queryBuffer.append(" req.id = :entityId ");
		}

		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("entityId", entityId);
		List list = query.list();
		return list;

	}

	public static List getTaskInboxForUser(Session tabSession, Long userId, Long projectId, ALMQueryVO iTaskFilterCriteria, String filterCrfOfTasks, List<Long> teamIdsList)
			throws HibernateException {
		StringBuffer buff = new StringBuffer();
		// The backlog flag controls both the team columns and the team join. It must be read
		// before the text is written.
		boolean isFromBacklog = StestUtilities.isFromBacklogModule(tabSession,projectId);
		buff.append(" select ");
		// Row positions are fixed: the 47th column holds the activity's build id. The team columns
		// and claim flag are appended only in backlog mode.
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
		// These rules match findTasksCountforInbox. The user's own tasks, plus unassigned team
		// tasks when team ids are given outside worklog mode.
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
		// filterCrfOfTasks is appended directly, like filterStr in the count method. getQuery's
		// filters, sort and paging follow it.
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
	
	
	/**
	 * Native inbox listing and count for one user, project and team, with column groups depending
	 * on the backlog module.
	 */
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
			
			// Backlog mode adds backlog id and summary. Otherwise test, requirement, build and
			// activity columns are added, along with the per-user test run count.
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
			// In backlog mode unassigned tasks are allowed by the WHERE clause, so the assignee
			// join must be outer.
			sqlQuery.append(" LEFT OUTER JOIN app_user assignedTo ON assignedTo.id = task.assigned_to_fk ");
		} else {
			sqlQuery.append(" JOIN app_user assignedTo ON assignedTo.id = task.assigned_to_fk ");
		}
		
		// The release and phase must both exist, belong together and not be deleted. Tasks without
		// a phase are not in the inbox.
		sqlQuery.append(" JOIN release release ON release.id = task.release_fk AND release.delete_flag IS NOT TRUE ");
		sqlQuery.append(" JOIN phase phase ON phase.id = task.phase_fk AND phase.release_fk = release.id AND phase.delete_flag IS NOT TRUE ");
		sqlQuery.append(" JOIN domain_values phaseStatus ON phaseStatus.id = phase.status_fk ");
		
		if (isBacklogModuleAvailable) {
			sqlQuery.append(" LEFT OUTER JOIN backlog backlog ON backlog.id = task.backlog_fk ");
			// Backlog mode requires the task's sprint to be linked to team :teamId. The other mode
			// links the release to the team instead.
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
		// Only non-deleted tasks of the project appear.
		sqlQuery.append(" (task.delete_flag IS NULL OR task.delete_flag <> :yesFlag) ");
		sqlQuery.append(" AND task.project_fk = :projectId ");		
		// Outside worklog mode the user sees their own tasks. In backlog mode unassigned tasks are
		// added.
		if(!isWorklogMode){
			if(isBacklogModuleAvailable){
				sqlQuery.append(" AND (task.assigned_to_fk = :userPk OR task.assigned_to_fk IS NULL) ");
			}
			else{
				sqlQuery.append(" AND task.assigned_to_fk = :userPk ");
			}
		}
		
		// Backlog tasks need a non-deleted backlog whose sprint is the task's phase, and in a team
		// workspace a backlog of the team.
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
			// Test tasks need a non-deleted suite of the team with a non-deleted test case.
			// Requirement tasks need a non-deleted artifact group of the team with a non-deleted
			// requirement. Activity tasks need a non-deleted activity.
			sqlQuery.append(" AND CASE WHEN task.set_to_case_map_fk IS NOT NULL THEN testSuite.team_fk = :teamId AND testSuite.delete_flag IS NOT TRUE AND test.delete_flag <> :yesFlag ");
			sqlQuery.append(" \t\tWHEN task.artifact_group2req_map_fk IS NOT NULL THEN artifactGroup.team_fk = :teamId AND artifactGroup.delete_flag IS NOT TRUE AND req.delete_flag <> :yesFlag ");
			sqlQuery.append(" \t\tWHEN task.activity_fk IS NOT NULL THEN activity.delete_flag IS NOT TRUE ELSE TRUE END ");
		}
		
		// When listing neither pending tasks nor worklog tasks, only finished tasks (closed,
		// cancelled, obsolete) are shown. Otherwise those are excluded and tasks without a status
		// domain id are kept.
		if(!isPendingTasks && !isWorklogMode) {
			sqlQuery.append(" AND statusDV.domain_id IN (:taskStatusClosed, :taskStatusCancelled, :taskStatusObsolete) ");
		} else {
			sqlQuery.append(" AND (statusDV.domain_id IS NULL OR statusDV.domain_id NOT IN (:taskStatusClosed, :taskStatusCancelled, :taskStatusObsolete)) ");
		} 
		// The CASE makes a blocked status require an assignee while every other status passes.
		sqlQuery.append(" AND CASE WHEN statusDV.domain_id = :taskStatusBlocked THEN task.assigned_to_fk IS NOT NULL ELSE TRUE END ");
   
		// Worklog mode keeps the user's tasks with planned effort in a running activity, or in a
		// running phase when the task has no activity.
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
		
		// Every shape of the text uses :teamId, so it is bound in both branches.
		if (isBacklogModuleAvailable && isTeamWorkspace) {
			qry.setParameter("teamId", teamId);
		}
		else {
			qry.setParameter("teamId", teamId);
		}
		// userPk, yesFlag and the four status ids appear in every variant of the text, so they are
		// bound unconditionally.
		qry.setParameter("userPk", userPk);
		qry.setParameter("yesFlag", "Y");
		qry.setParameter("taskStatusBlocked", "TASK_STATUS_BLOCKED");
		qry.setParameter("taskStatusClosed", "TASK_STATUS_CLOSED");
		qry.setParameter("taskStatusCancelled", "TASK_STATUS_CANCELLED");
		qry.setParameter("taskStatusObsolete", "TASK_STATUS_OBSOLETE");
		
 		return qry.list();
	}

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

		// Returns the detail row of one task. Column groups and joins depend on the TaskQueryVO
		// flags and ids, so readers must check the same flags to find columns.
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
		// Assignee, phase and release columns come in when the task is a scheduled backlog task,
		// or when there is no backlog module. The same condition adds the inner phase and release
		// joins, so in that mode a task without a phase returns no row.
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
		
		// Any activity-side id adds activity columns and an inner activity join.
		if (taskQueryVO.getArtifactGroup2ReqMapId() != null
				|| taskQueryVO.getArtifactGroupId() != null
				|| taskQueryVO.getActivityId() != null
				|| taskQueryVO.getSetId() != null || taskQueryVO.getSetToCaseMapId() != null) {
			queryBuffer
					.append(" ,act.id as actId, act.name as actName, act.start_date as actStartDate, act.end_date as actPlannedEnd, act.delete_flag as actDeletedFlag,");
			queryBuffer
					.append(" actStatus.domain_id as actStatusDomainId, act.actual_start_date as actActualStart, act.actual_end_date as actActualEnd ");
		}
		// Test columns and joins are added for a test set or set-to-case map id, and requirement
		// columns for an artifact group or group map id. Each is paired with its join block below.
		if (taskQueryVO.getSetId() != null || taskQueryVO.getSetToCaseMapId() != null) {
			queryBuffer
					.append(" ,tcase.case_id as tcaseId, tset.id as tsetId, tset.name as tsetName,tcBaseline.id as tcbaselineId, ");
			queryBuffer
					.append(" tcver.id as tcverId,t.test_step_fk, tset.delete_flag as tsetDeleteFlag ,tcase.delete_flag as tcaseDeleteFlag ");
		}
		if (taskQueryVO.getArtifactGroup2ReqMapId() != null
				|| taskQueryVO.getArtifactGroupId() != null) {
			queryBuffer
					.append(" ,rver.id as rverId, req.req_id, arti.id as artiId, arti.name as artiname, reqBaseline.id as reqBaseLineId,");
			queryBuffer
					.append(" req.delete_flag as reqDeleteFlag ,arti.delete_flag as artiDeleteFlag ");
		}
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
		if(taskQueryVO.getIsScheduledBacklog() && taskQueryVO.getIsBacklogModuleAvailable()
				|| !taskQueryVO.getIsBacklogModuleAvailable()){
		queryBuffer.append(" join phase p on t.phase_fk = p.id ");
		queryBuffer
				.append(" join domain_values phaseStatus on p.status_fk = phaseStatus.id ");
		queryBuffer.append(" join release r on t.release_fk = r.id ");
		queryBuffer
				.append(" join domain_values relStatus on r.status_fk = relStatus.id ");
		}
		
		if (taskQueryVO.getArtifactGroup2ReqMapId() != null
				|| taskQueryVO.getArtifactGroupId() != null
				|| taskQueryVO.getActivityId() != null
				|| taskQueryVO.getSetId() != null || taskQueryVO.getSetToCaseMapId() != null) {
			queryBuffer.append(" join activity act on t.activity_fk = act.id ");
			queryBuffer
					.append(" join domain_values actStatus on act.status_fk = actStatus.id ");
		}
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
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("taskId", taskQueryVO.getTaskPK());
		return query.list();
	}

	public static List getAllTasksByBuildToReqMapPksAndReleasePks(
			Session session, BoardParamsVO boardParamsVO,
			ArrayList<Long> buildToReqMapPks, ArrayList<Long> releasePkList)
			throws HibernateException {
		// At least one of the two lists must be non-empty. Otherwise the WHERE would be an empty
		// parenthesis, so this throws IllegalArgumentException first.
		if ((buildToReqMapPks == null || buildToReqMapPks.isEmpty())
				&& (releasePkList == null || releasePkList.isEmpty())) {
			throw new IllegalArgumentException(
					"'buildToReqMapPks' or 'releasePkList' must not be null or empty ");
		}
		// Columns carry aliases, and rows are Object[] in this order, starting with the map id and
		// the release or sprint pk.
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
			// With both lists the condition reads "( buildReq.id IN (...) OR release.id IN (...)
			// )". With one list only its IN appears.
			if (buildToReqMapPks !=null && !buildToReqMapPks.isEmpty()) {
				queryBuffer.append("buildReq.id IN (:buildToReqMapPks) ");
			}
			if ((buildToReqMapPks !=null && !buildToReqMapPks.isEmpty())
					&& (releasePkList !=null && !releasePkList.isEmpty())) {
				queryBuffer.append("OR ");
			}
			if (releasePkList !=null && !releasePkList.isEmpty()) {
				queryBuffer.append("release.id IN (:releasePkList) ");
			}
		queryBuffer.append(" ) ");

		// The board's ALMQueryVO supplies filters, sort and paging through getQuery. The IN lists
		// are bound under the same tests that wrote them.
		Query query = getQuery(session, queryBuffer,
				boardParamsVO.getQueryVO(), false);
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
		// The left joins keep the task row when it has no set-to-case map, and null is then
		// returned as its version id.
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
		// The database function returns untyped records. The AS list declares them as (id,
		// username), and rows are sorted by lower-cased name.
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
		// Returns [id, name] of project members whose user row has delete_flag 'N'.
		Query query = session
				.createSQLQuery("select app2proj.app_user_fk as id, appuser.name as name from app_user2_project_map app2proj join app_user appuser on appuser.id = app2proj.app_user_fk where project_fk =:projectId and appuser.delete_flag = 'N'");
		query.setParameter("projectId", projectId);
		return query.list();
	}

	public static List getActivityList(Session session, Long projectId) {
		// Returns [id, name] of every activity in the project's releases. The query cache can
		// serve repeat calls.
		Query query = session
				.createQuery("select activity.id, activity.name from com.tcs.stest.alm.entity.rplan.Activity activity join activity.phase phase join phase.release.project project where project.id =:projectId");
		query.setParameter("projectId", projectId);
		query.setCacheable(true);
		return query.list();
	}

	public static List getActivityListByPhase(Session session, String phaseId) {
		// phaseId arrives as text and is parsed with Long.valueOf, so a non-numeric value throws
		// NumberFormatException.
		Phase phase = PhaseFactory.findByPrimaryKey(session, Long
				.valueOf(phaseId));
		String pathMap = phase.getPathMap().getPath();
		// matches the phase itself and every phase below it in the path hierarchy
		Query query = session
				.createQuery("select activity.id, activity.name from com.tcs.stest.alm.entity.rplan.Activity activity join activity.phase phase join phase.pathMap pathMap where (pathMap.path like :pathMapPrefix or pathMap.path =:pathMap)");
		// For a path of "/1/4", the prefix "/1/4/%" matches "/1/4/9" but not "/1/40";
		// the equality term matches the phase itself.
		query.setParameter("pathMapPrefix", pathMap + "/%");
		query.setParameter("pathMap", pathMap);
		return query.list();
	}

	public static List getSetParamsForActivity(Session session,
			String activityId) throws HibernateException {
		// Each row is [set id, name, total tasks, total closed tasks] summed over the set's maps.
		// A set without maps appears with null sums.
		Query query = session
				.createSQLQuery("select  tset.id,  tset.name, sum(map.total_tasks) as total_tasks, sum(map.total_closed_tasks) as total_closed_tasks from test_set tset left outer join set_to_case_map map on map.testset_fk =  tset.id where  tset.activity_fk = :activityId group by  tset.id,  tset.name order by tset.id desc");
		query.setParameter("activityId", activityId);
		return query.list();
	}

	public static List getActivityParamsForBuild(Session session, String buildId)
			throws HibernateException {
		// Returns [id, name, start, end] of the build's activities, newest id first.
		Query query = session
				.createQuery("select activity.id, activity.name, activity.startDate, activity.endDate from com.tcs.stest.alm.entity.rplan.Activity activity where activity.build.id=:buildId order by activity.id desc");
		query.setParameter("buildId", buildId);
		return query.list();
	}

	public static List getDatesForBuild(Session session, String buildId)
			throws HibernateException {
		// Returns the build name with the earliest activity start and latest activity end. The
		// list is empty when the build has no activities.
		Query query = session
				.createQuery(" select activity.build.name, min(activity.startDate), max(activity.endDate) from com.tcs.stest.alm.entity.rplan.Activity activity where activity.build.id = :buildId group by activity.build.name");
		query.setParameter("buildId", buildId);
		return query.list();
	}

	public static Timestamp getTaskMaxEndDate(Session session, String setId) {
		// Returns the latest planned end among open, non-deleted tasks of the test set, or null
		// when there are none.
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
		// A set id takes precedence. Otherwise mapIdCsv must be non-null.
		if (setId != null) {
			Query query = session
					.createQuery("select tset.name, activity.name,phase.id,phase.name, project.name , project.id,tTask.summary,tTask.plannedEffort,type.domainValue from com.tcs.stest.alm.entity.task.Task tTask join tTask.setToCaseMap settc join settc.testset tset "
							+ "join tset.activity activity join activity.phase phase join tTask.type type "
							+ "join phase.release.project project where tset.id = :setId");

			query.setParameter("setId", setId);
			return query.list();

		} else {

			// Only the first id of the comma-separated list is used, so "12,15" reads map 12. A
			// non-numeric first entry throws NumberFormatException.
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

		// buildId is matched against the build-to-requirement map id. Without it, the first id of
		// mapIdCsv is used instead.
		if (buildId != null) {
			Query query = session
					.createQuery("select tTask.taskId ,req.reqId, release.id,release.name, project.name , project.id,tTask.summary,tTask.plannedEffort,type.domainValue from com.tcs.stest.alm.entity.task.Task tTask "
							+ "join tTask.buildToReqMap buildMap join buildMap.release release join buildMap.requirementversion reqVersion join reqVersion.requirement req "
							+ "join tTask.type type join release.project project where buildMap.id = :buildId");
			query.setParameter("buildId", buildId);
			return query.list();

		} else {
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
		// Returns mail details of every task in the phase, with the project reached through the
		// phase's release.
		Query query = session
				.createQuery("select tTask.taskId,tTask.creatorComments, phase.id, phase.name, project.name , project.id,tTask.summary,tTask.plannedEffort,type.domainValue from com.tcs.stest.alm.entity.task.Task tTask join tTask.phase phase join tTask.type type join phase.release.project project where phase.id = :phaseId");
		query.setParameter("phaseId", phaseId);
		return query.list();

	}

	public static List findTasksforTestSet(Session session, Long setId) {
		// Returns non-deleted tasks of a non-deleted set that are not closed, blocked, cancelled
		// or obsolete. Tasks whose status has no domain id are included.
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
		// Same rules as findTasksforTestSet, applied through the artifact group's requirement
		// maps.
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
		// Counts the open, non-deleted tasks of the test set's maps.
		Query query = session
				.createQuery("select count(tTask) from com.tcs.stest.alm.entity.task.Task tTask "
						+ "join tTask.setToCaseMap settc join tTask.status taskStatus join settc.testset tset where "
						+ "tset.id = :setId and (tTask.deleteFlag <> :deleteFlag or tTask.deleteFlag is null) "
						+ "and taskStatus.domainId = :taskOpen ");
		query.setParameter("setId", setId);
		query.setParameter("taskOpen", "TASK_STATUS_OPEN");
		query.setParameter("deleteFlag", "Y");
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
		// Returns the whole task entity by task id and project, or null when none matches.
		Query query = session
				.createQuery("select tTask from com.tcs.stest.alm.entity.task.Task tTask "
						+ "where tTask.taskId=:taskId and tTask.project.id =:projectId ");
		query.setParameter("taskId", taskId);
		query.setParameter("projectId", projectId);
		return (Task) query.uniqueResult();

	}

	public static void deleteTasksOfMap(Session session, Long setToCaseMapId)
			throws HibernateException {
		// Deletion is carried out by the database function. Its result is only logged, and null is
		// logged as "No Row Count returned".
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer
				.append("select * from proc_delete_task(:setToCaseMapId) ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("setToCaseMapId", setToCaseMapId);
		Object res = query.uniqueResult();
		LOGGER.debug("deleted rows: " + ((res != null) ? res.toString() : "No Row Count returned"));
	}

	
    /**
	 * Deletes tasks of artifact groupToReqMap
	 * @param session
	 * @param artifactGroup2ReqMapIds
	 * @throws HibernateException
	 */
	public static void deleteTasksOfArtifactGroupToReqMap(final Session session, final HashSet artifactGroup2ReqMapIds) throws HibernateException {
		final StringBuffer queryBuffer = new StringBuffer();
		// This native delete goes straight to the table. Task entities already in the session are
		// not removed from it.
		queryBuffer.append("delete from task where artifact_group2req_map_fk in (:artifactGroup2ReqMapIds) ");
		final Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameterList("artifactGroup2ReqMapIds", artifactGroup2ReqMapIds);
		Integer.valueOf(query.executeUpdate());
	}
	
	
	 /**
	 * Updates the task status and closure comments on closing the build
	 *
	 * @param session
	 * @param taskIdList
	 * @param statusId
	 * @param userPk 
	 * @return Boolean
	 * @throws SQLException 
	 */
	public static Boolean updateTaskForBuildClose(
			Session session, final List taskIdList, final Long statusId, final Long userPk) throws SQLException {
		// Closes every listed task: status statusId, closure comment "SYSTEM CLOSED", updater
		// userPk. The updates are sent as one JDBC batch on the session's connection.
		LOGGER.debug("updateTaskForBuildClose");
		final GenericVO commonVO = new GenericVO();
		commonVO.setList6(taskIdList);
		commonVO.setLong1(statusId);
		commonVO.setLong2(userPk);
		final Boolean updateForBuildClose = session.doReturningWork(
				new CustomReturningWork<Boolean>(commonVO) {
			public Boolean execute(final Connection conn) throws SQLException {
				String batchStr = null;
				PreparedStatement ps = null;
				CallableStatement cs = null;
				try {
					ps = conn.prepareStatement("update task set status_fk = ?, closure_comments = ?, last_updated_by_fk =? where id = ? ;");
					for (int i = 0; i < getGenericVO().getList6().size(); i++) {
						// List elements must be Strings holding numeric task pks. They are cast to
						// String and parsed with Long.valueOf.
						final String taskId = (String) getGenericVO().getList6().get(i);
						ps.setLong(1, getGenericVO().getLong1());
						ps.setString(2, "SYSTEM CLOSED");
						ps.setLong(3, getGenericVO().getLong2());
						ps.setLong(4, Long.valueOf(taskId));
						ps.addBatch();
					}

					// The batch runs only when the list has entries. The method returns true
					// either way, and SQL failures surface as SQLException.
					if (getGenericVO().getList6().size() != 0) {
						final int[] count = ps.executeBatch(); //Execute every items in the batch
						LOGGER.debug("Rows Updated: " + count.length);
					}
					ps.close();
				} finally {
					if (cs != null)
						cs.close();
				}
				return Boolean.valueOf(true);
			}
		});
		return updateForBuildClose;
	}
	 
	 
	/**
	 * Updates the task delete flag on closing the build
	 *
	 * @param session
	 * @param taskIdList
	 * @return Boolean
	 * @throws SQLException 
	 */
	public static Boolean updateTaskDeleteFlagForBuildClose(
			Session session, final List taskIdList) throws SQLException {
		// Soft-deletes every listed task by setting delete_flag to 'Y', the value the read queries
		// here treat as deleted.
		LOGGER.debug("updateTaskDeleteFlagForBuildClose");
		final GenericVO commonVO = new GenericVO();
		commonVO.setList6(taskIdList);
		final Boolean updateTaskDelete = session.doReturningWork(
				new CustomReturningWork<Boolean>(commonVO) {
			public Boolean execute(final Connection conn) throws SQLException {
				String batchStr = null;
				CallableStatement cs = null;
				PreparedStatement ps = null;
				try {
					ps = conn.prepareStatement("update task set delete_flag = 'Y' where id = ? ;");
					for (int i = 0; i < getGenericVO().getList6().size(); i++) {
						// Like updateTaskForBuildClose, elements must be numeric Strings, and an
						// empty list sends no batch.
						final String taskId = (String) getGenericVO().getList6().get(i);
						ps.setLong(1, Long.valueOf(taskId));
						ps.addBatch();
					}

					if (getGenericVO().getList6().size() != 0) {
						final int[] count = ps.executeBatch(); //Execute every items in the batch
						LOGGER.debug("Rows Updated: " + count.length);
					}
					ps.close();

				} finally {
					if (cs != null)
						cs.close();
				}
				return Boolean.valueOf(true);
			}
		});
		return updateTaskDelete;
	}

	
	/**
	 * Recounts the tasks that are neither obsolete nor cancelled for the
	 * artifact group to requirement maps of an activity or an artifact group.
	 *
	 * @param session
	 * @param activityId
	 * @param artifactGroupId
	 * @throws HibernateException
	 */
	public static void setTotalActiveTasksAfterCancelling(Session session,
			Long activityId, Long artifactGroupId)
			throws HibernateException {

		// Recounts total_active_tasks for each affected artifact-group map with a correlated
		// subquery. For a map with 5 tasks, one cancelled and one obsolete, the new value is 3.
		final StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append(" UPDATE artifact_group2req_map ag2r	");
		queryBuffer.append(" SET total_active_tasks = (SELECT count(t.id) ");
		queryBuffer.append(" FROM task t ");
		queryBuffer.append("JOIN domain_values statusDV ON statusDV.id = t.status_fk ");
		queryBuffer.append("WHERE ");
		// Tasks whose status has no domain id still count as active.
		queryBuffer.append("(statusDV.domain_id IS NULL OR statusDV.domain_id NOT IN (:taskStatusObsolete, :taskStatusCancelled)) ");
		queryBuffer.append("AND t.artifact_group2req_map_fk = ag2r.id) ");
		queryBuffer.append("WHERE ag2r.id IN (SELECT ag2rm.id ");
		queryBuffer.append("FROM artifact_group2req_map ag2rm ");
		queryBuffer.append("JOIN artifact_group ag ON ag.id = ag2rm.artifact_group_fk ");
		queryBuffer.append("WHERE ");
		// The activity id takes precedence over the artifact group id. One of them must be
		// non-null, because the text ends in an open WHERE otherwise.
		if (activityId != null){
			queryBuffer.append("ag.activity_fk = :activityId )");
		}else if (artifactGroupId != null) {
			queryBuffer.append("ag.id = :artifactGroupId )");
		}
		final Query query = session.createSQLQuery(queryBuffer.toString());
		if (activityId != null){
			query.setParameter("activityId",activityId);
		}else if (artifactGroupId != null) {
			query.setParameter("artifactGroupId",artifactGroupId);
		}
		query.setParameter("taskStatusObsolete", "TASK_STATUS_OBSOLETE");
		query.setParameter("taskStatusCancelled", "TASK_STATUS_CANCELLED");
		query.executeUpdate();
	}
	
	public static Collection getTestersForRole(Session session, Long projectId, String roleId, String objectName,
			String teamIdCSV) throws HibernateException {
		LOGGER.debug("inside getTestersForRole");
		StringBuffer queryBuffer = new StringBuffer();

		// The database function returns untyped records. The AS list declares (userId, username),
		// and rows are sorted by lower-cased name.
		queryBuffer.append("select * from proc_find_project_testers_by_role(:projectId, :objectName, :roleId, :teamIdCSV ) ");

		queryBuffer.append("as (userId bigint, username text) order by lower(username) ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("objectName", objectName);
		query.setParameter("roleId", roleId);
		query.setParameter("projectId", projectId);
		// The explicit STRING type lets a null teamIdCSV be bound, because Hibernate cannot infer
		// a type from a null value.
		query.setParameter("teamIdCSV", teamIdCSV, StandardBasicTypes.STRING);

		LOGGER.debug("query " + query);
		return query.list();
	}

	/**
	 * Finds the ids of the users assigned to the tasks of a particular step
	 * in a test case version.
	 * 
	 * @param session
	 * @param stepNo
	 * @param testCaseVersionId
	 * @param statusDomainId
	 * @return
	 * @throws HibernateException
	 */
	public static Collection findTasksByTestStep(final Session session, final Integer stepNo, final Long testCaseVersionId, final String statusDomainId)
	throws HibernateException {
		// Returns the distinct assignee ids of tasks on the given step number of a test case
		// version that have the given status. Deleted steps are ignored.
		final Query query = session.createQuery("select distinct testingTask.assignedTo.id from com.tcs.stest.alm.entity.task.Task as testingTask" + 
				" join testingTask.status dv join testingTask.testStep step" + 
				" where step.testCaseVersion.id = :testCaseVersionId and step.stepNo = :stepNo" + 
				" and (step.deleteFlag <> :deleteFlag or step.deleteFlag is null) and dv.domainId = :statusDomainId ");
		query.setParameter("stepNo", stepNo);
		query.setParameter("testCaseVersionId", testCaseVersionId);
		query.setParameter("statusDomainId", statusDomainId);
		query.setParameter("deleteFlag", "Y");
		return query.list();
	}

	/**
	 * Counts the open tasks of a set to case map.
	 *
	 * @param session
	 * @param mapId
	 * @return
	 * @throws HibernateException
	 */
	public static Long countTasksForMapId(final Session session, final Long mapId) throws HibernateException {
		// Counts open tasks of the map. The delete flag is not checked.
		final Query query = session.createQuery("select count(tTask.id) from com.tcs.stest.alm.entity.task.Task tTask where tTask.setToCaseMap.id=:mapId and tTask.status.domainId = :domainId ");
		query.setParameter("mapId", mapId);
		query.setParameter("domainId", "TASK_STATUS_OPEN");
		return new Long(query.uniqueResult().toString());
	}
	
	public static Long findTasksForUserAndMapId(final Session session, final Long userId, final Long mapId) throws HibernateException {
		// Counts open tasks of the map assigned to the given user.
		final Query query = session.createQuery("select count(tTask) from com.tcs.stest.alm.entity.task.Task tTask where tTask.assignedTo=:userId and tTask.setToCaseMap.id=:mapId and tTask.status.domainId = :domainId ");
		query.setParameter("mapId", mapId);
		query.setParameter("userId", userId);
		query.setParameter("domainId", "TASK_STATUS_OPEN");
		return new Long(query.uniqueResult().toString());
	}
	

	/**
	 * Counts the cancelled tasks of a set to case map.
	 *
	 * @param session
	 * @param mapId
	 * @return
	 * @throws HibernateException
	 */
	public static Integer getCancelledTasksForMapId(final Session session, final Long mapId) throws HibernateException {
		// Counts cancelled tasks of the map.
		final Query query = session.createQuery("select count(tTask.id) from com.tcs.stest.alm.entity.task.Task tTask where tTask.setToCaseMap.id=:mapId and tTask.status.domainId = :domainId ");
		query.setParameter("mapId", mapId);
		query.setParameter("domainId", "TASK_STATUS_CANCELLED");
		return new Integer(query.uniqueResult().toString());
	}
	
	
	public static Task findByTaskIdProjectPk(final Session session, final String taskId, final Long projectPk)
			throws HibernateException {
		// The project is reached through the task's release, so a task without a release is not
		// found.
		final StringBuffer queryString = new StringBuffer();
		queryString.append("select task from com.tcs.stest.alm.entity.task.Task task ");
		queryString.append(" join task.release release with release.project.id = :projectPk ");
		queryString.append(" where task.taskId = :taskId ");
		final Query query = session.createQuery(queryString.toString());
		query.setParameter("projectPk", projectPk);
		query.setParameter("taskId", taskId);
		return (Task) query.uniqueResult();
	}
	
	public static Task findByTaskIdProjectPk(final Session session, final String taskId, final Long projectPk, final boolean isScheduledBacklog)
	throws HibernateException {
		// Only scheduled backlog tasks are checked against the project. Otherwise the task id
		// alone must be unique, because uniqueResult throws when several rows match.
		final StringBuffer queryString = new StringBuffer();
		queryString.append("select task from com.tcs.stest.alm.entity.task.Task task ");
		if(isScheduledBacklog){
			queryString.append(" join task.release release with release.project.id = :projectPk ");
		}
		queryString.append(" where task.taskId = :taskId ");
		final Query query = session.createQuery(queryString.toString());
		if(isScheduledBacklog){
			query.setParameter("projectPk", projectPk);
		}
		query.setParameter("taskId", taskId);
		return (Task) query.uniqueResult();
	}
	public static   List findTestersBySetToCaseMapId(final Session session, final Long mapId)
	throws HibernateException {
		// Rows are [step-to-user id, tester name, tester id]. The outer join keeps steps without a
		// tester.
		Query query=session.createSQLQuery("select stm.id as stepToUserId, app.name as assignedTester,  app.id as assignedTesterId from step_to_user_map stm left outer join app_user app on app.id= stm.assigned_to_fk  where stm.set_to_case_map_fk =:mapId");
		query.setParameter("mapId", mapId);
		return query.list();
	}
	public static   List findTasksBySetToCaseMapId(final Session session, final Long mapId)
	throws HibernateException {
		// Returns [task pk, assignee name, assignee id] for map tasks not closed or cancelled.
		// Tasks whose status has no domain id are left out, because "<>" against null is unknown.
		Query query=session.createSQLQuery("select tk.id as taskId, app.name as assignedTo,  app.id as assignedToId from task tk left outer join app_user app on app.id= tk.assigned_to_fk left outer join domain_values dv on dv.id = tk.status_fk where tk.set_to_case_map_fk =:mapId and dv.domain_id <> :domainId and dv.domain_id <> :domainIdForCancel");
		query.setParameter("mapId", mapId);
		query.setParameter("domainId", "TASK_STATUS_CLOSED");
		query.setParameter("domainIdForCancel", "TASK_STATUS_CANCELLED");
		return query.list();
	}
	public static   List findTaskPkBySetToCaseMapID(final Session session, final Long mapId){
		
		// Same filter as findTasksBySetToCaseMapId, returning only task pks in ascending order.
		Query query =session.createSQLQuery("select tk.id as taskPk from task tk left outer join domain_values dv on dv.id = tk.status_fk where tk.set_to_case_map_fk =:mapId and dv.domain_id <> :domainId and dv.domain_id <> :domainIdForCancel order by tk.id");
		query.setParameter("mapId", mapId);
		query.setParameter("domainId", "TASK_STATUS_CLOSED");
		query.setParameter("domainIdForCancel", "TASK_STATUS_CANCELLED");
		return query.list();
		
		}
	public static   Long findByDependsOnFk(final Session session, final Long taskPk, final Long mapId){
		
		// Returns the pk of the map task that depends on taskPk, or null. Going through toString
		// turns any driver numeric type into a Long.
		Query query =session.createSQLQuery("select tk.id as taskPk from task tk  where tk.set_to_case_map_fk =:mapId and tk.depends_on_fk =:taskPk");
		query.setParameter("mapId", mapId);
		query.setParameter("taskPk", taskPk);
		Long result=null;
		if(query.uniqueResult()!=null){
			 result=new Long(query.uniqueResult().toString());
		}
		return  result;
		
		}
	public static   List findTasksByTestStepFkAndSetToCaseMapId(final Session session, final Long testStepFk, final Long mapId){
		
		// Returns the pks of the map's tasks tied to the given test step.
		Query query =session.createSQLQuery("select tk.id as taskPk from task tk  where tk.set_to_case_map_fk =:mapId and tk.test_step_fk =:testStepFk");
		query.setParameter("mapId", mapId);
		query.setParameter("testStepFk", testStepFk);
		return query.list();
		
		}
	public static Collection getWorklogByTaskId(final Session session, Long taskId) {

		// The instrument calls bracket the query for timing. Worklogs come newest first by id.
		StestLogger.startMethodInstrument("TaskFactory", "getWorklogByTaskId");

		Query query = session.createQuery("select wlog from com.tcs.stest.alm.entity.task.Worklog as wlog"
				+ " where wlog.task.id =:taskId" + " order by wlog.id desc");
		query.setParameter("taskId", taskId);
		List list = query.list();
		StestLogger.endMethodInstrument("Taskfactory", "getWorklogByTaskId");
		return list;
	}
	
	public static Double getTotalConsumedEffort(final Session session, Long taskId) {

		// The sum is null when the task has no worklogs.
		StestLogger.startMethodInstrument("TaskFactory", "getTotalConsumedEffort");
		Query query = session
				.createQuery("select sum(wlog.consumedEffort) as totalConsumedEffort from com.tcs.stest.alm.entity.task.Worklog wlog "
						+ " where wlog.task.id =:taskId");
		query.setParameter("taskId", taskId);
		StestLogger.endMethodInstrument("Taskfactory", "getTotalConsumedEffort");
		return (Double) query.uniqueResult();
	}
	public static Double findTotalConsumedEffortInBulkUpload(final Session session, Long backlogFk) {

		StestLogger.startMethodInstrument("TaskFactory", "findTotalConsumedEffortInBulkUpload");
		// Native sum of consumed effort over the backlog's tasks. It is null when the backlog has
		// no tasks.
		Query query = session
				.createSQLQuery("select sum(task.consumed_effort) as totalConsumedEffort from Task task"
						+ " where task.backlog_fk =:backlogId");
		query.setParameter("backlogId", backlogFk);
		StestLogger.endMethodInstrument("Taskfactory", "findTotalConsumedEffortInBulkUpload");
		return (Double) query.uniqueResult();
	}
	public static Double getTotalRemainingEffortInBulkUpload(final Session session, Long backlogFk) {

		StestLogger.startMethodInstrument("TaskFactory", "getTotalRemainingEffortInBulkUpload");
		// Native sum of remaining effort over the backlog's tasks, with the same null case.
		Query query = session
				.createSQLQuery("select sum(task.remaining_effort) as totalRemainingEffort from Task task"
						+ " where task.backlog_fk =:backlogId");
		query.setParameter("backlogId", backlogFk);
		StestLogger.endMethodInstrument("Taskfactory", "getTotalRemainingEffortInBulkUpload");
		return (Double) query.uniqueResult();
	}
	public static Double getLastRemainingEffort(final Session session, Long taskId) {

		StestLogger.startMethodInstrument("TaskFactory", "getLastRemainingEffort");
		// The latest worklog is the one with the highest id. Null is returned when the task has
		// none.
		Query query = session.createQuery("select wlog.remainingEffort"
				+ " from com.tcs.stest.alm.entity.task.Worklog wlog " + " where wlog.task.id =:taskId and wlog.id = " +
		"(select max(lastLog.id) from com.tcs.stest.alm.entity.task.Worklog lastLog where lastLog.task.id =:taskId)");
		query.setParameter("taskId", taskId);
		StestLogger.endMethodInstrument("Taskfactory", "getLastRemainingEffort");
		return (Double) query.uniqueResult();
		
	}
	
	public static   List findTasksBySetToCaseMapIdList(final Session session, final List setToCaseMapIDValidList, final Long runBy) { 	
		StringBuffer queryBuffer=new StringBuffer();
		// One row per map with [task user, tester, case id, map id]. Task users are assignees of
		// open tasks, and testers come from step assignments, both excluding runBy. Both
		// subqueries join on the map, so 2 task users and 3 testers give 6 rows, and a map with
		// neither gives one row of nulls.
		queryBuffer.append(" select taskMap.taskUser,stepMap.tester,tc.case_id as caseId,stcm.id from set_to_case_map stcm left outer join (select tk.assigned_to_fk as taskUser,tk.set_to_case_map_fk as setToCaseMapId  from task tk join app_user app on app.id= tk.assigned_to_fk join domain_values dv on tk.status_fk=dv.id where tk.set_to_case_map_fk in (:setToCaseMapIDValidList) and dv.domain_id  <> :domainId and dv.domain_id <> :domainIdForCancel and tk.assigned_to_fk <>:runBy)as taskMap "); 
		queryBuffer.append(" on taskMap.setToCaseMapId= stcm.id left outer join (select stum.assigned_to_fk as tester,stum.set_to_case_map_fk as setToCaseMapId from step_to_user_map stum  join app_user ap on ap.id=stum.assigned_to_fk and stum.assigned_to_fk <>:runBy )as stepMap on  stepMap.setToCaseMapId = stcm.id join test_case_version  tcv  on tcv.id=stcm.test_case_version_fk ");
		queryBuffer.append(" join test_case tc on tc.id=tcv.test_case_fk where stcm.id in (:setToCaseMapIDValidList) ");
		Query query=session.createSQLQuery(queryBuffer.toString());
		query.setParameterList("setToCaseMapIDValidList", setToCaseMapIDValidList);
		query.setParameter("domainId", "TASK_STATUS_CLOSED");
		query.setParameter("domainIdForCancel", "TASK_STATUS_CANCELLED");
		query.setParameter("runBy", runBy);
		return query.list();
	}
	
	public static List getTaskDetailsForbacklog(Session session, Long reqPk) throws HibernateException {
		// Returns tasks attached directly to the requirement rather than through a
		// build-to-requirement map.
		Query query = session.createQuery("select tTask from com.tcs.stest.alm.entity.task.Task tTask where tTask.requirement.id=:reqPk ");
		query.setParameter("reqPk", reqPk);
		return query.list() ;
	}
	
	
	public static boolean moveTasksToBacklogOrAnotherSprint(final Session session, final Long appUserPk,
			final Long projectPk, final boolean isMoveToBacklog, 
			final String completedTasksOption,
			final String inProgressTasksOption, final String notStartedTasksOption,
			final String backlogPkCsv, final String fromSprintPkCsv, final String toSprintPkCsv)throws SQLException {
		try{
			// A from-sprint is required, together with either a backlog list or a to-sprint list.
			if(fromSprintPkCsv == null || fromSprintPkCsv.trim().isEmpty() || (
							((backlogPkCsv == null || backlogPkCsv.trim().isEmpty()) && (toSprintPkCsv == null || toSprintPkCsv.trim().isEmpty()))		
						)) {
				throw new IllegalArgumentException("('fromSprintPkCsv' must not be null or empty) OR ('reqPkCsv' or 'toSprintPkCsv' must be passed)....");
			}

			LOGGER.debug("moveTasksToBacklogOrAnotherSprint");
			final GenericVO commonVO = new GenericVO();
			commonVO.setLong1(appUserPk);
			commonVO.setLong2(projectPk);
			commonVO.setBoolean1(isMoveToBacklog);
			commonVO.setString1(completedTasksOption);
			commonVO.setString2(inProgressTasksOption);
			commonVO.setString3(notStartedTasksOption);
			commonVO.setString4(backlogPkCsv);
			commonVO.setString5(fromSprintPkCsv);
			commonVO.setString6(toSprintPkCsv);
			
			
			// The work passes nine values to the database function in fixed positions. The order
			// of the setters below must match the function's parameter list.
			final Boolean moveTasksToBacklog = session.doReturningWork(new CustomReturningWork<Boolean>(commonVO) {
				public Boolean execute(final Connection conn) throws SQLException {
						CallableStatement cs = null;
					try {
							cs = conn.prepareCall("select  proc_move_tasks_to_backlog_or_another_sprint(?, ?, ?, ?, ?, ?, ?, ?, ?) ");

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
							// A SQLException from the call is rewrapped as a RuntimeException
							// carrying only its message.
							throw new RuntimeException(ex.getMessage());
						}finally{
							if(cs!=null)
							cs.close();
						}
						 
					return Boolean.valueOf(true);
					}
				});
			// flush writes pending session changes on the same connection after the function has
			// run.
			session.flush();
			return  moveTasksToBacklog;
		} catch (Exception ex){
			LOGGER.printStackTrace(ex);
			throw new RuntimeException(ex.getMessage());
		}
	}
	

	public static void updateWorklogOfTask(final Session session, final Double remainingEffort, final Long taskIdPK) throws SQLException {
		final GenericVO commonVO = new GenericVO();
		commonVO.setLong1(taskIdPK);
		commonVO.setDouble1(remainingEffort);

		session.doWork(new CustomWork(commonVO) {

			public void execute(final Connection conn) throws SQLException {
				PreparedStatement ps = null;

				try {
					// Only the task's latest worklog (highest id) gets the new remaining effort.
					// The task id is bound twice, once for each placeholder. A task without
					// worklogs updates 0 rows.
					ps = conn.prepareStatement("UPDATE worklog  SET remaining_effort = ? where task_fk = ? and id = (select max(wlog.id) "+
					" from worklog wlog where wlog.task_fk = ?)");
					ps.setDouble(1, getGenericVO().getDouble1());
					ps.setLong(2, getGenericVO().getLong1());
					ps.setLong(3, getGenericVO().getLong1());
					final int rowCount = ps.executeUpdate();
					LOGGER.debug("No.of rows affected " + rowCount);
				} finally {
					if (ps != null)
						ps.close();
				}

			}

		});		
	}
	public static int getCountforStatusofTasksForPhase(final Session session, final Long buildReqFk,final Long taskFk,final String taskStatus) {
		LOGGER.debug("buildReqFk==>"+ buildReqFk + "==taskStatus==>" +taskStatus);
		// Counts tasks of the build-to-requirement map with the given status domain id, leaving
		// out taskFk. If the map has 3 closed tasks including taskFk, the result is 2.
		final Query query = session.createSQLQuery("select count(t.id) from task t  join domain_values d on d.id = t.status_fk where d.domain_id in (:taskClosed) and  t.build_to_req_map_fk = :buildId and t.id not in (:taskId) ;");
		query.setParameter("taskClosed", taskStatus);
		query.setParameter("buildId", buildReqFk);
		query.setParameter("taskId", taskFk);

		return new Integer(query.uniqueResult().toString());

	}
	  

	
	public static int getCountRemainingInProgressTask(final Session session, final Long buildReqFk, final Long taskFk) {
		LOGGER.debug("buildReqFk==>" + buildReqFk + "==taskStatus==>" + taskFk);
		// Counts non-cancelled tasks of the map with percentage completion above 1, leaving out
		// taskFk. A task at exactly 1 percent is not counted.
		Query query = session.createSQLQuery("select count(t.id) " + "" + "from task t join domain_values d on d.id = t.status_fk "
		        + "where d.domain_id not in ( :taskcancled) and t.percentage_completion >1  "
		        + "and  t.build_to_req_map_fk = :buildId and t.id not in (:taskId) ;");

		query.setParameter("buildId", buildReqFk);
		query.setParameter("taskcancled", "TASK_STATUS_CANCELLED");
		query.setParameter("taskId", taskFk);

		return new Integer(query.uniqueResult().toString()).intValue();
	}

	/**
	 * This method fetches list of [reqPk, reqId] of the given requirements where a Task exists.
	 * @param reqPkSet
	 * @return
	 * @throws HibernateException
	 */
	public static List getUnplannedBacklogPksWhereTasksExist(Session session, final HashSet<Long> reqPkSet) throws HibernateException {
		// An empty or null set throws before querying.
		if (reqPkSet == null || reqPkSet.isEmpty()) {
			throw new IllegalArgumentException("'reqPkSet' must not be null....");
		}

		// The query has no DISTINCT, so a requirement with 3 tasks appears in 3 rows.
		Query query = session
		        .createQuery("SELECT req.id AS reqPk, req.reqId as reqId "
		                + "FROM com.tcs.stest.alm.entity.task.Task t JOIN t.requirement req WHERE req.id IN (:reqPkSet) ");
		query.setParameterList("reqPkSet", reqPkSet);
		return query.list();
	}

	public static List getTaskIdsByRequirementFk(Session session, final Long requirementFk) throws SQLException {
		// Returns the task ids attached directly to the requirement.
		Query query = session.createSQLQuery("select task.task_id from task where task.requirement_fk = :requirementFk");
		query.setParameter("requirementFk", requirementFk);
		return query.list();
	}

	public static List getDates(Session session, TaskQueryVO taskQuery) {
		StringBuffer queryBuffer = new StringBuffer();

		// Each row is [planned start, planned end, actual start, actual end, state type, delete
		// flag]. The source is, in order of precedence, the phase, the backlog's sprint, or the
		// activity reached from an activity, artifact group, group map, test suite or set-to-case
		// map.
		if (taskQuery.getPhaseId() != null) {
			queryBuffer
			        .append("select p.plannedStartDate, p.plannedEndDate, p.actualStartDate, p.actualEndDate, ps.stateType, p.deleteFlag from com.tcs.stest.alm.entity.rplan.Phase p join p.status ps where p.id = :phaseId ");
		} else if (taskQuery.getBacklogPk() != null) {
			queryBuffer
			        .append("select s.plannedStartDate, s.plannedEndDate, s.actualStartDate, s.actualEndDate, ss.stateType, s.deleteFlag from com.tcs.stest.alm.entity.backlog.Backlog b join b.sprint s join s.status ss where b.id = :backlogPk ");
		} else {
			queryBuffer
			        .append("select act.startDate, act.endDate, act.actualStartDate, act.actualEndDate, actStatus.stateType, act.deleteFlag from ");

			// One of these ids must be set when no phase or backlog is given. Otherwise the text
			// ends after FROM.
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

		Query query = session.createQuery(queryBuffer.toString());

		// Binding uses the same precedence as the text.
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

		// Returns team ids. Artifact-group and test-set scopes read the owner team, a backlog
		// reads its team, and phase, activity or release scopes read teams linked through
		// team2release_phase.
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

			// For phase or activity scopes, backlog mode links teams to the sprint by phaseId, and
			// otherwise to the release by releaseId.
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

		// The phase id takes precedence over the activity id. With neither set, the query stays
		// null and is passed to throwErrorIfNull before it is used.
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

		queryBuffer.append("from com.tcs.stest.alm.entity.task.Task task where task.backlog.id = :backlogId");

		// With no sprint, the result holds only the backlog tasks that have no phase.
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

		// Returns every task of the backlog, including deleted or closed ones.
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
		queryBuffer.append(" and task.percentageCompletion >= 0 and task.percentageCompletion < 100 ");
		// Tasks whose status has no domain id are left out, because NOT IN is unknown against
		// null. A task at 100 percent or with a null percentage is also excluded.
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

	public static int getCountforStatusofTasksForArtifact(Session session, final Long artifactGroup2ReqFk, final Long taskFk,
	        final String taskStatus) {

		LOGGER.debug("artifactGroup2ReqFk==>" + artifactGroup2ReqFk + "==taskStatus==>" + taskStatus);
		// Counts tasks of the artifact-group map with the given status domain id, leaving out
		// taskFk.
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
		// Works like getCountRemainingInProgressTask, but over the artifact-group map.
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
		// One row per user who has non-deleted tasks in the sprint: [user id, task count, planned
		// effort sum], ordered by user. Users without tasks are absent, and the sum is null when
		// every planned effort is null.
		queryBuffer.append(" tasks.assigned_to_fk as userId,count(tasks) as totalTasks ,sum(planned_Effort) as totalEffortPlanned ");
		queryBuffer.append(" from task tasks ");
		queryBuffer.append(" where ");
		queryBuffer.append(" tasks.phase_fk =:sprintId ");
		queryBuffer.append(" and tasks.assigned_to_fk in (:userIdSet) ");
		queryBuffer.append(" and (tasks.delete_flag is null OR tasks.delete_flag <> :yesFlag) ");
		queryBuffer.append(" group by tasks.assigned_to_fk ");
		queryBuffer.append(" order by tasks.assigned_to_fk ");

		Query query = session.createSQLQuery(queryBuffer.toString());

		query.setParameter("sprintId", sprintId);
		query.setParameterList("userIdSet", userIdSet);
		query.setParameter("yesFlag", "Y");

		return query.list();
	}

	public static void moveBacklogTasks(Session session, Long backlogPk, List taskList) throws HibernateException {

		StringBuffer queryBuffer = new StringBuffer();

		// This native update reassigns backlog_fk directly. Task entities already in the session
		// keep their old backlog.
		queryBuffer.append(" update ");
		queryBuffer.append(" task ");
		queryBuffer.append(" set backlog_fk =:backlogPk ");
		queryBuffer.append(" where id in (:taskList) ");

		Query query = session.createSQLQuery(queryBuffer.toString());

		query.setParameter("backlogPk", backlogPk);
		query.setParameterList("taskList", taskList);

		query.executeUpdate();

	}

	public static Collection getTaskIdStatusFromBacklogId(Session session, Long backlogId) throws HibernateException {

		// Returns [task pk, status domain id] pairs for every task of the backlog.
		Query query = session
		        .createSQLQuery("SELECT t.id, taskStatusDV.domain_Id FROM task t JOIN domain_values taskStatusDV on taskStatusDV.id = t.status_fk WHERE t.backlog_fk = :backlogId ");

		query.setParameter("backlogId", backlogId);
		List list = query.list();

		return list;

	}

	public static ArrayList getTasksForBacklogOrSprint(Session session, Long backlogPk, Long sprintFk) {
		StringBuffer queryBuffer = new StringBuffer();
		// At least one id must be non-null, because the text ends in an open WHERE otherwise. With
		// backlog 7 and sprint 3, tasks of either one are returned.
		queryBuffer.append("SELECT task.id from com.tcs.stest.alm.entity.task.Task as task WHERE ");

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
			// Ids are converted through toString, so the returned list holds Long values whatever
			// type the query yields.
			longArray.add(new Long(list.get(i).toString()));
		}
		return longArray;
	}

	public static ArrayList getTasksForBacklogOrSprintList(Session session, List backlogList, List sprintList) {
		StringBuffer queryBuffer = new StringBuffer();
		// DISTINCT makes a task in both a listed backlog and a listed sprint appear once.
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
		// Returns the id of the project team linked to the sprint in the project, or null. Going
		// through toString turns any driver numeric type into a Long.
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("SELECT t.id ");
		queryBuffer.append("FROM team t join team2release_phase t2rp on t2rp.team_fk = t.id ");
		queryBuffer.append("WHERE t2rp.phase_fk = :sprintId ");
		queryBuffer.append("AND t.project_fk =:projectId AND t.is_project_team is true ");
		queryBuffer.append("ORDER BY t.id");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("sprintId", sprintId);
		query.setParameter("projectId", projectId);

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
        
        // Returns members of any listed team whose membership in the team's project is not
        // deleted, sorted by lower-cased name. A user in two listed teams appears twice, and the
        // profile columns are null without a profile.
        queryString.append("SELECT u.id as userPk, u.user_id as userId, u.name as userName, p.id as profileId, p.photo_location as profileLoc ");
        queryString.append("from app_user2_project_map a2p ");
        queryString.append("join app_user u on a2p.app_user_fk = u.id ");
        queryString.append("join team2app_user tu on tu.appuser_fk = u.id ");
        queryString.append("join team t on tu.team_fk = t.id ");
        queryString.append("LEFT OUTER JOIN user_profile p on u.id = p.appuser_fk ");
        queryString.append("where tu.team_fk in (:teamIds) and a2p.delete_flag <>:yesFlag and a2p.project_fk = t.project_fk ");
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
		 HashMap allTasksOfProject = session.doReturningWork(new CustomReturningWork<HashMap>(commonVO) {
			@Override
			public HashMap execute(Connection conn) throws SQLException {
				PreparedStatement ps = null;
				// Keys are lower-cased task ids and values are task pks. Two ids differing only in
				// case collapse to the row read last.
				HashMap task=new HashMap(3);
				ResultSet rs1 = null;
				try {
					ps = conn.prepareStatement("select task.id,task.task_id from task task  where task.project_fk =?");
					ps.setLong(1, getGenericVO().getLong1());
					 rs1 = ps.executeQuery();
					while (rs1.next()) {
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
