package com.tcs.stest.alm.entity.req;

import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.req.RequirementQueryVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Builds the native queries that count and list requirements linked to other requirements,
 * filtered by the performing user's permissions.
 */
public abstract class RequirementFactory {
	
	private static final StestLogger LOGGER = StestLogger.getLogger(RequirementFactory.class.getName());
	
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

}
