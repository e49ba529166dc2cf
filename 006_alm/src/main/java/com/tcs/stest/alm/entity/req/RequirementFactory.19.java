package com.tcs.stest.alm.entity.req;

import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.req.RequirementQueryVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import java.util.Arrays;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Static builders for native SQL that list requirement sets and their folder and requirement
 * trees, filtered by role-based permissions.
 */
public abstract class RequirementFactory {

    private static final StestLogger LOGGER = StestLogger
            .getLogger(RequirementFactory.class.getName());

    /**
     * Gets the list of requirement sets of a project that the user may read.
     * @param session
     * @param projectId
     * @param userPK
     * @param roleIds
     * @param groupIds
     * @return
     * @throws HibernateException
     */
    public static List getRequirementSets(Session session,Long projectId,Long userPK,String roleIds,String groupIds)
    throws HibernateException {

        // A blank or whitespace-only CSV becomes null here. It is then concatenated into the
        // quoted procedure arguments below, so the procedures receive the text 'null' rather than
        // an empty string.
        roleIds=(roleIds!=null&&"".equals(roleIds.trim()))?null:roleIds;
        if(roleIds!=null) {
            // The return value is discarded. Only the check made by the call matters.
            StestUtilities.convertToLong(roleIds);//** This is just for sql inject validation.
        }
        groupIds=(groupIds!=null&&"".equals(groupIds.trim()))?null:groupIds;
        // After line 38 a non-null value is never blank, so the second test adds no further
        // restriction.
        if(groupIds!=null&&!"".equals(groupIds.trim())) {
            StestUtilities.convertToLong(groupIds);//** This is just for sql inject validation.
        }


        LOGGER.debug("Qry userPK:" + userPK);
        LOGGER.debug("Qry roleIds:" + roleIds);
        LOGGER.debug("Qry groupIds:" + groupIds);
        LOGGER.debug("Qry projectId:" + projectId);

        // The returned id must not be null, because toString is called on it directly.
        Long folderSecuredObjId = RbacFolderTreeHandler.
        getSecuredObjectId(session, "ENTITY_TYPE_REQUIREMENT_FOLDER");

        // Only the folder secured object is passed to the global permission procedure, so the
        // global_perms join below can match only that id.
        String securedObjectIdsStr = folderSecuredObjId.toString();



        LOGGER.debug("Qry securedObjectIdsStr:" + securedObjectIdsStr);
        LOGGER.debug("Qry folderSecuredObjId:" + folderSecuredObjId);

        /// The first folder is always the root folder with id as RQ<projectId>
        String projectPath = "RQ" + projectId;

        // All procedure calls receive the same projectId, userPK and ID lists, so the per-folder
        // permissions are evaluated consistently for one user.
        StringBuffer queryBuffer = new StringBuffer();

        queryBuffer.append("select distinct f.id as folderId, f.name as folderName, ");
        queryBuffer.append("reqType.id as requirement_type_fk, reqType.icon as requirement_type_icon, f.sequence as sequenceNo, reqType.display_name as reqTypeDisplayName ");

        queryBuffer.append("from PATH_MAP as map left outer join ");
        queryBuffer.append("(select folder.*, rf.folder_type_fk, rf.requirement_type_fk from FOLDER folder join REQUIREMENTS_FOLDER rf on rf.id = folder.id) as f ");
        queryBuffer.append("on f.path_map_fk = map.id ");
        queryBuffer.append("left outer join DOMAIN_VALUES folderTypeDV on f.folder_type_fk = folderTypeDV.id ");
        queryBuffer.append("left outer join requirement_type reqType on f.requirement_type_fk = reqType.id ");

        // Per folder permissions
        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, '"
                + roleIds + "', '" + groupIds + "', :securedObjectIds) ");
        queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, ");
        queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, ");
        queryBuffer.append("can_delete boolean, is_admin boolean) ");
        queryBuffer.append(") as global_perms on global_perms.sec_obj_id = :folderSecuredObjId ");


        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, '"
                + roleIds + "', '" + groupIds + "') ");
        queryBuffer.append("as res(path_map_fk bigint, path character varying, ");
        queryBuffer.append("instance_id character varying, can_read boolean, can_create boolean, ");
        queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ");
        queryBuffer.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");


        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_all_read_allowed_instance_perms(:projectId,"
                + " :userPK, '"
                + roleIds + "', '" + groupIds + "') ");
        queryBuffer.append("as res(path_map_fk bigint, path character varying, "
                + "idxfti tsvector, instance_id character varying, can_read boolean) ");
        // Matches permission rows whose idxfti satisfies map.path used as a text query. A
        // descendant with read access can therefore make an otherwise unreadable folder visible.
        queryBuffer.append(") as child_ins_perms on (child_ins_perms.idxfti @@ to_tsquery('default', map.path)) ");


        queryBuffer.append("left outer join  ");
        queryBuffer.append("( ");
        queryBuffer.append(" ");
        queryBuffer.append("select res.* from proc_get_all_parent_perms(:path, :projectPath, :projectId, :userPK, '"+roleIds+"', '"+groupIds+"') ");
        queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
        queryBuffer.append(" ");
        queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");

        queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
        // Restricts the results to folders whose type is the requirement set type.
        queryBuffer.append("and folderTypeDV.domain_id = :folderTypeDomainId ");

        // Only folders the user may read
        queryBuffer.append("and  ");
        // Read rule, in order of precedence. A permission on the folder itself admits the row if
        // either it or a readable descendant allows reading. Otherwise a readable descendant alone
        // admits it. Otherwise an inherited parent permission decides. Otherwise the global
        // permission decides. The outer IS TRUE drops rows where the chosen branch is null.
        queryBuffer.append("(CASE ");
        queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN (child_ins_perms.can_read IS TRUE or self_ins_perms.can_read IS TRUE)  ");
        queryBuffer.append("WHEN child_ins_perms.can_read IS TRUE THEN TRUE ");
        queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
        queryBuffer.append("ELSE global_perms.can_read  ");
        queryBuffer.append("END IS TRUE ) ");


        // A null delete flag counts as not deleted. Without the null check, rows with a null flag
        // would be dropped by the <> comparison.
        queryBuffer.append("and (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
        queryBuffer.append("and f.hidden_flag is null ");
        queryBuffer.append("order by sequenceNo ");

        Query query = session.createSQLQuery(queryBuffer.toString());

        query.setParameter("path", projectPath);
        query.setParameter("projectPath", projectPath);
        query.setParameter("userPK", userPK);
        query.setParameter("projectId", projectId);
        query.setParameter("deleteFlag", "Y");
        query.setParameter("securedObjectIds", securedObjectIdsStr);
        query.setParameter("folderTypeDomainId",
                "REQ-FOLDER-TYPE-SET");
        query.setParameter("folderSecuredObjId", folderSecuredObjId);


        // Each row holds the selected columns in select order, and rows are sorted by sequenceNo.
        return query.list();

    }

    /**
     * Gets the list of requirement set, folder and subfolder
     * @param session
     * @param path
     * @param parentLevel
     * @param requirementQueryVO
     * @param customFieldQueryVO
     * @return
     * @throws HibernateException
     */
    public static List getRequirementSetDocument(Session session, String path,int parentLevel, RequirementQueryVO requirementQueryVO,CustomFieldQueryVO customFieldQueryVO)
    throws HibernateException {

        // requirementQueryVO must not be null, because every setting is read from it.
        Long projectId = requirementQueryVO.getProjectId();
        Long userPK = requirementQueryVO.getUserPK();
        String roleIds = requirementQueryVO.getRoleIdCsv();
        roleIds=(roleIds!=null&&"".equals(roleIds.trim()))?null:roleIds;
        if(roleIds!=null) {
            StestUtilities.convertToLong(roleIds); //** This is just for sql inject validation.
        }
        String groupIds = requirementQueryVO.getGroupIdCsv();
        groupIds=(groupIds!=null&&"".equals(groupIds.trim()))?null:groupIds;
        if(groupIds!=null&&!"".equals(groupIds.trim())) {
            StestUtilities.convertToLong(groupIds); //** This is just for sql inject validation.
        }

        LOGGER.debug("Qry userPK:" + userPK);
        LOGGER.debug("Qry roleIds:" + roleIds);
        LOGGER.debug("Qry groupIds:" + groupIds);
        LOGGER.debug("Qry projectId:" + projectId);
        LOGGER.debug("path " + path);
        LOGGER.debug("parentLevel " + parentLevel);

        // Per folder security permissions
        Long folderSecuredObjId = requirementQueryVO.getFolderSecuredObjId();
        Long reqSecuredObjId = requirementQueryVO.getItemSecuredObjId();
        boolean isShowProjectLevelRequirements = requirementQueryVO
        .isShowProjectLevelRequirements();
        Long projectTeamId = requirementQueryVO.getProjectTeamId();
        // The IDs are turned into one CSV string, which is passed as the single securedObjectIds
        // argument.
        Long[]	securedObjectIdArray = requirementQueryVO.getSecuredObjectIdArray();
        // The same CSV is logged both as an array and as a string, to show exactly what the
        // procedure receives.
        String securedObjectIdsStr = StestUtilities.convertToCSV(securedObjectIdArray);

        LOGGER.debug("Qry secObjIds:" + Arrays.toString(securedObjectIdArray));
        LOGGER.debug("Qry securedObjectIdsStr:" + securedObjectIdsStr);
        LOGGER.debug("Qry reqSecuredObjId:" + reqSecuredObjId);
        LOGGER.debug("Qry folderSecuredObjId:" + folderSecuredObjId);
        LOGGER.debug("Qry isShowProjectLevelRequirements:" + isShowProjectLevelRequirements);
        LOGGER.debug("Qry projectTeamId:" + projectTeamId);

        /// The first folder is always the root folder with id as RQ<projectId>
        String projectPath = "RQ" + projectId;

        StringBuffer queryBuffer = new StringBuffer();

        queryBuffer.append("select distinct f.id as folderId, f.name as folderName, req.req_id, ");
        queryBuffer.append("rver.id as version_id, rver.version_no, rver.name as reqName, ");
        queryBuffer.append("folderTypeDV.domain_id as folder_type, reqType.id as req_type_fk, ");
        queryBuffer.append("reqType.name as req_type_name, reqType.display_name as req_type_display_name, ");
        queryBuffer.append("reqType.display_name_plural as req_type_display_name_plural, reqType.icon as requirement_type_icon, ");
        queryBuffer.append("reqPriorityDV.domain_value as rpriority, statusDV.domain_value as rstatus,req.id as req_pk, ");

        // Sort key falls back from folder sequence to requirement sequence to text item sequence.
        queryBuffer.append("CASE WHEN f.sequence IS NULL THEN CASE WHEN req.sequence IS NULL THEN ti.sequence ELSE req.sequence END ELSE f.sequence END as sequenceNo, ");
        queryBuffer.append("map.path, ");
        // Per instance permissions
        queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN true ");
        queryBuffer.append("WHEN parent_ins_perms.path_map_fk IS NOT NULL THEN true ");
        queryBuffer.append("ELSE false END as instanceOverride, ");
        queryBuffer.append("map.id as path_map_fk, ");

        queryBuffer.append("self_ins_perms.instance_id, ");

        // Create, update, delete and admin rights use a different precedence from the read filter.
        // The row's own permission wins, then the inherited parent permission, then the global
        // one. Descendant permissions are never consulted here.
        queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_create ");
        queryBuffer.append("WHEN parent_ins_perms.path_map_fk IS NOT NULL THEN parent_ins_perms.can_create ");
        queryBuffer.append("ELSE global_perms.can_create ");
        queryBuffer.append("END as can_create_f, ");
        queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_update ");
        queryBuffer.append("WHEN parent_ins_perms.path_map_fk IS NOT NULL THEN parent_ins_perms.can_update ");
        queryBuffer.append("ELSE global_perms.can_update ");
        queryBuffer.append("END as can_update_f, ");
        queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_delete ");
        queryBuffer.append("WHEN parent_ins_perms.path_map_fk IS NOT NULL THEN parent_ins_perms.can_delete ");
        queryBuffer.append("ELSE global_perms.can_delete ");
        queryBuffer.append("END as can_delete_f, ");
        queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.is_admin ");
        queryBuffer.append("WHEN parent_ins_perms.path_map_fk IS NOT NULL THEN parent_ins_perms.is_admin ");
        queryBuffer.append("ELSE global_perms.is_admin ");
        queryBuffer.append("END as is_admin_f, ");

        // Folders use the folder description. Requirements use the version description, and
        // failing that the template description when the type has a template.
        queryBuffer.append("CASE WHEN f.id IS NOT NULL THEN f.description ELSE ");
        queryBuffer.append("CASE WHEN rver.description IS NOT NULL THEN rver.description ELSE ");
        queryBuffer.append("CASE WHEN reqType.template_fk IS NOT NULL THEN req_template.req_description END END END as description, ");
        // Depth of the entry relative to the parent, counted as the slashes in map.path minus
        // parentLevel. For example, path RQ5/12/40 has 2 slashes, so with parentLevel 1 the level
        // is 1.
        queryBuffer.append("((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel)as level, ");

        // Color codes for requirement type, status and priority
        queryBuffer.append("reqType.color_code as reqTypeColor,reqPriorityDV.color_code as reqPriorityColor,statusDV.color_code as reqStatusColor, ");


        // Text item fields
        queryBuffer.append("ti.id as text_item_id,ti.name as text_item_name, ");
        queryBuffer.append("CASE WHEN ti.description IS NOT NULL THEN ti.description ELSE tti.description END as text_item_descr, ");
        queryBuffer.append("ti.sequence as ti_sequence, ti_pathmap.path as ti_path, ");

        queryBuffer.append("req.created_by_fk,req.locked,req.locked_by_fk, ");
        queryBuffer.append("rver.id,statusDV.id as reqStatusPK,rti.linked_req_version_fk,  ");

        // Text item depth is the number of slashes in its path minus 1. For example, RQ5/12/40
        // gives 1.
        queryBuffer.append("((char_length(ti_pathmap.path)-char_length(replace(ti_pathmap.path,'/',''))) - 1)as ti_level, ");
        queryBuffer.append("CASE WHEN statusDV.state_type = :baselineState THEN true ELSE false END as isInBaselineState, ");
        // These flags are the strings 'true' and 'false', not SQL booleans.
        queryBuffer.append(" CASE WHEN ti.description IS NOT NULL THEN 'false' ELSE 'true' END as blank_flag, ");
        queryBuffer.append(" CASE WHEN rver.description IS NOT NULL THEN 'false' ELSE 'true' END as req_blank_flag ");

        queryBuffer.append(",statusDV.flag1 as req_esign_required, statusDV.text1 as req_esign_text, "
                + "rver.businesskey_fk as reqBkey, statusDV.state_type as reqStateType, ");
        queryBuffer.append("CASE WHEN rti.template_text_item_fk IS NOT NULL THEN temp_ti.mandatory ELSE 'false' ");
        queryBuffer.append("END as isMandatory,  ");
        queryBuffer.append("req.team_fk as teamId ");

        // Custom Columns.
        queryBuffer.append(customFieldQueryVO.getSelectClause()); // list of columns
        LOGGER.debug(":@getSelectClause@@@SetDoc : " + customFieldQueryVO.getSelectClause());

        // Actions performed on the items in the workflow discussion and their alerts.
        if(requirementQueryVO.getWorkflowDiscPk()!=null){
            // Starts with a comma because these columns follow the custom column list.
            queryBuffer.append(", (CASE WHEN f.id IS NOT NULL THEN (select domain_id from domain_values where id = fol_dia.action_type_fk) ");
            queryBuffer.append("ELSE (select domain_id from domain_values where id = req_dia.action_type_fk) END) as item_action, ");
            queryBuffer.append("null as ti_item_action, ");
            queryBuffer.append("(CASE WHEN f.id IS NOT NULL THEN (CASE WHEN f.last_updated_on > du.alerts_last_cleared_on and f.last_updated_by_fk !=:userPK THEN true ELSE false END) ");
            queryBuffer.append("ELSE (CASE WHEN rver.created_on >  du.alerts_last_cleared_on and rver.created_by_fk !=:userPK THEN true ELSE false END) ");
            queryBuffer.append(" END) as has_alert ");
        }

        // PathMap is joined with all the folders and requirements.
        queryBuffer.append("from PATH_MAP as map left outer join ");
        queryBuffer.append("(select folder.*, rf.folder_type_fk, rf.requirement_type_fk, rf.description from FOLDER folder join REQUIREMENTS_FOLDER rf on rf.id = folder.id) as f ");
        queryBuffer.append("on f.path_map_fk = map.id ");

        queryBuffer.append("left outer join REQUIREMENT req on req.path_map_fk = map.id ");
        queryBuffer.append("left outer join REQUIREMENT_VERSION rver on rver.requirement_fk = req.id ");

        // Text item
        queryBuffer.append("left outer join requirement_text_item rti on rti.requirement_version_fk =  rver.id ");
        // Deleted text items are filtered in the join condition rather than in WHERE, so the
        // requirement row remains with null text item columns.
        queryBuffer.append("left outer join text_item ti on  rti.id = ti.id and (ti.delete_flag <> 'Y' or ti.delete_flag is null) ");
        queryBuffer.append("left outer join template_text_item temp_ti on rti.template_text_item_fk = temp_ti.id ");
        queryBuffer.append("left outer join text_item tti on tti.id = temp_ti.id ");
        queryBuffer.append("left outer join path_map ti_pathmap on  ti_pathmap.id = ti.path_map_fk ");

        queryBuffer.append("left outer join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ");
        queryBuffer.append("left outer join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id ");

        // Bookmarks of the requirement
        queryBuffer.append("left outer join BOOKMARKS bkm on bkm.entity_id = req.id and bkm.created_by_fk =:userPK ");

        // Custom field joins are placed before the type and permission joins. Any references they
        // make to aliases must resolve to tables joined earlier.
        queryBuffer.append(customFieldQueryVO.getJoinClause());
        LOGGER.debug(":@getJoinClause@@@setDoc : " + customFieldQueryVO.getJoinClause());

        // Folder type applies to folders, requirement type to both folders and requirements.
        queryBuffer.append("left outer join DOMAIN_VALUES folderTypeDV on f.folder_type_fk = folderTypeDV.id ");

        queryBuffer.append("left outer join requirement_type reqType on ");
        // Folder rows take their type from the folder, and requirement rows from the requirement.
        // The f.id checks keep a row from matching both.
        queryBuffer.append("((f.id is not null and f.requirement_type_fk = reqType.id) OR (f.id is null and req.requirement_type_fk = reqType.id)) ");

        queryBuffer.append("left outer join requirement_template req_template on req_template.id = reqType.template_fk ");

        // The label tables are joined only when a label filter applies. The conditions that use
        // them come from outside this method.
        if(requirementQueryVO.hasLabelFilter()) {
            queryBuffer.append("left outer join entity e on e.requirement_fk = req.id ");
            queryBuffer.append("left outer join entity2label el on el.entity_fk = e.id ");
            queryBuffer.append("left outer join label l on l.id = el.label_fk ");
        }

        // Per folder permissions - start
        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, '"
                + roleIds + "', '" + groupIds + "', :securedObjectIds) ");
        queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, ");
        queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, ");
        queryBuffer.append("can_delete boolean, is_admin boolean) ");
        // Picks the global permission row by row kind. Folders match the folder secured object and
        // requirements match the requirement secured object. A row that is neither gets no global
        // permissions.
        queryBuffer.append(") as global_perms on ((f.id is not null and global_perms.sec_obj_id = :folderSecuredObjId) or (req.id is not null and global_perms.sec_obj_id = :reqSecuredObjId)) ");

        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, '"
                + roleIds + "', '" + groupIds + "') ");
        queryBuffer.append("as res(path_map_fk bigint, path character varying, ");
        queryBuffer.append("instance_id character varying, can_read boolean, can_create boolean, ");
        queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ");
        queryBuffer.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");


        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_all_read_allowed_instance_perms(:projectId, :userPK, '"
                + roleIds + "', '" + groupIds + "') ");
        queryBuffer.append("as res(path_map_fk bigint, path character varying, "
                + "idxfti tsvector, instance_id character varying, can_read boolean) ");
        queryBuffer.append(") as child_ins_perms on (child_ins_perms.idxfti @@ to_tsquery('default', map.path)) ");


        queryBuffer.append("left outer join  ");
        queryBuffer.append("( ");
        queryBuffer.append(" ");
        queryBuffer.append("select res.* from proc_get_all_parent_perms_doc_view(:path, "
                + ":projectPath, :projectId, :userPK, '"+roleIds+"', '"+groupIds+"') ");
        queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, "
                + "can_read boolean, can_create boolean, can_update boolean, "
                + "can_delete boolean, is_admin boolean) ");
        queryBuffer.append(" ");
        queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");
        // Per folder permissions - end

        // Latest workflow actions on the folders and requirements of the discussion.
        if(requirementQueryVO.getWorkflowDiscPk()!=null){
            // Only the newest action per item in the discussion is joined, found by taking the
            // highest id. Item ids are stored as text, hence the cast.
            queryBuffer.append("left outer join workflow_disc_item_action fol_dia on fol_dia.id= (select max(id) from " +
                      	"workflow_disc_item_action dia where dia.item_id = cast(f.id as character varying) and dia.discussion_fk = :discussionPk) ");
            queryBuffer.append("left outer join workflow_disc_item_action req_dia on req_dia.id = (select max(id) from " +
            		"workflow_disc_item_action dia where dia.item_id = cast(req.id as character varying) and dia.discussion_fk = :discussionPk) ");
            queryBuffer.append("left outer join workflow_disc_user du on du.workflow_discussion_fk = :discussionPk and du.app_user_fk=:userPK ");
        }

        queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");

        // Only entries below the parent level
        queryBuffer.append("and ((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) > 0 ");

        // Only entries the user may read
        if(requirementQueryVO.isValidateRBACRead()) {
            queryBuffer.append("and  ");
            queryBuffer.append("(CASE ");
            queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN (child_ins_perms.can_read IS TRUE or self_ins_perms.can_read IS TRUE)  ");
            queryBuffer.append("WHEN child_ins_perms.can_read IS TRUE THEN TRUE ");
            queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
            queryBuffer.append("ELSE global_perms.can_read  ");
            queryBuffer.append("END IS TRUE ) ");
        }


        // The uncommitted version for the user holding the lock, otherwise the working version
        queryBuffer.append("and (f.id is not null OR ((req.locked = :yesFlag and ((req.locked_by_fk = :userPK and ");
        queryBuffer.append("req.uncommitted_version_fk = rver.id) OR ");
        queryBuffer.append("(req.locked_by_fk != :userPK and req.working_version_fk = rver.id))) OR ");
        queryBuffer.append("(req.locked = :noFlag and req.working_version_fk = rver.id ) OR ");
        queryBuffer.append("(rver.version_no is null and req.created_by_fk = :userPK ))) ");
        queryBuffer.append("and (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
        queryBuffer.append("and (req.delete_flag <> :deleteFlag or req.delete_flag is null) ");

        // Filter using Team
        boolean isTeamWorkspace = requirementQueryVO.isTeamWorkspace();
        LOGGER.debug("isTeamWorkspace " + isTeamWorkspace);
        if(isTeamWorkspace) {
            // Folders always pass the team filter so the tree stays intact. The parenthesis opened
            // here is closed in both branches.
            queryBuffer.append(" and (f.id is not null OR req.team_fk = :teamId ");
            if(isShowProjectLevelRequirements) {
                queryBuffer.append("or req.team_fk = :projectTeamId ) ");
            } else {
                queryBuffer.append(")");
            }
        }


        // The remaining parameters are bound on the query returned here, using the names that
        // appear in the built SQL.
        Query query = getReqSetDocumentQuery(session, queryBuffer, requirementQueryVO);


        query.setParameter("path", path);
        query.setParameter("projectPath", projectPath);
        query.setParameter("userPK", userPK);
        query.setParameter("projectId", projectId);
        // parentLevel is bound as an Integer so the arithmetic on string lengths compares it as a
        // number.
        query.setParameter("parentLevel", new Integer(parentLevel));
        query.setParameter("deleteFlag", "Y");
        query.setParameter("yesFlag", "Y");
        query.setParameter("noFlag", "N");
        query.setParameter("securedObjectIds", securedObjectIdsStr);
        query.setParameter("folderSecuredObjId", folderSecuredObjId);
        query.setParameter("reqSecuredObjId", reqSecuredObjId);
        query.setParameter("baselineState", "B");

         // Named parameters are bound only when the matching clauses were appended, so this
         // condition must stay the same as the one that adds the workflow columns and joins.
         if(requirementQueryVO.getWorkflowDiscPk()!=null){
             query.setParameter("discussionPk", requirementQueryVO.getWorkflowDiscPk());
         }


        Long teamId = requirementQueryVO.getTeamId();
        LOGGER.debug("isTeamWorkspace " + isTeamWorkspace);
        // Binding mirrors the team filter built earlier. projectTeamId is bound only when the
        // project-level branch added it.
        if(isTeamWorkspace) {
            if(isShowProjectLevelRequirements) {
                query.setParameter("projectTeamId", projectTeamId);
            }
            query.setParameter("teamId", teamId);
        }

            return query.list();

    }

  }
