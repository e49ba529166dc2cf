/*
 * Runs each bulk import the way its screen starts one: an .xls, either generated or exported, is
 * saved through SharedService.scheduleImport for a job id and schedule row, then the entity's
 * upload service runs with the header row, column names and defaults. Each import gets three data
 * rows, one of them invalid, and assertImported reads the job's output workbook for two rows
 * carrying the job id, the error message and a completed schedule row. The requirement and defect
 * imports are also exported and searched as text. A per-test Hibernate session on the tenant
 * schema serves the lookups, and tearDown deletes the job's files.
 */
package com.tcs.stest.it.beans;

import com.tcs.stest.alm.ServiceLocator;
import com.tcs.stest.alm.service.AlmIntegrationService;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.BulkUploadStatusVO;
import com.tcs.stest.alm.vo.ExportParamsVO;
import com.tcs.stest.alm.vo.FolderCrudVO;
import com.tcs.stest.alm.vo.defect.DefectQueryVO;
import com.tcs.stest.alm.vo.req.ReqFolderCrudVO;
import com.tcs.stest.alm.vo.rplan.ReleaseVO;
import com.tcs.stest.alm.vo.scheduleImportVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseVO;
import com.tcs.stest.base.HibernateUtils;
import com.tcs.stest.base.util.StestUtilities;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TeamVO;
import com.tcs.stest.base.vo.license.LicenseVO;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import junit.framework.TestCase;

import org.hibernate.Session;

/**
 * The bulk uploads, each as its import screen starts one: the .xls saved with its schedule_import
 * row (SharedService.scheduleImport), then the upload bean with the screen's settings (header row
 * 3, the column names, the defaults). Each imports two rows and reports a third with the bean's own
 * message in the output workbook (the test results: three runs in the template their export
 * writes); the requirement and defect exports write the items imported.
 */
public class BulkUploadTest extends TestCase {

	/**
	 * Opened in setUp on the tenant's schema and closed in tearDown; it serves SQL lookups and the
	 * attachment path.
	 */
	private Session session;

	/** The test's job, whose files are removed after it (a later job of the same id makes them anew). */
	private String jobId;

	protected void setUp() throws Exception {
		session = HibernateUtils.getSessionFactory().withOptions().tenantIdentifier(InServer.tenant().getSchema()).openSession();
	}

	protected void tearDown() {
		// Walks every entity folder under bulkupload and deletes the files in its input and output
		// folders whose names end in _<jobId>.xls; a missing input or output folder counts as
		// empty.
		for (File folder : new File(StestUtilities.getAttachmentPath(session, "/attachments/bulkupload")).listFiles()) {
			for (String kind : new String[] {"input", "output"}) {
				for (File file : new File(folder, kind).listFiles() != null ? new File(folder, kind).listFiles() : new File[0]) {
					if (file.getName().endsWith("_" + jobId + ".xls")) {
						file.delete();
					}
				}
			}
		}
		session.close();
	}

	public void testRequirements() throws Exception {
		Long project = InServer.workspace("TRADITIONAL_ALM_PROFILE");
		// The workspace's requirement type gives both the entity type code and the category name
		// of the priority list.
		Long type = InServer.id("select id from requirement_type where project_fk = ?", project);
		ReqFolderCrudVO set = new ReqFolderCrudVO();
		set.setName("Imported " + InServer.RUN);
		set.setUserId(InServer.USER);
		set.setProjectId(project);
		set.setReqTypeId(type);
		set.setSkipRbacChecks(true);
		// The new set's id is used both as the folder and as the set that the rows are imported
		// into.
		Long setId = Long.valueOf(ServiceLocator.instance().getRequirementService().addRequirementSet(InServer.tenant(), set).getFolderId());
		// Width 3: the Name, Description and Priority headers, then the rows First/one/High,
		// Second/two/Low and Third/three/Urgent; Urgent is outside the priority list, so that row
		// is the rejected one.
		BulkUploadParamsVO params = schedule("REQ-ENTITY-TYPE-" + type, null, project, 3, "Name", "Description", "Priority",
				"First", "one", "High", "Second", "two", "Low", "Third", "three", "Urgent");
		params.setReqFolderId(setId);
		params.setReqSetId(setId);
		params.setTableCellTextForName("Name");
		params.setTableCellTextForDescription("Description");
		params.setTableCellTextForPriority("Priority");
		// The priority list is passed as [id, value] pairs, as the screen passes it.
		params.setReqPriorityValues(values("REQ-PRIORITY-" + type));
		params.setCustomFieldsInfo(new EntityCustomFieldVO());
		params.getCustomFieldsInfo().setCustomFieldDataVOMap(new HashMap());
		ServiceLocator.instance().getReqBulkUploadService().bulkUpload(InServer.tenant(), params);
		assertImported(params, "requirement", "'Urgent' is not a valid value for 'Priority'. Allowed values are: High,Low,Medium.");

		ExportParamsVO export = new ExportParamsVO();
		export.setProjectId(project);
		export.setFolderId(setId);
		export.setUserPK(InServer.userPk());
		File file = File.createTempFile("requirements", ".xls");
		export.setOutputWorkbook(Workbook.createWorkbook(file));
		ALMStatusVO status = ServiceLocator.instance().getRequirementService().exportRequirements(InServer.tenant(), export);
		assertEquals(3, status.getCount().intValue());
		String text = text(file);
		// text wraps every cell in bars, so |First| matches only a cell holding exactly First.
		assertTrue(text, text.contains("|First|") && text.contains("|Second|"));
	}

