/*
 * Exposes test execution as POST endpoints under testExecutionManager. This covers reading suites,
 * runs and their details, recording manual and automatic results, managing adapters and
 * attachments, and handling test sessions. Each endpoint forwards body keys to one bean call
 * through answer. The session endpoints reuse the bean's test suite methods with true as the last
 * argument, where ReleaseResource passes false. The step map for executeManualTest is requested
 * through the shared STEPS type rather than a plain Class.
 */
package com.tcs.stest.alm.rest;

import com.tcs.stest.alm.vo.ScriptVO;
import com.tcs.stest.alm.vo.rplan.ReleaseVO;
import com.tcs.stest.alm.vo.rplan.TestSetVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCrudVO;
import com.tcs.stest.alm.vo.texec.StepExecutionVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.core.Response;

import org.codehaus.jackson.type.TypeReference;

/** testExecutionManager/: the SDK's TestExecutionManager. */
@Path("testExecutionManager")
public class TestExecutionResource extends AlmResource {

	/**
	 * A TypeReference subclass keeps the full generic type HashMap<String, StepExecutionVO>, which
	 * HashMap.class alone cannot carry. Jackson reads that type from the anonymous class's generic
	 * superclass. The instance holds no request state, so one static copy serves every call.
	 */
	private static final TypeReference<HashMap<String, StepExecutionVO>> STEPS =
			new TypeReference<HashMap<String, StepExecutionVO>>() {};

	@POST @Path("retrieveExecutionSuiteTests")
	public Response retrieveExecutionSuiteTests(String body) {
		// Makes the same bean call as ReleaseResource.retrieveTSuiteTests, under the execution
		// path.
		return answer(body, r -> r.alm().retrieveTSuiteTests(r.tenant(), r.get("releaseVO", ReleaseVO.class), r.conn()));
	}

	@POST @Path("retrieveTestRuns")
	public Response retrieveTestRuns(String body) {
		// Passes r.connId(), as getCloudDetails and getAllTeams do; the other endpoints here pass
		// r.conn().
		return answer(body, r -> r.alm().retrieveTestRuns(r.tenant(), r.get("releaseVO", ReleaseVO.class),
				r.str("caseId"), r.connId()));
	}

	@POST @Path("retrieveExecutionDetails")
	public Response retrieveExecutionDetails(String body) {
		return answer(body, r -> r.alm().retrieveExecutionDetails(r.tenant(), r.get("runVO", TestRunVO.class), r.conn()));
	}

	@POST @Path("executeManualTest")
	public Response executeManualTest(String body) {
		// Reads the run under runVO, uses r.almFields() rather than r.fields(), and requests the
		// step map typed by STEPS.
		return answer(body, r -> r.alm().executeManualTest(r.tenant(), r.get("runVO", TestRunVO.class), r.conn(),
				r.almFields(), r.get("stepExecutionDataVOMap", STEPS)));
	}

	@POST @Path("getAutomationType")
	public Response getAutomationType(String body) {
		// The key read is itself named getAutomationType, matching the path.
		return answer(body, r -> r.alm().getAutomationType(r.tenant(), r.conn(), r.str("getAutomationType")));
	}

	@POST @Path("getCloudDetails")
	public Response getCloudDetails(String body) {
		return answer(body, r -> r.alm().getCloudDetails(r.tenant(), r.connId()));
	}

	@POST @Path("createRunForAutomaticTest")
	public Response createRunForAutomaticTest(String body) {
		// createRunForAutomaticTest, createRun, getAutomaticTestForTestSuite and getTestRunStatus
		// read the run under inputTestRunVO. prepareForAutomaticExecution and
		// executeAndSaveAutomationResults use testRunVO, and the other run calls use runVO.
		return answer(body, r -> r.alm().createRunForAutomaticTest(r.tenant(), r.get("inputTestRunVO", TestRunVO.class),
				r.conn(), r.almFields()));
	}

	@POST @Path("prepareForAutomaticExecution")
	public Response prepareForAutomaticExecution(String body) {
		return answer(body, r -> r.alm().prepareForAutomaticExecution(r.tenant(), r.get("testRunVO", TestRunVO.class),
				r.conn(), r.str("projectName")));
	}

