package com.tcs.stest.alm.entity.tcase;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.req.RequirementQueryVO;
import com.tcs.stest.alm.vo.tcase.TestCaseQueryVO;
import com.tcs.stest.base.util.StestLogger;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Static query builders that run SQL and HQL lookups for test cases, their versions,
 * folders and workflow state, using the query value objects supplied by the caller.
 */

@SuppressWarnings("deprecation")
public abstract class TestCaseFactory {


	private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseFactory.class.getName());

	/**
	 * This method returns TestCase version IDs which are working version and also accessible to user
	 * @param session		Hibernate session
	 * @param businessKey	Business Key Identifier
	 * @param queryVO		QueryVO object
	 * @return a list of version ids
	 * @throws HibernateException
	 **/

	public static List findMultipleItemWorkflowTestCasesVersionIds(Session session, Long businessKey, TestCaseQueryVO queryVO)	throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer.append("select tver.id as version_id ");
		queryBuffer.append("from TEST_CASE_VERSION as tver ");
		queryBuffer.append("join TEST_CASE tcase on tver.test_case_fk = tcase.id ");
		// A version is returned under one of three rules. If the case is locked by this user, the
		// uncommitted version is returned. If it is locked by someone else, or not locked at all,
		// the working version is returned. A never-published draft (version_no is null) is
		// returned only to the user who created it.
		queryBuffer.append("where (((tcase.locked = :yesFlag and ((tcase.locked_by_fk = :userPK and tcase.uncommitted_version_fk = tver.id) OR (tcase.locked_by_fk != :userPK and tcase.working_version_fk = tver.id))) OR (tcase.locked = :noFlag and tcase.working_version_fk = tver.id ) OR (tver.version_no is null and tcase.created_by_fk = :userPK )))");
		// A null delete flag counts as not deleted.
		queryBuffer.append("and (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) ");
		queryBuffer.append("and tver.businesskey_fk = :businessKey ");

		// This is a native SQL query, so the table and column names are database names, not entity
		// properties.
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("deleteFlag", "Y");
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");
		query.setParameter("userPK", queryVO.getUserPK());
		query.setParameter("businessKey", businessKey);


		return query.list();
	}

	/**
	 * This method returns all the Test Cases for a module from PathMap ordered by Level as
	 * per id and name request
	 * @param session	Hibernate Session
	 * @param path		Path to search under
	 * @param queryVO	RequirementQueryVO object
	 * @return a list of object arrays
	 **/

	public static List<Object[]> findAllTestCasesOrderedByLevelForCompare(Session session,String path, RequirementQueryVO queryVO) {
		Long projectId = queryVO.getProjectId();
		Long userPK = queryVO.getUserPK();
		String roleIds = queryVO.getRoleIdCsv();
		// A blank or whitespace-only csv is treated the same as a missing one, so it becomes null.
		roleIds =  roleIds!=null && "".equals(roleIds.trim())?null:roleIds;
		if(roleIds!=null){
			StestUtilities.convertToLong(roleIds);
		}
		String groupIds = queryVO.getGroupIdCsv();
		groupIds =  groupIds!=null && "".equals(groupIds.trim())?null:groupIds;
		if (groupIds!=null && !"".equals(groupIds.trim())) {
			StestUtilities.convertToLong(groupIds);
		}	
		// This is the project root path, for example "TC7" for project 7. It is passed to the
		// parent-permission procedure.
		String projectPath = "TC"+projectId;
		
		LOGGER.debug("Qry userPK:"+userPK);
		LOGGER.debug("Qry roleIds:"+roleIds);
		LOGGER.debug("Qry groupIds:"+groupIds);
		LOGGER.debug("Qry projectId:"+projectId);
		LOGGER.debug("path "+path);
		LOGGER.debug("projectPath "+projectPath);
		Long folderSecuredObjId = queryVO.getFolderSecuredObjId();
		Long testCaseSecuredObjId = queryVO.getItemSecuredObjId();
		Long[] securedObjectIdArray = queryVO.getSecuredObjectIdArray();
		String securedObjectIdsStr = StestUtilities.convertToCSV(securedObjectIdArray);
		LOGGER.debug("Qry secObjIds:"+Arrays.toString(securedObjectIdArray));		
		LOGGER.debug("Qry securedObjectIdsStr:"+securedObjectIdsStr);
		LOGGER.debug("Qry testCaseSecuredObjId:"+testCaseSecuredObjId);
		LOGGER.debug("Qry folderSecuredObjId:"+folderSecuredObjId);
		
		StringBuffer queryBuffer = new StringBuffer();
		LOGGER.debug("TestCaseFactory#findAllTestCasesOrderedByLevelForCompare : path #" + path);

		// distinct removes the duplicates that the several permission joins can produce for the
		// same folder or version.
		queryBuffer.append("select distinct f.id as folderId, f.name as folderName, tcase.case_id, tver.id as version_id, tver.version_no, tver.name as testName, ");
		// A folder row takes its own sequence, while a case row has no folder and falls back to
		// the case sequence.
		queryBuffer.append("folderTypeDV.domain_id as folder_type, CASE WHEN f.sequence IS NULL THEN tcase.sequence ELSE f.sequence END as sequenceNo, ");
		// The level is the number of '/' characters in the path, so "TC5/A/B" has level 2. Rows
		// are ordered by this value, so parents always come before their children.
		queryBuffer.append("map.path, (char_length(map.path)-char_length(replace(map.path,'/',''))) as level, ");
		queryBuffer.append("testTypeDV.domain_id as testType, executionTypeDV.domain_id as runMode ");
		queryBuffer.append("from PATH_MAP as map left outer join "); 
		queryBuffer.append("(select folder.*, tf.folder_type_fk from FOLDER folder join TEST_CASE_FOLDER tf on tf.id = folder.id) as f on f.path_map_fk = map.id ");
		queryBuffer.append("left outer join TEST_CASE tcase on tcase.path_map_fk = map.id ");
		queryBuffer.append("left outer join TEST_CASE_VERSION tver on tver.test_case_fk = tcase.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES folderTypeDV on f.folder_type_fk = folderTypeDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES executionTypeDV on tver.case_type_fk = executionTypeDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES testTypeDV on tcase.type_fk = testTypeDV.id ");
		
		// global (secured object level) permissions
		queryBuffer.append("left outer join ");
		queryBuffer.append("( ");
		queryBuffer.append("select res.* from proc_get_global_perms(:projectId, :userPK, :roleIds, :groupIds, :securedObjectIds) ");
		queryBuffer.append("as res(sec_obj_id bigint, sec_obj_name varchar, can_read boolean, can_create boolean, ");
		queryBuffer.append("can_update boolean, can_delete boolean, is_admin boolean) ");
		// The global permission is matched by the kind of row. A folder row uses the folder
		// secured object and a test case row uses the test case secured object.
		queryBuffer.append(") as global_perms on ((f.id is not null and global_perms.sec_obj_id = :folderSecuredObjId) or (tcase.id is not null and global_perms.sec_obj_id = :testCaseSecuredObjId)) ");
				
		// permissions set on the instance itself
		queryBuffer.append("left outer join ");
		queryBuffer.append("( ");
		queryBuffer.append("select res.* from proc_get_all_instance_perms(:projectId, :userPK, :roleIds, :groupIds) ");
		queryBuffer.append("as res(path_map_fk bigint, path character varying, instance_id character varying, ");
		queryBuffer.append("can_read boolean, can_create boolean, can_update boolean, can_delete boolean, is_admin boolean) ");
		queryBuffer.append(") as self_ins_perms on self_ins_perms.path_map_fk = map.id ");
		
		// read permissions granted on child instances
		queryBuffer.append("left outer join ");
		queryBuffer.append("( ");
		queryBuffer.append("select res.* from proc_get_all_read_allowed_instance_perms(:projectId, :userPK, :roleIds, :groupIds) ");
		queryBuffer.append("as res(path_map_fk bigint, path character varying, idxfti tsvector, instance_id character varying, can_read boolean) ");
		// A child permission applies when its indexed path matches this map path. This is what
		// makes a folder visible when only something below it is readable.
		queryBuffer.append(") as child_ins_perms on (child_ins_perms.idxfti @@ to_tsquery('default', map.path)) ");
	
		// read permissions inherited from parent instances
		queryBuffer.append("left outer join  ");
		queryBuffer.append("( ");
        queryBuffer.append(" ");
		queryBuffer.append("select res.* from proc_get_all_parent_perms(:path, :projectPath, :projectId, :userPK, :roleIds, :groupIds) ");
		queryBuffer.append("as res(path_map_fk bigint, path varchar, parent_path varchar, can_read boolean) ");
        queryBuffer.append(" ");                                                     
		queryBuffer.append(") as parent_ins_perms on map.id = parent_ins_perms.path_map_fk ");
		
		// The full-text match selects the whole subtree under the path. The inequality then drops
		// the root node itself.
		queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) and map.path <> :path ");
		queryBuffer.append("and  ");
		queryBuffer.append("(CASE ");
		// The permission sources are checked in order and the first one that applies wins.
		// Instance permissions on the node come first, then a read granted on any child, then
		// inherited parent permissions, and finally the global secured-object permission. The row
		// is kept only if the result IS TRUE, so a null from every source hides the row.
		queryBuffer.append("WHEN self_ins_perms.instance_id IS NOT NULL THEN (child_ins_perms.can_read IS TRUE or self_ins_perms.can_read IS TRUE)  ");     
		queryBuffer.append("WHEN child_ins_perms.can_read IS TRUE THEN TRUE ");
		queryBuffer.append("WHEN parent_ins_perms.can_read IS NOT NULL THEN parent_ins_perms.can_read ");  
		queryBuffer.append("ELSE global_perms.can_read  END IS TRUE ) ");
        
		// Folder rows pass without a version check. Test case rows must still satisfy the same
		// version-visibility rule as the other lookups, so each case appears with exactly one
		// visible version.
		queryBuffer.append("and (f.id is not null OR ((tcase.locked = :yesFlag and ((tcase.locked_by_fk = :userPK and ");
		queryBuffer.append("tcase.uncommitted_version_fk = tver.id) OR ");
		queryBuffer.append("(tcase.locked_by_fk != :userPK and tcase.working_version_fk = tver.id))) OR ");
		queryBuffer.append("(tcase.locked = :noFlag and tcase.working_version_fk = tver.id ) OR ");
		queryBuffer.append("(tver.version_no is null and tcase.created_by_fk = :userPK ))) ");
		queryBuffer.append("and (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
		queryBuffer.append("and (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) ");
		queryBuffer.append("order by level, sequenceNo ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("path", path);
		query.setParameter("projectPath", projectPath);
		query.setParameter("userPK", userPK);
		query.setParameter("projectId", projectId);
		query.setParameter("deleteFlag", "Y");
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");
		
		// String.valueOf turns a null id list into the text "null" rather than an SQL null. The
		// stored procedure therefore receives that literal text.
		query.setParameter("roleIds", String.valueOf(roleIds));
		query.setParameter("groupIds", String.valueOf(groupIds));
		query.setParameter("securedObjectIds",securedObjectIdsStr);
		query.setParameter("folderSecuredObjId",folderSecuredObjId);
		query.setParameter("testCaseSecuredObjId",testCaseSecuredObjId);

		return query.list();
	}


	/**
	 * This query gets the Test cases which are under a pending workflow. Since the workflow is
	 * running for these test cases, the user should not be allowed to SaveAs/Copy-To them.
	 */
	public static List getTestCasesUnderWorkflow(Session session, String path) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select distinct tcase.case_id from ");
		queryBuffer.append("PATH_MAP map  ");
		queryBuffer.append("join TEST_CASE tcase on tcase.path_map_fk = map.id ");
		queryBuffer.append("join TEST_CASE_VERSION tver on tver.id = tcase.working_version_fk ");
		queryBuffer.append("join BUSINESS_KEY bk on bk.id = tver.businesskey_fk ");
		queryBuffer.append("join WORKFLOW_TRANSACTION wt on wt.business_key_fk = bk.id ");
		// The full-text match covers the whole subtree under the path. A case is returned when its
		// working version has any pending workflow transaction, and distinct removes cases with
		// several pending transactions.
		queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) AND wt.status = :pendingStatus ");
		

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("path", path);
		query.setParameter("pendingStatus", "P");

		return query.list();
	}	


	/**
	 * Returns the name of the test case version visible to the user for the given case id.
	 * @param session		Hibernate Session
	 * @param caseId		Test Case Identifier
	 * @param userPK		User Primary Key Identifier
	 * @param projectId		Project Identifier
	 * @return the test case name
	 * @exception HibernateException 
	 **/
	
	public static String getNameByCaseId(Session session,String caseId,Long userPK,Long projectId)  throws HibernateException
	{
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select tver.name from test_case tcase join test_case_version tver on tver.test_case_fk = tcase.id ");
		queryBuffer.append("where tcase.case_id = :caseId and tcase.project_fk=:projectId and ((tcase.locked = :yesFlag and ((tcase.locked_by_fk = :userPk and tcase.uncommitted_version_fk = tver.id) OR  ");
		queryBuffer.append("(tcase.locked_by_fk != :userPk and tcase.working_version_fk = tver.id)))  OR (tcase.locked = :noFlag and tcase.working_version_fk = tver.id ) ");
		queryBuffer.append("OR (tver.version_no is null and tcase.created_by_fk = :userPk )) ");
		Query query = session.createSQLQuery(queryBuffer.toString());

		query.setParameter("userPk", userPK);
		query.setParameter("caseId", caseId);
		query.setParameter("projectId", projectId);
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");

		// uniqueResult returns null when no row matches, so toString then throws. It also throws
		// when more than one row matches, so caseId and projectId must identify a single visible
		// version.
		return query.uniqueResult().toString();	
	}

	public static Collection findAllTestCasesByFolderId(Session session, String folderId,String userId,String sourceFilterString,String labelFilterString,String autoType,
			Long teamId,Boolean isTeamWorkspace) {

		LOGGER.debug("findAllTestCasesByFolderId");
		StringBuffer queryBuffer = new StringBuffer();

		// The column list after "as" must match the procedure's result columns in name order and
		// type. Rows are sorted by level, then case id, then version.
		queryBuffer.append("select grid_data.* from proc_tcase_impact_analysis_folder(:folderId, :userId, :sourceFilterString, :labelFilterString, :autotype,:teamId,:isTeamWorkspace) ");
		queryBuffer.append("as grid_data(tcId bigint, caseId character varying, level bigint, version_id bigint, name character varying, ");
		queryBuffer.append("version_no character varying, call_version_no character varying, path character varying, ");
		queryBuffer.append("status character varying, priority character varying, tc_type character varying, tc_type_domain_id character varying, ");
		queryBuffer.append("tc_runmode_domain_id character varying, tc_runmode character varying, priority_cc character varying, status_cc character varying, ");
		queryBuffer.append("tc_type_id bigint, priority_pk bigint, status_pk bigint, working_version bigint, tc_runmode_id bigint, locked_by_me boolean, ");
		queryBuffer.append("drafted_by_me boolean, locked_by_other boolean, locked_by_id bigint,auto_type_domain_id character varying,auto_type_dv character varying,auto_type_id bigint) order by level, caseId, version_no");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("folderId", folderId);
		query.setParameter("sourceFilterString", sourceFilterString);
		query.setParameter("labelFilterString", labelFilterString);
		query.setParameter("userId", userId);
		query.setParameter("autotype", autoType);
		query.setParameter("teamId", teamId);
		query.setParameter("isTeamWorkspace", isTeamWorkspace);

		return query.list();
	}

	public static Collection getImpactedTestCasesByVersionId(Session session,
			Long versionId,String userId,String caseId,String autoType) {
		LOGGER.debug("getImpactedTestCasesByVersionId");
		String path = "";
		// The version impact procedure is started at level 0 with an empty path.
		Long level = new Long("0");
		StringBuffer queryBuffer = new StringBuffer();

		// The column definition must stay in step with what proc_tcase_impact_analysis_version
		// returns.
		queryBuffer.append("select grid_data.* from proc_tcase_impact_analysis_version(:versionId, :userId, :caseId, :path, :level, :autotype)");
		queryBuffer.append(" as grid_data(tcId bigint, caseId character varying, level bigint, version_id bigint, name character ");
		queryBuffer.append("varying, version_no character varying, call_version_no character varying, path character varying, ");
		queryBuffer.append("status character varying, priority character varying, tc_type character varying, tc_type_domain_id character varying, ");
		queryBuffer.append("tc_runmode_domain_id character varying, tc_runmode character varying, priority_cc character varying, status_cc character varying, ");
		queryBuffer.append("tc_type_id bigint, priority_pk bigint, status_pk bigint, working_version bigint, tc_runmode_id bigint, locked_by_me boolean, ");
		queryBuffer.append("drafted_by_me boolean, locked_by_other boolean, locked_by_id bigint,auto_type_domain_id character varying,auto_type_dv character varying,auto_type_id bigint) order by level, caseId, version_no");


		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("versionId", versionId);
		query.setParameter("userId", userId);
		query.setParameter("caseId", caseId);
		query.setParameter("path", path);
		query.setParameter("level", level);
		query.setParameter("autotype", autoType);

		return query.list();
	}

	/**
	 * Find TestCase Path by caseId. <br>
	 * 
	 * @param session 
	 * @param caseId 
	 * @param projectId 
	 * @return the path of the test case
	 **/
	
	public static String findTestCasePath(Session session, String caseId, Long projectId) {
		// This is an HQL query over the mapped entities, joined through the pathMap association.
		Query query = session.createQuery("select map.path from com.tcs.stest.alm.entity.tcase.TestCase tc  join tc.pathMap map where tc.caseId = :caseId and tc.project.id=:projectId");
		query.setParameter("caseId", caseId);
		query.setParameter("projectId", projectId);
		// The same rule applies here: exactly one matching path is expected, and no match ends in
		// an exception.
		return query.uniqueResult().toString();
	}

	/**
	 * @param session
	 * @param folderId
	 * @return Path
	 * @throws HibernateException
	 */
	public static String findFolderPath(Session session, Long folderId) {
		Query query = session.createQuery("select map.path from com.tcs.stest.alm.entity.tcase.TestCaseFolder folder join folder.pathMap map where folder.id = :folderId");
		query.setParameter("folderId", folderId);
		// The folder id must exist, otherwise toString is called on null.
		return query.uniqueResult().toString();
	}
	
	/**
	 * @param session
	 * @param caseId
	 * @param userPK
	 * @param projectId
	 * @return caseId
	 * @throws HibernateException
	 */
	public static List getTcaseIdIfExistsOrDraftedByUser(Session session,String caseId,Long userPK,Long projectId)
	{
		LOGGER.debug("caseId:"+caseId);
		LOGGER.debug("userPK:"+userPK);
		LOGGER.debug("projectId:"+projectId);
		// This builds the pattern "TC<projectId>/%", for example "TC12/%", which limits matches to
		// paths inside the project tree. projectId must not be null.
		String path=StestUtilities.stringConcat("TC",projectId.toString(),"/","%");
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select tc.case_id from test_case tc ");
		queryBuffer.append("join test_case_version tcver on tcver.id = tc.working_version_fk ");
		queryBuffer.append("join path_map pm on tc.path_map_fk = pm.id ");
		queryBuffer.append("where tc.case_id = :caseId and tc.project_fk=:projectId ");
		// A published case matches for everyone, but an unpublished draft matches only for its
		// creator.
		queryBuffer.append("and ((tcver.version_no is null and tc.created_by_fk = :userPK ) ");
		queryBuffer.append("or tcver.version_no is not null) ");
		queryBuffer.append("and pm.path like :path ");
		// With !=, a row whose delete flag is null does not match, unlike the other queries in
		// this class that accept null flags.
		queryBuffer.append("and tc.DELETE_FLAG!=:deleteFlag");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("caseId", caseId);
		query.setParameter("projectId", projectId);
		query.setParameter("userPK", userPK);
		query.setParameter("path", path);
		query.setParameter("deleteFlag", "Y");
		
		LOGGER.debug("get CaseId If Test Case Exists Or Drafted By User query :"+queryBuffer.toString());
		return query.list();
	}

	/**
	 * @param session
	 * @param caseId
	 * @param userPK
	 * @param projectId
	 * @return caseId and team key
	 * @throws HibernateException
	 */
	public static List getTcaseIdTeamPkIfExistsOrDraftedByUser(Session session,String caseId,Long userPK,Long projectId)
	{
		LOGGER.debug("caseId:"+caseId);
		LOGGER.debug("userPK:"+userPK);
		LOGGER.debug("projectId:"+projectId);
		// This uses the same project path pattern as getTcaseIdIfExistsOrDraftedByUser. The team
		// key is returned alongside the case id.
		String path=StestUtilities.stringConcat("TC",projectId.toString(),"/","%");
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select tc.case_id, tc.team_fk from test_case tc ");
		queryBuffer.append("join test_case_version tcver on tcver.id = tc.working_version_fk ");
		queryBuffer.append("join path_map pm on tc.path_map_fk = pm.id ");
		queryBuffer.append("where tc.case_id = :caseId and tc.project_fk=:projectId ");
		queryBuffer.append("and ((tcver.version_no is null and tc.created_by_fk = :userPK ) ");
		queryBuffer.append("or tcver.version_no is not null) ");
		queryBuffer.append("and pm.path like :path ");
		queryBuffer.append("and tc.DELETE_FLAG!=:deleteFlag");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("caseId", caseId);
		query.setParameter("projectId", projectId);
		query.setParameter("userPK", userPK);
		query.setParameter("path", path);
		query.setParameter("deleteFlag", "Y");
		
		LOGGER.debug("get CaseId If Test Case Exists Or Drafted By User query :"+queryBuffer.toString());
		return query.list();
	}

	/**
	 * Returns the list of active automatic test cases of the given automation type
	 * one level below the given path.
	 * 
	 * @exception HibernateException
	 */
	public static List getActiveAutomaticTestsOfFolder(Session session, String path, int parentLevel, String autoTypeDomainId) 
												throws HibernateException {
		
			StestLogger.getLogger().debug("----------path:"+path);
			StringBuffer queryBuffer = new StringBuffer();
			
			queryBuffer.append("select tcase.id as case_pk, tcase.case_id, tver.id as version_id, tver.version_no, tver.name as caseName, ");
			queryBuffer.append(" tcase.sequence as sequenceNo   ");
			queryBuffer.append("from PATH_MAP as map  ");
			queryBuffer.append("join TEST_CASE tcase on tcase.path_map_fk = map.id  ");
			// Only the active version of each case is used here, not the working or uncommitted
			// one.
			queryBuffer.append("join TEST_CASE_VERSION tver on tver.id = tcase.active_version_fk  ");
			queryBuffer.append("join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id ");
			queryBuffer.append("join DOMAIN_VALUES typeDV on tcase.type_fk = typeDV.id ");
			queryBuffer.append("left outer join DOMAIN_VALUES autoTypeDV on tver.auto_script_type_fk = autoTypeDV.id ");
			queryBuffer.append("join DOMAIN_VALUES run_mode on tver.case_type_fk = run_mode.id ");
			queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) and (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null)  ");
			// The case must be of type TEST_CASE, have the automatic run mode and use the
			// requested automation script type. The automation-type domain id must match exactly.
			queryBuffer.append("and typeDV.domain_id = :caseDomainId and autoTypeDV.domain_id = :autoTypeDomainId and run_mode.domain_id = :automaticDomainId ");
			// The slash count minus parentLevel must equal 1, so only direct children are kept.
			// For example, with parentLevel 1, "TC5/A/B" (2 slashes) is kept and "TC5/A/B/C" is
			// not.
			queryBuffer.append("and ( (char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) = 1 ");
			queryBuffer.append("order by sequenceNo ");

			Query query = session.createSQLQuery(queryBuffer.toString());
			
			query.setParameter("path", path);
			query.setParameter("parentLevel", new Integer(parentLevel));
			query.setParameter("deleteFlag", "Y");
			query.setParameter("caseDomainId", "TEST_CASE");
			query.setParameter("automaticDomainId", "TCASE_TYPE_AUTO");
			query.setParameter("autoTypeDomainId", autoTypeDomainId);
			return query.list();
	}
	
	/**
	 * Returns whether the given version is the one of the test case that can be updated.
	 */ 
	public static Boolean canUpdateTest(Session session, Long casePk, Long versionPk) {

		StringBuffer queryBuffer = new StringBuffer();
		// When the case is unlocked the subquery yields null, and comparing with null is never
		// true, so the answer is FALSE. When the case is locked, only the uncommitted version
		// qualifies. A casePk with no matching row also yields FALSE.
		queryBuffer.append("select case when :versionPk = (select case when tcase.locked = :noFlag then null ");
		queryBuffer.append("when tcase.locked = :yesFlag then tcase.uncommitted_version_fk ");
		queryBuffer.append("else tcase.working_version_fk end from test_case tcase where tcase.id = :casePk) then TRUE ");
		queryBuffer.append("else FALSE end ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");
		query.setParameter("casePk", casePk);
		query.setParameter("versionPk", versionPk);

		// The SQL boolean comes back as a value whose text is "true" or "false", which is then
		// parsed into a Boolean.
		return new Boolean(query.uniqueResult().toString());
	}
}