	public void testTestCases() throws Exception {
		Long project = InServer.workspace("TRADITIONAL_ALM_PROFILE");
		FolderCrudVO set = new FolderCrudVO();
		set.setName("Imported " + InServer.RUN);
		set.setUserId(InServer.USER);
		set.setProjectId(project);
		set.setFolderType("TCASE-FOLDER-TYPE-SET");
		// The set belongs to the workspace's project team, which also becomes the default team of
		// the imported cases.
		set.setTeamId(InServer.id("select id from team where is_project_team and project_fk = ?", project));
		set.setRoleIdCsv(admin(project));
		Long setId = Long.valueOf(ServiceLocator.instance().getTestCaseService().addFolder(InServer.tenant(), set).getEntityId());
		// Width 4 with the name first; the first data row has an empty name and is the rejected
		// one, while First and Second each get one step s1.
		BulkUploadParamsVO params = schedule("ENTITY_TYPE_TESTCASE", "TJOB_", project, 4, "Name", "Step Name", "Step Description",
				"Expected Result", "", "s1", "no name", "ok", "First", "s1", "one", "ok", "Second", "s1", "two", "ok");
		params.setTestCaseFolderId(setId);
		params.setFolderPath(set.getName());
		params.setProjectTeamSet(true);
		params.setSetTeamId(set.getTeamId());
		params.setDefaultTeam(set.getTeamId());
		// The default test type and run mode are looked up by domain id with no workspace filter.
		params.setDefaultTestType(InServer.id("select id from domain_values where domain_id = 'TEST_CASE'"));
		params.setDefaultRunMode(InServer.id("select id from domain_values where domain_id = 'TCASE_TYPE_MANUAL'"));
		params.setDefaultPriority(first("TCASE_PRIORITY", project));
		params.setTableCellTextForName("Name");
		params.setTableCellTextForStepName("Step Name");
		params.setTableCellTextForStepDescription("Step Description");
		params.setTableCellTextForExpectedResult("Expected Result");
		ServiceLocator.instance().getTestCaseBulkUploadService().bulkUpload(InServer.tenant(), params);
		assertImported(params, "testcase", "'Name' is mandatory.");
	}

