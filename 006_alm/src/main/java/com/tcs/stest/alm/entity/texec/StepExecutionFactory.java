/*
 * Builds new step executions and, through a Hibernate Session supplied by the caller, reads,
 * counts and deletes step execution records of test runs. It uses HQL over the StepExecution
 * entity or native SQL over step_execution, test_step, domain_values and related tables. Counts
 * come back as Long or Integer parsed from the query's single result, listings as raw Object[]
 * rows or entities, and deletes run as bulk statements. The listing methods assemble their SQL
 * piece by piece, and each optional clause is bound later under the same condition that added it.
 * When an ALMQueryVO is passed, SetToCaseMapFactory.getQuery builds the query from the assembled
 * text instead of a fixed order by being appended.
 */
package com.tcs.stest.alm.entity.texec;

import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.base.util.StestLogger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Raw types are suppressed because query.list() results are returned without generics; the class
 * is abstract and has only static members, so it is never instantiated.
 */
@SuppressWarnings("rawtypes")
public abstract class StepExecutionFactory {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(StepExecutionFactory.class.getName());
	
	/**
	 * Builds a transient StepExecutionImpl holding only the actual result; nothing is saved until
	 * the caller persists it.
	 */
	public static StepExecution create(String actualResult) {
		StepExecution object = new StepExecutionImpl();
		object.setActualResult(actualResult);
		return object;
	}

	public static StepExecution findByPrimaryKey(Session session, Long id)
			throws HibernateException {
		// session.load may return an uninitialized proxy without a database hit, so an unknown id
		// surfaces as an exception only when the proxy is first used.
		StepExecution object = (StepExecution) session.load(
				StepExecutionImpl.class, id);
		return object;
	}

	public static Collection getStepExecutionByTestRunId(Session session,
			Long testRunId) throws HibernateException {
		// Returns every StepExecution entity of the run, in no guaranteed order since the query
		// has no order by.
		Query query = session
				.createQuery("from com.tcs.stest.alm.entity.texec.StepExecution s where s.testRun.id=:testRunId ");
		query.setParameter("testRunId", testRunId);
		return query.list();
	}

	public static Long getCountByStatus(Session session, Long testRunId,
			String status, String calledStepNo) throws HibernateException {
		// The status argument is matched against either the status domainId or its text1 column,
		// so a caller may pass either form.
		StringBuffer sb = new StringBuffer(
				"select count(s.id) from com.tcs.stest.alm.entity.texec.StepExecution s where s.testRun.id=:testRunId and (s.status.domainId=:status or s.status.text1=:status)");
		// A null or blank calledStepNo leaves the count unfiltered; the placeholder is added only
		// when a real value is present.
		if (calledStepNo != null && !"".equals(calledStepNo.trim())) {
			sb.append(" and( s.calledStepNo like :calledStepNo )");
		}
		Query query = session.createQuery(sb.toString());
		query.setParameter("testRunId", testRunId);
		query.setParameter("status", status);
		// Same condition as the clause above, because Hibernate rejects binding a named parameter
		// that the query text does not contain.
		if (calledStepNo != null && !"".equals(calledStepNo.trim())) {
			// Bound as given, so the caller supplies any % wildcards for the like match; without
			// them it behaves as equality.
			query.setParameter("calledStepNo", calledStepNo);
		}
		// The count is converted through its string form, so any numeric type the driver returns
		// ends up as a Long.
		return new Long(query.uniqueResult().toString());
	}

	public static Integer getCountByStatusList(Session session, Long testRunId,
			String[] statusList, String calledStepNo)
			throws HibernateException {
		StringBuffer sb = new StringBuffer(
				"select count(s.id) from com.tcs.stest.alm.entity.texec.StepExecution s where s.testRun.id=:testRunId and (s.status.domainId in (:statusList)or s.status.text1 in (:statusList))");
		if (calledStepNo != null && !"".equals(calledStepNo.trim())) {
			sb.append(" and( s.calledStepNo like :calledStepNo )");
		}
		Query query = session.createQuery(sb.toString());
		query.setParameter("testRunId", testRunId);
		// setParameterList expands the array into the in lists.
		query.setParameterList("statusList", statusList);
		if (calledStepNo != null && !"".equals(calledStepNo.trim())) {
			query.setParameter("calledStepNo", calledStepNo);
		}
		return new Integer(query.uniqueResult().toString());
	}

	public static Integer getCountByCalledStepNo(Session session, Long testRunId,
			String calledStepNo) throws HibernateException {
		StringBuffer sb = new StringBuffer(
				"select count(s.id) from com.tcs.stest.alm.entity.texec.StepExecution s where s.testRun.id=:testRunId  ");
		if (calledStepNo != null && !"".equals(calledStepNo.trim())) {
			sb.append(" and( s.calledStepNo like :calledStepNo )");
		}
		Query query = session.createQuery(sb.toString());
		query.setParameter("testRunId", testRunId);
		if (calledStepNo != null && !"".equals(calledStepNo.trim())) {
			query.setParameter("calledStepNo", calledStepNo);
		}
		return new Integer(query.uniqueResult().toString());
	}

	public static StepExecution getStepExecutionByTestRunIdStepNo(
			Session session, Long testRunId, Integer stepNo)
			throws HibernateException {
		// Matches on the step number of the linked test step, so executions without a test step
		// are never found here.
		Query query = session
				.createQuery("from com.tcs.stest.alm.entity.texec.StepExecution s where s.testRun.id=:testRunId and s.testStep.stepNo=:stepNo");
		query.setParameter("testRunId", testRunId);
		query.setParameter("stepNo", stepNo);
		// uniqueResult gives null when nothing matches and throws when more than one execution of
		// the run carries that step number.
		return (StepExecution) query.uniqueResult();
	}

