package com.tcs.stest.alm.entity.tcase;

import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.util.StestLogger;
import java.util.HashSet;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Static helpers that load test cases through a Hibernate session; all queries skip rows whose
 * delete flag is "Y".
 */
public abstract class TestCaseFactory {
    private static final StestLogger LOGGER =
            StestLogger.getLogger(TestCaseFactory.class.getName());

    /**
     * Builds one native SQL query for exporting called test case versions. It returns raw Object[]
     * rows, one per top-level step, or one per version when it has no steps. Rows are ordered so
     * that shallower folders come first.
     */
    @SuppressWarnings({"unchecked"})    
    public static List findTestCasesForCalledCaseExport(Session session, String path,
                                             HashSet calledCaseVerIdList, ALMQueryVO queryVO)
            throws HibernateException {

        String keyword = queryVO.getKeyword();
        Long projectId = queryVO.getProjectId();
        Long userPK = queryVO.getUserPK();
        String roleIds = queryVO.getRoleIdCsv();
        // A blank role list is set to null, so the same value is used by the checks below and by
        // the permission procedure calls.
        roleIds = ((roleIds != null) && "".equals(roleIds.trim()))? null: roleIds;
        if (roleIds != null) {
            StestUtilities.convertToLong(roleIds);
        }
        String groupIds = queryVO.getGroupIdCsv();
        // A blank group list is handled the same way as the role list.
        groupIds = ((groupIds != null) && "".equals(groupIds.trim()))? null: groupIds;
        if (groupIds != null && !"".equals(groupIds.trim())) {
            StestUtilities.convertToLong(groupIds);
        }

        LOGGER.debug("Qry userPK:" + userPK);
        LOGGER.debug("Qry roleIds:" + roleIds);
        LOGGER.debug("Qry groupIds:" + groupIds);
        LOGGER.debug("Qry projectId:" + projectId);
        LOGGER.debug("path " + path);
        LOGGER.debug("teamworkspace " + queryVO.getIsTeamWorkspace());
        LOGGER.debug("teamId " + queryVO.getTeamId());
        LOGGER.debug("path " + path);
        Long testCaseSecuredObjId = queryVO.getItemSecuredObjId();
        LOGGER.debug("Qry testCaseSecuredObjId:" + testCaseSecuredObjId);
        LOGGER.debug("Qry calledCaseVerIdList:" + calledCaseVerIdList);
        // The secured object id must be non-null, or toString throws NullPointerException.
        String securedObjectIdsStr = testCaseSecuredObjId.toString();
        // This is the root path of the project's test case tree, e.g. project 42 gives "TC42". It
        // is passed to the parent permission procedure.
        String projectPath = "TC" + projectId;
        StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("select pm.path as path, f.id as folderId, f.name as folderName, filter_res.case_id, ");
        queryBuffer.append("filter_res.version_id, filter_res.version_no, filter_res.caseName, ");
        queryBuffer.append("filter_res.ctype, filter_res.cpriority, filter_res.cstatus, ");
        queryBuffer.append("filter_res.case_pk, filter_res.pre_requisites, filter_res.description, ");
        queryBuffer.append("filter_res.step_id,filter_res.step_no, filter_res.step_name, " );
        queryBuffer.append("filter_res.step_descr, filter_res.expected_result, ");
        queryBuffer.append("filter_res.called_case_id, filter_res.called_case_version, ");
        // Depth is the number of '/' characters in the path. For example, "TC42/a/b" gives 2, and
        // the final ordering uses this value first.
        queryBuffer.append("(char_length(pm.path) - char_length(replace(pm.path,'/',''))) as level, ");
        queryBuffer.append("filter_res.last_updated_on, ");
        queryBuffer.append("filter_res.appUserName, filter_res.checkInComments, filter_res.locked, filter_res.post_condition, filter_res.entityType,  filter_res.onFailure, filter_res.stepRole, filter_res.lockedBy, ");
        // The folder's sequence is used when it is set. Otherwise the case's own sequence is used.
        queryBuffer.append("CASE WHEN f.sequence IS NULL THEN filter_res.sequence ELSE f.sequence END as sequenceNo, ");
        queryBuffer.append("filter_res.parentFlag,filter_res.automationType,filter_res.stepAutoTypeFk,filter_res.configurationType,filter_res.dataSource,filter_res.testDataRowNo,filter_res.automationTypeDomainId, ");
        queryBuffer.append("filter_res.configId,filter_res.callExecute,filter_res.teamName,filter_res.eSignedBy,filter_res.eSignedOn, filter_res.called_case_version_id ");
        queryBuffer.append("from PATH_MAP pm left outer join ");
        queryBuffer.append("FOLDER f on f.path_map_fk = pm.id left outer join ( ");
        queryBuffer.append("select map.id as path_map_fk, map.path as path, ");
        queryBuffer.append("tcase.case_id, tcase.sequence, tcase.delete_flag, tcase.locked as locked, tcase.locked_by_fk as lockedBy, ");
        queryBuffer.append("tver.id as version_id, tver.version_no, tver.name as caseName, ");
        queryBuffer.append("tver.last_updated_on, usr.name as appUserName, tver.comments as checkInComments, ");
        queryBuffer.append("caseTypeDV.domain_value as ctype, casePriorityDV.domain_value as cpriority, caseEntityType.domain_value as entityType,");
        queryBuffer.append("statusDV.domain_value as cstatus, ");
        queryBuffer.append("tcase.id as case_pk, tver.pre_requisites, tver.post_condition, tver.description, ");        
		queryBuffer.append("tstep.id as step_id,tstep.step_no, tstep.name as step_name,  ");
        queryBuffer.append("tstep.description as step_descr, tstep.expected_result, ");
        queryBuffer.append("callCase.case_id as called_case_id, callVer.version_no as called_case_version, ");
        queryBuffer.append("self_ins_perms.instance_id as self_instance_id, ");
        queryBuffer.append("self_ins_perms.can_read as self_can_read, global_perms.can_read as global_can_read,  onFailureDV.domain_value as onFailure, stepRole.name as stepRole,  ");
        queryBuffer.append("tstep.parent_flag as parentFlag,autoTypeDV.domain_value as automationType,tstep.autoValue as stepAutoTypeFk,config.version_no as configurationType,dataSource.domain_value as dataSource,tver.data_row_no as testDataRowNo,autoTypeDV.domain_id as automationTypeDomainId,configuration.config_id as configId,callVer.executable_flag as callExecute,team.name as teamName,");
        queryBuffer.append("eSignAppUser.name as eSignedBy, eSign.signed_on as eSignedOn, callVer.id as called_case_version_id ");
        queryBuffer.append("from PATH_MAP as map ");
        queryBuffer.append("join TEST_CASE tcase on tcase.path_map_fk = map.id join TEST_CASE_VERSION tver on ");
        queryBuffer.append("tver.test_case_fk = tcase.id ");
        queryBuffer.append("left outer join TEAM team on tcase.team_fk =team.id ");
        queryBuffer.append("join DOMAIN_VALUES caseTypeDV on tver.case_type_fk = caseTypeDV.id ");
        queryBuffer.append("join DOMAIN_VALUES casePriorityDV on tver.case_priority_fk = casePriorityDV.id ");
        queryBuffer.append("left outer join domain_values autoTypeDV on tver.auto_script_type_fk= autoTypeDV.id  ");
        queryBuffer.append("join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id ");
        queryBuffer.append("left outer join DOMAIN_VALUES caseEntityType on tcase.type_fk = caseEntityType.id  ");
        queryBuffer.append("left outer join app_user usr on usr.id = tver.created_by_fk ");
        queryBuffer.append("left outer join e_signature_details eSign on eSign.entity_reference = tver.id ");
        queryBuffer.append("left outer join app_user eSignAppUser on eSign.signed_by_fk = eSignAppUser.id ");
        queryBuffer.append("left outer join CUSTOM_FIELDS csf on tver.customfields_fk = csf.id ");
        // Label tables are joined only when a label filter exists, so they are there for the
        // filter clause that uses them.
        if(queryVO.hasLabelFilter()){
            queryBuffer.append(" left outer join ENTITY e on tcase.id=e.test_fk  ");
            queryBuffer.append(" left outer join ENTITY2LABEL el on e.ID=el.ENTITY_FK ");
            queryBuffer.append(" left outer join LABEL l on el.LABEL_FK=l.ID ");
        }
        // Only top-level, non-deleted steps are joined. Child steps of a parent step never appear
        // as rows of their own.
        queryBuffer.append("left outer join (select ts.*,domainAuto.domain_value as autoValue, domainAuto.domain_id as stepAutoDomainId from test_step ts " +
        		" left outer join DOMAIN_VALUES domainAuto on  ts.auto_type_fk = domainAuto.id " +
        		" where ts.parent_test_step_fk is null and (ts.delete_flag <> :deleteFlag or ts.delete_flag is null))as tstep on tstep.test_case_version_fk = tver.id  ");
        queryBuffer.append("left outer join DOMAIN_VALUES dataSource on tver.data_source_fk = dataSource.id ");
        queryBuffer.append("left outer join test_configuration_version config on tver.test_configuration_version_fk = config.id ");
        queryBuffer.append("left outer join test_configuration configuration on config.test_configuration_fk =configuration.id ");
        queryBuffer.append("left outer join test_case_version callVer ");
        queryBuffer.append("on tstep.call_test_case_version_fk = callVer.id ");		
		queryBuffer.append("left outer join test_case callCase on callVer.test_case_fk = callCase.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES onFailureDV on tstep.on_fail_fk = onFailureDV.id   ");
		queryBuffer.append("left outer join ROLE stepRole on tstep.role_fk = stepRole.id  ");
        // This finds folders whose name contains the keyword, so cases anywhere below a matching
        // folder also match. The "/%" suffix keeps a folder from matching sibling paths that only
        // share its prefix.
        if (keyword != null && !"".equals(keyword.trim())) {
            queryBuffer.append("left outer join ");
            queryBuffer.append("(select m.path, f.id as f_id, f.name, f.sequence from PATH_MAP as m join ");
            queryBuffer.append("FOLDER f on f.path_map_fk = m.id join TEST_CASE_FOLDER tf on tf.id = f.id ");
            queryBuffer.append("where lower(f.name) like '%'||lower(:keyword)||'%') ");
            queryBuffer.append("as dir_match on map.path like dir_match.path||'/%' ");
        }
        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, '"+roleIds+"', '"+groupIds+"', :securedObjectIds) ");
        queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
        queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ");
        // Only the global permission row for the test case secured object is joined.
        queryBuffer.append(") as global_perms on global_perms.sec_obj_id = :testCaseSecuredObjId ");
        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, '"+roleIds+"', '"+groupIds+"') ");
        queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
        queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
        // Instance permissions are matched on the business case_id, not on the primary key.
        queryBuffer.append(") as self_ins_perms on self_ins_perms.instance_id = tcase.case_id ");
        queryBuffer.append("left outer join  ");
        queryBuffer.append("( ");
        queryBuffer.append(" ");
        queryBuffer.append("select res.* from proc_get_all_parent_perms(:path, :projectPath, :projectId, :userPK, '"+roleIds+"', '"+groupIds+"') ");
        queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
        queryBuffer.append(" ");
        queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");
        queryBuffer.append("where ");
        // read permission: instance level first, then parent folder, then global
        queryBuffer.append("(CASE ");
        queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_read  ");
        queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
        // A null result from all three sources fails IS TRUE, so a case with no permission row is
        // excluded.
        queryBuffer.append("ELSE global_perms.can_read  END IS TRUE ) ");
        if (keyword != null && !"".equals(keyword.trim())) {
            queryBuffer.append("and (lower(tver.name) like '%'||lower(:keyword)||'%' ");
            queryBuffer.append("OR lower(dir_match.name) like '%'||lower(:keyword)||'%') ");
        }
        if (queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()) {
            appendFilterByClause(queryBuffer, queryVO.getFilterMap());
        }
        // Deleted cases are dropped. A null flag counts as not deleted.
        queryBuffer.append("and (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) ");
        // Only versions in the given set are returned, whatever their folder.
        queryBuffer.append("and ( tver.id in (:calledCaseVerIdList) ) ");
        // A version with no steps has a null auto type, so it passes this filter. Steps must be
        // manual or use one of the four listed automation types.
        queryBuffer.append("and (tstep.auto_type_fk is null or tstep.stepAutoDomainId = :selautoTypeDomainId or tstep.stepAutoDomainId = :qtpautoTypeDomainId or tstep.stepAutoDomainId = :rftautoTypeDomainId or tstep.stepAutoDomainId = :soapuiautoTypeDomainId) ");
        // The outer query starts from every path map. This check keeps only paths that hold a
        // matching case.
        queryBuffer.append(") as filter_res on filter_res.path_map_fk = pm.id where ");
        queryBuffer.append(" (filter_res.case_pk is not null) ");
        if(queryVO.getIsTeamWorkspace()){
        queryBuffer.append(" and tcase.team_fk=:teamId ");
        }
        // Rows come back ordered by depth, path, folder, case, and then step number, so each
        // case's steps stay together and in sequence.
        queryBuffer.append("order by level, pm.path, f.id, filter_res.case_pk, ");
        queryBuffer.append("filter_res.step_no, filter_res.step_name ");
        
        Query query = session.createSQLQuery(queryBuffer.toString());
        setQueryParameters(session, query, queryVO);
        query.setParameter("path", path);
        query.setParameter("projectPath", projectPath);
        query.setParameter("userPK", userPK);
        query.setParameter("projectId", projectId);
        // The same "Y" value marks deleted cases and deleted steps.
        query.setParameter("deleteFlag", "Y");
        query.setParameter("selautoTypeDomainId", "AUTO-TYPE-RAFT-SELENIUM");
        query.setParameter("qtpautoTypeDomainId", "AUTO-TYPE-RAFT-QTP");
        query.setParameter("rftautoTypeDomainId", "AUTO-TYPE-RAFT-RFT");
        query.setParameter("soapuiautoTypeDomainId", "AUTO-TYPE-SOAPUI");
        query.setParameter("testCaseSecuredObjId", testCaseSecuredObjId);
        query.setParameter("securedObjectIds", securedObjectIdsStr);
        query.setParameterList("calledCaseVerIdList", calledCaseVerIdList);
        // The keyword is bound only when the keyword clauses were added. Hibernate rejects a
        // parameter name that is not in the query.
        if (keyword != null && !"".equals(keyword.trim())) {
            query.setParameter("keyword", keyword);
        }
        // The team id is bound under the same condition that appends its placeholder.
        if(queryVO.getIsTeamWorkspace()){
            query.setParameter("teamId", queryVO.getTeamId());
        }
        return query.list();
    }

    /**
     * Returns the test cases in one folder, leaving out those flagged "Y" as deleted.
     */
    public static List findTestCasesForFolderId(Session session, Long folderId)
        throws HibernateException {
        
        Query query = session.createQuery(
            "select tc from com.tcs.stest.alm.entity.tcase.TestCase tc where tc.folder.id = :folderId " +
            "and tc.deleteFlag <> :deleteFlag");
        query.setParameter("folderId", folderId);
        query.setParameter("deleteFlag", "Y");
        return query.list();
    }

}
