/*
 * Static helpers that read and change archive-related data through a caller-supplied Hibernate
 * Session, and hold no state apart from the shared logger. One group builds, loads and lists
 * ArchiveProjectConfig entities and draws values from database sequences. Another group runs
 * ar_proc_* database functions through the session's JDBC connection: deleting project dependents,
 * restored projects and temp tables, updating and restoring sequences, and dropping or re-creating
 * indexes and triggers. Two large methods run one native query per module for a project id and
 * return the results in a map keyed by module name, such as "TestCase" or "Defect". Each list
 * holds attachment entity ids, backslash-joined path parts or bulk-upload job ids.
 */
package com.tcs.stest.alm.entity;

import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.hibwork.CustomReturningWork;
import com.tcs.stest.base.util.hibwork.CustomWork;
import com.tcs.stest.base.vo.GenericVO;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Declared abstract and given only static members, so it serves as a holder for these helpers and
 * is not instantiated.
 */
public abstract class ArchiveProjectConfigFactory {
	/**
	 * Shared by the static methods and by the anonymous work classes they create, which log
	 * through it from inside the JDBC callbacks.
	 */
	private static final StestLogger LOGGER = StestLogger.getLogger(ArchiveProjectConfigFactory.class.getName());

	/**
	 * Builds a new, unsaved ArchiveProjectConfigImpl and copies each argument into it as given,
	 * nulls included; nothing is persisted until the caller saves the object.
	 */
	public static ArchiveProjectConfig create(Boolean isQuery, Long restoreSequence, Long deleteSequence, Long selectSequence, String fileName, String query, String tableName) {
		ArchiveProjectConfig object = new ArchiveProjectConfigImpl();
		object.setIsQuery(isQuery);
		object.setRestoreSequence(restoreSequence);
		object.setDeleteSequence(deleteSequence);
		object.setSelectSequence(selectSequence);
		object.setFileName(fileName);
		object.setQuery(query);
		object.setTableName(tableName);
		return object;
	}

	/**
	 * Session.load may return an uninitialised proxy, so a missing id usually fails when the
	 * object is first used, not in this call.
	 */
	public static ArchiveProjectConfig findByPrimaryKey(Session session, Long id) throws HibernateException {
		ArchiveProjectConfig object = (ArchiveProjectConfig) session.load(ArchiveProjectConfigImpl.class, id);
		return object;
	}

	/**
	 * orderBySequence is a property name pasted into the HQL three times, and it both filters and
	 * orders the rows. Rows holding -1 in that property are always left out. With minSequence 3, a
	 * row holding 5 is returned, while rows holding 3 or -1 are not; results come back in
	 * ascending order of that property.
	 */
	public static Collection fetchAllqueriesBySequence(Session session, String orderBySequence, Long minSequence) {
		String querystr = "";
		// The excluded marker value, written into the query text as the literal -1 in both
		// branches below.
		long notequalValue = -1;
		if (minSequence != null) {
			// The lower bound is strict (">"), so the row equal to minSequence is skipped; the
			// repeated single-space pieces only add harmless extra whitespace.
			querystr = "from com.tcs.stest.alm.entity.ArchiveProjectConfig" + " " + "config" + " " + "where" + " " + " " + "config." + orderBySequence + " " + "<>" + " " + notequalValue + " " + "and" + " " + " " + "config." + orderBySequence + " " + ">" + " " + minSequence + " " + " " + "order by" + " " + "config." + orderBySequence;
		} else {
			// With no minSequence there is no lower bound, and every row whose value is not -1 is
			// returned.
			querystr = "from com.tcs.stest.alm.entity.ArchiveProjectConfig" + " " + "config" + " " + "where" + " " + " " + "config." + orderBySequence + " " + "<>" + " " + notequalValue + " " + " " + "order by" + " " + "config." + orderBySequence;
		}
		// The HQL names the entity interface; the list holds mapped entity instances and is
		// returned as a raw Collection.
		Query query = session.createQuery(querystr);
		List list = query.list();
		return list;
	}

	/**
	 * Returns every configuration row with no ordering, unlike fetchAllqueriesBySequence.
	 */
	public static Collection loadAll(Session session) {
		String querystr = "from com.tcs.stest.alm.entity.ArchiveProjectConfig config";
		Query query = session.createQuery(querystr);
		List list = query.list();
		return list;
	}

	/**
	 * Runs PostgreSQL nextval on the named sequence, whose name is pasted into the SQL text, so
	 * each call advances that sequence by one step even if the value is never used.
	 */
	public static Long findNextValForSequence(Session session, String sequenceName) throws HibernateException {
		Query query = session.createSQLQuery("select nextval('" + sequenceName + "');");
		// The result is converted through its string form, so whatever numeric type the driver
		// returns ends up as a Long.
		return new Long(query.uniqueResult().toString());
	}

