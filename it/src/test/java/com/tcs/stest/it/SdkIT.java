/*
 * Integration tests that drive each SDK manager against the running server over HTTP. Every test
 * uses the ConnectionManager and workspace name set up in setUp, so each test shares the
 * connection id and workspaces that Server caches for the whole JVM. Each test makes its own
 * records, named with Server.RUN so one run's data does not collide with an earlier run's. Most
 * tests check the returned Status and then read the data back through the same manager. The domain
 * tests also work on the PostgreSQL databases directly through Server's JDBC helpers.
 */
package com.tcs.stest.it;

import com.tcs.mc.bs.BacklogManager;
import com.tcs.mc.bs.ConnectionManager;
import com.tcs.mc.bs.DefectManager;
import com.tcs.mc.bs.GlobalSetupManager;
import com.tcs.mc.bs.ReleaseManager;
import com.tcs.mc.bs.RequirementManager;
import com.tcs.mc.bs.SetupManager;
import com.tcs.mc.bs.TaskManager;
import com.tcs.mc.bs.TestExecutionManager;
import com.tcs.mc.bs.TestManager;
import com.tcs.mc.bs.util.MasterCraftBSException;
import com.tcs.mc.bs.vo.Domain;
import com.tcs.mc.bs.vo.Field;
import com.tcs.mc.bs.vo.Folder;
import com.tcs.mc.bs.vo.Project;
import com.tcs.mc.bs.vo.Status;
import com.tcs.mc.bs.vo.User;
import com.tcs.mc.bs.vo.backlog.Backlog;
import com.tcs.mc.bs.vo.defect.Defect;
import com.tcs.mc.bs.vo.exec.ExecutionStep;
import com.tcs.mc.bs.vo.req.Requirement;
import com.tcs.mc.bs.vo.rplan.Activity;
import com.tcs.mc.bs.vo.rplan.Phase;
import com.tcs.mc.bs.vo.rplan.Release;
import com.tcs.mc.bs.vo.rplan.TestSuite;
import com.tcs.mc.bs.vo.tcase.Parameter;
import com.tcs.mc.bs.vo.tcase.PreCondition;
import com.tcs.mc.bs.vo.tcase.Test;
import com.tcs.mc.bs.vo.tcase.TestStep;
import com.tcs.stest.base.vo.DomainValueVO;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

/**
 * The SDK's managers against the running server, each on data the test makes, behind the licence
 * check: the connection is the row the setup inserts for the first domain's administrator.
 */
public class SdkIT extends TestCase {

	/**
	 * Rebuilt before every test from the cached connection id; every manager in the tests is
	 * constructed on it, so all calls act as the administrator that connection belongs to.
	 */
	private ConnectionManager cm;
	/**
	 * Name of the Traditional-profile workspace; Server.workspace asks the in-server servlet to
	 * make it only the first time a profile is requested in this JVM, then answers the cached
	 * name.
	 */
	private String workspace;

	/**
	 * JUnit 3 calls this before each test method; Server.connectionId inserts the test_adapter row
	 * on its first call only, so all tests share one connection id.
	 */
	protected void setUp() throws Exception {
		// The profile name passed here is the key Server.workspace caches under.
		workspace = Server.workspace("TRADITIONAL_ALM_PROFILE");
		cm = new ConnectionManager(Server.connectionId(), Server.URL);
	}