	public void testDefects() throws Exception {
		Long project = InServer.workspace("TRADITIONAL_ALM_PROFILE");
		// The third row has an empty summary, which gives the mandatory message; each valid
		// summary carries the run so the lookups below find this run's defects.
		BulkUploadParamsVO params = schedule("ENTITY_TYPE_DEFECT", "DJOB_", project, 4, "Summary", "Description", "Priority",
				"Severity", "First " + InServer.RUN, "one", "High", "Major", "Second " + InServer.RUN, "two", "Low", "Minor", "",
				"no summary", "High", "Major");
		params.setUntaggedDefectsFlag(true);
		// The imported defects must end up in this default team, which the team_fk check verifies.
		params.setDefaultTeam(InServer.team(project));
		params.setTableCellTextForSummary("Summary");
		params.setTableCellTextForDescription("Description");
		params.setTableCellTextForPriority("Priority");
		params.setTableCellTextForSeverity("Severity");
		ServiceLocator.instance().getDefectBulkImportExportService().bulkUpload(InServer.tenant(), params);
		assertImported(params, "defect", "'Summary' is mandatory.");
		String first = (String) InServer.sql("select defect_id from defect where summary = ?", "First " + InServer.RUN);
		assertEquals(InServer.team(project), InServer.sql("select team_fk from defect where defect_id = ?", first));
		// The imported defect must also be readable through the integration service by its shown
		// id.
		assertNotNull(ServiceLocator.instance().getAlmIntegrationService().getDefectDetails(InServer.tenant(), first,
				BacklogTest.connection(), "Traditional", "Traditional"));

		com.tcs.stest.alm.vo.defect.ExportParamsVO export = new com.tcs.stest.alm.vo.defect.ExportParamsVO();
		DefectQueryVO query = new DefectQueryVO();
		query.setProjectId(project);
		query.setUserPK(InServer.userPk());
		query.setUserId(InServer.USER);
		// The export runs with the same Admin role the import used and includes untagged and all
		// defects.
		query.setRoleIdCsv(params.getRoleIdCsv());
		query.setUntaggedDefectsFlag(true);
		query.setAllDefectsFlag(true);
		export.setDefectQueryVO(query);
		// Only these three columns are exported; the text search needs the summary cells.
		export.setVisibleCols(new String[] {"defectId", "summary", "severity"});
		File file = File.createTempFile("defects", ".xls");
		export.setOutputWorkbook(Workbook.createWorkbook(file));
		ServiceLocator.instance().getDefectService().bulkExport(InServer.tenant(), export);
		String text = text(file);
		assertTrue(text, text.contains("|First " + InServer.RUN + "|") && text.contains("|Second " + InServer.RUN + "|"));
	}

	public void testUsers() throws Exception {
		String one = "one" + InServer.RUN, two = "two" + InServer.RUN;
		BulkUploadParamsVO params = new BulkUploadParamsVO();
		params.setUserId(InServer.USER);
		// The user import is not scheduled through SharedService; the workbook is read straight
		// from memory, and the job id comes back in the status.
		params.setSheetNos("1");
		// The header goes in row index 3 with eight columns, the first three left empty under Job
		// Id, Error and System Comments; the third row has no user id.
		params.setInputXls(Workbook.getWorkbook(new ByteArrayInputStream(xls(3, 8,
				"Job Id", "Error", "System Comments", "User Id", "User Name", "Password", "Email Id", "Domain Admin (Y/N)",
				"", "", "", one, "User One", "Secret1pw", one + "@example.com", "N",
				"", "", "", two, "User Two", "Secret2pw", two + "@example.com", "N",
				"", "", "", "", "No Id", "Secret3pw", "none@example.com", "N"))));
		// The tenant's license is read through the global tenant and passed to the import.
		LicenseVO license = com.tcs.stest.base.ServiceLocator.instance().getSetupService().getLicenseFromLicenseManager(
				com.tcs.stest.base.util.BaseUtilities.getGlobalTenantVO(), InServer.tenant().getTenantId());
		BulkUploadStatusVO status = ServiceLocator.instance().getUserBulkImportService().importUserDetails(InServer.tenant(), params, license);
		assertNotNull(InServer.id("select id from app_user where user_id = ?", one));
		assertNotNull(InServer.id("select id from app_user where user_id = ?", two));
		// This is set before output is called so that this job's output file is found, and so that
		// tearDown can find it.
		jobId = status.getJobId();
		String text = output("users");
		assertTrue(text, text.contains("'User Id' is mandatory."));

		// the first user, not yet in a workspace, imported into it as a Tester of two of its teams
		Long workspace = InServer.workspace("TRADITIONAL_ALM_PROFILE");
		String[] teams = {"Front " + InServer.RUN, "Back " + InServer.RUN};
		for (String name : teams) {
			TeamVO team = new TeamVO();
			team.setName(name);
			team.setDescription(name);
			team.setProjectId(workspace);
			team.setCreatedByUser(InServer.user());
			assertTrue(com.tcs.stest.base.ServiceLocator.instance().getTeamService().createOrUpdateTeams(InServer.tenant(), team).isSuccessful());
		}
		// Naming the workspace lets the second import add the existing user to it with the role
		// Tester and the two teams as a comma-separated list, the password left empty.
		params.setProjectProId(workspace.toString());
		params.setInputXls(Workbook.getWorkbook(new ByteArrayInputStream(xls(3, 9,
				"Job Id", "Error", "System Comments", "User Id", "User Name", "Password", "Email Id", "Roles", "Team",
				"", "", "", one, "User One", "", one + "@example.com", "Tester", teams[0] + ", " + teams[1]))));
		jobId = ServiceLocator.instance().getUserBulkImportService().importUserDetails(InServer.tenant(), params, license).getJobId();
		Long user = InServer.id("select id from app_user where user_id = ?", one);
		// The user must have one active membership row for the workspace and exactly two team
		// links, one per named team.
		assertEquals(Long.valueOf(1), InServer.id("select count(*) from app_user2_project_map where app_user_fk = ? and project_fk = ? "
				+ "and delete_flag = 'N'", user, workspace));
		assertEquals(Long.valueOf(2), InServer.id("select count(*) from team2app_user a join team t on t.id = a.team_fk "
				+ "where a.appuser_fk = ? and t.project_fk = ? and t.name in (?, ?)", user, workspace, teams[0], teams[1]));
	}

