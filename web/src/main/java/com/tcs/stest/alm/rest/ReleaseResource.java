/*
 * Exposes release-plan operations as POST endpoints under releaseManager. Each method passes the
 * raw body and a lambda to the inherited answer. The lambda reads named keys through its argument
 * and forwards them to one bean method on r.alm(). The four plan-level retrieve endpoints share
 * planTree and so the same bean call. Test suite add, update and delete pass false as their last
 * argument; TestExecutionResource passes true to the same bean methods for test sessions.
 */
package com.tcs.stest.alm.rest;

import com.tcs.stest.alm.vo.defect.DefectPopulateVO;
import com.tcs.stest.alm.vo.rplan.ReleaseVO;
import com.tcs.stest.alm.vo.rplan.TestSetVO;
import com.tcs.stest.alm.vo.tcase.TestCaseVO;

import java.util.List;

import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.core.Response;

/** releaseManager/: the SDK's ReleaseManager. */
@Path("releaseManager")
public class ReleaseResource extends AlmResource {

	/** Releases, their iterations, activities or test suites: the bean reads the level from the ReleaseVO. */
	private static Response planTree(String body) {
		// Passes r.connId() where most endpoints here pass r.conn(). Change it only together with
		// the bean method's parameter.
		return answer(body, r -> r.alm().getReleasePlanTree(r.tenant(), r.get("releaseVO", ReleaseVO.class), r.connId()));
	}

	/**
	 * retrieveReleases, retrieveReleaseIterations, retrieveActivities and retrieveTestSuites make
	 * the identical call, so the path chosen has no effect on the result; only the body's
	 * releaseVO does.
	 */
	@POST @Path("retrieveReleases")
	public Response retrieveReleases(String body) {
		return planTree(body);
	}

	@POST @Path("retrieveReleaseIterations")
	public Response retrieveReleaseIterations(String body) {
		return planTree(body);
	}

	@POST @Path("retrieveActivities")
	public Response retrieveActivities(String body) {
		return planTree(body);
	}

	@POST @Path("retrieveTestSuites")
	public Response retrieveTestSuites(String body) {
		return planTree(body);
	}

	@POST @Path("retrieveTSuiteTests")
	public Response retrieveTSuiteTests(String body) {
		// Reads the same releaseVO key as the plan tree calls but passes r.conn().
		// TestExecutionResource.retrieveExecutionSuiteTests makes this same bean call.
		return answer(body, r -> r.alm().retrieveTSuiteTests(r.tenant(), r.get("releaseVO", ReleaseVO.class), r.conn()));
	}

	@POST @Path("addRelease")
	public Response addRelease(String body) {
		// Argument order is specific to each bean method. Here r.conn() comes before r.ws(), while
		// updateRelease puts previousReleaseName ahead of r.conn(). Match each call to its bean
		// method, not to its neighbours.
		return answer(body, r -> r.alm().addRelease(r.tenant(), r.conn(), r.ws(), r.fields(), r.team()));
	}

	@POST @Path("addPhase")
	public Response addPhase(String body) {
		return answer(body, r -> r.alm().addPhase(r.tenant(), r.conn(), r.ws(), r.str("releaseName"), r.fields(),
				r.team()));
	}

	@POST @Path("updatePhase")
	public Response updatePhase(String body) {
		return answer(body, r -> r.alm().updatePhase(r.tenant(), r.conn(), r.ws(), r.str("releaseName"),
				r.str("previousPhaseName"), r.fields(), r.team()));
	}

	@POST @Path("addActivity")
	public Response addActivity(String body) {
		// Unlike addPhase, r.fields() goes before releaseName and phaseName here.
		return answer(body, r -> r.alm().addActivity(r.tenant(), r.conn(), r.ws(), r.fields(), r.str("releaseName"),
				r.str("phaseName"), r.team()));
	}

	@POST @Path("addTestSuite")
	public Response addTestSuite(String body) {
		// The final false is all that separates this from addTestSession in TestExecutionResource,
		// which calls the same bean method with true.
		return answer(body, r -> r.alm().addTestSuite(r.tenant(), r.get("testSetVO", TestSetVO.class), r.conn(), false));
	}

