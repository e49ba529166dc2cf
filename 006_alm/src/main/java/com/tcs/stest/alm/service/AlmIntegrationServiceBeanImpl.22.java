package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.RowFieldValidator;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.rplan.Set2CaseMapVO;
import com.tcs.stest.alm.vo.tcase.TestCaseVO;
import com.tcs.stest.alm.vo.texec.StepExecutionVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.base.entity.TeamFactory;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.deploy.entity.BuildFactory;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 *  Session Bean implementation class Integration
 */
public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean implements SessionBean {

    	/**
    	 * The logger is shared by all three integration handlers in this bean.
    	 */
    	private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

		/**
		 * @see com.tcs.stest.alm.service.AlmIntegrationServiceBean#handleCreateRunForManualTest(org.hibernate.Session, com.tcs.stest.base.vo.TenantVO, com.tcs.stest.alm.vo.texec.TestRunVO, java.lang.Long, java.util.Map)
		 */
		protected com.tcs.stest.alm.vo.texec.TestRunVO handleCreateRunForManualTest(Session i_Session, TenantVO i_TenantVO, com.tcs.stest.alm.vo.texec.TestRunVO i_testRunVO, java.lang.Long i_connectionId, java.util.Map i_customFieldVOMap) throws Exception {
			//Infrastructure Tracing
			StestLogger.startMethodInstrument(super.getClass().getName(), "handleCreateRunForManualTest");
			RowFieldValidator fieldValidator = new RowFieldValidator();
			TestRunVO runVO = new TestRunVO();
			TestRunVO createdRunVO = new TestRunVO();
			try{
				UserSettings userSettings = i_TenantVO.getUserDateTimeSettings();
				ReqAndTestCaseServiceUtilities.throwErrorIfNull(i_connectionId,"Connection Id");
				//Validate the Project,Team,Connection Id
				ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(i_Session, i_connectionId, i_testRunVO.getProjectName(), i_testRunVO.getTeamName());

				Long userPk = queryVO.getUserPK();
				String userId = queryVO.getUserId();
				Long projectId = queryVO.getProjectId();
				String roleIdCsv = queryVO.getRoleIdCsv();
				String groupIdCsv = queryVO.getGroupIdCsv();

				String profileTypeDomainId = queryVO.getProfileDomainId();

				//Validate whether selected profile can have required entities
				validateProfileEntityType(profileTypeDomainId,"PROFILE_MANUAL_TESTS", "Manual Test", i_testRunVO.getProjectName());

				//Entity labels used in error messages depend on the profile type
				String setParentName = "Activity";
				String setName = "Test Suite";
				// Only the agile profile changes these labels. Every other profile uses the
				// Activity and Test Suite wording in the messages below.
				if ("AGILE_ALM_PROFILE".equals(profileTypeDomainId)){
					setParentName = "Test Suites/Test Sessions";
					setName = "Test Suite/Test Session";
				}
				Long testSuiteId  = ReleaseFactory.getTestSetIdByAllReleaseParamsAndProjectId(i_Session, i_testRunVO.getReleaseName(), i_testRunVO.getReleaseIterationName(),
																	                          i_testRunVO.getActivityName(), i_testRunVO.getTestSetName(), projectId);

				//if entity does not exist
				if (testSuiteId ==null ){
					throw new Exception(String.format(ALMApplicationProperties.API_VALIDATE_TESTSUITE_ERROR_MSG, setName, i_testRunVO.getTestSetName(), setParentName, i_testRunVO.getActivityName(), i_testRunVO.getReleaseIterationName(), i_testRunVO.getReleaseName()));
				}
				SetToCaseMap setToCaseMap = SetToCaseMapFactory.findBySetIdAndCaseId(i_Session, testSuiteId, i_testRunVO.getCaseId(), projectId);

				if (setToCaseMap==null){
					throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_TEST_CASE_DOES_NOT_EXITS_IN_THE_TEST_SUITE, i_testRunVO.getCaseId(),setName, i_testRunVO.getTestSetName()));
				}
				// Runs are refused for deleted test cases and for test versions with no manual
				// steps. Both checks read the version that is mapped to the suite.
				if (setToCaseMap.getTestCaseVersion().getTestCase().getDeleteFlag().equals("Y")){
					throw new Exception(String.format(ALMApplicationProperties.API_TEST_DELETED, i_testRunVO.getCaseId()));
				}
				if (setToCaseMap.getTestCaseVersion().getManualStepCount().intValue() == 0){
					throw new Exception(ALMApplicationProperties.API_PROVIDE_TEST_HAVING_MANUAL_STEPS);
				}

				Long buildId = null;
				//Get buildId by Using phaseId
				if (i_testRunVO.getBuildName()!=null){
					buildId = BuildFactory.getBuildIdByNameAndPhaseId(i_Session, i_testRunVO.getBuildName(), null, setToCaseMap.getTestset().getActivity().getPhase().getId());
					if (buildId==null){
						throw new Exception(String.format(ALMApplicationProperties.API_BUILD_DOESNOT_BELONG_GIVEN_ITERATION_MSG, i_testRunVO.getBuildName(),i_testRunVO.getReleaseIterationName()));
					}
					else if (setToCaseMap.getTestset().getActivity().getBuild()!=null){
						if (!buildId.equals(setToCaseMap.getTestset().getActivity().getBuild().getId())){
							throw new Exception(String.format(ALMApplicationProperties.API_DEFAULT_BUILD_MAPPED_ACTIVITY, i_testRunVO.getBuildName(), setToCaseMap.getTestset().getActivity().getBuild().getName(), i_testRunVO.getActivityName()));
						}
						buildId = setToCaseMap.getTestset().getActivity().getBuild().getId();
					}
				}
				else if (setToCaseMap.getTestset().getActivity().getBuild()!=null){
					buildId = setToCaseMap.getTestset().getActivity().getBuild().getId();
				}
				if (buildId!=null)
				runVO.setBuildId(buildId);

				//set project Id
				runVO.setProjectId(projectId);

				TestCaseVersion testCaseVersionEntity= setToCaseMap.getTestCaseVersion();

				TestCaseVO testCaseVO = new TestCaseVO();
				testCaseVO.setVersionId(testCaseVersionEntity.getId());
				runVO.setTestCaseVersionVO(testCaseVO);
				//creating testsettestcasemap instance
				Set2CaseMapVO mapVO = new Set2CaseMapVO();
				mapVO.setId(setToCaseMap.getId());
				mapVO.setTestCaseId(testCaseVersionEntity.getId());
				runVO.setTestSetTestCasesMapVO(mapVO);
				runVO.setTestCaseType(testCaseVersionEntity.getTestCase().getType().getDomainId());
				LOGGER.debug("runVO.getTestCaseType() "+ runVO.getTestCaseType());
				//Execution Type - Manual
				DomainValueVO eType = new DomainValueVO();
				eType.setDomainId("TCASE_TYPE_MANUAL");
				runVO.setExecutionType(eType);
				runVO.setAppUserId(userPk);
				runVO.setRoleIdCsv(roleIdCsv);
				runVO.setGroupIdCsv(groupIdCsv);

				//	Custom field Logic
				String fieldValue = null;
				String fieldLabel = null;
				com.tcs.stest.alm.vo.CustomFieldDataVO dataVO = null;
				Map<String, com.tcs.stest.alm.vo.CustomFieldDataVO> customFieldConfigVOMap = null;
				Map newCustomFieldDataVOMap = new HashMap();

				/*Creating an Instance of Defect Service to retrieve the custom fields*/
				DefectServiceBeanImpl defService = new DefectServiceBeanImpl();
				// Custom fields are only looked up for tests that are not session tests. For a
				// session test this map stays null and no client field can match, so any field the
				// client sends ends in the invalid-field error.
				if (setToCaseMap.getTestCaseVersion().getTestCase().getSessionTest().equals("N")){
					customFieldConfigVOMap  = defService.formKeyMapForCustomField(i_Session, null, "TestExecution", projectId, null, false, userPk, false, false, userSettings);
				}
				RowFieldValidator customFieldValidator = new RowFieldValidator();

				// Slots Key1 to Key10 are seeded with null so the stored custom-field map always
				// carries ten keys. Keys that are not configured are saved as empty.
				for(int i=1;i<=10;i++){
					newCustomFieldDataVOMap.put("Key"+i, null);
			}
				customFieldValidator.setUserPK(userPk);
				customFieldValidator.setUserSettings(userSettings);

				if((customFieldConfigVOMap!=null) && (!customFieldConfigVOMap.isEmpty())){
					Map dataVOMap = customFieldConfigVOMap;
					Iterator itr = dataVOMap.keySet().iterator();
					String keyName = null;
					dataVO = null;
					String fieldType = null;
					String fieldDefaultValue = null;
					Class argumentsSet[] = new Class[] { String.class };
					Object setterValue[] = new Object[1];

					com.tcs.stest.alm.vo.CustomFieldDataVO fromClient = null;
					while(itr.hasNext()){
						keyName = (String) itr.next();
						LOGGER.debug("keyName: "+keyName);
						dataVO = (com.tcs.stest.alm.vo.CustomFieldDataVO)dataVOMap.get(keyName);
						fieldDefaultValue = dataVO.getDefaultValue();
						fieldLabel = ( (com.tcs.stest.alm.vo.CustomFieldDataVO)dataVOMap.get(keyName)).getFieldName();
						fromClient = (com.tcs.stest.alm.vo.CustomFieldDataVO)i_customFieldVOMap.get(fieldLabel);
						// Each configured field is removed from the caller's map as it is matched,
						// so that whatever is left afterwards is a label this test execution does
						// not know. This changes the map the caller passed in.
						i_customFieldVOMap.remove(fieldLabel);
						if(fromClient!=null){
							fieldValue = fromClient.getDomainValue();
						}else{
							fieldValue = null;
						}
						LOGGER.debug("fieldValue: "+fieldValue);

						fieldType = ( (com.tcs.stest.alm.vo.CustomFieldDataVO)dataVOMap.get(keyName)).getFieldType();

						// A value the client sends is validated against the field configuration. A
						// missing or empty value falls back to the configured default, and the
						// mandatory check runs after this fallback, so a default can satisfy a
						// required field.
						if(fieldValue!=null && !("".equals(fieldValue))){
						try {
							fieldValue = BulkUploadUtilities.validateCustomField(i_Session,keyName,fieldValue,fieldLabel,
									customFieldConfigVOMap,projectId, customFieldValidator,null);
							}
						catch (Exception ex) {
							throw ex;
						}
						}else{
							fieldValue = fieldDefaultValue;
						}
						LOGGER.debug("dataVO.getMandatory() :"+dataVO.getMandatory());
						LOGGER.debug("fieldValue: "+fieldValue);
						if("Yes".equalsIgnoreCase(dataVO.getMandatory()) && (fieldValue==null || ("".equals(fieldValue)))){
							throw new Exception("Custom field - "+fieldLabel+" is required.");
						}

						// Values that are blank after trimming are stored as null, and everything
						// else is stored trimmed. A value of only spaces therefore passes the
						// mandatory check but is still saved empty.
						fieldValue = fieldValue != null && !"".equals(fieldValue.trim())? fieldValue.trim() : null;
						LOGGER.debug("Final field value :"+fieldValue);
					newCustomFieldDataVOMap.put(keyName, fieldValue);
					}
				}

				TestExecutionServiceBeanImpl testExecService = new TestExecutionServiceBeanImpl();
				//Start the run only if every client custom field was matched
				if(i_customFieldVOMap.isEmpty()){
					createdRunVO = testExecService.handleStartTest(i_Session, i_TenantVO, runVO, userPk);

					//Saving custom field
					EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
					entityCustomFieldVO.setEntityId(createdRunVO.getId());
					entityCustomFieldVO.setProjectId(projectId);
					entityCustomFieldVO.setEntityType("TestExecution");
					entityCustomFieldVO.setCustomFieldDataVOMap(newCustomFieldDataVOMap);
					entityCustomFieldVO.setUserPk(userPk);

					testExecService.handleLoadCustomFields(i_Session, i_TenantVO, new Long(projectId), entityCustomFieldVO.getEntityId(), entityCustomFieldVO, userPk);
				}else{
					String errorMsg = null;
					Set keySet = i_customFieldVOMap.keySet();
					Iterator itr = keySet.iterator();
					while(itr.hasNext()){
						if(errorMsg == null){
							errorMsg = itr.next().toString();
						}else{
							errorMsg = errorMsg + ", " + itr.next().toString();
						}

					}
					if(errorMsg != null){
						throw new Exception(errorMsg + " field(s) are not valid / Inactive.");
					}
				}
				if (setToCaseMap.getTestCaseVersion().getTestCase().getSessionTest().equals("Y")){
					createdRunVO.setIsSessionTestRun(true);
					createdRunVO.setConsiderRunCal(i_testRunVO.getConsiderRunCal());
				}
				createdRunVO.setProjectName(i_testRunVO.getProjectName());
				createdRunVO.setTeamName(i_testRunVO.getTeamName());
			}		catch (Exception ex) {

				LOGGER.printStackTrace(ex);
				LOGGER.debug("Error in ALMIntegrationServiceBeanImpl-handleCreateRunForManualTest "+ex);
				throw ex;
			} finally {
				//Infrastructure Tracing
				StestLogger.endMethodInstrument(super.getClass().getName(), "handleCreateRunForManualTest");
			}

		    return createdRunVO;
		}

		/**
		 * @see com.tcs.stest.alm.service.AlmIntegrationServiceBean#handleSaveManualTestExecutionSteps(org.hibernate.Session, com.tcs.stest.base.vo.TenantVO, com.tcs.stest.alm.vo.texec.TestRunVO, java.lang.Long, java.util.Map)
		 */
		protected com.tcs.stest.alm.vo.ALMStatusVO handleSaveManualTestExecutionSteps(Session i_Session,
				TenantVO i_TenantVO, TestRunVO i_testRunVO,
				Long i_connectionId, Map i_stepExecutionDataVOMap) throws Exception {
			//Infrastructure Tracing
			StestLogger.startMethodInstrument(super.getClass().getName(), "handleSaveManualTestExecutionSteps");
			ALMStatusVO statusVO = new ALMStatusVO();
			try{
				//validate connection Id
				ReqAndTestCaseServiceUtilities.throwErrorIfNull(i_connectionId, "Connection Id");
				//Validate the Project,Team,Connection Id
				ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(i_Session, i_connectionId, i_testRunVO.getProjectName(), i_testRunVO.getTeamName());

				//	Step status logic
		  		RowFieldValidator fieldValidator = new RowFieldValidator();
		  		//copy the custom step status lovs
		  		List customStatusArrayList = copyListOfArrays(i_testRunVO.getCustomStepStatusList());
				//Convert the copied list into map
				HashMap<String, Long> cutomStatusDVMap = BulkUploadUtilities.getMasterDataAsMap(customStatusArrayList);
				HashMap<String, String> predefinedStatusDVMap = new HashMap<String, String>();

				predefinedStatusDVMap.put("Pass", "STEP_STATUS_PASS");
				predefinedStatusDVMap.put("Fail", "STEP_STATUS_FAIL");
				predefinedStatusDVMap.put("Blocked", "STEP_STATUS_BLOCKED");
				predefinedStatusDVMap.put("NA", "STEP_STATUS_NOT_APPLICABLE");
				String allowedValuesStr = getMasterDataLOVAsCSV(predefinedStatusDVMap);

				TestRun run = TestRunFactory.findByPrimaryKey(i_Session, i_testRunVO.getId());
				TestExecutionServiceBeanImpl testExecService = new TestExecutionServiceBeanImpl();
				Long teamId = TeamFactory.getTeamIdByTeamNameAndProjectName(i_Session,i_testRunVO.getProjectName(),i_testRunVO.getTeamName());
				boolean isMETC =false;
				boolean isbocked =false;
				// In a multi-entity test case, non-editable steps are skipped and their numbers
				// are collected into the result message instead of being saved. A step number is
				// only added once, but the check is a substring check, so a number such as "1" is
				// not added when "12" is already listed.
				if ("MULTI_ENTITY_TEST_CASE".equalsIgnoreCase(i_testRunVO.getTestCaseType()))
					isMETC = true;
				String notExecutedStep ="";
				List execList = i_testRunVO.getStepExecutionList();
				Iterator it = execList.iterator();
				StepExecutionVO execVO;
				StepExecutionVO fromClient;
				Set clientKey = i_stepExecutionDataVOMap.keySet();
				List sesionsteps = new ArrayList();
				while(it.hasNext()){
					execVO=(StepExecutionVO)it.next();
					String modifiedStepNo= execVO.getTestStepVO().getModifiedStepNo();
					LOGGER.debug("modifiedStepNo"+modifiedStepNo);
					fromClient=(StepExecutionVO)i_stepExecutionDataVOMap.get(modifiedStepNo);
					// Steps the client did not send are left unchanged. They only cause an error
					// for session runs that take part in run calculation.
					if (fromClient==null){
						sesionsteps.add(modifiedStepNo);
						LOGGER.debug("clientStep doesnot found");
						continue;
					}
					// The client map is keyed by the step number as sent, so each matched step is
					// removed from it here. Any keys left after the loop name steps the test does
					// not have and fail the call below. Removing through keySet() also removes the
					// entry from the caller's map.
					clientKey.remove(fromClient.getStepNo());
					if (isMETC && !execVO.getTestStepVO().isEditable()){
						if (!notExecutedStep.contains(fromClient.getStepNo()))
						notExecutedStep = notExecutedStep + ","+ fromClient.getStepNo();
						continue;
					}
					i_testRunVO.setPausedStepNo(fromClient.getStepNo());
						execVO.setUpdated(true);
						execVO.setActualResult(fromClient.getActualResult());
						// Status text is matched first against the four predefined names, and that
						// match is case-sensitive. If there is no match, it is looked up in the
						// tenant's custom step status list, and a failed lookup adds the
						// predefined names to the error.
						String statusDv = predefinedStatusDVMap.get(fromClient.getStatusDV());
						//If no predefined value has been found, thn lookup into custom step status list
						if(statusDv == null){
							Long statusPk;
							try{
								// Validate for User custom mapping of lovs
								statusPk = fieldValidator.validateLOVField("Execution Step Status for Step No " +modifiedStepNo, fromClient.getStatusDV(), cutomStatusDVMap);
								execVO.getStatus().setId(statusPk);
							}catch(Exception e){
								throw new Exception(e.getMessage() + "OR [ " + allowedValuesStr + " ]");
							}
						}else{
							execVO.getStatus().setDomainId(statusDv);
							if (statusDv.equals("STEP_STATUS_BLOCKED")){
								isbocked=true;
								// The loop stops at the first step whose status is Blocked. Steps
								// after it are not updated, and their client keys stay in
								// clientKey, so the size check below throws if the client sent any
								// steps past the blocked one.
								break;
								}
						}
					}
				if (clientKey.size()!=0){
					throw new Exception(clientKey.toString()+" are not valid step No(s).");
				}
				if (i_testRunVO.getIsSessionTestRun() && i_testRunVO.getConsiderRunCal() && sesionsteps.size()!=0){
					throw new Exception("Please provide Actual Result and Status for the following Steps " + sesionsteps.toString());
				}
				i_testRunVO.setTeamId(teamId);
				testExecService.handleUpdateTestRunExecution(i_Session, i_TenantVO, i_testRunVO, queryVO.getUserPK());
				// The suite-to-case map and the run are read again after the update, because the
				// last run status and the run id shown to the caller come from the saved data.
				SetToCaseMap  setToCaseMap = SetToCaseMapFactory.findByPrimaryKey(i_Session, i_testRunVO.getTestSetTestCasesMapVO().getId());
				statusVO.setSuccessful(true);
				statusVO.setEsignatureText(setToCaseMap.getLastRunStatus().getDomainValue());
				run = TestRunFactory.findByPrimaryKey(i_Session, (i_testRunVO.getId()));
				statusVO.setEntityId(run.getTestRunId());
				String message ="Info ::";
				message = message + "Test - "+"'"+setToCaseMap.getTestCaseVersion().getTestCase().getCaseId()+" ' has been executed successfully .";

				if(!notExecutedStep.equals(""))
				{
					message= message+"These steps of METC have not been saved. Step No(s): "+notExecutedStep+"::";
				}
				if (isbocked)
					message= message+"The steps after the Execution Step:Blocked have not been saved .::";
				statusVO.setMessage(message);

				return statusVO;
			} catch(Exception ex){
				LOGGER.printStackTrace(ex);
				LOGGER.debug("Error in ALMIntegrationServiceBeanImpl-handleSaveManualTestExecutionSteps "+ex);
				statusVO.setSuccessful(false);
				statusVO.setMessage("Error in executing Manual Test");
				throw ex;
			}finally {
				//Infrastructure Tracing
				StestLogger.endMethodInstrument(super.getClass().getName(), "handleSaveManualTestExecutionSteps");
			}
		}

		/**
		 * @see com.tcs.stest.alm.service.AlmIntegrationServiceBean#handleExecuteManualTest(org.hibernate.Session, com.tcs.stest.base.vo.TenantVO, com.tcs.stest.alm.vo.texec.TestRunVO, java.lang.Long, java.util.Map, java.util.Map)
		 */
		protected com.tcs.stest.alm.vo.ALMStatusVO handleExecuteManualTest(Session i_Session, TenantVO i_TenantVO, TestRunVO i_testRunVO, Long i_connectionId,
																			java.util.Map i_customFieldVOMap, java.util.Map i_stepExecutionDataVOMap) throws Exception {
			//Infrastructure Tracing
			StestLogger.startMethodInstrument(super.getClass().getName(), "handleExecuteManualTest");
			ALMStatusVO statusVO = new ALMStatusVO();
				try{
					//validate connection Id
					ReqAndTestCaseServiceUtilities.throwErrorIfNull(i_connectionId, "Connection Id");

				// The save uses the run VO returned by the create step, which carries the new run
				// id, the session-run flags and the project and team names.
				AlmIntegrationServiceBeanImpl almIntegrationService = new AlmIntegrationServiceBeanImpl();
				//	calling create run method to create manual run
				TestRunVO createdRunVO= almIntegrationService.handleCreateRunForManualTest(i_Session,i_TenantVO,i_testRunVO,i_connectionId,i_customFieldVOMap);
				//	calling save execution steps method to record manual test steps
				statusVO = almIntegrationService.handleSaveManualTestExecutionSteps(i_Session,i_TenantVO,createdRunVO,i_connectionId,i_stepExecutionDataVOMap);
			} catch (Exception ex) {
				LOGGER.printStackTrace(ex);
				LOGGER.debug("Error in ALMIntegrationServiceBeanImpl-handleExecuteManualTest "+ex);
				throw ex;
			} finally {
				//Infrastructure Tracing
				StestLogger.endMethodInstrument(super.getClass().getName(), "handleExecuteManualTest");
			}

	    	return statusVO;
		}


}
