/*
 * Exposes test-case, test-set, folder, step, parameter, coverage, test-data and constant
 * operations as POST endpoints under testManager, each a one-line adapter from the request body to
 * one method of r.alm(). Every handler passes its raw body and a lambda to answer, inherited from
 * AlmResource. Inside the lambda, named values are pulled from r through str, num, bool, get, list
 * or fields and passed by position, together with context values such as r.tenant(), r.conn() and
 * r.ws(). The handlers share no state beyond three immutable TypeReference constants and need no
 * call order among themselves.
 */
package com.tcs.stest.alm.rest;

import com.tcs.stest.alm.vo.tcase.DatasetVO;
import com.tcs.stest.alm.vo.tcase.InputParamVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseVO;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.core.Response;

import org.codehaus.jackson.type.TypeReference;

/** testManager/: the SDK's TestManager. */
@Path("testManager")
public class TestResource extends AlmResource {

	/**
	 * Row list for addTestDataRows, where each element is one new row as a name-to-value map. A
	 * class literal such as LinkedList.class cannot carry type arguments, so this anonymous
	 * Jackson TypeReference subclass keeps the full generic type for decoding.
	 */
	private static final TypeReference<LinkedList<HashMap<String, String>>> NEW_ROWS =
			new TypeReference<LinkedList<HashMap<String, String>>>() {};

	/**
	 * Rows for updateTestDataRows, keyed by Integer rather than listed. Jackson turns the JSON
	 * object's string keys into Integers, so a key that is not numeric cannot be decoded.
	 */
	private static final TypeReference<HashMap<Integer, HashMap<String, String>>> ROWS =
			new TypeReference<HashMap<Integer, HashMap<String, String>>>() {};

	/**
	 * Parameter names for addTestDataParameters, kept as a typed list of strings for the same
	 * reason as NEW_ROWS.
	 */
	private static final TypeReference<LinkedList<String>> NAMES = new TypeReference<LinkedList<String>>() {};

	@POST @Path("getTestFields")
	public Response getTestFields(String body) {
		// Reads no item key from the body, only the context values; getTestStepFields below passes
		// one fewer context value (no team).
		return answer(body, r -> r.alm().getTestMasterData(r.tenant(), r.conn(), r.ws(), r.team()));
	}

	@POST @Path("getTestStepFields")
	public Response getTestStepFields(String body) {
		return answer(body, r -> r.alm().getTestStepMasterData(r.tenant(), r.conn(), r.ws()));
	}

	@POST @Path("addTest")
	public Response addTest(String body) {
		// Values are passed by position, and the context arguments sit in a different order in
		// nearly every r.alm() method (compare addTest with updateTest), so an edit must follow
		// the called signature rather than a neighbouring handler.
		return answer(body, r -> r.alm().addTest(r.tenant(), r.fields(), r.str("folderPath"), r.ws(), r.team(), r.conn()));
	}

	@POST @Path("updateTest")
	public Response updateTest(String body) {
		return answer(body, r -> r.alm().updateTest(r.tenant(), r.str("caseId"), r.conn(), r.fields(), r.ws(), r.team()));
	}

	@POST @Path("addTestSet")
	public Response addTestSet(String body) {
		return answer(body, r -> r.alm().addTestSet(r.tenant(), r.ws(), r.team(), r.str("testSetName"), r.conn()));
	}

	@POST @Path("addManualTestData")
	public Response addManualTestData(String body) {
		// paramValuesMap is read with the raw Map.class, so the decoded map has no declared key or
		// value types; the typed TypeReference constants are used only further down, for the
		// test-data rows and names.
		return answer(body, r -> r.alm().addManualTestData(r.tenant(), r.get("datasetVO", DatasetVO.class),
				r.get("paramValuesMap", Map.class), r.str("caseId"), r.ws(), r.team(), r.conn()));
	}

	@POST @Path("getManualTestData")
	public Response getManualTestData(String body) {
		return answer(body, r -> r.alm().getManualTestData(r.tenant(), r.str("caseId"), r.ws(), r.conn(), r.team()));
	}

