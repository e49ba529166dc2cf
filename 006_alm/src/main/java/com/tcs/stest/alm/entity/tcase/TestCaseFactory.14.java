package com.tcs.stest.alm.entity.tcase;

import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.tcase.TestCaseQueryVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public  abstract class TestCaseFactory {
	private static final StestLogger LOGGER= StestLogger.getLogger(TestCaseFactory.class.getName());
	/**
	 * Returns the immediate children of the path, folders and working-version test cases alike, as
	 * raw rows ordered by sequenceNo. Each row has 17 columns, and callers read them by position,
	 * so adding, removing or reordering select items changes every consumer.
	 */
	public static List getWorkingTestCasesTree(Session session, String path, int parentLevel)
        throws HibernateException
    {
    	StestLogger.getLogger().debug("----------path:"+path);

        StringBuffer queryBuffer = new StringBuffer();

		queryBuffer.append("select f.id as f_id, ");
		queryBuffer.append(" f.name as f_name, ");
		queryBuffer.append(" tcase.case_id, tver.id as version_id, ");
		queryBuffer.append("tver.version_no as VersionNo, tver.name as caseName, caseTypeDV.domain_value as ctype, casePriorityDV.domain_value as cpriority, ");
		queryBuffer.append("statusDV.domain_value as cstatus, tcase.id as case_pk, ");
		// A folder row takes the folder sequence and a case row takes the case sequence, so
		// folders and cases are ordered together by the single sequenceNo column.
		queryBuffer.append("CASE WHEN f.sequence IS NULL THEN tcase.sequence ELSE f.sequence END as sequenceNo, typeDV.domain_id as type, folderTypeDV.domain_value as folder_type, autoTypeDV.id as auto_type_id, caseTypeDV.domain_id as case_type_domain_id, tver.comments as checkInComments, ");
		// Depth is the number of '/' characters in map.path, found by comparing its length with
		// and without the slashes, then made relative to parentLevel. "x/y/z" has 2 slashes, so
		// with parentLevel 1 its level is 1.
		queryBuffer.append(" ( (char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) as level ");
		queryBuffer.append("from PATH_MAP as map ");
		queryBuffer.append("left outer join FOLDER f on f.path_map_fk = map.id ");
		queryBuffer.append("left outer join  TEST_CASE_FOLDER tf on tf.id = f.id ");
		queryBuffer.append("left outer join TEST_CASE tcase on tcase.path_map_fk = map.id ");
		queryBuffer.append("left outer join TEST_CASE_VERSION tver on tver.id = tcase.working_version_fk ");
		queryBuffer.append("left outer join DOMAIN_VALUES folderTypeDV on tf.folder_type_fk = folderTypeDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES caseTypeDV on tver.case_type_fk = caseTypeDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES autoTypeDV on tver.auto_script_type_fk = autoTypeDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES casePriorityDV on tver.case_priority_fk = casePriorityDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES typeDV on tcase.type_fk = typeDV.id ");
		queryBuffer.append("left outer join CUSTOM_FIELDS csf on tver.customfields_fk = csf.id  ");

		// Only rows exactly one level below the parent are kept: the slash count of map.path minus
		// parentLevel must equal 1. For example, with parentLevel 2, "a/b/c" (two slashes) gives 0
		// and is dropped, while "a/b/c/d" (three slashes) gives 1 and is kept. The path row itself
		// is also excluded by map.path <> :path.
		queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) and (map.path <> :path) ");
		// Delete flags compare against the bound value "Y". A null flag counts as not deleted, and
		// that also keeps the outer-joined rows that have no folder or no case.
		queryBuffer.append("and (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
		queryBuffer.append("and (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) ");
		// A row must be either a folder or a test case whose working version has a non-empty
		// version_no. Path entries that are neither drop out here, even though every join above is
		// an outer join.
		queryBuffer.append("and ((tver.version_no <> '' and tver.version_no is not null) or f.id is not null) ");
		queryBuffer.append("and ((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) = 1 order by sequenceNo ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("path",path);
		query.setParameter("parentLevel",new Integer(parentLevel));
		query.setParameter("deleteFlag", "Y");

        return query.list();
	}
	/**
	 * @param session
	 * @param path
	 * @param parentLevel
	 * @param keyword
	 * @param queryVO
	 * @return List
	 * @throws HibernateException
	 */
	  public static List searchWorkingTestCasesTree(Session session, String path, int parentLevel,String keyword, ALMQueryVO queryVO)
	    throws HibernateException
	  {
	    StringBuffer queryBuffer = new StringBuffer();
	    queryVO.getProjectId();

	    queryBuffer.append("select distinct CASE WHEN filter_res.level = 1 THEN filter_res.folderId ELSE dir.f_id END, ");
	    queryBuffer.append(" CASE WHEN filter_res.level = 1 THEN filter_res.folderName ELSE dir.f_name END, ");
	    queryBuffer.append(" filter_res.case_id, filter_res.version_id, ");
	    queryBuffer.append("filter_res.version_no, filter_res.caseName, filter_res.ctype, filter_res.cpriority, ");
	    queryBuffer.append("filter_res.cstatus, filter_res.case_pk, ");
	    queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.sequenceNo ELSE dir.sequence END as sequenceNo, filter_res.type, dir.folder_type, filter_res.auto_type_id, filter_res.case_type_domain_id, filter_res.checkInComments ");
	    queryBuffer.append("from (select map.path, map.id as path_map_fk, f.id as f_id, f.name as f_name, tf.parent_dir_fk, f.sequence, folderTypeDV.domain_value as folder_type ");
	    queryBuffer.append("from PATH_MAP as map ");
	    queryBuffer.append("join FOLDER f on f.path_map_fk = map.id ");
	    queryBuffer.append("join  TEST_CASE_FOLDER tf on tf.id = f.id ");
	    queryBuffer.append("left outer join DOMAIN_VALUES folderTypeDV on tf.folder_type_fk = folderTypeDV.id ");
	    queryBuffer.append("where (f.delete_flag <> :deleteFlag or f.delete_flag is null) and (map.idxfti @@ to_tsquery('default', :path ) and (char_length(map.path)-char_length(replace(map.path,'/','')) - :parentLevel) in (0, 1)))as dir ");

	    queryBuffer.append(" right outer join ");

	    queryBuffer.append("(select map.path,map.idxfti as idxfti, f.id as folderId, f.name as folderName, tcase.case_id, ");
	    queryBuffer.append("tver.id as version_id, tver.version_no, tver.name as caseName, ");
	    queryBuffer.append("caseTypeDV.domain_value as ctype, casePriorityDV.domain_value as cpriority, ");
	
	     queryBuffer.append("statusDV.domain_value as cstatus, tcase.id as case_pk, typeDV.domain_id as type, autoTypeDV.id as auto_type_id, caseTypeDV.domain_id as case_type_domain_id, ");
	    queryBuffer.append("CASE WHEN f.sequence IS NULL THEN tcase.sequence ELSE f.sequence END as sequenceNo ,( (char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) as level, tver.comments as checkInComments ");
	    queryBuffer.append("from PATH_MAP as map ");
	    queryBuffer.append("left outer join (select folder.*, tf.folder_type_fk, tf.parent_dir_fk as folderParentId from FOLDER folder join TEST_CASE_FOLDER tf on tf.id = folder.id) as f on f.path_map_fk = map.id  ");
	    queryBuffer.append("left outer join TEST_CASE tcase on tcase.path_map_fk = map.id ");
	    queryBuffer.append("left outer join TEST_CASE_VERSION tver on tcase.working_version_fk = tver.id ");
	    queryBuffer.append("left outer join DOMAIN_VALUES caseTypeDV on tver.case_type_fk = caseTypeDV.id ");
	    queryBuffer.append("left outer join DOMAIN_VALUES casePriorityDV on tver.case_priority_fk = casePriorityDV.id ");
	    queryBuffer.append("left outer join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id  ");
	    queryBuffer.append("left outer join CUSTOM_FIELDS csf on tver.customfields_fk = csf.id ");
	    queryBuffer.append("left outer join DOMAIN_VALUES typeDV on tcase.type_fk = typeDV.id ");
	    queryBuffer.append("left outer join DOMAIN_VALUES autoTypeDV on tver.auto_script_type_fk = autoTypeDV.id ");

	    // The label tables are joined only when a label filter exists. Each label can repeat a
	    // case row, and the outer "select distinct" collapses those repeats.
	    if (queryVO.hasLabelFilter()) {
	      queryBuffer.append(" left outer join ENTITY e on tcase.id=e.test_fk  ");
	      queryBuffer.append(" left outer join ENTITY2LABEL el on e.ID=el.ENTITY_FK ");
	      queryBuffer.append(" left outer join LABEL l on el.LABEL_FK=l.ID ");
	    }

	    queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path ) ");
	    queryBuffer.append("and (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
	    queryBuffer.append("and (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) ");
	    queryBuffer.append("and ((tver.version_no <> '' and tver.version_no is not null) or f.id is not null) ");
	    // The keyword clause and the custom filters share one parenthesised group, so a
	    // folder-name match ORs with the whole case condition. The closing parentheses below must
	    // stay in step with this opening one and the "( 1=1" after it.
	    queryBuffer.append("and ( ");

	    if ((keyword != null) && (!"".equals(keyword.trim()))) {
	      queryBuffer.append("lower(f.name) like '%'||lower(:keyword)||'%' OR ");
	    }

	    // "1=1" keeps the group valid when there is neither a keyword nor a filter map, and lets
	    // each later condition start with "and".
	    queryBuffer.append("( 1=1 ");
	    if ((keyword != null) && (!"".equals(keyword.trim()))) {
	      queryBuffer.append("and (lower(tver.name) like '%'||lower(:keyword)||'%') ");
	    }

	    if ((queryVO.getFilterMap() != null) && (!queryVO.getFilterMap().isEmpty())) {
	      appendFilterByClause(queryBuffer, queryVO.getFilterMap());
	    }

	    queryBuffer.append(")");
	    queryBuffer.append(")");
	    // Each filtered hit is joined to the folder at its own path or at any ancestor path of it.
	    // The '/%' suffix matches only whole path segments, so "a/b" does not match "a/bc".
	    queryBuffer.append(")as filter_res on (filter_res.path like dir.path||'/%' or filter_res.path = dir.path) ");
	    // A hit is kept when it sits inside some directory other than the searched path, or when
	    // it is a direct child. The column CASEs above then report a direct child as itself and a
	    // deeper match under its level-0 or level-1 ancestor folder, so the tree shows the branch
	    // leading to the match.
	    queryBuffer.append("where ((filter_res.idxfti @@ to_tsquery('default', dir.path)) and dir.path <> :path) or ((char_length(filter_res.path)-char_length(replace(filter_res.path,'/',''))) - :parentLevel) = 1 ");
	    queryBuffer.append("order by sequenceNo ");
	 
	    Query query = session.createSQLQuery(queryBuffer.toString());

	    // Binds whatever parameters appendFilterByClause and the label joins added. It runs before
	    // the fixed parameters, which it does not set.
	    setQueryParameters(session, query, queryVO);

	    query.setParameter("path", path);
	    query.setParameter("parentLevel", new Integer(parentLevel));
	    query.setParameter("deleteFlag", "Y");
	
	    // :keyword is bound only when it was written into the SQL. Binding a parameter the SQL
	    // does not contain, or leaving out one it does, makes Hibernate reject the query, so this
	    // test must match the two above.
	    if ((keyword != null) && (!"".equals(keyword.trim()))) {
	      query.setParameter("keyword", keyword);
	    }
	   
	    return query.list();
	  }

	/**
	 * Returns every folder and filtered working-version case under the path at any depth, except
	 * the path entry itself (pathMapId). The rows are sorted by absolute depth and then by
	 * sequenceNo, so parents always come before their children.
	 */
	public static List<Object[] > findWorkingChildrenOrderedByLevel(Session session,Long id,String path,TestCaseQueryVO queryVO){
		
		LOGGER.debug("findWorkingChildrenOrderedByLevel#path:" +path);
		LOGGER.debug("findWorkingChildrenOrderedByLevel#pathMapId:"+id);
		queryVO.getProjectId();
		CustomFieldQueryVO customFieldQueryVO = queryVO.getCustomFieldQuery();
		
		StringBuffer queryBuffer = new StringBuffer();
		
		queryBuffer.append("select f.id as folderId, ");
		queryBuffer.append("filter_res.version_id, ");
		queryBuffer.append("filter_res.case_pk, ");
		// A case row has no folder, so its parent comes from the case's folder_fk. A folder row
		// uses its parent_dir_fk.
		queryBuffer.append("CASE WHEN f.id IS NULL THEN filter_res.folder_fk ELSE f.parent_dir_fk END as parent_dir_fk, ");		
		queryBuffer.append("CASE WHEN f.sequence IS NULL THEN filter_res.sequence ELSE f.sequence END as sequenceNo, ");
		queryBuffer.append("(char_length(pm.path) - char_length(replace(pm.path,'/',''))) as level ");
		queryBuffer.append("from PATH_MAP pm left outer join ");
		queryBuffer.append("(select folder.*, tf.parent_dir_fk from FOLDER folder join TEST_CASE_FOLDER tf on tf.id = folder.id join path_map pmap on folder.path_map_fk = pmap.id where pmap.idxfti @@ to_tsquery('default', :path)) as f ");
		queryBuffer.append("on f.path_map_fk = pm.id ");
		queryBuffer.append("left outer join ( ");
		queryBuffer.append("select map.id as path_map_fk, tcase.sequence, ");		
		queryBuffer.append("tver.id as version_id, ");
		queryBuffer.append("tcase.id as case_pk, tcase.folder_fk as folder_fk ");			
	
		queryBuffer.append("from PATH_MAP as map ");
		queryBuffer.append("join TEST_CASE tcase on tcase.path_map_fk = map.id ");
		queryBuffer.append("join TEST_CASE_VERSION tver on tver.id = tcase.working_version_fk ");
		queryBuffer.append("left outer join DOMAIN_VALUES caseTypeDV on tver.case_type_fk = caseTypeDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES casePriorityDV on tver.case_priority_fk = casePriorityDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id  ");
		queryBuffer.append("left outer join DOMAIN_VALUES typeDV on tcase.type_fk = typeDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES autoTypeDV on tver.auto_script_type_fk = autoTypeDV.id ");
		// This custom-field join must stay ahead of the where clause, because appendFilterByClause
		// may refer to its aliases.
		queryBuffer.append(customFieldQueryVO.getJoinClause());
		
		if(queryVO.hasLabelFilter()){

			queryBuffer.append(" left outer join ENTITY e on tcase.id=e.test_fk  ");
			queryBuffer.append(" left outer join ENTITY2LABEL el on e.ID=el.ENTITY_FK ");
			queryBuffer.append(" left outer join LABEL l on el.LABEL_FK=l.ID ");
		}
		
		
		queryBuffer.append(" where map.idxfti @@ to_tsquery('default', :path) ");	
			
		queryBuffer.append("and (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) ");
		// Only working versions with a non-empty version_no count. The active-version query below
		// has no such check.
		queryBuffer.append("and (tver.version_no <> '' and tver.version_no is not null) ");
		
		if ((queryVO.getFilterMap() != null) && !queryVO.getFilterMap().isEmpty()) {
			appendFilterByClause(queryBuffer, queryVO.getFilterMap());
		}
		queryBuffer.append(") ");
		queryBuffer.append("as filter_res on filter_res.path_map_fk = pm.id ");
		queryBuffer.append("where (f.delete_flag <> :deleteFlag or f.delete_flag is null) and (f.id is not null OR filter_res.case_pk is not null) ");
		// The second condition also admits ancestors of the path, because :path extends pm.path
		// followed by '/'. Ancestor rows survive only if they carry a folder or a case that passed
		// the filters.
		queryBuffer.append("and (pm.idxfti @@ to_tsquery('default', :path) or :path like pm.path||'/%') ");
		queryBuffer.append("and pm.id != :pathMapId ");
		queryBuffer.append("order by level, sequenceNo ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("deleteFlag", "Y");
		query.setParameter("pathMapId", id);
		query.setParameter("path", path);
		setQueryParameters(session, query, queryVO);
		LOGGER.debug("findWorkingChildrenOrderedByLevel#query:"+queryBuffer.toString());
		return query.list();
	}
	

	
	/**
	 * Same as findWorkingChildrenOrderedByLevel, except that cases are joined through their active
	 * version instead of their working version. Cases without an active version drop out because
	 * the join is an inner join.
	 */
	public static List<Object[] > findActiveChildrenOrderedByLevel(Session session,Long id,String path,TestCaseQueryVO queryVO){
		
		LOGGER.debug("findActiveChildrenOrderedByLevel#path:" +path);
		LOGGER.debug("findActiveChildrenOrderedByLevel#pathMapId:"+id);
		queryVO.getProjectId();
		CustomFieldQueryVO customFieldQueryVO = queryVO.getCustomFieldQuery();
		
		StringBuffer queryBuffer = new StringBuffer();
		
		queryBuffer.append("select f.id as folderId, ");
		queryBuffer.append("filter_res.version_id, ");
		queryBuffer.append("filter_res.case_pk, ");
		queryBuffer.append("CASE WHEN f.id IS NULL THEN filter_res.folder_fk ELSE f.parent_dir_fk END as parent_dir_fk, ");		
		queryBuffer.append("CASE WHEN f.sequence IS NULL THEN filter_res.sequence ELSE f.sequence END as sequenceNo, ");
		queryBuffer.append("(char_length(pm.path) - char_length(replace(pm.path,'/',''))) as level ");
		queryBuffer.append("from PATH_MAP pm left outer join ");
		queryBuffer.append("(select folder.*, tf.parent_dir_fk from FOLDER folder join TEST_CASE_FOLDER tf on tf.id = folder.id join path_map pmap on folder.path_map_fk = pmap.id where pmap.idxfti @@ to_tsquery('default', :path)) as f ");
		queryBuffer.append("on f.path_map_fk = pm.id ");
		queryBuffer.append("left outer join ( ");
		queryBuffer.append("select map.id as path_map_fk, tcase.sequence, ");		
		queryBuffer.append("tver.id as version_id, ");
		queryBuffer.append("tcase.id as case_pk, tcase.folder_fk as folder_fk ");			
	
		queryBuffer.append("from PATH_MAP as map ");
		queryBuffer.append("join TEST_CASE tcase on tcase.path_map_fk = map.id ");
		queryBuffer.append("join TEST_CASE_VERSION tver on tver.id = tcase.active_version_fk ");
		queryBuffer.append("left outer join DOMAIN_VALUES caseTypeDV on tver.case_type_fk = caseTypeDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES casePriorityDV on tver.case_priority_fk = casePriorityDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id  ");
		queryBuffer.append("left outer join DOMAIN_VALUES typeDV on tcase.type_fk = typeDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES autoTypeDV on tver.auto_script_type_fk = autoTypeDV.id ");
		queryBuffer.append(customFieldQueryVO.getJoinClause());
		
		if(queryVO.hasLabelFilter()){

			queryBuffer.append(" left outer join ENTITY e on tcase.id=e.test_fk  ");
			queryBuffer.append(" left outer join ENTITY2LABEL el on e.ID=el.ENTITY_FK ");
			queryBuffer.append(" left outer join LABEL l on el.LABEL_FK=l.ID ");
		}
		
		
		queryBuffer.append(" where map.idxfti @@ to_tsquery('default', :path) ");	
			
		queryBuffer.append("and (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) ");
		
		if ((queryVO.getFilterMap() != null) && !queryVO.getFilterMap().isEmpty()) {
			appendFilterByClause(queryBuffer, queryVO.getFilterMap());
		}
		queryBuffer.append(") ");
		queryBuffer.append("as filter_res on filter_res.path_map_fk = pm.id ");
		queryBuffer.append("where (f.delete_flag <> :deleteFlag or f.delete_flag is null) and (f.id is not null OR filter_res.case_pk is not null) ");
		queryBuffer.append("and (pm.idxfti @@ to_tsquery('default', :path) or :path like pm.path||'/%') ");
		queryBuffer.append("and pm.id != :pathMapId ");
		queryBuffer.append("order by level, sequenceNo ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("deleteFlag", "Y");
		query.setParameter("pathMapId", id);
		query.setParameter("path", path);
		setQueryParameters(session, query, queryVO);
		LOGGER.debug("findFilteredWorkingChildrenOrderedByLevel#query:"+queryBuffer.toString());
		return query.list();
	}

	/**
	 * Lists the requirements mapped to one baselined test case, with who created each mapping and
	 * when.
	 */
	public static List findLinkedRequirementsForBLTestCase(Session session,Long blCasePK)
	 throws HibernateException
	{
		Query query = null;
		StringBuffer queryBuffer = new StringBuffer("select distinct req.req_id ");

		queryBuffer.append(" ,rver.name ");
		// A requirement with an item type shows that domain value and icon; otherwise it falls
		// back to the requirement type's display name and icon.
		queryBuffer.append(",CASE WHEN req.item_type_fk is null THEN rtype.display_name ELSE rtdv.domain_value END as req_type ");		

		queryBuffer.append(" ,priority.domain_value as tc_priority ");
		queryBuffer.append(" ,status.domain_value as tc_status ");
		queryBuffer.append(" ,usr.user_id as usrId ");
		queryBuffer.append(" ,usr.name as user ");
		queryBuffer.append(" ,blrtm.created_on , priority.color_code as pcolor, status.color_code as scolor");
		queryBuffer.append(" ,CASE WHEN req.item_type_fk is null THEN rtype.icon ELSE rtdv.text2 END as iconcls,  rver.id as versionid, rver.version_no, rb.id as baselinepk, b.baseline_id, b.name as baselinename ");
		queryBuffer.append(" ,rtype.id as reqTypePK ");

		
		queryBuffer.append(" from bl_req_tcase_mapping blrtm  ");
		queryBuffer.append("join app_user usr on usr.id = blrtm.created_by_fk ");
		queryBuffer.append("join requirement_version rver on rver.id = blrtm.requirement_version_fk ");
		queryBuffer.append("join requirement req on req.id = rver.requirement_fk ");		
		queryBuffer.append("join requirement_type as  rtype on rtype.id  = req.requirement_type_fk ");
		queryBuffer.append("join domain_values priority on rver.req_priority_fk= priority.id ");
		queryBuffer.append("left outer join requirement_version mainParentReqVer on rver.parent_req_version_fk = mainParentReqVer.id ");
		// The status comes from the top-level parent requirement version when there is one, and
		// otherwise from the version itself.
		queryBuffer.append("join DOMAIN_VALUES status on (case when rver.parent_req_version_fk is not null then mainParentReqVer.status_fk = status.id ELSE rver.status_fk = status.id end) ");
		// The baseline joins are outer joins, so a requirement version that is in no baseline
		// still appears with null baseline columns. A version in several baselines gives one row
		// per baseline.
		queryBuffer.append("left outer join bl_requirement blr on rver.id=blr.requirement_version_fk ");
		queryBuffer.append("left outer join requirement_baseline rb on blr.requirement_baseline_fk=rb.id ");
		queryBuffer.append("left outer join baseline b on rb.id=b.id  ");
		queryBuffer.append("left outer join domain_values rtdv on rtdv.id = req.item_type_fk ");
		queryBuffer.append("where blrtm.bl_test_case_fk= :blCasePK ");
		query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("blCasePK",blCasePK);
		
		return query.list();
	}
}
