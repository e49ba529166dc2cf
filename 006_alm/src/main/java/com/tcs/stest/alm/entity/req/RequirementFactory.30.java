package com.tcs.stest.alm.entity.req;

import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.req.RequirementQueryVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.hibwork.CustomWork;
import com.tcs.stest.base.vo.GenericVO;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class RequirementFactory {

	private static final StestLogger LOGGER = StestLogger.getLogger(RequirementFactory.class.getName());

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

	
}
