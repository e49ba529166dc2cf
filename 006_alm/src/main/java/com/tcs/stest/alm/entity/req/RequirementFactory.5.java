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

public abstract class RequirementFactory {


    private static final StestLogger LOGGER = StestLogger.getLogger(RequirementFactory.class.getName());
	
	
	/**
	 * This method will fetch requirements for a given path.
	 * 
	 * @param session - Hibernate session to run query.
	 * @param path - Requirement path to query database for.
	 * @param requirementQueryVO - Query VO used for fetching the user requirements for the specified requirement path.	 
	 * @param customFieldQueryVO - select and join clauses for the custom fields.
	 * @return List - list of requirements.
	 * @throws HibernateException
	 */
	
	    public static List findAllRequirements(Session session, String path, RequirementQueryVO requirementQueryVO, CustomFieldQueryVO customFieldQueryVO) throws HibernateException {
	    	
	        Long projectId = requirementQueryVO.getProjectId();
	        Long teamId = requirementQueryVO.getTeamId();
	        LOGGER.debug("teamId  " + teamId);
	        Long projectTeamId = requirementQueryVO.getProjectTeamId();
	        boolean isTeamWorkspace = requirementQueryVO.getIsTeamWorkspace();
	        LOGGER.debug("Qry projectTeamId:" + projectTeamId);
	        LOGGER.debug("Qry isTeamWorkspace:" + isTeamWorkspace);
	        Long userPK = requirementQueryVO.getUserPK();
	        String roleIds = requirementQueryVO.getRoleIdCsv();
	        
	        // A blank or whitespace-only csv is treated as absent. It then reaches the query as
	        // the text 'null' when bound with String.valueOf.
	        roleIds = (roleIds != null && "".equals(roleIds.trim())) ? null : roleIds;
	        Boolean fetchBaselinedReqs = requirementQueryVO.getBaselinedReqs();
	        //check if role csv is given.
	        if (roleIds != null) {
	            //convert role ids specified in comma separated format to list.
	        	StestUtilities.convertToLong(roleIds);
	        }

	        String groupIds = requirementQueryVO.getGroupIdCsv();
	        groupIds = (groupIds != null && "".equals(groupIds.trim())) ? null : groupIds;
	        //check if group id csv is provided.
	        if ((groupIds != null) && !"".equals(groupIds.trim())) {
	            //convert group id csv to list.
	            StestUtilities.convertToLong(groupIds);
	        }
	        String reqTypeIdStr = requirementQueryVO.getReqId();
	        
	        // Throws NumberFormatException when getReqId() is null or not a whole number.
	        Long reqTypeId =new Long(reqTypeIdStr);
	        
	        LOGGER.debug("Qry userPK:" + userPK);
	        LOGGER.debug("Qry roleIds:" + roleIds);
	        LOGGER.debug("Qry groupIds:" + groupIds);
	        LOGGER.debug("Qry projectId:" + projectId);
	        LOGGER.debug("path " + path);
	        Long reqSecuredObjId = requirementQueryVO.getItemSecuredObjId();
	        LOGGER.debug("Qry reqSecuredObjId:" + reqSecuredObjId);
	        // getItemSecuredObjId() must not be null, or toString throws here. The same id is both
	        // the join key for global permissions and the csv passed to the procedure.
	        String securedObjectIdsStr = reqSecuredObjId.toString();
	        // Project path prefix. For example, project 42 gives "RQ42".
	        String projectPath = "RQ" + projectId;

	        //construct the query required for fetching user requirements.
	        
	        StringBuffer queryBuffer = new StringBuffer();
	        
	        queryBuffer.append("select req.req_id, rver.id as version_id, rver.version_no, rver.name as reqName, reqPriorityDV.domain_value as rpriority, statusDV.domain_value as rstatus, ");
            queryBuffer.append("rver.created_on as createdOn, rver.last_updated_on as lastUpdatedOn, req.folder_fk, ");
            // Depth is the number of '/' in the path. For example, "RQ42/7/19" has 2 slashes, so
            // its level is 2.
            queryBuffer.append("(char_length(map.path) - char_length(replace(map.path,'/',''))) as level, ");
            queryBuffer.append("req.active_version_fk,  reqPriorityDV.color_code as priorityColor, statusDV.color_code as statusColor, ");
            queryBuffer.append("bkm.id as bkm_id, req.id as req_pk , rtype.display_name as reqType_Name,rtype.color_code as reqTypeColor, rtype.icon as reqTypeIcon,rtype.id, ");
            queryBuffer.append("req.created_by_fk,req.locked,req.locked_by_fk,statusDV.state_type as stateType,lockedBy.user_id , lockedBy.name, req.team_fk ");
            // A null getBaselinedReqs() throws a NullPointerException when unboxed here. The extra
            // columns must stay in step with the BL_REQUIREMENT and BASELINE joins added further
            // down.
            if (fetchBaselinedReqs) {
                queryBuffer.append(", b.baseline_id as baselineId, b.name as baselineName,b.id as blReqId ");
            }
            // The custom field select clause is appended right after the last fixed column. It
            // must start with a comma and end before "from".
            queryBuffer.append(customFieldQueryVO.getSelectClause());
            
            LOGGER.debug(":@getSelectClause@@@ : "+customFieldQueryVO.getSelectClause());
            
            queryBuffer.append("from PATH_MAP as map ");
            queryBuffer.append("join REQUIREMENT req on req.path_map_fk = map.id ");
            queryBuffer.append("join REQUIREMENT_VERSION rver on rver.requirement_fk = req.id ");
            queryBuffer.append("join REQUIREMENT_TYPE rtype on rtype.id = req.requirement_type_fk ");
            queryBuffer.append("join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ");
            queryBuffer.append("left outer join app_user lockedBy on lockedBy.id = req.locked_by_fk ");
            queryBuffer.append("left outer join REQUIREMENT_VERSION mainParentReqVer on rver.parent_req_version_fk = mainParentReqVer.id ");
            queryBuffer.append("left outer join DOMAIN_VALUES statusDV on ");
            // A version derived from a parent version shows the parent's status, not its own.
            queryBuffer.append("(case when rver.parent_req_version_fk is not null then mainParentReqVer.status_fk = statusDV.id ELSE rver.status_fk = statusDV.id end) ");
            queryBuffer.append(customFieldQueryVO.getJoinClause());
            
            LOGGER.debug(":@getJoinClause@@@ : "+customFieldQueryVO.getJoinClause());
            
            // The bookmark join is limited to the current user, so bkm_id is null when that user
            // has not bookmarked the requirement.
            queryBuffer.append("left outer join BOOKMARKS bkm on bkm.entity_id = req.id and bkm.created_by_fk =:userPK ");
            // These are inner joins, so when baselines are requested only versions that belong to
            // a baseline are returned. They also provide the alias b used in the select list.
            if (fetchBaselinedReqs) {
                queryBuffer.append(" join BL_REQUIREMENT blReq on  blReq.requirement_version_fk = rver.id ");
                queryBuffer.append(" join BASELINE b on blReq.requirement_baseline_fk = b.id ");
            }
            // The subquery also takes the alias b. It is meant for a baselines filter applied in
            // the query preparation. Its left joins keep versions that have no baseline, with
            // bl.id null.
            if (requirementQueryVO.hasBaselinesFilter()) {
                queryBuffer.append("join ");
                queryBuffer.append("( ");
                queryBuffer.append("select DISTINCT rver2.id as revr2id, bl.id ");
                queryBuffer.append("from  REQUIREMENT_VERSION rver2 ");
                queryBuffer.append("left outer join BL_REQUIREMENT blReq on blReq.requirement_version_fk = rver2.id ");
                queryBuffer.append("left outer join BASELINE bl on blReq.requirement_baseline_fk = bl.id ");
                queryBuffer.append(" ) as b on b.revr2id = rver.id " );
            }
            // Label tables are joined only when a label filter will refer to aliases l, el or e.
            // The left joins may repeat a requirement once per label.
            if (requirementQueryVO.hasLabelFilter()) {
                queryBuffer.append("left outer join entity e on e.requirement_fk = req.id ");
                queryBuffer.append("left outer join entity2label el on el.entity_fk = e.id ");
                queryBuffer.append("left outer join label l on l.id = el.label_fk ");
            }
            //global, instance and parent permission check.
            queryBuffer.append("left outer join ");
            queryBuffer.append("( ");
            queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIds, :groupIds, :securedObjectIds) ");
            queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
            queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ");
            queryBuffer.append(") as global_perms on global_perms.sec_obj_id = :reqSecuredObjId ");
            queryBuffer.append("left outer join ");
            queryBuffer.append("( ");
            queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIds, :groupIds) ");
            queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
            queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
            queryBuffer.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");
            queryBuffer.append("left outer join  ");
            queryBuffer.append("( ");
            queryBuffer.append(" "); 
            queryBuffer.append("select res.* from proc_get_all_parent_perms(:path, :projectPath, :projectId, :userPK, :roleIds, :groupIds) ");
            queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
            queryBuffer.append(" ");
            queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");
            // The path is matched through the full-text index, so it must be valid tsquery syntax.
            queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
            queryBuffer.append("and  ");
            // Read access takes the first non-null rule in this order: an explicit permission on
            // the item, then one inherited from a parent path, then the global permission. IS TRUE
            // makes a missing or null result count as no access.
            queryBuffer.append("(CASE ");
            queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_read  ");
            queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
            queryBuffer.append("ELSE global_perms.can_read  END IS TRUE ) ");
            // These filters apply only to the working view. Baselined rows keep deleted and locked
            // versions so the baseline shows them as they were.
            if (!fetchBaselinedReqs) {
                //not to display deleted items
                queryBuffer.append("and (req.delete_flag <> :deleteFlag or req.delete_flag is null) ");
                //not to display locked items
                //or created items which were not committed even once.
                queryBuffer.append("and ((req.locked = :yesFlag and ((req.locked_by_fk = :userPK and  ");
                queryBuffer.append("req.uncommitted_version_fk = rver.id) OR  ");
                queryBuffer.append("(req.locked_by_fk != :userPK and req.working_version_fk = rver.id))) OR  ");
                queryBuffer.append("(req.locked = :noFlag and req.working_version_fk = rver.id ) OR  ");
                queryBuffer.append("(rver.version_no is null and req.created_by_fk = :userPK )) ");
            }
            queryBuffer.append("and req.requirement_type_fk = :reqTypeId ");            
            // This condition has to match the binding of teamId and projectTeamId below. Hibernate
            // rejects a parameter name that is not in the query text. In a team workspace, rows of
            // either the team or the project-level team match. Outside one, a null teamId means no
            // team filter at all.
            if (isTeamWorkspace) {
                queryBuffer.append("and (req.team_fk = :teamId or req.team_fk = :projectTeamId) ");
            } else if(teamId!=null){
                queryBuffer.append("and req.team_fk = :teamId ");
            }
            //prepare the query.
            Query query = getQuery(session, queryBuffer, requirementQueryVO, false);
            
            query.setParameter("path", path);
            query.setParameter("projectPath", projectPath);
            query.setParameter("userPK", userPK);
            query.setParameter("projectId", projectId);
            // role and group csv are bound as text; an absent csv is passed as 'null'
            query.setParameter("roleIds", String.valueOf(roleIds));
            query.setParameter("groupIds", String.valueOf(groupIds));
            
            // These flags are bound only when the matching conditions were appended above.
            if (!fetchBaselinedReqs) {
                query.setParameter("deleteFlag", "Y");
                query.setParameter("yesFlag", "Y");
                query.setParameter("noFlag", "N");
            }
            query.setParameter("reqSecuredObjId", reqSecuredObjId);
            query.setParameter("securedObjectIds", securedObjectIdsStr);
            query.setParameter("reqTypeId", reqTypeId);
            // Mirrors the team condition in the query text. Both places must change together.
            if (isTeamWorkspace) {
                query.setParameter("teamId", teamId);
                query.setParameter("projectTeamId", projectTeamId);
            } else if(teamId!=null){
                query.setParameter("teamId", teamId);
            }
	        
	        return query.list();
	    }
	        
		/**
		 * This method is used to get the configured requirement types.
		 * 
		 * @param session - to run query on database.
		 * @param reqTypeId - Requirement type id to get the child types for.
		 * @return - list of requirement types with their child type csv.
		 * @throws HibernateException
		 */
	        
	       
	        public static List findConfiguredTypes(Session session, Long reqTypeId) throws HibernateException {
	            StringBuffer queryBuffer = new StringBuffer();
	            // DISTINCT removes repeated from/child pairs that the recursive procedure can
	            // return.
	            queryBuffer.append("select distinct rec_data.from_req_type, rec_data.child_types_csv from proc_get_child_reqtypes(:reqTypeId) as rec_data(from_req_type bigint, child_types_csv text)");
	            Query query = session.createSQLQuery(queryBuffer.toString());
	            query.setParameter("reqTypeId", reqTypeId);
	            return query.list();
	        }
	
	        
		/**
		 * Used to get requirement type information(display name and icon) for the given requirement type list.
		 * 
		 * @param session - to run query on database.
		 * @param reqTypesList - Requirement type list.
		 * @param folderId - Set whose hidden folders are looked up.
		 * @return - list of requirement types.
		 * @throws HibernateException
		 */
	        
	        
	        public static List findLinkedRequirementTypesData(Session session, List reqTypesList, Long folderId) throws HibernateException {
	           
	            StringBuffer queryBuffer = new StringBuffer();
	            queryBuffer.append("select linked_rtype.id,linked_rtype.display_name_plural,linked_rtype.icon, linked_rtype.sequence as sequence, linked_rtype.display_name, linked_rtype.name, hiddenSet.id as setId  ");
	            queryBuffer.append(", linked_rtype.sub_type_flag, linked_rtype.req_id_key  ");
	            queryBuffer.append("from REQUIREMENT_TYPE linked_rtype ");
	            // hiddenSet.id is null for a type with no hidden, undeleted folder in the given
	            // set. The left join keeps every requested type either way.
	            queryBuffer.append("left outer join (select rf.id, rf.requirement_type_fk from requirements_folder rf  ");
	            queryBuffer.append("join folder f on f.id = rf.id and f.delete_flag<> :yesFlag ");
	            queryBuffer.append("and f.hidden_flag is true and rf.associated_set_fk= :folderId) hiddenSet ");
	            queryBuffer.append("on hiddenSet.requirement_type_fk = linked_rtype.id ");
	            // setParameterList expands the list into the IN clause.
	            queryBuffer.append("where linked_rtype.id in (:reqTypesList) ");
	            // Sorts by the type's configured sequence via its select alias.
	            queryBuffer.append("order by sequence");
	            Query query = session.createSQLQuery(queryBuffer.toString());
	            query.setParameterList("reqTypesList", reqTypesList);
	            query.setParameter("yesFlag", "Y");
	            query.setParameter("folderId", folderId);
	            return query.list();
	        }
	
	        
	        /**
	         * Returns the distinct types of requirements linked from text items of requirements
	         * under the given path. It uses the same read-permission and lock-visibility rules as
	         * findAllRequirements.
	         */
	        public static List findLinkedRequirementTypes(Session session, String path, ALMQueryVO requirementQueryVO) throws HibernateException {
                
	            StringBuffer queryBuffer = new StringBuffer();
	            
	            Long projectId = requirementQueryVO.getProjectId();
	            Long userPK = requirementQueryVO.getUserPK();
	            String roleIds = requirementQueryVO.getRoleIdCsv();
	            // A blank role csv is treated as absent, the same as in findAllRequirements.
	            roleIds = (roleIds != null && "".equals(roleIds.trim())) ? null : roleIds;
	            //check if role csv is given.
	            if (roleIds != null) {
	                //convert role ids specified in comma separated format to list.
	            	StestUtilities.convertToLong(roleIds);
	            }

	            String groupIds = requirementQueryVO.getGroupIdCsv();
	            groupIds = (groupIds != null && "".equals(groupIds.trim())) ? null : groupIds;
	            //check if group id csv is provided.
	            if ((groupIds != null) && !"".equals(groupIds.trim())) {
	                //convert group id csv to list.
	                StestUtilities.convertToLong(groupIds);
	            }

	            LOGGER.debug("Qry userPK:" + userPK);
	            LOGGER.debug("Qry roleIds:" + roleIds);
	            LOGGER.debug("Qry groupIds:" + groupIds);
	            LOGGER.debug("Qry projectId:" + projectId);
	            LOGGER.debug("path " + path);
	            Long reqSecuredObjId = requirementQueryVO.getItemSecuredObjId();
	            LOGGER.debug("Qry reqSecuredObjId:" + reqSecuredObjId);
	            // getItemSecuredObjId() must not be null here either.
	            String securedObjectIdsStr = reqSecuredObjId.toString();
	            String projectPath = "RQ" + projectId;
                
                // DISTINCT collapses repeated links to the same type into one row per linked type.
                queryBuffer.append("select  distinct (linked_rtype.id),linked_rtype.display_name_plural,linked_rtype.icon, linked_rtype.sequence as sequence ");
                queryBuffer.append("from requirement_text_item rti  ");
                queryBuffer.append("join text_item ti on ti.id = rti.id ");
                queryBuffer.append("join REQUIREMENT_VERSION rver on rver.id = rti.requirement_version_fk ");
                queryBuffer.append("join REQUIREMENT req on req.id = rver.requirement_fk ");
                queryBuffer.append("join REQUIREMENT_TYPE rtype on rtype.id  = req.requirement_type_fk ");
                queryBuffer.append("join PATH_MAP as map on map.id = req.path_map_fk ");
                queryBuffer.append("join REQUIREMENT_VERSION linked_rver on linked_rver.id = rti.linked_req_version_fk ");
                queryBuffer.append("join REQUIREMENT linked_req on linked_req.id = linked_rver.requirement_fk ");
                queryBuffer.append("join REQUIREMENT_TYPE linked_rtype on linked_rtype.id  = linked_req.requirement_type_fk ");
                // tpm is the text item's own path. It is used below to keep only text items stored
                // under the requirement's path.
                queryBuffer.append("join PATH_MAP tpm on ti.path_map_fk = tpm.id ");
                queryBuffer.append("join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ");
                // This is an inner join on the version's own status, unlike findAllRequirements,
                // which takes the status from a parent version when there is one.
                queryBuffer.append("join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id ");
                queryBuffer.append("left outer join custom_fields csf on rver.customfields_fk = csf.id and csf.project_id = :projectId ");
                queryBuffer.append("left outer join BOOKMARKS bkm on bkm.entity_id = req.id and bkm.created_by_fk =:userPK ");
                queryBuffer.append("left outer join ");
                queryBuffer.append("( ");
                queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIds, :groupIds, :securedObjectIds) ");
                queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
                queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ");
                queryBuffer.append(") as global_perms on global_perms.sec_obj_id = :reqSecuredObjId ");
                queryBuffer.append("left outer join ");
                queryBuffer.append("( ");
                queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIds, :groupIds) ");
                queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
                queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
                queryBuffer.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");
                queryBuffer.append("left outer join  ");
                queryBuffer.append("( ");
                queryBuffer.append(" "); 
                queryBuffer.append("select res.* from proc_get_all_parent_perms(:path, :projectPath, :projectId, :userPK, :roleIds, :groupIds) ");
                queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
                queryBuffer.append(" ");
                queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");
                queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
                // Prefix match. For example, a requirement at "RQ42/7" matches text items at
                // "RQ42/7" and "RQ42/7/3".
                queryBuffer.append("and (tpm.path like map.path||'%') ");
                // The text item delete flag is compared with a literal. The requirement delete
                // flag below is bound as a parameter.
                queryBuffer.append("and ti.delete_flag <> 'Y' ");
                queryBuffer.append("and  ");
                queryBuffer.append("(CASE ");
                queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_read  ");
                queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
                queryBuffer.append("ELSE global_perms.can_read  END IS TRUE ) ");
                queryBuffer.append("and (req.delete_flag <> :deleteFlag or req.delete_flag is null) ");
                //not to display locked items
                //or created items which were not committed even once.
                queryBuffer.append("and ((req.locked = :yesFlag and ((req.locked_by_fk = :userPK and  ");
                queryBuffer.append("req.uncommitted_version_fk = rver.id) OR  ");
                queryBuffer.append("(req.locked_by_fk != :userPK and req.working_version_fk = rver.id))) OR  ");
                queryBuffer.append("(req.locked = :noFlag and req.working_version_fk = rver.id ) OR  ");
                queryBuffer.append("(rver.version_no is null and req.created_by_fk = :userPK )) ");
	            // The final argument is true here and false in findAllRequirements.
	            Query query = getQuery(session, queryBuffer, requirementQueryVO, true);
	            query.setParameter("path", path);
	            query.setParameter("projectPath", projectPath);
	            query.setParameter("userPK", userPK);
	            query.setParameter("projectId", projectId);
	            // role and group csv are bound as text; an absent csv is passed as 'null'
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
