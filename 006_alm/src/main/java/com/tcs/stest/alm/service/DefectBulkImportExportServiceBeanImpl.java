/*
 * Imports defects from a spreadsheet attached to a scheduled import job. handleBulkUpload checks
 * the request and opens the input workbook. It builds the column mapping from the request's header
 * texts, loads the lookup data once and checks the header row of each chosen sheet. Only when
 * every sheet passes does uploadAndWriteOutputXL copy the workbook and walk the data rows.
 * processRow turns each row into a DefectCrudVO plus an error list, and rows without errors are
 * saved by handleAddDefect in their own user transaction. Row results go into the copied workbook,
 * and progress and final status are stored on the ScheduleImport record.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.ScheduleImport;
import com.tcs.stest.alm.entity.ScheduleImportFactory;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AutomationUtilities;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.DefectFieldRegister;
import com.tcs.stest.alm.util.bulkupload.DefectOutputXLWriter;
import com.tcs.stest.alm.util.bulkupload.RowFieldValidator;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.BulkUploadStatusVO;
import com.tcs.stest.alm.vo.BulkUploadXlSheetErrors;
import com.tcs.stest.alm.vo.BulkUploadXlSheetResult;
import com.tcs.stest.alm.vo.WorkflowParamsVO;
import com.tcs.stest.alm.vo.defect.DefectCrudVO;
import com.tcs.stest.alm.vo.defect.DefectImportBasicDetailsMapping;
import com.tcs.stest.alm.vo.defect.DefectImportConfig;
import com.tcs.stest.alm.vo.defect.DefectImportFieldMapping;
import com.tcs.stest.alm.vo.defect.DefectMasterDataVO;
import com.tcs.stest.alm.vo.defect.DefectQueryVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.TeamFactory;
import com.tcs.stest.base.entity.workflow.CustomFieldRdOverrideFactory;
import com.tcs.stest.base.entity.workflow.RoutingDefinitionFactory;
import com.tcs.stest.base.entity.workflow.TransactionStep;
import com.tcs.stest.base.entity.workflow.TransactionStepFactory;
import com.tcs.stest.base.service.WorkflowServiceBeanImpl;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.RoutingDefnVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.base.vo.wall.ActivityDetailVO;
import com.tcs.stest.base.vo.wall.ActivityVO;
import com.tcs.stest.alm.entity.rplan.Build;
import com.tcs.stest.deploy.entity.BuildFactory;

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
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;

import jxl.Cell;
import jxl.CellView;
import jxl.Sheet;
import jxl.Workbook;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import org.hibernate.Session;

/**
 * Session bean for defect bulk import. For one job the methods run in this order:
 * handleBulkUpload, getImportConfigData, getDefectImportMasterData, validateExcelSheet,
 * uploadAndWriteOutputXL, then processRow and handleAddDefect for each row.
 * formImportWorkflowParamsVO and userFieldCheck are helpers used by processRow.
 */
