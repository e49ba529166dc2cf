package com.tcs.stest.alm.entity.req;

import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.req.RequirementQueryVO;
import com.tcs.stest.base.util.StestLogger;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Static factory and finder methods for requirements.
 */
public abstract class RequirementFactory {

	private static final StestLogger LOGGER = StestLogger.getLogger(RequirementFactory.class.getName());

	/**
	 * Maps "csf.key1".."csf.key100" to "Key1".."Key100"; filled once in the static block below
	 * before any caller can read it.
	 */
	public static final Map masterCustomReverseMap = new HashMap();
	static {
		populateCustomKeyMap();
	}

	private static void populateCustomKeyMap() {
		// Upper bound 101 is exclusive, giving exactly 100 entries.
		for (int i = 1; i < 101; i++) {
			String key = "csf.key" + i;
			String value = "Key" + i;
			masterCustomReverseMap.put(key, value);
		}
	}

	/**
	 * Returns an unsaved instance; the caller must persist it through a session.
	 */
	public static Requirement create(String reqId, Timestamp createdOn, Timestamp lastUpdatedOn, String deleteFlag, Timestamp lockedOn, String locked, Timestamp lastPublishedOn, Integer sequence) {
		Requirement object = new RequirementImpl();
		object.setReqId(reqId);
		object.setCreatedOn(createdOn);
		object.setLastUpdatedOn(lastUpdatedOn);
		object.setDeleteFlag(deleteFlag);
		object.setLockedOn(lockedOn);
		object.setLocked(locked);
		object.setLastPublishedOn(lastPublishedOn);
		object.setSequence(sequence);

		return object;
	}

	/**
	 * method to find a requirement based on primary key
	 * 
	 * @param id
	 *            primary key of requirement
	 * @return requirement
	 * @throws HibernateException
	 */
	public static Requirement findByPrimaryKey(Session session, Long id) throws HibernateException {

		// load may return a proxy without hitting the database; a missing id surfaces only when
		// the proxy is first used.
		Requirement object = (Requirement)session.load(RequirementImpl.class, id);
		return object;
	}

	/**
	 * method to find requirement based on Requirement Id and Project Id
	 * 
	 * @param reqId
	 *            requirement Id of requirement
	 * @return
	 * @throws HibernateException
	 */
	public static Requirement findByReqId(Session session, String reqId, Long projectId) throws HibernateException {

		Query query = session.createQuery("from com.tcs.stest.alm.entity.req.Requirement as req" + " where req.reqId = :reqId" + " and req.project.id = :projectId ");

		query.setParameter("reqId", reqId);
		query.setParameter("projectId", projectId);
		// Matches reqId exactly, unlike the finders below which ignore case; throws if more than
		// one row matches and returns null when none does.
		return (Requirement)query.uniqueResult();
	}

	/**
	 * method to find requirement based on Requirement Id and Project Id
	 * 
	 * @param projectId
	 *            Id of Project
	 * @param reqId
	 *            requirement Id of requirement
	 * @return
	 * @throws HibernateException
	 */
	public static Requirement findByReqIdAndProjectId(Session session, String reqId, Long projectId) throws HibernateException {
		// Builds a LIKE pattern "RQ<projectId>/%" so only requirements whose path map lies under
		// that project match; projectId must not be null.
		String path = StestUtilities.stringConcat("RQ", projectId.toString(), "/", "%");

		// The match on reqId ignores case; uniqueResult throws if more than one requirement
		// matches.
		Query query = session.createQuery("select req from com.tcs.stest.alm.entity.req.Requirement as req " + " join req.pathMap map where lower(req.reqId) = lower(:reqId)" + " and map.path like :path  ");

		query.setParameter("reqId", reqId);
		query.setParameter("path", path);
		return (Requirement)query.uniqueResult();
	}

