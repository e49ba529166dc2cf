/*
 * Static factory and query helpers for test case versions, all working through a caller-supplied
 * Hibernate Session that they never open, flush or close. create only builds an unsaved
 * TestCaseVersionImpl in memory, while the other methods run HQL or native SQL to find versions
 * linked to requirements, backlog items, requirement baselines, defects, builds, test
 * configurations, resources and preferences. Several lookups build their query text in pieces and
 * add a team clause only when a team filter is active, binding each parameter under the same
 * condition that added it. Most queries use the flag values "Y"/"N" for delete and executable
 * flags and the state type "B" for baselined status, and they return raw Object[] rows or ids
 * whose column order callers must follow.
 */
package com.tcs.stest.alm.entity.tcase;

import com.tcs.stest.alm.entity.TestConfigurationVersion;
import com.tcs.stest.alm.entity.TestResourcesVersion;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.base.entity.DomainValues;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class TestCaseVersionFactory {

	public static TestCaseVersion create(String versionNo, 
		Timestamp createdOn, 
		String name, 
		String description, 
		Timestamp lastUpdatedOn, 
		String preRequisites, 
		String scriptLocation, 
		String deleteFlag, 
		String jobId, 
		String comments, 
		DomainValues autoScriptType, String dataRowNo) {
		// Builds a new TestCaseVersionImpl and copies every argument into it without touching a
		// session, so the result stays transient until the caller saves it.
		TestCaseVersion object = new TestCaseVersionImpl();
		object.setVersionNo(versionNo);
		object.setCreatedOn(createdOn);
		object.setName(name);
		object.setDescription(description);
		object.setLastUpdatedOn(lastUpdatedOn);
		object.setPreRequisites(preRequisites);
		object.setScriptLocation(scriptLocation);
		object.setDeleteFlag(deleteFlag);
		object.setJobId(jobId);
		object.setComments(comments);
		object.setAutoScriptType(autoScriptType);
		object.setDataRowNo(dataRowNo);
		return object;
	}

	public static TestCaseVersion findByPrimaryKey(Session session, Long id) throws HibernateException {
		// Hibernate's load may hand back an uninitialised proxy without hitting the database, so a
		// missing id surfaces as an ObjectNotFoundException only when the proxy is first accessed,
		// not as a null return.
		TestCaseVersion object = (TestCaseVersion) session.load(TestCaseVersionImpl.class, id);
		return object;
	}

	/**
	 * function which returns the workingVersion of a particular testcase specified by the caseId
	 * @param session
	 * @param caseId
	 * @param projectId
	 * @return TestCaseVersion workingVersion 
	 * @throws HibernateException
	 */
	public static TestCaseVersion getWorkingVersionByCaseId(Session session, String caseId, Long projectId) throws HibernateException {
		// Selecting the workingVersion association path makes an implicit inner join, so a case
		// without a working version yields no row and the method returns null.
		Query query = session.createQuery("select tc.workingVersion from com.tcs.stest.alm.entity.tcase.TestCase tc where tc.caseId = :caseId and tc.project.id=:projectId");
		query.setParameter("caseId", caseId);
		query.setParameter("projectId", projectId);
		// uniqueResult returns null when nothing matches and throws if the caseId and project pair
		// matched more than one TestCase.
		Object obj = query.uniqueResult();
		return (TestCaseVersion) obj;
	}

	/**
	 * API to return the list of testCaseVersions matching to the versionPKset
	 * @param session
	 * @param versionIdCsv
	 * @return
	 */
	public static List findTCVersionByCSV(Session session, Long[] versionIdCsv) throws HibernateException {
		// Each matching TestCaseVersion entity is returned; ids with no row are simply absent, and
		// with no order by the list order is whatever the database gives.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.tcase.TestCaseVersion tc " + " where tc.id in (:versionIdCsv) ");
		// setParameterList expands the array into the IN list, one bind value per element.
		query.setParameterList("versionIdCsv", versionIdCsv);
		return query.list();
	}

	/**
	 * Each row is Object[]{activeVersionId, caseId}, limited to non-deleted cases whose active
	 * version is baselined (state "B") and executable; the inner joins drop cases that lack an
	 * active version or status.
	 */
	public static List getCaseVersionIdfromReqId(Session session, String reqId, Long projectId) throws HibernateException {
		Query query = session
				.createQuery("select activeTver.id,tcase.caseId from com.tcs.stest.alm.entity.req.Requirement req join req.reqTcaseMapping reqtcasemap join reqtcasemap.testCase tcase join tcase.activeVersion activeTver join activeTver.status domain "
						+ "where req.reqId = :reqId and req.project.id = :projectId and domain.stateType = :baseline and activeTver.executableFlag = :executableFlag and tcase.deleteFlag = :deleteFlag ");
		query.setParameter("reqId", reqId);
		query.setParameter("projectId", projectId);
		query.setParameter("baseline", "B");
		query.setParameter("executableFlag", "Y");
		query.setParameter("deleteFlag", "N");
		return query.list();
	}

	/**
	 * Unlike getCaseVersionIdfromReqId, the outer joins keep linked cases that have no active
	 * version or status, and each row carries [activeVersionId, caseId, stateType, executableFlag]
	 * so the caller can filter; activeVersionId and stateType are null for a case with no active
	 * version.
	 */
	public static List getAllCaseVersionIdfromReqId(Session session, String reqId, Long projectId, Long teamId, boolean isTeamSet) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select activeTver.id,tcase.caseId,domain.stateType,activeTver.executableFlag from com.tcs.stest.alm.entity.req.Requirement req join req.reqTcaseMapping reqtcasemap join reqtcasemap.testCase tcase left outer join tcase.activeVersion activeTver left outer join activeTver.status domain " + "where req.reqId = :reqId and tcase.deleteFlag = :deleteFlag and req.project.id = :projectId ");
		// The team clause is appended only when isTeamSet is true and teamId is non-null, and the
		// same test guards the bind below; changing one without the other leaves a named parameter
		// unbound or binds a name the query lacks.
		if (isTeamSet && (teamId != null)) {
			queryBuffer.append("and tcase.team.id = :teamId");
		}
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("reqId", reqId);
		query.setParameter("projectId", projectId);
		query.setParameter("deleteFlag", "N");
		if (isTeamSet && (teamId != null)) {
			query.setParameter("teamId", teamId);
		}
		return query.list();
	}
	
	/**
	 * Same row shape and team filtering as getAllCaseVersionIdfromReqId, but the cases are reached
	 * through a Backlog's blogTcaseMapping and matched on backlogId.
	 */
	public static List getAllCaseVersionIdfromBacklogId(Session session, String blogId, Long projectId, Long teamId, boolean isTeamSet) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select activeTver.id,tcase.caseId,domain.stateType,activeTver.executableFlag from com.tcs.stest.alm.entity.backlog.Backlog blog join blog.blogTcaseMapping blogTestMap join blogTestMap.testCase tcase left outer join tcase.activeVersion activeTver left outer join activeTver.status domain " + "where blog.backlogId = :blogId and tcase.deleteFlag = :deleteFlag and blog.project.id = :projectId ");
		if (isTeamSet && (teamId != null)) {
			queryBuffer.append("and tcase.team.id = :teamId");
		}
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("blogId", blogId);
		query.setParameter("projectId", projectId);
		query.setParameter("deleteFlag", "N");
		if (isTeamSet && (teamId != null)) {
			query.setParameter("teamId", teamId);
		}
		return query.list();
	}
	
	/**
	 * to get the queryResult from a baselined requirement version -returns ids,caseIds
	 * @param session
	 * @param requirementVersionId
	 * @param requirementBaselineId
	 * @return List of rows containing testCaseVersionId and caseId
	 * @throws HibernateException
	 */
	
	public static List getCaseVersionIdfromReqBaselineId(Session session, Long requirementVersionId, Long requirementBaselineId)
			throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		// distinct collapses repeats when a case version is mapped more than once to the same
		// baselined requirement; each row is [testCaseVersionId, case_id].
		queryBuffer.append("select distinct tcv.id, tc.case_id  from bl_requirement blReq ");
		queryBuffer.append("join bl_req_tcase_mapping blreqTcase on blreqTcase.bl_requirement_fk = blReq.id ");
		queryBuffer.append("join test_case_version tcv on tcv.id=blreqTcase.test_case_version_fk ");
		queryBuffer.append("join domain_values dv on dv.id=tcv.status_fk ");
		queryBuffer.append("join test_case tc on tc.id=tcv.test_case_fk ");
		// The baseline snapshot is picked by both foreign keys together, and only versions in
		// state "B" that are executable and belong to cases not flagged deleted are kept.
		queryBuffer.append("where blReq.requirement_baseline_fk = :requirementBaselineId and  blReq.requirement_version_fk = :requirementVersionId and dv.state_type = :baseline and  tcv.executable_flag = :executableFlag and tc.delete_flag <> :deleteFlag ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("requirementVersionId", requirementVersionId);
		query.setParameter("requirementBaselineId", requirementBaselineId);
		query.setParameter("baseline", "B");
		query.setParameter("executableFlag", "Y");
		query.setParameter("deleteFlag", "Y");
		return query.list();
	}
	/**
	 * Native SQL counterpart of getCaseVersionIdfromReqBaselineId that drops the state and
	 * executable filters and returns them as the third and fourth columns instead: [versionId,
	 * case_id, state_type, executable_flag].
	 */
	public static List getAllCaseVersionIdfromReqBaselineId(Session session, Long requirementVersionId, Long requirementBaselineId)
			throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select distinct tcv.id, tc.case_id,dv.state_type,tcv.executable_flag  from bl_requirement blReq ");
		queryBuffer.append("join bl_req_tcase_mapping blreqTcase on blreqTcase.bl_requirement_fk = blReq.id ");
		queryBuffer.append("left outer join test_case_version tcv on tcv.id=blreqTcase.test_case_version_fk ");
		queryBuffer.append("join domain_values dv on dv.id=tcv.status_fk ");
		queryBuffer.append("join test_case tc on tc.id=tcv.test_case_fk ");
		queryBuffer.append("where blReq.requirement_baseline_fk = :requirementBaselineId and  blReq.requirement_version_fk = :requirementVersionId and tc.delete_flag <> :deleteFlag ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("requirementVersionId", requirementVersionId);
		query.setParameter("requirementBaselineId", requirementBaselineId);
		query.setParameter("deleteFlag", "Y");
		return query.list();
	}

	/**
	 * To get case Version Id related to defect
	 * @param session
	 * @param id
	 * @param teamId
	 * @param isTeamSet
	 * @return
	 */
	public static List getCaseVersionIdfromDefId(Session session, Long id, Long teamId, boolean isTeamSet)
			throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		// Walks defect link, step execution, test run, set-to-case map, version and case; each row
		// is [versionId, case_id, baseline fk of the set-to-case map], and without distinct a run
		// holding several step executions linked to the defect repeats its row.
		queryBuffer.append("select tcv.id as version,tc.case_id, set2cm.test_case_base_line_fk as baseline from defect2step_execution sd ");
		queryBuffer.append("join step_execution se on se.id = sd.step_execution_fk ");
		queryBuffer.append("join test_run testrun on testrun.id = se.test_run_fk ");
		queryBuffer.append("join set_to_case_map set2cm on set2cm.id = testrun.set_to_case_map_fk ");
		queryBuffer.append("join test_case_version tcv on tcv.id = set2cm.test_case_version_fk ");
		queryBuffer.append("join test_case tc on tc.id = tcv.test_case_fk ");
		queryBuffer.append("where sd.defect_fk = :id and tcv.executable_flag = :executableFlag and tc.delete_flag <> :deleteFlag ");
		// The team filter compares the raw team_fk column here, and is added and bound under the
		// same condition.
		if(isTeamSet && (teamId != null)){
			queryBuffer.append("and tc.team_fk = :teamId ");
		}
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("id", id);
		query.setParameter("executableFlag", "Y");
		query.setParameter("deleteFlag", "Y");
		if(isTeamSet && (teamId != null)){
			query.setParameter("teamId", teamId);
		}
		return query.list();
	}

	public static List getAllLinkedTestForDefects(Session session, Long defectPk, Long buildId, Long teamId, boolean isTeamSet)
			throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		// Rows are [activeVersionId, caseId, stateType, executableFlag, requirementId]; the left
		// outer joins keep linked cases that have no active version, with nulls in the version
		// columns.
		queryBuffer
				.append("select distinct tcv.id, tc.caseId, tstatus.stateType,tcv.executableFlag,drt.requirement.id from com.tcs.stest.alm.entity.defect.DefectToReqTcase drt join drt.testcase tc ");
		queryBuffer.append("left outer join tc.activeVersion tcv  ");
		queryBuffer.append("left outer join tcv.status tstatus  where ");
		// A non-null buildId switches the lookup to every defect fixed in that build and leaves
		// defectPk unused; only when buildId is null is the single defect matched by defectPk.
		if(buildId != null){
			queryBuffer.append("drt.defect.fixedInBuild.id = :buildId ");
		}
		else{
			queryBuffer.append("drt.defect.id = :id ");
		}
		// IS NOT TRUE keeps defects whose deleteFlag is false as well as those where it is null.
		queryBuffer.append(" and drt.defect.deleteFlag IS NOT TRUE and tc.deleteFlag <> :deleteFlag");
		if(isTeamSet && (teamId != null)){
			queryBuffer.append(" and tc.team.id = :teamId");
		}
		Query query = session.createQuery(queryBuffer.toString());
		// Binding mirrors the branch taken while building the text, since only one of :buildId or
		// :id exists in the query.
		if(buildId != null){
			query.setParameter("buildId", buildId);
		}
		else{
			query.setParameter("id", defectPk);
		}
		query.setParameter("deleteFlag", "Y");
		if(isTeamSet && (teamId != null)){
			query.setParameter("teamId", teamId);
		}
		return query.list();
	}

	public static List getApprovedLinkedTestForDefects(Session session, Long defectPk, Long buildId) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		// Column order differs from getAllLinkedTestForDefects: [activeVersionId, caseId,
		// requirementId, executableFlag]; the inner join on activeVersion drops cases with no
		// active version.
		queryBuffer
				.append("select distinct tcv.id, tc.caseId, drt.requirement.id, tcv.executableFlag from com.tcs.stest.alm.entity.defect.DefectToReqTcase drt join drt.testcase tc ");
		queryBuffer.append("join tc.activeVersion tcv  where ");
		if(buildId != null){
			queryBuffer.append("drt.defect.fixedInBuild.id = :buildId ");
		}
		else{
			queryBuffer.append("drt.defect.id = :id ");
		}
		// Executability and deletion are checked on the active version itself here, not on the
		// test case, and no team filter applies.
		queryBuffer.append("and tcv.executableFlag = :executableFlag and tcv.deleteFlag <> :deleteFlag");
		Query query = session.createQuery(queryBuffer.toString());
		if(buildId != null){
			query.setParameter("buildId", buildId);
		}
		else{
			query.setParameter("id", defectPk);
		}
		query.setParameter("executableFlag", "Y");
		query.setParameter("deleteFlag", "Y");
		return query.list();
	}

	/**
	 * Get Testcase version for the given caseId and revision. 
	 * @param session
	 * @param caseId
	 * @param revisionNo
	 * @param projectId
	 * @throws HibernateException
	 *             Returns: Object array with Case version ID, Case name, case type, team
	 */
	public static Object[] findTestCaseVersionId(Session session, String caseId, String revisionNo, Long projectId) throws HibernateException {
		// Only a baselined (state "B"), non-deleted version with the exact revision string is
		// matched; the row is [versionId, name, caseType domainId, team entity].
		StringBuffer queryBuffer = new StringBuffer();		
		queryBuffer.append(" select tver.id, tver.name, caseType.domainId,tcase.team from com.tcs.stest.alm.entity.tcase.TestCaseVersion tver ");
		queryBuffer.append(" join tver.testCase tcase ");
		queryBuffer.append(" join tver.caseType caseType ");
		queryBuffer.append(" join tver.status status ");
		queryBuffer.append(" where tcase.caseId = :caseId and tcase.project.id=:projectId and tver.versionNo = :revisionNo and status.stateType = :stateType ");
		/*The uncommitted version is not returned.*/
		queryBuffer.append(" and tver.deleteFlag <> :deleteFlag and (tver.id <> tcase.uncommittedVersion.id or tcase.uncommittedVersion is null ) ");
		
		// With no match the cast receives null and the method returns null; more than one matching
		// version makes uniqueResult throw.
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("caseId",caseId);
		query.setParameter("projectId", projectId);
		query.setParameter("revisionNo", revisionNo);
		query.setParameter("stateType", "B");
		query.setParameter("deleteFlag","Y");
		return (Object[])query.uniqueResult();
	}
	
	public static List findLatestApprovedVersionsOfTestCase(Session session, Long caseVerId) throws HibernateException {	
		// Both subqueries look up the caller's version by :callVersionId, first to find its test
		// case and then its version number, so the result is every baselined version of that case
		// with a higher number.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.tcase.TestCaseVersion tVer " +
				"where tVer.testCase.id = (select callTVer.testCase.id from com.tcs.stest.alm.entity.tcase.TestCaseVersion callTVer where callTVer.id = :callVersionId) " +
				"and to_number(tVer.versionNo,'99D99') > (select to_number(callTVer.versionNo,'99D99') from com.tcs.stest.alm.entity.tcase.TestCaseVersion callTVer where callTVer.id = :callVersionId) " +
				"and tVer.versionNo is not null " +
				"and tVer.status.stateType = :stateType");
		query.setParameter("callVersionId", caseVerId);
		query.setParameter("stateType", "B");					
		return query.list();
	}
	
	/**
	 * Same as findLatestApprovedVersionsOfTestCase, with the extra rule that the newer version's
	 * case type domain id must be TCASE_TYPE_AUTO.
	 */
	public static List findLatestApprovedVersionsOfAutomaticTestCase(Session session, Long caseVerId) throws HibernateException {				
		Query query = session.createQuery("from com.tcs.stest.alm.entity.tcase.TestCaseVersion tVer " +
				"where tVer.testCase.id = (select callTVer.testCase.id from com.tcs.stest.alm.entity.tcase.TestCaseVersion callTVer where callTVer.id = :callVersionId) " +
				"and to_number(tVer.versionNo,'99D99') > (select to_number(callTVer.versionNo,'99D99') from com.tcs.stest.alm.entity.tcase.TestCaseVersion callTVer where callTVer.id = :callVersionId) " +
				"and tVer.versionNo is not null " +
				"and tVer.caseType.domainId = :caseType " +
				"and tVer.status.stateType = :stateType");
		query.setParameter("callVersionId", caseVerId);
		query.setParameter("stateType", "B");
		query.setParameter("caseType", "TCASE_TYPE_AUTO");
		return query.list();
	}
	
	public static Long findVersionIdOfLatestTagOfTestCase(Session session, Long caseVerId) throws HibernateException {		
		// Self-join on test_case_fk pairs the caller's version with its sibling versions; the
		// newest baselined sibling is taken as the largest id greater than the caller's id, so
		// this relies on ids, not version numbers, for ordering.
		Query query = session.createSQLQuery("select max(tver.id) from test_case_version tver " +
														"join test_case_version callVer on callVer.test_case_fk = tver.test_case_fk " +
														"join domain_values status on status.id = tver.status_fk " +
														"join test_case tcase on tcase.id = tver.test_case_fk " +
														"where callVer.id = :callVersionId and status.state_type = :stateType and tver.id > callVer.id and (tcase.uncommitted_version_fk <> tver.id or tcase.uncommitted_version_fk is null)");
		query.setParameter("callVersionId", caseVerId);
		query.setParameter("stateType", "B");
		Object latestId = query.uniqueResult();
		// max over no rows yields a single null, giving null here; a found value is turned into a
		// Long through its text because native SQL returns whatever numeric type the JDBC driver
		// uses.
		return latestId != null ? new Long(latestId.toString()) : null;
	}
	
	/*
	 * Finds the id of the latest baselined automatic version newer than the given version
	 */
	public static Long findVersionIdOfLatestTagOfAutomaticTestCase(Session session, Long caseVerId) throws HibernateException {		
		// Identical to findVersionIdOfLatestTagOfTestCase except for the added join on the case
		// type and the TCASE_TYPE_AUTO filter on it.
		Query query = session.createSQLQuery("select max(tver.id) from test_case_version tver " +
				"join test_case_version callVer on callVer.test_case_fk = tver.test_case_fk " +
				"join domain_values status on status.id = tver.status_fk " +
				"join test_case tcase on tcase.id = tver.test_case_fk " +
				"join domain_values caseType on caseType.id = tver.case_type_fk " +
				"where callVer.id = :callVersionId and status.state_type = :stateType and tver.id > callVer.id " +
														"and (tcase.uncommitted_version_fk <> tver.id or tcase.uncommitted_version_fk is null) "
														+"and caseType.domain_id = :caseType");
		query.setParameter("callVersionId", caseVerId);
		query.setParameter("stateType", "B");
		query.setParameter("caseType", "TCASE_TYPE_AUTO");
		Object latestId = query.uniqueResult();
		return latestId != null ? new Long(latestId.toString()) : null;
	}

	public static DomainValues findAutoScriptTypeByVersionId(Session session, Long versionId) {
		// Returns null when the version is flagged deleted, has no auto script type, or does not
		// exist, since the association path acts as an inner join.
		Query query = session.createQuery("select tcaseVersion.autoScriptType from com.tcs.stest.alm.entity.tcase.TestCaseVersion tcaseVersion where tcaseVersion.id = :versionId and tcaseVersion.deleteFlag <> :yesFlag");
		query.setParameter("versionId", versionId);
		query.setParameter("yesFlag", "Y");
		return (DomainValues) query.uniqueResult();
	}
	public static Long findBusinessKeyId(Session session, Long testCaseVersionId) throws HibernateException {		
		// The join on businesskey drops versions without one, so null means either no such version
		// or no business key.
		Query query = session.createQuery("select bk.id from com.tcs.stest.alm.entity.tcase.TestCaseVersion tver join tver.businesskey bk where tver.id = :testCaseVersionId");
		query.setParameter("testCaseVersionId", testCaseVersionId);
		return (Long)query.uniqueResult();
	}

	
	public static Object[] findBusinessKeyDetails(Session session, Long testCaseVersionId) throws HibernateException {		
		// Returns [businessKeyId, key2], or null under the same conditions as findBusinessKeyId.
		Query query = session.createQuery("select bk.id, bk.key2 from com.tcs.stest.alm.entity.tcase.TestCaseVersion tver join tver.businesskey bk where tver.id = :testCaseVersionId");
		query.setParameter("testCaseVersionId", testCaseVersionId);
		return (Object[])query.uniqueResult();
	}
	
	public static List findDeletedTestVersions(Session session, Date lastUpdatedTime) throws HibernateException {		
		// A version id is returned when either it or its test case is flagged deleted and either
		// of the two was updated after the given time; distinct removes repeats produced by the
		// join.
		Query query = session.createQuery("select distinct tver.id from " 
									+ " com.tcs.stest.alm.entity.tcase.TestCaseVersion tver join tver.testCase tcase "
									+ "where " 
									+ "(tcase.deleteFlag = :yesFlag or tver.deleteFlag = :yesFlag) and " 
									+ "(tcase.lastUpdatedOn > :lastUpdatedTime or tver.lastUpdatedOn > :lastUpdatedTime)");
		query.setParameter("yesFlag", "Y");
		// setTimestamp binds the full date and time, so entries updated earlier on the same day
		// are excluded.
		query.setTimestamp("lastUpdatedTime", lastUpdatedTime);
		return query.list();
	}

	/**
	 * API to return case pk of casefile containing the given caseVersionId
	 * @param session
	 * @param testCaseVersionId
	 * @param projectId 
	 * @return
	 * @throws HibernateException
	 */
	public static Long findCasePkByVersionIdAndProjectId(Session session, Long testCaseVersionId, Long projectId) throws HibernateException {	
		// The LIKE pattern is built from "TC", the project id, "/" and the "%" wildcard, so a
		// version counts as inside the project only if its case's path_map path starts with that
		// prefix; projectId must be non-null because toString is called on it.
		String projectPath = StestUtilities.stringConcat("TC",projectId.toString(),"/","%");
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select tcase.id from test_case tcase join test_case_version tver on tver.test_case_fk = tcase.id ");
		queryBuffer.append("join path_map map on map.id = tcase.path_map_fk ");		
		queryBuffer.append("where tver.id = :testCaseVersionId and map.path like :projectPath");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("testCaseVersionId", testCaseVersionId);
		query.setParameter("projectPath",projectPath);
		Object casePk = query.uniqueResult();
		
		// Native SQL returns the id as a driver-specific numeric type, hence the round trip
		// through its text to a Long.
		if(casePk!=null)
			return new Long(casePk.toString());
		else
			return null;
	}


	public static TestConfigurationVersion getLinkedconfigVersionByVersionId(Session session, Long versionId) {
		// Null when the version has no linked configuration version or the id does not exist.
		Query query = session.createQuery("select tcv.testConfigurationVersion from com.tcs.stest.alm.entity.tcase.TestCaseVersion tcv where tcv.id=:versionId");
		query.setParameter("versionId", versionId);
		return (TestConfigurationVersion)query.uniqueResult();
	}

	public static List findTestsByTestConfigId(Session session, Long configId) {
		// Collects test case version ids linked to any version of the configuration, since the
		// match is on the configuration's id rather than on one configuration version.
		Query query = session.createQuery("select v.id from com.tcs.stest.alm.entity.tcase.TestCaseVersion v join v.testConfigurationVersion tcv where tcv.testConfiguration.id = :configId");
		query.setParameter("configId", configId);
		return query.list();
	}

	/*Test case versions are included only for JUnit and SoapUI automation types*/
	public static List findTestConfigLinkageByTestConfigId(Session session, Long configId, String autoTypeDomainId) {		
		// autoTypeDomainId must be non-null because equals is called on it.
		Query query = null;
		// Only the JUnit and SoapUI types add the test_case_version branch; every other type gets
		// just the set, set-to-case map and run branches.
		if(autoTypeDomainId.equals("AUTO-TYPE-JUNIT") || autoTypeDomainId.equals("AUTO-TYPE-SOAPUI")){
			// UNION merges ids from four different tables and drops duplicate values, so the list
			// shows which ids reference the configuration but not which table each one came from.
			query = session.createSQLQuery("select tcv.id from test_case_version tcv join test_configuration_version tver on tcv.test_configuration_version_fk = tver.id where tver.test_configuration_fk = :configId "
													+ "UNION "
													+ "select set.id from test_set set join test_configuration_version tcv on set.test_configuration_version_fk = tcv.id where tcv.test_configuration_fk = :configId "
													+ "UNION "
													+ "select map.id from set_to_case_map map join test_configuration_version tcv on map.test_configuration_version_fk = tcv.id where tcv.test_configuration_fk = :configId "
													+ "UNION "
													+ "select run.id from test_run run join test_configuration_version tcv on run.test_configuration_version_fk = tcv.id where tcv.test_configuration_fk = :configId");	
		}else{
			query = session.createSQLQuery("select set.id from test_set set join test_configuration_version tcv on set.test_configuration_version_fk = tcv.id where tcv.test_configuration_fk = :configId "
					+ "UNION "
					+ "select map.id from set_to_case_map map join test_configuration_version tcv on map.test_configuration_version_fk = tcv.id where tcv.test_configuration_fk = :configId "
					+ "UNION "
					+ "select run.id from test_run run join test_configuration_version tcv on run.test_configuration_version_fk = tcv.id where tcv.test_configuration_fk = :configId");	
		}		
		query.setParameter("configId", configId);						
		return query.list();
	}

	public static TestCaseVersion findTestCaseVersionIdByCaseId(Session session, String caseId, Long projectId) {
		// Ordering by id descending and capping the result at one row picks the version with the
		// highest id, which lets uniqueResult succeed even when the case has many versions; null
		// when the case has none.
		Query query = session.createQuery("select tv from com.tcs.stest.alm.entity.tcase.TestCaseVersion tv where tv.testCase.caseId = :caseId and tv.testCase.project.id=:projectId order by tv.id desc");
		query.setParameter("caseId", caseId);
		query.setParameter("projectId", projectId);
		query.setMaxResults(1);
		return (TestCaseVersion)query.uniqueResult();
	}

	public static List findTestsByPrefId(Session session, Long prefId) {
		// Returns the TestCaseVersion entities themselves whose preference has the given id.
		Query query = session.createQuery("select tcv from com.tcs.stest.alm.entity.tcase.TestCaseVersion tcv where tcv.preference.id = :prefId ");
		query.setParameter("prefId", prefId);
		return query.list();
	}

	public static List getTCaseVersionByResourceId(Session session, Long resourceId) {
		// The list holds TestConfiguration entities, not test case versions, namely those whose
		// testResources include the given resource.
		Query query = session.createQuery("select tc from com.tcs.stest.alm.entity.TestConfiguration tc join tc.testResources tr where tr.id = :resourceId");
		query.setParameter("resourceId", resourceId);
		return query.list();
	}

	public static String findDataRowNoByVersionId(Session session, Long versionId) {
		String result=null;
		Query query = session.createQuery("select tcv.dataRowNo from com.tcs.stest.alm.entity.tcase.TestCaseVersion tcv where tcv.id = :versionId");
		query.setParameter("versionId", versionId);
		// A null dataRowNo or a missing version leaves the result null; otherwise the value is
		// returned as text.
		if(query.uniqueResult() != null){
			result =  query.uniqueResult().toString();
		}

		return result;
	}

	public static Long findVersionIdOfLatestBaselineOfTest(Session session, Long casefk, Long versionId)
	throws HibernateException {
		// Picks the highest-id baselined version of the case below versionId, skipping the
		// uncommitted version, deleted versions and versions without a number; with versionId 50
		// and baselined ids 12, 30 and 55 it returns 30.
		Query query = session
				.createSQLQuery("select max(tv.id)from test_case_version tv join test_case tc on tc.id = tv.test_case_fk join domain_values status on status.id = tv.status_fk  "
						+ "where status.state_type='B' and tc.id = :casefk and (tv.id <> tc.uncommitted_version_fk or  tc.uncommitted_version_fk is null) and (tv.delete_flag <> 'Y' or tv.delete_flag is null) "
						+ "and tv.version_no is not null and tv.id < :versionId");
		query.setParameter("casefk", casefk);
		query.setParameter("versionId", versionId);
		Object versionPk = query.uniqueResult();
		if(versionPk!=null)
			return new Long(versionPk.toString());
		else
			return null;
	}

	public static List getAllTestConfigVersionIdsByResourceId(Session session,Long resourceId){
		// The result holds test configuration version ids whose resource versions belong to the
		// given resource.
		Query query = session.createSQLQuery("select tc.id from test_resources_version trv join test_config_ver2test_resou_ver t on trv.id=t.test_resources_version_fk join test_configuration_version tc on tc.id=t.test_configuration_versions_fk where trv.test_resource_fk =:resourceId");
		query.setParameter("resourceId", resourceId);
		return query.list();
	}

	public static TestResourcesVersion findProjectLibraryByTestCaseVersionId(
			Session session, Long versionId) {
		// Follows version to configuration version to its resources version; null if either link
		// is missing, and uniqueResult throws if the path yields more than one row.
		Query query = session.createQuery("select trv from com.tcs.stest.alm.entity.tcase.TestCaseVersion tcv join tcv.testConfigurationVersion tconfig  join tconfig.testResourcesVersion trv where tcv.id = :versionId");
		query.setParameter("versionId", versionId);
		return (TestResourcesVersion)query.uniqueResult();
	}
	
	public static List getCaseDetailsForStartRun(Session session,Long versionId){
		// Each row is [TestCaseVersion entity, caseId, case type domainId] for the given version
		// id, fetched together so a run can start without loading the case separately.
		Query query = session.createQuery("select tcv,tcase.caseId,tcase.type.domainId from com.tcs.stest.alm.entity.tcase.TestCaseVersion tcv join tcv.testCase tcase where tcv.id = :versionId");
		query.setParameter("versionId", versionId);
		return query.list();
	}
	
	public static Long findVersionIdOfLastRun(Session session, Long tcaseId) throws HibernateException {
		// Among versions of the case that have a test run set, the highest id is treated as the
		// last run; null when no version has a run.
		Query query = session.createSQLQuery("select max(id) from test_case_version where test_case_fk = :tcaseId and test_run_fk is not null");
		query.setParameter("tcaseId", tcaseId);
		Object lastRunId = query.uniqueResult();
		return lastRunId != null ? new Long(lastRunId.toString()) : null;
	}
	
	public static Long getCountOfTestCaseVerWithRunsForCaseId(Session session, Long tcaseId) throws HibernateException {
		// count always returns one row, 0 when nothing matches, so the result is never null and
		// its text can be parsed without a check.
		Query query = session.createSQLQuery("select count(id) from test_case_version where test_case_fk = :tcaseId and test_run_fk is not null");
		query.setParameter("tcaseId", tcaseId);
		return new Long(query.uniqueResult().toString());
	}
}