	public void testBacklogs() throws Exception {
		Long project = InServer.workspace("AGILE_ALM_PROFILE");
		// The leaf backlog type's id forms the category names of its item types and statuses.
		Long type = InServer.id("select id from backlog_type where is_leaf and project_fk = ?", project);
		List<Object[]> itemTypes = values("BLOG-ITEM-TYPE-" + type);
		// Each pair is [id, value], so index 1 is the first item type's text, used for the two
		// valid rows; Epic Story in the third row is rejected.
		String itemType = (String) itemTypes.get(0)[1];
		BulkUploadParamsVO params = schedule("BLOG-ENTITY-TYPE-" + type, null, project, 3, "Summary", "Description", "Item Type",
				"First", "one", itemType, "Second", "two", itemType, "Third", "three", "Epic Story");
		params.setBlogTypeId(type);
		params.setBacklogTypeDomainValue("Story");
		params.setTableCellTextForBacklogId("Backlog ID");
		params.setTableCellTextForSummary("Summary");
		params.setTableCellTextForDescription("Description");
		params.setTableCellTextForItemType("Item Type");
		params.setDefaultStatus(first("BLOG-STATUS-" + type, project));
		// The only project user offered is the administrator, given as one pair holding the user
		// id twice.
		params.setProjectUserValues(Collections.singletonList(new Object[] {InServer.USER, InServer.USER}));
		params.setBacklogItemTypeValues(itemTypes);
		params.setReqStatusValues(values("BLOG-STATUS-" + type));
		params.setCustomFieldsInfo(new EntityCustomFieldVO());
		params.getCustomFieldsInfo().setCustomFieldDataVOMap(new HashMap());
		ServiceLocator.instance().getBacklogBulkUploadService().bulkUpload(InServer.tenant(), params);
		assertImported(params, "backlog", "'Epic Story' is not a valid value for 'Type'.");
	}

