package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.rplan.TestSet;
import com.tcs.stest.alm.entity.rplan.TestSetFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.ProjectFactory;
import com.tcs.stest.base.entity.Team;
import com.tcs.stest.base.entity.TeamFactory;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TeamVO;
import com.tcs.stest.base.vo.TenantVO;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * @see com.tcs.stest.alm.service.AlmIntegrationServiceBean
 */
public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean implements SessionBean {
	/**
	 * Single shared logger for the class; messages are written at debug level, and exceptions also
	 * go through printStackTrace.
	 */
	private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected ALMStatusVO handleGetTestRunStatus(Session session, TenantVO tenantVO, TestRunVO testRunVO, Boolean fetchLastRunStatus, Long connectionId) throws Exception {
		// Opens method instrumentation under a different operation name than this method; no
		// matching end call is made here, on success or on failure.
		StestLogger.startMethodInstrument(super.getClass().getName(), "handleGetAutomaticTestForTestSuite");
		ALMStatusVO result = new ALMStatusVO();
		try {
			tenantVO.getUserDateTimeSettings();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");

			// Resolves the connection, project and team into one query object; the user, role,
			// group and profile values read below all come from it.
			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, connectionId, testRunVO.getProjectName(), testRunVO.getTeamName());

			queryVO.getUserPK();
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			String roleIdCsv = queryVO.getRoleIdCsv();
			String groupIdCsv = queryVO.getGroupIdCsv();

			String profileTypeDomainId = queryVO.getProfileDomainId();
			Long teamId = queryVO.getTeamId();
			String teamName = queryVO.getTeamName();
			Boolean teamWorkspace = queryVO.isTeamWorkspace();
			// Fails the request when the profile does not allow the automatic tests entity type.
			validateProfileEntityType(profileTypeDomainId, "PROFILE_AUTOMATIC_TESTS", "Automatic Test", testRunVO.getProjectName());

			String activityName = "Activity";
			String suiteName = "Test Suite";
			// Agile profiles use different labels
			if ("AGILE_ALM_PROFILE".equals(profileTypeDomainId)) {
				activityName = "Test Suites/Test Sessions";
				suiteName = "Test Suite/Test Session";
			}

			// The suite is located by release, iteration, activity and set name within the
			// project; a null id means no such path exists.
			Long testSuiteId = ReleaseFactory.getTestSetIdByAllReleaseParamsAndProjectId(session, testRunVO.getReleaseName(), testRunVO.getReleaseIterationName(), testRunVO.getActivityName(), testRunVO.getTestSetName(), projectId);

			if (testSuiteId == null) {
				throw new Exception(String.format(ALMApplicationProperties.API_VALIDATE_TESTSUITE_ERROR_MSG, suiteName, testRunVO.getTestSetName(), activityName, testRunVO.getActivityName(), testRunVO.getReleaseIterationName(), testRunVO.getReleaseName()));
			}
			TestSet testSetEntity = TestSetFactory.findByPrimaryKey(session, testSuiteId);

			ALMQueryVO qvo = new ALMQueryVO();
			qvo.setQueryType("TestCaseList");
			qvo.setProjectId(projectId);

			LOGGER.debug("teamWorkspace =:" + teamWorkspace + "team id:" + testSetEntity.getTeam().getId());
			if (teamWorkspace) {
				// Compares boxed Long ids with !=, which tests identity, not value.
				if (testSetEntity.getTeam().getId() != teamId) {
					throw new Exception(String.format(ALMApplicationProperties.API_VALIDATE_TESTSUITE_FOR_TEAM_ERROR_MSG, suiteName, testRunVO.getTestSetName(), activityName, testRunVO.getActivityName(), testRunVO.getReleaseIterationName(), testRunVO.getReleaseName(), teamName));
				}
			}

			qvo.setUserId(userId);
			qvo.setTestSession(false);
			qvo.setRoleIdCsv(roleIdCsv);
			qvo.setGroupIdCsv(groupIdCsv);

			qvo.setTeamWorkspace(teamWorkspace);
			// The query is scoped to the suite's own team rather than the caller's team.
			qvo.setTeamId(testSetEntity.getTeam().getId());

			new TestExecutionServiceBeanImpl();
			TestCase tcase = TestCaseFactory.findByCaseId(session, testRunVO.getCaseId(), projectId);
			LOGGER.debug("case id:" + testRunVO.getCaseId() + "casepk:" + tcase.getId());
			
            // A missing set-to-case mapping means the case is not part of this suite, which is
            // reported as an error.
            SetToCaseMap stcm = SetToCaseMapFactory.findSetToCaseMap(session, testSuiteId, tcase.getId());

            if(stcm == null){
            	throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_TEST_CASE_DOES_NOT_EXITS_IN_THE_TEST_SUITE, tcase.getCaseId(), suiteName, testRunVO.getTestSetName()));
            }
            
			LOGGER.debug("stcm id:" + stcm.getId());

			String runStatus = "";
			Boolean runPresent=false;
			// Runs for this mapping; the true flag's meaning is defined by the factory. In
			// last-status mode only the first element is used.
			Collection tsetRuns = TestRunFactory.getTestRunsByMapIdForTC(session, stcm.getId(), true);
			Iterator testRunItr = tsetRuns.iterator();
			
			// Explicit-run mode: the caller's run id must belong to this mapping. It is compared
			// case-insensitively, and a null run id throws a NullPointerException.
			if(!fetchLastRunStatus){
				while (testRunItr.hasNext()) {
					TestRun testRun = (TestRun) testRunItr.next();
					
					LOGGER.debug("testRun.getTestRunId():"+testRun.getTestRunId()+">>testRunVO.getTestRunId()"+testRunVO.getTestRunId());
					
					if(testRunVO.getTestRunId().equalsIgnoreCase(testRun.getTestRunId())){
						runPresent=true;
					}
					
				}
				
				LOGGER.debug("runpresent"+runPresent);
				
				if(!runPresent){
					throw new Exception(String.format(ALMApplicationProperties.API_VALIDATE_TESTRUN_FOR_TESTCASE_ERROR_MSG, testRunVO.getTestRunId(), tcase.getCaseId(), testRunVO.getTestSetName(), testRunVO.getReleaseIterationName(), testRunVO.getReleaseName()));					
				}
				
				Long runPk = TestRunFactory.findByTestRunIdAndMapId(session, testRunVO.getTestRunId(), stcm.getId());
				TestRun testRun = TestRunFactory.findByPrimaryKey(session, runPk);

				List runIdList = new ArrayList();
				runIdList.add(runPk);

				// The script type of the run's case version selects how the step status rows are
				// aggregated.
				String automationType = testRun.getSetToCaseMap().getTestCaseVersion().getAutoScriptType().getDomainId();

				List stepStatusList = TestRunFactory.getstepStatusDetailsByRunIds(session, runIdList, automationType);

				Object[] objStatus = null;

				Map statusMap = new HashMap();

				Map blockCountMap = new HashMap();
				Map failCountMap = new HashMap();
				Map totalStepsExeCountMap = new HashMap();

				Map stepMap = null;
				Integer fail = 0;
				Integer block = 0;

				Integer totalExecutedStepsCount = 0;

				if (stepStatusList != null && stepStatusList.size() != 0) {

					// Each row holds the run pk, the status domain pk, a count, the step status,
					// the override status, the script type and a last value that only matters for
					// script types containing AUTO-TYPE-RAFT-. The per-run counters reset when a
					// new run pk appears.
					for (int i = 0; i < stepStatusList.size(); i++) {

						objStatus = (Object[]) stepStatusList.get(i);

						Long runpk = new Long(objStatus[0].toString());

						if (!statusMap.containsKey(runpk)) {
							stepMap = new HashMap();
							fail = 0;
							block = 0;
							totalExecutedStepsCount = 0;
						}

						Long domainpk = new Long(objStatus[1].toString());

						Integer statusCount = new Integer(objStatus[2].toString());

						if (objStatus[3] != null) {
							if (objStatus[3].toString().equalsIgnoreCase("STEP_STATUS_FAIL")) {
								fail = fail + statusCount;
							} else {
								if (objStatus[3].toString().equalsIgnoreCase("STEP_STATUS_BLOCKED")) {
									block = block + statusCount;
								}
							}
						}

						if (objStatus[4] != null) {
							// Both branches add the same counts, so the extra script type test
							// does not change the totals.
							if (objStatus[5].toString().indexOf("AUTO-TYPE-RAFT-") != -1 && objStatus[6] != null) {
								if (objStatus[4].toString().equalsIgnoreCase("STEP_STATUS_FAIL")) {
									fail = fail + statusCount;
								}
								if (objStatus[4].toString().equalsIgnoreCase("STEP_STATUS_BLOCKED")) {
									block = block + statusCount;
								}
							} else {
								if (objStatus[4].toString().equalsIgnoreCase("STEP_STATUS_FAIL")) {
									fail = fail + statusCount;
								}
								if (objStatus[4].toString().equalsIgnoreCase("STEP_STATUS_BLOCKED")) {
									block = block + statusCount;
								}
							}

						}

						totalExecutedStepsCount = totalExecutedStepsCount + statusCount;

						// The maps are rewritten on each row, so they end up holding the running
						// totals for each run pk. With a single run id, only one key is ever used.
						totalStepsExeCountMap.put(runpk, totalExecutedStepsCount);
						failCountMap.put(runpk, fail);
						blockCountMap.put(runpk, block);

						if (stepMap != null) {
							stepMap.put(domainpk.toString(), statusCount);
							statusMap.put(runpk, stepMap);
						}
					}
				}

				String statusDomainId = testRun.getStatus().getDomainId();

				Integer totalSteps = stcm.getTestCaseVersion().getManualStepCount();

				// Unexecuted steps, for example 10 manual steps with 7 executed gives 3 blank.
				// Automatic cases force this value to 0 below.
				Integer blank = totalSteps - totalExecutedStepsCount;

				LOGGER.debug("casetype:" + stcm.getTestCaseVersion().getCaseType().getDomainValue());
				LOGGER.debug("statusDomainId:" + statusDomainId);
				
				if(stcm.getTestCaseVersion().getCaseType().getDomainValue().equals("Automatic")){
					blank=0;
				}
				
				// Precedence: blocked, then invalidated or terminated, then unexecuted, skipped or
				// incomplete (empty status), then failed, then passed. Changing the order changes
				// which label wins.
				if (block != 0 && !statusDomainId.equals("TRUN_STATUS_INVALIDATED")) {
					LOGGER.debug("inside blocked");
					runStatus="Blocked";
				} else if (statusDomainId.equals("TRUN_STATUS_INVALIDATED") || statusDomainId.equals("TRUN_STATUS_NEW_TERMINATE")) {
					LOGGER.debug("inside first fail");
					runStatus="Fail";
				} else if (blank != 0 || statusDomainId.equals("TRUN_STATUS_INVALIDATED") || statusDomainId.equals("TRUN_STATUS_SKIPPED") || statusDomainId.equals("TRUN_STATUS_INCOMPLETE")) {
					// unexecuted steps, skipped or incomplete runs leave the status empty
				} else if (fail > 0) {
					LOGGER.debug("inside second fail");
					runStatus="Fail";
				} else {

					boolean setPass = true;
					if (stcm.getTestCaseVersion().getAutoScriptType() != null) {
						LOGGER.debug("111");
						if (stcm.getTestCaseVersion().getAutoScriptType().getDomainValue().equals("AUTO-TYPE-APACHE-JMETER")) {
							LOGGER.debug("222");
							// The fail count only ever increases from 0, so this branch cannot set
							// setPass to false.
							if (fail == -1) {
								LOGGER.debug("333");
								setPass = false;
							}
						} else if (stcm.getTestCaseVersion().getAutoScriptType().getDomainValue().equals("AUTO-TYPE-HP-LOADRUNNER")) {
							LOGGER.debug("444");
							if (fail == -1) {
								LOGGER.debug("555");
								setPass = false;
							}
						}
					}

					LOGGER.debug("setpass:" + setPass);
					if (setPass) {
						LOGGER.debug("inside pass");
						runStatus="Pass";
					}
				}
				LOGGER.debug("inside if run status:" + runStatus);
			}
			else{
				// Last-status mode reports the mapping's stored last status and returns the first
				// run's id, when one exists, in place of the caller's.
				runStatus=stcm.getLastRunStatus().getDomainValue();
											
				LOGGER.debug("inside else  run status:"+ runStatus);
				if (testRunItr.hasNext()) {
					TestRun testRun = (TestRun) testRunItr.next();
					LOGGER.debug("inside else run id:"+ testRun.getTestRunId());
					
					testRunVO.setTestRunId(testRun.getTestRunId());
				}
				
			}
			LOGGER.debug("final  run status:"+ runStatus);
			 
			 // The status text is carried in the e-signature field; an empty string means no
			 // status could be decided.
			 result.setEsignatureText(runStatus);
			 result.setEntityId(testRunVO.getTestRunId());
			 
			return result;
		} catch (Exception e) {
			// The exception is logged and rethrown unchanged to the caller.
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleGetAutomaticTestForTestSuite " + e);
			LOGGER.printStackTrace(e);
			throw e;
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Collection handleGetTeamsByProject(org.hibernate.Session session, String connectionId, String projectName) throws Exception {
		StestLogger.startMethodInstrument(super.getClass().getName(), "handleGetTeamsByProject");
		
		Collection teamList = null;
		Collection<TeamVO> teamVOList = null;
		Project project = null;
		try
		{
		  //-- find the project....
		  project = ProjectFactory.getProjectByName(session, projectName);
		  teamList = TeamFactory.getTeamsByProject(session, project.getId());
		  
		  // A null or empty team list makes the method return null rather than an empty
		  // collection.
		  if(teamList != null && !teamList.isEmpty())
		  {
			  LOGGER.debug("----- : TEAMLIST : ------" + teamList.size());
			  teamVOList = new ArrayList<TeamVO>(teamList.size());
			  Iterator it = teamList.iterator();
			  Team team = null;
			  TeamVO teamVO = null;
			  Object[] obj = null;
			 
			  while(it.hasNext())
			  {
				  team = (Team)it.next();
				  teamVO = new TeamVO();
				  teamVO.setId(team.getId());
				  LOGGER.debug("project.getId() " + team.getId() );
				  teamVO.setName(team.getName());
				  teamVO.setProjectTeam(team.isIsProjectTeam());
				  
				  teamVOList.add(teamVO);
			  }
		  }
		}
		catch(Exception ex)
		{			
			throw ex;
		}
		finally {
			// The end-instrument label differs from the start label above.
			StestLogger.endMethodInstrument(super.getClass().getName(), "handleGetTeamList");
		}
		return teamVOList;
	}
	
}