	public static Long getCountBlockedStepsByMapId(Session session,
			Long setCaseMapId) throws HibernateException {
		// Counts blocked executions across every run of the given set-to-case mapping, not one
		// run.
		Query query = session
				.createQuery("select count(s.id) from com.tcs.stest.alm.entity.texec.StepExecution s where s.testRun.setToCaseMap.id=:setCaseMapId and s.status.domainId=:blockStepStatus");
		query.setParameter("setCaseMapId", setCaseMapId);
		query.setParameter("blockStepStatus", "STEP_STATUS_BLOCKED");
		return new Long(query.uniqueResult().toString());
	}

	public static String getExecutionTestScriptTypeByVersionId(Session session,
			Long testVersionId) {
		StringBuffer queryBuffer = new StringBuffer();
		// Native SQL resolving the version's case type to its domain_id, which the listing methods
		// below compare against TCASE_TYPE_MANUAL and TCASE_TYPE_AUTO.
		queryBuffer
				.append("select dv.domain_id from test_case_version tv join domain_values dv on tv.case_type_fk = dv.id where tv.id=:testVersionId");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("testVersionId", testVersionId);
		// Null when the version id is unknown or the version has no case type.
		return (String) query.uniqueResult();
	}

	public static List getExecutionTestStepByTestRunIdVersionId(
			Session session, Long testRunId, Long versionId,
			String calledStepNo, String executionTypeDomainId,
			String editableStepNo, ALMQueryVO qvo) throws HibernateException, Exception {
		Query query = null;
		// Execution-driven listing: rows start from step_execution, so only existing executions of
		// the run appear, with step details left joined on.
		StringBuffer sb = new StringBuffer("select s1.id as execId,s1.actual_result,s1.status_fk,dv.domain_id,dv.domain_value,ts.stepId,ts.name,s1.description,s1.expected_result,");
			sb.append(" ts.step_no,ts.call_test_case_version_fk,s1.executed_by_fk,s1.executed_on,dv_onFail.domain_value as onFailDomainValue,dv_onFail.domain_id as onFailDomainId ,sse.statusDVAL as status_DVAL,sse.statusDID as status_DID,ts.parent_flag,dv.color_code,dv.text1,a.user_id as userid from step_execution s1 left outer join app_user a on a.id = s1.executed_by_fk ");
			// The sse subquery attaches scenario-level status by test run, joined through
			// test_run.
			sb.append(" left outer join domain_values dv  on dv.id = s1.status_fk left outer join test_run tr on tr.id = s1.test_run_fk left outer join (select sce.testrun_fk as teststepSce,dval.domain_id as statusDID,dval.domain_value as statusDVAL from scenario_step_execution sce,domain_values dval where ");
			sb.append(" sce.testrun_fk =:testRunId and dval.id = sce.status_fk )sse on tr.id = sse.teststepSce left outer join ");
			// The ts subquery limits steps to the given version and excludes steps whose delete
			// flag equals the bound value Y.
			sb.append("(select t.id as stepId,t.name,t.step_no,t.call_test_case_version_fk,t.parent_flag,t.on_fail_fk,t.created_by_fk, a.user_id as userid from test_step t, app_user a where t.test_case_version_fk =:versionId and a.id =  t.created_by_fk and (t.delete_flag <> :deleteFlag or t.delete_flag is null) ");
		// Case type comparison ignores case; any other value, including null, adds no step-type
		// filter.
		if ("TCASE_TYPE_MANUAL".equalsIgnoreCase(executionTypeDomainId)) {
			// For manual cases only top-level steps without an automation type qualify.
			sb.append(" and t.auto_type_fk IS NULL and t.parent_test_step_fk IS NULL");
			// An editable step number narrows to that one step only when no called step is given.
			if (editableStepNo != null && calledStepNo == null) {
				sb.append(" and t.step_no=:editableStepNo");
			}

		} else if ("TCASE_TYPE_AUTO".equalsIgnoreCase(executionTypeDomainId)) {
			sb.append(" and t.auto_type_fk IS NOT NULL ");
		}
		sb.append(" )ts ");
		// Rows whose status is STEP_STATUS_NO_STATUS are dropped, and the condition on dv.id keeps
		// only executions whose status row was found.
		sb.append("on ts.stepId = s1.test_step_fk left outer join domain_values dv_onFail on ts.on_fail_fk = dv_onFail.id where  s1.test_run_fk =:testRunId and dv.id = s1.status_fk and ((dv.domain_id is not null and dv.domain_id !='STEP_STATUS_NO_STATUS') or dv.domain_id is null)");
		
		if (calledStepNo != null && !"".equals(calledStepNo.trim())) {
			sb.append(" and s1.called_step_no=:calledStepNo");
		}
		// Without a query VO the rows are ordered by execution id; with one, getQuery receives the
		// buffer and the order by is left to it.
		if (qvo == null) {
			sb.append(" order by s1.id");
			query = session.createSQLQuery(sb.toString());
		}
		else
		{
			try {
				query = SetToCaseMapFactory.getQuery(session, sb,
						qvo, false, false,true);
			} catch (Exception e) {
				LOGGER.printStackTrace(e);
				// The exception is logged and rethrown unchanged, so callers still see the
				// original failure.
				throw e;
			}
		}
		// These three parameters appear in every form of the text built above, so they are bound
		// unconditionally.
		query.setParameter("testRunId", testRunId);
		query.setParameter("versionId", versionId);
		query.setParameter("deleteFlag", "Y");
		if (calledStepNo != null && !"".equals(calledStepNo.trim())) {
			query.setParameter("calledStepNo", calledStepNo);
		}
		// The condition mirrors the one that added the step_no clause, so the parameter is bound
		// only when its placeholder exists.
		if (editableStepNo != null) {
			editableStepNo = editableStepNo.trim();
			// The trimmed value is parsed as an Integer; a non-numeric editableStepNo throws
			// NumberFormatException here.
			if (calledStepNo == null && "TCASE_TYPE_MANUAL".equalsIgnoreCase(executionTypeDomainId))
				query.setParameter("editableStepNo", new Integer(editableStepNo));
		}
		return query.list();
	}

