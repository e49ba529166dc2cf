package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.ReleaseHierarchyFactory;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.texec.TestRunImpl;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.DefectOutputXLWriter;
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
import java.util.Map;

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
	 * Holds what the upload returns: the output workbook, the counts per sheet and the full job
	 * id.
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
}
