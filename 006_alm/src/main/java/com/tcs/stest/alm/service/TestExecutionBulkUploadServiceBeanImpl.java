package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.CustomFieldInfoFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.ScheduleImport;
import com.tcs.stest.alm.entity.ScheduleImportFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AutomationUtilities;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.BulkUploadStatusVO;
import com.tcs.stest.alm.vo.BulkUploadXlSheetErrors;
import com.tcs.stest.base.entity.CustomFieldInfo;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.TenantVO;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import jxl.Sheet;
import jxl.Workbook;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import org.hibernate.Session;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapImpl;
import java.util.Map;
import jxl.Cell;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.Defect2stepExecution;
import com.tcs.stest.alm.entity.defect.Defect2stepExecutionImpl;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.defect.DefectImpl;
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
import com.tcs.stest.alm.util.bulkupload.ReqTestCaseOutputXLWriter;
import com.tcs.stest.alm.util.bulkupload.RowFieldValidator;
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
import com.tcs.stest.base.entity.workflow.TransactionStep;
import com.tcs.stest.base.entity.workflow.TransactionStepFactory;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.LanguageUtilities;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.RoutingDefnVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.alm.entity.rplan.Build;
import com.tcs.stest.deploy.entity.BuildFactory;
import java.util.Date;
import javax.naming.NamingException;
import javax.transaction.Status;
import javax.transaction.UserTransaction;
import jxl.write.WritableSheet;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.bulkupload.TexecFieldRegister;
import com.tcs.stest.alm.vo.ProjectUserDetailsVO;
import com.tcs.stest.alm.vo.req.docimport.DocumentFieldOptionsVO;
import com.tcs.stest.alm.vo.rplan.ReleasePlanQueryVO;
import com.tcs.stest.alm.vo.rplan.ReleaseVO;
import com.tcs.stest.alm.vo.texec.TexecImportConfig;
import com.tcs.stest.alm.vo.texec.TexecImportMasterDataVO;
import java.text.ParseException;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import com.tcs.stest.alm.vo.texec.TexecImportBasicDetailsMapping;
import com.tcs.stest.alm.vo.texec.TexecImportFieldMapping;
import com.tcs.stest.alm.entity.ReleaseHierarchyFactory;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.util.bulkupload.DefectOutputXLWriter;
import com.tcs.stest.alm.vo.texec.StepExecutionVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.alm.util.bulkupload.ReleasePlanOutputXLWriter;
import com.tcs.stest.alm.entity.rplan.Activity;
import com.tcs.stest.alm.entity.rplan.ActivityFactory;
import com.tcs.stest.alm.entity.rplan.TestSet;
import com.tcs.stest.alm.entity.rplan.TestSetAudit;
import com.tcs.stest.alm.entity.rplan.TestSetAuditImpl;
import com.tcs.stest.alm.entity.rplan.TestSetFactory;
import com.tcs.stest.alm.entity.rplan.TestSetImpl;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.base.entity.PathMapImpl;
import com.tcs.stest.base.vo.DomainValueVO;
import javax.transaction.SystemException;
import com.tcs.stest.alm.entity.CustomFieldsFactory;
import com.tcs.stest.alm.entity.ReleaseHierarchy;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.entity.rplan.Release;
import java.util.Arrays;
import com.tcs.stest.alm.entity.BaselineFactory;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.util.bulkupload.TaskFieldRegister;
import com.tcs.stest.alm.vo.task.bulkupload.TaskImportBasicDetailsMappingVO;
import com.tcs.stest.alm.vo.task.bulkupload.TaskImportConfigVO;
import com.tcs.stest.alm.vo.task.bulkupload.TaskImportFieldMappingVO;
import com.tcs.stest.alm.vo.TaskVO;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.rplan.ArtifactGroup;
import com.tcs.stest.alm.entity.rplan.ArtifactGroup2ReqMapFactory;
import com.tcs.stest.alm.entity.rplan.ArtifactGroupFactory;
import com.tcs.stest.alm.entity.task.TaskFactory;

public class TestExecutionBulkUploadServiceBeanImpl extends TestExecutionBulkUploadServiceBean implements SessionBean {
	private static final StestLogger LOGGER = StestLogger.getLogger(TestExecutionBulkUploadServiceBeanImpl.class.getName());

	@Override
	protected void handleImportTestResults(Session session, TenantVO tenantVO, BulkUploadParamsVO params) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleImportTestResults");

		BulkUploadStatusVO statusVO = new BulkUploadStatusVO();
		WritableWorkbook outputWorkbook = null;
		try {
			String userId = params.getUserId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");

			Long projectId = params.getProjectId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId, "projectId");

			Project project = ProjectFactory.findByPrimaryKey(session, projectId);
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(project, "project entity");
			LOGGER.debug("userId " + userId + "projectId " + projectId);

			String projectProId = params.getProjectProId();
			if (projectProId == null || "".equals(projectProId.trim()))
				throw new IllegalArgumentException("'projectProId' cannot be null or empty");

			// Step 1: Get input XL (the test results XL uploaded)
			String inputXlName = ALMApplicationProperties.TEXEC_BULK_UPLOAD_INPUT_FILENAME +	params.getJobId();
			String inputXlPath = StestUtilities.getAttachmentPath(session,	ALMApplicationProperties.BULK_UPLOAD_TEXEC_INPUT_FILEPATH) + "/" +
							inputXlName + "." +
							ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XLS_FILE_EXT;
			File inputXl = new File(inputXlPath);
			Workbook inputXls = Workbook.getWorkbook(inputXl);
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(inputXls, "inputXls");
			LOGGER.debug("inputXls " + inputXls);

			// Step 2: Get the unhidden sheet numbers to import
			String sheetNoStr = params.getSheetNos();
			LOGGER.debug("Sheet numbers to import: " + sheetNoStr);
			Integer[] sheetNos = BulkUploadUtilities.getUnHiddenSheetNos(sheetNoStr, inputXls);
			int noOfSheetsToImport = sheetNos.length;
						
			Sheet inputSheet = null;
			
			// Read list of defect custom field labels and create a lookup map
			Collection data = CustomFieldInfoFactory.findCustomFieldsLinkedToStep(session, "Defect", params.getProjectId(), null, true, true);
			Collection testRunCustomFields = CustomFieldInfoFactory.findCustomFieldsForTestExec(session, "ENTITY_TYPE_TESTEXECUTION", params.getProjectId());			
			Iterator customIt = data.iterator();
			ArrayList<String> customField = new ArrayList<String>();
			HashMap<String, Integer> customMap = new HashMap<String, Integer>();
			HashMap<String, String> keyMap = new HashMap<String, String>();
			// Defect custom fields sit in adjacent columns from the configured index, one per
			// field in the order the query returns them.
			int custCol = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_DEFECT_CUSTOM;
			while (customIt.hasNext()) {
				CustomFieldInfo customFieldInfo = (CustomFieldInfo) customIt.next();
				customField.add(customFieldInfo.getLabel());
				// Labels are map keys, so a repeated label keeps only the column and column name
				// of its last occurrence, while the label list still holds both.
				customMap.put(customFieldInfo.getLabel(), new Integer(custCol));			
				keyMap.put(customFieldInfo.getLabel(), customFieldInfo.getColumnName());
				custCol++;
			}
			
			// Read list of test run custom field labels and create a lookup map
			Iterator execCustomIt = testRunCustomFields.iterator();									
			ArrayList<String> customFieldExec = new ArrayList<String>();
			HashMap<String, Integer> customMapExec = new HashMap<String, Integer>();
			HashMap<String, String> keyMapExec = new HashMap<String, String>();
			// Test run custom fields start one column after the configured index and take every second column
			int execCustCol = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_TESTRUN_CUSTOM + 1;
			while(execCustomIt.hasNext()) {
				CustomFieldInfo customFieldInfo = (CustomFieldInfo)execCustomIt.next();
				customFieldExec.add(customFieldInfo.getLabel());
				customMapExec.put(customFieldInfo.getLabel(), new Integer(execCustCol));			
				keyMapExec.put(customFieldInfo.getLabel(), customFieldInfo.getColumnName());
				execCustCol = execCustCol + 2;
			}			
			List<BulkUploadXlSheetErrors> allSheetErrors = new ArrayList<BulkUploadXlSheetErrors>();			

			ArrayList<String> headerValidationErrors = null;
			ArrayList mapList = new ArrayList();
			ArrayList runPosList = new ArrayList();
			BulkUploadXlSheetErrors eachSheetErrors = null;
			Integer sheetNumber = null;
			new ReleaseServiceBeanImpl();
			ALMQueryVO queryVo = new ALMQueryVO();
			Long userPK = ReqAndTestCaseServiceUtilities.getAppUserPK(session, params.getUserId());
			queryVo.setUserPK(userPK);
			queryVo.setRoleIdCsv(params.getRoleIdCsv());
			queryVo.setGroupIdCsv(params.getGroupIdCsv());
			queryVo.setProjectId(params.getProjectId());
			com.tcs.stest.base.service.AuthorizationServiceBeanImpl bAuthorizationServiceBeanImpl=new com.tcs.stest.base.service.AuthorizationServiceBeanImpl();
			List trunPermissions=(List)bAuthorizationServiceBeanImpl.handleGetGlobalPermissionForObjects(session,queryVo,"'Test Run'");	
			// The create flag is read from row 0, column 1 of the permission result and parsed
			// with Boolean, so any text other than "true" (case ignored) means no create
			// permission.
			boolean trunCreate = new Boolean(((List) trunPermissions.get(0)).get(1).toString()).booleanValue();
			
			boolean isFromBacklogModule = ReqAndTestCaseServiceUtilities.isFromBacklogModule(session, projectId);
			// The release levels to check are Release plus Sprint for projects from the backlog
			// module, otherwise Release plus Phase.
			List releaseListByProject = new ArrayList();
			releaseListByProject.add("Release");
			
			if (isFromBacklogModule) {
				releaseListByProject.add("Sprint");
			} else {
				releaseListByProject.add("Phase");
			}			
			
			// Step 3: For each sheet: 
			//		get its order number (index). 
			//		Perform validations on the Excel Sheet
			// Data is imported only if no sheet has errors
			for (int i = 0; i < noOfSheetsToImport; i++) {
				sheetNumber = sheetNos[i];
				// Sheet numbers from the parameters are 1-based while jxl indexes sheets from 0,
				// so sheet 3 is read as getSheet(2).
				inputSheet = inputXls.getSheet(sheetNumber - 1);
				
				// A sheet number with no matching sheet stops the whole import with ERR_APP_001
				// before any data is written.
				if (inputSheet == null) {
					String msg = ALMApplicationProperties.BULK_UPLOAD_CONFIG_INVALID_SHEET_NO;					
					msg = String.format(msg, sheetNumber);
					ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_APP_001");
				}
				
				// Validate the sheet while uploading test results
				LOGGER.debug("sheetNumber " + sheetNumber);				

				// validateExcelSheet returns a list: index 0 is added to mapList, index 1 holds
				// the header errors and index 2 is added to runPosList.
				ArrayList validationData = validateExcelSheet(session, inputSheet, params, customField, customFieldExec, userPK, trunCreate,releaseListByProject,isFromBacklogModule);				
				// mapList and runPosList are filled in the same order as sheetNos, so
				// uploadAndWriteOutputXL can match each entry to its sheet by position.
				mapList.add(validationData.get(0));
				headerValidationErrors = (ArrayList<String>)validationData.get(1);
				runPosList.add(validationData.get(2));
				
				
				if (!headerValidationErrors.isEmpty()) {
					eachSheetErrors = new BulkUploadXlSheetErrors();				
					eachSheetErrors.setSheetNo(sheetNumber);
					eachSheetErrors.setErrors(headerValidationErrors);
					allSheetErrors.add(eachSheetErrors);
				}
			}
			
			// The schedule entity is looked up after validation because the status and result must
			// be saved whether or not errors were found.
			ScheduleImport scheduleImportEntity = ScheduleImportFactory.findByPrimaryKey(session, params.getImportScheduleId());

			statusVO.setSheetErrors(allSheetErrors);
			boolean errorsFound = !allSheetErrors.isEmpty();
			
			// The upload runs only when every selected sheet passed validation, so one bad sheet
			// means no sheet is imported.
			if (!errorsFound) {
				// The result list holds the output workbook at index 0, the job id at 1, the
				// per-sheet counts at 2 and the number of successful runs at 3.
				ArrayList uploadAndWriteOutputXLResult = uploadAndWriteOutputXL(session, tenantVO, params, inputXls, sheetNos, mapList, runPosList, customMap, keyMap, customField, customMapExec, keyMapExec, customFieldExec, scheduleImportEntity);
				outputWorkbook = (WritableWorkbook) uploadAndWriteOutputXLResult.get(0);
				
				statusVO.setSheetWiseCount((List)uploadAndWriteOutputXLResult.get(2));

				statusVO.setJobId((String)uploadAndWriteOutputXLResult.get(1));
				LOGGER.debug("error count in schedule import:"+scheduleImportEntity.getErrorCount());
				LOGGER.debug("runs succeeded:"+(Integer)uploadAndWriteOutputXLResult.get(3));
				// The collaboration log entry is written only when at least one run was imported,
				// with that count passed as a string.
				if(((Integer)uploadAndWriteOutputXLResult.get(3)) != 0) {
					TestExecutionServiceBeanImpl testExecService = new TestExecutionServiceBeanImpl();
					String activityType = "TE_ACT_IMPORT";
					testExecService.collaborationLogForTestExecution(session, activityType, null, null, null, userId, projectId, null , Integer.toString((Integer)uploadAndWriteOutputXLResult.get(3)));
				}
			}
			statusVO.setSuccessful(!errorsFound);
						
