package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.FieldRegister;
import com.tcs.stest.alm.util.bulkupload.ReqTestCaseOutputXLWriter;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.BulkUploadXlSheetResult;
import com.tcs.stest.alm.vo.tcase.DatasetVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.ejb.SessionBean;
import javax.naming.NamingException;
import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import org.hibernate.HibernateException;
import org.hibernate.Session;

/**
 * Bulk upload of test case datasets from an Excel workbook, where each sheet row becomes one
 * dataset. Results are written to a copy of the input workbook so the user can see the job id or
 * error for every row.
 */
public class TestCaseBulkUploadServiceBeanImpl extends TestCaseBulkUploadServiceBean
        implements SessionBean {

    private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());

    /**
     * Uploads each requested sheet row by row, with one user transaction per row. Sheet numbers
     * are 1-based. The returned result holds the output workbook, and this method neither writes
     * nor closes it. A row whose job id cell is already filled counts toward the sheet total but
     * is not uploaded again.
     */
    private BulkUploadResult uploadAndWriteOutputXLForDatasets(Session session, TenantVO tenantVO,
            BulkUploadParamsVO params,
            Workbook inputXls, Integer[] sheetNos, DatasetVO masterDataset,
            HashMap<Integer, FieldRegister> fieldRegisterMap,
            Integer headerRowNo) throws IOException, WriteException, NamingException,
                    HibernateException, StestException {

        UserSettings userSettings = tenantVO.getUserDateTimeSettings();

        BulkUploadResult bulkUploadResult = new BulkUploadResult();
        List masterDatasetElements = masterDataset.getDatasetElements();

        LOGGER.debug("n uploadAndWriteOutputXLForDatasets");
        // The job id comes from a database sequence, so each run gets a distinct output file name
        // and job id prefix.
        Long jobId = RequirementFactory.findNextValForSequence(session, ALMApplicationProperties.BULK_UPLOAD_DATASET_JOBID_SEQUENCE);
        LOGGER.debug("jobId: " + jobId);
        String fullJobId = ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_DATASET_JOBID_PREFIX + jobId;
        bulkUploadResult.setJobId(fullJobId);

        String outputXlName = ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_DATASET_OUTPUT_XL_NAME + fullJobId;

        String outputXlPath = StestUtilities.stringConcat(
                StestUtilities.getAttachmentPath(session, ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_DATASETS_OUTPUT_PATH),
                "/", outputXlName, ".", ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XLS_FILE_EXT);

        LOGGER.debug("outputXlPath: " + outputXlPath);
        StestUtilities.checkIfValidPath(outputXlPath);
        File outputXlFile = new File(outputXlPath);
        // createNewFile returns false when the file already exists. Failing here keeps an earlier
        // job's output from being overwritten.
        boolean createdOutputXL = outputXlFile.createNewFile();
        if (!createdOutputXL) {
            throw new IllegalStateException("Output XL file for Job " + jobId + " already exists");
        }

        // The output workbook starts as a copy of the input, so the user's columns are kept and
        // the system columns are added beside them.
        WritableWorkbook outputWorkbook = Workbook.createWorkbook(outputXlFile, inputXls);
        bulkUploadResult.setOutputWorkbook(outputWorkbook);

        List<BulkUploadXlSheetResult> sheetWiseCount = new ArrayList<>();
        bulkUploadResult.setSheetWiseCount(sheetWiseCount);

        int i = 0;
        int noOfSheetsToImport = sheetNos.length;
        Integer sheetNumber = null;
        Sheet inputSheet = null;
        WritableSheet outputSheet = null;
        int mainHeaderRowNo = headerRowNo.intValue();
        boolean freshSheet = false;
        FieldRegister fieldRegister = null;
        HashMap<String, Integer> entityFieldColNos = null;
        int rowNo = 0;
        int totalNoOfRows = 0;
        int rowStartIndex = -1;
        Cell inputCell = null;
        String jobIdCellText = null;
        ArrayList insertOutputColsResult = null;
        int sysOutputColNo = -1, jobIdColNo = -1;
        ReqTestCaseOutputXLWriter outputXLWriter = null;
        BulkUploadXlSheetResult uploadXlSheetResult = null;
        int totalDataSetsProcessed = 0, errorDataSetCnt = 0;
        int rowHeight = -1;
      
        DatasetVO datasetVO  =   null;


        ArrayList<String> testCaseErrors = null;
        ArrayList<String> rowErrors = null;
        ArrayList rowProcessResult = null;
        RowUploadParams rowUploadParams = null;
        UserTransaction utx = ctx.getUserTransaction();


        for (i = 0; i < noOfSheetsToImport; i++) {
            sheetNumber = sheetNos[i];

            // jxl sheet indexes are 0-based, so sheet number 1 maps to index 0.
            inputSheet = inputXls.getSheet(sheetNumber.intValue() - 1);
            LOGGER.debug("Processing sheet no " + inputSheet.getName());
            outputSheet = outputWorkbook.getSheet(sheetNumber.intValue() - 1);
            LOGGER.debug("Processing sheet no " + (sheetNumber.intValue() - 1) + "#" + outputSheet);
            // The result list holds the fresh-sheet flag as a Boolean at index 0 and the first
            // system output column as an Integer at index 1. The job id, error and comments
            // columns are all derived from that column.
            insertOutputColsResult = BulkUploadUtilities.insertOutputColumnsForDatasets(inputSheet, outputSheet, mainHeaderRowNo);
            freshSheet = ((Boolean) insertOutputColsResult.get(0)).booleanValue();
            sysOutputColNo = ((Integer) insertOutputColsResult.get(1)).intValue();

            fieldRegister = fieldRegisterMap.get(sheetNumber);

            totalDataSetsProcessed = 0;
            errorDataSetCnt = 0;
            uploadXlSheetResult = new BulkUploadXlSheetResult();
            entityFieldColNos = fieldRegister.getEntityFieldColNos();
            totalNoOfRows = inputSheet.getRows();
            LOGGER.debug("totalNoOfRows: " + totalNoOfRows);
            // Data starts on the row after the header and runs up to getRows(), exclusive. For
            // example, header row 2 with 10 rows gives data rows 3 through 9.
            rowStartIndex = headerRowNo.intValue() + 1;
            outputXLWriter = new ReqTestCaseOutputXLWriter(outputSheet);
            outputXLWriter.setSysOutputColNo(sysOutputColNo);
            outputXLWriter.setJobIdColNo(BulkUploadUtilities.getJobIdColNoDataset(sysOutputColNo));
            outputXLWriter.setErrorColNo(BulkUploadUtilities.getErrorColNoDataset(sysOutputColNo));
            outputXLWriter.setSysCommentsColNo(BulkUploadUtilities.getSysCommentsColNoDataset(sysOutputColNo));

            LOGGER.debug("rowStartIndex: " + rowStartIndex);

            for (rowNo = rowStartIndex; rowNo < totalNoOfRows; rowNo++) {
                // Every data row is counted, including rows skipped because they already carry a
                // job id.
                totalDataSetsProcessed++;
                jobIdCellText = null;
                // Only a sheet that already went through an upload has a job id column to read. On
                // a fresh sheet every row is treated as new.
                if (!freshSheet) {
                    jobIdColNo = BulkUploadUtilities.getJobIdColNoDataset(sysOutputColNo);
                    inputCell = inputSheet.getCell(jobIdColNo, rowNo);
                    jobIdCellText = inputCell.getContents();
                    // A cell holding only whitespace counts as empty, so that row is uploaded.
                    jobIdCellText = (jobIdCellText == null || "".equals(jobIdCellText.trim()) ? null : jobIdCellText.trim());
                }

                LOGGER.debug("jobIdCellText:" + jobIdCellText + "#");
                LOGGER.debug("rowNo: " + rowNo);

                rowHeight = ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_ROW_HEIGHT;

                // Rows that already carry a job id were uploaded before and are skipped
                if (jobIdCellText == null) {
                    outputSheet.setRowView(rowNo, rowHeight, false);

                    // Clears this row's system output cells, so leftover text does not sit next to
                    // the new job id or error.
                    outputXLWriter.writeBlankSystemOutputFordataset(rowNo);
                    String userId = params.getUserId();
                    AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
                    Long userPK = appUser.getId();
                    datasetVO = new DatasetVO();
                    datasetVO.setTestCaseVersionId(masterDataset.getTestCaseVersionId());
                    datasetVO.setAutoCase(masterDataset.getAutoCase());
                    datasetVO.setUserPk(userPK);
                    rowUploadParams = new RowUploadParams();
                    rowUploadParams.setMasterDatasetElements(masterDatasetElements);
                    rowUploadParams.setInputSheet(inputSheet);
                    rowUploadParams.setOutputSheet(outputSheet);
                    rowUploadParams.setParams(params);
                    rowUploadParams.setFieldRegister(fieldRegister);
                    rowUploadParams.setRowNo(rowNo);

                    // An empty error list means the row passed validation. Any entry means it is
                    // counted as an error and not saved.
                    rowErrors = processRowForDataset(session, rowUploadParams, datasetVO,outputXLWriter, userSettings);

                    if (rowErrors.isEmpty()) {

                        LOGGER.debug("datasetVO : " + datasetVO);
                        try {
                            commitdataset(session, tenantVO, utx, jobId.toString(), datasetVO, rowNo, outputXLWriter, params);
                        } catch (Throwable th) {
                            errorDataSetCnt++;
                            if (session.isOpen()) {
                                session.close();
                            }
                            session = getSession(tenantVO);
                        } 
                      
                    } else {
                        errorDataSetCnt++;
                        LOGGER.debug("rowErrors : " + rowErrors);
                    }
                }
            }
            uploadXlSheetResult.setTotalCount(totalDataSetsProcessed);
            uploadXlSheetResult.setErrorCount(errorDataSetCnt);
            uploadXlSheetResult.setSheetNo(sheetNumber);
            sheetWiseCount.add(uploadXlSheetResult);

            LOGGER.debug("Over sheet no " + inputSheet.getName());
        }

        return bulkUploadResult;
    }



    /**
     * Builds the RAFT test data output workbook the same way as the dataset upload, with a new
     * output file named after the given job id. Rows are only sized and given per-row parameters.
     * Nothing in this method raises the error count above zero.
     */
    private BulkUploadResult uploadAndWriteOutputXLForRaftTestData(Session session, BulkUploadParamsVO params,
            Workbook inputXls, Integer[] sheetNos,  Long testDataId,
            HashMap<Integer, FieldRegister> fieldRegisterMap,	Integer headerRowNo,
            Long jobId, String fullJobId) throws IOException, WriteException, NamingException, StestException {

        LOGGER.debug("uploadAndWriteOutputXLForRaftTestData");

        BulkUploadResult bulkUploadResult = new BulkUploadResult();
        LOGGER.debug("jobId: " + jobId);

        bulkUploadResult.setJobId(fullJobId);

        String outputXlName = ALMApplicationProperties.BULK_UPLOAD_RAFT_TESTDATA_OUTPUT_XL_NAME + fullJobId;
        LOGGER.debug("outputXlName:" + outputXlName);

        String outputXlPath = StestUtilities.stringConcat(
                StestUtilities.getAttachmentPath(session, ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_RAFT_TESTDATA_OUTPUT_PATH),
                "/", outputXlName, ".", ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XLS_FILE_EXT);

        LOGGER.debug("outputXlPath: " + outputXlPath);
        StestUtilities.checkIfValidPath(outputXlPath);
        File outputXlFile = new File(outputXlPath);
        // Refuses to overwrite output left by an earlier run with the same job id.
        boolean createdOutputXL = outputXlFile.createNewFile();
        if (!createdOutputXL) {
            throw new IllegalStateException("Output XL file for Job " + jobId + " already exists");
        }

        WritableWorkbook outputWorkbook = Workbook.createWorkbook(outputXlFile, inputXls);
        bulkUploadResult.setOutputWorkbook(outputWorkbook);

        List<BulkUploadXlSheetResult> sheetWiseCount = new ArrayList<>();
        bulkUploadResult.setSheetWiseCount(sheetWiseCount);

        int i = 0;
        int noOfSheetsToImport = sheetNos.length;
        LOGGER.debug("noOfSheetsToImport:" + noOfSheetsToImport);
        Integer sheetNumber = null;
        Sheet inputSheet = null;
        WritableSheet outputSheet = null;
        FieldRegister fieldRegister = null;
        HashMap<String, Integer> entityFieldColNos = null;
        int rowNo = 0;
        int totalNoOfRows = 0;
        int rowStartIndex = -1;
        Cell inputCell = null;
        String jobIdCellText = null;
        ArrayList insertOutputColsResult = null;
        ReqTestCaseOutputXLWriter outputXLWriter = null;
        BulkUploadXlSheetResult uploadXlSheetResult = null;
        int totalDataSetsProcessed = 0, errorDataSetCnt = 0;
        int rowHeight = -1;
       
        DatasetVO datasetVO  =   null;

        ArrayList<String> testCaseErrors = null;
        ArrayList<String> rowErrors = null;
        ArrayList rowProcessResult = null;
        RowUploadParams rowUploadParams = null;


        for (i = 0; i < noOfSheetsToImport; i++) {
            sheetNumber = sheetNos[i];

            // Sheet numbers are 1-based and jxl indexes are 0-based.
            inputSheet = inputXls.getSheet(sheetNumber.intValue() - 1);
            LOGGER.debug("Processing sheet name " + inputSheet.getName());
            outputSheet = outputWorkbook.getSheet(sheetNumber.intValue() - 1);
            LOGGER.debug("Processing sheet no " + (sheetNumber.intValue() - 1) + "#" + outputSheet);

            fieldRegister = fieldRegisterMap.get(sheetNumber);

            totalDataSetsProcessed = 0;
            errorDataSetCnt = 0;
            uploadXlSheetResult = new BulkUploadXlSheetResult();
            entityFieldColNos = fieldRegister.getEntityFieldColNos();
            totalNoOfRows = inputSheet.getRows();
            LOGGER.debug("totalNoOfRows: " + totalNoOfRows);
            rowStartIndex = headerRowNo.intValue()+1;
            LOGGER.debug("rowStartIndex: " + rowStartIndex);

            // Every row after the header is counted. This path has no job id cell check.
            for (rowNo = rowStartIndex; rowNo < totalNoOfRows; rowNo++) {
                totalDataSetsProcessed++;
                jobIdCellText = null;

                LOGGER.debug("jobIdCellText:" + jobIdCellText + "#");
                LOGGER.debug("rowNo: " + rowNo);

                rowHeight = ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_ROW_HEIGHT;

                outputSheet.setRowView(rowNo, rowHeight, false);

                String userId= params.getUserId();
                AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
                Long userPK = appUser.getId();
                datasetVO = new DatasetVO();
                datasetVO.setUserPk(userPK);
                rowUploadParams = new RowUploadParams();
                rowUploadParams.setInputSheet(inputSheet);
                rowUploadParams.setOutputSheet(outputSheet);
                rowUploadParams.setParams(params);
                rowUploadParams.setFieldRegister(fieldRegister);
                rowUploadParams.setRowNo(rowNo);
            }

            uploadXlSheetResult.setTotalCount(totalDataSetsProcessed);
            uploadXlSheetResult.setErrorCount(errorDataSetCnt);
            uploadXlSheetResult.setSheetNo(sheetNumber);
            sheetWiseCount.add(uploadXlSheetResult);

            LOGGER.debug("Over sheet no " + inputSheet.getName());
        }

        return bulkUploadResult;
    }

    /**
     * Saves one dataset in its own user transaction. On failure the error is written to the row
     * and the exception is rethrown. The finally block always ends the transaction, either by
     * rollback or by commit.
     */
    private void commitdataset(Session session, TenantVO tenantVO, UserTransaction utx, String jobId,
            DatasetVO datasetVO, int rowNo,
            ReqTestCaseOutputXLWriter outputXLWriter,
            BulkUploadParamsVO bulkUploadParams)
            throws  StestException, WriteException, SystemException {

        try {
            utx.begin();
            TestCaseServiceBeanImpl tcaseService = new TestCaseServiceBeanImpl();
            Long statusPKOnScreen = null;
            ALMStatusVO datasetStatusVO = null;
            String userId = bulkUploadParams.getUserId();
            AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
            Long userPK = appUser.getId();
            datasetVO.setCreatedById(userPK);
            // The stored job id uses the same prefix as the one written into the output sheet, so
            // both identify the same run.
            datasetVO.setJobId(ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_DATASET_JOBID_PREFIX + jobId);
            
            datasetStatusVO =  tcaseService.handleAddDataset(session,tenantVO, datasetVO);
            // The job id is written only after handleAddDataset returns normally. A failed row
            // shows an error instead.
            outputXLWriter.writeJobIdFordataSet(rowNo, ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_DATASET_JOBID_PREFIX + jobId);
        } catch (StestException ex) {
            LOGGER.printStackTrace(ex);
            // Marking rollback-only makes the finally block roll back instead of commit.
            utx.setRollbackOnly();
            outputXLWriter.writeError(rowNo, ex.getMessage());
            throw ex;
        }catch (Throwable th) {
            LOGGER.printStackTrace(th);
            utx.setRollbackOnly();
            // Unexpected failures show the generic message in the sheet, and the full trace goes
            // only to the log.
            outputXLWriter.writeError(rowNo, ALMApplicationProperties.INTERNAL_SERVER_ERROR_MSG);
            throw new StestSystemException(th);
        } 
       finally {
            try {
                // The status is read once, before the flush, and that value decides between commit
                // and rollback.
                int status = utx.getStatus();
                if (Status.STATUS_MARKED_ROLLBACK != status) {
                    try {
                        // Flushing pushes pending Hibernate changes into the transaction before it
                        // commits. The flush is skipped when the transaction is already marked for
                        // rollback.
                        session.flush();
                    } catch (Throwable th) {
                        LOGGER.printStackTrace(th);
                        utx.setRollbackOnly();
                    }
                }
                if (Status.STATUS_MARKED_ROLLBACK == status) {
                    utx.rollback();
                } else {
                    utx.commit();
                }

            } catch (Throwable th) {
                // Any failure while committing or rolling back is wrapped. Because this throw
                // comes from finally, it replaces any exception that a catch block was already
                // throwing.
                throw new StestSystemException(th);
            }
        }
    }
}
