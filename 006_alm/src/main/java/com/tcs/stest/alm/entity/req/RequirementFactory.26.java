package com.tcs.stest.alm.entity.req;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.workflow.BulkWorkflowResultVO;
import com.tcs.stest.base.util.hibwork.CustomReturningWork;
import com.tcs.stest.base.vo.GenericVO;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Static query helpers for requirement export, workflow and status lookups. Every method runs on
 * the caller's session and returns raw rows; callers read the columns by position.
 */
public abstract class RequirementFactory {

	public static List getTraceInsForXLExport(Session session, HashSet<Long> reqPkList, Long userPK, Long projectId)
			throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		// Column order is the contract with callers reading Object[] rows by index; the relation
		// text comes from text2 here and from text3 in the trace-out queries.
		queryBuffer.append(
				" select req.req_id as traceStrId, req.id as traceId, r.req_id as reqId, rver.name, statusDV.domain_value as rstatus, reqPriorityDV.domain_value as rpriority, rver.id as rverPk, rt.id, rt.display_name as typeName, dv.text2 as stream_text ");
		queryBuffer.append(" from requirement r ");
		// Trace-ins: the requirements in reqPkList are the target (to_req_fk) of the mapping, and
		// req is the source that traces into them. The trace-out queries join the other way round.
		queryBuffer.append(" join req_to_req_mapping rrm   on r.id= rrm.to_req_fk ");
		queryBuffer.append(" join requirement req on req.id= rrm.from_req_fk  ");
		queryBuffer.append(" join REQUIREMENT_VERSION rver on rver.requirement_fk = req.id ");
		queryBuffer.append(
				" left outer join REQUIREMENT_VERSION mainParentReqVer on rver.parent_req_version_fk = mainParentReqVer.id ");
		// Status comes from the parent version when the row has one, else from the version itself;
		// the left join above keeps versions with no parent. Both domain value joins are limited
		// to :projectId, so a status or priority from another project drops the row.
		queryBuffer.append(
				" join domain_values statusDV on (case when rver.parent_req_version_fk is not null then mainParentReqVer.status_fk = statusDV.id else rver.status_fk = statusDV.id end) and statusDV.project_fk = :projectId ");
		queryBuffer.append(
				" join domain_values reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id and reqPriorityDV.project_fk = :projectId ");
		queryBuffer.append(" join requirement_type rt on rt.id = req.Requirement_Type_fk ");
		queryBuffer.append(
				" join req_type_to_req_type_mapping rttrtm on rrm.req_type_to_req_type_mapping_fk = rttrtm.id ");
		queryBuffer.append(" join domain_values dv on rttrtm.rel_type_fk = dv.id ");
		queryBuffer.append(" join domain_values_category dvc on dv.category_fk=dvc.id ");
		queryBuffer.append(" where rt.has_traceability is true  ");
		queryBuffer.append(" and r.id in (:reqPkList)  ");
		queryBuffer.append(" and ((req.delete_flag <> :yesFlag )or (req.delete_flag is null)) ");
		// Chooses which version row of each linked requirement is exported: an unnumbered draft is
		// kept only for its creator, otherwise the working version, or the uncommitted version for
		// the user holding the lock. Without this every version would give its own row.
		queryBuffer.append(" and ((rver.version_no is null and req.created_by_fk = :userPK ) ");
		queryBuffer.append(" 	or (req.locked = :noFlag and req.working_version_fk = rver.id)");
		queryBuffer.append(
				" 	or (req.locked = :yesFlag and (req.locked_by_fk = :userPK and req.uncommitted_version_fk = rver.id) OR (req.locked_by_fk != :userPK and req.working_version_fk = rver.id)))");
		queryBuffer.append(" order by traceStrId ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameterList("reqPkList", reqPkList);
		query.setParameter("userPK", userPK);
		query.setParameter("projectId", projectId);
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");
		return query.list();
	}

