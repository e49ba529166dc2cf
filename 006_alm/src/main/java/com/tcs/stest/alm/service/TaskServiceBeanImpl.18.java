package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.rplan.Activity;
import com.tcs.stest.alm.entity.rplan.ActivityFactory;
import com.tcs.stest.alm.entity.rplan.ArtifactGroup;
import com.tcs.stest.alm.entity.rplan.ArtifactGroup2ReqMapFactory;
import com.tcs.stest.alm.entity.rplan.ArtifactGroupFactory;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.rplan.TestSet;
import com.tcs.stest.alm.entity.rplan.TestSetFactory;
import com.tcs.stest.alm.entity.task.TaskFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.RowFieldValidator;
import com.tcs.stest.alm.util.bulkupload.TaskFieldRegister;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.TaskVO;
import com.tcs.stest.alm.vo.task.bulkupload.TaskImportBasicDetailsMappingVO;
import com.tcs.stest.alm.vo.task.bulkupload.TaskImportConfigVO;
import com.tcs.stest.alm.vo.task.bulkupload.TaskImportFieldMappingVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import jxl.Sheet;

import org.hibernate.Session;

public class TaskServiceBeanImpl extends TaskServiceBean implements  SessionBean
{
	private static final StestLogger LOGGER = StestLogger.getLogger(TaskServiceBeanImpl.class.getName());
	
