package com.tcs.stest.alm.entity.req;

import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.util.StestLogger;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class RequirementFactory {
	private static final StestLogger LOGGER = StestLogger
			.getLogger(RequirementFactory.class.getName());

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
	

}
