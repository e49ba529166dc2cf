package com.tcs.stest.alm.entity.rplan;

import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.base.util.StestException;

import java.sql.Timestamp;
import java.util.HashSet;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class ArtifactGroup2ReqMapFactory {
	
	/**
	 *  Factory method for creating an object of ArtifactGroup2ReqMapImpl 
	 */
		
	 static public ArtifactGroup2ReqMap create(int totalActiveTasks, int totalClosedTasks, int totalTasks, Timestamp linkedOn, boolean deleteFlag){
			ArtifactGroup2ReqMap object = new ArtifactGroup2ReqMapImpl();
			object.setTotalActiveTasks(totalActiveTasks);
			object.setTotalClosedTasks(totalClosedTasks);
			object.setTotalTasks(totalTasks);
			object.setLinkedOn(linkedOn);
			object.setDeleteFlag(deleteFlag);
			return object;
			
	   }
	
	/**
	 * Find ArtifactGroup2Reqmap object by primaryKey
	 * @param session
	 * @param id
	 * @return
	 * @throws HibernateException
	 */
	
	 static public ArtifactGroup2ReqMap findByPrimaryKey(Session session,final Long id) throws HibernateException
	  {
		  // load returns a proxy without hitting the database, so an unknown id surfaces only when
		  // a field is first read, as an exception.
		  ArtifactGroup2ReqMap object = (ArtifactGroup2ReqMap) session.load(ArtifactGroup2ReqMapImpl.class, id);
		  return object;
	  
	  } 
	 
	
	/**
	 * <p>This method will fetch the task type id, domain value, domain id and state type by joining
	 * the artifact group, activity and sdlc sub phase of the artifact group to requirement map.
	 * @param Session session
	 * @param Long artifactGroup2ReqMapId
	 * @return List list
	 */
	public static List getTaskTypesListForgetArtifactGroup2ReqMap(Session session,final Long artifactGroup2ReqMapId)
	{
		Query query=null;
		//checks for the taskType id based on the artifact group to requirement map id
		query = session.createQuery("select taskType.id, taskType.domainValue, taskType.domainId, taskType.stateType " +
									"from com.tcs.stest.alm.entity.rplan.ArtifactGroup2ReqMap ag2req " +
									"join ag2req.artifactGroup ag " +
									"join ag.activity activity " +
									"join activity.sdlcSubPhase sdlcSubPhase " +
									"join sdlcSubPhase.taskType taskType " +
									"where ag2req.id = :artifactGroup2ReqMapId ");
		
		query.setParameter("artifactGroup2ReqMapId", artifactGroup2ReqMapId);
		return query.list();
		
	}
	
	
	
	/**
	 * <p>This method will return the ids of the artifact group to requirement map rows of the artifact group
	 * whose requirements are not deleted
	 * @param Session session
	 * @param Long artifactGroupId
	 * @return List of artifact group to requirement map ids
	 */
	public static List getRequirementsList(Session session, final Long artifactGroupId) {
		Query query=null;
		StringBuffer queryBuffer=new StringBuffer();
		//get the requirement list from the requirement version joined with the requirement
		queryBuffer.append(" select a2rm.id from com.tcs.stest.alm.entity.rplan.ArtifactGroup2ReqMap as a2rm ");
		queryBuffer.append(" join a2rm.requirementVersion as reqVersion ");
		queryBuffer.append(" join reqVersion.requirement req ");
		// Keeps map rows whose requirement is not soft-deleted; a null delete flag fails the
		// not-equal test in SQL and is also dropped.
		queryBuffer.append(" where a2rm.artifactGroup.id =:artifactGroupId and ");
		queryBuffer.append(" req.deleteFlag <> :yesFlag ");
		query=session.createQuery(queryBuffer.toString());
		query.setParameter("artifactGroupId", artifactGroupId);
		query.setParameter("yesFlag", "Y");
		return query.list();
		
	}
	
	/**
	 * <p>This method is used to retreive the artifact name, activity name, phase name and the server path based on the artifact group to 
	 * requirement map id.
	 * @param Session session
	 * @param Long artifactGroup2ReqMapId
	 * @return List list
	 * @throws HibernateException
	 */
	public static List getArtifactGroup2ReqMapToPhaseDetails(Session session, final Long artifactGroup2ReqMapId) throws HibernateException {
		StringBuffer queryBuffer=new StringBuffer();
		//select the names and delete flags of the artifact group, activity and phase along with the path map
		queryBuffer.append("select ");
		queryBuffer.append("ag.name as artifactGroupName, ag.deleteFlag as artifactGroupDeleteFlag, ");
		queryBuffer.append("a.name as activityName, a.deleteFlag as activityDeleteFlag, ");
		queryBuffer.append("p.name as phaseName, p.deleteFlag as phaseDeleteFlag, pm.id as pathMapId, pm.path as path ");
		queryBuffer.append("from ");
		queryBuffer.append("com.tcs.stest.alm.entity.rplan.ArtifactGroup2ReqMap ag2rm ");
		queryBuffer.append("join ag2rm.artifactGroup ag ");
		queryBuffer.append("join ag.activity a ");
		queryBuffer.append("join a.phase p ");
		// Inner join on the path map: a phase with no path map makes the whole row vanish, not
		// just the path columns.
		queryBuffer.append("join p.pathMap pm ");
		queryBuffer.append("where ");
		queryBuffer.append("ag2rm.id = :artifactGroup2ReqMapId");
		Query query=session.createQuery(queryBuffer.toString());
		query.setParameter("artifactGroup2ReqMapId", artifactGroup2ReqMapId);
		return query.list();
		
	}	

	
	/**
	 * This method is to get the names of all hierarchy items of the artifact group to requirement map id
	 * @param Session session
	 * @param Long artifactGroup2ReqMapId
	 * @return List list
	 * @throws HibernateException
	 */
	public static List getHierarchyNames(Session session, final Long artifactGroup2ReqMapId)throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		//start with selecting all names of the domain objects from the join
		queryBuffer.append("select ");
		queryBuffer.append("r.name AS releaseName, p.name AS phaseName, a.name AS activityName, ");
		queryBuffer.append("ag.name AS artifactGroupName, req.req_id AS reqId , rv.name AS reqName, rv.version_no AS reqVersionNumber ");
		queryBuffer.append("FROM artifact_Group2Req_Map ag2rm ");
		queryBuffer.append("JOIN artifact_Group ag ON ag.id = ag2rm.artifact_group_fk ");
		queryBuffer.append("JOIN activity a ON a.id = ag.activity_fk ");
		queryBuffer.append("JOIN phase p ON p.id = a.phase_fk ");
		// Inner joins throughout, so a map row with any missing link up to the release returns an
		// empty list rather than partial names.
		queryBuffer.append("JOIN release r ON r.id = p.release_fk ");
		queryBuffer.append("JOIN requirement_version rv ON rv.id = ag2rm.requirement_version_fk ");
		queryBuffer.append("JOIN requirement req ON req.id = rv.requirement_fk ");
		queryBuffer.append("where ");
		queryBuffer.append("ag2rm.id = :artifactGroup2ReqMapId");
		// This is native SQL against table and column names, not entity names, so renaming a
		// column breaks it even when the mapping is updated.
		Query query=session.createSQLQuery(queryBuffer.toString());
		query.setParameter("artifactGroup2ReqMapId", artifactGroup2ReqMapId);
		return query.list();
		
	}
	
	public static ArtifactGroup2ReqMap getByPrimaryKey(Session session, final Long artifactGroup2ReqMapId){
		Query query=session.createQuery("from com.tcs.stest.alm.entity.rplan.ArtifactGroup2ReqMap ar where ar.id=:artifactGroup2ReqMapId");
		query.setParameter("artifactGroup2ReqMapId", artifactGroup2ReqMapId);
		// Unlike findByPrimaryKey this runs the query at once and returns null for an unknown id
		// instead of a proxy.
		return (ArtifactGroup2ReqMap)query.uniqueResult();
	}
	
	public static List getArtifactGroup2ReqMapByIds(Session session,final HashSet artifactGroup2ReqMapIds){
		Query query = null;
		StringBuffer queryBuffer = new StringBuffer();
		//check for the rows (of artifact to requirement map table) with ids in the given set
		queryBuffer.append("select ");	
		// Each result element is an Object array of the map entity and the requirement's active
		// version, in that order.
		queryBuffer.append("a2rm AS artifactGroup2ReqMap, req.activeVersion AS currentActiveReqVersion ");
		queryBuffer.append("from com.tcs.stest.alm.entity.rplan.ArtifactGroup2ReqMap a2rm ");
		queryBuffer.append("join a2rm.requirementVersion as reqVer join reqVer.requirement as req ");
		queryBuffer.append("where a2rm.id in (:artifactGroup2ReqMapIds) ");
		query = session.createQuery(queryBuffer.toString());
		// An empty set gives an empty IN list, which many databases reject.
		query.setParameterList("artifactGroup2ReqMapIds", artifactGroup2ReqMapIds);
		return query.list();
		
	}
	
	/**
	 * Description: This method returns the ids among the provided artifact group to requirement map ids
	 * whose requirement is not deleted or which have a requirement baseline
	 * @param Session
	 * @param String artifactGroupToReqMapIdCSV
	 * @return List
	 */
	public static List getRequirementMapIdList(Session session, final String artifactGroupToReqMapIdCSV ) throws StestException
	{
		Query query = null;
		// Splits on commas only, with no trimming, so each piece must already be a bare number; an
		// empty or null CSV fails here or in the conversion below.
		String[] mapIdArray = artifactGroupToReqMapIdCSV.split(",");
		Long[] mapIdLongArr = ReqAndTestCaseServiceUtilities.convertStringArrayToLongArray(mapIdArray);
			// A row is kept if its requirement is live, or if it is tied to a baseline even when
			// the requirement is deleted.
			query = session.createQuery("select a2rm.id from com.tcs.stest.alm.entity.rplan.ArtifactGroup2ReqMap as a2rm " +
					"join a2rm.requirementVersion as reqVer join reqVer.requirement req where a2rm.id in (:mapIdCsv) " +
					"and (req.deleteFlag <> :yesFlag or a2rm.requirementBaseline is not null)"); 
	
		
		// The list is bound as Long values to match the id type; a zero-length array yields an
		// empty IN list, which many databases reject.
		query.setParameterList("mapIdCsv", mapIdLongArr);
		query.setParameter("yesFlag", "Y");
		return query.list();
	}
	public static Long findIdByArtifactGroupIdAndReqId(Session session, final Long artifactGroupId, final Long reqPk,final Long projectId){
		Query query=null;
		query = session.createQuery("select a2rm.id from com.tcs.stest.alm.entity.rplan.ArtifactGroup2ReqMap a2rm " +
				"join a2rm.requirementVersion reqVer join reqVer.requirement req where req.id = :reqPk " +
				"and req.project.id = :projectId and a2rm.artifactGroup.id = :artifactGroupId");
		query.setParameter("reqPk", reqPk);
		query.setParameter("projectId", projectId);
		query.setParameter("artifactGroupId", artifactGroupId);
		// Throws if more than one map row matches the group and requirement across versions;
		// returns null when none matches.
		return (Long)query.uniqueResult();
		
	}
	
	public static List getRequirementVersionIdBaselineIdForTestSet(Session session,Long testSetId,String reqId,Long projectId ){
		
		Query query = null;

		StringBuffer queryBuffer = new StringBuffer();
		// Rows are Object arrays of the raw foreign key values, typed as the driver returns them,
		// not entities.
		queryBuffer.append("select a2r.requirement_version_fk as requirementVersion,a2r.requirement_baseline_fk as requirementBaseline from test_set ts ");
		// The test set is joined only by project, so it limits nothing beyond existing in the same
		// project as the requirement.
		queryBuffer.append("join requirement req on req.project_fk = ts.project_fk ");
		queryBuffer.append("join requirement_version rqv on req.id = rqv.requirement_fk ");
		queryBuffer.append("join artifact_group2req_map a2r on rqv.id = a2r.requirement_version_fk ");
		queryBuffer.append("join artifact_group ag on a2r.artifact_group_fk = ag.id ");
		queryBuffer.append("where req.req_id = :reqId and req.project_fk = :projectId and ts.id = :testSetId ");
		query=session.createSQLQuery(queryBuffer.toString());
		query.setParameter("reqId", reqId);
		query.setParameter("testSetId", testSetId);
		query.setParameter("projectId", projectId);
		return query.list();
	}


	
	
}
