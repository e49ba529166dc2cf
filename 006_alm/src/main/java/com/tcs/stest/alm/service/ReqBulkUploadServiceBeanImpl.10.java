package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.backlog.BacklogType;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklog;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogFactory;
import com.tcs.stest.alm.entity.backlog.portfolio.ValueStreamFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.FieldRegister;
import com.tcs.stest.alm.util.bulkupload.RowFieldValidator;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.backlog.BacklogVO;
import com.tcs.stest.alm.vo.req.bu.ReqImportBasicDetailsMappingVO;
import com.tcs.stest.alm.vo.req.bu.ReqImportConfigVO;
import com.tcs.stest.alm.vo.req.bu.ReqImportFieldMappingVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ejb.SessionBean;
import jxl.Sheet;

import org.hibernate.Session;

public class ReqBulkUploadServiceBeanImpl
extends ReqBulkUploadServiceBean
implements SessionBean {
	private static final StestLogger LOGGER = StestLogger.getLogger(ReqBulkUploadServiceBeanImpl.class.getName());
	/**
	 * Shared across all instances because it is static; each row validation resets it before
	 * reading the row's link columns.
	 */
	private static Boolean isLinkBlog=false;
	private static Boolean isLinkTcase=false;
	private static Boolean isLinkTags=false;
	private static Boolean isLinkDocs=false;
	private String csvLinkBlog="";
	private String[] tCaseLink;
	private String[] tagsForBlog;
	private String[] docsLink;
	/**
	 * Static list that receives every validated row's BacklogVO, including rows that produced
	 * errors.
	 */
	private static List<BacklogVO> backlogs;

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
		HashMap<String, Long> 	deletedReqPrioritiesDVMap =	rowUploadParams.getDeletedReqPrioritiesDVMap();
		HashMap<String, Long> 	deletedStatusDVMap =	rowUploadParams.getDeletedStatusDVMap();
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
		HashMap<String, Long> deletedItemTypesDVMap = rowUploadParams.getDeletedItemTypesDVMap();					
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
}
