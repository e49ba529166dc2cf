package com.tcs.stest.alm.entity.tcase;

import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class TestCaseFactory
{

	private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseFactory.class.getName());
	
	
	/**
	 * Loads the direct children (folders and active test cases) of the given path.
	 * 
	 * @param session
	 * @param path
	 * @param parentLevel
	 * @param queryVO
	 * @throws HibernateException
	 */
	public static List getActiveTestCasesTree(Session session, String path, int parentLevel, ALMQueryVO queryVO) throws HibernateException
    {
		Long teamId = queryVO.getTeamId();
		Long projectTeamId = queryVO.getProjectTeamId();
		Boolean isTeamWorkspace = queryVO.isTeamWorkspace();
		
		LOGGER.debug("Qry teamId:"+teamId); 
		LOGGER.debug("Qry projectTeamId:"+projectTeamId); 
		LOGGER.debug("Qry isTeamWorkspace:"+isTeamWorkspace); 
		
		StestLogger.getLogger().debug("----------path:"+path);
		

		StringBuffer queryBuffer = new StringBuffer();
		
		// Each row describes either a folder or a test case. When case_id is set, the folder
		// columns are nulled; otherwise the test case columns are nulled. Callers read columns by
		// position, so the column order must stay as it is.
		queryBuffer.append("select distinct CASE WHEN direct.case_id is not null THEN NULL ELSE direct.folderId END, ");
		
		queryBuffer.append("CASE WHEN direct.case_id is not null THEN NULL ELSE direct.folderName END, ");
		
		queryBuffer.append("CASE WHEN direct.case_id is null THEN NULL ELSE direct.case_id END , "); 
		
		queryBuffer.append("CASE WHEN direct.case_id is null THEN NULL ELSE direct.version_id END, ");  //4
		
		queryBuffer.append("CASE WHEN direct.case_id is null THEN NULL ELSE direct.version_no END, "); 
		
		queryBuffer.append("CASE WHEN direct.case_id is null THEN NULL ELSE direct.caseName END, "); 
		
		queryBuffer.append("CASE WHEN direct.case_id is null THEN NULL ELSE direct.ctype END, ");
		
		queryBuffer.append("CASE WHEN direct.case_id is null THEN NULL ELSE direct.cpriority END, ");
		
		queryBuffer.append("CASE WHEN direct.case_id is null THEN NULL ELSE direct.cstatus END, ");
		

		queryBuffer.append("CASE WHEN direct.case_id is null THEN NULL ELSE direct.case_pk END, ");
		

		// Folders and test cases share this one sort column, so the combined list is ordered by
		// whichever sequence applies to the row.
		queryBuffer.append("CASE WHEN direct.case_id is not null THEN direct.tc_sequenceNo ELSE direct.fsequence END as sequenceNo, ");
		queryBuffer.append("CASE WHEN direct.case_id is null THEN NULL ELSE direct.type END, ");
		
		
		queryBuffer.append("CASE WHEN direct.case_id is not null THEN NULL ELSE direct.folder_type END, ");
		
		queryBuffer.append("CASE WHEN direct.case_id is null THEN NULL ELSE direct.auto_type_id END, ");
		
		queryBuffer.append("CASE WHEN direct.case_id is null THEN NULL ELSE direct.case_type_domain_id END, ");
		
		queryBuffer.append("CASE WHEN direct.case_id is null THEN NULL ELSE direct.executableFlag END, ");
		
		queryBuffer.append("CASE WHEN direct.case_id is null THEN NULL ELSE direct.checkInComments END, ");
		
		queryBuffer.append("CASE WHEN direct.case_id is null THEN NULL ELSE direct.auto_type_domid END, ");
		
		queryBuffer.append("CASE WHEN direct.case_id is null THEN NULL ELSE direct.auto_type_domval END, ");
		
		
		// This column is keyed on folderId, not case_id, so a path holding both a folder and a
		// case keeps the folder's team.
		queryBuffer.append("CASE WHEN direct.folderId is null THEN NULL ELSE direct.set_team_id END, ");
		
		queryBuffer.append("CASE WHEN direct.case_id is null THEN NULL ELSE direct.tcase_team_id END,   ");
		
		queryBuffer.append("CASE WHEN direct.case_id is null THEN NULL ELSE direct.tcasePk END ");
		
		
		// These counts correlate on tcasePk, which is null for folder rows, so folder rows get 0.
		queryBuffer.append(", (select count(id) from test_step where call_test_case_version_fk = direct.tcasePk) as testToTestCount ");
		
		queryBuffer.append(", (select count(id) from tcase_to_tcase_mapping where from_tcase_fk = direct.tcasePk) as testToPreCondCount ");
	
		queryBuffer.append(", (select count(id) from defect_to_req_tcase where testcase_fk = direct.tcasePk) as testToDefectCount ");
		  
		queryBuffer.append(", (select count(id) from req_tcase_mapping where test_case_fk = direct.tcasePk) as testToReqCount ");
		
		queryBuffer.append("   from ");
		
		queryBuffer.append("(select distinct map.path, f.id as folderId, f.name as folderName,f.delete_flag,f.sequence as fsequence, ");
		
		queryBuffer.append("folderTypeDV.domain_value as folder_type, tcase.case_id , tver.id as version_id, ");

		queryBuffer.append("tver.version_no, tver.name as caseName, caseTypeDV.domain_value as ctype, casePriorityDV.domain_value as cpriority, ");

		queryBuffer.append("typeDV.domain_id as type, statusDV.domain_value as cstatus, tcase.id as case_pk, autoTypeDV.id as auto_type_id, ");
		
		queryBuffer.append("caseTypeDV.domain_id as case_type_domain_id, tcase.sequence as tc_sequenceNo , ");

		// The level is the number of '/' in the path minus parentLevel. For example, "a/b/c" has 2
		// slashes, so with parentLevel 1 its level is 1, which makes it a direct child.
		queryBuffer.append("( (char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) as level, tver.executable_flag as executableFlag, ");

		queryBuffer.append("tver.comments as checkInComments,autoTypeDV.domain_id as auto_type_domid, autoTypeDV.domain_value as auto_type_domval, ");
		
		queryBuffer.append("f.team_fk as set_team_id,tcase.team_fk as tcase_team_id,tcase.id as tcasePk ");
		
		queryBuffer.append("from PATH_MAP as map ");
		
		// Only folders that also exist in TEST_CASE_FOLDER are joined, which keeps other folder
		// kinds out of this tree.
		queryBuffer.append("left outer join (select folder.*, tf.folder_type_fk from FOLDER folder join TEST_CASE_FOLDER tf on tf.id = folder.id) as f ");
		
		// In a team workspace, restrict folders (at the top level) and test cases to the team
		if (isTeamWorkspace)
		{
			// At the top level, folders owned by either the project team or the current team are
			// shown. Deeper folders are not filtered by team here.
			if (parentLevel == 0)
			{
				queryBuffer.append("on f.path_map_fk = map.id ");
				queryBuffer.append(" and (f.team_fk = :projectTeamId or f.team_fk = :teamId) ");
			}
			else
				queryBuffer.append("on f.path_map_fk = map.id ");				
			
			queryBuffer.append("left outer join TEST_CASE tcase on tcase.path_map_fk = map.id ");
			// In a team workspace, only the current team's test cases are joined, at every level.
			queryBuffer.append("and (tcase.team_fk = :teamId) ");
		}
		else
		{
			queryBuffer.append("on f.path_map_fk = map.id ");
			queryBuffer.append("left outer join TEST_CASE tcase on tcase.path_map_fk = map.id ");
		}
		
		queryBuffer.append("left outer join TEST_CASE_VERSION tver on tver.id = tcase.active_version_fk ");

		queryBuffer.append("left outer join DOMAIN_VALUES caseTypeDV on tver.case_type_fk = caseTypeDV.id ");

		queryBuffer.append("left outer join DOMAIN_VALUES autoTypeDV on tver.auto_script_type_fk = autoTypeDV.id ");

		queryBuffer.append("left outer join DOMAIN_VALUES casePriorityDV on tver.case_priority_fk = casePriorityDV.id ");

		queryBuffer.append("left outer join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id ");

		queryBuffer.append("left outer join DOMAIN_VALUES typeDV on tcase.type_fk = typeDV.id ");		

		queryBuffer.append("left outer join DOMAIN_VALUES folderTypeDV on f.folder_type_fk = folderTypeDV.id ");

		// Only rows exactly one level below the parent are kept. The full-text match on idxfti
		// narrows the candidate path maps before that slash count is applied.
		queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) and ((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) = 1 ");
		// A null delete_flag counts as not deleted. Without the "is null" arms, rows from the
		// outer joins with no match would be dropped, because "<> 'Y'" on null is not true.
		queryBuffer.append(" and (f.delete_flag <> :deleteFlag or f.delete_flag is null) and (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null)  ");
		// A path map entry with neither a folder nor a case on its active version is not a child.
		queryBuffer.append(" and (f.id is not null or tver.id = tcase.active_version_fk ) ) as direct ");  // direct children of path
		
		queryBuffer.append("cross join ");
		
		// folders holding active test cases
		queryBuffer.append("(select distinct f.id,f.name, map.path ,( (char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) as level ");
		queryBuffer.append("from PATH_MAP as map join folder f on f.path_map_fk = map.id ");				
		queryBuffer.append("join TEST_CASE tcase on tcase.folder_fk = f.id join TEST_CASE_VERSION tver on tver.id = tcase.active_version_fk ");		
		queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) and (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) ");
		queryBuffer.append(" and (f.delete_flag <> :deleteFlag or f.delete_flag is null)) as active_folders  ");
		// A folder child is kept only if some active folder lies at or under its path, so empty
		// folder branches are hidden. Test case rows are always kept. "distinct" collapses the
		// repeats that the cross join produces.
		queryBuffer.append(" where (active_folders.path like direct.path||'%' and direct.path <> :path) or direct.case_id is not null ");
		queryBuffer.append(" order by sequenceNo");
		
		// Named parameters are bound below, and each one must match a placeholder that appears in
		// the final SQL. In particular, :teamId and :projectTeamId are bound only in the
		// team-workspace branches that add them.
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("path", path);
		
		if (isTeamWorkspace)
		{
			query.setParameter("teamId", teamId);
			if (parentLevel == 0)
				query.setParameter("projectTeamId", projectTeamId);
		}
		
		query.setParameter("parentLevel", new Integer(parentLevel));
		query.setParameter("deleteFlag", "Y");
		
		if (isTeamWorkspace)
		{
			query.setParameter("teamId", teamId);
			if (parentLevel == 0)
				query.setParameter("projectTeamId", projectTeamId);
		}
		
		return query.list();
    }
	
	/**
	 * Searches the active test cases tree below the given path, optionally filtered by keyword.
	 * 
	 * @param session
	 * @param path
	 * @param parentLevel
	 * @param keyword
	 * @param queryVO
	 * @param customFieldQueryVO
	 * @return
	 * @throws HibernateException
	 */
	public static List searchActiveTestCasesTree(Session session, String path, int parentLevel, String keyword, 
															ALMQueryVO queryVO, CustomFieldQueryVO customFieldQueryVO) throws HibernateException
    {
		queryVO.getProjectId();
		Long teamId = queryVO.getTeamId();
		Long projectTeamId = queryVO.getProjectTeamId();
		Boolean isTeamWorkspace = queryVO.isTeamWorkspace();
			
		LOGGER.debug("SearchQry teamId:"+teamId); 
		LOGGER.debug("SearchQry projectTeamId:"+projectTeamId); 
		LOGGER.debug("SearchQry isTeamWorkspace:"+isTeamWorkspace); 
		LOGGER.debug("SearchQry keyword:"+keyword); 
		
		// A null keyword, or one that is only whitespace, counts as no keyword. In that case,
		// neither the keyword SQL nor the :keyword parameter is used.
		boolean isKeywordApplied = (keyword !=null && !"".equals(keyword.trim())) ? true : false;
		
		StringBuffer queryBuffer = new StringBuffer();
		
		// Rows at level 1 report their own folder. Deeper matches are reported under the
		// direct-child folder "dir" that contains them, so results roll up to one level below the
		// path.
		queryBuffer.append("select distinct CASE WHEN filter_res.level = 1 THEN filter_res.folderId ELSE dir.f_id END, ");

		queryBuffer.append(" CASE WHEN filter_res.level = 1 THEN filter_res.folderName ELSE dir.f_name END, ");
	
		queryBuffer.append(" filter_res.case_id, filter_res.version_id, ");

		queryBuffer.append("filter_res.version_no, filter_res.caseName, filter_res.ctype, filter_res.cpriority, ");

		queryBuffer.append("filter_res.cstatus, filter_res.case_pk, ");

		queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.sequenceNo ELSE dir.sequence END as sequenceNo, filter_res.type, dir.folder_type , filter_res.auto_type_id, filter_res.case_type_domain_id,filter_res.executableFlag, filter_res.checkInComments ,filter_res.auto_type_domid,filter_res.auto_type_domVal, ");
		queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.folderTeamFk ELSE dir.folderTeamFk END, filter_res.testTeamFk,filter_res.tcasePk ");
			
		queryBuffer.append(", (select count(id) from test_step where call_test_case_version_fk = filter_res.tcasePk) as testToTestCount ");
		
		queryBuffer.append(", (select count(id) from tcase_to_tcase_mapping where from_tcase_fk = filter_res.tcasePk) as testToPreCondCount ");	
		
		queryBuffer.append(", (select count(id) from defect_to_req_tcase where testcase_fk = filter_res.tcasePk) as testToDefectCount ");
		  
		queryBuffer.append(", (select count(id) from req_tcase_mapping where test_case_fk = filter_res.tcasePk) as testToReqCount ");
			
		queryBuffer.append("from (select map.path, f.id as f_id, f.name as f_name, f.sequence, folderTypeDV.domain_value as folder_type, f.team_fk as folderTeamFk from PATH_MAP as map  join ");
		
		queryBuffer.append("FOLDER f on f.path_map_fk = map.id ");
		queryBuffer.append("join TEST_CASE_FOLDER tf on tf.id = f.id ");			
		queryBuffer.append("join DOMAIN_VALUES folderTypeDV on tf.folder_type_fk = folderTypeDV.id ");

		queryBuffer.append("where (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");	
		// The set of "dir" folders covers the path itself plus its direct child folders.
		queryBuffer.append("and ((map.path = :path) or (map.idxfti @@ to_tsquery('default', :path) and (char_length(map.path)-char_length(replace(map.path,'/','')) -:parentLevel) = 1))) as dir ");

		queryBuffer.append("cross join ");
		
		queryBuffer.append("(select distinct map.path,map.idxfti as idxfti, ");
		if (isKeywordApplied)
		{
			queryBuffer.append(" CASE WHEN f.id is null THEN acf.id ELSE f.id END as folderId,");
			queryBuffer.append(" CASE WHEN f.id is null THEN acf.name ELSE f.name END as folderName, ");
		}
		else
		{
			queryBuffer.append("acf.id as folderId, acf.name as folderName,");
		}
		queryBuffer.append(" tcase.case_id, tver.id as version_id, tver.version_no, tver.name as caseName, ");

		queryBuffer.append("caseTypeDV.domain_value as ctype, casePriorityDV.domain_value as cpriority, ");

		queryBuffer.append("statusDV.domain_value as cstatus, tcase.id as case_pk, typeDV.domain_id as type, autoTypeDV.id as auto_type_id, caseTypeDV.domain_id as case_type_domain_id, ");

		if (isKeywordApplied)
			queryBuffer.append("CASE WHEN f.sequence IS NULL AND acf.sequence IS NULL THEN tcase.sequence WHEN f.sequence IS NULL THEN acf.sequence ELSE f.sequence END as sequenceNo,");
		else
			queryBuffer.append("CASE WHEN acf.sequence IS NULL THEN tcase.sequence ELSE acf.sequence END as sequenceNo,");

		queryBuffer.append("( (char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) as level, ");

		queryBuffer.append("tver.executable_flag as executableFlag, tver.comments as checkInComments,  autoTypeDV.domain_id as auto_type_domid, autoTypeDV.domain_value as auto_type_domVal,  ");

		if (isKeywordApplied)
			queryBuffer.append(" CASE WHEN f.team_fk is null THEN acf.team_fk ELSE f.team_fk END as folderTeamFk, ");
		else
			queryBuffer.append(" acf.team_fk as folderTeamFk, ");
			
			
		queryBuffer.append("tcase.team_fk as testTeamFk,tcase.id as tcasePk ");

		queryBuffer.append("from PATH_MAP as map ");

		// folders matching the keyword
		if (isKeywordApplied)
		{
			// Folders whose name matches the keyword are included in two cases. The first is a
			// matching folder with no active case of its own but a descendant folder that has one.
			// The second is a matching folder that directly holds an active case.
			queryBuffer.append("left outer join (select distinct fol.id,fol.path,fol.path_map_fk,fol.name,fol.sequence,fol.delete_flag,fol.team_fk from ");
			queryBuffer.append("(select distinct fol.id,tc.id as tcid,fol.path,fol.path_map_fk,fol.name,fol.sequence,fol.delete_flag,fol.team_fk from ");
			queryBuffer.append("(select folder.id, pm.path, folder.path_map_fk,folder.name ,folder.sequence,folder.delete_flag,folder.team_fk from FOLDER folder join TEST_CASE_FOLDER tf on tf.id = folder.id join PATH_MAP pm on folder.path_map_fk = pm.id  where pm.idxfti @@ to_tsquery('default', :path) and (folder.delete_flag <> :deleteFlag or folder.delete_flag is null) ");
			// The keyword is used inside LIKE, so any '%' or '_' it contains acts as a wildcard,
			// and matching ignores case.
			queryBuffer.append("and lower(folder.name) like '%'||lower(:keyword)||'%' ");				
			queryBuffer.append(") as fol left outer join (select distinct f.id,map.path from folder f join TEST_CASE tcase on tcase.folder_fk = f.id and tcase.active_version_fk is not null join PATH_MAP as map on f.path_map_fk = map.id  where map.idxfti @@ to_tsquery('default', :path) and (tcase.delete_flag <> :deleteFlag ) and (f.delete_flag <> :deleteFlag )) as tc on tc.id =fol.id where tc.id is null ) as fol ");		
			queryBuffer.append("join (select distinct f.id,map.path from folder f join TEST_CASE tcase on tcase.folder_fk = f.id and tcase.active_version_fk is not null join PATH_MAP as map on f.path_map_fk = map.id where map.idxfti @@ to_tsquery('default', :path) and (tcase.delete_flag <> :deleteFlag ) and (f.delete_flag <> 'Y' ) ) as tc on tc.path like fol.path||'/%' ");
			queryBuffer.append(" union ");
			queryBuffer.append(" select distinct f.id,map.path,f.path_map_fk,f.name,f.sequence,f.delete_flag,f.team_fk from folder f join TEST_CASE tcase on tcase.folder_fk = f.id and tcase.active_version_fk is not null join PATH_MAP as map on f.path_map_fk = map.id  where map.idxfti @@ to_tsquery('default', :path) and (tcase.delete_flag <> :deleteFlag ) and (f.delete_flag <> :deleteFlag ) ");
			queryBuffer.append("and lower(f.name) like '%'||lower(:keyword)||'%' ");
			queryBuffer.append(") as f on f.path_map_fk = map.id ");
			// The top-level team restriction on keyword folders exists only in this branch, so
			// :projectTeamId is bound only when a keyword is applied.
			if (isTeamWorkspace) 
				if (parentLevel == 0)
					queryBuffer.append("and (f.team_fk = :projectTeamId or f.team_fk = :teamId) ");
		}
		
		// path map ids of the matching test cases (or of their folders below the direct children)
		queryBuffer.append("left outer join (select distinct CASE WHEN (char_length(map.path)-char_length(replace(map.path,'/','')) -:parentLevel) = 1 THEN map.id ELSE tfpm.id END as id from ");
		queryBuffer.append("TEST_CASE tcase join path_map map on map.id = tcase.path_map_fk ");	
		if (isTeamWorkspace) 
				queryBuffer.append("and (tcase.team_fk = :teamId) ");
		queryBuffer.append("join folder tfo on tfo.id = tcase.folder_fk ");
		queryBuffer.append("left outer join path_map tfpm on tfpm.id = tfo.path_map_fk ");
		queryBuffer.append("join TEST_CASE_VERSION tver on tver.id = tcase.active_version_fk "); 
		if (isKeywordApplied)
			queryBuffer.append("and lower(tver.name) like '%'||lower(:keyword)||'%' ");
		
		// These are inner joins, so a case whose type, priority, status or case type value is
		// missing never matches the search.
		queryBuffer.append("join DOMAIN_VALUES caseTypeDV on tver.case_type_fk = caseTypeDV.id ");
		
		queryBuffer.append("join DOMAIN_VALUES casePriorityDV on tver.case_priority_fk = casePriorityDV.id ");

		queryBuffer.append("join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id ");

		queryBuffer.append(" join DOMAIN_VALUES typeDV on tcase.type_fk = typeDV.id ");	
		
		queryBuffer.append("left outer join DOMAIN_VALUES autoTypeDV on tver.auto_script_type_fk = autoTypeDV.id ");
		
		// The custom-field join clause is appended here and again at the outer query, because each
		// query level joins its own TEST_CASE and TEST_CASE_VERSION aliases.
		queryBuffer.append(customFieldQueryVO.getJoinClause());
		
		// Label filter joins
		if (queryVO.hasLabelFilter())
		{
			queryBuffer.append("left outer join entity e on e.test_fk = tcase.id  ");
			queryBuffer.append("left outer join entity2label el on el.entity_fk = e.id ");
			queryBuffer.append("left outer join label l on l.id = el.label_fk ");
		}
		
		queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) and tcase.delete_flag <> :deleteFlag ");
		
		// The filter clause is added only when the filter map is non-empty.
		if(queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()){
			appendFilterByClause(queryBuffer, queryVO.getFilterMap());
	    }
		
		queryBuffer.append(") as tc on tc.id = map.id ");
		queryBuffer.append("left outer join folder acf on acf.path_map_fk = tc.id ");	
			
		queryBuffer.append("");
		
		// Test cases are restricted to the query's project here. Folders reached through acf carry
		// no project check.
		queryBuffer.append("left outer join TEST_CASE tcase on tcase.path_map_fk = tc.id and tcase.project_fk = :projectId ");
		queryBuffer.append("left outer join TEST_CASE_VERSION tver on tver.id = tcase.active_version_fk ");
		queryBuffer.append("left outer join DOMAIN_VALUES caseTypeDV on tver.case_type_fk = caseTypeDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES autoTypeDV on tver.auto_script_type_fk = autoTypeDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES casePriorityDV on tver.case_priority_fk = casePriorityDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id  ");	
		queryBuffer.append("left outer join DOMAIN_VALUES typeDV on tcase.type_fk = typeDV.id ");	
		queryBuffer.append(customFieldQueryVO.getJoinClause());
	
		queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
		
			if(isKeywordApplied){
			// With a keyword, rows backed only by a matching folder f are also kept. Without one,
			// a row needs either an active version or a folder under a hit.
			queryBuffer.append("and (f.id is not null OR (tver.id is not null and tcase.active_version_fk is not null) or acf.id is not null) ");
			queryBuffer.append("and (f.delete_flag <> :deleteFlag or f.delete_flag is null) " );
		}else{
			queryBuffer.append("and ((tver.id is not null and tcase.active_version_fk is not null) or acf.id is not null) ");   
		}
		queryBuffer.append("and (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) ");
	
		queryBuffer.append(") as filter_res ");
		
		// A row is kept if it lies under a direct-child folder other than the searched path
		// itself, or if it is a direct child.
		queryBuffer.append("where (filter_res.idxfti @@ to_tsquery('default', dir.path) and dir.path <> :path) or ((char_length(filter_res.path)-char_length(replace(filter_res.path,'/',''))) - :parentLevel) = 1 ");
		queryBuffer.append("order by sequenceNo ");
		
		Query query = session.createSQLQuery(queryBuffer.toString());	
		
		setQueryParameters(session, query, queryVO);
		
		query.setParameter("path", path);
		
		query.setParameter("parentLevel", new Integer(parentLevel));
		query.setParameter("projectId", queryVO.getProjectId());
		
		query.setParameter("deleteFlag", "Y");
		if (isKeywordApplied) {
			query.setParameter("keyword", keyword);
		}
		if (isTeamWorkspace)
		{
			query.setParameter("teamId", teamId);
			// :projectTeamId is bound only when the SQL that uses it was added, which means team
			// workspace, top level and keyword applied together.
			if ((parentLevel == 0 && isKeywordApplied ))
				query.setParameter("projectTeamId", projectTeamId);
		}
		return query.list();
    }

}
