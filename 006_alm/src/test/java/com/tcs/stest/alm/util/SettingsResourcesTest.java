/*
 * Checks that settings resources load the way the application reads them: a label with parameters,
 * date conversions, and every default workflow definition. The workflow test reaches
 * WorkflowLoader's own text reader by reflection and deserializes each file into a TxnVO. It then
 * checks that names, steps and routing definitions refer to each other consistently.
 */
package com.tcs.stest.alm.util;

import com.tcs.stest.alm.vo.RDVO;
import com.tcs.stest.alm.vo.TxnStepVO;
import com.tcs.stest.alm.vo.TxnVO;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.LanguageUtilities;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.datetime.UserSettings;

import flexjson.JSONDeserializer;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;

import junit.framework.TestCase;

/**
 * Reads each settings resource through the class that reads it in the application.
 */
public class SettingsResourcesTest extends TestCase {

	public void testImportLabelFillsParameters() {
		HashMap params = new HashMap();
		params.put("blogId", "BL-7");
		params.put("parentBacklogId", "BL-3");
		String msg = LanguageUtilities.getLangValue(
				BaseUtilities.getJSONMsgWithLabelParams("alm.backlog.errors.ChildStoryOfSouceFeature", params));
		// Expects both parameters to appear in the text, blogId BL-7 first and parentBacklogId
		// BL-3 second.
		assertEquals("Backlog BL-7 is a child of the source backlog BL-3.", msg);
	}

	public void testDateTimeFormats() throws Exception {
		// The internal-format date 05/03/2024 comes out as 2024-03-05, which fixes that format as
		// day first.
		assertEquals("2024-03-05", DateTimeUtilities.changeFormat("05/03/2024", DateTimeUtilities.APP_INTERNAL_DATE_FORMAT, "yyyy-MM-dd"));
		UserSettings user = new UserSettings();
		// Using the server's own zone means no shift between user and server time, so the end of 5
		// March stays 23:59:59.999 on the same day.
		user.setTimeZoneId(TimeZone.getDefault().getID());
		assertEquals("05/03/2024 23:59:59.999", DateTimeUtilities.formatSQLTimestampForEndOfDayOnServer(user, "05/03/2024"));
	}

	public void testDefaultWorkflowsReadIntoTxnVO() throws Exception {
		// getText is looked up among WorkflowLoader's declared methods and made accessible, so it
		// may be private. Invoking it with a null target requires it to be static.
		Method getText = WorkflowLoader.class.getDeclaredMethod("getText", String.class);
		getText.setAccessible(true);
		List directions = Arrays.asList("Forward", "BackwardToSameUser", "BackwardToAny", "ForwardWithOptions");
		String[] files = { ALMApplicationProperties.DEFAULT_WORKFLOW_CONFIG_FILE_REQ,
				ALMApplicationProperties.DEFAULT_WORKFLOW_CONFIG_FILE_TESTCASE,
				ALMApplicationProperties.DEFAULT_WORKFLOW_CONFIG_FILE_TESTEXECUTION,
				ALMApplicationProperties.DEFAULT_WORKFLOW_CONFIG_FILE_DEFECT,
				ALMApplicationProperties.DEFAULT_WORKFLOW_CONFIG_FILE_DOCUMENT,
				ALMApplicationProperties.DEFAULT_AGILE_WORKFLOW_CONFIG_FILE_TESTCASE,
				ALMApplicationProperties.DEFAULT_AGILE_WORKFLOW_CONFIG_FILE_TESTEXECUTION,
				ALMApplicationProperties.DEFAULT_AGILE_WORKFLOW_CONFIG_FILE_DEFECT,
				ALMApplicationProperties.DEFAULT_AGILE_WORKFLOW_CONFIG_FILE_DOCUMENT };
		for (int f = 0; f < files.length; f++) {
			TxnVO txnVO = new JSONDeserializer<TxnVO>().use(null, TxnVO.class)
					.deserialize((String) getText.invoke(null, files[f]));
			assertTrue(files[f], txnVO.getTxnName().trim().length() > 0 && txnVO.getDescription().trim().length() > 0);
			HashSet stepNos = new HashSet();
			for (TxnStepVO step : txnVO.getTxnSteps()) {
				// Set.add returns false for a step number seen before, so a repeated step number
				// fails here.
				assertTrue(files[f] + " duplicate step " + step.getStepNo(), stepNos.add(step.getStepNo()));
				assertFalse(files[f], step.getRoleNames().isEmpty());
				assertTrue(files[f], step.getStepName().trim().length() > 0 && step.getDesc().trim().length() > 0);
			}
			assertFalse(files[f], txnVO.getRoutingDefns().isEmpty());
			for (RDVO rd : txnVO.getRoutingDefns()) {
				// Each routing definition must complete a declared step. Its pending step may be
				// null, but if given it must also be declared, and its direction must be one of
				// the four listed.
				assertTrue(files[f], stepNos.contains(rd.getCompletedStepNo()));
				assertTrue(files[f], rd.getPendingStepNo() == null || stepNos.contains(rd.getPendingStepNo()));
				assertTrue(files[f] + " " + rd.getTransitionDirection(), directions.contains(rd.getTransitionDirection()));
			}
		}
	}
}
