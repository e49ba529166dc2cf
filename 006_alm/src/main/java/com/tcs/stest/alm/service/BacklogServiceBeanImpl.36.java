package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ScheduleImport;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.backlog.BlogToBlogMappingFactory;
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
import com.tcs.stest.alm.vo.backlog.BlogToBlogLinkVO;
import com.tcs.stest.alm.vo.req.bu.ReqImportBasicDetailsMappingVO;
import com.tcs.stest.alm.vo.req.bu.ReqImportConfigVO;
import com.tcs.stest.alm.vo.req.bu.ReqImportFieldMappingVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import javax.naming.NamingException;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import org.hibernate.Session;

public class BacklogServiceBeanImpl extends BacklogServiceBean implements
		SessionBean {
	private static final StestLogger LOGGER = StestLogger
			.getLogger(BacklogServiceBeanImpl.class.getName());

	/**
	 * This list is static, so it is shared by all bean instances and reset for every imported row.
	 */
	private static List<BacklogVO> backlogs;

	/**
	 * Copies the input workbook into a new output file named by the job id, processes each
	 * selected sheet row by row, and returns a list of the output workbook, the job id and the
	 * per-sheet results, in that order.
	 */
	private ArrayList uploadWriteOutputXL(Session session,
			TenantVO tenantVO, BulkUploadParamsVO params, Workbook inputXls,
			Integer[] sheetNos, ReqImportConfigVO importConfig,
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
		String jobId = "";
		
		jobId = scheduleImportEntity.getJobId();
		LOGGER.debug("jobId: " + jobId);
		String outputXlName = "";
		String outputXlPath = "";
		if (isFromBacklogModule) {
			outputXlName = ALMApplicationProperties.BACKLOG_BULK_UPLOAD_OUTPUT_FILENAME
					+ jobId;
			outputXlPath = StestUtilities.getAttachmentPath(session,
					ALMApplicationProperties.BULK_UPLOAD_BACKLOG_OUTPUT_FILEPATH)
					+ "/"
					+ outputXlName
					+ "."
					+ ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XLS_FILE_EXT;
		} else {
			outputXlName = ALMApplicationProperties.REQ_BULK_UPLOAD_OUTPUT_FILENAME
					+ jobId;
			outputXlPath = StestUtilities.getAttachmentPath(session,
					ALMApplicationProperties.BULK_UPLOAD_REQ_OUTPUT_FILEPATH)
					+ "/"
					+ outputXlName
					+ "."
					+ ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XLS_FILE_EXT;
		}
		StestUtilities.checkIfValidPath(outputXlPath);

		File outputXlFile = new File(outputXlPath);
		// The output file must not exist yet; re-running a job with the same id fails here instead
		// of overwriting an earlier result.
		boolean createdOutputXL = outputXlFile.createNewFile();
		if (!createdOutputXL) {
			throw new IllegalStateException("Output XL file for Job " + jobId
					+ " already exists");
		}
		WritableWorkbook outputWorkbook = Workbook.createWorkbook(outputXlFile,
				inputXls);

		Long projectId = params.getProjectId();
		List deletedBLOGStatus = BacklogFactory.findDeletedBlogStatus(
				session, BlogTypeId, projectId);
		HashMap<String, DomainValueVO> deletedStatusDVMap = BulkUploadUtilities
				.getDeletedMasterDataAsMapForBlog(deletedBLOGStatus, BlogTypeId);
		List deletedItemTypes = BacklogFactory.findDeletedItemTypes(
				session, BlogTypeId, projectId);

		HashMap<String, DomainValueVO> deletedItemTypesDVMap = BulkUploadUtilities
				.getDeletedMasterDataAsMapForBlog(deletedItemTypes, BlogTypeId);

		int noOfSheetsToImport = sheetNos.length;

		Integer sheetNumber = null;
		Sheet inputSheet = null;
		WritableSheet outputSheet = null;
		int mainHeaderRowNo = importConfig.getHeaderRowNo().intValue();
		// The configured header row number is also used as a zero-based row index, so the header
		// block spans this row and the one before it. With a header row number of 3, the headers
		// are rows 2 and 3, and data rows start at 4.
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

		Integer totalReqsProcessed = 0;
		Integer totalReqsError = 0;

		// Sheet numbers are one-based; each is reduced by one before it is used as a workbook
		// index. The processed and error totals run across all sheets, while the per-sheet counts
		// restart for every sheet.
		for (i = 0; i < noOfSheetsToImport; i++) {
			totalCount = 0;
			errorCount = 0;

			sheetResult = new BulkUploadXlSheetResult();
			sheetNumber = sheetNos[i];
			sheetResult.setSheetNo(sheetNumber);

			inputSheet = inputXls.getSheet(sheetNumber.intValue() - 1);
			outputSheet = outputWorkbook.getSheet(sheetNumber.intValue() - 1);
			boolean isBacklogImort = true;
			String stmIdColLabel = ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_BACKLOG_LABEL;
			insertOutputColsResult = BulkUploadUtilities.insertOutputColumns(
					inputSheet, outputSheet, mainHeaderRowNo, stmIdColLabel,
					"Imported into " + folderMainPath, isBacklogImort);

			// The result list holds, in order, whether the sheet had no output columns before, the
			// system output column, and the backlog id column.
			freshSheet = ((Boolean) insertOutputColsResult.get(0))
					.booleanValue();
			sysOutputColNo = ((Integer) insertOutputColsResult.get(1))
					.intValue();
			stmIdColNo = ((Integer) insertOutputColsResult.get(2)).intValue();

			LOGGER.debug("freshSheet: " + freshSheet);
			LOGGER.debug("sysOutputColNo: " + sysOutputColNo);
			LOGGER.debug("stmIdColNo: " + stmIdColNo);

			// Every sheet being imported needs a field register in the map; a missing entry throws
			// a NullPointerException on the next line.
			fieldRegister = fieldRegisterMap.get(sheetNumber);
			fieldRegister.populateInputParamColNos(firstHeaderRowNo,
					mainHeaderRowNo, stmIdColLabel);

			inStmIdColNo = fieldRegister.getInStmIdColNo();
			LOGGER.debug("inStmIdColNo: " + inStmIdColNo);

			totalNoOfRows = inputSheet.getRows();
			LOGGER.debug("totalNoOfRows: " + totalNoOfRows);

			rowStartIndex = importConfig.getHeaderRowNo().intValue() + 1;
			reqId = null;
			outputXLWriter = new ReqTestCaseOutputXLWriter(outputSheet,
					sysOutputColNo, checkInCommentColNo, stmIdColNo,
					isFromBacklogModule);

			jobIdColNo = BulkUploadUtilities.getJobIdColNo(sysOutputColNo);
			String userId = params.getUserId();
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(
					session, userId);
			Long userPK = appUser.getId();

			for (rowNo = rowStartIndex; rowNo < totalNoOfRows; rowNo++) {
				jobIdCellText = null;
				// On a sheet that has been imported before, the job id column from the earlier run
				// is read so that rows already processed can be skipped.
				if (!freshSheet) {
					inputCell = inputSheet.getCell(jobIdColNo, rowNo);
					jobIdCellText = inputCell.getContents();
					jobIdCellText = jobIdCellText == null
							|| "".equals(jobIdCellText.trim()) ? null
							: jobIdCellText.trim();
				}
				// Rows already stamped with a job id were handled by an earlier import
				if (jobIdCellText == null) {
					outputSheet
							.setRowView(
									rowNo,
									ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_ROW_HEIGHT,
									false);
					outputXLWriter.writeBlankSystemOutput(rowNo, userSettings);
					if (inStmIdColNo != -1) {
						inputCell = inputSheet.getCell(inStmIdColNo, rowNo);

						reqId = inputCell.getContents();
					} else {
						reqId = null;
					}
					// A blank backlog id cell counts the same as a missing backlog id column.
					reqId = reqId == null || "".equals(reqId.trim()) ? null : reqId
							.trim();

					backlogs = new ArrayList<BacklogVO>();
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

					basicDetailsMapping.getStatus();
					HashMap<String, Integer> reqFieldColNos = fieldRegister.getEntityFieldColNos();
					RowFieldValidator fieldValidator = new RowFieldValidator();
					fieldValidator.setSheet(inputSheet);
					fieldValidator.setEntityFieldColNos(reqFieldColNos);
					fieldValidator.setUserPK(userPK);
					fieldValidator.setUserSettings(userSettings);
					rowErrors = processBlogRow(session, reqId, rowUploadParams,
							outputXLWriter, params, BlogTypeId,
							isFromBacklogModule, userSettings);
					if (inCheckInCommentColNo != -1) {
						inputCell = inputSheet
								.getCell(inCheckInCommentColNo, rowNo);
						checkInComment = inputCell.getContents();
						LOGGER.debug("checkInComment :" + checkInComment);
						checkInComment = checkInComment == null
								|| "".equals(checkInComment.trim()) ? null
								: checkInComment.trim();
						LOGGER.debug("checkInComment :" + checkInComment);
					}
					if (rowErrors.isEmpty()) {
						LOGGER.debug("backlog : " + backlogs);
						LOGGER.debug("@@@@backlogs  size: " + backlogs.size());
						 // A commit failure marks only this row as failed. The session is replaced
						 // so later rows can go on, which means the progress update further below
						 // runs on the new session.
						 try {
						commitBacklog(session, tenantVO, jobId, rowNo,
								outputXLWriter, params);
						 }catch(Throwable th) {
						 LOGGER.debug("Exception :" + th.getMessage());
						 LOGGER.printStackTrace(th);
						 totalReqsError++;
						 
						 // Start over with a fresh session after a failed commit
						 if (session.isOpen()) {
						 session.close();
						 }
						 session = getSession(tenantVO);
						 errorCount++;
						 }
					} else {
						// Rows flagged as association rows are neither counted as errors nor
						// counted as processed.
						if (!rowErrors
								.contains(ALMApplicationProperties.BULK_UPLOAD_REQUIREMENT_ASSOCIATION_ROW)) {
							totalReqsError++;
							errorCount++;
						}
						LOGGER.debug("rowErrors : " + rowErrors);
					}
					// After every counted row, progress is saved to the schedule record and
					// flushed straight away, so the stored counts follow the import as it runs.
					if (!rowErrors
							.contains(ALMApplicationProperties.BULK_UPLOAD_REQUIREMENT_ASSOCIATION_ROW)) {
						totalCount++;
						totalReqsProcessed++;
						scheduleImportEntity
								.setEntityProcessed(totalReqsProcessed);
						scheduleImportEntity.setErrorCount(totalReqsError);
						session.update(scheduleImportEntity);
						session.flush();
					}
				}
			}
			sheetResult.setErrorCount(errorCount);
			sheetResult.setTotalCount(totalCount);
			sheetResultsList.add(sheetResult);
		}

		ArrayList uploadAndWriteOutputXLResult = new ArrayList();
		uploadAndWriteOutputXLResult.add(outputWorkbook);
		uploadAndWriteOutputXLResult.add(jobId);
		uploadAndWriteOutputXLResult.add(sheetResultsList);

		return uploadAndWriteOutputXLResult;
	}

	/**
	 * Validates one row and fills its value objects. Errors are written to the output sheet unless
	 * the row is an association row. The returned list may be empty but is expected to be
	 * non-null, because the caller calls isEmpty on it without a check.
	 */
	private ArrayList<String> processBlogRow(Session session, String reqId,
			RowUploadParams rowUploadParams, ReqTestCaseOutputXLWriter outputXLWriter,
			BulkUploadParamsVO params, Long blogTypeId,
			boolean isFromBacklogModule, UserSettings usersettings)
			throws WriteException, StestException {
		int rowNo = rowUploadParams.getRowNo();
		LOGGER.debug("ROWNO "+rowNo);
		ArrayList<String> rowErrors = validateRowAndPopulateVOBLog(session,
				reqId, rowUploadParams, params, blogTypeId, isFromBacklogModule,
				usersettings);

		if ((rowErrors != null)
				&& (!rowErrors.isEmpty())
				&& (!rowErrors
						.contains(ALMApplicationProperties.BULK_UPLOAD_REQUIREMENT_ASSOCIATION_ROW))) {
			outputXLWriter.writeError(rowNo, rowErrors);
		}

		return rowErrors;
	}

	/**
	 * Returns the backlogs linked to the given backlog as dependencies in the given project. Each
	 * one carries its status, its item type and the details of the link. The list is empty when no
	 * links exist.
	 */
	@Override
	protected Collection handleGetBacklogDependencies(
			Session session,
			TenantVO tenantVO,
			BlogToBlogLinkVO blogToBlogLinkVO) {
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleGetBacklogDependencies");
		List<BacklogVO> blogDependenciesList = new ArrayList<BacklogVO>();
		try {
			String userId = blogToBlogLinkVO.getUserId();
			Long fromBacklogPk = blogToBlogLinkVO.getFromBacklogId();
			Long projectId = blogToBlogLinkVO.getProjectId();
			LOGGER.debug(">>FromBacklogPk : " + fromBacklogPk);
			LOGGER.debug(">>projectId : " + projectId);
			LOGGER.debug(">>userId : " + userId);
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			
			String domainCategoryId = "BLOG_TO_BLOG_MAPPING_TYPE";
			String domainId = "BACKLOG_DEPENDENCY";
			DomainValues mappingType = DomainValuesFactory
					.loadEntityByDomainId(session, domainCategoryId, domainId);
			
			// The dependency mapping type must exist in domain values; if the lookup yields
			// nothing this line throws and the call fails as a system exception.
			LOGGER.debug(">>mappingType : " + mappingType.getId());
			Backlog backlog = BacklogFactory.findByPrimaryKey(session,
					fromBacklogPk);
			
			List blogDependenciesFromDb = BlogToBlogMappingFactory
					.getBlogDependencies(session, backlog.getId(), projectId,
							mappingType.getId());
			if ((blogDependenciesFromDb != null)
					&& (!blogDependenciesFromDb.isEmpty())) {
				
				LOGGER.debug(">>>blogDependenciesFromDb size : "
						+ blogDependenciesFromDb.size());
				Iterator itr = blogDependenciesFromDb.iterator();
				Long blogPk = null;
				String blogId = null;
				String blogSummary = null;
				String blogDescription = null;
				Long statusPK = null;
				String status = null;
				String statusColor = null;
				Long itemTypePK = null;
				String itemType = null;
				String itemTypeColor = null;
				String itemTypeIcon = null;
				Long blogToblogMappingPk = null;
				String statusConditionIdCSV = null;
				String createdByName = null;
				String createdById = null;
				Timestamp linkedOn = null;
				String linkedOnStr = null;

				Object[] row = null;
				// Each row holds the backlog, its status, its item type and the link details, in that order
				while (itr.hasNext()) {
					int index = 0;
					row = (Object[]) itr.next();
					// Row layout read below: backlog pk, id, summary, description, status pk,
					// status name, status color, item type pk, item type name, item type color,
					// item type icon, mapping pk, status condition CSV, creator name, creator id,
					// linked-on time. The index advances by one per column, so a change to the
					// query's select order has to be mirrored here.
					blogPk = new Long(row[index++].toString());
					blogId = (String) row[index++];
					blogSummary = (String) row[index++];
					blogDescription = row[(index)] != null ? (String) row[index]
							: null;
					index++;
					// Primary keys are parsed from their string form, so a null key column would
					// throw here; only description, the two colors, the icon and linked-on are
					// allowed to be null.
					statusPK = new Long(row[index++].toString());
					status = (String) row[index++];
					statusColor = row[index] != null ? row[index].toString()
							: null;
					index++;
					itemTypePK = new Long(row[index++].toString());

					itemType = row[index++].toString();
					itemTypeColor = row[index] != null ? row[index].toString()
							: null;
					// The pre-increment moves the index onto the icon column before the null
					// check, and the following increment steps past it; the color column is read
					// only by the check just above.
					itemTypeIcon = row[(++index)] != null ? row[index]
							.toString() : null;
					index++;
					blogToblogMappingPk = new Long(row[index++].toString());
					statusConditionIdCSV = (String) row[index++];
					createdByName = (String) row[index++];
					createdById = (String) row[index++];
					linkedOn = (Timestamp) row[index++];

					// Without a timestamp the date is left null rather than formatted.
					if(linkedOn != null)
						linkedOnStr = DateTimeUtilities.formatDateForUser(userSettings, linkedOn);
					else
						linkedOnStr = null;
					
					BacklogVO blogVO = new BacklogVO();
					DomainValueVO domainValueVO = null;
					
					blogVO.setBlogPk(blogPk);
					blogVO.setBlogId(blogId);
					blogVO.setSummary(blogSummary);
					blogVO.setDescription(blogDescription);
					domainValueVO = getVO(status);
					domainValueVO.setDomainValuePK(statusPK);
					domainValueVO.setColorCode(statusColor);
					blogVO.setStatus(domainValueVO);
					domainValueVO = getVO(itemType);
					domainValueVO.setDomainValuePK(itemTypePK);
					domainValueVO.setColorCode(itemTypeColor);
					domainValueVO.setIcon(itemTypeIcon);
					blogVO.setItemType(domainValueVO);
					blogVO.setBlogToblogMappingPk(blogToblogMappingPk);
					blogVO.setStatusConditionIdCSV(statusConditionIdCSV);
					blogVO.setCreatedByUserId(createdByName);
					blogVO.setCreatedByUserId(createdById);
					blogVO.setCreatedOn(linkedOnStr);
					blogDependenciesList.add(blogVO);
				}
			}
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			LOGGER.debug("Error in BacklogServiceBeanImpl->handleGetBacklogDependencies ");
			throw new StestSystemException(e);
		} finally {
			LOGGER.debug(">>blogDependenciesList size : "
					+ blogDependenciesList.size());
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleGetBacklogDependencies");
		}
		return blogDependenciesList;
	}
}
