package com.tcs.stest.alm.entity.req;

import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.backlog.BacklogQueryVO;
import com.tcs.stest.base.util.StestLogger;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class RequirementFactory {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(RequirementFactory.class.getName());
	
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
	
}