			// Save status in DB
			AutomationUtilities automationUtilities = new AutomationUtilities();
			// The whole status object, sheet errors included, is stored as bytes in the schedule
			// record's result data.
			byte[] bytesData = automationUtilities.getObjectAsBytes(statusVO);
			scheduleImportEntity.setResultData(bytesData);
			scheduleImportEntity.setEndTime(new Timestamp(System.currentTimeMillis()));
			// COMPLETED is set only when no sheet had errors; otherwise the schedule ends as
			// STOPPED.
			if (!errorsFound) {
				scheduleImportEntity.setStatus(DomainValuesFactory.findByDomainId(session, "TEXEC_SCHEDULE_STATUS_COMPLETED"));
			}
			else {
				scheduleImportEntity.setStatus(DomainValuesFactory.findByDomainId(session, "TEXEC_SCHEDULE_STATUS_STOPPED"));
			}
			session.update(scheduleImportEntity);
			// Flushing here sends the status update to the database before the output workbook is
			// written in the finally block.
			session.flush();
		}
		catch (StestException e) {
			// StestException passes through unchanged so its message and code reach the caller;
			// any other failure is wrapped as StestSystemException.
			throw e;
		}
		catch (Throwable th) {
			throw new StestSystemException(th);
		} 
		finally {
			try {	
				// The output workbook exists only after a successful upload, and it is written and
				// closed even when a later step throws.
				if (outputWorkbook != null) {
					outputWorkbook.write();
					outputWorkbook.close();
				}				
			}
			catch (WriteException wex) {
				throw new StestSystemException(wex);
			} 
			catch (IOException ioex) {
				throw new StestSystemException(ioex);
			}
			finally {
				StestLogger.endMethodInstrument(this.getClass().getName(), "handleBulkUpload");
			}

			StestLogger.endMethodInstrument(this.getClass().getName(), "handleBulkUpload");
		}
	}
	
	/**
	 * Adds a message to the error list when the header is missing from the given row or sits in a
	 * column other than the expected one; nothing is thrown for either case.
	 */
	private void validateCell(Sheet inputSheet, int actualCol, int headerRowNo, String headerName, ArrayList<String> headerValidationError) throws StestException, IOException {
		String msg = "";
		int colNo = BulkUploadUtilities.findCell(inputSheet, headerRowNo, headerName);
		// findCell returns -1 when no cell in the header row holds the header name.
		if (colNo == -1) {
			msg = ALMApplicationProperties.BULK_UPLOAD_TEXEC_INVALID_COLUMN_NAME;
			msg = String.format(msg, headerName, headerRowNo);
			headerValidationError.add(msg);
		}
		else if (colNo != actualCol) {
			msg = ALMApplicationProperties.BULK_UPLOAD_CONFIG_INVALID_COLUMN_INDEX;
			msg = String.format(msg, headerName, headerRowNo);
			headerValidationError.add(msg);
		}		
	}

	/**
	 * This method will validate all the input execel sheet headers and get
	 * runlevel cell number/position in the sheet.
	 */
	@SuppressWarnings("unchecked")
	private ArrayList validateExcelSheet(Session session, Sheet inputSheet, BulkUploadParamsVO params, ArrayList<String> customField, ArrayList<String> customFieldExec, Long userPK, boolean trunCreate,
	 List releaseListByProject, boolean isFromBacklogModule) throws StestException, IOException {
		/*
		 * this method would validate the input excel sheet and collect the
		 * header errors like wrong headers etc.
		 */

		ArrayList returnValidationData = new ArrayList();
		ArrayList<String> headerValidationError = new ArrayList<String>();

		// To cache the runnable positions found while scanning the export excel
		ArrayList<Integer> runPosition = new ArrayList<Integer>();

		LOGGER.debug("The total number of rows in the sheet are : " + inputSheet.getRows());

		Cell inputCell = null;

		// A mapping instance is created up front so that index 0 is not null when the map id is
		// skipped.
		SetToCaseMap map = new SetToCaseMapImpl();

		int mainHeaderRowNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_MAIN_HEADER_ROW_NO;
		int secondRow = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_MAIN_TCDETAILS_ROW_NO;
		int thirdRow = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_MAIN_TCDESC_ROW_NO;
		int stepHeaderRow = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_ROW_INDEX_STEP_HEADER;

		/*
		 * This loop is added to calculate/cache the no of runnable position in
		 * the sheet. Here the Error header is traversed down the excel rows so
		 * as to decide how many header rows we need to validate. Also the
		 * runnable position are being cached in a array list so that one row at
		 * a time can be read from that position.
		 */
		Map profilesMap = null;
		Project projectEntity = null;
		String profileType = null;
		// The project is loaded only to read its profile, which decides whether the defect columns
		// are expected.
		projectEntity = com.tcs.stest.base.entity.ProjectFactory.findByPrimaryKey(session, params.getProjectId());
		profileType = projectEntity.getProfile().getDomainId();
		profilesMap = StestUtilities.getProfileModulesMap(profileType);
		LOGGER.debug("!! profilesMap" + profilesMap);

		// Each row at or below the step header row whose error column holds the error label starts
		// one run block. Every later per-run check is keyed to these row numbers, so a sheet with
		// no such label gets no run or step header checks at all.
		for (int i = stepHeaderRow; i < inputSheet.getRows(); i++) {
			inputCell = inputSheet.getCell(ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_ERROR, i);
			String cellContent = inputCell.getContents();
			if (ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_ERROR.equals(cellContent)) {
				LOGGER.debug("Match : " + i);
				runPosition.add(new Integer(i));
			}
		}

		// Validating the Main Row headers like the release names, Activity or
		// Test Suites, and Test Set
		int colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_RELEASE;
		
		// Each release takes two columns, a name header and its value. For example, with the
		// release column at 2 and two releases, the checks fall on columns 2 and 4, the activity
		// or suite header on 6, and the test set header on 8.
		if (releaseListByProject != null && !releaseListByProject.isEmpty()) {
			Iterator itRelease = releaseListByProject.iterator();
			String ReleaseName = "";
			while (itRelease.hasNext()) {
				ReleaseName = itRelease.next().toString();
				validateCell(inputSheet, colNo, mainHeaderRowNo, ReleaseName + " Name", headerValidationError);
				colNo += 2;
			}
		}
		
		// Sheets from the backlog module carry a test suites header where other sheets carry an
		// activity header, in the same column.
		if (isFromBacklogModule) {
			validateCell(inputSheet, colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_TESTSUITES, headerValidationError);

		}
		else {
			validateCell(inputSheet, colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_ACTIVITY, headerValidationError);
		}
		
		colNo = colNo + 2;
		validateCell(inputSheet, colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_TESTSET, headerValidationError);

		

		colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_TCID;
		validateCell(inputSheet, colNo, secondRow, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_TCID, headerValidationError);
		colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_TCNAME;
		validateCell(inputSheet, colNo, secondRow, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_TCNAME, headerValidationError);
		colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_TCVERSION;
		validateCell(inputSheet, colNo, secondRow, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_TCVERSION, headerValidationError);
		colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_TCMAPID;
		validateCell(inputSheet, colNo, secondRow, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_TCMAPID, headerValidationError);
		colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_TCDESC;
		validateCell(inputSheet, colNo, thirdRow, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_TCDESC, headerValidationError);
		colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_TCDATASETID;
		validateCell(inputSheet, colNo, thirdRow, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_TCDATASETID, headerValidationError);

		LOGGER.debug("Over  ..");
		LOGGER.debug("headerValidationSize before : " + headerValidationError.size());
		/*
		 * This is done to validate all the rows headers, that is up to
		 * RUNLEVEL.
		 */
		for (int i = 0; i < runPosition.size(); i++) {
			int runRowNumber = runPosition.get(i).intValue();
			LOGGER.debug("validating header at row number :" + runRowNumber);
			colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_JOBID;
			// The run header row always sits three rows above its step header row. A block whose
			// label row is less than three rows from the top would make this a negative row index.
			validateCell(inputSheet, colNo, runRowNumber - 3, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_JOBID, headerValidationError);
			colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_RUNERROR;
			validateCell(inputSheet, colNo, runRowNumber - 3, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_RUNERROR, headerValidationError);
			colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_RUNSTARTDATE;
			validateCell(inputSheet, colNo, runRowNumber - 3, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_RUNSTARTDATE, headerValidationError);
			colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_RUNENDDATE;
			validateCell(inputSheet, colNo, runRowNumber - 3, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_RUNENDDATE, headerValidationError);
			colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_RUNSTATUS;
			validateCell(inputSheet, colNo, runRowNumber - 3, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_RUNSTATUS, headerValidationError);
			colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_RUN_BUILD;
			validateCell(inputSheet, colNo, runRowNumber - 3, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_BUILD, headerValidationError);

			/*
			 * Validating Step Headers now, on the run row itself.
			 */
			colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_ERROR;
			validateCell(inputSheet, colNo, runRowNumber, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_ERROR, headerValidationError);
			colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_SYSCOMMENT;
			validateCell(inputSheet, colNo, runRowNumber, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_SYSCOMMENT, headerValidationError);
			colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_STMID;
			validateCell(inputSheet, colNo, runRowNumber, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_STMID, headerValidationError);
			colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_STEPNO;
			validateCell(inputSheet, colNo, runRowNumber, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_STEPNO, headerValidationError);
			colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_STEPNAME;
			validateCell(inputSheet, colNo, runRowNumber, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_STEPNAME, headerValidationError);
			colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_DESC;
			validateCell(inputSheet, colNo, runRowNumber, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_DESC, headerValidationError);
			colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_EXPRES;
			validateCell(inputSheet, colNo, runRowNumber, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_EXPRES, headerValidationError);
			colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_ACTRES;
			validateCell(inputSheet, colNo, runRowNumber, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_ACTRES, headerValidationError);
			colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_STATUS;
			validateCell(inputSheet, colNo, runRowNumber, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_STATUS, headerValidationError);
			colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_PARAMETER;
			validateCell(inputSheet, colNo, runRowNumber, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_PARAMETER, headerValidationError);

			// The profile value is read through its string form. Only "true", in any case, turns
			// on the defect header checks.
			if(new Boolean(profilesMap.get("PROFILE_MODULE_DEFECTS").toString())) {
			/* Defect headers, only when the defects module is enabled */
			colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_DEFID;
			validateCell(inputSheet, colNo, runRowNumber, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_DEFID, headerValidationError);
			colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_SUMMARY;
			validateCell(inputSheet, colNo, runRowNumber, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_SUMMARY, headerValidationError);
			colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_DEFDESC;
			validateCell(inputSheet, colNo, runRowNumber, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_DEFDESC, headerValidationError);
			colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_COMMENTS;
			validateCell(inputSheet, colNo, runRowNumber, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_COMMENTS, headerValidationError);
			colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_PRIORITY;
			validateCell(inputSheet, colNo, runRowNumber, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_PRIORITY, headerValidationError);
			colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_SEVERITY;
			validateCell(inputSheet, colNo, runRowNumber, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_SEVERITY, headerValidationError);
			colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_DEFECT_STATUS;
			validateCell(inputSheet, colNo, runRowNumber, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_DEFECT_STATUS, headerValidationError);
			colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_INITIATE;
			validateCell(inputSheet, colNo, runRowNumber, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_INITIATE, headerValidationError);
			colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_TOUSER;
			validateCell(inputSheet, colNo, runRowNumber, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_TOUSER, headerValidationError);

			
			for(int c=0;c < customField.size();c++){
				
			 // Defect custom field headers follow the assignee column with one column each. For
			 // example, if the assignee column is 20, two fields are checked at 21 and 22. They
			 // are only checked when the defects module is on.
			 colNo=colNo+1;	
				validateCell(inputSheet, colNo, runRowNumber, customField.get(c), headerValidationError);
				
			}
			
			}
			/* Custom Fields validation for TestRun */
			colNo=ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_TESTRUN_CUSTOM;
			for(int c=0;c < customFieldExec.size();c++){			
				// Test run custom field headers sit two rows above the step header row, one every
				// second column, starting two columns right of the base. For example, a base of 10
				// with two fields checks columns 12 and 14.
				validateCell(inputSheet, colNo+2, runRowNumber-2, customFieldExec.get(c), headerValidationError);
				colNo=colNo+2;	
			}
		}

		// Column holding the map id value, right of the map id header
		colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_TCMAPID + 1;

		/*
		 * Only if there are no header issues whatsoever, validate the map id
		 * entered in the input excel sheet.
		 */
		if (headerValidationError.isEmpty()) {
			// The map id value is on the test case details row, one column right of its header.
			inputCell = inputSheet.getCell(colNo, secondRow);
			String mapId = inputCell.getContents();
			/*
			 * If map id is not empty, then convert to long value and validate.
			 */
			if (!"".equalsIgnoreCase(mapId)) {
				// A non-numeric map id makes the Long constructor throw NumberFormatException. The
				// lookup may return null, and in that case null is returned at index 0.
				map = SetToCaseMapFactory.getByPrimaryKey(session, new Long(mapId));
				// A mapping flagged as deleted aborts the whole validation with an exception,
				// instead of adding an entry to the error list.
				if (map != null && map.getDeleteFlag().charValue() == 'Y') {
					String msg = "alm.rplan.messages.CannotRunTestNotMapped";
					ReqAndTestCaseServiceUtilities.throwStestException(msg, "SET_TO_CASE_MAP_NOT_LINKED");

				}
				
				// When trunCreate is true, the user's task permission is not checked.
				if(!trunCreate && map != null){
					Boolean taskPermission = validateTaskOnSetToCaseMap(session, map.getId(), userPK);
					if(!taskPermission){
						// A missing permission is reported as an ordinary header error, so callers
						// handle it the same way as a wrong header.
						headerValidationError.add(ALMApplicationProperties.BULK_UPLOAD_TEXEC_NO_PERMISSIONS);
					}
				}
			}
		}

		// Callers read the result by position: index 0 is the set-to-case map, index 1 is the list
		// of header errors, index 2 is the list of run row numbers. Keep this order.
		returnValidationData.add(map);
		returnValidationData.add(headerValidationError);
		returnValidationData.add(runPosition);
		return returnValidationData;
	}
	
	/**
	 * Returns true only when the finder returns at least one task for this user on the given
	 * mapping.
	 */
	private Boolean validateTaskOnSetToCaseMap(Session session, Long mapId, Long userPk){
		Collection validateData =  SetToCaseMapFactory.findTaskDetails(session, mapId, userPk);
		if(validateData.isEmpty()){
			LOGGER.debug("TaskValidation : "+ false);
			return false;
		} else {
			LOGGER.debug("TaskValidation : "+ true +" ");
		return true;
		}
		
	}

	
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
											String keyName = keyMap.get(customField
													.get(m));
											String colHeaderName = customField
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
										String keyName = keyMapExec.get(customFieldExec.get(m));
										dataVOMap.put(keyName, null);
										String colHeaderName = customFieldExec.get(m);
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

	private class BulkUploadResult {
		private WritableWorkbook outputWorkbook;
		private List<BulkUploadXlSheetResult> sheetWiseCount;
		private String jobId;

		public String getJobId() {
			return jobId;
		}

		public void setJobId(String jobId) {
			this.jobId = jobId;
		}

		public WritableWorkbook getOutputWorkbook() {
			return outputWorkbook;
		}

		public void setOutputWorkbook(WritableWorkbook outputWorkbook) {
			this.outputWorkbook = outputWorkbook;
		}

		public List<BulkUploadXlSheetResult> getSheetWiseCount() {
			return sheetWiseCount;
		}

		public void setSheetWiseCount(
				List<BulkUploadXlSheetResult> sheetWiseCount) {
			this.sheetWiseCount = sheetWiseCount;
		}
	}

	/**
	 * Flattens the steps of a called test case version into stepVOList, recursing into nested
	 * calls so that only leaf (non-call) steps are added. Each nested level appends ".<stepNo>" to
	 * the parent step number, so parent "3" calling a case whose step 2 calls another gives "3.2"
	 * for that inner call's leaves. A call cycle between versions would recurse without end, since
	 * no visited set is kept.
	 */
	private void addCallVersionStepsToStepVO(Session session,
			ArrayList stepVOList, Long callVersionId, String parentStepName,
			Integer parentStepNo, String modifiedParentStepNo) {
		Collection innerStepsList = TestStepFactory.findAllTestSteps(session,
				callVersionId);
		// An empty or null step list adds nothing; the caller's list is left unchanged.
		if (innerStepsList == null || innerStepsList.size() == 0) {

		} else {
			LOGGER.debug("fetched for a called test case : "
					+ innerStepsList.size());
			Iterator innerIt = innerStepsList.iterator();
			TestStep innerStep = null;
			TestStepCrudVO stepVO = null;
			String modifiedStepNo = null;
			Long innerCallVersionId = null;
			Integer innerStepNo = null;
			String innerStepName = null;
			String modifiedStepName = null;

			while (innerIt.hasNext()) {
				innerStep = (TestStep) innerIt.next();
				innerStepNo = innerStep.getStepNo();
				innerStepName = innerStep.getName();

				// innerStepNo is unboxed through toString, so a step with a null step number
				// throws NullPointerException here.
				modifiedStepNo = modifiedParentStepNo + "."
						+ innerStepNo.toString();
				modifiedStepName = parentStepName + " - " + innerStep.getName();

				TestCaseVersion innerCallVersion = innerStep
						.getCallTestCaseVersion();
				if (innerCallVersion != null) {
					innerCallVersionId = innerCallVersion.getId();
					addCallVersionStepsToStepVO(session, stepVOList,
							innerCallVersionId, modifiedStepName, innerStepNo,
							modifiedStepNo);
				} else {
					stepVO = new TestStepCrudVO();
					stepVO.setId(innerStep.getId());
					// Leaf steps record the number and dotted path of the step that called them,
					// not their own step number.
					stepVO.setCallVersionStepCount(parentStepNo);
					stepVO.setCalledStepNo(modifiedParentStepNo);
					stepVOList.add(stepVO);
				}
			}
		}
	}

	private String getStringVal(Long valueId) {
		String value = null;
		if (valueId != null) {
			value = valueId.toString();
		}
		return value;
	}

	/**
	 * Returns the whole-day difference between the two timestamps after both are rendered in the
	 * user's time zone and format and parsed back. Going through the user's format drops anything
	 * the format does not show, so two times in the same user day count as zero days. A negative
	 * result means proposedDate falls before startDate.
	 */
	private static int validateImportDate(Timestamp startDate,
			Timestamp proposedDate, Long userPk, UserSettings userSettings)
			throws ParseException {
		LOGGER.debug("@startDate" + startDate);
		LOGGER.debug("@proposedDate" + proposedDate);

		String commentedOnDefaultStart = null;
		String commentedOnDefaultEnd = null;
		String commentedOnUserFormatted = null;
		PeriodType periodType = DateTimeUtilities.getPeriodType();
		String toTZ = DateTimeUtilities.getTimeZoneId(userSettings);
		String userTimeFormat = DateTimeUtilities.getDateTimeFormat(userSettings);
		DateTimeZone toZone = DateTimeZone.forID(toTZ);

		commentedOnDefaultStart = DateTimeUtilities.convertToUserDate(toTZ,
				userTimeFormat, startDate);
		DateTime fromDateTimeStart = DateTimeUtilities
				.convertStringToDateTimeFormat(userTimeFormat, toZone,
						commentedOnDefaultStart);
		LOGGER.debug("@fromDateTimeStart" + fromDateTimeStart);

		commentedOnDefaultEnd = DateTimeUtilities.convertToUserDate(toTZ,
				userTimeFormat, proposedDate);
		DateTime fromDateTimeEnd = DateTimeUtilities
				.convertStringToDateTimeFormat(userTimeFormat, toZone,
						commentedOnDefaultEnd);
		LOGGER.debug("@fromDateTimeEnd" + fromDateTimeEnd);
		
		Period diffdate = DateTimeUtilities.getPeriodBetweenTwoDates(
				fromDateTimeStart, fromDateTimeEnd, periodType);
		LOGGER.debug("@difference" + diffdate.getDays());
		// getDays reads only the days field of the period; with a period type that also has months
		// or years, those parts are not folded into this count.
		return diffdate.getDays();
	}

	@Override
	protected TexecImportMasterDataVO handleGetExcelImportSettings(
			Session session, TenantVO tenantVO,
			ProjectUserDetailsVO userDetailsVO, boolean isFromReleaseModule)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleGetExcelImportSettings");
		TexecImportMasterDataVO texecImportMasterDataVO = new TexecImportMasterDataVO();
		try {
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			Long projectId = userDetailsVO.getProjectId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId,
					"projectId");

			String userId = userDetailsVO.getUserId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");

			Long userPK = userDetailsVO.getUserPK();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(userPK, "userPK");

			String roleIdCSV = userDetailsVO.getRoleIdCsv();
			String groupIds = userDetailsVO.getGroupIdCsv();
			ReleasePlanQueryVO queryVO = new ReleasePlanQueryVO();
			queryVO.setUserPK(userPK);
			queryVO.setProjectId(projectId);
			queryVO.setArchive(false);
			queryVO.setRoleIdCsv(roleIdCSV);
			queryVO.setGroupIdCsv(groupIds);
			if (userDetailsVO.getTeamId() != null) {
				queryVO.setTeamId(userDetailsVO.getTeamId());
				queryVO.setIsTeamWorkspace(userDetailsVO.isTeamWorkspace());
			}
			// set object id for entity type
			Long releaseSecuredObjId = RbacFolderTreeHandler
					.getSecuredObjectId(session, "ENTITY_TYPE_RELEASE");
			userDetailsVO.setItemSecuredObjId(releaseSecuredObjId);

			Long[] roleIds = null;
			DocumentFieldOptionsVO fieldOptions = new DocumentFieldOptionsVO();
			Object[] eachValue = null;
			List releaseList = new ArrayList();
			List releaseTreeList = null;
			List stepExecutionStatusList = null;
			List runStatusList = null;
			List list = null;
			EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
			Map customFieldDataVOMap = null;
			// Domain Values to TexecRunStatus
			runStatusList = DomainValuesFactory
					.findDomainIdsAndValuesByCategoryId(session, "TRUN_STATUS");
			fieldOptions.setLov(runStatusList);
			// Preselects the first run status, so an empty TRUN_STATUS category ends in
			// IndexOutOfBoundsException, which is rethrown as StestException.
			eachValue = (Object[]) runStatusList.get(0);
			fieldOptions.setSelectedValue(eachValue[0].toString());
			texecImportMasterDataVO.setRunStatus(fieldOptions);

			// Domain Values to step execution status, including the project's custom ones
			fieldOptions = new DocumentFieldOptionsVO();
			stepExecutionStatusList = DomainValuesFactory
					.findDomainIdsAndValuesByCategoryId(session, "STEP_STATUS");
			
			list = DomainValuesFactory.loadAllValuesBasedOnCategory(session, "CUSTOM-STEP-STATUS", projectId);
			if(list != null && !list.isEmpty()){
				// Custom step statuses are appended after the standard ones, so the first standard
				// status stays the preselected default.
				stepExecutionStatusList.addAll(list);
			}
			
			fieldOptions.setLov(stepExecutionStatusList);
			eachValue = (Object[]) (stepExecutionStatusList.get(0));
			fieldOptions.setSelectedValue(eachValue[0].toString());

			texecImportMasterDataVO.setStepExecutionStatus(fieldOptions);

			// set the release from dropdown list
			fieldOptions = new DocumentFieldOptionsVO();
			// From the release module the list comes from the permission-filtered release plan
			// tree; otherwise every release of the project is listed. Only the tree branch filters
			// out baselined releases.
			if (isFromReleaseModule) {
				ReleaseServiceBeanImpl service = new ReleaseServiceBeanImpl();
				releaseTreeList = service.handleGetReleasePlanTree(session,
						tenantVO, queryVO);
			} else {
				releaseList = (List) ReleaseFactory
						.getReleasesByProjectIdMigration(session, projectId);
			}
			if (releaseTreeList != null) {
				Object[] releaseTreeRow = null;
				Iterator releaseTreeIt = releaseTreeList.iterator();
				while (releaseTreeIt.hasNext()) {
					// A new row array is made each pass because the list keeps a reference to it;
					// reusing one array would leave every entry showing the last release.
					releaseTreeRow = new Object[2];
					ReleaseVO relVO = (ReleaseVO) releaseTreeIt.next();
					releaseTreeRow[0] = (relVO.getId());
					releaseTreeRow[1] = (relVO.getName());
					LOGGER.debug(relVO.getId() + relVO.getId()
							+ "---release values");
					// skip baselined releases
					if (!(relVO.getStatus().getStateType()
							.equalsIgnoreCase("B"))) {
						LOGGER.debug(releaseTreeRow + "---releaseTreeRow");
						releaseList.add(releaseTreeRow);
					}
				}
			}

			fieldOptions.setLov(releaseList);
			texecImportMasterDataVO.setRelease(fieldOptions);

			DefectServiceBeanImpl defServiceImpl = new DefectServiceBeanImpl();
			
			entityCustomFieldVO.setProjectId(projectId);
			entityCustomFieldVO.setEntityId(null);
			entityCustomFieldVO.setEntityType("TestExecution");
			CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
			entityCustomFieldVO = customService.handlePopulateCustomFieldForEntity(session, entityCustomFieldVO, userSettings);
			texecImportMasterDataVO.setEntityCustomFieldVO(entityCustomFieldVO);
		} catch (StestException e) {
			LOGGER.printStackTrace(e);
			throw e;
		} catch (Throwable e) {
			LOGGER.printStackTrace(e);
			throw new StestException(e);
		}
		StestLogger.endMethodInstrument("TestExecutionBulkUpload",
				"handleGetExcelImportSettings");
		return texecImportMasterDataVO;
	}

	/**
	 * Validates the request, checks each selected sheet's headers, and imports only when every
	 * sheet passes. On header errors nothing is imported, and the returned status carries the
	 * errors, no job id, and successful left at its default.
	 */
	@Override
	protected BulkUploadStatusVO handleImportTestRuns(Session session,
			TenantVO tenantVO, BulkUploadParamsVO bulkUploadParamsVO)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleImportTestRuns");

		BulkUploadStatusVO statusVO = new BulkUploadStatusVO();
		WritableWorkbook outputWorkbook = null;
		try {
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			String userId = bulkUploadParamsVO.getUserId();
			if (userId == null || "".equals(userId.trim())) {
				throw new IllegalArgumentException(
						"'userId' cannot be null or empty");
			}

			Long projectId = bulkUploadParamsVO.getProjectId();
			if (projectId == null) {
				throw new IllegalArgumentException(
						"'projectId' cannot be null");
			}

			String projectProId = bulkUploadParamsVO.getProjectProId();
			if (projectProId == null || "".equals(projectProId.trim())) {
				throw new IllegalArgumentException(
						"'projectProId' cannot be null or empty");
			}

			Workbook inputXls = bulkUploadParamsVO.getInputXls();
			if (inputXls == null) {
				throw new IllegalArgumentException(
						"'inputXls' cannot be null");
			}
			
			boolean migrationImport = bulkUploadParamsVO.isMigrationImport();
			LOGGER.debug("Migration Import:" + migrationImport);

			String sheetNosStr = bulkUploadParamsVO.getSheetNos();
			LOGGER.debug("Sheets to import: " + sheetNosStr);
			Integer[] sheetNos = BulkUploadUtilities.getSheetNos(sheetNosStr,
					inputXls);
			int noOfSheetsToImport = sheetNos.length;

			Sheet inputSheet = null;
			TexecFieldRegister fieldRegister = null;
			Integer sheetNumber = null;
			HashMap<Integer, TexecFieldRegister> fieldRegisterMap = new HashMap<Integer, TexecFieldRegister>();
			List<BulkUploadXlSheetErrors> allSheetErrors = new ArrayList<BulkUploadXlSheetErrors>();
			ArrayList<String> headerValidationErrors = null;
			BulkUploadXlSheetErrors eachSheetErrors = null;
			TexecImportConfig importConfig = getImportConfigData(bulkUploadParamsVO);

			List lov = null;
			HashMap<String, Long> releaseDVMap = null;
			// Status lookups ignore case, so sheet values like "passed" and "Passed" resolve to
			// the same id. releaseDVMap, by contrast, stays null when no release values are
			// supplied.
			Map runStatusMap = new CaseInsensitiveMap();
			Map stepStatusMap = new CaseInsensitiveMap();
		
			lov = bulkUploadParamsVO.getTexecReleaseValues();
			if (lov != null) {
				releaseDVMap = BulkUploadUtilities
						.getMasterDataAsMap(lov);
			}

			lov = bulkUploadParamsVO.getTexecRunStatusValues();
			if (lov != null) {
				runStatusMap = BulkUploadUtilities
						.getMasterDataAsMapCaseInsensitive(lov);
			}

			lov = bulkUploadParamsVO.getTexecStepExecutionStatusValues();
			if (lov != null) {
				stepStatusMap = BulkUploadUtilities
						.getMasterDataAsMapCaseInsensitive(lov);
			}

			new DefectServiceBeanImpl();
			EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
			entityCustomFieldVO.setProjectId(projectId);
			entityCustomFieldVO.setEntityId(null);
			entityCustomFieldVO.setEntityType("TestExecution");
			CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
			entityCustomFieldVO = customService.handlePopulateCustomFieldForEntity(session, entityCustomFieldVO, userSettings);
			Map testExecutionCustomFieldDataVOMap = entityCustomFieldVO.getCustomFieldDataVOMap();
			
			for (int i = 0; i < noOfSheetsToImport; i++) {
				sheetNumber = sheetNos[i];
				// Sheet numbers from the request count from 1, while jxl indexes sheets from 0.
				inputSheet = inputXls.getSheet((sheetNumber - 1)); // indexed by
																	// 0
				if (inputSheet == null) {
					String msg = ALMApplicationProperties.BULK_UPLOAD_CONFIG_INVALID_SHEET_NO;
					msg = String.format(msg, sheetNumber);
					ReqAndTestCaseServiceUtilities.throwStestException(msg,
							"ERR_APP_001");
				}

				// Header checks run for all sheets first, and the registers are kept by sheet
				// number so the import pass reuses them without parsing headers again.
				fieldRegister = texecFieldRegister(inputSheet, importConfig,bulkUploadParamsVO);
				fieldRegisterMap.put(sheetNumber, fieldRegister);
				headerValidationErrors = fieldRegister
						.getHeaderValidationErrors();
				if (!headerValidationErrors.isEmpty()) {
					eachSheetErrors = new BulkUploadXlSheetErrors();
					eachSheetErrors.setSheetNo(sheetNumber);
					eachSheetErrors.setErrors(headerValidationErrors);
					allSheetErrors.add(eachSheetErrors);
				}
			}

			
			statusVO.setSheetErrors(allSheetErrors);

			boolean errorsFound = !allSheetErrors.isEmpty();
		  if (!errorsFound) {
				AppUser appUser = AppUserFactory.findByUserId(session, userId);

				// A user that is missing from the database is an error only when there is
				// something to import; with header errors no lookup is done.
				if (appUser == null) {
					throw new IllegalStateException(
							"No AppUser found for userId: " + userId);
				}

				BulkUploadResult bulkUploadResult = uploadAndWriteOutputTexecXL(
						session, tenantVO, bulkUploadParamsVO, inputXls,
						sheetNos, importConfig, fieldRegisterMap, releaseDVMap,
						runStatusMap, stepStatusMap,
						testExecutionCustomFieldDataVOMap,appUser);
				outputWorkbook = bulkUploadResult.getOutputWorkbook();
				statusVO.setJobId(bulkUploadResult.getJobId());
				statusVO.setSheetWiseCount(bulkUploadResult
						.getSheetWiseCount());
				// Always true here, since this block runs only when no errors were found.
				statusVO.setSuccessful(!errorsFound);
			}

		} catch (StestException ex) {
			LOGGER.printStackTrace(ex);
			throw ex;
		} catch (Throwable th) {
			// Any non-StestException, including the IllegalArgumentException thrown for bad
			// parameters, is wrapped as StestSystemException.
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			// The output workbook is written and closed even when the import failed partway, so
			// rows processed before the failure still reach the result file. An exception thrown
			// while writing replaces any exception already in flight.
			try {
				if (outputWorkbook != null) {
					outputWorkbook.write();
					outputWorkbook.close();
				}
			} catch (WriteException wex) {
				throw new StestSystemException(wex);
			} catch (IOException ioex) {
				throw new StestSystemException(ioex);
			} finally {
				StestLogger.endMethodInstrument(this.getClass().getName(),
						"handleBulkUpload");
			}
		}
		return statusVO;
	}

	
	/**
	 * Checks the inputs, builds the import config and registers every selected sheet's columns.
	 * Upload runs only when every sheet passes header validation. When any sheet fails, the
	 * returned status holds the sheet errors, is never marked successful and has no job id.
	 */
	@Override
	protected BulkUploadStatusVO handleImportTestDetails(Session session, TenantVO tenantVO, BulkUploadParamsVO bulkUploadParamsVO) 
	throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleImportTestDetails");

		BulkUploadStatusVO statusVO = new BulkUploadStatusVO();
		WritableWorkbook outputWorkbook = null;

		try {
			String userId = bulkUploadParamsVO.getUserId();

			if (userId == null || "".equals(userId.trim())) {
				throw new IllegalArgumentException("'userId' cannot be null or empty");
			}

			Long projectId = bulkUploadParamsVO.getProjectId();

			if (projectId == null) {
				throw new IllegalArgumentException("'projectId' cannot be null");
			}

			String projectProId = bulkUploadParamsVO.getProjectProId();

			if (projectProId == null || "".equals(projectProId.trim())) {
				throw new IllegalArgumentException("'projectProId' cannot be null or empty");
			}

			Workbook inputXls = bulkUploadParamsVO.getInputXls();

			if (inputXls == null) {
				throw new IllegalArgumentException("'inputXls' cannot be null");
			}

			String sheetNosStr = bulkUploadParamsVO.getSheetNos();

			LOGGER.debug("Sheets to import: " + sheetNosStr);

			// Sheet numbers are one-based here, which is why the lookup below subtracts one.
			Integer[] sheetNos = BulkUploadUtilities.getSheetNos(sheetNosStr, inputXls);

			int noOfSheetsToImport = sheetNos.length;
			Sheet inputSheet = null;
			TexecFieldRegister fieldRegister = null;
			Integer sheetNumber = null;
			HashMap<Integer, TexecFieldRegister> fieldRegisterMap = new HashMap<Integer, TexecFieldRegister>();

			List<BulkUploadXlSheetErrors> allSheetErrors = new ArrayList<BulkUploadXlSheetErrors>();
			ArrayList<String> headerValidationErrors = null;
			BulkUploadXlSheetErrors eachSheetErrors = null;

			// The config is built once from the parameters and shared by every sheet, so all
			// sheets must use the same header row and column names.
			TexecImportConfig importConfig = getImportConfigData(bulkUploadParamsVO);

			List lov = null;
			 HashMap<String, Long> releaseDVMap = null;
			lov = bulkUploadParamsVO.getTexecReleaseValues();
			 
			// With no release values the map stays null and is passed to the upload step as null.
			if (lov != null) {
				releaseDVMap =  BulkUploadUtilities.getMasterDataAsMap(lov);	
			}

			// Every sheet is validated before anything is uploaded, so a header error in a later
			// sheet blocks the whole import.
			for (int i = 0; i < noOfSheetsToImport; i++) {
				sheetNumber = sheetNos[i];
				inputSheet = inputXls.getSheet(sheetNumber.intValue() - 1);
				if(inputSheet == null)
				{
					String msg =ALMApplicationProperties.BULK_UPLOAD_CONFIG_INVALID_SHEET_NO;
					msg = String.format(msg, sheetNumber);
					// This call is expected to throw, since the code below reads fieldRegister
					// from the sheet without another null check.
					ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_APP_001");
				}				
				
				fieldRegister = texecFieldRegister(inputSheet,importConfig, bulkUploadParamsVO);

				// The upload step looks up each sheet's register by the same one-based sheet
				// number, so keys must match the numbers in sheetNos.
				fieldRegisterMap.put(sheetNumber, fieldRegister);
				headerValidationErrors = fieldRegister.getHeaderValidationErrors();
				if (!headerValidationErrors.isEmpty()) {
					LOGGER.debug("4. Any errror there: ");
					eachSheetErrors = new BulkUploadXlSheetErrors();
					eachSheetErrors.setSheetNo(sheetNumber);
					eachSheetErrors.setErrors(headerValidationErrors);
					allSheetErrors.add(eachSheetErrors);
				}
			}

			statusVO.setSheetErrors(allSheetErrors);

			boolean errorsFound = !allSheetErrors.isEmpty();

			if (!errorsFound) {
				// The user is looked up only after validation passes, so header errors are
				// reported even for an unknown user.
				AppUser appUser = AppUserFactory.findByUserId(session, userId);
				if (appUser == null) {
					throw new IllegalStateException("No AppUser found for userId: " + userId);
				}
				BulkUploadResult bulkUploadResult = uploadAndWriteOutputXLForTestDetails(session, tenantVO, 
								bulkUploadParamsVO, inputXls, sheetNos, importConfig, fieldRegisterMap, releaseDVMap, appUser);
				outputWorkbook = bulkUploadResult.getOutputWorkbook();
				statusVO.setJobId(bulkUploadResult.getJobId());
				statusVO.setSheetWiseCount(bulkUploadResult.getSheetWiseCount());
				// Always true at this point, since this branch runs only when no errors were
				// found.
				statusVO.setSuccessful(!errorsFound);
			}
		} catch (StestException ex) {
			LOGGER.printStackTrace(ex);
			throw ex;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			// The output workbook is written and closed in finally, so whatever the upload
			// produced is flushed even if a later step throws. A write or close failure thrown
			// here replaces any exception already propagating.
			try {
				if (outputWorkbook != null) {
					outputWorkbook.write();
					outputWorkbook.close();
				}
			} catch (WriteException wex) {
				throw new StestSystemException(wex);
			} catch(IOException ioex) {
				throw new StestSystemException(ioex);
			} finally {
				// The nested finally ends instrumentation even when writing the workbook fails.
				StestLogger.endMethodInstrument(this.getClass().getName(), "handleImportTestDetails");
			}
		}

		return statusVO;
	}
	
	/**
	 * Copies the column header texts from the parameters into a fresh config. Blank or null texts
	 * are skipped and leave that mapping unset; non-blank ones are trimmed.
	 */
	private TexecImportConfig getImportConfigData(BulkUploadParamsVO params) {
  
		TexecImportConfig configVO = new TexecImportConfig();
		TexecImportFieldMapping fieldMapping = new TexecImportFieldMapping();
		
		TexecImportBasicDetailsMapping basicDetails = new TexecImportBasicDetailsMapping();
		String[] cellTextForReleaseLevels = params.getTableCellTextForReleaseArray();
		
		// A null or empty release array is not copied, so the config keeps whatever default the
		// mapping object has.
		if(cellTextForReleaseLevels != null && cellTextForReleaseLevels.length > 0){
			basicDetails.setReleaseArray(cellTextForReleaseLevels);
		}
		String cellText = params.getTableCellTextForBuild();
		
		if(cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setBuild(cellText.trim());	
		}
		cellText = params.getTableCellTextForActivity();
		
		if(cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setActivity(cellText.trim());
		}
		cellText = params.getTableCellTextForTestSuite();
		
		if(cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setTestSuite(cellText.trim());
		}
		cellText = params.getTableCellTextForTestId();
		
		if(cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setTestId(cellText.trim());
		}
		cellText = params.getTableCellTextForCaseId();
		LOGGER.debug("2. cellText in service case id: " + cellText);
		if(cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setCaseId(cellText.trim());
		}
		cellText = params.getTableCellTextForBaselineId();
		LOGGER.debug("2. cellText in service : " + cellText);
		if(cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setBaselineId(cellText.trim());
		}
		cellText = params.getTableCellTextForRunStatus();
		
		if(cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setRunStatus(cellText.trim());
		}
		cellText = params.getTableCellTextForStartTime();
		
		if(cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setStartTime(cellText.trim());
		}
		cellText = params.getTableCellTextForEndTime();
		
		if(cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setEndTime(cellText.trim());
		}
		cellText = params.getTableCellTextForTestedBy();
		
		if(cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setTestedBy(cellText.trim());
		}
		cellText = params.getTableCellTextForStepNo();
		
		if(cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setStepNo(cellText.trim());
		}
		cellText = params.getTableCellTextForStepExecutedOn();
		
		if(cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setStepExecutedOn(cellText.trim());
		}
		cellText = params.getTableCellTextForStepExecutionStatus();
		
		if(cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setStepExecutionStatus(cellText.trim());
		}
		cellText = params.getTableCellTextForActualResult();
		
		if(cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setActualResult(cellText.trim());
		}
		cellText = params.getTableCellTextForDefectId();

		if(cellText != null && !"".equals(cellText.trim())) {
			basicDetails.setDefectId(cellText.trim());
		}

		fieldMapping.setBasicDetails(basicDetails);
		configVO.setFieldMapping(fieldMapping);
		
		// Throws NumberFormatException when the header row number is not numeric, which the caller
		// wraps as a system exception.
		int headerRowNoAsInt = new Integer(params.getHeaderRowNo()).intValue();
		
		// header row number is one-based in the parameters, zero-based in the config
		configVO.setHeaderRowNo(new Integer(headerRowNoAsInt - 1));
		
		return configVO;
	}
	
	/**
	 * Builds a field register for one sheet by registering each configured header text against the
	 * header row. Header problems are collected in the register rather than thrown.
	 */
	private TexecFieldRegister texecFieldRegister(Sheet inputSheet,TexecImportConfig importConfig, 
							BulkUploadParamsVO params) throws StestException, IOException, Exception
	{
		Integer headerRowNo = importConfig.getHeaderRowNo();
		TexecFieldRegister fieldRegister = new TexecFieldRegister(inputSheet);
		String msg = null;
		// The header row is zero-based, so it must be less than the row count. The message adds
		// one back so the user sees the row number they entered.
		if (headerRowNo.intValue() >= inputSheet.getRows()) {
			msg = ALMApplicationProperties.BULK_UPLOAD_CONFIG_HEADER_ROW_NO_OUT_OF_BOUNDS;
			msg = String.format(msg, (headerRowNo.intValue() + 1));
			fieldRegister.getHeaderValidationErrors().add(msg);
			// Returning early leaves the register with only this error, so no column is registered
			// for the sheet.
			return fieldRegister;
		}
		
		String colHeaderName = null;
		TexecImportFieldMapping fieldMapping = importConfig.getFieldMapping();

		TexecImportBasicDetailsMapping basicDetailsMapping = fieldMapping.getBasicDetails();
		
		String [] releaseArray = basicDetailsMapping.getReleaseArray();
		
		// Fails with NullPointerException if no release array was set in the config and the
		// mapping object does not supply a default.
		for(int i=0; i<releaseArray.length; i++) {
			fieldRegister.registerField(headerRowNo, releaseArray[i]);
		}
		
		
		colHeaderName = basicDetailsMapping.getBuild();
		// Mappings left unset by the config are passed as they are, null included, so
		// registerField decides how a missing header text is handled.
		fieldRegister.registerField(headerRowNo, colHeaderName);

		colHeaderName = basicDetailsMapping.getActivity();
		fieldRegister.registerField(headerRowNo, colHeaderName);

		colHeaderName = basicDetailsMapping.getTestSuite();
		fieldRegister.registerField(headerRowNo, colHeaderName);

		colHeaderName = basicDetailsMapping.getTestId();
		fieldRegister.registerField(headerRowNo, colHeaderName);

		colHeaderName = basicDetailsMapping.getRunStatus();
		fieldRegister.registerField(headerRowNo, colHeaderName);

		colHeaderName = basicDetailsMapping.getStartTime();
		fieldRegister.registerField(headerRowNo, colHeaderName);

		colHeaderName = basicDetailsMapping.getEndTime();
		fieldRegister.registerField(headerRowNo, colHeaderName);

		colHeaderName = basicDetailsMapping.getTestedBy();
		fieldRegister.registerField(headerRowNo, colHeaderName);

		colHeaderName = basicDetailsMapping.getStepNo();
		fieldRegister.registerField(headerRowNo, colHeaderName);

		colHeaderName = basicDetailsMapping.getStepExecutedOn();
		fieldRegister.registerField(headerRowNo, colHeaderName);

		colHeaderName = basicDetailsMapping.getStepExecutionStatus();
		fieldRegister.registerField(headerRowNo, colHeaderName);

		colHeaderName = basicDetailsMapping.getActualResult();
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		colHeaderName = basicDetailsMapping.getDefectId();
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		colHeaderName = basicDetailsMapping.getCaseId();
		LOGGER.debug("3. case id in service "+colHeaderName);
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		colHeaderName = basicDetailsMapping.getBaselineId();
		LOGGER.debug("baseline id in service "+colHeaderName);
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		@SuppressWarnings("unchecked")
		Map<String, String> tableCellTextForCustomFields = params.getTableCellTextForCustomFields();
		
		EntityCustomFieldVO customFieldInfo = params.getCustomFieldsInfo();
		
		// A custom field is registered only when both the field definitions and the header text
		// map exist. Iterating the definitions means a header text with no matching definition is
		// never registered.
		if(customFieldInfo != null && customFieldInfo.getCustomFieldDataVOMap() != null 
				&& !customFieldInfo.getCustomFieldDataVOMap().isEmpty()) {
			Map<String, CustomFieldDataVO> dataVOMap = customFieldInfo.getCustomFieldDataVOMap();
			Iterator<String> itr = dataVOMap.keySet().iterator();
			
			String keyName = null;
			while(itr.hasNext()) {
				keyName = itr.next();
				LOGGER.debug("key name " + keyName);
				if(tableCellTextForCustomFields != null) {
					// A definition with no header text in the map registers a null column name.
					colHeaderName = tableCellTextForCustomFields.get(keyName);
					fieldRegister.registerField(headerRowNo, colHeaderName);
				}				
			}

		}
		return fieldRegister;
	}

	
	/**
	 * Holds the test run and its step executions while the rows of one test run are being read.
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
	 * Uploads test runs from the chosen sheets of inputXls and writes a copy of the workbook with
	 * per-row system output, returning that copy, the job id and per-sheet counts. sheetNos are
	 * 1-based and every one needs an entry in fieldRegisterMap.
	 */
	private BulkUploadResult uploadAndWriteOutputTexecXL(Session session, TenantVO tenantVO, BulkUploadParamsVO params, Workbook inputXls, Integer[] sheetNos, TexecImportConfig importConfig, HashMap<Integer, TexecFieldRegister> fieldRegisterMap, HashMap<String, Long> releaseDVMap, Map<String, Long> runStatusDVMap, Map<String, Long> stepExecutionStatusDVMap, Map texecCustomFieldDataVOMap, AppUser appUser) throws IOException, WriteException, NamingException, StestException {

		BulkUploadResult bulkUploadResult = new BulkUploadResult();
              
        //get userSettings from tenantVO
		UserSettings userSettings = tenantVO.getUserDateTimeSettings();
		
		// The next value of the sequence makes each job id, and so each output file name,
		// distinct.
		Long jobId = RequirementFactory.findNextValForSequence(session, ALMApplicationProperties.TEXEC_BULK_UPLOAD_SEQUENCE);
		LOGGER.debug("jobId: " + jobId);

		String fullJobId = ALMApplicationProperties.BULK_UPLOAD_TEXEC_PREFIX + jobId;
		
		bulkUploadResult.setJobId(fullJobId);

		String outputXlName = ALMApplicationProperties.TEXEC_BULK_UPLOAD_OUTPUT_FILENAME + fullJobId;
		// Path form: <output dir>/<output file name><prefix><sequence value>.<extension>.
		String outputXlPath = ALMApplicationProperties.BULK_UPLOAD_TEXEC_OUTPUT_FILEPATH + "/" + outputXlName + "." + ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XLS_FILE_EXT;
		
		//Check path if invalid throw exception
		StestUtilities.checkIfValidPath(outputXlPath);
		
		File outputXlFile = new File(outputXlPath);
		// createNewFile returns false when the file already exists, so a name left over from an
		// earlier job aborts the upload instead of being overwritten.
		boolean createdOutputXL = outputXlFile.createNewFile();
		if(!createdOutputXL) {
			throw new IllegalStateException("Output XL file for Job " + jobId + " already exists");
		}
		
		// The output workbook is a copy of the input, so output sheet indexes line up with input
		// sheet indexes.
		WritableWorkbook outputWorkbook = Workbook.createWorkbook(outputXlFile, inputXls);

		bulkUploadResult.setOutputWorkbook(outputWorkbook);
		
		List<BulkUploadXlSheetResult> sheetWiseCount = new ArrayList<BulkUploadXlSheetResult>();
		bulkUploadResult.setSheetWiseCount(sheetWiseCount);

		Long projectId = params.getProjectId();
		List releaseLevels = ReleaseHierarchyFactory.getReleaseHierarchyForProject(session, projectId);
		
		int noOfSheetsToImport = sheetNos.length;
		Integer sheetNumber = null;
		Sheet inputSheet = null;
		WritableSheet outputSheet = null;

		int mainHeaderRowNo = importConfig.getHeaderRowNo().intValue();
		// This is the header row above the main one. For example, a main header row of 3 gives 2.
		int firstHeaderRowNo = mainHeaderRowNo - 1;

		boolean freshSheet = false;

		String runId = null;
		String testSetId = null;

		TexecFieldRegister fieldRegister = null;
		
		HashMap<String, Integer> entityFieldColNos = null;
		int rowNo = 0;
		int totalNoOfRows = 0;
		int rowStartIndex = -1;
		Cell inputCell = null;
		String jobIdCellText = null;

		ArrayList insertOutputColsResult = null;
		int sysOutputColNo = -1;
		int jobIdColNo = -1;

		DefectOutputXLWriter outputXLWriter = null;
		BulkUploadXlSheetResult uploadXlSheetResult = null;

		int totalRunsProcessed = 0;
		int errorCasesCnt = 0;

		int rowHeight = -1;

		ArrayList<String> testExecErrors = null;
		ArrayList<String> rowErrors = null;
		ArrayList rowProcessResult = null;
		RowFieldValidator fieldValidator = null;

		String stmIdColumnLabel = ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_RUN_ID_LABEL;
		int stmIdColNo = -1;
		String SystemRunId = null;
		String stmRunId = null;

		RowUploadParams rowUploadParams = null;
		int testRunEndPoint = -1;
		int testRunStartPoint = -1;

		TestRunDataObject testRunDataObject = null;
		String stepNo = null;
		
		//Get the instance of UserTransaction
		UserTransaction utx = ctx.getUserTransaction();
		
		TexecImportFieldMapping fieldMapping =importConfig.getFieldMapping();
		TexecImportBasicDetailsMapping basicDetailsMapping = fieldMapping.getBasicDetails();

		TestRunImpl testRunVOObject = new TestRunImpl();
		TestRunImpl testRunEntObject1 = new TestRunImpl();
		
		for (int i = 0; i < noOfSheetsToImport; i++) {
			
			sheetNumber = sheetNos[i];
			
			inputSheet = inputXls.getSheet(sheetNumber - 1);
			
			LOGGER.debug("Processing sheet no " + inputSheet.getName());

			outputSheet = outputWorkbook.getSheet(sheetNumber - 1);
			
			LOGGER.debug("Processing sheet no " + (sheetNumber - 1) + "#" + outputSheet);

			insertOutputColsResult = BulkUploadUtilities.insertOutputColumnsTestRuns(inputSheet, outputSheet, mainHeaderRowNo, ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_RUN_ID_LABEL);

			// The result list is positional: 0 is the fresh-sheet flag, 1 is the system output
			// column and 2 is the run id column.
			freshSheet = (Boolean)insertOutputColsResult.get(0);
			sysOutputColNo = (Integer)insertOutputColsResult.get(1);
			stmIdColNo = (Integer)insertOutputColsResult.get(2);

			uploadXlSheetResult = new BulkUploadXlSheetResult();
			fieldRegister = fieldRegisterMap.get(sheetNumber);
			
			//Populates input param col nos
			fieldRegister.populateInputParamColNos(firstHeaderRowNo, mainHeaderRowNo, stmIdColumnLabel); 

			//entityFieldColNos is Map<ImportField, ColNo>
			entityFieldColNos = fieldRegister.getEntityFieldColNos();
			
			totalNoOfRows = inputSheet.getRows();

			LOGGER.debug("totalNoOfRows" + totalNoOfRows);

			// Data rows start right after the header. For example, a header row number of 3 makes
			// row index 4 the first data row.
			rowStartIndex = importConfig.getHeaderRowNo().intValue() + 1;
			testRunStartPoint = rowStartIndex;
			testRunEndPoint = -1;

			// One writer is used per sheet and puts system output and run ids into the columns
			// inserted above.
			outputXLWriter = new DefectOutputXLWriter(outputSheet, sysOutputColNo, stmIdColNo);

			Long userPK  = ReqAndTestCaseServiceUtilities.getAppUserPK(session, params.getUserId());

			fieldValidator = new RowFieldValidator();
			fieldValidator.setSheet(inputSheet);
			fieldValidator.setEntityFieldColNos(entityFieldColNos);
			fieldValidator.setUserPK(userPK);
			// The validator uses the tenant's date and time settings so that date cells are read
			// in the user's format.
			fieldValidator.setUserSettings(userSettings);  //get userSettings from tenantVO and set it here for Validation process		 

			for (rowNo = rowStartIndex; rowNo < totalNoOfRows; rowNo++) {
				
				jobIdCellText = null;

				// A fresh sheet has no job id column from an earlier upload, so every row is
				// treated as not yet uploaded.
				if (!freshSheet) {
					jobIdColNo = BulkUploadUtilities.getJobIdColNo(sysOutputColNo);
					
					inputCell = inputSheet.getCell(jobIdColNo, rowNo);
					jobIdCellText = inputCell.getContents();
					// A blank or whitespace-only job id counts as absent, which means the row is
					// still to be uploaded.
					jobIdCellText = (jobIdCellText != null)&&!("".equals(jobIdCellText.trim())) ? jobIdCellText.trim() :   null;
				}

				LOGGER.debug("jobIdCellText:" + jobIdCellText +"#");
				LOGGER.debug("rowNo: " + rowNo);

				//Check Test Id value is blank
				String noRun = RowFieldValidator.getStepNo(inputSheet, entityFieldColNos, basicDetailsMapping, rowNo);
				// A row with no test id is an error on its own, and the next test run is taken to
				// start on the following row.
				if(noRun == null){
					testRunStartPoint = rowNo+1;
					outputXLWriter.writeBlankSystemOutput(rowNo);
					outputSheet.setRowView(rowNo, ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_ROW_HEIGHT_START_ROW_TCASE, false);
					String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_MANDATORY_FIELD_VALUE_MISSING;
					msg = String.format(msg, ALMApplicationProperties.BULK_UPLOAD_TEXEC_FIELD_LABEL_TEST_ID);
					outputXLWriter.writeError(rowNo, msg);
					errorCasesCnt++;
					
				}else {
					
					// Find EndRow#
					if(rowNo == testRunStartPoint){
						stepNo = RowFieldValidator.getStepNo(inputSheet, entityFieldColNos, basicDetailsMapping, rowNo);
						testRunEndPoint = findTestRunEndRowNo(inputSheet, entityFieldColNos, basicDetailsMapping, stepNo, testRunStartPoint); 
						
						testExecErrors = new ArrayList<String>();	
						// Errors and the run data are reset here so that nothing carries over from
						// the previous test run.
						rowErrors = null;
						testRunDataObject = null;
						
						if(jobIdCellText == null){
							outputXLWriter.writeBlankSystemOutput(rowNo);
							totalRunsProcessed++;
						}
						
						//seting Height for start row of Test Case
						rowHeight = ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_ROW_HEIGHT_START_ROW_TCASE;
					}
					else{
						rowHeight = ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_ROW_HEIGHT;
					}
					
					if (jobIdCellText == null) {
						
						outputXLWriter.writeBlankSystemOutput(rowNo);
						outputSheet.setRowView(rowNo, rowHeight, false);
						
						//process row
						rowUploadParams = new RowUploadParams();
						rowUploadParams.setImportConfig(importConfig);
						rowUploadParams.setInputSheet(inputSheet);
						rowUploadParams.setOutputSheet(outputSheet);
						rowUploadParams.setParams(params);
						rowUploadParams.setFieldRegister(fieldRegister);
						rowUploadParams.setRowNo(rowNo);
						rowUploadParams.setReleaseDVMap(releaseDVMap);
						rowUploadParams.setRunStatusDVMap(runStatusDVMap);
						rowUploadParams.setStepExecutionStatusDVMap(stepExecutionStatusDVMap);
						rowUploadParams.setCustomFieldDataVOMap(texecCustomFieldDataVOMap);
						
						// testRunDataObject is passed back and forth across all rows of one test
						// run, so the rows build up a single run before the commit.
						rowProcessResult = processRow(session, testRunDataObject, rowUploadParams, outputXLWriter, params, fullJobId, releaseLevels, userSettings);
						
						testRunDataObject = (TestRunDataObject) rowProcessResult.get(0);
						rowErrors = (ArrayList<String>) rowProcessResult.get(1);
						if (rowErrors != null && !rowErrors.isEmpty()){
							if (testExecErrors!= null) {
								testExecErrors.addAll(rowErrors);
							}
							// write the error
							outputXLWriter.writeError(rowNo, rowErrors);
						}

						// check for Test Run break condition for commit and break point for reseting all the variable
						if(rowNo == testRunEndPoint) {
							LOGGER.debug("Break Point reached for Test Run");
							if(testExecErrors!= null && testExecErrors.isEmpty()){
								try {
									LOGGER.debug("commit to Run");
									//Commit Run to DB
									commitTestRun(session, utx, testRunDataObject, testRunStartPoint, outputXLWriter, params, fullJobId , fieldValidator, userSettings);
								} catch (Throwable th) {
									errorCasesCnt++;
									if(session.isOpen()){
										session.close();
									}
									
									//re-initiate and open a fresh session
									session = getSession(tenantVO);
								} 
							}else{
								// increment error count
								errorCasesCnt++;
							}
							// next Test Run starts after this one
							testRunStartPoint = testRunEndPoint+1;
						}
					} else {
						//row already carries a job id: skip to the end of this Test Run
						rowNo = testRunEndPoint;
						testRunStartPoint =  testRunEndPoint+1;
					}
 				}
			}
			
			// The counters are declared outside the sheet loop, so these values are running totals
			// over all sheets processed so far.
			uploadXlSheetResult.setTotalCount(totalRunsProcessed);
			uploadXlSheetResult.setErrorCount(errorCasesCnt);
			
			uploadXlSheetResult.setSheetNo(sheetNumber);
			sheetWiseCount.add(uploadXlSheetResult);

			LOGGER.debug("Over sheet no " + inputSheet.getName());
		}

		return bulkUploadResult;
	}

	/**
	 * Imports test execution rows from the chosen sheets, writing per-row results into a copy of
	 * the input workbook; rows already stamped with a job id are skipped.
	 */
	private BulkUploadResult uploadAndWriteOutputXLForTestDetails(Session session,
			TenantVO tenantVO,BulkUploadParamsVO params,
			Workbook inputXls, Integer[] sheetNos,
			TexecImportConfig importConfig,
			HashMap<Integer,TexecFieldRegister> fieldRegisterMap,
			HashMap<String, Long> releaseDVMap, AppUser appUser)
					throws IOException, WriteException, NamingException, StestException {

		BulkUploadResult bulkUploadResult=new BulkUploadResult();
		UserSettings userSettings = tenantVO.getUserDateTimeSettings();
		// The job id is taken from a database sequence, making both the job id and the output file
		// name distinct per upload.
		Long jobId = RequirementFactory.findNextValForSequence(session, ALMApplicationProperties.RPLAN_BULK_UPLOAD_SEQUENCE);
		LOGGER.debug("jobId: "+jobId);
		String fullJobId = ALMApplicationProperties.BULK_UPLOAD_PLAN_PREFIX + jobId;
		bulkUploadResult.setJobId(fullJobId);
		
		String outputXlName = "";
		String outputXlPath = "";
		/*
		  			Set the output xl file name and path
				 */
		if(params.isFromReleaseModule()){
			
			outputXlName = ALMApplicationProperties.RPLAN_BULK_UPLOAD_OUTPUT_FILENAME + fullJobId;
			outputXlPath = StestUtilities.getAttachmentPath(session,ALMApplicationProperties.BULK_UPLOAD_TPATH_OUTPUT_FILEPATH) +"/"+ outputXlName +"."+ ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XLS_FILE_EXT;
		}
		else{
			
			outputXlName = ALMApplicationProperties.TEXEC_BULK_UPLOAD_OUTPUT_FILENAME + fullJobId;
			outputXlPath = StestUtilities.getAttachmentPath(session,ALMApplicationProperties.BULK_UPLOAD_TEXEC_OUTPUT_FILEPATH) +"/"+ outputXlName +"."+ ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XLS_FILE_EXT;
		}



		StestUtilities.checkIfValidPath(outputXlPath);
		File outputXlFile = new File(outputXlPath);
		// createNewFile fails if the file exists; the job id comes from a sequence, so an existing
		// file means a clash and the upload stops.
		boolean createdOutputXL = outputXlFile.createNewFile();
		if(!createdOutputXL){
			throw new IllegalStateException("Output XL file for Job "+jobId+" already exists");
		}
		// The output workbook starts as a copy of the input workbook, so output sheet indexes line
		// up with input sheet indexes.
		WritableWorkbook outputWorkbook = Workbook.createWorkbook(outputXlFile, inputXls);
		bulkUploadResult.setOutputWorkbook(outputWorkbook);

		List<BulkUploadXlSheetResult> sheetWiseCount=new ArrayList<>();
		bulkUploadResult.setSheetWiseCount(sheetWiseCount);
		Long projectId = params.getProjectId();
		boolean isAgileProfile = ReqAndTestCaseServiceUtilities.isFromBacklogModule(session, projectId);

		/*
		  			List of levels to be searched for values of Release and Timeplan columns
				 */
		List releaseLevels = new ArrayList();
		releaseLevels.add("Release");
		// Agile projects plan releases in sprints, others in phases; this list sets which levels
		// are searched for Release and Timeplan values.
		if(isAgileProfile){
			releaseLevels.add("Sprint");
		}
		else{
			releaseLevels.add("Phase");
		}

		int noOfSheetsToImport = sheetNos.length;
		Integer sheetNumber = null;
		Sheet inputSheet = null;
		WritableSheet outputSheet = null;
		int mainHeaderRowNo = importConfig.getHeaderRowNo();
		boolean freshSheet = false; // marks if this sheet is freshly uploaded or not. If it is freshly uploaded clients system output column will not be present in the sheet
		int jobIdColNo = -1;
		String stepNo = null;
		TexecFieldRegister fieldRegister = null;
		HashMap<String, Integer> entityFieldColNos = null;
		int rowNo = 0;
		int totalNoOfRows = 0;
		int rowStartIndex = -1;
		int testRunStartPoint = -1;
		int testRunEndPoint = -1;
		Cell inputCell = null;
		String jobIdCellText = null;
		String caseId = null;
		ArrayList insertOutputColsResult = null;
		int sysOutputColNo = -1; // column no of system generated output cols
		ReleasePlanOutputXLWriter outputXLWriter = null;
		BulkUploadXlSheetResult uploadXlSheetResult = null;
		// totalRunsProcessed and errorCasesCnt are not reset per sheet, so each sheet result holds
		// running totals over all sheets handled so far.
		int totalRunsProcessed = 0;
		int errorCasesCnt=0;
		TestRunDataObject testRunDataObject=null;
		ArrayList<String> testExecErrors = null;
		ArrayList<String> rowErrors = null;
		ArrayList rowProcessResult = null;
		String activityName = null;
		String suiteName = null;
		int rowHeight = -1;

		RowFieldValidator fieldValidator = null;
		RowUploadParams rowUploadParams = null;
		UserTransaction utx = ctx.getUserTransaction();

		TexecImportFieldMapping fieldMapping = importConfig.getFieldMapping();
		TexecImportBasicDetailsMapping basicDetailsMapping = fieldMapping.getBasicDetails();
		
		TestRunImpl testRun = new TestRunImpl();
		TestRunImpl stmEntity = new TestRunImpl();
		boolean isFromBacklogModule = ReqAndTestCaseServiceUtilities.isFromBacklogModule(session, projectId);
		for(int i=0; i<noOfSheetsToImport; i++ ){


			sheetNumber = sheetNos[i];
			// Sheet numbers are 1-based while jxl sheet indexes are 0-based, so sheet number 1
			// reads index 0 in both workbooks.
			inputSheet = inputXls.getSheet(sheetNumber-1);
			LOGGER.debug("Processing sheet no "+inputSheet.getName());
			outputSheet = outputWorkbook.getSheet(sheetNumber-1);
			LOGGER.debug("Processing sheet no "+(sheetNumber - 1)+"#"+(outputSheet));

			/*
			  				Insert system output column after input ones and insert titles
						 */
			insertOutputColsResult = BulkUploadUtilities.insertOutputColumnsTestRuns(inputSheet, outputSheet, mainHeaderRowNo,null);
			freshSheet = (Boolean) insertOutputColsResult.get(0);
			// Index 0 holds whether the sheet is fresh and index 1 the first system output column;
			// the order must match what insertOutputColumnsTestRuns returns.
			sysOutputColNo = (Integer) insertOutputColsResult.get(1);
			uploadXlSheetResult = new BulkUploadXlSheetResult();

			fieldRegister = fieldRegisterMap.get(sheetNumber);
			entityFieldColNos = fieldRegister.getEntityFieldColNos();
			totalNoOfRows = inputSheet.getRows();
			LOGGER.debug("totalNoOfRows"+totalNoOfRows);
			// Data rows start just below the header row; for example, a header row number of 2
			// makes row 3 the first data row.
			rowStartIndex = (importConfig.getHeaderRowNo()+1);
			testRunStartPoint = rowStartIndex;
			testRunEndPoint = -1;
			outputXLWriter = new ReleasePlanOutputXLWriter(outputSheet, sysOutputColNo);

			Long userPK = ReqAndTestCaseServiceUtilities.getAppUserPK(session, params.getUserId());

			fieldValidator = new RowFieldValidator();
			fieldValidator.setSheet(inputSheet);
			fieldValidator.setEntityFieldColNos(entityFieldColNos);
			fieldValidator.setUserPK(userPK);
			fieldValidator.setUserSettings(userSettings);

			/*
			  				Pre Scan the sheet to collect the test case IDs of all rows
						 */
			ArrayList newTestCaseIds = new ArrayList();
			fieldRegister.getEntityFieldColNos();
			String colHeaderName = basicDetailsMapping.getCaseId();
			// This first pass reads the case id of every data row before any row is processed, so
			// each row can be checked against all case ids in the sheet.
			for(rowNo = rowStartIndex; rowNo<totalNoOfRows; rowNo++){

				String value = fieldValidator.validateTextField(rowNo, colHeaderName, true);
				if(value != null){
					newTestCaseIds.add(value);
				}
			}

			/*
								Process each test Run Id
							 */


			for(rowNo = rowStartIndex; rowNo<totalNoOfRows; rowNo++){

				jobIdCellText = null;
				/*
		  					Get the job id written by an earlier upload, if it exists, for this row.
		  					Rows that already carry a job id are not processed again.
						 */
				if(!freshSheet){
					// The job id column is worked out from the system output column number, so it
					// exists only on sheets that already carry output columns.
					jobIdColNo = BulkUploadUtilities.getJobIdColNo(sysOutputColNo);
					inputCell = inputSheet.getCell(jobIdColNo, rowNo);
					jobIdCellText = inputCell.getContents();
					// A blank or whitespace-only cell is treated as null, meaning the row has not
					// been processed by an earlier job.
					jobIdCellText = (jobIdCellText == null || "".equals(jobIdCellText.trim()))?null:jobIdCellText.trim();
				}
				LOGGER.debug("jobIdCellText:"+jobIdCellText+"#");

				/*
		  					If this is the first row corresponding to this test Run Id then find the
		  					last row of the test Run and reset the collected data and errors.
		  					The test Run data is built up as the rows of the test Run are processed.
						 */
				LOGGER.debug("rowNo: "+rowNo);
				if(rowNo == testRunStartPoint){
					LOGGER.debug("rowNo == testRunStartPoint "+rowNo);
					caseId=RowFieldValidator.getCaseId(inputSheet, entityFieldColNos, basicDetailsMapping, rowNo);
					/*
					 * Find testRun end point according to caseId 
					 */
					testRunEndPoint=findTestCaseIdEndRowNo(inputSheet, entityFieldColNos,basicDetailsMapping, caseId, testRunStartPoint);
					testExecErrors = new ArrayList<String>();
					rowErrors = null;
				    // Collected data and errors are reset only at the first row of each test run,
				    // so state from the previous run never reaches the next one.
				    testRunDataObject = null;
					/*
					 * Update blank system outputs when Job id is null
					 */
					if((jobIdCellText == null)){

						outputXLWriter.writeBlankSystemOutput(rowNo);
						// Only the first row of an unprocessed test run increments
						// totalRunsProcessed, so the count is per run, not per row.
						totalRunsProcessed++;
					}
					
					rowHeight = ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_ROW_HEIGHT;	
				}

				if(jobIdCellText == null){
					outputXLWriter.writeBlankSystemOutput(rowNo);
					outputSheet.setRowView(rowNo, rowHeight, false);
					
					rowUploadParams = new RowUploadParams();
					rowUploadParams.setImportConfig(importConfig);
					rowUploadParams.setInputSheet(inputSheet);
					rowUploadParams.setOutputSheet(outputSheet);
					rowUploadParams.setParams(params);
					rowUploadParams.setFieldRegister(fieldRegister);
					rowUploadParams.setRowNo(rowNo);
					rowUploadParams.setReleaseDVMap(releaseDVMap);

					/*
										Process the fields of this row
									 */

					rowProcessResult = processRowForTestDetails( session, tenantVO, testRunDataObject, rowUploadParams, outputXLWriter, params, fullJobId, releaseLevels, newTestCaseIds, isFromBacklogModule);
					testRunDataObject = (TestRunDataObject) rowProcessResult.get(0);
					rowErrors = (ArrayList<String>)rowProcessResult.get(1);

					
					// Row errors are both collected for the run, to block its commit, and written
					// into this row of the output sheet.
					if((rowErrors != null && !(rowErrors.isEmpty()))){
						
						LOGGER.debug("row errors present");
						if(testExecErrors != null){
							LOGGER.debug("testExecErrors present");
							testExecErrors.addAll(rowErrors);
						}
						/*
						 				Mark errors in XL
									 */
						outputXLWriter.writeError(rowNo, rowErrors);
					}

	
					/*
							 			If the break point is reached and there are no errors so far for the test Run,
										then commit the test Run
							 */
					/*
								 			If it is not a break point then whatever errors may have occurred, 
											do not commit the tests Run, nothing to be done here.
							 */
					if(rowNo == testRunEndPoint){
	
						LOGGER.debug("Break Point reached for Test Run "+ rowNo);
						// A test run is committed only at its last row and only when none of its
						// rows reported errors; one bad row keeps the whole run out.
						if(testExecErrors != null && testExecErrors.isEmpty()){

							try{
								LOGGER.debug("commit to Run");
								commitTestDetails(session, utx, testRunDataObject, testRunStartPoint, outputXLWriter, params, fullJobId, fieldValidator);
							}
							catch(Throwable th){
								
								// Any Throwable from the commit counts this test run as an error
								// but lets the remaining runs in the sheet continue.
								errorCasesCnt++;
								if(session.isOpen()){
									session.close();
								}
								// After a failed commit the old session may be unusable, so a
								// fresh one is opened for the tenant and used for all following
								// rows and sheets.
								session = getSession(tenantVO);
							}
						}
						else{
							LOGGER.debug("testExecErrors has occures and commit to Run not happening");
							errorCasesCnt++;
						}
						// The next test run always starts on the row after this one ends, so rows
						// are grouped into runs by contiguous case ids, not by case id alone.
						testRunStartPoint = testRunEndPoint + 1;
						LOGGER.debug("In Break Point testRunStartPoint"+testRunStartPoint);
					}
				}
				else{
					LOGGER.debug("Break Point NOT reached for Test Run");
					/*
									This test Run was already handled by an earlier job,
									so skip to its last row and start the next test Run after it.
					 */
					rowNo = testRunEndPoint;
					testRunStartPoint = testRunEndPoint + 1;
					// The outer loop's rowNo++ then moves to testRunStartPoint, so every row of an
					// already handled test run is skipped without being read again.
					LOGGER.debug("else rowNo"+rowNo);
					LOGGER.debug("else testRunStartPoint"+testRunStartPoint);
					LOGGER.debug("else testRunEndPoint"+testRunEndPoint);
				}
			}//end for - rowNo
			uploadXlSheetResult.setTotalCount(totalRunsProcessed);
			uploadXlSheetResult.setErrorCount(errorCasesCnt);
			uploadXlSheetResult.setSheetNo(sheetNumber);
			sheetWiseCount.add(uploadXlSheetResult);
			LOGGER.debug("Over sheet no "+inputSheet.getName());
		}
		return bulkUploadResult;
	}
	

    /*
     * Method to commit a test case  and its details to the database
     * 
     * post-condition, On success the text case and its details are successfully persisted in database (the corresponding transaction is committed),
     * 				On failure the transaction is rolled back, error status is updated to output excel sheet and a {@link StestException} is thrown
     * 
     * 
     */
    @SuppressWarnings("deprecation")
	private void commitTestRun(Session session, UserTransaction utx, final TestRunDataObject testRunDataObject, int testRunStartPoint, 
					DefectOutputXLWriter outputXLWriter, BulkUploadParamsVO bulkUploadparams, String fullJobId,
					RowFieldValidator fieldValidator, UserSettings userSettings) throws StestException, WriteException, SystemException
    {
    	// Set just before a specific validation message is written to the sheet, so the generic
    	// catch below does not overwrite that message with the internal error text.
    	boolean error=false;
    	try {
        	try {
        		utx.begin();
                ReleaseServiceBeanImpl releaseServiceBeanImpl = new ReleaseServiceBeanImpl();
        		TestRunVO testRunCrudVO = testRunDataObject.getTestRunVO();
        		new ReqBulkUploadServiceBeanImpl();
        		Long projectId = bulkUploadparams.getProjectId();
                String userId = bulkUploadparams.getUserId();
                bulkUploadparams.getRoleIdCsv();
                bulkUploadparams.getGroupIdCsv();
                AppUser userIdPk=AppUserFactory.findByUserId(session, userId);
                Long userPK = userIdPk.getId();
        		Long testSuiteId = null;
                Integer sequence = 0;
                DomainValues dvEntity = null;
                Long signOffStartState = null;
                List signOffStatusList = null;
	        	// The first sign-off value with state type "S" becomes the start state of the
	        	// mapping. If none is found, the start state stays null.
	        	signOffStatusList =  DomainValuesFactory.loadAllValuesBasedOnStateType(session,"SIGN-OFF-STATUS",projectId,"S");
	        	if(signOffStatusList != null && signOffStatusList.size()!=0){
	        			Object[] objectSignOff=(Object [])signOffStatusList.get(0);
	        			signOffStartState=new Long(objectSignOff[0].toString());
	        		}
                
                Activity activity = null;
                if(testRunCrudVO.getTestSetId() == null){
                	// With no set id given, the set is looked up by name within the activity and
                	// created only when that lookup finds nothing.
                	testSuiteId = TestSetFactory.getTestSetIdByTCAndTestSetName(session, testRunCrudVO.getActivityId(), testRunCrudVO.getTestSetName());			// Checking for existence of test set if the test set id is null
                	if(testSuiteId==null){		//if test set does not exist
                		TestSet tSet = new TestSetImpl();
	                    // The id is drawn from the sequence before the set is saved, because the
	                    // set's path embeds that id. For example, parent path "/5/9" and id 42
	                    // give "/5/9/42".
	                    testSuiteId = RequirementFactory.findNextValForSequence(session, ALMApplicationProperties.HIBERNATE_SEQ_NAME);
	                    tSet.setName(testRunCrudVO.getTestSetName());
	                    tSet.setDescription(testRunCrudVO.getTestSetName());
	                    activity = ActivityFactory.findByPrimaryKey(session, testRunCrudVO.getActivityId());
	                    tSet.setActivity(activity);
	                    String parentPath = activity.getPathMap().getPath();
	                    String path = parentPath + "/" + testSuiteId;
	        			PathMap pathMap = new PathMapImpl();
	        			pathMap.setPath(path);
	        			session.save(pathMap);
	        			tSet.setPathMap(pathMap);
	        			tSet.setId(testSuiteId);
	                    DomainValues setType = DomainValuesFactory.loadEntityByDomainValue(session, "TSET_TYPE", "Test Set");
	                    if (setType != null) {
	                        tSet.setTestSetType(setType);
	                    }
	                    AppUser creator = AppUserFactory.findByUserId(session, userId);
	                    TestSetAudit tsa = new TestSetAuditImpl();
	                    tsa.setPropertyKey("TestSet");
	                    tsa.setModifiedOn(new java.sql.Timestamp(System.currentTimeMillis()));
	                    tsa.setModifiedBy(creator);
	                    tsa.setNewValue(testRunCrudVO.getTestSetName());
	                    session.save(tSet);
	                    session.save(tsa);
	                    // Flushed so the new set exists before the test case is mapped to it
	                    // below.
	                    session.flush();
                	}
                }

                else{
                    testSuiteId = testRunCrudVO.getTestSetId();
                }
                activity = ActivityFactory.findByPrimaryKey(session, testRunCrudVO.getActivityId());
                Long buildId = testRunCrudVO.getBuildId();
                
                Collection stepList = TestStepFactory.findAllTestSteps(session, testRunCrudVO.getTestCaseVersion());
                List<TestStepCrudVO> stepVOList = new ArrayList<TestStepCrudVO>();
				if (stepList != null && stepList.size() != 0) {
					LOGGER.debug("stepList" + stepList.size());
					Iterator it = stepList.iterator();
					while (it.hasNext()) {
						TestStep step = (TestStep) it.next();
						TestStepCrudVO stepVO = new TestStepCrudVO();
						stepVO.setId(step.getId());
						stepVOList.add(stepVO);
					}
                }
                	
				ArrayList<StepExecutionVO> stepExecutionCrudVOs = testRunDataObject.getStepExecutionVOs();
                // More executed steps than the test case version defines is always rejected. The
                // row is marked and the run is rolled back.
                if(stepExecutionCrudVOs.size() > stepVOList.size()){
                	error = true;
    				outputXLWriter.writeError(testRunStartPoint,ALMApplicationProperties.BULK_UPLOAD_TEXEC_MORE_STEPS);
    				throw new StestSystemException("e");
                }
                // Fewer executed steps is allowed, except for a run marked complete, which must
                // cover every step.
                if(stepExecutionCrudVOs.size() < stepVOList.size()){
                	DomainValues dv=DomainValuesFactory.findByPrimaryKey(session,testRunCrudVO.getStatus().getId());
                	if(dv.getDomainId().equals("TRUN_STATUS_COMPLETE")){
                		error = true;
        				outputXLWriter.writeError(testRunStartPoint,ALMApplicationProperties.BULK_UPLOAD_TEXEC_LESS_STEPS);
        				throw new StestSystemException("e");
                	}
                }
                if(!error){
                	int NoRunCount=0;	// variable to see how many steps have stepstatus "NoRun"
                	boolean directRunFlag=false;	
                	
                	for(int j=0;j<stepExecutionCrudVOs.size();j++){
                		if(stepExecutionCrudVOs.get(j).getStatus() == null){
                			NoRunCount++;
                		}
                	}
                		
                	// A run whose steps all have no status is treated as a direct run. An empty
                	// step list also passes this check, because 0 equals 0.
                	if(NoRunCount==stepExecutionCrudVOs.size()){	//All 'NoRun' flag checking
                		directRunFlag=true;							// Direct Run Flag true
                	}
	                sequence = TestSetFactory.findmaxOfSequenceOfTestSet(session, testSuiteId);
	                // Appends the test case at the end of the set, one position past the current
	                // highest sequence.
	                Long setToCaseMapId = releaseServiceBeanImpl.handleMapTestCasesToTestSet(session, testRunCrudVO.getTestCaseVersion().toString(), testSuiteId, userId, sequence+1,null,signOffStartState,true,null,true);
	                TestRun run = new TestRunImpl();
	                AppUser user = null;
                    
                    user = AppUserFactory.findByPrimaryKey(session, new Long(testRunCrudVO.getTestedBy()));

                    run.setCreatedBy(user);
                    run.setLastModifiedBy(user);
                    run.setTestedBy(user);
                    Long count = TestRunFactory.getCountTestRunsByMapId(session, setToCaseMapId, null);
                    // Run ids count up per set-to-case mapping. With 2 existing runs, this run
                    // becomes "RUN_3".
                    String testRunId = "RUN_" + (count.intValue() + 1);
                    
                    run.setTestRunId(testRunId);
                    TestCaseVersion testCaseVersion = TestCaseVersionFactory.findByPrimaryKey(session,testRunCrudVO.getTestCaseVersion());
                    run.setTestCaseVersion(testCaseVersion);
                    SetToCaseMap map = SetToCaseMapFactory.findByPrimaryKey(session, setToCaseMapId);
                    run.setSetToCaseMap(map);
                    // Created and last-updated times mirror the sheet's start and end times,
                    // converted from the user's settings to server time.
                    run.setStartDate(new java.sql.Timestamp(DateTimeUtilities.getServerDate(userSettings, testRunCrudVO.getStartDateString(), false).getTime()));
                    run.setCreatedOn(new java.sql.Timestamp(DateTimeUtilities.getServerDate(userSettings, testRunCrudVO.getStartDateString(), false).getTime()));
                    run.setEndDate(new java.sql.Timestamp(DateTimeUtilities.getServerDate(userSettings, testRunCrudVO.getEndDateString(), false).getTime()));
                    run.setLastUpdatedOn(new java.sql.Timestamp(DateTimeUtilities.getServerDate(userSettings, testRunCrudVO.getEndDateString(), false).getTime()));

                    if (buildId != null) {
                        Build build = BuildFactory.findByPrimaryKey(session, buildId);
                        run.setBuild(build);
                    }
                    dvEntity = new DomainValuesImpl();
                    dvEntity.setId(DomainValuesFactory.getIdByDomainId(session, "TCASE_TYPE_MANUAL"));
                    run.setExecutionType(dvEntity);
                    if(directRunFlag){
                    	run.setDirectRunFlag(true);			//Setting Direct Run Flag
                    }
                    run.setStatus(DomainValuesFactory.findByPrimaryKey(session, testRunCrudVO.getStatus().getId()));
                    
                    run.setJobId(fullJobId);
                    
                    session.save(run);
                    // Flushed so the run has its id before it is reloaded and custom fields are
                    // attached to it.
                    session.flush();
                    TestRun testRun = TestRunFactory.findByPrimaryKey(session, run.getId());
                // Code for the Custom Field Saving Save
					                
 	               com.tcs.stest.alm.service.DefectServiceBeanImpl service = new DefectServiceBeanImpl();
 	               com.tcs.stest.base.vo.EntityCustomFieldVO entityTrunCustomFieldVO = new EntityCustomFieldVO();
	               entityTrunCustomFieldVO.setEntityId(testRun.getId());
	               entityTrunCustomFieldVO.setProjectId(projectId);
	               entityTrunCustomFieldVO.setEntityType("TestExecution");
	               entityTrunCustomFieldVO.setCustomFieldDataVOMap(testRunCrudVO.getCustomFieldDataVOMap());
	               entityTrunCustomFieldVO.setUserPk(userPK);
	               service.handleSaveCustomFieldForEntity(session, entityTrunCustomFieldVO, userSettings);
	               
                    int size=stepExecutionCrudVOs.size();
                    LOGGER.debug("size of vo"+size);
                    LOGGER.debug("size of stepVo"+stepVOList.size());
                    DomainValueVO dv = null;
                    Boolean noRun = false;
	                // Step handling depends on the run status. Steps not covered by the branches
	                // below are not saved.
	                for (int i = 0; i < stepExecutionCrudVOs.size(); i++) {
	                	
	                	DomainValues stepStatus=null;
	                    // Step numbers in the sheet are 1-based, and they index the steps in the
	                    // order findAllTestSteps returns them. For example, step "3" maps to
	                    // stepVOList index 2. A non-numeric or out-of-range step number throws,
	                    // which leads to a rollback with the internal error message.
	                    TestStepCrudVO stepVO = stepVOList.get(Integer.parseInt(stepExecutionCrudVOs.get(i).getStepNo()) - 1);
                        stepExecutionCrudVOs.get(i).setTestStepVO(stepVO);
                        stepExecutionCrudVOs.get(i).setExecutedBy(testRun.getCreatedBy().getId().toString());
                        
                        if(stepExecutionCrudVOs.get(i).getStatus()!=null){
                        	stepStatus=DomainValuesFactory.findByPrimaryKey(session,stepExecutionCrudVOs.get(i).getStatus().getId());
                        }
                        else
                        	{noRun = true;}
                        // For an incomplete run, the first step without a status records the
                        // paused step as its 0-based index. For example, statuses pass, pass, none
                        // give paused step "2". Only passed steps are saved.
                        if(testRun.getStatus().getDomainId().equals("TRUN_STATUS_INCOMPLETE")){
                        	if(noRun && (testRun.getPausedStepNo()==null)){
                        		testRun.setPausedStepNo(Integer.toString(i));
        		                session.save(testRun);
								session.flush();	                        	
                        	}
                        	else if(stepStatus != null && stepStatus.getDomainId().equals("STEP_STATUS_PASS")){
                        			saveStepExecution(session , stepExecutionCrudVOs.get(i), testRun,  userPK, buildId, projectId,  userId ,  userSettings);
                        	}
                        }
                        
                        else if(testRun.getStatus().getDomainId().equals("TRUN_STATUS_COMPLETE")){	//If Run complete status
                        	dv = new DomainValueVO();
                        	dv.setId(DomainValuesFactory.getIdByDomainId(session, "STEP_STATUS_PASS"));
                        	stepExecutionCrudVOs.get(i).setStatus(dv);
                        	if(stepExecutionCrudVOs.get(i).getActualResult()==null)	{
                        		stepExecutionCrudVOs.get(i).setActualResult("dummy");	
							}
                        	saveStepExecution(session,  stepExecutionCrudVOs.get(i), testRun, userPK, buildId, projectId, userId,  userSettings );
                       }
                       else if(testRun.getStatus().getDomainId().equals("TRUN_STATUS_TERMINATE")){	//If Run terminate status
                        	if(directRunFlag){
                        		if(dv!=null)
                        			dv.setId(DomainValuesFactory.getIdByDomainId(session, "STEP_STATUS_FAIL"));
                        			stepExecutionCrudVOs.get(i).setStatus(dv);
                        			if(stepExecutionCrudVOs.get(i).getActualResult()==null)	{
                        				stepExecutionCrudVOs.get(i).setActualResult("dummy");
                        			}
                        			saveStepExecution(session,  stepExecutionCrudVOs.get(i), testRun, userPK, buildId, projectId, userId,  userSettings );
                        	}
                        		if(stepStatus != null && (stepStatus.getDomainId().equals("STEP_STATUS_PASS") || stepStatus.getDomainId().equals("STEP_STATUS_FAIL"))){
                        				saveStepExecution(session , stepExecutionCrudVOs.get(i), testRun, userPK, buildId, projectId, userId,  userSettings);
                        		}
                        }
                        // Reset for each step so a missing status only affects the step it belongs
                        // to.
                        noRun = false;
	                    }
                    TestExecutionServiceBeanImpl testExecService = new TestExecutionServiceBeanImpl();
                    // The mapping status is recomputed after all steps are saved. An unknown
                    // domain id stops the upload of this run and rolls it back.
                    String setToCaseMapStatusDomainId = testExecService.reevaluateSetToCaseMapStatus(session, map);
                    DomainValues setToCaseMapStatus = DomainValuesFactory.findByDomainId(session, setToCaseMapStatusDomainId);
                    if(setToCaseMapStatus == null) {
                        throw new IllegalStateException("No setToCaseMapStatus status found for domainId: " + setToCaseMapStatusDomainId);
                    }
                    map.setStatus(setToCaseMapStatus);
                    testExecService.reevaluateLastRunStatus(session,map,userSettings);
                    session.update(map);
                    session.flush();
                    // The generated run id and the job id are written back to the run's row in the
                    // output sheet.
                    outputXLWriter.writeSTMId(testRunStartPoint, testRun.getTestRunId());
                    
                    outputXLWriter.writeJobId(testRunStartPoint,fullJobId);
                }
                
                
        	} catch(com.tcs.stest.base.util.StestException ex) {
                LOGGER.printStackTrace(ex);
                utx.setRollbackOnly();
                outputXLWriter.writeError(testRunStartPoint,ex.getMessage());
                throw ex;
    		} catch(Throwable th) {
                LOGGER.printStackTrace(th);
                utx.setRollbackOnly();
                if(!error)
                	outputXLWriter.writeError(testRunStartPoint,ALMApplicationProperties.INTERNAL_SERVER_ERROR_MSG);
    			throw new StestSystemException(th);
    		}
    	}catch(Throwable e) {
    		try {
	    		int status = utx.getStatus();
	        	if(Status.STATUS_MARKED_ROLLBACK != status) {
		    		try {
		        		session.flush();
	    			} catch(Throwable th) {
	    				LOGGER.printStackTrace(th);
	    				utx.setRollbackOnly();
	    			}
	        	}
	        	if(Status.STATUS_MARKED_ROLLBACK == status) {
	        		utx.rollback();
	        	} else {
	        		utx.commit();
	        	}
    		} catch(Throwable th) {
    			LOGGER.printStackTrace(th);
    			throw new StestSystemException(th);
    		}
			throw e;
    	}
		// Success path. The session is flushed and the transaction committed, unless it was
		// already marked rollback-only.
		try {
			int status = utx.getStatus();
	    	if(Status.STATUS_MARKED_ROLLBACK != status) {
	    		try {
	        		session.flush();
				} catch(Throwable th) {
					LOGGER.printStackTrace(th);
					utx.setRollbackOnly();
				}
	    	}
	    	if(Status.STATUS_MARKED_ROLLBACK == status) {
	    		utx.rollback();
	    	} else {
	    		utx.commit();
	    	}
		} catch(Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		}
    }

    /*
     * Method to commit a test case  and its details to the database
     * 
     * post-condition, On success the text case and its details are successfully persisted in database (the corresponding transaction is committed),
     * 				On failure the transaction is rolled back, error status is updated to output excel sheet and a {@link StestException} is thrown
     * 
     * 
     */
    @SuppressWarnings("deprecation")
	private void commitTestDetails(Session session, UserTransaction utx, 
    		final TestRunDataObject testRunDataObject, int testRunStartPoint,
    		ReleasePlanOutputXLWriter outputXLWriter, BulkUploadParamsVO bulkUploadparams, String fullJobId, 
    		RowFieldValidator fieldValidator) throws StestException, WriteException, SystemException{
    	// Set when the row has no test case version. It only decides which message is written if a
    	// later step throws.
    	boolean error=false;
    	try {
        	try {
        		utx.begin();
        		LOGGER.debug("commitTestDetails started");
                ReleaseServiceBeanImpl releaseServiceBeanImpl = new ReleaseServiceBeanImpl();
        		TestRunVO testRunCrudVO = testRunDataObject.getTestRunVO();
        		new ReqBulkUploadServiceBeanImpl();
        		Long projectId = bulkUploadparams.getProjectId();
        		String userId = bulkUploadparams.getUserId();
                bulkUploadparams.getRoleIdCsv();
                bulkUploadparams.getGroupIdCsv();
            	Long testSuiteId=null;
            	Long baselineId=null;
                Integer sequence=0;
                Long signOffStartState = null;
                List signOffStatusList = null;
	        	signOffStatusList =  DomainValuesFactory.loadAllValuesBasedOnStateType(session,"SIGN-OFF-STATUS",projectId,"S");
	        	if(signOffStatusList != null && signOffStatusList.size()!=0){
	        			Object[] objectSignOff=(Object [])signOffStatusList.get(0);
	        			signOffStartState=new Long(objectSignOff[0].toString());
	        	}
                Activity activity=null;
                // The set id comes only from the sheet here, and no set is created. If it is null,
                // it is passed on as null.
                if(testRunCrudVO.getTestSetId() != null){
                   testSuiteId=testRunCrudVO.getTestSetId();
                   if(testSuiteId!=null)
                	   LOGGER.debug("testSuiteId in commit"+testSuiteId.toString());
                }
                if(testRunCrudVO.getBaselinePk() != null){
                   baselineId=testRunCrudVO.getBaselinePk();
                   if(baselineId!=null)
                	   LOGGER.debug("baselineId in commit"+baselineId.toString());
                }
                if(testRunCrudVO.getTestCaseVersion()==null){
                    	error=true;
                    }
                else{
                sequence = TestSetFactory.findmaxOfSequenceOfTestSet(session, testSuiteId);
                // Maps the test case into the set at the next sequence, with the baseline and the
                // start sign-off state. The job id is passed so the mapping can be traced to this
                // upload.
                releaseServiceBeanImpl.handleMapTestCasesToTestSet(session, testRunCrudVO.getTestCaseVersion().toString(), testSuiteId, userId, sequence+1, baselineId, signOffStartState, true,fullJobId,true);
                outputXLWriter.writeJobId(testRunStartPoint,fullJobId);
                }
                activity = ActivityFactory.findByPrimaryKey(session, testRunCrudVO.getActivityId());
                testRunCrudVO.getBuildId();
        	} catch(com.tcs.stest.base.util.StestException ex) {
                LOGGER.printStackTrace(ex);
                utx.setRollbackOnly();
                String exMsg = ex.getMessage();
                // The exception message is treated as a language key and translated before it is
                // written to the sheet.
                outputXLWriter.writeError(testRunStartPoint,LanguageUtilities.getLangValue(exMsg));
    			throw ex;
    		} catch(Throwable th) {
    			LOGGER.printStackTrace(th);
    			utx.setRollbackOnly();
                if(!error)
                	outputXLWriter.writeError(testRunStartPoint,ALMApplicationProperties.INTERNAL_SERVER_ERROR_MSG);
                else{
                // Reports the missing case id as a mandatory field error on the row, in place of
                // the internal error text.
                String errorMsg=ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_MANDATORY_FIELD_VALUE_MISSING;
                errorMsg=String.format(errorMsg,ALMApplicationProperties.BULK_UPLOAD_TEXEC_FIELD_LABEL_CASE_ID);
                outputXLWriter.writeError(testRunStartPoint,errorMsg);
                }
    			throw new StestSystemException(th);
    		}
    	}catch(Throwable e) {
    		try {
	    		int status = utx.getStatus();
	        	if(Status.STATUS_MARKED_ROLLBACK != status) {
		    		try {
		        		session.flush();
	    			} catch(Throwable th) {
	    				LOGGER.printStackTrace(th);
	    				utx.setRollbackOnly();
	    			}
	        	}
	        	if(Status.STATUS_MARKED_ROLLBACK == status) {
	        		utx.rollback();
	        	} else {
	        		utx.commit();
	        	}
    		} catch(Throwable th) {
    			LOGGER.printStackTrace(th);
    			throw new StestSystemException(th);
    		}
			throw e;
    	}
		// Success path. The session is flushed and the transaction committed, unless it was
		// already marked rollback-only.
		try {
			int status = utx.getStatus();
	    	if(Status.STATUS_MARKED_ROLLBACK != status) {
	    		try {
	        		session.flush();
				} catch(Throwable th) {
					LOGGER.printStackTrace(th);
					utx.setRollbackOnly();
				}
	    	}
	    	if(Status.STATUS_MARKED_ROLLBACK == status) {
	    		utx.rollback();
	    	} else {
	    		utx.commit();
	    	}
		} catch(Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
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

	/**
	 * Finds the last row of the test run that starts at startRowNo by scanning the step-number
	 * column. The run ends just before the first row whose step number is null, or just before the
	 * next row whose trimmed step number is "1", which opens the next run. For example, with rows
	 * 0..9, a start of 3 and step "1" in row 6, it returns 5.
	 */
	private int findTestRunEndRowNo(Sheet inputSheet, 
			HashMap<String, Integer> entityFieldColNos,TexecImportBasicDetailsMapping basicDetailsMapping,String stepNo, int startRowNo) throws StestException {
		LOGGER.debug("Finding End of Case:" + stepNo + " for row#"
				+ startRowNo);
		int totalNoOfRows = inputSheet.getRows();
		LOGGER.debug("total no of rows"+totalNoOfRows);
		int caseEndRowNo = -1;
		String stepNoOne = "1";
		String caseNameToCmp = null;
		int endRow =-1;
		for (int i = startRowNo + 1; i < totalNoOfRows; i++) {
			caseNameToCmp = RowFieldValidator.getStepNo(
					inputSheet, entityFieldColNos, basicDetailsMapping,
					i);
			// A null step number means the run's rows have ended, so the previous row is the last
			// one.
			if(caseNameToCmp == null ) {
				endRow = i-1;
				break ;
			}
			// Only the exact text "1" after trimming counts as a new run; blank and other step
			// numbers stay in the current run.
			if( caseNameToCmp!=null  && ! caseNameToCmp.isEmpty() && caseNameToCmp.trim().equals(stepNoOne)) {
				caseEndRowNo = i - 1;
				break;
			}
		}
		// caseNameToCmp holds the last value read. If the loop never runs (startRowNo is already
		// the last row), it stays null and endRow is returned as -1.
		if (caseNameToCmp == null) {
			caseEndRowNo = endRow;
		}else {
			// With no terminator found, the run extends to the sheet's last row (totalNoOfRows -
			// 1).
			caseEndRowNo = caseEndRowNo == -1 ? totalNoOfRows - 1
				   : caseEndRowNo;
		}
		return caseEndRowNo;
	}
	
	/**
	 * Returns the row before the next row that has any non-blank case id. The id is not compared
	 * with caseId, so any new id ends the block. For example, a start of 4 with the next id in row
	 * 8 gives 7. With none found, the result is the last row.
	 */
	private int findTestCaseIdEndRowNo(Sheet inputSheet, 
			HashMap<String, Integer> entityFieldColNos,TexecImportBasicDetailsMapping basicDetailsMapping,String caseId, int startRowNo) throws StestException {
		LOGGER.debug(" StartRowNo :" + startRowNo+" CaseId :" + caseId);
		int totalNoOfRows = inputSheet.getRows();
		int caseEndRowNo = -1;
		String caseIdToCmp = null;
		for (int i = startRowNo + 1; i < totalNoOfRows; i++) {
			caseIdToCmp = RowFieldValidator.getCaseId(
					inputSheet, entityFieldColNos, basicDetailsMapping,
					i);
			if(caseIdToCmp != null && !("").equals(caseIdToCmp)){
				caseEndRowNo = i - 1;
				LOGGER.debug("input values are "+caseId);
				LOGGER.debug("compared avlues are "+caseIdToCmp);
				LOGGER.debug("same details present in row no: "+caseEndRowNo);
				break;		
			}
		}
		caseEndRowNo = caseEndRowNo == -1 ? totalNoOfRows - 1
				   : caseEndRowNo;
		LOGGER.debug("final caseEndRowNo: " + caseEndRowNo);
		return caseEndRowNo;
	}
	
	/**
	 * Saves one step execution for run and then links its defects, if any. The executor is taken
	 * from the run's creator rather than from the row.
	 */
	private void saveStepExecution(Session session,StepExecutionVO stepExec,TestRun run,Long userPK, Long buildId, Long projectId,String userId, UserSettings userSettings) throws StestException {
		DefectServiceBeanImpl service = new DefectServiceBeanImpl();
		DefectToArtifactLinkVO defectToArtifactLinkVO = null;
		StepExecution stepExecEntity=new StepExecutionImpl();
		TestStep testStep=new TestStepImpl();
		stepExecEntity.setActualResult(stepExec.getActualResult());
		stepExecEntity.setTestRun(run);
		stepExecEntity.setExecutedBy(run.getCreatedBy());
		// The sheet date is converted from the user's date-time settings to server time before it
		// is stored.
		stepExecEntity.setExecutedOn(new Timestamp(DateTimeUtilities.getServerDate(userSettings, stepExec.getExecutedOn(), false).getTime()));
		testStep.setId(stepExec.getTestStepVO().getId());
		stepExecEntity.setTestStep(testStep);
		stepExecEntity.setStatus(DomainValuesFactory.findByPrimaryKey(session, stepExec.getStatus().getId()));
		session.save(stepExecEntity);
		// The flush must come before the link step, which reads stepExecEntity.getId().
		session.flush();
		// A null or empty defect list skips linking entirely.
		if (stepExec.getDefectList() != null
				&& stepExec.getDefectList().size() != 0) {
			List defectList = stepExec.getDefectList();
			defectToArtifactLinkVO = new DefectToArtifactLinkVO();
			defectToArtifactLinkVO.setUserId(userId);
			defectToArtifactLinkVO.setDefectIdList(defectList);
			defectToArtifactLinkVO.setProjectId(projectId);
			defectToArtifactLinkVO.setStepExecId(stepExecEntity.getId());
			if (buildId != null) {
				// The found-in build is only set when a build id is given. The phase below is
				// always taken from the run's test set activity.
				defectToArtifactLinkVO.setFoundInBuildId(buildId);
			}
			defectToArtifactLinkVO.setFoundInPhase(run
					.getSetToCaseMap().getTestset().getActivity()
					.getPhase().getId());
			service.handleLinkDefect(session,defectToArtifactLinkVO);
			session.flush();
		}

	}

	
	/**
	 * Resolves a user cell to an app user id within the project. Text like "Name (abc)" is reduced
	 * to the part between the first "(" and the last ")", here "abc". On success the id is
	 * returned as a string. Otherwise the reduced text is returned and a row error is recorded.
	 * Null or blank values are returned unchanged.
	 */
	private String userFieldCheck(Session session, String colHeaderName,
			String value, Long projectId, RowFieldValidator fieldValidator) {
		if (value != null && value.trim().length() != 0) {
			if (value.indexOf("(") != -1 && value.indexOf(")") != -1) {
				value = value.substring(value.indexOf("(") + 1,
						value.lastIndexOf(")"));
			}
			Long valueId = AppUserFactory.getIdByUserIdAndProject(session,
					value, projectId);
			if (valueId == null) {
				fieldValidator.getRowErrors().add(String.format(ALMApplicationProperties.BULK_UPLOAD_DEFECT_USER_NOT_FOUND, colHeaderName, value));
			} else {
				value = valueId.toString();
			}

		}
		return value;
	}
	
	/**
	 * Per-row context for test execution import: the sheet, configuration, field register and the
	 * lookup maps from display text to domain value id.
	 */
	private class RowUploadParams {
		private int rowNo;
		private BulkUploadParamsVO params;
		private Sheet inputSheet;
		private HashMap<String, Long> releaseDVMap;
		private Map<String, Long> runStatusDVMap;
		private Map<String, Long> stepExecutionStatusDVMap;
		private Map customFieldDataVOMap;
		private WritableSheet outputSheet;
		private TexecImportConfig importConfig;
		private TexecFieldRegister fieldRegister;			
		private TexecImportConfig getImportConfig() {
			return importConfig;
		}
		private void setImportConfig(TexecImportConfig importConfig) {
			this.importConfig = importConfig;
		}
		private Sheet getInputSheet() {
			return inputSheet;
		}
		private void setInputSheet(Sheet inputSheet) {
			this.inputSheet = inputSheet;
		}
		@SuppressWarnings("unused")
		private void setOutputSheet(WritableSheet outputSheet) {
			this.outputSheet = outputSheet;
		}
		private BulkUploadParamsVO getParams() {
			return params;
		}	
		private void setParams(BulkUploadParamsVO params) {
			this.params = params;
		}
		private int getRowNo() {
			return rowNo;
		}
		private void setRowNo(int rowNo) {
			this.rowNo = rowNo;
		}
		public TexecFieldRegister getFieldRegister() {
			return fieldRegister;
		}
		public void setFieldRegister(TexecFieldRegister fieldRegister) {
			this.fieldRegister = fieldRegister;
		}		
		private Map getCustomFieldDataVOMap() {
			return customFieldDataVOMap;
		}
		private void setCustomFieldDataVOMap(Map customFieldDataVOMap) {
			this.customFieldDataVOMap = customFieldDataVOMap;
		}
		private HashMap<String, Long> getReleaseDVMap() {
			return releaseDVMap;
		}
		private void setReleaseDVMap(HashMap<String, Long> releaseDVMap) {
			this.releaseDVMap = releaseDVMap;
		}
		private Map<String, Long> getRunStatusDVMap() {
			return runStatusDVMap;
		}
		private void setRunStatusDVMap(Map<String, Long> runStatusDVMap) {
			this.runStatusDVMap = runStatusDVMap;
		}
		private Map<String, Long> getStepExecutionStatusDVMap() {
			return stepExecutionStatusDVMap;
		}
		private void setStepExecutionStatusDVMap(
				Map<String, Long> stepExecutionStatusDVMap) {
			this.stepExecutionStatusDVMap = stepExecutionStatusDVMap;
		}	
	}
	
	/**
	 * Performs bulk upload for Task.
	 * @param tenantVO -- TenantVO -- not null.
	 * @param params -- BulkUploadParamsVO object with relevant fields populated -- not null.
	 * @return status The status of the upload.
	 * @throws StestException
	 */
	@Override
	protected BulkUploadStatusVO handleBulkUpload(Session session,TenantVO tenantVO, BulkUploadParamsVO params)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(),
		"ReqBulkUploadServiceBeanImpl##bulkUpload");
		BulkUploadStatusVO statusVO = new BulkUploadStatusVO();

		WritableWorkbook outputWorkbook = null;
		try {			
			UserSettings userSettings=tenantVO.getUserDateTimeSettings();
			String userId = params.getUserId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");
			Long projectId = params.getProjectId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId,
					"projectId");
			Project project = ProjectFactory.findByPrimaryKey(session,
					projectId);
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(project,
			"project entity");
			LOGGER.debug("userId " + userId + "projectId " + projectId);
			
			// Determines which task fields registerFields expects for this project.
			boolean isAgileProfile = ReqAndTestCaseServiceUtilities.isFromBacklogModule(session,projectId);
		   
			Workbook inputXls = params.getInputXls();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(inputXls, "inputXls");
			LOGGER.debug("inputXls " + inputXls);
			
			String sheetNoStr = params.getSheetNos();
			LOGGER.debug("Sheet numbers to import: " + sheetNoStr);
			// Sheet numbers are 1-based; they are converted with -1 when a sheet is fetched below.
			Integer[] sheetNos = BulkUploadUtilities.getSheetNos(sheetNoStr,inputXls);	
			ReqBulkUploadServiceBeanImpl reqBulkUpload= new ReqBulkUploadServiceBeanImpl();
			
			TaskImportConfigVO importConfigVO = getTaskImportConfigData(params);
			
			List<Object[]> lov = null;
			HashMap<String, Long> statusDVMap = null;
			lov = params.getTaskStatusValues();	
			if (lov != null) {
				LOGGER.debug("task status lov " + lov);
				// statusDVMap stays null when no status values are supplied.
				statusDVMap = getMasterDataAsMap(lov);
			}
			
			HashMap<String, String> projectUserDVMap = null;
			HashMap<String, Long> taskRegTypeDVMap = null;
					
			lov = params.getProjectUsers();
			projectUserDVMap = reqBulkUpload.getMasterDataAsTextMap(lov);
			lov = params.getTaskRegTypes();
			// taskRegTypeDVMap stays null when the list is null or empty.
			if ((lov != null) && (lov.size() > 0))
				taskRegTypeDVMap = getMasterDataAsMap(lov);
			

			
			CustomFieldServiceBeanImpl service = new CustomFieldServiceBeanImpl();
			Map customFieldDataVOMap=service.handleFormKeyMapForCustomFieldExcludeSubtype(session, null,"Task", projectId, null, false, null, false, true, userSettings);
			
			int headerRowNoAsInt = importConfigVO.getHeaderRowNo();
			// Header rows below 3 are rejected. The accepted value is then stored one lower, so a
			// configured 3 becomes 2.
			if (headerRowNoAsInt < 3) {
				String msg = ALMApplicationProperties.BULK_UPLOAD_CONFIG_HEADER_ROW_NO_INVALID;
				throw new StestException(msg);
			}
			importConfigVO.setHeaderRowNo(new Integer(headerRowNoAsInt - 1));
			int noOfSheetsToImport = sheetNos.length;
			Sheet inputSheet = null;
			TaskFieldRegister fieldRegister = null;
			Integer sheetNumber = null;
			HashMap<Integer, TaskFieldRegister> fieldRegisterMap = new HashMap<Integer, TaskFieldRegister>();
			List<BulkUploadXlSheetErrors> allSheetErrors = new ArrayList<BulkUploadXlSheetErrors>();
			ArrayList<String> headerValidationErrors = null;
			BulkUploadXlSheetErrors eachSheetErrors = null;
			
			// Every selected sheet's headers are validated before any row is imported. A header
			// error on any sheet stops the whole upload.
			for (int i = 0; i < noOfSheetsToImport; i++) {
				sheetNumber = sheetNos[i];
				inputSheet = inputXls.getSheet(sheetNumber - 1);
				// An out-of-range sheet number fails the whole request.
				if(inputSheet == null) {
					String msg = ALMApplicationProperties.BULK_UPLOAD_CONFIG_INVALID_SHEET_NO;
					msg = String.format(msg, sheetNumber);
					ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_APP_001");					
				}
				LOGGER.debug("sheetNumber " + sheetNumber);						
				fieldRegister = registerFields(inputSheet, importConfigVO,params,isAgileProfile);
				fieldRegisterMap.put(sheetNumber, fieldRegister);
				headerValidationErrors = fieldRegister
						.getHeaderValidationErrors();	
				LOGGER.debug("sheetNumber " + headerValidationErrors);					
				if (!headerValidationErrors.isEmpty()) {
					eachSheetErrors = new BulkUploadXlSheetErrors();
					eachSheetErrors.setSheetNo(sheetNumber);
					eachSheetErrors.setErrors(headerValidationErrors);
					allSheetErrors.add(eachSheetErrors);
				}
			}
			statusVO.setSheetErrors(allSheetErrors);
			boolean errorsFound = !allSheetErrors.isEmpty();
			
			// Data is only written when all sheets passed header validation.
			if (!errorsFound) {
				ArrayList uploadAndWriteOutputXLResult =this.uploadAndWriteTaskOutputXL(session,tenantVO,params,inputXls,sheetNos,importConfigVO,fieldRegisterMap,statusDVMap,customFieldDataVOMap,projectUserDVMap,taskRegTypeDVMap,isAgileProfile);
				// Result positions: 0 is the output workbook, 1 the job id, 2 the per-sheet
				// counts.
				outputWorkbook = (WritableWorkbook)uploadAndWriteOutputXLResult.get(0);
				statusVO.setSheetWiseCount((List) uploadAndWriteOutputXLResult.get(2));
				statusVO.setJobId((String)uploadAndWriteOutputXLResult.get(1));
			}
			// Success reflects header validation only; row-level errors are reported through the
			// output workbook.
			statusVO.setSuccessful(! errorsFound);
		} 
		catch (StestException e) {
		    LOGGER.printStackTrace(e);
		    throw e;
		} 
		catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} 
		finally {	
			// The output workbook is written and closed even when the upload throws. Write and IO
			// failures here replace any earlier exception.
			try {
				if (outputWorkbook != null) {
					outputWorkbook.write();
					outputWorkbook.close();
				}
			}
		 catch (WriteException wex) {
			LOGGER.debug("WRITE EXCEPTION");
			throw new StestSystemException(wex);
		}  catch (IOException ioex) {
			LOGGER.debug("io exception");
			throw new StestSystemException(ioex);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
			"handleBulkUpload");
		 }
		  StestLogger.endMethodInstrument(this.getClass().getName(),
				 "handleBulkUpload");		
		}
		return statusVO;
	}
	
	
	
	/**
	 * Builds a label-to-id map from rows of [id, label]. Labels are trimmed as keys, and the last
	 * row wins for a repeated label. A null label or id throws, and a non-numeric id throws
	 * NumberFormatException.
	 */
	private HashMap<String, Long> getMasterDataAsMap(List<Object[]> masterDataList) {
		HashMap<String, Long> masterDataMap = new HashMap<String, Long>();
		int i = 0;
		Object[] row = null;
		int size=masterDataList.size();
		for (i = 0; i < size; i++) {
			row = masterDataList.get(i);
			masterDataMap.put(row[1].toString().trim(), new Long(row[0].toString()));
		}
		return masterDataMap;
	}
	
	/**
	 * Copies the column header texts from params into a task import configuration. Null or blank
	 * texts leave the field unset.
	 */
	private TaskImportConfigVO getTaskImportConfigData(BulkUploadParamsVO params){
		TaskImportConfigVO configVO = new TaskImportConfigVO();
		TaskImportFieldMappingVO fieldMapping = new TaskImportFieldMappingVO();
		TaskImportBasicDetailsMappingVO basicDetails = new TaskImportBasicDetailsMappingVO();
		String cellText = params.getTableCellTextForSummary();
		if ((cellText != null) && (!"".equals(cellText.trim()))) {
			basicDetails.setSummary(cellText.trim());
		}
		cellText = params.getTableCellTextForStatus();
		if ((cellText != null) && (!"".equals(cellText.trim()))) {
			basicDetails.setStatus(cellText.trim());
		}
		cellText = params.getTableCellTextForType();
		if ((cellText != null) && (!"".equals(cellText.trim()))) {
			basicDetails.setType(cellText.trim());
		}
		cellText = params.getTableCellTextForPlannedStartDate();
		if ((cellText != null) && (!"".equals(cellText.trim()))) {
			basicDetails.setPlannedStartDate(cellText.trim());
		}
		cellText = params.getTableCellTextForPlannedEndDate();
		if ((cellText != null) && (!"".equals(cellText.trim()))) {
			basicDetails.setPlannedEndDate(cellText.trim());
		}
		cellText = params.getTableCellTextForPlannedEffort();
		if ((cellText != null) && (!"".equals(cellText.trim()))) {
			basicDetails.setPlannedEffort(cellText.trim());
		}
		cellText = params.getTableCellTextForAssignedTo();
		if ((cellText != null) && (!"".equals(cellText.trim()))) {
			basicDetails.setAssignedTo(cellText.trim());
		}
		cellText = params.getTableCellTextForDescription();
		if ((cellText != null) && (!"".equals(cellText.trim()))) {
			basicDetails.setDescription(cellText.trim());
		}
		cellText = params.getTableCellTextForBacklogId();
		if ((cellText != null) && (!"".equals(cellText.trim()))) {
			basicDetails.setBacklogId(cellText.trim());
		}
		cellText = params.getTableCellTextForActivity();
		if ((cellText != null) && (!"".equals(cellText.trim()))) {
			basicDetails.setActivity(cellText.trim());
		}
		cellText = params.getTableCellTextForTestSuite();
		if ((cellText != null) && (!"".equals(cellText.trim()))) {
			basicDetails.setTestSuite(cellText.trim());
		}
		
		cellText = params.getTableCellTextForCaseId();
		if ((cellText != null) && (!"".equals(cellText.trim()))) {
			basicDetails.setCaseId(cellText.trim());
		}
		
		cellText = params.getTableCellTextForRelease();		
		if ((cellText != null) && (!"".equals(cellText.trim()))) {
			// Release, phase, artifact group and requirement id are stored without trimming,
			// unlike the fields above.
			basicDetails.setRelease(cellText);
		}
		cellText = params.getTableCellTextForPhase();		
		if ((cellText != null) && (!"".equals(cellText.trim()))) {
			basicDetails.setPhase(cellText);
		}
		cellText = params.getTableCellTextForArtifactGroup();		
		if ((cellText != null) && (!"".equals(cellText.trim()))) {
			basicDetails.setArtifactGroup(cellText);
		}
		cellText = params.getTableCellTextForReqId();		
		if ((cellText != null) && (!"".equals(cellText.trim()))) {
			basicDetails.setReqId(cellText);
		}
		fieldMapping.setBasicDetails(basicDetails);
		configVO.setFieldMapping(fieldMapping);		
	
		// The header row number is copied as given; handleBulkUpload validates it and adjusts it
		// afterwards.
		configVO.setHeaderRowNo(new Integer(params.getHeaderRowNo()));		
	
		return configVO;
	}
	

	
	private TaskFieldRegister registerFields(Sheet inputSheet,
			TaskImportConfigVO importConfig, BulkUploadParamsVO params,boolean isFromBacklogModule)
	throws StestException,IOException
	{
		//Read the header row, and add the name of each header cell along with its column no.from top left to the field 
		//registry
		//First row starts with 0
		Integer headerRowNo = importConfig.getHeaderRowNo();
		
		LOGGER.debug("Header Row No: " + headerRowNo);
		
		TaskFieldRegister fieldRegister = new TaskFieldRegister(inputSheet);
		
		String customNodeTypeArtifactOrTSet = params.getCustomNodeType();
		
		//Check if the configuration is valid by checking if the header row no. is within the number of retrieved rows from the sheet
		if (headerRowNo >= inputSheet.getRows())
		{
			String headerRowNoStr = (new Integer((headerRowNo + 1))).toString(); 
			
			String errorMsg = String.format(ALMApplicationProperties.BULK_UPLOAD_CONFIG_HEADER_ROW_NO_OUT_OF_BOUNDS,
					headerRowNoStr);
			
			fieldRegister.getHeaderValidationErrors().add(errorMsg);
			
			return fieldRegister;
		}
		
		TaskImportFieldMappingVO fieldMapping = importConfig.getFieldMapping();
		
		TaskImportBasicDetailsMappingVO basicDetailsMapping = fieldMapping.getBasicDetails();
		
		//First, register the basic detail columns, then the custom field columns if any
		
		String colHeaderName = basicDetailsMapping.getSummary();
		fieldRegister.registerField(headerRowNo,colHeaderName);
				
		
		colHeaderName = basicDetailsMapping.getStatus();
		fieldRegister.registerField(headerRowNo,colHeaderName);
					
		
		colHeaderName = basicDetailsMapping.getType();
		
		LOGGER.debug("colHeaderName"+" : "+colHeaderName);
		
		fieldRegister.registerField(headerRowNo,colHeaderName);
																	
		colHeaderName = basicDetailsMapping.getPlannedStartDate();
		fieldRegister.registerField(headerRowNo,colHeaderName);
						
		colHeaderName = basicDetailsMapping.getPlannedEndDate();
		fieldRegister.registerField(headerRowNo,colHeaderName);						
		
		colHeaderName = basicDetailsMapping.getPlannedEffort();
		fieldRegister.registerField(headerRowNo,colHeaderName);
		
		colHeaderName = basicDetailsMapping.getAssignedTo();
		fieldRegister.registerField(headerRowNo,colHeaderName);
		
		colHeaderName = basicDetailsMapping.getDescription();
		fieldRegister.registerField(headerRowNo,colHeaderName);
		
		colHeaderName = basicDetailsMapping.getBacklogId();
		fieldRegister.registerField(headerRowNo,colHeaderName);
		
		//Testcase 
		colHeaderName = basicDetailsMapping.getTestSuite();
		fieldRegister.registerField(headerRowNo,colHeaderName);
		
		// The case id column is registered only for node type "TS" and the requirement id column
		// only for "AG"; any other or null type registers neither.
		if (customNodeTypeArtifactOrTSet != null && customNodeTypeArtifactOrTSet.equals("TS"))
		{
			colHeaderName = basicDetailsMapping.getCaseId();
			fieldRegister.registerField(headerRowNo,colHeaderName);
		}
		
		//Requirement
		colHeaderName = basicDetailsMapping.getArtifactGroup();
		fieldRegister.registerField(headerRowNo,colHeaderName);
		
		if (customNodeTypeArtifactOrTSet != null && customNodeTypeArtifactOrTSet.equals("AG"))
		{
			colHeaderName = basicDetailsMapping.getReqId();				
			fieldRegister.registerField(headerRowNo,colHeaderName);		
		}
	
		colHeaderName = basicDetailsMapping.getActivity();
		fieldRegister.registerField(headerRowNo,colHeaderName);
		
		colHeaderName = basicDetailsMapping.getRelease();
		fieldRegister.registerField(headerRowNo,colHeaderName);
		
		colHeaderName = basicDetailsMapping.getPhase();
		fieldRegister.registerField(headerRowNo,colHeaderName);
		
		
		//Start reading custom field
		EntityCustomFieldVO customFieldInfo = params.getCustomFieldsInfo();
		
		//Map of <Custom Field Key,<Custom Field Data>>. For e.g.:AttributeId1
		//Map of <Custom Field Key,<Column Name in Template>>. For e.g.:AttributeId1, Attribute Name1
		if (customFieldInfo != null 
				&& customFieldInfo.getCustomFieldDataVOMap() != null
				&& !customFieldInfo.getCustomFieldDataVOMap().isEmpty())
		{
			//Start Reading all the Custom Field config present in the import file
			Map<String,CustomFieldDataVO> dataVOMap = customFieldInfo.getCustomFieldDataVOMap();
			
			Map<String,String>tableCellTextForCustomFields = params.getTableCellTextForCustomFields();
			
			Iterator<String> itr = dataVOMap.keySet().iterator();
			
			String keyName = null;
			
			while (itr.hasNext())
			{
				keyName = itr.next();
				
				LOGGER.debug("key name "+keyName);
				
				// Without a header text map no custom field column is registered, even when custom
				// fields are defined.
				if (tableCellTextForCustomFields!=null)
				{
					// A custom field key with no entry in the header text map passes null to
					// registerField.
					colHeaderName = tableCellTextForCustomFields.get(keyName);
					fieldRegister.registerField(headerRowNo, colHeaderName);
				}
			}					
			//Ends Reading Custom Field config present in the import file						
		}
		//Ends reading custom field values
				
		return fieldRegister;
		
	}//End of method
	
	
	private ArrayList uploadAndWriteTaskOutputXL(
			Session session, TenantVO tenantVO, BulkUploadParamsVO params, Workbook inputXls,
			Integer[] sheetNos, TaskImportConfigVO importConfig, HashMap<Integer, TaskFieldRegister> fieldRegisterMap,
			HashMap<String, Long> statusDVMap, Map customFieldDataVOMap, HashMap<String, String> projectUserDVMap,
			HashMap<String,Long> taskRegTypeDVMap, boolean isAgileProfile)
		throws IOException, WriteException, StestException,
		NamingException
	{
		String jobId = ALMApplicationProperties.TASK_BULK_UPLOAD_PREFIX + RequirementFactory.findNextValForSequence(
				session, ALMApplicationProperties.TASK_BULK_UPLOAD_SEQUENCE);
		
		LOGGER.debug("jobId: " + jobId);
		
		UserSettings userSettings = tenantVO.getUserDateTimeSettings();
    	    	        
		String outputXlName = ALMApplicationProperties.TASK_BULK_UPLOAD_OUTPUT_FILENAME + jobId;
		
		//call to get the file path from StestConfig Property
		String outputXlPath = StestUtilities.getAttachmentPath(session,
				ALMApplicationProperties.BULK_UPLOAD_TASK_OUTPUT_FILEPATH) +
				"/" + outputXlName + "." + ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XLS_FILE_EXT;
				
		LOGGER.debug("File path to upload is --->" + outputXlPath);
		
		StestUtilities.checkIfValidPath(outputXlPath);
		
    	File outputXlFile = new File(outputXlPath); 
    	
    	// createNewFile is atomic and fails if the file exists, so two jobs can never write the
    	// same output file; the job id from the sequence makes the name unique.
    	boolean createdOutputXL = outputXlFile.createNewFile();
    	
    	if (!createdOutputXL)
    		throw new IllegalStateException("Output XL file for Job " + jobId + " already exists");
    	
    	// The output workbook is a copy of the input, so sheet indexes match between the two and
    	// the user's original cells are kept.
    	WritableWorkbook outputWorkbook = Workbook.createWorkbook(outputXlFile, inputXls);
    	
    	LOGGER.debug("File path la outputWorkBook created");

    	Long projectId = params.getProjectId();
    	
    	int noOfSheetsToImport = sheetNos.length;
    	
    	Integer sheetNumber = null;
    	
    	Sheet inputSheet = null;
    	
    	WritableSheet outputSheet = null;
    	
    	int mainHeaderRowNo = importConfig.getHeaderRowNo();
    	
    	// The row just above the main header holds the first header row; with header row 2 this is
    	// row 1 (0-based).
    	int firstHeaderRowNo = mainHeaderRowNo - 1;
    	
    	boolean freshSheet = false;
    	
    	TaskFieldRegister fieldRegister = null;
    	
		int rowNo = 0;
		
		int totalNoOfRows = 0;
		
		int rowStartIndex = -1;
		
		Cell inputCell = null;
		
		String jobIdCellText = null;
		
		ArrayList insertOutputColsResult = null;
		
		int stmIdColNo = -1;
		
		int sysOutputColNo = -1;
    	
		int jobIdColNo = -1;
		
		int i = 0;
		
		int totalCount = 0;
		int errorCount = 0;
		
		int inStmIdColNo = -1;
		
		String folderMainPath = "";
		
		Release release = null;
		
		Long releaseId = params.getReleaseId();
		
		if (releaseId != null)
		{
			release = ReleaseFactory.findByPrimaryKey(session, releaseId);
		}
		
		ReqTestCaseOutputXLWriter outputXLWriter = null;
		
		TaskVO taskVO = null;
		
		ArrayList<String> rowErrors = null;
		
		String reqId = null;
		
		TaskRowUploadParams rowUploadParams = null;
		
		BulkUploadXlSheetResult sheetResult = null;
		
		//This list has sheetwise total and error count
		List<BulkUploadXlSheetResult> sheetResultsList = new ArrayList<BulkUploadXlSheetResult>();
		
		UserTransaction utx = ctx.getUserTransaction();

    	
    	for (i = 0; i < noOfSheetsToImport; i++)
    	{
    		// Counts are reset per sheet, so each sheet result holds only its own rows.
    		totalCount = 0;
			errorCount = 0;
			
    		sheetResult = new BulkUploadXlSheetResult();
    				    				    	
    		sheetNumber = sheetNos[i];    		
    		
    		sheetResult.setSheetNo(sheetNumber);
    		    		    		
    		// Sheet numbers from the request start at 1 while the workbook is indexed from 0, so
    		// sheet 1 maps to index 0.
    		inputSheet = inputXls.getSheet(sheetNumber - 1);
    		
    		outputSheet = outputWorkbook.getSheet(sheetNumber - 1);
    		
    		//The folder path is the name of the selected release
    		folderMainPath = (release != null) ? release.getName() : "";
    		
    		LOGGER.debug("FOLDER MAIN PATH "+folderMainPath);
    		    		
    		String stmIdColLabel = null;
    		
    		// The column that receives the created id depends on the profile: case id or
    		// requirement id for non-agile, backlog id or type for agile.
    		if (!isAgileProfile)
    		{
    			if ("TS".equalsIgnoreCase(params.getCustomNodeType()))
    			{
    				stmIdColLabel = params.getTableCellTextForCaseId();
    			}
    			else
    			{
    				stmIdColLabel = params.getTableCellTextForReqId();
    			}
    		}
    		else
    		{    			    			
    			// A sprint schedule task always uses the type column even when a backlog id column
    			// is configured.
    			if (params.getTableCellTextForBacklogId() != null && !params.isSprintScheduleTask())
    			{  
    				LOGGER.debug("else if "+"@@# ");
    				stmIdColLabel = params.getTableCellTextForBacklogId();
    			}    			
    			else
    			{   
    				LOGGER.debug(" inside else "+"@@# ");
    				//this is for task 
    				stmIdColLabel = params.getTableCellTextForType();
    			}
    		}
    		
    		LOGGER.debug("old code --" + ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_BACKLOG_LABEL
    				+"--"+"new--"+" "+stmIdColLabel);
    		
    		insertOutputColsResult = BulkUploadUtilities.insertTaskOutputColumns(
    				inputSheet, outputSheet, mainHeaderRowNo, stmIdColLabel,"Imported into "+folderMainPath);
    		
    		
    		// The helper returns a positional list: index 0 is whether the sheet has no output
    		// columns yet, 1 is the system output column, 2 is the column that receives the
    		// created entity id. Reordering its contents breaks these casts.
    		freshSheet = (Boolean)insertOutputColsResult.get(0);
    		sysOutputColNo = (Integer)insertOutputColsResult.get(1);
    		stmIdColNo = (Integer)insertOutputColsResult.get(2);
    		
    		LOGGER.debug("freshSheet: " + freshSheet);
    		LOGGER.debug("sysOutputColNo: " + sysOutputColNo);
    		LOGGER.debug("stmIdColNo: " + stmIdColNo);
    		
    		// Every sheet number passed in must have a register in the map, otherwise this lookup
    		// gives null and the next call fails.
    		fieldRegister = fieldRegisterMap.get(sheetNumber);
    		
    		fieldRegister.populateInputParamColNos(firstHeaderRowNo, mainHeaderRowNo, stmIdColLabel);
    		
    		inStmIdColNo = fieldRegister.getInStmIdColNo();
    		
    		LOGGER.debug("inStmIdColNo: " + inStmIdColNo);
    		
    		totalNoOfRows = inputSheet.getRows();
    		
    		LOGGER.debug("totalNoOfRows: " + totalNoOfRows);
    			
    		// Data rows start right below the header; a header at row 0 means data is read from
    		// row 1 to getRows() - 1.
    		rowStartIndex =  importConfig.getHeaderRowNo() + 1;
    			    		
    		reqId = null;
    		
    		outputXLWriter = new ReqTestCaseOutputXLWriter(outputSheet, sysOutputColNo, stmIdColNo, 
    				isAgileProfile);
    		
    		jobIdColNo = BulkUploadUtilities.getJobIdColNo(sysOutputColNo);
    		
    		String userId = params.getUserId();
    			    	    
        	AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
        	
        	Long userPK = appUser.getId();

			for (rowNo = rowStartIndex; rowNo < totalNoOfRows; rowNo ++)
			{
				jobIdCellText = null;
				
				//Rows that already carry a job id are skipped
				if (!freshSheet)
				{
					inputCell = inputSheet.getCell(jobIdColNo, rowNo);
					
					jobIdCellText = inputCell.getContents();
					
					// Blank or whitespace-only job id cells count as empty, so such rows are
					// imported again; only rows with visible text in the job id column are
					// skipped.
					jobIdCellText = (jobIdCellText == null || "".equals(jobIdCellText.trim()))
						? null : jobIdCellText.trim();
				}					
					
				if (jobIdCellText == null)
				{
					
					//Applying Changed Row Height if the output field is getting updated
					outputSheet.setRowView(rowNo,ALMApplicationProperties.
							BULK_UPLOAD_OUTPUT_XL_ROW_HEIGHT,false);
					
					//Initializing output field with the format JOBID
					outputXLWriter.writeBlankSystemOutput(rowNo,userSettings);	
								
					reqId = null;
					
					taskVO = new TaskVO();
					taskVO.setProjectId(projectId);
					
					rowUploadParams = new TaskRowUploadParams();
					
					rowUploadParams.setImportConfig(importConfig);
					
					rowUploadParams.setInputSheet(inputSheet);
			
					rowUploadParams.setOutputSheet(outputSheet);
					
					rowUploadParams.setParams(params);
					
					rowUploadParams.setFieldRegister(fieldRegister);
					
					rowUploadParams.setRowNo(rowNo);
					
					rowUploadParams.setStatusDVMap(statusDVMap);
					
					rowUploadParams.setCustomFieldDataVOMap(customFieldDataVOMap);
					
					rowUploadParams.setProjectUsersDVMap(projectUserDVMap);
					rowUploadParams.setTaskRegTypeDVMap(taskRegTypeDVMap);
					
					TaskImportFieldMappingVO fieldMapping = importConfig.getFieldMapping();
					
					TaskImportBasicDetailsMappingVO basicDetailsMapping = fieldMapping.getBasicDetails();
					
					HashMap<String,Integer> reqFieldColNos = fieldRegister.getEntityFieldColNos();
					
					RowFieldValidator fieldValidator = new RowFieldValidator();
				   	
					fieldValidator.setSheet(inputSheet);
					fieldValidator.setEntityFieldColNos(reqFieldColNos);
					fieldValidator.setUserPK(userPK);
					fieldValidator.setUserSettings(userSettings);
					
					
					//Validating and getting the task vo from the import sheet
					rowErrors = processTaskRow(session, rowUploadParams, taskVO, outputXLWriter, params,isAgileProfile,userSettings,tenantVO);							
					
					//Going to commit the task if it has no errors
					if (rowErrors.isEmpty())
					{
						LOGGER.debug("taskVO"+" : "+taskVO);
						
						try
						{
							//Commit Task
							commitTask(session, tenantVO, utx, jobId, taskVO,
									rowNo, outputXLWriter, 
									params, fieldValidator, isAgileProfile);
						}
						catch(Throwable th)
						{
							//A failed commit leaves the session unusable, so a new one is opened
							if(session.isOpen())
							{
								session.close();
							}
							
							session = getSession(tenantVO);
							
							// A commit failure is counted as a row error but the exception is not
							// rethrown, so the remaining rows and sheets still run.
							errorCount++;
						}
					}		
					else
					{
						// Rows whose errors include the requirement-association marker are neither
						// counted as errors nor as processed rows, so they do not affect the sheet
						// totals.
						if(!rowErrors.contains(ALMApplicationProperties.BULK_UPLOAD_REQUIREMENT_ASSOCIATION_ROW))
							errorCount ++;
						
						LOGGER.debug("rowErrors"+" : "+rowErrors);
					}
					// Every other row reached here counts towards the total, whether it was
					// committed, failed to commit or had validation errors.
					if (!rowErrors.contains(ALMApplicationProperties.BULK_UPLOAD_REQUIREMENT_ASSOCIATION_ROW))
						totalCount++;
						
				}
			} // For each row
    		sheetResult.setErrorCount(errorCount);
    	    sheetResult.setTotalCount(totalCount);
    	    sheetResultsList.add(sheetResult);
    	    
		} // For each sheet
		
	    // The result is positional: index 0 is the output workbook, 1 the job id, 2 the per-sheet
	    // results.
	    ArrayList uploadAndWriteOutputXLResult = new ArrayList();
    	
    	uploadAndWriteOutputXLResult.add(outputWorkbook);
    	uploadAndWriteOutputXLResult.add(jobId);
    	uploadAndWriteOutputXLResult.add(sheetResultsList);
    	
	    return uploadAndWriteOutputXLResult;
	}
	
	/**
	 * Returns the status of last import operation
	 * @param session
	 * @param tenantVO
	 * @param entityType
	 * @param userPk
	 * @param projectId
	 * @param jobId
	 * @return
	 */
	@Override
	protected BulkUploadStatusVO handleGetLastImportStatus(Session session, TenantVO tenantVO,
			String entityType, Long userPk, Long projectId, String jobId)
	{
		StestLogger.startMethodInstrument(super.getClass().getName(), "handleGetLastImportStatus");
		
		BulkUploadStatusVO statusVO = new BulkUploadStatusVO();
		
		try
		{
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			
			List lastScheduleImport = ScheduleImportFactory.findLastImportEntity(session,
					userPk, entityType, projectId,jobId);
			
			Integer totalRunsProcessed = 0;
			
			String jobIdString = null;
			
			// With no earlier import an empty status object is returned.
			if(lastScheduleImport != null && !lastScheduleImport.isEmpty())
			{
				Iterator itr = lastScheduleImport.iterator();
				
				// Only the first row returned is read; its column positions are fixed by the
				// query: 0 job id, 1 start, 2 end, 3 processed count, 4 status, 5 serialized
				// details, 6 comments, 7 error count.
				Object[] row = (Object[])itr.next();
					
				if (row[0] != null)
				{
					jobIdString = row[0].toString();
					statusVO.setJobId(jobIdString);
				}
										
				if(row[1] != null)
				{
					Timestamp runStartDate = (Timestamp) row[1];
					statusVO.setStartTime(DateTimeUtilities.formatDateTimeForUser(userSettings, runStartDate));
				}
				
				if(row[2] != null)
				{
					Timestamp runEndDate = (Timestamp) row[2];
					statusVO.setEndTime(DateTimeUtilities.formatDateTimeForUser(userSettings, runEndDate));
				}
				
				if(row[3] != null)
				{
					totalRunsProcessed = new Integer(row[3].toString());
					statusVO.setTotalEntitesProcessed(totalRunsProcessed);
				}
				
				if(row[7] != null)
					statusVO.setErrorCount(new Integer(row[7].toString()));
				
			
				if(row[4] != null)
					
					statusVO.setStatus(row[4].toString());
				if(row[6] != null)
					statusVO.setComments(row[6].toString());
				if (row[5] != null)
				{
					AutomationUtilities automationUtilities = new AutomationUtilities(); 
					
					// Column 5 holds a serialized status object; sheet counts, errors, success
					// flag and message come only from it.
					byte[] result = (byte[])row[5];
					
					Object obj = automationUtilities.getBytesAsObject(result);
					
					BulkUploadStatusVO params = (BulkUploadStatusVO)obj;
					
					statusVO.setSheetWiseCount(params.getSheetWiseCount());
					statusVO.setSheetErrors(params.getSheetErrors());
					statusVO.setSuccessful(params.isSuccessful());
					statusVO.setErrorMap(params.getErrorMap());	
					statusVO.setMessage(params.getMessage());
									
				}
			}		 				
		}
			
		catch (Throwable e)
		{
			LOGGER.printStackTrace(e);			
			throw new StestSystemException(e);
		}
		finally
		{
			StestLogger.endMethodInstrument(super.getClass().getName(), "handleGetLastImportStatus");
		}
		
		return statusVO;
		
	}//End of method 

	
	private ArrayList<String> processTaskRow(
			Session session, TaskRowUploadParams rowUploadParams,
			TaskVO taskVO, 
			ReqTestCaseOutputXLWriter outputXLWriter, BulkUploadParamsVO params, boolean isAgileProfile,
			UserSettings userSettings, TenantVO tenantVO) throws WriteException, StestException
	{
		int rowNo = rowUploadParams.getRowNo();

		LOGGER.debug("ROWNO "+rowNo);
		
		ArrayList<String> rowErrors = validateRowAndPopulateVO(session, rowUploadParams, taskVO, params,isAgileProfile,userSettings,tenantVO);		
		
		// The error is written into the output sheet only for real validation errors; the
		// association marker alone leaves the output cell as initialised.
		if (rowErrors != null && !rowErrors.isEmpty() &&
				!rowErrors.contains(ALMApplicationProperties.BULK_UPLOAD_REQUIREMENT_ASSOCIATION_ROW))
		{			
			outputXLWriter.writeError(rowNo, rowErrors);			
		}
		
		return rowErrors;
	}	
	

    private ArrayList<String> validateRowAndPopulateVO(Session session,
            TaskRowUploadParams taskRowUploadParams, TaskVO taskVO,
            BulkUploadParamsVO params, boolean isScrumProject,
            UserSettings userSettings, TenantVO tenant) throws StestException {
        Boolean isValueSpecified = false;
        Boolean headerRequired = false;
        Boolean valRequired = false;
        int rowNo = taskRowUploadParams.getRowNo();
        Sheet inputSheet = taskRowUploadParams.getInputSheet();

        TaskImportConfigVO taskConfig = taskRowUploadParams.getImportConfig();
        TaskFieldRegister taskFieldRegister = taskRowUploadParams.getFieldRegister();
        HashMap<String, Long> statusDVMap = taskRowUploadParams.getStatusDVMap();
        taskRowUploadParams.getProjectUsersDVMap();
        HashMap<String, Long> taskRegTypeDVMap = taskRowUploadParams.getTaskRegTypeDVMap();
        Map customFieldDataVOMap = taskRowUploadParams.getCustomFieldDataVOMap();

        HashMap<String, Integer> tcReqFieldColIndexMap = taskFieldRegister.getEntityFieldColNos();
        LOGGER.debug("#####reqFieldColNos " + tcReqFieldColIndexMap);

        Long projectId = taskRowUploadParams.getParams().getProjectId();

        taskVO.setProjectId(params.getProjectId());
        String userId = taskRowUploadParams.getParams().getUserId();
        // Fetch user details
        AppUser user = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
        Long userPK = user.getId();

        RowFieldValidator validator = new RowFieldValidator();
        validator.setSheet(inputSheet);
        validator.setEntityFieldColNos(tcReqFieldColIndexMap);
        validator.setUserPK(userPK);
        validator.setUserSettings(userSettings);

        int headerRowNoAsInt = Integer.parseInt(params.getHeaderRowNo());
        // The header row number from the params is 1-based and the sheet index is 0-based, so "3"
        // becomes 2.
        Integer headerRowNo = new Integer(headerRowNoAsInt - 1);
        params.getRoleIdCsv();
        params.getGroupIdCsv();
        boolean sprintSchedulingTask = params.isSprintScheduleTask();
        String taskWizFieldLabel = null;
        String taskSummary = null;

        Long taskStatus = null;
        Long defaultValueOfStatus = params.getDefaultStatus();
        Long defaultValueOfType = params.getDefaultTaskType();

        TestSet testSet = null;
        ArtifactGroup artifactGroup = null;
        Long taskType = null;
        Long assignedTo = null;
        String plannedStartDate = "";
        String plannedEndDate = "";
        String defaultStartDate = params.getDefaultStartTime();
        String defaultEndDate = params.getDefaultEndTime();
        Timestamp stDate = null;
        Timestamp endDateTime = null;
        Double plannedEffort = null;
        String stringStartDate = "";
        String stringEndDate = "";
        String assignedToId = "";
        Boolean isDateValidationFailed = false;
        Long artifactGroupId = null;
        String activityType = params.getCustomNodeType();

        LOGGER.debug("Params default status ,projectUser, type  "
                + params.getDefaultStatus() + " " + params.getDefaultProjectUser() + " "
                + params.getDefaultTaskType());

        // Check if all cells in this row are blank
        LOGGER.debug("FIRST valueSpecified " + isValueSpecified + " columnSpecified  "
                + headerRequired + " noBlankCells " + valRequired);
        String taskFieldLabel = null;
        TaskImportFieldMappingVO fieldMapping = taskConfig.getFieldMapping();
        headerRequired = false;
        isValueSpecified = false;

        LOGGER.debug("folderPath valueSpecified " + isValueSpecified + " columnSpecified  "
                + headerRequired + " noBlankCells " + valRequired);

        // Obtain mapping
        TaskImportBasicDetailsMappingVO basicDetailsMappingVO = fieldMapping.getBasicDetails();

        taskFieldLabel = basicDetailsMappingVO.getSummary();
        if (taskFieldLabel != null && !"".equals(taskFieldLabel)) {
            headerRequired = true;
        }

        taskSummary = validator.validateTextField(rowNo, taskFieldLabel, false);
        LOGGER.debug("testingTaskVO  " + taskSummary);
        if (taskSummary != null && !"".equals(taskSummary)) {
            isValueSpecified = true;
        }
        // The row counts as non-blank once any mapped column holds a value; the two per-field
        // flags are reset after each field so one field cannot leak into the next.
        valRequired = valRequired || (headerRequired && isValueSpecified);
        headerRequired = false;
        isValueSpecified = false;
        taskVO.setSummary(taskSummary);
        LOGGER.debug("summary " + taskSummary + " valueSpecified " + isValueSpecified
                + " columnSpecified  " + headerRequired + " noBlankCells " + valRequired);

        taskFieldLabel = basicDetailsMappingVO.getStatus();
        LOGGER.debug("COL HEADER NAME " + taskFieldLabel);
        // Validate taskStatus
        if (taskFieldLabel != null && !"".equals(taskFieldLabel)) {
            headerRequired = true;
            try {
                String statusValue = validator.getFieldValue(rowNo, taskFieldLabel, true,true);
                if (statusValue != null && !"".equals(statusValue)) {
                    isValueSpecified = true;
                    taskStatus = validator
                            .validateLOVField(
                                    ALMApplicationProperties.REQ_DOCIMPORT_REQ_STATUS_FIELD_LABEL,
                                    statusValue.trim(), statusDVMap);
                } else {
                    taskStatus = defaultValueOfStatus;
                }
            } catch (StestException e) {
                LOGGER.printStackTrace(e);
                validator.getRowErrors().add(e.getMessage());
            }
        } else {
            taskStatus = defaultValueOfStatus;
        }

        valRequired = valRequired || (headerRequired && isValueSpecified);
        headerRequired = false;
        isValueSpecified = false;

        taskVO.setStatus(BulkUploadUtilities.createDomainValueVO(taskStatus));
        LOGGER.debug("stat " + taskStatus + " valueSpecified " + isValueSpecified
                + " columnSpecified  " + headerRequired + " noBlankCells " + valRequired);

            if (isScrumProject) {
                taskFieldLabel = basicDetailsMappingVO.getType();
                LOGGER.debug("COL HEADER NAME " + taskFieldLabel);
                if (taskFieldLabel != null && !"".equals(taskFieldLabel)) {
                    headerRequired = true;
                    try {
                        String taskTypeValue = validator.getFieldValue(rowNo, taskFieldLabel,
                                true,true);
                        if (taskTypeValue != null && !"".equals(taskTypeValue)) {
                            isValueSpecified = true;
                            taskType = validator
                                    .validateLOVField(
                                            ALMApplicationProperties.TASKS_FIELD_LABEL_TYPE,
                                            taskTypeValue.trim(), taskRegTypeDVMap);
                        } else {
                            taskType = defaultValueOfType;
                        }
                    } catch (StestException ex) {
                        LOGGER.printStackTrace(ex);
                        validator.getRowErrors().add(ex.getMessage());
                    }
                } else {
                    taskType = defaultValueOfType;
                }

                valRequired = valRequired || (headerRequired && isValueSpecified);
                headerRequired = false;
                isValueSpecified = false;

                LOGGER.debug("type " + taskType + " valueSpecified " + isValueSpecified
                        + " columnSpecified  " + headerRequired + " noBlankCells " + valRequired);
                if (taskType != null) {
                    taskVO.setTaskType(BulkUploadUtilities.createDomainValueVO(taskType));
                }

            } 

        taskFieldLabel = basicDetailsMappingVO.getPlannedStartDate();
        if (taskFieldLabel != null && !"".equals(taskFieldLabel)) {
            headerRequired = true;
            LOGGER.debug("bef plannedStartDate  " + taskFieldLabel);
            try {
                ArrayList taskDateResults = validator.validateTaskDateField(rowNo,
                        taskFieldLabel,true);
                // validateTaskDateField returns [failedFlag, text]; both reads test element 0, so
                // a null flag leaves the date null and the flag false.
                isDateValidationFailed = taskDateResults != null
                        && taskDateResults.get(0) != null ? (Boolean) taskDateResults.get(0)
                        : false;
                plannedStartDate = taskDateResults != null && taskDateResults.get(0) != null ? (String) taskDateResults
                        .get(1) : null;
                LOGGER.debug("runError " + isDateValidationFailed + " plannedStartDate  "
                        + plannedStartDate);
                if (plannedStartDate != null && !"".equals(plannedStartDate)) {
                    // A date cell that fails format validation becomes a row error here, and
                    // stDate stays null for this row.
                    if (isDateValidationFailed) {
                        String errorMessage = String.format(
                                ALMApplicationProperties.BULK_UPLOAD_VALIDATION_INVALID_DATE_FORMAT,
                                plannedStartDate);
                        throw new StestException(errorMessage);
                    }
                    isValueSpecified = true;
                    stringStartDate = plannedStartDate;
                    Date startDate = DateTimeUtilities.getStartOfDayOnServer(userSettings,
                            plannedStartDate);
                    stDate = new Timestamp(startDate.getTime());
                    LOGGER.debug("startDateTime:" + stDate);
                } else {
                    // A blank date cell or an unmapped date column falls back to the project
                    // default start date, normalised to the start of the day on the server.
                    stringStartDate = defaultStartDate;
                    Date startDate = DateTimeUtilities.getStartOfDayOnServer(userSettings,
                            defaultStartDate);
                    stDate = new Timestamp(startDate.getTime());
                }
            } catch (StestException ex) {
                LOGGER.printStackTrace(ex);
                validator.getRowErrors().add(ex.getMessage());
            }
        } else {
            stringStartDate = defaultStartDate;
            Date startDate = DateTimeUtilities.getStartOfDayOnServer(userSettings,
                    defaultStartDate);
            stDate = new Timestamp(startDate.getTime());
        }
        Phase sprint = null;

        Activity activity = null;
        String activityName = null;
        Date sprintSDate = null;
        Date sprintEDate = null;
        Date activitySDate = null;
        Date activityEDate = null;
        Date startDateEnd = null;

        Long phaseId = null;
        Backlog backlog = null;

        // Non-scrum rows resolve release, phase, activity and then a test suite or artifact group,
        // in that order; each level is checked only if the level above resolved without error.
        if (!isScrumProject) { // Plan testing task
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

            String releaseFieldLabel = basicDetailsMappingVO.getRelease();
            String phaseFieldLabel = basicDetailsMappingVO.getPhase();
            LOGGER.debug(params.getDefaultRelease() + "---- params.getDefaultReleaseArray()");
            LOGGER.debug(params.getDefaultPhase() + "---- params.getDefaultReleaseArray()");

            String cellValueForActivity = null;
            String cellValueForTestCase = null;
            boolean errorInRelease = false;
            boolean errorInActivity = false;
            boolean errorInTS = false;
            boolean errorInAG = false;
            List<Object[]> list = null;

            list = params.getTexecReleaseValues();

            HashMap<String, Long> mapViewValueMAP_REL = null;
            if (list != null) {
                mapViewValueMAP_REL = this.getMasterDataAsMap(list);
            }

            // 1. ReleaseId Validation
            releaseId = validator.validateDomainValueField(rowNo, releaseFieldLabel, true,
                    mapViewValueMAP_REL);
            LOGGER.debug(releaseId + "---- releaseIdValue from cell ");
            // An unreadable or blank release cell falls back to the default release; the row
            // errors only when neither gives an id.
            if (releaseId == null) {
                LOGGER.debug(params.getDefaultRelease() + "---- params.getDefaultRelease()");
                releaseId = params.getDefaultRelease();
            }
            if (releaseId == null) {
                String errorMessage = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_MANDATORY_FIELD_VALUE_MISSING;
                errorMessage = String.format(errorMessage,
                        ALMApplicationProperties.ENTITY_TYPE_LABEL_RELEASE);
                LOGGER.debug(" Validation ERROR ---------->" + errorMessage);
                validator.getRowErrors().add(errorMessage);
            }

            if (releaseId != null) {
                LOGGER.debug("ReleaseId in phase validation " + releaseId + " is present in row no "
                        + rowNo);
                phaseFieldLabel = basicDetailsMappingVO.getPhase();
                LOGGER.debug("phaseColumnName colHeaderNamePhase ->----" + phaseFieldLabel);
                String phaseValue = validator.validateTextField(rowNo, phaseFieldLabel,
                        true);
                LOGGER.debug("phaseName Name ->----" + phaseValue);
                if (phaseValue != null && phaseValue.trim().length() != 0) {
                    phaseId = PhaseFactory.getPhaseIdByNameAndReleaseId(session, phaseValue,
                            releaseId);
                    LOGGER.debug("release releaseId ->----" + phaseId);

                    // Setting errorInActivity along with errorInRelease skips activity, test-suite
                    // and artifact-group checks for a phase that could not be found.
                    if (phaseId == null) {
                        errorInRelease = true;
                        errorInActivity = true;
                        LOGGER.debug("Validation ERROR -------->"
                                + "BULK_UPLOAD_DEFECT_RELEASE_NOT_FOUND");
                        validator
                                .getRowErrors()
                                .add(
                                        String
                                                .format(
                                                        ALMApplicationProperties.BULK_UPLOAD_DEFECT_RELEASE_NOT_FOUND,
                                                        ALMApplicationProperties.ENTITY_TYPE_LABEL_PHASE,
                                                        phaseValue,
                                                        ALMApplicationProperties.ENTITY_TYPE_LABEL_RELEASE));
                    }
                } else {
                    phaseId = params.getDefaultPhase();
                }

                LOGGER.debug("---in else part Phase Id ->----" + phaseId);
                taskVO.setPhaseId(phaseId);
                if (phaseId == null) {
                    String errorMessage = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_MANDATORY_FIELD_VALUE_MISSING;
                    errorMessage = String.format(errorMessage,
                            ALMApplicationProperties.ENTITY_TYPE_LABEL_PHASE);
                    LOGGER.debug("Validation ERROR  ->----" + errorMessage);
                    validator.getRowErrors().add(errorMessage);
                    errorInRelease = true;
                    errorInActivity = true;

                } else {
                    Phase phase = PhaseFactory.findByPrimaryKey(session, phaseId);

                    // A default phase may belong to a different release than the one resolved for
                    // this row, so it is checked against that release as well.
                    if (phase.getRelease().getId().longValue() != releaseId.longValue()) {
                        LOGGER.debug("Validation ERROR  ->----"
                                + "BULK_UPLOAD_DEFECT_RELEASE_NOT_FOUND");
                        validator
                                .getRowErrors()
                                .add(
                                        String
                                                .format(
                                                        ALMApplicationProperties.BULK_UPLOAD_DEFECT_RELEASE_NOT_FOUND,
                                                        ALMApplicationProperties.ENTITY_TYPE_LABEL_PHASE,
                                                        phase.getName(),
                                                        ALMApplicationProperties.ENTITY_TYPE_LABEL_RELEASE));
                        errorInRelease = true;
                        errorInActivity = true;

                    }

                    LOGGER.debug("in else end part previousReleaseId ->----" + releaseId);
                }

                LOGGER.debug("releaseFlag-----" + errorInRelease + "and Phase Id " + phaseId);

                // 2.Activity Validation
                if (!errorInRelease && phaseId != null) {
                    taskFieldLabel = basicDetailsMappingVO.getActivity();
                    cellValueForActivity = validator.validateTextField(rowNo, taskFieldLabel,
                            true);
                    LOGGER.debug("releaseFlag  " + taskFieldLabel + " is present in row no "
                            + rowNo + "and value of testcycle is -" + cellValueForActivity);

                    if (cellValueForActivity != null
                            && cellValueForActivity.trim().length() != 0) {
                        activityId = ActivityFactory.getActivityIdByNameAndPhaseId(session,
                                cellValueForActivity, null, phaseId);

                        if (activityId == null) {
                            errorInActivity = true;
                            LOGGER.debug("Validation ERROR -----> "
                                    + "BULK_UPLOAD_TEXEC_TEST_CYCLE_NOT_FOUND");
                            validator
                                    .getRowErrors()
                                    .add(
                                            String
                                                    .format(
                                                            ALMApplicationProperties.BULK_UPLOAD_TEXEC_ACTIVITY_NOT_FOUND,
                                                            ALMApplicationProperties.ENTITY_TYPE_LABEL_ACTIVITY,
                                                            cellValueForActivity,
                                                            ALMApplicationProperties.ENTITY_TYPE_LABEL_PHASE));

                        }
                    } else {
                        activityId = params.getDefaultActivity();
                    }

                    if (activityId == null) {
                        errorInActivity = true;
                        String errorMessage = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_MANDATORY_FIELD_VALUE_MISSING;
                        errorMessage = String
                                .format(
                                        errorMessage,
                                        ALMApplicationProperties.BULK_UPLOAD_TEXEC_FIELD_LABEL_ACTIVITY);
                        LOGGER.debug("Validation ERROR -----> " + errorMessage);
                        validator.getRowErrors().add(errorMessage);
                    } else {
                        LOGGER.debug("3." + "activityId " + activityId.toString());
                        Activity activity2 = null;
                        // The resolved activity is kept in activity so its dates can bound the
                        // task dates later, even when it fails the phase check.
                        activity2 = activity = ActivityFactory
                                .findByPrimaryKey(session, activityId);

                        if (activity2.getPhase().getId().longValue() != phaseId.longValue()) {
                            errorInActivity = true;
                            LOGGER.debug("Validation ERROR -----> "
                                    + "BULK_UPLOAD_TEXEC_TEST_CYCLE_NOT_FOUND");
                            validator
                                    .getRowErrors()
                                    .add(
                                            String
                                                    .format(
                                                            ALMApplicationProperties.BULK_UPLOAD_TEXEC_ACTIVITY_NOT_FOUND,
                                                            ALMApplicationProperties.ENTITY_TYPE_LABEL_ACTIVITY,
                                                            activity2.getName(),
                                                            ALMApplicationProperties.ENTITY_TYPE_LABEL_PHASE));
                        }

                    }

                    // 3. AG and TS Activity Validation
                    // Check whether its AG or TS for task out XL
                    taskFieldLabel = basicDetailsMappingVO.getArtifactGroup();
                    String artifactGroupName2 = validator.validateTextField(rowNo, taskFieldLabel,
                            true);
                    LOGGER.debug("colHeaderName---- " + taskFieldLabel + "-------"
                            + artifactGroupName2);

                    taskFieldLabel = basicDetailsMappingVO.getTestSuite();
                    String testSuiteName2 = validator.validateTextField(rowNo, taskFieldLabel,
                            true);
                    LOGGER.debug("colHeaderName---- " + taskFieldLabel + "-------"
                            + testSuiteName2);

                    LOGGER.debug("artiValue---- " + artifactGroupName2 + "-------"
                            + testSuiteName2);
                    LOGGER.debug(activityType + "----------customNodeType ==  ");

                    // set activity type
                    if (artifactGroupName2 != null && !artifactGroupName2.isEmpty()) {
                        activityType = "AG";
                    } else if (testSuiteName2 != null && !testSuiteName2.isEmpty()) {
                        activityType = "TS";
                    }
                    LOGGER.debug(activityType + "----------customNodeType ==  ");

                    // TS Validation Starts
                    if (!errorInActivity && "TS".equalsIgnoreCase(activityType)) {
                        if (activity != null) {
                            activityName = activity.getName();

                            LOGGER.debug(activityName + "--activityName ==  "
                                    + taskFieldLabel + " is present in row no " + rowNo
                                    + "and value of testcycle is -" + cellValueForActivity);

                        }
                        LOGGER.debug("20" + "fieldValidator.getRowErrors()"
                                + validator.getRowErrors());
                        taskFieldLabel = basicDetailsMappingVO.getTestSuite();
                        // cellValueForActivity is reused here to hold the test-suite name.
                        cellValueForActivity = validator.validateTextField(rowNo, taskFieldLabel,
                                true);

                        if (cellValueForActivity != null
                                && cellValueForActivity.trim().length() != 0) {

                            LOGGER.debug("1." + "activityId inside activityId " + activityId);
                            LOGGER.debug("1." + "value inside Activity " + cellValueForActivity);

                            testSuiteId = TestSetFactory.getTestSetIdByTcAndName(session, activityId,
                                    cellValueForActivity);
                            LOGGER.debug("1."
                                    + "testSuiteId inside testCycleFlag "+ testSuiteId);
                            if (testSuiteId == null) {
                                errorInTS = true;
                                LOGGER.debug("Validation ERROR -----> "
                                        + "BULK_UPLOAD_TEXEC_TEST_CYCLE_NOT_FOUND");
                                validator
                                        .getRowErrors()
                                        .add(
                                                String
                                                        .format(
                                                                ALMApplicationProperties.BULK_UPLOAD_TEXEC_ACTIVITY_NOT_FOUND,
                                                                ALMApplicationProperties.ENTITY_TYPE_LABEL_TEST_SUITE,
                                                                cellValueForActivity, activityName));
                            }

                            LOGGER.debug("22" + "fieldValidator.getRowErrors()"
                                    + validator.getRowErrors());
                        } else {
                            testSuiteId = params.getDefaultTestSuite();
                            LOGGER.debug("testSuiteId ------" + testSuiteId);
                        }

                        if (testSuiteId == null) {
                            // The "mandatory" message is added only when no "not found" message
                            // was already recorded for the test suite.
                            if (!errorInTS) {
                                errorInTS = true;
                                String errorMessage = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_MANDATORY_FIELD_VALUE_MISSING;
                                errorMessage = String
                                        .format(
                                                errorMessage,
                                                ALMApplicationProperties.BULK_UPLOAD_TEXEC_FIELD_LABEL_TEST_SUITE);
                                LOGGER.debug("Validation ERROR -----> " + errorMessage);
                                validator.getRowErrors().add(errorMessage);
                            }
                        } else {
                            testSet = TestSetFactory.findByPrimaryKey(session, testSuiteId);

                            // A default test suite may sit under another activity, so its parent
                            // is compared with the resolved activity.
                            if (testSet.getActivity().getId().longValue() != activityId
                                    .longValue()) {
                                errorInTS = true;
                                LOGGER.debug("Validation ERROR -----> "
                                        + "BULK_UPLOAD_TEXEC_TEST_CYCLE_NOT_FOUND");
                                LOGGER.debug("26" + "fieldValidator.getRowErrors()"
                                        + validator.getRowErrors());
                                if (activityName != null) {
                                    validator
                                            .getRowErrors()
                                            .add(
                                                    String
                                                            .format(
                                                                    ALMApplicationProperties.BULK_UPLOAD_TEXEC_ACTIVITY_NOT_FOUND,
                                                                    ALMApplicationProperties.ENTITY_TYPE_LABEL_TEST_SUITE,
                                                                    testSet.getName(), activityName));
                                }
                            }
                        }
                        LOGGER.debug("2." + "testSuiteId inside testCycleFlag " + testSuiteId);
                        if (!errorInTS) {
                            try {
                                ReqAndTestCaseServiceUtilities
                                        .throwErrorIfNull(testSet, "testSet");
                                testSuiteName = testSet.getName();
                                LOGGER.debug("testSuiteName  " + testSuiteName + " ---- "
                                        + taskFieldLabel + "is present in row no " + rowNo);
                                queryVO.setGroupIdCsv(params.getGroupIdCsv());
                                queryVO.setRoleIdCsv(params.getRoleIdCsv());
                                queryVO.setUserId(params.getUserId());
                                queryVO.setProjectId(params.getProjectId());

                                PathMap entityFolder = testSet.getPathMap();

                                queryVO.setUserPK(user.getId());
                                path_new = entityFolder.getPath();
                                pathMapId = entityFolder.getId();
                                entityType = "ENTITY_TYPE_TESTSET";
                                // The user must be allowed to update the test set's folder; a
                                // refusal surfaces as a StestException and becomes a row error.
                                RbacFolderTreeHandler.authorizeUpdateAction(session, tenant,
                                        entityType, pathMapId, path_new, queryVO);
                                taskFieldLabel = basicDetailsMappingVO.getCaseId();
                                cellValueForTestCase = validator.validateTextField(rowNo,
                                        taskFieldLabel, true);
                                // With a case id the task is tied to one set-to-case mapping;
                                // without one it is tied to the whole test suite.
                                if (cellValueForTestCase != null
                                        && cellValueForTestCase.trim().length() != 0) {
                                    TestCase testCase = TestCaseFactory.findByTestCaseId(session,
                                            cellValueForTestCase, params.getProjectId());

                                    SetToCaseMap setToCaseMap = null;
                                    setToCaseMap = SetToCaseMapFactory.findBySetIdAndCaseId(
                                            session, testSuiteId, cellValueForTestCase, params.getProjectId());
                                    // Checks run in order: the case exists, is not deleted, is not
                                    // a multi-entity case, is mapped into this suite, the mapping
                                    // is applicable and not signed off; only the first failure is
                                    // reported.
                                    if (testCase == null) {
                                        LOGGER
                                                .debug("Validation ERROR ----->"
                                                        + " BULK_UPLOAD_TEST_CASE_INVALID_CASE_ID");
                                        validator
                                                .getRowErrors()
                                                .add(
                                                        String
                                                                .format(
                                                                        ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_INVALID_CASE_ID,
                                                                        cellValueForTestCase));

                                    } else if(testCase.getDeleteFlag().equalsIgnoreCase("Y")){
                                    	LOGGER.debug("Validation ERROR ----->"
                                                + " BULK_UPLOAD_TEXEC_DELETED_TEST_CASE_CANNOT_BE_PLANNED");
                                        validator
                                                .getRowErrors()
                                                .add(
                                                        String
                                                                .format(
                                                                        ALMApplicationProperties.BULK_UPLOAD_TEXEC_DELETED_TEST_CASE_CANNOT_BE_PLANNED,
                                                                        cellValueForTestCase));
									}else if("MULTI_ENTITY_TEST_CASE"
										.equalsIgnoreCase((testCase.getType().getDomainId()))){									
                                    	LOGGER.debug("Validation ERROR ----->"
                                                + " METC TCASE");
                                        validator.getRowErrors().add(ALMApplicationProperties.TASK_CANNOT_CREATE_METC);
                                      
                                    }
                                    else if(setToCaseMap == null){                                     
                                    	LOGGER.debug("Validation ERROR ----->"
                                                + " SETTOCASEMAP ID NOT FOUND");
                                        validator.getRowErrors().add(String.format(ALMApplicationProperties.TASK_CANNOT_CREATE_TESTSUITE, cellValueForTestCase));
                                    }
									else if("TC_CON_STATUS_NOT_APPLICABLE"
											.equalsIgnoreCase((setToCaseMap.getStatus().getDomainId()))){
                                    	LOGGER.debug("Validation ERROR ----->"
                                                + " TC_CON_STATUS_DOMAINID_NOT_APPLICABLE ID NOT FOUND");
                                        validator.getRowErrors().add(ALMApplicationProperties.TASK_CANNOT_CREATE_NA_STATUS);
                                      
									}
                                    else if("B".equalsIgnoreCase((setToCaseMap.getSignOffStatus().getStateType()))){
                                    	LOGGER.debug("Validation ERROR ----->"
                                                + " TC_CON_STATUS_DOMAINID_NOT_APPLICABLE ID NOT FOUND");
                                        validator.getRowErrors().add(ALMApplicationProperties.TASK_CANNOT_CREATE_SIGNEDOFF);
                                      
                                    }
                                    else if(setToCaseMap != null){                                       
										taskVO.setSetToCaseMapId(setToCaseMap.getId());
									}
                                } else {
                                        taskVO.setTestSuiteId(testSuiteId);
                                }
                            } catch (StestException ex) {
                                LOGGER.printStackTrace(ex);
                                validator.getRowErrors().add(ex.getMessage());
                            }
                        }
                    }// AG Validation Starts
                    else if (!errorInActivity && "AG".equalsIgnoreCase(activityType)) {
                        if (activity != null) {
                            activityName = activity.getName();

                            LOGGER.debug(activityName + "--activityName ==  "
                                    + taskFieldLabel + " is present in row no " + rowNo
                                    + "and value of Activity is -" + cellValueForActivity);

                        }
                        LOGGER.debug(" 20.1 " + "fieldValidator.getRowErrors()"
                                + validator.getRowErrors());
                        taskFieldLabel = basicDetailsMappingVO.getArtifactGroup();
                        cellValueForActivity = validator.validateTextField(rowNo, taskFieldLabel,
                                true);

                        if (cellValueForActivity != null
                                && cellValueForActivity.trim().length() != 0) {

                            LOGGER.debug("1." + "activityId inside activityId " + activityId);
                            LOGGER.debug("1." + "value inside Activity " + cellValueForActivity);

                            artifactGroupId = ArtifactGroupFactory
                                    .getArtifactGroupIdByNameAndActivityId(session, activityId,
                                            cellValueForActivity);
                            LOGGER.debug("1."
                                    + "artifactGroupId inside testCycleFlag "+ artifactGroupId);
                            
                            
                            if (artifactGroupId == null) {
                                errorInAG = true;
                                LOGGER.debug("Validation ERROR -----> "
                                        + "BULK_UPLOAD_ARTIFACT_GROUP_NOT_FOUND");
                                validator
                                        .getRowErrors()
                                        .add(
                                                String
                                                        .format(
                                                                ALMApplicationProperties.BULK_UPLOAD_DEFECT_RELEASE_NOT_FOUND,
                                                                ALMApplicationProperties.ENTITY_TYPE_LABEL_ARTIFACT_GROUP,
                                                                cellValueForActivity, activityName));
                            }

                            LOGGER.debug("22" + "fieldValidator.getRowErrors()"
                                    + validator.getRowErrors());
                        } else {
                        	// The default artifact group comes as a string and is converted to a
                        	// Long here.
                        	artifactGroupId = params.getDefaultArtifactGroup() != null ? new Long(params.getDefaultArtifactGroup()):null;
                            LOGGER.debug("artifactGroupId ------" + artifactGroupId);
                        }

                        if (artifactGroupId == null) {
                            errorInAG = true;
                            String errorMessage = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_MANDATORY_FIELD_VALUE_MISSING;
                            errorMessage = String
                                    .format(
                                            errorMessage,
                                            ALMApplicationProperties.BULK_UPLOAD_TEXEC_FIELD_LABEL_ARTIFACT_GROUP);
                            LOGGER.debug("Validation ERROR -----> " + errorMessage);
                            validator.getRowErrors().add(errorMessage);
                        } else {
                        	
                            artifactGroup = ArtifactGroupFactory.findArtifactGroupByGetMethod(session, artifactGroupId);
                                                            

                            // A default artifact group is checked against the resolved activity,
                            // the same as a typed one.
                            if (artifactGroup.getActivity().getId().longValue() != activityId
                                    .longValue()) {
                                errorInAG = true;
                                LOGGER.debug("Validation ERROR -----> "
                                        + "BULK_UPLOAD_ARTIFACT GROUP_NOT_FOUND");
                                LOGGER.debug("26" + "fieldValidator.getRowErrors()"
                                        + validator.getRowErrors());
                                validator
                                        .getRowErrors()
                                        .add(
                                                String
                                                        .format(
                                                                ALMApplicationProperties.BULK_UPLOAD_DEFECT_RELEASE_NOT_FOUND,
                                                                ALMApplicationProperties.ENTITY_TYPE_LABEL_ARTIFACT_GROUP,
                                                                artifactGroup.getName(),
                                                                activityName));
                            }
                        }
                        LOGGER.debug("2." + "artifactGroup inside artifactGroupFlag " + errorInAG);
                        if (!errorInAG) {
                            try {
                                if(artifactGroup != null){
                            	artifactGroupName = artifactGroup.getName();
                                LOGGER.debug("artifactGroupName  " + artifactGroupName
                                        + " ---- " + taskFieldLabel + "is present in row no "
                                        + rowNo);
                                }
                                queryVO.setGroupIdCsv(params.getGroupIdCsv());
                                queryVO.setRoleIdCsv(params.getRoleIdCsv());
                                queryVO.setUserId(params.getUserId());
                                queryVO.setProjectId(params.getProjectId());

                                PathMap entityFolder = null;
                              
                                ReqAndTestCaseServiceUtilities.throwErrorIfNull(artifactGroup, "artifactGroup");
                                entityFolder = artifactGroup.getPathMap();
                                
                                queryVO.setUserPK(user.getId());
                                path_new = entityFolder.getPath();
                                pathMapId = entityFolder.getId();
                               
                                entityType = "ENTITY_TYPE_ARTIFACTGROUP";
                               
                                RbacFolderTreeHandler.authorizeUpdateAction(session, tenant,
                                        entityType, pathMapId, path_new, queryVO);
                                taskFieldLabel = basicDetailsMappingVO.getReqId();
                                cellValueForActivity = validator.validateTextField(rowNo, taskFieldLabel,
                                        true);
                                // With a requirement id the task is tied to one
                                // artifact-group-to-requirement mapping; without one it is tied to
                                // the whole artifact group.
                                if (cellValueForActivity != null
                                        && cellValueForActivity.trim().length() != 0) {
                                	Requirement requirement = RequirementFactory.findByReqId(session,
                                            cellValueForActivity, params.getProjectId());
									Long reqPk = null;
									if (requirement != null) {

										reqPk = requirement.getId();
									}

									LOGGER.debug("reqPk" + reqPk + " artifactGroupId" + artifactGroupId
											+ " projectId" + params.getProjectId());
									Long artifactGroup2ReqMapId = null;
									// The mapping lookup runs before the requirement checks, so
									// reqPk may be null here when the requirement does not exist.
									artifactGroup2ReqMapId = ArtifactGroup2ReqMapFactory.findIdByArtifactGroupIdAndReqId(
											session, artifactGroupId, reqPk, params.getProjectId());
                                	
                                    if(requirement == null){
                                    	 LOGGER.debug("Validation ERROR -----> " + "REQUIREMENT NOT FOUND");
                                         validator.getRowErrors().add( String.format(ALMApplicationProperties.REQ_NOT_FOUND_IN_WORKSPACE, cellValueForActivity));
                                                               
                                    }else if(requirement.getDeleteFlag().equalsIgnoreCase("Y")){
                                    	LOGGER.debug("Validation ERROR ----->"
                                                + " REQUIREMENT DELETED");
                                        validator
                                                .getRowErrors()
                                                .add(
                                                        String
                                                                .format(
                                                                        ALMApplicationProperties.TASK_NOT_CREATED_FOR_DELETED_REQ,
                                                                        cellValueForActivity));

                                    }else if(artifactGroup2ReqMapId == null){
                                    	LOGGER.debug("Validation ERROR ----->"
                                                + " artifactGroup2ReqMap ID NOT FOUND");
                                        validator.getRowErrors().add(String.format(ALMApplicationProperties.TASK_NOT_CREATED_FOR_ARTIFACT, cellValueForActivity));
                                      
									}else if(artifactGroup2ReqMapId != null){
										taskVO.setArtifactGroup2ReqMapId(artifactGroup2ReqMapId);
									}
                                } else {
                                	taskVO.setArtifactGroupId(artifactGroupId);
                                }
                            } catch (StestException ex) {
                                LOGGER.printStackTrace(ex);
                                validator.getRowErrors().add(ex.getMessage());
                            }
                        }
                        
                        // For artifact-group tasks the type list depends on the activity, so the
                        // type is validated against a list loaded for this activity, not the
                        // project-wide map.
                        if(activityId != null){
                        	taskFieldLabel = basicDetailsMappingVO.getType();
                            LOGGER.debug("COL HEADER NAME " + taskFieldLabel);
                            if (taskFieldLabel != null && !"".equals(taskFieldLabel)) {
                                headerRequired = true;
                                try {
                                    String taskTypeValue = validator.getFieldValue(rowNo, taskFieldLabel,
                                            true,true);
                                    List taskTypesList=null;
                                	taskTypesList = TaskFactory.getTaskTypesList(session,
                    						projectId, isScrumProject, false, activityId, null,
                    						null, null, null, null);
                                	LOGGER.debug("taskTypesList:::"+taskTypesList);                            	
                                	taskRegTypeDVMap = getMasterDataAsMap(taskTypesList);
                                	 
                                    if (taskTypeValue != null && !"".equals(taskTypeValue)) {
                                        isValueSpecified = true;
                                        taskType = validator
                                                .validateLOVField(
                                                        ALMApplicationProperties.TASKS_FIELD_LABEL_TYPE,
                                                        taskTypeValue.trim(), taskRegTypeDVMap);
                                    } else {
                                        taskType = defaultValueOfType;
                                    }
                                } catch (StestException ex) {
                                    LOGGER.printStackTrace(ex);
                                    validator.getRowErrors().add(ex.getMessage());
                                }
                            } else {
                                taskType = defaultValueOfType;
                            }

                            valRequired = valRequired || (headerRequired && isValueSpecified);
                            headerRequired = false;
                            isValueSpecified = false;

                            LOGGER.debug("type " + taskType + " valueSpecified " + isValueSpecified
                                    + " columnSpecified  " + headerRequired + " noBlankCells " + valRequired);
                            if (taskType != null) {
                                taskVO.setTaskType(BulkUploadUtilities.createDomainValueVO(taskType));
                            }
                        }
                        

                    }// AG Validation Ends

                }

            }
            // Activity dates become the bounds for the planned start and end dates when no sprint
            // applies.
            if (activity != null) {
                activitySDate = new Date(activity.getStartDate().getTime());
                activityEDate = new Date(activity.getEndDate().getTime());
            }
        } else { // scrum
            phaseId = params.getPhaseId();
            // This branch runs only for scrum projects, so the !isScrumProject test is never true
            // and phaseId comes only from the params.
            if (phaseId == null && !isScrumProject) {
                String sprintColumnHeader = basicDetailsMappingVO.getPhase();
                LOGGER.debug("sprintColumnName colHeaderNamePhase ->----" + sprintColumnHeader);
                String sprintValue = validator.validateTextField(rowNo, sprintColumnHeader,
                        true);
                LOGGER.debug("sprintName Name ->----" + sprintValue);
                Long releaseId = params.getReleaseId();
                if (sprintValue != null && sprintValue.trim().length() != 0) {
                    phaseId = PhaseFactory.getPhaseIdByNameAndReleaseId(session, sprintValue,
                            releaseId);
                    LOGGER.debug("sprintId ->----" + phaseId);

                    if (phaseId == null) {
                        LOGGER.debug("Validation ERROR -------->" + "SPRINT NOT FOUND");
                        validator
                                .getRowErrors()
                                .add(
                                        String
                                                .format(
                                                        ALMApplicationProperties.BULK_UPLOAD_DEFECT_RELEASE_NOT_FOUND,
                                                        ALMApplicationProperties.ENTITY_TYPE_LABEL_SPRINT,
                                                        sprintValue,
                                                        ALMApplicationProperties.ENTITY_TYPE_LABEL_RELEASE));
                    }
                } else {
                    phaseId = params.getDefaultPhase();
                }

                LOGGER.debug("---in else part Sprint Id ->----" + phaseId);
                if (phaseId == null) {
                    String errorMessage = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_MANDATORY_FIELD_VALUE_MISSING;
                    errorMessage = String.format(errorMessage,
                            ALMApplicationProperties.ENTITY_TYPE_LABEL_SPRINT);
                    LOGGER.debug("Validation ERROR  ->----" + errorMessage);
                    validator.getRowErrors().add(errorMessage);

                }
            }
            if (phaseId != null) {
                String backlogName = null;
                sprint = PhaseFactory.findByPrimaryKey(session, phaseId);
                taskFieldLabel = basicDetailsMappingVO.getBacklogId();

                if (taskFieldLabel != null && !"".equals(taskFieldLabel)) {
                    headerRequired = true;
                }

                try {
                    backlogName = params.getBacklogId();
                    LOGGER
                            .debug("Validation  @#rowUploadParams.getParams().isSprintScheduleTask() ->----"
                                    + sprintSchedulingTask);
                    // The backlog column is read as optional when a backlog was given in the
                    // params or the upload is not a sprint-scheduling task; otherwise it is
                    // mandatory.
                    if ((backlogName != null && !"".equalsIgnoreCase(backlogName))
                            || !sprintSchedulingTask) {
                        LOGGER
                                .debug(" inside -----else part of rowUploadParams.getParams().isSprintScheduleTask()");
                        backlogName = validator.validateTextField(rowNo, taskFieldLabel,
                                false);
                    } else {
                        LOGGER
                                .debug(" inside ----- rowUploadParams.getParams().isSprintScheduleTask()");
                        backlogName = validator.validateTextField(rowNo, taskFieldLabel, true);
                    }
                    LOGGER.debug(backlogName + "-----backlog Id");

                    if (backlogName != null && !"".equals(backlogName)) {
                        isValueSpecified = true;

                        backlog = BacklogFactory.findByBacklogId(session, backlogName, projectId);

                        // A backlog must exist in the project and belong to this sprint; each
                        // failure is thrown so that the catch below records it as one row error.
                        if (backlog == null) {
                            String errorMessage = String
                                    .format(
                                            ALMApplicationProperties.BULK_UPLOAD_INVALID_BACKLOG_ID,
                                            backlogName);
                            throw new StestException(errorMessage);
                        }
                        if (backlog != null && backlog.getSprint() == null) {
                            String errorMessage = String
                                    .format(
                                            ALMApplicationProperties.BULK_UPLOAD_TASK_BACKLOG_NOT_FOUND_IN_SPRINT,
                                            backlogName,
                                            sprint.getName(),
                                            ALMApplicationProperties.ENTITY_TYPE_LABEL_SPRINT);
                            throw new StestException(errorMessage);
                        }
                        if (backlog != null && !backlog.getSprint().getId().equals(phaseId)) {
                            String errorMessage = String
                                    .format(
                                            ALMApplicationProperties.BULK_UPLOAD_TASK_BACKLOG_NOT_FOUND_IN_SPRINT,
                                            backlogName,
                                            sprint.getName(),
                                            ALMApplicationProperties.ENTITY_TYPE_LABEL_SPRINT);
                            throw new StestException(errorMessage);
                        }
                        taskVO.setBacklogPk(backlog.getId());

                    } else {
                        LOGGER.debug("inside else part @#$%%$" + phaseId);
                        // Without a backlog the task is attached straight to the sprint.
                        taskVO.setPhaseId(phaseId);
                    }
                } catch (StestException ex) {
                    LOGGER.printStackTrace(ex);
                    LOGGER.debug("fieldValidator.getRowErrors()" + validator.getRowErrors());
                    validator.getRowErrors().add(ex.getMessage());
                }
                // The sprint dates are read even when the backlog check failed, because they bound
                // the task dates below.
                sprintSDate = new Date(sprint.getPlannedStartDate().getTime());
                sprintEDate = new Date(sprint.getPlannedEndDate().getTime());
            }
        }

        // Validate the start date against the sprint or activity dates
        try {
            if (!isDateValidationFailed) {
                // The start date is taken at the end of its day, so a task starting on the last
                // sprint or activity day still passes the upper bound.
                startDateEnd = DateTimeUtilities.getEndOfDayOnServer(userSettings,
                        stringStartDate);

                if (isScrumProject && sprint != null) {
                    String errorMessage = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_TASK_START_DATE_BEFORE_SPRINT;
                    if (startDateEnd.compareTo(sprintSDate) < 0) {
                        throw new StestException(String
                                .format(
                                        errorMessage,
                                        ALMApplicationProperties.EXPORT_TASK_OUT_XL_FIELD_LABEL_PLANNED_START,
                                        stringStartDate,
                                        DateTimeUtilities.formatDateForUser(userSettings,
                                                sprintSDate)));
                    } else if (startDateEnd.compareTo(sprintEDate) > 0) {
                        errorMessage = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_TASK_START_DATE_AFTER_SPRINT;
                        throw new StestException(
                                String
                                        .format(
                                                errorMessage,
                                                ALMApplicationProperties.EXPORT_TASK_OUT_XL_FIELD_LABEL_PLANNED_START,
                                                stringStartDate,
                                                DateTimeUtilities.formatDateForUser(userSettings,
                                                        sprintEDate)));
                    }
                } else if(activity != null){
                    String errorMessage = ALMApplicationProperties.ACTIVITY_START_DATE_NOT_LESSER;
                    if (startDateEnd.compareTo(activitySDate) < 0) {
                        throw new StestException(String
                                .format(
                                        errorMessage,
                                        ALMApplicationProperties.EXPORT_TASK_OUT_XL_FIELD_LABEL_PLANNED_START,
                                        stringStartDate,
                                        DateTimeUtilities.formatDateForUser(userSettings,
                                        activitySDate)));
                    } else if (startDateEnd.compareTo(activityEDate) > 0) {
                        errorMessage = ALMApplicationProperties.ACTIVITY_START_DATE_NOT_GREATER;
                        throw new StestException(
                                String
                                        .format(
                                                errorMessage,
                                                ALMApplicationProperties.EXPORT_TASK_OUT_XL_FIELD_LABEL_PLANNED_START,
                                                stringStartDate,
                                                DateTimeUtilities.formatDateForUser(userSettings,
                                                		activityEDate)));
                    }                	
                }

            }   
        } catch (ParseException ex) {
            LOGGER.printStackTrace(ex);
            LOGGER.debug("fieldValidator.getRowErrors()" + validator.getRowErrors());
            validator.getRowErrors().add(ex.getMessage());
        } catch (StestException ex) {
            LOGGER.printStackTrace(ex);
            LOGGER.debug("fieldValidator.getRowErrors()" + validator.getRowErrors());
            validator.getRowErrors().add(ex.getMessage());
        }

        valRequired = valRequired || (headerRequired && isValueSpecified);
        headerRequired = false;
        isValueSpecified = false;
        taskVO.setPlannedStartDate(stDate);
        LOGGER.debug("plannedStartDate " + plannedStartDate + " valueSpecified "
                + isValueSpecified + " columnSpecified  " + headerRequired + " noBlankCells "
                + valRequired);

        // The flag is reset so a failed start date does not skip the end-date checks.
        isDateValidationFailed = false;
        taskFieldLabel = basicDetailsMappingVO.getPlannedEndDate();
        if (taskFieldLabel != null && !"".equals(taskFieldLabel)) {
            headerRequired = true;
            try {
                ArrayList resultsForTaskEndDate = validator.validateTaskDateField(rowNo,
                        taskFieldLabel, true);
                isDateValidationFailed = resultsForTaskEndDate != null
                        && resultsForTaskEndDate.get(0) != null ? (Boolean) resultsForTaskEndDate
                        .get(0)
                        : false;
                plannedEndDate = resultsForTaskEndDate != null
                        && resultsForTaskEndDate.get(0) != null ? (String) resultsForTaskEndDate
                        .get(1)
                        : null;
                LOGGER.debug("runError " + isDateValidationFailed + " plannedEndDate  "
                        + plannedEndDate);
                if (plannedEndDate != null && !"".equals(plannedEndDate)) {
                    if (isDateValidationFailed) {
                        String errorMessage = String
                                .format(
                                        ALMApplicationProperties.BULK_UPLOAD_VALIDATION_INVALID_DATE_FORMAT,
                                        plannedEndDate);
                        throw new StestException(errorMessage);
                    }
                    isValueSpecified = true;
                    stringEndDate = plannedEndDate;
                    Date endDate = DateTimeUtilities.getEndOfDayOnServer(userSettings,
                            plannedEndDate);
                    endDateTime = new Timestamp(endDate.getTime());

                } else {
                    stringEndDate = defaultEndDate;
                    Date endDate = DateTimeUtilities.getEndOfDayOnServer(userSettings,
                            defaultEndDate);
                    endDateTime = new Timestamp(endDate.getTime());
                }
            } catch (StestException ex) {
                LOGGER.printStackTrace(ex);
                LOGGER.debug("fieldValidator.getRowErrors()" + validator.getRowErrors());
                validator.getRowErrors().add(ex.getMessage());
            }
        } else {
            stringEndDate = defaultEndDate;
            Date endDate = DateTimeUtilities.getEndOfDayOnServer(userSettings, defaultEndDate);
            endDateTime = new Timestamp(endDate.getTime());

        }
        try {
            if (!isDateValidationFailed) {
                // sprint will be null if its non scrum project
                Date enDate = DateTimeUtilities.getEndOfDayOnServer(userSettings, stringEndDate);
                if (isScrumProject && sprint != null) {
                    String errorMessage = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_TASK_START_DATE_BEFORE_SPRINT;
                    if (enDate.compareTo(sprintSDate) < 0) {
                        throw new StestException(String
                                .format(
                                        errorMessage,
                                        ALMApplicationProperties.EXPORT_TASK_OUT_XL_FIELD_LABEL_PLANNED_END,
                                        stringEndDate,
                                        DateTimeUtilities.formatDateForUser(userSettings,
                                                sprintSDate)));
                    } else if (enDate.compareTo(sprintEDate) > 0) {
                        errorMessage = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_TASK_START_DATE_AFTER_SPRINT;
                        throw new StestException(
                                String
                                        .format(
                                                errorMessage,
                                                ALMApplicationProperties.EXPORT_TASK_OUT_XL_FIELD_LABEL_PLANNED_END,
                                                stringEndDate,
                                                DateTimeUtilities.formatDateForUser(userSettings,
                                                        sprintEDate)));
                    }
                }else if(activity != null){
                    String errorMessage = ALMApplicationProperties.ACTIVITY_START_DATE_NOT_LESSER;
                    if (enDate.compareTo(activitySDate) < 0) {
                        throw new StestException(String
                                .format(
                                        errorMessage,
                                        ALMApplicationProperties.EXPORT_TASK_OUT_XL_FIELD_LABEL_PLANNED_END,
                                        stringEndDate,
                                        DateTimeUtilities.formatDateForUser(userSettings,
                                        activitySDate)));
                    } else if (enDate.compareTo(activityEDate) > 0) {
                        errorMessage = ALMApplicationProperties.ACTIVITY_START_DATE_NOT_GREATER;
                        throw new StestException(
                                String
                                        .format(
                                                errorMessage,
                                                ALMApplicationProperties.EXPORT_TASK_OUT_XL_FIELD_LABEL_PLANNED_END,
                                                stringEndDate,
                                                DateTimeUtilities.formatDateForUser(userSettings,
                                                		activityEDate)));
                    }                	
                }

                // The end date and the start date are both taken at the end of their days, so a
                // task that starts and ends on the same day passes.
                if (enDate != null && startDateEnd != null && enDate.compareTo(startDateEnd) < 0) {
                    String errorMessage = ALMApplicationProperties.TASK_CANNOT_CREATE_STARTDATE_ENDDATE_ERROR;
                    throw new StestException(String.format(errorMessage, stringStartDate,
                            stringEndDate));
                }
            }
        } catch (StestException ex) {
            LOGGER.printStackTrace(ex);
            LOGGER.debug("fieldValidator.getRowErrors()" + validator.getRowErrors());
            validator.getRowErrors().add(ex.getMessage());
        } catch (ParseException ex) {
            LOGGER.printStackTrace(ex);
            LOGGER.debug("fieldValidator.getRowErrors()" + validator.getRowErrors());
            validator.getRowErrors().add(ex.getMessage());
        }
        LOGGER.debug("endDateTime:" + endDateTime);
        valRequired = valRequired || (headerRequired && isValueSpecified);
        headerRequired = false;
        isValueSpecified = false;
        taskVO.setPlannedEndDate(endDateTime);
        LOGGER.debug("endDateTime " + plannedEndDate + " valueSpecified " + isValueSpecified
                + " columnSpecified  " + headerRequired + " noBlankCells " + valRequired);

        // Validate assigned to

        List list3 = ProjectFactory.getWorkingHrsAndDays(session, projectId);
        Long daysInEffort = null;
        Float hrsInEffort = null;
        // If several rows come back, the last one wins for working days and hours.
        if (list3 != null && !list3.isEmpty()) {
            Iterator iter = list3.iterator();
            Object[] obj = null;
            while (iter.hasNext()) {
                obj = (Object[]) iter.next();
                daysInEffort = Long.parseLong(String.valueOf(obj[0]));
                hrsInEffort = Float.parseFloat(String.valueOf(obj[1]));
            }
        }

        String assignedToAndPlannedEffortMapString = null;
        String plannedEffortMapString = null;
        String plannedEffortAi = params.getDefaultPlannedEffort();
        String assignedTo1 = params.getDefaultProjectUser();
        String cellValueForAssignedTo = validator.getFieldValue(rowNo, basicDetailsMappingVO
                .getAssignedTo(), true, true);
        String cellValueForPlannedEffort = validator.getFieldValue(rowNo, basicDetailsMappingVO
                .getPlannedEffort(), true, true);
        String artifactGroup3 = null;

        Boolean onlyTesters = false;
        // Scrum tasks with a backlog use the backlog's team, and then a default planned effort is
        // required.
        if (isScrumProject && backlog != null) {
            artifactGroup3 = backlog.getTeam().getId().toString();
            if (plannedEffortAi == null || plannedEffortAi.isEmpty()) {
                throw new IllegalArgumentException("Planned Effort is mandatory....");
            }
        }else if (testSet != null || artifactGroup != null) {
            // Test-suite tasks use the suite's team and allow only testers; artifact-group tasks
            // use the group's team; either way a default assignee is required.
            if("TS".equalsIgnoreCase(activityType)){
        	artifactGroup3 = testSet.getTeam().getId().toString();
        	onlyTesters = true;
            }
            else{
        	artifactGroup3 = artifactGroup.getTeam().getId().toString();
            }
            if (assignedTo1 == null || assignedTo1.isEmpty()) {
                throw new IllegalArgumentException("Assigned To UserId is mandatory....");
            }
        }
        LOGGER.debug("defaultAssignedToUserIds--- " + assignedTo1);
        LOGGER.debug("defaultPlannedEffort--- " + plannedEffortAi);
        LOGGER.debug("fieldValueForAssignedTo--- " + cellValueForAssignedTo);
        LOGGER.debug("plannedEffortFromField--- " + cellValueForPlannedEffort);
        // Without a team, the assignee and effort are taken from the cells without validation
        // against a team.
        if (artifactGroup3 == null && cellValueForAssignedTo != null) {
            LOGGER.debug("inside team == null--- ");
            // The character class splits on '(', '|' and ')', so "Jane Roe (jroe)" gives ["Jane
            // Roe ", "jroe"] and element 1 is the id inside the brackets; a cell with no bracket
            // yields a one-element array and the next index read throws.
            String[] myArray = cellValueForAssignedTo.split("[\\(||\\)]");
            LOGGER.debug("myArray.length--- " + myArray.length);
            LOGGER.debug("mymyArray[1]--- " + myArray[1]);
            String myArray1 = myArray[1];
            taskVO.setAssignedToUserId(myArray1);
            LOGGER.debug("taskVO.getAssignedToUserId()--- " + taskVO.getAssignedToUserId());
        }
        if (artifactGroup3 == null && cellValueForPlannedEffort != null) {
            // Only the first character of the cell is parsed, so "8h" gives 8.0.
            String assigned = cellValueForPlannedEffort.substring(0, 1);
            LOGGER.debug("plannedEff--- " + assigned);
            Double planned = Double.parseDouble(assigned);
            taskVO.setPlannedEffort(planned);
        }
        // With a team, the assigned-to cell is validated against that team and may name several
        // users with their efforts.
        if (artifactGroup3 != null) { // for team case
            ArrayList assignedToAndPlannedEffort = new ArrayList();

            taskFieldLabel = basicDetailsMappingVO.getAssignedTo();
            if (taskFieldLabel != null && !taskFieldLabel.trim().isEmpty()) {
                headerRequired = true;
                try {
                    if (cellValueForAssignedTo != null && !cellValueForAssignedTo.trim().isEmpty()) {
                        isValueSpecified = true;
                        LOGGER.debug("defaultAssignedToUserIds--- " + assignedTo1);
                        validator
                                .validateAssignedToForTaskImport(
                                        session,
                                        ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_ASSIGNED_TO,
                                        cellValueForAssignedTo.trim(), cellValueForPlannedEffort,
                                        projectId, plannedEffortAi, assignedToAndPlannedEffort,
                                        artifactGroup3, onlyTesters, taskVO);

                        // The validator fills the list with the assignee CSV at index 0 and the
                        // effort CSV at index 1.
                        assignedToAndPlannedEffortMapString = (String) assignedToAndPlannedEffort
                                .get(0);
                        plannedEffortMapString = (String) assignedToAndPlannedEffort.get(1);

                        LOGGER.debug("assignedTo immediateafer processing "+assignedToAndPlannedEffortMapString);
                        LOGGER.debug("plannedEffortCSV immediateafer processing  "+plannedEffortMapString);

                    } else {
                        assignedToAndPlannedEffortMapString = assignedTo1;
                        if (cellValueForPlannedEffort != null) {
                        	plannedEffortMapString = cellValueForPlannedEffort;
                        } else {
                        	plannedEffortMapString = plannedEffortAi;
                        }
                    }
                } catch (StestException ex) {
                    LOGGER.printStackTrace(ex);
                    LOGGER.debug("fieldValidator.getRowErrors()" + validator.getRowErrors());
                    validator.getRowErrors().add(ex.getMessage());
                }
            } else {
                assignedToAndPlannedEffortMapString = assignedTo1;
                if (cellValueForPlannedEffort != null) {
                	plannedEffortMapString = cellValueForPlannedEffort;
                } else {
                	plannedEffortMapString = plannedEffortAi;
                }
            }

            LOGGER.debug("assignedTo after processing " + assignedToAndPlannedEffortMapString);
            LOGGER.debug("plannedEffortCSV after processing  " + plannedEffortMapString);
            LOGGER.debug("valueSpecified " + isValueSpecified + " columnSpecified  " + headerRequired
                    + " noBlankCells " + valRequired);
            taskVO.setAssignedToUserId(assignedToAndPlannedEffortMapString);
            taskVO.setPlannedEffortCSV(plannedEffortMapString);

            // A single effort value is converted to hours using the project's working days and
            // hours; a comma means one value per assignee and is left as is.
            if (plannedEffortMapString != null && !plannedEffortMapString.contains(",")) {
                try {
                    plannedEffort = StestUtilities.getHoursFormatForEffort(plannedEffortMapString,
                            daysInEffort, hrsInEffort);
                } catch (Exception e) {
                    LOGGER.printStackTrace(e);
                    validator.getRowErrors().add(e.getMessage());
                }
                taskVO.setPlannedEffort(plannedEffort);
            }

            // Several assignees get the same effort each; for example three users and 4.0 give
            // "4.0,4.0,4.0", and a missing effort gives 0.0 each.
            if (assignedToAndPlannedEffortMapString != null&& !("".equalsIgnoreCase(assignedToAndPlannedEffortMapString.trim()))&& assignedToAndPlannedEffortMapString.contains(",")) {
            	String[] bulkUploadAssignedToArray = assignedToAndPlannedEffortMapString.split(",");
                plannedEffortMapString = "";
                if(plannedEffort == null || "".equalsIgnoreCase(plannedEffort.toString())){
                	plannedEffort = 0D;
                }
                for (int i = 0; i < bulkUploadAssignedToArray.length; i++) {
                	plannedEffortMapString = "".equalsIgnoreCase(plannedEffortMapString) ?
                    		  plannedEffort.toString()
                       : plannedEffortMapString + "," + plannedEffort.toString();
                }
                taskVO.setPlannedEffortCSV(plannedEffortMapString);
            }

            
            
            valRequired = valRequired || (headerRequired && isValueSpecified);
            headerRequired = false;
            isValueSpecified = false;
            LOGGER.debug(plannedEffortMapString + "-plannedEffort--- " + plannedEffort
                    + " valueSpecified " + isValueSpecified + " columnSpecified  " + headerRequired
                    + " noBlankCells " + valRequired);
        }
        taskFieldLabel = basicDetailsMappingVO.getDescription();
        if (taskFieldLabel != null && !"".equals(taskFieldLabel)) {
            headerRequired = true;
        }

        String creatorComments = validator.validateTextField(rowNo, taskFieldLabel, true);
        taskVO.setCreatorComments(creatorComments);
        if (creatorComments != null && !"".equals(creatorComments)) {
            isValueSpecified = true;
        }
        valRequired = valRequired || (headerRequired && isValueSpecified);
        headerRequired = false;
        isValueSpecified = false;
        LOGGER.debug("DESC " + "valueSpecified " + isValueSpecified + " columnSpecified  "
                + headerRequired + " noBlankCells " + valRequired);

        String colHeaderName1 = null;
        Map<String, Object> taskCustomMap = new HashMap<>();
        Map<String, String> defaultCustomFields = params.getDefaultCustomFieldValues();
        EntityCustomFieldVO entityCustomINfo = params.getCustomFieldsInfo();
        String fieldValueForTask = null;

        if (entityCustomINfo != null && entityCustomINfo.getCustomFieldDataVOMap() != null
                && !entityCustomINfo.getCustomFieldDataVOMap().isEmpty()) {
            Map<String, com.tcs.stest.base.vo.CustomFieldDataVO> customFieldVOsMapFromDb = entityCustomINfo
                    .getCustomFieldDataVOMap();
            Map<String, String> mappedCustomFieldLabelColumnMap = params
                    .getTableCellTextForCustomFields();

            Iterator<String> itr = customFieldVOsMapFromDb.keySet().iterator();
            String keyName = null;
            com.tcs.stest.base.vo.CustomFieldDataVO customFieldData = null;
            String fieldType = null;
            String defaultValue = null;
            ArrayList<String> invalidKeys = new ArrayList<String>();

            while (itr.hasNext()) {
                keyName = itr.next();
                defaultValue = defaultCustomFields != null ? defaultCustomFields.get(keyName) : null;
                if (mappedCustomFieldLabelColumnMap != null) {
                    colHeaderName1 = mappedCustomFieldLabelColumnMap.get(keyName);
                    LOGGER.debug("col header Name custom field " + colHeaderName1);
                    if (colHeaderName1 != null && !"".equals(colHeaderName1.trim())) {
                        headerRequired = true;
                        try {
                            // The field type comes from the row params map, not from the map taken
                            // from the tenant info that drives the loop.
                            customFieldData = (com.tcs.stest.base.vo.CustomFieldDataVO) customFieldDataVOMap.get(keyName);
                            fieldType = customFieldData.getFieldType();
                            boolean valueToBeChecked = true;

                            // Only list, user, multi-select and date fields have their values
                            // checked against allowed values when read.
                            if ("LOV".equals(fieldType) || "MultiSelect".equals(fieldType)
                                    || "UserSelect".equals(fieldType)
                                    || "UserMultiSelect".equals(fieldType)
                                    || "Date".equals(fieldType)) {
                                valueToBeChecked = true;
                            } else {
                                valueToBeChecked = false;
                            }
                            fieldValueForTask = validator.getFieldValue(rowNo, colHeaderName1,
                                    true, valueToBeChecked);
                            if (fieldValueForTask != null && !"".equals(fieldValueForTask)) {
                                isValueSpecified = true;
                                fieldValueForTask = BulkUploadUtilities.validateCustomField(session, keyName,
                                        fieldValueForTask, colHeaderName1, customFieldDataVOMap,
                                        projectId, validator, fieldType);
                            } else {
                                fieldValueForTask = defaultValue;
                            }
                        } catch (StestException e) {
                            LOGGER.debug("@invalid keyName:" + keyName);
                            // Keys that failed validation are collected so the child-field check
                            // below can take them into account.
                            invalidKeys.add(keyName);
                            LOGGER.printStackTrace(e);
                            LOGGER.debug("fieldValidator.getRowErrors()"
                                    + validator.getRowErrors());
                            validator.getRowErrors().add(e.getMessage());

                        }

                    } else {
                        fieldValueForTask = defaultValue;
                    }
                } else {
                    fieldValueForTask = defaultValue;
                }
                valRequired = valRequired || (headerRequired && isValueSpecified);
                headerRequired = false;
                isValueSpecified = false;
                LOGGER.debug("keyName " + "valueSpecified " + isValueSpecified
                        + " columnSpecified  " + headerRequired + " noBlankCells " + valRequired);
                // Blank or whitespace-only values are stored as null and other values are trimmed,
                // so "  x " becomes "x".
                fieldValueForTask = (fieldValueForTask != null && !"".equals(fieldValueForTask
                        .trim())) ? fieldValueForTask.trim() : null;

                LOGGER.debug("Final field value :" + fieldValueForTask);
                taskCustomMap.put(keyName, fieldValueForTask);
            }
            // Child custom fields are checked against their parents only after all values for the
            // row are collected.
            BulkUploadUtilities.validateAllChildCustomFieldValue(customFieldVOsMapFromDb,
                    invalidKeys, customFieldDataVOMap, taskCustomMap, validator,
                    mappedCustomFieldLabelColumnMap);
        }

        EntityCustomFieldVO customInfo = new EntityCustomFieldVO();
        customInfo.setCustomFieldDataVOMap(taskCustomMap);
        taskVO.setEntityCustomFieldVO(customInfo);
        taskVO.setUserId(userId);

        // Validate the row when all cells are blank
        LOGGER.debug("FINAL valueSpecified " + isValueSpecified + " columnSpecified  " + headerRequired
                + " noBlankCells " + valRequired);
        // This check runs only after every field, including custom fields, has fed valRequired; if
        // no mapped column held a value, the row is reported as blank.
        if (!valRequired) {
            String errorMessage = ALMApplicationProperties.BULK_UPLOAD_REQUIREMENT_NO_VALUE_IN_ROW;
            int cellNo = BulkUploadUtilities.findCell(inputSheet, headerRowNo,
                    ALMApplicationProperties.EXPORT_REQUIREMENTS_OUT_XL_FIELD_LABEL_ASSOCIATION_ID_MAPPING);
            // If the sheet has an association-id column in the header row, a blank task row is
            // reported with the association-row message instead.
            if (cellNo != -1) {
                errorMessage = ALMApplicationProperties.BULK_UPLOAD_REQUIREMENT_ASSOCIATION_ROW;
            }
            LOGGER.debug("Validation ERROR -----> " + errorMessage);
            LOGGER.debug("fieldValidator.getRowErrors()" + validator.getRowErrors());
            validator.getRowErrors().add(errorMessage);
        }

        LOGGER.debug("fieldValidator.getRowErrors()" + validator.getRowErrors());
        // The returned list holds every error found for this row; it is empty if the row is valid.
        return validator.getRowErrors();

    }

	/**
	 * Creates a single task in its own transaction and writes the job id or the
	 * error for the row to the output sheet.
	 *
	 * @param session
	 * @param tenantVO
	 * @param utx 
	 * @param jobId
	 * @param taskVO
	 * @param rowNo
	 * @param outputXLWriter
	 * @param bulkUploadParams
	 * @param fieldValidator
	 * @param isFromBacklogModule
	 * @throws StestException 
	 * @throws SystemException 
	 * @throws WriteException 
	 */
	private void commitTask(Session session, TenantVO tenantVO, UserTransaction utx, String jobId, TaskVO taskVO, int rowNo, ReqTestCaseOutputXLWriter outputXLWriter, BulkUploadParamsVO bulkUploadParams, RowFieldValidator fieldValidator,  boolean isFromBacklogModule)
					throws StestException, WriteException, SystemException {
		try {
			try {
				// Each row runs in its own transaction, so a failing row rolls back only its own
				// task and not the rows already committed.
				utx.begin();

				TaskServiceBeanImpl taskService = new TaskServiceBeanImpl();

				Long[] roleIds = null;
				bulkUploadParams.getUserId();
				String roleIdCsv = bulkUploadParams.getRoleIdCsv();
				String groupIdCsv = bulkUploadParams.getGroupIdCsv();

				taskVO.setJobId(jobId);


				// The flag is copied only when true, so a false value leaves whatever the taskVO
				// already holds.
				if(bulkUploadParams.isBulkUpload()){
					taskVO.setBulkUpload(bulkUploadParams.isBulkUpload());
				}

				if(bulkUploadParams.getBacklogId()!=null)
				{
					// A non-numeric backlog id throws NumberFormatException. It is caught below as
					// a Throwable, so the row gets the generic internal error message.
					taskVO.setBacklogPk(Long.parseLong(bulkUploadParams.getBacklogId()));
					LOGGER.debug("taskVO.getBacklogPk() in commit task :"+taskVO.getBacklogPk());
				}

				taskService.handleCreateTask(session, tenantVO, taskVO);

				// The job id is written only after handleCreateTask returns normally. A failed row
				// gets an error in the output sheet instead.
				outputXLWriter.writeJobId(rowNo, jobId);

			} catch (StestException ex) {
				LOGGER.printStackTrace(ex);
				utx.setRollbackOnly();
				// The exception's own message is written to the output row, so it should be
				// readable by the person who uploaded the sheet.
				outputXLWriter.writeError(rowNo, ex.getMessage());

				throw ex;
			} catch (Throwable th) {
				LOGGER.printStackTrace(th);
				utx.setRollbackOnly();
				// Unexpected errors show only the generic message in the sheet; the stack trace
				// goes to the log.
				outputXLWriter.writeError(rowNo,ALMApplicationProperties.INTERNAL_SERVER_ERROR_MSG);

				throw new StestSystemException(th);
			}
		} catch(Throwable e) {
			try{
				int status = utx.getStatus();

				// The session is flushed only when the transaction is not already marked for
				// rollback.
				if(javax.transaction.Status.STATUS_MARKED_ROLLBACK!=status){
					try{
						session.flush();
					}catch(Throwable th){
						LOGGER.printStackTrace(th);
						utx.setRollbackOnly();
					}
				}

				// This branch uses the status read before the flush, not the state after it.
				if(javax.transaction.Status.STATUS_MARKED_ROLLBACK == status)
					utx.rollback();
				else
					utx.commit();
			} catch(Throwable th){
				// A failure while ending the transaction is thrown instead of the row's own
				// exception.
				throw new StestSystemException(th);
			}

			// Rethrows the StestException or the StestSystemException wrapper, so the caller sees
			// the row failure only after the transaction has ended.
			throw e;
		}

		// This is the success path: the task was created and its job id written, so this block
		// normally flushes and commits.
		try{
			int status = utx.getStatus();

			if(javax.transaction.Status.STATUS_MARKED_ROLLBACK!=status){
				try{
					session.flush();
				}catch(Throwable th){
					LOGGER.printStackTrace(th);
					utx.setRollbackOnly();
				}
			}

			if(javax.transaction.Status.STATUS_MARKED_ROLLBACK == status)
				utx.rollback();
			else
				utx.commit();
		} catch(Throwable th){
			throw new StestSystemException(th);
		}
	}

	/**
	 * Holds the inputs for uploading one task row: the row number, the input and output sheets,
	 * the lookup maps, the import config and the field register.
	 */
	private class TaskRowUploadParams {
		private int rowNo;
		private BulkUploadParamsVO params;
		private Sheet inputSheet;
		private HashMap<String,Long> statusDVMap;
		private HashMap<String,String> projectUsersDVMap;
		private HashMap<String,Long> taskRegTypeDVMap;
		private Map customFieldDataVOMap;
		private WritableSheet outputSheet;
		private TaskImportConfigVO importConfig;
		private TaskFieldRegister fieldRegister;
		
		private TaskImportConfigVO getImportConfig() {
			return importConfig;
		}
		private void setImportConfig(TaskImportConfigVO importConfig) {
			this.importConfig = importConfig;
		}
		private Sheet getInputSheet() {
			return inputSheet;
		}
		private void setInputSheet(Sheet inputSheet) {
			this.inputSheet = inputSheet;
		}
		private void setOutputSheet(WritableSheet outputSheet) {
			this.outputSheet = outputSheet;
		}
		private BulkUploadParamsVO getParams() {
			return params;
		}
		private void setParams(BulkUploadParamsVO params) {
			this.params = params;
		}
		private int getRowNo() {
			return rowNo;
		}
		private void setRowNo(int rowNo) {
			this.rowNo = rowNo;
		}
		public TaskFieldRegister getFieldRegister() {
			return fieldRegister;
		}
		public void setFieldRegister(TaskFieldRegister fieldRegister) {
			this.fieldRegister = fieldRegister;
		}

		private Map getCustomFieldDataVOMap() {
			return customFieldDataVOMap;
		}
		private void setCustomFieldDataVOMap(Map customFieldDataVOMap) {
			this.customFieldDataVOMap = customFieldDataVOMap;
		}

		private HashMap<String,Long> getStatusDVMap() {
			return statusDVMap;
		}
		private void setStatusDVMap(HashMap<String,Long> statusDVMap) {
			this.statusDVMap = statusDVMap;
		}
		private HashMap<String,String> getProjectUsersDVMap() {
			return projectUsersDVMap;
		}
		private void setProjectUsersDVMap(HashMap<String,String> projectUsersDVMap) {
			this.projectUsersDVMap = projectUsersDVMap;
		}
		private HashMap<String,Long> getTaskRegTypeDVMap() {
			return taskRegTypeDVMap;
		}
		private void setTaskRegTypeDVMap(HashMap<String,Long> taskRegTypeDVMap) {
			this.taskRegTypeDVMap = taskRegTypeDVMap;
		}
	}
}
