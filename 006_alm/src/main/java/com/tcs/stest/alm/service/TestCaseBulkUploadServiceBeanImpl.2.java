package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.FieldRegister;
import com.tcs.stest.alm.util.bulkupload.ReqTestCaseOutputXLWriter;
import com.tcs.stest.alm.util.bulkupload.RowFieldValidator;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.BulkUploadXlSheetResult;
import com.tcs.stest.alm.vo.tcase.RaftMasterDataVO;
import com.tcs.stest.alm.vo.tcase.StepListVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseImportConfig;
import com.tcs.stest.alm.vo.tcase.TestCaseImportStepMapping;
import com.tcs.stest.alm.vo.tcase.TestStepCrudVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.TenantVO;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.ejb.SessionBean;
import javax.naming.NamingException;
import javax.transaction.UserTransaction;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import org.hibernate.Session;

public class TestCaseBulkUploadServiceBeanImpl extends
		TestCaseBulkUploadServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(TestCaseServiceBeanImpl.class.getName());

	/**
	 * Holds the test case being built across the rows of one raft test case: the case itself, its
	 * steps and the raft step list. One instance is reused for each case in a sheet, and
	 * processRowForRaft may replace it.
	 */
	private static class TestCaseDataObject {

		private TestCaseCrudVO testCaseCrudVO;
		private ArrayList<TestStepCrudVO> testStepCrudVOs;
		private StepListVO raftStepListVO;

		private TestCaseCrudVO getTestCaseCrudVO() {
			return testCaseCrudVO;
		}

		private void setTestCaseCrudVO(TestCaseCrudVO testCaseCrudVO) {
			this.testCaseCrudVO = testCaseCrudVO;
		}

		private ArrayList<TestStepCrudVO> getTestStepCrudVOs() {
			return testStepCrudVOs;
		}

		private void setTestStepCrudVOs(
				ArrayList<TestStepCrudVO> testStepCrudVOs) {
			this.testStepCrudVOs = testStepCrudVOs;
		}

		private StepListVO getRaftStepListVO() {
			return raftStepListVO;
		}

		private void setRaftStepListVO(StepListVO raftStepListVO) {
			this.raftStepListVO = raftStepListVO;
		}

	}

	
	/*
	 * Uploads test cases from raft-format sheets and writes the output workbook.
	 */
	private BulkUploadResult uploadAndWriteOutputXLForRaft(Session session,
			TenantVO tenantVO, BulkUploadParamsVO params, Workbook inputXls,
			ArrayList<Integer> sheetNos, TestCaseImportConfig importConfig,
			HashMap<Integer, FieldRegister> fieldRegisterMap,
			RaftMasterDataVO raftMasterDataVO,
			TestCaseDataObject testCaseDataObject) throws IOException,
			WriteException, NamingException, StestException {

		HashMap<String, String> callCaseIdMap = null;
		try {
			BulkUploadResult bulkUploadResult = new BulkUploadResult();
			LOGGER.debug("inside uploadAndWriteOutputXLForRaft");
			LOGGER.debug("sheetNos size inside raft upload method"
					+ sheetNos.size());

			// The job id comes from a database sequence, so each upload gets its own job id and
			// its own output file name.
			Long jobId = RequirementFactory.findNextValForSequence(session,
					ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_JOBID_SEQUENCE);
			LOGGER.debug("jobId: " + jobId);
			String fullJobId = ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_JOBID_PREFIX + jobId;
			bulkUploadResult.setJobId(fullJobId);
			String outputXlName = ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_OUTPUT_XL_NAME
					+ fullJobId;
			String outputXlPath = StestUtilities
					.stringConcat(
							StestUtilities.getAttachmentPath(session,
									ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_OUTPUT_PATH), "/",
							outputXlName, ".",
							ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XLS_FILE_EXT);

			StestUtilities.checkIfValidPath(outputXlPath);

			File outputXlFile = new File(outputXlPath);

			// createNewFile returns false when the file already exists. The job is stopped rather
			// than overwriting the output of another job.
			boolean createdOutputXL = outputXlFile.createNewFile();

			if (!createdOutputXL) {
				throw new IllegalStateException("Output XL file for Job "
						+ jobId + " already exists");
			}

			// The output workbook starts as a copy of the input workbook. Status columns and
			// errors are then written into the copied sheets.
			WritableWorkbook outputWorkbook = Workbook.createWorkbook(
					outputXlFile, inputXls);
			bulkUploadResult.setOutputWorkbook(outputWorkbook);

			List<BulkUploadXlSheetResult> sheetWiseCount = new ArrayList<BulkUploadXlSheetResult>();
			bulkUploadResult.setSheetWiseCount(sheetWiseCount);

			int noOfSheetsToImport = sheetNos.size();
			Integer sheetNumber = null;

			Sheet inputSheet = null;
			WritableSheet outputSheet = null;

			int mainHeaderRowNo = importConfig.getHeaderRowNo();
			// The header spans two rows. The row above the main header row is passed together with
			// it when column numbers are looked up.
			int firstHeaderRowNo = mainHeaderRowNo - 1;
			boolean freshSheet = false;

			FieldRegister fieldRegister = null;
			HashMap<String, Integer> entityFieldColNos = null;

			int totalNoOfRows = 0;
			int rowStartIndex = -1;
			Cell inputCell = null;

			String jobIdCellText = null;
			ArrayList insertOutputColsResult = null;
			int stmIdColNo = -1;
			int sysOutputColNo = -1;
			int jobIdColNo = -1;
			ReqTestCaseOutputXLWriter outputXLWriter = null;
			BulkUploadXlSheetResult uploadXlSheetResult = null;

			int totalCasesProcessed = 0;
			int errorCasesCnt = 0;

			int inStmIdColNo = -1;
			int rowHeight = -1;
			int stepNoCol = -1;
			ArrayList<String> testCaseErrors = null;
			ArrayList<String> rowErrors = null;
			ArrayList rowProcessResult = null;

			int testCaseEndPoint = -1;
			int testCaseStartPoint = -1;
			String caseId = null;
			RowUploadParams rowUploadParams = null;
			String testCaseName = null;

			String checkInComment = null;
			String folderMainPath = "";
			String stmIdColumnLabel = ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_CASE_ID_LABEL;
			String stepNoColumnLabel = ALMApplicationProperties.AUTOMATION_IMPORT_RAFT_STEP_NO;
			List<TestStepCrudVO> raftStepCrudVOs = null;
			StepListVO raftStepListVO = null;
			Long projectId = params.getProjectId();

			boolean workflowStrict = ProjectFactory
					.getTcaseWorkflowStrictByProjectId(session, projectId);
			RowFieldValidator fieldValidator = new RowFieldValidator();
			UserTransaction utx = ctx.getUserTransaction();

			TestCaseImportStepMapping stepMapping = null;
			String calledCaseColName = null;
			Label calledCaseCell = null;
			// The returned key is not used here. Only the call itself is made.
			ReqAndTestCaseServiceUtilities.getAppUserPK(session,
					params.getUserId());

			// Maps "sheet name:test case name" to a case id so that later called-case references
			// in processRowForRaft can resolve to cases imported earlier in this job.
			callCaseIdMap = new HashMap<String, String>();
			String caseIdForMap = null;
			String sheetNameString = null;
			String appendedStrForCallCase = null;

			for (int i = 0; i < noOfSheetsToImport; i++) {
				LOGGER.debug("processing sheet no" + i);
				LOGGER.debug("noOfSheetsToImport" + noOfSheetsToImport);
				// folder path
				Long folderId = new Long(params.getFolderId());
				String folderPath = params.getFolderPath();
				LOGGER.debug("folderPath in uploadAndWriteOutputXLForRaft"
						+ folderPath);
				List<Object[]> parentFolderList = TestCaseFactory
						.getFolderMainString(session, folderId, folderPath);
				folderMainPath = "";
				for (int j = 0; j < parentFolderList.size(); j++) {
					if (!folderMainPath.equalsIgnoreCase("")) {
						folderMainPath = folderMainPath + "/";
					}
					Object row[] = parentFolderList.get(j);
					folderMainPath = folderMainPath + row[0].toString();
				}
				LOGGER.debug("FOLDER MAIN PATH " + folderMainPath);

				testCaseDataObject.getTestCaseCrudVO().setFolderPath(folderPath);

				sheetNumber = sheetNos.get(i);
				LOGGER.debug("sheetNumber in upload and writeExcelForRaft"
						+ sheetNumber);
				// Sheet numbers in sheetNos are 1-based, while jxl sheet indexes are 0-based.
				inputSheet = inputXls.getSheet(sheetNumber - 1);
				LOGGER.debug("Processing sheet name " + inputSheet.getName());
				outputSheet = outputWorkbook.getSheet(sheetNumber - 1);

				// Insert the output columns into the output sheet.
				insertOutputColsResult = BulkUploadUtilities
						.insertOutputColumnsForRaftAutomation(inputSheet,
								outputSheet, mainHeaderRowNo,
								ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_CASE_ID_LABEL,
								"Imported into " + folderMainPath, false, true);
				LOGGER.debug("insertOutputColsResult"
						+ insertOutputColsResult.size());

				// The result list is positional: index 0 is whether the sheet is fresh, index 1 is
				// the system output column and index 2 is the case id column.
				freshSheet = (Boolean) insertOutputColsResult.get(0);
				sysOutputColNo = (Integer) insertOutputColsResult.get(1);
				stmIdColNo = (Integer) insertOutputColsResult.get(2);
				LOGGER.debug("freshSheet" + freshSheet);
				LOGGER.debug("sysOutputColNo" + sysOutputColNo);
				LOGGER.debug("stmIdColNo" + stmIdColNo);

				totalCasesProcessed = 0;
				errorCasesCnt = 0;
				// Per-sheet counters and results start again for each sheet.
				uploadXlSheetResult = new BulkUploadXlSheetResult();

				uploadXlSheetResult = new BulkUploadXlSheetResult();
				fieldRegister = fieldRegisterMap.get(sheetNumber);
				fieldRegister.populateInputParamColNos(firstHeaderRowNo,
						mainHeaderRowNo, stmIdColumnLabel);

				inStmIdColNo = fieldRegister.getInStmIdColNo();
				LOGGER.debug("inStmIdColNo" + inStmIdColNo);
				entityFieldColNos = fieldRegister.getEntityFieldColNos();
				// The step-number column label must be present in the register. A missing entry
				// cannot be unboxed to an int.
				stepNoCol = entityFieldColNos.get(stepNoColumnLabel);
				LOGGER.debug("stepNoCol" + stepNoCol);
				LOGGER.debug("entityFieldColNos" + entityFieldColNos);

				// Data rows start on the row after the main header row.
				rowStartIndex = importConfig.getHeaderRowNo() + 1;
				totalNoOfRows = inputSheet.getRows();
				LOGGER.debug("totalNoOfRows" + totalNoOfRows);

				Integer stepNo = null;

				for (int rowNo = rowStartIndex; rowNo < totalNoOfRows; rowNo++) {

					LOGGER.debug("sheetName inside row for loop"
							+ inputSheet.getName());
					inputCell = inputSheet.getCell(stepNoCol, rowNo);
					LOGGER.debug("value of input cell stepNo"
							+ (inputCell.getContents()).toString());
					String value = null;
					LOGGER.debug("inputCell.getContents()"
							+ inputCell.getContents());
					// The first row with an empty step-number cell ends the sheet. Any rows below
					// it are not read.
					if (inputCell.getContents().toString().equals("")) {
						LOGGER.debug("inside stepNo null and the sheet Name is "
								+ inputSheet.getName());
						break;
					}

					value = inputCell.getContents().toString();
					if (value != null) {
						// The step number must be an integer, because new Integer throws on other
						// text. The outer catch wraps that failure.
						stepNo = new Integer(value);
						LOGGER.debug("stepNo reading from excel in outputXlForRaft"
								+ stepNo);

						// Step number 0 marks the first row of a test case. That row holds the
						// case name at stepNoCol + 1 and the data source at stepNoCol + 7.
						if (stepNo == 0) {

							testCaseStartPoint = rowNo;

							// to process data Source and dataRowNo for Raft
							List dataSourceList = null;
							HashMap<String, Long> dataSourceMap = null;
							String colHeaderName = ALMApplicationProperties.AUTOMATION_IMPORT_RAFT_DATA;
							fieldRegister.populateInputParamColNos(
									firstHeaderRowNo, mainHeaderRowNo,
									colHeaderName);
							int dataSourceCol = fieldRegister.getDataSourceCol();
							LOGGER.debug("dataSourceCol" + dataSourceCol);
							inputCell = inputSheet.getCell(stepNoCol + 7,
									testCaseStartPoint);
							String raftDataSource = inputCell.getContents();

							LOGGER.debug("raftDataSource.split"
									+ raftDataSource.split("\\["));
							String[] raftSource = null;

							// The data source cell has the form "Source[rowNo]". For example,
							// "External[3]" splits into "External" and "3]", and the later split
							// on "]" leaves "3". Without "[", there is no row number and dataRowNo
							// stays null.
							raftSource = raftDataSource.split("\\[");
							String raftSourceValue = null;
							Long dataSourceId = null;
							String raftTestDataRowNo = null;
							String dataRowNo = null;
							String msg = null;
							if (raftSource != null) {
								for (int j = 0; j < raftSource.length; j++) {
									raftSourceValue = raftSource[0].toString();
									if (raftSource.length == 2) {
										raftTestDataRowNo = raftSource[1]
												.toString();
									}
								}
							}

							if (raftTestDataRowNo != null) {
								String[] testDataRowNo = raftTestDataRowNo
										.split("\\]");
								for (int k = 0; k < testDataRowNo.length; k++) {
									dataRowNo = testDataRowNo[0].toString();

								}
							}

							if (raftSourceValue != null) {
								// Only "External" and "Local" are looked up as DATA-SOURCE-TYPE
								// domain values. Any other value gets a message that lists the
								// allowed values.
								if (raftSourceValue.equals("External")
										|| raftSourceValue.equals("Local")) {
									dataSourceId = DomainValuesFactory
											.getIdByDomainValueAndCategory(session,
													raftSourceValue,
													"DATA-SOURCE-TYPE");
									testCaseDataObject.getTestCaseCrudVO()
											.getTestCaseDetails()
											.setDataSourceId(dataSourceId);
								}

								else {
									dataSourceList = DomainValuesFactory
											.getDataSource(
													session,
													"DATA-SOURCE-TYPE");
									dataSourceMap = BulkUploadUtilities
											.getMasterDataAsMap(dataSourceList);
									String allowedValuesStr = BulkUploadUtilities
											.getMasterDataLOVAsCSV(dataSourceMap);
									msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_LOV_FIELD_INVALID_VALUE;
									msg = String
											.format(msg, raftSourceValue,
													colHeaderName,
													allowedValuesStr);
								}

							}

							if (dataRowNo != null) {
								// The row number must start with digits and contain no letters
								// after them. "12" is accepted and "12a" is rejected.
								if (dataRowNo.matches("^[0-9]+[^a-zA-Z]*$")) {
									LOGGER.debug("raftTestDataRowNo after fieldValidator"
											+ dataRowNo);
									testCaseDataObject.getTestCaseCrudVO()
											.getTestCaseDetails()
											.setDataRowNo(dataRowNo);
								} else {
									msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_DATA_ROW_NO_INVALID_VALUE;
									msg = String.format(msg, dataRowNo,
											"Test Data RowNo");
									fieldValidator.getRowErrors().add(msg);
								}

							} else {
								testCaseDataObject.getTestCaseCrudVO()
										.getTestCaseDetails()
										.setDataRowNo(dataRowNo);
							}

							LOGGER.debug("raftDataSource.split1"
									+ Arrays.toString(raftDataSource.split(
											raftDataSource, 1)));
							LOGGER.debug("raftDataSource from input cell"
									+ raftDataSource);

							LOGGER.debug("after setting dataSource value"
									+ testCaseDataObject.getTestCaseCrudVO()
											.getDataSource());
							LOGGER.debug("config value"
									+ testCaseDataObject.getTestCaseCrudVO()
											.getPreferenceId());

							// A new step list is started for each test case, so steps of the
							// previous case are not carried over.
							raftStepListVO = new StepListVO();
							raftStepCrudVOs = new ArrayList<TestStepCrudVO>();
							raftStepListVO.setTestSteps(raftStepCrudVOs);
							testCaseDataObject.setRaftStepListVO(raftStepListVO);

							LOGGER.debug("stepNO is zero");

							LOGGER.debug("testCaseStartPoint"
									+ testCaseStartPoint);
							inputCell = inputSheet.getCell(stepNoCol + 1, rowNo);
							testCaseName = inputCell.getContents();

							LOGGER.debug("name o the test case is from excel"
									+ testCaseName);
							testCaseDataObject.getTestCaseCrudVO()
									.getTestCaseDetails().setName(testCaseName);
							LOGGER.debug("name o the test case is from exzcel"
									+ testCaseDataObject.getTestCaseCrudVO()
											.getTestCaseDetails().getName());
							// The end row of the case is found from the step-number column,
							// starting at this start row.
							testCaseEndPoint = findTestCaseEndRowNoForRaft(
									inputSheet, stepNoCol, testCaseStartPoint);
							LOGGER.debug("testCaseEndpoint after method call"
									+ testCaseEndPoint);

						}
					}

					// Read the jobId for refreshed/resubmitted sheets
					if (!freshSheet) {
						jobIdColNo = BulkUploadUtilities
								.getJobIdColNo(sysOutputColNo);
						inputCell = inputSheet.getCell(jobIdColNo, rowNo);
						jobIdCellText = inputCell.getContents();
						jobIdCellText = jobIdCellText != null
								&& !"".equals(jobIdCellText.trim()) ? jobIdCellText
								.trim() : null;
					}
					LOGGER.debug("jobIdCellText:" + jobIdCellText + "#");
					LOGGER.debug("rowNo: " + rowNo);
                     
					// The case id and the counting are handled once per test case, on its start
					// row. Other rows only get the normal row height.
					if(rowNo == testCaseStartPoint){
					LOGGER.debug("rowNO is equal to test case start point and it is" + rowNo);
					// reading value of case ID
					
					if (inStmIdColNo != -1) {
						inputCell = inputSheet.getCell(inStmIdColNo, rowNo);
						caseId = inputCell.getContents();
						LOGGER.debug("caseId is " + caseId);
						caseId = caseId != null
								&& !"".equals(caseId.trim()) ? caseId
								.trim() : null;
					} else {
						caseId = null;
					}

					LOGGER.debug("testCaseEndPoint: " + testCaseEndPoint);
					testCaseErrors = new ArrayList<String>();

					// map "sheet:test case name" to the existing case id for
					// called cases
					if (caseId != null) {
						inputCell = inputSheet.getCell(stepNoCol + 1, rowNo);
						testCaseName = inputCell.getContents();
						sheetNameString = inputSheet.getName();
						appendedStrForCallCase = sheetNameString
								+ ":" + testCaseName;
						callCaseIdMap.put(appendedStrForCallCase, caseId);
					}

					// If both are null, count it as a test case to process.

					if (jobIdCellText == null && caseId == null) {

						totalCasesProcessed++;

					}

					
						rowHeight = ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_ROW_HEIGHT_START_ROW_TCASE;
				
				} else {
						rowHeight = ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_ROW_HEIGHT;
				}

					// Rows of a case that has no job id and no case id are uploaded. Otherwise the
					// else branch skips the rest of the case.
					if (!(jobIdCellText != null || caseId != null)) {

						// Raft master data is fetched only when the case has a data source id,
						// using the project and the default automation engine.
						if (testCaseDataObject.getTestCaseCrudVO()
								.getTestCaseDetails().getDataSourceId() != null) {
							LOGGER.debug("inside data source and preference id nt null");

							TestStepCrudVO autoStepCrudVO = new TestStepCrudVO();

							autoStepCrudVO.setDataSource(testCaseDataObject
									.getTestCaseCrudVO().getTestCaseDetails()
									.getDataSourceId());

							TestCaseServiceBeanImpl testCaseService = new TestCaseServiceBeanImpl();
							autoStepCrudVO.setProjectId(projectId);
							autoStepCrudVO.setAutoTypeDomainId(params
									.getDefaultAutomationEngineDomainId());
							LOGGER.debug("after setting autoype domian id "
									+ autoStepCrudVO.getAutoTypeDomainId());

							// call to get the raft Master Data
							raftMasterDataVO = testCaseService
									.handleGetRaftMasterData(session,
											autoStepCrudVO);

						}

						outputSheet.setRowView(rowNo, rowHeight, false);

						rowUploadParams = new RowUploadParams();
						rowUploadParams.setImportConfig(importConfig);
						rowUploadParams.setInputSheet(inputSheet);
						rowUploadParams.setOutputSheet(outputSheet);
						rowUploadParams.setParams(params);
						rowUploadParams.setFieldRegister(fieldRegister);
						rowUploadParams.setRowNo(rowNo);
						LOGGER.debug("rowNO b4 process row function  call "
								+ rowNo);

						// process the rows after the test case start point

						if (rowUploadParams.getRowNo() > testCaseStartPoint) {
							rowProcessResult = processRowForRaft(session,
									rowUploadParams, outputXLWriter, params,
									raftMasterDataVO, testCaseDataObject,
									callCaseIdMap);

							// processRowForRaft returns the possibly replaced data object at index
							// 0 and the row errors at index 1.
							testCaseDataObject = (TestCaseDataObject) rowProcessResult
									.get(0);
							rowErrors = (ArrayList) rowProcessResult.get(1);

							if (rowErrors != null && !rowErrors.isEmpty()) {

								if (testCaseErrors != null) {
									testCaseErrors.addAll(rowErrors);
								}

								BulkUploadUtilities bulkUploadUtilities = new BulkUploadUtilities();
								if (rowNo == testCaseStartPoint) {

									bulkUploadUtilities.writeError(rowNo,
											rowErrors, outputSheet);

								} else {

									bulkUploadUtilities.writeErrorForRaft(rowNo,
											rowErrors, BulkUploadUtilities
													.getDataCellFormat(),
											outputSheet);
								}

							}
						}
						
						
						
						sheetNameString = inputSheet.getName();
						testCaseName = testCaseDataObject.getTestCaseCrudVO()
								.getTestCaseDetails().getName();
						appendedStrForCallCase = sheetNameString + ":"
								+ testCaseName;
						

						// The case is committed on its last row, and only when none of its rows
						// reported errors. Any error counts the whole case as failed.
						if (rowNo == testCaseEndPoint) {
							LOGGER.debug("Break Point reached for Test Case and end point is"
									+ rowNo);

							if (testCaseErrors != null
									&& testCaseErrors.isEmpty()) {
								// If the commit fails, count the test case as
								// an error.

								try {
									LOGGER.debug("folderPath b4 commitTestCase "
											+ testCaseDataObject
													.getTestCaseCrudVO()
													.getFolderPath());
									

									ALMStatusVO resultantStatusVO = commitTestCase(
											session, tenantVO, utx, caseId,
											testCaseDataObject,
											testCaseStartPoint, outputXLWriter,
											params, fullJobId, null, null,
											workflowStrict, null,
											fieldValidator, outputSheet);
									LOGGER.debug("appendedStrForCallCase is" + appendedStrForCallCase);
									if (resultantStatusVO.getEntityId() != null) {

										caseIdForMap = resultantStatusVO
												.getEntityId();
										

									}
									LOGGER.debug("caseIdForMap" + caseIdForMap);

									// The committed case's id is stored under "sheet:name" so that
									// later rows that call this case can find it.
									callCaseIdMap.put(appendedStrForCallCase,
											caseIdForMap);
									LOGGER.debug("getting caseID from map"
											+ callCaseIdMap
													.get(appendedStrForCallCase));

								} catch (Throwable th) {
									errorCasesCnt++;
									/* close the session if still open and re-create it */
									if (session.isOpen()) {
										session.close();
									}
									session = getSession(tenantVO);
								}

							} else {
								errorCasesCnt++;
							}

							// The next test case is expected on the row after this end row.
							testCaseStartPoint = testCaseEndPoint + 1;

						}

						
					} else {
						LOGGER.debug("jobId text not null && case Id nt null");
						// Setting rowNo to the end row makes the loop's rowNo++ continue at the
						// next case, so every row of an already imported case is skipped.
						rowNo = testCaseEndPoint;
						testCaseStartPoint = testCaseEndPoint + 1;
					}

				}
				

				// Counts are reported for each sheet in the order the sheets were processed.
				uploadXlSheetResult.setTotalCount(totalCasesProcessed);
				uploadXlSheetResult.setErrorCount(errorCasesCnt);
				uploadXlSheetResult.setSheetNo(sheetNumber);
				sheetWiseCount.add(uploadXlSheetResult);
			}
			return bulkUploadResult;
		} catch (Exception e) {
			// Every checked and runtime failure leaves this method wrapped in a
			// StestSystemException.
			throw new StestSystemException(e);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleBulkUploadRaftCases");
		}
	}

	
}
