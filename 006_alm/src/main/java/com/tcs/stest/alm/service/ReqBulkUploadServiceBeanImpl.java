package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.ScheduleImport;
import com.tcs.stest.alm.entity.ScheduleImportFactory;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.req.RequirementTemplate;
import com.tcs.stest.alm.entity.req.RequirementTemplateFactory;
import com.tcs.stest.alm.entity.req.RequirementType;
import com.tcs.stest.alm.entity.req.RequirementTypeFactory;
import com.tcs.stest.alm.entity.req.TemplateTextItem;
import com.tcs.stest.alm.entity.req.TemplateTextItemFactory;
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
import com.tcs.stest.alm.vo.backlog.BacklogVO;
import com.tcs.stest.alm.vo.backlog.portfolio.PortfolioBlogVO;
import com.tcs.stest.alm.vo.req.bu.ReqImportBasicDetailsMappingVO;
import com.tcs.stest.alm.vo.req.bu.ReqImportConfigVO;
import com.tcs.stest.alm.vo.req.bu.ReqImportFieldMappingVO;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.TeamFactory;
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
import java.util.Collection;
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
 * 
 * EJB : ReqBulkUploadService
 * 
 * Imports requirements / backlog items from an excel workbook.
 * Mapped properties:
 *  1. Basic details ( name,description,status,priority,team)
 *  2. Folder
 *  3. Coverage
 *  4. Trace In
 *  5. Trace Out
 *  6. Linked Defects
 *  7. TextItems(first level children text item values)
 *  8. Labels
 *  9. Linked Documents
 * 
 */
