package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.texec.TestRunFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.AttachmentsParamsVO;
import com.tcs.stest.alm.vo.texec.StepExecutionVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session bean implementation of the ALM integration handlers; each handle method runs inside the
 * caller's Hibernate session and rethrows any failure after logging it.
 */
public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean implements javax.ejb.SessionBean {

    private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

	@Override
	protected Collection handleRetrieveExecutionDetails(Session session, TenantVO tenantVO, TestRunVO testRunVO, Long connectionId) throws Exception {
		Collection executionDetails = null;
		LOGGER.startMethodInstrument(super.getClass().getName(), "handleRetrieveExecutionDetails");
		try {
			// Checked before any lookup so a missing connection fails with a named field rather
			// than deep inside the query.
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");
			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, connectionId, testRunVO.getProjectName(), testRunVO.getTeamName());
			Long userPk = queryVO.getUserPK();
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			queryVO.getRoleIdCsv();
			queryVO.getGroupIdCsv();
			String profileTypeDomainId = queryVO.getProfileDomainId();
			// Rejects profiles whose test module does not allow Test Execution before any run data
			// is read.
			validateProfileEntityType(profileTypeDomainId, "PROFILE_MODULE_TESTS", "Test Execution", testRunVO.getProjectName());
		    String activityName = "Activity";
		    String suiteName = "Test Suite";
		    // Agile profiles label suites and activities differently, so only the error messages
		    // change; the lookup below is the same.
		    if ("AGILE_ALM_PROFILE".equals(profileTypeDomainId)) {
		    	activityName = "Test Suites/Test Sessions";
		    	suiteName = "Test Suite/Test Session";
		    }
		    // Each of the three lookups below narrows the previous one (suite, then case in suite,
		    // then run), and each throws its own message so the caller learns which level did not
		    // match.
		    Long testSuiteId = ReleaseFactory.getTestSetIdByAllReleaseParamsAndProjectId(session, testRunVO.getReleaseName(), testRunVO.getReleaseIterationName(), testRunVO.getActivityName(), testRunVO.getTestSetName(), projectId);
		    if (testSuiteId == null) {
		    	throw new Exception(String.format(ALMApplicationProperties.API_VALIDATE_TESTSUITE_ERROR_MSG, suiteName, testRunVO.getTestSetName(), activityName, testRunVO.getActivityName(), testRunVO.getReleaseIterationName(), testRunVO.getReleaseName()));
		    }
		    SetToCaseMap setToCaseMap = SetToCaseMapFactory.findBySetIdAndCaseId(session, testSuiteId, testRunVO.getCaseId(), projectId);
		    if (setToCaseMap == null) {
		    	throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_TEST_CASE_DOES_NOT_EXITS_IN_THE_TEST_SUITE, testRunVO.getCaseId(), suiteName, testRunVO.getTestSetName()));
		    }
		    Long runId = TestRunFactory.getRunIdBySetToCaseMap(session, setToCaseMap.getId(), testRunVO.getTestRunId());
		    if (runId == null) {
		    	throw new Exception(String.format(ALMApplicationProperties.API_TEST_RUN_ID_NOT_FOUND, testRunVO.getTestRunId(), testRunVO.getCaseId(), testRunVO.getTestSetName()));
		    }
		    TestExecutionServiceBeanImpl testExecService = new TestExecutionServiceBeanImpl();
		    // The step list comes back without attachments; the two optional passes below fill
		    // them in place on the same step objects that are returned.
		    StepExecutionVO stepExecutionVO = testExecService.handleGetTestRunDetail(session, tenantVO, runId, projectId, userId, null);
		    executionDetails = stepExecutionVO.getStepExecutionVOList();
		    LOGGER.debug("IsAttachments"+testRunVO.isAttachments()+"IsScreenshots "+testRunVO.isScreenShots());
		    if (testRunVO.isAttachments()) {
			    Collection attachmentVOs = null;
			    if (executionDetails != null && !executionDetails.isEmpty()) {
			    	Iterator iter = executionDetails.iterator();
			    	StepExecutionVO stepExecution = null;
			    	// One parameter object is reused for every step; only the step execution id
			    	// changes per iteration, so any other field set inside the loop would carry
			    	// over to later steps.
			    	AttachmentsParamsVO attachmentsParamsVO = new AttachmentsParamsVO();
			    	attachmentsParamsVO.setTestRunAttachment(false);
			    	attachmentsParamsVO.setLoadRequestFromScreenShotPanel(false);
			    	attachmentsParamsVO.setUserPk(userPk);
			    	attachmentsParamsVO.setApiAttachment(true);
			    	while (iter.hasNext()) {
			    		stepExecution = (StepExecutionVO) iter.next();
			    		attachmentsParamsVO.setStepExecutionId(stepExecution.getId().toString());
			    		attachmentVOs = testExecService.handleLoadAttachments(session, tenantVO, attachmentsParamsVO);
			    		LOGGER.debug("attachmentVOs : " + attachmentVOs);
			    		stepExecution.setAttachments(attachmentVOs);
			    	}
			    }
		    }
		    // Runs independently of the attachment pass; if both flags are set, each step is
		    // queried twice, once per panel type.
		    if (testRunVO.isScreenShots()) {
			    Collection screenShotVOs = null;
			    if (executionDetails != null && !executionDetails.isEmpty()) {
			    	Iterator iter = executionDetails.iterator();
			    	StepExecutionVO stepExecution = null;
			    	AttachmentsParamsVO attachmentsParamsVO = new AttachmentsParamsVO();
			    	attachmentsParamsVO.setTestRunAttachment(false);
			    	// The screenshot panel flag is the only difference from the attachment request
			    	// above, and it decides which files are loaded.
			    	attachmentsParamsVO.setLoadRequestFromScreenShotPanel(true);
			    	attachmentsParamsVO.setUserPk(userPk);
			    	attachmentsParamsVO.setApiAttachment(true);
			    	while (iter.hasNext()) {
			    		stepExecution = (StepExecutionVO) iter.next();
			    		attachmentsParamsVO.setStepExecutionId(stepExecution.getId().toString());
			    		screenShotVOs = testExecService.handleLoadAttachments(session, tenantVO, attachmentsParamsVO);
			    		LOGGER.debug("screenShotVOs : " + screenShotVOs);
			    		stepExecution.setScreenShots(screenShotVOs);
			    	}
			    }
		    }
		}
		catch (Exception e) {
			LOGGER.debug(":@Error in ALMIntegrationServiceBeanImpl -> handleRetrieveExecutionDetails");
			LOGGER.printStackTrace(e);
			// Rethrown unchanged after logging, so callers see the original exception; the finally
			// block still closes the instrumentation.
			throw e;
		} finally {
			LOGGER.endMethodInstrument(super.getClass().getName(), "handleRetrieveExecutionDetails");
		}
		return executionDetails;
	}
	private RequirementServiceBeanImpl getRequirementService() {
		return new RequirementServiceBeanImpl();
	}
	private BacklogServiceBeanImpl getBacklogService() {
		return new BacklogServiceBeanImpl();
	}
	private TestCaseServiceBeanImpl getTestService() {
		return new TestCaseServiceBeanImpl();
	}
	/**
	 * Turns team rows into string triples: [row[3], "row[1](row[3])", row[2]]. A row {x, "QA", 7,
	 * "T1"} gives ["T1", "QA(T1)", "7"]. Returns null, not an empty list, for null or empty input;
	 * each row needs at least four non-null columns.
	 */
	private ArrayList<Object[]> getTeamsList(List teams) {
		ArrayList<Object[]> teamsList = null;
		if (teams != null && !teams.isEmpty()) {
			teamsList = new ArrayList<Object[]>();
			String[] teamObj = null;
			Iterator itr = teams.iterator();
			while (itr.hasNext()) {
				Object[] row = (Object[]) itr.next();
				StringBuffer displayValue = new StringBuffer();
				displayValue.append(row[1].toString());
				displayValue.append("(");
				displayValue.append(row[3].toString());
				displayValue.append(")");
				teamObj = new String[3];
				teamObj[0] = row[3].toString();
				teamObj[1] = displayValue.toString();
				teamObj[2] = row[2].toString();
				teamsList.add(teamObj);
			}
		}
		return teamsList;
	}
}
