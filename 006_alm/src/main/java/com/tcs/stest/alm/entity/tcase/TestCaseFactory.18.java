package com.tcs.stest.alm.entity.tcase;

import com.tcs.stest.base.util.StestLogger;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class TestCaseFactory {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(TestCaseFactory.class.getName());

	/**
	 * Returns one row per mapping whose to_tcase_fk is the case with caseId in projectId. Each row
	 * describes the "from" case and the version of it that userPk should see. Column order is
	 * positional, so callers reading rows by index break if a select item is added or moved.
	 */
	public static Collection findPreConditionsMappedToTestCase(Session session, String caseId, Long userPk, Long projectId)
			throws HibernateException {
		Query query = null;
		final StringBuffer queryBuffer = new StringBuffer(
				"select tcv.id as tcaseVersionId, tc.case_id, tcv.name, status.domain_value as tc_status, ");
		queryBuffer
				.append(" priority.domain_value as tc_priority , type.domain_value as tc_type,usr.name as user , ");
		queryBuffer
				.append(" ttm.created_on, priority.color_code as pcolor, status.color_code as scolor , usr.user_id as userId, ");
		queryBuffer
				.append(" typeDV.domain_value, typeDV.id as typeId, typeDV.domain_id, autoTypeDV.domain_value as autoType, ");
		queryBuffer
				.append(" onCondition.domain_id as onConditionDomainId, onCondition.domain_value as onConditionValue, ");
		queryBuffer
				.append(" updatedBy.name as updatedByUser, updatedBy.user_id as updatedByUserId, ttm.last_updated_on as lastUpdatedOn, ");
		queryBuffer.append(" tcv.customfields_fk ");
		queryBuffer.append(" from test_case tc ");
		queryBuffer
				.append(" join tcase_to_tcase_mapping ttm  on tc.id = ttm.from_tcase_fk ");
		queryBuffer
				.append(" join test_case_version tcv on tcv.test_case_fk = ttm.from_tcase_fk ");
		queryBuffer
				.append(" join test_case toTcase on toTcase.id = ttm.to_tcase_fk ");
		queryBuffer.append(" join app_user usr on usr.id = ttm.created_by_fk ");
		queryBuffer
				.append(" join app_user updatedBy on updatedBy.id = ttm.last_updated_by_fk ");
		queryBuffer
				.append(" join domain_values type on tcv.case_type_fk = type.id ");
		queryBuffer
				.append(" join domain_values priority on tcv.case_priority_fk= priority.id ");
		queryBuffer
				.append(" join domain_values status on tcv.status_fk= status.id ");
		queryBuffer
				.append(" left outer join domain_values autoTypeDV on tcv.auto_script_type_fk= autoTypeDV.id ");
		queryBuffer
				.append(" join domain_values typeDV on tc.type_fk = typeDV.id ");
		queryBuffer
				.append(" join domain_values onCondition on ttm.on_condition_fk= onCondition.id ");
		queryBuffer.append(" where toTcase.case_id = :caseId and toTcase.project_fk=:projectId  ");
		// A null delete flag counts as not deleted; "<> 'Y'" alone would drop null rows, since a
		// comparison with null is never true.
		queryBuffer
				.append(" and ((tc.delete_flag <> :yesFlag )or (tc.delete_flag is null)) ");
		queryBuffer
				.append(" and ((tcv.delete_flag <> :yesFlag )or (tcv.delete_flag is null)) ");
		// The version shown depends on who asks. If the case is locked by userPk, its uncommitted
		// version is shown. If another user holds the lock, or the case is unlocked with "N", the
		// working version is shown. A version with no number is shown only to the user who created
		// the case.
		queryBuffer.append(" and ((tc.locked = :yesFlag ");
		queryBuffer
				.append(" \tand ((tc.locked_by_fk = :userPk and tc.uncommitted_version_fk = tcv.id) ");
		queryBuffer
				.append(" \t\tor (tc.locked_by_fk != :userPk and tc.working_version_fk = tcv.id))) ");
		queryBuffer
				.append(" \tOR (tc.locked = :noFlag and tc.working_version_fk = tcv.id) ");
		// A case whose locked flag is neither "Y" nor "N" falls through the first two branches, so
		// it appears only through this unnumbered-version branch.
		queryBuffer
				.append(" \tOR (tcv.version_no is null and tc.created_by_fk = :userPk )) ");
		
		query = session.createSQLQuery(queryBuffer.toString());
					
		query.setParameter("caseId", caseId);
		query.setParameter("userPk", userPk);
		query.setParameter("projectId", projectId);
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");
		final Collection result = query.list();

		return result;

	}

	/**
	 * Reads the mapping frozen in a baseline, where the version is fixed by test_case_version_fk
	 * rather than chosen by lock state. There is no delete-flag filter, so a baseline still lists
	 * cases that were later deleted.
	 */
	public static Collection findPreConditionsMappedToBaselinedTestCase(
			Session session, Long blCasePk) throws HibernateException {
		LOGGER
				.debug("inside findPreConditionsMappedToBaselinedTestCase");
		Query query = null;
		final StringBuffer queryBuffer = new StringBuffer(
				"select tcv.id as tcaseVersionId, tc.case_id, tcv.name, status.domain_value as tc_status, ");
		queryBuffer
				.append(" priority.domain_value as tc_priority , type.domain_value as tc_type,usr.name as user , ");
		queryBuffer
				.append(" ttm.created_on, priority.color_code as pcolor, status.color_code as scolor , usr.user_id as userId, ");
		queryBuffer
				.append(" typeDV.domain_value, typeDV.id as typeId, typeDV.domain_id, autoTypeDV.domain_value as autoType, ");
		queryBuffer
				.append(" onCondition.domain_id as onConditionDomainId, onCondition.domain_value as onConditionValue, ");
		// Null placeholders keep the column positions aligned with the live queries for the first
		// nineteen columns. This query then adds versionNo before customfields_fk, so
		// customfields_fk moves one place to the right.
		queryBuffer
				.append(" cast(null as character varying) as updatedByUser, cast(null as character varying) as updatedByUserId, cast(null as character varying) as lastUpdatedOn,tcv.version_no as versionNo,");
		queryBuffer.append(" tcv.customfields_fk ");
		queryBuffer.append(" from test_case tc ");
		queryBuffer
				.append(" join bl_tcase_to_tcase_mapping ttm  on tc.id = ttm.from_tcase_fk");
		queryBuffer
				.append(" join bl_test_case bltc on ttm.bl_test_case_fk = bltc.id");
		queryBuffer
				.append(" join test_case_version tcv on tcv.id = ttm.test_case_version_fk");
		queryBuffer.append(" join app_user usr on usr.id = ttm.created_by_fk ");
		queryBuffer
				.append(" join domain_values type on tcv.case_type_fk = type.id");
		queryBuffer
				.append(" join domain_values priority on tcv.case_priority_fk= priority.id");
		queryBuffer
				.append(" join domain_values status on tcv.status_fk= status.id");
		queryBuffer
				.append(" left outer join domain_values autoTypeDV on tcv.auto_script_type_fk= autoTypeDV.id ");
		queryBuffer
				.append(" join domain_values typeDV on tc.type_fk = typeDV.id");
		queryBuffer
				.append(" join domain_values onCondition on ttm.on_condition_fk= onCondition.id");
		queryBuffer.append(" where bltc.id = :blCasePk");
		query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("blCasePk", blCasePk);
		return query.list();

	}

	/**
	 * Same baseline read as findPreConditionsMappedToBaselinedTestCase, but the mapping is joined
	 * on to_tcase_fk, giving the derived direction.
	 */
	public static Collection findDerivedPreConditionsMappedToBaselinedTestCase(
			Session session, Long blCasePk) throws HibernateException {
		LOGGER
				.debug("inside findDerivedPreConditionsMappedToBaselinedTestCase");
		Query query = null;
		final StringBuffer queryBuffer = new StringBuffer(
				"select tcv.id as tcaseVersionId, tc.case_id, tcv.name, status.domain_value as tc_status, ");
		queryBuffer
				.append(" priority.domain_value as tc_priority , type.domain_value as tc_type,usr.name as user , ");
		queryBuffer
				.append(" ttm.created_on, priority.color_code as pcolor, status.color_code as scolor , usr.user_id as userId, ");
		queryBuffer
				.append(" typeDV.domain_value, typeDV.id as typeId, typeDV.domain_id, autoTypeDV.domain_value as autoType, ");
		queryBuffer
				.append(" onCondition.domain_id as onConditionDomainId, onCondition.domain_value as onConditionValue, ");
		queryBuffer
				.append(" cast(null as character varying) as updatedByUser, cast(null as character varying) as updatedByUserId, cast(null as character varying) as lastUpdatedOn,tcv.version_no as versionNo,");
		queryBuffer.append(" tcv.customfields_fk ");
		queryBuffer.append(" from test_case tc ");
		queryBuffer
				.append(" join bl_tcase_to_tcase_mapping ttm  on tc.id = ttm.to_tcase_fk");
		queryBuffer
				.append(" join bl_test_case bltc on ttm.bl_test_case_fk = bltc.id");
		queryBuffer
				.append(" join test_case_version tcv on tcv.id = ttm.test_case_version_fk");
		queryBuffer.append(" join app_user usr on usr.id = ttm.created_by_fk ");
		queryBuffer
				.append(" join domain_values type on tcv.case_type_fk = type.id");
		queryBuffer
				.append(" join domain_values priority on tcv.case_priority_fk= priority.id");
		queryBuffer
				.append(" join domain_values status on tcv.status_fk= status.id");
		queryBuffer
				.append(" left outer join domain_values autoTypeDV on tcv.auto_script_type_fk= autoTypeDV.id ");
		queryBuffer
				.append(" join domain_values typeDV on tc.type_fk = typeDV.id");
		queryBuffer
				.append(" join domain_values onCondition on ttm.on_condition_fk= onCondition.id");
		queryBuffer.append(" where bltc.id = :blCasePk");
		query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("blCasePk", blCasePk);
		return query.list();
	}

	/**
	 * Unlike the set-based variant, this has no delete-flag filter, so mappings from deleted cases
	 * are returned too.
	 */
	public static List findAllDependenciesByCaseId(Session session,
			String caseId, Long projectId) {
		Query query = session
				.createSQLQuery("select map.id,tc.case_id,dv.domain_value from tcase_to_tcase_mapping map "
						+ "join test_case tc on tc.id=map.from_tcase_fk "
						+ "join test_case totc on totc.id=map.to_tcase_fk "
						+ "join domain_values dv on dv.id=map.on_condition_fk where totc.case_id= :caseId and totc.project_fk=:projectId");
		query.setParameter("caseId", caseId);
		query.setParameter("projectId", projectId);
		return query.list();
	}

	public static List findAllDerivedDependenciesByCaseId(Session session,
			String caseId, Long projectId) {
		Query query = session
				.createSQLQuery("select map.id,tc.case_id,dv.domain_value from tcase_to_tcase_mapping map "
						+ "join test_case tc on tc.id=map.to_tcase_fk "
						+ "join test_case totc on totc.id=map.from_tcase_fk "
						+ "join domain_values dv on dv.id=map.on_condition_fk where totc.case_id= :caseId and totc.project_fk=:projectId");
		query.setParameter("caseId", caseId);
		query.setParameter("projectId", projectId);
		return query.list();
	}

	/**
	 * setParameterList expands the set into the IN list. An empty set yields "in ()", which most
	 * databases reject, so callers should skip the call when the set is empty. parentCaseId is
	 * selected first so rows from several cases can be grouped back by case.
	 */
	public static List findAllDependenciesByCaseIdSet(Session session,
			HashSet caseIdSet, Long projectId) {
		Query query = null;
		final StringBuffer queryBuffer = new StringBuffer(
				" select totc.case_id as parentCaseId, map.id,tc.case_id,dv.domain_value ");
		queryBuffer.append(" from tcase_to_tcase_mapping map ");
		queryBuffer.append(" join test_case tc on tc.id=map.from_tcase_fk ");
		queryBuffer.append(" join test_case totc on totc.id=map.to_tcase_fk ");
		queryBuffer
				.append(" join domain_values dv on dv.id=map.on_condition_fk where totc.case_id in (:caseIdSet) and totc.project_fk=:projectId and ((tc.delete_Flag <> :yesFlag )or (tc.delete_Flag is null)) ");
		query = session.createSQLQuery(queryBuffer.toString());
		query.setParameterList("caseIdSet", caseIdSet);
		query.setParameter("projectId", projectId);
		query.setParameter("yesFlag", "Y");
		return query.list();

	}

	/**
	 * Derived direction of findAllDependenciesByCaseIdSet: the set is matched on from_tcase_fk,
	 * and the returned case_id comes from to_tcase_fk.
	 */
	public static List findAllDerivedDependenciesByCaseIdSet(Session session,
			HashSet caseIdSet, Long projectId) {
		Query query = null;
		final StringBuffer queryBuffer = new StringBuffer(
				" select totc.case_id as parentCaseId, map.id,tc.case_id,dv.domain_value ");
		queryBuffer.append(" from tcase_to_tcase_mapping map join test_case tc on tc.id=map.to_tcase_fk  ");
		queryBuffer.append(" join test_case totc on totc.id=map.from_tcase_fk ");
		queryBuffer
				.append(" join domain_values dv on dv.id=map.on_condition_fk where totc.case_id in (:caseIdSet) and totc.project_fk=:projectId and ((tc.delete_Flag <> :yesFlag )or (tc.delete_Flag is null)) ");
		query = session.createSQLQuery(queryBuffer.toString());
		query.setParameterList("caseIdSet", caseIdSet);
		query.setParameter("projectId", projectId);
		query.setParameter("yesFlag", "Y");
		return query.list();
	}

	/**
	 * Mirror of findPreConditionsMappedToTestCase with the mapping direction swapped. The given
	 * case is matched on from_tcase_fk and the rows describe the cases it points to. Select
	 * columns and lock rules are the same, so both can feed the same row reader.
	 */
	public static Collection findDerivedPreConditionsMappedToTestCase(
			Session session, String caseId, Long userPk, Long projectId)
			throws HibernateException {
		Query query = null;
		final StringBuffer queryBuffer = new StringBuffer(
				"select tcv.id as tcaseVersionId, tc.case_id, tcv.name, status.domain_value as tc_status, ");
		queryBuffer
				.append(" priority.domain_value as tc_priority , type.domain_value as tc_type,usr.name as user , ");
		queryBuffer
				.append(" ttm.created_on, priority.color_code as pcolor, status.color_code as scolor , usr.user_id as userId, ");
		queryBuffer
				.append(" typeDV.domain_value, typeDV.id as typeId, typeDV.domain_id, autoTypeDV.domain_value as autoType, ");
		queryBuffer
				.append(" onCondition.domain_id as onConditionDomainId, onCondition.domain_value as onConditionValue, ");
		queryBuffer
				.append(" updatedBy.name as updatedByUser, updatedBy.user_id as updatedByUserId, ttm.last_updated_on as lastUpdatedOn, ");
		queryBuffer.append(" tcv.customfields_fk ");
		queryBuffer.append(" from test_case tc ");
		queryBuffer
				.append(" join tcase_to_tcase_mapping ttm  on tc.id = ttm.to_tcase_fk ");
		queryBuffer
				.append(" join test_case_version tcv on tcv.test_case_fk = ttm.to_tcase_fk ");
		queryBuffer
				.append(" join test_case toTcase on toTcase.id = ttm.from_tcase_fk ");
		queryBuffer.append(" join app_user usr on usr.id = ttm.created_by_fk ");
		queryBuffer
				.append(" join app_user updatedBy on updatedBy.id = ttm.last_updated_by_fk ");
		queryBuffer
				.append(" join domain_values type on tcv.case_type_fk = type.id ");
		queryBuffer
				.append(" join domain_values priority on tcv.case_priority_fk= priority.id ");
		queryBuffer
				.append(" join domain_values status on tcv.status_fk= status.id ");
		queryBuffer
				.append(" left outer join domain_values autoTypeDV on tcv.auto_script_type_fk= autoTypeDV.id ");
		queryBuffer
				.append(" join domain_values typeDV on tc.type_fk = typeDV.id ");
		queryBuffer
				.append(" join domain_values onCondition on ttm.on_condition_fk= onCondition.id ");
		queryBuffer.append(" where toTcase.case_id = :caseId and toTcase.project_fk=:projectId ");
		queryBuffer
				.append(" and ((tc.delete_flag <> :yesFlag )or (tc.delete_flag is null)) ");
		queryBuffer
				.append(" and ((tcv.delete_flag <> :yesFlag )or (tcv.delete_flag is null)) ");
		queryBuffer.append(" and ((tc.locked = :yesFlag ");
		queryBuffer
				.append(" \tand ((tc.locked_by_fk = :userPk and tc.uncommitted_version_fk = tcv.id) ");
		queryBuffer
				.append(" \t\tor (tc.locked_by_fk != :userPk and tc.working_version_fk = tcv.id))) ");
		queryBuffer
				.append(" \tOR (tc.locked = :noFlag and tc.working_version_fk = tcv.id) ");
		queryBuffer
				.append(" \tOR (tcv.version_no is null and tc.created_by_fk = :userPk )) ");

		query = session.createSQLQuery(queryBuffer.toString());

		query.setParameter("caseId", caseId);
		query.setParameter("projectId", projectId);
		query.setParameter("userPk", userPk);
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");
		LOGGER.debug("query---" + query);
		final Collection result = query.list();

		return result;

	}

	public static List findAllDataSetsByProjectId(Session session,
			Long projectId) {
		Query query = session
				.createQuery("select d.id , d.name from com.tcs.stest.alm.entity.tcase.Dataset d where d.project.id = :projectId");
		query.setParameter("projectId", projectId);
		return query.list();
	}

	/**
	 * uniqueResult throws if more than one row matches and returns null when none does. The outer
	 * joins keep a plain test step without any raft data, giving nulls in the raft columns.
	 */
	public static Object[] findRaftStepsForExport(Session session, Long stepId,
			Integer stepNo) {
		Query query = null;
		final StringBuffer queryBuffer = new StringBuffer(
				" select rs.loc,ts.description,rf.name as action,rs.object,rs.value,rs.data_row_number, ");
		queryBuffer
				.append(" rs.local_data,rs.execute as stepExecute,ts.id  ");
		queryBuffer.append(" from test_step ts ");
		queryBuffer
				.append(" left outer join raft_step rs on rs.id=ts.id ");
		queryBuffer
				.append(" left outer join raft_action rf on rf.id=rs.raft_action_fk ");
		queryBuffer
				.append(" where ts.id =:stepId and ts.step_no=:stepNo and (ts.delete_flag<>:yesFlag or ts.delete_flag is null) ");
		query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("stepId", stepId);
		query.setParameter("stepNo", stepNo);
		query.setParameter("yesFlag", "Y");
		return (Object[]) query.uniqueResult();
	}

	/**
	 * Lists earlier baselined versions with a numbered, non-deleted, committed status, newest
	 * first. Ids smaller than versionId are treated as older, so ordering relies on ids growing
	 * with each new version.
	 */
	public static List getTestCasePreviousVersionsList(Session session,
			Long id, Long versionId) {
		Query query = session
				.createSQLQuery("select tv.id,tv.version_no from test_case_version tv join test_case tc on tc.id = tv.test_case_fk join domain_values status on status.id = tv.status_fk "
						+ " where status.state_type='B' and tc.id = :id and (tv.id <> tc.uncommitted_version_fk or  tc.uncommitted_version_fk is null) and (tv.delete_flag <> 'Y' or tv.delete_flag is null) "
						+ "and tv.version_no is not null and tv.id < :versionId order by tv.id desc");
		query.setParameter("id", id);
		query.setParameter("versionId", versionId);
		return query.list();
	}

	/**
	 * Any value other than "TYPE_MANUAL", including a different case, selects automated steps. A
	 * null type throws NullPointerException.
	 */
	public static StringBuffer appendTypeByClauseIA(String type) {
		final StringBuffer queryBuffer = new StringBuffer();
		if (type.equals("TYPE_MANUAL")) {
			queryBuffer.append("ts.auto_type_fk is null");
		} else {
			queryBuffer.append("ts.auto_type_fk is not null");
		}
		return queryBuffer;

	}

	public static Long findTcVersionByCaseIdAndBaselineId(Session session,
			String caseId, String baselineId, Long projectId)
			throws HibernateException {
		Query query = null;
		final StringBuffer queryBuffer = new StringBuffer(
				" select tv.id from bl_test_case bl join test_case_baseline base on ");
		queryBuffer
				.append(" base.id = bl.test_case_baseline_fk join test_case_folder folder on base.test_case_set_fk = folder.id  ");
		queryBuffer
				.append(" join test_case_version tv on tv.id = bl.test_case_version_fk  ");
		queryBuffer
				.append(" join test_case tc on tc.id = tv.test_case_fk  ");
		queryBuffer
				.append(" join domain_values dv on dv.id = tv.status_fk  ");
		queryBuffer.append(" join baseline bb on bb.id = base.id  ");
		queryBuffer
				.append(" where tc.case_id = :caseId and tc.project_fk=:projectId and bb.baseline_id = :baselineId  ");
		queryBuffer
				.append(" and dv.state_type = :stateType and folder.project_fk = :projectId  ");
		query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("caseId", caseId);
		query.setParameter("baselineId", baselineId);
		query.setParameter("projectId", projectId);
		// Only versions whose status domain value has state type "B" count, matching the filter
		// used for previous versions.
		query.setParameter("stateType", "B");
		query.setParameter("projectId", projectId);
		LOGGER.debug("findTcVersionByCaseIdAndBaselineId query---" + query);
		// uniqueResult throws if more than one version matches, so the joins must narrow the
		// caseId, baselineId and projectId triple to one row. The query runs again on the next
		// line, so a row deleted in between makes that second call return null.
		if (query.uniqueResult() != null) {
			return new Long(query.uniqueResult().toString());
		}
		// Runs the same query a third time; a null here means no row matched, since a non-null
		// result has already returned above.
		return (Long) query.uniqueResult();

	}
	
	/**
	 * Combines four joins. a1 finds the cases derived from caseId that sit in the test set.
	 * preCondition lists every precondition of each such case. map restricts the derived case to
	 * this test set's entries. testSetQ adds, through a left join, the last run status of each
	 * precondition if it is in the set; the status is null otherwise.
	 */
	public static Collection findPreconditionsDetailsForNotification(
			Session session, Long testSetId, String caseId, Long projectId)   {
		Query query = null;
		final StringBuffer queryBuffer = new StringBuffer(
				" select  a1.fromTestCase, preCondition.test,preCondition.onCondition,testSetQ.caseId ,testSetQ.lastRunStatus,map.setToCaseMapIdForDerived from test_set ts join set_to_case_map stcm on ts.id = stcm.testset_fk join test_case_version tver on tver.id= stcm.test_case_version_fk join test_case tcase on tver.test_case_fk=tcase.id ");
		queryBuffer
				.append(" join(select  tc.case_id as fromTestCase,toTcase.id as toTCaseId,toTcase.case_id as toTestCaseCaseId ");
		queryBuffer.append(" from test_case tc  ");
		queryBuffer
				.append(" join tcase_to_tcase_mapping ttm  on tc.id = ttm.to_tcase_fk ");
		queryBuffer
				.append(" join test_case toTcase on toTcase.id = ttm.from_tcase_fk where toTcase.case_id=:caseId and toTcase.project_fk=:projectId) as a1 on a1.toTcaseId=tcase.id ");
		queryBuffer
				.append(" join (select tc.case_id as test,toTcase.case_id as caseId,onConditionDv.domain_value as onCondition from test_case tc ");
		queryBuffer
				.append(" join tcase_to_tcase_mapping ttm  on tc.id = ttm.from_tcase_fk ");
		queryBuffer
				.append(" join test_case toTcase on toTcase.id = ttm.to_tcase_fk  ");
		queryBuffer
				.append(" join domain_values onConditionDv on onConditionDv.id=ttm.on_condition_fk ");
		queryBuffer.append("  ) as preCondition on preCondition.caseId=a1.fromTestCase ");
		// If a derived case appears in the set more than once, its rows repeat, once per set
		// entry.
		queryBuffer
				.append(" join(select stcm.id  as setToCaseMapIdForDerived,tc.case_id as derviedCase from set_to_case_map stcm join test_case_version tcv on tcv.id= stcm.test_case_version_fk join test_case tc on tc.id=tcv.test_case_fk where stcm.testset_fk = :testSetId ) as map on map.derviedCase=a1.fromTestCase ");
		// Left join, so preconditions missing from the test set still appear, with null caseId and
		// status.
		queryBuffer.append( " left outer join ");
		queryBuffer
				.append(" (select distinct stc.id as setToCaseMap,tc.case_id as caseId,dv.domain_value as lastRunStatus from set_to_case_map stc join test_case_version tcv on tcv.id=stc.test_case_version_fk join test_case tc on tc.id=tcv.test_case_fk join domain_values dv on dv.id= stc.last_run_status_fk  where stc.testset_fk= :testSetId )as testSetQ on testSetQ.caseId=preCondition.test ");
		queryBuffer.append(" where ts.id =:testSetId ");
		query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("caseId", caseId);
		query.setParameter("projectId", projectId);
		query.setParameter("testSetId", testSetId);
		return query.list();
	}
}
