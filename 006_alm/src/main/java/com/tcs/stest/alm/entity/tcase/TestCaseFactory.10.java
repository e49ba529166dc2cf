package com.tcs.stest.alm.entity.tcase;

import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import java.util.Collection;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Static HQL and native SQL lookups of test cases for export, deleted priorities, caseId search
 * and traceability counts; the class is never instantiated.
 */
public abstract class TestCaseFactory {
    private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseFactory.class.getName());

    /**
     * This gets the export data related to folders and test cases for a
     * given path.
     * 
     * @param session
     *            - dao session
     * @param path
     *            - The path to search on
     * @param queryVO
     *            - query settings (project, user, roles, groups, keyword,
     *            filters, team)
     * @return - list of rows where each row is a test case step for a test
     *         case of a folder
     * @throws HibernateException
     */
    public static List findTestCasesForExport(final Session session, final String path, ALMQueryVO queryVO)
            throws HibernateException {
        final String keyword = queryVO.getKeyword();
        final Long projectId = queryVO.getProjectId();
        final Long userPK = queryVO.getUserPK();
        String roleIds = queryVO.getRoleIdCsv(); 
        // A blank or whitespace-only CSV becomes null, and string concatenation then writes the
        // literal text null into the stored-procedure calls below.
        roleIds = roleIds != null && "".equals(roleIds.trim()) ? null : roleIds;
        if (roleIds != null) {
            StestUtilities.convertToLong(roleIds);
        }
        String groupIds =queryVO.getGroupIdCsv();
        groupIds = groupIds != null && "".equals(groupIds.trim()) ? null : groupIds;
        if (groupIds != null && !"".equals(groupIds.trim())) {
            StestUtilities.convertToLong(groupIds);
        }
        LOGGER.debug("Qry userPK:" + userPK);
        LOGGER.debug("Qry roleIds:" + roleIds);
        LOGGER.debug("Qry groupIds:" + groupIds);
        LOGGER.debug("Qry projectId:" + projectId);
        LOGGER.debug("path "+path);
        LOGGER.debug("teamworkspace "+queryVO.getIsTeamWorkspace());
        LOGGER.debug("teamId "+queryVO.getTeamId());LOGGER.debug("path "+path);
        final Long testCaseSecuredObjId = queryVO.getItemSecuredObjId();
        LOGGER.debug("Qry testCaseSecuredObjId:" + testCaseSecuredObjId);
        // The secured object id must be non-null, since toString is called on it; it is bound both
        // as a number and as this string.
        final String securedObjectIdsStr = testCaseSecuredObjId.toString();
        final String projectPath = "TC" + projectId;
        final StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("select pm.path as path, f.id as folderId, f.name as folderName, filter_res.case_id, ");
        queryBuffer.append("filter_res.version_id, filter_res.version_no, filter_res.caseName, ");
        queryBuffer.append("filter_res.ctype, filter_res.cpriority, filter_res.cstatus, ");
        queryBuffer.append("filter_res.case_pk, filter_res.pre_requisites, filter_res.description, ");
        queryBuffer.append("filter_res.step_id,filter_res.step_no, filter_res.step_name, ");
        queryBuffer.append("filter_res.step_descr, filter_res.expected_result, ");
        queryBuffer.append("filter_res.called_case_id, filter_res.called_case_version, ");
        // Depth is the count of '/' in the path, so "TC5/a/b" gives level 2; sorting on it first
        // puts parent folders before their children.
        queryBuffer.append("(char_length(pm.path) - char_length(replace(pm.path,'/',''))) as level, ");
        queryBuffer.append("filter_res.last_updated_on, ");
        queryBuffer.append("filter_res.appUserName, filter_res.checkInComments, filter_res.locked, filter_res.post_condition, filter_res.entityType,  filter_res.onFailure, filter_res.stepRole, filter_res.lockedBy, ");
        // The folder's own sequence wins; a row with no folder takes the case's sequence.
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
        if ( queryVO.hasLabelFilter() ) {
            queryBuffer.append(" left outer join ENTITY e on tcase.id=e.test_fk  ");
            queryBuffer.append(" left outer join ENTITY2LABEL el on e.ID=el.ENTITY_FK ");
            queryBuffer.append(" left outer join LABEL l on el.LABEL_FK=l.ID ");
        }
        // Only top-level steps that are not deleted are joined. The join is outer, so a case
        // without steps still yields one row with null step columns.
        queryBuffer.append("left outer join (select ts.*,domainAuto.domain_value as autoValue, domainAuto.domain_id as stepAutoDomainId from test_step ts  left outer join DOMAIN_VALUES domainAuto on  ts.auto_type_fk = domainAuto.id  where ts.parent_test_step_fk is null and (ts.delete_flag <> :deleteFlag or ts.delete_flag is null))as tstep on tstep.test_case_version_fk = tver.id  ");
        queryBuffer.append("left outer join DOMAIN_VALUES dataSource on tver.data_source_fk = dataSource.id ");
        queryBuffer.append("left outer join test_configuration_version config on tver.test_configuration_version_fk = config.id ");
        queryBuffer.append("left outer join test_configuration configuration on config.test_configuration_fk =configuration.id ");
        queryBuffer.append("left outer join test_case_version callVer ");
        queryBuffer.append("on tstep.call_test_case_version_fk = callVer.id ");
        queryBuffer.append("left outer join test_case callCase on callVer.test_case_fk = callCase.id ");
        queryBuffer.append("left outer join DOMAIN_VALUES onFailureDV on tstep.on_fail_fk = onFailureDV.id   ");
        queryBuffer.append("left outer join ROLE stepRole on tstep.role_fk = stepRole.id  ");
        // With a keyword, a case also matches when any folder below the searched path that
        // contains it has a name with the keyword in it, compared case-insensitively.
        if ( keyword != null && !"".equals(keyword.trim()) ) {
            queryBuffer.append("left outer join ");
            queryBuffer
                    .append("(select m.path, f.id as f_id, f.name, f.sequence from PATH_MAP as m join ");
            queryBuffer.append("FOLDER f on f.path_map_fk = m.id join TEST_CASE_FOLDER tf on tf.id = f.id ");
            queryBuffer
                    .append("where m.path like :path||'/%' and lower(f.name) like '%'||lower(:keyword)||'%') ");
            queryBuffer.append("as dir_match on map.path like dir_match.path||'/%' ");
        }
        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, '" + roleIds + "', '"
                + groupIds + "', :securedObjectIds) ");
        queryBuffer
                .append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
        queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ");
        queryBuffer.append(") as global_perms on global_perms.sec_obj_id = :testCaseSecuredObjId ");
        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, '" + roleIds
                + "', '" + groupIds + "') ");
        queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
        queryBuffer
                .append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
        queryBuffer.append(") as self_ins_perms on self_ins_perms.instance_id = tcase.case_id ");

        queryBuffer.append("left outer join  ");
        queryBuffer.append("( ");
        queryBuffer.append(" ");
        queryBuffer.append("select res.* from proc_get_all_parent_perms(:path, :projectPath, :projectId, :userPK, '"
                + roleIds + "', '" + groupIds + "') ");
        queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
        queryBuffer.append(" ");
        queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");
        // The inner set is limited to path maps whose full-text index matches the searched path.
        queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");

        // instance permission wins over parent permission, which wins over global permission
        queryBuffer.append("and  ");
        // Read access comes from the case's own instance permission first, then the parent folder
        // permission, then the global permission. A null result fails IS TRUE, so the case is
        // excluded.
        queryBuffer.append("(CASE ");
        queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_read  ");
        queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
        queryBuffer.append("ELSE global_perms.can_read  END IS TRUE ) ");

        // The keyword is compared case-insensitively against either the version name or the
        // matching ancestor folder name.
        if ( keyword != null && !"".equals(keyword.trim()) ) {
            queryBuffer.append("and (lower(tver.name) like '%'||lower(:keyword)||'%' ");
            queryBuffer.append("OR lower(dir_match.name) like '%'||lower(:keyword)||'%') ");
        }
        if ( queryVO.getFilterMap()!=null && !queryVO.getFilterMap().isEmpty() ) {
            appendFilterByClause(queryBuffer , queryVO.getFilterMap());
        }
        // Deleted cases are excluded; a null delete flag counts as not deleted.
        queryBuffer.append("and (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) ");
        // This picks exactly one version per case. The locker sees their uncommitted version,
        // other users see the working version, and unlocked cases show the working version. A
        // version with no number is shown only to its creator.
        queryBuffer
                .append("and ((tcase.locked = :yesFlag and ((tcase.locked_by_fk = :userPK and  ");
        queryBuffer.append("tcase.uncommitted_version_fk = tver.id) OR  ");
        queryBuffer
                .append("(tcase.locked_by_fk != :userPK and tcase.working_version_fk = tver.id))) OR  ");
        queryBuffer.append("(tcase.locked = :noFlag and tcase.working_version_fk = tver.id ) OR  ");
        queryBuffer.append("(tver.version_no is null and tcase.created_by_fk = :userPK )) ");
        // A step passes if it has no automation type or one of the four automation domain ids
        // bound below. A case without steps has a null type, so it passes.
        queryBuffer.append("and (tstep.auto_type_fk is null or tstep.stepAutoDomainId = :selautoTypeDomainId or tstep.stepAutoDomainId = :qtpautoTypeDomainId or tstep.stepAutoDomainId = :rftautoTypeDomainId or tstep.stepAutoDomainId = :soapuiautoTypeDomainId) ");
        queryBuffer.append(") as filter_res on filter_res.path_map_fk = pm.id where ");
        queryBuffer.append("(f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
        // Every kept row must be a folder, a case, or both; path maps with neither are dropped.
        queryBuffer.append("and (f.id is not null OR filter_res.case_pk is not null) ");
        // Keeps path maps that match the searched path, plus its ancestors ("TC5/a" for path
        // "TC5/a/b"), so the export includes the folder chain above it.
        queryBuffer.append("and (pm.idxfti @@ to_tsquery('default', :path) or :path like pm.path||'/%') ");
        if (queryVO.getIsTeamWorkspace()) {queryBuffer.append(" and tcase.team_fk=:teamId ");        }
        // Rows come out grouped by depth, path, folder and case, with steps in step-number order
        // inside each case.
        queryBuffer
                .append("order by level, pm.path, f.id, filter_res.case_pk, ");
        queryBuffer.append("filter_res.step_no, filter_res.step_name ");
        final Query query = session.createSQLQuery(queryBuffer.toString());
        setQueryParameters(session, query, queryVO);
        query.setParameter("path", path);
        query.setParameter("projectPath", projectPath);
        query.setParameter("userPK", userPK);
        query.setParameter("projectId", projectId);
        query.setParameter("deleteFlag", "Y");
        // These domain ids must stay in step with the four named parameters in the step automation
        // filter above.
        query.setParameter("selautoTypeDomainId", "AUTO-TYPE-RAFT-SELENIUM");
        query.setParameter("qtpautoTypeDomainId", "AUTO-TYPE-RAFT-QTP");
        query.setParameter("rftautoTypeDomainId", "AUTO-TYPE-RAFT-RFT");
        query.setParameter("soapuiautoTypeDomainId", "AUTO-TYPE-SOAPUI");
        query.setParameter("yesFlag", "Y");
        query.setParameter("noFlag", "N");
        query.setParameter("testCaseSecuredObjId", testCaseSecuredObjId);
        query.setParameter("securedObjectIds", securedObjectIdsStr);
        // The keyword is bound only when the keyword clauses were appended, because Hibernate
        // rejects a named parameter that is not in the query.
        if ( keyword != null && !"".equals(keyword.trim()) ) {
            query.setParameter("keyword", keyword);
        }
         // teamId is bound under the same condition that appended the team clause.
         if (queryVO.getIsTeamWorkspace()) {
         query.setParameter("teamId", queryVO.getTeamId());
         }
        return query.list();
    }

    /**
     * Method to fetch the deleted priorities used in test cases
     * 
     * @param session
     *            - dao session
     * @param projectId
     *            - project id of the path
     * @return - list of rows holding the case id, priority id and priority value
     * @throws HibernateException
     */
    public static List findDeletedCasePriorities(Session session, Long projectId) throws HibernateException {

        // Only the working version of each case is checked, so deleted priorities used only in
        // other versions are not returned.
        Query query =
                session.createQuery("select tcase.caseId, casePriority.id, casePriority.domainValue "
                        + "from com.tcs.stest.alm.entity.tcase.TestCase tcase "
                        + "join tcase.workingVersion ver join ver.casePriority casePriority "
                        + "where casePriority.deleteFlag = 'Y' and casePriority.project.id=:projectId");
        query.setParameter("projectId", projectId);
        return query.list();
    }

    /**
     * This will search the TestCase for the matching caseIds
     * @param session - dao session
     * @param testCaseList - List<String> of TestCase's caseId
     * @param projectId
     *            - The project id of the path
     * @return - list of TestCases
     * @throws HibernateException
     */
    public static List findTesCaseByCaseId(Session session, Collection testCaseList,Long projectId) throws HibernateException {
        // Unlike the native queries here, this needs delete flag exactly 'N', so a case with a
        // null flag is not returned.
        Query queryTCase = session.createQuery("select tc from com.tcs.stest.alm.entity.tcase.TestCase tc where tc.caseId in (:testCaseList) and tc.project.id=:projectId and tc.deleteFlag = 'N' ");
        queryTCase.setParameterList("testCaseList", testCaseList);
        queryTCase.setParameter("projectId", projectId);
        return queryTCase.list();
    }
    
    /**
     * Counts the distinct test cases under a given path for the traceability view
     * 
     * @param session
     *            - dao session
     * @param path
     *            - path to select test cases for
     * @param queryVO
     *            - query settings (project, user, filters, labels, team)
     * @param customFieldQueryVO
     *            - custom field select and join clauses
     * @return - the Integer count of the test cases for a given path
     * @throws HibernateException
     */
    public static Integer findAllTcasesAndLinkedReqsforTraceabilityCount(final Session session, final String path,ALMQueryVO queryVO, CustomFieldQueryVO customFieldQueryVO) throws HibernateException {
        LOGGER.debug("coverage_projectId:"+queryVO.getProjectId());
        String labelFilterQuery=queryVO.getLabelFilterQuery();
        LOGGER.debug(":@labelFilterQuery : "+labelFilterQuery);
        final boolean isTeamWorkspace = queryVO.isTeamWorkspace();
        final Long projectTeamId = queryVO.getProjectTeamId();
        final Long teamId = queryVO.getTeamId();
        LOGGER.debug("isTeamWorkspace "+isTeamWorkspace);
        LOGGER.debug("projectTeamId "+projectTeamId);
        LOGGER.debug("teamId "+teamId);
        // The count is of distinct case ids. The right outer join keeps cases that have no
        // requirement mapping, so unlinked cases are counted as well.
        StringBuffer queryBuffer = new StringBuffer("select count(distinct subquery.caseid) from req_tcase_mapping rtmap right outer join ( select distinct tcase.id as testcaseid, tcase.case_id as caseid, tver.name as testcasename ");
        // The custom-field select clause is appended right after the base columns, so it must
        // start with a comma.
        queryBuffer.append(customFieldQueryVO.getSelectClause());
        queryBuffer.append("from path_map map join test_case tcase on tcase.path_map_fk = map.id ");
        // With a team workspace, the team restriction sits in the inner join condition, which has
        // the same effect as a WHERE filter.
        if(isTeamWorkspace) {queryBuffer.append("and tcase.team_fk = :teamId ");}
        queryBuffer.append("join test_case_version tver on tver.test_case_fk = tcase.id ");
        queryBuffer.append("left outer join req_tcase_mapping reqtcasemap on reqtcasemap.test_case_fk = tcase.id ");
        queryBuffer.append("left outer join DOMAIN_VALUES caseTypeDV on tver.case_type_fk = caseTypeDV.id ");
        queryBuffer.append("left outer join DOMAIN_VALUES casePriorityDV on tver.case_priority_fk = casePriorityDV.id ");
        queryBuffer.append("left outer join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id ");
        queryBuffer.append("left outer join DOMAIN_VALUES autoTypeDV on tver.auto_script_type_fk = autoTypeDV.id ");
        queryBuffer.append(customFieldQueryVO.getJoinClause());
        if ( queryVO.hasLabelFilter() ) {
        queryBuffer.append("left outer join entity e on e.test_fk = tcase.id ");
        queryBuffer.append("left outer join entity2label el on el.entity_fk = e.id ");
        queryBuffer.append("left outer join label l on l.id = el.label_fk ");
        }
        // The same version-selection rule as the export query applies, and deleted versions are
        // also excluded here. The path is used as the LIKE pattern unchanged, so the caller must
        // supply any wildcard.
        queryBuffer.append("where (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) and (tver.delete_flag <> :deleteFlag or tver.delete_flag is null) and ( (tcase.locked = :yesFlag and ((tcase.locked_by_fk = :userPK and tcase.uncommitted_version_fk = tver.id) OR (tcase.locked_by_fk != :userPK and tcase.working_version_fk = tver.id))) OR (tcase.locked = :noFlag and tcase.working_version_fk = tver.id ) OR (tver.version_no is null and tcase.created_by_fk = :userPK )) and map.path like :path");
        if ( queryVO.getFilterMap()!=null && !queryVO.getFilterMap().isEmpty() ) {
            appendFilterByClause(queryBuffer , queryVO.getFilterMap());
        }
         // Requirements are joined after the subquery, so they do not change the distinct case
         // count.
         queryBuffer.append(") as subquery on subquery.testcaseid = rtmap.test_case_fk left outer join requirement req on req.id = rtmap.requirement_fk");
        Query query = session.createSQLQuery(queryBuffer.toString());
        setQueryParameters( session, query, queryVO);
        query.setParameter("path", path);
        query.setParameter("deleteFlag", "Y");
        query.setParameter("userPK", queryVO.getUserPK());
        query.setParameter("yesFlag", "Y");
        query.setParameter("noFlag", "N");
        if(isTeamWorkspace) {
        query.setParameter("teamId", teamId);
        }
        // The count is parsed from its string form into an Integer, which throws if it exceeds the
        // int range.
        return new Integer(query.uniqueResult().toString());
}
}
