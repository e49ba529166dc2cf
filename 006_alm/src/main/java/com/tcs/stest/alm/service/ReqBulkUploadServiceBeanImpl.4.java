package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.document.Document;
import com.tcs.stest.alm.entity.document.DocumentFactory;
import com.tcs.stest.alm.entity.document.DocumentVersion;
import com.tcs.stest.alm.entity.document.DocumentVersionFactory;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.req.TemplateTextItem;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.FieldRegister;
import com.tcs.stest.alm.util.bulkupload.RowFieldValidator;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.req.ReqDetailsCrudVO;
import com.tcs.stest.alm.vo.req.ReqRelationshipVO;
import com.tcs.stest.alm.vo.req.RequirementCrudVO;
import com.tcs.stest.alm.vo.req.RequirementTextItemVO;
import com.tcs.stest.alm.vo.req.bu.ReqImportBasicDetailsMappingVO;
import com.tcs.stest.alm.vo.req.bu.ReqImportConfigVO;
import com.tcs.stest.alm.vo.req.bu.ReqImportFieldMappingVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.CustomFieldInfoFactory;
import com.tcs.stest.base.entity.CustomFieldsFactory;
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
 * Bulk upload service implementation for requirements.
 */
public class ReqBulkUploadServiceBeanImpl extends ReqBulkUploadServiceBean implements SessionBean {

	/**
	 * Shared by every row this bean validates; it is used only for debug tracing.
	 */
	private static final StestLogger LOGGER = StestLogger.getLogger(ReqBulkUploadServiceBeanImpl.class.getName());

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

}