	/**
	 * method to find requirements with given requirement id,project id and
	 * team id
	 * 
	 * @param session
	 * @param reqId
	 * @param queryVO
	 * @return
	 * @throws HibernateException
	 */
	public static Requirement findByReqIdAndProjectIdAndTeamId(Session session, String reqId, ALMQueryVO queryVO, boolean isTeamTest, Long tcaseTeamId) throws HibernateException {
		// The built string is discarded; projectId is still dereferenced here, so a null projectId
		// throws before the query runs.
		StestUtilities.stringConcat("RQ", queryVO.getProjectId().toString(), "/", "%");
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append(" select req from com.tcs.stest.alm.entity.req.Requirement as req ");
		queryBuffer.append(" where lower(req.reqId) = lower(:reqId) and req.project.id = :projectId ");

		// In a team workspace only that team's requirements match; otherwise in team-test mode the
		// test case's team or the project team is allowed; else any team in the project.
		if (queryVO.getIsTeamWorkspace())
			queryBuffer.append(" and req.team.id = :teamId ");
		else if (isTeamTest)
			queryBuffer.append(" and (req.team.id = :tcaseTeamId or req.team.id = :projectTeamId) ");

		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("reqId", reqId);
		query.setParameter("projectId", queryVO.getProjectId());

		// Bindings follow the same branch order as the clauses added above, so each named
		// parameter is set exactly when it appears.
		if (queryVO.getIsTeamWorkspace())
			query.setParameter("teamId", queryVO.getTeamId());
		else if (isTeamTest)
		{
			query.setParameter("tcaseTeamId", tcaseTeamId);
			query.setParameter("projectTeamId", queryVO.getProjectTeamId());
		}

		return (Requirement)query.uniqueResult();
	}

	public static Requirement findByReqIdAndProjectIdAndTeamIdandProjTeamId(Session session, String reqId, ALMQueryVO queryVO, boolean showAllReqs) throws HibernateException {
		StestUtilities.stringConcat("RQ", queryVO.getProjectId().toString(), "/", "%");
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append(" select req from com.tcs.stest.alm.entity.req.Requirement as req ");
		queryBuffer.append(" where lower(req.reqId) = lower(:reqId) and req.project.id = :projectId ");

		// Outside a team workspace no team filter is applied, whatever showAllReqs says.
		if (queryVO.getIsTeamWorkspace()) {
			if (showAllReqs)
				queryBuffer.append(" and (req.team.id = :teamId or req.team.id = :projectTeamId)");
			else
				queryBuffer.append(" and req.team.id = :teamId ");
		}

		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("reqId", reqId);
		query.setParameter("projectId", queryVO.getProjectId());

		if (queryVO.getIsTeamWorkspace()) {
			if (showAllReqs) {
				query.setParameter("teamId", queryVO.getTeamId());
				query.setParameter("projectTeamId", queryVO.getProjectTeamId());
			} else {
				query.setParameter("teamId", queryVO.getTeamId());
			}
		}

		return (Requirement)query.uniqueResult();
	}

	public static Long findNextValForSequence(Session session, String sequenceName) throws HibernateException {
		// sequence name is bound as a parameter and resolved by the database
		Query query = session.createSQLQuery("select nextval(cast(:sequenceName as regclass));");
		query.setParameter("sequenceName", sequenceName);
		// nextval returns a numeric that the driver may map to different Java types, so it goes
		// through toString before parsing into a Long.
		return new Long(query.uniqueResult().toString());
	}

	public static List findRequirements(Session session, Long folderId) throws HibernateException {
		// Only requirements with a working version are returned, because of the inner join,
		// ordered by that version's name.
		Query query = session.createQuery("select req from com.tcs.stest.alm.entity.req.Requirement req " + "join req.workingVersion wv where req.folder.id = :folderId order by wv.name");
		query.setParameter("folderId", folderId);
		return query.list();
	}

	public static List findRequirementVersions(Session session, Long[] reqVersionIds) throws HibernateException {

		Query query = session.createQuery("select rver from com.tcs.stest.alm.entity.req.RequirementVersion rver where rver.id in (:reqVersionIds)");
		// An empty array yields an empty IN list, which some databases reject.
		query.setParameterList("reqVersionIds", reqVersionIds);
		return query.list();
	}



	public static String getReqPKByVersionId(Session session, Long reqVersionId) throws HibernateException {
		Query query = session.createSQLQuery("select req.id from " + "REQUIREMENT req " + "join REQUIREMENT_VERSION rver on req.id = rver.requirement_fk " + "where rver.id = :reqVersionId");
		query.setParameter("reqVersionId", reqVersionId);
		// Throws NullPointerException when no version with that id exists.
		return query.uniqueResult().toString();
	}

