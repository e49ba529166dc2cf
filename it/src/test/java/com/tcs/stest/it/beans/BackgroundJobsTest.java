/*
 * Runs the tenant's Quartz jobs at once with triggerJob and checks their effects in the database.
 * The mail test queues a batchjobqueue row, may catch the sent mail with a local SMTP listener,
 * and waits for the row to be marked done. The search test saves defects, a requirement and a test
 * case sharing a per-run word, triggers the index job and polls CoreEntitySearcher until its hits
 * match what the tables hold. The SLA test sets up a workspace, a rule and an escalation level,
 * adds a submitted defect and runs the job scheduled for it.
 */
package com.tcs.stest.it.beans;

import com.tcs.stest.alm.ServiceLocator;
import com.tcs.stest.alm.service.AlmIntegrationService;
import com.tcs.stest.alm.vo.MailingOptionsVO;
import com.tcs.stest.alm.vo.SlaEscalationVO;
import com.tcs.stest.alm.vo.WorkflowParamsVO;
import com.tcs.stest.alm.vo.defect.DefectCrudVO;
import com.tcs.stest.alm.vo.defect.DefectDetailsVO;
import com.tcs.stest.alm.vo.req.ReqDetailsCrudVO;
import com.tcs.stest.alm.vo.search.AdvancedSearchVO;
import com.tcs.stest.alm.vo.search.FilterVO;
import com.tcs.stest.alm.vo.search.SearchVO;
import com.tcs.stest.alm.vo.search.SolrItemRecordVO;
import com.tcs.stest.alm.vo.search.SolrParamsVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import junit.framework.TestCase;

import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.impl.StdSchedulerFactory;

/**
 * The first domain's background jobs, each run at once by its scheduler (triggerJob): the mail job
 * sends a queued mail to this machine, the search job indexes saved defects, a requirement and a test
 * case for CoreEntitySearcher, and a defect added in a workspace with an SLA rule gets its SLA job.
 */
public class BackgroundJobsTest extends TestCase {

	public void testQueuedMailIsSent() throws Exception {
		String subject = "Mail " + InServer.RUN;
		// The listener is started before the job runs so it is bound when the mail goes out; null
		// means port 25 could not be bound, and the mail check is skipped.
		Future<String> sink = smtpSink(subject);
		Long id = InServer.id("insert into batchjobqueue (id, program_id, recstate, param1, param2, param3, param6, param7, "
				+ "param8) values (nextval('hibernate_sequence'), 7, 'P', 'RouteMailBatch', 'admin@localhost', '', ?, "
				+ "'A task was assigned to you.', now()::text) returning id", subject);
		scheduler().triggerJob(JobKey.jobKey("mailJob", "DEFAULT"));
		if (sink != null) {
			assertTrue(sink.get(60, TimeUnit.SECONDS).contains("Subject: " + subject));
		}
		// The row was inserted with recstate P and counts as handled once it reads C; await polls
		// for up to 30 seconds.
		assertTrue(await("select count(*) from batchjobqueue where id = ? and recstate = 'C'", id));
	}

