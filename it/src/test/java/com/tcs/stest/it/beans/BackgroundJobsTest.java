package com.tcs.stest.it.beans;

import com.tcs.stest.alm.ServiceLocator;
import com.tcs.stest.alm.vo.MailingOptionsVO;
import com.tcs.stest.alm.vo.SlaEscalationVO;
import com.tcs.stest.alm.vo.WorkflowParamsVO;
import com.tcs.stest.alm.vo.defect.DefectCrudVO;
import com.tcs.stest.alm.vo.search.AdvancedSearchVO;
import com.tcs.stest.alm.vo.search.SearchVO;
import com.tcs.stest.alm.vo.search.SolrItemRecordVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import junit.framework.TestCase;

import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.impl.StdSchedulerFactory;

/**
 * The first domain's background jobs, each run at once by its scheduler (triggerJob): the mail job
 * sends a queued mail to this machine, the search job indexes a saved defect and requirement for
 * CoreEntitySearcher, and a defect added in a workspace with an SLA rule gets its SLA job.
 */
public class BackgroundJobsTest extends TestCase {

	public void testQueuedMailIsSent() throws Exception {
		String subject = "Mail " + InServer.RUN;
		Future<String> sink = smtpSink(subject);
		Long id = InServer.id("insert into batchjobqueue (id, program_id, recstate, param1, param2, param3, param6, param7, "
				+ "param8) values (nextval('hibernate_sequence'), 7, 'P', 'RouteMailBatch', 'admin@localhost', '', ?, "
				+ "'A task was assigned to you.', now()::text) returning id", subject);
		scheduler().triggerJob(JobKey.jobKey("mailJob", "DEFAULT"));
		if (sink != null) {
			assertTrue(sink.get(60, TimeUnit.SECONDS).contains("Subject: " + subject));
		}
		assertTrue(await("select count(*) from batchjobqueue where id = ? and recstate = 'C'", id));
	}

	public void testSearchFindsSavedDefectAndRequirement() throws Exception {
		String word = "zq" + InServer.RUN;
		Long project = InServer.workspace("TRADITIONAL_ALM_PROFILE");
		Long defect = addDefect(project, "Crash " + word, false);
		Long connection = InServer.id("select max(t.id) from test_adapter t join app_user u on u.id = t.appuser_fk "
				+ "where u.user_id = ?", InServer.USER);
		String set = "Search " + InServer.RUN;
		ServiceLocator.instance().getAlmIntegrationService().addRequirementSet(InServer.tenant(), "Traditional",
				"Requirement", set, "Traditional", "Traditional", connection);
		ServiceLocator.instance().getAlmIntegrationService().addRequirement(InServer.tenant(), "Traditional", set,
				BacklogTest.fields("name", "Report " + word, "team", "Traditional"), false, connection, "Traditional");
		scheduler().triggerJob(JobKey.jobKey("solrJob", "DEFAULT"));

		AdvancedSearchVO search = new AdvancedSearchVO();
		search.setKeyword(word);
		search.setProjectId(project.toString());
		search.setUserId(InServer.USER);
		search.setUserPK(InServer.userPk());
		search.setSearch_reqPerm(true);
		search.setSearch_defectPerm(true);
		Set<String> found = new HashSet<String>();
		for (int second = 0; second < 60 && found.size() < 2; second++) {
			Thread.sleep(1000);
			SearchVO result = (SearchVO) ServiceLocator.instance().getCoreEntitySearcher()
					.getSearchResults(InServer.tenant(), new ArrayList(Collections.singletonList(search))).iterator().next();
			for (Object item : result.getCoreEntityMapList()) {
				SolrItemRecordVO record = (SolrItemRecordVO) item;
				found.add(record.getEntity_type() + " " + ("Defect".equals(record.getEntity_type())
						? record.getDefectDetailsVO().getId() : record.getReqDetailsCrudVO().getId()));
			}
		}
		Long requirement = InServer.id("select id from requirement_version where name = ?", "Report " + word);
		assertEquals(new HashSet<String>(Arrays.asList("Defect " + defect, "Requirement " + requirement)), found);
	}