	@POST @Path("getAdapterIP")
	public Response getAdapterIP(String body) {
		return answer(body, r -> r.alm().getAdapterIP(r.tenant(), r.conn(), r.str("adapterName")));
	}

	@POST @Path("getRunStat")
	public Response getRunStat(String body) {
		// runList is requested as a raw List with no element type.
		return answer(body, r -> r.alm().getRunStat(r.tenant(), r.get("runList", List.class)));
	}

	@POST @Path("executeAndSaveAutomationResults")
	public Response executeAndSaveAutomationResults(String body) {
		return answer(body, r -> r.alm().executeAndSaveAutomationResults(r.tenant(),
				r.get("testRunVO", TestRunVO.class), r.list("scriptVOList", ScriptVO.class), r.conn(),
				r.str("projectName")));
	}

	@POST @Path("updateAdapterStatus")
	public Response updateAdapterStatus(String body) {
		// adapterId and isError are read through r.get as boxed Long and Boolean, the same way
		// startProjectBackupScheduler reads startTime and then checks it for null.
		return answer(body, r -> r.alm().updateAdapterStatus(r.tenant(), r.get("adapterId", Long.class),
				r.get("returnList", List.class), r.conn(), r.str("projectName"), r.get("isError", Boolean.class)));
	}

	@POST @Path("addAttachmentsToRun")
	public Response addAttachmentsToRun(String body) {
		// The key here is isScreenShots, while the requirement attachment calls use screenShots.
		return answer(body, r -> r.alm().addAttachmentsForTestRun(r.tenant(), r.bool("isScreenShots"),
				r.get("attachmentMap", Map.class), r.conn(), r.get("runVO", TestRunVO.class)));
	}

	/** Test sessions are the test suites of the execution module. */
	@POST @Path("addTestSession")
	public Response addTestSession(String body) {
		// The final true is the only difference from ReleaseResource.addTestSuite. Update and
		// delete below follow the same pattern.
		return answer(body, r -> r.alm().addTestSuite(r.tenant(), r.get("testSetVO", TestSetVO.class), r.conn(), true));
	}

	@POST @Path("updateTestSession")
	public Response updateTestSession(String body) {
		return answer(body, r -> r.alm().updateTestSuite(r.tenant(), r.get("testSetVO", TestSetVO.class), r.conn(), true));
	}

	@POST @Path("deleteTestSession")
	public Response deleteTestSession(String body) {
		return answer(body, r -> r.alm().deleteTestSuite(r.tenant(), r.get("testSetVO", TestSetVO.class), r.conn(), true));
	}

	@POST @Path("addSessionTest")
	public Response addSessionTest(String body) {
		return answer(body, r -> r.alm().addSessionTest(r.tenant(), r.get("runVO", TestRunVO.class),
				r.get("testCaseCrudVO", TestCaseCrudVO.class), r.conn()));
	}

	@POST @Path("adapterCheck")
	public Response adapterCheck(String body) {
		return answer(body, r -> r.alm().adapterCheck(r.tenant(), r.conn(), r.str("adapterName")));
	}

	@POST @Path("createRun")
	public Response createRun(String body) {
		// createRun calls the bean's addTestRun with the same kinds of inputs as
		// createRunForAutomaticTest, but with r.conn() placed before the run.
		return answer(body, r -> r.alm().addTestRun(r.tenant(), r.conn(), r.get("inputTestRunVO", TestRunVO.class),
				r.almFields()));
	}

	@POST @Path("getAutomaticTestForTestSuite")
	public Response getAutomaticTestForTestSuite(String body) {
		return answer(body, r -> r.alm().getAutomaticTestForTestSuite(r.tenant(), r.get("inputTestRunVO", TestRunVO.class),
				r.conn(), r.str("scope")));
	}

	@POST @Path("getTestRunStatus")
	public Response getTestRunStatus(String body) {
		// fetchLastRunStatus is read through r.get as Boolean rather than through r.bool as the
		// flags elsewhere are.
		return answer(body, r -> r.alm().getTestRunStatus(r.tenant(), r.get("inputTestRunVO", TestRunVO.class),
				r.get("fetchLastRunStatus", Boolean.class), r.conn()));
	}

	@POST @Path("getAllTeams")
	public Response getAllTeams(String body) {
		return answer(body, r -> r.alm().getTeamsByProject(r.tenant(), r.connId(), r.ws()));
	}
}