	public static List getExecutionTestStepByManualTestRunIdVersionId(
			Session session, Long testRunId, Long versionId,
			String calledStepNo, String executionTypeDomainId,
			String editableStepNo, ALMQueryVO qvo) throws HibernateException, Exception {
		Query query = null;

		// Step-driven listing: rows start from test_step, and executions are left joined, so steps
		// of the version with no recorded execution still appear with null execution columns.
		StringBuffer sb = new StringBuffer(
				"select s.execId,s.actual_result,s.status_fk,s.domain_id,s.domain_value,t.id as stepId, t.name,");
		sb.append(" t.description, t.expected_result,t.step_no,t.call_test_case_version_fk,s.executed_by_fk,s.executed_on,dv_onFail.domain_value as onFailDomainValue,dv_onFail.domain_id as onFailDomainId,sse.statusDVAL as status_DVAL,sse.statusDID as status_DID, t.parent_flag,s.color_code,s.text1 from test_step t ");
		sb.append(" left outer join");
		// Here sse is joined by test step id, giving each step its scenario status in this run.
		sb.append(" (select sce.teststep_fk as teststepSce,dval.domain_id as statusDID,dval.domain_value as statusDVAL  from scenario_step_execution sce,domain_values dval where ");
		sb.append(" sce.testrun_fk =:testRunId and dval.id = sce.status_fk )sse ");
		sb.append(" on t.id = sse.teststepSce ");
		sb.append(" left outer join domain_values dv_onFail on t.on_fail_fk = dv_onFail.id left outer join");
		// The execution subquery filters by run, drops NO_STATUS rows and inner joins app_user, so
		// executions without an executing user are left out of the join.
		sb.append(" (select s1.id as execId,s1.actual_result,s1.status_fk,dv.domain_id,dv.domain_value,s1.test_step_fk,s1.executed_by_fk,s1.executed_on ,a.user_id as userid, dv.color_code,dv.text1 ");
		sb.append(" from step_execution s1,domain_values dv,app_user a where  s1.test_run_fk =:testRunId and dv.id = s1.status_fk");
		sb.append(" and a.id =  s1.executed_by_fk and((dv.domain_id is not null and dv.domain_id !='STEP_STATUS_NO_STATUS') or dv.domain_id is null)");
		// The calledStepNo filter is applied inside the execution subquery, so it removes
		// executions, not steps.
		if (calledStepNo != null && !"".equals(calledStepNo.trim())) {
			sb.append(" and s1.called_step_no=:calledStepNo");
		}
		sb.append(" )s ");
		// Version and delete-flag filters apply to the outer test_step rows.
		sb.append(" on t.id = s.test_step_fk  where t.test_case_version_fk =:versionId and (t.delete_flag <> :deleteFlag or t.delete_flag is null) ");

		if ("TCASE_TYPE_MANUAL".equalsIgnoreCase(executionTypeDomainId)) {
			sb.append(" and t.auto_type_fk IS NULL and t.parent_test_step_fk IS NULL");
			if (editableStepNo != null && calledStepNo == null) {
				sb.append(" and t.step_no=:editableStepNo");
			}
		} else if ("TCASE_TYPE_AUTO".equalsIgnoreCase(executionTypeDomainId)) {
			sb.append(" and t.auto_type_fk IS NOT NULL ");
		}
		LOGGER.debug("qvo% " + qvo);
		if (qvo == null) {
			// Without a query VO the rows are ordered by step number, not by execution id as in
			// the execution-driven listing.
			sb.append(" order by t.step_no");
			query = session.createSQLQuery(sb.toString());
		}
		else
		{
			try {
				query = SetToCaseMapFactory.getQuery(session, sb,
						qvo, false, false,true);
			} catch (Exception e) {
				LOGGER.printStackTrace(e);
				throw e;
			}
		}
		
		query.setParameter("testRunId", testRunId);
		query.setParameter("versionId", versionId);
		query.setParameter("deleteFlag", "Y");
		if (calledStepNo != null && !"".equals(calledStepNo.trim())) {
			query.setParameter("calledStepNo", calledStepNo);
		}
		// Same binding rule as the execution-driven listing: parsed as Integer only for a manual
		// case with no called step.
		if (editableStepNo != null) {
			editableStepNo = editableStepNo.trim();
			if (calledStepNo == null && "TCASE_TYPE_MANUAL".equalsIgnoreCase(executionTypeDomainId))
				query.setParameter("editableStepNo", new Integer(editableStepNo));
		}
		return query.list();
	}