	/**
	 * The project id travels in a GenericVO because the anonymous work class reads its input
	 * through getGenericVO(). The result is true whenever the database call completes; a failure
	 * surfaces as an exception, never as false.
	 */
	public static Boolean deleteProjectDependents(Session session, Long projectId) throws SQLException {
		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(projectId);

		Boolean projectDependents = session.doReturningWork(new CustomReturningWork<Boolean>(commonVO) {
			@Override
			public Boolean execute(Connection conn) throws SQLException {
				CallableStatement cs = null;
				ResultSet rs = null;
				try {
					cs = conn.prepareCall("select ar_proc_delete_project_dependents(?)");
					// getLong1() is unboxed here, so a null projectId fails before the function
					// runs.
					cs.setLong(1, getGenericVO().getLong1());
					// The function is called only for its effect; the result set is opened and
					// then closed without being read.
					rs = cs.executeQuery();
				} finally {
					if (rs != null) {
						rs.close();
					}
					if (cs != null) {
						cs.close();
					}
				}
				return new Boolean(true);
			}
		});
		return projectDependents;
	}

	/**
	 * Runs two database functions in order on the same connection: project dependents first, then
	 * the restored project itself with the isNewProject flag. Both the id and the flag reach the
	 * callback through the GenericVO.
	 */
	public static Boolean deleteRestoreProject(Session session, Long projectId, Boolean isNewProject) throws SQLException {
		LOGGER.debug(" Deleting the Restored Project  tables ");
		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(projectId);
		commonVO.setBoolean1(isNewProject);

		Boolean restoreProject = session.doReturningWork(new CustomReturningWork<Boolean>(commonVO) {
			@Override
			public Boolean execute(Connection conn) throws SQLException {
				CallableStatement cs = null;
				ResultSet rs = null;
				CallableStatement cs2 = null;
				ResultSet rs2 = null;
				try {
					// Same dependents function that deleteProjectDependents calls, run here ahead
					// of the restored-project deletion.
					cs = conn.prepareCall("select ar_proc_delete_project_dependents(?)");
					cs.setLong(1, getGenericVO().getLong1());
					rs = cs.executeQuery();
					// Unboxes the flag, so a null isNewProject fails at this point, after the
					// dependents function has already run.
					LOGGER.debug(" isNewProject  " + getGenericVO().getBoolean1().booleanValue());

					// The second function receives the project id and the flag; it runs only if
					// the first call did not throw.
					cs2 = conn.prepareCall("select ar_proc_delete_restored_project(?,?)");
					cs2.setLong(1, getGenericVO().getLong1());
					cs2.setBoolean(2, getGenericVO().getBoolean1());
					rs2 = cs2.executeQuery();
				} finally {
					if (rs != null) {
						rs.close();
					}
					if (cs != null) {
						cs.close();
					}
					if (rs2 != null) {
						rs2.close();
					}
					if (cs2 != null) {
						cs2.close();
					}

				}
				return new Boolean(true);
			}
		});
		return restoreProject;
	}

	/**
	 * Same pattern as deleteProjectDependents, with the temp-table function; returns true on
	 * completion.
	 */
	public static Boolean deleteTempTables(Session session, Long projectId) throws SQLException {
		LOGGER.debug(" Deleting the Temp tables ");
		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(projectId);

		Boolean tempTables = session.doReturningWork(new CustomReturningWork<Boolean>(commonVO) {
			@Override
			public Boolean execute(Connection conn) throws SQLException {
				CallableStatement cs = null;
				ResultSet rs = null;
				try {
					cs = conn.prepareCall("select ar_proc_delete_temp_tables(?)");
					cs.setLong(1, getGenericVO().getLong1());
					rs = cs.executeQuery();
				} finally {
					if (rs != null) {
						rs.close();
					}
					if (cs != null) {
						cs.close();
					}
				}
				return new Boolean(true);
			}
		});
		return tempTables;
	}

