package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.rplan.ActivityFactory;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.rplan.TestSet;
import com.tcs.stest.alm.entity.rplan.TestSetFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestStep;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.entity.tcase.TestStepImpl;
import com.tcs.stest.alm.entity.texec.StepExecution;
import com.tcs.stest.alm.entity.texec.StepExecutionImpl;
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunFactory;
import com.tcs.stest.alm.entity.texec.TestRunImpl;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.RowFieldValidator;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.tcase.TestStepCrudVO;
import com.tcs.stest.alm.vo.texec.StepExecutionVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.deploy.entity.Build;
import com.tcs.stest.deploy.entity.BuildFactory;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

	
	
	
	/**
	 * Adds a direct test run, with its step executions and custom field values,
	 * for a test case of a test suite.
	 */
	@Override
	protected ALMStatusVO handleAddTestRun(Session session,TenantVO tenantVO, Long connectionId, TestRunVO testRunVO,Map customFieldVOMap)
	throws Exception {
		
		
		Long runPk=null;

		StestLogger.startMethodInstrument(super.getClass().getName(),"handleAddTestRun");

		 

		TestRunVO testVO=new TestRunVO();
		
		
		
		ALMStatusVO statusVO=null;

		try {
			UserSettings userSettings = tenantVO.getUserDateTimeSettings(); 
			
		    //validate connection
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId,"Connection Id");
			// Resolves the user, project, roles and profile for the connection; all later lookups
			// are scoped to this project.
			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session,
					connectionId, testRunVO.getProjectName(),
					testRunVO.getTeamName());
			
			Long userPk=queryVO.getUserPK();
			String userId=queryVO.getUserId();	
			Long projectId=queryVO.getProjectId();
			String rolepk =queryVO.getRoleIdCsv();
			String grouppk = queryVO.getGroupIdCsv();
			
			String profileTypeDomainId = queryVO.getProfileDomainId();
			String activityName="Activity";
			String suiteName="Test Suite";
			// The agile profile changes only the labels used in error messages, not the validation
			// itself.
			if("AGILE_ALM_PROFILE".equals(profileTypeDomainId)){
				activityName="Test Suites/Test Sessions";
				suiteName="Test Suite/Test Session";
			}
			
			//API : validate release
			Long releaseId=ReleaseFactory.getReleaseIdByNameAndProjectId(session, testRunVO.getReleaseName(), projectId, false);
			
			throwErrorIfNull(releaseId, "Release", testRunVO.getReleaseName());
			LOGGER.debug("releaseId "+releaseId+" phaseName "+testRunVO.getReleaseIterationName());
		
			//API : validate phase
			Long phaseId=ReleaseFactory.getPhaseIdByNameAndParentReleaseId(session, testRunVO.getReleaseIterationName(), releaseId);
			throwErrorIfNull(phaseId, "Phase", testRunVO.getReleaseIterationName());
			LOGGER.debug("phaseId "+phaseId+" activityName "+testRunVO.getActivityName());
			//API : validate activity
			Long activityId=ActivityFactory.getActivityIdByPhaseAndActivityName(session, phaseId, testRunVO.getActivityName());
			
			throwErrorIfNull(activityId, "Activity", testRunVO.getActivityName());
			//API : validate test set
			LOGGER.debug("activityId "+activityId+" testSuiteName "+testRunVO.getTestSetName());
			TestSet testSet=TestSetFactory.loadEntityByDetails(session, activityId, 
					testRunVO.getTestSetName());
			throwErrorIfNull(testSet, "Test Suite", testRunVO.getTestSetName());
			
			//API : validate test
			TestCase testCaseEntity=validateTest(session, testRunVO.getCaseId(), projectId, userId);
			
			
			// The suite is looked up again using all release names together, and a miss produces a
			// message naming the whole release, iteration and activity path.
			Long testSuiteId=ReleaseFactory.
			getTestSetIdByAllReleaseParamsAndProjectId(session, testRunVO.getReleaseName(),
					testRunVO.getReleaseIterationName(),
					testRunVO.getActivityName(),
					testRunVO.getTestSetName(),
					projectId);
			if(testSuiteId==null){
				throw (Exception) new Exception(String.format(ALMApplicationProperties.API_VALIDATE_TESTSUITE_ERROR_MSG,suiteName,testRunVO.getTestSetName(),activityName,
						testRunVO.getActivityName(),testRunVO.getReleaseIterationName(),testRunVO.getReleaseName()));	
			}
			TestSet testSetEntity=TestSetFactory.findByPrimaryKey(session, testSuiteId);

			Long buildId=null; 
			// A named build must belong to the suite's phase, and if the activity has a default
			// build it must be that same build; with no name given, the activity default is used
			// when it exists.
			if(testRunVO.getBuildName() !=null) {
				buildId = BuildFactory.getBuildIdByNameAndPhaseId(session, testRunVO.getBuildName(), null, testSetEntity.getActivity().getPhase().getId());
				if(buildId !=null) {
					if(testSetEntity.getActivity().getBuild() !=null ) {
						// Reassigning here leaves the id unchanged, since both ids are already
						// equal.
						if(buildId.equals(testSetEntity.getActivity().getBuild().getId())) {
							buildId= testSetEntity.getActivity().getBuild().getId(); //same as the activity default build
						} else {
							throw (Exception) new Exception(String.format(ALMApplicationProperties.API_DEFAULT_BUILD_MAPPED_ACTIVITY,testRunVO.getBuildName(), testSetEntity.getActivity().getBuild().getName(), testRunVO.getActivityName()));
						}
					}
				} else {
					throw (Exception) new Exception(String.format(ALMApplicationProperties.API_BUILD_DOESNOT_BELONG_GIVEN_ITERATION_MSG,testRunVO.getBuildName(), testRunVO.getReleaseIterationName()));
				}
				
			} else if(testSetEntity.getActivity().getBuild() !=null ) {
				buildId= testSetEntity.getActivity().getBuild().getId(); //As activity default build 
			} 
			
			if(buildId != null ) {
				testVO.setBuildId(buildId);
			}
			
			testVO.setProjectId(projectId);
            Long testSetPk=TestSetFactory.getTestSetIdByTCAndTestSetName(session, activityId,testRunVO.getTestSetName());
			TestCase testCaseEnt = TestCaseFactory.findByTestCaseId(session, testRunVO.getCaseId(), projectId);
			SetToCaseMap s2cmap = SetToCaseMapFactory.findSetToCaseMap(
					session, testSetPk, testCaseEnt
							.getId());
			// The test case must already be mapped into the named suite; a run is never created
			// for an unmapped case.
			if(s2cmap==null) {
				throw (Exception) new Exception(String.format(
						ALMApplicationProperties.API_ERROR_MSG_TEST_CASE_DOES_NOT_EXITS_IN_THE_TEST_SUITE,testRunVO.getCaseId(), suiteName,testRunVO.getTestSetName()));
			}		
			/**
			 * ********* Validating TestCase deleted or Not ***
			 */
			if (s2cmap.getTestCaseVersion().getTestCase().getDeleteFlag().equals("Y"))
			{
				throw (Exception) new Exception(String.format(
						ALMApplicationProperties.API_TEST_DELETED,
						testRunVO.getCaseId()));
			}
			/**  Not applicable to the multi entity test case.  */
			if(testCaseEntity.getType().getDomainId().equalsIgnoreCase("MULTI_ENTITY_TEST_CASE"))
			{
				throw (Exception) new Exception(String.format(
						ALMApplicationProperties.NOT_APPLICABLE_FOR_MULTI_ENTITY_TEST_CASE));
			}
			/** Validating the test case contains manual steps or Not ***/
			 if(s2cmap.getTestCaseVersion().getManualStepCount().intValue() == 0)
			 {
				throw (Exception) new Exception(
						ALMApplicationProperties.API_PROVIDE_TEST_HAVING_MANUAL_STEPS); 			 
			}
			String fieldValue=null;
			String fieldLabel = null;
			Map customFieldConfigVOMap =null;
			Map customFieldVOMapC = new HashMap();
			DefectServiceBeanImpl defService =new DefectServiceBeanImpl();
			
			// Custom field configuration is loaded only for tests whose session flag is "N"; for
			// session tests no client field is matched, so any supplied fields end up reported as
			// invalid.
			if(s2cmap.getTestCaseVersion().getTestCase().getSessionTest().equals("N")){
			customFieldConfigVOMap = defService.formKeyMapForCustomField(
						session, null,
						"TestExecution",
						projectId, null,
						false, userPk, 
						false, false, userSettings);
			}
			RowFieldValidator customFieldValidator = new RowFieldValidator();
			Map newCustomFieldDataVOMap = new HashMap();
			// Pre-fills Key1 to Key10 with null so that every slot is present in the stored map,
			// including ones with no configured field.
			for (int i=1;i<=10;i++) {
				newCustomFieldDataVOMap.put("Key"+i, null);
			}
			customFieldValidator.setUserPK(userPk);
			customFieldValidator.setUserSettings(userSettings);
			if(customFieldConfigVOMap!=null && !customFieldConfigVOMap.isEmpty()) {
				Map<String,com.tcs.stest.alm.vo.CustomFieldDataVO> dataVOMap=customFieldConfigVOMap;
	            Iterator<String> itr=dataVOMap.keySet().iterator();
	            String keyName=null;
	            com.tcs.stest.alm.vo.CustomFieldDataVO dataVO=null;
	    		String fieldType=null,fieldDefaultValue=null;
	    		Class[] arguments={String.class};

	    		Object[] setterValue=new Object[1];
	            while(itr.hasNext()) {
	                keyName=itr.next();
	                LOGGER.debug("keyName: " + keyName);
	                dataVO=dataVOMap.get(keyName);
	                fieldDefaultValue=dataVO.getDefaultValue();
	                fieldLabel = dataVO.getFieldName();
	                com.tcs.stest.alm.vo.CustomFieldDataVO fromClient = (com.tcs.stest.alm.vo.CustomFieldDataVO) customFieldVOMap.get(fieldLabel);
	                // Each client field matched by label is removed from the caller's map, so
	                // whatever remains after this loop is a field with no active configuration;
	                // the map passed in is changed by this call.
	                customFieldVOMap.remove(fieldLabel);
	                
					if(fromClient!=null)
						fieldValue=fromClient.getDomainValue();
					else
						fieldValue=null;
					
	                LOGGER.debug("fieldValue: " + fieldValue);
	                fieldType=dataVO.getFieldType();
					if(fieldValue!=null && !"".equals(fieldValue)){
						try{	
							fieldValue=BulkUploadUtilities.validateCustomField(session, keyName, fieldValue, fieldLabel, dataVOMap, projectId, customFieldValidator, null);
						}catch(Exception ex){
							throw ex;
						}
					}else{
						// An empty or missing client value falls back to the configured default,
						// and the mandatory check below runs against that default.
						fieldValue=fieldDefaultValue;
					}
					
					LOGGER.debug("dataVO.getMandatory() :" + dataVO.getMandatory());
					LOGGER.debug("fieldValue: " + fieldValue);
					// The mandatory check runs before trimming, so a value of only spaces passes
					// here and is then stored as null.
					if("Yes".equalsIgnoreCase(dataVO.getMandatory())&&(fieldValue==null || "".equals(fieldValue))){
						throw new Exception("Custom field - "+fieldLabel+" is required.");
					}
					// Blank or whitespace-only values become null and the rest are trimmed; a
					// value of "  x " is stored as "x".
					fieldValue = (fieldValue!=null && !"".equals(fieldValue.trim()))?fieldValue.trim():null;
					LOGGER.debug("Final field value :"+fieldValue);
					newCustomFieldDataVOMap.put(keyName, fieldValue);
	            }
			}

			Date startDate=DateTimeUtilities.getServerDate(userSettings , testRunVO.getStartDateString(),false);
			Timestamp startDateTime = new Timestamp(startDate.getTime());
			Date endDate=DateTimeUtilities.getServerDate(userSettings , testRunVO.getEndDateString(),false);
			Timestamp endDateTime = new Timestamp(endDate.getTime());
			// Equal start and end times are allowed; only a start after the end is rejected.
			if(startDateTime.after(endDateTime)){
	        	throw new Exception(ALMApplicationProperties.API_ERROR_MSG_RELEASE_START_DATE_GREATER_THAN_RELEASE_END_DATE);
			}
			String statusStr = testRunVO.getStatusStr().trim();
			
			// Only Pass, Fail and Skipped are accepted, case-insensitively after trimming; a null
			// status string fails on the trim above.
			if(!("Pass".equalsIgnoreCase(statusStr) || "Fail".equalsIgnoreCase(statusStr) || "Skipped".equalsIgnoreCase(statusStr)))
			{
				throw new Exception("Status should be either Pass or Fail or Skipped");
			}

			TestCaseVersion testCaseVersion = s2cmap.getTestCaseVersion();
			DomainValues statusEntity = null;
			
			// Skipped runs get the skipped run status; Pass and Fail both record the run as
			// complete, and the outcome lives in the step statuses.
			if("Skipped".equalsIgnoreCase(statusStr)) {
				statusEntity = DomainValuesFactory.findByDomainId(session,"TRUN_STATUS_SKIPPED");
			} else {
			statusEntity = DomainValuesFactory.findByDomainId(session,"TRUN_STATUS_COMPLETE");
			}
			DomainValues executionType = DomainValuesFactory.findByDomainId(session,"TCASE_TYPE_MANUAL");
			AppUser appUser = AppUserFactory.findByPrimaryKey(session,userPk);
			Long count = TestRunFactory.getCountTestRunsByMapId(session,s2cmap.getId(), null);
			// The run id is one past the number of runs already recorded for this suite-to-case
			// mapping; with 4 runs present the new run is "RUN_5".
			String testRunId = "RUN_" + (count.intValue() + 1);
			TestRun run = new TestRunImpl();
			run.setTestRunId(testRunId);
			run.setSetToCaseMap(s2cmap);
			run.setTestCaseVersion(testCaseVersion);
			run.setCreatedBy(appUser);
			run.setTestedBy(appUser);
			run.setLastModifiedBy(appUser);
			run.setCreatedOn(new Timestamp(System.currentTimeMillis()));
			run.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
			run.setStartDate(startDateTime);
			run.setEndDate(endDateTime);
			run.setStatus(statusEntity);
			run.setExecutionType(executionType);
			run.setDirectRunFlag(true);
			if(buildId != null)
			{
				Build build = BuildFactory.findByPrimaryKey(session,buildId);
				run.setBuild(build);
			}
	
			// The run is saved and flushed first so that its generated id exists before the step
			// executions reference it and the custom fields are keyed to it.
			session.save(run);
			session.flush();
			
			runPk=run.getId();
			String stepStatusDomainId = null;
			String actualResult= null;
			// The single overall status is copied onto every step: Pass gives passed steps,
			// Skipped gives not-applicable steps, and anything else reaching this point is Fail.
			if("Pass".equalsIgnoreCase(statusStr))
			{
				stepStatusDomainId = "STEP_STATUS_PASS";
				actualResult = "Passed";
			}
			else if("Skipped".equalsIgnoreCase(statusStr))
			{
				stepStatusDomainId = "STEP_STATUS_NOT_APPLICABLE";
				actualResult = "Skipped";
			}
			else
			{
				stepStatusDomainId = "STEP_STATUS_FAIL";
				actualResult = "Failed";
			}
			
			TestExecutionServiceBeanImpl testExecService = new TestExecutionServiceBeanImpl();
			
			DomainValues stepStatusEntity = null;
			stepStatusEntity = DomainValuesFactory.findByDomainId(session,stepStatusDomainId);
			Collection stepList = null;
			
			stepList = TestStepFactory.findAllTestSteps(session,testCaseVersion.getId());
            java.util.List stepExecList = new ArrayList();
            if (stepList != null && stepList.size() != 0) {
            	java.util.List parameterList = new ArrayList(); 
            	Integer stepNo = null;
            	String stepName = null;
            	Long callVersionId = null;
            	Iterator it = stepList.iterator();
            	StepExecutionVO stepExecVO = null;
            	TestStepCrudVO stepVO = null;
            	TestStep step = null; 
            	TestCaseVersion callVersion = null;
            	while (it.hasNext()) {
            		step = (TestStep) it.next();
            		stepNo = step.getStepNo();
            		stepName = step.getName();
            		callVersion = step.getCallTestCaseVersion();
             		// A step that calls another test case version is expanded into that version's
             		// steps and added to the same list, so one call step can produce several step
             		// executions.
             		if(callVersion!=null){
            			callVersionId = callVersion.getId();
            			LOGGER.debug("callVersionId" + callVersionId);
            			boolean  editableflag=true;
            			testExecService.addCallVersionStepsToExecList(session,
								stepExecList, 
								parameterList, 
								callVersionId, 
								stepName, 
								stepNo, 
								stepNo.toString(), 
								projectId, 
								testRunVO.isParameter_flag(), 
								editableflag, 
								step.getId(),
								testRunVO.getDataset_tc(),
								userPk,
								callVersionId,
								step.getId(),
								testCaseEntity.getType().getDomainId(),
								testCaseVersion,
								userSettings);
            		}
            		else
            		{
            	
            		stepExecVO = new StepExecutionVO();
            		stepVO = new TestStepCrudVO();
            		stepVO.setDescription(step.getDescription());
            		stepVO.setExpectedResult(step.getExpectedResult());
            		stepVO.setId(step.getId());
            		stepVO.setName(step.getName());
            		stepVO.setEditable(true);
            		stepVO.setStepNo(stepNo);
            		stepVO.setModifiedStepNo(stepNo.toString());
            		// Plain steps are given a fixed scenario step id of 1 and keep their own step
            		// number as the displayed number.
            		stepExecVO.setScenarioStepId(new Long(1));
            		stepExecVO.setCaseId(testCaseVersion.getTestCase().getCaseId());
            		stepExecVO.setTestCaseName(testCaseVersion.getName());
            		stepExecVO.setTestStepVO(stepVO);
            		stepExecList.add(stepExecVO);
            		
            	}
            	}
            	LOGGER.debug("size of list inside" + stepList.size());
            }
            LOGGER.debug("size of list stepExecList" + stepExecList.size());
			if (stepExecList != null) {
				Iterator itr = stepExecList.iterator();
				StepExecutionVO stepExecVO = null;
				while (itr.hasNext()) {
					stepExecVO = (StepExecutionVO) itr.next();
					StepExecution stepExecution = new StepExecutionImpl();
					stepExecution.setActualResult(actualResult);
					stepExecution.setStatus(stepStatusEntity);
					stepExecution.setTestRun(run);
					stepExecution.setExecutedBy(appUser);
					stepExecution.setExecutedOn(new Timestamp(System
							.currentTimeMillis()));
					// Only the id is set on a new step object, so the execution points at the
					// existing step row without loading it.
					if (stepExecVO.getTestStepVO() != null) {
						TestStep step = new TestStepImpl();
						step.setId(stepExecVO.getTestStepVO().getId());
						stepExecution.setTestStep(step);
					}
					if(stepExecVO.getCalledStepNo()!=null)
					{
						stepExecution.setCalledStepNo(stepExecVO.getCalledStepNo());
					}
					session.save(stepExecution);
					session.flush();
				}
				LOGGER.debug("step execution done.....!!!");
			}
			
			LOGGER.debug("customFieldVOMap::"+customFieldVOMap);
			// An empty map means every client field matched a configured field, so the collected
			// values are stored against the new run; otherwise nothing is stored and the unmatched
			// labels are reported.
			if(customFieldVOMap.isEmpty()){
				EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
				entityCustomFieldVO.setEntityId(runPk);
				entityCustomFieldVO.setProjectId(projectId);
				entityCustomFieldVO.setEntityType("TestExecution");
				entityCustomFieldVO.setCustomFieldDataVOMap(newCustomFieldDataVOMap);
				entityCustomFieldVO.setUserPk(userPk);
				testExecService.handleLoadCustomFields(session,tenantVO, new Long(projectId), entityCustomFieldVO.getEntityId(),entityCustomFieldVO,userPk);
			}else{
				String errorMsg = null;
				Set keySet = customFieldVOMap.keySet();
				Iterator itr = keySet.iterator();
				// Joins the leftover labels into one message, e.g. "Env, Browser" for two
				// unmatched fields.
				while(itr.hasNext()){
					if(errorMsg==null)
						errorMsg = itr.next().toString();
					else
						errorMsg = errorMsg+", "+itr.next().toString();
				}
				if(errorMsg!=null){
					throw new Exception(errorMsg+" field(s) are not valid / Inactive.");
				}
			}
			
			// The last run status and then the suite-to-case map status are recomputed after the
			// new run and its steps are saved, so they include this run.
			testExecService.reevaluateLastRunStatus(session,s2cmap, null);
			String setToCaseMapStatusDomainId = testExecService.
						reevaluateSetToCaseMapStatus(session,s2cmap);
			DomainValues sMapStatusEntity = DomainValuesFactory.findByDomainId(session,setToCaseMapStatusDomainId);
			s2cmap.setStatus(sMapStatusEntity);
			session.save(s2cmap);
		

			statusVO=new ALMStatusVO();
			statusVO.setSuccessful(true);
			statusVO.setEntityId(testRunId);
			// The response carries the recomputed last run status text in the e-signature field
			// and the run's primary key as the version id.
			statusVO.setEsignatureText(s2cmap.getLastRunStatus().getDomainValue());
			statusVO.setVersionId(runPk);
			
		} catch(Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		}
		
		return statusVO;
	}

	

}
