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
	
}
