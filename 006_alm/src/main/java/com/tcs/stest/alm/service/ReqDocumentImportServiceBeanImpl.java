package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.req.RequirementsFolder;
import com.tcs.stest.alm.entity.req.RequirementsFolderFactory;
import com.tcs.stest.alm.entity.req.TemplateTextItemFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.alm.vo.ProjectUserDetailsVO;
import com.tcs.stest.alm.vo.req.ReqMasterDataVO;
import com.tcs.stest.alm.vo.req.RequirementQueryVO;
import com.tcs.stest.alm.vo.req.RequirementTypeVO;
import com.tcs.stest.alm.vo.req.docimport.DocumentFieldOptionsVO;
import com.tcs.stest.alm.vo.req.docimport.DocumentMasterDataVO;
import com.tcs.stest.alm.vo.req.docimport.LinkedReqImportSettingsVO;
import com.tcs.stest.alm.vo.req.docimport.RequirementSetMasterDataVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session bean implementation for requirement document import. Builds the
 * master data shown when importing requirement documents: requirement
 * types, requirement sets and the related field options for each.
 */
public class ReqDocumentImportServiceBeanImpl
		  extends
				ReqDocumentImportServiceBean implements SessionBean {
	private static final StestLogger LOGGER = StestLogger
			.getLogger(ReqDocumentImportServiceBeanImpl.class.getName());


	/**
	 * Builds the import master data in two independent parts: per requirement type, keyed by type
	 * id, and per requirement set, keyed by set id. Either map stays unset when its source list is
	 * empty, so callers must handle a null map.
	 */
	@Override
	protected DocumentMasterDataVO handleGetDocumentMasterData(
			  Session session, TenantVO tenantVO, ProjectUserDetailsVO userDetails
	) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetDocumentMasterData");
		DocumentMasterDataVO docMasterDataVO = new DocumentMasterDataVO();
		try {
			Long projectId = userDetails.getProjectId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId, "projectId");
			String userId = userDetails.getUserId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");
			Long userPK = userDetails.getUserPK();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(userPK, "userPK");
			String roleIds  = userDetails.getRoleIdCsv();
			String groupIds = userDetails.getGroupIdCsv();
			if (userDetails.getFolderId() != null) {
				//Check if current requirement set is deleted, if so
				//show error and prevent user from proceeding
				RequirementsFolder folder = RequirementsFolderFactory.findByPrimaryKey(
						session, new Long(userDetails.getFolderId()));
				// Only a flag of exactly "Y" stops the import; any other value lets it continue.
				// The message wording depends on whether the deleted node is a folder or a set.
				if (folder.getDeleteFlag().equals("Y")) {
					String errorMsg = ALMApplicationProperties.
							COMPARE_BL_TREE_REQUIREMENT_SET_DELETED;
					String folderType = null;
					if (folder.getFolderType().getDomainId().
							equals("REQ-FOLDER-TYPE-FOLDER")) {
						folderType = "folder";
					} else {
						folderType = "set";
					}
					// The property text takes one %s placeholder, filled with "folder" or "set".
					String msg = String.format(errorMsg, folderType);
					// Thrown as StestException so the catch below rethrows it unchanged instead of
					// wrapping it as a system error.
					throw new StestException(msg);
				}
			}
			// Stays null when the role CSV is null or blank; the null array is then passed as is
			// into every master data query.
			Long[] roleIdsArray = null;
			if (roleIds != null && !"".equals(roleIds.trim())) {
				LOGGER.debug("projectId "+ projectId+" roleIdCSV "+roleIds);
				// For example "3,7" gives {"3","7"} and then {3L, 7L}. Entries are not trimmed
				// before conversion.
				String[] roleIdsAsString = roleIds.split(",");
				roleIdsArray = ReqAndTestCaseServiceUtilities.
						convertStringArrayToLongArray(roleIdsAsString);
				LOGGER.debug(" ROLE IDS "+roleIds);
			}
			//Get Requirement types
			ReqConfigurationServiceBeanImpl reqConfigurationService = new ReqConfigurationServiceBeanImpl();
			ArrayList<RequirementTypeVO> reqTypeVOs = new ArrayList<RequirementTypeVO>();
			RequirementQueryVO rQueryVO = new RequirementQueryVO();
			List data = (List)reqConfigurationService.handleGetRequirementTypes(session, projectId, false, rQueryVO, tenantVO);
			// Only the first element of the returned list holds the requirement type list; any
			// other elements are ignored here.
			reqTypeVOs = (ArrayList) data.get(0);
			ArrayList<String[]> reqTypeCombo = new ArrayList<String[]>();
			//Check if the list is empty or not
			if (!reqTypeVOs.isEmpty()) {
				HashMap<Long, LinkedReqImportSettingsVO> reqTypeMasterDataMap  = new HashMap<Long, LinkedReqImportSettingsVO>();
				//Requirement Typecombo
				Iterator reqTypeItr = reqTypeVOs.iterator();
				while (reqTypeItr.hasNext()) {
					//store requirement types details in array
					RequirementTypeVO reqTypeVO = (RequirementTypeVO)reqTypeItr.next();
					// Each combo row is {id, display name, sub type flag}, all as strings. Row
					// order follows the order returned by the configuration service.
					String[] reqTypeArr = new String[3];
					reqTypeArr[0] = reqTypeVO.getId().toString();
					reqTypeArr[1] = reqTypeVO.getDisplayName();
					reqTypeArr[2] = reqTypeVO.getIsSubType().toString();
					//add array to list
					reqTypeCombo.add(reqTypeArr);
					//Get requirement detials like priority, text item headers and status based on requirement type
					Long reqTypeId = reqTypeVO.getId();
					DocumentFieldOptionsVO fieldOptions= new DocumentFieldOptionsVO();
					Object[] eachValue = null;
					RequirementServiceBeanImpl requirementService = new RequirementServiceBeanImpl();
					ReqMasterDataVO reqMasterDataVO = null;
					LinkedReqImportSettingsVO linkedReqImportSettingsVO = null;
					List statusList = null;
					List priorityList = null;
					EntityCustomFieldVO entityCustomFieldVO = null;
					Map customFieldDataVOMap = null;
					// The query is rebuilt for each type so that only reqTypeId differs between
					// iterations; the full load and bulk update flags ask for the complete master
					// data.
					MasterDataQueryVO linkedReqQueryVO = new MasterDataQueryVO();
					linkedReqQueryVO.setFullLoad(true);
					linkedReqQueryVO.setProjectId(projectId);
					linkedReqQueryVO.setUserId(userId);
					linkedReqQueryVO.setRoleIdCsv(roleIds);
					linkedReqQueryVO.setRoleIds(roleIdsArray);
					linkedReqQueryVO.setReqTypeId(reqTypeId);
					linkedReqQueryVO.setBulkUpdateAction(true);
					linkedReqQueryVO.setGroupIdCsv(groupIds);
					linkedReqQueryVO.setUserPk(userPK);
					reqMasterDataVO = requirementService.handleGetReqMasterData(session, tenantVO, linkedReqQueryVO);
					//Get TextItem Names
					List txtItemList = TemplateTextItemFactory.getTextItemColHeaderNamesForReqVersion(session,reqTypeId);
					// Stays null, not "", when the type has no text item headers. A null header
					// becomes an empty entry, so headers A, null, B give "A,,B".
					String textItemNamesCSV =null;
					Boolean isTextItemsTemplate = false;
					isTextItemsTemplate = txtItemList.size()>0;
					if (isTextItemsTemplate==true) {
						Iterator iter = txtItemList.iterator();
						while (iter.hasNext()) {
							Object[] textItemRow = (Object[])iter.next();
							String txtItemName = textItemRow[0]!=null?textItemRow[0].toString(): "";

							if (textItemNamesCSV ==null) {
								textItemNamesCSV = txtItemName;
							} else {
								textItemNamesCSV = textItemNamesCSV + ","+txtItemName;
							}
						}
					}
					LOGGER.debug("textItemNamesCSV reqType "+textItemNamesCSV);
					linkedReqImportSettingsVO = new LinkedReqImportSettingsVO();
					linkedReqImportSettingsVO.setTextItemsCsv(textItemNamesCSV);
					// Req Status
					fieldOptions = new DocumentFieldOptionsVO ();
					statusList = reqMasterDataVO.getStatus();
					// An empty status list is stored as null, so consumers only see null or a
					// non-empty list.
					statusList = (statusList != null && statusList.size() != 0 )?statusList:null;
					fieldOptions.setLov(statusList);
					linkedReqImportSettingsVO.setStatus(fieldOptions);
					// Req Priority
					fieldOptions = new DocumentFieldOptionsVO();
					priorityList = reqMasterDataVO.getReqPriority();
					// Unlike status, an empty priority list is kept as is. A null list would fail
					// on size() in the loop below.
					fieldOptions.setLov(priorityList);
					eachValue = null;
					for (int j =0; j<priorityList.size(); j++) {
						// Column 4 marks the default priority with "Y". The first such row wins,
						// and its column 0 becomes the selected value. With no default row,
						// nothing is selected.
						if ("Y".equals(((Object[])priorityList.get(j))[4])) {
							eachValue = (Object[])priorityList.get(j);
							fieldOptions.setSelectedValue(eachValue[0].toString());
							break;
						}
					}
					linkedReqImportSettingsVO.setPriority(fieldOptions);
					// Custom Fields
					entityCustomFieldVO = reqMasterDataVO.getEntityCustomFieldVO();
					if (entityCustomFieldVO != null) {
						customFieldDataVOMap = entityCustomFieldVO.getCustomFieldDataVOMap();
						//Convert default values of custom fields
						//(String and String_list) of combo box to select box index selected as default
						BulkUploadUtilities.setDefaultCustomFieldValues(customFieldDataVOMap);
						linkedReqImportSettingsVO.setEntityCustomFieldVO(entityCustomFieldVO);
					}
					// A duplicate type id would replace the earlier settings; the combo list would
					// still hold both rows.
					reqTypeMasterDataMap.put(reqTypeId, linkedReqImportSettingsVO);
				}
				docMasterDataVO.setReqTypeDetails(reqTypeCombo);
				docMasterDataVO.setReqTypeMasterDataMap(reqTypeMasterDataMap);
			}
			//Requirement Sets combo
			List requirementSetResults = RequirementFactory.getRequirementSets(session, projectId, userPK, roleIds, groupIds);
			if (requirementSetResults != null && !requirementSetResults.isEmpty() ) {
				HashMap<Long, RequirementSetMasterDataVO> reqSetMasterDataMap = new HashMap<Long, RequirementSetMasterDataVO> ();
				DocumentFieldOptionsVO fieldOptions= new DocumentFieldOptionsVO();
				Object[] eachValue = null;
				fieldOptions.setLov(requirementSetResults);
				// The first set row is preselected, so the result order from the query decides the
				// default set.
				eachValue = (Object[])requirementSetResults.get(0);
				fieldOptions.setSelectedValue(eachValue[0].toString());
				docMasterDataVO.setReqSetData(fieldOptions);
				Object[] row =null;
				Long reqTypeId = null;
				Long reqSetId = null;
				String reqTypeDisplayName = "";
				RequirementServiceBeanImpl requirementService = new RequirementServiceBeanImpl();
				ReqMasterDataVO reqMasterDataVO = null;
				RequirementSetMasterDataVO reqSetMasterDataVO = null;
				List statusList = null;
				List priorityList = null;
				List projectUserList = null;
				List backlogTypeList = null;
				List releaseList = null;
				String[][] projectUserArr = null;
				EntityCustomFieldVO entityCustomFieldVO = null;
				Map customFieldDataVOMap = null;
				// One query VO is shared across all sets, and only reqTypeId is reassigned on each
				// pass. Any new per-set field must be reset here as well, or it carries over from
				// the previous set.
				MasterDataQueryVO queryVO = new MasterDataQueryVO();
				queryVO.setFullLoad(true);
				queryVO.setProjectId(projectId);
				queryVO.setUserId(userId);
				queryVO.setRoleIdCsv(roleIds);
				queryVO.setRoleIds(roleIdsArray);
				queryVO.setGroupIdCsv(groupIds);
				queryVO.setUserPk(userPK);
				queryVO.setBulkUpdateAction(true);
				int len = requirementSetResults.size();
				//Get values for each Set
				for (int i=0; i<len; i++) {
					// Set rows are read by position: column 0 is the set id, column 2 the
					// requirement type id, and column 5 the type display name. Null in any of
					// these fails with an exception, which ends up as a system error.
					row = (Object[])requirementSetResults.get(i);
					reqSetId = new Long(row[0].toString());
					reqTypeId = new Long(row[2].toString());
					reqTypeDisplayName = row[5].toString();
					queryVO.setReqTypeId(reqTypeId);
					reqMasterDataVO = requirementService.handleGetReqMasterData(session, tenantVO, queryVO);
					//Get TextItem Names
					List txtItemList = TemplateTextItemFactory.getTextItemColHeaderNamesForReqVersion(session,reqTypeId);
					String textItemNamesCSV =null;
					Boolean isTextItemsTemplate = false;
					isTextItemsTemplate = txtItemList.size()>0;
					if (isTextItemsTemplate==true) {
						Iterator iter = txtItemList.iterator();
						while (iter.hasNext()) {
							Object[] textItemRow = (Object[])iter.next();
							String txtItemName = textItemRow[0]!=null?textItemRow[0].toString(): "";
							if (textItemNamesCSV ==null) {
								textItemNamesCSV = txtItemName;
							} else {
								textItemNamesCSV = textItemNamesCSV + ","+txtItemName;
							}
						}
					}
					LOGGER.debug("textItemNamesCSV "+textItemNamesCSV);
					reqSetMasterDataVO = new RequirementSetMasterDataVO();
					reqSetMasterDataVO.setReqTypeDisplayName(reqTypeDisplayName);
					reqSetMasterDataVO.setTextItemsCsv(textItemNamesCSV);
					// Req Status
					fieldOptions = new DocumentFieldOptionsVO ();
					statusList = reqMasterDataVO.getStatus();
					statusList = (statusList != null && statusList.size() != 0 )?statusList:null;
					fieldOptions.setLov(statusList);
					reqSetMasterDataVO.setStatus(fieldOptions);
					// Req Priority
					fieldOptions = new DocumentFieldOptionsVO();
					priorityList = reqMasterDataVO.getReqPriority();
					fieldOptions.setLov(priorityList);
					eachValue = null;
					for (int j =0; j<priorityList.size(); j++) {
						if ("Y".equals(((Object[])priorityList.get(j))[4])) {
							eachValue = (Object[])priorityList.get(j);
							fieldOptions.setSelectedValue(eachValue[0].toString());
							break;
						}
					}
					reqSetMasterDataVO.setPriority(fieldOptions);
					// Custom Fields
					entityCustomFieldVO = reqMasterDataVO.getEntityCustomFieldVO();
					if (entityCustomFieldVO != null) {
						customFieldDataVOMap = entityCustomFieldVO.getCustomFieldDataVOMap();
						// Convert default values of custom fields
						// (String and String_list) of combo box to select
						// box index selected as default
						BulkUploadUtilities.setDefaultCustomFieldValues(customFieldDataVOMap);
						reqSetMasterDataVO.setEntityCustomFieldVO(entityCustomFieldVO);
					}
					//Store Requirement Type Details. 
					RequirementTypeVO reqTypeVO = reqMasterDataVO.getReqTypeVO();
					reqSetMasterDataVO.setReqTypeVO(reqTypeVO);
					// Keyed by set id, so a repeated set id keeps only the last row's data.
					reqSetMasterDataMap.put(reqSetId, reqSetMasterDataVO);
				}
				docMasterDataVO.setReqSetMasterDataMap(reqSetMasterDataMap);
			}
		} catch (StestException ex) {
			throw ex;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			// Runs on both success and failure, so start and end instrumentation calls always pair
			// up.
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleGetDocumentMasterData");
		}
		return docMasterDataVO;
	}
}
