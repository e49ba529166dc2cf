package com.tcs.stest.alm.entity.tcase;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.util.StestLogger;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Builds the native SQL that loads one level of the test case tree (folders and test cases),
 * filtered by workspace, team, version state and permissions.
 */
public abstract class TestCaseFactory{

	private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseFactory.class.getName());

	protected static void prepareLabelFilterQuery(ALMQueryVO queryVO, Long projectId) {
		
		Map filterMap = queryVO.getFilterMap();
		// The label join is cleared first so a value left from an earlier call never carries over
		// when the map has no label key.
		queryVO.setLabelFilterQuery(null);
		if(filterMap == null || filterMap.isEmpty())
			return;
		Iterator itr = filterMap.keySet().iterator();
		String filterByProperty;
		Map innerMap = null;
		String filterValue = null;
		String aliasName = "l.label";
		
		while(itr.hasNext()) {
			filterByProperty = (String) itr.next();
			LOGGER.debug(":@filterByProperty for label " + filterByProperty+" is equal "+aliasName);
			// Keys are compared trimmed and case-insensitively with "l.label". Only the first
			// matching key is used, and the method returns right after it.
			if(filterByProperty.trim().equalsIgnoreCase(aliasName)) {
				innerMap = (Map) filterMap.get(filterByProperty);
				// The entry for the label key must be a Map with a "value" entry. Here the value
				// is only logged.
				filterValue = (String) innerMap.get("value");
				LOGGER.debug(":@LabelFilter : "+filterValue);
				
				StringBuffer labelFilterQuery = new StringBuffer();
				// These joins refer to the alias tcase, so they fit only a query that names
				// TEST_CASE as tcase. Outer joins keep test cases that have no label.
				labelFilterQuery.append(" left outer join entity e on e.test_fk = tcase.id ");
				labelFilterQuery.append(" left outer join entity2label el on el.entity_fk = e.id ");
				labelFilterQuery.append(" left outer join label l on l.id = el.label_fk ");
				LOGGER.debug(":@labelFilterQuery : "+labelFilterQuery);
				queryVO.setFilterMap(filterMap);
				queryVO.setLabelFilterQuery(labelFilterQuery.toString());
			return;
			}
			
		}
	}
	

	/**
	 * Returns one Object[] row per folder or test case directly under path, one level below
	 * parentLevel, with columns in select order. Rows the user cannot read are dropped.
	 */
	public static List getTestCasesTree(Session session,String path, int parentLevel, ALMQueryVO queryVO) throws HibernateException {

		Long projectId = queryVO.getProjectId();
		Long teamId = queryVO.getTeamId();
		Long projectTeamId=queryVO.getProjectTeamId();
		Boolean isTeamWorkspace = queryVO.isTeamWorkspace();
		
		Long userPK = queryVO.getUserPK();

		String roleIds = queryVO.getRoleIdCsv();
		// A blank list is treated as null, and null is bound as the text "null" below.
		roleIds = roleIds != null && "".equals(roleIds.trim()) ? null : roleIds;
		Boolean teamReqInParentWorkspace = queryVO.isTeamReqInParentWorkspace();
		if (roleIds != null) {
			StestUtilities.convertToLong(roleIds);
		}
		String groupIds = queryVO.getGroupIdCsv();
		groupIds = groupIds != null && "".equals(groupIds.trim()) ? null : groupIds;
		if (groupIds != null && !"".equals(groupIds.trim())) {
			StestUtilities.convertToLong(groupIds);
		}
		LOGGER.debug("Qry userPK:" + userPK);
		LOGGER.debug("Qry roleIds:" + roleIds);
		LOGGER.debug("Qry groupIds:" + groupIds);
		LOGGER.debug("Qry projectId:" + projectId);
		LOGGER.debug("Qry teamId:" + teamId);
		LOGGER.debug("Qry isTeamWorkspace:" + isTeamWorkspace);
		LOGGER.debug("Qry projectTeamId:" + projectTeamId);
		
		LOGGER.debug("path "+path);
		Long folderSecuredObjId = queryVO.getFolderSecuredObjId();
		Long testCaseSecuredObjId = queryVO.getItemSecuredObjId();
		Long[] securedObjectIdArray = queryVO.getSecuredObjectIdArray();
		String securedObjectIdsStr = StestUtilities.convertToCSV(securedObjectIdArray);
		LOGGER.debug("Qry secObjIds:" + Arrays.toString(securedObjectIdArray));
		LOGGER.debug("Qry securedObjectIdsStr:" + securedObjectIdsStr);
		LOGGER.debug("Qry testCaseSecuredObjId:" + testCaseSecuredObjId);
		LOGGER.debug("Qry folderSecuredObjId:" + folderSecuredObjId);
		StringBuffer queryBuffer = new StringBuffer();
		
		// For example, projectId 42 gives "TC42".
		String projectPath = "TC" + projectId;
		
		// Distinct collapses duplicates that the permission joins can produce for one node.
		queryBuffer.append("select distinct f.id as folderId, f.name as folderName, tcase.case_id, ");
		queryBuffer.append("tver.id as version_id, tver.version_no, tver.name as caseName, caseTypeDV.domain_value as ctype, ");
		queryBuffer.append("casePriorityDV.domain_value as cpriority, statusDV.domain_value as cstatus, tcase.id as case_pk, ");
		// Folder rows sort by folder sequence and test case rows by test case sequence.
		queryBuffer.append("CASE WHEN f.sequence IS NULL THEN tcase.sequence ELSE f.sequence END as sequenceNo, ");
		queryBuffer.append("map.path, bkm.id as bkm_id, map.id as path_map_fk, ");
		queryBuffer.append("self_ins_perms.instance_id, ");
		// An instance-level permission row for the node overrides the global permission for each
		// flag.
		queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_create ELSE global_perms.can_create END as can_create_f, ");
		queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_update ELSE global_perms.can_update END as can_update_f, ");
		queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_delete ELSE global_perms.can_delete END as can_delete_f, ");
		queryBuffer.append("CASE WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.is_admin ELSE global_perms.is_admin END as is_admin_f, "); 
		queryBuffer.append("typeDV.domain_id as type, folderTypeDV.domain_value as folder_type, autoTypeDV.id as autoTypeDVId, caseTypeDV.domain_id as caseTypeDVDomainId, ");
		queryBuffer.append("tcase.locked_by_fk, tcase.locked, tcase.created_by_fk, tver.status_fk as statusPK, tver.comments as checkInComments, ");
		queryBuffer.append("statusDV.flag1 as tcase_esign_required, statusDV.text1 as tcase_esign_text, tver.businesskey_fk as testBkey, statusDV.state_type as testStateType, autoTypeDV.domain_id as autoTypeDVDomainId , autoTypeDV.domain_value as autoTypeDVDomainValue, ");
		queryBuffer.append("f.team_fk as set_team_id,tcase.team_fk as tcase_team_id, tcase.id ");
		// Per-case link counts: calls from test steps, precondition mappings, defects and
		// requirements.
		queryBuffer.append(", (select count(id) from test_step where call_test_case_version_fk = tcase.id) as testToTestCount ");
		queryBuffer.append(", (select count(id) from tcase_to_tcase_mapping where from_tcase_fk = tcase.id) as testToPreCondCount ");
		queryBuffer.append(", (select count(id) from defect_to_req_tcase where testcase_fk = tcase.id) as testToDefectCount ");
		queryBuffer.append(", (select count(id) from req_tcase_mapping where test_case_fk = tcase.id) as testToReqCount ");
		
		queryBuffer.append("from PATH_MAP as map left outer join ");
		queryBuffer.append("(select folder.*, tf.folder_type_fk from FOLDER folder join TEST_CASE_FOLDER tf on tf.id = folder.id) as f ");
		// in a consumer workspace, join on both the consumer and the producer workspace
		if (isTeamWorkspace && queryVO.isTarget())
		{
			// At the top level, folders are limited to the project team and the consumer team.
			// Deeper levels take any folder under the already filtered parent.
			if (parentLevel == 0) {
				queryBuffer.append("on f.path_map_fk = map.id and (f.team_fk = :projectTeamId or f.team_fk = :teamId) ");
			} else {
				queryBuffer.append("on f.path_map_fk = map.id ");
			}

			// In a consumer workspace, test cases come only from teamId.
			queryBuffer.append("left outer join TEST_CASE tcase on tcase.path_map_fk = map.id and (tcase.team_fk = :teamId) ");
		} 
		else if (teamReqInParentWorkspace)
		{
			if (parentLevel == 0) {
				queryBuffer.append("on f.path_map_fk = map.id and (f.team_fk = :projectTeamId or f.team_fk = :reqTeamId) ");
			} else {
				queryBuffer.append("on f.path_map_fk = map.id ");
			}
			queryBuffer.append("left outer join TEST_CASE tcase on tcase.path_map_fk = map.id and (tcase.team_fk = :projectTeamId ");
			if (teamReqInParentWorkspace) {
				queryBuffer.append("or tcase.team_fk=:reqTeamId) ");
			}
		}
		else {
			queryBuffer.append("on f.path_map_fk = map.id ");
			queryBuffer.append("left outer join TEST_CASE tcase on tcase.path_map_fk = map.id ");

		}

		queryBuffer.append("left outer join TEST_CASE_VERSION tver on tver.test_case_fk = tcase.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES caseTypeDV on tver.case_type_fk = caseTypeDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES autoTypeDV on tver.auto_script_type_fk = autoTypeDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES casePriorityDV on tver.case_priority_fk = casePriorityDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES typeDV on tcase.type_fk = typeDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES folderTypeDV on f.folder_type_fk = folderTypeDV.id ");
		queryBuffer.append("left outer join BOOKMARKS bkm on bkm.entity_id = tcase.id and bkm.created_by_fk =:userPK ");



		queryBuffer.append("left outer join ");
		queryBuffer.append("( ");
		queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIds, :groupIds, :securedObjectIds) ");
		queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
		queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) "); 
		queryBuffer.append(") as global_perms on ");
		// Folder rows take the folder secured object's global permissions and test case rows take
		// the test case's, so one global row matches each node.
		queryBuffer.append("((f.id is not null and global_perms.sec_obj_id = :folderSecuredObjId) or (tcase.id is not null and global_perms.sec_obj_id = :testCaseSecuredObjId)) ");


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
		// An instance permission whose text index matches this node's path counts, so read access
		// somewhere below a node makes the node visible.
		queryBuffer.append(") as child_ins_perms on (child_ins_perms.idxfti @@ to_tsquery('default', map.path)) ");

		
		queryBuffer.append("left outer join  "); 
		queryBuffer.append("( ");
		queryBuffer.append(" ");
		queryBuffer.append("select res.* from proc_get_all_parent_perms(:path, :projectPath, :projectId, :userPK, :roleIds, :groupIds) ");
		queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
		queryBuffer.append(" ");
		queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");

		queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
		// only the direct children of the given level
		queryBuffer.append("and ((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) = 1 ");

		queryBuffer.append("and  ");
		queryBuffer.append("(CASE "); 
		// a child's own permissions override the parent's permission for reading children

		queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN (child_ins_perms.can_read IS TRUE or self_ins_perms.can_read IS TRUE)  ");
		// keep the child and self instance permissions above and the global permissions below
		queryBuffer.append("WHEN child_ins_perms.can_read IS TRUE THEN TRUE ");
		// Parent permissions apply only when no self or child instance permission decided. Global
		// permissions are the last fallback.
		queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
		queryBuffer.append("ELSE global_perms.can_read ");
		// Wrapping the CASE in IS TRUE turns a null result (no permission found) into exclusion.
		queryBuffer.append(" END IS TRUE ) ");

		if(queryVO.isWorkingVersionsQuery()){
			queryBuffer.append("and ((tver.version_no <> '' and tver.version_no is not null and tcase.working_version_fk = tver.id) ");
			queryBuffer.append("or f.id is not null) ");
		}else{
			// Picks one version per test case. The lock holder sees the uncommitted version, other
			// users see the working version, unlocked cases show the working version, and a
			// never-versioned case shows only to its creator. Folder rows always pass.
			queryBuffer.append("and (f.id is not null OR ((tcase.locked = :yesFlag and ((tcase.locked_by_fk = :userPK and ");
			queryBuffer.append("tcase.uncommitted_version_fk = tver.id) OR ");
			queryBuffer.append("(tcase.locked_by_fk != :userPK and tcase.working_version_fk = tver.id))) OR ");
			queryBuffer.append("(tcase.locked = :noFlag and tcase.working_version_fk = tver.id ) OR ");
			queryBuffer.append("(tver.version_no is null and tcase.created_by_fk = :userPK ))) ");
		}

		// Both null checks are needed. Folder rows have no tcase and test case rows have no f, and
		// "<> 'Y'" on null would drop them.
		queryBuffer.append("and (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
		queryBuffer.append("and (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) ");

		LOGGER.debug("queryVO.isImportSourceTree():"+queryVO.isImportSourceTree());
		if(queryVO.isImportSourceTree()){
			LOGGER.debug("is import Tests source");
			// For import, manual or untyped test cases are kept and SOAPUI and JUNIT automated
			// cases are excluded.
			queryBuffer.append(" and ((caseTypeDV.domain_id = :manualTestsDomainId or caseTypeDV.domain_id is null) or (autoTypeDV.domain_id!='AUTO-TYPE-SOAPUI' and autoTypeDV.domain_id!='AUTO-TYPE-JUNIT') ) ");				
		}

		queryBuffer.append("order by sequenceNo ");
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("path", path);
		query.setParameter("projectPath", projectPath);
		query.setParameter("userPK", userPK);
		query.setParameter("projectId", projectId);
		// the id lists are passed as text, "null" when absent
		query.setParameter("roleIds", String.valueOf(roleIds));
		query.setParameter("groupIds", String.valueOf(groupIds));
		// Named parameters here must follow the SQL branches above. A name bound but absent from
		// the SQL, or present but unbound, makes the query fail, so change both places together.
		if (isTeamWorkspace && queryVO.isTarget()) 
		{
			query.setParameter("teamId", teamId);
			if (parentLevel == 0) {
				query.setParameter("projectTeamId", projectTeamId);
			}
		}
		if (teamReqInParentWorkspace){
			query.setParameter("projectTeamId", projectTeamId);
			query.setParameter("reqTeamId", new Long (queryVO.getReqTeamId())); 
		}
		query.setParameter("parentLevel", new Integer(parentLevel));
		query.setParameter("deleteFlag", "Y");
		query.setParameter("securedObjectIds", securedObjectIdsStr);
		query.setParameter("folderSecuredObjId", folderSecuredObjId);
		query.setParameter("testCaseSecuredObjId", testCaseSecuredObjId);

		// These flags exist in the SQL only when the working-versions filter is not used.
		if(!queryVO.isWorkingVersionsQuery()){
			query.setParameter("yesFlag", "Y");
			query.setParameter("noFlag", "N");
		}

		// Bound only when the import filter was appended.
		if(queryVO.isImportSourceTree()){
			query.setParameter("manualTestsDomainId", "TCASE_TYPE_MANUAL");
		}

		return query.list();
	}

	
}
