/*
 * Reads requirement versions, their build, release and test-case links, and their text items
 * through a Hibernate Session, and builds unsaved RequirementVersion objects. Apart from create,
 * findByPrimaryKey and the two append helpers, each method assembles native SQL or HQL text, binds
 * named parameters, and returns query.list() rows or one uniqueResult value. Several list methods
 * have a count partner that repeats their joins and where tests so that paged screens and totals
 * can agree. appendByFilter and appendViewOnlyType add clause text whose parameters the caller
 * must bind after createSQLQuery and before list. The only shared state is the static logger.
 */
package com.tcs.stest.alm.entity.req;

import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.util.StestLogger;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * This is a factory class for producing RequirementVersion's.
 */
public abstract class RequirementVersionFactory {
	/**
	 * Static logger shared by every method; at debug level it receives the built query objects,
	 * input ids and, in several methods, the result lists.
	 */
	private static final StestLogger LOGGER = StestLogger.getLogger(RequirementVersionFactory.class.getName());
	/**
	 * Creates a new RequirementVersion with the given values.
	 * 
	 * @param versionNo
	 * @param createdOn
	 * @param lastUpdatedOn
	 * @param name
	 * @param description
	 * @param deleteFlag
	 * @param jobId
	 * @param comments
	 * @return RequirementVersion
	 */
	public static RequirementVersion create(String versionNo, Timestamp createdOn, Timestamp lastUpdatedOn, String name, String description, String deleteFlag,
											String jobId, String comments){
		// Only an in-memory RequirementVersionImpl is built and filled with the arguments as
		// given; no session is involved, so nothing is saved and no id is set until the caller
		// persists the object.
		RequirementVersion object = new RequirementVersionImpl();
		object.setVersionNo(versionNo);
		object.setCreatedOn(createdOn);
		object.setLastUpdatedOn(lastUpdatedOn);
		object.setName(name);
		object.setDescription(description);
		object.setDeleteFlag(deleteFlag);
		object.setJobId(jobId);
		object.setComments(comments);
		return object;
	}


	/**
	 * Uses session.load, which may hand back an uninitialised proxy without touching the database;
	 * a missing id then shows up as Hibernate's ObjectNotFoundException on first access rather
	 * than as a null return.
	 */
	public static RequirementVersion findByPrimaryKey(Session session, Long id) throws HibernateException {
		RequirementVersion object =  (RequirementVersion) session.load(RequirementVersionImpl.class, id);
		return object;
	}

