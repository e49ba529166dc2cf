package com.tcs.stest.alm.entity.req;

import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.req.RequirementQueryVO;
import com.tcs.stest.base.util.StestLogger;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * RequirementFactory
 *
 * Static native query builders for requirements and requirement folders.
 */
public abstract class RequirementFactory {

	/**
	 * Used for debug output of the search inputs and generated SQL.
	 */
	private static final StestLogger LOGGER = StestLogger.getLogger(RequirementFactory.class.getName());
	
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

}