	/**
	 * Gathers, per module, the identifiers of items that have attachments or files in the project,
	 * each query taking projectId as its only parameter. Some lists hold bare ids; others hold
	 * parts joined with the SQL literal '\\', such as a test case id and an entity id. Several
	 * keys merge the results of more than one query into one list.
	 */
	public static Map fetchAllAttachmentsForProject(Session session, Long projectId) {
		Map allAttachments = new HashMap();
		String profileQuery = "select domain_id from domain_values where id = (select profile_fk from project where id = :archive_project_id)";
		Query query1 = session.createSQLQuery(profileQuery);
		query1.setParameter("archive_project_id", projectId);
		String profileType = (String) query1.uniqueResult();
		Query query2 = null;
		List list = null;

		// Backlog Exhibits

		String blogquerystr = " select blog.id from base_attachment base" + " " + "join" + " " + "backlog blog" + " " + "on blog.id = base.entity_id " + " " + "where blog.project_fk = :archive_project_id ";
		// Backlogs are tied to the project directly through project_fk; only backlogs with a
		// base_attachment row are returned.
		query2 = session.createSQLQuery(blogquerystr);
		query2.setParameter("archive_project_id", projectId);
		list = query2.list();
		allAttachments.put("Backlogs", list);

		// Portfolio Backlog Exhibits

		String portfolioblogquerystr = " select pblog.id from base_attachment base" + " " + "join" + " " + "portfolio_backlog pblog" + " " + "on pblog.id = base.entity_id " + " " + "where pblog.portfolio_project_fk = :archive_project_id ";
		// Portfolio backlogs are matched on portfolio_project_fk rather than project_fk.
		query2 = session.createSQLQuery(portfolioblogquerystr);
		query2.setParameter("archive_project_id", projectId);
		list = query2.list();
		allAttachments.put("PortfolioBacklogs", list);

		// Requirement Exhibits
		String reqquerystr = " select req.id from base_attachment base" + " " + "join" + " " + "requirement_version rver" + " " + "on rver.id = base.entity_id" + " " + "join" + " " + "requirement req" + " " + "on req.id = rver.requirement_fk" + " " + "join" + " " + "requirement_type rtype" + " " + "on rtype.id = req.requirement_type_fk" + " " + "where req.project_fk = :archive_project_id ";
		// The match runs through requirement_version to requirement, but the requirement id is
		// what is returned, so a requirement with several attached versions can appear more than
		// once.
		query2 = session.createSQLQuery(reqquerystr);
		query2.setParameter("archive_project_id", projectId);
		list = query2.list();
		allAttachments.put("Requirements", list);

		// Test Cases Exhibits
		String tcasequerystr = " select distinct" + " " + "tc.case_id" + " " + "||'\\\\'||" + "ba.entity_id" + " " + " from base_attachment ba" + " " + "join" + " " + "test_case_version tcv" + " " + "on tcv.id = ba.entity_id" + " " + "join" + " " + "test_case tc" + " " + "on tc.id = tcv.test_case_fk" + " " + "join" + " " + "path_map map " + " " + "on map.id = tc.path_map_fk" + " " + "where map.idxfti @@ to_tsquery('default', 'TC'||:archive_project_id)";
		// Test cases are scoped by a full-text match on path_map.idxfti against 'TC' followed by
		// the project id; for project 42 the tsquery term is TC42.
		query2 = session.createSQLQuery(tcasequerystr);
		query2.setParameter("archive_project_id", projectId);
		list = query2.list();
		// Adds dataset rows whose file_name is not empty, keyed as case id and dataset id, to the
		// same list as the attachment rows above.
		String datasetQuerystr = " select distinct" + " " + "tc.case_id" + "||'\\\\'||" + "ds.id" + " " + " from dataset  ds " + " join test_case_version tcv" + " " + "on ds.test_case_version_fk = tcv.id " + " join " + " test_case tc" + " " + "on tcv.test_case_fk = tc.id " + "  join " + " path_map map " + " " + "on tc.path_map_fk =map.id " + " where ds.file_name !=''" + " and  map.idxfti @@ to_tsquery('default', 'TC'||:archive_project_id ) ";
		query2 = session.createSQLQuery(datasetQuerystr);
		query2.setParameter("archive_project_id", projectId);
		List exlist = query2.list();
		// addAll changes the list Hibernate returned, and that combined list is what gets stored
		// under "TestCase".
		list.addAll(exlist);
		allAttachments.put("TestCase", list);

		// Test Step Exhibits

		String tstepquerystr = "select distinct" + " " + "ba.entity_id" + " " + " from base_attachment ba" + " " + "join" + " " + "test_step ts" + " " + "on ts.id = ba.entity_id" + " " + "join" + " " + "test_case_version tcv" + " " + "on tcv.id = ts.test_case_version_fk" + " " + "join" + " " + "test_case tc" + " " + "on tc.id = tcv.test_case_fk" + " " + "join" + " " + "path_map map " + " " + "on map.id = tc.path_map_fk" + " " + "where map.idxfti @@ to_tsquery('default', 'TC'||:archive_project_id )";
		// Test step attachments are returned as bare entity ids, scoped through the step's version
		// and test case to the TC path match.
		query2 = session.createSQLQuery(tstepquerystr);
		query2.setParameter("archive_project_id", projectId);
		list = query2.list();
		allAttachments.put("TestStep", list);

		// Defect Exhibits
		String defectquerystr = " select  d.id " + " " + "from base_attachment ba" + " " + "join" + " " + "defect  d" + " " + "on  d.id = ba.entity_id" + " " + "where d.project_fk = :archive_project_id ";
		// Defects are tied to the project directly through project_fk.
		query2 = session.createSQLQuery(defectquerystr);
		query2.setParameter("archive_project_id", projectId);
		list = query2.list();
		allAttachments.put("Defect", list);

		// Issue Exhibits
		String issuesquerystr = "select ba.entity_id" + " " + "from base_attachment ba" + " " + "join" + " " + "issue_common ic" + " " + "on ic.id = ba.entity_id" + " " + "where ic.project_fk = :archive_project_id  ";
		// Issues are keyed on the issue_common id that the attachment points to.
		query2 = session.createSQLQuery(issuesquerystr);
		query2.setParameter("archive_project_id", projectId);
		list = query2.list();
		allAttachments.put("Issues", list);

		// Sprint Retrospective Exhibits
		String sprintretroquerystr = "select ba.entity_id" + " " + "from base_attachment ba" + " " + "join" + " " + "sprint_to_retrospective str" + " " + "on str.id = ba.entity_id" + " " + "join" + " " + "phase ph" + " " + "on ph.id = str.sprint_fk" + " " + "join" + " " + "release r" + " " + "on r.id = ph.release_fk" + " " + "where r.project_fk = :archive_project_id  ";
		// Retrospectives reach the project through sprint (phase) and release, since they have no
		// project column of their own here.
		query2 = session.createSQLQuery(sprintretroquerystr);
		query2.setParameter("archive_project_id", projectId);
		list = query2.list();
		allAttachments.put("SprintRetrospective", list);

		// Test Run Attachments

		String trunquerystr = "  select distinct " + " " + "tc.case_id" + "||'\\\\'||" + "tr.id" + " " + " from base_attachment ba" + " " + "join" + " " + "test_run " + " tr" + " " + "on " + " tr.id = ba.entity_id" + " " + "join" + " " + "test_case_version tcv" + " " + "on tcv.id = tr.test_case_version_fk" + " " + "join" + " " + "test_case tc" + " " + "on tc.id = tcv.test_case_fk" + " " + "join" + " " + "path_map map " + " " + "on map.id = tc.path_map_fk" + " " + "where map.idxfti @@ to_tsquery('default', 'TC'||:archive_project_id   )";

		// First part of the "TestRun" list: runs with attachments under TC paths, as case id and
		// run id.
		query2 = session.createSQLQuery(trunquerystr);
		query2.setParameter("archive_project_id", projectId);
		list = query2.list();

		// Same query with the 'TS' prefix, so runs found under TS paths join the same list.
		String tsrunquerystr = "  select distinct " + " " + "tc.case_id" + "||'\\\\'||" + "tr.id" + " " + " from base_attachment ba" + " " + "join" + " " + "test_run " + " tr" + " " + "on " + " tr.id = ba.entity_id" + " " + "join" + " " + "test_case_version tcv" + " " + "on tcv.id = tr.test_case_version_fk" + " " + "join" + " " + "test_case tc" + " " + "on tc.id = tcv.test_case_fk" + " " + "join" + " " + "path_map map " + " " + "on map.id = tc.path_map_fk" + " " + "where map.idxfti @@ to_tsquery('default', 'TS'||:archive_project_id   )";
		query2 = session.createSQLQuery(tsrunquerystr);
		query2.setParameter("archive_project_id", projectId);
		List testList = query2.list();
		// testList is appended, so "TestRun" keeps growing; below, step-execution strings and RAFT
		// run ids are added too.
		list.addAll(testList);

		// Step Execution Attachments

		String stepexequerystr = " select distinct" + " " + "tc.case_id" + "||'\\\\'||" + "tr.id" + "||'\\\\'||" + "ba.entity_id" + " " + " from base_attachment ba" + " " + "join" + " " + "step_execution se" + " " + "on se.id = ba.entity_id" + " " + "join" + " " + "test_run tr" + " " + "on tr.id = se.test_run_fk" + " " + "join" + " " + "test_case_version tcv" + " " + "on tcv.id = tr.test_case_version_fk " + " " + "join" + " " + "test_case tc" + " " + "on tc.id = tcv.test_case_fk" + " " + "join" + " " + "path_map map " + " " + "on map.id = tc.path_map_fk" + " " + "where map.idxfti @@ to_tsquery('default', 'TC'||:archive_project_id  )";

		// Step-execution attachments give three parts: case id, run id and attachment entity id.
		query2 = session.createSQLQuery(stepexequerystr);
		query2.setParameter("archive_project_id", projectId);
		exlist = query2.list();
		list.addAll(exlist);

		// Has no base_attachment join: every run under TC paths whose script type domain_id starts
		// with AUTO-TYPE-RAFT- is included as a bare run id, whether or not it has attachments.
		String testrunraftquerystr = " select distinct tr.id" + " " + "from test_run  tr" + " " + "join" + " " + "test_case_version tcv" + " " + "on tcv.id = tr.test_case_version_fk" + " " + "join" + " " + "test_case tc" + " " + "on tc.id = tcv.test_case_fk" + " " + "join" + " " + "path_map map" + " " + "on map.id = tc.path_map_fk" + " " + "where map.idxfti @@ to_tsquery('default', 'TC'||:archive_project_id   )" + " " + "and tcv.auto_script_type_fk in" + " " + "(select id from  domain_values where domain_id" + " " + " like" + " " + "'AUTO-TYPE-RAFT-%')";

		query2 = session.createSQLQuery(testrunraftquerystr);
		query2.setParameter("archive_project_id", projectId);
		List raftlist = query2.list();
		list.addAll(raftlist);
		// The list stored here mixes three formats: two-part strings, three-part strings and bare
		// run ids.
		allAttachments.put("TestRun", list);

		// Document Exhibits
		String docquerystr = "select dver.id" + " " + "from base_attachment base" + " " + "join" + " " + "document_version dver" + " " + "on dver.id = base.entity_id" + " " + "join" + " " + "document doc" + " " + "on doc.id = dver.document_fk" + " " + "where doc.project_fk = :archive_project_id ";
		// Returns the document version id, not the document id, so each attached version is listed
		// separately.
		query2 = session.createSQLQuery(docquerystr);
		query2.setParameter("archive_project_id", projectId);
		list = query2.list();
		allAttachments.put("Document", list);

		// User Profile Description

		String profilequerystr = "select id" + " " + "from" + " " + "user_profile" + " " + "where appuser_fk in (select id from app_user where id in (select app_user_fk from " + " app_user2_project_map where project_fk =  :archive_project_id  and user_id !='Admin') ) ";
		// Lists user_profile ids of users mapped to the project, leaving out the user whose
		// user_id is 'Admin'; this list does not depend on attachments.
		query2 = session.createSQLQuery(profilequerystr);
		query2.setParameter("archive_project_id", projectId);
		list = query2.list();
		allAttachments.put("Profile", list);

		// Test Script

		String tcasescriptquerystr = "select distinct" + " " + "tc.case_id" + "||'\\\\'||" + "tcv.id" + " " + "from test_case_version  tcv" + " " + "join" + " " + " test_case tc" + " " + "on tc.id = tcv.test_case_fk" + " " + " join" + " " + "path_map map " + " " + "on map.id = tc.path_map_fk" + " " + "where tcv.script_location !='' and map.idxfti @@ to_tsquery('default', 'TC'||:archive_project_id   ) ";
		// Lists test case versions whose script_location is not empty, as case id and version id,
		// under TC paths.
		query2 = session.createSQLQuery(tcasescriptquerystr);
		query2.setParameter("archive_project_id", projectId);
		list = query2.list();
		allAttachments.put("TestCaseScript", list);
		// Test Resources

		String tresourcequerystr = "select type_fk" + "||'\\\\'||" + "project_fk" + " " + "from test_resources where project_fk = :archive_project_id   ";
		// Each test resource row becomes its type_fk and project_fk joined by the separator.
		query2 = session.createSQLQuery(tresourcequerystr);
		query2.setParameter("archive_project_id", projectId);
		list = query2.list();
		allAttachments.put("TestResources", list);

		// Repository

		String repositoryquerystr = "select repository_url" + " " + "from code_repository where project_fk  = :archive_project_id   ";
		// The repository URLs are always queried, even when the result is discarded below.
		query2 = session.createSQLQuery(repositoryquerystr);
		query2.setParameter("archive_project_id", projectId);
		list = query2.list();

		// The comparison ignores case, so "y" also enables it; either way the "RepositoryName" key
		// is present.
		if (ALMApplicationProperties.ARCHIVE_PROJECT_IS_REPOSITORY_ARCHIVED.equalsIgnoreCase("Y")) {
			allAttachments.put("RepositoryName", list); // Add the repositories only if repository archiving is enabled
		} else {
			allAttachments.put("RepositoryName", new ArrayList()); // Else mark empty and no copying should be done for
																	// this module
		}

		// Release Plan

		String rplanquerystr = "select distinct" + " " + "entity_id" + " " + "from base_attachment where entity_id in (select id from release where project_fk = :archive_project_id ) ";
		// Release attachments come first, and the phase attachments of those releases are appended
		// below under "ReleasePlan".
		query2 = session.createSQLQuery(rplanquerystr);
		query2.setParameter("archive_project_id", projectId);
		list = query2.list();

		String phquerystr = "select distinct" + " " + "entity_id" + " " + "from base_attachment where entity_id in (select p.id from phase p where p.release_fk in (select id from release where project_fk = :archive_project_id ))" + " ";
		query2 = session.createSQLQuery(phquerystr);
		query2.setParameter("archive_project_id", projectId);
		List phList = query2.list();
		list.addAll(phList);
		allAttachments.put("ReleasePlan", list);

		// Dependency

		String dependencyquerystr = "select distinct" + " " + "entity_id" + " " + "from base_attachment where entity_id in (select id from dependency where project_fk = :archive_project_id ) ";
		// Dependency, pull request, task and quality-gate lists all return distinct
		// base_attachment entity ids whose owner belongs to the project.
		query2 = session.createSQLQuery(dependencyquerystr);
		query2.setParameter("archive_project_id", projectId);
		list = query2.list();
		allAttachments.put("Dependency", list);

		// Pull request

		String pullrequestquerystr = "select distinct" + " " + "entity_id" + " " + "from base_attachment where entity_id in (select id from pull_request where project_fk = :archive_project_id ) ";
		query2 = session.createSQLQuery(pullrequestquerystr);
		query2.setParameter("archive_project_id", projectId);
		list = query2.list();
		allAttachments.put("PullRequest", list);

		// Task

		String taskquerystr = "select distinct entity_id" + " " + "from base_attachment where entity_id in (select id from task where project_fk  = :archive_project_id )";
		query2 = session.createSQLQuery(taskquerystr);
		query2.setParameter("archive_project_id", projectId);
		list = query2.list();
		allAttachments.put("Task", list);

		// Environment Quality Gate

		String environmentqualitygatequerystr = "select distinct entity_id" + " " + "from base_attachment where entity_id in (select id from environment_quality_gate where environment_type_fk in (select id from environment_type where project_fk = :archive_project_id ))";
		// Quality gates reach the project through environment_type, since they are matched on
		// environment_type_fk.
		query2 = session.createSQLQuery(environmentqualitygatequerystr);
		query2.setParameter("archive_project_id", projectId);
		list = query2.list();
		allAttachments.put("EnvQualityGate", list);

		// Acceptance tests are matched on project_fk directly; only those with attachments are
		// listed.
		String acceptancetestquerystr = "select distinct entity_id" + " " + "from base_attachment where entity_id in (select id from acceptance_test where project_fk = :archive_project_id )";
		query2 = session.createSQLQuery(acceptancetestquerystr);
		query2.setParameter("archive_project_id", projectId);
		list = query2.list();
		allAttachments.put("AcceptanceTest", list);

		// Models are not joined to base_attachment: every model under requirement paths matching
		// 'RQ' plus the project id is listed, as requirement id and version id, without distinct.
		String modelquerystr = "select " + " " + " r.id||'\\\\'||rv.id" + " " + "from model  m" + " " + " join " + " requirement_version rv" + " " + "on m.req_version_fk = rv.id" + " join " + "  requirement r" + " " + "on rv.requirement_fk  = r.id " + " join " + "path_map map" + " " + "on r.path_map_fk = map.id " + " where map.idxfti @@ to_tsquery('default', 'RQ'|| :archive_project_id   )";
		query2 = session.createSQLQuery(modelquerystr);
		query2.setParameter("archive_project_id", projectId);
		list = query2.list();
		allAttachments.put("Models", list);
		// Logs the whole map, so the debug output grows with the number of items in the project.
		LOGGER.debug("allAttachments " + allAttachments);

		return allAttachments;
	}

