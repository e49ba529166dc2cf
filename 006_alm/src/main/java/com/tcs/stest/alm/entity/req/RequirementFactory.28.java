package com.tcs.stest.alm.entity.req;

import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.req.RequirementQueryVO;
import com.tcs.stest.base.util.StestLogger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class RequirementFactory {

	private static final StestLogger LOGGER = StestLogger.getLogger(RequirementFactory.class.getName());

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

}