	public void testTestResults() throws Exception {
		Long project = InServer.workspace("TRADITIONAL_ALM_PROFILE"), connection = BacklogTest.connection();
		AlmIntegrationService alm = ServiceLocator.instance().getAlmIntegrationService();
		// three approved tests of a step each, linked to a suite of a test cycle that ActivityTest makes
		String set = "Results " + InServer.RUN, release = "U" + InServer.RUN;
		alm.addTestSet(InServer.tenant(), "Traditional", "Traditional", set, connection);
		List<TestCaseVO> tests = new ArrayList<TestCaseVO>();
		for (String name : new String[] {"First", "Second", "Third"}) {
			TestCaseCrudVO test = new TestCaseCrudVO();
			test.setTestCaseDetails(new TestCaseDetailsCrudVO());
			// Each test is added with the fields helper, given one manual step and checked in, and
			// only its case id is kept for linking.
			test.getTestCaseDetails().setCaseId(alm.addTest(InServer.tenant(), BacklogTest.fields("name", name, "status", "Approved",
					"priority", "High", "runMode", "Manual", "testType", "Test Case"), set, "Traditional", "Traditional", connection).getEntityId());
			alm.addManualTestStep(InServer.tenant(), connection, "Traditional", "Traditional", test.getTestCaseDetails().getCaseId(),
					BacklogTest.fields("stepName", "s1", "stepDescription", "Do it.", "expectedResult", "Done"));
			assertTrue(alm.checkInTest(InServer.tenant(), test, "Traditional", connection, "Traditional").isSuccessful());
			tests.add(new TestCaseVO());
			tests.get(tests.size() - 1).setCaseId(test.getTestCaseDetails().getCaseId());
		}
		// The case ids alone identify the tests linked to the cycle's suite.
		ReleaseVO cycle = ActivityTest.suite(release);
		alm.linkTestToTestSuite(InServer.tenant(), cycle, tests, connection);

		// the results template exported for the three (a sheet each) and filled in: run start date,
		// end date and status beside their labels in row 3, the step's actual result and status in
		// row 7; the third run has no start date
		ExportParamsVO export = new ExportParamsVO();
		export.setProjectId(project);
		export.setUserPK(InServer.userPk());
		export.setRoleIdCsv(admin(project));
		export.setdataSetMap(new HashMap());
		export.setIdCsv("");
		// These are the suite's mapping rows under this release, in sequence order: their ids
		// build the id list, and their test case version ids key an empty data set map.
		for (Object[] map : (List<Object[]>) session.createSQLQuery("select m.id, m.test_case_version_fk from set_to_case_map m "
				+ "join test_set s on s.id = m.testset_fk join activity a on a.id = s.activity_fk join phase p on p.id = a.phase_fk "
				+ "join release r on r.id = p.release_fk where r.name = ? order by m.sequence").setString(0, release).list()) {
			// Ids are joined by commas with none in front, so ids 5 then 6 give "5,6".
			export.setIdCsv(export.getIdCsv() + (export.getIdCsv().isEmpty() ? "" : ",") + map[0]);
			export.getdataSetMap().put(map[1].toString(), "");
		}
		File file = File.createTempFile("results", ".xls");
		export.setOutputWorkbook(Workbook.createWorkbook(file));
		ServiceLocator.instance().getTestExecutionService().exportTestResults(InServer.tenant(), export);
		Workbook template = Workbook.getWorkbook(file);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// A jxl Workbook is read-only, so the export is copied into a writable workbook in memory
		// to be filled in.
		WritableWorkbook filled = Workbook.createWorkbook(bytes, template, new WorkbookSettings());
		String today = DateTimeUtilities.formatDateForUser(InServer.tenant().getUserDateTimeSettings(), new Date());
		for (int sheet = 0; sheet < 3; sheet++) {
			// Label(column, row) is zero-based: row 3 takes the start date in column 7, the end
			// date in 9 and the status in 11, and row 7 takes the step's actual result and status.
			// Sheet index 2, the third run, gets an empty start date.
			filled.getSheet(sheet).addCell(new Label(7, 3, sheet < 2 ? today : ""));
			filled.getSheet(sheet).addCell(new Label(9, 3, today));
			filled.getSheet(sheet).addCell(new Label(11, 3, "Complete"));
			filled.getSheet(sheet).addCell(new Label(7, 7, "As expected"));
			filled.getSheet(sheet).addCell(new Label(8, 7, "Pass"));
		}
		filled.write();
		filled.close();
		template.close();
		// The exported file is no longer needed once its copy has been written to bytes.
		file.delete();
		BulkUploadParamsVO params = schedule("ENTITY_TYPE_TESTEXECUTION", "EJOB_", project, bytes.toByteArray());
		// All three sheets are imported, one run each.
		params.setSheetNos("1,2,3");
		ServiceLocator.instance().getTestExecutionBulkUploadService().importTestResults(InServer.tenant(), params);
		assertImported(params, "testexecution", "The run start and end dates are mandatory.");
	}

	/**
	 * The upload's parameters after the sheet (header row 3, then the rows; the cells given row by
	 * row, width a row) is saved for the job as the import screen saves it.
	 */
	private BulkUploadParamsVO schedule(String entityType, String prefix, Long project, int width, String... cells) throws Exception {
		// Header row index 2 is the third row, which matches the header row number 3 set below.
		return schedule(entityType, prefix, project, xls(2, width, cells));
	}

	/** The upload's parameters after the workbook is saved for the job as the import screen saves it. */
	private BulkUploadParamsVO schedule(String entityType, String prefix, Long project, byte[] xls) throws Exception {
		scheduleImportVO job = new scheduleImportVO();
		job.setUserPk(InServer.userPk());
		job.setProjectId(project);
		job.setEntityType(entityType);
		job.setJobIdPrefix(prefix);
		job.setInputStream(new ByteArrayInputStream(xls));
		// scheduleImport saves the workbook for the job and returns its job id and the schedule
		// row's key, and both are passed to the upload.
		BulkUploadStatusVO status = ServiceLocator.instance().getSharedService().scheduleImport(InServer.tenant(), job);
		BulkUploadParamsVO params = new BulkUploadParamsVO();
		params.setUserId(InServer.USER);
		params.setUserPK(InServer.userPk());
		params.setProjectId(project);
		// The workspace's project_id text, as distinct from its numeric id.
		params.setProjectProId((String) session.createSQLQuery("select project_id from project where id = " + project).uniqueResult());
		params.setRoleIdCsv(admin(project));
		params.setRoleIds(new Long[] {Long.valueOf(params.getRoleIdCsv())});
		// The job id is also stored in the field, so output and tearDown find this job's files.
		params.setJobId(jobId = status.getJobId());
		params.setImportScheduleId(status.getEntityPk());
		params.setSheetNos("1");
		params.setHeaderRowNo("3");
		return params;
	}

