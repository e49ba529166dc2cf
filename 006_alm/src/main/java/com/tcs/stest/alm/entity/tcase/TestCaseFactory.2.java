package com.tcs.stest.alm.entity.tcase;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Builds native SQL queries over test cases, filtered by path, team scope and per-user read
 * permissions; only static methods are used, so the class is never instantiated.
 */
public abstract class TestCaseFactory {

	private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseFactory.class.getName());
      
      /**
       * Counts distinct case_id values that match the same joins and filters as findAllTestCases,
       * so a grid total and its rows agree. The join and where text must be kept in step with that
       * method.
       */
      public static Integer findAllTestCasesCount(final Session session, final String path, final ALMQueryVO queryVO, final CustomFieldQueryVO customFieldQueryVO) throws HibernateException {
    	  StringBuffer queryBuffer = new StringBuffer();
    	  final Long projectId = queryVO.getProjectId();
    	  final Long teamId 		= queryVO.getTeamId();
    	  final Long projectTeamId = queryVO.getProjectTeamId();
          Boolean isTeamWorkspace = queryVO.isTeamWorkspace();
    	  final Boolean isLinkedArtifact = queryVO.isLinkedArtifact();

          Long userPK 			= queryVO.getUserPK();
          String roleIds  		= queryVO.getRoleIdCsv();
          // A blank or whitespace-only CSV is treated the same as null. For example, "  " becomes
          // null, and it is then bound below as the text "null".
          roleIds = (roleIds != null && (("").equals(roleIds.trim())))? null: roleIds;
          if(roleIds != null) {
              // The result is discarded, so this call is useful only for any exception it throws
              // on a value that is not a list of numbers; the SQL still receives the original
              // string.
              StestUtilities.convertToLong(roleIds);
          }
          String groupIds  		= queryVO.getGroupIdCsv();
          groupIds = (groupIds != null && (("").equals(groupIds.trim())))? null: groupIds;
          if(groupIds != null && (!("").equals(groupIds.trim()))) {
              StestUtilities.convertToLong(groupIds);
          }

          LOGGER.debug("Qry userPK:" + userPK);
          LOGGER.debug("Qry roleIds:" + roleIds);
          LOGGER.debug("Qry groupIds:" + groupIds);
          LOGGER.debug("Qry projectId:" + projectId);
          LOGGER.debug("Qry teamId:" + teamId);
          LOGGER.debug("Qry projectTeamId:" + projectTeamId);
          LOGGER.debug("Qry isTeamWorkspace:" + isTeamWorkspace);
          LOGGER.debug("Qry isLinkedArtifact:" + isLinkedArtifact);
    	  LOGGER.debug("path " + path);

          Long testCaseSecuredObjId = queryVO.getItemSecuredObjId();
          LOGGER.debug("Qry testCaseSecuredObjId:" + testCaseSecuredObjId);
          // Throws a NullPointerException when the item secured object id is missing, before any
          // SQL is built.
          String securedObjectIdsStr = testCaseSecuredObjId.toString();
          
          // For example, projectId 42 gives "TC42". The result is passed to
          // proc_get_all_parent_perms as the project's root path.
          String projectPath = "TC" + projectId;

          /** Label filter */
          String labelFilterQuery = queryVO.getLabelFilterQuery();
          LOGGER.debug(":@labelFilterQuery : "+labelFilterQuery);
          
          LOGGER.debug("clause:"+customFieldQueryVO.getJoinClause());
          // projectTeamId must be non-null here and in the team checks below, or equals throws a
          // NullPointerException.
          LOGGER.debug("project team id not equal to teamid:" + !projectTeamId.equals(teamId));
          
    	  queryBuffer.append("select count(distinct tcase.case_id) ");
    	  queryBuffer.append("from PATH_MAP as map ");

    	  // Team workspace, or a linked artifact whose team is the project team: rows are
    	  // restricted to one team. If isTeamWorkspace or isLinkedArtifact is null, unboxing
    	  // throws a NullPointerException.
    	  if(isTeamWorkspace || (isLinkedArtifact && projectTeamId.equals(teamId))) {
    	  queryBuffer.append("join TEST_CASE tcase on tcase.path_map_fk = map.id and (tcase.team_fk = :teamId) ");
    	  } else if(isLinkedArtifact && !(projectTeamId.equals(teamId))){
            // A linked artifact from another team sees cases of both its own team and the project
            // team.
            queryBuffer.append("join TEST_CASE tcase on tcase.path_map_fk = map.id  and (tcase.team_fk = :teamId or tcase.team_fk = :projectTeamId) ");
    	  }else {
    	  queryBuffer.append("join TEST_CASE tcase on tcase.path_map_fk = map.id ");
    	  }
    	  
    	  queryBuffer.append("join TEST_CASE_VERSION tver on tver.test_case_fk = tcase.id ");
    	  queryBuffer.append("join DOMAIN_VALUES caseTypeDV on tver.case_type_fk = caseTypeDV.id ");
    	  queryBuffer.append("join DOMAIN_VALUES casePriorityDV on tver.case_priority_fk = casePriorityDV.id ");
    	  queryBuffer.append("join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id ");
    	  queryBuffer.append("left outer join DOMAIN_VALUES autoTypeDV on tver.auto_script_type_fk = autoTypeDV.id ");
    	  // The custom-field join clause is inserted as raw SQL, so it must start and end with
    	  // whitespace. The bookmark join that follows adds its own leading space.
    	  queryBuffer.append(customFieldQueryVO.getJoinClause());
    	  // A left join on bookmarks by the current user can add at most one row per bookmark. The
    	  // count uses distinct, so these extra rows do not inflate the total.
    	  queryBuffer.append(" left outer join BOOKMARKS bkm on bkm.entity_id = tcase.id and bkm.created_by_fk =:userPK ");
          if(queryVO.hasBaselinesFilter()) {
              LOGGER.debug(":@queryVO.hasBaselinesFilter() : "+queryVO.hasBaselinesFilter());
              // This join is an inner join, so versions are kept only where the derived table has
              // them. Any baseline condition on tcbl is expected to come from getQuery's filter
              // handling.
              queryBuffer.append(" join  (select distinct tver2.id as newTver, bl.id from TEST_CASE_VERSION tver2 " +
              		"left outer join bl_test_case blTC on blTC.test_case_version_fk = tver2.id  left outer join baseline bl on blTC.test_case_baseline_fk = bl.id ) as tcbl on tcbl.newTver = tver.id ");
    	  }
          /** Label filter */
          if(queryVO.hasLabelFilter()) {
              // The label tables are joined only when a label filter exists, because the filter
              // refers to the aliases l, el and e.
              queryBuffer.append(" left outer join ENTITY e on tcase.id=e.test_fk  " + 
                                 " left outer join ENTITY2LABEL el on e.ID=el.ENTITY_FK "+
                                 " left outer join LABEL l on el.LABEL_FK=l.ID ");                         
          }

          /** Globalpermission left outer join stmt        */
          queryBuffer.append("left outer join ");
          queryBuffer.append("( ");
          // The global permissions are computed once per query for the test case secured object.
          // The same id is passed both as a string, in securedObjectIds, and as a number, in
          // testCaseSecuredObjId.
          queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIds, :groupIds, :securedObjectIds) ");
          queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
          queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ");
          queryBuffer.append(") as global_perms on global_perms.sec_obj_id = :testCaseSecuredObjId ");
          
          /** Item-specific permission left outer join stmt    */
          queryBuffer.append("left outer join ");
          queryBuffer.append("( ");
          queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIds, :groupIds) ");
          queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
          queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
          queryBuffer.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");

          /** Parent item permission left outer join stmt      */
          queryBuffer.append("left outer join  ");
          queryBuffer.append("( ");
          queryBuffer.append(" ");
          queryBuffer.append("select res.* from proc_get_all_parent_perms(:path, :projectPath, :projectId, :userPK, :roleIds, :groupIds) ");
          queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
          queryBuffer.append(" ");
          queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");

          /** where clause */
          queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
          queryBuffer.append("and  ");
          // Permission precedence: an explicit permission on the item wins, then a permission
          // inherited from a parent, then the project-wide global permission. A NULL result means
          // no access, because of IS TRUE.
          queryBuffer.append("(CASE ");
          queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_read  ");
          queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
          queryBuffer.append("ELSE global_perms.can_read  END IS TRUE ) ");
          // Deleted cases are flagged 'Y'. A null flag counts as not deleted, because <> on NULL
          // would otherwise drop the row.
          queryBuffer.append("and (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) ");

          /** Version filter             */
          queryBuffer.append("and ((tcase.locked = :yesFlag and ((tcase.locked_by_fk = :userPK and  ");
          queryBuffer.append("tcase.uncommitted_version_fk = tver.id) OR  ");
          queryBuffer.append("(tcase.locked_by_fk != :userPK and tcase.working_version_fk = tver.id))) OR  ");
          queryBuffer.append("(tcase.locked = :noFlag and tcase.working_version_fk = tver.id ) OR  ");
          queryBuffer.append("(tver.version_no is null and tcase.created_by_fk = :userPK )) ");

          // The final argument true is passed on to getQuery, and the list method passes false.
          // getQuery may append further clauses to the buffer, so parameters are bound only after
          // this call.
          Query query = TestCaseFactory.getQuery(session, queryBuffer, queryVO, true);
          // String.valueOf turns a null CSV into the literal text "null", which is what the stored
          // procedures receive when there are no roles or groups.
          query.setParameter("roleIds"                      , String.valueOf(roleIds));
          query.setParameter("groupIds"                     , String.valueOf(groupIds));
    	  query.setParameter("path"							, path)	;
          query.setParameter("projectPath"                  , projectPath) ;
          query.setParameter("userPK"                       , userPK);
          query.setParameter("projectId"                    , projectId);
          // These conditions must mirror the join choice above. Binding a parameter that is absent
          // from the SQL, or leaving one unbound, makes Hibernate fail.
          if (isTeamWorkspace || (isLinkedArtifact && projectTeamId.equals(teamId)) || (isLinkedArtifact && !(projectTeamId.equals(teamId))) )
        	  query.setParameter("teamId"                       , teamId);   	  
          // projectTeamId is bound only in the cross-team linked-artifact case, the only branch
          // whose SQL contains :projectTeamId.
          if (!isTeamWorkspace && (!(projectTeamId.equals(teamId))) && isLinkedArtifact)
        	  query.setParameter("projectTeamId"                       , projectTeamId);
          query.setParameter("deleteFlag"                   , "Y");
          query.setParameter("yesFlag"                      , "Y");
          query.setParameter("noFlag"                       , "N");
          query.setParameter("testCaseSecuredObjId"         , testCaseSecuredObjId);
          query.setParameter("securedObjectIds"             , securedObjectIdsStr);
	
    	  // The count comes back as a database numeric type, and it is converted through its
    	  // string form to avoid depending on that type.
    	  return new Integer(query.uniqueResult().toString());
      }	   
        
      /**
       * Returns raw Object[] rows for the summary grid, one row per visible case version. The
       * column order in the select must stay aligned with the group by clause and with whatever
       * reads these rows.
       */
      public static List findAllTestCases(final Session session, final String path, final ALMQueryVO queryVO, final CustomFieldQueryVO customFieldQueryVO) throws HibernateException {
                    	  
          final Long projectId = queryVO.getProjectId();
    	  final Long teamId 		= queryVO.getTeamId();
    	  final Long projectTeamId = queryVO.getProjectTeamId();
          Boolean isTeamWorkspace = queryVO.isTeamWorkspace();
          Long userPK 			= queryVO.getUserPK();
          String roleIds  		= queryVO.getRoleIdCsv();
          Boolean isLinkedArtifact = queryVO.isLinkedArtifact();
          roleIds = (roleIds != null && (("").equals(roleIds.trim())))? null: roleIds;
          if(roleIds != null) {
              StestUtilities.convertToLong(roleIds);
          }
          String groupIds  		= queryVO.getGroupIdCsv();
          groupIds = (groupIds != null && (("").equals(groupIds.trim())))? null: groupIds;
          if(groupIds != null && (!("").equals(groupIds.trim()))) {
              StestUtilities.convertToLong(groupIds);
          }

          LOGGER.debug("Qry userPK:" + userPK);
          LOGGER.debug("Qry roleIds:" + roleIds);
          LOGGER.debug("Qry groupIds:" + groupIds);
          LOGGER.debug("Qry projectId:" + projectId);
          LOGGER.debug("Qry teamId:" + teamId);
          LOGGER.debug("Qry projectTeamId:" + projectTeamId);
          LOGGER.debug("Qry isTeamWorkspace:" + isTeamWorkspace);
          LOGGER.debug("Qry isLinkedArtifact:" + isLinkedArtifact);
    	  LOGGER.debug("path " + path);

          Long testCaseSecuredObjId = queryVO.getItemSecuredObjId();
          
          LOGGER.debug("Qry testCaseSecuredObjId:" + testCaseSecuredObjId);
          
          String securedObjectIdsStr = testCaseSecuredObjId.toString();
          
          String projectPath = "TC" + projectId;
          
          
          StringBuffer queryBuffer = new StringBuffer();

          /** Label filter */
          String labelFilterQuery = queryVO.getLabelFilterQuery();
          LOGGER.debug(":@labelFilterQuery : "+labelFilterQuery);
          
    	  queryBuffer.append("select tcase.case_id, tver.id as version_id, tver.version_no, tver.name as caseName, caseTypeDV.domain_value as ctype, casePriorityDV.domain_value as cpriority, statusDV.domain_value as cstatus, ");
    	  queryBuffer.append("tver.created_on as createdOn, tver.last_updated_on as lastUpdatedOn,  tcase.folder_fk, ");
          // This gives the folder depth, counted as the number of '/' characters in the path. For
          // example, "TC42/a/b" gives 2.
          queryBuffer.append("(char_length(map.path) - char_length(replace(map.path,'/',''))) as level, ");
          queryBuffer.append("tcase.active_version_fk, caseTypeDV.color_code as caseTypeColor, casePriorityDV.color_code as priorityColor, statusDV.color_code as statusColor, ");
          queryBuffer.append("bkm.id as bkm_id, tcase.id as case_pk, typeDV.domain_value as type, ");
          // The counts of defects and attachments are distinct, because the one-to-many joins to
          // defects and attachments multiply the rows before grouping.
          queryBuffer.append("tcase.created_by_fk,tcase.locked,tcase.locked_by_fk,statusDV.state_type as stateType,  typeDV.domain_id as typeDomainId, autoTypeDV.domain_value as autoTypeDV,lockedBy.user_id , lockedBy.name, team.id as teamId, team.name as teamName,count(distinct defect.id) as defectcount,count(distinct ta.id) as attachmentCount ");
    	  queryBuffer.append(customFieldQueryVO.getSelectClause());
    	  queryBuffer.append("from PATH_MAP as map ");

    	  if(isTeamWorkspace || (isLinkedArtifact && projectTeamId.equals(teamId))) {
        	  queryBuffer.append("join TEST_CASE tcase on tcase.path_map_fk = map.id and (tcase.team_fk = :teamId) ");
    	  } else if(isLinkedArtifact && !(projectTeamId.equals(teamId))){
              queryBuffer.append("join TEST_CASE tcase on tcase.path_map_fk = map.id  and (tcase.team_fk = :teamId or tcase.team_fk = :projectTeamId) ");
    	  }else {
    		  queryBuffer.append("join TEST_CASE tcase on tcase.path_map_fk = map.id ");
    	  }
    	  
    	  queryBuffer.append("join TEST_CASE_VERSION tver on tver.test_case_fk = tcase.id ");
    	  // These left joins must stay outer joins, so that cases with no defects or attachments
    	  // still appear with a count of 0.
    	  queryBuffer.append("left outer join defect_to_req_tcase defect on  defect.testcase_fk = tcase.id ");
          // Only attachments whose delete_flag is null are counted, and they are linked to the
          // version rather than the case.
          queryBuffer.append("left outer join base_attachment ta on ta.entity_id = tver.id and ta.delete_flag is null ");

    	  queryBuffer.append("join DOMAIN_VALUES caseTypeDV on tver.case_type_fk = caseTypeDV.id ");
    	  queryBuffer.append("join DOMAIN_VALUES casePriorityDV on tver.case_priority_fk = casePriorityDV.id ");
    	  queryBuffer.append("join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id ");
    	  queryBuffer.append("left outer join DOMAIN_VALUES autoTypeDV on tver.auto_script_type_fk = autoTypeDV.id ");	  
    	  queryBuffer.append("join DOMAIN_VALUES typeDV on tcase.type_fk = typeDV.id ");
    	  // This is an inner join, so a case with no team row is left out of this list but still
    	  // counted by findAllTestCasesCount, and the two can then differ.
    	  queryBuffer.append("join TEAM team on tcase.team_fk = team.id ");
    	  queryBuffer.append(customFieldQueryVO.getJoinClause());
    	  queryBuffer.append("left outer join app_user lockedBy on lockedBy.id = tcase.locked_by_fk ");
    	  queryBuffer.append("left outer join BOOKMARKS bkm on bkm.entity_id = tcase.id and bkm.created_by_fk =:userPK ");
          if(queryVO.hasBaselinesFilter()) {
              LOGGER.debug(":@queryVO.hasBaselinesFilter() : "+queryVO.hasBaselinesFilter());
              queryBuffer.append(" join  (select distinct tver2.id as newTver,bl.id from TEST_CASE_VERSION tver2 " +
                        "left outer join bl_test_case blTC on blTC.test_case_version_fk = tver2.id  left outer join baseline bl on blTC.test_case_baseline_fk = bl.id ) as tcbl on tcbl.newTver = tver.id ");
    	  }    	 
    	  /** Label filter */
          if(queryVO.hasLabelFilter()) {
              queryBuffer.append(" left outer join ENTITY e on tcase.id=e.test_fk  " + 
                                 " left outer join ENTITY2LABEL el on e.ID=el.ENTITY_FK "+
                                 " left outer join LABEL l on el.LABEL_FK=l.ID ");                         
          }
    	  
          /** Globalpermission left outer join stmt        */
          queryBuffer.append(" left outer join ");
          queryBuffer.append("( ");
          queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIds, :groupIds, :securedObjectIds) ");
          queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
          queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ");
          queryBuffer.append(") as global_perms on global_perms.sec_obj_id = :testCaseSecuredObjId ");
          
          /** Item-specific permission left outer join stmt    */
          queryBuffer.append("left outer join ");
          queryBuffer.append("( ");
          queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIds, :groupIds) ");
          queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
          queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
          queryBuffer.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");

          /** Parent item permission left outer join stmt      */
          queryBuffer.append("left outer join  ");
          queryBuffer.append("( ");
          queryBuffer.append(" ");
          queryBuffer.append("select res.* from proc_get_all_parent_perms(:path, :projectPath, :projectId, :userPK, :roleIds, :groupIds) ");
          queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
          queryBuffer.append(" ");
          queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");
          
          /** where clause */
          queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");          
          queryBuffer.append("and  ");
          queryBuffer.append("(CASE ");
          queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_read  ");
          queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
          queryBuffer.append("ELSE global_perms.can_read  END IS TRUE ) ");
          queryBuffer.append("and (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) ");

          /** Version filter             */
          queryBuffer.append("and ((tcase.locked = :yesFlag and ((tcase.locked_by_fk = :userPK and  ");
          queryBuffer.append("tcase.uncommitted_version_fk = tver.id) OR  ");
          queryBuffer.append("(tcase.locked_by_fk != :userPK and tcase.working_version_fk = tver.id))) OR  ");
          queryBuffer.append("(tcase.locked = :noFlag and tcase.working_version_fk = tver.id ) OR  ");
          queryBuffer.append("(tver.version_no is null and tcase.created_by_fk = :userPK )) ");

          // Every non-aggregated selected column must be listed here. Column names from custom
          // fields are appended as a CSV, which must begin with a comma when it is not empty.
          String groupByClause = " group by tver.id,tcase.case_id,caseTypeDV.domain_value,casePriorityDV.domain_value,statusDV.domain_value,tcase.folder_fk,map.path,tcase.active_version_fk,casetypedv.color_code,caseprioritydv.color_code,statusDV.color_code,bkm.id,tcase.id,typedv.domain_value,statusdv.state_type,typedv.domain_id,autoTypeDV.domain_value,lockedby.user_id,lockedby.name,team.id "+customFieldQueryVO.getColumnsCsv() ;
          
          LOGGER.debug("groupByClause:"+groupByClause);
          
          // The group by clause is passed separately so that getQueryForSummaryGrid can place it
          // after any filters it appends and before any ordering.
          Query query = TestCaseFactory.getQueryForSummaryGrid(session, queryBuffer, queryVO,false,groupByClause);
          query.setParameter("roleIds"                      , String.valueOf(roleIds));
          query.setParameter("groupIds"                     , String.valueOf(groupIds));
    	  query.setParameter("path"							, path)	;
          query.setParameter("projectPath"                  , projectPath) ;
          query.setParameter("userPK"                       , userPK);
          query.setParameter("projectId"                    , projectId);
          if (isTeamWorkspace || (isLinkedArtifact && projectTeamId.equals(teamId)) || (isLinkedArtifact && !(projectTeamId.equals(teamId))) )
        	  query.setParameter("teamId"                       , teamId);
          if (!isTeamWorkspace && (!(projectTeamId.equals(teamId))) && isLinkedArtifact)
        	  query.setParameter("projectTeamId"                       , projectTeamId);
          query.setParameter("deleteFlag"                   , "Y");
          query.setParameter("yesFlag"                      , "Y");
          query.setParameter("noFlag"                       , "N");
          query.setParameter("testCaseSecuredObjId"         , testCaseSecuredObjId);
          query.setParameter("securedObjectIds"             , securedObjectIdsStr);
	
          return query.list();
      }	  
      

}
