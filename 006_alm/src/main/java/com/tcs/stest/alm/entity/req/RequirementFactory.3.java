package com.tcs.stest.alm.entity.req;

import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.req.RequirementQueryVO;
import com.tcs.stest.base.util.StestLogger;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class RequirementFactory {
    private static final StestLogger LOGGER = StestLogger.getLogger(RequirementFactory.class.getName());

    /**
     * This method search in requirements
     * tree. it searches all sub folders for the
     * desired search keyword.
     *
     * @param session Hibernate session object
     * @param parentPath path of the parent path
     * @param parentLevel parent level of the parent path
     * @param keyword keyword to be searched
     * @param queryVO RequirementQueryVO value object
     *
     * @return List
     *
     * @throws org.hibernate.HibernateException
     */
    public static List searchRequirementsTree(Session session,
                                              String parentPath,
                                              int parentLevel,
                                              String keyword,
                                              RequirementQueryVO queryVO) throws HibernateException {
        LOGGER.debug("searchRequirementsTree ");
        String path = parentPath;
        boolean fromUpStreamRegion=queryVO.getFromUpstreamRegion();
        boolean fromDownStreamRegion=queryVO.getFromDownstreamRegion();
        Set<Long> sourceLinkedReqTypesList=queryVO.getSourceLinkedReqTypesList();
        Set<Long> derivedLinkedReqTypesList=queryVO.getDerivedLinkedReqTypesList();
        Long reqTypeId=queryVO.getRequirementTypeId();

        LOGGER.debug("fromUpstreamRegion " + fromUpStreamRegion);
        LOGGER.debug("fromDownstreamRegion " + fromDownStreamRegion);
        LOGGER.debug("reqTypeId " + reqTypeId);

        Long projectId = queryVO.getProjectId();
        Long userPK = queryVO.getUserPK();
        // A blank role id list is treated as null
        String roleIds = queryVO.getRoleIdCsv();
        roleIds = (roleIds != null && "".equals(roleIds.trim())) ? null : roleIds;
        if (roleIds != null) {
            StestUtilities.convertToLong(roleIds);
        }
        // A blank group id list is treated as null
        String groupIds = queryVO.getGroupIdCsv();
        groupIds = (groupIds != null && "".equals(groupIds.trim())) ? null : groupIds;
        if (groupIds != null) {
            StestUtilities.convertToLong(groupIds);
        }
        boolean isTeamWorkspace = queryVO.isTeamWorkspace();
        boolean isShowProjectLevelRequirements = queryVO.isShowProjectLevelRequirements();
        Long projectTeamId = queryVO.getProjectTeamId();
        Long teamId = queryVO.getTeamId();
        boolean isLoadOnlyTeamReqs = queryVO.isLoadOnlyTeamReqs();

        LOGGER.debug("isLoadOnlyTeamReqs " + isLoadOnlyTeamReqs);
        LOGGER.debug("isTeamWorkspace " + isTeamWorkspace);
        LOGGER.debug("isShowProjectLevelRequirements " + isShowProjectLevelRequirements);
        LOGGER.debug("projectTeamId " + projectTeamId);
        LOGGER.debug("teamId " + teamId);

        LOGGER.debug("Qry projectId:" + projectId);
        LOGGER.debug("Qry userPK:" + userPK);
        LOGGER.debug("Qry path:" + path);
        LOGGER.debug("Qry keyword:" + keyword);
        LOGGER.debug("Qry roleIds:" + roleIds);
        LOGGER.debug("Qry groupIds:" + groupIds);

        Long folderSecuredObjId = queryVO.getFolderSecuredObjId();
        Long reqSecuredObjId = queryVO.getItemSecuredObjId();
        Long[] securedObjectIdArray = queryVO.getSecuredObjectIdArray();
        String securedObjectIdsStr = StestUtilities.convertToCSV(securedObjectIdArray);

        LOGGER.debug("Qry secObjIds:" + Arrays.toString(securedObjectIdArray));
        LOGGER.debug("Qry securedObjectIdsStr:" + securedObjectIdsStr);
        LOGGER.debug("Qry Long folderSecuredObjId: " + folderSecuredObjId);
        LOGGER.debug("Qry Long reqSecuredObjId: " + reqSecuredObjId);
        LOGGER.debug("Qry Integer parentLevel: " + new Integer(parentLevel));
        // The path is the SQL "dir" join below, which drives the whole result, so a change to the
        // folder subquery changes every row that is returned.
        LOGGER.debug("hasTraceability " + queryVO.getHasTraceability());

        // The project root path is the prefix "RQ" followed by the project id, e.g. project 42
        // gives "RQ42"; it is passed to proc_get_all_parent_perms as the upper bound of the parent
        // walk.
        String projectPath = "RQ" + projectId;
        LOGGER.debug("Qry parentPath:" + parentPath);
        LOGGER.debug("Qry projectPath:" + projectPath);

        StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("select distinct ");
        // Rows at level 1 (direct children of parentPath) report their own folder columns; deeper
        // rows are rolled up to the "dir" folder that contains them, so the result lists each
        // immediate child folder once per matching descendant.
        queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.folderId ELSE dir.f_id END, ");
        queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.folderName ELSE dir.f_name END, ");
        queryBuffer.append("filter_res.req_id, filter_res.version_id, ");
        queryBuffer.append("filter_res.version_no, filter_res.reqName,");
        queryBuffer.append("folderTypeDV.domain_id as folder_type, reqType.id as req_type_fk, ");
        queryBuffer.append("reqType.name as req_type_name, reqType.display_name as req_type_display_name, ");
        queryBuffer.append("reqType.display_name_plural as req_type_display_name_plural, reqType.icon as requirement_type_icon, ");
        queryBuffer.append("filter_res.rpriority, ");
        queryBuffer.append("filter_res.rstatus, filter_res.req_pk, ");
        queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.sequenceNo ELSE dir.sequence END as sequenceNo, ");
        queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.path ELSE dir.path END as path, bkm.id, ");
        queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.path_map_fk ELSE dir.path_map_fk END as path_map_fk, ");
        queryBuffer.append("self_ins_perms.instance_id, ");
        // Instance permissions on the row's own path take precedence over the global permissions;
        // the global values apply only when no instance entry exists.
        queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_create ELSE global_perms.can_create END as can_create, ");
        queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_update ELSE global_perms.can_update END as can_update, ");
        queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_delete ELSE global_perms.can_delete END as can_delete, ");
        queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.is_admin ELSE global_perms.is_admin END as is_admin, ");
        queryBuffer.append("filter_res.locked, filter_res.locked_by_fk, filter_res.created_by_fk, filter_res.statusPk, ");
        queryBuffer.append("reqType.testable,reqType.workflow_strict as workflowStrict, ");
        queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.businesskey_fk ELSE dir.businesskey_fk END as businesskey_fk, ");
        queryBuffer.append("filter_res.req_checkInComments, ");
        queryBuffer.append("filter_res.req_esign_required, filter_res.req_esign_text, filter_res.reqBkey, filter_res.reqStateType,reqType.has_traceability as req_type_traceability,reqType.has_models as req_type_model,reqType.has_linked_documents as req_type_linked_documents,reqType.has_linked_defects as req_type_linked_defects, ");
        queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.f_team_id ELSE dir.f_team_id END as set_team_id, filter_res.req_team_id ");
        queryBuffer.append(", (select count(id) from req_to_req_mapping where from_req_fk = filter_res.req_pk) as reqToReqCount ");
        queryBuffer.append(", (select count(id) from defect_to_req_tcase where requirement_fk = filter_res.req_pk) as reqToDefectCount ");
        queryBuffer.append(", (select count(id) from req_tcase_mapping where requirement_fk = filter_res.req_pk) as reqToTestCount ");
        queryBuffer.append("from (select map.path, map.id as path_map_fk, map.idxfti, f.id as f_id, f.name as f_name, f.sequence, rf.folder_type_fk, rf.requirement_type_fk, rf.businesskey_fk,f.team_fk as f_team_id from PATH_MAP as map  join ");
        queryBuffer.append("FOLDER f on f.path_map_fk = map.id ");
        // The team filter on folders is applied only at the root (parentLevel 0); below the root,
        // folders are reached through an already filtered parent. When the project team and the
        // user's team are the same, no team condition is added.
        if (isLoadOnlyTeamReqs) {
            if (!projectTeamId.equals(teamId) && parentLevel == 0) {
                queryBuffer.append("and (f.team_fk = :projectTeamId or f.team_fk = :teamId) ");
            }
        }
        else if (isTeamWorkspace && !queryVO.isImportSourceTree() && parentLevel == 0) {
            queryBuffer.append("and (f.team_fk = :projectTeamId or f.team_fk = :teamId) ");
        }
        queryBuffer.append("join REQUIREMENTS_FOLDER rf on rf.id = f.id ");
//Start of Hide Requirements:In drill down,based on the traceablity,we need to hide
		//requirement type as per traceability
        if (fromUpStreamRegion && parentLevel==0) {
        	Iterator iter = sourceLinkedReqTypesList.iterator();
        	boolean flag=true;
        	int listSize=sourceLinkedReqTypesList.size();
        	LOGGER.debug("listSize :" + listSize);
        	if(listSize>0){
        	   while (iter.hasNext()) {
        		   if(flag==true){
        			   queryBuffer.append("and (");
        			   flag=false;
        		   }
        		   else{
        			   queryBuffer.append("or ");
        		   }
        		   // Each id is parsed as a long before it is concatenated, so a non numeric
        		   // element fails here with NumberFormatException instead of reaching the SQL.
        		   queryBuffer.append("rf.requirement_type_fk = "+Long.parseLong(iter.next().toString())+" and rf.requirement_type_fk <> "+reqTypeId+" ");
        	   }
        	   if(flag==false){
        		   queryBuffer.append(") ");
        	   } 
        	}
        	else{
        		// This fragment has no trailing space; the "where" that follows begins without a
        		// separating blank, so text appended after it must keep a leading space or the
        		// keyword joins onto "null".
        		queryBuffer.append("and rf.requirement_type_fk = null");
        	}
        	
        }
        // This is the downstream counterpart of the upstream block, using the derived linked type
        // set. If both regions are set, both clauses are appended and a folder must satisfy both.
        if (fromDownStreamRegion && parentLevel==0) {   
        	Iterator iter = derivedLinkedReqTypesList.iterator();
        	boolean flag=true;
        	int listSize=derivedLinkedReqTypesList.size();
        	LOGGER.debug("listSize :" + listSize);
        	if(listSize>0){
        	   while (iter.hasNext()) {
        		   if(flag==true){
        			   queryBuffer.append("and (");
        			   flag=false;
        		   }
        		   else{
        			   queryBuffer.append("or ");
        		   }
        		   queryBuffer.append("rf.requirement_type_fk = "+Long.parseLong(iter.next().toString())+" and rf.requirement_type_fk <> "+reqTypeId+" ");
        	   }
        	   if(flag==false){
        		   queryBuffer.append(") ");
        	   } 
        	}
        	else{
        		queryBuffer.append("and rf.requirement_type_fk = null");
        	}
        }
//End of Hide Requirements:In drill down,based on the traceablity,we need to hide
        //requirement type as per traceability
        queryBuffer.append("where (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
        queryBuffer.append("and f.hidden_flag is not true ");
        // The level test counts the '/' characters in a path and subtracts parentLevel. A
        // difference of 0 keeps the parent folder itself and 1 keeps its direct children. For
        // example, "RQ42/a/b" has 2 slashes, so with parentLevel 1 it gives 1 and is kept.
        queryBuffer.append("and (map.idxfti @@ to_tsquery('default', :path) and (char_length(map.path)-char_length(replace(map.path,'/','')) -:parentLevel) in (0, 1))) as dir ");
        queryBuffer.append("cross join ");
        queryBuffer.append("(select distinct map.path, map.id as path_map_fk, map.idxfti, f.id as folderId, f.name as folderName, req.req_id, ");
        queryBuffer.append("rver.id as version_id, rver.version_no, rver.name as reqName, ");
        queryBuffer.append("reqPriorityDV.domain_value as rpriority, ");
        queryBuffer.append("statusDV.domain_value as rstatus, req.id as req_pk, ");
        queryBuffer.append("CASE WHEN f.sequence IS NULL THEN req.sequence ELSE f.sequence END as sequenceNo, ");
        // This level has the same slash count basis as dir; a level of 1 marks a direct child of
        // parentPath and selects the CASE branches in the outer select.
        queryBuffer.append("( (char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) as level, ");
        queryBuffer.append("f.folder_type_fk, f.businesskey_fk, ");
        queryBuffer.append("CASE WHEN f.id IS NOT NULL THEN f.requirement_type_fk ELSE req.requirement_type_fk END as requirement_type_fk, req.locked as locked, req.locked_by_fk as locked_by_fk, req.created_by_fk as created_by_fk, statusDV.id as statusPk,rver.comments as req_checkInComments, ");
        queryBuffer.append("statusDV.flag1 as req_esign_required, statusDV.text1 as req_esign_text, rver.businesskey_fk as reqBkey, statusDV.state_type as reqStateType, ");
        queryBuffer.append("f.team_fk as f_team_id, req.team_fk as req_team_id ");
        queryBuffer.append("from PATH_MAP as map left outer join ");
        queryBuffer.append("(select folder.*, rf.folder_type_fk, rf.requirement_type_fk, rf.businesskey_fk from FOLDER folder join REQUIREMENTS_FOLDER rf on rf.id = folder.id  where folder.hidden_flag is not true ) as f ");

        // The folder and requirement join conditions must match the named parameters bound at the
        // end of this method. Every :projectTeamId or :teamId appended here needs a matching
        // setParameter, and no extra one may be bound.
        if (isLoadOnlyTeamReqs) {
            if (!projectTeamId.equals(teamId)) {
                queryBuffer.append("on f.path_map_fk = map.id ");
                if (parentLevel == 0) {
                    queryBuffer.append("and (f.team_fk = :projectTeamId or f.team_fk = :teamId) ");
                }
                queryBuffer.append("left outer join REQUIREMENT req on req.path_map_fk = map.id ");

                // In a team workspace that loads only team requirements, requirements are limited
                // to the user's own team. Outside a team workspace, requirements of the project
                // team are included as well.
                if (isTeamWorkspace) {
                    queryBuffer.append("and req.team_fk = :teamId ");
                }
                else {
                    queryBuffer.append("and (req.team_fk = :projectTeamId or req.team_fk = :teamId) ");
                }
            }
            else {
                queryBuffer.append("on f.path_map_fk = map.id ");
                queryBuffer.append("left outer join REQUIREMENT req on req.path_map_fk = map.id ");
            }
        }
        else if (isTeamWorkspace && !queryVO.isImportSourceTree()) {
            if (parentLevel == 0 ) {
                queryBuffer.append("on f.path_map_fk = map.id and (f.team_fk = :projectTeamId or f.team_fk = :teamId) ");
            }
            else {
                queryBuffer.append("on f.path_map_fk = map.id ");
            }
            queryBuffer.append("left outer join REQUIREMENT req on req.path_map_fk = map.id and ( ");
            
            // Project level requirements are shown beside the team's requirements only when
            // requested; otherwise the parenthesis holds the team condition alone.
            if (isShowProjectLevelRequirements) {
                queryBuffer.append("req.team_fk = :projectTeamId or ");
            }
            
            queryBuffer.append("req.team_fk = :teamId) ");
        }
        else {
            queryBuffer.append("on f.path_map_fk = map.id ");
            queryBuffer.append("left outer join REQUIREMENT req on req.path_map_fk = map.id ");
        }

        queryBuffer.append("left outer join REQUIREMENT_VERSION rver on rver.requirement_fk = req.id ");
        queryBuffer.append("left outer join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ");
        queryBuffer.append("left outer join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id ");
        queryBuffer.append("left outer join custom_fields csf on (rver.customfields_fk is not null and rver.customfields_fk = csf.id) and csf.project_id = :projectId ");
        queryBuffer.append("left outer join requirement_text_item rti on rver.id = rti.requirement_version_fk ");
        queryBuffer.append("left outer join text_item ti on ti.id = rti.id ");
        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        // Role and group id lists are placed into the SQL as quoted literals, not bound
        // parameters. A null list becomes the text 'null', because blank lists were set to null
        // above.
        queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, '" +
            roleIds + "', '" + groupIds + "', :securedObjectIds) ");
        queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
        queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ");
        queryBuffer.append(") as global_perms on ((f.id is not null and global_perms.sec_obj_id = :folderSecuredObjId) or (req.id is not null and global_perms.sec_obj_id = :reqSecuredObjId)) ");
        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, '" +
            roleIds + "', '" + groupIds + "') ");
        queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
        queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
        queryBuffer.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");
        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_all_read_allowed_instance_perms(:projectId, :userPK, '" +
            roleIds + "', '" + groupIds + "') ");
        queryBuffer.append(
            "as res(path_map_fk bigint, path character varying, idxfti tsvector, instance_id character varying, can_read boolean) ");
        // Read permission on any descendant path makes an ancestor visible, so a user can navigate
        // down to a readable item that lies under folders they could not otherwise read.
        queryBuffer.append(") as child_ins_perms on (child_ins_perms.idxfti @@ to_tsquery('default', map.path)) ");
        queryBuffer.append("left outer join  ");
        queryBuffer.append("( ");
        queryBuffer.append(" ");
        queryBuffer.append("select res.* from proc_get_all_parent_perms(:path, :projectPath, :projectId, :userPK, '" +
            roleIds + "', '" + groupIds + "') ");
        queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
        queryBuffer.append(" ");
        queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");

        if (queryVO.hasLabelFilter()) {
            queryBuffer.append("left outer join entity e on e.requirement_fk = req.id ");
            queryBuffer.append("left outer join entity2label el on el.entity_fk = e.id ");
            queryBuffer.append("left outer join label l on l.id = el.label_fk ");
        }

        queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
        queryBuffer.append("and  ");
        // Read visibility is decided in order: first the row's own instance entry (or any readable
        // child), then a readable child alone, then the nearest parent entry, and finally the
        // global permission. A NULL result counts as not readable.
        queryBuffer.append("(CASE ");
        queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN (child_ins_perms.can_read IS TRUE or self_ins_perms.can_read IS TRUE)  ");
        queryBuffer.append("WHEN child_ins_perms.can_read IS TRUE THEN TRUE ");
        queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
        queryBuffer.append("ELSE global_perms.can_read  END IS TRUE ) ");
        queryBuffer.append("and ( ");

        // A keyword matches either the folder name, or the requirement or text item name inside
        // the parenthesised group below; a blank or null keyword adds neither condition, and "1=1"
        // keeps the group valid.
        if ((keyword != null) && !"".equals(keyword.trim())) {
            queryBuffer.append("lower(f.name) like '%'||lower(:keyword)||'%' OR ");
        }

        queryBuffer.append("( 1=1 ");

        if ((keyword != null) && !"".equals(keyword.trim())) {
            queryBuffer.append("and (lower(rver.name) like '%'||lower(:keyword)||'%' ");
            queryBuffer.append("or lower(ti.name) like '%'||lower(:keyword)||'%') ");
        }

        // Add filter by's
        if ((queryVO.getFilterMap() != null) && !queryVO.getFilterMap().isEmpty()) {
            appendFilterByClause(queryBuffer, queryVO.getFilterMap());
        }

        // This picks which version row represents each requirement. The lock holder sees the
        // uncommitted version and everyone else sees the working version. An unlocked requirement
        // shows its working version, and a requirement that has never been versioned is shown only
        // to its creator.
        queryBuffer.append("and ((req.locked = :yesFlag and ((req.locked_by_fk = :userPK and ");
        queryBuffer.append("req.uncommitted_version_fk = rver.id) OR ");
        queryBuffer.append("(req.locked_by_fk != :userPK and req.working_version_fk = rver.id))) OR ");
        queryBuffer.append("(req.locked = :noFlag and req.working_version_fk = rver.id ) OR ");
        queryBuffer.append("(rver.version_no is null and req.created_by_fk = :userPK )))) ");
        
        queryBuffer.append("and (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
        queryBuffer.append("and (req.delete_flag <> :deleteFlag or req.delete_flag is null) ");
        queryBuffer.append(") as filter_res ");
        queryBuffer.append("left outer join BOOKMARKS bkm on bkm.entity_id = filter_res.req_pk and bkm.created_by_fk =:userPK ");
        if(queryVO.getReqTypeTestable()!=null){
	        queryBuffer.append("left outer join requirement_type rt on ");
	        queryBuffer.append("((filter_res.level = 1 and filter_res.requirement_type_fk = rt.id) OR (filter_res.level != 1 and dir.requirement_type_fk = rt.id) AND rt.testable = :reqTypeTestable) ");
        }
        queryBuffer.append("left outer join DOMAIN_VALUES folderTypeDV on ");
        queryBuffer.append("((filter_res.level = 1 and filter_res.folder_type_fk = folderTypeDV.id) OR (filter_res.level != 1 and dir.folder_type_fk = folderTypeDV.id)) ");
        queryBuffer.append("left outer join requirement_type reqType on ");
        queryBuffer.append("((filter_res.level = 1 and filter_res.requirement_type_fk = reqType.id) OR (filter_res.level != 1 and dir.requirement_type_fk = reqType.id)) ");
        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, '" +
            roleIds + "', '" + groupIds + "', :securedObjectIds) ");
        queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
        queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ");
        // The permission joins are repeated on the rolled-up rows so that the can_* flags describe
        // the folder actually returned, which is the child row at level 1 or dir otherwise.
        queryBuffer.append(") as global_perms on ((filter_res.level = 1 and filter_res.folderId is not null and global_perms.sec_obj_id = :folderSecuredObjId) or (filter_res.level = 1 and filter_res.req_id is not null and global_perms.sec_obj_id = :reqSecuredObjId) or (filter_res.level != 1 and global_perms.sec_obj_id = :folderSecuredObjId)) ");
        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, '" +
            roleIds + "', '" + groupIds + "') ");
        queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
        queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
        queryBuffer.append(") as self_ins_perms on ((filter_res.level = 1 and self_ins_perms.path_map_fk = filter_res.path_map_fk) or (filter_res.level != 1 and self_ins_perms.path_map_fk = dir.path_map_fk)) ");

        queryBuffer.append("where ");
        if(queryVO.getHasTraceability() !=null && queryVO.getHasTraceability()){
        	queryBuffer.append(" reqType.has_traceability is true AND ");
        }
        if(queryVO.getReqTypeTestable()!=null&&queryVO.getReqTypeTestable()){
        	queryBuffer.append(" reqType.testable=:reqTypeTestable AND ");
        }
        // A matched row is kept if it lies under a dir folder other than the parent itself, or if
        // it is itself a direct child. This rolls deep matches up to their level 1 ancestor
        // folder.
        queryBuffer.append(" ((filter_res.idxfti @@ to_tsquery('default', dir.path) and dir.path <> :parentPath) or ((char_length(filter_res.path)-char_length(replace(filter_res.path,'/',''))) - :parentLevel) = 1) ");

        queryBuffer.append("order by sequenceNo ");

        Query query = session.createSQLQuery(queryBuffer.toString());
        
        // Filter parameters are set first; the fixed parameters below are bound afterwards, so a
        // filter parameter with the same name is replaced by the value bound here.
        setQueryParameters(session, query, queryVO);

        query.setParameter("path", path);
        query.setParameter("parentPath", parentPath);
        query.setParameter("projectPath", projectPath);
        query.setParameter("userPK", userPK);
        query.setParameter("projectId", projectId);
        query.setParameter("parentLevel", new Integer(parentLevel));
        query.setParameter("deleteFlag", "Y");
        query.setParameter("yesFlag", "Y");
        query.setParameter("noFlag", "N");
        // The keyword is bound only when the SQL above contains :keyword; this condition must stay
        // the same as the two append conditions.
        if ((keyword != null) && !"".equals(keyword.trim())) {
            query.setParameter("keyword", keyword);
        }
        if(queryVO.getReqTypeTestable()!=null){
        	query.setParameter("reqTypeTestable",queryVO.getReqTypeTestable());
        }
        query.setParameter("securedObjectIds", securedObjectIdsStr);
        query.setParameter("folderSecuredObjId", folderSecuredObjId);
        query.setParameter("reqSecuredObjId", reqSecuredObjId);

        // These bindings mirror the team branches of the query text. Under isLoadOnlyTeamReqs,
        // :projectTeamId is used in the SQL at the root or outside a team workspace. In a team
        // workspace, it is used at the root or when project level requirements are shown.
        if (isLoadOnlyTeamReqs && !projectTeamId.equals(teamId)) {
            if (parentLevel == 0 || !isTeamWorkspace) {
                query.setParameter("projectTeamId", projectTeamId);
            }

            query.setParameter("teamId", teamId);
        }
        else if (isTeamWorkspace && !queryVO.isImportSourceTree()) {
            if (parentLevel == 0 || isShowProjectLevelRequirements) {
                query.setParameter("projectTeamId", projectTeamId);
            }

            query.setParameter("teamId", teamId);
        }

        LOGGER.debug("search query :" + queryBuffer.toString());
        
        LOGGER.debug("ALL QRY PARAMS SET");
        return query.list();
    }

}
