package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.CustomFieldInfoFactory;
import com.tcs.stest.alm.entity.CustomFieldsFactory;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.document.Document;
import com.tcs.stest.alm.entity.document.DocumentFactory;
import com.tcs.stest.alm.entity.document.DocumentVersion;
import com.tcs.stest.alm.entity.document.DocumentVersionFactory;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.req.RequirementTextItemFactory;
import com.tcs.stest.alm.entity.req.RequirementType;
import com.tcs.stest.alm.entity.req.RequirementTypeFactory;
import com.tcs.stest.alm.entity.req.RequirementVersion;
import com.tcs.stest.alm.entity.req.RequirementVersionFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AuthorizationFailedException;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.RowFieldValidator;
import com.tcs.stest.alm.util.reqdocimport.HtmlProperties;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.ProjectUserDetailsVO;
import com.tcs.stest.alm.vo.req.ReqDetailsCrudVO;
import com.tcs.stest.alm.vo.req.ReqRelationshipVO;
import com.tcs.stest.alm.vo.req.RequirementCrudVO;
import com.tcs.stest.alm.vo.req.RequirementTextItemVO;
import com.tcs.stest.alm.vo.req.docimport.DocumentNodeVO;
import com.tcs.stest.alm.vo.req.docimport.ImportParamsVO;
import com.tcs.stest.alm.vo.req.docimport.LinkedReqFieldDataVO;
import com.tcs.stest.alm.vo.req.docimport.ReqFieldDataVO;
import com.tcs.stest.alm.vo.tcase.CheckOutParamsVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;

import flexjson.JSONSerializer;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session-bean implementation for importing requirement documents. It turns each parsed document
 * node into a requirement, then wires up its trace, coverage, defect, label and document links.
 */
public class ReqDocumentImportServiceBeanImpl extends ReqDocumentImportServiceBean implements SessionBean {

	
	private static final StestLogger LOGGER = StestLogger
			.getLogger(ReqDocumentImportServiceBeanImpl.class.getName());
	
