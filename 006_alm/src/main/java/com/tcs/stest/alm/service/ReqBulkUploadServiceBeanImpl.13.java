package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.ScheduleImport;
import com.tcs.stest.alm.entity.ScheduleImportFactory;
import com.tcs.stest.alm.entity.req.RequirementType;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AutomationUtilities;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.FieldRegister;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.BulkUploadStatusVO;
import com.tcs.stest.alm.vo.BulkUploadXlSheetErrors;
import com.tcs.stest.alm.vo.BulkUploadXlSheetResult;
import com.tcs.stest.alm.vo.req.bu.ReqImportConfigVO;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.base.vo.wall.ActivityDetailVO;
import com.tcs.stest.base.vo.wall.ActivityVO;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import jxl.Sheet;
import jxl.Workbook;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import org.hibernate.Session;

/**
 * Handles bulk import of portfolio backlog items from an uploaded Excel workbook into a project,
 * and records the outcome on the scheduled import entry.
 */
public class ReqBulkUploadServiceBeanImpl extends ReqBulkUploadServiceBean implements SessionBean {

	private static final StestLogger	LOGGER					= StestLogger.getLogger
																		(ReqBulkUploadServiceBeanImpl.class.getName());

	private static TenantVO				tenantVO				= null;

	@Override
	protected BulkUploadStatusVO handleBulkPortfolioBlogUpload(Session session, TenantVO tenantVO,
			BulkUploadParamsVO params) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"ReqBulkUploadServiceBeanImpl##handleBulkPortfolioBlogUpload");
		BulkUploadStatusVO statusVO = new BulkUploadStatusVO();
		WritableWorkbook outputWorkbook = null;
		try {
			// Stored in a static field, so the value is shared by every caller of this class and
			// holds the tenant of the most recent call.
			ReqBulkUploadServiceBeanImpl.tenantVO = tenantVO;
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			String userId = params.getUserId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");
			Long projectId = params.getProjectId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId, "projectId");
			Project project = ProjectFactory.findByPrimaryKey(session, projectId);
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(project, "project entity");
			LOGGER.debug("userId " + userId + "projectId " + projectId);
			// Always true here, so the backlog branches below always run and requirementType stays
			// null.
			boolean isFromBacklogModule = true;
			RequirementType requirementType = null;

			Workbook inputXls = null;
			// The input file name is the configured prefix followed by the job id. The job id must
			// match the file saved when the upload was scheduled.
			String inputXlName = ALMApplicationProperties.PORTFOLIO_BACKLOG_BULK_UPLOAD_INPUT_FILENAME + ""
					+ params.getJobId();
			String inputXlPath = StestUtilities.stringConcat(
					StestUtilities.getAttachmentPath(session,
							ALMApplicationProperties.BULK_UPLOAD_PORTFOLIO_BACKLOG_INPUT_FILEPATH),
					"//", inputXlName, ".", ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XLS_FILE_EXT);
			File inputXl = new File(inputXlPath);
			inputXls = Workbook.getWorkbook(inputXl);
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(inputXls, "inputXls");
			LOGGER.debug("inputXls " + inputXls);

			// getting all sheets to be imported
			String sheetNoStr = params.getSheetNos();
			LOGGER.debug("Sheet numbers to import: " + sheetNoStr);
			// Sheet numbers are 1-based, as entered by the user.
			Integer[] sheetNos = BulkUploadUtilities.getSheetNos(sheetNoStr, inputXls);

			// getting import configuration data
			Long blogTypeId = params.getBlogTypeId();
			ReqImportConfigVO importConfigVO = getImportConfigDataBlog(params, isFromBacklogModule,
					requirementType);

			// master data -- loading domain values and project users as hash maps
			List<Object[]> lov = null;
			HashMap<String, Long> statusDVMap = null;
			HashMap<String, String> projectUserDVMap = null;
			HashMap<String, Long> backlogItemDVMap = null;
			HashMap<String, Long> backlogDVMap = null;
			HashMap<String, Long> releasesMap = null;
			HashMap<String, Long> phasesMap = null;
			HashMap<String, Long> backlogSubTypeDVMap = null;
			lov = params.getReqStatusValues();
			if (lov != null) {
				statusDVMap = getMasterDataAsMap(lov);
				LOGGER.debug("statusDVMap " + statusDVMap.size());
			}
			if (isFromBacklogModule) {
				lov = params.getProjectUserValues();
				// Unlike the status list, the project user and backlog item type lists are used
				// without a null check, so params must supply them.
				projectUserDVMap = getMasterDataAsTextMap(lov);
				LOGGER.debug("projectUserDVMap " + projectUserDVMap.size());
				lov = params.getBacklogItemTypeValues();
				backlogItemDVMap = getMasterDataAsMap(lov);
				LOGGER.debug("backlogItemDVMap " + backlogItemDVMap.size());
				lov = params.getBacklogEstimateDomainValues();
				if (lov != null) {
					backlogDVMap = getMasterDataAsMap(lov);
					LOGGER.debug("backlogDVMap " + backlogDVMap.size());
				}
				lov = params.getAllReleasesList();
				if (lov != null) {
					releasesMap = getMasterDataAsMap(lov);
					LOGGER.debug("releasesMap " + releasesMap.size());
				}

			}
			// getting all fields registers
			Map customFieldDataVOMap = params.getCustomFieldsInfo()
					.getCustomFieldDataVOMap();
			int headerRowNoAsInt;
			headerRowNoAsInt = importConfigVO.getHeaderRowNo();
			// The configured header row must be 3 or higher, otherwise the whole import is
			// rejected before any sheet is read.
			if (headerRowNoAsInt < 3) {
				String msg = ALMApplicationProperties.BULK_UPLOAD_CONFIG_HEADER_ROW_NO_INVALID;
				throw new StestException(msg);
			}
			// The stored header row number is reduced by one before the fields are registered. For
			// example, a configured row 5 is passed on as 4.
			importConfigVO.setHeaderRowNo(new Integer(headerRowNoAsInt - 1));
			int noOfSheetsToImport = sheetNos.length;
			Sheet inputSheet = null;
			FieldRegister fieldRegister = null;
			Integer sheetNumber = null;
			HashMap<Integer, FieldRegister> fieldRegisterMap = new HashMap<Integer, FieldRegister>();
			List<BulkUploadXlSheetErrors> allSheetErrors = new ArrayList<BulkUploadXlSheetErrors>();
			// BulkUploadXlSheetErrors handles errors per each sheet
			ArrayList<String> headerValidationErrors = null;
			BulkUploadXlSheetErrors eachSheetErrors = null;
			// Every selected sheet's header is validated before any row is uploaded. A header
			// error in any one sheet stops the import of all sheets.
			for (int i = 0; i < noOfSheetsToImport; i++) {
				sheetNumber = sheetNos[i];
				// Converts the 1-based sheet number to jxl's 0-based index, so sheet 1 becomes
				// getSheet(0).
				inputSheet = inputXls.getSheet(sheetNumber - 1);
				if (inputSheet == null) {
					String msg = ALMApplicationProperties.BULK_UPLOAD_CONFIG_INVALID_SHEET_NO;
					msg = String.format(msg, sheetNumber);
					ReqAndTestCaseServiceUtilities.throwStestException(msg,
							"ERR_APP_001");
				}
				LOGGER.debug("sheetNumber " + sheetNumber);
				fieldRegister = registerFieldsForBlog(inputSheet, importConfigVO, params,
						isFromBacklogModule);
				fieldRegisterMap.put(sheetNumber, fieldRegister);
				headerValidationErrors = fieldRegister.getHeaderValidationErrors();
				if (!headerValidationErrors.isEmpty()) {
					eachSheetErrors = new BulkUploadXlSheetErrors();
					eachSheetErrors.setSheetNo(sheetNumber);
					eachSheetErrors.setErrors(headerValidationErrors);
					allSheetErrors.add(eachSheetErrors);
				}
			}
			statusVO.setSheetErrors(allSheetErrors);
			ScheduleImport scheduleImportEntity = null;
			scheduleImportEntity = ScheduleImportFactory.findByPrimaryKey(session,
					params.getImportScheduleId());
			// The upload runs only when no sheet reported header errors.
			boolean errorsFound = !allSheetErrors.isEmpty();
			if (errorsFound) {
				// errors found in header row
				LOGGER.debug("Errors Found in sheet ");
			} else {
				// no errors found in any of header rows
				ArrayList uploadAndWriteOutputXLResult = uploadWriteOutputXL(session, tenantVO,
						params, inputXls, sheetNos, importConfigVO, fieldRegisterMap, statusDVMap,
						customFieldDataVOMap, projectUserDVMap, backlogItemDVMap, blogTypeId,
						isFromBacklogModule, scheduleImportEntity, userSettings, releasesMap,
						phasesMap, backlogSubTypeDVMap, backlogDVMap, true);
				// The result list is positional: index 0 holds the output workbook, index 1 the
				// job id and index 2 the per-sheet counts.
				outputWorkbook = (WritableWorkbook) uploadAndWriteOutputXLResult.get(0);
				statusVO.setSheetWiseCount((List<BulkUploadXlSheetResult>) uploadAndWriteOutputXLResult
						.get(2));
				statusVO.setJobId((String) uploadAndWriteOutputXLResult.get(1));
				ActivityDetailVO activityDetailVO = new ActivityDetailVO();
				ActivityVO activityVO = new ActivityVO();
				if (!isFromBacklogModule)
					activityVO.setCode("REQ_ACT_IMPORT");
				else
					activityVO.setCode("BACKLOG_ACT_IMPORT");
				activityDetailVO.setActivityVO(activityVO);
				Iterator sheetIter = null;
				Integer ActCount = 0;
				if (statusVO.getSheetWiseCount() != null) {
					sheetIter = statusVO.getSheetWiseCount().iterator();
				}
				if (sheetIter != null) {
					BulkUploadXlSheetResult bulkUploadXlSheetResultVO = null;
					while (sheetIter.hasNext()) {
						bulkUploadXlSheetResultVO = (BulkUploadXlSheetResult) sheetIter.next();
						// Counts only rows imported without error, summed over all sheets. For
						// example, sheets with 10 total and 3 errors plus 5 total and 0 errors
						// give 7 + 5 = 12.
						ActCount = ActCount
								+ (bulkUploadXlSheetResultVO.getTotalCount() - bulkUploadXlSheetResultVO
										.getErrorCount());
					}
				}
				LOGGER.debug(":1@session.isOpen() : " + session.isOpen());
				// The session may have been closed during the upload. A new one is opened, and the
				// schedule entity is reloaded so that it belongs to the session used for the
				// update below.
				if (!session.isOpen()) {
					session = getSession(tenantVO);
					LOGGER.debug(":2@session.isOpen() : " + session.isOpen());
					scheduleImportEntity = ScheduleImportFactory.findByPrimaryKey(session,
							params.getImportScheduleId());
				}
				// An activity entry is saved only when at least one row was imported.
				if (ActCount != 0) {
					activityDetailVO.setKey1(ActCount.toString());
					activityDetailVO.setKey2(params.getBacklogTypeDomainValue().toLowerCase());
					com.tcs.stest.collaboration.service.CollaborationServiceBeanImpl collaborationService = new com.tcs.stest.collaboration.service.CollaborationServiceBeanImpl();
					collaborationService.handleSaveActivity(session, activityDetailVO, projectId,
							userId);
				}
			}
			// The serialized status, including any header errors, is saved on the schedule entry,
			// so results are available even when nothing was imported.
			statusVO.setSuccessful(!errorsFound);
			AutomationUtilities automationUtilities = new AutomationUtilities();
			byte[] bytesData = automationUtilities.getObjectAsBytes(statusVO);
			scheduleImportEntity.setResultData(bytesData);
			scheduleImportEntity.setEndTime(new Timestamp(System.currentTimeMillis()));
			// Completed when all headers were valid, stopped otherwise. Row-level errors do not
			// change this status.
			if (!errorsFound) {
				scheduleImportEntity.setStatus(DomainValuesFactory.findByDomainId(session,
						"TEXEC_SCHEDULE_STATUS_COMPLETED"));
			} else {
				scheduleImportEntity.setStatus(DomainValuesFactory.findByDomainId(session,
						"TEXEC_SCHEDULE_STATUS_STOPPED"));
			}
			session.update(scheduleImportEntity);
			session.flush();
		} catch (StestException e) {
			// Application exceptions are rethrown unchanged. Anything else is wrapped in
			// StestSystemException.
			LOGGER.printStackTrace(e);
			throw e;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			// The output workbook is written and closed in finally, so the result file is produced
			// even if a step after the upload throws. A failure while writing replaces any
			// exception already in flight.
			try {
				if (outputWorkbook != null) {
					outputWorkbook.write();
					outputWorkbook.close();
				}
			} catch (WriteException wex) {
				LOGGER.debug("WRITE EXCEPTION");
				throw new StestSystemException(wex);
			} catch (IOException ioex) {
				LOGGER.debug("io exception");
				throw new StestSystemException(ioex);
			} finally {
				StestLogger.endMethodInstrument(this.getClass().getName(),
						"handleBulkPortfolioBlogUpload");
			}
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleBulkPortfolioBlogUpload");
		}
		return null;
	}

}