	@POST @Path("renameTestSet")
	public Response renameTestSet(String body) {
		// Reads both the current name (testSetName) and the new one (newTestSetName) from the
		// body.
		return answer(body, r -> r.alm().renameTestSet(r.tenant(), r.ws(), r.str("testSetName"), r.str("newTestSetName"),
				r.team(), r.conn()));
	}

	@POST @Path("deleteTestSet")
	public Response deleteTestSet(String body) {
		return answer(body, r -> r.alm().deleteTestSet(r.tenant(), r.ws(), r.str("testSetName"), r.conn(), r.team()));
	}

	@POST @Path("addTestFolder")
	public Response addTestFolder(String body) {
		// addTestFolder passes no team, unlike renameTestFolder and deleteTestFolder; all three
		// address a folder by folderPath plus folderName.
		return answer(body, r -> r.alm().addTestCaseFolder(r.tenant(), r.ws(), r.str("folderPath"), r.str("folderName"),
				r.conn()));
	}

	@POST @Path("renameTestFolder")
	public Response renameTestFolder(String body) {
		return answer(body, r -> r.alm().renameTestCaseFolder(r.tenant(), r.ws(), r.str("folderPath"),
				r.str("folderName"), r.str("newFolderName"), r.conn(), r.team()));
	}

	@POST @Path("deleteTestFolder")
	public Response deleteTestFolder(String body) {
		return answer(body, r -> r.alm().deleteTestCaseFolder(r.tenant(), r.ws(), r.str("folderPath"),
				r.str("folderName"), r.conn(), r.team()));
	}

	@POST @Path("getTestDetails")
	public Response getTestDetails(String body) {
		return answer(body, r -> r.alm().getTestDetails(r.tenant(), r.str("caseId"), r.conn(), r.ws(), r.team()));
	}

	@POST @Path("checkInTest")
	public Response checkInTest(String body) {
		// Check-in decodes a whole TestCaseCrudVO from the testCaseCrudVO key, while checkOutTest
		// needs only caseId.
		return answer(body, r -> r.alm().checkInTest(r.tenant(), r.get("testCaseCrudVO", TestCaseCrudVO.class), r.ws(),
				r.conn(), r.team()));
	}

	@POST @Path("checkOutTest")
	public Response checkOutTest(String body) {
		return answer(body, r -> r.alm().checkOutTest(r.tenant(), r.str("caseId"), r.ws(), r.conn(), r.team()));
	}

	@POST @Path("getTestFolders")
	public Response getTestFolders(String body) {
		return answer(body, r -> r.alm().getTestFolders(r.tenant(), r.conn(), r.ws(), r.team(), r.str("folderPath")));
	}

	@POST @Path("getTests")
	public Response getTests(String body) {
		return answer(body, r -> r.alm().getTests(r.tenant(), r.conn(), r.ws(), r.team(), r.str("folderPath")));
	}

	@POST @Path("deleteTest")
	public Response deleteTest(String body) {
		return answer(body, r -> r.alm().deleteTest(r.tenant(), r.str("caseId"), r.ws(), r.conn(), r.team()));
	}

	@POST @Path("getAllTests")
	public Response getAllTests(String body) {
		// startIndex and pageSize are read as numbers through r.num and passed straight on; no
		// range check happens in this handler.
		return answer(body, r -> r.alm().getAllTests(r.tenant(), r.ws(), r.str("folderPath"), r.num("startIndex"),
				r.num("pageSize"), r.conn(), r.team()));
	}

	@POST @Path("deleteManualStep")
	public Response deleteManualStep(String body) {
		// Both the step number and its parent step number come from the body as numbers.
		return answer(body, r -> r.alm().deleteManualStep(r.tenant(), r.ws(), r.str("caseId"), r.num("stepNo"),
				r.num("parentStepNo"), r.conn(), r.team()));
	}

	@POST @Path("changeTestStatus")
	public Response changeTestStatus(String body) {
		return answer(body, r -> r.alm().changeTestStatus(r.tenant(), r.conn(), r.ws(), r.str("caseId"),
				r.get("testCaseCrudVO", TestCaseCrudVO.class), r.team()));
	}

	@POST @Path("getAttachmentDetails")
	public Response getAttachmentDetails(String body) {
		// The screenShots flag is read with r.bool; addAttachments reads the same key.
		return answer(body, r -> r.alm().getAttachmentsForTestCase(r.tenant(), r.conn(), r.str("caseId"),
				r.bool("screenShots"), r.ws(), r.team()));
	}