	/** Two rows imported by the job and the third reported with the message, its job completed. */
	private void assertImported(BulkUploadParamsVO params, String entity, String message) throws Exception {
		String text = output(entity);
		// The job id between bars must fill exactly two cells, since two matches split the text
		// into three pieces: for example |J|a| and then |J|b| on the next line split into "", "a|"
		// plus newline, and "b|". The limit -1 keeps a trailing empty piece.
		assertEquals(text, 3, text.split("\\|" + params.getJobId() + "\\|", -1).length);
		assertTrue(text, text.contains(message));
		// The job's schedule_import row must have reached the completed status.
		assertEquals(InServer.id("select id from domain_values where domain_id = 'TEXEC_SCHEDULE_STATUS_COMPLETED'"),
				InServer.id("select status_fk from schedule_import where id = ?", params.getImportScheduleId()));
	}

	/** The text of the job's output workbook. */
	private String output(String entity) throws Exception {
		// Output files end in _<jobId>.xls in the entity's output folder; null is returned when
		// none matches.
		File[] files = new File(StestUtilities.getAttachmentPath(session, "/attachments/bulkupload/" + entity + "/output")).listFiles();
		for (File file : files) {
			if (file.getName().endsWith("_" + jobId + ".xls")) {
				return text(file);
			}
		}
		return null;
	}

	/** A workbook's cells, each ended by |, a line a row. */
	private static String text(File file) throws Exception {
		// Reading also deletes the file, so a workbook's text can be taken only once.
		Workbook workbook = Workbook.getWorkbook(file);
		StringBuilder text = new StringBuilder();
		for (Sheet sheet : workbook.getSheets()) {
			for (int r = 0; r < sheet.getRows(); r++) {
				// Each row starts with a bar and each cell ends with one, so a cell's exact
				// content is found as |content|.
				text.append('|');
				for (Cell cell : sheet.getRow(r)) {
					text.append(cell.getContents()).append('|');
				}
				text.append('\n');
			}
		}
		workbook.close();
		file.delete();
		return text.toString();
	}

	/** An .xls of one sheet: the cells from the header row on, the given number a row. */
	private static byte[] xls(int headerRow, int width, String... cells) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		WritableWorkbook workbook = Workbook.createWorkbook(bytes);
		WritableSheet sheet = workbook.createSheet("Sheet1", 0);
		for (int i = 0; i < cells.length; i++) {
			// Cells fill rows left to right: with width 3 and header row 2, cell 4 goes to column
			// 1 of row 3, the first data row.
			sheet.addCell(new Label(i % width, headerRow + i / width, cells[i]));
		}
		workbook.write();
		workbook.close();
		return bytes.toByteArray();
	}

	/** The [id, value] pairs of a list of values, as the import screens pass them. */
	private List<Object[]> values(String category) {
		// All values of the category, over every workspace, are returned as [id, domain_value]
		// rows ordered by sequence.
		return session.createSQLQuery("select v.id, v.domain_value from domain_values v join domain_values_category c on c.id = v.category_fk "
				+ "where c.domain_category_id = '" + category + "' order by v.sequence").list();
	}

	/** The first value of the workspace's list of values (the screen's default). */
	private static Long first(String category, Long project) throws Exception {
		// The query is restricted to the workspace and ordered by sequence, for the first value.
		return InServer.id("select v.id from domain_values v join domain_values_category c on c.id = v.category_fk "
				+ "where c.domain_category_id = ? and v.project_fk = ? order by v.sequence", category, project);
	}

	/** The id of the workspace's Admin role, as text. */
	private static String admin(Long project) throws Exception {
		// The id is returned as text because the role ids travel as a CSV.
		return InServer.id("select id from role where name = 'Admin' and project_fk = ?", project).toString();
	}
}
