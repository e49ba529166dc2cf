package com.tcs.stest.alm.entity.req;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.util.StestLogger;
import java.util.Collection;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Static query builders that produce export lists and deleted-domain-value lookups for requirements.
 */
@SuppressWarnings({"unchecked", "unused", "rawtypes"})
public abstract class RequirementFactory {

    private static final StestLogger LOGGER = StestLogger.getLogger(RequirementFactory.class.getName());

    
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
}
