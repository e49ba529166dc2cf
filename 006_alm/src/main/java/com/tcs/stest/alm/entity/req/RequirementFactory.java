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
import org.hibernate.type.StandardBasicTypes;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;
import com.tcs.stest.base.util.hibwork.CustomReturningWork;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import com.tcs.stest.base.vo.GenericVO;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import com.tcs.stest.alm.service.RequirementServiceBeanImpl;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import java.sql.PreparedStatement;
import java.util.Collection;
import com.tcs.stest.base.util.hibwork.CustomWork;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import java.util.HashSet;
import com.tcs.stest.alm.vo.backlog.BacklogQueryVO;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.workflow.BulkWorkflowResultVO;
import com.tcs.stest.base.entity.DomainValues;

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

    /**
     * This method returns the requirements tree.
     * @param session Hibernate session for DB operations.
     * @param path - Parent(Master) node's path.
     * @param parentLevel - Parent level.
     * @param queryVO - VO containing input criteria like userPK, projectId etc.
     * @return List
     * @throws HibernateException
     */
    public static List getRequirementsTree(Session session, String path, int parentLevel, RequirementQueryVO queryVO) throws HibernateException {
        Long projectId = queryVO.getProjectId();
        Long userPK = queryVO.getUserPK();
        String roleIds = queryVO.getRoleIdCsv();
        // A blank CSV is normalised to null so it is treated like an absent value. Note that
        // String.valueOf then binds it as the text "null".
        roleIds = (roleIds != null && "".equals(roleIds.trim()))?null:roleIds;

        // The return values are discarded, so these calls only check that the CSV parses as
        // numbers.
        if(roleIds != null) StestUtilities.convertToLong(roleIds);
        String groupIds = queryVO.getGroupIdCsv();
        groupIds = (groupIds != null && "".equals(groupIds.trim()))?null:groupIds;
        // The second blank test is redundant after the normalisation above, but it is harmless.
        if(groupIds != null && !"".equals(groupIds.trim())){
            StestUtilities.convertToLong(groupIds);
        }
        boolean isLoadOnlyTeamReqs = queryVO.isLoadOnlyTeamReqs();
        boolean isTeamWorkspace = queryVO.isTeamWorkspace();
        boolean isShowProjectLevelRequirements = queryVO.isShowProjectLevelRequirements();
        Long projectTeamId = queryVO.getProjectTeamId();
        Long teamId = queryVO.getTeamId();
        // START FOR RELATION REQ
        boolean fromUpStreamRegion = queryVO.getFromUpstreamRegion();
        boolean fromDownStreamRegion = queryVO.getFromDownstreamRegion();
        Set<Long> sourceLinkedReqTypesList = queryVO.getSourceLinkedReqTypesList();
        Set<Long> derivedLinkedReqTypesList = queryVO.getDerivedLinkedReqTypesList();
        queryVO.getRequirementTypeId();
        // END FOR RELATION REQ

        LOGGER.debug("isLoadOnlyTeamReqs " + isLoadOnlyTeamReqs);
        LOGGER.debug("Qry userPK:" + userPK);
        LOGGER.debug("Qry roleIds:" + roleIds);
        LOGGER.debug("Qry groupIds:" + groupIds);
        LOGGER.debug("Qry projectId:" + projectId);
        LOGGER.debug("path " + path);
        LOGGER.debug("isTeamWorkspace " + isTeamWorkspace);
        LOGGER.debug("isShowProjectLevelRequirements " + isShowProjectLevelRequirements);
        LOGGER.debug("projectTeamId " + projectTeamId);
        LOGGER.debug("teamId " + teamId);

        Long folderSecuredObjId = queryVO.getFolderSecuredObjId();
        Long reqSecuredObjId = queryVO.getItemSecuredObjId();
        Long[] securedObjectIdArray = queryVO.getSecuredObjectIdArray();
        String securedObjectIdsStr = StestUtilities.convertToCSV(securedObjectIdArray);

        LOGGER.debug("Qry secObjIds:" + Arrays.toString(securedObjectIdArray));
        LOGGER.debug("Qry securedObjectIdsStr:" + securedObjectIdsStr);
        LOGGER.debug("Qry reqSecuredObjId:" + reqSecuredObjId);
        LOGGER.debug("Qry folderSecuredObjId:" + folderSecuredObjId);
        LOGGER.debug("Qry HasTraceability:" + queryVO.getHasTraceability());
        // START FOR RELATION REQ
        LOGGER.debug("sourceReqTypesList in Req Factory :" + queryVO.getSourceLinkedReqTypesList());
        LOGGER.debug("derivedReqTypesList in Req Factory :" + queryVO.getDerivedLinkedReqTypesList());
        LOGGER.debug("requirementType in factory :" + queryVO.getRequirementTypeId());
        // END FOR RELATION REQ

        String projectPath = "RQ" + projectId;

        StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("select distinct f.id as folderId, f.name as folderName, req.req_id, ");
        queryBuffer.append("rver.id as version_id, rver.version_no, rver.name as reqName, ");
        queryBuffer.append("folderTypeDV.domain_id as folder_type, reqType.id as req_type_fk, ");
        queryBuffer.append("reqType.name as req_type_name, reqType.display_name as req_type_display_name, ");
        queryBuffer.append("reqType.display_name_plural as req_type_display_name_plural, reqType.icon as requirement_type_icon, ");
        queryBuffer.append("reqPriorityDV.domain_value as rpriority, statusDV.domain_value as rstatus, req.id as req_pk, ");
        queryBuffer.append("CASE WHEN f.sequence IS NULL THEN req.sequence ELSE f.sequence END as sequenceNo, ");
        queryBuffer.append("map.path, bkm.id as bkm_id, map.id as path_map_fk, ");
        queryBuffer.append("self_ins_perms.instance_id, ");

        // When an instance permission exists for the path it overrides the global permission for
        // every flag; otherwise the global permission flags are used.
        queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_create ELSE global_perms.can_create END as can_create_f, ");
        queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_update ELSE global_perms.can_update END as can_update_f, ");
        queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_delete ELSE global_perms.can_delete END as can_delete_f, ");
        queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.is_admin ELSE global_perms.is_admin END as is_admin_f, ");
        queryBuffer.append("req.locked,req.locked_by_fk,req.created_by_fk, statusDV.id as statusPk,reqType.testable as req_type_testable,reqType.workflow_strict as workflowStrict, f.businesskey_fk, ");
        queryBuffer.append("rver.comments as req_checkInComments, ");
        queryBuffer.append("statusDV.flag1 as req_esign_required, statusDV.text1 as req_esign_text, rver.businesskey_fk as reqBkey, statusDV.state_type as reqStateType,reqType.has_traceability as req_type_traceability,reqType.has_models as req_type_model,reqType.has_linked_documents as req_type_linked_documents,reqType.has_linked_defects as req_type_linked_defects, ");
        queryBuffer.append("f.team_fk as set_team_id, req.team_fk as req_team_id ");
        queryBuffer.append(", (select count(id) from req_to_req_mapping where from_req_fk = req.id) as reqToReqCount ");
        queryBuffer.append(", (select count(id) from defect_to_req_tcase where requirement_fk = req.id) as reqToDefectCount ");
        queryBuffer.append(", (select count(id) from req_tcase_mapping where requirement_fk = req.id) as reqToTestCount ");
        queryBuffer.append("from PATH_MAP as map left outer join ");
        queryBuffer.append("(select folder.*, rf.folder_type_fk, rf.requirement_type_fk, rf.businesskey_fk from FOLDER folder join REQUIREMENTS_FOLDER rf on rf.id = folder.id ");
        // START FOR RELATION REQ
        if(fromUpStreamRegion&&(parentLevel==0)){
            Iterator iter = sourceLinkedReqTypesList.iterator();
            boolean flag=true;
            int listSize = sourceLinkedReqTypesList.size();
            LOGGER.debug("listSize :" +listSize);
            if(listSize>0){
                while(iter.hasNext()){
                    if(flag){
                        queryBuffer.append( "and (");
                        flag=false;
                    }
                    else{
                        queryBuffer.append( "or ");
                    }
                    // Each type id is passed through Long.parseLong before it is concatenated, so
                    // only numeric text reaches the SQL. A non-numeric element throws
                    // NumberFormatException.
                    queryBuffer.append( "rf.requirement_type_fk = "+ Long.parseLong(iter.next().toString()) + " ");
                }
                if(!flag)
                    queryBuffer.append( ") ");
            }
            else {
                // An empty set of linked types still has to restrict the subquery, so a comparison
                // with null is appended. Under SQL three-valued logic "= null" is never true, so
                // no folder rows are matched.
                queryBuffer.append("and rf.requirement_type_fk = null");
            }

        }
        // Same restriction as the upstream block, built from the derived types. When both region
        // flags are set at level 0, both clauses are appended and combined with AND.
        if(fromDownStreamRegion&&(parentLevel==0)){
            Iterator iter = derivedLinkedReqTypesList.iterator();
            boolean flag=true;
            int listSize = derivedLinkedReqTypesList.size();
            LOGGER.debug("listSize :" +listSize);
            if(listSize>0){
                while(iter.hasNext()){
                    if(flag){
                        queryBuffer.append( "and (");
                        flag=false;
                    }
                    else{
                        queryBuffer.append( "or ");
                    }
                    queryBuffer.append( "rf.requirement_type_fk = "+ Long.parseLong(iter.next().toString()) + " ");
                }
                if(!flag)
                    queryBuffer.append( ") ");
            }
            else {
                queryBuffer.append("and rf.requirement_type_fk = null");
            }
        }

        // END FOR RELATION REQ
        queryBuffer.append(") as f ");
        if (isLoadOnlyTeamReqs){
            // Both team ids are unboxed by equals, so projectTeamId must not be null when only
            // team requirements are loaded. When the project team and the team are the same, no
            // team filter is added at all.
            if(!projectTeamId.equals(teamId)){
                queryBuffer.append("on f.path_map_fk = map.id ");
                if (parentLevel == 0)
                    queryBuffer.append("and (f.team_fk = :projectTeamId or f.team_fk = :teamId) ");
                queryBuffer.append("left outer join REQUIREMENT req on req.path_map_fk = map.id ");
                if (isTeamWorkspace)
                    queryBuffer.append("and req.team_fk = :teamId ");
                else
                    queryBuffer.append("and (req.team_fk = :projectTeamId or req.team_fk = :teamId) ");
            } else {
                queryBuffer.append("on f.path_map_fk = map.id ");

                queryBuffer.append("left outer join REQUIREMENT req on req.path_map_fk = map.id ");
            }
        } else {

            if(isTeamWorkspace && !queryVO.isImportSourceTree()) {
                if(parentLevel == 0)
                    queryBuffer.append("on f.path_map_fk = map.id and (f.team_fk = :projectTeamId or f.team_fk = :teamId) ");
                else
                    queryBuffer.append("on f.path_map_fk = map.id ");

                queryBuffer.append("left outer join REQUIREMENT req on req.path_map_fk = map.id and ( ");
                if(isShowProjectLevelRequirements) {
                    queryBuffer.append("req.team_fk = :projectTeamId or ");
                }
                queryBuffer.append("req.team_fk = :teamId) ");

            } else {
                queryBuffer.append("on f.path_map_fk = map.id ");
                queryBuffer.append("left outer join REQUIREMENT req on req.path_map_fk = map.id ");
            }
        }
        queryBuffer.append("left outer join REQUIREMENT_VERSION rver on rver.requirement_fk = req.id ");
        queryBuffer.append("left outer join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ");
        queryBuffer.append("left outer join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id ");
        queryBuffer.append("left outer join BOOKMARKS bkm on bkm.entity_id = req.id and bkm.created_by_fk =:userPK ");
        queryBuffer.append("left outer join DOMAIN_VALUES folderTypeDV on f.folder_type_fk = folderTypeDV.id ");
        queryBuffer.append("left outer join requirement_type reqType on ");
        // The type comes from the folder for folder rows and from the requirement for requirement
        // rows.
        queryBuffer.append("((f.id is not null and f.requirement_type_fk = reqType.id) OR (f.id is null and req.requirement_type_fk = reqType.id)) ");

        queryBuffer.append("left outer join ");

        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIds, :groupIds, :securedObjectIds) ");
        queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
        queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ");
        queryBuffer.append(") as global_perms on ((f.id is not null and global_perms.sec_obj_id = :folderSecuredObjId) or " +
                "(req.id is not null and global_perms.sec_obj_id = :reqSecuredObjId)) ");

        queryBuffer.append("left outer join ");

        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIds, :groupIds) ");
        queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
        queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
        queryBuffer.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");

        queryBuffer.append("left outer join ");

        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_all_read_allowed_instance_perms(:projectId, :userPK, :roleIds, :groupIds) ");
        queryBuffer.append("as res(path_map_fk bigint, path character varying, idxfti tsvector, instance_id character varying, can_read boolean) ");
        // The tsquery match finds instance grants on descendants of each path, so a node stays
        // visible when something below it is readable.
        queryBuffer.append(") as child_ins_perms on (child_ins_perms.idxfti @@ to_tsquery('default', map.path)) ");

        queryBuffer.append("left outer join  ");
        queryBuffer.append("( ");
        queryBuffer.append(" ");
        queryBuffer.append("select res.* from proc_get_all_parent_perms(:path, :projectPath, :projectId, :userPK, :roleIds, :groupIds) ");
        queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");

        queryBuffer.append(" ");
        queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");

        // The full-text match on :path limits rows to the subtree of the given parent node.
        queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
        // The depth rule counts slashes in map.path and keeps rows whose slash count is exactly
        // parentLevel + 1, so only direct children of the given level come back. For example, with
        // parentLevel 0, a path with one '/' is kept and a path with two is not.
        queryBuffer.append("and ((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) = 1 ");
        queryBuffer.append("and  ");
        queryBuffer.append("(CASE ");
        // The read check uses this order of precedence: an explicit instance permission (itself or
        // a child grant), then a child grant alone, then an inherited parent permission, and
        // finally the global permission for the secured object. The first that applies decides
        // whether the row is kept.
        queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN (child_ins_perms.can_read IS TRUE or self_ins_perms.can_read IS TRUE)  ");
        queryBuffer.append("WHEN child_ins_perms.can_read IS TRUE THEN TRUE ");
        queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
        queryBuffer.append("ELSE global_perms.can_read  END IS TRUE ) ");

        // Folders always pass this check. For a requirement, exactly one version is chosen. The
        // locker sees their uncommitted version, others see the working version, an unlocked
        // requirement shows its working version, and a never-versioned requirement is shown only
        // to its creator.
        queryBuffer.append("and (f.id is not null OR ((req.locked = :yesFlag and ((req.locked_by_fk = :userPK and " );
        queryBuffer.append("req.uncommitted_version_fk = rver.id) OR ");
        queryBuffer.append("(req.locked_by_fk != :userPK and req.working_version_fk = rver.id))) OR ");
        queryBuffer.append("(req.locked = :noFlag and req.working_version_fk = rver.id ) OR ");
        queryBuffer.append("(rver.version_no is null and req.created_by_fk = :userPK ))) ");
        queryBuffer.append("and (f.delete_flag <> :deleteFlag or f.delete_flag is null) " );
        queryBuffer.append("and (req.delete_flag <> :deleteFlag or req.delete_flag is null) " );
        queryBuffer.append("and f.hidden_flag is not true " );
        if(queryVO.getReqTypeTestable() !=null) {
            queryBuffer.append("and reqType.testable = :reqTypeTestable\t");
        }
        if(queryVO.getHasTraceability() != null && queryVO.getHasTraceability()) {
            queryBuffer.append(" AND reqType.has_traceability is true  ");
        }

        // The sequence order takes the folder sequence for folder rows and the requirement
        // sequence otherwise.
        queryBuffer.append("order by sequenceNo ");

        // The statement is native SQL and returns a raw List of Object[] rows in the select-column
        // order above. Callers index into those rows by position, so the column order must be kept
        // stable.
        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("path", path);
        query.setParameter("projectPath", projectPath);
        query.setParameter("userPK", userPK);
        query.setParameter("projectId", projectId);
        query.setParameter("parentLevel", new Integer(parentLevel));
        query.setParameter("deleteFlag", "Y");
        query.setParameter("yesFlag", "Y");
        query.setParameter("noFlag", "N");

        query.setParameter("securedObjectIds", securedObjectIdsStr);
        query.setParameter("roleIds", String.valueOf(roleIds));
        query.setParameter("groupIds", String.valueOf(groupIds));

        query.setParameter("folderSecuredObjId", folderSecuredObjId);
        query.setParameter("reqSecuredObjId", reqSecuredObjId);

        if(queryVO.getReqTypeTestable() !=null) {
            query.setParameter("reqTypeTestable",queryVO.getReqTypeTestable() );
        }

        // Named parameters are bound under the same conditions that added them to the SQL:
        // projectTeamId only where a branch above emitted :projectTeamId, teamId in both team
        // branches. Binding a name the query lacks, or leaving one unbound, makes Hibernate reject
        // the query, so these conditions must change together with the join branches.
        if (isLoadOnlyTeamReqs && !projectTeamId.equals(teamId)) {
            if (parentLevel == 0 || !isTeamWorkspace)
                query.setParameter("projectTeamId", projectTeamId);
            query.setParameter("teamId", teamId);
        } else if(isTeamWorkspace && !queryVO.isImportSourceTree()) {
            if (parentLevel == 0 || isShowProjectLevelRequirements)
                query.setParameter("projectTeamId", projectTeamId);
            query.setParameter("teamId", teamId);
        }
        LOGGER.debug("req master tree query string : " + query.getQueryString());
        return query.list();
    }

    /**
     * This method search in requirements
     * tree. it searches all sub folders for the
     * desired search keyword.
     *
     * @param session Hibernate session object
     * @param parentPath path of the parent path
     * @param parentLevel parent level of the parent path
     * @param keyword keyword to be searched
     * @param queryVO RequirementQueryVO value object
     *
     * @return List
     *
     * @throws org.hibernate.HibernateException
     */
    public static List searchRequirementsTree(Session session,
                                              String parentPath,
                                              int parentLevel,
                                              String keyword,
                                              RequirementQueryVO queryVO) throws HibernateException {
        LOGGER.debug("searchRequirementsTree ");
        String path = parentPath;
        boolean fromUpStreamRegion=queryVO.getFromUpstreamRegion();
        boolean fromDownStreamRegion=queryVO.getFromDownstreamRegion();
        Set<Long> sourceLinkedReqTypesList=queryVO.getSourceLinkedReqTypesList();
        Set<Long> derivedLinkedReqTypesList=queryVO.getDerivedLinkedReqTypesList();
        Long reqTypeId=queryVO.getRequirementTypeId();

        LOGGER.debug("fromUpstreamRegion " + fromUpStreamRegion);
        LOGGER.debug("fromDownstreamRegion " + fromDownStreamRegion);
        LOGGER.debug("reqTypeId " + reqTypeId);

        Long projectId = queryVO.getProjectId();
        Long userPK = queryVO.getUserPK();
        // A blank role id list is treated as null
        String roleIds = queryVO.getRoleIdCsv();
        roleIds = (roleIds != null && "".equals(roleIds.trim())) ? null : roleIds;
        if (roleIds != null) {
            StestUtilities.convertToLong(roleIds);
        }
        // A blank group id list is treated as null
        String groupIds = queryVO.getGroupIdCsv();
        groupIds = (groupIds != null && "".equals(groupIds.trim())) ? null : groupIds;
        if (groupIds != null) {
            StestUtilities.convertToLong(groupIds);
        }
        boolean isTeamWorkspace = queryVO.isTeamWorkspace();
        boolean isShowProjectLevelRequirements = queryVO.isShowProjectLevelRequirements();
        Long projectTeamId = queryVO.getProjectTeamId();
        Long teamId = queryVO.getTeamId();
        boolean isLoadOnlyTeamReqs = queryVO.isLoadOnlyTeamReqs();

        LOGGER.debug("isLoadOnlyTeamReqs " + isLoadOnlyTeamReqs);
        LOGGER.debug("isTeamWorkspace " + isTeamWorkspace);
        LOGGER.debug("isShowProjectLevelRequirements " + isShowProjectLevelRequirements);
        LOGGER.debug("projectTeamId " + projectTeamId);
        LOGGER.debug("teamId " + teamId);

        LOGGER.debug("Qry projectId:" + projectId);
        LOGGER.debug("Qry userPK:" + userPK);
        LOGGER.debug("Qry path:" + path);
        LOGGER.debug("Qry keyword:" + keyword);
        LOGGER.debug("Qry roleIds:" + roleIds);
        LOGGER.debug("Qry groupIds:" + groupIds);

        Long folderSecuredObjId = queryVO.getFolderSecuredObjId();
        Long reqSecuredObjId = queryVO.getItemSecuredObjId();
        Long[] securedObjectIdArray = queryVO.getSecuredObjectIdArray();
        String securedObjectIdsStr = StestUtilities.convertToCSV(securedObjectIdArray);

        LOGGER.debug("Qry secObjIds:" + Arrays.toString(securedObjectIdArray));
        LOGGER.debug("Qry securedObjectIdsStr:" + securedObjectIdsStr);
        LOGGER.debug("Qry Long folderSecuredObjId: " + folderSecuredObjId);
        LOGGER.debug("Qry Long reqSecuredObjId: " + reqSecuredObjId);
        LOGGER.debug("Qry Integer parentLevel: " + new Integer(parentLevel));
        // The path is the SQL "dir" join below, which drives the whole result, so a change to the
        // folder subquery changes every row that is returned.
        LOGGER.debug("hasTraceability " + queryVO.getHasTraceability());

        // The project root path is the prefix "RQ" followed by the project id, e.g. project 42
        // gives "RQ42"; it is passed to proc_get_all_parent_perms as the upper bound of the parent
        // walk.
        String projectPath = "RQ" + projectId;
        LOGGER.debug("Qry parentPath:" + parentPath);
        LOGGER.debug("Qry projectPath:" + projectPath);

        StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("select distinct ");
        // Rows at level 1 (direct children of parentPath) report their own folder columns; deeper
        // rows are rolled up to the "dir" folder that contains them, so the result lists each
        // immediate child folder once per matching descendant.
        queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.folderId ELSE dir.f_id END, ");
        queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.folderName ELSE dir.f_name END, ");
        queryBuffer.append("filter_res.req_id, filter_res.version_id, ");
        queryBuffer.append("filter_res.version_no, filter_res.reqName,");
        queryBuffer.append("folderTypeDV.domain_id as folder_type, reqType.id as req_type_fk, ");
        queryBuffer.append("reqType.name as req_type_name, reqType.display_name as req_type_display_name, ");
        queryBuffer.append("reqType.display_name_plural as req_type_display_name_plural, reqType.icon as requirement_type_icon, ");
        queryBuffer.append("filter_res.rpriority, ");
        queryBuffer.append("filter_res.rstatus, filter_res.req_pk, ");
        queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.sequenceNo ELSE dir.sequence END as sequenceNo, ");
        queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.path ELSE dir.path END as path, bkm.id, ");
        queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.path_map_fk ELSE dir.path_map_fk END as path_map_fk, ");
        queryBuffer.append("self_ins_perms.instance_id, ");
        // Instance permissions on the row's own path take precedence over the global permissions;
        // the global values apply only when no instance entry exists.
        queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_create ELSE global_perms.can_create END as can_create, ");
        queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_update ELSE global_perms.can_update END as can_update, ");
        queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_delete ELSE global_perms.can_delete END as can_delete, ");
        queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.is_admin ELSE global_perms.is_admin END as is_admin, ");
        queryBuffer.append("filter_res.locked, filter_res.locked_by_fk, filter_res.created_by_fk, filter_res.statusPk, ");
        queryBuffer.append("reqType.testable,reqType.workflow_strict as workflowStrict, ");
        queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.businesskey_fk ELSE dir.businesskey_fk END as businesskey_fk, ");
        queryBuffer.append("filter_res.req_checkInComments, ");
        queryBuffer.append("filter_res.req_esign_required, filter_res.req_esign_text, filter_res.reqBkey, filter_res.reqStateType,reqType.has_traceability as req_type_traceability,reqType.has_models as req_type_model,reqType.has_linked_documents as req_type_linked_documents,reqType.has_linked_defects as req_type_linked_defects, ");
        queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.f_team_id ELSE dir.f_team_id END as set_team_id, filter_res.req_team_id ");
        queryBuffer.append(", (select count(id) from req_to_req_mapping where from_req_fk = filter_res.req_pk) as reqToReqCount ");
        queryBuffer.append(", (select count(id) from defect_to_req_tcase where requirement_fk = filter_res.req_pk) as reqToDefectCount ");
        queryBuffer.append(", (select count(id) from req_tcase_mapping where requirement_fk = filter_res.req_pk) as reqToTestCount ");
        queryBuffer.append("from (select map.path, map.id as path_map_fk, map.idxfti, f.id as f_id, f.name as f_name, f.sequence, rf.folder_type_fk, rf.requirement_type_fk, rf.businesskey_fk,f.team_fk as f_team_id from PATH_MAP as map  join ");
        queryBuffer.append("FOLDER f on f.path_map_fk = map.id ");
        // The team filter on folders is applied only at the root (parentLevel 0); below the root,
        // folders are reached through an already filtered parent. When the project team and the
        // user's team are the same, no team condition is added.
        if (isLoadOnlyTeamReqs) {
            if (!projectTeamId.equals(teamId) && parentLevel == 0) {
                queryBuffer.append("and (f.team_fk = :projectTeamId or f.team_fk = :teamId) ");
            }
        }
        else if (isTeamWorkspace && !queryVO.isImportSourceTree() && parentLevel == 0) {
            queryBuffer.append("and (f.team_fk = :projectTeamId or f.team_fk = :teamId) ");
        }
        queryBuffer.append("join REQUIREMENTS_FOLDER rf on rf.id = f.id ");
//Start of Hide Requirements:In drill down,based on the traceablity,we need to hide
		//requirement type as per traceability
        if (fromUpStreamRegion && parentLevel==0) {
        	Iterator iter = sourceLinkedReqTypesList.iterator();
        	boolean flag=true;
        	int listSize=sourceLinkedReqTypesList.size();
        	LOGGER.debug("listSize :" + listSize);
        	if(listSize>0){
        	   while (iter.hasNext()) {
        		   if(flag==true){
        			   queryBuffer.append("and (");
        			   flag=false;
        		   }
        		   else{
        			   queryBuffer.append("or ");
        		   }
        		   // Each id is parsed as a long before it is concatenated, so a non numeric
        		   // element fails here with NumberFormatException instead of reaching the SQL.
        		   queryBuffer.append("rf.requirement_type_fk = "+Long.parseLong(iter.next().toString())+" and rf.requirement_type_fk <> "+reqTypeId+" ");
        	   }
        	   if(flag==false){
        		   queryBuffer.append(") ");
        	   } 
        	}
        	else{
        		// This fragment has no trailing space; the "where" that follows begins without a
        		// separating blank, so text appended after it must keep a leading space or the
        		// keyword joins onto "null".
        		queryBuffer.append("and rf.requirement_type_fk = null");
        	}
        	
        }
        // This is the downstream counterpart of the upstream block, using the derived linked type
        // set. If both regions are set, both clauses are appended and a folder must satisfy both.
        if (fromDownStreamRegion && parentLevel==0) {   
        	Iterator iter = derivedLinkedReqTypesList.iterator();
        	boolean flag=true;
        	int listSize=derivedLinkedReqTypesList.size();
        	LOGGER.debug("listSize :" + listSize);
        	if(listSize>0){
        	   while (iter.hasNext()) {
        		   if(flag==true){
        			   queryBuffer.append("and (");
        			   flag=false;
        		   }
        		   else{
        			   queryBuffer.append("or ");
        		   }
        		   queryBuffer.append("rf.requirement_type_fk = "+Long.parseLong(iter.next().toString())+" and rf.requirement_type_fk <> "+reqTypeId+" ");
        	   }
        	   if(flag==false){
        		   queryBuffer.append(") ");
        	   } 
        	}
        	else{
        		queryBuffer.append("and rf.requirement_type_fk = null");
        	}
        }
//End of Hide Requirements:In drill down,based on the traceablity,we need to hide
        //requirement type as per traceability
        queryBuffer.append("where (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
        queryBuffer.append("and f.hidden_flag is not true ");
        // The level test counts the '/' characters in a path and subtracts parentLevel. A
        // difference of 0 keeps the parent folder itself and 1 keeps its direct children. For
        // example, "RQ42/a/b" has 2 slashes, so with parentLevel 1 it gives 1 and is kept.
        queryBuffer.append("and (map.idxfti @@ to_tsquery('default', :path) and (char_length(map.path)-char_length(replace(map.path,'/','')) -:parentLevel) in (0, 1))) as dir ");
        queryBuffer.append("cross join ");
        queryBuffer.append("(select distinct map.path, map.id as path_map_fk, map.idxfti, f.id as folderId, f.name as folderName, req.req_id, ");
        queryBuffer.append("rver.id as version_id, rver.version_no, rver.name as reqName, ");
        queryBuffer.append("reqPriorityDV.domain_value as rpriority, ");
        queryBuffer.append("statusDV.domain_value as rstatus, req.id as req_pk, ");
        queryBuffer.append("CASE WHEN f.sequence IS NULL THEN req.sequence ELSE f.sequence END as sequenceNo, ");
        // This level has the same slash count basis as dir; a level of 1 marks a direct child of
        // parentPath and selects the CASE branches in the outer select.
        queryBuffer.append("( (char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) as level, ");
        queryBuffer.append("f.folder_type_fk, f.businesskey_fk, ");
        queryBuffer.append("CASE WHEN f.id IS NOT NULL THEN f.requirement_type_fk ELSE req.requirement_type_fk END as requirement_type_fk, req.locked as locked, req.locked_by_fk as locked_by_fk, req.created_by_fk as created_by_fk, statusDV.id as statusPk,rver.comments as req_checkInComments, ");
        queryBuffer.append("statusDV.flag1 as req_esign_required, statusDV.text1 as req_esign_text, rver.businesskey_fk as reqBkey, statusDV.state_type as reqStateType, ");
        queryBuffer.append("f.team_fk as f_team_id, req.team_fk as req_team_id ");
        queryBuffer.append("from PATH_MAP as map left outer join ");
        queryBuffer.append("(select folder.*, rf.folder_type_fk, rf.requirement_type_fk, rf.businesskey_fk from FOLDER folder join REQUIREMENTS_FOLDER rf on rf.id = folder.id  where folder.hidden_flag is not true ) as f ");

        // The folder and requirement join conditions must match the named parameters bound at the
        // end of this method. Every :projectTeamId or :teamId appended here needs a matching
        // setParameter, and no extra one may be bound.
        if (isLoadOnlyTeamReqs) {
            if (!projectTeamId.equals(teamId)) {
                queryBuffer.append("on f.path_map_fk = map.id ");
                if (parentLevel == 0) {
                    queryBuffer.append("and (f.team_fk = :projectTeamId or f.team_fk = :teamId) ");
                }
                queryBuffer.append("left outer join REQUIREMENT req on req.path_map_fk = map.id ");

                // In a team workspace that loads only team requirements, requirements are limited
                // to the user's own team. Outside a team workspace, requirements of the project
                // team are included as well.
                if (isTeamWorkspace) {
                    queryBuffer.append("and req.team_fk = :teamId ");
                }
                else {
                    queryBuffer.append("and (req.team_fk = :projectTeamId or req.team_fk = :teamId) ");
                }
            }
            else {
                queryBuffer.append("on f.path_map_fk = map.id ");
                queryBuffer.append("left outer join REQUIREMENT req on req.path_map_fk = map.id ");
            }
        }
        else if (isTeamWorkspace && !queryVO.isImportSourceTree()) {
            if (parentLevel == 0 ) {
                queryBuffer.append("on f.path_map_fk = map.id and (f.team_fk = :projectTeamId or f.team_fk = :teamId) ");
            }
            else {
                queryBuffer.append("on f.path_map_fk = map.id ");
            }
            queryBuffer.append("left outer join REQUIREMENT req on req.path_map_fk = map.id and ( ");
            
            // Project level requirements are shown beside the team's requirements only when
            // requested; otherwise the parenthesis holds the team condition alone.
            if (isShowProjectLevelRequirements) {
                queryBuffer.append("req.team_fk = :projectTeamId or ");
            }
            
            queryBuffer.append("req.team_fk = :teamId) ");
        }
        else {
            queryBuffer.append("on f.path_map_fk = map.id ");
            queryBuffer.append("left outer join REQUIREMENT req on req.path_map_fk = map.id ");
        }

        queryBuffer.append("left outer join REQUIREMENT_VERSION rver on rver.requirement_fk = req.id ");
        queryBuffer.append("left outer join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ");
        queryBuffer.append("left outer join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id ");
        queryBuffer.append("left outer join custom_fields csf on (rver.customfields_fk is not null and rver.customfields_fk = csf.id) and csf.project_id = :projectId ");
        queryBuffer.append("left outer join requirement_text_item rti on rver.id = rti.requirement_version_fk ");
        queryBuffer.append("left outer join text_item ti on ti.id = rti.id ");
        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        // Role and group id lists are placed into the SQL as quoted literals, not bound
        // parameters. A null list becomes the text 'null', because blank lists were set to null
        // above.
        queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, '" +
            roleIds + "', '" + groupIds + "', :securedObjectIds) ");
        queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
        queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ");
        queryBuffer.append(") as global_perms on ((f.id is not null and global_perms.sec_obj_id = :folderSecuredObjId) or (req.id is not null and global_perms.sec_obj_id = :reqSecuredObjId)) ");
        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, '" +
            roleIds + "', '" + groupIds + "') ");
        queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
        queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
        queryBuffer.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");
        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_all_read_allowed_instance_perms(:projectId, :userPK, '" +
            roleIds + "', '" + groupIds + "') ");
        queryBuffer.append(
            "as res(path_map_fk bigint, path character varying, idxfti tsvector, instance_id character varying, can_read boolean) ");
        // Read permission on any descendant path makes an ancestor visible, so a user can navigate
        // down to a readable item that lies under folders they could not otherwise read.
        queryBuffer.append(") as child_ins_perms on (child_ins_perms.idxfti @@ to_tsquery('default', map.path)) ");
        queryBuffer.append("left outer join  ");
        queryBuffer.append("( ");
        queryBuffer.append(" ");
        queryBuffer.append("select res.* from proc_get_all_parent_perms(:path, :projectPath, :projectId, :userPK, '" +
            roleIds + "', '" + groupIds + "') ");
        queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
        queryBuffer.append(" ");
        queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");

        if (queryVO.hasLabelFilter()) {
            queryBuffer.append("left outer join entity e on e.requirement_fk = req.id ");
            queryBuffer.append("left outer join entity2label el on el.entity_fk = e.id ");
            queryBuffer.append("left outer join label l on l.id = el.label_fk ");
        }

        queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
        queryBuffer.append("and  ");
        // Read visibility is decided in order: first the row's own instance entry (or any readable
        // child), then a readable child alone, then the nearest parent entry, and finally the
        // global permission. A NULL result counts as not readable.
        queryBuffer.append("(CASE ");
        queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN (child_ins_perms.can_read IS TRUE or self_ins_perms.can_read IS TRUE)  ");
        queryBuffer.append("WHEN child_ins_perms.can_read IS TRUE THEN TRUE ");
        queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
        queryBuffer.append("ELSE global_perms.can_read  END IS TRUE ) ");
        queryBuffer.append("and ( ");

        // A keyword matches either the folder name, or the requirement or text item name inside
        // the parenthesised group below; a blank or null keyword adds neither condition, and "1=1"
        // keeps the group valid.
        if ((keyword != null) && !"".equals(keyword.trim())) {
            queryBuffer.append("lower(f.name) like '%'||lower(:keyword)||'%' OR ");
        }

        queryBuffer.append("( 1=1 ");

        if ((keyword != null) && !"".equals(keyword.trim())) {
            queryBuffer.append("and (lower(rver.name) like '%'||lower(:keyword)||'%' ");
            queryBuffer.append("or lower(ti.name) like '%'||lower(:keyword)||'%') ");
        }

        // Add filter by's
        if ((queryVO.getFilterMap() != null) && !queryVO.getFilterMap().isEmpty()) {
            appendFilterByClause(queryBuffer, queryVO.getFilterMap());
        }

        // This picks which version row represents each requirement. The lock holder sees the
        // uncommitted version and everyone else sees the working version. An unlocked requirement
        // shows its working version, and a requirement that has never been versioned is shown only
        // to its creator.
        queryBuffer.append("and ((req.locked = :yesFlag and ((req.locked_by_fk = :userPK and ");
        queryBuffer.append("req.uncommitted_version_fk = rver.id) OR ");
        queryBuffer.append("(req.locked_by_fk != :userPK and req.working_version_fk = rver.id))) OR ");
        queryBuffer.append("(req.locked = :noFlag and req.working_version_fk = rver.id ) OR ");
        queryBuffer.append("(rver.version_no is null and req.created_by_fk = :userPK )))) ");
        
        queryBuffer.append("and (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
        queryBuffer.append("and (req.delete_flag <> :deleteFlag or req.delete_flag is null) ");
        queryBuffer.append(") as filter_res ");
        queryBuffer.append("left outer join BOOKMARKS bkm on bkm.entity_id = filter_res.req_pk and bkm.created_by_fk =:userPK ");
        if(queryVO.getReqTypeTestable()!=null){
	        queryBuffer.append("left outer join requirement_type rt on ");
	        queryBuffer.append("((filter_res.level = 1 and filter_res.requirement_type_fk = rt.id) OR (filter_res.level != 1 and dir.requirement_type_fk = rt.id) AND rt.testable = :reqTypeTestable) ");
        }
        queryBuffer.append("left outer join DOMAIN_VALUES folderTypeDV on ");
        queryBuffer.append("((filter_res.level = 1 and filter_res.folder_type_fk = folderTypeDV.id) OR (filter_res.level != 1 and dir.folder_type_fk = folderTypeDV.id)) ");
        queryBuffer.append("left outer join requirement_type reqType on ");
        queryBuffer.append("((filter_res.level = 1 and filter_res.requirement_type_fk = reqType.id) OR (filter_res.level != 1 and dir.requirement_type_fk = reqType.id)) ");
        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, '" +
            roleIds + "', '" + groupIds + "', :securedObjectIds) ");
        queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
        queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ");
        // The permission joins are repeated on the rolled-up rows so that the can_* flags describe
        // the folder actually returned, which is the child row at level 1 or dir otherwise.
        queryBuffer.append(") as global_perms on ((filter_res.level = 1 and filter_res.folderId is not null and global_perms.sec_obj_id = :folderSecuredObjId) or (filter_res.level = 1 and filter_res.req_id is not null and global_perms.sec_obj_id = :reqSecuredObjId) or (filter_res.level != 1 and global_perms.sec_obj_id = :folderSecuredObjId)) ");
        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, '" +
            roleIds + "', '" + groupIds + "') ");
        queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
        queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
        queryBuffer.append(") as self_ins_perms on ((filter_res.level = 1 and self_ins_perms.path_map_fk = filter_res.path_map_fk) or (filter_res.level != 1 and self_ins_perms.path_map_fk = dir.path_map_fk)) ");

        queryBuffer.append("where ");
        if(queryVO.getHasTraceability() !=null && queryVO.getHasTraceability()){
        	queryBuffer.append(" reqType.has_traceability is true AND ");
        }
        if(queryVO.getReqTypeTestable()!=null&&queryVO.getReqTypeTestable()){
        	queryBuffer.append(" reqType.testable=:reqTypeTestable AND ");
        }
        // A matched row is kept if it lies under a dir folder other than the parent itself, or if
        // it is itself a direct child. This rolls deep matches up to their level 1 ancestor
        // folder.
        queryBuffer.append(" ((filter_res.idxfti @@ to_tsquery('default', dir.path) and dir.path <> :parentPath) or ((char_length(filter_res.path)-char_length(replace(filter_res.path,'/',''))) - :parentLevel) = 1) ");

        queryBuffer.append("order by sequenceNo ");

        Query query = session.createSQLQuery(queryBuffer.toString());
        
        // Filter parameters are set first; the fixed parameters below are bound afterwards, so a
        // filter parameter with the same name is replaced by the value bound here.
        setQueryParameters(session, query, queryVO);

        query.setParameter("path", path);
        query.setParameter("parentPath", parentPath);
        query.setParameter("projectPath", projectPath);
        query.setParameter("userPK", userPK);
        query.setParameter("projectId", projectId);
        query.setParameter("parentLevel", new Integer(parentLevel));
        query.setParameter("deleteFlag", "Y");
        query.setParameter("yesFlag", "Y");
        query.setParameter("noFlag", "N");
        // The keyword is bound only when the SQL above contains :keyword; this condition must stay
        // the same as the two append conditions.
        if ((keyword != null) && !"".equals(keyword.trim())) {
            query.setParameter("keyword", keyword);
        }
        if(queryVO.getReqTypeTestable()!=null){
        	query.setParameter("reqTypeTestable",queryVO.getReqTypeTestable());
        }
        query.setParameter("securedObjectIds", securedObjectIdsStr);
        query.setParameter("folderSecuredObjId", folderSecuredObjId);
        query.setParameter("reqSecuredObjId", reqSecuredObjId);

        // These bindings mirror the team branches of the query text. Under isLoadOnlyTeamReqs,
        // :projectTeamId is used in the SQL at the root or outside a team workspace. In a team
        // workspace, it is used at the root or when project level requirements are shown.
        if (isLoadOnlyTeamReqs && !projectTeamId.equals(teamId)) {
            if (parentLevel == 0 || !isTeamWorkspace) {
                query.setParameter("projectTeamId", projectTeamId);
            }

            query.setParameter("teamId", teamId);
        }
        else if (isTeamWorkspace && !queryVO.isImportSourceTree()) {
            if (parentLevel == 0 || isShowProjectLevelRequirements) {
                query.setParameter("projectTeamId", projectTeamId);
            }

            query.setParameter("teamId", teamId);
        }

        LOGGER.debug("search query :" + queryBuffer.toString());
        
        LOGGER.debug("ALL QRY PARAMS SET");
        return query.list();
    }

	
	/** 
	* Used to search active versions of Requirements for requirements tree
	* 
	*/

    @SuppressWarnings({ "rawtypes" })
    public static List searchActiveRequirementsTree(Session session, 
    		final String path, 
    		int parentLevel, 
    		final String keyword, 
    		ALMQueryVO queryVO) throws HibernateException{
    	StringBuffer queryBuffer = new StringBuffer();
    	queryBuffer.append("select distinct ");
    	// For items directly under the parent (level 1) the folder columns come from the item
    	// itself; deeper matches are reported under the level-1 "dir" folder that contains them,
    	// so the tree shows only the next level.
    	queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.folderId ELSE dir.f_id END, ");
    	queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.folderName ELSE dir.f_name END, ");
    	queryBuffer.append("filter_res.req_id, filter_res.version_id, ");
    	queryBuffer.append("filter_res.version_no, filter_res.reqName, ");
    	queryBuffer.append("folderTypeDV.domain_id as folder_type, reqType.id as req_type_fk, ");
    	queryBuffer.append("reqType.name as req_type_name, reqType.display_name as req_type_display_name, ");
    	queryBuffer.append("reqType.display_name_plural as req_type_display_name_plural, reqType.icon as requirement_type_icon, ");
    	queryBuffer.append("filter_res.rpriority, ");
    	queryBuffer.append("filter_res.rstatus , filter_res.req_pk, ");
    	queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.sequenceNo ELSE dir.sequence END as sequenceNo, ");
    	queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.path ELSE dir.path END as path, ");
    	queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.path_map_fk ELSE dir.path_map_fk END as path_map_fk, filter_res.checkInComments ");
    	queryBuffer.append("from (select map.path, map.id as path_map_fk, map.idxfti, f.id as f_id, f.name as f_name, f.sequence, rf.folder_type_fk, rf.requirement_type_fk from PATH_MAP as map  join ");
    	queryBuffer.append("FOLDER f on f.path_map_fk = map.id "); 
    	queryBuffer.append("join REQUIREMENTS_FOLDER rf on rf.id = f.id ");
    	queryBuffer.append("where (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
    	queryBuffer.append("and f.hidden_flag is not true ");         //filter hidden requirement folders
    	// Counting '/' characters in map.path gives the folder depth; subtracting parentLevel
    	// keeps only folders at the parent's own depth (0) or one level below it (1), which become
    	// the "dir" rows cross-joined with the filtered items.
    	queryBuffer.append("and (map.idxfti @@ to_tsquery('default', :path) and (char_length(map.path)-char_length(replace(map.path,'/','')) -:parentLevel) in (0, 1))) as dir ");    	
    	queryBuffer.append("cross join ");
    	
    	queryBuffer.append("(select distinct map.path, map.id as path_map_fk, map.idxfti, f.id as folderId, f.name as folderName, req.req_id, ");
    	queryBuffer.append("rver.id as version_id, rver.version_no, rver.name as reqName, ");
    	queryBuffer.append("reqPriorityDV.domain_value as rpriority, ");
    	queryBuffer.append("statusDV.domain_value as rstatus, req.id as req_pk, ");
    	queryBuffer.append("CASE WHEN f.sequence IS NULL THEN req.sequence ELSE f.sequence END as sequenceNo, ");
    	// Level is relative to the parent: with parentLevel 2, a path with 3 slashes gets level 1
    	// and a path with 5 slashes gets level 3.
    	queryBuffer.append("( (char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) as level, ");
    	queryBuffer.append("f.folder_type_fk, ");
    	queryBuffer.append("CASE WHEN f.id IS NOT NULL THEN f.requirement_type_fk ELSE req.requirement_type_fk END as requirement_type_fk, req.locked as locked, req.locked_by_fk as locked_by_fk, req.created_by_fk as created_by_fk, statusDV.id as statusPk, rver.comments as checkInComments  ");
    	queryBuffer.append("from PATH_MAP as map left outer join ");
    	queryBuffer.append("(select folder.*, rf.folder_type_fk, rf.requirement_type_fk from FOLDER folder join REQUIREMENTS_FOLDER rf on rf.id = folder.id and folder.hidden_flag is not true) as f ");
    	queryBuffer.append("on f.path_map_fk = map.id  ");    	
    	queryBuffer.append("left outer join REQUIREMENT req on req.path_map_fk = map.id ");    	
    	queryBuffer.append("left outer join REQUIREMENT_VERSION rver on rver.id = req.active_version_fk ");
    	queryBuffer.append("left outer join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ");
    	queryBuffer.append("left outer join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id ");
    	queryBuffer.append("left outer join custom_fields csf on (rver.customfields_fk is not null and rver.customfields_fk = csf.id) and csf.project_id = :projectId ");
    	queryBuffer.append("left outer join requirement_text_item rti on rver.id = rti.requirement_version_fk ");
    	queryBuffer.append("left outer join text_item ti on ti.id = rti.id ");

    	
    	if(queryVO.hasLabelFilter()){
    		queryBuffer.append("left outer join entity e on e.requirement_fk = req.id ");
    		queryBuffer.append("left outer join entity2label el on el.entity_fk = e.id ");
    		queryBuffer.append("left outer join label l on l.id = el.label_fk ");
    	}
    	// A row must be either a folder or a requirement with a numbered active version, so
    	// requirements whose active version has no number drop out unless the row also matches a
    	// folder.
    	queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) and (rver.version_no is not null or f.id is not null) ");
    	// The keyword may match the folder name on its own; otherwise it must match the version
    	// name or a text item name, and the filter-map clauses are ANDed inside the same group.
    	// With no keyword and no filters the group reduces to "( 1=1 )".
    	queryBuffer.append("and ( " );
    	// A keyword that is blank after trim is treated as absent. The same test guards the clause
    	// below and the setParameter call, so the :keyword placeholder and its binding stay in
    	// step.
    	if(keyword != null && !"".equals(keyword.trim()) )
    		queryBuffer.append("lower(f.name) like '%'||lower(:keyword)||'%' OR ");
    	
    	queryBuffer.append( "( 1=1 " );
    	
    	if(keyword != null && !"".equals(keyword.trim())){
    		queryBuffer.append("and (lower(rver.name) like '%'||lower(:keyword)||'%' ");
    		queryBuffer.append(" or lower(ti.name) like '%'||lower(:keyword)||'%') ");
    	}
        
    	// appendFilterByClause appends conditions after "1=1", so each appended clause must start
    	// with a connective such as "and".
    	if(queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty())
    		appendFilterByClause(queryBuffer, queryVO.getFilterMap());
    	
    	// Closes both the "( 1=1" group and the outer "and (" group opened above.
    	queryBuffer.append(" ))  ");
    	queryBuffer.append("and (f.delete_flag <> :deleteFlag or f.delete_flag is null)  ");
    	queryBuffer.append("and (req.delete_flag <> :deleteFlag or req.delete_flag is null) ");
    	
    	queryBuffer.append(") as filter_res ");
    	
    	// The :reqTypeTestable placeholder is emitted only when the value is set, and it is bound
    	// under the same condition below; both checks must change together.
    	if( queryVO.getReqTypeTestable() != null ) {
    		queryBuffer.append("left outer join requirement_type rt on ");
    		queryBuffer.append("((filter_res.level = 1 and filter_res.requirement_type_fk = rt.id) OR (filter_res.level != 1 and dir.requirement_type_fk = rt.id) AND rt.testable = :reqTypeTestable) ");
    	}
    	
    	queryBuffer.append("left outer join DOMAIN_VALUES folderTypeDV on ");
    	queryBuffer.append("((filter_res.level = 1 and filter_res.folder_type_fk = folderTypeDV.id) OR (filter_res.level != 1 and dir.folder_type_fk = folderTypeDV.id)) ");
    	queryBuffer.append("left outer join requirement_type reqType on ");
    	queryBuffer.append("((filter_res.level = 1 and filter_res.requirement_type_fk = reqType.id) OR (filter_res.level != 1 and dir.requirement_type_fk = reqType.id)) ");
    	// Keeps rows whose path lies under a "dir" folder other than the parent itself, or rows
    	// that are direct children of the parent. :parentPath receives the same value as :path.
    	queryBuffer.append("where ((filter_res.idxfti @@ to_tsquery('default', dir.path) and dir.path <> :parentPath) or ((char_length(filter_res.path)-char_length(replace(filter_res.path,'/',''))) - :parentLevel) = 1) ");
    	if( queryVO.getReqTypeTestable() != null ) {
    		queryBuffer.append("and reqType.testable = :reqTypeTestable ");
    	}

    	// sequenceNo is the folder sequence when the row is a folder, and falls back to the
    	// requirement sequence otherwise.
    	queryBuffer.append("order by sequenceNo ");
    	
    	Query query = session.createSQLQuery(queryBuffer.toString());
    	query.setParameter("path", path);
    	query.setParameter("parentPath", path);
    	query.setParameter("projectId", queryVO.getProjectId());
    	query.setParameter("parentLevel", new Integer(parentLevel));
    	query.setParameter("deleteFlag" , "Y");
    	if( queryVO.getReqTypeTestable() != null ) {
    		query.setParameter("reqTypeTestable" , queryVO.getReqTypeTestable());
    	}
    	if(keyword != null && !"".equals(keyword.trim())) query.setParameter("keyword", keyword);
    	// Binds whatever parameters the filter map added to the query text; it must run after the
    	// SQL string is fixed.
    	setQueryParameters(session, query, queryVO);

    	LOGGER.debug("searchWorkingReqsTree#path : " + path);
    	LOGGER.debug("searchWorkingReqsTree#parentLevel :" + parentLevel);
    	LOGGER.debug("searchWorkingReqsTree#query:" + queryBuffer.toString());

    	return query.list();
    }
    

	/**
	 * Finds the defects raised from test runs of test cases linked to the given requirement version.
	 */
    public static List findLinkedDefects(Session session, Long reqVersionId) throws HibernateException{
    	// Inner joins on foundInBuild and fixedInBuild drop any defect that lacks either build.
    	Query query = session.createQuery("select def.defectId, def.summary, def.description, def.severity.domainValue," +
    	                                  " def.priority.domainValue, def.status.domainValue, foundb.phase.name, foundb.buildId," +
    	                                  " def.createdBy.userId, def.createdBy.name, def.createdOn, fixedb.phase.name, fixedb.buildId" +
    			                          " from com.tcs.stest.alm.entity.texec.StepExecution exec" +
    			                          " join exec.defect2stepExecution d2s join d2s.defect def" +
    			                          " join def.foundInBuild foundb" +
    			                          " join def.fixedInBuild fixedb" +
    			                          " join exec.testRun trun" +
    			                          " join trun.setToCaseMap stc" +
    			                          " join stc.testCaseVersion tver" +
    			                          " join tver.reqVersion reqver" +
    			                          " where reqver.id = :reqVersionId order by def.lastUpdatedOn");
    	query.setParameter("reqVersionId", reqVersionId);
    	return query.list();
    	
    }

	 
	
	/**
	 * Soft-deletes the requirement and returns the ids of its child requirements reported by the procedure,
	 * or null when there are none.
	 */
	public static ArrayList<String> deleteRequirement(Session session, final String reqId, final Long userPK,final Long projectId) throws SQLException{
		 
		LOGGER.debug("deleteRequirement");
		
		GenericVO commonVO = new GenericVO();
		commonVO.setString1(reqId);
		commonVO.setLong1(userPK);
		commonVO.setLong2(projectId);
		 
		ArrayList<String> deleteReq = session.doReturningWork(new CustomReturningWork<ArrayList<String>>(commonVO) {

			@Override
			public ArrayList<String> execute(Connection conn) throws SQLException{
				
				CallableStatement cs = null;
				ResultSet rs = null;
				
				ArrayList<String> childReqIdsList = null;
				
				try{
					String childReqIdsCsv = null;
					   
					// The procedure's third argument is always bound as null here. The first
					// result column holds the child requirement ids as a comma-separated string.
					cs = conn.prepareCall("select proc_soft_delete_requirement(?, ?, ?, ?)");

					// trim() throws a NullPointerException when reqId is null.
					cs.setString(1, this.getGenericVO().getString1().trim());
					cs.setLong(2, this.getGenericVO().getLong1());
					cs.setString(3, childReqIdsCsv);
					cs.setLong(4, this.getGenericVO().getLong2());

					rs = cs.executeQuery();
					
					if(rs.next()){
						childReqIdsCsv = rs.getString(1);
					}
					
					LOGGER.debug(":@childReqIdsCsv : "+childReqIdsCsv);
					
					// An empty or null CSV leaves the list null, so callers must handle null
					// rather than an empty list. For example, "R2,R3" becomes [R2, R3].
					if(childReqIdsCsv != null && !childReqIdsCsv.isEmpty()){
						String[] childReqIdsArray = childReqIdsCsv.split(",");
						
						if(childReqIdsArray != null && childReqIdsArray.length > 0){
							childReqIdsList = new ArrayList<String>(Arrays.asList(childReqIdsArray));
							LOGGER.debug(":@childReqIdsList : "+childReqIdsList);
						}	
					}
				}finally{
					// The result set is closed before its statement, even when the call throws.
					if(rs != null){
						rs.close();
					}
					if(cs != null){
						cs.close();
					}
				}
				return childReqIdsList;
			}
		 });
		 return deleteReq;
	}
	
		/**
		 * Counts the requirements of the requested type under the given path that the user may read.
		 */
	    public static Integer findRequirementsCount(Session session,
	    		final String path, 
	    		ALMQueryVO queryVO, 
	    		CustomFieldQueryVO customFieldQueryVO) 
	    					throws HibernateException{

	    	StringBuffer queryBuffer = new StringBuffer();
	    	
	    	Long projectId = queryVO.getProjectId();
	    	Long teamId = queryVO.getTeamId();
	    	Long projectTeamId = queryVO.getProjectTeamId();
	    	boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
	    	
	    	LOGGER.debug("Qry teamId:"+teamId);
	    	LOGGER.debug("Qry projectTeamId:"+projectTeamId);
	    	LOGGER.debug("Qry isTeamWorkspace:"+isTeamWorkspace);
	    	
	    	final Long userPK = queryVO.getUserPK();
	    	String roleIds = queryVO.getRoleIdCsv();
	    	Boolean fetchBaselinedReqs = queryVO.getBaselinedReqs();
	    	LOGGER.debug("fetchBaselinedReqs"+ fetchBaselinedReqs);
	    	// A blank CSV becomes null; String.valueOf below then binds the text "null" for
	    	// :roleIdsCsv and :groupIdsCsv.
	    	roleIds = roleIds != null && "".equals(roleIds.trim()) ? null : roleIds;
	    	
	    	// The return value is discarded, so this call only has an effect if convertToLong
	    	// throws on a malformed CSV.
	    	if(roleIds != null)
	    		StestUtilities.convertToLong(roleIds);
	    	String groupIds = queryVO.getGroupIdCsv();
	    	groupIds = groupIds != null && "".equals(groupIds.trim()) ? null : groupIds;
	    	
	    	if(groupIds != null && !"".equals(groupIds.trim()) )
	    		StestUtilities.convertToLong(groupIds);
	    	String reqTypeIdStr = queryVO.getReqId();
	    	// getReqId carries the requirement type id; a null or non-numeric value throws
	    	// NumberFormatException here.
	    	Long reqTypeId = new Long(reqTypeIdStr);
	    	
	    	LOGGER.debug("Qry userPK:"+userPK);
	    	LOGGER.debug("Qry roleIds:"+roleIds);
	    	LOGGER.debug("Qry groupIds:"+groupIds);
	    	LOGGER.debug("Qry projectId:"+projectId);
	    	LOGGER.debug("path "+path);
	    	
	    	final Long reqSecuredObjId = queryVO.getItemSecuredObjId();
	    	LOGGER.debug("Qry reqSecuredObjId:"+reqSecuredObjId);
	    	// reqSecuredObjId must be non-null, or toString throws. The same id is passed both as
	    	// the procedure argument and as the join key.
	    	final String  securedObjectIdsStr= reqSecuredObjId.toString();

	    	// Project root path token, e.g. project 42 gives "RQ42", passed to the
	    	// parent-permission procedure.
	    	String projectPath = "RQ"+projectId;

	    	// fetchBaselinedReqs is unboxed, so a null value throws a NullPointerException.
	    	// Baselined counts do not use DISTINCT, so a version in several baselines is counted
	    	// once per baseline.
	    	if(fetchBaselinedReqs){  
	    		queryBuffer.append("select count(req.req_id) ");
	    	}else{
	    		queryBuffer.append("select count(DISTINCT req.req_id) ");
	    	}

	    	queryBuffer.append("from PATH_MAP as map ");
	    	queryBuffer.append("join REQUIREMENT req on req.path_map_fk = map.id ");
	    	queryBuffer.append("join REQUIREMENT_VERSION rver on rver.requirement_fk = req.id ");
	    	queryBuffer.append("join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ");
	    	queryBuffer.append(" left outer join REQUIREMENT_VERSION mainParentReqVer on rver.parent_req_version_fk = mainParentReqVer.id ");
	        // A child version takes its status from its main parent version.
	        queryBuffer.append(" left outer join DOMAIN_VALUES statusDV on (case when rver.parent_req_version_fk is not null then mainParentReqVer.status_fk = statusDV.id ELSE rver.status_fk = statusDV.id end) ");
	    	queryBuffer.append("left outer join custom_fields csf on rver.customfields_fk = csf.id and csf.project_id = :projectId ");
	    	
	    	queryBuffer.append("left outer join BOOKMARKS bkm on bkm.entity_id = req.id and bkm.created_by_fk =:userPK ");
	    	
	    	if(fetchBaselinedReqs){
		    	queryBuffer.append(" join BL_REQUIREMENT blReq on  blReq.requirement_version_fk = rver.id ");
		    	queryBuffer.append(" join BASELINE b on blReq.requirement_baseline_fk = b.id ");
	    	}
	    	
	    	if(queryVO.hasLabelFilter()){
	    		queryBuffer.append("left outer join entity e on e.requirement_fk = req.id ");
	    		queryBuffer.append("left outer join entity2label el on el.entity_fk = e.id ");
	    		queryBuffer.append("left outer join label l on l.id = el.label_fk ");
	    		
	    	}
	    	
	    	queryBuffer.append("left outer join ");
	    	queryBuffer.append("( ");
	    	queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIdsCsv, :groupIdsCsv, :securedObjectIds) ");
	    	queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
	    	queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ");
	    	queryBuffer.append(") as global_perms on global_perms.sec_obj_id = :reqSecuredObjId ");
	    	queryBuffer.append("left outer join ");
	    	queryBuffer.append("( ");
	    	queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIdsCsv, :groupIdsCsv) ");
	    	queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
	    	queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
	    	queryBuffer.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");
	    	queryBuffer.append("left outer join  ");
	    	queryBuffer.append("( ");
	    	queryBuffer.append(" ");
	    	queryBuffer.append("select res.* from proc_get_all_parent_perms(:path, :projectPath, :projectId, :userPK, :roleIdsCsv, :groupIdsCsv) ");
	    	queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
	    	queryBuffer.append(" ");
	    	queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");
	    	queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
	    	
	    	queryBuffer.append("and  ");
	    	// Read access takes the most specific rule first: a permission on the instance itself,
	    	// then an inherited parent permission, then the global permission for the secured
	    	// object. A NULL result counts as no access.
	    	queryBuffer.append("(CASE ");
	    	queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_read  ");
	    	queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
	    	queryBuffer.append("ELSE global_perms.can_read  END IS TRUE ) ");
	    	queryBuffer.append("and (req.delete_flag <> :deleteFlag or req.delete_flag is null) ");
	    	if(!fetchBaselinedReqs){
		    	// Picks one version per requirement: the lock holder sees their uncommitted
		    	// version, everyone else sees the working version, and the creator also sees
		    	// versions that are not yet numbered.
		    	queryBuffer.append("and ((req.locked = :yesFlag and ((req.locked_by_fk = :userPK and  ");
		    	queryBuffer.append("req.uncommitted_version_fk = rver.id) OR  ");
		    	queryBuffer.append("(req.locked_by_fk != :userPK and req.working_version_fk = rver.id))) OR  ");
		    	queryBuffer.append("(req.locked = :noFlag and req.working_version_fk = rver.id ) OR  ");
		    	queryBuffer.append("(rver.version_no is null and req.created_by_fk = :userPK )) ");
	    	}
	    	queryBuffer.append("and req.requirement_type_fk = :reqTypeId ");
	    	// In a team workspace, team and project-team requirements are counted; otherwise the
	    	// team filter applies only when teamId is set. The bindings below mirror these
	    	// branches.
	    	if(isTeamWorkspace) {
				queryBuffer.append("and (req.team_fk = :teamId or req.team_fk = :projectTeamId) ");
			} else if(teamId != null) {
				queryBuffer.append("and req.team_fk = :teamId ");
			}

	    	// getQuery receives the full text and may add its own parameters for queryVO's
	    	// filters.
	    	Query query = getQuery(session, queryBuffer, queryVO, true);
	    	query.setParameter("path", path);
	    	query.setParameter("projectPath", projectPath);
	    	query.setParameter("userPK", userPK);
	    	query.setParameter("projectId", projectId);
	    	query.setParameter("deleteFlag" , "Y");
	    	if(!fetchBaselinedReqs){
		    	query.setParameter("yesFlag" , "Y");
		    	query.setParameter("noFlag" , "N");
	    	}
	    	query.setParameter("reqSecuredObjId", reqSecuredObjId);
	    	query.setParameter("securedObjectIds", securedObjectIdsStr);
	    	query.setParameter("roleIdsCsv", String.valueOf(roleIds));
	    	query.setParameter("groupIdsCsv", String.valueOf(groupIds));
	    	query.setParameter("reqTypeId", reqTypeId);
	    	if(isTeamWorkspace) {
	    		query.setParameter("teamId", teamId);
	    		query.setParameter("projectTeamId", projectTeamId);
	    	} else if(teamId != null) {
	    		query.setParameter("teamId", teamId);
	    	}

	    	// Converting through toString accepts whatever numeric type the driver returns for
	    	// count.
	    	return new Integer(query.uniqueResult().toString());    	

	    }

	
	
	/**
	 * This method will fetch requirements for a given path.
	 * 
	 * @param session - Hibernate session to run query.
	 * @param path - Requirement path to query database for.
	 * @param requirementQueryVO - Query VO used for fetching the user requirements for the specified requirement path.	 
	 * @param customFieldQueryVO - select and join clauses for the custom fields.
	 * @return List - list of requirements.
	 * @throws HibernateException
	 */
	
	    public static List findAllRequirements(Session session, String path, RequirementQueryVO requirementQueryVO, CustomFieldQueryVO customFieldQueryVO) throws HibernateException {
	    	
	        Long projectId = requirementQueryVO.getProjectId();
	        Long teamId = requirementQueryVO.getTeamId();
	        LOGGER.debug("teamId  " + teamId);
	        Long projectTeamId = requirementQueryVO.getProjectTeamId();
	        boolean isTeamWorkspace = requirementQueryVO.getIsTeamWorkspace();
	        LOGGER.debug("Qry projectTeamId:" + projectTeamId);
	        LOGGER.debug("Qry isTeamWorkspace:" + isTeamWorkspace);
	        Long userPK = requirementQueryVO.getUserPK();
	        String roleIds = requirementQueryVO.getRoleIdCsv();
	        
	        // A blank or whitespace-only csv is treated as absent. It then reaches the query as
	        // the text 'null' when bound with String.valueOf.
	        roleIds = (roleIds != null && "".equals(roleIds.trim())) ? null : roleIds;
	        Boolean fetchBaselinedReqs = requirementQueryVO.getBaselinedReqs();
	        //check if role csv is given.
	        if (roleIds != null) {
	            //convert role ids specified in comma separated format to list.
	        	StestUtilities.convertToLong(roleIds);
	        }

	        String groupIds = requirementQueryVO.getGroupIdCsv();
	        groupIds = (groupIds != null && "".equals(groupIds.trim())) ? null : groupIds;
	        //check if group id csv is provided.
	        if ((groupIds != null) && !"".equals(groupIds.trim())) {
	            //convert group id csv to list.
	            StestUtilities.convertToLong(groupIds);
	        }
	        String reqTypeIdStr = requirementQueryVO.getReqId();
	        
	        // Throws NumberFormatException when getReqId() is null or not a whole number.
	        Long reqTypeId =new Long(reqTypeIdStr);
	        
	        LOGGER.debug("Qry userPK:" + userPK);
	        LOGGER.debug("Qry roleIds:" + roleIds);
	        LOGGER.debug("Qry groupIds:" + groupIds);
	        LOGGER.debug("Qry projectId:" + projectId);
	        LOGGER.debug("path " + path);
	        Long reqSecuredObjId = requirementQueryVO.getItemSecuredObjId();
	        LOGGER.debug("Qry reqSecuredObjId:" + reqSecuredObjId);
	        // getItemSecuredObjId() must not be null, or toString throws here. The same id is both
	        // the join key for global permissions and the csv passed to the procedure.
	        String securedObjectIdsStr = reqSecuredObjId.toString();
	        // Project path prefix. For example, project 42 gives "RQ42".
	        String projectPath = "RQ" + projectId;

	        //construct the query required for fetching user requirements.
	        
	        StringBuffer queryBuffer = new StringBuffer();
	        
	        queryBuffer.append("select req.req_id, rver.id as version_id, rver.version_no, rver.name as reqName, reqPriorityDV.domain_value as rpriority, statusDV.domain_value as rstatus, ");
            queryBuffer.append("rver.created_on as createdOn, rver.last_updated_on as lastUpdatedOn, req.folder_fk, ");
            // Depth is the number of '/' in the path. For example, "RQ42/7/19" has 2 slashes, so
            // its level is 2.
            queryBuffer.append("(char_length(map.path) - char_length(replace(map.path,'/',''))) as level, ");
            queryBuffer.append("req.active_version_fk,  reqPriorityDV.color_code as priorityColor, statusDV.color_code as statusColor, ");
            queryBuffer.append("bkm.id as bkm_id, req.id as req_pk , rtype.display_name as reqType_Name,rtype.color_code as reqTypeColor, rtype.icon as reqTypeIcon,rtype.id, ");
            queryBuffer.append("req.created_by_fk,req.locked,req.locked_by_fk,statusDV.state_type as stateType,lockedBy.user_id , lockedBy.name, req.team_fk ");
            // A null getBaselinedReqs() throws a NullPointerException when unboxed here. The extra
            // columns must stay in step with the BL_REQUIREMENT and BASELINE joins added further
            // down.
            if (fetchBaselinedReqs) {
                queryBuffer.append(", b.baseline_id as baselineId, b.name as baselineName,b.id as blReqId ");
            }
            // The custom field select clause is appended right after the last fixed column. It
            // must start with a comma and end before "from".
            queryBuffer.append(customFieldQueryVO.getSelectClause());
            
            LOGGER.debug(":@getSelectClause@@@ : "+customFieldQueryVO.getSelectClause());
            
            queryBuffer.append("from PATH_MAP as map ");
            queryBuffer.append("join REQUIREMENT req on req.path_map_fk = map.id ");
            queryBuffer.append("join REQUIREMENT_VERSION rver on rver.requirement_fk = req.id ");
            queryBuffer.append("join REQUIREMENT_TYPE rtype on rtype.id = req.requirement_type_fk ");
            queryBuffer.append("join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ");
            queryBuffer.append("left outer join app_user lockedBy on lockedBy.id = req.locked_by_fk ");
            queryBuffer.append("left outer join REQUIREMENT_VERSION mainParentReqVer on rver.parent_req_version_fk = mainParentReqVer.id ");
            queryBuffer.append("left outer join DOMAIN_VALUES statusDV on ");
            // A version derived from a parent version shows the parent's status, not its own.
            queryBuffer.append("(case when rver.parent_req_version_fk is not null then mainParentReqVer.status_fk = statusDV.id ELSE rver.status_fk = statusDV.id end) ");
            queryBuffer.append(customFieldQueryVO.getJoinClause());
            
            LOGGER.debug(":@getJoinClause@@@ : "+customFieldQueryVO.getJoinClause());
            
            // The bookmark join is limited to the current user, so bkm_id is null when that user
            // has not bookmarked the requirement.
            queryBuffer.append("left outer join BOOKMARKS bkm on bkm.entity_id = req.id and bkm.created_by_fk =:userPK ");
            // These are inner joins, so when baselines are requested only versions that belong to
            // a baseline are returned. They also provide the alias b used in the select list.
            if (fetchBaselinedReqs) {
                queryBuffer.append(" join BL_REQUIREMENT blReq on  blReq.requirement_version_fk = rver.id ");
                queryBuffer.append(" join BASELINE b on blReq.requirement_baseline_fk = b.id ");
            }
            // The subquery also takes the alias b. It is meant for a baselines filter applied in
            // the query preparation. Its left joins keep versions that have no baseline, with
            // bl.id null.
            if (requirementQueryVO.hasBaselinesFilter()) {
                queryBuffer.append("join ");
                queryBuffer.append("( ");
                queryBuffer.append("select DISTINCT rver2.id as revr2id, bl.id ");
                queryBuffer.append("from  REQUIREMENT_VERSION rver2 ");
                queryBuffer.append("left outer join BL_REQUIREMENT blReq on blReq.requirement_version_fk = rver2.id ");
                queryBuffer.append("left outer join BASELINE bl on blReq.requirement_baseline_fk = bl.id ");
                queryBuffer.append(" ) as b on b.revr2id = rver.id " );
            }
            // Label tables are joined only when a label filter will refer to aliases l, el or e.
            // The left joins may repeat a requirement once per label.
            if (requirementQueryVO.hasLabelFilter()) {
                queryBuffer.append("left outer join entity e on e.requirement_fk = req.id ");
                queryBuffer.append("left outer join entity2label el on el.entity_fk = e.id ");
                queryBuffer.append("left outer join label l on l.id = el.label_fk ");
            }
            //global, instance and parent permission check.
            queryBuffer.append("left outer join ");
            queryBuffer.append("( ");
            queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIds, :groupIds, :securedObjectIds) ");
            queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
            queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ");
            queryBuffer.append(") as global_perms on global_perms.sec_obj_id = :reqSecuredObjId ");
            queryBuffer.append("left outer join ");
            queryBuffer.append("( ");
            queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIds, :groupIds) ");
            queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
            queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
            queryBuffer.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");
            queryBuffer.append("left outer join  ");
            queryBuffer.append("( ");
            queryBuffer.append(" "); 
            queryBuffer.append("select res.* from proc_get_all_parent_perms(:path, :projectPath, :projectId, :userPK, :roleIds, :groupIds) ");
            queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
            queryBuffer.append(" ");
            queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");
            // The path is matched through the full-text index, so it must be valid tsquery syntax.
            queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
            queryBuffer.append("and  ");
            // Read access takes the first non-null rule in this order: an explicit permission on
            // the item, then one inherited from a parent path, then the global permission. IS TRUE
            // makes a missing or null result count as no access.
            queryBuffer.append("(CASE ");
            queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_read  ");
            queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
            queryBuffer.append("ELSE global_perms.can_read  END IS TRUE ) ");
            // These filters apply only to the working view. Baselined rows keep deleted and locked
            // versions so the baseline shows them as they were.
            if (!fetchBaselinedReqs) {
                //not to display deleted items
                queryBuffer.append("and (req.delete_flag <> :deleteFlag or req.delete_flag is null) ");
                //not to display locked items
                //or created items which were not committed even once.
                queryBuffer.append("and ((req.locked = :yesFlag and ((req.locked_by_fk = :userPK and  ");
                queryBuffer.append("req.uncommitted_version_fk = rver.id) OR  ");
                queryBuffer.append("(req.locked_by_fk != :userPK and req.working_version_fk = rver.id))) OR  ");
                queryBuffer.append("(req.locked = :noFlag and req.working_version_fk = rver.id ) OR  ");
                queryBuffer.append("(rver.version_no is null and req.created_by_fk = :userPK )) ");
            }
            queryBuffer.append("and req.requirement_type_fk = :reqTypeId ");            
            // This condition has to match the binding of teamId and projectTeamId below. Hibernate
            // rejects a parameter name that is not in the query text. In a team workspace, rows of
            // either the team or the project-level team match. Outside one, a null teamId means no
            // team filter at all.
            if (isTeamWorkspace) {
                queryBuffer.append("and (req.team_fk = :teamId or req.team_fk = :projectTeamId) ");
            } else if(teamId!=null){
                queryBuffer.append("and req.team_fk = :teamId ");
            }
            //prepare the query.
            Query query = getQuery(session, queryBuffer, requirementQueryVO, false);
            
            query.setParameter("path", path);
            query.setParameter("projectPath", projectPath);
            query.setParameter("userPK", userPK);
            query.setParameter("projectId", projectId);
            // role and group csv are bound as text; an absent csv is passed as 'null'
            query.setParameter("roleIds", String.valueOf(roleIds));
            query.setParameter("groupIds", String.valueOf(groupIds));
            
            // These flags are bound only when the matching conditions were appended above.
            if (!fetchBaselinedReqs) {
                query.setParameter("deleteFlag", "Y");
                query.setParameter("yesFlag", "Y");
                query.setParameter("noFlag", "N");
            }
            query.setParameter("reqSecuredObjId", reqSecuredObjId);
            query.setParameter("securedObjectIds", securedObjectIdsStr);
            query.setParameter("reqTypeId", reqTypeId);
            // Mirrors the team condition in the query text. Both places must change together.
            if (isTeamWorkspace) {
                query.setParameter("teamId", teamId);
                query.setParameter("projectTeamId", projectTeamId);
            } else if(teamId!=null){
                query.setParameter("teamId", teamId);
            }
	        
	        return query.list();
	    }
	        
		/**
		 * This method is used to get the configured requirement types.
		 * 
		 * @param session - to run query on database.
		 * @param reqTypeId - Requirement type id to get the child types for.
		 * @return - list of requirement types with their child type csv.
		 * @throws HibernateException
		 */
	        
	       
	        public static List findConfiguredTypes(Session session, Long reqTypeId) throws HibernateException {
	            StringBuffer queryBuffer = new StringBuffer();
	            // DISTINCT removes repeated from/child pairs that the recursive procedure can
	            // return.
	            queryBuffer.append("select distinct rec_data.from_req_type, rec_data.child_types_csv from proc_get_child_reqtypes(:reqTypeId) as rec_data(from_req_type bigint, child_types_csv text)");
	            Query query = session.createSQLQuery(queryBuffer.toString());
	            query.setParameter("reqTypeId", reqTypeId);
	            return query.list();
	        }
	
	        
		/**
		 * Used to get requirement type information(display name and icon) for the given requirement type list.
		 * 
		 * @param session - to run query on database.
		 * @param reqTypesList - Requirement type list.
		 * @param folderId - Set whose hidden folders are looked up.
		 * @return - list of requirement types.
		 * @throws HibernateException
		 */
	        
	        
	        public static List findLinkedRequirementTypesData(Session session, List reqTypesList, Long folderId) throws HibernateException {
	           
	            StringBuffer queryBuffer = new StringBuffer();
	            queryBuffer.append("select linked_rtype.id,linked_rtype.display_name_plural,linked_rtype.icon, linked_rtype.sequence as sequence, linked_rtype.display_name, linked_rtype.name, hiddenSet.id as setId  ");
	            queryBuffer.append(", linked_rtype.sub_type_flag, linked_rtype.req_id_key  ");
	            queryBuffer.append("from REQUIREMENT_TYPE linked_rtype ");
	            // hiddenSet.id is null for a type with no hidden, undeleted folder in the given
	            // set. The left join keeps every requested type either way.
	            queryBuffer.append("left outer join (select rf.id, rf.requirement_type_fk from requirements_folder rf  ");
	            queryBuffer.append("join folder f on f.id = rf.id and f.delete_flag<> :yesFlag ");
	            queryBuffer.append("and f.hidden_flag is true and rf.associated_set_fk= :folderId) hiddenSet ");
	            queryBuffer.append("on hiddenSet.requirement_type_fk = linked_rtype.id ");
	            // setParameterList expands the list into the IN clause.
	            queryBuffer.append("where linked_rtype.id in (:reqTypesList) ");
	            // Sorts by the type's configured sequence via its select alias.
	            queryBuffer.append("order by sequence");
	            Query query = session.createSQLQuery(queryBuffer.toString());
	            query.setParameterList("reqTypesList", reqTypesList);
	            query.setParameter("yesFlag", "Y");
	            query.setParameter("folderId", folderId);
	            return query.list();
	        }
	
	        
	        /**
	         * Returns the distinct types of requirements linked from text items of requirements
	         * under the given path. It uses the same read-permission and lock-visibility rules as
	         * findAllRequirements.
	         */
	        public static List findLinkedRequirementTypes(Session session, String path, ALMQueryVO requirementQueryVO) throws HibernateException {
                
	            StringBuffer queryBuffer = new StringBuffer();
	            
	            Long projectId = requirementQueryVO.getProjectId();
	            Long userPK = requirementQueryVO.getUserPK();
	            String roleIds = requirementQueryVO.getRoleIdCsv();
	            // A blank role csv is treated as absent, the same as in findAllRequirements.
	            roleIds = (roleIds != null && "".equals(roleIds.trim())) ? null : roleIds;
	            //check if role csv is given.
	            if (roleIds != null) {
	                //convert role ids specified in comma separated format to list.
	            	StestUtilities.convertToLong(roleIds);
	            }

	            String groupIds = requirementQueryVO.getGroupIdCsv();
	            groupIds = (groupIds != null && "".equals(groupIds.trim())) ? null : groupIds;
	            //check if group id csv is provided.
	            if ((groupIds != null) && !"".equals(groupIds.trim())) {
	                //convert group id csv to list.
	                StestUtilities.convertToLong(groupIds);
	            }

	            LOGGER.debug("Qry userPK:" + userPK);
	            LOGGER.debug("Qry roleIds:" + roleIds);
	            LOGGER.debug("Qry groupIds:" + groupIds);
	            LOGGER.debug("Qry projectId:" + projectId);
	            LOGGER.debug("path " + path);
	            Long reqSecuredObjId = requirementQueryVO.getItemSecuredObjId();
	            LOGGER.debug("Qry reqSecuredObjId:" + reqSecuredObjId);
	            // getItemSecuredObjId() must not be null here either.
	            String securedObjectIdsStr = reqSecuredObjId.toString();
	            String projectPath = "RQ" + projectId;
                
                // DISTINCT collapses repeated links to the same type into one row per linked type.
                queryBuffer.append("select  distinct (linked_rtype.id),linked_rtype.display_name_plural,linked_rtype.icon, linked_rtype.sequence as sequence ");
                queryBuffer.append("from requirement_text_item rti  ");
                queryBuffer.append("join text_item ti on ti.id = rti.id ");
                queryBuffer.append("join REQUIREMENT_VERSION rver on rver.id = rti.requirement_version_fk ");
                queryBuffer.append("join REQUIREMENT req on req.id = rver.requirement_fk ");
                queryBuffer.append("join REQUIREMENT_TYPE rtype on rtype.id  = req.requirement_type_fk ");
                queryBuffer.append("join PATH_MAP as map on map.id = req.path_map_fk ");
                queryBuffer.append("join REQUIREMENT_VERSION linked_rver on linked_rver.id = rti.linked_req_version_fk ");
                queryBuffer.append("join REQUIREMENT linked_req on linked_req.id = linked_rver.requirement_fk ");
                queryBuffer.append("join REQUIREMENT_TYPE linked_rtype on linked_rtype.id  = linked_req.requirement_type_fk ");
                // tpm is the text item's own path. It is used below to keep only text items stored
                // under the requirement's path.
                queryBuffer.append("join PATH_MAP tpm on ti.path_map_fk = tpm.id ");
                queryBuffer.append("join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ");
                // This is an inner join on the version's own status, unlike findAllRequirements,
                // which takes the status from a parent version when there is one.
                queryBuffer.append("join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id ");
                queryBuffer.append("left outer join custom_fields csf on rver.customfields_fk = csf.id and csf.project_id = :projectId ");
                queryBuffer.append("left outer join BOOKMARKS bkm on bkm.entity_id = req.id and bkm.created_by_fk =:userPK ");
                queryBuffer.append("left outer join ");
                queryBuffer.append("( ");
                queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIds, :groupIds, :securedObjectIds) ");
                queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
                queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ");
                queryBuffer.append(") as global_perms on global_perms.sec_obj_id = :reqSecuredObjId ");
                queryBuffer.append("left outer join ");
                queryBuffer.append("( ");
                queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIds, :groupIds) ");
                queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
                queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
                queryBuffer.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");
                queryBuffer.append("left outer join  ");
                queryBuffer.append("( ");
                queryBuffer.append(" "); 
                queryBuffer.append("select res.* from proc_get_all_parent_perms(:path, :projectPath, :projectId, :userPK, :roleIds, :groupIds) ");
                queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
                queryBuffer.append(" ");
                queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");
                queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
                // Prefix match. For example, a requirement at "RQ42/7" matches text items at
                // "RQ42/7" and "RQ42/7/3".
                queryBuffer.append("and (tpm.path like map.path||'%') ");
                // The text item delete flag is compared with a literal. The requirement delete
                // flag below is bound as a parameter.
                queryBuffer.append("and ti.delete_flag <> 'Y' ");
                queryBuffer.append("and  ");
                queryBuffer.append("(CASE ");
                queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_read  ");
                queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
                queryBuffer.append("ELSE global_perms.can_read  END IS TRUE ) ");
                queryBuffer.append("and (req.delete_flag <> :deleteFlag or req.delete_flag is null) ");
                //not to display locked items
                //or created items which were not committed even once.
                queryBuffer.append("and ((req.locked = :yesFlag and ((req.locked_by_fk = :userPK and  ");
                queryBuffer.append("req.uncommitted_version_fk = rver.id) OR  ");
                queryBuffer.append("(req.locked_by_fk != :userPK and req.working_version_fk = rver.id))) OR  ");
                queryBuffer.append("(req.locked = :noFlag and req.working_version_fk = rver.id ) OR  ");
                queryBuffer.append("(rver.version_no is null and req.created_by_fk = :userPK )) ");
	            // The final argument is true here and false in findAllRequirements.
	            Query query = getQuery(session, queryBuffer, requirementQueryVO, true);
	            query.setParameter("path", path);
	            query.setParameter("projectPath", projectPath);
	            query.setParameter("userPK", userPK);
	            query.setParameter("projectId", projectId);
	            // role and group csv are bound as text; an absent csv is passed as 'null'
	            query.setParameter("roleIds", String.valueOf(roleIds));
	            query.setParameter("groupIds", String.valueOf(groupIds));
	            query.setParameter("deleteFlag", "Y");
	            query.setParameter("yesFlag", "Y");
	            query.setParameter("noFlag", "N");
	            query.setParameter("reqSecuredObjId", reqSecuredObjId);
	            query.setParameter("securedObjectIds", securedObjectIdsStr);
	            return query.list();
	        }
		

	
	/**
	 * Retrieve Linked Requirements Count for the given requirement
	 * @param session
	 * @param path
	 * @param queryVO
	 * @return Integer
	 * @throws HibernateException
	 */
	public static Integer findLinkedRequirementsCount(Session session, String path, ALMQueryVO queryVO)
			throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		
		Long projectId = queryVO.getProjectId();
		Long userPK = queryVO.getUserPK();
		String roleIds = queryVO.getRoleIdCsv();
		// A blank or whitespace-only role list counts as absent; it is bound later as
		// String.valueOf(null), so the procedures receive the text "null" rather than an empty
		// string.
		roleIds = (roleIds != null && "".equals(roleIds.trim())) ? null : roleIds;
		if (roleIds != null) {
			// The converted result is discarded; the call only matters for any exception it throws
			// on a list that is not numeric.
			StestUtilities.convertToLong(roleIds);
		}
		String groupIds = queryVO.getGroupIdCsv();
		groupIds = (groupIds != null && "".equals(groupIds.trim())) ? null : groupIds;
		if (groupIds != null && !"".equals(groupIds.trim())) {
			StestUtilities.convertToLong(groupIds);
		}

		LOGGER.debug("Qry userPK:" + userPK);
		LOGGER.debug("Qry roleIds:" + roleIds);
		LOGGER.debug("Qry groupIds:" + groupIds);
		LOGGER.debug("Qry projectId:" + projectId);
		LOGGER.debug("path " + path);

		Long reqSecuredObjId = queryVO.getItemSecuredObjId();
		LOGGER.debug("Qry reqSecuredObjId:" + reqSecuredObjId);
		// reqSecuredObjId must be non-null here; a null value throws NullPointerException before
		// any query is built.
		String securedObjectIdsStr = reqSecuredObjId.toString();
		// The project path is the project id prefixed with "RQ", so project 42 gives "RQ42", which
		// is passed to proc_get_all_parent_perms.
		String projectPath = "RQ" + projectId;
		Long linkTypeId = queryVO.getLinkTypeId();
		LOGGER.debug("linkTypeId :" + linkTypeId);
		// Counts distinct linked versions, because the label joins below can repeat one version
		// across several rows.
		queryBuffer.append("select count(distinct rver.id) ");
		queryBuffer.append("from requirement_text_item rti  ");
		queryBuffer.append("join text_item ti on ti.id = rti.id ");
		queryBuffer.append("join REQUIREMENT_VERSION parent_rver on parent_rver.id = rti.requirement_version_fk ");
		queryBuffer.append("join REQUIREMENT parent_req on parent_req.id = parent_rver.requirement_fk ");
		queryBuffer.append("join REQUIREMENT_TYPE parent_rtype on parent_rtype.id  = parent_req.requirement_type_fk ");
		queryBuffer.append("join PATH_MAP as parent_map on parent_map.id = parent_req.path_map_fk ");
		queryBuffer.append("join REQUIREMENT_VERSION rver on rver.id = rti.linked_req_version_fk ");
		queryBuffer.append(
				"left outer join requirement_version mainParentReqVer on rver.parent_req_version_fk = mainParentReqVer.id ");
		queryBuffer.append("join REQUIREMENT req on req.id = rver.requirement_fk ");
		queryBuffer.append("join REQUIREMENT_TYPE rtype on rtype.id  = req.requirement_type_fk ");
		queryBuffer.append("join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ");
		queryBuffer.append(" left outer join DOMAIN_VALUES statusDV on ");
		// A linked version that has a parent version takes its status from that parent; otherwise
		// it uses its own status_fk. The join stays outer so rows without a status are kept.
		queryBuffer.append(
				" (case when rver.parent_req_version_fk is not null then mainParentReqVer.status_fk = statusDV.id ELSE rver.status_fk = statusDV.id end) ");
		queryBuffer.append("join PATH_MAP tpm on ti.path_map_fk = tpm.id ");
		queryBuffer.append("join DOMAIN_VALUES parent_reqPriorityDV on parent_rver.req_priority_fk = parent_reqPriorityDV.id ");
		queryBuffer.append("join DOMAIN_VALUES parent_statusDV on parent_rver.status_fk = parent_statusDV.id ");
		queryBuffer.append(
				"left outer join BOOKMARKS parent_bkm on parent_bkm.entity_id = parent_req.id and parent_bkm.created_by_fk =:userPK ");

		queryBuffer.append("left outer join custom_fields csf on rver.customfields_fk = csf.id and csf.project_id = :projectId ");
		queryBuffer.append(
				"left outer join BOOKMARKS bkm on bkm.entity_id = req.id and bkm.created_by_fk =:userPK ");

		// The label tables are joined only when a label filter is present, and getQuery must then
		// add the matching conditions; the alias l is referenced only there.
		if (queryVO.hasLabelFilter()) {
			queryBuffer.append("left outer join entity e on e.requirement_fk = req.id ");
			queryBuffer.append("left outer join entity2label el on el.entity_fk = e.id ");
			queryBuffer.append("left outer join label l on l.id = el.label_fk ");
		}

		queryBuffer.append("left outer join ");
		queryBuffer.append("( ");
		queryBuffer.append(
				"select res.* from proc_get_global_perms(:projectId, :userPK, :roleIdCsv, :groupIdCsv, :securedObjectIds) ");
		queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
		queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ");
		// Global permissions apply to the requirement secured object only, so at most one
		// permission row joins per result row.
		queryBuffer.append(") as global_perms on global_perms.sec_obj_id = :reqSecuredObjId ");
		queryBuffer.append("left outer join ");
		queryBuffer.append("( ");
		queryBuffer.append(
				"select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIdCsv, :groupIdCsv) ");
		queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
		queryBuffer.append(
				"can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
		queryBuffer.append(") as self_ins_perms on self_ins_perms.path_map_fk = parent_map.id ");
		queryBuffer.append("left outer join  ");
		queryBuffer.append("( ");
		queryBuffer.append(" ");
		queryBuffer.append(
				"select res.* from proc_get_all_parent_perms(:path, :projectPath, :projectId, :userPK, :roleIdCsv, :groupIdCsv) ");
		queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
		queryBuffer.append(" ");
		queryBuffer.append(") as parent_ins_perms on parent_map.id = parent_ins_perms.path_map_fk ");

		// The path is matched as a full-text query against the parent's path index, so it must be
		// valid to_tsquery input or the database rejects the statement.
		queryBuffer.append("where parent_map.idxfti @@ to_tsquery('default', :path) ");
		// Only text items whose path lies at or below the parent requirement's path are counted.
		queryBuffer.append("and (tpm.path like parent_map.path||'%') ");
		queryBuffer.append("and ti.delete_flag <> 'Y' ");
		queryBuffer.append("and rtype.id = :linkTypeId ");
		queryBuffer.append("and  ");
		// Read access is resolved most specific first: an instance permission on the parent path
		// map wins, then an inherited parent permission, then the global permission. A NULL result
		// fails IS TRUE, so with no applicable permission the row is excluded.
		queryBuffer.append("(CASE ");
		queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_read  ");
		queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
		queryBuffer.append("ELSE global_perms.can_read  END IS TRUE ) ");
		queryBuffer.append("and (parent_req.delete_flag <> :deleteFlag or parent_req.delete_flag is null) ");
		// Selects exactly one version of each parent requirement. The locking user sees the
		// uncommitted version, other users see the working version while it is locked, everyone
		// sees the working version when it is unlocked, and the creator also sees a version that
		// has no version number yet.
		queryBuffer.append(
				"and ((parent_req.locked = :yesFlag and ((parent_req.locked_by_fk = :userPK and  ");
		queryBuffer.append(
				"parent_req.uncommitted_version_fk = parent_rver.id) OR  ");
		queryBuffer.append(
				"(parent_req.locked_by_fk != :userPK and parent_req.working_version_fk = parent_rver.id))) OR  ");
		queryBuffer.append(
				"(parent_req.locked = :noFlag and parent_req.working_version_fk = parent_rver.id ) OR  ");
		queryBuffer.append("(parent_rver.version_no is null and parent_req.created_by_fk = :userPK )) ");

		// The count flag is true here, so getQuery is told this is the count form of the
		// statement; the exact effect lives in getQuery.
		Query query = getQuery(session, queryBuffer, queryVO, true);
		query.setParameter("path", path);
		query.setParameter("projectPath", projectPath);
		query.setParameter("userPK", userPK);
		query.setParameter("projectId", projectId);
		query.setParameter("deleteFlag", "Y");
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");
		query.setParameter("reqSecuredObjId", reqSecuredObjId);
		query.setParameter("securedObjectIds", securedObjectIdsStr);
		query.setParameter("linkTypeId", linkTypeId);
		// A null roleIds becomes the literal "null", which the permission procedures receive as
		// text.
		query.setParameter("roleIdCsv", String.valueOf(roleIds));
		query.setParameter("groupIdCsv", String.valueOf(groupIds));
		// The count is read through its string form, so this works whichever numeric type the
		// driver returns.
		return new Integer(query.uniqueResult().toString());
	}

	/**
	 * Retrieve Linked Requirements for the given requirement
	 * @param session
	 * @param path
	 * @param queryVO
	 * @param customFieldQueryVO
	 * @return List
	 * @throws HibernateException
	 */
	@SuppressWarnings("rawtypes")
	public static List findAllLinkedRequirements(Session session, String path, RequirementQueryVO queryVO,
			CustomFieldQueryVO customFieldQueryVO) throws HibernateException {
		Long projectId = queryVO.getProjectId();
		Long userPK = queryVO.getUserPK();
		String roleIds = queryVO.getRoleIdCsv();
		// Unboxing this getter fails with NullPointerException if it returns a null Boolean.
		boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
		Long projectTeamId = queryVO.getProjectTeamId();
		Long teamId =queryVO.getTeamId();
		LOGGER.debug("isTeamWorkspace "+isTeamWorkspace+"teamId" +teamId);
		roleIds = (roleIds != null && "".equals(roleIds.trim())) ? null : roleIds;
		if (roleIds != null) {
			StestUtilities.convertToLong(roleIds);
		}

		String groupIds = queryVO.getGroupIdCsv();
		groupIds = (groupIds != null && "".equals(groupIds.trim())) ? null : groupIds;
		if (groupIds != null && !"".equals(groupIds.trim())) {
			StestUtilities.convertToLong(groupIds);
		}

		LOGGER.debug("Qry userPK:" + userPK);
		LOGGER.debug("Qry roleIds:" + roleIds);
		LOGGER.debug("Qry groupIds:" + groupIds);
		LOGGER.debug("Qry projectId:" + projectId);
		LOGGER.debug("path " + path);
		Long reqSecuredObjId = queryVO.getItemSecuredObjId();
		LOGGER.debug("Qry reqSecuredObjId:" + reqSecuredObjId);
		String securedObjectIdsStr = reqSecuredObjId.toString();
		String projectPath = "RQ" + projectId;
		Long linkTypeId = queryVO.getLinkTypeId();
		LOGGER.debug("linkTypeId :" + linkTypeId);
		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer.append(
				"select req.req_id, rver.id as version_id, rver.version_no, rver.name as reqName, reqPriorityDV.domain_value as rpriority, statusDV.domain_value as rstatus, ");
		queryBuffer.append(
				"rver.created_on as createdOn, rver.last_updated_on as lastUpdatedOn, req.folder_fk, ");
		queryBuffer.append(
				"req.active_version_fk,  reqPriorityDV.color_code as priorityColor, statusDV.color_code as statusColor, ");
		queryBuffer.append(
				"bkm.id as bkm_id, req.id as req_pk , rtype.display_name as reqType_Name,rtype.color_code as reqTypeColor, rtype.icon as reqTypeIcon,rtype.id, ");
		queryBuffer.append("req.created_by_fk,req.locked,req.locked_by_fk,statusDV.state_type as stateType, ");
		queryBuffer.append("req.working_version_fk, req.uncommitted_version_fk, ");
		queryBuffer.append("req.delete_flag as req_delete, rver.delete_flag as reqVer_delete, ");
		// For a version number such as "3.12", firstSort becomes 3 and secondSort becomes 12, so
		// results can be ordered numerically rather than as text. A null version_no yields null
		// for both, but a value with no dot makes the cast fail in the database.
		queryBuffer.append("cast(substring (rver.version_no from 1 for (position('.' in rver.version_no)-1)) as int) as firstSort, ");
		queryBuffer.append("cast (substring (rver.version_no from (position('.' in rver.version_no)+1) for (char_length(rver.version_no)- position('.' in rver.version_no))) as int) as secondSort,req.team_fk ");
		// The custom field select clause follows req.team_fk directly, so it has to begin with its
		// own comma and leading space.
		queryBuffer.append(customFieldQueryVO.getSelectClause());
		queryBuffer.append("from requirement_text_item rti ");
		queryBuffer.append("join text_item ti on ti.id = rti.id ");
		queryBuffer.append("join REQUIREMENT_VERSION parent_rver on parent_rver.id = rti.requirement_version_fk ");
		queryBuffer.append("join REQUIREMENT parent_req on parent_req.id = parent_rver.requirement_fk ");
		queryBuffer.append("join REQUIREMENT_TYPE parent_rtype on parent_rtype.id = parent_req.requirement_type_fk ");
		queryBuffer.append("join PATH_MAP as parent_map on parent_map.id = parent_req.path_map_fk ");
		queryBuffer.append("join REQUIREMENT_VERSION rver on rver.id = rti.linked_req_version_fk ");
		queryBuffer.append(
				"left outer join requirement_version mainParentReqVer on rver.parent_req_version_fk = mainParentReqVer.id ");
		queryBuffer.append("join REQUIREMENT req on req.id = rver.requirement_fk ");
		queryBuffer.append("join REQUIREMENT_TYPE rtype on rtype.id  = req.requirement_type_fk ");
		queryBuffer.append("join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ");
		queryBuffer.append(" left outer join DOMAIN_VALUES statusDV on ");
		queryBuffer.append(
				" (case when rver.parent_req_version_fk is not null then mainParentReqVer.status_fk = statusDV.id ELSE rver.status_fk = statusDV.id end) ");
		queryBuffer.append("join PATH_MAP tpm on ti.path_map_fk = tpm.id ");
		queryBuffer.append("join DOMAIN_VALUES parent_reqPriorityDV on parent_rver.req_priority_fk = parent_reqPriorityDV.id ");
		queryBuffer.append("join DOMAIN_VALUES parent_statusDV on parent_rver.status_fk = parent_statusDV.id ");
		queryBuffer.append(
				"left outer join BOOKMARKS parent_bkm on parent_bkm.entity_id = parent_req.id and parent_bkm.created_by_fk =:userPK ");

		// The custom field join clause is placed before the permission joins, and it must provide
		// whatever aliases its select clause uses.
		queryBuffer.append(customFieldQueryVO.getJoinClause());
		queryBuffer.append(
				"left outer join BOOKMARKS bkm on bkm.entity_id = req.id and bkm.created_by_fk =:userPK ");

		if (queryVO.hasLabelFilter()) {
			queryBuffer.append("left outer join entity e on e.requirement_fk = req.id ");
			queryBuffer.append("left outer join entity2label el on el.entity_fk = e.id ");
			queryBuffer.append("left outer join label l on l.id = el.label_fk ");
		}

		queryBuffer.append("left outer join ");
		queryBuffer.append("( ");
		queryBuffer.append(
				"select res.* from proc_get_global_perms(:projectId, :userPK, :roleIdCsv, :groupIdCsv, :securedObjectIds) ");
		queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
		queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ");
		queryBuffer.append(") as global_perms on global_perms.sec_obj_id = :reqSecuredObjId ");
		queryBuffer.append("left outer join ");
		queryBuffer.append("( ");
		queryBuffer.append(
				"select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIdCsv, :groupIdCsv) ");
		queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
		queryBuffer.append(
				"can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
		queryBuffer.append(") as self_ins_perms on self_ins_perms.path_map_fk = parent_map.id ");
		queryBuffer.append("left outer join  ");
		queryBuffer.append("( ");
		queryBuffer.append(" ");
		queryBuffer.append(
				"select res.* from proc_get_all_parent_perms(:path, :projectPath, :projectId, :userPK, :roleIdCsv, :groupIdCsv) ");
		queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
		queryBuffer.append(" ");
		queryBuffer.append(") as parent_ins_perms on parent_map.id = parent_ins_perms.path_map_fk ");

		queryBuffer.append("where parent_map.idxfti @@ to_tsquery('default', :path) ");
		queryBuffer.append("and (tpm.path like parent_map.path||'%') ");
		queryBuffer.append("and ti.delete_flag <> 'Y' ");
		queryBuffer.append("and rtype.id = :linkTypeId ");
		queryBuffer.append("and  ");
		queryBuffer.append("(CASE ");
		queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_read  ");
		queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
		queryBuffer.append("ELSE global_perms.can_read  END IS TRUE ) ");
		queryBuffer.append("and (parent_req.delete_flag <> :deleteFlag or parent_req.delete_flag is null) ");
		queryBuffer.append(
				"and ((parent_req.locked = :yesFlag and ((parent_req.locked_by_fk = :userPK and  ");
		queryBuffer.append(
				"parent_req.uncommitted_version_fk = parent_rver.id) OR  ");
		queryBuffer.append(
				"(parent_req.locked_by_fk != :userPK and parent_req.working_version_fk = parent_rver.id))) OR  ");
		queryBuffer.append(
				"(parent_req.locked = :noFlag and parent_req.working_version_fk = parent_rver.id ) OR  ");
		queryBuffer.append("(parent_rver.version_no is null and parent_req.created_by_fk = :userPK )) ");
		
		// In a team workspace only linked requirements that belong to the user's team or to the
		// project team are listed.
		if(isTeamWorkspace){
			queryBuffer.append("and (req.team_fk = :teamId or req.team_fk = :projectTeamId) ");
		}

		// The list form passes false, so getQuery can add ordering or paging that does not suit a
		// count.
		Query query = getQuery(session, queryBuffer, queryVO, false);
		query.setParameter("path", path);
		query.setParameter("projectPath", projectPath);
		query.setParameter("userPK", userPK);
		query.setParameter("projectId", projectId);
		query.setParameter("deleteFlag", "Y");
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");
		query.setParameter("reqSecuredObjId", reqSecuredObjId);
		query.setParameter("securedObjectIds", securedObjectIdsStr);
		query.setParameter("linkTypeId", linkTypeId);	
		query.setParameter("roleIdCsv", String.valueOf(roleIds));
		query.setParameter("groupIdCsv", String.valueOf(groupIds));
		// These parameters are bound only when the team condition was appended, since binding a
		// name that is absent from the statement fails.
		if(isTeamWorkspace){
			query.setParameter("teamId", teamId);
			query.setParameter("projectTeamId", projectTeamId);
		}

		return query.list();
	}

	/**
	 * Retrieve Linked Requirement Count using parent requirement's version id
	 * @param session
	 * @param parentPath
	 * @param queryVO
	 * @return Integer
	 */
	public static Integer findLinkedReqsUnderReqCount(Session session, String parentPath,
			RequirementQueryVO queryVO) {
		// The suffix restricts matches to paths strictly below the parent, so "RQ1/5" becomes
		// "RQ1/5/%" and the parent's own path does not match.
		parentPath = parentPath + "/%";
		Long reqVersionId = queryVO.getReqVersionId();
		Long userPK = queryVO.getUserPK();
		Long linkTypeId = queryVO.getLinkTypeId();
		LOGGER.debug("linkTypeId :" + linkTypeId);
		LOGGER.debug("reqVersionId : " + reqVersionId + "  parentPath :" + parentPath);
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select count(distinct rver.id) ");
		queryBuffer.append("from requirement_text_item rti join text_item ti on ti.id = rti.id ");
		queryBuffer.append("join requirement_version rver on rver.id = rti.linked_req_version_fk ");
		queryBuffer.append(
				"left outer join requirement_version mainParentReqVer on rver.parent_req_version_fk = mainParentReqVer.id ");
		queryBuffer.append("join requirement req on req.id = rver.requirement_fk ");
		queryBuffer.append("join REQUIREMENT_TYPE rtype on rtype.id  = req.requirement_type_fk ");
		queryBuffer.append("join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ");
		queryBuffer.append(" left outer join DOMAIN_VALUES statusDV on ");
		queryBuffer.append(
				" (case when rver.parent_req_version_fk is not null then mainParentReqVer.status_fk = statusDV.id ELSE rver.status_fk = statusDV.id end) ");
		// Unlike the other two queries, this one applies no permission or version-lock filters; it
		// is scoped only by the parent version id and the path prefix.
		queryBuffer.append("join path_map map on ti.path_map_fk = map.id ");

		if (queryVO.hasLabelFilter()) {
			queryBuffer.append("left outer join entity e on e.requirement_fk = req.id ");
			queryBuffer.append("left outer join entity2label el on el.entity_fk = e.id ");
			queryBuffer.append("left outer join label l on l.id = el.label_fk ");
		}

		// The custom field and bookmark joins do not change the count, but they keep aliases that
		// getQuery's filters may refer to, which is why projectId and userPK are still bound.
		queryBuffer.append(
				"left outer join custom_fields csf on rver.customfields_fk = csf.id and csf.project_id = :projectId ");

		queryBuffer.append(
				"left outer join BOOKMARKS bkm on bkm.entity_id = req.id and bkm.created_by_fk = :userPK ");

		queryBuffer.append("where  rti.requirement_version_fk = :reqVersionId and ti.delete_flag <> 'Y' and (map.path like :parentPath) ");
		queryBuffer.append("and rtype.id = :linkTypeId ");
		Query query = getQuery(session, queryBuffer, queryVO, true);
		query.setParameter("reqVersionId", reqVersionId);
		query.setParameter("projectId", queryVO.getProjectId());
		query.setParameter("userPK", userPK);
		query.setParameter("linkTypeId", linkTypeId);
		query.setParameter("parentPath", parentPath);
		return (new Integer(query.uniqueResult().toString()));
	}

	@SuppressWarnings("rawtypes")
	public static List findLinkedReqsUnderReq(Session session,
			String parentPath, RequirementQueryVO queryVO, CustomFieldQueryVO customFieldQueryVO) {

		parentPath = parentPath + "/%";
		Long reqVersionId = queryVO.getReqVersionId();
		Long userPK = queryVO.getUserPK();
		Long linkTypeId = queryVO.getLinkTypeId();
		LOGGER.debug("linkTypeId :" + linkTypeId);
		Long projectTeamId = queryVO.getProjectTeamId();
        Long teamId = queryVO.getTeamId();
        boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();

		
		LOGGER.debug("reqVersionId : " + reqVersionId + "  parentPath :"
				+ parentPath);

		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer
		.append("select distinct req.req_id, rver.id as version_id, rver.version_no, rver.name as reqName, reqPriorityDV.domain_value as rpriority, statusDV.domain_value as rstatus, ");
		queryBuffer
				.append("rver.created_on as createdOn, rver.last_updated_on as lastUpdatedOn, req.folder_fk, ");
		queryBuffer
				.append("req.active_version_fk,  reqPriorityDV.color_code as priorityColor, statusDV.color_code as statusColor, ");
		queryBuffer
				.append("bkm.id as bkm_id, req.id as req_pk , rtype.display_name as reqType_Name,rtype.color_code as reqTypeColor, rtype.icon as reqTypeIcon,rtype.id, ");
		queryBuffer.append("req.created_by_fk,req.locked,req.locked_by_fk,statusDV.state_type as stateType, ");
		queryBuffer
		.append("req.working_version_fk, req.uncommitted_version_fk, ");
		queryBuffer
		.append("req.delete_flag as req_delete, rver.delete_flag as reqVer_delete, ");
		queryBuffer
		.append("cast(substring (rver.version_no from 1 for (position('.' in rver.version_no)-1)) as int) as firstSort, ");
		queryBuffer
		.append("cast (substring (rver.version_no from (position('.' in rver.version_no)+1) for (char_length(rver.version_no)- position('.' in rver.version_no))) as int) as secondSort, req.team_fk ");

		queryBuffer.append(customFieldQueryVO.getSelectClause());

		LOGGER.debug(":@getSelectClause@@LinkedReq: "+customFieldQueryVO.getSelectClause());

		queryBuffer
				.append("from requirement_text_item rti join text_item ti on ti.id = rti.id ");
		queryBuffer
				.append("join requirement_version rver on rver.id = rti.linked_req_version_fk ");

		// the same joins are used in the other findLinkedReqsUnder... queries
		queryBuffer
				.append("left outer join requirement_version mainParentReqVer on rver.parent_req_version_fk = mainParentReqVer.id ");
		queryBuffer
				.append("join requirement req on req.id = rver.requirement_fk ");
		queryBuffer
				.append("join REQUIREMENT_TYPE rtype on rtype.id  = req.requirement_type_fk ");
		queryBuffer
				.append("join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ");
		queryBuffer.append(" left outer join DOMAIN_VALUES statusDV on ");
		queryBuffer
				.append(" (case when rver.parent_req_version_fk is not null then mainParentReqVer.status_fk = statusDV.id ELSE rver.status_fk = statusDV.id end) ");
		queryBuffer
				.append("join path_map map on ti.path_map_fk = map.id ");
		
		if(queryVO.hasLabelFilter()){
			queryBuffer
			.append("left outer join entity e on e.requirement_fk = req.id ");

			queryBuffer
			.append("left outer join entity2label el on el.entity_fk = e.id ");

			queryBuffer
			.append("left outer join label l on l.id = el.label_fk ");
		}
		queryBuffer
		.append(customFieldQueryVO.getJoinClause());
		queryBuffer.append("left outer join BOOKMARKS bkm on bkm.entity_id = req.id and bkm.created_by_fk = :userPK ");
		queryBuffer.append("where  rti.requirement_version_fk = :reqVersionId and ti.delete_flag <> 'Y' and (map.path like :parentPath) ");
		queryBuffer.append("and rtype.id = :linkTypeId ");
		if(isTeamWorkspace) {
		    queryBuffer.append("and (req.team_fk = :teamId or req.team_fk = :projectTeamId) ");
		}

		Query query = getQuery(session, queryBuffer, queryVO, false);

		query.setParameter("reqVersionId", reqVersionId);
		query.setParameter("userPK", userPK);
		query.setParameter("linkTypeId", linkTypeId);
		query.setParameter("parentPath", parentPath);
    	if(isTeamWorkspace) {
    	    query.setParameter("teamId", teamId);
    	    query.setParameter("projectTeamId", projectTeamId);
    	}

		return query.list();

	}

	public static Integer findLinkedReqsUnderTxtItmCount(Session session,
			String parentPath, RequirementQueryVO queryVO) {
		parentPath = parentPath + "/%";
		Long parentReqVersionId = queryVO.getParentReqVersionId();
		Long userPK = queryVO.getUserPK();
		Long linkTypeId = queryVO.getLinkTypeId();
		LOGGER.debug("linkTypeId :" + linkTypeId);

		LOGGER.debug("parentReqVersionId : " + parentReqVersionId
				+ "  parentPath :" + parentPath);

		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer
				.append("select count(distinct rver.id) ");
		queryBuffer
				.append("from requirement_text_item rti join text_item ti on ti.id = rti.id ");
		queryBuffer
				.append("join requirement_version rver on rver.id = rti.linked_req_version_fk ");

		queryBuffer
				.append("left outer join requirement_version mainParentReqVer on rver.parent_req_version_fk = mainParentReqVer.id ");
		queryBuffer
				.append("join requirement req on req.id = rver.requirement_fk ");
		queryBuffer
				.append("join REQUIREMENT_TYPE rtype on rtype.id  = req.requirement_type_fk ");
		queryBuffer
				.append("join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ");
		queryBuffer.append(" left outer join DOMAIN_VALUES statusDV on ");
		queryBuffer
				.append(" (case when rver.parent_req_version_fk is not null then mainParentReqVer.status_fk = statusDV.id ELSE rver.status_fk = statusDV.id end) ");
		queryBuffer
				.append("join path_map map on ti.path_map_fk = map.id ");
		
		if(queryVO.hasLabelFilter()){
			queryBuffer
			.append("left outer join entity e on e.requirement_fk = req.id ");
	
			queryBuffer
			.append("left outer join entity2label el on el.entity_fk = e.id ");
	
			queryBuffer
			.append("left outer join label l on l.id = el.label_fk ");
		}
		
		queryBuffer
				.append("left outer join custom_fields csf on rver.customfields_fk = csf.id and csf.project_id = :projectId ");

		queryBuffer.append("left outer join BOOKMARKS bkm on bkm.entity_id = req.id and bkm.created_by_fk = :userPK ");

		queryBuffer.append("where  rti.requirement_version_fk = :parentReqVersionId and ti.delete_flag <> 'Y' " +
                " and (map.path like :parentPath) ");
		queryBuffer.append("and rtype.id = :linkTypeId ");

		Query query = getQuery(session, queryBuffer, queryVO, true);

		query.setParameter("parentReqVersionId", parentReqVersionId);
		query.setParameter("userPK", userPK);
		query.setParameter("projectId", queryVO.getProjectId());
		query.setParameter("linkTypeId", linkTypeId);
		query.setParameter("parentPath", parentPath);

		return new Integer(query.uniqueResult().toString());

	}

	@SuppressWarnings("rawtypes")
	public static List findLinkedReqsUnderTxtItm(Session session,
			String parentPath, RequirementQueryVO queryVO, CustomFieldQueryVO customFieldQueryVO) {
		parentPath = parentPath + "/%";
		Long parentReqVersionId = queryVO.getParentReqVersionId();
		Long userPK = queryVO.getUserPK();
		Long linkTypeId = queryVO.getLinkTypeId();
        boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
        Long teamId = queryVO.getTeamId();
        Long projectTeamId = queryVO.getProjectTeamId();
		LOGGER.debug("linkTypeId :" + linkTypeId);

		LOGGER.debug("parentReqVersionId : " + parentReqVersionId
				+ "  parentPath :" + parentPath);

		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select distinct req.req_id, rver.id as version_id, rver.version_no, rver.name as reqName, reqPriorityDV.domain_value as rpriority, statusDV.domain_value as rstatus, ");
		queryBuffer.append("rver.created_on as createdOn, rver.last_updated_on as lastUpdatedOn, req.folder_fk, ");
		queryBuffer.append("req.active_version_fk,  reqPriorityDV.color_code as priorityColor, statusDV.color_code as statusColor, ");
		queryBuffer.append("bkm.id as bkm_id, req.id as req_pk , rtype.display_name as reqType_Name,rtype.color_code as reqTypeColor, rtype.icon as reqTypeIcon,rtype.id, ");
		queryBuffer.append("req.created_by_fk,req.locked,req.locked_by_fk,statusDV.state_type as stateType, ");
		queryBuffer
				.append("req.working_version_fk, req.uncommitted_version_fk, ");
		queryBuffer
				.append("req.delete_flag as req_delete, rver.delete_flag as reqVer_delete, ");
		queryBuffer
				.append("cast(substring (rver.version_no from 1 for (position('.' in rver.version_no)-1)) as int) as firstSort, ");
		queryBuffer
				.append("cast (substring (rver.version_no from (position('.' in rver.version_no)+1) for (char_length(rver.version_no)- position('.' in rver.version_no))) as int) as secondSort,req.team_fk ");
		
		queryBuffer.append(customFieldQueryVO.getSelectClause());

		queryBuffer
				.append("from requirement_text_item rti join text_item ti on ti.id = rti.id ");
		queryBuffer
				.append("join requirement_version rver on rver.id = rti.linked_req_version_fk ");

		queryBuffer
				.append("left outer join requirement_version mainParentReqVer on rver.parent_req_version_fk = mainParentReqVer.id ");
		queryBuffer
				.append("join requirement req on req.id = rver.requirement_fk ");
		queryBuffer
				.append("join REQUIREMENT_TYPE rtype on rtype.id  = req.requirement_type_fk ");
		queryBuffer
				.append("join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ");
		queryBuffer.append(" left outer join DOMAIN_VALUES statusDV on ");
		queryBuffer
				.append(" (case when rver.parent_req_version_fk is not null then mainParentReqVer.status_fk = statusDV.id ELSE rver.status_fk = statusDV.id end) ");
		queryBuffer
				.append("join path_map map on ti.path_map_fk = map.id ");
		
		if(queryVO.hasLabelFilter()){
			queryBuffer
			.append("left outer join entity e on e.requirement_fk = req.id ");

			queryBuffer
			.append("left outer join entity2label el on el.entity_fk = e.id ");
	
			queryBuffer
			.append("left outer join label l on l.id = el.label_fk ");
		}
		
		queryBuffer.append(customFieldQueryVO.getJoinClause());
		
		queryBuffer.append("left outer join BOOKMARKS bkm on bkm.entity_id = req.id and bkm.created_by_fk = :userPK ");

		queryBuffer.append("where  rti.requirement_version_fk = :parentReqVersionId and ti.delete_flag <> 'Y'  " +
                " and (map.path like :parentPath) ");
        queryBuffer.append("and rtype.id = :linkTypeId ");
        if(isTeamWorkspace) {
            queryBuffer.append("and (req.team_fk = :teamId or req.team_fk = :projectTeamId) ");
        }

		Query query = getQuery(session, queryBuffer, queryVO, false);

		query.setParameter("parentReqVersionId", parentReqVersionId);
		query.setParameter("userPK", userPK);
		query.setParameter("linkTypeId", linkTypeId);
		query.setParameter("parentPath", parentPath);
        if(isTeamWorkspace) {
            query.setParameter("teamId", teamId);
            query.setParameter("projectTeamId", projectTeamId);
        }

		return query.list();
	}

	public static Query getQuery(Session session, StringBuffer queryBuffer,
			ALMQueryVO queryVO, boolean isCountQuery) {

		LOGGER.debug("sortBy 2: " + queryVO.getSortBy());

		RequirementServiceBeanImpl reqServiceObj = new RequirementServiceBeanImpl();
		Map columnToTypeMap = reqServiceObj.REQ_DB_COL_ALIAS_TO_TYPE_MAP;
		LOGGER.debug("columnToType" + columnToTypeMap);
		queryVO.setColumnToTypeMap(columnToTypeMap);

		appendFilterAndSortClauses(queryBuffer, queryVO, isCountQuery);

		LOGGER.debug("formed query: " + queryBuffer);

		final Query query = session.createSQLQuery(queryBuffer.toString());

		setQueryParametersORFilters(session, query, queryVO, isCountQuery);

		return query;
	}
	
	public static Query getQuerySearchTreeView(Session session, StringBuffer queryBuffer,
			ALMQueryVO queryVO, boolean isCountQuery, StringBuffer postFixQuerySegment) {

		LOGGER.debug("sortBy 2: " + queryVO.getSortBy());

		RequirementServiceBeanImpl reqServiceObj = new RequirementServiceBeanImpl();
		Map columnToTypeMap = reqServiceObj.REQ_DB_COL_ALIAS_TO_TYPE_MAP;
		LOGGER.debug("columnToType" + columnToTypeMap);
		queryVO.setColumnToTypeMap(columnToTypeMap);

		appendFilterAndSortClauses(queryBuffer, queryVO, isCountQuery);

		LOGGER.debug("formed query: " + queryBuffer);
		
		if(postFixQuerySegment!=null && (!"".equals(postFixQuerySegment))){
			queryBuffer.append(postFixQuerySegment.toString());
		}
		

		final Query query = session.createSQLQuery(queryBuffer.toString());

		setQueryParametersORFilters(session, query, queryVO, isCountQuery);

		return query;
	}

	
	@SuppressWarnings("unchecked")
	public static void setQueryParametersORFilters(Session session, Query query, ALMQueryVO queryVO, boolean isCountQuery) {
		if (queryVO != null) {
			ArrayList<Map> filterMapsList = new ArrayList<Map>();
			
			Map columnToTypeMap = queryVO.getColumnToTypeMap();
			if(queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()){ // a single filter map takes precedence over the list of OR-ed filter maps
				filterMapsList.add(queryVO.getFilterMap());
			} else {
				filterMapsList = queryVO.getFilterMapsList();
			}
			
			if (filterMapsList != null) {
				Iterator<Map> itrMapsList = filterMapsList.iterator();
				LOGGER.debug("setting query params; filterMapsList Size:" + filterMapsList.size());
				int filterSegmentNo = 0;
				while (itrMapsList.hasNext()) {
					Map filterMap = itrMapsList.next();
					// parameter names are prefixed per OR segment
					String segmentORPrefix = "ExtOr_"+filterSegmentNo;
					LOGGER.debug("setting query params; segmentORPrefix: " + segmentORPrefix);
					
					if (filterMap != null && !filterMap.isEmpty()) {

						Iterator itr = filterMap.keySet().iterator();
						String filterByProperty = null;
						Map innerMap = null;
						String filterType = null;
						String filterValueArr[] = null;
						String filterValueStr = null;

						while (itr.hasNext()) {
							filterByProperty = (String) itr.next();
							innerMap = (Map) filterMap.get(filterByProperty);
							filterType = (String) innerMap.get("type");

							LOGGER.debug("FILTER BY PROPERTY: " + filterByProperty);
							LOGGER.debug(query.getQueryString());

							if ("list".equals(filterType)) {
								// list filters take no parameter here
							} else if ("date".equals(filterType)) {
								query.setParameter("dateFormat", ALMApplicationProperties.DATE_FORMAT);
							} 
							else if ("numeric".equals(filterType)) {
								// numeric filters take no parameter here
							} else {
								filterValueStr = (String) innerMap.get("value");
								String filterParamName = segmentORPrefix+filterByProperty.trim();

								if (filterValueStr != null && !"".equals(filterValueStr)) {
									
									String comparison = (String) innerMap.get("comparison");

									if ("eq".equals(comparison)) {
										query.setParameter(filterParamName, filterValueStr);
									} else if ("starts".equals(comparison)) {
										query.setParameter(filterParamName, (filterValueStr + "%"));
									} else if ("ends".equals(comparison)) {
										query.setParameter(filterParamName, ("%" + filterValueStr));
									} else {
										if (columnToTypeMap != null) {
											if (columnToTypeMap.get(filterByProperty) == null
													|| columnToTypeMap.get(filterByProperty).toString().equals("")) {
												query.setParameter(filterParamName, ("%" + filterValueStr + "%"));
											} else {
												LOGGER.debug(" columnToTypeMap.get(filterByProperty s"
														+ columnToTypeMap.get(filterByProperty));
												if (columnToTypeMap.get(filterByProperty).toString().equals("long")) {
													query.setParameter(filterParamName, new Long(filterValueStr.toString().trim()));
												}
											}
										} else {
										query.setParameter(filterParamName, ("%" + filterValueStr + "%"));
										}

									}

								}
							}
						}
					}
					
					filterSegmentNo++;

				}
			}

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
			LOGGER.debug("final query " + query);
		}

	}

	
	
	public static void setQueryParameters(Session session, Query query,
			ALMQueryVO queryVO) {

		Map filterMap = queryVO.getFilterMap();
		Map columnToTypeMap = queryVO.getColumnToTypeMap();

		if (filterMap != null && !filterMap.isEmpty()) {

			Iterator itr = filterMap.keySet().iterator();
			String filterByProperty = null;
			Map innerMap = null;
			String filterType = null;
			String filterValueArr[] = null;
			String filterValueStr = null;

			while (itr.hasNext()) {
				filterByProperty = (String) itr.next();
				innerMap = (Map) filterMap.get(filterByProperty);
				filterType = (String) innerMap.get("type");

				String aliasName = findAliasName(filterByProperty);

				LOGGER.debug("FILTER BY PROPERTY: " + filterByProperty);
				LOGGER.debug("FILTER BY filterType: " + filterType);
				LOGGER.debug("FILTER aliasName: " + aliasName);
				LOGGER.debug(query.getQueryString());

				LOGGER.debug("columnToTypeMap" + columnToTypeMap);

				if ("list".equals(filterType)) {
					// list filters take no parameter here
				} else if ("date".equals(filterType)) {
					query.setParameter("dateFormat",
							ALMApplicationProperties.DATE_FORMAT);
				} else {
					filterValueStr = (String) innerMap.get("value");

					if (!filterValueStr.isEmpty()) {
						query.setParameter(filterByProperty.trim(), ("%"
								+ filterValueStr + "%"));
					}
				}
			}
		}

	}
	
	public static void setQueryParametersFilterByReqType(Session session,
			Query query, ALMQueryVO queryVO) {

		Map filterMap = queryVO.getFilterMap();
		if (filterMap != null && !filterMap.isEmpty()) {

			Iterator iterator = filterMap.keySet().iterator();
			String filterByProperty = null;
			Map innerMap = null;
			String filterType = null;
			String filterValueArr[] = null;
			String filterValueStr = null;

			while (iterator.hasNext()) {
				String reqType = (String) iterator.next();
				Map innerReqTypeMap = new HashMap();
				innerReqTypeMap = (Map) filterMap.get(reqType);
				Iterator itr = innerReqTypeMap.keySet().iterator();
				while (itr.hasNext()) {
					filterByProperty = (String) itr.next();
					innerMap = (Map) innerReqTypeMap.get(filterByProperty);
					filterType = (String) innerMap.get("type");

					if ("list".equals(filterType)) {
						filterValueArr = (String[]) innerMap.get("value");

						for (int i = 0, length = filterValueArr.length; i < length; i++) {
							if (innerMap.get("multi") == null) {
								query.setParameter(
										(RequirementServiceBeanImpl.REQ_DB_COL_ALIAS_TO_NAME_MAP
												.get(filterByProperty) + "_" + i + "_" + reqType),
										filterValueArr[i]);
								LOGGER.debug("setting param in setQueryParametersFilterByReqType" + filterByProperty + ":"
										+ filterValueArr[i]);

							}

						}
					} else if ("date".equals(filterType)) {
						query.setParameter("dateFormat" + "_" + reqType,
								ALMApplicationProperties.DATE_FORMAT);
					} else {
						filterValueStr = (String) innerMap.get("value");
						query.setParameter(filterByProperty + "_" + reqType,
								("%" + filterValueStr + "%"));
					}

				}
			}
		}
	}
	

	@SuppressWarnings("unchecked")
	public static void appendFilterAndSortClauses(StringBuffer queryBuffer,
			ALMQueryVO queryVO, boolean isCountQuery) {
		if(queryVO != null){
	
			ArrayList<Map> filterMapsList = new ArrayList<Map>();
			
			if(queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()){ // a single filter map takes precedence over the list of OR-ed filter maps
				filterMapsList.add(queryVO.getFilterMap());
			} else {
				filterMapsList = queryVO.getFilterMapsList();
			}
			
			
			
			if (filterMapsList != null) {
            	Iterator<Map> itr = filterMapsList.iterator();
            	int filterSegmentNo = 0;
            	boolean isSegmentAppended = false;
            	while (itr.hasNext()) {
            		Map filterBy = itr.next();
            		if(filterBy != null && !filterBy.isEmpty()) {
            			if(!isSegmentAppended){
            				queryBuffer.append(" and ((");
            			} else {
            				queryBuffer.append(" or (");
            			}
            		}
            		
            		appendFilterByClause(queryBuffer, filterBy, masterCustomReverseMap, filterSegmentNo);
                	filterSegmentNo++;
                	if(filterBy != null && !filterBy.isEmpty()){
                		queryBuffer.append(" )");
                		isSegmentAppended = true;
                	}
                	
                	
            	}
            	if(isSegmentAppended){
            		queryBuffer.append(" )");
            	}
            }

			if (!isCountQuery) {
				String sortBy = queryVO.getSortBy();

				LOGGER.debug("sortBy 3: " + sortBy);
				appendSortByClause(queryBuffer, sortBy);
			}
		}
	}

    public static StringBuffer appendFilterByClause(StringBuffer queryBuffer, Map filterMap, Map customfieldMap) {
        if (filterMap != null && !filterMap.isEmpty()) {
            Iterator itr = filterMap.keySet().iterator();
            String filterByProperty = null, filterType = null;
            Map innerMap = null;
            String[] filterValueArr = null;
            String aliasName = null;
            String paramName = null;
            while (itr.hasNext()) {
                filterByProperty = (String) itr.next();
                aliasName = findAliasName(filterByProperty);
                paramName = filterByProperty;
                LOGGER.debug("ALIAS NAME :" + aliasName + "PARAM NAME :" + paramName);
                innerMap = (Map) filterMap.get(filterByProperty);
                filterType = (String) innerMap.get("type");
                if ("list".equals(filterType)) {
                    LOGGER.debug(" type list");
                    String filterComparison = innerMap.get("comparison") != null ? (String) innerMap.get("comparison") : null;
                    LOGGER.debug("filterComparison " + filterComparison);
                    LOGGER.debug("filterValueArr" + innerMap.get("value"));
                    filterValueArr = (String[]) innerMap.get("value");
                    int length = filterValueArr.length;
                    for (int i = 0; i < length; i++) {
                        LOGGER.debug(" filterValueArr[" + i + "] = " + filterValueArr[i]);
                        if (i == 0) {
                            queryBuffer.append(" and ( ");
                        }
                        if (innerMap.get("multi") == null) {
                            if (filterValueArr[i].equals("isNull")) {
                                if ("ne".equalsIgnoreCase(filterComparison)) {
                                    queryBuffer.append(aliasName + " is not null");
                                } else {
                                    queryBuffer.append(aliasName + " is null");
                                }
                            } else {
                                if ("ne".equalsIgnoreCase(filterComparison)) {
                                    queryBuffer.append("(" + aliasName + " <> '" + filterValueArr[i].replace("'", "''") + "' OR " + aliasName + " IS NULL)");
                                } else {
                                    queryBuffer.append(aliasName + " = '" + filterValueArr[i].replace("'", "''") + "'");
                                }
                            }
                        } else {
                            if (filterValueArr[i].equals("isNull")) {
                                if ("ne".equalsIgnoreCase(filterComparison)) {
                                    queryBuffer.append(aliasName + " is not null");
                                } else {
                                    queryBuffer.append(aliasName + " is null");
                                }
                            } else {
                                if ("ne".equalsIgnoreCase(filterComparison)) {
                                    queryBuffer.append("','||" + aliasName + "||',' not like '%," + filterValueArr[i].replace("'", "''") + ",%'");
                                } else {
                                    queryBuffer.append("','||" + aliasName + "||',' like '%," + filterValueArr[i].replace("'", "''") + ",%'");
                                }
                            }
                        }
                        if (i != length - 1) {
                            if ("ne".equalsIgnoreCase(filterComparison)) {
                                queryBuffer.append(" and ");
                            } else {
                                queryBuffer.append(" or ");
                            }
                        }
                        if (i == length - 1) {
                            queryBuffer.append(" ) ");
                        }
                    }
                } else if ("date".equals(filterType)) {
                    LOGGER.debug(" type DATE");
                    String filterComparison = (String) innerMap.get("comparison");
                    String filterValue = (String) innerMap.get("value");
                    String operator = " = ";
                    if ("lt".equalsIgnoreCase(filterComparison)) {
                        operator = " < ";
                    } else if ("gt".equalsIgnoreCase(filterComparison)) {
                        operator = " > ";
                    }
                    if ((customfieldMap).containsKey(aliasName)) {
                        queryBuffer.append(" and ").append("  to_date(").append(aliasName).append(",:dateFormat)").append(operator).append("  to_date('").append(String.valueOf(filterValue).replace("'", "''")).append("',:dateFormat)");
                        LOGGER.debug("Key had date filter");
                    } else if ("eq".equalsIgnoreCase(filterComparison)) {
                        queryBuffer.append(" and ").append("to_char(").append(aliasName).append(",:dateFormat" + ")").append(operator).append("'" + String.valueOf(filterValue).replace("'", "''") + "'");
                    } else {
                        queryBuffer.append(" and ").append(aliasName).append(operator).append("to_date('").append(String.valueOf(filterValue).replace("'", "''")).append("',:dateFormat" + ")");
                    }
                } else {
                    String filterValue = (String) innerMap.get("value");
                    if (filterValue.isEmpty()) {
                        queryBuffer.append(" and lower(" + aliasName + ") is null ");
                    } else {
                        queryBuffer.append(" and lower(" + aliasName + ") like lower(:" + paramName + ") ");
                    }
                }

            }
        }
        return queryBuffer;
    }

    public static void appendFilterByClause(StringBuffer queryBuffer, Map filterMap) {
        appendFilterByClause(queryBuffer, filterMap, masterCustomReverseMap);
    }

    public static StringBuffer appendFilterByClauseIA(Map filterMap) {
        StringBuffer queryBuffer = new StringBuffer();
        if (filterMap != null && !filterMap.isEmpty()) {
            Iterator itr = filterMap.keySet().iterator();
            String filterByProperty = null, filterType = null;
            Map innerMap = null;
            String[] filterValueArr = null;
            while (itr.hasNext()) {
                filterByProperty = (String) itr.next();
                LOGGER.debug("Filter By Property:" + filterByProperty);
                innerMap = (Map) filterMap.get(filterByProperty);
                filterType = (String) innerMap.get("type");
                if ("list".equals(filterType)) {
                    LOGGER.debug(" type list");
                    String filterComparison = innerMap.get("comparison") != null ? (String) innerMap.get("comparison") : null;
                    LOGGER.debug("filterComparison " + filterComparison);
                    LOGGER.debug("filterValueArr" + innerMap.get("value"));
                    filterValueArr = (String[]) innerMap.get("value");
                    int length = filterValueArr.length;
                    for (int i = 0; i < length; i++) {
                        LOGGER.debug(" filterValueArr[" + i + "] = " + filterValueArr[i]);
                        if (i == 0) {
                            queryBuffer.append(" and ( ");
                        }
                        if (innerMap.get("multi") == null) {
                            if (filterValueArr[i].equals("isNull")) {
                                if ("ne".equalsIgnoreCase(filterComparison)) {
                                    queryBuffer.append(filterByProperty + " is not null");
                                } else {
                                    queryBuffer.append(filterByProperty + " is null");
                                }
                            } else {
                                if ("ne".equalsIgnoreCase(filterComparison)) {
                                    queryBuffer.append("(" + filterByProperty + " <> '" + filterValueArr[i].replace("'", "''") + "' OR " + filterByProperty + " IS NULL)");
                                } else {
                                    queryBuffer.append(filterByProperty + " = '" + filterValueArr[i].replace("'", "''") + "'");
                                }
                            }
                        } else {
                            if (filterValueArr[i].equals("isNull")) {
                                if ("ne".equalsIgnoreCase(filterComparison)) {
                                    queryBuffer.append(filterByProperty + " is not null");
                                } else {
                                    queryBuffer.append(filterByProperty + " is null");
                                }
                            } else {
                                if ("ne".equalsIgnoreCase(filterComparison)) {
                                    queryBuffer.append("','||" + filterByProperty + "||',' not like '%," + filterValueArr[i].replace("'", "''") + ",%'");
                                } else {
                                    queryBuffer.append("','||" + filterByProperty + "||',' like '%," + filterValueArr[i].replace("'", "''") + ",%'");
                                }
                            }
                        }
                        if (i != length - 1) {
                            if ("ne".equalsIgnoreCase(filterComparison)) {
                                queryBuffer.append(" and ");
                            } else {
                                queryBuffer.append(" or ");
                            }
                        }
                        if (i == length - 1) {
                            queryBuffer.append(" ) ");
                        }
                    }
                } else if ("date".equals(filterType)) {
                    LOGGER.debug(" type DATE");
                    String filterComparison = (String) innerMap.get("comparison");
                    String filterValue = (String) innerMap.get("value");
                    String operator = " = ";
                    if ("lt".equalsIgnoreCase(filterComparison)) {
                        operator = " < ";
                    } else if ("gt".equalsIgnoreCase(filterComparison)) {
                        operator = " > ";
                    }
                    if ((RequirementServiceBeanImpl.masterCustomReverseMapIA).containsKey(filterByProperty)) {
                        queryBuffer.append(" and ").append("  to_date(").append(filterByProperty).append(",'" + ALMApplicationProperties.DATE_FORMAT + "')").append(operator).append("  to_date('").append(String.valueOf(filterValue).replace("'", "''")).append("','" + ALMApplicationProperties.DATE_FORMAT + "')");
                        LOGGER.debug("Key had date filter");
                    } else if ("eq".equalsIgnoreCase(filterComparison)) {
                        queryBuffer.append(" and ").append("to_date(").append(filterByProperty).append(",'" + ALMApplicationProperties.DATE_FORMAT + "')").append(operator).append("to_date('").append(String.valueOf(filterValue).replace("'", "''")).append("','" + ALMApplicationProperties.DATE_FORMAT + "')");
                    } else {
                        queryBuffer.append(" and ").append("to_date(").append(filterByProperty).append(",'" + ALMApplicationProperties.DATE_FORMAT + "')").append(operator).append("to_date('").append(String.valueOf(filterValue).replace("'", "''")).append("','" + ALMApplicationProperties.DATE_FORMAT + "')");
                    }
                } else {
                    String filterValue = (String) innerMap.get("value");
                    if (filterValue.isEmpty()) {
                        queryBuffer.append(" and lower(" + filterByProperty + ")is null ");
                    } else {
                        queryBuffer.append(" and lower(" + filterByProperty + ") like lower('%" + filterValue.replace("'", "''") + "%') ");
                    }
                }

            }
        }
        return queryBuffer;
    }

    public static StringBuffer appendFilterByClause(StringBuffer queryBuffer, Map filterBy, Map customfieldMap, int filterSegmentNo) {
        RequirementServiceBeanImpl requirementServiceBeanImpl = new RequirementServiceBeanImpl();
        Map columnToTypeMap = RequirementServiceBeanImpl.REQ_DB_COL_ALIAS_TO_TYPE_MAP;
        LOGGER.debug("IN appendFilterByClause" + " " + filterBy);
        if (filterBy != null && !filterBy.isEmpty()) {
            Iterator itr = filterBy.keySet().iterator();
            String filterByProperty = null, filterType = null;
            Map innerMap = null;
            String[] filterValueArr = null;
            String segmentORPrefix = "ExtOr_" + filterSegmentNo;
            String aliasName = null;
            String paramName = null;
            boolean isFirstCondition = true;
            while (itr.hasNext()) {
                filterByProperty = (String) itr.next();
                aliasName = filterByProperty.substring(0, filterByProperty.indexOf("__") != -1 ? filterByProperty.indexOf("__") : filterByProperty.length()); // drop any "__" suffix from the property
                paramName = filterByProperty;
                innerMap = (Map) filterBy.get(filterByProperty);
                filterType = (String) innerMap.get("type");
                LOGGER.debug("IN appendFilterByClause filterByProperty " + filterByProperty);
                LOGGER.debug("IN appendFilterByClause filterType" + filterType);
                LOGGER.debug("ALIAS NAME :" + aliasName + "PARAM NAME :" + paramName);
                if ("list".equals(filterType)) {
                    LOGGER.debug(" type list");
                    String filterComparison = innerMap.get("comparison") != null ? (String) innerMap.get("comparison") : null;
                    LOGGER.debug("filterComparison " + filterComparison);
                    LOGGER.debug("filterValueArr" + innerMap.get("value"));
                    filterValueArr = (String[]) innerMap.get("value");
                    int length = filterValueArr.length;
                    for (int i = 0; i < length; i++) {
                        LOGGER.debug(" filterValueArr[" + i + "] = " + filterValueArr[i]);
                        if (i == 0) {
                            if (!isFirstCondition) {
                                queryBuffer.append(" and ");
                            }
                            queryBuffer.append(" ( ");
                        }
                        if (innerMap.get("multi") == null) {
                            if (filterValueArr[i].equals("isNull")) {
                                if ("ne".equalsIgnoreCase(filterComparison)) {
                                    queryBuffer.append(aliasName + " is not null");
                                } else {
                                    queryBuffer.append(aliasName + " is null");
                                }
                            } else if (aliasName.equals("team.id")) {
                                LOGGER.debug("to fetch the blogs assigned to sub teams of filtered team. ");
                                String subTeamsQuery = "select sgTeam.id from SECURITY_GROUP sgTeam join PATH_MAP teamPathMap on teamPathMap.id= sgTeam.path_map_fk "
                                        + "where sgTeam.DELETE_FLAG <> 'Y' and (teamPathMap.idxfti @@ to_tsquery('default', ('%" + filterValueArr[i].replace("'", "''") + "%') ) ) ";
                                if ("ne".equalsIgnoreCase(filterComparison)) {
                                    queryBuffer.append(aliasName + " NOT IN ( " + subTeamsQuery + " )  ");
                                } else {
                                    queryBuffer.append(aliasName + " IN ( " + subTeamsQuery + " )  ");
                                }
                            } else {
                                if ("ne".equalsIgnoreCase(filterComparison)) {
                                    queryBuffer.append("(" + aliasName + " <> '" + filterValueArr[i].replace("'", "''") + "' OR " + aliasName + " IS NULL)");
                                } else {
                                    queryBuffer.append(aliasName + " = '" + filterValueArr[i].replace("'", "''") + "'");
                                }
                            }
                        } else {
                            if (filterValueArr[i].equals("isNull")) {
                                if ("ne".equalsIgnoreCase(filterComparison)) {
                                    queryBuffer.append(aliasName + " is not null");
                                } else {
                                    queryBuffer.append(aliasName + " is null");
                                }
                            } else {
                                if ("ne".equalsIgnoreCase(filterComparison)) {
                                    queryBuffer.append("','||" + aliasName + "||',' not like '%," + filterValueArr[i].replace("'", "''") + ",%'");
                                } else {
                                    queryBuffer.append("','||" + aliasName + "||',' like '%," + filterValueArr[i].replace("'", "''") + ",%'");
                                }
                            }
                        }
                        if (i != length - 1) {
                            if ("ne".equalsIgnoreCase(filterComparison)) {
                                queryBuffer.append(" and ");
                            } else {
                                queryBuffer.append(" or ");
                            }
                        }
                        if (i == length - 1) {
                            queryBuffer.append(" ) ");
                        }
                    }
                    isFirstCondition = false;
                } else if ("date".equals(filterType)) {
                    LOGGER.debug(" type DATE");
                    String filterComparison = (String) innerMap.get("comparison");

                    String filterValue = null;
                    if ("between".equalsIgnoreCase(filterComparison)) {
                        filterValueArr = (String[]) innerMap.get("value");
                    } else {
                        filterValue = (String) innerMap.get("value");
                    }

                    String operator = " = ";
                    if ("lt".equalsIgnoreCase(filterComparison)) {
                        operator = " < ";
                    } else if ("gt".equalsIgnoreCase(filterComparison)) {
                        operator = " > ";
                    }

                    if ((customfieldMap).containsKey(aliasName)) {
                        // 'between' compares with inclusive bounds
                        if ("between".equalsIgnoreCase(filterComparison)) {
                            if (filterValueArr == null) {
                                continue;
                            }
                            if (!isFirstCondition) {
                                queryBuffer.append(" and ");
                            }
                            String afterTime = filterValueArr[0];
                            String beforeTime = filterValueArr[1];
                            queryBuffer.append(" (");
                            queryBuffer.append(" to_date(").append(aliasName).append(",:dateFormat)").append(" >= ").append("  to_date('").append(String.valueOf(afterTime).replace("'", "''")).append("',:dateFormat)");
                            queryBuffer.append(" and ");
                            queryBuffer.append(" to_date(").append(aliasName).append(",:dateFormat)").append(" <= ").append("  to_date('").append(String.valueOf(beforeTime).replace("'", "''")).append("',:dateFormat)");
                            queryBuffer.append(") ");

                        } else {
                            if (!isFirstCondition) {
                                queryBuffer.append(" and ");
                            }
                            queryBuffer.append("  to_date(").append(aliasName).append(",:dateFormat)").append(operator).append("  to_date('").append(String.valueOf(filterValue).replace("'", "''")).append("',:dateFormat)");
                        }
                        LOGGER.debug("Key had date filter");

                    } else if ("eq".equalsIgnoreCase(filterComparison)) {
                        if (!isFirstCondition) {
                            queryBuffer.append(" and ");
                        }
                        queryBuffer.append(" ").append(aliasName).append(operator).append("to_timestamp('" + String.valueOf(filterValue).replace("'", "''") + "',:dateFormat)");
                    } else if ("between".equalsIgnoreCase(filterComparison)) {
                        if (filterValueArr == null) {
                            continue;
                        }
                        if (!isFirstCondition) {
                            queryBuffer.append(" and ");
                        }
                        String afterTime = filterValueArr[0];
                        String beforeTime = filterValueArr[1];
                        queryBuffer.append(" (");
                        queryBuffer.append(aliasName).append(" >= ").append("to_timestamp('" + String.valueOf(afterTime).replace("'", "''") + "',:dateFormat)");
                        queryBuffer.append(" and ");
                        queryBuffer.append(aliasName).append(" <= ").append("to_timestamp('" + String.valueOf(beforeTime).replace("'", "''") + "',:dateFormat)");
                        queryBuffer.append(") ");

                    } else {
                        if (!isFirstCondition) {
                            queryBuffer.append(" and ");
                        }
                        queryBuffer.append(aliasName).append(operator).append("to_date('").append(String.valueOf(filterValue).replace("'", "''")).append("',:dateFormat)");
                    }
                    isFirstCondition = false;
                } else if ("numeric".equals(filterType)) {
                    LOGGER.debug(" type NUMERIC");
                    String filterComparison = (String) innerMap.get("comparison");
                    String filterValue = null;
                    if ("between".equalsIgnoreCase(filterComparison)) {
                        filterValueArr = (String[]) innerMap.get("value");
                    } else {
                        filterValue = (String) innerMap.get("value");
                    }

                    String operator = " = ";

                    if ("lt".equalsIgnoreCase(filterComparison)) {
                        operator = " < ";
                    } else if ("gt".equalsIgnoreCase(filterComparison)) {
                        operator = " > ";
                    } else if ("le".equalsIgnoreCase(filterComparison)) {
                        operator = " <= ";
                    } else if ("ge".equalsIgnoreCase(filterComparison)) {
                        operator = " >= ";
                    } else if ("ne".equalsIgnoreCase(filterComparison)) {
                        operator = " != ";
                    }

                    if ("between".equalsIgnoreCase(filterComparison)) {
                        if (filterValueArr == null) {
                            continue;
                        }
                        if (!isFirstCondition) {
                            queryBuffer.append(" and ");
                        }
                        String afterVal = filterValueArr[0];
                        String beforeVal = filterValueArr[1];
                        queryBuffer.append(" CASE WHEN NULLIF( ");
                        queryBuffer.append(filterByProperty).append(" , 'EMPTY') IS NOT NULL THEN (NULLIF(CAST ( ").append(filterByProperty).append("  AS decimal) , -1) >= CAST ( ").append("'" + String.valueOf(afterVal).replace("'", "''") + "'");
                        queryBuffer.append(" AS decimal) and NULLIF(CAST ( ").append(filterByProperty).append(" AS decimal) , -1) <= CAST (").append("'" + String.valueOf(beforeVal).replace("'", "''") + "'").append(" AS decimal) ) END");
                    } else if ("isnull".equalsIgnoreCase(filterComparison)) {
                        if (!isFirstCondition) {
                            queryBuffer.append(" and ");
                        }
                        queryBuffer.append(filterByProperty).append(" is null ");
                    } else {
                        if (!isFirstCondition) {
                            queryBuffer.append(" and ");
                        }
                        queryBuffer.append("CASE WHEN NULLIF(").append(filterByProperty).append(", 'EMPTY') IS NOT NULL THEN (NULLIF(CAST (").append(filterByProperty).append(" AS decimal) , -1)").append(operator).append(" CAST ('").append(String.valueOf(filterValue).replace("'", "''")).append("' AS decimal) ) END");
                    }
                    isFirstCondition = false;
                } else {
                    String queryParamName = segmentORPrefix + paramName;
                    LOGGER.debug("queryParamName : " + queryParamName);
                    String filterValue = (String) innerMap.get("value");
                    String comparison = (String) innerMap.get("comparison");
                    if (filterValue != null && !"".equals(filterValue)) {
                        if (!isFirstCondition) {
                            queryBuffer.append(" and ");
                        }
                        if (columnToTypeMap != null) {
                            if (columnToTypeMap.get(aliasName) == null || columnToTypeMap.get(aliasName).toString().equals("")) {
                                queryBuffer.append(" lower(" + aliasName + ") like lower(:" + queryParamName + ") ");
                            } else {
                                LOGGER.debug(" columnToTypeMap.get(filterByProperty s" + columnToTypeMap.get(filterByProperty));
                                if (columnToTypeMap.get(aliasName).toString().equals("long")) {
                                    LOGGER.debug("queryParamName enter here ");
                                    queryBuffer.append(aliasName + "= :" + queryParamName);
                                    LOGGER.debug("queryParamName enter here " + queryBuffer.toString());
                                }
                            }
                        } else {
                            queryBuffer.append(" lower(" + aliasName + ") like lower(:" + queryParamName + ") ");
                        }
                        isFirstCondition = false;
                    } else if (comparison != null && comparison.equals("eq")) {
                        if (!isFirstCondition) {
                            queryBuffer.append(" and ");
                        }
                        if (columnToTypeMap != null) {
                            if (columnToTypeMap.get(aliasName) == null || columnToTypeMap.get(aliasName).toString().equals("")) {
                                queryBuffer.append(" lower(" + aliasName + ") is null");
                            } else {
                                LOGGER.debug(" columnToTypeMap.get(filterByProperty s" + columnToTypeMap.get(filterByProperty));
                                if (columnToTypeMap.get(aliasName).toString().equals("long")) {
                                    queryBuffer.append(aliasName + " is null");
                                }
                            }
                        } else {
                            queryBuffer.append(" lower(" + aliasName + ") is null");
                        }
                        isFirstCondition = false;
                    }
                }

            }
        }
        return queryBuffer;
    }

    public static void appendSortByClause(StringBuffer queryBuffer, String sortBy) {
        if (sortBy != null && !"".equals(sortBy)) {
            queryBuffer.append(" order by " + sortBy);
        }
    }

    /**
     * Returns {locked, lockedByPK} for the requirement and holds a row lock on it for the rest of
     * the caller's transaction.
     */
    public static Object[] getRequirementForLock(Session session, String reqId, Long projectId) throws SQLException {
	LOGGER.debug("Inside requirement for lock");
	GenericVO commonVO = new GenericVO();
	commonVO.setString1(reqId);
	commonVO.setLong1(projectId);
	Object[] reqForLock = session.doReturningWork(new CustomReturningWork<Object[]>(commonVO) {
	    @Override
	    public Object[] execute(Connection conn) throws SQLException {
		// Slot 0 is the locked flag and slot 1 the locking user's key; both stay null when no row
		// matches the requirement id and project.
		Object[] result = new Object[2];
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
		    ps = conn
			    .prepareStatement("SELECT req.locked, req.locked_by_fk FROM requirement as req WHERE req.req_id = ? and req.project_fk = ? FOR UPDATE NOWAIT");
		    ps.setString(1, getGenericVO().getString1());
		    ps.setLong(2, getGenericVO().getLong1());
		    rs = ps.executeQuery();
		    String locked = null;
		    Long lockedByPK = null;
		    if (rs.next()) {
			locked = rs.getString(1);
			// getLong returns 0 for a SQL NULL, so an unlocked row with no locking user gives 0
			// here, not null.
			lockedByPK = new Long(rs.getLong(2));
		    }
		    result[0] = locked;
		    result[1] = lockedByPK;
		} finally {
		    if (rs != null) {
			rs.close();
		    }
		    if (ps != null) {
			ps.close();
		    }
		}
		return result;
	    }
	});
	return reqForLock;
    }

    /**
     * Calls proc_checkout_requirement and returns the key it yields for the uncommitted version,
     * or -1 when the procedure returns no row.
     */
    public static Long checkOutRequirement(Session session, String reqId, Long userPK, boolean docImportFlag, Long projectId)
	    throws SQLException {
	LOGGER.debug("checkOutRequirement#reqId " + reqId + " userPK " + userPK);
	GenericVO commonVO = new GenericVO();
	commonVO.setString1(reqId);
	commonVO.setLong1(userPK);
	commonVO.setLong2(projectId);
	commonVO.setBoolean1(docImportFlag);
	Long checkOutReq = session.doReturningWork(new CustomReturningWork<Long>(commonVO) {
	    @Override
	    public Long execute(Connection conn) throws SQLException {
		CallableStatement cs = null;
		ResultSet rs = null;
		// -1 marks that the procedure returned no row; callers must test for it rather than for
		// null.
		long uncommittedVersionPK = -1;
		try {
		    cs = conn.prepareCall("select proc_checkout_requirement(?, ?, ?, ?)");
		    cs.setString(1, getGenericVO().getString1());
		    cs.setLong(2, getGenericVO().getLong1());
		    cs.setBoolean(3, getGenericVO().getBoolean1());
		    cs.setLong(4, getGenericVO().getLong2());
		    rs = cs.executeQuery();
		    if (rs.next()) {
			// A NULL result from the procedure reads as 0 here, not -1.
			uncommittedVersionPK = rs.getLong(1);
		    }
		} finally {
		    if (rs != null) {
			rs.close();
		    }
		    if (cs != null) {
			cs.close();
		    }
		}
		LOGGER.debug("checkOutRequirement#uncommittedVersionPK " + uncommittedVersionPK);
		return new Long(uncommittedVersionPK);
	    }
	});
	return checkOutReq;
    }

    /**
     * Calls proc_restore_requirement_version and returns the working version key it yields, or -1
     * when no row comes back.
     */
    public static Long restoreRequirementVersion(Session session, Long reqVersionId, Long userPK, Long newStatusPK) throws SQLException {
	LOGGER.debug("restoreRequirementVersion");
	GenericVO commonVO = new GenericVO();
	commonVO.setLong1(reqVersionId);
	commonVO.setLong2(userPK);
	commonVO.setLong3(newStatusPK);
	Long restoreReq = session.doReturningWork(new CustomReturningWork<Long>(commonVO) {
	    @Override
	    public Long execute(Connection conn) throws SQLException {
		CallableStatement cs = null;
		ResultSet rs = null;
		long workingVersionPK = -1;
		try {
		    cs = conn.prepareCall("select proc_restore_requirement_version(?, ?, ?)");
		    // getLong1..3 are unboxed by setLong, so a null version, user or status key throws a
		    // NullPointerException before the call runs.
		    cs.setLong(1, getGenericVO().getLong1());
		    cs.setLong(2, getGenericVO().getLong2());
		    cs.setLong(3, getGenericVO().getLong3());
		    rs = cs.executeQuery();
		    if (rs.next()) {
			workingVersionPK = rs.getLong(1);
		    }
		} finally {
		    if (rs != null) {
			rs.close();
		    }
		    if (cs != null) {
			cs.close();
		    }
		}
		return new Long(workingVersionPK);
	    }
	});
	return restoreReq;
    }

    /**
     * Returns the version history rows of one requirement, newest first, as raw Object[] rows in
     * the select-list order.
     */
    public static List findRequirementVersionHistory(Session session, String reqId, Long userId, Long projectId)
	    throws HibernateException {

	StringBuffer queryBuffer = new StringBuffer();

	queryBuffer
		.append(" select rver.ID , rver.VERSION_NO , rver.NAME as versionName,priorityDV.DOMAIN_VALUE as priority_label, rver.CREATED_ON , rver.LAST_UPDATED_ON , ");
	queryBuffer.append(" au.name ,au.user_id, rver.COMMENTS  , b.id as baselineId,b.baseline_id, req.requirement_type_fk, statusDV.domain_value as status_label, ");
	queryBuffer.append(" statusDV.state_type as stateType, b.name as baselineName,statusDV.color_code as statusColor,priorityDV.color_code as priorityColor, ");
	queryBuffer
		.append(" case when esign.entity_reference is not null then 'true' else 'false' end as isSigned, appUser.name as signed_by, esign.signed_on as signed_on, appUser.user_id as signed_by_userid, ");
	queryBuffer.append("rver.parent_req_version_fk as parent_req_id ");
	queryBuffer.append(" from REQUIREMENT_VERSION rver ");
	queryBuffer.append(" left outer join bl_requirement blReq on  blReq.requirement_version_fk = rver.id  ");
	queryBuffer.append(" left outer join baseline b on blReq.requirement_baseline_fk = b.id ");
	queryBuffer.append(" inner join REQUIREMENT req on rver.REQUIREMENT_FK=req.ID ");
	queryBuffer.append(" join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id ");
	queryBuffer.append(" join DOMAIN_VALUES priorityDV on rver.REQ_PRIORITY_FK=priorityDV.id ");
	queryBuffer.append(" join APP_USER au on rver.CREATED_BY_FK=au.ID ");
	// A version with more than one signature or baseline row appears once per matching row.
	queryBuffer.append(" left outer join E_SIGNATURE_DETAILS esign on esign.entity_reference = rver.id ");
	queryBuffer.append(" left outer join APP_USER appUser on appUser.id = esign.signed_by_fk ");
	// deleteFlag is bound to "Y" and reused: it filters out soft-deleted versions and also stands
	// for "locked = Y" below.
	queryBuffer.append(" where ((req.REQ_ID=:reqId and req.project_fk = :projectId)and(rver.DELETE_FLAG!=:deleteFlag ) and");
	// The working version is listed only when the requirement is locked by the calling user.
	queryBuffer.append("((rver.ID<>req.WORKING_VERSION_FK)or (req.locked= :deleteFlag  and req.locked_by_fk= :userId) )and");
	// The uncommitted version is never listed, unless the requirement has none.
	queryBuffer.append("((rver.ID<>req.UNCOMMITTED_VERSION_FK ) or(req.UNCOMMITTED_VERSION_FK is null )");
	queryBuffer.append(")) order by  rver.CREATED_ON desc");

	Query query = session.createSQLQuery(queryBuffer.toString());
	query.setParameter("userId", userId);
	query.setParameter("reqId", reqId);
	query.setParameter("projectId", projectId);
	query.setParameter("deleteFlag", "Y");
	return query.list();

    }

    /**
     * Returns null when no requirement matches; uniqueResult throws if more than one row matches.
     */
    public static Long findWorkingVersionId(Session session, String reqId, Long projectId) throws HibernateException {
	Query query = session
		.createQuery("select ver.id " + "from "
			+ "com.tcs.stest.alm.entity.req.Requirement req join req.workingVersion ver "
			+ "where req.reqId = :reqId and req.project.id = :projectId");
	query.setParameter("reqId", reqId);
	query.setParameter("projectId", projectId);
	return (Long) query.uniqueResult();
    }

    public static Long findPublishedVersionId(Session session, String reqId, Long projectId) throws HibernateException {
	Query query = session
		.createQuery("select ver.id " + "from "
			+ "com.tcs.stest.alm.entity.req.Requirement req join req.activeVersion ver "
			+ "where req.reqId = :reqId and req.project.id = :projectId");
	query.setParameter("reqId", reqId);
	query.setParameter("projectId", projectId);
	return (Long) query.uniqueResult();
    }

    /**
     * Runs proc_soft_delete_requirement_version; the result is always true, since any failure
     * surfaces as an SQLException instead.
     */
    public static Boolean deleteRequirementVersion(Session session, Long versionId, Long userPK) throws SQLException {
	LOGGER.debug("inside deleteRequirementVersion. versionId :" + versionId + " userPK :" + userPK);
	GenericVO commonVO = new GenericVO();
	commonVO.setLong1(versionId);
	commonVO.setLong2(userPK);
	Boolean deleteReq = session.doReturningWork(new CustomReturningWork<Boolean>(commonVO) {
	    @Override
	    public Boolean execute(Connection conn) throws SQLException {
		CallableStatement cs = null;
		ResultSet rs = null;
		try {
		    cs = conn.prepareCall("select proc_soft_delete_requirement_version(?, ?)");
		    cs.setLong(1, getGenericVO().getLong1());
		    cs.setLong(2, getGenericVO().getLong2());
		    rs = cs.executeQuery();
		} finally {
		    if (rs != null) {
			rs.close();
		    }
		    if (cs != null) {
			cs.close();
		    }
		}
		return new Boolean(true);
	    }
	});
	return deleteReq;
    }

    /**
     * Find requirements of a path for export. For single req export (reqId not empty) only the path itself and its
     * ancestors are matched; otherwise the normal path search is used.
     */
    public static List findRequirementsForExport(Session session, String path, String reqId, ALMQueryVO queryVO) throws HibernateException {
		// A null, empty or blank reqId selects the full path search; any other value selects the
		// single-requirement search.
		boolean singleReq = reqId != null && !"".equals(reqId.trim());
		// The cast throws ClassCastException unless the caller passes a RequirementQueryVO.
		RequirementQueryVO reqQueryVO = (RequirementQueryVO) queryVO;
		LOGGER.debug("reqQueryVO.getIsFromBacklogModule() : "+reqQueryVO.getIsFromBacklogModule());
		Long projectId = queryVO.getProjectId();
		Long userPK = queryVO.getUserPK();
		// A null or non-numeric requirement type id fails here with NumberFormatException.
		Long reqTypeId = Long.parseLong(queryVO.getReqTypeId());
	
		// use roleIdsCsv and groupIdsCsv to construct roles-
		// group array for passing to the stored procedure
		String roleIds = queryVO.getRoleIdCsv();
		// A blank CSV becomes null, which is then written into the SQL below as the literal text
		// 'null'.
		roleIds = (roleIds != null && "".equals(roleIds.trim())) ? null : roleIds;
	
		// validation: check roleIds
		if (roleIds != null)
		    StestUtilities.convertToLong(roleIds);
	
		String groupIds = queryVO.getGroupIdCsv();
		groupIds = (groupIds != null && "".equals(groupIds.trim())) ? null : groupIds;
	
		// validation: check groupIds
		if (groupIds != null && !"".equals(groupIds.trim()))
		    StestUtilities.convertToLong(groupIds);
	
		LOGGER.debug("Qry userPK:" + userPK);
		LOGGER.debug("Qry roleIds:" + roleIds);
		LOGGER.debug("Qry groupIds:" + groupIds);
		LOGGER.debug("Qry projectId:" + projectId);
		LOGGER.debug("path "+path);
		Long reqSecuredObjId = queryVO.getItemSecuredObjId();
		LOGGER.debug("Qry reqSecuredObjId:" + reqSecuredObjId);
		// getItemSecuredObjId must not be null, or this throws a NullPointerException.
		String securedObjectIdsStr = reqSecuredObjId.toString();
		// the requirements project path is "RQ" followed by the project ID
		String projectPath = "RQ" + projectId;
	
		// build the query stringbuffer
		StringBuffer queryBuffer = new StringBuffer();
	
		queryBuffer.append("select map.path, f.id as folderId, f.name as folderName,  ");

		queryBuffer.append("req.req_id, rver.id as version_id, rver.version_no, rver.name as reqName,  ");
		// Child versions report the status of their main parent version, not their own.
		queryBuffer.append(" reqPriorityDV.domain_value as rpriority,  (case when rver.parent_req_version_fk is not null then mainStatusDV.domain_value else statusDV.domain_value end) as rstatus, ");
		queryBuffer.append(" req.id as req_pk,  ");

		// set default desc. from template if not available
		queryBuffer.append(" CASE WHEN rver.description IS NOT NULL THEN rver.description ELSE rt_template.req_description END as description,  ");
	
		// Depth of the path, counted as the number of '/' in it; for "RQ5/a/b" this is 2.
		queryBuffer.append("(char_length(map.path) - char_length(replace(map.path,'/',''))) as level,  ");

		queryBuffer.append("rver.last_updated_on, ");
		queryBuffer.append("usr.name as appUserName, ");
		queryBuffer.append("rver.comments as checkInComments, ");
		queryBuffer.append("req.locked as reqLocked, ");
		queryBuffer.append("req.locked_by_fk as reqLockedBy, ");
		
	    queryBuffer.append("team.name as teamName ");
	
		queryBuffer.append("from PATH_MAP as map ");
	
		// Join with folder
		queryBuffer.append("left outer join FOLDER f on f.path_map_fk = map.id and f.delete_flag <> :deleteFlag ");
		queryBuffer.append("left outer join REQUIREMENTS_FOLDER rf on rf.id = f.id ");
	
		// Join with requirement
		queryBuffer.append("left outer join REQUIREMENT req on req.path_map_fk = map.id and req.delete_flag <> :deleteFlag and req.project_fk = :projectId ");
		queryBuffer.append("left outer join TEAM team on req.team_fk =team.id ");
		// Join with requirement_version
		// if requirement locked by the user, fetch uncommitted else fetch working version
		queryBuffer.append("left outer join REQUIREMENT_VERSION rver on rver.requirement_fk = req.id and "
			+ "(case when (req.locked = :yesFlag and req.locked_by_fk = :userPK) "
			+ "then rver.id = req.uncommitted_version_fk " + "else (rver.id = req.working_version_fk) end) ");
	
		// Join with domain values to get status
		queryBuffer.append("left outer join DOMAIN_VALUES statusDV on (rver.status_fk = statusDV.id and statusDV.project_fk = :projectId) ");
		
		// Join with REQUIREMENT_VERSION to get status of main parent requirement
		queryBuffer.append("left outer join REQUIREMENT_VERSION mainParentReqVer on rver.parent_req_version_fk = mainParentReqVer.id ");
		
		queryBuffer.append("left outer join DOMAIN_VALUES mainStatusDV on (mainParentReqVer.status_fk = mainStatusDV.id and mainStatusDV.project_fk = :projectId) ");

		// Join for req desc from requirement type
		queryBuffer.append("left outer join requirement_type rtype on rtype.id = :reqTypeId ");
	
		queryBuffer.append("left outer join requirement_template rt_template on rt_template.id = rtype.template_fk ");
	
		// Join with domain values to Priority
		queryBuffer.append("left outer join DOMAIN_VALUES reqPriorityDV on (rver.req_priority_fk = reqPriorityDV.id and reqPriorityDV.project_fk = :projectId)  ");
	
		// join with app_user to get appUserName
		queryBuffer.append("left outer join app_user usr on usr.id = rver.created_by_fk ");
	
		// join to get global permissions
		queryBuffer.append("left outer join ");

		queryBuffer.append("( ");
		// Role and group ids are spliced into the SQL text rather than bound; the convertToLong
		// calls above run on them first.
		queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, '" + roleIds + "', '" + groupIds
			+ "', :securedObjectIds) ");
		queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
		queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ");
		// Global permissions attach only to rows that carry a requirement.
		queryBuffer.append(") as global_perms on (req.id is not null AND global_perms.sec_obj_id = :reqSecuredObjId) ");
	
		// join to get instance permissions
		queryBuffer.append("left outer join ");

		queryBuffer.append("( ");
		queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, '" + roleIds + "', '" + groupIds
			+ "') ");
		queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
		queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
		queryBuffer.append(") as self_ins_perms on self_ins_perms.instance_id = req.req_id ");

		// join to get parent instance permissions

		queryBuffer.append("left outer join  ");

		queryBuffer.append("( ");
        queryBuffer.append(" ");
		queryBuffer.append("select res.* from proc_get_all_parent_perms(:path, :projectPath, :projectId, :userPK, '" + roleIds
			+ "', '" + groupIds + "') ");
		queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
	
		queryBuffer.append(" ");
		queryBuffer.append(") as parent_ins_perms on (req.id is not null AND map.id = parent_ins_perms.path_map_fk) ");
	
		// query where clause
		queryBuffer.append("where ");
		// Keeps folders, and requirements that have a version number or were created by the
		// calling user.
		queryBuffer.append("(f.id is not null OR (req.id is not null and"
			+ "(rver.version_no is not null or req.created_by_fk = :userPK))) and ");
		if (singleReq)
		    queryBuffer.append("(:path like map.path||'/%' OR map.path = :path) ");
		else
		    queryBuffer.append("(map.idxfti @@ to_tsquery('default', :path) or :path like map.path||'/%') ");
		queryBuffer.append("and  ");
		// apply self instance, parent instance and global read permissions
		queryBuffer.append("(f.id is not null OR (CASE ");
		queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_read  ");
		queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
		queryBuffer.append("ELSE global_perms.can_read  END IS TRUE) ) ");
	
		// order by
	
		queryBuffer.append("order by level, map.path, f.id, req.id");
	
		Query query = session.createSQLQuery(queryBuffer.toString());
	
		query.setParameter("path", path);
		query.setParameter("projectPath", projectPath);
		query.setParameter("userPK", userPK);
		query.setParameter("projectId", projectId);
		query.setParameter("deleteFlag", "Y");
		query.setParameter("yesFlag", "Y");
		query.setParameter("reqSecuredObjId", reqSecuredObjId);
		query.setParameter("securedObjectIds", securedObjectIdsStr);
		query.setParameter("reqTypeId", reqTypeId);
	
		return query.list();
    }

    
    // Builds the requirement export list for the subtree at path, limited to rows the user may
    // read, and returns one row per folder or visible requirement version, shallowest paths first.
    public static List findRequirementsForExport(Session session, String path, ALMQueryVO queryVO) throws HibernateException {
    	
    	String keyword = queryVO.getKeyword();
    	Long projectId = queryVO.getProjectId();
    	Long userPK = queryVO.getUserPK();
    	// Long.parseLong throws NumberFormatException when the type id is null or not numeric.
    	Long reqTypeId = Long.parseLong(queryVO.getReqTypeId());
    	
    	String roleIds = queryVO.getRoleIdCsv();
    	// A blank role list is treated the same as no list.
    	roleIds = (roleIds != null && "".equals(roleIds.trim())) ? null : roleIds;
    	if (roleIds != null) {
    		StestUtilities.convertToLong(roleIds);
    	}
    		
    	// get the groups id's the user belongs to.
    	String groupIds = queryVO.getGroupIdCsv();
    	groupIds = (groupIds != null && "".equals(groupIds.trim())) ? null : groupIds;
    	// A blank group list was already turned into null by the line above, so this check only
    	// sees null or non-blank text.
    	if (groupIds != null && !"".equals(groupIds.trim())) {
    		StestUtilities.convertToLong(groupIds);
    	}
    	
    	LOGGER.debug("Qry userPK:" + userPK);
    	LOGGER.debug("Qry roleIds:" + roleIds);
    	LOGGER.debug("Qry groupIds:" + groupIds);
    	LOGGER.debug("Qry projectId:" + projectId);
    	LOGGER.debug("path " + path);
    	
    	// the id lists are passed to the permission procedures as text
    	String roleIdsText = String.valueOf(roleIds);
    	String groupIdsText = String.valueOf(groupIds);
    	
    	Long reqSecuredObjId = queryVO.getItemSecuredObjId();
    	LOGGER.debug("Qry reqSecuredObjId:" + reqSecuredObjId);
    	
    	// Throws NullPointerException when the VO carries no secured object id.
    	String securedObjectIdsStr = reqSecuredObjId.toString();
    	// For example, project 12 gives "RQ12".
    	String projectPath = "RQ" + projectId;
    	    	
    	StringBuffer queryBuffer = new StringBuffer();
    	queryBuffer.append("select pm.path as path, f.id as folderId, f.name as folderName, filter_res.req_id, ");
    	queryBuffer.append("filter_res.version_id, filter_res.version_no, filter_res.reqName, ");
        queryBuffer.append("filter_res.rpriority, filter_res.rstatus, ");
        queryBuffer.append("filter_res.req_pk, filter_res.description, ");
        // Depth is the number of slashes in the path; "RQ12/a/b" gives 2. Ordering by level first
        // emits parents before their children.
        queryBuffer.append("(char_length(pm.path) - char_length(replace(pm.path,'/',''))) as level, ");
        queryBuffer.append("filter_res.last_updated_on, ");        
        queryBuffer.append("filter_res.appUserName, filter_res.checkInComments, filter_res.locked, ");
        queryBuffer.append("filter_res.locked_by_fk as reqLockedBy, ");
        // The folder's own sequence wins, and the requirement's sequence is used only when the
        // path is not a folder.
        queryBuffer.append("CASE WHEN f.sequence IS NULL THEN filter_res.sequence ELSE f.sequence END as sequenceNo, ");
        queryBuffer.append("filter_res.teamName ");
    	queryBuffer.append("from PATH_MAP pm left outer join ");
    	queryBuffer.append("(select folder.* from FOLDER folder join REQUIREMENTS_FOLDER rf on rf.id = folder.id) as f ");
    	queryBuffer.append("on f.path_map_fk = pm.id left outer join ( ");    	
    	queryBuffer.append("select map.id as path_map_fk, map.path as path, ");
    	queryBuffer.append("req.req_id, req.sequence, req.delete_flag, req.locked as locked, ");
    	queryBuffer.append("rver.id as version_id, rver.version_no, rver.name as reqName, ");
    	queryBuffer.append("rver.last_updated_on, usr.name as appUserName, rver.comments as checkInComments, ");
    	queryBuffer.append("reqPriorityDV.domain_value as rpriority, ");
    	queryBuffer.append("statusDV.domain_value as rstatus, ");
    	queryBuffer.append("req.id as req_pk, ");
    	queryBuffer.append(" CASE WHEN rver.description IS NOT NULL THEN rver.description ELSE rt_template.req_description END as description,  ");    	
    	queryBuffer.append("self_ins_perms.instance_id as self_instance_id, ");
    	queryBuffer.append("self_ins_perms.can_read as self_can_read, global_perms.can_read as global_can_read,req.locked_by_fk, team.name as teamName  ");
    	
    	queryBuffer.append("from PATH_MAP as map ");
    	queryBuffer.append("join REQUIREMENT req on req.path_map_fk = map.id and req.project_fk = :projectId join REQUIREMENT_VERSION rver on ");
    	queryBuffer.append("rver.requirement_fk = req.id ");
    	queryBuffer.append("join requirement_type rtype on rtype.id = :reqTypeId ");  
    	queryBuffer.append("join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ");
    	queryBuffer.append("join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id ");
    	queryBuffer.append("join app_user usr on usr.id = rver.created_by_fk ");
    	queryBuffer.append("left outer join TEAM team on req.team_fk = team.id ");
    	queryBuffer.append("left outer join custom_fields csf on rver.customfields_fk = csf.id and csf.project_id = :projectId ");
    	queryBuffer.append("left outer join requirement_template rt_template on rt_template.id = rtype.template_fk ");
    	
        LOGGER.debug("Qry hasLabelFilter:" + queryVO.hasLabelFilter());
        
        // Each attached label adds a row, so one requirement can repeat when a label filter is on.
        if(queryVO.hasLabelFilter()) {
        	queryBuffer.append("left outer join entity e on e.requirement_fk = req.id ");
        	queryBuffer.append("left outer join entity2label el on el.entity_fk = e.id ");
        	queryBuffer.append("left outer join label l on l.id = el.label_fk ");
        }
        
        if(keyword != null && !"".equals(keyword.trim())) {
        	queryBuffer.append("left outer join ");
        	queryBuffer.append("(select m.path, f.id as f_id, f.name, f.sequence from PATH_MAP as m join ");
        	queryBuffer.append("FOLDER f on f.path_map_fk = m.id join REQUIREMENTS_FOLDER rf on rf.id = f.id ");
        	// Finds folders below path whose name contains the keyword. A requirement anywhere
        	// under such a folder then matches even when its own name does not.
        	queryBuffer.append("where m.path like :path||'/%' and lower(f.name) like '%'||lower(:keyword)||'%') ");
        	queryBuffer.append("as dir_match on map.path like dir_match.path||'/%' ");
        }
        
        /* 
         *  This sub query returns the global permissions of the logged-in user on the secured objects.
         */
    	queryBuffer.append("left outer join ");
    	queryBuffer.append("( ");    	
    	queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIdCsv, :groupIdCsv, :securedObjectIds) ");
    	queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");    	    	    	
    	queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ");    	
    	queryBuffer.append(") as global_perms on global_perms.sec_obj_id = :reqSecuredObjId ");
    	
    	/*
    	 *  This sub query returns a set of path_map_fk's that the logged-in user has access to (in the respective instances).
    	 */

    	queryBuffer.append("left outer join ");
    	queryBuffer.append("( ");
    	queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIdCsv, :groupIdCsv) ");
    	queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
    	queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
    	queryBuffer.append(") as self_ins_perms on self_ins_perms.instance_id = req.req_id ");

    	/*
    	 *  This sub query returns the read permissions of the logged-in user on the parent paths.
    	 */
    	queryBuffer.append("left outer join  ");
    	queryBuffer.append("( ");
    	queryBuffer.append(" ");    	
    	queryBuffer.append("select res.* from proc_get_all_parent_perms(:path, :projectPath, :projectId, :userPK, :roleIdCsv, :groupIdCsv) ");
    	queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
    	queryBuffer.append(" ");    	
    	queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");
    	
    	// Full-text match on the path index selects the requirements in the export subtree.
    	queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
    	queryBuffer.append("and  ");    	
    	queryBuffer.append("(CASE ");
    	// Permission precedence is instance first, then the nearest parent path, then the global
    	// permission. If the chosen value is null the IS TRUE test fails, so the row is dropped
    	// rather than shown.
    	queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_read  ");
    	queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
    	queryBuffer.append("ELSE global_perms.can_read  END IS TRUE ) ");
    	
    	// Must stay in step with the keyword join above, because dir_match only exists when that
    	// join was appended.
    	if(keyword != null && !"".equals(keyword.trim())) {
    		queryBuffer.append("and (lower(rver.name) like '%'||lower(:keyword)||'%' ");
    		queryBuffer.append("OR lower(dir_match.name) like '%'||lower(:keyword)||'%') ");
    	}
    	
        if(queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()) {
    		appendFilterByClause(queryBuffer, queryVO.getFilterMap());            	
    	}
    	
        queryBuffer.append("and (req.delete_flag <> :deleteFlag or req.delete_flag is null) ");
    	
    	// Picks exactly one version per requirement. The user who holds the lock sees the
    	// uncommitted version, everyone else sees the working version, and a version that was
    	// never numbered is shown only to its creator.
    	queryBuffer.append("and ((req.locked = :yesFlag and ((req.locked_by_fk = :userPK and  ");
    	queryBuffer.append("req.uncommitted_version_fk = rver.id) OR  ");
    	queryBuffer.append("(req.locked_by_fk != :userPK and req.working_version_fk = rver.id))) OR  ");
    	
    	queryBuffer.append("(req.locked = :noFlag and req.working_version_fk = rver.id ) OR  ");
    	queryBuffer.append("(rver.version_no is null and req.created_by_fk = :userPK )) ");
    	queryBuffer.append(") as filter_res on filter_res.path_map_fk = pm.id where ");
    	queryBuffer.append("(f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
    	// Drops path rows that have neither a requirements folder nor a readable requirement.
    	queryBuffer.append("and (f.id is not null OR filter_res.req_pk is not null) ");    	    	
    	
    	// Keeps path rows under path and also the ancestors of path, via path like pm.path||'/%',
    	// so the folders above the export root come out too and the tree can be rebuilt from its
    	// top.
    	queryBuffer.append("and (pm.idxfti @@ to_tsquery('default', :path) or :path like pm.path||'/%') ");    	

    	queryBuffer.append("order by level, pm.path, f.id, filter_res.req_pk ");
    
    	Query query = session.createSQLQuery(queryBuffer.toString());    	
    	// Runs before the explicit bindings below, so the later setParameter calls decide the
    	// final value of any name both set.
    	setQueryParameters(session, query, queryVO);
    	    	    	
    	query.setParameter("path", path);
    	query.setParameter("projectPath", projectPath);    	
    	query.setParameter("userPK", userPK);    	
    	query.setParameter("projectId", projectId);    	
        query.setParameter("deleteFlag", "Y");
        query.setParameter("yesFlag", "Y"); 
        query.setParameter("noFlag", "N");
        query.setParameter("reqSecuredObjId", reqSecuredObjId);
        query.setParameter("securedObjectIds", securedObjectIdsStr);
        query.setParameter("roleIdCsv", roleIdsText);
        query.setParameter("groupIdCsv", groupIdsText);
        
        // :keyword is bound only when the query text uses it, since binding a parameter that is
        // not in the query fails.
        if(keyword != null && !"".equals(keyword.trim())) {
        	query.setParameter("keyword", keyword);        	        
        }
        
        query.setParameter("reqTypeId", reqTypeId);  
        
        return query.list(); 
    }
    	
    // Exports backlog items under path with bookmark, parent, type and first two release levels.
    // The list is either parent items only or non-parent items only, depending on fetchParents.
    public static List findBacklogItemsForExport(Session session, String path, String reqId, Boolean fetchParents, ALMQueryVO queryVO) throws HibernateException {

    	Long projectId = queryVO.getProjectId();
    	Long userPK = queryVO.getUserPK();
    	LOGGER.debug("Qry userPK:" + userPK);
    	LOGGER.debug("Qry projectId:" + projectId);
    	LOGGER.debug("path " + path);
    	
    	StringBuffer queryBuffer = new StringBuffer();
    	queryBuffer.append(" select map.path, f.id as folderId, f.name as folderName,  ");
    	queryBuffer.append(" req.req_id, rver.id as version_id, rver.version_no, rver.name as reqName, reqPriorityDV.domain_value as rpriority,");
    	queryBuffer.append(" statusDV.domain_value as rstatus, ");
    	queryBuffer.append(" req.id as req_pk, rver.description as description, ");
    	queryBuffer.append(" (char_length(map.path) - char_length(replace(map.path,'/',''))) as level, ");
    	queryBuffer.append(" rver.last_updated_on as lastUpdatedOn,");    	
    	queryBuffer.append(" au.name as ownerName,rver.comments as checkInComments, req.locked,req.locked_by_fk, ");
    	queryBuffer.append(" rtdv.domain_value as reqType_Name,req.rank as rank, rver.acceptance_criteria as acceptanceCriteria, rver.estimate as estimate,  ");
    	queryBuffer.append(" au.user_id as ownerId,r.req_id as parent_reqid,   ");
    	queryBuffer.append(" rver.created_on as createdOn,  req.folder_fk, ");
    	queryBuffer.append(" bkm.id as bkm_id,  rtdv.id as typeDomValPk,rtdv.color_code as reqTypeColor, rtdv.text2 as iconcls, rtdv.id as type_id, ");
    	queryBuffer.append("req.active_version_fk,  reqPriorityDV.color_code as priorityColor, statusDV.color_code as statusColor, ");
    	queryBuffer.append("req.created_by_fk, statusDV.state_type as stateType,  ");
    	queryBuffer.append(" statusDV.id as status_pk ");
    	queryBuffer.append(", reqPriorityDV.id as priorityPK, ");
    	queryBuffer.append("releaseLevel1.relId as relLevel1Id, releaseLevel1.relName as relLevel1Name, ");
    	queryBuffer.append("releaseLevel2.relId as relLevel2Id, releaseLevel2.relName as relLevel2 ");
    	queryBuffer.append("from PATH_MAP as map left outer join ");
    	queryBuffer.append("(select folder.* from FOLDER folder join REQUIREMENTS_FOLDER rf on rf.id = folder.id) as f on f.path_map_fk = map.id  ");
    	queryBuffer.append("join REQUIREMENT req on req.path_map_fk = map.id ");
    	queryBuffer.append("join REQUIREMENT_VERSION rver on rver.requirement_fk = req.id ");
    	queryBuffer.append("join domain_values rtdv on rtdv.id = req.item_type_fk ");
    	queryBuffer.append("join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ");
    	queryBuffer.append("join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id ");
    	queryBuffer.append("left outer join app_user au on au.id = rver.owner_fk ");
    	queryBuffer.append("left outer join custom_fields csf on rver.customfields_fk = csf.id and csf.project_id = :projectId ");
    	queryBuffer.append("left outer join BOOKMARKS bkm on bkm.entity_id = req.id and bkm.created_by_fk =:userPK ");
    	queryBuffer.append("left outer join ( ");
    	queryBuffer.append("select pr.req_id as req_id, rtrm.to_req_fk as to_req_fk ");
    	queryBuffer.append("from req_to_req_mapping rtrm ");
    	// Only mappings whose type belongs to the BACKLOG_HIERARCHY domain count as parent links.
    	queryBuffer.append("join domain_values mtdv on (mtdv.id = rtrm.mapping_type_fk and mtdv.domain_id = :blogHierarchy) ");
    	queryBuffer.append("join requirement pr on pr.id = rtrm.from_req_fk ) as r on r.to_req_fk = req.id ");
        
        queryBuffer.append("left outer join ");
        queryBuffer.append("(select rel.id as relId, rel.name as relName,version.requirement_fk as reqId from build_to_req_map map ");
        queryBuffer.append("join requirement_version version on map.requirementversion_fk = version.id ");
        queryBuffer.append("join release rel on map.release_fk=rel.id ");
        // Release hierarchy sequence 1 and 2 fill the two release columns. A requirement mapped to
        // several releases at one level yields several rows.
        queryBuffer.append("join release_hierarchy rh on rh.id = rel.release_hierarchy_fk where rh.sequence=1) ");
        queryBuffer.append("as  releaseLevel1  on releaseLevel1.reqId = req.id ");
       
    
        queryBuffer.append("left outer join ");
        queryBuffer.append("(select rel.id as relId, rel.name as relName,version.requirement_fk as reqId from build_to_req_map map ");
        queryBuffer.append("join requirement_version version on map.requirementversion_fk = version.id ");
        queryBuffer.append("join release rel on map.release_fk=rel.id ");
        queryBuffer.append("join release_hierarchy rh on rh.id = rel.release_hierarchy_fk where rh.sequence=2) ");
        queryBuffer.append("as  releaseLevel2  on releaseLevel2.reqId = req.id ");
        
    	if(queryVO.hasLabelFilter()) {
        	queryBuffer.append("left outer join entity e on e.requirement_fk = req.id ");
        	queryBuffer.append("left outer join entity2label el on el.entity_fk = e.id ");
        	queryBuffer.append("left outer join label l on l.id = el.label_fk ");
        }

        queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
        // This query has no permission join; only delete flag, lock-based version choice and the
        // parent flag limit rows.
        queryBuffer.append("and (req.delete_flag <> :deleteFlag or req.delete_flag is null) ");    	 
    	queryBuffer.append("and ((req.locked = :yesFlag and ((req.locked_by_fk = :userPK and  ");
    	queryBuffer.append("req.uncommitted_version_fk = rver.id) OR  ");
    	queryBuffer.append("(req.locked_by_fk != :userPK and req.working_version_fk = rver.id))) OR  ");    	
    	// Unlike the requirement export, a never-numbered version is not added here, so only
    	// committed or lock-held versions appear.
    	queryBuffer.append("(req.locked = :noFlag and req.working_version_fk = rver.id )) ");
        
    
    	// fetchParents is auto-unboxed, so null throws NullPointerException.
    	if(fetchParents) {
        	queryBuffer.append("and req.parent_flag = :yesFlag ");
        } else {// a null parent_flag counts as not a parent
        	queryBuffer.append("and (req.parent_flag <> :yesFlag or req.parent_flag is null) ");
        }
    	
    	Query query = getQuery(session, queryBuffer, queryVO, false);
    	query.setParameter("path", path);
    	query.setParameter("blogHierarchy", "BACKLOG_HIERARCHY");    	
    	query.setParameter("userPK", userPK);
        query.setParameter("deleteFlag", "Y");
        query.setParameter("yesFlag", "Y"); 
        query.setParameter("noFlag", "N");
        query.setParameter("projectId", projectId);
    	
        return query.list();
    }
    
       
    @SuppressWarnings("unchecked")
	public static List findDeletedReqPriorities(Session session, Long projectId) throws HibernateException {
        // Each row is [reqId, priority id, priority value] for priorities flagged deleted that a
        // working version still uses.
        Query query = session.createQuery("select req.reqId, reqPriority.id, reqPriority.domainValue from com.tcs.stest.alm.entity.req.Requirement req join req.workingVersion ver join ver.reqPriority reqPriority where reqPriority.deleteFlag = 'Y' and reqPriority.project.id=:projectId");
        query.setParameter("projectId", projectId);
        return query.list();
    }
	
    @SuppressWarnings("unchecked")
	public static List findDeletedItemTypes(Session session, Long projectId) throws HibernateException {
        // Reads the type from the requirement itself, not from its working version.
        Query query = session.createQuery("select req.reqId, itemType.id, itemType.domainValue from com.tcs.stest.alm.entity.req.Requirement req join req.itemType itemType where itemType.deleteFlag = 'Y' and itemType.project.id=:projectId");
        query.setParameter("projectId", projectId);
        return query.list();
    }
    
    @SuppressWarnings("unchecked")
	public static List findDeletedAppUsers(Session session, Long projectId) throws HibernateException {
        // Each row is [reqId, id, domain value] taken from the working version's priority, where
        // that value is flagged deleted.
        Query query = session.createQuery("select req.reqId, reqPriority.id, reqPriority.domainValue from com.tcs.stest.alm.entity.req.Requirement req join req.workingVersion ver join ver.reqPriority reqPriority where reqPriority.deleteFlag = 'Y' and reqPriority.project.id=:projectId");
        query.setParameter("projectId", projectId);
        return query.list();
    }
    
    @SuppressWarnings("unchecked")
	public static List findDeletedReqStatus(Session session, Long projectId) throws HibernateException {
        // Each row is [reqId, status id, status value] for deleted statuses still on a working
        // version.
        Query query = session.createQuery("select req.reqId, status.id, status.domainValue from com.tcs.stest.alm.entity.req.Requirement req join req.workingVersion ver join ver.status status where status.deleteFlag = 'Y' and status.project.id=:projectId");
        query.setParameter("projectId", projectId);
        return query.list();
    }

    @SuppressWarnings("unchecked")
	public static List findDeletedReqTypes(Session session, Long projectId) throws HibernateException {
        // Each row is [reqId, type id, type value] for deleted types reached through the working
        // version.
        Query query = session.createQuery("select req.reqId, reqType.id, reqType.domainValue from com.tcs.stest.alm.entity.req.Requirement req join req.workingVersion ver join ver.reqType reqType where reqType.deleteFlag = 'Y' and reqType.project.id=:projectId");
        query.setParameter("projectId", projectId);
        return query.list();
    }
    
	@SuppressWarnings("unchecked")
	public static List findReqByReqId(Session session, Collection requirementList, Long projectId) throws HibernateException {
    	// Matches reqId values only inside projectId, so the same id in another project is not
    	// returned.
    	Query queryReq = session.createQuery("select r from com.tcs.stest.alm.entity.req.Requirement r where r.reqId in (:requirementList) and r.project.id = :projectId");
    	queryReq.setParameterList("requirementList", requirementList);
    	queryReq.setParameter("projectId", projectId);
    	return queryReq.list();
    }

	
	
	
	public static Collection findTestCasesMappedToReq(final Session session, String reqId, RequirementQueryVO queryVO) throws HibernateException {
		Long userId=queryVO.getUserPK();
		Long projectId = queryVO.getProjectId();
		Query query = null;
		boolean isTeamWorkspace = queryVO.isTeamWorkspace();
		
		Long projectTeamId = queryVO.getProjectTeamId();
		Long teamId = queryVO.getTeamId();
		LOGGER.debug("isTeamWorkspace " + isTeamWorkspace);
		LOGGER.debug("projectTeamId " + projectTeamId);
		LOGGER.debug("teamId " + teamId);
		
		// Mapped test cases of one requirement, visible to the user. Distinct guards against
		// repeated rows from the joins.
		StringBuffer queryBuffer = new StringBuffer( "select distinct tcv.id as testCersionId, tc.case_id "
				+ " ,tcv.name "
				+ " ,status.domain_value as tc_status " 
				+ " ,priority.domain_value as tc_priority "
				+ " ,type.domain_value as tc_type "
				+ " ,usr.name as user "
				+ " ,rtm.created_on, priority.color_code as pcolor, status.color_code as scolor "
				+ " ,usr.user_id as userId, typeDV.domain_value, typeDV.id as typeId, typeDV.domain_id, autoTypeDV.domain_value as autoType "
				+ " ,t.id as teamId"
				+ " ,t.name as teamName"
				+ "	from    test_case tc "
				+	"	join req_tcase_mapping rtm on rtm.test_case_fk = tc.id "
				+	"	join requirement r on r.id = rtm.requirement_fk "
				+	"	join app_user usr on usr.id = rtm.created_by_fk "
				+	"	join test_case_version tcv on tc.id= tcv.test_case_fk "
				+	"	join domain_values type on tcv.case_type_fk = type.id  "
				+	"	join domain_values priority on tcv.case_priority_fk= priority.id "
				+	"	join domain_values status on tcv.status_fk= status.id  "
				+	"	left outer join domain_values autoTypeDV on tcv.auto_script_type_fk= autoTypeDV.id  "
				+	"	join domain_values typeDV on tc.type_fk = typeDV.id   "
				+	"  join team t on t.id = tc.team_fk "
				+   "	where   r.req_id =:reqId and r.project_fk = :projectId ");
		
		// With differing team ids only the user's team is matched, otherwise both ids are allowed.
		// The binding block below must follow the same branches, because a named parameter that is
		// not in the SQL cannot be bound.
		if(isTeamWorkspace){
			if (!(projectTeamId.equals(teamId))) {
				queryBuffer.append("	and tc.team_fk = :teamId ");
			} else {
				queryBuffer.append("	and (tc.team_fk = :projectTeamId or tc.team_fk = :teamId) ");
			}
		}
		
		// Picks one version row per test case. The lock holder sees their uncommitted version,
		// other users see the working version, unlocked cases show the working version, and
		// never-versioned drafts appear only to their creator.
		queryBuffer.append("	and ((tc.delete_flag <> 'Y' )or (tc.delete_flag is null))"
				+ "	and ((tcv.delete_flag <> 'Y' )or (tcv.delete_flag is null))"
				+ "	and ((tc.locked = 'Y' "
				+ "       and ((tc.locked_by_fk = :userId and tc.uncommitted_version_fk = tcv.id)"
				+ "			or (tc.locked_by_fk != :userId and tc.working_version_fk = tcv.id)))"
				+"		 OR (tc.locked = 'N' and tc.working_version_fk = tcv.id) "
				+"		 OR (tcv.version_no is null and tc.created_by_fk = :userId ))");

		query=session.createSQLQuery(queryBuffer.toString());
		query.setParameter("reqId", reqId);
		query.setParameter("projectId", projectId);
		
		query.setParameter("userId", userId);
		// Mirrors the branch above: projectTeamId appears in the SQL only when the two ids are
		// equal, so it is bound only then.
		if(isTeamWorkspace){
			if (projectTeamId.equals(teamId)) {
				query.setParameter("projectTeamId", projectTeamId);
			}
			query.setParameter("teamId", teamId);
		}
		Collection result = query.list();
		return result;
	}
	
	
	/**
	 * Reads the frozen test case versions recorded against a baseline requirement, so no lock or
	 * version filtering is applied here.
	 */
	public static Collection findTestCasesMappedToReqForBaseline(final Session session, Long blReqId, Long userId) throws HibernateException {
		
		Query query = null;
		StringBuffer queryBuffer = new StringBuffer( "select tcv.id as testCersionId, tc.case_id  , "
				+ " tcv.name  , "
				+ " status.domain_value as tc_status ,priority.domain_value as tc_priority, "
				+ " type.domain_value as tc_type,usr.name as user , "
				+ " blrt.created_on, priority.color_code as pcolor, status.color_code as scolor, "
				+ " usr.user_id as userId 	,typeDV.domain_value as type, typeDV.id as typeId, tcv.version_no, typeDV.domain_id as typeDomainId, autoTypeDV.domain_value as autoType, t.id as teamId, t.name as teamName from   bl_req_tcase_mapping blrt"
				+	" join app_user usr on usr.id = blrt.created_by_fk "
				+	" join test_case_version tcv on tcv.id = blrt.test_case_version_fk "
				+ " join test_case tc on tc.id = tcv.test_case_fk "
				+	" join domain_values type on tcv.case_type_fk = type.id  "
				+	" join domain_values priority on tcv.case_priority_fk= priority.id  "
				+	" join domain_values status on tcv.status_fk= status.id "
				+	" left outer join domain_values autoTypeDV on tcv.auto_script_type_fk= autoTypeDV.id " 
				+	" join domain_values typeDV on tc.type_fk = typeDV.id   "
				+	" join team t on tc.team_fk = t.id   "
				+	" where blrt.bl_requirement_fk= :blReqId ");
		query=session.createSQLQuery(queryBuffer.toString());
		query.setParameter("blReqId", blReqId);
		Collection result = query.list();
		return result;
	}
	
	
	/**
	 * Counts the testable requirements under the given path.
	 * 
	 * @param session
	 * @param path
	 * @param queryVO
	 * @return number of distinct requirements
	 * @throws HibernateException
	 */	
	public static Integer findAllReqsAndLinkedTcasesforTraceabilityCount(Session session, String path, ALMQueryVO queryVO)throws HibernateException {
		
		String filteredIds = "";
		boolean isTeamWorkspace = queryVO.isTeamWorkspace();
		
		Long projectTeamId = queryVO.getProjectTeamId();
		Long teamId = queryVO.getTeamId();
		LOGGER.debug("isTeamWorkspace " + isTeamWorkspace);
		LOGGER.debug("projectTeamId " + projectTeamId);
		LOGGER.debug("teamId " + teamId);
		
		// The right outer join keeps requirements with no mapped test case, so each distinct reqid
		// is counted once whether or not it has mappings.
		StringBuffer queryBuffer = new StringBuffer("select count(distinct subquery.reqid) from req_tcase_mapping rtmap"
				+" right outer join ( select distinct req.id as requirementid, req.req_id as reqid, rver.name as reqname from path_map map join requirement req on req.path_map_fk = map.id ");
		
		// This lands in the ON clause of the requirement join, before the next join, so it must be
		// appended ahead of the text below.
		if(isTeamWorkspace){
			queryBuffer.append("and (req.team_fk = :projectTeamId or req.team_fk = :teamId) ");
		}
		queryBuffer.append("join requirement_version rver on req.id = rver.requirement_fk " 
				+"left outer join req_tcase_mapping reqtcasemap on reqtcasemap.requirement_fk= req.id "
				+"left outer join REQUIREMENT_TYPE reqType on req.requirement_type_fk = reqType.id "
				+"left outer join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id "
				+"left outer join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id "
				+"left outer join custom_fields csf on rver.customfields_fk = csf.id and csf.project_id = :projectId "
				+"left outer join entity e on e.requirement_fk = req.id "
				+"left outer join entity2label el on el.entity_fk = e.id "
				+"left outer join label l on l.id = el.label_fk and l.project_fk = :projectId "
				+"where (req.delete_flag <> :deleteFlag or req.delete_flag is null) " 
				+"and (rver.delete_flag <> :deleteFlag or rver.delete_flag is null) " 
				+"and ( (req.locked = :yesFlag and " 
				+"((req.locked_by_fk = :userPK and req.uncommitted_version_fk = rver.id) " 
				+"OR (req.locked_by_fk != :userPK and req.working_version_fk = rver.id))) "
				+"OR (req.locked = :noFlag and  req.working_version_fk = rver.id ) "
				+"OR (rver.version_no is null and req.created_by_fk = :userPK  )) and map.path like :path ");
		
		// Builds "and ( ( req.requirement_type_fk = A ...filters ) or ( req.requirement_type_fk =
		// B ... ) )". A type whose inner map is empty is skipped unless it is the last key. The
		// closing parentheses are written only if at least one group was opened.
		if(queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()){
			Map filterMap = queryVO.getFilterMap();
			if(filterMap!=null && !filterMap.isEmpty())
			{
				Iterator iterator = filterMap.keySet().iterator();
				String reqType;
				boolean firstTime = true;
				while(iterator.hasNext()){
					Map innerReqTypeMapBr = new HashMap();
					reqType = (String)iterator.next();
					if(!filteredIds.equalsIgnoreCase("")) {
						filteredIds = filteredIds + ",";
					}
					filteredIds = filteredIds + reqType;
					LOGGER.debug("FILTERED IDS: " + filteredIds);
					innerReqTypeMapBr = (Map) filterMap.get(reqType);
					Iterator itr = innerReqTypeMapBr.keySet().iterator();
					if(itr.hasNext()){
						if(firstTime){
							firstTime = false;
							queryBuffer.append(" and ( ");
						} else{
							queryBuffer.append(" ) or ");
						}
						
						// requirement type ids are numeric keys; parsed so no raw text reaches the SQL
						queryBuffer.append(" ( req.requirement_type_fk = "+Long.valueOf(reqType.trim()));
					}
					else{
						if(iterator.hasNext())
							continue;
						
					}
						// Runs for every key that reaches this point, including an empty last key,
						// so the clause text must match the parameters bound after createSQLQuery.
						appendFilterByClause(queryBuffer,innerReqTypeMapBr, masterCustomReverseMap);
					if(!firstTime && !iterator.hasNext())
					{
						queryBuffer.append(" ) )");
					}
				}
			}
			filteredIds = "";
		}
		// Stays inside the subquery so only testable requirement types are counted, after any type
		// filters.
		queryBuffer.append(" and reqType.testable is TRUE ");
		
		queryBuffer.append(")" +
				"as subquery on subquery.requirementid = rtmap.requirement_fk " +
				"left outer join test_case tcase on tcase.id = rtmap.test_case_fk" );

		// Each inner filter map is wrapped in a fresh ALMQueryVO so setQueryParameters binds only
		// the names that map added to the SQL.
		Query query = session.createSQLQuery(queryBuffer.toString());
		Map filterMap = queryVO.getFilterMap();
		if(filterMap!=null && !filterMap.isEmpty()){
			Iterator iterator = filterMap.keySet().iterator();
			String reqType;
			while(iterator.hasNext()){
				ALMQueryVO queryVOSetParam = new ALMQueryVO();
				reqType = (String)iterator.next();
				Map innerReqTypeMapAr = new HashMap();
				innerReqTypeMapAr = (Map) filterMap.get(reqType);
				queryVOSetParam.setFilterMap(innerReqTypeMapAr);
				setQueryParameters(session, query, queryVOSetParam);
				LOGGER.debug("named parameters :"+query.getNamedParameters());
			}
		}
		
		query.setParameter("path", path);
		
		query.setParameter("deleteFlag", "Y");
		query.setParameter("userPK", queryVO.getUserPK());
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");
		query.setParameter("projectId", queryVO.getProjectId());
		if(isTeamWorkspace){
			query.setParameter("projectTeamId", projectTeamId);
			query.setParameter("teamId", teamId);
		}

		// The count comes back as a driver-specific number type, so it is read through its string
		// form.
		return new Integer( query.uniqueResult().toString() );

	}
	
	
	
	
	
	/**
	 * Returns one page of testable requirements under the given path with their mapped test cases.
	 * 
	 * @param session
	 * @param path
	 * @param queryVO
	 * @param columnIdCSV test case ids to join
	 * @return rows of requirement id, requirement name, test case id and requirement team
	 * @throws HibernateException
	 */	
	public static List findAllReqsAndLinkedTcasesforTraceability(Session session, String path, ALMQueryVO queryVO,String[] columnIdCSV)throws HibernateException {
		
		String filteredIds = "";
		boolean isTeamWorkspace = queryVO.isTeamWorkspace();
		Long projectTeamId = queryVO.getProjectTeamId();
		Long teamId = queryVO.getTeamId();
		
		LOGGER.debug("isTeamWorkspace " + isTeamWorkspace);
		LOGGER.debug("projectTeamId " + projectTeamId);
		LOGGER.debug("teamId " + teamId);
		
		// Same subquery as the count method plus the requirement's team, so page totals and page
		// rows agree on which requirements qualify.
		StringBuffer queryBuffer = new StringBuffer("select subquery.reqid, subquery.reqname, tcase.case_id, subquery.reqTeamPk from req_tcase_mapping rtmap"
				+" right outer join ( select distinct req.id as requirementid, req.req_id as reqid, rver.name as reqname, req.team_fk as reqTeamPk from path_map map join requirement req on req.path_map_fk = map.id ");
		
		if(isTeamWorkspace){
			queryBuffer.append("and (req.team_fk = :projectTeamId or req.team_fk = :teamId) ");
		}
		queryBuffer.append("join requirement_version rver on req.id = rver.requirement_fk " 
				+"left outer join req_tcase_mapping reqtcasemap on reqtcasemap.requirement_fk= req.id "
				+"left outer join REQUIREMENT_TYPE reqType on req.requirement_type_fk = reqType.id "
				+"left outer join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id "
				+"left outer join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id "
				+"left outer join custom_fields csf on rver.customfields_fk = csf.id and csf.project_id = :projectId "
				+"left outer join entity e on e.requirement_fk = req.id "
				+"left outer join entity2label el on el.entity_fk = e.id "
				+"left outer join label l on l.id = el.label_fk and l.project_fk = :projectId "
				+"where (req.delete_flag <> :deleteFlag or req.delete_flag is null) " 
				+"and (rver.delete_flag <> :deleteFlag or rver.delete_flag is null) " 
				+"and ( (req.locked = :yesFlag and " 
				+"((req.locked_by_fk = :userPK and req.uncommitted_version_fk = rver.id) " 
				+"OR (req.locked_by_fk != :userPK and req.working_version_fk = rver.id))) "
				+"OR (req.locked = :noFlag and  req.working_version_fk = rver.id ) "
				+"OR (rver.version_no is null and req.created_by_fk = :userPK  )) ");
		
		if(queryVO.getFilterMap()!=null && !queryVO.getFilterMap().isEmpty())
		{
			if(queryVO.getFilterMap()!=null && !queryVO.getFilterMap().isEmpty()){
				Map filterMap = queryVO.getFilterMap();
				if(filterMap!=null && !filterMap.isEmpty()){
					Iterator iterator = filterMap.keySet().iterator();
					String reqType;
					boolean firstTime = true;
					while(iterator.hasNext()){
						Map innerReqTypeMapAr = new HashMap();
						reqType = (String)iterator.next();
						innerReqTypeMapAr = (Map) filterMap.get(reqType);
						Iterator itr = innerReqTypeMapAr.keySet().iterator();
						if(!filteredIds.equalsIgnoreCase("")) {
							filteredIds = filteredIds + ",";
						}
						filteredIds = filteredIds + reqType;
						LOGGER.debug("FILTERED IDS: " + filteredIds);
						if(itr.hasNext()){
							if(firstTime){
								firstTime = false;
								queryBuffer.append(" and (");
							} else{
								queryBuffer.append(" ) or ");
							}
							
							// requirement type ids are numeric keys; parsed so no raw text reaches the SQL
							queryBuffer.append(" ( req.requirement_type_fk = "+Long.valueOf(reqType.trim()));
						}
						else{
							if(iterator.hasNext())
								continue;
							
						}
							appendFilterByClause(queryBuffer,innerReqTypeMapAr, masterCustomReverseMap);
						if(!firstTime && !iterator.hasNext())
						{
							queryBuffer.append(" ))");
						}
					}
				}
			}
		}
		
		queryBuffer.append(" and reqType.testable is TRUE ");
		// Limit and offset sit inside the subquery, so paging counts requirements, not test case
		// rows. For example, pageSize 20 and startIndex 40 give requirements 41 to 60, each with
		// all its matching cases.
		queryBuffer.append("and map.path like :path limit :pageSize offset :startIndex) " +
				"as subquery on subquery.requirementid = rtmap.requirement_fk " +
				"left outer join test_case tcase on tcase.id = rtmap.test_case_fk" +
				" and tcase.case_id IN (:columnIdCSV)" +
				" and tcase.project_fk =:projectId");

		Query query = session.createSQLQuery(queryBuffer.toString());
		Map filterMap = queryVO.getFilterMap();
		if(filterMap!=null && !filterMap.isEmpty()){
			Iterator iterator = filterMap.keySet().iterator();
			while(iterator.hasNext()){
				ALMQueryVO queryVOSetParam = new ALMQueryVO();
				String reqType = (String)iterator.next();
				Map innerReqTypeMapAr = new HashMap();
				innerReqTypeMapAr = (Map) filterMap.get(reqType);
				queryVOSetParam.setFilterMap(innerReqTypeMapAr);
				setQueryParameters(session, query, queryVOSetParam);
			}
		}
		query.setParameter("path", path);
		int startIndex = queryVO.getStartIndex();
		LOGGER.debug("startIndex in factory: " + startIndex);
		query.setParameter("startIndex", startIndex);
		
		int pageSize = queryVO.getPageSize();
		LOGGER.debug("pageSize in factory: " + pageSize);
		query.setParameter("pageSize", pageSize);
		
		query.setParameter("deleteFlag", "Y");
		query.setParameter("userPK", queryVO.getUserPK());
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");
		query.setParameter("projectId", queryVO.getProjectId());
		// The array is expanded into the IN list, one bound value per element.
		query.setParameterList("columnIdCSV", columnIdCSV);
		if(isTeamWorkspace){
			query.setParameter("projectTeamId", projectTeamId);
			query.setParameter("teamId", teamId);
		}
		List returnList=query.list();
		 
		Iterator iterator = returnList.iterator();
        while (iterator.hasNext()) {
        	Object[] array = (Object[]) iterator.next();
        	LOGGER.debug(" Requirements and mapped Tcases-=-=-=-==-=-=-=-=-=");
        	LOGGER.debug( "_______ array[0].toString() " + array[0].toString());
        	LOGGER.debug( "_______ array[1].toString() " + array[1].toString());
        	// array[2] is null for requirements with no matching test case, which the outer join
        	// allows.
        	if (array[2] != null)
        		LOGGER.debug( "_______ array[2].toString() " + array[2].toString());
        	else
        		LOGGER.debug( "_______ array[2].toString() " + array[2]);
        }
		return query.list();

	}
	

	public static List findAllReqsAndLinkedTcasesforTraceabilityForExport(Session sessiontest,
			String path, ALMQueryVO queryVO) throws HibernateException{

		String filteredIds ="";

		StringBuffer queryBuffer = new StringBuffer(
		"select subquery.reqid, subquery.reqname, tcase.case_id from req_tcase_mapping rtmap right outer join "+
		"( select distinct req.id as requirementid, req.req_id as reqid, rver.name as reqname from path_map map " +
		"join requirement req on req.path_map_fk = map.id " +
		"join requirement_version rver on req.id = rver.requirement_fk " +
		"left outer join req_tcase_mapping reqtcasemap on reqtcasemap.requirement_fk= req.id "
		);
		queryBuffer.append("left outer join REQUIREMENT_TYPE reqType on req.requirement_type_fk = reqType.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id ");
		queryBuffer.append("left outer join custom_fields csf on rver.customfields_fk = csf.id and csf.project_id = :projectId ");
		queryBuffer.append("left outer join entity e on e.requirement_fk = req.id ");
		queryBuffer.append("left outer join entity2label el on el.entity_fk = e.id ");
		queryBuffer.append("left outer join label l on l.id = el.label_fk and l.project_fk = :projectId ");
		queryBuffer.append("where (req.delete_flag <> :deleteFlag or req.delete_flag is null) "
			                   + "and (rver.delete_flag <> :deleteFlag or rver.delete_flag is null) "
			                   + "and ( "
			                   		+ "(req.locked = :yesFlag "
											+ "and ((req.locked_by_fk = :userPK "
														+ "and req.uncommitted_version_fk = rver.id) "
													+ "OR (req.locked_by_fk != :userPK "
																+ "and req.working_version_fk = rver.id))) "
										+ "OR (req.locked = :noFlag and  req.working_version_fk = rver.id ) "
										+ "OR (rver.version_no is null and req.created_by_fk = :userPK  )) ");
		if (queryVO.getFilterMap() != null && !(queryVO.getFilterMap().isEmpty()) && queryVO.getFilterMap() != null && !(queryVO.getFilterMap().isEmpty())) {
			Map filterMap = queryVO.getFilterMap();
			if (filterMap != null && !filterMap.isEmpty()) {
				Iterator iterator = filterMap.keySet().iterator();
				boolean firstTime = true;
				while (iterator.hasNext()) {
					Map innerReqTypeMap = new HashMap();
					String reqType = (String) iterator.next();
					// Each key is spliced into the SQL text unbound, so it must be all digits; any
					// other key, null included, throws HibernateException before the query is
					// built.
					checkReqTypeId(reqType);
					innerReqTypeMap = (Map) filterMap.get(reqType);
					Iterator itr = innerReqTypeMap.keySet().iterator();
					// filteredIds is built as a comma list of every filter key in iteration order,
					// e.g. "3,7", whether or not that key opened a group.
					if (!filteredIds.equalsIgnoreCase("")) {
						filteredIds = filteredIds + ",";
					}
					filteredIds = filteredIds + reqType;
					LOGGER.debug("FILTERED IDS: " + filteredIds);
					if (itr.hasNext()) {
						if (firstTime) {
							firstTime = false;
							// Only a type whose inner map has entries opens a group. The first
							// such group opens the outer " and (" and each later one closes the
							// previous group with " ) or ".
							queryBuffer.append(" and (");
						} else {
							queryBuffer.append(" ) or ");
						}
						queryBuffer.append(" ( req.requirement_type_fk = "
								+ reqType);
					} else {
						// A type with an empty inner map adds no group of its own but is still
						// listed in filteredIds. If it is the last key, the closing step below
						// still runs.
						if (iterator.hasNext()) {
							continue;
						}
					}
					// append field filter clause
					appendFilterByClause(queryBuffer, innerReqTypeMap,
							masterCustomReverseMap);
					if (!firstTime) {
						// closing parantheses for each requirement type group.
						if (!iterator.hasNext()) {
							// After the last key, the final group is closed and requirements whose
							// type is not in filteredIds are kept too. With keys "3" and "7", this
							// appends "... or ( req.requirement_type_fk not in(3,7)))".
							queryBuffer.append(" ) or ( req.requirement_type_fk not in("
											+ filteredIds + ")))");
						}
					}
				}
			}
		}
			
		queryBuffer.append(" and reqType.testable is TRUE ");
		// This closes the derived table opened in the select. The right outer join on
		// req_tcase_mapping keeps every requirement row even when no test case is mapped, so the
		// third column can be null.
		queryBuffer.append("and map.path like :path) " +
				"as subquery on subquery.requirementid = rtmap.requirement_fk " +
				"left outer join test_case tcase on tcase.id = rtmap.test_case_fk");
		Query query = sessiontest.createSQLQuery(queryBuffer.toString());
		Map filterMap = queryVO.getFilterMap();
		if (filterMap != null && !filterMap.isEmpty()) {
			Iterator iterator = filterMap.keySet().iterator();
			while (iterator.hasNext()) {
				ALMQueryVO queryVOSetParam = new ALMQueryVO();
				String reqType = (String) iterator.next();
				Map innerReqTypeMap = new HashMap();
				innerReqTypeMap = (Map) filterMap.get(reqType);
				queryVOSetParam.setFilterMap(innerReqTypeMap);
				// Each requirement type's inner map is bound in turn against the same query, so
				// the parameter names set for one type must not collide with those set for
				// another.
				setQueryParameters(sessiontest, query, queryVOSetParam);
			}
		}
		query.setParameter("path", path);
	    // Paging applies to the joined rows, so one requirement with several mapped test cases
	    // takes several rows of a page.
	    if (queryVO.getStartIndex()!= null){
						int startIndex = queryVO.getStartIndex();
						query.setFirstResult(startIndex);
		}
		if (queryVO.getPageSize()!= null){
						int pageSize = queryVO.getPageSize();
						query.setMaxResults(pageSize);
		}
		query.setParameter("deleteFlag", "Y");
		query.setParameter("userPK", queryVO.getUserPK());
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");
		query.setParameter("projectId", queryVO.getProjectId());
		// This first list() feeds only debug logging. The result is fetched a second time on
		// return, so the query runs twice.
		List returnList = query.list();
		Iterator iterator = returnList.iterator();
		while(iterator.hasNext()){
			Object[] array = (Object[])iterator.next();
			LOGGER.debug(" Requirements and mapped Tcases-=-=-=-==-=-=-=-=-=");
			LOGGER.debug("_______ array[0].toString() "+array[0].toString());
			LOGGER.debug("_______ array[1].toString() "+array[1].toString());
			// The test case column comes from the outer join and may be null. The first two
			// columns are dereferenced without a check.
			if (array[2] != null){
				LOGGER.debug("_______ array[2].toString() "+array[2].toString());
			}
			else{
				LOGGER.debug("_______ array[2].toString() "+array[2]);
			}	
		}
		return query.list();
	}
	
	/**
	 * @return The number of requirements for traceability
	 * @throws HibernateException
	 */
	public static Integer findAllReqsforTraceabilityCount(Session sessiontest, String path, ALMQueryVO queryVO)
	throws HibernateException {
		String filteredIds ="";
		LOGGER.debug("before findAllReqsforTraceabilityCount");
		LOGGER.debug("is ReqTraceabilityColumndata: "+queryVO.getReqTraceabilityColumndata());
		boolean isTeamWorkspace = queryVO.isTeamWorkspace();
		Long projectTeamId = queryVO.getProjectTeamId();
		Long teamId = queryVO.getTeamId();
		LOGGER.debug("isTeamWorkspace " + isTeamWorkspace);
		LOGGER.debug("projectTeamId " + projectTeamId);
		LOGGER.debug("teamId " + teamId);
		
		Long reqTypeFk = null;
		
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select count(distinct req.req_id) from PATH_MAP as map ");
		// teamId is dereferenced here, so it must not be null. Requirements are only narrowed by
		// team in a team workspace or when the team differs from the project team.
		if(!isTeamWorkspace && teamId.equals(projectTeamId)) {
			queryBuffer.append("join REQUIREMENT req on req.path_map_fk = map.id ");
		}
		else {
			queryBuffer.append("join REQUIREMENT req on req.path_map_fk = map.id and ( ");
			// When traceability column data is requested, the project team's requirements are
			// included alongside the team's. The :projectTeamId parameter then has to be bound
			// under the same condition further down.
			if(queryVO.getReqTraceabilityColumndata() != null && queryVO.getReqTraceabilityColumndata()) {
				// include the project team's requirements as well
				queryBuffer.append("req.team_fk = :projectTeamId or ");
			}
			queryBuffer.append("req.team_fk = :teamId) ");
		}
		queryBuffer.append("join REQUIREMENT_VERSION rver on req.id = rver.requirement_fk ");
		queryBuffer.append("left outer join REQUIREMENT_TYPE reqType on req.requirement_type_fk = reqType.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id ");
		queryBuffer.append("left outer join custom_fields csf on rver.customfields_fk = csf.id and csf.project_id = :projectId ");
		queryBuffer.append("left outer join entity e on e.requirement_fk = req.id ");
		queryBuffer.append("left outer join entity2label el on el.entity_fk = e.id ");
		queryBuffer.append("left outer join label l on l.id = el.label_fk and l.project_fk = :projectId ");

		if(queryVO.getReqTraceabilityColumndata() != null && queryVO.getReqTraceabilityColumndata() && queryVO.getReqTypeId() != null) {
			// new Long throws NumberFormatException if the requirement type id is not numeric. The
			// following null check can never be false.
			reqTypeFk = new Long(queryVO.getReqTypeId());
			if(reqTypeFk!=null){
				queryBuffer.append("left outer join REQ_TYPE_TO_REQ_TYPE_MAPPING rttrtm on (rttrtm.to_req_type_fk = req.requirement_type_fk " +
						"or rttrtm.from_req_type_fk = req.requirement_type_fk) ");
				// The target type is joined as a constant row, so its sub_type_flag can be
				// compared with each requirement's type in the where clause.
				queryBuffer.append("left outer join REQUIREMENT_TYPE targetReqType on targetReqType.id = :reqTypeFk ");
			}
		}

		queryBuffer.append("where map.path like :path ");

		if(queryVO.getReqTraceabilityColumndata() != null && queryVO.getReqTraceabilityColumndata() && reqTypeFk != null) {
			// These four cases cover each pairing of target and requirement sub-type flags. Two
			// non-sub-types always match. Otherwise the mapping row must link the two types in the
			// direction the flags require, and when both are sub-types either direction is
			// accepted.
			queryBuffer.append("and (((targetReqType.sub_type_flag is not true and reqType.sub_type_flag is not true) ");
				queryBuffer.append("\tor (targetReqType.sub_type_flag is not true and reqType.sub_type_flag is true ");
					queryBuffer.append("\t\tand ((rttrtm.from_req_type_fk = targetReqType.id and req.requirement_type_fk = rttrtm.to_req_type_fk)))) ");
				queryBuffer.append("\tor (targetReqType.sub_type_flag is true and reqType.sub_type_flag is not true ");
					queryBuffer.append("\t\tand (rttrtm.to_req_type_fk = targetReqType.id and req.requirement_type_fk = rttrtm.from_req_type_fk)) ");
				queryBuffer.append("\tor (targetReqType.sub_type_flag is true and reqType.sub_type_flag is true ");
					queryBuffer.append("\t\tand ((rttrtm.to_req_type_fk = targetReqType.id and req.requirement_type_fk = rttrtm.from_req_type_fk) " +
							"\t\t\tor (rttrtm.from_req_type_fk = targetReqType.id and req.requirement_type_fk = rttrtm.to_req_type_fk) ");
					queryBuffer.append("\t\t\t))) ");
		}

		if (queryVO.getFilterMap() != null && !(queryVO.getFilterMap().isEmpty())) {			
			Map filterMap = queryVO.getFilterMap();
			
			if (filterMap != null && !filterMap.isEmpty()) {
				Iterator iterator = filterMap.keySet().iterator();
				boolean firstTime = true;
				while (iterator.hasNext()) {
					Map innerReqTypeMap = new HashMap();
					String reqType = (String) iterator.next();
					checkReqTypeId(reqType);
					if (!filteredIds.equalsIgnoreCase("")) {
						filteredIds = filteredIds + ",";
					}
					filteredIds = filteredIds + reqType;
					LOGGER.debug("FILTERED IDS: " + filteredIds);
					
					innerReqTypeMap = (Map) filterMap.get(reqType);
					Iterator itr = innerReqTypeMap.keySet().iterator();
					if (itr.hasNext()) {
						if (firstTime) {
							firstTime = false;
							queryBuffer.append(" and ( ");
						} else {
							queryBuffer.append(" ) or ");
						}
						queryBuffer.append(" ( req.requirement_type_fk = "	+ reqType);
					} else {
						if (iterator.hasNext()) {
							continue;
						}
					}
					// append field filter clause
					appendFilterByClause(queryBuffer, innerReqTypeMap,	masterCustomReverseMap);
					if (!firstTime) {
						// closing parantheses for each requirement type group.
						if (!iterator.hasNext()) {
							// Unlike the export query, the final group is closed without the "not
							// in" branch, so requirements of unfiltered types are excluded from
							// the count.
							queryBuffer.append(" ))");
						}
					}
				}
			}
			// The reset has no effect, because filteredIds is not read after this point.
			filteredIds = "";
		}

		// The testable restriction applies only when the flag is explicitly false. A null flag
		// skips it.
		if(queryVO.getReqTraceabilityColumndata() != null && !queryVO.getReqTraceabilityColumndata()) {
			queryBuffer.append(" and reqType.testable is TRUE ");
		}
		queryBuffer.append("and reqType.has_traceability is true ");

		// The version row counted is the caller's uncommitted version if they hold the lock,
		// otherwise the working version. A version with no number created by the caller also
		// qualifies. :userPK is used in three places and bound once.
		queryBuffer.append("and (req.delete_flag <> :deleteFlag or req.delete_flag is null) "
				+ "and (rver.delete_flag <> :deleteFlag or rver.delete_flag is null) "
				+ "and ( "
				+ "(req.locked = :yesFlag "
								+ "and ((req.locked_by_fk = :userPK "
										+ "and req.uncommitted_version_fk = rver.id) "
										+ "OR (req.locked_by_fk != :userPK "
															+ "and req.working_version_fk = rver.id))) "
									+ "OR (req.locked = :noFlag  "
											+ "and req.working_version_fk = rver.id )" 
							+ "OR (rver.version_no is null and req.created_by_fk = :userPK ))");

		Query query = sessiontest.createSQLQuery(queryBuffer.toString());
		
		Map filterMap = queryVO.getFilterMap();
		if (filterMap != null && !filterMap.isEmpty()) {
			Iterator iterator = filterMap.keySet().iterator();
			while (iterator.hasNext()) {
				ALMQueryVO queryVOSetParam = new ALMQueryVO();
				String reqType = (String) iterator.next();
				Map innerReqTypeMap = new HashMap();
				innerReqTypeMap = (Map) filterMap.get(reqType);
				queryVOSetParam.setFilterMap(innerReqTypeMap);
				setQueryParameters(sessiontest, query, queryVOSetParam);
				LOGGER.debug("named parameters :" + query.getNamedParameters());
			}
		}
				
		if(queryVO.getReqTraceabilityColumndata() != null && queryVO.getReqTraceabilityColumndata() && reqTypeFk != null){
			query.setParameter("reqTypeFk", reqTypeFk);
		}
		query.setParameter("path", path);
		query.setParameter("projectId", queryVO.getProjectId());
		query.setParameter("deleteFlag", "Y");
		query.setParameter("userPK", queryVO.getUserPK());
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");
		// This is the negation of the join condition above. The team parameters are bound only
		// when their placeholders were written, because Hibernate rejects binding a name that is
		// not in the query.
		if (isTeamWorkspace || !teamId.equals(projectTeamId)) {
			if(queryVO.getReqTraceabilityColumndata() != null && queryVO.getReqTraceabilityColumndata()) {
				query.setParameter("projectTeamId", projectTeamId);
			}
			query.setParameter("teamId", teamId);
		}
		LOGGER.debug("Query String :" + query.toString());
		// count(distinct ...) returns a single numeric row. Its type depends on the database, so
		// it is converted through its string form.
		return new Integer(query.uniqueResult().toString());
	}
	
	public static List findAllReqsforTraceability(Session sessiontest,
			String path, ALMQueryVO queryVO) throws HibernateException{
				
		LOGGER.debug("before findAllReqsforTraceability");
		boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
		Long projectTeamId = queryVO.getProjectTeamId();
		Long teamId = queryVO.getTeamId();
		LOGGER.debug("isTeamWorkspace " + isTeamWorkspace);
		LOGGER.debug("projectTeamId " + projectTeamId);
		LOGGER.debug("teamId " + teamId);
		String filteredIds ="";
		StringBuffer queryBuffer = new StringBuffer();

		Long reqTypeFk = null;
		
		// The select lists reqType.sequence because it is ordered by, and with distinct the ORDER
		// BY columns must appear in the select list.
		queryBuffer.append("select distinct req.req_id, rver.name, reqType.sequence,req.id,rver.parent_req_version_fk,reqType.id as reqTypePk, req.team_fk as teamPk from PATH_MAP as map ");
		if(!isTeamWorkspace && teamId.equals(projectTeamId)) {
			queryBuffer.append("join REQUIREMENT req on req.path_map_fk = map.id ");
		}
		else {
			queryBuffer.append("join REQUIREMENT req on req.path_map_fk = map.id and ( ");
			if(queryVO.getReqTraceabilityColumndata() != null && queryVO.getReqTraceabilityColumndata()) {
				// include the project team's requirements as well
				queryBuffer.append("req.team_fk = :projectTeamId or ");
			}
			queryBuffer.append("req.team_fk = :teamId) ");
		}
		queryBuffer.append("join REQUIREMENT_VERSION rver on req.id = rver.requirement_fk ");
		queryBuffer.append("left outer join REQUIREMENT_TYPE reqType on req.requirement_type_fk = reqType.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id ");
		queryBuffer.append("left outer join custom_fields csf on rver.customfields_fk = csf.id and csf.project_id = :projectId ");
		queryBuffer.append("left outer join entity e on e.requirement_fk = req.id ");
		queryBuffer.append("left outer join entity2label el on el.entity_fk = e.id ");
		queryBuffer.append("left outer join label l on l.id = el.label_fk and l.project_fk = :projectId ");

		if(queryVO.getReqTraceabilityColumndata() != null && queryVO.getReqTraceabilityColumndata() && queryVO.getReqTypeId() != null) {
			reqTypeFk = new Long(queryVO.getReqTypeId());
			if(reqTypeFk!=null){
				queryBuffer.append("left outer join REQ_TYPE_TO_REQ_TYPE_MAPPING rttrtm on (rttrtm.to_req_type_fk = req.requirement_type_fk " +
						"or rttrtm.from_req_type_fk = req.requirement_type_fk) ");
				queryBuffer.append("left outer join REQUIREMENT_TYPE targetReqType on targetReqType.id = :reqTypeFk ");
			}
		}

		queryBuffer.append("where map.path like :path ");
		
		if(queryVO.getReqTraceabilityColumndata() != null && queryVO.getReqTraceabilityColumndata() && reqTypeFk != null) {
			queryBuffer.append("and (((targetReqType.sub_type_flag is not true and reqType.sub_type_flag is not true) ");
				queryBuffer.append("\tor (targetReqType.sub_type_flag is not true and reqType.sub_type_flag is true ");
					queryBuffer.append("\t\tand ((rttrtm.from_req_type_fk = targetReqType.id and req.requirement_type_fk = rttrtm.to_req_type_fk)))) ");
				queryBuffer.append("\tor (targetReqType.sub_type_flag is true and reqType.sub_type_flag is not true ");
					queryBuffer.append("\t\tand (rttrtm.to_req_type_fk = targetReqType.id and req.requirement_type_fk = rttrtm.from_req_type_fk)) ");
				queryBuffer.append("\tor (targetReqType.sub_type_flag is true and reqType.sub_type_flag is true ");
					queryBuffer.append("\t\tand ((rttrtm.to_req_type_fk = targetReqType.id and req.requirement_type_fk = rttrtm.from_req_type_fk) " +
							"\t\t\tor (rttrtm.from_req_type_fk = targetReqType.id and req.requirement_type_fk = rttrtm.to_req_type_fk) ");
					queryBuffer.append("\t\t\t))) ");
		}

		if (queryVO.getFilterMap() != null && !(queryVO.getFilterMap().isEmpty()) && queryVO.getFilterMap() != null && !(queryVO.getFilterMap().isEmpty())) {
			Map filterMap = queryVO.getFilterMap();
			if (filterMap != null && !filterMap.isEmpty()) {
				Iterator iterator = filterMap.keySet().iterator();
				boolean firstTime = true;
				while (iterator.hasNext()) {
					Map innerReqTypeMap = new HashMap();
					String reqType = (String) iterator.next();
					checkReqTypeId(reqType);
					innerReqTypeMap = (Map) filterMap.get(reqType);
					Iterator itr = innerReqTypeMap.keySet().iterator();
					if (!filteredIds.equalsIgnoreCase("")) {
						filteredIds = filteredIds + ",";
					}
					filteredIds = filteredIds + reqType;
					LOGGER.debug("FILTERED IDS: " + filteredIds);
					if (itr.hasNext()) {
						if (firstTime) {
							firstTime = false;
							queryBuffer.append(" and (");
						} else {
							queryBuffer.append(" ) or ");
						}
						queryBuffer.append(" ( req.requirement_type_fk = "
								+ reqType);
					} else {
						if (iterator.hasNext()) {
							continue;
						}
					}
					// append field filter clause
					appendFilterByClause(queryBuffer, innerReqTypeMap,
							masterCustomReverseMap);
					if (!firstTime) {
						// closing parantheses for each requirement type group.
						if (!iterator.hasNext()) {
							queryBuffer.append(" ))");
						}
					}
				}
			}
		}
		
		if(queryVO.getReqTraceabilityColumndata() != null && !queryVO.getReqTraceabilityColumndata()) {
			queryBuffer.append(" and reqType.testable is TRUE ");
		}
		queryBuffer.append("and reqType.has_traceability is true ");
		queryBuffer.append(	"and (req.delete_flag <> :deleteFlag or req.delete_flag is null) "
				                +"and (rver.delete_flag <> :deleteFlag or rver.delete_flag is null) "
				                +"and ( (req.locked = :yesFlag "
				                		+ "and ((req.locked_by_fk = :userPK "
				                				+ "and req.uncommitted_version_fk = rver.id) "
											    + "OR (req.locked_by_fk != :userPK "
											    		   +"and req.working_version_fk = rver.id))) "
								+ "OR (req.locked = :noFlag  "
									  +"and req.working_version_fk = rver.id )"
								+"OR (rver.version_no is null and req.created_by_fk = :userPK )) " 
								+"ORDER BY reqType.sequence,req.id");

		Query query = sessiontest.createSQLQuery(queryBuffer.toString());
		
		Map filterMap = queryVO.getFilterMap();
		if (filterMap != null && !filterMap.isEmpty()) {
			Iterator iterator = filterMap.keySet().iterator();
			while (iterator.hasNext()) {
				ALMQueryVO queryVOSetParam = new ALMQueryVO();
				String reqType = (String) iterator.next();
				Map innerReqTypeMap = new HashMap();
				innerReqTypeMap = (Map) filterMap.get(reqType);
				queryVOSetParam.setFilterMap(innerReqTypeMap);
				setQueryParameters(sessiontest, query, queryVOSetParam);
			}
		}
		
		query.setParameter("path", path);
	    // Paging is applied after the parameters are bound. Its position among the setParameter
	    // calls does not matter, because nothing runs until list().
	    if (queryVO.getStartIndex()!= null){
						int startIndex = queryVO.getStartIndex();
						query.setFirstResult(startIndex);
		}
		if (queryVO.getPageSize()!= null){
						int pageSize = queryVO.getPageSize();
						query.setMaxResults(pageSize);
		}
		
		if(queryVO.getReqTraceabilityColumndata() != null && queryVO.getReqTraceabilityColumndata() && reqTypeFk != null){
			query.setParameter("reqTypeFk", reqTypeFk);
		}
		
		query.setParameter("projectId", queryVO.getProjectId());
		query.setParameter("deleteFlag", "Y");
		query.setParameter("userPK", queryVO.getUserPK());
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");
		if (isTeamWorkspace || !teamId.equals(projectTeamId)) {
			if(queryVO.getReqTraceabilityColumndata() != null && queryVO.getReqTraceabilityColumndata()) {
				query.setParameter("projectTeamId", projectTeamId);
			}
			query.setParameter("teamId", teamId);
		}
		
		List returnList = query.list();
		Iterator iterator = returnList.iterator();
		while(iterator.hasNext()){
			Object[] array = (Object[])iterator.next();
			LOGGER.debug(" Requirements-=-=-=-==-=-=-=-=-=");
			LOGGER.debug("_______ array[0].toString() "+array[0].toString());
			LOGGER.debug("_______ array[1].toString() "+array[1].toString());
		}
		filteredIds = "";
		// The debug loop above already ran the query once. This second list() executes it again.
		return query.list();
	}

	/**
	 * Only non-empty strings of decimal digits pass. This keeps the filter keys that are
	 * concatenated into SQL numeric.
	 */
	private static void checkReqTypeId(String reqType) {
		if (reqType == null || !reqType.matches("\\d+")) {
			throw new HibernateException("Invalid requirement type id: " + reqType);
		}
	}

	/**
	 * Returns the highest sequence number among the folders and requirements directly under the given path
	 * @param session
	 * @param path
	 * @throws HibernateException
	 */
	public static Integer findMaxSequenceNoInFolder(Session session,String path) throws HibernateException {
		// Appending "/%" turns the parent path into a LIKE pattern; the slash-count test below
		// then keeps only direct children. For "RQ1/F2" the pattern "RQ1/F2/%" holds 2 slashes, so
		// "RQ1/F2/R5" (2) matches and "RQ1/F2/F3/R6" (3) does not.
		path = path+"/"+"%";
		LOGGER.debug("path "+path);
		// Folders and requirements keep separate sequence columns, so the larger of the two maxima
		// is returned. With no undeleted children, coalesce makes the result 0.
		Query query = session
				.createSQLQuery("select CASE WHEN coalesce(max(f.sequence),0) > coalesce(max(req.req_sequence),0) THEN coalesce(max(f.sequence),0) ELSE coalesce(max(req.req_sequence),0) "
								+ " END  from PATH_MAP map "
								+ " left outer join "
								+ " (select folder.* from FOLDER folder join REQUIREMENTS_FOLDER rf on rf.id = folder.id) as f on f.path_map_fk = map.id "
								+ " left outer join (select requirement.id as req_pk, requirement.req_id as reqId, requirement.path_map_fk,requirement.delete_flag as delete_flag,requirement.sequence as req_sequence from REQUIREMENT requirement) as req on req.path_map_fk = map.id"
								+ " where (f.delete_flag <> 'Y' or f.delete_flag is null) and (req.delete_flag <> 'Y' or req.delete_flag is null) and map.path like :path and (char_length(map.path)-char_length(replace(map.path,'/','')))"
								+ " = (char_length(:path)-char_length(replace(:path,'/',''))) ");
		query.setParameter("path", path);
		return (Integer) query.uniqueResult();
	
	}
	
	/**
	 * this method is used to reorder the sibling sequence numbers when drag operation occurred in table structure
	 * @param session
	 * @param path
	 * @param sequence
	 * @throws SQLException
	 */
		public static void reorderReqSequenceOfDragParent(Session session, String path, Integer sequence ) throws SQLException{
			// The same "/%" pattern and slash-count match as findMaxSequenceNoInFolder, so only
			// requirements directly under the path are shifted.
			path = path+"/"+"%";
			
			GenericVO commonVO = new GenericVO();
			commonVO.setString1(path);
			commonVO.setInteger1(sequence);
		
			// sequence must be non-null, since setInt unboxes it.
			session.doWork(new CustomWork(commonVO) {
				@Override
				public void execute(Connection conn) throws SQLException {
					LOGGER.debug("reorderReqSequenceOfDragParent :path"+getGenericVO().getString1()+ "sequence "+getGenericVO().getInteger1());
					PreparedStatement ps = null;
					try {
						// Closes the gap left by the dragged item in its old parent. Moving
						// sequence 3 out of siblings 1..5 turns 4 and 5 into 3 and 4.
						ps = conn.prepareStatement("UPDATE REQUIREMENT SET sequence = (sequence-1) WHERE id IN (SELECT req.id from REQUIREMENT req join PATH_MAP map on req.path_map_fk = map.id where req.delete_flag <> 'Y' "
														+ " and map.path like ? and (char_length(map.path)-char_length(replace(map.path,'/',''))) = (char_length(?)-char_length(replace(?,'/',''))) "
														+ " and req.sequence > ?  )");
						
						ps.setString(1, getGenericVO().getString1());
						ps.setString(2, getGenericVO().getString1());
						ps.setString(3, getGenericVO().getString1());
						ps.setInt(4,  getGenericVO().getInteger1());
						int rowCount = ps.executeUpdate();
						LOGGER.debug("No.of rows affected "+rowCount);
					} finally {
						if (ps != null) {
							ps.close();
						}
					}
				}
				});
			
}
		/**
		 * this method is used to increment the sequence no of siblings (of target) upon drop operation in the table structure 
		 * @param session
		 * @param path
		 * @param sequence
		 * @throws SQLException
		 */
		public static void reorderReqSequenceOfTarget(Session session, String path, Integer sequence )throws SQLException{
			// Only direct children are matched, by the same slash-count rule as the other sibling
			// updates.
			path = path+"/"+"%";
		
			GenericVO commonVO = new GenericVO();
			commonVO.setString1(path);
			commonVO.setInteger1(sequence);
			session.doWork(new CustomWork(commonVO) {
				@Override
				public void execute(Connection conn) throws SQLException {
			 		LOGGER.debug("reorderReqSequenceOfTarget :path"+getGenericVO().getString1()+ "sequence "+getGenericVO().getInteger1());
					PreparedStatement ps = null;
					try {
						// Opens a slot at the drop position with ">=", so the item at that
						// sequence moves up as well. Dropping at 2 among 1..4 turns 2, 3 and 4
						// into 3, 4 and 5, which leaves 2 free.
						ps = conn.prepareStatement("UPDATE REQUIREMENT SET sequence = (sequence+1) WHERE id IN (SELECT req.id from REQUIREMENT req join PATH_MAP map on req.path_map_fk = map.id where req.delete_flag <> 'Y' "
											+ " and map.path like ? and (char_length(map.path)-char_length(replace(map.path,'/',''))) = (char_length(?)-char_length(replace(?,'/',''))) "
											+ " and req.sequence >= ? ) ");
						ps.setString(1, getGenericVO().getString1());
						ps.setString(2, getGenericVO().getString1());
						ps.setString(3, getGenericVO().getString1());
						ps.setInt(4,  getGenericVO().getInteger1());
						int rowCount = ps.executeUpdate();
						LOGGER.debug("No.of rows affected "+rowCount);
				} finally {
					if (ps != null) {
						ps.close();
					}
				}
			 }
			});
			
		}
		/**
		 * this method is used increment/decrement the sequence nos of siblings according to drag and drop elements sequence no
		 * @param session
		 * @param path
		 * @param dragSequence
		 * @param dropSequence
		 * @throws SQLException
		 */
		public static void reorderReqSequenceOfSameParent(Session session, String path, Integer dragSequence, Integer dropSequence )throws SQLException{
				
			path = path+"/"+"%";
			GenericVO commonVO = new GenericVO();
			commonVO.setString1(path);
			commonVO.setInteger1(dragSequence);
			commonVO.setInteger2(dropSequence);
			
			session.doWork(new CustomWork(commonVO) {
				@Override
	
				public void execute(Connection conn) throws SQLException {
					
					Integer minSequence= null, maxSequence = null;
		
					PreparedStatement ps = null;
					try {
						LOGGER.debug("reorderReqSequenceOfSameParent:path "+getGenericVO().getString1() +" dragSequence "+getGenericVO().getInteger1() + " dropSequence "+ getGenericVO().getInteger2());
						
						StringBuffer queryBuffer = new StringBuffer();
						// Moving up (drag > drop) pushes the range [drop, drag) down the list by
						// +1. Moving down pushes (drag, drop] up the list by -1. The dragged
						// item's own sequence is never in the range, so it is not changed here.
						if(getGenericVO().getInteger1()>getGenericVO().getInteger2()){
							queryBuffer.append("UPDATE REQUIREMENT SET sequence = (sequence+1) ");
							minSequence = getGenericVO().getInteger2();
							maxSequence = getGenericVO().getInteger1();
							
						}else{
							queryBuffer.append("UPDATE REQUIREMENT SET sequence = (sequence-1) ");
							maxSequence = getGenericVO().getInteger2();
							minSequence = getGenericVO().getInteger1();
							
						}
						queryBuffer.append(" WHERE id IN (select req.id from REQUIREMENT req join PATH_MAP map on req.path_map_fk = map.id where req.delete_flag <> 'Y' and map.path like ? "
											+ " and (char_length(map.path)-char_length(replace(map.path,'/',''))) = (char_length(?)-char_length(replace(?,'/','')))" 
											+ " and ");
						if(getGenericVO().getInteger1()>getGenericVO().getInteger2()){
							// The bounds are half-open on opposite sides. Drag 5 to drop 2 shifts
							// 2, 3 and 4 to 3, 4 and 5. Drag 2 to drop 5 shifts 3, 4 and 5 to 2, 3
							// and 4. When drag equals drop, the second branch matches no rows.
							queryBuffer.append(" (req.sequence >= ? and req.sequence < ?) ) ");
						}else{
							queryBuffer.append(" (req.sequence > ? and req.sequence <= ?) ) ");
						}
						
						ps = conn.prepareStatement(queryBuffer.toString());
						ps.setString(1, getGenericVO().getString1());
						ps.setString(2, getGenericVO().getString1());
						ps.setString(3, getGenericVO().getString1());
						// minSequence and maxSequence are always set by one of the branches above.
						// Both sequences must be non-null, or the comparison at the branch unboxes
						// null.
						ps.setInt(4,  minSequence);
						ps.setInt(5,  maxSequence);
						int rowCount = ps.executeUpdate();
						LOGGER.debug("No.of rows affected "+rowCount);
				 } finally {
					if (ps != null) {
						ps.close();
					}
				}
	   
			 }
				});
	 
}
		/**
		 * this method is used increment/decrement the rank of siblings according to drag and drop element rank
		 * @param session
		 * @param path
		 * @param dragRank
		 * @param dropRank
		 * @throws SQLException
		 */
		public static void reorderBacklogRankOfSameParent(Session session, String path, Long dragRank, Long dropRank )throws SQLException{
			
			// Unlike the sequence updates, this statement has no slash-count test. Any non-deleted
			// requirement whose path starts with the given path is matched, at any depth.
			path = path+"/"+"%";
			GenericVO commonVO = new GenericVO();
			commonVO.setString1(path);
			commonVO.setLong1(dragRank);
			commonVO.setLong2(dropRank);
			
			session.doWork(new CustomWork(commonVO) {
				@Override
	
				public void execute(Connection conn) throws SQLException {
					
					Long minRank= null, maxRank = null;
		
					PreparedStatement ps = null;
					try {
						LOGGER.debug("reorderBacklogRankOfSameParent:path " + getGenericVO().getString1() +
								" dragRank " + getGenericVO().getLong1().longValue() + " dropRank "+ getGenericVO().getLong2().longValue());
						
						StringBuffer queryBuffer = new StringBuffer();
						// The same ordering rule as reorderReqSequenceOfSameParent, applied to
						// rank: moving up shifts [drop, drag) by +1, and otherwise (drag, drop]
						// shifts by -1.
						if(getGenericVO().getLong1()>getGenericVO().getLong2()){
							queryBuffer.append("UPDATE REQUIREMENT SET rank = (rank+1) ");
							minRank = getGenericVO().getLong2();
							maxRank = getGenericVO().getLong1();
							
						}else{
							queryBuffer.append("UPDATE REQUIREMENT SET rank = (rank-1) ");
							maxRank = getGenericVO().getLong2();
							minRank = getGenericVO().getLong1();
							
						}
						queryBuffer.append(" WHERE id IN (select req.id from REQUIREMENT req join PATH_MAP map on req.path_map_fk = map.id where req.delete_flag <> 'Y' and map.path like ? "
										 + " and ");
						if(getGenericVO().getLong1()>getGenericVO().getLong2()){
							queryBuffer.append(" (req.rank >= ? and req.rank < ?) ) ");
						}else{
							queryBuffer.append(" (req.rank > ? and req.rank <= ?) ) ");
						}
						
						LOGGER.debug("No.of rows affected "+queryBuffer.toString());
						ps = conn.prepareStatement(queryBuffer.toString());
						ps.setString(1, getGenericVO().getString1());
						ps.setLong(2, minRank);
						ps.setLong(3, maxRank);
						
						LOGGER.debug("ps.toString() : "+ps.toString());
						
						int rowCount = ps.executeUpdate();
						LOGGER.debug("No.of rows affected "+rowCount);
						
				 } finally {
					if (ps != null) {
						ps.close();
					}
				}
	   
			 }
				});
	 
}
		
		/**
		 * This method is used to return all the child folders and requirements under given parent folder
		 * @param session  -- Hibernate Session
		 * @param pathMapId  
		 * @param path -- complete path of the folder to get all children
		 * @param queryVO
		 * @throws HibernateException
		 */
		public static List findAllChildrenOrderedByLevel(Session session,Long pathMapId, String path,ALMQueryVO queryVO)
				throws HibernateException {

			Query query = null;
			
			Long projectId = queryVO.getProjectId();
			Long userPK = queryVO.getUserPK();
			String roleIds = queryVO.getRoleIdCsv();
			// Blank role and group lists become null. String.valueOf below then passes the text
			// "null" to the permission procedures.
			roleIds = (roleIds != null && "".equals(roleIds.trim()) ? null
					: roleIds);
			if (roleIds != null) {
				StestUtilities.convertToLong(roleIds);
			}
			String groupIds = queryVO.getGroupIdCsv();
			groupIds = (groupIds != null && "".equals(groupIds.trim()) ? null
					: groupIds);

			if (groupIds != null && !"".equals(groupIds.trim())) {
				StestUtilities.convertToLong(groupIds);
			}

					LOGGER.debug("Qry userPK:" + userPK);
					LOGGER.debug("Qry roleIds:" + roleIds);
					LOGGER.debug("Qry groupIds:" + groupIds);
					LOGGER.debug("Qry projectId:" + projectId);
					LOGGER.debug("path "+path);

					Long folderSecuredObjId = queryVO.getFolderSecuredObjId();
					Long reqSecuredObjId = queryVO.getItemSecuredObjId();
					Long[] securedObjectIdArray = queryVO.getSecuredObjectIdArray();
					String securedObjectIdsStr = StestUtilities
							.convertToCSV(securedObjectIdArray);

					LOGGER.debug("Qry secObjIds:"
							+ Arrays.toString(securedObjectIdArray));
					LOGGER.debug("Qry securedObjectIdsStr:" + securedObjectIdsStr);

					LOGGER.debug("Qry reqSecuredObjId:" + reqSecuredObjId);
					LOGGER.debug("Qry folderSecuredObjId:" + folderSecuredObjId);

			        // The project's root path is "RQ" followed by the project id. It is used by
			        // proc_get_all_parent_perms.
			        String projectPath="RQ"+projectId;

					StringBuffer queryBuffer = new StringBuffer();
					queryBuffer.append("select distinct f.id as folderId, f.name as folderName, req.req_id, ");
					queryBuffer.append("rver.id as version_id, rver.name as reqName,  ");
					queryBuffer.append("req.id as req_pk, ");
					// A PATH_MAP row is either a folder or a requirement. These CASEs merge the
					// parent and sequence columns of whichever one is present into one column.
					queryBuffer.append("CASE WHEN f.id IS NULL THEN req.folder_fk ELSE f.parent_dir_fk END as parent_dir_fk, ");
					queryBuffer.append("CASE WHEN f.sequence IS NULL THEN req.sequence ELSE f.sequence END as sequenceNo, ");
					// The depth of a node is the number of slashes in its path. Ordering by it
					// returns parents before their children.
					queryBuffer.append("(char_length(map.path)-char_length(replace(map.path,'/',''))) as level, ");
					queryBuffer.append("f.description, f.folderType ");
					queryBuffer.append("from PATH_MAP as map left outer join ");
					queryBuffer.append("(select folder.*, rf.parent_dir_fk, rf.description, dv.domain_id as folderType from FOLDER folder join REQUIREMENTS_FOLDER rf on rf.id = folder.id join domain_values dv on dv.id = rf.folder_type_fk) as f ");
					queryBuffer.append("on f.path_map_fk = map.id ");
					queryBuffer.append("left outer join REQUIREMENT req on req.path_map_fk = map.id ");
					queryBuffer.append("left outer join REQUIREMENT_VERSION rver on rver.requirement_fk = req.id ");
					
					queryBuffer.append("left outer join ");
					queryBuffer.append("( ");
				    queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIds, :groupIds, :securedObjectIds) ");
				    queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
				    queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ");
				    // Global permissions join through the folder secured object for folder rows
				    // and through the requirement secured object for requirement rows.
				    queryBuffer.append(") as global_perms on ((f.id is not null and global_perms.sec_obj_id = :folderSecuredObjId) or (req.id is not null and global_perms.sec_obj_id = :reqSecuredObjId)) ");
				     
				    queryBuffer.append("left outer join ");
				    queryBuffer.append("( ");
				    queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIds, :groupIds) ");
				    queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
				    queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
				    queryBuffer.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");

				    queryBuffer.append("left outer join ");
				    queryBuffer.append("( ");
				    queryBuffer.append("select res.* from proc_get_all_read_allowed_instance_perms(:projectId, :userPK, :roleIds, :groupIds) ");
				    queryBuffer.append("as res(path_map_fk bigint, path character varying, idxfti tsvector, instance_id character varying, can_read boolean) ");
				    queryBuffer.append(") as child_ins_perms on (child_ins_perms.idxfti @@ to_tsquery('default', map.path)) ");
				    
				    queryBuffer.append("left outer join  ");
				    queryBuffer.append("( ");
					queryBuffer.append(" ");
					queryBuffer.append("select res.* from proc_get_all_parent_perms(:path, :projectPath, :projectId, :userPK, :roleIds, :groupIds) ");
					queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
					queryBuffer.append(" ");
				    queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");

					// Matches descendants at every depth through the full-text index. The folder
					// itself is dropped by the pathMapId test.
					queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
					queryBuffer.append("and map.id != :pathMapId ");
					queryBuffer.append("and  ");
					// Read access is decided by the first rule that applies. An explicit instance
					// permission on the node wins, OR-ed with any readable child. Next comes a
					// readable child, then the nearest parent permission, and last the global
					// permission.
					queryBuffer.append("(CASE ");
					queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN (child_ins_perms.can_read IS TRUE or self_ins_perms.can_read IS TRUE)  ");
					queryBuffer.append("WHEN child_ins_perms.can_read IS TRUE THEN TRUE ");
					queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
					queryBuffer.append("ELSE global_perms.can_read  END IS TRUE ) ");

					// Only one version per requirement is kept. The locker sees the uncommitted
					// version, and everyone else sees the working version. An unlocked requirement
					// shows its working version. A never-numbered version shows only to its
					// creator.
					queryBuffer.append("and (f.id is not null OR ((req.locked = :yesFlag and ((req.locked_by_fk = :userPK and ");
					queryBuffer.append("req.uncommitted_version_fk = rver.id) OR ");
					queryBuffer.append("(req.locked_by_fk != :userPK and req.working_version_fk = rver.id))) OR ");
					queryBuffer.append("(req.locked = :noFlag and req.working_version_fk = rver.id ) OR ");
					queryBuffer.append("(rver.version_no is null and req.created_by_fk = :userPK ))) ");
					// Folders and requirements flagged as deleted are excluded on either side of
					// the join.
					queryBuffer.append("and (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
					queryBuffer.append("and (req.delete_flag <> :deleteFlag or req.delete_flag is null) ");
					// Rows come in level order and then by sequence, so a caller building the tree
					// meets each parent before its children.
					queryBuffer.append("order by level, sequenceNo ");
					query = session
							.createSQLQuery(queryBuffer.toString());
				query.setParameter("pathMapId", pathMapId);
				query.setParameter("path", path);
				query.setParameter("projectPath", projectPath);
				query.setParameter("userPK", userPK);
				query.setParameter("projectId", projectId);
				query.setParameter("deleteFlag", "Y");
				query.setParameter("yesFlag", "Y");
				query.setParameter("noFlag", "N");
				
				query.setParameter("securedObjectIds", securedObjectIdsStr);
				query.setParameter("roleIds", String.valueOf(roleIds));
				query.setParameter("groupIds", String.valueOf(groupIds));
				query.setParameter("folderSecuredObjId", folderSecuredObjId);
				query.setParameter("reqSecuredObjId", reqSecuredObjId);
				return query.list();

			
		}
		/**
		 * copy an existing requirement
		 * @param session
		 * @param reqVersionPK 
		 * @param userPK
		 * @param projectPK
		 * @param folderPK
		 * @param startStatusPK
		 * @param copyReqName
		 * @param copyVersionNo
		 * @param copyReqPK
		 * @param copyReqId
		 * @param copyPathMapPK
		 * @param sequence
		 * @param masterDataCreateEnabled
		 * @param reqTypePK
		 * @param canCopyLinkedReqVersion
		 * @param teamPK
		 * @throws SQLException
		 */
		public static Long copyRequirement(Session session,Long reqVersionPK, Long userPK, Long projectPK, Long folderPK, Long startStatusPK, 
				String copyReqName, String copyVersionNo,Long copyReqPK, String copyReqId, Long copyPathMapPK, Integer sequence,
				String masterDataCreateEnabled, Long reqTypePK, Boolean canCopyLinkedReqVersion, Long teamPK) throws SQLException{
		
			LOGGER.debug("copyRequirement#sequence "+sequence);
			GenericVO commonVO = new GenericVO();
			commonVO.setLong1(reqVersionPK);
			commonVO.setLong2(userPK);
			commonVO.setLong3(projectPK);
			commonVO.setLong4(folderPK);
			commonVO.setLong5(startStatusPK);
			commonVO.setString1(copyReqName);
			commonVO.setString2(copyVersionNo);
			commonVO.setLong6(copyReqPK);
			commonVO.setString3(copyReqId);
			commonVO.setLong7(copyPathMapPK);
			commonVO.setInteger1(sequence);
			commonVO.setString4(masterDataCreateEnabled);
			commonVO.setLong8(reqTypePK);
			commonVO.setBoolean1(canCopyLinkedReqVersion);
			commonVO.setLong9(teamPK);
				Long copyReq = session.doReturningWork(new CustomReturningWork<Long>(
						commonVO) {
					@Override
					public Long execute(Connection conn) throws SQLException {
						// Stays -1 if the procedure returns no row.
						long newVersionPK = -1;

						CallableStatement cs = null;
						ResultSet rs = null;
						try {

							// The parameters are positional and must follow the procedure's
							// argument order exactly. Every argument must be non-null, since
							// setLong, setInt and setBoolean unbox them.
							cs = conn.prepareCall("select proc_copy_requirement(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
							cs.setLong(1, getGenericVO().getLong1());
							cs.setLong(2, getGenericVO().getLong2());
							cs.setLong(3, getGenericVO().getLong3());
							cs.setLong(4, getGenericVO().getLong4());
							cs.setLong(5, getGenericVO().getLong5());
							cs.setString(6, getGenericVO().getString1());
							cs.setString(7, getGenericVO().getString2());
							cs.setLong(8, getGenericVO().getLong6());
							cs.setString(9, getGenericVO().getString3());
							cs.setLong(10, getGenericVO().getLong7());
							cs.setInt(11, getGenericVO().getInteger1());
							cs.setString(12, getGenericVO().getString4());
							cs.setLong(13, getGenericVO().getLong8());
							cs.setBoolean(14, getGenericVO().getBoolean1());
							cs.setLong(15, getGenericVO().getLong9());

							rs = cs.executeQuery();
							// Only the first column of the first row is read, as the new version
							// key.
							if (rs.next()) {
								newVersionPK = rs.getLong(1);
							}
						} finally {
							if (rs != null) {
								rs.close();
							}
							if (cs != null) {
								cs.close();
							}
						}
						return new Long(newVersionPK);
					}
				});
				
				return copyReq;
			}

	/**
	 * Returns true when two distinct live entities that share a parent have the same sequence
	 * number among the children of the given path. The same subquery is built twice and
	 * self-joined for this comparison. Both copies must stay identical, or the comparison stops
	 * matching like with like.
	 */
	public static boolean checkForDuplicateSequence(Session s, String path,
			Boolean isFromBacklogModule,Long projectId) throws HibernateException {
		Integer maxSequenceNo = null;
		LOGGER.debug("path "+path);
		// A null path throws NullPointerException here, before any query is built.
		int length = path.length();
		String pathWithoutSeparator = path.replaceAll("/", "");
		// The parent level is the number of '/' separators in the path. For example, "RQ12/3/7"
		// gives 8 - 6 = 2.
		int parentLevel = length - pathWithoutSeparator.length();


		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer.append(" select distinct subq1.sequenceNo from ");
		// The folder's sequence and id take precedence over the requirement's. This lets a folder
		// and a requirement compete for the same sequence number under one parent.
		queryBuffer.append(" (select CASE WHEN f.sequence IS NULL THEN req.sequence ELSE f.sequence END as sequenceNo, CASE WHEN f.id IS NULL THEN req.id  ELSE f.id END as entityId, f.id as folderId, req.id as req_pk , ") ;		
		// In backlog mode, the parent is taken from a requirement-to-requirement mapping of the
		// backlog hierarchy type. Otherwise it comes from the folder tree, falling back to the
		// project when there is no parent folder. A null Boolean counts as false.
		if (isFromBacklogModule != null && isFromBacklogModule) {
			// The parent_fk stays null when the mapping is missing or of another type. A null
			// parent_fk never satisfies the equality in the outer join condition, so those rows
			// are never reported as duplicates.
			queryBuffer.append(" CASE WHEN (dv.domain_id = :backlogHierarchy and dvc.domain_category_id = :reqToReqMappingType) THEN rtrm.from_req_fk ELSE null END as parent_fk ");
		}else {
			queryBuffer.append(" CASE WHEN f.id IS NULL THEN req.folder_fk WHEN rf.parent_dir_fk IS NOT NULL THEN rf.parent_dir_fk  ELSE rf.project_fk END as parent_fk ");
		}
		queryBuffer.append(" from PATH_MAP map left outer join FOLDER f on f.path_map_fk = map.id left outer join REQUIREMENTS_FOLDER rf on rf.id = f.id "
				+ "left outer join REQUIREMENT req on req.project_fk = :projectId and req.path_map_fk = map.id ");
		
		if (isFromBacklogModule != null && isFromBacklogModule) {
			queryBuffer.append(" left outer join REQ_TO_REQ_MAPPING rtrm on req.id = rtrm.to_req_fk ");
			queryBuffer.append(" left outer join DOMAIN_VALUES dv on dv.id = rtrm.mapping_type_fk and dv.domain_id = :backlogHierarchy ");
			queryBuffer.append(" left outer join DOMAIN_VALUES_CATEGORY dvc on dvc.id = dv.category_fk and dvc.domain_category_id = :reqToReqMappingType ");
		}
		// The path is passed to to_tsquery as-is, so it must be valid tsquery text. Both
		// subqueries bind the same :path and :parentLevel.
		queryBuffer.append(" where (f.delete_flag <> :deleteFlag or f.delete_flag is null) and (req.delete_flag <> :deleteFlag or req.delete_flag is null) and map.idxfti @@ to_tsquery('default', :path) "
				+ "and ((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) = 1 ) as subq1 ");


		queryBuffer.append(" join (select CASE WHEN f.sequence IS NULL THEN req.sequence ELSE f.sequence END as sequenceNo, CASE WHEN f.id IS NULL THEN req.id  ELSE f.id END as entityId, f.id as folderId, req.id as req_pk , ") ;		
		if (isFromBacklogModule != null && isFromBacklogModule) {
			queryBuffer.append(" CASE WHEN (dv.domain_id = :backlogHierarchy and dvc.domain_category_id = :reqToReqMappingType) THEN rtrm.from_req_fk ELSE null END as parent_fk ");
		}else {
			queryBuffer.append(" CASE WHEN f.id IS NULL THEN req.folder_fk WHEN rf.parent_dir_fk IS NOT NULL THEN rf.parent_dir_fk  ELSE rf.project_fk END as parent_fk ");
		}
		queryBuffer.append(" from PATH_MAP map left outer join FOLDER f on f.path_map_fk = map.id left outer join REQUIREMENTS_FOLDER rf on rf.id = f.id "
				+ "left outer join REQUIREMENT req on req.project_fk = :projectId and req.path_map_fk = map.id ");
		if (isFromBacklogModule != null && isFromBacklogModule) {
			queryBuffer.append(" left outer join REQ_TO_REQ_MAPPING rtrm on req.id = rtrm.to_req_fk ");
			queryBuffer.append(" left outer join DOMAIN_VALUES dv on dv.id = rtrm.mapping_type_fk and dv.domain_id = :backlogHierarchy ");
			queryBuffer.append(" left outer join DOMAIN_VALUES_CATEGORY dvc on dvc.id = dv.category_fk and dvc.domain_category_id = :reqToReqMappingType ");
		}
		queryBuffer.append(" where (f.delete_flag <> :deleteFlag or f.delete_flag is null) and (req.delete_flag <> :deleteFlag or req.delete_flag is null) and map.idxfti @@ to_tsquery('default', :path) "
				+ "and ((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) = 1 ) as subq2 ");

		// The entityId inequality stops a row from matching itself. Without it, every child would
		// count as its own duplicate.
		queryBuffer.append(" on subq1.sequenceNo = subq2.sequenceNo where subq1.parent_fk = subq2.parent_fk and subq1.sequenceNo = subq2.sequenceNo and subq1.entityId <> subq2.entityId");

		Query query = s.createSQLQuery(queryBuffer.toString());
		query.setParameter("path",path);
		query.setParameter("deleteFlag","Y");
		// These named parameters exist only in the backlog branch. Binding them when the SQL lacks
		// them would fail, so this condition must match the condition used when building the SQL.
		if (isFromBacklogModule != null && isFromBacklogModule) {
			query.setParameter("backlogHierarchy","BACKLOG_HIERARCHY");
			query.setParameter("reqToReqMappingType","REQ_TO_REQ_MAPPING_TYPE");
		}
		query.setParameter("projectId",projectId);
		query.setParameter("parentLevel",parentLevel);
		 List sequenceList = query.list();
		 LOGGER.debug ("sequenceList size "+sequenceList.size());
		 // Any single returned sequence number is enough to signal a duplicate.
		 if (sequenceList.size() > 0) {
			 return true;
		 } else {
			 return false;
		 }

	}

	/**
	 * Matches on upper(reqId), so the caller must supply upper-cased IDs for a case-insensitive
	 * match. Only requirements whose path starts with "RQ" plus the project id and "/" are
	 * returned. For example, project 12 gives the pattern "RQ12/%". An empty collection may
	 * produce "in ()", which some databases reject.
	 */
	public static List findReqByReqIdForImport(Session s, Collection requirementList,
			Long projId) throws HibernateException {
		Query queryReq = s.createQuery("select r from com.tcs.stest.alm.entity.req.Requirement r join r.pathMap pm where upper(r.reqId) in (:requirementList)"
				+ " and (r.deleteFlag = 'N' or r.deleteFlag is Null) and (pm.path like :projIdStr)");
		queryReq.setParameterList("requirementList",requirementList);
		String projIdStr = StestUtilities.stringConcat("RQ",projId.toString(),"/%");
		queryReq.setParameter("projIdStr",projIdStr);
		return queryReq.list();
	}
	
	/**
	 * Returns the requirements that trace into reqId, meaning mappings whose to side is this
	 * requirement. Each result row is an Object[] in the select order, so callers index by column
	 * position.
	 */
	public static List findTraceInRequirements(Session s, String reqId,Long userId,String mappingDomainId,Long projectId,boolean isTeamWorkspace,Long teamId,Long projectTeamId)
			throws HibernateException {
		LOGGER.debug("In Factory method findTraceInRequirements reqId: "+reqId);
		
		Query query=null;

		StringBuffer queryBuffer = new StringBuffer("select distinct rver.id as reqVersionId, rtype.id as rtype_pk, req.req_id ");
		queryBuffer.append(" ,rver.name ");
		queryBuffer.append(",CASE WHEN req.item_type_fk is null THEN rtype.display_name ELSE rtdv.domain_value END as req_type ");
		queryBuffer.append(" ,priority.domain_value as req_priority ");
		queryBuffer.append(" ,status.domain_value as req_status ");
		queryBuffer.append(" ,usr.user_id as usrId ");
		queryBuffer.append(" ,usr.name as user ");
		queryBuffer.append(" ,rrm.created_on  ");
		queryBuffer.append(" ,dv.id as relationship_type ");
		queryBuffer.append(" ,dv.domain_value as relationship_type_value ");
		queryBuffer.append(" ,dv.text2 as upstream_text ");
		queryBuffer.append(" ,dv.text3 as downstream_text ");
		queryBuffer.append(" ,dv.color_code as reltype_colorcode ");
		queryBuffer.append(" ,t.id as teamId");
		queryBuffer.append(" ,t.name as teamName");
		queryBuffer.append(" ,CASE WHEN req.item_type_fk is null THEN rtype.icon ELSE rtdv.text2 END as iconcls ");
		queryBuffer.append("\tfrom requirement r ");
		queryBuffer.append("\tjoin req_to_req_mapping rrm   on r.id= rrm.to_req_fk ");
		queryBuffer.append("\tjoin requirement req on req.id= rrm.from_req_fk ");
		queryBuffer.append("\tjoin req_type_to_req_type_mapping rttrtm on rrm.req_type_to_req_type_mapping_fk = rttrtm.id ");
		queryBuffer.append("\tjoin domain_values dv on rttrtm.rel_type_fk = dv.id ");
		queryBuffer.append("\tjoin domain_values_category dvc on dv.category_fk=dvc.id");
		queryBuffer.append("\tjoin requirement_version rver on req.id= rver.requirement_fk ");
		queryBuffer.append("\tjoin app_user usr on usr.id = rrm.created_by_fk ");
		queryBuffer.append("\tjoin requirement_type as  rtype on rtype.id  = req.requirement_type_fk ");
		queryBuffer.append("\tjoin domain_values priority on rver.req_priority_fk= priority.id  ");
		queryBuffer.append("\tjoin domain_values status on rver.status_fk= status.id ");
		queryBuffer.append(" left outer join domain_values rtdv on rtdv.id = req.item_type_fk ");
		queryBuffer.append(" join team t on t.id = req.team_fk ");
		
		// When mappingDomainId is given, the mapping-type join and filter replace the
		// has_traceability restriction on the requirement type.
		if (mappingDomainId != null) {
			queryBuffer.append("\tjoin domain_values mapping on rrm.mapping_type_fk = mapping.id ");
		} 
		queryBuffer.append("\twhere ");
		if (mappingDomainId == null) {
			queryBuffer.append(" \trtype.has_traceability is true and ");
		}
		queryBuffer.append("\tr.req_id =:reqId and r.project_fk = :projectId ");
		if (mappingDomainId != null) {
			queryBuffer.append("and (mapping.domain_id= :mappingDomainId)");
		}
		queryBuffer.append("\tand dvc.domain_category_id='REQ_RELATIONSHIP_TYPE'");
		queryBuffer.append("\tand ((req.delete_flag <> 'Y' )or (req.delete_flag is null))");
		queryBuffer.append("\tand ((rver.delete_flag <> 'Y' )or (rver.delete_flag is null))");
		// Version visibility works as follows. The lock holder sees the uncommitted version. Other
		// users see the working version of a locked requirement. Everyone sees the working version
		// of an unlocked one. A creator also sees their own never-versioned draft.
		queryBuffer.append("\tand ((req.locked = 'Y' ");
		queryBuffer.append("       and ((req.locked_by_fk = :userId and req.uncommitted_version_fk = rver.id)");
		queryBuffer.append("\t\t\tor (req.locked_by_fk != :userId and req.working_version_fk = rver.id)))");
		queryBuffer.append("\t\t OR (req.locked = 'N' and req.working_version_fk = rver.id) ");
		queryBuffer.append("\t\t OR (rver.version_no is null and req.created_by_fk = :userId ))");
		
		// In a team workspace, results are limited to the user's team or the project-level team.
		// The matching parameters are bound only under the same flag.
		if (isTeamWorkspace) {
			queryBuffer.append(" and (req.team_fk = :teamId or req.team_fk = :projectTeamId)");
		}	
		
		LOGGER.debug ("queryBuffer,reqId,userId,projectId "+queryBuffer+reqId+userId+projectId);
		query = s.createSQLQuery(queryBuffer.toString());
		query.setParameter("userId",userId);
		query.setParameter("projectId",projectId);
		if (mappingDomainId != null) {
			query.setParameter("mappingDomainId",mappingDomainId); 
		}
		
		query.setParameter("reqId",reqId);
		
		if (isTeamWorkspace) {
			query.setParameter("teamId",teamId);
			query.setParameter("projectTeamId",projectTeamId);
		}
		
		List result=query.list();
		return result;
	}
	
	/**
	 * Returns requirements linked to the backlog item with this backlog_id. It uses the same
	 * version-visibility rules as the trace queries, but without team or traceability filters.
	 */
	public static List findReqsBasedOnFeature(Session s, String featureId, Long userId, Long projectId)
			{
		
		Query query=null;
			
		StringBuffer queryBuffer = new StringBuffer("select distinct rver.id as reqVersionId, rtype.id as rtype_pk, r.req_id ");
		queryBuffer.append(" ,rver.name ");
		queryBuffer.append(",CASE WHEN r.item_type_fk is null THEN rtype.display_name ELSE rtdv.domain_value END as req_type ");
		queryBuffer.append(" ,priority.domain_value as req_priority ");
		queryBuffer.append(" ,status.domain_value as req_status ");
		queryBuffer.append(" ,usr.user_id as usrId ");
		queryBuffer.append(" ,usr.name as user ");
		queryBuffer.append(" ,rrm.created_on  ");
		queryBuffer.append(" ,t.id as teamId");
		queryBuffer.append(" ,t.name as teamName");
		queryBuffer.append(" ,CASE WHEN r.item_type_fk is null THEN rtype.icon ELSE rtdv.text2 END as iconcls ");

		queryBuffer.append("\tfrom requirement r ");
		queryBuffer.append("\tjoin req_to_req_mapping rrm   on r.id= rrm.to_req_fk ");
		queryBuffer.append("\tjoin requirement_version rver on r.id= rver.requirement_fk ");
		queryBuffer.append("\tjoin app_user usr on usr.id = rrm.created_by_fk ");
		queryBuffer.append("\tjoin requirement_type as  rtype on rtype.id  = r.requirement_type_fk ");
		queryBuffer.append("\tjoin domain_values priority on rver.req_priority_fk= priority.id  ");
		queryBuffer.append("\tjoin domain_values status on rver.status_fk= status.id ");
		queryBuffer.append("  left outer join domain_values rtdv on rtdv.id = r.item_type_fk ");
		queryBuffer.append("  join team t on t.id = r.team_fk ");
		queryBuffer.append(" join backlog blog on blog.id = rrm.backlog_fk ");
		queryBuffer.append("\twhere ");
		queryBuffer.append(" blog.backlog_id = :featureId and r.project_fk = :projectId ");
		queryBuffer.append("\tand ((r.delete_flag <> 'Y' )or (r.delete_flag is null))");
		queryBuffer.append("\tand ((rver.delete_flag <> 'Y' )or (rver.delete_flag is null))");
		queryBuffer.append("\tand ((r.locked = 'Y' ");
		queryBuffer.append("    and ((r.locked_by_fk = :userId and r.uncommitted_version_fk = rver.id)");
		queryBuffer.append("\tor (r.locked_by_fk != :userId and r.working_version_fk = rver.id)))");
		queryBuffer.append("\tOR (r.locked = 'N' and r.working_version_fk = rver.id) ");
		queryBuffer.append(" \tOR (rver.version_no is null and r.created_by_fk = :userId ))");

		query = s.createSQLQuery(queryBuffer.toString());
		query.setParameter("userId",userId);
		query.setParameter("projectId",projectId);
		query.setParameter("featureId",featureId);
		List result=query.list();
		return result;
	}
	
	/**
	 * Reads trace-in links frozen in a baseline. It uses the stored requirement_version rather
	 * than the live working version, so no lock-based visibility applies. The to_req_fk check
	 * keeps only mappings that point at the baselined requirement itself. The team comes from the
	 * baseline record, not the live requirement.
	 */
	public static List findTraceInRequirementsForBaselineReq(Session s, Long blRequirementId,Long userId)
	throws HibernateException {
		LOGGER.debug("In Factory method findTraceInRequirementsForBaselineReq blRequirementId: "+blRequirementId);

		Query query=null;

		StringBuffer queryBuffer = new StringBuffer("select distinct rver.id as reqVersionId, rtype.id as rtype_pk, req.req_id ");
		queryBuffer.append(",rver.name ");
		queryBuffer.append(",CASE WHEN req.item_type_fk is null THEN rtype.display_name ELSE rtdv.domain_value END as req_type ");
		queryBuffer.append(",priority.domain_value as req_priority ");
		queryBuffer.append(",status.domain_value as req_status ");
		queryBuffer.append(",usr.user_id as usrId  ");
		queryBuffer.append(",usr.name as user  ");
		queryBuffer.append(",blrrm.created_on  ");
		queryBuffer.append(" ,dv.id as relationship_type ");
		queryBuffer.append(" ,dv.domain_value as relationship_type_value ");
		queryBuffer.append(" ,dv.text2 as upstream_text ");
		queryBuffer.append(" ,dv.text3 as downstream_text ");
		queryBuffer.append(" ,dv.color_code as reltype_colorcode ");
		queryBuffer.append(" ,t.id as teamId");
		queryBuffer.append(" ,t.name as teamName");
		queryBuffer.append(",CASE WHEN req.item_type_fk is null THEN rtype.icon ELSE rtdv.text2 END as iconcls, rver.version_no ");
		queryBuffer.append("from bl_req_to_req_mapping blrrm  ");
		queryBuffer.append("join requirement req on req.id= blrrm.from_req_fk  ");
		queryBuffer.append("join requirement_version rver on blrrm.requirement_version_fk= rver.id  ");
		queryBuffer.append("join bl_requirement blreq on blrrm.bl_requirement_fk = blreq.id ");
		queryBuffer.append("join req_type_to_req_type_mapping rttrtm on blrrm.req_type_to_req_type_mapping_fk = rttrtm.id ");
		queryBuffer.append("join domain_values dv on rttrtm.rel_type_fk = dv.id ");
		queryBuffer.append("join domain_values_category dvc on dv.category_fk = dvc.id ");
		queryBuffer.append("join requirement_version version on blreq.requirement_version_fk = version.id ");
		queryBuffer.append("join requirement src_req on src_req.id = version.requirement_fk ");
		queryBuffer.append("join app_user usr on usr.id = blrrm.created_by_fk  ");
		queryBuffer.append("join requirement_type as  rtype on rtype.id  = req.requirement_type_fk  ");
		queryBuffer.append("join domain_values priority on rver.req_priority_fk= priority.id ");
		queryBuffer.append("join domain_values status on rver.status_fk= status.id  ");
		queryBuffer.append("left outer join domain_values rtdv on rtdv.id = req.item_type_fk ");
		queryBuffer.append(" join team t on t.id = blreq.team_fk ");
		queryBuffer.append("where\tblrrm.bl_requirement_fk=:blRequirementId and to_req_fk = src_req.id ");
		
		query = s.createSQLQuery(queryBuffer.toString());
		query.setParameter("blRequirementId",blRequirementId); 

		List result=query.list();
		return result;
	}

	/**
	 * Mirror of findTraceInRequirements for the other direction. Here reqId is the from side and
	 * the rows are its targets. It also returns the parent version id.
	 */
	public static List findTraceOutRequirements(Session s, String reqId,Long userId,String mappingDomainId,Long projectId,boolean isTeamWorkspace,Long teamId,Long projectTeamId)
			throws HibernateException {
		LOGGER.debug("In Factory method findTraceOutRequirements reqId: "+reqId);
		Query query=null;

		StringBuffer queryBuffer = new StringBuffer("select distinct rver.id as reqVersionId, rtype.id as rtype_pk, req.req_id ");
		queryBuffer.append(" ,rver.name ");
		queryBuffer.append(",CASE WHEN req.item_type_fk is null THEN rtype.display_name ELSE rtdv.domain_value END as req_type ");
		queryBuffer.append(" ,priority.domain_value as req_priority ");
		queryBuffer.append(" ,status.domain_value as req_status ");
		queryBuffer.append(" ,usr.user_id as usrId ");
		queryBuffer.append(" ,usr.name as user ");
		queryBuffer.append(" ,rrm.created_on  ");
		queryBuffer.append(" ,dv.id as relationship_type");
		queryBuffer.append(" ,dv.domain_value as relationship_type_value ");
		queryBuffer.append(" ,dv.text2 as upstream_text ");
		queryBuffer.append(" ,dv.text3 as downstream_text ");
		queryBuffer.append(" ,dv.color_code as reltype_colorcode ");
		queryBuffer.append(" ,t.id as teamId");
		queryBuffer.append(" ,t.name as teamName");
		queryBuffer.append(" ,CASE WHEN req.item_type_fk is null THEN rtype.icon ELSE rtdv.text2 END as iconcls ");
		queryBuffer.append(" ,rver.parent_req_version_fk as parentReqVerId  ");
		queryBuffer.append("\tfrom requirement r ");
		queryBuffer.append("\tjoin req_to_req_mapping rrm   on r.id= rrm.from_req_fk ");
		queryBuffer.append("\tjoin requirement req on req.id= rrm.to_req_fk ");
		queryBuffer.append("\tjoin req_type_to_req_type_mapping rttrtm on rrm.req_type_to_req_type_mapping_fk = rttrtm.id ");
		queryBuffer.append("\tjoin domain_values dv on rttrtm.rel_type_fk = dv.id ");
		queryBuffer.append("\tjoin domain_values_category dvc on dv.category_fk=dvc.id");

		queryBuffer.append("\tjoin requirement_version rver on req.id= rver.requirement_fk ");
		queryBuffer.append("\tjoin app_user usr on usr.id = rrm.created_by_fk ");

		queryBuffer.append("\tjoin requirement_type as  rtype on rtype.id  = req.requirement_type_fk ");
		queryBuffer.append("\tjoin domain_values priority on rver.req_priority_fk= priority.id  ");
		queryBuffer.append("\tleft outer join requirement_version mainParentReqVer on rver.parent_req_version_fk = mainParentReqVer.id ");
		// For a version that has a parent version, the status is taken from the parent. This way
		// derived versions show the main requirement's status.
		queryBuffer.append("\tjoin DOMAIN_VALUES status on (case when rver.parent_req_version_fk is not null then mainParentReqVer.status_fk = status.id "
				+ "ELSE rver.status_fk = status.id end) ");
		queryBuffer.append("    left outer join domain_values rtdv on rtdv.id = req.item_type_fk ");
		queryBuffer.append(" join team t on t.id = req.team_fk ");
		
		if (mappingDomainId != null) {
			queryBuffer.append("\tjoin domain_values mapping on rrm.mapping_type_fk = mapping.id ");
		}
		queryBuffer.append("\twhere ");
		if (mappingDomainId == null) {
			queryBuffer.append("\trtype.has_traceability is true and  ");
		}
		queryBuffer.append("\tr.req_id =:reqId and r.project_fk = :projectId ");
		if (mappingDomainId != null) {
			queryBuffer.append("and (mapping.domain_id= :mappingDomainId)");
		}
		queryBuffer.append("\tand dvc.domain_category_id='REQ_RELATIONSHIP_TYPE'");
		queryBuffer.append("\tand ((req.delete_flag <> 'Y' )or (req.delete_flag is null))");
		queryBuffer.append("\tand ((rver.delete_flag <> 'Y' )or (rver.delete_flag is null))");
		queryBuffer.append("\tand ((req.locked = 'Y' ");
		queryBuffer.append("       and ((req.locked_by_fk = :userId and req.uncommitted_version_fk = rver.id)");
		queryBuffer.append("\t\t\tor (req.locked_by_fk != :userId and req.working_version_fk = rver.id)))");
		queryBuffer.append("\t\t OR (req.locked = 'N' and req.working_version_fk = rver.id) ");
		queryBuffer.append("\t\t OR (rver.version_no is null and req.created_by_fk = :userId ))");

		if (isTeamWorkspace) {
			queryBuffer.append(" and (req.team_fk = :teamId or req.team_fk = :projectTeamId)");
		}	
		
		query = s.createSQLQuery(queryBuffer.toString());
		query.setParameter("reqId",reqId);
		query.setParameter("projectId",projectId);
		query.setParameter("userId",userId);
		
		if (mappingDomainId != null) {
			query.setParameter("mappingDomainId",mappingDomainId);
		}
		if (isTeamWorkspace) {
			query.setParameter("teamId",teamId);
			query.setParameter("projectTeamId",projectTeamId);
		}

		List result=query.list();

		return result;
	}

    
    /**
     * Returns raw Object[] rows, one per distinct traced-out requirement version of the given
     * baseline requirement. userId is not used in the query.
     */
    public static List findTraceOutRequirementsForBaselineReq(Session session,  Long blRequirementId, Long userId)throws HibernateException
    {
    		LOGGER.debug("In Factory method findTraceOutRequirements blRequirementId: " + blRequirementId);
    	 	Query query = null;  
    	 	StringBuffer queryBuffer= new StringBuffer("select  distinct rver.id as reqVersionId, rtype.id as rtype_pk, req.req_id ");
    			queryBuffer.append(",rver.name ")
    			.append(",rtype.display_name as req_type ")
    			.append(",priority.domain_value as req_priority ")
    			.append(",status.domain_value as req_status ")
    			.append(",usr.user_id as usrId  ")
    			.append(",usr.name as user  ")
    			.append(",blrrm.created_on  ")
    			.append(" ,dv.id as relationship_type")
                .append(" ,dv.domain_value as relationship_type_value ")
                .append(" ,dv.text2 as upstream_text ")
                .append(" ,dv.text3 as downstream_text ")
                .append(" ,dv.color_code as reltype_colorcode ")
                .append(" ,t.id as teamId")
                .append(" ,t.name as teamName")
                .append(",rtype.icon, rver.version_no  ")
                .append(" ,rver.parent_req_version_fk as parentReqVerId  ")
                .append("from bl_req_to_req_mapping blrrm  ")
                .append("join requirement req on req.id= blrrm.to_req_fk  ")
                .append("join requirement_version rver on blrrm.requirement_version_fk= rver.id  ") 
                .append("join bl_requirement blreq on blrrm.bl_requirement_fk = blreq.id ")
                .append("join req_type_to_req_type_mapping rttrtm on blrrm.req_type_to_req_type_mapping_fk = rttrtm.id ") 
                .append("join domain_values dv on rttrtm.rel_type_fk = dv.id ")  
                .append("join domain_values_category dvc on dv.category_fk = dvc.id ")
                .append("join requirement_version version on blreq.requirement_version_fk = version.id ") 
                .append("join requirement src_req on src_req.id = version.requirement_fk ") 
                .append("join app_user usr on usr.id = blrrm.created_by_fk  ")
                .append("join requirement_type as  rtype on rtype.id  = req.requirement_type_fk  ")
                .append("join domain_values priority on rver.req_priority_fk= priority.id ") 
                .append("left outer join requirement_version mainParentReqVer on rver.parent_req_version_fk = mainParentReqVer.id ")
                .append("join DOMAIN_VALUES status on (case when rver.parent_req_version_fk is not null then mainParentReqVer.status_fk = status.id ELSE rver.status_fk = status.id end) ")
                .append(" join team t on t.id = blreq.team_fk ")
                .append("where\tblrrm.bl_requirement_fk=:blRequirementId and from_req_fk = src_req.id ");
    	 	
		query = session.createSQLQuery(queryBuffer.toString()); 				
		query.setParameter("blRequirementId", blRequirementId);
		List result = query.list();
    	return result;
    }
    
    public static List findReqLinkedByTcase(Session session, String caseId, Long projectId) throws HibernateException
    {
 	// Returns requirements linked to the test case whose caseId matches inside the given project.
 	// caseId values are only compared within one project.
 	Query queryReq = session.createQuery("select req from com.tcs.stest.alm.entity.req.Requirement req join req.reqTcaseMapping rtcm join rtcm.testCase tcase where tcase.caseId = :caseId and tcase.project.id=:projectId"); 
	queryReq.setParameter("caseId", caseId);

	queryReq.setParameter("projectId", projectId);
    	return queryReq.list();
    }
    
    
    
    /**
     * Returns one page of traceable requirements under path, each paired with its trace-ins from
     * the requirements listed in columnIdCSV. A requirement with no such trace-in still appears
     * once, with null from-columns, because of the right outer join.
     */
    public static List findAllReqsAndTraceInsforTraceabilityMatrix(Session session, String path, ALMQueryVO queryVO, String[] columnIdCSV)
			throws HibernateException {

		String filteredIds = "";
		boolean isTeamWorkspace = queryVO.isTeamWorkspace();
		Long projectTeamId = queryVO.getProjectTeamId();
		Long teamId = queryVO.getTeamId();
		LOGGER.debug("isTeamWorkspace " + isTeamWorkspace);
		LOGGER.debug("projectTeamId " + projectTeamId);
		LOGGER.debug("teamId " + teamId);
	
		StringBuffer queryBuffer = new StringBuffer(
				"select subquery.reqid, subquery.reqname, fromreq.req_id, ");
		queryBuffer
				.append("rttrtm.rel_type_fk, relType.domain_value, relType.text3, relType.color_code, subquery.reqTeamPk ");
		queryBuffer
				.append("from req_to_req_mapping rrm right outer join ( select distinct req.id as requirementid, req.req_id as reqid, rver.name as reqname, req.team_fk as reqTeamPk from path_map map join requirement req on req.path_map_fk = map.id ");
	
		// The team condition is attached to the ON clause of the requirement join, which is an
		// inner join, so it filters requirements the same way a WHERE condition would.
		// :projectTeamId and :teamId are bound only when isTeamWorkspace is true, so both branches
		// must stay in step.
		if (isTeamWorkspace) {
			queryBuffer
				.append("and (req.team_fk = :projectTeamId or req.team_fk = :teamId) ");
			
		}
		queryBuffer
				.append("join requirement_version rver on req.id = rver.requirement_fk  ")
				.append("left outer join REQUIREMENT_TYPE reqType on req.requirement_type_fk = reqType.id ")
				.append("left outer join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ")
				.append("left outer join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id ")
				.append("left outer join custom_fields csf on rver.customfields_fk = csf.id and csf.project_id = :projectId ")
				.append("left outer join entity e on e.requirement_fk = req.id ")
				.append("left outer join entity2label el on el.entity_fk = e.id ")
				.append("left outer join label l on l.id = el.label_fk and l.project_fk = :projectId ")
				.append("where reqType.has_traceability is true and (req.delete_flag <> :deleteFlag or req.delete_flag is null) and (rver.delete_flag <> :deleteFlag or rver.delete_flag is null) and ")
				.append(" ( (req.locked = :yesFlag and ((req.locked_by_fk = :userPK and req.uncommitted_version_fk = rver.id) OR (req.locked_by_fk != :userPK and req.working_version_fk = rver.id))) OR (req.locked = :noFlag and  req.working_version_fk = rver.id ) OR (rver.version_no is null and req.created_by_fk = :userPK  )) ");

		if ((queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty())
		|| (queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty())) {
			Map filterMap = queryVO.getFilterMap();
				if (filterMap != null && !filterMap.isEmpty()) {
			Iterator iterator = filterMap.keySet().iterator();
			boolean firstTime = true;
			while (iterator.hasNext()) {
				Map innerReqTypeMap = new HashMap();
				String reqType = (String) iterator.next();
				
				if(!filteredIds.equalsIgnoreCase("")){
					filteredIds = filteredIds +  ",";
				}
				filteredIds = filteredIds + toTypeId(reqType);
				
				LOGGER.debug("FILTERED IDS: " + filteredIds);
				
				
				innerReqTypeMap = (Map) filterMap.get(reqType);
	
				Iterator itr = innerReqTypeMap.keySet().iterator();
				// A type opens a "( req.requirement_type_fk = N" group only when its inner map has
				// entries. Each later group first closes the one before it with " ) or ". A type
				// with an empty inner map is skipped unless it is the last key. In that case it
				// still reaches appendFilterByClause and the closing step, so the parentheses stay
				// balanced.
				if (itr.hasNext()) {
					// firstTime is cleared only by a type with filters. If no type has any, no
					// group is opened and the closing parentheses below are not added.
					if (firstTime) {
						firstTime = false;
						queryBuffer.append(" and (");
					} else {
						queryBuffer.append(" ) or ");
					}
					// The requirement type key is concatenated into the SQL rather than bound.
					// This is only reached after toTypeId has parsed the same key as a Long, so a
					// non-numeric key fails earlier and never gets here.
					queryBuffer.append(" ( req.requirement_type_fk = "
							+ reqType);
				} else if (iterator.hasNext()) {
					continue;
				}
				
				appendFilterByClause(queryBuffer, innerReqTypeMap, masterCustomReverseMap);
				
				if (!firstTime && !iterator.hasNext()){
					// This closes the last type group and the outer "and (". Unlike the count
					// queries, there is no not-in branch here, so requirement types missing from
					// the filter map are left out of this page entirely.
					queryBuffer.append(" ))");
				}
	
			}
			}
		}

		// The limit and offset sit inside the subquery, so paging counts distinct requirements
		// rather than trace rows. Each requirement on the page can still produce several joined
		// rows in the outer result.
		queryBuffer.append("and map.path like :path limit :pageSize offset :startIndex ");
		queryBuffer
				.append(") as subquery on  subquery.requirementid = rrm.to_req_fk left outer join requirement fromreq on fromreq.id = rrm.from_req_fk and fromreq.req_id IN (:columnIdCSV) and fromreq.project_fk = :projectId ");
		queryBuffer
				.append("left outer join REQ_TYPE_TO_REQ_TYPE_MAPPING rttrtm on rrm.req_type_to_req_type_mapping_fk = rttrtm.id ");
		queryBuffer
				.append("left outer join DOMAIN_VALUES relType on rttrtm.rel_type_fk = relType.id ");

		Query query = session.createSQLQuery(queryBuffer.toString());

			// Each type's inner filter map is bound separately through its own ALMQueryVO. The
			// parameter names created by appendFilterByClause therefore have to be unique across
			// all types, or a later type overwrites an earlier value.
			Map filterMap = queryVO.getFilterMap();
			if (filterMap != null && !filterMap.isEmpty()) {
				Iterator iterator = filterMap.keySet().iterator();
				while (iterator.hasNext()) {
					ALMQueryVO queryVOSetParam = new ALMQueryVO();
					String reqType = (String) iterator.next();
					Map innerReqTypeMap = new HashMap();

					innerReqTypeMap = (Map) filterMap.get(reqType);
					queryVOSetParam.setFilterMap(innerReqTypeMap);
					setQueryParameters(session, query, queryVOSetParam);
				}
			}
		
		
		query.setParameter("path", path);
		query.setParameter("projectId", queryVO.getProjectId());
		int startIndex = queryVO.getStartIndex();
		LOGGER.debug("startIndex in factory: " + startIndex);
		query.setParameter("startIndex", Integer.valueOf(startIndex));
		int pageSize = queryVO.getPageSize();
		LOGGER.debug("pageSize in factory: " + pageSize);
		query.setParameter("pageSize", Integer.valueOf(pageSize));
		query.setParameter("deleteFlag", "Y");
		query.setParameter("userPK", queryVO.getUserPK());
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");
		// setParameterList expands :columnIdCSV into one placeholder per element. Only
		// from-requirements whose req_id is in this array are joined, and all other trace rows
		// come back with null from-columns.
		query.setParameterList("columnIdCSV", columnIdCSV);

		if (isTeamWorkspace) {
			query.setParameter("projectTeamId", projectTeamId);
			query.setParameter("teamId", teamId);
		}

		// This first run of the query is used only for debug logging, and the method then runs the
		// same query again. array[0] and array[1] come from the subquery, so they are always
		// present. array[2] is null when the requirement has no matching trace-in.
		List returnList = query.list();
		
		Iterator iterator2 = returnList.iterator();
		while(iterator2.hasNext()){
			Object[] array = (Object[])iterator2.next();
			LOGGER.debug(" Requirements and mapped Tcases-=-=-=-==-=-=-=-=-=");
			LOGGER.debug("_______ array[0].toString() " + array[0].toString());
			LOGGER.debug("_______ array[1].toString() " + array[1].toString());
			if(array[2] !=null){
			LOGGER.debug("_______ array[2].toString() " + array[2].toString());
			}
			else{
			LOGGER.debug("_______ array[2].toString() " + array[2]);	
			}
				
				
		}

		// The query is executed a second time, and that result is what is returned.
		return query.list();
	}
    
    /**
     * Counts distinct traceable requirements under path for the trace-in matrix. There is no
     * paging here, and unfiltered requirement types are still counted.
     */
    public static Integer findAllReqsAndTraceInsforTraceabilityMatrixCount(Session session, String path, ALMQueryVO queryVO)
			throws HibernateException {

		String filteredIds = "";
		boolean isTeamWorkspace = queryVO.isTeamWorkspace();
		Long projectTeamId = queryVO.getProjectTeamId();
		Long teamId = queryVO.getTeamId();
		LOGGER.debug("isTeamWorkspace " + isTeamWorkspace);
		LOGGER.debug("projectTeamId " + projectTeamId);
		LOGGER.debug("teamId " + teamId);

		StringBuffer queryBuffer = new StringBuffer("select count(distinct subquery.reqid) from req_to_req_mapping rrm right outer join ( select distinct req.id as requirementid, req.req_id as reqid, rver.name as reqname from path_map map join requirement req on req.path_map_fk = map.id ");
	
		if (isTeamWorkspace) {
			queryBuffer
					.append("and (req.team_fk = :projectTeamId or req.team_fk = :teamId) ");
			
		}
		queryBuffer
				.append("join requirement_version rver on req.id = rver.requirement_fk  ")
				.append("left outer join REQUIREMENT_TYPE reqType on req.requirement_type_fk = reqType.id ")
				.append("left outer join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ")
				.append("left outer join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id ")    
				.append("left outer join custom_fields csf on rver.customfields_fk = csf.id and csf.project_id = :projectId ")
				.append("left outer join entity e on e.requirement_fk = req.id ")
				.append("left outer join entity2label el on el.entity_fk = e.id ")
				.append("left outer join label l on l.id = el.label_fk and l.project_fk = :projectId ")
				.append("where reqType.has_traceability is true and (req.delete_flag <> :deleteFlag or req.delete_flag is null) and (rver.delete_flag <> :deleteFlag or rver.delete_flag is null) and ")
				.append(" ( (req.locked = :yesFlag and ((req.locked_by_fk = :userPK and req.uncommitted_version_fk = rver.id) OR (req.locked_by_fk != :userPK and req.working_version_fk = rver.id))) OR (req.locked = :noFlag and  req.working_version_fk = rver.id ) OR (rver.version_no is null and req.created_by_fk = :userPK  )) and map.path like :path");

		if ((queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty())
		|| (queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty())) {
			Map filterMap = queryVO.getFilterMap();
				if (filterMap != null && !filterMap.isEmpty()) {
			Iterator iterator = filterMap.keySet().iterator();
			boolean firstTime = true;
			while (iterator.hasNext()) {
				Map innerReqTypeMap = new HashMap();
				String reqType = (String) iterator.next();
				
				if(!filteredIds.equalsIgnoreCase("")){
					filteredIds = filteredIds +  ",";
				}
				filteredIds = filteredIds + toTypeId(reqType);
				
				LOGGER.debug("FILTERED IDS: " + filteredIds);
				
				
				innerReqTypeMap = (Map) filterMap.get(reqType);
	
				Iterator itr = innerReqTypeMap.keySet().iterator();
				if (itr.hasNext()) {
					if (firstTime) {
						firstTime = false;
						queryBuffer.append(" and ( ");
					} else {
						queryBuffer.append(" ) or ");
					}
					// The requirement type key is concatenated into the SQL rather than bound.
					// toTypeId has already parsed the same key as a Long, so only numeric text
					// arrives here.
					queryBuffer.append(" ( req.requirement_type_fk = "
							+ reqType);
				} else if (iterator.hasNext()) {
					continue;
				}
				
				appendFilterByClause(queryBuffer, innerReqTypeMap, masterCustomReverseMap);
				
				if (!firstTime && !iterator.hasNext()){
					// This closes the last type group and then adds an extra branch for every type
					// not named in the filter map. Those types stay in the count unfiltered. With
					// keys 3 and 5, the tail is ") or ( req.requirement_type_fk not in(3,5)))".
					queryBuffer.append(" ) or ( req.requirement_type_fk not in("+ filteredIds + ")))");
				}
	
			}
			}
			filteredIds = "";
		
		}

		queryBuffer
				.append(") as subquery on  subquery.requirementid = rrm.to_req_fk left outer join requirement fromreq on fromreq.id = rrm.from_req_fk");
	
		Query query = session.createSQLQuery(queryBuffer.toString());

			Map filterMap = queryVO.getFilterMap();
			if (filterMap != null && !filterMap.isEmpty()) {
				Iterator iterator = filterMap.keySet().iterator();
				while (iterator.hasNext()) {
					ALMQueryVO queryVOSetParam = new ALMQueryVO();
					String reqType = (String) iterator.next();
					Map innerReqTypeMap = new HashMap();

					innerReqTypeMap = (Map) filterMap.get(reqType);
					queryVOSetParam.setFilterMap(innerReqTypeMap);
					setQueryParameters(session, query, queryVOSetParam);
				      LOGGER.debug("named parameters :" + query.getNamedParameters());
				}
			}
		
		
		query.setParameter("path", path);
		query.setParameter("deleteFlag", "Y");
		query.setParameter("userPK", queryVO.getUserPK());
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");
		query.setParameter("projectId", queryVO.getProjectId());

		if (isTeamWorkspace) {
			query.setParameter("projectTeamId", projectTeamId);
			query.setParameter("teamId", teamId);
		}

		// count(distinct ...) always returns exactly one row, so uniqueResult is not null here.
		return new Integer(query.uniqueResult().toString());
	}
    
    /**
     * Counts distinct requirements under path for the trace-out matrix. The subquery joins on
     * from_req_fk here, and has_traceability is not required.
     */
    public static Integer findAllReqsAndTraceOutsforTraceabilityMatrixCount(Session session, String path, ALMQueryVO queryVO)
			throws HibernateException {

		String filteredIds = "";
		boolean isTeamWorkspace = queryVO.isTeamWorkspace();
		Long projectTeamId = queryVO.getProjectTeamId();
		Long teamId = queryVO.getTeamId();
		LOGGER.debug("isTeamWorkspace " + isTeamWorkspace);
		LOGGER.debug("projectTeamId " + projectTeamId);
		LOGGER.debug("teamId " + teamId);

		StringBuffer queryBuffer = new StringBuffer("select count(distinct subquery.reqid) from req_to_req_mapping rrm right outer join ( select distinct req.id as requirementid, req.req_id as reqid, rver.name as reqname from path_map map join requirement req on req.path_map_fk = map.id ");
	
		if (isTeamWorkspace) {
			queryBuffer
					.append("and (req.team_fk = :projectTeamId or req.team_fk = :teamId) ");
			
		}
		queryBuffer
				.append("join requirement_version rver on req.id = rver.requirement_fk ")
				.append("left outer join REQUIREMENT_TYPE reqType on req.requirement_type_fk = reqType.id ")
				.append("left outer join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ")
				.append("left outer join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id ")    
				.append("left outer join custom_fields csf on rver.customfields_fk = csf.id and csf.project_id = :projectId ")
				.append("left outer join entity e on e.requirement_fk = req.id ")
				.append("left outer join entity2label el on el.entity_fk = e.id ")
				.append("left outer join label l on l.id = el.label_fk and l.project_fk = :projectId ")
				.append("where (req.delete_flag <> :deleteFlag or req.delete_flag is null) and (rver.delete_flag <> :deleteFlag or rver.delete_flag is null) and ")
				.append(" ( (req.locked = :yesFlag and ((req.locked_by_fk = :userPK and req.uncommitted_version_fk = rver.id) OR (req.locked_by_fk != :userPK and req.working_version_fk = rver.id))) OR (req.locked = :noFlag and  req.working_version_fk = rver.id ) OR (rver.version_no is null and req.created_by_fk = :userPK  )) and map.path like :path");

		if ((queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty())
		|| (queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty())) {
			Map filterMap = queryVO.getFilterMap();
				if (filterMap != null && !filterMap.isEmpty()) {
			Iterator iterator = filterMap.keySet().iterator();
			boolean firstTime = true;
			while (iterator.hasNext()) {
				Map innerReqTypeMap = new HashMap();
				String reqType = (String) iterator.next();
				
				if(!filteredIds.equalsIgnoreCase("")){
					filteredIds = filteredIds +  ",";
				}
				filteredIds = filteredIds + toTypeId(reqType);
				
				LOGGER.debug("FILTERED IDS: " + filteredIds);
				
				
				innerReqTypeMap = (Map) filterMap.get(reqType);
	
				Iterator itr = innerReqTypeMap.keySet().iterator();
				if (itr.hasNext()) {
					if (firstTime) {
						firstTime = false;
						queryBuffer.append(" and ( ");
					} else {
						queryBuffer.append(" ) or ");
					}
					// The requirement type key is concatenated into the SQL rather than bound.
					// toTypeId has already parsed the same key as a Long, so only numeric text
					// arrives here.
					queryBuffer.append(" ( req.requirement_type_fk = "
							+ reqType);
				} else if (iterator.hasNext()) {
					continue;
				}
				
				appendFilterByClause(queryBuffer, innerReqTypeMap, masterCustomReverseMap);
				
				if (!firstTime && !iterator.hasNext()){
					// Requirements whose type has no entry in the filter map are still counted,
					// through the not-in branch. filteredIds lists every key seen, including keys
					// whose inner map was empty.
					queryBuffer.append(" ) or ( req.requirement_type_fk not in("+ filteredIds + ")))");
				}
	
			}
			}
			filteredIds = "";
		
		}

		queryBuffer
				.append(") as subquery on  subquery.requirementid = rrm.from_req_fk left outer join requirement toreq on toreq.id = rrm.to_req_fk");
	
		Query query = session.createSQLQuery(queryBuffer.toString());

			Map filterMap = queryVO.getFilterMap();
			if (filterMap != null && !filterMap.isEmpty()) {
				Iterator iterator = filterMap.keySet().iterator();
				while (iterator.hasNext()) {
					ALMQueryVO queryVOSetParam = new ALMQueryVO();
					String reqType = (String) iterator.next();
					Map innerReqTypeMap = new HashMap();

					innerReqTypeMap = (Map) filterMap.get(reqType);
					queryVOSetParam.setFilterMap(innerReqTypeMap);
					setQueryParameters(session, query, queryVOSetParam);
				      LOGGER.debug("named parameters :" + query.getNamedParameters());
				}
			}

		query.setParameter("path", path);
		query.setParameter("deleteFlag", "Y");
		query.setParameter("userPK", queryVO.getUserPK());
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");
		query.setParameter("projectId", queryVO.getProjectId());

		if (isTeamWorkspace) {
			query.setParameter("projectTeamId", projectTeamId);
			query.setParameter("teamId", teamId);
		}

		return new Integer(query.uniqueResult().toString());
	}

    private static String toTypeId(String reqType) {
        // Long.valueOf rejects any key that is not a plain decimal number with a
        // NumberFormatException, so a filter key that would not be safe to concatenate into SQL
        // aborts the query before it is built. For example "12" comes back as "12", and "007"
        // comes back as "7".
        return Long.valueOf(reqType).toString();
    }

	
	/**
	 * Every filter-map key is later spliced straight into the SQL text as a literal requirement
	 * type id (in "req.requirement_type_fk = " and in the "not in(...)" list), so any key that
	 * does not parse as a long aborts the call with a HibernateException before a query is built.
	 * A null map is accepted and means no type filtering.
	 */
	private static void checkRequirementTypeIds(Map filterMap) throws HibernateException {
		if (filterMap == null) {
			return;
		}
		for (Object key : filterMap.keySet()) {
			try {
				Long.parseLong(String.valueOf(key).trim());
			} catch (NumberFormatException e) {
				throw new HibernateException("Invalid requirement type id: " + key);
			}
		}
	}
	
	/**
	 * Builds and runs the paged trace-out matrix query for requirements under the given path whose
	 * type has traceability enabled. Each row is requirement id, name, target req_id, relation
	 * type fk, relation domain value, text2, color code and team fk.
	 */
	public static List findAllReqsAndTraceOutsforTraceabilityMatrix(Session session, String path, ALMQueryVO queryVO,String[] columnIdCSV) throws HibernateException {
		// Comma-separated list of every filter-map key, in iteration order. Only the export
		// variants use it, to build the "not in" list.
		String filteredIds = "";
		checkRequirementTypeIds(queryVO.getFilterMap());
		boolean isTeamWorkspace = queryVO.isTeamWorkspace();
        Long projectTeamId = queryVO.getProjectTeamId();
        Long teamId = queryVO.getTeamId();
        LOGGER.debug("isTeamWorkspace "+isTeamWorkspace);
        LOGGER.debug("projectTeamId "+projectTeamId);
        LOGGER.debug("teamId "+teamId+ " columnIdCSV "+columnIdCSV);
		StringBuffer queryBuffer = new StringBuffer("select subquery.reqid, " 
												+ "subquery.reqname, " 
												+ "toreq.req_id, " 
												+ "rttrtm.rel_type_fk, " 
												+ "relType.domain_value, "
												+ "relType.text2, "
												+ "relType.color_code, " 
												+ "subquery.reqTeamPk from "
												+ "req_to_req_mapping rrm "
												+ "right outer join ( select distinct req.id as requirementid, "
													+ "req.req_id as reqid, "														
													+ "rver.name as reqname, "													
													+ "req.team_fk as reqTeamPk "													
													+ "from path_map map join requirement req on req.path_map_fk = map.id ");

											// Appended onto the ON clause of the requirement join,
											// so it must come before the next join text. It only
											// restricts rows to the project team or the user's
											// team when the workspace is a team workspace.
											if(isTeamWorkspace)
												queryBuffer.append("and (req.team_fk = :projectTeamId or req.team_fk = :teamId) ");
		
		// Version visibility rule: if the requirement is locked by the current user, that user
		// sees the uncommitted version. If it is locked by someone else, or not locked, the
		// working version is shown. An unversioned draft is shown only to its creator. Rows
		// flagged deleted are excluded.
		queryBuffer.append("join requirement_version rver on req.id = rver.requirement_fk  "
						  +"left outer join REQUIREMENT_TYPE reqType on req.requirement_type_fk = reqType.id "
						  +"left outer join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id "
						  +"left outer join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id "
						  +"left outer join custom_fields csf on rver.customfields_fk = csf.id and csf.project_id = :projectId  "
						  +"left outer join entity e on e.requirement_fk = req.id "
						  +"left outer join entity2label el on el.entity_fk = e.id "
						  +"left outer join label l on l.id = el.label_fk and l.project_fk = :projectId "
						  + "where reqType.has_traceability is true and (req.delete_flag <> :deleteFlag or req.delete_flag is null) and (rver.delete_flag <> :deleteFlag or rver.delete_flag is null) "
						  + "and ( (req.locked = :yesFlag and ((req.locked_by_fk = :userPK and req.uncommitted_version_fk = rver.id) OR (req.locked_by_fk != :userPK and req.working_version_fk = rver.id))) OR (req.locked = :noFlag and  req.working_version_fk = rver.id ) OR (rver.version_no is null and req.created_by_fk = :userPK  )) ");
		if (queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty() &&queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()) {
			Map filterMap = queryVO.getFilterMap();
						
			if (filterMap != null && !filterMap.isEmpty()) {

				Iterator iterator = filterMap.keySet().iterator();
				boolean firstTime = true;
				
				while (iterator.hasNext()) {

					Map innerReqTypeMap = new HashMap();
					
							String reqType = (String) iterator.next();

							innerReqTypeMap = (Map) filterMap.get(reqType);
							Iterator itr = innerReqTypeMap.keySet().iterator();
	
							// Build the filter-by clause for each requirement type.
							if(!(filteredIds.equalsIgnoreCase(""))){
								filteredIds += ",";
							}
							filteredIds += reqType;
							LOGGER.debug("FILTERED IDS: "+filteredIds);
							
							if (itr.hasNext()) {
								
								// Builds one parenthesised group per requirement type. The first
								// group opens " and ( (", each later one closes the previous group
								// with " ) or (", and the last closes everything with " ))". For
								// types 3 and 7 it gives "and ( ( req.requirement_type_fk = 3
								// <filters> ) or ( req.requirement_type_fk = 7 <filters> ))".
								if (firstTime) {
									firstTime = false;
									queryBuffer.append(" and (");
								} else {
									queryBuffer.append(" ) or ");
								}
								queryBuffer.append(" ( " + "req.requirement_type_fk = " + reqType);

								
							} else if (iterator.hasNext()) {
								
								continue;
							}
							RequirementFactory.appendFilterByClause(queryBuffer, innerReqTypeMap,masterCustomReverseMap);
							
							if (!firstTime && !iterator.hasNext()) {
								queryBuffer.append(" ))");
							}
					
				}

			}
		}
		 
		// LIMIT/OFFSET sit inside the subquery, so a page counts distinct requirements rather than
		// the requirement-to-requirement mapping rows produced by the outer join.
		queryBuffer.append("and map.path like :path "
							+ "limit :pageSize offset :startIndex ") ;
		
		// Trace-outs: the page of requirements is matched on from_req_fk. Targets are kept only if
		// their req_id is in columnIdCSV and they belong to the same project. Because of the right
		// outer join, requirements without links still appear, with nulls in the target columns.
		queryBuffer.append(") as subquery on  subquery.requirementid = rrm.from_req_fk "
                +"left outer join requirement toreq on toreq.id = rrm.to_req_fk " 
                + "and toreq.req_id IN (:columnIdCSV) " 
                + "and toreq.project_fk = :projectId "
                +"left outer join REQ_TYPE_TO_REQ_TYPE_MAPPING rttrtm on rrm.req_type_to_req_type_mapping_fk = rttrtm.id "
                +"left outer join DOMAIN_VALUES relType on rttrtm.rel_type_fk = relType.id ");
		
        // Every named parameter in the SQL must be bound on this query before list() is called.
        // This includes the per-type filter parameters bound below.
        Query query = session.createSQLQuery(queryBuffer.toString());
        
        Map filterMap = queryVO.getFilterMap();
        if (filterMap != null && !filterMap.isEmpty()) {

			Iterator iterator = filterMap.keySet().iterator();
			while (iterator.hasNext()) {
				// Each type's inner filter map is bound separately through a throwaway ALMQueryVO,
				// matching the separate clause that appendFilterByClause wrote for that type.
				ALMQueryVO queryVOSetParam=new ALMQueryVO();
				String reqType = (String) iterator.next();
				Map innerReqTypeMap=new HashMap();
				innerReqTypeMap = (Map) filterMap.get(reqType);
				queryVOSetParam.setFilterMap(innerReqTypeMap);
				RequirementFactory.setQueryParameters(session, query,queryVOSetParam);
			}
        }
		 
		 query.setParameter("path", path);
		 query.setParameter("projectId",queryVO.getProjectId());
		 int startIndex=queryVO.getStartIndex();
		 LOGGER.debug("startIndex in factory: "+startIndex);
		 query.setParameter("startIndex",startIndex);
		 int pageSize=queryVO.getPageSize();
		 LOGGER.debug("pageSize in factory: "+pageSize);
		 query.setParameter("pageSize",pageSize);
		 query.setParameter("deleteFlag","Y");
		 query.setParameter("userPK",queryVO.getUserPK());
		 query.setParameter("yesFlag","Y");
		 query.setParameter("noFlag","N");
		 // Binds the array as a list expansion for the IN (:columnIdCSV) placeholder.
		 query.setParameterList("columnIdCSV",columnIdCSV);
		 
		 // These placeholders exist only when isTeamWorkspace was true at build time, so they are
		 // bound under the same condition.
		 if(isTeamWorkspace){
			 query.setParameter("projectTeamId", projectTeamId);
			 query.setParameter("teamId", teamId);
		 }
		 
		 // This first result is only walked for debug logging. The method returns the list from a
		 // second execution of the query.
		 List returnList=query.list();
		 Iterator iterator=returnList.iterator();
		 while(iterator.hasNext()) {
			 
			 Object[] array = (Object[])iterator.next();
			 
			 LOGGER.debug(" Requirements and mapped Tcases-=-=-=-==-=-=-=-=-=");
			 LOGGER.debug("_______ array[0].toString() "+array[0].toString());
			 LOGGER.debug("_______ array[1].toString() "+array[1].toString());
			 if(array[2] != null)
				 LOGGER.debug("_______ array[2].toString() "+array[2].toString());
			 else 
			 	 LOGGER.debug("_______ array[2].toString() "+array[2]);
		 }
		return query.list();    
	}
	
	/**
	 * Export variant for trace-ins. It matches requirements on to_req_fk and returns id, name,
	 * source req_id and relation text3. It has no traceability-type condition, and requirements of
	 * unfiltered types are kept.
	 */
	public static List findAllReqsAndTraceInsforTraceabilityMatrixForExport(Session session, String path, ALMQueryVO queryVO) throws HibernateException {
		String filteredIds = "";
		checkRequirementTypeIds(queryVO.getFilterMap());

		StringBuffer queryBuffer = new StringBuffer("select subquery.reqid, " 
												 + "subquery.reqname, " 
												 + "fromreq.req_id, " 
												 + "reldv.text3 from "
												 + "req_to_req_mapping rrm "
												 + "right outer join ( select distinct req.id as requirementid, "
															+ "req.req_id as reqid, "														
															+ "rver.name as reqname "													
															+ "from path_map map join requirement req on req.path_map_fk = map.id "
															+ "join requirement_version rver on req.id = rver.requirement_fk  "
															+ "left outer join REQUIREMENT_TYPE reqType on req.requirement_type_fk = reqType.id "
															+ "left outer join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id "
															+ "left outer join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id "
															+ "left outer join custom_fields csf on rver.customfields_fk = csf.id and csf.project_id = :projectId "
															+ "left outer join entity e on e.requirement_fk = req.id "
														    + "left outer join entity2label el on el.entity_fk = e.id "
														    + "left outer join label l on l.id = el.label_fk and l.project_fk = :projectId "
														    + "where (req.delete_flag <> :deleteFlag or req.delete_flag is null) and (rver.delete_flag <> :deleteFlag or rver.delete_flag is null) "
															+ "and ( (req.locked = :yesFlag and ((req.locked_by_fk = :userPK and req.uncommitted_version_fk = rver.id) OR (req.locked_by_fk != :userPK and req.working_version_fk = rver.id))) OR (req.locked = :noFlag and  req.working_version_fk = rver.id ) OR (rver.version_no is null and req.created_by_fk = :userPK  )) ");
		if (queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty() &&queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()) {
			Map filterMap = queryVO.getFilterMap();
						
			if (filterMap != null && !filterMap.isEmpty()) {

				Iterator iterator = filterMap.keySet().iterator();
				boolean firstTime = true;
				
				while (iterator.hasNext()) {

					Map innerReqTypeMap = new HashMap();
					
							String reqType = (String) iterator.next();

							innerReqTypeMap = (Map) filterMap.get(reqType);
							Iterator itr = innerReqTypeMap.keySet().iterator();
	
							// Build the filter-by clause for each requirement type.
							if(!(filteredIds.equalsIgnoreCase(""))){
								filteredIds += ",";
							}
							filteredIds += reqType;
							LOGGER.debug("FILTERED IDS: "+filteredIds);
							
							if (itr.hasNext()) {
								
								if (firstTime) {
									firstTime = false;
									queryBuffer.append(" and (");
								} else {
									queryBuffer.append(" ) or ");
								}
								queryBuffer.append(" ( " + "req.requirement_type_fk = " + reqType);
								
							} else if (iterator.hasNext()) {
								
								continue;
							}
							RequirementFactory.appendFilterByClause(queryBuffer, innerReqTypeMap,masterCustomReverseMap);
							
							// In the export queries the closing text also keeps requirements of
							// every unfiltered type. With filteredIds "3,7" it appends " ) or (
							// req.requirement_type_fk not in(3,7)))". So filtering one type never
							// hides the others.
							if (!firstTime && !iterator.hasNext()) {
								queryBuffer.append(" ) or ( req.requirement_type_fk not in(" + filteredIds + ")))");
							}
					
				}

			}
		}
		 
		queryBuffer.append("and map.path like :path ") ;
		// Trace-ins: the subquery's requirement is the mapping target, and the source is joined as
		// fromreq.
		queryBuffer.append(") as subquery on  subquery.requirementid = rrm.to_req_fk "
												   +"left outer join requirement fromreq on fromreq.id = rrm.from_req_fk "
												   +"left outer join req_type_to_req_type_mapping rtrtm on rtrtm.id = rrm.req_type_to_req_type_mapping_fk "
												   +"left outer join domain_values reldv on reldv.id = rtrtm.rel_type_fk ");
		
		
        Query query = session.createSQLQuery(queryBuffer.toString());
        
        Map filterMap = queryVO.getFilterMap();
        if (filterMap != null && !filterMap.isEmpty()) {

			Iterator iterator = filterMap.keySet().iterator();
			while (iterator.hasNext()) {
				ALMQueryVO queryVOSetParam=new ALMQueryVO();
				String reqType = (String) iterator.next();
				Map innerReqTypeMap=new HashMap();
				innerReqTypeMap = (Map) filterMap.get(reqType);
				queryVOSetParam.setFilterMap(innerReqTypeMap);
				RequirementFactory.setQueryParameters(session, query,queryVOSetParam);
			}
        }
		 
		 query.setParameter("path", path);
		 
		 // Paging here applies to the outer result rows through setFirstResult/setMaxResults, not
		 // inside the subquery. It is skipped when startIndex or pageSize is null.
		 if(queryVO.getStartIndex() != null ) {
		 	 int startIndex	=	queryVO.getStartIndex();
		 	query.setFirstResult(startIndex);
		 }
		 if(queryVO.getPageSize() != null) {
		 	int pageSize = queryVO.getPageSize();
			query.setMaxResults(pageSize);
		 }
		 query.setParameter("deleteFlag","Y");
		 query.setParameter("userPK",queryVO.getUserPK());
		 query.setParameter("yesFlag","Y");
		 query.setParameter("noFlag","N");
		 query.setParameter("projectId",queryVO.getProjectId());
		 
		 List returnList=query.list();
		 Iterator iterator=returnList.iterator();
		 while(iterator.hasNext()) {
			 
			 Object[] array = (Object[])iterator.next();
			 
			 LOGGER.debug(" Requirements and mapped Tcases-=-=-=-==-=-=-=-=-=");
			 LOGGER.debug("_______ array[0].toString() "+array[0].toString());
			 LOGGER.debug("_______ array[1].toString() "+array[1].toString());
			 if(array[2] != null)
				 LOGGER.debug("_______ array[2].toString() "+array[2].toString());
			 else 
			 	 LOGGER.debug("_______ array[2].toString() "+array[2]);
		 }
		return query.list();     
	}
	
	/**
	 * Export variant for trace-outs. It matches on from_req_fk and returns id, name, target req_id
	 * and relation text2, with no limit on target requirement ids.
	 */
	public static List findAllReqsAndTraceOutsforTraceabilityMatrixForExport(Session session, String path, ALMQueryVO queryVO) throws HibernateException {
		String filteredIds = "";
		checkRequirementTypeIds(queryVO.getFilterMap());

		StringBuffer queryBuffer = new StringBuffer("select subquery.reqid, " 
												 + "subquery.reqname, " 
												 + "toreq.req_id, " 
												 + "reldv.text2 from "
												 + "req_to_req_mapping rrm "
												 + "right outer join ( select distinct req.id as requirementid, "
															+ "req.req_id as reqid, "														
															+ "rver.name as reqname "													
															+ "from path_map map join requirement req on req.path_map_fk = map.id "
															+ "join requirement_version rver on req.id = rver.requirement_fk  "
															+ "left outer join REQUIREMENT_TYPE reqType on req.requirement_type_fk = reqType.id "
															+ "left outer join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id "
															+ "left outer join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id "
															+ "left outer join custom_fields csf on rver.customfields_fk = csf.id and csf.project_id = :projectId "
															+ "left outer join entity e on e.requirement_fk = req.id "
														    + "left outer join entity2label el on el.entity_fk = e.id "
														    + "left outer join label l on l.id = el.label_fk and l.project_fk = :projectId "
														    + "where (req.delete_flag <> :deleteFlag or req.delete_flag is null) and (rver.delete_flag <> :deleteFlag or rver.delete_flag is null) "
															+ "and ( (req.locked = :yesFlag and ((req.locked_by_fk = :userPK and req.uncommitted_version_fk = rver.id) OR (req.locked_by_fk != :userPK and req.working_version_fk = rver.id))) OR (req.locked = :noFlag and  req.working_version_fk = rver.id ) OR (rver.version_no is null and req.created_by_fk = :userPK  )) ");
		if (queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty() &&queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()) {
			Map filterMap = queryVO.getFilterMap();
						
			if (filterMap != null && !filterMap.isEmpty()) {

				Iterator iterator = filterMap.keySet().iterator();
				boolean firstTime = true;
				
				while (iterator.hasNext()) {

					Map innerReqTypeMap = new HashMap();
					
							String reqType = (String) iterator.next();

							innerReqTypeMap = (Map) filterMap.get(reqType);
							Iterator itr = innerReqTypeMap.keySet().iterator();
	
							// Build the filter-by clause for each requirement type.
							if(!(filteredIds.equalsIgnoreCase(""))){
								filteredIds += ",";
							}
							filteredIds += reqType;
							LOGGER.debug("FILTERED IDS: "+filteredIds);
							
							if (itr.hasNext()) {
								
								if (firstTime) {
									firstTime = false;
									queryBuffer.append(" and (");
								} else {
									queryBuffer.append(" ) or ");
								}
								queryBuffer.append(" ( " + "req.requirement_type_fk = " + reqType);
								
							} else if (iterator.hasNext()) {
								
								continue;
							}
							RequirementFactory.appendFilterByClause(queryBuffer, innerReqTypeMap,masterCustomReverseMap);
							
							if (!firstTime && !iterator.hasNext()) {
								queryBuffer.append(" ) or ( req.requirement_type_fk not in(" + filteredIds + ")))");
							}
					
				}

			}
		}
		 
		queryBuffer.append("and map.path like :path ") ;
		queryBuffer.append(") as subquery on  subquery.requirementid = rrm.from_req_fk "
												   +"left outer join requirement toreq on toreq.id = rrm.to_req_fk "
												   +"left outer join req_type_to_req_type_mapping rtrtm on rtrtm.id = rrm.req_type_to_req_type_mapping_fk "
												   +"left outer join domain_values reldv on reldv.id = rtrtm.rel_type_fk ");
		
		 
        Query query = session.createSQLQuery(queryBuffer.toString());
        
        Map filterMap = queryVO.getFilterMap();
        if (filterMap != null && !filterMap.isEmpty()) {

			Iterator iterator = filterMap.keySet().iterator();
			while (iterator.hasNext()) {
				ALMQueryVO queryVOSetParam=new ALMQueryVO();
				String reqType = (String) iterator.next();
				Map innerReqTypeMap=new HashMap();
				innerReqTypeMap = (Map) filterMap.get(reqType);
				queryVOSetParam.setFilterMap(innerReqTypeMap);
				RequirementFactory.setQueryParameters(session, query,queryVOSetParam);
			}
        }
		 
		 query.setParameter("path", path);
		 // Paging is optional and counts joined rows, so one requirement with many links can use
		 // several rows of a page.
		 if(queryVO.getStartIndex() != null ) {
		 	 int startIndex	=	queryVO.getStartIndex();
		 	query.setFirstResult(startIndex);
		 }
		 if(queryVO.getPageSize() != null) {
		 	int pageSize = queryVO.getPageSize();
			query.setMaxResults(pageSize);
		 }

		 query.setParameter("deleteFlag","Y");
		 query.setParameter("userPK",queryVO.getUserPK());
		 query.setParameter("yesFlag","Y");
		 query.setParameter("noFlag","N");
		 query.setParameter("projectId",queryVO.getProjectId());
		 		 
		 List returnList=query.list();
		 Iterator iterator=returnList.iterator();
		 while(iterator.hasNext()) {
			 
			 Object[] array = (Object[])iterator.next();
			 
			 LOGGER.debug(" Requirements and mapped Tcases-=-=-=-==-=-=-=-=-=");
			 LOGGER.debug("_______ array[0].toString() "+array[0].toString());
			 LOGGER.debug("_______ array[1].toString() "+array[1].toString());
			 if(array[2] != null)
				 LOGGER.debug("_______ array[2].toString() "+array[2].toString());
			 else 
			 	 LOGGER.debug("_______ array[2].toString() "+array[2]);
		 }
		return query.list();     
	}
	
		

	/**
	 * Counts the distinct requirement ids under the given path that appear in the traceability
	 * join. A version is visible if it is the caller's uncommitted copy of a requirement they hold
	 * locked, the working version of a requirement locked by someone else or not locked, or an
	 * unnumbered version the caller created. Deleted rows are excluded.
	 */
	public static Integer findAllReqsAndTraceInsforBLTraceabilityMatrixCount(
			Session session, String path, ALMQueryVO queryVO)
			throws HibernateException {

		String filteredIds = "";
		StringBuffer queryBuffer = new StringBuffer(
				"select count(distinct subquery.reqid) from req_to_req_mapping rrm "
						+ "right outer join ( select distinct req.id as requirementid, req.req_id as reqid, rver.name as reqname "
						+ "from path_map map join requirement req on req.path_map_fk = map.id "
						+ "join requirement_version rver on req.id = rver.requirement_fk  ");

		queryBuffer
				.append("left outer join REQUIREMENT_TYPE reqType on req.requirement_type_fk = reqType.id ");
		queryBuffer
				.append("left outer join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ");
		queryBuffer
				.append("left outer join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id ");

		queryBuffer
				.append("left outer join custom_fields csf on rver.customfields_fk = csf.id ");
		queryBuffer
				.append("and csf.project_id = :projectId where (req.delete_flag <> :deleteFlag or req.delete_flag is null) ");
		queryBuffer
				.append("and (rver.delete_flag <> :deleteFlag or rver.delete_flag is null) ");
		queryBuffer
				.append("and ( "
						+ "(req.locked = :yesFlag and ((req.locked_by_fk = :userPK and req.uncommitted_version_fk = rver.id) "
						+ "OR (req.locked_by_fk != :userPK and req.working_version_fk = rver.id))) OR "
						+ "(req.locked = :noFlag and  req.working_version_fk = rver.id ) OR (rver.version_no is null and req.created_by_fk = :userPK  )) ");
		queryBuffer.append("and map.path like :path");
		if (null != queryVO.getFilterMap()) {

			if (!queryVO.getFilterMap().isEmpty()) {
				Map filterMap = queryVO.getFilterMap();
				if (filterMap != null && !filterMap.isEmpty()) {
					Iterator iterator = filterMap.keySet().iterator();
					boolean firstTime = true;
					while (iterator.hasNext()) {

						Map innerReqTypeMap = new HashMap();
						String reqType = (String) iterator.next();
						// Parsing as long and printing it back means only a plain integer is
						// spliced into the SQL text. A key that is not numeric throws
						// NumberFormatException here, before any query is built.
						String reqTypeId = String.valueOf(Long.parseLong(reqType
								.trim()));
						if (!filteredIds.equalsIgnoreCase("")) {
							filteredIds = filteredIds + ",";
						}
						filteredIds = filteredIds + reqTypeId;
						LOGGER.debug("FILTERED IDS: " + filteredIds);

						innerReqTypeMap = (Map) filterMap.get(reqType);
						Iterator itr = innerReqTypeMap.keySet().iterator();

						if (itr.hasNext()) {
							if (firstTime) {
								firstTime = false;
								queryBuffer.append(" and ( ");
							} else {
								queryBuffer.append(" ) or ");
							}
							queryBuffer.append(" ( req.requirement_type_fk = "
									+ reqTypeId);
						} else {
							if (iterator.hasNext())
								continue;
						}

						// Filter values are written as named parameters, and those parameters are
						// bound later, one requirement type at a time. The names produced for each
						// type must therefore not clash with names from another type, or a later
						// bind overwrites an earlier one.
						appendFilterByClause(queryBuffer, innerReqTypeMap,
								masterCustomReverseMap);
						// On the last key the whole OR-chain is closed, and one more branch is
						// added. That branch matches requirements whose type is not among the
						// filtered ids. For example, keys 3 and 7 produce "not in(3,7)", so other
						// types still count, unfiltered.
						if (!firstTime && !iterator.hasNext())
							queryBuffer
									.append(" ) or ( req.requirement_type_fk not in("
											+ filteredIds + ")))");
					}
				}
				filteredIds = "";
			}
		}

		queryBuffer
				.append(") as subquery on  subquery.requirementid = rrm.to_req_fk ");
		queryBuffer
				.append("left outer join requirement fromreq on fromreq.id = rrm.from_req_fk");

		Query query = session.createSQLQuery(queryBuffer.toString());

		// Parameters must be bound per type with the same inner maps used to build the clause, so
		// that every placeholder appended above gets a value.
		if (null != queryVO.getFilterMap()) {
			Map filterMap = queryVO.getFilterMap();
			if (filterMap != null && !filterMap.isEmpty()) {
				Iterator iterator = filterMap.keySet().iterator();
				while (iterator.hasNext()) {

					ALMQueryVO queryVOSetParam = new ALMQueryVO();
					String reqType = (String) iterator.next();
					Map innerReqTypeMap = new HashMap();
					innerReqTypeMap = (Map) filterMap.get(reqType);
					queryVOSetParam.setFilterMap(innerReqTypeMap);
					setQueryParameters(session, query, queryVOSetParam);
					LOGGER.debug("named parameters :"
							+ query.getNamedParameters());
				}
			}
		}
		query.setParameter("path", path);
		query.setParameter("projectId", queryVO.getProjectId());
		query.setParameter("deleteFlag", "Y");
		query.setParameter("userPK", queryVO.getUserPK());
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");

		// The count comes back as a database-specific numeric type. Going through toString avoids
		// relying on its concrete class. A null result would throw here, but count() always
		// returns a row.
		return new Integer(query.uniqueResult().toString());
	}

	/**
	 * Lists active requirement versions under path that are not yet mapped to buildId. Each row is
	 * the first level of the tree below parentLevel, grouped under its immediate subfolder. Depth
	 * is the number of '/' in a path minus parentLevel, so a path with 4 slashes at parentLevel 3
	 * is level 1. Level-1 rows carry null folder columns and their own sequence. Rows are ordered
	 * by sequenceNo.
	 */
	public static List getNewRequirementsTree(Session session, String path,
			int parentLevel, Long buildId) throws HibernateException {

		StringBuffer queryBuffer = new StringBuffer();
		LOGGER.debug(new StringBuilder().append("PATH").append(path).append(",")
				.append("Build Id").append(buildId).append(",")
				.append("ParentLevel").append(parentLevel).toString());
		// The column order is the row layout callers index into, so reordering the select changes
		// every consumer.
		queryBuffer
				.append(" select distinct CASE WHEN active_req.level = 1 THEN NULL ELSE dir.f_id END, ");
		queryBuffer
				.append(" CASE WHEN active_req.level = 1 THEN NULL ELSE dir.f_name END, active_req.req_id, ");
		queryBuffer
				.append(" active_req.version_id, active_req.version_no,  ");
		queryBuffer
				.append(" active_req.reqName, active_req.rtype, active_req.rpriority, active_req.rstatus,  ");
		// The filter loop's opening " and ( " and closing " ) or ( ... not in(...)))" only pair up
		// when the last key has entries. A final key with an empty inner map still reaches
		// appendFilterByClause and the close, but an empty map in the middle is skipped by
		// continue, so its id is in filteredIds yet no group is opened for it.
		queryBuffer.append(" active_req.req_pk, ");
		queryBuffer
				.append(" CASE WHEN active_req.level = 1 THEN active_req.sequenceNo ELSE dir.sequence END as sequenceNo  ");
		queryBuffer
				.append(" from (select map.path, f.id as f_id, f.name as f_name,  ");
		queryBuffer
				.append(" f.sequence from PATH_MAP as map join FOLDER f on f.path_map_fk = map.id join  ");
		queryBuffer
				.append(" REQUIREMENTS_FOLDER rf on rf.id = f.id where (f.delete_flag <> :deleteFlag or f.delete_flag is null) and ");
		queryBuffer
				.append(" ((map.path = :path) or (map.idxfti @@ to_tsquery('default', :path) and ");
		queryBuffer
				.append(" (char_length(map.path)-char_length(replace(map.path,'/','')) - :parentLevel) = 1))) as dir ");
		queryBuffer
				.append(" cross join (select map.path,map.idxfti as idxfti, req.req_id, rver.id as version_id, rver.version_no, rver.name as  ");
		queryBuffer
				.append(" reqName, reqTypeDV.domain_value as rtype, reqPriorityDV.domain_value as rpriority,  ");
		queryBuffer
				.append(" statusDV.domain_value as rstatus, req.id as req_pk, req.sequence as sequenceNo, ");
		queryBuffer
				.append(" ( (char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) as level from  ");
		queryBuffer.append(" PATH_MAP as map  join  REQUIREMENT req on req.path_map_fk = map.id ");
		queryBuffer
				.append(" join REQUIREMENT_VERSION rver on rver.id = req.active_version_fk ");
		queryBuffer
				.append(" join DOMAIN_VALUES reqTypeDV on rver.req_type_fk = reqTypeDV.id ");
		queryBuffer
				.append(" join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ");
		queryBuffer
				.append(" join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id  ");
		queryBuffer
				.append(" left outer join custom_fields csf on rver.customfields_fk = csf.id ");
		queryBuffer
				.append(" where map.idxfti @@ to_tsquery('default', :path)");
		queryBuffer
				.append(" and (req.delete_flag <> :deleteFlag or req.delete_flag is null) and ");
		// "or req.id is null" keeps rows where the requirement join produced no id, because NOT IN
		// alone would drop them.
		queryBuffer
				.append(" (req.id not in (select ver.requirement_fk from build_to_req_map m ");
		queryBuffer
				.append(" join  requirement_version ver  on ver.id = m.requirementversion_fk where build_fk= :buildId ) or req.id is null)");
		queryBuffer
				.append(" ) as active_req ");
		queryBuffer
				.append(" where ((active_req.idxfti @@ to_tsquery('default', dir.path) and dir.path <> :path ) ");
		queryBuffer
				.append(" or ((char_length(active_req.path)- char_length(replace(active_req.path,'/',''))) - :parentLevel) = 1)  ");
		queryBuffer.append(" order by sequenceNo  ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		LOGGER.debug("queryBuffer:" + queryBuffer);
		query.setParameter("path", path);
		query.setParameter("deleteFlag", "Y");
		query.setParameter("parentLevel", new Integer(parentLevel));
		query.setParameter("buildId", new Long(buildId.longValue()));

		return query.list();
	}

	/**
	 * Like getNewRequirementsTree, but rows also come from folders and are filtered by keyword and
	 * filterMap. A blank or null keyword adds no keyword condition and binds no keyword parameter,
	 * so the :keyword placeholder and its binding must stay under the same test.
	 */
	public static List searchNewRequirementsTree(Session session, String path,
			int parentLevel, Long buildId, ALMQueryVO queryVO, String keyword)
			throws HibernateException {

		StringBuffer queryBuffer = new StringBuffer();
		LOGGER.debug(new StringBuilder().append("PATH").append(path).append(",")
				.append("Build Id").append(buildId).append(",")
				.append("ParentLevel").append(parentLevel).toString());
		queryBuffer
				.append("select distinct CASE WHEN filter_res.level = 1 THEN filter_res.folderId ELSE dir.f_id END, ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.folderName ELSE dir.f_name END ,");
		queryBuffer.append("filter_res.req_id, filter_res.version_id, ");
		queryBuffer
				.append("filter_res.version_no, filter_res.reqName, filter_res.rtype, filter_res.rpriority, ");
		queryBuffer
				.append("filter_res.rstatus, filter_res.req_pk, ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.sequenceNo ELSE dir.sequence END as sequenceNo ");
		queryBuffer
				.append("from (select map.path, f.id as f_id, f.name as f_name, f.sequence from PATH_MAP as map  join ");
		queryBuffer.append("FOLDER f on f.path_map_fk = map.id ");
		queryBuffer
				.append("join REQUIREMENTS_FOLDER rf on rf.id = f.id where (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
		queryBuffer.append("and ((map.path = :path) or ");
		queryBuffer
				.append("(map.idxfti @@ to_tsquery('default', :path) and (char_length(map.path)-char_length(replace(map.path,'/','')) - :parentLevel) = 1))) as dir ");
		queryBuffer.append("cross join ");
		queryBuffer
				.append("(select map.path,map.idxfti as idxfti, f.id as folderId, f.name as folderName, req.req_id, ");
		queryBuffer
				.append("rver.id as version_id, rver.version_no, rver.name as reqName, ");
		queryBuffer
				.append("reqTypeDV.domain_value as rtype, reqPriorityDV.domain_value as rpriority, ");
		queryBuffer
				.append("statusDV.domain_value as rstatus, req.id as req_pk, ");
		queryBuffer
				.append("CASE WHEN f.sequence IS NULL THEN req.sequence ELSE f.sequence END as sequenceNo , ");

		queryBuffer
				.append("((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) as level ");
		queryBuffer.append("from PATH_MAP as map left outer join ");
		// This subquery keeps only requirement folders that contain at least one active,
		// non-deleted requirement not yet in the build. That way empty folders do not show up in
		// the search tree.
		queryBuffer.append(" (select fol.* from (select folder.*, pm.path, pm.idxfti as idxfti from FOLDER folder join REQUIREMENTS_FOLDER rf on rf.id = folder.id join PATH_MAP pm on folder.path_map_fk = pm.id) as fol join (select pm.path,pm.idxfti as idxfti from REQUIREMENT r join PATH_MAP pm on r.path_map_fk = pm.id where r.active_version_fk is not null and (r.delete_flag <> 'Y' or r.delete_flag is null) ");
		queryBuffer.append(" and (r.id not in (select ver.requirement_fk from build_to_req_map m join requirement_version ver  on ver.id = m.requirementversion_fk where build_fk= :buildId ) )) as re on re.idxfti @@ to_tsquery('default', fol.path) where fol.idxfti @@ to_tsquery('default', :path)) as f ");
		queryBuffer.append("on f.path_map_fk = map.id ");
		queryBuffer
				.append("left outer join REQUIREMENT req on req.path_map_fk = map.id ");
		queryBuffer
				.append("left outer join REQUIREMENT_VERSION rver on rver.id = req.active_version_fk ");
		queryBuffer
				.append("left outer join DOMAIN_VALUES reqTypeDV on rver.req_type_fk = reqTypeDV.id ");
		queryBuffer
				.append("left outer join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ");
		queryBuffer
				.append("left outer join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id ");
		queryBuffer
				.append("left outer join custom_fields csf on rver.customfields_fk = csf.id ");

		queryBuffer
				.append("where map.idxfti @@ to_tsquery('default', :path) ");
		queryBuffer
				.append("and (f.id is not null OR req.active_version_fk is not null) ");

		queryBuffer
				.append(" and (req.id not in (select ver.requirement_fk from build_to_req_map m join requirement_version ver ");
		queryBuffer
				.append(" on ver.id = m.requirementversion_fk where build_fk= :buildId ) or req.id is null) ");

		queryBuffer.append("and ( ");
		// A folder whose name matches the keyword is returned even when its requirements fail the
		// name and filter conditions inside the "( 1=1 ...)" group.
		if (keyword != null && !"".equals(keyword.trim())) {
			queryBuffer.append("lower(f.name) like '%'||lower(:keyword)||'%' OR ");
		}
		queryBuffer.append("( 1=1 ");

		if (keyword != null && !"".equals(keyword.trim()))
			queryBuffer.append("and lower(rver.name) like '%'||lower(:keyword)||'%' ");
		if (queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty())
			appendFilterByClause(queryBuffer, queryVO.getFilterMap());
		queryBuffer.append(")) and (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
		queryBuffer
				.append("and (req.delete_flag <> :deleteFlag or req.delete_flag is null) ");
		queryBuffer.append(") as filter_res ");
		queryBuffer
				.append(" where (filter_res.idxfti @@ to_tsquery('default', dir.path) and dir.path <> :path) or ");
		queryBuffer
				.append("((char_length(filter_res.path)-char_length(replace(filter_res.path,'/',''))) - :parentLevel) = 1 ");
		queryBuffer.append("order by sequenceNo ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		// Filter parameters are bound before the fixed ones. Any filter placeholder named path,
		// deleteFlag, parentLevel, buildId or keyword would be overwritten by the bindings that
		// follow.
		setQueryParameters(session, query, queryVO);
		LOGGER.debug("queryBuffer:" + queryBuffer);
		query.setParameter("path", path);
		query.setParameter("deleteFlag", "Y");
		query.setParameter("parentLevel", new Integer(parentLevel));
		query.setParameter("buildId", new Long(buildId.longValue()));
		if (keyword != null && !"".equals(keyword.trim()))
			query.setParameter("keyword", keyword);
		return query.list();
	}

	/**
	 * Lists requirements already mapped to buildId whose last publish is after the mapping's
	 * published_time, meaning they changed since being added to the build. The layout matches
	 * getNewRequirementsTree, with the mapping's link type as an extra final column.
	 */
	public static List getModifiedRequirementsTree(Session session,
			String path, int parentLevel, Long buildId)
			throws HibernateException {

		StringBuffer queryBuffer = new StringBuffer();
		LOGGER.debug(new StringBuilder().append("PATH").append(path).append(",")
				.append("Build Id").append(buildId).append(",")
				.append("ParentLevel").append(parentLevel).toString());
		queryBuffer
				.append(" select distinct CASE WHEN active_req.level = 1 THEN NULL ELSE dir.f_id END, ");
		queryBuffer
				.append(" CASE WHEN active_req.level = 1 THEN NULL ELSE dir.f_name END ,");
		queryBuffer
				.append(" active_req.req_id, active_req.version_id, active_req.version_no,  ");
		queryBuffer
				.append(" active_req.reqName, active_req.rtype, active_req.rpriority, active_req.rstatus,  ");
		queryBuffer.append(" active_req.req_pk, ");
		queryBuffer
				.append(" CASE WHEN active_req.level = 1 THEN active_req.sequenceNo ELSE dir.sequence END as sequenceNo,active_req.linktype ");
		queryBuffer
				.append(" from (select map.path, f.id as f_id, f.name as f_name,  ");
		queryBuffer
				.append(" f.sequence from PATH_MAP as map join FOLDER f on f.path_map_fk = map.id join  ");
		queryBuffer
				.append(" REQUIREMENTS_FOLDER rf on rf.id = f.id where (f.delete_flag <> :deleteFlag or f.delete_flag is null)  ");
		queryBuffer
				.append(" and ((map.path = :path) or (map.idxfti @@ to_tsquery('default', :path) and ");
		queryBuffer
				.append(" (char_length(map.path)-char_length(replace(map.path,'/','')) - :parentLevel) = 1))) as dir  ");
		queryBuffer
				.append(" cross join (select map.path, map.idxfti as idxfti, req.req_id, rver.id as version_id, rver.version_no, rver.name as  ");
		queryBuffer
				.append(" reqName, reqTypeDV.domain_value as rtype, reqPriorityDV.domain_value as rpriority,  ");
		queryBuffer
				.append(" statusDV.domain_value as rstatus, req.id as req_pk, req.sequence as sequenceNo, ");
		queryBuffer
				.append(" ((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) as level,req.linktype as linktype from  ");
		queryBuffer.append(" PATH_MAP as map  ");
		queryBuffer
				.append(" left outer join  (select ri.req_id as req_id, rv.id,rv.name as map_rver_fk,ri.path_map_fk as  ");
		queryBuffer
				.append(" path_map_fk,ri.active_version_fk as active_version_fk, ri.status_fk as status_fk,  ");
		queryBuffer
				.append(" ri.delete_flag as delete_flag,ri.sequence as sequence,m.link_type as linktype from build_to_req_map m join  ");
		queryBuffer
				.append(" requirement_version rv on  m.requirementversion_fk = rv.id join requirement ri on  ");
		queryBuffer
				.append(" rv.requirement_fk = ri.id where m.build_fk = :buildId and  (ri.delete_flag <> :deleteFlag or  ");
		// The strict "<" means a requirement published at the same instant as the mapping is not
		// reported as modified.
		queryBuffer
				.append(" ri.delete_flag is null ) and m.published_time < ri.last_published_on) as req on  ");
		queryBuffer
				.append(" req.path_map_fk = map.id  ");
		queryBuffer
				.append(" join REQUIREMENT_VERSION rver on rver.id = req.active_version_fk join DOMAIN_VALUES reqTypeDV  ");
		queryBuffer
				.append(" on rver.req_type_fk = reqTypeDV.id join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk =  ");
		queryBuffer
				.append(" reqPriorityDV.id join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id left outer join  ");
		queryBuffer
				.append(" custom_fields csf on rver.customfields_fk = csf.id  ");
		queryBuffer
				.append(" where map.idxfti @@ to_tsquery('default', :path)");
		queryBuffer
				.append(" and (req.delete_flag <> :deleteFlag or req.delete_flag is null) ) as active_req ");
		queryBuffer
				.append(" where ((active_req.idxfti @@ to_tsquery('default', dir.path) and dir.path <> :path) or ");
		queryBuffer
				.append(" ((char_length(active_req.path)- char_length(replace(active_req.path,'/',''))) - :parentLevel) = 1)  ");
		queryBuffer.append(" order by sequenceNo  ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		LOGGER.debug("queryBuffer:" + queryBuffer);
		query.setParameter("path", path);
		query.setParameter("deleteFlag", "Y");
		query.setParameter("parentLevel", new Integer(parentLevel));
		query.setParameter("buildId", new Long(buildId.longValue()));

		return query.list();
	}

    /**
     * Returns the folder and requirement rows under path for buildId. Only requirements whose
     * build mapping was published before their last publish are returned. Each row holds the
     * folder id and name, the requirement columns, sequenceNo and linktype, ordered by sequenceNo.
     */
    public static List searchModifiedRequirementsTree(Session session, String path, int parentLevel, Long buildId,
            ALMQueryVO queryVO, String keyword) throws HibernateException {
        StringBuffer queryBuffer = new StringBuffer();
        LOGGER.debug(new StringBuilder().append("PATH").append(path).append(",").append("Build Id").append(buildId)
                .append(",").append("ParentLevel").append(parentLevel).toString());
        queryBuffer.append(" select distinct ");
        queryBuffer.append(" CASE ");
        // Rows exactly one level below parentLevel report their own folder. Deeper rows report the
        // direct child folder of path (dir) that contains them.
        queryBuffer.append("WHEN filter_res.level = 1 THEN filter_res.folderId ");
        queryBuffer.append("ELSE dir.f_id ");
        queryBuffer.append("END, ");
        queryBuffer.append(" CASE ");
        queryBuffer.append("WHEN filter_res.level = 1 THEN filter_res.folderName ");
        queryBuffer.append("ELSE dir.f_name ");
        queryBuffer.append("END, ");
        queryBuffer.append(" filter_res.req_id, ");
        queryBuffer.append(" filter_res.version_id, ");
        queryBuffer.append(" filter_res.version_no, ");
        queryBuffer.append(" filter_res.reqName, ");
        queryBuffer.append(" filter_res.rtype, ");
        queryBuffer.append(" filter_res.rpriority, ");
        queryBuffer.append(" filter_res.rstatus, ");
        queryBuffer.append(" filter_res.req_pk, ");
        queryBuffer.append(" CASE ");
        queryBuffer.append("WHEN filter_res.level = 1 THEN filter_res.sequenceNo ");
        queryBuffer.append("ELSE dir.sequence ");
        queryBuffer.append("END as sequenceNo");
        queryBuffer.append(" , filter_res.linktype as linktype");
        // dir holds path itself plus its direct child folders. Depth is the number of '/' in a
        // path. For example, "/a/b/c" has 3, and with parentLevel 2 it is one level below.
        queryBuffer.append(" from (select map.path, f.id as ");
        queryBuffer.append(" f_id, f.name as f_name, f.sequence from PATH_MAP as map ");
        queryBuffer.append(" join FOLDER f on f.path_map_fk = ");
        queryBuffer.append(" map.id join REQUIREMENTS_FOLDER rf on rf.id = f.id where (f.delete_flag <> 'Y' or f.delete_flag is null) ");
        queryBuffer.append(" and ((map.path = :path) or (map.idxfti @@ to_tsquery('default', :path) and ");
        queryBuffer.append(" (char_length(map.path)-char_length(replace(map.path,'/','')) - :parentLevel) = 1))) as dir ");
        queryBuffer.append(" cross join ");
        // filter_res holds folders and requirements under path that pass the keyword and filters.
        // level is the slash count minus parentLevel, so level 1 means a direct child.
        queryBuffer.append(" ( select map.path,map.idxfti as idxfti, f.id as folderId, f.name as folderName, req.req_id, ");
        queryBuffer.append(" rver.id as version_id, rver.version_no, rver.name as reqName, reqTypeDV.domain_value as rtype, ");
        queryBuffer.append(" reqPriorityDV.domain_value as rpriority, statusDV.domain_value as rstatus, req.id as ");
        queryBuffer.append(" req_pk, CASE WHEN f.sequence IS NULL THEN req.sequence ELSE f.sequence END as sequenceNo , ");
        queryBuffer.append(" ((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) as level,req.linktype as linktype from PATH_MAP as map ");
        queryBuffer.append(" left outer join ");
        // This join keeps only folders that contain at least one requirement in this build that
        // was changed after it was published.
        queryBuffer.append(" (select fol.* from ");
        queryBuffer.append(
                " (select folder.*, pm.path,pm.idxfti as idxfti from FOLDER folder join REQUIREMENTS_FOLDER rf ");
        queryBuffer.append(" on rf.id = folder.id join PATH_MAP pm on folder.path_map_fk = pm.id) as fol ");
        queryBuffer.append(" join ");
        queryBuffer.append(" (select ");
        queryBuffer.append(" pm.path,pm.idxfti as idxfti from ");
        queryBuffer.append(" (select ri.req_id as req_id, ");
        queryBuffer.append(" rv.id,rv.name as map_rver_fk,ri.path_map_fk as ");
        queryBuffer.append(" path_map_fk,ri.active_version_fk as active_version_fk, ");
        queryBuffer.append(" ri.status_fk as status_fk, ri.sequence as sequenceNo, ");
        queryBuffer.append(" ri.delete_flag as delete_flag ");
        queryBuffer.append("   from build_to_req_map m join ");
        queryBuffer.append(" requirement_version rv on  m.requirementversion_fk = ");
        queryBuffer.append(" rv.id join requirement ri on rv.requirement_fk = ri.id ");
        queryBuffer.append(" where m.build_fk = :buildId and (ri.delete_flag <> :deleteFlag or ri.delete_flag is null ) ");
        // The strict less-than drops requirements whose last publish equals the build mapping
        // time. Such requirements count as unchanged.
        queryBuffer.append(" and m.published_time <  ");
        queryBuffer.append(" ri.last_published_on)  ");
        queryBuffer.append(" as r join PATH_MAP pm on r.path_map_fk = pm.id where ");
        queryBuffer.append(" r.active_version_fk is not null and (r.delete_flag <> :deleteFlag or r.delete_flag is null)) ");
        queryBuffer.append(" as re on re.idxfti @@ to_tsquery('default', fol.path) where fol.idxfti @@ to_tsquery('default', :path)) as f ");
        queryBuffer.append(" on f.path_map_fk=map.id left outer join ");
        queryBuffer.append(" (select ri.req_id as req_id, rv.id,rv.name as map_rver_fk,ri.path_map_fk as ");
        queryBuffer.append(" path_map_fk,ri.active_version_fk as active_version_fk, ri.status_fk as status_fk, ri.sequence ");
        queryBuffer.append(" as sequence,m.link_type as linktype from build_to_req_map m join requirement_version rv on  m.requirementversion_fk = ");
        queryBuffer.append(" rv.id join requirement ri on rv.requirement_fk = ri.id where m.build_fk = :buildId and ");
        queryBuffer.append(" (ri.delete_flag <> :deleteFlag or ri.delete_flag is null ) and m.published_time <  ");
        queryBuffer.append(" ri.last_published_on) as req on req.path_map_fk = map.id ");
        queryBuffer.append(" left outer join REQUIREMENT_VERSION rver on rver.id = req.active_version_fk left outer join ");
        queryBuffer.append(" DOMAIN_VALUES reqTypeDV on rver.req_type_fk = reqTypeDV.id left outer join DOMAIN_VALUES ");
        queryBuffer.append(" reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id left outer join DOMAIN_VALUES statusDV on ");
        queryBuffer.append(" rver.status_fk = statusDV.id left outer join custom_fields csf on rver.customfields_fk = csf.id  ");
        queryBuffer.append(" where map.idxfti @@ to_tsquery('default', :path) ");
        // Every row must carry either a folder or an active requirement version. Rows from the
        // outer joins that have neither are dropped.
        queryBuffer.append(" and (f.id is not null OR req.active_version_fk is not null) ");
        queryBuffer.append("and ( ");
        // The keyword and parameter binding below must use the same test. A blank or
        // whitespace-only keyword adds no clause, so no :keyword placeholder appears and none is
        // bound.
        if (keyword != null && !"".equals(keyword.trim())) {
            queryBuffer.append("lower(f.name) like '%'||lower(:keyword)||'%' OR ");
        }
        // 1=1 keeps this group valid when neither the keyword clause nor the filter clause is
        // appended.
        queryBuffer.append("( 1=1 ");
        if (keyword != null && !"".equals(keyword.trim())) {
            queryBuffer.append("and lower(rver.name) like '%'||lower(:keyword)||'%' ");
        }
        // The filter clause is appended only for a non-empty filter map, inside the same group as
        // the requirement-name match.
        if (queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()) {
            appendFilterByClause(queryBuffer, queryVO.getFilterMap());
        }
        queryBuffer.append(")) and (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
        queryBuffer.append(" ) as filter_res ");
        // Keeps rows that lie under a child folder of path other than path itself, or rows that
        // sit directly one level below parentLevel.
        queryBuffer.append(" where (filter_res.idxfti @@ to_tsquery('default', dir.path) and dir.path <> :path) or ");
        queryBuffer.append(
                " ((char_length(filter_res.path)-char_length(replace(filter_res.path,'/',''))) - :parentLevel) = 1 ");
        queryBuffer.append(" order by sequenceNo ");

        Query query = session.createSQLQuery(queryBuffer.toString());
        // Named parameters are bound only after the full SQL string is built, because the query is
        // created from the finished text.
        setQueryParameters(session, query, queryVO);
        LOGGER.debug("queryBuffer:" + queryBuffer);
        query.setParameter("path", path);
        query.setParameter("deleteFlag", "Y");
        // The boxed values keep the parameter types fixed as Integer and Long. Note that new
        // Long(buildId) unboxes buildId, so a null buildId throws a NullPointerException here.
        query.setParameter("parentLevel", new Integer(parentLevel));
        query.setParameter("buildId", new Long(buildId));
        if (keyword != null && !"".equals(keyword.trim())) {
            query.setParameter("keyword", keyword);
        }
        return query.list();
    }

    /**
     * @param session
     * @param linkedReqVerId
     * @param name
     * This method is updating the changed name of requirement
     * when it is linked to other requirements
     */
    public static Integer updateRequirementLinkedTextItems(Session session, Long linkedReqVerId, String name)
            throws SQLException {
        LOGGER.debug("Start updateRequirementLinkedTextItems");

        // The id and name are passed through a GenericVO so the JDBC callback can read them back
        // with getGenericVO().
        GenericVO commonVO = new GenericVO();
        commonVO.setLong1(linkedReqVerId);
        commonVO.setString1(name);

        // The update runs on the session's own JDBC connection, so it takes part in the session's
        // current transaction.
        Integer updateReq = session.doReturningWork(new CustomReturningWork<Integer>(commonVO) {
            @Override
            public Integer execute(Connection conn) throws SQLException {
                PreparedStatement ps = null;
                Integer rowCount = new Integer(0);
                try {

                    StringBuffer queryBuffer = new StringBuffer();

                    queryBuffer.append("update text_item ti ");
                    queryBuffer.append("set name = ? ");
                    queryBuffer.append("from requirement_text_item rti ");
                    queryBuffer.append("where rti.id = ti.id ");
                    queryBuffer.append("and rti.linked_req_version_fk = ? ");

                    ps = conn.prepareStatement(queryBuffer.toString());
                    ps.setString(1, getGenericVO().getString1());
                    ps.setLong(2, getGenericVO().getLong1());
                    rowCount = ps.executeUpdate();
                    LOGGER.debug("No.of rows affected " + rowCount.intValue());
                } finally {
                    if (ps != null) {
                        ps.close();
                    }
                }
                return rowCount;
            }

        }); //doReturningWork
        return updateReq;
    }

    /**
     * Method to fetch the requirement text items associated with requirement version denoted by "reqVersionId",
     * or the children of the text item denoted by "parentTextItemId".
     * @param session
     * @param reqVersionId
     */
    public static List getRequirementTextItemsTree(Session session, Long reqVersionId, Long parentTextItemId,
            Long baselineId) throws HibernateException {
        StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("select ti.id, ");
        // For a text item that links to a requirement version, the name and description come from
        // that version instead of the text item.
        queryBuffer.append(
                "CASE WHEN rti.linked_req_version_fk is NOT NULL THEN rver.name ELSE ti.name END, ");
        queryBuffer.append(
                "CASE WHEN rti.linked_req_version_fk is NOT NULL THEN rver.description ELSE ti.description END, ");
        queryBuffer.append("ti.sequence, ");
        queryBuffer.append("rti.linked_req_version_fk, req.req_id, rtype.icon, rtype.display_name, ");
        queryBuffer.append("req.working_version_fk, req.uncommitted_version_fk, rver.version_no, ");
        queryBuffer.append("req.delete_flag as req_delete, rver.delete_flag as reqVer_delete, req.locked, req.locked_by_fk as locked_by, req.created_by_fk as created_by, ");
        queryBuffer.append("rver.comments,statDomVal.domain_value as linkedReqStatus ,priDomVal.domain_value as linkedReqPriority,rtype.id as linkedReqTypeId, statDomVal.id as linkedReqStatusPK, ");
        queryBuffer.append(
                "statDomVal.state_type as statusState,rtype.testable ");
        queryBuffer.append(", statDomVal.flag1 as req_esign_required, statDomVal.text1 as req_esign_text, "
                + "rver.businesskey_fk as reqBkey, rtype.workflow_strict as linkedReqWf ");
        queryBuffer.append(",rtype.sub_type_flag as subReqType, ");
        // isMandatory is 'false' unless the item was created from a template text item.
        queryBuffer.append(
                "CASE WHEN rti.template_text_item_fk IS NOT NULL THEN temp_ti.mandatory ELSE 'false' END as isMandatory, ");
        queryBuffer.append(
                "CASE WHEN  rtype.template_fk IS NOT NULL THEN reqTemp.template_strict END as templateStrict,rtype.display_name_plural as req_type_display_name_plural, rtype.has_traceability as traceability, rtype.has_models as models, req.id as linkedReqPk ");
        // Baseline requirement id is only selected when a baseline is given
        if (baselineId != null) {
            queryBuffer.append(" , blReq.id as blReqPk ");
        }
        queryBuffer.append("from text_item ti ");
        queryBuffer.append("join requirement_text_item rti on ti.id = rti.id ");
        queryBuffer.append("left outer join requirement_version rver on rver.id = rti.linked_req_version_fk ");
        queryBuffer.append("left outer join requirement req on req.id = rver.requirement_fk ");
        queryBuffer.append(
                "left outer join template_text_item temp_ti on rti.template_text_item_fk = temp_ti.id ");
        queryBuffer.append(
                "left outer join requirement_type rtype on rtype.id = req.requirement_type_fk ");
        queryBuffer.append(
                "left outer join requirement_template reqTemp on rtype.template_fk = reqTemp.id ");
        // The status of a sub-version comes from its parent requirement version. Otherwise the
        // version's own status is used.
        queryBuffer.append("left outer join REQUIREMENT_VERSION mainParentReqVer on rver.parent_req_version_fk = mainParentReqVer.id ");
        queryBuffer.append(" left outer join DOMAIN_VALUES statDomVal on ");
        queryBuffer.append(" (case when rver.parent_req_version_fk is not null then mainParentReqVer.status_fk = statDomVal.id ELSE rver.status_fk = statDomVal.id end) ");
        queryBuffer.append("left outer join domain_values priDomVal on priDomVal.id = rver.req_priority_fk ");
        if (baselineId != null) {
            queryBuffer.append(
                    "left outer join bl_requirement blReq on blReq.requirement_version_fk = rti.linked_req_version_fk and blReq.requirement_baseline_fk =:baselineId ");
        }

        queryBuffer.append("where ");
        // When parentTextItemId is given, it takes precedence and reqVersionId is ignored.
        // Otherwise only top-level items of the version are returned.
        if (parentTextItemId != null) {
            queryBuffer.append("rti.parent_text_item_fk = :parentTextItemId ");
        } else {
            queryBuffer.append("rti.requirement_version_fk = :reqVersionId and rti.parent_text_item_fk is null ");
        }
        // The <> comparison drops rows whose delete_flag is null as well as those flagged 'Y'.
        queryBuffer.append("and ti.delete_flag <> 'Y' order by ti.sequence");
        Query query = session.createSQLQuery(queryBuffer.toString());
        if (baselineId != null) {
            query.setParameter("baselineId", baselineId);
        }
        if (parentTextItemId != null) {
            query.setParameter("parentTextItemId", parentTextItemId);
        } else {
            query.setParameter("reqVersionId", reqVersionId);
        }
        return query.list();
    }

    /**
     * Method to fetch the requirement text items of the requirement version denoted by "reqVersionId"
     * whose own name or a descendant's name matches the keyword.
     * @param session
     * @param reqVersionId
     */
    public static List searchRequirementTextItemsTree(Session session, Long reqVersionId, Long parentTextItemId,
            String keyword, Long baselineId) throws HibernateException {
        StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("select ti.id, ");
        queryBuffer.append(
                "CASE WHEN rti.linked_req_version_fk is NOT NULL THEN rver.name ELSE ti.name END, ");
        queryBuffer.append(
                "CASE WHEN rti.linked_req_version_fk is NOT NULL THEN rver.description ELSE ti.description END, ");
        queryBuffer.append("ti.sequence, ");
        queryBuffer.append("rti.linked_req_version_fk, req.req_id, rtype.icon, rtype.display_name, ");
        queryBuffer.append("req.working_version_fk, req.uncommitted_version_fk, rver.version_no, ");
        queryBuffer.append("req.delete_flag as req_delete, rver.delete_flag as reqVer_delete, req.locked, req.locked_by_fk as locked_by, req.created_by_fk as created_by, ");
        queryBuffer.append("rver.comments,statDomVal.domain_value as linkedReqStatus ,priDomVal.domain_value as linkedReqPriority,rtype.id as linkedReqTypeId, statDomVal.id as linkedReqStatusPK, ");
        queryBuffer.append(
                "statDomVal.state_type as statusState,rtype.testable ");
        queryBuffer.append(", statDomVal.flag1 as req_esign_required, statDomVal.text1 as req_esign_text, "
                + "rver.businesskey_fk as reqBkey, rtype.workflow_strict as linkedReqWf ");
        queryBuffer.append(
                ", rtype.sub_type_flag as subReqType, ");
        queryBuffer.append(
                " CASE WHEN rti.template_text_item_fk IS NOT NULL THEN temp_ti.mandatory ELSE 'false' END as isMandatory,  ");
        queryBuffer.append(
                "CASE WHEN  rtype.template_fk IS NOT NULL THEN reqTemp.template_strict END as templateStrict,rtype.display_name_plural as req_type_display_name_plural, rtype.has_traceability as traceability , rtype.has_models as model, req.id as linkedReqPk  ");
        // Baseline requirement id is only selected when a baseline is given
        if (baselineId != null) {
            queryBuffer.append(" , blReq.id as blReqPk ");
        }
        queryBuffer.append("from text_item ti ");
        queryBuffer.append("join requirement_text_item rti on ti.id = rti.id ");
        queryBuffer.append("join path_map pm on ti.path_map_fk = pm.id ");
        queryBuffer.append("join ");
        // filter_res collects the path index of each matching text item. The join keeps ti only
        // when ti's path matches that index, which relates an ancestor to its matching descendant.
        queryBuffer.append(
                "(select map.idxfti from text_item fr_ti join requirement_text_item fr_rti on fr_ti.id = fr_rti.id ");
        queryBuffer.append("join path_map map on fr_ti.path_map_fk = map.id ");
        // reqVersionId is used in this subquery on both branches, so it is always bound below,
        // even when parentTextItemId is given.
        queryBuffer.append("where fr_rti.requirement_version_fk = :reqVersionId ");
        queryBuffer.append("and lower(fr_ti.name) like '%'||lower(:keyword)||'%') as filter_res ");
        queryBuffer.append("on filter_res.idxfti @@ to_tsquery('default', pm.path) ");
        queryBuffer.append("left outer join requirement_version rver on rver.id = rti.linked_req_version_fk ");
        queryBuffer.append("left outer join requirement req on req.id = rver.requirement_fk ");
        queryBuffer.append(
                "left outer join template_text_item temp_ti on rti.template_text_item_fk = temp_ti.id ");
        queryBuffer.append(
                "left outer join requirement_type rtype on rtype.id = req.requirement_type_fk ");
        queryBuffer.append(
                "left outer join requirement_template reqTemp on rtype.template_fk = reqTemp.id ");
        queryBuffer.append("left outer join REQUIREMENT_VERSION mainParentReqVer on rver.parent_req_version_fk = mainParentReqVer.id ");
        queryBuffer.append(" left outer join DOMAIN_VALUES statDomVal on ");
        queryBuffer.append(" (case when rver.parent_req_version_fk is not null then mainParentReqVer.status_fk = statDomVal.id ELSE rver.status_fk = statDomVal.id end) ");
        queryBuffer.append("left outer join domain_values priDomVal on priDomVal.id = rver.req_priority_fk ");
        if (baselineId != null) {
            queryBuffer.append(
                    "left outer join bl_requirement blReq on blReq.requirement_version_fk = rti.linked_req_version_fk and blReq.requirement_baseline_fk =:baselineId ");
        }
        // When parentTextItemId is given, children of that item are listed. Otherwise the
        // top-level items of the version are listed.
        if (parentTextItemId != null) {
            queryBuffer.append("where rti.parent_text_item_fk = :parentTextItemId ");
        } else {
            queryBuffer.append("where rti.requirement_version_fk = :reqVersionId and rti.parent_text_item_fk is null ");
        }
        queryBuffer.append("and ti.delete_flag <> 'Y' order by ti.sequence ");
        Query query = session.createSQLQuery(queryBuffer.toString());
        if (parentTextItemId != null) {
            query.setParameter("parentTextItemId", parentTextItemId);
        }
        if (baselineId != null) {
            query.setParameter("baselineId", baselineId);
        }
        query.setParameter("reqVersionId", reqVersionId);
        // The keyword is always bound, because the match subquery is always part of the SQL.
        query.setParameter("keyword", keyword);
        return query.list();
    }

    /**
     * Gets the list of requirement sets of a project that the user may read.
     * @param session
     * @param projectId
     * @param userPK
     * @param roleIds
     * @param groupIds
     * @return
     * @throws HibernateException
     */
    public static List getRequirementSets(Session session,Long projectId,Long userPK,String roleIds,String groupIds)
    throws HibernateException {

        // A blank or whitespace-only CSV becomes null here. It is then concatenated into the
        // quoted procedure arguments below, so the procedures receive the text 'null' rather than
        // an empty string.
        roleIds=(roleIds!=null&&"".equals(roleIds.trim()))?null:roleIds;
        if(roleIds!=null) {
            // The return value is discarded. Only the check made by the call matters.
            StestUtilities.convertToLong(roleIds);//** This is just for sql inject validation.
        }
        groupIds=(groupIds!=null&&"".equals(groupIds.trim()))?null:groupIds;
        // After line 38 a non-null value is never blank, so the second test adds no further
        // restriction.
        if(groupIds!=null&&!"".equals(groupIds.trim())) {
            StestUtilities.convertToLong(groupIds);//** This is just for sql inject validation.
        }


        LOGGER.debug("Qry userPK:" + userPK);
        LOGGER.debug("Qry roleIds:" + roleIds);
        LOGGER.debug("Qry groupIds:" + groupIds);
        LOGGER.debug("Qry projectId:" + projectId);

        // The returned id must not be null, because toString is called on it directly.
        Long folderSecuredObjId = RbacFolderTreeHandler.
        getSecuredObjectId(session, "ENTITY_TYPE_REQUIREMENT_FOLDER");

        // Only the folder secured object is passed to the global permission procedure, so the
        // global_perms join below can match only that id.
        String securedObjectIdsStr = folderSecuredObjId.toString();



        LOGGER.debug("Qry securedObjectIdsStr:" + securedObjectIdsStr);
        LOGGER.debug("Qry folderSecuredObjId:" + folderSecuredObjId);

        /// The first folder is always the root folder with id as RQ<projectId>
        String projectPath = "RQ" + projectId;

        // All procedure calls receive the same projectId, userPK and ID lists, so the per-folder
        // permissions are evaluated consistently for one user.
        StringBuffer queryBuffer = new StringBuffer();

        queryBuffer.append("select distinct f.id as folderId, f.name as folderName, ");
        queryBuffer.append("reqType.id as requirement_type_fk, reqType.icon as requirement_type_icon, f.sequence as sequenceNo, reqType.display_name as reqTypeDisplayName ");

        queryBuffer.append("from PATH_MAP as map left outer join ");
        queryBuffer.append("(select folder.*, rf.folder_type_fk, rf.requirement_type_fk from FOLDER folder join REQUIREMENTS_FOLDER rf on rf.id = folder.id) as f ");
        queryBuffer.append("on f.path_map_fk = map.id ");
        queryBuffer.append("left outer join DOMAIN_VALUES folderTypeDV on f.folder_type_fk = folderTypeDV.id ");
        queryBuffer.append("left outer join requirement_type reqType on f.requirement_type_fk = reqType.id ");

        // Per folder permissions
        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, '"
                + roleIds + "', '" + groupIds + "', :securedObjectIds) ");
        queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, ");
        queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, ");
        queryBuffer.append("can_delete boolean, is_admin boolean) ");
        queryBuffer.append(") as global_perms on global_perms.sec_obj_id = :folderSecuredObjId ");


        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, '"
                + roleIds + "', '" + groupIds + "') ");
        queryBuffer.append("as res(path_map_fk bigint, path character varying, ");
        queryBuffer.append("instance_id character varying, can_read boolean, can_create boolean, ");
        queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ");
        queryBuffer.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");


        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_all_read_allowed_instance_perms(:projectId,"
                + " :userPK, '"
                + roleIds + "', '" + groupIds + "') ");
        queryBuffer.append("as res(path_map_fk bigint, path character varying, "
                + "idxfti tsvector, instance_id character varying, can_read boolean) ");
        // Matches permission rows whose idxfti satisfies map.path used as a text query. A
        // descendant with read access can therefore make an otherwise unreadable folder visible.
        queryBuffer.append(") as child_ins_perms on (child_ins_perms.idxfti @@ to_tsquery('default', map.path)) ");


        queryBuffer.append("left outer join  ");
        queryBuffer.append("( ");
        queryBuffer.append(" ");
        queryBuffer.append("select res.* from proc_get_all_parent_perms(:path, :projectPath, :projectId, :userPK, '"+roleIds+"', '"+groupIds+"') ");
        queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
        queryBuffer.append(" ");
        queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");

        queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
        // Restricts the results to folders whose type is the requirement set type.
        queryBuffer.append("and folderTypeDV.domain_id = :folderTypeDomainId ");

        // Only folders the user may read
        queryBuffer.append("and  ");
        // Read rule, in order of precedence. A permission on the folder itself admits the row if
        // either it or a readable descendant allows reading. Otherwise a readable descendant alone
        // admits it. Otherwise an inherited parent permission decides. Otherwise the global
        // permission decides. The outer IS TRUE drops rows where the chosen branch is null.
        queryBuffer.append("(CASE ");
        queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN (child_ins_perms.can_read IS TRUE or self_ins_perms.can_read IS TRUE)  ");
        queryBuffer.append("WHEN child_ins_perms.can_read IS TRUE THEN TRUE ");
        queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
        queryBuffer.append("ELSE global_perms.can_read  ");
        queryBuffer.append("END IS TRUE ) ");


        // A null delete flag counts as not deleted. Without the null check, rows with a null flag
        // would be dropped by the <> comparison.
        queryBuffer.append("and (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
        queryBuffer.append("and f.hidden_flag is null ");
        queryBuffer.append("order by sequenceNo ");

        Query query = session.createSQLQuery(queryBuffer.toString());

        query.setParameter("path", projectPath);
        query.setParameter("projectPath", projectPath);
        query.setParameter("userPK", userPK);
        query.setParameter("projectId", projectId);
        query.setParameter("deleteFlag", "Y");
        query.setParameter("securedObjectIds", securedObjectIdsStr);
        query.setParameter("folderTypeDomainId",
                "REQ-FOLDER-TYPE-SET");
        query.setParameter("folderSecuredObjId", folderSecuredObjId);


        // Each row holds the selected columns in select order, and rows are sorted by sequenceNo.
        return query.list();

    }

    /**
     * Gets the list of requirement set, folder and subfolder
     * @param session
     * @param path
     * @param parentLevel
     * @param requirementQueryVO
     * @param customFieldQueryVO
     * @return
     * @throws HibernateException
     */
    public static List getRequirementSetDocument(Session session, String path,int parentLevel, RequirementQueryVO requirementQueryVO,CustomFieldQueryVO customFieldQueryVO)
    throws HibernateException {

        // requirementQueryVO must not be null, because every setting is read from it.
        Long projectId = requirementQueryVO.getProjectId();
        Long userPK = requirementQueryVO.getUserPK();
        String roleIds = requirementQueryVO.getRoleIdCsv();
        roleIds=(roleIds!=null&&"".equals(roleIds.trim()))?null:roleIds;
        if(roleIds!=null) {
            StestUtilities.convertToLong(roleIds); //** This is just for sql inject validation.
        }
        String groupIds = requirementQueryVO.getGroupIdCsv();
        groupIds=(groupIds!=null&&"".equals(groupIds.trim()))?null:groupIds;
        if(groupIds!=null&&!"".equals(groupIds.trim())) {
            StestUtilities.convertToLong(groupIds); //** This is just for sql inject validation.
        }

        LOGGER.debug("Qry userPK:" + userPK);
        LOGGER.debug("Qry roleIds:" + roleIds);
        LOGGER.debug("Qry groupIds:" + groupIds);
        LOGGER.debug("Qry projectId:" + projectId);
        LOGGER.debug("path " + path);
        LOGGER.debug("parentLevel " + parentLevel);

        // Per folder security permissions
        Long folderSecuredObjId = requirementQueryVO.getFolderSecuredObjId();
        Long reqSecuredObjId = requirementQueryVO.getItemSecuredObjId();
        boolean isShowProjectLevelRequirements = requirementQueryVO
        .isShowProjectLevelRequirements();
        Long projectTeamId = requirementQueryVO.getProjectTeamId();
        // The IDs are turned into one CSV string, which is passed as the single securedObjectIds
        // argument.
        Long[]	securedObjectIdArray = requirementQueryVO.getSecuredObjectIdArray();
        // The same CSV is logged both as an array and as a string, to show exactly what the
        // procedure receives.
        String securedObjectIdsStr = StestUtilities.convertToCSV(securedObjectIdArray);

        LOGGER.debug("Qry secObjIds:" + Arrays.toString(securedObjectIdArray));
        LOGGER.debug("Qry securedObjectIdsStr:" + securedObjectIdsStr);
        LOGGER.debug("Qry reqSecuredObjId:" + reqSecuredObjId);
        LOGGER.debug("Qry folderSecuredObjId:" + folderSecuredObjId);
        LOGGER.debug("Qry isShowProjectLevelRequirements:" + isShowProjectLevelRequirements);
        LOGGER.debug("Qry projectTeamId:" + projectTeamId);

        /// The first folder is always the root folder with id as RQ<projectId>
        String projectPath = "RQ" + projectId;

        StringBuffer queryBuffer = new StringBuffer();

        queryBuffer.append("select distinct f.id as folderId, f.name as folderName, req.req_id, ");
        queryBuffer.append("rver.id as version_id, rver.version_no, rver.name as reqName, ");
        queryBuffer.append("folderTypeDV.domain_id as folder_type, reqType.id as req_type_fk, ");
        queryBuffer.append("reqType.name as req_type_name, reqType.display_name as req_type_display_name, ");
        queryBuffer.append("reqType.display_name_plural as req_type_display_name_plural, reqType.icon as requirement_type_icon, ");
        queryBuffer.append("reqPriorityDV.domain_value as rpriority, statusDV.domain_value as rstatus,req.id as req_pk, ");

        // Sort key falls back from folder sequence to requirement sequence to text item sequence.
        queryBuffer.append("CASE WHEN f.sequence IS NULL THEN CASE WHEN req.sequence IS NULL THEN ti.sequence ELSE req.sequence END ELSE f.sequence END as sequenceNo, ");
        queryBuffer.append("map.path, ");
        // Per instance permissions
        queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN true ");
        queryBuffer.append("WHEN parent_ins_perms.path_map_fk IS NOT NULL THEN true ");
        queryBuffer.append("ELSE false END as instanceOverride, ");
        queryBuffer.append("map.id as path_map_fk, ");

        queryBuffer.append("self_ins_perms.instance_id, ");

        // Create, update, delete and admin rights use a different precedence from the read filter.
        // The row's own permission wins, then the inherited parent permission, then the global
        // one. Descendant permissions are never consulted here.
        queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_create ");
        queryBuffer.append("WHEN parent_ins_perms.path_map_fk IS NOT NULL THEN parent_ins_perms.can_create ");
        queryBuffer.append("ELSE global_perms.can_create ");
        queryBuffer.append("END as can_create_f, ");
        queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_update ");
        queryBuffer.append("WHEN parent_ins_perms.path_map_fk IS NOT NULL THEN parent_ins_perms.can_update ");
        queryBuffer.append("ELSE global_perms.can_update ");
        queryBuffer.append("END as can_update_f, ");
        queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_delete ");
        queryBuffer.append("WHEN parent_ins_perms.path_map_fk IS NOT NULL THEN parent_ins_perms.can_delete ");
        queryBuffer.append("ELSE global_perms.can_delete ");
        queryBuffer.append("END as can_delete_f, ");
        queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.is_admin ");
        queryBuffer.append("WHEN parent_ins_perms.path_map_fk IS NOT NULL THEN parent_ins_perms.is_admin ");
        queryBuffer.append("ELSE global_perms.is_admin ");
        queryBuffer.append("END as is_admin_f, ");

        // Folders use the folder description. Requirements use the version description, and
        // failing that the template description when the type has a template.
        queryBuffer.append("CASE WHEN f.id IS NOT NULL THEN f.description ELSE ");
        queryBuffer.append("CASE WHEN rver.description IS NOT NULL THEN rver.description ELSE ");
        queryBuffer.append("CASE WHEN reqType.template_fk IS NOT NULL THEN req_template.req_description END END END as description, ");
        // Depth of the entry relative to the parent, counted as the slashes in map.path minus
        // parentLevel. For example, path RQ5/12/40 has 2 slashes, so with parentLevel 1 the level
        // is 1.
        queryBuffer.append("((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel)as level, ");

        // Color codes for requirement type, status and priority
        queryBuffer.append("reqType.color_code as reqTypeColor,reqPriorityDV.color_code as reqPriorityColor,statusDV.color_code as reqStatusColor, ");


        // Text item fields
        queryBuffer.append("ti.id as text_item_id,ti.name as text_item_name, ");
        queryBuffer.append("CASE WHEN ti.description IS NOT NULL THEN ti.description ELSE tti.description END as text_item_descr, ");
        queryBuffer.append("ti.sequence as ti_sequence, ti_pathmap.path as ti_path, ");

        queryBuffer.append("req.created_by_fk,req.locked,req.locked_by_fk, ");
        queryBuffer.append("rver.id,statusDV.id as reqStatusPK,rti.linked_req_version_fk,  ");

        // Text item depth is the number of slashes in its path minus 1. For example, RQ5/12/40
        // gives 1.
        queryBuffer.append("((char_length(ti_pathmap.path)-char_length(replace(ti_pathmap.path,'/',''))) - 1)as ti_level, ");
        queryBuffer.append("CASE WHEN statusDV.state_type = :baselineState THEN true ELSE false END as isInBaselineState, ");
        // These flags are the strings 'true' and 'false', not SQL booleans.
        queryBuffer.append(" CASE WHEN ti.description IS NOT NULL THEN 'false' ELSE 'true' END as blank_flag, ");
        queryBuffer.append(" CASE WHEN rver.description IS NOT NULL THEN 'false' ELSE 'true' END as req_blank_flag ");

        queryBuffer.append(",statusDV.flag1 as req_esign_required, statusDV.text1 as req_esign_text, "
                + "rver.businesskey_fk as reqBkey, statusDV.state_type as reqStateType, ");
        queryBuffer.append("CASE WHEN rti.template_text_item_fk IS NOT NULL THEN temp_ti.mandatory ELSE 'false' ");
        queryBuffer.append("END as isMandatory,  ");
        queryBuffer.append("req.team_fk as teamId ");

        // Custom Columns.
        queryBuffer.append(customFieldQueryVO.getSelectClause()); // list of columns
        LOGGER.debug(":@getSelectClause@@@SetDoc : " + customFieldQueryVO.getSelectClause());

        // Actions performed on the items in the workflow discussion and their alerts.
        if(requirementQueryVO.getWorkflowDiscPk()!=null){
            // Starts with a comma because these columns follow the custom column list.
            queryBuffer.append(", (CASE WHEN f.id IS NOT NULL THEN (select domain_id from domain_values where id = fol_dia.action_type_fk) ");
            queryBuffer.append("ELSE (select domain_id from domain_values where id = req_dia.action_type_fk) END) as item_action, ");
            queryBuffer.append("null as ti_item_action, ");
            queryBuffer.append("(CASE WHEN f.id IS NOT NULL THEN (CASE WHEN f.last_updated_on > du.alerts_last_cleared_on and f.last_updated_by_fk !=:userPK THEN true ELSE false END) ");
            queryBuffer.append("ELSE (CASE WHEN rver.created_on >  du.alerts_last_cleared_on and rver.created_by_fk !=:userPK THEN true ELSE false END) ");
            queryBuffer.append(" END) as has_alert ");
        }

        // PathMap is joined with all the folders and requirements.
        queryBuffer.append("from PATH_MAP as map left outer join ");
        queryBuffer.append("(select folder.*, rf.folder_type_fk, rf.requirement_type_fk, rf.description from FOLDER folder join REQUIREMENTS_FOLDER rf on rf.id = folder.id) as f ");
        queryBuffer.append("on f.path_map_fk = map.id ");

        queryBuffer.append("left outer join REQUIREMENT req on req.path_map_fk = map.id ");
        queryBuffer.append("left outer join REQUIREMENT_VERSION rver on rver.requirement_fk = req.id ");

        // Text item
        queryBuffer.append("left outer join requirement_text_item rti on rti.requirement_version_fk =  rver.id ");
        // Deleted text items are filtered in the join condition rather than in WHERE, so the
        // requirement row remains with null text item columns.
        queryBuffer.append("left outer join text_item ti on  rti.id = ti.id and (ti.delete_flag <> 'Y' or ti.delete_flag is null) ");
        queryBuffer.append("left outer join template_text_item temp_ti on rti.template_text_item_fk = temp_ti.id ");
        queryBuffer.append("left outer join text_item tti on tti.id = temp_ti.id ");
        queryBuffer.append("left outer join path_map ti_pathmap on  ti_pathmap.id = ti.path_map_fk ");

        queryBuffer.append("left outer join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ");
        queryBuffer.append("left outer join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id ");

        // Bookmarks of the requirement
        queryBuffer.append("left outer join BOOKMARKS bkm on bkm.entity_id = req.id and bkm.created_by_fk =:userPK ");

        // Custom field joins are placed before the type and permission joins. Any references they
        // make to aliases must resolve to tables joined earlier.
        queryBuffer.append(customFieldQueryVO.getJoinClause());
        LOGGER.debug(":@getJoinClause@@@setDoc : " + customFieldQueryVO.getJoinClause());

        // Folder type applies to folders, requirement type to both folders and requirements.
        queryBuffer.append("left outer join DOMAIN_VALUES folderTypeDV on f.folder_type_fk = folderTypeDV.id ");

        queryBuffer.append("left outer join requirement_type reqType on ");
        // Folder rows take their type from the folder, and requirement rows from the requirement.
        // The f.id checks keep a row from matching both.
        queryBuffer.append("((f.id is not null and f.requirement_type_fk = reqType.id) OR (f.id is null and req.requirement_type_fk = reqType.id)) ");

        queryBuffer.append("left outer join requirement_template req_template on req_template.id = reqType.template_fk ");

        // The label tables are joined only when a label filter applies. The conditions that use
        // them come from outside this method.
        if(requirementQueryVO.hasLabelFilter()) {
            queryBuffer.append("left outer join entity e on e.requirement_fk = req.id ");
            queryBuffer.append("left outer join entity2label el on el.entity_fk = e.id ");
            queryBuffer.append("left outer join label l on l.id = el.label_fk ");
        }

        // Per folder permissions - start
        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, '"
                + roleIds + "', '" + groupIds + "', :securedObjectIds) ");
        queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, ");
        queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, ");
        queryBuffer.append("can_delete boolean, is_admin boolean) ");
        // Picks the global permission row by row kind. Folders match the folder secured object and
        // requirements match the requirement secured object. A row that is neither gets no global
        // permissions.
        queryBuffer.append(") as global_perms on ((f.id is not null and global_perms.sec_obj_id = :folderSecuredObjId) or (req.id is not null and global_perms.sec_obj_id = :reqSecuredObjId)) ");

        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, '"
                + roleIds + "', '" + groupIds + "') ");
        queryBuffer.append("as res(path_map_fk bigint, path character varying, ");
        queryBuffer.append("instance_id character varying, can_read boolean, can_create boolean, ");
        queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ");
        queryBuffer.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");


        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_all_read_allowed_instance_perms(:projectId, :userPK, '"
                + roleIds + "', '" + groupIds + "') ");
        queryBuffer.append("as res(path_map_fk bigint, path character varying, "
                + "idxfti tsvector, instance_id character varying, can_read boolean) ");
        queryBuffer.append(") as child_ins_perms on (child_ins_perms.idxfti @@ to_tsquery('default', map.path)) ");


        queryBuffer.append("left outer join  ");
        queryBuffer.append("( ");
        queryBuffer.append(" ");
        queryBuffer.append("select res.* from proc_get_all_parent_perms_doc_view(:path, "
                + ":projectPath, :projectId, :userPK, '"+roleIds+"', '"+groupIds+"') ");
        queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, "
                + "can_read boolean, can_create boolean, can_update boolean, "
                + "can_delete boolean, is_admin boolean) ");
        queryBuffer.append(" ");
        queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");
        // Per folder permissions - end

        // Latest workflow actions on the folders and requirements of the discussion.
        if(requirementQueryVO.getWorkflowDiscPk()!=null){
            // Only the newest action per item in the discussion is joined, found by taking the
            // highest id. Item ids are stored as text, hence the cast.
            queryBuffer.append("left outer join workflow_disc_item_action fol_dia on fol_dia.id= (select max(id) from " +
                      	"workflow_disc_item_action dia where dia.item_id = cast(f.id as character varying) and dia.discussion_fk = :discussionPk) ");
            queryBuffer.append("left outer join workflow_disc_item_action req_dia on req_dia.id = (select max(id) from " +
            		"workflow_disc_item_action dia where dia.item_id = cast(req.id as character varying) and dia.discussion_fk = :discussionPk) ");
            queryBuffer.append("left outer join workflow_disc_user du on du.workflow_discussion_fk = :discussionPk and du.app_user_fk=:userPK ");
        }

        queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");

        // Only entries below the parent level
        queryBuffer.append("and ((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) > 0 ");

        // Only entries the user may read
        if(requirementQueryVO.isValidateRBACRead()) {
            queryBuffer.append("and  ");
            queryBuffer.append("(CASE ");
            queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN (child_ins_perms.can_read IS TRUE or self_ins_perms.can_read IS TRUE)  ");
            queryBuffer.append("WHEN child_ins_perms.can_read IS TRUE THEN TRUE ");
            queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
            queryBuffer.append("ELSE global_perms.can_read  ");
            queryBuffer.append("END IS TRUE ) ");
        }


        // The uncommitted version for the user holding the lock, otherwise the working version
        queryBuffer.append("and (f.id is not null OR ((req.locked = :yesFlag and ((req.locked_by_fk = :userPK and ");
        queryBuffer.append("req.uncommitted_version_fk = rver.id) OR ");
        queryBuffer.append("(req.locked_by_fk != :userPK and req.working_version_fk = rver.id))) OR ");
        queryBuffer.append("(req.locked = :noFlag and req.working_version_fk = rver.id ) OR ");
        queryBuffer.append("(rver.version_no is null and req.created_by_fk = :userPK ))) ");
        queryBuffer.append("and (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
        queryBuffer.append("and (req.delete_flag <> :deleteFlag or req.delete_flag is null) ");

        // Filter using Team
        boolean isTeamWorkspace = requirementQueryVO.isTeamWorkspace();
        LOGGER.debug("isTeamWorkspace " + isTeamWorkspace);
        if(isTeamWorkspace) {
            // Folders always pass the team filter so the tree stays intact. The parenthesis opened
            // here is closed in both branches.
            queryBuffer.append(" and (f.id is not null OR req.team_fk = :teamId ");
            if(isShowProjectLevelRequirements) {
                queryBuffer.append("or req.team_fk = :projectTeamId ) ");
            } else {
                queryBuffer.append(")");
            }
        }


        // The remaining parameters are bound on the query returned here, using the names that
        // appear in the built SQL.
        Query query = getReqSetDocumentQuery(session, queryBuffer, requirementQueryVO);


        query.setParameter("path", path);
        query.setParameter("projectPath", projectPath);
        query.setParameter("userPK", userPK);
        query.setParameter("projectId", projectId);
        // parentLevel is bound as an Integer so the arithmetic on string lengths compares it as a
        // number.
        query.setParameter("parentLevel", new Integer(parentLevel));
        query.setParameter("deleteFlag", "Y");
        query.setParameter("yesFlag", "Y");
        query.setParameter("noFlag", "N");
        query.setParameter("securedObjectIds", securedObjectIdsStr);
        query.setParameter("folderSecuredObjId", folderSecuredObjId);
        query.setParameter("reqSecuredObjId", reqSecuredObjId);
        query.setParameter("baselineState", "B");

         // Named parameters are bound only when the matching clauses were appended, so this
         // condition must stay the same as the one that adds the workflow columns and joins.
         if(requirementQueryVO.getWorkflowDiscPk()!=null){
             query.setParameter("discussionPk", requirementQueryVO.getWorkflowDiscPk());
         }


        Long teamId = requirementQueryVO.getTeamId();
        LOGGER.debug("isTeamWorkspace " + isTeamWorkspace);
        // Binding mirrors the team filter built earlier. projectTeamId is bound only when the
        // project-level branch added it.
        if(isTeamWorkspace) {
            if(isShowProjectLevelRequirements) {
                query.setParameter("projectTeamId", projectTeamId);
            }
            query.setParameter("teamId", teamId);
        }

            return query.list();

    }

  

    public static List getReqListDocumentFromInbox(Session session,RequirementQueryVO queryVO,CustomFieldQueryVO customFieldQueryVO)
            throws HibernateException{

        Long projectId = queryVO.getProjectId();
        Long userPK = queryVO.getUserPK();
        String roleIds = queryVO.getRoleIdCsv();
        // A CSV that is blank after trimming counts as absent, so the procedures below get the
        // literal "null" rather than an empty list.
        roleIds = (roleIds != null && "".equals(roleIds.trim())) ? null : roleIds;

        if (roleIds != null) {
                // Parses the CSV only for its side effect and discards the result, so a malformed
                // id list fails here before any SQL is built.
                StestUtilities.convertToLong(roleIds);
        }

        String groupIds = queryVO.getGroupIdCsv();
        groupIds = (groupIds != null && "".equals(groupIds.trim())) ? null : groupIds;

        // The blank check repeats the normalisation above; by this point groupIds is either null
        // or non-blank.
        if (groupIds != null && !"".equals(groupIds.trim())) {
                StestUtilities.convertToLong(groupIds);
        }

        LOGGER.debug("Qry userPK:" + userPK);
        LOGGER.debug("Qry roleIds:" + roleIds);
        LOGGER.debug("Qry groupIds:" + groupIds);
        LOGGER.debug("Qry projectId:" + projectId);
        Long reqSecuredObjId = queryVO.getItemSecuredObjId();

        Long[] securedObjectIdArray = queryVO.getSecuredObjectIdArray();
        String securedObjectIdsStr = StestUtilities.convertToCSV(securedObjectIdArray);

        LOGGER.debug("Qry secObjIds:" + Arrays.toString(securedObjectIdArray));
        LOGGER.debug("Qry securedObjectIdsStr:" + securedObjectIdsStr);
        LOGGER.debug("Qry reqSecuredObjId:" + reqSecuredObjId);

        // Project path prefix passed twice to the parent-permission procedure; e.g. projectId 42
        // gives "RQ42".
        final String projectPath = "RQ"+projectId;
        StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("select distinct null as folderId, null as folderName, req.req_id, ");
        queryBuffer.append("rver.id as version_id, rver.version_no, rver.name as reqName, ");
        queryBuffer.append("null as folder_type, reqType.id as req_type_fk, ");
        queryBuffer.append("reqType.name as req_type_name, reqType.display_name as req_type_display_name, ");
        queryBuffer.append("reqType.display_name_plural as req_type_display_name_plural, reqType.icon as requirement_type_icon, ");
        queryBuffer.append("reqPriorityDV.domain_value as rpriority, statusDV.domain_value as rstatus,req.id as req_pk, ");
        queryBuffer.append("CASE WHEN req.sequence IS NULL THEN ti.sequence ELSE req.sequence END as sequenceNo, ");
        queryBuffer.append("map.path, ");
        // Instance override is reported when either a permission row for this node's own path map
        // or an inherited parent row exists; global permissions alone never set it.
        queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN true WHEN parent_ins_perms.path_map_fk IS NOT NULL THEN true ELSE false END as instanceOverride, ");
        queryBuffer.append("map.id as path_map_fk, ");
        queryBuffer.append("self_ins_perms.instance_id, ");
        // Permission precedence for each flag: the node's own instance row first, then the
        // inherited parent row, then the global row for the requirement secured object.
        queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_create WHEN parent_ins_perms.path_map_fk IS NOT NULL THEN parent_ins_perms.can_create ELSE global_perms.can_create END as can_create_f, ");
        queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_update WHEN parent_ins_perms.path_map_fk IS NOT NULL THEN parent_ins_perms.can_update ELSE global_perms.can_update END as can_update_f, ");
        queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_delete WHEN parent_ins_perms.path_map_fk IS NOT NULL THEN parent_ins_perms.can_delete ELSE global_perms.can_delete END as can_delete_f, ");
        queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.is_admin WHEN parent_ins_perms.path_map_fk IS NOT NULL THEN parent_ins_perms.is_admin ELSE global_perms.is_admin END as is_admin_f, ");
        // An empty version description falls back to the type's template text; with no template
        // the column is null.
        queryBuffer.append("CASE WHEN rver.description IS NOT NULL THEN rver.description ELSE ");
        queryBuffer.append("CASE WHEN reqType.template_fk IS NOT NULL THEN req_template.req_description END  END as description, ");

        queryBuffer.append("null as level, ");
        queryBuffer.append("reqType.color_code as reqTypeColor,reqPriorityDV.color_code as reqPriorityColor,statusDV.color_code as reqStatusColor, ");
        queryBuffer.append("ti.id as text_item_id,ti.name as text_item_name, ");
        queryBuffer.append("CASE WHEN ti.description IS NOT NULL THEN ti.description ELSE tti.description END as text_item_descr, ");
        queryBuffer.append("ti.sequence as ti_sequence, ti_pathmap.path as ti_path, ");
        queryBuffer.append("req.created_by_fk,req.locked,req.locked_by_fk, ");
        queryBuffer.append("rver.id,statusDV.id as reqStatusPK,rti.linked_req_version_fk, ");
        // Counts '/' separators in the text item path, minus one; e.g. "/RQ1/a/b" has 3 slashes,
        // giving level 2.
        queryBuffer.append("((char_length(ti_pathmap.path)-char_length(replace(ti_pathmap.path,'/',''))) - 1)as ti_level, ");
        queryBuffer.append("CASE WHEN statusDV.state_type = :baselineState THEN true ELSE false END as isInBaselineState, ");
        // The blank flags are the strings 'true'/'false', not booleans, unlike the CASE columns
        // above.
        queryBuffer.append(" CASE WHEN ti.description IS NOT NULL THEN 'false' ELSE 'true' END as blank_flag, ");
        queryBuffer.append(" CASE WHEN rver.description IS NOT NULL THEN 'false' ELSE 'true' END as req_blank_flag ");
        queryBuffer.append(",statusDV.flag1 as req_esign_required, statusDV.text1 as req_esign_text, rver.businesskey_fk as reqBkey, statusDV.state_type as reqStateType, ");
        queryBuffer.append(" CASE WHEN rti.template_text_item_fk IS NOT NULL THEN temp_ti.mandatory ELSE 'false' END as isMandatory ");

        // These extra columns refer to req_dia, ti_dia and du, which are joined only under the
        // same condition further down; both blocks must stay guarded together.
        if(queryVO.getWorkflowDiscPk() != null) {
            queryBuffer.append(",(select domain_id from domain_values where id = req_dia.action_type_fk) as item_action, ");
            queryBuffer.append("(select domain_id from domain_values where id = ti_dia.action_type_fk) as ti_item_action, ");
            // An alert is raised only for versions another user created after this user last
            // cleared alerts in the discussion.
            queryBuffer.append("(CASE WHEN rver.created_on >  du.alerts_last_cleared_on and rver.created_by_fk !=:userPK THEN true ELSE false END) ");
            queryBuffer.append(" as has_alert ");
        }
        queryBuffer.append(",proc_get_entity_hierarchy_no('requirement',req.id) as req_hierarchyno ");

        // The custom-field fragments are spliced in verbatim; the select part must begin with a
        // comma, or be empty, and the join part must come before the requirement_type join only if
        // it does not refer to reqType.
        queryBuffer.append(customFieldQueryVO.getSelectClause());
        LOGGER.debug(":@getSelectClause@@@SetDoc : "+ customFieldQueryVO.getSelectClause());
        queryBuffer.append("from REQUIREMENT_VERSION as rver ");
        queryBuffer.append("left outer join REQUIREMENT req on rver.requirement_fk = req.id ");
        queryBuffer.append("left outer join PATH_MAP map on map.id = req.path_map_fk ");
        queryBuffer.append("left outer join requirement_text_item rti on rti.requirement_version_fk =  rver.id ");
        // Deleted text items are dropped in the join, not in the where clause, so a version with
        // only deleted items still returns one row with null item columns.
        queryBuffer.append("left outer join text_item ti on  rti.id = ti.id and (ti.delete_flag <> 'Y' or ti.delete_flag is null) ");
        queryBuffer.append("left outer join template_text_item temp_ti on rti.template_text_item_fk = temp_ti.id ");
        queryBuffer.append("left outer join text_item tti on tti.id = temp_ti.id ");
        queryBuffer.append("left outer join path_map ti_pathmap on  ti_pathmap.id = ti.path_map_fk ");
        queryBuffer.append("left outer join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ");
        queryBuffer.append("left outer join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id ");
        queryBuffer.append("left outer join BOOKMARKS bkm on bkm.entity_id = req.id and bkm.created_by_fk =:userPK ");
        queryBuffer.append(customFieldQueryVO.getJoinClause());
        LOGGER.debug(":@getJoinClause@@@setDoc : "+customFieldQueryVO.getJoinClause());
        queryBuffer.append("left outer join requirement_type reqType on ");
        queryBuffer.append("req.requirement_type_fk = reqType.id ");
        queryBuffer.append("left outer join requirement_template req_template on req_template.id = reqType.template_fk ");
        // Label tables are joined only when a label filter exists; the filter itself is expected
        // to be added by getReqSetDocumentQuery.
        if (queryVO.hasLabelFilter()) {
            queryBuffer.append("left outer join entity e on e.requirement_fk = req.id ");
            queryBuffer.append("left outer join entity2label el on el.entity_fk = e.id ");
            queryBuffer.append("left outer join label l on l.id = el.label_fk " );
        }
        // global
        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        // The column definition list after "as res" must match the procedure's result columns in
        // order and type, or PostgreSQL rejects the call.
        queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIds, :groupIds, :securedObjectIds) ");
        queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
        queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ");
        // Global permissions attach only to rows with a requirement and only for the requirement's
        // secured object, so each row gets at most that one global row.
        queryBuffer.append(") as global_perms on ((req.id is not null and global_perms.sec_obj_id = :reqSecuredObjId)) ");
        //end of global

        //self
        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIds, :groupIds) ");
        queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
        queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
        queryBuffer.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");
        // end of self

        // child
        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_all_read_allowed_instance_perms(:projectId, :userPK, :roleIds, :groupIds) ");
        queryBuffer.append("as res(path_map_fk bigint, path character varying, idxfti tsvector, instance_id character varying, can_read boolean) ");
        // Matches read-allowed instance rows whose tsvector contains the requirement's path as a
        // text-search query; no column from child_ins_perms is selected, so it only affects rows
        // through the distinct.
        queryBuffer.append(") as child_ins_perms on (child_ins_perms.idxfti @@ to_tsquery('default', map.path)) ");
        // end of child

        // for parent for proc_get_all_parent_perms_doc_view
        queryBuffer.append("left outer join  ");
        queryBuffer.append("( ");
        queryBuffer.append(" ");
        queryBuffer.append("select res.* from proc_get_all_parent_perms_doc_view(:projectPath, :projectPath, :projectId, :userPK, :roleIds, :groupIds) ");
        queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
        queryBuffer.append(" ");
        queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");
        // end of parent
        if(queryVO.getWorkflowDiscPk() != null) {
            queryBuffer.append("left outer join workflow_disc_item_action req_dia on req_dia.id = (select max(id) from workflow_disc_item_action dia where dia.item_id = req.id and dia.discussion_fk = :discussionPk) ");
            queryBuffer.append("left outer join workflow_disc_item_action ti_dia on ti_dia.id = (select max(id) from workflow_disc_item_action dia where dia.item_id = ti.id and dia.discussion_fk = :discussionPk) ");
            queryBuffer.append("left outer join workflow_disc_user du on du.workflow_discussion_fk = :discussionPk and du.app_user_fk=:userPK ");
        }
        // Version visibility: a locked requirement shows its uncommitted version to the locking
        // user and its working version to everyone else; an unlocked one shows its working
        // version; a never-versioned one shows only to its creator.
        queryBuffer.append("where (((req.locked = :yesFlag and ((req.locked_by_fk = :userPK and ");
        queryBuffer.append("req.uncommitted_version_fk = rver.id) OR ");
        queryBuffer.append("(req.locked_by_fk != :userPK and req.working_version_fk = rver.id))) OR ");
        queryBuffer.append("(req.locked = :noFlag and req.working_version_fk = rver.id ) OR ");
        queryBuffer.append("(rver.version_no is null and req.created_by_fk = :userPK ))) ");
        queryBuffer.append("and (req.delete_flag <> :deleteFlag or req.delete_flag is null) ");
        // Restricts rows to a single business key, so the result is the document for one
        // requirement set.
        queryBuffer.append("and rver.businesskey_fk = :businessKeyPk ");


        // Adds the remaining clauses and creates the query; every parameter named in the SQL must
        // be bound below, or Hibernate fails at execution.
        Query query = getReqSetDocumentQuery(session, queryBuffer, queryVO);
        query.setParameter("businessKeyPk", queryVO.getBusinessKeyPk());
        query.setParameter("projectPath",projectPath);
        query.setParameter("userPK", userPK);
        // the procedures receive the CSV text, or "null" when there are no ids
        query.setParameter("roleIds", String.valueOf(roleIds));
        query.setParameter("groupIds", String.valueOf(groupIds));
        query.setParameter("projectId", projectId);
        query.setParameter("deleteFlag", "Y");
        query.setParameter("yesFlag", "Y");
        query.setParameter("noFlag", "N");
        query.setParameter("securedObjectIds", securedObjectIdsStr);
        query.setParameter("reqSecuredObjId", reqSecuredObjId);
        query.setParameter("baselineState", "B");
        // discussionPk appears in the SQL only when a workflow discussion is given, and binding a
        // name the query lacks would fail.
        if(queryVO.getWorkflowDiscPk() != null) {
            query.setParameter("discussionPk", queryVO.getWorkflowDiscPk());
        }

        return query.list();
    }

    public static List getLinkedReqListForRequirementVersion(Session session, Long reqVersionId, Long baselineId, CustomFieldQueryVO customFieldQueryVO)
                throws HibernateException{

        StringBuffer queryBuffer = new StringBuffer();
        // Here an empty-string description also counts as blank, unlike the document query, which
        // checks only for null.
        queryBuffer.append("select linkedReqVer.id as versionId,ti.name as name,CASE WHEN linkedReqVer.description is not null and linkedReqVer.description <> '' THEN linkedReqVer.description ELSE CASE WHEN reqTemp is not null THEN reqTemp.req_description ELSE null END END as description , ");
        queryBuffer.append("reqType.id as req_type_fk, reqType.name as req_type_name, reqType.display_name as req_type_display_name, ");
        queryBuffer.append("reqType.display_name_plural as req_type_display_name_plural, reqType.icon as requirement_type_icon,reqType.color_code, ");
        queryBuffer.append(" reqPriorityDV.domain_value as rpriority,reqPriorityDV.color_code as reqPriorityColor, statusDV.domain_value as rstatus,statusDV.color_code as reqStatusColor, ");
        queryBuffer.append(" linkedReq.req_id as linkedReq_Id ,linkedReqVer.version_no, linkedReq.delete_flag as reqDeleteFlag, linkedReqVer.delete_flag as reqVerDeleteFlag, ");
        queryBuffer.append("linkedReq.created_by_fk,linkedReq.locked,linkedReq.locked_by_fk, ");
        queryBuffer.append("CASE WHEN statusDV.state_type = :baselineState THEN true ELSE false END as isInBaselineState, ");
         // Constant label returned in every row, bound as a parameter rather than written as a
         // literal.
         queryBuffer.append(":derivedLink as linkedAs, ");
        queryBuffer.append("linkedReq.working_version_fk, linkedReq.uncommitted_version_fk, linkedReq.id as linkedReq_Pk,linkedReqVer.parent_req_version_fk,reqType.workflow_strict, ");
        queryBuffer.append("CASE WHEN  reqType.template_fk IS NOT NULL THEN reqTemp.template_strict END as templateStrict, statusDV.id as statusPk, ");
        queryBuffer.append("CASE WHEN linkedReqVer.description is not null and linkedReqVer.description <> '' THEN 'false' ELSE 'true' END as blank_flag ");
        // The baseline column and its join at line 219 share the same guard; the alias exists only
        // when baselineId is non-null.
        if(baselineId != null) {
            queryBuffer.append(", linkedBlreq.id as linkedBlReqPK ");
        }
        queryBuffer.append(customFieldQueryVO.getSelectClause());
        LOGGER.debug("getLinkedReqListForRequirementVersion   :@getSelectClause@@@ : " + customFieldQueryVO.getSelectClause());
        queryBuffer.append("from REQUIREMENT_VERSION rver ");
        queryBuffer.append("left outer join REQUIREMENT req on req.id = rver.requirement_fk ");
        queryBuffer.append("left outer join requirement_text_item rti on rti.requirement_version_fk =  rver.id ");
        queryBuffer.append("left outer join text_item ti on  rti.id = ti.id and (ti.delete_flag <> :deleteFlag or ti.delete_flag is null) ");
        queryBuffer.append("left outer join REQUIREMENT_VERSION linkedReqVer on rti.linked_req_version_fk = linkedReqVer.id ");
        queryBuffer.append("left outer join REQUIREMENT_VERSION mainParentReqVer on linkedReqVer.parent_req_version_fk = mainParentReqVer.id ");
         queryBuffer.append(" left outer join DOMAIN_VALUES reqPriorityDV on linkedReqVer.req_priority_fk = reqPriorityDV.id ");
        queryBuffer.append(" left outer join DOMAIN_VALUES statusDV on ");
        // A linked version that has a parent takes its status from the parent version, so derived
        // copies show the main requirement's status.
        queryBuffer.append(" (case when linkedReqVer.parent_req_version_fk is not null then mainParentReqVer.status_fk = statusDV.id ELSE linkedReqVer.status_fk = statusDV.id end) ");
        queryBuffer.append(" left outer join REQUIREMENT linkedReq on linkedReq.id = linkedReqVer.requirement_fk  ");
        queryBuffer.append(" left outer join requirement_type reqType on  linkedReq.requirement_type_fk = reqType.id  ");
        queryBuffer.append("left outer join requirement_template reqTemp on reqType.template_fk = reqTemp.id ");
        // Derived mapping is joined but none of its columns are selected; it can still duplicate
        // rows when several mappings match.
        queryBuffer.append("left outer join req_to_req_mapping derivedMapping on (derivedMapping.from_req_fk = req.id and derivedMapping.to_req_fk = linkedReq.id) ");

        if(baselineId != null) {
            queryBuffer.append("left outer join BL_REQUIREMENT linkedBlreq on linkedBlreq.requirement_version_fk = rti.linked_req_version_fk and linkedBlreq.requirement_baseline_fk = :baselineId ");
        }
        queryBuffer.append(customFieldQueryVO.getJoinClause());
        LOGGER.debug(":@getJoinClause@@@ getLinkedReqListForRequirementVersion: "+customFieldQueryVO.getJoinClause());
        queryBuffer.append("where rver.id=:reqVersionId ");
        // Keeps only text items that link to another requirement version; unlinked items from the
        // left joins are dropped.
        queryBuffer.append("and linkedReqVer.id is not null ");
        // Sorted by text item id, so links come back in item creation order, not document
        // sequence.
        queryBuffer.append("order by ti.id ");

        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("deleteFlag", "Y");
        query.setParameter("baselineState", "B");
        query.setParameter("reqVersionId", reqVersionId);
        if(baselineId != null) {
            query.setParameter("baselineId", baselineId);
        }
        query.setParameter("derivedLink", "Child Requirement");

        return query.list();
    }

	
	public static List getLinkedReqListForDocument(Session session, String path, int parentLevel,
			RequirementQueryVO queryVO, CustomFieldQueryVO customFieldQueryVO) throws HibernateException {
		Long projectId = queryVO.getProjectId();
		Long userPK = queryVO.getUserPK();
		LOGGER.debug("Qry userPK:" + userPK);
		LOGGER.debug("Qry projectId:" + projectId);

		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer
				.append("select linkedReqVer.id as versionId,ti.name as name,CASE WHEN linkedReqVer.description is not null and linkedReqVer.description <> '' THEN linkedReqVer.description ELSE CASE WHEN reqTemp is not null THEN reqTemp.req_description ELSE null END END as description , ");
		queryBuffer
				.append("reqType.id as req_type_fk, reqType.name as req_type_name, reqType.display_name as req_type_display_name, ");
		queryBuffer
				.append("reqType.display_name_plural as req_type_display_name_plural, reqType.icon as requirement_type_icon,reqType.color_code, ");
		queryBuffer
				.append(" reqPriorityDV.domain_value as rpriority,reqPriorityDV.color_code as reqPriorityColor, statusDV.domain_value as rstatus,statusDV.color_code as reqStatusColor, ");

		queryBuffer
				.append(" linkedReq.req_id as linkedReq_Id ,linkedReqVer.version_no, linkedReq.delete_flag as reqDeleteFlag, linkedReqVer.delete_flag as reqVerDeleteFlag, ");

		queryBuffer.append("linkedReq.created_by_fk,linkedReq.locked,linkedReq.locked_by_fk, ");
		queryBuffer
				.append("CASE WHEN statusDV.state_type = :baselineState THEN true ELSE false END as isInBaselineState, ");
		queryBuffer.append(":derivedLink as linkedAs, ");

		queryBuffer
				.append("linkedReq.working_version_fk, linkedReq.uncommitted_version_fk, linkedReq.id as linkedReq_Pk,linkedReqVer.parent_req_version_fk,reqType.workflow_strict, ");
		queryBuffer
				.append("CASE WHEN  reqType.template_fk IS NOT NULL THEN reqTemp.template_strict END as templateStrict,statusDV.id as statusPk, ");
		queryBuffer
				.append("CASE WHEN linkedReqVer.description is not null and linkedReqVer.description <> '' THEN 'false' ELSE 'true' END as blank_flag ");

		/** Appending the CF select clause */
		queryBuffer.append(customFieldQueryVO.getSelectClause());
		LOGGER.debug("getLinkedReqListForDocument   :@getSelectClause@@@ : "+customFieldQueryVO.getSelectClause());
		queryBuffer.append("from PATH_MAP as map ");

		queryBuffer
				.append("left outer join (select folder.*, rf.folder_type_fk, rf.requirement_type_fk, rf.description from FOLDER folder join REQUIREMENTS_FOLDER rf on rf.id = folder.id) as f on f.path_map_fk = map.id ");

		queryBuffer.append("left outer join REQUIREMENT req on req.path_map_fk = map.id ");

		queryBuffer.append("left outer join REQUIREMENT_VERSION rver on rver.requirement_fk = req.id ");

		queryBuffer.append("left outer join requirement_text_item rti on rti.requirement_version_fk =  rver.id ");

		queryBuffer
				.append("left outer join text_item ti on  rti.id = ti.id and (ti.delete_flag <> :deleteFlag or ti.delete_flag is null) ");

		queryBuffer.append("left outer join REQUIREMENT_VERSION linkedReqVer on rti.linked_req_version_fk = linkedReqVer.id ");

		queryBuffer
				.append("left outer join REQUIREMENT_VERSION mainParentReqVer on linkedReqVer.parent_req_version_fk = mainParentReqVer.id ");

		queryBuffer
				.append(" left outer join DOMAIN_VALUES reqPriorityDV on linkedReqVer.req_priority_fk = reqPriorityDV.id ");

		queryBuffer.append(" left outer join DOMAIN_VALUES statusDV on ");

		queryBuffer.append(" (case when linkedReqVer.parent_req_version_fk is not null then mainParentReqVer.status_fk = statusDV.id ELSE linkedReqVer.status_fk = statusDV.id end) ");

		queryBuffer.append(" left outer join REQUIREMENT linkedReq on linkedReq.id = linkedReqVer.requirement_fk  ");

		queryBuffer.append(" left outer join requirement_type reqType on  linkedReq.requirement_type_fk = reqType.id  ");

		queryBuffer.append("left outer join requirement_template reqTemp on reqType.template_fk = reqTemp.id ");
		queryBuffer
				.append("left outer join req_to_req_mapping derivedMapping on (derivedMapping.from_req_fk = req.id and derivedMapping.to_req_fk = linkedReq.id) ");

		/** Appending the CF join clause */
		queryBuffer.append(customFieldQueryVO.getJoinClause());
		LOGGER.debug("getLinkedReqListForDocument  :@getJoinClause@@@ : "+customFieldQueryVO.getJoinClause());

		queryBuffer.append("where map.idxfti @@ to_tsquery('default',:path) and ((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) > 0 ");

		queryBuffer
				.append("and (f.id is not null OR ((req.locked = :yesFlag and ((req.locked_by_fk = :userPK and req.uncommitted_version_fk = rver.id) OR (req.locked_by_fk ");

		queryBuffer
				.append("!=:userPK and req.working_version_fk = rver.id))) OR (req.locked = :noFlag and req.working_version_fk = rver.id ) OR (rver.version_no is null ");
		queryBuffer.append("and req.created_by_fk = :userPK ))) and (f.delete_flag <> :deleteFlag or f.delete_flag is null) and (req.delete_flag <> :deleteFlag or req.delete_flag is  ");
		queryBuffer.append("null) and linkedReqVer.id is not null ");

		queryBuffer.append("order by ti.id ");
		Query query = session.createSQLQuery(queryBuffer.toString());

		query.setParameter("path", path);
		query.setParameter("parentLevel", parentLevel);
		query.setParameter("userPK", userPK);
		query.setParameter("deleteFlag", "Y");
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");
		query.setParameter("baselineState", "B");
		query.setParameter("derivedLink", "Child Requirement");

		return query.list();
	}


	public static List getLinkedReqListForListOfReqs(Session session, RequirementQueryVO queryVO, CustomFieldQueryVO LinkedReqCustomFieldQueryVO) throws HibernateException {
		Long projectId = queryVO.getProjectId();
		Long userPK = queryVO.getUserPK();
		String roleIds = queryVO.getRoleIdCsv();
		roleIds = roleIds != null && "".equals(roleIds.trim()) ? null : roleIds;
		if (roleIds != null) {
			StestUtilities.convertToLong(roleIds);
		}
		String groupIds = queryVO.getGroupIdCsv();
		groupIds = groupIds != null && "".equals(groupIds.trim()) ? null : groupIds;
		if (groupIds != null && !"".equals(groupIds.trim())) {
			StestUtilities.convertToLong(groupIds);
		}
		LOGGER.debug("Qry userPK:" + userPK);
		LOGGER.debug("Qry roleIds:" + roleIds);
		LOGGER.debug("Qry groupIds:" + groupIds);
		LOGGER.debug("Qry projectId:" + projectId);

		Long reqSecuredObjId = queryVO.getItemSecuredObjId();
		Long[] securedObjectIdArray = queryVO.getSecuredObjectIdArray();
		String securedObjectIdsStr = StestUtilities.convertToCSV(securedObjectIdArray);

		LOGGER.debug("Qry secObjIds:" + Arrays.toString(securedObjectIdArray));
		LOGGER.debug("Qry securedObjectIdsStr:" + securedObjectIdsStr);
		LOGGER.debug("Qry reqSecuredObjId:" + reqSecuredObjId);

		String projectPath = "RQ" + projectId;

		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer
				.append("select linkedReqVer.id as versionId,ti.name as name,CASE WHEN linkedReqVer.description is not null and linkedReqVer.description <> '' THEN linkedReqVer.description ELSE CASE WHEN reqTemp is not null THEN reqTemp.req_description ELSE null END END as description , ");
		queryBuffer
				.append("reqType.id as req_type_fk, reqType.name as req_type_name, reqType.display_name as req_type_display_name, ");
		queryBuffer
				.append("reqType.display_name_plural as req_type_display_name_plural, reqType.icon as requirement_type_icon,reqType.color_code, ");
		queryBuffer
				.append(" reqPriorityDV.domain_value as rpriority,reqPriorityDV.color_code as reqPriorityColor, statusDV.domain_value as rstatus,statusDV.color_code as reqStatusColor, ");

		queryBuffer
				.append(" linkedReq.req_id as linkedReq_Id ,linkedReqVer.version_no, linkedReq.delete_flag as reqDeleteFlag, linkedReqVer.delete_flag as reqVerDeleteFlag, ");

		queryBuffer.append("linkedReq.created_by_fk,linkedReq.locked,linkedReq.locked_by_fk, ");
		queryBuffer
				.append("CASE WHEN statusDV.state_type = :baselineState THEN true ELSE false END as isInBaselineState, ");
		queryBuffer.append(":derivedLink as linkedAs, ");

		queryBuffer
				.append("linkedReq.working_version_fk, linkedReq.uncommitted_version_fk, linkedReq.id as linkedReq_Pk,linkedReqVer.parent_req_version_fk,reqType.workflow_strict, ");
		queryBuffer
				.append("CASE WHEN  reqType.template_fk IS NOT NULL THEN reqTemp.template_strict END as templateStrict,statusDV.id as statusPk, ");
		queryBuffer
				.append("CASE WHEN linkedReqVer.description is not null and linkedReqVer.description <> '' THEN 'false' ELSE 'true' END as blank_flag ");

		/** Appending the CF select clause */
		queryBuffer.append(LinkedReqCustomFieldQueryVO.getSelectClause());

		queryBuffer.append("from REQUIREMENT_VERSION as rver ");
		
		queryBuffer.append("left outer join REQUIREMENT req on rver.requirement_fk = req.id ");
		
		queryBuffer.append("left outer join PATH_MAP map on map.id = req.path_map_fk ");

		queryBuffer.append("left outer join requirement_text_item rti on rti.requirement_version_fk =  rver.id ");

		queryBuffer
				.append("left outer join text_item ti on  rti.id = ti.id and (ti.delete_flag <> 'Y' or ti.delete_flag is null) ");
		queryBuffer.append("left outer join REQUIREMENT_VERSION linkedReqVer on rti.linked_req_version_fk = linkedReqVer.id ");

		queryBuffer
				.append("left outer join REQUIREMENT_VERSION mainParentReqVer on linkedReqVer.parent_req_version_fk = mainParentReqVer.id ");

		queryBuffer
				.append(" left outer join DOMAIN_VALUES reqPriorityDV on linkedReqVer.req_priority_fk = reqPriorityDV.id ");

		queryBuffer.append(" left outer join DOMAIN_VALUES statusDV on ");

		queryBuffer.append(" (case when linkedReqVer.parent_req_version_fk is not null then mainParentReqVer.status_fk = statusDV.id ELSE linkedReqVer.status_fk = statusDV.id end) ");

		queryBuffer.append(" left outer join REQUIREMENT linkedReq on linkedReq.id = linkedReqVer.requirement_fk  ");

		queryBuffer.append(" left outer join requirement_type reqType on  linkedReq.requirement_type_fk = reqType.id  ");

		queryBuffer.append("left outer join requirement_template reqTemp on reqType.template_fk = reqTemp.id ");
		queryBuffer
				.append("left outer join req_to_req_mapping derivedMapping on (derivedMapping.from_req_fk = req.id and derivedMapping.to_req_fk = linkedReq.id) ");
		
		/** Appending the CF join clause */
		queryBuffer.append(LinkedReqCustomFieldQueryVO.getJoinClause());

		queryBuffer.append("where (((req.locked = :yesFlag and ((req.locked_by_fk = :userPK and ");
		queryBuffer.append("req.uncommitted_version_fk = rver.id) OR ");

		queryBuffer.append("(req.locked_by_fk != :userPK and req.working_version_fk = rver.id))) OR ");
		queryBuffer.append("(req.locked = :noFlag and req.working_version_fk = rver.id ) OR ");

		queryBuffer.append("(rver.version_no is null and req.created_by_fk = :userPK ))) ");

		queryBuffer.append("and (req.delete_flag <> :deleteFlag or req.delete_flag is null) ");
		queryBuffer.append("and rver.businesskey_fk = :businessKeyPk ");

		queryBuffer.append("and linkedReqVer.id is not null ");

		queryBuffer.append("order by ti.id ");
		Query query = session.createSQLQuery(queryBuffer.toString());

		query.setParameter("businessKeyPk", queryVO.getBusinessKeyPk());
		query.setParameter("userPK", userPK);
		query.setParameter("deleteFlag", "Y");
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");
		query.setParameter("baselineState", "B");
		query.setParameter("derivedLink", "Child Requirement");

		return query.list();
	}

	public static List findDocViewAlertsCount(Session session, String ReqSetpath, Timestamp alertsLastClearedOn,
			Long userPK){
		
		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer.append("select fol.id as folderId,fol.name as folderName,req.id as reqId , rver.name as reqName, req.req_id from PATH_MAP as map  ");

		queryBuffer.append("left outer join REQUIREMENT req on req.path_map_fk = map.id ");

		queryBuffer.append("left outer join REQUIREMENT_VERSION rver on rver.id = req.working_version_fk and rver.created_on > :alertsLastClearedOn and rver.created_by_fk !=:userPK ");
		 
		queryBuffer.append("left outer join Folder fol on fol.path_map_fk = map.id and fol.last_updated_on > :alertsLastClearedOn and fol.last_updated_by_fk !=:userPK ");
		
		queryBuffer.append("where map.idxfti @@ to_tsquery('default', :ReqSetpath) ");

		queryBuffer.append(" and ( req.id is not null and rver.version_no is not null or fol.id is not null) ");

		queryBuffer.append("and (fol.delete_flag <> :deleteFlag or fol.delete_flag is null) ");
		queryBuffer.append("and (req.delete_flag <> :deleteFlag or req.delete_flag is null) ");


		Query query = session.createSQLQuery(queryBuffer.toString());

		query.setParameter("ReqSetpath", ReqSetpath);
		query.setParameter("alertsLastClearedOn", alertsLastClearedOn);
		query.setParameter("deleteFlag", "Y");
		query.setParameter("userPK", userPK);

		return query.list();
	}


	public static Query getReqSetDocumentQuery(Session session, StringBuffer queryBuffer, RequirementQueryVO queryVO) {
		LOGGER.debug("In getReqSetDocumentQuery");
		appendFilterAndSortClausesForDocView(queryBuffer, queryVO);
		LOGGER.debug("formed query: " + queryBuffer);
		Query query = session.createSQLQuery(queryBuffer.toString());

		if (queryVO != null) {
			setReqSetDocumentQueryParameters(session, query, queryVO);
			LOGGER.debug("final query " + query);
		}
		return query;
	}

	public static void setReqSetDocumentQueryParameters(Session session, Query query, ALMQueryVO queryVO) {
		Map filterMap = queryVO.getFilterMap();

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

				if ("list".equals(filterType)) {
					// list filters bind no parameter here
				} else if ("date".equals(filterType)) {
					query.setParameter("dateFormat", ALMApplicationProperties.DATE_FORMAT);
				} else {
					if (filterByProperty.equals("rver.name")) {
						// the name filter binds no parameter here
					} else {
						filterValueStr = (String) innerMap.get("value");
						if (!filterValueStr.isEmpty()){
							query.setParameter(filterByProperty, "%" + filterValueStr + "%");
						}
					}
				}
			}
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void appendFilterAndSortClausesForDocView(StringBuffer queryBuffer, RequirementQueryVO queryVO) {
		LOGGER.debug("In appendFilterAndSortClausesForDocView");
		if (queryVO != null) {
			Map filterMap = queryVO.getFilterMap();
			appendFilterByClauseForDocView(queryBuffer, filterMap, queryVO);
			 String sortBy = "level, sequenceNo ,ti_level,ti_sequence";
			appendSortByClause(queryBuffer, sortBy);
		}
	}

	

  public static void appendFilterByClauseForDocView(StringBuffer queryBuffer, Map filterMap,
      RequirementQueryVO queryVO) {
    LOGGER.debug("In appendFilterByClauseForDocView");
    if (filterMap != null && !filterMap.isEmpty()) {
      Iterator itr = filterMap.keySet().iterator();
      String filterByProperty = null;
      String filterType = null;
      Map innerMap = null;
      String[] filterValueArr = null;
      while (itr.hasNext()) {
        filterByProperty = (String) itr.next();
        LOGGER.debug("filterByProperty: " + filterByProperty);
        innerMap = (Map) filterMap.get(filterByProperty);
        filterType = (String) innerMap.get("type");
        if ("list".equals(filterType)) {
          LOGGER.debug(" type list");
          String filterComparison =
              innerMap.get("comparison") != null ? (String) innerMap.get("comparison")
                  : null;
          LOGGER.debug("filterComparison " + filterComparison);
          LOGGER.debug("filterValueArr" + innerMap.get("value"));
          filterValueArr = (String[]) innerMap.get("value");
          int length = filterValueArr.length;
          for (int i = 0; i < length; i++) {
            LOGGER.debug(" filterValueArr[" + i + "] = " + filterValueArr[i]);
            if (i == 0) {
              if (queryVO.getFolderId() == null && queryVO.getBaselineId() == null) {
                queryBuffer.append(" and (( ");
              } else {
                LOGGER.debug("not applying filter on folder rows");
                queryBuffer.append(" and (f.id is not null OR( ");
              }
            }
            if (innerMap.get("multi") == null) {
              if (filterValueArr[i].equals("isNull")) {
                if ("ne".equalsIgnoreCase(filterComparison)) {
                  queryBuffer.append(filterByProperty + " is not null");
                } else {
                  queryBuffer.append(filterByProperty + " is null");
                }
              } else if ("ne".equalsIgnoreCase(filterComparison)) {
                queryBuffer.append("(" + filterByProperty + " <> '" + escapeSqlLiteral(filterValueArr[i]) + "' OR " +
                    filterByProperty + " IS NULL)");
              } else {
                queryBuffer.append(filterByProperty + " = '" + escapeSqlLiteral(filterValueArr[i]) + "'");
              }
            } else {
              if (filterValueArr[i].equals("isNull")) {
                if ("ne".equalsIgnoreCase(filterComparison)) {
                  queryBuffer.append(filterByProperty + " is not null");
                } else {
                  queryBuffer.append(filterByProperty + " is null");
                }
              }
              // Multi-valued data is stored comma separated, e.g. ",1,3,2,".
              // A plain "=" only works when a single value is stored, so the column is
              // wrapped in commas and matched with "like" against '%,value,%'.

              else if ("ne".equalsIgnoreCase(filterComparison)) {
                queryBuffer.append("','||" + filterByProperty + "||',' not like '%," + escapeSqlLiteral(filterValueArr[i]) + ",%'");
              } else {
                queryBuffer.append("','||" + filterByProperty + "||',' like '%," + escapeSqlLiteral(filterValueArr[i]) + ",%'");
              }
            }

            if (i != length - 1) {
              if ("ne".equalsIgnoreCase(filterComparison)) {
                queryBuffer.append(" and ");
              } else {
                queryBuffer.append(" or ");
              }
            }
            if (i == length - 1) {
              queryBuffer.append(" )) ");
            }
          }
        } else if ("date".equals(filterType)) {
          LOGGER.debug(" type DATE");
          String filterComparison = (String) innerMap.get("comparison");
          String filterValue = null;
          String operator = " = ";
          if ("lt".equalsIgnoreCase(filterComparison)) {
            operator = " < ";
          } else if ("gt".equalsIgnoreCase(filterComparison)) {
            operator = " > ";
          }
          LOGGER.debug("### folderId " + queryVO.getFolderId() + " baselineId " +
              queryVO.getBaselineId());
          if (queryVO.getFolderId() == null && queryVO.getBaselineId() == null) {
            queryBuffer.append(" and ( ");
          } else {
            LOGGER.debug("not applying filter on folder rows");
            queryBuffer.append(" and (f.id is not null OR ");
          }
          if (masterCustomReverseMap.containsKey(filterByProperty)) {
            if ("between".equalsIgnoreCase(filterComparison)) {
              filterValueArr = (String[]) innerMap.get("value");
              if (filterValueArr == null)
                continue;
              String afterTime = filterValueArr[0];
              String beforeTime = filterValueArr[1];
              queryBuffer.append(" (");
              queryBuffer.append("  to_date(").append(filterByProperty).append(",:dateFormat)").append(" >= ").append("  to_date('").append(escapeSqlLiteral(afterTime)).append("',:dateFormat)");
              queryBuffer.append(" and ");
              queryBuffer.append("  to_date(").append(filterByProperty).append(",:dateFormat)").append(" <= ").append("  to_date('").append(escapeSqlLiteral(beforeTime)).append("',:dateFormat)");
              queryBuffer.append(") ");
            } else {
              filterValue = (String) innerMap.get("value");
              queryBuffer.append("  to_date(").append(filterByProperty).append(",:dateFormat)").append(operator).append("  to_date('").append(escapeSqlLiteral(filterValue)).append("',:dateFormat)");
            }
            queryBuffer.append(" )");
            LOGGER.debug("Key had date filter");
          } else {
            if ("eq".equalsIgnoreCase(filterComparison)) {
              filterValue = (String) innerMap.get("value");
              queryBuffer.append("to_char(").append(filterByProperty).append(",:dateFormat)").append(operator).append("'" +
                  escapeSqlLiteral(filterValue) + "'");
            } else if ("between".equalsIgnoreCase(filterComparison)) {
              filterValueArr = (String[]) innerMap.get("value");
              if (filterValueArr == null)
                continue;
              String afterTime = filterValueArr[0];
              String beforeTime = filterValueArr[1];
              queryBuffer.append(" (");
              queryBuffer.append(filterByProperty).append(" >= ").append("to_date('").append(escapeSqlLiteral(afterTime)).append("',:dateFormat)");
              queryBuffer.append(" and ");
              queryBuffer.append(filterByProperty).append(" <= ").append("to_date('").append(escapeSqlLiteral(beforeTime)).append("',:dateFormat)");
              queryBuffer.append(") ");
            } else {
              filterValue = (String) innerMap.get("value");
              queryBuffer.append(filterByProperty).append(operator).append("to_date('").append(escapeSqlLiteral(filterValue)).append("',:dateFormat)");
            }
            queryBuffer.append(" )");
          }
        } else {
          if (!filterByProperty.equals("rver.name")) {
            if (queryVO.getFolderId() == null && queryVO.getBaselineId() == null) {
              queryBuffer.append(" and (lower( ");
            } else {
              LOGGER.debug("not applying filter on folder rows");
              queryBuffer.append(" and (f.id is not null OR lower( ");
            }
            String filterValue = (String) innerMap.get("value");
            if (filterValue.isEmpty()) {
              queryBuffer.append(filterByProperty + ") is null ) ");
            } else {
              queryBuffer.append(filterByProperty + ") like lower(:" + filterByProperty + ")) ");
            }
          }
        }
      }
    }
  }

  // Doubles single quotes so the value can sit inside a SQL string literal.
  private static String escapeSqlLiteral(String value) {
    return value == null ? null : value.replace("'", "''");
  }

  public static Object[] findRequirementTypeOfFolder(Session session,
      Long reqFolderId) throws HibernateException {
    Query query =
      session.createQuery(
        "select reqType.id, reqType.reqIdKey, reqType.displayName, folderType.domainId," +
          "reqType.workflowStrict, reqType.testable, reqType.displayNamePlural, reqType.subTypeFlag from " +
          "com.tcs.stest.alm.entity.req.RequirementsFolder reqFolder " +
          "join reqFolder.requirementType reqType " +
          "join reqFolder.folderType folderType where " +
          "reqFolder.id = :reqFolderId");
    query.setParameter("reqFolderId", reqFolderId);
    return (Object[]) query.uniqueResult();
  }

  public static String findRequirementTypeDisplayName(Session session,
      Long reqTypeId) throws HibernateException {
    Query query =
      session.createQuery("select reqType.displayName from com.tcs.stest.alm.entity.req.RequirementType reqType " +
          "where reqType.id = :reqTypeId");
    query.setParameter("reqTypeId", reqTypeId);
    return (String) query.uniqueResult();
  }

  public static Collection getImpactAnalysisEntitiesForProject(Session session,
      String userId,
      String path,
      String csv,
      String req_id_csv,
      String relatedFilterString,
      String relatedTestFilterString) throws HibernateException {
    LOGGER.debug("before executing the query");
    LOGGER.debug("userId " + userId + " path " + path + " csv " + csv + " req_id_csv " +
        req_id_csv + " related_filter_string " + relatedFilterString +
        " related_test_filter_string " + relatedTestFilterString);
    StringBuffer queryBuffer = new StringBuffer();
    String t = "true";
    queryBuffer.append("select v_griddata.* from proc_impact_analysis(:userId,:csv,:path,:req_id_csv,:csv,:path,:req_id_csv,1,:t,:related_filter_string,:related_test_filter_string)");
    queryBuffer.append("as v_griddata(created_by_fk bigint ,created_on timestamp without time zone, display_name character varying ,status character varying, name character varying, priority character varying,item_id character varying, icon character varying, path character varying,relation bigint,traceType character varying, userName character varying, rtype_cc character varying, stat_cc character varying, pri_cc character varying," +
        "created_id character varying, created_name character varying, status_id bigint, priority_id bigint, req_type_id bigint, rv_id bigint, entity_category character varying," +
        "tcase_runmode bigint,tcase_entityType bigint,tcase_domainid character varying,order_ingroup bigint, traceTypeText character varying, traceTypeColor character varying, customFieldsPk bigint)");
    Query query = session.createSQLQuery(queryBuffer.toString());
    query.setParameter("userId", userId);
    query.setParameter("path", path, StandardBasicTypes.STRING);
    query.setParameter("csv", csv);
    query.setParameter("req_id_csv", req_id_csv);
    query.setParameter("t", t);
    query.setParameter("related_filter_string", relatedFilterString, StandardBasicTypes.STRING);
    query.setParameter("related_test_filter_string",
        relatedTestFilterString, StandardBasicTypes.STRING);
    LOGGER.debug("After the query size of the list is :" + query.list().size());
    return query.list();
  }

  public static List getReqSetsForProject(Session session,
      Long projectId) {
    LOGGER.debug("getting sets for project -- " + projectId +
        "REQ-FOLDER-TYPE-SET");
    Query query =
      session.createQuery("from com.tcs.stest.alm.entity.req.RequirementsFolder rf " +
          "where rf.folderType.domainId = :setDomainId " +
          "and rf.project.id = :projectId " +
          "and rf.pathMap.path like 'RQ%' ");
    query.setParameter("projectId", projectId);
    query.setParameter("setDomainId", "REQ-FOLDER-TYPE-SET");
    return query.list();
  }

  public static List getBaselinedReqSetsForProject(Session session,
      Long projectId,
      Boolean isActiveReqsTree,
      Long teamId,
      Long projectTeamId,
      Boolean isTeamWorkspace) {
    LOGGER.debug("getting sets for project -- " + projectId +
        "REQ-FOLDER-TYPE-SET");
    StringBuffer queryBuffer = new StringBuffer();
    if (isActiveReqsTree) {
      queryBuffer.append("select distinct rb.requirementSet from com.tcs.stest.alm.entity.req.RequirementBaseline rb " +
          "where rb.requirementSet.folderType.domainId = :setDomainId " +
          "and rb.requirementSet.project.id = :projectId " +
          "and (rb.hiddenFlag IS NULL OR rb.hiddenFlag IS NOT TRUE ) " +
          "and rb.requirementSet.requirementType.testable IS TRUE " +
          "and rb.testable IS TRUE ");

      if (!projectTeamId.equals(teamId)) {
        queryBuffer.append(" and (rb.requirementSet.team.id = :teamId or rb.requirementSet.team.id = :projectTeamId) ");
      }

    } else {
      queryBuffer.append("select distinct rb.requirementSet from com.tcs.stest.alm.entity.req.RequirementBaseline rb " +
          "where rb.requirementSet.folderType.domainId = :setDomainId " +
          "and rb.requirementSet.project.id = :projectId " +
          "and (rb.hiddenFlag IS NULL OR rb.hiddenFlag IS NOT TRUE )");
    }

    if (isTeamWorkspace) {
      queryBuffer.append(" and (rb.requirementSet.team.id = :teamId or rb.requirementSet.team.id = :projectTeamId)");
    }

    Query query = session.createQuery(queryBuffer.toString());
    query.setParameter("projectId", projectId);
    if (isTeamWorkspace ||
        !projectTeamId.equals(teamId)) {
      query.setParameter("teamId", teamId);
      query.setParameter("projectTeamId", projectTeamId);
    }
    query.setParameter("setDomainId", "REQ-FOLDER-TYPE-SET");
    return query.list();
  }

  public static StringBuffer checkForLabelFilterIA(Map filterMap,
      String projectId) {
    StringBuffer queryBuffer = new StringBuffer();
    String filterByProperty = "";
    if (filterMap != null && !filterMap.isEmpty()) {
      Iterator itr = filterMap.keySet().iterator();
      Map innerMap = null;
      String filterValue = null;
      String aliasName = "l.label";
      while (itr.hasNext()) {
        filterByProperty = (String) itr.next();
        LOGGER.debug("filterByProperty for label " + filterByProperty + " " +
            aliasName);
        if (!filterByProperty.trim().equalsIgnoreCase(aliasName)) {
          continue;
        }
        innerMap = (Map) filterMap.get(filterByProperty);
        filterValue = (String) innerMap.get("value");
        LOGGER.debug(" in Label " +
            filterValue);

        queryBuffer.append(" join (select distinct e.requirement_fk from entity e ");
        queryBuffer.append(" join entity2label el on el.entity_fk = e.id ");
        queryBuffer.append(" join label l on l.id = el.label_fk where l.project_fk = ");
        queryBuffer.append(projectId);
        queryBuffer.append(
          " and ( lower(" + aliasName + ") like lower ('%" + escapeSqlLiteral(filterValue) + "%') ) ");
        queryBuffer.append(" and e.requirement_fk is not null ");
        queryBuffer.append(" ) as labelReqEntity on labelReqEntity.requirement_fk = r.id ");
        LOGGER.debug("labelFilterQuery" + queryBuffer.toString());
        filterMap.remove(filterByProperty);
        LOGGER.debug("After map id changes");
        break;
      }

    }
    return (queryBuffer);
  }

  public static Collection getReqCSV(Session session,
      String folderId,
      String sourceFilterString,
      String userId,
      String labelFilterString) throws HibernateException {
    LOGGER.debug("before executing the query for getting csv");
    LOGGER.debug("FOLDERID\t" + folderId);
    LOGGER.debug("sourceFilterString\t" + sourceFilterString);
    LOGGER.debug("labelFilterString\t" + labelFilterString);
    StringBuffer queryBuffer = new StringBuffer();
    queryBuffer.append("select v.* from proc_impact_analysis_csv(:folderId,:source_filter_string, :userId, :labelFilterString)");
    queryBuffer.append("as v(id bigint,req_id character varying)");
    Query query = session.createSQLQuery(queryBuffer.toString());
    query.setParameter("folderId", folderId);
    query.setParameter("source_filter_string", sourceFilterString, StandardBasicTypes.STRING);
    query.setParameter("labelFilterString", labelFilterString, StandardBasicTypes.STRING);
    query.setParameter("userId", userId);
    return query.list();
  }

  public static String findRequirementHierarchy(Session session,
      String entityType,
      Long id) throws SQLException {
    LOGGER.debug("entityType :" + entityType);
    LOGGER.debug("id :" + id);
    StringBuffer queryBuffer = new StringBuffer();
    queryBuffer.append("select * from proc_get_entity_hierarchy_no(:entityType, :id)");
    Query query = session.createSQLQuery(queryBuffer.toString());
    query.setParameter("entityType", entityType);
    query.setParameter("id", id);
    return query.uniqueResult().toString();
  }

  public static List findRequirementHierarchy(Session session,
      HashSet<Long> reqPkSet) throws SQLException {
    String reqPkCSVStr = StestUtilities.convertToCSV(reqPkSet.toArray());
    StringBuffer queryBuffer = new StringBuffer();
    queryBuffer.append("select * from proc_get_entity_hierarchy_no_reqs(:reqPkCSVStr);");
    Query query = session.createSQLQuery(queryBuffer.toString());
    query.setParameter("reqPkCSVStr", reqPkCSVStr);
    return query.list();
  }
  
   public static List findRequirementHierarchy(Session session,
      String reqPkcsv) throws SQLException {
    StringBuffer queryBuffer = new StringBuffer();
    queryBuffer.append("select * from proc_get_entity_hierarchy_no_reqs(:reqPkcsv);");
    Query query = session.createSQLQuery(queryBuffer.toString());
    query.setParameter("reqPkcsv", reqPkcsv);
    return query.list();
  }

  public static List findAllFoldersAndReqsInSet(Session session,
      Long folderId,
      String path,
      Long userPK) throws HibernateException {
    LOGGER.debug("path:" + path);
    LOGGER.debug("folderId:" + folderId);
    LOGGER.debug("userPK:" + userPK);

    StringBuffer queryBuffer = new StringBuffer();

    queryBuffer.append("select f.id as folderId, f.name as folderName, ");
    queryBuffer.append("req.req_id, rver.id as version_fk, rver.name as reqName, map.path, ");
    queryBuffer.append("(char_length(map.path)-char_length(replace(map.path,'/',''))) as level, ");
    queryBuffer.append("CASE WHEN f.sequence is not null THEN f.sequence ELSE req.sequence END as sequenceNo ");
    queryBuffer.append("from PATH_MAP as map left outer join ");
    queryBuffer.append("(select folder.*, rf.folder_type_fk, rf.requirement_type_fk from FOLDER folder join REQUIREMENTS_FOLDER rf on rf.id = folder.id) as f ");
    queryBuffer.append("on f.path_map_fk = map.id ");
    queryBuffer.append("left outer join REQUIREMENT req on req.path_map_fk = map.id ");
    queryBuffer.append("left outer join REQUIREMENT_VERSION rver on rver.requirement_fk = req.id ");
    queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
    queryBuffer.append("and (f.id <> :folderId or f.id is null)");

    // Pick the requirement version visible to the user depending on its lock state
    queryBuffer.append("and (f.id is not null OR ((req.locked = :yesFlag and ((req.locked_by_fk = :userPK and ");
    queryBuffer.append("req.uncommitted_version_fk = rver.id) OR ");
    queryBuffer.append("(req.locked_by_fk != :userPK and req.working_version_fk = rver.id))) OR " );
    queryBuffer.append("(req.locked = :noFlag and req.working_version_fk = rver.id ) OR ");
    queryBuffer.append("(rver.version_no is null and req.created_by_fk = :userPK ))) ");

    queryBuffer.append("and (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
    queryBuffer.append("and (req.delete_flag <> :deleteFlag or req.delete_flag is null) ");
    queryBuffer.append("order by level asc, sequenceNo desc ");

    Query query = session.createSQLQuery(queryBuffer.toString());
    query.setParameter("folderId", folderId);
    query.setParameter("path", path);
    query.setParameter("userPK", userPK);
    query.setParameter("deleteFlag", "Y");
    query.setParameter("yesFlag", "Y");
    query.setParameter("noFlag", "N");
    return query.list();
  }
  
  public static Boolean bulkDeleteRequirements(Session session,
                                                  String reqIdCsv,Long userPK,Long projectId) throws SQLException {
   LOGGER.debug("bulkDeleteRequirements");
   GenericVO commonVO = new GenericVO();
   commonVO.setString1(reqIdCsv);
   commonVO.setLong1(userPK);
   commonVO.setLong2(projectId);
    Boolean bulkDeleteReq = session.doReturningWork(new CustomReturningWork<Boolean>(commonVO) {
      @Override
      public Boolean execute(Connection conn) throws SQLException {
        CallableStatement cs = null;
        try {
          cs =
              conn.prepareCall("select proc_soft_delete_requirement_bulk(?, ?, ?)");
          cs.setString(1, getGenericVO().getString1());
          cs.setLong(2, getGenericVO().getLong1());
          cs.setLong(3, getGenericVO().getLong2());     
          cs.executeQuery();
        } finally {
          if (cs != null) {
            cs.close();
          }
        }
        return new Boolean(true);
      }
    });        
    return bulkDeleteReq;
  }
  public static List findBaselineIdsforReqVersion(Session session,Long versionId) {
    StringBuffer queryBuffer = new StringBuffer();
    queryBuffer.append("select b.id,b.baseline_id,req.requirement_type_fk from REQUIREMENT_VERSION rver ");
    queryBuffer.append("join bl_requirement blReq on  blReq.requirementversion_fk = rver.id ");
    queryBuffer.append("join baseline b on blReq.requirement_baseline_fk = b.id  ");
    queryBuffer.append("join requirement req on rver.requirement_fk= req.id ");
    queryBuffer.append("where rver.id=:versionId ");
    Query query = session.createSQLQuery(queryBuffer.toString());
    query.setParameter("versionId", versionId);
    return query.list();
  }

	
	/**  
	 *  to find the working requirements tree.
	 */    
	public static List getWorkingRequirementsTree(Session session, String path, int parentLevel) {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select f.id as folderId, f.name as folderName, req.req_id,  ");
		queryBuffer.append("rver.id as version_id, rver.version_no, rver.name as reqName,  ");
		queryBuffer.append("dv.domain_id as folder_type, reqType.id as req_type_fk,  ");
		queryBuffer.append("reqType.name as req_type_name, reqType.display_name as req_type_display_name,  ");
		queryBuffer.append("reqType.display_name_plural as req_type_display_name_plural, reqType.icon as requirement_type_icon,  ");
		queryBuffer.append("reqPriority.domain_value as rpriority, status.domain_value as rstatus, req.id as req_pk,  ");
		queryBuffer.append("CASE WHEN f.sequence IS NULL THEN req.sequence ELSE f.sequence END as sequenceNo,  ");
		queryBuffer.append("map.path as path, rver.comments as checkInComments ");
		queryBuffer.append("from PATH_MAP as map ");
		queryBuffer.append("left outer join FOLDER f on f.path_map_fk = map.id ");
		queryBuffer.append("left outer join  REQUIREMENTS_FOLDER rf on rf.id = f.id ");
		queryBuffer.append("left outer join REQUIREMENT req on req.path_map_fk = map.id ");
		queryBuffer.append("left outer join REQUIREMENT_VERSION rver on rver.id = req.working_version_fk ");
		// A requirement folder takes its type from the folder record, and a plain requirement row
		// (no folder) from the requirement, so each row joins at most one type path.
		queryBuffer.append("left outer join REQUIREMENT_TYPE reqType on ((rf.id is not null and rf.requirement_type_fk = reqType.id) OR (f.id is null and req.requirement_type_fk = reqType.id)) ");
		queryBuffer.append("left outer join DOMAIN_VALUES reqPriority on rver.req_priority_fk = reqPriority.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES status on rver.status_fk = status.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES dv on rf.folder_type_fk = dv.id ");
		// The path itself also matches its own text query, so it is excluded to return only
		// descendants.
		queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) and (map.path <> :path) ");
		queryBuffer.append("and (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
		// AND binds tighter than OR here, so a requirement with a null delete flag passes even
		// when it has no version number.
		queryBuffer.append("and (rver.version_no is not null and req.delete_flag <> :deleteFlag or req.delete_flag is null) ");
		queryBuffer.append("and (f.id is not null or req.id is not null) ");
		// The slash count of a path is its depth, so this keeps only rows exactly one level below
		// the parent: a parent level of 2 yields children whose path holds 3 slashes.
		queryBuffer.append("and ((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) = 1 order by sequenceNo ");
		
		Query query = session.createSQLQuery(queryBuffer.toString());					
		query.setParameter("path", path);		
		query.setParameter("deleteFlag", "Y");
		query.setParameter("parentLevel", new Integer(parentLevel));		
		return query.list();
	}
	
	/**  
	 *  to find the testcaseVersionId for the BlRequirement Id.
	 */    
	public static List findTcaseVerIdsforBLReq(Session session, Long blRequirementId) {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select blrt.bl_requirement_fk,blrt.test_case_version_fk from BL_REQ_TCASE_MAPPING blrt ");
		queryBuffer.append("where blrt.bl_requirement_fk=:blRequirementId ");
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("blRequirementId", blRequirementId);		
		return query.list();
	}	
	
	/**  
	 *  This method gets requirements tree while searching requirements by keyword, path and parent level.
	 */ 
	@SuppressWarnings({ "unused", "unchecked" }) 
	public static List searchWorkingRequirementsTree(Session session, String path, int parentLevel, String keyword, RequirementQueryVO queryVO) {		
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select distinct ");
		// A hit at level 1 is its own tree row; a deeper hit is shown as the level-1 directory it
		// was paired with, so its folder columns, sequence and path come from dir instead.
		queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.folderId ELSE dir.f_id END, ");		
		queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.folderName ELSE dir.f_name END, ");		
		queryBuffer.append("filter_res.req_id, filter_res.version_id, ");
		queryBuffer.append("filter_res.version_no, filter_res.reqName, ");
		queryBuffer.append("folderTypeDV.domain_id as folder_type, reqType.id as req_type_fk, ");  
		queryBuffer.append("reqType.name as req_type_name, reqType.display_name as req_type_display_name, ");  
		queryBuffer.append("reqType.display_name_plural as req_type_display_name_plural, reqType.icon as requirement_type_icon, ");
		queryBuffer.append("filter_res.rpriority, ");
		queryBuffer.append("filter_res.rstatus, filter_res.req_pk, ");
		queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.sequenceNo ELSE dir.sequence END as sequenceNo, ");
		queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.path ELSE dir.path END as path, ");
		queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.path_map_fk ELSE dir.path_map_fk END as path_map_fk, filter_res.checkInComments ");
		queryBuffer.append("from (select map.path, map.id as path_map_fk, map.idxfti, f.id as f_id, f.name as f_name, f.sequence, rf.folder_type_fk, rf.requirement_type_fk from PATH_MAP as map  join ");
		queryBuffer.append("FOLDER f on f.path_map_fk = map.id ");
		queryBuffer.append("join REQUIREMENTS_FOLDER rf on rf.id = f.id ");
		queryBuffer.append("where (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
 		queryBuffer.append("and (map.idxfti @@ to_tsquery('default', :path) and (char_length(map.path)-char_length(replace(map.path,'/','')) -:parentLevel) in (0, 1))) as dir ");
		
		// Every directory at the parent level or one below is paired with every filtered hit, so
		// the outer select can report a deep hit under the direct child folder that contains it.
		queryBuffer.append("cross join ");
		
		queryBuffer.append("(select distinct map.path, map.id as path_map_fk, map.idxfti, f.id as folderId, f.name as folderName, req.req_id, ");
		queryBuffer.append("rver.id as version_id, rver.version_no, rver.name as reqName, ");
		queryBuffer.append("reqPriorityDV.domain_value as rpriority, ");
		queryBuffer.append("statusDV.domain_value as rstatus, req.id as req_pk, ");
		queryBuffer.append("CASE WHEN f.sequence IS NULL THEN req.sequence ELSE f.sequence END as sequenceNo, ");
		// depth of the hit relative to the parent level
		queryBuffer.append("( (char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) as level, ");
		// folder type and requirement type of the hit, used by the outer joins
		queryBuffer.append("f.folder_type_fk, ");
		queryBuffer.append("CASE WHEN f.id IS NOT NULL THEN f.requirement_type_fk ELSE req.requirement_type_fk END as requirement_type_fk, req.locked as locked, req.locked_by_fk as locked_by_fk, req.created_by_fk as created_by_fk, statusDV.id as statusPk, rver.comments as checkInComments   " );
		queryBuffer.append("from PATH_MAP as map left outer join ");
		queryBuffer.append("(select folder.*, rf.folder_type_fk, rf.requirement_type_fk from FOLDER folder join REQUIREMENTS_FOLDER rf on rf.id = folder.id) as f ");
		queryBuffer.append("on f.path_map_fk = map.id  ");
		queryBuffer.append("left outer join REQUIREMENT req on req.path_map_fk = map.id ");
		queryBuffer.append("left outer join REQUIREMENT_VERSION rver on rver.id = req.working_version_fk ");
		queryBuffer.append("left outer join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id ");
		queryBuffer.append("left outer join custom_fields csf on (rver.customfields_fk is not null and rver.customfields_fk = csf.id and csf.project_id = :projectId) ");
		
		queryBuffer.append("left outer join requirement_text_item rti on rver.id = rti.requirement_version_fk ");		 
		queryBuffer.append("left outer join text_item ti on ti.id = rti.id ");		
		// Include the join on label table if label filter needs to be applied
		if ( queryVO.hasLabelFilter() ) {
			queryBuffer.append("left outer join entity e on e.requirement_fk = req.id ");		
			queryBuffer.append("left outer join entity2label el on el.entity_fk = e.id ");		
			queryBuffer.append("left outer join label l on l.id = el.label_fk ");			
		}
		
		queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) and (rver.version_no is not null or f.id is not null) ");
		queryBuffer.append("and ( ");
		// The folder-name match is OR'ed in front of the requirement group, so a folder whose name
		// matches is returned even when the custom filters would reject it; the check must stay
		// the same as the one below and the one that binds the keyword, or the query gets an
		// unbound parameter.
		if( keyword!=null && !"".equals(keyword.trim()) ){
			queryBuffer.append("lower(f.name) like '%'||lower(:keyword)||'%' OR ");
		}
		queryBuffer.append("( 1=1 ");
		if( keyword!=null && !"".equals(keyword.trim())){
			queryBuffer.append("and (lower(rver.name) like '%'||lower(:keyword)||'%' ");
			queryBuffer.append(" or lower(ti.name) like '%'||lower(:keyword)||'%') ");
		}
		if ( queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty() ) {		
			appendFilterByClause(queryBuffer, queryVO.getFilterMap());
		}	
		// Closes both the requirement group opened by "1=1" and the outer group opened before the
		// keyword check.
		queryBuffer.append(" ))  ");
		
		queryBuffer.append("and (f.delete_flag <> :deleteFlag or f.delete_flag is null)  ");
		queryBuffer.append("and (req.delete_flag <> :deleteFlag or req.delete_flag is null) ");
		queryBuffer.append(") as filter_res ");
		
		queryBuffer.append("left outer join DOMAIN_VALUES folderTypeDV on ");
		queryBuffer.append("((filter_res.level = 1 and filter_res.folder_type_fk = folderTypeDV.id) OR (filter_res.level != 1 and dir.folder_type_fk = folderTypeDV.id)) ");
		queryBuffer.append("left outer join requirement_type reqType on ");
		queryBuffer.append("((filter_res.level = 1 and filter_res.requirement_type_fk = reqType.id) OR (filter_res.level != 1 and dir.requirement_type_fk = reqType.id)) ");
		// The outer filter keeps a hit when it lies under the directory row it is paired with (its
		// text index matches dir.path and that directory is not the parent itself), or when the
		// hit is a direct child of the parent; other cross-join pairs are dropped, and distinct
		// collapses the duplicates the cross join leaves.
		queryBuffer.append("where (filter_res.idxfti @@ to_tsquery('default', dir.path) and dir.path <> :parentPath) or ((char_length(filter_res.path)-char_length(replace(filter_res.path,'/',''))) - :parentLevel) = 1 ");
		queryBuffer.append("order by sequenceNo ");
			
		Query query = session.createSQLQuery(queryBuffer.toString());	
		
		query.setParameter("path", path);	
		query.setParameter("projectId", queryVO.getProjectId());		
		query.setParameter("parentPath", path);		
		query.setParameter("parentLevel", new Integer(parentLevel));	
		query.setParameter("deleteFlag", "Y");
		
		if( keyword!=null && !"".equals(keyword.trim())){
			query.setParameter("keyword", keyword);
		}
		// Filter-specific parameters are bound after the fixed ones, so the names used by
		// appendFilterByClause must not clash with path, projectId, parentPath, parentLevel,
		// deleteFlag or keyword.
		setQueryParameters(session, query, queryVO);
		LOGGER.debug("searchWorkingReqsTree#path : "+path);
		LOGGER.debug("searchWorkingReqsTree#parentLevel :"+parentLevel);
		LOGGER.debug("searchWorkingReqsTree#query:"+queryBuffer.toString());
		
		return query.list(); 
	}
	
	/**
	 * This method finds the maximum Sequence Number in a Folder.
	 * 
	 * @param session
	 * @param folderId
	 * @return
	 * @throws HibernateException
	 */
	public static Integer findMaxSequenceNoInFolder(Session session, Long folderId) throws HibernateException{
		StringBuffer queryBuffer = new StringBuffer();
		// With no live child folders or requirements the max is null and coalesce turns it into 0,
		// so a caller can take the next sequence as the result plus one.
		queryBuffer.append("select coalesce(max(sub.sequence),0) from (");
		queryBuffer.append("select f.sequence, f.name from requirements_folder rf join folder f on f.id = rf.id where rf.parent_dir_fk = :folderId ");
		queryBuffer.append("and (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
		// union all keeps equal sequence values from both sources; only the maximum is read, so
		// duplicates do no harm.
		queryBuffer.append("union all ");
		queryBuffer.append("select req.sequence, req.req_id from requirement req where req.folder_fk = :folderId ");
		queryBuffer.append("and (req.delete_flag <> :deleteFlag or req.delete_flag is null)) as sub");
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("folderId", folderId);
		query.setParameter("deleteFlag", "Y");

		// The cast assumes the driver returns the coalesced value as an Integer.
		return (Integer) query.uniqueResult();
	}	
	
	 	/**
	 	 *  Builds the given query with the query parameters applied and returns its query string.
	     */
	 	public static String getImpactAnalysisSourceFilterQuery(Session session,
				StringBuffer queryBuffer, ALMQueryVO queryVO) {
			Query query = session
					.createSQLQuery(queryBuffer.toString());
			setQueryParameters(session, query, queryVO);
			// Only the query string is returned; any parameters bound by setQueryParameters stay
			// on the discarded Query object and are not carried with it.
			return query.getQueryString();
		}
	
		/**
		 * Finds all working children under the given path, ordered by level and sequence.
		 * @param session
		 * @param id
		 * @param path
		 * @return
		 */	
		@SuppressWarnings({ "unused", "unchecked" })
		public static List<Object[]> findAllWorkingChildrenOrderedByLevel(Session session, Long id, String path, ALMQueryVO queryVO)
		{
			StringBuffer queryBuffer = new StringBuffer();
			LOGGER.debug("findAllWorkingChildrenOrderedByLevel : path #"+path);
			LOGGER.debug("findAllWorkingChildrenOrderedByLevel : pathId #"+id);
			
			queryBuffer.append("select distinct f.id as folderId, f.name as folderName, req.req_id, ");
			queryBuffer.append("rver.id as version_id, rver.name as reqName,  ");
			queryBuffer.append("req.id as req_pk, ");
			queryBuffer.append("CASE WHEN f.id IS NULL THEN req.folder_fk ELSE f.parent_dir_fk END as parent_dir_fk, ");
			queryBuffer.append("CASE WHEN f.sequence IS NULL THEN req.sequence ELSE f.sequence END as sequenceNo, ");
			queryBuffer.append("(char_length(map.path)-char_length(replace(map.path,'/',''))) as level ");			
			queryBuffer.append("from PATH_MAP as map left outer join ");
			queryBuffer.append("(select folder.*, rf.parent_dir_fk from FOLDER folder join REQUIREMENTS_FOLDER rf on rf.id = folder.id) as f ");
			queryBuffer.append("on f.path_map_fk = map.id ");
			queryBuffer.append("left outer join REQUIREMENT req on req.path_map_fk = map.id ");		
			queryBuffer.append("left outer join REQUIREMENT_VERSION rver on rver.id = req.working_version_fk ");
			queryBuffer.append("left outer join TEXT_ITEM ti on ti.path_map_fk = map.id ");
					
			queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
			// The starting node matches its own path query, so its path map id is excluded.
			queryBuffer.append("and map.id != :pathMapId ");
			// Rows that have a text item attached to the path are excluded, so only folders and
			// requirements come back.
			queryBuffer.append("and ti.id is null ");
			queryBuffer.append("and (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");		
			queryBuffer.append("and (req.delete_flag <> :deleteFlag or req.delete_flag is null) ");
			queryBuffer.append("order by level, sequenceNo ");
		
			Query query = session.createSQLQuery(queryBuffer.toString());
			query.setParameter("deleteFlag", "Y");
			query.setParameter("pathMapId", id);
			query.setParameter("path", path);
			return query.list();
		}
		/**
		 * Finds all children with an active version under the given path, ordered by level and sequence.
		 * @param session
		 * @param id
		 * @param path
		 * @return
		 */
		public static List<Object[]> findAllActiveChildrenOrderedByLevel(Session session, Long id, String path, ALMQueryVO queryVO)
		{
			StringBuffer queryBuffer = new StringBuffer();
			LOGGER.debug("findAllActiveChildrenOrderedByLevel : path #"+path);
			LOGGER.debug("findAllActiveChildrenOrderedByLevel : pathId #"+id);
			
			queryBuffer.append("select distinct f.id as folderId, f.name as folderName, req.req_id, ");
			queryBuffer.append("rver.id as version_id, rver.name as reqName,  ");
			queryBuffer.append("req.id as req_pk, ");
			queryBuffer.append("CASE WHEN f.id IS NULL THEN req.folder_fk ELSE f.parent_dir_fk END as parent_dir_fk, ");
			queryBuffer.append("CASE WHEN f.sequence IS NULL THEN req.sequence ELSE f.sequence END as sequenceNo, ");
			queryBuffer.append("(char_length(map.path)-char_length(replace(map.path,'/',''))) as level ");			
			queryBuffer.append("from PATH_MAP as map left outer join ");
			queryBuffer.append("(select folder.*, rf.parent_dir_fk from FOLDER folder join REQUIREMENTS_FOLDER rf on rf.id = folder.id) as f ");
			queryBuffer.append("on f.path_map_fk = map.id ");
			queryBuffer.append("left outer join REQUIREMENT req on req.path_map_fk = map.id ");		
			// This inner join drops requirements without an active version, and because it tests
			// req it also drops rows that are folders only.
			queryBuffer.append("join REQUIREMENT_VERSION rver on rver.id = req.active_version_fk ");
			queryBuffer.append("left outer join TEXT_ITEM ti on ti.path_map_fk = map.id ");
					
			queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
			queryBuffer.append("and map.id != :pathMapId ");
			queryBuffer.append("and ti.id is null ");
			queryBuffer.append("and (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");		
			queryBuffer.append("and (req.delete_flag <> :deleteFlag or req.delete_flag is null) ");
			queryBuffer.append("order by level, sequenceNo ");
		
			Query query = session.createSQLQuery(queryBuffer.toString());
			query.setParameter("deleteFlag", "Y");
			query.setParameter("pathMapId", id);
			query.setParameter("path", path);
			return query.list();
		}		
		/**
		 * Gives list of requirements to be included for bulk update operation.
		 * Filters out requirements based on global/instance
		 * level permission set for the requirement instance.
		 * 
		 * @param session
		 * @param path
		 * @param queryVO
		 * @return
		 * @throws HibernateException
		 */
		@SuppressWarnings("unchecked")
		public static List findRequirementsForBulkUpdate(Session session, String path, ALMQueryVO queryVO) throws HibernateException {

			Long projectId = queryVO.getProjectId();			
			Long userPK = queryVO.getUserPK();
			String roleIds = queryVO.getRoleIdCsv();
			// A blank role or group list is turned into null so it is bound as the text 'null'
			// below.
			roleIds = roleIds != null && "".equals(roleIds.trim()) ? null : roleIds;
			if (roleIds != null) {
				// The result is discarded; the call only runs the conversion over the list.
				StestUtilities.convertToLong(roleIds);
			}
			String groupIds = queryVO.getGroupIdCsv();
			groupIds = groupIds != null && "".equals(groupIds.trim()) ? null : groupIds;
			if (groupIds != null && !"".equals(groupIds.trim())) {
				StestUtilities.convertToLong(groupIds);
			}

			LOGGER.debug("Qry userPK:" + userPK);
			LOGGER.debug("Qry roleIds:" + roleIds);
			LOGGER.debug("Qry groupIds:" + groupIds);
			LOGGER.debug("Qry projectId:" + projectId);
			LOGGER.debug("path "+path);
			
			Long reqSecuredObjId = queryVO.getItemSecuredObjId();
			LOGGER.debug("Qry reqSecuredObjId:" + reqSecuredObjId);	
			// Throws a NullPointerException when the value object has no secured object id.
			String securedObjectIdsStr = reqSecuredObjId.toString();
			
			// The project path is "RQ" followed by the project id, e.g. 42 gives "RQ42", and is
			// passed to the parent permission procedure.
			String projectPath = "RQ" + projectId;
			StringBuffer queryBuffer = new StringBuffer();
			queryBuffer.append("select rver.id as version_id  ");
			queryBuffer.append("from PATH_MAP as map ");
			queryBuffer.append("join REQUIREMENT req on req.path_map_fk = map.id and req.project_fk = :projectId ");
			queryBuffer.append("join REQUIREMENT_VERSION rver on rver.requirement_fk = req.id ");
			// for global permissions
			queryBuffer.append("left outer join ");
			queryBuffer.append("( ");
			queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIds, :groupIds, :securedObjectIds) ");
			queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
			queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ");
			queryBuffer.append(") as global_perms on global_perms.sec_obj_id = :reqSecuredObjId ");
		
			// for instance specific permissions
			queryBuffer.append("left outer join ");
			queryBuffer.append("( ");
			queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIds, :groupIds) ");
			queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
			queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
			queryBuffer.append(") as self_ins_perms on self_ins_perms.instance_id = req.req_id ");
			
			// for parent instance specific permissions
			queryBuffer.append("left outer join  ");
			queryBuffer.append("( ");
			queryBuffer.append(" ");
			queryBuffer.append("select res.* from proc_get_all_parent_perms(:path, :projectPath, :projectId, :userPK, :roleIds, :groupIds) ");
			queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
			queryBuffer.append(" ");
			queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");
			queryBuffer.append("where ");
			queryBuffer.append("(req.delete_flag <> :deleteFlag or req.delete_flag is null) ");
			// A locked requirement shows the uncommitted version to the user holding the lock and
			// the working version to everyone else; an unlocked one shows its working version; a
			// version never checked in (null version number) is shown only to its creator.
			queryBuffer.append("and (((req.locked = :yesFlag and (req.locked_by_fk = :userPK and req.uncommitted_version_fk = rver.id) OR (req.locked_by_fk != :userPK and req.working_version_fk = rver.id))) OR (req.locked = :noFlag and req.working_version_fk = rver.id ) OR (rver.version_no is null and req.created_by_fk = :userPK )) and ");			
			queryBuffer.append("map.idxfti @@ to_tsquery('default', :path) ");
			queryBuffer.append("and  ");
			// Read access is decided by the nearest rule: a permission on the instance itself
			// wins, then one inherited from a parent path, then the global permission; a null
			// result fails IS TRUE, so the row is hidden.
			queryBuffer.append("CASE ");
			queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_read  ");
			queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
			queryBuffer.append("ELSE global_perms.can_read END IS TRUE ");

			Query query = session.createSQLQuery(queryBuffer.toString());
			query.setParameter("path", path);
			query.setParameter("projectPath", projectPath);
			query.setParameter("userPK", userPK);
			query.setParameter("projectId", projectId);
			// role and group ids are bound as text; absent ids go in as 'null'
			query.setParameter("roleIds", String.valueOf(roleIds));
			query.setParameter("groupIds", String.valueOf(groupIds));
			query.setParameter("deleteFlag", "Y");
			query.setParameter("yesFlag", "Y");
			query.setParameter("noFlag", "N");
			query.setParameter("reqSecuredObjId", reqSecuredObjId);			
			query.setParameter("securedObjectIds", securedObjectIdsStr);
			return query.list();
		}	

	
	public static List findBacklogsForBulkUpdate(Session session, String path, 
			BacklogQueryVO backlogQueryVO) throws HibernateException {
		Long projectId = backlogQueryVO.getProjectId();
		Long userPK = backlogQueryVO.getUserPK();
		
		// A blank or whitespace-only parent id is treated the same as none.
		String parentBlogId = backlogQueryVO.getParentBlogId() != null 
				&& !backlogQueryVO.getParentBlogId().trim().isEmpty()? 
				backlogQueryVO.getParentBlogId() : null;
		
		boolean fetchParents = backlogQueryVO.getFetchParents();
		boolean pendingBacklogs = backlogQueryVO.getPendingBacklogs();
		boolean completedBacklogs = backlogQueryVO.getCompletedBacklogs();
		
		LOGGER.debug(":@userPK : " + userPK + " :@projectId : " + projectId + " :@path : " 
				+  path + " :@parentBlogId : " + parentBlogId + " :@fetchParents : " 
				+ fetchParents + " :@pendingBacklogs : " + pendingBacklogs 
				+ " :@completedBacklogs : " + completedBacklogs
				+ " :@blogHierarchy : " + "BACKLOG_HIERARCHY"
				+ " :@baselineState : " + "B"
				+ " :@deleteFlag : " + "Y"
				+ " :@yesFlag : " + "Y");
		
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select rver.id as version_id ");
		
		// A non-blank parent id replaces the path search entirely: only direct children under that
		// parent in the given project are returned and the path argument is not used.
		if(parentBlogId != null) {
			//Backlogs mapped directly under the given parent backlog
			
			queryBuffer.append("from req_to_req_mapping rtrm ");
			queryBuffer.append("join domain_values mtdv on (mtdv.id = rtrm.mapping_type_fk and mtdv.domain_id = :blogHierarchy) ");
			queryBuffer.append("join requirement parentReq on parentReq.id = rtrm.from_req_fk ");
			queryBuffer.append("join requirement req on req.id = rtrm.to_req_fk ");
			queryBuffer.append("join requirement_version rver on rver.requirement_fk = req.id ");
			queryBuffer.append("where parentReq.req_id = :parentBlogId and parentReq.project_fk = :projectId ");
		} else {
			queryBuffer.append("from PATH_MAP as map ");
			queryBuffer.append("join REQUIREMENT req on req.path_map_fk = map.id  ");
			queryBuffer.append("join REQUIREMENT_VERSION rver on rver.requirement_fk = req.id ");
			
			// The release subqueries are joined only when a pending or completed filter needs
			// them; fetchParents takes precedence over both flags below.
			if(pendingBacklogs || completedBacklogs) {
				queryBuffer.append("left outer join ");
				queryBuffer.append("( ");
		        queryBuffer.append("select version.requirement_fk as reqId, relStat.state_type as relstatetype ");
		        queryBuffer.append("from build_to_req_map map ");
		        queryBuffer.append("join requirement_version version on map.requirementversion_fk = version.id ");
		        queryBuffer.append("join release rel on map.release_fk = rel.id ");
		        queryBuffer.append("join domain_values relStat on relStat.id = rel.status_fk ");
		        queryBuffer.append("join release_hierarchy rh on rh.id = rel.release_hierarchy_fk where rh.sequence = 1 ");
		        queryBuffer.append("and (map.delete_flag <> :deleteFlag or map.delete_flag is null) ");
		        queryBuffer.append(") ");
		        queryBuffer.append("as releaseLevel1 on releaseLevel1.reqId = req.id ");
		        
		        queryBuffer.append("left outer join ");
		        queryBuffer.append("( ");
		        queryBuffer.append("select version.requirement_fk as reqId, relStat.state_type as relstatetype ");
		        queryBuffer.append("from build_to_req_map map ");
		        queryBuffer.append("join requirement_version version on map.requirementversion_fk = version.id ");
		        queryBuffer.append("join release rel on map.release_fk = rel.id ");
		        queryBuffer.append("join domain_values relStat on relStat.id = rel.status_fk ");
		        queryBuffer.append("join release_hierarchy rh on rh.id = rel.release_hierarchy_fk where rh.sequence = 2 ");
		        queryBuffer.append("and (map.delete_flag <> :deleteFlag or map.delete_flag is null) ");
		        queryBuffer.append(") ");
		        queryBuffer.append("as  releaseLevel2  on releaseLevel2.reqId = req.id ");
			}
			queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
			
			if(fetchParents) {
				//Parent backlogs only
				queryBuffer.append("and req.parent_flag = :yesFlag ");
			} else if(pendingBacklogs) {
				//Non-parent backlogs whose releases are not baselined
				
				queryBuffer.append("and (req.parent_flag <> :yesFlag or req.parent_flag is null) ");
				// Pending means neither the level-1 nor the level-2 release is baselined; a
				// backlog with no release at a level counts as not baselined there.
				queryBuffer.append("and ((releaseLevel2.relstatetype is null or releaseLevel2.relstatetype <> :baselineState) ");
				queryBuffer.append(" and (releaseLevel1.relstatetype is null or releaseLevel1.relstatetype <> :baselineState)) ");
			} else if(completedBacklogs) {
				//Backlogs with a baselined release
				
				queryBuffer.append("and (releaseLevel2.relstatetype = :baselineState or releaseLevel1.relstatetype = :baselineState) ");
			}
		}
        
        //Exclude deleted requirements and pick the version visible to the user
		queryBuffer.append("and req.delete_flag <> :deleteFlag ");
		// A user holding the lock sees their uncommitted version; everyone else, and the lock
		// holder on an unlocked item, sees the working version, so each requirement yields at most
		// one version row.
		queryBuffer.append("and CASE WHEN (req.locked = :yesFlag and req.locked_by_fk = :userPK) ");
		queryBuffer.append("THEN req.uncommitted_version_fk = rver.id ");
		queryBuffer.append("ELSE req.working_version_fk = rver.id END ");
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		
		// Parameters are bound only for the names present in the SQL built above, so these
		// branches must mirror the query branches exactly.
		if(parentBlogId != null) {
			query.setParameter("blogHierarchy", "BACKLOG_HIERARCHY");
			query.setParameter("parentBlogId", parentBlogId);
			query.setParameter("projectId", projectId);
		} else {
			query.setParameter("path", path);
			// baselineState is bound only when the release joins were added, matching the
			// condition that appended them.
			if(pendingBacklogs || completedBacklogs) {
				query.setParameter("baselineState", "B");
			}
		}
		
		query.setParameter("userPK", userPK);
		query.setParameter("deleteFlag", "Y");
		query.setParameter("yesFlag", "Y");
        	
		return query.list();
	}
	
	public static List searchRequirementsForBulkUpdate(Session session, String path, 
			ALMQueryVO queryVO) throws HibernateException {
		
		String keyword = queryVO.getKeyword();
		Long projectId = queryVO.getProjectId();
		Long userPK = queryVO.getUserPK();
		
        String roleIds = queryVO.getRoleIdCsv();
        roleIds = roleIds != null && "".equals(roleIds.trim()) ? null : roleIds;
        // The converted value is discarded; this call only checks the CSV parses as numbers and
        // lets a malformed list throw before any SQL is built.
        if(roleIds != null)
        	StestUtilities.convertToLong(roleIds);
        
        String groupIds = queryVO.getGroupIdCsv();
        groupIds = groupIds != null && "".equals(groupIds.trim()) ? null : groupIds;
        if(groupIds != null && !"".equals(groupIds.trim()))
        	StestUtilities.convertToLong(groupIds);
        
        LOGGER.debug("Qry userPK:" + userPK);
        LOGGER.debug("Qry roleIds:" + roleIds);
        LOGGER.debug("Qry groupIds:" + groupIds);
        LOGGER.debug("Qry projectId:" + projectId);
        LOGGER.debug("path " + path);
        Long reqSecuredObjId = queryVO.getItemSecuredObjId();
        
        LOGGER.debug("Qry reqSecuredObjId:" + reqSecuredObjId);
        
        // This throws NullPointerException if the query object has no secured object id.
        String securedObjectIdsStr = reqSecuredObjId.toString();
        // The project path is the text "RQ" followed by the project id, e.g. project 42 gives
        // "RQ42".
        String projectPath = "RQ" + projectId;
        
        StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("select distinct rver.id as version_id ");
        
        queryBuffer.append("from PATH_MAP as map ");
        queryBuffer.append("join REQUIREMENT req on req.path_map_fk = map.id and req.project_fk = :projectId " +
        		"join REQUIREMENT_VERSION rver on ");
		queryBuffer.append("rver.requirement_fk = req.id ");
		queryBuffer.append("join requirement_type reqTypeDV on req.requirement_type_fk = reqTypeDV.id ");
		queryBuffer.append("join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ");
		queryBuffer.append("join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id ");
		queryBuffer.append("left outer join custom_fields csf on rver.customfields_fk = csf.id and csf.project_id = :projectId ");
		
		//If a keyword is specified then add a subquery to fetch all folders and subfolders matching the keyword
        if(keyword != null && !"".equals(keyword.trim())) {
        	queryBuffer.append("left outer join ");
        	queryBuffer.append("(select m.path, f.id as f_id, f.name, f.sequence from PATH_MAP as m join ");
        	queryBuffer.append("FOLDER f on f.path_map_fk = m.id join REQUIREMENTS_FOLDER rf on rf.id = f.id ");
        	// The folder search is limited to paths below the given path, whose value is bound
        	// later under the same path parameter.
        	queryBuffer.append("where m.path like :path||'/%' and lower(f.name) like '%'||lower(:keyword)||'%') ");
        	// A requirement matches a folder when its own path lies anywhere below that folder's
        	// path, so subfolders at every depth are included.
        	queryBuffer.append("as dir_match on map.path like dir_match.path||'/%' ");
        }
        
        if(queryVO.hasLabelFilter()) {
        	queryBuffer.append("left outer join entity e on e.requirement_fk = req.id ");
        	queryBuffer.append("left outer join entity2label el on el.entity_fk = e.id ");
        	queryBuffer.append("left outer join label l on l.id = el.label_fk ");
        }
        
        // A requirement version may sit in several baselines, so these outer joins can repeat
        // rows; the select distinct above collapses them back to one id per version.
        queryBuffer.append("left outer join BL_REQUIREMENT blReq on blReq.requirement_version_fk = rver.id ");
        queryBuffer.append("left outer join BASELINE b on blReq.requirement_baseline_fk = b.id ");
        
        //SECURITY FILTERS
        
        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        
        // Role and group id lists are passed to the procedures as CSV string parameters.
        queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIds, :groupIds, :securedObjectIds) ");
        // The column definition list is required because the procedure returns a record set; its
        // names and types must match what the procedure returns or the query fails.
        queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, " +
        		"can_update boolean, can_delete boolean, is_admin boolean) ");
        queryBuffer.append(") as global_perms on global_perms.sec_obj_id = :reqSecuredObjId ");
        
        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        
        queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIds, :groupIds) ");
        queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, " +
        		"can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
        queryBuffer.append(") as self_ins_perms on self_ins_perms.instance_id = req.req_id ");
        
        queryBuffer.append("left outer join  ");
        queryBuffer.append("( ");
        queryBuffer.append(" ");
        
        queryBuffer.append("select res.* from proc_get_all_parent_perms(:path, :projectPath, :projectId, :userPK, :roleIds, :groupIds) ");
        queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
        
        queryBuffer.append(" ");
        queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");
        
        queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
        
        queryBuffer.append("and ");
        queryBuffer.append(" ");
        // Read permission is resolved from the most specific level down: a permission on the
        // requirement itself wins, then one inherited from a parent path, then the project-wide
        // permission. A null result from every level fails IS TRUE, so the row is hidden.
        queryBuffer.append("(CASE ");
        queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_read ");
        queryBuffer.append(" ");
        queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
        queryBuffer.append("ELSE global_perms.can_read ");
        queryBuffer.append(" END IS TRUE ) ");
        
        //END SECURITY FILTERS
        
		if(keyword != null && !"".equals(keyword.trim())) {
        	queryBuffer.append("and (lower(rver.name) like '%'||lower(:keyword)||'%' ");
        	queryBuffer.append("OR lower(dir_match.name) like '%'||lower(:keyword)||'%') ");
        }
		
		//Append filter clauses, skipping the sort clause
		boolean skipSortClause = true;
        // With skipSortClause true only filter clauses are appended, so nothing may follow here
        // that a sort clause would need to precede; the same flag is passed to
        // setQueryParametersORFilters so the bound names match the appended ones.
        appendFilterAndSortClauses(queryBuffer, queryVO, skipSortClause);
        
      //Exclude deleted requirements and pick the version visible to the user
        queryBuffer.append("and (req.delete_flag <> :deleteFlag or req.delete_flag is null) ");
        // Unlike the backlog queries, this also admits a never-committed version (null version_no)
        // to the user who created it, and treats a null delete_flag as not deleted.
        queryBuffer.append("and ((req.locked = :yesFlag and ((req.locked_by_fk = :userPK and  ");
        queryBuffer.append("req.uncommitted_version_fk = rver.id) OR  ");
        queryBuffer.append("(req.locked_by_fk != :userPK and req.working_version_fk = rver.id))) OR  ");
        queryBuffer.append("(req.locked = :noFlag and req.working_version_fk = rver.id ) OR  ");
        queryBuffer.append("(rver.version_no is null and req.created_by_fk = :userPK )) ");
        
        Query query = session.createSQLQuery(queryBuffer.toString());
        
        // Filter parameters are bound before the fixed ones; each name must appear in the SQL, so
        // this must use the same skip flag as the clause builder above.
        setQueryParametersORFilters(session, query, queryVO, skipSortClause);
        
        query.setParameter("path", path);
        query.setParameter("projectPath", projectPath);
		query.setParameter("userPK", userPK);
        query.setParameter("projectId", projectId);
        query.setParameter("deleteFlag", "Y");
        query.setParameter("yesFlag", "Y");
        query.setParameter("noFlag", "N");
        query.setParameter("reqSecuredObjId", reqSecuredObjId);
        query.setParameter("securedObjectIds", securedObjectIdsStr);
        // String.valueOf turns a null list into the four-letter text "null", so the procedures
        // always receive a string and never SQL NULL.
        query.setParameter("roleIds", String.valueOf(roleIds));
        query.setParameter("groupIds", String.valueOf(groupIds));
        
        LOGGER.debug("$$$$ path = " + path);
        LOGGER.debug("$$$$ projectPath = " + projectPath);
        LOGGER.debug("$$$$ userPK = " + userPK);
        LOGGER.debug("$$$$ projectId = " + projectId);
        LOGGER.debug("$$$$ deleteFlag = Y");
        LOGGER.debug("$$$$ yesFlag = Y");
        LOGGER.debug("$$$$ noFlag = N");
        LOGGER.debug("$$$$ reqSecuredObjId = " + reqSecuredObjId);
        LOGGER.debug("$$$$ securedObjectIds = " + securedObjectIdsStr);
                
        if(keyword != null && !"".equals(keyword.trim())) {
	        query.setParameter("keyword", keyword);
	        LOGGER.debug("$$$$ keyword = " + keyword);
        }
		return query.list();
	}
	
	public static List searchBacklogsForBulkUpdate(Session session, String path, BacklogQueryVO backlogQueryVO)
			throws HibernateException {
		
		Long projectId = backlogQueryVO.getProjectId();
		Long userPK = backlogQueryVO.getUserPK();
		String parentBlogId = backlogQueryVO.getParentBlogId() != null 
				&& !backlogQueryVO.getParentBlogId().trim().isEmpty()? 
				backlogQueryVO.getParentBlogId() : null;
				
		boolean fetchParents = backlogQueryVO.getFetchParents();
		boolean pendingBacklogs = backlogQueryVO.getPendingBacklogs();
		boolean completedBacklogs = backlogQueryVO.getCompletedBacklogs();
		
		LOGGER.debug(":@userPK : " + userPK + " :@projectId : " + projectId + " :@path : " 
				+  path + " :@parentBlogId : " + parentBlogId + " :@fetchParents : " 
				+ fetchParents + " :@pendingBacklogs : " + pendingBacklogs 
				+ " :@completedBacklogs : " + completedBacklogs
				+ " :@blogHierarchy : " + "BACKLOG_HIERARCHY"
				+ " :@baselineState : " + "B"
				+ " :@deleteFlag : " + "Y"
				+ " :@yesFlag : " + "Y");
		
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select rver.id as version_id ");
		queryBuffer.append("from PATH_MAP as map ");
		queryBuffer.append("join REQUIREMENT req on req.path_map_fk = map.id ");
		queryBuffer.append("join REQUIREMENT_VERSION rver on rver.requirement_fk = req.id ");
		queryBuffer.append("join domain_values rtdv on rtdv.id = req.item_type_fk ");
		queryBuffer.append("join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ");
		queryBuffer.append("join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id ");
		queryBuffer.append("left outer join app_user au on au.id = rver.owner_fk ");
		queryBuffer.append("left outer join custom_fields csf on rver.customfields_fk = csf.id and csf.project_id = :projectId ");

		// Bookmarks are joined only for the current user, so other users' bookmarks never multiply
		// rows.
		queryBuffer.append("left outer join BOOKMARKS bkm on bkm.entity_id = req.id and bkm.created_by_fk =:userPK ");
		
		// Every requirement is outer-joined to its parent mapping so the parent-id filter below
		// can act as a plain where condition; with no filter, unmapped requirements remain.
		queryBuffer.append("left outer join ( ");
		queryBuffer.append("select pr.req_id as req_id, rtrm.to_req_fk as to_req_fk, pr.id as id, pr.project_fk as project_fk ");
		queryBuffer.append("from req_to_req_mapping rtrm ");
		queryBuffer.append("join domain_values mtdv on (mtdv.id = rtrm.mapping_type_fk and mtdv.domain_id = :blogHierarchy) ");
	    queryBuffer.append("join requirement pr on pr.id = rtrm.from_req_fk ) as r on r.to_req_fk = req.id ");


		queryBuffer.append("left outer join ");
        queryBuffer.append("(select rel.id as relId, rel.name as relName,version.requirement_fk as reqId, relStat.state_type as relstatetype from build_to_req_map map ");
        queryBuffer.append("join requirement_version version on map.requirementversion_fk = version.id ");
        queryBuffer.append("join release rel on map.release_fk=rel.id ");
        queryBuffer.append("join domain_values relStat on relStat.id = rel.status_fk ");
        queryBuffer.append("join release_hierarchy rh on rh.id = rel.release_hierarchy_fk where rh.sequence=1 ");
        queryBuffer.append("and (map.delete_flag <> :deleteFlag or map.delete_flag is null)) ");
        queryBuffer.append("as  releaseLevel1  on releaseLevel1.reqId = req.id ");
        
        queryBuffer.append("left outer join ");
        queryBuffer.append("(select rel.id as relId, rel.name as relName,version.requirement_fk as reqId, relStat.state_type as relstatetype from build_to_req_map map ");
        queryBuffer.append("join requirement_version version on map.requirementversion_fk = version.id ");
        queryBuffer.append("join release rel on map.release_fk=rel.id ");
        queryBuffer.append("join domain_values relStat on relStat.id = rel.status_fk ");
        queryBuffer.append("join release_hierarchy rh on rh.id = rel.release_hierarchy_fk where rh.sequence=2 ");
        queryBuffer.append("and (map.delete_flag <> :deleteFlag or map.delete_flag is null)) ");
        queryBuffer.append("as  releaseLevel2  on releaseLevel2.reqId = req.id ");
		
		if(backlogQueryVO.hasLabelFilter()) {
        	queryBuffer.append("left outer join entity e on e.requirement_fk = req.id ");
        	queryBuffer.append("left outer join entity2label el on el.entity_fk = e.id ");
        	queryBuffer.append("left outer join label l on l.id = el.label_fk ");
        }

		queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
		queryBuffer.append("and req.delete_flag <> :deleteFlag ");
		queryBuffer.append("and CASE WHEN (req.locked = :yesFlag and req.locked_by_fk = :userPK) ");
		queryBuffer.append("THEN req.uncommitted_version_fk = rver.id ");
		queryBuffer.append("ELSE req.working_version_fk = rver.id END ");
		
		// Only one of these filters applies; a parent id overrides fetchParents, which overrides
		// the pending and completed flags.
		if(parentBlogId != null) {
			//Backlogs mapped directly under the given parent backlog
			
			queryBuffer.append("and r.req_id = :parentBlogId and r.project_fk = :projectId ");
		} else if(fetchParents) {
			//Parent backlogs only
			
			queryBuffer.append("and req.parent_flag = :yesFlag ");
		} else if(pendingBacklogs) {
			//Non-parent backlogs whose releases are not baselined
			
			queryBuffer.append("and (req.parent_flag <> :yesFlag or req.parent_flag is null) ");
			queryBuffer.append("and ((releaseLevel2.relstatetype is null or releaseLevel2.relstatetype <> :baselineState) ");
			queryBuffer.append(" and (releaseLevel1.relstatetype is null or releaseLevel1.relstatetype <> :baselineState)) ");
		} else if(completedBacklogs) {
			//Backlogs with a baselined release
			
			queryBuffer.append("and (releaseLevel2.relstatetype = :baselineState or releaseLevel1.relstatetype = :baselineState) ");
		}
		
		// The last argument is false here; blogHierarchy and the other fixed parameters are bound
		// after getQuery returns and must all appear in the SQL, which they always do in this
		// method.
		Query query = getQuery(session, queryBuffer, backlogQueryVO, false);
		
		query.setParameter("path", path);
		query.setParameter("projectId", projectId);
		query.setParameter("blogHierarchy", "BACKLOG_HIERARCHY");
		query.setParameter("userPK", userPK);
		query.setParameter("deleteFlag", "Y");
		query.setParameter("yesFlag", "Y");
		
		// parentBlogId and baselineState are bound only in the branches that put them into the
		// SQL, following the same precedence as above.
		if(parentBlogId != null) {
			query.setParameter("parentBlogId", parentBlogId);
		} else if(pendingBacklogs || completedBacklogs) {
			query.setParameter("baselineState", "B");
		}
		
		return query.list();
	}
	

	/**
	 * Returns the folders and working-version requirements beneath a path, filtered by queryVO,
	 * ordered by depth then sequence. Each row holds folderId, folderName, req_id, version_id,
	 * reqName, req_pk, parent_dir_fk, sequenceNo and level.
	 */
	public static List<Object[]> findFilteredWorkingChildrenOrderedByLevel(
			Session session, Long id, String path, final ALMQueryVO queryVO) {

		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select f.id as folderId, f.name as folderName, filter_res.req_id, ");
		queryBuffer.append("filter_res.version_id, filter_res.reqName, ");
		queryBuffer.append("filter_res.req_pk, ");
		// A folder row takes its parent from REQUIREMENTS_FOLDER; a requirement row has no folder
		// match and takes its owning folder instead.
		queryBuffer
				.append("CASE WHEN f.id IS NULL THEN filter_res.folder_fk ELSE f.parent_dir_fk END as parent_dir_fk, ");
		queryBuffer
				.append("CASE WHEN f.sequence IS NULL THEN filter_res.sequence ELSE f.sequence END as sequenceNo, ");
		// Depth is the count of '/' in the path, e.g. "RQ5/12/40" gives 2; rows are sorted by this
		// depth, then by sequence, so parents always come before their children.
		queryBuffer
				.append("(char_length(pm.path) - char_length(replace(pm.path,'/',''))) as level ");
		queryBuffer.append("from PATH_MAP pm left outer join ");
		queryBuffer
				.append("(select folder.*, rf.parent_dir_fk from FOLDER folder ");
		queryBuffer.append("join REQUIREMENTS_FOLDER rf on rf.id = folder.id ");
		queryBuffer.append("join path_map pmap on folder.path_map_fk = pmap.id ");
		queryBuffer.append("where pmap.idxfti @@ to_tsquery('default', :path)) as f on f.path_map_fk = pm.id ");


		queryBuffer.append("left outer join ");
		queryBuffer.append("( ");
		queryBuffer.append("select map.id as path_map_fk, map.path as path, ");
		queryBuffer.append("req.req_id, req.sequence, ");
		queryBuffer
				.append("rver.id as version_id, rver.version_no, rver.name as reqName, req.id as req_pk, rver.description, req.folder_fk as folder_fk ");
		queryBuffer.append("from PATH_MAP as map ");
		queryBuffer
				.append("join REQUIREMENT req on req.path_map_fk = map.id ");
		queryBuffer
				.append("join REQUIREMENT_VERSION rver on rver.id = req.working_version_fk ");
		queryBuffer
				.append("join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ");
		
		queryBuffer
		.append("join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id ");
        // The project condition sits in the ON clause rather than WHERE so requirements without
        // custom fields for this project are still returned.
        queryBuffer.append("left outer join custom_fields csf on rver.customfields_fk = csf.id and csf.project_id = :projectId ");

		// The label joins are added only when a label filter exists; the filter clause appended
		// later may refer to the aliases e, el and l, so both must be enabled together.
		if (queryVO.hasLabelFilter()) {
			queryBuffer.append("left outer join entity e on e.requirement_fk = req.id ");
			queryBuffer.append("left outer join entity2label el on el.entity_fk = e.id ");
			queryBuffer.append("left outer join label l on l.id = el.label_fk ");
		}

		queryBuffer
				.append("where map.idxfti @@ to_tsquery('default', :path) ");
		queryBuffer
				.append("and (req.delete_flag <> :deleteFlag or req.delete_flag is null) ");
		if (queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()) {
			appendFilterByClause(queryBuffer, queryVO.getFilterMap());
		}
		queryBuffer.append(") ");
		queryBuffer.append("as filter_res on filter_res.path_map_fk = pm.id ");
		// A folder row and a requirement row can share one PATH_MAP entry only through the left
		// joins; this keeps path rows that matched neither, so each result row is either a folder
		// or a requirement, never an empty path.
		queryBuffer.append("where (f.delete_flag <> :deleteFlag or f.delete_flag is null) and (f.id is not null OR filter_res.req_pk is not null) ");
		// The full-text match picks descendants of :path, and the LIKE test adds the ancestors of
		// :path (any pm.path that is a prefix of it followed by '/'), so the caller can rebuild
		// the chain down to the filtered nodes.
		queryBuffer.append("and (pm.idxfti @@ to_tsquery('default', :path) or :path like pm.path||'/%') ");
		// Excludes the starting node itself, whose PATH_MAP id the caller passes as id.
		queryBuffer.append("and pm.id != :pathMapId ");
		queryBuffer.append("order by level, sequenceNo ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("deleteFlag", "Y");
		query.setParameter("pathMapId", id);
		query.setParameter("path", path);
		query.setParameter("projectId", queryVO.getProjectId());
		// Binds the parameters that appendFilterByClause introduced; it must run after the fixed
		// parameters and against the same filter map used to build the SQL.
		setQueryParameters(session, query, queryVO);

		LOGGER.debug("findFilteredWorkingChildrenOrderedByLevel#path:" + path);
		LOGGER.debug("findFilteredWorkingChildrenOrderedByLevel#pathMapId:" + id);
		LOGGER.debug("findFilteredWorkingChildrenOrderedByLevel#query:" + queryBuffer.toString());
		return query.list();
	}

	/**
	 * Same as findFilteredWorkingChildrenOrderedByLevel except that requirements are joined
	 * through their active version instead of the working version; changes to one query usually
	 * need to be made to both.
	 */
	public static List<Object[]> findFilteredActiveChildrenOrderedByLevel(
			Session session, Long id, String path, final ALMQueryVO queryVO) {

		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer
				.append("select f.id as folderId, f.name as folderName, filter_res.req_id, ");
		queryBuffer.append("filter_res.version_id, filter_res.reqName, ");
		queryBuffer.append("filter_res.req_pk, ");
		queryBuffer
				.append("CASE WHEN f.id IS NULL THEN filter_res.folder_fk ELSE f.parent_dir_fk END as parent_dir_fk, ");
		queryBuffer
				.append("CASE WHEN f.sequence IS NULL THEN filter_res.sequence ELSE f.sequence END as sequenceNo, ");
		queryBuffer
				.append("(char_length(pm.path) - char_length(replace(pm.path,'/',''))) as level ");
		queryBuffer.append("from PATH_MAP pm left outer join ");
		queryBuffer.append("(select folder.*, rf.parent_dir_fk from FOLDER folder ");
		queryBuffer.append("join REQUIREMENTS_FOLDER rf on rf.id = folder.id ");
		queryBuffer.append("join path_map pmap on folder.path_map_fk = pmap.id ");
		queryBuffer.append("where pmap.idxfti @@ to_tsquery('default', :path) ");
		queryBuffer.append(") as f ");
		queryBuffer.append("on f.path_map_fk = pm.id ");


		queryBuffer.append("left outer join ");
		queryBuffer.append("( ");
		queryBuffer.append("select map.id as path_map_fk, map.path as path, ");
		queryBuffer.append("req.req_id, req.sequence, ");
		queryBuffer
				.append("rver.id as version_id, rver.version_no, rver.name as reqName, req.id as req_pk, rver.description, req.folder_fk as folder_fk ");
		queryBuffer.append("from PATH_MAP as map ");
		queryBuffer
				.append("join REQUIREMENT req on req.path_map_fk = map.id ");
		// Requirements with no active version drop out here because this is an inner join.
		queryBuffer
				.append("join REQUIREMENT_VERSION rver on rver.id = req.active_version_fk ");
		queryBuffer
				.append("join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ");
		queryBuffer
		.append("join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id ");
        queryBuffer.append("left outer join custom_fields csf on rver.customfields_fk = csf.id and csf.project_id = :projectId ");

		if (queryVO.hasLabelFilter()) {
			queryBuffer.append("left outer join entity e on e.requirement_fk = req.id ");
			queryBuffer.append("left outer join entity2label el on el.entity_fk = e.id ");
			queryBuffer.append("left outer join label l on l.id = el.label_fk ");
		}

		queryBuffer
				.append("where map.idxfti @@ to_tsquery('default', :path) ");
		queryBuffer
				.append("and (req.delete_flag <> :deleteFlag or req.delete_flag is null) ");
		if (queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()) {
			appendFilterByClause(queryBuffer, queryVO.getFilterMap());
		}
		queryBuffer.append(") ");
		queryBuffer.append("as filter_res on filter_res.path_map_fk = pm.id ");
		queryBuffer.append("where (f.delete_flag <> :deleteFlag or f.delete_flag is null) and (f.id is not null OR filter_res.req_pk is not null) ");
		queryBuffer.append("and (pm.idxfti @@ to_tsquery('default', :path) or :path like pm.path||'/%') ");
		queryBuffer.append("and pm.id != :pathMapId ");
		queryBuffer.append("order by level, sequenceNo ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("deleteFlag", "Y");
		query.setParameter("pathMapId", id);
		query.setParameter("path", path);
		query.setParameter("projectId", queryVO.getProjectId());
		setQueryParameters(session, query, queryVO);

		LOGGER.debug("findFilteredActiveChildrenOrderedByLevel#path:" + path);
		LOGGER.debug("findFilteredActiveChildrenOrderedByLevel#pathMapId:" + id);
		LOGGER.debug("findFilteredActiveChildrenOrderedByLevel#query:" + queryBuffer.toString());
		return query.list();
	}
	
	/**
	 * Collects the folders and working-version requirements below parentPath, excluding the parent
	 * itself, to build a baseline. parentLevel should be the '/' count of parentPath so that
	 * direct children come out at level 1.
	 */
	public static List getWorkingRequirementsTreeToCreateBaseline(Session session, String parentPath, int parentLevel) {
		LOGGER.debug("getWorkingRequirementsTreeToCreateBaseline#parentPath:" + parentPath);
		
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select f.id as f_id, rf.parent_dir_fk as folder_parent_fk, ");
		queryBuffer.append("req.id as req_id, req.folder_fk as req_folder_fk, rver.id as version_id, ");
		// Level is relative to the parent: with parentLevel 1 and path "RQ5/12/40", the level is 2
		// - 1 = 1.
		queryBuffer.append("( " +
				"(char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel" +
				") " +
				"as level ");
		queryBuffer.append("from PATH_MAP as map ");
		queryBuffer.append("left outer join FOLDER f on f.path_map_fk = map.id ");
		queryBuffer.append("left outer join  REQUIREMENTS_FOLDER rf on rf.id = f.id ");
		queryBuffer.append("left outer join REQUIREMENT req on req.path_map_fk = map.id ");
		queryBuffer.append("left outer join REQUIREMENT_VERSION rver on rver.id = req.working_version_fk ");
		// not considering all the requirements that are deleted
		queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) and (map.path <> :path) ");
		queryBuffer.append("and (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
		// AND binds tighter than OR, so a requirement with a null delete flag passes even when its
		// version number is null.
		queryBuffer.append("and (rver.version_no is not null and req.delete_flag <> :deleteFlag or req.delete_flag is null) ");
		// Folder and requirement joins are both outer, so a path belonging to neither would
		// otherwise appear as an all-null row.
		queryBuffer.append("and (f.id is not null or req.id is not null) "); //A Null Folder with Null Requirement is handled here
		
		queryBuffer.append(" order by level ");
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("path", parentPath);
		query.setParameter("parentLevel", parentLevel);
		query.setParameter("deleteFlag", "Y");
				
		return query.list();
	}
	
	/**
	 * Only requirements are returned here, through inner joins on the active version and on an
	 * existing folder; unlike the working variant, the parent path itself is not excluded.
	 */
	public static List getActiveRequirementsTreeToCreateBaseline(Session session, String parentPath, int parentLevel) {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select map.path,req.id as req_id, req.folder_fk as req_folder_fk, rver.id as version_id, ");
		queryBuffer.append("( " +
				"(char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel" +
				") " +
				"as level ");
		queryBuffer.append("from PATH_MAP as map ");
		queryBuffer.append("join REQUIREMENT req on req.path_map_fk = map.id ");
		queryBuffer.append("join REQUIREMENT_VERSION rver on rver.id = req.active_version_fk ");
		queryBuffer.append("join FOLDER f on f.id = req.folder_fk  ");
		queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) and (req.delete_flag <> :deleteFlag or req.delete_flag is null) order by level ");
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("path", parentPath);
		query.setParameter("parentLevel", parentLevel);
		query.setParameter("deleteFlag", "Y");
		return query.list();
		
	}
	
	
	public static List findTraceInReqsLinked(Session session, String reqId, Long projectId) throws HibernateException{
		// Trace-in: requirements that map into the given reqId within the project.
		Query queryReq = session.createQuery("select req.fromReq from com.tcs.stest.alm.entity.req.ReqToReqMapping req where req.toReq.reqId = :reqId and req.toReq.project.id = :projectId ");
		queryReq.setParameter("reqId",reqId);
        queryReq.setParameter("projectId",projectId);
		return queryReq.list();
		
	}
	
	
	public static List findReqsLinked(Session session, String featureId, Long projectId) throws HibernateException{
		Query queryReq = session.createQuery("select req.toReq from com.tcs.stest.alm.entity.req.ReqToReqMapping req where req.backlog.backlogId= :featureId and req.toReq.project.id = :projectId ");
		queryReq.setParameter("featureId",featureId);
        queryReq.setParameter("projectId",projectId);
		return queryReq.list();
		
	}
	
	
	public static List findTraceOutReqsLinked(Session session, String reqId, Long projectId) throws HibernateException{
		// Trace-out: requirements that the given reqId maps to within the project.
		Query queryReq = session.createQuery("select req.toReq from com.tcs.stest.alm.entity.req.ReqToReqMapping req where req.fromReq.reqId = :reqId and req.fromReq.project.id = :projectId ");
		queryReq.setParameter("reqId",reqId);
		queryReq.setParameter("projectId",projectId);
		return queryReq.list();
		
	}
	
	/**
	 * Reads a stored baseline tree. Text items and child requirement versions are dropped, so only
	 * top-level requirement versions and folders remain. DISTINCT removes duplicate rows produced
	 * by the outer joins.
	 */
	public static List<Object[]> findAllBaselineChildrenOrderedByLevel(
			Session session, Long id, String path) {

		StringBuffer queryBuffer = new StringBuffer();

		LOGGER.debug("findAllBaselineChildrenOrderedByLevel : path #" + path);
		LOGGER.debug("findAllBaselineChildrenOrderedByLevel : pathId #" + id);
		queryBuffer
		.append("select distinct f.id as folderId, f.name as folderName, req.req_id, ");
		queryBuffer.append("rver.id as version_id, rver.name as reqName,  ");
		queryBuffer.append("req.id as req_pk, ");
		queryBuffer
		.append("CASE WHEN f.id IS NULL THEN req.folder_fk ELSE f.parent_dir_fk END as parent_dir_fk, ");
		queryBuffer
		.append("CASE WHEN f.sequence IS NULL THEN blreq.sequence ELSE f.sequence END as sequenceNo, ");
		queryBuffer
		.append("(char_length(map.path)-char_length(replace(map.path,'/',''))) as level, map.path as path ,f.description ");
		queryBuffer.append("from BL_REQUIREMENT_PATH_MAP as map left outer join ");
		queryBuffer.append("(select * from BL_REQUIREMENT_FOLDER) as f ");
		queryBuffer.append("on f.path_map_fk = map.id ");
		queryBuffer.append("left outer join BL_REQUIREMENT blreq on blreq.path_map_fk = map.id ");

		queryBuffer.append("left outer join REQUIREMENT_VERSION rver on rver.id = blreq.requirement_version_fk ");
		queryBuffer
		.append("left outer join REQUIREMENT req on rver.requirement_fk = req.id ");
		queryBuffer.append("left outer join TEXT_ITEM ti on ti.path_map_fk = map.id ");

		queryBuffer
		.append("where map.idxfti @@ to_tsquery('default', :path) ");
		// The null check on ti.id works as an anti-join, keeping only paths that have no
		// TEXT_ITEM.
		queryBuffer
		.append("and ti.id is null and rver.parent_req_version_fk is null ");
		queryBuffer
		.append("and (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");

		queryBuffer.append("order by level, sequenceNo ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("deleteFlag", "Y");
		query.setParameter("path", path);

		return query.list();

	}

	/**
	 * Finds a requirement by req_id within one project by matching its path against the
	 * "RQ<projectId>/%" pattern. uniqueResult fails if more than one row matches and returns null
	 * when none does.
	 */
	public static Object[] getReqUnderProject(Session session,String reqId,Long projectId,
			Long userPk) throws HibernateException{
		
		String path = StestUtilities.stringConcat("RQ", projectId.toString(), "/", "%");
		LOGGER.debug("Path " + path);
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append(" select rt.id ,rt.display_name,rf.id as parent_folder,r.sequence,pmf.path as parent_path, ");
		queryBuffer.append(" CASE  ");
		// A user who holds the lock sees their uncommitted version; every other user sees the
		// working version.
		queryBuffer.append(" WHEN (r.locked = :yesFlag and r.locked_by_fk = :userPk) THEN r.uncommitted_version_fk ");
		queryBuffer.append(" ELSE r.working_version_fk END ");
		queryBuffer.append(" from requirement r ");
		queryBuffer.append(" join requirement_type rt on rt.id =  r.requirement_type_fk ");
		queryBuffer.append(" join requirements_folder rf on rf.id = r.folder_fk ");
		queryBuffer.append(" join path_map pm on pm.id = r.path_map_fk ");
		queryBuffer.append(" join folder f on f.id = r.folder_fk ");
		queryBuffer.append(" join path_map pmf on pmf.id = f.path_map_fk");
		queryBuffer.append(" where r.req_id = :reqId and pm.idxfti @@ to_tsquery('default', :path) ");
		Query query  = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("reqId", reqId);
		query.setParameter("path", path);
		query.setParameter("userPk", userPk);
		query.setParameter("yesFlag", "Y");
		return (Object[])query.uniqueResult();
	}	
	
	public static List<Object[]> getFolderMainString(Session session, Long folderId,String path) throws HibernateException{
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append(" select f.name,(char_length(fpmap.path)-char_length(replace(fpmap.path,'/',''))) as level ");
		queryBuffer.append(" from folder f   ");
		queryBuffer.append(" join path_map fpmap on fpmap.id = f.path_map_fk ");
		// Returns the folder itself together with every ancestor folder of path, shallowest first,
		// so the caller can join the names into a breadcrumb.
		queryBuffer.append(" where :path like fpmap.path||'/%' or f.id = :folderId order by  level asc ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("folderId", folderId);
		query.setParameter("path", path);
		return query.list();
	}
		
	/**
	 * Returns the PATH_MAP path of a requirements folder, or null if there is no such folder.
	 */
	public static Object getFolderPath(Session session, Long folderId) throws HibernateException{
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append(" select pm.path from requirements_folder rf ");
		queryBuffer.append(" join folder f on f.id = rf.id ");
		queryBuffer.append(" join path_map pm on pm.id = f.path_map_fk ");
		queryBuffer.append(" where rf.id=:folderId ");
		Query query  = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("folderId", folderId);
		return query.uniqueResult();
	}
	
	/**
	 * isFromBacklogModule selects between two query shapes: trace relation types for requirement
	 * traceability, or status conditions for backlog dependencies. It must not be null, because
	 * unboxing it would throw.
	 */
	public static List getTraceInsForXLExport(Session session, String reqId, Long userPK, Boolean isFromBacklogModule, Long projectId) throws HibernateException{
		StringBuffer queryBuffer = new StringBuffer();
		if(!isFromBacklogModule){
			queryBuffer.append(" select distinct req.req_id, dv.text2   ");
		}
		else{
			queryBuffer.append(" select req.req_id, d.domain_value   ");
		}
		queryBuffer.append(" from requirement r ");
		queryBuffer.append(" join req_to_req_mapping rrm   on r.id= rrm.to_req_fk ");
		queryBuffer.append(" join requirement req on req.id= rrm.from_req_fk  ");
		if(!isFromBacklogModule){
			queryBuffer.append(" join REQUIREMENT_VERSION rver on rver.requirement_fk = req.id ");
			queryBuffer.append(" join requirement_type rt on rt.id = req.Requirement_Type_fk ");
			queryBuffer.append(" join req_type_to_req_type_mapping rttrtm on rrm.req_type_to_req_type_mapping_fk = rttrtm.id ");
			queryBuffer.append(" join domain_values dv on rttrtm.rel_type_fk = dv.id ");
			queryBuffer.append(" join domain_values_category dvc on dv.category_fk=dvc.id ");
		}
		if(isFromBacklogModule){
			queryBuffer.append(" join req_map2status_condn rmc on rmc.req_map_fk = rrm.id ");
			queryBuffer.append(" join domain_values d on d.id = rmc.status_condn_fk ");
			queryBuffer.append(" join domain_values domainValues on domainValues.id = rrm.mapping_type_fk");
			queryBuffer.append(" where r.req_id = :reqId and r.project_fk = :projectId ");
			queryBuffer.append(" and domainValues.domain_id = 'BACKLOG_DEPENDENCY'");
		}else{
			queryBuffer.append(" where r.req_id = :reqId and r.project_fk = :projectId and rt.has_traceability is true ");
		}
		queryBuffer.append(" and ((req.delete_flag <> 'Y' )or (req.delete_flag is null)) ");
		if(!isFromBacklogModule){
			// Versionless (draft) requirements count only when the current user created them;
			// userPK is bound only in this branch because only this branch refers to it.
			queryBuffer.append(" and ((rver.version_no is null and req.created_by_fk = :userPK ) ");
			queryBuffer.append(" or rver.version_no is not null) ");
		}
		Query query  = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("reqId", reqId);
		query.setParameter("projectId", projectId);
		if(!isFromBacklogModule){
			query.setParameter("userPK", userPK);
		}
		return query.list();
	}
	

	public static List getTraceInsForXLExport(Session session, HashSet<Long> reqPkList, Long userPK, Long projectId)
			throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		// Column order is the contract with callers reading Object[] rows by index; the relation
		// text comes from text2 here and from text3 in the trace-out queries.
		queryBuffer.append(
				" select req.req_id as traceStrId, req.id as traceId, r.req_id as reqId, rver.name, statusDV.domain_value as rstatus, reqPriorityDV.domain_value as rpriority, rver.id as rverPk, rt.id, rt.display_name as typeName, dv.text2 as stream_text ");
		queryBuffer.append(" from requirement r ");
		// Trace-ins: the requirements in reqPkList are the target (to_req_fk) of the mapping, and
		// req is the source that traces into them. The trace-out queries join the other way round.
		queryBuffer.append(" join req_to_req_mapping rrm   on r.id= rrm.to_req_fk ");
		queryBuffer.append(" join requirement req on req.id= rrm.from_req_fk  ");
		queryBuffer.append(" join REQUIREMENT_VERSION rver on rver.requirement_fk = req.id ");
		queryBuffer.append(
				" left outer join REQUIREMENT_VERSION mainParentReqVer on rver.parent_req_version_fk = mainParentReqVer.id ");
		// Status comes from the parent version when the row has one, else from the version itself;
		// the left join above keeps versions with no parent. Both domain value joins are limited
		// to :projectId, so a status or priority from another project drops the row.
		queryBuffer.append(
				" join domain_values statusDV on (case when rver.parent_req_version_fk is not null then mainParentReqVer.status_fk = statusDV.id else rver.status_fk = statusDV.id end) and statusDV.project_fk = :projectId ");
		queryBuffer.append(
				" join domain_values reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id and reqPriorityDV.project_fk = :projectId ");
		queryBuffer.append(" join requirement_type rt on rt.id = req.Requirement_Type_fk ");
		queryBuffer.append(
				" join req_type_to_req_type_mapping rttrtm on rrm.req_type_to_req_type_mapping_fk = rttrtm.id ");
		queryBuffer.append(" join domain_values dv on rttrtm.rel_type_fk = dv.id ");
		queryBuffer.append(" join domain_values_category dvc on dv.category_fk=dvc.id ");
		queryBuffer.append(" where rt.has_traceability is true  ");
		queryBuffer.append(" and r.id in (:reqPkList)  ");
		queryBuffer.append(" and ((req.delete_flag <> :yesFlag )or (req.delete_flag is null)) ");
		// Chooses which version row of each linked requirement is exported: an unnumbered draft is
		// kept only for its creator, otherwise the working version, or the uncommitted version for
		// the user holding the lock. Without this every version would give its own row.
		queryBuffer.append(" and ((rver.version_no is null and req.created_by_fk = :userPK ) ");
		queryBuffer.append(" 	or (req.locked = :noFlag and req.working_version_fk = rver.id)");
		queryBuffer.append(
				" 	or (req.locked = :yesFlag and (req.locked_by_fk = :userPK and req.uncommitted_version_fk = rver.id) OR (req.locked_by_fk != :userPK and req.working_version_fk = rver.id)))");
		queryBuffer.append(" order by traceStrId ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameterList("reqPkList", reqPkList);
		query.setParameter("userPK", userPK);
		query.setParameter("projectId", projectId);
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");
		return query.list();
	}

	public static List getTraceOutsForXLExport(Session session, String reqId, Long userPK,
			Boolean isFromBacklogModule, Long projectId) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		// isFromBacklogModule is unboxed, so passing null throws a NullPointerException.
		if (!isFromBacklogModule) {
			// The join on every version of req repeats each linked requirement once per version;
			// distinct folds these back to one row per req_id and relation text.
			queryBuffer.append(" select distinct req.req_id, dv.text3   ");
		} else {
			queryBuffer.append(" select req.req_id, d.domain_value   ");
		}
		queryBuffer.append(" from requirement r ");
		queryBuffer.append(" join req_to_req_mapping rrm   on r.id= rrm.from_req_fk ");
		queryBuffer.append(" join requirement req on req.id= rrm.to_req_fk  ");
		if (!isFromBacklogModule) {
			queryBuffer.append(" join REQUIREMENT_VERSION rver on rver.requirement_fk = req.id ");
			queryBuffer.append(" join requirement_type rt on rt.id = req.Requirement_Type_fk ");
			queryBuffer.append(
					" join req_type_to_req_type_mapping rttrtm on rrm.req_type_to_req_type_mapping_fk = rttrtm.id ");
			queryBuffer.append(" join domain_values dv on rttrtm.rel_type_fk = dv.id ");
			queryBuffer.append(" join domain_values_category dvc on dv.category_fk=dvc.id ");
		}
		if (isFromBacklogModule) {
			// Backlog mode lists dependency links with their status condition instead of
			// traceability relations; only mappings whose type has domain_id BACKLOG_DEPENDENCY
			// count.
			queryBuffer.append(" join req_map2status_condn rmc on rmc.req_map_fk = rrm.id ");
			queryBuffer.append(" join domain_values d on d.id = rmc.status_condn_fk ");
			queryBuffer.append(" join domain_values domainValues on domainValues.id = rrm.mapping_type_fk");
			queryBuffer.append(" where r.req_id = :reqId and r.project_fk = :projectId ");
			queryBuffer.append(" and domainValues.domain_id = 'BACKLOG_DEPENDENCY'");
		} else {
			queryBuffer.append(
					" where r.req_id = :reqId and r.project_fk = :projectId and rt.has_traceability is true ");
		}
		// Here the flag is written as a literal, unlike the bulk queries, which bind :yesFlag.
		queryBuffer.append(" and ((req.delete_flag <> 'Y' )or (req.delete_flag is null)) ");
		// The draft filter needs the version join, which exists only outside backlog mode.
		if (!isFromBacklogModule) {
			queryBuffer.append(" and ((rver.version_no is null and req.created_by_fk = :userPK ) ");
			queryBuffer.append(" or rver.version_no is not null) ");
		}
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("reqId", reqId);
		query.setParameter("projectId", projectId);
		// userPK is bound only when its placeholder is in the SQL; binding a name missing from the
		// query makes Hibernate fail.
		if (!isFromBacklogModule) {
			query.setParameter("userPK", userPK);
		}

		return query.list();
	}

	public static List getTraceOutsForXLExport(Session session, HashSet<Long> reqPkList, Long userPK, Long projectId)
			throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append(
				" select req.req_id as traceStrId, req.id as traceId, r.req_id as reqId, rver.name, statusDV.domain_value as rstatus, reqPriorityDV.domain_value as rpriority, rver.id as rverPk, rt.id, rt.display_name as typeName, dv.text3 as stream_text ");
		queryBuffer.append(" from requirement r ");
		queryBuffer.append(" join req_to_req_mapping rrm   on r.id= rrm.from_req_fk ");
		queryBuffer.append(" join requirement req on req.id= rrm.to_req_fk  ");
		queryBuffer.append(" join REQUIREMENT_VERSION rver on rver.requirement_fk = req.id ");
		queryBuffer.append(
				" left outer join REQUIREMENT_VERSION mainParentReqVer on rver.parent_req_version_fk = mainParentReqVer.id ");
		queryBuffer.append(
				" join domain_values statusDV on (case when rver.parent_req_version_fk is not null then mainParentReqVer.status_fk = statusDV.id else rver.status_fk = statusDV.id end) and statusDV.project_fk = :projectId ");
		queryBuffer.append(
				" join domain_values reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id and reqPriorityDV.project_fk = :projectId ");
		queryBuffer.append(" join requirement_type rt on rt.id = req.Requirement_Type_fk ");
		queryBuffer.append(
				" join req_type_to_req_type_mapping rttrtm on rrm.req_type_to_req_type_mapping_fk = rttrtm.id ");
		queryBuffer.append(" join domain_values dv on rttrtm.rel_type_fk = dv.id ");
		queryBuffer.append(" join domain_values_category dvc on dv.category_fk=dvc.id ");
		queryBuffer.append(" where rt.has_traceability is true  ");
		queryBuffer.append(" and r.id in (:reqPkList)  ");
		queryBuffer.append(" and ((req.delete_flag <> :yesFlag )or (req.delete_flag is null)) ");
		queryBuffer.append(" and ((rver.version_no is null and req.created_by_fk = :userPK ) ");
		queryBuffer.append(" 	or (req.locked = :noFlag and req.working_version_fk = rver.id)");
		queryBuffer.append(
				" 	or (req.locked = :yesFlag and (req.locked_by_fk = :userPK and req.uncommitted_version_fk = rver.id) OR (req.locked_by_fk != :userPK and req.working_version_fk = rver.id)))");
		queryBuffer.append(" order by traceStrId ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameterList("reqPkList", reqPkList);
		query.setParameter("userPK", userPK);
		query.setParameter("projectId", projectId);
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");
		return query.list();
	}

	public static List getCoveragesForXLExport(Session session, String reqId, Long userPK, Long projectId)
			throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		// A test case with several versions is joined once per version; distinct keeps one row per
		// case. Drafts count only for their creator.
		queryBuffer.append(" select distinct tc.case_id, tc.id   ");
		queryBuffer.append(" from test_case tc ");
		queryBuffer.append(" join req_tcase_mapping rtm on rtm.test_case_fk = tc.id  ");
		queryBuffer.append(" join requirement r on r.id = rtm.requirement_fk   ");
		queryBuffer.append(" join test_case_version tcv on tcv.test_case_fk = tc.id ");
		queryBuffer.append(" where r.req_id = :reqId and r.project_fk = :projectId ");
		queryBuffer.append(" and ((tc.delete_flag <> 'Y' )or (tc.delete_flag is null)) ");
		queryBuffer.append(" and ((tcv.version_no is null and tc.created_by_fk = :userPK ) ");
		queryBuffer.append(" or tcv.version_no is not null) ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("reqId", reqId);
		query.setParameter("projectId", projectId);
		query.setParameter("userPK", userPK);

		return query.list();
	}

	public static List getCoveragesForXLExport(Session session, HashSet<Long> reqPkList, Long userPK, Long projectId)
			throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		// Columns line up with the bulk trace queries so callers can read the rows in the same
		// way; one row per test case and the version picked by the lock rules below.
		queryBuffer.append(
				" select tc.case_id, tc.id as tcPk, r.req_id as reqId, tcv.name, tcStatusDV.domain_value as tcstatus, tcPriorityDV.domain_value as tcpriority, tcv.id as tcvPk ");
		queryBuffer.append(" from test_case tc ");
		queryBuffer.append(" join req_tcase_mapping rtm on rtm.test_case_fk = tc.id  ");
		queryBuffer.append(" join requirement r on r.id = rtm.requirement_fk   ");
		queryBuffer.append(" join test_case_version tcv on tcv.test_case_fk = tc.id ");
		queryBuffer.append(
				" join domain_values tcStatusDV on tcv.status_fk = tcStatusDV.id and tcStatusDV.project_fk = :projectId ");
		queryBuffer.append(
				" join domain_values tcPriorityDV on tcv.case_priority_fk = tcPriorityDV.id and tcPriorityDV.project_fk = :projectId ");
		queryBuffer.append(" where r.id in (:reqPkList)  ");
		queryBuffer.append(" and ((tc.delete_flag <> :yesFlag )or (tc.delete_flag is null)) ");
		queryBuffer.append(" and ((tcv.version_no is null and tc.created_by_fk = :userPK) ");
		queryBuffer.append(" 	or (tc.locked = :noFlag and tc.working_version_fk = tcv.id) ");
		queryBuffer.append(
				" 	or (tc.locked = :yesFlag and (tc.locked_by_fk = :userPK and tc.uncommitted_version_fk = tcv.id) OR (tc.locked_by_fk != :userPK and tc.working_version_fk = tcv.id)))");
		queryBuffer.append(" order by tc.case_id ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameterList("reqPkList", reqPkList);
		query.setParameter("userPK", userPK);
		query.setParameter("projectId", projectId);
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");
		return query.list();
	}

	public static List getCoveragesWithAcceptanceCriteriaForXLExport(Session session, HashSet<Long> reqVerList,
			Long userPK, Long projectId) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append(
				" select tc.case_id, tc.id as tcPk, r.req_id as reqId, tcv.name, tcStatusDV.domain_value as tcstatus, tcPriorityDV.domain_value as tcpriority, tcv.id as tcvPk, ac.condition as criteria ");
		queryBuffer.append(" from acceptance_criteria ac ");
		queryBuffer.append(" join requirement_version rv on ac.requirement_version_fk = rv.id ");
		queryBuffer.append(" join requirement r on r.id = rv.requirement_fk ");
		// Outer joins keep acceptance criteria with no linked test case; such rows carry nulls in
		// every test case column.
		queryBuffer.append(" left outer join ac_to_tcase_mapping actotcase on actotcase.criteria_fk = ac.id ");
		queryBuffer.append(" left outer join req_tcase_mapping rtm on actotcase.req_to_tcase_fk = rtm.id ");
		queryBuffer.append(" left outer join test_case tc on rtm.test_case_fk = tc.id ");
		queryBuffer.append(" left outer join test_case_version tcv on tcv.test_case_fk = tc.id ");
		queryBuffer.append(
				" left outer join domain_values tcStatusDV on tcv.status_fk = tcStatusDV.id and tcStatusDV.project_fk = :projectId ");
		queryBuffer.append(
				" left outer join domain_values tcPriorityDV on tcv.case_priority_fk = tcPriorityDV.id and tcPriorityDV.project_fk = :projectId ");
		queryBuffer.append(" where rv.id in (:reqVerList)  ");
		// The tc.id is null branch keeps those unlinked criteria; without it the version and lock
		// checks on null columns would drop them.
		queryBuffer.append(
				" and (tc.id is null or (tc.id is not null and ((tc.delete_flag <> :yesFlag )or (tc.delete_flag is null)) ");
		queryBuffer.append(" and ((tcv.version_no is null and tc.created_by_fk = :userPK) ");
		queryBuffer.append(" 	or (tc.locked = :noFlag and tc.working_version_fk = tcv.id) ");
		queryBuffer.append(
				" 	or (tc.locked = :yesFlag and (tc.locked_by_fk = :userPK and tc.uncommitted_version_fk = tcv.id) OR (tc.locked_by_fk != :userPK and tc.working_version_fk = tcv.id))))) ");
		// Grouping by every selected column drops duplicate rows. Ordering by condition keeps the
		// test cases of each criterion together.
		queryBuffer.append(
				" group by ac.condition, tc.case_id, tc.id, r.req_id,tcv.name,tcStatusDV.domain_value,tcPriorityDV.domain_value,tcv.id  order by ac.condition,tc.case_id ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameterList("reqVerList", reqVerList);
		query.setParameter("userPK", userPK);
		query.setParameter("projectId", projectId);
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");
		return query.list();
	}

	public static List<BulkWorkflowResultVO> afterWorkflowActionForReq(Session session, String reqId,
			Long businessKeyId, Long prevWorkflowTxnId, Long workflowTxnId, Long statusPK, boolean workflowStrict,
			Long userPK, Long projectId) throws SQLException {

		// The arguments travel in a GenericVO because the anonymous work class reads them through
		// getGenericVO(). Long1 to Long6 map to procedure arguments 2 to 8 in the order set here.
		GenericVO commonVO = new GenericVO();
		commonVO.setString1(reqId);
		commonVO.setLong1(businessKeyId);
		commonVO.setLong2(prevWorkflowTxnId);
		commonVO.setLong3(workflowTxnId);
		commonVO.setLong4(statusPK);
		commonVO.setBoolean1(workflowStrict);
		commonVO.setLong5(userPK);
		commonVO.setLong6(projectId);
		List<BulkWorkflowResultVO> actionForReq = session
				.doReturningWork(new CustomReturningWork<List<BulkWorkflowResultVO>>(commonVO) {
					@Override
					public List<BulkWorkflowResultVO> execute(Connection conn) throws SQLException {
						CallableStatement cs = null;
						ResultSet rs = null;
						try {
							cs = conn.prepareCall(
									"select * from proc_after_workflow_action_for_req(?, ?, ?, ?, ?, ?, ?, ?) as (req_id character varying, prev_working_version_id bigint, working_version_id bigint)");
							cs.setString(1, getGenericVO().getString1());
							// setLong takes a primitive, so a null businessKeyId, transaction id,
							// status, user or project throws a NullPointerException before the
							// call runs.
							cs.setLong(2, getGenericVO().getLong1());
							cs.setLong(3, getGenericVO().getLong2());
							cs.setLong(4, getGenericVO().getLong3());
							cs.setLong(5, getGenericVO().getLong4());
							cs.setBoolean(6, getGenericVO().getBoolean1());
							cs.setLong(7, getGenericVO().getLong5());
							cs.setLong(8, getGenericVO().getLong6());
							rs = cs.executeQuery();
							List<BulkWorkflowResultVO> processedItems = ReqAndTestCaseServiceUtilities
									.getItemsSubmittedInWorkflow(rs);
							return processedItems;
						} catch (SQLException ex) {
							// The exception is passed on unchanged; the finally block still closes
							// the result set before the statement.
							throw ex;
						} finally {
							if (rs != null)
								rs.close();
							if (cs != null)
								cs.close();
						}
					}
				});

		return actionForReq;
	}

	public static Boolean getWorkflowStrictByRequirement(Session session, Long reqPK) {
		Query query = session.createQuery(
				"select reqType.workflowStrict from com.tcs.stest.alm.entity.req.Requirement req join req.requirementType reqType where req.id = :reqPK");
		query.setParameter("reqPK", reqPK);
		// Returns null when no requirement has this id; more than one row makes uniqueResult
		// throw.
		return (Boolean) query.uniqueResult();
	}

	/**
	 * Fetches all the business keys associated with a Requirement ID
	 * 
	 * @param session
	 *            the current Hibernate session
	 * @param reqId
	 *            the Requirement ID for which to fetch business keys
	 * @param projectId
	 *            the project ID
	 * @return a list containing all the business keys
	 * @throws HibernateException
	 *             in case of any error
	 */
	public static List findAllBusinessKeys(Session session, String reqId, Long projectId) throws HibernateException {
		Query query = session.createQuery(
				"select distinct bk.id from com.tcs.stest.alm.entity.req.Requirement req join req.versions rver join rver.businesskey bk"
						+ " where req.reqId = :reqId and req.project.id = :projectId and (rver.deleteFlag <> :deleteFlag or rver.deleteFlag is null) "
						+ "and bk.key2 != :workflowItemType order by bk.id desc");
		query.setParameter("reqId", reqId);
		query.setParameter("projectId", projectId);
		// Folder business keys are excluded, so only keys of requirement items are returned,
		// highest id first. Versions flagged deleted are skipped.
		query.setParameter("workflowItemType", "WORKFLOW_ITEM_TYPE_REQUIREMENT_FOLDER");
		query.setParameter("deleteFlag", "Y");
		return query.list();
	}

	/**
	 * Fetch the status of a Requirement ID at all steps of all the workflow
	 * transactions for this Req ID.
	 * 
	 * @param session
	 *            the current Hibernate session
	 * @param reqId
	 *            the Requirement ID for which to fetch the status details
	 * @param projectId
	 *            the project ID
	 * @return a List containing all details
	 * @throws HibernateException
	 *             in case of any error
	 */
	public static List findReqStatusAtAllWorkflowTxnSteps(Session session, String reqId, Long projectId)
			throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append(
				"select rver.businesskey_fk, ts.name as step_name, rver.version_no, rstatus.domain_value, rstatus.color_code ");
		queryBuffer.append(
				"from requirement req join requirement_version rver on rver.requirement_fk = req.id ");
		queryBuffer.append("join req_ver2txn_step step_map on step_map.requirement_versions_fk = rver.id ");
		queryBuffer.append("join transaction_step ts on step_map.transaction_steps_fk = ts.id ");
		// Each row is one version at one transaction step; ordering by business key then version
		// id groups the steps of each transaction together.
		queryBuffer.append("join domain_values rstatus on rver.status_fk = rstatus.id ");
		queryBuffer.append("where req.req_id = :reqId and req.project_fk = :projectId ");
		queryBuffer.append("order by rver.businesskey_fk, rver.id");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("reqId", reqId);
		query.setParameter("projectId", projectId);
		return query.list();
	}

	/**
	 * Find current details (like name, status and created by) for the given set of
	 * input requirement version IDs
	 * 
	 * @param session
	 *            the current Hibernate session
	 * @param reqVersionIds
	 *            the requirement version IDs for which to fetch the current details
	 * @return a List containing all details
	 * @throws HibernateException
	 *             in case of any error
	 */
	public static List findCurrentDetails(Session session, Long[] reqVersionIds) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		// One row per input version, but the details are taken from the requirement's current
		// working version (wver), not from the input version itself.
		queryBuffer.append(
				"select rver.id as input_version_id, wver.id as working_version_fk, wver.version_no as working_version_no, status.domain_value as statusName, ");
		queryBuffer.append("wver_created_by.name as createdByUserName, wver_created_by.user_id as createdByUserId, ");
		queryBuffer.append(
				"req.locked, locked_by.name as lockedByUserName, locked_by.user_id as lockedByUserId, ");
		queryBuffer.append(
				"req.req_id, rver.name, rver.businesskey_fk, req.uncommitted_version_fk, wt.id as workflow_transaction_fk ");
		queryBuffer.append("from requirement_version rver join requirement req on rver.requirement_fk = req.id ");
		queryBuffer.append("join requirement_version wver on req.working_version_fk = wver.id ");
		queryBuffer.append("join app_user wver_created_by on wver.created_by_fk = wver_created_by.id ");
		queryBuffer.append("join domain_values status on wver.status_fk = status.id ");
		queryBuffer.append("left outer join app_user locked_by on req.locked_by_fk = locked_by.id ");
		// Only pending ('P') transactions are joined; a version with no pending transaction gets a
		// null workflow_transaction_fk, and one with several pending ones gives one row for each.
		queryBuffer.append(
				"left outer join workflow_transaction wt on (wt.business_key_fk = rver.businesskey_fk and wt.status = :pendingStatus) ");
		queryBuffer.append("where rver.id in (:reqVersionIds) ");
		queryBuffer.append("order by req.id ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		// Duplicate ids in the array still give one row per matching version, since the in list
		// only filters.
		query.setParameterList("reqVersionIds", reqVersionIds);
		query.setParameter("pendingStatus", "P");
		return query.list();
	}

	/**
	 * Find current details (like name, status and created by) for the requirements
	 * within the given folder path
	 * 
	 * @param session
	 *            the current Hibernate session
	 * @param folderPath
	 *            path of the folder to search within.
	 * @param userPK
	 *            Current user PK
	 * @return a List containing all details
	 * @throws HibernateException
	 *             in case of any error
	 */
	public static List findCurrentDetails(Session session, String folderPath, Long userPK)
			throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append(
				"select wver.id as input_version_id, wver.id as working_version_fk, wver.version_no as working_version_no, status.domain_value as statusName, ");
		queryBuffer.append("wver_created_by.name as createdByUserName, wver_created_by.user_id as createdByUserId, ");
		queryBuffer.append(
				"req.locked, locked_by.name as lockedByUserName, locked_by.user_id as lockedByUserId, ");
		queryBuffer.append("req.req_id, ");
		// The user holding the lock sees the name of the uncommitted version; everyone else sees
		// the working version's name.
		queryBuffer.append(
				"CASE WHEN (req.locked = 'Y' and req.locked_by_fk = :userPK) THEN uncommittedVer.name ELSE wver.name END as name, ");
		queryBuffer.append("wver.businesskey_fk, req.uncommitted_version_fk, wt.id as workflow_transaction_fk  ");
		queryBuffer.append("from path_map pm join requirement req on req.path_map_fk = pm.id ");
		queryBuffer.append("join requirement_version wver on req.working_version_fk = wver.id ");
		// Outer join because most requirements have no uncommitted version.
		queryBuffer.append("left outer join requirement_version uncommittedVer on req.uncommitted_version_fk = uncommittedVer.id ");
		queryBuffer.append("join app_user wver_created_by on wver.created_by_fk = wver_created_by.id ");
		queryBuffer.append("join domain_values status on wver.status_fk = status.id ");
		queryBuffer.append("left outer join app_user locked_by on req.locked_by_fk = locked_by.id ");
		queryBuffer.append(
				"left outer join workflow_transaction wt on (wt.business_key_fk = wver.businesskey_fk and wt.status = :pendingStatus) ");
		// folderPath is parsed by to_tsquery with the 'default' configuration, so it must be valid
		// tsquery syntax or the database rejects the query.
		queryBuffer.append("where pm.idxfti @@ to_tsquery('default', :folderPath) ");
		// Unnumbered drafts are listed only for the user who created them.
		queryBuffer.append("and (wver.version_no is not null or wver.created_by_fk = :userPK) ");
		queryBuffer.append("and (req.delete_flag <> :deleteFlag or req.delete_flag is null) ");
		queryBuffer.append("order by req.id ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("folderPath", folderPath);
		query.setParameter("userPK", userPK);
		query.setParameter("deleteFlag", "Y");
		query.setParameter("pendingStatus", "P");
		return query.list();
	}

   public static Object[] getRequirementTypeDetails(Session session, Long reqVersionId)
   {
      // The result is an Object[] of type id, display name, plural name and workflowStrict, or
      // null if the version id does not exist.
      Query query = session.createQuery("select reqType.id, reqType.displayName, reqType.displayNamePlural, reqType.workflowStrict from com.tcs.stest.alm.entity.req.RequirementVersion rver join rver.requirement req join req.requirementType reqType where rver.id = :reqVersionId");
      query.setParameter("reqVersionId", reqVersionId);
      Object[] returnItem = (Object[])query.uniqueResult();
      return returnItem;
   }

   public static Object[] getRequirementTypeDetailsOfFolder(Session session, Long reqFolderId) throws HibernateException
   {
      // The columns are the same as getRequirementTypeDetails, keyed by folder id instead of by
      // version.
      Query query = session.createQuery("select reqType.id, reqType.displayName, reqType.displayNamePlural, reqType.workflowStrict from com.tcs.stest.alm.entity.req.RequirementsFolder reqFolder join reqFolder.requirementType reqType where reqFolder.id = :reqFolderId");
      query.setParameter("reqFolderId", reqFolderId);
      Object[] returnItem = (Object[])query.uniqueResult();
      return returnItem;
   }

   public static Object[] getRequirementTypeDetailsOfReqSet(Session session, Long reqFolderId) throws HibernateException
   {
      // Unlike the other type lookups, this inserts bkey.id at index 3 and moves workflowStrict to
      // index 4. The outer join leaves bkey.id null for a set without a business key.
      Query query = session.createQuery("select reqType.id, reqType.displayName, reqType.displayNamePlural, bkey.id, reqType.workflowStrict from com.tcs.stest.alm.entity.req.RequirementsFolder reqFolder join reqFolder.requirementType reqType left outer join reqFolder.businesskey bkey where reqFolder.id = :reqFolderId");
      query.setParameter("reqFolderId", reqFolderId);
      Object[] returnItem = (Object[])query.uniqueResult();
      return returnItem;
   }

   /**
    * The CSV, key and id values go, in this order, to the eight parameters of
    * proc_after_workflow_action_for_multiple_reqs. Every Long must be non-null, because setLong
    * takes a primitive and unboxing a null throws NullPointerException before the call runs.
    */
   public static List<BulkWorkflowResultVO> afterWorkflowActionForMultipleReqs(Session session, final String reqIdCSV, final Long businessKeyId, final Long prevWorkflowTxnId, final Long workflowTxnId, final Long statusPK, final boolean workflowStrict, final Long userPK, final Long projectId) throws SQLException
   {
      final GenericVO commonVO = new GenericVO();
      commonVO.setString1(reqIdCSV);
      commonVO.setLong1(businessKeyId);
      commonVO.setLong2(prevWorkflowTxnId);
      commonVO.setLong3(workflowTxnId);
      commonVO.setLong4(statusPK);
      commonVO.setBoolean1(workflowStrict);
      commonVO.setLong5(userPK);
      commonVO.setLong6(projectId);

      LOGGER.debug("reqIdCSV:"+reqIdCSV);
      LOGGER.debug("businessKeyId:"+businessKeyId);
      LOGGER.debug("prevWorkflowTxnId:"+prevWorkflowTxnId);
      LOGGER.debug("workflowTxnId:"+workflowTxnId);
      LOGGER.debug("statusPK:"+statusPK);
      LOGGER.debug("workflowStrict:"+workflowStrict);
      LOGGER.debug("userPK:"+userPK +" projectId "+projectId);

      // only the statement and result set are closed here, not the session's connection
      List<BulkWorkflowResultVO> actionForMultipleReqs = session.doReturningWork(new CustomReturningWork<List<BulkWorkflowResultVO>>(commonVO){
         @Override
         public List<BulkWorkflowResultVO> execute(Connection conn) throws SQLException {
            CallableStatement cs = null;
            ResultSet rs = null;

            try{
               // The "as (...)" column list names the three result columns the function returns.
               // getItemsSubmittedInWorkflow reads the rows by that shape, so both must change
               // together.
               cs = conn.prepareCall("select * from proc_after_workflow_action_for_multiple_reqs(?, ?, ?, ?, ?, ?, ?, ?) as (req_id character varying, prev_working_version_id bigint, working_version_id bigint)");
               cs.setString(1,getGenericVO().getString1());
               cs.setLong(2,getGenericVO().getLong1());
               cs.setLong(3,getGenericVO().getLong2());
               cs.setLong(4,getGenericVO().getLong3());
               cs.setLong(5,getGenericVO().getLong4());
               cs.setBoolean(6,getGenericVO().getBoolean1());
               cs.setLong(7,getGenericVO().getLong5());
               cs.setLong(8,getGenericVO().getLong6());
               rs = cs.executeQuery();
               List<BulkWorkflowResultVO> processedItems = ReqAndTestCaseServiceUtilities.getItemsSubmittedInWorkflow(rs);
               return processedItems;
            }
            catch(SQLException ex)
            {
               throw ex;
            }
            finally
            {
               if(rs != null)
               {
                    rs.close();
               }
               if(cs != null)
               {
                  cs.close();
               }
            }
           }
       });
       return actionForMultipleReqs;
   }

   /**
    * This works like afterWorkflowActionForMultipleReqs, but takes one requirement set id instead
    * of a CSV and has no project id. The procedure has seven parameters, and every Long must be
    * non-null because setLong unboxes it.
    */
   public static List<BulkWorkflowResultVO> afterWorkflowActionForReqSet(Session session, final Long reqSetId, final Long businessKeyId, final Long prevWorkflowTxnId, final Long workflowTxnId, final Long statusPK, final boolean workflowStrict, final Long userPK) throws SQLException
   {
      final GenericVO commonVO = new GenericVO();
      commonVO.setLong1(reqSetId);
      commonVO.setLong2(businessKeyId);
      commonVO.setLong3(prevWorkflowTxnId);
      commonVO.setLong4(workflowTxnId);
      commonVO.setLong5(statusPK);
      commonVO.setBoolean1(workflowStrict);
      commonVO.setLong6(userPK);

      // only the statement and result set are closed here, not the session's connection
      List<BulkWorkflowResultVO> actionForReqSet = session.doReturningWork(new CustomReturningWork<List<BulkWorkflowResultVO>>(commonVO){
         @Override
         public List<BulkWorkflowResultVO> execute(Connection conn) throws SQLException {
            CallableStatement cs = null;
            ResultSet rs = null;

            try{
               // The column list must match what getItemsSubmittedInWorkflow reads, just as in the
               // multiple-requirement call.
               cs = conn.prepareCall("select * from proc_after_workflow_action_for_req_set(?, ?, ?, ?, ?, ?, ?) as (req_id character varying, prev_working_version_id bigint, working_version_id bigint)");
               cs.setLong(1,getGenericVO().getLong1());
               cs.setLong(2,getGenericVO().getLong2());
               cs.setLong(3,getGenericVO().getLong3());
               cs.setLong(4,getGenericVO().getLong4());
               cs.setLong(5,getGenericVO().getLong5());
               cs.setBoolean(6,getGenericVO().getBoolean1());
               cs.setLong(7,getGenericVO().getLong6());

               rs = cs.executeQuery();
               List<BulkWorkflowResultVO> processedItems = ReqAndTestCaseServiceUtilities.getItemsSubmittedInWorkflow(rs);
               return processedItems;
            }
            catch(SQLException ex)
            {
               throw ex;
            }
            finally
            {
               if(rs != null)
               {
                    rs.close();
               }
               if(cs != null)
               {
                  cs.close();
               }
            }
           }
       });
       return actionForReqSet;
   }

   public static String findRequirementPath(Session session, String reqId, String projectId) throws HibernateException
   {
      // projectId is bound as a String here, while findParentFolderPath binds a Long for the same
      // property.
      Query query = session.createQuery("select map.path from com.tcs.stest.alm.entity.req.Requirement as req join req.pathMap map where req.reqId = :reqId and req.project.id = :projectId");
      query.setParameter("reqId", reqId);
      query.setParameter("projectId", projectId);
      return (String)query.uniqueResult();
   }

   public static List findAllBusinessKeysForRequirementSet(Session session, String reqSetId) throws HibernateException
   {
      // The ids are returned newest first, by descending id. key2 restricts them to folder-level
      // workflow keys, and key1 holds the set id as text.
      Query query = session.createQuery("select bk.id from com.tcs.stest.base.entity.workflow.BusinessKey bk where bk.key1 = :reqSetId and bk.key2 = :workflowItemType order by bk.id desc");
      query.setParameter("reqSetId", reqSetId);
      query.setParameter("workflowItemType", "WORKFLOW_ITEM_TYPE_REQUIREMENT_FOLDER");
      return query.list();
   }

   //for this path, the top-level req. set is either the path itself or its ancestor
   public static Object[] findBusinessKeyOfRequirementSet(Session session, String reqPath) throws HibernateException
   {
      StringBuffer queryBuffer = new StringBuffer();
      queryBuffer.append("select rf.businesskey_fk, rf.requirement_type_fk, f.name, pm.path from requirements_folder rf ");
      queryBuffer.append("join folder f on rf.id = f.id join path_map pm on f.path_map_fk = pm.id ");
      // This matches the set's own path exactly, or any descendant. For example, "a/b/c" is like
      // "a/b" || '/%' = "a/b/%". The '/' keeps "a/bc" from matching "a/b".
      queryBuffer.append("where (:reqPath = pm.path or :reqPath like pm.path || '/%') ");
      queryBuffer.append("and (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
      // The slash count of the path must be exactly 1, so only top-level sets match. For example,
      // "a/b" has one slash and "a/b/c" has two. uniqueResult throws if more than one such row
      // qualifies.
      queryBuffer.append("and (char_length(pm.path)-char_length(replace(pm.path,'/',''))) = 1 ");
      queryBuffer.append("and rf.businesskey_fk is not null ");

      Query query = session.createSQLQuery(queryBuffer.toString());
      query.setParameter("reqPath", reqPath);
      query.setParameter("deleteFlag", "Y");
      return (Object[])query.uniqueResult();
   }

   public static Object[] findBusinessKeyOfRequirementSet(Session session, Long reqSetPathMapId) throws HibernateException
   {
      StringBuffer queryBuffer = new StringBuffer();

      // The set is identified by its path map id. Only folders that have a business key match.
      // uniqueResult returns null if none match and throws if more than one does.
      queryBuffer.append("select rf.businesskey_fk, f.name from requirements_folder rf ");
      queryBuffer.append("join folder f on rf.id = f.id where f.path_map_fk = :reqSetPathMapId ");
      queryBuffer.append("and rf.businesskey_fk is not null ");

      Query query = session.createSQLQuery(queryBuffer.toString());
      query.setParameter("reqSetPathMapId", reqSetPathMapId);
      return (Object[])query.uniqueResult();
   }

   //the version visible to the user (own uncommitted, working or own draft) of each requirement that is not deleted
   public static List findMultipleItemWorkflowReqVersionIds(Session session, Long businessKey, RequirementQueryVO queryVO) throws HibernateException
   {
      StringBuffer queryBuffer = new StringBuffer();

      queryBuffer.append("select rver.id as version_id,req.req_id ");
      queryBuffer.append("from requirement_version as rver ");
      queryBuffer.append("join requirement req on rver.requirement_fk = req.id ");
      // The outer parentheses group the three visibility cases before the delete and business-key
      // conditions. If the lock is held by this user, the uncommitted version is returned. If
      // another user holds it, the working version is returned. If the requirement is unlocked,
      // the working version is returned. An unversioned draft is returned only to its creator.
      queryBuffer.append("where (((req.locked = :yesFlag and ((req.locked_by_fk = :userPK and req.uncommitted_version_fk = rver.id) OR (req.locked_by_fk != :userPK and req.working_version_fk = rver.id))) OR (req.locked = :noFlag and req.working_version_fk = rver.id ) OR (rver.version_no is null and req.created_by_fk = :userPK )))");
      // A null delete flag counts as not deleted. "<> 'Y'" alone would drop such rows, because a
      // comparison with null is never true.
      queryBuffer.append("and (req.delete_flag <> :deleteFlag or req.delete_flag is null) ");
      queryBuffer.append("and rver.businesskey_fk = :businessKey ");

      Query query = session.createSQLQuery(queryBuffer.toString());
      query.setParameter("deleteFlag", "Y");
      query.setParameter("yesFlag", "Y");
      query.setParameter("noFlag", "N");
      query.setParameter("userPK", queryVO.getUserPK());
      query.setParameter("businessKey", businessKey);

      return query.list();
   }

   public static Object[] findParentFolderPath(Session session, String reqId, Long projectId) throws HibernateException
   {
      // The result holds the id and path of the path map of the folder containing the requirement.
      Query query = session.createQuery("select map.id, map.path from com.tcs.stest.alm.entity.req.Requirement req join req.folder rf join rf.pathMap map where req.reqId = :reqId and req.project.id = :projectId");
      query.setParameter("reqId", reqId);
      query.setParameter("projectId", projectId);
      return (Object[])query.uniqueResult();
   }

   public static String findRequirementTypeNameUsingFolderId(Session session, Long reqFolderId) throws HibernateException
   {
      Query query = session.createQuery("select reqType.displayName from com.tcs.stest.alm.entity.req.RequirementsFolder reqFolder join reqFolder.requirementType reqType where reqFolder.id = :reqFolderId");
      query.setParameter("reqFolderId", reqFolderId);
      return (String)query.uniqueResult();
   }

   public static List getRequirementsUnderWorkflow(Session session, String path)throws HibernateException
   {
      StringBuffer queryBuffer = new StringBuffer();
      // The distinct is needed because one requirement can join to several pending workflow
      // transactions.
      queryBuffer.append("select distinct req.req_id, reqType.display_name from ");
      queryBuffer.append("PATH_MAP map  ");
      queryBuffer.append("join REQUIREMENT req on req.path_map_fk = map.id ");
      queryBuffer.append("join REQUIREMENT_TYPE reqType on req.requirement_type_fk = reqType.id ");
      queryBuffer.append("join REQUIREMENT_VERSION rver on rver.id = req.working_version_fk ");
      queryBuffer.append("join BUSINESS_KEY bk on bk.id = rver.businesskey_fk ");
      queryBuffer.append("join WORKFLOW_TRANSACTION wt on wt.business_key_fk = bk.id ");
      // idxfti is a text-search column, so :path must be valid to_tsquery syntax. Only pending
      // ("P") transactions are counted. Keys of requirement folders are excluded, so set-level
      // workflows are not reported as requirements.
      queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) AND wt.status = :pendingStatus AND bk.key2 <> :itemType");
      Query query = session.createSQLQuery(queryBuffer.toString());
      query.setParameter("path", path);
      query.setParameter("pendingStatus", "P");
      query.setParameter("itemType", "WORKFLOW_ITEM_TYPE_REQUIREMENT_FOLDER");
      return query.list();
   }

   public static String getNameByReqId(Session session, String reqId, Long userPK, Long projectId) throws HibernateException
   {
      StringBuffer queryBuffer = new StringBuffer();
      queryBuffer.append("select rver.name from requirement req join requirement_version rver on rver.requirement_fk = req.id ");
      // This uses the same visibility rule as findMultipleItemWorkflowReqVersionIds, limited to
      // one req id in one project. uniqueResult throws NonUniqueResultException if more than one
      // version is visible.
      queryBuffer.append("where req.req_id = :reqId and  req.project_fk = :projectId and((req.locked = :yesFlag and ((req.locked_by_fk = :userPk and req.uncommitted_version_fk = rver.id) OR  ");
      queryBuffer.append("(req.locked_by_fk != :userPk and req.working_version_fk = rver.id)))  OR (req.locked = :noFlag and req.working_version_fk = rver.id ) ");
      queryBuffer.append("OR (rver.version_no is null and req.created_by_fk = :userPk )) ");

      Query query = session.createSQLQuery(queryBuffer.toString());
      query.setParameter("userPk", userPK);
      query.setParameter("reqId", reqId);
      query.setParameter("projectId", projectId);
      query.setParameter("yesFlag", "Y");
      query.setParameter("noFlag", "N");
      return query.uniqueResult().toString();
   }

   // document tree  for help content
      public static List getHelpContentDocument(Session session, String path, int parentLevel)throws HibernateException
      {
         LOGGER.debug("parentLevel:"+parentLevel);
         LOGGER.debug("path "+path)  ;
         StringBuffer queryBuffer = new StringBuffer();
         queryBuffer.append("select distinct hc.id as contentId, hc.name as contentName,hc.description as description,  ");
         queryBuffer.append("hc.sequence as sequenceNo, map.path,  ");
         // The level is the path's slash count minus parentLevel. For example, with parentLevel 1
         // (path "3/5"), the path "3/5/2" gives 2 - 1 = 1 and "3/5/2/4" gives 2. Only levels above
         // 0 are kept, and rows are ordered by depth and then by sequence.
         queryBuffer.append( "((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel)as level   " );
         queryBuffer.append("from help_content_path_map as map  ");
         // The left join keeps path nodes that have no content. Their hc columns are null, which
         // the null branch of the delete check allows.
         queryBuffer.append("left outer join help_content as hc on hc.path_map_fk = map.id ");
         queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
         queryBuffer.append("and ((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) > 0 ");
         queryBuffer.append("and  (hc.delete_flag <> :deleteFlag or hc.delete_flag is null ) ");
         queryBuffer.append(" order by level, sequenceNo ");

         Query query = session.createSQLQuery(queryBuffer.toString());
         query.setParameter("path", path);
         query.setParameter("parentLevel", new Integer(parentLevel));
         query.setParameter("deleteFlag", "Y");    
         return query.list();
      }

   /** 
    * For help content, displays the resultset of the path and level of directories
    * inside the selected directory.
    * 
    * To fetch the immediate childrens of the path selected on the left navigation tree, condition will be
    * ((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) = 1. Only the 
    * immediate childrens of the parent path will be fetched.
    * Example : Parent path = 3/5 and immediate child to be displayed level will be 3/5/2.
    */		
   public static List getHelpContentTree(Session session, String path, int parentLevel)throws HibernateException
   {
      LOGGER.debug("parentLevel:"+parentLevel);
      LOGGER.debug("path "+path)  ;
      StringBuffer queryBuffer = new StringBuffer();

      queryBuffer.append("select distinct hc.id as contentId, hc.name as contentName, ");
      queryBuffer.append("hc.sequence as sequenceNo, map.path, map.id ");
      queryBuffer.append("from help_content_path_map as map  ");
      queryBuffer.append("left outer join help_content as hc on hc.path_map_fk = map.id  ");
      queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
      // A depth of exactly 1 gives immediate children only, ordered by the sequence number of
      // their content.
      queryBuffer.append("and ((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) = 1 ");
      queryBuffer.append("and (hc.delete_flag <> :deleteFlag or hc.delete_flag is null) ");
      queryBuffer.append("order by sequenceNo ");
      Query query = session.createSQLQuery(queryBuffer.toString());
      query.setParameter("path", path);
      query.setParameter("parentLevel", new Integer(parentLevel));
      query.setParameter("deleteFlag", "Y");
      LOGGER.debug("help content tree query string : "+query.getQueryString());
      return query.list();
   }

      /** 
       * For search help content, displays the resultset of the path and level of directories
       * inside the selected directory as well as the documents present inside the directory,
       * filtered by the search keyword when one is given.
       * 
       * To fetch the immediate childrens of the path selected on the left navigation tree, condition will be
       * ((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) = 1. Only the 
       * immediate childrens of the parent path will be fetched.
       * Example : Parent path = 3/5 and immediate child to be displayed level will be 3/5/2.
       * 
       * using order by clause to sort the resultset by sequence number.
       */		
     public static List searchHelpContentTree(Session session, String parentPath, int parentLevel, String keyword)throws HibernateException
      {
         String path = parentPath;
         LOGGER.debug("keyword:"+keyword);
         LOGGER.debug("parentPath:"+parentPath);
         LOGGER.debug("parentLevel:"+parentLevel);
         StringBuffer queryBuffer = new StringBuffer();

         queryBuffer.append("select distinct ");
         // A filtered row one level below the parent is returned as itself. A deeper match is
         // reported through the dir row it lies under, so a hit in a subtree surfaces its
         // directory.
         queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.helpContentId ELSE dir.hc_id END, " );
         queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.helpContentName ELSE dir.hc_name END, ");
         queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.sequenceNo ELSE dir.sequence END as sequenceNo, ");
         queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.path ELSE dir.path END as path, " );
         queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.path_map_fk ELSE dir.path_map_fk END as path_map_fk " );
         queryBuffer.append("from (select map.path, map.id as path_map_fk, map.idxfti, hc.id as hc_id, hc.name as hc_name, hc.sequence from HELP_CONTENT_PATH_MAP as map  join ");
         queryBuffer.append("HELP_CONTENT hc on hc.path_map_fk = map.id "); 
         queryBuffer.append("where (hc.delete_flag <> :deleteFlag or hc.delete_flag is null) ");
         // The dir subquery keeps content at the parent level (depth 0) and one level below (depth
         // 1) under the searched path.
         queryBuffer.append("and (map.idxfti @@ to_tsquery('default', :path) and (char_length(map.path)-char_length(replace(map.path,'/','')) -:parentLevel) in (0, 1))) as dir ");
         queryBuffer.append("cross join ");
         queryBuffer.append("(select distinct map.path, map.id as path_map_fk, map.idxfti, hc.id as helpContentId, hc.name as helpContentName,hc.sequence as sequenceNo, ");
         queryBuffer.append( "( (char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) as level ");
         queryBuffer.append("from HELP_CONTENT_PATH_MAP as map left outer join ");
         queryBuffer.append(" HELP_CONTENT hc on hc.path_map_fk = map.id ");
         queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
         // The keyword clause and its parameter are added under the same non-blank test at 383.
         // They must stay in step, because Hibernate rejects a named parameter that is set but not
         // present, and a query whose parameter is left unset.
         if(null != keyword && !"".equals(keyword.trim())){
            queryBuffer.append(" and (lower(hc.name) like '%'||lower(:keyword)||'%' ) ");
         }
         queryBuffer.append("and (hc.delete_flag <> :deleteFlag or hc.delete_flag is null) ");

         queryBuffer.append(") as filter_res ");
         // A row is kept if it lies under a dir path other than the parent itself, or if it is a
         // direct child of the parent.
         queryBuffer.append("where (filter_res.idxfti @@ to_tsquery('default', dir.path) and dir.path <> :parentPath) or ((char_length(filter_res.path)-char_length(replace(filter_res.path,'/',''))) - :parentLevel) = 1 ");
         queryBuffer.append("order by sequenceNo ");
         Query query = session.createSQLQuery(queryBuffer.toString());
         query.setParameter("path", path);
         query.setParameter("parentPath", parentPath);
         query.setParameter("parentLevel", new Integer(parentLevel));
         query.setParameter("deleteFlag", "Y");
         if(null != keyword && !"".equals(keyword.trim())){
            query.setParameter("keyword", keyword);
         }
                  LOGGER.debug("help content tree search query :"+queryBuffer.toString());
                  LOGGER.debug("ALL QRY PARAMS SET");
                  return query.list();
      }
      

      public static List getReqIdIfExistsOrDraftedByUser(Session session, String reqId, Long userPK, Long projectId, boolean ignoreCase)
      {
         LOGGER.debug("reqId:"+reqId);
         LOGGER.debug("userPK:"+userPK);
         LOGGER.debug("projectId:"+projectId);
         // The path pattern is "RQ" + projectId + "/%". For example, project 12 gives "RQ12/%", so
         // only requirements under that project's path match. projectId must be non-null, because
         // toString is called on it.
         String path = StestUtilities.stringConcat("RQ",projectId.toString(),"/","%");
         StringBuffer queryBuffer = new StringBuffer();
        // requirement id that exists with a committed version, or is a draft created by this user, under the project's path and not deleted
        queryBuffer.append("select req.req_id from requirement req ");
        queryBuffer.append("join requirement_version rver on rver.id = req.working_version_fk ");
        queryBuffer.append("join path_map pm on req.path_map_fk = pm.id ");
        // ignoreCase compares lower-cased ids on both sides, so "ab" and "AB" are treated as the
        // same id.
        if(! ignoreCase)
           queryBuffer.append("where req.req_id = :reqId ");
        else
           queryBuffer.append("where lower(req.req_id) = lower(:reqId) ");
        // A committed requirement matches for any user. An unversioned draft matches only for the
        // user who created it.
        queryBuffer.append("and ((rver.version_no is null and req.created_by_fk = :userPK) ");
        queryBuffer.append("or rver.version_no is not null) ");
        queryBuffer.append("and pm.path like :path and ");
        queryBuffer.append("req.DELETE_FLAG!=:deleteFlag");
        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("reqId", reqId);
        query.setParameter("userPK", userPK);
        query.setParameter("path", path);
        query.setParameter("deleteFlag", "Y");
        LOGGER.debug("get ReqId If Req Exists Or Drafted By User query :"+queryBuffer.toString());
        return query.list();
      }

	/** This Method Fetches Requirement by its reqid within the project. Returns its reqid, its requirement type pk,
	 * whether that type is in the input requirement type list, the requirement type display name,
	 * the isChildRequirement value evaluated from requirements folder and its team pk.
	 * A requirement whose working version has no version no (draft) is only returned when the user is its creator.
	 * @param session
	 * @return returns the matching rows.
	 * @throws HibernateException
	 */
	@SuppressWarnings("unchecked")
	public static List getReqIdReqTypePkIfExistsOrDraftedByUserOfReqTypes(Session session, String reqId, Long userPK, Long projectId, boolean ignoreCase, ArrayList reqTypePkList, boolean excludeChildRequirements){

		LOGGER.debug("reqId:" + reqId);
		LOGGER.debug("userPK:" + userPK);
		LOGGER.debug("projectId:" + projectId);

		// The path pattern limits matches to this project's requirement tree. For example, project
		// 7 gives "RQ7/%".
		String path = StestUtilities.stringConcat("RQ",projectId.toString(),"/","%");
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select req.req_id, req.requirement_type_fk, ");
		// Builds "req.requirement_type_fk = a or req.requirement_type_fk = b ...". The flag puts "
		// or " only between terms. The pks are written into the SQL text, not bound as parameters.
		Iterator reqTypePkItr = reqTypePkList.iterator();
		boolean firstReqTypeConditionAddedFlag = false;
		queryBuffer.append("(CASE WHEN (");
		while(reqTypePkItr.hasNext()){
			if(firstReqTypeConditionAddedFlag){
				queryBuffer.append(" or ");
			}
			queryBuffer.append("req.requirement_type_fk = ");
			queryBuffer.append(reqTypePkItr.next().toString());
			firstReqTypeConditionAddedFlag = true;
		}
		queryBuffer.append(") THEN TRUE ELSE FALSE END) as isOfRequiredStreamReqType, ");
		queryBuffer.append("rt.display_name as requirementDisplayName, ");
			queryBuffer.append("CASE WHEN rf.associated_set_fk IS NOT NULL THEN TRUE ELSE FALSE END AS isChildRequirement, ");
			queryBuffer.append("req.team_fk as teamPk ");
		queryBuffer.append("from requirement req ");
		queryBuffer.append("join requirement_version rver on rver.id = req.working_version_fk ");
		queryBuffer.append("join path_map pm on req.path_map_fk = pm.id ");
		queryBuffer.append("join requirements_folder rf on req.folder_fk = rf.id ");
		queryBuffer.append("join requirement_type rt on rt.id=req.requirement_type_fk ");
		// When ignoreCase is set, both sides are lower-cased, so "ABC-1" matches "abc-1".
		if(!ignoreCase){
			queryBuffer.append("where req.req_id = :reqId ");
		}else{
			queryBuffer.append("where lower(req.req_id) = lower(:reqId) ");
		}
		// A requirement whose working version has no version no is a draft and is returned only to
		// its creator. Versioned requirements are returned to every user.
		queryBuffer.append("and ((rver.version_no is null and req.created_by_fk = :userPK) ");
		queryBuffer.append("or rver.version_no is not null) ");
		queryBuffer.append("and pm.path like :path and ");
		queryBuffer.append("req.DELETE_FLAG!=:deleteFlag");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("reqId",reqId);
		query.setParameter("userPK",userPK);
		query.setParameter("path",path);
		query.setParameter("deleteFlag","Y");
		LOGGER.debug("get ReqId If Req Exists Or Drafted By User query :"+queryBuffer.toString());
		return query.list();
	}

	/** This Method Fetches version ids and version no's from requirement_version
	 * using the requirement id and all the version Ids and Version no's of this requirement.
	 * The version no of the uncommitted version of a locked requirement is marked with '*'.
	 * @param session
	 * @return returns the versionIds and versionNo's for requirement.
	 * @throws HibernateException
	 */
	@SuppressWarnings("unchecked")
	public static List getVersionNosForReqByReqId(Session session, String reqId, Long projectId, Long userPK){

		LOGGER.debug("reqId:" + reqId);
		LOGGER.debug("userPK:" + userPK);
		LOGGER.debug("projectId:" + projectId);

		String path = StestUtilities.stringConcat("RQ",projectId.toString(),"/","%");
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("SELECT rver.id, ");
		// Marks the uncommitted version of a locked requirement with '*', so "2" is shown as "2*".
		queryBuffer.append("CASE WHEN (req.locked = :lockedFlag AND rver.ID=req.UNCOMMITTED_VERSION_FK)  ");
		queryBuffer.append("\tTHEN rver.version_no||'*' ");
		queryBuffer.append("\tELSE rver.version_no ");
		queryBuffer.append("END ");
		queryBuffer.append("FROM requirement_version rver ");
		queryBuffer.append("JOIN requirement req ON req.id = rver.requirement_fk ");
		queryBuffer.append("JOIN path_map pm ON req.path_map_fk = pm.id ");
		queryBuffer.append("WHERE ( ");
		queryBuffer.append("lower(req.req_id)= lower(:reqId) AND ");
		queryBuffer.append("rver.DELETE_FLAG!=:deleteFlag AND  ");
		queryBuffer.append("pm.path LIKE :path AND ");
			// An unlocked requirement lists all its versions. A requirement whose locked value is
			// null lists only its working version, and only for its creator. A locked requirement
			// hides its uncommitted version from everyone except the locker.
			queryBuffer.append("(\treq.locked = :unLockedFlag OR ");
			queryBuffer.append("\t(req.locked IS NULL AND rver.ID=req.WORKING_VERSION_FK AND req.created_by_fk= :userPK ) OR  ");
			queryBuffer.append("\t(\treq.locked = :lockedFlag AND ");
			queryBuffer.append("\t\t(\t(rver.ID<>req.WORKING_VERSION_FK AND rver.ID<>req.UNCOMMITTED_VERSION_FK) OR ");
			queryBuffer.append("\t\t\t(rver.ID=req.WORKING_VERSION_FK) OR ");
			queryBuffer.append("\t\t\t(rver.ID=req.UNCOMMITTED_VERSION_FK AND req.locked_by_fk= :userPK))))) ");

		// Newest versions come first.
		queryBuffer.append("ORDER BY rver.CREATED_ON DESC; ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("reqId",reqId);
		query.setParameter("userPK",userPK);
		query.setParameter("path",path);
		query.setParameter("deleteFlag","Y");
		query.setParameter("lockedFlag","Y");
		query.setParameter("unLockedFlag","N");

		LOGGER.debug("get version nos by reqid :"+queryBuffer.toString());
		return query.list();
	}

	/** This Method Fetches requirement reqpk by its reqid within the project.Returns values of requirementpk
	 * returning null if no req exists with reqid
	 * @param session
	 * @return returns the requirement pk if it exists, else null.
	 * @throws HibernateException
	 */
	public static Long findIfReqExistsInProject(Session session, String reqId, Long projectId) throws HibernateException {
		String path = StestUtilities.stringConcat("RQ",projectId.toString(),"/","%");
		// The reqId match here is case sensitive and does not check the delete flag. uniqueResult
		// returns null when nothing matches, and it throws if more than one row matches.
		Query query = session.createQuery("select req.id from com.tcs.stest.alm.entity.req.Requirement as req  join req.pathMap map where req.reqId = :reqId and map.path like :path  ");
		query.setParameter("reqId",reqId);
		query.setParameter("path",path);
		// Returns null when no requirement with this reqId exists under the project path.
		return (Long) query.uniqueResult();
	}

	/** This Method Fetches Requirements folder pk and teampK of the top level requirement set for the path of the requirement / folder passed .
	 * returns null if requirement folder doesn't exists at the path
	 * @param session
	 * @return returns the folder pk and team pk if it exists, else null.
	 * @throws HibernateException
	 */
	public static Object[] findRequirementSetByRequirementPath(Session session, String reqPath) throws HibernateException{

		StringBuffer queryBuffer;
		queryBuffer = new StringBuffer();
		queryBuffer.append("select f.id,f.team_fk from requirements_folder rf ");
		queryBuffer.append("join folder f on rf.id = f.id join path_map pm on f.path_map_fk = pm.id ");
		// A folder matches when its path equals the given path or is a prefix of it followed by
		// '/'. For example, "RQ7/A" matches "RQ7/A/B/C" but not "RQ7/AB".
		queryBuffer.append("where (:reqPath = pm.path or :reqPath like pm.path || '/%') ");
		// A null delete flag counts as not deleted.
		queryBuffer.append("and (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
		// Counting slashes (length minus length with slashes removed) keeps only paths with
		// exactly one '/'. For example, "RQ7/A" has one, so only the top level set qualifies and
		// uniqueResult sees at most one folder per path.
		queryBuffer.append("and (char_length(pm.path)-char_length(replace(pm.path,'/',''))) = 1 ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("reqPath",reqPath);
		query.setParameter("deleteFlag","Y");
		// Returns the folder pk and team pk, or null when no top level set covers the path.
		return (Object[])query.uniqueResult();

	}

	/**
	 * This Method counts the requirements of a requirement type in a project.
	 *
	 * @param session
	 * @return returns the requirements count of the type.
	 * @throws HibernateException
	 */
	public static Integer findAllLinkedReqsOfType(Session session, Long projectId, Long reqTypeId ){

		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select count(req.id) ");
		queryBuffer.append("from requirement req ");
		queryBuffer.append("join requirement_type rtype on rtype.id = req.requirement_type_fk ");
		queryBuffer.append("where rtype.id = :reqTypeId ");
		// Deleted requirements are not counted. Restricting on the type's project keeps the count
		// within one project.
		queryBuffer.append("and req.delete_flag <> :yesFlag ");
		queryBuffer.append("and rtype.project_fk = :projectId ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("reqTypeId", reqTypeId);
		query.setParameter("yesFlag","Y");
		query.setParameter("projectId",projectId);
		LOGGER.debug("RESULT "+query.uniqueResult().toString());
		// The count comes back as a database numeric type, so it is converted through its text
		// form.
		return new Integer(query.uniqueResult().toString());
	}

	/**
	 * This Method Fetches one page of requirements of a requirement type that the user can read,
	 * with their version ids, version no's, names, priorities, statuses and their colors.
	 *
	 * @param session
	 * @return returns the matching rows.
	 * @throws HibernateException
	 */
	@SuppressWarnings("unchecked")
	public static List getRequirementsToLinkByReqType(Session session, RequirementQueryVO queryVO) {

		Long projectId = queryVO.getProjectId();
		Long userPK = queryVO.getUserPK();
		String roleIds = queryVO.getRoleIdCsv();
		// A blank csv is treated like null, so an all-whitespace role list is never passed as
		// text.
		roleIds = (roleIds != null && "".equals(roleIds.trim())) ? null : roleIds;
		if(roleIds!=null)
			StestUtilities.convertToLong(roleIds);
		String groupIds = queryVO.getGroupIdCsv();
		groupIds = (groupIds != null && "".equals(groupIds.trim())) ? null : groupIds;
		if(groupIds!=null && !"".equals(groupIds.trim()))
			StestUtilities.convertToLong(groupIds);

		String reqTypeIdStr = queryVO.getReqTypeId();
		// reqTypeId must be a numeric string. Otherwise new Long throws NumberFormatException.
		Long reqTypeId = new Long(reqTypeIdStr);

		LOGGER.debug("Qry userPK:" + userPK);
		LOGGER.debug("Qry roleIds:" + roleIds);
		LOGGER.debug("Qry groupIds:" + groupIds);
		LOGGER.debug("Qry projectId:" + projectId);
		LOGGER.debug("Qry reqTypeId:" + reqTypeId);

		Long reqSecuredObjId = queryVO.getItemSecuredObjId();

		LOGGER.debug("Qry reqSecuredObjId:" + reqSecuredObjId);

		// reqSecuredObjId must not be null, because toString is called on it.
		String securedObjectIdsStr = reqSecuredObjId.toString();
		String projectPath = "RQ"+projectId;

		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer.append("select subquery.reqId, rver2.id as versionId,  ");
		// Appends '*' to the version no of the uncommitted version of a locked requirement, for
		// example "3" becomes "3*".
		queryBuffer.append("CASE WHEN (subquery.locked = :yesFlag AND rver2.ID=subquery.UNCOMMITTED_VERSION_FK) ");
		queryBuffer.append("\tTHEN rver2.version_no||'*'  ");
		queryBuffer.append("\tELSE rver2.version_no  ");
		queryBuffer.append("END as versionNo ");
		queryBuffer.append(",subquery.rpriority,subquery.priorityColor,");
		queryBuffer.append("  subquery.rstatus,subquery.statusColor,subquery.stateType,subquery.reqPk");
		queryBuffer.append(", rver2.name ");

		queryBuffer.append("from (select req.req_id as reqId ,req.id as reqPk, rver.id as versionId, rver.name," +
				"req.locked ," +
				"req.WORKING_VERSION_FK, ");
		queryBuffer.append("req.created_by_fk, req.UNCOMMITTED_VERSION_FK, req.locked_by_fk, req.id ,req.requirement_type_fk ");
		queryBuffer.append(",reqPriorityDV.domain_value as rpriority,reqPriorityDV.color_code as priorityColor,");
		queryBuffer.append("  statusDV.domain_value as rstatus,statusDV.color_code as statusColor,statusDV.state_type as stateType ");
		queryBuffer.append("from requirement_version rver ");
		queryBuffer.append("join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ");
		queryBuffer.append("join requirement req ON req.id = rver.requirement_fk  ");
		queryBuffer.append("join path_map map on map.id = req.path_map_fk ");
		queryBuffer.append("join requirement_type rt on rt.id=req.requirement_type_fk ");
		queryBuffer.append("join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id ");
		queryBuffer.append("left outer join custom_fields csf on rver.customfields_fk = csf.id and csf.project_id = :projectId ");
		queryBuffer.append("left outer join ");
		queryBuffer.append("( ");
		queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIds, :groupIds, :securedObjectIds) ");
		queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
		queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ");
		queryBuffer.append(") as global_perms on global_perms.sec_obj_id = :reqSecuredObjId ");
		// The label joins are added only when a label filter is active. Without that filter they
		// would only multiply rows.
		if(queryVO.hasLabelFilter()){
			queryBuffer.append("left outer join entity e on e.requirement_fk = req.id ");
			queryBuffer.append("left outer join entity2label el on el.entity_fk = e.id ");
			queryBuffer.append("left outer join label l on l.id = el.label_fk ");
		}
		queryBuffer.append("left outer join ");
		queryBuffer.append("( ");
		queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIds, :groupIds) ");
		queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
		queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
		queryBuffer.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");
		queryBuffer.append("left outer join  ");
		queryBuffer.append("( ");
		queryBuffer.append(" ");
		queryBuffer.append("select res.* from proc_get_all_parent_perms(:projectPath, :projectPath, :projectId, :userPK, :roleIds, :groupIds) ");
		queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
		queryBuffer.append(" ");
		queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");
		// Keeps only path_map entries whose full-text index matches the project path, such as
		// "RQ7".
		queryBuffer.append("where map.idxfti @@ to_tsquery('default', :projectPath) ");

		// instance permissions take precedence over parent permissions, which take precedence over global ones
		queryBuffer.append("and  ");
		// Instance permissions take precedence over parent permissions, which take precedence over
		// global ones. A row with no permission from any of the three gets NULL, and IS TRUE
		// rejects it.
		queryBuffer.append("(CASE ");
		queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_read  ");
		queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
		queryBuffer.append("ELSE global_perms.can_read  END IS TRUE ) ");

		queryBuffer.append("and req.delete_flag<>:deleteFlag  ");

		// Picks one version row per requirement for this user. The locker sees the uncommitted
		// version and everyone else sees the working version. An unlocked requirement shows its
		// working version. A draft with no version no shows only to its creator.
		queryBuffer.append("and ((req.locked = :yesFlag and ((req.locked_by_fk = :userPK and  ");
		queryBuffer.append("req.uncommitted_version_fk = rver.id) OR  ");
		queryBuffer.append("(req.locked_by_fk != :userPK and req.working_version_fk = rver.id))) OR  ");
		queryBuffer.append("(req.locked = :noFlag and req.working_version_fk = rver.id ) OR  ");
		queryBuffer.append("(rver.version_no is null and req.created_by_fk = :userPK )) ");
		queryBuffer.append("and req.requirement_type_fk = :reqTypeId ");

		appendFilterAndSortClauses(queryBuffer, queryVO, true);

		// A stable order by requirement pk makes offset paging repeatable between pages.
		queryBuffer.append("order by req.id asc ,rver.created_on desc ");
		// Paging applies to this inner query, so pageSize and startIndex count requirement rows
		// rather than version rows. The outer join can then expand each requirement into all its
		// visible versions.
		queryBuffer.append("limit :pageSize offset  :startIndex) ");
		queryBuffer.append(" subquery ");
		queryBuffer.append(" join  requirement_version rver2 on subquery.id = rver2.requirement_fk ");
		// Same visibility rule as getVersionNosForReqByReqId. Unlocked requirements show every
		// version. A requirement whose locked value is null shows only its working version, and
		// only to its creator. A locked one hides the uncommitted version from everyone but the
		// locker.
		queryBuffer.append("where (  ");
		queryBuffer.append("\tsubquery.locked = :noFlag OR  ");
		queryBuffer.append("\t(subquery.locked IS NULL AND rver2.ID=subquery.WORKING_VERSION_FK AND subquery.created_by_fk= :userPK ) OR   ");
		queryBuffer.append("\t(\tsubquery.locked = :yesFlag AND  ");
		queryBuffer.append("\t\t(\t(rver2.ID<>subquery.WORKING_VERSION_FK AND rver2.ID<>subquery.UNCOMMITTED_VERSION_FK) OR  ");
		queryBuffer.append("\t\t\t(rver2.ID=subquery.WORKING_VERSION_FK) OR  ");
		queryBuffer.append("\t\t\t(rver2.ID=subquery.UNCOMMITTED_VERSION_FK AND subquery.locked_by_fk= :userPK)))  ");
		queryBuffer.append(") ");
		queryBuffer.append("and rver2.delete_flag<>:deleteFlag  ");
		// The type is checked again on the outer rows so that every returned version belongs to
		// the requested type.
		queryBuffer.append("and subquery.requirement_type_fk = :reqTypeId ");
		queryBuffer.append("order by subquery.id asc ,rver2.created_on desc ");

		Query query = session.createSQLQuery(queryBuffer.toString());

		// startIndex and pageSize are bound only when set. The SQL always contains both
		// placeholders, so both must be provided before list() runs.
		if (queryVO.getStartIndex() != null) {
			int startIndex = queryVO.getStartIndex();
			query.setParameter("startIndex", Integer.valueOf(startIndex));
		}

		if (queryVO.getPageSize() != null) {
			int pageSize = queryVO.getPageSize();
			query.setParameter("pageSize", Integer.valueOf(pageSize));
		}

		// Binds the parameters that appendFilterAndSortClauses added. Both calls take the same
		// flag, so the placeholders and their bindings match.
		setQueryParametersORFilters(session, query, queryVO, true);

		query.setParameter("deleteFlag","Y");
		query.setParameter("yesFlag","Y");
		query.setParameter("noFlag","N");
		query.setParameter("projectPath", projectPath);
		query.setParameter("userPK",userPK);
		query.setParameter("projectId",projectId);
		query.setParameter("reqTypeId", reqTypeId);
		query.setParameter("reqSecuredObjId", reqSecuredObjId);
		query.setParameter("securedObjectIds", securedObjectIdsStr);
		// String.valueOf turns a null csv into the text "null", which is the value the stored
		// procedures receive.
		query.setParameter("roleIds", String.valueOf(roleIds));
		query.setParameter("groupIds", String.valueOf(groupIds));

		return query.list();
	}

	@SuppressWarnings("unchecked")
	public static Integer getRequirementsToLinkByReqTypeCount(Session session, RequirementQueryVO queryVO) {
		
		Long projectId = queryVO.getProjectId();
		Long userPK = queryVO.getUserPK();		
		String roleIds = queryVO.getRoleIdCsv();
		// A blank or whitespace-only CSV is treated the same as a missing one. Either way it
		// reaches the procedures as the text "null" through String.valueOf below.
		roleIds = roleIds != null && "".equals(roleIds.trim())?null:roleIds;
		if (roleIds != null)
			StestUtilities.convertToLong(roleIds);
		String groupIds = queryVO.getGroupIdCsv();		
		groupIds = groupIds != null && "".equals(groupIds.trim())?null:groupIds;
		if (groupIds != null && !"".equals(groupIds.trim()))
			StestUtilities.convertToLong(groupIds);
		
		String reqTypeIdStr = queryVO.getReqTypeId();		
		// Throws NumberFormatException when the request type id is null or not numeric, so the
		// query is never built for bad input.
		Long reqTypeId = new Long(reqTypeIdStr);
		LOGGER.debug("Qry userPK:" + userPK);
		LOGGER.debug("Qry roleIds:" + roleIds);
		LOGGER.debug("Qry groupIds:" + groupIds);
		LOGGER.debug("Qry projectId:" + projectId);
		LOGGER.debug("Qry reqTypeId:" + reqTypeId);
		Long reqSecuredObjId = queryVO.getItemSecuredObjId();
		// reqSecuredObjId must be non-null here. The same id is passed both as the procedure's id
		// list and as the join key for global_perms.
		String securedObjectIdsStr = reqSecuredObjId.toString();
		// Path prefix for the project's requirement tree, e.g. project 42 gives "RQ42". It is used
		// both as the full-text query below and as the root for the parent-permission lookup.
		String projectPath = "RQ" + projectId;
		StringBuffer queryBuffer = new StringBuffer();
		// DISTINCT is needed because the inner query is joined back to every version row in rver2,
		// and the optional label joins can add more rows. Without it, one requirement would be
		// counted once per matching version or label.
		queryBuffer.append("select count(DISTINCT subquery.reqId) ");

		queryBuffer
				.append("from (select req.req_id as reqId, rver.id as versionId, rver.name,req.locked ,req.WORKING_VERSION_FK, ");
		queryBuffer
				.append("req.created_by_fk, req.UNCOMMITTED_VERSION_FK, req.locked_by_fk, req.id ,req.requirement_type_fk ");
		queryBuffer
			.append(",reqPriorityDV.domain_value as rpriority,reqPriorityDV.color_code as priorityColor,");
		queryBuffer
			.append("  statusDV.domain_value as rstatus,statusDV.color_code as statusColor,statusDV.state_type as stateType ");
		queryBuffer.append(" from requirement_version rver ");
		queryBuffer.append("join requirement req ON req.id = rver.requirement_fk  ");
		queryBuffer.append("join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id ");
		queryBuffer.append("join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ");
		queryBuffer.append("join path_map map on map.id = req.path_map_fk ");
		queryBuffer.append("join requirement_type rt on rt.id=req.requirement_type_fk ");		
		// The project condition sits in the ON clause rather than the WHERE clause. This keeps
		// versions with no custom fields for the project instead of dropping them.
		queryBuffer
				.append("left outer join custom_fields csf on rver.customfields_fk = csf.id and csf.project_id = :projectId ");		

		if (queryVO.hasLabelFilter()) {
			queryBuffer
					.append("left outer join entity e on e.requirement_fk = req.id ");
			queryBuffer
					.append("left outer join entity2label el on el.entity_fk = e.id ");
			queryBuffer
					.append("left outer join label l on l.id = el.label_fk ");
		}
		queryBuffer.append("left outer join ");
		queryBuffer.append("( ");
		queryBuffer
				.append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIdCsv, :groupIdCsv, :securedObjectIds) ");
		queryBuffer
				.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
		queryBuffer
				.append("can_update boolean, can_delete boolean, is_admin boolean) ");
		queryBuffer
				.append(") as global_perms on global_perms.sec_obj_id = :reqSecuredObjId ");


		// -- right side
		// -- instance role permissions
		queryBuffer.append("left outer join ");
		queryBuffer.append("( ");
		queryBuffer
				.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIdCsv, :groupIdCsv) ");
		queryBuffer
				.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
		queryBuffer
				.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
		queryBuffer
				.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");

		// -- parent folder instance level permissions
		queryBuffer.append("left outer join  ");
		queryBuffer.append("( ");
		queryBuffer.append(" ");
		queryBuffer
				.append("select res.* from proc_get_all_parent_perms(:projectPath, :projectPath, :projectId, :userPK, :roleIdCsv, :groupIdCsv) ");
		queryBuffer
				.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
		queryBuffer.append(" ");
		queryBuffer
				.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");		
		// Limits rows to path_map entries whose text-search index matches the project prefix, so
		// only this project's tree is scanned.
		queryBuffer.append("where map.idxfti @@ to_tsquery('default', :projectPath) ");

		// -- permissions
		queryBuffer.append("and  ");
		// Permission precedence is fixed: a permission on the item itself wins, then an inherited
		// parent-folder permission, then the global permission. IS TRUE makes a null result count
		// as no read access.
		queryBuffer.append("(CASE ");
		queryBuffer
				.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_read  ");
		queryBuffer
				.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
		queryBuffer
				.append("ELSE global_perms.can_read  END IS TRUE ) ");
		// -- permissions end
		queryBuffer.append("and req.delete_flag<>:deleteFlag  ");
		// Picks the one version each user should see. If the user holds the lock, it is their
		// uncommitted version. If someone else holds it, it is the working version. If the
		// requirement is unlocked, it is the working version. A never-versioned draft is visible
		// only to its creator.
		queryBuffer.append("and ((req.locked = :yesFlag and ((req.locked_by_fk = :userPK and  ");
		queryBuffer
				.append("req.uncommitted_version_fk = rver.id) OR  ");
		queryBuffer
				.append("(req.locked_by_fk != :userPK and req.working_version_fk = rver.id))) OR  ");
		queryBuffer.append("(req.locked = :noFlag and req.working_version_fk = rver.id ) OR  ");
		queryBuffer
		.append("(rver.version_no is null and req.created_by_fk = :userPK )) ");
		
		queryBuffer
				.append("and req.requirement_type_fk = :reqTypeId ");

		// Filter and sort clauses must be appended before the subquery is closed so they apply to
		// the inner rows. The same flag is passed to setQueryParametersORFilters so that every
		// placeholder added here gets bound.
		appendFilterAndSortClauses(queryBuffer, queryVO, true);

		queryBuffer.append(")  subquery ");
		queryBuffer.append(" join  requirement_version rver2 on subquery.id = rver2.requirement_fk ");
		
		// Re-joins all versions of each selected requirement and keeps the combinations allowed by
		// lock state. The outer count counts requirements, not these version rows.
		queryBuffer.append("where (  ");
		queryBuffer.append("\tsubquery.locked = :noFlag OR  ");
		queryBuffer.append("\t(subquery.locked IS NULL AND rver2.ID=subquery.WORKING_VERSION_FK AND subquery.created_by_fk= :userPK ) OR   ");
		queryBuffer.append("\t(\tsubquery.locked = :yesFlag AND  ");
		queryBuffer.append("\t\t(\t(rver2.ID<>subquery.WORKING_VERSION_FK AND rver2.ID<>subquery.UNCOMMITTED_VERSION_FK) OR  ");
		queryBuffer.append("\t\t\t(rver2.ID=subquery.WORKING_VERSION_FK) OR  ");
		queryBuffer.append("\t\t\t(rver2.ID=subquery.UNCOMMITTED_VERSION_FK AND subquery.locked_by_fk= :userPK)))  ");
		queryBuffer.append(") ");
		
		queryBuffer.append("and subquery.requirement_type_fk = :reqTypeId ");

		Query query = session.createSQLQuery(queryBuffer.toString());		
		 
		setQueryParametersORFilters(session, query, queryVO, true);

		
		query.setParameter("deleteFlag", "Y");
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");
		query.setParameter("projectPath", projectPath);
		query.setParameter("userPK", userPK);
		query.setParameter("projectId", projectId);
		query.setParameter("reqTypeId", reqTypeId);
		query.setParameter("reqSecuredObjId", reqSecuredObjId);
		query.setParameter("securedObjectIds", securedObjectIdsStr);
		// String.valueOf turns a null CSV into the literal "null", so the stored procedures
		// receive text, never an SQL null.
		query.setParameter("roleIdCsv", String.valueOf(roleIds));
		query.setParameter("groupIdCsv", String.valueOf(groupIds));
				
		// The count comes back as a numeric object and is reparsed through its text form. A count
		// above Integer.MAX_VALUE would throw NumberFormatException.
		return new Integer(query.uniqueResult().toString());
	}

	public static Integer findActiveRequirementsCountForTemplateStrict(
			Session session, Long reqTypeId) throws HibernateException {
		LOGGER.debug("Qry reqTypeId:" + reqTypeId);
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select count(req.req_id) ");
		queryBuffer.append("from requirement as req ");
		queryBuffer
				.append("where req.delete_flag = :noFlag and req.requirement_type_fk = :reqTypeId ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("reqTypeId", reqTypeId);
		query.setParameter("noFlag", "N");
		// Only requirements whose delete flag is exactly "N" are counted. Rows with a null flag
		// are excluded, unlike the "<> 'Y'" checks elsewhere.
		return new Integer(query.uniqueResult().toString());
	}

	public static Boolean canUpdateRequirement(Session session, Long reqPK,
			Long reqVersionId) throws HibernateException {
		LOGGER.debug(":@reqPK : " + reqPK);
		LOGGER.debug(":@reqVersionId : " + reqVersionId);
		StringBuffer queryBuffer = new StringBuffer();
		// True only when the given version is the uncommitted version of a requirement locked with
		// "Y", or the working version when the lock flag is neither "Y" nor "N". An unlocked
		// requirement yields NULL, and a missing requirement also yields NULL. Comparing with NULL
		// falls to ELSE, so both give FALSE.
		queryBuffer.append("SELECT CASE WHEN :reqVersionId = ");
		queryBuffer
				.append("    ( SELECT CASE WHEN req.locked = :noFlag THEN NULL ");
		queryBuffer
				.append("\t         WHEN req.locked = :yesFlag THEN req.uncommitted_version_fk ");
		queryBuffer
		.append("\t         ELSE req.working_version_fk END ");
		queryBuffer
				.append("\t    FROM requirement req WHERE req.id = :reqPK ) ");
		queryBuffer.append("THEN TRUE ");
		queryBuffer.append("ELSE FALSE END ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");
		query.setParameter("reqPK", reqPK);
		query.setParameter("reqVersionId", reqVersionId);
		return new Boolean(query.uniqueResult().toString());
	}

	public static Object findRequirementSetByReqId(Session session,
			String reqId, Long projectId) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select f.id from requirements_folder rf ");
		queryBuffer
				.append("join folder f on rf.id = f.id join requirement req on req.folder_fk = f.id ");
		queryBuffer.append("join path_map pm on f.path_map_fk = pm.id ");
		queryBuffer
				.append("where req.req_id = :reqId and req.project_fk = :projectId ");
		// Folders whose delete flag is null are kept. A plain <> comparison with null would drop
		// them.
		queryBuffer
				.append("and (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
		// Counts the slashes in the path; exactly one slash means the folder sits directly under
		// the project root. For example, "RQ42/7" qualifies and "RQ42/7/9" does not.
		queryBuffer
				.append("and (char_length(pm.path)-char_length(replace(pm.path,'/',''))) = 1 ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("reqId", reqId);
		query.setParameter("projectId", projectId);
		query.setParameter("deleteFlag", "Y");
		// uniqueResult throws if the requirement id matches in more than one top-level folder, and
		// returns null when there is no match.
		return query.uniqueResult();
	}

	
	public static Boolean findChildUnderReq(Session session,Long parentReqVersionId,Long reqVersionId) {
		
		LOGGER.debug(":@reqVersionId : " + reqVersionId);
		LOGGER.debug(":@parentReqVersionId : " + parentReqVersionId);

		StringBuffer queryBuffer = new StringBuffer();
		// A null parentReqVersionId, a missing version or a version without a parent all compare
		// as NULL and therefore return FALSE.
		queryBuffer.append("SELECT CASE WHEN :parentReqVersionId = ");
		queryBuffer
				.append("    ( SELECT rver.immediate_parent_version_fk ");
		queryBuffer
				.append(" from requirement_version rver ");
		queryBuffer
				.append(" where rver.id = :reqVersionId ) ");
		queryBuffer.append("THEN TRUE ");
		queryBuffer.append("ELSE FALSE END ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		
		query.setParameter("parentReqVersionId", parentReqVersionId);
		query.setParameter("reqVersionId", reqVersionId);
		
		return new Boolean(query.uniqueResult().toString());

	}

	public static Object getRtypeToRtypeMapping(Session session,Long projectId)throws HibernateException {
		
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select rttort.to_req_type_fk as to_type, rttort.from_req_type_fk as from_type ");
		queryBuffer.append("from req_type_to_req_type_mapping rttort ");
		queryBuffer.append("join requirement_type rt on rt.id = rttort.to_req_type_fk ");
		queryBuffer.append("where rt.project_fk = :projectId and rt.delete_flag <> :yesFlag ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("projectId", projectId);
		query.setParameter("yesFlag", "Y");
		return query.list();
	}
	
	
	/**
	 * Returns all parent of all linked requirements belonging to the given requirement
	 * by calling the given stored procedure 'proc_get_all_parent_reqs_for_linked_req'
	 * 
	 * @param session
	 * @param reqPK
	 * @param versionId
	 * @param userPK
	 * @param projectId
	 * @param roleIdCsv - comma separated role ids
	 * @param groupIdCsv - comma separated group ids
	 * @param secureJobId
	 * @return the parent requirement rows ordered by reqId
	 */
	public static List getAllParentRequirementsForLinkedReq(Session session,Long reqPK,Long versionId,Long userPK,Long projectId,String roleIdCsv,String groupIdCsv,String secureJobId) {
		// Each CSV is run through convertToLong before being bound. Null lists skip the call and
		// reach the procedure as the text "null".
		if (roleIdCsv != null){
			StestUtilities.convertToLong(roleIdCsv);
		}
		if (groupIdCsv != null){
			StestUtilities.convertToLong(groupIdCsv);
		}

		StringBuffer queryString = new StringBuffer("select parent_reqs.* ");
		queryString.append(" from proc_get_all_parent_reqs_for_linked_req(:reqPK, :versionId, :userPK, ");
		queryString.append(":roleIdCsv, :groupIdCsv, :projectId, :secureJobId) ");
		queryString.append(" as parent_reqs (reqId character varying, versionId bigint, ");
		queryString.append(" versionName character varying, parentTextItemId bigint, ");
		queryString.append(" linkedReqVersionId bigint, isDraftedByMe boolean, ");
		queryString.append(" isWorkingVersion boolean, isCheckedOutByMe boolean, ");
		queryString.append(" workingVersionId bigint, workingVersionName character varying, ");
		queryString.append(" userId character varying, userName character varying, ");
		// Rows come back sorted by the requirement's display id, reqId, not by its primary key.
		queryString.append(" pathMapId bigint, path character varying) order by reqId");
		Query query = session.createSQLQuery(queryString.toString());
		query.setParameter("reqPK", reqPK);
		query.setParameter("versionId", versionId, StandardBasicTypes.LONG);
		query.setParameter("userPK", userPK);
		query.setParameter("projectId", projectId);
		query.setParameter("secureJobId", secureJobId, StandardBasicTypes.STRING);
		query.setParameter("roleIdCsv", String.valueOf(roleIdCsv));
		query.setParameter("groupIdCsv", String.valueOf(groupIdCsv));
		return query.list();
	}
	
	public static Object findFullParentPathForChildReq(Session session,Long childReqPK,Long userPK) {
		StringBuffer queryString = new StringBuffer("select data.* from find_full_parentpath_for_child_req(:childReqPK, :userPK) as data(id_csv character varying, name_csv character varying) ");
		Query query = session.createSQLQuery(queryString.toString());
		query.setParameter("childReqPK", childReqPK);
		query.setParameter("userPK", userPK);
		return query.uniqueResult();
	}

	public static Object getMaxRankOfChildBlogs(Session session,
			String parentBlogId, Long projectId) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		// max returns a single row with null when the parent has no linked children, so callers
		// get null rather than an exception.
		queryBuffer.append("select max(r.rank) ");
		queryBuffer.append("from requirement r ");
		queryBuffer
				.append("join req_to_req_mapping rtrm on rtrm.to_req_fk = r.id ");
		queryBuffer.append("join requirement req on req.id  = rtrm.from_req_fk ");
		queryBuffer
				.append("where req.req_id = :parentBlogId and req.project_fk = :projectId ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("parentBlogId", parentBlogId);
		query.setParameter("projectId", projectId);
		return query.uniqueResult();
	}
	
	public static Object getMaxRankOfBlogs(Session session,Long projectId) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		// Rank is taken across all non-deleted requirements of every requirement type in the
		// project. Null is returned when there are none.
		queryBuffer.append("select max(r.rank) ");
		queryBuffer.append("from requirement r ");
		queryBuffer.append("join requirement_type rtype on rtype.id = r.requirement_type_fk ");
		queryBuffer.append("join project p on p.id = rtype.project_fk ");
		queryBuffer.append("where p.id = :projectId and r.delete_flag <> :deleteFlag");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("projectId", projectId);
		query.setParameter("deleteFlag","Y");
		return query.uniqueResult();
	}
			
	public static void reorderBacklogItemRankOnDeleteOrSelectParent(Session session,String path,final Long rank)throws SQLException{
		
		// Appending "/%" matches only items below the path, not the item at the path itself. For
		// example, "RQ42/7" becomes "RQ42/7/%".
		path = path + "/" +"%";
		GenericVO commonVO=new GenericVO();
		commonVO.setString1(path);
		commonVO.setLong1(rank);
		// The path and rank travel through a GenericVO because the work callback runs later inside
		// doWork on the session's JDBC connection.
		session.doWork(new CustomWork(commonVO){
			@Override
			public void execute(Connection conn) throws SQLException {
				LOGGER.debug("reorderBacklogItemRankOnDeleteOrSelectParent :path"+this.getGenericVO().getString1()+"rank "+this.getGenericVO().getLong1().longValue());
				PreparedStatement ps = null;
				try {
					// Shifts every later-ranked, non-deleted item under the path up by one to
					// close the gap. An item at rank 5 becomes 4 when the item at rank 3 is
					// removed.
					ps = conn.prepareStatement("UPDATE REQUIREMENT SET rank = (rank-1) WHERE id IN (SELECT req.id from REQUIREMENT req join PATH_MAP map on req.path_map_fk = map.id where req.delete_flag <> 'Y' and map.path like ? and req.rank > ?  )");
					ps.setString(1, this.getGenericVO().getString1());
					ps.setLong(2, this.getGenericVO().getLong1());
					int rowCount = ps.executeUpdate();
					LOGGER.debug("No.of rows affected "+rowCount);
				} finally {
					if (ps != null)
						ps.close();
				}
			}
		});		
	}
	
	public static List findDependedOnReqsList(Session session, Requirement toReq)throws HibernateException {
		Query query = session.createQuery("select rrm.fromReq from com.tcs.stest.alm.entity.req.ReqToReqMapping rrm where  rrm.toReq = :toReq  and rrm.mappingType.domainId = :domainId ");
		query.setParameter("toReq", toReq);
		// Only mappings of the backlog dependency type are returned. They are the requirements
		// that toReq depends on, read from the from side.
		query.setParameter("domainId","BACKLOG_DEPENDENCY");
		return query.list();	
	}
	
	public static Requirement findRequirementFromReqVersion(Session session,Long versionId)throws HibernateException{
		// Matches on the working version only. A draft or uncommitted version id returns null.
		Query query = session.createQuery("select req from com.tcs.stest.alm.entity.req.Requirement as req where req.workingVersion.id = :versionId ");
		query.setParameter("versionId", versionId);
		return (Requirement) query.uniqueResult();
	
	}
	
	
	public static Object[] getRequirementLockDetails(
			Session session,  Long reqVersionId) throws SQLException{
		
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("SELECT req.locked, au.user_id, au.name,rtype.display_name FROM requirement as req ");
		queryBuffer.append("join requirement_version rver on rver.requirement_fk = req.id ");
		queryBuffer.append("join requirement_type rtype on rtype.id = req.requirement_type_fk ");
		// The outer join keeps unlocked requirements, whose user columns come back null.
		queryBuffer.append("left outer join app_user au on au.id = req.locked_by_fk ");
		queryBuffer.append("WHERE rver.id = :reqVersionId");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("reqVersionId", reqVersionId);
		// Returns null when the version id is unknown. Columns are the lock flag, the locker's
		// user id and name, and the type's display name, in that order.
		return (Object[]) query.uniqueResult();
		
		
	}
	
	public static Object findRankForBacklog(Session session, Long reqPk)throws HibernateException{
		Query query = session.createSQLQuery("select r.rank from Requirement r where r.id = :reqPk ");
		query.setParameter("reqPk", reqPk);
		return query.uniqueResult();
	}
	
	
	public static DomainValues getStatusByVersionId(Session session, Long versionId)throws HibernateException{
		StringBuffer queryString=new StringBuffer();
		// The outer join yields a null status when the version has no parent version, instead of
		// no row.
		queryString.append("select prvr.status from com.tcs.stest.alm.entity.req.RequirementVersion crvr ");
		queryString.append(" left outer join crvr.parentReqVersion prvr ");
		queryString.append(" where crvr.id = :versionId ");
		Query query = session.createQuery(queryString.toString());
		query.setParameter("versionId", versionId);
		return (DomainValues) query.uniqueResult();
		
	}
		
		

	public static List findRequirements(Session session, final String path,
			RequirementQueryVO requirementQueryVO) throws HibernateException {

		Long folderId = requirementQueryVO.getFolderId();
		Long projectId = requirementQueryVO.getProjectId();
		Long userPK = requirementQueryVO.getUserPK();
		String roleIdCsv = requirementQueryVO.getRoleIdCsv();
		String groupIdCsv = requirementQueryVO.getGroupIdCsv();
		Long reqSecuredObjId = requirementQueryVO.getItemSecuredObjId();
		Long reqTypeId = new Long(requirementQueryVO.getReqTypeId());

		// The same secured object id is used twice: as a string for the function's id-list
		// argument and as a number for the join condition.
		final String securedObjectIdsStr = reqSecuredObjId.toString();

		// This is the project root path given to the parent-permission function; for example,
		// project 42 gives "RQ42".
		String projectPath = "RQ" + projectId;

		// Blank id lists are treated as absent; non-empty ones are checked to be numeric
		roleIdCsv = (roleIdCsv != null && "".equals(roleIdCsv.trim())) ? null
				: roleIdCsv;
		// The converted values are not used; only the list text goes into the query below.
		if (roleIdCsv != null)
			StestUtilities.convertToLong(roleIdCsv);

		groupIdCsv = (groupIdCsv != null && "".equals(groupIdCsv.trim())) ? null
				: groupIdCsv;
		if (groupIdCsv != null && !"".equals(groupIdCsv.trim()))
			StestUtilities.convertToLong(groupIdCsv);

		LOGGER.debug(":@Qry_userPK : " + userPK);
		LOGGER.debug(":@Qry_roleIdCsv : " + roleIdCsv);
		LOGGER.debug(":@Qry_groupIdCsv : " + groupIdCsv);
		LOGGER.debug(":@Qry_projectId : " + projectId);
		LOGGER.debug(":@path " + path);
		LOGGER.debug(":@Qry_reqSecuredObjId : " + reqSecuredObjId);

		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer
				.append("select req.req_id, rver.name as reqName, rver.version_no as versionNo, ");
		queryBuffer
				.append("req.locked as isLocked, req.locked_by_fk as lockedByPk, lockedBy.user_id as lockedById, ");
		queryBuffer
				.append("lockedBy.name as lockedByName, rver.comments as comments, req.created_by_fk as createdByPk ");
		queryBuffer.append("from PATH_MAP as map ");
		queryBuffer
				.append("join REQUIREMENT req on req.path_map_fk = map.id ");
		queryBuffer
				.append("join REQUIREMENT_VERSION rver on rver.requirement_fk = req.id ");
		queryBuffer
				.append("join REQUIREMENT_TYPE rtype on rtype.id = req.requirement_type_fk ");
		queryBuffer
				.append("left outer join app_user lockedBy on lockedBy.id = req.locked_by_fk ");

		// Join with the function to get global permission saved
		queryBuffer.append("left outer join ");
		queryBuffer.append("( ");
		// The id lists are written into the text as quoted literals, not bound. A list set to null
		// above becomes the text 'null' inside the quotes. The same literals must be repeated in
		// all three function calls so the three permission sources agree.
		queryBuffer
				.append("select res.* from proc_get_global_perms(:projectId, :userPK, '"
						+ roleIdCsv + "', '" + groupIdCsv + "', :securedObjectIds) ");
		queryBuffer
				.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
		queryBuffer
				.append("can_update boolean, can_delete boolean, is_admin boolean) ");
		queryBuffer
				.append(") as global_perms on global_perms.sec_obj_id = :reqSecuredObjId ");

		// Join with the function to get instance permission saved
		queryBuffer.append("left outer join ");
		queryBuffer.append("( ");
		queryBuffer
				.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, '"
						+ roleIdCsv + "', '" + groupIdCsv + "') ");
		queryBuffer
				.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
		queryBuffer
				.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
		queryBuffer
				.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");

		queryBuffer.append("left outer join  ");
		queryBuffer.append("( ");
		queryBuffer.append(" ");
		queryBuffer
				.append("select res.* from proc_get_all_parent_perms(:path, :projectPath, :projectId, :userPK, '"
						+ roleIdCsv + "', '" + groupIdCsv + "') ");
		queryBuffer
				.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
		queryBuffer.append(" ");
		queryBuffer
				.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");

		queryBuffer.append("where req.folder_fk = :folderId ");
		queryBuffer.append("and  ");
		// Readability is resolved in priority order: a permission saved on this requirement wins,
		// then one inherited from a parent path, then the project-wide permission for the secured
		// object. IS TRUE makes a missing or null permission count as not readable, so a row is
		// dropped when none of the three joins matches.
		queryBuffer
				.append("(CASE ");
		queryBuffer
				.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_read  ");
		queryBuffer
				.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
		queryBuffer
				.append("ELSE global_perms.can_read  END IS TRUE ) ");
		// A null delete flag counts as not deleted.
		queryBuffer
				.append("and (req.delete_flag <> :deleteFlag or req.delete_flag is null) ");
		// This picks one version row per requirement. If the current user holds the lock, the row
		// is the uncommitted version; if someone else holds it, the row is the working version. An
		// unlocked requirement shows its working version. A version with no number is shown only
		// to its creator.
		queryBuffer
				.append("and ((req.locked = :yesFlag and ((req.locked_by_fk = :userPK and  ");
		queryBuffer.append("req.uncommitted_version_fk = rver.id) OR  ");
		queryBuffer
				.append("(req.locked_by_fk != :userPK and req.working_version_fk = rver.id))) OR  ");
		queryBuffer
				.append("(req.locked = :noFlag and req.working_version_fk = rver.id ) OR  ");
		queryBuffer
				.append("(rver.version_no is null and req.created_by_fk = :userPK )) ");
		queryBuffer.append("and req.requirement_type_fk = :reqTypeId ");
		queryBuffer.append("ORDER BY req.sequence ASC ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("folderId", folderId);
		query.setParameter("path", path);
		query.setParameter("projectPath", projectPath);
		query.setParameter("userPK", userPK);
		query.setParameter("projectId", projectId);
		query.setParameter("deleteFlag", "Y");
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");
		query.setParameter("reqSecuredObjId", reqSecuredObjId);
		query.setParameter("securedObjectIds", securedObjectIdsStr);
		query.setParameter("reqTypeId", reqTypeId);
		return query.list();
	}

	public static List findConfiguredChildBlogTypesData(Session session,
			Long parentBlogTypeId) throws HibernateException {


		Query query = session
				.createQuery("select d.id, d.domainValue,d.sequence,d.stateType,d.defaultFlag, d.text2, d.text1, d.domainValuesRef.id from com.tcs.stest.base.entity.DomainValues d where "
						+ " (d.deleteFlag <> 'Y' or d.deleteFlag is null) and "
						+ "((d.domainValuesRef.id <> null and d.domainValuesRef.id = :parentBlogTypeId ) or (d.flag1= 'Y' and d.id = :parentBlogTypeId))  order by d.sequence, d.domainValue");
		query.setParameter("parentBlogTypeId", parentBlogTypeId);
		return query.list();
	}
	
	/**
	 * Returns the part of the property name before the first "__".
	 * 
	 * @param filterByProperty
	 * @return alias name
	 */
	private static String findAliasName(String filterByProperty) {
		// The alias is the part before the first "__", or the whole name if there is none. For
		// example, "owner__name" gives "owner", "name" gives "name" and "__x" gives "". A null
		// argument throws.
		String aliasName = filterByProperty.substring(0, filterByProperty
				.indexOf("__") != -1 ? (filterByProperty.indexOf("__"))
				: filterByProperty.length());

		return aliasName;

	}

	public static List fetchBacklogsUnderPath(Session session, String path) throws HibernateException {
		// The "/%" suffix matches descendants only, not the node itself. For example, "RQ1/5"
		// becomes "RQ1/5/%", which matches "RQ1/5/9" but not "RQ1/50".
		String searchPath = StestUtilities.stringConcat(path, "/", "%");
		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer.append("select req.reqId from com.tcs.stest.alm.entity.req.Requirement req ");
		queryBuffer.append("join req.pathMap pm ");
		queryBuffer.append("where pm.path like :path and req.deleteFlag <> :yesFlag ");
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("path", searchPath);
		query.setParameter("yesFlag", "Y");

		return query.list();
	}

	public static List sortBacklogIdsByPath(Session session,
			HashSet<String> reqIdsList, boolean isAscendingOrder,
			boolean includeDeletedBacklogs, Long projectId)
			throws HibernateException {

		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer
				.append("select req.reqId from com.tcs.stest.alm.entity.req.Requirement req ");
		queryBuffer.append("join req.pathMap pm ");
		queryBuffer
				.append("where req.reqId IN (:reqIdsList) and req.project.id = :projectId ");
		// The clause and its parameter binding below must stay paired. Hibernate rejects a named
		// parameter that does not occur in the query.
		if (!includeDeletedBacklogs) {
			queryBuffer.append("and req.deleteFlag <> :yesFlag ");
		}
		// A path sorts before any path that extends it, so ascending order lists parents before
		// their children.
		queryBuffer.append("order by pm.path ");
		queryBuffer.append(isAscendingOrder ? "ASC " : "DESC ");

		Query query = session.createQuery(queryBuffer.toString());
		query.setParameterList("reqIdsList", reqIdsList);
		query.setParameter("projectId", projectId);
		if (!includeDeletedBacklogs) {
			query.setParameter("yesFlag", "Y");
		}

		// The cast assumes Hibernate returns an ArrayList from list().
		return (ArrayList) query.list();
	}

	/**
	 * Roll up effort estimation data up the backlog hierarchy.
	 * 
	 * @param session
	 *            : Hibernate Session
	 * @param backlogId
	 *            : Backlog Identifier
	 * @param plannedEffortDiff
	 *            : Planned Effort Difference between old and new value
	 * @param consumedEffortDiff
	 *            : Consumed Effort Difference between old and new value
	 * @param remainingEffortDiff
	 *            : Remaining Effort Difference between old and new value
	 * @throws SQLException
	 */
	public static void rollUpEffortsBacklogHierarchy(final Session session,
			final Long backlogId, final double plannedEffortDiff,
			final double consumedEffortDiff, final double remainingEffortDiff)
			throws SQLException {
		LOGGER.debug("In rollUpEffortsBacklogHierarchy backlogId: "
				+ backlogId + " plannedEffortDiff: " + plannedEffortDiff
				+ " consumedEffortDiff: " + consumedEffortDiff
				+ " remainingEffortDiff: " + remainingEffortDiff);

		final GenericVO commonVO = new GenericVO();
		commonVO.setLong1(backlogId);
		commonVO.setDouble1(plannedEffortDiff);
		commonVO.setDouble2(consumedEffortDiff);
		commonVO.setDouble3(remainingEffortDiff);
		// The three differences are handed to the database function as they are. The work runs on
		// the session's connection and so within its transaction.
		session.doWork(new CustomWork(commonVO) {

			@Override
			public void execute(Connection conn) throws SQLException {
				CallableStatement cs = null;
				try {
					cs = conn
							.prepareCall("select proc_update_efforts_columns_backlog(?, ?, ?, ?)");
					cs.setLong(1, getGenericVO().getLong1());
					cs.setDouble(2, getGenericVO().getDouble1());
					cs.setDouble(3, getGenericVO().getDouble2());
					cs.setDouble(4, getGenericVO().getDouble3());
					cs.executeQuery();
				} finally {
					if (cs != null) {
						cs.close();
					}
				}
			}
		});

	}

	// For check Linked Requirements
	public static List fetchLinkedRequirements(Session session, Long projectId,
			Long userId, String toReqIdList, Long fromBacklogId,
			String isDefectStory) throws HibernateException {

		Query query = null;
		if (toReqIdList != null)
			StestUtilities.convertToLong(toReqIdList);

		StringBuffer queryBuffer = new StringBuffer(
				"select distinct req.req_id ");
		queryBuffer.append(" ,rver.name ");
		queryBuffer
				.append(" ,CASE WHEN req.item_type_fk is null THEN rtype.display_name ELSE rtdv.domain_value END as req_type   ");
		queryBuffer.append(" ,priority.domain_value as tc_priority ");
		queryBuffer.append(" ,status.domain_value as tc_status ");
		queryBuffer.append(" ,usr.user_id as usrId ");
		queryBuffer.append(" ,usr.name as user ");
		queryBuffer.append(" ,rtm.created_on , priority.color_code as pcolor, status.color_code as scolor");
		queryBuffer
				.append(" ,CASE WHEN req.item_type_fk is null THEN rtype.icon ELSE rtdv.text2 END as iconcls ");

		queryBuffer.append("\tfrom requirement req ");

		// Only the exact string "true" selects this direction; null or any other value takes the
		// else branch. In this branch the listed requirements are the from side of the mapping and
		// the given backlog is the to side.
		if ("true".equals(isDefectStory)) {
			queryBuffer
					.append("\tjoin req_to_req_mapping rtm on req.id = rtm.from_req_fk "
							+ "join requirement r on r.id = rtm.to_req_fk ");
		} else {
			queryBuffer
					.append("\tjoin req_to_req_mapping rtm on req.id = rtm.to_req_fk "
							+ "join requirement r on r.id = rtm.from_req_fk ");
		}

		// Only links of the backlog and defect story mapping type are returned; other mapping
		// types are ignored.
		queryBuffer
				.append("\tjoin domain_values mappingType on rtm.mapping_type_fk = mappingType.id and mappingType.domain_id = 'BACKLOG_DEFECT_STORY_MAPPING' ");

		queryBuffer
				.append("\tjoin app_user usr on usr.id = rtm.created_by_fk ");

		queryBuffer
				.append("\tjoin requirement_version rver on req.id= rver.requirement_fk ");
		queryBuffer
				.append("\tjoin requirement_type as  rtype on rtype.id  = req.requirement_type_fk ");
		queryBuffer
				.append("\tjoin domain_values priority on rver.req_priority_fk= priority.id ");
		queryBuffer
				.append("  left outer join requirement_version mainParentReqVer on rver.parent_req_version_fk = mainParentReqVer.id ");
		// A version that has a parent version takes its status from that parent version, not from
		// itself.
		queryBuffer
				.append("  join DOMAIN_VALUES status on (case when rver.parent_req_version_fk is not null then mainParentReqVer.status_fk = status.id ELSE rver.status_fk = status.id end) ");
		queryBuffer
				.append("\tleft outer join domain_values rtdv on rtdv.id = req.item_type_fk ");

		// The id list is inserted as raw text and must be a comma-separated list of numbers. A
		// null list gives "in (null)", which matches no rows.
		queryBuffer.append("\t where req.id in (" + toReqIdList
				+ ")  and r.id = :fromBacklogId and req.project_fk=:projectId");
		queryBuffer
				.append("\tand ((req.delete_flag <> 'Y' )or (req.delete_flag is null))");
		queryBuffer
				.append("\tand ((rver.delete_flag <> 'Y' )or (rver.delete_flag is null))");
		queryBuffer.append("\tand ((req.locked = 'Y' ");
		queryBuffer
				.append("       and ((req.locked_by_fk = :userId and req.uncommitted_version_fk = rver.id)");
		queryBuffer
				.append("\t\t\tor (req.locked_by_fk != :userId and req.working_version_fk = rver.id)))");
		queryBuffer
				.append("\t\t OR (req.locked = 'N' and req.working_version_fk = rver.id) ");
		queryBuffer
				.append("\t\t OR (rver.version_no is null and req.created_by_fk = :userId )) ");

		query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("fromBacklogId", fromBacklogId);
		query.setParameter("userId", userId);
		query.setParameter("projectId", projectId);

		List result = query.list();
		return result;
	}

	public static List findreqPksList(Session session, Long fromBacklogId,
			String isDefectStory) throws HibernateException {

		Query query = null;
		// The direction rule is the same as in fetchLinkedRequirements: "true" returns the from
		// side of the links that point to the given backlog.
		if ("true".equals(isDefectStory)) {
			query = session
					.createSQLQuery("select rtm.from_req_fk from req_to_req_mapping rtm where rtm.to_req_fk =:fromBacklogId ");
		} else {
			query = session
					.createSQLQuery("select rtm.to_req_fk from req_to_req_mapping rtm where rtm.from_req_fk =:fromBacklogId ");
		}
		query.setParameter("fromBacklogId", fromBacklogId);
		return query.list();
	}

	public static List fetchLinkedBlogsToXLexport(Session session,
			Collection requirementPkSet, Long userPK, Long projectId)
			throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer
				.append(" select distinct req.req_id as fromBlogId, linkedBlog.req_id as linkedBlogId from requirement req ");
		queryBuffer
				.append(" join domain_values typeDV on req.item_Type_fk = typeDV.id ");
		// The link direction is chosen per row by the item type: defect stories are matched on the
		// to side and all other types on the from side. The inner join on the item type drops
		// requirements whose item type is null.
		queryBuffer
				.append(" join req_to_req_mapping rtm on case when typeDV.domain_id = :defectStoryType then rtm.to_req_fk =  req.id else rtm.from_req_fk = req.id end ");
		queryBuffer
				.append(" join requirement linkedBlog on case when typeDV.domain_id = :defectStoryType then rtm.from_req_fk = linkedBlog.id else rtm.to_req_fk = linkedBlog.id end   ");
		queryBuffer
				.append(" join requirement_version lbRver on linkedBlog.id= lbRver.requirement_fk ");
		queryBuffer
				.append(" join domain_values mappingType on rtm.mapping_type_fk = mappingType.id and mappingType.domain_id = :defectStoryMapping ");
		queryBuffer
				.append(" where req.id in(:requirementPkSet)  and req.project_fk= :projectId ");
		queryBuffer
				.append("\tand ((linkedBlog.delete_flag <> 'Y' )or (linkedBlog.delete_flag is null))");
		queryBuffer
				.append("\tand ((lbRver.delete_flag <> 'Y' )or (lbRver.delete_flag is null))");
		queryBuffer.append("\tand ((linkedBlog.locked = 'Y' ");
		queryBuffer
				.append("       and ((linkedBlog.locked_by_fk = :userId and linkedBlog.uncommitted_version_fk = lbRver.id)");
		queryBuffer
				.append("\t\t\tor (linkedBlog.locked_by_fk != :userId and linkedBlog.working_version_fk = lbRver.id)))");
		queryBuffer
				.append("\t\t OR (linkedBlog.locked = 'N' and linkedBlog.working_version_fk = lbRver.id) ");
		queryBuffer
				.append("\t\t OR (lbRver.version_no is null and linkedBlog.created_by_fk = :userId )) ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameterList("requirementPkSet", requirementPkSet);
		query.setParameter("projectId", projectId);
		query.setParameter("userId", userPK);
		query.setParameter("defectStoryType",
				"BLOG_TYPE_DEFECT_STORY");
		query.setParameter("defectStoryMapping",
				"BACKLOG_DEFECT_STORY_MAPPING");

		return query.list();
	}

	public static ReqToReqMapping getReqToReqMapping(Session session,
			String fromBacklogId, String toDefectStoryId, Long projectId)
			throws HibernateException {

		// Both ends of the mapping must belong to the given project. If more than one mapping
		// matches, uniqueResult throws.
		Query query = session
				.createQuery("select req from com.tcs.stest.alm.entity.req.ReqToReqMapping req where req.fromReq.reqId = :fromBacklogId and "
						+ " req.toReq.reqId = :toDefectStoryId and req.fromReq.project.id = :projectId and req.toReq.project.id = :projectId ");
		query.setParameter("toDefectStoryId", toDefectStoryId);
		query.setParameter("fromBacklogId", fromBacklogId);
		query.setParameter("projectId", projectId);
		return (ReqToReqMapping) query.uniqueResult();
	}

	public static Object getMaxNumberOfChildBlogs(Session session,
			String parentBlogId, Long projectId) throws HibernateException {

		StringBuffer queryBuffer = new StringBuffer();
		// This counts the linked children, not a maximum. count(r.rank) skips children whose rank
		// is null. The parent is the from side of the mapping.
		queryBuffer.append("select count(r.rank) ");
		queryBuffer.append("from requirement r ");
		queryBuffer.append("join req_to_req_mapping rtrm on rtrm.to_req_fk = r.id ");
		queryBuffer.append("join requirement req on req.id  = rtrm.from_req_fk ");
		queryBuffer.append("where req.req_id = :parentBlogId ");
		queryBuffer.append("AND req.delete_flag <> :deleteFlag ");
		queryBuffer.append("AND req.project_fk = :projectId ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("deleteFlag", "Y");
		query.setParameter("parentBlogId", parentBlogId);
		query.setParameter("projectId", projectId);
		return query.uniqueResult();
	}

	public static void changePathMapOfBacklogChildren(Session session,
			final String backlogOldPath, final String backlogNewPath) {
		String oldParentPathWildCard = StestUtilities.stringConcat(
				backlogOldPath, "/", "%");
		// The trailing slash keeps a sibling such as "RQ1/50" untouched when "RQ1/5" moves. Only
		// descendants match the LIKE pattern, so the moved node's own path row is not changed
		// here.
		String oldParentPathString = backlogOldPath + "/";
		String newParentPathString = backlogNewPath + "/";

		final GenericVO commonVO = new GenericVO();
		commonVO.setString1(oldParentPathString);
		commonVO.setString2(newParentPathString);
		commonVO.setString3(oldParentPathWildCard);

		// doWork runs on the session's own JDBC connection, so this update takes part in the
		// session's current transaction.
		session.doWork(new CustomWork(commonVO) {

			@Override
			public void execute(Connection conn) throws SQLException {

				LOGGER.debug("Inside changePathMapOfBacklogIncludingChildren");
				LOGGER.debug("oldParentPathString " + getGenericVO().getString1());
				LOGGER.debug("newParentPathString " + getGenericVO().getString2());
				LOGGER.debug("oldParentPathWildCard " + getGenericVO().getString3());

				PreparedStatement ps = null;
				try {
					StringBuffer queryBuffer = new StringBuffer();
					queryBuffer.append("update path_map ");
					// replace() substitutes every occurrence in the path, not just the prefix. For
					// example, old "RQ1/5/" and new "RQ1/7/5/" turn "RQ1/5/9" into "RQ1/7/5/9".
					queryBuffer.append("set path = replace(path, ?, ?)");
					queryBuffer.append("where path like ? ");
					ps = conn.prepareStatement(queryBuffer.toString());

					ps.setString(1, getGenericVO().getString1());
					ps.setString(2, getGenericVO().getString2());
					ps.setString(3, getGenericVO().getString3());

					int rowCount = ps.executeUpdate();
					LOGGER.debug("Number of Rows affected " + rowCount);
				} finally {
					if (ps != null) {
						ps.close();
					}
				}
			}
		});
	}

	public static Object getMaxRankOfPredecessorBlogs(Session session,
			String path) throws HibernateException {
		// Only descendants of the path are considered. The result is null when no descendant
		// exists that is not flagged deleted.
		path = path + "/" + "%";
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select max(req.rank) ");
		queryBuffer.append("from path_map map join requirement req on req.path_map_fk = map.id ");
		queryBuffer.append("where map.path like :path ");
		queryBuffer.append("AND req.delete_flag <> :deleteFlag ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("path", path);
		query.setParameter("deleteFlag", "Y");
		return query.uniqueResult();
	}

	public static String checkIfConvertedDefectStory(Session session,
			Long reqIdPK, Long projectId) throws HibernateException {
		LOGGER.debug("checkIfConvertedDefectStory reqIdPK " + reqIdPK + " projectId " + projectId);
		// The path to defect implies an inner join. A requirement with no linked defect therefore
		// yields no row, and the method returns null.
		Query query = session.createQuery("select defect.defectId from com.tcs.stest.alm.entity.req.Requirement req where req.id = :reqIdPK and req.project.id = :projectId ");
		query.setParameter("reqIdPK", reqIdPK);
		query.setParameter("projectId", projectId);

		return (String) query.uniqueResult();
	}

	public static List findByBlogItemType(Session session, Long projectId,
			Long id) throws HibernateException {
		LOGGER.debug("projectId " + projectId);
		LOGGER.debug("projectId " + projectId);
		Query query = session
				.createQuery("select req.id from com.tcs.stest.alm.entity.req."
						+ "Requirement req " + "left outer join req.itemType dv "
						+ "where (dv.id) =:id " + " and req.project.id =:projectId");
		query.setParameter("projectId", projectId);
		query.setParameter("id", id);
		LOGGER.debug("before return stmt");
		return query.list();
	}

	

    /**
     * Marks the requirement as deleted and clears its defect link.
     * @param session
     * @param reqPK
     * @param projectId
     * @throws SQLException
     */
    public static void updateConvDefectStoryOnDeleteDefect(Session session, final Long reqPK, final Long projectId)
    		throws SQLException {
    	LOGGER.debug("updateConvDefectStoryOnDeleteDefect reqPK "+reqPK);
    	GenericVO commonVO = new GenericVO();
        commonVO.setLong1(reqPK);
        commonVO.setLong2(projectId);

        // The ids are carried in the GenericVO and read back through getGenericVO() inside the
        // work callback.
        session.doWork(new CustomWork(commonVO) {
            @Override
            public void execute(Connection conn) throws SQLException {
            	LOGGER.debug("updateConvDefectStoryOnDeleteDefect :reqPK "+getGenericVO().getLong1()+" project_fk "+getGenericVO().getLong2());
            	PreparedStatement ps = null;
                try {
                    // The project_fk condition means an id from another project matches no row,
                    // and the update then changes nothing.
                    String query = "update requirement set delete_flag = 'Y', defect_fk = null where id = ? and project_fk = ? ";
                    ps=conn.prepareStatement(query);
                    ps.setLong(1, getGenericVO().getLong1());
                    ps.setLong(2, getGenericVO().getLong2());
                    ps.executeUpdate();
                } finally {
                	// Closing in finally releases the statement even when executeUpdate throws.
                	if(ps!= null) ps.close();
                }
            }
        });
    }
    
    /**
     * Checks if a model is already added to the Requirement.
     * @param session
     * @param reqVersionId
     * @return
     * @throws HibernateException
     */
    public static Model checkIfModelAddedToReq(Session session, Long reqVersionId) throws HibernateException {
        // Returns null when no model is joined to the given version.
        Query query = session.createQuery("select m from com.tcs.stest.alm.entity.req.Model m join m.reqVersion ver where ver.id = :reqVersionId ");
        
        query.setParameter("reqVersionId", reqVersionId);
        
        Model model = (Model)query.uniqueResult();
        
        return model;
    }
    
    /**
     * This method find requirement model and return the latest uploaded model id.
     * @param session
     * @param reqVersionId
     * @return
     * @throws HibernateException
     */
    public static Long findModelIdByReqVerId(Session session, Long reqVersionId) throws HibernateException {
        // Rows are ordered newest upload first. uniqueResult returns null when the version has no
        // model.
        Query query = session.createQuery("select m.id from com.tcs.stest.alm.entity.req.Model m join m.reqVersion ver where ver.id = :reqVersionId order by m.uploadedOn desc");
        
        query.setParameter("reqVersionId", reqVersionId);
        
        Long modelId = (Long) query.uniqueResult();
        
        return modelId;
    }
    
    /**
     * One row is returned per matching group mapping, so the same release_fk can appear more than
     * once. An unknown reqId gives an empty list.
     */
    public static List getRelaseIdByReqId(Session session, Long reqId){
    	StringBuffer queryBuffer = new StringBuffer("select release_fk from artifact_Group2req_Map ag2rmap ");
    	queryBuffer.append("JOIN requirement_version reqversion ON reqversion.id = ag2rmap.requirement_version_fk ");
        queryBuffer.append("JOIN requirement req ON reqversion.requirement_fk = req.id  ");
        queryBuffer.append("JOIN artifact_group ag ON ag2rmap.artifact_group_fk = ag.id  ");
        queryBuffer.append("JOIN activity act ON ag.activity_fk = act.id  ");
        queryBuffer.append("JOIN phase ph ON act.phase_fk = ph.id  ");
        queryBuffer.append("JOIN release r ON ph.release_fk = r.id  ");
        queryBuffer.append("WHERE req.id = :reqId ");
        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("reqId",reqId);
    	return query.list();
    }

    /**
     * Gets the non deleted requirements of a project that are in the baseline state,
     * restricted to the given comma separated requirement ids.
     * @param session
     * @param projectId
     * @param reqIds
     * @return
     * @throws HibernateException
     * @throws Exception
     */
    public static Collection getApprovedReqForProjectByReqIdsForBuild(Session session, Long projectId, String reqIds)
        throws HibernateException, Exception {
        
        // A null id string returns an empty list without querying.
        if(reqIds != null) {
            // the converted ids are not used further
            StestUtilities.convertToLong(reqIds);
        } else {
            return new ArrayList();
        }
        
        Query query = session.createQuery("from com.tcs.stest.alm.entity.req.Requirement r where r.project.id =:projectId and r.activeVersion.status.stateType =:stateType and r.deleteFlag='N' and r.id in (:reqIds) ");
        
        query.setParameter("projectId", projectId);
        // "B" restricts the result to requirements whose active version status is of the baseline
        // state type.
        query.setParameter("stateType", "B");
        // The ids are bound as a parameter list, not concatenated into the query text.
        query.setParameterList("reqIds", parseIds(reqIds));
        
        List returnlist = query.list();
        
        return returnlist;
    }

    /**
     * Splits on commas and trims each part, so "3, 5" gives [3, 5]. An empty or non-numeric part,
     * as in "3,,5", throws NumberFormatException.
     */
    private static List<Long> parseIds(String ids) {
        List<Long> result = new ArrayList<Long>();
        for (String id : ids.split(",")) {
            result.add(Long.valueOf(id.trim()));
        }
        return result;
    }

    /**
     * Set total active tasks to requirements.
     * @param session
     * @param requirementVersionId
     * @throws HibernateException
     */
    public static void setTotalActiveTasksAfterCancelling(Session session, Long requirementVersionId) throws HibernateException {
    	StringBuffer queryBuffer = new StringBuffer();
    	queryBuffer.append(" UPDATE artifact_group2req_map ag2r\t");
    	// The correlated count yields 0 for a map row with no remaining tasks, so the column is
    	// reset rather than left stale.
    	queryBuffer.append(" SET total_active_tasks = (SELECT count(t.id) ");
    	queryBuffer.append(" FROM task t ");
		queryBuffer.append("JOIN domain_values statusDV ON statusDV.id = t.status_fk ");
		queryBuffer.append("WHERE ");		
    	// The IS NULL branch is needed because NOT IN on a NULL domain_id yields unknown, which
    	// would drop tasks whose status has no domain id from the count.
    	queryBuffer.append("(statusDV.domain_id IS NULL OR statusDV.domain_id NOT IN (:taskStatusObsolete, :taskStatusCancelled)) ");
    	queryBuffer.append("AND t.artifact_group2req_map_fk = ag2r.id) ");
    	// Only map rows of the given requirement version are recounted, and every such row is
    	// recounted.
    	queryBuffer.append("WHERE ag2r.id IN (SELECT ag2rm.id ");
        queryBuffer.append("FROM artifact_group2req_map ag2rm ");
        queryBuffer.append("WHERE ");
        queryBuffer.append("ag2rm.requirement_version_fk = :requirementVersionId )");
    	
    	Query query = session.createSQLQuery(queryBuffer.toString());
    	query.setParameter("requirementVersionId", requirementVersionId);
    	query.setParameter("taskStatusObsolete", "TASK_STATUS_OBSOLETE");
    	query.setParameter("taskStatusCancelled", "TASK_STATUS_CANCELLED");
    	query.executeUpdate();
    }

    /**
     * This method returns all non deleted requirements for a folder.
     * @param session
     * @param folderId
     * @return
     * @throws HibernateException
     */
    public static List findReqsForFolderId(Session session, Long folderId) throws HibernateException {
        // SQL comparison with NULL is unknown, so requirements whose delete flag is NULL are
        // excluded along with those flagged 'Y'.
        Query query = session.createQuery("select req from com.tcs.stest.alm.entity.req.Requirement req where req.folder.id = :folderId and req.deleteFlag <> :deleteFlag");
        
        query.setParameter("folderId", folderId);
        query.setParameter("deleteFlag", "Y");
        
        List list = query.list();
        
        return list;
    }
}