	/**
	 * Returns the requirement versions of the project with the given status which are not linked to any build of the project.
	 */
	public static Collection getUntaggedRequirementsForProject(Session session, Long projectId, Long statusId) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer(); 			
		// Each row is an Object[] of five columns: version id, version name, the status key taken
		// from the requirement rather than the version, then the version's priority key and type
		// key.
		queryBuffer.append("select req.id, req.name, r.status_fk, req.req_priority_fk, req.req_type_fk from requirement_version req ");
		queryBuffer.append("join requirement r on r.id=req.requirement_fk ");
		queryBuffer.append("join requirements_folder rf on rf.id=r.folder_fk ");
		queryBuffer.append("join project p on p.id=rf.project_fk ");
		// The subquery gathers versions that have a link flagged 'N' to any build of any release
		// of the project, and those versions are left out; links flagged 'Y' or null don't count
		// as links here.
		queryBuffer.append("where req.id not in (select b2req.requirementversion_fk from build_to_req_map b2req where b2req.delete_flag='N' and " +
				"b2req.build_fk in (select bl.id from build bl " +
				"join release rel on rel.id=bl.release_fk " +
				"join project pr on pr.id=rel.project_fk " +
				"where pr.id=:projectId ");
		// Closes both subqueries, then limits the outer rows to the same project through the
		// requirement's folder; :projectId appears twice in the text and one setParameter call
		// binds both.
		queryBuffer.append(")) and p.id=:projectId");
		queryBuffer.append(" and r.status_fk=:statusId");

		
		// createSQLQuery runs the text as native SQL, so the names in it are table and column
		// names, not mapped properties.
		Query query = session.createSQLQuery(queryBuffer.toString());
		LOGGER.debug("query: "+query);
		query.setParameter("projectId", projectId);
		query.setParameter("statusId", statusId);
		return query.list();
	}

	/**
	 * Returns the requirement versions of the project with the given status which are linked to the given build.
	 */
	public static Collection getUntaggedRequirementsForBuild(Session session, Long projectId, Long statusId, Long buildId) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer(); 			
		queryBuffer.append("select req.id, req.name, r.status_fk, req.req_priority_fk, req.req_type_fk from requirement_version req ");
		queryBuffer.append("join requirement r on r.id=req.requirement_fk ");
		queryBuffer.append("join requirements_folder rf on rf.id=r.folder_fk ");
		queryBuffer.append("join project p on p.id=rf.project_fk ");
		// Unlike the project variant, membership is tested against this one build only and the
		// link's delete_flag is not checked, so a link flagged 'Y' still counts.
		queryBuffer.append("where req.id in (select b2req.requirementversion_fk from build_to_req_map b2req where b2req.build_fk =:buildId");
		queryBuffer.append(") and p.id= :projectId");
		queryBuffer.append(" and r.status_fk=:statusId");
		
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		LOGGER.debug("query: "+query);
		query.setParameter("projectId", projectId);
		query.setParameter("statusId", statusId);
		query.setParameter("buildId", buildId);
		return query.list();
	}

	/**
	 * Returns the requirement versions which are linked to any build of the project.
	 */
	public static Collection getTaggedRequirementsForProject(Session session, Long projectId) throws HibernateException {
		//get all the requirements that are in the mapping table
		StringBuffer queryBuffer = new StringBuffer(); 			
		// Same five-column rows as getUntaggedRequirementsForProject, but no status test is made:
		// a version qualifies by appearing in build_to_req_map for a build whose release belongs
		// to the project, whatever the link's delete_flag.
		queryBuffer.append("select req.id, req.name, r.status_fk, req.req_priority_fk, req.req_type_fk from requirement_version req ");
		queryBuffer.append("join requirement r on r.id=req.requirement_fk ");
		queryBuffer.append("where req.id in ( ");
		queryBuffer.append("select b2req.requirementversion_fk from build_to_req_map b2req ");
		queryBuffer.append("join build b on b.id=b2req.build_fk ");
		// The build join plus the nested select only restrict b.id to builds of the project's
		// releases; the two closing parentheses end both subqueries.
		queryBuffer.append("where b.id in (select bl.id from build bl " +
				"join release rel on rel.id=bl.release_fk " +
				"join project pr on pr.id=rel.project_fk " +
				"where pr.id=:projectId))");

		Query query = session.createSQLQuery(queryBuffer.toString());
		LOGGER.debug("query: "+query);
		query.setParameter("projectId", projectId);
		return query.list();
	}




	/**
	 * Gets the details of the test cases linked to the testable requirements in the build: active version id, case id, status type and executableFlag.
	 * When the user is not in the project team, only the test cases of the given team are returned.
	 */
	public static Collection getTestCaseDetailsForRequirementsInBuild(Session session, Long buildId, Long teamId, boolean isProjectTeam) throws HibernateException {
		LOGGER.debug(" Inside getActiveTestCaseVersionsForRequirementsInBuild");
		Query query = null;
		// HQL over mapped entities; each row is Object[] of active version id, caseId, status
		// stateType and executableFlag. distinct collapses the repeats that arise when one test
		// case is mapped to several requirements in the build.
		StringBuffer queryBuffer = new StringBuffer("select distinct activeTver.id,tcase.caseId,domain.stateType,activeTver.executableFlag from com.tcs.stest.deploy.entity.BuildItems bi "); 
		queryBuffer.append("join bi.requirementversion rver join rver.requirement req join req.reqTcaseMapping reqcasemap ");
		// The outer joins keep test cases without an active version or without a status; those
		// rows come back with null in the columns the missing entity would supply.
		queryBuffer.append("join reqcasemap.testCase tcase left outer join tcase.activeVersion activeTver left outer join activeTver.status domain ");
		queryBuffer.append("join req.requirementType reqType ");
		queryBuffer.append("where bi.build.id = :buildId ");
		// deleteFlag is bound to 'N' and compared with equality, so requirements or test cases
		// whose flag is null are excluded as well as those flagged 'Y'; the requirement type must
		// also be testable.
		queryBuffer.append("and reqType.testable is true and req.deleteFlag = :deleteFlag and tcase.deleteFlag = :deleteFlag ");
		//Added to filter out the requirement baseline and fetch only requirement version
		queryBuffer.append("and bi.requirementBaseline is null ");
		// For a project-team user no team clause is added and teamId is ignored. The clause and
		// its binding are guarded by the same test; if they drift apart Hibernate reports a
		// parameter that is unbound or not found in the query.
		if(!isProjectTeam) {
			queryBuffer.append(" and tcase.team.id = :teamId");
		}
		query = session.createQuery(queryBuffer.toString());
		query.setParameter("buildId", buildId);
		if(!isProjectTeam) {
			query.setParameter("teamId", teamId);
		}
		query.setParameter("deleteFlag", "N");
		LOGGER.debug("query: "+query);
		LOGGER.debug("buildId"+buildId);
		LOGGER.debug("result is "+query.list());
		return query.list();
	}

	
	/**
	 * Gets the details of the test cases linked to the testable backlogs in the build: active version id, case id, status type and executableFlag.
	 * When the user is not in the project team, only the test cases of the given team are returned.
	 */
	public static Collection getTestCaseDetailsForBacklogsInBuild(Session session, Long buildId, Long teamId, boolean isProjectTeam) throws HibernateException {
		LOGGER.debug(" Inside getTestCaseDetailsForBacklogsInBuild");
		Query query = null;
		StringBuffer queryBuffer = new StringBuffer("select distinct activeTver.id,tcase.caseId,domain.stateType,activeTver.executableFlag from com.tcs.stest.deploy.entity.BuildItems bi "); 
		// Same shape as the requirement variant, but the path runs through the build item's
		// backlog and its test-case mappings, and testability comes from the backlog type instead
		// of the requirement type.
		queryBuffer.append("join bi.backlog blog join blog.blogTcaseMapping blogcasemap ");
		queryBuffer.append("join blogcasemap.testCase tcase left outer join tcase.activeVersion activeTver left outer join activeTver.status domain ");
		queryBuffer.append("join blog.backlogType blogType ");
		queryBuffer.append("where bi.build.id = :buildId ");
		queryBuffer.append("and blogType.testable is true and blog.deleteFlag = :deleteFlag and tcase.deleteFlag = :deleteFlag ");
		// Build items tied to a requirement baseline are skipped, as in the requirement variant.
		queryBuffer.append("and bi.requirementBaseline is null ");
		if(!isProjectTeam) {
			queryBuffer.append(" and tcase.team.id = :teamId");
		}
		query = session.createQuery(queryBuffer.toString());
		query.setParameter("buildId", buildId);
		if(!isProjectTeam) {
			query.setParameter("teamId", teamId);
		}
		query.setParameter("deleteFlag", "N");
		LOGGER.debug("query: "+query);
		LOGGER.debug("buildId"+buildId);
		LOGGER.debug("result is "+query.list());
		return query.list();
	}
	

	/**
	 * Gets the details of the test cases linked to the requirements in the release: active version id, case id, status type and executableFlag.
	 * When the user is not in the project team, only the given team's test cases and requirements are used;
	 * in a team workspace the artifact groups are restricted to the team as well.
	 */
	public static Collection getAllTestCaseVersionDetailsForRequirementsInRelease(Session session, Long releaseId, Long teamId, boolean isProjectTeam, boolean isTeamWorkspace) throws HibernateException {
		LOGGER.debug(" Inside getAllTestCaseVersionDetailsForRequirementsInRelease");
		Query query = null;
		// Native SQL rows of active version id, case_id, status state_type and executable_flag.
		// test_case_version is inner-joined on the active version, so only test cases that have
		// one are returned; only the status join is outer.
		StringBuffer queryBuffer = new StringBuffer("select distinct tcv.id, tc.case_id, dv.state_type, tcv.executable_flag from test_case tc ");
		queryBuffer.append(" join test_case_version tcv on tc.active_version_fk = tcv.id");
		queryBuffer.append(" left outer join domain_values dv on dv.id=tcv.status_fk");
		queryBuffer.append(" join req_tcase_mapping rtm on tc.id = rtm.test_case_fk");
		queryBuffer.append(" join requirement req on rtm.requirement_fk = req.id");
		// Every version of each mapped requirement is joined, so a requirement reaches the release
		// when any of its versions sits in an artifact group of an activity of a phase of the
		// release; distinct removes the repeats this produces.
		queryBuffer.append(" join requirement_version rqv on req.id = rqv.requirement_fk");
		queryBuffer.append(" join artifact_group2req_map a2r on rqv.id = a2r.requirement_version_fk");
		queryBuffer.append(" join artifact_group ag on a2r.artifact_group_fk = ag.id");
		queryBuffer.append(" join activity act on ag.activity_fk = act.id");
		queryBuffer.append(" join phase ph on act.phase_fk = ph.id");
		// The release filter sits in the last join's condition: ph.release_fk must equal
		// :releaseId. deleteFlag is 'Y' with <>, so in SQL a null delete_flag also fails the test,
		// while ag.delete_flag IS NOT TRUE keeps groups flagged false or null.
		queryBuffer.append(" join release r on ph.release_fk = :releaseId where tc.delete_flag <> :deleteFlag and req.delete_flag <> :deleteFlag and ag.delete_flag IS NOT TRUE");
		// Without project-team rights both the test case and the requirement must belong to
		// teamId, and in a team workspace the artifact group must too; :teamId may appear up to
		// three times and is bound once.
		if(!isProjectTeam) {
			queryBuffer.append(" and tc.team_fk = :teamId and req.team_fk = :teamId ");
			if(isTeamWorkspace) {
				queryBuffer.append(" and ag.team_fk = :teamId ");
			}
		}
		query = session.createSQLQuery(queryBuffer.toString());

		query.setParameter("releaseId", releaseId);
		query.setParameter("deleteFlag", "Y");
		if(!isProjectTeam) {
			query.setParameter("teamId", teamId);
		}
		LOGGER.debug("query: "+query);
		return query.list();
	}
	
	
	
	/**
	 * Gets the details of the test cases linked to the backlogs of the sprints in the release.
	 */
	public static Collection getAllTestCaseVersionDetailsForSprintInRelease(Session session, Long releaseId, Long teamId, boolean isProjectTeam) throws HibernateException {
		LOGGER.debug(" Inside getAllTestCaseVersionDetailsForSprintInRelease");
		Query query = null;
		// Same four columns, the third aliased as type. Test cases reach the release through
		// backlogs whose sprint is a phase of that release.
		StringBuffer queryBuffer = new StringBuffer("select distinct tcv.id, tc.case_id, dv.state_type as type, tcv.executable_flag from test_case tc ");
		queryBuffer.append(" join test_case_version tcv on tc.active_version_fk = tcv.id");
		queryBuffer.append(" left outer join domain_values dv on dv.id = tcv.status_fk");
		queryBuffer.append(" join blog_tcase_mapping btm on tc.id = btm.test_case_fk");
		queryBuffer.append(" join backlog bk on bk.id = btm.backlog_fk");							
		queryBuffer.append(" join phase ph on ph.id = bk.sprint_fk");
		// Here deleteFlag is 'N' with equality, so backlogs or test cases with a null flag are
		// excluded; ph.delete_flag IS NOT TRUE admits phases flagged false or null.
		queryBuffer.append(" join release r on ph.release_fk = :releaseId where bk.delete_flag =:deleteFlag and tc.delete_flag =:deleteFlag and ph.delete_flag IS NOT TRUE");
		// The team restriction applies to both the test case and the backlog.
		if(!isProjectTeam) {
			queryBuffer.append(" and tc.team_fk =:teamId and bk.team_fk = :teamId ");
		}
		query = session.createSQLQuery(queryBuffer.toString());

		query.setParameter("releaseId", releaseId);
		query.setParameter("deleteFlag", "N");
		if(!isProjectTeam) {
			query.setParameter("teamId", teamId);
		}
		LOGGER.debug("query: "+query);
		LOGGER.debug("releaseId"+releaseId);
		LOGGER.debug("teamId"+teamId);
		LOGGER.debug("result is "+query.list());
		return query.list();
	}

	/**
	 * Gets the details of the test cases linked to the backlogs in the release whose status is of type 'B'.
	 * Feature backlogs are used for agile scope verification, Story backlogs otherwise.
	 */
	public static Collection getAllTestCaseVersionDetailsForBacklogsInRelease(Session session, Long releaseId, Long teamId, boolean isProjectTeam,boolean isAgileScopeVerification) throws HibernateException {
		LOGGER.debug(" Inside getAllTestCaseVersionDetailsForBacklogsInRelease");
		Query query = null;
		StringBuffer queryBuffer = new StringBuffer("select distinct tcv.id, tc.case_id, dv.state_type as type, tcv.executable_flag from test_case tc ");
		queryBuffer.append(" join test_case_version tcv on tc.active_version_fk = tcv.id");
		queryBuffer.append(" left outer join domain_values dv on dv.id = tcv.status_fk");
		queryBuffer.append(" join blog_tcase_mapping btm on tc.id = btm.test_case_fk");
		queryBuffer.append(" join backlog bk on bk.id = btm.backlog_fk");							
		// The backlog type's name must equal :blogName, and dv1, a second alias on domain_values
		// separate from the test-case status dv, must carry state_type 'B' for the backlog's
		// status.
		queryBuffer.append(" join backlog_type blogType on blogType.id = bk.backlog_type_fk");
		queryBuffer.append(" join domain_values dv1 on dv1.id = bk.status_fk"); 
		// The category join adds no test of its own; it only drops backlogs whose status value has
		// no matching category row.
		queryBuffer.append(" join domain_values_category dvc on dvc.id = dv1.category_fk"); 
		// Backlogs belong to the release directly through bk.release_fk here, not through sprint
		// phases.
		queryBuffer.append(" join release r on bk.release_fk = :releaseId where bk.delete_flag =:deleteFlag and tc.delete_flag =:deleteFlag and dv1.state_type='B' and blogType.name=:blogName");
		if(!isProjectTeam) {
			queryBuffer.append(" and tc.team_fk =:teamId and bk.team_fk =:teamId");
		}
		query = session.createSQLQuery(queryBuffer.toString());

		query.setParameter("releaseId", releaseId);
		query.setParameter("deleteFlag", "N");
		// Agile scope verification binds 'Feature', otherwise 'Story'; backlogs of any other type
		// name are never returned by this method.
		if(isAgileScopeVerification) {
		query.setParameter("blogName", "Feature");
		}
		else {
		query.setParameter("blogName", "Story");
		}
		if(!isProjectTeam) {
			query.setParameter("teamId", teamId);
		}
		LOGGER.debug("query: "+query);
		LOGGER.debug("releaseId"+releaseId);
		LOGGER.debug("teamId"+teamId);
		LOGGER.debug("result is "+query.list());
		return query.list();
	}
	/**
	 * Get Test Case Version details for the backlogs in Release.
	 */
	public static Collection getAllTestCaseVersionDetailsForFeaturesInRelease(Session session, Long releaseId, Long teamId, boolean isProjectTeam) throws HibernateException {
		LOGGER.debug(" Inside getAllTestCaseVersionDetailsForFeaturesInRelease");
		Query query = null;
		// Same as the backlog variant without the type and status tests: every backlog of the
		// release flagged 'N' contributes its test cases flagged 'N', whatever the backlog's type
		// or status.
		StringBuffer queryBuffer = new StringBuffer("select distinct tcv.id, tc.case_id, dv.state_type as type, tcv.executable_flag from test_case tc ");
		queryBuffer.append(" join test_case_version tcv on tc.active_version_fk = tcv.id");
		queryBuffer.append(" left outer join domain_values dv on dv.id = tcv.status_fk");
		queryBuffer.append(" join blog_tcase_mapping btm on tc.id = btm.test_case_fk");
		queryBuffer.append(" join backlog bk on bk.id = btm.backlog_fk");							
		queryBuffer.append(" join release r on bk.release_fk = :releaseId where bk.delete_flag =:deleteFlag and tc.delete_flag =:deleteFlag");
		if(!isProjectTeam) {
			queryBuffer.append(" and tc.team_fk =:teamId and bk.team_fk =:teamId");
		}
		query = session.createSQLQuery(queryBuffer.toString());

		query.setParameter("releaseId", releaseId);
		query.setParameter("deleteFlag", "N");
		if(!isProjectTeam) {
			query.setParameter("teamId", teamId);
		}
		LOGGER.debug("query: "+query);
		LOGGER.debug("releaseId"+releaseId);
		LOGGER.debug("teamId"+teamId);
		LOGGER.debug("result is "+query.list());
		return query.list();
	}
	
	/**
	 * Gets the details of the test case versions of the baseline requirements linked to the build.
	 */
	public static Collection getTestCaseDetailsForBaselineRequirementsInBuild(Session session, Long buildId, Long teamId, boolean isProjectTeam){
		Query query;
		StringBuffer queryBuffer = new StringBuffer();
		// Baseline path: each build item's requirement baseline leads to its bl_requirement rows,
		// and only the row for the item's own requirement version is kept. Test case versions come
		// from the baseline mapping, not from the test case's active version.
		queryBuffer.append("select  distinct tcv.id, tc.case_id,dv.state_type,tcv.executable_flag from build_items  bi join bl_requirement blReq on blReq.requirement_baseline_fk= bi.requirement_baseline_fk ");
		queryBuffer.append("join bl_req_tcase_mapping blreqTcase on blreqTcase.bl_requirement_fk = blReq.id ");
		queryBuffer.append("join test_case_version tcv on tcv.id=blreqTcase.test_case_version_fk ");
		queryBuffer.append("join test_case tc on tc.id=tcv.test_case_fk ");
		queryBuffer.append(" left outer join domain_values dv on dv.id=tcv.status_fk ");
		// Test cases with a null delete_flag fail the <> 'Y' test and are left out.
		queryBuffer.append("where bi.build_fk = :buildId and blReq.requirement_version_fk = bi.requirementversion_fk and tc.delete_flag <> :deleteFlag");
		if(!isProjectTeam) {
			queryBuffer.append(" and tc.team_fk = :teamId");
		}
		query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("buildId", buildId);
		if(!isProjectTeam) {
			query.setParameter("teamId", teamId);
		}
		query.setParameter("deleteFlag", "Y");
		LOGGER.debug("query: "+query);
		return query.list();
	}
	
	
	/**
	 * For release wise baseline requirements
	 * @param session
	 * @param releaseId
	 * @param teamId
	 * @param isProjectTeam
	 * @param isTeamWorkspace
	 * @return test case version details of the baseline requirements in the release
	 */
	public static Collection getTestCaseVersionDetailsForBaselineRequirementsInRelease(Session session, Long releaseId, Long teamId, boolean isProjectTeam, boolean isTeamWorkspace) {
		// Unlike the non-baseline release query, the active version is joined first and then must
		// itself be mapped to a baseline requirement; a baseline mapping to an older version of
		// the test case yields no row.
		StringBuffer queryBuffer = new StringBuffer("select distinct tcv.id, tc.case_id, dv.state_type, tcv.executable_flag from test_case tc ");
		queryBuffer.append(" join test_case_version tcv on tc.active_version_fk = tcv.id");
		queryBuffer.append(" left outer join domain_values dv on dv.id=tcv.status_fk");
		queryBuffer.append(" join bl_req_tcase_mapping brtm on tcv.id = brtm.test_case_version_fk");
		queryBuffer.append(" join bl_requirement breq on brtm.bl_requirement_fk = breq.id");
		queryBuffer.append(" join requirement_version rqv on breq.requirement_version_fk = rqv.id");
		// Artifact groups are reached through the baseline the bl_requirement belongs to, not
		// through the requirement version; the rqv join only requires that the referenced version
		// row exists.
		queryBuffer.append(" join artifact_group2req_map a2r on breq.requirement_baseline_fk = a2r.requirement_baseline_fk");
		queryBuffer.append(" join artifact_group ag on a2r.artifact_group_fk = ag.id");
		queryBuffer.append(" join activity act on ag.activity_fk = act.id");
		queryBuffer.append(" join phase ph on act.phase_fk = ph.id");
		queryBuffer.append(" join release r on ph.release_fk = :releaseId where tc.delete_flag <> :deleteFlag and ag.delete_flag IS NOT TRUE");
		if(!isProjectTeam) {
			// As in the non-baseline query, team users see only their team's test cases and
			// baseline requirements, and in a team workspace only their team's artifact groups.
			queryBuffer.append(" and tc.team_fk = :teamId and breq.team_fk = :teamId ");
			if(isTeamWorkspace) {
				queryBuffer.append(" and ag.team_fk = :teamId ");
			}
		}
		Query query = session.createSQLQuery(queryBuffer.toString());

		query.setParameter("releaseId", releaseId);
		query.setParameter("deleteFlag", "Y");
		if(!isProjectTeam) {
			query.setParameter("teamId", teamId);
		}
		LOGGER.debug("query Baseline: "+query);
		return query.list();
	}


	/**
	 * Get the active versions of the project's requirements which are not linked to the given build.
	 * Deleted requirements and requirement versions are left out.
	 * @param session
	 * @param projectId
	 * @param buildId
	 * @param queryVO
	 * @return
	 * @throws HibernateException
	 */
	public static Collection getNewRequirementsForProject(Session session, Long projectId, Long buildId, ALMQueryVO queryVO) throws HibernateException, Exception {
		LOGGER.debug("buildId: "+buildId);
		StringBuffer queryBuffer = new StringBuffer();
		// Columns are aliased rvid, reqid, reqname, reqstatus, reqpriority, reqtype and versionno;
		// the display values come from DOMAIN_VALUES through inner joins, so a requirement whose
		// type, priority or status key has no domain value row is dropped.
		queryBuffer.append("select req.active_version_fk as rvid, req.req_id as reqid, rver.name as reqname, status.domain_value as reqstatus, "); 
		queryBuffer.append(" reqPriority.domain_value as reqpriority, reqType.domain_value as reqtype,  ");
		queryBuffer.append(" rver.version_no as versionno  from requirement req ");
		queryBuffer.append(" join requirement_version rver on rver.id= req.active_version_fk ");
		queryBuffer.append(" join requirements_folder rf on rf.id= req.folder_fk ");
		queryBuffer.append(" join path_map map on map.id=req.path_map_fk ");
		queryBuffer.append(" left join CUSTOM_FIELDS dc on dc.requirement_version_fk = rver.id ");
		queryBuffer.append("join DOMAIN_VALUES reqType on rver.req_type_fk = reqType.id ");
		queryBuffer.append("join DOMAIN_VALUES reqPriority on rver.req_priority_fk = reqPriority.id ");
		queryBuffer.append("join DOMAIN_VALUES status on req.status_fk = status.id ");
		queryBuffer.append(" where req.id ");
		queryBuffer.append(" not in ");
		// Exclusion works per requirement, not per version: if any version of a requirement is
		// linked to the build, the requirement is left out. buildId is written into the text
		// rather than bound.
		queryBuffer.append("(select ver.requirement_fk from build_to_req_map m join requirement_version ver on ver.id = m.requirementversion_fk ");
		queryBuffer.append("where build_fk="+buildId);
		queryBuffer.append(") and req.active_version_fk is not null");
		// The project is chosen by path prefix: projectId 12 yields 'RQ12/%', which matches paths
		// beginning RQ12/ but not RQ120/, because the slash follows the id.
		queryBuffer.append(" and map.path like 'RQ"+projectId+"/%'");
		// These flag tests are null-tolerant: a row passes when its flag is anything but 'Y' or is
		// null.
		queryBuffer.append(" and (req.delete_flag <> :deleteFlag or req.delete_flag is null) and (rver.delete_flag <> :deleteFlag or rver.delete_flag is null) ");
		Query query = null;
		try{ 
			// RequirementFactory.getQuery turns the buffer and queryVO into the Query; any
			// exception is logged with its stack trace and rethrown unchanged.
			query = RequirementFactory.getQuery(session, queryBuffer, queryVO,false);
		}catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		}
		// deleteFlag is bound after getQuery returns, so the text handed to it must already hold
		// the :deleteFlag placeholder.
		query.setParameter("deleteFlag", "Y");
		LOGGER.debug("query: "+query);
		return query.list();

	}
	
	/**
	 * Get the active versions of all requirements of the project.
	 * Deleted requirements and requirement versions are left out.
	 */
	public static Collection getPublishedRequirementsForProject(Session session, Long projectId, ALMQueryVO queryVO) throws HibernateException, Exception {
		StringBuffer queryBuffer = new StringBuffer();
		// Same columns and tests as getNewRequirementsForProject without the build exclusion: the
		// active version of each non-deleted requirement under the project's RQ<projectId>/ path.
		queryBuffer.append("select req.active_version_fk as rvid, req.req_id as reqid, rver.name as reqname, status.domain_value as reqstatus, "); 
		queryBuffer.append(" reqPriority.domain_value as reqpriority, reqType.domain_value as reqtype, ");
		queryBuffer.append(" rver.version_no as versionno  from requirement req ");
		queryBuffer.append(" join requirement_version rver on rver.id= req.active_version_fk ");
		queryBuffer.append(" join requirements_folder rf on rf.id= req.folder_fk ");
		queryBuffer.append(" join path_map map on map.id=req.path_map_fk ");
		queryBuffer.append(" left join CUSTOM_FIELDS dc on dc.requirement_version_fk = rver.id ");
		queryBuffer.append("join DOMAIN_VALUES reqType on rver.req_type_fk = reqType.id ");
		queryBuffer.append("join DOMAIN_VALUES reqPriority on rver.req_priority_fk = reqPriority.id ");
		queryBuffer.append("join DOMAIN_VALUES status on req.status_fk = status.id ");
		queryBuffer.append(" where ");
		queryBuffer.append(" req.active_version_fk is not null");
		queryBuffer.append(" and map.path like 'RQ"+projectId+"/%'");
		queryBuffer.append(" and (req.delete_flag <> :deleteFlag or req.delete_flag is null) and (rver.delete_flag <> :deleteFlag or rver.delete_flag is null) ");
		Query query = null;
		try{ 
			query = RequirementFactory.getQuery(session, queryBuffer, queryVO,false);
		}catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		}
		query.setParameter("deleteFlag", "Y");
		LOGGER.debug("query: "+query);
		return query.list();

	}

	/**
	 * Get the active versions of the requirements linked to the build which were published after they were linked.
	 * 
	 * @param session
	 * @param buildId
	 * @param queryVO
	 * @return
	 * @throws HibernateException
	 */
	public static Collection getPublishedReqVersionsForProject(Session session, Long buildId, ALMQueryVO queryVO) throws HibernateException, Exception {
		LOGGER.debug("buildId: "+buildId);
		StringBuffer queryBuffer = new StringBuffer();
		// Rows carry the current active version (rvid) of requirements linked to the build, not
		// the version that was linked.
		queryBuffer.append("select rver.id as rvid, req.req_id as reqid,rver.name as reqname,status.domain_value as reqstatus, "); 
		queryBuffer.append(" reqPriority.domain_value as reqpriority, reqType.domain_value as reqtype,  ");
		queryBuffer.append(" rver.version_no as versionno from requirement_version rver  ");		
		queryBuffer.append(" join requirement req on req.active_version_fk = rver.id");
		queryBuffer.append(" left join CUSTOM_FIELDS dc on dc.requirement_version_fk = rver.id ");
		queryBuffer.append("join DOMAIN_VALUES reqType on rver.req_type_fk = reqType.id ");
		queryBuffer.append("join DOMAIN_VALUES reqPriority on rver.req_priority_fk = reqPriority.id ");
		queryBuffer.append("join DOMAIN_VALUES status on req.status_fk = status.id ");		
		queryBuffer.append(" join ");
		// Derived table sub_req lists, for the build's links, the requirement and the linked
		// version, keeping only links whose published_time is earlier than the requirement's
		// last_published_on and whose requirement is not flagged 'Y'.
		queryBuffer.append(" (select ri.id as req_pk, rv.id as map_rver_fk from build_to_req_map m join requirement_version rv ");
		queryBuffer.append("  on  m.requirementversion_fk = rv.id join requirement ri on rv.requirement_fk = ri.id ");
		queryBuffer.append(" where m.build_fk = :buildId ");
		queryBuffer.append(" and (ri.delete_flag <> :deleteFlag or ri.delete_flag is null) and m.published_time < ri.last_published_on )");
		queryBuffer.append(" sub_req on sub_req.req_pk = req.id");
		// Worked case: a link made at time 10 to version 4, with the requirement republished at 15
		// and version 5 now active, returns version 5; if version 4 is still active the != test
		// drops the row.
		queryBuffer.append(" where sub_req.map_rver_fk != rver.id and (rver.delete_flag <> :deleteFlag or rver.delete_flag is null) ");

		Query query = null;
		try{ 
			query = RequirementFactory.getQuery(session, queryBuffer, queryVO,false);
		}catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		}
		// buildId and deleteFlag are bound after getQuery, as in the other getQuery callers.
		query.setParameter("buildId", buildId);
		query.setParameter("deleteFlag", "Y");
		LOGGER.debug("query: "+query);
		return query.list();
	}


	/**
	 * Gets the details of the active requirement versions that are linked with test cases and with the build,
	 * together with the requirements of the build that were published again after they were linked.
	 * 
	 * @param session
	 * @param buildId
	 * @param projectId
	 * @return new Requirement ids
	 * @throws HibernateException
	 */
	public static Collection getNewRequirementsForInclusion(Session session, Long buildId, Long projectId) throws HibernateException {

		StringBuffer queryBuffer = new StringBuffer();
		// Each row holds active version id, req_id, name, status key, priority key, type key,
		// last_published_on and version_no, in the same order in both halves of the UNION.
		queryBuffer.append("select r.active_version_fk ,r.req_id ,rv.name ,r.status_fk ,rv.req_priority_fk, rv.req_type_fk ,r.last_published_on ,rv.version_no from requirement r ");
		queryBuffer.append("join requirement_version rv on rv.id=r.active_version_fk ");
		queryBuffer.append(" join requirements_folder rf on rf.id=r.folder_fk ");
		queryBuffer.append("join path_map pmap on pmap.id=r.path_map_fk ");
		queryBuffer.append("where r.active_version_fk  in ");
		// First half: the active version must appear in requirements2test_cases and also be among
		// the versions linked to the build.
		queryBuffer.append("(select requirements_fk from requirements2test_cases where requirements_fk ");
		queryBuffer.append("in(select requirementversion_fk from build_to_req_map where build_fk=:buildId)) and ");
		queryBuffer.append("r.active_version_fk is not null");
		queryBuffer.append(" and pmap.path like 'RQ"+projectId+"/%' ");
		//UNION query is added to get the new published versions of requirements.
		queryBuffer.append("union select r.active_version_fk ,r.req_id ,rv.name ,r.status_fk ,rv.req_priority_fk , rv.req_type_fk ,r.last_published_on ,rv.version_no from requirement r join requirement_version rv on rv.id=r.active_version_fk ");
		queryBuffer.append(" join requirements_folder rf on rf.id=r.folder_fk");
		queryBuffer.append(" join path_map pmap on pmap.id=r.path_map_fk"); 
		// Second half: the active version is itself linked to the build through a link whose
		// published_time is older than the requirement's last publish. UNION drops identical rows,
		// so a version passing both tests appears once.
		queryBuffer.append(" , build_to_req_map m where m.requirementversion_fk = r.active_version_fk and m.published_time < r.last_published_on and m.build_fk=:buildId ");
		// Both halves restrict to the project by the same RQ<projectId>/ path prefix.
		queryBuffer.append(" and pmap.path like 'RQ"+projectId+"/%'");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("buildId", buildId);
		LOGGER.debug("query: "+query);
		return query.list();
	}
	


	/**
	 * Returns the testable requirements that are linked to a Build or, when no build is given, to a Release, one page at a time.
	 * 
	 * @param session: session
	 * @param buildId: the build whose requirements are fetched, or null
	 * @param releaseId: the release whose requirements are fetched when buildId is null
	 * @param queryVO : The ALMQueryVO object with paging, filters and view only requirement types
	 * @param isPhase : Indicates if a phase object, then the schedule status is fetched as well
	 * @return rvid (Requirement Version Id) , reqid ,reqname , versionno , reqstatus , reqpriority ,reqtype
	 * @throws HibernateException
	 * @throws Exception
	 */
	public static List getRequirementsInBuildOrRelease(Session session, Long buildId ,Long releaseId ,ALMQueryVO queryVO, boolean isPhase) throws HibernateException,Exception {

		// Paging defaults to 20 rows from index 0 when queryVO leaves them null; startIndex 40
		// with pageSize 20 returns the 41st to 60th rows in m.id order.
		int pageSize = queryVO.getPageSize() !=null ?queryVO.getPageSize().intValue():20;
		LOGGER.debug("Page SIze In Factory :"+pageSize);
		int startIndex = queryVO.getStartIndex() !=null ?queryVO.getStartIndex().intValue():0;
		LOGGER.debug("Start Index In Factory :"+startIndex);
		LOGGER.debug("queryVO.getViewOnlyReqId()"+queryVO.getViewOnlyReqId());
		String filteredIds = "";
		StringBuffer queryBuffer = new StringBuffer(); 
		queryBuffer.append("select rver.id as rvid, req.req_id as reqid, rver.name as reqname, statusDV.domain_value as reqstatus, ");
		//get the icon field from requirement_type table and color code from domain_values table
		queryBuffer.append("reqPriorityDV.domain_value as reqpriority, reqType.display_name as reqtype, ");	
		// link_id is the build_to_req_map row id; both the linked version (rvid) and the
		// requirement's current active version come back with both publish times, so callers can
		// compare them.
		queryBuffer.append("rver.version_no as versionno, m.id as link_id, req.active_version_fk as new_active_version_id, ");
		queryBuffer.append(" req.last_published_on as req_published_time, m.published_time as linked_published_time ,reqType.icon as reqTypeIcon, ");   	   
		queryBuffer.append(" reqPriorityDV.color_code as priorityColor, statusDV.color_code as statusColor, reqType.id, m.requirementBaseline_fk, ");
		queryBuffer.append(" req.delete_flag, req.active_version_fk as req_active_version_fk, m.total_tasks as totalTask , m.total_closed_tasks as totalClosedTasks,  ");
		// The task sum forces the group by below to list every non-aggregated column. Two counted
		// tasks at 50 and 100 percent give 150, a sum rather than an average, and a link without
		// counted tasks gives null.
		queryBuffer.append(" sum(task.percentage_completion) as percentage_completed, ");
		// With isPhase the two schedule status columns come just before totalActiveTasks and shift
		// its index in each Object[] row; the matching join and group by entries are added under
		// the same flag.
		if(isPhase)
		{	
			queryBuffer.append(" scheduleStatusDV.domain_value as scheduleStatus , scheduleStatusDV.color_code as scheduleStatusColor, ");
		}
		queryBuffer.append(" m.total_active_tasks as totalActiveTasks ");
		
		queryBuffer.append(" from build_to_req_map m ");
		queryBuffer.append("join requirement_version rver on rver.id = m.requirementversion_fk ");
		queryBuffer.append("join requirement req on rver.requirement_fk = req.id ");
		queryBuffer.append("left join CUSTOM_FIELDS dc on dc.requirement_version_fk = rver.id ");
		queryBuffer.append("join requirement_type reqType on req.requirement_type_fk = reqType.id ");
		queryBuffer.append("join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ");
		queryBuffer.append("join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id ");
		if(isPhase) { 
			queryBuffer.append("LEFT OUTER JOIN DOMAIN_VALUES scheduleStatusDV on m.schedule_status_fk = scheduleStatusDV.id ");
		}
		// Tasks whose status domain_id is deferred or cancelled are removed before the sum; the
		// outer join keeps links that have no remaining tasks.
		queryBuffer.append("left outer join (SELECT t.* FROM TASK t JOIN DOMAIN_VALUES taskStatusDV on t.status_fk = taskStatusDV.id and taskStatusDV.domain_id ");
		queryBuffer.append("not in ('TASK_STATUS_DEFERRED', 'TASK_STATUS_CANCELLED')) as task on task.build_to_req_map_fk = m.id ");
		
		// Only the where opening depends on buildId: a non-null build wins and releaseId is then
		// ignored. The statements after the else run in both cases, whatever their indentation.
		if(buildId != null)
			queryBuffer.append("where ((m.build_fk = :buildId) ");
		else
			queryBuffer.append("where ((m.release_fk = :releaseId) "); 
			// Link rows pass when their flag is not 'Y' or is null.
			queryBuffer.append("and ((m.delete_flag <> :deleteFlag) or (m.delete_flag is null))  ");
			//showing only testable req
			queryBuffer.append("and (reqType.testable is true)) ");

			// Filter and view-only clauses must be appended inside the where, after the testable
			// test and before group by, order by and limit; appended later, their 'and' text would
			// follow group by and the SQL would not parse.
			appendByFilter(session,queryBuffer, queryVO);
			if(queryVO.getViewOnlyReqId()!=null)
			{
				appendViewOnlyType(session,queryBuffer, queryVO);
			}
			queryBuffer.append("group by rver.id,req.req_id,rver.name,statusDV.domain_value,reqPriorityDV.domain_value,reqType.display_name,");
			queryBuffer.append("rver.version_no,m.id,req.active_version_fk,req.last_published_on,m.published_time,reqType.icon,reqPriorityDV.color_code,statusDV.color_code,");
			queryBuffer.append("reqType.id,m.requirementBaseline_fk,req.delete_flag, req.active_version_fk,m.total_tasks,m.total_closed_tasks, m.total_active_tasks ");
			if(isPhase) {
				queryBuffer.append(", scheduleStatusDV.domain_value , scheduleStatusDV.color_code ");
			}
			// Ordering by the unique link id gives pages a fixed order, so consecutive offsets
			// neither repeat nor skip links.
			queryBuffer.append(" order by m.id");
			queryBuffer.append(" limit :pageSize offset :startIndex");
			Query query = session.createSQLQuery(queryBuffer.toString());

			// set the filter query parameters
			Map filterMap = queryVO.getFilterMap();
			// For each requirement-type key, a fresh ALMQueryVO carries that type's inner filter
			// map and the shared column-to-type map to RequirementFactory.setQueryParameters,
			// which binds the parameters appendByFilter's clauses brought in; this must happen
			// after createSQLQuery and before list.
			if (filterMap != null && !filterMap.isEmpty()) {
				Iterator iterator = filterMap.keySet().iterator();
				while (iterator.hasNext()) {
					ALMQueryVO queryVOSetParam = new ALMQueryVO();
					String reqType = (String) iterator.next();
					Map innerReqTypeMap = new HashMap();
					innerReqTypeMap = (Map) filterMap.get(reqType);
					queryVOSetParam.setFilterMap(innerReqTypeMap);
					LOGGER.debug("queryVO.getColumnToTypeMap():"+queryVO.getColumnToTypeMap());
					queryVOSetParam.setColumnToTypeMap(queryVO.getColumnToTypeMap());
					RequirementFactory.setQueryParameters(session, query, queryVOSetParam); 
					LOGGER.debug("named parameters :"+query.getNamedParameters());
				}
			}

			// Binding follows the same choice as the where clause, so exactly one of buildId or
			// releaseId is bound.
			if(buildId != null)
			{
				query.setParameter("buildId", buildId);
			}
			else
			{
				query.setParameter("releaseId", releaseId);
			}
			if(queryVO.getViewOnlyReqId()!=null)
			{
				// viewOnlyReqId is a comma-separated id list: '3,5' becomes [3, 5] for the in
				// (:reqtypeId) clause. Long.parseLong doesn't trim, so '3, 5' throws
				// NumberFormatException. This test must match the one guarding appendViewOnlyType.
				String[] idStrArr = queryVO.getViewOnlyReqId().split(",");
				Long rtypeId;
				Long[] idArr = new Long[idStrArr.length];
				for(int i=0;i<idStrArr.length;i++){
					rtypeId=Long.parseLong(idStrArr[i]);
					idArr[i]=rtypeId;
				}
				query.setParameterList("reqtypeId", idArr);
			}
			query.setParameter("pageSize", pageSize);
			query.setParameter("startIndex", startIndex);
			query.setParameter("deleteFlag", "Y");
			LOGGER.debug("query: "+query);
			return query.list();

	}
	
	/**
	 * This gives the sum of all estimates of the requirements in the given release
	 * @param session
	 * @param releaseId
	 * @return
	 * @throws SQLException
	 */
	public static Long getRequirementsTotalEstimateForRelease(Session session, Long releaseId) throws SQLException {
		StringBuffer queryBuffer = new StringBuffer();
		// The sum is computed by the database function proc_get_total_estimate_for_release; only
		// its single result is read here.
		queryBuffer.append("select * from proc_get_total_estimate_for_release(:releaseId)");

		Query query = session.createSQLQuery(queryBuffer.toString());

		query.setParameter("releaseId", releaseId);

		// The result is converted through its text form, so the function must return one value
		// that prints as a whole number; text such as 12.5 makes the Long constructor throw
		// NumberFormatException.
		return new Long(query.uniqueResult().toString());
	}
	
	/**
	 * Returns one page, ordered by rank, of testable requirements linked to the release whose path
	 * matches the full-text query path, each row showing the version the user should see under the
	 * lock rules below; pageSize defaults to 10 and startIndex to 0.
	 */
	public static List getRequirementsInReleaseForBacklog(Session session, Long releaseId ,String path,ALMQueryVO queryVO) throws HibernateException,Exception {

		Long userPK = queryVO.getUserPK();
		int pageSize = queryVO.getPageSize() !=null ?queryVO.getPageSize().intValue():10;
		LOGGER.debug("Page SIze In Factory :"+pageSize);
		int startIndex = queryVO.getStartIndex() !=null ?queryVO.getStartIndex().intValue():0;
		LOGGER.debug("Start Index In Factory :"+startIndex);

		StringBuffer queryBuffer = new StringBuffer(); 
		queryBuffer.append("select req.req_id as reqId, rver.name as reqSummary, rver.estimate as estimate, ");
		queryBuffer.append("statusDV.domain_value as reqStatus, statusDV.color_code as statusColor, ");
		queryBuffer.append("typeDV.domain_value as reqItemType, typeDV.color_code as typeColor, typeDV.text2 as iconcls, ");
		queryBuffer.append("rver.id as rverId, m.id as link_id, m.release_fk as release_pk, ");
		queryBuffer.append("req.locked, req.locked_by_fk,  ");		
		// plannedRelName is the name of a release at hierarchy sequence 2 that links any version
		// of the requirement, or null when none does; a requirement linked from several such
		// releases yields one row per release name.
		queryBuffer.append("CASE WHEN releaseLevel2 IS NOT NULL THEN releaseLevel2.relName END as plannedRelName,  ");
		queryBuffer.append("req.id as reqPk, req.delete_flag, req.rank  ");
		queryBuffer.append("from build_to_req_map m ");
		// reqver is only the version linked to this release and serves to find the requirement;
		// rver ranges over all versions of that requirement and is narrowed to one by the lock
		// conditions.
		queryBuffer.append("join requirement_version reqver on reqver.id = m.requirementversion_fk ");
		queryBuffer.append("join requirement req on reqver.requirement_fk = req.id ");
		queryBuffer.append("join PATH_MAP as map on req.path_map_fk = map.id ");
		queryBuffer.append("join requirement_version rver on rver.requirement_fk = req.id ");
		queryBuffer.append("join requirement_type reqType on req.requirement_type_fk = reqType.id ");
		queryBuffer.append("join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id ");
		queryBuffer.append("join DOMAIN_VALUES typeDV on req.item_type_fk = typeDV.id ");
		queryBuffer.append("left outer join "); 
		// The alias map inside this derived table names build_to_req_map and is separate from the
		// outer PATH_MAP alias of the same name.
		queryBuffer.append("(select rel.name as relName,version.requirement_fk as reqId from build_to_req_map map ");          
		queryBuffer.append("join requirement_version version on map.requirementversion_fk = version.id ");
		queryBuffer.append("join release rel on map.release_fk=rel.id ");  
		queryBuffer.append("join release_hierarchy rh on rh.id = rel.release_hierarchy_fk where rh.sequence=2 ");  
		queryBuffer.append("and (map.delete_flag <> :deleteFlag or map.delete_flag is null)) ");
		queryBuffer.append("as  releaseLevel2  on releaseLevel2.reqId = req.id ");
		queryBuffer.append("where m.release_fk = :releaseId ");
		queryBuffer.append("and reqType.testable is true ");
		// path goes to PostgreSQL's to_tsquery with the 'default' configuration and is matched
		// against the path map's idxfti column, so it must be valid tsquery syntax.
		queryBuffer.append("and map.idxfti @@ to_tsquery('default', :path) ");
		// the uncommitted version for the user holding the lock, the working version otherwise
		queryBuffer.append("and ((req.locked = :yesFlag and ((req.locked_by_fk = :userPK and  ");
		queryBuffer.append("req.uncommitted_version_fk = rver.id) OR  ");
		queryBuffer.append("(req.locked_by_fk != :userPK and req.working_version_fk = rver.id))) OR  ");
		queryBuffer.append("(req.locked = :noFlag and req.working_version_fk = rver.id )) ");
		queryBuffer.append("and (m.delete_flag <> :deleteFlag or m.delete_flag is null) ");
		queryBuffer.append("order by req.rank ");
		queryBuffer.append("limit :pageSize offset :startIndex ");
		Query query = session.createSQLQuery(queryBuffer.toString());

		query.setParameter("releaseId", releaseId);
		query.setParameter("path", path);
		query.setParameter("userPK", userPK);
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");
		query.setParameter("deleteFlag", "Y");
		query.setParameter("pageSize", pageSize);
		query.setParameter("startIndex", startIndex);

		LOGGER.debug("query: "+query);
		return query.list();
	}
	
	/**
	 * Counts distinct versions under the same joins and where tests as
	 * getRequirementsInReleaseForBacklog, without the planned-release join, ordering or paging; a
	 * change to either where clause must be made to both for totals to match the pages.
	 */
	public static Long getRequirementsCountInReleaseForBacklog(Session session, Long releaseId , String path,ALMQueryVO queryVO) throws HibernateException,Exception {

		Long userPK = queryVO.getUserPK();
		StringBuffer queryBuffer = new StringBuffer(); 
 		queryBuffer.append("select count(distinct(rver.id))");		
		queryBuffer.append(" from build_to_req_map m ");
		queryBuffer.append("join requirement_version reqver on reqver.id = m.requirementversion_fk ");
		queryBuffer.append("join requirement req on reqver.requirement_fk = req.id ");
		queryBuffer.append("join PATH_MAP as map on req.path_map_fk = map.id ");
		queryBuffer.append("join requirement_version rver on rver.requirement_fk = req.id ");
		queryBuffer.append("join requirement_type reqType on req.requirement_type_fk = reqType.id ");
		queryBuffer.append("join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id ");
		queryBuffer.append("join DOMAIN_VALUES typeDV on req.item_type_fk = typeDV.id ");
		queryBuffer.append("where m.release_fk = :releaseId ");
		queryBuffer.append("and reqType.testable is true ");
		queryBuffer.append("and map.idxfti @@ to_tsquery('default', :path) ");
		// the uncommitted version for the user holding the lock, the working version otherwise
		queryBuffer.append("and ((req.locked = :yesFlag and ((req.locked_by_fk = :userPK and  ");
		queryBuffer.append("req.uncommitted_version_fk = rver.id) OR  ");
		queryBuffer.append("(req.locked_by_fk != :userPK and req.working_version_fk = rver.id))) OR  ");
		queryBuffer.append("(req.locked = :noFlag and req.working_version_fk = rver.id )) ");
		queryBuffer.append("and (m.delete_flag <> :deleteFlag or m.delete_flag is null) ");
		Query query = session.createSQLQuery(queryBuffer.toString());

		query.setParameter("releaseId", releaseId);
		query.setParameter("path", path);
		query.setParameter("userPK", userPK);
		query.setParameter("yesFlag", "Y");
		query.setParameter("noFlag", "N");
		query.setParameter("deleteFlag", "Y");

		LOGGER.debug("query: "+query);
		LOGGER.debug("count: "+new Long(query.uniqueResult().toString()));
		// count(distinct ...) comes back as a numeric object and is turned into a Long through its
		// text form.
		return new Long(query.uniqueResult().toString());
	}

