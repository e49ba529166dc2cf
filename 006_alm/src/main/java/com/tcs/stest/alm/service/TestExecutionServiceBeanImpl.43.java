package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.ESignatureDetails;
import com.tcs.stest.alm.entity.ESignatureDetailsFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.tcase.BLTcaseToTcaseMapping;
import com.tcs.stest.alm.entity.tcase.BLTcaseToTcaseMappingFactory;
import com.tcs.stest.alm.entity.tcase.TcaseToTcaseMapping;
import com.tcs.stest.alm.entity.tcase.TcaseToTcaseMappingFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionImpl;
import com.tcs.stest.alm.entity.tcase.TestStep;
import com.tcs.stest.alm.entity.tcase.TestStepImpl;
import com.tcs.stest.alm.entity.texec.ScenarioStepExecution;
import com.tcs.stest.alm.entity.texec.ScenarioStepExecutionFactory;
import com.tcs.stest.alm.entity.texec.ScenarioStepExecutionImpl;
import com.tcs.stest.alm.entity.texec.StepExecutionFactory;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ESignDetailsVO;
import com.tcs.stest.alm.vo.tcase.TestCaseVO;
import com.tcs.stest.alm.vo.texec.StepExecutionVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesImpl;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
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
	 * Returns the ids of the pre-condition test cases of the given case that are not part of the test set.
	 * @param session
	 * @param caseId
	 * @param testSetId
	 * @param projectId
	 * @return
	 */
	private List getPreConditionsMissingFromTestSet(Session session, String caseId, Long testSetId, Long projectId) {
		
		StestLogger.startMethodInstrument(this.getClass().getName(), "getPreConditionsMissingFromTestSet");
		
		List missingPreConditions = new ArrayList();
		
		List preCondition_MappedCases = new ArrayList();
		
		SetToCaseMap setToCaseMap = SetToCaseMapFactory.findBySetIdAndCaseId(session, testSetId, caseId,projectId);
		List<SetToCaseMap> baseLineMappingList = new ArrayList<SetToCaseMap>(); 
	
		// A baselined case looks up its pre-conditions through the baseline and its version,
		// because the live case mappings may have changed since the baseline was taken.
		if (setToCaseMap.getTestCaseBaseLine() != null) {
			Long testCaseBaselineId = setToCaseMap.getTestCaseBaseLine()
					.getId();
			Long versionId = setToCaseMap.getTestCaseVersion().getId();
			preCondition_MappedCases = SetToCaseMapFactory
					.findPreConditions_MappedCases_InTestSuiteForCaseByTestBlId(
							session, testCaseBaselineId, versionId, testSetId,projectId);
		} else {
			preCondition_MappedCases = SetToCaseMapFactory
					.findPreConditions_MappedCases_InTestSuiteForCaseByCaseId(
							session, caseId, testSetId,projectId);
		}
		
		Iterator preConditionsItr = preCondition_MappedCases.iterator();
		
		while (preConditionsItr.hasNext()) {
			Object row[] = (Object[]) preConditionsItr.next();
			LOGGER.debug("row: " + row);
			// Each row holds the pre-condition case id at index 0 and the matching test-set entry
			// at index 1; a null second column means the pre-condition case is not mapped into
			// this test set.
			String preConditionCaseId = row[0].toString();
			if (row[1] == null) {
				//Case is not present
				missingPreConditions.add(preConditionCaseId);
			}
		}
		
		StestLogger.endMethodInstrument(this.getClass().getName(), "getPreConditionsMissingFromTestSet");
		
		return missingPreConditions;
	}

	/**
	 * For manual execution returns the pre-condition cases whose last run status does not meet their
	 * dependency condition; for automatic execution returns, per pre-condition case, a map of the case
	 * to its last run status.
	 * @param session
	 * @param caseId
	 * @param testSetId
	 * @param isAutomaticExecution
	 * @param projectId
	 * @return
	 */
	private List getPreConditionsOrFailedToMeetConditionList(Session session,
			String caseId, Long testSetId, Boolean isAutomaticExecution,Long projectId) {
		
		StestLogger.startMethodInstrument(this.getClass().getName(), "getPreConditionsOrFailedToMeetConditionList");
		SetToCaseMap testCaseSetToCaseMap = SetToCaseMapFactory.findBySetIdAndCaseId(session, testSetId, caseId,projectId); 
		List preConditions = new ArrayList();
		boolean isBaselinedCase = false;
		Long blTestCaseVersionId = null;
		List preConditionsNotMetList = null;
		List caseVOLastRunStatusList = new ArrayList();
		// The baselined path must use the baseline mappings both for the pre-condition ids and for
		// each on-condition below, so isBaselinedCase and blTestCaseVersionId are set together
		// here.
		if (testCaseSetToCaseMap.getTestCaseBaseLine() != null) {
			LOGGER.debug("Is a baselined case");
			isBaselinedCase = true;
			Long testCaseBaselineId = testCaseSetToCaseMap
					.getTestCaseBaseLine().getId();
			blTestCaseVersionId = testCaseSetToCaseMap.getTestCaseVersion()
					.getId();
			preConditions = TcaseToTcaseMappingFactory
					.findPreConditionsCaseIdsByTestBlId(session,
							testCaseBaselineId, blTestCaseVersionId);
		} else {
			LOGGER.debug("Not a baselined case");
			preConditions =
				TcaseToTcaseMappingFactory.findPreConditionsCaseIdsForCaseByCaseId(session, 
							caseId, projectId);
		}
		
		preConditionsNotMetList = new ArrayList();
		Iterator preConditionsItr = preConditions.iterator();
		while (preConditionsItr.hasNext()) {
			TestCaseVO testCaseVO = new TestCaseVO();
			String preConditionCaseId = (String)preConditionsItr.next();
			LOGGER.debug("preConditionCaseId: " + preConditionCaseId);
			DomainValueVO onConditionVO = new DomainValueVO();
			DomainValues onConditionDV = null;
			if (!isBaselinedCase) {
				TcaseToTcaseMapping tcaseToTcaseMapping = TcaseToTcaseMappingFactory.findByFromCaseIdAndToCaseId(session, preConditionCaseId, caseId,projectId);
				onConditionDV = tcaseToTcaseMapping.getOnCondition();
			}else{
				BLTcaseToTcaseMapping bLTcaseToTcaseMapping = BLTcaseToTcaseMappingFactory.findByFromCaseIdAndBLTestCaseVersionId(session, preConditionCaseId, blTestCaseVersionId,projectId);
				onConditionDV = bLTcaseToTcaseMapping.getOnCondition();
			}
			testCaseVO.setCaseId(preConditionCaseId);
			onConditionVO.setDomainId(onConditionDV.getDomainId());
			onConditionVO.setDomainValue(onConditionDV.getDomainValue());
			onConditionVO.setDomainValuePK(onConditionDV.getId());
			testCaseVO.setOnCondition(onConditionVO);
			// Each pre-condition case must already be in the test set; the caller checks for
			// missing ones first, so this lookup relies on that order.
			SetToCaseMap setToCaseMap = SetToCaseMapFactory.findBySetIdAndCaseId(session, testSetId, preConditionCaseId,projectId);
			Map<TestCaseVO, String> caseVOLastRunStatus = new HashMap<TestCaseVO, String>();
			// The status map is built for every pre-condition regardless of mode, but it is only
			// returned for automatic execution.
			caseVOLastRunStatus.put(testCaseVO, setToCaseMap.getLastRunStatus().getDomainId());
			caseVOLastRunStatusList.add(caseVOLastRunStatus);
			// Manual execution only: a pre-condition is unmet when its last run status does not
			// match its dependency condition.
			if (!isAutomaticExecution) {
				if (onConditionDV.getDomainId().equals("DEPENDENCY_CONDITION_PASS")) {
					LOGGER.debug("Condition Pass");
					if (!setToCaseMap.getLastRunStatus().getDomainId().equals("LRUN_STATUS_PASS")) {
						LOGGER.debug("Condition Pass, Last Run Not Pass");
				   		preConditionsNotMetList.add(testCaseVO);
					}
				} else if (onConditionDV.getDomainId().equals("DEPENDENCY_CONDITION_FAIL")) {
					LOGGER.debug("Condition Fail");
					if (!setToCaseMap.getLastRunStatus().getDomainId().equals("LRUN_STATUS_FAIL")) {
						LOGGER.debug("Condition Fail, Last Run Not Fail");
				   		preConditionsNotMetList.add(testCaseVO);
					}
				} else {
					LOGGER.debug("Condition Fail Or Pass");
					if (!setToCaseMap.getLastRunStatus().getDomainId().equals("LRUN_STATUS_PASS") &&
							!setToCaseMap.getLastRunStatus().getDomainId().equals("LRUN_STATUS_FAIL")) {
						LOGGER.debug("Condition Fail Or Pass, Neither Pass Nor Fail");
				   		preConditionsNotMetList.add(testCaseVO);
					}
				}
			}
		}
		
		StestLogger.endMethodInstrument(this.getClass().getName(), "getPreConditionsOrFailedToMeetConditionList");
		// The two modes return different element types: TestCaseVO for manual, Map of TestCaseVO
		// to last run status id for automatic.
		if(!isAutomaticExecution){
			return preConditionsNotMetList;
		}else{
			return caseVOLastRunStatusList;
		}
	}

	
	/**
	 * Checks that all pre-condition cases of the given case are in the test set and, for manual
	 * execution, that they meet their dependency conditions; throws an StestException otherwise.
	 * For automatic execution returns the pre-condition cases with their last run status.
	 * @param session
	 * @param caseId
	 * @param testSetId
	 * @param isAutomaticExecution
	 * @param projectId
	 * @throws StestException
	 */
	List checkIfTestMeetsPreConditionsForExecution(Session session,
			String caseId, Long testSetId, Boolean isAutomaticExecution,Long projectId) throws StestException {
		List preconditionsListForAutomaticExec = null;
		
		// Check if the preconditions exist in the testset.
		// If none are missing, the status of the 
		// preconditions is verified against their condition.
		List missingPreConditionsList;
		missingPreConditionsList = getPreConditionsMissingFromTestSet(
				session, caseId, testSetId,projectId);

		// The missing-from-set check runs before the condition check, since the condition check
		// looks up each pre-condition's test-set entry.
		if (missingPreConditionsList.size() > 0) {
			// Preconditions are missing from the test set, hence throw an exception.
			String missingPreConditionsCaseIds = "";
			Iterator missingPreConditionsListItr = missingPreConditionsList.iterator();
			while (missingPreConditionsListItr.hasNext()) {
				// A comma goes before every id except the first, so ids A and B give "A,B".
				missingPreConditionsCaseIds += (!"".equals(missingPreConditionsCaseIds)?",":"");
				missingPreConditionsCaseIds += (String)missingPreConditionsListItr.next();
			}
			HashMap<String,String> labelMap = new HashMap<String,String>();
			labelMap.put("caseId",caseId);
			labelMap.put("missingPreConditionsCaseIds",missingPreConditionsCaseIds);
			String msg = "alm.texec.messages.cannotRunTestPreCondNotPlan";
			msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
			ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERROR_TEST_RUN_PRECONDITION_MISSING_ERROR_CODE");
				
		} else {
			// Automatic execution never throws for unmet conditions here; it returns the
			// pre-conditions with their statuses to the caller. Manual execution returns null when
			// all conditions are met.
			if(!isAutomaticExecution){
			// No preconditions are missing, hence check the status 
			// of the preconditions
			List preConditionsFailedToMeetConditionList = getPreConditionsOrFailedToMeetConditionList(session,
					caseId, testSetId,isAutomaticExecution,projectId);

			// If any one of the preconditions failed to meet the condition,
			// then throw an error indicating the same and stop the user
			// from executing this test case
			if (preConditionsFailedToMeetConditionList.size() > 0) {
				Iterator itr = preConditionsFailedToMeetConditionList.iterator();
				StringBuffer caseIdCSV = new StringBuffer();
				while (itr.hasNext()) {
					Object casevo = itr.next();
					if (casevo instanceof TestCaseVO) {
						TestCaseVO testCaseVO = ((TestCaseVO) casevo);
						// Ids are joined with a comma and a space, so A and B give "A, B".
						if (!"".equals(caseIdCSV.toString())) {
							caseIdCSV.append(",");
							caseIdCSV.append(" ");
						}
						caseIdCSV.append(testCaseVO.getCaseId());
					}
				}
				HashMap<String,String> labelMap = new HashMap<String,String>();
				labelMap.put("caseId",caseId);
				labelMap.put("caseIdCSV",caseIdCSV.toString());
				String msg = "alm.texec.messages.cannotRunTestPreCondNotMet";
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
				ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERROR_TEST_RUN_PRECONDITION_NOT_MET_ERROR_CODE");
			}
			}
			else{
				preconditionsListForAutomaticExec = getPreConditionsOrFailedToMeetConditionList(session,
						caseId, testSetId,isAutomaticExecution,projectId); 
			}
		}
		return preconditionsListForAutomaticExec;
	}
	
	/**
	 * Builds the data string to sign for a test run from the run status and the step numbers and
	 * statuses of its steps. Unless validateOnly is set, the data is signed if the run has no
	 * signature yet and "Success" is returned; otherwise the data string is returned.
	 * @param session
	 * @param projectId
	 * @param signedBy
	 * @param testVersionId
	 * @param testRunId
	 * @param runStatus
	 * @param validateOnly
	 * @param userSettings
	 * @return
	 * @throws StestException
	 */
	protected String processEsignForTestRun(Session session,Long projectId, AppUser signedBy, Long testVersionId, Long testRunId, String runStatus, boolean validateOnly, UserSettings userSettings) throws StestException, Exception {
		
	 
		SharedServiceBeanImpl sharedService=new  SharedServiceBeanImpl ();
	
		Collection stepExecVOList=null;
		Collection innerStepExecutionVOList=null;
		
		TestCaseVersion testCaseVersionEntity=TestCaseVersionFactory.findByPrimaryKey(session, testVersionId);
		String caseType=testCaseVersionEntity.getTestCase().getType().getDomainId();
		
		String executionTypeDomainId=testCaseVersionEntity.getCaseType().getDomainId();
		
		// The signed data is a "&#*"-separated string that begins with the run status; for example
		// run status Passed and one step 1 that passed give "Run Status:Passed&#*Step No:1&#*Step
		// Status:Passed". Step entries follow each other with no separator between one step's
		// status and the next step number.
		String signedData="Run Status:"+runStatus+"&#*";
	
		
		// The branch is chosen first by execution type (manual), and only then by the test case
		// type for automatic cases; an automatic case of any other type adds no step data.
		if(executionTypeDomainId.equals("TCASE_TYPE_MANUAL")){//For Manual
					stepExecVOList=this.getStepExecutionListForView(session,  testRunId, testCaseVersionEntity.getId(), false, null, null, null, true, projectId, signedBy.getUserId(), null, new Long(0), caseType, null,null, null, null,executionTypeDomainId, null,userSettings, null);
				
					Iterator<StepExecutionVO> itr=stepExecVOList.iterator();
					while(itr.hasNext()){
						StepExecutionVO StepExecutionVO=itr.next();
						signedData=signedData+"Step No"+":"+StepExecutionVO.getTestStepVO().getModifiedStepNo();
						signedData=signedData+"&#*"+"Step Status"+":"+StepExecutionVO.getStatus().getDomainValue();
					}
			
		   }else if(caseType.equalsIgnoreCase("TEST_CASE".trim())){//For Test Case
					Collection execList=StepExecutionFactory.getAutomaticExecutionByTestRunId(session, testRunId, null);
					stepExecVOList=this.getStepExecutionListForAutotestCase(session,execList, signedBy.getUserId(), null, null, null, null, testRunId,   userSettings, projectId);
					Iterator<StepExecutionVO> itr=stepExecVOList.iterator();
					while(itr.hasNext()){
						StepExecutionVO StepExecutionVO=itr.next();
						// Steps whose status value is STEP_STATUS_NOT_APPLICABLE are left out of
						// the signed data.
						if(!StepExecutionVO.getStatus().getDomainValue().equals("STEP_STATUS_NOT_APPLICABLE"))
						{
							
							// For QTP scripts only the called step number is signed; a called step
							// is otherwise signed as "called step number.step number", for example
							// 3.2.
							if(testCaseVersionEntity.getAutoScriptType().getDomainId().equals("AUTO-TYPE-QTP")){
								signedData=signedData+"Step No"+":"+StepExecutionVO.getCalledStepNo();
							} else if (StepExecutionVO.isCalledStep) {
								signedData = signedData + "Step No" + ":"+ StepExecutionVO.getCalledStepNo() +'.'+StepExecutionVO.getTestStepVO().getStepNo() ;
							} else {
								signedData = signedData + "Step No" + ":"+ StepExecutionVO.getTestStepVO().getStepNo() ;
							}
							signedData=signedData+"&#*"+"Step Status"+":"+StepExecutionVO.getStatus().getDomainValue();
						}
					}
				
			} else if (caseType.equalsIgnoreCase("TEST_SCENARIO".trim())) {//For Test Scenario
				stepExecVOList = new ArrayList();
				ScenarioStepExecution scenarioStepExecution = null;
				TestStep testStep = null;
				TestCaseVersion calltestCaseVersion = null;
				DomainValues status = null;
				// For a scenario, each scenario step calls a test case version, and the inner step
				// executions of that call are gathered by run id and scenario step number.
				List scenarioStepExecutionList = ScenarioStepExecutionFactory.findByRunId(session, testRunId);
				for (int scenarioStepExecutioncount = 0; scenarioStepExecutioncount < scenarioStepExecutionList.size(); scenarioStepExecutioncount++) {
					scenarioStepExecution = new ScenarioStepExecutionImpl();
					scenarioStepExecution =(ScenarioStepExecution)(scenarioStepExecutionList.get(scenarioStepExecutioncount));
					status=new DomainValuesImpl();
					status=scenarioStepExecution.getStatus();
				String statusOfTestCase= status.getDomainValue();
					testStep = new TestStepImpl();
					testStep = scenarioStepExecution.getTeststep();
					int stepNo = testStep.getStepNo();
					DomainValues onFail= testStep.getOnFail();
					calltestCaseVersion = new TestCaseVersionImpl();
			calltestCaseVersion = testStep.getCallTestCaseVersion();
			String testCaseName = calltestCaseVersion.getName();
			String caseId = calltestCaseVersion.getTestCase().getCaseId();
			// The called case is shown as its name followed by its case id in brackets, for
			// example "Login  (TC-1)".
			String testname = testCaseName+"  "+"("+caseId+")";
			Long scenarioStepId = testStep.getId();
			Collection execList = StepExecutionFactory.getStepExecutionListForAutoTestByRunIdAndStepNo(session, testRunId, stepNo);
			innerStepExecutionVOList = this.getStepExecutionListForAutotestCase(session, execList, signedBy.getUserId(),onFail,testname,statusOfTestCase,scenarioStepId,testRunId,userSettings,projectId);
			Iterator<StepExecutionVO> itr=innerStepExecutionVOList.iterator();
				while(itr.hasNext()){
					StepExecutionVO StepExecutionVO=itr.next();
					if(!StepExecutionVO.getStatus().getDomainValue().equals("STEP_STATUS_NOT_APPLICABLE"))
					{
					
						if(testCaseVersionEntity.getAutoScriptType().getDomainId().equals("AUTO-TYPE-QTP")){
							signedData=signedData+"Step No"+":"+StepExecutionVO.getCalledStepNo();
						} else if (StepExecutionVO.isCalledStep) {
						signedData = signedData + "Step No" + ":"+ StepExecutionVO.getCalledStepNo() +'.'+StepExecutionVO.getTestStepVO().getStepNo() ;
						} else {
						signedData = signedData + "Step No" + ":"+ StepExecutionVO.getTestStepVO().getStepNo() ;
						}
						signedData=signedData+"&#*"+"Step Status"+":"+StepExecutionVO.getStatus().getDomainValue();
					}
			
				}
				}
			
			}
		
		
		// With validateOnly the data string is only built and returned, and nothing is signed.
		if(!validateOnly){
			
			/*************************************************************E-Sign Starts Here*********************************************************************/
			
			ESignDetailsVO eSignDetailsVO = null;
			
			
			// If esig row doesn't exist, create esig
			
			ESignatureDetails esignature =ESignatureDetailsFactory.findByEntityRef(session,testRunId);
			
		
			// A run is signed at most once; if a signature already exists for the run, nothing is
			// written and "Success" is still returned.
			if (esignature == null) {
				
				eSignDetailsVO = new ESignDetailsVO();
				eSignDetailsVO.setEntityReference(testRunId);
				eSignDetailsVO.setSignedOn(new Timestamp(System.currentTimeMillis()));
				eSignDetailsVO.setDomainId("ENTITY_TYPE_TESTEXECUTION");
				eSignDetailsVO.setDataString(signedData);
				eSignDetailsVO.setAppUserId(signedBy.getUserId());
				
				
				
				sharedService.signData(session, eSignDetailsVO);
			}		
		

			/********************************************************E-Sign Ends here *******************************************************************/
			
			return "Success";
		}
		else{
			
			return signedData;
			}
		}
		}