	public static Integer getCountManualExecutionByTestRunId(Session session,
			Long testRunId, ALMQueryVO qvo) throws HibernateException, Exception {
		// Counts every execution of the run; the query VO is only logged and does not change the
		// query.
		StringBuffer queryStr = new StringBuffer(
				"select count(s.id) from com.tcs.stest.alm.entity.texec.StepExecution as s where s.testRun.id =:testRunId");
		Query query = null;
		LOGGER.debug("queryStr!!" + queryStr);
		LOGGER.debug("qvo!!" + qvo);

		query = session.createQuery(queryStr.toString());
		LOGGER.debug("testRunId@@" + testRunId);
		query.setParameter("testRunId", testRunId);
		LOGGER.debug("query@@" + query);
		return new Integer(query.uniqueResult().toString());
	}

	/**
	 * Same as the step-driven listing, but a manual case returns only the children of
	 * parentStepId. parentStepId is bound only for a manual case, when its placeholder is in the
	 * SQL.
	 */
	public static List getExecutionTestStepByManualTestRunIdVersionIdAndParentStepId(
			Session session, Long testRunId, Long versionId,
			String calledStepNo, String executionTypeDomainId,
			Long parentStepId, ALMQueryVO qvo) throws HibernateException, Exception {
		// The manual filter below selects only children of parentStepId instead of top-level
		// steps.
		Query query = null;

		StringBuffer sb = new StringBuffer(
				"select s.execId,s.actual_result,s.status_fk,s.domain_id,s.domain_value,t.id as stepId, t.name,");
		sb.append(" t.description, t.expected_result,t.step_no,t.call_test_case_version_fk,s.executed_by_fk,s.executed_on,dv_onFail.domain_value as onFailDomainValue,dv_onFail.domain_id as onFailDomainId,sse.statusDVAL as status_DVAL,sse.statusDID as status_DID, t.parent_flag ,s.color_code,s.text1 from test_step t ");
		sb.append(" left outer join");
		sb.append(" (select sce.teststep_fk as teststepSce,dval.domain_id as statusDID,dval.domain_value as statusDVAL  from scenario_step_execution sce,domain_values dval where ");
		sb.append(" sce.testrun_fk =:testRunId and dval.id = sce.status_fk )sse ");
		sb.append(" on t.id = sse.teststepSce ");
		sb.append(" left outer join domain_values dv_onFail on t.on_fail_fk = dv_onFail.id left outer join");
		sb.append(" (select s1.id as execId,s1.actual_result,s1.status_fk,dv.domain_id,dv.domain_value,s1.test_step_fk,s1.executed_by_fk,s1.executed_on ,a.user_id as userid, dv.color_code, dv.text1 ");
		sb.append(" from step_execution s1,domain_values dv, app_user a where ");
		sb.append(" s1.test_run_fk =:testRunId and dv.id = s1.status_fk and a.id =  s1.executed_by_fk and((dv.domain_id is not null and dv.domain_id !='STEP_STATUS_NO_STATUS') or dv.domain_id is null)");
		if (calledStepNo != null && !"".equals(calledStepNo.trim())) {
			sb.append(" and s1.called_step_no=:calledStepNo");
		}
		sb.append(" )s ");
		sb.append(" on t.id = s.test_step_fk  where t.test_case_version_fk =:versionId and (t.delete_flag <> :deleteFlag or t.delete_flag is null) ");

		if ("TCASE_TYPE_MANUAL".equalsIgnoreCase(executionTypeDomainId)) {
			// A null parentStepId binds to = null, which SQL never matches, so a manual case would
			// return no steps.
			sb.append(" and t.auto_type_fk IS NULL and t.parent_test_step_fk = :parentStepId ");

		} else if ("TCASE_TYPE_AUTO".equalsIgnoreCase(executionTypeDomainId)) {
			sb.append(" and t.auto_type_fk IS NOT NULL ");
		}
		LOGGER.debug("qvo% " + qvo);
		if (qvo == null) {
			sb.append(" order by t.step_no");
			query = session.createSQLQuery(sb.toString());
		}
		else
		{
			try {
				query = SetToCaseMapFactory.getQuery(session, sb,
						qvo, false, false,true);
			} catch (Exception e) {
				LOGGER.printStackTrace(e);
				throw e;
			}
		}
		query.setParameter("testRunId", testRunId);
		query.setParameter("versionId", versionId);
		query.setParameter("deleteFlag", "Y");
		// Bound under the same manual condition that placed :parentStepId in the text.
		if ("TCASE_TYPE_MANUAL".equalsIgnoreCase(executionTypeDomainId)) {
			query.setParameter("parentStepId", parentStepId);
		}
		if (calledStepNo != null && !"".equals(calledStepNo.trim())) {
			query.setParameter("calledStepNo", calledStepNo);
		}
		return query.list();
	}

