package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.tcase.TestStep;
import com.tcs.stest.alm.entity.tcase.TestStepImpl;
import com.tcs.stest.alm.entity.texec.StepExecution;
import com.tcs.stest.alm.entity.texec.StepExecutionImpl;
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.RowFieldValidator;
import com.tcs.stest.alm.util.bulkupload.TaskFieldRegister;
import com.tcs.stest.alm.util.bulkupload.TexecFieldRegister;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.BulkUploadStatusVO;
import com.tcs.stest.alm.vo.BulkUploadXlSheetErrors;
import com.tcs.stest.alm.vo.BulkUploadXlSheetResult;
import com.tcs.stest.alm.vo.defect.DefectToArtifactLinkVO;
import com.tcs.stest.alm.vo.task.bulkupload.TaskImportBasicDetailsMappingVO;
import com.tcs.stest.alm.vo.task.bulkupload.TaskImportConfigVO;
import com.tcs.stest.alm.vo.task.bulkupload.TaskImportFieldMappingVO;
import com.tcs.stest.alm.vo.texec.StepExecutionVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.alm.vo.texec.TexecImportBasicDetailsMapping;
import com.tcs.stest.alm.vo.texec.TexecImportConfig;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import jxl.Sheet;
import jxl.Workbook;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import org.hibernate.Session;

/**
 * 
 *This Class Contains code which Performs bulk upload operations.
 *
 */
public class TestExecutionBulkUploadServiceBeanImpl extends TestExecutionBulkUploadServiceBean implements SessionBean{
	private static final StestLogger LOGGER = StestLogger
			.getLogger(TestExecutionBulkUploadServiceBeanImpl.class.getName());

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
	 * Holds the output workbook, the per-sheet counts and the job id of one upload.
	 */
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
		public void setSheetWiseCount(List<BulkUploadXlSheetResult> sheetWiseCount) {
			this.sheetWiseCount = sheetWiseCount;
		}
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
	 * Pairs a test run with its step executions as read from the sheet.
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

		private void setStepExecutionVOs(
				ArrayList<StepExecutionVO> stepExecutionVOs) {
			this.stepExecutionVOs = stepExecutionVOs;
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
	
}
