package com.tcs.stest.alm.entity.req;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.req.RequirementQueryVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import java.util.Arrays;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class RequirementFactory {

    private static final StestLogger LOGGER = StestLogger.getLogger(RequirementFactory.class.getName());

    public static List getReqListDocumentFromInbox(Session session,RequirementQueryVO queryVO,CustomFieldQueryVO customFieldQueryVO)
            throws HibernateException{

        Long projectId = queryVO.getProjectId();
        Long userPK = queryVO.getUserPK();
        String roleIds = queryVO.getRoleIdCsv();
        // A CSV that is blank after trimming counts as absent, so the procedures below get the
        // literal "null" rather than an empty list.
        roleIds = (roleIds != null && "".equals(roleIds.trim())) ? null : roleIds;

        if (roleIds != null) {
                // Parses the CSV only for its side effect and discards the result, so a malformed
                // id list fails here before any SQL is built.
                StestUtilities.convertToLong(roleIds);
        }

        String groupIds = queryVO.getGroupIdCsv();
        groupIds = (groupIds != null && "".equals(groupIds.trim())) ? null : groupIds;

        // The blank check repeats the normalisation above; by this point groupIds is either null
        // or non-blank.
        if (groupIds != null && !"".equals(groupIds.trim())) {
                StestUtilities.convertToLong(groupIds);
        }

        LOGGER.debug("Qry userPK:" + userPK);
        LOGGER.debug("Qry roleIds:" + roleIds);
        LOGGER.debug("Qry groupIds:" + groupIds);
        LOGGER.debug("Qry projectId:" + projectId);
        Long reqSecuredObjId = queryVO.getItemSecuredObjId();

        Long[] securedObjectIdArray = queryVO.getSecuredObjectIdArray();
        String securedObjectIdsStr = StestUtilities.convertToCSV(securedObjectIdArray);

        LOGGER.debug("Qry secObjIds:" + Arrays.toString(securedObjectIdArray));
        LOGGER.debug("Qry securedObjectIdsStr:" + securedObjectIdsStr);
        LOGGER.debug("Qry reqSecuredObjId:" + reqSecuredObjId);

        // Project path prefix passed twice to the parent-permission procedure; e.g. projectId 42
        // gives "RQ42".
        final String projectPath = "RQ"+projectId;
        StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("select distinct null as folderId, null as folderName, req.req_id, ");
        queryBuffer.append("rver.id as version_id, rver.version_no, rver.name as reqName, ");
        queryBuffer.append("null as folder_type, reqType.id as req_type_fk, ");
        queryBuffer.append("reqType.name as req_type_name, reqType.display_name as req_type_display_name, ");
        queryBuffer.append("reqType.display_name_plural as req_type_display_name_plural, reqType.icon as requirement_type_icon, ");
        queryBuffer.append("reqPriorityDV.domain_value as rpriority, statusDV.domain_value as rstatus,req.id as req_pk, ");
        queryBuffer.append("CASE WHEN req.sequence IS NULL THEN ti.sequence ELSE req.sequence END as sequenceNo, ");
        queryBuffer.append("map.path, ");
        // Instance override is reported when either a permission row for this node's own path map
        // or an inherited parent row exists; global permissions alone never set it.
        queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN true WHEN parent_ins_perms.path_map_fk IS NOT NULL THEN true ELSE false END as instanceOverride, ");
        queryBuffer.append("map.id as path_map_fk, ");
        queryBuffer.append("self_ins_perms.instance_id, ");
        // Permission precedence for each flag: the node's own instance row first, then the
        // inherited parent row, then the global row for the requirement secured object.
        queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_create WHEN parent_ins_perms.path_map_fk IS NOT NULL THEN parent_ins_perms.can_create ELSE global_perms.can_create END as can_create_f, ");
        queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_update WHEN parent_ins_perms.path_map_fk IS NOT NULL THEN parent_ins_perms.can_update ELSE global_perms.can_update END as can_update_f, ");
        queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_delete WHEN parent_ins_perms.path_map_fk IS NOT NULL THEN parent_ins_perms.can_delete ELSE global_perms.can_delete END as can_delete_f, ");
        queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.is_admin WHEN parent_ins_perms.path_map_fk IS NOT NULL THEN parent_ins_perms.is_admin ELSE global_perms.is_admin END as is_admin_f, ");
        // An empty version description falls back to the type's template text; with no template
        // the column is null.
        queryBuffer.append("CASE WHEN rver.description IS NOT NULL THEN rver.description ELSE ");
        queryBuffer.append("CASE WHEN reqType.template_fk IS NOT NULL THEN req_template.req_description END  END as description, ");

        queryBuffer.append("null as level, ");
        queryBuffer.append("reqType.color_code as reqTypeColor,reqPriorityDV.color_code as reqPriorityColor,statusDV.color_code as reqStatusColor, ");
        queryBuffer.append("ti.id as text_item_id,ti.name as text_item_name, ");
        queryBuffer.append("CASE WHEN ti.description IS NOT NULL THEN ti.description ELSE tti.description END as text_item_descr, ");
        queryBuffer.append("ti.sequence as ti_sequence, ti_pathmap.path as ti_path, ");
        queryBuffer.append("req.created_by_fk,req.locked,req.locked_by_fk, ");
        queryBuffer.append("rver.id,statusDV.id as reqStatusPK,rti.linked_req_version_fk, ");
        // Counts '/' separators in the text item path, minus one; e.g. "/RQ1/a/b" has 3 slashes,
        // giving level 2.
        queryBuffer.append("((char_length(ti_pathmap.path)-char_length(replace(ti_pathmap.path,'/',''))) - 1)as ti_level, ");
        queryBuffer.append("CASE WHEN statusDV.state_type = :baselineState THEN true ELSE false END as isInBaselineState, ");
        // The blank flags are the strings 'true'/'false', not booleans, unlike the CASE columns
        // above.
        queryBuffer.append(" CASE WHEN ti.description IS NOT NULL THEN 'false' ELSE 'true' END as blank_flag, ");
        queryBuffer.append(" CASE WHEN rver.description IS NOT NULL THEN 'false' ELSE 'true' END as req_blank_flag ");
        queryBuffer.append(",statusDV.flag1 as req_esign_required, statusDV.text1 as req_esign_text, rver.businesskey_fk as reqBkey, statusDV.state_type as reqStateType, ");
        queryBuffer.append(" CASE WHEN rti.template_text_item_fk IS NOT NULL THEN temp_ti.mandatory ELSE 'false' END as isMandatory ");

        // These extra columns refer to req_dia, ti_dia and du, which are joined only under the
        // same condition further down; both blocks must stay guarded together.
        if(queryVO.getWorkflowDiscPk() != null) {
            queryBuffer.append(",(select domain_id from domain_values where id = req_dia.action_type_fk) as item_action, ");
            queryBuffer.append("(select domain_id from domain_values where id = ti_dia.action_type_fk) as ti_item_action, ");
            // An alert is raised only for versions another user created after this user last
            // cleared alerts in the discussion.
            queryBuffer.append("(CASE WHEN rver.created_on >  du.alerts_last_cleared_on and rver.created_by_fk !=:userPK THEN true ELSE false END) ");
            queryBuffer.append(" as has_alert ");
        }
        queryBuffer.append(",proc_get_entity_hierarchy_no('requirement',req.id) as req_hierarchyno ");

        // The custom-field fragments are spliced in verbatim; the select part must begin with a
        // comma, or be empty, and the join part must come before the requirement_type join only if
        // it does not refer to reqType.
        queryBuffer.append(customFieldQueryVO.getSelectClause());
        LOGGER.debug(":@getSelectClause@@@SetDoc : "+ customFieldQueryVO.getSelectClause());
        queryBuffer.append("from REQUIREMENT_VERSION as rver ");
        queryBuffer.append("left outer join REQUIREMENT req on rver.requirement_fk = req.id ");
        queryBuffer.append("left outer join PATH_MAP map on map.id = req.path_map_fk ");
        queryBuffer.append("left outer join requirement_text_item rti on rti.requirement_version_fk =  rver.id ");
        // Deleted text items are dropped in the join, not in the where clause, so a version with
        // only deleted items still returns one row with null item columns.
        queryBuffer.append("left outer join text_item ti on  rti.id = ti.id and (ti.delete_flag <> 'Y' or ti.delete_flag is null) ");
        queryBuffer.append("left outer join template_text_item temp_ti on rti.template_text_item_fk = temp_ti.id ");
        queryBuffer.append("left outer join text_item tti on tti.id = temp_ti.id ");
        queryBuffer.append("left outer join path_map ti_pathmap on  ti_pathmap.id = ti.path_map_fk ");
        queryBuffer.append("left outer join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ");
        queryBuffer.append("left outer join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id ");
        queryBuffer.append("left outer join BOOKMARKS bkm on bkm.entity_id = req.id and bkm.created_by_fk =:userPK ");
        queryBuffer.append(customFieldQueryVO.getJoinClause());
        LOGGER.debug(":@getJoinClause@@@setDoc : "+customFieldQueryVO.getJoinClause());
        queryBuffer.append("left outer join requirement_type reqType on ");
        queryBuffer.append("req.requirement_type_fk = reqType.id ");
        queryBuffer.append("left outer join requirement_template req_template on req_template.id = reqType.template_fk ");
        // Label tables are joined only when a label filter exists; the filter itself is expected
        // to be added by getReqSetDocumentQuery.
        if (queryVO.hasLabelFilter()) {
            queryBuffer.append("left outer join entity e on e.requirement_fk = req.id ");
            queryBuffer.append("left outer join entity2label el on el.entity_fk = e.id ");
            queryBuffer.append("left outer join label l on l.id = el.label_fk " );
        }
        // global
        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        // The column definition list after "as res" must match the procedure's result columns in
        // order and type, or PostgreSQL rejects the call.
        queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIds, :groupIds, :securedObjectIds) ");
        queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
        queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ");
        // Global permissions attach only to rows with a requirement and only for the requirement's
        // secured object, so each row gets at most that one global row.
        queryBuffer.append(") as global_perms on ((req.id is not null and global_perms.sec_obj_id = :reqSecuredObjId)) ");
        //end of global

        //self
        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIds, :groupIds) ");
        queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
        queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
        queryBuffer.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");
        // end of self

        // child
        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_all_read_allowed_instance_perms(:projectId, :userPK, :roleIds, :groupIds) ");
        queryBuffer.append("as res(path_map_fk bigint, path character varying, idxfti tsvector, instance_id character varying, can_read boolean) ");
        // Matches read-allowed instance rows whose tsvector contains the requirement's path as a
        // text-search query; no column from child_ins_perms is selected, so it only affects rows
        // through the distinct.
        queryBuffer.append(") as child_ins_perms on (child_ins_perms.idxfti @@ to_tsquery('default', map.path)) ");
        // end of child

        // for parent for proc_get_all_parent_perms_doc_view
        queryBuffer.append("left outer join  ");
        queryBuffer.append("( ");
        queryBuffer.append(" ");
        queryBuffer.append("select res.* from proc_get_all_parent_perms_doc_view(:projectPath, :projectPath, :projectId, :userPK, :roleIds, :groupIds) ");
        queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
        queryBuffer.append(" ");
        queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");
        // end of parent
        if(queryVO.getWorkflowDiscPk() != null) {
            queryBuffer.append("left outer join workflow_disc_item_action req_dia on req_dia.id = (select max(id) from workflow_disc_item_action dia where dia.item_id = req.id and dia.discussion_fk = :discussionPk) ");
            queryBuffer.append("left outer join workflow_disc_item_action ti_dia on ti_dia.id = (select max(id) from workflow_disc_item_action dia where dia.item_id = ti.id and dia.discussion_fk = :discussionPk) ");
            queryBuffer.append("left outer join workflow_disc_user du on du.workflow_discussion_fk = :discussionPk and du.app_user_fk=:userPK ");
        }
        // Version visibility: a locked requirement shows its uncommitted version to the locking
        // user and its working version to everyone else; an unlocked one shows its working
        // version; a never-versioned one shows only to its creator.
        queryBuffer.append("where (((req.locked = :yesFlag and ((req.locked_by_fk = :userPK and ");
        queryBuffer.append("req.uncommitted_version_fk = rver.id) OR ");
        queryBuffer.append("(req.locked_by_fk != :userPK and req.working_version_fk = rver.id))) OR ");
        queryBuffer.append("(req.locked = :noFlag and req.working_version_fk = rver.id ) OR ");
        queryBuffer.append("(rver.version_no is null and req.created_by_fk = :userPK ))) ");
        queryBuffer.append("and (req.delete_flag <> :deleteFlag or req.delete_flag is null) ");
        // Restricts rows to a single business key, so the result is the document for one
        // requirement set.
        queryBuffer.append("and rver.businesskey_fk = :businessKeyPk ");


        // Adds the remaining clauses and creates the query; every parameter named in the SQL must
        // be bound below, or Hibernate fails at execution.
        Query query = getReqSetDocumentQuery(session, queryBuffer, queryVO);
        query.setParameter("businessKeyPk", queryVO.getBusinessKeyPk());
        query.setParameter("projectPath",projectPath);
        query.setParameter("userPK", userPK);
        // the procedures receive the CSV text, or "null" when there are no ids
        query.setParameter("roleIds", String.valueOf(roleIds));
        query.setParameter("groupIds", String.valueOf(groupIds));
        query.setParameter("projectId", projectId);
        query.setParameter("deleteFlag", "Y");
        query.setParameter("yesFlag", "Y");
        query.setParameter("noFlag", "N");
        query.setParameter("securedObjectIds", securedObjectIdsStr);
        query.setParameter("reqSecuredObjId", reqSecuredObjId);
        query.setParameter("baselineState", "B");
        // discussionPk appears in the SQL only when a workflow discussion is given, and binding a
        // name the query lacks would fail.
        if(queryVO.getWorkflowDiscPk() != null) {
            query.setParameter("discussionPk", queryVO.getWorkflowDiscPk());
        }

        return query.list();
    }

    public static List getLinkedReqListForRequirementVersion(Session session, Long reqVersionId, Long baselineId, CustomFieldQueryVO customFieldQueryVO)
                throws HibernateException{

        StringBuffer queryBuffer = new StringBuffer();
        // Here an empty-string description also counts as blank, unlike the document query, which
        // checks only for null.
        queryBuffer.append("select linkedReqVer.id as versionId,ti.name as name,CASE WHEN linkedReqVer.description is not null and linkedReqVer.description <> '' THEN linkedReqVer.description ELSE CASE WHEN reqTemp is not null THEN reqTemp.req_description ELSE null END END as description , ");
        queryBuffer.append("reqType.id as req_type_fk, reqType.name as req_type_name, reqType.display_name as req_type_display_name, ");
        queryBuffer.append("reqType.display_name_plural as req_type_display_name_plural, reqType.icon as requirement_type_icon,reqType.color_code, ");
        queryBuffer.append(" reqPriorityDV.domain_value as rpriority,reqPriorityDV.color_code as reqPriorityColor, statusDV.domain_value as rstatus,statusDV.color_code as reqStatusColor, ");
        queryBuffer.append(" linkedReq.req_id as linkedReq_Id ,linkedReqVer.version_no, linkedReq.delete_flag as reqDeleteFlag, linkedReqVer.delete_flag as reqVerDeleteFlag, ");
        queryBuffer.append("linkedReq.created_by_fk,linkedReq.locked,linkedReq.locked_by_fk, ");
        queryBuffer.append("CASE WHEN statusDV.state_type = :baselineState THEN true ELSE false END as isInBaselineState, ");
         // Constant label returned in every row, bound as a parameter rather than written as a
         // literal.
         queryBuffer.append(":derivedLink as linkedAs, ");
        queryBuffer.append("linkedReq.working_version_fk, linkedReq.uncommitted_version_fk, linkedReq.id as linkedReq_Pk,linkedReqVer.parent_req_version_fk,reqType.workflow_strict, ");
        queryBuffer.append("CASE WHEN  reqType.template_fk IS NOT NULL THEN reqTemp.template_strict END as templateStrict, statusDV.id as statusPk, ");
        queryBuffer.append("CASE WHEN linkedReqVer.description is not null and linkedReqVer.description <> '' THEN 'false' ELSE 'true' END as blank_flag ");
        // The baseline column and its join at line 219 share the same guard; the alias exists only
        // when baselineId is non-null.
        if(baselineId != null) {
            queryBuffer.append(", linkedBlreq.id as linkedBlReqPK ");
        }
        queryBuffer.append(customFieldQueryVO.getSelectClause());
        LOGGER.debug("getLinkedReqListForRequirementVersion   :@getSelectClause@@@ : " + customFieldQueryVO.getSelectClause());
        queryBuffer.append("from REQUIREMENT_VERSION rver ");
        queryBuffer.append("left outer join REQUIREMENT req on req.id = rver.requirement_fk ");
        queryBuffer.append("left outer join requirement_text_item rti on rti.requirement_version_fk =  rver.id ");
        queryBuffer.append("left outer join text_item ti on  rti.id = ti.id and (ti.delete_flag <> :deleteFlag or ti.delete_flag is null) ");
        queryBuffer.append("left outer join REQUIREMENT_VERSION linkedReqVer on rti.linked_req_version_fk = linkedReqVer.id ");
        queryBuffer.append("left outer join REQUIREMENT_VERSION mainParentReqVer on linkedReqVer.parent_req_version_fk = mainParentReqVer.id ");
         queryBuffer.append(" left outer join DOMAIN_VALUES reqPriorityDV on linkedReqVer.req_priority_fk = reqPriorityDV.id ");
        queryBuffer.append(" left outer join DOMAIN_VALUES statusDV on ");
        // A linked version that has a parent takes its status from the parent version, so derived
        // copies show the main requirement's status.
        queryBuffer.append(" (case when linkedReqVer.parent_req_version_fk is not null then mainParentReqVer.status_fk = statusDV.id ELSE linkedReqVer.status_fk = statusDV.id end) ");
        queryBuffer.append(" left outer join REQUIREMENT linkedReq on linkedReq.id = linkedReqVer.requirement_fk  ");
        queryBuffer.append(" left outer join requirement_type reqType on  linkedReq.requirement_type_fk = reqType.id  ");
        queryBuffer.append("left outer join requirement_template reqTemp on reqType.template_fk = reqTemp.id ");
        // Derived mapping is joined but none of its columns are selected; it can still duplicate
        // rows when several mappings match.
        queryBuffer.append("left outer join req_to_req_mapping derivedMapping on (derivedMapping.from_req_fk = req.id and derivedMapping.to_req_fk = linkedReq.id) ");

        if(baselineId != null) {
            queryBuffer.append("left outer join BL_REQUIREMENT linkedBlreq on linkedBlreq.requirement_version_fk = rti.linked_req_version_fk and linkedBlreq.requirement_baseline_fk = :baselineId ");
        }
        queryBuffer.append(customFieldQueryVO.getJoinClause());
        LOGGER.debug(":@getJoinClause@@@ getLinkedReqListForRequirementVersion: "+customFieldQueryVO.getJoinClause());
        queryBuffer.append("where rver.id=:reqVersionId ");
        // Keeps only text items that link to another requirement version; unlinked items from the
        // left joins are dropped.
        queryBuffer.append("and linkedReqVer.id is not null ");
        // Sorted by text item id, so links come back in item creation order, not document
        // sequence.
        queryBuffer.append("order by ti.id ");

        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("deleteFlag", "Y");
        query.setParameter("baselineState", "B");
        query.setParameter("reqVersionId", reqVersionId);
        if(baselineId != null) {
            query.setParameter("baselineId", baselineId);
        }
        query.setParameter("derivedLink", "Child Requirement");

        return query.list();
    }

}