	/**
	 * Arguments alternate name, value, name, value; fields("summary", "A", "team", "W") gives two
	 * entries. An odd count makes namesAndValues[i + 1] throw ArrayIndexOutOfBoundsException, and
	 * a repeated name keeps its last value.
	 */
	static Map<String, Field> fields(String... namesAndValues) {
		Map<String, Field> fields = new HashMap<String, Field>();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			fields.put(namesAndValues[i], new Field(namesAndValues[i + 1]));
		}
		return fields;
	}

	/**
	 * Connecting by user and password goes through the licence check, unlike the connection id
	 * inserted by Server; the message must match exactly, tenant code included.
	 */
	public void testConnectIsRefusedByTheLicence() {
		try {
			new ConnectionManager(Server.URL, Server.USER, Server.PASSWORD);
			fail("connected without a licence");
		} catch (MasterCraftBSException e) {
			assertEquals("No License Key Found . Unable to connect " + Server.TENANT, e.getMessage());
		}
	}

	/**
	 * The date format checked last is the one every date string in these tests follows, for
	 * example "31/01/2030".
	 */
	public void testConnectionManager() throws Exception {
		assertEquals(Server.connectionId(), cm.getConnectionId());
		boolean listed = false;
		// The flag is OR-ed over the whole project list instead of stopping at the first match.
		for (Project project : cm.getProjectList()) {
			listed |= workspace.equals(project.getName());
		}
		assertTrue(listed);
		// The test workspace's first team carries the workspace's own name, which is why the tests
		// pass the workspace name as the team.
		assertEquals(workspace, cm.getTeamList(workspace).iterator().next().getName());
		assertEquals("dd/MM/yyyy", cm.getDateFormat());
	}

	public void testDefectManager() throws Exception {
		DefectManager dm = new DefectManager(cm);
		Defect defect = new Defect();
		defect.setFieldValues(fields("summary", "Login fails", "description", "The login page fails.", "priority", "High",
				"severity", "Major", "team", workspace));
		// The Status id is the new defect's id; the update and the detail lookup below both key on
		// it.
		Status added = dm.addDraftDefect(workspace, defect, workspace);
		assertTrue(added.isSuccess());
		// A fresh Defect carrying only the id and the changed fields; the read-back expects
		// priority still High, so fields left out of this map are expected to keep their values.
		defect = new Defect();
		defect.setDefectId(added.getId());
		defect.setFieldValues(fields("summary", "Login fails on submit", "comments", "Summary made precise."));
		assertTrue(dm.updateDefect(defect, workspace, workspace).isSuccess());
		defect = dm.getDefectDetails(workspace, workspace, added.getId());
		assertEquals("Login fails on submit", defect.getFieldValues().get("summary").getFieldValue());
		assertEquals("High", defect.getFieldValues().get("priority").getFieldValue());
		// The reporter is the user the inserted connection row points to, Server.USER.
		assertEquals(Server.USER, defect.getReportedBy().getUserId());
		// Non-empty at least because of the defect just added in this workspace.
		assertFalse(dm.getAllDefects(workspace, 0, 10, null, 1000, workspace).isEmpty());
	}

	public void testDefectAttachment() throws Exception {
		DefectManager dm = new DefectManager(cm);
		Defect defect = new Defect();
		defect.setFieldValues(fields("summary", "Logo missing", "description", "No logo on the login page.", "priority",
				"Low", "severity", "Minor", "team", workspace));
		String defectId = dm.addDraftDefect(workspace, defect, workspace).getId();
		// The content and, below, the file name both carry RUN, so a download from an earlier run
		// cannot pass by accident.
		byte[] bytes = ("Steps to reproduce, run " + Server.RUN).getBytes("UTF-8");
		HashMap<String, String> attachments = new HashMap<String, String>();
		// The map is file name to Base64 of the content; the download must give back the original
		// bytes exactly.
		attachments.put("steps" + Server.RUN + ".txt", Base64.getEncoder().encodeToString(bytes));
		assertTrue(dm.addAttachments(workspace, defectId, attachments).isSuccess());
		File downloaded = dm.downloadAttachment(workspace, defectId, "steps" + Server.RUN + ".txt");
		try {
			assertTrue(Arrays.equals(bytes, Files.readAllBytes(downloaded.toPath())));
		} finally {
			// Deleted in finally so the downloaded file is removed even when the comparison fails.
			downloaded.delete();
		}
	}

	public void testEmptyMandatoryFieldIsRejected() throws Exception {
		String agile = Server.workspace("AGILE_ALM_PROFILE");
		Backlog backlog = new Backlog();
		// An empty summary with the team set, so the only reason for refusal is the mandatory
		// summary.
		backlog.setFieldValues(fields("summary", "", "team", agile));
		try {
			new BacklogManager(cm).addBacklog(agile, agile, "Story", backlog);
			fail("added a backlog without a summary");
		} catch (MasterCraftBSException e) {
			assertEquals("Summary is required.", e.getMessage());
		}
	}

	public void testBacklogManager() throws Exception {
		String agile = Server.workspace("AGILE_ALM_PROFILE");
		BacklogManager bm = new BacklogManager(cm);
		Backlog backlog = new Backlog();
		backlog.setFieldValues(fields("summary", "Sign up", "description", "A user signs up.", "team", agile));
		Status added = bm.addBacklog(agile, agile, "Story", backlog);
		assertTrue(added.isSuccess());
		// Re-read to get the full field map, including status; only status is changed and the
		// whole backlog is sent back.
		backlog = bm.getBacklogDetails(agile, agile, added.getId());
		backlog.getFieldValues().get("status").setFieldValue("Done");
		assertTrue(bm.updateBacklog(backlog, agile, agile).isSuccess());
		backlog = bm.getBacklogDetails(agile, agile, added.getId());
		assertEquals("Sign up", backlog.getFieldValues().get("summary").getFieldValue());
		assertEquals("Done", backlog.getFieldValues().get("status").getFieldValue());
		// Expects at least one completed Story, which the Done backlog above provides.
		assertFalse(bm.getAllCompletedBacklogs(agile, 0, 10, "Story").isEmpty());
	}

	public void testRequirementManager() throws Exception {
		RequirementManager rm = new RequirementManager(cm);
		// The set name carries RUN; addRequirement and getAllRequirements find the set by that
		// name.
		assertTrue(rm.addRequirementSet(workspace, "Requirement", "Login " + Server.RUN, workspace, workspace).isSuccess());
		Requirement requirement = new Requirement();
		requirement.setFieldValues(fields("name", "Password rules", "description", "Passwords have six characters or more.",
				"team", workspace));
		assertTrue(rm.addRequirement(workspace, "Login " + Server.RUN, requirement, workspace).isSuccess());
		// Index 0 relies on the set being new in this run and holding just the requirement added
		// above.
		Requirement added = rm.getAllRequirements(workspace, "Login " + Server.RUN, 0, 10, workspace, false).get(0);
		// The type is expected to follow the set's type, "Requirement", though it was never set on
		// the requirement.
		assertEquals("Requirement", added.getFieldValues().get("type").getFieldValue());
		// The field map is replaced with description only; the read-back expects name unchanged.
		added.setFieldValues(fields("description", "Passwords have eight characters or more."));
		assertTrue(rm.updateRequirement(workspace, added, workspace).isSuccess());
		requirement = rm.getRequirementDetails(workspace, added.getReqId(), workspace);
		assertEquals("Password rules", requirement.getFieldValues().get("name").getFieldValue());
		assertEquals("Passwords have eight characters or more.", requirement.getFieldValues().get("description").getFieldValue());
		BacklogManager bm = new BacklogManager(cm);
		// Acceptance criteria go through BacklogManager keyed by the requirement id; the count is
		// 1 because the requirement is new.
		assertTrue(bm.addAcceptanceCriteria(workspace, added.getReqId(), "Five characters are refused.").isSuccess());
		assertEquals(1, bm.getAllAcceptanceCriteria(workspace, added.getReqId()).size());
	}

	public void testTestManager() throws Exception {
		TestManager tm = new TestManager(cm);
		assertTrue(tm.addTestSet(workspace, workspace, "Login tests " + Server.RUN).isSuccess());
		boolean listed = false;
		for (Folder set : tm.getSets(workspace, workspace)) {
			listed |= ("Login tests " + Server.RUN).equals(set.getName());
		}
		assertTrue(listed);
		// getTestFields maps field names to their definitions; runMode must offer Manual, the
		// value addTest below sends.
		assertTrue(tm.getTestFields(workspace, workspace).get("runMode").getDropDownList().contains("Manual"));
	}

	public void testTestCaseWithSteps() throws Exception {
		TestManager tm = new TestManager(cm);
		String set = "Payment tests " + Server.RUN;
		assertTrue(tm.addTestSet(workspace, workspace, set).isSuccess());
		String caseId = addTest(tm, set, "Pay by card");
		for (String step : new String[] {"Enter the card", "Confirm the payment"}) {
			TestStep testStep = new TestStep();
			testStep.setFieldValues(fields("stepName", step, "stepDescription", step + ".", "expectedResult", "Accepted"));
			assertTrue(tm.addManualStep(workspace, workspace, caseId, testStep).isSuccess());
		}
		// Index 1 holding the second step added means the steps come back in the order they were
		// added.
		List<TestStep> steps = tm.getManualSteps(workspace, caseId, 0, workspace);
		assertEquals(2, steps.size());
		assertEquals("Confirm the payment", steps.get(1).getFieldValues().get("stepName").getFieldValue());
	}

	public void testTestParametersPreconditionsAndDetails() throws Exception {
		TestManager tm = new TestManager(cm);
		String set = "Refund tests " + Server.RUN;
		assertTrue(tm.addTestSet(workspace, workspace, set).isSuccess());
		String caseId = addTest(tm, set, "Refund a payment");
		String paidId = addTest(tm, set, "Pay by card");
		// The prerequisite test is checked in before it is named in a precondition; this call's
		// Status is not asserted.
		tm.checkInTest(workspace, paidId, "Ready.", false, null, workspace);
		Parameter parameter = new Parameter();
		parameter.setName("amount");
		parameter.setType("Number");
		assertTrue(tm.addParameter(workspace, caseId, parameter).isSuccess());
		assertEquals("Number", tm.getParameters(workspace, caseId, workspace).get(0).getType());
		PreCondition precondition = new PreCondition();
		precondition.setCaseId(paidId);
		// The condition is given by domain id only; the read-back expects the display value "Pass"
		// for it.
		precondition.setOnCondition(new DomainValueVO());
		precondition.getOnCondition().setDomainId("DEPENDENCY_CONDITION_PASS");
		assertTrue(tm.addPreconditions(workspace, workspace, caseId, new ArrayList<PreCondition>(Arrays.asList(precondition)),
				false).isSuccess());
		assertEquals("Pass", tm.getPreconditions(workspace, caseId, false, workspace).get(0).getOnCondition().getDomainValue());
		Test refund = new Test();
		refund.setCaseId(caseId);
		refund.setFieldValues(fields("description", "Refund the whole amount."));
		// The update carries the case id and a description only; the name check below expects the
		// rest to stay.
		assertTrue(tm.updateTest(workspace, refund, workspace).isSuccess());
		assertEquals("Refund a payment", tm.getTestDetails(workspace, caseId, workspace).getFieldValues().get("name")
				.getFieldValue());
		// The test is checked out by the connection's own user, so isCheckedOutByOther is false
		// for that same user.
		assertTrue(tm.checkOutTest(workspace, paidId, workspace).isSuccess());
		assertFalse(tm.getTestDetails(workspace, paidId, workspace).isCheckedOutByOther());
	}

	/** A manual test case of that name, added to the set of the workspace; answers its id. */
	private String addTest(TestManager tm, String set, String name) throws Exception {
		Test test = new Test();
		test.setFieldValues(fields("name", name, "priority", "High", "runMode", "Manual", "testType", "Test Case"));
		// The Status id of addTest is the new case id the callers use.
		return tm.addTest(workspace, workspace, set, test).getId();
	}

	public void testReleaseManagerAndTestExecutionManager() throws Exception {
		String agile = Server.workspace("AGILE_ALM_PROFILE");
		ReleaseManager rm = new ReleaseManager(cm);
		// The release name carries RUN so retrieveReleases can pick out this run's release.
		String name = "R" + Server.RUN;
		addRelease(rm, agile, name);
		boolean listed = false;
		for (Release r : rm.retrieveReleases(agile, agile, false, false)) {
			listed |= name.equals(r.getName());
		}
		assertTrue(listed);
		Phase sprint = new Phase();
		// Sprint dates lie inside the release dates that addRelease sets, 01/01/2030 to
		// 31/03/2030.
		sprint.setFieldValues(fields("name", "S1", "status", "Planned", "teams", agile, "plannedStartDate", "01/01/2030",
				"plannedEndDate", "31/01/2030"));
		assertTrue(rm.addPhase(agile, name, sprint, agile).isSuccess());
		TestSuite suite = new TestSuite();
		suite.setName("Regression");
		suite.setDescription("Regression tests");
		// null where the Traditional plan below passes the cycle name C1.
		assertTrue(rm.addTestSuite(agile, agile, name, "S1", null, suite).isSuccess());
		suite.setName("Full regression");
		// The suite is found by its old name, Regression, and renamed; the delete uses the new
		// name, so it passes only if the rename took effect.
		assertTrue(rm.updateTestSuite(agile, name, "S1", null, "Regression", suite).isSuccess());
		assertTrue(rm.deleteTestSuite(agile, name, "S1", null, "Full regression").isSuccess());

		TestSuite session = new TestSuite();
		session.setName("Smoke");
		session.setDescription("Smoke tests");
		TestExecutionManager tem = new TestExecutionManager(cm);
		assertTrue(tem.addTestSession(agile, name, "S1", session, agile).isSuccess());
		ExecutionStep step = new ExecutionStep();
		step.setDescription("Open the home page.");
		step.setExpectedResult("It opens.");
		step.setActualResult("It opens.");
		step.setStatus("Pass");
		// A single step set to Pass is expected to give the run status Pass.
		assertEquals("Pass", tem.addSessionTest(agile, name, "S1", "Smoke", agile, "Home page", "High", "The home page opens.",
				Arrays.asList(step)).getRunStatus());
	}

	/** A release of that name added to the workspace, for the workspace's own team. */
	private void addRelease(ReleaseManager rm, String workspaceName, String name) throws Exception {
		Release release = new Release();
		// Dates in dd/MM/yyyy, the connection's date format; phases and sprints added by the tests
		// fall within them.
		release.setFieldValues(fields("name", name, "status", "Planned", "releaseType", "Major", "teams", workspaceName,
				"startDate", "01/01/2030", "endDate", "31/03/2030"));
		assertTrue(rm.addRelease(workspaceName, release, workspaceName).isSuccess());
	}

	public void testTraditionalReleasePlan() throws Exception {
		ReleaseManager rm = new ReleaseManager(cm);
		String name = "T" + Server.RUN;
		addRelease(rm, workspace, name);
		Phase phase = new Phase();
		phase.setFieldValues(fields("name", "P1", "status", "Planned", "type", "Testing", "plannedStartDate", "01/01/2030",
				"plannedEndDate", "31/01/2030"));
		assertTrue(rm.addPhase(workspace, name, phase, workspace).isSuccess());
		Activity cycle = new Activity();
		cycle.setFieldValues(fields("name", "C1", "status", "Active", "activityType", "System Testing", "plannedStartDate",
				"02/01/2030", "plannedEndDate", "30/01/2030"));
		// Cycle dates sit inside phase P1's dates, 01/01/2030 to 31/01/2030.
		assertTrue(rm.addActivity(workspace, name, "P1", cycle, workspace).isSuccess());
		TestSuite suite = new TestSuite();
		suite.setName("Smoke");
		assertTrue(rm.addTestSuite(workspace, workspace, name, "P1", "C1", suite).isSuccess());
		try {
			// Same suite into cycle C9, which this release's phase P1 does not have; the server
			// must name the cycle, phase and release.
			rm.addTestSuite(workspace, workspace, name, "P1", "C9", suite);
			fail("added to a test cycle that does not exist");
		} catch (MasterCraftBSException e) {
			assertEquals("The Activity 'C9' was not found in the phase 'P1' of the release '" + name + "'.", e.getMessage());
		}
		TestManager tm = new TestManager(cm);
		String set = "Cycle tests " + Server.RUN;
		assertTrue(tm.addTestSet(workspace, workspace, set).isSuccess());
		List<Test> tests = new ArrayList<Test>();
		for (String title : new String[] {"Log in", "Log out"}) {
			Test test = new Test();
			test.setFieldValues(fields("name", title, "status", "Approved", "priority", "High", "runMode", "Manual", "testType",
					"Test Case"));
			// The new case id is stored on the Test object itself, since linkTestToTestSuite below
			// receives these objects.
			test.setCaseId(tm.addTest(workspace, workspace, set, test).getId());
			TestStep step = new TestStep();
			step.setFieldValues(fields("stepName", "s1", "stepDescription", title + ".", "expectedResult", "Done"));
			// This step's Status is not asserted; the check-in below is.
			tm.addManualStep(workspace, workspace, test.getCaseId(), step);
			// Each test is checked in before it is linked to the suite.
			assertTrue(tm.checkInTest(workspace, test.getCaseId(), "Ready", false, null, workspace).isSuccess());
			tests.add(test);
		}
		assertTrue(rm.linkTestToTestSuite(workspace, name, "P1", "C1", "Smoke", tests).isSuccess());
		// Both linked tests must be listed in suite Smoke of cycle C1.
		assertEquals(2, rm.retrieveTSuiteTests(workspace, workspace, name, "P1", "C1", "Smoke").size());
		TestExecutionManager tem = new TestExecutionManager(cm);
		ExecutionStep step = new ExecutionStep();
		// Step number 1 refers to the single step s1 added to each test above.
		step.setStepNo("1");
		step.setStatus("Pass");
		step.setActualResult("Done");
		String caseId = tests.get(0).getCaseId();
		assertTrue(tem.addRuntoTest(workspace, name, "P1", "C1", "Smoke", caseId, null, workspace, null, Arrays.asList(step), false)
				.isSuccess());
		try {
			// Same run aimed at suite Sanity, which cycle C1 lacks; the exception must name the
			// suite, cycle, phase and release.
			tem.addRuntoTest(workspace, name, "P1", "C1", "Sanity", caseId, null, workspace, null, Arrays.asList(step), false);
			fail("added a run in a test suite that does not exist");
		} catch (MasterCraftBSException e) {
			assertEquals("The Test Suite 'Sanity' was not found in the Activity 'C1' of the phase 'P1' of the release '" + name
					+ "'.", e.getMessage());
		}
		// One run only: the refused call for Sanity must not have recorded a run.
		assertEquals(1, tem.retrieveTestRuns(workspace, name, "P1", "C1", "Smoke", caseId, workspace).size());
		// The same Phase object is reused under the name P2, and the same cycle C1 is added to it,
		// so an activity name may repeat in another phase.
		phase.getFieldValues().get("name").setFieldValue("P2");
		assertTrue(rm.addPhase(workspace, name, phase, workspace).isSuccess());
		assertTrue(rm.addActivity(workspace, name, "P2", cycle, workspace).isSuccess());
		// The cycle is deleted before its phase; both deletes name the release last.
		assertTrue(rm.deleteActivity(workspace, workspace, "C1", "P2", name).isSuccess());
		assertTrue(rm.deletePhase(workspace, workspace, "P2", name).isSuccess());
	}

	public void testTaskManager() throws Exception {
		// Only checks that the pending-task list is non-null, as it may well be empty.
		assertNotNull(new TaskManager(cm).getMyPendingTasks(workspace, workspace));
	}

	// RequestManager: no test, the server side of its requestManager/ calls is not in the tree.

	public void testSetupManager() throws Exception {
		SetupManager sm = new SetupManager(cm);
		User user = new User();
		// The user id carries RUN so it is new on every run; the user name and email are built
		// from it.
		String userId = "user" + Server.RUN;
		user.setUserId(userId);
		user.setUserName("Test user " + userId);
		user.setEmailId(userId + "@example.com");
		user.setPwd("secret1");
		user.setRoleNameCSV("Tester");
		user.setProductUser(Boolean.TRUE);
		// The user is added for the workspace, so it must then show among the workspace's users.
		assertTrue(sm.addUser(user, workspace).isSuccess());
		boolean listed = false;
		for (User member : sm.getWorkspaceUsers(workspace)) {
			listed |= userId.equals(member.getUserId());
		}
		assertTrue(listed);
	}

	public void testGlobalSetupManager() throws Exception {
		// Used as the domain's name, code, tenant id and database name alike.
		String domainId = "it" + Server.RUN;
		Connection db = Server.db();
		try {
			// Inserts an inactive domain row that copies the database and file server of the
			// existing tenant's domain; the first four parameters are the new id string and the
			// fifth selects the source domain.
			Server.sql(db, "insert into domain (id, name, domain_code, tenant_id, database_name, status_fk, database_server_fk, "
					+ "file_server_fk, created_on) select nextval('hibernate_sequence'), ?, ?, ?, ?, s.id, d.database_server_fk, "
					+ "d.file_server_fk, now() from domain d, domain_values s where d.domain_code = ? "
					+ "and s.domain_id = 'DOMAIN_STATUS_INACTIVE'", domainId, domainId, domainId, domainId, Server.TENANT);
			// The result is checked both through Status and, below, by following status_fk to its
			// domain id in the database.
			assertTrue(new GlobalSetupManager(cm).changeDomainStatus(domainId, "Maintenance", "Upgrade", "Back soon").isSuccess());
			assertEquals("DOMAIN_STATUS_MAINTENANCE", Server.sql(db, "select s.domain_id from domain d join domain_values s "
					+ "on s.id = d.status_fk where d.domain_code = ?", domainId));
		} finally {
			// Closed in finally so the JDBC connection is released when an assertion fails.
			db.close();
		}
	}

	/**
	 * A new domain, made through the master domain (global), gets its database, data source and
	 * scheduler (the start line in the server's log), and its administrator works in it over the SDK.
	 */
	public void testGlobalSetupManagerCreatesDomain() throws Exception {
		Domain domain = new Domain();
		domain.setName("Domain " + Server.RUN);
		domain.setDomainCode("new" + Server.RUN);
		domain.setDescription("Made by the test");
		User admin = new User();
		admin.setUserId("admin");
		admin.setUserName("Domain administrator");
		admin.setEmailId("admin@example.com");
		admin.setPwd("secret1");
		domain.setDomainAdminVO(admin);
		// The log's length before creation is the offset, so awaitLog only searches lines written
		// after this point.
		long logStart = Server.LOG.length();
		// A connection row inserted in the global database for the administrator, used with the
		// global domain's URL.
		ConnectionManager global = new ConnectionManager(Server.connect("global", Server.USER), Server.url("global"));
		Status created = new GlobalSetupManager(global).createDomain(domain);
		// The Status id is the new tenant, which also names its database and appears in the
		// expected log line.
		String tenant = created.getId();
		Connection db = Server.db("global");
		try {
			assertTrue(created.isSuccess());
			assertEquals(tenant, Server.sql(db, "select datname from pg_database where datname = ?", tenant));
			// Polls the log about once a second for up to 120 seconds.
			assertTrue(Server.awaitLog(logStart, "Domain " + tenant + ": data source java:/jdbc/MasterCraftALM/" + tenant
					+ " bound, scheduler " + tenant + " started", 120));
			// The connection is inserted in the new tenant's database for the admin user created
			// with the domain; the URL uses the domain code, not the tenant.
			ConnectionManager inNew = new ConnectionManager(Server.connect(tenant, "admin"), Server.url(domain.getDomainCode()));
			// A fresh domain is expected to have no projects.
			assertTrue(inNew.getProjectList().isEmpty());
		} finally {
			// dropDomain returns at once on a null tenant; otherwise it removes the data source
			// file, the database, the tenant's folders and the domain row.
			Server.dropDomain(db, tenant);
			db.close();
		}
	}
}