	/**
	 * Gathers distinct bulk-upload job ids per module for the project, returned in a map keyed by
	 * module name. The requirement list is stored under "Backlogs" or "Requirements" depending on
	 * the project's profile.
	 */
	public static Map fetchAllBulkUploadOutPutForProject(Session session, Long projectId) {
		Map allBulkUpload = new HashMap();

		// Reads the project's profile domain_id; a project with no profile gives null here.
		String profileQuery = "select domain_id from domain_values where id = (select profile_fk from project where id = :archive_project_id)";
		Query query1 = session.createSQLQuery(profileQuery);
		query1.setParameter("archive_project_id", projectId);
		String profileType = (String) query1.uniqueResult();

		// Requirement job ids are scoped by the 'RQ' path match rather than by a project column.
		String reqquerystr = "select distinct rv.job_id" + " " + " from " + " requirement_version  rv" + " " + " join " + "  requirement r on rv.requirement_fk = r.id join " + " path_map map on r.path_map_fk = map.id where map.idxfti @@ to_tsquery('default', 'RQ'||:archive_project_id)";
		Query query2 = session.createSQLQuery(reqquerystr);
		query2.setParameter("archive_project_id", projectId);
		List list = query2.list();
		// Only the two named profiles, compared ignoring case, use the "Backlogs" key; null or any
		// other profile falls to "Requirements".
		if (profileType != null && (profileType.equalsIgnoreCase("AGILE_ALM_PROFILE") || profileType.equalsIgnoreCase("SCRUM_MANAGER_PROFILE"))) {
			allBulkUpload.put("Backlogs", list);
		} else {
			allBulkUpload.put("Requirements", list);
		}

		String tcasequerystr = "select distinct " + " tcv.job_id from " + " test_case_version  tcv join " + " test_case tc on tcv.test_case_fk = tc.id join " + " path_map map on tc.path_map_fk = map.id where map.idxfti @@ to_tsquery('default', 'TC'||:archive_project_id)";
		query2 = session.createSQLQuery(tcasequerystr);
		query2.setParameter("archive_project_id", projectId);
		list = query2.list();
		allBulkUpload.put("TestCase", list);

		// ar_proc_dataset is a set-returning function, so the query must give its column list;
		// only ids are used. Job ids starting with TD go to "DataSet".
		String datasetquerystr = "select distinct job_id " + " from dataset " + "where id in (select result.id " + " from ar_proc_dataset( :archive_project_id ) as result(id bigint ,name character varying ,type_fk bigint,test_case_version_fk bigint,project_fk bigint) ) and  job_id like 'TD%'";

		query2 = session.createSQLQuery(datasetquerystr);
		query2.setParameter("archive_project_id", projectId);
		list = query2.list();
		allBulkUpload.put("DataSet", list);

		// Same dataset set filtered to job ids starting with RD, stored under "RAFTDataSet".
		String raftdasetquerystr = "select distinct job_id" + " " + " from dataset where id in (select result.id " + " from ar_proc_dataset( :archive_project_id ) as result(id bigint ,name character varying ,type_fk bigint,test_case_version_fk bigint,project_fk bigint) )" + "and job_id like 'RD%'";

		query2 = session.createSQLQuery(raftdasetquerystr);
		query2.setParameter("archive_project_id", projectId);
		list = query2.list();
		allBulkUpload.put("RAFTDataSet", list);

		// Defect job ids are matched on project_fk directly.
		String defectquerystr = " select distinct job_id from " + " defect where project_fk = :archive_project_id ";
		query2 = session.createSQLQuery(defectquerystr);
		query2.setParameter("archive_project_id", projectId);
		list = query2.list();
		allBulkUpload.put("Defect", list);

		// User job ids for project members other than 'Admin', the same member rule used for
		// "Profile" attachments.
		String usersquerystr = "select distinct job_id " + " from app_user where id in (select app_user_fk from " + " app_user2_project_map where project_fk =  :archive_project_id  and user_id !='Admin') ";

		query2 = session.createSQLQuery(usersquerystr);
		query2.setParameter("archive_project_id", projectId);
		list = query2.list();
		allBulkUpload.put("Users", list);

		// Domain-value job ids for values owned by the project.
		String domainvaluesquerystr = "select distinct job_id " + " from domain_values where project_fk = :archive_project_id  ";

		query2 = session.createSQLQuery(domainvaluesquerystr);
		query2.setParameter("archive_project_id", projectId);
		list = query2.list();
		allBulkUpload.put("DomainValues", list);

		// Test run job ids are reached through set_to_case_map rows whose test set is among those
		// returned by ar_proc_test_set.
		String trunquerystr = "select distinct job_id" + " from test_run where set_to_case_map_fk in (select id from set_to_case_map " + " where testset_fk in ( select result.id" + " from ar_proc_test_set( :archive_project_id ) as result(id bigint, name character varying ,activity_fk bigint, description character varying, project_fk bigint, test_set_type_fk bigint, path_map_fk bigint)) )  ";

		query2 = session.createSQLQuery(trunquerystr);
		query2.setParameter("archive_project_id", projectId);
		list = query2.list();
		allBulkUpload.put("TExec", list);

		// Task ids come from ar_proc_task, which again needs a column definition list.
		String taskquerystr = "select distinct job_id " + " from task  where id in (select result.id from ar_proc_task( :archive_project_id   ) as result(id bigint, summary character varying ,task_id character varying,  set_to_case_map_fk bigint, build_to_req_map_fk bigint, release_fk bigint))";
		query2 = session.createSQLQuery(taskquerystr);
		query2.setParameter("archive_project_id", projectId);
		list = query2.list();
		allBulkUpload.put("Task", list);

		// "Rplan" uses the job ids of the set_to_case_map rows themselves for the same test sets
		// used for "TExec".
		String rplanquerystr = "select distinct job_id" + " " + "from set_to_case_map  " + "where testset_fk in ( select result.id" + " from ar_proc_test_set( :archive_project_id  ) as result(id bigint, name character varying ,activity_fk bigint, description character varying, project_fk bigint, test_set_type_fk bigint, path_map_fk bigint)) ";

		query2 = session.createSQLQuery(rplanquerystr);
		query2.setParameter("archive_project_id", projectId);
		list = query2.list();
		allBulkUpload.put("Rplan", list);

		return allBulkUpload;

	}