	@POST @Path("addManualStep")
	public Response addManualStep(String body) {
		// Manual steps are added and updated from r.fields(), with caseId naming the test.
		return answer(body, r -> r.alm().addManualTestStep(r.tenant(), r.conn(), r.ws(), r.team(), r.str("caseId"),
				r.fields()));
	}

	@POST @Path("updateManualStep")
	public Response updateManualStep(String body) {
		return answer(body, r -> r.alm().updateManualTestStep(r.tenant(), r.conn(), r.ws(), r.team(), r.str("caseId"),
				r.fields()));
	}

	@POST @Path("addParameter")
	public Response addParameter(String body) {
		// addParameter passes no team, whereas updateParameter and deleteParameter do;
		// updateParameter also reads paramName alongside the InputParamVO.
		return answer(body, r -> r.alm().addParameter(r.tenant(), r.conn(), r.ws(), r.str("caseId"),
				r.get("inputParamVO", InputParamVO.class)));
	}

	@POST @Path("updateParameter")
	public Response updateParameter(String body) {
		return answer(body, r -> r.alm().updateParameter(r.tenant(), r.conn(), r.ws(), r.str("caseId"),
				r.str("paramName"), r.get("inputParamVO", InputParamVO.class), r.team()));
	}

	@POST @Path("deleteParameter")
	public Response deleteParameter(String body) {
		return answer(body, r -> r.alm().deleteParameter(r.tenant(), r.conn(), r.ws(), r.str("caseId"),
				r.get("inputParamVO", InputParamVO.class), r.team()));
	}

	@POST @Path("getParameters")
	public Response getParameters(String body) {
		return answer(body, r -> r.alm().getParameters(r.tenant(), r.conn(), r.ws(), r.str("caseId"), r.team()));
	}

	@POST @Path("addAttachments")
	public Response addAttachments(String body) {
		return answer(body, r -> r.alm().addAttachmentsForTestCase(r.tenant(), r.bool("screenShots"),
				r.get("attachmentMap", Map.class), r.conn(), r.str("caseId"), r.ws(), r.team()));
	}

	@POST @Path("linkDefects")
	public Response linkDefects(String body) {
		// Id lists (defectIds here, reqIds and blogIds below, caseIds for preconditions) are
		// decoded into String arrays, so clients send them as JSON arrays.
		return answer(body, r -> r.alm().linkDefectsForTestCase(r.tenant(), r.conn(), r.str("caseId"),
				r.get("defectIds", String[].class), r.ws(), r.team()));
	}

	@POST @Path("deleteLinkedDefects")
	public Response deleteLinkedDefects(String body) {
		return answer(body, r -> r.alm().deleteLinkedDefects(r.tenant(), r.conn(), r.ws(), r.str("caseId"),
				r.get("defectIds", String[].class), r.team()));
	}

	@POST @Path("getLinkedDefects")
	public Response getLinkedDefects(String body) {
		return answer(body, r -> r.alm().getLinkedDefects(r.tenant(), r.conn(), r.ws(), r.str("caseId"),
				r.num("startIndex"), r.num("pageSize"), r.team()));
	}

	@POST @Path("addRequirementCoverage")
	public Response addRequirementCoverage(String body) {
		return answer(body, r -> r.alm().addRequirementCoverage(r.tenant(), r.conn(), r.ws(), r.str("caseId"),
				r.get("reqIds", String[].class), r.team()));
	}

	@POST @Path("deleteRequirementCoverage")
	public Response deleteRequirementCoverage(String body) {
		return answer(body, r -> r.alm().deleteRequirementCoverage(r.tenant(), r.conn(), r.ws(), r.str("caseId"),
				r.get("reqIds", String[].class), r.team()));
	}

	@POST @Path("getManualSteps")
	public Response getManualSteps(String body) {
		return answer(body, r -> r.alm().getManualSteps(r.tenant(), r.conn(), r.str("caseId"), r.ws(),
				r.num("parenStepNo"), r.team()));
	}

	@POST @Path("getAutomationSteps")
	public Response getAutomationSteps(String body) {
		return answer(body, r -> r.alm().getAutomationSteps(r.tenant(), r.conn(), r.str("caseId"), r.ws(), r.team()));
	}

