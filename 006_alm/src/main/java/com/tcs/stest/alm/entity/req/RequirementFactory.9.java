package com.tcs.stest.alm.entity.req;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.req.RequirementQueryVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.hibwork.CustomReturningWork;
import com.tcs.stest.base.vo.GenericVO;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Static helpers that run requirement queries and stored procedures on the caller's Hibernate
 * session; each call joins the session's current transaction and connection.
 */
@SuppressWarnings("unchecked")
public abstract class RequirementFactory {
    private static final StestLogger LOGGER = StestLogger.getLogger(RequirementFactory.class.getName());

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

}
