package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.BaselineFactory;
import com.tcs.stest.alm.entity.rplan.Activity;
import com.tcs.stest.alm.entity.rplan.ActivityFactory;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.rplan.TestSet;
import com.tcs.stest.alm.entity.rplan.TestSetFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.bulkupload.ReleasePlanOutputXLWriter;
import com.tcs.stest.alm.util.bulkupload.RowFieldValidator;
import com.tcs.stest.alm.util.bulkupload.TexecFieldRegister;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.texec.StepExecutionVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.alm.vo.texec.TexecImportBasicDetailsMapping;
import com.tcs.stest.alm.vo.texec.TexecImportConfig;
import com.tcs.stest.alm.vo.texec.TexecImportFieldMapping;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.ejb.SessionBean;
import jxl.Sheet;
import jxl.write.WriteException;
import org.hibernate.Session;

/*
 * This class implements functions for Test Execution Bulk Upload
 *  
 */
public class TestExecutionBulkUploadServiceBeanImpl extends
		TestExecutionBulkUploadServiceBean implements SessionBean
{
	private static final StestLogger LOGGER = StestLogger.getLogger(TestExecutionBulkUploadServiceBeanImpl.class
			.getName());

	/**
	 * Holds one test run and its step executions so they can be passed back to the caller as a
	 * single element of the result list.
	 */
	private class TestRunDataObject {
		private TestRunVO testRunVO;
		private ArrayList<StepExecutionVO> stepExecutionVOs;

		private TestRunVO getTestRunVO() {
			return testRunVO;
		}

		private void setTestRunVO(TestRunVO testRunVO) {
			this.testRunVO = testRunVO;
		}

		private ArrayList<StepExecutionVO> getStepExecutionVOs() {
			return stepExecutionVOs;
		}

		private void setStepExecutionVOs(ArrayList<StepExecutionVO> stepExecutionVOs) {
			this.stepExecutionVOs = stepExecutionVOs;
		}
	}


	/**
	 * Validates one input row and builds the test run for it. Returns a two-element list: index 0
	 * is the TestRunDataObject and index 1 is the row's error list. Callers should go by the error
	 * list, not by the presence of the run. A new run object is built only when testRunDataObject
	 * is null; a non-null one is returned as it came in.
	 */
	private ArrayList processRowForTestDetails(Session session,TenantVO tenantVO,
			TestRunDataObject testRunDataObject, RowUploadParams rowUploadParams, ReleasePlanOutputXLWriter outputXLWriter,
			BulkUploadParamsVO bulkUploadparams, String fullJobId, List releaseLevels, ArrayList newTestCaseIds, boolean isFromBacklogModule) throws WriteException, StestException{

		ArrayList<StepExecutionVO> stepExecutionVOs = new ArrayList<StepExecutionVO>();
		
		UserSettings userSettings = tenantVO.getUserDateTimeSettings();
		
		int rowNo = rowUploadParams.getRowNo();

		BulkUploadParamsVO bulkUploadParamsVO = rowUploadParams.getParams();
		Long projectId = bulkUploadParamsVO.getProjectId();
		String userId = bulkUploadParamsVO.getUserId();
		String roleIdCsv = bulkUploadParamsVO.getRoleIdCsv();
		String groupIdCsv = bulkUploadParamsVO.getGroupIdCsv();
		
		Sheet inputSheet = rowUploadParams.getInputSheet();
		TexecImportConfig importConfig = rowUploadParams.getImportConfig();
		TexecFieldRegister fieldRegister = rowUploadParams.getFieldRegister();
		HashMap<String, Long> releaseDVMap = rowUploadParams.getReleaseDVMap();
		
		HashMap<String, Integer> testRunsFieldColNos = fieldRegister.getEntityFieldColNos();
		

		TexecImportFieldMapping fieldMapping = importConfig.getFieldMapping();

		AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(
				session, userId);
		Long userPK = appUser.getId();

		RowFieldValidator fieldValidator = new RowFieldValidator();
		
		fieldValidator.setSheet(inputSheet);
		fieldValidator.setEntityFieldColNos(testRunsFieldColNos);
		fieldValidator.setUserPK(userPK);
		fieldValidator.setUserSettings(userSettings);
		
		
		TestRunVO testRunCrudVO = null;
		
		ArrayList<StepExecutionVO> stepExecutionCrudVOs = null;

		String colHeaderName = null;
		String [] colHeaderNameRelease = null;
		
		String value = null;

		// These two header-row values are read here but not used further in this method.
		int mainHeaderRowNo = rowUploadParams.getImportConfig().getHeaderRowNo();
		Integer mainHeaderRowNoInteger =  mainHeaderRowNo;

		// This is the column name in Bulk Upload I/P XL.

		String wizColHeaderName = null;

		// Initializations

		Long buildId = null;
		
		Long activityId = null;
		
		Long testSuiteId = null;

		Long tcaseVersion = null;

		Long baselinePk = null;

		Boolean releaseFlag = false;
		Boolean activityFlag = false;
		Boolean testSuiteFlag = false;
		String testSetName = null;
		String caseName = null;
		
		String activityName = null;
		String testSuiteName = null;
		
		
		Boolean phaseExistence = false;
		Long releaseId = null;
		Long previousReleaseId = null;
		String[] defaultReleaseArray = null;
		String parentReleaseHerarchyName = null;
		String releaseName = null;
		String path_new = null;
		Long pathMapId = null;
		String entityType = null;
		ALMQueryVO queryVO = new ALMQueryVO();
		
		
		// The release column array and releaseLevels are walked in parallel. Index 0 is the top
		// release and each later index is one level deeper, so both must have at least
		// releaseLevels.size() entries.
		TexecImportBasicDetailsMapping basicDetailsMapping = fieldMapping.getBasicDetails();
		colHeaderNameRelease=basicDetailsMapping.getReleaseArray();
			
			LOGGER.debug("colHeaderNameRelease"+ Arrays.toString(colHeaderNameRelease));

		colHeaderName = basicDetailsMapping.getCaseId();
			
			// There is a compulsary field validation here.
		value = fieldValidator.validateTextField(rowNo, colHeaderName, true);
		
			// A blank case ID skips every check below. The row then yields a run with only project
			// and user details and no error.
			if (value == null || value.trim().length() == 0) {
				//Case -id is null. No need to process the row.
			} else {
				
				

				LOGGER.debug("Process the row which has case ID's " + value + " at row no"
						+ rowNo);

				// DV for Release
				previousReleaseId = fieldValidator.validateDomainValueField(rowNo, colHeaderNameRelease[0], true , releaseDVMap);
				// Level 0 is validated as a domain value, not by name. Its label is what later
				// messages use as the parent name.
				parentReleaseHerarchyName = (String) releaseLevels.get(0);
				LOGGER.debug("parentReleaseHerarchyName: "+parentReleaseHerarchyName);
				if(previousReleaseId == null) {
					defaultReleaseArray =bulkUploadparams.getDefaultReleaseArray();
					// A blank or unmatched top-level release falls back to the first entry of the
					// upload's default release array.
					if(defaultReleaseArray[0]!=null && !"".equals(defaultReleaseArray[0])) {
						previousReleaseId = Long.valueOf(defaultReleaseArray[0]);
					}
				}
				
				if(previousReleaseId == null ) {
					String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_MANDATORY_FIELD_VALUE_MISSING;
					msg = String.format(msg, parentReleaseHerarchyName);
					fieldValidator.getRowErrors().add(msg);				
				}
				
				if(previousReleaseId != null) {
					LOGGER.debug("previousReleaseId " + previousReleaseId + " is present in row no " + rowNo);
				
					// This walks down the release hierarchy. Each level is found by name, or by
					// default ID, under the level above it. When the loop ends, previousReleaseId
					// holds the deepest level's ID, which is the phase that activities are looked
					// up under.
					for(int i=1; i < releaseLevels.size(); i++) {
						releaseName = fieldValidator.validateTextField(rowNo, colHeaderNameRelease[i], true);
						// Validation to check the value of release
						LOGGER.debug("##releaseName:  "+releaseName);
						if(releaseName == null || releaseName.trim().length() == 0) {
							defaultReleaseArray =bulkUploadparams.getDefaultReleaseArray();
							if(defaultReleaseArray[i] != null) {
								releaseId = Long.valueOf(defaultReleaseArray[i]);
							}
							if(releaseId == null) {
								String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_MANDATORY_FIELD_VALUE_MISSING;						
								msg = String.format(msg, releaseLevels.get(i));
								fieldValidator.getRowErrors().add(msg);
								// Setting both flags stops the activity and test suite checks,
								// since there is no valid phase to look them up under.
								releaseFlag = true;
								activityFlag = true;
								break;
							} else {
								Phase releaseEntity = PhaseFactory.findByPrimaryKey(session, releaseId);
								// A default phase ID is not found by name, so its parent is
								// checked here to make sure it belongs to the release chosen one
								// level up.
								if(releaseEntity.getRelease().getId().longValue() != previousReleaseId.longValue()) {
									fieldValidator.getRowErrors().add(String.format(ALMApplicationProperties.BULK_UPLOAD_DEFECT_RELEASE_NOT_FOUND, releaseLevels.get(i), releaseEntity.getName(), parentReleaseHerarchyName));
									releaseFlag = true;
									activityFlag = true;
									break;
								}
							}						
						} else {
							releaseId = PhaseFactory.getPhaseIdByNameAndReleaseId(session, releaseName, previousReleaseId);
							if(releaseId == null ) {
								releaseFlag = true;
								activityFlag = true;
								fieldValidator.getRowErrors().add(String.format(ALMApplicationProperties.BULK_UPLOAD_DEFECT_RELEASE_NOT_FOUND, releaseLevels.get(i), releaseName, parentReleaseHerarchyName));
								break;
							}
						}
								
						previousReleaseId = releaseId;
						// This resets releaseId so the next level's default-value check starts
						// from null and does not reuse this level's ID.
						releaseId = null;
						parentReleaseHerarchyName = (String) releaseLevels.get(i);
						
					}
					
				// Breaking out of this block ends the validation of the row.
				rowValidation:
				if(!releaseFlag){
					colHeaderName = basicDetailsMapping.getActivity();
					value = fieldValidator.validateTextField(rowNo, colHeaderName, true);
					LOGGER.debug("releaseFlag  " + colHeaderName
							+ " is present in row no " + rowNo);
					
					if(value != null && value.trim().length()!=0){
						
						// The activity is matched by name only within the deepest phase resolved
						// above.
						activityId = ActivityFactory.getActivityIdByPhaseAndActivityName(session, previousReleaseId, value);
						
						// The backlog module shows the same field under the test-suites label, so
						// only the label in the message differs between the two branches.
						if(!isFromBacklogModule){
							if(activityId == null){
								
								activityFlag = true;
								fieldValidator
										.getRowErrors()
										.add(String
												.format(ALMApplicationProperties.BULK_UPLOAD_TEXEC_ACTIVITY_NOT_FOUND,
												ALMApplicationProperties.BULK_UPLOAD_TEXEC_FIELD_LABEL_ACTIVITY ,value , parentReleaseHerarchyName));
								
							}
						} else{
							if(activityId == null){
								
								activityFlag = true;
								fieldValidator
										.getRowErrors()
										.add(String
												.format(ALMApplicationProperties.BULK_UPLOAD_TEXEC_ACTIVITY_NOT_FOUND,
														ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_TESTSUITES ,value , parentReleaseHerarchyName));
								
							} else if(value.trim().equals(ALMApplicationProperties.BULK_UPLOAD_TEXEC_TESTSESSIONS)){
								activityFlag = true;
								fieldValidator.getRowErrors().add(ALMApplicationProperties.BULK_UPLOAD_CANNOT_PLAN_UNDER_TEST_SESSIONS);
								
							}
						}
						
					} else {
						
						activityId = bulkUploadparams.getDefaultActivity();
						
						if(activityId == null){
							activityFlag = true;
							String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_MANDATORY_FIELD_VALUE_MISSING;
							
							if(!isFromBacklogModule){
								msg = String.format(msg, ALMApplicationProperties.BULK_UPLOAD_TEXEC_FIELD_LABEL_ACTIVITY); 							
							} else {
								msg = String.format(msg, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_TESTSUITES);
							}
							
							fieldValidator.getRowErrors().add(msg);
						} else {
							LOGGER.debug("3.activityId " + activityId.toString());
							Activity activity = ActivityFactory.findByPrimaryKey(session, activityId);
							
							//Validation to check whether the default activity belongs to the release specified
							if( activity.getPhase().getId().longValue() !=  previousReleaseId.longValue()){
								activityFlag = true;
								
								if(!isFromBacklogModule){
									fieldValidator
									.getRowErrors()
									.add(String
											.format(ALMApplicationProperties.BULK_UPLOAD_TEXEC_ACTIVITY_NOT_FOUND,
											ALMApplicationProperties.BULK_UPLOAD_TEXEC_FIELD_LABEL_ACTIVITY ,activity.getName() , parentReleaseHerarchyName));							
								} else {
									fieldValidator
									.getRowErrors()
									.add(String
											.format(ALMApplicationProperties.BULK_UPLOAD_TEXEC_ACTIVITY_NOT_FOUND,
													ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_TESTSUITES ,activity.getName() , parentReleaseHerarchyName));	
									
									}
								}
							}					
							
					} 
					if(!activityFlag){
						// The activity is loaded again for its name, which the test suite error
						// messages use as the parent.
						Activity activity = ActivityFactory.findByPrimaryKey(session, activityId);
						activityName = activity.getName();
						
						LOGGER.debug("activityFlag  " + colHeaderName
								+ " is present in row no " + rowNo);
						
						colHeaderName = basicDetailsMapping.getTestSuite();
						value = fieldValidator.validateTextField(rowNo, colHeaderName, true);
						if(value == null || value.trim().length()==0){
							
							testSuiteId = bulkUploadparams.getDefaultTestSuite();
							
							if(testSuiteId == null){
								testSuiteFlag = true;
								
								String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_MANDATORY_FIELD_VALUE_MISSING;
								msg = String.format(msg, ALMApplicationProperties.BULK_UPLOAD_TEXEC_FIELD_LABEL_TEST_SUITE);
								
								fieldValidator.getRowErrors().add(msg);
							} else {
								TestSet testSet = TestSetFactory.findByPrimaryKey(session, testSuiteId);
								
								//Validation to check whether the default testset belongs to the activity specified
								if (testSet.getActivity().getId().longValue()  !=  activityId.longValue()){
									testSuiteFlag = true;
									fieldValidator
											.getRowErrors()
											.add(String
													.format(ALMApplicationProperties.BULK_UPLOAD_TEXEC_ACTIVITY_NOT_FOUND,
															ALMApplicationProperties.BULK_UPLOAD_TEXEC_FIELD_LABEL_TEST_SUITE ,testSet.getName() , activityName));
								}
							}
								
						}else{
							LOGGER.debug("1. activityId inside activityId " + activityId);
							LOGGER.debug("1. value inside activityId " + value);
							testSuiteId = TestSetFactory.getTestSetIdByTcAndName(session, activityId, value);
							LOGGER.debug("1. testSuiteId inside activityFlag " + testSuiteId);
							
							if(testSuiteId == null){
								testSuiteFlag = true;
								
									
									fieldValidator
											.getRowErrors()
											.add(String
													.format(ALMApplicationProperties.BULK_UPLOAD_TEXEC_ACTIVITY_NOT_FOUND,
														ALMApplicationProperties.BULK_UPLOAD_TEXEC_FIELD_LABEL_TEST_SUITE ,value , activityName));
											
								
							}
						}					
						
						LOGGER.debug("2. testSuiteId inside activityFlag " + testSuiteId);
						if (testSuiteFlag == false) {
							//check for RBAC for doing crud operations
							try{
								TestSet testSet = TestSetFactory.findByPrimaryKey(session, testSuiteId);
								testSuiteName=  testSet.getName();
								LOGGER.debug("testSuiteFlag  " + colHeaderName
										+ "is present in row no " + rowNo);
								queryVO.setGroupIdCsv(bulkUploadparams.getGroupIdCsv());
								queryVO.setRoleIdCsv(bulkUploadparams.getRoleIdCsv());
								queryVO.setUserId(bulkUploadparams.getUserId());
								queryVO.setProjectId(bulkUploadparams.getProjectId());
								PathMap pathMap = testSet.getPathMap();
								queryVO.setUserPK(appUser.getId());
								
								path_new = pathMap.getPath();
								pathMapId = pathMap.getId();
								
								entityType = "ENTITY_TYPE_TESTSET";
								
								LOGGER.debug("update permission check before");
								
								// The user needs update rights on the test suite's folder before
								// any case can be linked to it.
								RbacFolderTreeHandler.authorizeUpdateAction(session, tenantVO, entityType, pathMapId, path_new, queryVO);
								LOGGER.debug("update permission check after");
								
								colHeaderName = basicDetailsMapping.getCaseId();
		
								value = fieldValidator.validateTextField(rowNo,colHeaderName, true);
								if (value == null || value.trim().length() == 0) {
									//Test Case IS Null
								} else {

									// Both lookups run before any check, so the link lookup
									// happens even when the case does not exist.
									TestCase testCase = TestCaseFactory.findByTestCaseId(session, value, bulkUploadparams.getProjectId());
									
									SetToCaseMap setToCaseMap = null;
									setToCaseMap = SetToCaseMapFactory.
											findBySetIdAndCaseId(session, testSuiteId, value , bulkUploadparams.getProjectId());
									
									if(testCase == null){
										fieldValidator
										.getRowErrors()
										.add(String
												.format(ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_INVALID_CASE_ID,
														value));
										// Leaving the labelled block skips the baseline, version
										// and precondition checks. tcaseVersion stays null, so the
										// run gets no set or version below.
										break rowValidation;
									}else if(testCase.getDeleteFlag().equalsIgnoreCase("Y")){
										
										fieldValidator
												.getRowErrors()
												.add(String
														.format(ALMApplicationProperties.BULK_UPLOAD_TEXEC_DELETED_TEST_CASE_CANNOT_BE_PLANNED,
														value));
										break rowValidation;
									} else if(setToCaseMap != null ){

										fieldValidator.getRowErrors().add(
												String.format(ALMApplicationProperties.BULK_UPLOAD_TEST_SUITE_CASEID_LINK_ALREADY_EXISTS,
														value));
										break rowValidation;
									}
									//step to find the baseline pk
									
									String bName = basicDetailsMapping.getBaselineId();
									String bValue = fieldValidator.validateTextField(rowNo, bName, true);
									LOGGER.debug("caseId iin baselilen" + value);
									LOGGER.debug("bName in baseline" + bName);
									LOGGER.debug("bValue in baseline" + bValue);
									// If a baseline ID is given, the case version is taken from
									// that baseline. If not, the published version is used.
									// baselinePk is set only in the baseline branch.
									if(bValue!=null && bValue.trim().length()!=0){
										tcaseVersion = TestCaseFactory.findTcVersionByCaseIdAndBaselineId(session, value, bValue , bulkUploadparams.getProjectId());
										LOGGER.debug("tcaseVersion in baseline" + tcaseVersion);
										if(tcaseVersion == null){											
													
											fieldValidator
											.getRowErrors()
											.add(String
													.format(ALMApplicationProperties.BULK_UPLOAD_TEXEC_BASELINE_TCVERSION_NOT_AVAILABLE,
															value , bValue));
										} else {
											baselinePk = BaselineFactory.findByBaseLinedIdForTestCase(session, bValue, bulkUploadparams.getProjectId());
											LOGGER.debug("baselinePk in baseline" + baselinePk);
										}
									}  else {
										tcaseVersion = TestCaseFactory.findPublishedVersionId(session, value, bulkUploadparams.getProjectId());
										LOGGER.debug("tcaseVersion in no-baseline" + tcaseVersion);
										if(tcaseVersion == null){
												
												fieldValidator
												.getRowErrors()
												.add(String
														.format(ALMApplicationProperties.BULK_UPLOAD_TEXEC_ACTIVE_TCVERSION_NOT_AVAILABLE,
																value));
											}
																												
									} 
									
									// A version that is resolved but not executable is still
									// assigned to the run later. Only the row error marks it as
									// invalid.
									if(tcaseVersion != null){
										TestCaseVersion testCaseVersionEntity = TestCaseVersionFactory.findByPrimaryKey(session, tcaseVersion);
										
										if(testCaseVersionEntity.getExecutableFlag().equalsIgnoreCase("N")){
											
											fieldValidator
											.getRowErrors()
											.add(String
													.format(ALMApplicationProperties.BULK_UPLOAD_TEST_SUITE_CASEID_NOT_EXECUTABLE,
															value));
										}
									}
									
									//to check pre-condition integrity						
									Boolean preConditionMissing = false;
									ArrayList<String> casePreConditionsMap = new  ArrayList<String> ();
									ArrayList<String> errorStrings = new ArrayList<String> ();
									ArrayList<String> casesMissingPreConditions = new ArrayList<String> ();
							
									// The precondition check sees both the cases already linked to
									// this suite and newTestCaseIds, which are the cases planned
									// earlier in the same upload. Because of this, row order in
									// the sheet can affect the result.
									ArrayList<String> currentTCMappedCaseIds = new ArrayList<String>(SetToCaseMapFactory.getTCaseCaseIdsForTestSetBySetId(session ,testSuiteId)); 
									ReleaseServiceBeanImpl releaseServiceBeanImpl = new ReleaseServiceBeanImpl();
									preConditionMissing = releaseServiceBeanImpl.checkIfPreConditionsMissing(session ,value,currentTCMappedCaseIds,newTestCaseIds, casePreConditionsMap , errorStrings, casesMissingPreConditions, 
											baselinePk, true , bulkUploadparams.getProjectId());
									
									if(preConditionMissing){
										fieldValidator
										.getRowErrors()
										.add(errorStrings.get(casesMissingPreConditions.indexOf(value)));
									}
											
									
												
								}	
							} catch (StestException ex) {
								LOGGER.printStackTrace(ex);
		
								LOGGER.debug("Permission errro message" + ex.getMessage());
								fieldValidator
								.getRowErrors()
								.add(ex.getMessage());
								
							}
						}
					
					}
				}
				}
				
		}
		
		// Run fields are filled only for a fresh object. The set, activity, version and baseline
		// are copied only when a case version was resolved.
		if(testRunDataObject == null) { 
			testRunDataObject = new TestRunDataObject();
			testRunCrudVO = new TestRunVO();		
		testRunCrudVO.setProjectId(projectId);
		testRunCrudVO.setUserId(userId);
		testRunCrudVO.setRoleIdCsv(roleIdCsv);
		testRunCrudVO.setGroupIdCsv(groupIdCsv);
		
		if( tcaseVersion != null){
			LOGGER.debug("noError && tcaseVersion " );
		testRunCrudVO.setActivityId(activityId);
		if(testSuiteId != null){
			LOGGER.debug("testSuiteId in else run " + testSuiteId.toString());
			testRunCrudVO.setTestSetId(testSuiteId);
		}
		testRunCrudVO.setTestCaseVersion(tcaseVersion);
		testRunCrudVO.setBaselinePk(baselinePk);
		
		if(testRunCrudVO.getTestSetId() != null){
			LOGGER.debug("testSuiteId inside run " + testRunCrudVO.getTestSetId().toString());
		}

		}
		if(testRunCrudVO.getTestSetId() != null){
			LOGGER.debug("testSuiteId outside run " + testRunCrudVO.getTestSetId().toString());
		}

		testRunDataObject.setTestRunVO(testRunCrudVO);
		}
		// The order of this list is part of the method's contract: the run first, then the errors.
		ArrayList result = new ArrayList();
		result.add(testRunDataObject);
		result.add(fieldValidator.getRowErrors());
		return result;
	}
}