	@POST @Path("linkTestToTestSuite")
	public Response linkTestToTestSuite(String body) {
		// Elements are requested as TestCaseVO through r.list, unlike updateTests below, which
		// asks for a plain List.
		return answer(body, r -> r.alm().linkTestToTestSuite(r.tenant(), r.get("releaseVO", ReleaseVO.class),
				r.list("testCaseLists", TestCaseVO.class), r.conn()));
	}

	@POST @Path("planDefectsToRelease")
	public Response planDefectsToRelease(String body) {
		// defectListVOList is requested as DefectPopulateVO elements. Nothing here checks for an
		// empty list before the bean is called.
		return answer(body, r -> r.alm().planDefectsToRelease(r.tenant(), r.get("releaseVO", ReleaseVO.class),
				r.list("defectListVOList", DefectPopulateVO.class), r.conn()));
	}

	@POST @Path("updateRelease")
	public Response updateRelease(String body) {
		return answer(body, r -> r.alm().updateRelease(r.tenant(), r.str("previousReleaseName"), r.conn(), r.fields(),
				r.ws(), r.team()));
	}

	@POST @Path("updateTestSuite")
	public Response updateTestSuite(String body) {
		return answer(body, r -> r.alm().updateTestSuite(r.tenant(), r.get("testSetVO", TestSetVO.class), r.conn(), false));
	}

	/** The bean converts each test of the list itself, so they stay as the SDK sent them. */
	@POST @Path("updateTests")
	public Response updateTests(String body) {
		return answer(body, r -> r.alm().updateTests(r.tenant(), r.get("releaseVO", ReleaseVO.class),
				r.get("testCaseLists", List.class), r.conn()));
	}

	@POST @Path("deleteRelease")
	public Response deleteRelease(String body) {
		return answer(body, r -> r.alm().deleteRelease(r.tenant(), r.conn(), r.str("releaseName"), r.ws(), r.team()));
	}

	@POST @Path("deletePhase")
	public Response deletePhase(String body) {
		// phaseName is passed before releaseName, as in startStopPhase. Swapping the two would
		// still compile, since both come from r.str, so keep the order the bean expects.
		return answer(body, r -> r.alm().deletePhase(r.tenant(), r.conn(), r.str("phaseName"), r.str("releaseName"),
				r.ws(), r.team()));
	}

	@POST @Path("deleteActivity")
	public Response deleteActivity(String body) {
		// Names go innermost first: activity, then phase, then release.
		return answer(body, r -> r.alm().deleteActivity(r.tenant(), r.conn(), r.str("activityName"), r.str("phaseName"),
				r.str("releaseName"), r.ws(), r.team()));
	}

	@POST @Path("updateActivity")
	public Response updateActivity(String body) {
		return answer(body, r -> r.alm().updateActivity(r.tenant(), r.conn(), r.ws(), r.fields(), r.str("releaseName"),
				r.str("phaseName"), r.str("previousActivityName"), r.team()));
	}

	@POST @Path("deleteTestSuite")
	public Response deleteTestSuite(String body) {
		return answer(body, r -> r.alm().deleteTestSuite(r.tenant(), r.get("testSetVO", TestSetVO.class), r.conn(), false));
	}

	@POST @Path("archiveRelease")
	public Response archiveRelease(String body) {
		return answer(body, r -> r.alm().archiveRelease(r.tenant(), r.conn(), r.str("releaseName"), r.ws(), r.team()));
	}

	@POST @Path("startStopPhase")
	public Response startStopPhase(String body) {
		// Boolean.parseBoolean gives true only for the text true in any letter case. A missing
		// value (null), "yes" or "1" all give false, so the bean gets false unless the client
		// sends exactly that word.
		return answer(body, r -> r.alm().startStopPhase(r.tenant(), r.conn(), r.str("phaseName"), r.str("releaseName"),
				r.ws(), r.team(), Boolean.parseBoolean(r.str("isStartPhaseString"))));
	}

	@POST @Path("startStopActivity")
	public Response startStopActivity(String body) {
		// Same rule as startStopPhase: only "true", in any case, under isStartActivityString
		// yields true.
		return answer(body, r -> r.alm().startStopActivity(r.tenant(), r.conn(), r.str("activityName"),
				r.str("phaseName"), r.str("releaseName"), r.ws(), r.team(),
				Boolean.parseBoolean(r.str("isStartActivityString"))));
	}
}
