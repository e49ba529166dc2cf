/*
 * Hibernate data access for artifact groups in a release plan. It creates unsaved instances, loads
 * them by id, and runs HQL and native SQL queries. These queries walk up from a group to its
 * activity, phase and release, or down to its linked requirements and tasks. Every method is
 * static and works on the caller's open Session, so transaction and flush timing stay with the
 * caller. Group sequence numbers within an activity are read by getMaxSequenceNo and shifted in
 * bulk by reorderSequenceOfSameParent through plain JDBC on the session's connection, so
 * ArtifactGroup objects already loaded in that session keep their old sequence values.
 */
package com.tcs.stest.alm.entity.rplan;

import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.req.RequirementVersionFactory;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.rplan.ReleasePlanQueryVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.hibwork.CustomReturningWork;
import com.tcs.stest.base.vo.GenericVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class ArtifactGroupFactory {

    private static final StestLogger LOGGER = StestLogger.getLogger(ArtifactGroupFactory.class.getName());
    // Only fills in an in-memory ArtifactGroupImpl; nothing is saved, so the caller must persist
    // it and set its activity and other links.
    public static ArtifactGroup create(String name, String description, Timestamp createdOn, Timestamp lastModifiedOn,Integer sequence) {
        ArtifactGroup object = new ArtifactGroupImpl();
        object.setName(name);
        object.setDescription(description);
        object.setCreatedOn(createdOn);
        object.setLastModifiedOn(lastModifiedOn);
        object.setSequence(sequence);
        return object;
    }

    // session.load may return an uninitialized proxy, and a missing id shows up as an exception on
    // first access rather than as null; use findArtifactGroupByGetMethod when absence must be
    // tested.
    public static ArtifactGroup findByPrimaryKey(Session session, Long id) throws HibernateException {
        ArtifactGroup object = (ArtifactGroup)session.load(ArtifactGroupImpl.class, id);
        return object;
    }
    
    public static ArtifactGroup findArtifactGroupByGetMethod(Session session, Long id) throws HibernateException {
        // session.get hits the database (or session cache) now and returns null when no row has
        // this id.
        ArtifactGroup object = (ArtifactGroup)session.get(ArtifactGroupImpl.class, id);
        return object;
    }
    
    // Returns Object[] rows of task id and status domain id for every task linked to the group
    // through its requirement mappings; the inner join on domain_values drops tasks whose
    // status_fk is null.
    public static List getTaskIdStatusFromArtifactGroupId(Session session, Long artifactGroupId) throws HibernateException {
    	LOGGER.debug("artifact group id in factory "+artifactGroupId);
    	Query query =session.createSQLQuery("SELECT t.id, taskStatusDV.domain_Id FROM task t "+
    										"JOIN domain_values taskStatusDV on taskStatusDV.id = t.status_fk "+  
    										"JOIN artifact_group2req_map ag on ag.id= t.artifact_group2req_map_fk "+
    										"WHERE ag.artifact_group_fk = :artifactGroupId ");
    	query.setParameter("artifactGroupId", artifactGroupId);
        return query.list();
    }
    
    public static Collection getSortedArtifactGroupsByActivityId(Session session, Long activityId) {
        StestLogger.startMethodInstrument("ArtifactGroupFactory", "getSortedArtifactGroupsByActivityId");
        Query query = null;
        // IS NOT TRUE keeps rows whose deleteFlag is null as well as false; newest groups (highest
        // id) come first.
        query = session.createQuery("from com.tcs.stest.alm.entity.rplan.ArtifactGroup ag where ag.activity.id=:activityId AND ag.deleteFlag IS NOT TRUE order by ag.id desc");
        query.setParameter("activityId", activityId);
        List list = query.list();
        StestLogger.endMethodInstrument("ArtifactGroupFactory", "getSortedArtifactGroupsByActivityId");
        return list;
    }
    
    public static Collection getSortedArtifactGroupsByActivityIdAndTeamId(Session session, Long activityId, Long teamId, boolean isTeamWorkspace){
        StestLogger.startMethodInstrument("ArtifactGroupFactory", "getSortedArtifactGroupsByActivityId");
        Query query = null;
        // Without a team workspace the teamId argument is ignored and all non-deleted groups of
        // the activity are returned.
        if(!isTeamWorkspace)
        	query = session.createQuery("from com.tcs.stest.alm.entity.rplan.ArtifactGroup ag where ag.activity.id=:activityId AND ag.deleteFlag IS NOT TRUE order by ag.id desc");
        else
        	query = session.createQuery("from com.tcs.stest.alm.entity.rplan.ArtifactGroup ag where ag.activity.id=:activityId AND ag.team.id =:teamId AND ag.deleteFlag IS NOT TRUE order by ag.id desc");
        query.setParameter("activityId", activityId);
        // teamId is bound only when the team query was chosen, because only that query text
        // contains the :teamId parameter.
        if(isTeamWorkspace)
        	query.setParameter("teamId", teamId);
        List list = query.list();
        StestLogger.endMethodInstrument("ArtifactGroupFactory", "getSortedArtifactGroupsByActivityId");
        return list;
    }
    
    // Each row holds group, activity and phase names with their delete flags, plus the path map id
    // and path; delete flags are returned, not filtered on, and the inner joins yield an empty
    // list when any link in the chain is missing.
    public static List getArtifactGroupToPhaseDetails(Session session, Long artifactGroupId) throws HibernateException {
    	StringBuffer queryBuffer = new StringBuffer();
    	queryBuffer.append("select ");
    	queryBuffer.append("ag.name as artifactGroupName, ag.deleteFlag as artifactGroupDeleteFlag, ");
    	queryBuffer.append("a.name as activityName, a.deleteFlag as activityDeleteFlag, ");
    	queryBuffer.append("p.name as phaseName, p.deleteFlag as phaseDeleteFlag, pm.id as pathMapId, pm.path as path ");
    	queryBuffer.append("from ");
    	queryBuffer.append("com.tcs.stest.alm.entity.rplan.ArtifactGroup ag ");
    	queryBuffer.append("join ag.activity a ");
    	queryBuffer.append("join a.phase p ");
    	queryBuffer.append("join p.pathMap pm ");
    	queryBuffer.append("where ");
    	queryBuffer.append("ag.id = :artifactGroupId");
    	Query query = session.createQuery(queryBuffer.toString());
        query.setParameter("artifactGroupId", artifactGroupId);
        return query.list();
    }
    
    // Returns one Object[] of release, phase, activity and group names in that order, or an empty
    // list if the group or any parent link is absent.
    public static List getHierarchyNames(Session session, Long artifactGroupId) throws HibernateException {
    	StringBuffer queryBuffer = new StringBuffer();
    	queryBuffer.append("select ");
    	queryBuffer.append("r.name as releaseName, ");
    	queryBuffer.append("p.name as phaseName, ");
    	queryBuffer.append("a.name as activityName, ");
    	queryBuffer.append("ag.name as artifactGroupName ");
    	queryBuffer.append("from ");
    	queryBuffer.append("com.tcs.stest.alm.entity.rplan.ArtifactGroup ag ");
    	queryBuffer.append("join ag.activity a ");
    	queryBuffer.append("join a.phase p ");
    	queryBuffer.append("join p.release r ");
    	queryBuffer.append("where ");
    	queryBuffer.append("ag.id = :artifactGroupId");
    	Query query = session.createQuery(queryBuffer.toString());
        query.setParameter("artifactGroupId", artifactGroupId);
        return query.list();
    }

    public static Integer getMaxSequenceNo(Session session, Long activityId){
    	Query query = null;
        // max over an activity with no groups yields a single null value, hence the null check
        // below.
        query = session.createSQLQuery("select max(sequence) from artifact_group where activity_fk=:activityId");
        query.setParameter("activityId", activityId);
        Object result = query.uniqueResult();
        if(result == null) {
        	return null;
        }
        // The database numeric type varies by driver, so the value goes through its string form;
        // for example, a max of 7 returns Integer 7.
        return new Integer(result.toString());
    }
    

	// parentId is used as the activity id. With maxSequence null, dragSequence and dropSequence
	// must be non-null, since they are unboxed for comparison. Returns true when rows were shifted
	// up or when maxSequence was given, and false when rows were shifted down.
	public static boolean reorderSequenceOfSameParent(
			Session session, final Long parentId,
			final Integer dragSequence, final Integer dropSequence,
			final Integer maxSequence) throws SQLException {
		LOGGER.debug("reorderSequenceOfSameParent");
		// The arguments travel into the work object through this GenericVO, which is passed to its
		// constructor and read back with getGenericVO.
		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(parentId);
		commonVO.setInteger1(dragSequence);
		commonVO.setInteger2(dropSequence);
		commonVO.setInteger3(maxSequence);
		Boolean reorderSequence = session
				.doReturningWork(new CustomReturningWork<Boolean>(commonVO) {
					@Override
					public Boolean execute(Connection conn) throws SQLException {
						PreparedStatement ps = null;
						boolean artifactFlag = true;
						try {
							StringBuffer queryBuffer = new StringBuffer();
							if (getGenericVO().getInteger3() == null) {
								// Dragging to a smaller sequence: for drag 5 and drop 2, rows with
								// sequence 2 through 5 are incremented by one.
								if (getGenericVO().getInteger1() > getGenericVO()
										.getInteger2()) {
									queryBuffer
											.append("UPDATE artifact_group SET sequence = (sequence+1) where sequence >= ? and sequence <= ? and ");
								} else {
									// Dragging to a larger sequence: for drag 2 and drop 5, rows
									// with sequence 2 through 4 (at least drag, below drop) are
									// decremented by one.
									queryBuffer
											.append("UPDATE artifact_group SET sequence = (sequence-1) where sequence < ? and sequence >= ? and ");
									artifactFlag=false;
								}
								// The subquery restricts the update to groups of this activity
								// that have a path map, since the inner join drops groups whose
								// path_map_fk is null.
								queryBuffer
										.append(" id IN (select ts.id from artifact_group ts join PATH_MAP map  on ts.path_map_fk = map.id where ts.activity_fk = ? )");
								ps = conn.prepareStatement(queryBuffer
										.toString());

								// Parameter order follows the placeholders: the lower bound is
								// drop in the up case, while in the down case the first
								// placeholder (less than) gets drop and the second gets drag.
								ps.setInt(1, getGenericVO().getInteger2());
								ps.setInt(2, getGenericVO().getInteger1());
								ps.setLong(3, getGenericVO().getLong1());
							} else {
								// With maxSequence given, every group of the activity above
								// dragSequence up to maxSequence moves down one; for drag 3 and
								// max 7, sequences 4 to 7 become 3 to 6.
								queryBuffer
										.append("UPDATE artifact_group SET sequence = (sequence-1) where sequence <= ? and sequence > ? and activity_fk = ? ");
								ps = conn.prepareStatement(queryBuffer
										.toString());
								ps.setInt(1, getGenericVO().getInteger3());
								ps.setInt(2, getGenericVO().getInteger1());
								ps.setLong(3, getGenericVO().getLong1());
							}

							int rowCount = ps.executeUpdate();
							LOGGER.debug("No.of rows affected " + rowCount);
						} finally {
							// The statement is closed in finally so an SQLException from
							// executeUpdate does not leak it; the connection itself belongs to the
							// session.
							if (ps != null) {
								ps.close();
							}
						}
						return artifactFlag;
					}
				});
		return reorderSequence;
	}
	
	
	public static Long getArtifactGroupIdByNameAndProjectId(Session session, String name , Long activityId){
		Query query = null;
    	// Name matching ignores case and skips deleted groups; uniqueResult returns null when
    	// nothing matches and throws if more than one group matches.
    	query = session.createQuery("select ag.id from com.tcs.stest.alm.entity.rplan.ArtifactGroup ag where lower(ag.name) = lower(:name) and ag.activity.id = :activityId and ag.deleteFlag is not true");
        query.setParameter("name",name);
        query.setParameter("activityId", activityId);
        return (Long)query.uniqueResult();
	}
	
	public static List getTaskTypesListForArtifactGroup(Session session, Long artifactGroupId) {
		Query query = null;
		// Returns Object[] rows of id, domain value, domain id and state type for the task types
		// configured on the group's activity sub-phase.
		query = session.createQuery("select taskType.id, taskType.domainValue, taskType.domainId, taskType.stateType from com.tcs.stest.alm.entity.rplan.ArtifactGroup ag join ag.activity activity join activity.sdlcSubPhase sdlcSubPhase join sdlcSubPhase.taskType taskType where ag.id = :artifactGroupId ");
		query.setParameter("artifactGroupId", artifactGroupId);
		return query.list();
	}


	
	// Builds one native SQL text for two uses: a count (isCountQuery) or a page of requirement
	// rows. It is scoped either to one artifact group or, when manage-scope-for-phase is set, to
	// every group in the VO's phase. Parameters are bound only when their placeholder was emitted.
	public static List getAllRequirementsBasedOnArtifactGroupId(Session session, ReleasePlanQueryVO releasePlanQueryVO, Long artifactGroupId, boolean isCountQuery) throws HibernateException {
		LOGGER.debug("artifact group id in factory "+artifactGroupId);
		Long phaseId = releasePlanQueryVO.getPhaseId();
		boolean isManageScopeForPhase =releasePlanQueryVO.isManageScopeForPhase();
		LOGGER.debug("phaseId in factory "+phaseId);
		LOGGER.debug("releasePlanQueryVO.getViewOnlyReqId() "+releasePlanQueryVO.getViewOnlyReqId());
		// Defaults when the VO leaves paging unset: pages of 20 rows starting at offset 0.
		int pageSize = (releasePlanQueryVO.getPageSize() != null) ?  releasePlanQueryVO.getPageSize().intValue() : 20;
		LOGGER.debug("Page SIze In Factory :" + pageSize);
		int startIndex = (releasePlanQueryVO.getStartIndex() != null) ? releasePlanQueryVO.getStartIndex().intValue() : 0;
		LOGGER.debug("Start Index In Factory :" + startIndex);
		String sortBy = releasePlanQueryVO.getSortBy();
		String direction = releasePlanQueryVO.getDirection();
		LOGGER.debug("sortBy In Factory :" +sortBy);

		StringBuffer queryBuffer = new StringBuffer("SELECT ");
		if(isCountQuery) {
			if(isManageScopeForPhase){
				// In phase scope one requirement can be linked through several groups, so DISTINCT
				// counts it once.
				queryBuffer.append(" COUNT(DISTINCT req.id) AS count ");
			}else {
				queryBuffer.append(" COUNT(req.id) AS count ");				
			}
		}else {
			if(isManageScopeForPhase){
				// PostgreSQL DISTINCT ON keeps the first row for each reqId under the ORDER BY,
				// which is why the phase-scope ORDER BY below starts with req.req_id.
				queryBuffer.append("DISTINCT ON(reqId) ");
			}
			queryBuffer.append("ag2rmap.id AS artifactGroup2ReqMapId, ag2rmap.total_active_tasks AS totalactivetasks, ");
			queryBuffer.append("ag2rmap.total_closed_tasks AS totalClosedTasks, ag2rmap.total_tasks AS totalTasks, req.req_id AS reqId, req.id AS req_pk,");
			queryBuffer.append("reqversion.id AS versionId, reqversion.version_no AS reqVersionNo, reqversion.name AS reqVersionName, ");
			queryBuffer.append("reqType.id AS reqTypeId, reqType.name AS reqTypeName, ");
			queryBuffer.append("reqType.display_name AS reqTypeDisplayName, req.delete_flag AS reqDeleteFlag, ");
			queryBuffer.append("req.active_version_fk AS reqActiveVersionId, ag2rmap.requirement_baseline_fk AS reqBaselinedPk, ");
			queryBuffer.append("req.last_published_on as req_published_time, ag2rmap.linked_on as linked_time, ");
			queryBuffer.append("reqType.icon as reqTypeIcon, reqPriorityDV.id AS priorityDvId, reqPriorityDV.domain_value AS reqPriorityDomainValue, ");
			queryBuffer.append("reqPriorityDV.color_code AS reqPriorityColorCode, reqStatusDV.id AS statusDvId, ");
			queryBuffer.append("reqStatusDV.domain_value AS reqStatusDomainValue,reqStatusDV.color_code AS reqStatusColorCode, ");
			queryBuffer.append("schedulestatusDV.id AS scheduleStatusId, schedulestatusDV.domain_value AS scheduleStatus, ");
			queryBuffer.append("schedulestatusDV.color_code AS reqScheduleStatusColorCode, ");
			// Because the taskStatusDv join excludes obsolete and cancelled statuses, its id is
			// null for those tasks; only tasks with no status or a kept status add to the sum.
			queryBuffer.append("SUM(CASE WHEN t.status_fk IS NULL OR taskStatusDv.id IS NOT NULL THEN t.percentage_completion END) as percentage_completed ");
		}
		queryBuffer.append("FROM artifact_Group2req_Map ag2rmap ");
		queryBuffer.append("JOIN requirement_version reqversion ON reqversion.id = ag2rmap.requirement_version_fk ");
		queryBuffer.append("JOIN requirement req ON  req.id = reqversion.requirement_fk ");
		queryBuffer.append("JOIN domain_values reqPriorityDV ON reqPriorityDV.id = reqversion.req_priority_fk ");
		queryBuffer.append("JOIN domain_values reqStatusDV ON  reqStatusDV.id = reqversion.status_fk ");
		queryBuffer.append("JOIN requirement_type reqType ON reqType.id = req.requirement_type_fk ");
		queryBuffer.append("LEFT OUTER JOIN domain_values schedulestatusDV ON schedulestatusDV.id = ag2rmap.schedule_status_fk  ");
		if(!isCountQuery) {
		// Task joins are left out of the count query because they would multiply each mapping row
		// once per task.
		queryBuffer.append("LEFT OUTER JOIN task t ON t.artifact_group2req_map_fk = ag2rmap.id ");
		queryBuffer.append("LEFT OUTER JOIN domain_values taskStatusDv ON t.status_fk = taskStatusDv.id ");
		queryBuffer.append("AND (taskStatusDv.domain_id IS NULL OR taskStatusDv.domain_id NOT IN(:taskStatusObsolete, :taskStatusCancelled)) ");
		}
		queryBuffer.append("LEFT OUTER JOIN custom_fields csf ON csf.id = reqversion.customfields_fk ");
		if(isManageScopeForPhase) {
			// Phase scope reaches the phase through the mapping's group and its activity, and
			// filters on act.phase_fk.
			queryBuffer.append("LEFT OUTER JOIN artifact_group art ON art.id = ag2rmap.artifact_group_fk ");
			queryBuffer.append(" LEFT OUTER JOIN activity act ON act.id = art.activity_fk ");
			queryBuffer.append("WHERE act.phase_fk = :phaseId ");
		}
		else{
			queryBuffer.append("WHERE ag2rmap.artifact_group_fk = :artifactGroupId ");
		}	
		// Filter conditions from the VO are appended after the WHERE; their named parameters are
		// bound further down from the same filter map.
		RequirementVersionFactory.appendByFilter(session, queryBuffer, releasePlanQueryVO);
		if(releasePlanQueryVO.getViewOnlyReqId() != null){
			queryBuffer.append(" and reqType.id in (:reqtypeId) ");
		}
		if(!isCountQuery) {
			// The GROUP BY lists every non-aggregated column so the SUM of task completion can be
			// computed per mapping row.
			queryBuffer.append("GROUP BY ag2rmap.id, ag2rmap.total_active_tasks, ag2rmap.total_closed_tasks, ag2rmap.total_tasks,req.req_id, req.id, ");
			queryBuffer.append("reqversion.id, reqversion.version_no, reqversion.name, ");
			queryBuffer.append("reqType.id, reqType.name, reqType.display_name, req.delete_flag, req.active_version_fk,  reqType.icon, reqPriorityDV.id, ");
			queryBuffer.append("reqPriorityDV.domain_value, reqPriorityDV.color_code,  reqStatusDV.id,  reqStatusDV.domain_value, ");
			queryBuffer.append("reqStatusDV.color_code , schedulestatusDV.id, schedulestatusDV.domain_value, schedulestatusDV.color_code ");
			if(isManageScopeForPhase){
				queryBuffer.append("ORDER BY req.req_id");
				// sortBy and direction are placed into the SQL as text, not bound, so they must be
				// a valid column expression and ASC or DESC.
				if(sortBy!=null){
					queryBuffer.append("," + sortBy + " " + direction);
				}
				// After the optional sort, the most recently updated mapping is the row DISTINCT
				// ON keeps for each requirement.
				queryBuffer.append(" , ag2rmap.last_updated_on DESC ");
			}else if(sortBy!=null){
				queryBuffer.append("ORDER BY "+ sortBy + " " + direction);
			}
			queryBuffer.append(" limit :pageSize offset :startIndex");
		}
		Query query =session.createSQLQuery(queryBuffer.toString());
		Map filterMap = releasePlanQueryVO.getFilterMap();
		if (filterMap != null && !filterMap.isEmpty()) {
			// Each entry of the outer filter map holds an inner map whose parameters
			// RequirementFactory.setQueryParameters binds onto this query through a fresh
			// ALMQueryVO.
			Iterator iterator = filterMap.keySet().iterator();
			while (iterator.hasNext()) {
				ALMQueryVO queryVOSetParam = new ALMQueryVO();
				String reqType = (String) iterator.next();
				Map innerReqTypeMap = new HashMap();
				innerReqTypeMap = (Map) filterMap.get(reqType);
				queryVOSetParam.setFilterMap(innerReqTypeMap);
				RequirementFactory.setQueryParameters(session, query, queryVOSetParam);
				LOGGER.debug("named parameters :" +query.getNamedParameters());
			}
		}
		if(releasePlanQueryVO.getViewOnlyReqId() != null){
			// A comma-separated id string such as "3,7" becomes [3, 7] for the IN list; a
			// non-numeric entry throws NumberFormatException.
			String[] idStrArr = releasePlanQueryVO.getViewOnlyReqId().split(",");
			Long[] idArr = new Long[idStrArr.length];
			for(int i = 0; i < idStrArr.length; i++){
				Long rtypeId = Long.parseLong(idStrArr[i]);
				idArr[i]= rtypeId;
				LOGGER.debug("idArr[i]"+idArr[i]);
			}
			query.setParameterList("reqtypeId",idArr);
		}
		if(!isCountQuery) {
		query.setParameter("pageSize", pageSize);
		query.setParameter("startIndex", startIndex);
		}
		// The group id and phase id are mutually exclusive, since each appears only in its own
		// WHERE clause, and binding a name missing from the query text makes Hibernate throw.
		if(!isManageScopeForPhase) {
			query.setParameter("artifactGroupId", artifactGroupId);
		}
		if(isManageScopeForPhase) {
			query.setParameter("phaseId", phaseId);
		}
		if(!isCountQuery) {
		// These two domain ids fill the NOT IN list of the task-status join emitted only for row
		// queries.
		query.setParameter("taskStatusObsolete", "TASK_STATUS_OBSOLETE");
		query.setParameter("taskStatusCancelled", "TASK_STATUS_CANCELLED");
		}
		return query.list();	
		
	}
	
	
	public static Long getArtifactGroupIdByNameAndActivityId(Session session, Long activityId, String artifactGroupName) {

	
		// Unlike getArtifactGroupIdByNameAndProjectId, the name match is case-sensitive and
		// deleted groups are not excluded.
		Query query = session.createSQLQuery( "select id from artifact_group where activity_fk = :activityId and name = :artifactGroupName ");
	
		query.setParameter("activityId", activityId);
		query.setParameter("artifactGroupName", artifactGroupName);	
	
		Object result = query.uniqueResult();
		
		// The raw SQL id may come back as any numeric type, so it is converted through its string
		// form; when there is no match the cast of null returns null.
		if (result != null) {
			return new Long(result.toString());
		}
		
		return (Long) result ;
	
	}
}
