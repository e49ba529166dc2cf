package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.ScheduleImport;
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
import com.tcs.stest.alm.vo.tcase.TestCaseImportBasicDetailsMapping;
import com.tcs.stest.alm.vo.tcase.TestCaseImportConfig;
import com.tcs.stest.alm.vo.tcase.TestCaseImportFieldMapping;
import com.tcs.stest.alm.vo.tcase.TestCaseImportStepMapping;
import com.tcs.stest.alm.vo.tcase.TestStepCrudVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.DomainValueVO;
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
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import org.hibernate.Session;

public class TestCaseBulkUploadServiceBeanImpl extends TestCaseBulkUploadServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());

	/**
	 * Holds what the rows of one test case build up: processRow gets the object from the previous
	 * row of the same case and hands back the updated one, and commitTestCase saves it once the
	 * case's last row is reached.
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

		private void setTestStepCrudVOs(ArrayList<TestStepCrudVO> testStepCrudVOs) {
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
	 * Imports the test cases of the selected sheets row by row and writes the
	 * results into an output workbook copied from the input workbook.
	 */
	private BulkUploadResult uploadAndWriteOutputXL(Session session, TenantVO tenantVO, BulkUploadParamsVO params, Workbook inputXls,
			Integer[] sheetNos, TestCaseImportConfig importConfig,
			HashMap<Integer, FieldRegister> fieldRegisterMap,
			HashMap<String, Long> typeDVMap, HashMap<String, Long> priorityDVMap, Map caseCustomFieldDataVOMap,
			Map stepCustomFieldDataVOMap, HashMap<String, Long> entityTypeDVMap, HashMap<String, Long> paramTypeDVMap,
			HashMap<String, Long> statusDVMap, HashMap<String, Long> failureCondDVMap, HashMap<String, Long> roleMap,
			HashMap<String, Long> automationEngineDVMap, HashMap<String, Long> preDependencyConditionDVMap,
			HashMap<String, Long> reversePreDependencyConditionDVMap, HashMap<String, Long> dataSourceMap,
			RaftMasterDataVO raftMasterDataVO, ScheduleImport scheduleImportEntity, HashMap<String, Long> teamMap, Map raftStepCustomFieldDataVOMap)
			throws IOException, WriteException, NamingException, StestException {
		try {
			BulkUploadResult bulkUploadResult = new BulkUploadResult();
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			String fullJobId = scheduleImportEntity.getJobId();
			bulkUploadResult.setJobId(fullJobId);
			String outputXlName = ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_OUTPUT_XL_NAME + fullJobId;
			String outputXlPath = StestUtilities.stringConcat(StestUtilities.getAttachmentPath(session, ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_OUTPUT_PATH), "/", outputXlName, ".", ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XLS_FILE_EXT);
			StestUtilities.checkIfValidPath(outputXlPath);
			File outputXlFile = new File(outputXlPath);
			// createNewFile is atomic and returns false when the file already exists, so a job id
			// that was used before stops the import here rather than overwriting the earlier job's
			// output workbook.
			boolean createdOutputXL = outputXlFile.createNewFile();
			if (!createdOutputXL) {
				throw new IllegalStateException("Output XL file for Job " + fullJobId + " already exists");
			}
			// The output workbook is a copy of the input one, so sheet indexes and row numbers in
			// the input match the output and results are written next to the rows they belong to.
			WritableWorkbook outputWorkbook = Workbook.createWorkbook(outputXlFile, inputXls);
			bulkUploadResult.setOutputWorkbook(outputWorkbook);
			List<BulkUploadXlSheetResult> sheetWiseCount = new ArrayList<BulkUploadXlSheetResult>();
			bulkUploadResult.setSheetWiseCount(sheetWiseCount);
			Long projectId = params.getProjectId();
			List deletedCasePriorities = TestCaseFactory.findDeletedCasePriorities(session, projectId);
			HashMap<String, DomainValueVO> deletedCasePrioritiesDVMap = BulkUploadUtilities.getDeletedMasterDataAsMap(deletedCasePriorities);
			List deletedTestCaseStatus = TestCaseFactory.findDeletedTestCaseStatus(session, projectId);
			HashMap<String, DomainValueVO> deletedStatusDVMap = BulkUploadUtilities.getDeletedMasterDataAsMap(deletedTestCaseStatus);

			int noOfSheetsToImport = sheetNos.length;
			Integer sheetNumber = null;
			Sheet inputSheet = null;
			WritableSheet outputSheet = null;
			int mainHeaderRowNo = importConfig.getHeaderRowNo();
			// Headers take two rows: the row above the main header row is passed to the field
			// register as the first header row.
			int firstHeaderRowNo = mainHeaderRowNo - 1;
			boolean freshSheet = false;
			FieldRegister fieldRegister = null;
			HashMap<String, Integer> entityFieldColNos = null;
			// rowNo is declared outside the row loop because the loop body moves it forward by
			// hand when it skips a case that was already imported.
			int rowNo = 0,totalNoOfRows = 0,rowStartIndex = -1;
			Cell inputCell = null;
			String jobIdCellText = null;
			ArrayList insertOutputColsResult = null;
			int stmIdColNo = -1,sysOutputColNo = -1,jobIdColNo = -1,checkInCommentColNo = -1;
			ReqTestCaseOutputXLWriter outputXLWriter = null;
			BulkUploadXlSheetResult uploadXlSheetResult = null;
			int totalCasesProcessed = 0,errorCasesCnt=0;
			int inStmIdColNo = -1;
			int inCheckInCommentColNo = -1;
			int rowHeight = -1;
			TestCaseDataObject testCaseDataObject = null;
			ArrayList<String> testCaseErrors = null;
			ArrayList<String> rowErrors = null;
			ArrayList rowProcessResult = null;
			int testCaseEndPoint = -1,testCaseStartPoint = -1;
			String caseId = null;
			RowUploadParams rowUploadParams = null;
			String testCaseName = null;
			String checkInComment = null;			
			String folderMainPath="";
			String stmIdColumnLabel = ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_CASE_ID_LABEL;
			boolean workflowStrict = ProjectFactory.getTcaseWorkflowStrictByProjectId(session, projectId);
			RowFieldValidator fieldValidator = null;
			UserTransaction utx = ctx.getUserTransaction();
			TestCaseImportStepMapping stepMapping = null;
			String calledCaseColName = null;
			int calledCaseColNo = -1;
			Label calledCaseCell = null;
			TestCaseImportFieldMapping fieldMapping = importConfig.getFieldMapping();
			TestCaseImportBasicDetailsMapping basicDetailsMapping = fieldMapping.getBasicDetails();
			String statusHeaderName = basicDetailsMapping.getStatus();
			Integer totalTestsProcessed = 0;
			Integer totalTestsError = 0;
				
			for (int i = 0; i < noOfSheetsToImport; i++) {
				// Build the display path of the target folder
				Long folderId = params.getTestCaseFolderId();
				LOGGER.debug("FOLDER ID "+folderId);
				String folderPath = TestCaseFactory.getFolderPath(session, folderId).toString(); 
				List<Object[]> parentFolderList = TestCaseFactory.getFolderMainString(session, folderId, folderPath);
				 LOGGER.debug("PARENT FOLDER "+parentFolderList.size());
				  // The path is rebuilt from scratch for each sheet, joining the first column of
				  // each parent row with "/", for example "Root/Module/Login". It becomes the
				  // "Imported into" label of the output columns.
				  folderMainPath = "";
				  for(int j=0; j< parentFolderList.size(); j++ ){	  
					  if(!folderMainPath.equalsIgnoreCase(""))
						  folderMainPath+="/";
					   Object[] row = parentFolderList.get(j);
					   folderMainPath+=row[0].toString();
					 }
				  LOGGER.debug("FOLDER MAIN PATH "+folderMainPath);
				
				sheetNumber = sheetNos[i];
				// Sheet numbers in sheetNos start at 1 and jxl sheet indexes start at 0, so sheet
				// 1 is index 0 in both workbooks.
				inputSheet = inputXls.getSheet(sheetNumber - 1);
				LOGGER.debug("Processing sheet no " + inputSheet.getName());
				outputSheet = outputWorkbook.getSheet(sheetNumber - 1);
				LOGGER.debug("Processing sheet no " + (sheetNumber - 1) + "#" + outputSheet);
				insertOutputColsResult = BulkUploadUtilities.insertOutputColumns(
						inputSheet,outputSheet,mainHeaderRowNo,ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_CASE_ID_LABEL,"Imported into "+folderMainPath,false);
				// insertOutputColumns returns an untyped list in a fixed order: fresh-sheet flag,
				// system output column, case id column, check-in comment column. These casts
				// depend on that order.
				freshSheet = (Boolean) insertOutputColsResult.get(0);
				sysOutputColNo = (Integer) insertOutputColsResult.get(1);
				stmIdColNo = (Integer) insertOutputColsResult.get(2);
				checkInCommentColNo = (Integer) insertOutputColsResult.get(3);
				LOGGER.debug("freshSheet: " + freshSheet);
				LOGGER.debug("sysOutputColNo: " + sysOutputColNo);
				LOGGER.debug("stmIdColNo: " + stmIdColNo);
				LOGGER.debug("checkInCommentColNo: " + checkInCommentColNo);
				totalCasesProcessed = 0;
				errorCasesCnt = 0;
				uploadXlSheetResult = new BulkUploadXlSheetResult();
				fieldRegister = fieldRegisterMap.get(sheetNumber);
				fieldRegister.populateInputParamColNos(firstHeaderRowNo,
						mainHeaderRowNo, stmIdColumnLabel);
				inStmIdColNo = fieldRegister.getInStmIdColNo();
				inCheckInCommentColNo = fieldRegister.getInCheckInCommentsColNo();
				entityFieldColNos = fieldRegister.getEntityFieldColNos();
				totalNoOfRows = inputSheet.getRows();
				LOGGER.debug("totalNoOfRows: " + totalNoOfRows);
				// Data starts on the row right after the main header row. If the header is row 2,
				// the first case starts on row 3.
				rowStartIndex = importConfig.getHeaderRowNo()+1;
				testCaseEndPoint = -1;
				caseId = null;
				outputXLWriter = new ReqTestCaseOutputXLWriter(
						outputSheet, sysOutputColNo,checkInCommentColNo, stmIdColNo);
				LOGGER.debug("rowStartIndex: " + rowStartIndex);
				testCaseStartPoint = rowStartIndex;
				Long userPK = ReqAndTestCaseServiceUtilities.getAppUserPK(
						session, params.getUserId());
				fieldValidator = new RowFieldValidator();
				fieldValidator.setSheet(inputSheet);
				fieldValidator.setEntityFieldColNos(entityFieldColNos);
				fieldValidator.setUserPK(userPK);
				fieldValidator.setUserSettings(userSettings);
				for (rowNo = rowStartIndex; rowNo < totalNoOfRows; rowNo++) {
					jobIdCellText = null;
					// A sheet that is not fresh already has output columns from an earlier run, so
					// the job id cell of each row shows whether that row was imported before.
					if (!freshSheet) {
						jobIdColNo = BulkUploadUtilities.getJobIdColNo(sysOutputColNo);						
						inputCell = inputSheet.getCell(jobIdColNo, rowNo);
						jobIdCellText = inputCell.getContents();
						jobIdCellText = (jobIdCellText != null && (!"".equals(jobIdCellText.trim())) ? jobIdCellText.trim() : null);
					}
					LOGGER.debug("jobIdCellText:"+jobIdCellText+"#");
					LOGGER.debug("rowNo: " + rowNo);
					// A row that equals testCaseStartPoint opens a new case. findTestCaseEndRowNo
					// finds its last row, and every row up to that one is a step row of the same
					// case.
					if (rowNo == testCaseStartPoint) {
						if (inStmIdColNo != -1) {
							inputCell = inputSheet.getCell(inStmIdColNo, rowNo);
							caseId = inputCell.getContents();
							caseId = (caseId != null && (!"".equals(caseId.trim())) ? caseId.trim() : null);
						} else {
							caseId = null;
						}
						testCaseName = RowFieldValidator.getTestCaseName(
								inputSheet, entityFieldColNos, basicDetailsMapping, rowNo);
						testCaseEndPoint = findTestCaseEndRowNo(inputSheet,
								entityFieldColNos, basicDetailsMapping, testCaseName, testCaseStartPoint);
						LOGGER.debug("testCaseEndPoint: " + testCaseEndPoint);						
						testCaseErrors = new ArrayList<String>();
						testCaseDataObject = null;
						// The blank system output is written and the case is counted only for rows
						// without a job id. Cases skipped as already imported do not add to the
						// sheet total.
						if (jobIdCellText == null) {
							outputXLWriter.writeBlankSystemOutput(rowNo, userSettings);
							totalCasesProcessed++;
						}
						// The first row of a case gets its own row height, and its step rows get
						// the normal height.
						rowHeight = ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_ROW_HEIGHT_START_ROW_TCASE;
					} else {
						rowHeight = ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_ROW_HEIGHT;
					}
					if (jobIdCellText == null) {
						outputSheet.setRowView(rowNo, rowHeight, false);
						rowUploadParams = new RowUploadParams();
						rowUploadParams.setImportConfig(importConfig);
						rowUploadParams.setInputSheet(inputSheet);
						rowUploadParams.setOutputSheet(outputSheet);
						rowUploadParams.setParams(params);
						rowUploadParams.setFieldRegister(fieldRegister);
						rowUploadParams.setRowNo(rowNo);
						rowUploadParams.setTypeDVMap(typeDVMap);
						rowUploadParams.setAutomationEngineDVMap(automationEngineDVMap);
						rowUploadParams.setPreDependencyConditionDVMap(preDependencyConditionDVMap);
						rowUploadParams.setDerivedPreDependencyConditionDVMap(reversePreDependencyConditionDVMap);
						rowUploadParams.setEntityTypeDVMap(entityTypeDVMap);
						rowUploadParams.setParameterTypeDVMap(paramTypeDVMap);
						rowUploadParams.setPriorityDVMap(priorityDVMap);
						rowUploadParams.setCustomFieldDataVOMap(caseCustomFieldDataVOMap);
						rowUploadParams.setDeletedCasePrioritiesDVMap(deletedCasePrioritiesDVMap);
						rowUploadParams.setStepCustomFieldDataVOMap(stepCustomFieldDataVOMap);
						rowUploadParams.setRaftStepCustomFieldDataVOMap(raftStepCustomFieldDataVOMap);
						rowUploadParams.setStatusDVMap(statusDVMap);
						rowUploadParams.setDeletedStatusDVMap(deletedStatusDVMap);
						rowUploadParams.setFailureCondDVMap(failureCondDVMap);
						rowUploadParams.setRoleMap(roleMap);
						rowUploadParams.setTeamMap(teamMap);
						rowUploadParams.setDataSourceMap(dataSourceMap);
						LOGGER.debug("caseId b4 process row function  call "+caseId);
						// The result list holds the updated case data object at index 0 and the
						// row's error messages at index 1.
						rowProcessResult = processRow(session, tenantVO,
								caseId, rowUploadParams, testCaseDataObject,
								outputXLWriter, params, raftMasterDataVO, userSettings);
						testCaseDataObject = (TestCaseDataObject) rowProcessResult.get(0);
						rowErrors = (ArrayList<String>) rowProcessResult.get(1);
						if (rowErrors != null && (!rowErrors.isEmpty())) {
							if (testCaseErrors != null) {
								testCaseErrors.addAll(rowErrors);
							}
							// Errors on a case's first row use the writer's default format. Errors
							// on its step rows use the data cell format.
							if (rowNo == testCaseStartPoint) {
								outputXLWriter.writeError(rowNo, rowErrors);
							} else {
								outputXLWriter.writeError(rowNo, rowErrors, BulkUploadUtilities.getDataCellFormat());
							}
						}
						if (inCheckInCommentColNo!=-1 && rowNo==testCaseStartPoint) {
							inputCell = inputSheet.getCell(inCheckInCommentColNo, rowNo);
							checkInComment = inputCell.getContents();
							LOGGER.debug("checkInComment :"+checkInComment);
							checkInComment = (checkInComment != null && (!"".equals(checkInComment.trim())) ? checkInComment.trim() : null);
							LOGGER.debug("checkInComment :"+checkInComment);
							// This assumes processRow returned a case data object holding a CrudVO
							// for the first row, because the comment is set on it straight away.
							testCaseDataObject.getTestCaseCrudVO().getTestCaseDetails().setComments(checkInComment);
						}
						ALMStatusVO resultantStatusVO = new ALMStatusVO();
						// A case is committed only on its last row, and only when none of its rows
						// had errors. Otherwise it counts as an error and nothing is saved for it.
						if (rowNo == testCaseEndPoint) {
							LOGGER.debug("Break Point reached for Test Case");
							if (testCaseErrors != null && testCaseErrors.isEmpty()) {
								try {
									resultantStatusVO = commitTestCase(session,tenantVO,utx,caseId,
											testCaseDataObject,	testCaseStartPoint,	outputXLWriter,
											params,	fullJobId,statusDVMap,deletedStatusDVMap, workflowStrict,
											statusHeaderName,fieldValidator, null);
								}
								 catch (Throwable th) {
									errorCasesCnt++;
									totalTestsError++;									
									if(session.isOpen()){
										session.close();
									}
									session = getSession(tenantVO);
								}
							} else {
								errorCasesCnt++;
								totalTestsError++;
							}
							// Whatever the outcome, the next case starts on the row after this
							// case's last row.
							testCaseStartPoint = testCaseEndPoint + 1;
							totalTestsProcessed++;
							// Job progress is saved and flushed after every case, so the schedule
							// record shows the live count of processed and failed cases during a
							// long import.
							scheduleImportEntity.setEntityProcessed(totalTestsProcessed);
							scheduleImportEntity.setErrorCount(totalTestsError);
							session.update(scheduleImportEntity);
							LOGGER.debug("seesion update is done");
							session.flush();
							LOGGER.debug("seesion flush is done");
						}
					} else {
						// A row that was imported before (it has a job id) skips the rest of its
						// case. Setting rowNo to the end row lets the loop's increment move to the
						// first row of the next case.
						rowNo = testCaseEndPoint;
						testCaseStartPoint = testCaseEndPoint+1;
					}
				}
				
				// Add a called case ID column to the output sheet when the sheet has none
				fieldMapping = importConfig.getFieldMapping();
				stepMapping = fieldMapping.getTestStep();
				if(stepMapping.getName()!=null)
				{
					calledCaseColName = stepMapping.getCalledCase();
					// This unboxes the value from the map, so a called-case column name missing
					// from the map would throw a NullPointerException. A stored -1 means the sheet
					// has no called-case column, and one is then inserted at the position of the
					// step name column.
					calledCaseColNo = entityFieldColNos.get(calledCaseColName);
					if(calledCaseColNo == -1)
					{
					  calledCaseColNo = BulkUploadUtilities.getColNo(mainHeaderRowNo, stepMapping.getName(), outputSheet);
					  LOGGER.debug("calledCaseColNo "+calledCaseColNo);
					  outputSheet.insertColumn(calledCaseColNo);
					  calledCaseCell = new Label(calledCaseColNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_STEP_CALLED_CASE_CASEID, BulkUploadUtilities.getSTMIdHeaderFormat());		  		      
					  outputSheet.addCell(calledCaseCell);
				    }
				}
				uploadXlSheetResult.setTotalCount(totalCasesProcessed);
				uploadXlSheetResult.setErrorCount(errorCasesCnt);
				uploadXlSheetResult.setSheetNo(sheetNumber);
				sheetWiseCount.add(uploadXlSheetResult);
				LOGGER.debug("Over sheet no " + inputSheet.getName());
			}
			LOGGER.debug("totalCasesProcessed:"+totalCasesProcessed);
			LOGGER.debug("errorCasesCnt:"+errorCasesCnt);
			// Both counters are reset for each sheet, so this success count covers only the last
			// sheet processed. The per-sheet totals are kept in sheetWiseCount.
			Integer succesfultestcases = totalCasesProcessed-errorCasesCnt;
			LOGGER.debug("succesfultestcases:"+succesfultestcases);
			bulkUploadResult.setNoOfTestCasesImported(succesfultestcases);
			
			return bulkUploadResult;
		} catch (Exception e) {
			throw new StestSystemException(e);
		}
	}

}
