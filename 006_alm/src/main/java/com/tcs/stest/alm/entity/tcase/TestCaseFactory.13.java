package com.tcs.stest.alm.entity.tcase;

import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.tcase.TestCaseQueryVO;
import com.tcs.stest.base.util.StestLogger;
import java.util.Collection;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class TestCaseFactory {

	private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseFactory.class.getName());

	/**
	 * Returns true when two live children of the same parent under the given path share one
	 * sequence number, and false when every sibling's sequence is unique.
	 */
	public static boolean checkForDuplicateSequence(Session session, String path, Long projectId)
	throws HibernateException {
		Integer maxSequenceNo = null;
		
		LOGGER.debug("path "+path);
		// the parent level is the number of separators in the path
		int length = path.length();
		String pathWithoutSeparator = path.replaceAll("/", "");
		int parentLevel = length - pathWithoutSeparator.length();
		
		StringBuffer queryBuffer = new StringBuffer(); 
		
		queryBuffer.append(" select subq1.sequenceNo from ");
		// Each row is one direct child of the path: a PATH_MAP row whose slash count exceeds
		// parentLevel by exactly 1. The row takes its folder's sequence and id when a folder is
		// mapped there, and its test case's otherwise. Its parent is the test case's folder, or
		// else the folder's parent directory, or else the project for a folder with no parent
		// directory.
		queryBuffer.append(" ( select CASE WHEN f.sequence IS NULL THEN tcase.sequence ELSE f.sequence END as sequenceNo,CASE WHEN f.id IS NULL THEN tcase.id  ELSE f.id END as entityId, f.id as folderId, tcase.id as case_pk ,CASE WHEN f.id IS NULL THEN tcase.folder_fk WHEN tf.parent_dir_fk IS NOT NULL THEN tf.parent_dir_fk ELSE tf.project_fk END as parent_fk from PATH_MAP map left outer join FOLDER f on f.path_map_fk = map.id left outer join TEST_CASE_FOLDER tf on tf.id = f.id left outer join TEST_CASE tcase on tcase.project_fk = :projectId and tcase.path_map_fk = map.id  where (f.delete_flag <> :deleteFlag or f.delete_flag is null) and (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) and map.idxfti @@ to_tsquery('default', :path) and ((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) = 1)  as subq1 ");
		// This is the same child set as subq1, so the join below compares siblings with each
		// other.
		queryBuffer.append(" join (select CASE WHEN f.sequence IS NULL THEN tcase.sequence ELSE f.sequence END as sequenceNo,CASE WHEN f.id IS NULL THEN tcase.id  ELSE f.id END as entityId,f.id as folderId, tcase.id as case_pk,CASE WHEN f.id IS NULL THEN tcase.folder_fk WHEN tf.parent_dir_fk IS NOT NULL THEN tf.parent_dir_fk ELSE tf.project_fk END as parent_fk from PATH_MAP map left outer join FOLDER f on f.path_map_fk = map.id left outer join TEST_CASE_FOLDER tf on tf.id = f.id left outer join TEST_CASE tcase on tcase.project_fk = :projectId and tcase.path_map_fk = map.id where (f.delete_flag <> :deleteFlag or f.delete_flag is null) and (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) and map.idxfti @@ to_tsquery('default', :path) and ((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) = 1) as subq2 ");
		// Requiring different entity ids stops a row from matching itself. Each duplicate pair
		// therefore shows up twice, once in each order, which is why only emptiness is checked.
		queryBuffer.append(" on subq1.parent_fk = subq2.parent_fk where subq1.sequenceNo = subq2.sequenceNo and subq1.entityId <> subq2.entityId"); 
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("path", path);
		query.setParameter("projectId", projectId);
		query.setParameter("parentLevel", parentLevel);
		// Rows flagged "Y" are treated as deleted. A null flag counts as live, hence the "is null"
		// alternatives in the SQL.
		query.setParameter("deleteFlag", "Y");

		List sequenceList = query.list();
		LOGGER.debug("sequenceList size "+sequenceList.size());
		
		// Any joined row at all means at least one sequence number is repeated under a single
		// parent.
		if(sequenceList.size()>0)
			return true;
		
		return false;		
	}
	/**
	 * @param session
	 * @param testCaseList
	 * @param reqId 
	 * @param projectId 
	 * @return list of Test Cases with the given case ids that are linked to the given requirement.
	 * @throws org.hibernate.HibernateException 
	 */
	public static List findTesCaseByCaseIdCoverage(
			Session session, Collection testCaseList, String reqId, Long projectId)
	throws HibernateException {

		// The requirement must belong to the same project as the test case, so a requirement id
		// reused in another project does not match.
		Query queryTCase = session
		.createQuery("select tc from com.tcs.stest.alm.entity.tcase.TestCase tc " +
				"join tc.reqTcaseMapping reqTcaseMap where tc.caseId in " +
				"(:testCaseList) and tc.project.id=:projectId " +
				"and reqTcaseMap.requirement.reqId = :reqId and reqTcaseMap.requirement.project.id = :projectId ");

		queryTCase.setParameterList("testCaseList", testCaseList);
		queryTCase.setParameter("reqId", reqId);
		queryTCase.setParameter("projectId", projectId);
		return queryTCase.list();
	}
	/**
	 * @param session
	 * @param reqId 
	 * @param projectId
	 * @return list of Test Cases linked to the given requirement.
	 * @throws org.hibernate.HibernateException 
	 */
	public static List findTestCaseLinkedByReq(
			Session session, String reqId, Long projectId) 
	throws HibernateException {

		Query queryTCase = session
		.createQuery("select tCase from com.tcs.stest.alm.entity.tcase.TestCase tCase "+
				"join tCase.reqTcaseMapping rtcm " +
				"join rtcm.requirement req " +
				"where req.reqId = :reqId and req.project.id = :projectId");

		queryTCase.setParameter("reqId", reqId);
		queryTCase.setParameter("projectId", projectId);
		
		return queryTCase.list();
	}
	/**
	 * @param session
	 * @param testCaseList
	 * @param projId
	 * @return list of Test Cases for the given list of test case ids.
	 * @throws org.hibernate.HibernateException 
	 */
	public static List findTesCaseByCaseIdForImport(
			Session session, Collection testCaseList, Long projId)
	throws HibernateException {
		// The case id is upper-cased before the IN test, so callers must pass upper-case ids or
		// nothing will match. Rows flagged 'N' or null are treated as not deleted.
		Query queryTCase = session
		.createQuery("select tc from com.tcs.stest.alm.entity.tcase.TestCase tc " +
				"join tc.pathMap pm " +
				"where upper(tc.caseId) in (:testCaseList) and " +
				"(tc.deleteFlag = 'N' or tc.deleteFlag is Null) " +
				"and (pm.path like :projIdStr)");

		queryTCase.setParameterList("testCaseList", testCaseList);
		// This limits matches to paths under the project's root. Example: projId 12 gives the LIKE
		// pattern "TC12/%".
		String projIdStr = StestUtilities.stringConcat("TC" + projId, "/%");
		queryTCase.setParameter("projIdStr", projIdStr);
		return queryTCase.list();
	}

	/**
	 * Returns raw SQL rows of folder id, parent folder, test case id, case folder, working version
	 * id and level for everything below path. The level is counted relative to parentLevel.
	 */
	public static List getTestCasesToCreateBaseline(Session session,
			String path, int parentLevel) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		StestLogger.getLogger().debug("----------path:"+path);
		queryBuffer.append("select f.id as f_id, tf.parent_dir_fk as folder_parent_fk, ");
		queryBuffer.append("tcase.id as tcase_id, tcase.folder_fk as tcase_folder_fk, tver.id as version_id, ");
		queryBuffer.append("( (char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) as level ");
		queryBuffer.append("from PATH_MAP as map ");
		queryBuffer.append("left outer join FOLDER f on f.path_map_fk = map.id ");
		queryBuffer.append("left outer join  TEST_CASE_FOLDER tf on tf.id = f.id ");
		queryBuffer.append("left outer join TEST_CASE tcase on tcase.path_map_fk = map.id ");
		queryBuffer.append("left outer join TEST_CASE_VERSION tver on tver.id = tcase.working_version_fk ");
		// "map.path <> :path" drops the starting node itself, so only descendants are returned.
		queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) and (map.path <> :path) ");
		queryBuffer.append("and (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
		queryBuffer.append("and (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) ");
		// A test case row is kept only if its working version has a non-empty version number.
		// Folder rows pass regardless of version.
		queryBuffer.append("and ((tver.version_no <> '' and tver.version_no is not null) or f.id is not null) order by level");
		Query  query  = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("path", path);
		query.setParameter("parentLevel", parentLevel);
		query.setParameter("deleteFlag", "Y");
		return query.list();

	}

	/**
	 * Inner joins keep only live test cases that have both an active version and a folder. Folders
	 * with no such case do not appear as rows of their own.
	 */
	public static List getActiveTestCasesTreeToCreateBaseline(Session session,
			String path, int parentLevel) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select map.path, tcase.id, tver.id as version_id, tfol.id as folder_id, ( (char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) as level  ");
		queryBuffer.append("from PATH_MAP as map ");
		queryBuffer.append("join TEST_CASE tcase on tcase.path_map_fk = map.id ");
		queryBuffer.append("join TEST_CASE_VERSION tver on tver.id = tcase.active_version_fk ");
		queryBuffer.append("join FOLDER tfol on tfol.id = tcase.folder_fk ");
		// Ordering by level returns shallower entries before deeper ones.
		queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) and (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) order by level ");
		
		Query  query  = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("path", path);
		query.setParameter("parentLevel", parentLevel);
		query.setParameter("deleteFlag", "Y");
		return query.list();
	}
	
	@SuppressWarnings("unchecked")
	public static List getFilteredTestCasesToCreateBaseline(Session session,
			String path, int parentLevel, String keyword, TestCaseQueryVO tcaseQueryVO)
	throws HibernateException {
		tcaseQueryVO.getProjectId();
		StringBuffer queryBuffer = new StringBuffer();
		// A level-1 row reports its own folder fields. A deeper row reports the level-0 or level-1
		// ancestor folder it was matched to, so results group under the direct children of path.
		queryBuffer.append("select distinct CASE WHEN filter_res.level = 1 THEN filter_res.folderId ELSE dir.f_id END, ");
		queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.folderName ELSE dir.f_name END, ");
		queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.folderParentId ELSE dir.parent_dir_fk END, ");
		queryBuffer.append("filter_res.caseId, filter_res.tcaseFolderId, filter_res.version_id , ");
		queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.sequenceNo ELSE dir.sequence END as  sequenceNo ");
		queryBuffer.append("from (select map.path, map.id as path_map_fk, f.id as f_id, f.name as f_name, tf.parent_dir_fk, f.sequence ");
		queryBuffer.append("from PATH_MAP as map ");
		queryBuffer.append("join FOLDER f on f.path_map_fk = map.id ");
		queryBuffer.append("join  TEST_CASE_FOLDER tf on tf.id = f.id ");
		// dir holds only the live folders at level 0 or 1, which are the start folder and its
		// direct subfolders.
		queryBuffer.append("where (f.delete_flag <> :deleteFlag or f.delete_flag is null) and (map.idxfti @@ to_tsquery('default', :path ) and (char_length(map.path)-char_length(replace(map.path,'/','')) - :parentLevel) in (0, 1)))as dir ");
		queryBuffer.append(" right outer join ");
		queryBuffer.append("(select distinct map.path, map.id as path_map_fk, map.idxfti, f.id as folderId, f.name as folderName, ");
		queryBuffer.append("f.folderParentId , tcase.id as caseId, tcase.folder_fk as tcaseFolderId, tver.id as version_id, ");
		queryBuffer.append("( (char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) as level , ");
		queryBuffer.append("CASE WHEN f.sequence IS NULL THEN tcase.sequence ELSE f.sequence END as sequenceNo ");
		queryBuffer.append("from PATH_MAP as map ");
		queryBuffer.append("left outer join (select folder.*, tf.folder_type_fk, tf.parent_dir_fk as folderParentId from FOLDER folder join TEST_CASE_FOLDER tf on tf.id = folder.id) as f on f.path_map_fk = map.id  ");
		queryBuffer.append("left outer join TEST_CASE tcase on tcase.path_map_fk = map.id ");
		queryBuffer.append("left outer join TEST_CASE_VERSION tver on tcase.working_version_fk = tver.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES caseTypeDV on tver.case_type_fk = caseTypeDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES autoTypeDV on tver.auto_script_type_fk = autoTypeDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES casePriorityDV on tver.case_priority_fk = casePriorityDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id  ");
		queryBuffer.append("left outer join CUSTOM_FIELDS csf on tver.customfields_fk = csf.id ");
		// This is an inner join on tver.id, so a row survives only when tver.id has a matching
		// version.
		queryBuffer.append(" join  (select distinct tver2.id as newTver,bl.id from TEST_CASE_VERSION tver2 left outer join bl_test_case blTC on blTC.test_case_version_fk = tver2.id  left outer join baseline bl on blTC.test_case_baseline_fk = bl.id ) as tcbl on tcbl.newTver = tver.id ");
		if(tcaseQueryVO.hasLabelFilter()) {
			queryBuffer.append(" left outer join ENTITY e on tcase.id=e.test_fk  ");
			queryBuffer.append(" left outer join ENTITY2LABEL el on e.ID=el.ENTITY_FK ");
			queryBuffer.append(" left outer join LABEL l on el.LABEL_FK=l.ID ");
		}
		queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path ) ");
		queryBuffer.append("and (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
		queryBuffer.append("and (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) ");
		queryBuffer.append("and ((tver.version_no <> '' and tver.version_no is not null) or f.id is not null) ");
		queryBuffer.append("and ( ");
		// The keyword is appended, and later bound, only when it is non-blank after trimming. The
		// two checks must stay identical, or the query will hold an unbound :keyword or a
		// parameter that is not used.
		if (keyword!=null && !"".equals(keyword.trim())) {
			// With a keyword, a row matches when either its folder name or its version name
			// contains the keyword, ignoring case.
			queryBuffer.append("lower(f.name) like '%'||lower(:keyword)||'%' OR ");
		}
		// "1=1" gives the filter clauses added next a base to start with "and", even when no
		// keyword is given.
		queryBuffer.append("( 1=1 ");
		if (keyword!=null && !"".equals(keyword.trim())) {
			queryBuffer.append("and (lower(tver.name) like '%'||lower(:keyword)||'%') ");
		}
		// Passing true keeps sort clauses out of this nested subquery; the outer query orders by
		// sequenceNo instead.
		boolean skipSortAppend =true;
		TestCaseFactory.appendFilterAndSortClauses(queryBuffer, tcaseQueryVO, skipSortAppend);
		// These three parentheses close the keyword group, the "1=1" group and the subquery. A
		// filtered row is attached to dir when it is that folder or lies beneath it.
		queryBuffer.append(")))as filter_res on (filter_res.path like dir.path||'/%' or filter_res.path = dir.path) ");
		// A row is kept if it falls under a subfolder other than the start node, or if it is
		// itself a direct child of path.
		queryBuffer.append("where ((filter_res.idxfti @@ to_tsquery('default', dir.path)) and dir.path <> :path) or ((char_length(filter_res.path)-char_length(replace(filter_res.path,'/',''))) - :parentLevel) = 1 ");
		queryBuffer.append("order by sequenceNo ");
		Query  query  = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("path", path);
		query.setParameter("parentLevel", parentLevel);
		query.setParameter("deleteFlag", "Y");
		// Parameters are bound with the same skipSortAppend value that was used to build the
		// clauses, so the parameter names line up with the SQL.
		TestCaseFactory.setQueryParametersORFilters(session, query, tcaseQueryVO, skipSortAppend);
		if (keyword!=null && !"".equals(keyword.trim())){
			query.setParameter("keyword", keyword);
		}
		return query.list();
	}
	
	@SuppressWarnings("unchecked")
	public static List getFilteredActiveTestCasesToCreateBaseline(Session session,
			String path, int parentLevel, String keyword, TestCaseQueryVO tcaseQueryVO)
	throws HibernateException {
		tcaseQueryVO.getProjectId();
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select distinct CASE WHEN filter_res.level = 1 THEN filter_res.folderId ELSE dir.f_id END, ");
		queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.folderName ELSE dir.f_name END, ");
		queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.folderParentId ELSE dir.parent_dir_fk END, ");
		queryBuffer.append("filter_res.caseId, filter_res.tcaseFolderId, filter_res.version_id , ");
		queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.sequenceNo ELSE dir.sequence END as  sequenceNo ");
		queryBuffer.append("from (select map.path, map.id as path_map_fk, f.id as f_id, f.name as f_name, tf.parent_dir_fk, f.sequence ");
		queryBuffer.append("from PATH_MAP as map ");
		queryBuffer.append("join FOLDER f on f.path_map_fk = map.id ");
		queryBuffer.append("join  TEST_CASE_FOLDER tf on tf.id = f.id ");
		queryBuffer.append("where (map.idxfti @@ to_tsquery('default', :path ) and (char_length(map.path)-char_length(replace(map.path,'/','')) - :parentLevel) in (0, 1)))as dir ");
		// Here dir is cross-joined rather than outer-joined. The outer WHERE alone decides which
		// pairs of dir and filtered row are kept, and DISTINCT removes the repeats.
		queryBuffer.append(" cross join ");
		queryBuffer.append("(select distinct map.path, map.id as path_map_fk, map.idxfti, f.id as folderId, f.name as folderName, ");
		queryBuffer.append("f.folderParentId , tcase.id as caseId, tcase.folder_fk as tcaseFolderId, tver.id as version_id, ");
		queryBuffer.append("( (char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) as level , ");
		queryBuffer.append("CASE WHEN f.sequence IS NULL THEN tcase.sequence ELSE f.sequence END as sequenceNo ");
		queryBuffer.append("from PATH_MAP as map ");
		// Folders count only when they lie below path and contain at least one live test case with
		// an active version somewhere beneath them. Empty or inactive branches drop out.
		queryBuffer.append("left outer join (select fol.* from (select folder.*, pm.path, tf.parent_dir_fk as folderParentId from FOLDER folder join TEST_CASE_FOLDER tf on tf.id = folder.id join PATH_MAP pm on folder.path_map_fk = pm.id) as fol join (select pm.path from TEST_CASE t join PATH_MAP pm on t.path_map_fk = pm.id where t.active_version_fk is not null and (t.delete_flag <> :deleteFlag or t.delete_flag is null)) as tc on tc.path like fol.path||'/%' where fol.path like :path||'/%')  as f on f.path_map_fk = map.id  ");
		queryBuffer.append("left outer join TEST_CASE tcase on tcase.path_map_fk = map.id ");
		queryBuffer.append("left outer join TEST_CASE_VERSION tver on tcase.active_version_fk = tver.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES caseTypeDV on tver.case_type_fk = caseTypeDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES autoTypeDV on tver.auto_script_type_fk = autoTypeDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES casePriorityDV on tver.case_priority_fk = casePriorityDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id  ");
		queryBuffer.append("left outer join CUSTOM_FIELDS csf on tver.customfields_fk = csf.id ");
		queryBuffer.append(" join  (select distinct tver2.id as newTver,bl.id from TEST_CASE_VERSION tver2 left outer join bl_test_case blTC on blTC.test_case_version_fk = tver2.id  left outer join baseline bl on blTC.test_case_baseline_fk = bl.id ) as tcbl on tcbl.newTver = tver.id ");
		if(tcaseQueryVO.hasLabelFilter()) {
			queryBuffer.append(" left outer join ENTITY e on tcase.id=e.test_fk  ");
			queryBuffer.append(" left outer join ENTITY2LABEL el on e.ID=el.ENTITY_FK ");
			queryBuffer.append(" left outer join LABEL l on el.LABEL_FK=l.ID ");
		}
		queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path ) ");
		// A row must be either a folder or a test case with an active version.
		queryBuffer.append("and (f.id is not null OR tcase.active_version_fk is not null) ");
		queryBuffer.append("and (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
		queryBuffer.append("and (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) ");
		queryBuffer.append("and ( ");
		if (keyword!=null && !"".equals(keyword.trim())) {
			queryBuffer.append("lower(f.name) like '%'||lower(:keyword)||'%' OR ");
		}
		queryBuffer.append("( 1=1 ");
		if (keyword!=null && !"".equals(keyword.trim())) {
			queryBuffer.append("and (lower(tver.name) like '%'||lower(:keyword)||'%') ");
		}
		boolean skipSortAppend =true;
		TestCaseFactory.appendFilterAndSortClauses(queryBuffer, tcaseQueryVO, skipSortAppend);
		queryBuffer.append(")))as filter_res  ");
		queryBuffer.append("where ((filter_res.idxfti @@ to_tsquery('default', dir.path)) and dir.path <> :path) or ((char_length(filter_res.path)-char_length(replace(filter_res.path,'/',''))) - :parentLevel) = 1 ");
		queryBuffer.append("order by sequenceNo ");
		Query  query  = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("path", path);
		query.setParameter("parentLevel", parentLevel);
		query.setParameter("deleteFlag", "Y");
		TestCaseFactory.setQueryParametersORFilters(session, query, tcaseQueryVO, skipSortAppend);
		if (keyword!=null && !"".equals(keyword.trim())){
			query.setParameter("keyword", keyword);
		}
		return query.list();
	}

	
}