	public static List getTraceOutsForXLExport(Session session, String reqId, Long userPK,
			Boolean isFromBacklogModule, Long projectId) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		// isFromBacklogModule is unboxed, so passing null throws a NullPointerException.
		if (!isFromBacklogModule) {
			// The join on every version of req repeats each linked requirement once per version;
			// distinct folds these back to one row per req_id and relation text.
			queryBuffer.append(" select distinct req.req_id, dv.text3   ");
		} else {
			queryBuffer.append(" select req.req_id, d.domain_value   ");
		}
		queryBuffer.append(" from requirement r ");
		queryBuffer.append(" join req_to_req_mapping rrm   on r.id= rrm.from_req_fk ");
		queryBuffer.append(" join requirement req on req.id= rrm.to_req_fk  ");
		if (!isFromBacklogModule) {
			queryBuffer.append(" join REQUIREMENT_VERSION rver on rver.requirement_fk = req.id ");
			queryBuffer.append(" join requirement_type rt on rt.id = req.Requirement_Type_fk ");
			queryBuffer.append(
					" join req_type_to_req_type_mapping rttrtm on rrm.req_type_to_req_type_mapping_fk = rttrtm.id ");
			queryBuffer.append(" join domain_values dv on rttrtm.rel_type_fk = dv.id ");
			queryBuffer.append(" join domain_values_category dvc on dv.category_fk=dvc.id ");
		}
		if (isFromBacklogModule) {
			// Backlog mode lists dependency links with their status condition instead of
			// traceability relations; only mappings whose type has domain_id BACKLOG_DEPENDENCY
			// count.
			queryBuffer.append(" join req_map2status_condn rmc on rmc.req_map_fk = rrm.id ");
			queryBuffer.append(" join domain_values d on d.id = rmc.status_condn_fk ");
			queryBuffer.append(" join domain_values domainValues on domainValues.id = rrm.mapping_type_fk");
			queryBuffer.append(" where r.req_id = :reqId and r.project_fk = :projectId ");
			queryBuffer.append(" and domainValues.domain_id = 'BACKLOG_DEPENDENCY'");
		} else {
			queryBuffer.append(
					" where r.req_id = :reqId and r.project_fk = :projectId and rt.has_traceability is true ");
		}
		// Here the flag is written as a literal, unlike the bulk queries, which bind :yesFlag.
		queryBuffer.append(" and ((req.delete_flag <> 'Y' )or (req.delete_flag is null)) ");
		// The draft filter needs the version join, which exists only outside backlog mode.
		if (!isFromBacklogModule) {
			queryBuffer.append(" and ((rver.version_no is null and req.created_by_fk = :userPK ) ");
			queryBuffer.append(" or rver.version_no is not null) ");
		}
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("reqId", reqId);
		query.setParameter("projectId", projectId);
		// userPK is bound only when its placeholder is in the SQL; binding a name missing from the
		// query makes Hibernate fail.
		if (!isFromBacklogModule) {
			query.setParameter("userPK", userPK);
		}