	/**
	 * Adds a new requirement for the imported document node, or checks out an
	 * existing one, after validating its traceability, coverage, defect, label
	 * and document links.
	 */
	public RequirementCrudVO addOrCheckOutRequirement(Session session,
			TenantVO tenantVO, RequirementServiceBeanImpl requirementService,
			String reqId, Long reqVersionId, Integer sequence,
			ImportParamsVO importParams, DocumentNodeVO docNodeVO,
			boolean hasDescription, Long reqTypeId,
			String reqTypeDisplayName, Long parentDirId,
			String parentReqId, Long parentReqVersionId,
			Long parentTextItemId, ProjectUserDetailsVO userDetails,
			Boolean workflowStrict, Boolean testableReqType,
			Map<String, LinkedReqFieldDataVO> linkedReqConfigMap, 
			Boolean subTypeFlag, HashMap<String, Long> teamMap) throws StestException , SQLException {
		
		UserSettings userSettings = tenantVO.getUserDateTimeSettings();
		Long reqPk = null;
		Long projectId = userDetails.getProjectId();
		// Node type 3 is a linked requirement. It takes its field defaults, parent folder and team
		// from linkedReqConfigMap rather than from importParams.
		boolean isLinkedReq = (docNodeVO.getType() == 3);
		ReqFieldDataVO reqFieldDataVO = null;
		LinkedReqFieldDataVO linkedReqFieldDataVO = null;
		if(isLinkedReq){
			// The map is keyed by the requirement type id as a string, so a Long key would never
			// match.
			linkedReqFieldDataVO = linkedReqConfigMap.get(reqTypeId.toString());
			if(linkedReqFieldDataVO == null){
				String message = String.format(
						ALMApplicationProperties.REQ_DOCIMPORT_LINK_REQ_TYPE_MISSING_CONFIGURATION_ERROR_MSG, reqTypeDisplayName);
				ReqAndTestCaseServiceUtilities.throwStestException(message,
						"System Error Occurred. Please contact Administrator.");
			}
			LOGGER.debug("LINKED REQ FIELD DATA VO ID " + reqTypeId);
			// The cast relies on LinkedReqFieldDataVO being a subtype of ReqFieldDataVO. Every
			// later reqFieldDataVO read then uses the linked-type configuration.
			reqFieldDataVO = (ReqFieldDataVO)linkedReqFieldDataVO;
		} else {
			reqFieldDataVO = importParams.getReqFieldData();
		}
		Long statusPKOnScreen = null;
		Long defaultPriority = reqFieldDataVO.getDefaultPriority();
		Long defaultTeam = reqFieldDataVO.getDefaultTeam();
		String statusPKDomVal = null;
		Long statusPK = null;
		Long reqPriorityPK = null;
		Long teamPK = null;
		Map<String, String> customFieldValuesMap = null;
		Map<String, Object> customFieldDataValuesMap = new HashMap<String, Object>();
		List startStateList = null;
		String fieldType;
		
		String name = docNodeVO.getName();
		String fieldValue;
		String[]traceInArray=null;
		String[]traceOutArray=null;
		String[] traceInColHeadersArr =null;
		String[] traceOutColHeadersArr= null;
		Boolean valueSpecified=false;
		String description = hasDescription ? docNodeVO.getDescription().toString() : null;
		LOGGER.debug("description: "+description);
		Map<String, String> defaultCustomValuesMap = reqFieldDataVO.getDefaultCustomFieldValues();
		
		Long userPK = userDetails.getUserPK();

		RowFieldValidator fieldValidator = new RowFieldValidator();
		fieldValidator.setUserPK(userPK);
		fieldValidator.setUserSettings(userSettings);
		List<Object[]> lov = null;
		fieldValue = null;
		String actionName=null;
		Long statMetaDataReqTypeId = null;
		statMetaDataReqTypeId = reqTypeId;
		startStateList = requirementService.getStartState(session,
				projectId, statMetaDataReqTypeId);
		// A priority is read from the node only when the configuration maps a table cell to
		// priority. Otherwise, or when the cell is blank, the configured default priority is used.
		String cellText = reqFieldDataVO.getTableCellTextForPriority();
		if (cellText != null
				&& !"".equals(cellText.trim())) {
			fieldValue = docNodeVO.getReqPriorityName();
			fieldValue = fieldValue != null && !"".equals(fieldValue.trim()) ? fieldValue
					.trim() : null;
			lov = reqFieldDataVO.getReqPriorityValues();
			if (fieldValue != null) {
				HashMap<String, Long> priorityDVMap = this.getMasterDataAsMap(lov);
				reqPriorityPK = (Long) fieldValidator.validateLOVField(
						ALMApplicationProperties.REQ_DOCIMPORT_REQ_PRIORITY_FIELD_LABEL,
						fieldValue.trim(), priorityDVMap);
			} else {
				reqPriorityPK = defaultPriority;
			}
		} else {
			reqPriorityPK = defaultPriority;
		}
		// Only non-linked nodes resolve their own team. Linked requirements always use the team
		// from importParams.
		if (!isLinkedReq) {
			cellText = reqFieldDataVO.getTableCellTextForTeam();
			LOGGER.debug("getTableCellTextForTeam "+cellText);
			if (cellText != null
					&& !"".equals(cellText.trim())) {
				fieldValue = docNodeVO.getTeam();

				fieldValue = fieldValue != null && !"".equals(fieldValue.trim()) ? fieldValue
						.trim() : null;
				LOGGER.debug("fieldValue "+fieldValue);
				LOGGER.debug("teamMap "+teamMap);
				LOGGER.debug("com.tcs.stest.alm.util.ALMApplicationProperties.REQ_DOCIMPORT_REQ_TEAM_FIELD_LABEL "+ALMApplicationProperties.REQ_DOCIMPORT_REQ_TEAM_FIELD_LABEL);
				if (fieldValue != null) {
					teamPK = (Long) fieldValidator.validateLOVField(
							ALMApplicationProperties.REQ_DOCIMPORT_REQ_TEAM_FIELD_LABEL,
							fieldValue.trim(), teamMap);
					LOGGER.debug("teamPK "+teamPK);
				} else {
					teamPK = defaultTeam;
				}
			} else {
				teamPK = defaultTeam;
			}

			LOGGER.debug("teamPK"+teamPK);
			LOGGER.debug("default team:"+defaultTeam);
			// If teamPK is non-null and defaultTeam is null, this debug line dereferences
			// defaultTeam, and so does the team-workspace check below.
			LOGGER.debug("team check:"+(teamPK != null && !defaultTeam.equals(teamPK)));
			// In a team workspace the node cannot name a team other than the default. Any other
			// team rejects the whole node.
			if (importParams.isTeamWorkspaceSet() && (teamPK != null && !defaultTeam.equals(teamPK))) {
					String msg = ALMApplicationProperties.BULK_UPLOAD_INVALID_TEAM;
					throw new StestException(msg);
			}
			// Team is mandatory for non-linked requirements. A blank cell with no configured
			// default fails here.
			if (teamPK == null) {
				String msg = String
						.format(
								ALMApplicationProperties.REQ_DOCIMPORT_MANDATORY_FIELD_BLANK_ERROR_MSG,
								ALMApplicationProperties.REQ_DOCIMPORT_REQ_TEAM_FIELD_LABEL);
				ReqAndTestCaseServiceUtilities.throwStestException(msg,
						"ERR_APP_001");
			}
		} else {
			teamPK = importParams.getTeamPk();
		}

		EntityCustomFieldVO customFieldInfo = reqFieldDataVO
				.getCustomFieldsInfo();
		LOGGER.debug("customFieldInfo "+customFieldInfo);
		// Custom fields are processed only when the type has at least one configured field.
		// Otherwise customFieldValuesMap stays null and is passed on as null.
		if (customFieldInfo != null
				&& customFieldInfo.getCustomFieldDataVOMap() != null
				&& !customFieldInfo.getCustomFieldDataVOMap().isEmpty()) {
			Map<String, CustomFieldDataVO> dataVOMap = customFieldInfo
					.getCustomFieldDataVOMap();

			Map<String, String> tableCellTextForCustomFields = reqFieldDataVO
					.getTableCellTextForCustomFields();

			ArrayList<String> invalidCustomFieldKeys = new ArrayList<String>();
			Iterator<String> itr = dataVOMap.keySet().iterator();
			String keyName = null;
			CustomFieldDataVO dataVO = null;
			fieldType = null;
			String fieldDefaultValue = null;
			// The node's own map is filled in place, so the caller's DocumentNodeVO ends up
			// holding the resolved values too.
			customFieldValuesMap = docNodeVO.getCustomFieldValuesMap();
			customFieldValuesMap = customFieldValuesMap != null ? customFieldValuesMap
					: new HashMap<String, String>();
			LOGGER.debug("customFieldValuesMap "+customFieldValuesMap);
			while (itr.hasNext()) {
				keyName = itr.next();
				
				LOGGER.debug("keyName "+keyName);

				// Precedence for each field: a valid cell value wins; a blank or unmapped cell
				// takes the configured default. A cell value that fails validation keeps the raw
				// text and records the key as invalid.
				fieldDefaultValue = defaultCustomValuesMap != null ? defaultCustomValuesMap
						.get(keyName)
						: null;
				LOGGER.debug("fieldDefaultValue "+fieldDefaultValue);
				dataVO = dataVOMap.get(keyName);
				if (tableCellTextForCustomFields != null) {
					cellText = tableCellTextForCustomFields.get(keyName);
					if (cellText != null
							&& !"".equals(cellText.trim())) {
						fieldType = dataVO.getFieldType();

						fieldValue = customFieldValuesMap.get(keyName);
						fieldValue = fieldValue != null
								&& !"".equals(fieldValue.trim()) ? fieldValue
								.trim() : null;

						if (fieldValue != null) {
							try {
								fieldValue = validateCustomField(session,
										fieldValidator, projectId, keyName,
										dataVO, fieldValue);
							} catch (StestException ex) {
								// A single bad field does not stop the loop. The error is
								// collected so that dependent-child validation below can still see
								// every key.
								invalidCustomFieldKeys.add(keyName);
								fieldValidator.getRowErrors().add(
										ex.getMessage());
							}
						} else {
							fieldValue = fieldDefaultValue;
						}
					} else {
						fieldValue = fieldDefaultValue;
					}
				} else {
					fieldValue = fieldDefaultValue;
				}

				// Empty or whitespace values are stored as null, so a blank default and an absent
				// one behave the same.
				fieldValue = fieldValue != null
						&& !"".equals(fieldValue.trim()) ? fieldValue.trim()
						: null;
				customFieldValuesMap.put(keyName, fieldValue);
				customFieldDataValuesMap.put(keyName, fieldValue);
				LOGGER.debug("fieldValue "+fieldValue+" customFieldValuesMap "+customFieldValuesMap);
			}

			EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();

			entityCustomFieldVO.setProjectId(projectId);
			entityCustomFieldVO.setEntityId(null);
			// The entity type key is built from the requirement type id. This loads the full
			// custom-field definitions for this type, with dependencies excluded.
			entityCustomFieldVO.setEntityType("REQ-ENTITY-TYPE-" + reqTypeId);
			entityCustomFieldVO.setExcludeDependency(true);
			CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
			entityCustomFieldVO = customService
					.handlePopulateCustomFieldForEntity(session,
							entityCustomFieldVO, userSettings);
			RowFieldValidator customValidator = new RowFieldValidator();
			BulkUploadUtilities.validateAllChildCustomFieldValue(dataVOMap, 
					invalidCustomFieldKeys, entityCustomFieldVO.getCustomFieldDataVOMap(),
					customFieldDataValuesMap, customValidator,
					tableCellTextForCustomFields );

			// Only the first child-dependency error is reported, even when several fields fail.
			if (!customValidator.getRowErrors().isEmpty()) {
				throw new StestException((String) customValidator.getRowErrors().get(0));
			}

		}
		
		/* Add or check out requirement */

		RequirementCrudVO requirementCrudVO = new RequirementCrudVO();
		ReqDetailsCrudVO reqDetailsCrudVO = new ReqDetailsCrudVO();
		
		reqDetailsCrudVO.setName(name);
		reqDetailsCrudVO.setDescription(description);
		DomainValueVO priorityDomValVO = new DomainValueVO();
		priorityDomValVO.setDomainValuePK(reqPriorityPK);
		requirementCrudVO.setTeamId(teamPK);
		reqDetailsCrudVO.setReqPriority(priorityDomValVO);
		
		reqDetailsCrudVO.setReqTypeId(reqTypeId);
		
		// Linked requirements always go into the folder configured for the linked type. The
		// parentDirId argument is ignored for them.
		parentDirId = isLinkedReq ? linkedReqFieldDataVO.getParentDirectoryId() : parentDirId;
		LOGGER.debug("parentDirId "+parentDirId);
		requirementCrudVO.setFolderId(parentDirId);
		LOGGER.debug("COMMENTS "+docNodeVO.getCheckInComments());
		reqDetailsCrudVO.setComments(docNodeVO.getCheckInComments());
		requirementCrudVO.setReqDetails(reqDetailsCrudVO);
		
		
		requirementCrudVO.setCustomFieldDataVOMap(customFieldValuesMap);
		
		requirementCrudVO.setSequence(sequence);
		
		// userDetails is replaced here by the import user. Before this point the projectId and
		// userPK come from the argument, and after it the user, role and group ids come from
		// importParams.
		userDetails = importParams.getUserDetails();
		String userId = userDetails.getUserId();
		String roleIdCsv = userDetails.getRoleIdCsv();
		String groupIdCsv = userDetails.getGroupIdCsv();

		requirementCrudVO.setUserId(userId);
		requirementCrudVO.setRoleIdCsv(roleIdCsv);
		requirementCrudVO.setGroupIdCsv(groupIdCsv);
		requirementCrudVO.setProjectId(projectId);
		
		try {
			RequirementType requirementType = RequirementTypeFactory.findByPrimaryKey(session,  reqTypeId);
			LOGGER.debug("requirementType in word import is ** " + requirementType.getLinkedDocuments());
			ReqRelationshipVO reqRelationshipVO = null;
			Map reqTraceabilityMap = null;
			String reqIdValue;
			boolean isValid;
			boolean expMatches;
			String traceInMappings;
			String traceOutMappings;
			// A trace link has the form "<relationship text>-<reqId>". The relationship part holds
			// letters, spaces or commas, and the reqId begins with letters, an underscore and a
			// digit. Only the prefix is checked; anything after the first digit is accepted.
			Pattern valuePattern = Pattern
					.compile("^([A-Z,a-z,\\s]+-[A-Z,a-z]+_[0-9]).*");
			Matcher matcherObj = null;
			Requirement requirement =null;
			// Non-null only when updating an existing requirement. The team checks below compare
			// against this requirement's team instead of teamPK.
			if(reqId != null){
				 requirement = RequirementFactory.findByReqId(session, reqId, projectId);
			}
			String traceInColHeadersCSV = docNodeVO.getTraceInCustFieldNames();
			LOGGER.debug("traceInColHeadersCSV: "+traceInColHeadersCSV);
			traceInMappings = "";
			// Trace-in (source) columns are processed only when the requirement type allows
			// traceability and the node names at least one trace-in column.
			if (requirementType.getTraceability() && (traceInColHeadersCSV != null)
					&& !"".equals(traceInColHeadersCSV.trim())) {
				
				reqTraceabilityMap = requirementService
						.getReqTraceabilityMap(session, projectId);
				LOGGER.debug("reqTraceabilityMap: "+reqTraceabilityMap);
				LOGGER.debug("reqTraceabilityMap: "+(new JSONSerializer()).deepSerialize(reqTraceabilityMap));
				// The traceability map is keyed by the requirement type id. A missing entry means
				// no upstream types, and that fails the node below.
				reqRelationshipVO = reqTraceabilityMap.get(reqTypeId) !=null ? (ReqRelationshipVO)reqTraceabilityMap.get(reqTypeId) : null;
					
				ArrayList upstreamReqTypePksList = null;

				Map upstreamMap = null;
				if (reqRelationshipVO != null) {
					upstreamMap = reqRelationshipVO.getUpstreamMap() != null ? (HashMap) reqRelationshipVO
							.getUpstreamMap()
							: null;
					if (upstreamMap != null) {
						upstreamReqTypePksList = new ArrayList();

						// Upstream type keys are turned into strings so they match the list type
						// the lookup query expects.
						Object[] upstreamReqTypePksObjArray = upstreamMap
								.keySet().toArray();
						for (int i = 0; i < upstreamReqTypePksObjArray.length; i++) {
							upstreamReqTypePksList
									.add(upstreamReqTypePksObjArray[i]
											.toString());
						}
					}
				}
				if (upstreamReqTypePksList == null || upstreamReqTypePksList.isEmpty()) {
					String msg = "No upstream types found for %s.";
					msg = String.format(msg,
							reqTypeDisplayName);
					throw new StestException(msg);
				}

				// Each header names either a custom-field label, whose values select requirements,
				// or a plain column of "<relationship>-<reqId>" links.
				traceInColHeadersArr = traceInColHeadersCSV.split(",");

				for (int k = 0; k < traceInColHeadersArr.length; k++) {
					Map<String, String> traceInValMap = docNodeVO
							.getReqTraceIns();
					String traceInFieldName = traceInColHeadersArr[k].trim();
					String cfLabel = traceInColHeadersArr[k].trim();
					LOGGER.debug("traceInFieldName : " + traceInColHeadersArr[k].trim());
					if (!"".equals(traceInFieldName.trim())) {
						String traceInCFMapping = traceInValMap
								.get(traceInColHeadersArr[k]).trim();
						LOGGER.debug("traceInCFMapping: " + traceInCFMapping);
						String[] traceInCFValsArray = null;
						if (traceInCFMapping != null
								&& !"".equals(traceInCFMapping)) {
							// valueSpecified is never reset between headers, so once one column
							// holds values, later empty columns still enter the custom-field
							// branch.
							valueSpecified = true;
							traceInCFValsArray = traceInCFMapping.split(",");
						}
						List reqCFInfoList = CustomFieldInfoFactory
								.getReqCFInfoByLabel(session, projectId,
										cfLabel);
						// A header that does not match a custom-field label is retried with the
						// source-column prefix removed. For example, "<prefix> Owner" is looked up
						// as "Owner".
						if ((reqCFInfoList == null || reqCFInfoList.isEmpty())
								&& traceInFieldName
										.indexOf(ALMApplicationProperties.BULK_UPLOAD_SOURCE_REQ_COLUMN_NAME_PREFIX) == 0) {
							LOGGER.debug("Found Source CustField Name..");
							cfLabel = traceInFieldName
									.substring(ALMApplicationProperties.BULK_UPLOAD_SOURCE_REQ_COLUMN_NAME_PREFIX
											.length());
							cfLabel = cfLabel.trim();
							reqCFInfoList = CustomFieldInfoFactory
									.getReqCFInfoByLabel(session, projectId,
											cfLabel);
						}
						LOGGER.debug("cfLabel: " + cfLabel);
						StringBuffer errorMsgNonExistingReqs = new StringBuffer(
								"");
						boolean hasNonExistingReqs = false;
						ArrayList relTypeDetsArray;
						StringBuffer reqTypeValErrorMsg = new StringBuffer("");
						if (reqCFInfoList != null && !reqCFInfoList.isEmpty()) {
							// Column name actually has custom field label
							LOGGER.debug("valueSpecified: " + valueSpecified);
							if (valueSpecified) {
								// Counts how many requirements each custom-field value matched. A
								// value with a count of zero, across all matching field
								// definitions, is reported as invalid.
								HashMap<String, Integer> traceInCFValToCountMap = new HashMap<String, Integer>();
								LOGGER.debug("Column " + traceInFieldName
										+ " has custom field value csv");
								LOGGER.debug("reqCFInfoList length: "
										+ reqCFInfoList.size());
								Iterator itr = reqCFInfoList.iterator();
								while (itr.hasNext()) {
									Object[] row = (Object[]) (Object[]) itr
											.next();
									Long cf_info_pk = new Long(row[0]
											.toString());
									String cf_info_column_name = row[1]
											.toString();
									Long entity_type_fk = new Long(row[2]
											.toString());
									// Requirements matched by custom-field value are appended as
									// bare reqIds with no relationship suffix, unlike the explicit
									// links below.
									if (traceInCFValsArray != null) {
										for (int i = 0; i < traceInCFValsArray.length; i++) {
											String cfValue = traceInCFValsArray[i]
													.trim();

											if (cfValue != null
													&& !"".equals(cfValue)) {
												List reqIdList = CustomFieldsFactory
														.getReqByCFValue(
																session,
																cf_info_column_name,
																entity_type_fk,
																cfValue,
																reqId, userPK,
																projectId);
												if (reqIdList != null && !reqIdList.isEmpty()) {
													LOGGER.debug("reqIdList length: "
															+ reqIdList.size());
													Iterator itr2 = reqIdList
															.iterator();
													while (itr2.hasNext()) {
														String traceInReqId = (String) itr2
																.next();
														LOGGER.debug("traceInReqId: "
																+ traceInReqId);

														
														if (!"".equals(traceInMappings)) {
															traceInMappings += ",";
														}
														traceInMappings += traceInReqId;
														int valCount = traceInCFValToCountMap
																.get(cfValue) != null ? (Integer) traceInCFValToCountMap
																.get(cfValue)
																: 0;
														valCount++;
														traceInCFValToCountMap
																.put(cfValue,
																		valCount);
													}
												}
											}
										}
									}
								}

								StringBuffer errorMsgInval = new StringBuffer(
										"");
								boolean hasError = false;
								if (traceInCFValsArray != null) {
									for (int i = 0; i < traceInCFValsArray.length; i++) {
										String cfValue = traceInCFValsArray[i]
												.trim();

										if (cfValue != null
												&& !"".equals(cfValue)) {
											LOGGER
													.debug(cfValue
															+ " : "
															+ traceInCFValToCountMap
																	.get(cfValue));
											if (traceInCFValToCountMap
													.get(cfValue) == null
													|| traceInCFValToCountMap
															.get(cfValue) == 0) {
												if (errorMsgInval.length() != 0) {
													errorMsgInval.append(",");
												}
												errorMsgInval.append(cfValue);
												hasError = true;
											}
										}
									}
								}
								if (hasError) {
									String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_CUSTOM_FIELD_VALUE_INVALID;
									msg = String.format(msg, cfLabel,
											errorMsgInval);
									throw new StestException(msg);
								}
							}
						} else {
							LOGGER.debug("Column " + traceInFieldName
									+ " has req ids csv");
							if (traceInCFMapping != null
									&& !"".equals(traceInCFMapping)) {
								String[] tempArr = traceInCFMapping.split(",");

								expMatches = true;
								isValid = false;

								// Each link is validated on its own. A format failure is only
								// noted and reported after the loop, but a missing relationship or
								// a type, child or team failure throws immediately.
								for (String link : tempArr) {

									link = link.trim();
									
									matcherObj = valuePattern.matcher(link);
									LOGGER.debug("matcherObj.matches():"+matcherObj.matches() +":" + link);
									
									isValid = matcherObj.matches();
									if (!isValid) {
										expMatches = false;
									} else {
										if (link != null && !"".equals(link)) {
											// The text is split on every hyphen, so only the first
											// two parts are used. "Derives-REQ_1" gives
											// relationship "Derives" and reqId "REQ_1". A reqId
											// that itself contains a hyphen would be cut short.
											String[] reqIdAndRelationshipText = link
													.split("-");
											reqIdValue = reqIdAndRelationshipText[1]
													.trim();
											String relationshipText = reqIdAndRelationshipText[0]
													.trim();
											
											List reqIdResultList = RequirementFactory.getReqIdReqTypePkIfExistsOrDraftedByUserOfReqTypes(
													session, reqIdValue,
													userPK, projectId, false,
													upstreamReqTypePksList, true);
											
											Object[] reqIdResult = null;
											if (reqIdResultList != null
													&& !reqIdResultList
															.isEmpty()) {
												reqIdResult = (Object[]) reqIdResultList
														.get(0);
											}
											
											// The lookup must return the exact reqId. A missing or
											// differing first column counts the link as
											// non-existent, and those are reported together after
											// the loop.
											if (reqIdResult == null
													|| !reqIdValue
															.equals(reqIdResult[0]
																	.toString())) {
												if (errorMsgNonExistingReqs
														.length() != 0) {
													errorMsgNonExistingReqs
															.append(",");
												}
												errorMsgNonExistingReqs
														.append(reqIdValue);
												hasNonExistingReqs = true;
											} else {
												// The result row columns are used in this order: 0
												// reqId, 1 type pk, 2 of-allowed-type flag, 3
												// display name, 4 child flag, 5 team pk.
												boolean isOfRequiredStreamReqType = new Boolean(
														reqIdResult[2]
																.toString())
														.booleanValue();
												String resultReqDisplayName = reqIdResult[3]
														.toString();
												boolean isChildRequirement = new Boolean(
														reqIdResult[4]
																.toString())
														.booleanValue();
												Long resultReqTeamPk = new Long(reqIdResult[5]
														.toString());
												// Child requirements cannot be trace targets.
												if (isChildRequirement) {
													String msg = null;
													msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_CHILD_REQUIREMENT_CANNOT_BE_LINKED_INVALID;
													msg = String.format(msg,
															reqIdValue);
													throw new StestException(
															msg);
												}
												if (isOfRequiredStreamReqType) {

													// relationship has to be
													// determined

													Long linkReqTypePk = new Long(
															reqIdResult[1]
																	.toString());

													// The relationship must be one of those defined
													// between this type pair. For trace-in the name is
													// compared with element 3 of each definition row,
													// and the mapping pk is taken from element 2.
													relTypeDetsArray = upstreamMap != null ? (ArrayList) upstreamMap
															.get(linkReqTypePk)
															: new ArrayList();

													Iterator<ArrayList> relTypeDetsArrayItr = relTypeDetsArray
															.iterator();
													ArrayList relTypeDets;
													String allowedRelationshipValuesCSV = "";

													boolean isRelationshipValid = false;
													Long relMappingPk = null;
													while (relTypeDetsArrayItr
															.hasNext()) {
														relTypeDets = relTypeDetsArrayItr
																.next();
														
														
														if (relationshipText
																.equals(relTypeDets
																		.get(3)
																		.toString())) {
															relMappingPk = new Long(
																	relTypeDets
																			.get(
																					2)
																			.toString());
															isRelationshipValid = true;
															break;
														}
														if (!allowedRelationshipValuesCSV
																.isEmpty()) {
															allowedRelationshipValuesCSV += ",";
														}
														allowedRelationshipValuesCSV += relTypeDets
																.get(3)
																.toString();
													}

													if (!isRelationshipValid) {
														String msg = null;
														msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_TRACE_RELATION_INVALID;
														msg = String
																.format(
																		msg,
																		relationshipText,
																		reqIdValue,
																		allowedRelationshipValuesCSV);
														throw new StestException(
																msg);
													}
													boolean teamCheckValid = false;
													// In a team workspace the linked requirement must
													// share a team with the existing requirement or, for
													// a new one, with teamPK.
													if (importParams.isTeamWorkspace()) {
														if(requirement != null){
															if(!(requirement.getTeam()
																	.getId()
																	.equals(resultReqTeamPk))){
																String msg = null;
																msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_TRACE_DIFFERENT_TEAM_INVALID;
																msg = String
																		.format(
																				msg,
																				reqIdValue);
																throw new StestException(
																		msg);
															}
															
														}
														if(teamPK != null){
															if(requirement == null && !(teamPK.equals(resultReqTeamPk))){
																String msg = null;
																msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_TRACE_DIFFERENT_TEAM_INVALID;
																msg = String
																		.format(
																				msg,
																				reqIdValue);
																throw new StestException(
																		msg);
															}
														}
														

														teamCheckValid = true;
													} else {
														// Outside a team workspace a cross-team link is
														// rejected only when neither the project team nor
														// the requirement's own team matches the target's
														// team.
														if (requirement != null && !(requirement
																.getTeam()
																.getId()
																.equals(importParams
																		.getProjectTeamId()))) {
															if (!(importParams
																	.getProjectTeamId()
																	.equals(resultReqTeamPk))) {
																if (!(requirement
																		.getTeam()
																		.getId()
																		.equals(resultReqTeamPk))) {
																	String msg = null;
																	msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_TRACE_TEAM_INVALID;
																	msg = String
																			.format(
																					msg,
																					reqIdValue);
																	throw new StestException(
																			msg);
																}
															} 
															teamCheckValid = true;
														} else if(teamPK != null && requirement == null && !(teamPK.equals(importParams
																.getProjectTeamId()))){
															if (!(importParams
																	.getProjectTeamId()
																	.equals(resultReqTeamPk))) {
																if (!(teamPK
																		.equals(resultReqTeamPk))) {
																	String msg = null;
																	msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_TRACE_TEAM_INVALID;
																	msg = String
																			.format(
																					msg,
																					reqIdValue);
																	throw new StestException(
																			msg);
																}
															}
															teamCheckValid = true;
														} else {
															teamCheckValid = true;
														
														}
														
													}
													if (teamCheckValid) {
														// A comma is appended even when relMappingPk is null
														// and nothing follows it. The later split on ","
														// drops only trailing empty strings.
														if((traceInMappings != null) && !("".equals(traceInMappings))){
															traceInMappings += ",";
														}
														if (relMappingPk != null) {
															// Explicit links are stored as
															// "<reqId>-<mappingPk>". Later self-reference checks
															// split on "-" and take the first part.
															traceInMappings += reqIdValue
																	+ "-"
																	+ relMappingPk
																			.toString();
														}
													}
												} else {
													String msg = null;
													msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_TRACE_IN_REQUIREMENT_TYPE_INVALID;
													msg = String
															.format(
																	msg,
																	reqIdValue,
																	resultReqDisplayName,
																	reqTypeDisplayName);
													throw new StestException(
															msg);
												}
											}

										}
									}
								}
								if (!expMatches) {
									LOGGER
											.debug("trace in was not in proper format");

									String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_INVALID_FORMAT_REQUIREMENT_TRACE;
									msg = String.format(msg);
									throw new StestException(msg);
								}
								if (hasNonExistingReqs) {

									String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_INVALID;
									msg = String.format(msg,
											errorMsgNonExistingReqs.toString());
									throw new StestException(msg);
								}

							}
						}
						LOGGER.debug("traceInMapping for "+traceInFieldName+": " +traceInCFMapping);
					}
				}
			}
			LOGGER.debug("final traceInMapping: "+traceInMappings);

			// Reset so trace-out processing does not inherit the flag from trace-in, although it
			// still carries over between trace-out headers.
			valueSpecified=false;
			
			String traceOutColHeadersCSV = docNodeVO.getTraceOutCustFieldNames();
			LOGGER.debug("traceOutColHeadersCSV: "+traceOutColHeadersCSV);
			traceOutMappings = "";
			// The trace-out header is not trimmed before the emptiness test, unlike trace-in, so a
			// whitespace-only value goes on to parse.
			if (requirementType.getTraceability() && (traceOutColHeadersCSV != null)
					&& !"".equals(traceOutColHeadersCSV)) {
				
				// The traceability map is reused when trace-in already loaded it.
				if (reqTraceabilityMap == null) {
					reqTraceabilityMap = requirementService
							.getReqTraceabilityMap(session, projectId);
				}
				ArrayList downstreamReqTypePksList = null;

				Map downstreamMap = null;
				reqRelationshipVO = reqTraceabilityMap.get(reqTypeId) !=null ? (ReqRelationshipVO)reqTraceabilityMap.get(reqTypeId) : null;
				if (reqRelationshipVO != null) {
					downstreamMap = reqRelationshipVO.getDownstreamMap() != null ? (HashMap) reqRelationshipVO
							.getDownstreamMap()
							: null;
					if (downstreamMap != null) {
						downstreamReqTypePksList = new ArrayList();
						Object[] downstreamReqTypePksObjArray = downstreamMap
								.keySet().toArray();
						for (int i = 0; i < downstreamReqTypePksObjArray.length; i++) {
							downstreamReqTypePksList
									.add(downstreamReqTypePksObjArray[i]
											.toString());
						}
					}
				}
				if (downstreamReqTypePksList == null || downstreamReqTypePksList.isEmpty()) {
					String msg = "No downstream types found for %s.";
					msg = String.format(msg,
							reqTypeDisplayName);
					throw new StestException(msg);
				}

				// This mirrors trace-in, but against downstream types and the derived-column
				// prefix.
				traceOutColHeadersArr = traceOutColHeadersCSV.split(",");
				for (int k = 0; k < traceOutColHeadersArr.length; k++) {
					Map<String, String> traceOutValMap = docNodeVO
							.getReqTraceOuts();
					String traceOutFieldName = traceOutColHeadersArr[k].trim();
					String cfLabel = traceOutColHeadersArr[k].trim();
					LOGGER.debug("colHeaderName: "+traceOutFieldName);
					if (!"".equals(traceOutFieldName.trim())) {
						String traceOutCFMapping = traceOutValMap
								.get(traceOutColHeadersArr[k]).trim();
						LOGGER.debug("traceOutCFMapping: " + traceOutCFMapping);
						String[] traceOutCFValsArray = null;
						if (traceOutCFMapping != null
								&& !"".equals(traceOutCFMapping.trim())) {
							valueSpecified=true;
							traceOutCFValsArray = traceOutCFMapping.split(",");
						}
						List reqCFInfoList = CustomFieldInfoFactory
								.getReqCFInfoByLabel(session, projectId,
										cfLabel);
						if ((reqCFInfoList == null || reqCFInfoList.isEmpty())
								&& traceOutFieldName
										.indexOf(ALMApplicationProperties.BULK_UPLOAD_DERIVED_REQ_COLUMN_NAME_PREFIX) == 0) {
							LOGGER.debug("Found Derived CustField Name..");
							cfLabel = traceOutFieldName
									.substring(ALMApplicationProperties.BULK_UPLOAD_DERIVED_REQ_COLUMN_NAME_PREFIX
											.length());
							cfLabel = cfLabel.trim();
							reqCFInfoList = CustomFieldInfoFactory
									.getReqCFInfoByLabel(session, projectId,
											cfLabel);
						}
						LOGGER.debug("cfLabel: " + cfLabel);
						StringBuffer errorMsgNonExistingReqs = new StringBuffer(
								"");
						boolean hasNonExistingReqs = false;
						ArrayList relTypeDetsArray;
						StringBuffer reqTypeValErrorMsg = new StringBuffer("");
						if (reqCFInfoList != null && !reqCFInfoList.isEmpty()) {
							// Column name actually has custom field label
							LOGGER.debug("valueSpecified: " + valueSpecified);
							if (valueSpecified) {
								HashMap<String, Integer> traceOutCFValToCountMap = new HashMap<String, Integer>();
								LOGGER.debug("Column " + traceOutFieldName
										+ " has custom field value csv");
								LOGGER.debug("reqCFInfoList length: "
										+ reqCFInfoList.size());
								Iterator itr = reqCFInfoList.iterator();
								while (itr.hasNext()) {
									Object[] row = (Object[]) (Object[]) itr
											.next();
									Long cf_info_pk = new Long(row[0]
											.toString());
									String cf_info_column_name = row[1]
											.toString();
									Long entity_type_fk = new Long(row[2]
											.toString());
									if (traceOutCFValsArray != null) {
										for (int i = 0; i < traceOutCFValsArray.length; i++) {
											String cfValue = traceOutCFValsArray[i]
													.trim();

											if (cfValue != null
													&& !"".equals(cfValue)) {
												List reqIdList = CustomFieldsFactory
														.getReqByCFValue(
																session,
																cf_info_column_name,
																entity_type_fk,
																cfValue,
																reqId, userPK,
																projectId);
												if (reqIdList != null
														&& !reqIdList.isEmpty()) {
													LOGGER
															.debug("reqIdList: "
																	+ reqIdList);
													LOGGER
															.debug("reqIdList length: "
																	+ reqIdList
																			.size());
													Iterator itr2 = reqIdList
															.iterator();
													while (itr2.hasNext()) {

														String traceOutReqId = (String) itr2
																.next();
														LOGGER.debug("traceOutReqId: "+traceOutReqId);
														if (!"".equals(traceOutMappings)) {
															traceOutMappings += ",";
														}
														traceOutMappings += traceOutReqId;
														int valCount = traceOutCFValToCountMap
																.get(cfValue) != null ? (Integer) traceOutCFValToCountMap
																.get(cfValue)
																: 0;
														valCount++;
														traceOutCFValToCountMap
																.put(cfValue,
																		valCount);
													}
												}
											}
										}
									}
								}

								StringBuffer errorMsgInval = new StringBuffer(
										"");
								boolean hasError = false;
								if (traceOutCFValsArray != null) {
									for (int i = 0; i < traceOutCFValsArray.length; i++) {
										String cfValue = traceOutCFValsArray[i]
												.trim();

										if (cfValue != null
												&& !"".equals(cfValue)) {
											LOGGER
													.debug(cfValue
															+ " : "
															+ traceOutCFValToCountMap
																	.get(cfValue));
											if (traceOutCFValToCountMap
													.get(cfValue) == null
													|| traceOutCFValToCountMap
															.get(cfValue) == 0) {
												if (errorMsgInval.length() != 0) {
													errorMsgInval.append(",");
												}
												errorMsgInval.append(cfValue);
												hasError = true;
											}
										}
									}
								}
								if (hasError) {
									String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_CUSTOM_FIELD_VALUE_INVALID;
									msg = String.format(msg, cfLabel,
											errorMsgInval);
									throw new StestException(msg);
								}
							}
						} else {
							LOGGER.debug("Column " + traceOutFieldName
									+ " has req ids csv");
							LOGGER.debug("traceOutCFMapping: " + traceOutCFMapping);
							if (traceOutCFMapping != null
									&& !"".equals(traceOutCFMapping)) {
								String[] tempArr = traceOutCFMapping.split(",");

								expMatches = true;
								isValid = false;

								for (String link : tempArr) {

									link = link.trim();
									
									matcherObj = valuePattern.matcher(link);
									LOGGER.debug("matcherObj.matches():"+matcherObj.matches() +":" + link);
									
									isValid = matcherObj.matches();
									if (!isValid) {
										expMatches = false;
									} else {
										if (link != null && !"".equals(link)) {
											String[] reqIdAndRelationshipText = link
													.split("-");
											reqIdValue = reqIdAndRelationshipText[1]
													.trim();
											String relationshipText = reqIdAndRelationshipText[0]
													.trim();
											List reqIdResultList = RequirementFactory.getReqIdReqTypePkIfExistsOrDraftedByUserOfReqTypes(
													session, reqIdValue,
													userPK, projectId, false,
													downstreamReqTypePksList,
													true);
											Object[] reqIdResult = null;
											if (reqIdResultList != null
													&& !reqIdResultList
															.isEmpty()) {
												reqIdResult = (Object[]) reqIdResultList
														.get(0);
											}
											if (reqIdResult == null
													|| !(reqIdValue.equals(reqIdResult[0]
													.toString()))) {
												if (errorMsgNonExistingReqs
														.length() != 0) {
													errorMsgNonExistingReqs
															.append(",");
												}
												errorMsgNonExistingReqs
														.append(reqIdValue);
												hasNonExistingReqs = true;
											} else {
												boolean isOfRequiredStreamReqType = new Boolean(
														reqIdResult[2]
																.toString())
														.booleanValue();
												String resultReqDisplayName = reqIdResult[3]
														.toString();
												boolean isChildRequirement = new Boolean(
														reqIdResult[4]
																.toString())
														.booleanValue();
												Long resultReqTeamPk = new Long(reqIdResult[5]
														.toString());
												if (isChildRequirement) {
													String msg = null;
													msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_CHILD_REQUIREMENT_CANNOT_BE_LINKED_INVALID;
													msg = String.format(msg,
															reqIdValue);
													throw new StestException(
															msg);
												}
												if (isOfRequiredStreamReqType) {
													Long linkReqTypePk = new Long(
															reqIdResult[1]
																	.toString());

													relTypeDetsArray = downstreamMap != null ? (ArrayList) downstreamMap
															.get(linkReqTypePk)
															: new ArrayList();
													Iterator<ArrayList> relTypeDetsArrayItr = relTypeDetsArray
															.iterator();
													ArrayList relTypeDets;
													String allowedRelationshipValuesCSV = "";
													boolean isRelationshipValid = false;
													Long relMappingPk = null;
													while (relTypeDetsArrayItr
															.hasNext()) {
														relTypeDets = relTypeDetsArrayItr
																.next();
														// For trace-out the relationship name comes from
														// element 4 of the definition row, while trace-in
														// uses element 3.
														if (relationshipText
																.equals(relTypeDets
																		.get(4)
																		.toString())) {
															relMappingPk = new Long(
																	relTypeDets
																			.get(
																					2)
																			.toString());
															isRelationshipValid = true;
															break;
														}
														if (!allowedRelationshipValuesCSV
																.isEmpty()) {
															allowedRelationshipValuesCSV += ",";
														}
														allowedRelationshipValuesCSV += relTypeDets
																.get(4)
																.toString();
													}

													if (!isRelationshipValid) {
														String msg = null;
														msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_TRACE_RELATION_INVALID;
														msg = String
																.format(
																		msg,
																		relationshipText,
																		reqIdValue,
																		allowedRelationshipValuesCSV);
														throw new StestException(
																msg);
													}
													boolean teamCheckValid = false;
													if (importParams.isTeamWorkspace()) {
														if(requirement != null){
															if(!(requirement.getTeam()
																	.getId()
																	.equals(resultReqTeamPk))){
																String msg = null;
																msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_TRACE_DIFFERENT_TEAM_INVALID;
																msg = String
																		.format(
																				msg,
																				reqIdValue);
																throw new StestException(
																		msg);
															}
															
														}
														if(requirement == null ){
															// Unlike the trace-in branch there is no null guard
															// here, so a null teamPK in a team workspace throws
															// NullPointerException.
															if(!(teamPK.equals(resultReqTeamPk))){
																String msg = null;
																msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_TRACE_DIFFERENT_TEAM_INVALID;
																msg = String
																		.format(
																				msg,
																				reqIdValue);
																throw new StestException(
																		msg);
															}
														}
														teamCheckValid = true;
													} else {
														if (requirement != null && !(requirement
																.getTeam()
																.getId()
																.equals(importParams
																		.getProjectTeamId()))) {
															if (!(importParams
																	.getProjectTeamId()
																	.equals(resultReqTeamPk))) {
																if (!(requirement
																		.getTeam()
																		.getId()
																		.equals(resultReqTeamPk))) {
																	String msg = null;
																	msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_TRACE_TEAM_INVALID;
																	msg = String
																			.format(
																					msg,
																					reqIdValue);
																	throw new StestException(
																			msg);
																}
															}
															teamCheckValid = true;
														} else if(requirement == null && teamPK != null && !(teamPK.equals(importParams
																.getProjectTeamId()))){
															if (!(importParams
																	.getProjectTeamId()
																	.equals(resultReqTeamPk))) {
																if (!(teamPK
																		.equals(resultReqTeamPk))) {
																	String msg = null;
																	msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_TRACE_TEAM_INVALID;
																	msg = String
																			.format(
																					msg,
																					reqIdValue);
																	throw new StestException(
																			msg);
																}
															}
															teamCheckValid = true;
														} else {
															teamCheckValid = true;
														
														}
														
													}
													if (teamCheckValid) {
														if((traceOutMappings != null) && !("".equals(traceOutMappings))){
															traceOutMappings += ",";
														}
														if (relMappingPk != null) {
															traceOutMappings += reqIdValue
																	+ "-"
																	+ relMappingPk
																			.toString();
														}
													}
													// Reset after every valid link, so a non-existent
													// reqId that comes earlier is forgotten when a valid
													// link follows it.
													hasNonExistingReqs = false;
												} else {
													String msg = null;
													msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_TRACE_OUT_REQUIREMENT_TYPE_INVALID;
													msg = String
															.format(
																	msg,
																	reqIdValue,
																	resultReqDisplayName,
																	reqTypeDisplayName);
													throw new StestException(
															msg);
												}
											}
										}
									}
								}
								if (!expMatches) {
									LOGGER.debug("trace OUT was not in proper format");
									
									// A badly formatted trace-out link is reported with the
									// backlog-dependency format message.
									String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_INVALID_FORMAT_BACKLOG_DEPENDENCY;
									msg = String.format(msg);
									throw new StestException(msg);
								}
								if (hasNonExistingReqs) {

									String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_INVALID;
									msg = String.format(msg,
											errorMsgNonExistingReqs.toString());
									throw new StestException(msg);
								}

							}
						}
					}
				}
				LOGGER.debug("final traceOutMapping: "+traceOutMappings);

			}
			
			String traceInMapping = traceInMappings;
			String traceOutMapping = traceOutMappings;
			if (traceInMapping != null && !"".equals(traceInMapping)) {
				traceInArray = traceInMapping.split(",");
			}
			if (traceOutMapping != null && !"".equals(traceOutMapping)) {
				traceOutArray = traceOutMapping.split(",");
			}
			
			// Rejects a requirement that traces from itself, and any reqId given as both source
			// and derived. The comparison ignores case and uses only the part before the first
			// "-".
			if (traceInArray!= null) {
				if (reqId != null) {
					for (int i = 0; i < traceInArray.length; i++) {
						if(traceInArray[i].split("-")[0].equalsIgnoreCase(reqId)){
							String msg = ALMApplicationProperties.BULK_UPLOAD_REQUIREMENT_SOURCE_TO_ITSELF;
							String formattedReqId = StestUtilities.stringConcat(
									HtmlProperties.SPAN_COLOR_RED, reqId,
									HtmlProperties.SPAN_END);
							msg = String
									.format(msg, replaceHTMLTags(formattedReqId));
							throw new StestException(msg);
						}
						
					}
				}
				if (traceOutArray != null) {
					for (int i = 0; i < traceInArray.length; i++) {
						for (int j = 0; j < traceOutArray.length; j++) {
							if (traceInArray[i].split("-")[0]
									.equalsIgnoreCase(traceOutArray[j]
											.split("-")[0])) {
								String msg = ALMApplicationProperties.BULK_UPLOAD_REQUIREMENT_SOURCE_DERIVED_SPECIFIED_SIMULTANEOUSLY;
								msg = String.format(msg, traceInArray[i]
										.split("-")[0]);
								throw new StestException(msg);
							}
						}
					}
				}
			}
			if (traceOutArray != null && reqId != null) {
				for (int i = 0; i < traceOutArray.length; i++) {
					if (traceOutArray[i].split("-")[0].equalsIgnoreCase(reqId)) {
						String msg = ALMApplicationProperties.BULK_UPLOAD_REQUIREMENT_DERIVED_FROM_ITSELF;
						String formattedReqId = StestUtilities.stringConcat(
								HtmlProperties.SPAN_COLOR_RED, reqId,
								HtmlProperties.SPAN_END);
						msg = String
								.format(msg, replaceHTMLTags(formattedReqId));
						throw new StestException(msg);
					}
				}
			}
			
			
			requirementCrudVO.setTraceInMapping(traceInMapping);
			LOGGER.debug("TRACEOUTS "+docNodeVO.getReqTraceOuts());

			
			requirementCrudVO.setTraceOutMapping(traceOutMapping);
			
			/*For coverage*/
			
			String coverageColHeader = docNodeVO.getCoverageCustFieldName();
			LOGGER.debug("coverageColHeader: " + coverageColHeader);
			if ((coverageColHeader != null )
					&& !"".equals(coverageColHeader)) {
				String coverageCFMapping = docNodeVO.getReqTaseCoverage();
				String coverageMapping = "";
				if (coverageCFMapping != null
						&& !"".equals(coverageCFMapping.trim())) {
					// Coverage is allowed only for testable requirement types.
					if (!testableReqType) {
						String msg = ALMApplicationProperties.BULK_UPLOAD_COVERAGE_SPECIFIED_FOR_NONTESTABLE_REQ;
						throw new StestException(msg);
					} 
					String cfLabel = coverageColHeader;
					String[] coverageCFValsArray = coverageCFMapping
						.split(",");
					List tcaseCFInfoList = CustomFieldInfoFactory
					.getReqCFInfoByLabel(session, projectId, cfLabel);
					StringBuffer errorMsgNonExistingTcases = new StringBuffer("");
					boolean hasNonExistingTcases = false;
					StringBuffer reqTypeValErrorMsg = new StringBuffer("");
					// As with trace columns, the coverage header is either a test-case
					// custom-field label or a plain list of test case ids.
					if (tcaseCFInfoList != null && !tcaseCFInfoList.isEmpty()) {
						HashMap<String, Integer> coverageCFValToCountMap = new HashMap<String, Integer>();
						LOGGER.debug("Column " + coverageColHeader
								+ " has custom field value csv");
						LOGGER.debug("tcaseCFInfoList length: "
								+ tcaseCFInfoList.size());
						Iterator itr = tcaseCFInfoList.iterator();
						while (itr.hasNext()) {
							Object[] row = (Object[]) (Object[]) itr
									.next();
							Long cf_info_pk = new Long(row[0].toString());
							String cf_info_column_name = row[1]
									.toString();
							Long entity_type_fk = new Long(row[2]
									.toString());
							// Test cases matched by custom-field value are not team-checked. Only
							// explicit ids go through the team rules below.
							for (int i = 0; i < coverageCFValsArray.length; i++) {
								String cfValue = coverageCFValsArray[i]
										.trim();

								if (cfValue != null
										&& !"".equals(cfValue)) {
									List tcaseIdList = CustomFieldsFactory
											.getTcaseByCFValue(session,
													cf_info_column_name,
													entity_type_fk,
													cfValue, userPK);

									if (tcaseIdList != null
											&& !tcaseIdList
													.isEmpty()) {
										LOGGER
												.debug("tcaseIdList: "
														+ tcaseIdList);
										LOGGER
												.debug("tcaseIdList length: "
														+ tcaseIdList
																.size());
										Iterator itr2 = tcaseIdList
												.iterator();
										while (itr2.hasNext()) {
											String coverageTcaseId = (String) itr2
													.next();

											LOGGER
													.debug("coverageTcaseId: "
															+ coverageTcaseId);

											if (!"".equals(coverageMapping)) {
												coverageMapping += ",";
											}
											coverageMapping += 
													coverageTcaseId;
											int valCount =  coverageCFValToCountMap
													.get(cfValue) != null ? (Integer) coverageCFValToCountMap
													.get(cfValue)
													: 0;
											valCount++;
											LOGGER
													.debug("Inserting value with count into map>> value: "
															+ cfValue
															+ " count: "
															+ valCount);
											coverageCFValToCountMap
													.put(
															cfValue,
															valCount);

										}
									}
								}
							}
						}

						StringBuffer errorMsgInval = new StringBuffer("");
						boolean hasError = false;
						for (int i = 0; i < coverageCFValsArray.length; i++) {
							String cfValue = coverageCFValsArray[i].trim();

							if (cfValue != null && !"".equals(cfValue)) {
								LOGGER
										.debug(cfValue
												+ " : "
												+ coverageCFValToCountMap
														.get(cfValue));
								if (coverageCFValToCountMap.get(cfValue) == null
										|| coverageCFValToCountMap
												.get(cfValue) == 0) {
									if (errorMsgInval.length() != 0) {
										errorMsgInval.append(",");
									}
									errorMsgInval.append(cfValue);
									hasError = true;
								}
							}
						}
						if (hasError) {
							String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_TEST_CASE_CUSTOM_FIELD_VALUE_INVALID;
							msg = String.format(msg, cfLabel, errorMsgInval);
							throw new StestException(msg);
						}
					} else {
						LOGGER.debug("Column " + coverageColHeader
								+ " has tcase ids csv");
						String columnValue = coverageCFMapping;
						LOGGER.debug("columnValue: " + columnValue);
						if (columnValue != null && !"".equals(columnValue)) {
							String[] tempArr = columnValue.split(",");
							for (String tcIdVal : tempArr) {
								String tcaseIdValue = tcIdVal.trim();
								if (tcaseIdValue != null
										&& !"".equals(tcaseIdValue)) {
									List caseIdResultList = TestCaseFactory.getTcaseIdTeamPkIfExistsOrDraftedByUser(
											session, tcaseIdValue, userPK, projectId);
									Object[] caseIdResult = null;
									if (caseIdResultList != null
											&& !caseIdResultList
													.isEmpty()) {
										caseIdResult = (Object[]) caseIdResultList
												.get(0);
									}

									// The test case must exist with exactly this id. A missing one
									// is collected and reported after the loop.
									if (caseIdResult != null
											&& tcaseIdValue
													.equals(caseIdResult[0]
															.toString())) {

										Long resultCaseTeamPk = new Long(
												caseIdResult[1]
														.toString());

										boolean teamCheckValid = false;
										LOGGER
												.debug("Checking coverage linking importParams.isTeamWorkspace(): "
														+ importParams
																.isTeamWorkspace());
										if (importParams.isTeamWorkspace()) {
											if(requirement != null ){
												if (!(requirement
														.getTeam()
														.getId()
														.equals(resultCaseTeamPk))) {
													String msg = null;
													msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_COVERAGE_DIFFERENT_TEAM_INVALID;
													msg = String
															.format(
																	msg,
																	tcaseIdValue);
													throw new StestException(
															msg);
												}
											}
											
											// There is no null guard on teamPK here, matching the
											// trace-out branch.
											if(requirement == null){
												if (!(teamPK
														.equals(resultCaseTeamPk))) {
													String msg = null;
													msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_COVERAGE_DIFFERENT_TEAM_INVALID;
													msg = String
															.format(
																	msg,
																	tcaseIdValue);
													throw new StestException(
															msg);
												}
											}
											

											teamCheckValid = true;
										} else {
											if (requirement!= null && !(requirement
													.getTeam()
													.getId()
													.equals(importParams
															.getProjectTeamId()))) {
												if (!(importParams
														.getProjectTeamId()
														.equals(resultCaseTeamPk))) {
													if (!(requirement
															.getTeam()
															.getId()
															.equals(resultCaseTeamPk))) {
														String msg = null;
														msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_TRACE_TEAM_INVALID;
														msg = String
																.format(
																		msg,
																		tcaseIdValue);
														throw new StestException(
																msg);
													}
												}
												teamCheckValid = true;
											}else if(requirement == null && teamPK != null && !(teamPK.equals(importParams
													.getProjectTeamId()))){
												if (!(importParams.getProjectTeamId()
														.equals(resultCaseTeamPk))) {
													if (!(teamPK
															.equals(resultCaseTeamPk))) {
														String msg = null;
														msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_TRACE_TEAM_INVALID;
														msg = String
																.format(
																		msg,
																		tcaseIdValue);
														throw new StestException(
																msg);
													}
												}
												teamCheckValid = true;
											} else {
												teamCheckValid = true;
											
											}
										}
										if (teamCheckValid) {
											// Test case ids can appear twice in coverageMapping if
											// they arrive through both paths. Nothing here removes
											// duplicates.
											if((coverageMapping != null) && !("".equals(coverageMapping))){
												coverageMapping += ",";
											}
											coverageMapping += tcaseIdValue;
										}
									} else {

										if (errorMsgNonExistingTcases
												.length() != 0) {
											errorMsgNonExistingTcases
													.append(",");
										}
										errorMsgNonExistingTcases
												.append(tcaseIdValue);
										hasNonExistingTcases = true;
									}
								}
							}
							valueSpecified = true;
							if (hasNonExistingTcases) {
								String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_TEST_CASE_INVALID;
								msg = String.format(msg,
										errorMsgNonExistingTcases
												.toString());
								throw new StestException(msg);
							} 
						}
					}
					if(coverageMapping != null && !("".equals(coverageMapping))){
					requirementCrudVO.setMapping(coverageMapping);
					}
				}
			}
			
			/*For fetching the linked Defects*/
			String linkedDefectIdsCSV = docNodeVO.getLinkedDefectIds();
			LOGGER.debug("linkedDefectIdsCSV: " + linkedDefectIdsCSV);
			// Linked defects are read only when the requirement type allows them. Every entry must
			// match "Defect_" followed by digits, and the digits may be absent.
			if( requirementType.getLinkedDefects() &&(linkedDefectIdsCSV != null)
					&& !"".equals(linkedDefectIdsCSV)){
			 Pattern reqValuePattern = Pattern.compile("Defect_[0-9]*");
				Matcher reqMatcherObj= null;
				String path;
				Defect linkedDefectIds;
				String[] reqLinkedDefectsStringArray = linkedDefectIdsCSV.split(",");
				
				for(int i =0;i<reqLinkedDefectsStringArray.length ;i++){
					 reqMatcherObj= reqValuePattern.matcher(reqLinkedDefectsStringArray[i].trim());
					//	If not in correct format
						if(!reqMatcherObj.matches()) {
							LOGGER.debug("insdie else of matcherObj.find()");
							String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_LINKED_DEFECTID_FORMAT_INVALID;
							msg = String.format(msg);
							throw new StestException(msg);
							
					} else {
						path = StestUtilities.stringConcat("TC", projectId.toString(),"/","%");
						LOGGER.debug("path:"+path);
						// check if linked defect id is valid
						linkedDefectIds = DefectFactory.findByDefId(session,reqLinkedDefectsStringArray[i].trim(), projectId);
						if(linkedDefectIds==null){
							String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_LINKED_DEFECTID_INVALID;
							msg = String.format(msg,reqLinkedDefectsStringArray[i].toString());
							throw new StestException(msg);
						}
						// A linked defect must belong to the existing requirement's team or, for a
						// new requirement, to teamPK. When both are null, no team check is made.
						if(requirement != null){
							if(!(requirement
									.getTeam()
									.getId()
									.equals(linkedDefectIds.getTeam().getId()))){
								String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_LINKED_DEFECT_DIFFERENT_TEAM_INVALID;
								msg = String.format(msg,reqLinkedDefectsStringArray[i].toString());
								throw new StestException(msg);
							}
						} else if(teamPK != null){
							if(!(teamPK.equals(linkedDefectIds.getTeam().getId()))) {
								String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_LINKED_DEFECT_DIFFERENT_TEAM_INVALID;
								msg = String.format(msg,reqLinkedDefectsStringArray[i].toString());
								throw new StestException(msg);
							}
						}
					}
					}
				
				LOGGER.debug("ReqLinkedDefectsStringArray.langth:"+reqLinkedDefectsStringArray.length);
			// The original untrimmed strings are stored, and the mapping step receives them as
			// they are.
			requirementCrudVO.setLinkedDefectIds(reqLinkedDefectsStringArray);
			}
			// finished fetching the linked defects
			
			/*For fetching the linked Labels*/
			String labelString = docNodeVO.getLabels();
			LOGGER.debug("labelString: " + labelString);
			if( (labelString != null) && !"".equals(labelString)){
			
			String[] labelStringArray=labelString.split(",");	
			// Labels are not gated by the requirement type, unlike defects and documents.
			labelStringArray =StestUtilities.validateTagText(labelStringArray); 
			requirementCrudVO.setLabels(labelStringArray);
			}
			// finished fetching the linked Labels
			
			//For traceability & linking to Document(Linked Documents)
			
			String linkedDocumentsIdString = docNodeVO.getLinkedDocumentIds();
			LOGGER.debug("linkedDocumentsIdString:"+linkedDocumentsIdString);
			
			// Accepts either "Doc_<n>(Revision No <n>.0)" or a bare "Doc_<n>". The "." in the
			// revision part matches any character, since it is not escaped.
			Pattern docValuePattern = Pattern
			.compile("Doc_[0-9]*\\(Revision\\s*No\\s*[0-9]*.0\\)");
			Pattern onlyDocIdPattern = Pattern
			.compile("Doc_[0-9]*");
			Matcher docMatcherObj = null;
			Matcher onlyDocIdMatcherObj = null;
			int revisionStartIndex;
			String docId = null;
			String revisionNo = null;
			Long docPk;
			Long revisionPk = null;
			Document documentEntity;
			Document documentIds;
			DocumentVersion documentVersionEntity;
			List linkedDocumentsList = new ArrayList();
			List linkedDocumentsIdsList = new ArrayList();
			List linkedDocumentsVersionIdsList = new ArrayList(); 

			if(requirementType.getLinkedDocuments() && ((linkedDocumentsIdString != null)
					&& !"".equals(linkedDocumentsIdString))){
				String[] documentStringCSV = linkedDocumentsIdString.split(",") ;
				
				for(int i =0 ; i<documentStringCSV.length ;i++){
					 docMatcherObj= docValuePattern.matcher(documentStringCSV[i].trim());
					 onlyDocIdMatcherObj= onlyDocIdPattern.matcher(documentStringCSV[i].trim());

					 if (docMatcherObj.matches()) {
						 
							String path = StestUtilities.stringConcat("DC", projectId.toString(),"/","%");
							LOGGER.debug("path:"+path);
							// For "Doc_12(Revision No 3.0)", docId is "Doc_12". revisionNo is
							// "Revision No 3.0", and rNo, the text after its last space, is "3.0".
							revisionStartIndex = documentStringCSV[i].trim().lastIndexOf("(");
							docId = documentStringCSV[i].trim().substring(0, revisionStartIndex);
							LOGGER.debug("docId:"+docId);
							revisionNo = documentStringCSV[i].trim().substring(revisionStartIndex+1, documentStringCSV[i].trim().length()-1 );
							LOGGER.debug("revisionNo:"+revisionNo);
							int temp = revisionNo.trim().lastIndexOf(" ");
							LOGGER.debug("rNO:"+temp);
							String rNo = revisionNo.substring(temp+1,revisionNo.length() );
							LOGGER.debug("revision number:"+rNo);
					
							documentIds = DocumentFactory.findByDocId(session,docId, path, projectId);
							if(documentIds==null){
								String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_LINKED_DOCUMENTID_INVALID;
								msg = String.format(msg,docId );
								throw new StestException(msg);
							}
							documentVersionEntity = DocumentVersionFactory.findByDocIdandVerId(session,docId,rNo, projectId);
							if(documentVersionEntity==null){
								String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_LINKED_DOCUMENT_REVISIONNO_INVALID;
								msg = String.format(msg,revisionNo,docId);
								throw new StestException(msg);
							}

							revisionPk = documentVersionEntity.getId();
							LOGGER.debug("revisionPk:"+revisionPk);
							linkedDocumentsIdsList.add(docId.trim());
							linkedDocumentsVersionIdsList.add(revisionPk);
					} else {
						// A bare document id links to the document's baseline version. A document
						// with no baseline is rejected.
						if(!onlyDocIdMatcherObj.matches()) {
							String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_LINKED_DOCUMENT_FORMAT_INVALID;
							msg = String.format(msg);
							throw new StestException(msg);
						}else {
							String path = StestUtilities.stringConcat("DC", projectId.toString(),"/","%");
							LOGGER.debug("path:"+path);
							//check if documentId is valid
							documentEntity =DocumentFactory.findByDocId(session,documentStringCSV[i].trim(), path, projectId);
							if(documentEntity == null){
								String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_LINKED_DOCUMENTID_INVALID;
								msg = String.format(msg,documentStringCSV[i]);
								throw new StestException(msg);
							}
							
                         if(documentEntity.getBaselineStateVersion() == null){
                        	 String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_LINKED_DOCUMENTID_INVALID_VERSIONNO;
								msg = String.format(msg,documentStringCSV[i]);
								throw new StestException(msg);
							}
							linkedDocumentsIdsList.add(documentStringCSV[i].trim());
							linkedDocumentsVersionIdsList.add(documentEntity.getBaselineStateVersion().getId());
							
						}
						
					}
					}
					
					LOGGER.debug("linkedDocumentsList.size:"+linkedDocumentsIdsList.size());
					requirementCrudVO.setLinkedDocumentIdsList(linkedDocumentsIdsList);
					requirementCrudVO.setLinkedDocumentsVersionIdsList(linkedDocumentsVersionIdsList);
				
			}
			
		} catch (StestException ex) {
			throw ex;
		}
		
		/* Add or check out requirement */
		ALMStatusVO statusVO = null;
		Long versionToCommitId = null;
		boolean updateFlag = false;
		// A null reqId means a new requirement. Its status is validated against the start states
		// only, with no status currently on screen.
		if (reqId == null) {
			try {
				statusPK = getValidateStatusPK(session, projectId, userPK,
						reqFieldDataVO, reqId, startStateList, docNodeVO,
						workflowStrict, null, null, userSettings);
			} catch (StestException ex) {
				throw ex;
			}
            try{
				actionName = "Add";
				requirementCrudVO.getReqDetails().setStatus(BulkUploadUtilities.getDomainValueVO(statusPK));
				LOGGER.debug("STATUS BEFORE ADD "+requirementCrudVO.getReqDetails().getStatus().getDomainValue());
				if(!isLinkedReq){
					// for folders or normal text items
					statusVO = requirementService.handleAddRequirement(session, tenantVO, requirementCrudVO);
				} else {
					StestUtilities.throwErrorIfNull(linkedReqFieldDataVO, "linkedReqFieldDataVO");
					
					int linkType = linkedReqFieldDataVO.getDefaultLinkType();
					// link type 2 means a source link
					boolean isSourceLink = (linkType == 2);
					RequirementTextItemVO reqTextItemVO = new RequirementTextItemVO();
					reqTextItemVO.setReqVersionId(parentReqVersionId);
					reqTextItemVO.setParentTextItemId(parentTextItemId);
					reqTextItemVO.setUserId(userId);
					reqTextItemVO.setRoleIdCsv(roleIdCsv);
					reqTextItemVO.setGroupIdCsv(groupIdCsv);
					reqTextItemVO.setProjectId(projectId);
					reqTextItemVO.setSequence(sequence);
					LOGGER.debug("parentReqVersionId "+parentReqVersionId);
					LOGGER.debug("Creating new link req: "+name);
					// Linked requirements are created inside the parent's text item. The parent
					// item carries the sequence, so it is cleared on the requirement itself.
					requirementCrudVO.setSequence(null);
					requirementCrudVO.setIgnoreTemplate(true);
					requirementCrudVO.setDocImport(true);
					// linked req linking if sub type
					if(subTypeFlag){
						statusVO = requirementService.handleCreateAndLinkNewReq(session, tenantVO, isSourceLink, reqTextItemVO, requirementCrudVO);
					} else {
						String msg = String.format(ALMApplicationProperties.WORD_IMPORT_NEW_MAINTYPE_SPECIFIED,reqTypeDisplayName); 
						ReqAndTestCaseServiceUtilities.throwStestException(msg,
								"System Error Occurred. Please contact Administrator.");
					}
				}
				if ( statusVO != null && !statusVO.isSuccessful()) {
					ReqAndTestCaseServiceUtilities.throwStestException(statusVO.getMessage(),
							"System Error Occurred. Please contact Administrator.");
				}
			} catch (AuthorizationFailedException afe) {
				String message = null;
				if (name != null && !"".equals(name.trim())) {
					String formattedReqName = StestUtilities.stringConcat(
							HtmlProperties.SPAN_COLOR_RED, name,
							HtmlProperties.SPAN_END);
					message = String
							.format(
									ALMApplicationProperties.REQ_DOCIMPORT_USER_NOT_AUTHORIZATION_FAILED,
									actionName, reqTypeDisplayName,
									replaceHTMLTags(formattedReqName));
				} else {
					message = String
							.format(
									ALMApplicationProperties.REQ_DOCIMPORT_USER_NOT_AUTHORIZATION_FAILED_NONAME,
									actionName, reqTypeDisplayName);
				}
				// Authorization failures are rewrapped with the action and name, but they stay
				// AuthorizationFailedException so callers can tell them apart.
				throw new AuthorizationFailedException(message);
			} catch (StestException ex) {
				String message = null;
				if (name != null && !"".equals(name.trim())) {
					String formattedReqName = StestUtilities.stringConcat(
							HtmlProperties.SPAN_COLOR_RED, name,
							HtmlProperties.SPAN_END);
					message = String
							.format(
									ALMApplicationProperties.REQ_DOCIMPORT_ADDORUPDATE_FOLDER_FAILED,
									actionName, reqTypeDisplayName,
									replaceHTMLTags(formattedReqName), ex
											.getMessage());
				} else {
					message = String
							.format(
									ALMApplicationProperties.REQ_DOCIMPORT_ADDORUPDATE_FOLDER_FAILED_NONAME,
									actionName, reqTypeDisplayName, ex
											.getMessage());
				}
				throw new StestException(message);
			}

			// A null statusVO leaves reqId null, and every mapping call below then runs with a
			// null reqId.
			if (statusVO != null) {
				reqId = statusVO.getEntityId();
				reqPk = statusVO.getEntityPk();
				versionToCommitId = new Long(statusVO.getVersionId()
						.longValue()); // need either to check out working to
										// uncommitted or direcly pointing to
										// updated working
			}
		} else {
			LOGGER.debug("Existing "+reqId);
			// This repeats the earlier lookup of the same reqId. findByReqId is assumed to return
			// non-null here, because getId() is called without a check.
			Requirement requirement = RequirementFactory.findByReqId(session, reqId, projectId);
			reqPk = requirement.getId();
			requirementCrudVO.setTeamId(requirement.getTeam().getId());
			boolean deletedFlag = (requirement.getDeleteFlag().equals("Y")) ? true
					: false;
			// A deleted requirement cannot be reimported. The message names the last user who
			// updated it.
			if (deletedFlag) {
				AppUser reqLastUpdatedBy = requirement.getLastUpdatedBy();
				if (name != null && !"".equals(name.trim())) {
					String formattedReqId = (reqId != null && !"".equals(reqId)) ? StestUtilities
							.stringConcat(HtmlProperties.SPAN_COLOR_RED, reqId,
									HtmlProperties.SPAN_END)
							: "";
					String formattedReqName = (name != null && !"".equals(name)) ? StestUtilities
							.stringConcat(HtmlProperties.SPAN_COLOR_RED, name,
									HtmlProperties.SPAN_END)
							: "";
					String msg = String
							.format(
									ALMApplicationProperties.REQ_DOCIMPORT_REQ_DELETED_ERROR_MSG,
									reqTypeDisplayName, replaceHTMLTags(formattedReqId),
									replaceHTMLTags(formattedReqName), reqLastUpdatedBy
											.getName(), reqLastUpdatedBy
											.getUserId());
					ReqAndTestCaseServiceUtilities.throwStestException(msg,
							"System Error Occurred. Please contact Administrator.");
				} else {
					String formattedReqId = (reqId != null && !"".equals(reqId)) ? StestUtilities
							.stringConcat(HtmlProperties.SPAN_COLOR_RED, reqId,
									HtmlProperties.SPAN_END)
							: "";
					String msg = String
							.format(
									ALMApplicationProperties.REQ_DOCIMPORT_REQ_DELETED_ERROR_MSG_NONAME,
									reqTypeDisplayName, replaceHTMLTags(formattedReqId), reqLastUpdatedBy
											.getName(), reqLastUpdatedBy
											.getUserId());
					ReqAndTestCaseServiceUtilities.throwStestException(msg,
							"System Error Occurred. Please contact Administrator.");
				}
			} 
			RequirementVersion workingVersion = requirement.getWorkingVersion();
			boolean doCheckOut = true;
			String locked = requirement.getLocked();
			String versionNo = workingVersion.getVersionNo();
			Long workingVersionId = workingVersion.getId();
			RequirementVersion reqVersion = null;
			LOGGER.debug("workingVersionId:"+workingVersionId);
			// When no version is given, the target is the user's own uncommitted version if they
			// hold the lock, or otherwise the working version. A draft that was never versioned
			// always uses the working version.
			if (reqVersionId != null) {
				reqVersion = RequirementVersionFactory.findByPrimaryKey(session,
						reqVersionId);
			} else {
				if (versionNo != null
						&& !"".equals(versionNo.trim())) {
					AppUser lockedBy = requirement.getLockedBy();
					Long lockedByUserPK = lockedBy != null ? lockedBy.getId()
							: null;
					reqVersion = "Y".equals(locked)
							&& userPK.equals(lockedByUserPK) ? requirement
							.getUncommittedVersion()
							: workingVersion;
					LOGGER
							.debug("isUncommmitted? "
									+ ("Y".equals(locked) && userPK
											.equals(lockedByUserPK)));
					LOGGER.debug("Version Controlled:" + reqVersion.getId());
				} else {
					reqVersion = workingVersion;
					LOGGER.debug("Still Draft:" + reqVersion.getId());
				}
				reqVersionId = reqVersion.getId();
			}
			LOGGER.debug("To update Linked req reqVersionId:"+reqVersionId);
			statusPKOnScreen = reqVersion.getStatus().getId();
			statusPKDomVal = reqVersion.getStatus().getDomainValue();
			RequirementVersion uncommittedVersion = requirement
					.getUncommittedVersion();
			Long uncommittedVersionId = uncommittedVersion != null ? uncommittedVersion
					.getId()
					: null;
			// The chosen version must be the current working or uncommitted version. Anything else
			// means the document came from an outdated version.
			if (!reqVersionId.equals(workingVersionId)
					&& !reqVersionId.equals(uncommittedVersionId)) {
				String message = null;
				if (name != null && !"".equals(name.trim())) {
					String formattedReqId = (reqId != null && !"".equals(reqId)) ? StestUtilities
							.stringConcat(HtmlProperties.SPAN_COLOR_RED, reqId,
									HtmlProperties.SPAN_END)
							: "";
					String formattedReqName = (name != null && !"".equals(name)) ? StestUtilities
							.stringConcat(HtmlProperties.SPAN_COLOR_RED, name,
									HtmlProperties.SPAN_END)
							: "";
					message = String
							.format(
									ALMApplicationProperties.REQ_DOCIMPORT_UPDATE_ERROR_UPTODATE_CHECK_FAILED,
									reqTypeDisplayName, replaceHTMLTags(formattedReqId),
									replaceHTMLTags(formattedReqName));
				} else {
					String formattedReqId = (reqId != null && !"".equals(reqId)) ? StestUtilities
							.stringConcat(HtmlProperties.SPAN_COLOR_RED, reqId,
									HtmlProperties.SPAN_END)
							: "";
					message = String
							.format(
									ALMApplicationProperties.REQ_DOCIMPORT_UPDATE_ERROR_UPTODATE_CHECK_FAILED_NONAME,
									reqTypeDisplayName, replaceHTMLTags(formattedReqId));
				}
				throw new StestException(message);
			} 
			
			// Updating a versioned working copy needs a fresh check-out, which fails if anyone
			// holds the lock, including the current user.
			if (reqVersionId.equals(workingVersionId)
					&& (versionNo != null && !"".equals(versionNo.trim()))) {
				if ("Y".equals(locked)) {
					AppUser lockedByUser = requirement.getLockedBy();
					String message = null;
					if (name != null && !"".equals(name.trim())) {
						String formattedReqId = (reqId != null && !"".equals(reqId)) ? StestUtilities
								.stringConcat(HtmlProperties.SPAN_COLOR_RED,
										reqId, HtmlProperties.SPAN_END)
								: "";
						String formattedReqName = (name != null && !"".equals(name)) ? StestUtilities
								.stringConcat(HtmlProperties.SPAN_COLOR_RED,
										name, HtmlProperties.SPAN_END)
								: "";
						message = String
								.format(
										ALMApplicationProperties.REQ_DOCIMPORT_CHECKOUT_LOCKEDBY_OTHERUSER,
										reqTypeDisplayName, replaceHTMLTags(formattedReqId),
										replaceHTMLTags(formattedReqName), lockedByUser
												.getName(), lockedByUser
												.getUserId());
					} else {
						String formattedReqId = (reqId != null && !"".equals(reqId)) ? StestUtilities
								.stringConcat(HtmlProperties.SPAN_COLOR_RED,
										reqId, HtmlProperties.SPAN_END)
								: "";
						message = String
								.format(
										ALMApplicationProperties.REQ_DOCIMPORT_CHECKOUT_LOCKEDBY_OTHERUSER_NONAME,
										reqTypeDisplayName, replaceHTMLTags(formattedReqId),
										lockedByUser.getName(), lockedByUser
												.getUserId());
					}
					throw new StestException(message);
				}
				doCheckOut = true;
			} else {
				AppUser versionCreatedBy = reqVersion.getCreatedBy();
				// Drafts and uncommitted versions can be updated in place only by their creator.
				// This is reported as IllegalStateException, not StestException.
				if (!userPK.equals(versionCreatedBy.getId())) {
					String msg = null;
					if (reqVersionId.equals(uncommittedVersionId)) {
						msg = "Attempted to update uncommitted version (reqId : %s ,reqVersionId: %s) created by another user";
						msg = String.format(msg, reqId, reqVersionId);
					} else {
						msg = "Attempted to update draft version (reqId : %s ,reqVersionId: %s) created by another user.";
						msg = String.format(msg, reqId, reqVersionId);
					}
					throw new IllegalStateException(msg);
				}
				doCheckOut = false;

				
			}
			// for sub types 
			if(subTypeFlag && docNodeVO.getType() == 3){
				boolean isChildToVer  = isChildToVersion(session, parentReqVersionId, reqVersionId, userPK, projectId, reqTypeId);
				LOGGER.debug("uncommittedVersionId of linked req  :"+uncommittedVersionId);
				if(uncommittedVersionId == null || !isChildToVer) {
					String message = null;
					if (name != null && !"".equals(name.trim())) {
						String formattedReqId = (reqId != null && !"".equals(reqId)) ? StestUtilities
								.stringConcat(HtmlProperties.SPAN_COLOR_RED,
										reqId, HtmlProperties.SPAN_END)
								: "";
						String formattedReqName = (name != null && !"".equals(name)) ? StestUtilities
								.stringConcat(HtmlProperties.SPAN_COLOR_RED,
										name, HtmlProperties.SPAN_END)
								: "";
						 message = String
								.format(
										ALMApplicationProperties.WORD_IMPORT_SUBTYPE_EXISTING_REQ_MOVED_WITHNAME,
										replaceHTMLTags(formattedReqId), replaceHTMLTags(formattedReqName));
					} else {
						String formattedReqId = (reqId != null && !"".equals(reqId)) ? StestUtilities
								.stringConcat(HtmlProperties.SPAN_COLOR_RED,
										reqId, HtmlProperties.SPAN_END)
								: "";
						 message = String
								.format(
										ALMApplicationProperties.WORD_IMPORT_SUBTYPE_EXISTING_REQ_MOVED,
										replaceHTMLTags(formattedReqId));
					}
					throw new StestException(message);
				} else {
					versionToCommitId = reqVersionId;
				}
			}
			
			LOGGER.debug("doCheckOut:"+doCheckOut);
				
				
			if (!subTypeFlag) {
				if(docNodeVO.getType() == 3) {
					DocumentNodeVO parentDocNodeVO = getParentNode(docNodeVO);
					// When the parent node recorded this linked requirement from its old version,
					// the old version id is reused and processing of its children is skipped. The
					// method then returns early, before status validation and mappings.
					if(parentDocNodeVO !=null && parentDocNodeVO.getOldLinkedReqAndVersionIdsMap() != null && parentDocNodeVO.getOldLinkedReqAndVersionIdsMap().get(reqId)!=null) {
						requirementCrudVO.setReqId(reqId);
						requirementCrudVO.setReqVersionId((Long) parentDocNodeVO.getOldLinkedReqAndVersionIdsMap().get(reqId));
						docNodeVO.setSkipProcessingLinkedReq(true);
						return requirementCrudVO;
					}
				}
				// Nodes of type other than 1 whose processing flag is set keep their children.
				// Every other node records the linked requirements of its current version so that
				// its children can find them.
				if(!(docNodeVO.getType() == 1) && docNodeVO.isSkipProcessingLinkedReq()) {
					/*parent node was replaced with newer version.Don't update any children other than description*/
				} else {
					List linkedReqsWhichInOldVersion = RequirementTextItemFactory.getLinkedReqsWhichInOldVersion(session,reqVersionId);											
					if(linkedReqsWhichInOldVersion != null && !linkedReqsWhichInOldVersion.isEmpty()){
						HashMap<String,Long> oldLinkedReqAndVersionIdsMap = new HashMap<String,Long>();
						
						int size = linkedReqsWhichInOldVersion.size();
						for(int i=0; i < size; i++) {
							Object[] obj = (Object[])linkedReqsWhichInOldVersion.get(i); //reqIds and reqVersionIds in old version
							String oldLinkedReqId = (String)obj[0];
							ReqAndTestCaseServiceUtilities.throwErrorIfNull(obj[1],"obj[1]");
							Long oldLinkedReqVersionId = new Long(obj[1].toString());
							oldLinkedReqAndVersionIdsMap.put(oldLinkedReqId,oldLinkedReqVersionId);
						}
						LOGGER.debug(":@oldLinkedReqAndVersionIdMap : "+oldLinkedReqAndVersionIdsMap);
						docNodeVO.setOldLinkedReqAndVersionIdsMap(oldLinkedReqAndVersionIdsMap);
					}
				}
				
				// A checked-out copy becomes the version to commit, and the session is refreshed
				// so that requirement reflects the new lock and version.
				if(doCheckOut) {
					CheckOutParamsVO checkOutParams = new CheckOutParamsVO();
					checkOutParams.setProjectId(projectId);
					checkOutParams.setVersionId(reqVersionId);
					String[] versionIdsArray = new String[] {reqVersionId.toString()};
					checkOutParams.setVersionIdsArray(versionIdsArray);
					checkOutParams.setUserId(userId);
					checkOutParams.setRoleIdCsv(roleIdCsv);
					checkOutParams.setGroupIdCsv(groupIdCsv);
					checkOutParams.setDocImport(true);
					try {
						statusVO = requirementService.handleCheckOutRequirement(session, tenantVO, checkOutParams);
						if ( !statusVO.isSuccessful()) {
							ReqAndTestCaseServiceUtilities.throwStestException(statusVO.getMessage(),
									"System Error Occurred. Please contact Administrator.");
						}

					} catch (AuthorizationFailedException afe) {
						String message = null;
						if (name != null && !"".equals(name.trim())) {
							String formattedReqId = (reqId != null && !"".equals(reqId)) ? StestUtilities
									.stringConcat(HtmlProperties.SPAN_COLOR_RED,
											reqId, HtmlProperties.SPAN_END)
									: "";
							String formattedReqName = (name != null && !"".equals(name)) ? StestUtilities
									.stringConcat(HtmlProperties.SPAN_COLOR_RED,
											name, HtmlProperties.SPAN_END)
									: "";
							message = String
									.format(
											ALMApplicationProperties.REQ_DOCIMPORT_CHECKOUT_REQUIREMENT_AUTHORIZATION_FAILED,
											reqTypeDisplayName, replaceHTMLTags(formattedReqId),
											replaceHTMLTags(formattedReqName));
						} else {
							String formattedReqId = (reqId != null && !"".equals(reqId)) ? StestUtilities
									.stringConcat(HtmlProperties.SPAN_COLOR_RED,
											reqId, HtmlProperties.SPAN_END)
									: "";
							message = String
									.format(
											ALMApplicationProperties.REQ_DOCIMPORT_CHECKOUT_REQUIREMENT_AUTHORIZATION_FAILED_NONAME,
											reqTypeDisplayName, replaceHTMLTags(formattedReqId));
						}
						throw new AuthorizationFailedException(message);
					} catch (StestException ex) {
						String message = null;
						if (name != null && !"".equals(name.trim())) {
							String formattedReqId = (reqId != null && !"".equals(reqId)) ? StestUtilities
									.stringConcat(HtmlProperties.SPAN_COLOR_RED,
											reqId, HtmlProperties.SPAN_END)
									: "";
							String formattedReqName = (name != null && !"".equals(name)) ? StestUtilities
									.stringConcat(HtmlProperties.SPAN_COLOR_RED,
											name, HtmlProperties.SPAN_END)
									: "";
							message = String
									.format(
											ALMApplicationProperties.REQ_DOCIMPORT_CHECKOUT_REQUIREMENT_FAILED,
											reqTypeDisplayName, replaceHTMLTags(formattedReqId),
											replaceHTMLTags(formattedReqName), ex.getMessage());
						} else {
							String formattedReqId = (reqId != null && !"".equals(reqId)) ? StestUtilities
									.stringConcat(HtmlProperties.SPAN_COLOR_RED,
											reqId, HtmlProperties.SPAN_END)
									: "";
							message = String
									.format(
											ALMApplicationProperties.REQ_DOCIMPORT_CHECKOUT_REQUIREMENT_FAILED_NONAME,
											reqTypeDisplayName, replaceHTMLTags(formattedReqId), ex.getMessage());
						}
						throw new StestException(message);
					}
					versionToCommitId = statusVO.getVersionId();
					session.refresh(requirement);
				} else {
					if(requirement.getUncommittedVersion() != null) {
						versionToCommitId = requirement.getUncommittedVersion().getId();
						statusPKOnScreen = requirement.getUncommittedVersion().getStatus().getId();
						statusPKDomVal = requirement.getUncommittedVersion().getStatus().getDomainValue();
					} else {
						versionToCommitId = workingVersion.getId();
					}
					// When editing in place, every text item of the target version is deleted
					// first so the import rebuilds them. Children without an uncommitted version
					// fall back to the parent's working version id.
					deleteAllTextItemsOfReqVer(session,versionToCommitId, userPK);
					List<Requirement> childReqsList = RequirementVersionFactory.fetchAllChildReq(session, versionToCommitId);
					Iterator<Requirement> childReqItr = childReqsList.iterator();
					Requirement childReq;
					while(childReqItr.hasNext()) {
						Long childVersionToCommitId = null;
						childReq = childReqItr.next();
						if(childReq.getUncommittedVersion() != null) {
							childVersionToCommitId =  childReq.getUncommittedVersion().getId();
						} else {
							childVersionToCommitId = workingVersion.getId();
						}
						
						deleteAllTextItemsOfReqVer(session,childVersionToCommitId, userPK);
					}
				}

			} 
			LOGGER.debug("start validation");

			// Runs after check-out so the status on screen is the one on the version being
			// updated.
			statusPK = getValidateStatusPK(session, projectId, userPK,
					reqFieldDataVO, reqId, startStateList, docNodeVO,
					workflowStrict, statusPKOnScreen, statusPKDomVal, userSettings);
			LOGGER.debug("STATUS PK TO UPDATE "+statusPK);
			requirementCrudVO.getReqDetails().setStatus(BulkUploadUtilities.getDomainValueVO(
					statusPK));
			requirementCrudVO.setStatusPKOnScreen(statusPKOnScreen);
			
			LOGGER.debug("STATUS FOR UPDATE "+requirementCrudVO.getReqDetails().getStatus().getDomainValuePK());
		}
		requirementCrudVO.setReqId(reqId);
		requirementCrudVO.setReqVersionId(versionToCommitId);
		
		// Mappings are applied after add or check-out because they need the final reqId and
		// version. Each call receives the values built during validation, and some of them may be
		// null.
		ReqBulkUploadServiceBeanImpl rbuService = new ReqBulkUploadServiceBeanImpl();
		rbuService.processMapping(requirementCrudVO.getMapping(),  reqId, session, userId, projectId);
		LOGGER.debug("requirementCrudVO TRACEABILITY MAPPING for reqId "+requirementCrudVO.getTraceOutMapping());
		rbuService.processTraceInMapping(requirementCrudVO.getTraceInMapping(), reqId, session, userId, projectId);
		rbuService.processTraceOutMapping(requirementCrudVO.getTraceOutMapping(), reqId, session, userId, projectId);
		rbuService.defectsMapping( requirementCrudVO.getLinkedDefectIds(),  reqId, session, userId, projectId);
		rbuService.processLabels(tenantVO, requirementCrudVO.getLabels(),  reqId ,reqPk, session, userId, projectId, roleIdCsv, groupIdCsv, updateFlag, reqTypeId);
		 rbuService.documentsMapping(requirementCrudVO.getLinkedDocumentIdsList(),requirementCrudVO.getLinkedDocumentsVersionIdsList() ,reqId, versionToCommitId, session, userId, projectId, updateFlag);
	
		return requirementCrudVO;
	}

}
