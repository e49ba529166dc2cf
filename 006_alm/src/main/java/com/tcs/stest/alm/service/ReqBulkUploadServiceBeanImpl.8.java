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

public class ReqBulkUploadServiceBeanImpl extends ReqBulkUploadServiceBean implements SessionBean {
	private static final StestLogger LOGGER = StestLogger.getLogger(ReqBulkUploadServiceBeanImpl.class.getName());

	private static TenantVO tenantVO;
	
	/**
	 * Method to Parse the Input XL Sheet and save the requirements
	 */
	@Override
	protected BulkUploadStatusVO handleBulkBlogUpload(Session session, TenantVO tenantVO, BulkUploadParamsVO params) throws StestException{
		
		StestLogger.startMethodInstrument(getClass().getName(), "ReqBulkUploadServiceBeanImpl##bulkBLOGUpload");
		
		BulkUploadStatusVO statusVO = new BulkUploadStatusVO();
		
		WritableWorkbook outputWorkbook = null;
		
		try {
			
			// Stored in a static field, so concurrent calls on different tenants overwrite each
			// other's value; anything reading this field sees the most recent caller's tenant.
			ReqBulkUploadServiceBeanImpl.tenantVO = tenantVO;
			
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			String userId = params.getUserId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");
			
			Long projectId = params.getProjectId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId, "projectId");
			
			Project project = ProjectFactory.findByPrimaryKey(session, projectId);
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(project, "project entity");
			
			LOGGER.debug("userId "+userId+"projectId "+projectId);
			
			String projectProId = params.getProjectProId();
			if (projectProId == null || "".equals(projectProId.trim())) {
				throw new IllegalArgumentException("'projectProId' cannot be null or empty");
			}
			
			// Always true, so the requirement-only branches below never run in this method.
			boolean isFromBacklogModule = true;
			
			Workbook inputXls = null;
			
			String inputXlName = "";
			
			
			// The input file name is derived from the job id, so the uploaded file must already be
			// stored under this name before the import runs.
			inputXlName = ALMApplicationProperties.BACKLOG_BULK_UPLOAD_INPUT_FILENAME + params.getJobId();
			
			
			String inputXlPath = null;
			
			
			inputXlPath = StestUtilities.stringConcat(StestUtilities.getAttachmentPath(session, ALMApplicationProperties.BULK_UPLOAD_BACKLOG_INPUT_FILEPATH), 
					"//", inputXlName, ".", ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XLS_FILE_EXT);
			
			File inputXl = new File(inputXlPath);

			inputXls = Workbook.getWorkbook(inputXl);
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(inputXls, "inputXls");
							
			LOGGER.debug("inputXls "+inputXls);
			
			String sheetNoStr = params.getSheetNos();
			LOGGER.debug("Sheet numbers to import: "+sheetNoStr);
			
			Integer[] sheetNos = BulkUploadUtilities.getSheetNos(sheetNoStr, inputXls);
						
			params.getReqFolderId();
			
			Long blogTypeId  = params.getBlogTypeId();
			
			RequirementType requirementType = null;
			
			ReqImportConfigVO importConfigVO = getImportConfigDataBlog(params, isFromBacklogModule, requirementType);
			
			List<Object[]> lov = null;
			
			HashMap<String,Long> statusDVMap = null;
			
				lov = params.getReqStatusValues();
				if (lov != null) {
					
					statusDVMap = getMasterDataAsMap(lov);
					LOGGER.debug("statusDVMap "+statusDVMap.size());
				}
			
			
			//Needed for Project Users
			HashMap<String,String> projectUserDVMap = null;
			
			//Needed for Backlog Item Types
			HashMap<String,Long> backlogItemDVMap = null;
			
			//Needed for Backlog Sub Types
			HashMap<String,Long> backlogSubTypeDVMap = null;
			
			//Needed for Backlog Estimation
			HashMap<String,Long> backlogDVMap = null;
			
			//Needed for Sprints
			HashMap<String,Long> phasesMap = null;
			
			//Needed for Releases
			HashMap<String,Long> releasesMap = null;
			
			if (isFromBacklogModule) {
				
				lov = params.getProjectUserValues();
				// Project users, backlog item types are required in the backlog path; a null list
				// here is handed straight to the map builders, unlike the optional lists below.
				projectUserDVMap = getMasterDataAsTextMap(lov);
				LOGGER.debug("projectUserDVMap "+projectUserDVMap.size());
				
				lov = params.getBacklogItemTypeValues();
				backlogItemDVMap = getMasterDataAsMap(lov);
				LOGGER.debug("backlogItemDVMap "+backlogItemDVMap.size());
				
				lov = params.getBacklogSubTypeValues();
				if (lov != null) {
					
					backlogSubTypeDVMap = getMasterDataAsMap(lov);
					LOGGER.debug("backlogSubTypeDVMap "+backlogSubTypeDVMap.size());
				}
				
				lov = params.getBacklogEstimateDomainValues();
				if (lov != null) {
					
					backlogDVMap = getMasterDataAsMap(lov);
					LOGGER.debug("backlogDVMap "+ backlogDVMap.size());
				}
				lov = params.getAllReleasesList();
				if (lov != null) {
					
					releasesMap = getMasterDataAsMap(lov);
					LOGGER.debug("releasesMap "+releasesMap.size());
				}
				
				lov = params.getAllSprintList();
				
				if (lov != null) {
					
					phasesMap = getMasterDataAsMap(lov);
					LOGGER.debug("phasesMap "+phasesMap.size());
				}
			}
			
			
			// getCustomFieldsInfo must be non-null on the params.
			Map customFieldDataVOMap = params.getCustomFieldsInfo().getCustomFieldDataVOMap();
			

			int headerRowNoAsInt = importConfigVO.getHeaderRowNo();
			
			// Header row numbers below 3 are invalid
			if (headerRowNoAsInt < 3) {

				String msg = ALMApplicationProperties.BULK_UPLOAD_CONFIG_HEADER_ROW_NO_INVALID;
				throw new StestException(msg);
				
			} 
			
				// The configured header row is 1-based for the user while sheet rows are 0-based,
				// so it is shifted down by one here; a configured 3 becomes row index 2. Values
				// below 3 were rejected just above.
				importConfigVO.setHeaderRowNo(new Integer(headerRowNoAsInt - 1));
			 
			int noOfSheetsToImport = sheetNos.length;
			
			Sheet inputSheet = null;
			FieldRegister fieldRegister = null;
			Integer sheetNumber = null;
			
			HashMap<Integer, FieldRegister> fieldRegisterMap = new HashMap<Integer, FieldRegister>();
			List<BulkUploadXlSheetErrors> allSheetErrors = new ArrayList<BulkUploadXlSheetErrors>();
			ArrayList<String> headerValidationErrors=null;
			BulkUploadXlSheetErrors eachSheetErrors = null;
			
			for (int i=0; i < noOfSheetsToImport; i++) {
				
				
				sheetNumber = sheetNos[i];
				// Sheet numbers from the request are 1-based; sheet 1 maps to workbook index 0.
				inputSheet = inputXls.getSheet(sheetNumber.intValue()-1);
				if (inputSheet == null) {
					String msg = ALMApplicationProperties.BULK_UPLOAD_CONFIG_INVALID_SHEET_NO;
					msg = String.format(msg, sheetNumber);
					
					ReqAndTestCaseServiceUtilities.throwStestException(msg,"ERR_APP_001");
				}
				LOGGER.debug("sheetNumber "+sheetNumber);
				fieldRegister = registerFieldsForBlog(inputSheet, importConfigVO, params, isFromBacklogModule);
				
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
			
			ScheduleImport scheduleImportEntity = ScheduleImportFactory.findByPrimaryKey(session, params.getImportScheduleId());

			// Any header validation error in any selected sheet stops the whole import; no sheet
			// is uploaded and the schedule is marked stopped.
			boolean errorsFound = !(allSheetErrors.isEmpty());
			
			if (!errorsFound) {
				
				ArrayList uploadAndWriteOutputXLResult = null;
				
				uploadAndWriteOutputXLResult = uploadWriteOutputXL(session, tenantVO, params, inputXls, sheetNos,
						 importConfigVO, fieldRegisterMap,
						statusDVMap, customFieldDataVOMap, projectUserDVMap,
						backlogItemDVMap, blogTypeId, isFromBacklogModule,
						scheduleImportEntity, userSettings, releasesMap,
						phasesMap, backlogSubTypeDVMap, backlogDVMap, false);
				
				// The upload result list is positional: index 0 is the output workbook, 1 the job
				// id, 2 the per-sheet counts.
				outputWorkbook = (WritableWorkbook) uploadAndWriteOutputXLResult.get(0);
				statusVO.setSheetWiseCount((List)uploadAndWriteOutputXLResult.get(2));
				statusVO.setJobId((String)uploadAndWriteOutputXLResult.get(1));
				
				ActivityDetailVO activityDetailVO = new ActivityDetailVO();
				ActivityVO activityVO = new ActivityVO();
				
				
				/*------------------To display in Activities the total number of requirements successfully imported--------------------*/
				
				
					
					if(!isFromBacklogModule){
						
						activityVO.setCode("REQ_ACT_IMPORT");
					}
					
					else{
				
				activityVO.setCode("BACKLOG_ACT_IMPORT");
					}
					
				
				activityDetailVO.setActivityVO(activityVO);
				
				Iterator sheetIter = null;
				Integer totalCount = 0;
				
				
				if(statusVO.getSheetWiseCount() != null)
					sheetIter = statusVO.getSheetWiseCount().iterator();
				
				if(sheetIter != null ){
					BulkUploadXlSheetResult bulkUploadXlSheetResultVO = null;
					
					while(sheetIter.hasNext()){
						bulkUploadXlSheetResultVO =  (BulkUploadXlSheetResult)sheetIter.next();
						// Only rows without errors count as imported: a sheet with 10 rows and 3
						// errors adds 7.
						totalCount = totalCount + (bulkUploadXlSheetResultVO.getTotalCount() - bulkUploadXlSheetResultVO.getErrorCount());
					}
					
				}
				LOGGER.debug(":1@session.isOpen() : "+session.isOpen());
				
				// The upload step may leave the session closed, so a fresh one is opened and the
				// schedule import entity reloaded into it before the activity and status updates
				// below use it.
				if(!session.isOpen()){
					session = getSession(tenantVO); 
					LOGGER.debug(":2@session.isOpen() : "+session.isOpen());
					scheduleImportEntity = ScheduleImportFactory.findByPrimaryKey(session, params.getImportScheduleId());
				}
								
				// An activity entry is recorded only when at least one row was imported
				// successfully.
				if(totalCount != 0){
				activityDetailVO.setKey1(totalCount.toString());
				
				
				// Calls toLowerCase on the backlog type domain value, so that value must be
				// non-null whenever rows were imported.
				activityDetailVO.setKey2(params.getBacklogTypeDomainValue().toLowerCase());
				
				
				com.tcs.stest.collaboration.service.CollaborationServiceBeanImpl collaborationService = new com.tcs.stest.collaboration.service.CollaborationServiceBeanImpl();
				
				
				collaborationService.handleSaveActivity(session, activityDetailVO, projectId, userId);
				}
			} else {
				
				// Holds only the errors of the last sheet processed, so earlier sheets' header
				// errors are not logged here; all of them are in the status object.
				if ( headerValidationErrors != null && !headerValidationErrors.isEmpty()) {
					
					LOGGER.debug("Errors Found in sheet "+headerValidationErrors);
				}
			}
			// Success reflects header validation only; row-level errors are reported through the
			// per-sheet counts.
			statusVO.setSuccessful(!errorsFound);
		
			//serialize
			AutomationUtilities automationUtilities = new AutomationUtilities();
			byte[] bytesData = automationUtilities.getObjectAsBytes(statusVO);
		
			// The serialized status is what readers of the schedule import obtain, so it must be
			// set after all status fields are filled.
			scheduleImportEntity.setResultData(bytesData);
			scheduleImportEntity.setEndTime(new Timestamp(System.currentTimeMillis()));
			if(!errorsFound) {
				scheduleImportEntity.setStatus(DomainValuesFactory.findByDomainId(session, "TEXEC_SCHEDULE_STATUS_COMPLETED"));
				
			} else {
				
				scheduleImportEntity.setStatus(DomainValuesFactory.findByDomainId(session, "TEXEC_SCHEDULE_STATUS_STOPPED"));
			}
			
			session.update(scheduleImportEntity);
			
			session.flush();
			

		} catch(StestException e){
			
			LOGGER.printStackTrace(e);
			throw e;
			 	
		}
		catch (Throwable th){
			
			
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
			
		}finally{
			
			try{

			// The output workbook is written and closed in finally so the partially produced
			// result file is flushed even if later steps throw. A write failure here replaces any
			// exception already propagating.
			if(outputWorkbook != null){
				
				outputWorkbook.write();
				outputWorkbook.close();
			}
			}catch (WriteException wex) {
							
				LOGGER.debug("WRITE EXCEPTION");
				throw new StestSystemException(wex);
				
			} catch (IOException ioex) {
			
				LOGGER.debug("io exception");
				throw new StestSystemException(ioex);
				
			} finally{
				StestLogger.endMethodInstrument(getClass().getName(), "handleBulkUpload");
			}
				
			// Both this and the inner finally end the instrumentation, so it is ended twice per
			// call, under a name different from the one it was started with.
			StestLogger.endMethodInstrument(getClass().getName(), "handleBulkUpload");
		
		}

		// The method always returns null on normal completion; the built status is persisted only
		// as serialized bytes on the schedule import entity, not handed back to the caller.
		return null;
}
}