	public static List getExecutionTestStepByTestRunIdVersionIdAndParentStepId(
			Session session, Long testRunId, Long versionId,
			String calledStepNo, String executionTypeDomainId,
			Long parentStepId, ALMQueryVO qvo) throws HibernateException, Exception {
		Query query = null;

		// Execution-driven counterpart of the parent-step listing: only existing executions
		// appear, with step columns null when the step is not a child of parentStepId.
		StringBuffer sb = new StringBuffer("select s1.id as execId,s1.actual_result,s1.status_fk,dv.domain_id,dv.domain_value,ts.stepId,ts.name,s1.description,s1.expected_result,");
			sb.append(" ts.step_no,ts.call_test_case_version_fk,s1.executed_by_fk,s1.executed_on,dv_onFail.domain_value as onFailDomainValue,dv_onFail.domain_id as onFailDomainId ,sse.statusDVAL as status_DVAL,sse.statusDID as status_DID,ts.parent_flag,");
			// The dv join also requires the executing user to match, and the where clause below
			// requires dv.id to match the status.
			sb.append("dv.color_code,dv.text1,a.user_id as userid from step_execution s1 left outer join app_user a on a.id = s1.executed_by_fk left outer join domain_values dv  on dv.id = s1.status_fk and a.id =  s1.executed_by_fk left outer join test_run tr on tr.id = s1.test_run_fk left outer join (select sce.testrun_fk as teststepSce,dval.domain_id as statusDID,dval.domain_value as statusDVAL from scenario_step_execution sce,domain_values dval where ");
		sb.append(" sce.testrun_fk =:testRunId and dval.id = sce.status_fk )sse on tr.id = sse.teststepSce left outer join ");
		// Unlike the execution-driven listing without a parent filter, this step subquery does not
		// join app_user, so steps are not limited by their creator.
		sb.append("(select t.id as stepId,t.name,t.step_no,t.call_test_case_version_fk,t.parent_flag,t.on_fail_fk from test_step t where t.test_case_version_fk =:versionId and (t.delete_flag <> :deleteFlag or t.delete_flag is null) ");

		if ("TCASE_TYPE_MANUAL".equalsIgnoreCase(executionTypeDomainId)) {
			sb.append(" and t.auto_type_fk IS NULL and t.parent_test_step_fk = :parentStepId ");

		} else if ("TCASE_TYPE_AUTO".equalsIgnoreCase(executionTypeDomainId)) {
			sb.append(" and t.auto_type_fk IS NOT NULL ");
		}
		sb.append(" )ts ");
		sb.append("on ts.stepId = s1.test_step_fk left outer join domain_values dv_onFail on ts.on_fail_fk = dv_onFail.id where  s1.test_run_fk =:testRunId and dv.id = s1.status_fk and ((dv.domain_id is not null and dv.domain_id !='STEP_STATUS_NO_STATUS') or dv.domain_id is null)");
		if (calledStepNo != null && !"".equals(calledStepNo.trim())) {
			sb.append(" and s1.called_step_no=:calledStepNo");
		}
		if (qvo == null) {
			sb.append(" order by s1.id");
			query = session.createSQLQuery(sb.toString());
		}
		else
		{
			try {
				query = SetToCaseMapFactory.getQuery(session, sb,
						qvo, false, false,true);
			} catch (Exception e) {
				LOGGER.printStackTrace(e);
				throw e;
			}
		}
		query.setParameter("testRunId", testRunId);
		query.setParameter("versionId", versionId);
		query.setParameter("deleteFlag", "Y");
		// Bound only for a manual case, matching where the placeholder was added.
		if ("TCASE_TYPE_MANUAL".equalsIgnoreCase(executionTypeDomainId)) {
			query.setParameter("parentStepId", parentStepId);
		}
		if (calledStepNo != null && !"".equals(calledStepNo.trim())) {
			query.setParameter("calledStepNo", calledStepNo);
		}
		return query.list();
	}

	public static Collection getAutomaticExecutionByTestRunId(
			Session session, Long testRunId, ALMQueryVO qvo) throws HibernateException, Exception {
		Query query = null;
		// Each row is an Object[] of thirteen values: execution id, actual result, status entity,
		// calledStepNo, step number, executed on and by, step id, step description, expected
		// result and name, then the execution's own description and expected result.
		StringBuffer queryStr = new StringBuffer(
				"select s.id,s.actualResult,s.status,s.calledStepNo,sTestStep.stepNo,s.executedOn,s.executedBy, sTestStep.id , ");
		queryStr.append(
				"sTestStep.description, sTestStep.expectedResult , sTestStep.name , s.description,s.expectedResult from com.tcs.stest.alm.entity.texec.StepExecution s ");
		// Left outer join keeps executions that have no test step, with null step columns.
		queryStr.append(
				" left outer join s.testStep sTestStep where s.testRun.id =:testRunId   ");
		// The query VO is accepted but not used; rows are always ordered by execution id.
		queryStr.append(" order by s.id");
		query = session.createQuery(queryStr.toString());
		query.setParameter("testRunId", testRunId);
		return query.list();
	}

	public static Integer getCountAutomaticExecutionByTestRunId(
			Session session, Long testRunId, ALMQueryVO qvo) throws HibernateException, Exception {
		// Same joins and filter as the automatic listing, so the count agrees with its row count.
		StringBuffer queryStr = new StringBuffer("select count(s.id) from com.tcs.stest.alm.entity.texec.StepExecution s left outer join s.testStep sTestStep where s.testRun.id =:testRunId ");
		Query query = null;
		query = session.createQuery(queryStr.toString());
		query.setParameter("testRunId", testRunId);
		return new Integer(query.uniqueResult().toString());
	}

	public static Collection getAutomaticExecutionByGroupId(Session session,
			String groupId) throws HibernateException {
		// Selects by the run's groupId, so executions of all runs sharing that group are returned
		// together, ordered by id.
		Query query = session
				.createQuery("from com.tcs.stest.alm.entity.texec.StepExecution s where s.testRun.groupId=:groupId order by s.id");
		query.setParameter("groupId", groupId);
		return query.list();
	}

