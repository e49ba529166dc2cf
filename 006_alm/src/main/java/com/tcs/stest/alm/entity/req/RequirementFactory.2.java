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
    /**
     * Logger instance for the class.
     */
    private static final StestLogger LOGGER = StestLogger.getLogger(RequirementFactory.class.getName());

    /**
     * This method returns the requirements tree.
     * @param session Hibernate session for DB operations.
     * @param path - Parent(Master) node's path.
     * @param parentLevel - Parent level.
     * @param queryVO - VO containing input criteria like userPK, projectId etc.
     * @return List
     * @throws HibernateException
     */
    public static List getRequirementsTree(Session session, String path, int parentLevel, RequirementQueryVO queryVO) throws HibernateException {
        Long projectId = queryVO.getProjectId();
        Long userPK = queryVO.getUserPK();
        String roleIds = queryVO.getRoleIdCsv();
        // A blank CSV is normalised to null so it is treated like an absent value. Note that
        // String.valueOf then binds it as the text "null".
        roleIds = (roleIds != null && "".equals(roleIds.trim()))?null:roleIds;

        // The return values are discarded, so these calls only check that the CSV parses as
        // numbers.
        if(roleIds != null) StestUtilities.convertToLong(roleIds);
        String groupIds = queryVO.getGroupIdCsv();
        groupIds = (groupIds != null && "".equals(groupIds.trim()))?null:groupIds;
        // The second blank test is redundant after the normalisation above, but it is harmless.
        if(groupIds != null && !"".equals(groupIds.trim())){
            StestUtilities.convertToLong(groupIds);
        }
        boolean isLoadOnlyTeamReqs = queryVO.isLoadOnlyTeamReqs();
        boolean isTeamWorkspace = queryVO.isTeamWorkspace();
        boolean isShowProjectLevelRequirements = queryVO.isShowProjectLevelRequirements();
        Long projectTeamId = queryVO.getProjectTeamId();
        Long teamId = queryVO.getTeamId();
        // START FOR RELATION REQ
        boolean fromUpStreamRegion = queryVO.getFromUpstreamRegion();
        boolean fromDownStreamRegion = queryVO.getFromDownstreamRegion();
        Set<Long> sourceLinkedReqTypesList = queryVO.getSourceLinkedReqTypesList();
        Set<Long> derivedLinkedReqTypesList = queryVO.getDerivedLinkedReqTypesList();
        queryVO.getRequirementTypeId();
        // END FOR RELATION REQ

        LOGGER.debug("isLoadOnlyTeamReqs " + isLoadOnlyTeamReqs);
        LOGGER.debug("Qry userPK:" + userPK);
        LOGGER.debug("Qry roleIds:" + roleIds);
        LOGGER.debug("Qry groupIds:" + groupIds);
        LOGGER.debug("Qry projectId:" + projectId);
        LOGGER.debug("path " + path);
        LOGGER.debug("isTeamWorkspace " + isTeamWorkspace);
        LOGGER.debug("isShowProjectLevelRequirements " + isShowProjectLevelRequirements);
        LOGGER.debug("projectTeamId " + projectTeamId);
        LOGGER.debug("teamId " + teamId);

        Long folderSecuredObjId = queryVO.getFolderSecuredObjId();
        Long reqSecuredObjId = queryVO.getItemSecuredObjId();
        Long[] securedObjectIdArray = queryVO.getSecuredObjectIdArray();
        String securedObjectIdsStr = StestUtilities.convertToCSV(securedObjectIdArray);

        LOGGER.debug("Qry secObjIds:" + Arrays.toString(securedObjectIdArray));
        LOGGER.debug("Qry securedObjectIdsStr:" + securedObjectIdsStr);
        LOGGER.debug("Qry reqSecuredObjId:" + reqSecuredObjId);
        LOGGER.debug("Qry folderSecuredObjId:" + folderSecuredObjId);
        LOGGER.debug("Qry HasTraceability:" + queryVO.getHasTraceability());
        // START FOR RELATION REQ
        LOGGER.debug("sourceReqTypesList in Req Factory :" + queryVO.getSourceLinkedReqTypesList());
        LOGGER.debug("derivedReqTypesList in Req Factory :" + queryVO.getDerivedLinkedReqTypesList());
        LOGGER.debug("requirementType in factory :" + queryVO.getRequirementTypeId());
        // END FOR RELATION REQ

        String projectPath = "RQ" + projectId;

        StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("select distinct f.id as folderId, f.name as folderName, req.req_id, ");
        queryBuffer.append("rver.id as version_id, rver.version_no, rver.name as reqName, ");
        queryBuffer.append("folderTypeDV.domain_id as folder_type, reqType.id as req_type_fk, ");
        queryBuffer.append("reqType.name as req_type_name, reqType.display_name as req_type_display_name, ");
        queryBuffer.append("reqType.display_name_plural as req_type_display_name_plural, reqType.icon as requirement_type_icon, ");
        queryBuffer.append("reqPriorityDV.domain_value as rpriority, statusDV.domain_value as rstatus, req.id as req_pk, ");
        queryBuffer.append("CASE WHEN f.sequence IS NULL THEN req.sequence ELSE f.sequence END as sequenceNo, ");
        queryBuffer.append("map.path, bkm.id as bkm_id, map.id as path_map_fk, ");
        queryBuffer.append("self_ins_perms.instance_id, ");

        // When an instance permission exists for the path it overrides the global permission for
        // every flag; otherwise the global permission flags are used.
        queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_create ELSE global_perms.can_create END as can_create_f, ");
        queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_update ELSE global_perms.can_update END as can_update_f, ");
        queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_delete ELSE global_perms.can_delete END as can_delete_f, ");
        queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.is_admin ELSE global_perms.is_admin END as is_admin_f, ");
        queryBuffer.append("req.locked,req.locked_by_fk,req.created_by_fk, statusDV.id as statusPk,reqType.testable as req_type_testable,reqType.workflow_strict as workflowStrict, f.businesskey_fk, ");
        queryBuffer.append("rver.comments as req_checkInComments, ");
        queryBuffer.append("statusDV.flag1 as req_esign_required, statusDV.text1 as req_esign_text, rver.businesskey_fk as reqBkey, statusDV.state_type as reqStateType,reqType.has_traceability as req_type_traceability,reqType.has_models as req_type_model,reqType.has_linked_documents as req_type_linked_documents,reqType.has_linked_defects as req_type_linked_defects, ");
        queryBuffer.append("f.team_fk as set_team_id, req.team_fk as req_team_id ");
        queryBuffer.append(", (select count(id) from req_to_req_mapping where from_req_fk = req.id) as reqToReqCount ");
        queryBuffer.append(", (select count(id) from defect_to_req_tcase where requirement_fk = req.id) as reqToDefectCount ");
        queryBuffer.append(", (select count(id) from req_tcase_mapping where requirement_fk = req.id) as reqToTestCount ");
        queryBuffer.append("from PATH_MAP as map left outer join ");
        queryBuffer.append("(select folder.*, rf.folder_type_fk, rf.requirement_type_fk, rf.businesskey_fk from FOLDER folder join REQUIREMENTS_FOLDER rf on rf.id = folder.id ");
        // START FOR RELATION REQ
        if(fromUpStreamRegion&&(parentLevel==0)){
            Iterator iter = sourceLinkedReqTypesList.iterator();
            boolean flag=true;
            int listSize = sourceLinkedReqTypesList.size();
            LOGGER.debug("listSize :" +listSize);
            if(listSize>0){
                while(iter.hasNext()){
                    if(flag){
                        queryBuffer.append( "and (");
                        flag=false;
                    }
                    else{
                        queryBuffer.append( "or ");
                    }
                    // Each type id is passed through Long.parseLong before it is concatenated, so
                    // only numeric text reaches the SQL. A non-numeric element throws
                    // NumberFormatException.
                    queryBuffer.append( "rf.requirement_type_fk = "+ Long.parseLong(iter.next().toString()) + " ");
                }
                if(!flag)
                    queryBuffer.append( ") ");
            }
            else {
                // An empty set of linked types still has to restrict the subquery, so a comparison
                // with null is appended. Under SQL three-valued logic "= null" is never true, so
                // no folder rows are matched.
                queryBuffer.append("and rf.requirement_type_fk = null");
            }

        }
        // Same restriction as the upstream block, built from the derived types. When both region
        // flags are set at level 0, both clauses are appended and combined with AND.
        if(fromDownStreamRegion&&(parentLevel==0)){
            Iterator iter = derivedLinkedReqTypesList.iterator();
            boolean flag=true;
            int listSize = derivedLinkedReqTypesList.size();
            LOGGER.debug("listSize :" +listSize);
            if(listSize>0){
                while(iter.hasNext()){
                    if(flag){
                        queryBuffer.append( "and (");
                        flag=false;
                    }
                    else{
                        queryBuffer.append( "or ");
                    }
                    queryBuffer.append( "rf.requirement_type_fk = "+ Long.parseLong(iter.next().toString()) + " ");
                }
                if(!flag)
                    queryBuffer.append( ") ");
            }
            else {
                queryBuffer.append("and rf.requirement_type_fk = null");
            }
        }

        // END FOR RELATION REQ
        queryBuffer.append(") as f ");
        if (isLoadOnlyTeamReqs){
            // Both team ids are unboxed by equals, so projectTeamId must not be null when only
            // team requirements are loaded. When the project team and the team are the same, no
            // team filter is added at all.
            if(!projectTeamId.equals(teamId)){
                queryBuffer.append("on f.path_map_fk = map.id ");
                if (parentLevel == 0)
                    queryBuffer.append("and (f.team_fk = :projectTeamId or f.team_fk = :teamId) ");
                queryBuffer.append("left outer join REQUIREMENT req on req.path_map_fk = map.id ");
                if (isTeamWorkspace)
                    queryBuffer.append("and req.team_fk = :teamId ");
                else
                    queryBuffer.append("and (req.team_fk = :projectTeamId or req.team_fk = :teamId) ");
            } else {
                queryBuffer.append("on f.path_map_fk = map.id ");

                queryBuffer.append("left outer join REQUIREMENT req on req.path_map_fk = map.id ");
            }
        } else {

            if(isTeamWorkspace && !queryVO.isImportSourceTree()) {
                if(parentLevel == 0)
                    queryBuffer.append("on f.path_map_fk = map.id and (f.team_fk = :projectTeamId or f.team_fk = :teamId) ");
                else
                    queryBuffer.append("on f.path_map_fk = map.id ");

                queryBuffer.append("left outer join REQUIREMENT req on req.path_map_fk = map.id and ( ");
                if(isShowProjectLevelRequirements) {
                    queryBuffer.append("req.team_fk = :projectTeamId or ");
                }
                queryBuffer.append("req.team_fk = :teamId) ");

            } else {
                queryBuffer.append("on f.path_map_fk = map.id ");
                queryBuffer.append("left outer join REQUIREMENT req on req.path_map_fk = map.id ");
            }
        }
        queryBuffer.append("left outer join REQUIREMENT_VERSION rver on rver.requirement_fk = req.id ");
        queryBuffer.append("left outer join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ");
        queryBuffer.append("left outer join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id ");
        queryBuffer.append("left outer join BOOKMARKS bkm on bkm.entity_id = req.id and bkm.created_by_fk =:userPK ");
        queryBuffer.append("left outer join DOMAIN_VALUES folderTypeDV on f.folder_type_fk = folderTypeDV.id ");
        queryBuffer.append("left outer join requirement_type reqType on ");
        // The type comes from the folder for folder rows and from the requirement for requirement
        // rows.
        queryBuffer.append("((f.id is not null and f.requirement_type_fk = reqType.id) OR (f.id is null and req.requirement_type_fk = reqType.id)) ");

        queryBuffer.append("left outer join ");

        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIds, :groupIds, :securedObjectIds) ");
        queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
        queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ");
        queryBuffer.append(") as global_perms on ((f.id is not null and global_perms.sec_obj_id = :folderSecuredObjId) or " +
                "(req.id is not null and global_perms.sec_obj_id = :reqSecuredObjId)) ");

        queryBuffer.append("left outer join ");

        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIds, :groupIds) ");
        queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
        queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
        queryBuffer.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");

        queryBuffer.append("left outer join ");

        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_all_read_allowed_instance_perms(:projectId, :userPK, :roleIds, :groupIds) ");
        queryBuffer.append("as res(path_map_fk bigint, path character varying, idxfti tsvector, instance_id character varying, can_read boolean) ");
        // The tsquery match finds instance grants on descendants of each path, so a node stays
        // visible when something below it is readable.
        queryBuffer.append(") as child_ins_perms on (child_ins_perms.idxfti @@ to_tsquery('default', map.path)) ");

        queryBuffer.append("left outer join  ");
        queryBuffer.append("( ");
        queryBuffer.append(" ");
        queryBuffer.append("select res.* from proc_get_all_parent_perms(:path, :projectPath, :projectId, :userPK, :roleIds, :groupIds) ");
        queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");

        queryBuffer.append(" ");
        queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");

        // The full-text match on :path limits rows to the subtree of the given parent node.
        queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
        // The depth rule counts slashes in map.path and keeps rows whose slash count is exactly
        // parentLevel + 1, so only direct children of the given level come back. For example, with
        // parentLevel 0, a path with one '/' is kept and a path with two is not.
        queryBuffer.append("and ((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) = 1 ");
        queryBuffer.append("and  ");
        queryBuffer.append("(CASE ");
        // The read check uses this order of precedence: an explicit instance permission (itself or
        // a child grant), then a child grant alone, then an inherited parent permission, and
        // finally the global permission for the secured object. The first that applies decides
        // whether the row is kept.
        queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN (child_ins_perms.can_read IS TRUE or self_ins_perms.can_read IS TRUE)  ");
        queryBuffer.append("WHEN child_ins_perms.can_read IS TRUE THEN TRUE ");
        queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
        queryBuffer.append("ELSE global_perms.can_read  END IS TRUE ) ");

        // Folders always pass this check. For a requirement, exactly one version is chosen. The
        // locker sees their uncommitted version, others see the working version, an unlocked
        // requirement shows its working version, and a never-versioned requirement is shown only
        // to its creator.
        queryBuffer.append("and (f.id is not null OR ((req.locked = :yesFlag and ((req.locked_by_fk = :userPK and " );
        queryBuffer.append("req.uncommitted_version_fk = rver.id) OR ");
        queryBuffer.append("(req.locked_by_fk != :userPK and req.working_version_fk = rver.id))) OR ");
        queryBuffer.append("(req.locked = :noFlag and req.working_version_fk = rver.id ) OR ");
        queryBuffer.append("(rver.version_no is null and req.created_by_fk = :userPK ))) ");
        queryBuffer.append("and (f.delete_flag <> :deleteFlag or f.delete_flag is null) " );
        queryBuffer.append("and (req.delete_flag <> :deleteFlag or req.delete_flag is null) " );
        queryBuffer.append("and f.hidden_flag is not true " );
        if(queryVO.getReqTypeTestable() !=null) {
            queryBuffer.append("and reqType.testable = :reqTypeTestable\t");
        }
        if(queryVO.getHasTraceability() != null && queryVO.getHasTraceability()) {
            queryBuffer.append(" AND reqType.has_traceability is true  ");
        }

        // The sequence order takes the folder sequence for folder rows and the requirement
        // sequence otherwise.
        queryBuffer.append("order by sequenceNo ");

        // The statement is native SQL and returns a raw List of Object[] rows in the select-column
        // order above. Callers index into those rows by position, so the column order must be kept
        // stable.
        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("path", path);
        query.setParameter("projectPath", projectPath);
        query.setParameter("userPK", userPK);
        query.setParameter("projectId", projectId);
        query.setParameter("parentLevel", new Integer(parentLevel));
        query.setParameter("deleteFlag", "Y");
        query.setParameter("yesFlag", "Y");
        query.setParameter("noFlag", "N");

        query.setParameter("securedObjectIds", securedObjectIdsStr);
        query.setParameter("roleIds", String.valueOf(roleIds));
        query.setParameter("groupIds", String.valueOf(groupIds));

        query.setParameter("folderSecuredObjId", folderSecuredObjId);
        query.setParameter("reqSecuredObjId", reqSecuredObjId);

        if(queryVO.getReqTypeTestable() !=null) {
            query.setParameter("reqTypeTestable",queryVO.getReqTypeTestable() );
        }

        // Named parameters are bound under the same conditions that added them to the SQL:
        // projectTeamId only where a branch above emitted :projectTeamId, teamId in both team
        // branches. Binding a name the query lacks, or leaving one unbound, makes Hibernate reject
        // the query, so these conditions must change together with the join branches.
        if (isLoadOnlyTeamReqs && !projectTeamId.equals(teamId)) {
            if (parentLevel == 0 || !isTeamWorkspace)
                query.setParameter("projectTeamId", projectTeamId);
            query.setParameter("teamId", teamId);
        } else if(isTeamWorkspace && !queryVO.isImportSourceTree()) {
            if (parentLevel == 0 || isShowProjectLevelRequirements)
                query.setParameter("projectTeamId", projectTeamId);
            query.setParameter("teamId", teamId);
        }
        LOGGER.debug("req master tree query string : " + query.getQueryString());
        return query.list();
    }
}