	@POST @Path("getRequirementCoverage")
	public Response getRequirementCoverage(String body) {
		return answer(body, r -> r.alm().getRequirementCoverage(r.tenant(), r.ws(), r.team(), r.str("caseId"), r.conn()));
	}

	@POST @Path("getPreconditions")
	public Response getPreconditions(String body) {
		return answer(body, r -> r.alm().getPreconditions(r.tenant(), r.ws(), r.str("caseId"), r.conn(),
				r.bool("reversePrecondition"), r.team()));
	}

	@POST @Path("getRevisionHistory")
	public Response getRevisionHistory(String body) {
		return answer(body, r -> r.alm().getRevisionHistory(r.tenant(), r.ws(), r.str("caseId"), r.conn(), r.team()));
	}

	@POST @Path("addPreconditions")
	public Response addPreconditions(String body) {
		// The precondition list is read with r.list and element type TestCaseVO, together with a
		// boolean under reversePreCondition.
		return answer(body, r -> r.alm().addTestCasePreconditions(r.tenant(), r.str("caseId"),
				r.list("list", TestCaseVO.class), r.bool("reversePreCondition"), r.ws(), r.team(), r.conn()));
	}

	@POST @Path("deletePreconditions")
	public Response deletePreconditions(String body) {
		return answer(body, r -> r.alm().deleteTestCasePreconditions(r.tenant(), r.ws(), r.str("caseId"),
				r.get("caseIds", String[].class), r.bool("reversePreCondition"), r.conn(), r.team()));
	}

	@POST @Path("addRaftTestData")
	public Response addRaftTestData(String body) {
		// srcVersionId is decoded as a boxed Long and scopeFlag as a string, alongside the
		// DatasetVO.
		return answer(body, r -> r.alm().addRaftTestData(r.tenant(), r.conn(), r.ws(), r.team(),
				r.get("datasetVO", DatasetVO.class), r.str("scopeFlag"), r.get("srcVersionId", Long.class)));
	}

	@POST @Path("addTestDataRows")
	public Response addTestDataRows(String body) {
		// New rows decode through NEW_ROWS into an ordered list; isGlobalTD is read as a boxed
		// Boolean, as in every test-data handler below.
		return answer(body, r -> r.alm().addTestDataRows(r.tenant(), r.ws(), r.team(), r.str("testDataId"),
				r.str("sheetName"), r.get("testDataRows", NEW_ROWS), r.conn(), r.get("isGlobalTD", Boolean.class)));
	}

	@POST @Path("updateTestDataRows")
	public Response updateTestDataRows(String body) {
		// Changed rows decode through ROWS, a map from Integer key to the row's column values,
		// instead of the list that addTestDataRows takes.
		return answer(body, r -> r.alm().updateTestDataRows(r.tenant(), r.ws(), r.team(), r.str("testDataId"),
				r.str("sheetName"), r.get("testDataRows", ROWS), r.conn(), r.get("isGlobalTD", Boolean.class)));
	}

	@POST @Path("getAllTestDataRows")
	public Response getAllTestDataRows(String body) {
		return answer(body, r -> r.alm().getAllTestDataRows(r.tenant(), r.ws(), r.team(), r.str("testDataId"),
				r.str("sheetName"), r.conn(), r.get("isGlobalTD", Boolean.class)));
	}

	@POST @Path("addTestDataParameters")
	public Response addTestDataParameters(String body) {
		// Column names decode through NAMES into a list of strings.
		return answer(body, r -> r.alm().addTestDataParameters(r.tenant(), r.ws(), r.team(), r.str("testDataId"),
				r.str("sheetName"), r.get("parameterNames", NAMES), r.conn(), r.get("isGlobalTD", Boolean.class)));
	}

	@POST @Path("checkInRaftTestData")
	public Response checkInRaftTestData(String body) {
		// Check-in and check-out of test data read only testDataId and the isGlobalTD flag, with
		// no sheet name.
		return answer(body, r -> r.alm().checkInRaftTestData(r.tenant(), r.str("testDataId"), r.ws(), r.conn(), r.team(),
				r.get("isGlobalTD", Boolean.class)));
	}

