/*
 * Imports backlog items from a scheduled Excel upload job and records the outcome on the job's
 * schedule import row. handleBulkUpload opens the input workbook named after the job id, builds
 * name-to-id lookup maps from the parameter lists, and registers the header columns of every
 * selected sheet. It calls uploadWriteOutputXL only when no sheet has header errors. That method
 * copies the input into an output workbook and walks the data rows: processBlogRow validates a row
 * into a BacklogVO, then commitBacklog saves it in its own UserTransaction and writes check-in
 * details back to the row. The instance field backlogs carries each row's VO from validation to
 * commit.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.ServiceLocator;
import com.tcs.stest.alm.entity.CustomFieldInfoFactory;
import com.tcs.stest.alm.entity.CustomFieldsFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.ScheduleImport;
import com.tcs.stest.alm.entity.ScheduleImportFactory;
import com.tcs.stest.alm.entity.SecurityGroupFactory;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.req.RequirementType;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AutomationUtilities;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.FieldRegister;
import com.tcs.stest.alm.util.bulkupload.ReqTestCaseOutputXLWriter;
import com.tcs.stest.alm.util.bulkupload.RowFieldValidator;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.BulkUploadStatusVO;
import com.tcs.stest.alm.vo.BulkUploadXlSheetErrors;
import com.tcs.stest.alm.vo.BulkUploadXlSheetResult;
import com.tcs.stest.alm.vo.backlog.BacklogVO;
import com.tcs.stest.alm.vo.req.bu.ReqImportBasicDetailsMappingVO;
import com.tcs.stest.alm.vo.req.bu.ReqImportConfigVO;
import com.tcs.stest.alm.vo.req.bu.ReqImportFieldMappingVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.SecurityGroup;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.base.vo.wall.ActivityDetailVO;
import com.tcs.stest.base.vo.wall.ActivityVO;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

import org.hibernate.Session;

/**
 * Session bean whose work starts in handleBulkUpload; every other method is a private step of that
 * one upload, and the only state kept between steps is the backlogs list.
 */