	public void testSearchFindsSavedDefectsRequirementAndTestCase() throws Exception {
		// Every name ends in a space and this per-run word, so the search and the LIKE pattern
		// below single out this run's items.
		String word = "zq" + InServer.RUN, set = "Search " + InServer.RUN;
		Long project = InServer.workspace("TRADITIONAL_ALM_PROFILE"), connection = BacklogTest.connection();
		// One defect through DefectService and one through InServer give the two defects the facet
		// count expects.
		addDefect(project, "Crash " + word, false);
		InServer.defect(project, "Hang " + word);
		AlmIntegrationService alm = ServiceLocator.instance().getAlmIntegrationService();
		alm.addRequirementSet(InServer.tenant(), "Traditional", "Requirement", set, "Traditional", "Traditional", connection);
		alm.addRequirement(InServer.tenant(), "Traditional", set, BacklogTest.fields("name", "Report " + word, "team",
				"Traditional"), false, connection, "Traditional");
		alm.addTestSet(InServer.tenant(), "Traditional", "Traditional", set, connection);
		alm.addTest(InServer.tenant(), BacklogTest.fields("name", "Check " + word, "status", "Approved", "priority", "High",
				"runMode", "Manual", "testType", "Test Case"), set, "Traditional", "Traditional", connection);
		scheduler().triggerJob(JobKey.jobKey("solrJob", "DEFAULT"));

		// each hit as its type, id, shown id and name (summary), the word's highlighting dropped
		String like = "% " + word, expected = (String) InServer.sql("select string_agg(hit, '|' order by hit) from ("
				+ "select 'Defect ' || id || ' ' || defect_id || ' ' || summary hit from defect where summary like ? union all "
				+ "select 'Requirement ' || v.id || ' ' || r.req_id || ' ' || v.name from requirement_version v "
				+ "join requirement r on r.id = v.requirement_fk where v.name like ? union all "
				+ "select 'TestCase ' || v.id || ' ' || c.case_id || ' ' || v.name from test_case_version v "
				+ "join test_case c on c.id = v.test_case_fk where v.name like ?) hits", like, like, like);
		// Each hit is rendered like the expected string, as type, row or version id, shown id and
		// name; both sides are sorted so the joined strings compare in one order.
		List<String> found = new ArrayList<String>();
		SearchVO result = null;
		// Indexing runs in the background, so the search is retried once a second for up to 60
		// seconds until the joined hits equal the expected string; the last result is kept for the
		// facet checks.
		for (int second = 0; second < 60 && !String.join("|", found).equals(expected); second++) {
			Thread.sleep(1000);
			result = search(word);
			found.clear();
			for (Object item : result.getCoreEntityMapList()) {
				SolrItemRecordVO record = (SolrItemRecordVO) item;
				String type = record.getEntity_type();
				ReqDetailsCrudVO requirement = record.getReqDetailsCrudVO();
				TestCaseDetailsCrudVO test = record.getTestCaseDetailsCrudVO();
				DefectDetailsVO defect = record.getDefectDetailsVO();
				// A requirement hit uses its row id and req id, a test case hit its version id and
				// case id, and the stestmat highlight tags are stripped.
				found.add((type + " " + ("Defect".equals(type) ? defect.getId() + " " + defect.getDefectId() + " " + defect.getSummary()
						: "Requirement".equals(type) ? requirement.getId() + " " + requirement.getReqId() + " " + requirement.getName()
						: test.getVersionId() + " " + test.getCaseId() + " " + test.getName())).replaceAll("</?stestmat>", ""));
			}
			Collections.sort(found);
		}
		assertEquals(expected, String.join("|", found));
		String types = "";
		// Facets are joined in the order the searcher returns them, so the expected string also
		// fixes that order.
		for (Object item : (Collection) result.getFacets().get("entity_type")) {
			types += ((FilterVO) item).getName() + "=" + ((FilterVO) item).getCount() + " ";
		}
		assertEquals("defect=2 requirement=1 testcase=1 ", types);
		// An empty keyword must still return at least the four items just saved.
		assertTrue(search("").getResultCount() >= 4);
	}

	/** A search as admin for the keyword over requirements, test cases and defects, with the default facets. */
	private static SearchVO search(String keyword) throws Exception {
		AdvancedSearchVO search = new AdvancedSearchVO();
		search.setKeyword(keyword);
		search.setProjectId(InServer.workspace("TRADITIONAL_ALM_PROFILE").toString());
		search.setUserId(InServer.USER);
		search.setUserPK(InServer.userPk());
		search.setSearch_reqPerm(true);
		search.setSearch_tcasePerm(true);
		search.setSearch_defectPerm(true);
		search.setSolrParamsVO(new SolrParamsVO(null, new String[0], null, null, null));
		return (SearchVO) ServiceLocator.instance().getCoreEntitySearcher()
				.getSearchResults(InServer.tenant(), new ArrayList(Collections.singletonList(search))).iterator().next();
	}

	public void testDefectAddedWithSlaRuleGetsItsSlaJob() throws Exception {
		// A new workspace per run holds the rule, and the user is then given its Admin role.
		Long project = InServer.createWorkspace("Sla " + InServer.RUN, "TRADITIONAL_ALM_PROFILE");
		InServer.id("insert into appuser2role (appuser_fk, role_fk) select ?, id from role where project_fk = ? "
				+ "and name = 'Admin' returning role_fk", InServer.userPk(), project);
		SlaEscalationVO rule = new SlaEscalationVO();
		// The rule matches Open, High, Major defects and targets Closed, each value resolved from
		// the workspace's own lists.
		rule.setStatus(InServer.value(project, "DEF_STATUS", "Open"));
		rule.setPriority(InServer.value(project, "DEF_PRIORITY", "High").toString());
		rule.setSeverity(InServer.value(project, "DEF_SEVERITY", "Major").toString());
		rule.setTargetStatus(InServer.value(project, "DEF_STATUS", "Closed").toString());
		SlaEscalationVO rules = new SlaEscalationVO();
		rules.setSlaRuleList(Collections.singletonList(rule));
		ServiceLocator.instance().getSlaEscalationService().saveSlaRules(InServer.tenant(), rules);
		SlaEscalationVO level = new SlaEscalationVO();
		// The level is attached to the newest rule whose status belongs to the workspace.
		level.setRulePk(InServer.id("select max(r.id) from sla_rule r join domain_values s on s.id = r.status_fk "
				+ "where s.project_fk = ?", project));
		level.setLevel(1);
		level.setName("First");
		level.setEscalationTime(60000L);
		MailingOptionsVO mail = new MailingOptionsVO();
		mail.setSlaEscalationVO(level);
		mail.setProjectId(project);
		mail.setToUsersCSV(InServer.userPk().toString());
		// $Id is filled with the defect's shown id, so the queued mail's param6 becomes "SLA <run>
		// <shown id>", which the final query matches.
		mail.setSubject("SLA " + InServer.RUN + " $Id");
		mail.setMsgBody("The defect $Id is late.");
		ServiceLocator.instance().getSlaEscalationService().saveSlaLevels(InServer.tenant(), mail);

		Long defect = addDefect(project, "Late " + InServer.RUN, true);
		JobKey job = JobKey.jobKey("slaMailJob_" + defect, "SLA_JOB_GROUP");
		// Adding the submitted defect must already have scheduled a job named after its row id in
		// SLA_JOB_GROUP.
		assertNotNull(scheduler().getJobDetail(job));
		scheduler().triggerJob(job);
		assertTrue(await("select count(*) from batchjobqueue b join defect d on b.param6 = ? || d.defect_id where d.id = ?",
				"SLA " + InServer.RUN + " ", defect));
	}

