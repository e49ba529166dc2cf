package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.CustomFieldInfoFactory;
import com.tcs.stest.alm.entity.CustomFieldsFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ReleaseHierarchy;
import com.tcs.stest.alm.entity.rplan.Activity;
import com.tcs.stest.alm.entity.rplan.ActivityFactory;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.entity.rplan.TestSetFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.DefectOutputXLWriter;
import com.tcs.stest.alm.util.bulkupload.RowFieldValidator;
import com.tcs.stest.alm.util.bulkupload.TexecFieldRegister;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.CustomFieldDataVO;
import com.tcs.stest.alm.vo.texec.StepExecutionVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.alm.vo.texec.TexecImportBasicDetailsMapping;
import com.tcs.stest.alm.vo.texec.TexecImportConfig;
import com.tcs.stest.alm.vo.texec.TexecImportFieldMapping;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.deploy.entity.BuildFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import jxl.Sheet;
import jxl.write.WriteException;
import org.hibernate.Session;

public class TestExecutionBulkUploadServiceBeanImpl extends TestExecutionBulkUploadServiceBean implements SessionBean
{
	/**
	 * Logger field
	 */
	private static final StestLogger LOGGER = StestLogger.getLogger(TestExecutionBulkUploadServiceBeanImpl.class.getName());

	/**
	 * Small private class to store a test run with its test execution
	 *
	 */
	private class TestRunDataObject
	{
		private TestRunVO testRunVO;
		private ArrayList<StepExecutionVO> stepExecutionVOs;
		
		
		private TestRunVO getTestRunVO()
		{
			return testRunVO;
		}

		private void setTestRunVO(TestRunVO testRunVO)
		{
			this.testRunVO = testRunVO;
		}

		private ArrayList<StepExecutionVO> getStepExecutionVOs()
		{
			return stepExecutionVOs;
		}

		private void setStepExecutionVOs(ArrayList<StepExecutionVO> stepExecutionVOs)
		{
			this.stepExecutionVOs = stepExecutionVOs;
		}
		
	}