public class DefectBulkImportExportServiceBeanImpl extends DefectBulkImportExportServiceBean
implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(DefectBulkImportExportServiceBeanImpl.class.getName());

	
	/**
	 * Runs a whole import job and records its outcome on the ScheduleImport row. A header problem
	 * in any sheet stops the upload of every sheet, while a row problem only marks that row in the
	 * output workbook. StestException passes through unchanged and any other failure is wrapped in
	 * StestSystemException.
	 */
	protected void handleBulkUpload(Session session, TenantVO tenantVO, BulkUploadParamsVO params)
			throws com.tcs.stest.base.util.StestException {
		StestLogger.startMethodInstrument(getClass().getName(), "handleBulkUpload");
		// Collects sheet header errors, the job ID and per-sheet counts; at the end it is
		// serialized into the schedule record.
		BulkUploadStatusVO statusVO = new BulkUploadStatusVO();
		// Stays null unless the upload step returns normally; the finally block writes and closes
		// it only when it was set.
		WritableWorkbook outputWorkbook = null;
		try {
			// validate params
			String userId = params.getUserId();
			// A value that is blank after trimming counts as missing, so a userId of spaces is
			// refused just like null.
			if(userId == null || "".equals(userId.trim())) {
				throw new IllegalArgumentException("'userId' cannot be null or empty");
			}
			Long projectId = params.getProjectId();
			Project project  =  ProjectFactory.findByPrimaryKey(session, projectId);
			if(projectId == null) {
				throw new IllegalArgumentException("'projectId' cannot be null");
			}
			String projectProId = params.getProjectProId();
			if(projectProId == null || "".equals(projectProId.trim())) {
				throw new IllegalArgumentException("'projectProId' cannot be null or empty");
			}
			// set up input XL
			String inputXlName = ALMApplicationProperties.BULK_UPLOAD_DEFECT_INPUT_XL_NAME
													 + params.getJobId();
			// The input file is the configured defect input prefix plus the request's job ID,
			// placed in the attachment folder for defect input and given the configured
			// spreadsheet extension.
			String inputXlPath = StestUtilities.stringConcat(
											StestUtilities.getAttachmentPath(session,ALMApplicationProperties.BULK_UPLOAD_DEFECT_INPUT_PATH),
															 "/",
															 inputXlName,
										  	 				 ".",
										  	 				 ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XLS_FILE_EXT);
			File inputXl = new File(inputXlPath);
			// JXL parses the file here; a missing or unreadable file throws, which ends in the
			// Throwable handler below as a StestSystemException.
			Workbook inputXls = Workbook.getWorkbook(inputXl);
			if(inputXls == null) {
				throw new IllegalArgumentException("'inputXls' cannot be null");
			}
			// prepare for import
			
			boolean migrationImport = params.isMigrationImport();
			// The project's strict-workflow flag decides in validateExcelSheet whether a normal
			// import expects a status column.
			boolean workflowStrict = project.getDefWorkflowStrict();
			
			LOGGER.debug("Migration Import:" + migrationImport);
			// set sheets to import
			String sheetNosStr = params.getSheetNos();
			LOGGER.debug("Sheets to import: " + sheetNosStr);
			// Sheet numbers are treated as 1-based; each one is reduced by one before
			// Workbook.getSheet.
			Integer[] sheetNos  = BulkUploadUtilities.getSheetNos(sheetNosStr, inputXls);
			int noOfSheetsToImport = sheetNos.length;

			Sheet inputSheet = null;
			DefectFieldRegister fieldRegister = null;
			Integer sheetNumber = null;
			// Keeps each sheet's registered columns, keyed by sheet number, so the upload step
			// reuses this header scan instead of repeating it.
			HashMap<Integer, DefectFieldRegister> fieldRegisterMap = new HashMap<Integer, DefectFieldRegister>();
			// Holds one entry only for each sheet that had header errors, so an empty list means
			// every sheet passed.
			List<BulkUploadXlSheetErrors> allSheetErrors = new ArrayList<BulkUploadXlSheetErrors>();
			ArrayList<String> headerValidationErrors =  null;
			BulkUploadXlSheetErrors eachSheetErrors = null;
			// get import config data
			
			DefectImportConfig importConfig = getImportConfigData(params);
			LOGGER.debug("importConfig- Import:" + importConfig.getFieldMapping().getBasicDetails().getLabels());
			// get master data
			MasterData masterData = getDefectImportMasterData(session,tenantVO,params, migrationImport);
			// process each sheet
			for(int i=0;i<noOfSheetsToImport;i++) {
				sheetNumber = sheetNos[i];
				inputSheet = inputXls.getSheet(sheetNumber - 1);
				if(inputSheet == null) {
					String msg = ALMApplicationProperties.BULK_UPLOAD_CONFIG_INVALID_SHEET_NO;
					msg = String.format(msg, sheetNumber);
					// An unusable sheet number is reported as an application error with code
					// ERR_APP_001, using the configured message filled with the sheet number.
					ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_APP_001");
				}
				// Header problems come back in the register's error list rather than as
				// exceptions, as the out-of-range header row case in validateExcelSheet shows.
				fieldRegister = validateExcelSheet(inputSheet, importConfig, migrationImport , workflowStrict ,params);
				fieldRegisterMap.put(sheetNumber, fieldRegister);
				headerValidationErrors = fieldRegister.getHeaderValidationErrors();
				if(!headerValidationErrors.isEmpty()) {
					eachSheetErrors = new BulkUploadXlSheetErrors();
					eachSheetErrors.setSheetNo(sheetNumber);
					eachSheetErrors.setErrors(headerValidationErrors);
					allSheetErrors.add(eachSheetErrors);
				}
			}
			// set sheet wise errors, if any
			statusVO.setSheetErrors(allSheetErrors);
			// schedule import
			ScheduleImport scheduleImportEntity = ScheduleImportFactory.findByPrimaryKey(session,params.getImportScheduleId());
			boolean errorsFound = !(allSheetErrors.isEmpty());
			if(!errorsFound) {
				// if no errors found, upload XL data
				AppUser appUser = AppUserFactory.findByUserId(session, userId);
				// The user's primary key is copied into the params in the upload step, so an
				// unknown user stops the job before any row is read.
				if(appUser == null) {
					throw new IllegalStateException("No AppUser found for userId: " + userId);
				}
				// The first workflow step for defects in this project and the Defect entity type
				// are looked up once here; their keys are stored on params for every row.
				TransactionStep firstStep = TransactionStepFactory.findFirstStep(session, "ENTITY_TYPE_DEFECT", params.getProjectId());
				DomainValues entityType = DomainValuesFactory.loadEntityByDomainValue(session, "ENTITY_TYPE", "Defect");

				BulkUploadResult bulkUploadResult = uploadAndWriteOutputXL(session,tenantVO,params,inputXls, sheetNos,importConfig,fieldRegisterMap,masterData, appUser, firstStep, entityType , scheduleImportEntity);
				LOGGER.debug(":1@session.isOpen() : " + session.isOpen());
				// uploadAndWriteOutputXL closes and reopens its own session after a failed row,
				// and that new session is not visible here. If this session was closed, a new one
				// is opened and the schedule record is reloaded so it belongs to a live session.
				if(!session.isOpen()) {
					session = getSession(tenantVO);
					scheduleImportEntity = ScheduleImportFactory.findByPrimaryKey(session,params.getImportScheduleId());
				}
				LOGGER.debug(":2@session.isOpen() : " + session.isOpen());
				outputWorkbook = bulkUploadResult.getOutputWorkbook();
				statusVO.setJobId(bulkUploadResult.getJobId());
				statusVO.setSheetWiseCount(bulkUploadResult.getSheetWiseCount());
				// A wall activity is posted only for ordinary imports; migration imports post
				// none.
				if(migrationImport == false)
				{
		 			ActivityDetailVO activityDetailVO = new ActivityDetailVO();
		 			ActivityVO activityVO = new ActivityVO();
		 			activityVO.setCode("DEF_ACT_IMPORT");
		 			activityDetailVO.setActivityVO(activityVO);

		 			Iterator sheetIter = null;
		 			Integer totalCount = 0;
		 			if(bulkUploadResult.getSheetWiseCount() != null)
		 				sheetIter = bulkUploadResult.getSheetWiseCount().iterator();

		 			if(sheetIter != null) {
		 				BulkUploadXlSheetResult bulkUploadXlSheetResultVO = null;
		 				while (sheetIter.hasNext())
		 				{
		 					bulkUploadXlSheetResultVO = (BulkUploadXlSheetResult)sheetIter.next();
		 					// Rows that ended with an error are subtracted, so the total is the
		 					// rows actually saved. For example, sheet 1 with 10 rows and 2 errors
		 					// plus sheet 2 with 5 rows and none gives 8 + 5 = 13. Rows skipped
		 					// because they already carried a job ID are not in either count.
		 					totalCount = totalCount + (bulkUploadXlSheetResultVO.getTotalCount() - bulkUploadXlSheetResultVO.getErrorCount());
		 				}
		 			}
		 			activityDetailVO.setKey1(totalCount.toString());
		 			// No activity is posted when nothing was saved.
		 			if(totalCount != 0){
						com.tcs.stest.alm.service.CollaborationServiceBeanImpl collaborationService = new com.tcs.stest.alm.service.CollaborationServiceBeanImpl();
						collaborationService.handleSaveActivity(session, activityDetailVO, projectId, userId);
					}
					
				}	
			}
			// Success here reflects only the header checks. Row errors still leave it true and are
			// reported through the sheet counts and the output workbook.
			statusVO.setSuccessful(!errorsFound);
			// set import staus
			// Update message in schedule import table
			AutomationUtilities automationUtilities = new AutomationUtilities();
			// The whole status object is serialized to bytes and stored on the schedule record as
			// the job's result.
			byte[] bytesData = automationUtilities.getObjectAsBytes(statusVO);
			scheduleImportEntity.setResultData(bytesData);
			scheduleImportEntity.setEndTime(new Timestamp(System.currentTimeMillis()));
			
				// COMPLETED when the rows were uploaded, STOPPED when header errors prevented the
				// upload.
				if(!errorsFound) 
						scheduleImportEntity.setStatus(DomainValuesFactory.findByDomainId(session, "TEXEC_SCHEDULE_STATUS_COMPLETED"));
				else 
						scheduleImportEntity.setStatus(DomainValuesFactory.findByDomainId(session, "TEXEC_SCHEDULE_STATUS_STOPPED"));
			session.update(scheduleImportEntity);
			// Flushes now so the final status reaches the database within this call.
			session.flush();
			
		} catch(StestException ex) {
			LOGGER.printStackTrace(ex);
			throw ex;
		} catch(Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			try {
				// When the upload throws, it writes and closes the workbook itself, and the
				// assignment above is never reached, so the workbook is written only once. A write
				// or close failure here replaces any exception already on its way out.
				if(outputWorkbook != null) {
					outputWorkbook.write();
					outputWorkbook.close();
				}
			} catch(WriteException wex) {
				throw new StestSystemException(wex);
			} catch(IOException ioex) {
				throw new StestSystemException(ioex);
			} finally {
				StestLogger.endMethodInstrument(getClass().getName(), "handleBulkUpload");
			}
		}
	}

	/**
	 * Copies the header texts from the request into a DefectImportBasicDetailsMapping. Each text
	 * is trimmed and set only when it is not blank; an unmapped field is left unset. Migration
	 * imports add the fixed, verified, reported, from-step and routing-criterion headings. Normal
	 * imports add the can-initiate heading. Status is copied in both modes.
	 */
	private DefectImportConfig getImportConfigData(BulkUploadParamsVO params) {
		int headerRowNoAsInt;
		DefectImportConfig configVO = new DefectImportConfig();
		DefectImportFieldMapping fieldMapping = new DefectImportFieldMapping();
		DefectImportBasicDetailsMapping basicDetails = new DefectImportBasicDetailsMapping();
		String cellText = null;
		// field mapping values
		cellText = params.getTableCellTextForSummary();
		LOGGER.debug("cellText >>"+cellText);
		// The same null-or-blank test guards every heading below, so a heading of only spaces
		// counts as not mapped.
		if(cellText != null && !"".equals(cellText.trim()))
			basicDetails.setSummary(cellText.trim());
		 cellText = params.getTableCellTextForSeverity();
		if(cellText != null && !"".equals(cellText.trim()))
			basicDetails.setSeverity(cellText.trim());
		 cellText = params.getTableCellTextForStatus();
		if(cellText != null && !"".equals(cellText.trim()))
			basicDetails.setStatus(cellText.trim());
		 cellText = params.getTableCellTextForPriority();
		if(cellText != null && !"".equals(cellText.trim()))
			basicDetails.setPriority(cellText.trim());
		 cellText = params.getTableCellTextForTeam();
		if(cellText != null && !"".equals(cellText.trim()))
			basicDetails.setTeam(cellText.trim());
		 cellText = params.getTableCellTextForDescription();
		if(cellText != null && !"".equals(cellText.trim()))
			basicDetails.setDescription(cellText.trim());

		 cellText = params.getTableCellTextForComments();
		if(cellText != null && !"".equals(cellText.trim()))
			basicDetails.setComments(cellText.trim());

		 cellText = params.getTableCellTextForFoundInRelease();
		if(cellText != null && !"".equals(cellText.trim()))
			basicDetails.setFoundInRelease(cellText.trim());
		cellText = params.getTableCellTextForFoundInPhase();
		if(cellText != null && !"".equals(cellText.trim()))
			basicDetails.setFoundInPhase(cellText.trim());
		cellText = params.getTableCellTextForFoundInBuild();

		if(cellText != null && !"".equals(cellText.trim()))
			basicDetails.setFoundInBuild(cellText.trim());
		cellText = params.getTableCellTextForToUser();
		if(cellText != null && !"".equals(cellText.trim()))
			basicDetails.setToUser(cellText.trim());
		
		cellText = params.getTableCellTextForLabels();
		LOGGER.debug("cellText >>" + cellText);
		if(cellText != null && !"".equals(cellText.trim())) {
			LOGGER.debug("cellTextsd >>" + cellText);
			basicDetails.setLabels(cellText.trim());
			LOGGER.debug("basicDetails >>" + basicDetails.getLabels());
		}
			
		

		/*################ ForMigrationImport ################*/
		if(params.isMigrationImport() == true)
		{
			// Only migration imports map these columns, which carry the defect's later history and
			// its position in the workflow.
			cellText = params.getTableCellTextForFixedInRelease();
			if(cellText != null && !"".equals(cellText.trim()))
				basicDetails.setFixedInRelease(cellText.trim());
			cellText = params.getTableCellTextForFixedInPhase();
			if(cellText != null && !"".equals(cellText.trim()))
				basicDetails.setFixedInPhase(cellText.trim());
			cellText = params.getTableCellTextForFixedInBuild();
			if(cellText != null && !"".equals(cellText.trim()))
				basicDetails.setFixedInBuild(cellText.trim());
			cellText = params.getTableCellTextForFixedOn();
			if(cellText != null && !"".equals(cellText.trim()))
				basicDetails.setFixedOn(cellText.trim());
			cellText = params.getTableCellTextForFixedBy();
			if(cellText != null && !"".equals(cellText.trim()))
				basicDetails.setFixedBy(cellText.trim());
			cellText = params.getTableCellTextForVerifiedOn();
			if(cellText != null && !"".equals(cellText.trim()))
				basicDetails.setVerifiedOn(cellText.trim());
			cellText = params.getTableCellTextForVerifiedBy();
			if(cellText != null && !"".equals(cellText.trim()))
				basicDetails.setVerifiedBy(cellText.trim());
			cellText = params.getTableCellTextForReportedOn();
			if(cellText != null && !"".equals(cellText.trim()))
				basicDetails.setReportedOn(cellText.trim());
			cellText = params.getTableCellTextForReportedBy();
			if(cellText != null && !"".equals(cellText.trim()))
				basicDetails.setReportedBy(cellText.trim());

			cellText = params.getTableCellTextForFromStep();
			if(cellText != null && !"".equals(cellText.trim()))
				basicDetails.setFromStep(cellText.trim());
			cellText = params.getTableCellTextForRoutingCriterion();
			if(cellText != null && !"".equals(cellText.trim()))
				basicDetails.setRoutingCriterion(cellText.trim());
		}
		else
		{
//			 For Defect Import
			cellText = params.getTableCellTextForCanInitiate();
			// Normal imports map the can-initiate column instead, which processRow reads to decide
			// whether the workflow starts.
			if(cellText != null && !"".equals(cellText.trim()))
				basicDetails.setCanInitiate(cellText.trim());
		}

		fieldMapping.setBasicDetails(basicDetails);
		configVO.setFieldMapping(fieldMapping);
		
		// Converts the 1-based header row number from the request to the 0-based index JXL uses;
		// header row 3 becomes index 2.
		headerRowNoAsInt = new Integer(params.getHeaderRowNo());
		configVO.setHeaderRowNo(new Integer(headerRowNoAsInt - 1));
		
		
		return configVO;
	}

	/**
	 * Creates a DefectFieldRegister for the sheet and registers each mapped heading from the
	 * header row. Both modes register summary through labels. Migration adds status and the fixed,
	 * verified, reported, from-step and routing columns. A normal import adds can-initiate, plus
	 * status when the project's workflow is not strict. Custom fields follow, for each configured
	 * key that has a heading.
	 */
	private DefectFieldRegister validateExcelSheet(Sheet inputSheet, DefectImportConfig importConfig , boolean migrationImport, boolean workflowStrict, BulkUploadParamsVO params) throws StestException, IOException,Exception {
		Integer headerRowNo = importConfig.getHeaderRowNo();
		LOGGER.debug("Header Row No: " + headerRowNo);
		DefectFieldRegister fieldRegister = new DefectFieldRegister(inputSheet);
		// A header index past the last row ends the check. For example, a sheet with 5 rows and
		// header row 7 gives index 6, which is at least 5. The message shows 7, the 1-based
		// number, and no field is registered.
		if(headerRowNo >= inputSheet.getRows()) {
			String msg = ALMApplicationProperties.BULK_UPLOAD_CONFIG_HEADER_ROW_NO_OUT_OF_BOUNDS;
			msg = String.format(msg, (headerRowNo.intValue() + 1));
			fieldRegister.getHeaderValidationErrors().add(msg);
			return fieldRegister;
		}
		DefectImportFieldMapping fieldMapping = importConfig.getFieldMapping();
		DefectImportBasicDetailsMapping basicDetailsMapping = fieldMapping.getBasicDetails();
		String colHeaderName = basicDetailsMapping.getSummary();
		 LOGGER.debug("colHeaderName:getDescription " + colHeaderName);
		
		// Each heading is passed to registerField as the mapping holds it, including null when the
		// request did not map that field.
		fieldRegister.registerField(headerRowNo, colHeaderName);
		colHeaderName = basicDetailsMapping.getDescription();
		 LOGGER.debug("colHeaderName:getDescription " + colHeaderName);
		fieldRegister.registerField(headerRowNo, colHeaderName);
		colHeaderName = basicDetailsMapping.getComments();
		 LOGGER.debug("colHeaderName:getComments " + colHeaderName);
		fieldRegister.registerField(headerRowNo, colHeaderName);

		colHeaderName = basicDetailsMapping.getPriority();
		 LOGGER.debug("colHeaderName: getPriority  " + colHeaderName);
		fieldRegister.registerField(headerRowNo, colHeaderName);
		colHeaderName = basicDetailsMapping.getSeverity();
		 LOGGER.debug("colHeaderName: getSeverity" + colHeaderName);
		fieldRegister.registerField(headerRowNo, colHeaderName);
		colHeaderName = basicDetailsMapping.getTeam();
		 LOGGER.debug("colHeaderName: getTeam : " +colHeaderName);
		fieldRegister.registerField(headerRowNo, colHeaderName);
		

		colHeaderName = basicDetailsMapping.getFoundInRelease();
		 LOGGER.debug("colHeaderName:getFoundInRelease " + colHeaderName);
		fieldRegister.registerField(headerRowNo, colHeaderName);
		colHeaderName = basicDetailsMapping.getFoundInPhase();
		 LOGGER.debug("colHeaderName: getFoundInPhase" + colHeaderName);
		fieldRegister.registerField(headerRowNo, colHeaderName);

		colHeaderName = basicDetailsMapping.getFoundInBuild();
		 LOGGER.debug("colHeaderName:getFoundInBuild " + colHeaderName);
		fieldRegister.registerField(headerRowNo, colHeaderName);

		 colHeaderName = basicDetailsMapping.getToUser();
		 LOGGER.debug("colHeaderName: to user > " + colHeaderName);
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		 colHeaderName = basicDetailsMapping.getLabels();
		 LOGGER.debug("colHeaderName: label>" + colHeaderName);
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		/*################ ForMigrationImport ################*/
		if(migrationImport) {
			
			 colHeaderName = basicDetailsMapping.getStatus();
			fieldRegister.registerField(headerRowNo, colHeaderName);

			colHeaderName = basicDetailsMapping.getFixedInRelease();
			 LOGGER.debug("colHeaderName:FixedInRelease>> " + colHeaderName);
			fieldRegister.registerField(headerRowNo, colHeaderName);
			colHeaderName = basicDetailsMapping.getFixedInPhase();
			 LOGGER.debug("colHeaderName:getFixedInPhase>> " + colHeaderName);
			fieldRegister.registerField(headerRowNo, colHeaderName);
			colHeaderName = basicDetailsMapping.getFixedInBuild();
			 LOGGER.debug("colHeaderName:getFixedInBuild>> " + colHeaderName);
			fieldRegister.registerField(headerRowNo, colHeaderName);

			colHeaderName = basicDetailsMapping.getFixedBy();
			fieldRegister.registerField(headerRowNo, colHeaderName);

			colHeaderName = basicDetailsMapping.getFixedOn();
			fieldRegister.registerField(headerRowNo, colHeaderName);

			colHeaderName = basicDetailsMapping.getVerifiedBy();
			fieldRegister.registerField(headerRowNo, colHeaderName);

			colHeaderName = basicDetailsMapping.getVerifiedOn();
			fieldRegister.registerField(headerRowNo, colHeaderName);

			colHeaderName = basicDetailsMapping.getReportedBy();
			fieldRegister.registerField(headerRowNo, colHeaderName);

			colHeaderName = basicDetailsMapping.getReportedOn();
			fieldRegister.registerField(headerRowNo, colHeaderName);

			colHeaderName = basicDetailsMapping.getFromStep();
			fieldRegister.registerField(headerRowNo, colHeaderName);

			colHeaderName = basicDetailsMapping.getRoutingCriterion();
			fieldRegister.registerField(headerRowNo, colHeaderName);
		
		} else {
		 colHeaderName = basicDetailsMapping.getCanInitiate();
		 LOGGER.debug("colHeaderName:canitiate>> " + colHeaderName);
		fieldRegister.registerField(headerRowNo, colHeaderName);
		// if non strict . add status also.
		if(workflowStrict == false) {
			 colHeaderName = basicDetailsMapping.getStatus();
			 LOGGER.debug("colHeaderName:  Status >>" +colHeaderName);
			fieldRegister.registerField(headerRowNo, colHeaderName);
		}
		}
		Map<String, String> tableCellTextForCustomFields = params.getTableCellTextForCustomFields();
		EntityCustomFieldVO customFieldInfo = params.getCustomFieldsInfo();
		// Custom field headings are registered only when the request carries custom field info.
		// The heading is looked up by field key in the request's key-to-heading map, so a key
		// without a heading passes null.
		if(customFieldInfo != null && customFieldInfo.getCustomFieldDataVOMap() != null && !customFieldInfo.getCustomFieldDataVOMap().isEmpty()) {
		 	Map<String, CustomFieldDataVO> dataVOMap = customFieldInfo.getCustomFieldDataVOMap();
		 	Iterator<String> itr  = dataVOMap.keySet().iterator();
		 	String keyName = null;
		 	while(itr.hasNext()) {
		 		keyName = itr.next();
		 		 LOGGER.debug("key name "+ keyName);
		 		if(tableCellTextForCustomFields != null) {
			 		colHeaderName = tableCellTextForCustomFields.get(keyName);
			 		 LOGGER.debug("colHeaderName: customfields >> " + colHeaderName);
			 		fieldRegister.registerField(headerRowNo,colHeaderName);
		 		}
		 	}

		}
		return fieldRegister;
	}

	/**
	 * Creates the output file as a writable copy of the input workbook and walks the data rows of
	 * each chosen sheet. Rows that already carry a job ID are left untouched. Other rows get blank
	 * system output, are checked by processRow, and are either marked with their errors or saved
	 * through handleAddDefect. Returns the still-open workbook and per-sheet counts; on failure it
	 * writes and closes the workbook itself before rethrowing.
	 */
	private BulkUploadResult uploadAndWriteOutputXL(Session session, TenantVO tenantVO,BulkUploadParamsVO params, Workbook inputXls,
			Integer[] sheetNos, DefectImportConfig importConfig,HashMap<Integer, DefectFieldRegister> fieldRegisterMap,MasterData masterData,  AppUser appUser, TransactionStep transactionStep, DomainValues entityType, ScheduleImport scheduleImportEntity) throws IOException,
			WriteException,NamingException, Exception {
		DefectServiceBeanImpl defectService = new DefectServiceBeanImpl();
		BulkUploadResult bulkUploadResult = new BulkUploadResult();
		Project project = masterData.getProject();
		DomainValues status = masterData.getStatus();
		Map customFieldDataVOMap = masterData.getCustomFieldDataVOMap();
		boolean migrationImport = params.isMigrationImport();
		boolean customFields = false;
		// True only when the master data holds at least one custom field definition.
		if(customFieldDataVOMap != null && customFieldDataVOMap.isEmpty() == false)
			customFields = true;
		
		// The resolved primary keys are stored on params, which travels with every row. A null
		// lookup leaves the matching key unset.
		params.setCustomFields(customFields);
		if(entityType != null)
			params.setEntityTypePk(entityType.getId());
		
		if(transactionStep != null)
			params.setStepEntityPk(transactionStep.getId());
		
		if(status != null)
			params.setStatusEntityPk(status.getId());
		
		if(project != null)
			params.setProjectPk(project.getId());
		
		if(appUser != null)
			params.setUserEntityPk(appUser.getId());

		// init user date time settings
		UserSettings userSettings = tenantVO.getUserDateTimeSettings();
		// The output is named after the schedule record's full job ID, not the request's job ID
		// used for the input name; this full ID is also stamped into each saved row.
		String fullJobId = scheduleImportEntity.getJobId();
		bulkUploadResult.setJobId(fullJobId);
		String outputXlName = ALMApplicationProperties.BULK_UPLOAD_DEFECT_OUTPUT_XL_NAME
				 					  + fullJobId;
		String outputXlPath = StestUtilities.stringConcat(
				StestUtilities.getAttachmentPath(session, ALMApplicationProperties.BULK_UPLOAD_DEFECT_OUTPUT_PATH),
												  "/",
												  outputXlName,
												  ".",
												  ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XLS_FILE_EXT);

		LOGGER.debug("outputXlPath " +outputXlPath);
		StestUtilities.checkIfValidPath(outputXlPath);
		File outputXlFile = new File(outputXlPath);
		// createNewFile returns false when the file already exists. A job ID can therefore produce
		// its output file only once, and a second run with the same ID fails here before any row
		// is touched.
		boolean createdOutputXL = outputXlFile.createNewFile();
		if(!createdOutputXL) {
			throw new IllegalStateException("Output XL file for Job " + fullJobId + " already exists");
		}
		// JXL's createWorkbook with a source workbook gives a writable copy of every input sheet
		// and cell, so cells this code never touches keep their input contents.
		WritableWorkbook outputWorkbook = Workbook.createWorkbook(outputXlFile, inputXls);
		bulkUploadResult.setOutputWorkbook(outputWorkbook);
		List<BulkUploadXlSheetResult> sheetWiseCount = new ArrayList<BulkUploadXlSheetResult>();
		bulkUploadResult.setSheetWiseCount(sheetWiseCount);
		int noOfSheetsToImport = sheetNos.length;
		Integer sheetNumber = null;
		Sheet inputSheet = null;
		WritableSheet outputSheet = null;
// 		System index
		int mainHeaderRowNo = importConfig.getHeaderRowNo();
		LOGGER.debug("mainHeaderRowNo "+ mainHeaderRowNo);
// 		Index of system values
		int firstHeaderRowNo = mainHeaderRowNo - 1;
		LOGGER.debug("firstHeaderRowNo>>>>> " + firstHeaderRowNo);
		boolean freshSheet = false;
		DefectFieldRegister fieldRegister = null;
		HashMap<String, Integer> entityFieldColNos = null;
		int rowNo = 0;
		int totalNoOfRows = 0;
		int rowStartIndex = -1;
		Cell inputCell = null;
		String jobIdCellText = null;
		ArrayList insertOutputColsResult = null;
		int stmIdColNo = -1;
		int sysOutputColNo = -1;
		int jobIdColNo = -1;
		DefectOutputXLWriter outputXLWriter = null;
		BulkUploadXlSheetResult uploadXlSheetResult =null;
		int totalCount =0;
		int errorCount =0;
		int inStmIdColNo = -1;
		ArrayList<String> rowErrors = null;
		ArrayList rowProcessResult =null;
		DefectCrudVO defectCrudVO = null;
		RowUploadParams rowUploadParams = null;
		// Label of the defect ID column. It is used to find an input column that already holds
		// defect IDs and to insert the output column.
		String stmIdColumnLabel = ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_DEFECT_ID_LABEL;
		String stmDefectId =null;
		// A single UserTransaction is reused; handleAddDefect begins and ends one transaction on
		// it for each saved row.
		UserTransaction utx = ctx.getUserTransaction();
		// Job-wide counters across all sheets, stored on the schedule record after every row;
		// totalCount and errorCount are per sheet.
		Integer totalDefectsProcessed = 0 ;
		Integer totalDefectsError = 0;
		try {
		for(int i=0;i<noOfSheetsToImport;i++) {
			sheetNumber = sheetNos[i];
			inputSheet = inputXls.getSheet(sheetNumber - 1);
			LOGGER.debug("Processing sheet no inputSheet  " + inputSheet.getName());
			outputSheet = outputWorkbook.getSheet(sheetNumber - 1);
			LOGGER.debug("Processing sheet nooutputSheet   " + (sheetNumber-1) + "#" + outputSheet);

			// insert system output columns in case they aren't there.
			insertOutputColsResult = BulkUploadUtilities.insertOutputColumnsDefect(inputSheet,outputSheet,mainHeaderRowNo,ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_DEFECT_ID_LABEL);
			freshSheet = ((Boolean) insertOutputColsResult.get(0)).booleanValue();
			sysOutputColNo = ((Integer) insertOutputColsResult.get(1)).intValue();
			stmIdColNo = ((Integer) insertOutputColsResult.get(2)).intValue();
			// Per-sheet counters restart at zero for each sheet.
			totalCount = 0;
			 errorCount =0;
			
			uploadXlSheetResult = new BulkUploadXlSheetResult();
			
			fieldRegister = fieldRegisterMap.get(sheetNumber);
			// Finds the input column numbers from the two header rows; inStmIdColNo is -1 when the
			// sheet has no defect ID column, as the check below relies on.
			fieldRegister.populateInputParamColNos( firstHeaderRowNo, mainHeaderRowNo, stmIdColumnLabel);
			inStmIdColNo = fieldRegister.getInStmIdColNo();
			entityFieldColNos = fieldRegister.getEntityFieldColNos();
			totalNoOfRows = inputSheet.getRows();
			// Data starts on the row after the header: header index 2 means the first data row is
			// index 3, the sheet's fourth row.
			rowStartIndex = importConfig.getHeaderRowNo() + 1;
			// create output XL  writerHelper
			// and reuse it for all rows.
			outputXLWriter = new DefectOutputXLWriter( outputSheet, sysOutputColNo, stmIdColNo );
			for(rowNo = rowStartIndex; rowNo < totalNoOfRows; rowNo++) {
				jobIdCellText = null;
				// Only a sheet that already had output columns can hold job IDs, so sheets where
				// the columns were just added skip this read.
				if(!freshSheet) {
					// lets see if that row is being
					// processed by same job earlier
					// if so.. skip processing that row again.
					jobIdColNo = BulkUploadUtilities.getJobIdColNoDefect(sysOutputColNo);
					// The job ID column is placed relative to the system output column. A
					// non-blank trimmed value means the row was handled before; such a row is
					// skipped entirely and not counted.
					inputCell = inputSheet.getCell(jobIdColNo, rowNo);
					jobIdCellText = inputCell.getContents();
					jobIdCellText = ((jobIdCellText != null) && !"".equals(jobIdCellText.trim()))? jobIdCellText.trim() : null;
				}
				LOGGER.debug("rowNo: " + (rowNo+1));
				if(jobIdCellText == null) {
					// JobId cell is blank.
					// Resize row view to display definitely
					outputSheet.setRowView(rowNo, ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_ROW_HEIGHT, false);
					// initially lets write blank system config output columns
					// for this row to indicate processing has started for this row with current JobId
					// These will be populated based on the processing result.
					outputXLWriter.writeBlankSystemOutput(rowNo);
					// Reset for each row so a defect ID from the previous row cannot carry over.
					stmDefectId = null;
					if(inStmIdColNo !=-1 ) {
						inputCell = inputSheet.getCell(inStmIdColNo, rowNo);
						stmDefectId =  inputCell.getContents();
					}
					// A defect ID already in the row means that defect exists, so the row is
					// refused with BULK_UPLOAD_DEFECT_ID_FOUND instead of being created again.
					stmDefectId =  ((stmDefectId != null) && !"".equals(stmDefectId.trim()))? stmDefectId.trim() : null;
					if(stmDefectId == null) {	
						rowUploadParams = new RowUploadParams();
						rowUploadParams.setImportConfig(importConfig);
						rowUploadParams.setInputSheet(inputSheet);
						rowUploadParams.setOutputSheet(outputSheet);
						rowUploadParams.setParams(params);
						rowUploadParams.setFieldRegister(fieldRegister);
						rowUploadParams.setRowNo(rowNo);
						// Returns the built DefectCrudVO and the row's error list; the list is the
						// validator's own error list for this row.
						rowProcessResult = processRow(session, rowUploadParams , migrationImport, masterData, outputXLWriter, params, userSettings);
						defectCrudVO = (DefectCrudVO) rowProcessResult.get(0);
						defectCrudVO.setDefectMigrationImport(migrationImport);
						rowErrors = (ArrayList) rowProcessResult.get(1);
					} else {
						rowErrors = new ArrayList<String>();
						rowErrors.add(ALMApplicationProperties.BULK_UPLOAD_DEFECT_ID_FOUND);
					}
				
					// A row with any validation error is not saved. The error column is widened
					// and the messages are written into the row.
					if(rowErrors != null && !rowErrors.isEmpty()) {
						CellView cv= new CellView();
				    	cv.setSize(10240);
				    	outputXLWriter.getOutputSheet().setColumnView(outputXLWriter.getErrorColNo(), cv);
						outputXLWriter.writeError(rowNo, rowErrors);
						//Increment Error Count
						errorCount++;
						totalDefectsError++;
		 				
					} else {
						// lets process. Validations done  successfully
						 
							try {
								// The job ID is set on the defect before saving so the saved
								// record carries the job that created it.
								defectCrudVO.setJobId(fullJobId);
								handleAddDefect(session, tenantVO,utx, rowNo, defectCrudVO,
										outputXLWriter, params, fullJobId,defectService);
								
							} catch(Throwable th) {
								// A failed save counts as an error; handleAddDefect has already
								// written the error into the row. The session is closed if still
								// open and replaced, so later rows and the progress update run on
								// a working session.
								LOGGER.debug("Exception :" + th.getMessage());
								LOGGER.printStackTrace(th);
								//Increment Error Count
								errorCount++;
								totalDefectsError++;
								if(session.isOpen())
									session.close();
								session = getSession(tenantVO);
							}
						
					}
						// Every row that reaches this point counts, whether it was saved or
						// refused; skipped rows never get here.
						totalCount++;
						totalDefectsProcessed++;
						// Update message in schedule import table
						
						scheduleImportEntity.setEntityProcessed(totalDefectsProcessed);
						scheduleImportEntity.setErrorCount(totalDefectsError);
						session.update(scheduleImportEntity);
						session.flush();
						
					}
					// else:
					//jobId found. Ignore the row, ie dont process it.. Left as it is from the earlier processing
				}
			// totalCount includes refused rows; handleBulkUpload subtracts errorCount from it to
			// get the saved rows.
			uploadXlSheetResult.setTotalCount(totalCount);
			uploadXlSheetResult.setErrorCount(errorCount);
			uploadXlSheetResult.setSheetNo(sheetNumber);
			sheetWiseCount.add(uploadXlSheetResult);
			}
		} catch(Exception ex) {
			// Rows handled before the failure still reach the output file.
			try {
				outputWorkbook.write();
			} finally {
				outputWorkbook.close();
			}
			throw ex;
		}
					return bulkUploadResult;
		}

	/**
	 * Saves one checked defect in its own user transaction and records the result in the row. On
	 * success it writes the new defect ID and the job ID. On failure it marks the transaction for
	 * rollback and writes error text before rethrowing. The finally block flushes when the
	 * transaction is not marked, then commits or rolls back; any failure there becomes a
	 * StestSystemException that replaces the earlier exception.
	 */
	private ALMStatusVO handleAddDefect(Session session, TenantVO tenantVO, UserTransaction utx,
			int rowNo, DefectCrudVO defectCrudVO,
			DefectOutputXLWriter outputXLWriter,
			BulkUploadParamsVO bulkUploadParams, String fullJobId, DefectServiceBeanImpl defectService)
			throws StestException, WriteException, SystemException {
		ALMStatusVO statusVO = new ALMStatusVO();
		try {
			// add the defect in a single tx

			  utx.begin();
			  
			 
			 LOGGER.debug("defectCrudVO is start workflow flag  :" + defectCrudVO.isStartWorkflow());
			 // Delegates to DefectServiceBeanImpl.handleAddDefect on the same session; the
			 // returned entity ID is the new defect's ID written to the row.
			 statusVO = defectService.handleAddDefect(session, tenantVO, defectCrudVO);
			// write entity id to output XL
			outputXLWriter.writeSTMId(rowNo, statusVO.getEntityId());
			// write job id to output XL
			outputXLWriter.writeJobId(rowNo, fullJobId);
		} catch(StestException ex) {
			LOGGER.printStackTrace(ex);
			// Only marks for rollback; the finally block makes the single commit-or-rollback
			// decision from the status.
			utx.setRollbackOnly();
			outputXLWriter.writeError(rowNo, ex.getMessage());
			throw ex;
		} catch(Throwable th) {
			LOGGER.printStackTrace(th);
			utx.setRollbackOnly();
			outputXLWriter.writeError(rowNo, ALMApplicationProperties.INTERNAL_SERVER_ERROR_MSG);
			throw new StestSystemException(th);
		} finally {
			try {
				 // The status is read once and drives both the flush and the commit-or-rollback
				 // choice below.
				 int status = utx.getStatus(); 
	            if (status != javax.transaction.Status.STATUS_MARKED_ROLLBACK) {
	                    try { 
	                    	// Flushing before commit surfaces database errors here, while the
	                    	// row's cells can still be corrected.
	                    	session.flush();   
	                      
	                    } catch (Throwable th) {
	                          LOGGER.printStackTrace(th);
	                          utx.rollback();
	                          // Clears the defect ID and job ID just written, leaving the row
	                          // without a job ID, which is how the row loop recognises a row as
	                          // not yet processed. The row then shows the internal error message.
	                          outputXLWriter.writeSTMId(rowNo, null);
	                          outputXLWriter.writeJobId(rowNo, null);
	                          outputXLWriter.writeError(rowNo, ALMApplicationProperties.INTERNAL_SERVER_ERROR_MSG);
	                          // Rethrown to the outer catch, which wraps it in
	                          // StestSystemException; the commit below is never reached.
	                          throw th;
	                    }
	                 }
	                if (status == javax.transaction.Status.STATUS_MARKED_ROLLBACK) {   
	                    utx.rollback();
	                } else {
	                   utx.commit();
	                }
			} catch(Throwable th) {
				// An exception thrown from a finally block replaces one from the try or catch
				// blocks, so a failed flush, commit or rollback is what the caller sees.
				throw new StestSystemException(th);
			}
		}
		StestLogger.endMethodInstrument("DefectBulkImportExportServiceBeanImpl", "handleAddDefect");
		return statusVO;
	}

	/**
	 * Reads one row into a DefectCrudVO and returns a two-element list: the VO, then the row's
	 * error list. Problems are added to the RowFieldValidator's list rather than thrown, so a
	 * single call reports every problem in the row. Blank cells fall back to the defaults in
	 * params, and the ordinary and migration modes read different columns. Routing and workflow
	 * parameters are filled only when the row is otherwise free of errors.
	 */
	private ArrayList processRow(Session session, RowUploadParams rowUploadParams, boolean migrationImport,
			MasterData masterData, DefectOutputXLWriter outputXLWriter,
			BulkUploadParamsVO params,  UserSettings userSettings) throws WriteException, Exception {

		ArrayList result = new ArrayList();

		int rowNo = rowUploadParams.getRowNo();
		BulkUploadParamsVO bulkUploadParamsVO = rowUploadParams.getParams();
		Long projectId = bulkUploadParamsVO.getProjectId();
		String userId = bulkUploadParamsVO.getUserId();
		
		// The importing user is looked up for each row; its primary key is given to the validator.
		AppUser appUser =ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
		Long userPK = appUser.getId();
			

		Sheet inputSheet = rowUploadParams.getInputSheet();
		DefectImportConfig importConfig = rowUploadParams.getImportConfig();
		DefectFieldRegister fieldRegister = rowUploadParams.getFieldRegister();
		HashMap<String, Integer> defectFieldColNos = fieldRegister.getEntityFieldColNos();
		DefectImportFieldMapping fieldMapping = importConfig.getFieldMapping();
		// Field Validator Helper.
		RowFieldValidator fieldValidator = new RowFieldValidator();
		// A new validator for each row starts with an empty error list, so errors never leak from
		// one row to the next.
		fieldValidator.setSheet(inputSheet);
		fieldValidator.setEntityFieldColNos(defectFieldColNos);
		fieldValidator.setUserPK(userPK);
		fieldValidator.setUserSettings(userSettings);
		DefectImportBasicDetailsMapping basicDetailsMapping = fieldMapping.getBasicDetails();
		String colHeaderName = null;
		String value = null;
		Long valueId = null;
		DefectCrudVO defectCrudVO = new DefectCrudVO();
		defectCrudVO.setProjectId(projectId);
		defectCrudVO.setDefectImport(true);
		defectCrudVO.setUserId(userId);
		defectCrudVO.setIsTeamWorkspace(bulkUploadParamsVO.isTeamWorkspace());
		defectCrudVO.setUntaggedDefectsFlag(bulkUploadParamsVO.getUntaggedDefectsFlag());
		defectCrudVO.setDefectAdmin(bulkUploadParamsVO.isDefectAdmin());
		// Summary and description are read as not nullable; the validator records a blank value as
		// an error.
		boolean nullable = false;
		colHeaderName = basicDetailsMapping.getSummary();
		value = fieldValidator.validateTextField(rowNo, colHeaderName,nullable);
		defectCrudVO.setSummary(value);
		colHeaderName = basicDetailsMapping.getDescription();
		
		value = fieldValidator.validateTextField(rowNo, colHeaderName,nullable);
		defectCrudVO.setDescription(value);
		colHeaderName = basicDetailsMapping.getPriority();
		valueId = fieldValidator.validateDomainValueField(rowNo, colHeaderName,true,masterData.getPriorityDVMap());
		// A null result from the priority lookup falls back to the request's default priority;
		// getStringVal keeps a null default as null.
		if(valueId != null)
			defectCrudVO.setPriorityId(getStringVal(valueId));
		else
			defectCrudVO.setPriorityId(getStringVal(params.getDefaultPriority()));
		colHeaderName = basicDetailsMapping.getSeverity();
		valueId = fieldValidator.validateDomainValueField(rowNo, colHeaderName,true,masterData.getSeverityDVMap());
		// Severity follows the same lookup-then-default rule as priority.
		if(valueId != null)
			defectCrudVO.setSeverityId(getStringVal(valueId));
		else
			defectCrudVO.setSeverityId(getStringVal(params.getDefaultSeverity()));
		
		colHeaderName = basicDetailsMapping.getTeam();
		// In a team workspace the team is always the default team and the team column is ignored.
		if(params.isTeamWorkspace()) {
			defectCrudVO.setTeamIdStr(getStringVal(params.getDefaultTeam()));
		} else {
			valueId = fieldValidator.validateDomainValueField(rowNo, colHeaderName,true,masterData.getTeamDVMap());
			if(valueId != null)
				defectCrudVO.setTeamId(valueId);
			else
				defectCrudVO.setTeamIdStr(getStringVal(params.getDefaultTeam()));
		}
		
		
		LOGGER.debug("getDefaultSeverity " + params.getDefaultSeverity());
		LOGGER.debug("getStringVal(params.getDefaultSeverity()) " + getStringVal(params.getDefaultSeverity()));
		LOGGER.debug("getDefaultFoundInRelease"+ params.getDefaultFoundInRelease());
		LOGGER.debug("getDefaultFoundInPhase"+ params.getDefaultFoundInPhase());
		LOGGER.debug("getDefaultFoundInBuild"+ params.getDefaultFoundInBuild());
	
		colHeaderName = basicDetailsMapping.getComments();
		// A blank comment falls back to the request default. Migration imports need a value and
		// report it as missing; normal imports turn a remaining null into an empty string.
		value = fieldValidator.validateTextField(rowNo, colHeaderName,true);
		if(value == null || "".equals(value.trim())) {
			value = params.getDefaultComments();
		}
		if(migrationImport && (value == null || "".equals(value.trim()))) {
			String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_MANDATORY_FIELD_VALUE_MISSING;
			msg = String.format(msg,ALMApplicationProperties.BULK_UPLOAD_DEFECT_FIELD_LABEL_COMMENTS);
			fieldValidator.getRowErrors().add(msg);
		} else if(value == null) {
			value = "";
		}
		defectCrudVO.setComments(value);
		nullable =true;
		// When this property is Y (any case), a missing release heading and a missing build are
		// reported as mandatory-value errors.
		String defectReleaseMandate = StestUtilities.getPropertyValue(session, "defect.release.build.mandate");
		Long buildId = null;
		Long releaseId = null;
		Long phaseId = null;
		int seqRelLevel = 2;
		String releaseHeader = basicDetailsMapping.getFoundInRelease();
		if(releaseHeader == null && "Y".equalsIgnoreCase(defectReleaseMandate) ) {
			String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_MANDATORY_FIELD_VALUE_MISSING;
			LOGGER.debug("BULK_UPLOAD_VALIDATION_ERROR_MSG_MANDATORY_FIELD_VALUE_MISSING " +msg);
			msg = String.format(msg,releaseHeader);
			fieldValidator.getRowErrors().add(msg);
		}
		colHeaderName = basicDetailsMapping.getFoundInRelease();
		// The release is looked up by name; a null result falls back to the default release, which
		// may itself be null.
		valueId = fieldValidator.validateDomainValueField(rowNo, colHeaderName,nullable,masterData.getReleaseDVMap());
		if(valueId != null) {
			defectCrudVO.setFoundInReleaseId(valueId);
			releaseId = valueId;
			LOGGER.debug("releaseId is " + releaseId);
		}else {
			defectCrudVO.setFoundInReleaseId(params.getDefaultFoundInRelease());
			releaseId = params.getDefaultFoundInRelease();
		}
		
			colHeaderName = basicDetailsMapping.getFoundInPhase();
			// Phase choices are the sub-level releases of the chosen release, taken from
			// levelReleaseArrayMap. With no release at all, valueId is still null from the release
			// lookup, so the phase falls to the default.
			if(releaseId != null){
				valueId = fieldValidator.validateDomainValueField(rowNo, colHeaderName,nullable,(HashMap) masterData.getLevelReleaseArrayMap().get(releaseId));
				LOGGER.debug("valueId is  " + valueId);
			}
			if(valueId != null) {
			  defectCrudVO.setFoundInPhaseId(valueId);
			  phaseId= valueId;
			} else {
				defectCrudVO.setFoundInPhaseId(params.getDefaultFoundInPhase());
				phaseId= params.getDefaultFoundInPhase();
			}
		
		colHeaderName = basicDetailsMapping.getFoundInBuild();
		// A build is given by name and resolved within the chosen phase. An unknown name, or any
		// name when there is no phase, gives a build-not-found error that quotes the value.
		value = fieldValidator.validateTextField(rowNo, colHeaderName,true);
		if(value != null && value.trim().length() != 0) {
			LOGGER.debug("value >>  build no>>  " + value);
			if(phaseId != null) {
				LOGGER.debug("phaseId is  " + valueId);
				buildId = BuildFactory.getBuildIdByPhaseAndBuildName(session,phaseId,value);
				LOGGER.debug("buildId is  " + buildId);
				}
			if(buildId != null){
				defectCrudVO.setFoundInBuildId(buildId);
			}
			if(buildId == null) {
				fieldValidator.getRowErrors().add(String.format(ALMApplicationProperties.BULK_UPLOAD_DEFECT_BUILD_NOT_FOUND,
								ALMApplicationProperties.BULK_UPLOAD_DEFECT_FIELD_LABEL_BUILD,
								value));
			}
		} else {
			// No build in the cell: the default build ID is used as it is. Without a default, a
			// mandatory-value error is added only when the property above is Y.
			buildId = params.getDefaultFoundInBuild();
			LOGGER.debug("buildId is >>  " + buildId);
			if(buildId != null) {
				LOGGER.debug("buildId is -->>  " + buildId);
				Build build = BuildFactory.findByPrimaryKey(session,buildId);
				LOGGER.debug("build is >>  " + build);
				defectCrudVO.setFoundInBuildId(buildId);
			}else {
				LOGGER.debug("elser is -->>  " + buildId);
				if("Y".equalsIgnoreCase(defectReleaseMandate)) {
					String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_MANDATORY_FIELD_VALUE_MISSING;
					msg = String.format(msg,ALMApplicationProperties.BULK_UPLOAD_DEFECT_FIELD_LABEL_BUILD);
					fieldValidator.getRowErrors().add(msg);
				}
			}
		}
			
		
		
		/*################ ForMigrationImport ################*/
		LOGGER.debug("@@@@@migrationImport..."+migrationImport);
		if(migrationImport == true)
		{
			colHeaderName = basicDetailsMapping.getStatus();
			// Migration status is looked up in the status map from master data, falls back to the
			// default and is stored as text.
			valueId = fieldValidator.validateDomainValueField(rowNo, colHeaderName,nullable,masterData.getStatusDVMap());
			if(valueId == null)
				valueId = params.getDefaultStatus();
			
			defectCrudVO.setStatusId(getStringVal(valueId));
			colHeaderName = basicDetailsMapping.getFixedBy();
			value = fieldValidator.validateTextField(rowNo, colHeaderName,nullable);
			if(value == null || "".equals(value.trim()))
				value = params.getDefaultFixedBy();
			// Fixed-by text is turned into a user primary key by userFieldCheck, which also
			// records an unknown user.
			defectCrudVO.setFixedById(userFieldCheck(session,ALMApplicationProperties.BULK_UPLOAD_DEFECT_FIELD_LABEL_FIXED_BY,value,projectId,fieldValidator));

			// Comparing the error count before and after shows whether validateTimeStampField
			// rejected this cell; the flag then skips the date comparisons below for it.
			int errorCountBeforeValidateFixedOn = fieldValidator.getRowErrors().size();

			colHeaderName = basicDetailsMapping.getFixedOn();
			value = fieldValidator.validateTimeStampField(rowNo, colHeaderName,nullable,false);
			int errorCountAfterValidateFixedOn = fieldValidator.getRowErrors().size();
			if(value == null || "".equals(value.trim()))
			{
				// A default date-time gets ':00.000' appended to supply seconds and milliseconds.
				value = params.getDefaultFixedOn();
				if(value != null && !"".equals(value.trim()))
					value = String.format("%s:00.000", value);
			}

			/* To find if the fixed on is valid or not */
			boolean invalidFixedOn = false;
			if(errorCountBeforeValidateFixedOn != errorCountAfterValidateFixedOn) {
				 invalidFixedOn = true;
			}
			
			defectCrudVO.setFixedOn(value);

			Long fixedReleaseId =null;
			Long fixedInPhaseId = null;
			Long fixedBuildId = null;
			colHeaderName = basicDetailsMapping.getFixedInRelease();
			LOGGER.debug("colHeaderName is " + colHeaderName);
			// The fixed release is looked up only when the request mapped a heading for it.
			if(colHeaderName != null){
				valueId = fieldValidator.validateDomainValueField(rowNo, colHeaderName,nullable,masterData.getReleaseDVMap());
								
				if(valueId != null) {
					fixedReleaseId = valueId;
					LOGGER.debug("fixedReleaseId is " +fixedReleaseId);
				}
			}
					
			colHeaderName = basicDetailsMapping.getFixedInPhase();
			LOGGER.debug("colHeaderName Fixed In Phase " + colHeaderName);
			// The fixed phase is sought only among the sub-levels of the fixed release, and only
			// when that release was found.
			if(fixedReleaseId != null){
				valueId = fieldValidator.validateDomainValueField(rowNo, colHeaderName,nullable,(HashMap) masterData.getLevelReleaseArrayMap().get(fixedReleaseId));
											
				if(valueId != null) {
					defectCrudVO.setFixedInPhaseId(valueId);
					fixedInPhaseId = valueId;
					LOGGER.debug("fixedInPhaseId is " +fixedInPhaseId);
				}
			}
			
			
			// The fixed build is checked only when both the fixed release and the fixed phase
			// resolved.
			if(fixedReleaseId != null && fixedInPhaseId != null)
			{
				colHeaderName = basicDetailsMapping.getFixedInBuild();
				value = fieldValidator.validateTextField(rowNo, colHeaderName,nullable);
				
				if(value != null && value.trim().length() != 0)
				{

					// Resolved by name within the fixed phase; a name that does not resolve gives
					// a build-not-found error.
					fixedBuildId = BuildFactory.getBuildIdByPhaseAndBuildName(session,fixedInPhaseId,value);
					defectCrudVO.setFixedInBuildId(fixedBuildId);
					
					if(fixedBuildId == null)
						fieldValidator.getRowErrors().add(String.format(ALMApplicationProperties.BULK_UPLOAD_DEFECT_BUILD_NOT_FOUND,
								ALMApplicationProperties.BULK_UPLOAD_DEFECT_FIELD_LABEL_FIXED_BUILD,
								value));
				} else {
					// No build name in the cell: the default fixed build is used. With no default,
					// an all-fixed-details error is added; otherwise the loaded build must belong
					// to the fixed phase.
					fixedBuildId = params.getDefaultFixedInBuild();
					defectCrudVO.setFixedInBuildId(fixedBuildId);
					
					if(fixedBuildId == null)
						{
							String msg = ALMApplicationProperties.BULK_UPLOAD_DEFECT_ALL_FIXED_DETAILS_NOT_FOUND;

							msg = String.format(msg, ALMApplicationProperties.BULK_UPLOAD_DEFECT_FIELD_LABEL_FIXED_RELEASE, ALMApplicationProperties.BULK_UPLOAD_DEFECT_FIELD_LABEL_FIXED_BUILD,
							ALMApplicationProperties.BULK_UPLOAD_DEFECT_FIELD_LABEL_FIXED_BY, ALMApplicationProperties.BULK_UPLOAD_DEFECT_FIELD_LABEL_FIXED_ON);
							fieldValidator.getRowErrors().add(msg);
						}
						else
						{
							Build build = BuildFactory.findByPrimaryKey(session,fixedBuildId);
							if(build.getPhase().getId().longValue() != fixedInPhaseId.longValue())
							{
								fieldValidator.getRowErrors().add(String.format(ALMApplicationProperties.BULK_UPLOAD_DEFECT_BUILD_NOT_FOUND,
										ALMApplicationProperties.BULK_UPLOAD_DEFECT_FIELD_LABEL_BUILD,
										build.getName()));
							}
						}
				}
				
				// Once a fixed build is known, fixed-by and fixed-on must both be present.
				if((defectCrudVO.getFixedById() == null || defectCrudVO.getFixedOn() == null) && fixedBuildId != null)
				{
					fieldValidator.getRowErrors().add(String.format(ALMApplicationProperties.BULK_UPLOAD_DEFECT_ALL_FIXED_DETAILS_NOT_FOUND,
							ALMApplicationProperties.BULK_UPLOAD_DEFECT_FIELD_LABEL_FIXED_RELEASE,
							ALMApplicationProperties.BULK_UPLOAD_DEFECT_FIELD_LABEL_FIXED_BUILD,
							ALMApplicationProperties.BULK_UPLOAD_DEFECT_FIELD_LABEL_FIXED_BY,
							ALMApplicationProperties.BULK_UPLOAD_DEFECT_FIELD_LABEL_FIXED_ON));
				}
			} else if((defectCrudVO.getFixedById() != null || defectCrudVO.getFixedOn() != null) && (defectCrudVO.getFixedById() == null || defectCrudVO.getFixedOn() == null))
			{
				// Without a resolved fixed release and phase, fixed-by and fixed-on must come
				// together: one without the other is an error, neither is accepted.
				fieldValidator.getRowErrors().add(String.format(ALMApplicationProperties.BULK_UPLOAD_DEFECT_FIXED_DETAILS_NOT_FOUND,
						ALMApplicationProperties.BULK_UPLOAD_DEFECT_FIELD_LABEL_FIXED_BY,
						ALMApplicationProperties.BULK_UPLOAD_DEFECT_FIELD_LABEL_FIXED_ON));
			}
			
			colHeaderName = basicDetailsMapping.getVerifiedBy();
			value = fieldValidator.validateTextField(rowNo, colHeaderName,nullable);
			if(value == null || "".equals(value.trim()))
				value = params.getDefaultVerifiedBy();
			// Verified-by goes through the same user check as fixed-by.
			defectCrudVO.setVerifiedById(userFieldCheck(session,ALMApplicationProperties.BULK_UPLOAD_DEFECT_FIELD_LABEL_VERIFIED_BY,value,projectId,fieldValidator));

			// The error count is taken before the verified-on date is read, for the same
			// invalid-date detection used for fixed-on.
			int errorCountBeforeValidateVerifiedOn = fieldValidator.getRowErrors().size();

			colHeaderName = basicDetailsMapping.getVerifiedOn();
			value = fieldValidator.validateTimeStampField(rowNo, colHeaderName,nullable,false);
			int errorCountAfterValidateVerifiedOn = fieldValidator.getRowErrors().size();
			if(value == null || "".equals(value.trim()))
			{
				value = params.getDefaultVerifiedOn();
				if(value != null && !"".equals(value.trim()))
					value = String.format("%s:00.000", value);
			}
			
			boolean invalidVerifiedOn = false;
			if(errorCountBeforeValidateVerifiedOn != errorCountAfterValidateVerifiedOn) {
				invalidVerifiedOn =  true;
			}
			
			defectCrudVO.setVerifiedOn(value);
			// Verified-by and verified-on must come together, the same pairing rule as for the
			// fixed details.
			if((defectCrudVO.getVerifiedById() != null || defectCrudVO.getVerifiedOn() != null) && (defectCrudVO.getVerifiedById() == null || defectCrudVO.getVerifiedOn() == null))
			{
				fieldValidator.getRowErrors().add(String.format(ALMApplicationProperties.BULK_UPLOAD_DEFECT_VERIFICATION_DETAILS_NOT_FOUND,
						ALMApplicationProperties.BULK_UPLOAD_DEFECT_FIELD_LABEL_VERIFIED_BY,
						ALMApplicationProperties.BULK_UPLOAD_DEFECT_FIELD_LABEL_VERIFIED_ON));
			}

			colHeaderName = basicDetailsMapping.getReportedBy();
			value = fieldValidator.validateTextField(rowNo, colHeaderName,nullable);
			if(value == null || "".equals(value.trim()))
				value = params.getDefaultReportedBy();
			// Reported-by goes through the same user check, with its default used when the cell is
			// blank.
			defectCrudVO.setReportedById(userFieldCheck(session,ALMApplicationProperties.BULK_UPLOAD_DEFECT_FIELD_LABEL_REPORTED_BY ,value,projectId,fieldValidator));

			int errorCountBeforeValidateReportedOn = fieldValidator.getRowErrors().size();
			
			colHeaderName = basicDetailsMapping.getReportedOn();
			value = fieldValidator.validateTimeStampField(rowNo, colHeaderName,nullable,false);
			int errorCountAfterValidateReportedOn =fieldValidator.getRowErrors().size();
			if(value == null || "".equals(value.trim()))
			{
				value = params.getDefaultReportedOn();
				if(value != null && !"".equals(value.trim()))
					value = String.format("%s:00.000", value);
			}
			boolean invalidReportedOn = false;
			
			if(errorCountBeforeValidateReportedOn != errorCountAfterValidateReportedOn){
				invalidReportedOn = true;
			}

			defectCrudVO.setReportedOn(value);
			
			
			/* Checking if reported on is > current date */
			if(defectCrudVO.getReportedOn() != null && !invalidReportedOn) {
				// Dates are converted to server time with the user's date-time settings before
				// being compared with now; a date that already failed validation is skipped.
				Timestamp currentTime = new Timestamp(System.currentTimeMillis());
				Timestamp reportedOnTime = new Timestamp(DateTimeUtilities.getServerDate(userSettings, defectCrudVO.getReportedOn(), false).getTime());
				if(reportedOnTime.after(currentTime)) {
					LOGGER.debug("REEPORT " +ALMApplicationProperties.BULK_UPLOAD_DEFECT_REPORTED_ON_CANNOT_BE_GREATER_THAN_TODAY);
					fieldValidator.getRowErrors().add(ALMApplicationProperties.BULK_UPLOAD_DEFECT_REPORTED_ON_CANNOT_BE_GREATER_THAN_TODAY);
				}
			}
			
			/* Checking if fixed on is > current date */
			if(defectCrudVO.getFixedOn() != null && !invalidFixedOn) {
				// Fixed-on must not be later than now, the same check as reported-on.
				Timestamp currentTime = new Timestamp(System.currentTimeMillis());
				Timestamp fixedOnTime = new Timestamp(DateTimeUtilities.getServerDate(userSettings, defectCrudVO.getFixedOn(), false).getTime());
				if(fixedOnTime.after(currentTime)) {
					fieldValidator.getRowErrors().add(ALMApplicationProperties.BULK_UPLOAD_DEFECT_FIXED_ON_CANNOT_BE_GREATER_THAN_TODAY);
				}
			}
			
			/* Checking if verified on is > current date */
			if(defectCrudVO.getVerifiedOn() != null && !invalidVerifiedOn) {
				// Verified-on must not be later than now.
				Timestamp currentTime = new Timestamp(System.currentTimeMillis());
				Timestamp verifiedOnTime = new Timestamp(DateTimeUtilities.getServerDate(userSettings, defectCrudVO.getVerifiedOn(), false).getTime());
				if(verifiedOnTime.after(currentTime)) {
					fieldValidator.getRowErrors().add(ALMApplicationProperties.BULK_UPLOAD_DEFECT_VERIFIED_ON_CANNOT_BE_GREATER_THAN_TODAY);
				}
			}
			
			
			/* Checking if verified on is less than reported on */
			if(defectCrudVO.getReportedOn() != null && defectCrudVO.getVerifiedOn() != null && !invalidVerifiedOn && !invalidReportedOn)
			{
				// Adds an error when the reported-on time is later than the verified-on time.
				Timestamp verifiedOnTime = new Timestamp(DateTimeUtilities.getServerDate(userSettings, defectCrudVO.getReportedOn(), false).getTime());
				Timestamp reportedOnTime = new Timestamp(DateTimeUtilities.getServerDate(userSettings, defectCrudVO.getVerifiedOn(), false).getTime());
				if(verifiedOnTime.after(reportedOnTime))
					fieldValidator.getRowErrors().add(ALMApplicationProperties.BULK_UPLOAD_DEFECT_VERIFIED_ON_CANNOT_BE_LESS_THAN_REPORTED_ON);
				
			}
			
			/* Checking if fixed on is less than reported on */
			if(defectCrudVO.getReportedOn() != null && defectCrudVO.getFixedOn() != null && !invalidFixedOn && !invalidReportedOn)
			{
				// Adds an error when the reported-on time is later than the fixed-on time.
				Timestamp fixedOnTime = new Timestamp(DateTimeUtilities.getServerDate(userSettings, defectCrudVO.getReportedOn(), false).getTime());
				Timestamp reportedOnTime = new Timestamp(DateTimeUtilities.getServerDate(userSettings, defectCrudVO.getFixedOn(), false).getTime());
				if(fixedOnTime.after(reportedOnTime))
					fieldValidator.getRowErrors().add(ALMApplicationProperties.BULK_UPLOAD_DEFECT_FIXED_ON_CANNOT_BE_LESS_THAN_REPORTED_ON);
				
			}
			
	}//end migration import
		else if(masterData.getProject().getDefWorkflowStrict() == false)
		{
			// Normal import with a non-strict workflow: status comes from the cell, looked up
			// among the statuses the user may set, else the default.
			colHeaderName = basicDetailsMapping.getStatus();
			valueId = fieldValidator.validateDomainValueField(rowNo, colHeaderName,true,masterData.getStatusDVMap());
			
			LOGGER.debug("StatusPk>>"+valueId);
			if(valueId != null)
				defectCrudVO.setStatusId(getStringVal(valueId));
			else
				defectCrudVO.setStatusId(getStringVal(params.getDefaultStatus()));
		}
		
		
		//trying for custom field
		Map customFieldMap = masterData.getCustomFieldDataVOMap();
		// Every configured custom field key gets one entry in customFieldDataValuesMap, holding
		// the row's value or the default.
		String fieldValue = null;
		Map<String, Object> customFieldDataValuesMap = new HashMap<String, Object>();
		Map<String, String>defaultCustomValuesMap = params.getDefaultCustomFieldValues();
		EntityCustomFieldVO customFieldInfo = params.getCustomFieldsInfo();
		if(customFieldInfo != null && customFieldInfo.getCustomFieldDataVOMap() != null && !customFieldInfo.getCustomFieldDataVOMap().isEmpty()) {
			Map<String, CustomFieldDataVO> dataVOMap = customFieldInfo.getCustomFieldDataVOMap();
			Map<String, String> tableCellTextForCustomFields = params.getTableCellTextForCustomFields();
			ArrayList invalidCustomFieldKeys = new ArrayList();
		 	Iterator<String> itr  = dataVOMap.keySet().iterator();
		 	LOGGER.debug("dataVOMap.keySet()  "+ dataVOMap.keySet());
		 	String keyName = null;
		 	String fieldType = null;
		 	String fieldDefaultValue = null;
		 	while(itr.hasNext()) {
		 		keyName = itr.next();
		 		// The key's default comes from the request defaults; when that map is absent the
		 		// default is an empty string.
		 		fieldDefaultValue = defaultCustomValuesMap != null ? defaultCustomValuesMap.get(keyName) : "";
		 		if(tableCellTextForCustomFields != null)
		 		{
			 		colHeaderName = tableCellTextForCustomFields.get(keyName);
			 		LOGGER.debug("col header Name custom field "+ colHeaderName);
			 		// When a column is mapped for the key its cell is read; otherwise the default
			 		// is used.
			 		if(colHeaderName != null && !"".equals(colHeaderName.trim()))
			 		{
			 			try {
			 		CustomFieldDataVO customFieldDataVO = (CustomFieldDataVO) customFieldMap.get(keyName);
					
			 		if(customFieldDataVO != null)
			 		{
			 			fieldType = customFieldDataVO.getFieldType();
						boolean skipSecurityCheck = true;
						// The security check is skipped for LOV, MultiSelect, UserSelect,
						// UserMultiSelect and Date fields; all other types are read with it.
						if(!("LOV".equals(fieldType) || "MultiSelect".equals(fieldType)
							|| "UserSelect".equals(fieldType) || "UserMultiSelect".equals(fieldType)
							|| "Date".equals(fieldType))) {
	
							skipSecurityCheck = false;
						}
			 			
			 			
			 			fieldValue = fieldValidator.getFieldValue(rowNo,colHeaderName,true,skipSecurityCheck);
			 			if(fieldValue != null && !"".equals(fieldValue)) {
							// Non-empty values are checked and converted by validateCustomField. A
							// StestException from it marks the key invalid and adds its message to
							// the row errors.
							fieldValue = BulkUploadUtilities.validateCustomField(session,keyName,fieldValue,colHeaderName,customFieldMap,projectId,fieldValidator,fieldType);
			 			}
			 			else
		 				{
		 					fieldValue = fieldDefaultValue;
		 				}
			 		}
			 			}catch(StestException ex) {
			 				LOGGER.debug("@invalid keyName:"+keyName);
			 				invalidCustomFieldKeys.add(keyName);
			 				fieldValidator.getRowErrors().add(ex.getMessage());
			 			}
			 		}
			 		else
			 		{
			 			fieldValue = fieldDefaultValue;
			 		}
		 			
		 		}
		 		else
		 		{
		 			fieldValue = fieldDefaultValue;
		 		}
			 		
			 		// The final value is trimmed, or an empty string, so the map never holds null.
			 		fieldValue = fieldValue != null && !"".equals(fieldValue.trim()) ? fieldValue.trim(): "";
					LOGGER.debug("Final field value :" + fieldValue);
					customFieldDataValuesMap.put(keyName,fieldValue);
		 	}
			// Passes the invalid keys and the collected values so dependent child field values can
			// be checked against their parents.
			BulkUploadUtilities.validateAllChildCustomFieldValue(dataVOMap , invalidCustomFieldKeys , customFieldMap , customFieldDataValuesMap , fieldValidator , tableCellTextForCustomFields);	
		}
		LOGGER.debug("customFieldDataValuesMap: "+ customFieldDataValuesMap);

		
		EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
		entityCustomFieldVO.setCustomFieldDataVOMap(customFieldDataValuesMap);
		
		defectCrudVO.setEntityCustomFieldVO(entityCustomFieldVO);
		colHeaderName = basicDetailsMapping.getLabels();
		// Labels become an array of tags; they are set on the defect only when there is at least
		// one.
		String[] tags = fieldValidator.validateLabelsText(rowNo, colHeaderName);
		LOGGER.debug("labelString in defect import :"+ tags);
		if(tags != null && tags.length > 0)
			defectCrudVO.setLabels(tags);
		
		// routing definition
		/* Routing definition starts here */ 
		RoutingDefnVO routingVO = null;
		List overrideKeyList = null;
		String stepName = null;
		boolean check ;
		// Normal import: can-initiate decides whether the workflow starts. Y or yes in any case
		// starts it; N, no or a blank with no default does not; any other text gives an
		// invalid-value error listing Y,N. Routing is the user's first workflow action from master
		// data.
		if(migrationImport == false) 
		{
			check = false;
			colHeaderName = basicDetailsMapping.getCanInitiate();
			value = fieldValidator.validateTextField(rowNo, colHeaderName,true);
			if(value == null || "".equals(value.trim()))
				value = params.getDefaultCanInitiate();
			LOGGER.debug("migrationImport.value.." + value);
			if(value != null && (value.equalsIgnoreCase("y") || value.equalsIgnoreCase("yes"))) {
				check = true;
			
				} else if(value != null && !(value.equalsIgnoreCase("y") || value.equalsIgnoreCase("yes")) && !(value.equalsIgnoreCase("n")||value.equalsIgnoreCase("no"))) {
				String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_LOV_FIELD_INVALID_VALUE;
				StringBuffer canInitiateValues = new StringBuffer();
				canInitiateValues.append("Y");
				canInitiateValues.append(",");
				canInitiateValues.append("N");
				msg = String.format(msg,value,ALMApplicationProperties.BULK_UPLOAD_DEFECT_FIELD_LABEL_INITIATE_FLAG, canInitiateValues.toString());
				fieldValidator.getRowErrors().add(msg);
			}
			routingVO = masterData.getRoutingVO();
		}	
		else
		{
			// Migration import: the workflow always starts, and the routing is chosen from the
			// status, from-step and routing criterion.
			check = true;
			colHeaderName = basicDetailsMapping.getFromStep();
			String fromStep = fieldValidator.validateTextField(rowNo, colHeaderName,nullable);
			if(fromStep == null || "".equals(fromStep.trim()))
				fromStep = params.getDefaultFromStep();
			colHeaderName = basicDetailsMapping.getRoutingCriterion();
			String routingCriterion = fieldValidator.validateTextField(rowNo, colHeaderName,nullable);
			if(routingCriterion == null || "".equals(routingCriterion.trim()))
				routingCriterion = params.getDefaultRoutingCriterion();
			boolean workflowStrict = (masterData.getProject()).getDefWorkflowStrict();
			LOGGER.debug("fromStep>>"+fromStep);
			LOGGER.debug("routingCriterion>>"+routingCriterion);
			LOGGER.debug("StatusId>>"+defectCrudVO.getStatusId());
			LOGGER.debug("MasterStatusId>>"+masterData.getStatus().getId());

			// Only a status other than the start status needs a routing definition lookup; a start
			// or null status uses the master routing.
			if(defectCrudVO.getStatusId() != null && !defectCrudVO.getStatusId().equals(masterData.getStatus().getId().toString()))
			{
				LOGGER.debug("status given other than start state hiiii");
				String keyRd = defectCrudVO.getStatusId();
				HashMap rdMap = masterData.getRdMap();
				LOGGER.debug("rdMap>>"+ rdMap);
				// rdMap caches routings by status ID or by the key status/fromStep/criterion, for
				// example 42/Review/Approve for status 42.
				routingVO = (RoutingDefnVO) rdMap.get(keyRd);
				
				if(routingVO == null)
				{
					LOGGER.debug("routingVO is null >>");
					if(fromStep != null && routingCriterion != null)
					{
					keyRd = defectCrudVO.getStatusId() +"/"+fromStep+"/"+routingCriterion;
					routingVO = (RoutingDefnVO) rdMap.get(keyRd);
					LOGGER.debug("keyRd>>"+keyRd);
					}
					if(routingVO == null){
					LOGGER.debug("routingVO is null >>");
					Object[] obj = null;
					Long rdId = null;
					String routingCriterionDB =null;
					String isRoundRobin = null;
					Long toStepId =null;
					Long fromStepId =null;
					String allowAttributesFilter = null;
					boolean userAllocationReqd = false;
					boolean applyCustomAttFilter = false;
					List rdList = null;
					// Strict workflow: find the definitions leading to this status. When there are
					// several, from-step and criterion are required and must narrow them to
					// exactly one; when there are none, a not-found error is added.
					if(workflowStrict)
					{
					rdList =  RoutingDefinitionFactory.getRDbyStatus(session, projectId, new Long(defectCrudVO.getStatusId()));
					if(rdList.size() > 1)
					{
						if(fromStep != null && routingCriterion != null)
						{
							rdList = RoutingDefinitionFactory.getRDbyStatusFromStepAndRD(session, projectId, new Long(defectCrudVO.getStatusId()),fromStep.trim(), routingCriterion.trim());
							if(rdList == null || rdList.size() != 1)
								fieldValidator.getRowErrors().add(String.format(ALMApplicationProperties.BULK_UPLOAD_DEFECT_RD_NOT_FOUND,
								ALMApplicationProperties.BULK_UPLOAD_DEFECT_FIELD_LABEL_STATUS,
								ALMApplicationProperties.BULK_UPLOAD_DEFECT_FIELD_LABEL_FROM_STEP,
								ALMApplicationProperties.BULK_UPLOAD_DEFECT_FIELD_LABEL_ROUTING_CRITERION));

						}else{
							fieldValidator.getRowErrors().add(String.format(ALMApplicationProperties.BULK_UPLOAD_DEFECT_RD_NOT_MANDATE,
									ALMApplicationProperties.BULK_UPLOAD_DEFECT_FIELD_LABEL_STATUS,
									ALMApplicationProperties.BULK_UPLOAD_DEFECT_FIELD_LABEL_FROM_STEP,
									ALMApplicationProperties.BULK_UPLOAD_DEFECT_FIELD_LABEL_ROUTING_CRITERION));
						}
					} else if(rdList.isEmpty()) {
						fieldValidator.getRowErrors().add(String.format(ALMApplicationProperties.BULK_UPLOAD_DEFECT_RD_NOT_FOUND,
								ALMApplicationProperties.BULK_UPLOAD_DEFECT_FIELD_LABEL_STATUS,
								ALMApplicationProperties.BULK_UPLOAD_DEFECT_FIELD_LABEL_FROM_STEP,
								ALMApplicationProperties.BULK_UPLOAD_DEFECT_FIELD_LABEL_ROUTING_CRITERION));
					}
					} else {
						// Non-strict workflow: with neither from-step nor criterion the start
						// routing is used; with both, matching defect definitions are looked up;
						// with only one of them an error is added.
						if(fromStep == null && routingCriterion == null)
						{
							LOGGER.debug("StartStep>>" +masterData.getStatus().getDomainValue());
							routingVO = masterData.getRoutingVO();
						} else if(fromStep != null && routingCriterion != null) {
							rdList = RoutingDefinitionFactory.getRDbyStepAndRD(session, projectId, fromStep.trim(), routingCriterion.trim(),"ENTITY_TYPE_DEFECT");
							if(rdList == null || rdList.isEmpty()) {
								fieldValidator.getRowErrors().add(String.format(ALMApplicationProperties.BULK_UPLOAD_DEFECT_WITHOUT_STATUS_RD_NOT_FOUND,
										ALMApplicationProperties.BULK_UPLOAD_DEFECT_FIELD_LABEL_FROM_STEP,
										ALMApplicationProperties.BULK_UPLOAD_DEFECT_FIELD_LABEL_ROUTING_CRITERION));
							}
						} else {
							fieldValidator.getRowErrors().add(String.format(ALMApplicationProperties.BULK_UPLOAD_DEFECT_FROMSTEP_ROUTINGCRITERION_NOT_MANDATE,
									ALMApplicationProperties.BULK_UPLOAD_DEFECT_FIELD_LABEL_FROM_STEP,
									ALMApplicationProperties.BULK_UPLOAD_DEFECT_FIELD_LABEL_ROUTING_CRITERION));
						}
					}
					// Exactly one definition builds the routing. The row array holds, in order:
					// ID, criterion, round-robin flag, to-step ID, filter flag, step name and
					// from-step ID.
					if(rdList != null && rdList.size() == 1) {
						obj = (Object[]) rdList.iterator().next();
						rdId = (Long) obj[0];
						routingCriterionDB = (String) obj[1];
						isRoundRobin = (String) obj[2];
						toStepId = (Long) obj[3];
						allowAttributesFilter =	(String) obj[4];
						stepName = (String) obj[5];
						fromStepId = (Long) obj[6];						
						routingVO = new RoutingDefnVO();
						routingVO.setId(rdId);
						routingVO.setFromStepId(fromStepId);
						routingVO.setRoutingCriterion(routingCriterionDB);
						LOGGER.debug("routingId>>" +rdId);
						LOGGER.debug("routingCriterionDB>>" +routingCriterionDB);
						LOGGER.debug("routingCriterionDB>>" +fromStepId);
						LOGGER.debug("toStepId>>" +toStepId);
						if(toStepId == null)
						{
							fieldValidator.getRowErrors().add(ALMApplicationProperties.BULK_UPLOAD_DEFECT_TO_STEP_IN_NOT_DEFINED_FOR_ROUTING_DEFINATION);
						}
						applyCustomAttFilter = "Y".equalsIgnoreCase(allowAttributesFilter);
						// Flag U means a target user must be chosen; the to-step's role IDs, or an
						// empty array when none, are later used to check that user.
						userAllocationReqd = "U".equals(isRoundRobin);
						routingVO.setUserAllocationReqd(userAllocationReqd);
						routingVO.setToStepId(toStepId);
						routingVO.setImportApplyCustomAttFilterToUser(applyCustomAttFilter);
						routingVO.setStepName(stepName);
						if(userAllocationReqd){
							Long roleId[] = TransactionStepFactory.findRoleIdByStepId(session,toStepId);
							
							
							if(roleId == null)
								roleId  = new Long[0];
		
							routingVO.setRoleId(roleId);
						}
						
						// Custom fields that this definition makes mandatory must have non-blank
						// values in the row.
						overrideKeyList =  CustomFieldRdOverrideFactory.getMandatoryKeysForRd(session, routingVO.getId());
						LOGGER.debug("overrideKeyList :stepName : " + stepName + ".. toStepId : " +toStepId );
						
						if(overrideKeyList != null && !overrideKeyList.isEmpty() ) {
							LOGGER.debug("overrideKeyList : " +overrideKeyList.size());
							Iterator overrideKeyListItr = overrideKeyList.iterator();
							while(overrideKeyListItr.hasNext()) {
								String keyName = (String) overrideKeyListItr.next();
								String keyValue =  (String) customFieldDataValuesMap.get(keyName);
								if(keyValue == null || "".equals(keyValue.trim())) {
									CustomFieldDataVO customFieldDataVO = (CustomFieldDataVO) customFieldMap.get(keyName);
									String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_MANDATORY_FIELD_VALUE_MISSING;
									LOGGER.debug("Override mandatory value missing for Key : " +  keyName);
									msg = String.format(msg, customFieldDataVO.getFieldName());
									fieldValidator.getRowErrors().add(msg);
							}
							}
						}
						// The cache entry is stored only when the row has no errors and the
						// definition has no mandatory keys, as later rows with the same key reuse
						// it and skip these checks.
						if(fieldValidator.getRowErrors().isEmpty() && (overrideKeyList == null || overrideKeyList.isEmpty()))
							rdMap.put(keyRd, routingVO);
					} 
					}
				}
			} else {
				LOGGER.debug("StartStep>>");
				routingVO = masterData.getRoutingVO();
			}
		}
			
		
		// The to-user and workflow parameters are read only when the row is still free of errors
		// and the workflow is to start.
		if(fieldValidator.getRowErrors().isEmpty() && check)
		{
			colHeaderName = basicDetailsMapping.getToUser();
			value = fieldValidator.validateTextField(rowNo, colHeaderName,true);
			if(value == null || "".equals(value))
				value = params.getDefaultToUser();
			// A routing that needs a user allocation makes the to-user mandatory.
			if(routingVO != null && routingVO.isUserAllocationReqd() && (value == null || "".equals(value))){
				String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_MANDATORY_FIELD_VALUE_MISSING;
				msg = String.format(msg,ALMApplicationProperties.BULK_UPLOAD_DEFECT_FIELD_LABEL_TO_USER);
				fieldValidator.getRowErrors().add(msg);
			}
			defectCrudVO.setWorkflowParamsVO(formImportWorkflowParamsVO(session,value,projectId, fieldValidator,routingVO ));
		}
		
		// Tells handleAddDefect through the VO whether the workflow is started for this defect.
		defectCrudVO.setStartWorkflow(check);

//		 return defect crud vo
		result.add(defectCrudVO);
//		 return error msgs
		result.add(fieldValidator.getRowErrors());

		return result;
	}
	//userFieldCheck
	private String userFieldCheck(Session session, String colHeaderName, String value,
			Long projectId, RowFieldValidator fieldValidator) {
		// Turns a user cell into user primary key text. Text such as 'Display Name (u123)' is cut
		// to 'u123', between the first '(' and the last ')', then looked up within the project. A
		// known user gives the key as text; an unknown one adds an error and the text is returned;
		// a blank value is returned unchanged.
		if(value != null && value.trim().length() != 0) {
			if(value.indexOf("(") != -1 && value.indexOf(")") != -1)
			{
				value = value.substring(value.indexOf("(")+1, value.lastIndexOf(")"));
			}
			Long valueId = AppUserFactory.getIdByUserIdAndProject(session, value, projectId);
			if(valueId == null) {
				fieldValidator.getRowErrors().add(String.format(ALMApplicationProperties.BULK_UPLOAD_DEFECT_USER_NOT_FOUND,
						colHeaderName,
						value));
				
			} else {
				value = valueId.toString();
			}
		}
		return  value;
	}

	/**
	 * Null-safe conversion: a null ID gives null rather than the text 'null'.
	 */
	private String getStringVal(Long valueId) {
		String value = null;
		if(valueId != null)
			value = valueId.toString();
		return value;
	}

	
	
	/**
	 * Builds the workflow parameters for a routing from its step name, from-step and criterion.
	 * When the routing needs a user allocation, the to-user is cut out of any parentheses, looked
	 * up in the project and checked against the routing's role IDs, and the user's filter values
	 * are attached when the routing applies custom attribute filters. Problems are added to the
	 * row errors.
	 */
	WorkflowParamsVO formImportWorkflowParamsVO(Session session, String toUser, Long projectId, RowFieldValidator fieldValidator, RoutingDefnVO routingVO)
		{
		WorkflowParamsVO workflowParamsVO = new WorkflowParamsVO();
		workflowParamsVO.setStepName(routingVO.getStepName());
		workflowParamsVO.setFromStepId(routingVO.getFromStepId());
		if(routingVO.isUserAllocationReqd())
		{
			if(toUser != null && toUser.trim().length() != 0) {
			if(toUser.indexOf("(") != -1 && toUser.indexOf(")") != -1)
			{
				LOGGER.debug("trimmed");
				toUser = toUser.substring(toUser.indexOf("(")+1, toUser.lastIndexOf(")"));
			}
				Long valueId = AppUserFactory.getIdByUserIdAndProject(session, toUser, projectId);
				if(valueId == null) {
					fieldValidator.getRowErrors().add(String.format(ALMApplicationProperties.BULK_UPLOAD_DEFECT_USER_NOT_FOUND,
							ALMApplicationProperties.BULK_UPLOAD_DEFECT_FIELD_LABEL_TO_USER,
							toUser));
				}
				else
				{
					workflowParamsVO.setImportApplyCustomAttFilterToUser(routingVO.isImportApplyCustomAttFilterToUser());
					// The user must hold one of the role IDs of the routing's to-step.
					boolean validUser = AppUserFactory.validateUserForRole(session, routingVO.getRoleId(), toUser);
					if(!validUser)
					{
						fieldValidator.getRowErrors().add(ALMApplicationProperties.BULK_UPLOAD_WORKFLOW_TARGET_USER_NOT_AUTHORIZED);
					} else {
						if(routingVO.isImportApplyCustomAttFilterToUser()) {
						 	// Filter values are cached per user ID on the routing's userFilterMap.
						 	// The routing object comes from master data or rdMap and is reused
						 	// across rows, so the load happens only once per user.
						 	Map masterUserFilterMap = routingVO.getUserFilterMap();
						 	Map specificUserFilterValueMap = (Map) masterUserFilterMap.get(toUser);
						 	if(specificUserFilterValueMap == null)
						 	{
						 		// need to load filter value for this particular user
						 		WorkflowServiceBeanImpl serviceImpl =new WorkflowServiceBeanImpl();
						 		try {
									specificUserFilterValueMap = serviceImpl.handleGetFilterAttrValueMap(session,projectId, toUser, "Defect");
								} catch(Exception e) {
									LOGGER.debug("Exception:"+e.getMessage());
									LOGGER.printStackTrace(e);
									fieldValidator.getRowErrors().add(ALMApplicationProperties.INTERNAL_SERVER_ERROR_MSG);
								}
								masterUserFilterMap.put(toUser,specificUserFilterValueMap);
						 	}	
						 	workflowParamsVO.setUserFilterMap(specificUserFilterValueMap);
						}
					}
				}
			}
			// The target user is set whenever an allocation is required, even when it failed a
			// check; the added row errors keep the row from being saved.
			workflowParamsVO.setTargetUserId(toUser);
		}
		workflowParamsVO.setRoutingCriterion(routingVO.getRoutingCriterion());
		return workflowParamsVO;
	}
	/**
	 * Loads everything a row lookup needs, once per job, through DefectServiceBeanImpl's master
	 * data query. It throws StestException when the workflow is not active or the user has no
	 * workflow action. Otherwise it returns the project, start status and first routing,
	 * name-to-ID maps for status, priority, severity, release, phase and team, a per-release map
	 * of sub-level releases and the custom field definitions.
	 */
	MasterData getDefectImportMasterData(Session session, TenantVO tenantVO, BulkUploadParamsVO params, boolean migrationImport) throws StestException,Exception {
		MasterData data = new MasterData();
		Project project = ProjectFactory.findByPrimaryKey(session,  params.getProjectId());
		DefectServiceBeanImpl service = new DefectServiceBeanImpl();
		Long projectId = params.getProjectId(); 
		DefectQueryVO defectQueryVO = new DefectQueryVO();
		defectQueryVO.setRoleIdCsv(params.getRoleIdCsv());
		defectQueryVO.setGroupIdCsv(params.getGroupIdCsv());
		defectQueryVO.setDefectAdmin(params.isDefectAdmin());
		defectQueryVO.setUntaggedDefectsFlag(params.getUntaggedDefectsFlag());
		defectQueryVO.setProjectId(projectId);
		defectQueryVO.setUserPK(params.getUserPK());
		defectQueryVO.setUserId(params.getUserId());
		defectQueryVO.setDefectImport(!migrationImport);
		defectQueryVO.setDefectMigrationImport(migrationImport);
		defectQueryVO.setExcludeDependency(true);
		defectQueryVO.setTeamId(params.getTeamId());
		DefectMasterDataVO defectMasterDataVO =  service.handleGetDefectMasterData(session,tenantVO, defectQueryVO, null);
		if(defectMasterDataVO.isWorkflowActive()) {
			List userActions = defectMasterDataVO.getWorkflowDetails().getUserActions();
			if(userActions != null && !userActions.isEmpty()) {
			// user has got permission to trigger workflow
			// get routing def. condone existence of multiple outgoing rds
			RoutingDefnVO routingVO = (RoutingDefnVO) userActions.get(0);
			if(routingVO.getId() != null && routingVO.isUserAllocationReqd()) {
				Long roleId[] = TransactionStepFactory.findRoleIdByStepId(session,routingVO.getToStepId());
					if(roleId == null)
						roleId = new Long[0];
				routingVO.setRoleId(roleId);
				}
			data.setRoutingVO(routingVO);
			List list = null;
			Collection values = null;
			HashMap<String,Long> statusDVMap = null;
			HashMap<String,Long> causeDVMap = null;
			DomainValues status = null;
			// The first entry of the master status list, an array of ID and name, is used as the
			// start status.
			Object obj[] =  (Object[]) defectMasterDataVO.getStatus().iterator().next();
			status = DomainValuesFactory.findByPrimaryKey(session, ((Long)obj[0]));
			data.setStatus(status);
			if(migrationImport) {
				// Migration with a strict workflow: the status map holds the start status plus
				// every status reachable through the project's defect routing definitions, with
				// names read by primary key.
				if(project.getDefWorkflowStrict())
				{
					list = RoutingDefinitionFactory.getAllStatus(session,projectId,"ENTITY_TYPE_DEFECT");
					
					HashMap<String,Long> masterDataMap = new HashMap<String,Long>();
					masterDataMap.put(((String)obj[1]),((Long) obj[0]));
					int size = list.size();
					Long id = null;
					for(int i=0;i<size;i++) {
						id = ((Long) list.get(i));
						if(id != null) {
							masterDataMap.put(DomainValuesFactory.getValueByPrimaryKey(session,id), id);
						}
					}
					
					data.setStatusDVMap(masterDataMap);
				}
				else
				{
					// Migration with a non-strict workflow: the start status plus all fixed and
					// custom defect statuses apart from the start state.
					list = DomainValuesFactory.loadAllFixedAndCustomStatusExceptStartState(session,"DEF_STATUS", projectId, "S");
					HashMap<String,Long> masterDataMap = new HashMap<String,Long>();
					int size = list.size();
					
					masterDataMap.put(((String)obj[1]),((Long) obj[0]));
					
					Object obj1[] = null;
					for(int i=0;i<size;i++) {
						obj1 = ((Object[]) list.get(i));
						masterDataMap.put(((String)obj1[1]), ((Long) obj1[0]));
					}
					
					data.setStatusDVMap(masterDataMap);
				}
			}
			else if(project.getDefWorkflowStrict() == false)
			{
				Long statusPK = (Long)obj[0];
				// Normal import with a non-strict workflow: only statuses the user's roles may
				// set. A normal import with a strict workflow builds no status map, since
				// processRow reads no status then.
				list = DomainValuesFactory.loadAllAuthorizedStatusList(session, "DEF_STATUS", projectId,statusPK, params.getRoleIds());
				HashMap<String,Long> masterDataMap = new HashMap<String,Long>();
				int size = list.size();
				Object obj1[] = null;
				for(int i=0;i<size;i++) {
					obj1 = ((Object[]) list.get(i));
					masterDataMap.put(((String)obj1[1]), ((Long) obj1[0]));
				}
				data.setStatusDVMap(masterDataMap);
			}
			list = (List) (defectMasterDataVO.getPriority());
			LOGGER.debug("list1  " + BulkUploadUtilities.getMasterDataAsMap(list));
	
			data.setPriorityDVMap(BulkUploadUtilities.getMasterDataAsMap(list));
			list = (List) (defectMasterDataVO.getSeverity());
			LOGGER.debug("list2  " + BulkUploadUtilities.getMasterDataAsMap(list));
			data.setSeverityDVMap(BulkUploadUtilities.getMasterDataAsMap(list));
			


			list = (List) (defectMasterDataVO.getFoundInRelease());
			LOGGER.debug("list3  " + BulkUploadUtilities.getMasterDataAsMap(list));
			data.setReleaseDVMap(BulkUploadUtilities.getMasterDataAsMap(list));
			list = (List) (defectMasterDataVO.getFoundInPhase());
			LOGGER.debug("phase list  " + list);
			LOGGER.debug("list4  " + BulkUploadUtilities.getMasterDataAsMap(list));
			data.setPhaseDVMap(BulkUploadUtilities.getMasterDataAsMap(list));
			LOGGER.debug("setPhaseDVMap  " + BulkUploadUtilities.getMasterDataAsMap(list));
			// Team names are loaded only outside a team workspace, where processRow reads the team
			// column.
			if(!params.isTeamWorkspace()) {
				list = TeamFactory.getTeamsByProjectForBukUpload(session,projectId);
				LOGGER.debug("list5  " + BulkUploadUtilities.getMasterDataAsMap(list));
				data.setTeamDVMap(BulkUploadUtilities.getMasterDataAsMap(list));
			}
			HashMap<String,Long> releaseLevelMap = data.getReleaseDVMap();
			List releaseslist = (List) (defectMasterDataVO.getFoundInRelease()); 
			Long releaseId = new Long(0);
			
			// For each release, the name-to-ID map of its sub-level releases is stored under the
			// release ID; processRow picks phases from it.
			if(releaseLevelMap != null && !releaseLevelMap.isEmpty()) {
				LOGGER.debug(" releaseslist is--  "+ BulkUploadUtilities.getMasterDataAsMap(releaseslist));
				Iterator<Map.Entry<String, Long>> itr = releaseLevelMap.entrySet().iterator();
				Map.Entry<String, Long> row = null;
				HashMap releaseLevelTwoMap = new HashMap();
				while(itr.hasNext()) {
					row = itr.next();
					releaseId = row.getValue();
					LOGGER.debug(" releaseId is  "+ releaseId);
					Collection subLevelRelease = ReleaseFactory.loadIdNameOfSubLevelRelease(session,releaseId);  
					LOGGER.debug(" subLevelRelease is  "+ subLevelRelease);
					releaseLevelTwoMap.put(releaseId,BulkUploadUtilities.getMasterDataAsMap(subLevelRelease));
				}
				LOGGER.debug(" releaseLevelTwoMap is  "+ releaseLevelTwoMap);
				data.setLevelReleaseArrayMap(releaseLevelTwoMap);		
			}

			
			
			
			// Custom field definitions by key; processRow uses them to type and check each custom
			// field value.
			data.setCustomFieldDataVOMap(defectMasterDataVO.getEntityCustomField().getCustomFieldDataVOMap());
			
			data.setProject(project);
			return data;
			}else {
				throw new StestException(ALMApplicationProperties.BULK_UPLOAD_WORKFLOW_NOT_AUTHORIZED);
				
			}
		} else {
			throw new StestException(ALMApplicationProperties.BULK_UPLOAD_WORKFLOW_NOT_ACTIVE);
			
		}
	}
	/**
	 * Carries one row's inputs from uploadAndWriteOutputXL to processRow.
	 */
	private static class RowUploadParams {
		private int rowNo;
		private BulkUploadParamsVO params;
		private Sheet inputSheet;
		private WritableSheet outputSheet;
		private DefectImportConfig importConfig;
		private DefectFieldRegister fieldRegister;
		
		private DefectImportConfig getImportConfig() {
			return importConfig;
		}
		private void setImportConfig(DefectImportConfig importConfig) {
			this.importConfig = importConfig;
		}
		private Sheet getInputSheet() {
			return inputSheet;
		}
		private void setInputSheet(Sheet inputSheet) {
			this.inputSheet = inputSheet;
		}
		private void setOutputSheet(WritableSheet outputSheet) {
			this.outputSheet = outputSheet;
		}
		
		private BulkUploadParamsVO getParams() {
			return params;
		}
		private void setParams(BulkUploadParamsVO params) {
			this.params = params;
		}
		private int getRowNo() {
			return rowNo;
		}
		private void setRowNo(int rowNo) {
			this.rowNo = rowNo;
		}
		/**
		 * @return the fieldRegister
		 */
		public DefectFieldRegister getFieldRegister() {
			return fieldRegister;
		}
		/**
		 * @param fieldRegister the fieldRegister to set
		 */
		public void setFieldRegister(DefectFieldRegister fieldRegister) {
			this.fieldRegister = fieldRegister;
		}

	}
	/**
	 * Hands the open output workbook, per-sheet counts and full job ID back to handleBulkUpload,
	 * which writes and closes the workbook.
	 */
	private static class BulkUploadResult {
		private WritableWorkbook outputWorkbook;
		private List<BulkUploadXlSheetResult> sheetWiseCount;
		private String jobId;
		public String getJobId() {
			return jobId;
		}
		public void setJobId(String jobId) {
			this.jobId = jobId;
		}
		/**
		 * @return the outputWorkbook
		 */
		public WritableWorkbook getOutputWorkbook() {
			return outputWorkbook;
		}
		/**
		 * @param outputWorkbook the outputWorkbook to set
		 */
		public void setOutputWorkbook(WritableWorkbook outputWorkbook) {
			this.outputWorkbook = outputWorkbook;
		}
		/**
		 * @return the sheetWiseCount
		 */
		public List<BulkUploadXlSheetResult> getSheetWiseCount() {
			return sheetWiseCount;
		}
		/**
		 * @param sheetWiseCount the sheetWiseCount to set
		 */
		public void setSheetWiseCount(List<BulkUploadXlSheetResult> sheetWiseCount) {
			this.sheetWiseCount = sheetWiseCount;
		}
	}
	/**
	 * Lookup data built once per job by getDefectImportMasterData and shared by every row.
	 */
	static class MasterData {
		Project project;
		DomainValues status;
		HashMap<String,Long> typeDVMap;
		HashMap<String,Long> priorityDVMap;
		HashMap<String,Long> severityDVMap;
		HashMap<String,Long> releaseDVMap;
		HashMap<String,Long> phaseDVMap;
		Map customFieldDataVOMap;
		Map releaseArrayMap;
		Map levelReleaseArrayMap;
		RoutingDefnVO routingVO;
		HashMap<String,Long> causeDVMap;
		HashMap<String,Long> statusDVMap;
		/**
		 * Routing cache filled by processRow during migration imports; it starts empty for each
		 * job.
		 */
		HashMap rdMap = new HashMap();
		HashMap<String,Long> teamDVMap;
		
		public Project getProject() {
			return project;
		}
		public void setProject(Project project) {
			this.project = project;
		}
		public DomainValues getStatus() {
			return status;
		}
		public void setStatus(DomainValues status) {
			this.status = status;
		}
		public HashMap<String,Long> getTypeDVMap() {
			return typeDVMap;
		}
		public void setTypeDVMap(HashMap<String,Long> typeDVMap) {
			this.typeDVMap = typeDVMap;
		}
		public HashMap<String,Long> getPriorityDVMap() {
			return priorityDVMap;
		}
		public void setPriorityDVMap(HashMap<String,Long> priorityDVMap) {
			this.priorityDVMap = priorityDVMap;
		}
		public HashMap<String,Long> getSeverityDVMap() {
			return severityDVMap;
		}
		public void setSeverityDVMap(HashMap<String,Long> severityDVMap) {
			this.severityDVMap = severityDVMap;
		}
		public HashMap<String,Long> getReleaseDVMap() {
			return releaseDVMap;
		}
		public void setReleaseDVMap(HashMap<String,Long> releaseDVMap) {
			this.releaseDVMap = releaseDVMap;
		}
		
		public void setPhaseDVMap(HashMap<String,Long> phaseDVMap) {
			this.phaseDVMap = phaseDVMap;
		}
		
		public HashMap<String,Long> getPhaseDVMap() {
			return phaseDVMap;
		}
		
		public Map getCustomFieldDataVOMap() {
			return customFieldDataVOMap;
		}
		public void setCustomFieldDataVOMap(Map customFieldDataVOMap) {
			this.customFieldDataVOMap = customFieldDataVOMap;
		}
		public Map getReleaseArrayMap() {
			return releaseArrayMap;
		}
		public void setReleaseArrayMap(Map releaseArrayMap) {
			this.releaseArrayMap = releaseArrayMap;
		}
		public Map getLevelReleaseArrayMap() {
			return levelReleaseArrayMap;
		}
		public void setLevelReleaseArrayMap(Map levelReleaseArrayMap) {
			this.levelReleaseArrayMap = levelReleaseArrayMap;
		}
		public RoutingDefnVO getRoutingVO() {
			return routingVO;
		}
		public void setRoutingVO(RoutingDefnVO routingVO) {
			this.routingVO = routingVO;
		}
		public HashMap<String,Long> getStatusDVMap() {
			return statusDVMap;
		}
		public void setStatusDVMap(HashMap<String,Long> statusDVMap) {
			this.statusDVMap = statusDVMap;
		}
		public HashMap<String,Long> getCauseDVMap() {
			return causeDVMap;
		}
		public void setCauseDVMap(HashMap<String,Long> causeDVMap) {
			this.causeDVMap = causeDVMap;
		}
		public HashMap getRdMap() {
			return rdMap;
		}
		public void setRdMap(HashMap rdMap) {
			this.rdMap = rdMap;
		}
		public HashMap<String,Long> getTeamDVMap() {
			return teamDVMap;
		}
		public void setTeamDVMap(HashMap<String,Long> teamDVMap) {
			this.teamDVMap = teamDVMap;
		}
	}
}
