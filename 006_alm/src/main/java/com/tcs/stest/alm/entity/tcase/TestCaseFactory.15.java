package com.tcs.stest.alm.entity.tcase;

import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.util.StestLogger;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class TestCaseFactory {
	
	private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseFactory.class.getName());
	
	public static List searchTestCasesForBulkUpdate(Session session, String path, ALMQueryVO queryVO) throws HibernateException {

        String keyword = queryVO.getKeyword();
        Long projectId = queryVO.getProjectId();
        Long userPK = queryVO.getUserPK();
        String roleIds = queryVO.getRoleIdCsv();
        // A blank CSV is treated the same as no CSV, so later steps never see a whitespace-only id
        // list.
        roleIds = roleIds != null && "".equals(roleIds.trim()) ? null : roleIds;
        if (roleIds != null) 
        	StestUtilities.convertToLong(roleIds);
        String groupIds = queryVO.getGroupIdCsv();
        groupIds = groupIds != null && "".equals(groupIds.trim()) ? null : groupIds;
        if (groupIds != null && !"".equals(groupIds.trim()))
        	StestUtilities.convertToLong(groupIds);
        LOGGER.debug("Qry userPK:" + userPK);
        LOGGER.debug("Qry roleIds:" + roleIds);
        LOGGER.debug("Qry groupIds:" + groupIds);
        LOGGER.debug("Qry projectId:" + projectId);
        LOGGER.debug("path " + path);

        Long testCaseSecuredObjId = queryVO.getItemSecuredObjId();
        LOGGER.debug("Qry testCaseSecuredObjId:" + testCaseSecuredObjId);
        // There is no null check, so a missing secured object id fails here with a
        // NullPointerException before any query is built.
        String securedObjectIdsStr = testCaseSecuredObjId.toString();
        String projectPath = "TC" + projectId;
        StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("select distinct tver.id as version_id ");
        queryBuffer.append("from PATH_MAP as map ");
        if(queryVO.isTeamWorkspace()){
            queryBuffer.append("join TEST_CASE tcase on tcase.path_map_fk = map.id and (tcase.team_fk = :teamId) join TEST_CASE_VERSION tver on ");	
            }else{
           queryBuffer.append("join TEST_CASE tcase on tcase.path_map_fk = map.id join TEST_CASE_VERSION tver on ");	
            }
        queryBuffer.append("tver.test_case_fk = tcase.id ");
        queryBuffer.append("join DOMAIN_VALUES caseTypeDV on tver.case_type_fk = caseTypeDV.id ");
        queryBuffer.append("join DOMAIN_VALUES casePriorityDV on tver.case_priority_fk = casePriorityDV.id ");
        queryBuffer.append("join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id ");
        queryBuffer.append("left outer join DOMAIN_VALUES autoTypeDV on tver.auto_script_type_fk = autoTypeDV.id ");
        queryBuffer.append("left outer join CUSTOM_FIELDS dc on tver.customfields_fk = dc.id  ");
        // This joins each version to its baseline links, and a version in several baselines yields
        // several rows. The distinct in the select collapses them back to one version id.
        queryBuffer.append(" join  (select distinct tver2.id as newTver, bl.id from TEST_CASE_VERSION tver2 left outer join bl_test_case blTC on blTC.test_case_version_fk = tver2.id  left outer join baseline bl on blTC.test_case_baseline_fk = bl.id ) as tcbl on tcbl.newTver = tver.id ");	
        // Join in the folder directory matches if we have a keyword
        if (keyword != null && !"".equals(keyword.trim())) {
            queryBuffer.append("left outer join ");
            queryBuffer.append("(select m.path, f.id as f_id, f.name, f.sequence from PATH_MAP as m join ");
            queryBuffer.append("FOLDER f on f.path_map_fk = m.id join TEST_CASE_FOLDER tcf on tcf.id = f.id ");
            queryBuffer.append("where m.path like :path||'/%' and lower(f.name) like '%'||lower(:keyword)||'%') ");
            // The trailing '/%' means only strict descendants of the matching folder qualify, not
            // the folder's own path map row.
            queryBuffer.append("as dir_match on map.path like dir_match.path||'/%' ");
        }
        
        // security start
        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIds, :groupIds, :securedObjectIds) ");
        queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
        queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ");
        queryBuffer.append(") as global_perms on global_perms.sec_obj_id = :testCaseSecuredObjId ");
        
        // join string table for self perms
        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIds, :groupIds) ");
        queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
        queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
        queryBuffer.append(") as self_ins_perms on self_ins_perms.instance_id = tcase.case_id ");
        
        // join string table for parent perms
        queryBuffer.append("left outer join  ");
        queryBuffer.append("( ");
        queryBuffer.append(" ");
        queryBuffer.append("select res.* from proc_get_all_parent_perms(:path, :projectPath, :projectId, :userPK, :roleIds, :groupIds) ");
        queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
        queryBuffer.append(" ");
        queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");
        if(queryVO.hasLabelFilter())
        {
       queryBuffer.append(" left outer join ENTITY e on tcase.id=e.test_fk  "); 
       queryBuffer.append(" left outer join ENTITY2LABEL el on e.ID=el.ENTITY_FK ");
       queryBuffer.append(" left outer join LABEL l on el.LABEL_FK=l.ID ");
        }
        // security end
        
        queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
        // security start
        queryBuffer.append("and  ");
        // Read access is decided in a fixed order: a permission on the test case itself wins, then
        // one inherited from a parent folder, and the global permission for the test case secured
        // object applies only when neither exists. A NULL result counts as no access because of
        // the IS TRUE test.
        queryBuffer.append("(CASE ");
        queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_read  ");
        queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
        queryBuffer.append("ELSE global_perms.can_read  END IS TRUE ) ");
        // security end
        if (keyword != null && !"".equals(keyword.trim())) {
            queryBuffer.append("and (lower(tver.name) like '%'||lower(:keyword)||'%' ");
            queryBuffer.append("OR lower(dir_match.name) like '%'||lower(:keyword)||'%') ");
        }
        // This value is passed to both the filter and the parameter helpers, and the two must
        // agree so that every placeholder one appends is bound by the other. The result is the
        // distinct version id list, so the sort clauses are left out.
        boolean skipSortAppend = true;
        appendFilterAndSortClauses(queryBuffer, queryVO, skipSortAppend);
        // This line and the following ones begin with "and", so the clauses appended before them
        // must already have closed with a complete condition.
        queryBuffer.append("and (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) ");
        //locked by me and last version is same as linked version
        //locked by others and working version is same as linked version
        //not locked and working version is same as linked version
        queryBuffer.append("and ((tcase.locked = :yesFlag and ((tcase.locked_by_fk = :userPK and  ");
        queryBuffer.append("tcase.uncommitted_version_fk = tver.id) OR  ");
        queryBuffer.append("(tcase.locked_by_fk != :userPK and tcase.working_version_fk = tver.id))) OR  ");
        queryBuffer.append("(tcase.locked = :noFlag and tcase.working_version_fk = tver.id ) OR  ");
        //If it is untitled test case (Linked version is null)
        queryBuffer.append("(tver.version_no is null and tcase.created_by_fk = :userPK )) ");
        Query query = session.createSQLQuery(queryBuffer.toString());
        // Filter parameters are bound before the fixed ones below, so they have to use names
        // different from path, userPK and the others.
        setQueryParametersORFilters(session, query, queryVO,skipSortAppend);
        query.setParameter("path", path);
        // String.valueOf turns a null id list into the text "null", so the permission procedures
        // always receive a string and never an SQL NULL.
        query.setParameter("roleIds", String.valueOf(roleIds));
        query.setParameter("groupIds", String.valueOf(groupIds));
        query.setParameter("projectPath", projectPath);
        query.setParameter("userPK", userPK);
        query.setParameter("projectId", projectId);
        query.setParameter("deleteFlag", "Y");
        query.setParameter("yesFlag", "Y");
        query.setParameter("noFlag", "N");

        // security start
        query.setParameter("testCaseSecuredObjId", testCaseSecuredObjId);
        query.setParameter("securedObjectIds", securedObjectIdsStr);
        LOGGER.debug("$$$$ path = " + path);
        LOGGER.debug("$$$$ projectPath = " + projectPath);
        LOGGER.debug("$$$$ userPK = " + userPK);
        LOGGER.debug("$$$$ projectId = " + projectId);
        LOGGER.debug("$$$$ deleteFlag = Y");
        LOGGER.debug("$$$$ yesFlag = Y");
        LOGGER.debug("$$$$ noFlag = N");
        LOGGER.debug("$$$$ testCaseSecuredObjId = " + testCaseSecuredObjId);
        LOGGER.debug("$$$$ securedObjectIds = " + securedObjectIdsStr);

        // The :keyword placeholder exists only when a keyword was given, and binding a name that
        // is absent from the SQL would fail. The same condition must therefore guard both places.
        if (keyword != null && !"".equals(keyword.trim())) {
            query.setParameter("keyword", keyword);
            LOGGER.debug("$$$$ keyword = " + keyword);
        }

        // Likewise, :teamId is bound only when the team join that declares it was appended.
        if(queryVO.isTeamWorkspace()){
            query.setParameter("teamId", queryVO.getTeamId());
        }

        return query.list();
    }
	/**
	 * This method returns the same visible version ids as the search method, but without keyword,
	 * label, filter or baseline joins, so no distinct is needed.
	 */
	public static List findTestCasesForBulkUpdate(Session session, String path, ALMQueryVO queryVO) throws HibernateException {

        Long projectId = queryVO.getProjectId();
        Long userPK = queryVO.getUserPK();
        String roleIds = queryVO.getRoleIdCsv();
        roleIds = roleIds != null && "".equals(roleIds.trim()) ? null : roleIds;
        if (roleIds != null) 
        	StestUtilities.convertToLong(roleIds);
        String groupIds = queryVO.getGroupIdCsv();
        groupIds = groupIds != null && "".equals(groupIds.trim()) ? null : groupIds;
        if (groupIds != null && !"".equals(groupIds.trim()))
        	StestUtilities.convertToLong(groupIds);
        LOGGER.debug("Qry userPK:" + userPK);
        LOGGER.debug("Qry roleIds:" + roleIds);
        LOGGER.debug("Qry groupIds:" + groupIds);
        LOGGER.debug("Qry projectId:" + projectId);
        LOGGER.debug("path " + path);

        Long testCaseSecuredObjId = queryVO.getItemSecuredObjId();
        LOGGER.debug("Qry testCaseSecuredObjId:" + testCaseSecuredObjId);
        String securedObjectIdsStr = testCaseSecuredObjId.toString();
        String projectPath = "TC" + projectId;
        StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("select tver.id as version_id  ");
        queryBuffer.append("from PATH_MAP as map ");
        if(queryVO.isTeamWorkspace()){
            queryBuffer.append("join TEST_CASE tcase on tcase.path_map_fk = map.id and (tcase.team_fk = :teamId) ");	
            }else{
           queryBuffer.append("join TEST_CASE tcase on tcase.path_map_fk = map.id  ");	
            }
        queryBuffer.append("join TEST_CASE_VERSION tver on tver.test_case_fk = tcase.id ");
        // security start
        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIds, :groupIds, :securedObjectIds) ");
        queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
        queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ");
        queryBuffer.append(") as global_perms on global_perms.sec_obj_id = :testCaseSecuredObjId ");
        
        // join string table for self perms
        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIds, :groupIds) ");
        queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
        queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
        queryBuffer.append(") as self_ins_perms on self_ins_perms.instance_id = tcase.case_id ");
        
        // join string table for parent perms
        queryBuffer.append("left outer join  ");
        queryBuffer.append("( ");
        queryBuffer.append(" ");
        queryBuffer.append("select res.* from proc_get_all_parent_perms(:path, :projectPath, :projectId, :userPK, :roleIds, :groupIds) ");
        queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
        queryBuffer.append(" ");
        queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");
        // security end
        queryBuffer.append("where ");
        queryBuffer.append("(tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) ");
        // This is the same version selection as in the search method, written as one clause. Its
        // brackets group the locked-by-me and locked-by-others branches together under locked =
        // yesFlag.
        queryBuffer.append("and (((tcase.locked = :yesFlag and (tcase.locked_by_fk = :userPK and tcase.uncommitted_version_fk = tver.id) OR (tcase.locked_by_fk != :userPK and tcase.working_version_fk = tver.id))) OR (tcase.locked = :noFlag and tcase.working_version_fk = tver.id ) OR (tver.version_no is null and tcase.created_by_fk = :userPK )) and ");
        // security start
        queryBuffer.append("map.idxfti @@ to_tsquery('default', :path) ");
        queryBuffer.append("and  ");
        queryBuffer.append("CASE ");
        queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN self_ins_perms.can_read  ");
        queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
        queryBuffer.append("ELSE global_perms.can_read END IS TRUE ");
        // security end

        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("path", path);
        query.setParameter("roleIds", String.valueOf(roleIds));
        query.setParameter("groupIds", String.valueOf(groupIds));
        query.setParameter("projectPath", projectPath);
        query.setParameter("userPK", userPK);
        query.setParameter("projectId", projectId);
        query.setParameter("deleteFlag", "Y");
        query.setParameter("yesFlag", "Y");
        query.setParameter("noFlag", "N");

        // security start
        query.setParameter("testCaseSecuredObjId", testCaseSecuredObjId);
        query.setParameter("securedObjectIds", securedObjectIdsStr);

        if(queryVO.isTeamWorkspace()){
            query.setParameter("teamId", queryVO.getTeamId());
        }

        return query.list();
    }
	
	/**
	 * This method lists the test case set folders of a project that the user may read, ordered by
	 * sequence. In a team workspace it keeps only folders of the given team or of the project
	 * team.
	 */
	public static List getTestCaseSets(Session session, Long projectId, Long userPK, String roleIds, String groupIds, Long teamId, boolean isTeamWorkspace, Long projectTeamId) throws HibernateException {

        roleIds = roleIds != null && "".equals(roleIds.trim()) ? null : roleIds;
        if (roleIds != null) 
        	StestUtilities.convertToLong(roleIds);
        groupIds = groupIds != null && "".equals(groupIds.trim()) ? null : groupIds;
        if (groupIds != null && !"".equals(groupIds.trim()))
        	StestUtilities.convertToLong(groupIds);

        LOGGER.debug("Qry userPK:" + userPK);
        LOGGER.debug("Qry roleIds:" + roleIds);
        LOGGER.debug("Qry groupIds:" + groupIds);
        LOGGER.debug("Qry projectId:" + projectId);
        LOGGER.debug("Qry teamId:" + teamId);
        LOGGER.debug("Qry teamWorkspace:" + isTeamWorkspace);
        // The global folder permission is looked up for the test case folder secured object, not
        // for test cases.
        Long folderSecuredObjId = RbacFolderTreeHandler.getSecuredObjectId(session, "ENTITY_TYPE_TESTCASE_FOLDER");
        String securedObjectIdsStr = folderSecuredObjId.toString();
        LOGGER.debug("Qry securedObjectIdsStr:" + securedObjectIdsStr);
        LOGGER.debug("Qry folderSecuredObjId:" + folderSecuredObjId);
        String projectPath = "TC" + projectId;
        
        StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("select distinct f.id as folderId, f.name as folderName, f.sequence as sequenceNo, f.team_fk as teamId ");
        queryBuffer.append("from PATH_MAP as map left outer join ");
        queryBuffer.append("(select folder.*, tcf.folder_type_fk from FOLDER folder join TEST_CASE_FOLDER tcf on tcf.id = folder.id) as f ");
        queryBuffer.append("on f.path_map_fk = map.id ");
        queryBuffer.append("left outer join DOMAIN_VALUES folderTypeDV on f.folder_type_fk = folderTypeDV.id ");
        // security start
        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIds, :groupIds, :securedObjectIds) ");
        queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
        queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ");
        queryBuffer.append(") as global_perms on global_perms.sec_obj_id = :folderSecuredObjId ");
        
        // join string table for self perms
        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIds, :groupIds) ");
        queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
        queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
        queryBuffer.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");
        
        // join string table for child instance perms
        queryBuffer.append("left outer join ");
        queryBuffer.append("( ");
        queryBuffer.append("select res.* from proc_get_all_read_allowed_instance_perms(:projectId, :userPK, :roleIds, :groupIds) ");
        queryBuffer.append("as res(path_map_fk bigint, path character varying, idxfti tsvector, instance_id character varying, can_read boolean) ");
        // Each child permission row is matched by running the folder's path as a text-search query
        // against the child's idxfti vector. One folder can therefore join many child rows, which
        // is why the select uses distinct.
        queryBuffer.append(") as child_ins_perms on (child_ins_perms.idxfti @@ to_tsquery('default', map.path)) ");
        
        // join string table for parent perms
        queryBuffer.append("left outer join  ");
        queryBuffer.append("( ");
        queryBuffer.append(" ");
        queryBuffer.append("select res.* from proc_get_all_parent_perms(:path, :projectPath, :projectId, :userPK, :roleIds, :groupIds) ");
        queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
        queryBuffer.append(" ");
        queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");
        // security end
        queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
        // Because this WHERE test is on the left-joined domain value, it drops path map rows that
        // have no set-type folder, so the outer joins above act as inner joins.
        queryBuffer.append("and folderTypeDV.domain_id = :folderTypeDomainId ");
        // security start
        queryBuffer.append("and  ");
        queryBuffer.append("(CASE ");
        // A folder with its own permission row stays visible when either that row or any child
        // instance grants read, so a folder is not hidden while something readable lies below it.
        queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN (child_ins_perms.can_read IS TRUE or self_ins_perms.can_read IS TRUE)  ");
        // Without its own permission row, a folder is still listed when any instance under its
        // path is readable. This check comes before parent and global permissions so they cannot
        // hide it.
        queryBuffer.append("WHEN child_ins_perms.can_read IS TRUE THEN TRUE ");
        queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");
        queryBuffer.append("ELSE global_perms.can_read  END IS TRUE ) ");
        // security end
        queryBuffer.append("and (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
        if(isTeamWorkspace)
        {
        	queryBuffer.append("and (f.team_fk = :teamId or f.team_fk=:projectTeamId) ");
        }
        queryBuffer.append("order by sequenceNo ");
        Query query = session.createSQLQuery(queryBuffer.toString());
        // Folders are searched across the whole project, so :path is given the project path, for
        // example "TC42" for project 42, rather than a caller-supplied subpath.
        query.setParameter("path", projectPath);
        query.setParameter("roleIds", String.valueOf(roleIds));
        query.setParameter("groupIds", String.valueOf(groupIds));
        query.setParameter("projectPath", projectPath);
        query.setParameter("userPK", userPK);
        query.setParameter("projectId", projectId);
        query.setParameter("deleteFlag", "Y");
        
        // security start
        query.setParameter("securedObjectIds", securedObjectIdsStr);

        query.setParameter("folderTypeDomainId", "TCASE-FOLDER-TYPE-SET");
        query.setParameter("folderSecuredObjId", folderSecuredObjId);
        if(isTeamWorkspace)
        {
        query.setParameter("teamId", teamId);
        query.setParameter("projectTeamId", projectTeamId);
        }
        return query.list();
    }
	
	/**
	 * This method returns the case id and status of test cases whose working version has a status
	 * that is flagged deleted in this project.
	 */
	public static List findDeletedTestCaseStatus(Session session, Long projectId) throws HibernateException {
        
        Query query = session.createQuery("select tcase.caseId, status.id, status.domainValue " +
        		"from com.tcs.stest.alm.entity.tcase.TestCase tcase " +
        		"join tcase.workingVersion ver " +
        		"join ver.status status " +
        		"where status.deleteFlag = 'Y' " +
        		"and status.project.id=:projectId");
        query.setParameter("projectId",projectId);
        return query.list();
    }
	/**
	 * This method returns the names of all folders whose path is a prefix of :path, together with
	 * the given folder itself, ordered from the root downward.
	 */
	public static List<Object[]> getFolderMainString(Session session,
			Long folderId, String path) throws HibernateException {

		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer
				.append(" select f.name,(char_length(fpmap.path)-char_length(replace(fpmap.path,'/',''))) as level ");
		queryBuffer.append(" from folder f   ");
		queryBuffer.append(" join path_map fpmap on fpmap.id = f.path_map_fk ");
		queryBuffer
				.append(" where :path like fpmap.path||'/%' or f.id = :folderId order by  level asc ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("folderId", folderId);
		query.setParameter("path", path);

		return query.list();
	}
	  /**
	   * This returns the path of a test case folder, or null when the id is not a test case
	   * folder. uniqueResult throws if more than one row matches.
	   */
	  public static Object getFolderPath(Session session, Long folderId) throws HibernateException {

	        StringBuffer queryBuffer = new StringBuffer();
	        queryBuffer.append(" select pm.path from test_case_folder tf ");
	        queryBuffer.append(" join folder f on f.id = tf.id ");
	        queryBuffer.append(" join path_map pm on pm.id = f.path_map_fk ");
	        queryBuffer.append(" where tf.id=:folderId ");

	        Query query = session.createSQLQuery(queryBuffer.toString());
	        query.setParameter("folderId", folderId);

	        return query.uniqueResult();
	    }

}
