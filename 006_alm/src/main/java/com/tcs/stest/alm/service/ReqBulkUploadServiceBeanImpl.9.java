package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.ScheduleImport;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.FieldRegister;
import com.tcs.stest.alm.util.bulkupload.ReqTestCaseOutputXLWriter;
import com.tcs.stest.alm.util.bulkupload.RowFieldValidator;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.BulkUploadXlSheetResult;
import com.tcs.stest.alm.vo.backlog.BacklogVO;
import com.tcs.stest.alm.vo.backlog.portfolio.PortfolioBlogVO;
import com.tcs.stest.alm.vo.req.bu.ReqImportBasicDetailsMappingVO;
import com.tcs.stest.alm.vo.req.bu.ReqImportConfigVO;
import com.tcs.stest.alm.vo.req.bu.ReqImportFieldMappingVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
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
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import org.hibernate.Session;

/**
 * Stateless-style session bean that imports backlog or portfolio backlog items from spreadsheet
 * rows. It writes a per-row outcome into a copy of the uploaded workbook.
 */
public class ReqBulkUploadServiceBeanImpl extends ReqBulkUploadServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(ReqBulkUploadServiceBeanImpl.class.getName());
	private static List<BacklogVO> backlogs;
	private static List<PortfolioBlogVO> portfolioBacklogs;

	/* Upload and write output xl utility methods (single step) */
	@SuppressWarnings({ "rawtypes" })
	private ArrayList uploadWriteOutputXL(Session session, TenantVO tenantVO, BulkUploadParamsVO params,
			Workbook inputXls, Integer[] sheetNos, ReqImportConfigVO importConfig,
			HashMap<Integer, FieldRegister> fieldRegisterMap, HashMap<String, Long> statusDVMap,
			Map customFieldDataVOMap, HashMap<String, String> projectUserDVMap, HashMap<String, Long> backlogItemDVMap,
			Long BlogTypeId, boolean isFromBacklogModule, ScheduleImport scheduleImportEntity,
			UserSettings userSettings, HashMap<String, Long> releasesMap, HashMap<String, Long> phasesMap,
			HashMap<String, Long> backlogSubTypeDVMap, HashMap<String, Long> backlogDVMap,
			Boolean isFromPortfolioBacklog)
			throws IOException, WriteException, StestException, NamingException {

		Long projectId = params.getProjectId();
		Project project = com.tcs.stest.base.entity.ProjectFactory.findByPrimaryKey(session, projectId);
		boolean isPortfolioWorkspace = project.getPortfolioProject();
		// Step 1: First create the output XL file, with the same sheets as in
		// the input XL file, and the same format. The output file will have
		// additional empty columns (system outputs) that we will write into, as
		// we process each row.

		String jobId = "";

		jobId = scheduleImportEntity.getJobId();

		LOGGER.debug("jobId: " + jobId);
		String outputXlName = "";
		String outputXlPath = "";

		LOGGER.debug("isFromBacklogModule: " + isFromBacklogModule + " isPortfolioWorkspace " + isPortfolioWorkspace
				+ " #params.getBacklogTypeDomainValue() " + params.getBacklogTypeDomainValue());
		if (isFromBacklogModule) {

			// && binds tighter than ||, so a "Feature" backlog type always goes to the plain
			// backlog output path, even in a portfolio workspace or from a portfolio backlog.
			// Other types go there only when neither portfolio flag is set.
			if (!isPortfolioWorkspace && !isFromPortfolioBacklog
					|| (params.getBacklogTypeDomainValue().equalsIgnoreCase("Feature"))) {
				outputXlName = ALMApplicationProperties.BACKLOG_BULK_UPLOAD_OUTPUT_FILENAME + jobId;
				outputXlPath = StestUtilities.getAttachmentPath(session,
						ALMApplicationProperties.BULK_UPLOAD_BACKLOG_OUTPUT_FILEPATH) + "/" + outputXlName + "."
						+ ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XLS_FILE_EXT;

			} else {
				outputXlName = ALMApplicationProperties.PORTFOLIO_BACKLOG_BULK_UPLOAD_OUTPUT_FILENAME + jobId;
				outputXlPath = StestUtilities.getAttachmentPath(session,
						ALMApplicationProperties.BULK_UPLOAD_PORTFOLIO_BACKLOG_OUTPUT_FILEPATH) + "/" + outputXlName
						+ "." + ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XLS_FILE_EXT;
			}

		} else {
			outputXlName = ALMApplicationProperties.REQ_BULK_UPLOAD_OUTPUT_FILENAME + jobId;
			outputXlPath = StestUtilities.getAttachmentPath(session,
					ALMApplicationProperties.BULK_UPLOAD_REQ_OUTPUT_FILEPATH) + "/" + outputXlName + "."
					+ ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XLS_FILE_EXT;
		}
		StestUtilities.checkIfValidPath(outputXlPath);// checkValidPath
		File outputXlFile = new File(outputXlPath);
		// createNewFile returns false when the file is already there, so a job id that was used
		// before fails here instead of overwriting that job's output workbook.
		boolean createdOutputXL = outputXlFile.createNewFile();
		if (!createdOutputXL)
			throw new IllegalStateException("Output XL file for Job " + jobId + " already exists");
		// The output workbook starts as a copy of every sheet in the input, so unprocessed rows
		// and sheets keep their original content and layout.
		WritableWorkbook outputWorkbook = Workbook.createWorkbook(outputXlFile, inputXls);

		List deletedBLOGStatus = BacklogFactory.findDeletedBlogStatus(session, BlogTypeId, projectId);
		HashMap<String, DomainValueVO> deletedStatusDVMap = BulkUploadUtilities
				.getDeletedMasterDataAsMapForBlog(deletedBLOGStatus, BlogTypeId);

		List deletedItemTypes = BacklogFactory.findDeletedItemTypes(session, BlogTypeId, projectId);
		HashMap<String, DomainValueVO> deletedItemTypesDVMap = BulkUploadUtilities
				.getDeletedMasterDataAsMapForBlog(deletedItemTypes, BlogTypeId);
		// Step 2: Process the sheets one by one.

		int noOfSheetsToImport = sheetNos.length;
		Integer sheetNumber = null;
		Sheet inputSheet = null;
		WritableSheet outputSheet = null;
		int mainHeaderRowNo = importConfig.getHeaderRowNo();
		// Headers span two rows: the main header row from the import config and the row directly
		// above it.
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

		UserTransaction utx = ctx.getUserTransaction();

		Integer totalReqsProcessed = 0;
		Integer totalReqsError = 0;

		for (i = 0; i < noOfSheetsToImport; i++) {

			totalCount = 0;
			errorCount = 0;
			sheetResult = new BulkUploadXlSheetResult();
			sheetNumber = sheetNos[i];
			sheetResult.setSheetNo(sheetNumber);

			// XL sheet numbers start from 1, but API sheet numbers start from 0
			inputSheet = inputXls.getSheet(sheetNumber - 1);
			// The output workbook was copied from the input, so the same index addresses the
			// matching sheet in both.
			outputSheet = outputWorkbook.getSheet(sheetNumber - 1);

			// Append the output columns to the output file's sheet

			boolean isBacklogImort = true;

			String stmIdColLabel = ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_BACKLOG_LABEL;
			insertOutputColsResult = BulkUploadUtilities.insertOutputColumns(inputSheet, outputSheet, mainHeaderRowNo,
					stmIdColLabel, "Imported into " + folderMainPath, isBacklogImort);
			// insertOutputColumns returns a list in a fixed order: [0] is whether the sheet is
			// fresh, [1] is the system output column and [2] is the column for the created entity
			// id.
			freshSheet = (Boolean) insertOutputColsResult.get(0);
			sysOutputColNo = (Integer) insertOutputColsResult.get(1);
			stmIdColNo = (Integer) insertOutputColsResult.get(2);

			LOGGER.debug("freshSheet: " + freshSheet);
			LOGGER.debug("sysOutputColNo: " + sysOutputColNo);
			LOGGER.debug("stmIdColNo: " + stmIdColNo);

			// Now that we have created the output columns, we can create the
			// register metadata which stores the column nos of the various
			// fields
			fieldRegister = fieldRegisterMap.get(sheetNumber);
			// Column numbers are resolved only after the output columns have been inserted,
			// because they are looked up against the sheet layout that now includes those columns.
			fieldRegister.populateInputParamColNos(firstHeaderRowNo, mainHeaderRowNo, stmIdColLabel);
			inStmIdColNo = fieldRegister.getInStmIdColNo();

			LOGGER.debug("inStmIdColNo: " + inStmIdColNo);

			// Process each of the rows in the given spreadsheet, one
			// row at a time based on the import config settings

			totalNoOfRows = inputSheet.getRows();

			// Data rows start right after the main header row. For example, header row 3 means
			// rows 4 through getRows()-1 are processed, and none are processed if the sheet ends
			// at the header.
			rowStartIndex = importConfig.getHeaderRowNo() + 1;

			LOGGER.debug("totalNoOfRows: " + totalNoOfRows + " rowStartIndex " + rowStartIndex);

			reqId = null;

			outputXLWriter = new ReqTestCaseOutputXLWriter(outputSheet, sysOutputColNo, checkInCommentColNo, stmIdColNo,
					isFromBacklogModule);

			// The job id column is derived from the system output column, so both must come from
			// the same insertOutputColumns call.
			jobIdColNo = BulkUploadUtilities.getJobIdColNo(sysOutputColNo);
			String userId = params.getUserId();
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
			Long userPK = appUser.getId();
			for (rowNo = rowStartIndex; rowNo < totalNoOfRows; rowNo++) {

				LOGGER.debug("###rowNo: " + rowNo);

				jobIdCellText = null;
				// A sheet that is not fresh already carries system output columns from an earlier
				// run. Its job id cell is read so that rows imported before are not imported
				// again.
				if (!freshSheet) {
					inputCell = inputSheet.getCell(jobIdColNo, rowNo);
					jobIdCellText = inputCell.getContents();
					jobIdCellText = (jobIdCellText == null || "".equals(jobIdCellText.trim())) ? null
							: jobIdCellText.trim();
				}

				// Only rows with no job id recorded are uploaded. Rows stamped by an earlier job
				// are left untouched and are not counted.
				if (jobIdCellText == null) {
					// going for generous height that may cover all cases, versus
					// setting auto height based on content in each row
					outputSheet.setRowView(rowNo, ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_ROW_HEIGHT, false);
					outputXLWriter.writeBlankSystemOutput(rowNo, userSettings);

					// If no id column was found (-1), reqId stays null and the row is treated as
					// having no existing id.
					if (inStmIdColNo != -1) {
						inputCell = inputSheet.getCell(inStmIdColNo, rowNo);
						reqId = inputCell.getContents();
					} else {
						reqId = null;
					}

					reqId = (reqId == null || "".equals(reqId.trim())) ? null : reqId.trim();

					// The static backlog list for the current mode is replaced for every row, so
					// the VOs built for one row never reach the commit of the next row.
					if (isFromPortfolioBacklog) {
						portfolioBacklogs = new ArrayList<PortfolioBlogVO>();
					} else {
						backlogs = new ArrayList<BacklogVO>();
					}

					rowUploadParams = new RowUploadParams();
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
					rowUploadParams.setDeletedItemTypesDVMap(deletedItemTypesDVMap);
					rowUploadParams.setBacklogItemDVMap(backlogItemDVMap);
					rowUploadParams.setReleasesMap(releasesMap);
					rowUploadParams.setBacklogDVMap(backlogDVMap);
					rowUploadParams.setPhasesMap(phasesMap);
					rowUploadParams.setBacklogSubTypeDVMap(backlogSubTypeDVMap);

					ReqImportFieldMappingVO fieldMapping = importConfig.getFieldMapping();
					ReqImportBasicDetailsMappingVO basicDetailsMapping = fieldMapping.getBasicDetails();
					basicDetailsMapping.getStatus();
					HashMap<String, Integer> reqFieldColNos = fieldRegister.getEntityFieldColNos();

					RowFieldValidator fieldValidator = new RowFieldValidator();
					fieldValidator.setSheet(inputSheet);
					fieldValidator.setEntityFieldColNos(reqFieldColNos);
					fieldValidator.setUserPK(userPK);
					fieldValidator.setUserSettings(userSettings);
					rowErrors = processBlogRow(session, reqId, rowUploadParams, outputXLWriter, params, BlogTypeId,
							isFromBacklogModule, userSettings, isFromPortfolioBacklog);

					if (inCheckInCommentColNo != -1) {
						inputCell = inputSheet.getCell(inCheckInCommentColNo, rowNo);
						checkInComment = inputCell.getContents();

						LOGGER.debug("checkInComment :" + checkInComment);
						checkInComment = (checkInComment == null || "".equals(checkInComment.trim())) ? null
								: checkInComment.trim();
						LOGGER.debug("checkInComment :" + checkInComment);
					}

					// Rows without validation errors are committed one at a time through the
					// bean's UserTransaction. One failing row does not undo the rows before it.
					if (rowErrors.isEmpty()) {
						// Commit the VO(s) to DB (will handle transaction
						// internally, so that we can handle success/failure
						// differently)

						try {
							if (isFromPortfolioBacklog) {
								commitPortfolioBacklog(session, tenantVO, jobId, rowNo, utx, outputXLWriter, params);
							} else {
								commitBacklog(session, tenantVO, jobId, rowNo, utx, outputXLWriter, params);
							}

						} catch (Throwable th) {
							LOGGER.debug("Exception :" + th.getMessage());
							LOGGER.printStackTrace(th);
							totalReqsError++;
							if (session.isOpen())
								session.close();

							session = getSession(tenantVO);
							errorCount += 1;
						}
					} else {
						// A row flagged both as an association row and as having no value is
						// neither an error nor a processed entity. It is left out of every count.
						if (rowErrors.contains(ALMApplicationProperties.BULK_UPLOAD_REQUIREMENT_ASSOCIATION_ROW)
								&& rowErrors.contains(ALMApplicationProperties.BULK_UPLOAD_REQUIREMENT_NO_VALUE_IN_ROW)) {
							// skip
						} else {
							totalReqsError++;
							errorCount += 1;
						}

						LOGGER.debug("rowErrors : " + rowErrors);
					}
					// Progress is written to the schedule entity and flushed after each counted
					// row, so the job's processed and error counts stay current while the upload
					// is still running. The totals run across all sheets, while totalCount and
					// errorCount are reset for each sheet.
					if (!(rowErrors.contains(ALMApplicationProperties.BULK_UPLOAD_REQUIREMENT_ASSOCIATION_ROW)
							&& rowErrors.contains(ALMApplicationProperties.BULK_UPLOAD_REQUIREMENT_NO_VALUE_IN_ROW))) {

						totalCount += 1;
						totalReqsProcessed += 1;
						scheduleImportEntity.setEntityProcessed(totalReqsProcessed);
						scheduleImportEntity.setErrorCount(totalReqsError);
						session.update(scheduleImportEntity);
						session.flush();
					}
				}

			}
			// end of loop

			sheetResult.setErrorCount(errorCount);
			sheetResult.setTotalCount(totalCount);
			sheetResultsList.add(sheetResult);
		}
		// The caller reads this list by position: the open output workbook, then the job id, then
		// one result per sheet in the order the sheets were imported.
		ArrayList uploadAndWriteOutputXLResult = new ArrayList();
		uploadAndWriteOutputXLResult.add(outputWorkbook);
		uploadAndWriteOutputXLResult.add(jobId);
		uploadAndWriteOutputXLResult.add(sheetResultsList);
		return uploadAndWriteOutputXLResult;
	}

	/**
	 * Validates a single row with the portfolio or plain backlog validator, writes any reportable
	 * errors into the output sheet and returns the error list, which the caller treats as
	 * non-null.
	 */
	private ArrayList<String> processBlogRow(Session session, String reqId, RowUploadParams rowUploadParams,
			ReqTestCaseOutputXLWriter outputXLWriter, BulkUploadParamsVO params, Long blogTypeId,
			boolean isFromBacklogModule, UserSettings userSettings, Boolean isFromPortfolioBacklog)
			throws WriteException, StestException {

		int rowNo = rowUploadParams.getRowNo();
		LOGGER.debug("ROWNO " + rowNo);
		ArrayList<String> rowErrors = null;
		if (isFromPortfolioBacklog) {
			rowErrors = validateRowAndPopulateVOPortfolioBLog(session, reqId, rowUploadParams, params, blogTypeId,
					isFromBacklogModule, userSettings);
		} else {
			rowErrors = validateRowAndPopulateVOBLog(session, reqId, rowUploadParams, params, blogTypeId,
					isFromBacklogModule, userSettings);
		}
		// Association-row errors are returned to the caller but never written into the output
		// sheet. A null or empty list also writes nothing.
		if (rowErrors != null && !rowErrors.isEmpty()
				&& !rowErrors.contains(ALMApplicationProperties.BULK_UPLOAD_REQUIREMENT_ASSOCIATION_ROW)) {
			LOGGER.debug("ROWNO " + rowNo + " rowErrors " + rowErrors);
			outputXLWriter.writeError(rowNo, rowErrors);
		}

		return rowErrors;
	}

}
