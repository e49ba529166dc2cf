package com.tcs.stest.it.beans;

import com.tcs.stest.alm.ServiceLocator;
import com.tcs.stest.alm.service.AlmIntegrationService;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.rplan.ActivityVO;
import com.tcs.stest.alm.vo.rplan.BuildVO;
import com.tcs.stest.alm.vo.rplan.PhaseVO;
import com.tcs.stest.alm.vo.rplan.ReleaseVO;
import com.tcs.stest.alm.vo.rplan.TestSetVO;
import com.tcs.stest.base.vo.DomainValueVO;

import junit.framework.TestCase;

/** ReleaseService: an activity (test cycle) of a phase of a Traditional release, and a test suite in it. */
public class ActivityTest extends TestCase {

	public void testCreateActivityAndTestSuite() throws Exception {
		suite("A" + InServer.RUN);
	}

	/**
	 * A release of the name in the Traditional workspace, its phase P1, the phase's activity C1 and
	 * the test suite Smoke in it; returns the release naming the suite, as the SDK's ReleaseManager sends one.
	 */
	static ReleaseVO suite(String release) throws Exception {
		AlmIntegrationService alm = ServiceLocator.instance().getAlmIntegrationService();
		Long workspace = InServer.workspace("TRADITIONAL_ALM_PROFILE");
		// The calls name the Traditional workspace's project and team "Traditional".
		alm.addRelease(InServer.tenant(), BacklogTest.connection(), "Traditional", BacklogTest.fields("name", release, "status",
				"Planned", "releaseType", "Major", "teams", "Traditional", "startDate", "01/01/2030", "endDate", "31/03/2030"),
				"Traditional");
		alm.addPhase(InServer.tenant(), BacklogTest.connection(), "Traditional", release, BacklogTest.fields("name", "P1", "status",
				"Planned", "type", "Testing", "teams", "Traditional", "plannedStartDate", "01/01/2030", "plannedEndDate",
				"31/01/2030"), "Traditional");
		ActivityVO activity = new ActivityVO();
		activity.setName("C1");
		activity.setDescription("First test cycle");
		activity.setProjectId(workspace);
		PhaseVO phase = new PhaseVO();
		// The release name is new on each call, so this finds the one phase made just above.
		phase.setId(InServer.id("select p.id from phase p join release r on r.id = p.release_fk where r.name = ?", release));
		activity.setPhaseVO(phase);
		activity.setPlannedStartDateString("02/01/2030");
		activity.setPlannedEndDateString("30/01/2030");
		DomainValueVO status = new DomainValueVO();
		status.setDomainId("ACTIVITY_ACTIVE");
		activity.setStatus(status);
		// The activity is sent with an empty build rather than none.
		activity.setBuildVO(new BuildVO());
		ALMQueryVO query = new ALMQueryVO();
		query.setProjectId(workspace);
		query.setUserId(InServer.USER);
		// The query names the workspace and the administrator, both by user id and by key.
		query.setUserPK(InServer.userPk());
		assertNotNull(ServiceLocator.instance().getReleaseService().createActivity(InServer.tenant(), activity, query));
		// the test suite as the SDK's ReleaseManager.addTestSuite sends it
		TestSetVO suite = new TestSetVO();
		suite.setName("Smoke");
		suite.setDescription("Smoke tests");
		ReleaseVO releaseVO = new ReleaseVO();
		releaseVO.setName(release);
		releaseVO.setIterationPhase("P1");
		releaseVO.setProjectName("Traditional");
		ActivityVO cycle = new ActivityVO();
		cycle.setName("C1");
		cycle.setReleaseVO(releaseVO);
		DomainValueVO type = new DomainValueVO();
		// The suite type is given by its value, not by a domain id.
		type.setDomainValue("Test Set");
		suite.setTestSetType(type);
		suite.setActivityVO(cycle);
		suite.setTeamName("Traditional");
		assertTrue(alm.addTestSuite(InServer.tenant(), suite, BacklogTest.connection(), false).isSuccessful());
		// The activity and suite names are set only after the add, so the returned release names
		// the suite while the one sent named only the release and phase.
		releaseVO.setActivityName("C1");
		releaseVO.setTestSuiteName("Smoke");
		return releaseVO;
	}
}