	/**
	 * To get the activeRequirements for the projects
	 * 
	 * @param session
	 * @param path
	 * @param parentLevel
	 * @param queryVO
	 * @return list
	 * @throws HibernateException
	 */
	public static List getActiveRequirementsTree(Session session, String path, int parentLevel, RequirementQueryVO queryVO) throws HibernateException {
		Boolean reqTypeTestable = queryVO.getReqTypeTestable();
		boolean isLoadOnlyTeamReqs = queryVO.isLoadOnlyTeamReqs();
		boolean isTeamWorkspace = queryVO.isTeamWorkspace();
		Long projectTeamId = queryVO.getProjectTeamId();
		Long teamId = queryVO.getTeamId();
		LOGGER.debug("isLoadOnlyTeamReqs " + isLoadOnlyTeamReqs);
		LOGGER.debug("teamId " + teamId);
		LOGGER.debug("path " + path);
		LOGGER.debug("parentLevel " + parentLevel);
		LOGGER.debug("reqTypeTestable " + reqTypeTestable);
		LOGGER.debug("isTeamWorkspace " + isTeamWorkspace);
		LOGGER.debug("projectTeamId " + projectTeamId);

		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer.append("select distinct ");
		// Every row is a cross join of a folder and a requirement, so each CASE keeps either the
		// folder half or the requirement half; distinct then collapses the duplicates the cross
		// join produces.
		queryBuffer.append("CASE WHEN active_req.level = 1 THEN NULL ELSE dir.f_id END as folderId, ");
		queryBuffer.append("CASE WHEN active_req.level = 1 THEN NULL ELSE dir.f_name END as folderName, ");

		queryBuffer.append("CASE WHEN active_req.level = 1 THEN active_req.req_id ELSE NULL END as req_id, ");
		queryBuffer.append("CASE WHEN active_req.level = 1 THEN active_req.version_id ELSE NULL END as version_id, ");
		queryBuffer.append("CASE WHEN active_req.level = 1 THEN active_req.version_no ELSE NULL END as version_no, ");
		queryBuffer.append("CASE WHEN active_req.level = 1 THEN active_req.reqName ELSE NULL END as reqName, ");

		queryBuffer.append("CASE WHEN active_req.level = 1 THEN NULL ELSE dir.folder_type END as folder_type, ");

		queryBuffer.append("reqType.id as req_type_fk, ");
		queryBuffer.append("reqType.name as req_type_name, ");
		queryBuffer.append("reqType.display_name as req_type_display_name, ");
		queryBuffer.append("reqType.display_name_plural as req_type_display_name_plural, ");
		queryBuffer.append("reqType.icon as requirement_type_icon, ");

		queryBuffer.append("CASE WHEN active_req.level = 1 THEN active_req.rpriority ELSE NULL END as rpriority, ");
		queryBuffer.append("CASE WHEN active_req.level = 1 THEN active_req.rstatus ELSE NULL END as rstatus, ");
		queryBuffer.append("CASE WHEN active_req.level = 1 THEN active_req.req_pk ELSE NULL END as req_pk, ");
		queryBuffer.append("CASE WHEN active_req.level = 1 THEN active_req.sequenceNo ELSE dir.sequence END as sequenceNo, ");
		queryBuffer.append("CASE WHEN active_req.level = 1 THEN active_req.path ELSE dir.path END as path, ");
		queryBuffer.append("CASE WHEN active_req.level = 1 THEN active_req.checkInComments ELSE NULL END as checkInComments, ");
		queryBuffer.append("CASE WHEN active_req.level = 1 THEN NULL ELSE dir.f_team_fk END as set_team_pk, ");
		queryBuffer.append("CASE WHEN active_req.level = 1 THEN active_req.req_team_fk ELSE NULL END as req_team_pk ");

		queryBuffer.append(", (select count(id) from req_to_req_mapping where from_req_fk =  active_req.req_pk) as reqToReqCount ");
		queryBuffer.append(", (select count(id) from defect_to_req_tcase where requirement_fk =  active_req.req_pk) as reqToDefectCount ");
		queryBuffer.append(", (select count(id) from req_tcase_mapping where requirement_fk =  active_req.req_pk) as reqToTestCount ");

		queryBuffer.append("from (select map.path, f.id as f_id, f.name as f_name, f.sequence, folderTypeDV.domain_id as folder_type, ");
		queryBuffer.append("rf.requirement_type_fk as requirement_type_fk , ");
		queryBuffer.append("f.hidden_flag as f_hiddenFlag, f.team_fk as f_team_fk ");
		queryBuffer.append("from PATH_MAP as map join FOLDER f on f.path_map_fk = map.id ");

		// The extra folder filter applies only at the top level (parentLevel 0), so :projectTeamId
		// is bound only then; the two conditions must stay identical to the binding block below or
		// Hibernate fails on an unbound or unknown parameter.
		if ((isLoadOnlyTeamReqs) && (!projectTeamId.equals(teamId)) && (parentLevel == 0)) {
			queryBuffer.append("and (f.team_fk = :projectTeamId or f.team_fk = :teamId) ");
		}

		queryBuffer.append("join REQUIREMENTS_FOLDER rf on rf.id = f.id join DOMAIN_VALUES folderTypeDV on rf.folder_type_fk = folderTypeDV.id ");
		queryBuffer.append("where (f.delete_flag <> :deleteFlag or f.delete_flag is null) and ((map.path = :path) ");
		// Level is the number of '/' in the path minus parentLevel; a folder qualifies when it is
		// the path itself or exactly one level below it, e.g. path "a/b/c" with parentLevel 1
		// gives 2 - 1 = 1.
		queryBuffer.append("or (map.idxfti @@ to_tsquery('default', :path) and (char_length(map.path)-char_length(replace(map.path,'/','')) -:parentLevel) = 1))) ");
		queryBuffer.append("as dir ");
		queryBuffer.append("cross join ");

		queryBuffer.append("(select map.path,map.idxfti as idxfti, req.req_id as req_id, rver.id as version_id, rver.version_no, rver.name as reqName,reqPriority.domain_value as rpriority, ");
		queryBuffer.append("status.domain_value as rstatus, req.id as req_pk, req.sequence as sequenceNo, req.requirement_type_fk as requirement_type_fk, rver.comments as  ");
		// Level 1 marks a requirement directly under the requested node; the select list above
		// returns requirement columns only for those rows and folder columns for all others.
		queryBuffer.append("checkInComments,( (char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) as level, req.team_fk as req_team_fk ");
		queryBuffer.append("from PATH_MAP as map  ");
		queryBuffer.append("join REQUIREMENT req on req.path_map_fk = map.id ");

		if ((isLoadOnlyTeamReqs) && (!projectTeamId.equals(teamId))) {
			queryBuffer.append("and req.team_fk = :teamId ");
		}

		queryBuffer.append("join REQUIREMENT_VERSION rver on rver.id = req.active_version_fk ");
		queryBuffer.append("join DOMAIN_VALUES reqPriority on rver.req_priority_fk = reqPriority.id ");
		queryBuffer.append("join DOMAIN_VALUES status on rver.status_fk = status.id   ");
		queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
		queryBuffer.append("and (req.delete_flag <> :deleteFlag or req.delete_flag is null)  ");
		queryBuffer.append("and rver.version_no is not null ) as active_req ");

		queryBuffer.append("join requirement_type reqType on  ");
		// The requirement type comes from the folder when a folder is present, otherwise from the
		// requirement, so both kinds of rows get type columns.
		queryBuffer.append("(case when dir.f_id is not null then dir.requirement_type_fk else active_req.requirement_type_fk end) = reqType.id ");

		// Keeps requirements under a child folder other than the requested path, or directly one
		// level below it.
		queryBuffer.append("where ((active_req.idxfti @@ to_tsquery('default', dir.path) and dir.path <> :path) ");
		queryBuffer.append("or ((char_length(active_req.path)- char_length(replace(active_req.path,'/',''))) - :parentLevel) = 1) ");

		// A null testable flag means no filter on type; the clause and its binding are added
		// together so they stay in step.
		if (reqTypeTestable != null) {
			queryBuffer.append("and reqType.testable = :reqTypeTestable ");
		}

		queryBuffer.append("and dir.f_hiddenFlag is not true ");
		queryBuffer.append("order by sequenceNo  ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		if (reqTypeTestable != null)
			query.setParameter("reqTypeTestable", reqTypeTestable);
		query.setParameter("path", path);
		// Rows whose delete_flag is "Y" are excluded; a null flag counts as not deleted.
		query.setParameter("deleteFlag", "Y");
		query.setParameter("parentLevel", new Integer(parentLevel));

		// Must mirror the three conditions that added :teamId and :projectTeamId to the SQL;
		// binding a name absent from the query string raises an error, as does leaving a used name
		// unbound.
		if ((isLoadOnlyTeamReqs) && (!projectTeamId.equals(teamId))) {
			if (parentLevel == 0)
				query.setParameter("projectTeamId", projectTeamId);

			query.setParameter("teamId", teamId);
		}
		return query.list();
	}

}
