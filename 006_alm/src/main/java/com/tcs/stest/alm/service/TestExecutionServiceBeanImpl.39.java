package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionImpl;
import com.tcs.stest.alm.entity.tcase.TestStep;
import com.tcs.stest.alm.entity.tcase.TestStepImpl;
import com.tcs.stest.alm.entity.texec.ScenarioStepExecution;
import com.tcs.stest.alm.entity.texec.ScenarioStepExecutionFactory;
import com.tcs.stest.alm.entity.texec.ScenarioStepExecutionImpl;
import com.tcs.stest.alm.entity.texec.ScheduleFactory;
import com.tcs.stest.alm.entity.texec.StepExecutionFactory;
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.BulkUpdateMessageVO;
import com.tcs.stest.alm.vo.WorkflowParamsVO;
import com.tcs.stest.alm.vo.texec.StepExecutionVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesImpl;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.WorkflowVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class TestExecutionServiceBeanImpl extends TestExecutionServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(TestExecutionServiceBeanImpl.class.getName());

	/**
	 * Concat the SetToCaseMap table all fields values for signed data.
	 */
	public String getDataStringForEsign(Session session, Long projectId, SetToCaseMap setToCaseMap, String userId, UserSettings userSettings)
			throws StestException, Exception {

		String signedData;
		Collection runsColl;

		// The order of appends defines the signed payload. Fields are joined as "label:value"
		// pairs separated by "&#*". Reordering, renaming a label or adding a field produces a
		// different string for the same record.
		signedData = StestUtilities.stringConcat("SetToCaseMap Id", ":", setToCaseMap.getId().toString());
		signedData = StestUtilities.stringConcat(signedData, "&#*", "User Id", ":", userId);
		signedData = StestUtilities.stringConcat(signedData, "&#*", "Project Id", ":", projectId.toString());
		signedData = StestUtilities.stringConcat(signedData, "&#*", "Texec Case Id", ":", setToCaseMap.getTestCaseVersion().getTestCase().getId().toString());
		signedData = StestUtilities.stringConcat(signedData, "&#*", "Texec Case Name", ":", setToCaseMap.getTestCaseVersion().getName());
		signedData = StestUtilities.stringConcat(signedData, "&#*", "Texec Priority", ":", setToCaseMap.getTestCaseVersion().getVersionNo());
		// A missing baseline is still written with an empty value. This keeps the "Texec Base
		// line" label present in every payload.
		if (setToCaseMap.getTestCaseBaseLine() != null) {
			signedData = StestUtilities.stringConcat(signedData, "&#*", "Texec Base line", ":", setToCaseMap.getTestCaseBaseLine().getBaselineId());
		} else {
			signedData = StestUtilities.stringConcat(signedData, "&#*", "Texec Base line", ":", "");
		}
		signedData = StestUtilities.stringConcat(signedData, "&#*", "Texec Last Run Status", ":", setToCaseMap.getLastRunStatus().getDomainValue());
		signedData = StestUtilities.stringConcat(signedData, "&#*", "Texec Overall Run Status", ":", setToCaseMap.getStatus().getDomainValue());
		signedData = StestUtilities.stringConcat(signedData, "&#*", "Texec SignOff Status", ":", setToCaseMap.getSignOffStatus().getDomainValue());

		runsColl = TestRunFactory.getRunsByMapId(session, setToCaseMap.getId());
		// A map with no runs contributes no run or step entries. The schedule section below is
		// still appended.
		if (runsColl != null && runsColl.size() > 0) {
			Iterator iter = runsColl.iterator();
			while (iter.hasNext()) {
				TestRun run = (TestRun) iter.next();
				signedData = StestUtilities.stringConcat(signedData, "&#*", "Run Id", ":", run.getId().toString());
				signedData = StestUtilities.stringConcat(signedData, "&#*", "Test Run Id", ":", run.getTestRunId());
				signedData = StestUtilities.stringConcat(signedData, "&#*", "Run Status", ":", run.getStatus().getDomainValue());
				signedData = StestUtilities.stringConcat(signedData, "&#*", "Run Start time", ":", run.getStartDate().toString());
				// The end time is only added once a run has one, so a run still in progress omits
				// this label entirely.
				if (run.getEndDate() != null) {
					signedData = StestUtilities.stringConcat(signedData, "&#*", "Run End time", ":", run.getEndDate().toString());
				}

				signedData = StestUtilities.stringConcat(signedData, "&#*", "Last RunBy", ":", run.getLastModifiedBy().getId().toString());
				signedData = StestUtilities.stringConcat(signedData, "&#*", "Last UpdatedOn", ":", run.getLastUpdatedOn().toString());


				Collection stepExecVOList = null;
				Collection innerStepExecutionVOList = null;
				List scenarioStepExecutionList;
				String caseType = setToCaseMap.getTestCaseVersion().getTestCase().getType().getDomainId();
				String executionTypeDomainId = setToCaseMap.getTestCaseVersion().getCaseType().getDomainId();
				// Manual cases take their steps from the view listing. Any other execution type is
				// handled below according to the test case type.
				if (executionTypeDomainId.equals("TCASE_TYPE_MANUAL")) {
					stepExecVOList = getStepExecutionListForView(session, run.getId(), setToCaseMap.getTestCaseVersion().getId(), false, null, null, null, true, projectId,
							run.getLastModifiedBy().getUserId(), null, new Long(0), caseType, null, null, null, null, executionTypeDomainId, null, userSettings, null);
					StepExecutionVO StepExecutionVO;
					for (Iterator<StepExecutionVO> itr = stepExecVOList.iterator(); itr.hasNext();) {
						StepExecutionVO = itr.next();
						// Step entries are appended with plain string concatenation rather than
						// stringConcat, so each "Step No" entry follows the previous value
						// directly with no "&#*" before it. Any change here alters the signed
						// string and will not match data signed earlier.
						signedData = signedData + "Step No" + ":" + StepExecutionVO.getTestStepVO().getModifiedStepNo();
						signedData = signedData + "&#*" + "Step Status" + ":" + StepExecutionVO.getStatus().getDomainValue();
					}
				} else {
					// An automated case whose type is neither TEST_CASE nor TEST_SCENARIO adds no
					// step entries for its runs.
					if (caseType.equalsIgnoreCase("TEST_CASE".trim())) {
						Collection execList = StepExecutionFactory.getAutomaticExecutionByTestRunId(session, run.getId(), null);
						stepExecVOList = getStepExecutionListForAutotestCase(session, execList, run.getLastModifiedBy().getUserId(), null, null, null, null, run.getId(), userSettings, projectId);
						StepExecutionVO StepExecutionVO;
							for (Iterator<StepExecutionVO> itr = stepExecVOList.iterator(); itr.hasNext();) {
							StepExecutionVO = itr.next();
							// Steps with status STEP_STATUS_NOT_APPLICABLE are left out of the
							// signed data.
							if (!StepExecutionVO.getStatus().getDomainValue().equals("STEP_STATUS_NOT_APPLICABLE")) {
								// For QTP scripts only the called step number is recorded. For
								// other script types a called step is written as
								// "calledStepNo.stepNo", for example 3.2 for step 2 called from
								// step 3.
								if (setToCaseMap.getTestCaseVersion().getAutoScriptType().getDomainId().equals("AUTO-TYPE-QTP")) {
									signedData = signedData + "Step No" + ":" + StepExecutionVO.getCalledStepNo();
								} else {
									if (StepExecutionVO.isCalledStep == true) {
										signedData = signedData + "Step No" + ":" + StepExecutionVO.getCalledStepNo() + '.' + StepExecutionVO.getTestStepVO().getStepNo();
									} else {
										signedData = signedData + "Step No" + ":" + StepExecutionVO.getTestStepVO().getStepNo();

									}
								}
								signedData = signedData + "&#*" + "Step Status" + ":" + StepExecutionVO.getStatus().getDomainValue();
							}
						}
					}else if (caseType.equalsIgnoreCase("TEST_SCENARIO".trim())) {
							stepExecVOList = new ArrayList<StepExecutionVO>();
							ScenarioStepExecution scenarioStepExecution = null;
							TestStep testStep = null;
							TestCaseVersion calltestCaseVersion = null;
							DomainValues status = null;
							// Each scenario step execution is expanded into the executions of the
							// case it calls. These are looked up by run id and the scenario step
							// number.
							scenarioStepExecutionList = ScenarioStepExecutionFactory.findByRunId(session, run.getId());
							for (int scenarioStepExecutioncount = 0; scenarioStepExecutioncount < scenarioStepExecutionList.size(); scenarioStepExecutioncount++) {
								scenarioStepExecution = new ScenarioStepExecutionImpl();
								scenarioStepExecution = (ScenarioStepExecution) scenarioStepExecutionList.get(scenarioStepExecutioncount);
								status = new DomainValuesImpl();
								status = scenarioStepExecution.getStatus();
								String statusOfTestCase = status.getDomainValue();
								testStep = new TestStepImpl();
								testStep = scenarioStepExecution.getTeststep();
								int stepNo = testStep.getStepNo();
								DomainValues onFail = testStep.getOnFail();
								calltestCaseVersion = new TestCaseVersionImpl();
								calltestCaseVersion = testStep.getCallTestCaseVersion();

								String testCaseName = calltestCaseVersion.getName();
								String caseId = calltestCaseVersion.getTestCase().getCaseId();
								// This is the display name passed with the called case's steps,
								// for example "Login  (TC-12)", with two spaces before the
								// bracket.
								String testname = testCaseName + " " + " " + "(" + caseId + ")";
								Long scenarioStepId = testStep.getId();
								Collection execList  = StepExecutionFactory.getStepExecutionListForAutoTestByRunIdAndStepNo(session, run.getId(), stepNo);
								innerStepExecutionVOList = getStepExecutionListForAutotestCase(session, execList, run.getLastModifiedBy().getUserId(), onFail, testname, statusOfTestCase, scenarioStepId,run.getId(), userSettings, projectId);
								StepExecutionVO StepExecutionVO;
									for (Iterator<StepExecutionVO> itr = innerStepExecutionVOList.iterator(); itr.hasNext();) {
									StepExecutionVO = itr.next();
									if (!StepExecutionVO.getStatus().getDomainValue().equals("STEP_STATUS_NOT_APPLICABLE")) {
										if (setToCaseMap.getTestCaseVersion().getAutoScriptType().getDomainId().equals("AUTO-TYPE-QTP")) {
											signedData = signedData + "Step No" + ":" + StepExecutionVO.getCalledStepNo();
										} else {
											if (StepExecutionVO.isCalledStep == true) {
												signedData = signedData + "Step No" + ":" + StepExecutionVO.getCalledStepNo() + '.' + StepExecutionVO.getTestStepVO().getStepNo();
											} else {
												signedData = signedData + "Step No" + ":" + StepExecutionVO.getTestStepVO().getStepNo();

											}
										}
										signedData = signedData + "&#*" + "Step Status" + ":" + StepExecutionVO.getStatus().getDomainValue();
									}
								}
							}
					}
				}
			}
		}

		List schedulesList = ScheduleFactory.findSchedulesforMapId(session, setToCaseMap.getId());
		Object[] dbRow = null;
		String automaticStepIdStr = "";
		for (int i = 0; i < schedulesList.size(); i++) {
			dbRow = (Object[]) schedulesList.get(i);
			// Schedule rows are read by position, so the order of the signed fields depends on the
			// column order returned by findSchedulesforMapId. Changing that query's select list
			// shifts every index used here.
			signedData = StestUtilities.stringConcat(signedData, "&#*", "Schedule PK", ":", dbRow[0].toString());
			signedData = StestUtilities.stringConcat(signedData, "&#*", "Schedule Id", ":", dbRow[1].toString());
			signedData = StestUtilities.stringConcat(signedData, "&#*", "Schedule On", ":", dbRow[2].toString());
			signedData = StestUtilities.stringConcat(signedData, "&#*", "Schedule By", ":", dbRow[5].toString());
			signedData = StestUtilities.stringConcat(signedData, "&#*", "Schedule UpdatedBy", ":", dbRow[7].toString());
			signedData = StestUtilities.stringConcat(signedData, "&#*", "Schedule Last UpdatedBy", ":", dbRow[9].toString());
			signedData = StestUtilities.stringConcat(signedData, "&#*", "Schedule Status", ":", dbRow[11].toString());
			signedData = StestUtilities.stringConcat(signedData, "&#*", "Schedule Adapter", ":", dbRow[12].toString());
			signedData = StestUtilities.stringConcat(signedData, "&#*", "Schedule Comment", ":", dbRow[14].toString());
			signedData = StestUtilities.stringConcat(signedData, "&#*", "Schedule Repeat", ":", dbRow[17].toString());

		}
		// The full payload is written at debug level, including user and project ids.
		LOGGER.debug("###signedData: " + signedData);
		return signedData;
	}

	/**
	 * The inbox item type selects the handler. Any type other than the two texec types is ignored
	 * with no error.
	 */
	public void afterWorkflowAction(Session session, TenantVO tenantVO, WorkflowVO workflowVO, Long businessKeyId, DomainValues status) throws SQLException, IOException, Exception {
		String inboxItemType = workflowVO.getKey2();
		LOGGER.debug(" tcase inboxItemType " + inboxItemType);
		if ("WORKFLOW_ITEM_TYPE_TEXEC".equals(inboxItemType)) {
			afterWorkflowActionForTexec(session, tenantVO, workflowVO, businessKeyId, status);
		} else if ("WORKFLOW_ITEM_TYPE_TEXEC_LIST".equals(inboxItemType)) {
			afterWorkflowActionForTexecList(session, workflowVO, businessKeyId, status);
		}

	}

	/**
	 * Update the revision workflow status for single test cases in a set.
	 * 
	 * @param session
	 *            Hibernate session.
	 * @param tenantVO
	 *            Tenant schema information.
	 * @param workflowVO
	 *            Inbox item workflow Action parameters.
	 * @param businessKeyId
	 *            Business key of the completed workflow.
	 * @param status
	 *            picked workflow status
	 * @throws Exception
	 * @throws IOException
	 * @throws SQLException
	 */
	void afterWorkflowActionForTexec(Session session, TenantVO tenantVO, WorkflowVO workflowVO, Long businessKeyId, DomainValues status) throws SQLException, IOException,
			Exception {

		// A null entity id gives a null test set id, which is passed on to the lookups unchanged.
		Long testSetId = workflowVO.getEntityId() != null ? new Long(workflowVO.getEntityId()) : null;
		// Only the first entity id is used, so the list must hold at least one element.
		String caseId = workflowVO.getEntityIds().get(0);

		Long projectId = workflowVO.getProjectId();

		Long prevWorkflowTxnId = workflowVO.getPreviousWorkflowTxnId();
		// A missing transaction id is passed on as -1.
		prevWorkflowTxnId = prevWorkflowTxnId == null ? new Long(-1) : prevWorkflowTxnId;

		Long workflowTxnId = workflowVO.getWorkflowTxnId();
		workflowTxnId = workflowTxnId == null ? new Long(-1) : workflowTxnId;

		// A null status is likewise passed on as -1.
		Long statusPK = status != null ? status.getId() : new Long(-1);

		// Locate the setToCaseMap entity
		String testCase = SetToCaseMapFactory.findByTestSetIdAndCaseId(session, testSetId, caseId, projectId);
		// The lookup only checks that the case exists in the set. The update itself is keyed by
		// caseId and testSetId.
		if (testCase == null) {
			throw new java.lang.IllegalStateException("No test case found for caseId: " + caseId);
		}

		boolean workflowStrict = ProjectFactory.getTexecWorkflowStrictByProjectId(session, projectId);

		// Get source user PK
		String sourceUserId = workflowVO.getSourceUserId();
		// The factory update records the source user's primary key, not the login id.
		AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, sourceUserId);
		Long userPK = appUser.getId();

		SetToCaseMapFactory.afterWorkflowActionForTestCaseInSet(session, caseId, businessKeyId, prevWorkflowTxnId, workflowTxnId, statusPK, workflowStrict, userPK, projectId, testSetId);
	}

	/**
	 * Update the revision workflow status for multiple test cases in a list.
	 * 
	 * @param session
	 *            Hibernate session.
	 * @param workflowVO
	 *            Inbox item workflow Action parameters.
	 * @param businessKeyId
	 *            Business key of the completed workflow.
	 * @param status
	 *            picked workflow status
	 * @throws Exception
	 * @throws IOException
	 * @throws SQLException
	 */
	void afterWorkflowActionForTexecList(Session session, WorkflowVO workflowVO, Long businessKeyId, DomainValues status) throws SQLException, IOException, Exception {

		List<String> caseIds = workflowVO.getEntityIds();
		// For lists the entity id is treated as a folder id, and null is allowed.
		Long folderId = workflowVO.getEntityId() != null ? new Long(workflowVO.getEntityId()) : null;

		// The list of test cases is to be passed as a comma separated string
		StringBuffer caseIdBuffer = new StringBuffer();
		// Joins ids without a trailing comma, for example [A, B, C] becomes "A,B,C". An empty list
		// gives an empty string.
		int size = caseIds.size();
		for (int index = 0; index < size; index++) {
			caseIdBuffer.append(caseIds.get(index));
			if (index != (size - 1)) {
				caseIdBuffer.append(",");
			}
		}
		String caseIdCSV = caseIdBuffer.toString();

		Long prevWorkflowTxnId = workflowVO.getPreviousWorkflowTxnId();
		// A missing transaction id is passed on as -1.
		prevWorkflowTxnId = prevWorkflowTxnId == null ? new Long(-1) : prevWorkflowTxnId;

		Long workflowTxnId = workflowVO.getWorkflowTxnId();
		workflowTxnId = workflowTxnId == null ? new Long(-1) : workflowTxnId;

		Long statusPK = status != null ? status.getId() : new Long(-1);

		Long projectId = workflowVO.getProjectId();
		boolean workflowStrict = ProjectFactory.getTexecWorkflowStrictByProjectId(session, projectId);

		// Get source user PK
		String sourceUserId = workflowVO.getSourceUserId();
		AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, sourceUserId);
		Long userPK = appUser.getId();

		// All cases are updated in one factory call using the same transaction ids, status and
		// user.
		SetToCaseMapFactory.afterWorkflowActionForMultipleTestCasesInSet(session, caseIdCSV, businessKeyId, prevWorkflowTxnId, workflowTxnId, statusPK, workflowStrict, userPK, projectId,
				folderId);
	}

	// Collects workflow errors per test case; cases without errors are added to caseIds.
	private Map validateMultipleExecutedTestCaseWorkflow(Session session, WorkflowParamsVO workflowParams, List<Object[]> currentTestCaseDetails, ArrayList<String> caseIds) {

		String sourceUserId = workflowParams.getSourceUserId();
		Long workflowTxnId = workflowParams.getWorkflowTxnId();

		Map errorMap = new HashMap();
		String caseId = null;
		Long stcmId = null;
		String caseName = null;
		Long itemBusinessKeyId = null;
		Object[] row = null;
		Long itemPendingWorkflowTxnId = null;
		Boolean isSessionTest = false;
		Boolean isLocked = false;
		BulkUpdateMessageVO messageVO = null;
		String errorMsg = null;
		String messageKey = null;
		int noOfTestCases = currentTestCaseDetails.size();
		for (int index = 0; index < noOfTestCases; index++) {
			row = currentTestCaseDetails.get(index);
			caseId = (String) row[0];
			caseName = (String) row[1];
			// The ids may arrive as any numeric or string type, so they are converted through
			// toString.
			itemBusinessKeyId = row[2] != null ? new Long(row[2].toString()) : null;
			itemPendingWorkflowTxnId = row[3] != null ? new Long(row[3].toString()) : null;
			String isSession = (String) row[5];
			String isLockedStr = (String) row[4];
			 isSessionTest = "Y".equals(isSession)?true:false;
			 isLocked = "Y".equals(isLockedStr)?true:false;

			messageVO = new BulkUpdateMessageVO();
			messageVO.setEntityId(caseId);
			messageVO.setEntityName(caseName);
			// Locked items cannot be workflowed 
			if(isSessionTest && isLocked) {
				messageKey = ALMApplicationProperties.BULK_WORKFLOW_ERROR_MSG_LINKED_TO_DRAFTED_TEST_IN_TEXEC;
				ReqAndTestCaseServiceUtilities.appendToErrorMap(errorMap, messageKey, messageVO);
			} else if (workflowTxnId == null && itemBusinessKeyId != null) {
				// A test case already linked to a workflow cannot start a new one.
				if (itemPendingWorkflowTxnId != null) {
					LOGGER.debug("Workflow in progress: " +  caseId);
					messageKey = ALMApplicationProperties.BULK_WORKFLOW_ERROR_MSG_WORKFLOW_IN_PROGRESS;
				} else {
					LOGGER.debug("Revision already associated to a closed workflow: " + caseId);
					messageKey = ALMApplicationProperties.BULK_WORKFLOW_ERROR_MSG_LINKED_TO_COMPLETED_WORKFLOW_IN_TEXEC;
				}
				ReqAndTestCaseServiceUtilities.appendToErrorMap(errorMap, messageKey, messageVO);
			} else {
				// Only cases that pass every check are collected for the workflow action. Each
				// failing case appears in errorMap under its message key.
				caseIds.add(caseId);
			}
		}

		return errorMap;
	}

}
