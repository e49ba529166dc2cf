package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.ScheduleImport;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.Defect2stepExecution;
import com.tcs.stest.alm.entity.defect.Defect2stepExecutionImpl;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.defect.DefectImpl;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.entity.tcase.Dataset;
import com.tcs.stest.alm.entity.tcase.DatasetFactory;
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
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.ReqTestCaseOutputXLWriter;
import com.tcs.stest.alm.util.bulkupload.RowFieldValidator;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.BulkUploadXlSheetResult;
import com.tcs.stest.alm.vo.CustomFieldDataVO;
import com.tcs.stest.alm.vo.WorkflowParamsVO;
import com.tcs.stest.alm.vo.defect.DefectCrudVO;
import com.tcs.stest.alm.vo.defect.DefectToArtifactLinkVO;
import com.tcs.stest.alm.vo.tcase.TestStepCrudVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesImpl;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.workflow.TransactionStep;
import com.tcs.stest.base.entity.workflow.TransactionStepFactory;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.LanguageUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.RoutingDefnVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.deploy.entity.Build;
import com.tcs.stest.deploy.entity.BuildFactory;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import javax.naming.NamingException;
import javax.transaction.Status;
import javax.transaction.UserTransaction;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import org.hibernate.Session;

public class TestExecutionBulkUploadServiceBeanImpl
		extends TestExecutionBulkUploadServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(TestExecutionBulkUploadServiceBeanImpl.class.getName());
	
	/**
	 * Imports the test runs from each selected sheet, writes results and errors into a copy of the
	 * input workbook, and returns the output workbook, job id, per-sheet results and imported run
	 * count, in that order. Each valid run is committed in its own user transaction.
	 */
	private ArrayList uploadAndWriteOutputXL(Session session,
			TenantVO tenantVO,
			BulkUploadParamsVO params,
			Workbook inputXls,
			Integer[] sheetNos,
			ArrayList mapList,
			ArrayList runPosList,
			HashMap<String, Integer> customMap,
			HashMap<String, String> keyMap,
			ArrayList<String> customField,
			HashMap<String, Integer> customMapExec,
			HashMap<String, String> keyMapExec,
			ArrayList<String> customFieldExec,
			ScheduleImport scheduleImportEntity) throws IOException,
			WriteException, StestException, NamingException, Exception {
		UserTransaction utx = ctx.getUserTransaction();	
		boolean notExecuted = false;
		
		/** Getting JobId **/
		String jobId = scheduleImportEntity.getJobId();
		LOGGER.debug("jobId: " + jobId);	
		
		/** Getting user date time settings from tenantVO **/
		UserSettings userSettings = tenantVO.getUserDateTimeSettings();
		Map profilesMap = null;
		
		/** Retriving profiled specific modules **/
		Project projectEntity = com.tcs.stest.base.entity.ProjectFactory.findByPrimaryKey(session, params.getProjectId());
		String profileType = projectEntity.getProfile().getDomainId();
 		profilesMap = StestUtilities.getProfileModulesMap(profileType);
 		
 		LOGGER.debug("!*! profilesMap" + profilesMap);

		String outputXlName = ALMApplicationProperties.TEXEC_BULK_UPLOAD_OUTPUT_FILENAME + jobId;
		String outputXlPath = StestUtilities.getAttachmentPath(session, ALMApplicationProperties.BULK_UPLOAD_TEXEC_OUTPUT_FILEPATH)
						+ "/" + outputXlName + "." + ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XLS_FILE_EXT;
		
		StestUtilities.checkIfValidPath(outputXlPath);
		
		File outputXlFile = new File(outputXlPath);
		
		// createNewFile fails if the file is already there, which stops a second import with the
		// same job id from overwriting the earlier output.
		boolean createdOutputXL = outputXlFile.createNewFile();
		if (!createdOutputXL) { // output XL already exists
			throw new IllegalStateException("Output XL file for Job " + jobId + " already exists");
		}
		
		WritableWorkbook outputWorkbook = Workbook.createWorkbook(outputXlFile, inputXls);
		ReqTestCaseOutputXLWriter outputXLWriter = null; 
		Long projectId = params.getProjectId();
		
		/** Custom Status Map key = status name, 
		 * 	value = domainpk of corresponding status **/	
		Map<String, Long> customStatusMap = new HashMap<String, Long>();
		/** Configured status map **/
		Map otherCustomStatusMap = new HashMap<String, Long>();
		/** Predefined Status Map key = status name, 
		 * 	value = domainpk of corresponding status **/
		Map<String, Long> predefinedStatusMap = new HashMap<String, Long>();
		/** Status Entity Map key = domainpk of corresponding status,
		 *  value = corresponding status DomainValueObject **/
		Map<Long, DomainValues> statusEntityMap = new HashMap<Long, DomainValues>();
		/** Not Applicable Status Map key = status name,
		 * 	value = domainpk of corresponding status **/
		Map NAStatusMap = new HashMap<String, Long>();
		/**  
		 * From the projectId fetch all the Status - Predefined and Custom. 
		 * In Pre defined Status map store all the predefined status names with their domain pk. 
		 * In Custom Status map store all the custom status with status name and their domain pk.
		 * In Status Entity map store all the status with their domain pk and their DomainValueObject 
		 * **/
		List customStepStatusEntityList = DomainValuesFactory.getAllStatusListForImport(session,projectId);
		if (customStepStatusEntityList != null && !customStepStatusEntityList.isEmpty()) {
			LOGGER.debug("********** got some data **********");
			Iterator it = customStepStatusEntityList.iterator();
			Object[] row = null;
			
			while (it.hasNext()) {
				row = (Object[])it.next();
				// Each row is a domain pk, name, domain id and predefined marker. A non-null
				// marker means a predefined status; otherwise it is a custom status, split into
				// Not Applicable and other configured statuses.
				Long domainpk = new Long(row[0].toString());
				statusEntityMap.put(domainpk, DomainValuesFactory.findByPrimaryKey(session,domainpk));
				if (row[3] != null) {
					predefinedStatusMap.put((row[1]).toString(), domainpk); 
				} else {
					customStatusMap.put((row[1]).toString(), domainpk);
					if (row[2] != null && "STEP_STATUS_NOT_APPLICABLE".equals((row[2]).toString())) 
						NAStatusMap.put((row[1]).toString(), domainpk);
					else
						otherCustomStatusMap.put((row[1]).toString(), domainpk);
				} 
			}
		}
		
		// params.setExcludeDependency(true) is set before getDefectImportMasterData, so the master
		// data fetch below sees it.
		params.setExcludeDependency(true);
		/** Creating object for Service implementation of 
		 * 	Custom field and Defect **/
		CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl(); 
		DefectServiceBeanImpl defectServiceImpl = new DefectServiceBeanImpl();
		DefectBulkImportExportServiceBeanImpl defectImpl  = new DefectBulkImportExportServiceBeanImpl();	
		DefectBulkImportExportServiceBeanImpl.MasterData masterData = null;
		DomainValues defStatus = null;
		/** Retriving defect Master Data and saving status in a variable **/
		if (new Boolean(profilesMap.get("PROFILE_MODULE_DEFECTS").toString())) {
				masterData = defectImpl.getDefectImportMasterData(session, tenantVO, params, false);		
				defStatus = masterData.getStatus();
		}
		/** Retriving custom file key and key value pair map of test execution
		 *  (Custom field of test execution) **/
		Map testExecKeyMap = customService.handleFormKeyMapForCustomField(session, null,
				"TestExecution", projectId, null, false, null, false, true, userSettings, null);
		Project project = ProjectFactory.findByPrimaryKey(session, params.getProjectId());
		AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, params.getUserId());
		Long userPK = appUser.getId();
		TransactionStep firstStep = null;
		DomainValues entityType = null;
		
		/** Creating object for Service implementation of 
		 * 	Test Execution **/
		TestExecutionServiceBeanImpl testExecutionServiceBeanImpl = new TestExecutionServiceBeanImpl();
		
		/** Initialising the variables **/
		int noOfSheetsToImport = sheetNos.length;
		Integer sheetNumber = null;
		Sheet inputSheet = null;
		WritableSheet outputSheet = null;
		BulkUploadXlSheetResult sheetResult = null;
		List<BulkUploadXlSheetResult> sheetResultsList = new ArrayList<BulkUploadXlSheetResult>();
		Map buildMap = new HashMap();
		Collection buildList = null;
		Long prevLeafReleaseId = null;
		Integer totalRunProcessed = 0;
		Integer totalRunError = 0;
		Integer noOfTestRunsImported = 0;
		
		/** Processes every selected sheet; each sheet holds the runs of one
		 *  test set to test case map. **/
		for (int i = 0; i < noOfSheetsToImport; i++) {
			// A map whose test set can no longer be read is treated as unlinked. Every run on that
			// sheet fails with the not-linked error.
			Boolean deleteLink = false;
			int errorCount = 0;
			int runProcessedCount = 0;

			sheetResult = new BulkUploadXlSheetResult();
			Build build = null;
			sheetNumber = sheetNos[i];	
			inputSheet = inputXls.getSheet(sheetNumber.intValue()-1);
			outputSheet = outputWorkbook.getSheet(sheetNumber.intValue() - 1);
			
			sheetResult.setSheetNo(sheetNumber);
			ArrayList<TestStepCrudVO> stepVOList = null;
			SetToCaseMap map = (SetToCaseMap) mapList.get(i);
			
			try{
				sheetResult.setId(map.getTestset().getId());
			}catch(Exception e) {
				deleteLink = true;
			}
			
			if(!deleteLink){
				
				build = BuildFactory.getBuildForSetToCaseMap(session,map.getId()); 
				ReleaseServiceBeanImpl releaseServiceBeanImpl = new ReleaseServiceBeanImpl();
				
				if(build ==null){
				  Long leafReleaseId = map.getTestset().getActivity().getPhase().getId();
				  // The build list is fetched again only when the leaf release changes from the
				  // previous sheet. Consecutive sheets in the same release reuse the same build
				  // map.
				  if(leafReleaseId != null && !(leafReleaseId.equals(prevLeafReleaseId))) {
					    buildList = new ArrayList();
					    buildMap = new HashMap();	  
					    prevLeafReleaseId=leafReleaseId;
					    buildList= releaseServiceBeanImpl.handleGetAllBuildsForRelease( session, leafReleaseId);
					    if (buildList != null && !buildList.isEmpty()) {
						  LOGGER.debug("********** got some build data **********");
					      Iterator itBuild = buildList.iterator();
					      ArrayList row = null;
					      while (itBuild.hasNext()) {
						     row = (ArrayList) itBuild.next();
						     buildMap.put(row.get(1).toString(), row.get(0).toString());
					       }
					    }
				    }
				 }
					
				Collection stepList = TestStepFactory.findAllTestSteps(session, map.getTestCaseVersion().getId());	
				stepVOList = new ArrayList<TestStepCrudVO>();
				
				if (stepList != null && stepList.size() !=0) {
					
					Long callVersionId = null;
					Iterator it = stepList.iterator();
					
					while (it.hasNext()) {
						TestStep step = (TestStep) it.next();
						TestCaseVersion callVersion = step.getCallTestCaseVersion();
						if (callVersion !=null ) {
							callVersionId = callVersion.getId();
							// A step that calls another test case version is replaced by that
							// version's steps, so the rows of the sheet line up with the expanded
							// list.
							addCallVersionStepsToStepVO(session, stepVOList, callVersionId, step.getName(), step.getStepNo(), step.getStepNo().toString());
						}//not a called step.
						else {
							TestStepCrudVO stepVO = new TestStepCrudVO();
							stepVO.setId(step.getId());
							stepVOList.add(stepVO);	
						}
					}
				}
							
			LOGGER.debug("Fetched the following no of steps : "+stepVOList.size());
			}
			
			outputXLWriter = new ReqTestCaseOutputXLWriter(outputSheet); 
		    int jobIdCol = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_JOBID;
			int errorCol = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_ERROR;
			int sysCommentCol = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_SYSCOMMENT;
			
			/** Get column index of all run and step parameters from test suite template **/
			int datasetIdCol = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_TCDATASETID;
			int datasetNameCol = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_TCDATASETNAME;
			int stepIdCol = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_STMID;
			int stepNoCol = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_STEPNO;
			int actResultCol = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_ACTRES;
			int statusCol = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_STATUS;
			int runErrorCol = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_RUNERROR;
			int runStartDateCol = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_RUNSTARTDATE;
			int runEndDateCol = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_RUNENDDATE;
			int runStatusCol = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_RUNSTATUS;
			int buildCol = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_RUN_BUILD;
			HashMap<String, Integer> defectEntityMap = new HashMap<String,Integer>();
			
			/** If the profile allows Defect module, map the defect column indices and custom fields **/
			if (new Boolean(profilesMap.get("PROFILE_MODULE_DEFECTS").toString())) {
				int defectIdCol = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_DEFID;
					int summaryCol = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_SUMMARY;
					int defDescCol = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_DEFDESC;
					int commentCol = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_COMMENTS;
					int priorityCol = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_PRIORITY;
					int severityCol = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_SEVERITY;
					int defectStatusCol = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_DEFECT_STATUS;
					int initiateCol = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_INITIATE;
					int toUserCol = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_TOUSER;
					defectEntityMap.put(ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_DEFID, new Integer(
							defectIdCol));
					defectEntityMap.put(ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_SUMMARY, new Integer(
							summaryCol));
					defectEntityMap.put(ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_DEFDESC, new Integer(
							defDescCol));
					defectEntityMap.put(ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_COMMENTS, new Integer(
							commentCol));
					defectEntityMap.put(ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_PRIORITY, new Integer(
							priorityCol));
					defectEntityMap.put(ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_SEVERITY, new Integer(
							severityCol));
					defectEntityMap.put(ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_DEFECT_STATUS, new Integer(
							defectStatusCol));
					defectEntityMap.put(ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_INITIATE, new Integer(
							initiateCol));
					defectEntityMap.put(ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_TOUSER, new Integer(
							toUserCol));
					defectEntityMap.putAll(customMap);
			}
						
			ArrayList runPosition = (ArrayList) runPosList.get(i);
			ArrayList runEndPtList = new ArrayList();
			Map testRunCustomFieldDataValuesMap = new HashMap<String, String>();
	        String startDateString = null;
	        String endDateString = null;
	        Timestamp startDateTimeStamp = null;
	        Timestamp endDateTimeStamp = null;
	        boolean hasOneFalse = false;
	        Dataset dataset = null;
			ArrayList<String> runStatus = new ArrayList<String>(runPosition.size());
			StringBuffer linkedDefects = new StringBuffer();
			ArrayList results = null;

			for (int j = 0; j < runPosition.size(); j++) {
				int headerRow = (Integer) runPosition.get(j);
				LOGGER.debug("There is a run available at position : " + headerRow);
				
				hasOneFalse = false;
				HashMap<String, ArrayList> defectMap = new HashMap<String, ArrayList>();
				ArrayList<DefectCrudVO> defectList = new ArrayList<DefectCrudVO>();
				int runStartIndex = headerRow + 1;
				LOGGER.debug("The run header row is " + (headerRow - 2));

				boolean runError = false;
				boolean alreadyUploaded = false;
				
				/** Validating if run is already executed by checking 
				 *  the run's 'Job Id' cell **/
				Cell jobIdCell = inputSheet.getCell(
						jobIdCol + 1, headerRow - 3);
				String jobIdVal = jobIdCell.getContents();
				jobIdVal = jobIdVal != null ? jobIdVal.trim() : null;

				// When getContents returns null, the first test is already true, so a null value
				// reaches the null check and the run is treated as not yet uploaded.
				if (!"".equalsIgnoreCase(jobIdVal) && jobIdVal != null) {
					alreadyUploaded = true;
				}

				/** If the run is not already executed do the following ..  **/
				if (!alreadyUploaded) {
					/** Read all run parameters from test suite template **/

					Cell datasetIdCell = inputSheet.getCell(datasetIdCol + 1, 3);
					LOGGER.debug("datasetIdCell" + datasetIdCell);

					Cell datasetNameCell = inputSheet.getCell(datasetNameCol + 1, 3);
					LOGGER.debug("datasetNameCell" + datasetNameCell);

					Cell startDateCell = inputSheet.getCell(runStartDateCol + 1, headerRow - 3);
					Cell endDateCell = inputSheet.getCell(runEndDateCol + 1, headerRow - 3);
					Cell runStatusCell = inputSheet.getCell(runStatusCol + 1, headerRow - 3);
					Cell buildCell = inputSheet.getCell(buildCol + 1, headerRow - 3);

					String datasetId = datasetIdCell.getContents();
					datasetId = datasetId != null ? datasetId.trim() : null;

					LOGGER.debug("datasetId" + datasetId);

					String datasetName = datasetNameCell.getContents();
					datasetName = datasetName != null ? datasetName.trim() : null;
					LOGGER.debug("datasetName" + datasetName);

					Long datasetIdLong = null;
					// A non-numeric dataset id throws NumberFormatException here and aborts the
					// whole import, not just this run.
					if (!"".equals(datasetId)) {
						datasetIdLong = Long.valueOf(datasetId);
					}

					String runStartDate = startDateCell.getContents();
					String runEndDate = endDateCell.getContents();
					String userRunStatus = runStatusCell.getContents();
					String userBuild = buildCell.getContents();

					runStartDate = runStartDate != null ? runStartDate.trim() : null;
					runEndDate = runEndDate != null ? runEndDate.trim() : null;
					userRunStatus = (userRunStatus != null && !"".equals(userRunStatus)) ? userRunStatus.trim() : null;		

					/** Validation of all the fields of the run. **/
					LOGGER.debug("userRunStatus :" + userRunStatus
							+ ("null".equals(userRunStatus)));

					// Any run status other than suspend or complete is an error. An empty status
					// leaves runSuspended true, so the empty-steps check further down treats it
					// like a pause only when userRunStatus is not null.
					boolean runSuspended = true;
					boolean runstatusEmpty = false;
					String runErr = "";
					boolean countErr = false;
					if(!deleteLink && userRunStatus == null){
						runstatusEmpty = true;
					}
					if (ALMApplicationProperties.TEXEC_BULK_UPLOAD_SUSPEND.equalsIgnoreCase(userRunStatus)) {
						runSuspended = true;
					} else if (ALMApplicationProperties.TEXEC_BULK_UPLOAD_COMPLETE.equalsIgnoreCase(userRunStatus)) {
						runSuspended = false;
					} else {
						runError = true;
						runErr = runErr + ALMApplicationProperties.TEXEC_BULK_UPLOAD_INVALID_RUN_STATUS;
					}

					if(!deleteLink){
						String caseId = map.getTestCaseVersion().getTestCase().getCaseId();
						Long testSetId = map.getTestset().getId();

						try {
							testExecutionServiceBeanImpl
									.checkIfTestMeetsPreConditionsForExecution(session, caseId, testSetId, false, params.getProjectId());
						} catch (StestException ste) {
							if (ste
									.getErrorCode()
									.equalsIgnoreCase(
											"ERROR_TEST_RUN_PRECONDITION_MISSING_ERROR_CODE")
									|| ste
											.getErrorCode()
											.equalsIgnoreCase(
													"ERROR_TEST_RUN_PRECONDITION_NOT_MET_ERROR_CODE")) {
								runError = true;
								runErr = runErr + ste.getMessage();
							}// IF ENDS

						}// CATCH ENDS
					}

					if (deleteLink) {
						runError = true;
						runErr = runErr + ALMApplicationProperties.TEST_CASE_IS_NOT_LINKED_TO_TEST_SUITE;
						// countErr skips the step-level validation entirely. It is set for an
						// unlinked map and for a step count that overflows into the next run.
						countErr = true;

					} else if ( !"".equalsIgnoreCase(runStartDate) && !"".equalsIgnoreCase(runEndDate) && runStartDate != null && runEndDate != null ) {

					    String userDateFormat = DateTimeUtilities.getDateFormat(userSettings);
					    results = RowFieldValidator.checkRunDate(runStartDate, userDateFormat);
		                runError = (Boolean) results.get(0);
		                startDateString = (String) results.get(1);
		                LOGGER.debug("startDate" + startDateString);
		                LOGGER.debug("runerror"+runError);

		                if( runError == false ) {
		                	// Dates are truncated to the start of the day on the server, so a run
		                	// that starts and ends on the same day passes the start-before-end
		                	// check.
		                	startDateTimeStamp = new Timestamp(DateTimeUtilities.getStartOfDayOnServer(userSettings, startDateString).getTime());
				            results = RowFieldValidator.checkRunDate(runEndDate, userDateFormat);
			                runError = (Boolean) results.get(0);
			                endDateString = (String) results.get(1);
			                LOGGER.debug("endDate" + endDateString);

					        if( runError == false ) {
					        	endDateTimeStamp = new Timestamp(DateTimeUtilities.getStartOfDayOnServer(userSettings, endDateString).getTime());

						       if (validateImportDate(startDateTimeStamp, endDateTimeStamp, userPK, userSettings) < 0) {
						        	runError = true;
					        		runErr = runErr + ALMApplicationProperties.TEXEC_BULK_UPLOAD_DATE_GREATER_START;
						       } else if (startDateTimeStamp.after(new Timestamp(new Date().getTime())) || endDateTimeStamp.after(new Timestamp(new Date().getTime()))  ) {
						         	
						          	runError = true; 
						          	runErr = runErr + ALMApplicationProperties.TEXEC_BULK_UPLOAD_INVALID_DATES; 
						       } else if( ((validateImportDate(map.getLinkedOn(), startDateTimeStamp,userPK, userSettings) < 0)  )
						        		|| (validateImportDate(map.getLinkedOn(), endDateTimeStamp,userPK, userSettings) < 0 )) {
						        	
						        	runError = true; 
						        	runErr = runErr + ALMApplicationProperties.TEXEC_BULK_UPLOAD_DATES_B4_LINKED  
						        		+ DateTimeUtilities.formatDateForUser(userSettings, map.getLinkedOn()); 
					           
						        }
					       } else {
					        	String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_CUSTOM_FIELD_DATE_FORMAT_INVALID;
					        	msg = String.format(msg, "Run End Date", runEndDate, userDateFormat);
					        	runErr = runErr + msg;
					        }
		                } else {
		                    String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_CUSTOM_FIELD_DATE_FORMAT_INVALID;
				        	msg = String.format(msg, "Run Start Date", runStartDate, userDateFormat);
				        	runErr = runErr + msg;		                	
		                }
					}else{	
						 runError = true;
						 runErr = runErr + ALMApplicationProperties.TEXEC_BULK_UPLOAD_DATE_MANDATORY;
					 }
					
		                                    
		            /** Validating that the data entered by the user for all steps of a test case 
		             *  should not go into other run. **/
				    if ( ( j + 1 ) < runPosition.size()){
				       int nextRunIndex = ( Integer ) runPosition.get( j + 1 );
				       int stepCount = stepVOList!=null ? stepVOList.size() : 0;
				       if ((( runStartIndex  + stepCount ) >= nextRunIndex )) {
					       runError = true ;
					       countErr = true ;
					       runErr = runErr + ALMApplicationProperties.TEXEC_BULK_UPLOAD_STEP_MISMATCH;
				       }		 
				    }

					if(!deleteLink){
										
						/** Validating if the user has entered the Dataset Id or not,
						 * if user has provided the dataset id then valid dataset Id is present or not	**/
						if(!"".equals(datasetId)){
							LOGGER.debug("no ");
							dataset = DatasetFactory.findByIdAndTestCaseVersionId(session, datasetIdLong, map.getTestCaseVersion().getId());
							if(dataset == null){
								LOGGER.debug("Dataset cannot be found :" + 
										ALMApplicationProperties.TEXEC_RUN_DATASETID_EMPTY);
								runError = true;
								runErr = runErr + "Dataset : "+ datasetName + " (" + datasetId +") "+ ALMApplicationProperties.TEXEC_RUN_DATASETID_EMPTY;
							}
						}

						/** Checking if the build entered matches the build of the map **/
						if (build!=null && !(build.getName()).equals(userBuild)){
	        		        LOGGER.debug("build is not found");
					        runError = true;
					        runErr = runErr + "Build :" + build.getName()+ ALMApplicationProperties.TEXEC_RUN_BUILD;
				        }
				         
				        // Sets notExecuted, which stops the set to case map status from being
				        // re-evaluated after the sheet. Once set, it stays set for all later
				        // sheets.
				        if(map.getTestCaseVersion().getTestCase().getDeleteFlag().equals("Y") && map.getTestCaseBaseLine()==null){
					        runError = true;
				            notExecuted = true;
				            runErr = runErr + ALMApplicationProperties.DELETED_TEST_CANNOT_EXECUTED;
				          }
				        else if(map.getStatus().getDomainId().equals("TC_CON_STATUS_NOT_APPLICABLE")){
							runError = true;
							notExecuted = true;
							runErr = runErr + ALMApplicationProperties.NA_TEST_CANNOT_EXECUTED;
						  }
						else if(map.getSignOffStatus() != null && map.getSignOffStatus().getStateType().equals("B")){
							runError = true;
							notExecuted = true;
							runErr = runErr + ALMApplicationProperties.SIGN_OFF_CANNOT_EXECUTED;
						}

					}

					if (runError) {
						outputXLWriter.writeTestExecExportCell(
								runErrorCol + 1, headerRow - 3, runErr);
					} 

					/** Validation of all the fields of the step and defect if present. **/
					if( ! countErr ) {
						
						linkedDefects = new StringBuffer();
						int possibleEndPt = -1;
						if ((j + 1) < runPosition.size()) {
							possibleEndPt = (Integer) runPosition.get(j + 1);
						} else {
							possibleEndPt = inputSheet.getRows();
						}
						LOGGER.debug("Possible end point is : " + possibleEndPt);
						int stepNo = 0;
						int totalSteps = stepVOList != null ? stepVOList.size() : 0;
						boolean getNextStep = true;
						TestStepCrudVO stepVO = null;
						boolean isEndPoint = false;
						int rowNo = 0;
						boolean emptyStep = false;
						int emptyStepCnt = 0;
						int customCount = 0;
						int NACount = 0;

						rowNo = runStartIndex;
						// Walks the rows from just after the header up to the next run's header,
						// or to the end of the sheet. Rows with a step id advance to the next
						// expected step; other rows are treated as extra defect rows for the
						// previous step.
						while (rowNo < possibleEndPt) {

							ArrayList<String> rowErrors = new ArrayList<String>();
							ArrayList<String> rowExecErrors = new ArrayList<String>();
							ArrayList<String> sysComments = new ArrayList<String>();
							if (getNextStep) {
								emptyStep = false;
								getNextStep = false;
								// stepVO stays on the last step once stepNo goes past totalSteps,
								// so extra step rows are compared against the last step's id.
								if (++stepNo <= totalSteps) {							
									StestUtilities.throwErrorIfNull(stepVOList,
											"stepVOList");
									stepVO = stepVOList.get(stepNo - 1);
								}
							}

							Cell stepIdCell = inputSheet.getCell(stepIdCol,
									rowNo);
							String stepId = stepIdCell.getContents();

							LOGGER.debug("Step Id is : " + stepId);

							boolean canBeDefect = false;

							if ((!"".equalsIgnoreCase(stepId) && stepId != null)) {
								LOGGER.debug("row is a step  ..... " + stepNo);
								getNextStep = true;

								if (new Boolean(profilesMap.get(
												"PROFILE_MODULE_DEFECTS")
												.toString())) {
									// Defects collected so far belong to the previous step, whose
									// index is stepNo - 2 because stepNo has already been
									// incremented for the current row.
									if (defectList.size() > 0) {
										StestUtilities.throwErrorIfNull(
												stepVOList, "stepVOList");
										Long sId = stepVOList.get(stepNo - 2)
												.getId();
										LOGGER.debug("No of defects for step :  "
												+ sId
												+ " is   : "
												+ defectList.size());
										defectMap.put(sId.toString(), defectList);
									}
									defectList = new ArrayList<DefectCrudVO>();
								}

								try {

									Long id = new Long(stepId);
									// The step id must match the template order exactly. A
									// mismatch means the sheet is out of date with the test case,
									// so the user is asked to reload the template.
									if (stepVO != null && id.longValue() != stepVO.getId().longValue()) {
										runError = true;
										rowErrors
												.add(stepVO.getId()
														+ ALMApplicationProperties.TEXEC_BULK_UPLOAD_INVALID_STEPID);
										sysComments
												.add(ALMApplicationProperties.TEXEC_BULK_UPLOAD_RELOAD_TEMPLATE);
									} else {

										Cell actResCell = inputSheet.getCell(actResultCol, rowNo);
										Cell statusCell = inputSheet.getCell(statusCol, rowNo);

										String actRes = actResCell.getContents();
										String status = statusCell.getContents();

										/** Checking for Configured or Not Applicable status of test 
										 * 	in all the steps of all rows of a test **/
										if(!"".equalsIgnoreCase(status)){
					        				if (otherCustomStatusMap.get(status) != null){
				        						customCount++;
				        					}
											if((("NA").equalsIgnoreCase(status)) || (NAStatusMap.get(status) != null)){
												NACount++;
											}
											if(customCount == totalSteps){
												runError = true;
												rowErrors.add(ALMApplicationProperties.TEST_RUN_CONFIGURED_STATUS_NOT_POSSIBLE);
											}
											else if(NACount == totalSteps){
												runError = true;
												rowErrors.add(ALMApplicationProperties.TEST_RUN_NA_STATUS_NOT_POSSIBLE);
											}
											else if(totalSteps==customCount + NACount){
												runError = true;
												rowErrors.add(ALMApplicationProperties.TEST_RUN_NA_OR_CUSTOM_STATUS_NOT_POSSIBLE);
											}
											if(stepNo == totalSteps){
												customCount = 0;
												NACount = 0; 
											}
										}
										if ("".equalsIgnoreCase(actRes)
												|| (actRes == null)){
											if("".equalsIgnoreCase(status)
												|| (status == null)){
												emptyStep = true;
												LOGGER.debug("Empty Step at Validation : "+ stepId);
												emptyStepCnt++;
											}											
										}
										if ("".equalsIgnoreCase(actRes)
												|| (actRes == null))
											if(!emptyStep){	
											runError = true;
											rowErrors
													.add(ALMApplicationProperties.TEXEC_BULK_UPLOAD_ACTUAL_RESULT_MANDATORY);
										}

										// An empty step, where both actual result and status are
										// blank, passes the status check. It is still rejected
										// later if the run is marked complete.
										if (!("".equalsIgnoreCase(status))
												&& ( status != null ) || emptyStep) {		
											
											if (!("Pass")
													.equalsIgnoreCase(status)
													&& !("Fail")
															.equalsIgnoreCase(status)
													&& !("NA")
															.equalsIgnoreCase(status)
													&& (customStatusMap
															.get(status) == null)
													&& !emptyStep) {
												runError = true;
												rowErrors
														.add(ALMApplicationProperties.TEXEC_BULK_UPLOAD_PASS_FAIL_NA_CUSTOM);
											}

										} else {
											runError = true;
											rowErrors
													.add(ALMApplicationProperties.TEXEC_BULK_UPLOAD_STATUS_MANDATORY);
											sysComments
													.add(ALMApplicationProperties.TEXEC_BULK_UPLOAD_STATUS_PASS_FAIL_NA_CUSTOM);
										}
										if (!runSuspended && emptyStep && !runstatusEmpty) {
											LOGGER.debug("Run Complete but empty step :"
													+ ALMApplicationProperties.TEXEC_RUN_COMPLETED_STEP_EMPTY);
											runError = true;
											rowErrors
													.add(ALMApplicationProperties.TEXEC_RUN_COMPLETED_STEP_EMPTY);
										}
									}
								} catch (NumberFormatException e) {
									// A non-numeric step id adds row errors without setting
									// runError, so the run can still be saved.
									rowErrors
											.add(ALMApplicationProperties.TEXEC_BULK_UPLOAD_INVALID_STEPID);
									sysComments
											.add(ALMApplicationProperties.TEXEC_BULK_UPLOAD_RELOAD_TEMPLATE);
								}

							} else {
								canBeDefect = true;
								LOGGER.debug("row can be a defect  ..... "
										+ stepNo);
								getNextStep = false;
							}

							DefectCrudVO defectCrudVO = new DefectCrudVO();
							RowFieldValidator fieldValidator = new RowFieldValidator();
        				    RowFieldValidator fieldExecValidator = new RowFieldValidator();
				     	
							if (new Boolean(profilesMap.get(
										"PROFILE_MODULE_DEFECTS").toString())) {
					    	
								if(!emptyStep){
									fieldExecValidator.setSheet(inputSheet);
									fieldExecValidator.setUserPK(userPK);
									fieldExecValidator.setUserSettings(userSettings);
						    	
									fieldValidator.setSheet(inputSheet);
									fieldValidator.setEntityFieldColNos(defectEntityMap);
									fieldValidator.setUserPK(userPK);
									fieldValidator.setUserSettings(userSettings);
								
									int defectIdCol = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_DEFID;
									String defectIdCSV = inputSheet.getCell(defectIdCol, rowNo).getContents();
									boolean stepHasDefect = false;
									String value="";
									Long valueId = null;
							
									/** Validation done on the basis of whether there is any defect available 
									 * on a step or not. If the there is defect available then 'Summary' column 
									 * is ignored to validate on step row **/
									if(defectIdCSV != null&& !( "".equalsIgnoreCase(defectIdCSV)) ){
										stepHasDefect=true;
										if(defectIdCSV != null){
											LOGGER.debug("link defect");
											defectCrudVO.setDefectId(defectIdCSV);
										}else{
											if(stepNo <= totalSteps){
												LOGGER.debug("stepNo<=totalSteps");
												LOGGER.debug("Clearing rowerrors ..2");
												stepHasDefect = true;
						            			fieldValidator.getRowErrors().clear();
						            			fieldValidator.getRowErrors().add(ALMApplicationProperties.TEXEC_BULK_UPLOAD_EMPTY_ROW);
											}else{
												LOGGER.debug("Run end point is : "
														+ rowNo);
												runEndPtList.add(new Integer(rowNo));
												isEndPoint = true;
												stepHasDefect = false;
											}
										}
									}
							
									else{
										/** Check if there is any defect available on a row, if so then
							             *  validate 'Mandatory' and 'Custom' fields of defect before saving. **/
								
										value = fieldValidator.validateTextField(rowNo,ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_SUMMARY, false);
										defectCrudVO.setSummary(value);							
										// stepHasDefect turns true as soon as any defect field on
										// the row is filled. A row with no step id and no defect
										// fields is an empty row, or marks the run end once every
										// step has been seen.
										stepHasDefect=( (value != null)
												&& !"".equalsIgnoreCase(value)) ? true : stepHasDefect;

										value = fieldValidator.validateTextField(rowNo, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_DEFDESC, false);
										defectCrudVO.setDescription(value);									
										stepHasDefect=( (value != null) && !"".equalsIgnoreCase(value) && !stepHasDefect) ? true : stepHasDefect;	
								
										value = fieldValidator.validateTextField(rowNo, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_COMMENTS, false);
										defectCrudVO.setComments(value);
										stepHasDefect=( (value != null) && !"".equalsIgnoreCase(value) && !stepHasDefect) ? true : stepHasDefect;	

										if (masterData != null) {
											valueId = fieldValidator.validateDomainValueField(rowNo,
													ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_PRIORITY, false,
													masterData.getPriorityDVMap());
											defectCrudVO.setPriorityId(getStringVal(valueId));
											stepHasDefect=(( valueId != null) && !stepHasDefect) ? true : stepHasDefect;	
									
											valueId = fieldValidator.validateDomainValueField(rowNo,
													ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_SEVERITY, false,
													masterData.getSeverityDVMap());
											defectCrudVO.setSeverityId(getStringVal(valueId));
											stepHasDefect=(( valueId != null) && !stepHasDefect) ? true : stepHasDefect;	
									
											valueId = fieldValidator.validateDomainValueField(rowNo,
													ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_DEFECT_STATUS, true,
													masterData.getStatusDVMap());
											defectCrudVO.setStatusId(getStringVal(valueId));
											stepHasDefect=(( valueId != null) && !stepHasDefect) ? true : stepHasDefect;	
										}
							
										boolean check = false;
										value = fieldValidator.validateTextField(rowNo, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_INITIATE, false);
										if (value != null
												&& (value.equalsIgnoreCase("y") || value
														.equalsIgnoreCase("yes"))) {
											check = true;
										}
										stepHasDefect=( (value != null) && !"".equalsIgnoreCase(value) && !stepHasDefect) ? true : stepHasDefect;
								
										/** Validating Mandatory and Custom fields of a row for defect **/
										Map customFieldMap = new HashMap();
										if (masterData != null) {
											customFieldMap = masterData.getCustomFieldDataVOMap();
										}
								
										Map<String, Object> customFieldDataValuesMap = new HashMap<String, Object>();
								
										ArrayList invalidCustomFieldKeys = new ArrayList();

										Map<String, CustomFieldDataVO> dataVOMap = new HashMap<String, CustomFieldDataVO>();

										LOGGER.debug("@customField.size():::" + customField.size());
										for (int m = 0; m < customField.size(); m++) {
											String keyName = (String) keyMap.get(customField
													.get(m));
											String colHeaderName = (String) customField
													.get(m);
											String keyVal = null;
											dataVOMap.put(keyName, null);
									
											try {
												com.tcs.stest.base.vo.CustomFieldDataVO customFieldDataVO = (com.tcs.stest.base.vo.CustomFieldDataVO) customFieldMap
														.get(keyName);
												String fieldType = customFieldDataVO.getFieldType();
												boolean skipSecurityCheck = true;
										
												// For LOV, select, user and date fields, the value
												// is read without the security check.
												if (!"LOV".equals(fieldType) && !"MultiSelect".equals(fieldType) 
														&& !"UserSelect".equals(fieldType) && !"UserMultiSelect".equals(fieldType) 
														&& !"Date".equals(fieldType)) {
													skipSecurityCheck = false;
												}
												LOGGER.debug("@colHeaderName"	+ colHeaderName);
												keyVal = fieldValidator.getFieldValue(
														rowNo, colHeaderName, true, skipSecurityCheck);

												LOGGER.debug("@keyVal123" + keyVal);
												if (keyVal != null && !"".equals(keyVal)) {
													keyVal = BulkUploadUtilities.validateCustomField(session, 
															keyName, keyVal, colHeaderName, customFieldMap, 
															projectId, fieldValidator, fieldType);
												}
											} catch (StestException ex) {
												LOGGER.debug("@invalid keyName in texec import defect:::" +keyName);
												invalidCustomFieldKeys.add(keyName);
												fieldValidator.getRowErrors().add(ex.getMessage());
											}
											LOGGER.debug("@keyName"+ keyName);
											LOGGER.debug("@keyVal"+ keyVal);
											customFieldDataValuesMap.put(keyName, keyVal);
											stepHasDefect=((keyVal != null)
													&& !"".equalsIgnoreCase(keyVal) && !stepHasDefect) ? true : stepHasDefect;	
										}
								
										defectCrudVO.setCustomFieldDataValuesMap(customFieldDataValuesMap);
										LOGGER.debug("before validating the custom field function");
										BulkUploadUtilities.validateAllChildCustomFieldValue(dataVOMap, invalidCustomFieldKeys,
													customFieldMap, customFieldDataValuesMap,
													fieldValidator, null);

										/** Forming workflow params when the defect is to be initiated **/
										if (fieldValidator.getRowErrors().isEmpty() && check
												&& masterData != null) {
											RoutingDefnVO routingVO = masterData
													.getRoutingVO();

											value = fieldValidator.validateTextField(rowNo, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_TOUSER,
													!(routingVO.isUserAllocationReqd()));

											defectCrudVO.setWorkflowParamsVO(defectImpl.formImportWorkflowParamsVO(
															session, value,
															projectId, fieldValidator,
															routingVO));
										}
										defectCrudVO.setStartWorkflow(check);
										if(canBeDefect && !stepHasDefect){
											stepHasDefect=true;
							            	if(stepNo <= totalSteps){
							            		LOGGER.debug("Clearing rowerrors ..1");
							            		fieldValidator.getRowErrors().clear();
							            		fieldValidator.getRowErrors().add(ALMApplicationProperties.TEXEC_BULK_UPLOAD_EMPTY_ROW);	
							            	}else{
							            		runEndPtList.add(new Integer(rowNo));
												isEndPoint = true;
												stepHasDefect = false;
							            	}
										}
									}
	        					
									fieldExecValidator.setEntityFieldColNos(customMapExec);
		
									ArrayList invalidCustomFieldKeys = new ArrayList();
									Map<String, CustomFieldDataVO> dataVOMap = new HashMap<String, CustomFieldDataVO>();
									for (int m = 0; m < customFieldExec.size(); m++) {
										String keyName = (String) keyMapExec.get(customFieldExec.get(m));
										dataVOMap.put(keyName, null);
										String colHeaderName = (String) customFieldExec.get(m);
										String keyVal = null;
										try {
											com.tcs.stest.base.vo.CustomFieldDataVO customFieldDataVO = (com.tcs.stest.base.vo.CustomFieldDataVO) testExecKeyMap
													.get(keyName);
											String fieldType = customFieldDataVO.getFieldType();
											// Test execution custom fields are read from the row
											// just above the run header, at headerRow - 2.
											keyVal = fieldExecValidator.getFieldValue(headerRow - 2,
													colHeaderName, true, false);
	
											if (keyVal != null && !"".equals(keyVal)) {
												keyVal = BulkUploadUtilities.validateCustomField(
														session, keyName, keyVal,
														colHeaderName, testExecKeyMap, projectId,
														fieldExecValidator, fieldType);
											}
										} catch (StestException ex) {		
											LOGGER.debug("@invalid keyName in texec import:::" +keyName);
											invalidCustomFieldKeys.add(keyName);
										}
										LOGGER.debug("Data :" + keyName + keyVal);
										testRunCustomFieldDataValuesMap.put(keyName, keyVal);
									}
					
									LOGGER.debug("before validating the custom field function");
									BulkUploadUtilities.validateAllChildCustomFieldValue(dataVOMap, invalidCustomFieldKeys,
												testExecKeyMap, testRunCustomFieldDataValuesMap,
												fieldExecValidator, null);
	
									/** Adding defect to defect list if step has defect on it **/
									LOGGER.debug("this steps have defects linked to it : "+stepHasDefect);
									if(stepHasDefect){
										defectCrudVO.setRId(rowNo);
										defectList.add(defectCrudVO);
									}
									LOGGER.debug("fieldvalidator size :"+fieldExecValidator.getRowErrors().size());
					
									// Defect field errors count only when the row actually records
									// a defect, so optional blank defect columns do not fail a
									// step.
									if (fieldValidator.getRowErrors().size() > 0 && stepHasDefect) {
										runError = true;
										rowErrors.addAll(fieldValidator.getRowErrors());
										LOGGER.debug("rowerrors size :" + rowErrors.size());
									}
									if (fieldExecValidator.getRowErrors().size() > 0) {
										runError = true;
										rowExecErrors.addAll(fieldExecValidator.getRowErrors());
										LOGGER.debug("rowerrors size :" + rowErrors.size());
									}
								}
							}else{
								fieldExecValidator.setSheet(inputSheet);
								fieldExecValidator.setUserPK(userPK);
								fieldExecValidator.setUserSettings(userSettings);		
							}
					    				
							/** Validate if all the steps present in a run are empty or not 
							 * 	and run status is set as Paused **/
							StestUtilities.throwErrorIfNull( stepVOList, "stepVOList" );
						    // A paused run whose steps are all empty is rejected, because there
						    // would be nothing to resume from.
						    if(emptyStepCnt == stepVOList.size() && runSuspended && userRunStatus != null){
							    runError = true;
						        rowErrors.add(ALMApplicationProperties.RUN_SUSPENDED_STEPS_EMPTY);
						    }
						
						    /** Write row errors, run errors and system comments into the output template **/
							if (rowErrors.size() > 0 ) {
								String errorMess = "";
								for (int x = 0; x < rowErrors.size(); x++) {
									errorMess = errorMess + rowErrors.get(x);
								}
								outputXLWriter.writeTestExecExportCell(errorCol,
										rowNo, errorMess);
							}
							if (rowExecErrors.size() > 0 ) {
								String errorMess = "";
								for (int x = 0; x < rowExecErrors.size(); x++) {
									errorMess = errorMess + rowExecErrors.get(x);
								}
								outputXLWriter.writeTestExecExportCell(runErrorCol + 1, headerRow - 3, errorMess);
							}
						
							if (sysComments.size() > 0 ) {
								String errorMess = "";
								for (int x = 0; x < sysComments.size(); x++) {
									errorMess = errorMess + sysComments.get(x);
								}
								outputXLWriter.writeTestExecExportCell(sysCommentCol,
										rowNo, errorMess);
							}
						  
							// Without the defect module, rowNo always advances. With it, the loop
							// stops at a detected end point or at the last row of the sheet, and
							// the final step's defects are then put into defectMap.
							if (!isEndPoint && (rowNo + 1) != inputSheet.getRows()
									|| !new Boolean(profilesMap.get("PROFILE_MODULE_DEFECTS").toString())) {
								rowNo++;
							} else {
								/** Add the last defect list to defect map so that 
								 * it gets inserted if it is not empty. **/
								if(defectList.size() > 0){
									Long sId = null;
									if(stepNo <= totalSteps){
										sId = stepVOList.get(stepNo - 1).getId();
									}else{
										sId = stepVOList.get(stepNo - 2).getId();
									}
									LOGGER.debug("No of defects for step :  "
											+ sId + " is   : "
											+ defectList.size());
									defectMap.put(sId.toString(), defectList);
								}	
								defectList = new ArrayList<DefectCrudVO>();
								break;
							}
						}
					}
					
					/** If there is no error on run then start saving data. **/
					if(!runError){
					
				    	try{
						  utx.begin();					
						  TestRun run = null;
						  StepExecution stepExec = null;
						  Cell actResCell = null;
						  Cell statusCell = null;
						  Cell stepNoCell = null;
						  String actRes = null;
						  String statusVal = null;
						  String stepNoVal = null;
						
						/** Start saving data from current row **/
						  run = new TestRunImpl();
						  if (!"".equals(datasetId)) {
							  run.setDataset(dataset);
					      }
						  run.setCreatedBy(appUser);
						  run.setCreatedOn(new Timestamp(new Date().getTime()));
						  run.setLastModifiedBy(appUser);
				          run.setLastUpdatedOn(endDateTimeStamp);
				          
					      if (build!=null) {
					    	  run.setBuild(build);
				          } else if (!"".equals(userBuild)) {
				        	  // buildMap is keyed by build name, so a user build name not found
				        	  // for the release throws NullPointerException here. The Throwable
				        	  // handler turns that into a rollback of the run.
				        	  LOGGER.debug("build" + Long.valueOf(buildMap.get(userBuild).toString()));
				        	  run.setBuild(BuildFactory.findByPrimaryKey(session,Long.valueOf(buildMap.get(userBuild).toString())));
				          
					      }
				          DomainValues eType = new DomainValuesImpl();
				          eType.setId(DomainValuesFactory.getIdByDomainId(session, "TCASE_TYPE_MANUAL"));
				          run.setExecutionType(eType);
					      run.setSetToCaseMap(map);
					      run.setStartDate(startDateTimeStamp);
					
					      DomainValues status = new DomainValuesImpl();
					      if(runSuspended) {
						     status.setId(DomainValuesFactory.getIdByDomainId(session, "TRUN_STATUS_TERMINATE"));
						     hasOneFalse = true;
					      } else {
					         status.setId(DomainValuesFactory.getIdByDomainId(session, "TRUN_STATUS_COMPLETE"));
					      }
					      
				          run.setStatus(status);
				          run.setTestedBy(appUser);
				          // The run id is RUN_ followed by the existing run count for this map
				          // plus one, for example RUN_4 when three runs exist. It relies on the
				          // runs saved earlier in this loop having been committed already.
				          Long count = TestRunFactory.getCountTestRunsByMapId(session, map.getId(), null);
				          // Two imports of the same map running at once could both read the same
				          // count.
				          String testRunId = "RUN_" + ( count.intValue() + 1 );
				          LOGGER.debug(testRunId);
				          run.setTestRunId(testRunId);				
				          run.setEndDate(endDateTimeStamp);				
				          run.setJobId(jobId);
				          run.setTestCaseVersion(map.getTestCaseVersion());

				          // The flush makes the run id generated, so the custom field VO below and
				          // each step execution can refer to it.
				          session.save(run);	
						  session.flush();
				          			
					      // The run id is written one column to the right of the configured index,
					      // matching the +1 offset used for every cell in the run header row.
					      outputXLWriter.writeTestExecExportCell( ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_RUNID + 1,
					      		headerRow - 3,
					      		run.getTestRunId());				
				          
					      CustomFields customFieldEntity = null;						
						  boolean customInfoExists = customService.handleGetCustomFieldConf(session, 
								  					"TestExecution", 
								  					project.getId());
						  
						  if(customInfoExists){			
							  EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
							  entityCustomFieldVO.setCustomFieldDataVOMap(testRunCustomFieldDataValuesMap);
							  LOGGER.debug("testRunCustomFieldDataValuesMap custom fields are >>> "+ testRunCustomFieldDataValuesMap);
							  entityCustomFieldVO.setProjectId(project.getId());
							  entityCustomFieldVO.setEntityType("TestExecution");	
							  entityCustomFieldVO.setUserPk(appUser.getId());
							  entityCustomFieldVO.setEntityId(run.getId());
							  
							  CustomFields customFieldInstance = run.getCustomFields();
							  LOGGER.debug("custom fields are >>> "+ customFieldInstance);							
							  customFieldEntity = customService.handleSaveCustomFieldForEntity(session, entityCustomFieldVO, 
									    userSettings, customFieldInstance);
							  LOGGER.debug("customField id is: "+ customFieldEntity.getId());
							  run.setCustomFields(customFieldEntity);
							  session.update(run);		
						   }

						  int stepNo = 0;
						  // runEndPtList gets entries only from defect-less rows past the last
						  // step, so its index need not match run j. When it holds no entry for j,
						  // saving reads to the last row of the sheet.
						  int endPoint = j < runEndPtList.size() ? ((Integer)runEndPtList.get(j)).intValue():inputSheet.getRows();
						  boolean emptyStep = false;
						  for(int rowNo = runStartIndex ; rowNo < endPoint;rowNo++) {
							
						    Cell stepIdCell = inputSheet.getCell(stepIdCol, rowNo);
						    String stepId = stepIdCell.getContents(); 
							stepNoCell = inputSheet.getCell(stepNoCol, rowNo);		
							actResCell = inputSheet.getCell(actResultCol, rowNo);
							statusCell = inputSheet.getCell(statusCol, rowNo);
							actRes = actResCell.getContents();
							statusVal = statusCell.getContents();
							
							/** Saving step and corresponding defects related to step **/
							if(stepId != null && !("".equalsIgnoreCase(stepId))){
								if(("".equalsIgnoreCase(actRes) || (actRes == null))){
									if("".equalsIgnoreCase(statusVal) || (statusVal == null)){
										emptyStep = true;
										LOGGER.debug("Empty Step Saving : "+ stepId);		
									}	
								}
							if(!emptyStep){
							  StestUtilities.throwErrorIfNull( stepVOList, "stepVOList" );
							  // stepNo here counts every step row, including empty ones skipped
							  // through the else branch below, so it stays in step with the
							  // template order of stepVOList.
							  TestStepCrudVO stepVO = stepVOList.get(stepNo);
							  stepNo++;
							  stepExec = new StepExecutionImpl();
							  stepNoVal = stepNoCell.getContents();
								stepExec.setActualResult(actRes);

								DomainValues stepStatus = null;
	
								// Predefined statuses are looked up by the exact cell text, so a
								// case variant such as "PASS" passes the equalsIgnoreCase check
								// but can find no map entry, giving a null step status.
								if ("pass".equalsIgnoreCase(statusVal)) {
									stepStatus = statusEntityMap.get(predefinedStatusMap.get(statusVal));
								} else if ("fail".equalsIgnoreCase(statusVal)) {
									stepStatus = statusEntityMap.get(predefinedStatusMap.get(statusVal));
									hasOneFalse = true;
								} else if ("NA".equalsIgnoreCase(statusVal)) {
									stepStatus = statusEntityMap.get(predefinedStatusMap.get(statusVal));
								} else if (customStatusMap.get(statusVal) != null) {
									stepStatus = statusEntityMap.get(customStatusMap.get(statusVal));
								}
	
								stepExec.setStatus(stepStatus);							
								stepExec.setExecutedOn(startDateTimeStamp);				
								stepExec.setExecutedBy(appUser);
								stepExec.setTestRun(run);							
								TestStep step = new TestStepImpl();
								step.setId(stepVO.getId());
								stepExec.setTestStep(step);
							
								if (stepVO.getCallVersionStepCount()!=0) {
									stepExec.setCalledStepNo(stepVO.getCalledStepNo());
								}
							  			
							  session.save(stepExec);
							  session.flush();
							  
							  /** If the profile allows defect module, link or create the defects
							   * 	recorded for this step **/
							if (new Boolean(profilesMap.get("PROFILE_MODULE_DEFECTS").toString())) {
								ArrayList defList = defectMap.get(stepVO.getId().toString());
								if (defList != null && defList.size() > 0) {
									for (int def = 0; def < defList.size(); def++) {
										DefectCrudVO defectCrudVO = (DefectCrudVO) defList.get(def);
										if (defectCrudVO.getDefectId() != null
												&& !("").equalsIgnoreCase(defectCrudVO.getDefectId())) {
											DefectToArtifactLinkVO defectToArtifactLinkVO = new DefectToArtifactLinkVO();

											try {
												ArrayList defectIdList = new ArrayList();
												String linkedDefectIdCSV = defectCrudVO.getDefectId();
												LOGGER.debug("defectIdCSV:::" + linkedDefectIdCSV);
												// The defect id cell may hold a comma-separated
												// list, and every id in it is linked to this step
												// execution. The ids are not trimmed.
												String[] defectIds = linkedDefectIdCSV.split(",");
												
												for (int k = 0; k < defectIds.length; k++) {
													String defectId = defectIds[k];
													defectIdList.add(defectId);
												}
																							
												defectToArtifactLinkVO.setDefectIdList(defectIdList);
												defectToArtifactLinkVO.setUserId(appUser.getUserId()); 
												defectToArtifactLinkVO.setProjectId(params.getProjectId());
												defectToArtifactLinkVO.setStepExecId(stepExec.getId());	
												if (build != null) {
													defectToArtifactLinkVO.setFoundInBuildId(build.getId());
												} else if (!"".equals(userBuild)) {
													LOGGER.debug("build"+ Long.valueOf(buildMap.get(userBuild).toString()));
													defectToArtifactLinkVO.setFoundInBuildId
															(Long.valueOf(buildMap.get(userBuild).toString()));
												} 
												defectToArtifactLinkVO.setFoundInPhase(map.getTestset().getActivity().getPhase().getId());
												defectToArtifactLinkVO.setComments(defectCrudVO.getComments());

												defectToArtifactLinkVO.setLinkDefect(defectToArtifactLinkVO.isLinkDefect());
												defectServiceImpl.handleLinkDefect(session, defectToArtifactLinkVO);
												outputXLWriter.writeTestExecExportCell(sysCommentCol, defectCrudVO.getRId(),
														"Defect has been successfully linked");
											} catch(StestException e){
												outputXLWriter.writeTestExecExportCell(errorCol, rowNo,
																e.getMessage());
												// Rethrowing after writing the error marks the whole
												// run for rollback through the StestException
												// handler.
												throw e;
											}
										}
										else {

											Defect defect = new DefectImpl();
											Timestamp modifiedOn = new Timestamp(System.currentTimeMillis());

											defect.setProject(project);
											defect.setLastUpdatedBy(appUser);
	                                        defect.setLastUpdatedOn(modifiedOn);

											defect.setSummary(defectCrudVO.getSummary());
											defect.setDescription(defectCrudVO.getDescription());
											// A created defect starts as a draft. When it is not
											// initiated, it is also owned by the importing user at
											// the first workflow step, and that step is looked up
											// once and cached for the whole job.
											defect.setDraftFlag("Y");
											defect.setComments(defectCrudVO.getComments());

	                                        if (defectCrudVO.getComments() != null && defectCrudVO.getComments().trim().length() != 0) {
	                                             defect.setLastComment(defectCrudVO.getComments());
	                                             defect.setLastCommentedBy(appUser);
	                                             defect.setLastCommentedOn(modifiedOn);
	                                        }

											defect.setSeverity(DomainValuesFactory.findByPrimaryKey(session, new Long(defectCrudVO
													.getSeverityId())));
											defect.setPriority(DomainValuesFactory.findByPrimaryKey(session, new Long(defectCrudVO
													.getPriorityId())));
											LOGGER.debug("stattusId>>" + defectCrudVO.getStatusId());

											// When the project's defect workflow is strict, or no
											// status was given, the default status from the defect
											// master data is used.
											if (!project.getDefWorkflowStrict() && defectCrudVO.getStatusId() != null) {
												defect.setStatus(DomainValuesFactory.findByPrimaryKey(session, new Long(
														defectCrudVO.getStatusId())));
											} else {
												defect.setStatus(defStatus);
											}

											if (build != null) {
												defect.setFoundInBuild(build);
						                      } else if (!"".equals(userBuild)) {
					                              LOGGER.debug("build"+ Long.valueOf(buildMap.get(userBuild).toString()));
						                          defect.setFoundInBuild(BuildFactory.findByPrimaryKey(session,
					                              				Long.valueOf(buildMap.get(userBuild).toString())));
					                          }
											defect.setFoundInPhase(map.getTestset().getActivity().getPhase());
											defect.setReopenCount(new Long(0));
											defect.setCreatedBy(appUser);
	                                        defect.setCreatedOn(modifiedOn);
											defect.setTeam(stepExec.getTestRun().getTestCaseVersion().getTestCase().getTeam());

											/** The first step is looked up once and reused; a defect that is
											 *  not initiated stays a draft owned by the user **/
					                        if(!defectCrudVO.isStartWorkflow()){
												if(firstStep == null){
													firstStep = TransactionStepFactory.findFirstStep(session,"ENTITY_TYPE_DEFECT",
										                    params.getProjectId());
												}
												defect.setCurrentOwner(appUser);
												defect.setDraftFlag("Y");
												defect.setTransactionStep(firstStep);
											  }
											defect.setJobId(jobId);

											// Defect ids come from a sequence kept per project,
											// prefixed with the configured defect id prefix.
											String defectId = ALMApplicationProperties.DEFECT_ID_PREFIX + DefectFactory.findNextValForSequence(session,
													"defect_sequence_" + project.getId());
											defect.setDefectId(defectId);

											session.save(defect);
											session.flush();
	
											Defect2stepExecution defect2stepExecution = new Defect2stepExecutionImpl();
											defect2stepExecution.setDefect(defect);
	                                        defect2stepExecution.setStepExecution(stepExec);
	                                        defect2stepExecution.setLinkedBy(appUser);
	                                        defect2stepExecution.setLinkedOn(new Timestamp(System.currentTimeMillis()));
	                                        session.save(defect2stepExecution);
	                                        session.flush();
											
											customFieldEntity = null;								
											customInfoExists = customService.handleGetCustomFieldConf(session, 
														  					"Defect", 
														  					project.getId());
											
											if(customInfoExists){			
											  EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
											  entityCustomFieldVO.setCustomFieldDataVOMap( defectCrudVO.getCustomFieldDataValuesMap() );
											  LOGGER.debug("defectCrudVO.getCustomFieldDataValuesMap() custom fields are >>> "+ defectCrudVO.getCustomFieldDataValuesMap());
											  entityCustomFieldVO.setProjectId( project.getId() );
											  entityCustomFieldVO.setEntityType("Defect");	
											  entityCustomFieldVO.setUserPk(appUser.getId());
											  entityCustomFieldVO.setEntityId(defect.getId());
											  entityCustomFieldVO.setFirstStep( true );
											  CustomFields customFieldInstance = defect.getCustomFields();
											  LOGGER.debug("custom fields are >>> "+ customFieldInstance);							
											  customFieldEntity = customService.handleSaveCustomFieldForEntity(session, entityCustomFieldVO, 
													    userSettings, customFieldInstance);
											  LOGGER.debug("customField id is: "+ customFieldEntity.getId());
											  defect.setCustomfields(customFieldEntity);
											  session.flush();
											  session.update( defect );
											  
											}

											/** Saving Audit for defect **/
			                    			defectServiceImpl.writeToAttributeAudit(session, true, "Status", null, defect.getStatus().getDomainValue(), modifiedOn,
	                    		        		     appUser, defect);
			                    			defectServiceImpl.writeToAttributeAudit(session, true, "Comments", null, defectCrudVO.getComments(), modifiedOn,
			                    		        		     appUser, defect);						

											if ( ! project.getDefWorkflowStrict() ) {
												DefectServiceBeanImpl defectService = new DefectServiceBeanImpl();
												defectService.doStatusCheck(session, defect, null, defect.getStatus().getDomainValue(), modifiedOn, appUser, defectCrudVO.getProjectId(), null);
											}

											if (defectCrudVO.isStartWorkflow()) {
												WorkflowParamsVO workflowParamsVO = defectCrudVO.getWorkflowParamsVO();
												workflowParamsVO.setProjectId(params.getProjectId());
												workflowParamsVO.setEntityId(defect.getDefectId());
												workflowParamsVO.setSourceUserId(params.getUserId());
												workflowParamsVO.setAction("Initiate");
												defectServiceImpl.applyFilterForToUserInImport(session, workflowParamsVO,defect.getId());
										        defectServiceImpl.handleProcessWorkflow(session, tenantVO, workflowParamsVO);														
											}

											outputXLWriter.writeTestExecExportCell(sysCommentCol, defectCrudVO.getRId(),
											"Defect '" + defectId
													+ "' has been successfully created");
										}
									}
								}
							}
							}else{
								stepNo++;
							}emptyStep = false;
							}
						  }

						  /** If status of run is 'Suspended', then save paused step no **/
						  if(runSuspended) {
							  // stepNoVal holds the step number cell of the last non-empty step
							  // saved, so a paused run resumes after the last step that has data.
							  run.setPausedStepNo(stepNoVal);
						  }				
						  outputXLWriter.writeTestExecExportCell( jobIdCol + 1,
				          headerRow - 3,
				          jobId );	
			      
						}catch (StestException ex) {
							LOGGER.printStackTrace(ex);
							utx.setRollbackOnly();
	                        // Errors go to the row below the run header, where the Job Id cell,
	                        // left empty, lets a corrected sheet be imported again.
	                        outputXLWriter.writeTestExecExportCell( runErrorCol + 1, headerRow - 2, LanguageUtilities.getLangValue(ex.getMessage()));
	                   } catch (Throwable th) {
		                    LOGGER.printStackTrace(th);
		                    utx.setRollbackOnly();
	                        outputXLWriter.writeTestExecExportCell( runErrorCol + 1, headerRow - 2, ALMApplicationProperties.INTERNAL_SERVER_ERROR_MSG);
						}finally {
							
							try { 
								// The status is read once, before the flush below, so a rollback
								// mark set by a failing flush is not seen here and the run still
								// goes to commit, where that failure is rethrown as
								// StestSystemException.
								int status = utx.getStatus();
								
								if (Status.STATUS_MARKED_ROLLBACK != status) {
									try {
										session.flush();
									} catch (Throwable th) {
										LOGGER.printStackTrace(th);
										utx.setRollbackOnly();
									}
								}
								if (Status.STATUS_MARKED_ROLLBACK == status) {
									runStatus.add("Error");
									errorCount++;
									utx.rollback();
								} else {
									if (hasOneFalse ) {
										runStatus.add("Fail");
									} else {
										runStatus.add("Pass");
									}
									utx.commit();
								}
							} catch (Throwable th) {
								throw new StestSystemException(th);
							}
							
						}
					}else{
						  errorCount++;
						  runStatus.add("Error");
						}
					runProcessedCount++;
				}
			}
				
			TestExecutionServiceBeanImpl testExecService = new TestExecutionServiceBeanImpl();
			// The map status and last run status are recomputed once per sheet, after all of its
			// runs.
			if(!deleteLink){
			if(!notExecuted){
				/**
				 * Re-evaluate the set to case map status after the runs of this sheet
				 */
				String setToCaseMapStatusDomainId = testExecService
				.reevaluateSetToCaseMapStatus(session, map);

				DomainValues setToCaseMapStatus = DomainValuesFactory
						.findByDomainId(session, setToCaseMapStatusDomainId);

				if (setToCaseMapStatus == null) {
					throw new IllegalStateException(
							"No setToCaseMapStatus status found for domainId: "
									+ setToCaseMapStatusDomainId);
				}

				map.setStatus(setToCaseMapStatus);

				/**
                 * called to handle the last test run status of child test cases
                 * of a set
                 */
                testExecService.reevaluateLastRunStatus(session, map, userSettings);

			    /** Saving the updated set map. **/
				session.update( map );
				session.flush();
			  }
			}
			
			LOGGER.debug("errorCount:" +errorCount);
			LOGGER.debug("totalRunError:" +totalRunError);
			sheetResult.setErrorCount(new Integer(errorCount));
			sheetResult.setTotalCount(runProcessedCount);
			sheetResultsList.add(sheetResult);			
			totalRunProcessed = totalRunProcessed+runProcessedCount;	
			scheduleImportEntity.setEntityProcessed(totalRunProcessed);
			totalRunError = totalRunError+((sheetResult.getErrorCount()).intValue());
			scheduleImportEntity.setErrorCount(totalRunError);
			LOGGER.debug("runProcessedCount:" +totalRunProcessed);
			// This is the cumulative count of runs imported across the sheets processed so far,
			// not only the current sheet.
			noOfTestRunsImported = totalRunProcessed-totalRunError;
			LOGGER.debug("noOfTestRunsImported:" +noOfTestRunsImported);
			/** Saving the import progress. **/
		    session.save( scheduleImportEntity );
		    session.flush();
		}
		
		ArrayList uploadAndWriteOutputXLResult = new ArrayList();
		uploadAndWriteOutputXLResult.add(outputWorkbook);
		uploadAndWriteOutputXLResult.add(jobId);	  
		uploadAndWriteOutputXLResult.add(sheetResultsList);
		uploadAndWriteOutputXLResult.add(noOfTestRunsImported);
	  return uploadAndWriteOutputXLResult; 
	}

}
