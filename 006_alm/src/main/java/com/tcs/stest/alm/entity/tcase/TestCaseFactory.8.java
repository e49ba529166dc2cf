package com.tcs.stest.alm.entity.tcase;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import java.util.Arrays;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class TestCaseFactory {

    private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseFactory.class.getName());

    /**
     * Builds and runs one native SQL query that returns the rows of one level of the test case
     * tree under parentPath, with the read, create, update, delete and admin flags of the user on
     * each row. parentLevel is the slash count of parentPath, and every level below is measured
     * from it. Rows come back ordered by sequenceNo.
     */
    public static List searchTestCasesTree(Session session, String parentPath, int parentLevel,
            String keyword, ALMQueryVO queryVO, CustomFieldQueryVO customFieldQueryVO) throws HibernateException {

        String path = parentPath;
        Long projectId = queryVO.getProjectId();
        Long teamId = queryVO.getTeamId();
        Long projectTeamId = queryVO.getProjectTeamId();
        Boolean isTeamWorkspace = queryVO.isTeamWorkspace();
        Long userPK = queryVO.getUserPK();
        String roleIds = queryVO.getRoleIdCsv();
        // A blank or all-space role list is turned into null so that it is handled the same way as
        // a missing one.
        roleIds = (roleIds != null && "".equals(roleIds.trim())) ? null : roleIds;
        Boolean teamReqInParentWorkspace = queryVO.isTeamReqInParentWorkspace();
        if (roleIds != null) {
            StestUtilities.convertToLong(roleIds);
        }
        String groupIds = queryVO.getGroupIdCsv();
        // Blank group lists are made null, the same as the role list above.
        groupIds = (groupIds != null && "".equals(groupIds.trim())) ? null : groupIds;
        if (groupIds != null) {
            StestUtilities.convertToLong(groupIds);
        }

        LOGGER.debug("Qry projectId:" + projectId);
        LOGGER.debug("Qry userPK:" + userPK);
        LOGGER.debug("Qry path:" + path);
        LOGGER.debug("Qry keyword:" + keyword);
        LOGGER.debug("Qry roleIds:" + roleIds);
        LOGGER.debug("Qry groupIds:" + groupIds);
        LOGGER.debug("Qry teamId:" + teamId);
        LOGGER.debug("Qry projectTeamId:" + projectTeamId);
        LOGGER.debug("Qry isTeamWorkspace:" + isTeamWorkspace);
        Long folderSecuredObjId = queryVO.getFolderSecuredObjId();
        Long testCaseSecuredObjId = queryVO.getItemSecuredObjId();
        Long[] securedObjectIdArray = queryVO.getSecuredObjectIdArray();
        String securedObjectIdsStr = StestUtilities.convertToCSV(securedObjectIdArray);

        LOGGER.debug("Qry secObjIds:" + Arrays.toString(securedObjectIdArray));
        LOGGER.debug("Qry securedObjectIdsStr:" + securedObjectIdsStr);
        LOGGER.debug("folderSecuredObjId" + folderSecuredObjId);
        LOGGER.debug("testCaseSecuredObjId" + testCaseSecuredObjId);

        // A keyword made only of spaces counts as no keyword. Every keyword-only fragment below
        // must use this same flag, or the query will name parameters that are never bound.
        boolean isKeywordApplied = (keyword != null && !"".equals(keyword.trim()));

        // The project root path is "TC" followed by the project id, for example "TC42" for project
        // 42. It is passed only to proc_get_all_parent_perms.
        String projectPath = "TC" + projectId;
        StringBuffer queryBuffer = new StringBuffer();

        // distinct is needed because the cross join with dir, the label joins and the permission
        // joins can each repeat the same test case or folder row.
        queryBuffer.append("select distinct ");
        // When a result row lies directly under the parent (level 1), its own folder columns are
        // used. A deeper row is reported as its level-1 ancestor folder from dir.
        queryBuffer
                .append("CASE WHEN filter_res.level = 1 THEN filter_res.folderId ELSE dir.f_id END, ");
        queryBuffer
                .append("CASE WHEN filter_res.level = 1 THEN filter_res.folderName ELSE dir.f_name END, ");
        queryBuffer
                .append("filter_res.case_id, filter_res.version_id, ");
        queryBuffer.append("filter_res.version_no, filter_res.caseName, filter_res.ctype, filter_res.cpriority, ");
        queryBuffer.append("filter_res.cstatus, filter_res.case_pk, ");
        queryBuffer
                .append("CASE WHEN filter_res.level = 1 THEN filter_res.sequenceNo ELSE dir.sequence END as sequenceNo, ");
        queryBuffer
                .append("CASE WHEN filter_res.level = 1 THEN filter_res.path ELSE dir.path END as path, bkm.id, ");
        queryBuffer
                .append("CASE WHEN filter_res.level = 1 THEN filter_res.path_map_fk ELSE dir.path_map_fk END as path_map_fk, ");
        queryBuffer.append("self_ins_perms.instance_id, ");
        queryBuffer
                .append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_create ELSE global_perms.can_create END as can_create, ");
        queryBuffer
                .append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_update ELSE global_perms.can_update END as can_update, ");
        queryBuffer
                .append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_delete ELSE global_perms.can_delete END as can_delete, ");
        queryBuffer
                .append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.is_admin ELSE global_perms.is_admin END as is_admin, filter_res.type, dir.folder_type ");
        queryBuffer.append(", filter_res.auto_type_id, filter_res.case_type_domain_id, ");
        // lock and e-signature columns
        queryBuffer.append("filter_res.locked_by_pk, filter_res.locked ,filter_res.created_by_pk, filter_res.statusPK, filter_res.checkInComments,  ");
        queryBuffer.append("filter_res.tcase_esign_required, filter_res.tcase_esign_text, filter_res.testBkey, filter_res.testStateType, filter_res.auto_type_domId, filter_res.auto_type_domVal, ");
        // team columns
        queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.folderTeamFk ELSE dir.folderTeamFk END, filter_res.testTeamFk,filter_res.casePk ");
        // counts of linked tests, preconditions, defects and requirements
        queryBuffer.append(", (select count(id) from test_step where call_test_case_version_fk = filter_res.casePk) as testToTestCount ");
        queryBuffer.append(", (select count(id) from tcase_to_tcase_mapping where from_tcase_fk = filter_res.casePk) as testToPreCondCount ");
        queryBuffer.append(", (select count(id) from defect_to_req_tcase where testcase_fk = filter_res.casePk) as testToDefectCount ");
        queryBuffer.append(", (select count(id) from req_tcase_mapping where test_case_fk = filter_res.casePk) as testToReqCount ");

        // dir holds the folders at the parent level or one level below it. The level is the slash
        // count of the path minus parentLevel. For example, "TC42/A/B" has 2 slashes, so with
        // parentLevel 1 its level is 1. Only a difference of 0 or 1 is kept.
        queryBuffer
                .append("from (select map.path, map.id as path_map_fk, map.idxfti, f.id as f_id, f.name as f_name, f.sequence, folderTypeDV.domain_value as folder_type, f.team_fk as folderTeamFk from PATH_MAP as map  join ");
        queryBuffer.append("FOLDER f on f.path_map_fk = map.id ");
        queryBuffer
                .append("join TEST_CASE_FOLDER tf on tf.id = f.id ");
        queryBuffer
                .append("join DOMAIN_VALUES folderTypeDV on tf.folder_type_fk = folderTypeDV.id ");
        queryBuffer
                .append("where (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
        queryBuffer.append("and (map.idxfti @@ to_tsquery('default', :path) and (char_length(map.path)-char_length(replace(map.path,'/','')) -:parentLevel) in (0, 1))) as dir ");
        // Each filtered row is paired with every folder in dir. The outer where clause then keeps
        // only the pairs where dir is the row's ancestor, or where the row itself is at level 1.
        queryBuffer.append("cross join ");
        queryBuffer
                .append("(select map.path, map.id as path_map_fk, map.idxfti, ");
        // With a keyword, a folder whose name matches (f) takes precedence over the folder at the
        // test's own path (acf).
        if (isKeywordApplied) {
            queryBuffer
                    .append(" CASE WHEN f.id is null THEN acf.id ELSE f.id END as folderId, CASE WHEN f.id is null THEN acf.name ELSE f.name END as folderName,");
        } else {
            queryBuffer.append(" acf.id as folderId, acf.name as folderName,");
        }
        queryBuffer
                .append("tcase.case_id, tver.id as version_id,tcase.id as id, tver.version_no, tver.name as caseName, ");
        queryBuffer
                .append("caseTypeDV.domain_value as ctype, casePriorityDV.domain_value as cpriority, typeDV.domain_id as type, ");
        queryBuffer
                .append("statusDV.domain_value as cstatus, tcase.id as case_pk, tcase.locked_by_fk as locked_by_pk, tcase.locked as locked, tcase.created_by_fk as created_by_pk, autoTypeDV.id as auto_type_id, caseTypeDV.domain_id as case_type_domain_id, tver.status_fk as statusPK, tver.comments as checkInComments, ");
        if (isKeywordApplied) {
            queryBuffer
                    .append("CASE WHEN f.sequence IS NULL AND acf.sequence IS NULL THEN tcase.sequence WHEN f.sequence IS NULL THEN acf.sequence ELSE f.sequence END as sequenceNo, ");
        } else {
            queryBuffer
                    .append("CASE WHEN acf.sequence IS NULL THEN tcase.sequence ELSE acf.sequence END as sequenceNo, ");
        }
        // level counts how far this row is below the parent. It uses the same slash count as dir
        // and is tested again in the outer query.
        queryBuffer
                .append("( (char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) as level, ");
        
        queryBuffer.append("statusDV.flag1 as tcase_esign_required, statusDV.text1 as tcase_esign_text, tver.businesskey_fk as testBkey, statusDV.state_type as testStateType ,autoTypeDV.domain_id as auto_type_domId, autoTypeDV.domain_value as auto_type_domVal, ");
        
        if (isKeywordApplied) {
            queryBuffer.append(" CASE WHEN f.team_fk is null THEN acf.team_fk ELSE f.team_fk END as folderTeamFk, ");
        } else {
            queryBuffer.append(" acf.team_fk as folderTeamFk, ");
        }
        queryBuffer.append("tcase.team_fk as testTeamFk, tcase.id as casePk ");

        queryBuffer.append("from PATH_MAP as map ");
        if (isKeywordApplied) {
            queryBuffer
                    .append("left outer join (select folder.*, tf.folder_type_fk from FOLDER folder join TEST_CASE_FOLDER tf on tf.id = folder.id ");
            queryBuffer
                    .append("and lower(folder.name) like '%'||lower(:keyword)||'%') as f ");
            queryBuffer.append("on f.path_map_fk = map.id ");
            // The team restriction on matched folders applies only at the top of the tree
            // (parentLevel 0). Deeper folders are not limited by team here.
            if (isTeamWorkspace && queryVO.isTarget() && parentLevel == 0) {
                queryBuffer
                        .append("and (f.team_fk = :projectTeamId or f.team_fk = :teamId) ");
            }
            if (teamReqInParentWorkspace && parentLevel == 0) {
                queryBuffer
                        .append("and (f.team_fk = :projectTeamId or f.team_fk = :reqTeamId) ");
            }
        }
        // This inner select reduces each matching test to a tree node. A test whose path is one
        // level down maps to its own path; a deeper test maps to its folder's path_map, so its
        // ancestors can show in the tree.
        queryBuffer.append("left outer join (select distinct CASE WHEN (char_length(map.path)-char_length(replace(map.path,'/','')) -:parentLevel) = 1 THEN map.id ELSE tfpm.id END as id ");
        queryBuffer.append("from TEST_CASE tcase ");

        queryBuffer.append("join path_map map on map.id = tcase.path_map_fk ");
        if (isTeamWorkspace && queryVO.isTarget()) {
            queryBuffer.append("and (tcase.team_fk = :teamId) ");
        }
        if (teamReqInParentWorkspace) {
            queryBuffer
                    .append("and (tcase.team_fk = :projectTeamId or tcase.team_fk=:reqTeamId) ");
        }
        queryBuffer.append("join folder tfo on tfo.id = tcase.folder_fk ");
        queryBuffer.append("left outer join path_map tfpm on tfpm.id = tfo.path_map_fk ");
        queryBuffer
                .append("join TEST_CASE_VERSION tver on tver.test_case_fk = tcase.id ");
        // The working-versions query picks only committed working versions with a non-empty
        // version number. Otherwise the version shown depends on the lock. The user who holds the
        // lock sees the uncommitted version, other users see the working version, and the creator
        // also sees a version that has never been checked in.
        if (queryVO.isWorkingVersionsQuery()) {
            queryBuffer
                    .append("and (tver.version_no <> '' and tver.version_no is not null and tcase.working_version_fk = tver.id) ");

        } else {
            queryBuffer
                    .append("and ((tcase.locked = :deleteFlag and ((tcase.locked_by_fk = :userPK and tcase.uncommitted_version_fk = tver.id) OR (tcase.locked_by_fk != :userPK and tcase.working_version_fk = tver.id))) ");
            queryBuffer
                    .append("OR (tcase.locked = 'N' and tcase.working_version_fk = tver.id ) OR (tver.version_no is null and tcase.created_by_fk = :userPK )) ");
        }
        queryBuffer
                .append("join DOMAIN_VALUES caseTypeDV on tver.case_type_fk = caseTypeDV.id ");
        queryBuffer
                .append("join DOMAIN_VALUES casePriorityDV on tver.case_priority_fk = casePriorityDV.id ");
        queryBuffer
                .append("join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id  join DOMAIN_VALUES typeDV on tcase.type_fk = typeDV.id ");
        queryBuffer
                .append("left outer join DOMAIN_VALUES autoTypeDV on tver.auto_script_type_fk = autoTypeDV.id ");
        // custom fields dynamic join appended
        queryBuffer.append(customFieldQueryVO.getJoinClause());
        if (queryVO.hasLabelFilter()) {
            queryBuffer.append("left outer join entity e on e.test_fk = tcase.id ");
            queryBuffer.append("left outer join entity2label el on el.entity_fk = e.id ");
            queryBuffer.append("left outer join label l on l.id = el.label_fk ");
        }
        // to_tsquery on the path keeps only the paths whose full-text index matches the parent
        // path, which limits the search to that subtree.
        queryBuffer
                .append("where map.idxfti @@ to_tsquery('default', :path) and tcase.delete_flag <> :deleteFlag ");

        if (isKeywordApplied) {
            queryBuffer
                    .append("and lower(tver.name) like '%'||lower(:keyword)||'%' ");
        }
        // apply filter parameters
        if (queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()) {
            appendFilterByClause(queryBuffer, queryVO.getFilterMap());
        }
        // import source: keep manual tests and automated tests other than SoapUI and JUnit
        if (queryVO.isImportSourceTree()) {
            LOGGER.debug("is import Tests source");
            queryBuffer.append("and ((caseTypeDV.domain_id = :manualTestsDomainId or caseTypeDV.domain_id is null) "
                    + "or (autoTypeDV.domain_id!='AUTO-TYPE-SOAPUI' and autoTypeDV.domain_id!='AUTO-TYPE-JUNIT') ) ");
        }
        // tc yields path_map ids, so several tests under the same folder collapse into one node.
        queryBuffer.append(" ) as tc on tc.id = map.id ");
        queryBuffer.append("left outer join folder acf on acf.path_map_fk = tc.id ");
        queryBuffer.append("left outer join TEST_CASE tcase on tcase.path_map_fk = tc.id ");
        queryBuffer
                .append("left outer join TEST_CASE_VERSION tver on tver.test_case_fk = tcase.id ");
        // This version choice must match the one in the inner select. Otherwise a node could be
        // kept there and then joined to a different version here.
        if (queryVO.isWorkingVersionsQuery()) {
            queryBuffer
                    .append("and (tver.version_no <> '' and tver.version_no is not null and tcase.working_version_fk = tver.id) ");

        } else {
            queryBuffer
                    .append("and ((tcase.locked = :yesFlag and ((tcase.locked_by_fk = :userPK and ");
            queryBuffer
                    .append("tcase.uncommitted_version_fk = tver.id) OR ");
            queryBuffer
                    .append("(tcase.locked_by_fk != :userPK and tcase.working_version_fk = tver.id))) OR ");
            queryBuffer
                    .append("(tcase.locked = :noFlag and tcase.working_version_fk = tver.id ) OR ");
            queryBuffer
                    .append("(tver.version_no is null and tcase.created_by_fk = :userPK )) ");

        }
        queryBuffer
                .append("left outer join DOMAIN_VALUES caseTypeDV on tver.case_type_fk = caseTypeDV.id ");
        queryBuffer.append("left outer join DOMAIN_VALUES autoTypeDV on tver.auto_script_type_fk = autoTypeDV.id ");
        queryBuffer
                .append("left outer join DOMAIN_VALUES typeDV on tcase.type_fk = typeDV.id ");
        queryBuffer
                .append("left outer join DOMAIN_VALUES casePriorityDV on tver.case_priority_fk = casePriorityDV.id ");
        queryBuffer
                .append("left outer join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id ");
        // custom fields dynamic join appended
        queryBuffer.append(customFieldQueryVO.getJoinClause());

        // Global permissions apply by secured object type: the folder object for folder rows and
        // the test case object for test rows.
        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer
                .append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIds, :groupIds, :securedObjectIds) ");
        queryBuffer
                .append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
        queryBuffer
                .append("can_update boolean, can_delete boolean, is_admin boolean) ");
        queryBuffer
                .append(") as global_perms on  (((");
        if (isKeywordApplied) {
            queryBuffer.append(" f.id is not null or ");
        }
        queryBuffer
                .append("acf.id is not null ) and global_perms.sec_obj_id = :folderSecuredObjId) or (tcase.id is not null and global_perms.sec_obj_id = :testCaseSecuredObjId)) ");

        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer
                .append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIds, :groupIds) ");
        queryBuffer
                .append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
        queryBuffer
                .append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
        queryBuffer
                .append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");

        // These are read grants on any instance under the row's path. A readable child makes the
        // ancestor visible too.
        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer
                .append("select res.* from proc_get_all_read_allowed_instance_perms(:projectId, :userPK, :roleIds, :groupIds) ");
        queryBuffer
                .append("as res(path_map_fk bigint, path character varying, idxfti tsvector, instance_id character varying, can_read boolean) ");
        queryBuffer
                .append(") as child_ins_perms on (child_ins_perms.idxfti @@ to_tsquery('default', map.path)) ");

        queryBuffer.append("left outer join  ");
        queryBuffer.append("( ");
        queryBuffer
                .append(" ");
        queryBuffer
                .append("select res.* from proc_get_all_parent_perms(:path, :projectPath, :projectId, :userPK, :roleIds, :groupIds) ");
        queryBuffer
                .append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
        queryBuffer
                .append(" ");
        queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");

        queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
        queryBuffer.append("and  ");
        // Read access is resolved in this order: the row's own instance grant, or any child grant
        // that allows reading, then the nearest parent grant, and last the global grant. A null
        // result at the end hides the row.
        queryBuffer.append("(CASE ");
        queryBuffer
                .append("WHEN self_ins_perms.instance_id IS NOT NULL THEN (child_ins_perms.can_read IS TRUE or self_ins_perms.can_read IS TRUE)  ");
        queryBuffer.append("WHEN child_ins_perms.can_read IS TRUE THEN TRUE ");
        queryBuffer
                .append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
        queryBuffer
                .append("ELSE global_perms.can_read  END IS TRUE ) ");
        if (isKeywordApplied) {
            queryBuffer
                    .append(" and (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
        }
        // Rows with no test version and no folder are dropped. These come from the left joins that
        // found nothing.
        queryBuffer.append("and (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) and ( ");
        if (isKeywordApplied) {
            queryBuffer.append("f.id is not null OR ");
        }
        queryBuffer.append("(tver.id is not null ) or acf.id is not null) ");

        LOGGER.debug("queryVO.isImportSourceTree():"+queryVO.isImportSourceTree());
        
        queryBuffer.append(") as filter_res ");

        queryBuffer
                .append("left outer join BOOKMARKS bkm on bkm.entity_id = filter_res.id and bkm.created_by_fk =:userPK ");

        // The permission joins run again on the final rows. A level-1 row uses its own folder or
        // test case. A deeper row uses the ancestor folder it was mapped to in dir.
        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer
                .append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIds, :groupIds, :securedObjectIds) ");
        queryBuffer
                .append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
        queryBuffer
                .append("can_update boolean, can_delete boolean, is_admin boolean) ");
        queryBuffer
                .append(") as global_perms on ((filter_res.level = 1 and filter_res.folderId is not null and ");
        queryBuffer.append("global_perms.sec_obj_id = :folderSecuredObjId) ");
        queryBuffer.append("or (filter_res.level = 1 and filter_res.case_id is not null ");
        queryBuffer
                .append("and global_perms.sec_obj_id = :testCaseSecuredObjId) or (filter_res.level != 1 and global_perms.sec_obj_id = :folderSecuredObjId)) ");

        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer
                .append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIds, :groupIds) ");
        queryBuffer
                .append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
        queryBuffer
                .append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
        queryBuffer
                .append(") as self_ins_perms on ((filter_res.level = 1 and self_ins_perms.path_map_fk = filter_res.path_map_fk) ");
        queryBuffer
                .append("or (filter_res.level != 1 and self_ins_perms.path_map_fk = dir.path_map_fk)) ");
        // The parent folder itself is excluded from the rows under dir, so the parent never
        // appears as its own child.
        queryBuffer
                .append("where (filter_res.idxfti @@ to_tsquery('default', dir.path) and dir.path <> :parentPath) or ");
        queryBuffer
                .append("((char_length(filter_res.path)-char_length(replace(filter_res.path,'/',''))) - :parentLevel) = 1 ");
        queryBuffer.append("order by sequenceNo ");
        Query query = session.createSQLQuery(queryBuffer.toString());
        // The common parameters are set first. The named parameters set below follow them, so they
        // take the values given here.
        setQueryParameters(session, query, queryVO);
        query.setParameter("path", path);
        query.setParameter("parentPath", parentPath);
        query.setParameter("projectPath", projectPath);
        query.setParameter("userPK", userPK);
        query.setParameter("projectId", projectId);
        // parentLevel is bound as an Integer, because the SQL subtracts it from char_length
        // results.
        query.setParameter("parentLevel", new Integer(parentLevel));
        query.setParameter("deleteFlag", "Y");
        // A null role or group list is bound as the text "null", because String.valueOf turns a
        // null into that text. The stored procedures receive that text.
        query.setParameter("roleIds", String.valueOf(roleIds));
        query.setParameter("groupIds", String.valueOf(groupIds));
        if (keyword != null && !"".equals(keyword.trim())) {
            query.setParameter("keyword", keyword);
        }
        // Each parameter is bound under the same condition that added it to the SQL. projectTeamId
        // is needed here only in the top-level keyword fragment.
        if (isTeamWorkspace && queryVO.isTarget()) {
            query.setParameter("teamId", teamId);
            if (parentLevel == 0 && isKeywordApplied) {
                query.setParameter("projectTeamId", projectTeamId);
            }
        }
        // reqTeamId is wrapped in a Long. It is used both in the folder join and in the test join.
        if (teamReqInParentWorkspace) {
            query.setParameter("projectTeamId", projectTeamId);
            query.setParameter("reqTeamId", new Long(queryVO.getReqTeamId()));
        }
        query.setParameter("securedObjectIds", securedObjectIdsStr);
        query.setParameter("folderSecuredObjId", folderSecuredObjId);
        query.setParameter("testCaseSecuredObjId", testCaseSecuredObjId);
        // The lock-state flags appear only in the outer non-working-versions join. The inner join
        // uses deleteFlag and a literal 'N' instead.
        if (!queryVO.isWorkingVersionsQuery()) {
            query.setParameter("yesFlag", "Y");
            query.setParameter("noFlag", "N");
        }
        // Tests of the manual type, or with no type, are kept in the import source tree, along
        // with automated tests that are neither SoapUI nor JUnit.
        if(queryVO.isImportSourceTree()){
        	query.setParameter("manualTestsDomainId", "TCASE_TYPE_MANUAL");
        }
        LOGGER.debug("ALL QRY PARAMS SET");
        return query.list();
    }

}