	public static Collection getLinkedDefectsForStepExecution(Session session,
			Long stepExecutionId) throws HibernateException {
		// With joins and no select clause, Hibernate returns each row as an Object[] of Defect,
		// link and StepExecution, not as bare Defect entities.
		Query query = session
				.createQuery(
						"from com.tcs.stest.alm.entity.defect.Defect d join d.defect2stepExecution d2stepExec join d2stepExec.stepExecution s where s.id=:stepExecutionId order by d.id")
				.setParameter("stepExecutionId", stepExecutionId);
		return query.list();
	}
	
	public static Collection getRunDetailsForDefectId(Session session,
			Long id) throws HibernateException {
		// Distinct rows of execution, activity, test set, run and case details for every execution
		// linked to the defect.
		StringBuffer sb = new StringBuffer(
				"select distinct e.id,activity.name,tset.name,run.testRunId,tcase.caseId,step.name,e.actualResult,step.stepNo,run.id,run.lastUpdatedOn from com.tcs.stest.alm.entity.texec.StepExecution e ");
		// The test step is left outer joined so executions without a step still appear with null
		// step name and number; the remaining inner joins drop executions lacking any link up to
		// the test case.
		sb.append(" join e.defect2stepExecution d2stepExec join d2stepExec.defect d left outer join e.testStep step join e.testRun run join run.setToCaseMap map ");
		// Newest run updates come first.
		sb.append(" join map.testset tset join tset.activity activity join map.testCaseVersion v join v.testCase tcase where d.id=:id order by run.lastUpdatedOn desc");
		Query query = session.createQuery(sb.toString());
			query.setParameter("id", id); 
		return query.list();
	}
	
	/**
	 * This function gives us list of execution of steps which are having
	 * defects, whose Test Run are not deleted.
	 */
	public static Collection getRunDetailsWithoutStepForDefectId(
			Session session, Long id, Long teamId) throws HibernateException {
		// Like the previous listing but returns the run's execution type domainId in place of step
		// fields and skips run ordering ties by step.
		StringBuffer sb = new StringBuffer(
				" select distinct e.id,activity.name,tset.name,run.testRunId,tcase.caseId,execType.domainId,e.actualResult,run.id,run.lastUpdatedOn "
						+ "from com.tcs.stest.alm.entity.texec.StepExecution e ");
		sb.append(" join e.defect2stepExecution d2stepExec join d2stepExec.defect d join e.testRun run join run.executionType execType join run.setToCaseMap map ");
		// Runs whose delete flag is null or differs from the bound value Y are kept.
		sb.append(" join map.testset tset join tset.activity activity join map.testCaseVersion v join v.testCase tcase "
				+ "where d.id = :id and (run.deleteFlag is null OR run.deleteFlag <> :deleteFlag)");
		// A null teamId returns matches from every team; otherwise only cases of that team.
		if (teamId != null) {
			sb.append("and tcase.team.id = :teamId ");
		}
		sb.append(" order by run.lastUpdatedOn desc");
		Query query = session.createQuery(sb.toString());
		query.setParameter("id", id);
		if (teamId != null) {
			query.setParameter("teamId", teamId);
		}
		// Always bound, since the delete-flag condition is part of the fixed text.
		query.setParameter("deleteFlag", "Y");
		return query.list();
	}
	
	public static List getStepDetailsForStepExecIds(
			Session session, String stepExecIdCSV) throws HibernateException {
		
		if(stepExecIdCSV!=null){
		StestUtilities.convertToLong(stepExecIdCSV);
		}
		
		// The CSV is split into ids; a null or empty string gives an empty list.
		List<Long> stepExecIds = parseIdList(stepExecIdCSV);
		// Returning early avoids binding an empty list to the in clause, which many databases
		// reject.
		if (stepExecIds.isEmpty()) {
			return new ArrayList();
		}
		// Inner join on the test step, so ids of executions without a step are absent from the
		// result.
		Query query = session.createQuery("select e.id, step.name from com.tcs.stest.alm.entity.texec.StepExecution e join e.testStep step where e.id in (:stepExecIds) ");
		query.setParameterList("stepExecIds", stepExecIds);
		return query.list();
	}

	/**
	 * Splits on commas, trims each piece and skips empty ones; for example " 4, ,7" yields [4, 7],
	 * while a non-numeric piece throws NumberFormatException.
	 */
	private static List<Long> parseIdList(String csv) {
		List<Long> ids = new ArrayList<Long>();
		if (csv == null) {
			return ids;
		}
		for (String part : csv.split(",")) {
			String value = part.trim();
			if (value.length() > 0) {
				ids.add(Long.valueOf(value));
			}
		}
		return ids;
	}

	public static Long getCountRunDetailsForDefectId(Session session, Long id)
			throws HibernateException {
		LOGGER.debug(" id  " + id);
		// Counts defect rows reachable through the same chain as the run-details listing plus the
		// activity's build, so executions whose activity has no build are not counted.
		StringBuffer sb = new StringBuffer(
				"select count(d.id) from com.tcs.stest.alm.entity.texec.StepExecution e ");
		sb.append(" join e.defect2stepExecution d2stepExec join d2stepExec.defect d left outer join e.testStep step join e.testRun run join run.setToCaseMap map ");
		sb.append(" join map.testset tset join tset.activity activity join map.testCaseVersion v join v.testCase tcase join activity.build b where d.id=:id ");
		Query query = session.createQuery(sb.toString());
			query.setParameter("id", id);
		LOGGER.debug(" count  " + new Long(query.uniqueResult().toString()));
		return new Long(query.uniqueResult().toString());
	}

