package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.CustomFieldInfoFactory;
import com.tcs.stest.alm.entity.CustomFieldsFactory;
import com.tcs.stest.alm.entity.SecurityGroupFactory;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.FieldRegister;
import com.tcs.stest.alm.util.bulkupload.RowFieldValidator;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.backlog.BacklogVO;
import com.tcs.stest.alm.vo.req.bu.ReqImportBasicDetailsMappingVO;
import com.tcs.stest.alm.vo.req.bu.ReqImportConfigVO;
import com.tcs.stest.alm.vo.req.bu.ReqImportFieldMappingVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.SecurityGroup;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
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

/**
 * Session bean that validates backlog bulk-upload rows and turns each row into a BacklogVO.
 */
public class BacklogServiceBeanImpl extends
		BacklogServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(BacklogServiceBeanImpl.class.getName());
	
	/**
	 * Shared by every instance of the bean. Each validated row's BacklogVO is appended here
	 * whether or not the row has errors.
	 */
	private static List<BacklogVO> backlogs;	
	/**
	 * Validates one sheet row of a backlog bulk upload, fills a BacklogVO
	 * for it and returns the errors found in the row.
	 */
	@SuppressWarnings("unchecked")
	private ArrayList<String> validateRowAndPopulateVOBLog(
			Session session,
			String reqId,
			RowUploadParams rowUploadParams,
			BulkUploadParamsVO params,Long blogTypeId,
			boolean isFromBacklogModule, UserSettings userSettings)
			throws StestException {
		Boolean valueSpecified = false;
		Boolean columnSpecified = false;
		Boolean noBlankCells = false;

		LOGGER.debug("reqId===>"+reqId);
		int rowNo = rowUploadParams.getRowNo();
		Sheet inputSheet = rowUploadParams.getInputSheet();
		ReqImportConfigVO importConfig = rowUploadParams.getImportConfig();
		FieldRegister fieldRegister = rowUploadParams.getFieldRegister();
		HashMap<String, Long> statusDVMap = rowUploadParams.getStatusDVMap();
		LOGGER.debug("statusDVMap===>"+statusDVMap);		
		HashMap<String, Long> priorityDVMap = rowUploadParams.getPriorityDVMap();
		Map customFieldDataVOMap = rowUploadParams.getCustomFieldDataVOMap();
		HashMap<String, DomainValueVO> deletedReqPrioritiesDVMap = rowUploadParams.getDeletedReqPrioritiesDVMap();
		HashMap<String, DomainValueVO> deletedStatusDVMap = rowUploadParams.getDeletedStatusDVMap();
		ArrayList<String> rowErrors = new ArrayList<String>();
		String textItemsCsv = "";
		String[] textItemsArr = null;
		String[] traceInColHeadersArr = null;
		String[] traceOutColHeadersArr = null;

		HashMap<String, Integer> reqFieldColNos = fieldRegister
				.getEntityFieldColNos();
		
		LOGGER.debug("#####reqFieldColNos "+reqFieldColNos);
		Long projectId = rowUploadParams.getParams().getProjectId();
		String userId = rowUploadParams.getParams().getUserId();
		LOGGER.debug("userid in validate row in bulkupload-----"+userId);
		String[] traceInArray = null;
		String[] traceOutArray = null;
		Boolean linkItemToBacklog = false;		
		AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
		Long userPK = appUser.getId();

		RowFieldValidator fieldValidator = new RowFieldValidator();
		
		fieldValidator.setSheet(inputSheet);
		fieldValidator.setEntityFieldColNos(reqFieldColNos);
		fieldValidator.setUserPK(userPK);
		fieldValidator.setUserSettings(userSettings);

		// The header row number arrives 1-based as text and is turned into a 0-based sheet index,
		// e.g. "3" becomes 2. A non-numeric value makes parseInt throw NumberFormatException.
		int headerRowNoAsInt = Integer.parseInt(params.getHeaderRowNo());
		Integer headerRowNumber = new Integer(headerRowNoAsInt-1);
		
		
		String roleIdCsv = params.getRoleIdCsv();
		String groupIdCsv = params.getGroupIdCsv();
		
		String colHeaderName = null;
		boolean nullable = false;
		Long statusPK = null;
		List startStateList = null;
		
		LOGGER.debug("Params default status ,prioriyt "+params.getDefaultStatus()+" "+params.getDefaultPriority());
		LOGGER.debug("FIRST valueSpecified "+valueSpecified+" columnSpecified  "+columnSpecified+" noBlankCells "+noBlankCells);
		String wizColHeaderName = null;
		Long defaultStatus = params.getDefaultStatus(); 
		Long defaultItemType = params.getDefaultItemType();
		Long defaultPhase = params.getDefaultPhase();
		String defaultTeam = params.getDefaultTeam();
		Long defaultRelease = params.getDefaultRelease();
		Long defaultItemSubType = params.getDefaultItemSubType();
		String defaultOwner = params.getDefaultOwner();
		Long defaultEstimateDomainValue = params.getDefaultEstimateDomainValue();
		Long defaultEstimate = params.getDefaultEstimate();
		Long defaultDValue = params.getDefaultEstimateDomainValue();
		
		LOGGER.debug("defaultStatus====>"+defaultStatus);
		ReqImportFieldMappingVO fieldMapping = importConfig.getFieldMapping();
		nullable = true;		
		BacklogVO backlogVO = new BacklogVO();
		//STATE mapping
		ReqImportBasicDetailsMappingVO basicDetailsMapping = fieldMapping.getBasicDetails();
		// This first status pass only records whether the status cell has a value. The status
		// itself is resolved in the block below.
		colHeaderName = basicDetailsMapping.getStatus();
		LOGGER.debug("COL HEADER NAME "+colHeaderName);
		if (colHeaderName != null
				&& !"".equals(colHeaderName)) {
			columnSpecified = true;
			String fieldValue = fieldValidator.getFieldValue(rowNo,
					colHeaderName, true, true);
			if (fieldValue != null
					&& !"".equals(fieldValue)) {
				valueSpecified = true;
			}
		}
		// Blank-row rule, repeated after every field: the row counts as non-blank once any mapped
		// column holds a value. Both per-field flags are reset afterwards so the next field starts
		// clean. If no field sets noBlankCells, the row gets the "no value" error at the end.
		noBlankCells = (noBlankCells || (columnSpecified && valueSpecified));
		columnSpecified = false;
		valueSpecified = false;
		LOGGER.debug("STAT valueSpecified "+valueSpecified+" columnSpecified  "+columnSpecified+" noBlankCells "+noBlankCells);	
		//backlog Mapping		
		Long typePK = null;
		String summary = null;
		Long esdv = null;
		Long releaseId = null;
		String ownerId = null;
		Long phaseId = null;
		Long subType = null;
		Long estimate = null;
		HashMap<String, String> projectUserDVMap = rowUploadParams.getProjectUserDVMap();
		HashMap<String, Long> backlogItemDVMap = rowUploadParams.getBacklogItemDVMap();
		HashMap<String, Long> backlogSubMap = rowUploadParams.getBacklogSubTypeDVMap();
		HashMap<String, Long> releaseMap = rowUploadParams.getReleasesMap();
		HashMap<String, Long> phaseMap = rowUploadParams.getPhasesMap();
		HashMap<String, Long> backlogDVMap = rowUploadParams.getBacklogDVMap();
		HashMap<String, Long> deletedItemTypesDVMap = rowUploadParams.getDeletedItemTypesDVMap();		
		colHeaderName = basicDetailsMapping.getStatus();
		LOGGER.debug("COL HEADER for blog status "+colHeaderName);
		if (colHeaderName != null
				&& !"".equals(colHeaderName)) {
			columnSpecified = true;
			//TODO-start state
			String fieldValue = fieldValidator.getFieldValue(rowNo,
					colHeaderName, true, true);
			LOGGER.debug("fieldValue===>"+fieldValue);
			if (fieldValue != null
					&& !"".equals(fieldValue)) {
				try {
					RequirementServiceBeanImpl reqService = new RequirementServiceBeanImpl();	
					// Start states for a Feature are looked up with project key 1. Every other
					// backlog type uses the current project.
					if (params.getBacklogTypeDomainValue().equalsIgnoreCase(
							"Feature")) {
						startStateList = reqService.getStartStateForBackLog(session,1L,blogTypeId);
					}else{
						startStateList = reqService.getStartStateForBackLog(session,projectId,blogTypeId);
					}
					
					// The status is checked against the start states and the status maps. A
					// failure is added as a row error and statusPK stays null, so no default
					// status is used in that case.
					statusPK = BulkUploadUtilities
							.getValidateStatusMap(session,projectId, reqId,
									startStateList, rowNo, statusDVMap,
									deletedStatusDVMap, true,
									colHeaderName, params.getDefaultStatus(),null, fieldValidator, null);
					
					LOGGER.debug("fieldValue===>"+statusPK);
				} catch (StestException ex) {
					fieldValidator.getRowErrors().add(ex.getMessage());
				}
			}else{
				// A blank status cell, or no status column at all, falls back to the upload's
				// default status.
				statusPK =defaultStatus;
			}
		}else{
			statusPK =defaultStatus;
		}
		noBlankCells = (noBlankCells || (columnSpecified && valueSpecified));
		columnSpecified = false;
		valueSpecified = false;
		LOGGER.debug("PRI valueSpecified "+valueSpecified+" columnSpecified  "+columnSpecified+" noBlankCells "+noBlankCells);	
		backlogVO.setStatus(BulkUploadUtilities.getDomainValueVO(statusPK));
		//Summary - textField
		colHeaderName = basicDetailsMapping.getSummary();
		LOGGER.debug("COL HEADER NAME "+colHeaderName);
		if (colHeaderName != null
				&& !"".equals(colHeaderName)) {
			columnSpecified = true;
			String fieldValue = fieldValidator.getFieldValue(rowNo,
					colHeaderName, true, true);
			if (fieldValue != null
					&& !"".equals(fieldValue)) {				
				valueSpecified = true;
				// The summary is validated only when the cell has a value, so a blank summary
				// leaves null on the VO.
				summary = fieldValidator.validateTextField(rowNo,
						colHeaderName, false);
			}
		}
		noBlankCells = (noBlankCells || (columnSpecified && valueSpecified));
		columnSpecified = false;
		valueSpecified = false;
		LOGGER.debug("summaryvalueSpecified "+valueSpecified+" columnSpecified  "+columnSpecified+" noBlankCells "+noBlankCells);	
		backlogVO.setSummary(summary);
		
		//description
		colHeaderName = basicDetailsMapping.getDescription();
		if (colHeaderName != null
				&& !"".equals(colHeaderName)) {
			columnSpecified = true;			
		}
		// This call also runs when no description column is mapped, in which case colHeaderName is
		// null or empty. nullable is true here, so an empty description is accepted.
		String description = fieldValidator.validateTextField(rowNo,
				colHeaderName, nullable);			
		backlogVO.setDescription(description);
		if (description != null
				&& !"".equals(description)) {								
				valueSpecified = true;
			}
		noBlankCells = (noBlankCells || (columnSpecified && valueSpecified));
		columnSpecified = false;	
		valueSpecified = false;	
		
		//BLOG ID	
		Long BLogID = null;		
		// This takes the column mapped as estimate and parses its value as the backlog key. Any
		// parsed value marks the row as an update of that backlog. A blank or unparsable value
		// makes it a new item.
		colHeaderName = basicDetailsMapping.getEstimate();
		LOGGER.debug("COL HEADER NAME "+colHeaderName);
		if (colHeaderName != null
				&& !"".equals(colHeaderName)) {					
			columnSpecified = true;
			String fieldValue = fieldValidator.getFieldValue(rowNo,
					colHeaderName, true, true);
			if (fieldValue != null
					&& !"".equals(fieldValue)) {
					try {
						valueSpecified = true;
						BLogID = fieldValidator
						.validateLongField(
								fieldValue.trim(),
								ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_BACKLOG_LABEL,
								true);
						LOGGER.debug("&&&BLogID : "+BLogID);
					} catch (StestException ex) {
						fieldValidator.getRowErrors().add(ex.getMessage());
					}
			}
		}		
		noBlankCells = (noBlankCells || (columnSpecified && valueSpecified));
		columnSpecified = false;	
		valueSpecified = false;	
		LOGGER.debug("estimate valueSpecified "+valueSpecified+" columnSpecified  "+columnSpecified+" noBlankCells "+noBlankCells);
		if(BLogID != null){
			backlogVO.setIsUpdate(true);	
			backlogVO.setBlogPk(BLogID);
		}
		else{
			backlogVO.setIsUpdate(false);			
		}
		
		//item type -lov
		colHeaderName = basicDetailsMapping.getBlogType();
		LOGGER.debug("COL HEADER NAME "+colHeaderName);
		if (colHeaderName != null
				&& !"".equals(colHeaderName)) {
			columnSpecified = true;
			String fieldValue = fieldValidator.getFieldValue(rowNo,
					colHeaderName, true, true);
			if (fieldValue != null
					&& !"".equals(fieldValue)) {
				try {
					valueSpecified = true;
				typePK = fieldValidator
						.validateLOVField(
								ALMApplicationProperties.BULK_UPLOAD_REQ_FIELD_TYPE,
								fieldValue.trim(),
								backlogItemDVMap);
				} catch (StestException ex) {
					fieldValidator.getRowErrors().add(ex.getMessage());
				}
			}else{
				// A blank item-type cell, or no item-type column, uses the default item type. If
				// validation fails, typePK stays null.
				typePK =defaultItemType;
			}
		}else{
			typePK =defaultItemType;
		}		
		noBlankCells = (noBlankCells || (columnSpecified && valueSpecified));
		columnSpecified = false;	
		valueSpecified = false;			
		LOGGER.debug("itemtype valueSpecified "+valueSpecified+" columnSpecified  "+columnSpecified+" noBlankCells "+noBlankCells);		
		// The domain value VO is built even when typePK is null, and its id is set explicitly to
		// the same key.
		DomainValueVO itemDomValVO = BulkUploadUtilities.getDomainValueVO(typePK);
		itemDomValVO.setId(typePK);
		backlogVO.setItemType(itemDomValVO);	  
		
		if(params.getBacklogTypeDomainValue().equalsIgnoreCase("Feature") ||
				params.getBacklogTypeDomainValue().equalsIgnoreCase("Story")
				){
			
			//Backlog Owner			
			ownerId =  params.getDefaultProjectUser();
			colHeaderName = basicDetailsMapping.getOwner();
			LOGGER.debug("COL HEADER NAME "+colHeaderName);
			if (colHeaderName != null
					&& !"".equals(colHeaderName)) {
				columnSpecified = true;
				String fieldValue = fieldValidator.getFieldValue(rowNo,
						colHeaderName, true, true);
				if (fieldValue != null
						&& !"".equals(fieldValue)) {
					try {
						valueSpecified = true;
						ownerId = fieldValidator.validateUserSelectField(session,reqId, ALMApplicationProperties.BULK_UPLOAD_REQ_FIELD_OWNER, fieldValue.trim(), projectUserDVMap,projectId);
					} catch (StestException ex) {
						fieldValidator.getRowErrors().add(ex.getMessage());
					}
				}
			}		
			// The owner is set only when it is non-blank, so a blank default leaves the VO's owner
			// untouched.
			if(ownerId!=null && !"".equals(ownerId.trim())){
				backlogVO.setOwnerId(ownerId);
			}		
			noBlankCells = (noBlankCells || (columnSpecified && valueSpecified));
			columnSpecified = false;	
			valueSpecified = false;			
			LOGGER.debug("owner valueSpecified "+valueSpecified+" columnSpecified  "+columnSpecified+" noBlankCells "+noBlankCells);	
			
			//if feature then subType and estimates domain value
			if(params.getBacklogTypeDomainValue().equalsIgnoreCase("Feature") ){
				//subType - lov			
				colHeaderName = basicDetailsMapping.getBlogSubType();
				LOGGER.debug("COL HEADER NAME "+colHeaderName);
				if (colHeaderName != null
						&& !"".equals(colHeaderName)) {
					columnSpecified = true;
					String fieldValue = fieldValidator.getFieldValue(rowNo,
							colHeaderName, true, true);
					if (fieldValue != null
							&& !"".equals(fieldValue)) {
						try {
							valueSpecified = true;
							subType = fieldValidator.validateLOVField(
									ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_OUT_XL_FIELD_LABEL_SUB_TYPE,
									fieldValue.trim(),backlogSubMap);
						} catch (StestException ex) {
							fieldValidator.getRowErrors().add(ex.getMessage());
						}
					}else if(null!=defaultItemSubType){
						subType =defaultItemSubType; 
					}
				}else if(null!=defaultItemSubType){
					subType =defaultItemSubType; 
				}			
				noBlankCells = (noBlankCells || (columnSpecified && valueSpecified));
				columnSpecified = false;	
				valueSpecified = false;			
				LOGGER.debug("subType valueSpecified "+valueSpecified+" columnSpecified  "+columnSpecified+" noBlankCells "+noBlankCells);		
				itemDomValVO = BulkUploadUtilities.getDomainValueVO(subType);
				itemDomValVO.setId(subType);
				backlogVO.setSubType(itemDomValVO);
			    
				
				
				//esdv - lov 
				colHeaderName = basicDetailsMapping.getEstimateDomainValue();
				LOGGER.debug("COL HEADER NAME "+colHeaderName);
				if (colHeaderName != null
						&& !"".equals(colHeaderName)) {
					columnSpecified = true;
					String fieldValue = fieldValidator.getFieldValue(rowNo,
							colHeaderName, true, true);
					if (fieldValue != null
							&& !"".equals(fieldValue)) {
						try {
							valueSpecified = true;
						esdv = fieldValidator
								.validateLOVField(
										ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_ESTIMATE_DOMAIN_VALUE,
										fieldValue.trim(),
										backlogDVMap);
						} catch (StestException ex) {
							fieldValidator.getRowErrors().add(ex.getMessage());
						}
					}else if(null!=defaultDValue){
						esdv =defaultDValue;
					}
				}else if(null!=defaultDValue){
					esdv =defaultDValue;
				}		
				noBlankCells = (noBlankCells || (columnSpecified && valueSpecified));
				columnSpecified = false;	
				valueSpecified = false;			
				LOGGER.debug("itemtype valueSpecified "+valueSpecified+" columnSpecified  "+columnSpecified+" noBlankCells "+noBlankCells);		
				itemDomValVO = BulkUploadUtilities.getDomainValueVO(esdv);
				itemDomValVO.setId(esdv);
				backlogVO.setEstimateDomainValue(itemDomValVO);	  	
				
				
			}else if(
					params.getBacklogTypeDomainValue().equalsIgnoreCase("Story")
					){
				
				//Estimate- numeric
				colHeaderName = basicDetailsMapping.getEstimate();
				LOGGER.debug("COL HEADER NAME "+colHeaderName);
				if (colHeaderName != null
						&& !"".equals(colHeaderName)) {
					columnSpecified = true;
					String fieldValue = fieldValidator.getFieldValue(rowNo,
							colHeaderName, true, true);
					if (fieldValue != null
							&& !"".equals(fieldValue)) {
						try {
							valueSpecified = true;
							// The story estimate is parsed as a long. The update flag below is set
							// even when the estimate ends up null.
							estimate = fieldValidator.validateLongField(fieldValue.trim(),ALMApplicationProperties.BULK_UPLOAD_REQ_FIELD_ESTIMATE, true);
							}catch(StestException ex){
							fieldValidator.getRowErrors().add(ex.getMessage());
							}
						}else if(null!=defaultEstimate){
							estimate =defaultEstimate;
						}
				}else if(null!=defaultEstimate){
						estimate =defaultEstimate;
					}			
				noBlankCells = (noBlankCells || (columnSpecified && valueSpecified));
				columnSpecified = false;	
				valueSpecified = false;			
				LOGGER.debug("estimate valueSpecified "+valueSpecified+" columnSpecified  "+columnSpecified+" noBlankCells "+noBlankCells);	
				backlogVO.setEstimate(estimate);
				backlogVO.setUpdateEstimate(true);	
				
				//phase- lov
				colHeaderName = basicDetailsMapping.getPhase();
				LOGGER.debug("COL HEADER NAME "+colHeaderName);
				if (colHeaderName != null
						&& !"".equals(colHeaderName)) {
					columnSpecified = true;
					String fieldValue = fieldValidator.getFieldValue(rowNo,
							colHeaderName, true, true);
					if (fieldValue != null
							&& !"".equals(fieldValue)) {
						try {
							valueSpecified = true;
							phaseId = fieldValidator.validateLOVField(
									ALMApplicationProperties.ENTITY_TYPE_LABEL_PHASE,
									fieldValue.trim(),releaseMap);
						} catch (StestException ex) {
							fieldValidator.getRowErrors().add(ex.getMessage());
						}
					}else if(null!=defaultPhase){
						phaseId =defaultPhase;
					}
				}else if(null!=defaultPhase){
					phaseId =defaultPhase;}	
				// The sprint is set only when a phase was resolved from the cell or the default.
				if(null !=phaseId){
					backlogVO.setSprintId(phaseId);
				}
				noBlankCells = (noBlankCells || (columnSpecified && valueSpecified));
				columnSpecified = false;	
				valueSpecified = false;			
				LOGGER.debug("phaseId valueSpecified "+valueSpecified+" columnSpecified  "+columnSpecified+" noBlankCells "+noBlankCells);
			}

			//relase- lov
			colHeaderName = basicDetailsMapping.getRelease();
			LOGGER.debug("COL HEADER NAME "+colHeaderName);
			if (colHeaderName != null
					&& !"".equals(colHeaderName)) {
				columnSpecified = true;
				String fieldValue = fieldValidator.getFieldValue(rowNo,
						colHeaderName, true, true);
				if (fieldValue != null
						&& !"".equals(fieldValue)) {
					try {
						valueSpecified = true;
						releaseId = fieldValidator.validateLOVField(
								ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_RELEASE,
								fieldValue.trim(),releaseMap);
					} catch (StestException ex) {
						fieldValidator.getRowErrors().add(ex.getMessage());
					}
				}else if(null!=defaultRelease){
					releaseId =defaultRelease;
				}
			}else if(null!=defaultRelease){
				releaseId =defaultRelease;}	
			// The release is set only when a value was resolved, so a missing release leaves the
			// VO's release unchanged.
			if(null !=releaseId){
				backlogVO.setReleaseId(releaseId);
			}
			noBlankCells = (noBlankCells || (columnSpecified && valueSpecified));
			columnSpecified = false;	
			valueSpecified = false;			
			LOGGER.debug("Release valueSpecified "+valueSpecified+" columnSpecified  "+columnSpecified+" noBlankCells "+noBlankCells);
			 
			// Team 
			colHeaderName = basicDetailsMapping.getTableCellTextForTeam();
			String teamId = null;
			String teamName = null;
			boolean hasTeamError = false;
			boolean isOwnerIsValid = true;
			SecurityGroup team = null;
			LOGGER.debug("COL HEADER NAME "+colHeaderName);
			if (colHeaderName != null
					&& !"".equals(colHeaderName)) {
				columnSpecified = true;		
				teamName = fieldValidator.validateTextField(rowNo, colHeaderName, true);
				LOGGER.debug("teamName========>"+teamName);
				if (teamName != null) {									
						valueSpecified = true;	
						// The team key is the text between the first "(" and the last ")", e.g.
						// "Alpha (T12)" gives "T12". Without both brackets teamId stays null for
						// the lookup.
						if(teamName.indexOf("(")!=-1 && teamName.indexOf(")")!=-1){
							teamId = teamName.substring(teamName.indexOf("(")+1,teamName.lastIndexOf(")"));
					    }
						team = SecurityGroupFactory.findByTeamId(session, teamId, projectId);
						if(team != null && team.getId() != null){
							// The parent-backlog team check and the owner-membership check run
							// only when the VO already has a parent backlog id.
							if(backlogVO.getParentBlogId() != null){
								LOGGER.debug("Checking for parent backlog teams");
								RequirementServiceBeanImpl reqService=new  RequirementServiceBeanImpl();					
								Requirement parentBacklog= RequirementFactory.findByReqId(session,backlogVO.getParentBlogId(), projectId);
								try{
									LOGGER.debug("parentBacklog"+parentBacklog+"team"+team+"userId"+userId);
									if(parentBacklog != null && !"".equals(parentBacklog) && team!= null && !"".equals(team)){
										LOGGER.debug("inside newlly added loop ");
										reqService.validateTeamsForBacklogs(session,parentBacklog,team,null,userId);
										}
									
									if(ownerId!=null && !"".equals(ownerId.trim())){
										// The owner must belong to the chosen team. If not, the
										// row gets an error and the team is not stored.
										Long appUserId = SecurityGroupFactory.findUserIdInTeamByUserID(session, team.getId(), ownerId);
										LOGGER.debug("appUserId=======>"+appUserId);
										if(appUserId==null){
											isOwnerIsValid = false;
											String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_OWNER_NOT_IN_TEAM;
											msg = String.format(msg, ownerId,teamName);
											fieldValidator.getRowErrors().add(msg);	
										}
									}
								     }catch(StestException se){
										     hasTeamError = true;
											 fieldValidator.getRowErrors().add(se.getMessage());
								           } 
								 }
									// The team is stored only when neither the parent-team check
									// nor the owner check failed.
									if(!hasTeamError && isOwnerIsValid){	
									LOGGER.debug("saving team name");
									backlogVO.setBlogTeamId(team.getId());
									backlogVO.setUpdateTeam(true);	
								}
						    }else{
								// A non-null name that matches no team in the project is reported
								// as an error, using the name as typed.
								String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_NO_SUCH_TEAM_EXIST;
								msg = String.format(msg, teamName);
								fieldValidator.getRowErrors().add(msg);							
							}	
						}
			}
			noBlankCells = (noBlankCells || (columnSpecified && valueSpecified));
			LOGGER.debug("Backlog Team  valueSpecified "+valueSpecified+" columnSpecified  "+columnSpecified+" noBlankCells "+noBlankCells);	
			columnSpecified = false;	
			valueSpecified = false;	
			//Acceptance Criteria and Test cases
			colHeaderName = basicDetailsMapping.getAcceptanceCriteria();			
			if (colHeaderName != null
					&& !"".equals(colHeaderName)) {
				columnSpecified = true;			
			}
			String accCrirteriaNameCSV = null;	
			if(columnSpecified){
			String fieldValue = fieldValidator.validateTextField(rowNo,
					colHeaderName, true);	 			
			if (fieldValue != null
					&& !"".equals(fieldValue)) {								
					valueSpecified = true;
					// Cell format is criteria separated by ";", each optionally followed by ":"
					// and comma-separated test case ids. Example: "Login:TC1,TC2;Logout" yields
					// the names "Login@end@Logout".
					String[] accCrirteriaAndTcaseFormat = fieldValue.split(";");
					String invalidTcaseCSV = null;
					String tcaseCSV = null;
					boolean isValidTcases = true;
					HashMap tcaseList = new HashMap();
					TestCase tcase = null;
					List testCaseId = new ArrayList();
					LOGGER.debug("check1");
					for (int j=0; j<accCrirteriaAndTcaseFormat.length; j++){
							// The id list and the invalid-id text are reset for each criterion, so
							// one criterion's test cases never leak into another.
							testCaseId = new ArrayList();
							invalidTcaseCSV =null;	
							LOGGER.debug("check2*----"+accCrirteriaAndTcaseFormat);
							if(!"".equals(accCrirteriaAndTcaseFormat[j])){
								String accCriteriaName = null;								
								String accCriteria = accCrirteriaAndTcaseFormat[j];
								LOGGER.debug("check2*----"+accCriteria);
								// fetching the acceptance criteria name
								accCriteriaName =accCriteria.split(":")[0];
								LOGGER.debug("accCriteriaName===>"+accCriteriaName);
								if(accCrirteriaNameCSV == null)
									accCrirteriaNameCSV = accCriteriaName;
								else
									accCrirteriaNameCSV=	accCrirteriaNameCSV+"@end@"+accCriteriaName;
								LOGGER.debug("prcession each accCrirteriaCSV===>"+accCrirteriaNameCSV);
								if(accCriteria.split(":").length>1){
									tcaseCSV = accCriteria.split(":")[1];
									LOGGER.debug("tcaseCSV from excel "+tcaseCSV);
									String testCaseCSV =	tcaseCSV.substring(0, tcaseCSV.length());
									LOGGER.debug("testCaseCSV===>"+testCaseCSV);
									if(testCaseCSV != null && !"".equals(testCaseCSV)){
										String[] caseId = testCaseCSV.trim().split(",");
										for(int i=0;i<caseId.length;i++){
											if(!"".equals(caseId[i])){			
												LOGGER.debug("caseId[i]===>"+caseId[i]);
												tcase = TestCaseFactory.findByCaseId(session, caseId[i], projectId);
												if(tcase!=null){
													LOGGER.debug("adding tcase id ======>"+tcase.getCaseId());
													 testCaseId.add(tcase.getCaseId());												
												}
												else{
													LOGGER.debug("isValidTcases ======>"+isValidTcases);
													isValidTcases = false;
													if(invalidTcaseCSV!= null){
														invalidTcaseCSV = invalidTcaseCSV+caseId[i]; 
													}
													else{
														invalidTcaseCSV = caseId[i];
													}												
												}
											}
										}
										LOGGER.debug("invalidTcaseCSV========>"+invalidTcaseCSV);
										// A criterion's test case list is kept only if every id in
										// it was found in the project.
										if (invalidTcaseCSV == null){
											LOGGER.debug("adding in the map");
											tcaseList.put(accCriteriaName, testCaseId);
											LOGGER.debug("tcaseList========>"+tcaseList);
										}
									}
								}
							}
						}																
								// The default criteria are used only when the cell had text but
								// produced no name, e.g. ";;". A blank cell sets neither value.
								if(accCrirteriaNameCSV != null)
								backlogVO.setAcceptanceCriteria(accCrirteriaNameCSV);
								else
								backlogVO.setAcceptanceCriteria(params.getDefaultAcceptanceCriteria());
							}						
					}
				
			noBlankCells = (noBlankCells || (columnSpecified && valueSpecified));
			LOGGER.debug("acc Criteria valueSpecified "+valueSpecified+" columnSpecified  "+columnSpecified+" noBlankCells "+noBlankCells);	
			columnSpecified = false;	
			valueSpecified = false;	
			
			
			//Benefit
			colHeaderName = basicDetailsMapping.getBenefits();			
			if (colHeaderName != null
					&& !"".equals(colHeaderName)) {
				columnSpecified = true;			
			}
			// nullable is true, so a blank or unmapped benefits cell falls back to the default
			// benefits.
			String benefits = fieldValidator.validateTextField(rowNo,
					colHeaderName, nullable);	 			
			if (benefits != null
					&& !"".equals(benefits)) {								
					valueSpecified = true;
					backlogVO.setBenefits(benefits);
				}else{
					backlogVO.setBenefits(params.getDefaultBenefits());
				}
		
			noBlankCells = (noBlankCells || (columnSpecified && valueSpecified));
			columnSpecified = false;	
			valueSpecified = false;				
				
		}
			// The VO is queued before coverage and custom fields are validated. Errors found later
			// still go only into the returned error list.
			backlogs.add(backlogVO);			
			LOGGER.debug("DESC valueSpecified "+valueSpecified+" columnSpecified  "+columnSpecified+" noBlankCells "+noBlankCells);
				
			nullable = true;			
//---------COVERAGE MAPPING STARTS-------------------------------------------
			String coverageColHeader = fieldMapping.getCoverage();
			LOGGER.debug("coverageColHeader: "+coverageColHeader);			
			String coverageMapping="";		 

			 // The wizard mapping gives a header reference that is resolved through the header row
			 // to the actual column label.
			 if (coverageColHeader != null
						&& !"".equals(coverageColHeader)) {
				 int cnt = 0;
				 wizColHeaderName = coverageColHeader.trim();
					colHeaderName = BulkUploadUtilities.getCellContent(inputSheet, headerRowNumber, wizColHeaderName);	
					String cfLabel = colHeaderName;
					LOGGER.debug("colHeaderName: "+colHeaderName);
					if (!"".equals(colHeaderName.trim())) {
						columnSpecified = true;
					String coverageCFMapping = fieldValidator.validateTextField(rowNo, wizColHeaderName, nullable);	
					LOGGER.debug("coverageCFMapping: "+coverageCFMapping);
					String[] coverageCFValsArray = null;
					if ((coverageCFMapping != null && !"".equals(coverageCFMapping))) {	
						valueSpecified = true;
						coverageCFValsArray = coverageCFMapping.split(",");															
					}					
					// If a requirement custom field has the same label as the column, the values
					// are treated as custom field values that select test cases. Otherwise they
					// are treated as test case ids.
					List tcaseCFInfoList = CustomFieldInfoFactory.getReqCFInfoByLabel(session, projectId, cfLabel);
					LOGGER.debug("cfLabel: "+cfLabel);	
						boolean hasNonExistingTcases = false;
						StringBuffer errorMsgNonExistingTcases = new StringBuffer("");
						if (tcaseCFInfoList != null && !tcaseCFInfoList.isEmpty()) {						
							LOGGER.debug("valueSpecified: "+valueSpecified);
							if (valueSpecified) {
								HashMap<String, Integer> coverageCFValToCountMap = new HashMap<String, Integer>();
								LOGGER.debug("Column "+colHeaderName+" has custom field value csv");	
								LOGGER.debug("tcaseCFInfoList length: "+tcaseCFInfoList.size());	
								Iterator itr = tcaseCFInfoList.iterator();
								while (itr.hasNext()) {		
									Object[] row = null;
									row = (Object[]) itr.next();
									String cf_info_column_name = row[1].toString();
									Long entity_type_fk = new Long(row[2].toString());
									if(coverageCFValsArray != null)	{
										for(int i=0;i< coverageCFValsArray.length;i++){
											String cfValue = coverageCFValsArray[i].trim();
										if (cfValue != null && !"".equals(cfValue)) {								
										List tcaseIdList = CustomFieldsFactory.getTcaseByCFValue(session, cf_info_column_name, entity_type_fk, cfValue, userPK);
										if(tcaseIdList != null && !tcaseIdList.isEmpty()){								
											LOGGER.debug("tcaseIdList: "+tcaseIdList);										
											LOGGER.debug("tcaseIdList length: "+tcaseIdList.size());
											Iterator itr2 = tcaseIdList.iterator();
											while (itr2.hasNext()) {
												String coverageTcaseId = (String) itr2.next();
												LOGGER.debug("coverageTcaseId: "+coverageTcaseId);
												LOGGER.debug("cnt: "+cnt);
												// cnt counts the ids already appended, so a comma
												// goes only between entries, e.g. "TC1,TC2".
												if(cnt != 0)
													coverageMapping = coverageMapping+",";
												coverageMapping = coverageMapping+coverageTcaseId;														
												// This counts how many test cases each value
												// matched. A value with a count of 0 or none is
												// reported below as invalid.
												int valCount = coverageCFValToCountMap.get(cfValue) != null ? coverageCFValToCountMap.get(cfValue) : 0;													
												valCount++;
												LOGGER.debug("Inserting value with count into map>> value: "+cfValue+" count: "+valCount);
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
							if(coverageCFValsArray != null){							
							for(int i=0;i< coverageCFValsArray.length;i++){	
								String cfValue = coverageCFValsArray[i].trim();
								if (cfValue != null && !"".equals(cfValue)) {									
									LOGGER.debug(cfValue+" : "+coverageCFValToCountMap.get(cfValue));
									if (coverageCFValToCountMap.get(cfValue) == null
											|| coverageCFValToCountMap.get(cfValue) == 0) {
										if(errorMsgInval.length() != 0)
											errorMsgInval.append(",");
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
							 LOGGER.debug("Column "+colHeaderName+" has tcase ids csv");	
							 String columnValue = fieldValidator.validateTextField(rowNo, wizColHeaderName, nullable);								 
							 LOGGER.debug("columnValue: "+columnValue);	
								if (columnValue != null && !"".equals(columnValue)) {									
									String[] tempArr = columnValue.split(",");
									for (String tcIdVal : tempArr) {
										String tcaseIdValue = tcIdVal.trim();
										if (tcaseIdValue != null && !"".equals(tcaseIdValue)) {
											if(cnt != 0)
												coverageMapping = coverageMapping+",";
											List caseIdResult = TestCaseFactory.getTcaseIdIfExistsOrDraftedByUser(session, tcaseIdValue, userPK, projectId);
											// An id is accepted only if it exists or is drafted by
											// this user, and the first result matches it exactly.
											if (caseIdResult == null || caseIdResult.isEmpty() || !tcaseIdValue.equals((String)caseIdResult.get(0))) {
												if(errorMsgNonExistingTcases.length() != 0)
													errorMsgNonExistingTcases.append(",");
												errorMsgNonExistingTcases.append(tcaseIdValue);
												hasNonExistingTcases = true;
											}
											else{
												coverageMapping = coverageMapping+tcaseIdValue;
												cnt++;
												}
										}
									}
									valueSpecified = true;
									if (hasNonExistingTcases) {
										String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_TEST_CASE_INVALID;
										msg = String.format(msg, errorMsgNonExistingTcases.toString());
										fieldValidator.getRowErrors().add(msg);
									} 
								}
								
							}

							noBlankCells = (noBlankCells || (columnSpecified && valueSpecified));
							LOGGER.debug(colHeaderName + ": " + "valueSpecified "
									+ valueSpecified + " columnSpecified  "
									+ columnSpecified + " noBlankCells "
									+ noBlankCells);
							columnSpecified = false;
							valueSpecified = false;		
							
							LOGGER.debug("coverageInMapping for "+colHeaderName+": "+coverageMapping);	
							LOGGER.debug("final coverageMapping: "+coverageMapping);
						}
			
				}					

			 String fieldValue = null; 
		Map<String, Object> customFieldDataValuesMap = new HashMap<String, Object>();	
		Map<String, String> defaultCustomValuesMap = params.getDefaultCustomFieldValues();
		EntityCustomFieldVO customFieldInfo = params.getCustomFieldsInfo();	
		if (null != customFieldInfo
				&& null != customFieldInfo.getCustomFieldDataVOMap()
				&& !customFieldInfo.getCustomFieldDataVOMap().isEmpty()
				) {
			Map<String, CustomFieldDataVO> dataVOMap = customFieldInfo
					.getCustomFieldDataVOMap();
			Map<String, String> tableCellTextForCustomFields = params
					.getTableCellTextForCustomFields();
			ArrayList<String> invalidCustomFieldKeys = new ArrayList<String>();
			Iterator<String> itr = dataVOMap.keySet().iterator();
			String keyName = null;
			String fieldType = null;
			String fieldDefaultValue = null;
			while (itr.hasNext()) {
				keyName = itr.next();
				fieldDefaultValue = defaultCustomValuesMap == null ? null
						: defaultCustomValuesMap.get(keyName);
				if (null != tableCellTextForCustomFields) {
					colHeaderName = tableCellTextForCustomFields.get(keyName);
					LOGGER.debug("col header Name custom field "+colHeaderName);
					if (colHeaderName != null
							&& !"".equals(colHeaderName.trim())) {
						columnSpecified = true;
						try {
							// A key that has no entry in the row's custom field map leads to a
							// null field type here.
							CustomFieldDataVO customFieldDataVO = (CustomFieldDataVO) customFieldDataVOMap
									.get(keyName);
							fieldType = customFieldDataVO.getFieldType();
							// Only LOV, MultiSelect, UserSelect, UserMultiSelect and Date fields
							// are read with the security check skipped. All other types are read
							// with it applied.
							boolean skipSecurityCheck = true;
							if (!"LOV".equals(fieldType)
									&& !"MultiSelect".equals(fieldType)
									&& !"UserSelect".equals(fieldType)
									&& !"UserMultiSelect".equals(fieldType)
									&& !"Date".equals(fieldType)) {
								skipSecurityCheck = false;
							}
							fieldValue = fieldValidator.getFieldValue(rowNo,
									colHeaderName, true, skipSecurityCheck);
							if (fieldValue != null
									&& !"".equals(fieldValue)) {
								valueSpecified = true;
								fieldValue = BulkUploadUtilities
										.validateCustomField(session, keyName,
												fieldValue, colHeaderName,
												customFieldDataVOMap, projectId,
												fieldValidator, fieldType);
							}else{
								// A blank cell, no mapped column, or no header mapping at all uses
								// the configured default for that key.
								fieldValue = fieldDefaultValue;
							}
							
						} catch (StestException ex) {
							// Keys that failed validation are collected so the child-field check
							// below can take them into account.
							invalidCustomFieldKeys.add(keyName);
							fieldValidator.getRowErrors().add(ex.getMessage());
						}
					}else{
						fieldValue = fieldDefaultValue;
					}
				}else{
					fieldValue = fieldDefaultValue;
				}
				noBlankCells = (noBlankCells || (columnSpecified && valueSpecified));
				columnSpecified = false;
				valueSpecified = false;				
				LOGGER.debug("keyName valueSpecified "+valueSpecified+" columnSpecified  "+columnSpecified+" noBlankCells "+noBlankCells);
			    // Values are trimmed, and blank values are stored as null, so "  " and "" both
			    // become null.
			    fieldValue = fieldValue != null && !"".equals(fieldValue.trim())?fieldValue.trim():null;
			    LOGGER.debug("Final field value :"+fieldValue);
				customFieldDataValuesMap.put(keyName, fieldValue);
			    
			}
			LOGGER.debug("dataVOMap===>"+dataVOMap);
			LOGGER.debug("invalidCustomFieldKeys===>"+invalidCustomFieldKeys);
			LOGGER.debug("customFieldDataVOMap===>"+customFieldDataVOMap);
			LOGGER.debug("customFieldDataValuesMap===>"+customFieldDataValuesMap);
			LOGGER.debug("fieldValidator===>"+fieldValidator);
			LOGGER.debug("reqTypeId===>"+blogTypeId);
			EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
			entityCustomFieldVO.setProjectId(projectId);
			entityCustomFieldVO.setEntityId(null);
			// The custom field entity type is built from the backlog type key, e.g. key 7 gives
			// "REQ-ENTITY-TYPE-7".
			entityCustomFieldVO.setEntityType("REQ-ENTITY-TYPE-" + blogTypeId);
			entityCustomFieldVO.setExcludeDependency(true);
			DefectServiceBeanImpl serviceImpl = new DefectServiceBeanImpl();			
			CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
			entityCustomFieldVO = customService.handlePopulateCustomFieldForEntity(session, entityCustomFieldVO, userSettings);
			// Child field rules are checked only after every value is collected, because a child's
			// validity depends on its parent's value in the same map.
			BulkUploadUtilities.validateAllChildCustomFieldValue(dataVOMap,
					invalidCustomFieldKeys,
					entityCustomFieldVO.getCustomFieldDataVOMap(),
					customFieldDataValuesMap, fieldValidator,
					tableCellTextForCustomFields);
			}
			backlogVO.setCustomFieldDataVOMap(customFieldDataValuesMap);


//---------TRACE IN MAPPING STARTS-------------------------------------------
		String traceInColHeadersCSV = fieldMapping.getTraceInMapping();
		LOGGER.debug("traceInColHeadersCSV: "+traceInColHeadersCSV);			
		String traceInMapping="";		 
		Pattern reqIdPattern = Pattern.compile("^([A-Z,a-z]+_[0-9]+-).*");
		Matcher matcherObj = null;
		LOGGER.debug("rowUploadParams.getStatusDVMap()--"+rowUploadParams.getStatusDVMap());
			
		String allowedValuesStr = "";
		if(isFromBacklogModule){
			allowedValuesStr = BulkUploadUtilities
					.getMasterDataLOVAsCSV(rowUploadParams.getStatusDVMap());
		}
		// A row with no value in any mapped column is rejected. If the sheet has an association-id
		// column, the message changes to the association-row message.
		if (!noBlankCells) {
			String msg = ALMApplicationProperties.BULK_UPLOAD_REQUIREMENT_NO_VALUE_IN_ROW;
			int associationIdCellColNo = BulkUploadUtilities.findCell(inputSheet,
					headerRowNumber, ALMApplicationProperties.EXPORT_REQUIREMENTS_OUT_XL_FIELD_LABEL_ASSOCIATION_ID_MAPPING);
			if (associationIdCellColNo != -1) {
				msg = ALMApplicationProperties.BULK_UPLOAD_REQUIREMENT_ASSOCIATION_ROW;
			}  
			fieldValidator.getRowErrors().add(msg);
		}
		
		// Every field error in this method goes through fieldValidator, so its list is the full
		// result for the row.
		rowErrors = fieldValidator.getRowErrors();	


		return rowErrors;
	}

}