public class ReqBulkUploadServiceBeanImpl extends ReqBulkUploadServiceBean
		implements SessionBean {
	
	private static final StestLogger LOGGER = StestLogger.getLogger(ReqBulkUploadServiceBeanImpl.class.getName());
	private static TenantVO tenantVO;
	private static Boolean isLinkBlog = false;
	private static Boolean isLinkTcase = false;
	private static Boolean isLinkTags = false;
	private static Boolean isLinkDocs = false;
	private String csvLinkBlog = "";
	private String[] tCaseLink;
	private String[] tagsForBlog;
	private String[] docsLink;
	private String tagsLinkBlog = "";
	private static List<BacklogVO> backlogs;
	private static List<PortfolioBlogVO> portfolioBacklogs;

	@Override
	protected BulkUploadStatusVO handleBulkUpload(
			Session session,
			TenantVO tenantVO,
			BulkUploadParamsVO params) throws StestException {
		
		StestLogger.startMethodInstrument(getClass().getName(), "ReqBulkUploadServiceBeanImpl##bulkUpload");
		BulkUploadStatusVO statusVO = new BulkUploadStatusVO();
		WritableWorkbook outputWorkbook = null;
		try {
			
			//////////////Instantiate params ////////////////
			
			
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			
			final String USER_ID = params.getUserId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(USER_ID, "userId");
			
			final Long PROJECT_ID = params.getProjectId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(PROJECT_ID, "projectId");
			Project project =  ProjectFactory.findByPrimaryKey(session, PROJECT_ID);
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(project, "project entity");
			
			LOGGER.debug("userId "+USER_ID+"projectId "+PROJECT_ID);
			
			final String PRO_PRO_ID = params.getProjectProId();
			if(PRO_PRO_ID == null || "".equals(PRO_PRO_ID.trim())){
				throw new IllegalArgumentException("'projectProId' cannot be null or empty");
			}
			boolean isFromBacklogModule = ReqAndTestCaseServiceUtilities.isFromBacklogModule(session, PROJECT_ID);
			
			
			Workbook inputXls = null;
			String inputXlPath = "";
			String inputXlName = "";
			if(isFromBacklogModule){
				
				inputXlName =  ALMApplicationProperties.BACKLOG_BULK_UPLOAD_INPUT_FILENAME+params.getJobId();
				
				inputXlPath=StestUtilities.stringConcat(StestUtilities.getAttachmentPath(session,ALMApplicationProperties.BULK_UPLOAD_BACKLOG_INPUT_FILEPATH), "//", inputXlName, ".", ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XLS_FILE_EXT);
				
			}else{
				
				inputXlName = ALMApplicationProperties.REQ_BULK_UPLOAD_INPUT_FILENAME+params.getJobId();
				
				inputXlPath=StestUtilities.stringConcat(StestUtilities.getAttachmentPath(session,ALMApplicationProperties.BULK_UPLOAD_REQ_INPUT_FILEPATH), "//", inputXlName, ".", ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XLS_FILE_EXT);

				
			}
								
				File inputXl = new File(inputXlPath);
				
				inputXls = Workbook.getWorkbook(inputXl);
		
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(inputXls, "inputXls");
			LOGGER.debug("inputXls "+inputXls);
			
			/////////////////////////////////////////////////
			
			
			String sheetNoStr = params.getSheetNos();
			
			LOGGER.debug("Sheet numbers to import: "+sheetNoStr);
			
			
			Integer[] sheetNos =  BulkUploadUtilities.getSheetNos(sheetNoStr, inputXls);	
																		
			////////////////////// Use calling module to determine the req type ///////////
			
			Long reqFolderId = params.getReqFolderId();
			
			Object[] reqTypeDetails  = RequirementFactory.findRequirementTypeOfFolder(session, reqFolderId);
			// reqTypeDetails is read by position: index 0 holds the requirement type id and index
			// 2 its display name; a folder with no type, or a shorter row, fails here before any
			// sheet is read.
			Long reqTypeId = new Long(reqTypeDetails[0].toString());
			String reqTypeDispName = reqTypeDetails[2].toString();
			
			RequirementTemplate reqTemplate =  RequirementTemplateFactory.getByReqTypeId(session, reqTypeId);
			
			boolean isTemplate = false;
			boolean isTempStrict = false;
				
			Long templateId = null;
			
			if(reqTemplate != null){
				isTemplate = true;
				templateId = reqTemplate.getId();
				isTempStrict =  reqTemplate.getTemplateStrict();
			}
			
			boolean mandatoryChildExists= getMandatoryChildTextItems( session, isTemplate, templateId);
			
			String textItemsCsv = params.getTextItemsCsv();
			
			// A text items mapping cannot be imported into a type whose template has mandatory
			// child text items, so the whole job stops with this message before the workbook is
			// touched.
			if(textItemsCsv != null && !"".equals(textItemsCsv) && mandatoryChildExists){
				String msg = String.format(ALMApplicationProperties.BULK_UPLOAD_REQTYPE_DOESNOT_SUPPORT_IMPORT,reqTypeDispName );
				throw new StestException(msg);
			}else if(textItemsCsv != null && !"".equals(textItemsCsv) && isTemplate && !mandatoryChildExists){
					ReqDocumentImportServiceBeanImpl docSbimpl = new ReqDocumentImportServiceBeanImpl();
					docSbimpl.processTextItemsCsv(session, textItemsCsv, isTemplate, templateId, isTempStrict, reqTypeDispName, null, null, null, params);
				
			}else if((textItemsCsv == null || "".equals(textItemsCsv)) && isTemplate){
					ReqDocumentImportServiceBeanImpl docSbimpl = new ReqDocumentImportServiceBeanImpl();
					docSbimpl.processTextItemsCsv(session, textItemsCsv, isTemplate, templateId, isTempStrict, reqTypeDispName, null, null, null, params);
			}

			
			Map<String, TemplateTextItem> firstLvlTxtItmMap = new HashMap<String, TemplateTextItem>();
			
			// The collection holds Object[] rows with the item id at index 0 and the item name at
			// index 1; the map is keyed by name, so a later row with a duplicate name replaces the
			// earlier one.
			Collection mandatoryTxtItems = getFirstLevelTplChildTextItems(session, isTemplate, templateId);
			
			
			TemplateTextItem tplEntity =null;
			

								
			if(mandatoryTxtItems != null){
				Object[] row = null;
				Iterator txtItmsItr =mandatoryTxtItems.iterator();
				
				String itemName = null;
				
				String itemId = null;
				
				while(txtItmsItr.hasNext()){
				
					row = (Object[])txtItmsItr.next();
					
					itemName = row[1].toString();
					
					itemId = row[0].toString();
					
					tplEntity = TemplateTextItemFactory.findByPrimaryKey(session, Long.parseLong((itemId.toString()))); 
					firstLvlTxtItmMap.put(itemName, tplEntity);
				}
			}

		
			
			LOGGER.debug("params  text items csv "+params.getTextItemsCsv());
					
			RequirementType requirementType = null;
			if(!isFromBacklogModule){
				 requirementType   = RequirementTypeFactory.findByPrimaryKey(session, reqTypeId);
				 // Only reached outside the backlog module; requirementType stays null for backlog
				 // imports and getImportConfigData relies on the isFromBacklogModule flag instead.
				 LOGGER.debug("requirementType in excel import is ** "+requirementType.getLinkedDocuments());
			}
			
			
			ReqImportConfigVO importConfigVO =  getImportConfigData(params,isFromBacklogModule,requirementType);
			
			HashMap<String, Long> teamMap = null;
			HashMap<String, Long> priorityDVMap = null;
			HashMap<String, Long> statusDVMap = null;
			List<Object[]> lov = null;
			
			HashMap<String, String> projectUserDVMap =  null;
			
			HashMap<String, Long> backlogItemDVMap = null;
			
			HashMap<String, Long> backlogRelLvlOneDVMap = null;
			
			
			lov = params.getReqStatusValues();
			
			if(lov != null){
				
				// Status values are optional: when the list is null, statusDVMap stays null and is
				// passed on as null.
				statusDVMap = getMasterDataAsMap(lov);
			}
			
			lov = params.getReqPriorityValues();
			
			
			// Unlike status, the priority list is not checked, so a null priority list throws
			// here.
			priorityDVMap = getMasterDataAsMap(lov);
			
			List teamList = TeamFactory.getTeamsByProjectForBukUpload(session, PROJECT_ID);
			
			teamMap = BulkUploadUtilities.getMasterDataAsMap(teamList);
			
			if(isFromBacklogModule){
				
				lov = params.getProjectUserValues();
				
				projectUserDVMap = getMasterDataAsTextMap(lov);
				
				lov = params.getBacklogItemTypeValues();
				
				backlogItemDVMap = getMasterDataAsMap(lov);
				
				lov = params.getRelLvlOneValues();
				
				// The release level one list may be absent; the map is then left null.
				backlogRelLvlOneDVMap = lov != null ? getMasterDataAsMap(lov): null;
			}
			
			
			HashMap<Long, HashMap<String, Long>> levelToRelDataMap = new HashMap<Long, HashMap<String,Long>>();
			
			Map customFieldDataVOMap = params.getCustomFieldsInfo().getCustomFieldDataVOMap();
			
			//////////////////////header validation///////////////////////////////////
			int headerRowNoAsInt = importConfigVO.getHeaderRowNo();
			
			// Rows 1 and 2 are reserved, so a header row below 3 is rejected before any sheet is
			// scanned.
			if(headerRowNoAsInt < 3){
				String msg = ALMApplicationProperties.BULK_UPLOAD_CONFIG_HEADER_ROW_NO_INVALID;
				throw new StestException(msg);
				
			}
			
			//Input xl header row must be at least 3; stored as a zero-based row index
			importConfigVO.setHeaderRowNo(new Integer(headerRowNoAsInt -1));
			
			// Every requested sheet is validated first, and nothing is imported unless all headers
			// pass, so one bad sheet stops the whole job.
			int noOfSheetsToImport = sheetNos.length;
			
			Sheet inputSheet = null; 
			
			FieldRegister fieldRegister = null;
			
			Integer sheetNumber = null;
			
			HashMap<Integer, FieldRegister> fieldRegisterMap = new HashMap<Integer, FieldRegister>();
			
			List<BulkUploadXlSheetErrors> allSheetErrors = new ArrayList<BulkUploadXlSheetErrors>();
			
			ArrayList<String> headerValidationErrors = null;
			
			BulkUploadXlSheetErrors eachSheetErrors = null;

			for(int i = 0; i< noOfSheetsToImport; i++){

				sheetNumber = sheetNos[i];
				
				// subtract 1 because in client module sheet numbers starts from 1
				// but in excel sheet numbers starts from 0;
				inputSheet = inputXls.getSheet(sheetNumber-1);
				
				if(inputSheet == null){
					String msg = ALMApplicationProperties.BULK_UPLOAD_CONFIG_INVALID_SHEET_NO;
					msg = String.format(msg, sheetNumber);
					// A sheet number past the workbook's last sheet aborts the job with
					// ERR_APP_001 rather than skipping that sheet.
					ReqAndTestCaseServiceUtilities.throwStestException(msg, 
							"ERR_APP_001");
				}
				
				LOGGER.debug("sheetNumber "+sheetNumber);
				
				fieldRegister =  registerFields(inputSheet, importConfigVO, params, isFromBacklogModule );
			
				
				// Registers are keyed by the one-based sheet number, the same key
				// uploadAndWriteOutputXL uses to look them up.
				fieldRegisterMap.put(sheetNumber, fieldRegister);
				
				headerValidationErrors = fieldRegister.getHeaderValidationErrors();
			
				if( ! headerValidationErrors.isEmpty() ){
					
					eachSheetErrors = new BulkUploadXlSheetErrors();
					eachSheetErrors.setSheetNo(sheetNumber);
					eachSheetErrors.setErrors(headerValidationErrors);
					// Add it to master list.
					allSheetErrors.add(eachSheetErrors);
					
				}
				
			}
			
			
			//////////////////////header validation ends//////////////////////////////
			
			statusVO.setSheetErrors(allSheetErrors);

			// Loaded before the import, because its result and status are written at the end
			// whether or not headers failed.
			ScheduleImport scheduleImportEntity = ScheduleImportFactory.findByPrimaryKey(session, params.getImportScheduleId());
			
			
			boolean errorsFound = ! allSheetErrors.isEmpty();
			
			// Code for only importing starts from here
			if(! errorsFound){
				ArrayList uploadAndWriteOutputXLResult =  uploadAndWriteOutputXL(session, tenantVO, params, inputXls,
				 sheetNos,  importConfigVO,  fieldRegisterMap,  statusDVMap,  priorityDVMap,customFieldDataVOMap,
				 firstLvlTxtItmMap, projectUserDVMap,  backlogItemDVMap,  isFromBacklogModule, backlogRelLvlOneDVMap,  levelToRelDataMap,  scheduleImportEntity,userSettings,teamMap,reqTypeDispName );
				
				// The result list is positional: index 0 is the output workbook, index 1 the job
				// id, index 2 the per-sheet counts.
				outputWorkbook = (WritableWorkbook)uploadAndWriteOutputXLResult.get(0);
				statusVO.setSheetWiseCount((List)uploadAndWriteOutputXLResult.get(2));
				statusVO.setJobId((String)uploadAndWriteOutputXLResult.get(1));
				// record activity for IMPORT
				
				ActivityDetailVO activityDetailVO = new ActivityDetailVO();
				ActivityVO activityVO = new ActivityVO();
				if(!isFromBacklogModule){
					//std activity key for Req Import
					activityVO.setCode("REQ_ACT_IMPORT");
				}else{
					//BACKLOG_ACT_IMPORT
					activityVO.setCode("BACKLOG_ACT_IMPORT");
				}
				activityDetailVO.setActivityVO(activityVO);
				Iterator sheetIter=null;
				Integer totalCount=0;
				// count of items imported without errors, for the activity
				if(statusVO.getSheetWiseCount()!=null){
					sheetIter = statusVO.getSheetWiseCount().iterator();
				}
				
				if(sheetIter!=null){
					BulkUploadXlSheetResult bulkUploadXlSheetResultVO = null;
					while(sheetIter.hasNext()){
						bulkUploadXlSheetResultVO = (BulkUploadXlSheetResult)sheetIter.next();
						// Only rows without errors count; for example a sheet with 10 rows and 3
						// errors adds 7.
						totalCount = totalCount + (bulkUploadXlSheetResultVO.getTotalCount() - bulkUploadXlSheetResultVO.getErrorCount());
					}
				}
				
				//again open the closed session
				LOGGER.debug(":1@session.isOpen() : "+session.isOpen());
				// The upload step can leave the session closed, so a fresh one is opened and the
				// schedule entity is loaded again; the entity from the old session cannot be
				// updated through the new one.
				if(!session.isOpen()){
					session = getSession(tenantVO);
					LOGGER.debug(":2@session.isOpen() : "+session.isOpen());
					// re-instantiate the schedule object
					scheduleImportEntity = ScheduleImportFactory.findByPrimaryKey(session, params.getImportScheduleId());
				}
				
				// No activity is recorded when every row failed or nothing was imported.
				if(totalCount != 0 ){
					String reqType  = RequirementFactory.findRequirementTypeNameUsingFolderId(session, reqFolderId);
					activityDetailVO.setKey1(totalCount.toString());
					activityDetailVO.setKey2(reqType.toLowerCase());
					com.tcs.stest.collaboration.service.CollaborationServiceBeanImpl collaborationService =  new com.tcs.stest.collaboration.service.CollaborationServiceBeanImpl();
					collaborationService.handleSaveActivity(session, activityDetailVO, PROJECT_ID, USER_ID);
				}
				
			}
			
		
			
			// Success reflects header validation only; row-level errors appear in the sheet-wise
			// counts, not in this flag.
			statusVO.setSuccessful( ! errorsFound);
			
		
			AutomationUtilities automationUtilities = new AutomationUtilities();
			// The whole status object is serialised into the schedule record so the client can
			// read the outcome later.
			byte[] bytesData = automationUtilities.getObjectAsBytes(statusVO);
			
			
			scheduleImportEntity.setResultData(bytesData);
			scheduleImportEntity.setEndTime(new Timestamp(System.currentTimeMillis()));
			
			// Header errors leave the schedule as stopped; otherwise it is completed, even when
			// some rows failed.
			if(! errorsFound)
				scheduleImportEntity.setStatus(DomainValuesFactory.findByDomainId(session, "TEXEC_SCHEDULE_STATUS_COMPLETED" ));
			else
				scheduleImportEntity.setStatus(DomainValuesFactory.findByDomainId(session, "TEXEC_SCHEDULE_STATUS_STOPPED" ));

			session.update(scheduleImportEntity);
			session.flush();
		
			
		}catch (StestException e) {
			
			LOGGER.printStackTrace(e);
			
			throw e;
		} catch (Throwable th) {
			
			LOGGER.printStackTrace(th);
			
			throw new StestSystemException(th);
		}finally{
			try {
				// The output workbook is written and closed here so that it is saved even when a
				// later step threw; it is null when header validation failed.
				if(outputWorkbook != null){
					outputWorkbook.write();
					outputWorkbook.close();
				}
			}catch (WriteException wex) {
				LOGGER.debug("WRITE EXCEPTION");
				throw new StestSystemException(wex);
			}catch (IOException ioex) {
				LOGGER.debug("io exception");
				throw new StestSystemException(ioex);
			}finally{
				StestLogger.endMethodInstrument(getClass().getName(), "handleBulkUpload");
			}
			
	  		StestLogger.endMethodInstrument(getClass().getName(), "handleBulkUpload");
		}
				
		// Results are delivered through the schedule record rather than the return value, so this
		// always returns null.
		return null;
	}

	/**
	 * Each basic detail mapping is trimmed, and blank values are left unset so those columns are
	 * not mapped.
	 */
	private ReqImportConfigVO getImportConfigData(BulkUploadParamsVO params,boolean isFromBacklogModule,RequirementType requirementType){
		ReqImportConfigVO configVO = new ReqImportConfigVO();
		
		ReqImportFieldMappingVO fieldMapping = new ReqImportFieldMappingVO();
		
		ReqImportBasicDetailsMappingVO basicDetails = new ReqImportBasicDetailsMappingVO();
			
		String cellText = params.getTableCellTextForName();
		LOGGER.debug("getImportConfigData in ReqBulkUploadServiceBeanImpl");
		// trim the values then store
		if(cellText != null && ! "".equals(cellText.trim()))
				basicDetails.setName(cellText.trim());
			
		
		cellText = params.getTableCellTextForDescription();
		if(cellText != null && ! "".equals(cellText.trim()))
		basicDetails.setDescription(cellText.trim());
	
		cellText = params.getTableCellTextForStatus();
		if(cellText != null && ! "".equals(cellText.trim()))
			basicDetails.setStatus(cellText.trim());
		
		cellText = params.getTableCellTextForPriority();
		if(cellText != null && ! "".equals(cellText.trim()))
			basicDetails.setPriority(cellText.trim());
		
		
		cellText = params.getTableCellTextForTeam();
		if(cellText != null && ! "".equals(cellText.trim()))
			basicDetails.setTeam(cellText.trim());
	
		fieldMapping.setBasicDetails(basicDetails);
		
		// allowed to be null
		fieldMapping.setFolder( params.getTableCellTextForFolder());
		
		fieldMapping.setCoverage(params.getTableCellTextForCoverage());
		
		// Trace, linked defect and document mappings are kept only when the requirement type
		// enables them; backlog imports always keep them. && binds tighter than ||, so the null
		// check guards only the type's flag.
		if(requirementType!=null && requirementType.getTraceability()||isFromBacklogModule){
		fieldMapping.setTraceInMapping(params.getTableCellTextForTraceIn());
		fieldMapping.setTraceOutMapping(params.getTableCellTextForTraceOut());
		}
		
		fieldMapping.setTextItemsCsv(params.getTextItemsCsv());
		
		if(requirementType!= null && requirementType.getLinkedDefects()||isFromBacklogModule){
			fieldMapping.setLinkedDefects(params.getTableCellTextForLinkedDefects());
		}
		fieldMapping.setLabels(params.getTableCellTextForLabels());
		
		if(requirementType!=null && requirementType.getLinkedDocuments()||isFromBacklogModule){
		fieldMapping.setLinkedDocuments(params.getTableCellTextForLinkedDocuments());
		}
		
		
		configVO.setFieldMapping(fieldMapping);
		
		// Stored one-based here; handleBulkUpload checks it and then makes it zero-based.
		configVO.setHeaderRowNo(new Integer(params.getHeaderRowNo()));
		
		return configVO;
	}
	
	/**
	 * Each row holds the id at index 0 and the display text at index 1; keys are trimmed, and a
	 * repeated text keeps the last id.
	 */
	private HashMap<String,Long> getMasterDataAsMap(List<Object[]> masterDataList){
		
		HashMap<String,Long> masterDataMap =  new HashMap<String,Long>();
		Object[] row;
	
		int i = 0;
		
	
		int size = masterDataList.size();
			
		row = null;
		for(i = 0; i < size; i++){
				
			row = masterDataList.get(i);
				
			masterDataMap.put(row[1].toString().trim(), new Long(row[0].toString()));
		
				
		}
			
		return masterDataMap;
			
	}
	
	/**
	 * Same layout as getMasterDataAsMap, but the id is kept as text.
	 */
	public HashMap<String, String> getMasterDataAsTextMap(List<Object[]> masterDataList) {

		HashMap<String, String> masterDataMap = new HashMap<String, String>();
		Object[] row;

		int i = 0;
		int size = masterDataList.size();

		row = null;
		for (i = 0; i < size; i++) {

			row = masterDataList.get(i);
			masterDataMap.put(row[1].toString().trim(), row[0].toString());

		}

		return masterDataMap;

	}
	
	private boolean getMandatoryChildTextItems(Session session, boolean isTemplate,Long templateId){
		boolean madatorChildExists = false ;
		
		Collection mandatoryChildsList = null;
		
				
		if(isTemplate){
			
			// Matches every item whose path starts with "RT" followed by the template id, so
			// template 12 also matches paths beginning RT120.
			String parentPath = StestUtilities.stringConcat("RT", templateId+"%");
			
			mandatoryChildsList  = RequirementTemplateFactory.getMandatoryChildItems(session, parentPath,templateId  );
			
			madatorChildExists = mandatoryChildsList != null && mandatoryChildsList.size() > 0;
			
		}else{
			madatorChildExists = false;
		}
		
		LOGGER.debug("madatorChildExists "+madatorChildExists);
		
		return madatorChildExists;
	}

	
	
}