	public static Collection getStepExecByRunId(Session session, Long runId) {
		// Returns only execution ids of the run, ascending.
		Query query = session.createQuery("select distinct e.id  from com.tcs.stest.alm.entity.texec.StepExecution e join e.testRun run  where run.id=:runId order by e.id");
		query.setParameter("runId", runId);
		return query.list();
	}
	
	public static Long getRunByRunDetail(Session session, String activity,String tset, String trun, String tcase,Long buildId) throws HibernateException {
		// Resolves one run id from names of run, test case, test set and activity within a build.
		StringBuffer sb = new StringBuffer(
				"select distinct run.id from com.tcs.stest.alm.entity.texec.TestRun run ");
		sb.append(" join run.setToCaseMap map join map.testset set join set.activity activity join map.testCaseVersion v ");
		sb.append(" join v.testCase tcase join activity.build build where  run.name=:trun and tcase.name=:tcase and  set.name=:tset" +
				" and activity.name=:activity and build.id=:buildId ");
		Query query = session.createQuery(sb.toString());
		query.setParameter("activity", activity);
		query.setParameter("tset", tset);
		query.setParameter("trun", trun);
		query.setParameter("tcase", tcase);
		query.setParameter("buildId", buildId);
		// Null when nothing matches; uniqueResult throws when the names identify more than one
		// distinct run.
		return (Long) query.uniqueResult();
	}

	/**
	 * This function delete execution of step from table
	 * defect2step_execution. That means it removes link between defect and step
	 * execution.
	 */
	public static void deleteStepExecLinkToDefect(Session session,
			Long stepExecId) throws HibernateException, SQLException {
		LOGGER.debug("Starting of deleteStepExecLinkToDefect");
		// Native bulk delete: it bypasses the session, so defect links already loaded in memory
		// are not updated.
		Query query = session
				.createSQLQuery("  delete from defect2step_execution where step_execution_fk = :stepExecId");
		query.setParameter("stepExecId", stepExecId);
		query.executeUpdate();
	}
	
	/**
	 * Deletes the parameter values stored for the given step execution.
	 */
	public static void deleteStepExecParamValue(Session session,
			Long stepExecId) throws HibernateException, SQLException {
		LOGGER.debug("Starting of deleteStepExecParamValue");
		// Native bulk delete of the execution's stored parameter values; loaded entities in the
		// session are not refreshed.
		Query query = session
				.createSQLQuery("  delete from step_exec_param_values where step_execution_fk = :stepExecId");
		query.setParameter("stepExecId", stepExecId);
		query.executeUpdate();
	}

	public static int getNoOfAttachments(Session session, Long stepExecId)
			throws HibernateException {
		// Matches attachments by entityId alone, counting only those with a null delete flag.
		Query query = session
				.createQuery("select count(attach.id) from com.tcs.stest.base.entity.Attachment attach where attach.entityId = :stepExecId and attach.deleteFlag IS NULL");
		query.setParameter("stepExecId", stepExecId);
		// The Integer is auto-unboxed to the int return type.
		return new Integer(query.uniqueResult().toString());
	}

	public static void deleteRecordsWithNoStatus(Session session,
			Long testRunId) throws SQLException {
		LOGGER.debug("Starting of deleteRecordsWithNoStatus");
		// Removes the run's executions still in STEP_STATUS_NO_STATUS; the subquery resolves that
		// domain id to its key.
		Query query = session
				.createSQLQuery("  delete from step_execution where test_run_fk = :testRunId and status_fk = (select id from domain_values where domain_id = :noStatus)");
		query.setParameter("testRunId", testRunId);
		query.setParameter("noStatus", "STEP_STATUS_NO_STATUS");
		query.executeUpdate();
	}

	public static String getCaseIdForStepExecId(Session session, Long id)
	throws HibernateException {
			// Walks execution to run, mapping, version and test case to return the case's caseId,
			// or null when the execution is unknown.
			StringBuffer sb = new StringBuffer(
				"select distinct tcase.caseId from com.tcs.stest.alm.entity.texec.StepExecution e ");
		sb.append(" join e.testRun run join run.setToCaseMap map ");
		sb.append(" join map.testCaseVersion v join v.testCase tcase where e.id=:id ");
		Query query = session.createQuery(sb.toString());
			query.setParameter("id", id);
		return (String) query.uniqueResult();
	}

	public static Long findNextValForSequence(Session session,
			String sequenceName) throws HibernateException {
		// Native call to the database nextval function with the sequence name bound as a string.
		Query query = session
				.createSQLQuery("select nextval(:sequenceName);");
		query.setParameter("sequenceName", sequenceName);
		return new Long(query.uniqueResult().toString());
	}
	
	public static Collection getStepExecutionListForAutoTestByRunIdAndStepNo(Session session, Long testRunId, int stepNo) {
		// The step number becomes a prefix pattern: stepNo 3 gives "3%", which matches any
		// calledStepNo starting with the characters 3.
		String stepNoPercent = stepNo+"%";
		// Returns the same thirteen-column rows as the automatic listing, limited to that called
		// step prefix.
		Query query = session.createQuery("select s.id,s.actualResult,s.status,s.calledStepNo,sTestStep.stepNo,s.executedOn,s.executedBy, sTestStep.id, sTestStep.description, sTestStep.expectedResult , sTestStep.name , s.description,s.expectedResult  from com.tcs.stest.alm.entity.texec.StepExecution s left outer join s.testStep sTestStep where  s.testRun.id =:testRunId and( s.calledStepNo like :stepNo) order by s.id");
		query.setParameter("testRunId", testRunId);
		query.setParameter("stepNo", stepNoPercent);
		return query.list();
	}

