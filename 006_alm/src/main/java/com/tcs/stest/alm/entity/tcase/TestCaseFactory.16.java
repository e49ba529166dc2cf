package com.tcs.stest.alm.entity.tcase;

import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.workflow.BulkWorkflowResultVO;
import com.tcs.stest.alm.vo.tcase.TestCaseQueryVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.hibwork.CustomReturningWork;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import com.tcs.stest.base.vo.GenericVO;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Static helpers that run workflow actions, bulk delete and look up test case
 * details, folders and business keys through Hibernate queries and stored
 * procedures.
 */
public abstract class TestCaseFactory {

	private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseFactory.class.getName());

	public static List<BulkWorkflowResultVO> afterWorkflowActionForTestCase(Session session, String caseId, Long businessKeyId, Long prevWorkflowTxnId,
			Long workflowTxnId, Long statusPK, boolean workflowStrict, Long userPK, Long projectId) throws SQLException {
		LOGGER.debug("Start afterWorkflowActionForTestCase");
		List<BulkWorkflowResultVO> processedItems = null;
		GenericVO commonVO = new GenericVO();
		commonVO.setString1(caseId);
		commonVO.setLong1(businessKeyId);
		commonVO.setLong2(prevWorkflowTxnId);
		commonVO.setLong3(workflowTxnId);
		commonVO.setLong4(statusPK);
		commonVO.setBoolean1(workflowStrict);
		commonVO.setLong5(userPK);
		commonVO.setLong6(projectId);
		// The values reach the anonymous work only through the GenericVO slots, so the slot each
		// setter fills must match the getter used for the same parameter below.
		processedItems = (List<BulkWorkflowResultVO>) session.doReturningWork(new CustomReturningWork<List<BulkWorkflowResultVO>>(commonVO) {
			@Override
			public List<BulkWorkflowResultVO> execute(Connection conn) throws SQLException {
				CallableStatement cs = null;
				ResultSet rs = null;
				try {
					// The column definition list after "as" is required because the function
					// returns records. Its names and types must match what
					// getItemsSubmittedInWorkflow reads.
					cs = conn.prepareCall("select * from proc_after_workflow_action_for_testcase(?, ?, ?, ?, ?, ?, ?,?) as (case_id character varying, prev_working_version_pk "
							+ "bigint, working_version_pk bigint)");
					cs.setString(1, getGenericVO().getString1());
					// setLong takes a primitive, so a null businessKeyId, workflow id, status,
					// user or project makes unboxing throw NullPointerException before the call
					// reaches the database.
					cs.setLong(2, getGenericVO().getLong1());
					cs.setLong(3, getGenericVO().getLong2());
					cs.setLong(4, getGenericVO().getLong3());
					cs.setLong(5, getGenericVO().getLong4());
					cs.setBoolean(6, getGenericVO().getBoolean1());
					cs.setLong(7, getGenericVO().getLong5());
					cs.setLong(8, getGenericVO().getLong6());
					rs = cs.executeQuery();

					// The result set is read fully here, before the finally block closes it.
					List<BulkWorkflowResultVO> processedItems = ReqAndTestCaseServiceUtilities.getItemsSubmittedInWorkflow(rs);
					return processedItems;
				} catch (SQLException ex) {
					throw ex;
				} finally {
					if (rs != null) {
						rs.close();
					}
					if (cs != null) {
						cs.close();
					}
				}
			}
		});
		return processedItems;
	}

	/**
	 * Finds all the folders and test cases for a given path (not limited to the
	 * immediate one below) and returns the details as java.util.List.
	 *
	 * @param session
	 *            Session. Database session.
	 * @param folderId
	 *            Long. Folder Id of the current folder
	 * @param path
	 *            String. Current path.
	 * @param userPK
	 *            Long. Primary key of the user.
	 * @return List. Detailed information.
	 * @throws HibernateException
	 */
	public static List findAllFoldersAndTestsInSet(Session session, Long folderId, String path, Long userPK) throws HibernateException {
		LOGGER.debug("path:" + path);
		LOGGER.debug("folderId:" + folderId);
		LOGGER.debug("userPK:" + userPK);
		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer.append("select f.id as folderId, f.name as folderName, ");
		queryBuffer.append("tcase.case_id, tver.id as version_fk, tver.name as caseName, map.path, ");
		// Level is the count of '/' characters in the path, so "/a/b/c" gives 6 - 3 = 3; deeper
		// entries sort after shallower ones because of the ascending order below.
		queryBuffer.append("(char_length(map.path)-char_length(replace(map.path,'/',''))) as level, ");
		// Folders and test cases share one sort key, so within a level the folder sequence is used
		// when present and the case sequence otherwise.
		queryBuffer.append("CASE WHEN f.sequence is not null THEN f.sequence ELSE tcase.sequence END as sequenceNo ");
		queryBuffer.append("from PATH_MAP as map ");
		// Left joins from PATH_MAP keep rows that are only a folder or only a test case; when one
		// side is missing, its columns come back null.
		queryBuffer.append("left outer join (select folder.*, tf.folder_type_fk from FOLDER folder join TEST_CASE_FOLDER tf on tf.id = folder.id) as f on f.path_map_fk = map.id  ");
		queryBuffer.append("left outer join TEST_CASE tcase on tcase.path_map_fk = map.id ");
		queryBuffer.append("left outer join TEST_CASE_VERSION tver on tver.test_case_fk = tcase.id ");
		// The path is matched through a full-text query on the path map index, not by string
		// prefix, so it must be valid to_tsquery input or the query fails.
		queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
		// The starting folder itself is left out of the result, and the "f.id is null" branch
		// keeps test case rows, which have no folder.
		queryBuffer.append("and (f.id <> :folderId or f.id is null) ");
		// A test case row shows only one version: the user's uncommitted version if they hold the
		// lock, the working version if someone else holds it or it is unlocked, or a
		// never-numbered draft the user created. Folder rows skip this filter.
		queryBuffer.append("and (f.id is not null OR ((tcase.locked = :yesFlag and ((tcase.locked_by_fk = :userPK and ");
		queryBuffer.append("tcase.uncommitted_version_fk = tver.id) OR ");
		queryBuffer.append("(tcase.locked_by_fk != :userPK and tcase.working_version_fk = tver.id))) OR ");
		queryBuffer.append("(tcase.locked = :noFlag and tcase.working_version_fk = tver.id ) OR ");
		queryBuffer.append("(tver.version_no is null and tcase.created_by_fk = :userPK ))) ");
		queryBuffer.append("and (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
		queryBuffer.append("and (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) ");
		queryBuffer.append("order by level asc, sequenceNo desc ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("folderId", folderId);
		query.setParameter("path", path);
		query.setParameter("userPK", userPK);
		query.setParameter("deleteFlag", "Y");
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");
		return query.list();
	}

	public static Boolean bulkDeleteTestCases(Session session, String caseIdCsv, Long userPK, Long projectId) throws SQLException {
		LOGGER.debug("bulkDeleteTestCases");
		GenericVO commonVO = new GenericVO();
		commonVO.setString1(caseIdCsv);
		commonVO.setLong1(userPK);
		commonVO.setLong2(projectId);
		Boolean bulkDeleteTC = (Boolean) session.doReturningWork(new CustomReturningWork<Boolean>(commonVO) {

			@Override
			public Boolean execute(Connection conn) throws SQLException {

				CallableStatement cs = null;
				try {
					// The procedure result is not read. This method returns true whenever no
					// SQLException is thrown, so a false return never occurs.
					cs = conn.prepareCall("select proc_soft_delete_test_case_bulk(?, ?, ?)");
					// The ids go to the procedure as one comma-separated string; splitting and
					// validating them happens inside the database.
					cs.setString(1, getGenericVO().getString1());
					cs.setLong(2, getGenericVO().getLong1());
					cs.setLong(3, getGenericVO().getLong2());
					cs.executeQuery();
				} finally {

					if (cs != null) {
						cs.close();
					}
				}
				return new Boolean(true);
			}
		});
		return bulkDeleteTC;
	}

	public static String setexecutableFlagForTestCases(Session session, final Long testCaseVersionId) throws SQLException {

		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(testCaseVersionId);
		String setexecutableFlagForTC = (String) session.doReturningWork(new CustomReturningWork<String>(commonVO) {

			@Override
			public String execute(Connection conn) throws SQLException {

				CallableStatement cs = null;
				ResultSet rs = null;
				String executableFlag = null;
				try {
					// Only the first column of the first row is returned; if there is no row the
					// result is null.
					cs = conn.prepareCall("select proc_set_executable_flag_test_case(?)");
					cs.setLong(1, getGenericVO().getLong1());
					LOGGER.debug("after setting parameter " + cs);
					rs = cs.executeQuery();
					if (rs.next()) {
						executableFlag = rs.getString(1);
						LOGGER.debug("executableFlag setexecutableFlagForTestCase is " + executableFlag);

					}
				} finally {

					if (rs != null) {
						rs.close();
					}
					if (cs != null) {
						cs.close();
					}

				}
				return executableFlag;
			}
		});

		return setexecutableFlagForTC;
	}

	/**
	 * Finds all the business keys for a test case id
	 * 
	 * @param session
	 *            Session. Database session
	 * @param caseId
	 *            String. Test case id.
	 * @return java.util.List. Business key list
	 * @throws HibernateException
	 */
	public static List findAllBusinessKeys(Session session, String caseId, Long projectId) throws HibernateException {
		// Distinct plus descending order gives each business key once, newest id first. Versions
		// whose delete flag is "Y" are excluded, and null flags count as not deleted.
		Query query = session
				.createQuery("select distinct bk.id from com.tcs.stest.alm.entity.tcase.TestCase tc "
						+ "join tc.versions tver join tver.businesskey bk "
						+ "where tc.caseId = :caseId and tc.project.id=:projectId and (tver.deleteFlag <> :deleteFlag or tver.deleteFlag is null) "
						+ "order by bk.id desc");
		query.setParameter("caseId", caseId);
		query.setParameter("projectId", projectId);
		query.setParameter("deleteFlag", "Y");
		return query.list();
	}

	/**
	 * Finds all the status of the test case at each workflow transaction step
	 * and returns the details as java.util.List.
	 * 
	 * @param session
	 *            Session. Database session.
	 * @param caseId
	 *            String. Test case id.
	 * @return List. Test case status list
	 * @throws HibernateException
	 */
	public static List findTestCaseStatusAtAllWorkflowTxnSteps(Session session, String caseId, Long projectId) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		// Inner joins drop versions that have no workflow step or no status row. Rows are grouped
		// by business key, then by version id.
		queryBuffer.append("select tver.businesskey_fk, ts.name as step_name, tver.version_no, tstatus.domain_value, tstatus.color_code ");
		queryBuffer.append("from test_case tc join test_case_version tver on tver.test_case_fk = tc.id ");
		queryBuffer.append("join test_case_ver2txn_step step_map on step_map.test_case_versions_fk = tver.id ");
		queryBuffer.append("join transaction_step ts on step_map.transaction_steps_fk = ts.id ");
		queryBuffer.append("join domain_values tstatus on tver.status_fk = tstatus.id ");
		queryBuffer.append("where tc.case_id = :caseId and tc.project_fk=:projectId  order by tver.businesskey_fk, tver.id");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("caseId", caseId);
		query.setParameter("projectId", projectId);
		return query.list();
	}

	/**
	 * To check if any working version is pending and to return the details of
	 * the pending version.
	 * 
	 * @param session
	 *            Session. Database session.
	 * @param testCaseVersionIds
	 *            Long array. ID(s) of the selected test case in general, PK of
	 *            input version.
	 * @return List. Pending details.
	 * @throws HibernateException
	 */
	public static List findCurrentDetails(Session session, Long[] testCaseVersionIds) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		// The working version and its creator and status are inner joined, so a case without any
		// of them is left out. Lock owner and pending transaction are optional and may be null.
		queryBuffer.append("select tver.id as input_version_id, wver.id as working_version_fk, wver.version_no as working_version_no, status.domain_value as statusName, ");
		queryBuffer.append("wver_created_by.name as createdByUserName, wver_created_by.user_id as createdByUserId, ");
		queryBuffer.append("tc.locked, locked_by.name as lockedByUserName, locked_by.user_id as lockedByUserId, ");
		queryBuffer.append("tc.case_id, tver.name, tver.businesskey_fk, tc.uncommitted_version_fk, wt.id as workflow_transaction_fk ");
		queryBuffer.append("from test_case_version tver join test_case tc on tver.test_case_fk = tc.id ");
		queryBuffer.append("join test_case_version wver on tc.working_version_fk = wver.id ");
		queryBuffer.append("join app_user wver_created_by on wver.created_by_fk = wver_created_by.id ");
		queryBuffer.append("join domain_values status on wver.status_fk = status.id ");
		queryBuffer.append("left outer join app_user locked_by on tc.locked_by_fk = locked_by.id ");
		// A business key with several pending transactions gives one row per transaction for the
		// same version.
		queryBuffer.append("left outer join workflow_transaction wt on (wt.business_key_fk = tver.businesskey_fk and wt.status = :pendingStatus) ");
		queryBuffer.append("where tver.id in (:testCaseVersionIds) ");

		queryBuffer.append("order by tc.id ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		// An empty array gives an "in ()" list, which the database rejects. The array should hold
		// at least one id.
		query.setParameterList("testCaseVersionIds", testCaseVersionIds);
		query.setParameter("pendingStatus", "P");
		return query.list();
	}

	/**
	 * To check if any working version is pending and to return the details of
	 * the pending version.
	 * 
	 * @param session
	 *            Session. Database session.
	 * @param folderPath
	 *            String. Path of the entire folder.
	 * @param userPK
	 *            Long. Primary key of the user.
	 * @return List. Pending details.
	 * @throws HibernateException
	 */
	public static List findCurrentDetails(Session session, String folderPath, Long userPK) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		// The working version is both the input and the working version here, so both columns
		// repeat wver.id and the column order stays the same as the array-based overload.
		queryBuffer.append("select wver.id as input_version_id, wver.id as working_version_fk, wver.version_no as working_version_no, status.domain_value as statusName, ");
		queryBuffer.append("wver_created_by.name as createdByUserName, wver_created_by.user_id as createdByUserId, ");
		queryBuffer.append("tc.locked, locked_by.name as lockedByUserName, locked_by.user_id as lockedByUserId, ");
		queryBuffer.append("tc.case_id, wver.name, wver.businesskey_fk, tc.uncommitted_version_fk, wt.id as workflow_transaction_fk  ");
		queryBuffer.append("from path_map pm join test_case tc on tc.path_map_fk = pm.id ");
		queryBuffer.append("join test_case_version wver on tc.working_version_fk = wver.id ");
		queryBuffer.append("join app_user wver_created_by on wver.created_by_fk = wver_created_by.id ");
		queryBuffer.append("join domain_values status on wver.status_fk = status.id ");
		queryBuffer.append("left outer join app_user locked_by on tc.locked_by_fk = locked_by.id ");
		queryBuffer.append("left outer join workflow_transaction wt on (wt.business_key_fk = wver.businesskey_fk and wt.status = :pendingStatus) ");
		queryBuffer.append("where pm.idxfti @@ to_tsquery('default', :folderPath) ");
		// Drafts that have never been numbered are kept only for their creator.
		queryBuffer.append("and (wver.version_no is not null or wver.created_by_fk = :userPK) ");
		queryBuffer.append("and (tc.delete_flag <> :deleteFlag or tc.delete_flag is null) ");
		queryBuffer.append("order by tc.id ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("folderPath", folderPath);
		query.setParameter("userPK", userPK);
		query.setParameter("deleteFlag", "Y");
		query.setParameter("pendingStatus", "P");

		return query.list();
	}

	public static List<BulkWorkflowResultVO> afterWorkflowActionForMultipleTestCases(Session session, String caseIdCSV, Long businessKeyId, Long prevWorkflowTxnId,
			Long workflowTxnId, Long statusPK, boolean workflowStrict, Long userPK, Long projectId) throws SQLException {
		LOGGER.debug("afterWorkflowActionForMultipleTestCases");
		GenericVO commonVO = new GenericVO();
		commonVO.setString1(caseIdCSV);
		commonVO.setLong1(businessKeyId);
		commonVO.setLong2(prevWorkflowTxnId);
		commonVO.setLong3(workflowTxnId);
		commonVO.setLong4(statusPK);
		commonVO.setBoolean1(workflowStrict);
		commonVO.setLong5(userPK);
		commonVO.setLong6(projectId);
		List<BulkWorkflowResultVO> multipleTest = (List<BulkWorkflowResultVO>) session.doReturningWork(new CustomReturningWork<List<BulkWorkflowResultVO>>(commonVO) {
			@Override
			public List<BulkWorkflowResultVO> execute(Connection conn) throws SQLException {
				CallableStatement cs = null;
				ResultSet rs = null;
				try {
					// This is the same column contract as the single-case variant, but it takes a
					// comma-separated list of case ids.
					cs = conn.prepareCall("select * from proc_after_workflow_action_for_multiple_testcases(?, ?, ?, ?, ?, ?, ?, ?) as (case_id character varying, prev_working_version_pk "
							+ "bigint, working_version_pk bigint)");
					cs.setString(1, getGenericVO().getString1());
					cs.setLong(2, getGenericVO().getLong1());
					cs.setLong(3, getGenericVO().getLong2());
					cs.setLong(4, getGenericVO().getLong3());
					cs.setLong(5, getGenericVO().getLong4());
					cs.setBoolean(6, getGenericVO().getBoolean1());
					cs.setLong(7, getGenericVO().getLong5());
					cs.setLong(8, getGenericVO().getLong6());
					rs = cs.executeQuery();

					List<BulkWorkflowResultVO> processedItems = ReqAndTestCaseServiceUtilities.getItemsSubmittedInWorkflow(rs);
					return processedItems;
				} catch (SQLException ex) {
					throw ex;
				} finally {
					if (rs != null) {
						rs.close();
					}
					if (cs != null) {
						cs.close();
					}
				}
			}
		});
		return multipleTest;
	}

	/**
	 * Finds the version ids and case ids of the test cases visible to the user
	 * under the given business key.
	 *
	 * @param session
	 *            Session. Database session.
	 * @param businessKey
	 *            Long. Business key PK.
	 * @param queryVO
	 *            TestCaseQueryVO. Filters for test cases.
	 * @param customFieldQueryVO
	 *            CustomFieldQueryVO. Custom fields and their filters.
	 * @return List. The matching test case versions.
	 * @throws HibernateException
	 */
	public static List findMultipleItemWorkflowTestCasesCount(Session session, Long businessKey, TestCaseQueryVO queryVO, CustomFieldQueryVO customFieldQueryVO)
			throws HibernateException {
		// customFieldQueryVO must not be null; its join clause is added into the SQL as raw text
		// and needs a trailing space before "where".
		LOGGER.debug("clause:" + customFieldQueryVO.getJoinClause());
		StringBuffer queryBuffer = new StringBuffer();

		queryBuffer.append("select tver.id as version_id, tcase.case_id as case_id ");
		queryBuffer.append("from TEST_CASE_VERSION as tver ");
		queryBuffer.append("join TEST_CASE tcase on tver.test_case_fk = tcase.id ");
		queryBuffer.append("join PATH_MAP map on map.id = tcase.path_map_fk ");
		queryBuffer.append("join DOMAIN_VALUES typeDV on tcase.type_fk = typeDV.id  ");
		queryBuffer.append("join DOMAIN_VALUES caseTypeDV on tver.case_type_fk = caseTypeDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES casepriorityDV on tver.case_priority_fk = casepriorityDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES autoTypeDV on tver.auto_script_type_fk = autoTypeDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id ");
		queryBuffer.append("left outer join BOOKMARKS bkm on bkm.entity_id = tcase.id and bkm.created_by_fk = :userPK ");
		queryBuffer.append(customFieldQueryVO.getJoinClause());
		// The visibility rule must stay the same as in findMultipleItemWorkflowTestCases so the
		// count matches the listed rows.
		queryBuffer.append("where (((tcase.locked = :yesFlag and ((tcase.locked_by_fk = :userPK and tcase.uncommitted_version_fk = tver.id) OR ");
		queryBuffer.append("(tcase.locked_by_fk != :userPK and tcase.working_version_fk = tver.id))) OR ");
		queryBuffer.append("(tcase.locked = :noFlag and tcase.working_version_fk = tver.id ) OR ");
		// No space follows the closing parenthesis, so the next fragment has to start with "and"
		// for the SQL to stay valid.
		queryBuffer.append("(tver.version_no is null and tcase.created_by_fk = :userPK )))");

		queryBuffer.append("and (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) ");
		queryBuffer.append("and tver.businesskey_fk = :businessKey ");

		// The final flag is true for the count form; getQuery may append further filter text and
		// parameters before the named ones below are bound.
		Query query = RequirementFactory.getQuery(session, queryBuffer, queryVO, true);
		query.setParameter("deleteFlag", "Y");
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");
		// userPK comes from queryVO, not from a separate argument, and is also used in the
		// bookmark join.
		query.setParameter("userPK", queryVO.getUserPK());
		query.setParameter("businessKey", businessKey);
		return query.list();
	}

	public static List findMultipleItemWorkflowTestCases(Session session, Long businessKey, TestCaseQueryVO queryVO, CustomFieldQueryVO customFieldQueryVO)
			throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select tcase.case_id, tver.id as version_id, tver.version_no, tver.name as caseName, ");
		queryBuffer.append("caseTypeDV.domain_value as ctype, casePriorityDV.domain_value as cpriority, statusDV.domain_value as cstatus, ");
		queryBuffer.append("tver.created_on as createdOn, tver.last_updated_on as lastUpdatedOn,  tcase.folder_fk, ");
		queryBuffer.append("(char_length(map.path) - char_length(replace(map.path,'/',''))) as level, ");
		queryBuffer.append("tcase.active_version_fk, caseTypeDV.color_code as caseTypeColor, casePriorityDV.color_code as priorityColor, ");
		queryBuffer.append("statusDV.color_code as statusColor, bkm.id as bkm_id, tcase.id as case_pk, ");
		queryBuffer.append("typeDV.domain_value as type, tcase.created_by_fk,tcase.locked,tcase.locked_by_fk,statusDV.state_type as stateType, ");
		queryBuffer.append("typeDV.domain_id as typeDomainId , tcase.sequence as sequenceNo,autoTypeDV.domain_value as auto_type, team.id as teamId, team.name as teamName ");
		// The custom field select clause goes right after team.name and before "from", so it
		// should start with a comma and end with a space.
		queryBuffer.append(customFieldQueryVO.getSelectClause());
		queryBuffer.append("from TEST_CASE_VERSION as tver ");
		queryBuffer.append("join TEST_CASE tcase on tver.test_case_fk = tcase.id ");
		// The team join is an inner join, unlike the count query, so a case with no team appears
		// in the count but not in this list.
		queryBuffer.append("join TEAM team on tcase.team_fk = team.id ");
		queryBuffer.append("join PATH_MAP map on map.id = tcase.path_map_fk ");
		queryBuffer.append("join DOMAIN_VALUES typeDV on tcase.type_fk = typeDV.id  ");
		queryBuffer.append("join DOMAIN_VALUES caseTypeDV on tver.case_type_fk = caseTypeDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES casepriorityDV on tver.case_priority_fk = casepriorityDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id ");
		queryBuffer.append("left outer join DOMAIN_VALUES autoTypeDV on tver.auto_script_type_fk = autoTypeDV.id ");
		queryBuffer.append("left outer join BOOKMARKS bkm on bkm.entity_id = tcase.id and bkm.created_by_fk = :userPK ");
		queryBuffer.append(customFieldQueryVO.getJoinClause());
		queryBuffer.append("where (((tcase.locked = :yesFlag and ((tcase.locked_by_fk = :userPK and tcase.uncommitted_version_fk = tver.id) OR ");
		queryBuffer.append("(tcase.locked_by_fk != :userPK and tcase.working_version_fk = tver.id))) OR ");
		queryBuffer.append("(tcase.locked = :noFlag and tcase.working_version_fk = tver.id ) OR ");
		queryBuffer.append("(tver.version_no is null and tcase.created_by_fk = :userPK )))");

		queryBuffer.append("and (tcase.delete_flag <> :deleteFlag or tcase.delete_flag is null) ");
		queryBuffer.append("and tver.businesskey_fk = :businessKey ");

		Query query = RequirementFactory.getQuery(session, queryBuffer, queryVO, false);
		query.setParameter("deleteFlag", "Y");
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");
		query.setParameter("userPK", queryVO.getUserPK());
		query.setParameter("businessKey", businessKey);
		return query.list();
	}

}
