/*
 * Adds a test set and a test to it through AlmIntegrationService on the Traditional side, then
 * checks the test in. It then creates a baseline of the set's folder with a query whose filter
 * list holds one map from "name" to a typed value, and reads the baseline back. The assertion
 * compares the name given to createBaseline with the name returned for the baseline row that SQL
 * finds by that name.
 */
package com.tcs.stest.it.beans;

import com.tcs.stest.alm.ServiceLocator;
import com.tcs.stest.alm.service.AlmIntegrationService;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.FolderCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseQueryVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import junit.framework.TestCase;

/** TestCaseBaselineService (alm): a test set baselined with one plain map in its list of filter maps, then the baseline's details. */
public class TestCaseBaselineTest extends TestCase {

	public void testBaselineOfFilterListShowsItsDetails() throws Exception {
		Long workspace = InServer.workspace("TRADITIONAL_ALM_PROFILE"), connection = BacklogTest.connection();
		AlmIntegrationService alm = ServiceLocator.instance().getAlmIntegrationService();
		String set = "Baselined " + InServer.RUN;
		alm.addTestSet(InServer.tenant(), "Traditional", "Traditional", set, connection);
		TestCaseCrudVO test = new TestCaseCrudVO();
		test.setTestCaseDetails(new TestCaseDetailsCrudVO());
		// The new test's entity id becomes the case id that the check-in below refers to.
		test.getTestCaseDetails().setCaseId(alm.addTest(InServer.tenant(), BacklogTest.fields("name", "Login", "status", "Approved",
				"priority", "High", "runMode", "Manual", "testType", "Test Case"), set, "Traditional", "Traditional", connection).getEntityId());
		assertTrue(alm.checkInTest(InServer.tenant(), test, "Traditional", connection, "Traditional").isSuccessful());
		// The result is {"type": "string", "value": "Login"}. It is copied into a HashMap because
		// the singleton map is immutable and put would throw on it.
		Map name = new HashMap(Collections.singletonMap("type", "string"));
		name.put("value", "Login");
		TestCaseQueryVO query = new TestCaseQueryVO();
		query.setIsApproved(false);
		// Only the outer list is mutable; the map inside it stays a singleton.
		query.setFilterMapsList(new ArrayList<Map>(Collections.singletonList(Collections.singletonMap("name", name))));
		FolderCrudVO baseline = new FolderCrudVO();
		// The baseline is taken of the folder that carries the test set's name.
		baseline.setFolderId(InServer.id("select id from folder where name = ?", set));
		baseline.setName("Logins " + InServer.RUN);
		// The user key is passed here as a string.
		baseline.setUserId(InServer.userPk().toString());
		baseline.setProjectId(workspace);
		baseline.setTeamId(InServer.team(workspace));
		ServiceLocator.instance().getTestCaseBaselineService().createBaseline(InServer.tenant(), query, baseline);
		ALMQueryVO details = new ALMQueryVO();
		details.setProjectId(workspace);
		details.setUserPK(InServer.userPk());
		assertEquals(baseline.getName(), ServiceLocator.instance().getTestCaseBaselineService().getTcaseBaselineBasicDetails(
				InServer.tenant(), InServer.id("select id from baseline where name = ?", baseline.getName()), details).getName());
	}
}