	@POST @Path("checkOutRaftTestData")
	public Response checkOutRaftTestData(String body) {
		return answer(body, r -> r.alm().checkOutRaftTestData(r.tenant(), r.str("testDataId"), r.ws(), r.conn(), r.team(),
				r.get("isGlobalTD", Boolean.class)));
	}

	@POST @Path("getAllTestConfigurations")
	public Response getAllTestConfigurations(String body) {
		return answer(body, r -> r.alm().getAllTestConfigurations(r.tenant(), r.ws(), r.team(), r.str("automationType"),
				r.str("configId"), r.conn()));
	}

	@POST @Path("addTestDataSheet")
	public Response addTestDataSheet(String body) {
		return answer(body, r -> r.alm().addTestDataSheet(r.tenant(), r.str("testDataId"), r.ws(), r.team(),
				r.str("sheetName"), r.conn(), r.get("isGlobalTD", Boolean.class)));
	}

	@POST @Path("getAllTestDataSheets")
	public Response getAllTestDataSheets(String body) {
		return answer(body, r -> r.alm().getAllTestDataSheets(r.tenant(), r.str("testDataId"), r.ws(), r.conn(), r.team(),
				r.get("isGlobalTD", Boolean.class)));
	}

	@POST @Path("getAllTestDataParameters")
	public Response getAllTestDataParameters(String body) {
		return answer(body, r -> r.alm().getAllTestDataParameters(r.tenant(), r.str("sheetName"), r.str("testDataId"),
				r.ws(), r.conn(), r.team(), r.get("isGlobalTD", Boolean.class)));
	}

	@POST @Path("addRaftTestConstants")
	public Response addRaftTestConstants(String body) {
		// Constants arrive as a raw paramMap; isGlobalParam is read as a boxed Boolean, as in the
		// delete and update handlers.
		return answer(body, r -> r.alm().addRaftTestConstants(r.tenant(), r.conn(), r.ws(), r.get("paramMap", Map.class),
				r.get("isGlobalParam", Boolean.class)));
	}

	@POST @Path("deleteRaftTestConstants")
	public Response deleteRaftTestConstants(String body) {
		// paramNames is read as one string, not as an array like the id lists of the coverage
		// handlers.
		return answer(body, r -> r.alm().deleteRaftTestConstants(r.tenant(), r.conn(), r.ws(), r.str("paramNames"),
				r.get("isGlobalParam", Boolean.class)));
	}

	@POST @Path("updateRaftTestConstants")
	public Response updateRaftTestConstants(String body) {
		// Reads the old name under oldparamName and the new one under newParamName, plus value and
		// activeFlag, all as strings.
		return answer(body, r -> r.alm().updateRaftTestConstants(r.tenant(), r.conn(), r.ws(), r.str("oldparamName"),
				r.str("newParamName"), r.str("value"), r.str("activeFlag"), r.get("isGlobalParam", Boolean.class)));
	}

	@POST @Path("getAllRaftTestConstants")
	public Response getAllRaftTestConstants(String body) {
		// Passes only r.tenant(), r.conn() and r.ws(); no isGlobalParam flag is read here.
		return answer(body, r -> r.alm().getAllRaftTestConstants(r.tenant(), r.conn(), r.ws()));
	}

	@POST @Path("getBacklogCoverage")
	public Response getBacklogCoverage(String body) {
		// blogType is passed as a string after caseId; the add and delete handlers read their ids
		// from blogIds instead.
		return answer(body, r -> r.alm().getBacklogCoverage(r.tenant(), r.ws(), r.team(), r.str("caseId"), r.conn(),
				r.str("blogType")));
	}

	@POST @Path("addBacklogCoverage")
	public Response addBacklogCoverage(String body) {
		return answer(body, r -> r.alm().addBacklogCoverage(r.tenant(), r.conn(), r.ws(), r.str("caseId"),
				r.get("blogIds", String[].class), r.team()));
	}

	@POST @Path("deleteBacklogCoverage")
	public Response deleteBacklogCoverage(String body) {
		return answer(body, r -> r.alm().deleteBacklogCoverage(r.tenant(), r.conn(), r.ws(), r.str("caseId"),
				r.get("blogIds", String[].class), r.team()));
	}
}
