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

@SuppressWarnings("unchecked")
public class BacklogServiceBeanImpl extends BacklogServiceBean implements SessionBean
{
	private static final StestLogger LOGGER = StestLogger.getLogger(BacklogServiceBeanImpl.class.getName());

	protected BulkUploadStatusVO handleBulkUpload(Session session , TenantVO tenantVO , BulkUploadParamsVO params) throws StestException
	{
		StestLogger.startMethodInstrument(this.getClass().getName(), "ReqBulkUploadServiceBeanImpl##bulkBLOGUpload");
		BulkUploadStatusVO statusVO = new BulkUploadStatusVO();
		WritableWorkbook outputWorkbook = null;
		
		try
		{
			UserSettings userSettings  =tenantVO.getUserDateTimeSettings();
			
			//----------------------------------------------------------
			// Getting params in local variables
			//----------------------------------------------------------
			String userId 			= params.getUserId(); 
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");
			
			Long projectId = params.getProjectId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId, "projectId");
			
			Project      project    = ProjectFactory.findByPrimaryKey(session, projectId);
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(project, "project entity");
			
			LOGGER.debug("userId " + userId +"projectId " + projectId);
			
			String projectProId = params.getProjectProId();
			// A blank projectProId is rejected just like a null one.
			if(projectProId == null || "".equals(projectProId.trim()))
				throw new IllegalArgumentException("'projectProId' cannot be null or empty");
			
			boolean      isFromBacklogModule = ReqAndTestCaseServiceUtilities.isFromBacklogModule(session, projectId);
			
			//----------------------------------------------------------
			// Getting input XL and giving error if it is invalid
			//----------------------------------------------------------
			
			Workbook inputXls = null;
		
			// The input file name is the configured prefix followed by the job id, so each job
			// reads its own uploaded workbook.
			String inputXlName = ALMApplicationProperties.BACKLOG_BULK_UPLOAD_INPUT_FILENAME + params.getJobId();
			String inputXlPath = (StestUtilities.stringConcat(
										StestUtilities.getAttachmentPath(session, ALMApplicationProperties.BULK_UPLOAD_BACKLOG_INPUT_FILEPATH), 
										"//" , inputXlName, ".", ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XLS_FILE_EXT));

			File inputXl = new File(inputXlPath);
			inputXls = Workbook.getWorkbook(inputXl);
			
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(inputXls, "inputXls");
			
			LOGGER.debug("inputXls " + inputXls);
			
			//----------------------------------------------------------
			// Getting sheet numbers to import and giving error if any sheet number is invalid.
			//----------------------------------------------------------
			String sheetNoStr = params.getSheetNos();
			LOGGER.debug("Sheet numbers to import: " + sheetNoStr);
			
			// The sheet numbers are parsed against the input workbook before any sheet is read.
			Integer[] sheetNos = BulkUploadUtilities.getSheetNos(sheetNoStr, inputXls);
			
			//----------------------------------------------------------
			// Getting params in local variables
			//----------------------------------------------------------
			params.getReqFolderId();
			Long blogTypeId 	= params.getBlogTypeId();
			
			RequirementType requirementType = null;
			
			ReqImportConfigVO importConfigVO = getImportConfigData(params, isFromBacklogModule, requirementType);
			
			//----------------------------------------------------------
			// Frame the Hash Map required for the mapping the domain values data present in data base
			//----------------------------------------------------------
			List<Object[]>  lov = null;
			HashMap<String, Long> statusDVMap = null;
			
			lov = params.getReqStatusValues();
			
			// The status map stays null when no status values are supplied, and later steps
			// receive it as null.
			if(lov != null)
			{
				statusDVMap = getMasterDataAsMap(lov);
				LOGGER.debug("statusDVMap " + statusDVMap.size());
			}
			
			HashMap<String, String> projectUserDVMap = null;
			HashMap<String, Long> backlogItemDVMap = null;
			HashMap<String, Long> backlogSubTypeDVMap = null;
			HashMap<String, Long> 	backlogDVMap = null;			
			HashMap<String, Long> phasesMap = null;
			HashMap<String, Long> releasesMap = null;
						
			// User, item type, sub-type, estimate, release and sprint maps are built only for the
			// backlog module. Outside it they stay null.
			if(isFromBacklogModule)
			{
				lov = params.getProjectUserValues();
				projectUserDVMap = getMasterDataAsTextMap(lov);
				LOGGER.debug("projectUserDVMap " + projectUserDVMap.size());
				
				lov = params.getBacklogItemTypeValues();
				// Project users and backlog item types are mapped without a null check, so in the
				// backlog module those lists must be present.
				backlogItemDVMap = getMasterDataAsMap(lov);				
				LOGGER.debug("backlogItemDVMap " + backlogItemDVMap.size());
				
				lov = params.getBacklogSubTypeValues();
				if(lov != null)
				{
					backlogSubTypeDVMap = getMasterDataAsMap(lov);				
					LOGGER.debug("backlogSubTypeDVMap " + backlogSubTypeDVMap.size());
				}
				
				lov = params.getBacklogEstimateDomainValues();
				if(lov != null)
				{
					backlogDVMap = getMasterDataAsMap(lov);
					LOGGER.debug("backlogDVMap " + backlogDVMap.size());
				}

				
				lov = params.getAllReleasesList();
				if(lov != null)
				{
					releasesMap = getMasterDataAsMap(lov);
					LOGGER.debug("releasesMap " + releasesMap.size());
				}

				
				lov = params.getAllSprintList();
				if(lov != null)
				{
					phasesMap = getMasterDataAsMap(lov);
					LOGGER.debug("phasesMap " + phasesMap.size());
				}
			}
			//----------------------------------------------------------
			// Get User Defined Fields data required for the mapping
			//----------------------------------------------------------
			Map customFieldDataVOMap = params.getCustomFieldsInfo().getCustomFieldDataVOMap();
			

			//----------------------------------------------------------------
			// ** ALL VALIDATIONS (PARAMS etc) COMPLETE ** 
			//----------------------------------------------------------------

			//----------------------------------------------------------------
			// Register the fields and validate the headers
			// If no errors are found in any of the sheet to be imported, 
			// then start the upload.
			//----------------------------------------------------------------
			
			
			int headerRowNoAsInt = importConfigVO.getHeaderRowNo();
			
			if(headerRowNoAsInt <3 ){
				String msg = ALMApplicationProperties.BULK_UPLOAD_CONFIG_HEADER_ROW_NO_INVALID;
				
				throw new StestException(msg);
			}
			
			// The configured header row is stored one lower before use by the field registration
			// and the upload, so a configured value of 5 becomes 4. Values below 3 are rejected
			// just above, so the stored value is always at least 2.
			importConfigVO.setHeaderRowNo(new Integer(headerRowNoAsInt - 1));
			
			
			int noOfSheetsToImport = sheetNos.length;
			Sheet   inputSheet   = null;
			
			FieldRegister fieldRegister = null;
			
			Integer sheetNumber = null;
			
			HashMap<Integer, FieldRegister> fieldRegisterMap = new HashMap<Integer, FieldRegister>();
			
			List<BulkUploadXlSheetErrors> allSheetErrors = new ArrayList<BulkUploadXlSheetErrors>();
			ArrayList<String> headerValidationErrors = null;
			BulkUploadXlSheetErrors eachSheetErrors = null;
			
			for(int i = 0; i < noOfSheetsToImport; i ++)
			{
				sheetNumber = sheetNos[i];
				// Sheet numbers from the parameters count from 1, while jxl's getSheet takes a
				// 0-based index, so sheet 1 is read from index 0.
				inputSheet= inputXls.getSheet(sheetNumber.intValue() -1);

				if(inputSheet == null)
				{
					String msg = ALMApplicationProperties.BULK_UPLOAD_CONFIG_INVALID_SHEET_NO;
					// The message template takes the 1-based sheet number that could not be found.
					msg = String.format(msg, sheetNumber);

					ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_APP_001");
				}
				LOGGER.debug("sheetNumber " + sheetNumber);
				
				
				fieldRegister = registerFields(inputSheet, importConfigVO, params, isFromBacklogModule);
				
				// Each sheet's register is kept under its 1-based sheet number and reused by the
				// upload, so it must be filled for every selected sheet before uploading.
				fieldRegisterMap.put(sheetNumber, fieldRegister);
				
				headerValidationErrors = fieldRegister.getHeaderValidationErrors();	
				
				// Only the errors of sheets that failed are collected, each tagged with its sheet
				// number.
				if(!headerValidationErrors.isEmpty())
				{
					eachSheetErrors = new BulkUploadXlSheetErrors();
					eachSheetErrors.setSheetNo(sheetNumber);
					eachSheetErrors.setErrors(headerValidationErrors);
					allSheetErrors.add(eachSheetErrors);
					
				}
			}
			
			statusVO.setSheetErrors(allSheetErrors);
			ScheduleImport scheduleImportEntity = ScheduleImportFactory.findByPrimaryKey(session, params.getImportScheduleId());
			
			//----------------------------------------------------------------
			// Check whether errors occurred. If none, upload the sheets
			// and write the output XL.
			//----------------------------------------------------------------
			
			boolean errorsFound = !allSheetErrors.isEmpty();
			// The upload runs only when every selected sheet passed header validation. All sheets
			// are checked first, so a bad header in any sheet stops the whole import before any
			// row is written.
			if(!errorsFound)
			{
				ArrayList uploadAndWriteOutputXLResult = uploadWriteOutputXL(session, tenantVO, params, inputXls,
																	 sheetNos, 
																	 importConfigVO, 
																	 fieldRegisterMap,
																	 statusDVMap, customFieldDataVOMap, projectUserDVMap, 
																	 backlogItemDVMap, 
																	 blogTypeId,
																	 isFromBacklogModule, 
																	 scheduleImportEntity,
																	 userSettings, 
																	 releasesMap, phasesMap, backlogSubTypeDVMap, backlogDVMap);				
				// The upload result is a positional list: index 0 holds the output workbook, index
				// 1 the job id and index 2 the per-sheet counts. These indexes must match what
				// uploadWriteOutputXL returns.
				outputWorkbook = (WritableWorkbook)uploadAndWriteOutputXLResult.get(0);
				statusVO.setSheetWiseCount((List<BulkUploadXlSheetResult>)uploadAndWriteOutputXLResult.get(2));
				statusVO.setJobId((String)uploadAndWriteOutputXLResult.get(1));	
				
				
				//----------------------------------------------------------------
				// Save activities
				//----------------------------------------------------------------
				ActivityDetailVO activityDetailVO = new ActivityDetailVO();
				ActivityVO activityVO = new ActivityVO();
				if(!isFromBacklogModule){
					activityVO.setCode("REQ_ACT_IMPORT");
				}else{
					activityVO.setCode("BACKLOG_ACT_IMPORT");
				}
				
				activityDetailVO.setActivityVO(activityVO);

				
				Iterator sheetIter = null;
				Integer totalCount  = 0;
				
				if(statusVO.getSheetWiseCount() != null){
					sheetIter =  statusVO.getSheetWiseCount().iterator();
				}
				
				if(sheetIter != null){
					BulkUploadXlSheetResult bulkUploadXlSheetResultVO = null;
					while(sheetIter.hasNext()){
						bulkUploadXlSheetResultVO = (BulkUploadXlSheetResult)sheetIter.next();
						
						// Only rows imported without error count toward the activity, so a sheet
						// with 10 rows and 3 errors adds 7.
						totalCount = totalCount + (bulkUploadXlSheetResultVO.getTotalCount() - bulkUploadXlSheetResultVO.getErrorCount());
					}				

				}
				
				LOGGER.debug(":1@session.isOpen() : " + session.isOpen());
				// The session may be closed after the upload. A new session is opened, and the
				// schedule entity is reloaded so that the later update runs against an entity
				// attached to that open session.
				if(!session.isOpen()){
					session = getSession(tenantVO);
					LOGGER.debug(":2@session.isOpen() : " + session.isOpen());
					
					scheduleImportEntity =
						ScheduleImportFactory.findByPrimaryKey(session, params.getImportScheduleId());				
				}
				
				// An activity is saved only when at least one row was imported, and key2 carries
				// the backlog type in lower case.
				if(totalCount != 0){
					activityDetailVO.setKey1(totalCount.toString());
					activityDetailVO.setKey2(params.getBacklogTypeDomainValue().toLowerCase());
					
					com.tcs.stest.collaboration.service.CollaborationServiceBeanImpl collaborationService = new com.tcs.stest.collaboration.service.CollaborationServiceBeanImpl();
					collaborationService.handleSaveActivity(session, activityDetailVO, projectId, userId);
				}
			}
			else{
				if(headerValidationErrors != null){
					LOGGER.debug("Errors Found in sheet " + headerValidationErrors);
				}
				
			}
			// This flag is set before the status is serialised below, so the stored result data
			// includes it.
			statusVO.setSuccessful(!errorsFound);
			
			/* 
			 * Setting the status in the ScheduleImport Entity.
			 */
			AutomationUtilities automationUtilities = new AutomationUtilities();
			// The whole status object, including sheet errors and counts, is stored as bytes on
			// the schedule record.
			byte[] bytesData = automationUtilities.getObjectAsBytes(statusVO);
			scheduleImportEntity.setResultData(bytesData);
			scheduleImportEntity.setEndTime(new Timestamp(System.currentTimeMillis()));				
			
			// A run with header errors is marked stopped rather than completed, even though
			// nothing was uploaded.
			if(!errorsFound)
			{scheduleImportEntity.setStatus(DomainValuesFactory.findByDomainId(session, "TEXEC_SCHEDULE_STATUS_COMPLETED"));}
			else
			{scheduleImportEntity.setStatus(DomainValuesFactory.findByDomainId(session, "TEXEC_SCHEDULE_STATUS_STOPPED"));}
			session.update(scheduleImportEntity);
			
			session.flush();
	    }
		catch(StestException e)
		{
			LOGGER.printStackTrace(e);
			
			// Application exceptions are rethrown unchanged, and every other throwable is wrapped
			// below as a system exception.
			throw e;
		}
		catch(Throwable th) 
		{
			LOGGER.printStackTrace(th);
			
			throw new StestSystemException(th);
		}
		finally 
		{
			try{
			// The output workbook is written and closed here so the output file is produced even
			// if a later step threw. Any failure while writing replaces the exception already in
			// flight.
			if(outputWorkbook != null)
			{
				outputWorkbook.write();
				outputWorkbook.close();
			}
			}
			catch(WriteException wex){
				LOGGER.debug("WRITE EXCEPTION");
				throw new StestSystemException(wex);
			}
			catch(IOException ioex){
				LOGGER.debug("io exception");
				throw new StestSystemException(ioex);
			}
			finally
			{
				StestLogger.endMethodInstrument(this.getClass().getName(), "handleBulkUpload");
			}
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleBulkUpload");
		}
		return null;
	}
}