public class BacklogBulkUploadServiceBeanImpl extends BacklogBulkUploadServiceBean
        implements SessionBean {
    private static final StestLogger LOGGER = StestLogger
            .getLogger(BacklogBulkUploadServiceBeanImpl.class.getName());

    /**
     * Staging list for a single row. uploadWriteOutputXL replaces it with an empty list before
     * each row, validateRowAndPopulateVOBLog appends the VO it builds, and commitBacklog iterates
     * it to save. If these three calls run in any other order for one row, a row could commit the
     * VO built for the row before it.
     */
    private List<BacklogVO> backlogs;

    /**
     * Runs the whole upload job. It validates the basic parameters, loads the input workbook and
     * the lookup maps, and checks the headers of all selected sheets. It uploads rows only if
     * every header is valid, then writes the serialized status and a COMPLETED or STOPPED state to
     * the schedule import entity. The result reaches readers through that entity's result data,
     * because the method itself returns null. StestException is rethrown unchanged and any other
     * Throwable is wrapped in StestSystemException.
     */
    @Override
    protected BulkUploadStatusVO handleBulkUpload(Session session,
            TenantVO tenantVO, BulkUploadParamsVO params)
            throws StestException {
        StestLogger.startMethodInstrument(getClass().getName(),
                "ReqBulkUploadServiceBeanImpl##bulkBLOGUpload");
        BulkUploadStatusVO statusVO = new BulkUploadStatusVO();
        WritableWorkbook outputWorkbook = null;
        try {
            // These tenant date and time settings are passed down so that row validation and the
            // check-in time written to the output sheet use the user's own formats.
            UserSettings userSettings = tenantVO.getUserDateTimeSettings();
            // Extracting basic inputs and validating them

            String userId = params.getUserId();
            // userId, projectId and the loaded Project entity are preconditions; throwErrorIfNull
            // aborts the job before any file is opened if any of them is null.
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");

            Long projectId = params.getProjectId();
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId, "projectId");

            Project project = ProjectFactory.findByPrimaryKey(session,
                    projectId);
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(project,
                    "project entity");

            LOGGER.debug("userId " + userId + "projectId " + projectId);

            // A null, empty or whitespace-only projectProId throws IllegalArgumentException, which
            // the Throwable handler below turns into a StestSystemException.
            String projectProId = params.getProjectProId();
            if (projectProId == null || "".equals(projectProId.trim())) {
                throw new IllegalArgumentException(
                        "'projectProId' cannot be null or empty");
            }

            // This flag decides which master data maps are built below and which header labels
            // getImportConfigData copies. It also selects the output file location and the
            // activity code recorded at the end.
            boolean isFromBacklogModule = ReqAndTestCaseServiceUtilities
                    .isFromBacklogModule(session, projectId);

            // Form the input excel name from job full path name
            // Open the input XL

            Workbook inputXls = null;
            // The input name is the configured prefix followed by the job id. It is joined with
            // the attachment directory, a "//" separator and the xls extension. For job id J42 the
            // path becomes <input dir>//<prefix>J42.<ext>.
            String inputXlName = ALMApplicationProperties.BACKLOG_BULK_UPLOAD_INPUT_FILENAME
                    + params.getJobId();
            String inputXlPath = StestUtilities.stringConcat(
                    StestUtilities.getAttachmentPath(session,
                            ALMApplicationProperties.BULK_UPLOAD_BACKLOG_INPUT_FILEPATH),
                    "//",
                    inputXlName,
                    ".",
                    ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XLS_FILE_EXT);

            File inputXl = new File(inputXlPath);
            // jxl throws IOException or BiffException when the file is missing or is not a
            // readable workbook; both reach the Throwable handler and fail the job before anything
            // is written.
            inputXls = Workbook.getWorkbook(inputXl);
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(inputXls, "inputXls");

            // Get and validate sheetNo to import
            String sheetNoStr = params.getSheetNos();
            LOGGER.debug("Sheet numbers to import: " + sheetNoStr);
            // Turns the requested sheet list into sheet numbers for this workbook. Later code
            // subtracts 1 from each number before calling getSheet, so the numbers are 1-based.
            Integer[] sheetNos = BulkUploadUtilities.getSheetNos(sheetNoStr,
                    inputXls);
            params.getReqFolderId();
            Long blogTypeId = params.getBlogTypeId();

            RequirementType requirementType = null;

            // requirementType is null on this path, so the trace, linked defect and linked
            // document mappings in the config depend only on isFromBacklogModule.
            ReqImportConfigVO importConfigVO = this.getImportConfigData(params,
                    isFromBacklogModule, requirementType);

            // Prepare master data lookup maps
            List<Object[]> lov = null;
            HashMap<String, Long> statusDVMap = null;
            // The status list is optional. When it is absent, statusDVMap stays null and is passed
            // down as null to row validation.
            lov = params.getReqStatusValues();
            if (lov != null) {
                statusDVMap = this.getMasterDataAsMap(lov);
                LOGGER.debug("statusDVMap " + statusDVMap.size());
            }

            HashMap<String, String> projectUserDVMap = null;
            HashMap<String, Long> backlogItemDVMap = null;
            HashMap<String, Long> backlogSubTypeDVMap = null;
            HashMap<String, Long> backlogDVMap = null;
            HashMap<String, Long> phasesMap = null;
            HashMap<String, Long> releasesMap = null;
            // The remaining lookup maps are built only for backlog-module projects and stay null
            // otherwise. Each one maps a trimmed display text to its id, and getMasterDataAsMap
            // explains how duplicate texts are resolved.
            if (isFromBacklogModule) {

                // The project user and item type lists are read without a null check, because
                // getMasterDataAsTextMap and getMasterDataAsMap call size() on them. On the
                // backlog-module path both lists must therefore be present, or the job fails with
                // a system exception.
                lov = params.getProjectUserValues();
                projectUserDVMap = this.getMasterDataAsTextMap(lov);
                LOGGER.debug("projectUserDVMap " + projectUserDVMap.size());

                lov = params.getBacklogItemTypeValues();
                backlogItemDVMap = this.getMasterDataAsMap(lov);
                LOGGER.debug("backlogItemDVMap " + backlogItemDVMap.size());

                lov = params.getBacklogSubTypeValues();
                if (lov != null) {
                    backlogSubTypeDVMap = this.getMasterDataAsMap(lov);
                    LOGGER.debug("backlogSubTypeDVMap "
                            + backlogSubTypeDVMap.size());
                }

                lov = params.getBacklogEstimateDomainValues();
                if (lov != null) {
                    backlogDVMap = this.getMasterDataAsMap(lov);
                    LOGGER.debug("backlogDVMap " + backlogDVMap.size());
                }

                lov = params.getAllReleasesList();
                if (lov != null) {
                    releasesMap = this.getMasterDataAsMap(lov);
                    LOGGER.debug("releasesMap " + releasesMap.size());
                }

                lov = params.getAllSprintList();
                if (lov != null) {
                    phasesMap = this.getMasterDataAsMap(lov);
                    LOGGER.debug("phasesMap " + phasesMap.size());
                }

            }

            // Extract custom field info
            Map customFieldDataVOMap = params.getCustomFieldsInfo()
                    .getCustomFieldDataVOMap();

            // headerRowNo arrives as the number the user typed, counting from 1 (see
            // getImportConfigData).
            int headerRowNoAsInt = importConfigVO.getHeaderRowNo();

            // At least 2 rows above the header row are needed
            if (headerRowNoAsInt < 3) {
                String msg = ALMApplicationProperties.BULK_UPLOAD_CONFIG_HEADER_ROW_NO_INVALID;
                throw new StestException(msg);
            }
            // Converts the header row to jxl's 0-based row index and stores it back in the shared
            // config. registerFields and uploadWriteOutputXL both read it from there. For example,
            // a user value of 3 becomes index 2, which leaves rows 0 and 1 above it.
            importConfigVO.setHeaderRowNo(new Integer(headerRowNoAsInt - 1));

            // Load fields from all sheets to import
            int noOfSheetsToImport = sheetNos.length;
            Sheet inputSheet = null;
            FieldRegister fieldRegister = null;

            Integer sheetNumber = null;
            HashMap<Integer, FieldRegister> fieldRegisterMap = new HashMap<Integer, FieldRegister>();
            List<BulkUploadXlSheetErrors> allSheetErrors = new ArrayList<BulkUploadXlSheetErrors>();
            ArrayList<String> headerValidationErrors = null;
            BulkUploadXlSheetErrors eachSheetErrors = null;

            // Load all fields from all input sheets
            for (int i = 0; i < noOfSheetsToImport; i++) {
                sheetNumber = sheetNos[i];
                // Sheet numbers are 1-based while jxl indexes sheets from 0; the null check
                // reports a sheet number the workbook does not have.
                inputSheet = inputXls.getSheet(sheetNumber.intValue() - 1);
                if (inputSheet == null) {
                    String msg = ALMApplicationProperties.BULK_UPLOAD_CONFIG_INVALID_SHEET_NO;
                    msg = String.format(msg, sheetNumber);
                    ReqAndTestCaseServiceUtilities.throwStestException(msg,
                            "ERR_APP_001");
                }

                LOGGER.debug("sheetNumber " + sheetNumber);
                fieldRegister = this.registerFields(inputSheet, importConfigVO,
                        params, isFromBacklogModule);
                // Each sheet's FieldRegister is kept by sheet number, so that uploadWriteOutputXL
                // can reuse the column positions found here instead of scanning the headers again.
                fieldRegisterMap.put(sheetNumber, fieldRegister);

                // Store the header validation errors for the current sheet
                headerValidationErrors = fieldRegister
                        .getHeaderValidationErrors();
                // Only sheets that have header errors get an entry, so an empty allSheetErrors
                // means every selected sheet passed.
                if (!headerValidationErrors.isEmpty()) {
                    eachSheetErrors = new BulkUploadXlSheetErrors();
                    eachSheetErrors.setSheetNo(sheetNumber);
                    eachSheetErrors.setErrors(headerValidationErrors);
                    allSheetErrors.add(eachSheetErrors);
                }
            }

            // Record sheet errors
            statusVO.setSheetErrors(allSheetErrors);

            // Get schedule import entity
            ScheduleImport scheduleImportEntity = ScheduleImportFactory
                    .findByPrimaryKey(session, params.getImportScheduleId());

            // Iterate through sheets and upload backlogs
            boolean errorsFound = !allSheetErrors.isEmpty();
            if (!errorsFound) {
                ArrayList uploadAndWriteOutputXLResult = uploadWriteOutputXL(
                        session,
                        tenantVO,
                        params,
                        inputXls,
                        sheetNos,
                        importConfigVO,
                        fieldRegisterMap,
                        statusDVMap,
                        customFieldDataVOMap,
                        projectUserDVMap,
                        backlogItemDVMap,
                        blogTypeId,
                        isFromBacklogModule,
                        scheduleImportEntity,
                        userSettings,
                        releasesMap,
                        phasesMap,
                        backlogSubTypeDVMap,
                        backlogDVMap);

                // uploadWriteOutputXL returns its results by position: index 0 is the output
                // workbook, index 1 the job id and index 2 the per-sheet results. These casts
                // depend on that order.
                outputWorkbook = (WritableWorkbook) uploadAndWriteOutputXLResult
                        .get(0);
                statusVO.setSheetWiseCount((List<BulkUploadXlSheetResult>) uploadAndWriteOutputXLResult
                        .get(2));
                statusVO.setJobId((String) uploadAndWriteOutputXLResult.get(1));
                // Code to write activity of bulk upload

                ActivityDetailVO activityDetailVO = new ActivityDetailVO();
                ActivityVO activityVO = new ActivityVO();
                // The activity code records whether the import came from the requirement side or
                // the backlog module.
                if (!isFromBacklogModule) {
                    activityVO
                            .setCode("REQ_ACT_IMPORT");
                } else {
                    activityVO
                            .setCode("BACKLOG_ACT_IMPORT");
                }
                activityDetailVO.setActivityVO(activityVO);
                Iterator sheetIter = null;
                // Counts the rows saved across all sheets by subtracting each sheet's errors from
                // its total. For example, sheet 1 with 10 rows and 2 errors plus sheet 2 with 5
                // rows and 0 errors gives 13.
                Integer totalCount = 0;

                if (statusVO.getSheetWiseCount() != null) {
                    sheetIter = statusVO.getSheetWiseCount().iterator();
                }

                if (sheetIter != null) {

                    BulkUploadXlSheetResult bulkUploadXlSheetResultVO = null;

                    while (sheetIter.hasNext()) {
                        bulkUploadXlSheetResultVO = (BulkUploadXlSheetResult) sheetIter
                                .next();
                        totalCount += bulkUploadXlSheetResultVO.getTotalCount()
                                - bulkUploadXlSheetResultVO.getErrorCount();
                    }
                }
                LOGGER.debug(":1@session.isOpen() : " + session.isOpen());
                // uploadWriteOutputXL closes its session after a failed row commit and opens a new
                // one, but that new session lives only in its own local variable. If the session
                // here was closed that way, a fresh one is obtained and the schedule import entity
                // is read again through it, so that the activity save and the final update use a
                // live session.
                if (!session.isOpen()) {
                    session = getSession(tenantVO);
                    LOGGER.debug(":2@session.isOpen() : " + session.isOpen());
                    scheduleImportEntity = ScheduleImportFactory.findByPrimaryKey(
                            session, params.getImportScheduleId());
                }

                // An activity entry is saved only when at least one row was stored. key1 is the
                // saved-row count and key2 the lower-cased backlog type, so
                // getBacklogTypeDomainValue must not be null on this path.
                if (totalCount != 0) {
                    activityDetailVO.setKey1(totalCount.toString());
                    activityDetailVO.setKey2(params.getBacklogTypeDomainValue()
                            .toLowerCase());
                    com.tcs.stest.alm.service.CollaborationServiceBeanImpl collaborationService = new com.tcs.stest.alm.service.CollaborationServiceBeanImpl();
                    collaborationService.handleSaveActivity(session,
                            activityDetailVO, projectId, userId);
                }
            } else {
                // headerValidationErrors holds the list from the last sheet registered, which can
                // be empty when the errors came from an earlier sheet. The complete set is in
                // statusVO's sheet errors.
                if (headerValidationErrors != null) {
                    LOGGER.debug("Errors Found in sheet "
                            + headerValidationErrors);
                }
            }

            // Build the result VO and store as byte array in schedule import
            // table and finish up
            statusVO.setSuccessful(!errorsFound);
            AutomationUtilities automationUtilities = new AutomationUtilities();
            // The whole status VO is serialized and stored as the job's result data. This stored
            // copy is how the sheet errors and per-sheet counts become available after the job
            // ends.
            byte[] bytesData = automationUtilities.getObjectAsBytes(statusVO);

            scheduleImportEntity.setResultData(bytesData);
            scheduleImportEntity.setEndTime(new Timestamp(System
                    .currentTimeMillis()));

            // COMPLETED is used when all headers were valid and STOPPED when any sheet failed the
            // header check, regardless of row-level errors.
            if (!errorsFound) {
                scheduleImportEntity
                        .setStatus(DomainValuesFactory.findByDomainId(
                                session,
                                "TEXEC_SCHEDULE_STATUS_COMPLETED"));
            } else {
                scheduleImportEntity
                        .setStatus(DomainValuesFactory.findByDomainId(
                                session,
                                "TEXEC_SCHEDULE_STATUS_STOPPED"));
            }

            // The flush pushes the final status and result bytes to the database before the method
            // ends.
            session.update(scheduleImportEntity);
            session.flush();

        } catch (StestException e) {
            LOGGER.printStackTrace(e);
            throw e;
        } catch (Throwable th) {
            LOGGER.printStackTrace(th);
            throw new StestSystemException(th);
        } finally {
            // On the success path, uploadWriteOutputXL hands the output workbook over unwritten,
            // and this block is where it is written to disk and closed. It also runs when a later
            // step throws, so the output file keeps the row results written so far.
            try {
                if (outputWorkbook != null) {
                    outputWorkbook.write();
                    outputWorkbook.close();
                }
            } catch (WriteException wex) {
                LOGGER.debug("WRITE EXCEPTION");
                // A failure while writing the workbook surfaces as StestSystemException from the
                // finally block and replaces any exception that was already propagating.
                throw new StestSystemException(wex);
            } catch (IOException ioex) {
                LOGGER.debug("io exception");
                throw new StestSystemException(ioex);
            } finally {
                StestLogger.endMethodInstrument(getClass().getName(),
                        "handleBulkUpload");
            }
            StestLogger.endMethodInstrument(getClass().getName(),
                    "handleBulkUpload");
        }

        // The caller receives no status VO; the status is read from the schedule import entity
        // updated above.
        return null;
    }

    /**
     * Creates the output workbook as a copy of the input, then processes every selected sheet row
     * by row. For each row it validates, commits and writes the results into the output sheet, and
     * it updates the schedule import progress after each counted row. It returns [output workbook,
     * job id, per-sheet results] in that order. If it exits through an exception, the workbook is
     * written and closed here; otherwise the caller does this.
     */
    private ArrayList uploadWriteOutputXL(Session session, TenantVO tenantVO,
            BulkUploadParamsVO params, Workbook inputXls, Integer[] sheetNos,
            ReqImportConfigVO importConfig,
            HashMap<Integer, FieldRegister> fieldRegisterMap,
            HashMap<String, Long> statusDVMap, Map customFieldDataVOMap,
            HashMap<String, String> projectUserDVMap,
            HashMap<String, Long> backlogItemDVMap, Long BlogTypeId,
            boolean isFromBacklogModule, ScheduleImport scheduleImportEntity,
            UserSettings userSettings, HashMap<String, Long> releasesMap,
            HashMap<String, Long> phasesMap,
            HashMap<String, Long> backlogSubTypeDVMap,
            HashMap<String, Long> backlogDVMap) throws IOException,
            WriteException, StestException, NamingException {

        // Prepare the output work book common to all sheets

        Long projectId = params.getProjectId();
        Project project = com.tcs.stest.base.entity.ProjectFactory
                .findByPrimaryKey(session, projectId);
        // Portfolio projects get their own output file name and directory, but only on the
        // backlog-module path.
        boolean isPortfolioWorkspace = project.getPortfolioProject();

        String jobId = "";
        jobId = scheduleImportEntity.getJobId();
        LOGGER.debug("jobId: " + jobId);
        String outputXlName = "";
        String outputXlPath = "";
        LOGGER.debug("isFromBacklogModule: " + isFromBacklogModule
                + " isPortfolioWorkspace " + isPortfolioWorkspace);
        // There are three output locations: portfolio backlog, plain backlog and requirement. Each
        // path is the attachment directory, "/", the configured prefix plus the job id, ".", and
        // the xls extension.
        if (isFromBacklogModule) {
            if (isPortfolioWorkspace) {
                outputXlName = ALMApplicationProperties.PORTFOLIO_BACKLOG_BULK_UPLOAD_OUTPUT_FILENAME
                        + jobId;
                outputXlPath = StestUtilities
                        .getAttachmentPath(
                                session,
                                ALMApplicationProperties.BULK_UPLOAD_PORTFOLIO_BACKLOG_OUTPUT_FILEPATH)
                        + "/"
                        + outputXlName
                        + "."
                        + ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XLS_FILE_EXT;
            } else {
                outputXlName = ALMApplicationProperties.BACKLOG_BULK_UPLOAD_OUTPUT_FILENAME
                        + jobId;
                outputXlPath = StestUtilities
                        .getAttachmentPath(
                                session,
                                ALMApplicationProperties.BULK_UPLOAD_BACKLOG_OUTPUT_FILEPATH)
                        + "/"
                        + outputXlName
                        + "."
                        + ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XLS_FILE_EXT;
            }
        } else {
            outputXlName = ALMApplicationProperties.REQ_BULK_UPLOAD_OUTPUT_FILENAME
                    + jobId;
            outputXlPath = StestUtilities
                    .getAttachmentPath(
                            session,
                            ALMApplicationProperties.BULK_UPLOAD_REQ_OUTPUT_FILEPATH)
                    + "/"
                    + outputXlName
                    + "."
                    + ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XLS_FILE_EXT;
        }

        // Create the output XL from the input XL
        StestUtilities.checkIfValidPath(outputXlPath);
        File outputXlFile = new File(outputXlPath);

        // createNewFile returns false when the file already exists, so running the same job id
        // again fails with IllegalStateException instead of overwriting an earlier output file.
        boolean createdOutputXL = outputXlFile.createNewFile();
        if (!createdOutputXL) {
            throw new IllegalStateException("Output XL file for Job " + jobId
                    + " already exists");
        }

        // Workbook.createWorkbook copies every sheet of the input workbook into the new writable
        // workbook. The output sheets therefore start with the same rows and cells, and the result
        // columns are added to them.
        WritableWorkbook outputWorkbook = Workbook.createWorkbook(outputXlFile,
                inputXls);
        // This flag becomes true only just before the normal return. The finally block uses it to
        // write and close the workbook itself when an exception escapes; otherwise ownership
        // passes to the caller.
        boolean outputXLReturned = false;
        try {

        // Prepare maps of deleted statuses and item types

        List deletedBLOGStatus = BacklogFactory.findDeletedBlogStatus(session,
                BlogTypeId, projectId);

        // Builds a map of deleted statuses for this backlog type and project. It is handed to
        // status validation through the row parameters.
        HashMap<String, DomainValueVO> deletedStatusDVMap = BulkUploadUtilities
                .getDeletedMasterDataAsMapForBlog(deletedBLOGStatus, BlogTypeId);

        // Deleted item types are collected in the same way and placed in the row parameters.
        List deletedItemTypes = BacklogFactory.findDeletedItemTypes(session,
                BlogTypeId, projectId);

        HashMap<String, DomainValueVO> deletedItemTypesDVMap = BulkUploadUtilities
                .getDeletedMasterDataAsMapForBlog(deletedItemTypes, BlogTypeId);

        // Start throught each sheet and process each Row
        int noOfSheetsToImport = sheetNos.length;
        Integer sheetNumber = null;
        Sheet inputSheet = null;
        WritableSheet outputSheet = null;

        // mainHeaderRowNo is already 0-based (handleBulkUpload decremented it), and
        // firstHeaderRowNo is the row directly above it. With a user value of 3, the main header
        // is index 2, the first header index 1, and data rows start at index 3.
        int mainHeaderRowNo = importConfig.getHeaderRowNo();
        int firstHeaderRowNo = mainHeaderRowNo - 1;

        boolean freshSheet = false;
        FieldRegister fieldRegister = null;
        int rowNo = 0;
        int totalNoOfRows = 0;
        int rowStartIndex = -1;
        Cell inputCell = null;
        String jobIdCellText = null;
        ArrayList insertOutputColsResult = null;
        int stmIdColNo = -1;

        int sysOutputColNo = -1;
        int jobIdColNo = -1;
        int checkInCommentColNo = -1;

        int i = 0;
        int totalCount = 0;
        int errorCount = 0;

        int inStmIdColNo = -1;
        int inCheckInCommentColNo = -1;
        String checkInComment = null;
        String folderMainPath = "";
        ReqTestCaseOutputXLWriter outputXLWriter = null;
        ArrayList<String> rowErrors = null;
        String reqId = null;
        RowUploadParams rowUploadParams = null;
        BulkUploadXlSheetResult sheetResult = null;
        List<BulkUploadXlSheetResult> sheetResultsList = new ArrayList<BulkUploadXlSheetResult>();
        // The bean's own UserTransaction is fetched once. commitBacklog begins and ends it
        // separately for each saved row, so every row commits or rolls back on its own.
        UserTransaction utx = ctx.getUserTransaction();
        // These two totals run across all sheets and feed the live progress on the schedule import
        // entity. totalCount and errorCount are reset for each sheet and feed the per-sheet
        // results.
        Integer totalReqsProcessed = 0;
        Integer totalReqsError = 0;
        for (i = 0; i < noOfSheetsToImport; i++) {
            totalCount = 0;
            errorCount = 0;
            sheetResult = new BulkUploadXlSheetResult();
            sheetNumber = sheetNos[i];
            sheetResult.setSheetNo(sheetNumber);
            inputSheet = inputXls.getSheet(sheetNumber.intValue() - 1);
            outputSheet = outputWorkbook
                    .getSheet(sheetNumber.intValue() - 1);

            // Prepare the output columns and get necessary details for row
            // processing

            // a) Add STM Id col if not present
            boolean isBacklogImort = true;
            String stmIdColLabel = ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_BACKLOG_LABEL;
            // Adds the system output and STM id columns to the output sheet when they are missing.
            // The returned list holds, by position: whether the sheet was fresh, the first system
            // output column, and the STM id column.
            insertOutputColsResult = BulkUploadUtilities.insertOutputColumns(
                    inputSheet, outputSheet, mainHeaderRowNo, stmIdColLabel,
                    "Imported into " + folderMainPath, isBacklogImort);
            // freshSheet is false when the input already carried output columns from an earlier
            // import. Only then does the row loop below look at the job id cell to skip rows that
            // were already imported.
            freshSheet = (Boolean) insertOutputColsResult.get(0);
            sysOutputColNo = (Integer) insertOutputColsResult.get(1);
            stmIdColNo = (Integer) insertOutputColsResult.get(2);

            LOGGER.debug("freshSheet: " + freshSheet);
            LOGGER.debug("sysOutputColNo: " + sysOutputColNo);
            LOGGER.debug("stmIdColNo: " + stmIdColNo);

            // b) Get stm id col no from input sheet
            fieldRegister = fieldRegisterMap.get(sheetNumber);
            // Finds the input-side columns relative to the two header rows; inStmIdColNo is -1
            // when the input sheet has no STM id column.
            fieldRegister.populateInputParamColNos(firstHeaderRowNo,
                    mainHeaderRowNo, stmIdColLabel);

            inStmIdColNo = fieldRegister.getInStmIdColNo();
            LOGGER.debug("inStmIdColNo: " + inStmIdColNo);

            // c) Get the total no of rows
            totalNoOfRows = inputSheet.getRows();
            LOGGER.debug("totalNoOfRows: " + totalNoOfRows);

            // Process each row

            rowStartIndex = importConfig.getHeaderRowNo().intValue() + 1;
            reqId = null;
            // A new writer for each sheet, bound to this sheet's output columns. Every cell this
            // method writes for a row goes through it.
            outputXLWriter = new ReqTestCaseOutputXLWriter(outputSheet,
                    sysOutputColNo, checkInCommentColNo, stmIdColNo,
                    isFromBacklogModule);
            // The job id column is located relative to the first system output column returned by
            // insertOutputColumns.
            jobIdColNo = BulkUploadUtilities.getJobIdColNo(sysOutputColNo);

            String userId = params.getUserId();
            // The importing user's primary key is looked up once for each sheet; the rows
            // themselves only need userId, which validation and commit read from params.
            AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(
                    session, userId);
            Long userPK = appUser.getId();

            // Data rows run from the row after the main header up to, but not including, the
            // sheet's row count. With header index 2 and 10 rows, rows 3 through 9 are processed.
            for (rowNo = rowStartIndex; rowNo < totalNoOfRows; rowNo++) {

                // Skip row if there is prev import info
                jobIdCellText = null;
                // On a non-fresh sheet, a non-blank job id cell marks a row imported by an earlier
                // job. Such rows are skipped entirely: nothing is written for them and they are
                // not counted.
                if (!freshSheet) {
                    inputCell = inputSheet.getCell(jobIdColNo, rowNo);
                    jobIdCellText = inputCell.getContents();
                    jobIdCellText = jobIdCellText != null
                            && !"".equals(jobIdCellText.trim()) ? jobIdCellText
                            .trim() : null;
                }
                if (jobIdCellText == null) {

                    // Set height of row in output file
                    outputSheet.setRowView(rowNo,
                            ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_ROW_HEIGHT, false);

                    // Clear up system output columns and set output col height
                    outputXLWriter.writeBlankSystemOutput(rowNo, userSettings);

                    // Process requirement
                    if (inStmIdColNo != -1) {
                        inputCell = inputSheet.getCell(inStmIdColNo,
                                rowNo);
                        reqId = inputCell.getContents();
                    } else {
                        reqId = null;
                    }
                    // reqId is the trimmed STM id cell, or null when the column is absent or
                    // blank. It is passed to the status and owner checks; whether the row updates
                    // an existing backlog is decided separately from the backlog id column.
                    reqId = (reqId != null && !"".equals(reqId.trim())) ? reqId
                            .trim() : null;

                    // Reset VO list
                    backlogs = new ArrayList<BacklogVO>();

                    // Process row and send results to output XL
                    // Place all the parameters in one special object
                    rowUploadParams = new RowUploadParams();
                    // A new parameter holder is filled for every row. The lookup maps are the same
                    // map objects for all rows, not copies, so nothing in row processing should
                    // modify them.
                    rowUploadParams.setImportConfig(importConfig);
                    rowUploadParams.setInputSheet(inputSheet);
                    rowUploadParams.setOutputSheet(outputSheet);
                    rowUploadParams.setParams(params);
                    rowUploadParams.setFieldRegister(fieldRegister);
                    rowUploadParams.setRowNo(rowNo);
                    rowUploadParams.setStmIdColNo(stmIdColNo);
                    rowUploadParams.setSysOutputColNo(sysOutputColNo);
                    rowUploadParams.setStatusDVMap(statusDVMap);
                    rowUploadParams.setCustomFieldDataVOMap(customFieldDataVOMap);
                    rowUploadParams.setDeletedStatusDVMap(deletedStatusDVMap);
                    rowUploadParams.setBacklogItemDVMap(backlogItemDVMap);
                    rowUploadParams.setProjectUserDVMap(projectUserDVMap);
                    rowUploadParams
                            .setDeletedItemTypesDVMap(deletedItemTypesDVMap);
                    rowUploadParams.setBacklogItemDVMap(backlogItemDVMap);
                    rowUploadParams.setReleasesMap(releasesMap);
                    rowUploadParams.setBacklogDVMap(backlogDVMap);
                    rowUploadParams.setPhasesMap(phasesMap);
                    rowUploadParams.setBacklogSubTypeDVMap(backlogSubTypeDVMap);

                    ReqImportFieldMappingVO fieldMapping = importConfig
                            .getFieldMapping();
                    ReqImportBasicDetailsMappingVO basicDetailsMapping = fieldMapping
                            .getBasicDetails();
                    String colHeaderName = basicDetailsMapping.getStatus();

                    HashMap<String, Integer> reqFieldColNos = fieldRegister
                            .getEntityFieldColNos();
                    RowFieldValidator fieldValidator = new RowFieldValidator();
                    fieldValidator.setSheet(inputSheet);
                    fieldValidator.setEntityFieldColNos(reqFieldColNos);
                    fieldValidator.setUserPK(userPK);
                    fieldValidator.setUserSettings(userSettings);

                    // Validation builds this row's BacklogVO into the backlogs list and has
                    // already written any row errors to the output sheet.
                    rowErrors = processBlogRow(session, reqId, rowUploadParams,
                            outputXLWriter, params, BlogTypeId,
                            isFromBacklogModule, userSettings);

                    // Get checkincomment value if exists
                    if (inCheckInCommentColNo != -1) {
                        inputCell = inputSheet.getCell(inCheckInCommentColNo,
                                rowNo);
                        checkInComment = inputCell.getContents();
                        LOGGER.debug("checkInComment :" + checkInComment);
                        checkInComment = (checkInComment != null && !""
                                .equals(checkInComment.trim())) ? checkInComment
                                .trim() : null;

                        LOGGER.debug("checkInComment :" + checkInComment);

                    }

                    // Save the row
                    if (rowErrors.isEmpty()) {
                        LOGGER.debug("backlog : " + backlogs);
                        LOGGER.debug("@@@@backlogs  size: " + backlogs.size());
                        // The commit runs only for rows without errors. If it fails, the exception
                        // is logged and the row is counted as an error instead of stopping the
                        // job, so later rows are still processed.
                        try {
                            commitBacklog(session, tenantVO, utx, jobId,
                                    rowNo, outputXLWriter, params);
                        } catch (Throwable th) {
                            LOGGER.debug("Exception :" + th.getMessage());
                            LOGGER.printStackTrace(th);
                            totalReqsError = totalReqsError + 1;
                            // After a failed commit, the Hibernate session is closed and replaced,
                            // because a session that threw should not be reused. The replacement
                            // exists only in this method's local variable, which is why
                            // handleBulkUpload checks the session state itself afterwards.
                            if (session.isOpen()) {
                                session.close();
                            }
                            session = getSession(tenantVO);
                            errorCount++;
                        }

                    } else {
                        // Rows whose error list holds the association-row marker are not errors.
                        // They are neither counted nor given an error message in the output sheet.
                        if (!rowErrors
                                .contains(ALMApplicationProperties.BULK_UPLOAD_REQUIREMENT_ASSOCIATION_ROW)) {
                            totalReqsError = totalReqsError + 1;
                            errorCount++;
                        }
                        LOGGER.debug("rowErrors : " + rowErrors);
                    }

                    // Update schedule import entity
                    if (!rowErrors
                            .contains(ALMApplicationProperties.BULK_UPLOAD_REQUIREMENT_ASSOCIATION_ROW)) {
                        // Progress is written to the schedule import entity and flushed after each
                        // counted row, so the processed and error counts can be read while the job
                        // is still running.
                        totalCount++;
                        totalReqsProcessed = totalReqsProcessed + 1;
                        scheduleImportEntity
                                .setEntityProcessed(totalReqsProcessed);
                        scheduleImportEntity.setErrorCount(totalReqsError);
                        session.update(scheduleImportEntity);
                        session.flush();

                    }

                }

            }

            // The sheet's totalCount includes failed rows; handleBulkUpload later subtracts
            // errorCount from it to get the number saved.
            sheetResult.setErrorCount(errorCount);
            sheetResult.setTotalCount(totalCount);

            sheetResultsList.add(sheetResult);
        }

        // The caller reads these three entries by index, so they must stay in the order workbook,
        // job id, results.
        ArrayList uploadAndWriteOutputXLResult = new ArrayList();
        uploadAndWriteOutputXLResult.add(outputWorkbook);
        uploadAndWriteOutputXLResult.add(jobId);
        uploadAndWriteOutputXLResult.add(sheetResultsList);
        outputXLReturned = true;
        return uploadAndWriteOutputXLResult;
        } finally {
            // This path runs only when an exception is escaping. Errors during the write or close
            // are logged and swallowed here so that they do not hide the original exception.
            if (!outputXLReturned) {
                try {
                    outputWorkbook.write();
                    outputWorkbook.close();
                } catch (Throwable th) {
                    LOGGER.printStackTrace(th);
                }
            }
        }
    }

    /**
     * Validates one row by calling validateRowAndPopulateVOBLog, then writes the errors into that
     * row's output cells. Rows marked only as association rows are left unmarked. It returns the
     * validator's error list unchanged, and uploadWriteOutputXL decides from that list whether to
     * commit.
     */
    private ArrayList<String> processBlogRow(Session session, String reqId,
            RowUploadParams rowUploadParams,
            ReqTestCaseOutputXLWriter outputXLWriter, BulkUploadParamsVO params,
            Long blogTypeId, boolean isFromBacklogModule,
            UserSettings userSettings) throws WriteException, StestException {

        // The row index comes from the holder that uploadWriteOutputXL filled for this row.
        int rowNo = rowUploadParams.getRowNo();

        LOGGER.debug("ROWNO " + rowNo);
        // Validate requirement details and scenarios and prepare the data
        ArrayList<String> rowErrors = validateRowAndPopulateVOBLog(session,
                reqId, rowUploadParams, params, blogTypeId, isFromBacklogModule,
                userSettings);

        // If any validation errors, Push error msgs to output XL
        if (rowErrors != null
                && !rowErrors.isEmpty()
                && !rowErrors
                        .contains(ALMApplicationProperties.BULK_UPLOAD_REQUIREMENT_ASSOCIATION_ROW)) {
            // The association-row marker is an internal signal rather than a user-facing message,
            // so a list containing it is not written to the sheet.
            outputXLWriter.writeError(rowNo, rowErrors);
        }

        return rowErrors;
    }

    /**
     * This function validates the row fields and prepares the VO entities
     */
    private ArrayList<String> validateRowAndPopulateVOBLog(Session session,
            String reqId, RowUploadParams rowUploadParams,
            BulkUploadParamsVO params, Long blogTypeId,
            boolean isFromBacklogModule, UserSettings userSettings)
            throws StestException {

        // Initialize common objects and variables
        Boolean valueSpecified = false;
        // Each field below follows the same pattern. columnSpecified says the field is mapped to a
        // header, and valueSpecified says the row's cell for it is non-blank. noBlankCells ORs
        // their conjunction across all fields, and the two per-field flags are reset after each
        // field. At the end, a false noBlankCells means no mapped cell in the row had a value.
        Boolean columnSpecified = false;
        Boolean noBlankCells = false;

        LOGGER.debug("reqId===>" + reqId);
        int rowNo = rowUploadParams.getRowNo();

        Sheet inputSheet = rowUploadParams.getInputSheet();
        ReqImportConfigVO importConfig = rowUploadParams.getImportConfig();
        FieldRegister fieldRegister = rowUploadParams.getFieldRegister();

        // Lookup maps
        HashMap<String, Long> statusDVMap = rowUploadParams.getStatusDVMap();
        LOGGER.debug("statusDVMap===>" + statusDVMap);
        HashMap<String, Long> priorityDVMap = rowUploadParams.getPriorityDVMap();
        Map customFieldDataVOMap = rowUploadParams.getCustomFieldDataVOMap();

        HashMap<String, DomainValueVO> deletedPriorityDVMap = rowUploadParams
                .getDeletedReqPrioritiesDVMap();
        HashMap<String, DomainValueVO> deletedStatusDVMap = rowUploadParams
                .getDeletedStatusDVMap();
        ArrayList<String> rowErrors = new ArrayList<String>();

        String colHeaderName = null;
        String textItemsCsv = "";
        String[] textItemsArr = null;
        String[] traceInColHeadersArr = null;
        String[] traceOutColHeadersArr = null;

        HashMap<String, Integer> reqFieldColNos = fieldRegister
                .getEntityFieldColNos();
        LOGGER.debug("#####reqFieldColNos " + reqFieldColNos);
        Long projectId = rowUploadParams.getParams().getProjectId();
        String userId = rowUploadParams.getParams().getUserId();

        LOGGER.debug("userid in validate row in bulkupload-----" + userId);
        String[] traceInArray = null;
        String[] traceOutArray = null;
        Boolean isEntityValid = false;

        // The importing user's primary key lets the field validator and the test-case lookups
        // below apply user-specific checks, such as test cases drafted by that user.
        AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session,
                userId);
        Long userPK = appUser.getId();

        // Initialize row field validator with needed data
        RowFieldValidator fieldValidator = new RowFieldValidator();
        fieldValidator.setSheet(inputSheet);
        fieldValidator.setEntityFieldColNos(reqFieldColNos);
        fieldValidator.setUserPK(userPK);
        fieldValidator.setUserSettings(userSettings);

        // The header row is recomputed from the raw parameter string rather than taken from the
        // config. The result is the same 0-based index, for example "3" giving 2, and it is used
        // for the coverage header and association-column lookups.
        int headerRowNoAsInt = Integer.parseInt(params.getHeaderRowNo());
        Integer headerRowNumber = new Integer(headerRowNoAsInt - 1);

        String roleIdCsv = params.getRoleIdCsv();
        String groupIdCsv = params.getGroupIdCsv();

        colHeaderName = null;
        String wizColHeaderName = null;
        valueSpecified = false;
        columnSpecified = false;
        noBlankCells = false;

        LOGGER.debug("Params default status ,prioriyt " + params.getDefaultStatus()
                + " " + params.getDefaultPriority());
        LOGGER.debug("FIRST valueSpecified " + valueSpecified
                + " columnSpecified  " + columnSpecified + " noBlankCells "
                + noBlankCells);

        valueSpecified = false;
        columnSpecified = false;
        noBlankCells = false;
        wizColHeaderName = null;
        // These parameters are the wizard defaults. A field falls back to its default when its
        // column is not mapped or its cell is blank, but not when the cell holds an invalid value.
        Long defaultStatus = params.getDefaultStatus();
        Long defaultitemType = params.getDefaultItemType();
        Long defaultPhase = params.getDefaultPhase();
        params.getDefaultTeam();
        Long defaultRelase = params.getDefaultRelease();
        Long defaultItemSubType = params.getDefaultItemSubType();
        params.getDefaultOwner();
        Long defaultEstimateDV = params.getDefaultEstimateDomainValue();
        Long defaultEsstimate = params.getDefaultEstimate();
        Long defaultDValue = params.getDefaultEstimateDomainValue();

        // Initialize the backlog VO
        BacklogVO backlogVO = new BacklogVO();

        // Get status value col header
        LOGGER.debug("defaultStatus====>" + defaultStatus);
        ReqImportFieldMappingVO fieldMapping = importConfig.getFieldMapping();
        boolean nullable = true;
        ReqImportBasicDetailsMappingVO basicDetailsMapping = fieldMapping
                .getBasicDetails();

        // This first pass over the status column only records whether the status cell is filled,
        // for the blank-row check. The status value itself is resolved in the next block.
        colHeaderName = basicDetailsMapping.getStatus();

        LOGGER.debug("COL HEADER NAME " + colHeaderName);

        String fieldValue = null;
        if (!(colHeaderName == null || "".equals(colHeaderName))) {
            columnSpecified = true;
            fieldValue = fieldValidator.getFieldValue(rowNo, colHeaderName,
                    true, true);
            if (!(fieldValue == null || "".equals(fieldValue))) {
                valueSpecified = true;
            }
        }

        // Example: if status is mapped and filled, noBlankCells becomes true and stays true for
        // the rest of the row, whatever the remaining fields hold.
        noBlankCells = noBlankCells || (columnSpecified && valueSpecified);
        columnSpecified = false;
        valueSpecified = false;

        LOGGER.debug("STAT valueSpecified " + valueSpecified
                + " columnSpecified  " + columnSpecified + " noBlankCells "
                + noBlankCells);

        Long typePK = null;

        String summary = null;
        String ownerId = null;

        // Get all master data

        HashMap<String, String> projectUserDVMap = rowUploadParams
                .getProjectUserDVMap();

        HashMap<String, Long> backlogItemDVMap = rowUploadParams
                .getBacklogItemDVMap();

        HashMap<String, Long> backlogSubMap = rowUploadParams
                .getBacklogSubTypeDVMap();

        HashMap<String, Long> releaseMap = rowUploadParams.getReleasesMap();

        HashMap<String, Long> phasesMap = rowUploadParams.getPhasesMap();

        HashMap<String, Long> backlogDVMap = rowUploadParams.getBacklogDVMap();

        HashMap<String, DomainValueVO> deleteItemTypesDVMap = rowUploadParams
                .getDeletedItemTypesDVMap();

        // Get status value col header
        colHeaderName = basicDetailsMapping.getStatus();

        LOGGER.debug("COL HEADER for blog status " + colHeaderName);

        Long statusPK = null;
        List startStateList = null;
        // When the status cell is filled, it is checked against the allowed start states for this
        // backlog type. When the cell is blank or the column is not mapped, the default status is
        // used.
        if (!(colHeaderName == null || "".equals(colHeaderName))) {
            columnSpecified = true;
            fieldValue = fieldValidator.getFieldValue(rowNo, colHeaderName,
                    true, true);
            LOGGER.debug("fieldValue===>" + fieldValue);
            if (!(fieldValue == null || "".equals(fieldValue))) {
                try {
                    RequirementServiceBeanImpl reqService = new RequirementServiceBeanImpl();
                    // Feature backlogs look up start states with a fixed project argument, while
                    // other types use the row's project id.
                    if (params.getBacklogTypeDomainValue().equalsIgnoreCase(
                            "Feature")) {
                        startStateList = reqService.getStartStateForBackLog(
                                session, Long.valueOf(1), blogTypeId);
                    } else {
                        startStateList = reqService.getStartStateForBackLog(
                                session, projectId, blogTypeId);
                    }

                    // getValidateStatusMap resolves the text to a status id, using the status and
                    // deleted-status maps, the start states and the default status. It reports
                    // problems by throwing StestException.
                    statusPK = BulkUploadUtilities
                            .getValidateStatusMap(session, projectId, reqId,
                                    startStateList, rowNo, statusDVMap,
                                    deletedStatusDVMap, true, colHeaderName,
                                    params.getDefaultStatus(), null,
                                    fieldValidator, null);
                    LOGGER.debug("fieldValue===>" + statusPK);
                } catch (StestException ex) {
                    // The failure becomes a row error and statusPK stays null. The row then
                    // carries an error, so it is never committed with that null status.
                    fieldValidator.getRowErrors().add(ex.getMessage());
                }
            } else {
                statusPK = defaultStatus;
            }
        } else {
            statusPK = defaultStatus;
        }
        // The status block above never sets valueSpecified, so only the first status pass counts
        // towards noBlankCells.
        noBlankCells = noBlankCells || (columnSpecified && valueSpecified);
        columnSpecified = false;
        valueSpecified = false;

        LOGGER.debug("PRI valueSpecified " + valueSpecified
                + " columnSpecified  " + columnSpecified + " noBlankCells "
                + noBlankCells);

        Long BLogID = null;

        // set status
        backlogVO.setStatus(BulkUploadUtilities.getDomainValueVO(statusPK));

        // Summary is validated only when the cell is non-blank. A mapped but blank summary
        // therefore leaves the VO's summary null instead of applying any default.
        colHeaderName = basicDetailsMapping.getSummary();

        LOGGER.debug("COL HEADER NAME " + colHeaderName);
        String val;

        if (!(colHeaderName == null || "".equals(colHeaderName))) {
            columnSpecified = true;

            fieldValue = fieldValidator.getFieldValue(rowNo, colHeaderName,
                    true, true);
            if (!(fieldValue == null || "".equals(fieldValue))) {
                valueSpecified = true;
                summary = fieldValidator.validateTextField(rowNo, colHeaderName,
                        false);
            }
        }
        noBlankCells = noBlankCells || (columnSpecified && valueSpecified);
        columnSpecified = false;
        valueSpecified = false;

        LOGGER.debug("summaryvalueSpecified " + valueSpecified
                + " columnSpecified  " + columnSpecified + " noBlankCells "
                + noBlankCells);
        backlogVO.setSummary(summary);

        // Backlog Description

        colHeaderName = basicDetailsMapping.getDescription();

        if (!(colHeaderName == null || "".equals(colHeaderName))) {
            columnSpecified = true;
        }

        // Description is validated with nullable set to true, and the validated text, rather than
        // the raw cell, decides whether a value was specified.
        String description = fieldValidator.validateTextField(rowNo,
                colHeaderName, nullable);
        backlogVO.setDescription(description);

        if (!(description == null || "".equals(description))) {
            valueSpecified = true;
        }

        noBlankCells = noBlankCells || (columnSpecified && valueSpecified);
        columnSpecified = false;
        valueSpecified = false;

        // Backlog ID

        colHeaderName = basicDetailsMapping.getBacklogId();

        LOGGER.debug("COL HEADER NAME " + colHeaderName);

        if (!(colHeaderName == null || "".equals(colHeaderName))) {
            columnSpecified = true;

            fieldValue = fieldValidator.getFieldValue(rowNo, colHeaderName,
                    true, true);
            if (!(fieldValue == null || "".equals(fieldValue))) {

                try {
                    valueSpecified = true;
                    // A parseable backlog id turns the row into an update of that backlog. An
                    // unparseable id adds a row error, so the row is not committed and never falls
                    // through to a new add.
                    BLogID = fieldValidator
                            .validateLongField(
                                    fieldValue.trim(),
                                    ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_BACKLOG_LABEL,
                                    true);

                }

                catch (StestException ex) {
                    fieldValidator.getRowErrors().add(ex.getMessage());
                }
            }

        }
        noBlankCells = noBlankCells || (columnSpecified && valueSpecified);
        columnSpecified = false;
        valueSpecified = false;

        LOGGER.debug("estimate valueSpecified " + valueSpecified
                + " columnSpecified  " + columnSpecified + " noBlankCells "
                + noBlankCells);

        // commitBacklog reads isUpdate to choose between BacklogService.updateBacklog and
        // addBacklog.
        if (BLogID != null) {
            backlogVO.setIsUpdate(true);
            backlogVO.setBlogPk(BLogID);
        } else {
            backlogVO.setIsUpdate(false);
        }

        // Backlog ITem Type

        colHeaderName = basicDetailsMapping.getBlogType();

        LOGGER.debug("COL HEADER NAME " + colHeaderName);

        if (!(colHeaderName == null || "".equals(colHeaderName))) {
            columnSpecified = true;

            fieldValue = fieldValidator.getFieldValue(rowNo, colHeaderName,
                    true, true);
            if (!(fieldValue == null || "".equals(fieldValue))) {

                try {
                    valueSpecified = true;
                    // Item type text must match a key of the item type map built in
                    // handleBulkUpload. An unmatched value is reported as a row error and typePK
                    // stays null.
                    typePK = fieldValidator.validateLOVField(
                            ALMApplicationProperties.BULK_UPLOAD_REQ_FIELD_TYPE,
                            fieldValue.trim(), backlogItemDVMap);
                } catch (StestException ex) {
                    fieldValidator.getRowErrors().add(ex.getMessage());
                }
            } else {
                // A mapped but blank cell and an unmapped column both fall back to the default
                // item type.
                typePK = defaultitemType;
            }
        } else {
            typePK = defaultitemType;
        }
        noBlankCells = noBlankCells || (columnSpecified && valueSpecified);
        columnSpecified = false;
        valueSpecified = false;

        LOGGER.debug("itemtype valueSpecified " + valueSpecified
                + " columnSpecified  " + columnSpecified + " noBlankCells "
                + noBlankCells);

        // The item type VO is built even when typePK is null, so setItemType always receives an
        // object.
        DomainValueVO itemDomValVO = BulkUploadUtilities
                .getDomainValueVO(typePK);
        itemDomValVO.setId(typePK);
        backlogVO.setItemType(itemDomValVO);

        // Owner, release, team, acceptance criteria and benefits are read only for Feature and
        // Story backlogs. Any other backlog type carries just status, summary, description,
        // backlog id, item type and custom fields.
        if (params.getBacklogTypeDomainValue().equalsIgnoreCase(
                "Feature")
                || params.getBacklogTypeDomainValue().equalsIgnoreCase(
                        "Story")) {
            colHeaderName = basicDetailsMapping.getOwner();

            LOGGER.debug("COL HEADER NAME " + colHeaderName);

            if (!(colHeaderName == null || "".equals(colHeaderName))) {
                columnSpecified = true;

                fieldValue = fieldValidator.getFieldValue(rowNo, colHeaderName,
                        true, true);
                if (!(fieldValue == null || "".equals(fieldValue))) {

                    try {
                        valueSpecified = true;
                        // The owner text is checked against the project user map; the resulting id
                        // is also used below to check team membership.
                        ownerId = fieldValidator
                                .validateUserSelectField(
                                        session,
                                        reqId,
                                        ALMApplicationProperties.BULK_UPLOAD_REQ_FIELD_OWNER,
                                        fieldValue.trim(), projectUserDVMap,
                                        projectId);
                    } catch (StestException ex) {
                        fieldValidator.getRowErrors().add(ex.getMessage());
                    }
                }
            }

            // The owner is applied only when validation produced a non-blank id. A blank cell
            // leaves the owner unchanged, because updateOwner stays unset.
            if (ownerId != null && !"".equals(ownerId.trim())) {
                backlogVO.setOwnerId(ownerId);
                backlogVO.setUpdateOwner(true);
            }

            noBlankCells = noBlankCells || (columnSpecified && valueSpecified);
            columnSpecified = false;
            valueSpecified = false;

            LOGGER.debug("owner valueSpecified " + valueSpecified
                    + " columnSpecified  " + columnSpecified + " noBlankCells "
                    + noBlankCells);

            // Only Feature backlogs take a sub-type and an estimate domain value; Story backlogs
            // take a numeric estimate and a phase instead.
            if (params.getBacklogTypeDomainValue().equalsIgnoreCase(
                    "Feature")) {
                Long subType = null;

                colHeaderName = basicDetailsMapping.getBlogSubType();

                LOGGER.debug("COL HEADER NAME " + colHeaderName);

                if (!(colHeaderName == null || "".equals(colHeaderName))) {
                    columnSpecified = true;

                    fieldValue = fieldValidator.getFieldValue(rowNo,
                            colHeaderName, true, true);
                    if (!(fieldValue == null || "".equals(fieldValue))) {

                        try {
                            valueSpecified = true;
                            subType = fieldValidator
                                    .validateLOVField(
                                            ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_OUT_XL_FIELD_LABEL_SUB_TYPE,
                                            fieldValue.trim(), backlogSubMap);
                        } catch (StestException ex) {
                            fieldValidator.getRowErrors().add(ex.getMessage());
                        }
                    } else {
                        // The default sub-type is used only when one was supplied, so subType can
                        // remain null.
                        if (null != defaultItemSubType) {
                            subType = defaultItemSubType;
                        }
                    }

                } else {
                    if (null != defaultItemSubType) {
                        subType = defaultItemSubType;
                    }
                }

                noBlankCells = noBlankCells
                        || (columnSpecified && valueSpecified);
                columnSpecified = false;
                valueSpecified = false;

                LOGGER.debug("subType valueSpecified " + valueSpecified
                        + " columnSpecified  " + columnSpecified
                        + " noBlankCells " + noBlankCells);

                // The sub-type VO is set even when subType is null, in the same way as the item
                // type VO above.
                itemDomValVO = BulkUploadUtilities.getDomainValueVO(subType);
                itemDomValVO.setId(subType);
                backlogVO.setSubType(itemDomValVO);

                Long esdv = null;

                colHeaderName = basicDetailsMapping.getEstimateDomainValue();

                LOGGER.debug("COL HEADER NAME " + colHeaderName);

                if (!(colHeaderName == null || "".equals(colHeaderName))) {
                    columnSpecified = true;

                    fieldValue = fieldValidator.getFieldValue(rowNo,
                            colHeaderName, true, true);
                    if (!(fieldValue == null || "".equals(fieldValue))) {

                        try {
                            valueSpecified = true;
                            // The estimate domain value must be a key of the estimate domain map.
                            // That map is null when handleBulkUpload received no list for it.
                            esdv = fieldValidator
                                    .validateLOVField(
                                            ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_ESTIMATE_DOMAIN_VALUE,
                                            fieldValue.trim(), backlogDVMap);
                        } catch (StestException ex) {
                            fieldValidator.getRowErrors().add(ex.getMessage());
                        }
                    } else {
                        if (null != defaultDValue) {
                            esdv = defaultDValue;
                        }
                    }
                } else {
                    if (null != defaultDValue) {
                        esdv = defaultDValue;
                    }
                }

                noBlankCells = noBlankCells
                        || (columnSpecified && valueSpecified);
                columnSpecified = false;
                valueSpecified = false;

                LOGGER.debug("itemtype valueSpecified " + valueSpecified
                        + " columnSpecified  " + columnSpecified
                        + " noBlankCells " + noBlankCells);

                itemDomValVO = BulkUploadUtilities.getDomainValueVO(esdv);

                itemDomValVO.setId(esdv);
                backlogVO.setEstimateDomainValue(itemDomValVO);

            } else if (params.getBacklogTypeDomainValue().equalsIgnoreCase(
                    "Story")) {
                // Story estimates are parsed as whole numbers through validateLongField; a bad
                // number becomes a row error.
                Long estimate = null;
                colHeaderName = basicDetailsMapping.getEstimate();

                LOGGER.debug("COL HEADER NAME " + colHeaderName);

                if (!(colHeaderName == null || "".equals(colHeaderName))) {
                    columnSpecified = true;

                    fieldValue = fieldValidator.getFieldValue(rowNo,
                            colHeaderName, true, true);
                    if (!(fieldValue == null || "".equals(fieldValue))) {

                        try {
                            valueSpecified = true;
                            estimate = fieldValidator
                                    .validateLongField(
                                            fieldValue.trim(),
                                            ALMApplicationProperties.BULK_UPLOAD_REQ_FIELD_ESTIMATE,
                                            true);
                        } catch (StestException ex) {
                            fieldValidator.getRowErrors().add(ex.getMessage());
                        }
                    } else {
                        if (null != defaultEsstimate) {
                            estimate = defaultEsstimate;
                        }
                    }
                } else {
                    if (null != defaultEsstimate) {
                        estimate = defaultEsstimate;
                    }
                }

                noBlankCells = noBlankCells
                        || (columnSpecified && valueSpecified);
                columnSpecified = false;
                valueSpecified = false;

                LOGGER.debug("estimate valueSpecified " + valueSpecified
                        + " columnSpecified  " + columnSpecified
                        + " noBlankCells " + noBlankCells);
                backlogVO.setEstimate(estimate);
                // updateEstimate is set even when estimate is null, so a Story row with no
                // estimate and no default carries a null estimate flagged for update.
                backlogVO.setUpdateEstimate(true);

                Long phaseId = null;
                colHeaderName = basicDetailsMapping.getPhase();

                LOGGER.debug("COL HEADER NAME " + colHeaderName);

                if (!(colHeaderName == null || "".equals(colHeaderName))) {
                    columnSpecified = true;

                    fieldValue = fieldValidator.getFieldValue(rowNo,
                            colHeaderName, true, true);
                    if (!(fieldValue == null || "".equals(fieldValue))) {

                        try {
                            valueSpecified = true;
                            // The phase text is matched against the sprint map, and the id it
                            // yields is stored as the sprint id.
                            phaseId = fieldValidator
                                    .validateLOVField(
                                            ALMApplicationProperties.ENTITY_TYPE_LABEL_PHASE,
                                            fieldValue.trim(), phasesMap);
                        } catch (StestException ex) {
                            fieldValidator.getRowErrors().add(ex.getMessage());
                        }
                    } else {
                        if (null != defaultPhase) {
                            phaseId = defaultPhase;
                        }
                    }
                } else {
                    if (null != defaultPhase) {
                        phaseId = defaultPhase;
                    }
                }
                if (null != phaseId) {
                    backlogVO.setSprintId(phaseId);
                }

                noBlankCells = noBlankCells
                        || (columnSpecified && valueSpecified);
                columnSpecified = false;
                valueSpecified = false;

                LOGGER.debug("phaseId valueSpecified " + valueSpecified
                        + " columnSpecified  " + columnSpecified
                        + " noBlankCells " + noBlankCells);
            }

            // Release applies to both Feature and Story backlogs; it is set on the VO only when a
            // value or a default exists.
            Long releaseId = null;
            colHeaderName = basicDetailsMapping.getRelease();

            LOGGER.debug("COL HEADER NAME " + colHeaderName);

            if (!(colHeaderName == null || "".equals(colHeaderName))) {
                columnSpecified = true;

                fieldValue = fieldValidator.getFieldValue(rowNo, colHeaderName,
                        true, true);
                if (!(fieldValue == null || "".equals(fieldValue))) {

                    try {
                        valueSpecified = true;
                        releaseId = fieldValidator
                                .validateLOVField(
                                        ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_RELEASE,
                                        fieldValue.trim(), releaseMap);
                    } catch (StestException ex) {
                        fieldValidator.getRowErrors().add(ex.getMessage());
                    }
                } else {
                    if (null != defaultRelase) {
                        releaseId = defaultRelase;
                    }
                }
            } else {
                if (null != defaultRelase) {
                    releaseId = defaultRelase;
                }
            }
            if (null != releaseId) {
                backlogVO.setReleaseId(releaseId);
            }

            noBlankCells = noBlankCells || (columnSpecified && valueSpecified);
            columnSpecified = false;
            valueSpecified = false;

            LOGGER.debug("Release valueSpecified " + valueSpecified
                    + " columnSpecified  " + columnSpecified + " noBlankCells "
                    + noBlankCells);

            // get backlog team
            colHeaderName = basicDetailsMapping.getTableCellTextForTeam();

            // A team is applied only if it exists in the project, passes the parent-backlog check
            // and, when an owner is given, contains that owner.
            String teamId = null;
            String teamName = null;
            boolean hasTeamError = false;
            boolean isOwnerIsValid = true;
            SecurityGroup team = null;

            LOGGER.debug("COL HEADER NAME " + colHeaderName);
            if (!(colHeaderName == null || "".equals(colHeaderName))) {
                columnSpecified = true;

                teamName = fieldValidator.validateTextField(rowNo,
                        colHeaderName, true);

                LOGGER.debug("teamName========>" + teamName);
                if (!(teamName == null)) {

                    valueSpecified = true;
                    // The team id is the text between the first "(" and the last ")". For example,
                    // "Alpha (T12)" gives "T12". Without both brackets teamId stays null and is
                    // passed to the lookup as null.
                    if (teamName.indexOf("(") != -1
                            && teamName.indexOf(")") != -1) {
                        teamId = teamName.substring(teamName.indexOf("(") + 1,
                                teamName.lastIndexOf(")"));
                    }
                    // The team is looked up by that id within the project; no match becomes a
                    // no-such-team row error below.
                    team = SecurityGroupFactory.findByTeamId(session, teamId,
                            projectId);

                    if (team != null && team.getId() != null) {

                        // get teams of parent backlog
                        if (backlogVO.getParentBlogId() != null) {
                            // With a parent backlog, the team must pass validateTeamsForBacklogs
                            // for that parent, and a failure there sets hasTeamError.
                            LOGGER.debug("Checking for parent backlog teams");
                            RequirementServiceBeanImpl reqService = new RequirementServiceBeanImpl();
                            Requirement parentBacklog = RequirementFactory
                                    .findByReqId(session, backlogVO.getParentBlogId(), projectId);

                            try {
                                LOGGER.debug("parentBacklog" + parentBacklog
                                        + "team" + team + "userId" + userId);
                                if (parentBacklog != null
                                        && !"".equals(parentBacklog)
                                        && team != null && !"".equals(team)) {
                                    LOGGER.debug("inside newlly added loop ");
                                    reqService.validateTeamsForBacklogs(session,
                                            parentBacklog, team, null, userId);

                                }

                                // An owner given on the row must belong to the chosen team. If the
                                // owner is missing from the team, the row gets an error and the
                                // team is not set.
                                if (ownerId != null
                                        && !"".equals(ownerId.trim())) {
                                    Long appUserId = SecurityGroupFactory
                                            .findUserIdInTeamByUserID(session,
                                                    team.getId(), ownerId);
                                    LOGGER.debug("appUserId=======>" + appUserId);
                                    if (appUserId == null) {
                                        isOwnerIsValid = false;
                                        String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_OWNER_NOT_IN_TEAM;
                                        msg = String.format(msg, ownerId,
                                                teamName);
                                        fieldValidator.getRowErrors()
                                                .add(msg);
                                    }
                                }

                            } catch (StestException se) {
                                hasTeamError = true;
                                fieldValidator.getRowErrors().add(se.getMessage());
                            }

                        }

                        // Only a team that passed both checks is stored. Otherwise no team is
                        // stored, and commitBacklog falls back to the project team.
                        if (!hasTeamError && isOwnerIsValid) {
                            LOGGER.debug("saving team name");
                            backlogVO.setBlogTeamId(team.getId());
                            backlogVO.setUpdateTeam(true);
                        }

                    } else {
                        // The message is formatted with the full cell text, not the extracted id,
                        // so the user sees what they typed.
                        String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_NO_SUCH_TEAM_EXIST;
                        msg = String.format(msg, teamName);
                        fieldValidator.getRowErrors().add(msg);
                    }
                }

            }

            noBlankCells = noBlankCells || (columnSpecified && valueSpecified);

            LOGGER.debug("Backlog Team  valueSpecified " + valueSpecified
                    + " columnSpecified  " + columnSpecified + " noBlankCells "
                    + noBlankCells);

            columnSpecified = false;
            valueSpecified = false;

            // The acceptance criteria cell holds entries separated by ";", each written as name,
            // optionally followed by ":" and comma-separated test case ids.
            colHeaderName = basicDetailsMapping.getAcceptanceCriteria();
            if (!(colHeaderName == null || "".equals(colHeaderName))) {
                columnSpecified = true;

            }
            String accCrirteriaNameCSV = null;
            if (columnSpecified) {

                fieldValue = fieldValidator.validateTextField(rowNo,
                        colHeaderName, true);
                if (!(fieldValue == null || "".equals(fieldValue))) {

                    valueSpecified = true;
                    // Empty entries between separators are skipped. If the cell holds only
                    // separators, no name is collected and the default acceptance criteria are
                    // used.
                    String[] accCrirteriaAndTcaseFormat = fieldValue
                            .split(";");
                    String accCriteria = null;
                    String tcaseCSV = null;
                    TestCase tcase = null;

                    String invalidTcaseCSV = null;
                    boolean isValidTcases = true;
                    HashMap tcaseList = new HashMap();
                    List testCaseId = new ArrayList();
                    LOGGER.debug("check1");
                    for (int j = 0; j < accCrirteriaAndTcaseFormat.length; j++) {
                        testCaseId = new ArrayList();
                        invalidTcaseCSV = null;

                        LOGGER.debug("check2*----"
                                + accCrirteriaAndTcaseFormat);

                        if (!"".equals(accCrirteriaAndTcaseFormat[j])) {
                            String accCriteriaName = null;

                            accCriteria = accCrirteriaAndTcaseFormat[j];
                            LOGGER.debug("check2*----" + accCriteria);

                            // The criterion name is the text before the first ":" of the entry.
                            accCriteriaName = accCriteria
                                    .split(":")[0];
                            LOGGER.debug("accCriteriaName===>"
                                    + accCriteriaName);

                            if (null == accCrirteriaNameCSV) {
                                accCrirteriaNameCSV = accCriteriaName;
                            } else {
                                // Names are joined with "@end@". For example, "Login
                                // ok:TC-1,TC-2;Logout" gives "Login ok@end@Logout".
                                accCrirteriaNameCSV = accCrirteriaNameCSV + "@end@" + accCriteriaName;
                            }

                            LOGGER.debug("prcession each accCrirteriaCSV===>"
                                    + accCrirteriaNameCSV);

                            // Only the text between the first and the second ":" is treated as the
                            // test case list.
                            if (accCriteria
                                    .split(":").length > 1) {

                                tcaseCSV = accCriteria
                                        .split(":")[1];

                                LOGGER.debug("tcaseCSV from excel " + tcaseCSV);

                                String testCaseCSV = tcaseCSV.substring(0,
                                        tcaseCSV.length());
                                LOGGER.debug("testCaseCSV===>" + testCaseCSV);
                                if (!(testCaseCSV == null || "".equals(testCaseCSV))) {

                                    String[] caseId = testCaseCSV.trim()
                                            .split(",");
                                    for (int i = 0; i < caseId.length; i++) {
                                        if (!"".equals(caseId[i])) {

                                            LOGGER.debug("caseId[i]===>"
                                                    + caseId[i]);
                                            // Each listed id is looked up in the project. Found
                                            // ids are collected for this criterion, and missing
                                            // ones are gathered in invalidTcaseCSV.
                                            tcase = TestCaseFactory.findByCaseId(
                                                    session, caseId[i],
                                                    projectId);

                                            if (!(tcase == null)) {
                                                LOGGER.debug("adding tcase id "
                                                        + "======>"
                                                        + tcase.getCaseId());
                                                testCaseId.add(tcase.getCaseId());
                                            } else {
                                                LOGGER.debug("isValidTcases "
                                                        + "======>"
                                                        + isValidTcases);
                                                isValidTcases = false;
                                                if (null != invalidTcaseCSV) {
                                                    invalidTcaseCSV = invalidTcaseCSV
                                                            + "" + caseId[i];
                                                } else {
                                                    invalidTcaseCSV = caseId[i];
                                                }
                                            }

                                        }

                                    }

                                    LOGGER.debug("invalidTcaseCSV"
                                            + "========>" + invalidTcaseCSV);
                                    // A criterion's test cases go into tcaseList only when none of
                                    // its ids were missing. The VO itself receives only the joined
                                    // names.
                                    if (null == invalidTcaseCSV) {
                                        LOGGER.debug("adding in the map");

                                        tcaseList.put(accCriteriaName,
                                                testCaseId);
                                        LOGGER.debug("tcaseList"
                                                + "========>" + tcaseList);
                                    }
                                }
                            }
                        }

                    }
                    // A non-blank cell that produced no names gets the default acceptance
                    // criteria. A blank cell sets nothing at all.
                    if (null != accCrirteriaNameCSV) {
                        backlogVO.setAcceptanceCriteria(accCrirteriaNameCSV);
                    } else {
                        backlogVO.setAcceptanceCriteria(params
                                .getDefaultAcceptanceCriteria());
                    }
                }
            }

            noBlankCells = noBlankCells || (columnSpecified && valueSpecified);

            LOGGER.debug("acc Criteria valueSpecified " + valueSpecified
                    + " columnSpecified  " + columnSpecified + " noBlankCells "
                    + noBlankCells);

            columnSpecified = false;
            valueSpecified = false;

            // get benefits
            colHeaderName = basicDetailsMapping.getBenefits();

            if (!(colHeaderName == null || "".equals(colHeaderName))) {
                columnSpecified = true;
            }
            // Benefits fall back to the default whenever the validated text is blank, and also
            // when the column is not mapped.
            String benefits = fieldValidator.validateTextField(rowNo,
                    colHeaderName, nullable);
            if (!(benefits == null || "".equals(benefits))) {
                valueSpecified = true;
                backlogVO.setBenefits(benefits);
            } else {
                backlogVO.setBenefits(params.getDefaultBenefits());
            }
            noBlankCells = noBlankCells || (columnSpecified && valueSpecified);
            columnSpecified = false;
            valueSpecified = false;

        }

        // handle backlog
        backlogs.add(backlogVO);

        // The row's VO has just been appended to backlogs, with or without errors. commitBacklog
        // reads it only when the returned error list is empty.
        LOGGER.debug("DESC valueSpecified " + valueSpecified
                + " columnSpecified  " + columnSpecified + " noBlankCells "
                + noBlankCells);

        // Coverage in Mapping
        nullable = true;
        // Coverage is optional. When its header is mapped, the row's cell is read either as custom
        // field values or as test case ids, depending on whether a requirement custom field
        // carries the header's label.
        String coverageColHeader = fieldMapping.getCoverage();
        LOGGER.debug("coverageColHeader: " + coverageColHeader);
        String coverageMapping = "";
        if (coverageColHeader != null && !"".equals(coverageColHeader)) {
            int cnt = 0;
            colHeaderName = null;
            wizColHeaderName = coverageColHeader.trim();
            // The mapped name is looked up in the header row, and the header cell's text becomes
            // the label used to search for custom fields.
            colHeaderName = BulkUploadUtilities.getCellContent(inputSheet,
                    headerRowNumber, wizColHeaderName);

            String cfLabel = colHeaderName;
            LOGGER.debug("colHeaderName: " + colHeaderName);
            if (!"".equals(colHeaderName.trim())) {

                columnSpecified = true;
                // check whether text is mapped to a custom field or not
                String coverageCFMapping = fieldValidator.validateTextField(
                        rowNo, wizColHeaderName, nullable);
                LOGGER.debug("coverageCFMapping: " + coverageCFMapping);
                // extract comma separated vals of the custom field
                String[] coverageCFValsArray = null;
                // Custom field values are comma-separated and trimmed one by one below.
                if (!(coverageCFMapping == null || "".equals(coverageCFMapping))) {
                    valueSpecified = true;
                    coverageCFValsArray = coverageCFMapping.split(",");

                }

                // Look up custom fields having this label
                List tcaseCFInfoList = CustomFieldInfoFactory
                        .getReqCFInfoByLabel(session, projectId, cfLabel);
                LOGGER.debug("tcaseCFInfoList: " + tcaseCFInfoList);

                LOGGER.debug("cfLabel: " + cfLabel);
                boolean hasNonExistingTcases = false;
                StringBuffer errorMsgNonExistingTcases = new StringBuffer("");

                // When custom fields with this label exist, each value is used to find test cases
                // whose custom field holds it. Any value that matches no test case is reported.
                if (tcaseCFInfoList != null && !tcaseCFInfoList.isEmpty()) {
                    LOGGER.debug("valueSpecified: " + valueSpecified);
                    if (valueSpecified) {
                        // Check whether specified values exist in custom field
                        // table value col.
                        HashMap<String, Integer> coverageCFValToCountMap = new HashMap<String, Integer>();
                        LOGGER.debug("Column " + colHeaderName
                                + " has custom field value csv");

                        LOGGER.debug("tcaseCFInfoList length: "
                                + tcaseCFInfoList.size());

                        Iterator itr = tcaseCFInfoList.iterator();
                        while (itr.hasNext()) {
                            Object[] row = (Object[]) itr.next();
                            String cf_info_column_name = row[1].toString();
                            Long entity_type_fk = new Long(row[2].toString());
                            if (coverageCFValsArray != null) {
                                for (int i = 0; i < coverageCFValsArray.length; i++) {
                                    String cfValue = coverageCFValsArray[i]
                                            .trim();
                                    if (!(cfValue == null || "".equals(cfValue))) {
                                        List tcaseIdList = CustomFieldsFactory
                                                .getTcaseByCFValue(session,
                                                        cf_info_column_name,
                                                        entity_type_fk,
                                                        cfValue, userPK);
                                        if (tcaseIdList != null
                                                && !tcaseIdList.isEmpty()) {
                                            LOGGER.debug("tcaseIdList: "
                                                    + tcaseIdList);

                                            LOGGER.debug("tcaseIdList length: "
                                                    + tcaseIdList.size());
                                            Iterator itr2 = tcaseIdList
                                                    .iterator();
                                            while (itr2.hasNext()) {
                                                String coverageTcaseId = (String) itr2
                                                        .next();
                                                LOGGER.debug("coverageTcaseId: "
                                                        + coverageTcaseId);
                                                LOGGER.debug("cnt: " + cnt);
                                                // Test case ids are joined with commas in the order
                                                // they are found. For example, two matches TC-1 and
                                                // TC-2 give "TC-1,TC-2".
                                                if (cnt != 0) {
                                                    coverageMapping += ",";
                                                }
                                                coverageMapping += coverageTcaseId;
                                                // The map counts matches for each value; a value
                                                // with no entry or a count of 0 is listed as invalid
                                                // below.
                                                int valCount = 0;
                                                if (coverageCFValToCountMap
                                                        .get(cfValue) != null) {
                                                    valCount = coverageCFValToCountMap
                                                            .get(cfValue);
                                                }
                                                valCount++;
                                                LOGGER.debug("Inserting value with count into map>> value: "
                                                        + cfValue
                                                        + " count: "
                                                        + valCount);
                                                coverageCFValToCountMap.put(
                                                        cfValue, valCount);

                                                cnt++;

                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Check for all cf values whether any value did not
                        // yield any results
                        StringBuffer errorMsgInval = new StringBuffer("");
                        boolean hasError = false;
                        if (coverageCFValsArray != null) {
                            for (int i = 0; i < coverageCFValsArray.length; i++) {
                                String cfValue = coverageCFValsArray[i].trim();
                                if (!(cfValue == null || "".equals(cfValue))) {
                                    LOGGER.debug(cfValue
                                            + " : "
                                            + coverageCFValToCountMap
                                                    .get(cfValue));
                                    // Example: values "A, B" where only A matches produce one
                                    // error listing "B" under this label.
                                    if (coverageCFValToCountMap.get(cfValue) == null
                                            || coverageCFValToCountMap
                                                    .get(cfValue) == 0) {
                                        if (errorMsgInval.length() != 0) {
                                            errorMsgInval.append(",");
                                        }
                                        errorMsgInval.append(cfValue);
                                        hasError = true;
                                    }
                                }
                            }
                        }

                        if (hasError) {
                            String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_TEST_CASE_CUSTOM_FIELD_VALUE_INVALID;
                            msg = String.format(msg, cfLabel, errorMsgInval);
                            fieldValidator.getRowErrors().add(msg);
                        }

                    }
                } else {
                    // Treat the column as a csv of test case ids: each id
                    // that exists is used as it is.

                    LOGGER.debug("Column " + colHeaderName
                            + " has tcase ids csv");
                    // extract tcase ids to which the coverage value needs to be
                    // mapped
                    String columnValue = fieldValidator.validateTextField(
                            rowNo, wizColHeaderName, nullable);
                    LOGGER.debug("columnValue: " + columnValue);
                    if (!(columnValue == null || "".equals(columnValue))) {
                        // Without a matching custom field, the cell is a comma-separated list of
                        // test case ids. For example, "TC-1, TC-2" with both found gives
                        // coverageMapping "TC-1,TC-2", and missing ids are listed in one error.
                        String[] tempArr = columnValue.split(",");
                        for (String tcIdVal : tempArr) {
                            String tcaseIdValue = tcIdVal.trim();
                            if (!(tcaseIdValue == null || ""
                                    .equals(tcaseIdValue))) {
                                if (cnt != 0) {
                                    coverageMapping += ",";
                                }

                                // An id counts as existing only when the lookup returns that exact
                                // id as its first result; the lookup also accepts cases drafted by
                                // the importing user.
                                List caseIdResult = TestCaseFactory
                                        .getTcaseIdIfExistsOrDraftedByUser(
                                                session, tcaseIdValue, userPK,
                                                projectId);
                                if (caseIdResult != null
                                        && !caseIdResult.isEmpty()
                                        && tcaseIdValue
                                                .equals((String) caseIdResult
                                                        .get(0))) {
                                    coverageMapping += tcaseIdValue;
                                    cnt++;
                                } else {
                                    if (errorMsgNonExistingTcases.length() != 0) {
                                        errorMsgNonExistingTcases
                                                .append(",");
                                    }
                                    errorMsgNonExistingTcases
                                            .append(tcaseIdValue);
                                    hasNonExistingTcases = true;
                                }

                            }
                        }
                        // valueSpecified is set for any non-blank cell, even if every id in it was
                        // invalid.
                        valueSpecified = true;
                        if (hasNonExistingTcases) {
                            String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_TEST_CASE_INVALID;
                            msg = String.format(msg,
                                    errorMsgNonExistingTcases.toString());
                            fieldValidator.getRowErrors().add(msg);
                        }
                    }

                }

                noBlankCells = noBlankCells
                        || (columnSpecified && valueSpecified);
                LOGGER.debug(colHeaderName
                        + ": "
                        + "valueSpecified "
                        + valueSpecified
                        + " columnSpecified  "
                        + columnSpecified
                        + " noBlankCells "
                        + noBlankCells);

                columnSpecified = false;
                valueSpecified = false;
                LOGGER.debug("coverageInMapping for " + colHeaderName + ": "
                        + coverageMapping);
                LOGGER.debug("final coverageMapping: " + coverageMapping);

            }
        }

        // Customfield population
        String fieldType = null;

        String fieldDefaultValue = null;
        Map<String, Object> customFieldDataValuesMap = new HashMap<String, Object>();
        Map<String, String> defaultCustomValuesMap = params
                .getDefaultCustomFieldValues();

        EntityCustomFieldVO customFieldInfo = params.getCustomFieldsInfo();

        // Custom fields are processed only when the parameters carry custom field definitions.
        // Each key gets a value in customFieldDataValuesMap: from its mapped cell, from its
        // default, or null.
        if (customFieldInfo != null
                && customFieldInfo.getCustomFieldDataVOMap() != null
                && !customFieldInfo.getCustomFieldDataVOMap().isEmpty()) {

            Map<String, CustomFieldDataVO> dataVOMap = customFieldInfo
                    .getCustomFieldDataVOMap();
            Map<String, String> tableCellTextForCustomFields = params
                    .getTableCellTextForCustomFields();
            ArrayList invalidCustomFieldKeys = new ArrayList();

            Iterator<String> itr = dataVOMap.keySet().iterator();
            String keyName = null;

            while (itr.hasNext()) {
                keyName = itr.next();
                // The default for this key is used when the column is not mapped, the cell is
                // blank, or no header mapping exists at all.
                fieldDefaultValue = defaultCustomValuesMap != null ? defaultCustomValuesMap
                        .get(keyName) : null;

                if (tableCellTextForCustomFields != null) {
                    colHeaderName = tableCellTextForCustomFields.get(keyName);

                    LOGGER.debug("col header Name custom field "
                            + colHeaderName);
                    if (!(colHeaderName == null || "".equals(colHeaderName
                            .trim()))) {
                        columnSpecified = true;
                        try {
                            CustomFieldDataVO customFieldDataVO = (CustomFieldDataVO) customFieldDataVOMap
                                    .get(keyName);
                            fieldType = customFieldDataVO.getFieldType();
                            boolean skipSecurityCheck = true;
                            // The last argument of getFieldValue is true for LOV, MultiSelect,
                            // UserSelect, UserMultiSelect and Date fields, and false for every
                            // other field type.
                            if (!"LOV".equals(fieldType)
                                    && !"MultiSelect".equals(fieldType)
                                    && !"UserSelect".equals(fieldType)
                                    && !"UserMultiSelect".equals(fieldType)
                                    && !"Date".equals(fieldType)) {
                                skipSecurityCheck = false;
                            }
                            fieldValue = fieldValidator.getFieldValue(rowNo,
                                    colHeaderName, true, skipSecurityCheck);
                            if (!(fieldValue == null || "".equals(fieldValue))) {
                                valueSpecified = true;
                                // validateCustomField checks the raw text against the field's
                                // definition and returns the value to store; a failure arrives as
                                // StestException.
                                fieldValue = BulkUploadUtilities
                                        .validateCustomField(session,
                                                keyName, fieldValue,
                                                colHeaderName,
                                                customFieldDataVOMap,
                                                projectId, fieldValidator,
                                                fieldType);
                            } else {
                                fieldValue = fieldDefaultValue;
                            }

                        } catch (StestException ex) {
                            // Keys that failed are remembered so that the dependent-field check
                            // below can take them into account, and the message becomes a row
                            // error.
                            invalidCustomFieldKeys.add(keyName);
                            fieldValidator.getRowErrors().add(ex.getMessage());
                        }
                    } else {
                        fieldValue = fieldDefaultValue;
                    }

                } else {
                    fieldValue = fieldDefaultValue;
                }

                noBlankCells = noBlankCells
                        || (columnSpecified && valueSpecified);
                columnSpecified = false;
                valueSpecified = false;

                LOGGER.debug("keyName valueSpecified " + valueSpecified
                        + " columnSpecified  " + columnSpecified
                        + " noBlankCells " + noBlankCells);

                // Values are trimmed and blanks stored as null, so an empty cell and a
                // whitespace-only default end up the same.
                fieldValue = (fieldValue != null && !"".equals(fieldValue
                        .trim())) ? fieldValue.trim() : null;
                LOGGER.debug("Final field value :" + fieldValue);

                customFieldDataValuesMap.put(keyName, fieldValue);

            }

            LOGGER.debug("dataVOMap===>" + dataVOMap);
            LOGGER.debug("invalidCustomFieldKeys===>" + invalidCustomFieldKeys);
            LOGGER.debug("customFieldDataVOMap===>" + customFieldDataVOMap);
            LOGGER.debug("customFieldDataValuesMap===>"
                    + customFieldDataValuesMap);
            LOGGER.debug("fieldValidator===>" + fieldValidator);
            LOGGER.debug("reqTypeId===>" + blogTypeId);
            // The definitions are loaded for entity type "REQ-ENTITY-TYPE-" followed by the
            // backlog type id, for example "REQ-ENTITY-TYPE-7" for type 7.
            EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
            entityCustomFieldVO.setProjectId(projectId);
            entityCustomFieldVO.setEntityId(null);
            entityCustomFieldVO
                    .setEntityType("REQ-ENTITY-TYPE-"
                            + blogTypeId);
            entityCustomFieldVO.setExcludeDependency(true);
            DefectServiceBeanImpl defService = new DefectServiceBeanImpl();
            CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
            entityCustomFieldVO = customService
                    .handlePopulateCustomFieldForEntity(session,
                            entityCustomFieldVO, userSettings);
            // Checks values of dependent custom fields against their parent values. Any problems
            // are added to the same row error list.
            BulkUploadUtilities.validateAllChildCustomFieldValue(dataVOMap,
                    invalidCustomFieldKeys,
                    entityCustomFieldVO.getCustomFieldDataVOMap(),
                    customFieldDataValuesMap, fieldValidator,
                    tableCellTextForCustomFields);

        }

        // The same value map is attached both directly to the VO and through a new
        // EntityCustomFieldVO. It is attached even when empty.
        backlogVO.setCustomFieldDataVOMap(customFieldDataValuesMap);
        EntityCustomFieldVO blogCustomFieldVO = new EntityCustomFieldVO();
        blogCustomFieldVO.setCustomFieldDataVOMap(customFieldDataValuesMap);
        backlogVO.setEntityCustomFieldVO(blogCustomFieldVO);

        // Trace in
        String traceInColHeadersCSV = fieldMapping.getTraceInMapping();
        LOGGER.debug("traceInColHeadersCSV: " + traceInColHeadersCSV);
        String traceInMapping = "";
        Pattern pRqmTcRunIds1 = Pattern
                .compile("^([A-Z,a-z]+_[0-9]+-).*");
        Matcher matcherObj = null;
        LOGGER.debug("rowUploadParams.getStatusDVMap()--"
                + rowUploadParams.getStatusDVMap());
        val = "";
        if (isFromBacklogModule) {
            val = BulkUploadUtilities.getMasterDataLOVAsCSV(rowUploadParams
                    .getStatusDVMap());
        }

        // If no cell of the row has a value, report the row as empty
        if (!noBlankCells) {

            String msg = ALMApplicationProperties.BULK_UPLOAD_REQUIREMENT_NO_VALUE_IN_ROW;
            // A row with no value in any mapped cell gets one error. If the sheet has an
            // association id column, it gets the association-row marker instead, which
            // uploadWriteOutputXL and processBlogRow treat as a row to skip silently rather than
            // as a failure.
            int associationIdCellColNo = BulkUploadUtilities
                    .findCell(
                            inputSheet,
                            headerRowNumber,
                            ALMApplicationProperties.EXPORT_REQUIREMENTS_OUT_XL_FIELD_LABEL_ASSOCIATION_ID_MAPPING);
            if (associationIdCellColNo != -1) {
                msg = ALMApplicationProperties.BULK_UPLOAD_REQUIREMENT_ASSOCIATION_ROW;
            }
            fieldValidator.getRowErrors().add(msg);
        }

        // The validator's own list is returned, so every error added through getRowErrors() above
        // reaches the caller.
        return fieldValidator.getRowErrors();
    }

    /**
     * Builds the import config from the wizard parameters. Header labels are copied only when
     * non-blank and are stored trimmed. The backlog-specific labels are copied only for the
     * backlog module, and the trace and linked-item mappings depend on the module or on
     * requirementType's flags. The header row number is copied as the user gave it.
     */
    private ReqImportConfigVO getImportConfigData(BulkUploadParamsVO params,
            boolean isFromBacklogModule, RequirementType requirementType) {

        ReqImportConfigVO configVO = new ReqImportConfigVO();
        ReqImportFieldMappingVO fieldMapping = new ReqImportFieldMappingVO();
        ReqImportBasicDetailsMappingVO basicDetails = new ReqImportBasicDetailsMappingVO();
        String cellText = null;

        cellText = params.getTableCellTextForName();
        // A blank or whitespace-only label is left unset, which later code reads as the field not
        // being mapped.
        if (!(cellText == null || "".equals(cellText.trim()))) {
            basicDetails.setName(cellText.trim());
        }

        cellText = params.getTableCellTextForDescription();
        if (!(cellText == null || "".equals(cellText.trim()))) {
            basicDetails.setDescription(cellText.trim());
        }

        cellText = params.getTableCellTextForStatus();
        if (!(cellText == null || "".equals(cellText.trim()))) {
            basicDetails.setStatus(cellText.trim());
        }

        cellText = params.getTableCellTextForPriority();
        if (!(cellText == null || "".equals(cellText.trim()))) {
            basicDetails.setPriority(cellText.trim());
        }

        cellText = params.getTableCellTextForBacklogId();
        if (!(cellText == null || "".equals(cellText.trim()))) {
            basicDetails.setBacklogId(cellText.trim());
        }

        // Estimate, summary, estimate domain value, acceptance criteria, item type, sub-type,
        // owner, team, release and phase exist only in backlog-module imports.
        if (isFromBacklogModule) {
            cellText = params.getTableCellTextForEstimate();
            if (!(cellText == null || "".equals(cellText.trim()))) {
                basicDetails.setEstimate(cellText.trim());
            }

            cellText = params.getTableCellTextForSummary();
            if (!(cellText == null || "".equals(cellText.trim()))) {
                basicDetails.setSummary(cellText.trim());
            }

            cellText = params.getTableCellTextForEstimateDomainValue();
            if (!(cellText == null || "".equals(cellText.trim()))) {
                basicDetails.setEstimateDomainValue(cellText.trim());
            }

            cellText = params.getTableCellTextForAccCriteria();
            if (!(cellText == null || "".equals(cellText.trim()))) {
                basicDetails.setAcceptanceCriteria(cellText.trim());
            }

            cellText = params.getTableCellTextForItemType();
            if (!(cellText == null || "".equals(cellText.trim()))) {
                basicDetails.setBlogType(cellText.trim());
            }

            cellText = params.getTableCellTextForItemSubType();
            if (!(cellText == null || "".equals(cellText.trim()))) {
                basicDetails.setBlogSubType(cellText.trim());
            }

            cellText = params.getTableCellTextForOwner();
            if (!(cellText == null || "".equals(cellText.trim()))) {
                basicDetails.setOwner(cellText.trim());
            }

            cellText = params.getTableCellTextForTeam();
            if (!(cellText == null || "".equals(cellText.trim()))) {
                basicDetails.setTeam(cellText.trim());
            }

            cellText = params.getTableCellTextForRelease();
            if (!(cellText == null || "".equals(cellText.trim()))) {
                basicDetails.setRelease(cellText.trim());
            }

            cellText = params.getTableCellTextForPhase();
            if (!(cellText == null || "".equals(cellText.trim()))) {
                basicDetails.setPhase(cellText.trim());
            }
        }

        fieldMapping.setBasicDetails(basicDetails);
        // Folder, coverage, labels and text items are copied as given, without the trim or blank
        // check used for the basic details.
        fieldMapping.setFolder(params.getTableCellTextForFolder());
        fieldMapping.setCoverage(params.getTableCellTextForCoverage());

        // With the null requirementType passed by handleBulkUpload, these mappings are set exactly
        // when the import comes from the backlog module.
        if ((requirementType != null && requirementType.getTraceability())
                || (isFromBacklogModule == true)) {
            fieldMapping.setTraceInMapping(params.getTableCellTextForTraceIn());
            fieldMapping
                    .setTraceOutMapping(params.getTableCellTextForTraceOut());
        }
        fieldMapping.setTextItemsCsv(params.getTextItemsCsv());

        if ((requirementType != null && requirementType.getLinkedDefects())
                || (isFromBacklogModule == true)) {
            fieldMapping.setLinkedDefects(params.getTableCellTextForLinkedDefects());
        }

        fieldMapping.setLabels(params.getTableCellTextForLabels());

        if ((requirementType != null && requirementType.getLinkedDocuments())
                || (isFromBacklogModule == true)) {
            fieldMapping.setLinkedDocuments(params
                    .getTableCellTextForLinkedDocuments());
        }

        configVO.setFieldMapping(fieldMapping);
        // new Integer(String) throws NumberFormatException for a non-numeric header row, and
        // handleBulkUpload reports that as a system exception.
        configVO.setHeaderRowNo(new Integer(params.getHeaderRowNo()));

        return configVO;
    }

    /**
     * Turns rows of [id, display text] into a map from trimmed display text to id. For example,
     * the row ["12", "Open "] gives "Open" → 12. A repeated text keeps the last row's id, and a
     * non-numeric id throws NumberFormatException.
     */
    private HashMap<String, Long> getMasterDataAsMap(List<Object[]> masterDataList) {
        HashMap<String, Long> masterDataMap = new HashMap<String, Long>();
        int i = 0;
        int size = masterDataList.size();
        Object[] row = null;
        for (i = 0; i < size; i++) {
            row = masterDataList.get(i);
            masterDataMap.put(row[1].toString().trim(),
                    new Long(row[0].toString()));
        }

        return masterDataMap;
    }

    /**
     * Same mapping as getMasterDataAsMap, but the id is kept as text exactly as given, without
     * trimming or number conversion. This is the form the owner validation receives.
     */
    public HashMap<String, String> getMasterDataAsTextMap(
            List<Object[]> masterDataList) {
        HashMap<String, String> masterDataMap = new HashMap<String, String>();
        int i = 0;
        int size = masterDataList.size();
        Object[] row = null;
        for (i = 0; i < size; i++) {
            row = masterDataList.get(i);
            masterDataMap.put(row[1].toString().trim(), row[0].toString());
        }

        return masterDataMap;
    }

    /**
     * Returns the map's display texts sorted and joined with commas. For example, keys Open and
     * Closed give "Closed,Open", and an empty map gives an empty string.
     */
    static String getMasterDataLOVAsCSV(HashMap<String, Long> valueMap) {

        // Extract the keys, i.e display values

        ArrayList<String> allowedValues = new ArrayList<String>();

        Iterator<String> itr = valueMap.keySet().iterator();
        while (itr.hasNext()) {
            allowedValues.add(itr.next());
        }

        // Convert the display values csv and return
        StringBuffer allowedValuesStr = new StringBuffer();
        int size = allowedValues.size();

        // Sort the list for easy user usage of the allowed values list
        Collections.sort(allowedValues);

        // A comma is added after every entry except the last, so the result never ends with a
        // separator.
        for (int i = 0; i < size; i++) {
            allowedValuesStr.append(allowedValues.get(i));
            if (i != size - 1) {
                allowedValuesStr.append(",");
            }
        }

        return allowedValuesStr.toString();
    }

    /**
     * Creates a FieldRegister for the sheet and registers every mapped header in the 0-based
     * header row. Status, description, item type and summary use registerField, as does team for
     * Feature and Story; the rest use registerFieldForDataset. Any problems collect in the
     * register's header validation errors.
     */
    private FieldRegister registerFields(Sheet inputSheet,
            ReqImportConfigVO importConfig, BulkUploadParamsVO params,
            boolean isFromBacklogModule) throws StestException, IOException {

        Integer headerRowNo = importConfig.getHeaderRowNo();

        LOGGER.debug("Header Row No: " + headerRowNo);

        FieldRegister fieldRegister = new FieldRegister(inputSheet);

        // Register the header fields
        if (headerRowNo.intValue() >= inputSheet.getRows()) {
            // If the header row index is past the sheet's last row, the message adds 1 back to
            // show the user's own number. For example, user row 5 on a 4-row sheet gives index 4,
            // which is not below 4, so "5" is reported. No fields are registered in that case.
            String headerRowNoStr = (new Integer(headerRowNo.intValue() + 1))
                    .toString();
            String errorMsg = String
                    .format(ALMApplicationProperties.BULK_UPLOAD_CONFIG_HEADER_ROW_NO_OUT_OF_BOUNDS,
                            headerRowNoStr);
            fieldRegister.getHeaderValidationErrors().add(errorMsg);
            return fieldRegister;
        }

        // Get all columns and ensure that they are valid and availably in the
        // sheet
        ReqImportFieldMappingVO fieldMapping = importConfig.getFieldMapping();
        String colHeaderName = null;
        ReqImportBasicDetailsMappingVO basicDetailsMapping = fieldMapping
                .getBasicDetails();
        // Get and store backlog id col, if present
        colHeaderName = basicDetailsMapping.getBacklogId();
        LOGGER.debug("BacklogId:" + colHeaderName);
        // The backlog id column is registered only when the header row actually contains it, so
        // sheets without it produce no header error.
        if (BulkUploadUtilities.findCell(inputSheet, headerRowNo, colHeaderName) != -1) {
            fieldRegister.registerField(headerRowNo, colHeaderName);
        }

        // These four columns are registered with registerField, under the existing "mandatory"
        // note.
        colHeaderName = basicDetailsMapping.getStatus();
        LOGGER.debug("Status:" + colHeaderName);
        fieldRegister.registerField(headerRowNo, colHeaderName);

        // Store mandatory columns
        colHeaderName = basicDetailsMapping.getDescription();
        LOGGER.debug("Desc:" + colHeaderName);
        fieldRegister.registerField(headerRowNo, colHeaderName);

        colHeaderName = basicDetailsMapping.getBlogType();

        LOGGER.debug("TableCellTextForItemType:" + colHeaderName);
        fieldRegister.registerField(headerRowNo, colHeaderName);

        colHeaderName = basicDetailsMapping.getSummary();

        LOGGER.debug("TableCellTextForSummary:" + colHeaderName);
        fieldRegister.registerField(headerRowNo, colHeaderName);

        colHeaderName = basicDetailsMapping.getOwner();

        LOGGER.debug("projectUserHeaderName:" + colHeaderName);
        // The optional backlog columns are registered with registerFieldForDataset.
        fieldRegister.registerFieldForDataset(headerRowNo, colHeaderName);

        colHeaderName = basicDetailsMapping.getAcceptanceCriteria();
        LOGGER.debug("TableCellTextForAccCriteria:" + colHeaderName);
        fieldRegister.registerFieldForDataset(headerRowNo, colHeaderName);

        // Team is registered with registerField for Feature and Story backlogs and with
        // registerFieldForDataset for other types.
        if (params.getBacklogTypeDomainValue().equalsIgnoreCase(
                "Feature")
                || params.getBacklogTypeDomainValue().equalsIgnoreCase(
                        "Story")) {
            colHeaderName = basicDetailsMapping.getTeam();
            LOGGER.debug("TableCellTextForTeam:" + colHeaderName);
            fieldRegister.registerField(headerRowNo, colHeaderName);
        } else {
            colHeaderName = basicDetailsMapping.getTeam();
            LOGGER.debug("TableCellTextForTeam:" + colHeaderName);
            fieldRegister.registerFieldForDataset(headerRowNo, colHeaderName);
        }

        colHeaderName = basicDetailsMapping.getRelease();
        LOGGER.debug("TableCellTextForRelease:" + colHeaderName);
        fieldRegister.registerFieldForDataset(headerRowNo, colHeaderName);

        colHeaderName = basicDetailsMapping.getPhase();
        LOGGER.debug("TableCellTextForPhase:" + colHeaderName);
        fieldRegister.registerFieldForDataset(headerRowNo, colHeaderName);

        colHeaderName = basicDetailsMapping.getEstimate();

        LOGGER.debug("TableCellTextForEstimate:" + colHeaderName);
        fieldRegister.registerFieldForDataset(headerRowNo, colHeaderName);

        colHeaderName = basicDetailsMapping.getBlogSubType();

        LOGGER.debug("TableCellTextForItemSubType:" + colHeaderName);
        fieldRegister.registerFieldForDataset(headerRowNo, colHeaderName);

        colHeaderName = basicDetailsMapping.getEstimateDomainValue();
        LOGGER.debug("TableCellTextForEstimateDV:" + colHeaderName);
        fieldRegister.registerFieldForDataset(headerRowNo, colHeaderName);

        // custom fields added
        EntityCustomFieldVO customFieldInfo = params.getCustomFieldsInfo();

        // Every custom field key is registered under its mapped header when a header mapping is
        // present.
        if (customFieldInfo != null
                && customFieldInfo.getCustomFieldDataVOMap() != null
                && !customFieldInfo.getCustomFieldDataVOMap().isEmpty()) {

            Map<String, com.tcs.stest.alm.vo.CustomFieldDataVO> dataVOMap = customFieldInfo
                    .getCustomFieldDataVOMap();
            Map<String, String> tableCellTextForCustomFields = params
                    .getTableCellTextForCustomFields();

            Iterator<String> itr = dataVOMap.keySet().iterator();
            String keyName = null;
            while (itr.hasNext()) {
                keyName = itr.next();

                LOGGER.debug("key name " + keyName);
                if (tableCellTextForCustomFields != null) {
                    colHeaderName = tableCellTextForCustomFields
                            .get(keyName);

                    fieldRegister.registerFieldForDataset(headerRowNo,
                            colHeaderName);

                }
            }

        }

        return fieldRegister;
    }

    /**
     * Bundle of per-row inputs handed from uploadWriteOutputXL to row validation. It avoids a long
     * parameter list, and a new one is created for each row. The map fields refer to the shared
     * lookup maps rather than copies.
     */
    private static class RowUploadParams {
        private int rowNo;
        private int sysOutputColNo;
        int stmIdColNo;
        private BulkUploadParamsVO params;
        private jxl.Sheet inputSheet;
        private WritableSheet outputSheet;
        private ReqImportConfigVO importConfig;
        private FieldRegister fieldRegister;
        HashMap<String, Long> typeDVMap;
        HashMap<String, Long> priorityDVMap;
        HashMap<String, Long> statusDVMap;
        HashMap<String, String> projectUserDVMap;
        HashMap<String, Long> backlogItemDVMap;
        HashMap<String, Long> relLvlOneMap;
        HashMap<String, Long> releasesMap;
        HashMap<String, Long> phasesMap;
        HashMap<String, Long> backlogSubTypeDVMap;
        HashMap<String, Long> backlogDVMap;
        HashMap<Long, HashMap<String, Long>> levelToRelDataMap;
        Map customFieldDataVOMap;
        private HashMap<String, DomainValueVO> deletedReqPrioritiesDVMap;
        private HashMap<String, DomainValueVO> deletedStatusDVMap;

        private HashMap<String, DomainValueVO> deletedItemTypesDVMap;

        public HashMap<String, Long> getReleasesMap() {
            return releasesMap;
        }

        public void setReleasesMap(HashMap<String, Long> releasesMap) {
            this.releasesMap = releasesMap;
        }

        public HashMap<String, Long> getPhasesMap() {
            return phasesMap;
        }

        public void setPhasesMap(HashMap<String, Long> phasesMap) {
            this.phasesMap = phasesMap;
        }

        public HashMap<String, Long> getBacklogSubTypeDVMap() {
            return backlogSubTypeDVMap;
        }

        public void setBacklogSubTypeDVMap(
                HashMap<String, Long> backlogSubTypeDVMap) {
            this.backlogSubTypeDVMap = backlogSubTypeDVMap;
        }

        public HashMap<String, Long> getBacklogDVMap() {
            return backlogDVMap;
        }

        public void setBacklogDVMap(HashMap<String, Long> backlogDVMap) {
            this.backlogDVMap = backlogDVMap;
        }

        public ReqImportConfigVO getImportConfig() {
            return importConfig;
        }

        public void setImportConfig(ReqImportConfigVO importConfig) {
            this.importConfig = importConfig;
        }

        public Sheet getInputSheet() {
            return inputSheet;
        }

        public void setInputSheet(Sheet inputSheet) {
            this.inputSheet = inputSheet;
        }

        public WritableSheet getOutputSheet() {
            return outputSheet;
        }

        public void setOutputSheet(WritableSheet outputSheet) {
            this.outputSheet = outputSheet;
        }


        public BulkUploadParamsVO getParams() {
            return params;
        }

        public void setParams(BulkUploadParamsVO params) {
            this.params = params;
        }

        public FieldRegister getFieldRegister() {
            return fieldRegister;
        }

        public void setFieldRegister(FieldRegister fieldRegister) {
            this.fieldRegister = fieldRegister;
        }


        public int getRowNo() {
            return rowNo;
        }

        public void setRowNo(int rowNo) {
            this.rowNo = rowNo;
        }

        public int getStmIdColNo() {
            return stmIdColNo;
        }

        public void setStmIdColNo(int stmIdColNo) {
            this.stmIdColNo = stmIdColNo;
        }

        public int getSysOutputColNo() {
            return sysOutputColNo;
        }

        public void setSysOutputColNo(int sysOutputColNo) {
            this.sysOutputColNo = sysOutputColNo;
        }

        public Map getCustomFieldDataVOMap() {
            return customFieldDataVOMap;
        }

        public void setCustomFieldDataVOMap(Map customFieldDataVOMap) {
            this.customFieldDataVOMap = customFieldDataVOMap;
        }

        public HashMap<String, Long> getPriorityDVMap() {
            return priorityDVMap;
        }

        public void setPriorityDVMap(HashMap<String, Long> priorityDVMap) {
            this.priorityDVMap = priorityDVMap;
        }

        public HashMap<String, Long> getStatusDVMap() {
            return statusDVMap;
        }

        public void setStatusDVMap(HashMap<String, Long> statusDVMap) {
            this.statusDVMap = statusDVMap;
        }

        public HashMap<String, DomainValueVO> getDeletedReqPrioritiesDVMap() {
            return deletedReqPrioritiesDVMap;
        }

        public void setDeletedReqPrioritiesDVMap(
                HashMap<String, DomainValueVO> deletedReqPrioritiesDVMap) {
            this.deletedReqPrioritiesDVMap = deletedReqPrioritiesDVMap;
        }

        public HashMap<String, DomainValueVO> getDeletedStatusDVMap() {
            return deletedStatusDVMap;
        }

        public void setDeletedStatusDVMap(
                HashMap<String, DomainValueVO> deletedStatusDVMap) {
            this.deletedStatusDVMap = deletedStatusDVMap;
        }

        public HashMap<String, String> getProjectUserDVMap() {
            return projectUserDVMap;
        }

        public void setProjectUserDVMap(
                HashMap<String, String> projectUserDVMap) {
            this.projectUserDVMap = projectUserDVMap;
        }

        public HashMap<String, Long> getBacklogItemDVMap() {
            return backlogItemDVMap;
        }

        public void setBacklogItemDVMap(HashMap<String, Long> backlogItemDVMap) {
            this.backlogItemDVMap = backlogItemDVMap;
        }

        public HashMap<String, DomainValueVO> getDeletedItemTypesDVMap() {
            return deletedItemTypesDVMap;
        }

        public void setDeletedItemTypesDVMap(
                HashMap<String, DomainValueVO> deletedItemTypesDVMap) {
            this.deletedItemTypesDVMap = deletedItemTypesDVMap;
        }

        public HashMap<String, Long> getRelLvlOneMap() {
            return relLvlOneMap;
        }

        public void setRelLvlOneMap(HashMap<String, Long> relLvlOneMap) {
            this.relLvlOneMap = relLvlOneMap;
        }

        public HashMap<Long, HashMap<String, Long>> getLevelToRelDataMap() {
            return levelToRelDataMap;
        }

        public void setLevelToRelDataMap(
                HashMap<Long, HashMap<String, Long>> levelToRelDataMap) {
            this.levelToRelDataMap = levelToRelDataMap;
        }

    }

    /**
     * Looks up the backlog service through the ServiceLocator; commitBacklog calls this once for
     * each committed row.
     */
    protected final BacklogService getBacklogService() throws Exception {
        return ServiceLocator.instance().getBacklogService();
    }

    /**
     * Saves the row's staged backlog inside one UserTransaction, then writes check-in time, user,
     * entity id and job id into the output row. A StestException is logged, written to the row and
     * rethrown; any other failure writes a generic message and is wrapped. In both cases the
     * transaction is marked for rollback. The finally block flushes and commits, or rolls back
     * when the transaction is marked or the flush fails.
     */
    private void commitBacklog(Session session, TenantVO tenantVO,
            UserTransaction utx, String jobId, int rowNo,
            ReqTestCaseOutputXLWriter outputXLWriter, BulkUploadParamsVO params)
            throws StestException, WriteException, SystemException {

        try {
            // The transaction begins before any lookup, so everything done through the session
            // below belongs to this row's transaction.
            utx.begin();

            RequirementServiceBeanImpl reqService = new RequirementServiceBeanImpl();

            UserSettings userSettings = tenantVO.getUserDateTimeSettings();
            Long reqVersionId = null;
            Long statusPKOnScreen = null;
            ALMStatusVO statusVO = null;

            Long[] roleIds = null;
            String statusPKDomVal = null;
            List startStateList = null;
            String userId = params.getUserId();
            Long projectId = params.getProjectId();

            Long statusPK = null;

            AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(
                    session, userId);
            Long versionToCommitId = null;
            Long userPK = appUser.getId();
            BacklogService backlogService = getBacklogService();

            // backlogs holds the single VO built for this row. The loop fills in the job-wide
            // fields that row validation does not set.
            for (BacklogVO backlogVO : backlogs) {
                // A backlog without a valid team from the row gets the project's team.
                if (null == backlogVO.getBlogTeamId()) {
                    backlogVO.setBlogTeamId(params.getProjectTeamId());
                }
                backlogVO.setRoleIdCsv(params.getRoleIdCsv());
                backlogVO.setCreatedByUserId(params.getUserId());
                backlogVO.setGroupIdCsv(params.getGroupIdCsv());
                backlogVO.setBlogTypeId(params.getBlogTypeId());
                backlogVO.setProjectId(params.getProjectId());
                backlogVO.setBlogGridLevel(params.getBlogGridLevel());
                // isUpdate was set from the backlog id column: a parsed id updates that backlog,
                // otherwise a new one is added.
                if (backlogVO.getIsUpdate()) {
                    statusVO = backlogService.updateBacklog(tenantVO,
                            backlogVO);
                } else {
                    statusVO = backlogService.addBacklog(tenantVO, backlogVO);
                }
            }
            Timestamp currentTime = new Timestamp(System.currentTimeMillis());

            // The check-in time is formatted with the user's date and time settings before it is
            // written to the row.
            outputXLWriter.writeCheckInTime(rowNo,
                    DateTimeUtilities.formatDateTimeForUser(userSettings,
                            currentTime), userSettings);
            outputXLWriter.writeCheckInBy(rowNo, appUser.getName());

            // The entity id comes from the status of the last save in the loop; with one VO per
            // row, that is this row's backlog.
            String bId = statusVO.getEntityId();

            outputXLWriter.writeSTMId(rowNo, bId);
            outputXLWriter.writeJobId(rowNo, jobId);

        } catch (StestException ex) {

            LOGGER.printStackTrace(ex);

            // The transaction is only marked here. The rollback itself happens in the finally
            // block, which reads this status.
            utx.setRollbackOnly();
            outputXLWriter.writeError(rowNo, ex.getMessage());
            throw ex;

        } catch (Throwable th) {
            LOGGER.printStackTrace(th);

            utx.setRollbackOnly();
            // Unexpected failures show a generic internal error in the row instead of the raw
            // exception text.
            outputXLWriter.writeError(rowNo,
                    ALMApplicationProperties.INTERNAL_SERVER_ERROR_MSG);
            throw new StestSystemException(th);
        } finally {
            try {
                // The status is read before the flush; a failed flush switches to the rollback
                // path.
                int status = utx.getStatus();
                Throwable flushError = null;
                if (Status.STATUS_MARKED_ROLLBACK != status) {
                    try {
                        session.flush();
                    } catch (Throwable th) {
                        LOGGER.printStackTrace(th);
                        utx.setRollbackOnly();
                        flushError = th;
                        status = Status.STATUS_MARKED_ROLLBACK;
                        // A flush failure clears the STM id and job id already written to the row,
                        // so the row does not look imported, and replaces them with the internal
                        // error message.
                        outputXLWriter.writeSTMId(rowNo, "");
                        outputXLWriter.writeJobId(rowNo, "");
                        outputXLWriter.writeError(rowNo,
                                ALMApplicationProperties.INTERNAL_SERVER_ERROR_MSG);
                    }

                }
                if (Status.STATUS_MARKED_ROLLBACK == status) {
                    utx.rollback();
                } else {
                    utx.commit();
                }
                // The flush error is rethrown only after the rollback so that the transaction is
                // closed first. It is then wrapped below.
                if (flushError != null) {
                    throw flushError;
                }
            } catch (Throwable th) {
                // Any failure in this cleanup, including a rethrown flush error, leaves as
                // StestSystemException and replaces any exception already propagating from the
                // catch blocks above.
                throw new StestSystemException(th);
            }
        }
    }
}
