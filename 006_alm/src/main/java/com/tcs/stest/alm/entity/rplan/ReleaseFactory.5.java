package com.tcs.stest.alm.entity.rplan;

import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.rplan.ReleasePlanQueryVO;
import com.tcs.stest.base.util.StestLogger;
import java.util.Collection;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Static query helpers that look up release, phase and release-plan data
 * through Hibernate sessions, including the archive tree search and the
 * permission-aware active release listing.
 */
public abstract class ReleaseFactory {
	private static final StestLogger LOGGER = StestLogger.getLogger(ReleaseFactory.class.getName());

	/**
	 * Returns raw Object[] rows for one level of the archive tree below parentPath. Each row is a
	 * direct child of parentPath that either matches keyword itself or contains a descendant that
	 * does. The column order follows the select list and is the contract with callers.
	 */
	public static List searchReleasePlanArchiveTree(Session session, String parentPath, int parentLevel,
			String keyword, Long projectId) throws HibernateException {
		LOGGER.debug("path " + parentPath);
		LOGGER.debug("parentLevel " + parentLevel);
		LOGGER.debug("keyword " + keyword);
		LOGGER.debug("projectId " + projectId);

		// The query never reads this value; scoping comes only from parentPath through the
		// full-text index.
		String projectPath = "PL" + projectId;
		StringBuffer queryBuffer = new StringBuffer();
		// Each column takes the matching row itself when it is a direct child (level 1). Otherwise
		// it takes the direct child that contains it, so every hit is reported under its top
		// visible node. Distinct then drops duplicates when several descendants share one
		// ancestor.
		queryBuffer
				.append("select distinct CASE WHEN filter_res.level = 1 THEN filter_res.path_map_fk ELSE dir.path_map_fk END as path_map_fk, ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.path ELSE dir.path END as path, ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.rid ELSE dir.rid END as rid, ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.rname ELSE dir.rname END as rname, ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.rdesc ELSE dir.rdesc END as rdesc, ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.rstatus ELSE dir.rstatus END as rstatus, ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.rstart ELSE dir.rstart END as rstart, ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.rend ELSE dir.rend END as rend, ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.activityid ELSE dir.activityid END as activityid, ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.activityname ELSE dir.activityname END as activityname, ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.activitydesc ELSE dir.activitydesc END as activitydesc, ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.activityStatus ELSE dir.activityStatus END as activityStatus, ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.activitystart ELSE dir.activitystart END as activitystart, ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.activityend ELSE dir.activityend END as activityend, ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.tsid ELSE dir.tsid END as tsid, ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.tsname ELSE dir.tsname END as tsname, ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.tsdesc ELSE dir.tsdesc END as tsdesc, ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.rparent ELSE dir.rparent END as rparent, ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.rver ELSE dir.rver END as rver, ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.rhid ELSE dir.rhid END as rhid, ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.rhname ELSE dir.rhname END as rhname, ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.rhsequence ELSE dir.rhsequence END as sequence, ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.rhicon ELSE dir.rhicon END as rhicon, ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.rhbuildsf ELSE dir.rhbuildsf END as rhbuildsf, ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.bid ELSE dir.bid END as bid, ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.restimate ELSE dir.restimate END as restimate,  ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.rcodeRepoUrl ELSE dir.rcodeRepoUrl END as codeRepoUrl,  ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.rcodeTagUrl ELSE dir.rcodeTagUrl END as codeTagUrl,  ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.rrelseq ELSE dir.rrelseq END as relseq,  ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.activityactivityseq ELSE dir.activityactivityseq END as activityseq,  ");
		queryBuffer
				.append("CASE WHEN filter_res.level = 1 THEN filter_res.tstsseq ELSE dir.tstsseq END as tsseq  ");
		// The "dir" subquery lists the direct children of parentPath. These are the nodes the tree
		// can show at this level.
		queryBuffer
				.append("from (select map.path,map.id as path_map_fk,r.id as rid,r.name as rname,r.description as rdesc,releaseStatus.id as rstatus,r.start_date as rstart, r.end_date as rend, ");
		queryBuffer
				.append("activity.id as activityid,activity.name as activityname,activity.description as activitydesc,activityStatus.domain_id as activityStatus,activity.start_date as activitystart, activity.end_date as activityend,ts.id as tsid,ts.name as tsname,ts.description as tsdesc, ");
		queryBuffer
				.append("r.parent_release_fk as rparent, r.version_no as rver, rh.id as rhid, rh.name as rhname, rh.sequence as rhsequence, rh.icon_cls as rhicon, rh.has_builds as rhbuildsf, activity.build_fk as bid, r.estimate as restimate,r.code_repo_url as rcodeRepoUrl,r.code_tag_url as rcodeTagUrl, ");
		queryBuffer
				.append("r.sequence as rrelseq, activity.sequence as activityactivityseq, ts.sequence as tstsseq ");
		queryBuffer.append("from path_map map left outer join release r on r.path_map_fk = map.id ");
		queryBuffer.append("left outer join release_hierarchy rh on rh.id = r.release_hierarchy_fk ");
		queryBuffer
				.append(" left outer join activity activity on activity.path_map_fk = map.id ");
		queryBuffer
				.append("left outer join test_set ts on ts.path_map_fk = map.id left outer join domain_values releaseStatus on r.status_fk = releaseStatus.id ");
		queryBuffer
				.append("left outer join domain_values activityStatus on activity.status_fk = activityStatus.id ");
		// Depth is the number of '/' in the path minus parentLevel. For example, with parentLevel
		// 2, a path with three slashes gives 3 - 2 = 1, a direct child, while four slashes gives
		// 2, a grandchild.
		queryBuffer
				.append("where ((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) = 1 "
						+ "and ");
		// At the root level only archived releases are shown as children.
		if (parentLevel == 0) {
			queryBuffer.append("r.is_archive is true and ");
		}
		// The node must carry at least one of a release, an activity or a test set. The index test
		// limits it to paths that match parentPath as a text-search query.
		queryBuffer
				.append(" (r.id IS NOT NULL or activity.id IS NOT NULL or ts.id IS NOT NULL ) "
						+ "and map.idxfti @@ to_tsquery('default', :path)) as dir");
		// Every direct child is paired with every keyword hit. The outer where keeps only pairs
		// where the hit lies under that child, or where the hit is itself a direct child.
		queryBuffer
				.append(" cross join ");
		// The "filter_res" subquery finds keyword hits anywhere under parentPath. Its "level"
		// column is computed the same way as the depth test on "dir", so level 1 means a direct
		// child.
		queryBuffer
				.append("(select map.path, map.id as path_map_fk, map.idxfti, r.id as rid,r.name as rname,r.description as rdesc,releaseStatus.id as rstatus,r.start_date as rstart, ");
		queryBuffer
				.append("r.end_date as rend,");
		queryBuffer
				.append("activity.id as activityid,activity.name as activityname,activity.description as activitydesc,activityStatus.domain_id as activityStatus,activity.start_date as activitystart, ");
		queryBuffer
				.append("activity.end_date as activityend,ts.id as tsid,ts.name as tsname,ts.description as tsdesc , ");
		queryBuffer
				.append("r.parent_release_fk as rparent, r.version_no as rver, rh.id as rhid, rh.name as rhname, rh.sequence as rhsequence, rh.icon_cls as rhicon, rh.has_builds as rhbuildsf, activity.build_fk as bid, ");
		queryBuffer
				.append("( (char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) as level, r.estimate as restimate,r.code_repo_url as rcodeRepoUrl,r.code_tag_url as rcodeTagUrl, ");
		queryBuffer
				.append("r.sequence as rrelseq, activity.sequence as activityactivityseq, ts.sequence as tstsseq ");
		queryBuffer
				.append("from PATH_MAP as map left outer join release r on r.path_map_fk = map.id ");
		queryBuffer
				.append("left outer join activity activity on activity.path_map_fk = map.id  ");
		queryBuffer
				.append("left outer join test_set ts on ts.path_map_fk = map.id left outer join domain_values releaseStatus on r.status_fk = releaseStatus.id  ");
		queryBuffer
				.append("left outer join release_hierarchy rh on rh.id = r.release_hierarchy_fk ");
		queryBuffer
				.append("left outer join domain_values activityStatus on activity.status_fk = activityStatus.id ");
		queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
		queryBuffer.append("and ( ");
		// The match is a case-insensitive substring test on the release, activity or test-set
		// name. A null keyword makes the concatenation null in SQL, so no row matches.
		queryBuffer.append("lower(r.name) like '%'||lower(:keyword)||'%' OR ");
		queryBuffer
				.append("( lower(activity.name) like '%'||lower(:keyword)||'%' ) OR ");
		queryBuffer
				.append("( lower(ts.name) like '%'||lower(:keyword)||'%' ))");
		
		// At the root level, archived releases and sub-releases always count as hits. A row that
		// matched only through an activity or test-set name is kept when its release is not
		// archived or has no parent. Any other row is kept only when its release is archived.
		if (parentLevel == 0) {
			queryBuffer
					.append("and( CASE WHEN (r.is_archive is true or r.parent_release_fk is not null )THEN (r.is_archive is true or r.parent_release_fk is not null) ELSE case when  lower(activity.name) like '%'||lower(:keyword)||'%'  OR ( lower(ts.name) like '%'||lower(:keyword)||'%' )then r.is_archive is not true or r.parent_release_fk is null else r.is_archive is true  END END )");
		}
		
		queryBuffer.append(") as filter_res ");
		// dir.path is used as a text-search query against the hit's index, so hits inside that
		// child's subtree qualify. The parent node itself is excluded from the results.
		queryBuffer
				.append("where (filter_res.idxfti @@ to_tsquery('default', dir.path) and dir.path <> :parentPath) or ((char_length(filter_res.path)-char_length(replace(filter_res.path,'/',''))) - :parentLevel) = 1 ");
		// The order is release sequence, then activity sequence, then test-set sequence. The
		// aliases refer to the outer CASE columns.
		queryBuffer
				.append("order by relseq,activityseq,tsseq  ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		// The same parentPath value is bound twice: once as text-search query text and once for
		// plain string comparison.
		query.setParameter("path", parentPath);
		query.setParameter("parentPath", parentPath);
		// The value is bound as an Integer so the SQL arithmetic on the slash counts stays
		// numeric.
		query.setParameter("parentLevel", Integer.valueOf(parentLevel));

		query.setParameter("keyword", keyword);
		LOGGER.debug("ALL QRY PARAMS SET");
		return query.list();
	}

	/**
	 * Retrieves the id of the Release that matches the name passed in,
	 * excluding the current Release being updated when its id is given.
	 * 
	 * @param session
	 *            the database session
	 * @param name
	 *            the name of the release to check
	 * @param releaseId
	 *            the id of the release being updated, or null
	 * @param projectId
	 *            the id of the project
	 * @return the id of the release with the name.
	 */
	public static Long getReleaseIdByNameAndProjectId(Session session, String name, Long releaseId, Long projectId) {
		// Name matching ignores case, and soft-deleted releases are skipped. When releaseId is
		// given, that release is excluded, so renaming a release to its own name does not report a
		// clash.
		Query query = null;
		if (releaseId != null) {
			query = session
					.createQuery("select r.id from com.tcs.stest.alm.entity.rplan.Release r where lower(r.name) = lower(:name) and r.id <> :releaseId and r.project.id = :projectId and r.deleteFlag is not true");
			query.setParameter("name", name);
			query.setParameter("projectId", projectId);
			query.setParameter("releaseId", releaseId);
		} else {
			query = session
					.createQuery("select r.id from com.tcs.stest.alm.entity.rplan.Release r where lower(r.name) = lower(:name) and r.project.id = :projectId and r.deleteFlag is not true ");
			query.setParameter("name", name);
			query.setParameter("projectId", projectId);
		}
		// Returns null when nothing matches. Hibernate's uniqueResult throws if more than one row
		// matches.
		return (Long) query.uniqueResult();
	}

	/**
	 * Retrieves the id of the Release that matches the name passed in within
	 * the project, among archived or non-archived releases.
	 * 
	 * @param session
	 *            the database session
	 * @param name
	 *            the name of the release to check
	 * @param projectId
	 *            the id of the project
	 * @param archive
	 *            whether to look among archived releases
	 * @return the id of the release with the name.
	 */
	public static Long getReleaseIdByNameAndProjectId(Session session, String name, Long projectId, boolean archive) {
		LOGGER.debug("New getReleaseIdByNameAndProjectId");
		Query query = null;

		// A null isArchive counts as not archived, so both groups together cover every release.
		// Deleted releases are not filtered out here.
		if (archive) {
			query = session
					.createQuery("select r.id from com.tcs.stest.alm.entity.rplan.Release r where lower(r.name) = lower(:name) and r.project.id = :projectId and r.isArchive = true ");
		} else {
			StringBuffer queryBuffer = new StringBuffer();
			queryBuffer
					.append("select r.id from com.tcs.stest.alm.entity.rplan.Release r where lower(r.name) = lower(:name) and r.project.id = :projectId and (r.isArchive = false or r.isArchive is null) ");
			query = session.createQuery(queryBuffer.toString());
		}
		query.setParameter("name", name);
		query.setParameter("projectId", projectId);
		return (Long) query.uniqueResult();
	}

	/**
	 * Retrieves the id of the phase with the given name under a parent
	 * release.
	 * 
	 * @param session
	 *            the database session
	 * @param name
	 *            the name of the phase to check
	 * @param parentReleaseId
	 *            the id of the parent release
	 * @return the id of the phase with the name.
	 */
	public static Long getPhaseIdByNameAndParentReleaseId(Session session, String name, Long parentReleaseId) {
		LOGGER.debug("New getReleaseIdByNameAndParentReleaseId");
		Query query = null;
		// The name is compared without regard to case, within one parent release only.
		query = session
				.createQuery("select p.id from com.tcs.stest.alm.entity.rplan.Phase p where lower(p.name) = lower(:name) and p.release.id = :parentReleaseId ");
		query.setParameter("name", name);
		query.setParameter("parentReleaseId", parentReleaseId);
		return (Long) query.uniqueResult();
	}

	/**
	 * Retrieves the id of the phase with the given name under a parent
	 * release.
	 * 
	 * @param session
	 *            the database session
	 * @param name
	 *            the name of the phase to check
	 * @param currentId
	 *            not used by the query
	 * @param parentId
	 *            the id of the parent release
	 * @return the id of the phase with the name.
	 */
	public static Long getPhaseIdByNameAndReleaseId(Session session, String name, Long currentId, Long parentId) {
		// currentId is not bound, so the phase being edited is not excluded from the match.
		Query query = null;
		query = session
				.createQuery("select p.id from com.tcs.stest.alm.entity.rplan.Phase p where lower(p.name) = lower(:name) and p.release.id = :parentId");
		query.setParameter("name", name);
		query.setParameter("parentId", parentId);
		return (Long) query.uniqueResult();
	}

	/**
	 * Retrieves the id of the top-level, non-baselined Release that matches
	 * the name passed in within the project.
	 * 
	 * @param session
	 *            the database session
	 * @param name
	 *            the name of the release to check
	 * @param projectId
	 *            the id of the project
	 * @return the id of the release with the name.
	 */
	public static Long getFirstLevelReleaseIdByNameAndProjectId(Session session, String name, Long projectId) {
		Query query = null;
		// Only top-level releases (no parent) whose status state type is not "B" are considered.
		query = session
				.createQuery("select r.id from com.tcs.stest.alm.entity.rplan.Release r where lower(r.name) = lower(:name) and r.project.id = :projectId   and r.status.stateType != :baselineStateType and r.parentRelease is null");
		query.setParameter("name", name);
		query.setParameter("projectId", projectId);
		query.setParameter("baselineStateType", "B");
		return (Long) query.uniqueResult();
	}

	/**
	 * Returns rows of id, name and description for releases in the project that the user can read
	 * and whose status is not closed, ordered by id.
	 */
	public static List getActiveReleasesByProject(Session session, ReleasePlanQueryVO queryVO)
			throws HibernateException {
		Long projectId = queryVO.getProjectId();
		Long userPK = queryVO.getUserPK();

		String roleIds = queryVO.getRoleIdCsv();
		// A blank CSV is treated the same as an absent one.
		roleIds = (roleIds != null) && ("".equals(roleIds.trim())) ? null : roleIds;
		if (roleIds != null) {
			StestUtilities.convertToLong(roleIds);
		}

		String groupIds = queryVO.getGroupIdCsv();
		groupIds = (groupIds != null) && ("".equals(groupIds.trim())) ? null : groupIds;
		if ((groupIds != null) && (!"".equals(groupIds.trim()))) {
			StestUtilities.convertToLong(groupIds);
		}
		LOGGER.debug("Qry userPK:" + userPK);
		LOGGER.debug("Qry roleIds:" + roleIds);
		LOGGER.debug("Qry groupIds:" + groupIds);
		LOGGER.debug("Qry projectId:" + projectId);
		// This throws NullPointerException when the query object has no secured object id.
		String releaseSecuredObjId = queryVO.getReleaseSecuredObjId().toString();
		LOGGER.debug("Qry releaseSecuredObjId:" + releaseSecuredObjId);

		StringBuffer queryBuffer = new StringBuffer();
		// Distinct is needed because the child permission join can match many rows for one
		// release.
		queryBuffer
				.append("select distinct r.id as rid,r.name as rname,r.description as rdesc ");
		queryBuffer.append("from path_map map left outer join release r on r.path_map_fk = map.id ");
		queryBuffer.append("join project p on p.id = r.project_fk ");
		queryBuffer.append("join domain_values releaseStatus on r.status_fk = releaseStatus.id  ");

		queryBuffer.append("left outer join ");
		queryBuffer.append("( ");
		queryBuffer
				.append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIds, "
						+ ":groupIds, :releaseSecuredObjId) ");
		queryBuffer
				.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
		queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ) as global_perms ");
		queryBuffer.append(" on global_perms.sec_obj_id = :releaseSecuredObjId  ");

