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
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.req.RequirementsFolder;
import com.tcs.stest.alm.entity.req.RequirementsFolderFactory;
import com.tcs.stest.alm.util.bulkupload.ReqTestCaseOutputXLWriter;
import com.tcs.stest.alm.util.bulkupload.RowFieldValidator;
import com.tcs.stest.alm.vo.req.RequirementCrudVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.vo.DomainValueVO;
import javax.naming.NamingException;
import javax.transaction.UserTransaction;
import jxl.Cell;
import jxl.write.WritableSheet;
import com.tcs.stest.alm.entity.req.RequirementTextItemFactory;
import com.tcs.stest.alm.entity.req.RequirementVersion;
import com.tcs.stest.alm.entity.req.RequirementVersionFactory;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.req.RequirementTextItemVO;
import com.tcs.stest.alm.vo.tcase.CheckOutParamsVO;
import com.tcs.stest.base.util.LanguageUtilities;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import javax.transaction.Status;
import javax.transaction.SystemException;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.document.Document;
import com.tcs.stest.alm.entity.document.DocumentFactory;
import com.tcs.stest.alm.entity.document.DocumentVersion;
import com.tcs.stest.alm.entity.document.DocumentVersionFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.vo.req.ReqDetailsCrudVO;
import com.tcs.stest.alm.vo.req.ReqRelationshipVO;
import com.tcs.stest.base.entity.CustomFieldInfoFactory;
import com.tcs.stest.base.entity.CustomFieldsFactory;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.tcs.stest.alm.vo.req.ReqFolderCrudVO;
import com.tcs.stest.alm.entity.Entity;
import com.tcs.stest.alm.entity.EntityFactory;
import com.tcs.stest.alm.entity.defect.DefectToReqTcase;
import com.tcs.stest.alm.entity.defect.DefectToReqTcaseFactory;
import com.tcs.stest.alm.entity.document.DocumentToReqTcase;
import com.tcs.stest.alm.vo.backlog.BacklogQueryVO;
import com.tcs.stest.alm.vo.defect.DefectToArtifactLinkVO;
import com.tcs.stest.alm.vo.req.ReqBulkUpdateVO;
import com.tcs.stest.alm.vo.req.RequirementQueryVO;
import com.tcs.stest.base.vo.AppUserVO;
import java.util.Arrays;
import java.util.HashSet;
import com.tcs.stest.alm.util.AuthorizationFailedException;
import com.tcs.stest.alm.vo.BulkUpdateMessageVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogType;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklog;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogFactory;
import com.tcs.stest.alm.entity.backlog.portfolio.ValueStreamFactory;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.alm.ServiceLocator;
import com.tcs.stest.alm.entity.backlog.BlogTcaseMappingFactory;
import com.tcs.stest.alm.entity.backlog.BlogToBlogMappingFactory;
import com.tcs.stest.alm.entity.document.DocumentToReqTcaseImpl;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.vo.backlog.BlogToBlogLinkVO;
import java.rmi.RemoteException;
import java.util.Set;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogType;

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
					com.tcs.stest.alm.service.CollaborationServiceBeanImpl collaborationService =  new com.tcs.stest.alm.service.CollaborationServiceBeanImpl();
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

  /*
   * Writes the output workbook, walks each sheet row by row, and commits or reports
   * each requirement row. Returns the output workbook, the job id and the per-sheet results.
   */
  private ArrayList uploadAndWriteOutputXL(Session session, final TenantVO tenantVO,
  		final BulkUploadParamsVO params, final Workbook inputXls, final Integer[] sheetNos,
      final ReqImportConfigVO importConfig, final HashMap<Integer, FieldRegister> fieldRegisterMap,
      final HashMap<String, Long> statusDVMap, final HashMap<String, Long> priorityDVMap, 
      final Map customFieldDataVOMap, final Map<String, TemplateTextItem> firstLvlTxtItmMap, 
      final HashMap<String, String> projectUserDVMap, final HashMap<String, Long> backlogItemDVMap,
      final boolean isFromBacklogModule, final HashMap<String, Long> backlogRelLvlOneDVMap, 
      final HashMap<Long, HashMap<String, Long>> levelToRelDataMap, ScheduleImport scheduleImportEntity, UserSettings userSettings, 
      HashMap <String, Long> teamMap, String reqTypeDispName)
      throws IOException, WriteException, StestException, NamingException {

  	String jobId = "";
  	jobId = scheduleImportEntity.getJobId();
  	
  	LOGGER.debug("jobId: " + jobId);

    String outputXlName = "";
    String outputXlPath = "";
    if(isFromBacklogModule) {
    	outputXlName = ALMApplicationProperties.BACKLOG_BULK_UPLOAD_OUTPUT_FILENAME + jobId;
    	outputXlPath = StestUtilities.getAttachmentPath(session, ALMApplicationProperties.BULK_UPLOAD_BACKLOG_OUTPUT_FILEPATH)
        + "/" + outputXlName + "." + ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XLS_FILE_EXT;
    } else {
    	outputXlName = ALMApplicationProperties.REQ_BULK_UPLOAD_OUTPUT_FILENAME + jobId;
    	outputXlPath = StestUtilities.getAttachmentPath(session, ALMApplicationProperties.BULK_UPLOAD_REQ_OUTPUT_FILEPATH)
        + "/" + outputXlName + "." + ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XLS_FILE_EXT;
    	
    }
    
    StestUtilities.checkIfValidPath(outputXlPath);
    final File outputXlFile = new File(outputXlPath);
    // createNewFile returns false when the file exists, so a job id whose output file is already
    // present is rejected rather than overwriting that file.
    final boolean createdOutputXL = outputXlFile.createNewFile();
    if (!createdOutputXL) {
      throw new IllegalStateException("Output XL file for Job " + jobId + " already exists");
    }

    // The output workbook starts as a copy of the input workbook, so its sheets and rows line up
    // with the input by index.
    final WritableWorkbook outputWorkbook = Workbook.createWorkbook(outputXlFile, inputXls);

    final Long projectId = params.getProjectId();
    List deletedReqPriorities = RequirementFactory.findDeletedReqPriorities(session, projectId);
    HashMap<String, DomainValueVO> deletedReqPrioritiesDVMap = BulkUploadUtilities.getDeletedMasterDataAsMap(deletedReqPriorities);
    
    List deletedReqStatus = RequirementFactory.findDeletedReqStatus(session, projectId);
    HashMap<String, DomainValueVO> deletedStatusDVMap = BulkUploadUtilities.getDeletedMasterDataAsMap(deletedReqStatus);

    List deletedItemTypes = RequirementFactory.findDeletedItemTypes(session, projectId);
    HashMap<String, DomainValueVO> deletedItemTypesDVMap = BulkUploadUtilities.getDeletedMasterDataAsMap(deletedItemTypes);    
    
    final int noOfSheetsToImport = sheetNos.length;    

    Integer sheetNumber = null;
    Sheet inputSheet = null;
    WritableSheet outputSheet = null;
    final int mainHeaderRowNo = importConfig.getHeaderRowNo();
    // The header above the main header row is read as well, so the header row number must be at
    // least 1 for this to point at a real row.
    final int firstHeaderRowNo = mainHeaderRowNo - 1;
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
    
    RequirementCrudVO requirementCrudVO = null;

    ArrayList<String> rowErrors = null;
    
    String reqId = null;

    RowUploadParams rowUploadParams = null;
    
    List<BulkUploadXlSheetResult> sheetResultsList = null;
    
    BulkUploadXlSheetResult sheetResult = null;

    sheetResultsList = new ArrayList<BulkUploadXlSheetResult>();

    // One user transaction is obtained here and passed to every row commit across all sheets.
    final UserTransaction utx = ctx.getUserTransaction();

    Integer totalReqsProcessed = 0;
    Integer totalReqsError = 0;

    // The per-sheet counters are reset for each sheet, while totalReqsProcessed and totalReqsError
    // keep running across sheets and feed the schedule entity.
    for (i = 0; i < noOfSheetsToImport; i++) {
      totalCount = 0;
      errorCount = 0;

      sheetResult = new BulkUploadXlSheetResult();
      
      sheetNumber = sheetNos[i];
      sheetResult.setSheetNo(sheetNumber);
      // Sheet numbers are 1-based and jxl sheet indexes are 0-based, so sheet 1 is read from index
      // 0 in both workbooks.
      inputSheet = inputXls.getSheet(sheetNumber - 1);
      outputSheet = outputWorkbook.getSheet(sheetNumber - 1);
      
      Long folderId = params.getReqFolderId();
      LOGGER.debug("FOLDER ID " + folderId);
      
      String folderPath = RequirementFactory.getFolderPath(session, folderId).toString();
      List<Object[]> parentFolderList = RequirementFactory.getFolderMainString(session, folderId, folderPath);
      
      LOGGER.debug("PARENT FOLDER " + parentFolderList.size());
      folderMainPath = "";
      // Joins the parent folder names with "/" and no leading slash, so the names Root and Sprint
      // give "Root/Sprint".
      for(int j=0; j<parentFolderList.size();j++) {
      	if(!folderMainPath.equalsIgnoreCase("")) {
      		folderMainPath = folderMainPath + "/";
      	}
      	Object[] row = parentFolderList.get(j);
      	folderMainPath = folderMainPath + row[0].toString();
      }
      
      LOGGER.debug("FOLDER MAIN PATH " + folderMainPath);
      
      // Backlog imports show a fixed label in the output column instead of the folder path.
      folderMainPath = isFromBacklogModule ?	ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_BACKLOG_IMPORT_LABEL : folderMainPath;
      boolean isBacklogImort  = isFromBacklogModule;
      String stmIdColLabel = isFromBacklogModule ? ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_BACKLOG_LABEL : ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_REQ_ID_LABEL;  
      
      // The returned list holds, in order, the fresh-sheet flag, the system output column, the id
      // column and the check-in comment column.
      insertOutputColsResult =
      	BulkUploadUtilities.insertOutputColumns(inputSheet, outputSheet, mainHeaderRowNo,
      			stmIdColLabel, "Imported into " + folderMainPath, isBacklogImort);
      
      freshSheet = (Boolean) insertOutputColsResult.get(0);
      sysOutputColNo = (Integer) insertOutputColsResult.get(1);
      stmIdColNo = (Integer) insertOutputColsResult.get(2);
      checkInCommentColNo = (Integer) insertOutputColsResult.get(3);

      LOGGER.debug("freshSheet: " + freshSheet);
      LOGGER.debug("sysOutputColNo: " + sysOutputColNo);
      LOGGER.debug("stmIdColNo: " + stmIdColNo);
      LOGGER.debug("checkInCommentColNo: " + checkInCommentColNo);

      fieldRegister = fieldRegisterMap.get(sheetNumber);
      // A field register is expected for every listed sheet number; the header rows and the id
      // column label are used to find the input columns.
      fieldRegister.populateInputParamColNos(firstHeaderRowNo, mainHeaderRowNo, stmIdColLabel);
      
      inStmIdColNo = fieldRegister.getInStmIdColNo();
      inCheckInCommentColNo = fieldRegister.getInCheckInCommentsColNo();
      
      LOGGER.debug("inStmIdColNo: " + inStmIdColNo);
      LOGGER.debug("inCheckInCommentColNo: " + inCheckInCommentColNo);

      totalNoOfRows = inputSheet.getRows();
      LOGGER.debug("totalNoOfRows: " + totalNoOfRows);

      // Data rows begin right after the main header row, so a header at row 2 makes row 3 the
      // first one read.
      rowStartIndex = importConfig.getHeaderRowNo() + 1;
      reqId = null;
      
      outputXLWriter = new ReqTestCaseOutputXLWriter(outputSheet, sysOutputColNo, 
      		checkInCommentColNo, stmIdColNo, isFromBacklogModule);
      // The job id column is placed relative to the system output column.
      jobIdColNo = BulkUploadUtilities.getJobIdColNo(sysOutputColNo);
      
      Long reqFolderId = params.getReqFolderId();

      // Element 0 of the folder details is the type id, element 3 the folder type, element 4 the
      // strict-workflow flag and element 5 the testable flag.
      Object[] reqTypeDetails = RequirementFactory.findRequirementTypeOfFolder(session, reqFolderId);
      Long reqTypeId = new Long(reqTypeDetails[0].toString());
      String destinationFolderType = (String)reqTypeDetails[3];
      Boolean workflowStrict = Boolean.parseBoolean(reqTypeDetails[4].toString());
      Boolean testableReqType = Boolean.parseBoolean(reqTypeDetails[5].toString());
      String destinationEntityLabel = null;
      
      LOGGER.debug("destinationFolderType" + destinationFolderType);
      // An unknown folder type leaves the entity label null.
      if("REQ-FOLDER-TYPE-FOLDER".equals(destinationFolderType)){
      	destinationEntityLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_REQUIREMENT_FOLDER;
      } else if("REQ-FOLDER-TYPE-SECTION".equals(destinationFolderType)){
      	destinationEntityLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_REQUIREMENT_SECTION;
      } else if("REQ-FOLDER-TYPE-SET".equals(destinationFolderType)){
      	destinationEntityLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_REQUIREMENT_SET;
      }   
      
      LOGGER.debug("destinationEntityLabel" + destinationEntityLabel);
      
      String userId = params.getUserId();
      AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
      Long userPK = appUser.getId();
      
      RequirementsFolder reqSet = RequirementsFolderFactory.findByPrimaryKey(
      		session, params.getReqSetId());
      	
    	// The set is treated as a team workspace whenever its team is not the project team.
    	params.setTeamWorkspaceSet(!reqSet.getTeam().isIsProjectTeam());

      for (rowNo = rowStartIndex; rowNo < totalNoOfRows; rowNo++) {
        jobIdCellText = null;
        // Rows already carrying a job id were handled by an earlier import and are skipped
        if (!freshSheet) {
          // The job id column is only read when the sheet already has output columns from an
          // earlier run.
          inputCell = inputSheet.getCell(jobIdColNo, rowNo);
          jobIdCellText = inputCell.getContents();
          jobIdCellText =
              (jobIdCellText == null || "".equals(jobIdCellText.trim())) ? null : jobIdCellText
                  .trim();
        }

        // Only rows without a job id are processed; blank or whitespace-only cells count as having
        // no job id.
        if (jobIdCellText == null) {
          // The output row gets a fixed height and blank system output before anything else, so
          // any result written later fills the cleared cells.
          outputSheet.setRowView(rowNo, ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_ROW_HEIGHT,
              false);
          outputXLWriter.writeBlankSystemOutput(rowNo, userSettings);

          if (inStmIdColNo != -1) {
            inputCell = inputSheet.getCell(inStmIdColNo, rowNo);
            reqId = inputCell.getContents();
          } else {
            reqId = null;
          }
          // A blank or missing id becomes null, and the row is then handled without looking up an
          // existing requirement.
          reqId = (reqId == null || "".equals(reqId.trim())) ? null : reqId.trim();

          requirementCrudVO = new RequirementCrudVO();
          requirementCrudVO.setFolderId(reqFolderId);
          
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
          rowUploadParams.setPriorityDVMap(priorityDVMap);
          rowUploadParams.setCustomFieldDataVOMap(customFieldDataVOMap);
          rowUploadParams.setDeletedReqPrioritiesDVMap(deletedReqPrioritiesDVMap);
          rowUploadParams.setDeletedStatusDVMap(deletedStatusDVMap);
          rowUploadParams.setBacklogItemDVMap(backlogItemDVMap);
          rowUploadParams.setProjectUserDVMap(projectUserDVMap);
          rowUploadParams.setDeletedItemTypesDVMap(deletedItemTypesDVMap);
          rowUploadParams.setRelLvlOneMap(backlogRelLvlOneDVMap);
          rowUploadParams.setLevelToRelDataMap(levelToRelDataMap);
          rowUploadParams.setTeamMap(teamMap);

          ReqImportFieldMappingVO fieldMapping = importConfig.getFieldMapping();
          ReqImportBasicDetailsMappingVO basicDetailsMapping = fieldMapping.getBasicDetails();
          String colHeaderName = basicDetailsMapping.getStatus();

          HashMap<String, Integer> reqFieldColNos = fieldRegister.getEntityFieldColNos();
          RowFieldValidator fieldValidator = new RowFieldValidator();
          fieldValidator.setSheet(inputSheet);
          fieldValidator.setEntityFieldColNos(reqFieldColNos);
          fieldValidator.setUserPK(userPK);
          fieldValidator.setUserSettings(userSettings);
                    
          Requirement requirement = null;
          // An existing requirement is looked up only when an id is given, and only within this
          // project.
          if(reqId != null){
          	requirement = RequirementFactory.findByReqId(session, reqId, projectId);
          }
          
          rowErrors = processRow(session, reqId, rowUploadParams, requirementCrudVO, outputXLWriter, params, reqTypeId, workflowStrict, testableReqType, firstLvlTxtItmMap, isFromBacklogModule, userSettings, reqTypeDispName, requirement);

          // The check-in comment goes onto the details after processRow, and a blank cell sets the
          // comment to null.
          if (inCheckInCommentColNo != -1) {
            inputCell = inputSheet.getCell(inCheckInCommentColNo, rowNo);
            checkInComment = inputCell.getContents();
            LOGGER.debug("checkInComment :" + checkInComment);
            checkInComment =
                (checkInComment == null || "".equals(checkInComment.trim())) ? null
                    : checkInComment.trim();
                LOGGER.debug("checkInComment :" + checkInComment);
            requirementCrudVO.getReqDetails().setComments(checkInComment);
          }
          
          if (rowErrors.isEmpty()) {
          	LOGGER.debug("requirementCrudVO : " + requirementCrudVO);

          	// Any failure, including an Error, is caught, so one bad row does not stop the
          	// remaining rows or sheets.
          	try {
          		commitRequirement(session, tenantVO, utx, reqId, jobId, requirementCrudVO, rowNo, outputXLWriter, params, reqTypeDetails, statusDVMap, deletedStatusDVMap, workflowStrict, colHeaderName, params.getDefaultStatus(), fieldValidator, destinationEntityLabel, isFromBacklogModule);
          	} catch(Throwable th) {
          		LOGGER.debug("Exception :" + th.getMessage());
          		LOGGER.printStackTrace(th);
          		totalReqsError++;
          		// Start over with a fresh session after a failed commit
          		if(session.isOpen()){
          			session.close();
          		}
          		session = getSession(tenantVO);
              errorCount++;
          	}
					
          } else {
          	//DONT increase the error count, if it is a requirement association row
          	if(!rowErrors.contains(ALMApplicationProperties.BULK_UPLOAD_REQUIREMENT_ASSOCIATION_ROW)) {
	          	totalReqsError++;
	            errorCount++;
          	}
            LOGGER.debug("rowErrors : " + rowErrors);
          }

          //dont' add to total count if it is a requirement association row
          if(!rowErrors.contains(ALMApplicationProperties.BULK_UPLOAD_REQUIREMENT_ASSOCIATION_ROW)) {
	          totalCount++;
	          totalReqsProcessed++;
	          scheduleImportEntity.setEntityProcessed(totalReqsProcessed);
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

    // Callers read the result by position: the output workbook, then the job id, then the
    // per-sheet results.
    ArrayList uploadAndWriteOutputXLResult = new ArrayList();
    uploadAndWriteOutputXLResult.add(outputWorkbook);
    uploadAndWriteOutputXLResult.add(jobId);
    uploadAndWriteOutputXLResult.add(sheetResultsList);

    return uploadAndWriteOutputXLResult;
  }
  

	/**
	 * Imports one spreadsheet row in its own user transaction. A null reqId creates a new
	 * requirement and checks it in; a non-null reqId updates that requirement, checking it out
	 * first when needed. On success the check-in time, user, revision, id and job id go to the
	 * output sheet; on any failure the row's error is written and the transaction is rolled back.
	 */
	private void commitRequirement(Session session, TenantVO tenantVO,
			UserTransaction utx, String reqId, String jobId,
			RequirementCrudVO requirementCrudVO, int rowNo,
			ReqTestCaseOutputXLWriter outputXLWriter,
			BulkUploadParamsVO bulkUploadParams, Object[] reqTypeDetails, HashMap<String,
			Long> statusDVMap, HashMap<String, DomainValueVO> deletedStatusDVMap, Boolean workflowStrict, String colHeaderName
			, Long defStatus, final RowFieldValidator fieldValidator, String destinationEntityLabel, boolean isFromBacklogModule)
					throws StestException, WriteException, SystemException {

		try {
			try {

				// Each row begins its own transaction, so a failure rolls back only this row and
				// leaves earlier rows committed.
				utx.begin();

				// ====================================================================================
				// Approach:
				// create requirement or get data from existing requirement
				// add all child data like attachments, inline docs, text items
				// check-in the requirement/version
				// update status message in output XL
				// ====================================================================================
				RequirementServiceBeanImpl reqService = new RequirementServiceBeanImpl();
				UserSettings userSettings = tenantVO.getUserDateTimeSettings();
				Long reqVersionId = null;
				Long statusPKOnScreen = null;
				ALMStatusVO reqStatusVO = null;
				ALMStatusVO statusVO = null;
				String statusPKDomVal = null;
				List startStateList = null;
				boolean updateFlag = false;
				String userId = bulkUploadParams.getUserId();
				requirementCrudVO.setUserId(userId);
				Long projectId = bulkUploadParams.getProjectId();
				requirementCrudVO.setProjectId(projectId);
				requirementCrudVO.setJobId(jobId);
				String groupIdCsv = bulkUploadParams.getGroupIdCsv();
				Long statusPK = null;
				String roleIdCsv = bulkUploadParams.getRoleIdCsv();
				//committing Role IDs
				Long[] roleIds = null;
				// A null or blank role CSV leaves roleIds null rather than an empty array.
				if(roleIdCsv != null && !"".equals(roleIdCsv.trim())){
					LOGGER.debug("projectId " + projectId
							+ " roleIdCSV "+ roleIdCsv);
					String[] roleIdsAsString = roleIdCsv.split(",");
					roleIds = ReqAndTestCaseServiceUtilities
							.convertStringArrayToLongArray(roleIdsAsString);
					LOGGER.debug("ROLE IDS " + roleIds);
				}
				requirementCrudVO.setRoleIds(roleIds);
				requirementCrudVO.setRoleIdCsv(roleIdCsv);
				requirementCrudVO.setGroupIdCsv(groupIdCsv);
				// if path is not provided, default path is used
				String folderPath = requirementCrudVO.getFolderPath() != null ? requirementCrudVO
						.getFolderPath() : null;
						//passing requirement type id
						Long reqTypeId = new Long(reqTypeDetails[0].toString());
						requirementCrudVO.getReqDetails().setReqTypeId(reqTypeId);
						//folder handling
						Long parentDirId = requirementCrudVO.getFolderId();
						Long folderId = findOrCreateFolder(session, tenantVO,
								reqService, folderPath, projectId, userId, roleIdCsv,
								groupIdCsv, parentDirId, reqTypeId);

						requirementCrudVO.setFolderId(folderId);

						AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
						Long versionToCommitId = null;
						Long userPK = appUser.getId();
						LOGGER.debug("reqId " + reqId);
						//requirement type Start State
						startStateList = reqService.getStartState(session, projectId, reqTypeId);
						if (reqId == null) {

							// Backlog rows skip status validation, so the status is left as it
							// already is on requirementCrudVO.
							if(!isFromBacklogModule)
							{
								statusPK = BulkUploadUtilities.getValidateStatusMap(session, projectId, reqId, startStateList, rowNo, statusDVMap,
										deletedStatusDVMap, workflowStrict, colHeaderName, defStatus, null, fieldValidator, null);
								requirementCrudVO.getReqDetails().setStatus(BulkUploadUtilities.getDomainValueVO(statusPK));
							}
							// Loads the status domain values of this requirement type with state
							// type "S" before the add call runs.
							DomainValuesFactory.loadAllValuesBasedOnStateType(session, "REQ-STATUS-" + reqTypeId, projectId, "S");
							reqStatusVO = reqService.handleAddRequirement(session,
									tenantVO, requirementCrudVO);

							reqId = reqStatusVO.getEntityId();
							versionToCommitId = reqStatusVO.getVersionId();

							// mapping id for import mappings
							processMapping(requirementCrudVO.getMapping(), reqId,
									session, userId, projectId);

							// defect mapping
							defectsMapping(requirementCrudVO.getLinkedDefectIds(),
									reqId, session, userId, projectId);
							// attachments

							documentsMapping(
									requirementCrudVO.getLinkedDocumentIdsList(),
									requirementCrudVO
									.getLinkedDocumentsVersionIdsList(),
									reqId, versionToCommitId, session, userId,
									projectId, updateFlag);

							LOGGER.debug("requirementCrudVO TRACEABILITY MAPPING "
									+ requirementCrudVO.getTraceabilityMapping());
							processTraceInMapping(
									requirementCrudVO.getTraceInMapping(), reqId,
									session, userId, projectId);
							processTraceOutMapping(
									requirementCrudVO.getTraceOutMapping(), reqId,
									session, userId, projectId);
							processLabels(tenantVO, requirementCrudVO.getLabels(),
									reqId, null,session, userId, projectId, roleIdCsv, groupIdCsv,
									updateFlag,reqTypeId
							);

							// text items addition
							if (requirementCrudVO.getTextItems() != null
									&& requirementCrudVO.getTextItems().size() > 0) {
								Iterator itr = requirementCrudVO.getTextItems()
										.iterator();
								while (itr.hasNext()) {
									RequirementTextItemVO textItemVO = (RequirementTextItemVO) itr
											.next();
									textItemVO.setReqVersionId(versionToCommitId);
									textItemVO.setProjectId(projectId);
									reqService.addTextItemToReqVersion(session,
											textItemVO);
								}
							}
							requirementCrudVO.setReqId(reqId);
							requirementCrudVO.setReqVersionId(versionToCommitId);
							String[] reqIdsArray = { reqId };
							requirementCrudVO.setReqIdsArray(reqIdsArray);

							String[] versionIdsArray = { versionToCommitId
									.toString() };
							requirementCrudVO.setVersionIdsArray(versionIdsArray);
							requirementCrudVO.setStatusPKOnScreen(statusPKOnScreen);
							statusVO = reqService.handleCheckInRequirement(
									session, tenantVO, requirementCrudVO);

							// A failed check-in is turned into an exception so that the whole row,
							// including the newly added requirement, is rolled back.
							if (!statusVO.isSuccessful()) {
								ReqAndTestCaseServiceUtilities.throwStestException(
										statusVO.getMessage(),
										"System Error Occurred. Please contact Administrator.");
							}

						}
						// *****************************************************
						// updating Existing Commited Requirement Instance
						// ******************************************************
						else {

							requirementCrudVO.setReqId(reqId);
							//pass Project id too
							Requirement requirement = RequirementFactory
									.findByReqIdAndProjectId(session, reqId, projectId);
							Long reqPk = null;

							// throwStestException is expected to throw, so the dereferences of
							// requirement below run only when it was found.
							if (requirement == null) {
								//throw exception saying reqid is invalid for this project id
								String msg = null;
								if(isFromBacklogModule)
									msg = String.format(ALMApplicationProperties.BULK_UPLOAD_INVALID_BACKLOG_ID, reqId);
								else
									msg = ALMApplicationProperties.BULK_UPLOAD_INVALID_REQ_ID;
								ReqAndTestCaseServiceUtilities.throwStestException(msg,
										"System Error Occurred. Please contact Administrator.");
							}
							reqPk = requirement != null ? requirement.getId()
									: null;

							LOGGER.debug("reqPk:" + reqPk);
							// Deleted requirements cannot be updated; the message names the user
							// who last updated them.
							if (requirement.getDeleteFlag().equals("Y")) {
								AppUser reqLastUpdatedBy = requirement.getLastUpdatedBy();
								String msg = String.format(ALMApplicationProperties.BULK_UPLOAD_REQ_DELETED,reqLastUpdatedBy.getName(),reqLastUpdatedBy.getUserId());
								ReqAndTestCaseServiceUtilities.throwStestException(msg,"System Error Occurred. Please contact Administrator.");
							}

							Long currentFolderId = requirement.getFolder().getId();
							Long currentReqTypeId = requirement.getRequirementType().getId(); 
							String currentReqTypeDispName = requirement.getRequirementType().getDisplayName(); 

							// In a team workspace, the target set and the requirement must belong
							// to the same team.
							if(bulkUploadParams.isTeamWorkspaceSet()){
								Long reqSetPk = bulkUploadParams.getReqSetId();
								RequirementsFolder reqSet = RequirementsFolderFactory.findByPrimaryKey(session, reqSetPk);
								if(!reqSet.getTeam().getId().equals(requirement.getTeam().getId())){
									String msg = String.format(ALMApplicationProperties.BULK_UPLOAD_REQ_UPDATED_IN_DIFFERENT_TEAM_SET,currentReqTypeDispName,reqId,destinationEntityLabel);
									ReqAndTestCaseServiceUtilities.throwStestException(msg,"System Error Occurred. Please contact Administrator.");
								}
							}

							// A requirement whose folder is tied to an associated set is rejected
							// here instead of being updated.
							if(requirement.getFolder().getAssociatedSet() != null){
								String msg = String.format(ALMApplicationProperties.BULK_UPLOAD_CHILD_REQ_CANNOT_UPDATED,currentReqTypeDispName,reqId);
								ReqAndTestCaseServiceUtilities.throwStestException(msg,"System Error Occurred. Please contact Administrator.");
							}

							// An update may not change the requirement type; the row must target a
							// set of the current type.
							if(currentReqTypeId.compareTo(reqTypeId) != 0){
								String msg = String.format(ALMApplicationProperties.BULK_UPLOAD_REQ_UPDATED_IN_DIFFERENT_SET,currentReqTypeDispName,reqId,destinationEntityLabel);
								ReqAndTestCaseServiceUtilities.throwStestException(msg,"System Error Occurred. Please contact Administrator.");
							}

							// Moving to another folder needs create rights on the target folder;
							// authorizeCreateAction is called with that folder's path.
							if(!currentFolderId.equals(folderId)){

								RequirementsFolder folderToBeMoved = RequirementsFolderFactory.findByPrimaryKey(session, folderId);
								String parentPath = folderToBeMoved.getPathMap().getPath();
								Long parentPathMapId = folderToBeMoved.getPathMap().getId();

								//RBAC for create on the "TO Folder"
								ALMQueryVO queryVO = new ALMQueryVO();
								queryVO.setProjectId(projectId);
								queryVO.setUserPK(userPK);
								queryVO.setRoleIdCsv(roleIdCsv);
								queryVO.setGroupIdCsv(groupIdCsv);

								String entityType = "ENTITY_TYPE_REQUIREMENT";
								RbacFolderTreeHandler.authorizeCreateAction(session,tenantVO,
										entityType,parentPathMapId,parentPath,queryVO);

							}

							RequirementVersion workingVersion = requirement
									.getWorkingVersion();
							statusPKOnScreen = workingVersion.getStatus().getId();
							statusPKDomVal = workingVersion.getStatus().getDomainValue();

							reqVersionId = workingVersion.getId();

							CheckOutParamsVO checkOutParams = new CheckOutParamsVO();
							checkOutParams.setProjectId(projectId);
							checkOutParams.setVersionId(reqVersionId);

							String[] versionIdsArray = { reqVersionId.toString() };
							checkOutParams.setVersionIdsArray(versionIdsArray);
							checkOutParams.setUserId(userId);
							checkOutParams.setStatusPKOnScreen(statusPKOnScreen);
							checkOutParams.setRoleIdCsv(roleIdCsv);
							checkOutParams.setGroupIdCsv(groupIdCsv);
							if (requirementCrudVO.getTextItems() != null
									&& requirementCrudVO.getTextItems().size() > 0) {
								checkOutParams.setDocImport(true);
							} else {
								checkOutParams.setDocImport(false);
							}
							boolean doCheckOut = true;
							String locked = requirement.getLocked();
							String versionNo = workingVersion.getVersionNo();
							// A non-blank version number means a committed version exists. In that
							// case checkout is skipped only when the current user already holds
							// the lock.
							if(versionNo !=null && !"".equals(versionNo.trim())){
								//it means req has committed version. So it may be locked by somebody.
								if("Y".equals(locked)){
									AppUser lockedByUser = requirement.getLockedBy();
									if(userPK.equals(lockedByUser.getId()))
										doCheckOut = false;

								}
							}else{
								//req not yet committed, if checkoutuserId is "logged in user", then we need not checkout, directly update. For all other users -> exception
								if(userPK.equals(requirement.getCreatedBy().getId()))
									doCheckOut = false;
								else{
									String msg = ALMApplicationProperties.REQ_ILLEGAL_ACTION_ATTEMPTED_TO_CHECKIN_OTHER_USER_REQUIREMENT;
									ReqAndTestCaseServiceUtilities.throwStestException(msg,"ERR_REQ_TC_003");
								}
							}
							if (doCheckOut) {

								statusVO = reqService.handleCheckOutRequirement(
										session, tenantVO, checkOutParams);
								if (!statusVO.isSuccessful()) {
									ReqAndTestCaseServiceUtilities
									.throwStestException(
											statusVO.getMessage(),
											"System Error Occurred. Please contact Administrator.");
								}
								// reload persistent object

								session.refresh(requirement);

								versionToCommitId = statusVO.getVersionId();
							} else {

								// Without a checkout, the existing uncommitted version is updated
								// if there is one, and its status replaces the working version's
								// status as the status on screen.
								if (requirement.getUncommittedVersion() != null) {
									versionToCommitId = requirement
											.getUncommittedVersion().getId();
									statusPKOnScreen = requirement.getUncommittedVersion().getStatus().getId();
									statusPKDomVal = requirement.getUncommittedVersion().getStatus().getDomainValue();
								} else {
									versionToCommitId = workingVersion.getId();
								}

								// if requirement already has uncommitted
								// version and it has text items, we are deleting
								// it so that we can add latest again as part of
								// import
								if(requirementCrudVO.getTextItems() != null
										&& requirementCrudVO.getTextItems().size() > 0){

									// Old text items are removed only when the row brings new
									// ones, so the re-added set replaces them rather than
									// duplicating them.
									RequirementTextItemFactory.deleteAllTextItemsInVersion(session, versionToCommitId, userPK);
								}
							}
							requirementCrudVO.setReqVersionId(versionToCommitId);
							String[] versionIdsArray1 = { versionToCommitId
									.toString() };
							requirementCrudVO.setVersionIdsArray(versionIdsArray1);
							LOGGER.debug("locked By "  + requirement.getLockedBy());

							//status updation
							requirementCrudVO.setStatusPKOnScreen(statusPKOnScreen);
							if(!isFromBacklogModule){
								// On update, the current on-screen status and its domain value are
								// passed so that the status transition can be validated against
								// the workflow.
								statusPK = BulkUploadUtilities.getValidateStatusMap(session, projectId, reqId, startStateList, rowNo, statusDVMap,
										deletedStatusDVMap, workflowStrict, colHeaderName, defStatus, statusPKOnScreen, fieldValidator, statusPKDomVal);
								requirementCrudVO.getReqDetails().setStatus(BulkUploadUtilities.getDomainValueVO(statusPK));
							}

							requirementCrudVO.setImportFlag("Y");
							reqStatusVO = reqService
									.handleUpdateAndCheckInRequirement(session,
											tenantVO, requirementCrudVO);

							// mapping
							processMapping(requirementCrudVO.getMapping(), reqId,
									session, userId, projectId);

							LOGGER.debug("requirementCrudVO TRACEABILITY MAPPING for reqId "
									+ requirementCrudVO.getTraceabilityMapping());

							// defect mapping
							defectsMapping(requirementCrudVO.getLinkedDefectIds(),
									reqId, session, userId, projectId);

							// From here on, child mappings run in update mode.
							updateFlag = true;
							LOGGER.debug("reqPk#####:" + reqPk);
							// attachments
							documentsMapping(
									requirementCrudVO.getLinkedDocumentIdsList(),
									requirementCrudVO
									.getLinkedDocumentsVersionIdsList(),
									reqId, versionToCommitId, session, userId,
									projectId, updateFlag);

							// labels
							processLabels(tenantVO, requirementCrudVO.getLabels(),
									reqId, reqPk, session, userId, projectId, roleIdCsv, groupIdCsv,
									updateFlag,reqTypeId);

							processTraceInMapping(
									requirementCrudVO.getTraceInMapping(), reqId,
									session, userId, projectId);

							processTraceOutMapping(
									requirementCrudVO.getTraceOutMapping(), reqId,
									session, userId, projectId);

							// new text items addition
							if (requirementCrudVO.getTextItems() != null
									&& requirementCrudVO.getTextItems().size() > 0) {
								Iterator itr = requirementCrudVO.getTextItems()
										.iterator();
								while (itr.hasNext()) {
									RequirementTextItemVO textItemVO = (RequirementTextItemVO) itr
											.next();
									textItemVO.setReqVersionId(versionToCommitId);
									reqService.addTextItemToReqVersion(session,
											textItemVO);
								}
							}

						}

						// Check-in time and user come from the working version as reloaded after
						// check-in, not from the version that was edited.
						Long workingVersionPK = RequirementFactory
								.findWorkingVersionId(session, reqId, projectId);
						RequirementVersion workingVersion = RequirementVersionFactory
								.findByPrimaryKey(session, workingVersionPK);
						outputXLWriter.writeCheckInTime(rowNo, DateTimeUtilities
								.formatDateTimeForUser(userSettings,
										workingVersion.getCreatedOn()),
										userSettings);
						outputXLWriter.writeCheckInBy(rowNo, workingVersion
								.getCreatedBy().getName());
						RequirementVersion requirementVersion = RequirementVersionFactory
								.findByPrimaryKey(session,versionToCommitId);
						// Backlog rows have no revision number column to fill.
						if(!isFromBacklogModule)
							outputXLWriter.writeRevisionNo(rowNo, requirementVersion.getVersionNo());

						// Takes the id from the add or update result, so a newly created
						// requirement's id is the one written to the sheet.
						reqId = reqStatusVO.getEntityId();
						outputXLWriter.writeSTMId(rowNo, reqId);
						outputXLWriter.writeJobId(rowNo, jobId);
			}
			catch (StestException ex) {
				LOGGER.printStackTrace(ex);
				// Only marks the transaction; the rollback itself happens in the finally block,
				// after the error text has been written to the output sheet for this row.
				utx.setRollbackOnly();
				// The row's error goes to the output workbook before the exception is rethrown, so
				// the caller sees the failure both in the sheet and as an exception.
				outputXLWriter.writeError(rowNo,LanguageUtilities.getLangValue(ex.getMessage()));
				throw ex;
			} catch (Throwable th) {
				LOGGER.printStackTrace(th);
				utx.setRollbackOnly();
				// Unexpected failures show a generic message in the sheet, while the full stack
				// trace goes only to the log.
				outputXLWriter.writeError(rowNo,ALMApplicationProperties.INTERNAL_SERVER_ERROR_MSG);
				throw new StestSystemException(th);
			}

			/**
			 * If the transaction is marked rollback only, roll it back here;
			 * otherwise flush the session and commit.
			 * */
		} finally {
			// The transaction is resolved here on every path, success or failure, so one row never
			// leaves a transaction open for the next row.
			try {
				int status = utx.getStatus();
				// The status is read once before the flush; if the flush fails and marks
				// rollback-only, the check below still sees the old status and calls commit, which
				// then fails and surfaces as a StestSystemException.
				if(Status.STATUS_MARKED_ROLLBACK != status){
					// try flushing the cache
					try{
						// Flushing before commit makes pending Hibernate changes hit the database
						// inside this transaction, so constraint errors end in rollback instead of
						// a partly written row.
						session.flush();
					}catch (Throwable th) {
						LOGGER.printStackTrace(th);
						utx.setRollbackOnly();
					}
				}

				if(Status.STATUS_MARKED_ROLLBACK == status)
					utx.rollback();
				else
					utx.commit();

			} catch (Throwable th) {
				throw new StestSystemException(th);
			}
		}

	}


	/**
	 * Validates one row and fills requirementCrudVO. The errors are written to the sheet unless
	 * the list holds the association-row marker; in every case the list is returned so the caller
	 * can decide whether to commit.
	 */
	private ArrayList<String> processRow(Session session, String reqId,
			RowUploadParams rowUploadParams,
			RequirementCrudVO requirementCrudVO,
			ReqTestCaseOutputXLWriter outputXLWriter, BulkUploadParamsVO params,
			Long reqTypeId, Boolean workflowStrict, Boolean testableReqType, Map<String, TemplateTextItem> firstLvlTxtItmMap, 
			boolean isFromBacklogModule, UserSettings userSettings, 
			String reqTypeDispName,Requirement requirement) throws WriteException, StestException {
		int rowNo = rowUploadParams.getRowNo();
		LOGGER.debug("ROWNO " + rowNo);
		ArrayList<String> rowErrors = validateRowAndPopulateVO(session, reqId, rowUploadParams, requirementCrudVO,
				params, reqTypeId, workflowStrict, testableReqType, firstLvlTxtItmMap, isFromBacklogModule, userSettings, 
				reqTypeDispName, requirement);

		if (rowErrors != null && !rowErrors.isEmpty()) {
			// Rows carrying the association marker are reported by the caller or handled
			// elsewhere, so no error is written for them here.
			if (!rowErrors.contains(ALMApplicationProperties.BULK_UPLOAD_REQUIREMENT_ASSOCIATION_ROW)) {
				outputXLWriter.writeError(rowNo, rowErrors);
			}
		}
		return rowErrors;
	}

	/**
	 * Validates one spreadsheet row and populates the requirement VO from it: folder, name, team, status,
	 * priority, description, coverage, custom fields, traceability, linked defects, labels, linked documents
	 * and text items.
	 *
	 * @return the validation errors found in the row
	 * @throws StestException
	 **/
	private ArrayList<String> validateRowAndPopulateVO(final Session session, final String reqId,
			RowUploadParams rowUploadParams, RequirementCrudVO requirementCrudVO, BulkUploadParamsVO params,
			Long reqTypeId, Boolean workflowStrict, Boolean testableReqType,
			Map<String, TemplateTextItem> firstLvlTxtItmMap, boolean isFromBacklogModule, UserSettings userSettings,
			String reqTypeDispName, Requirement requirement) throws StestException {

		// These three flags track whether the row holds any data. For each mapped field,
		// columnSpecified means the field is mapped and valueSpecified means its cell is
		// non-blank. noBlankCells keeps an OR of their AND across all fields. Both per-field flags
		// must be cleared after each field, or one field's state would carry into the next.
		Boolean valueSpecified = false;
		Boolean columnSpecified = false;
		Boolean noBlankCells = false;
		LOGGER.debug("reqId===>" + reqId);
		int rowNo = rowUploadParams.getRowNo();

		Sheet inputSheet = rowUploadParams.getInputSheet();
		ReqImportConfigVO importConfig = rowUploadParams.getImportConfig();
		FieldRegister fieldRegister = rowUploadParams.getFieldRegister();
		HashMap<String, Long> statusDVMap = rowUploadParams.getStatusDVMap();
		LOGGER.debug("statusDVMap===>" + statusDVMap);
		HashMap<String, Long> priorityDVMap = rowUploadParams.getPriorityDVMap();
		Map customFieldDataVOMap = rowUploadParams.getCustomFieldDataVOMap();
		HashMap<String, DomainValueVO> deletedReqPrioritiesDVMap = rowUploadParams.getDeletedReqPrioritiesDVMap();
		rowUploadParams.getDeletedStatusDVMap();
		HashMap<String, Long> teamMap = rowUploadParams.getTeamMap();
		List textItems = new ArrayList();

		String textItemsCsv = "";
		String[] textItemsArr = null;

		String[] traceInColHeadersArr = null;
		String[] traceOutColHeadersArr = null;

		HashMap<String, Integer> reqFieldColNos = fieldRegister.getEntityFieldColNos();
		LOGGER.debug("#####reqFieldColNos " + reqFieldColNos);

		Long projectId = rowUploadParams.getParams().getProjectId();

		String userId = rowUploadParams.getParams().getUserId();
		LOGGER.debug("userid in validate row in bulkupload-----" + userId);

		String[] traceInArray = null;
		String[] traceOutArray = null;
		Boolean errorfound = false;
		AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
		Long userPK = appUser.getId();

		RowFieldValidator fieldValidator = new RowFieldValidator();
		fieldValidator.setSheet(inputSheet);
		fieldValidator.setEntityFieldColNos(reqFieldColNos);
		fieldValidator.setUserPK(userPK);
		fieldValidator.setUserSettings(userSettings);

		// The header row number comes in one-based as text. A non-numeric value throws
		// NumberFormatException here, before any cell is read.
		int headerRowNoAsInt = Integer.parseInt(params.getHeaderRowNo());

		// Sheet rows are numbered from zero, not one
		// Decrement header row no
		Integer headerRowNumber = new Integer(headerRowNoAsInt - 1);

		params.getRoleIdCsv();
		params.getGroupIdCsv();

		String colHeaderName = null;

		// This flag is passed in validation methods to check whether a blank
		// value is acceptable or not
		boolean nullable = false;

		Long statusPK = null;
		Long reqPriorityPK = null;
		List startStateList = null;

		LOGGER.debug("Params default status ,prioriyt " + params.getDefaultStatus() + " "
				+ params.getDefaultPriority());

		String wizColHeaderName;
		LOGGER.debug("FIRST valueSpecified " + valueSpecified + " columnSpecified  " + columnSpecified
				+ " noBlankCells " + noBlankCells);

		wizColHeaderName = null;
		Long defaultPriority = params.getDefaultPriority();
		Long defaultStatus = params.getDefaultStatus();

		LOGGER.debug("defaultStatus====>" + defaultStatus);

		ReqImportFieldMappingVO fieldMapping = importConfig.getFieldMapping();

		// The folder is the first field checked, so noBlankCells is assigned here rather than
		// OR-ed. Every later field must OR into it, or this result would be lost.
		colHeaderName = fieldMapping.getFolder();
		if (colHeaderName != null && !"".equals(colHeaderName)) {
			columnSpecified = true;
		}

		nullable = true;

		LOGGER.debug("CHN: " + colHeaderName);
		String folderPath = fieldValidator.validateTextField(rowNo, colHeaderName, nullable);

		requirementCrudVO.setFolderPath(folderPath);

		if (folderPath != null && !"".equals(folderPath)) {
			valueSpecified = true;
		}

		noBlankCells = (columnSpecified && valueSpecified);

		columnSpecified = false;
		valueSpecified = false;

		LOGGER.debug("folderPath valueSpecified " + valueSpecified + " columnSpecified  " + columnSpecified
				+ " noBlankCells " + noBlankCells);

		nullable = true;

		// Requirement details
		ReqDetailsCrudVO requirementDetails = new ReqDetailsCrudVO();

		// BASIC details mapping
		ReqImportBasicDetailsMappingVO basicDetailsMapping = fieldMapping.getBasicDetails();

		colHeaderName = basicDetailsMapping.getTeam();
		// The team cell is optional, which is why the third argument is true. A null result means
		// the cell was blank, and the default team is used further down.
		Long teamPk = fieldValidator.validateDomainValueField(rowNo, colHeaderName, true, teamMap);
		Long defaultTeamPk = params.getDefaultTeam();

		colHeaderName = basicDetailsMapping.getName();

		if (colHeaderName != null && !"".equals(colHeaderName))
			columnSpecified = true;

		String reqName = fieldValidator.validateTextField(rowNo, colHeaderName, nullable);

		LOGGER.debug("reqName  " + reqName);

		if (reqName != null && !"".equals(reqName)) {
			valueSpecified = true;
		}

		noBlankCells = noBlankCells || (columnSpecified && valueSpecified);

		columnSpecified = false;
		valueSpecified = false;

		requirementDetails.setName(reqName);

		LOGGER.debug("NAME valueSpecified " + valueSpecified + " columnSpecified  " + columnSpecified + " noBlankCells "
				+ noBlankCells);

		// If team field is specified, we check whether specified value
		// corresponds to an existing team by retrieving the key
		// returned by the validator

		LOGGER.debug("teamPk" + teamPk);
		LOGGER.debug("default team:" + defaultTeamPk);
		LOGGER.debug("team check:" + (teamPk != null && !(defaultTeamPk.equals(teamPk))));

		// Check whether the passed team is same as team of the workspace,
		// only when requirement team selection is set to workspace team.

		if (params.isTeamWorkspaceSet() && (teamPk != null) && !(defaultTeamPk.equals(teamPk))) {
			fieldValidator.getRowErrors().add(ALMApplicationProperties.BULK_UPLOAD_INVALID_TEAM);
		}

		// After this fallback teamPk is never null if a default team is set. The later team checks
		// for new requirements rely on that.
		if (teamPk == null)
			teamPk = params.getDefaultTeam();

		requirementDetails.setTeamId(teamPk);
		requirementCrudVO.setTeamId(teamPk);

		colHeaderName = basicDetailsMapping.getStatus();
		LOGGER.debug("COL HEADER NAME " + colHeaderName);
		// The status cell is read only to see whether it counts toward the row having data. No
		// status value is resolved or set on the VO in this method.
		if (colHeaderName != null && !"".equals(colHeaderName)) {
			columnSpecified = true;
			String fieldValue = fieldValidator.getFieldValue(rowNo, colHeaderName, true, true);

			if (fieldValue != null && !"".equals(fieldValue)) {
				valueSpecified = true;
			}
		}

		noBlankCells = noBlankCells || (columnSpecified && valueSpecified);

		columnSpecified = false;
		valueSpecified = false;

		LOGGER.debug("STAT valueSpecified " + valueSpecified + " columnSpecified  " + columnSpecified + " noBlankCells "
				+ noBlankCells);

		// Priority
		colHeaderName = basicDetailsMapping.getPriority();

		LOGGER.debug("COL HEADER NAME " + colHeaderName);

		if (colHeaderName != null && !"".equals(colHeaderName)) {
			columnSpecified = true;
			String fieldValue = fieldValidator.getFieldValue(rowNo, colHeaderName, true, true);

			// A blank priority cell falls back to the default priority, the same as an unmapped
			// column. A non-blank cell that fails validation leaves reqPriorityPK null and records
			// the error instead.
			if (fieldValue != null && !"".equals(fieldValue)) {
				try {
					valueSpecified = true;
					// New requirements accept only live priority values. Updates go through
					// validateDeletedValueLOVField, which also receives the map of deleted
					// priorities, so an existing requirement is checked against both live and
					// deleted values.
					reqPriorityPK = (reqId == null) ? fieldValidator.validateLOVField(
							ALMApplicationProperties.REQ_DOCIMPORT_REQ_PRIORITY_FIELD_LABEL, fieldValue.trim(),
							priorityDVMap) : validateDeletedValueLOVField(reqId,
							ALMApplicationProperties.REQ_DOCIMPORT_REQ_PRIORITY_FIELD_LABEL, fieldValue.trim(),
							priorityDVMap, deletedReqPrioritiesDVMap);
				} catch (StestException ex) {
					fieldValidator.getRowErrors().add(ex.getMessage());
				}

			} else {
				// Blank priority cell, so the default priority is used
				reqPriorityPK = defaultPriority;
			}
		} else {
			reqPriorityPK = defaultPriority;
		}

		noBlankCells = noBlankCells || (columnSpecified && valueSpecified);

		columnSpecified = false;
		valueSpecified = false;

		LOGGER.debug("PRI valueSpecified " + valueSpecified + " columnSpecified  " + columnSpecified + " noBlankCells "
				+ noBlankCells);

		DomainValueVO dvPriority = BulkUploadUtilities.getDomainValueVO(reqPriorityPK);
		requirementDetails.setReqPriority(dvPriority);

		Long typePK = null;

		colHeaderName = basicDetailsMapping.getDescription();

		if (colHeaderName != null && !"".equals(colHeaderName)) {
			columnSpecified = true;
		}

		String description = fieldValidator.validateTextField(rowNo, colHeaderName, nullable);

		// A mapped but blank description cell sets the reset flag. Without it a blank description
		// could not be told apart from an unmapped one when the requirement is updated.
		if (columnSpecified && (description == null || "".equals(description))) {
			// To ensure that description is reset if mapped to a blank cell
			requirementDetails.setResetDescription(true);
		}

		requirementDetails.setDescription(description);

		if (description != null && !"".equals(description)) {
			valueSpecified = true;
		}

		noBlankCells = noBlankCells || (columnSpecified && valueSpecified);

		columnSpecified = false;
		valueSpecified = false;

		requirementCrudVO.setReqDetails(requirementDetails);

		LOGGER.debug("DESC valueSpecified " + valueSpecified + " columnSpecified  " + columnSpecified + " noBlankCells "
				+ noBlankCells);

		// coverage - optional import
		nullable = true;

		// The coverage column holds either test case ids or values of a test case custom field.
		// Which one is decided by whether the column's header text in the sheet matches a custom
		// field label.
		String coverageColHeader = fieldMapping.getCoverage();
		LOGGER.debug("coverageColHeader: " + coverageColHeader);

		String coverageMapping = "";
		int cnt = 0;

		if (coverageColHeader != null && !"".equals(coverageColHeader)) {

			wizColHeaderName = coverageColHeader.trim();
			// The mapping names a column, while the actual header text is read from the header
			// row. That text is then used as the custom field label.
			colHeaderName = BulkUploadUtilities.getCellContent(inputSheet, headerRowNumber, wizColHeaderName);
			String cfLabel = colHeaderName;
			LOGGER.debug("colHeaderName: " + colHeaderName);

			if (!"".equals(colHeaderName.trim())) {
				columnSpecified = true;
				String coverageCFMapping = fieldValidator.validateTextField(rowNo, wizColHeaderName, nullable);
				LOGGER.debug("coverageCFMapping: " + coverageCFMapping);

				String[] coverageCFValsArray = null;

				if (coverageCFMapping != null && !"".equals(coverageCFMapping)) {
					valueSpecified = true;
					// Values are comma-separated and trimmed one by one below. Blank entries, as
					// from "a,,b", are skipped.
					coverageCFValsArray = coverageCFMapping.split(",");
				}

				// Each row returned is an Object[] where index 1 is the custom field column name
				// and index 2 the entity type key. Both are passed on to the test case lookup by
				// value.
				List tcaseCFInfoList = CustomFieldInfoFactory.getReqCFInfoByLabel(session, projectId, cfLabel);
				LOGGER.debug("cfLabel: " + cfLabel);
				boolean hasNonExistingTcases = false;
				StringBuffer errorMsgNonExistingTcases = new StringBuffer("");

				if (tcaseCFInfoList != null && !tcaseCFInfoList.isEmpty()) {
					// Check is there is any custom field column import on
					// column
					LOGGER.debug("valueSpecified: " + valueSpecified);
					if (valueSpecified) {

						// Counts how many test cases each custom field value matched across all
						// matching field definitions. A value whose count stays at zero is
						// reported as invalid below.
						HashMap<String, Integer> coverageCFValToCountMap = new HashMap<String, Integer>();

						LOGGER.debug("Column " + colHeaderName + " has custom field value csv");
						LOGGER.debug("tcaseCFInfoList length: " + tcaseCFInfoList.size());

						for (Iterator itr = tcaseCFInfoList.iterator(); itr.hasNext();) {
							Object[] row = (Object[]) itr.next();

							String cf_info_column_name = row[1].toString();
							Long entity_type_fk = new Long(row[2].toString());

							if (coverageCFValsArray != null) {
								for (int i = 0; i < coverageCFValsArray.length; i++) {
									// Find the test cases using the custom field value
									String cfValue = coverageCFValsArray[i].trim();

									if (cfValue != null && !"".equals(cfValue)) {
										List tcaseIdList = CustomFieldsFactory.getTcaseByCFValue(session,
												cf_info_column_name, entity_type_fk, cfValue, userPK);
										LOGGER.debug("tcaseIdList: " + tcaseIdList);

										if (tcaseIdList != null && !tcaseIdList.isEmpty()) {
											// Prepare comma separated coverage
											// mapping
											LOGGER.debug("tcaseIdList length: " + tcaseIdList.size());

											for (Iterator itr2 = tcaseIdList.iterator(); itr2.hasNext();) {
												String coverageTcaseId = (String) itr2.next();
												LOGGER.debug("coverageTcaseId: " + coverageTcaseId);
												LOGGER.debug("cnt: " + cnt);

												// cnt counts ids already appended, so a comma goes
												// in front of every id except the first. For
												// example, matches T1 then T2 give "T1,T2".
												if (cnt != 0) {
													coverageMapping = coverageMapping + ",";
												}

												coverageMapping = coverageMapping + coverageTcaseId;
												int valCount = (coverageCFValToCountMap.get(cfValue) != null) ? coverageCFValToCountMap
														.get(cfValue).intValue() : 0;
												valCount++;
												LOGGER.debug("Inserting value with count into map>> value: " + cfValue
														+ " count: " + valCount);
												coverageCFValToCountMap.put(cfValue, valCount);
												cnt++;
											}

										}
									}

								}
							}
						}

						StringBuffer errorMsgInval = new StringBuffer("");
						boolean hasError = false;

						if (coverageCFValsArray != null) {
							for (int i = 0; i < coverageCFValsArray.length; i++) {
								String cfValue = coverageCFValsArray[i].trim();

								if (cfValue != null && !"".equals(cfValue)) {
									LOGGER.debug(cfValue + " : " + coverageCFValToCountMap.get(cfValue));
									if (coverageCFValToCountMap.get(cfValue) == null
											|| coverageCFValToCountMap.get(cfValue).intValue() == 0) {
										if (errorMsgInval.length() != 0) {
											errorMsgInval.append(",");
										}

										errorMsgInval.append(cfValue);
										hasError = true;
									}
								}

							}
						}

						// Every unmatched value is listed in one message for this column, for
						// example "x,y", instead of one message per value.
						if (hasError) {
							String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_TEST_CASE_CUSTOM_FIELD_VALUE_INVALID;
							msg = String.format(msg, cfLabel, errorMsgInval);

							fieldValidator.getRowErrors().add(msg);
						}

					}
				} else {
					// Check is there is any test case id import on column
					LOGGER.debug("Column " + colHeaderName + " has tcase ids csv");
					String columnValue = fieldValidator.validateTextField(rowNo, wizColHeaderName, nullable);
					LOGGER.debug("columnValue: " + columnValue);
					if (columnValue != null && !"".equals(columnValue)) {

						// Each id is looked up among existing test cases and those drafted by this
						// user in the project. The first result row holds the id at index 0 and
						// the team key at index 1. It only counts as a match when the returned id
						// equals the typed id exactly.
						String[] tempArr = columnValue.split(",");

						for (String tcIdVal : tempArr) {
							String tcaseIdValue = tcIdVal.trim();

							if (tcaseIdValue != null && !"".equals(tcaseIdValue)) {
								if (cnt != 0) {
									// Prepare comma separated coverage mapping
									coverageMapping = coverageMapping + ",";
								}

								List caseIdResultList = TestCaseFactory.getTcaseIdTeamPkIfExistsOrDraftedByUser(session,
										tcaseIdValue, userPK, projectId);
								Object[] caseIdResult = null;

								if (caseIdResultList != null && !caseIdResultList.isEmpty())
									caseIdResult = (Object[]) caseIdResultList.get(0);

								if (caseIdResult != null && tcaseIdValue.equals(caseIdResult[0].toString())) {
									Long resultCaseTeamPk = new Long(caseIdResult[1].toString());

									boolean teamCheckValid = false;
									LOGGER.debug("Checking coverage linking params.isTeamWorkspace(): "
											+ params.isTeamWorkspace());

									// In a team workspace the linked test case must be in the
									// requirement's own team. For an update that is the stored
									// team, and for a new row it is the resolved teamPk.
									if (params.isTeamWorkspace()) {
										// If req exists
										if (requirement != null
												&& !requirement.getTeam().getId().equals(resultCaseTeamPk)) {
											String msg = null;
											msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_COVERAGE_DIFFERENT_TEAM_INVALID;
											msg = String.format(msg, tcaseIdValue);
											fieldValidator.getRowErrors().add(msg);
										}
										// Else if new req
										else if (requirement == null && !teamPk.equals(resultCaseTeamPk)) {
											String msg = null;
											msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_COVERAGE_DIFFERENT_TEAM_INVALID;
											msg = String.format(msg, tcaseIdValue);
											fieldValidator.getRowErrors().add(msg);
										} else {
											teamCheckValid = true;
										}
									}
									// if non Team WS case
									// Means default team is set for workspace
									else {
										// if update requirement
										if (requirement != null && !requirement.getTeam().getId()
												.equals(params.getProjectTeamId())) {
											// The linked test case must belong to
											// the chosen default workspace team or
											// the updated requirement's team;
											// otherwise it's an error
											if (!(params.getProjectTeamId()).equals(resultCaseTeamPk)
													&& !requirement.getTeam().getId().equals(resultCaseTeamPk)) {
												String msg = null;
												msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_TRACE_TEAM_INVALID;
												msg = String.format(msg, tcaseIdValue);
												fieldValidator.getRowErrors().add(msg);
											} else {
												teamCheckValid = true;
											}

										}
										// new requirement with a team other
										// than the workspace team
										else if (requirement == null && !teamPk.equals(params.getProjectTeamId())) {
											// The linked test case must belong to
											// the chosen default workspace team
											// or the requirement's team.
											if (!(params.getProjectTeamId()).equals(resultCaseTeamPk)
													&& !teamPk.equals(resultCaseTeamPk)) {
												String msg = null;
												msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_TRACE_TEAM_INVALID;
												msg = String.format(msg, tcaseIdValue);
												fieldValidator.getRowErrors().add(msg);
											} else {
												teamCheckValid = true;

											}
										} else {
											teamCheckValid = true;

										}
									}
									// Only ids that pass the team check are appended, so a
									// rejected id adds an error but never reaches the mapping.
									if (teamCheckValid) {
										coverageMapping = coverageMapping + tcaseIdValue;
										cnt++;
										LOGGER.debug("cnt: " + cnt);
									}
								} else {
									if (errorMsgNonExistingTcases.length() != 0) {
										errorMsgNonExistingTcases.append(",");
									}

									errorMsgNonExistingTcases.append(tcaseIdValue);
									hasNonExistingTcases = true;

								}

							}
						}

						// The column counts as having data even when every id in it was rejected.
						valueSpecified = true;

						if (hasNonExistingTcases) {
							String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_TEST_CASE_INVALID;
							msg = String.format(msg, errorMsgNonExistingTcases.toString());
							fieldValidator.getRowErrors().add(msg);
						}

					}

				}

				noBlankCells = noBlankCells || (columnSpecified && valueSpecified);

				LOGGER.debug(colHeaderName + ": " + "valueSpecified " + valueSpecified + " columnSpecified  "
						+ columnSpecified + " noBlankCells " + noBlankCells);

				columnSpecified = false;
				valueSpecified = false;

				LOGGER.debug("coverageInMapping for " + colHeaderName + ": " + coverageMapping);

				LOGGER.debug("final coverageMapping: " + coverageMapping);
			}

		}

		// The string "null" is treated like blank here, as it is for the trace mappings below.
		if (coverageMapping != null && !"".equals(coverageMapping) && !(coverageMapping.trim()).equals("null")) {

			// Coverage is kept only for testable requirement types. For any other type a non-blank
			// coverage value is an error instead of being dropped silently.
			if (testableReqType)
				requirementCrudVO.setMapping(coverageMapping);
			else {
				String msg = ALMApplicationProperties.BULK_UPLOAD_COVERAGE_SPECIFIED_FOR_NONTESTABLE_REQ;
				fieldValidator.getRowErrors().add(msg);
			}
		}
		// End of coverage block

		String fieldValue = null;
		Map<String, Object> customFieldDataValuesMap = new HashMap<String, Object>();

		Map<String, String> defaultCustomValuesMap = params.getDefaultCustomFieldValues();

		EntityCustomFieldVO customFieldInfo = params.getCustomFieldsInfo();
		// Custom fields are processed only when the workspace defines some. Otherwise an empty map
		// is set on the VO.
		if (customFieldInfo != null && customFieldInfo.getCustomFieldDataVOMap() != null
				&& !customFieldInfo.getCustomFieldDataVOMap().isEmpty()) {

			Map<String, CustomFieldDataVO> dataVOMap = customFieldInfo.getCustomFieldDataVOMap();

			Map<String, String> tableCellTextForCustomFields = params.getTableCellTextForCustomFields();
			ArrayList invalidCustomFieldKeys = new ArrayList();

			Iterator<String> itr = dataVOMap.keySet().iterator();
			String keyName = null;
			CustomFieldDataVO dataVO = null;
			String fieldType = null;
			String fieldDefaultValue = null;

			while (itr.hasNext()) {
				keyName = itr.next();
				// The workspace default applies when the field is unmapped, its cell is blank, or
				// no column texts are supplied. A cell that fails validation does not fall back to
				// the default.
				fieldDefaultValue = (defaultCustomValuesMap != null) ? defaultCustomValuesMap.get(keyName) : null;
				if (tableCellTextForCustomFields != null) {
					colHeaderName = tableCellTextForCustomFields.get(keyName);
					LOGGER.debug("col header Name custom field " + colHeaderName);
					if (colHeaderName != null && !"".equals(colHeaderName.trim())) {
						columnSpecified = true;
						try {
							CustomFieldDataVO customFieldDataVO = (CustomFieldDataVO) customFieldDataVOMap.get(keyName);
							fieldType = customFieldDataVO.getFieldType();
							boolean skipSecurityCheck = false;

							// For these list, user and date types the last argument to
							// getFieldValue is true. Every other type passes false.
							if ("LOV".equals(fieldType)
									|| "MultiSelect".equals(fieldType)
									|| "UserSelect".equals(fieldType)
									|| "UserMultiSelect".equals(fieldType)
									|| "Date".equals(fieldType)) {
								skipSecurityCheck = true;
							}
							fieldValue = fieldValidator.getFieldValue(rowNo, colHeaderName, true, skipSecurityCheck);

							if (fieldValue != null && !"".equals(fieldValue)) {
								valueSpecified = true;
								// The raw cell text is replaced by whatever validateCustomField
								// returns, so the stored value is the validated form and not what
								// was typed.
								fieldValue = BulkUploadUtilities.validateCustomField(session, keyName, fieldValue,
										colHeaderName, customFieldDataVOMap, projectId, fieldValidator, fieldType);
							} else {
								fieldValue = fieldDefaultValue;
							}
						} catch (StestException ex) {
							// Invalid keys are collected so the child field check below can take
							// them into account.
							invalidCustomFieldKeys.add(keyName);
							fieldValidator.getRowErrors().add(ex.getMessage());
						}
					} else {
						fieldValue = fieldDefaultValue;
					}
				} else {
					fieldValue = fieldDefaultValue;
				}

				noBlankCells = noBlankCells || (columnSpecified && valueSpecified);

				columnSpecified = false;
				valueSpecified = false;

				LOGGER.debug("keyName valueSpecified " + valueSpecified + " columnSpecified  " + columnSpecified
						+ " noBlankCells " + noBlankCells);

				// Blank or whitespace-only values are stored as null and other values are trimmed.
				// Every key still gets an entry in the map.
				fieldValue = ((fieldValue != null) && !"".equals(fieldValue.trim())) ? fieldValue.trim() : null;

				LOGGER.debug("Final field value :" + fieldValue);
				customFieldDataValuesMap.put(keyName, fieldValue);
			}

			LOGGER.debug("dataVOMap===>" + dataVOMap);
			LOGGER.debug("invalidCustomFieldKeys===>" + invalidCustomFieldKeys);
			LOGGER.debug("customFieldDataVOMap===>" + customFieldDataVOMap);
			LOGGER.debug("customFieldDataValuesMap===>" + customFieldDataValuesMap);
			LOGGER.debug("fieldValidator===>" + fieldValidator);
			LOGGER.debug("reqTypeId===>" + reqTypeId);
			EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
			entityCustomFieldVO.setProjectId(projectId);
			entityCustomFieldVO.setEntityId(null);
			// Custom field definitions are loaded for this requirement type with no entity id, so
			// the set is the one for a new requirement of the type.
			entityCustomFieldVO.setEntityType("REQ-ENTITY-TYPE-" + reqTypeId);
			entityCustomFieldVO.setExcludeDependency(true);
			new DefectServiceBeanImpl();
			CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
			entityCustomFieldVO = customService.handlePopulateCustomFieldForEntity(session, entityCustomFieldVO,
					userSettings);

			// Runs after every value is collected, because a child field's value can only be
			// checked against its parent's value.
			BulkUploadUtilities.validateAllChildCustomFieldValue(dataVOMap, invalidCustomFieldKeys,
					entityCustomFieldVO.getCustomFieldDataVOMap(), customFieldDataValuesMap, fieldValidator,
					tableCellTextForCustomFields);

		}
		requirementCrudVO.setCustomFieldDataVOMap(customFieldDataValuesMap);

		String traceInColHeadersCSV = fieldMapping.getTraceInMapping();
		LOGGER.debug("traceInColHeadersCSV: " + traceInColHeadersCSV);

		String traceInMapping = "";

		// A trace entry must look like "relationship-ID_digit…", for example "Derived
		// From-REQ_12". The text before the first hyphen is the relationship name and the text
		// after it is the requirement id. Because the character class allows letters, spaces and
		// commas but no digits, a relationship name cannot hold a digit.
		Pattern valuePattern = Pattern.compile("^([A-Z,a-z,\\s]+-[A-Z,a-z]+_[0-9]).*");
		RequirementServiceBeanImpl reqService = new RequirementServiceBeanImpl();
		Map reqTraceabilityMap = null;
		Matcher matcherObj = null;

		LOGGER.debug("rowUploadParams.getStatusDVMap()--" + rowUploadParams.getStatusDVMap());
		String allowedValuesStr = "";
		if (traceInColHeadersCSV != null && !"".equals(traceInColHeadersCSV)) {

			// The traceability map is keyed by requirement type key. Its upstream and downstream
			// maps are keyed by linked type, and each value is a list of relationship rows.
			reqTraceabilityMap = reqService.getReqTraceabilityMap(session, projectId);
			ReqRelationshipVO reqRelationshipVO = ((reqTraceabilityMap.get(reqTypeId) != null) ? (ReqRelationshipVO) reqTraceabilityMap
					.get(reqTypeId) : null);
			ArrayList upstreamReqTypePksList = null;
			Map upstreamMap = null;

			// If req type is not present in upstream map, this means no
			// relationship
			// is defined between upstream req types and this type, in which
			// case no
			// traces in are allowed for this req type

			if (reqRelationshipVO != null) {
				upstreamMap = (reqRelationshipVO.getUpstreamMap() != null) ? (HashMap) reqRelationshipVO
						.getUpstreamMap() : null;

				if (upstreamMap != null) {
					upstreamReqTypePksList = new ArrayList();
					Object[] upstreamReqTypePksObjArray = upstreamMap.keySet().toArray();

					for (int i = 0; i < upstreamReqTypePksObjArray.length; i++) {
						upstreamReqTypePksList.add(upstreamReqTypePksObjArray[i].toString());
					}
				}

			}

			// When trace-in columns are mapped but this type has no upstream relationship, one
			// error is added for the whole row and no trace-in column is read.
			if (upstreamReqTypePksList != null && !upstreamReqTypePksList.isEmpty()) {

				boolean isPlanned = false;

				LOGGER.debug("is planned :::" + isPlanned);
				traceInColHeadersArr = traceInColHeadersCSV.split(",");
				// cnt restarts here, so the comma logic for traceInMapping does not depend on the
				// coverage count.
				cnt = 0;

				for (int k = 0; k < traceInColHeadersArr.length; k++) {

					wizColHeaderName = traceInColHeadersArr[k].trim();
					colHeaderName = BulkUploadUtilities.getCellContent(inputSheet, headerRowNumber, wizColHeaderName);
					String cfLabel = colHeaderName;

					LOGGER.debug("colHeaderName: " + colHeaderName);

					if (!"".equals(colHeaderName.trim())) {
						columnSpecified = true;
						String traceInCFMapping = fieldValidator.validateTextField(rowNo, wizColHeaderName, nullable);
						LOGGER.debug("traceInCFMapping: " + traceInCFMapping);

						String[] traceInCFValsArray = null;

						if (traceInCFMapping != null && !"".equals(traceInCFMapping)) {
							valueSpecified = true;
							traceInCFValsArray = traceInCFMapping.split(",");
						}

						// Check if it's a custom field name - if it is not,
						// the column holds requirement ids
						List reqCFInfoList = com.tcs.stest.alm.entity.CustomFieldInfoFactory.getReqCFInfoByLabel(
								session, projectId, cfLabel);

						// When the header is not itself a custom field label but starts with the
						// source-requirement prefix, the text after the prefix is tried as the
						// label. This lets a header of the form prefix plus label refer to a
						// requirement custom field.
						if ((reqCFInfoList == null || reqCFInfoList.isEmpty())
								&& colHeaderName.indexOf(ALMApplicationProperties.BULK_UPLOAD_SOURCE_REQ_COLUMN_NAME_PREFIX) == 0) {
							LOGGER.debug("Found Source CustField Name..");
							cfLabel = colHeaderName.substring(ALMApplicationProperties.BULK_UPLOAD_SOURCE_REQ_COLUMN_NAME_PREFIX
									.length());
							cfLabel = cfLabel.trim();
							reqCFInfoList = com.tcs.stest.alm.entity.CustomFieldInfoFactory.getReqCFInfoByLabel(session,
									projectId, cfLabel);
						}
						LOGGER.debug("cfLabel: " + cfLabel);
						boolean hasNonExistingReqs = false;
						StringBuffer errorMsgNonExistingReqs = new StringBuffer("");

						new StringBuffer("");

						if (reqCFInfoList != null && !reqCFInfoList.isEmpty()) {
							// Check is there is any custom field column import
							// on
							// column
							LOGGER.debug("valueSpecified: " + valueSpecified);
							if (valueSpecified && !isPlanned) {

								HashMap<String, Integer> traceInCFValToCountMap = new HashMap<String, Integer>();

								LOGGER.debug("Column " + colHeaderName + " has custom field value csv");
								LOGGER.debug("reqCFInfoList length: " + reqCFInfoList.size());

								for (Iterator itr = reqCFInfoList.iterator(); itr.hasNext();) {
									Object[] row = (Object[]) itr.next();

									String cf_info_column_name = row[1].toString();
									Long entity_type_fk = new Long(row[2].toString());
									if (traceInCFValsArray != null) {
										LOGGER.debug("in custom field info and the values are " + traceInCFValsArray);
										boolean expMatches = true;
										for (int i = 0; i < traceInCFValsArray.length; i++) {
											// Find the req using the custom
											// field value
											String cfValue = traceInCFValsArray[i].trim();
											matcherObj = valuePattern.matcher(cfValue);
											LOGGER.debug("matcherObj.matches():" + matcherObj.matches() + ":"
													+ cfValue);
											boolean isValied = true;
											String statusCondtionPkCsv = "";

											String[] cfvalueAndStatus = null;
											// Only the part before the first hyphen is used as the
											// custom field value, so "V1-anything" looks up
											// requirements whose field equals V1.
											cfvalueAndStatus = cfValue.split("-");

											if (!expMatches) {
												isValied = false;
											}

											if (isValied && cfvalueAndStatus[0].trim() != null
													&& !"".equals(cfvalueAndStatus[0].trim())) {

												List reqIdList = com.tcs.stest.alm.entity.CustomFieldsFactory
														.getReqByCFValue(session, cf_info_column_name, entity_type_fk,
																cfvalueAndStatus[0].trim(), reqId, userPK, projectId);

												if (reqIdList != null && !reqIdList.isEmpty()) {
													// Prepare comma separated
													// trace
													// mapping
													LOGGER.debug("reqIdList: " + reqIdList);
													LOGGER.debug("reqIdList length: " + reqIdList.size());

													for (Iterator itr2 = reqIdList.iterator(); itr2.hasNext();) {
														String traceInReqId = (String) itr2.next();
														LOGGER.debug("traceInReqId: " + traceInReqId);
														LOGGER.debug("cnt: " + cnt);

														if (cnt != 0) {
															traceInMapping = traceInMapping + ",";
														}

														// Requirements found through a custom field value
														// are added as bare ids, with no relationship key
														// appended.
														traceInMapping = traceInMapping + traceInReqId;
														LOGGER.debug("after adding traceInMapping ::" + traceInMapping);
														int valCount = (traceInCFValToCountMap
																.get(cfvalueAndStatus[0].trim()) != null) ? traceInCFValToCountMap
																.get(cfvalueAndStatus[0].trim()).intValue() : 0;

														valCount++;
														traceInCFValToCountMap.put(cfvalueAndStatus[0].trim(),
																valCount);

														cnt++;
													}

												}
											}

										}
										if (!expMatches) {
											LOGGER.debug("trace in was not in proper format");
											String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_INVALID_FORMAT_REQUIREMENT_TRACE;
											msg = String.format(msg);
											fieldValidator.getRowErrors().add(msg);
										}

									}
								}

								StringBuffer errorMsgInval = new StringBuffer("");
								boolean hasError = false;

								if (traceInCFValsArray != null) {
									for (int i = 0; i < traceInCFValsArray.length; i++) {
										String cfValue = traceInCFValsArray[i].trim();
										String[] cfvalueAndStatus = cfValue.split("-");

										if (cfvalueAndStatus[0].trim() != null
												&& !"".equals(cfvalueAndStatus[0].trim())) {
											// Any value that matched no requirement in any field
											// definition is listed in one error for the column.
											if (traceInCFValToCountMap.get(cfvalueAndStatus[0].trim()) == null
													|| traceInCFValToCountMap.get(cfvalueAndStatus[0]
															.trim()).intValue() == 0) {
												if (errorMsgInval.length() != 0) {
													errorMsgInval.append(",");
												}
												LOGGER.debug("inside the error method :" + cfvalueAndStatus[0].trim());
												errorMsgInval.append(cfvalueAndStatus[0].trim());
												hasError = true;
											}
										}

									}
								}

								if (hasError) {
									String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_CUSTOM_FIELD_VALUE_INVALID;
									msg = String.format(msg, cfLabel, errorMsgInval);
									fieldValidator.getRowErrors().add(msg);
								}

							}

							if (isPlanned && valueSpecified) {
								String msg = "";
								if (reqId != null) {
									msg = String.format(ALMApplicationProperties.TRACEIN_DEPENDENCY_ALREADY_PLANNED,
											reqId);
								} else {
									msg = ALMApplicationProperties.IMPORT_NEW_REQ_TRACEIN_DEPENDENCY_ALREADY_PLANNED;
								}

								fieldValidator.getRowErrors().add(msg);

							}
						} else {
							// Check is there is any req id import on column
							LOGGER.debug("Column " + colHeaderName + " has req ids csv");
							String columnValue = fieldValidator.validateTextField(rowNo, wizColHeaderName, nullable);
							LOGGER.debug("columnValue: " + columnValue);
							if (columnValue != null && !"".equals(columnValue) && !isPlanned) {

								String[] reqAndStatus = null;
								boolean isValied = true;
								String[] tempArr = columnValue.split(",");
								boolean expMatches = false;

								// One badly formatted entry stops the rest of the column. The
								// break skips the remaining entries, and the format error below is
								// added once.
								for (String link : tempArr) {
									matcherObj = valuePattern.matcher(link);
									LOGGER.debug("matcherObj.matches():" + matcherObj.matches() + ":" + link);
									expMatches = matcherObj.matches();
									String statusCondtionPkCsv = "";

									reqAndStatus = link.split("-");
									LOGGER.debug("reqAndStatus--" + reqAndStatus);
									if (!expMatches) {
										isValied = false;
										break;
									}

									if (isValied) {
										if (reqAndStatus[1].trim() != null && !"".equals(reqAndStatus[1].trim())) {
											if (cnt != 0) {
												traceInMapping = traceInMapping + ",";
											}

											String reqIdValue = reqAndStatus[1].trim();
											String relationshipText = reqAndStatus[0].trim();

											LOGGER.debug("reqIdValues-:" + reqIdValue);

											// The result row holds the id at 0, the type key at 1,
											// whether it is of an allowed upstream type at 2, the
											// type display name at 3, whether it is a child
											// requirement at 4 and the team key at 5. The lookup
											// is limited to upstream type keys.
											List reqIdResultList = RequirementFactory
													.getReqIdReqTypePkIfExistsOrDraftedByUserOfReqTypes(session,
															reqIdValue, userPK, projectId, false, upstreamReqTypePksList,
															true);

											Object[] reqIdResult = null;

											if (reqIdResultList != null && !reqIdResultList.isEmpty())
												reqIdResult = (Object[]) reqIdResultList.get(0);

											if (reqIdResult != null && reqIdValue.equals(reqIdResult[0].toString())) {
												boolean isOfRequiredStreamReqType = (new Boolean(reqIdResult[2]
														.toString())).booleanValue();
												String resultReqDisplayName = reqIdResult[3].toString();
												boolean isChildRequirement = (new Boolean(reqIdResult[4].toString()))
														.booleanValue();
												Long resultReqTeamPk = new Long(reqIdResult[5].toString());

												// A child requirement is rejected before its type or
												// relationship is checked.
												if (isChildRequirement) {
													// Child requirements can't be linked
													String msg = null;
													msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_CHILD_REQUIREMENT_CANNOT_BE_LINKED_INVALID;
													msg = String.format(msg, reqIdValue);
													fieldValidator.getRowErrors().add(msg);

												}
												// The linked requirement is of an
												// upstream type; check the
												// relationship text against it
												else if (isOfRequiredStreamReqType) {
													Long linkReqTypePk = new Long(reqIdResult[1].toString());
													// For upstream links the relationship text is
													// matched against column 3 of each relationship row,
													// and column 2 is the relationship mapping key. The
													// names tried before a match, or all of them on
													// failure, go into the error message.
													ArrayList<ArrayList> relTypeDetsArray = upstreamMap != null ? (ArrayList) upstreamMap
															.get(linkReqTypePk) : new ArrayList<ArrayList>();
													Iterator<ArrayList> relTypeDetsArrayItr = relTypeDetsArray.iterator();

													String allowedRelationshipValuesCSV = "";
													boolean isRelationshipValid = false;
													Long relMappingPk = null;
													while (relTypeDetsArrayItr.hasNext()) {
														ArrayList relTypeDets = relTypeDetsArrayItr.next();
														if (relationshipText.equals(relTypeDets.get(3).toString())) {
															relMappingPk = new Long(relTypeDets.get(2).toString());
															isRelationshipValid = true;
															break;
														}

														if (allowedRelationshipValuesCSV.isEmpty() == false) {
															allowedRelationshipValuesCSV = allowedRelationshipValuesCSV
																	+ ",";
														}
														allowedRelationshipValuesCSV = allowedRelationshipValuesCSV
																+ relTypeDets.get(3).toString();
													}

													if (isRelationshipValid) {
														boolean teamCheckValid = false;

														// These are the same team rules as coverage. A team
														// workspace needs the same team, and otherwise the
														// project team or the requirement's own team.
														if (params.isTeamWorkspace()) {
															// If req exists
															if (requirement != null
																	&& !requirement.getTeam().getId()
																			.equals(resultReqTeamPk)) {
																String msg = null;
																msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_TRACE_DIFFERENT_TEAM_INVALID;
																msg = String.format(msg, reqIdValue);
																fieldValidator.getRowErrors().add(msg);
															}
															// Else if new req
															else if (requirement == null
																	&& !teamPk.equals(resultReqTeamPk)) {
																String msg = null;
																msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_TRACE_DIFFERENT_TEAM_INVALID;
																msg = String.format(msg, reqIdValue);
																fieldValidator.getRowErrors().add(msg);
															} else {
																teamCheckValid = true;
															}
														}
														// if non Team WS case
														// Means default team is
														// set for
														// workspace
														else {
															// if update
															// requirement
															if (requirement != null
																	&& !requirement.getTeam().getId()
																			.equals(params.getProjectTeamId())) {
																// The trace ins
																// of
																// requirement
																// must belong
																// to
																// chosen default
																// workspace team
																// or update
																// requirement's
																// team;
																// otherwise
																// it's an error
																if (!(params.getProjectTeamId())
																		.equals(resultReqTeamPk)
																		&& !requirement.getTeam().getId()
																				.equals(resultReqTeamPk)) {
																	String msg = null;
																	msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_TRACE_TEAM_INVALID;
																	msg = String.format(msg, reqIdValue);
																	fieldValidator.getRowErrors().add(msg);
																} else {
																	teamCheckValid = true;
																}

															}
															// new requirement
															// with a team other
															// than the
															// workspace team
															else if (requirement == null
																	&& !teamPk.equals(params.getProjectTeamId())) {
																// The trace ins
																// of
																// requirement
																// must belong
																// to
																// chosen default
																// workspace team
																// or the
																// requirement's
																// team.
																if (!(params.getProjectTeamId())
																		.equals(resultReqTeamPk)
																		&& !teamPk.equals(resultReqTeamPk)) {
																	String msg = null;
																	msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_TRACE_TEAM_INVALID;
																	msg = String.format(msg, reqIdValue);
																	fieldValidator.getRowErrors().add(msg);
																} else {
																	teamCheckValid = true;

																}
															} else {
																teamCheckValid = true;

															}
														}
														if (teamCheckValid) {
															if (relMappingPk != null) {
																// Each stored entry has the form
																// "id-relationshipKey", for example "REQ_12-5". The
																// self-trace checks below split on "-" to get the id
																// back.
																traceInMapping += reqIdValue + "-"
																		+ relMappingPk.toString();
															}

															cnt++;
															LOGGER.debug("cnt: " + cnt);
														}
													} else {
														String msg = null;
														msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_TRACE_RELATION_INVALID;
														msg = String.format(msg, relationshipText, reqIdValue,
																allowedRelationshipValuesCSV);
														fieldValidator.getRowErrors().add(msg);
													}

												} else {
													String msg = null;
													msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_TRACE_IN_REQUIREMENT_TYPE_INVALID;
													msg = String.format(msg, reqIdValue, resultReqDisplayName,
															reqTypeDispName);
													fieldValidator.getRowErrors().add(msg);
												}

											} else {
												if (errorMsgNonExistingReqs.length() != 0) {
													errorMsgNonExistingReqs.append(",");
												}

												errorMsgNonExistingReqs.append(reqIdValue);
												hasNonExistingReqs = true;

											}
										}
									}
									// This is set inside the loop for every well-formed entry, so
									// any well-formed value marks the column as having data.
									valueSpecified = true;
									if (hasNonExistingReqs) {
										String msg = null;
										msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_INVALID;
										msg = String.format(msg, errorMsgNonExistingReqs.toString());
										fieldValidator.getRowErrors().add(msg);
									}
								}
								if (!expMatches) {
									LOGGER.debug("trace in was not in proper format");
									String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_INVALID_FORMAT_REQUIREMENT_TRACE;
									msg = String.format(msg);
									fieldValidator.getRowErrors().add(msg);
								}
							}
							if (isPlanned && columnValue != null && !"".equals(columnValue)) {
								LOGGER.debug("inside ispplanned");
								String msg = "";
								if (reqId != null) {
									msg = String.format(ALMApplicationProperties.TRACEIN_DEPENDENCY_ALREADY_PLANNED,
											reqId);
								} else {
									msg = ALMApplicationProperties.IMPORT_NEW_REQ_TRACEIN_DEPENDENCY_ALREADY_PLANNED;
								}
								fieldValidator.getRowErrors().add(msg);
							}
						}

						noBlankCells = noBlankCells || (columnSpecified && valueSpecified);
						LOGGER.debug(colHeaderName + ": " + "valueSpecified " + valueSpecified + " columnSpecified  "
								+ columnSpecified + " noBlankCells " + noBlankCells);

						columnSpecified = false;
						valueSpecified = false;

						LOGGER.debug("traceInMapping for " + colHeaderName + ": " + traceInMapping);

					}
				}

				LOGGER.debug("final traceInMapping: " + traceInMapping);

			} else {
				// No upstream type found
				String msg = "No upstream types found for %s.";
				msg = String.format(msg, reqTypeDispName);
				fieldValidator.getRowErrors().add(msg);
			}
		}

		// Linked defects
		colHeaderName = fieldMapping.getLinkedDefects();
		LOGGER.debug("ReqLinkedDefectscolHeaderName:" + colHeaderName);

		String ReqLinkedDefectsIdString = fieldValidator.getFieldValue(rowNo, colHeaderName, true, true);
		LOGGER.debug("linkedDefectsIdString:" + ReqLinkedDefectsIdString);
		Pattern reqValuePattern = Pattern.compile("Defect_[0-9]*");
		Matcher reqMatcherObj = null;

		if (ReqLinkedDefectsIdString != null) {
			String[] reqLinkedDefectsStringArray = ReqLinkedDefectsIdString.split(",");
			// Look up each linked defect ID
			for (int i = 0; i < reqLinkedDefectsStringArray.length; i++) {
				reqMatcherObj = reqValuePattern.matcher(reqLinkedDefectsStringArray[i].trim());
				if (reqMatcherObj.matches()) {
					String path = StestUtilities.stringConcat("TC", projectId.toString(), "/", "%");
					LOGGER.debug("path:" + path);
					Defect linkedDefectIds = DefectFactory.findByDefId(session, reqLinkedDefectsStringArray[i].trim(),
							projectId);

					if (linkedDefectIds == null) {
						String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_LINKED_DEFECTID_INVALID;
						msg = String.format(msg, reqLinkedDefectsStringArray[i].toString());
						fieldValidator.getRowErrors().add(msg);
						// Condition added to check linked defect belong to
						// same team id

					} else if (requirement != null
							&& !requirement.getTeam().getId().equals(linkedDefectIds.getTeam().getId())
							|| (requirement == null && !(teamPk.equals(linkedDefectIds.getTeam().getId())))) {
						String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_LINKED_DEFECT_DIFFERENT_TEAM_INVALID;
						msg = String.format(msg, reqLinkedDefectsStringArray[i].toString());
						fieldValidator.getRowErrors().add(msg);
					}
				}

				else {
					String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_LINKED_DEFECTID_FORMAT_INVALID;
					msg = String.format(msg);
					fieldValidator.getRowErrors().add(msg);
				}
			}
			LOGGER.debug("ReqLinkedDefectsStringArray.langth:" + reqLinkedDefectsStringArray.length);

			requirementCrudVO.setLinkedDefectIds(reqLinkedDefectsStringArray);

		}
		// Labels
		colHeaderName = fieldMapping.getLabels();
		LOGGER.debug("LablescolHeaderName:" + colHeaderName);
		String labelString = fieldValidator.getFieldValue(rowNo, colHeaderName, true, true);
		LOGGER.debug("labelString:" + labelString);
		if (labelString != null && !"".equals(labelString)) {
			String[] labelStringArray = labelString.split(",");
			try {
				labelStringArray = StestUtilities.validateTagText(labelStringArray);
				requirementCrudVO.setLabels(labelStringArray);
			} catch (StestException ex) {
				fieldValidator.getRowErrors().add(ex.getMessage());
			}
		}
		// Linked documents
		colHeaderName = fieldMapping.getLinkedDocuments();
		LOGGER.debug("LinkedDocumentscolHeaderName:" + colHeaderName);

		String linkedDocumentsIdString = fieldValidator.getFieldValue(rowNo, colHeaderName, true, true);
		LOGGER.debug("linkedDocumentsIdString:" + linkedDocumentsIdString);
		Pattern docValuePattern = Pattern.compile("Doc_[0-9]*\\(Revision\\s*No\\s*[0-9]*.0\\)");
		Pattern onlyDocIdPattern = Pattern.compile("Doc_[0-9]*");

		Matcher docMatcherObj = null;
		Matcher onlyDocIdMatcherObj = null;
		String docId = null;
		String revisionNo = null;
		Long revisionPk = null;
		List linkedDocumentsIdsList = new ArrayList();
		List linkedDocumentsVersionIdsList = new ArrayList();

		if (linkedDocumentsIdString != null) {
			String[] documentStringCSV = linkedDocumentsIdString.split(",");
			for (int i = 0; i < documentStringCSV.length; i++) {
				docMatcherObj = docValuePattern.matcher(documentStringCSV[i].trim());
				onlyDocIdMatcherObj = onlyDocIdPattern.matcher(documentStringCSV[i].trim());

				if (docMatcherObj.matches()) {
					// Document ID with revision number
					String path = StestUtilities.stringConcat("DC", projectId.toString(), "/", "%");
					LOGGER.debug("path:" + path);
					int revisionStartIndex = documentStringCSV[i].trim().lastIndexOf("(");
					docId = documentStringCSV[i].trim().substring(0, revisionStartIndex);

					LOGGER.debug("docId:" + docId);

					revisionNo = documentStringCSV[i].trim().substring(revisionStartIndex + 1,
							(documentStringCSV[i].trim().length()) - 1);
					LOGGER.debug("revisionNo:" + revisionNo);
					int temp = revisionNo.trim().lastIndexOf(" ");
					LOGGER.debug("rNO:" + temp);
					String rNo = revisionNo.substring(temp + 1, revisionNo.length());
					LOGGER.debug("revision number:" + rNo);

					Document documentIds = DocumentFactory.findByDocId(session, docId, path, projectId);

					if (documentIds == null) {
						String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_LINKED_DOCUMENTID_INVALID;
						msg = String.format(msg, docId);
						fieldValidator.getRowErrors().add(msg);
					} else {
						DocumentVersion documentVersionEntity = DocumentVersionFactory.findByDocIdandVerId(session,
								docId, rNo, projectId);

						if (documentVersionEntity == null) {
							String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_LINKED_DOCUMENT_REVISIONNO_INVALID;
							msg = String.format(msg, revisionNo, docId);
							fieldValidator.getRowErrors().add(msg);
						} else {
							revisionPk = documentVersionEntity.getId();
							LOGGER.debug("revisionPk:" + revisionPk);
							linkedDocumentsIdsList.add(docId.trim());
							linkedDocumentsVersionIdsList.add(revisionPk);

						}
					}

				} else if (onlyDocIdMatcherObj.matches()) {
					// Document ID only; the baseline version is linked
					String path = StestUtilities.stringConcat("DC", projectId.toString(), "/", "%");
					LOGGER.debug("path:" + path);

					Document documentEntity = DocumentFactory.findByDocId(session, documentStringCSV[i].trim(), path,
							projectId);

					if (documentEntity == null) {
						String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_LINKED_DOCUMENTID_INVALID;
						msg = String.format(msg, documentStringCSV[i]);
						fieldValidator.getRowErrors().add(msg);
					} else {
						if (documentEntity.getBaselineStateVersion() != null) {
							linkedDocumentsIdsList.add(documentStringCSV[i].trim());
							linkedDocumentsVersionIdsList.add(documentEntity.getBaselineStateVersion().getId());
						} else {
							String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_LINKED_DOCUMENTID_INVALID_VERSIONNO;
							msg = String.format(msg, documentStringCSV[i]);
							fieldValidator.getRowErrors().add(msg);

						}

					}

				} else {
					String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_LINKED_DOCUMENT_FORMAT_INVALID;
					msg = String.format(msg);
					fieldValidator.getRowErrors().add(msg);
				}
			}
			LOGGER.debug("linkedDocumentsList.size:" + linkedDocumentsIdsList.size());
			requirementCrudVO.setLinkedDocumentIdsList(linkedDocumentsIdsList);
			requirementCrudVO.setLinkedDocumentsVersionIdsList(linkedDocumentsVersionIdsList);
		}

		String traceOutColHeadersCSV = fieldMapping.getTraceOutMapping();
		LOGGER.debug("traceOutColHeadersCSV: " + traceOutColHeadersCSV);

		String traceOutMapping = "";
		if (traceOutColHeadersCSV != null && !"".equals(traceOutColHeadersCSV)) {

			// The traceability map is fetched at most once per row and reused when trace-in
			// columns were already processed.
			if (reqTraceabilityMap == null) {
				reqTraceabilityMap = reqService.getReqTraceabilityMap(session, projectId);
			}
			ReqRelationshipVO reqRelationshipVO = ((reqTraceabilityMap.get(reqTypeId) != null) ? (ReqRelationshipVO) reqTraceabilityMap
					.get(reqTypeId) : null);
			ArrayList downstreamReqTypePksList = null;
			Map downstreamMap = null;

			// If req type is not present in downstream map, this means no
			// relationship
			// is defined between downstream req types and this type, in which
			// case no
			// traces out are allowed for this req type

			if (reqRelationshipVO != null) {
				downstreamMap = (reqRelationshipVO.getDownstreamMap() != null) ? (HashMap) reqRelationshipVO
						.getDownstreamMap() : null;

				if (downstreamMap != null) {
					downstreamReqTypePksList = new ArrayList();
					Object[] downstreamReqTypePksObjArray = downstreamMap.keySet().toArray();

					for (int i = 0; i < downstreamReqTypePksObjArray.length; i++) {
						downstreamReqTypePksList.add(downstreamReqTypePksObjArray[i].toString());
					}
				}
			}

			if (downstreamReqTypePksList != null && !downstreamReqTypePksList.isEmpty()) {
				// These columns work like the trace-in ones but look up downstream types and use
				// the derived-requirement header prefix.
				traceOutColHeadersArr = traceOutColHeadersCSV.split(",");
				cnt = 0;
				for (int k = 0; k < traceOutColHeadersArr.length; k++) {

					wizColHeaderName = traceOutColHeadersArr[k].trim();
					colHeaderName = BulkUploadUtilities.getCellContent(inputSheet, headerRowNumber, wizColHeaderName);
					String cfLabel = colHeaderName;
					LOGGER.debug("colHeaderName: " + colHeaderName);

					if (!"".equals(colHeaderName.trim())) {
						columnSpecified = true;
						String traceOutCFMapping = fieldValidator.validateTextField(rowNo, wizColHeaderName, nullable);
						LOGGER.debug("traceInCFMapping: " + traceOutCFMapping);

						String[] traceOutCFValsArray = null;

						if (traceOutCFMapping != null && !"".equals(traceOutCFMapping)) {
							valueSpecified = true;
							traceOutCFValsArray = traceOutCFMapping.split(",");
						}

						// Check if it's a custom field name - if it is not,
						// the column holds requirement ids

						List reqCFInfoList = com.tcs.stest.alm.entity.CustomFieldInfoFactory.getReqCFInfoByLabel(
								session, projectId, cfLabel);

						// The derived-requirement prefix is stripped to find the custom field
						// label, in the same way as the source prefix for trace-in.
						if ((reqCFInfoList == null || reqCFInfoList.isEmpty())
								&& colHeaderName.indexOf(ALMApplicationProperties.BULK_UPLOAD_DERIVED_REQ_COLUMN_NAME_PREFIX) == 0) {
							LOGGER.debug("Found Derived CustField Name..");
							cfLabel = colHeaderName.substring(ALMApplicationProperties.BULK_UPLOAD_DERIVED_REQ_COLUMN_NAME_PREFIX
									.length());
							cfLabel = cfLabel.trim();
							reqCFInfoList = com.tcs.stest.alm.entity.CustomFieldInfoFactory.getReqCFInfoByLabel(session,
									projectId, cfLabel);

						}
						LOGGER.debug("cfLabel: " + cfLabel);
						boolean hasNonExistingReqs = false;
						StringBuffer errorMsgNonExistingReqs = new StringBuffer("");

						if (reqCFInfoList != null && !reqCFInfoList.isEmpty()) {
							// Check is there is any custom field column import
							// on
							// column
							LOGGER.debug("valueSpecified: " + valueSpecified);
							if (valueSpecified) {

								HashMap<String, Integer> traceOutCFValToCountMap = new HashMap<String, Integer>();

								LOGGER.debug("Column " + colHeaderName + " has custom field value csv");
								LOGGER.debug("reqCFInfoList length: " + reqCFInfoList.size());
								boolean isTraceOutReqPlanned = false;
								String PlannedTraceOutCsv = "";

								for (Iterator itr = reqCFInfoList.iterator(); itr.hasNext();) {
									Object[] row = (Object[]) itr.next();

									String cf_info_column_name = row[1].toString();
									Long entity_type_fk = new Long(row[2].toString());

									if (traceOutCFValsArray != null) {
										boolean expMatches = true;

										for (int i = 0; i < traceOutCFValsArray.length; i++) {
											// Find the req using the custom
											// field value
											String cfValue = traceOutCFValsArray[i].trim();
											matcherObj = valuePattern.matcher(cfValue);
											LOGGER.debug("matcherObj.matches():" + matcherObj.matches() + ":"
													+ cfValue);
											boolean isValied = true;
											String statusCondtionPkCsv = "";
											String[] cfvalueAndStatus = null;
											cfvalueAndStatus = cfValue.split("-");

											// Here expMatches is never changed from true, so this
											// branch and the one after the loop do not fire.
											// Entries are still split on the first hyphen.
											if (!expMatches) {
												LOGGER.debug("trace OUT was not in proper format");
												String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_INVALID_FORMAT_REQUIREMENT_TRACE;
												msg = String.format(msg);
												fieldValidator.getRowErrors().add(msg);
												isValied = false;
											}

											if (isValied && cfvalueAndStatus[0].trim() != null
													&& !"".equals(cfvalueAndStatus[0].trim())) {

												List reqIdList = com.tcs.stest.alm.entity.CustomFieldsFactory
														.getReqByCFValue(session, cf_info_column_name, entity_type_fk,
																cfvalueAndStatus[0].trim(), reqId, userPK, projectId);

												if (reqIdList != null && !reqIdList.isEmpty()) {
													// Prepare comma separated
													// trace
													// mapping
													LOGGER.debug("reqIdList: " + reqIdList);
													LOGGER.debug("reqIdList length: " + reqIdList.size());

													for (Iterator itr2 = reqIdList.iterator(); itr2.hasNext();) {
														String traceOutReqId = (String) itr2.next();
														LOGGER.debug("traceOutReqId: " + traceOutReqId);
														LOGGER.debug("cnt: " + cnt);
														if (!isTraceOutReqPlanned) {
															if (cnt != 0) {
																traceOutMapping = traceOutMapping + ",";
															}
															traceOutMapping = traceOutMapping + traceOutReqId;

															int valCount = (traceOutCFValToCountMap
																	.get(cfvalueAndStatus[0].trim()) != null) ? traceOutCFValToCountMap
																	.get(cfvalueAndStatus[0].trim()).intValue() : 0;

															valCount++;

															traceOutCFValToCountMap.put(cfvalueAndStatus[0].trim(),
																	valCount);

															cnt++;
														} else {
															if (PlannedTraceOutCsv != null
																	&& !PlannedTraceOutCsv.isEmpty()) {
																PlannedTraceOutCsv = PlannedTraceOutCsv + ","
																		+ traceOutReqId;
															} else {
																PlannedTraceOutCsv = traceOutReqId;
															}
														}
													}
												}

											}

										}

										if (isTraceOutReqPlanned) {

											String msg = String.format(
													ALMApplicationProperties.TRACEOUT_DEPENDENCY_ALREADY_PLANNED,
													PlannedTraceOutCsv);

											fieldValidator.getRowErrors().add(msg);
										}
										if (!expMatches) {
											LOGGER.debug("trace OUT was not in proper format");
											String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_INVALID_FORMAT_REQUIREMENT_TRACE;
											msg = String.format(msg);
											fieldValidator.getRowErrors().add(msg);
										}

									}
								}

								StringBuffer errorMsgInval = new StringBuffer("");
								boolean hasError = false;

								if (traceOutCFValsArray != null) {
									for (int i = 0; i < traceOutCFValsArray.length; i++) {
										String cfValue = traceOutCFValsArray[i].trim();

										if (cfValue != null && !"".equals(cfValue)) {
											String[] cfvalueAndStatus = cfValue.split("-");
											LOGGER.debug(cfValue + " : "
													+ traceOutCFValToCountMap.get(cfvalueAndStatus[0].trim()));
											if (traceOutCFValToCountMap.get(cfvalueAndStatus[0].trim()) == null
													|| traceOutCFValToCountMap.get(cfvalueAndStatus[0]
															.trim()).intValue() == 0) {
												if (errorMsgInval.length() != 0) {
													errorMsgInval.append(",");
												}

												errorMsgInval.append(cfvalueAndStatus[0].trim());

												hasError = true;
											}
										}

									}
								}

								if (hasError) {
									String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_CUSTOM_FIELD_VALUE_INVALID;
									msg = String.format(msg, cfLabel, errorMsgInval);

									fieldValidator.getRowErrors().add(msg);
								}

							}
						} else {
							// Check is there is any req id import on column
							LOGGER.debug("Column " + colHeaderName + " has req ids csv");

							String columnValue = fieldValidator.validateTextField(rowNo, wizColHeaderName, nullable);
							LOGGER.debug("columnValue: " + columnValue);

							boolean isTraceOutReqPlanned = false;
							String plannedTraceOutCsv = "";

							if (columnValue != null && !"".equals(columnValue)) {

								String[] reqAndStatus = null;
								boolean isValied = true;
								String[] tempArr = columnValue.split(",");
								boolean expMatches = false;
								for (String link : tempArr) {
									matcherObj = valuePattern.matcher(link);

									expMatches = matcherObj.matches();
									LOGGER.debug("matcherObj.matches():" + matcherObj.matches() + ":" + link);
									String statusCondtionPkCsv = "";
									reqAndStatus = link.split("-");

									LOGGER.debug("reqAndStatus--" + reqAndStatus);

									if (!expMatches) {
										isValied = false;
										break;
									}
									if (isValied) {
										if (reqAndStatus[1].trim() != null && !"".equals(reqAndStatus[1].trim())) {
											if (cnt != 0) {
												// Prepare comma separated
												// requirement mapping
												traceOutMapping = traceOutMapping + ",";
											}
											String reqIdValue = reqAndStatus[1].trim();
											String relationshipText = reqAndStatus[0].trim();
											// The lookup is limited to downstream type keys. The
											// result row layout is the same as for trace-in.
											List reqIdResultList = RequirementFactory
													.getReqIdReqTypePkIfExistsOrDraftedByUserOfReqTypes(session,
															reqIdValue, userPK, projectId, false, downstreamReqTypePksList,
															true);

											Object[] reqIdResult = null;

											if (reqIdResultList != null && !reqIdResultList.isEmpty())
												reqIdResult = (Object[]) reqIdResultList.get(0);

											if (reqIdResult != null && reqIdValue.equals(reqIdResult[0].toString())) {
												boolean isOfRequiredStreamReqType = (new Boolean(reqIdResult[2]
														.toString())).booleanValue();
												String resultReqDisplayName = reqIdResult[3].toString();
												boolean isChildRequirement = (new Boolean(reqIdResult[4].toString()))
														.booleanValue();

												Long resultReqTeamPk = new Long(reqIdResult[5].toString());

												if (isChildRequirement) {
													// Child requirements can't be linked
													String msg = null;
													msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_CHILD_REQUIREMENT_CANNOT_BE_LINKED_INVALID;
													msg = String.format(msg, reqIdValue);
													fieldValidator.getRowErrors().add(msg);

												}
												// The linked requirement is of a
												// downstream type; check the
												// relationship text against it
												else if (isOfRequiredStreamReqType) {
													Long linkReqTypePk = new Long(reqIdResult[1].toString());
													// Downstream relationship names are read from column
													// 4 of each relationship row, while upstream uses
													// column 3. Column 2 is still the mapping key.
													ArrayList<ArrayList> relTypeDetsArray = (downstreamMap != null) ? (ArrayList) downstreamMap
															.get(linkReqTypePk) : new ArrayList<ArrayList>();
													Iterator<ArrayList> relTypeDetsArrayItr = relTypeDetsArray.iterator();

													String allowedRelationshipValuesCSV = "";
													boolean isRelationshipValid = false;
													Long relMappingPk = null;
													while (relTypeDetsArrayItr.hasNext()) {
														ArrayList relTypeDets = relTypeDetsArrayItr.next();
														if (relationshipText.equals(relTypeDets.get(4).toString())) {
															relMappingPk = new Long(relTypeDets.get(2).toString());
															isRelationshipValid = true;
															break;
														}

														if (allowedRelationshipValuesCSV.isEmpty() == false) {
															allowedRelationshipValuesCSV = allowedRelationshipValuesCSV
																	+ ",";
														}
														allowedRelationshipValuesCSV = allowedRelationshipValuesCSV
																+ relTypeDets.get(4).toString();
													}
													if (isRelationshipValid) {
														boolean teamCheckValid = false;

														if (params.isTeamWorkspace()) {
															// If req exists
															if (requirement != null
																	&& !requirement.getTeam().getId()
																			.equals(resultReqTeamPk)) {
																String msg = null;
																msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_TRACE_DIFFERENT_TEAM_INVALID;
																msg = String.format(msg, reqIdValue);
																fieldValidator.getRowErrors().add(msg);
															}
															// Else if new req
															else if (requirement == null
																	&& !teamPk.equals(resultReqTeamPk)) {
																String msg = null;
																msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_TRACE_DIFFERENT_TEAM_INVALID;
																msg = String.format(msg, reqIdValue);
																fieldValidator.getRowErrors().add(msg);
															} else {
																teamCheckValid = true;
															}
														}
														// if non Team WS case
														// Means default team is
														// set for
														// workspace
														else {
															// if update
															// requirement
															if (requirement != null
																	&& !requirement.getTeam().getId()
																			.equals(params.getProjectTeamId())) {
																// The trace outs
																// of
																// requirement
																// must belong
																// to
																// chosen default
																// workspace team
																// or update
																// requirement's
																// team;
																// otherwise
																// it's an error
																if (!(params.getProjectTeamId())
																		.equals(resultReqTeamPk)
																		&& !requirement.getTeam().getId()
																				.equals(resultReqTeamPk)) {
																	String msg = null;
																	msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_TRACE_TEAM_INVALID;
																	msg = String.format(msg, reqIdValue);
																	fieldValidator.getRowErrors().add(msg);
																} else {
																	teamCheckValid = true;
																}

															}
															// new requirement
															// with a team other
															// than the
															// workspace team
															else if (requirement == null
																	&& !teamPk.equals(params.getProjectTeamId())) {
																// The trace outs
																// of
																// requirement
																// must belong
																// to
																// chosen default
																// workspace team
																// or the
																// requirement's
																// team.
																if (!(params.getProjectTeamId())
																		.equals(resultReqTeamPk)
																		&& !teamPk.equals(resultReqTeamPk)) {
																	String msg = null;
																	msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_TRACE_TEAM_INVALID;
																	msg = String.format(msg, reqIdValue);
																	fieldValidator.getRowErrors().add(msg);
																} else {
																	teamCheckValid = true;

																}
															} else {
																teamCheckValid = true;

															}
														}
														if (teamCheckValid) {
															if (relMappingPk != null) {
																traceOutMapping += reqIdValue + "-"
																		+ relMappingPk.toString();
															}

															cnt++;
															LOGGER.debug("cnt: " + cnt);
														}

													} else {
														String msg = null;
														msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_TRACE_RELATION_INVALID;
														msg = String.format(msg, relationshipText, reqIdValue,
																allowedRelationshipValuesCSV);
														fieldValidator.getRowErrors().add(msg);
													}

													hasNonExistingReqs = false;

												} else {
													String msg = null;
													msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_TRACE_OUT_REQUIREMENT_TYPE_INVALID;
													msg = String.format(msg, reqIdValue, resultReqDisplayName,
															reqTypeDispName);
													fieldValidator.getRowErrors().add(msg);
												}

											} else {
												if (errorMsgNonExistingReqs.length() != 0) {
													errorMsgNonExistingReqs.append(",");
												}

												errorMsgNonExistingReqs.append(reqIdValue);
												hasNonExistingReqs = true;

											}
										}
									}

									if (hasNonExistingReqs) {
										String msg = null;
										msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_INVALID;
										msg = String.format(msg, errorMsgNonExistingReqs.toString());
										fieldValidator.getRowErrors().add(msg);
									}
								}
								if (isTraceOutReqPlanned) {

									String msg = String.format(
											ALMApplicationProperties.TRACEOUT_DEPENDENCY_ALREADY_PLANNED,
											plannedTraceOutCsv);

									fieldValidator.getRowErrors().add(msg);
								}

								if (!expMatches) {
									LOGGER.debug("trace OUT was not in proper format");
									String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_INVALID_FORMAT_REQUIREMENT_TRACE;
									msg = String.format(msg);
									fieldValidator.getRowErrors().add(msg);
								}

								valueSpecified = true;
							}
						}

						noBlankCells = noBlankCells || (columnSpecified && valueSpecified);

						LOGGER.debug(colHeaderName + ": " + "valueSpecified " + valueSpecified
								+ " columnSpecified  " + columnSpecified + " noBlankCells " + noBlankCells);

						columnSpecified = false;
						valueSpecified = false;

						LOGGER.debug("traceOutMapping for " + colHeaderName + ": " + traceOutMapping);

					}
				}

				LOGGER.debug("final traceOutMapping: " + traceOutMapping);
			} else {
				// No downstream types defined
				String msg = "No downstream types found for %s.";
				msg = String.format(msg, reqTypeDispName);
				fieldValidator.getRowErrors().add(msg);
			}
		}

		LOGGER.debug("traceInMapping<" + traceInMapping + ">" + "traceOutMapping<" + traceOutMapping + ">" + "reqId"
				+ reqId);

		// The mappings are split into entries so each id can be compared. The id is the text
		// before the first hyphen, which covers both "REQ_12" and "REQ_12-5" entries.
		if (traceInMapping != null && !"".equals(traceInMapping) && !(traceInMapping.trim()).equals("null")) {
			traceInArray = traceInMapping.split(",");
		}

		if (traceOutMapping != null && !"".equals(traceOutMapping) && !(traceOutMapping.trim()).equals("null")) {
			traceOutArray = traceOutMapping.split(",");
		}

		String traceInReqId;
		String traceOutReqId;

		if (traceInArray != null) {
			LOGGER.debug("Inside traceInArray != null" + traceInArray.length);
			// A requirement may not trace in from itself. Ids are compared ignoring case, and one
			// error is enough, so the loop stops at the first match.
			if (reqId != null) {
				for (int i = 0; i < traceInArray.length; i++) {
					if (traceInArray[i].split("-")[0].equalsIgnoreCase(reqId)) {
						String msg = ALMApplicationProperties.BULK_UPLOAD_REQUIREMENT_SOURCE_TO_ITSELF;
						msg = String.format(msg, reqId);
						fieldValidator.getRowErrors().add(msg);
						break;
					}
				}
			}

			if (traceOutArray != null) {
				LOGGER.debug("Inside traceOutArray != null" + traceOutArray.length);
				// The same requirement may not appear as both source and derived. The first clash
				// adds one error, and errorfound then stops the outer loop as well.
				for (int i = 0; i < traceInArray.length; i++) {
					for (int j = 0; j < traceOutArray.length; j++) {
						traceInReqId = traceInArray[i].split("-")[0];
						traceOutReqId = traceOutArray[j].split("-")[0];
						if (traceInReqId.equalsIgnoreCase(traceOutReqId)) {
							LOGGER.debug("traceInReqId" + traceInReqId);
							LOGGER.debug("traceOutReqId" + traceOutReqId);
							String msg = ALMApplicationProperties.BULK_UPLOAD_REQUIREMENT_SOURCE_DERIVED_SPECIFIED_SIMULTANEOUSLY;
							msg = String.format(msg, traceInReqId);
							fieldValidator.getRowErrors().add(msg);
							errorfound = true;
							break;
						}
						if (errorfound) {
							break;
						}
					}
				}
			}
		}

		// A requirement may not trace out to itself either. This is checked only for updates,
		// since a new row has no id yet.
		if (traceOutArray != null && reqId != null) {
			for (int i = 0; i < traceOutArray.length; i++) {
				if (traceOutArray[i].split("-")[0].equalsIgnoreCase(reqId)) {
					String msg = ALMApplicationProperties.BULK_UPLOAD_REQUIREMENT_DERIVED_FROM_ITSELF;
					msg = String.format(msg, reqId);
					fieldValidator.getRowErrors().add(msg);
					break;
				}

			}
		}

		// Blank mappings are never set on the VO, so a row with no traces leaves the VO's existing
		// trace fields untouched.
		if (traceInMapping != null && !"".equals(traceInMapping) && !(traceInMapping.trim()).equals("null")) {
			requirementCrudVO.setTraceInMapping(traceInMapping);
		}

		if (traceOutMapping != null && !"".equals(traceOutMapping) && !(traceOutMapping.trim()).equals("null")) {
			requirementCrudVO.setTraceOutMapping(traceOutMapping);
		}

		// Text item columns are given by their mapped names, and each one becomes a text item
		// whose name is the header text in the sheet.
		textItemsCsv = fieldMapping.getTextItemsCsv();

		if (textItemsCsv != null && !"".equals(textItemsCsv)) {
			textItemsArr = textItemsCsv.split(",");

			for (int k = 0; k < textItemsArr.length; k++) {
				colHeaderName = textItemsArr[k];

				if (colHeaderName == null || !"".equals(colHeaderName.trim())) {
					if (colHeaderName != null && !"".equals(colHeaderName))
						columnSpecified = true;

					String textItemDesc = fieldValidator.validateTextField(rowNo, colHeaderName, nullable);

					if (textItemDesc != null && !"".equals(textItemDesc))
						valueSpecified = true;

					noBlankCells = noBlankCells || (columnSpecified && valueSpecified);

					columnSpecified = false;
					valueSpecified = false;
					RequirementTextItemVO textItemVO = new RequirementTextItemVO();
					try {
						// Text item name is taken from the header cell in the sheet
						String colHeaderNameInXL = BulkUploadUtilities.getCellContentFortItem(inputSheet,
								headerRowNumber, colHeaderName);
						textItemVO.setName(colHeaderNameInXL);
						LOGGER.debug("colHeaderName" + colHeaderName + "colHeaderNameInXL" + colHeaderNameInXL);
					} catch (StestException ex) {
						fieldValidator.getRowErrors().add(ex.getMessage());
					}
					textItemVO.setDescription(textItemDesc);

					LOGGER.debug("BU firstLvlTxtItmMap :" + firstLvlTxtItmMap);
					// The header text must name a first-level template text item. The template key
					// taken from it links the new item to its template.
					TemplateTextItem tplEntity = firstLvlTxtItmMap.get(textItemVO.getName());
					textItemVO.setProjectId(projectId);
					textItemVO.setTplTextItemRef(tplEntity.getId());
					textItemVO.setUserId(userId);
					textItems.add(textItemVO);
				}
			}
		}

		requirementCrudVO.setTextItems(textItems);

		LOGGER.debug("FINAL valueSpecified " + valueSpecified + " columnSpecified  " + columnSpecified
				+ " noBlankCells " + noBlankCells);

		// A row in which no mapped field had a value is rejected. When the sheet has an
		// association-id column the message differs, because such a row is read as an association
		// row.
		if (!noBlankCells) {

			String msg = ALMApplicationProperties.BULK_UPLOAD_REQUIREMENT_NO_VALUE_IN_ROW;
			int associationIdCellColNo = BulkUploadUtilities.findCell(inputSheet, headerRowNumber.intValue(),
					ALMApplicationProperties.EXPORT_REQUIREMENTS_OUT_XL_FIELD_LABEL_ASSOCIATION_ID_MAPPING);
			if (associationIdCellColNo != -1) {
				msg = ALMApplicationProperties.BULK_UPLOAD_REQUIREMENT_ASSOCIATION_ROW;
			}

			fieldValidator.getRowErrors().add(msg);

		}

		// Returns the row's collected errors. An empty list means the row is valid and
		// requirementCrudVO is fully populated.
		return fieldValidator.getRowErrors();

	}

    /**
     * Resolves a list-of-values cell to its domain value key. A value missing from valueMap is
     * still accepted if it matches the deleted domain value stored for this entityId, so existing
     * records can keep a value that has since been removed. The deleted value is trimmed before
     * the comparison, but the cell value is not.
     */
    public Long validateDeletedValueLOVField(final String entityId, final String fieldLabel, final String fieldValue, final HashMap<String, Long> valueMap, final HashMap<String, DomainValueVO> deletedDVMap) throws StestException
    {
        Long domainValuePK = valueMap.get(fieldValue);
        
        if(domainValuePK == null)
        {
            DomainValueVO domainValueVO = deletedDVMap.get(entityId);
            
            if(domainValueVO != null && fieldValue.equals(domainValueVO.getDomainValue().trim()))
            {
                domainValuePK = domainValueVO.getDomainValuePK();
            }
            else
            {                
                // The error message lists only the active values, not the deleted one, sorted and
                // comma separated.
                final String allowedValuesStr = getMasterDataLOVAsCSV(valueMap);
                final String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_LOV_FIELD_INVALID_VALUE;
                
                String formatedMsg = String.format(msg, fieldValue, fieldLabel, allowedValuesStr);                
                
                // This call is expected to throw. Otherwise the method returns null for an unknown
                // value.
                ReqAndTestCaseServiceUtilities.throwStestException(formatedMsg, "ERR_APP_001");
            }    
        }
        
        return domainValuePK;
    }
    
    /**
     * Builds a sorted, comma-separated list of the map keys with no trailing comma. For keys
     * {"Low","High","Medium"} it returns "High,Low,Medium". An empty map gives "".
     */
    static String getMasterDataLOVAsCSV(final HashMap<String, Long> valueMap)
    {
        final ArrayList<String> allowedValues = new ArrayList<String>();                
        final Iterator<String> itr = valueMap.keySet().iterator();
        
        while(itr.hasNext())
        {
            allowedValues.add(itr.next());
        }
        
        final StringBuffer allowedValuesStr = new StringBuffer();        
        final int size = allowedValues.size();
        
        java.util.Collections.sort(allowedValues);
        
        for(int i=0; i<size;i++ )
        {
            allowedValuesStr.append(allowedValues.get(i));
            
            if(i != size-1)
            {
                allowedValuesStr.append(",");
            }
        }
        
        return allowedValuesStr.toString();
    }
    
    /**
     * Registers every configured column header found in the header row so that later row
     * processing can find each field's column. The order of registration here follows the config
     * sections, not the sheet layout.
     */
    private FieldRegister registerFields(final Sheet inputSheet, final ReqImportConfigVO importConfig, final BulkUploadParamsVO params, final boolean isFromBacklogModule) throws StestException, IOException
    {
        final Integer headerRowNo = importConfig.getHeaderRowNo();        
        LOGGER.debug("Header Row No: " + headerRowNo);
        
        FieldRegister fieldRegister = new FieldRegister(inputSheet);
        
        // headerRowNo is zero-based, while the message shows it one-based: a configured row 5 on a
        // 5-row sheet is reported as row 6. The error is collected rather than thrown, and the
        // register is returned with nothing registered, so the caller must check
        // getHeaderValidationErrors.
        if(headerRowNo >= inputSheet.getRows())
        {            
            final String headerRowNoStr = new Integer(headerRowNo+1).toString();
            final String errorMsg = String.format(ALMApplicationProperties.BULK_UPLOAD_CONFIG_HEADER_ROW_NO_OUT_OF_BOUNDS, headerRowNoStr);
            
            fieldRegister.getHeaderValidationErrors().add(errorMsg);
            
            return fieldRegister;
        }
        
        final ReqImportFieldMappingVO fieldMapping = importConfig.getFieldMapping();
        String colHeaderName = fieldMapping.getFolder();
       
        fieldRegister.registerField(headerRowNo, colHeaderName);
        
        //register for basic details section        
        final ReqImportBasicDetailsMappingVO basicDetailsMapping = fieldMapping.getBasicDetails();
        
        colHeaderName = basicDetailsMapping.getName();        
        fieldRegister.registerField(headerRowNo, colHeaderName);
        
        colHeaderName = basicDetailsMapping.getStatus();        
        fieldRegister.registerField(headerRowNo, colHeaderName);        
        
        colHeaderName = basicDetailsMapping.getPriority();
        fieldRegister.registerField(headerRowNo, colHeaderName);        
        
        colHeaderName = basicDetailsMapping.getDescription();        
        fieldRegister.registerField(headerRowNo, colHeaderName);
       
        //Custom Fields
        final EntityCustomFieldVO customFieldInfo = params.getCustomFieldsInfo();
        
        if(customFieldInfo != null && customFieldInfo.getCustomFieldDataVOMap() != null && !customFieldInfo.getCustomFieldDataVOMap().isEmpty())
        {
            final Map<String,CustomFieldDataVO> dataVOMap = customFieldInfo.getCustomFieldDataVOMap();
            final Map<String,String> tableCellTextForCustomFields = params.getTableCellTextForCustomFields();
            final Iterator<String> itr = dataVOMap.keySet().iterator();
            String keyName = null;
            
            while(itr.hasNext())
            {
                keyName = itr.next();
                LOGGER.debug("key name "+keyName);
                
                // The custom field headers come from the display-text map keyed like the custom
                // field map. Without that map no custom field column is registered.
                if(tableCellTextForCustomFields != null)
                {
                    colHeaderName = tableCellTextForCustomFields.get(keyName);
                    fieldRegister.registerField(headerRowNo, colHeaderName);
                }
            }        
        }
        
        colHeaderName = fieldMapping.getCoverage();        
        fieldRegister.registerField(headerRowNo, colHeaderName);
       
        colHeaderName = fieldMapping.getLinkedDefects();
        LOGGER.debug("ReqLinkedDefectscolHeaderName:"+colHeaderName);
        fieldRegister.registerField(headerRowNo, colHeaderName);
        
        colHeaderName = fieldMapping.getLabels();       
        LOGGER.debug("ReqLablescolHeaderName:"+colHeaderName);
        fieldRegister.registerField(headerRowNo, colHeaderName);
        
        colHeaderName = fieldMapping.getLinkedDocuments();        
        LOGGER.debug("ReqLinkedDocumentscolHeaderName:"+colHeaderName);
        fieldRegister.registerField(headerRowNo, colHeaderName);
        
        colHeaderName = basicDetailsMapping.getTeam();        
        LOGGER.debug("TableCellTextForTeam:"+colHeaderName);
        fieldRegister.registerField(headerRowNo, colHeaderName);

        final String traceInsCSV = fieldMapping.getTraceInMapping();
        
        // Trace-in, trace-out and text-item mappings are comma-separated header lists. Blank
        // entries such as in "A,,B" are skipped, but the others are registered untrimmed, so
        // surrounding spaces must match the sheet header.
        if(traceInsCSV != null && !"".equals(traceInsCSV))
        {
            String[] traceInsArray = traceInsCSV.split(",");
            
            for(int k=0; k<traceInsArray.length; k++)
            {
                colHeaderName = traceInsArray[k];
                LOGGER.debug("colHeaderName "+colHeaderName);
                
                if(!"".equals(colHeaderName.trim()))
                {                    
                    fieldRegister.registerField(headerRowNo, colHeaderName);
                }
            }
        }
        final String traceOutsCSV = fieldMapping.getTraceOutMapping();
        
        if(traceOutsCSV != null && !"".equals(traceOutsCSV))
        {
            String[] traceOutsArray = traceOutsCSV.split(",");
            
            for(int k=0; k<traceOutsArray.length; k++)
            {
                colHeaderName = traceOutsArray[k];
                LOGGER.debug("colHeaderName "+colHeaderName);
                
                if(!"".equals(colHeaderName.trim()))
                {                    
                    fieldRegister.registerField(headerRowNo, colHeaderName);
                }
            }
        }
        
        //register for text items
        final String textItemsCsv = fieldMapping.getTextItemsCsv();
        
        if(textItemsCsv != null && !"".equals(textItemsCsv))
        {
            final String[] textItemsArr = textItemsCsv.split(",");
            
            for(int k=0; k<textItemsArr.length; k++)
            {
                colHeaderName = textItemsArr[k];
                LOGGER.debug("colHeaderName "+colHeaderName);
                
                if(!"".equals(colHeaderName.trim()))
                {                    
                    // Text items go through a separate registration from ordinary fields.
                    fieldRegister.registerFieldForTextItem(headerRowNo, colHeaderName);
                }
            }
        }
        
        return fieldRegister;
    }
    
    /**
     * Carries the per-row state and the lookup maps from display value to key that row processing
     * needs. The deleted-value maps feed validateDeletedValueLOVField.
     */
    private static class RowUploadParams
    {
       private int rowNo;
       private int sysOutputColNo;
       int stmIdColNo;
       private BulkUploadParamsVO params;
       private Sheet inputSheet;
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
	   HashMap<Long, HashMap<String, Long> > levelToRelDataMap;
       Map customFieldDataVOMap;
       private HashMap<String, DomainValueVO> deletedReqPrioritiesDVMap;
       private HashMap<String, DomainValueVO> deletedStatusDVMap;
       private HashMap<String, DomainValueVO> deletedItemTypesDVMap;
       private HashMap<String, Long> teamMap;
       
       public HashMap<String, Long> getReleasesMap() 
       {
           return releasesMap;
       }

       public void setReleasesMap(HashMap<String, Long> releasesMap) 
       {
           this.releasesMap = releasesMap;
       }

       public HashMap<String, Long> getPhasesMap() 
       {
           return phasesMap;
       }

       public void setPhasesMap(HashMap<String, Long> phasesMap) 
       {
           this.phasesMap = phasesMap;
       }
       
       public HashMap<String, Long> getBacklogSubTypeDVMap()
       {
           return backlogSubTypeDVMap;
       }
       
       public void setBacklogSubTypeDVMap(HashMap<String, Long> backlogSubTypeDVMap)
       {
           this.backlogSubTypeDVMap = backlogSubTypeDVMap;
       }
       
       public HashMap<String, Long> getBacklogDVMap()
       {
           return backlogDVMap;
       }
       
       public void setBacklogDVMap(HashMap<String, Long> backlogDVMap)
       {
           this.backlogDVMap = backlogDVMap;
       }
       
       public ReqImportConfigVO getImportConfig() 
       {
          return importConfig;
       }
       
       public void setImportConfig(ReqImportConfigVO importConfig) 
       {
          this.importConfig = importConfig;
       }
       
       public Sheet getInputSheet() 
       {
          return inputSheet;
       }
       
       public void setInputSheet(Sheet inputSheet) 
       {
          this.inputSheet = inputSheet;
       }
       
       public WritableSheet getOutputSheet() 
       {
          return outputSheet;
       }
       
       public void setOutputSheet(WritableSheet outputSheet) 
       {
          this.outputSheet = outputSheet;
       }
       
       public BulkUploadParamsVO getParams() 
       {
          return params;
       }
       
       public void setParams(BulkUploadParamsVO params) 
       {
          this.params = params;
       }
       
       public FieldRegister getFieldRegister() 
       {
          return fieldRegister;
       }
       
       public void setFieldRegister(FieldRegister fieldRegister) 
       {
          this.fieldRegister = fieldRegister;
       }
       
       public int getRowNo() 
       {
          return rowNo;
       }
       
       public void setRowNo(int rowNo) 
       {
          this.rowNo = rowNo;
       }
       
       public int getStmIdColNo() 
       {
          return stmIdColNo;
       }
       
       public void setStmIdColNo(int stmIdColNo) 
       {
          this.stmIdColNo = stmIdColNo;
       }
       
       public int getSysOutputColNo() 
       {
          return sysOutputColNo;
       }
       
       public void setSysOutputColNo(int sysOutputColNo) 
       {
          this.sysOutputColNo = sysOutputColNo;
       }
       
       public Map getCustomFieldDataVOMap() 
       {
          return customFieldDataVOMap;
       }
       
       public void setCustomFieldDataVOMap(Map customFieldDataVOMap) 
       {
          this.customFieldDataVOMap = customFieldDataVOMap;
       }
       
       public HashMap<String, Long> getPriorityDVMap() 
       {
           return priorityDVMap;
       }

       public void setPriorityDVMap(HashMap<String, Long> priorityDVMap) 
       {
           this.priorityDVMap = priorityDVMap;
       }
       
       public HashMap<String, Long> getStatusDVMap() 
       {
           return statusDVMap;
       }

       public void setStatusDVMap(HashMap<String, Long> statusDVMap) 
       {
           this.statusDVMap = statusDVMap;
       }
       
       public HashMap<String, DomainValueVO> getDeletedReqPrioritiesDVMap() 
       {
           return deletedReqPrioritiesDVMap;
       }

       public void setDeletedReqPrioritiesDVMap(HashMap<String, DomainValueVO> deletedReqPrioritiesDVMap) 
       {
           this.deletedReqPrioritiesDVMap = deletedReqPrioritiesDVMap;
       }

       public HashMap<String, DomainValueVO> getDeletedStatusDVMap() 
       {
           return deletedStatusDVMap;
       }
        
       public void setDeletedStatusDVMap(HashMap<String, DomainValueVO> deletedStatusDVMap) 
       {
           this.deletedStatusDVMap = deletedStatusDVMap;
       }
       
       public HashMap<String, String> getProjectUserDVMap() 
       {
           return projectUserDVMap;
       }

       public void setProjectUserDVMap(HashMap<String, String> projectUserDVMap) 
       {
           this.projectUserDVMap = projectUserDVMap;
       }
       
       public HashMap<String, Long> getBacklogItemDVMap() 
       {
           return backlogItemDVMap;
       }

       public void setBacklogItemDVMap(HashMap<String, Long> backlogItemDVMap) 
       {
           this.backlogItemDVMap = backlogItemDVMap;
       }
       
       public HashMap<String, DomainValueVO> getDeletedItemTypesDVMap() 
       {
           return deletedItemTypesDVMap;
       }

       public void setDeletedItemTypesDVMap(HashMap<String, DomainValueVO> deletedItemTypesDVMap) 
       {
           this.deletedItemTypesDVMap = deletedItemTypesDVMap;
       }

       public HashMap<String, Long> getRelLvlOneMap() 
       {
           return relLvlOneMap;
       }

       public void setRelLvlOneMap(HashMap<String, Long> relLvlOneMap) 
       {
           this.relLvlOneMap = relLvlOneMap;
       }
       
       public HashMap<Long, HashMap<String, Long>> getLevelToRelDataMap() 
       {
           return levelToRelDataMap;
       }

       public void setLevelToRelDataMap(HashMap<Long, HashMap<String, Long>> levelToRelDataMap) 
       {
           this.levelToRelDataMap = levelToRelDataMap;
       }

       public HashMap<String, Long> getTeamMap() 
       {
           return teamMap;
       }

       public void setTeamMap(HashMap<String, Long> teamMap) 
       {
           this.teamMap = teamMap;
       }

      
    }

    /**
     * Resolves a folder path to a folder id under parentDirId, creating any missing folders. A
     * null or empty path returns parentDirId itself.
     */
    public Long findOrCreateFolder(final Session  session, final TenantVO tenantVO, final RequirementServiceBeanImpl reqService, 
                                   String folderViewPath, final Long projectId, final String userId, final String roleIdCsv, final String groupIdCsv, Long parentDirId, final Long reqTypeId) 
                                   throws StestException 
    {        
        String folderName = null;
        Long folderId = null;
        List foldersList = null;
        ArrayList folderDataList = null;
        String[] folders = null;        
                
        LOGGER.debug("folder view path : "+folderViewPath);
        
        if(folderViewPath != null && !folderViewPath.isEmpty())
        {            
            // A backslash path is split on backslashes. Commas are split too, since backslashes
            // are turned into commas first, so a folder name containing a comma is broken into two
            // names in that form. Any other path is split on "/".
            if(folderViewPath.indexOf("\\") != -1)
            {
                folderViewPath = folderViewPath.replace("\\",",");                
                LOGGER.debug(" FOLDERVIEW PATH "+folderViewPath);
                folders = folderViewPath.split(",");
            }
            else
            {
                folders = folderViewPath.split("/");
            }
            
            final int noOfFolders = folders.length;
            LOGGER.debug("noOfFolders  "+ noOfFolders);
            
            int i = 0;
            // The first segment is looked up with a different finder than the deeper segments.
            folderName = folders[i++];
            LOGGER.debug("folderName  "+ folderName+" i "+i);                
            
            foldersList = RequirementsFolderFactory.findReqFolderUnderSet(session, folderName, parentDirId);
            folderDataList = findFolderId(session, tenantVO, reqService, foldersList, projectId, userId, parentDirId, folderName, i, folders, roleIdCsv, groupIdCsv, reqTypeId );
           
            folderId = (Long)folderDataList.get(0);
            // findFolderId may have created the whole rest of the path. Taking i from its result
            // skips those segments, so the loop below ends at once in that case.
            i =(Integer)folderDataList.get(1);
                
            while(i < noOfFolders)
            {
                folderName = folders[i++];
                LOGGER.debug("Inside findOrCreateFolder while loop "+i + "folderName "+folderName);
                // Each found or created folder becomes the parent for the next segment.
                parentDirId = folderId;
                
                foldersList = RequirementsFolderFactory.findReqFolderId(session, parentDirId, folderName);
                
                folderDataList = findFolderId(session, tenantVO, reqService, foldersList, projectId, userId, parentDirId, folderName, i, folders, roleIdCsv, groupIdCsv, reqTypeId );
                
                folderId = (Long)folderDataList.get(0);
                i = (Integer)folderDataList.get(1);
                
                LOGGER.debug("Inside findOrCreateFolder After Create Folder "+i);
            }
        }
        else
        {
        	folderId = parentDirId;
        }
                                                                 
        return folderId;
    }
    
    /**
     * Returns a two-element list: index 0 is the folder id (Long), index 1 is the next unconsumed
     * index into folders (Integer). The caller casts both by position, so their order must not
     * change.
     */
    public ArrayList findFolderId(final Session  session, final TenantVO tenantVO, final RequirementServiceBeanImpl reqService, final List folderList, final Long projectId, final String userId, Long parentDirId, String folderName, int i, final String[] folders, final String roleIdCsv, final String groupIdCsv, final Long reqTypeId) throws StestException
    {
        ArrayList folderDataList = new ArrayList();
        ALMStatusVO statusVO = null;
        ReqFolderCrudVO folderVO = null;
        Long folderId = null;
        
        int noOfFolders = folders.length;
        
        LOGGER.debug("projectId  "+projectId);
        LOGGER.debug("noOfFolders  "+noOfFolders);
        LOGGER.debug("Inside createFolder  "+i);
            
        // A name match under the parent reuses that folder and leaves i untouched. The caller then
        // keeps walking the path one segment at a time.
        if(folderList != null && !folderList.isEmpty())
        {
            // More than one folder with the same name under one parent is treated as an error,
            // because the path could not pick one. The thrown exception ends the upload of this
            // path.
            if(folderList.size() > 1)
            {
                final String msg = String.format(ALMApplicationProperties.BULK_UPLOAD_SAME_FOLDER_NAME_NOT_ALLOWED, folderName);
                
                ReqAndTestCaseServiceUtilities.throwStestException(msg, "System Error Occurred. Please contact Administrator.");                
            }
            else
            {
                folderId = new Long(folderList.get(0).toString());
            }
            
            LOGGER.debug("Inside createFolder folderId "+folderId);
            LOGGER.debug("Inside createFolder i "+i);
            
            folderDataList.add(folderId);
            folderDataList.add(new Integer(i));
            
            return folderDataList;
        }
        
        folderVO =  BulkUploadUtilities.getFolderVO(projectId, userId, folderName, parentDirId);
        folderVO.setRoleIdCsv(roleIdCsv);
        folderVO.setGroupIdCsv(groupIdCsv);
        folderVO.setReqTypeId(reqTypeId);
        
        statusVO = reqService.handleAddFolder(session, tenantVO, folderVO);                    
        
        folderId = new Long(statusVO.getEntityId());
                                        
        // Once one folder has been created, none of the deeper path segments can exist yet. The
        // rest of the path is therefore created in a chain without lookups, and i ends at
        // folders.length. For "A/B/C", with B missing under A, this creates B and then C under it,
        // and returns i = 3.
        while(i < noOfFolders)
        {
            folderName = folders[i++];
            
            LOGGER.debug("folderName  "+ folderName + "i "+i);
            
            parentDirId = folderId;
            
            folderVO =  BulkUploadUtilities.getFolderVO(projectId, userId, folderName, parentDirId);
            folderVO.setRoleIdCsv(roleIdCsv);
            folderVO.setGroupIdCsv(groupIdCsv);
            folderVO.setReqTypeId(reqTypeId);
            
            statusVO = reqService.handleAddFolder(session, tenantVO, folderVO);                    
            
            folderId = new Long(statusVO.getEntityId());
        }
        
        folderDataList.add(folderId);
        folderDataList.add(new Integer(i));
        
        return folderDataList;
    }
    
    /**
     * Links the requirement to the test cases listed in a comma-separated id string. Ids are
     * trimmed, and blank or repeated ids are dropped, so " T1, T2,T1," links T1 and T2 once each.
     * A null or blank string does nothing.
     */
    protected void processMapping(String mappingIdsStr, final String reqId, final Session session, final String userId, final Long projectId) throws StestException
    {
        final TestCaseServiceBeanImpl tCaseService = new TestCaseServiceBeanImpl();        
        
        LOGGER.debug("mappingIdsStr "+mappingIdsStr);
        
        mappingIdsStr = (mappingIdsStr!=null && !"".equals(mappingIdsStr.trim())) ? mappingIdsStr : null;
        
        if(mappingIdsStr == null)
        {
            return;
        }
        
        String[] mappingIdsArray = mappingIdsStr.split(",");
        
        String mappingId = null;
        
        final ArrayList<String> testCaseList = new ArrayList<String>();
        
        for(int i=0; i<mappingIdsArray.length; i++)
        {
           mappingId = mappingIdsArray[i];
           
           mappingId = (mappingId != null && !"".equals(mappingId.trim())) ? mappingId.trim() : null;
           
           if(mappingId != null && !(testCaseList.contains(mappingId)) )
           {
               testCaseList.add(mappingId);
           }
        }        
        
        ArrayList<String> requirementList = new ArrayList<String>();
        
        requirementList.add(reqId);
        
        // The coverage call is skipped when every entry was blank, as with the string ",,".
        if(!testCaseList.isEmpty())
        {
            tCaseService.handleLinkReqTcaseCoverageImport(session, testCaseList, requirementList, userId, projectId,false);
        }
    }

	
	
	/**
	 * Makes the defect links of one requirement match the given defect ids: links missing from the
	 * input are deleted together with the same defect's links on child requirements, and only ids
	 * not already linked are passed on to be linked. A null id array leaves links untouched.
	 */
	public void defectsMapping(String[] reqLinkedDefectsIDs, String reqId, Session session, String userId, Long projectId) throws StestException{
		DefectToArtifactLinkVO defectToArtifactLinkVO = null;
		Iterator itr					  = null;
		DefectServiceBeanImpl defect = new DefectServiceBeanImpl();
		RequirementServiceBeanImpl reqService = new RequirementServiceBeanImpl();
		DefectToReqTcase defectToReqTcaseEntity = null;
		LOGGER.debug("Inside defectsMapping");
		List<DefectToReqTcase> linkedDefects = DefectFactory.findLinkedDefectsByReqId(session, reqId,projectId);
		ArrayList reqIdList = new ArrayList();
		reqIdList.add(reqId);
		if(reqLinkedDefectsIDs != null){
			if(linkedDefects != null && !linkedDefects.isEmpty()){
				ArrayList<String>  defectsList = new ArrayList<String>();
				String defectId = null;
				for(int i =0; i < reqLinkedDefectsIDs.length; i++ ){
					defectId = reqLinkedDefectsIDs[i];
					// Blank or null ids are skipped and the rest are trimmed and de-duplicated
					// before comparison with the existing links.
					defectId = defectId == null || "".equals(defectId.trim())  ?  null : defectId;
					if(defectsList != null && defectId != null && !defectsList.contains(defectId.trim())){
						defectsList.add(defectId.trim());
					}
				}
				itr = linkedDefects.iterator();
				while(itr.hasNext()){
					defectToReqTcaseEntity = (DefectToReqTcase) itr.next();				
					if(defectToReqTcaseEntity != null ){
						// An existing link whose defect id is still requested is removed from the
						// pending list so it is not linked a second time.
						if(defectsList != null && defectsList.contains(defectToReqTcaseEntity.getDefect().getDefectId())){
							defectsList.remove(defectToReqTcaseEntity.getDefect().getDefectId());
						}else{
							session.delete(defectToReqTcaseEntity);
							// Removing a defect from a requirement also removes that defect's link
							// from each requirement in the complete child list.
							List childReqList = reqService.getComepleteChildReqList(session,defectToReqTcaseEntity.getRequirement(),null,defectToReqTcaseEntity.getDefect().getId());
							LOGGER.debug("childReqList size --"+childReqList.size());
							Iterator reqitr= childReqList.iterator();
							while(reqitr.hasNext()){
								Requirement childRequirement = (Requirement)reqitr.next();
								DefectToReqTcase defecttoParentReqTcaseLinkage = DefectToReqTcaseFactory.findByDefIdandReqId(session,defectToReqTcaseEntity.getDefect().getId(),childRequirement.getId());
								if(defecttoParentReqTcaseLinkage != null){
									session.delete(defecttoParentReqTcaseLinkage);
								}
							}
						}
					}
				}
				if(defectsList != null && !defectsList.isEmpty()){
					defectToArtifactLinkVO = new DefectToArtifactLinkVO();
					defectToArtifactLinkVO.setDefectIdList(defectsList);
					defectToArtifactLinkVO.setReqIdList(reqIdList);
					defectToArtifactLinkVO.setUserId(userId);
					defectToArtifactLinkVO.setProjectId(projectId);
					defect.handleLinkDefect(session, defectToArtifactLinkVO);
				}
			}else{
				// With no existing links every given id is linked; ids here are trimmed and
				// de-duplicated, but not checked for null or blank.
				defectToArtifactLinkVO = new DefectToArtifactLinkVO();
				ArrayList  defectIdList = new ArrayList();
				for(int i =0; i < reqLinkedDefectsIDs.length; i++ ){
					String defectId = reqLinkedDefectsIDs[i].trim();
					if(!defectIdList.contains(defectId)){
						defectIdList.add(defectId);
					}
				}
				defectToArtifactLinkVO.setDefectIdList(defectIdList);
				defectToArtifactLinkVO.setReqIdList(reqIdList);
				defectToArtifactLinkVO.setUserId(userId);
				defectToArtifactLinkVO.setProjectId(projectId);
				defect.handleLinkDefect(session, defectToArtifactLinkVO);
			} 
		} 
	}

	/**
	 * Synchronizes the documents linked to a requirement version with the given document versions
	 * @param linkedDocumentIdsList
	 * @param linkedDocumentVersionIdsList
	 * @param reqId
	 * @param reqVersionId
	 * @param session
	 * @param userId
	 * @param projectId
	 * @param updateFlag
	 * @throws StestException
	 */
	public void documentsMapping(List linkedDocumentIdsList,List linkedDocumentVersionIdsList, String reqId,Long reqVersionId,Session session, String userId, Long projectId,boolean updateFlag) throws StestException{
		List<DocumentToReqTcase> linkedDocumentsEntityList     = null;
		Iterator itr = null;
		DocumentToReqTcase documentsToReqTcaseEntity = null;
		if(updateFlag){
			linkedDocumentsEntityList = DocumentFactory.findLinkedDocByReqVerId(session, reqVersionId);
		}	
		if(linkedDocumentVersionIdsList != null && !linkedDocumentVersionIdsList.isEmpty())
		{
			LOGGER.debug("linkedDocumentVersionIdsList size: "+linkedDocumentVersionIdsList.size());
			if(linkedDocumentsEntityList != null && !linkedDocumentsEntityList.isEmpty()){
				itr = linkedDocumentsEntityList.iterator();
				while(itr.hasNext()){
					documentsToReqTcaseEntity = (DocumentToReqTcase) itr.next();				
					if(documentsToReqTcaseEntity != null ){
							// An existing link is kept only when both its document id and its
							// exact document version id are still requested; any other link is
							// deleted, so choosing a new version of a linked document replaces the
							// old link.
							if(linkedDocumentIdsList.contains(documentsToReqTcaseEntity.getDocVersion().getDocument().getDocId()))
							{
								if(linkedDocumentVersionIdsList.contains(documentsToReqTcaseEntity.getDocVersion().getId())){
									
									// Matched ids are removed from the input lists, so whatever
									// remains afterwards is exactly the set of versions still to
									// be linked; the caller's lists are changed in place.
									linkedDocumentVersionIdsList.remove(documentsToReqTcaseEntity.getDocVersion().getId());
									linkedDocumentIdsList.remove(documentsToReqTcaseEntity.getDocVersion().getDocument().getDocId());
									linkedDocumentVersionIdsList.remove(documentsToReqTcaseEntity.getDocVersion().getId());
								}else{
									session.delete(documentsToReqTcaseEntity);
								}
							}	
							else
							{
								session.delete(documentsToReqTcaseEntity);
							}						
					}
				}
				if(linkedDocumentVersionIdsList != null && !linkedDocumentVersionIdsList.isEmpty()){
					int length = linkedDocumentVersionIdsList.size();
					Long[] versionPkArray = new Long[length];
					for(int i =0; i < linkedDocumentVersionIdsList.size();i++){
						// Version ids may arrive as any type; they are parsed from their string
						// form into Long primary keys.
						versionPkArray[i] = Long.valueOf(linkedDocumentVersionIdsList.get(i).toString());
						LOGGER.debug("versionPkArray[i] :"+versionPkArray[i]);
					}
					
					LOGGER.debug("reqVersionId:"+reqVersionId);
					DocumentServiceBeanImpl document = new DocumentServiceBeanImpl();
					document.handleAddDocumentToReqTc(session, userId, versionPkArray, null, reqVersionId, null);
				}
			}else{
				if(linkedDocumentVersionIdsList != null) {
					int length = linkedDocumentVersionIdsList.size();
					Long[] versionPkArray = new Long[length];
					for(int i =0; i < linkedDocumentVersionIdsList.size();i++){
						versionPkArray[i] = Long.valueOf(linkedDocumentVersionIdsList.get(i).toString());
						LOGGER.debug("versionPkArray[i] :"+versionPkArray[i]);
					}
					
					LOGGER.debug("reqVersionId:"+reqVersionId);
					DocumentServiceBeanImpl document = new DocumentServiceBeanImpl();
					document.handleAddDocumentToReqTc(session, userId, versionPkArray, null, reqVersionId, null);
				}
			}
		}
	}
	
	/**
	 * This method contains the logic for processing labels during import operation
	 * @param tenantVO
	 * @param labelArray
	 * @param reqId
	 * @param reqPk
	 * @param session
	 * @param userId
	 * @param projectId
	 * @param roleIdCsv
	 * @param groupIdCsv
	 * @param updateFlag
	 * @param reqTypeId
	 * @throws StestException
	 */
	public void processLabels(TenantVO tenantVO, String[] labelArray, String reqId, Long reqPk, Session session,
			String userId, Long projectId, String roleIdCsv, String groupIdCsv, 
			boolean updateFlag,Long reqTypeId) throws StestException {	
		// Labels are processed only when at least one is given; an empty array leaves the existing
		// labels unchanged even on update.
		if(labelArray != null && labelArray.length != 0){
			/**
			 * The entity type is built from reqTypeId, 
			 * since for template based requirements the entity type differs
			 */
			String entityType = "REQ-ENTITY-TYPE-" + reqTypeId;
			if(updateFlag){ 
				// On update the entity's current labels are cleared first so the given labels
				// replace them rather than add to them.
				Entity entity = EntityFactory.findByEntityIdAndType(session, reqPk, entityType);
				if(entity != null){
					entity.setLabel(new HashSet());
				}
			}			
			if(labelArray != null){
				LOGGER.debug("labelArray: "+labelArray);
				SharedServiceBeanImpl shared = new SharedServiceBeanImpl();
				shared.handleTagLabelsToEntity(session, tenantVO, reqId, entityType, userId, projectId, null, null, 
						labelArray, roleIdCsv, groupIdCsv, null, false,false);
			}
		}
	}	
	
	/**
	 * Parses a comma-separated list of requirement ids to trace into reqId; blank entries are
	 * dropped, ids are trimmed and de-duplicated, e.g. " R1, ,R2,R1" gives [R1, R2]. A null or
	 * blank string does nothing.
	 */
	void processTraceInMapping(String mappingIdsStr, String reqId, Session session, String userId, Long projectId) throws StestException {
		RequirementServiceBeanImpl reqService = new RequirementServiceBeanImpl();
		LOGGER.debug("mappingIdsStr Traceability " + mappingIdsStr);
		mappingIdsStr = mappingIdsStr == null || "".equals(mappingIdsStr.trim()) ? null : mappingIdsStr;
		if (mappingIdsStr == null) {
			return;
		}
		String[] mappingIdsArray = mappingIdsStr.split(",");
		String mappingId = null;
		ArrayList<String> requirementList = new ArrayList<String>();
		for (int i = 0; i < mappingIdsArray.length; i++) {
			mappingId = mappingIdsArray[i];
			mappingId = mappingId == null || "".equals(mappingId.trim()) ? null : mappingId.trim();
			if (mappingId != null && !requirementList.contains(mappingId)) {
				requirementList.add(mappingId);
			}
		}
		if (!requirementList.isEmpty()) {
			reqService.handleLinkReqTraceInImport(session, requirementList, reqId, userId, projectId);
		}
	}
	
	
	/**
	 * Same parsing as the trace-in mapping, but the ids are linked as outgoing traces from reqId.
	 */
	void processTraceOutMapping(String mappingIdsStr, String reqId, Session session, String userId, Long projectId) throws StestException {
		RequirementServiceBeanImpl reqService = new RequirementServiceBeanImpl();
		LOGGER.debug("mappingIdsStr Traceability " + mappingIdsStr);
		mappingIdsStr = mappingIdsStr == null || "".equals(mappingIdsStr.trim()) ? null : mappingIdsStr;
		if (mappingIdsStr == null) {
			return;
		}
		String[] mappingIdsArray = mappingIdsStr.split(",");
		String mappingId = null;
		ArrayList<String> requirementList = new ArrayList<String>();
		for (int i = 0; i < mappingIdsArray.length; i++) {
			mappingId = mappingIdsArray[i];
			mappingId = mappingId == null || "".equals(mappingId.trim()) ? null : mappingId.trim();
			if (mappingId != null && !requirementList.contains(mappingId)) {
				requirementList.add(mappingId);
			}
		}
		if (!requirementList.isEmpty()) {
			reqService.handleLinkReqTraceOutImport(session, requirementList, reqId, userId, projectId);
		}
	}

	/**
	 * Returns null for non-template requirements; for templates the items are matched by a path
	 * prefix of "RT" followed by the template id and a wildcard.
	 */
	private Collection getFirstLevelTplChildTextItems(Session session, boolean isTemplate, Long templateId){
		Collection textItemsList = null;		
		if(isTemplate){
			String parentPath = StestUtilities.stringConcat("RT", templateId + "%");
			textItemsList = RequirementTemplateFactory.getTplFirstChildItems(session, parentPath, templateId);
		}
		return textItemsList;
	}
	
	/**
	 * This Method is used to Handle Bulk Update of Requirements based on User
	 * Input
	 * 
	 * @param session
	 * @param tenantVO
	 * @param reqBulkUpdateVO
	 * @return Map
	 * @throws StestException
	 */
	@Override
	protected Map handleBulkUpdateRequirements(Session session,
			TenantVO tenantVO, ReqBulkUpdateVO reqBulkUpdateVO)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleBulkUpdateRequirements");
		Map<String, Object>  errorMap = new HashMap<String, Object>();
		try {
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(reqBulkUpdateVO,
					"reqBulkUpdateVO");

			RequirementCrudVO reqCrudVO = reqBulkUpdateVO.getReqCrudVO();
			RequirementQueryVO reqQueryVO = null;
			ALMQueryVO backlogQueryVO = null;
			Long projectId = reqBulkUpdateVO.getProjectId();
			boolean isFromBacklogModule = ReqAndTestCaseServiceUtilities.isFromBacklogModule(session,projectId);
			LOGGER.debug("isFromBacklogModule "+isFromBacklogModule);
			if(isFromBacklogModule){
				backlogQueryVO = reqBulkUpdateVO.getBacklogQueryVO();
			} else {
				backlogQueryVO = reqBulkUpdateVO.getReqQueryVO();
			}
			
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(reqCrudVO,
					"requirementCrudVO");
			// The same object is checked under both names because it holds either the requirement
			// or the backlog query depending on the module.
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(backlogQueryVO,
					"requirementQueryVO");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(backlogQueryVO,
					"backlogQueryVO");
			
			Long folderId = reqBulkUpdateVO.getFolderId();
			Long[] reqVersionIds = reqBulkUpdateVO.getReqVersionIds();
			String reqType = null;
			List reqVersionList = null;
			RequirementServiceBeanImpl reqService = new RequirementServiceBeanImpl();
			
			// Backlog callers that give neither a folder nor explicit versions fall back to the
			// root folder named "All Backlog Items"; only the first match is used, and if none
			// exists folderId stays null and the call ends in the IllegalArgumentException below.
			if(isFromBacklogModule && folderId == null && reqVersionIds == null){
				String backlogSetName = "All Backlog Items";
				List foldersList = RequirementsFolderFactory.findReqFolderUnderRoot(session, projectId, backlogSetName);
				if(foldersList != null && !foldersList.isEmpty()){
					folderId = new Long(foldersList.get(0).toString());
					LOGGER.debug("backlog set folderId "+folderId);
				}
			}
			
			if (folderId != null) {
				LOGGER.debug("folderId:"+folderId);
				String folderPath = RequirementsFolderFactory
						.findFolderPath(session, folderId);
				String entityType = "ENTITY_TYPE_REQUIREMENT";
				((RequirementQueryVO) backlogQueryVO).setItemSecuredObjId(RbacFolderTreeHandler.getSecuredObjectId(session,entityType));
				String keyword = ((RequirementQueryVO) backlogQueryVO).getKeyword();
				Map filterMap = ((RequirementQueryVO) backlogQueryVO).getFilterMap();
				ArrayList<Map> filterMapsList = ((RequirementQueryVO) backlogQueryVO).getFilterMapsList();
				// A keyword or any filter switches to the search queries, which first need the
				// folder's requirement type so custom-field keys can be resolved and the query
				// transformed; without filters the plain folder listing is used.
				if((keyword != null && !"".equals(keyword)) || (filterMap != null && !filterMap.isEmpty())
						|| (filterMapsList != null && !filterMapsList.isEmpty())){
					Object [] reqTypeDetails = RequirementFactory.findRequirementTypeOfFolder(session,folderId);
					// The first element of the folder type details is taken as the requirement
					// type primary key and used to build the custom-field entity type.
					Long reqTypePk = new Long(reqTypeDetails[0].toString());
					DefectServiceBeanImpl service = new DefectServiceBeanImpl(); 
					Map customFieldConfigVOMap = service.formKeyMapForCustomField(session, null,"REQ-ENTITY-TYPE-" + reqTypePk,
					 ((RequirementQueryVO) backlogQueryVO).getProjectId(), null, false, null,false,false,userSettings);
					reqService.transformQuery(backlogQueryVO, customFieldConfigVOMap);
					if(isFromBacklogModule){
						BacklogQueryVO backlogQryVO = (BacklogQueryVO) backlogQueryVO;
						reqVersionList = RequirementFactory.searchBacklogsForBulkUpdate(session, folderPath, backlogQryVO);
					}else{
						reqVersionList = RequirementFactory.searchRequirementsForBulkUpdate(session, folderPath, backlogQueryVO);
					}
				} else {
					if(isFromBacklogModule){
						BacklogQueryVO backlogQryVO = (BacklogQueryVO) backlogQueryVO;
						reqVersionList = RequirementFactory.findBacklogsForBulkUpdate(session,folderPath, backlogQryVO);
					}else{
						reqVersionList = RequirementFactory.findRequirementsForBulkUpdate(session,folderPath,backlogQueryVO);
					}
				}
				// If folder id is null and reqVersionIds is not null
			} else if (reqVersionIds != null && reqVersionIds.length > 0) {
				LOGGER.debug("reqVersionIds:"+ Arrays.toString(reqVersionIds));
				// Explicit version ids are used as given; Arrays.asList keeps duplicates, so a
				// repeated id is updated and counted twice.
				reqVersionList = Arrays.asList(reqVersionIds);
			} else {
				throw new IllegalArgumentException(
						"Both folderId and reqVersionIds should not be null");
			}
			
			// When a signed user is supplied, the e-signature is validated once up front and the
			// flag is set on the shared crud VO, so every per-version update sees it as already
			// validated.
			if(reqCrudVO.getSignedUserVO() != null){
				String userId = ((RequirementQueryVO) backlogQueryVO).getUserId();
				SharedServiceBeanImpl sharedService = new SharedServiceBeanImpl();
				AppUserVO appUserVO = reqCrudVO.getSignedUserVO();
				sharedService.validateEsign(session, appUserVO, userId);
				reqCrudVO.setESignValidated(true);
			}

			if (reqVersionList != null && !reqVersionList.isEmpty()) {
				LOGGER.debug("$$$$ reqVersionList = " + reqVersionList);
				UserTransaction utx = ctx.getUserTransaction();
				Iterator versionItr = reqVersionList.iterator();
				Long versionId=null;
				while (versionItr.hasNext()) {
					// Each list element is converted through toString, so the loop accepts Long
					// ids from the caller or numeric values from the folder queries alike.
					versionId = new Long(versionItr.next().toString());
					RequirementVersion reqVer = RequirementVersionFactory.findByPrimaryKey(session,versionId.longValue());
					reqType = reqVer.getRequirement().getRequirementType().getDisplayName();
						try{
							// Per-version failures are caught here so one bad row does not stop
							// the rest of the batch; errorMap is expected to carry the per-row
							// errorCount that drives the success tally below.
							updateRequirement(session, tenantVO, versionId,reqBulkUpdateVO, errorMap, reqService,utx);
							
						}catch(Throwable th){
							LOGGER.debug(":@ThrowableInLoop_message : "+th.getMessage());
							// Continue with a fresh session after a failed update
							if(session.isOpen()) session.close();
							session = getSession(tenantVO);
						}
				}
				errorMap.put("totalCount", new Integer(reqVersionList.size()));
			} else
				errorMap.put("totalCount", new Integer(0));
			
			
			Integer errorCount = (Integer)errorMap.get("errorCount");
			if(errorCount == null || errorCount.equals(""))
				errorCount = 0;
			Integer totalCount = (Integer)errorMap.get("totalCount");
			// Success is derived as totalCount minus errorCount, e.g. 10 versions with 3 recorded
			// errors gives 7; a missing errorCount is treated as zero.
			Integer successCount = totalCount - errorCount;
			LOGGER.debug("Error Count> "+errorCount+"\n totalCount >"+totalCount+"\n SuccessCount >"+successCount);
			if(successCount != 0){
				DocumentServiceBeanImpl doc = new DocumentServiceBeanImpl();
			}	
		} catch (StestException ex) {
			LOGGER.debug(":@StestExceptionInHandler_message : "+ex.getMessage());
			LOGGER.printStackTrace(ex);
			throw ex;
		}catch (Throwable th) {
			LOGGER.debug(":@ThrowableInHandler_message : "+th.getMessage());
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(ReqBulkUploadServiceBeanImpl.this
					.getClass().getName(), "handleBulkUpdateRequirements");
		}
		return errorMap;
	}	
	
	

	// Updates a single requirement during a bulk update: it checks the version state and locks,
	// checks the requirement out when needed, and then updates or checks in the requirement and its schedule details.
	private void updateRequirement(Session session, TenantVO tenantVO, Long reqVersionId, ReqBulkUpdateVO reqBulkUpdateVO,
			Map<String, Object> errorMap, RequirementServiceBeanImpl reqService, UserTransaction utx)
					throws StestException, SystemException {
		LOGGER.debug(":@updateRequirement()_method_start_in_ReqBulkUploadServiceBeanImpl_class....versionId : " + reqVersionId);
		BulkUpdateMessageVO bulkUpdateMessageVO = null;
		try {
			utx.begin();
			Long projectId = reqBulkUpdateVO.getProjectId();
			boolean isFromBacklogModule = ReqAndTestCaseServiceUtilities.isFromBacklogModule(session, projectId);
			RequirementQueryVO reqQueryVO = null;
			ALMQueryVO backlogQueryVO = null;
			if(isFromBacklogModule) {
				backlogQueryVO = reqBulkUpdateVO.getBacklogQueryVO();
			} else {
				backlogQueryVO = reqBulkUpdateVO.getReqQueryVO();
			}
			RequirementCrudVO reqCrudVO = reqBulkUpdateVO.getReqCrudVO();
			// The query VO is cast to RequirementQueryVO whichever getter supplied it. Both the
			// backlog and the requirement query VO must therefore be of that type.
			String userId = ((RequirementQueryVO) backlogQueryVO).getUserId();
			Long userPK = ((RequirementQueryVO) backlogQueryVO).getUserPK();
			String roleIdCsv = ((RequirementQueryVO) backlogQueryVO).getRoleIdCsv();
			Long[] roleIds = ((RequirementQueryVO) backlogQueryVO).getRoleIds();
			LOGGER.debug(":@roleIds : "+roleIds);
			String groupIdCsv = ((RequirementQueryVO) backlogQueryVO).getGroupIdCsv();
			ALMStatusVO statusVO = null;
			String message = null;
			Long versionToCommitId = null;

			boolean eSignRequired = false;
			DomainValues statusDV = null;

			RequirementVersion reqVersion = RequirementVersionFactory.findByPrimaryKey(session, reqVersionId);
			Requirement requirement = reqVersion.getRequirement();
			String entityTypeLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_REQUIREMENT;
			String reqId = requirement.getReqId();
			String reqName = reqVersion.getName();
			bulkUpdateMessageVO = new BulkUpdateMessageVO();
			bulkUpdateMessageVO.setEntityId(reqId);
			bulkUpdateMessageVO.setEntityName(reqName);

			//UpToDateVersion Check
			RequirementVersion workingVersion = requirement.getWorkingVersion();
			Long workingVersionId = workingVersion.getId();
			RequirementVersion uncommittedVersion = requirement.getUncommittedVersion();
			Long uncommittedVersionId = (uncommittedVersion != null) ? uncommittedVersion.getId() : null;
			// Only the working version or the current uncommitted version may be updated. A bulk
			// update on any older version id is rejected before any checks or writes.
			if(reqVersionId.equals(workingVersionId) || reqVersionId.equals(uncommittedVersionId))	{
				//version is up-to-date. Go ahead.
			} else {
				//Version is not up-to-date
				message = ALMApplicationProperties.REQTCASE_BULKUPDATE_ERROR_UPTODATE_CHECK_FAILED;
				LOGGER.debug(":@message : "+message);
				throw new StestException(message);
			}

			// A null schedule-only flag counts as false.
			Boolean scheduleDetailsUpdateOnly = (((RequirementQueryVO) backlogQueryVO).getSchDetailsUpdateOnly() != null) ? ((RequirementQueryVO) backlogQueryVO).getSchDetailsUpdateOnly().booleanValue() : false;

			//NOTE : roleIds, groupIdCsv, projectId, userId and roleIdCsv are set explicitly on the crud VO.
			reqCrudVO.setRoleIds(roleIds);
			reqCrudVO.setGroupIdCsv(groupIdCsv);
			reqCrudVO.setProjectId(projectId);
			reqCrudVO.setUserId(userId);
			reqCrudVO.setRoleIdCsv(roleIdCsv);

			RequirementType reqType = requirement.getRequirementType();
			Long reqTypeId = reqType.getId();

			// A schedule-only update skips checkout and check-in entirely. Only the target version
			// id is set, preferring the uncommitted version over the working version.
			if(scheduleDetailsUpdateOnly){//bulk update of Schedule details for backlog items.
				Long rVerId = null;
				if(requirement.getUncommittedVersion() != null){
					rVerId = requirement.getUncommittedVersion().getId();
				} else {
					rVerId = workingVersion.getId();
				}
				reqCrudVO.setReqVersionId(rVerId);
			}
			else{

				boolean doCheckOut = true;
				String locked = requirement.getLocked();
				String versionNo = workingVersion.getVersionNo();

				// A non-blank version number on the working version marks it as committed.
				// Updating it needs a checkout, so the lock and team checks apply only in this
				// branch.
				if(reqVersionId.equals(workingVersionId) && (versionNo != null && !"".equals(versionNo.trim()))){ //bulk update is invoked on committed version. 
					// A lock of "Y" rejects the item whichever user holds it. The per-item message
					// names the lock holder, and the summary message is the generic one.
					if("Y".equals(locked)){
						AppUser lockedByUser = requirement.getLockedBy();
						String errorMessage = String.format(ALMApplicationProperties.REQTCASE_BULKUPDATE_ERROR_LOCKED_BY_THIS_USER, lockedByUser.getName(), lockedByUser.getUserId());
						bulkUpdateMessageVO.setErrorMessage(errorMessage);
						message = ALMApplicationProperties.REQTCASE_BULKUPDATE_ERROR_LOCKED_BY_ANOTHER_USER;
						LOGGER.debug(":@message : "+message);
						throw new StestException(message);
					} else if(!isFromBacklogModule && ((RequirementQueryVO) backlogQueryVO).getIsTeamWorkspace()) { //check if the entity is tagged to the current team when updated through team workspace
						if(!((RequirementQueryVO) backlogQueryVO).getTeamId().equals(requirement.getTeam().getId())) {
							String errorMessage = ALMApplicationProperties.REQTCASE_BULKUPDATE_ERROR_TAGGED_TO_ANOTHER_TEAM;
							bulkUpdateMessageVO.setErrorMessage(errorMessage);
							message = ALMApplicationProperties.REQTCASE_BULKUPDATE_ERROR_TAGGED_TO_ANOTHER_TEAM;
							LOGGER.debug(":@message : "+message);
							throw new StestException(message);
						}
					} else { //bulk update of requirement(s) is initiated
						doCheckOut = true;
					}
				} else { //bulk update is invoked on either uncommitted or draft version.
					// Uncommitted and draft versions can be edited only by their creator, who
					// edits them in place without a new checkout.
					AppUser versionCreatedBy = reqVersion.getCreatedBy();
					if(!userPK.equals(versionCreatedBy.getId())){
						String msg = null;
						if(reqVersionId.equals(uncommittedVersionId)){
							msg = "Attempted to update %s uncommitted version %s created by another user";
							msg = String.format(msg, entityTypeLabel, reqVersionId);
						} else { //will reach here if version Id is of a leaf draft version.
							msg = "Attempted to update %s draft version %s created by another user.";
							msg = String.format(msg, entityTypeLabel, reqVersionId);
						}
						throw new IllegalStateException(msg);
					} else { //requirement is drafted by current user.
						doCheckOut = false;
					}
				}

				boolean updateOnly = false;

				ReqDetailsCrudVO reqDetailsCrudVO = reqCrudVO.getReqDetails();

				if(doCheckOut){

					try{

						String statDomVal = "";
						// The status being applied decides whether an e-signature is needed. When
						// no new status is given, the current status of the version decides. Flag1
						// equal to "Y" means a signature is required.
						Long status = (reqDetailsCrudVO.getStatus() != null) ? reqDetailsCrudVO.getStatus().getDomainValuePK() : null;
						if(status != null) {
							statusDV = DomainValuesFactory.findByPrimaryKey(session,status);
							statDomVal = statusDV.getDomainValue();
							eSignRequired = (statusDV.getFlag1() != null && statusDV.getFlag1().toString().equals("Y")) ? true : false;
							LOGGER.debug(" !! eSignRequired  1 " + eSignRequired);
						} else {
							statDomVal = reqVersion.getStatus().getDomainValue();
							eSignRequired = (reqVersion.getStatus().getFlag1() != null && reqVersion.getStatus().getFlag1().toString().equals("Y")) ? true : false;
							LOGGER.debug(" !! eSignRequired  3 " + reqVersion.getStatus().getFlag1());
						}

						LOGGER.debug(" !! eSignRequired " + eSignRequired);

						// The e-signature check runs before checkout so that no new version is
						// created for an item that would be rejected.
						if(eSignRequired && reqCrudVO.getSignedUserVO() == null) {

							message = String.format(ALMApplicationProperties.REQTCASE_BULKUPDATE_ESIGN_REQUIRED, statDomVal);
							throw new StestException(message);
						}
					}catch(StestException ex) {
							LOGGER.debug(":@message : "+ex.getMessage());
							// The message is rethrown without the original stack trace. The outer
							// catch still records it in the error map.
							throw new StestException(ex.getMessage());
					}

					//Call to handleCheckOutRequirement
					CheckOutParamsVO checkOutParams = new CheckOutParamsVO();
					checkOutParams.setProjectId(projectId);
					checkOutParams.setVersionId(reqVersionId);
					String[] versionIdsArray = {reqVersionId.toString()};
					checkOutParams.setVersionIdsArray(versionIdsArray);
					checkOutParams.setUserId(userId);
					checkOutParams.setRoleIdCsv(roleIdCsv);
					checkOutParams.setGroupIdCsv(groupIdCsv);

					try{
						//Create new version if required and check out
						statusVO = reqService.handleCheckOutRequirement(session, tenantVO, checkOutParams);
						session.flush();
					} catch(AuthorizationFailedException afe){
						message = ALMApplicationProperties.REQTCASE_BULKUPDATE_ERROR_USER_NOT_AUTHORIZED_TO_UPDATE;
						RequirementType requirementType = requirement.getRequirementType();
						message = String.format(message, requirementType.getDisplayNamePlural());
						LOGGER.debug(":@message : "+message);
						throw new StestException(message);
					} catch(StestException ex) {
						message = ALMApplicationProperties.REQTCASE_BULKUPDATE_ERROR_CHECKOUT_FAILED;
						// The item gets the detailed checkout error, while the thrown exception
						// carries the summary message used as the error map key.
						bulkUpdateMessageVO.setErrorMessage(ex.getMessage());
						LOGGER.debug(":@message : "+message);
						throw new StestException(message);
					}

					if(!statusVO.isSuccessful()){
						message = statusVO.getMessage();
						LOGGER.debug(":@message : "+message);
						throw new StestException(message);
					}
					// Checkout may create a new version, so the requirement is refreshed from the
					// database before its state is used again.
					session.refresh(requirement);

					// After a checkout, the version to update and check in is the one returned by
					// the checkout, not the version id passed in.
					versionToCommitId = statusVO.getVersionId();
					updateOnly = false;

				} else {

					//update only, without check out
					if(requirement.getUncommittedVersion() != null){
						versionToCommitId = requirement.getUncommittedVersion().getId();
					} else {
						versionToCommitId = workingVersion.getId();
					}
					updateOnly = true;
				}

				reqCrudVO.setReqId(reqId);
				reqCrudVO.setReqVersionId(versionToCommitId);
				String[] reqIdsArray = {reqId};
				reqCrudVO.setReqIdsArray(reqIdsArray);
				String[] versionIdsArray = {versionToCommitId.toString()};
				reqCrudVO.setVersionIdsArray(versionIdsArray);
				// The "Y" bulk flag and the single-element id arrays shape this one-item update as
				// a bulk request for the requirement service.
				reqCrudVO.setBulkFlag("Y");
				reqDetailsCrudVO.setReqTypeId(reqTypeId);
				//Call handleUpdateAndCheckInRequirement OR handleUpdateRequirement 
				try{
					if(updateOnly){
						LOGGER.debug(":@Before handleUpdateRequirement reqId:"+reqCrudVO.getReqId());
						reqService.handleUpdateRequirement(session, tenantVO, reqCrudVO);
						session.flush();
					} else {
						LOGGER.debug(":@Before handleUpdateAndCheckInRequirement reqId:"+reqCrudVO.getReqId());
						reqService.handleUpdateAndCheckInRequirement(session, tenantVO, reqCrudVO);
						session.flush();
					}
				} catch(StestException ex) {
					// The summary failure message depends on whether the project is a backlog
					// project or a requirement project.
					if(isFromBacklogModule) {
						message = ALMApplicationProperties.BACKLOG_BULKUPDATE_ERROR_BACKLOG_ITEMS_UPDATE_FAILED;
					} else {
						message = ALMApplicationProperties.REQTCASE_BULKUPDATE_ERROR_CHECKIN_FAILED;
					}
					bulkUpdateMessageVO.setErrorMessage(ex.getMessage());
					LOGGER.debug(":@message : "+message);
					throw new StestException(message);
				}
			}

			try{
				// Schedule details are updated after the requirement update or check-in, in the
				// same transaction, so their failure rolls back the whole item.
				if(reqBulkUpdateVO.isUpdateScheduleDetails()){
					reqService.updateScheduleDetails(session, tenantVO, reqCrudVO);
					session.flush();
				}
			} catch(StestException ex) {
				message = String.format(ALMApplicationProperties.BACKLOG_BULKUPDATE_ERROR_SCHEDULE_DETAILS_UPDATE_FAILED, reqType.getDisplayName());
				bulkUpdateMessageVO.setErrorMessage(ex.getMessage());
				LOGGER.debug(":@message : "+message);
				throw new StestException(message);
			}

		} catch(StestException se) {
			LOGGER.printStackTrace(se);
			utx.setRollbackOnly();
			// The error map collects one entry per failed version. The bulk update message VO may
			// still be null if the failure came before the requirement was loaded.
			ReqAndTestCaseServiceUtilities.appendToErrorMap(errorMap, se.getMessage(), bulkUpdateMessageVO);
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			utx.setRollbackOnly();
			// Unexpected failures are recorded with the generic internal error message, and the
			// cause is kept only in the wrapped StestSystemException and the log.
			ReqAndTestCaseServiceUtilities.appendToErrorMap(errorMap, ALMApplicationProperties.INTERNAL_SERVER_ERROR_MSG, bulkUpdateMessageVO);
			throw new StestSystemException(th);
		} finally {
			try {
				// The status is read once, before the flush below, so only a rollback mark set
				// earlier in this method or by the container chooses rollback over commit here.
				int status = utx.getStatus();
				if (Status.STATUS_MARKED_ROLLBACK != status) { // not marked for rollback: flush pending changes before commit
					try {
						session.flush();
					} catch(Throwable th){
						LOGGER.printStackTrace(th);
						utx.setRollbackOnly();
					}
				}

				if (Status.STATUS_MARKED_ROLLBACK == status) {
					utx.rollback();
				} else {
					// Every version reaching this point either commits or rolls back in its own
					// transaction, so one failing item in a bulk update leaves earlier items
					// committed.
					utx.commit();
				}
			} catch(Throwable th){
				LOGGER.debug(":@ThrowableInFinallyCatch_message : "+th.getMessage());
				// An exception thrown here replaces any exception already propagating from the try
				// block, so the caller sees a StestSystemException wrapping the transaction
				// failure instead.
				throw new StestSystemException(th);
			}
			LOGGER.debug(":@updateRequirement()_method_end_in_ReqBulkUploadServiceBeanImpl_class....");
		}
	}

	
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
				
				
				com.tcs.stest.alm.service.CollaborationServiceBeanImpl collaborationService = new com.tcs.stest.alm.service.CollaborationServiceBeanImpl();
				
				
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

	/**
	 * Reads the cells of one spreadsheet row of a backlog import, validates and converts the values
	 * into a BacklogVO (added to the backlogs list) and returns the errors found for the row.
	 */
	private ArrayList<String> validateRowAndPopulateVOBLog(Session session,
			String reqId, 
			RowUploadParams rowUploadParams, 
			BulkUploadParamsVO params,
			Long blogTypeId,
			boolean isFromBacklogModule,
			UserSettings userSettings) throws StestException {
		// These per-row link flags and arrays are fields, not locals, so they are cleared first;
		// otherwise a row without link columns would keep the links read from the previous row.
		isLinkBlog=false;
		isLinkTcase=false;
		isLinkTags=false;
		isLinkDocs=false;
		csvLinkBlog="";
		tCaseLink=null;
		tagsForBlog=null;
		docsLink=null;
		Boolean valueSpecified=false,columnSpecified=false, noBlankCells=false;
		LOGGER.debug("reqId===>" + reqId);
		int rowNo = rowUploadParams.getRowNo();
		Sheet inputSheet = rowUploadParams.getInputSheet();
		ReqImportConfigVO importConfig = rowUploadParams.getImportConfig();
		FieldRegister fieldRegister = rowUploadParams.getFieldRegister();		
		HashMap<String, Long> statusDVMap = rowUploadParams.getStatusDVMap();
		LOGGER.debug("statusDVMap===>" + statusDVMap);
		HashMap<String, Long> priorityDVMap = rowUploadParams.getPriorityDVMap();
		Map customFieldDataVOMap = rowUploadParams.getCustomFieldDataVOMap();
		HashMap<String, DomainValueVO> 	deletedReqPrioritiesDVMap =	rowUploadParams.getDeletedReqPrioritiesDVMap();
		HashMap<String, DomainValueVO> 	deletedStatusDVMap =	rowUploadParams.getDeletedStatusDVMap();
		ArrayList<String> rowErrors = new ArrayList<String>();
		String estimateCount = "";
		String[] traceToCSV = null;
		String[] traceFromCSV = null;	
		HashMap<String, Integer> reqFieldColNos = fieldRegister.getEntityFieldColNos();
		LOGGER.debug("#####reqFieldColNos " + reqFieldColNos);		
		Long projectId = rowUploadParams.getParams().getProjectId();
		String userId = rowUploadParams.getParams().getUserId();
		LOGGER.debug("userid in validate row in bulkupload-----" + userId);
		String[] trcToCSV = null;
		String[] trcFromCSV = null;	
		Boolean isRegular = false;
		AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
		Long userPK = appUser.getId();
		RowFieldValidator fieldValidator = new RowFieldValidator();
		fieldValidator.setSheet(inputSheet);
		fieldValidator.setEntityFieldColNos(reqFieldColNos);
		fieldValidator.setUserPK(userPK);		
		fieldValidator.setUserSettings(userSettings);

		// The header row number is 1-based in the parameters; the sheet lookup below needs the
		// 0-based index, so a header on row 3 becomes index 2.
		int headerRowNoAsInt = Integer.parseInt(params.getHeaderRowNo());
		Integer headerRowNumber = new Integer(headerRowNoAsInt - 1);		
		String roleIdCsv = params.getRoleIdCsv();
		String groupIdCsv = params.getGroupIdCsv();
		String colHeaderName = null;
		boolean nullable = false;
		Long statusPK = null;
		List startStateList  = null;						
		LOGGER.debug("Params default status ,prioriyt " + params.getDefaultStatus() + " " + params.getDefaultPriority());
		LOGGER.debug("FIRST valueSpecified " + valueSpecified + " columnSpecified  " + columnSpecified + " noBlankCells "+ noBlankCells);
		String wizColHeaderName = null;

		Long defaultStatus = params.getDefaultStatus();

		Long defaultItemType = params.getDefaultItemType();

		Long defaultPhase = params.getDefaultPhase();

		Long defaultTeam = params.getDefaultTeam();

		Long defaultRelease = params.getDefaultRelease();

		Long defaultItemSubType = params.getDefaultItemSubType();
		Long defaultProjectUser = params.getDefaultOwner();
		Long estimateDomainLong = params.getDefaultEstimateDomainValue();
		Long defaultEstimate = params.getDefaultEstimate();
		Long defaultDValue = params.getDefaultEstimateDomainValue();
		LOGGER.debug("defaultStatus====>" + defaultStatus);
		LOGGER.debug("defaultItemType====>" + defaultItemType);
		LOGGER.debug("defaultPhase====>" + defaultPhase);
		LOGGER.debug("defaultTeam====>" + defaultTeam);
		LOGGER.debug("defaultRelease====>" + defaultRelease);
		LOGGER.debug("defaultItemSubType====>" + defaultItemSubType);
		LOGGER.debug("defaultProjectUser====>" + defaultProjectUser);
		LOGGER.debug("estimateDomainLong====>" + estimateDomainLong);
		LOGGER.debug("defaultEstimate====>" + defaultEstimate);
		LOGGER.debug("defaultDValue====>" + defaultDValue);
		ReqImportFieldMappingVO fieldMapping = importConfig.getFieldMapping();
		nullable = true;
		BacklogVO backlogVO = new BacklogVO();
		ReqImportBasicDetailsMappingVO basicDetailsMapping = fieldMapping.getBasicDetails();					
		backlogVO.setFromImport(true);
		Long typePK = null;
		String summary = null;
		String ownerId = null;
		Long releaseId = null;

		HashMap<String, String> projectUserDVMap = rowUploadParams.getProjectUserDVMap();					
		HashMap<String, Long> backlogItemDVMap = rowUploadParams.getBacklogItemDVMap();	
		HashMap<String, Long> backlogSubMap = rowUploadParams.getBacklogSubTypeDVMap();	
		HashMap<String, Long> releaseMap = rowUploadParams.getReleasesMap();
		HashMap<String, Long> sprintMap = rowUploadParams.getPhasesMap();
		HashMap<String, Long> backlogDVMap = rowUploadParams.getBacklogDVMap();

		Backlog blogToUpdate = null;
		boolean skipCheck = false;
		HashMap<String, DomainValueVO> deletedItemTypesDVMap = rowUploadParams.getDeletedItemTypesDVMap();					
		backlogVO.setIsUpdate(false);
		Project currentProject = com.tcs.stest.base.entity.ProjectFactory.findByPrimaryKey(session, projectId);
		// in a portfolio workspace the backlog is tagged to a program
		Long programID = null;
		// Only a portfolio workspace tags backlogs to a program; an unknown program name adds a
		// row error and leaves programID null.
		if(currentProject.getPortfolioProject()){
			colHeaderName = basicDetailsMapping.getTableCellTextForPrograms();
			LOGGER.debug("COL HEADER NAME " + colHeaderName);
			if (colHeaderName != null && !"".equals(colHeaderName)) {
				columnSpecified = true;
				String fieldValue = fieldValidator.getFieldValue(rowNo, colHeaderName, true, true);                      

				LOGGER.debug("fieldValue for PRogra"+ fieldValue);
				if (fieldValue != null && !"".equals(fieldValue)) {
					try{
						// The program list is copied before it is turned into a lookup map, so the
						// shared parameter list is not handed to the validator.
						List programs = copyListOfArrays(params.getAllProgramsList());
						if(programs != null && programs.size() != 0){
							valueSpecified = true;
							programID = fieldValidator.validateLOVField(ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_OUT_XL_FIELD_LABEL_PROGRAM,fieldValue.trim(), getMasterDataAsMap(programs));                       
						}
					}
					catch(StestException ex){
						LOGGER.error("EXCEPTION in programID===>" + ex.getMessage());
						fieldValidator.getRowErrors().add(ex.getMessage());
					}
				}else if(null!=params.getDefaultProgram()){
					programID = params.getDefaultProgram();
				}
			}else if(null!=params.getDefaultProgram()){
				programID = params.getDefaultProgram();
			}
			LOGGER.debug("###########params.getDefaultProgram() " +  params.getDefaultProgram());
			LOGGER.debug("###########getProgram "+ programID);
			if(null!=programID){
				backlogVO.setTaggedWorkspaceId(programID);
			}
		}
		columnSpecified=false;
		valueSpecified=false;
		LOGGER.debug("valueStreamID valueSpecified " + valueSpecified + " columnSpecified  " + columnSpecified + " noBlankCells " + noBlankCells);


		Long BLogID = null;
		colHeaderName = basicDetailsMapping.getBacklogId();
		LOGGER.debug("COL HEADER NAME " + colHeaderName);
		if (colHeaderName != null && !"".equals(colHeaderName)) {
			columnSpecified = true;
			String fieldValue = fieldValidator.getFieldValue(rowNo, colHeaderName, true, true);                      

			if (fieldValue != null && !"".equals(fieldValue)) {
				valueSpecified = true;
				backlogVO.setBlogId(fieldValue);
				LOGGER.debug("fieldValue===BlogId>" + fieldValue);
				// In a portfolio workspace the backlog id is resolved within the program, not the
				// project, so programID must be settled before this lookup.
				if(currentProject.getPortfolioProject()){
					LOGGER.debug("@@@@@@ program Id in import : "+programID);
					blogToUpdate = BacklogFactory.findByBacklogId(session,fieldValue,programID);
				}else{
				blogToUpdate = BacklogFactory.findByBacklogId(session,fieldValue,projectId);
				}
				if(blogToUpdate!=null){
					// A story already in a sprint whose state type is "B" is refused; skipCheck
					// then bypasses all remaining field validation for the row.
					if(params.getBacklogTypeDomainValue().equalsIgnoreCase("Story")){
						LOGGER.debug("backlog : " +blogToUpdate.getBacklogId());
						// a story whose sprint is completed cannot be modified
						try{
							if (blogToUpdate.getSprint()!=null && blogToUpdate.getSprint().getStatus().getStateType().equalsIgnoreCase("B")) {
								LOGGER.debug("backlog.getSprint().NAME : " +blogToUpdate.getSprint().getName());
								skipCheck = true;
								
								String messageId = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_CANNOT_UPDATE_COMPLETED_SPRINT_STORY;
								String message = String.format(messageId);

								String errCode = "ERR_APP_001";
								// The exception is thrown only to be caught below, so the message
								// is recorded as a row error without aborting the row loop.
								ReqAndTestCaseServiceUtilities.throwStestException(message, errCode);
							}
						}
						catch(StestException ex){
							fieldValidator.getRowErrors().add(ex.getMessage());
						}
					}
					// An existing backlog of another type is reported but skipCheck stays as set,
					// so field validation still runs on this row.
					if(blogToUpdate.getBacklogType().getId().compareTo(params.getBlogTypeId())!=0){
						fieldValidator.getRowErrors().add(blogToUpdate.getBacklogType().getDisplayName() + " Backlogs cannot be updated from this Type");
					}
					else{
						// Fields marked here make the VO an update of the found backlog rather
						// than a new insert.
						skipCheck=false;
						backlogVO.setBlogPk(blogToUpdate.getId());

						backlogVO.setLastReadOn(new Timestamp(System.currentTimeMillis()));
						backlogVO.setIsDefectStory("");
						backlogVO.setFromTraditionalWorkspace(false);
						backlogVO.setReassignFlag(false);
						backlogVO.setIsUpdate(true);
						backlogVO.setCreatedByUserId(params.getUserId());

						backlogVO.setBlogId(fieldValue);
						boolean isPortFolioBlog =  blogToUpdate.getIsPortfolioBacklog()!=null ? (blogToUpdate.getIsPortfolioBacklog().equalsIgnoreCase("Y") ? true:false) : false;

						if(isPortFolioBlog && currentProject.getPortfolioProject()){
							LOGGER.debug("A portFolio Backlog and a portfolio WS");
						}

						else if(!isPortFolioBlog && !currentProject.getPortfolioProject()){
							LOGGER.debug("Neither A portFolio Backlog nor a portfolio WS");
						}else if(blogToUpdate.getProject().getPortfolioProject() && !currentProject.getPortfolioProject()){
						}
					}
				}
				else{
					fieldValidator.getRowErrors().add("Backlog with ID " + fieldValue+" does not exist or is Invalid for this Project");
				}
			}
		}
		// A row counts as non-blank once any checked column had a value; this flag is sticky, so
		// later resets of columnSpecified and valueSpecified never clear it.
		noBlankCells = noBlankCells || (columnSpecified && valueSpecified);
		columnSpecified = false;
		valueSpecified=false;
		LOGGER.debug("BID valueSpecified " + valueSpecified + " columnSpecified  " + columnSpecified + " noBlankCells "+ noBlankCells);
		// When skipped, the row is neither validated nor added to the backlogs list, and only the
		// errors gathered so far are returned.
		if(!skipCheck)
		{
			if(params.getBacklogTypeDomainValue().equalsIgnoreCase("Story"))
			{
				colHeaderName = basicDetailsMapping.getTableCellTextForParentBacklog();
				LOGGER.debug("COL HEADER NAME " + colHeaderName);
				if (colHeaderName != null && !"".equals(colHeaderName)) {
					columnSpecified = true;
					String fieldValue = fieldValidator.getFieldValue(rowNo, colHeaderName, true, true);                      

					if (fieldValue != null && !"".equals(fieldValue)) {
						valueSpecified = true;
						backlogVO.setParentBlogId(fieldValue);
						LOGGER.debug("fieldValue===ParentBlogId>" + fieldValue);
						// Parent stories are always looked up in the current project, even in a
						// portfolio workspace.
						Backlog parentBlog = BacklogFactory.findByBacklogId(session,fieldValue,projectId);
						if(parentBlog!=null){
							backlogVO.setParentBlogId(parentBlog.getBacklogId());
							backlogVO.setParentBlogPk(parentBlog.getId());
							backlogVO.setUpdateParent(true);
							backlogVO.setSplittingBacklog(false);
						}
						else{
							fieldValidator.getRowErrors().add("Parent Backlog with ID " + fieldValue+" does not exist");
						}
					}
				}
				columnSpecified=false;

				valueSpecified=false;
				LOGGER.debug("parent  valueSpecified " + valueSpecified + " columnSpecified  " + columnSpecified + " noBlankCells "+ noBlankCells);
			}
			//for feature type
			if(params.getBacklogTypeDomainValue().equalsIgnoreCase("Feature"))
			{
				List valueStreamTOProject = null;
				// The value streams that bound initiative and capability lookups come from the
				// backlog being updated first, then from the project when not in a portfolio
				// workspace.
				if(blogToUpdate!=null && blogToUpdate.getValueStream()!=null){
					valueStreamTOProject = new ArrayList();
					valueStreamTOProject.add(blogToUpdate.getValueStream().getId());		
					LOGGER.debug("blogToUpdate.getValueStream().getId()"+blogToUpdate.getValueStream().getId());
				}						

				if(!currentProject.getPortfolioProject() && (valueStreamTOProject==null || valueStreamTOProject.isEmpty())){
					List tempVS = ValueStreamFactory.findByProjectFK(session, projectId);
					if(tempVS==null || tempVS.isEmpty()){}
					else{
						valueStreamTOProject = new ArrayList();
						for (Object o :tempVS){ 
							Long vsID = new Long(o.toString());
							valueStreamTOProject.add(vsID);
							LOGGER.debug("o.toString()"+o.toString());
						}	

					}


				}
				//getParentInitiative
				colHeaderName = basicDetailsMapping.getTableCellTextForInitiative();
				Long parentInitID = null;
				String fieldValueInitiative = null;
				LOGGER.debug("COL HEADER NAME " + colHeaderName);
				if (colHeaderName != null && !"".equals(colHeaderName)) {
					columnSpecified = true;
					String fieldValue = fieldValidator.getFieldValue(rowNo, colHeaderName, true, true);                      
					fieldValueInitiative = fieldValue;
					if (fieldValue != null && !"".equals(fieldValue)) {
						valueSpecified = true;
						LOGGER.debug("fieldValue===INITIATIVEID>" + fieldValue);
						Map portfolioWorkSpaceMap = BaseUtilities.getPortfolioWorkspaceDetails(session);
						Long portfolioProjectId = (Long) portfolioWorkSpaceMap.get("projectId");
						// Initiatives live in the portfolio workspace, so the lookup is limited by
						// that workspace's project id and the allowed value streams.
						PortfolioBacklog parentInit = PortfolioBacklogFactory.findByPortfolioBacklogIdandValueStreamandProjectID(session,fieldValue,projectId,valueStreamTOProject,portfolioProjectId);
						if(parentInit!=null){
							parentInitID = parentInit.getId();
							backlogVO.setParentInitiativePk(parentInitID);
							backlogVO.setUpdateParent(true);
						}
						else{
							fieldValidator.getRowErrors().add("Parent INITIATIVE with ID " + fieldValue+" does not exist");
						}
					}
				}
				columnSpecified=false;
				valueSpecified=false;
				LOGGER.debug("INITIATIVE  valueSpecified " + valueSpecified + " columnSpecified  " + columnSpecified + " noBlankCells "+ noBlankCells);



				colHeaderName = basicDetailsMapping.getTableCellTextForCapabilities();
				// Cleared when a specific error has already been added, so the generic not-found
				// messages below are not added as well.
				boolean errorFlagForPortFolio = true;
				LOGGER.debug("COL HEADER NAME " + colHeaderName);
				if (colHeaderName != null && !"".equals(colHeaderName)) {
					columnSpecified = true;
					String fieldValue = fieldValidator.getFieldValue(rowNo, colHeaderName, true, true);                      

					if (fieldValue != null && !"".equals(fieldValue)) {
						valueSpecified = true;

						LOGGER.debug("fieldValue===CapabilityID>" + fieldValue);
						PortfolioBacklog parentCap = null;
						// In a portfolio workspace the capability is matched to the parent
						// initiative directly; otherwise it must belong to one of the allowed
						// value streams.
						if(currentProject.getPortfolioProject())
						parentCap = PortfolioBacklogFactory.findByPortfolioBacklogIdAndParent(session,fieldValue,projectId,parentInitID);
						else if(valueStreamTOProject != null && !valueStreamTOProject.isEmpty())
						parentCap = PortfolioBacklogFactory.findByPortfolioBacklogIdandValueStream(session,fieldValue,valueStreamTOProject,parentInitID);
						else if(parentInitID!=null)
						{
							fieldValidator.getRowErrors().add(fieldValue+" is not a child of "+fieldValueInitiative+". Hence Cannot be linked");	
							errorFlagForPortFolio = false;

						}else{
							fieldValidator.getRowErrors().add("Program is not tagged to any value streams. Please tag value stream before linking parent capabilities");
							errorFlagForPortFolio = false;
						}
						if(parentCap!=null){
							backlogVO.setParentCapabilityPk(parentCap.getId());
							backlogVO.setUpdateParent(true);
						}else if(parentInitID!=null&&errorFlagForPortFolio){
							fieldValidator.getRowErrors().add(fieldValue+" is not a child of "+fieldValueInitiative+". Hence Cannot be linked");
						}else if(errorFlagForPortFolio){
							fieldValidator.getRowErrors().add("Parent Capability with ID " + fieldValue+" does not exist ");
						}
					}
				}
				columnSpecified=false;
				valueSpecified=false;
				LOGGER.debug("Capability  valueSpecified " + valueSpecified + " columnSpecified  " + columnSpecified + " noBlankCells "+ noBlankCells);

			}

			colHeaderName = basicDetailsMapping.getStatus();

			LOGGER.debug("COL HEADER for blog status " + colHeaderName);   

			if (colHeaderName != null && !"".equals(colHeaderName)) {
				columnSpecified = true;
				String fieldValue = fieldValidator.getFieldValue(rowNo, colHeaderName, true, true);                      
				LOGGER.debug("fieldValue===>" + fieldValue);

				if (fieldValue != null && !"".equals(fieldValue)) {
					try{
						statusPK = fieldValidator.validateLOVField(
								ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_BACKLOG_STATUS,
								fieldValue.trim(), statusDVMap);                       
						LOGGER.debug("fieldValue===>" + statusPK);
					}
					catch(StestException ex){
						LOGGER.error("EXCEPTION in blog status===>" + ex.getMessage());
						fieldValidator.getRowErrors().add(ex.getMessage());
					}
				}else{
					// A blank cell or unmapped column falls back to the default status, which may
					// itself be null.
					statusPK = defaultStatus;
				}
			}else{
				statusPK = defaultStatus;
			}
			if(statusPK != null) {
			// for an update, check that the user's roles may change the backlog to this status
			if(backlogVO.getBlogPk()!=null){
				StestUtilities.throwErrorIfNull(blogToUpdate, "blogToUpdate");
				BacklogType backlogType = blogToUpdate.getBacklogType();
				String entityTypeDisplayName = backlogType.getDisplayName();
				// The status domain category is built from the type id, so a type id of 7 gives
				// "BLOG-STATUS-7".
				String domainCatId = "BLOG-STATUS-" + blogTypeId;
				Long [] roleIds = null;
				if((roleIdCsv != null) && !("".equals(roleIdCsv.trim()))) {
					LOGGER.debug("projectId " + projectId + " roleIdCSV " + roleIdCsv);
					// Role ids come as a comma separated list, for example "3,5" giving {3, 5}; a
					// blank list passes null roles.
					String [] roleIdsAsString = roleIdCsv.split(",");
					roleIds = ReqAndTestCaseServiceUtilities.convertStringArrayToLongArray(roleIdsAsString);
					LOGGER.debug("ROLE IDS " + roleIds);
				}

				DomainValues statusDV = 
						com.tcs.stest.base.entity.DomainValuesFactory.findByPrimaryKey(session, statusPK);
				try{
					ReqAndTestCaseServiceUtilities.authorizeChangeStatus(session, statusDV, domainCatId, projectId, 
							roleIds, false, entityTypeDisplayName);
				}catch(StestException ex){
					fieldValidator.getRowErrors().add(ex.getMessage());
				}
			}                    		
			backlogVO.isUpdateStatus();
			}
			noBlankCells = noBlankCells || (columnSpecified && valueSpecified);
			columnSpecified = false;
			valueSpecified=false;                  		            		
			LOGGER.debug("PRI valueSpecified " + valueSpecified + " columnSpecified  " + columnSpecified + " noBlankCells "+ noBlankCells);

			// The status is set even when statusPK is null, so the VO always carries a status
			// value object.
			backlogVO.setStatus(BulkUploadUtilities.getDomainValueVO(statusPK));
			colHeaderName = basicDetailsMapping.getSummary();
			LOGGER.debug("COL HEADER NAME " + colHeaderName);
			if (colHeaderName != null && !"".equals(colHeaderName)) {
				columnSpecified = true;
				String fieldValue = fieldValidator.getFieldValue(rowNo, colHeaderName, true, true);                      

				if (fieldValue != null && !"".equals(fieldValue)) {
					valueSpecified = true;
					summary=fieldValidator.validateTextField(rowNo,colHeaderName,false);
				}
			}
			noBlankCells = noBlankCells || (columnSpecified && valueSpecified);
			columnSpecified = false;
			valueSpecified=false;
			LOGGER.debug("summaryvalueSpecified " + valueSpecified + " columnSpecified  " + columnSpecified + " noBlankCells "+ noBlankCells);
			backlogVO.setSummary(summary);
			colHeaderName = basicDetailsMapping.getDescription();
			if (colHeaderName != null && !"".equals(colHeaderName)) {
				columnSpecified = true;
			}
			// The description is read whether or not a column is mapped; nullable lets an empty
			// cell pass without an error.
			String description = fieldValidator.validateTextField(rowNo, colHeaderName, nullable);
			backlogVO.setDescription(description);
			if (description != null && !"".equals(description)) {
				valueSpecified = true;
			}
			noBlankCells = noBlankCells || (columnSpecified && valueSpecified);
			columnSpecified = false;
			valueSpecified=false;
			colHeaderName = basicDetailsMapping.getBlogType();
			LOGGER.debug("COL HEADER NAME " + colHeaderName);
			if (colHeaderName != null && !"".equals(colHeaderName)) {
				columnSpecified = true;
				String fieldValue = fieldValidator.getFieldValue(rowNo, colHeaderName, true, true);                      

				if (fieldValue != null && !"".equals(fieldValue)) {
					try{
						valueSpecified = true;
						typePK = fieldValidator.validateLOVField(ALMApplicationProperties.BULK_UPLOAD_REQ_FIELD_TYPE,
								fieldValue.trim(), backlogItemDVMap);
					}
					catch(StestException ex){
						LOGGER.error("EXCEPTION in BlogType===>" + ex.getMessage());
						fieldValidator.getRowErrors().add(ex.getMessage());
					}
				}else{
					LOGGER.warn("Default Item Type "+  defaultItemType);
					typePK = defaultItemType;
				}
			}
			else{
				LOGGER.warn("Default Item Type "+  defaultItemType);
				typePK = defaultItemType;
			}
			noBlankCells = noBlankCells || (columnSpecified && valueSpecified);
			columnSpecified = false;
			valueSpecified=false;                  		            		
			LOGGER.debug("itemtype valueSpecified " + valueSpecified + " columnSpecified  " + columnSpecified + " noBlankCells "+ noBlankCells);
			// The id is set explicitly on the returned value object so a null typePK still ends up
			// as a null id.
			DomainValueVO itemDomValVO = BulkUploadUtilities.getDomainValueVO(typePK);
			itemDomValVO.setId(typePK);
			backlogVO.setItemType(itemDomValVO);
			//subtype is only for feature
			if(params.getBacklogTypeDomainValue().equalsIgnoreCase("Feature"))
			{
				Long subType = null;
				colHeaderName = basicDetailsMapping.getBlogSubType();                   
				LOGGER.debug("COL HEADER NAME " + colHeaderName);
				if (colHeaderName != null && !"".equals(colHeaderName)) {
					columnSpecified = true;
					String fieldValue = fieldValidator.getFieldValue(rowNo, colHeaderName, true, true);                      

					if (fieldValue != null && !"".equals(fieldValue)) {
						try{
							valueSpecified = true;
							subType = fieldValidator.validateLOVField(ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_OUT_XL_FIELD_LABEL_SUB_TYPE	,
									fieldValue.trim(), backlogSubMap);  
							LOGGER.debug("@@@SubType Field Value " + fieldValue);

						}
						catch(StestException ex){
							LOGGER.error("EXCEPTION in BlogSubtype===>" + ex.getMessage());
							fieldValidator.getRowErrors().add(ex.getMessage());
						}
					}else{
						LOGGER.debug("@@@defaultSubType "+  defaultItemSubType);
						if(null != defaultItemSubType){
							subType = defaultItemSubType;
						}
					}
				}else{
					LOGGER.debug("@@@defaultSubType "+  defaultItemSubType);
					if(null != defaultItemSubType){
						subType = defaultItemSubType;
					}
				}
				if(null != subType){
					backlogVO.isUpdateSubType();
				}
				noBlankCells = noBlankCells || (columnSpecified && valueSpecified);
				columnSpecified = false;
				valueSpecified=false;                  		            		
				LOGGER.debug("subType valueSpecified " + valueSpecified + " columnSpecified  " + columnSpecified + " noBlankCells "+ noBlankCells);
				itemDomValVO = BulkUploadUtilities.getDomainValueVO(subType);
				itemDomValVO.setId(subType);
				backlogVO.setSubType(itemDomValVO);
			}

			// Owner, release, team, sprint and benefits apply only to features and stories outside
			// a portfolio workspace; portfolio workspaces use enterprise release and value stream
			// instead.
			if(params.getBacklogTypeDomainValue().equalsIgnoreCase("Feature")||params.getBacklogTypeDomainValue().equalsIgnoreCase("Story")){
				if(!currentProject.getPortfolioProject()){
			// The default owner is used unless a cell value validates; an invalid owner keeps the
			// default and also adds an error.
			ownerId = params.getDefaultProjectUser();
			colHeaderName = basicDetailsMapping.getOwner();
			LOGGER.debug("COL HEADER NAME " + colHeaderName);
			if (colHeaderName != null && !"".equals(colHeaderName)) {
				columnSpecified = true;
				String fieldValue = fieldValidator.getFieldValue(rowNo, colHeaderName, true, true);                      

				if (fieldValue != null && !"".equals(fieldValue)) {
					try{
						valueSpecified = true;
						ownerId = fieldValidator.validateUserSelectField(session, reqId,
								ALMApplicationProperties.BULK_UPLOAD_REQ_FIELD_OWNER, fieldValue.trim(),
								projectUserDVMap,projectId);

					}
					catch(StestException ex){
						LOGGER.error("EXCEPTION in OWNER===>" + ex.getMessage());
						fieldValidator.getRowErrors().add(ex.getMessage());
					}
				}
			}
			if(ownerId != null && !"".equals(ownerId.trim())) { 
				backlogVO.setOwnerId(ownerId);
				backlogVO.isUpdateOwner();									
			}
			columnSpecified = false;
			valueSpecified=false;                  		            		
			LOGGER.debug("owner valueSpecified " + valueSpecified + " columnSpecified  " + columnSpecified + " noBlankCells "+ noBlankCells);

			colHeaderName = basicDetailsMapping.getRelease();
			LOGGER.debug("COL HEADER NAME " + colHeaderName);
			if (colHeaderName != null && !"".equals(colHeaderName)) {
				columnSpecified = true;
				String fieldValue = fieldValidator.getFieldValue(rowNo, colHeaderName, true, true);                      

				if (fieldValue != null && !"".equals(fieldValue)) {
					try{
						valueSpecified = true;
						releaseId = fieldValidator.validateLOVField(
								ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_RELEASE,
								fieldValue.trim(), releaseMap);                       
					}
					catch(StestException ex){
						LOGGER.error("EXCEPTION in Release===>" + ex.getMessage());
						fieldValidator.getRowErrors().add(ex.getMessage());
					}
				}
				else{
					if(null != defaultRelease)
					{
						releaseId=defaultRelease;
					}
				}
			}
			else{
				if(null != defaultRelease)
				{
					releaseId=defaultRelease;
				}
			}
			if(null != releaseId){
				backlogVO.setReleaseId(releaseId);	
				backlogVO.setUpdateRelease(true);
			}	
			LOGGER.debug("###########DefaultRelease " +  defaultRelease);
			LOGGER.debug("###########Release "+ releaseId);
			columnSpecified = false;
			valueSpecified=false;
			LOGGER.debug("Release valueSpecified " + valueSpecified + " columnSpecified  " + columnSpecified + " noBlankCells "+ noBlankCells);

			colHeaderName = basicDetailsMapping.getTeam();
			String teamId = null;
			String teamName = null;
			Long team = null;
			LOGGER.debug("COL HEADER NAME " + colHeaderName);
			if (colHeaderName != null && !"".equals(colHeaderName)) {
				columnSpecified = true;
				teamName = fieldValidator.validateTextField(rowNo, colHeaderName, true);
				LOGGER.debug("teamName===inXL=====>" + teamName);

				if (teamName != null) {
					valueSpecified = true;
						LOGGER.debug("teamName===afterParsing=====>" + teamId);
						team = com.tcs.stest.base.entity.TeamFactory.getTeamIdByTeamNameAndProject(session, projectId, teamName);
						if(team!=null ){
							// In a team workspace the only team allowed is the workspace's default
							// team; any other team name is a row error.
							if (!(params.isTeamWorkspace())) {
								LOGGER.debug("saving team name");
								backlogVO.setBlogTeamId(team);
								backlogVO.setUpdateTeam(true);
							}else{
								// compareTo throws if defaultTeam is null, so a team workspace
								// must provide a default team.
								if(team.compareTo(defaultTeam)==0){
									backlogVO.setBlogTeamId(defaultTeam);
								}else{											
									String messageId = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_INVALID_TEAM_WORKSPACE;
									String message = String.format(messageId, teamName);		
									fieldValidator.getRowErrors().add(message);
								}
							}
						}else{											
							String messageId = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_NO_SUCH_TEAM_EXIST;
							String message = String.format(messageId, teamName);		
							fieldValidator.getRowErrors().add(message);
						}
					
					
				}else{
					if(null != defaultTeam){
						backlogVO.setBlogTeamId(defaultTeam);
					}
				}
			}
			else{
				if(null != defaultTeam){
					backlogVO.setBlogTeamId(defaultTeam);
				}
			}
			LOGGER.debug("Backlog Team  valueSpecified " + valueSpecified + " columnSpecified  " + columnSpecified + " noBlankCells "+ noBlankCells);
			
			columnSpecified=false;
			valueSpecified=false;
		
			if(params.getBacklogTypeDomainValue().equalsIgnoreCase("Story")){

				Long phaseId = null;
				colHeaderName = basicDetailsMapping.getPhase();
				LOGGER.debug("COL HEADER NAME " + colHeaderName);
				if (colHeaderName != null && !"".equals(colHeaderName)) {
					columnSpecified = true;
					String fieldValue = fieldValidator.getFieldValue(rowNo, colHeaderName, true, true);                      

					if (fieldValue != null && !"".equals(fieldValue)) {
						try{
							// Sprints are validated only against the sprints of the chosen
							// release; with no release mapped to sprints the sprint cell is
							// silently ignored.
							List sprintListForRelease = (List)(params.getReleaseToSprintMap().get(releaseId));
							if(sprintListForRelease!= null){
								if(sprintListForRelease.size()!=0){
									valueSpecified = true;
									phaseId = fieldValidator.validateLOVField(ALMApplicationProperties.ENTITY_TYPE_LABEL_SPRINT,
											fieldValue.trim(), getMasterDataAsMap(sprintListForRelease));     
								}
							}
							else{
								LOGGER.debug("Ignoring Adding Phase as Release Is not Mentioned");
							}
						}
						catch(StestException ex){
							LOGGER.error("EXCEPTION in Phase===>" + ex.getMessage());
							fieldValidator.getRowErrors().add(ex.getMessage());
						}
					}
					else{
						if(null != defaultPhase)
						{
							phaseId=defaultPhase;
						}
					}
				}
				else{
					if(null != defaultPhase)
					{
						phaseId=defaultPhase;
					}
				}
				LOGGER.debug("###########DefaultphaseId " + defaultPhase);
				LOGGER.debug("###########phaseId "+ phaseId);
				if(null != phaseId)
				{
					backlogVO.setSprintId(phaseId);
					backlogVO.setUpdateSprint(true);
				}
				columnSpecified = false;
				valueSpecified=false;
				LOGGER.debug("phaseId valueSpecified " + valueSpecified + " columnSpecified  " + columnSpecified + " noBlankCells "+ noBlankCells);


			}else{
			colHeaderName = basicDetailsMapping.getBenefits();
			if (colHeaderName != null && !"".equals(colHeaderName)) {
				columnSpecified = true;

			}
			String benefits = fieldValidator.validateTextField(rowNo, colHeaderName, nullable);
			
			if (benefits != null && !"".equals(benefits)) {
				valueSpecified = true;
				backlogVO.setBenefits(benefits);									

			}else{
				backlogVO.setBenefits(params.getDefaultBenefits());
			}
			
			LOGGER.debug("@@@defaultBenefits  " + params.getDefaultBenefits());
			LOGGER.debug("@@@Benefits  " + benefits);
			columnSpecified=false;
			valueSpecified=false;
			}
				}
				else{
					Long entId = null;
					colHeaderName = basicDetailsMapping.getRelease();
					LOGGER.debug("COL HEADER NAME " + colHeaderName);
					if (colHeaderName != null && !"".equals(colHeaderName)) {
						columnSpecified = true;
						String fieldValue = fieldValidator.getFieldValue(rowNo, colHeaderName, true, true);                      
						LOGGER.debug("fieldValue for Enterprise Release "+ fieldValue);
						if (fieldValue != null && !"".equals(fieldValue)) {
							try{
								List enterpriseRelease = params.getEnterPriseList();
								if(enterpriseRelease != null && enterpriseRelease.size() != 0){
									valueSpecified = true;
									entId = fieldValidator.validateLOVField(ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_OUT_XL_FIELD_LABEL_ENTERPRISE_RELEASE,fieldValue.trim(), getMasterDataAsMap(enterpriseRelease));
								}

							}catch(StestException ex){
								LOGGER.error("EXCEPTION in EnterPriseRelease===>" + ex.getMessage());
								fieldValidator.getRowErrors().add(ex.getMessage());
							}
						}else if(null!=params.getDefaultEnterPriseRelease()){
							entId = params.getDefaultEnterPriseRelease();
						}
					}else if(null!=params.getDefaultEnterPriseRelease()){
						entId = params.getDefaultEnterPriseRelease();
					}
					LOGGER.debug("###########params.getDefaultEnterPriseRelease() " +  params.getDefaultEnterPriseRelease());
					LOGGER.debug("###########entId "+ entId);
					if(null!=entId){
						backlogVO.setEnterpriseReleaseId(entId);
						backlogVO.setUpdateRelease(true);
					}
					columnSpecified = false;
					valueSpecified=false;
					LOGGER.debug("E valueSpecified " + valueSpecified + " columnSpecified  " + columnSpecified + " noBlankCells "+ noBlankCells);
					Long valueStreamID = null;
					colHeaderName = basicDetailsMapping.getTableCellTextForValueStream();
					LOGGER.debug("COL HEADER NAME " + colHeaderName);
					if (colHeaderName != null && !"".equals(colHeaderName)) {
						columnSpecified = true;
						String fieldValue = fieldValidator.getFieldValue(rowNo, colHeaderName, true, true);                      
						LOGGER.debug("fieldValue for Value Stream "+ fieldValue);
						if (fieldValue != null && !"".equals(fieldValue)) {
							try{
								List valueStream = params.getValueStreamList();
								if(valueStream != null && valueStream.size() != 0){
									valueSpecified = true;
									valueStreamID = fieldValidator.validateLOVField(ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_OUT_XL_FIELD_LABEL_VALUE_STREAM,fieldValue.trim(), getMasterDataAsMap(valueStream));
								}

							}catch(StestException ex){
								LOGGER.error("EXCEPTION in ValueStream===>" + ex.getMessage());
								fieldValidator.getRowErrors().add(ex.getMessage());
							}
						}else if(null!=params.getDefaultValueStream()){
							valueStreamID = params.getDefaultValueStream();
						}
					}else if(null!=params.getDefaultValueStream()){
						valueStreamID = params.getDefaultValueStream();
					}
					LOGGER.debug("###########params.getDefaultValueStream() " +  params.getDefaultValueStream());
					LOGGER.debug("###########valueStreamID "+ valueStreamID);
					if(null!=valueStreamID){
						backlogVO.setValueStreamId(valueStreamID);

					}
					columnSpecified = false;
					valueSpecified=false;
					LOGGER.debug("valueStreamID valueSpecified " + valueSpecified + " columnSpecified  " + columnSpecified + " noBlankCells "+ noBlankCells);


				}
				colHeaderName = basicDetailsMapping.getAcceptanceCriteria();
			if (colHeaderName != null && !"".equals(colHeaderName)) {
				columnSpecified = true;

			}
			String accCrteria = fieldValidator.validateTextField(rowNo, colHeaderName, nullable);
			if (accCrteria != null && !"".equals(accCrteria)) {
				valueSpecified = true;
				backlogVO.setAcceptanceCriteria(accCrteria);									

			}else{
				backlogVO.setAcceptanceCriteria(params.getDefaultAcceptanceCriteria());
			}
			
			columnSpecified=false;
			valueSpecified=false;
				
			LOGGER.debug("@@@defaultAcc  " + params.getDefaultAcceptanceCriteria());

			LOGGER.debug("@@@AccRiteria "+accCrteria);
			}
			
			// The estimate is read as a domain value for "List Of Values", as a whole number for
			// "Number Field", and not at all for "NA".
			if(!(params.getCustomNodeType().equalsIgnoreCase("NA"))){
				if(params.getCustomNodeType().equalsIgnoreCase("List Of Values")){
					Long esdv = null;
					colHeaderName = basicDetailsMapping.getEstimateDomainValue();
					LOGGER.debug("COL HEADER NAME " + colHeaderName);
					if (colHeaderName != null && !"".equals(colHeaderName)) {
						columnSpecified = true;
						String fieldValue = fieldValidator.getFieldValue(rowNo, colHeaderName, true, true);                      

						if (fieldValue != null && !"".equals(fieldValue)) {
							try{
								valueSpecified = true;
								esdv = fieldValidator.validateLOVField(ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_ESTIMATE_DOMAIN_VALUE ,
										fieldValue.trim(), backlogDVMap);  
								LOGGER.debug("@@@Estimate Field Value " + fieldValue);

							}
							catch(StestException ex){
								LOGGER.error("EXCEPTION in ESTIMATEDV===>" + ex.getMessage());
								fieldValidator.getRowErrors().add(ex.getMessage());
							}
						}else{
							LOGGER.debug("@@@defaultEstimate SIZE " + defaultDValue);
							if(null != defaultDValue){
								esdv = defaultDValue;
							}
						}
					}else{
						LOGGER.debug("@@@defaultEstimate SIZE" + defaultDValue);
						if(null != defaultDValue){
							esdv = defaultDValue;
						}
					}
					if(null != esdv){
						backlogVO.isUpdateEstimate();
					}
					columnSpecified = false;
					valueSpecified=false;
					LOGGER.debug("itemtype valueSpecified " + valueSpecified + " columnSpecified  " + columnSpecified + " noBlankCells "+ noBlankCells);
					itemDomValVO = BulkUploadUtilities.getDomainValueVO(esdv);
					itemDomValVO.setId(esdv);
					backlogVO.setEstimateDomainValue(itemDomValVO);
				}else if (params.getCustomNodeType().equalsIgnoreCase("Number Field")){
					Long estimate = null;
					colHeaderName = basicDetailsMapping.getEstimate();
					LOGGER.debug("COL HEADER NAME " + colHeaderName);
					if (colHeaderName != null && !"".equals(colHeaderName)) {
						LOGGER.debug("@@@Estimate colHeaderName"+ colHeaderName);
						columnSpecified = true;
						String fieldValue = fieldValidator.getFieldValue(rowNo, colHeaderName, true, true);                      
						LOGGER.debug("@@@Estimate Field Value "+ fieldValue);
						if (fieldValue != null && !"".equals(fieldValue)) {
							try{
							    valueSpecified = true;
								estimate = fieldValidator.validateLongField(fieldValue.trim(),
									ALMApplicationProperties.BULK_UPLOAD_REQ_FIELD_ESTIMATE, true);
						}
						catch(StestException ex){
							LOGGER.error("EXCEPTION in Estimate===>" + ex.getMessage());
							fieldValidator.getRowErrors().add(ex.getMessage());
						}
						}else{
							LOGGER.debug("@@@defaultEstimate "+ defaultEstimate);
							// estimate is always null here, so a blank or unmapped estimate always
							// takes the default.
							if(null == estimate){
								estimate = defaultEstimate;
							}
						}
					}else{
						LOGGER.debug("@@@defaultEstimate "+ defaultEstimate);
						if(null == estimate){
							estimate = defaultEstimate;
						}
					}
					columnSpecified = false;
					valueSpecified=false;
					LOGGER.debug("estimate valueSpecified " + valueSpecified + " columnSpecified  " + columnSpecified + " noBlankCells "+ noBlankCells);
					backlogVO.setEstimate(estimate);
					backlogVO.setUpdateEstimate(true);
				}
			}

			colHeaderName = basicDetailsMapping.getTableCellTextForTags();							
			LOGGER.debug("COL HEADER NAME " + colHeaderName);
			if (colHeaderName != null && !"".equals(colHeaderName)) {
				columnSpecified = true;
				tagsForBlog=null;
				String tags = fieldValidator.validateTextField(rowNo, colHeaderName, nullable);									
				if (tags != null && !"".equals(tags)) {
					valueSpecified = true;
					// Tags and links are kept in instance fields, not in the VO, so the caller
					// must read them before the next row overwrites them.
					tagsForBlog=getStringArray(tags);
					if(tagsForBlog!=null){
						isLinkTags=true;
					}
				}										
			}

			if(params.getBacklogTypeDomainValue().equalsIgnoreCase("Story")||params.getBacklogTypeDomainValue().equalsIgnoreCase("Feature"))
			{
			colHeaderName = basicDetailsMapping.getTableCellTextForLinkedBlogs();
			LOGGER.debug("COL HEADER NAME " + colHeaderName);

			String[] LinkedCBlog=null;
			if (colHeaderName != null && !"".equals(colHeaderName)) {
				columnSpecified = true;	
				csvLinkBlog = fieldValidator.validateTextField(rowNo, colHeaderName, nullable);									
				if (csvLinkBlog != null && !"".equals(csvLinkBlog)) {
					valueSpecified = true;

					LOGGER.debug(" csvLink with BlogIDS "+ csvLinkBlog);
					isLinkBlog=true;
				}else{
					isLinkBlog=false;
					csvLinkBlog="";
				}
			}

					colHeaderName = basicDetailsMapping.getTableCellTextForLinkedDocs();
					LOGGER.debug("COL HEADER NAME " + colHeaderName);

					if (colHeaderName != null && !"".equals(colHeaderName)) {
						columnSpecified = true;	
						String docslinkages = fieldValidator.validateTextField(rowNo, colHeaderName, nullable);									
						if (docslinkages != null && !"".equals(docslinkages)) {
							valueSpecified = true;

							// A value without a comma becomes a one-element array, so a single
							// link is handled like a list of one.
							if(docslinkages.contains(",")){
								docsLink =getStringArray(docslinkages);
								LOGGER.debug("docslinkages@@@@@@@@@@@"+docslinkages);
							}else{
								docsLink=new String[1];
								docsLink[0]=docslinkages;
							}
							isLinkDocs=true;
						}								
					}else{
						isLinkDocs=false;
					}
					
			
			colHeaderName = basicDetailsMapping.getTableCellTextForLinkedTestCases();
			LOGGER.debug("COL HEADER NAME " + colHeaderName);
			if (colHeaderName != null && !"".equals(colHeaderName)) {
				columnSpecified = true;	
				String linkages = fieldValidator.validateTextField(rowNo, colHeaderName, nullable);									
				if (linkages != null && !"".equals(linkages)) {
					valueSpecified = true;

					if(linkages.contains(",")){
						tCaseLink =getStringArray(linkages);
						
					}else{
						tCaseLink=new String[1];
						tCaseLink[0]=linkages;
					}
					LOGGER.debug("linkages@@@@@@@@@@@"+linkages);
					isLinkTcase=true;
				}else{
					isLinkTcase=false;
				}
			}
		
			
				LOGGER.debug("isLinkTcase@@@@@@@@@@@"+isLinkTcase);
				LOGGER.debug("isLinkDocs@@@@@@@@@@@"+isLinkDocs);
				LOGGER.debug("isLinkBlog@@@@@@@@@@@"+isLinkBlog);
			}
			// The VO is added before custom fields are filled in; the later setters change the
			// same object already held in the list.
			backlogs.add(backlogVO);
			
		    
			LOGGER.debug("DESC valueSpecified " + valueSpecified + " columnSpecified  " + columnSpecified + " noBlankCells "+ noBlankCells);
			nullable = true;

			// key: custom field name, value: field value
			String fieldValue = null;
			Map<String, Object> customFieldDataValuesMap = new HashMap<String, Object>();
			Map<String, String> defaultCustomValuesMap = params.getDefaultCustomFieldValues();		

			EntityCustomFieldVO customFieldInfo = params.getCustomFieldsInfo();
			if((customFieldInfo != null) && (customFieldInfo.getCustomFieldDataVOMap() != null) && !(customFieldInfo.getCustomFieldDataVOMap().isEmpty())){
				Map<String, CustomFieldDataVO> dataVOMap = customFieldInfo.getCustomFieldDataVOMap();
				Map<String, String> tableCellTextForCustomFields = params.getTableCellTextForCustomFields();
				ArrayList invalidCustomFieldKeys = new ArrayList();
				Iterator  itr = dataVOMap.keySet().iterator();
				String keyName=null;
				CustomFieldDataVO dataVO= null;
				String cellText;
				String fieldType = null;
				String fieldDefaultValue=null;
				while(itr.hasNext()){
					keyName =(String) itr.next();
					LOGGER.debug("keyName for Custome fields" + keyName);
					fieldDefaultValue = null;
					colHeaderName = null;

					// Default and column mappings are matched to the custom field name ignoring
					// case, and the first match wins.
					if(defaultCustomValuesMap!=null) {
						Iterator in = defaultCustomValuesMap.keySet().iterator();
						while(in.hasNext()){
							cellText=(in.next()).toString();
							if(keyName.toString().equalsIgnoreCase(cellText)){
								LOGGER.debug("keyName for default"+cellText);
								fieldDefaultValue=defaultCustomValuesMap.get(cellText);
								break;
							}
						}
					}
					if(tableCellTextForCustomFields!=null) {
						Iterator i= tableCellTextForCustomFields.keySet().iterator();
						while(i.hasNext()){
							cellText=(i.next()).toString();
							if(keyName.toString().equalsIgnoreCase(cellText)){
								LOGGER.debug("keyName for Cust"+cellText);
								colHeaderName=tableCellTextForCustomFields.get(cellText);
								break;
							}
						}
						LOGGER.debug("col header Name custom field " + colHeaderName);
						if(colHeaderName!=null&&!"".equals(colHeaderName.trim())){
							columnSpecified = true;
							try{
								CustomFieldDataVO customFieldDataVO=(CustomFieldDataVO) customFieldDataVOMap.get(keyName);
								fieldType = customFieldDataVO.getFieldType();
								boolean skipSecurityCheck = true;
								// The value is passed on with the security check skipped only for
								// list, user, multi-select and date fields, whose values are
								// checked against known options; other types keep the check.
								if(!"LOV".equals(fieldType) && !"MultiSelect".equals(fieldType) && !"UserSelect".equals(fieldType) && !"UserMultiSelect".equals(fieldType) && !"Date".equals(fieldType)){
									skipSecurityCheck = false;
								}
								fieldValue = fieldValidator.getFieldValue(rowNo, colHeaderName,
										true, skipSecurityCheck);
								if (fieldValue != null && !"".equals(fieldValue)) {
								
									valueSpecified = true;

									fieldValue = BulkUploadUtilities.validateCustomField(session,keyName,fieldValue,colHeaderName,customFieldDataVOMap,projectId,fieldValidator,fieldType);

								}else{
									fieldValue = fieldDefaultValue;
								}
							}
							catch(StestException ex){
								// A failing custom field records an error and keeps the previous
								// value of fieldValue, which is then stored for this key.
								invalidCustomFieldKeys.add(keyName);
								LOGGER.error("EXCEPTION in invalidCustomFieldKeys===>" + ex.getMessage());
								fieldValidator.getRowErrors().add(ex.getMessage());	
							}}
						else{
							fieldValue = fieldDefaultValue;
						}
					}else{
						fieldValue = fieldDefaultValue;
					}
					columnSpecified=false;
					valueSpecified=false;
					LOGGER.debug("keyName valueSpecified " + valueSpecified + " columnSpecified  " + columnSpecified + " noBlankCells "+ noBlankCells);
					// Blank values are stored as null and others are trimmed, so "  x " becomes
					// "x" and "   " becomes null.
					fieldValue = ((fieldValue != null) && !("".equals(fieldValue.trim()))) ? (fieldValue.trim()):null;
					LOGGER.debug("Final field value :"+fieldValue);
					customFieldDataValuesMap.put(keyName,fieldValue);
				}
				LOGGER.debug("dataVOMap===>" + dataVOMap);
				LOGGER.debug("invalidCustomFieldKeys===>" + invalidCustomFieldKeys);
				LOGGER.debug("customFieldDataVOMap===>" + customFieldDataVOMap);
				LOGGER.debug("customFieldDataValuesMap===>" + customFieldDataValuesMap);
				LOGGER.debug("fieldValidator===>" + fieldValidator);
				LOGGER.debug("blogTypeId===>" + blogTypeId);
				EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
				entityCustomFieldVO.setProjectId(projectId);
				entityCustomFieldVO.setEntityId(null);
				// The entity type for custom fields is built from the type id, so a type id of 7
				// gives "BLOG-ENTITY-TYPE-7".
				entityCustomFieldVO.setEntityType("BLOG-ENTITY-TYPE-" + blogTypeId);
				entityCustomFieldVO.setExcludeDependency(true);
				entityCustomFieldVO.setCustomFieldDataVOMap(customFieldDataValuesMap);	
				backlogVO.setEntityCustomFieldVO(entityCustomFieldVO);
				backlogVO.setCustomFieldDataVOMap(customFieldDataValuesMap);
			}
			String traceInColHeadersCSV = fieldMapping.getTraceInMapping();
			LOGGER.debug("traceInColHeadersCSV: " + traceInColHeadersCSV);		
			String traceInMapping = "";  
			Pattern entFieldPattern = Pattern.compile("^([A-Z,a-z]+_[0-9]+-).*");
			Matcher matcherObj = null;
			LOGGER.debug("rowUploadParams.getStatusDVMap()--"+ rowUploadParams.getStatusDVMap() );
			String allowedValuesStr = "";
			if(isFromBacklogModule){
			allowedValuesStr = BulkUploadUtilities.getMasterDataLOVAsCSV(rowUploadParams.getStatusDVMap());
			}
			// A row with no value in any tracked column is an error; if the sheet has an
			// association id column, a different message is used.
			if(!noBlankCells){
				String msg = ALMApplicationProperties.BULK_UPLOAD_REQUIREMENT_NO_VALUE_IN_ROW;
				int associationIdCellColNo = 
				BulkUploadUtilities.findCell(inputSheet, headerRowNumber.intValue(), 
						ALMApplicationProperties.EXPORT_REQUIREMENTS_OUT_XL_FIELD_LABEL_ASSOCIATION_ID_MAPPING);
				if(associationIdCellColNo != -1){
					msg = ALMApplicationProperties.BULK_UPLOAD_REQUIREMENT_ASSOCIATION_ROW;									
				}
				fieldValidator.getRowErrors().add(msg);
			}
		}
		return fieldValidator.getRowErrors();
	}

	/**
	 * Builds the import configuration for a backlog-style upload from the user's column mapping.
	 * The method copies each non-blank header text, trimmed, into the basic details mapping.
	 * Folder, coverage, keywords and labels are copied as given. Trace, defect and document links
	 * are copied only when the requirement type or the backlog flag allows them.
	 */
	private ReqImportConfigVO getImportConfigDataBlog(BulkUploadParamsVO bulkUploadParamsVO,
			boolean isBacklog,RequirementType requirementType) {

		// Common
		ReqImportConfigVO importConfigVO = new ReqImportConfigVO();
		// The field mapping collects the basic details and the link mappings, and is then attached
		// to the returned configuration.
		ReqImportFieldMappingVO fieldMappingVO = new ReqImportFieldMappingVO();

		// Basic Details
		ReqImportBasicDetailsMappingVO basicDetailsMappingVO = new ReqImportBasicDetailsMappingVO();

		// Each header text below is copied only when it is non-null and not all whitespace, and it
		// is trimmed first. Blank input leaves the target field at its default, which later counts
		// as "not mapped".
		String tableCellText = bulkUploadParamsVO.getTableCellTextForName();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {
			basicDetailsMappingVO.setName(tableCellText.trim());
		}
		tableCellText = bulkUploadParamsVO.getTableCellTextForDescription();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {
			basicDetailsMappingVO.setDescription(tableCellText.trim());
		}
		tableCellText = bulkUploadParamsVO.getTableCellTextForStatus();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {
			basicDetailsMappingVO.setStatus(tableCellText.trim());
		}
		tableCellText = bulkUploadParamsVO.getTableCellTextForPriority();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {
			basicDetailsMappingVO.setPriority(tableCellText.trim());
		}
		tableCellText = bulkUploadParamsVO.getTableCellTextForBacklogId();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {
			basicDetailsMappingVO.setBacklogId(tableCellText.trim());
		}
		
		tableCellText = bulkUploadParamsVO.getTableCellTextForSuccessCriteria();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {
			basicDetailsMappingVO.setSuccessCriteria(tableCellText.trim());
		}
		// Later assignments to the acceptance criteria replace earlier ones, so the last non-blank
		// source read wins.
		tableCellText = bulkUploadParamsVO.getTableCellTextForAcceptanceCriteria();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {
			basicDetailsMappingVO.setAcceptanceCriteria(tableCellText.trim());
		}

		// accCriteriaTextStr
		tableCellText = bulkUploadParamsVO.getTableCellTextForAccCriteria();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {
			basicDetailsMappingVO.setAcceptanceCriteria(tableCellText.trim());
		}
		tableCellText = bulkUploadParamsVO.getTableCellTextForEstimate();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {
			basicDetailsMappingVO.setEstimate(tableCellText.trim());
		}
		tableCellText = bulkUploadParamsVO.getTableCellTextForSummary();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {
			basicDetailsMappingVO.setSummary(tableCellText.trim());
		}
		tableCellText = bulkUploadParamsVO
				.getTableCellTextForEstimateDomainValue();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {
			basicDetailsMappingVO.setEstimateDomainValue(tableCellText.trim());

		}
		
		tableCellText = bulkUploadParamsVO
				.getTableCellTextForAccCriteria();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {
			basicDetailsMappingVO.setAcceptanceCriteria(tableCellText.trim());

		}
		tableCellText = bulkUploadParamsVO
				.getTableCellTextForBenefits();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {
			basicDetailsMappingVO.setBenefits(tableCellText.trim());

		}
		
		tableCellText = bulkUploadParamsVO
				.getTableCellTextForItemType();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {
			// The item type header text is stored as the blog type.
			basicDetailsMappingVO.setBlogType(tableCellText.trim());

		}
		
		tableCellText = bulkUploadParamsVO
				.getTableCellTextForItemSubType();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {
			// The item subtype header text is stored as the blog subtype.
			basicDetailsMappingVO.setBlogSubType(tableCellText.trim());

		}
		tableCellText = bulkUploadParamsVO
				.getTableCellTextForOwner();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {
			basicDetailsMappingVO.setOwner(tableCellText.trim());

		}
		tableCellText = bulkUploadParamsVO
				.getTableCellTextForSponsor();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {
			basicDetailsMappingVO.setSponsor(tableCellText.trim());

		}
		
		
		
		//For Parent Backlog
		
		tableCellText = bulkUploadParamsVO
				.getTableCellTextForParentBacklog();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {
			basicDetailsMappingVO.setTableCellTextForParentBacklog(tableCellText.trim());

		}
		
		//Capabilities
		
		tableCellText = bulkUploadParamsVO
				.getTableCellTextForCapabilities();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {
			basicDetailsMappingVO.setTableCellTextForCapabilities(tableCellText.trim());

		}
		
		//Initiative
		
		tableCellText = bulkUploadParamsVO
				.getTableCellTextForInitiative();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {

			basicDetailsMappingVO.setTableCellTextForInitiative(tableCellText.trim());

		}
		//tags
		
		tableCellText = bulkUploadParamsVO
				.getTableCellTextForTags();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {

			basicDetailsMappingVO.setTableCellTextForTags(tableCellText.trim());

		}
		
		
		tableCellText = bulkUploadParamsVO
				.getTableCellTextForTeam();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {

			basicDetailsMappingVO.setTeam(tableCellText.trim());

		}
		tableCellText = bulkUploadParamsVO
				.getTableCellTextForRelease();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {

			basicDetailsMappingVO.setRelease(tableCellText.trim());

		}
		tableCellText = bulkUploadParamsVO
				.getTableCellTextForPhase();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {

			basicDetailsMappingVO.setPhase(tableCellText.trim());

		}
		tableCellText = bulkUploadParamsVO
				.getTableCellTextForLinkedBlogs();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {

			basicDetailsMappingVO.setTableCellTextForLinkedBlogs(tableCellText.trim());

		}
		
		tableCellText = bulkUploadParamsVO
				.getTableCellTextForLinkedTestCases();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {

			basicDetailsMappingVO.setTableCellTextForLinkedTestCases(tableCellText.trim());

		}
		
		tableCellText = bulkUploadParamsVO
				.getTableCellTextForLinkedDocs();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {

			basicDetailsMappingVO.setTableCellTextForLinkedDocs(tableCellText.trim());

		}
		
		tableCellText = bulkUploadParamsVO
				.getTableCellTextForEnterpriseRelease();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {

			basicDetailsMappingVO.setTableCellTextForEnterpriseRelease(tableCellText.trim());

		}
		
		tableCellText = bulkUploadParamsVO
				.getTableCellTextForValueStream();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {

			basicDetailsMappingVO.setTableCellTextForValueStream(tableCellText.trim());

		}
		
		tableCellText = bulkUploadParamsVO
				.getTableCellTextForPrograms();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {

			basicDetailsMappingVO.setTableCellTextForPrograms(tableCellText.trim());

		}
		tableCellText = bulkUploadParamsVO
				.getTableCellTextForBusinessDomainValue();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {
			basicDetailsMappingVO.setBusinessDomainValue(tableCellText.trim());

		}
		
		tableCellText = bulkUploadParamsVO
				.getTableCellTextForBusinessValue();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {
			basicDetailsMappingVO.setBusinessValue(tableCellText.trim());

		}
		
		tableCellText = bulkUploadParamsVO
				.getTableCellTextForRiskScoreDomainValue();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {
			basicDetailsMappingVO.setRiskScoreDomainValue(tableCellText.trim());

		}
		
		tableCellText = bulkUploadParamsVO
				.getTableCellTextForRiskScore();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {
			basicDetailsMappingVO.setRiskScore(tableCellText.trim());

		}
		
		tableCellText = bulkUploadParamsVO.getTableCellTextForTimeCriticalityDomainValue();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {
			basicDetailsMappingVO.setTimeCriticalityDomainValue(tableCellText.trim());

		}
		tableCellText = bulkUploadParamsVO.getTableCellTextForTimeCriticality();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {
			basicDetailsMappingVO.setTimeCriticality(tableCellText.trim());
		}

		tableCellText = bulkUploadParamsVO.getTableCellTextForEpic();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {
			basicDetailsMappingVO.setTableCellTextForEpic(tableCellText.trim());
		}
		tableCellText = bulkUploadParamsVO.getTableCellTextForTheme();
		if (tableCellText != null && !"".equals(tableCellText.trim())) {
			basicDetailsMappingVO.setTableCellTextForTheme(tableCellText.trim());
		}
		// The basic details are attached only after every header text above has been read.
		fieldMappingVO.setBasicDetails(basicDetailsMappingVO);

		// Folder
		fieldMappingVO.setFolder(bulkUploadParamsVO.getTableCellTextForFolder());

		// Coverage
		fieldMappingVO.setCoverage(bulkUploadParamsVO.getTableCellTextForCoverage());

		// Trace-in and trace-out mappings are kept only when the requirement type enables
		// traceability or the import comes from the backlog module. When the type is null and
		// isBacklog is false, the mappings stay unset.
		if ((requirementType!=null && requirementType.getTraceability()) || isBacklog) {
			fieldMappingVO.setTraceInMapping(bulkUploadParamsVO.getTableCellTextForTraceIn());

			fieldMappingVO.setTraceOutMapping(bulkUploadParamsVO.getTableCellTextForTraceOut());
		}

		// Keywords
		fieldMappingVO.setTextItemsCsv(bulkUploadParamsVO.getTextItemsCsv());

		// Linked defects follow the same gating rule as traceability: either the requirement type
		// allows them or the import is a backlog import.
		if ((requirementType!=null && requirementType.getLinkedDefects()) || isBacklog) {
			fieldMappingVO.setLinkedDefects(bulkUploadParamsVO.getTableCellTextForLinkedDefects());
		}

		// Labels
		fieldMappingVO.setLabels(bulkUploadParamsVO.getTableCellTextForLabels());

		// Linked documents are mapped only when the requirement type allows them or the import is
		// a backlog import.
		if ((requirementType!=null && requirementType.getLinkedDocuments()) || isBacklog) {
			fieldMappingVO.setLinkedDocuments(bulkUploadParamsVO.getTableCellTextForLinkedDocuments());
		}
		importConfigVO.setFieldMapping(fieldMappingVO);
		// HeaderRowNo
		importConfigVO.setHeaderRowNo(new Integer(bulkUploadParamsVO.getHeaderRowNo()));

		// The returned configuration always holds a field mapping and a header row number, whether
		// or not any column text was supplied.
		return importConfigVO;

	}

	/**
	 * Registers the blog columns of the header row with a new field register.
	 * 
	 * @param inputSheet
	 *            - Table being imported.
	 * @param importConfigVO
	 *            - Configuration Data.
	 * @param bulkUploadParamsVO
	 *            - Upload parameters holding the custom field mapping.
	 * @param isBacklog
	 *            - Whether the import comes from the backlog module.
	 * @return the field register; it only holds a header validation error
	 *         when the header row number lies beyond the sheet.
	 * @throws StestException
	 * @throws IOException 
	 */
	private FieldRegister registerFieldsForBlog(Sheet inputSheet,
			ReqImportConfigVO importConfigVO, BulkUploadParamsVO bulkUploadParamsVO, boolean isBacklog) 
					throws StestException, IOException {

		// Header Row No
		Integer headerRowNo = importConfigVO.getHeaderRowNo();
		// The header row is logged before the bounds check so that an out-of-range value still
		// appears in the debug output.
		LOGGER.debug("Header Row No: " + headerRowNo);

		// Create Field Register
		FieldRegister fieldRegister = new FieldRegister(inputSheet);

		//Check if header number is wrong.
		if(headerRowNo>=inputSheet.getRows()){
			
			// The stored header row number is zero-based while the message shows a one-based row,
			// so an index of 4 is reported as row 5.
			String headerRowNoStr = new Integer(headerRowNo+1).toString();
			String errorMsg = String.format(ALMApplicationProperties.BULK_UPLOAD_CONFIG_HEADER_ROW_NO_OUT_OF_BOUNDS, headerRowNoStr);
			fieldRegister.getHeaderValidationErrors().add(errorMsg);
			return fieldRegister;
		}

		// Field Mapping
		ReqImportFieldMappingVO fieldMappingVO = importConfigVO.getFieldMapping();

		// Register Basic Details
		ReqImportBasicDetailsMappingVO basicDetailsMappingVO = fieldMappingVO.getBasicDetails();

		// The backlog id header name is checked for presence in the header row before it is
		// registered.
		String colHeaderName = basicDetailsMappingVO.getBacklogId();
				
				LOGGER.debug("BacklogId:" + colHeaderName);
		// findCell returns -1 when no header cell in the row matches the name. The backlog id
		// column is therefore optional in the sheet.
		Integer columnNo = BulkUploadUtilities.findCell(inputSheet, headerRowNo,	colHeaderName);
				
		// The backlog id column is only registered when the sheet has it
		if(columnNo!=-1){
	    fieldRegister.registerField(headerRowNo, colHeaderName);
		}
		colHeaderName = basicDetailsMappingVO.getTableCellTextForParentBacklog();
		LOGGER.debug("TableCellTextForParentBacklog:" + colHeaderName);
		
	    // Parent backlog is passed on even when it is null. How an unmapped name is handled is
	    // left to FieldRegister.
	    fieldRegister.registerField(headerRowNo, colHeaderName);

	    colHeaderName = basicDetailsMappingVO.getTableCellTextForCapabilities();
		LOGGER.debug("getTableCellTextForCapabilities:" + colHeaderName);
		
	    fieldRegister.registerField(headerRowNo, colHeaderName);

	    
	    colHeaderName = basicDetailsMappingVO.getTableCellTextForInitiative();
		LOGGER.debug("getTableCellTextForInitiative:" + colHeaderName);
	    // A null header name means the column was not mapped, because blank cell text was never
	    // copied into the basic details. Registration is skipped in that case.
	    if(colHeaderName!=null){
		
	    fieldRegister.registerField(headerRowNo, colHeaderName);
	    }
	    
	    colHeaderName = basicDetailsMappingVO.getTableCellTextForEpic();
		LOGGER.debug("getTableCellTextForEpic:" + colHeaderName);
	    // Epic registration is skipped when no epic header was mapped.
	    if(colHeaderName!=null){
		
	    fieldRegister.registerField(headerRowNo, colHeaderName);
	    }

	    colHeaderName = basicDetailsMappingVO.getTableCellTextForTheme();
		LOGGER.debug("getTableCellTextForEpic:" + colHeaderName);
	    // Theme registration is skipped when no theme header was mapped.
	    if(colHeaderName!=null){
		
	    fieldRegister.registerField(headerRowNo, colHeaderName);
	    }
	    
	    
	    
		// The fields from here down are registered on every call, in this order, whether or not a
		// header name was mapped.
		colHeaderName = basicDetailsMappingVO.getStatus();
		LOGGER.debug("Status:" + colHeaderName);
		
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		
		colHeaderName = basicDetailsMappingVO.getTableCellTextForTags();
		LOGGER.debug("Tags:" + colHeaderName);
		
		fieldRegister.registerField(headerRowNo, colHeaderName);
		

		colHeaderName = basicDetailsMappingVO.getDescription();
		LOGGER.debug("Desc:" + colHeaderName);
		
		fieldRegister.registerField(headerRowNo, colHeaderName);

		// The item type column is registered under the blog type header name.
		colHeaderName = basicDetailsMappingVO.getBlogType();
		LOGGER
		.debug("TableCellTextForItemType:" + colHeaderName);
       
		fieldRegister.registerField(headerRowNo, colHeaderName);
	
		
		colHeaderName = basicDetailsMappingVO.getSummary();
		LOGGER
		.debug("TableCellTextForSummary:" + colHeaderName);
		
		fieldRegister.registerField(headerRowNo, colHeaderName);

		
		colHeaderName = basicDetailsMappingVO.getOwner();
		LOGGER
		.debug("projectUserHeaderName:" + colHeaderName);
	
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		//Business Sponsor
		colHeaderName = basicDetailsMappingVO.getSponsor();
		LOGGER
		.debug("Business Sponsor header:" + colHeaderName);
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		// Acceptance criteria
		colHeaderName = basicDetailsMappingVO.getAcceptanceCriteria();
		LOGGER.debug("TableCellTextForAccCriteria:" + colHeaderName);
		fieldRegister.registerField(headerRowNo, colHeaderName);

		// Success criteria
		colHeaderName = basicDetailsMappingVO.getSuccessCriteria();
		LOGGER.debug("TableCellTextForSuccessCriteria:" + colHeaderName);
		fieldRegister.registerField(headerRowNo, colHeaderName);

		colHeaderName = basicDetailsMappingVO.getBenefits();
		LOGGER.debug("TableCellTextForBenefits:" + colHeaderName);
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		colHeaderName = basicDetailsMappingVO.getTeam();
		LOGGER.debug("TableCellTextForTeam:" + colHeaderName);
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		colHeaderName = basicDetailsMappingVO.getRelease();
		LOGGER.debug("TableCellTextForRelease:" + colHeaderName);
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		colHeaderName = basicDetailsMappingVO.getPhase();
		LOGGER.debug("TableCellTextForPhase:" + colHeaderName);
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		colHeaderName = basicDetailsMappingVO.getEstimate();
		LOGGER.debug("TableCellTextForEstimate:" + colHeaderName);
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		colHeaderName = basicDetailsMappingVO.getTableCellTextForValueStream();
		LOGGER.debug("TableCellTextForValueStream:" + colHeaderName);
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		// The item subtype column is registered under the blog subtype header name.
		colHeaderName = basicDetailsMappingVO.getBlogSubType();
		LOGGER.debug("TableCellTextForItemSubType:" + colHeaderName);
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		// Estimate domain value
		colHeaderName = basicDetailsMappingVO.getEstimateDomainValue();
		LOGGER.debug("TableCellTextForEstimateDV:" + colHeaderName);
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		colHeaderName = basicDetailsMappingVO.getTableCellTextForLinkedBlogs();
		LOGGER.debug("LinkedBlogs:" + colHeaderName);
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		colHeaderName = basicDetailsMappingVO.getTableCellTextForLinkedDocs();
		LOGGER.debug("LinkedDocs:" + colHeaderName);
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		colHeaderName = basicDetailsMappingVO.getTableCellTextForLinkedTestCases();
		LOGGER.debug("LinkedTestCases:" + colHeaderName);
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		colHeaderName = basicDetailsMappingVO.getTableCellTextForEnterpriseRelease();
		LOGGER.debug("EnterPriseRelease:" + colHeaderName);
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		colHeaderName = basicDetailsMappingVO.getTableCellTextForPrograms();
		LOGGER.debug("Programs:" + colHeaderName);
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		// Business value
		colHeaderName = basicDetailsMappingVO.getBusinessValue();
		LOGGER.debug("TableCellTextForEstimate:" + colHeaderName);
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		// Business domain value
		colHeaderName = basicDetailsMappingVO.getBusinessDomainValue();
		LOGGER.debug("TableCellTextForEstimateDV:" + colHeaderName);
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		// Risk score
		colHeaderName = basicDetailsMappingVO.getRiskScore();
		LOGGER.debug("TableCellTextForEstimate:" + colHeaderName);
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		// Risk score domain value
		colHeaderName = basicDetailsMappingVO.getRiskScoreDomainValue();
		LOGGER.debug("TableCellTextForEstimateDV:" + colHeaderName);
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		// Time criticality
		colHeaderName = basicDetailsMappingVO.getTimeCriticality();
		LOGGER.debug("TableCellTextForEstimate:" + colHeaderName);
		fieldRegister.registerField(headerRowNo, colHeaderName);
		
		// Time criticality domain value
		colHeaderName = basicDetailsMappingVO.getTimeCriticalityDomainValue();
		LOGGER.debug("TableCellTextForEstimateDV:" + colHeaderName);
		fieldRegister.registerField(headerRowNo, colHeaderName);
		

		// Custom fields are registered only when the upload carries a non-empty custom field map.
		// A null or empty map adds no dataset fields.
		EntityCustomFieldVO	customFieldInfo = 	bulkUploadParamsVO.getCustomFieldsInfo();
		if (customFieldInfo != null && customFieldInfo.getCustomFieldDataVOMap() != null && !customFieldInfo.getCustomFieldDataVOMap().isEmpty()) {
			Map<String, com.tcs.stest.alm.vo.CustomFieldDataVO> dataVOMap = customFieldInfo
					.getCustomFieldDataVOMap();
			Map<String, String> tableCellTextForCustomFields = bulkUploadParamsVO
			.getTableCellTextForCustomFields();

			// The custom field keys drive the loop. Each key is looked up in the header-text map
			// to find that field's column name.
			Iterator<String> itr = dataVOMap.keySet().iterator();
			String keyName = null;
			while (itr.hasNext()) {
				keyName = itr.next();
				LOGGER.debug("key name " + keyName);
				// When no header texts exist for custom fields, the loop still runs over every key
				// but registers nothing.
				if (tableCellTextForCustomFields != null) {
					// A key that has no entry yields a null header name, which is passed to
					// registerFieldForDataset unchanged.
					colHeaderName = tableCellTextForCustomFields.get(keyName);
					// Custom fields use the dataset registration call rather than the basic-field
					// one.
					fieldRegister.registerFieldForDataset(headerRowNo,
							colHeaderName);
				}
			}
		}
		// On this path the register holds every basic field, plus any custom dataset fields, with
		// no out-of-bounds error recorded.
		return fieldRegister;
	}
	

	
	/**
	 * The backlog service is obtained from the service locator each time this is called. Any
	 * failure in the lookup reaches the caller as an Exception.
	 */
	protected final BacklogService getBacklogService() throws Exception {
		return ServiceLocator.instance().getBacklogService();
	}

	/**
	 * Saves every backlog in the shared list inside one user transaction, then applies the links
	 * enabled by the flags. Any linkage error rolls back all rows, not just the failing one. The
	 * result is written to row rowNum of the output sheet.
	 */
	private void commitBacklog(Session commitSession,
			TenantVO tenantVO,
			String jobId,
			int rowNum,
			UserTransaction ut,
			ReqTestCaseOutputXLWriter outputXLWriter,
			BulkUploadParamsVO bulkUploadBlogToSave) throws StestException, WriteException {
		boolean toBeRollBacked = false;
		ArrayList<String> errorList = new ArrayList<String>();
		try {
			ut.begin();
			ALMStatusVO statusVO = null;
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			Long versionToCommitId = null, projectId = null;
			String userId = null;
			RequirementServiceBean requirementSession = new RequirementServiceBeanImpl();
			Long reqVersionId = null;
			Long statusPKOnScreen = null;
			Long statusPK = null;
			statusVO = null;
			Long[] roleIds = null;
			String statusPKDomVal = null;
			List startStateList = null;
			userId = bulkUploadBlogToSave.getUserId();
			projectId = bulkUploadBlogToSave.getProjectId();

			Long worTransaID = null;
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(commitSession, userId);
			versionToCommitId = null;
			appUser.getId();
			BacklogService backlogService = getBacklogService();

			Long fromBacklogId;
			LOGGER.debug("backlogs : " + backlogs);
			for (BacklogVO element : backlogs) {

				if (null == element.getBlogTeamId())
					element.setBlogTeamId(bulkUploadBlogToSave.getProjectTeamId());
				element.setRoleIdCsv(bulkUploadBlogToSave.getRoleIdCsv());
				element.setCreatedByUserId(bulkUploadBlogToSave.getUserId());
				element.setGroupIdCsv(bulkUploadBlogToSave.getGroupIdCsv());
				element.setBlogTypeId(bulkUploadBlogToSave.getBlogTypeId());
				Project project = com.tcs.stest.base.entity.ProjectFactory.findByPrimaryKey(commitSession, projectId);
				element.setProjectId(bulkUploadBlogToSave.getProjectId());
				// Marks the backlog as created through an import.
				element.setImport(true);
				LOGGER.debug("params.getProjectId()" + bulkUploadBlogToSave.getProjectId());
				LOGGER.debug("params.getBlogGridLevel()" + bulkUploadBlogToSave.getBlogGridLevel());

				// A portfolio project always imports at the portfolio backlog level, whatever
				// level the upload asked for.
				if (project.getPortfolioProject() && !bulkUploadBlogToSave.getBlogGridLevel().equals("Portfolio_Backlog_Level")) {
					element.setBlogGridLevel("Portfolio_Backlog_Level");
					LOGGER.debug("params.getBlogGridLevel() is different ,changing to Portfolio_Backlog_Level");
				} else {
					element.setBlogGridLevel(bulkUploadBlogToSave.getBlogGridLevel());
				}
				if (element.getIsUpdate()) {
					LOGGER.debug("backlogVO.getIsUpdate() : " + element.getIsUpdate());
					statusVO = backlogService.updateBacklog(tenantVO, element);
				} else {
					LOGGER.debug("backlogVO.getIsUpdate() : " + element.getIsUpdate());
					statusVO = backlogService.addBacklog(tenantVO, element);
					if (statusVO.getSuccess()) {
						element.setBlogPk(statusVO.getEntityPk());
						element.setBlogId(statusVO.getEntityId());
					}
				}

				// On update the existing primary key is the link source and the tag call gets a
				// transaction id of 0; on add the key comes from the returned status and the
				// transaction id is null.
				if (element.getIsUpdate()) {
					fromBacklogId = element.getBlogPk();
					worTransaID = new Long(0);
				} else {
					fromBacklogId = statusVO.getEntityPk();
					worTransaID = null;
				}

				LOGGER.debug("fromBacklogId " + fromBacklogId);
				LOGGER.debug("backlogVO.getBlogId()" + element.getBlogId());
				LOGGER.debug("backlogVO.getBlogPk()" + element.getBlogPk());

				if (statusVO.getSuccess()) {

					// Tagging failures are only logged; unlike the other link types they never
					// cause a rollback.
					if (isLinkTags) {
						try {
							SharedService sharedService = getSharedService();
							sharedService.tagLabelsToEntity(tenantVO,
									element.getBlogId(),
									"BLOG-ENTITY-TYPE-" + element.getBlogPk(),
									userId,
									projectId,
									null,
									null,
									tagsForBlog,
									bulkUploadBlogToSave.getRoleIdCsv(),
									bulkUploadBlogToSave.getGroupIdCsv(),
									worTransaID,
									false, false);


						} catch (RemoteException e) {
							LOGGER.printStackTrace(e);
						} catch (Exception e) {
							LOGGER.printStackTrace(e);
						}
					}
					if (isLinkBlog) {

						String isDefectStory = "false";
						LOGGER.debug("statusVO.getEsignatureText() " + statusVO.getEsignatureText());
						// The returned e-signature text decides whether this is treated as a
						// defect story, which picks both the kind of existing links removed on
						// update and the flag sent with the new links.
						if (statusVO.getEsignatureText().contains("Defect")) {
							isDefectStory = "true";
							if (element.getIsUpdate()) {
								BlogToBlogMappingFactory.deleteDSBlogLinkageWithBLog(commitSession, fromBacklogId);
							}
						} else {
							if (element.getIsUpdate()) {
								BlogToBlogMappingFactory.deleteUSBlogLinkageWithBLog(commitSession, fromBacklogId);
							}
						}

						// With an empty link CSV, old links are still removed on update but none
						// are added.
						if (statusVO.isSuccessful() && csvLinkBlog.length() > 0) {
							Long projectTeamId = bulkUploadBlogToSave.getProjectTeamId();
							LOGGER.debug("isDefectStory " + isDefectStory);
							LOGGER.debug("fromBacklogId " + fromBacklogId);
							LOGGER.debug("linkBlogIdCSV " + csvLinkBlog);
							LOGGER.debug("userId " + userId);
							LOGGER.debug("projectTeamId " + projectTeamId);
							BlogToBlogLinkVO blogToBlogLinkVO = new BlogToBlogLinkVO();
							blogToBlogLinkVO.setFromBacklogId(fromBacklogId);
							blogToBlogLinkVO.setToBlogIdCSV(csvLinkBlog);
							blogToBlogLinkVO.setUserId(userId);
							blogToBlogLinkVO.setIsDefectStory(isDefectStory);
							blogToBlogLinkVO.setProjectTeamId(projectTeamId);
							blogToBlogLinkVO.setImport(true);
							ALMStatusVO status = backlogService.saveBacklogLinkage(tenantVO, blogToBlogLinkVO);

							if (!status.isSuccessful()) {
								errorList.add("Following Backlog Ids are either invalid or cannot be tagged : " + status.getMessage());
								toBeRollBacked = true;
							}
						}
					}
					if (isLinkTcase) {
						BacklogServiceBeanImpl bService = new BacklogServiceBeanImpl();
						Backlog backlog = BacklogFactory.findByPrimaryKey(commitSession, fromBacklogId);
						boolean isError = false;
						String errorIds = "";
						// On update, existing test case links are removed first, so the uploaded
						// list replaces them rather than adding to them.
						if (element.getIsUpdate()) {
							BlogTcaseMappingFactory.deleteTestCasesLinkageWithBLog(commitSession, fromBacklogId);
						}
						for (String tCasesToLink : tCaseLink) {
							LOGGER.debug("@@@@@@@!!!!!!!!!!##########tCasesToLink " + tCasesToLink);
							TestCase testCase = TestCaseFactory.findByCaseId(commitSession, tCasesToLink, projectId);
							if (testCase != null) {
								bService.saveTcaseMapping(commitSession, backlog, testCase, appUser, statusVO);
							} else {
								// Collects unknown test case ids as a comma-separated list, for
								// example "TC1, TC9", with no separator before the first id.
								if (!isError) {
									errorIds = errorIds + tCasesToLink;
								} else {
									errorIds = errorIds + ", " + tCasesToLink;
								}
								isError = true;
							}
						}
						if (isError) {
							errorList.add("Following TestCases are invalid " + errorIds);
							toBeRollBacked = true;
						}
					}
					/* linking of docs against blogs */
					if (isLinkDocs) {
						Long backlogId = new Long(fromBacklogId
								.longValue());
						Backlog backlog = BacklogFactory.findByPrimaryKey(commitSession, fromBacklogId);
						if (element.getIsUpdate()) {
							DocumentFactory.deleteDocumentLinkageWithBLog(commitSession, fromBacklogId);
						}
						boolean isError = false;
						String errorIds = "";
						for (String docsStr : docsLink) {
							LOGGER.debug("@@@@@@@!!!!!!!!!!##########DocsToLink "
									+ docsStr);
							Document doc = DocumentFactory.findByDocId(commitSession, docsStr, projectId);
							if (doc != null) {
								DocumentVersion docVer = doc.getActiveVersion();
								Long docVerId = new Long(docVer
										.getId().toString());
								// A document version already linked to this backlog is skipped, so
								// repeated ids in the upload do not create duplicate links.
								Integer blogDocumentCount = DocumentFactory.blogAndDocumentCount(commitSession, backlogId, docVerId);

								if (blogDocumentCount.intValue() == 0) {
									DocumentToReqTcase docToTcMap = new DocumentToReqTcaseImpl();
									docToTcMap.setBacklog(backlog);
									docToTcMap.setDocVersion(docVer);
									docToTcMap.setLinkedBy(appUser);
									docToTcMap.setLinkedOn(new Timestamp(
											System.currentTimeMillis()));
									commitSession.save(docToTcMap);
									commitSession.flush();
									LOGGER.debug("Document Already Linked ");
								} else {
									LOGGER.debug("Document Already Linked ");
								}
							} else {
								if (!isError) {
									errorIds = errorIds + docsStr;
								} else {
									errorIds = errorIds + ", " + docsStr;
								}
								isError = true;
							}
						}
						if (isError) {
							errorList.add("Following Document IDs are invalid " + errorIds);
							toBeRollBacked = true;
						}
					}

				}
			}
			Timestamp currentTime = new Timestamp(System.currentTimeMillis());
			outputXLWriter.writeCheckInTime(rowNum, DateTimeUtilities.formatDateTimeForUser(userSettings, currentTime), userSettings);
			outputXLWriter.writeCheckInBy(rowNum, appUser.getName());
			// The marker text in this message is what the Throwable handler checks for, so it
			// writes the collected linkage errors instead of the generic internal error message.
			if (toBeRollBacked) {
				outputXLWriter.writeError(rowNum, errorList);
				String errMsg = "ERROR IN IMPORTING-LINKAGES";
				throw new StestSystemException(errMsg);
			}
			LOGGER.debug("ReqBulkUploadServiceBeanImpl statusVO : " + statusVO);

			// Reports the id from the status of the last backlog in the list only.
			String bId = statusVO.getEntityId();
			outputXLWriter.writeSTMId(rowNum, bId);
			outputXLWriter.writeJobId(rowNum, jobId);
		} catch (StestException ex) {
			String errMsg = ex.getMessage();
			LOGGER.printStackTrace(ex);
			// Known team-mismatch message keys are mapped to readable upload messages; any other
			// key is written to the row as it stands.
			if (errMsg != null && errMsg.equalsIgnoreCase("alm.backlog.errors.releaseDoesntBelongToBacklogTeam"))
				errMsg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_RELEASE_TEAM_ERROR;
			else if (errMsg != null && errMsg.equalsIgnoreCase("alm.backlog.errors.sprintDoesntBelongToBacklogTeam"))
				errMsg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_SPRINT_TEAM_ERROR;
			outputXLWriter.writeError(rowNum, errMsg);
			throw ex;
		} catch (Throwable e) {
			String errMsg = e.getMessage();
			LOGGER.printStackTrace(e);
			// Only failures raised with the linkage marker keep the detailed per-id error list;
			// any other failure, or one with no message, is reported to the row as an internal
			// server error.
			if (errMsg == null || !errMsg.contains("-LINKAGES")) {
				errMsg = ALMApplicationProperties.INTERNAL_SERVER_ERROR_MSG;
				outputXLWriter.writeError(rowNum, errMsg);
			} else {
				outputXLWriter.writeError(rowNum, errorList);
			}
			throw new StestSystemException(e);
		} finally {
			try {
				int status = ut.getStatus();
				// The flush is skipped when the transaction is already marked for rollback; a
				// failed flush marks it too, so the status read above can still say active and the
				// commit below then fails and surfaces as a StestSystemException.
				if (Status.STATUS_MARKED_ROLLBACK != status) {
					// Flush pending changes; mark the transaction for rollback if flushing fails.
					try {
						commitSession.flush();
					} catch (Throwable e) {
						LOGGER.printStackTrace(e);
						ut.setRollbackOnly();
					}

				}
				// Linkage errors always roll back the whole transaction, including backlogs that
				// were added or updated in this call, and the error list is written to the output
				// row again.
				if (toBeRollBacked) {
					ut.rollback();
					outputXLWriter.writeError(rowNum, errorList);
				} else if (Status.STATUS_MARKED_ROLLBACK == status)
					ut.rollback();
				else
					ut.commit();
			} catch (Throwable e) {
				throw new StestSystemException(e);
			}
		}
	}

	/**
	 * Splits a CSV into its distinct values; their order is not kept because they pass through a
	 * HashSet. Input without a comma comes back as a one-element array, an empty string giving
	 * [""]. Input with a comma that splits into a single part, such as "a,", returns null. A null
	 * csv throws NullPointerException.
	 */
	private String[] getStringArray (String csv) {
		String arr[] ;
		String[]  unique = null;
		if(csv.contains(",")){
			arr  =  	csv.split(",");
			if(arr.length>1){
				LOGGER.debug ("Array Size before Unique CHeck" + arr.length);
				Set<String> uRlSet = new HashSet<String>(Arrays.asList(arr));  // Creates a HashSet from all the array elements. There will be no dupes.
				unique = uRlSet.toArray(new String[0]); // get the result back into an array
				LOGGER.debug ("Array Size after Unique CHeck" + unique.length);
			}
		}else{
			unique = new String[1];
			unique[0] = csv;
		}
		return unique;
	}

	//To get hold of reference of sharedServiceDelegate.
	protected final SharedService getSharedService() throws Exception {
		return ServiceLocator.instance().getSharedService();
	}

	/**
	 * Copies each array shallowly, so the elements are shared with the source while the arrays can
	 * be changed on their own.
	 */
	protected static ArrayList<Object[]> copyListOfArrays(List<Object[]> srcList) {
		ArrayList<Object[]> destList = new ArrayList<Object[]>();
		Object[] srcArray = null;
		Object[] destArray = null;
		int len = srcList.size();
		for (int i = 0; i < len; i++) {
			srcArray = srcList.get(i);
			destArray = new Object[srcArray.length];
			System.arraycopy(srcArray, 0, destArray, 0, srcArray.length);
			destList.add(destArray);
		}
		return destList;
	}

	/**
	 * Returns false when some row's first element, parsed as a Long, equals Id, and true
	 * otherwise. Any exception, such as a null row or a first element that is not a number, is
	 * logged and stops the scan, keeping whatever result was reached so far.
	 */
	protected static boolean checkForProgram(List<Object[]> srcList, long Id) {
		boolean flag = true;
		Object[] srcArray = null;
		try {
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(Long.valueOf(Id), "programId");
			int len = srcList.size();
			for (int i = 0; i < len; i++) {
				srcArray = srcList.get(i);
				ReqAndTestCaseServiceUtilities.throwErrorIfNull(srcArray, "srcArray");
				Long arrayId = new Long((String) srcArray[0]);
				if (arrayId.compareTo(Long.valueOf(Id)) == 0) {
					flag = false;
					break;
				}
			}
		} catch (Exception ex) {
			LOGGER.printStackTrace(ex);
		}
		return flag;
	}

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
					com.tcs.stest.alm.service.CollaborationServiceBeanImpl collaborationService = new com.tcs.stest.alm.service.CollaborationServiceBeanImpl();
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

	/**
	 * Reads one spreadsheet row of a portfolio backlog import, fills a
	 * PortfolioBlogVO from it and returns the errors found in the row.
	 */
	private ArrayList<String> validateRowAndPopulateVOPortfolioBLog(
			Session session, String reqId, RowUploadParams rowUploadParams,
			BulkUploadParamsVO params, Long blogTypeId,
			boolean isFromBacklogModule, UserSettings userSettings)
			throws StestException {

		// Row validation never stops at the first problem. Each lookup failure or StestException
		// becomes a text entry in the validator's row errors, so one pass reports every problem in
		// the row. The caller decides from the returned list whether the row is usable.
		LOGGER.debug("blogTypeId@@!!!!   " + blogTypeId);
		// The link flags and arrays live outside this method. They are cleared here so a value
		// parsed for an earlier row cannot be carried into this one.
		isLinkBlog = false;
		isLinkTcase = false;
		isLinkTags = false;
		isLinkDocs = false;
		csvLinkBlog = "";
		tCaseLink = null;
		tagsForBlog = null;
		docsLink = null;
		// columnSpecified and valueSpecified describe only the section currently being read and
		// are reset after each section. noBlankCells is sticky: once any counted section has both
		// a mapped column and a non-empty cell, it stays true for the rest of the row.
		Boolean valueSpecified = false;
		Boolean columnSpecified = false;
		Boolean noBlankCells = false;
		LOGGER.debug("reqId===>" + reqId);

		int rowNo = rowUploadParams.getRowNo();
		Sheet inputSheet = rowUploadParams.getInputSheet();
		ReqImportConfigVO importConfig = rowUploadParams.getImportConfig();
		FieldRegister fieldRegister = rowUploadParams.getFieldRegister();
		HashMap<String, Long> statusDVMap = rowUploadParams.getStatusDVMap();
		LOGGER.debug("statusDVMap===>" + statusDVMap);
		HashMap<String, Long> priorityDVMap = rowUploadParams
				.getPriorityDVMap();
		Map customFieldDataVOMap = rowUploadParams.getCustomFieldDataVOMap();
		HashMap<String, DomainValueVO> deletedReqPrioritiesDVMap = rowUploadParams
				.getDeletedReqPrioritiesDVMap();
		HashMap<String, DomainValueVO> deletedStatusDVMap = rowUploadParams
				.getDeletedStatusDVMap();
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
		Boolean saveTraceIn = false;
		// The user's primary key is handed to the validator, which needs it for user-dependent
		// checks. The same key is used for every field in the row.
		AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session,
				userId);
		Long userPK = appUser.getId();
		RowFieldValidator fieldValidator = new RowFieldValidator();
		fieldValidator.setSheet(inputSheet);
		fieldValidator.setEntityFieldColNos(reqFieldColNos);
		fieldValidator.setUserPK(userPK);
		fieldValidator.setUserSettings(userSettings);
		// The wizard stores the header row as a 1-based text number, while the sheet is addressed
		// 0-based. For example, "3" becomes row index 2. A non-numeric value makes parseInt throw
		// NumberFormatException before any cell is read.
		int headerRowNoAsInt = Integer.parseInt(params.getHeaderRowNo());
		Integer headerRowNumber = new Integer(headerRowNoAsInt - 1);
		String roleIdCsv = params.getRoleIdCsv();
		String groupIdCsv = params.getGroupIdCsv();
		String fieldValue;
		String colHeaderName = null;
		boolean nullable = false;

		Long statusPK = null;

		List startStateList = null;
		LOGGER.debug("Params default status ,prioriyt "
				+ params.getDefaultStatus() + " "
				+ params.getDefaultPriority());

		LOGGER.debug("FIRST valueSpecified " + valueSpecified
				+ " columnSpecified  " + columnSpecified + " noBlankCells "
				+ noBlankCells);
		String wizColHeaderName = null;

		Long defaultStatus = params.getDefaultStatus();
		Long defaultItemType = params.getDefaultItemType();
		Long defaultPhase = params.getDefaultPhase();
		Long defaultTeam = params.getDefaultTeam();
		Long defaultRelease = params.getDefaultRelease();
		Long defaultItemSubType = params.getDefaultItemSubType();
		Long defaultProjectUser = params.getDefaultOwner();
		Long estimateDomainLong = params.getDefaultEstimateDomainValue();
		Long defaultEstimate = params.getDefaultEstimate();
		Long defaultDValue = params.getDefaultEstimateDomainValue();
		Long defaultBusinessValue = params.getDefaultBusinessValue();
		Long defaultBusinessDomainValue = params
				.getDefaultBusinessDomainValue();

		Long defaultRiskScore = params.getDefaultRiskScore();
		Long defaultRiskScoreDomainValue = params
				.getDefaultRiskScoreDomainValue();
		Long defaultTimeCriticalityValue = params.getDefaultTimeCriticality();
		Long defaultTimeCriticalityDomainValue = params
				.getDefaultTimeCriticalityDomainValue();

		LOGGER.debug("defaultStatus====>" + defaultStatus);

		LOGGER.debug("defaultItemType====>" + defaultItemType);
		LOGGER.debug("defaultPhase====>" + defaultPhase);
		LOGGER.debug("defaultTeam====>" + defaultTeam);
		LOGGER.debug("defaultRelease====>" + defaultRelease);
		LOGGER.debug("defaultItemSubType====>" + defaultItemSubType);
		LOGGER.debug("defaultProjectUser====>" + defaultProjectUser);
		LOGGER.debug("estimateDomainLong====>" + estimateDomainLong);
		LOGGER.debug("defaultEstimate====>" + defaultEstimate);
		LOGGER.debug("defaultDValue====>" + defaultDValue);

		// Each basic-details getter returns the spreadsheet column header the user mapped to that
		// field. Null or empty means the field was not mapped, and the section falls back to the
		// wizard default where one exists.
		ReqImportFieldMappingVO fieldMapping = importConfig.getFieldMapping();

		ReqImportBasicDetailsMappingVO basicDetailsMapping = fieldMapping
				.getBasicDetails();
		nullable = true;
		// Marking the object as coming from an import lets later processing tell it apart from
		// interactive edits.
		PortfolioBlogVO portfolioBlogVO = new PortfolioBlogVO();
		portfolioBlogVO.setFromImport(true);
		Long typePk = null;

		String summary = null;

		String ownerId = null;
		String sponsorId = null;
		Long releaseId = null;

		HashMap<String, String> projectUserDVMap = rowUploadParams.getProjectUserDVMap();
		HashMap<String, Long> backlogItemDVMap = rowUploadParams
				.getBacklogItemDVMap();
		HashMap<String, Long> backlogSubTypeDVMap = rowUploadParams
				.getBacklogSubTypeDVMap();
		HashMap<String, Long> releasesMap = rowUploadParams.getReleasesMap();
		HashMap<String, Long> phasesMap = rowUploadParams.getPhasesMap();
		HashMap<String, Long> backlogDVMap = rowUploadParams.getBacklogDVMap();
		PortfolioBacklog blogToUpdate = null;
		boolean skipCheck = false;
		HashMap<String, DomainValueVO> deletedItemTypesDVMap = rowUploadParams
				.getDeletedItemTypesDVMap();

		// A row is a create unless a backlog ID is found below. Only a successful ID lookup
		// switches the object to update mode.
		portfolioBlogVO.setIsUpdate(false);
		Project currentProject = com.tcs.stest.base.entity.ProjectFactory
				.findByPrimaryKey(session, projectId);
		Long BLogID = null;

		// The backlog ID is looked up in the current project only. A hit turns the row into an
		// update of that backlog, and every update flag is raised so all mapped fields overwrite
		// the stored values.
		colHeaderName = basicDetailsMapping.getBacklogId();
		LOGGER.debug("COL HEADER NAME " + colHeaderName);
		if (colHeaderName != null && !"".equals(colHeaderName)) {
			columnSpecified = true;
			fieldValue = fieldValidator.getFieldValue(rowNo, colHeaderName,
					true, true);

			if (fieldValue != null && !"".equals(fieldValue)) {
				valueSpecified = true;
				portfolioBlogVO.setPortfolioBacklogId(fieldValue);
				LOGGER.debug("fieldValue===BlogId>" + fieldValue);
				blogToUpdate = PortfolioBacklogFactory
						.findByPortfolioBacklogId(session, fieldValue,
								projectId);

				if (blogToUpdate != null) {

					// Type IDs are compared with compareTo, so two equal Long values match even
					// when they are different objects. A mismatch only adds an error; the object
					// is still prepared as an update, and the error list decides the outcome.
					if (blogToUpdate.getPortfolioBacklogType().getId()
							.compareTo(params.getBlogTypeId()) != 0) {
						fieldValidator
								.getRowErrors()
								.add(blogToUpdate.getPortfolioBacklogType()
										.getDisplayName()
										+ " Backlogs cannot be updated from this Type");
					}

					skipCheck = false;
					portfolioBlogVO.setId(blogToUpdate.getId());
					portfolioBlogVO.setPortfolioBackogFk(blogToUpdate.getId());
					// The last-updated time is the moment this row is validated, not the time the
					// batch is saved.
					portfolioBlogVO.setLastUpdatedOn(new Timestamp(System
							.currentTimeMillis()));
					portfolioBlogVO.setFromTraditionalWorkspace(false);

					portfolioBlogVO.setIsUpdate(true);
					portfolioBlogVO.setUpdateStatus(true);
					portfolioBlogVO.setUpdateOwner(true);
					portfolioBlogVO.setUpdateSponsor(true);
					portfolioBlogVO.setUpdateEstimate(true);
					portfolioBlogVO.setUpdateTimeCriticality(true);
					portfolioBlogVO.setUpdateRiskScore(true);
					portfolioBlogVO.setUpdateBusinessValue(true);
					portfolioBlogVO.setUpdateRelease(true);
					portfolioBlogVO.setUpdateProgram(true);
					portfolioBlogVO.setUpdateTheme(true);
					portfolioBlogVO.setUpdateValueStream(true);
					portfolioBlogVO.setUpdateParent(true);
					portfolioBlogVO.setCreatedByUserName(params.getUserId());
					portfolioBlogVO.setPortfolioBacklogId(fieldValue);

					boolean isPortFolioBlog = blogToUpdate.getProject()
							.getPortfolioProject();
					if (isPortFolioBlog
							&& currentProject.getPortfolioProject()) {
						LOGGER.debug("A portFolio Backlog and a portfolio WS");
					} else if (!isPortFolioBlog
							&& !currentProject.getPortfolioProject()) {
						LOGGER.debug("Neither A portFolio Backlog nor a portfolio WS");
					} else if (blogToUpdate.getProject()
							.getPortfolioProject()
							&& !currentProject.getPortfolioProject()) {
					}

				} else {
					// An unknown ID is never silently treated as a new backlog. It is reported as
					// an error.
					fieldValidator.getRowErrors().add(
							"Backlog with ID " + fieldValue
									+ " does not exist or is Invalid for this Project");
				}

			}

		}

		// A row whose only filled cell is the backlog ID still counts as non-blank.
		noBlankCells = noBlankCells || (columnSpecified && valueSpecified);

		columnSpecified = false;
		valueSpecified = false;

		LOGGER.debug("BID valueSpecified " + valueSpecified
				+ " columnSpecified  " + columnSpecified + " noBlankCells "
				+ noBlankCells);
		if (!skipCheck) {
		// The parent initiative and the theme are looked up in the portfolio workspace project
		// returned by getPortfolioWorkspaceDetails, not in the current project. Parents and themes
		// must therefore exist there even when the row belongs to another workspace.
		colHeaderName = basicDetailsMapping.getTableCellTextForEpic();
		Long parentInitID = null;
		String fieldValueInitiative = null;
		PortfolioBacklog parentInit = null;
		LOGGER.debug("COL HEADER NAME " + colHeaderName);
		if (colHeaderName != null && !"".equals(colHeaderName)) {
			columnSpecified = true;
			LOGGER.debug("rowNo@@@   " + rowNo);
			LOGGER.debug("colHeaderName !!!   " + colHeaderName);
			fieldValue = fieldValidator.getFieldValue(rowNo, colHeaderName,
					true, true);
			fieldValueInitiative = fieldValue;

			if (fieldValue != null && !"".equals(fieldValue)) {
				valueSpecified = true;
				LOGGER.debug("fieldValue===EPICID>" + fieldValue);
				Map portfolioWorkSpaceMap = BaseUtilities
						.getPortfolioWorkspaceDetails(session);
				Long projectIdPortfolio = (Long) portfolioWorkSpaceMap
						.get("projectId");
				// An ID that is not found adds an error and leaves the parent unset. It is not
				// replaced by a default.
				parentInit = PortfolioBacklogFactory
						.findByPortfolioBacklogId(session, fieldValue,
								projectIdPortfolio);

				if (parentInit != null) {
					parentInitID = parentInit.getId();
					LOGGER.debug("parentInitID##@@@   " + parentInitID);
					portfolioBlogVO.setParentBacklogId(parentInitID);
					portfolioBlogVO.setUpdateParent(true);
				} else {
					fieldValidator
							.getRowErrors()
							.add("Parent INITIATIVE with ID " + fieldValue
									+ " does not exist");
				}
			}

		}

		columnSpecified = false;
		valueSpecified = false;

		LOGGER.debug("INITIATIVE  valueSpecified " + valueSpecified
				+ " columnSpecified  " + columnSpecified + " noBlankCells "
				+ noBlankCells);

		colHeaderName = basicDetailsMapping.getTableCellTextForTheme();
		Long themeId = null;
		String fieldValueTheme = null;
		PortfolioBacklog themeTagged = null;
		LOGGER.debug("COL HEADER NAME " + colHeaderName);
		if (colHeaderName != null && !"".equals(colHeaderName)) {
			columnSpecified = true;
			LOGGER.debug("rowNo@@@   " + rowNo);
			LOGGER.debug("colHeaderName !!!   " + colHeaderName);
			fieldValue = fieldValidator.getFieldValue(rowNo, colHeaderName,
					true, true);
			fieldValueTheme = fieldValue;

			if (fieldValue != null && !"".equals(fieldValue)) {
				valueSpecified = true;
				LOGGER.debug("fieldValue===ThemeID>" + fieldValue);
				Map portfolioWorkSpaceMap = BaseUtilities
						.getPortfolioWorkspaceDetails(session);
				Long projectIdPortfolio = (Long) portfolioWorkSpaceMap
						.get("projectId");
				// As with the parent, a theme ID that is not found produces an error and no
				// fallback.
				themeTagged = PortfolioBacklogFactory.findByPortfolioBacklogId(
						session, fieldValue, projectIdPortfolio);

				if (themeTagged != null) {
					themeId = themeTagged.getId();
					LOGGER.debug("themeId@@@   " + themeId);
					portfolioBlogVO.setThemePortfolioBacklogFk(themeId);
				} else {
					fieldValidator.getRowErrors().add(
							"THEME with ID " + fieldValue
									+ " does not exist");
				}
			}

		}

		columnSpecified = false;
		valueSpecified = false;

		LOGGER.debug("THEME  valueSpecified " + valueSpecified
				+ " columnSpecified  " + columnSpecified + " noBlankCells "
				+ noBlankCells);

		// ================ Insert the Status ===================//
		colHeaderName = basicDetailsMapping.getStatus();
		LOGGER.debug("COL HEADER for blog status " + colHeaderName);
		// A missing column or an empty cell both fall back to the wizard's default status. A value
		// that is present but unknown adds an error and leaves statusPK null, so no default is
		// applied in that case.
		if (colHeaderName != null && !"".equals(colHeaderName)) {
			columnSpecified = true;

			fieldValue = fieldValidator.getFieldValue(rowNo, colHeaderName,
					true, true);
			LOGGER.debug("fieldValue===>" + fieldValue);
			if (fieldValue != null && !"".equals(fieldValue)) {

				try {
					// The value is trimmed before the lookup so padded cells such as " Open "
					// still match an entry in the status map.
					statusPK = fieldValidator.validateLOVField(
							ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_BACKLOG_STATUS,
							fieldValue.trim(), statusDVMap);
					LOGGER.debug("fieldValue===>" + statusPK);
				} catch (StestException ex) {
					LOGGER.error("EXCEPTION in blog status===>"
							+ ex.getMessage());
					fieldValidator.getRowErrors().add(ex.getMessage());
				}
			} else {
				statusPK = defaultStatus;
			}
		} else {
			statusPK = defaultStatus;
		}
		if (statusPK != null) {
			// The change-status permission check runs only for updates, meaning an ID was set from
			// an existing backlog. New backlogs skip it.
			if (portfolioBlogVO.getId() != null) {
				PortfolioBacklogType backlogType = blogToUpdate
						.getPortfolioBacklogType();
				String entityTypeDisplayName = backlogType.getDisplayName();
				// The domain category is built per backlog type. For example, blogTypeId 12 gives
				// "PORTFOLIO-BLOG-STATUS-12".
				String domainCatId = "PORTFOLIO-BLOG-STATUS-" + blogTypeId;
				DomainValues statusDV;
				Long[] roleIds = null;
				if (roleIdCsv != null && !"".equals(roleIdCsv.trim())) {
					LOGGER.debug("projectId " + projectId + " roleIdCSV "
							+ roleIdCsv);
					// Role IDs arrive as comma-separated text. For example, "4,7" becomes the
					// array [4, 7]. When the text is blank, roleIds stays null and is passed
					// through as null.
					String[] roleIdsAsString = roleIdCsv.split(",");
					roleIds = ReqAndTestCaseServiceUtilities
							.convertStringArrayToLongArray(roleIdsAsString);
					LOGGER.debug("ROLE IDS " + roleIds);
				}
				statusDV = com.tcs.stest.base.entity.DomainValuesFactory
						.findByPrimaryKey(session, statusPK);
				try {
					ReqAndTestCaseServiceUtilities.authorizeChangeStatus(
							session, statusDV, domainCatId, projectId, roleIds,
							false, entityTypeDisplayName);
				} catch (StestException ex) {
					// A refused status change is recorded as a row error. It does not abort the
					// rest of the row.
					fieldValidator.getRowErrors().add(ex.getMessage());
				}
			}
			if (portfolioBlogVO.isUpdateStatus()) {

			}
		}
		noBlankCells = noBlankCells || (columnSpecified && valueSpecified);

		columnSpecified = false;
		valueSpecified = false;

		LOGGER.debug("PRI valueSpecified " + valueSpecified
				+ " columnSpecified  " + columnSpecified + " noBlankCells "
				+ noBlankCells);
		// The status key and its domain value are set even when statusPK is null, so the value
		// object always reflects the outcome of this section.
		portfolioBlogVO.setStatusFk(statusPK);
		portfolioBlogVO.setStatus(BulkUploadUtilities
				.getDomainValueVO(statusPK));

		colHeaderName = basicDetailsMapping.getSummary();
		LOGGER.debug("COL HEADER NAME " + colHeaderName);
		if (colHeaderName != null && !"".equals(colHeaderName)) {
			columnSpecified = true;
			fieldValue = fieldValidator.getFieldValue(rowNo, colHeaderName,
					true, true);

			if (fieldValue != null && !"".equals(fieldValue)) {
				valueSpecified = true;
				// The text is read again through validateTextField with nullable false, so the
				// validator applies its own rules to the cell on top of the non-empty check above.
				summary = fieldValidator.validateTextField(rowNo,
						colHeaderName, false);

			}

		}

		noBlankCells = noBlankCells || (columnSpecified && valueSpecified);

		columnSpecified = false;
		valueSpecified = false;

		LOGGER.debug("summaryvalueSpecified " + valueSpecified
				+ " columnSpecified  " + columnSpecified + " noBlankCells "
				+ noBlankCells);

		portfolioBlogVO.setSummary(summary);
		colHeaderName = basicDetailsMapping.getDescription();
		if (colHeaderName != null && !"".equals(colHeaderName)) {
			columnSpecified = true;

		}
		// This runs even when no description column is mapped; colHeaderName is then null or
		// empty. With nullable true, an empty or missing description is accepted.
		String description = fieldValidator.validateTextField(rowNo,
				colHeaderName, nullable);
		portfolioBlogVO.setDescription(description);
		// A description counts toward the blank-row check only when its column is mapped and the
		// text is non-empty.
		if (description != null && !"".equals(description)) {
			valueSpecified = true;

		}

		noBlankCells = noBlankCells || (columnSpecified && valueSpecified);

		columnSpecified = false;
		valueSpecified = false;

		colHeaderName = basicDetailsMapping.getBlogType();
		LOGGER.debug("COL HEADER NAME " + colHeaderName);
		if (colHeaderName != null && !"".equals(colHeaderName)) {
			columnSpecified = true;

			fieldValue = fieldValidator.getFieldValue(rowNo, colHeaderName,
					true, true);

			if (fieldValue != null && !"".equals(fieldValue)) {

				try {
					valueSpecified = true;

					// The item type is matched against the backlog item domain values. An empty
					// cell or an unmapped column uses the wizard's default item type instead.
					typePk = fieldValidator.validateLOVField(
							ALMApplicationProperties.BULK_UPLOAD_REQ_FIELD_TYPE,
							fieldValue.trim(), backlogItemDVMap);

				} catch (StestException ex) {
					LOGGER.error("EXCEPTION in BlogType===>" + ex.getMessage());
					fieldValidator.getRowErrors().add(ex.getMessage());
				}

			} else {

				LOGGER.warn("Default Item Type " + defaultItemType);
				typePk = defaultItemType;

			}

		} else {
			LOGGER.warn("Default Item Type " + defaultItemType);
			typePk = defaultItemType;
		}

		noBlankCells = noBlankCells || (columnSpecified && valueSpecified);

		columnSpecified = false;
		valueSpecified = false;

		LOGGER.debug("itemtype valueSpecified " + valueSpecified
				+ " columnSpecified  " + columnSpecified + " noBlankCells "
				+ noBlankCells);

		// The item type is stored twice: once as a domain value object with its ID forced to
		// typePk, and once as the plain foreign key.
		DomainValueVO itemDomValVO = BulkUploadUtilities
				.getDomainValueVO(typePk);
		itemDomValVO.setId(typePk);
		portfolioBlogVO.setItemTypeDomainVal(itemDomValVO);
		portfolioBlogVO.setItemTypeFk(typePk);
		LOGGER.debug("typePK : " + typePk);

		// The owner starts as the wizard's default project user, and a mapped, non-empty cell
		// replaces it. If validation of that cell throws, ownerId keeps the default while the
		// error is still recorded.
		ownerId = params.getDefaultProjectUser();
		colHeaderName = basicDetailsMapping.getOwner();
		LOGGER.debug("COL HEADER NAME " + colHeaderName);
		if (colHeaderName != null && !"".equals(colHeaderName)) {
			columnSpecified = true;

			fieldValue = fieldValidator.getFieldValue(rowNo, colHeaderName,
					true, true);

			if (fieldValue != null && !"".equals(fieldValue)) {

				try {
					valueSpecified = true;
					ownerId = fieldValidator
							.validateUserSelectField(
									session,
									reqId,
									ALMApplicationProperties.BULK_UPLOAD_REQ_FIELD_OWNER,
									fieldValue.trim(), projectUserDVMap,
									projectId);

				} catch (StestException ex) {
					LOGGER.error("EXCEPTION in OWNER===>" + ex.getMessage());
					fieldValidator.getRowErrors().add(ex.getMessage());
				}
			}

		}
		// A blank or whitespace-only owner is not written, so the object keeps whatever owner it
		// had before.
		if (ownerId != null && !"".equals(ownerId.trim())) {
			portfolioBlogVO.setOwner(ownerId);
			if (portfolioBlogVO.isUpdateOwner()) {

			}
		}
		// Owner and sponsor reset their flags without folding them into noBlankCells. A row
		// holding only an owner or a sponsor is still reported as having no values.
		columnSpecified = false;
		valueSpecified = false;

		LOGGER.debug("owner valueSpecified " + valueSpecified
				+ " columnSpecified  " + columnSpecified + " noBlankCells "
				+ noBlankCells);

		// The sponsor follows the same pattern as the owner: the wizard default is used unless a
		// mapped, non-empty cell validates to a user.
		sponsorId = params.getDefaultBusinessSponsor();
		LOGGER.debug("sponsorId ##!!!   " + sponsorId);
		colHeaderName = basicDetailsMapping.getSponsor();
		LOGGER.debug("COL HEADER NAME " + colHeaderName);
		if (colHeaderName != null && !"".equals(colHeaderName)) {
			columnSpecified = true;

			fieldValue = fieldValidator.getFieldValue(rowNo, colHeaderName,
					true, true);
			LOGGER.debug("fieldValue  #!!!    " + fieldValue);
			if (fieldValue != null && !"".equals(fieldValue)) {

				try {
					valueSpecified = true;
					sponsorId = fieldValidator
							.validateUserSelectField(
									session,
									reqId,
									ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_OUT_XL_FIELD_LABEL_SPONSOR,
									fieldValue.trim(), projectUserDVMap,
									projectId);

					LOGGER.debug("sponsorId!!!@@   " + sponsorId);

				} catch (StestException ex) {
					LOGGER.error("EXCEPTION in SPONSOR===>" + ex.getMessage());
					fieldValidator.getRowErrors().add(ex.getMessage());
				}
			}

		}
		if (sponsorId != null && !"".equals(sponsorId.trim())) {
			portfolioBlogVO.setBusinessSponsor(sponsorId);
		}

		columnSpecified = false;
		valueSpecified = false;

		LOGGER.debug("Sponsor valueSpecified " + valueSpecified
				+ " columnSpecified  " + columnSpecified + " noBlankCells "
				+ noBlankCells);

		/**
		 * Assign the Benifit here
		 */
		colHeaderName = basicDetailsMapping.getBenefits();
		if (colHeaderName != null && !"".equals(colHeaderName)) {
			columnSpecified = true;

		}
		// Benefits, acceptance criteria and success criteria all use the wizard default whenever
		// the validated text is null or empty, whether or not the column is mapped.
		String benefits = fieldValidator.validateTextField(rowNo,
				colHeaderName, nullable);
		if (benefits != null && !"".equals(benefits)) {
			valueSpecified = true;
			portfolioBlogVO.setBenefits(benefits);
		} else {
			portfolioBlogVO.setBenefits(params.getDefaultBenefits());
		}
		LOGGER.debug("@@@defaultBenefits  " + params.getDefaultBenefits());
		LOGGER.debug("@@@Benefits  " + benefits);

		columnSpecified = false;
		valueSpecified = false;

		/**
		 * Assign the Enterprise Release here
		 */

		Long entId = null;

		// Release, value stream and program share one pattern. A mapped, non-empty cell is matched
		// against the corresponding master list, turned into a map by getMasterDataAsMap. An empty
		// cell or an unmapped column uses the wizard default.
		colHeaderName = basicDetailsMapping.getRelease();
		LOGGER.debug("COL HEADER NAME " + colHeaderName);
		if (colHeaderName != null && !"".equals(colHeaderName)) {
			columnSpecified = true;

			fieldValue = fieldValidator.getFieldValue(rowNo, colHeaderName,
					true, true);
			LOGGER.debug("fieldValue for Enterprise Release " + fieldValue);
			if (fieldValue != null && !"".equals(fieldValue)) {

				try {
					List enterpriseRelease = params.getAllReleasesList();
					LOGGER.debug("enterpriseRelease@@    "
							+ enterpriseRelease.size());
					// When the release master list is empty, the cell value is ignored and no
					// default is applied, so entId stays null.
					if (enterpriseRelease == null
							|| enterpriseRelease.size() == 0) {
					} else {
						valueSpecified = true;
						entId = fieldValidator
								.validateLOVField(
										ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_RELEASE,
										fieldValue.trim(),
										getMasterDataAsMap(enterpriseRelease));

					}

				} catch (StestException ex) {
					LOGGER.error("EXCEPTION in EnterPriseRelease===>"
							+ ex.getMessage());
					fieldValidator.getRowErrors().add(ex.getMessage());
				}

			} else if (null != params.getDefaultRelease()) {

				entId = params.getDefaultRelease();
			}

		} else if (null != params.getDefaultRelease()) {

			entId = params.getDefaultRelease();
		}

		LOGGER.debug("###########params.getDefaultEnterPriseRelease() "
				+ params.getDefaultRelease());
		LOGGER.debug("###########entId " + entId);
		// The release and its update flag are set only when a release was resolved. Otherwise the
		// stored release is left alone.
		if (null != entId) {
			portfolioBlogVO.setEnterpriseReleaseId(entId);
			portfolioBlogVO.setUpdateRelease(true);
		}

		columnSpecified = false;
		valueSpecified = false;

		LOGGER.debug("E valueSpecified " + valueSpecified
				+ " columnSpecified  " + columnSpecified + " noBlankCells "
				+ noBlankCells);

		/**
		 * Assign the Value Stream here
		 */

		Long valueStreamID = null;

		colHeaderName = basicDetailsMapping.getTableCellTextForValueStream();
		LOGGER.debug("COL HEADER NAME " + colHeaderName);
		if (colHeaderName != null && !"".equals(colHeaderName)) {
			columnSpecified = true;

			fieldValue = fieldValidator.getFieldValue(rowNo, colHeaderName,
					true, true);
			LOGGER.debug("fieldValue for Value Stream " + fieldValue);
			if (fieldValue != null && !"".equals(fieldValue)) {

				try {
					List valueStream = params.getValueStreamList();

					// When the value stream list is empty, a filled cell leaves valueStreamID null
					// instead of using the default.
					if (valueStream == null || valueStream.size() == 0) {

					} else {
						valueSpecified = true;
						valueStreamID = fieldValidator
								.validateLOVField(
										ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_OUT_XL_FIELD_LABEL_VALUE_STREAM,
										fieldValue.trim(),
										getMasterDataAsMap(valueStream));

					}

				} catch (StestException ex) {
					LOGGER.error("EXCEPTION in ValueStream===>"
							+ ex.getMessage());
					fieldValidator.getRowErrors().add(ex.getMessage());
				}

			} else if (null != params.getDefaultValueStream()) {

				valueStreamID = params.getDefaultValueStream();
			}

		} else if (null != params.getDefaultValueStream()) {

			valueStreamID = params.getDefaultValueStream();
		}

		LOGGER.debug("###########params.getDefaultValueStream() "
				+ params.getDefaultValueStream());
		LOGGER.debug("###########valueStreamID " + valueStreamID);
		if (null != valueStreamID) {

			portfolioBlogVO.setValueStreamFk(valueStreamID);

		}

		columnSpecified = false;
		valueSpecified = false;

		LOGGER.debug("valueStreamID valueSpecified " + valueSpecified
				+ " columnSpecified  " + columnSpecified + " noBlankCells "
				+ noBlankCells);

		Long programID = null;

		colHeaderName = basicDetailsMapping.getTableCellTextForPrograms();
		LOGGER.debug("COL HEADER NAME " + colHeaderName);
		if (colHeaderName != null && !"".equals(colHeaderName)) {
			columnSpecified = true;

			fieldValue = fieldValidator.getFieldValue(rowNo, colHeaderName,
					true, true);
			LOGGER.debug("fieldValue for PRogra" + fieldValue);
			if (fieldValue != null && !"".equals(fieldValue)) {

				try {
					List programs = params.getAllProgramsList();
					LOGGER.debug("programs@@!!    " + programs.size());
					// When the program list is empty, a filled cell leaves programID null instead
					// of using the default.
					if (programs == null || programs.size() == 0) {
					} else {
						valueSpecified = true;
						programID = fieldValidator
								.validateLOVField(
										ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_OUT_XL_FIELD_LABEL_PROGRAM,
										fieldValue.trim(),
										getMasterDataAsMap(programs));

					}

				} catch (StestException ex) {
					LOGGER.error("EXCEPTION in programID===>"
							+ ex.getMessage());
					fieldValidator.getRowErrors().add(ex.getMessage());
				}

			} else if (null != params.getDefaultProgram()) {

				programID = params.getDefaultProgram();
			}

		} else if (null != params.getDefaultProgram()) {

			programID = params.getDefaultProgram();
		}

		LOGGER.debug("###########params.getDefaultProgram() "
				+ params.getDefaultProgram());
		LOGGER.debug("###########getProgram " + programID);
		if (null != programID) {
			portfolioBlogVO.setProgramFk(programID);
		}

		columnSpecified = false;
		valueSpecified = false;

		LOGGER.debug("valueStreamID valueSpecified " + valueSpecified
				+ " columnSpecified  " + columnSpecified + " noBlankCells "
				+ noBlankCells);

		/**
		 * Assign the AcceptCreteria here
		 */
		colHeaderName = basicDetailsMapping.getAcceptanceCriteria();
		if (colHeaderName != null && !"".equals(colHeaderName)) {
			columnSpecified = true;

		}
		String accCrteria = fieldValidator.validateTextField(rowNo,
				colHeaderName, nullable);
		if (accCrteria != null && !"".equals(accCrteria)) {
			valueSpecified = true;
			portfolioBlogVO.setAcceptanceCriteria(accCrteria);
		} else {
			portfolioBlogVO.setAcceptanceCriteria(params
					.getDefaultAcceptanceCriteria());
		}

		columnSpecified = false;
		valueSpecified = false;

		LOGGER.debug("@@@defaultAcc  " + params.getDefaultAcceptanceCriteria());
		LOGGER.debug("@@@AccRiteria " + accCrteria);
		/**
		 * Assign the Success Creteria here
		 */

		colHeaderName = basicDetailsMapping.getSuccessCriteria();
		if (colHeaderName != null && !"".equals(colHeaderName)) {
			columnSpecified = true;

		}
		String successCriteria = fieldValidator.validateTextField(rowNo,
				colHeaderName, nullable);
		if (successCriteria != null && !"".equals(successCriteria)) {
			valueSpecified = true;
			portfolioBlogVO.setSuccessCriteria(successCriteria);
		} else {
			portfolioBlogVO.setSuccessCriteria(params
					.getDefaultSuccessCriteria());
		}
		columnSpecified = false;
		valueSpecified = false;

		LOGGER.debug("@@@defaultSuccessCriteria  "
				+ params.getDefaultSuccessCriteria());
		LOGGER.debug("@@@successCriteria " + successCriteria);
		/**
		 * Assign the EstimateDomainValue here
		 */

		if (params.getCustomNodeType().equalsIgnoreCase("NA")) {
		} else {
			if (params.getCustomNodeType().equalsIgnoreCase(
					"List Of Values")) {

				Long esdv = null;

				colHeaderName = basicDetailsMapping.getEstimateDomainValue();
				LOGGER.debug("COL HEADER NAME " + colHeaderName);
				if (colHeaderName != null && !"".equals(colHeaderName)) {
					columnSpecified = true;

					fieldValue = fieldValidator.getFieldValue(rowNo,
							colHeaderName, true, true);

					if (fieldValue != null && !"".equals(fieldValue)) {

						try {
							valueSpecified = true;
							// Estimate, business value, risk score and time criticality domain
							// values are all resolved against the same backlogDVMap.
							esdv = fieldValidator
									.validateLOVField(
											ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_ESTIMATE_DOMAIN_VALUE,
											fieldValue.trim(),
											backlogDVMap);

							LOGGER.debug("esdv!!@@#####     " + esdv);
							LOGGER.debug("@@@Estimate Field Value "
									+ fieldValue);
						} catch (StestException ex) {
							LOGGER.error("EXCEPTION in ESTIMATEDV===>"
									+ ex.getMessage());
							fieldValidator.getRowErrors().add(ex.getMessage());
						}
					} else {


						LOGGER.debug("@@@defaultEstimate SIZE " + defaultDValue);
						// The default domain value is applied only when the cell is empty or the
						// column is unmapped. An invalid value leaves esdv null and records an
						// error.
						if(null !=defaultDValue){
							esdv = defaultDValue;
						}
					}
				} else {

					LOGGER.debug("@@@defaultEstimate SIZE"+ defaultDValue);
					if (null !=defaultDValue) {
						esdv = defaultDValue;
					}
				}
				if (esdv != null) {
					portfolioBlogVO.isUpdateEstimate();
				}

				columnSpecified = false;
				valueSpecified = false;

				LOGGER.debug("itemtype valueSpecified " + valueSpecified
						+ " columnSpecified  " + columnSpecified
						+ " noBlankCells " + noBlankCells);

				// The key is written even when it is null, so with no value and no default the
				// estimate domain value is cleared.
				portfolioBlogVO.setEstimateValueFk(esdv);

			} else if (params.getCustomNodeType().equalsIgnoreCase(
					"Number Field")) {

				Long estimate = null;

				colHeaderName = basicDetailsMapping.getEstimate();
				LOGGER.debug("COL HEADER NAME " + colHeaderName);
				if (colHeaderName != null && !"".equals(colHeaderName)) {
					LOGGER.debug("@@@Estimate colHeaderName" + colHeaderName);
					columnSpecified = true;
					fieldValue = fieldValidator.getFieldValue(rowNo,
							colHeaderName, true, true);

					LOGGER.debug("@@@Estimate Field Value " + fieldValue);
					if (fieldValue != null && !"".equals(fieldValue)) {

						try {
							valueSpecified = true;
							// validateLongField parses the trimmed cell as a whole number. An
							// unparsable value leaves estimate null and records an error. The
							// default is used only for empty or unmapped cells.
							estimate = fieldValidator
									.validateLongField(
											fieldValue.trim(),
											ALMApplicationProperties.BULK_UPLOAD_REQ_FIELD_ESTIMATE,
											true);

						} catch (StestException ex) {
							LOGGER.error("EXCEPTION in Estimate===>"
									+ ex.getMessage());
							fieldValidator.getRowErrors().add(ex.getMessage());
						}
					} else {
						LOGGER.debug("@@@defaultEstimate " + defaultEstimate);
						if (null == estimate) {
							estimate = defaultEstimate;
						}
					}
				} else {

					LOGGER.debug("@@@defaultEstimate " + defaultEstimate);
					if (null == estimate) {
						estimate = defaultEstimate;
					}

				}

				columnSpecified = false;
				valueSpecified = false;

				LOGGER.debug("estimate valueSpecified " + valueSpecified
						+ " columnSpecified  " + columnSpecified
						+ " noBlankCells " + noBlankCells);
				if (estimate != null) {
					// The number is stored through setEstimateDouble. A parsed value such as 8
					// becomes 8.0.
					portfolioBlogVO.setEstimateDouble(estimate.longValue());
				}
				// In number-field mode the estimate update flag is set even when no estimate was
				// resolved.
				portfolioBlogVO.setUpdateEstimate(true);
			}
		}

		if (params.getCustomNodeTypeForBusinessVal().equalsIgnoreCase("NA")) {

		} else {
			if (params.getCustomNodeTypeForBusinessVal().equalsIgnoreCase(
					"List Of Values")) {

				Long businessDv = null;

				colHeaderName = basicDetailsMapping
						.getBusinessDomainValue();
				LOGGER.debug("COL HEADER NAME " + colHeaderName);
				if (colHeaderName != null && !"".equals(colHeaderName)) {
					columnSpecified = true;

					fieldValue = fieldValidator.getFieldValue(rowNo,
							colHeaderName, true, true);

					if (fieldValue != null && !"".equals(fieldValue)) {

						try {
							valueSpecified = true;
							businessDv = fieldValidator
									.validateLOVField(
											ALMApplicationProperties.PORTFOLIO_BACKLOG_FIELD_LABEL_BUSINESS_DOMAIN_VALUE,
											fieldValue.trim(),
											backlogDVMap);

							LOGGER.debug("@@@Business Field Value "
									+ fieldValue);
						} catch (StestException ex) {
							LOGGER.error("EXCEPTION in businessDv===>"
									+ ex.getMessage());
							fieldValidator.getRowErrors().add(ex.getMessage());
						}
					} else {

						LOGGER.debug("@@@defaultEbusinessval " + defaultBusinessDomainValue);
						if (null != defaultBusinessDomainValue) {
							businessDv = defaultBusinessDomainValue;
						}
					}
				} else {

					LOGGER.debug("@@@defaultEbusinessval SIZE" + defaultBusinessDomainValue);
					if (null != defaultBusinessDomainValue) {
						businessDv = defaultBusinessDomainValue;
					}
				}

				columnSpecified = false;
				valueSpecified = false;

				LOGGER.debug("itemtype valueSpecified " + valueSpecified
						+ " columnSpecified  " + columnSpecified
						+ " noBlankCells " + noBlankCells);

				// As with the estimate domain value, a null key is written and clears the business
				// value domain value.
				portfolioBlogVO.setBusinessValueFk(businessDv);

			} else if (params.getCustomNodeTypeForBusinessVal()
					.equalsIgnoreCase("Number Field")) {

				Long businessValue = null;

				colHeaderName = basicDetailsMapping.getBusinessValue();
				LOGGER.debug("COL HEADER NAME " + colHeaderName);
				if (colHeaderName != null && !"".equals(colHeaderName)) {
					LOGGER.debug("@@@Estimate colHeaderName" + colHeaderName);
					columnSpecified = true;
					fieldValue = fieldValidator.getFieldValue(rowNo,
							colHeaderName, true, true);

					LOGGER.debug("@@@Business Value " + fieldValue);
					if (fieldValue != null && !"".equals(fieldValue)) {

						try {
							valueSpecified = true;
							businessValue = fieldValidator
									.validateLongField(
											fieldValue.trim(),
											ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_BUSINESS_VALUE,
											true);

						} catch (StestException ex) {
							LOGGER.error("EXCEPTION in Business Value===>"
									+ ex.getMessage());
							fieldValidator.getRowErrors().add(ex.getMessage());
						}
					} else {
						LOGGER.debug("@@@defaultBusinessValue " + defaultBusinessValue);
						if (null == businessValue) {
							businessValue = defaultBusinessValue;
						}
					}
				} else {

					LOGGER.debug("@@@defaultBusinessValue " + defaultBusinessValue);
					if (null == businessValue) {
						businessValue = defaultBusinessValue;
					}

				}

				columnSpecified = false;
				valueSpecified = false;

				LOGGER.debug("businessVal valueSpecified " + valueSpecified
						+ " columnSpecified  " + columnSpecified
						+ " noBlankCells " + noBlankCells);
				if (businessValue != null) {
					// Business value, risk score and time criticality numbers are stored only when
					// resolved. A null leaves the existing value in place.
					portfolioBlogVO.setBusinessValueDouble(businessValue.longValue());
				}

			}

		}

		if (params.getCustomNodeTypeForRiskScore().equalsIgnoreCase("NA")) {

		} else {
			if (params.getCustomNodeTypeForRiskScore().equalsIgnoreCase(
					"List Of Values")) {

				Long riskScoreDv = null;

				colHeaderName = basicDetailsMapping
						.getRiskScoreDomainValue();
				LOGGER.debug("COL HEADER NAME " + colHeaderName);
				if (colHeaderName != null && !"".equals(colHeaderName)) {
					columnSpecified = true;

					fieldValue = fieldValidator.getFieldValue(rowNo,
							colHeaderName, true, true);

					if (fieldValue != null && !"".equals(fieldValue)) {

						try {
							valueSpecified = true;
							riskScoreDv = fieldValidator
									.validateLOVField(
											ALMApplicationProperties.PORTFOLIO_BACKLOG_FIELD_LABEL_RISK_SCORE_DOMAIN_VALUE,
											fieldValue.trim(),
											backlogDVMap);

							LOGGER.debug("@@@Risk score Field Value "
									+ fieldValue);
						} catch (StestException ex) {
							LOGGER.error("EXCEPTION in riskScoreDv===>"
									+ ex.getMessage());
							fieldValidator.getRowErrors().add(ex.getMessage());
						}
					} else {

						LOGGER.debug("@@@defaultRiskScoreDomainValue " + defaultRiskScoreDomainValue);
						if (null != defaultRiskScoreDomainValue) {
							riskScoreDv = defaultRiskScoreDomainValue;
						}
					}
				} else {

					LOGGER.debug("@@@ddefaultRiskScoreDomainValue!!" + defaultRiskScoreDomainValue);
					if (null != defaultRiskScoreDomainValue) {
						riskScoreDv = defaultRiskScoreDomainValue;
					}
				}

				columnSpecified = false;
				valueSpecified = false;

				LOGGER.debug("itemtype valueSpecified " + valueSpecified
						+ " columnSpecified  " + columnSpecified
						+ " noBlankCells " + noBlankCells);

				// The risk score domain key is written even when it is null.
				portfolioBlogVO.setRiskScoreValueFk(riskScoreDv);

			} else if (params.getCustomNodeTypeForRiskScore()
					.equalsIgnoreCase("Number Field")) {

				Long riskScore = null;

				colHeaderName = basicDetailsMapping.getRiskScore();
				LOGGER.debug("COL HEADER NAME " + colHeaderName);
				if (colHeaderName != null && !"".equals(colHeaderName)) {
					LOGGER.debug("@@@Estimate colHeaderName" + colHeaderName);
					columnSpecified = true;
					fieldValue = fieldValidator.getFieldValue(rowNo,
							colHeaderName, true, true);

					LOGGER.debug("@@@RiskScore " + fieldValue);
					if (fieldValue != null && !"".equals(fieldValue)) {

						try {
							valueSpecified = true;
							riskScore = fieldValidator
									.validateLongField(
											fieldValue.trim(),
											ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_RISK_SCORE,
											true);

						} catch (StestException ex) {
							LOGGER.error("EXCEPTION in RiskScore===>"
									+ ex.getMessage());
							fieldValidator.getRowErrors().add(ex.getMessage());
						}
					} else {
						LOGGER.debug("@@@defaultRiskScore " + defaultRiskScore);
						if (null == riskScore) {
							riskScore = defaultRiskScore;
						}
					}
				} else {

					LOGGER.debug("@@@defaultRiskScore " + defaultRiskScore);
					if (null == riskScore) {
						riskScore = defaultRiskScore;
					}

				}

				columnSpecified = false;
				valueSpecified = false;

				LOGGER.debug("estimate valueSpecified " + valueSpecified
						+ " columnSpecified  " + columnSpecified
						+ " noBlankCells " + noBlankCells);
				if (riskScore != null) {
					portfolioBlogVO.setRiskScoreDouble(riskScore.longValue());
				}

			}

		}

		if (params.getCustomNodeTypeForTimeCriticality().equalsIgnoreCase("NA")) {

		} else {
			if (params.getCustomNodeTypeForTimeCriticality()
					.equalsIgnoreCase("List Of Values")) {

				Long timeCriticalityDv = null;

				colHeaderName = basicDetailsMapping
						.getTimeCriticalityDomainValue();
				LOGGER.debug("COL HEADER NAME " + colHeaderName);
				if (colHeaderName != null && !"".equals(colHeaderName)) {
					columnSpecified = true;

					fieldValue = fieldValidator.getFieldValue(rowNo,
							colHeaderName, true, true);

					if (fieldValue != null && !"".equals(fieldValue)) {

						try {
							valueSpecified = true;
							timeCriticalityDv = fieldValidator
									.validateLOVField(
											ALMApplicationProperties.PORTFOLIO_BACKLOG_FIELD_LABEL_TIME_CRITICALITY_DOMAIN_VALUE,
											fieldValue.trim(),
											backlogDVMap);

							LOGGER.debug("@@@Time Criticality Field Value "
									+ fieldValue);
						} catch (StestException ex) {
							LOGGER.error("EXCEPTION in timeCriticalityDv===>"
									+ ex.getMessage());
							fieldValidator.getRowErrors().add(ex.getMessage());
						}
					} else {

						LOGGER.debug("@@@defaultTimeCriticalityDomainValue " + defaultTimeCriticalityDomainValue);
						if (null != defaultTimeCriticalityDomainValue) {
							timeCriticalityDv = defaultTimeCriticalityDomainValue;
						}
					}
				} else {

					LOGGER.debug("@@@defaultTimeCriticalityDomainValue!!" + defaultTimeCriticalityDomainValue);
					if (null != defaultTimeCriticalityDomainValue) {
						timeCriticalityDv = defaultTimeCriticalityDomainValue;
					}
				}

				columnSpecified = false;
				valueSpecified = false;

				LOGGER.debug("itemtype valueSpecified " + valueSpecified
						+ " columnSpecified  " + columnSpecified
						+ " noBlankCells " + noBlankCells);

				// The time criticality domain key is written even when it is null.
				portfolioBlogVO.setTimeCriticalityFk(timeCriticalityDv);

			} else if (params.getCustomNodeTypeForTimeCriticality()
					.equalsIgnoreCase("Number Field")) {

				Long timeCriticality = null;

				colHeaderName = basicDetailsMapping.getTimeCriticality();
				LOGGER.debug("COL HEADER NAME " + colHeaderName);
				if (colHeaderName != null && !"".equals(colHeaderName)) {
					LOGGER.debug("@@@timeCriticality colHeaderName" + colHeaderName);
					columnSpecified = true;
					fieldValue = fieldValidator.getFieldValue(rowNo,
							colHeaderName, true, true);

					LOGGER.debug("@@@timeCriticality " + fieldValue);
					if (fieldValue != null && !"".equals(fieldValue)) {

						try {
							valueSpecified = true;
							timeCriticality = fieldValidator
									.validateLongField(
											fieldValue.trim(),
											ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_FIELD_LABEL_TIME_CRITICALITY,
											true);

						} catch (StestException ex) {
							LOGGER.error("EXCEPTION in timeCriticality===>"
									+ ex.getMessage());
							fieldValidator.getRowErrors().add(ex.getMessage());
						}
					} else {
						LOGGER.debug("@@@defaultTimeCriticalityValue " + defaultTimeCriticalityValue);
						if (null == timeCriticality) {
							timeCriticality = defaultTimeCriticalityValue;
						}
					}
				} else {

					LOGGER.debug("@@@defaultTimeCriticalityValue " + defaultTimeCriticalityValue);
					if (null == timeCriticality) {
						timeCriticality = defaultTimeCriticalityValue;
					}

				}

				columnSpecified = false;
				valueSpecified = false;

				LOGGER.debug("estimate valueSpecified " + valueSpecified
						+ " columnSpecified  " + columnSpecified
						+ " noBlankCells " + noBlankCells);
				if (timeCriticality != null) {
					portfolioBlogVO.setTimeCriticalityDouble(timeCriticality.longValue());
				}

			}

		}

		// The object is added before its custom fields are attached. The list holds this same
		// object, so the values set below still appear in the collected entry.
		portfolioBacklogs.add(portfolioBlogVO);

		LOGGER.debug("DESC valueSpecified " + valueSpecified
				+ " columnSpecified  " + columnSpecified + " noBlankCells "
				+ noBlankCells);
		nullable = true;

		fieldValue = null;

		Map<String, Object> customFieldDataValuesMap = new HashMap<String, Object>();

		Map<String, String> defaultCustomValuesMap = params
				.getDefaultCustomFieldValues();
		EntityCustomFieldVO customFieldInfo = params.getCustomFieldsInfo();
		if (customFieldInfo != null
				&& customFieldInfo.getCustomFieldDataVOMap() != null
				&& !customFieldInfo.getCustomFieldDataVOMap().isEmpty()) {
			Map<String, CustomFieldDataVO> dataVOMap = customFieldInfo
					.getCustomFieldDataVOMap();
			Map<String, String> tableCellTextForCustomFields = params
					.getTableCellTextForCustomFields();
			ArrayList invalidCustomFieldKeys = new ArrayList<String>();
			Iterator<String> itr = dataVOMap.keySet().iterator();
			String keyName = null;
			CustomFieldDataVO dataVO = null;
			String fieldType = null;
			String fieldDefaultValue = null;
			// Each custom field key is processed in turn. Its default value and its mapped column
			// header are both found by comparing keys without regard to case.
			while (itr.hasNext()) {
				keyName = itr.next();
				LOGGER.debug("keyName for Custome fields" + keyName);
				if (defaultCustomValuesMap != null) {
					for (Iterator<String> in = defaultCustomValuesMap.keySet()
							.iterator(); in.hasNext();) {
						String cellText = in.next().toString();
						if (keyName.toString().equalsIgnoreCase(cellText)) {
							LOGGER.debug("keyName for default" + cellText);
							fieldDefaultValue = defaultCustomValuesMap
									.get(cellText);
							break;
						}
					}

				}
				if (tableCellTextForCustomFields != null) {

					for (Iterator<String> i = tableCellTextForCustomFields
							.keySet().iterator(); i.hasNext();) {
						String cellText = i.next().toString();

						if (keyName.toString().equalsIgnoreCase(cellText)) {
							LOGGER.debug("keyName for Cust" + cellText);
							colHeaderName = tableCellTextForCustomFields
									.get(cellText);
							break;
						}
					}

					LOGGER.debug("col header Name custom field "
							+ colHeaderName);
					if (colHeaderName != null
							&& !"".equals(colHeaderName.trim())) {
						columnSpecified = true;
						try {
							CustomFieldDataVO customFieldDataVO = (CustomFieldDataVO) customFieldDataVOMap
									.get(keyName);
							fieldType = customFieldDataVO.getFieldType();
							boolean skipSecurityCheck = true;
							// The security check is skipped only for LOV, MultiSelect, UserSelect,
							// UserMultiSelect and Date fields, because those are validated against
							// fixed values. Free-form types such as text are read with the check
							// enabled.
							if (!"LOV".equals(fieldType)
									&& !"MultiSelect".equals(fieldType)
									&& !"UserSelect".equals(fieldType)
									&& !"UserMultiSelect"
											.equals(fieldType)
									&& !"Date".equals(fieldType)) {
								skipSecurityCheck = false;
							}
							fieldValue = fieldValidator.getFieldValue(rowNo,
									colHeaderName, true, skipSecurityCheck);
							if (fieldValue != null && !"".equals(fieldValue)) {
								valueSpecified = true;
								// A non-empty cell is replaced by the output of
								// validateCustomField. An empty cell uses the field's default
								// value.
								fieldValue = BulkUploadUtilities
										.validateCustomField(session, keyName,
												fieldValue, colHeaderName,
												customFieldDataVOMap,
												projectId, fieldValidator,
												fieldType);
							} else {
								fieldValue = fieldDefaultValue;
							}
						} catch (StestException ex) {
							// The key of a failed field is collected and the error recorded. The
							// field still gets an entry below, holding whatever fieldValue
							// contains at that point.
							invalidCustomFieldKeys.add(keyName);
							LOGGER.error("EXCEPTION in invalidCustomFieldKeys===>"
									+ ex.getMessage());
							fieldValidator.getRowErrors().add(ex.getMessage());
						}
					} else {
						fieldValue = fieldDefaultValue;
					}
				} else {
					fieldValue = fieldDefaultValue;
				}
				columnSpecified = false;
				valueSpecified = false;

				LOGGER.debug("keyName valueSpecified " + valueSpecified
						+ " columnSpecified  " + columnSpecified
						+ " noBlankCells " + noBlankCells);
				// Whitespace is trimmed and blank text becomes null. For example, "  High "
				// becomes "High", and "   " becomes null.
				fieldValue = fieldValue != null
						&& !"".equals(fieldValue.trim()) ? fieldValue.trim()
						: null;
				LOGGER.debug("Final field value :" + fieldValue);

				customFieldDataValuesMap.put(keyName, fieldValue);
			}

			LOGGER.debug("dataVOMap===>" + dataVOMap);
			LOGGER.debug("invalidCustomFieldKeys===>"
					+ invalidCustomFieldKeys);
			LOGGER.debug("customFieldDataVOMap===>" + customFieldDataVOMap);
			LOGGER.debug("customFieldDataValuesMap===>"
					+ customFieldDataValuesMap);
			LOGGER.debug("fieldValidator===>" + fieldValidator);
			LOGGER.debug("tableCellTextForCustomFields===>"
					+ tableCellTextForCustomFields);
			LOGGER.debug("blogTypeId===>" + blogTypeId);

			EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
			entityCustomFieldVO.setProjectId(projectId);
			entityCustomFieldVO.setEntityId(null);
			// The custom fields are tied to the backlog type, not to a specific backlog, so
			// entityId is null. For example, blogTypeId 12 gives "BLOG-ENTITY-TYPE-12".
			entityCustomFieldVO.setEntityType("BLOG-ENTITY-TYPE-" + blogTypeId);
			entityCustomFieldVO.setExcludeDependency(true);

			entityCustomFieldVO
					.setCustomFieldDataVOMap(customFieldDataValuesMap);
			portfolioBlogVO.setEntityCustomFieldVO(entityCustomFieldVO);
			portfolioBlogVO.setCustomFieldDataVOMap(customFieldDataValuesMap);

		}

		final String traceInColHeadersCSV = fieldMapping.getTraceInMapping();
		LOGGER.debug("traceInColHeadersCSV: " + traceInColHeadersCSV);
		String traceInMapping = "";
		final Pattern p = Pattern.compile("^([A-Z,a-z]+_[0-9]+-).*");
		Matcher m = null;
		LOGGER.debug("rowUploadParams.getStatusDVMap()--"
				+ rowUploadParams.getStatusDVMap());
		String allowedValuesStr = "";
		if (isFromBacklogModule) {
			allowedValuesStr = BulkUploadUtilities
					.getMasterDataLOVAsCSV(rowUploadParams.getStatusDVMap());
		}

		// A row where no counted section had both a mapped column and a value is rejected as
		// empty. If the header row contains the association ID column, a different message is used
		// for the same case. findCell returns -1 when that column is absent.
		if (!noBlankCells) {
			String msg = ALMApplicationProperties.BULK_UPLOAD_REQUIREMENT_NO_VALUE_IN_ROW;
			int associationIdCellColNo = BulkUploadUtilities
					.findCell(
							inputSheet,
							headerRowNumber.intValue(),
							ALMApplicationProperties.EXPORT_REQUIREMENTS_OUT_XL_FIELD_LABEL_ASSOCIATION_ID_MAPPING);
			if (associationIdCellColNo != -1) {
				msg = ALMApplicationProperties.BULK_UPLOAD_REQUIREMENT_ASSOCIATION_ROW;
			}
			fieldValidator.getRowErrors().add(msg);
		}
		}
		// The returned list is the validator's own error list. It is empty when the row passed
		// every check.
		return fieldValidator.getRowErrors();
	}

	/**
	 * Saves every entry of the static portfolioBacklogs list inside one user transaction and
	 * records the outcome against the single Excel row rowNo. A failure on any entry rolls back
	 * the entries saved before it. Failures are written to the row's error cell and rethrown as
	 * StestException or StestSystemException.
	 */
	private void commitPortfolioBacklog(Session session, TenantVO tenantVO, final String jobId, final int rowNo,
			final UserTransaction utx, final ReqTestCaseOutputXLWriter xlWriter, BulkUploadParamsVO params)
			throws StestException, WriteException {
		boolean isToBeRollBacked = false;
		ArrayList<String> excelSheetErrList = new ArrayList<String>();
		try {
			try {

				utx.begin();

				new RequirementServiceBeanImpl();

				UserSettings userSettings = tenantVO.getUserDateTimeSettings();
				Long reqVersionId = null;
				Long statusPKOnScreen = null;
				ALMStatusVO almStatusVO = null;

				Long[] roleIds = null;
				String statusPKDomVal = null;
				List startStateList = null;
				String loggedInUserId = params.getUserId();
				Long projectId = params.getProjectId();
				Long statusPK = null;
				Project project = com.tcs.stest.base.entity.ProjectFactory.findByPrimaryKey(session, projectId);
				Boolean isPortfolioWorkspace = project.getPortfolioProject();
				AppUser user = ReqAndTestCaseServiceUtilities.getAppUser(session, loggedInUserId);
				Long versionToCommitId = null;
				Long userId = user.getId();
				PortfolioBlogService portfolioBlogService = getPortfolioBlogService();
				Long fromBacklogId = null;
				// portfolioBacklogs is static and shared by every call on this class. A null list
				// throws NullPointerException here, which the Throwable handler reports as an
				// internal server error. An empty list saves nothing and leaves almStatusVO null.
				for (PortfolioBlogVO portfolioBlogVO : portfolioBacklogs) {
					portfolioBlogVO.setRoleIdCsv(params.getRoleIdCsv());
					portfolioBlogVO.setCreatedByUserId(params.getUserId());
					portfolioBlogVO.setGroupIdCsv(params.getGroupIdCsv());
					LOGGER.debug("params.getDefaultItemType();@@@@    " + params.getDefaultItemType());
					portfolioBlogVO.setPortfolioBacklogTypeFk(params.getBlogTypeId());
					portfolioBlogVO.setIsPortfolioWorkspace(isPortfolioWorkspace);
					portfolioBlogVO.setUserId(loggedInUserId);
					Project proj = com.tcs.stest.base.entity.ProjectFactory.findByPrimaryKey(session, projectId);
					portfolioBlogVO.setProjectId(params.getProjectId());
					portfolioBlogVO.setImport(true);
					LOGGER.debug("params.getBlogGridLevel()$$$$    " + params.getBlogGridLevel());
					portfolioBlogVO.setEpicLevel(params.getBlogGridLevel());
					LOGGER.debug("params.getProjectId()" + params.getProjectId());
					LOGGER.debug("params.getBlogGridLevel()" + params.getBlogGridLevel());
					if (portfolioBlogVO.getIsUpdate())
						almStatusVO = portfolioBlogService.savePortfolioBacklog(tenantVO, portfolioBlogVO);
					else {
						almStatusVO = portfolioBlogService.savePortfolioBacklog(tenantVO, portfolioBlogVO);
						if (almStatusVO.getSuccess()) {
							portfolioBlogVO.setId(almStatusVO.getEntityPk());
							portfolioBlogVO.setPortfolioBacklogId((almStatusVO.getEntityId()));
						}
					}

					// An update commits against the existing backlog, with version 0. A new item
					// uses the key that was just returned by the save call.
					if (portfolioBlogVO.getIsUpdate()) {
						fromBacklogId = portfolioBlogVO.getPortfolioBacklogFk();
						versionToCommitId = 0L;
					} else {
						fromBacklogId = almStatusVO.getEntityPk();
						versionToCommitId = null;
					}
					LOGGER.debug("fromBacklogId " + fromBacklogId);

					LOGGER.debug("portfolioBlogVO.getPortfolioBacklogId()" + portfolioBlogVO.getPortfolioBacklogId());
					LOGGER.debug("portfolioBlogVO.getId()" + portfolioBlogVO.getId());
					if (almStatusVO.getSuccess()) {

					}
				}
				Timestamp currentTime = new Timestamp(System.currentTimeMillis());
				xlWriter.writeCheckInTime(rowNo, DateTimeUtilities.formatDateTimeForUser(userSettings, currentTime),
						userSettings);
				xlWriter.writeCheckInBy(rowNo, user.getName());
				if (isToBeRollBacked) {

					xlWriter.writeError(rowNo, excelSheetErrList);
					throw new StestSystemException("ERROR IN IMPORTING-LINKAGES");
				}
				// almStatusVO holds the result of the last entry only, so only that entry's id is
				// written to the row. If the list was empty, this line throws
				// NullPointerException.
				String stmId = almStatusVO.getEntityId();
				xlWriter.writeSTMId(rowNo, stmId);
				xlWriter.writeJobId(rowNo, jobId);
			} catch (final StestException ex) { // catching the StestException
												// thrown by above layer
				String errMsg = ex.getMessage();
				LOGGER.printStackTrace(ex);
				// map known backlog team errors to readable messages
				if ("alm.backlog.errors.releaseDoesntBelongToBacklogTeam".equalsIgnoreCase(errMsg))
					errMsg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_RELEASE_TEAM_ERROR;
				else if ("alm.backlog.errors.sprintDoesntBelongToBacklogTeam".equalsIgnoreCase(errMsg))
					errMsg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_SPRINT_TEAM_ERROR;
				// The row's error cell is written before the exception is rethrown, so the output
				// sheet records the failure even though the caller also sees it.
				xlWriter.writeError(rowNo, errMsg);
				throw ex;
			} catch (final Throwable th) { // catching any other throwable
				// thrown by above layer
				String errMsg = th.getMessage();
				LOGGER.printStackTrace(th);
				// Messages containing "-LINKAGES" come from the rollback path above and report the
				// collected row errors. Every other message, including a null one, is replaced by
				// the generic internal server error text.
				if (errMsg == null || !errMsg.contains("-LINKAGES")) {
					errMsg = ALMApplicationProperties.INTERNAL_SERVER_ERROR_MSG;
					xlWriter.writeError(rowNo, errMsg);
				} else
					xlWriter.writeError(rowNo, excelSheetErrList);
				// The original Throwable is wrapped, so StestException reaches callers only from
				// the handler above.
				throw new StestSystemException(th);
			}
		} finally {
			try {
				// flushing and processing the session before proceed to
				// transaction
				final int txStatus = utx.getStatus();
				// The status is read once, before flush. If the flush fails, setRollbackOnly is
				// called, but txStatus still holds the earlier value, so the else branch below
				// still calls commit on a rollback-only transaction.
				if (Status.STATUS_MARKED_ROLLBACK != txStatus) {
					try {
						session.flush();
					} catch (final Throwable th) {
						LOGGER.printStackTrace(th);
						// marking the transaction as rollback only. This
						// ternsaction will end up in rollback
						utx.setRollbackOnly();
					}
				}

				// isToBeRollBacked is only ever false in this method, so in practice the choice is
				// between the two later branches.
				if (isToBeRollBacked) {
					utx.rollback();
					xlWriter.writeError(rowNo, excelSheetErrList);
				} else if (Status.STATUS_MARKED_ROLLBACK == txStatus) {
					utx.rollback();
				} else {
					utx.commit();

				}

			} catch (final Throwable th) {
				// Any failure in status lookup, commit or rollback is wrapped. A commit failure
				// therefore replaces any exception already thrown from the try block.
				throw new StestSystemException(th);
			}
		}
	}

	/**
	 * Return an instance of com.tcs.stest.alm.service.PortfolioBlogService.
	 * 
	 * @return An instance of com.tcs.stest.alm.service.PortfolioBlogService.
	 * @throws Exception
	 *             When any error occurs.
	 */
	protected final PortfolioBlogService getPortfolioBlogService() throws Exception {
		return ServiceLocator.instance().getPortfolioBlogService();
	}
}
