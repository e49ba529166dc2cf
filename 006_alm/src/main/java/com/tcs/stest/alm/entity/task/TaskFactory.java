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

public abstract class TaskFactory  {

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
		
		Task object = (Task) session.load( TaskImpl.class, id);
		return object;
	}
	
	public static Task findByTaskPk(Session session,Long taskPk)
			throws HibernateException {
		
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append(" from com.tcs.stest.alm.entity.task.Task as task where task.id = :taskPk ");
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("taskPk",taskPk);
		return(Task) query.uniqueResult();
		
	}
	
	public static Task getByPrimaryKey(Session session,Long taskPk)
			throws HibernateException {
		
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
		
		Query query = session.createQuery("from com.tcs.stest.alm.entity.task.Task as task where task.taskId=:taskId and task.project.id =:projectId ");
		query.setParameter("taskId",taskId);
		query.setParameter("projectId",projectId);
		return query.uniqueResult();
	}
	
	public static Long findMapIdForTask(Session session, String taskId,Long projectId) {
		
		Query query = session.createQuery("select tTask.setToCaseMap.id from com.tcs.stest.alm.entity.task.Task tTask where tTask.taskId = :taskId and tTask.project.id =:projectId ");
		query.setParameter("taskId",taskId);
		query.setParameter("projectId",projectId);
		return (Long) query.uniqueResult();
		
	
	}
	
	public static Long findBuildToReqMapIdForTask(Session session, String taskId,Long projectId) {
		
		Query query = session.createQuery("select tTask.buildToReqMap.id from com.tcs.stest.alm.entity.task.Task tTask where tTask.taskId = :taskId and tTask.project.id =:projectId ");
		query.setParameter("taskId",taskId);
		query.setParameter("projectId",projectId);
		return (Long) query.uniqueResult();
	}
	
	public static void updateClosedTaskCount(Session session, Long artifactId, boolean isTestCaseTask, boolean isBacklogModuleAvailable) 
			throws SQLException {
		
		LOGGER.debug("@updateClosedTaskCount " + artifactId + " ---artifactId " + isTestCaseTask + " ---isTestCaseTask " + isBacklogModuleAvailable + " ----isBacklogModuleAvailable ");
		 GenericVO commonVO = new GenericVO();
		 commonVO.setLong1(artifactId);
		 commonVO.setBoolean1(isTestCaseTask);
		 commonVO.setBoolean2(isBacklogModuleAvailable);
		 
			session.doWork( new CustomWork(commonVO) {
				public void execute(Connection conn) throws SQLException {
					
					PreparedStatement ps = null;

					try {
						if(getGenericVO().getBoolean1())
							ps = conn.prepareStatement("UPDATE set_to_case_map set total_closed_tasks = coalesce(total_closed_tasks,0) + 1 WHERE id=?");
						else if(getGenericVO().getBoolean2())
							ps = conn.prepareStatement("UPDATE backlog set total_closed_tasks = coalesce(total_closed_tasks,0) + 1 WHERE id=?");
						else
							ps = conn.prepareStatement("UPDATE artifact_group2req_map set total_closed_tasks = coalesce(total_closed_tasks,0) + 1 WHERE id=?");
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
		Query query = session.createSQLQuery("select tTask.task_id from task as tTask " +
				"left outer join task as dependsOnTask on tTask.depends_on_fk = dependsOnTask.id " +
				"left outer join domain_values as dVAl on dVal.id = dependsOnTask.status_fk " +
				"where tTask.task_id in(:taskIdCsv)  and tTask.project_fk =:projectId and not (dVal.domain_id = :taskClosed) ;");
		query.setParameter("taskClosed","TASK_STATUS_CLOSED");
		query.setParameterList("taskIdCsv",taskIdCsv);
		query.setParameter("projectId",projectId);

		return query.list();
		
	}
	
	public static List getInvalidTaskIdsForDeletion(Session session, Long taskId) {
		
		Query query = session.createSQLQuery("select task_id from task where depends_on_fk = :taskId ");
		query.setParameter("taskId",taskId);

		return query.list();
		
	}
	
	public static List getMasterData(Session session, long projectId) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append(" select assignedTo.userId,assignedTo.name, statusDV.id,statusDV.domainValue,tset.id,tset.name, activity.id,activity.name," +
				"build.id, build.name,release.id, release.name");
		queryBuffer.append(" from com.tcs.stest.alm.entity.task.Task tTask join tTask.assignedTo assignedTo join tTask.status statusDV join tTask.setToCaseMap ");
		queryBuffer.append("settc join settc.testset tset join settc.testCaseVersion tcver join tcver.testCase tcase join tset.activity activity join activity.build build join build.release release join tTask.createdBy ");
		queryBuffer.append("cuser join tTask.lastUpdatedBy uuser where release.project.id = :projectId ");
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("projectId",Long.valueOf(projectId));
		query.setParameter("deleteFlag","Y");
				
		return query.list();

	}
	
	public static Integer findTasksCount(Session session,String nodeLevel, String nodeType, Long nodeId, String pathMap,ALMQueryVO queryVO) {
		
		 boolean isBacklogModuleAvailable = StestUtilities.isFromBacklogModule(session, queryVO.getProjectId());
		 LOGGER.debug(
			"@Check nodeLevel " + nodeLevel + " nodeType " + nodeType + " nodeId " + nodeId + " pathMap " + pathMap + " queryVO.getTaskListTexec() " + queryVO.getTaskListTexec()); 
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append(" select count(tTask.id) from com.tcs.stest.alm.entity.task.Task tTask ");
		if (queryVO.getReqPk() == null)
			queryBuffer.append(" join tTask.release release WITH release.id = :releaseId ");
		queryBuffer.append(" left outer join tTask.customFields dc WITH dc.project.id = :projectId ");
		queryBuffer.append(" left outer join tTask.assignedTo assignedTo ");
		queryBuffer.append(" join tTask.status statusDV ");
		queryBuffer.append(" join tTask.createdBy cuser ");
		queryBuffer.append(" join tTask.lastUpdatedBy uuser ");
		queryBuffer.append(" join tTask.type typeDV ");
		LOGGER.debug(":@nodeType : "+nodeType + "  :@com.tcs.stest.alm.util.Constants.BACKLOG_ITEMS : "+ " Backlog Items " + 
				"  :@com.tcs.stest.alm.util.Constants.BACKLOG_ITEMS.equals(nodeType) : "+ " Backlog Items ".equals(nodeType) +
				"  :@(nodeType != null && com.tcs.stest.alm.util.Constants.BACKLOG_ITEMS.equals(nodeType)) : "+(nodeType != null && " Backlog Items ".equals(nodeType) ));
		if(nodeType != null && " Backlog Items ".equals(nodeType)) {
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
			if(isBacklogModuleAvailable)
				queryBuffer.append(" left outer join reqver.team team ");
		} else if(nodeType != null && ( "ACT".equals(nodeType) || "TS".equals(nodeType) || "TestCase".equals(nodeType))) { 
			queryBuffer.append(" join tTask.setToCaseMap settc ");
			queryBuffer.append(" join settc.testset tset ");
			queryBuffer.append(" join settc.testCaseVersion tcver ");
			queryBuffer.append(" join tcver.testCase tcase ");
			queryBuffer.append(" join tset.activity activity ");
			queryBuffer.append(" join activity.phase tcRelease ");
		
		} else {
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

		if (nodeLevel != null && Long.valueOf(nodeLevel) > 0L) {
			// the path prefix is bound as a parameter instead of being concatenated into the query
			queryBuffer.append(" left outer join tcRelease.pathMap tcPathMap WITH (tcPathMap.path like :pathMapPrefix or tcPathMap.path =:pathMap) ");
			queryBuffer.append(" left outer join brRelease.pathMap brPathMap WITH (brPathMap.path like :pathMapPrefix or brPathMap.path =:pathMap) ");
			if("R".equals(nodeType)) {
				queryBuffer.append(" left outer join tTask.phase phase ");
				queryBuffer.append(" left outer join phase.pathMap phPathMap WITH (phPathMap.path like :pathMapPrefix or phPathMap.path =:pathMap) ");
			}
			queryBuffer.append(" where (");
			if("R".equals(nodeType))
				queryBuffer.append(" (phPathMap.path is not null) or ");
			queryBuffer.append(" (tcPathMap.path is not null) or (brPathMap.path is not null)) ");
		} else if ("TS".equals(nodeType)) {
			queryBuffer.append(" where tset.id = :nodeId ");
		} else if ("ACT".equals(nodeType)) {
			queryBuffer.append(" where activity.id = :nodeId ");
		} else if ("TestCase".equals(nodeType)) {
			queryBuffer.append(" where settc.id = :nodeId ");
		} else if (" Backlog Items ".equals(nodeType)){
			if(queryVO.getReqPk() != null) {
				queryBuffer.append(" left outer join tTask.requirement unplannedBacklog ");
				queryBuffer.append(" where (buildReq.id in (select b2rm.id from com.tcs.stest.alm.entity.rplan.BuildToReqMap b2rm ");
				queryBuffer.append(" join b2rm.requirementversion rver join rver.requirement req where req.id = :reqPk) ");
				queryBuffer.append(" or unplannedBacklog.id = :reqPk) ");
			} else {
				queryBuffer.append(" where buildReq.id = :nodeId ");
			}
		}
		if (queryVO.getTaskListTexec())
			queryBuffer.append(" and assignedTo.userId =:userId");

		if(queryVO.getIsWorklogMode()) {
			queryBuffer.append(" and assignedTo.userId is NOT NULL ");
			queryBuffer.append(" and (assignedTo.userId = :userId or :isSprintAdminFlag is TRUE) ");
			queryBuffer.append(" and tTask.plannedEffort is NOT NULL ");
			queryBuffer.append(" and statusDV.domainId <> :statusClosed ");
			queryBuffer.append(" and statusDV.domainId <> :statusCancelled ");
			queryBuffer.append(" and statusDV.domainId <> :statusDeferred ");
		}

		if(!"ACT".equals(nodeType) && !"TS".equals(nodeType)
				&& !"TestCase".equals(nodeType) && (queryVO.getisViewCurrentTask() || queryVO.getIsWorklogMode()))
			queryBuffer.append(" and (buildReq.deleteFlag is NULL or buildReq.deleteFlag = :noFlag) ");

		Query query = getQuery(session, queryBuffer, queryVO, true);
		if (queryVO.getTaskListTexec() || queryVO.getIsWorklogMode())
			query.setParameter("userId",queryVO.getUserId());
		if (nodeLevel != null && Long.valueOf(nodeLevel) > 0L) {
			query.setParameter("pathMap",pathMap);
			query.setParameter("pathMapPrefix", pathMap + "/%");
		}
		else if(queryVO.getReqPk() != null)
			query.setParameter("reqPk", queryVO.getReqPk());
		else
			query.setParameter("nodeId",nodeId);
		query.setParameter("projectId",queryVO.getProjectId());
		if(queryVO.getReqPk() == null)
			query.setParameter("releaseId",queryVO.getReleaseId());
		if(queryVO.getIsWorklogMode()) {
			query.setParameter("statusClosed", "TASK_STATUS_CLOSED");
			query.setParameter("statusCancelled", "TASK_STATUS_CANCELLED");
			query.setParameter("statusDeferred", "TASK_STATUS_DEFERRED");
			query.setParameter("isSprintAdminFlag",Boolean.valueOf(queryVO.getIsSprintAdmin()));
		}
		if(!"ACT".equals(nodeType) && !"TS".equals(nodeType)
				&& !"TestCase".equals(nodeType) && (queryVO.getisViewCurrentTask() || queryVO.getIsWorklogMode()))
			query.setParameter("noFlag", "N");
		
		return new Integer(query.uniqueResult().toString());
	}
	
	public static Integer findTasksCountforInbox(Session session,Long userId,Long projectId,ALMQueryVO queryVO,String filterStr, List<Long> teamIdsList) {
		 StringBuffer queryBuffer = new StringBuffer();

		 boolean isBacklogModuleAvailable = StestUtilities.isFromBacklogModule(session, projectId);
		 LOGGER.debug(" queryVO.teamIdsList() " + teamIdsList+ "isBacklogModuleAvailable" + isBacklogModuleAvailable+ "queryVO.getIsWorklogMode()" + queryVO.getIsWorklogMode());
		 queryBuffer.append(" select count(tTask.id) from com.tcs.stest.alm.entity.task.Task ");
		 queryBuffer.append(" tTask left outer join tTask.assignedTo assignedTo join tTask.status statusDV join tTask.createdBy cuser join tTask.lastUpdatedBy uuser join tTask.type typeDV ");
		 queryBuffer.append(" left outer join tTask.setToCaseMap settc left outer join settc.testset tset left outer join settc.testCaseVersion tcver left outer join tcver.testCase tcase left outer join tset.activity activity left outer join activity.phase tcRelease ");
		 queryBuffer.append(" left outer join tTask.buildToReqMap buildReq  left outer join buildReq.requirementversion reqver left outer join reqver.requirement req left outer join buildReq.release brRelease ");
		 queryBuffer.append(" left outer join req.uncommittedVersion reqUncomVer ");
		 if(isBacklogModuleAvailable)
		 queryBuffer.append(" left outer join reqver.team team ");
		 queryBuffer.append(" left outer join tTask.phase phase ");
		 queryBuffer.append(" left outer join tTask.customFields dc WITH dc.project.id = :projectId ");
		if (teamIdsList != null && teamIdsList.size() >0 && !queryVO.getIsWorklogMode()) {
		 queryBuffer.append(" where (assignedTo.id=:userId or (assignedTo.id is null and ( team.id is not null and team.id IN (:teamIdsList)) )) and  ");
		} else {
			queryBuffer.append(" where assignedTo.id=:userId and ");			
		}
		 if(queryVO.getIsWorklogMode())
			 queryBuffer.append(" tTask.plannedEffort is NOT NULL and ");
		 
		// blocked tasks are only counted when they are assigned
		queryBuffer.append(" ((statusDV.domainId <> :taskStatusBlocked OR statusDV.domainId IS NULL) OR (statusDV.domainId = :taskStatusBlocked AND assignedTo.id IS NOT NULL)) AND ");
		 queryBuffer.append(" (");
		 queryBuffer.append(" (phase.id is not null and phase.release.project.id =:projectId ) or ");
		 queryBuffer.append(" (tcRelease.id is not null and tcRelease.project.id =:projectId ) or (brRelease.id is not null and brRelease.project.id =:projectId) ) " +filterStr);
		 Query query = getQuery(session, queryBuffer, queryVO, true);
		 query.setParameter("userId",userId);
		 query.setParameter("projectId",projectId);
		 query.setParameter("taskStatusBlocked","TASK_STATUS_BLOCKED");
			if (teamIdsList != null && teamIdsList.size() >0 && !queryVO.getIsWorklogMode()) {
				query.setParameterList("teamIdsList", teamIdsList);
			}
		return new Integer(query.uniqueResult().toString());
	}
	
	
	
	public static void appendSortByClause(StringBuffer queryBuffer, String sortBy) {
		 LOGGER.debug(":@sort By : "+sortBy);
		if(sortBy != null && !"".equals(sortBy))
		queryBuffer.append(" order by " + sortBy);
		else
			queryBuffer.append(" order by task.last_updated_on desc");
	}
	
	public static void appendFilterAndSortClauses(StringBuffer queryBuffer, ALMQueryVO queryVO, boolean isCountQuery) {
		if(queryVO != null) {
			ArrayList<Map> filterMapsList = new ArrayList<Map>();
			if(queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty())
				filterMapsList.add(queryVO.getFilterMap());
			else
				filterMapsList = queryVO.getFilterMapsList();
			if(filterMapsList != null) {
				Iterator<Map> itr = filterMapsList.iterator();
				int filterSegmentNo = 0;
				while (itr.hasNext()) {
					Map filterBy = itr.next();
					if(filterBy != null && !filterBy.isEmpty()) {
						if(filterSegmentNo == 0)
							queryBuffer.append(" and ((");
						else
							queryBuffer.append(" or (");
					}
					appendFilterByClause(queryBuffer,filterBy,filterSegmentNo);
					filterSegmentNo++;
					if(filterBy != null && !filterBy.isEmpty()) {
						if(filterSegmentNo == filterMapsList.size())
							queryBuffer.append(" ))");
						else
							queryBuffer.append(" )");
					}
				}
			}
			if(!isCountQuery) {
				String sortBy = queryVO.getSortBy();
				appendSortByClause(queryBuffer, sortBy);
			}
		}
	}


}
