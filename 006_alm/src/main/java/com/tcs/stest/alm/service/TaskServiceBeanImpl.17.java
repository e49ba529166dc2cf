package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.ReqTestCaseOutputXLWriter;
import com.tcs.stest.alm.util.bulkupload.RowFieldValidator;
import com.tcs.stest.alm.util.bulkupload.TaskFieldRegister;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.BulkUploadXlSheetResult;
import com.tcs.stest.alm.vo.TaskVO;
import com.tcs.stest.alm.vo.task.bulkupload.TaskImportConfigVO;
import com.tcs.stest.alm.vo.task.bulkupload.TaskImportFieldMappingVO;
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

public class TaskServiceBeanImpl extends TaskServiceBean implements SessionBean {

    private static final StestLogger LOGGER = StestLogger.getLogger(TaskServiceBeanImpl.class.getName());

    /**
     * Method to upload data from input XL and write output XL sheets for the job
     */
    private ArrayList uploadAndWriteTaskOutputXL(Session session, TenantVO tenantVO, BulkUploadParamsVO params,
            Workbook inputXls, Integer[] sheetNos, TaskImportConfigVO importConfig,
            HashMap<Integer, TaskFieldRegister> fieldRegisterMap, HashMap<String, Long> statusDVMap,
            Map customFieldDataVOMap, HashMap<String, String> projectUserDVMap, HashMap<String, Long> taskRegTypeDVMap,
            boolean isBacklogModuleAvailable) throws IOException, WriteException, StestException, NamingException {
        // The job id also names the output file, so each upload job writes its own file.
        String jobId = ALMApplicationProperties.TASK_BULK_UPLOAD_PREFIX
                + RequirementFactory.findNextValForSequence(session, ALMApplicationProperties.TASK_BULK_UPLOAD_SEQUENCE);
        LOGGER.debug("jobId: " + jobId);
        UserSettings userSettings = tenantVO.getUserDateTimeSettings();
        String outputXlName = ALMApplicationProperties.TASK_BULK_UPLOAD_OUTPUT_FILENAME + jobId;
        String outputXlPath = com.tcs.stest.alm.util.StestUtilities.getAttachmentPath(session,
                ALMApplicationProperties.BULK_UPLOAD_TASK_OUTPUT_FILEPATH) + "/" + outputXlName + "."
                + ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XLS_FILE_EXT;

        LOGGER.debug("File path to upload is --->" + outputXlPath);
        com.tcs.stest.alm.util.StestUtilities.checkIfValidPath(outputXlPath);
        File outputXlFile = new File(outputXlPath);
        // createNewFile returns false when the file already exists. Each call takes a fresh job id
        // from the sequence, so an existing file is reported as an error and never overwritten.
        boolean createdOutputXL = outputXlFile.createNewFile();
        if (createdOutputXL == false) {
            throw new IllegalStateException("Output XL file for Job " + jobId + " already exists");
        }

        // The output workbook is created as a copy of the input workbook. Sheet indexes therefore
        // match, which lets one index select both the input sheet and its output sheet below.
        WritableWorkbook outputWorkbook = Workbook.createWorkbook(outputXlFile, inputXls);
        LOGGER.debug("File path la outputWorkBook created");
        Long projectId = params.getProjectId();

        // Processing one sheet at a time for import
        int noOfSheetsToImport = sheetNos.length;

        Integer sheetNumber = null;
        Sheet inputSheet = null;
        WritableSheet outputSheet = null;
        int mainHeaderRowNo = importConfig.getHeaderRowNo().intValue();
        // The first header row sits directly above the main header row.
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
        if (releaseId != null) {
            release = ReleaseFactory.findByPrimaryKey(session, releaseId);
        }

        ReqTestCaseOutputXLWriter outputXLWriter = null;
        TaskVO taskVO = null;
        ArrayList<String> rowErrors = null;
        String reqId = null;
        TaskRowUploadParams rowUploadParams = null;
        BulkUploadXlSheetResult sheetResult = null;
        List<BulkUploadXlSheetResult> sheetResultsList = new ArrayList<BulkUploadXlSheetResult>();
        // The same UserTransaction is passed to commitTask for every row.
        UserTransaction utx = ctx.getUserTransaction();

        for (i = 0; i < noOfSheetsToImport; i++) {
            // Counts are kept per sheet and stored in that sheet's result.
            totalCount = 0;
            errorCount = 0;

            sheetResult = new BulkUploadXlSheetResult();

            sheetNumber = sheetNos[i];
            sheetResult.setSheetNo(sheetNumber);
            // Sheet numbers are 1-based, and jxl sheet indexes are 0-based.
            inputSheet = inputXls.getSheet(sheetNumber.intValue() - 1);
            outputSheet = outputWorkbook.getSheet(sheetNumber.intValue() - 1);

            // With no release the label reads just "Imported into ".
            folderMainPath = release != null ? release.getName() : "";
            LOGGER.debug("FOLDER MAIN PATH " + folderMainPath);

            String stmIdColLabel = null;

            // The backlog id label is used whenever the backlog module is available. Otherwise the
            // custom node type "TS", in any case, selects the case id label, and anything else
            // selects the requirement id label.
            if (!isBacklogModuleAvailable) {
                if ("TS".equalsIgnoreCase(params.getCustomNodeType())) {
                    stmIdColLabel = params.getTableCellTextForCaseId();

                } else {
                    stmIdColLabel = params.getTableCellTextForReqId();

                }
            } else {
                stmIdColLabel = params.getTableCellTextForBacklogId();

            }
            LOGGER.debug("old code --" + ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_BACKLOG_LABEL
                    + "--new-- " + stmIdColLabel);
            insertOutputColsResult = BulkUploadUtilities.insertTaskOutputColumns(inputSheet, outputSheet, mainHeaderRowNo,
                    stmIdColLabel, "Imported into " + folderMainPath);

            // The positions are fixed by insertTaskOutputColumns: 0 is the fresh-sheet flag, 1 the
            // system output column and 2 the id column. Unboxing throws if any of them is null.
            freshSheet = (Boolean) insertOutputColsResult.get(0);
            sysOutputColNo = (Integer) insertOutputColsResult.get(1);
            stmIdColNo = (Integer) insertOutputColsResult.get(2);
            LOGGER.debug("freshSheet: " + freshSheet);
            LOGGER.debug("sysOutputColNo: " + sysOutputColNo);
            LOGGER.debug("stmIdColNo: " + stmIdColNo);

            // fieldRegisterMap must hold an entry for every requested sheet number, or the next
            // line throws.
            fieldRegister = fieldRegisterMap.get(sheetNumber);
            fieldRegister.populateInputParamColNos(firstHeaderRowNo, mainHeaderRowNo, stmIdColLabel);
            inStmIdColNo = fieldRegister.getInStmIdColNo();
            LOGGER.debug("inStmIdColNo: " + inStmIdColNo);

            totalNoOfRows = inputSheet.getRows();
            LOGGER.debug("totalNoOfRows: " + totalNoOfRows);

            // Data rows start right after the header row.
            rowStartIndex = importConfig.getHeaderRowNo() + 1;
            reqId = null;

            outputXLWriter = new ReqTestCaseOutputXLWriter(outputSheet, sysOutputColNo, stmIdColNo, isBacklogModuleAvailable);
            jobIdColNo = BulkUploadUtilities.getJobIdColNo(sysOutputColNo);
            String userId = params.getUserId();
            // The user is looked up once per sheet and shared by every row's validator.
            AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
            Long userPK = appUser.getId();
            for (rowNo = rowStartIndex; rowNo < totalNoOfRows; rowNo++) {

                jobIdCellText = null;
                // Only a sheet that is not fresh has a job id column to read. A non-blank job id
                // means the row was imported before. Such a row is skipped and is counted in
                // neither totalCount nor errorCount.
                if (freshSheet == false) {
                    // Checking whether the row was already imported. If so then just continue with
                    // the next row
                    inputCell = inputSheet.getCell(jobIdColNo, rowNo);
                    jobIdCellText = inputCell.getContents();
                    // A cell holding only whitespace counts as blank, so that row is imported.
                    jobIdCellText = ((jobIdCellText != null) && (!"".equals(jobIdCellText.trim()))) ? jobIdCellText.trim()
                            : null;
                }
                if (jobIdCellText == null) {
                    // Row not yet imported. Import now
                    outputSheet.setRowView(rowNo, ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_ROW_HEIGHT, false);
                    outputXLWriter.writeBlankSystemOutput(rowNo, userSettings);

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
                    fieldMapping.getBasicDetails();
                    HashMap<String, Integer> reqFieldColNos = fieldRegister.getEntityFieldColNos();
                    RowFieldValidator fieldValidator = new RowFieldValidator();
                    fieldValidator.setSheet(inputSheet);
                    fieldValidator.setEntityFieldColNos(reqFieldColNos);
                    fieldValidator.setUserPK(userPK);
                    fieldValidator.setUserSettings(userSettings);

                    rowErrors = processTaskRow(session, rowUploadParams, taskVO, outputXLWriter, params, isBacklogModuleAvailable,
                            userSettings, tenantVO);
                    if (rowErrors.isEmpty() == true) {
                        // db operations happens here
                        LOGGER.debug("taskVO : " + taskVO);
                        // Any Throwable from commitTask only counts the row as an error, and the
                        // loop carries on with the next row. The session is closed and reopened so
                        // later rows get a usable one. The new session lives only in this method's
                        // parameter, and the caller's reference is not changed.
                        try {
                            commitTask(session, tenantVO, utx, jobId, taskVO, rowNo, outputXLWriter, params, fieldValidator,
                                    isBacklogModuleAvailable);
                        }catch(Throwable th){
                            if(session.isOpen()){
                               session.close();
                            }
                            session = getSession(tenantVO);
                            errorCount++;
                        }

                    } else {
                        if (!rowErrors.contains(ALMApplicationProperties.BULK_UPLOAD_REQUIREMENT_ASSOCIATION_ROW)) {
                            errorCount++;
                        }
                        LOGGER.debug("rowErrors : " + rowErrors);
                    }

                    // Check if it was only a row to mark association of requirement
                    if (!rowErrors.contains(ALMApplicationProperties.BULK_UPLOAD_REQUIREMENT_ASSOCIATION_ROW)) {
                        totalCount++;
                    }

                }
            }
            sheetResult.setErrorCount(errorCount);
            sheetResult.setTotalCount(totalCount);
            sheetResultsList.add(sheetResult);
        }

        // Callers read the result by index: 0 is the workbook, 1 the job id and 2 the per-sheet
        // results. This method never calls write or close on the workbook, so with jxl nothing
        // reaches the file until the caller does.
        ArrayList uploadAndWriteOutputXLResult = new ArrayList();
        uploadAndWriteOutputXLResult.add(outputWorkbook);
        uploadAndWriteOutputXLResult.add(jobId);
        uploadAndWriteOutputXLResult.add(sheetResultsList);

        return uploadAndWriteOutputXLResult;
    }

    /**
     * Validates one row and fills taskVO from it. Errors are written to the output sheet unless
     * the row only marks a requirement association. An empty list means the row is valid.
     */
    private ArrayList<String> processTaskRow(Session session, TaskRowUploadParams rowUploadParams, TaskVO taskVO,
            ReqTestCaseOutputXLWriter outputXLWriter, BulkUploadParamsVO params, boolean isBacklogModuleAvailable,
            UserSettings userSettings, TenantVO tenantVO) throws WriteException, StestException {
        int rowNo = rowUploadParams.getRowNo();
        LOGGER.debug("ROWNO " + rowNo);
        ArrayList<String> rowErrors = validateRowAndPopulateVO(session, rowUploadParams, taskVO, params,
                isBacklogModuleAvailable, userSettings, tenantVO);

        if ((rowErrors != null) && (rowErrors.isEmpty() == false)
                && (rowErrors.contains(ALMApplicationProperties.BULK_UPLOAD_REQUIREMENT_ASSOCIATION_ROW) == false)) {
            // Rows that only mark a requirement association get no error output
            outputXLWriter.writeError(rowNo, rowErrors);
        }
        return rowErrors;
    }

}