	/**
	 * Validates one spreadsheet row and turns it into one step execution. Returns a two-element
	 * list: index 0 is the TestRunDataObject (the one passed in, or a new one when null), index 1
	 * is the row's error list from the validator. Errors are collected, not thrown, so a bad row
	 * still produces a result the caller can report.
	 */
	private ArrayList processRow(
			Session session,
			TestRunDataObject testRunDataObject,
			RowUploadParams rowUploadParams,
			DefectOutputXLWriter outputXLWriter,
			BulkUploadParamsVO bulkUploadparams,
			String fullJobId,
			List releaseLevels,
			UserSettings userSettings)
	throws WriteException, StestException
	{
		ArrayList result = new ArrayList();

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
		Map<String, Long> runStatusDVMap = rowUploadParams.getRunStatusDVMap();
		Map<String, Long> stepExecutionStatusDVMap = rowUploadParams.getStepExecutionStatusDVMap();
		Map texecCustomFieldDataVOMap=rowUploadParams.getCustomFieldDataVOMap();
		HashMap<String, Integer> testRunsFieldColNos = fieldRegister.getEntityFieldColNos();

		TexecImportFieldMapping fieldMapping = importConfig.getFieldMapping();

		// get the current user
		AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
		Long userPK = appUser.getId();

		RowFieldValidator fieldValidator = new RowFieldValidator();
		fieldValidator.setSheet(inputSheet);
		fieldValidator.setEntityFieldColNos(testRunsFieldColNos);
		fieldValidator.setUserPK(userPK);
		fieldValidator.setUserSettings(userSettings);

		TestRunVO testRunCrudVO = null;

		// The step executions to be added
		ArrayList<StepExecutionVO> stepExecutionCrudVOs = null;

		String colHeaderName = null;
		String[] colHeaderNameRelease = null;

        boolean nullable = false;

		String value = null;

		int mainHeaderRowNo = rowUploadParams.getImportConfig().getHeaderRowNo();//get the header rowno form the user choice while importing.
		Integer headerRowNumber = new Integer(mainHeaderRowNo);

		String wizColHeaderName = null;

		Long buildId 		= null;
		Long activityId 	= null;
		Long testSuiteId 	= null;

		Boolean releaseFlag 	= false;
		Boolean activityFlag 	= false;

		DomainValueVO dv = null;

		String testSetName 		= null;
		String buildName 		= null;
		Boolean noError 		= false;
		Long releaseId			= null;
		Long phaseId			= null;
		String defaultReleaseArray[] = null;

		String parentReleaseHerarchyName = null;
		String releaseName = null;

		/**
		 * Validate the release hierarchy.
		 */
		TexecImportBasicDetailsMapping basicDetailsMapping = fieldMapping.getBasicDetails();

		colHeaderNameRelease= basicDetailsMapping.getReleaseArray();

		LOGGER.debug("colHeaderNameRelease"+Arrays.toString(colHeaderNameRelease));
		// Level 0 of the release hierarchy is looked up through the domain value map. Deeper
		// levels are looked up by name under the level above, so each id found here becomes the
		// parent for the next level.
		phaseId = fieldValidator.validateDomainValueField(rowNo, colHeaderNameRelease[0], true, releaseDVMap);
		// releaseLevels must hold at least one entry, and colHeaderNameRelease needs at least as
		// many entries as releaseLevels, because both are indexed by level below.
		ReleaseHierarchy rH = (ReleaseHierarchy) releaseLevels.get(0);
		parentReleaseHerarchyName = rH.getName();
		if(phaseId == null){
			defaultReleaseArray = bulkUploadparams.getDefaultReleaseArray();
			// A null phaseId means the cell gave no value, so the default release for level 0 is
			// used. The default array must be non-null and have one slot for each level.
			if(defaultReleaseArray[0] !=null){
				phaseId = Long.valueOf(defaultReleaseArray[0]);
			}
		}
		if(phaseId == null){
			String  msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_MANDATORY_FIELD_VALUE_MISSING;
			msg = String.format(msg, rH.getName());
			fieldValidator.getRowErrors().add(msg);
		}
		if(phaseId!=null){
			// Walks down the hierarchy from level 1. The first failing level sets both flags and
			// stops the walk, so activity, suite and build are not checked against a broken
			// release chain.
			for ( int i = 1; i < releaseLevels.size(); i++)
			{
				rH = (ReleaseHierarchy) releaseLevels.get(i);
				releaseName = fieldValidator.validateTextField(rowNo, colHeaderNameRelease[i], true);
				if(releaseName == null || releaseName.trim().length() == 0){
					defaultReleaseArray = bulkUploadparams.getDefaultReleaseArray();
					if(defaultReleaseArray[i] != null){
						releaseId = Long.valueOf(defaultReleaseArray[i]);
					}
					if(releaseId == null){
						String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_MANDATORY_FIELD_VALUE_MISSING;
						msg = String.format(msg, rH.getName());
						fieldValidator.getRowErrors().add(msg);
						releaseFlag = true;
						activityFlag = true;
						break;
					}else{
						Release releaseEntity = ReleaseFactory.findByPrimaryKey(session, releaseId);
						// A default release is accepted only if its parent is the id resolved at
						// the level above. For example, if level 0 resolved to 10 and the default
						// at level 1 has parent 12, the row gets an error.
						if(releaseEntity.getParentRelease().getId().longValue() != phaseId.longValue()){
							fieldValidator.getRowErrors().add(String.format(ALMApplicationProperties.BULK_UPLOAD_DEFECT_RELEASE_NOT_FOUND, rH.getName(), releaseEntity.getName(), parentReleaseHerarchyName));
							releaseFlag = true;
							activityFlag = true;
							break;
						}
					}
				}else{
					releaseId = PhaseFactory.getPhaseIdByNameAndReleaseId(session, releaseName, phaseId);
					if(releaseId == null){
						releaseFlag = true;
						activityFlag = true;
						fieldValidator.getRowErrors().add(String.format(ALMApplicationProperties.BULK_UPLOAD_DEFECT_RELEASE_NOT_FOUND, rH.getName(), releaseName, parentReleaseHerarchyName));
						break;
					}
				}

				// Moves down one level. releaseId is cleared so that a missing default at the next
				// level is detected rather than silently reusing this level's id.
				phaseId = releaseId;
				releaseId = null;
				parentReleaseHerarchyName = rH.getName();
			}

			if(!releaseFlag){
				colHeaderName = basicDetailsMapping.getActivity();
				value = fieldValidator.validateTextField(rowNo, colHeaderName, true);
				if(value != null && value.trim().length() !=0 ){
					activityId = ActivityFactory.getActivityIdByPhaseAndActivityName(session, phaseId, value);
					if(activityId == null){
						activityFlag = true;
						fieldValidator.getRowErrors().add(String.format(ALMApplicationProperties.BULK_UPLOAD_TEXEC_ACTIVITY_NOT_FOUND, ALMApplicationProperties.BULK_UPLOAD_TEXEC_FIELD_LABEL_ACTIVITY,value, parentReleaseHerarchyName));
					}
				}else{
					activityId = bulkUploadparams.getDefaultActivity();
					if(activityId == null){
						activityFlag = true;
						String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_MANDATORY_FIELD_VALUE_MISSING;
						msg = String.format(msg,ALMApplicationProperties.BULK_UPLOAD_TEXEC_FIELD_LABEL_ACTIVITY);
						fieldValidator.getRowErrors().add(msg);
					}else{
						Activity activity = ActivityFactory.findByPrimaryKey(session, activityId);
						if(activity.getPhase().getId().longValue() != phaseId.longValue()){
							activityFlag = true;
							fieldValidator.getRowErrors().add(String.format(ALMApplicationProperties.BULK_UPLOAD_TEXEC_ACTIVITY_NOT_FOUND, ALMApplicationProperties.BULK_UPLOAD_TEXEC_FIELD_LABEL_ACTIVITY, activity.getName(), parentReleaseHerarchyName));
						}
					}
				}
			}

			if ( ! activityFlag){
				//testSuite Validation
				colHeaderName = basicDetailsMapping.getTestSuite();
				testSetName = fieldValidator.validateTextField(rowNo, colHeaderName, true);

				if(testSetName != null && testSetName.trim().length() !=0 ){

					testSuiteId = TestSetFactory.getTestSetIdByTCAndTestSetName(session, activityId, testSetName);

					// Both branches set noError, so a test set name that is not found is still
					// accepted. In that case line 358 stores the name instead of an id.
					if(testSuiteId != null){
						noError = true;
					} if(testSuiteId == null) {
						noError = true;
					}

				} else {

					testSuiteId = bulkUploadparams.getDefaultTestSuite();

					if(testSuiteId != null){
						noError = true;
					}else{
						String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_MANDATORY_FIELD_VALUE_MISSING;
						msg = String.format(msg, ALMApplicationProperties.BULK_UPLOAD_TEXEC_FIELD_LABEL_TEST_SUITE);
						fieldValidator.getRowErrors().add(msg);
					}

				}

				//build Validation
				colHeaderName = basicDetailsMapping.getBuild();
				buildName = fieldValidator.validateTextField(rowNo, colHeaderName, true);

				if(buildName!=null && buildName.trim().length()!=0 ){

					buildId = BuildFactory.getBuildIdByPhaseAndBuildName(session,phaseId,buildName);
					// A named build that cannot be found clears noError, which stops run fields
					// from being filled at line 354. A blank build cell falls back to the default
					// build, which may be null.
					if(buildId==null){
						noError = false;
						fieldValidator.getRowErrors().add(String.format(ALMApplicationProperties.BULK_UPLOAD_TEXEC_ACTIVITY_NOT_FOUND, ALMApplicationProperties.BULK_UPLOAD_TEXEC_FIELD_LABEL_BUILD,buildName, parentReleaseHerarchyName));
					}
				}else {
					buildId= bulkUploadparams.getDefaultBuild();
				}

			}
		}

		LOGGER.debug("basicDetailsMapping.getTestId()"+basicDetailsMapping.getTestId());

		Long tcaseVersion=null;
		if(basicDetailsMapping.getTestId()!=null){
			// The header text of the test id column is used as the custom field label. It is
			// matched against test case custom fields to find which column holds the value.
			colHeaderName = BulkUploadUtilities.getCellContent(inputSheet, headerRowNumber, (basicDetailsMapping.getTestId()));
			LOGGER.debug("colHeaderName" +colHeaderName);
			value=fieldValidator.validateTextField(rowNo, basicDetailsMapping.getTestId(), true);

			if(value != null  ){

				List tcaseCFInfoList = CustomFieldInfoFactory.getReqCFInfoByLabel(session, projectId, colHeaderName);

				LOGGER.debug("tcaseCFInfoList: "+tcaseCFInfoList);

				if(tcaseCFInfoList !=null && !tcaseCFInfoList.isEmpty()){
					LOGGER.debug("Column "+colHeaderName+" has custom field value csv");
					LOGGER.debug("tcaseCFInfoList length: "+tcaseCFInfoList.size());
					// When several custom field definitions match the label, each lookup
					// overwrites tcaseVersion, so only the last definition's result is kept.
					for(Iterator itr = tcaseCFInfoList.iterator();itr.hasNext();){

						Object row[] = (Object[])itr.next();
						Long cf_info_id = new Long(row[0].toString());
						String cf_info_column_name = row[1].toString();
						Long entity_type_fk = DomainValuesFactory.getIdByDomainId(session, "ENTITY_TYPE_TESTCASE");
						tcaseVersion = CustomFieldsFactory.getApprovedTcaseVersionByCFValue(session,cf_info_column_name,entity_type_fk,value,userPK);
					}
				}else{
					fieldValidator.getRowErrors().add ("with this  column name - "+colHeaderName+" custom field is not present in test");
				}
				// Reports a missing version only when matching custom fields existed. The case
				// with no fields already added its own error at line 323.
				if( tcaseVersion==null && !(tcaseCFInfoList ==null || tcaseCFInfoList.isEmpty())){
					fieldValidator.getRowErrors().add(ALMApplicationProperties.BULK_UPLOAD_TEXEC_ACTIVE_TEST_CASE_VERSION_NOT_FOUND);
				}
			}else{
				fieldValidator.getRowErrors().add(ALMApplicationProperties.BULK_UPLOAD_TEXEC_TEST_ID_IS_NEEDED);
			}
		}else{
			String  msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_MANDATORY_FIELD_VALUE_MISSING;
			msg = String.format(msg, ALMApplicationProperties.BULK_UPLOAD_TEXEC_FIELD_LABEL_TEST_ID);
			fieldValidator.getRowErrors().add(msg);
		}

		// Run-level fields (activity, test set, version, tester, times, build, custom fields, run
		// status) are filled only when no run object was passed in. When one is passed, this row
		// only adds a step execution to that existing run, and the run columns in this row are not
		// read here.
		if(testRunDataObject == null){

			testRunDataObject = new TestRunDataObject();

			testRunCrudVO = new TestRunVO();

			testRunDataObject.setTestRunVO(testRunCrudVO);

			testRunCrudVO.setProjectId(projectId);

			testRunCrudVO.setUserId(userId);
			testRunCrudVO.setRoleIdCsv(roleIdCsv);
			testRunCrudVO.setGroupIdCsv(groupIdCsv);

			stepExecutionCrudVOs = new ArrayList();
			testRunDataObject.setStepExecutionVOs(stepExecutionCrudVOs);

			// The run is populated only when the test suite or build check left noError true and
			// an approved test case version was found. Otherwise the run keeps only the project,
			// user, role and group values, and the row errors explain why.
			if (noError && tcaseVersion!=null ){

				testRunCrudVO.setActivityId(activityId);

				if(testSuiteId == null){
					testRunCrudVO.setTestSetName(testSetName);
				} else {
					testRunCrudVO.setTestSetId(testSuiteId);
				}


				testRunCrudVO.setTestCaseVersion(tcaseVersion);

				//Tested By

				colHeaderName = basicDetailsMapping.getTestedBy();
				value=fieldValidator.validateTextField(rowNo, colHeaderName, true);
				if (value == null || "".equals(value.trim())){
					value=bulkUploadparams.getDefaultTestedBy();
				}

				testRunCrudVO.setTestedBy(userFieldCheck(session,ALMApplicationProperties.BULK_UPLOAD_TEXEC_FIELD_LABEL_TESTED_BY,value,projectId,fieldValidator));
				if(testRunCrudVO.getTestedBy() == null){
					fieldValidator.getRowErrors().add("tester not found");
				}
				//Start Time

				colHeaderName = basicDetailsMapping.getStartTime();
				fieldValidator.setUserPK(userPK);

				value=fieldValidator.validateTimeStampField(rowNo,colHeaderName,true,true);
				if(value == null || "".equals(value.trim())){
					value=bulkUploadparams.getDefaultStartTime();
					if(value!=null && !"".equals(value.trim())){
						// Default times are stored without seconds, so seconds and milliseconds
						// are appended. For example, "2020-01-01 10:30" becomes "2020-01-01
						// 10:30:00.000". Values read from cells are used as returned.
						value=String.format("%s:00.000", value);
					}
				}
				testRunCrudVO.setStartDateString(value);

				//End Time

				colHeaderName = basicDetailsMapping.getEndTime();
				value = fieldValidator.validateTimeStampField(rowNo,colHeaderName,true,true);
				if(value == null || "".equals(value.trim())){
					value=bulkUploadparams.getDefaultEndTime();
					if(value!=null && !"".equals(value.trim())){
						value=String.format("%s:00.000", value);
					}
				}
				testRunCrudVO.setEndDateString(value);


				if ( buildId != null ){
					testRunCrudVO.setBuildId(buildId);
				}


				String fieldValue = null;
				Map<String, Object> customFieldDataValuesMap=new HashMap<String,Object>();
				Map<String, String> defaultCustomValuesMap=bulkUploadparams.getDefaultCustomFieldValues();
				EntityCustomFieldVO customFieldInfo=bulkUploadparams.getCustomFieldsInfo();

				/*
				 * Read the custom field values from table cell , if any
				 */
				if(customFieldInfo!=null && customFieldInfo.getCustomFieldDataVOMap()!=null && !customFieldInfo.getCustomFieldDataVOMap().isEmpty() ){
					Map<String, CustomFieldDataVO> dataVOMap=customFieldInfo.getCustomFieldDataVOMap();
					Map<String, String> tableCellTextForCustomFields=bulkUploadparams.getTableCellTextForCustomFields();
					Iterator<String > itr=dataVOMap.keySet().iterator();
					String keyName=null;
					CustomFieldDataVO dataVO=null;
					String fieldType=null;
					String fieldDefaultValue=null;
					while( itr.hasNext()){
					
						keyName=itr.next();
						fieldDefaultValue=defaultCustomValuesMap!=null?defaultCustomValuesMap.get(keyName):null;
						dataVO=dataVOMap.get(keyName);
						if(tableCellTextForCustomFields!=null){
							colHeaderName=tableCellTextForCustomFields.get(keyName);
							LOGGER.debug("col header Name custom field "+colHeaderName);
							if(colHeaderName==null || "".equals(colHeaderName.trim())){
								/*
								 * No column mapped for this custom field
								 */
								fieldValue=fieldDefaultValue;
							}
							else{
								try{
									// A custom field mapped to a column but missing from
									// texecCustomFieldDataVOMap makes customFieldDataVO null. Only
									// StestException is caught here, so that case is not turned
									// into a row error.
									CustomFieldDataVO customFieldDataVO=(CustomFieldDataVO)texecCustomFieldDataVOMap.get(keyName);
									fieldType=customFieldDataVO.getFieldType();
									boolean skipSecurityCheck=true;
									// The security check is skipped only for LOV, MultiSelect,
									// UserSelect, UserMultiSelect and Date fields; every other
									// field type is checked.
									if (!("LOV".equals(fieldType) || "MultiSelect".equals(fieldType) || "UserSelect".equals(fieldType) || "UserMultiSelect".equals(fieldType) || "Date".equals(fieldType))){
										skipSecurityCheck=false;
									}
									fieldValue=fieldValidator.getFieldValue(rowNo,colHeaderName,true,skipSecurityCheck);
									if ( fieldValue == null || "".equals(fieldValue)){
										fieldValue=fieldDefaultValue;
									}
									else{
										/*
										 * Check for Mandatory and value
										 */
										fieldValue=BulkUploadUtilities.validateCustomField(session,keyName,fieldValue,colHeaderName,texecCustomFieldDataVOMap,projectId,fieldValidator,fieldType);
									}
								}catch(StestException ex){
									fieldValidator.getRowErrors().add(ex.getMessage());
								}
							}
						}else{
							fieldValue= fieldDefaultValue;
						}
						// Blank and whitespace-only values are stored as null, and every key from
						// the data VO map gets an entry, so the map has one entry per known custom
						// field.
						fieldValue=fieldValue!=null && !"".equals(fieldValue.trim())?fieldValue.trim():null;
						LOGGER.debug("Final field value :"+fieldValue);
						customFieldDataValuesMap.put(keyName,fieldValue);
					}
				}
				testRunCrudVO.setCustomFieldDataVOMap(customFieldDataValuesMap);

				// Run Status

				colHeaderName = basicDetailsMapping.getRunStatus();

				// The run status is matched case-insensitively against the domain value map. An
				// empty or unmatched cell falls back to the default run status.
				Long runStatus = fieldValidator.validateDomainValueFieldCaseInsensitive(rowNo, colHeaderName, true, runStatusDVMap);
				if ( runStatus == null ){
					runStatus =bulkUploadparams.getDefaultRunStatus();
				}
				if(runStatus!=null){
					dv=new DomainValueVO();
					dv.setId(runStatus);
					testRunCrudVO.setStatus(dv);
				}else{
					fieldValidator.getRowErrors().add("Run Status not found");
				}
			}
		}

		// Read from the data object rather than the local variable, because when an existing run
		// is passed in the local list was never assigned.
		stepExecutionCrudVOs =  testRunDataObject.getStepExecutionVOs();

		StepExecutionVO stepExecVO = new StepExecutionVO();
		//Actual Result

		colHeaderName = basicDetailsMapping.getActualResult();
		value = fieldValidator.validateTextField(rowNo, colHeaderName, true);
		stepExecVO.setActualResult(value);

		//Step Number

		colHeaderName = basicDetailsMapping.getStepNo();
		// The step number is read with false as the third argument while the other text fields
		// pass true, so it is validated differently from them.
		value = fieldValidator.validateTextField(rowNo, colHeaderName, false);
		stepExecVO.setStepNo(value);

		//Step Status

		Long stepStatus = null;
		colHeaderName = basicDetailsMapping.getStepExecutionStatus();
		value = fieldValidator.validateTextField(rowNo, colHeaderName, true);
		if(value != null ){

			// A step status of "No Run" (after trimming) leaves the step with no status and no
			// error. Any other text must match the status map case-insensitively, or the status
			// stays null.
			if(!value.trim().equals("No Run")){
				stepStatus = fieldValidator.validateDomainValueFieldCaseInsensitive(rowNo, colHeaderName, nullable,
						stepExecutionStatusDVMap);
				if ( stepStatus != null ){
					dv = new DomainValueVO();
					dv.setId(stepStatus);
					stepExecVO.setStatus(dv);
				}else{
					stepExecVO.setStatus(null);
				}
			}

		}else{
			// The default step status applies only when the cell gives null. A blank but non-null
			// cell goes through the lookup above instead.
			stepStatus =bulkUploadparams.getDefaultStepExecutionStatus();
			if ( stepStatus == null ){
				fieldValidator.getRowErrors().add("Step Status not found");
			}else{
				dv = new DomainValueVO();
				dv.setId(stepStatus);
				stepExecVO.setStatus(dv);
			}
		}

		//Step Executed on

		colHeaderName = basicDetailsMapping.getStepExecutedOn();
		value = fieldValidator.validateTimeStampField(rowNo, colHeaderName, true, true);
		if(value == null || "".equals(value.trim())){
			value=bulkUploadparams.getDefaultStepExecutedOn();
			if(value!=null && !"".equals(value.trim())){
				value=String.format("%s:00.000", value);
			}
		}

		stepExecVO.setExecutedOn(value);

		//Defects Ids

		if(basicDetailsMapping.getDefectId()!=null){
			colHeaderName = BulkUploadUtilities.getCellContent(inputSheet, headerRowNumber, (basicDetailsMapping.getDefectId()));
			LOGGER.debug("colHeaderName" +colHeaderName);
			value=fieldValidator.validateTextField(rowNo, basicDetailsMapping.getDefectId(), true);
			String[] defectCFValsArray = null;
			if(value != null  ){

				// The defect cell may hold several comma-separated custom field values. Each one
				// is trimmed and resolved to a defect separately, and blanks between commas are
				// skipped.
				defectCFValsArray =value.split(",");
				String defectId = null;
				List defectList=new ArrayList();

				List defectCFInfoList = CustomFieldInfoFactory.getReqCFInfoByLabel(session, projectId, colHeaderName);
				if(defectCFInfoList !=null && !defectCFInfoList.isEmpty()){
					LOGGER.debug("Column "+colHeaderName+" has custom field value csv");
					LOGGER.debug("defectCFInfoList length: "+defectCFInfoList.size());
					for(Iterator itr = defectCFInfoList.iterator();itr.hasNext();){

						Object row[] = (Object[])itr.next();
						Long cf_info_id = new Long(row[0].toString());
						String cf_info_column_name = row[1].toString();

						if(defectCFValsArray!=null){
							Long entity_type_fk = DomainValuesFactory.getIdByDomainId(session, "ENTITY_TYPE_DEFECT");
							for(int i = 0 ;i<defectCFValsArray.length;i++){
								String cfValue=defectCFValsArray[i].trim();
								if(cfValue!=null && !"".equals(cfValue)){
									defectId = CustomFieldsFactory.getDefectByCFValue(session,cf_info_column_name,entity_type_fk,cfValue);
									if ( defectId != null ){
										defectList.add(defectId);
									}else{
										fieldValidator.getRowErrors().add("This defect Id "+cfValue+" not found");
									}
								}
							}
						}
					}
				}
				// The defect list is set only when at least one defect was found. Otherwise the
				// step keeps whatever defect list it had by default.
				if(defectList.size()!=0){
					stepExecVO.setDefectList(defectList);
				}
			}
		}
		// Each row adds exactly one step execution, even when the row has errors, so the caller
		// has to use the returned error list to decide whether to save.
		stepExecutionCrudVOs.add(stepExecVO);

		result.add(testRunDataObject);
		result.add(fieldValidator.getRowErrors());
		return result;

	}


}