	public static Long getCountStepExecutionByRunId(Session session, Long testRunId, String calledStepNo) throws HibernateException {
		StringBuffer sb = new StringBuffer("select count(s.id) from com.tcs.stest.alm.entity.texec.StepExecution as s  where s.testRun.id=:testRunId ");
		// Blank or null calledStepNo counts all executions of the run; the clause and its binding
		// share the same guard.
		if (calledStepNo != null && !"".equals(calledStepNo.trim()))
			sb.append(" and( s.calledStepNo like :calledStepNo )");
		Query query = session.createQuery(sb.toString());
		query.setParameter("testRunId", testRunId);
		if (calledStepNo != null && !"".equals(calledStepNo.trim()))
			query.setParameter("calledStepNo", calledStepNo);
		return new Long(query.uniqueResult().toString());
	}

	public static List getStepNoByStatusByRunId(Session session,
			Long testRunId, String status)
			throws HibernateException {
		// Returns pairs of calledStepNo and step number for executions whose status domainId or
		// text1 equals the given status, in execution order; executions without a test step are
		// excluded by the inner join.
		Query query = session.createQuery("select s.calledStepNo,tstep.stepNo from com.tcs.stest.alm.entity.texec.StepExecution as s join s.testStep tstep where s.testRun.id=:testRunId and (s.status.domainId =:status or s.status.text1 =:status) order by s.id asc ");
		query.setParameter("testRunId", testRunId);
		query.setParameter("status", status);
		return query.list();
	}
	
	public static String getColorCodeBydomainpk(Session session, Long domainpk) throws HibernateException{
		// Null when no domain value has that key.
		Query query = session.createQuery("select d.colorCode from com.tcs.stest.base.entity.DomainValues d where d.id=:domainpk");
		query.setParameter("domainpk", domainpk);
		return (String) query.uniqueResult();
	}
	
	public static Integer getCountStepExecutionByStatusId(Session session, Long domainpk) throws HibernateException{
		
		// Counts executions in every run whose status is the given domain value.
		Query query = session.createQuery("select count(s.id) from com.tcs.stest.alm.entity.texec.StepExecution as s  where s.status.id=:domainpk ");

		query.setParameter("domainpk", domainpk);

		return new Integer(query.uniqueResult().toString());
	}
	
	public static List getIterationsByRunId(Session session, Long testRunId)
		throws HibernateException {
		// Only executions typed STEP_EXECUTION_TYPE_ITERATION are returned, as rows of id,
		// calledStepNo and description.
		StringBuffer sb = new StringBuffer("select s.id , s.calledStepNo , s.description from com.tcs.stest.alm.entity.texec.StepExecution s where s.testRun.id=:testRunId and s.type.domainId=:stepExecutionType  order by s.id");
		Query query = session.createQuery(sb.toString());
		
		query.setParameter("testRunId", testRunId);
		query.setParameter("stepExecutionType", "STEP_EXECUTION_TYPE_ITERATION");
       return query.list();
	}
	
	public static Integer getCountAutomaticExecutionByTestRunIdForPrint(Session session, Long testRunId, MasterDataQueryVO qvo) throws HibernateException, Exception {
		// Same count as getCountAutomaticExecutionByTestRunId; the MasterDataQueryVO is not used.
		StringBuffer queryStr = new StringBuffer(
				"select count(s.id) from com.tcs.stest.alm.entity.texec.StepExecution s left outer join s.testStep sTestStep where s.testRun.id =:testRunId ");
		Query query = null;
		query = session.createQuery(queryStr.toString());
		query.setParameter("testRunId", testRunId);

		return new Integer(query.uniqueResult().toString());
	}
	
	public static Collection getAutomaticExecutionByTestRunIdForPrint(Session session, Long testRunId, MasterDataQueryVO qvo) throws HibernateException, Exception {
		Query query = null;
		// Same thirteen-column rows and ordering as getAutomaticExecutionByTestRunId; the
		// MasterDataQueryVO is not used.
		StringBuffer queryStr = new StringBuffer(
				"select s.id,s.actualResult,s.status,s.calledStepNo,sTestStep.stepNo,s.executedOn,s.executedBy, sTestStep.id , ");
		queryStr.append(
				"sTestStep.description, sTestStep.expectedResult , sTestStep.name , s.description,s.expectedResult from com.tcs.stest.alm.entity.texec.StepExecution s ");
		queryStr.append(
				" left outer join s.testStep sTestStep where s.testRun.id =:testRunId   ");
		queryStr.append(" order by s.id");
		query = session.createQuery(queryStr.toString());
		query.setParameter("testRunId", testRunId);
		return query.list();
	}
	
	/**
	 * This method returns all step executions for a TestRun.
	 */
	public static List getAllStepExecForRunId(Session session, Long runId){
		
		// Returns StepExecution entities of the run with no ordering.
		Query query = session.createQuery( "select stepExe from com.tcs.stest.alm.entity.texec.StepExecution stepExe where stepExe.testRun.id =:runId" );
		query.setParameter("runId", runId);
		return query.list();
	}
}