	private static Scheduler scheduler() throws Exception {
		// Quartz's getScheduler(name) looks the scheduler up by the tenant's schema name among
		// those started in this JVM.
		return new StdSchedulerFactory().getScheduler(InServer.tenant().getSchema());
	}

	/** Whether the count the query gives becomes 1 within 30 seconds. */
	private static boolean await(String countQuery, Object... params) throws Exception {
		for (int second = 0; second < 30; second++) {
			// Exactly one row is required; a count of 0 or 2 keeps polling until the 30 tries run
			// out and false is returned.
			if (InServer.id(countQuery, params) == 1) {
				return true;
			}
			Thread.sleep(1000);
		}
		return false;
	}

	/** A High, Major defect added by the administrator as the defect screen adds one, submitted into its workflow or not. */
	private static Long addDefect(Long project, String summary, boolean submit) throws Exception {
		DefectCrudVO defect = new DefectCrudVO();
		defect.setProjectId(project);
		defect.setUserId(InServer.USER);
		defect.setUserPk(InServer.userPk());
		defect.setDefectAdmin(true);
		defect.setUntaggedDefectsFlag(true);
		defect.setTeamId(InServer.id("select id from team where project_fk = ?", project));
		defect.setSummary(summary);
		// Priority and severity are passed as the ids of the workspace's High and Major values, as
		// text.
		defect.setPriorityId(InServer.value(project, "DEF_PRIORITY", "High").toString());
		defect.setSeverityId(InServer.value(project, "DEF_SEVERITY", "Major").toString());
		defect.setEntityCustomFieldVO(new EntityCustomFieldVO());
		// Submitting starts the workflow at its Log step with Assign routing; the SLA test
		// submits, the search test does not.
		if (submit) {
			WorkflowParamsVO workflow = new WorkflowParamsVO();
			workflow.setStepName("Log");
			workflow.setRoutingCriterion("Assign");
			defect.setStartWorkflow(true);
			defect.setWorkflowParamsVO(workflow);
		}
		String defectId = ServiceLocator.instance().getDefectService().addDefect(InServer.tenant(), defect).getEntityId();
		// The service returns the shown defect id, and the row id is looked up from it within the
		// workspace.
		return InServer.id("select id from defect where defect_id = ? and project_fk = ?", defectId, project);
	}

	/**
	 * Where nothing listens on this machine's port 25, the mail host, listens there and answers SMTP
	 * until a mail with the subject comes; returns what that session was sent, or null.
	 */
	private static Future<String> smtpSink(final String subject) throws Exception {
		final ServerSocket socket;
		try {
			// The socket is bound only on the loopback address; any IOException, such as the port
			// being in use, returns null.
			socket = new ServerSocket(25, 5, InetAddress.getByName("127.0.0.1"));
		} catch (java.io.IOException e) {
			return null;
		}
		// Each accept waits at most 60 seconds; a timeout ends the task with an exception that
		// sink.get reports.
		socket.setSoTimeout(60000);
		return Executors.newSingleThreadExecutor().submit(() -> {
			try (ServerSocket server = socket) {
				while (true) {
					StringBuilder mail = new StringBuilder();
					try (Socket client = server.accept()) {
						BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "ISO-8859-1"));
						Writer out = new OutputStreamWriter(client.getOutputStream(), "ISO-8859-1");
						// A minimal SMTP dialogue: a 220 greeting, 250 to each command, 354 to
						// DATA, then message lines collected until the lone dot, which gets 250
						// and leaves data mode.
						out.write("220 test\r\n");
						out.flush();
						boolean data = false;
						// QUIT or the end of the stream ends the session with 221.
						for (String line; (line = in.readLine()) != null && !line.startsWith("QUIT");) {
							if (data && !line.equals(".")) {
								mail.append(line).append('\n');
								continue;
							}
							out.write(!data && line.startsWith("DATA") ? "354 go\r\n" : "250 ok\r\n");
							out.flush();
							data = !data && line.startsWith("DATA");
						}
						out.write("221 bye\r\n");
						out.flush();
					}
					// A session whose mail lacks the subject is ignored, and the next connection
					// is awaited.
					if (mail.indexOf("Subject: " + subject) >= 0) {
						return mail.toString();
					}
				}
			}
		});
	}
}
