package com.tcs.stest.alm.entity.task;

import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.hibwork.CustomReturningWork;
import com.tcs.stest.base.util.hibwork.CustomWork;
import com.tcs.stest.base.vo.GenericVO;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class TaskFactory {

	private static final StestLogger LOGGER = StestLogger.getLogger(TaskFactory.class.getName());
	
    /**
	 * Deletes tasks of artifact groupToReqMap
	 * @param session
	 * @param artifactGroup2ReqMapIds
	 * @throws HibernateException
	 */
	public static void deleteTasksOfArtifactGroupToReqMap(final Session session, final HashSet artifactGroup2ReqMapIds) throws HibernateException {
		final StringBuffer queryBuffer = new StringBuffer();
		// Removes rows directly through SQL, so Task entities already loaded in this session are
		// not updated by this call.
		queryBuffer.append("delete from task where artifact_group2req_map_fk in (:artifactGroup2ReqMapIds) ");
		final Query query = session.createSQLQuery(queryBuffer.toString());
		// The id set is expanded into the IN list, so it must hold at least one id.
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
		LOGGER.debug("updateTaskForBuildClose");
		final GenericVO commonVO = new GenericVO();
		commonVO.setList6(taskIdList);
		commonVO.setLong1(statusId);
		commonVO.setLong2(userPk);
		final Boolean updateForBuildClose = (Boolean) session.doReturningWork(
				new CustomReturningWork<Boolean>(commonVO) {
			public Boolean execute(final Connection conn) throws SQLException {
				String batchStr = null;
				PreparedStatement ps = null;
				CallableStatement cs = null;
				try {
					// Each id in the list is parsed from a String, so list elements must be
					// numeric Strings; a Long element fails the cast and a non-numeric String
					// throws NumberFormatException before any update runs.
					ps = conn.prepareStatement("update task set status_fk = ?, closure_comments = ?, last_updated_by_fk =? where id = ? ;");
					for (int i = 0; i < getGenericVO().getList6().size(); i++) {
						final String taskId = (String) getGenericVO().getList6().get(i);
						ps.setLong(1, getGenericVO().getLong1());
						ps.setString(2, "SYSTEM CLOSED");
						ps.setLong(3, getGenericVO().getLong2());
						ps.setLong(4, Long.valueOf(taskId));
						ps.addBatch();
					}

					// The batch runs only when the list has ids, so an empty list issues no
					// statement and still returns true.
					if (getGenericVO().getList6().size() != 0) {
						final int[] count = ps.executeBatch(); //Execute every items in the batch
						LOGGER.debug("Rows Updated: " + count.length);
					}
					// This statement is closed only on the normal path, because the finally block
					// closes the never-assigned CallableStatement instead.
					ps.close();
				} finally {
					if (cs != null)
						cs.close();
				}
				// Always returns true once execution reaches here; a database failure surfaces as
				// SQLException instead of false.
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
		LOGGER.debug("updateTaskDeleteFlagForBuildClose");
		final GenericVO commonVO = new GenericVO();
		commonVO.setList6(taskIdList);
		final Boolean updateTaskDelete = (Boolean) session.doReturningWork(
				new CustomReturningWork<Boolean>(commonVO) {
			public Boolean execute(final Connection conn) throws SQLException {
				String batchStr = null;
				CallableStatement cs = null;
				PreparedStatement ps = null;
				try {
					// Marks tasks with the 'Y' delete flag rather than removing rows; ids must be
					// numeric Strings as in updateTaskForBuildClose.
					ps = conn.prepareStatement("update task set delete_flag = 'Y' where id = ? ;");
					for (int i = 0; i < getGenericVO().getList6().size(); i++) {
						final String taskId = (String) getGenericVO().getList6().get(i);
						ps.setLong(1, Long.valueOf(taskId));
						ps.addBatch();
					}

					// An empty id list skips the batch and the method still reports true.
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

		final StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append(" UPDATE artifact_group2req_map ag2r	");
		queryBuffer.append(" SET total_active_tasks = (SELECT count(t.id) ");
		queryBuffer.append(" FROM task t ");
		queryBuffer.append("JOIN domain_values statusDV ON statusDV.id = t.status_fk ");
		queryBuffer.append("WHERE ");
		// A status with a null domain_id is counted as active, because NOT IN alone would drop
		// those rows.
		queryBuffer.append("(statusDV.domain_id IS NULL OR statusDV.domain_id NOT IN (:taskStatusObsolete, :taskStatusCancelled)) ");
		queryBuffer.append("AND t.artifact_group2req_map_fk = ag2r.id) ");
		queryBuffer.append("WHERE ag2r.id IN (SELECT ag2rm.id ");
		queryBuffer.append("FROM artifact_group2req_map ag2rm ");
		queryBuffer.append("JOIN artifact_group ag ON ag.id = ag2rm.artifact_group_fk ");
		queryBuffer.append("WHERE ");
		// activityId takes precedence over artifactGroupId; exactly one of the two branches must
		// append the closing predicate and parenthesis, or the statement is left incomplete.
		if (activityId != null){
			queryBuffer.append("ag.activity_fk = :activityId )");
		}else if (artifactGroupId != null) {
			queryBuffer.append("ag.id = :artifactGroupId )");
		}
		final Query query = session.createSQLQuery(queryBuffer.toString());
		// Parameter binding mirrors the branch chosen above so that only the named parameter
		// present in the SQL gets bound.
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

		// The function result is given a column list in the select, so each row is an Object[] of
		// user id and user name, sorted case-insensitively by name.
		queryBuffer.append("select * from proc_find_project_testers_by_role(:projectId, :objectName, :roleId, :teamIdCSV ) ");

		queryBuffer.append("as (userId bigint, username text) order by lower(username) ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("objectName", objectName);
		query.setParameter("roleId", roleId);
		query.setParameter("projectId", projectId);
		query.setParameter("teamIdCSV", teamIdCSV);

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
		// Distinct keeps each assignee once even when they hold several matching tasks on the
		// step; soft-deleted steps flagged 'Y' are skipped, while a null flag counts as not
		// deleted.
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
		final Query query = session.createQuery("select count(tTask.id) from com.tcs.stest.alm.entity.task.Task tTask where tTask.setToCaseMap.id=:mapId and tTask.status.domainId = :domainId ");
		query.setParameter("mapId", mapId);
		query.setParameter("domainId", "TASK_STATUS_OPEN");
		// count always yields one row, so uniqueResult is not null here.
		return new Long(query.uniqueResult().toString());
	}
	
	public static Long findTasksForUserAndMapId(final Session session, final Long userId, final Long mapId) throws HibernateException {
		// assignedTo is compared against the user id passed in.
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
		final Query query = session.createQuery("select count(tTask.id) from com.tcs.stest.alm.entity.task.Task tTask where tTask.setToCaseMap.id=:mapId and tTask.status.domainId = :domainId ");
		query.setParameter("mapId", mapId);
		query.setParameter("domainId", "TASK_STATUS_CANCELLED");
		return new Integer(query.uniqueResult().toString());
	}
	
	
	public static Task findByTaskIdProjectPk(final Session session, final String taskId, final Long projectPk)
			throws HibernateException {
		final StringBuffer queryString = new StringBuffer();
		queryString.append("select task from com.tcs.stest.alm.entity.task.Task task ");
		// The join condition limits the match to tasks whose release belongs to the project; tasks
		// without a release are never returned.
		queryString.append(" join task.release release with release.project.id = :projectPk ");
		queryString.append(" where task.taskId = :taskId ");
		final Query query = session.createQuery(queryString.toString());
		query.setParameter("projectPk", projectPk);
		query.setParameter("taskId", taskId);
		// uniqueResult throws when more than one task shares the taskId within the project, and
		// returns null when none match.
		return (Task) query.uniqueResult();
	}
	
	public static Task findByTaskIdProjectPk(final Session session, final String taskId, final Long projectPk, final boolean isScheduledBacklog)
	throws HibernateException {
		final StringBuffer queryString = new StringBuffer();
		queryString.append("select task from com.tcs.stest.alm.entity.task.Task task ");
		// The project filter applies only for scheduled backlog items; otherwise the lookup is by
		// taskId alone and projectPk is ignored.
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
		Query query=session.createSQLQuery("select stm.id as stepToUserId, app.name as assignedTester,  app.id as assignedTesterId from step_to_user_map stm left outer join app_user app on app.id= stm.assigned_to_fk  where stm.set_to_case_map_fk =:mapId");
		query.setParameter("mapId", mapId);
		return query.list();
	}
	public static   List findTasksBySetToCaseMapId(final Session session, final Long mapId)
	throws HibernateException {
		// The left join to domain_values is followed by <> tests in the WHERE clause, so tasks
		// with no status row or a null domain_id are left out.
		Query query=session.createSQLQuery("select tk.id as taskId, app.name as assignedTo,  app.id as assignedToId from task tk left outer join app_user app on app.id= tk.assigned_to_fk left outer join domain_values dv on dv.id = tk.status_fk where tk.set_to_case_map_fk =:mapId and dv.domain_id <> :domainId and dv.domain_id <> :domainIdForCancel");
		query.setParameter("mapId", mapId);
		query.setParameter("domainId", "TASK_STATUS_CLOSED");
		query.setParameter("domainIdForCancel", "TASK_STATUS_CANCELLED");
		return query.list();
	}
	public static   List findTaskPkBySetToCaseMapID(final Session session, final Long mapId){
		
		Query query =session.createSQLQuery("select tk.id as taskPk from task tk left outer join domain_values dv on dv.id = tk.status_fk where tk.set_to_case_map_fk =:mapId and dv.domain_id <> :domainId and dv.domain_id <> :domainIdForCancel order by tk.id");
		query.setParameter("mapId", mapId);
		query.setParameter("domainId", "TASK_STATUS_CLOSED");
		query.setParameter("domainIdForCancel", "TASK_STATUS_CANCELLED");
		return query.list();
		
		}
	public static   Long findByDependsOnFk(final Session session, final Long taskPk, final Long mapId){
		
		// uniqueResult throws if more than one task in the map depends on the same task.
		Query query =session.createSQLQuery("select tk.id as taskPk from task tk  where tk.set_to_case_map_fk =:mapId and tk.depends_on_fk =:taskPk");
		query.setParameter("mapId", mapId);
		query.setParameter("taskPk", taskPk);
		Long result=null;
		// The query is executed twice, once for the null check and again to read the value.
		if(query.uniqueResult()!=null){
			 result=new Long(query.uniqueResult().toString());
		}
		return  result;
		
		}
	public static   List findTasksByTestStepFkAndSetToCaseMapId(final Session session, final Long testStepFk, final Long mapId){
		
		Query query =session.createSQLQuery("select tk.id as taskPk from task tk  where tk.set_to_case_map_fk =:mapId and tk.test_step_fk =:testStepFk");
		query.setParameter("mapId", mapId);
		query.setParameter("testStepFk", testStepFk);
		return query.list();
		
		}
	public static Collection getWorklogByTaskId(final Session session, Long taskId) {

		StestLogger.startMethodInstrument("TaskFactory", "getWorklogByTaskId");

		// Newest work log entries come first, ordered by descending id.
		Query query = session.createQuery("select wlog from com.tcs.stest.alm.entity.task.Worklog as wlog"
				+ " where wlog.task.id =:taskId" + " order by wlog.id desc");
		query.setParameter("taskId", taskId);
		List list = query.list();
		StestLogger.endMethodInstrument("Taskfactory", "getWorklogByTaskId");
		return list;
	}
	
	public static Double getTotalConsumedEffort(final Session session, Long taskId) {

		StestLogger.startMethodInstrument("TaskFactory", "getTotalConsumedEffort");
		Query query = session
				.createQuery("select sum(wlog.consumedEffort) as totalConsumedEffort from com.tcs.stest.alm.entity.task.Worklog wlog "
						+ " where wlog.task.id =:taskId");
		query.setParameter("taskId", taskId);
		StestLogger.endMethodInstrument("Taskfactory", "getTotalConsumedEffort");
		// sum over no rows yields null, so a task without work logs returns null rather than zero.
		return (Double) query.uniqueResult();
	}
	public static Double findTotalConsumedEffortInBulkUpload(final Session session, Long backlogFk) {

		StestLogger.startMethodInstrument("TaskFactory", "findTotalConsumedEffortInBulkUpload");
		Query query = session
				.createSQLQuery("select sum(task.consumed_effort) as totalConsumedEffort from Task task"
						+ " where task.backlog_fk =:backlogId");
		query.setParameter("backlogId", backlogFk);
		StestLogger.endMethodInstrument("Taskfactory", "findTotalConsumedEffortInBulkUpload");
		// Returns null when the backlog has no tasks; the cast assumes the driver returns the
		// column as a Double.
		return (Double) query.uniqueResult();
	}
	public static Double getTotalRemainingEffortInBulkUpload(final Session session, Long backlogFk) {

		StestLogger.startMethodInstrument("TaskFactory", "getTotalRemainingEffortInBulkUpload");
		Query query = session
				.createSQLQuery("select sum(task.remaining_effort) as totalRemainingEffort from Task task"
						+ " where task.backlog_fk =:backlogId");
		query.setParameter("backlogId", backlogFk);
		StestLogger.endMethodInstrument("Taskfactory", "getTotalRemainingEffortInBulkUpload");
		return (Double) query.uniqueResult();
	}
	public static Double getLastRemainingEffort(final Session session, Long taskId) {

		StestLogger.startMethodInstrument("TaskFactory", "getLastRemainingEffort");
		// The entry with the highest id is taken as the latest; the result is null when the task
		// has no work log.
		Query query = session.createQuery("select wlog.remainingEffort"
				+ " from com.tcs.stest.alm.entity.task.Worklog wlog " + " where wlog.task.id =:taskId and wlog.id = " +
		"(select max(lastLog.id) from com.tcs.stest.alm.entity.task.Worklog lastLog where lastLog.task.id =:taskId)");
		query.setParameter("taskId", taskId);
		StestLogger.endMethodInstrument("Taskfactory", "getLastRemainingEffort");
		return (Double) query.uniqueResult();
		
	}
	
	public static   List findTasksBySetToCaseMapIdList(final Session session, final List setToCaseMapIDValidList, final Long runBy) { 	
		StringBuffer queryBuffer=new StringBuffer();
		// The two left joins each multiply rows, so a map with several open tasks and several step
		// testers yields every pairing; tasks and step assignments belonging to runBy are
		// excluded.
		queryBuffer.append(" select taskMap.taskUser,stepMap.tester,tc.case_id as caseId,stcm.id from set_to_case_map stcm left outer join (select tk.assigned_to_fk as taskUser,tk.set_to_case_map_fk as setToCaseMapId  from task tk join app_user app on app.id= tk.assigned_to_fk join domain_values dv on tk.status_fk=dv.id where tk.set_to_case_map_fk in (:setToCaseMapIDValidList) and dv.domain_id  <> :domainId and dv.domain_id <> :domainIdForCancel and tk.assigned_to_fk <>:runBy)as taskMap "); 
		queryBuffer.append(" on taskMap.setToCaseMapId= stcm.id left outer join (select stum.assigned_to_fk as tester,stum.set_to_case_map_fk as setToCaseMapId from step_to_user_map stum  join app_user ap on ap.id=stum.assigned_to_fk and stum.assigned_to_fk <>:runBy )as stepMap on  stepMap.setToCaseMapId = stcm.id join test_case_version  tcv  on tcv.id=stcm.test_case_version_fk ");
		queryBuffer.append(" join test_case tc on tc.id=tcv.test_case_fk where stcm.id in (:setToCaseMapIDValidList) ");
		Query query=session.createSQLQuery(queryBuffer.toString());
		// The same id list feeds both IN clauses and must not be empty.
		query.setParameterList("setToCaseMapIDValidList", setToCaseMapIDValidList);
		query.setParameter("domainId", "TASK_STATUS_CLOSED");
		query.setParameter("domainIdForCancel", "TASK_STATUS_CANCELLED");
		query.setParameter("runBy", runBy);
		return query.list();
	}
	
	public static List getTaskDetailsForbacklog(Session session, Long reqPk) throws HibernateException {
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
			// fromSprintPkCsv is required, and at least one target, backlog or sprint, must be
			// given; blank strings count as missing.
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
			
			
			// SQLException from the procedure is rethrown as RuntimeException with only the
			// message, and the outer catch wraps again, so callers never see the declared
			// SQLException.
			final Boolean moveTasksToBacklog = (Boolean) session.doReturningWork(new CustomReturningWork<Boolean>(commonVO) {
				public Boolean execute(final Connection conn) throws SQLException {
						CallableStatement cs = null;
					try {
							cs = conn.prepareCall("select  proc_move_tasks_to_backlog_or_another_sprint(?, ?, ?, ?, ?, ?, ?, ?, ?) ");

							// setLong and setBoolean unbox their arguments, so a null appUserPk,
							// projectPk or flag throws NullPointerException here.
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
							throw new RuntimeException(ex.getMessage());
						}finally{
							if(cs!=null)
							cs.close();
						}
						 
					return Boolean.valueOf(true);
					}
				});
			// The flush runs after the procedure, so pending session changes reach the database
			// only once the stored move has executed.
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
					// Only the most recent work log row of the task, the one with the highest id,
					// is changed; the task id is bound twice for the outer and inner filters.
					ps = conn.prepareStatement("UPDATE worklog  SET remaining_effort = ? where task_fk = ? and id = (select max(wlog.id) "+
					" from worklog wlog where wlog.task_fk = ?)");
					// setDouble unboxes remainingEffort, so null is not accepted.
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
		// taskFk is excluded from the count, so the result is the number of other tasks in the
		// build requirement map that have the given status.
		final Query query = session.createSQLQuery("select count(t.id) from task t  join domain_values d on d.id = t.status_fk where d.domain_id in (:taskClosed) and  t.build_to_req_map_fk = :buildId and t.id not in (:taskId) ;");
		query.setParameter("taskClosed", taskStatus);
		query.setParameter("buildId", buildReqFk);
		query.setParameter("taskId", taskFk);

		return new Integer(query.uniqueResult().toString());

	}
	  
}