	/**
	 * The final parameters are not read by the callback; projectId and profilesStr reach it
	 * through the GenericVO.
	 */
	public static void updateArchiveSequencesValues(Session session, final Long projectId, final String profilesStr) throws SQLException {
		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(projectId);
		commonVO.setString1(profilesStr);

		session.doWork(new CustomWork(commonVO) {
			public void execute(Connection conn) throws SQLException {
				// Passes eleven prefix values to stringConcat with "," between each: ten from
				// application properties and the literal "UJOB_". The database function receives
				// the result as its first argument.
				String prefixList = StestUtilities.stringConcat(ALMApplicationProperties.PROJECT_ID_PREFIX, ",", ALMApplicationProperties.SLA_RULE_SEQUENCE_PREFIX, ",", ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_JOBID_PREFIX, ",", ALMApplicationProperties.REQ_BULK_UPLOAD_PREFIX, ",", ALMApplicationProperties.BULK_UPLOAD_DEFECT_PREFIX, ",", ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_DATASET_JOBID_PREFIX, ",", ALMApplicationProperties.BULK_UPLOAD_DOMAIN_VALUES_JOB_ID_PREFIX, ",", "UJOB_", ",", ALMApplicationProperties.BULK_UPLOAD_TEXEC_PREFIX, ",", ALMApplicationProperties.BACKLOG_BULK_UPLOAD_PREFIX, ",", ALMApplicationProperties.TASK_BULK_UPLOAD_PREFIX);
				LOGGER.debug(" prefixList " + prefixList);

				CallableStatement cs = null;
				ResultSet rs = null;
				try {
					// Arguments in order: the prefix list, the project id and profilesStr; the
					// result is not read.
					cs = conn.prepareCall("select ar_proc_update_sequence_details(?,?,?)");
					cs.setString(1, prefixList);
					cs.setLong(2, getGenericVO().getLong1());
					// A null profilesStr is passed to the database as SQL NULL rather than failing
					// here.
					cs.setString(3, getGenericVO().getString1());
					rs = cs.executeQuery();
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
		// Logged only after the work returns without throwing.
		LOGGER.debug(" profilesStr " + profilesStr);
	}

	/**
	 * Calls only the restore-sequence function, with the project id as its one argument; like the
	 * others, it reports failure through an exception.
	 */
	public static void restoreSequenceValues(Session session, Long projectId) throws SQLException {
		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(projectId);

		session.doWork(new CustomWork(commonVO) {
			public void execute(Connection conn) throws SQLException {
				CallableStatement cs = null;
				ResultSet rs = null;
				try {
					cs = conn.prepareCall("select ar_proc_restore_sequence_values(?)");
					cs.setLong(1, getGenericVO().getLong1());
					rs = cs.executeQuery();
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
	}

	/**
	 * Takes no project id; the empty GenericVO exists only because the work class is built with
	 * one. Its log text says it drops indexes and triggers before copying data from text files,
	 * which restoreDBObjects is logged as putting back.
	 */
	public static Boolean deleteDBObjects(Session session) throws SQLException {
		LOGGER.debug("Dropping index and triggers on tables to improve copy (data from txt files to tables) query performance!!!");
		GenericVO commonVO = new GenericVO();
		Boolean dropDBObjects = session.doReturningWork(new CustomReturningWork<Boolean>(commonVO) {
			@Override
			public Boolean execute(Connection conn) throws SQLException {
				CallableStatement cs = null;
				ResultSet rs = null;
				try {
					// The function takes no arguments and its result set is never read.
					cs = conn.prepareCall("select ar_proc_delete_db_objects_for_restore()");
					rs = cs.executeQuery();
				} finally {
					if (rs != null) {
						rs.close();
					}
					if (cs != null) {
						cs.close();
					}
				}
				return new Boolean(true);
			}
		});
		return dropDBObjects;
	}

	/**
	 * Logged as putting back the indexes and triggers after the copy, so it is meant to follow
	 * deleteDBObjects; it returns true whenever the call completes.
	 */
	public static Boolean restoreDBObjects(Session session) throws SQLException {
		LOGGER.debug("Restoring index and triggers on tables once copy (data from txt files to tables) query is completed!!!");
		GenericVO commonVO = new GenericVO();
		Boolean restoreDBObjects = session.doReturningWork(new CustomReturningWork<Boolean>(commonVO) {
			@Override
			public Boolean execute(Connection conn) throws SQLException {
				CallableStatement cs = null;
				ResultSet rs = null;
				try {
					// Like deleteDBObjects, this calls an argument-free function and ignores its
					// result.
					cs = conn.prepareCall("select ar_proc_restore_db_objects_for_restore()");
					rs = cs.executeQuery();
				} finally {
					if (rs != null) {
						rs.close();
					}
					if (cs != null) {
						cs.close();
					}
				}
				return new Boolean(true);
			}
		});
		return restoreDBObjects;
	}
}