	/**
	 * Checks one spreadsheet row of a task bulk upload, fills the TaskVO with the values found
	 * and returns the errors collected for the row.
	 */
	private ArrayList<String> validateRowAndPopulateVO(	Session session, TaskRowUploadParams rowUploadParams, TaskVO taskVO,
			BulkUploadParamsVO params, boolean isBacklogModuleAvailable,
			UserSettings userSettings, TenantVO  tenantVO) throws StestException
	{
		// A row counts as non-blank once any mapped column has a value. Each field sets
		// columnSpecified and valueSpecified, ORs their conjunction into noBlankCells, then resets
		// both so the next field starts clean. If noBlankCells is still false at the end, the row
		// gets the no-value error.
		Boolean valueSpecified = false;
		Boolean columnSpecified = false;

		Boolean noBlankCells = false;

		int rowNo = rowUploadParams.getRowNo();
		Sheet inputSheet = rowUploadParams.getInputSheet();
		TaskImportConfigVO importConfig = rowUploadParams.getImportConfig();
		TaskFieldRegister fieldRegister = rowUploadParams.getFieldRegister();
		HashMap<String,Long> statusDVMap = rowUploadParams.getStatusDVMap();
		HashMap<String,Long> projectUserDVMap =	rowUploadParams.getProjectUsersDVMap();
		HashMap<String,Long> taskRegTypeDVMap = rowUploadParams.getTaskRegTypeDVMap();
		
		Map customFieldDataVOMap = rowUploadParams.getCustomFieldDataVOMap();
		HashMap<String, Integer> reqFieldColNos = fieldRegister.getEntityFieldColNos();

		LOGGER.debug("#####reqFieldColNos "+ reqFieldColNos);
		Long projectId = rowUploadParams.getParams().getProjectId();
		taskVO.setProjectId(params.getProjectId());
		String userId = rowUploadParams.getParams().getUserId();
		Boolean runErrorFlag = false;
		
		AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
		Long userPK = appUser.getId();
		
		RowFieldValidator fieldValidator = new RowFieldValidator();
		fieldValidator.setSheet(inputSheet);
		fieldValidator.setEntityFieldColNos(reqFieldColNos);
		fieldValidator.setUserPK(userPK);
		fieldValidator.setUserSettings(userSettings);
		
		// The header row setting arrives as text and is lowered by one before findCell uses it;
		// for example "4" gives 3. Text that is not a number throws NumberFormatException out of
		// this method.
		int headerRowNoAsInt = Integer.parseInt(params.getHeaderRowNo());
		Integer headerRowNumber = new Integer(headerRowNoAsInt - 1);
		
		String roleCsv = params.getRoleIdCsv();
		String groupCsv = params.getGroupIdCsv();
		String colHeaderName = null;
		boolean nullable = false;

		Long statusPK = null;

		Long defaultStatus = params.getDefaultStatus();
		
		//Pass Type for PM only
		Long defaultType = params.getDefaultTaskType();
		TestSet testSet = null;
		//for AG
		ArtifactGroup artifactGroup = null;
		Long typePK = null;
		Long projectUserPK = null;
		
		String plannedStartDate = "";
		String plannedEndDate = "";
		String defaultPlannedStartDate = params.getDefaultStartTime();
		String defaultPlannedEndDate = params.getDefaultEndTime();

		Timestamp startDateTime = null;
		Timestamp endDateTime = null;
		Double plannedEffort = null;
		String startDateStr = "";
		String endDateStr = "";
		String assignedTo = "";
		Boolean runError = false;
		
		Long artifactGroupId=null;
		
		//used to know whether user has selected a test suite (TS) or an artifact group (AG)
		String customNodeType=params.getCustomNodeType();
		LOGGER.debug("Params default status ,projectUser, type  "
				+ params.getDefaultStatus() + " "
				+ params.getDefaultProjectUser() + " "
				+ params.getDefaultTaskType());

		LOGGER.debug("FIRST valueSpecified " + valueSpecified
				+ " columnSpecified  " + columnSpecified + " noBlankCells "
				+ noBlankCells);
		String wizColHeaderName = null;
		TaskImportFieldMappingVO fieldMapping = importConfig.getFieldMapping();

		// BASIC DETAILS MAPPING
		// SUMMARY
		
		columnSpecified = false;
		valueSpecified = false;
		LOGGER.debug("folderPath valueSpecified " + valueSpecified
				+ " columnSpecified  " + columnSpecified + " noBlankCells "
				+ noBlankCells);
		
		TaskImportBasicDetailsMappingVO basicDetailsMapping = fieldMapping
				.getBasicDetails();
		colHeaderName = basicDetailsMapping.getSummary();
		// Summary is read with nullable false, while the other text fields here pass true.
		if(colHeaderName!=null  && !"".equals(colHeaderName))columnSpecified = true;
		 
		String taskSummary = fieldValidator.validateTextField(rowNo,colHeaderName,nullable);
		
		LOGGER.debug("testingTaskVO  " +taskSummary);
		if(taskSummary!=null && !"".equals(taskSummary))valueSpecified = true;	
		
		noBlankCells = noBlankCells || (columnSpecified && valueSpecified); 
		
		columnSpecified = false;
		valueSpecified = false;
		taskVO.setSummary(taskSummary);
		LOGGER.debug("summary " + taskSummary + " valueSpecified "
				+ valueSpecified + " columnSpecified  " + columnSpecified
				+ " noBlankCells " + noBlankCells);		

		// STATUS
		colHeaderName = basicDetailsMapping.getStatus();
		LOGGER.debug("COL HEADER NAME " + colHeaderName);
		if(colHeaderName!=null  && !"".equals(colHeaderName)){
			columnSpecified = true;
			try {
	
				 String fieldValue = fieldValidator.getFieldValue(rowNo,colHeaderName,true,true);	
				
				if(fieldValue!=null && !"".equals(fieldValue)){
					valueSpecified = true;
				 
				 statusPK = fieldValidator.validateLOVField(
						ALMApplicationProperties.REQ_DOCIMPORT_REQ_STATUS_FIELD_LABEL,
						fieldValue.trim(), statusDVMap);
				}
				else{
					
					// An empty status cell falls back to the default status. An unknown value adds
					// a row error and leaves statusPK null.
					statusPK = defaultStatus;
				}
			} catch (StestException ex) {
				LOGGER.printStackTrace(ex);
				fieldValidator.getRowErrors().add(ex.getMessage());
			}
		}
		else{
			
			statusPK = defaultStatus;
		}
		noBlankCells = noBlankCells || (columnSpecified && valueSpecified);		
		columnSpecified = false;
		valueSpecified = false;

		taskVO.setStatus(BulkUploadUtilities
				.createDomainValueVO(statusPK));
		LOGGER.debug("stat " + statusPK + " valueSpecified "
				+ valueSpecified + " columnSpecified  " + columnSpecified
				+ " noBlankCells " + noBlankCells);		

		// TYPE - only for PM , backlog id will be present.
		if (isBacklogModuleAvailable) {
			colHeaderName = basicDetailsMapping.getType();
			LOGGER.debug("COL HEADER NAME " + colHeaderName);
			if(colHeaderName!=null  && !"".equals(colHeaderName)){
				columnSpecified = true;
				try {
		
					
					 String fieldValue = fieldValidator.getFieldValue(rowNo,colHeaderName,true,true);	
					if(fieldValue!=null && !"".equals(fieldValue)){
						valueSpecified = true;
					
					 typePK = fieldValidator.validateLOVField(
							ALMApplicationProperties.TASKS_FIELD_LABEL_TYPE,
							fieldValue.trim(), taskRegTypeDVMap);
					}
					else{
						
						typePK = defaultType;
					}
				} catch (StestException ex) {
					LOGGER.printStackTrace(ex);
					fieldValidator.getRowErrors().add(ex.getMessage());
				}
			}
			else{
				
				typePK = defaultType;
			}
			noBlankCells = noBlankCells || (columnSpecified && valueSpecified);	
			columnSpecified = false;
			valueSpecified = false;
			LOGGER.debug("type " + typePK + " valueSpecified "
					+ valueSpecified + " columnSpecified  " + columnSpecified
					+ " noBlankCells " + noBlankCells);
			
			// The task type is left unset when neither the cell nor the default gives one.
			if (typePK != null)
				taskVO
						.setTaskType(BulkUploadUtilities
								.createDomainValueVO(typePK));
		}

		
		// PLANNED STARTTIME
		colHeaderName = basicDetailsMapping.getPlannedStartDate();
		if(colHeaderName!=null  && !"".equals(colHeaderName)){
		columnSpecified = true;
		LOGGER.debug("bef plannedStartDate  " + colHeaderName);
		try {

				 ArrayList results = fieldValidator.validateTaskDateField(rowNo,colHeaderName,true);			
				 // validateTaskDateField returns a pair: index 0 is the error flag and index 1 is
				 // the date text. A null flag makes plannedStartDate null, so the default start
				 // date is used.
				 runError = results!=null && results.get(0)!=null ? (Boolean) results.get(0):false;
				 plannedStartDate = results!=null && results.get(0)!=null ? (String) results.get(1):null;

			LOGGER.debug("runError " + runError + " plannedStartDate  "
						+ plannedStartDate);	
				
				if(plannedStartDate!=null && !"".equals(plannedStartDate)){
					if (runError) {

						String msg = String.format(
								ALMApplicationProperties.BULK_UPLOAD_VALIDATION_INVALID_DATE_FORMAT,
								plannedStartDate);
						// Thrown inside the try so it becomes a row error. startDateTime then
						// stays null, and runError stays true, which skips the range check below.
						throw new StestException(msg);
					}
				
					valueSpecified = true;						
					
					startDateStr = plannedStartDate;			
					// Start dates are taken at the start of the day on the server, and end dates
					// at the end of the day. Both use the user's settings to read the text.
					Date startDate = DateTimeUtilities.getStartOfDayOnServer(userSettings, plannedStartDate);
					startDateTime = new Timestamp(startDate.getTime());
					LOGGER.debug("startDateTime:"+startDateTime);
				
				}
				else{
					
					startDateStr = defaultPlannedStartDate;							
					Date startDate = DateTimeUtilities.getStartOfDayOnServer(userSettings, defaultPlannedStartDate);
					startDateTime = new Timestamp(startDate.getTime());
				
				}

		} catch (StestException ex) {
			LOGGER.printStackTrace(ex);
			fieldValidator.getRowErrors().add(ex.getMessage());
		}
		}
		else{
					
			startDateStr = defaultPlannedStartDate;
							
			Date startDate = DateTimeUtilities.getStartOfDayOnServer(userSettings, defaultPlannedStartDate);
			startDateTime = new Timestamp(startDate.getTime());
		
		}

	
		Phase sprint = null;
		Activity activity = null;
		String activityName = null;
		Date sprintStartDate = null;
		Date sprintEndDate = null;
		Date activityStartDate = null;
		Date activityEndDate = null;
		Long phaseId = null;
		Backlog backlog = null;
		
		if(!isBacklogModuleAvailable){
			LOGGER.debug("------------ plan testing task ");
			Long testSuiteId = null;
			Long releaseId = null;
			Long activityId = null;
			Long reqId = null;
			String artifactGroupName = null;
			String testSuiteName = null;
			String path_new = null;
			Long pathMapId = null;
			String entityType = null;
			ALMQueryVO queryVO = new ALMQueryVO();
			String colHeaderNameRelease = basicDetailsMapping.getRelease();
			String colHeaderNamePhase = basicDetailsMapping.getPhase();
			LOGGER.debug(params.getDefaultRelease() +"---- params.getDefaultReleaseArray()");
			LOGGER.debug(params.getDefaultPhase() +"---- params.getDefaultReleaseArray()");
			String value = null;
			boolean releaseFlag = false;
			boolean activityFlag = false;
			boolean testSuiteFlag = false;
			boolean artifactGroupFlag=false;
			List<Object[]> lov = null;
			lov = params.getTexecReleaseValues();
			HashMap<String, Long> releaseDVMap = null;
			
			if(lov != null){
			releaseDVMap = getMasterDataAsMap(lov);
			}
			
			// A release cell that is empty or unmatched yields null, and then the default release
			// from params is used.
			releaseId = fieldValidator
					.validateDomainValueField(rowNo, colHeaderNameRelease, true,
							releaseDVMap);
			
			LOGGER.debug(releaseId +"---- releaseIdValue from cell ");
			if(releaseId==null){
				LOGGER.debug(params.getDefaultRelease() +"---- params.getDefaultRelease()");
				releaseId = params.getDefaultRelease();
			}
			if(releaseId == null){
				String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_MANDATORY_FIELD_VALUE_MISSING;
				msg = String.format(msg, ALMApplicationProperties.ENTITY_TYPE_LABEL_RELEASE);
				LOGGER.debug(" Validation ERROR ---------->"+msg);
				fieldValidator.getRowErrors().add(msg);
			}
			
			if(releaseId!=null){
				LOGGER.debug("ReleaseId in phase validation " + releaseId+ " is present in row no "+ rowNo);
				colHeaderNamePhase = basicDetailsMapping.getPhase();
				LOGGER.debug("phaseColumnName colHeaderNamePhase ->----" + colHeaderNamePhase);
				String phaseName = fieldValidator.validateTextField(rowNo, colHeaderNamePhase, true);
				LOGGER.debug("phaseName Name ->----" + phaseName);
				if (phaseName != null && phaseName.trim().length() != 0) {
				
					phaseId = PhaseFactory.getPhaseIdByNameAndReleaseId(session,
							phaseName,releaseId);
					LOGGER.debug("release releaseId ->----" + phaseId);
					if(phaseId == null){
						// Setting both flags stops the activity, test suite and artifact group
						// steps from running against a phase that was not found.
						releaseFlag = true;
						activityFlag = true;
						LOGGER.debug("Validation ERROR -------->BULK_UPLOAD_DEFECT_RELEASE_NOT_FOUND");
						fieldValidator.getRowErrors().add(
								String.format(ALMApplicationProperties.BULK_UPLOAD_DEFECT_RELEASE_NOT_FOUND,
								ALMApplicationProperties.ENTITY_TYPE_LABEL_PHASE, phaseName,  ALMApplicationProperties.ENTITY_TYPE_LABEL_RELEASE ));

					}
				
			}else{
				// The default phase is used only when the phase cell is empty. A name that does
				// not match is an error, not a fallback.
				phaseId = params.getDefaultPhase(); 
			}
				LOGGER.debug("---in else part Phase Id ->----" + phaseId);

			if(phaseId == null){
				String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_MANDATORY_FIELD_VALUE_MISSING;
				msg = String.format(msg, ALMApplicationProperties.ENTITY_TYPE_LABEL_PHASE);
				LOGGER.debug("Validation ERROR  ->----"+msg);
				fieldValidator.getRowErrors().add(msg);
				releaseFlag = true;
				activityFlag = true;
			}else{
				Phase phase = PhaseFactory.findByPrimaryKey(session, phaseId);
				// Both a looked-up phase and the default phase must belong to the row's release,
				// because the default phase is not tied to the release in the cell. A mismatch
				// sets both flags, so no activity lookup follows.
				if(phase.getRelease().getId().longValue() != releaseId.longValue()){
					LOGGER.debug("Validation ERROR  ->----BULK_UPLOAD_DEFECT_RELEASE_NOT_FOUND");
					
					fieldValidator.getRowErrors().add(
							String.format(ALMApplicationProperties.BULK_UPLOAD_DEFECT_RELEASE_NOT_FOUND,
							ALMApplicationProperties.ENTITY_TYPE_LABEL_PHASE, phase.getName(),  ALMApplicationProperties.ENTITY_TYPE_LABEL_RELEASE ));
					releaseFlag = true;
					activityFlag = true;
					
				}
			LOGGER.debug("in else end part previousReleaseId ->----" + releaseId);
			}
			LOGGER.debug("releaseFlag-----" +releaseFlag + "and Phase Id " + phaseId );
			// The activity is resolved only when a valid phase exists in the row's release.
			if (!releaseFlag && phaseId != null) {
				colHeaderName = basicDetailsMapping.getActivity();
				value = fieldValidator.validateTextField(rowNo,
						colHeaderName, true);
				LOGGER.debug("releaseFlag  "
						+ colHeaderName + " is present in row no " + rowNo
						+ "and value of testcycle is -" + value);
				if (value != null && value.trim().length() != 0) {
					// Activity names are resolved only within the phase; the same name in another
					// phase does not match.
					activityId = ActivityFactory.getActivityIdByNameAndPhaseId(
							session, value,null, phaseId);

					if (activityId == null) {
						activityFlag = true;
						LOGGER
								.debug("Validation ERROR -----> BULK_UPLOAD_TEXEC_TEST_CYCLE_NOT_FOUND");
						fieldValidator
								.getRowErrors()
								.add(
										String
												.format(
														ALMApplicationProperties.BULK_UPLOAD_TEXEC_ACTIVITY_NOT_FOUND,
														ALMApplicationProperties.ENTITY_TYPE_LABEL_ACTIVITY,
														value, ALMApplicationProperties.ENTITY_TYPE_LABEL_PHASE));

					}
					
				} else {
					activityId = params.getDefaultActivity();

				
				}
				if (activityId == null) {
					activityFlag = true;
					String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_MANDATORY_FIELD_VALUE_MISSING;
					msg = String
							.format(
									msg,
									ALMApplicationProperties.BULK_UPLOAD_TEXEC_FIELD_LABEL_ACTIVITY);
					LOGGER.debug("Validation ERROR -----> " + msg);
					fieldValidator.getRowErrors().add(msg);
				} else {
					LOGGER.debug("3.activityId "+ activityId.toString());
					activity = ActivityFactory.findByPrimaryKey(session,activityId);
					// This covers the default activity too, which may sit under a different phase.
					// The activity object is still kept, so its dates are used for the range check
					// below.
					if (activity.getPhase().getId().longValue() != phaseId.longValue()) {
						activityFlag = true;
						if (!isBacklogModuleAvailable) {
							LOGGER.debug("Validation ERROR -----> BULK_UPLOAD_TEXEC_TEST_CYCLE_NOT_FOUND");
							fieldValidator.getRowErrors()
									.add(
											String.format(ALMApplicationProperties.
													BULK_UPLOAD_TEXEC_ACTIVITY_NOT_FOUND,
															ALMApplicationProperties.ENTITY_TYPE_LABEL_ACTIVITY,
															activity.getName(), 
															ALMApplicationProperties.ENTITY_TYPE_LABEL_PHASE));
						}
					}
				}
				// TEST SUITE or ARTIFACT GROUP, depending on the node type selected by the user
				if (!activityFlag && "TS".equalsIgnoreCase(customNodeType)) {
					if(activity!=null){
					activityName = activity.getName();
					LOGGER.debug(activityName + "--activityName ==  "
							+ colHeaderName + " is present in row no " + rowNo
							+ "and value of testcycle is -" + value);
					}
					LOGGER.debug("20fieldValidator.getRowErrors()" + fieldValidator.getRowErrors());
					colHeaderName = basicDetailsMapping.getTestSuite();
					value = fieldValidator.validateTextField(rowNo,
							colHeaderName, true);
					
					if (value != null && value.trim().length() != 0) {
						
						LOGGER.debug("1. activityId inside activityId "+ activityId);
						LOGGER.debug("1. value inside Activity "+ value);
					
						// The test suite name is looked up only within the resolved activity.
						testSuiteId = TestSetFactory.getTestSetIdByTcAndName(
								session, activityId, value);
						LOGGER
								.debug("1. testSuiteId inside testCycleFlag "
										+ testSuiteId);
						if (testSuiteId == null) {
							testSuiteFlag = true;
							LOGGER
									.debug("Validation ERROR -----> BULK_UPLOAD_TEXEC_TEST_CYCLE_NOT_FOUND");
							if(activityName!=null)
							fieldValidator
									.getRowErrors()
									.add(
											String
													.format(
															ALMApplicationProperties.BULK_UPLOAD_TEXEC_ACTIVITY_NOT_FOUND,
															ALMApplicationProperties.ENTITY_TYPE_LABEL_TEST_SUITE,
															value, activityName));

						} 
						LOGGER.debug("22fieldValidator.getRowErrors()" + fieldValidator.getRowErrors());
					} else {
						testSuiteId = params.getDefaultTestSuite();
						LOGGER.debug("testSuiteId ------"+testSuiteId);

				
					}if (testSuiteId == null) {
						
						// Skips the mandatory-value message when a name lookup already reported an
						// error for this suite.
						if (!testSuiteFlag){
							testSuiteFlag = true;
						
						String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_MANDATORY_FIELD_VALUE_MISSING;
						msg = String
								.format(
										msg,
										ALMApplicationProperties.BULK_UPLOAD_TEXEC_FIELD_LABEL_TEST_SUITE);
						LOGGER.debug("Validation ERROR -----> " + msg);
						fieldValidator.getRowErrors().add(msg);

						}
				} else {
					
					testSet = TestSetFactory.findByPrimaryKey(session,
							testSuiteId);
					// A default suite from params must belong to the row's activity.
					if (testSet.getActivity().getId().longValue() != activityId
							.longValue()) {
						testSuiteFlag = true;
						LOGGER.debug("Validation ERROR -----> BULK_UPLOAD_TEXEC_TEST_CYCLE_NOT_FOUND");
						LOGGER.debug("26fieldValidator.getRowErrors()" + fieldValidator.getRowErrors());
						fieldValidator
								.getRowErrors()
								.add(
										String
												.format(
														ALMApplicationProperties.BULK_UPLOAD_TEXEC_ACTIVITY_NOT_FOUND,
														ALMApplicationProperties.ENTITY_TYPE_LABEL_TEST_SUITE,
														testSet.getName(), activityName));

					}
				}
				LOGGER.debug("2. testSuiteId inside testCycleFlag "
						+ testSuiteId);
					if (!testSuiteFlag) {	
				
					
							try{
								if(testSet!=null){
								testSuiteName =testSet.getName();
				
							LOGGER.debug("testSuiteName  "+ testSuiteName+ " ---- "
							+colHeaderName+ "is present in row no "+ rowNo);
								}
							queryVO.setGroupIdCsv(params.getGroupIdCsv());
							queryVO.setRoleIdCsv(params.getRoleIdCsv());
							queryVO.setUserId(params.getUserId());
							queryVO.setProjectId(params.getProjectId());
							
							ReqAndTestCaseServiceUtilities.throwErrorIfNull(testSet, "testSet");
							
							PathMap pathMap = testSet.getPathMap();
							
							queryVO.setUserPK(appUser.getId());
							path_new = pathMap.getPath();
							pathMapId = pathMap.getId();
							entityType = "ENTITY_TYPE_TESTSET";
							// The user needs update rights on the test set's folder path before a
							// task can be attached. Any StestException from this block becomes a
							// row error.
							RbacFolderTreeHandler.authorizeUpdateAction(session,tenantVO,entityType,pathMapId,path_new,queryVO);	
						colHeaderName = basicDetailsMapping.getCaseId();
																									
						value = fieldValidator.validateTextField(rowNo, colHeaderName, true);
												
						// With a case id, the task is tied to that case's set-to-case mapping.
						// Without one, it is tied to the whole test suite.
						if (value != null && value.trim().length() != 0) {
							TestCase testCase = TestCaseFactory.findByTestCaseId(session, value, params.getProjectId());	
							SetToCaseMap setToCaseMap = null;
							
							setToCaseMap = SetToCaseMapFactory.findBySetIdAndCaseId(session, testSuiteId, value, params.getProjectId());
							
						
							 // The checks run in order and only the first failure is reported. The
							 // order is: case exists, not deleted, not multi-entity, mapped to the
							 // suite, status not N/A, and not signed off (state type "B").
							 if(testCase==null){								 
								 LOGGER.debug("Validation ERROR -----> BULK_UPLOAD_TEST_CASE_INVALID_CASE_ID");
								 
								 fieldValidator.getRowErrors().add(String.format(
																			ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_INVALID_CASE_ID,
																		value));
							}
							 
							 else if (testCase.getDeleteFlag().equalsIgnoreCase("Y")){
								 LOGGER.debug("Validation ERROR -----> BULK_UPLOAD_TEXEC_DELETED_TEST_CASE_CANNOT_BE_PLANNED");
									
									fieldValidator.getRowErrors().add(String.format(
																	ALMApplicationProperties.BULK_UPLOAD_TEXEC_DELETED_TEST_CASE_CANNOT_BE_PLANNED,
																	value));						 		
							 }
							
							 else if ("MULTI_ENTITY_TEST_CASE".equalsIgnoreCase(testCase.
									 	getType().getDomainId())){
								 LOGGER.debug("Validation ERROR -----> METC TCASE");
									
									fieldValidator.getRowErrors().add(
																ALMApplicationProperties.TASK_CANNOT_CREATE_METC);						 		
							 }
							
							 
							 else if(setToCaseMap==null){
								 LOGGER.debug("Validation ERROR -----> SETTOCASEMAP ID NOT FOUND");
								
								 fieldValidator.getRowErrors().add(String.format(
																ALMApplicationProperties.TASK_CANNOT_CREATE_TESTSUITE,
																value));		
								
							}
							 else if("TC_CON_STATUS_NOT_APPLICABLE".equalsIgnoreCase(setToCaseMap.getStatus().getDomainId())){
								 LOGGER.debug("Validation ERROR -----> TC_CON_STATUS_DOMAINID_NOT_APPLICABLE ID NOT FOUND");
								
								 fieldValidator.getRowErrors().add(
																ALMApplicationProperties.TASK_CANNOT_CREATE_NA_STATUS);		
								
							}
							 else if("B".equalsIgnoreCase(setToCaseMap.getSignOffStatus().getStateType())){
								
									LOGGER.debug("Validation ERROR -----> TC_CON_STATUS_DOMAINID_NOT_APPLICABLE ID NOT FOUND");
								
									fieldValidator.getRowErrors().add(
																	ALMApplicationProperties.TASK_CANNOT_CREATE_SIGNEDOFF);		
								
							}
							 else if(setToCaseMap!=null ){
								
								taskVO.setSetToCaseMapId(setToCaseMap.getId());
							}
							
						}
						
						
						else {
							taskVO.setTestSuiteId(testSuiteId);
					
						}
							}
							catch (StestException ex) {
							LOGGER.printStackTrace(ex);
							fieldValidator.getRowErrors().add(ex.getMessage());
						}}
							}
				
				else if (!activityFlag && "AG".equalsIgnoreCase(customNodeType)) {
					
					if(activity!=null){
						activityName = activity.getName();
						LOGGER.debug(activityName + "--activityName ==  "
								+ colHeaderName + " is present in row no " + rowNo
								+ "and value of Activity is -" + value);
					}
					LOGGER.debug(" 20.1 fieldValidator.getRowErrors()" + fieldValidator.getRowErrors());
					colHeaderName = basicDetailsMapping.getArtifactGroup();
					
					value = fieldValidator.validateTextField(rowNo,
					colHeaderName, true);
					
					if (value != null && value.trim().length() != 0) {
					
						LOGGER.debug("1. activityId inside activityId "+ activityId);
						LOGGER.debug("1. value inside Activity "+ value);
					
						// The artifact group name is looked up only within the resolved activity.
						artifactGroupId = ArtifactGroupFactory.getArtifactGroupIdByNameAndActivityId(
								session, activityId, value);
						
						LOGGER.debug("1. artifactGroupId inside testCycleFlag "+ artifactGroupId);
						
						if (artifactGroupId == null) {
							artifactGroupFlag = true;
							LOGGER.debug("Validation ERROR -----> BULK_UPLOAD_ARTIFACT_GROUP_NOT_FOUND");
							
							fieldValidator.getRowErrors().add(String.format(
							ALMApplicationProperties.BULK_UPLOAD_DEFECT_RELEASE_NOT_FOUND,
								ALMApplicationProperties.ENTITY_TYPE_LABEL_ARTIFACT_GROUP, value, activityName));
						}
						
						LOGGER.debug("22fieldValidator.getRowErrors()" + fieldValidator.getRowErrors());
						
					} else {
						
						// The default artifact group is converted to a Long; a null default leaves
						// the row without a group and triggers the mandatory-value error.
						artifactGroupId = params.getDefaultArtifactGroup()!=null?new Long(params.getDefaultArtifactGroup()):null;
						LOGGER.debug("artifactGroupId ------"+artifactGroupId);
						}
						if (artifactGroupId == null) {
						
							artifactGroupFlag = true;
							String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_MANDATORY_FIELD_VALUE_MISSING;
							msg = String.format(
							msg, ALMApplicationProperties.BULK_UPLOAD_TEXEC_FIELD_LABEL_ARTIFACT_GROUP);
							
							LOGGER.debug("Validation ERROR -----> " + msg);
							fieldValidator.getRowErrors().add(msg);
						} else {
							
							artifactGroup = ArtifactGroupFactory.findArtifactGroupByGetMethod(session, artifactGroupId);
							
							// A default group from params must belong to the row's activity.
							if (artifactGroup.getActivity().getId().longValue() != activityId.longValue()) {
								artifactGroupFlag = true;
								LOGGER.debug("Validation ERROR -----> BULK_UPLOAD_ARTIFACT GROUP_NOT_FOUND");
								
								LOGGER.debug("26fieldValidator.getRowErrors()" + fieldValidator.getRowErrors());
								
								fieldValidator
								.getRowErrors()
								.add(
										String.format(
												ALMApplicationProperties.BULK_UPLOAD_DEFECT_RELEASE_NOT_FOUND,
												ALMApplicationProperties.ENTITY_TYPE_LABEL_ARTIFACT_GROUP,
												artifactGroup.getName(), activityName));
							}}
						
						LOGGER.debug("2. artifactGroup inside artifactGroupFlag "+ artifactGroupFlag);

						if (!artifactGroupFlag) {
						try {
							if(artifactGroup!=null){
								artifactGroupName = artifactGroup.getName();
							LOGGER.debug("artifactGroupName  "+ artifactGroupName+ " ---- "
									+ colHeaderName+ "is present in row no "	+ rowNo);
							}
							
							queryVO.setGroupIdCsv(params.getGroupIdCsv());
							queryVO.setRoleIdCsv(params.getRoleIdCsv());
							queryVO.setUserId(params.getUserId());
							queryVO.setProjectId(params.getProjectId());
							
							ReqAndTestCaseServiceUtilities.throwErrorIfNull(artifactGroup, "artifactGroup");
							
							PathMap pathMap = artifactGroup.getPathMap();
							
							queryVO.setUserPK(appUser.getId());
							
							path_new = pathMap.getPath();
							pathMapId = pathMap.getId();
							entityType = "ENTITY_TYPE_ARTIFACTGROUP";
							// The user needs update rights on the artifact group's folder path,
							// mirroring the test suite branch.
							RbacFolderTreeHandler.authorizeUpdateAction(session,tenantVO,entityType,pathMapId,path_new,queryVO);
						
								colHeaderName = basicDetailsMapping.getReqId();
								
								value = fieldValidator.validateTextField(rowNo, colHeaderName, true);
								
						// With a requirement id, the task is tied to the group-to-requirement
						// mapping. Without one, it is tied to the whole artifact group.
						if (value != null && value.trim().length() != 0) {
							
							Requirement requirement = RequirementFactory.findByReqId(session, value, params.getProjectId());	
							Long reqPk = requirement != null ? requirement.getId() : null;
							
							LOGGER.debug("reqPk" +reqPk+" artifactGroupId" +artifactGroupId +" projectId" +params.getProjectId());
							
							Long artifactGroup2ReqMapId = null;
							
							// The mapping is looked up only when the requirement exists, since
							// reqPk is null otherwise.
							if (requirement != null)
								artifactGroup2ReqMapId = ArtifactGroup2ReqMapFactory.findIdByArtifactGroupIdAndReqId(session, artifactGroupId, reqPk, params.getProjectId());
							
						
							 // Only the first failure is reported, checked in this order:
							 // requirement exists, not deleted, mapped to the group.
							 if(requirement==null){
								 
								 LOGGER.debug("Validation ERROR -----> REQUIREMENT NOT FOUND");
								 
								 fieldValidator.getRowErrors().add(String.format(
																ALMApplicationProperties.REQ_NOT_FOUND_IN_WORKSPACE,
																value));
							}
							 
							 else if (requirement.getDeleteFlag().equalsIgnoreCase("Y")) {
									LOGGER.debug("Validation ERROR -----> REQUIREMENT DELETED");
									fieldValidator.getRowErrors().add(String.format(
																	ALMApplicationProperties.TASK_NOT_CREATED_FOR_DELETED_REQ,
																	value));						 		
							 }
							
							 
							 else if(artifactGroup2ReqMapId==null){
								 LOGGER.debug("Validation ERROR -----> artifactGroup2ReqMap ID NOT FOUND");
								
								 fieldValidator.getRowErrors().add(String.format(
																ALMApplicationProperties.TASK_NOT_CREATED_FOR_ARTIFACT,
																value));		
								
							}
														
							 else if(artifactGroup2ReqMapId!=null ){
								
								taskVO.setArtifactGroup2ReqMapId(artifactGroup2ReqMapId);
							}
							
						}
						
						
						else {
							taskVO.setArtifactGroupId(artifactGroupId);
					
						}}
								catch (StestException ex) {
								LOGGER.printStackTrace(ex);
								fieldValidator.getRowErrors().add(ex.getMessage());
							}
						}
			
			
			// Within the artifact group branch, the task type is checked against the types
			// available for the resolved activity. This replaces the type map passed in with the
			// row parameters.
			if(activityId!=null){
				// TYPE - task types available for the activity
				colHeaderName = basicDetailsMapping.getType();
				LOGGER.debug("COL HEADER NAME " + colHeaderName);
				if(colHeaderName!=null  && !"".equals(colHeaderName)){
					columnSpecified = true;
					try {
			
						
						 String fieldValue = fieldValidator.getFieldValue(rowNo,colHeaderName,true,true);
						 List taskTypesList = null;
						 taskTypesList = TaskFactory.getTaskTypesList(session, projectId, isBacklogModuleAvailable, false,activityId, null,null,null, null,null);
						 LOGGER.debug("taskTypesList:::" + taskTypesList);
						 taskRegTypeDVMap = getMasterDataAsMap(taskTypesList);
						if(fieldValue!=null && !"".equals(fieldValue)){
							valueSpecified = true;
						
						 typePK = fieldValidator.validateLOVField(
								ALMApplicationProperties.TASKS_FIELD_LABEL_TYPE,
								fieldValue.trim(), taskRegTypeDVMap);
						}
						else{
							
							typePK = defaultType;
						}
					} catch (StestException ex) {
						LOGGER.printStackTrace(ex);
						fieldValidator.getRowErrors().add(ex.getMessage());
					}
				}
				else{
					
					typePK = defaultType;
				}
				noBlankCells = noBlankCells || (columnSpecified && valueSpecified);	
				columnSpecified = false;
				valueSpecified = false;
				LOGGER.debug("type " + typePK + " valueSpecified "
						+ valueSpecified + " columnSpecified  " + columnSpecified
						+ " noBlankCells " + noBlankCells);
				
				if (typePK != null)
					taskVO
							.setTaskType(BulkUploadUtilities
									.createDomainValueVO(typePK));
			}
			}
			}
			}
			// activity is non-null whenever an activity id resolved. When it is null, the activity
			// date range checks below are skipped.
			if(activity!=null){
				activityStartDate = new Date(activity.getStartDate().getTime());
				activityEndDate = new Date(activity.getEndDate().getTime());
			}
			
		
		}else{ // Backlog module

			// Sprint
	
			phaseId = params.getPhaseId();
		
			if(phaseId == null){
				String colHeaderNamePhase = basicDetailsMapping.getPhase();
				LOGGER.debug("sprintColumnName colHeaderNamePhase ->----" + colHeaderNamePhase);
				String phaseName = fieldValidator.validateTextField(rowNo, colHeaderNamePhase, true);
				LOGGER.debug("sprintName Name ->----" + phaseName);
				
				Long releaseId = params.getReleaseId();
				if (phaseName != null && phaseName.trim().length() != 0) {
				
					phaseId = PhaseFactory.getPhaseIdByNameAndReleaseId(session,
							phaseName,releaseId);
					LOGGER.debug("sprintId ->----" + phaseId);
					if(phaseId == null){						
						LOGGER.debug("Validation ERROR -------->SPRINT NOT FOUND");
						fieldValidator.getRowErrors().add(
								String.format(ALMApplicationProperties.BULK_UPLOAD_DEFECT_RELEASE_NOT_FOUND,
										ALMApplicationProperties.ENTITY_TYPE_LABEL_SPRINT, phaseName, ALMApplicationProperties.ENTITY_TYPE_LABEL_RELEASE ));

					}
				
			}else{
				// The default sprint is used only when the sprint cell is empty.
				phaseId = params.getDefaultPhase(); 
			}
				LOGGER.debug("---in else part Sprint Id ->----" + phaseId);


			if(phaseId == null){
				String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_MANDATORY_FIELD_VALUE_MISSING;
				msg = String.format(msg, ALMApplicationProperties.ENTITY_TYPE_LABEL_SPRINT);
				LOGGER.debug("Validation ERROR  ->----"+msg);
				fieldValidator.getRowErrors().add(msg);
			}
			}

			
			
			// Backlog
			String backlogId = null;
			sprint = PhaseFactory.findByPrimaryKey(session,phaseId);

			colHeaderName = basicDetailsMapping.getBacklogId();
			if(colHeaderName!=null  && !"".equals(colHeaderName))columnSpecified = true;
			try {

				// A backlog id fixed in params takes priority over the backlog cell.
				backlogId = params.getBacklogId();
				if (backlogId == null || "".equalsIgnoreCase(backlogId)) {
					backlogId = fieldValidator.validateTextField(rowNo,
							colHeaderName, nullable);
				}

				LOGGER.debug(backlogId+"-----backlog Id");
			if(backlogId!=null  && !"".equals(backlogId)){
				valueSpecified = true;		

				backlog = BacklogFactory.findByBacklogId(session, backlogId,
						projectId);
			
			// The backlog must exist in the project and belong to the row's sprint. Both failures
			// are thrown here and caught below as row errors.
			if (backlog == null) {

				String msg = String.format(
						ALMApplicationProperties.BULK_UPLOAD_INVALID_BACKLOG_ID,
						backlogId);
				throw new StestException(msg);
			}
			
			if (backlog != null && !backlog.getSprint().getId().equals(phaseId)) {
				String msg = String.format(ALMApplicationProperties.BULK_UPLOAD_TASK_BACKLOG_NOT_FOUND_IN_SPRINT,
						backlogId, sprint.getName(),ALMApplicationProperties.ENTITY_TYPE_LABEL_SPRINT);
				throw new StestException(msg);
			}
			

			taskVO.setBacklogPk(backlog.getId());
			}

		} catch (StestException ex) {
			LOGGER.printStackTrace(ex);
			LOGGER.debug("fieldValidator.getRowErrors()" + fieldValidator.getRowErrors());
			fieldValidator.getRowErrors().add(ex.getMessage());
		}
				
			
			// Sprint planned dates bound the task's planned start and end in backlog mode.
			sprintStartDate = new Date(sprint.getPlannedStartDate().getTime());
			sprintEndDate = new Date(sprint.getPlannedEndDate().getTime());
		}//End of else part

			
			try {				
				// The range check runs only when the date text parsed. Without this guard, a badly
				// formatted date would also be reported as out of range.
				if (!runError) {

					// The end of the start day is compared against the window. So a start date on
					// the same calendar day as the sprint or activity start still passes.
					Date startDateEnd = DateTimeUtilities
							.getEndOfDayOnServer(userSettings, startDateStr);
					if(isBacklogModuleAvailable){
						String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_TASK_START_DATE_BEFORE_SPRINT;
						if (startDateEnd.compareTo(sprintStartDate) < 0) {
							throw new StestException(
									String
									.format(
											msg,
										ALMApplicationProperties.EXPORT_TASK_OUT_XL_FIELD_LABEL_PLANNED_START,
										startDateStr,
										DateTimeUtilities.formatDateForUser(
														userSettings,
														sprintStartDate)));
							}

						if (startDateEnd.compareTo(sprintEndDate) > 0) {
							msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_TASK_START_DATE_AFTER_SPRINT;
							
						throw new StestException(
								String
								.format(
										msg,
												ALMApplicationProperties.EXPORT_TASK_OUT_XL_FIELD_LABEL_PLANNED_START,
												startDateStr,
												DateTimeUtilities.formatDateForUser(
														userSettings,
														sprintEndDate)));
						}}else if(activity !=null){
							String msg = ALMApplicationProperties.ACTIVITY_START_DATE_NOT_LESSER;
							if (startDateEnd.compareTo(activityStartDate) < 0) {
								throw new StestException(
										String
										.format(
												msg,
											ALMApplicationProperties.EXPORT_TASK_OUT_XL_FIELD_LABEL_PLANNED_START,
											startDateStr,
											DateTimeUtilities.formatDateForUser(
															userSettings,
															activityStartDate)));
								}

							if (startDateEnd.compareTo(activityEndDate) > 0) {
								msg = ALMApplicationProperties.ACTIVITY_START_DATE_NOT_GREATER;
								
							throw new StestException(
									String
									.format(
											msg,
													ALMApplicationProperties.EXPORT_TASK_OUT_XL_FIELD_LABEL_PLANNED_START,
													startDateStr,
													DateTimeUtilities.formatDateForUser(
															userSettings,
															activityEndDate)));
							
						}
				}
			}
			} catch (ParseException ex) {
				LOGGER.printStackTrace(ex);
				LOGGER.debug("fieldValidator.getRowErrors()" + fieldValidator.getRowErrors());
				fieldValidator.getRowErrors().add(ex.getMessage());				
			} catch (StestException ex) {
				LOGGER.printStackTrace(ex);
				LOGGER.debug("fieldValidator.getRowErrors()" + fieldValidator.getRowErrors());
				fieldValidator.getRowErrors().add(ex.getMessage());
			}
			// Folds in any column and value flags still set since the last reset, before the end
			// date section starts.
			noBlankCells = noBlankCells || (columnSpecified && valueSpecified);

		columnSpecified = false;
		valueSpecified = false;
		
		taskVO.setPlannedStartDate(startDateTime);
		LOGGER.debug("plannedStartDate " + plannedStartDate
				+ " valueSpecified " + valueSpecified + " columnSpecified  "
				+ columnSpecified + " noBlankCells " + noBlankCells);

		// PlanEndTIME
		
		runError =  false;
		colHeaderName = basicDetailsMapping.getPlannedEndDate();
		
		if(colHeaderName!=null  && !"".equals(colHeaderName)){
			columnSpecified = true;
		try {
			
			ArrayList results = fieldValidator.validateTaskDateField(rowNo,colHeaderName,true);	
			
			 runError = results!=null && results.get(0)!=null ? (Boolean) results.get(0):false;			 
			 
			 plannedEndDate = results!=null && results.get(0)!=null ? (String) results.get(1):null;	
			LOGGER.debug("runError " + runError + " plannedEndDate  "
					+ plannedEndDate);	
			if(plannedEndDate!=null && !"".equals(plannedEndDate)){
				
				if (runError) {

					String msg = String.format(
							ALMApplicationProperties.BULK_UPLOAD_VALIDATION_INVALID_DATE_FORMAT,
							plannedEndDate);
					throw new StestException(msg);
				}
			
				valueSpecified = true;				

				endDateStr = plannedEndDate;
				
				Date endDate = DateTimeUtilities.getEndOfDayOnServer(userSettings, plannedEndDate);
				endDateTime = new Timestamp(endDate.getTime());
				
			
			}
			else{
				
				endDateStr = defaultPlannedEndDate;							
				Date endDate = DateTimeUtilities.getEndOfDayOnServer(userSettings, defaultPlannedEndDate);
				endDateTime = new Timestamp(endDate.getTime());
			
			}
		}
			 catch (StestException ex) {
				LOGGER.printStackTrace(ex);
				LOGGER.debug("fieldValidator.getRowErrors()" + fieldValidator.getRowErrors());
				fieldValidator.getRowErrors().add(ex.getMessage());
			}
		}
		else{
					
			endDateStr = defaultPlannedEndDate;							
			Date endDate = DateTimeUtilities.getEndOfDayOnServer(userSettings, defaultPlannedEndDate);
			endDateTime = new Timestamp(endDate.getTime());	
		
	}
try {				
	
	if (!runError) {

		Date endDateEnd = DateTimeUtilities
				.getEndOfDayOnServer(userSettings, endDateStr);

		if(isBacklogModuleAvailable){
			// The end date reuses the start-date message keys, with the planned end label filling
			// the first placeholder.
			String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_TASK_START_DATE_BEFORE_SPRINT;			
			if (endDateEnd.compareTo(sprintStartDate) < 0) {
				throw new StestException(
						String
						.format(
								msg,
							ALMApplicationProperties.EXPORT_TASK_OUT_XL_FIELD_LABEL_PLANNED_END,
							endDateStr,
							DateTimeUtilities.formatDateForUser(
											userSettings,
											sprintStartDate)));
				}

			if (endDateEnd.compareTo(sprintEndDate) > 0) {
				msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_TASK_START_DATE_AFTER_SPRINT;
				
			throw new StestException(
					String
					.format(
							msg,
									ALMApplicationProperties.EXPORT_TASK_OUT_XL_FIELD_LABEL_PLANNED_END,
									endDateStr,
									DateTimeUtilities.formatDateForUser(
											userSettings,
											sprintEndDate)));
			}}
		else if(activity!=null){
			String msg = ALMApplicationProperties.ACTIVITY_START_DATE_NOT_LESSER;			
			if (endDateEnd.compareTo(activityStartDate) < 0) {
				throw new StestException(
						String
						.format(
								msg,
							ALMApplicationProperties.EXPORT_TASK_OUT_XL_FIELD_LABEL_PLANNED_END,
							endDateStr,
							DateTimeUtilities.formatDateForUser(
											userSettings,
											activityStartDate)));
				}

			if (endDateEnd.compareTo(activityEndDate) > 0) {
				msg = ALMApplicationProperties.ACTIVITY_START_DATE_NOT_GREATER;
				
			throw new StestException(
					String
					.format(
							msg,
									ALMApplicationProperties.EXPORT_TASK_OUT_XL_FIELD_LABEL_PLANNED_END,
									endDateStr,
									DateTimeUtilities.formatDateForUser(
											userSettings,
											activityEndDate)));
			}
			
		}
	}
} catch (StestException ex) {
	LOGGER.printStackTrace(ex);
	LOGGER.debug("fieldValidator.getRowErrors()" + fieldValidator.getRowErrors());
	fieldValidator.getRowErrors().add(ex.getMessage());
} catch (ParseException ex) {
	LOGGER.printStackTrace(ex);
	LOGGER.debug("fieldValidator.getRowErrors()" + fieldValidator.getRowErrors());
	fieldValidator.getRowErrors().add(ex.getMessage());
}
	
	
	LOGGER.debug("endDateTime:"+endDateTime);
		noBlankCells = noBlankCells || (columnSpecified && valueSpecified);

		columnSpecified = false;
		valueSpecified = false;
		taskVO.setPlannedEndDate(endDateTime);
		LOGGER.debug("endDateTime " + plannedEndDate + " valueSpecified "
				+ valueSpecified + " columnSpecified  " + columnSpecified
				+ " noBlankCells " + noBlankCells);
		
		//get workingHrs and workingDays
		List workingHrsAndDays = com.tcs.stest.alm.entity.ProjectFactory
		.getWorkingHrsAndDays(session, projectId);
		Long workingDays =null; 
		Float workingHrs = null;
		// Only the last returned row is kept: column 0 is working days and column 1 is working
		// hours. Both stay null when the project returns nothing.
		if (((workingHrsAndDays != null) && !workingHrsAndDays.isEmpty())){
			Iterator iter = workingHrsAndDays.iterator();
			Object[] obj = null;
			while(iter.hasNext()) {
				obj = (Object[]) iter.next();
				workingDays = Long.parseLong(String.valueOf(obj[0]));
				workingHrs = Float.parseFloat(String.valueOf(obj[1]));
			}
		}

		// Assigned To
		String assignedToIdCSV = null;
		String plannedEffortCSV = null;
		String colHeaderNameAssignedTo = basicDetailsMapping.getAssignedTo();
		String colHeaderNamePlannedEff = basicDetailsMapping.getPlannedEffort();
		String defaultPlannedEffort = params.getDefaultPlannedEffort();
		String defaultAssignedToUserIds = params.getDefaultProjectUser();
		String fieldValueForAssignedTo = fieldValidator.getFieldValue(rowNo,colHeaderNameAssignedTo,true,true);	
		String plannedEffortFromField = fieldValidator.getFieldValue(rowNo,colHeaderNamePlannedEff,true,true);	
		String team = null;
		boolean onlyTesters = false;
		
		// The team comes from the backlog. A missing default planned effort aborts the whole call
		// with IllegalArgumentException instead of adding a row error.
		if(isBacklogModuleAvailable && backlog!=null){
			team = backlog.getTeam().getId().toString();
			
			if((defaultPlannedEffort ==null || defaultPlannedEffort.isEmpty())){
				throw new IllegalArgumentException("Planned Effort is mandatory....");
			}
		}else if(testSet!=null || artifactGroup!=null){
			// the team comes from the test set or from the artifact group
					if ("TS".equalsIgnoreCase(customNodeType)) {
					team = testSet.getTeam().getId().toString();
					onlyTesters = true;
					} else {
					team = artifactGroup.getTeam().getId().toString();
					}
			// A missing default assignee aborts the whole call instead of adding a row error.
			if((defaultAssignedToUserIds ==null || defaultAssignedToUserIds.isEmpty())){
				throw new IllegalArgumentException("Assigned To UserId is mandatory....");
			}
		}
		
		LOGGER.debug("defaultAssignedToUserIds--- "+ defaultAssignedToUserIds);
		LOGGER.debug("defaultPlannedEffort--- "+ defaultPlannedEffort);
		LOGGER.debug("fieldValueForAssignedTo--- "+ fieldValueForAssignedTo);
		LOGGER.debug("plannedEffortFromField--- "+ plannedEffortFromField);
		
		// Assignees and effort are set only when a team was found. Otherwise taskVO gets neither.
		if(team!=null){
			ArrayList assignedToAndPlannedEffList = new ArrayList();
			if(colHeaderNameAssignedTo!=null  && !colHeaderNameAssignedTo.trim().isEmpty()){
				
				columnSpecified = true;
	
				try {
					if(fieldValueForAssignedTo!=null && !fieldValueForAssignedTo.trim().isEmpty()){
					valueSpecified = true;		
					
					LOGGER.debug("defaultAssignedToUserIds--- "+ defaultAssignedToUserIds);
					// Fills assignedToAndPlannedEffList, with the assignee id CSV at index 0 and
					// the planned effort CSV at index 1.
					fieldValidator.validateAssignedToForTaskImport(session,ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_ASSIGNED_TO,
																fieldValueForAssignedTo.trim(),
																plannedEffortFromField, 
																projectId, 
																defaultPlannedEffort, 
																assignedToAndPlannedEffList, 
																team,
																onlyTesters,taskVO);
					assignedToIdCSV	=(String) assignedToAndPlannedEffList.get(0);
					plannedEffortCSV	=(String) assignedToAndPlannedEffList.get(1);
					LOGGER.debug("assignedTo immediateafer processing " + assignedToIdCSV);
					LOGGER.debug("plannedEffortCSV immediateafer processing  " + plannedEffortCSV);
					
				}  else {
						
					assignedToIdCSV = defaultAssignedToUserIds;
					// An effort cell with a value wins over the default even when the assignee
					// falls back to the default list.
					if(plannedEffortFromField!=null)
						plannedEffortCSV = plannedEffortFromField;
					else
						plannedEffortCSV = defaultPlannedEffort;
				}
		} catch (StestException ex) {
			LOGGER.printStackTrace(ex);
			LOGGER.debug("fieldValidator.getRowErrors()" + fieldValidator.getRowErrors());
			fieldValidator.getRowErrors().add(ex.getMessage());
	}
			}
		else{
			
			assignedToIdCSV = defaultAssignedToUserIds;
			if(plannedEffortFromField!=null)
				plannedEffortCSV = plannedEffortFromField;
			else
				plannedEffortCSV = defaultPlannedEffort;
		}
			
			LOGGER.debug("assignedTo after processing " + assignedToIdCSV);
			LOGGER.debug("plannedEffortCSV after processing  " + plannedEffortCSV);
			LOGGER.debug("valueSpecified " + valueSpecified + " columnSpecified  "
					+ columnSpecified + " noBlankCells " + noBlankCells);

		taskVO.setAssignedToUserId(assignedToIdCSV);
		taskVO.setPlannedEffortCSV(plannedEffortCSV);
		
		// Only a single effort value is converted to hours. With several comma-separated efforts,
		// one per assignee, only the CSV is kept and plannedEffort is not set.
		if(plannedEffortCSV!=null && !plannedEffortCSV.contains(",")){
		
		try {
			plannedEffort = com.tcs.stest.alm.util.StestUtilities.getHoursFormatForEffort(plannedEffortCSV,workingDays,workingHrs);		
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			// A conversion failure aborts the whole upload call with a system exception instead of
			// adding a row error.
			throw new StestSystemException(e);
		}
		

		taskVO.setPlannedEffort(plannedEffort);
		}
		noBlankCells = noBlankCells || (columnSpecified && valueSpecified);
			
		columnSpecified = false;
		valueSpecified = false;
		LOGGER.debug(plannedEffortCSV+"-plannedEffort--- " + plannedEffort + " valueSpecified "
				+ valueSpecified + " columnSpecified  " + columnSpecified
				+ " noBlankCells " + noBlankCells);
		
		}
	

		// DESC
		colHeaderName = basicDetailsMapping.getDescription();
		if(colHeaderName!=null  && !"".equals(colHeaderName))columnSpecified = true;
		String description = fieldValidator.validateTextField(rowNo,
				colHeaderName, true);
		taskVO.setCreatorComments(description);

		if(description!=null  && !"".equals(description))valueSpecified = true;
		
		noBlankCells = noBlankCells || (columnSpecified && valueSpecified);
		
		columnSpecified = false;
		valueSpecified = false;
		LOGGER.debug("DESC valueSpecified " + valueSpecified + " columnSpecified  "
				+ columnSpecified + " noBlankCells " + noBlankCells);


		// CUSTOM FIELDS
		String fieldValue = null;
		
		Map<String, Object> customFieldDataValuesMap = new HashMap<String, Object>();		


		Map<String, String> defaultCustomValuesMap = params.getDefaultCustomFieldValues();
		EntityCustomFieldVO customFieldInfo = params.getCustomFieldsInfo();
		if(customFieldInfo!=null && customFieldInfo.getCustomFieldDataVOMap()!=null && !customFieldInfo.getCustomFieldDataVOMap().isEmpty()){
			Map<String, CustomFieldDataVO> dataVOMap = customFieldInfo.getCustomFieldDataVOMap();
			Map<String, String> tableCellTextForCustomFields= params.getTableCellTextForCustomFields();
			
		Iterator<String> itr = dataVOMap.keySet().iterator();
			String keyName = null;
			CustomFieldDataVO dataVO = null;
			String fieldType = null;
			String fieldDefaultValue = null;
			
			ArrayList invalidCustomFieldKeys = new ArrayList();		
			
			while(itr.hasNext()){
				keyName = itr.next();
					
					fieldDefaultValue=  defaultCustomValuesMap!=null ? defaultCustomValuesMap.get(keyName):null;
					if(tableCellTextForCustomFields!=null){
							colHeaderName=  tableCellTextForCustomFields.get(keyName); 
							LOGGER.debug("col header Name custom field " + colHeaderName);
							 if(colHeaderName!=null  && !"".equals(colHeaderName.trim())){
								 columnSpecified = true;		
							
							 try {
								 CustomFieldDataVO customFieldDataVO = (CustomFieldDataVO) customFieldDataVOMap.get(keyName);
								 fieldType = customFieldDataVO.getFieldType();
								 // list, user select and date fields skip the security check
								 boolean skipSecurityCheck =  true;
				
				// Free-text custom field types are read with the security check. The listed list,
				// user and date types skip it.
				if(!"LOV".equals(fieldType) && 
							!"MultiSelect".equals(fieldType) &&
							!"UserSelect".equals(fieldType) &&
							!"UserMultiSelect".equals(fieldType) &&
							!"Date".equals(fieldType) ){
							skipSecurityCheck=  false;
				}
							
							fieldValue = fieldValidator.getFieldValue(rowNo,colHeaderName,true,skipSecurityCheck);	
							
							if(fieldValue!=null  && !"".equals(fieldValue)){
								valueSpecified = true;
								
									fieldValue = BulkUploadUtilities.validateCustomField(session,
											 keyName,
											 fieldValue, 
											colHeaderName, 
											customFieldDataVOMap, 
											projectId, 
											fieldValidator, 
											fieldType);
								
							}
							else{
								fieldValue = fieldDefaultValue;
							}
				
							 } 
							 catch (StestException ex) {
								LOGGER.debug("@invalid keyName:"+keyName);
								// The failed keys are passed to the child-field validation after
								// the loop.
								invalidCustomFieldKeys.add(keyName);
								LOGGER.printStackTrace(ex);
								LOGGER.debug("fieldValidator.getRowErrors()" + fieldValidator.getRowErrors());
								fieldValidator.getRowErrors().add(ex.getMessage());				
							 }
							 }
							 else{
								 fieldValue = fieldDefaultValue;
							 }
					}
					else{
						fieldValue = fieldDefaultValue;
					}
			
			noBlankCells = noBlankCells || (columnSpecified && valueSpecified);
				
columnSpecified = false;
valueSpecified = false;
LOGGER.debug("keyName valueSpecified "
			+ valueSpecified + " columnSpecified  " + columnSpecified
			+ " noBlankCells " + noBlankCells);	
			
			// put value in map
			fieldValue = fieldValue!=null && !"".equals(fieldValue.trim()) ? fieldValue.trim():null;
			
				LOGGER.debug("Final field value :"+fieldValue);
				customFieldDataValuesMap.put(keyName, fieldValue);			
					
					}  

			// Runs once after all keys are read, so child values can be checked against their
			// parents' final values.
			BulkUploadUtilities.validateAllChildCustomFieldValue(dataVOMap,invalidCustomFieldKeys,customFieldDataVOMap,customFieldDataValuesMap,fieldValidator, tableCellTextForCustomFields);	
		}

		EntityCustomFieldVO  entityCustomFieldVO = new EntityCustomFieldVO();
		entityCustomFieldVO.setCustomFieldDataVOMap(customFieldDataValuesMap);
		taskVO.setEntityCustomFieldVO(entityCustomFieldVO);
		taskVO.setUserId(userId);
		

		LOGGER.debug("FINAL valueSpecified " + valueSpecified + " columnSpecified  "
				+ columnSpecified + " noBlankCells " + noBlankCells);

		// None of the mapped columns held a value. If the header row has an association id column,
		// the association-row message replaces the plain blank-row message.
		if (!noBlankCells) {
			String msg = ALMApplicationProperties.BULK_UPLOAD_REQUIREMENT_NO_VALUE_IN_ROW;
			// check if association id cell is present
			int associationIdCellColNo = BulkUploadUtilities.findCell(inputSheet,headerRowNumber.intValue(),ALMApplicationProperties.EXPORT_REQUIREMENTS_OUT_XL_FIELD_LABEL_ASSOCIATION_ID_MAPPING);
			if(associationIdCellColNo!=-1 ){
				msg = ALMApplicationProperties.BULK_UPLOAD_REQUIREMENT_ASSOCIATION_ROW;		
			}
			LOGGER.debug("Validation ERROR -----> " + msg);
			LOGGER.debug("fieldValidator.getRowErrors()" + fieldValidator.getRowErrors());
			fieldValidator.getRowErrors().add(msg);
		}

		LOGGER.debug("fieldValidator.getRowErrors()" + fieldValidator.getRowErrors());
		// The errors are returned, but taskVO has already been filled with whatever resolved. The
		// caller must check the list before using the VO.
		return fieldValidator.getRowErrors();

	}
	
}