/**
		 * Returns count of testable requirements that are linked to a Build or, when no build is given, to a Release.
		 * 
		 * @param session
		 * @param buildId
		 * @param releaseId
		 * @param queryVO
		 * @param isPhase
		 * @return count
		 * @throws HibernateException
		 * @throws Exception
		 */
		public static Long getRequirementsCountInBuildOrRelease(Session session, Long buildId,Long releaseId,ALMQueryVO queryVO,boolean isPhase) throws HibernateException, Exception {
			// Counts distinct linked versions using the joins, delete-flag, testable, filter and
			// view-only tests of getRequirementsInBuildOrRelease, without the task join, grouping,
			// ordering or paging.
			LOGGER.debug("buildId in factory"+buildId);

			StringBuffer queryBuffer = new StringBuffer();
			queryBuffer.append("select count(distinct(rver.id))"); 
			queryBuffer.append(" from build_to_req_map m ");
			queryBuffer.append("join requirement_version rver on rver.id = m.requirementversion_fk ");
			queryBuffer.append("join requirement req on rver.requirement_fk = req.id ");
			queryBuffer.append("left join CUSTOM_FIELDS dc on dc.requirement_version_fk = rver.id ");
			queryBuffer.append("join requirement_type reqType on req.requirement_type_fk = reqType.id ");
			
			queryBuffer.append("join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ");
			queryBuffer.append("join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id ");
			if(isPhase) {
				// The schedule status join is outer and adds no test, so it doesn't change the
				// count.
				queryBuffer.append("LEFT OUTER JOIN DOMAIN_VALUES scheduleStatusDV on m.schedule_status_fk = scheduleStatusDV.id ");
			}
			// Here the where has no outer parentheses; appendByFilter's text still starts with '
			// and (' and attaches after the testable test.
			if(buildId != null)
		queryBuffer.append("where m.build_fk = :buildId "); 
			else
				queryBuffer.append("where m.release_fk = :releaseId "); 
			queryBuffer.append("and (m.delete_flag <> :deleteFlag or m.delete_flag is null)  ");
			//showing only testable req
			queryBuffer.append("and reqType.testable is true ");
			appendByFilter(session,queryBuffer, queryVO);
			if(queryVO.getViewOnlyReqId()!=null)
			{
				appendViewOnlyType(session,queryBuffer, queryVO);
			}
			Query query = session.createSQLQuery(queryBuffer.toString());
			// set the filter query parameters
			Map filterMap = queryVO.getFilterMap();
			if (filterMap != null && !filterMap.isEmpty()) {
				Iterator iterator = filterMap.keySet().iterator();
				while (iterator.hasNext()) {
					ALMQueryVO queryVOSetParam = new ALMQueryVO();
					String reqType = (String) iterator.next();
					Map innerReqTypeMap = new HashMap();
					innerReqTypeMap = (Map) filterMap.get(reqType);
					queryVOSetParam.setFilterMap(innerReqTypeMap);
					LOGGER.debug("queryVO.getColumnToTypeMap():"+queryVO.getColumnToTypeMap());
					queryVOSetParam.setColumnToTypeMap(queryVO.getColumnToTypeMap());
					RequirementFactory.setQueryParameters(session, query, queryVOSetParam); 
					LOGGER.debug("named parameters :"+query.getNamedParameters());
				}
			}
			// Same either-or binding as the where clause above.
			if(buildId != null)
				query.setParameter("buildId", buildId);
				else 
					query.setParameter("releaseId", releaseId);
			
			if(queryVO.getViewOnlyReqId()!=null)
			{
				// Same comma-separated parsing as in getRequirementsInBuildOrRelease; the guard
				// must match the one around appendViewOnlyType.
				String[] idStrArr = queryVO.getViewOnlyReqId().split(",");
				Long rtypeId;
				Long[] idArr = new Long[idStrArr.length];
				for(int i=0;i<idStrArr.length;i++){
					rtypeId=Long.parseLong(idStrArr[i]);
					idArr[i]=rtypeId;
				}
				query.setParameterList("reqtypeId", idArr);
			}
			query.setParameter("deleteFlag", "Y");
			LOGGER.debug("query: "+query);
			LOGGER.debug("count: "+ new Long(query.uniqueResult().toString()));

			return new Long(query.uniqueResult().toString());
		}

	/**
	 * Returns the testable requirements that are linked to a Build as build items, one page at a time.
	 */
	public static List getRequirementsInBuildBasedOnLinkType(Session session, Long buildId,ALMQueryVO queryVO, boolean isTeamSet, Long teamId) throws HibernateException,Exception {
		// Rows come from build_items rather than build_to_req_map: version id, req_id, name,
		// status, priority, type display name, version number, type icon, priority and status
		// colors, type id, the item's baseline key and the requirement's delete flag.
		int pageSize = queryVO.getPageSize() !=null ?queryVO.getPageSize().intValue():10;
		LOGGER.debug("Page SIze In Factory :"+pageSize);
		int startIndex = queryVO.getStartIndex() !=null ?queryVO.getStartIndex().intValue():0;
		LOGGER.debug("Start Index In Factory :"+startIndex);

		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select rver.id as rvid, req.req_id as reqid, rver.name as reqname, statusDV.domain_value as reqstatus, "); 
		//color codes show which state the requirements are in
		queryBuffer.append("reqPriorityDV.domain_value as reqpriority, reqType.display_name as reqtype, ");
		queryBuffer.append("rver.version_no as versionno, reqType.icon as reqTypeIcon, reqPriorityDV.color_code as priorityColor, statusDV.color_code as statusColor,reqType.id,  bi.requirement_baseline_fk, req.delete_flag "); 
		queryBuffer.append(" from build_items bi ");
		queryBuffer.append("join requirement_version rver on rver.id = bi.requirementversion_fk ");
		queryBuffer.append("join requirement req on rver.requirement_fk = req.id ");
		queryBuffer.append("left join CUSTOM_FIELDS csf on csf.id = rver.customfields_fk ");
		queryBuffer.append("join requirement_type reqType on req.requirement_type_fk = reqType.id ");
		queryBuffer.append("join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ");
		queryBuffer.append("join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id ");
		// deleteFlag 'N' is compared with equality on both the version and the build item, so null
		// flags are excluded along with 'Y'.
		queryBuffer.append("where bi.build_fk = :buildId and reqType.testable is true and rver.delete_flag = :deleteFlag and bi.delete_flag = :deleteFlag");
		// The team clause and its binding both need isTeamSet and a non-null teamId.
		if(isTeamSet && teamId!=null ) {
			queryBuffer.append(" and req.team_fk = :teamId ");
		}
		// Filters go straight after the where tests and before limit; this query has no group by.
		appendByFilter(session,queryBuffer, queryVO);

		queryBuffer.append(" limit :pageSize offset :startIndex");
		Query query = session.createSQLQuery(queryBuffer.toString());
		Map filterMap = queryVO.getFilterMap();
		// Binds each requirement type's filter parameters through a fresh ALMQueryVO per type key,
		// as in getRequirementsInBuildOrRelease, after the query is created and before list.
		if (filterMap != null && !filterMap.isEmpty()) {
			Iterator iterator = filterMap.keySet().iterator();
			while (iterator.hasNext()) {
				ALMQueryVO queryVOSetParam = new ALMQueryVO();
				String reqType = (String) iterator.next();
				Map innerReqTypeMap = new HashMap();
				innerReqTypeMap = (Map) filterMap.get(reqType);
				queryVOSetParam.setFilterMap(innerReqTypeMap);
				RequirementFactory.setQueryParameters(session, query, queryVOSetParam); 
				LOGGER.debug("named parameters :"+query.getNamedParameters());
			}
		}
		query.setParameter("pageSize", pageSize);
		query.setParameter("startIndex", startIndex);
		query.setParameter("buildId", buildId);
		query.setParameter("deleteFlag", "N");
		if(isTeamSet && teamId!=null ) {
			query.setParameter("teamId", teamId);
		}
		LOGGER.debug("query: "+query);
		return query.list();

	}
	/**
	 * Returns the testable requirements linked to the artifact groups of the release, one page at a time.
	 */
	public static List getRequirementsInReleaseBasedOnLinkType(Session session, Long releaseId ,ALMQueryVO queryVO,boolean isTeamSet, Long teamId) throws HibernateException,Exception {
		int pageSize = queryVO.getPageSize() !=null ?queryVO.getPageSize().intValue():10;
		LOGGER.debug("Page SIze In Factory :"+pageSize);
		int startIndex = queryVO.getStartIndex() !=null ?queryVO.getStartIndex().intValue():0;
		LOGGER.debug("Start Index In Factory :"+startIndex);
		StringBuffer queryBuffer = new StringBuffer();
		// distinct is needed because a version placed in several artifact groups of the release,
		// or reached through several phases, would otherwise repeat.
		queryBuffer.append("select distinct rver.id as rvid, req.req_id as reqid, rver.name as reqname, statusDV.domain_value as reqstatus, ");
		queryBuffer.append("reqPriorityDV.domain_value as reqpriority, reqType.display_name as reqtype, "); 
		queryBuffer.append("rver.version_no as versionno, reqType.icon as reqTypeIcon, reqPriorityDV.color_code as priorityColor, statusDV.color_code as statusColor,reqType.id, a2r.requirement_baseline_fk, req.delete_flag from requirement req ");
		queryBuffer.append("join requirement_version rver on req.id = rver.requirement_fk ");
		// With isTeamSet the team test sits in the version join's on clause; since the join is
		// inner it filters just like a where test.
		if(isTeamSet) {
			queryBuffer.append(" and req.team_fk = :teamId ");
		}
		queryBuffer.append("left join custom_fields csf on csf.id = rver.customfields_fk ");
		queryBuffer.append("join requirement_type reqtype on req.requirement_type_fk = reqType.id ");
		queryBuffer.append("join domain_values reqPriorityDV on rver.req_priority_fk =  reqPriorityDV.id ");
		queryBuffer.append("join domain_values statusDV on rver.status_fk = statusDV.id ");
		queryBuffer.append("join artifact_group2req_map a2r on rver.id = a2r.requirement_version_fk ");		
		queryBuffer.append("join artifact_group ag on a2r.artifact_group_fk = ag.id ");	
		// In a team workspace the artifact group must belong to the team as well; :teamId is bound
		// once below when either flag is set.
		if(queryVO.getIsTeamWorkspace()) {
			queryBuffer.append(" and ag.team_fk = :teamId ");
		}
		queryBuffer.append("join activity act on ag.activity_fk = act.id ");
		queryBuffer.append("join phase ph on act.phase_fk = ph.id ");
		// The release test, testable test and group delete test all live in the last join's on
		// clause and no where follows, so appendByFilter's ' and (' text extends this on clause.
		queryBuffer.append("join release r on ph.release_fk = :releaseId and reqType.testable is true and ag.delete_flag IS NOT TRUE ");
		appendByFilter(session,queryBuffer, queryVO);
		queryBuffer.append(" limit :pageSize offset :startIndex");
		Query query = session.createSQLQuery(queryBuffer.toString());

		// set the filter query parameters
		Map filterMap = queryVO.getFilterMap();
		if (filterMap != null && !filterMap.isEmpty()) {
			Iterator iterator = filterMap.keySet().iterator();
			while (iterator.hasNext()) {
				ALMQueryVO queryVOSetParam = new ALMQueryVO();
				String reqType = (String) iterator.next();
				Map innerReqTypeMap = new HashMap();
				innerReqTypeMap = (Map) filterMap.get(reqType);
				queryVOSetParam.setFilterMap(innerReqTypeMap);
				RequirementFactory.setQueryParameters(session, query, queryVOSetParam); 
				LOGGER.debug("named parameters :"+query.getNamedParameters());
			}
		}

		query.setParameter("pageSize", pageSize);
		query.setParameter("startIndex", startIndex);
		query.setParameter("releaseId", releaseId);
		// teamId is bound when either team clause was appended; with neither set, no team
		// placeholder exists in the text.
		if(isTeamSet 
				|| queryVO.getIsTeamWorkspace()) {
			query.setParameter("teamId", teamId);
		}
		LOGGER.debug("query: "+query);
		return query.list();

	}
	
	/**
	 * This function returns the count of requirements linked to the build as build items.
	 * @param session
	 * @param buildId
	 * @param queryVO
	 * @param isTeamSet
	 * @param teamId
	 * @return
	 * @throws HibernateException
	 * @throws Exception
	 */
	
	public static Long getRequirementsInBuildCountBasedOnLinkType(Session session, Long buildId ,ALMQueryVO queryVO,boolean isTeamSet, Long teamId) throws HibernateException,Exception {
		StringBuffer queryBuffer = new StringBuffer();
		 
		// Counts distinct versions with the same build_items joins and tests as
		// getRequirementsInBuildBasedOnLinkType, without paging.
		queryBuffer.append("select count(distinct rver.id)"); 
		queryBuffer.append(" from build_items bi ");
		queryBuffer.append("join requirement_version rver on rver.id = bi.requirementversion_fk ");
		queryBuffer.append("join requirement req on rver.requirement_fk = req.id ");
		queryBuffer.append("left join CUSTOM_FIELDS csf on csf.id = rver.customfields_fk ");
		queryBuffer.append("join requirement_type reqType on req.requirement_type_fk = reqType.id ");
		queryBuffer.append("join DOMAIN_VALUES reqPriorityDV on rver.req_priority_fk = reqPriorityDV.id ");
		queryBuffer.append("join DOMAIN_VALUES statusDV on rver.status_fk = statusDV.id ");
		queryBuffer.append("where bi.build_fk = :buildId and reqType.testable is true and rver.delete_flag = :deleteFlag and bi.delete_flag = :deleteFlag");
		if(isTeamSet && teamId!=null) {
			queryBuffer.append(" and req.team_fk=:teamId ");	
		}
		appendByFilter(session,queryBuffer, queryVO);
		Query query = session.createSQLQuery(queryBuffer.toString());
		Map filterMap = queryVO.getFilterMap();
		if (filterMap != null && !filterMap.isEmpty()) {
			Iterator iterator = filterMap.keySet().iterator();
			while (iterator.hasNext()) {
				ALMQueryVO queryVOSetParam = new ALMQueryVO();
				String reqType = (String) iterator.next();
				Map innerReqTypeMap = new HashMap();
				innerReqTypeMap = (Map) filterMap.get(reqType);
				queryVOSetParam.setFilterMap(innerReqTypeMap);
				RequirementFactory.setQueryParameters(session, query, queryVOSetParam); 
				LOGGER.debug("named parameters :"+query.getNamedParameters());
			}
		}
		if(isTeamSet && teamId!=null) {
		query.setParameter("teamId", teamId);
		}
		query.setParameter("buildId", buildId);
		query.setParameter("deleteFlag", "N");
		LOGGER.debug("query: "+query);
		LOGGER.debug("count: "+new Long(query.uniqueResult().toString()));
		return new Long(query.uniqueResult().toString());
	}
	
	/**
	 * Counts distinct versions with the same joins and on-clause tests as
	 * getRequirementsInReleaseBasedOnLinkType, without paging; the team and workspace conditions
	 * and the teamId binding are guarded by the same flags.
	 */
	public static Long getRequirementsInReleaseCountBasedOnLinkType(Session session, Long releaseId ,ALMQueryVO queryVO,boolean isTeamSet, Long teamId) throws HibernateException,Exception {

		LOGGER.debug("queryVO.getIsTeamWorkspace(): "+queryVO.getIsTeamWorkspace());
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select count(distinct rver.id) from requirement req ");
		queryBuffer.append("join requirement_version rver on req.id = rver.requirement_fk ");
		if(isTeamSet) {
			queryBuffer.append(" and req.team_fk = :teamId ");
		}
		queryBuffer.append("left join custom_fields csf on csf.id = rver.customfields_fk ");
		queryBuffer.append("join requirement_type reqtype on req.requirement_type_fk = reqType.id ");
		queryBuffer.append("join domain_values reqPriorityDV on rver.req_priority_fk =  reqPriorityDV.id ");
		queryBuffer.append("join domain_values statusDV on rver.status_fk = statusDV.id ");
		queryBuffer.append("join artifact_group2req_map a2r on rver.id = a2r.requirement_version_fk ");   		
		queryBuffer.append("join artifact_group ag on a2r.artifact_group_fk = ag.id ");	
		if(queryVO.getIsTeamWorkspace()) {
			LOGGER.debug("in queryVO.getIsTeamWorkspace(): "+queryVO.getIsTeamWorkspace());
			queryBuffer.append(" and ag.team_fk = :teamId ");
		}
		queryBuffer.append("join activity act on ag.activity_fk = act.id ");
		queryBuffer.append("join phase ph on act.phase_fk = ph.id ");
		// As in the list query, appendByFilter's text is appended to this on clause because no
		// where follows.
		queryBuffer.append("join release r on ph.release_fk = :releaseId and reqType.testable is true and ag.delete_flag IS NOT TRUE ");

		appendByFilter(session,queryBuffer, queryVO);
		Query query = session.createSQLQuery(queryBuffer.toString());
		
		Map filterMap = queryVO.getFilterMap();
		if (filterMap != null && !filterMap.isEmpty()) {
			Iterator iterator = filterMap.keySet().iterator();
			while (iterator.hasNext()) {
				ALMQueryVO queryVOSetParam = new ALMQueryVO();
				String reqType = (String) iterator.next();
				Map innerReqTypeMap = new HashMap();
				innerReqTypeMap = (Map) filterMap.get(reqType);
				queryVOSetParam.setFilterMap(innerReqTypeMap);
				RequirementFactory.setQueryParameters(session, query, queryVOSetParam); 
				LOGGER.debug("named parameters :"+query.getNamedParameters());
			}
		}
		query.setParameter("releaseId", releaseId);
		if(isTeamSet 
				|| queryVO.getIsTeamWorkspace()) {
			query.setParameter("teamId", teamId);
		}
		LOGGER.debug("query: "+query);
		return new Long(query.uniqueResult().toString());
	}

	/**
	 * Returns the top level text items of the requirement version, ordered by sequence.
	 */
	public static Collection getTextItemsOrderedBySequence(Session session, Long reqVersionId) {
		LOGGER.debug("getFirst level reqs : "+reqVersionId);
		// Rows are RequirementTextItem entities in sequence order; nested items are not included,
		// since parentTextItem must be null.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.req.RequirementTextItem rte where rte.requirementVersion.id =:reqVerId and rte.parentTextItem is null order by rte.sequence");
		query.setParameter("reqVerId", reqVersionId);
		return query.list();
	}
	// used by the document view
	public static List getRequirementDocumenView(Session session, String parentPath,Long reqVersionId) {
		// Appending % turns parentPath into a prefix match; any % or _ already in the path also
		// act as LIKE wildcards.
		parentPath = parentPath + "%";
		StringBuffer queryBuffer = new StringBuffer();
		// level counts the slashes in the path minus one, so a path with three slashes is level 2.
		// An empty or null own description falls back to the template item's and blank_flag is
		// then 'true'; isMandatory is false unless a template item is linked.
		queryBuffer.append("select ti.id , ti.name , CASE WHEN ti.description IS NOT NULL and ti.description <>'' THEN ti.description ELSE tti.description END as description, ti.sequence, pm.path, ((char_length(pm.path)-char_length(replace(pm.path,'/',''))) - 1) as level, CASE WHEN ti.description IS NOT NULL and ti.description <>'' THEN 'false' ELSE 'true' END as blank_flag, rti.parent_text_item_fk as parentId,  ");
		queryBuffer.append("rti.linked_req_version_fk, ");
		queryBuffer.append("req.working_version_fk, req.uncommitted_version_fk, req.locked, req.locked_by_fk as locked_by, req.created_by_fk as created_by, ");
		queryBuffer.append("CASE WHEN rti.template_text_item_fk IS NOT NULL THEN temp_ti.mandatory ELSE false END as isMandatory ");
		queryBuffer.append("from requirement_text_item rti join text_item ti on ti.id = rti.id ");
		queryBuffer.append("left outer join template_text_item temp_ti on rti.template_text_item_fk = temp_ti.id ");
		queryBuffer.append("left outer join text_item tti on tti.id = temp_ti.id ");
		// The linked requirement columns come from outer joins, so items that link no requirement
		// version still appear with nulls there.
		queryBuffer.append("left outer join requirement_version rver on rver.id = rti.linked_req_version_fk ");
		queryBuffer.append("left outer join requirement req on req.id = rver.requirement_fk ");
		queryBuffer.append("join path_map pm on ti.path_map_fk = pm.id ");
		// Ordering by level then sequence lists every item of one depth before any item of the
		// next depth.
		queryBuffer.append("where  rti.requirement_version_fk = :reqVerId and ti.delete_flag <> 'Y' and (pm.path like :parentPath)  order by level, sequence ");
		
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("reqVerId", reqVersionId);
		query.setParameter("parentPath", parentPath);
		LOGGER.debug("ReqVersionId : " + reqVersionId + "  parentPath :" + parentPath);
		return query.list();
	}
	
	// fetch requirement text item for specified folder
	public static List getDocumentViewAllRequirementsInFolder(Session session, String folderPath, Long userPk) {

		StringBuffer queryBuffer = new StringBuffer();
		// Same columns as getRequirementDocumenView plus reqVerId and reqId of the requirement
		// owning each item, covering every requirement in the folder rather than one version.
		queryBuffer.append("select ti.id , ti.name , CASE WHEN ti.description IS NOT NULL and ti.description <>'' THEN ti.description ELSE tti.description END as description, ti.sequence, pm.path, ((char_length(pm.path)-char_length(replace(pm.path,'/',''))) - 1) as level, CASE WHEN ti.description IS NOT NULL and ti.description <>'' THEN 'false' ELSE 'true' END as blank_flag, rti.parent_text_item_fk as parentId,  ");
		queryBuffer.append("rti.linked_req_version_fk, ");
		queryBuffer.append("req.working_version_fk, req.uncommitted_version_fk, req.locked, req.locked_by_fk as locked_by, req.created_by_fk as created_by, ");
		queryBuffer.append("CASE WHEN rti.template_text_item_fk IS NOT NULL THEN temp_ti.mandatory ELSE false END as isMandatory ");
		queryBuffer.append(",rtirver.id as reqVerId,rtireq.id as reqId ");
		queryBuffer.append("from requirement_text_item rti join text_item ti on ti.id = rti.id ");
		queryBuffer.append("left outer join template_text_item temp_ti on rti.template_text_item_fk = temp_ti.id ");
		queryBuffer.append("left outer join text_item tti on tti.id = temp_ti.id ");
		queryBuffer.append("left outer join requirement_version rver on rver.id = rti.linked_req_version_fk ");
		queryBuffer.append("left outer join requirement req on req.id = rver.requirement_fk ");
		queryBuffer.append("join path_map pm on ti.path_map_fk = pm.id ");
		queryBuffer.append("join requirement_version rtirver on rtirver.id = rti.requirement_version_fk ");
		queryBuffer.append("join requirement rtireq on rtireq.id = rtirver.requirement_fk ");
		// For each requirement, the visible version is the uncommitted one when this user holds
		// the lock; otherwise it is the working version, and a working version without version_no
		// is shown only to the requirement's creator.
		queryBuffer.append("where (case when (rtireq.locked = :yesFlag and rtireq.locked_by_fk = :userPk) then rtirver.id = rtireq.uncommitted_version_fk else ");
		queryBuffer.append("((rtirver.version_no is not null or (rtirver.version_no is null and rtireq.created_by_fk = :userPk)) and ");
		queryBuffer.append("rtirver.id = rtireq.working_version_fk) end) and ti.delete_flag <> :yesFlag and ");
		// folderPath is a tsquery matched against the path map's idxfti column; ordering by
		// requirement id keeps each requirement's items together, then by depth and sequence.
		queryBuffer.append("pm.idxfti @@ to_tsquery('default', :folderPath) order by rtireq.id, level, sequence ");
		
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("yesFlag", "Y");
		query.setParameter("userPk", userPk);
		query.setParameter("folderPath", folderPath);
		return query.list();
	}
	//FOR REQUIREMENTT SUB TYPE LINKING		
	public static List getRequirementSubTypeReqTextItems(Session session, String parentPath ,Long reqVersionId){		 
		// Prefix match on parentPath, as in getRequirementDocumenView.
		parentPath = parentPath + "%";
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select rti.linked_req_version_fk, req.working_version_fk, req.uncommitted_version_fk  "); 
		queryBuffer.append("from requirement_text_item rti join text_item ti on ti.id = rti.id ");
		queryBuffer.append("left outer join requirement_version rver on rver.id = rti.linked_req_version_fk ");	
		queryBuffer.append("left outer join requirement req on req.id = rver.requirement_fk ");
		queryBuffer.append("join path_map pm on ti.path_map_fk = pm.id ");	
		queryBuffer.append("where  rti.requirement_version_fk = :reqVerId and ti.delete_flag <> 'Y' ");
		// Only items linking a requirement version that has a parent version are returned; the
		// req.delete_flag test also drops rows whose linked requirement is absent or has a null
		// flag, despite the outer joins.
		queryBuffer.append("and rti.linked_req_version_fk is not null and rver.parent_req_version_fk is not null ");	
		queryBuffer.append("and pm.path like :parentPath and req.delete_flag <> 'Y' ");		
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("reqVerId", reqVersionId);
		query.setParameter("parentPath", parentPath);
		LOGGER.debug("ReqVersionId : "+reqVersionId +"  parentPath :"+parentPath);
		return query.list();
	}

	/**
	 * Returns distinct uncommitted version ids of requirements that have a version whose parent is
	 * the given version; both flags must differ from 'Y', and the where test on rver makes the
	 * outer join act as an inner one.
	 */
	public static List getChildReqByOldParentReqVerId(Session session, Long reqVersionId){
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select distinct(req.uncommitted_version_fk) as unCommittedVerId ");
		queryBuffer.append("from requirement req ");
		queryBuffer.append("left outer join requirement_version rver on rver.requirement_fk = req.id ");
		queryBuffer.append("where  rver.parent_req_version_fk = :reqVerId and req.uncommitted_version_fk is not null and rver.delete_flag <> 'Y' and req.delete_flag <> 'Y' ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("reqVerId", reqVersionId);
		LOGGER.debug("ReqVersionId : "+reqVersionId);
		return query.list();
	}

	public static List getReqVerTextItems(Session session, String parentPath ,Long reqVersionId){

		StringBuffer queryBuffer = new StringBuffer();
		// This HQL text is passed to createQuery, which treats it as an object query.
		queryBuffer.append("from com.tcs.stest.alm.entity.TextItem ti where ti.pathMap.path like :parentPath and ti.requirementVersion.id = :reqVerId"); 
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("reqVerId", reqVersionId);
		// The % suffix is added at binding time, so the stored path is matched as a prefix; rows
		// are TextItem entities of the given version.
		query.setParameter("parentPath", parentPath + "%");
		LOGGER.debug("ReqVersionId : "+reqVersionId+"  parentPath :"+parentPath);
		return query.list();
	}	

//Helper method to append filter clauses to the query
public static void appendByFilter(Session session, StringBuffer queryBuffer, ALMQueryVO queryVO) {
	// filteredIds only gathers the type keys for the debug log and is cleared at the end; it never
	// reaches the query text.
	String filteredIds = "";
	// START make query to send the NVP to Factory.setQueryParameter
	if ((queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()))
	{
		// filterMap maps requirement-type id strings to inner filter maps; keys are visited in the
		// map's own iteration order, and the callers that bind parameters walk the same map.
		Map filterMap = queryVO.getFilterMap();
		if (filterMap != null && !filterMap.isEmpty()) {
			Iterator iterator = filterMap.keySet().iterator();
			boolean firstTime = true;
			while (iterator.hasNext()) {
				Map innerReqTypeMap = new HashMap();
				String reqType = (String) iterator.next();
				if (!(filteredIds.equalsIgnoreCase("")))
					filteredIds = filteredIds + ",";
				filteredIds = filteredIds + reqType;
				LOGGER.debug("FILTERED IDS: " + filteredIds);
				innerReqTypeMap = (Map) filterMap.get(reqType);
				// START check if at least one filtered console is at type level
				// or not
				Iterator itr = innerReqTypeMap.keySet().iterator();
				// A type with a non-empty inner map opens a group: the first opens ' and ( ',
				// later ones close the previous group with ' ) or '. Each group begins with that
				// type's id test, followed by whatever appendFilterByClause adds for the inner
				// map.
				if (itr.hasNext()) {
					if (firstTime) {
						firstTime = false;
						queryBuffer.append(" and ( ");
					} else {
						queryBuffer.append(" ) or ");
					}
					// The key is parsed as a Long before it is written into the text, so a
					// non-numeric key throws NumberFormatException instead of reaching the SQL.
					queryBuffer.append(" ( req.requirement_type_fk = " + Long.parseLong(reqType.trim()));
				} else if (iterator.hasNext()) {
					continue;
				}
				// END check if at least one filtered console is at type level
				// or not
				RequirementFactory.appendFilterByClause(queryBuffer, innerReqTypeMap,
						RequirementFactory.masterCustomReverseMap);
				// After the last key, ' ))' closes the last group and the outer parenthesis, but
				// only if a group was opened. Keys 3 and 5, both with filters, give ' and (  (
				// req.requirement_type_fk = 3 …  ) or  ( req.requirement_type_fk = 5 … ))', each …
				// being that type's filter text.
				if (!firstTime) {
					if (!iterator.hasNext()) {
						queryBuffer.append(" ))");

					}
				}
			}
		}
		filteredIds = "";
	}
	// END make query to send the params to Factory.setQueryParameter
}

//	Restricts the query to the view only requirement types
	public static void appendViewOnlyType(Session session, StringBuffer queryBuffer, ALMQueryVO queryVO) {
		// The query text must already define the alias reqType, and callers must bind reqtypeId
		// with setParameterList under the same condition that led here.
		queryBuffer.append(" and reqType.id in (:reqtypeId) ");
	}
	
	/**
	 * 
	 * Method to find the Business Key Id associated with a Requirement Version.
	 * @param session
	 * @param reqVersionId
	 * @return
	 * @throws HibernateException
	 */
	public static Long findBusinessKeyId(Session session, Long reqVersionId) throws HibernateException {
		// uniqueResult gives null when the version doesn't exist or has no business key, and
		// Hibernate throws NonUniqueResultException if more than one row comes back.
		Query query = session.createQuery("select bk.id from com.tcs.stest.alm.entity.req.RequirementVersion rver join rver.businesskey bk where rver.id = :reqVersionId");
		query.setParameter("reqVersionId", reqVersionId);
		return (Long) query.uniqueResult();
	}
	
	/**
	 * 
	 * To get the Requirement Version Ids of the deleted Requirements or Requirement Versions
	 * updated after the given time.
	 */
	public static List findDeletedReqVersions(Session session, Date lastUpdatedTime) throws HibernateException {
		// A version qualifies when it or its requirement is flagged 'Y' and either was updated
		// after the given time; distinct removes repeats across the two tests.
		Query query = session.createQuery("select distinct rver.id from  com.tcs.stest.alm.entity.req.RequirementVersion rver join rver.requirement req " +
				"where (req.deleteFlag = :yesFlag or rver.deleteFlag = :yesFlag) and  (req.lastUpdatedOn > :lastUpdatedTime or rver.lastUpdatedOn > :lastUpdatedTime)");
		query.setParameter("yesFlag", "Y");
		// setTimestamp keeps the time of day, so the test compares instants rather than dates.
		query.setTimestamp("lastUpdatedTime", lastUpdatedTime);
		return query.list();
	}
	
	/**
	 * Method to find the Business Key Id and key2 associated with a Requirement Version.
	 * Return :Object[]
	 */
	public static Object[] findBusinessKeyDetails(Session session, Long reqVersionId) throws HibernateException {
		// The result is [id, key2] of the version's business key, or null when none is found.
		Query query = session.createQuery("select bk.id, bk.key2 from com.tcs.stest.alm.entity.req.RequirementVersion rver join rver.businesskey bk where rver.id = :reqVersionId");
		query.setParameter("reqVersionId", reqVersionId);
		return (Object[])query.uniqueResult();
	}
	
	public static Object isSigned(Session session, Long reqVersionId) throws HibernateException {
		// Returns the id of the e-signature row whose entity_reference equals the version id, or
		// null when none exists; more than one matching row makes uniqueResult throw.
		Query query = session.createSQLQuery("select esign.id from e_signature_details esign where esign.entity_reference = :reqVersionId ");
		query.setParameter("reqVersionId", reqVersionId);
		return query.uniqueResult();
	}
	/**
	 * Returns the requirements of the child versions of the given requirement version
	 * whose delete flag differs from the given one.
	 * @param session
	 * @param reqVersionId
	 * @param deleteFlag
	 * @return
	 * @throws HibernateException
	 */
	public static List<Requirement> fetchAllChildReq(Session session, Long reqVersionId, String deleteFlag) throws HibernateException {
		// Unlike the two-argument overload, only the child version's flag is tested, against the
		// given value, and the requirement's own flag is not checked.
		StringBuffer queryBuffer = new StringBuffer("select req ");
		queryBuffer.append(" from com.tcs.stest.alm.entity.req.RequirementVersion rver ");
		queryBuffer.append(" join rver.requirement req ");
		queryBuffer.append(" where rver.parentReqVersion.id = :reqVersionId and rver.deleteFlag <> :deleteFlag");
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("reqVersionId", reqVersionId);
		query.setParameter("deleteFlag", deleteFlag);
		return query.list();
	}
	
	/**
	 * Method to find the List of non-deleted Child Requirements associated with a Requirement Version.
	 * @param session
	 * @param reqVersionId
	 * @return
	 * @throws HibernateException
	 */
	public static List<Requirement> fetchAllChildReq(Session session, Long reqVersionId) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer("select req ");
		queryBuffer.append(" from com.tcs.stest.alm.entity.req.RequirementVersion rver ");
		queryBuffer.append(" join rver.requirement req ");
		// Children are kept only when neither the version nor its requirement is flagged 'Y'; a
		// null flag fails the <> test in the generated SQL, so such children are not returned.
		queryBuffer.append(" where rver.parentReqVersion.id = :reqVersionId and rver.deleteFlag <> :yesFlag and req.deleteFlag <> :yesFlag");
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("reqVersionId", reqVersionId);
		query.setParameter("yesFlag", "Y");
		return query.list();
	}
	
	/**
	 * This method is used to fetch all the child Requirement Ids for a given parent Requirement Version Id.
	 * Returns the list of child Requirement Ids.
	 * @param session
	 * @param reqVersionId
	 * @return
	 * @throws HibernateException
	 */
	public static List<String> fetchAllChildReqIdsForMainRequirement(Session session, Long reqVersionId) throws HibernateException {
		LOGGER.debug(":@reqVersionId : "+reqVersionId);
		// Returns the reqId values of children under the same tests as the two-argument
		// fetchAllChildReq.
		StringBuffer queryBuffer = new StringBuffer("select req.reqId ");
		queryBuffer.append(" from com.tcs.stest.alm.entity.req.RequirementVersion rver ");
		queryBuffer.append(" join rver.requirement req ");
		queryBuffer.append(" where rver.parentReqVersion.id = :reqVersionId ");
		queryBuffer.append(" and rver.deleteFlag <> :yesFlag and req.deleteFlag <> :yesFlag ");
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("reqVersionId", reqVersionId);
		query.setParameter("yesFlag", "Y");
		return query.list();
	}
	
	/**
	 * Returns id, name, description, requirement id, sequence and path of the given requirement versions.
	 * @param session
	 * @param reqVerIdList
	 * @return
	 * @throws HibernateException
	 */
	public static List getReqVersionDetailsForRootDocItemVO(Session session, HashSet<Long> reqVerIdList) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer(" ");
		// Each row is Object[] of version id, name, description, requirement id, requirement
		// sequence and requirement path.
		queryBuffer.append(" select rver.id as rverId, rver.name, rver.description, req.id as reqId, ");
		queryBuffer.append(" req.sequence, pm.path ");
		queryBuffer.append(" from com.tcs.stest.alm.entity.req.RequirementVersion rver ");
		queryBuffer.append(" join rver.requirement req ");
		queryBuffer.append(" join req.pathMap pm ");
		queryBuffer.append(" where rver.id in (:reqVerIdList) "); 
		Query query = session.createQuery(queryBuffer.toString());
		// setParameterList expands the set into the in list; the set's order doesn't decide the
		// order of the rows.
		query.setParameterList("reqVerIdList", reqVerIdList);
		return query.list();
	}
	/**
	 * Returns the requirement ids of the given requirement versions.
	 * @param session
	 * @param reqVersionIdSet must not be null or empty
	 * @return
	 * @throws HibernateException
	 */
	public static List getReqIdsByReqVersionIds(Session session, HashSet<Long> reqVersionIdSet) throws HibernateException {
		// A null or empty set is rejected with IllegalArgumentException before any query is built,
		// so no empty in list is ever sent.
		if(reqVersionIdSet!=null && !reqVersionIdSet.isEmpty()){
			Query query = session.createQuery("select req.reqId from com.tcs.stest.alm.entity.req.RequirementVersion rver join rver.requirement req where rver.id in (:reqVersionIdSet) ");
			query.setParameterList("reqVersionIdSet", reqVersionIdSet);
			return query.list();
		}
		else{
			throw new IllegalArgumentException("'reqVersionIdSet' must not be null or empty");
		}
	}
	/**
	 * Returns the requirement versions with the given ids.
	 * @param session
	 * @param reqVersionIdSet
	 * @return
	 * @throws HibernateException
	 */
	public static List getRequirementVersion(Session session, HashSet<Long> reqVersionIdSet) throws HibernateException {
		// Returns the RequirementVersion entities with those ids; ids with no matching row are
		// simply absent from the list.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.req.RequirementVersion rver where rver.id in (:reqVersionIdSet) ");
		query.setParameterList("reqVersionIdSet", reqVersionIdSet);
		return query.list();
	}
}