	public void testDefectAddedWithSlaRuleGetsItsSlaJob() throws Exception {
		Long project = InServer.createWorkspace("Sla " + InServer.RUN, "TRADITIONAL_ALM_PROFILE");
		InServer.id("insert into appuser2role (appuser_fk, role_fk) select ?, id from role where project_fk = ? "
				+ "and name = 'Admin' returning role_fk", InServer.userPk(), project);
		SlaEscalationVO rule = new SlaEscalationVO();
		rule.setStatus(InServer.value(project, "DEF_STATUS", "Open"));
		rule.setPriority(InServer.value(project, "DEF_PRIORITY", "High").toString());
		rule.setSeverity(InServer.value(project, "DEF_SEVERITY", "Major").toString());
		rule.setTargetStatus(InServer.value(project, "DEF_STATUS", "Closed").toString());
		SlaEscalationVO rules = new SlaEscalationVO();
		rules.setSlaRuleList(Collections.singletonList(rule));
		ServiceLocator.instance().getSlaEscalationService().saveSlaRules(InServer.tenant(), rules);
		SlaEscalationVO level = new SlaEscalationVO();
		level.setRulePk(InServer.id("select max(r.id) from sla_rule r join domain_values s on s.id = r.status_fk "
				+ "where s.project_fk = ?", project));
		level.setLevel(1);
		level.setName("First");
		level.setEscalationTime(60000L);
		MailingOptionsVO mail = new MailingOptionsVO();
		mail.setSlaEscalationVO(level);
		mail.setProjectId(project);
		mail.setToUsersCSV(InServer.userPk().toString());
		mail.setSubject("SLA " + InServer.RUN + " $Id");
		mail.setMsgBody("The defect $Id is late.");
		ServiceLocator.instance().getSlaEscalationService().saveSlaLevels(InServer.tenant(), mail);

		Long defect = addDefect(project, "Late " + InServer.RUN, true);
		JobKey job = JobKey.jobKey("slaMailJob_" + defect, "SLA_JOB_GROUP");
		assertNotNull(scheduler().getJobDetail(job));
		scheduler().triggerJob(job);
		assertTrue(await("select count(*) from batchjobqueue b join defect d on b.param6 = ? || d.defect_id where d.id = ?",
				"SLA " + InServer.RUN + " ", defect));
	}

	private static Scheduler scheduler() throws Exception {
		return new StdSchedulerFactory().getScheduler(InServer.tenant().getSchema());
	}

	/** Whether the count the query gives becomes 1 within 30 seconds. */
	private static boolean await(String countQuery, Object... params) throws Exception {
		for (int second = 0; second < 30; second++) {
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
		defect.setPriorityId(InServer.value(project, "DEF_PRIORITY", "High").toString());
		defect.setSeverityId(InServer.value(project, "DEF_SEVERITY", "Major").toString());
		defect.setEntityCustomFieldVO(new EntityCustomFieldVO());
		if (submit) {
			WorkflowParamsVO workflow = new WorkflowParamsVO();
			workflow.setStepName("Log");
			workflow.setRoutingCriterion("Assign");
			defect.setStartWorkflow(true);
			defect.setWorkflowParamsVO(workflow);
		}
		String defectId = ServiceLocator.instance().getDefectService().addDefect(InServer.tenant(), defect).getEntityId();
		return InServer.id("select id from defect where defect_id = ? and project_fk = ?", defectId, project);
	}

	/**
	 * Where nothing listens on this machine's port 25, the mail host, listens there and answers SMTP
	 * until a mail with the subject comes; returns what that session was sent, or null.
	 */
	private static Future<String> smtpSink(final String subject) throws Exception {
		final ServerSocket socket;
		try {
			socket = new ServerSocket(25, 5, InetAddress.getByName("127.0.0.1"));
		} catch (java.io.IOException e) {
			return null;
		}
		socket.setSoTimeout(60000);
		return Executors.newSingleThreadExecutor().submit(() -> {
			try (ServerSocket server = socket) {
				while (true) {
					StringBuilder mail = new StringBuilder();
					try (Socket client = server.accept()) {
						BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "ISO-8859-1"));
						Writer out = new OutputStreamWriter(client.getOutputStream(), "ISO-8859-1");
						out.write("220 test\r\n");
						out.flush();
						boolean data = false;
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
					if (mail.indexOf("Subject: " + subject) >= 0) {
						return mail.toString();
					}
				}
			}
		});
	}
}
