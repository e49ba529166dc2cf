package com.tcs.stest.alm.entity.req;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.req.RequirementQueryVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.hibwork.CustomWork;
import com.tcs.stest.base.vo.GenericVO;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class RequirementFactory {
	private final static StestLogger LOGGER = StestLogger.getLogger(RequirementFactory.class.getName());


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
		query.setParameter("versionId", versionId);
		query.setParameter("userPK", userPK);
		query.setParameter("projectId", projectId);
		query.setParameter("secureJobId", secureJobId);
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
		return (Object[]) (Object[]) query.uniqueResult();
		
		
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
		
		
}