		queryBuffer.append("left outer join ");
		queryBuffer.append("( ");
		queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIds, "
				+ ":groupIds) ");
		queryBuffer
				.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
		queryBuffer
				.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
		queryBuffer.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");

		queryBuffer.append("left outer join ");
		queryBuffer.append("( ");
		queryBuffer
				.append("select res.* from proc_get_all_read_allowed_instance_perms(:projectId, :userPK, :roleIds"
						+ ", :groupIds) ");
		queryBuffer
				.append("as res(path_map_fk bigint, path character varying, idxfti tsvector, instance_id character varying, can_read boolean) ");
		// A row from the read-allowed function joins to this node when the node's path, used as a
		// text-search query, matches it. In effect, read access somewhere beneath the node is
		// carried up to it.
		queryBuffer.append(") as child_ins_perms on (child_ins_perms.idxfti @@ to_tsquery('default', map.path)) ");

		queryBuffer.append("where p.id = :projectId and ");
		// Read access is decided in this order. If an instance rule exists on the node itself, the
		// node's own read flag or a child's read flag decides. Otherwise, any readable child makes
		// the node visible. Otherwise, the global release permission decides. A null result counts
		// as no access.
		queryBuffer.append("(CASE ");
		queryBuffer
				.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN (child_ins_perms.can_read IS TRUE or self_ins_perms.can_read IS TRUE)  ");
		queryBuffer.append("WHEN child_ins_perms.can_read IS TRUE THEN TRUE ");
		queryBuffer.append("ELSE global_perms.can_read  END IS TRUE ) ");

		// The closed status is matched on the domain id text set below, not on a numeric id.
		queryBuffer
				.append("and releaseStatus.domain_id <> :closedStatusDomainId ");
		queryBuffer.append("order by r.id ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		LOGGER.debug("getActiveReleasesByProject " + queryBuffer.toString());

		query.setParameter("userPK", userPK);
		query.setParameter("projectId", projectId);
		// the id lists are passed as CSV text; a missing list is sent as the text "null"
		query.setParameter("roleIds", String.valueOf(roleIds));
		query.setParameter("groupIds", String.valueOf(groupIds));
		query.setParameter("releaseSecuredObjId", releaseSecuredObjId);
		query.setParameter("closedStatusDomainId", "RPLAN_STATUS_CLOSED");

		return query.list();
	}

	public static Release getReleaseByIdAndProject(Session session, Long releaseId, Long projectId)
			throws HibernateException {

		// Matching on both id and project keeps a release from another project from being
		// returned. Deleted releases are not filtered out.
		Query query = session
				.createQuery("select r from com.tcs.stest.alm.entity.rplan.Release r where r.id = :releaseId and r.project.id =:projectId ");
		query.setParameter("releaseId", releaseId);
		query.setParameter("projectId", projectId);
		return (Release) query.uniqueResult();
	}

	public static Long getParentReleaseId(Session session, Long phaseId) throws HibernateException {
		Query query = session
				.createQuery("select p.release.id from com.tcs.stest.alm.entity.rplan.Phase p where p.id = :phaseId");
		query.setParameter("phaseId", phaseId);
		// The query runs twice when a result exists. The result is converted through its string
		// form into a Long.
		if (query.uniqueResult() != null) {
			return new Long(query.uniqueResult().toString());
		}
		return null;

	}

	public static Release getReleaseById(Session session, Long releaseId) throws HibernateException {
		// Soft-deleted releases come back as null, the same as missing ids.
		Query query = session
				.createQuery("from com.tcs.stest.alm.entity.rplan.Release r where r.id = :releaseId AND r.deleteFlag is not true ");
		query.setParameter("releaseId", releaseId);
		Object result = query.uniqueResult();
		if (result != null) {
			return (Release) result;
		}
		return null;

	}

	public static Collection loadAllSubLevelRelease(Session session, Long releaseId) throws HibernateException {
		// Returns direct child releases in sequence order.
		Query query = session
				.createQuery("from com.tcs.stest.alm.entity.rplan.Release r where r.parentRelease.id=:releaseId order by r.sequence");
		query.setParameter("releaseId", releaseId);
		List list = query.list();
		return list;
	}

	public static Collection loadIdNameOfSubLevelRelease(Session session, Long releaseId) throws HibernateException {
		// Despite the method name, this reads Phase rows, returning id and name pairs for phases
		// of the release.
		Query query = session
				.createQuery("select r.id,r.name from com.tcs.stest.alm.entity.rplan.Phase r where r.release.id=:releaseId ");
		query.setParameter("releaseId", releaseId);
		List list = query.list();
		return list;
	}

	public static Collection getParentReleaseForProject(Session session, Long projectId) throws HibernateException {
		// Returns top-level, non-deleted releases. The result is cacheable in Hibernate's query
		// cache. The path navigations in the select produce implicit inner joins, so rows with a
		// null enterpriseRelease or status may be dropped.
		Query query = session
				.createQuery("select r.id,r.name,r.parentRelease.id,r.description,r.status.domainValue,r.startDate,r.endDate,r.versionNo,r.enterpriseRelease.id,r.status.stateType from com.tcs.stest.alm.entity.rplan.Release r where r.project.id=:projectId and r.parentRelease is null and r.deleteFlag is false order by r.id");
		query.setParameter("projectId", projectId);
		query.setCacheable(true);
		List list = query.list();
		return list;
	}

	public static Collection getNonArchiverParentReleaseForProject(Session session, Long projectId)
			throws HibernateException {
		// This is the same as the query above, except that only releases whose isArchive is false
		// are kept. Null isArchive values are excluded here.
		Query query = session
				.createQuery("select r.id,r.name,r.parentRelease.id,r.description,r.status.domainValue,r.startDate,r.endDate,r.versionNo,r.enterpriseRelease.id,r.status.stateType from com.tcs.stest.alm.entity.rplan.Release r where r.project.id=:projectId and r.parentRelease is null and r.deleteFlag is false and r.isArchive is false order by r.id");
		query.setParameter("projectId", projectId);
		query.setCacheable(true);
		List list = query.list();
		return list;
	}

	public static Collection getOpenParentReleaseForProject(Session session, Long projectId) throws HibernateException {
		Query query = session
				.createQuery("select r.id,r.name,r.parentRelease.id from com.tcs.stest.alm.entity.rplan.Release r where r.project.id=:projectId and r.parentRelease is null  and r.status.stateType != :baselineStateType order by r.id");
		query.setParameter("baselineStateType", "B");
		query.setParameter("projectId", projectId);
		List list = query.list();
		return list;
	}

	public static Collection getLevelOneReleaseForProject(Session session, Long projectId) throws HibernateException {
		// The navigation through parentRelease is an implicit inner join. As a result, only
		// releases with a parent that is itself top-level are returned, which is the second tree
		// level.
		Query query = session
				.createQuery("select r.id,r.name,r.parentRelease.id from com.tcs.stest.alm.entity.rplan.Release r where r.project.id=:projectId and r.parentRelease.parentRelease is null order by r.id");
		query.setParameter("projectId", projectId);
		query.setCacheable(true);
		List list = query.list();
		return list;
	}

	public static Collection getLevelOneReleaseForRelease(Session session, Long releaseId) throws HibernateException {
		Query query = session
				.createQuery("select r.id,r.name,r.parentRelease.id from com.tcs.stest.alm.entity.rplan.Release r where r.parentRelease.id = :releaseId order by r.id");
		query.setParameter("releaseId", releaseId);
		List list = query.list();
		return list;
	}

	public static Collection getLevelOneOpenReleaseForProject(Session session, Long projectId)
			throws HibernateException {
		Query query = session
				.createQuery("select r.id,r.name,r.parentRelease.id from com.tcs.stest.alm.entity.rplan.Release r where r.project.id=:projectId and r.parentRelease.parentRelease is null and r.parentRelease.status.stateType != :baselineStateType order by r.id");
		query.setParameter("projectId", projectId);
		query.setParameter("baselineStateType", "B");
		List list = query.list();
		return list;
	}
}