		return query.list();
	}

	public static List getTraceOutsForXLExport(Session session, HashSet<Long> reqPkList, Long userPK, Long projectId)
			throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append(
				" select req.req_id as traceStrId, req.id as traceId, r.req_id as reqId, rver.name, statusDV.domain_value as rstatus, reqPriorityDV.domain_value as rpriority, rver.id as rverPk, rt.id, rt.display_name as typeName, dv.text3 as stream_text ");
		queryBuffer.append(" from requirement r ");
		queryBuffer.append(" join req_to_req_mapping rrm   on r.id= rrm.from_req_fk ");
		queryBuffer.append(" join requirement req on req.id= rrm.to_req_fk  ");
		queryBuffer.append(" join REQUIREMENT_VERSION rver on rver.requirement_fk = req.id ");
		queryBuffer.append(
				" left outer join REQUIREMENT_VERSION mainParentReqVer on rver.parent_req_version_fk = mainParentReqVer.id ");
		queryBuffer.append(
				" join domain_values statusDV on (case when rver.parent_req_version_fk is not null then mainParentReqVer.status_fk = statusDV.id else rver.status_fk = statusDV.id end) and statusDV.project_fk = :projectId ");
		queryBuffer.append(
				" join domain_values reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id and reqPriorityDV.project_fk = :projectId ");
		queryBuffer.append(" join requirement_type rt on rt.id = req.Requirement_Type_fk ");
		queryBuffer.append(
				" join req_type_to_req_type_mapping rttrtm on rrm.req_type_to_req_type_mapping_fk = rttrtm.id ");
		queryBuffer.append(" join domain_values dv on rttrtm.rel_type_fk = dv.id ");
		queryBuffer.append(" join domain_values_category dvc on dv.category_fk=dvc.id ");
		queryBuffer.append(" where rt.has_traceability is true  ");
		queryBuffer.append(" and r.id in (:reqPkList)  ");
		queryBuffer.append(" and ((req.delete_flag <> :yesFlag )or (req.delete_flag is null)) ");
		queryBuffer.append(" and ((rver.version_no is null and req.created_by_fk = :userPK ) ");
		queryBuffer.append(" 	or (req.locked = :noFlag and req.working_version_fk = rver.id)");
		queryBuffer.append(
				" 	or (req.locked = :yesFlag and (req.locked_by_fk = :userPK and req.uncommitted_version_fk = rver.id) OR (req.locked_by_fk != :userPK and req.working_version_fk = rver.id)))");
		queryBuffer.append(" order by traceStrId ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameterList("reqPkList", reqPkList);
		query.setParameter("userPK", userPK);
		query.setParameter("projectId", projectId);
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");
		return query.list();
	}

	public static List getCoveragesForXLExport(Session session, String reqId, Long userPK, Long projectId)
			throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		// A test case with several versions is joined once per version; distinct keeps one row per
		// case. Drafts count only for their creator.
		queryBuffer.append(" select distinct tc.case_id, tc.id   ");
		queryBuffer.append(" from test_case tc ");
		queryBuffer.append(" join req_tcase_mapping rtm on rtm.test_case_fk = tc.id  ");
		queryBuffer.append(" join requirement r on r.id = rtm.requirement_fk   ");
		queryBuffer.append(" join test_case_version tcv on tcv.test_case_fk = tc.id ");
		queryBuffer.append(" where r.req_id = :reqId and r.project_fk = :projectId ");
		queryBuffer.append(" and ((tc.delete_flag <> 'Y' )or (tc.delete_flag is null)) ");
		queryBuffer.append(" and ((tcv.version_no is null and tc.created_by_fk = :userPK ) ");
		queryBuffer.append(" or tcv.version_no is not null) ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("reqId", reqId);
		query.setParameter("projectId", projectId);
		query.setParameter("userPK", userPK);

		return query.list();
	}

	public static List getCoveragesForXLExport(Session session, HashSet<Long> reqPkList, Long userPK, Long projectId)
			throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		// Columns line up with the bulk trace queries so callers can read the rows in the same
		// way; one row per test case and the version picked by the lock rules below.
		queryBuffer.append(
				" select tc.case_id, tc.id as tcPk, r.req_id as reqId, tcv.name, tcStatusDV.domain_value as tcstatus, tcPriorityDV.domain_value as tcpriority, tcv.id as tcvPk ");
		queryBuffer.append(" from test_case tc ");
		queryBuffer.append(" join req_tcase_mapping rtm on rtm.test_case_fk = tc.id  ");
		queryBuffer.append(" join requirement r on r.id = rtm.requirement_fk   ");
		queryBuffer.append(" join test_case_version tcv on tcv.test_case_fk = tc.id ");
		queryBuffer.append(
				" join domain_values tcStatusDV on tcv.status_fk = tcStatusDV.id and tcStatusDV.project_fk = :projectId ");
		queryBuffer.append(
				" join domain_values tcPriorityDV on tcv.case_priority_fk = tcPriorityDV.id and tcPriorityDV.project_fk = :projectId ");
		queryBuffer.append(" where r.id in (:reqPkList)  ");
		queryBuffer.append(" and ((tc.delete_flag <> :yesFlag )or (tc.delete_flag is null)) ");
		queryBuffer.append(" and ((tcv.version_no is null and tc.created_by_fk = :userPK) ");
		queryBuffer.append(" 	or (tc.locked = :noFlag and tc.working_version_fk = tcv.id) ");
		queryBuffer.append(
				" 	or (tc.locked = :yesFlag and (tc.locked_by_fk = :userPK and tc.uncommitted_version_fk = tcv.id) OR (tc.locked_by_fk != :userPK and tc.working_version_fk = tcv.id)))");
		queryBuffer.append(" order by tc.case_id ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameterList("reqPkList", reqPkList);
		query.setParameter("userPK", userPK);
		query.setParameter("projectId", projectId);
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");
		return query.list();
	}

	public static List getCoveragesWithAcceptanceCriteriaForXLExport(Session session, HashSet<Long> reqVerList,
			Long userPK, Long projectId) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append(
				" select tc.case_id, tc.id as tcPk, r.req_id as reqId, tcv.name, tcStatusDV.domain_value as tcstatus, tcPriorityDV.domain_value as tcpriority, tcv.id as tcvPk, ac.condition as criteria ");
		queryBuffer.append(" from acceptance_criteria ac ");
		queryBuffer.append(" join requirement_version rv on ac.requirement_version_fk = rv.id ");
		queryBuffer.append(" join requirement r on r.id = rv.requirement_fk ");
		// Outer joins keep acceptance criteria with no linked test case; such rows carry nulls in
		// every test case column.
		queryBuffer.append(" left outer join ac_to_tcase_mapping actotcase on actotcase.criteria_fk = ac.id ");
		queryBuffer.append(" left outer join req_tcase_mapping rtm on actotcase.req_to_tcase_fk = rtm.id ");
		queryBuffer.append(" left outer join test_case tc on rtm.test_case_fk = tc.id ");
		queryBuffer.append(" left outer join test_case_version tcv on tcv.test_case_fk = tc.id ");
		queryBuffer.append(
				" left outer join domain_values tcStatusDV on tcv.status_fk = tcStatusDV.id and tcStatusDV.project_fk = :projectId ");
		queryBuffer.append(
				" left outer join domain_values tcPriorityDV on tcv.case_priority_fk = tcPriorityDV.id and tcPriorityDV.project_fk = :projectId ");
		queryBuffer.append(" where rv.id in (:reqVerList)  ");
		// The tc.id is null branch keeps those unlinked criteria; without it the version and lock
		// checks on null columns would drop them.
		queryBuffer.append(
				" and (tc.id is null or (tc.id is not null and ((tc.delete_flag <> :yesFlag )or (tc.delete_flag is null)) ");
		queryBuffer.append(" and ((tcv.version_no is null and tc.created_by_fk = :userPK) ");
		queryBuffer.append(" 	or (tc.locked = :noFlag and tc.working_version_fk = tcv.id) ");
		queryBuffer.append(
				" 	or (tc.locked = :yesFlag and (tc.locked_by_fk = :userPK and tc.uncommitted_version_fk = tcv.id) OR (tc.locked_by_fk != :userPK and tc.working_version_fk = tcv.id))))) ");
		// Grouping by every selected column drops duplicate rows. Ordering by condition keeps the
		// test cases of each criterion together.
		queryBuffer.append(
				" group by ac.condition, tc.case_id, tc.id, r.req_id,tcv.name,tcStatusDV.domain_value,tcPriorityDV.domain_value,tcv.id  order by ac.condition,tc.case_id ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameterList("reqVerList", reqVerList);
		query.setParameter("userPK", userPK);
		query.setParameter("projectId", projectId);
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");
		return query.list();
	}

	public static List<BulkWorkflowResultVO> afterWorkflowActionForReq(Session session, String reqId,
			Long businessKeyId, Long prevWorkflowTxnId, Long workflowTxnId, Long statusPK, boolean workflowStrict,
			Long userPK, Long projectId) throws SQLException {

		// The arguments travel in a GenericVO because the anonymous work class reads them through
		// getGenericVO(). Long1 to Long6 map to procedure arguments 2 to 8 in the order set here.
		GenericVO commonVO = new GenericVO();
		commonVO.setString1(reqId);
		commonVO.setLong1(businessKeyId);
		commonVO.setLong2(prevWorkflowTxnId);
		commonVO.setLong3(workflowTxnId);
		commonVO.setLong4(statusPK);
		commonVO.setBoolean1(workflowStrict);
		commonVO.setLong5(userPK);
		commonVO.setLong6(projectId);
		List<BulkWorkflowResultVO> actionForReq = session
				.doReturningWork(new CustomReturningWork<List<BulkWorkflowResultVO>>(commonVO) {
					@Override
					public List<BulkWorkflowResultVO> execute(Connection conn) throws SQLException {
						CallableStatement cs = null;
						ResultSet rs = null;
						try {
							cs = conn.prepareCall(
									"select * from proc_after_workflow_action_for_req(?, ?, ?, ?, ?, ?, ?, ?) as (req_id character varying, prev_working_version_id bigint, working_version_id bigint)");
							cs.setString(1, getGenericVO().getString1());
							// setLong takes a primitive, so a null businessKeyId, transaction id,
							// status, user or project throws a NullPointerException before the
							// call runs.
							cs.setLong(2, getGenericVO().getLong1());
							cs.setLong(3, getGenericVO().getLong2());
							cs.setLong(4, getGenericVO().getLong3());
							cs.setLong(5, getGenericVO().getLong4());
							cs.setBoolean(6, getGenericVO().getBoolean1());
							cs.setLong(7, getGenericVO().getLong5());
							cs.setLong(8, getGenericVO().getLong6());
							rs = cs.executeQuery();
							List<BulkWorkflowResultVO> processedItems = ReqAndTestCaseServiceUtilities
									.getItemsSubmittedInWorkflow(rs);
							return processedItems;
						} catch (SQLException ex) {
							// The exception is passed on unchanged; the finally block still closes
							// the result set before the statement.
							throw ex;
						} finally {
							if (rs != null)
								rs.close();
							if (cs != null)
								cs.close();
						}
					}
				});

		return actionForReq;
	}

	public static Boolean getWorkflowStrictByRequirement(Session session, Long reqPK) {
		Query query = session.createQuery(
				"select reqType.workflowStrict from com.tcs.stest.alm.entity.req.Requirement req join req.requirementType reqType where req.id = :reqPK");
		query.setParameter("reqPK", reqPK);
		// Returns null when no requirement has this id; more than one row makes uniqueResult
		// throw.
		return (Boolean) query.uniqueResult();
	}

	/**
	 * Fetches all the business keys associated with a Requirement ID
	 * 
	 * @param session
	 *            the current Hibernate session
	 * @param reqId
	 *            the Requirement ID for which to fetch business keys
	 * @param projectId
	 *            the project ID
	 * @return a list containing all the business keys
	 * @throws HibernateException
	 *             in case of any error
	 */
	public static List findAllBusinessKeys(Session session, String reqId, Long projectId) throws HibernateException {
		Query query = session.createQuery(
				"select distinct bk.id from com.tcs.stest.alm.entity.req.Requirement req join req.versions rver join rver.businesskey bk"
						+ " where req.reqId = :reqId and req.project.id = :projectId and (rver.deleteFlag <> :deleteFlag or rver.deleteFlag is null) "
						+ "and bk.key2 != :workflowItemType order by bk.id desc");
		query.setParameter("reqId", reqId);
		query.setParameter("projectId", projectId);
		// Folder business keys are excluded, so only keys of requirement items are returned,
		// highest id first. Versions flagged deleted are skipped.
		query.setParameter("workflowItemType", "WORKFLOW_ITEM_TYPE_REQUIREMENT_FOLDER");
		query.setParameter("deleteFlag", "Y");
		return query.list();
	}

	/**
	 * Fetch the status of a Requirement ID at all steps of all the workflow
	 * transactions for this Req ID.
	 * 
	 * @param session
	 *            the current Hibernate session
	 * @param reqId
	 *            the Requirement ID for which to fetch the status details
	 * @param projectId
	 *            the project ID
	 * @return a List containing all details
	 * @throws HibernateException
	 *             in case of any error
	 */
	public static List findReqStatusAtAllWorkflowTxnSteps(Session session, String reqId, Long projectId)
			throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append(
				"select rver.businesskey_fk, ts.name as step_name, rver.version_no, rstatus.domain_value, rstatus.color_code ");
		queryBuffer.append(
				"from requirement req join requirement_version rver on rver.requirement_fk = req.id ");
		queryBuffer.append("join req_ver2txn_step step_map on step_map.requirement_versions_fk = rver.id ");
		queryBuffer.append("join transaction_step ts on step_map.transaction_steps_fk = ts.id ");
		// Each row is one version at one transaction step; ordering by business key then version
		// id groups the steps of each transaction together.
		queryBuffer.append("join domain_values rstatus on rver.status_fk = rstatus.id ");
		queryBuffer.append("where req.req_id = :reqId and req.project_fk = :projectId ");
		queryBuffer.append("order by rver.businesskey_fk, rver.id");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("reqId", reqId);
		query.setParameter("projectId", projectId);
		return query.list();
	}

	/**
	 * Find current details (like name, status and created by) for the given set of
	 * input requirement version IDs
	 * 
	 * @param session
	 *            the current Hibernate session
	 * @param reqVersionIds
	 *            the requirement version IDs for which to fetch the current details
	 * @return a List containing all details
	 * @throws HibernateException
	 *             in case of any error
	 */
	public static List findCurrentDetails(Session session, Long[] reqVersionIds) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		// One row per input version, but the details are taken from the requirement's current
		// working version (wver), not from the input version itself.
		queryBuffer.append(
				"select rver.id as input_version_id, wver.id as working_version_fk, wver.version_no as working_version_no, status.domain_value as statusName, ");
		queryBuffer.append("wver_created_by.name as createdByUserName, wver_created_by.user_id as createdByUserId, ");
		queryBuffer.append(
				"req.locked, locked_by.name as lockedByUserName, locked_by.user_id as lockedByUserId, ");
		queryBuffer.append(
				"req.req_id, rver.name, rver.businesskey_fk, req.uncommitted_version_fk, wt.id as workflow_transaction_fk ");
		queryBuffer.append("from requirement_version rver join requirement req on rver.requirement_fk = req.id ");
		queryBuffer.append("join requirement_version wver on req.working_version_fk = wver.id ");
		queryBuffer.append("join app_user wver_created_by on wver.created_by_fk = wver_created_by.id ");
		queryBuffer.append("join domain_values status on wver.status_fk = status.id ");
		queryBuffer.append("left outer join app_user locked_by on req.locked_by_fk = locked_by.id ");
		// Only pending ('P') transactions are joined; a version with no pending transaction gets a
		// null workflow_transaction_fk, and one with several pending ones gives one row for each.
		queryBuffer.append(
				"left outer join workflow_transaction wt on (wt.business_key_fk = rver.businesskey_fk and wt.status = :pendingStatus) ");
		queryBuffer.append("where rver.id in (:reqVersionIds) ");
		queryBuffer.append("order by req.id ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		// Duplicate ids in the array still give one row per matching version, since the in list
		// only filters.
		query.setParameterList("reqVersionIds", reqVersionIds);
		query.setParameter("pendingStatus", "P");
		return query.list();
	}

	/**
	 * Find current details (like name, status and created by) for the requirements
	 * within the given folder path
	 * 
	 * @param session
	 *            the current Hibernate session
	 * @param folderPath
	 *            path of the folder to search within.
	 * @param userPK
	 *            Current user PK
	 * @return a List containing all details
	 * @throws HibernateException
	 *             in case of any error
	 */
	public static List findCurrentDetails(Session session, String folderPath, Long userPK)
			throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append(
				"select wver.id as input_version_id, wver.id as working_version_fk, wver.version_no as working_version_no, status.domain_value as statusName, ");
		queryBuffer.append("wver_created_by.name as createdByUserName, wver_created_by.user_id as createdByUserId, ");
		queryBuffer.append(
				"req.locked, locked_by.name as lockedByUserName, locked_by.user_id as lockedByUserId, ");
		queryBuffer.append("req.req_id, ");
		// The user holding the lock sees the name of the uncommitted version; everyone else sees
		// the working version's name.
		queryBuffer.append(
				"CASE WHEN (req.locked = 'Y' and req.locked_by_fk = :userPK) THEN uncommittedVer.name ELSE wver.name END as name, ");
		queryBuffer.append("wver.businesskey_fk, req.uncommitted_version_fk, wt.id as workflow_transaction_fk  ");
		queryBuffer.append("from path_map pm join requirement req on req.path_map_fk = pm.id ");
		queryBuffer.append("join requirement_version wver on req.working_version_fk = wver.id ");
		// Outer join because most requirements have no uncommitted version.
		queryBuffer.append("left outer join requirement_version uncommittedVer on req.uncommitted_version_fk = uncommittedVer.id ");
		queryBuffer.append("join app_user wver_created_by on wver.created_by_fk = wver_created_by.id ");
		queryBuffer.append("join domain_values status on wver.status_fk = status.id ");
		queryBuffer.append("left outer join app_user locked_by on req.locked_by_fk = locked_by.id ");
		queryBuffer.append(
				"left outer join workflow_transaction wt on (wt.business_key_fk = wver.businesskey_fk and wt.status = :pendingStatus) ");
		// folderPath is parsed by to_tsquery with the 'default' configuration, so it must be valid
		// tsquery syntax or the database rejects the query.
		queryBuffer.append("where pm.idxfti @@ to_tsquery('default', :folderPath) ");
		// Unnumbered drafts are listed only for the user who created them.
		queryBuffer.append("and (wver.version_no is not null or wver.created_by_fk = :userPK) ");
		queryBuffer.append("and (req.delete_flag <> :deleteFlag or req.delete_flag is null) ");
		queryBuffer.append("order by req.id ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("folderPath", folderPath);
		query.setParameter("userPK", userPK);
		query.setParameter("deleteFlag", "Y");
		query.setParameter("pendingStatus", "P");
		return query.list();
	}
}
