package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.texec.TestRunImpl;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.ReleasePlanOutputXLWriter;
import com.tcs.stest.alm.util.bulkupload.RowFieldValidator;
import com.tcs.stest.alm.util.bulkupload.TexecFieldRegister;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.BulkUploadXlSheetResult;
import com.tcs.stest.alm.vo.texec.StepExecutionVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.alm.vo.texec.TexecImportBasicDetailsMapping;
import com.tcs.stest.alm.vo.texec.TexecImportConfig;
import com.tcs.stest.alm.vo.texec.TexecImportFieldMapping;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.ejb.SessionBean;
import javax.naming.NamingException;
import javax.transaction.UserTransaction;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import org.hibernate.Session;

public class TestExecutionBulkUploadServiceBeanImpl extends TestExecutionBulkUploadServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(TestExecutionBulkUploadServiceBeanImpl.class.getName());

	/**
	 * Holds what one upload produced: the output workbook, the per-sheet counts and the full job
	 * id.
	 */
	private class BulkUploadResult{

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

			fieldRegister = ((TexecFieldRegister)fieldRegisterMap.get(sheetNumber));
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

	
	/**
	 * Holds the test run and its step executions while the rows of one test run are being read.
	 */
	private class TestRunDataObject{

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
	



}//end class
