package com.tcs.stest.vo;

import com.tcs.stest.alm.vo.ProjectUserDetailsVO;
import com.tcs.stest.alm.vo.ReleaseHierarchyVO;
import com.tcs.stest.base.vo.AttachmentVO;
import com.tcs.stest.alm.vo.req.docimport.DocumentTableImportStyle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jxl.Workbook;

/**
 * Carries every option for the bulk-upload imports (requirements, test cases, defects, executions,
 * documents, backlog and tasks) in one bean. Most fields serve one import type and stay null for
 * the others. Because the class is Serializable, every field's runtime value must be serializable
 * too, including whatever is put into the raw Map and List fields.
 */
public class BulkUploadParamsVO implements Serializable{

	/**
	 * Keep this value when fields are added, so instances serialized earlier can still be read
	 * back. Change it only when old serialized forms must be rejected.
	 */
	private static final long serialVersionUID = 6908621435101174986L;

	private String tableCellTextForTraceability;
	private String tableCellTextForCoverage;
	private String tableCellTextForFolder;

	private Long projectId;
	private String userId;
	private Long[] roleIds;
	private Workbook inputXls;
	private String sheetNos;
	private String projectProId;
	private Long projectPk;
	private Long statusEntityPk;
	private Long entityTypePk;
	private Long userEntityPk;
	private Long stepEntityPk;
	private Map masterCustomMap;

	private boolean customFields;
	
	/**
	 * Public, so callers can read or write it directly without going through setMigrationImport. A
	 * change added to the setter would not apply to those direct writes.
	 */
	public boolean migrationImport;

	// --------------- Requirement Excel Sheet Fields -------------------

	private String roleIdCsv;
	private String groupIdCsv;

	private Long caseType;
	private Long testcaseVersionId;
	private ProjectUserDetailsVO userDetails;

	private byte[] documentBytes;
	private String reqWordStyles;
	private DocumentTableImportStyle tableImportStyle;
	private String selectiveIgnoreMarkerText;
	private String selectiveImportMarkerText;

	// -------------------- Requirement Excel Sheet
	// Fields---------------------------
	private Long reqFolderId;
	private Long defaultStatus;
	private Long defaultPriority;
	private Map defaultCustomFieldValues;

	private String tableCellTextForName;
	private String tableCellTextForDescription;
	private String tableCellTextForStatus;
	private String tableCellTextForPriority;
	private Map tableCellTextForCustomFields;

	private List reqStatusValues;
	private List reqPriorityValues;
	private EntityCustomFieldVO customFieldsInfo;

	private boolean overwrite;
	private String headerRowNo;

	private String tableCellTextForTraceOut;
	private String tableCellTextForTraceIn;
	private String tableCellTextForReqCoverage;
	private String tableCellTextForPreDependencies;
	private String tableCellTextForDerivedPreDependencies;
	private String tableCellTextForLinkedDefects;

	// --------------- Test Script Import (Bulk Upload)-----------------------

	private String tableCellTextForLabels;
	private String tableCellTextForParameters;
	private String tableCellTextForRole;
	private String tableCellTextForOnFailure;
	private String tableCellTextForExpectedResult;
	private String tableCellTextForStepDescription;
	private String tableCellTextForStepGroup;
	private String tableCellTextForCallCaseId;
	private String tableCellTextForBaselineId;
	private String tableCellTextForStepName;

	private String tableCellTextForPreCondition;
	private String tableCellTextForPostCondition;
	private String tableCellTextForRunMode;
	private String tableCellTextForAutomationEngine;
	private String tableCellTextForTestType;

	private Long defaultTestType;
	private Long defaultRunMode;
	private Long defaultAutomationEngine;
	private String defaultConfiguration;
	private String defaultExecute;
	private Long defaultDataSource;
	private String defaultDataRowNo;
	private Long testCaseFolderId;

	private List tcaseStatusValues;
	private List tcasePriorityValues;

	private List tcaseTestTypeValues;
	private List tcaseRunModeValues;
	private List tcaseAutomationEngineValues;
	private String folderPath;

	private Map defaultStepCustomFieldValues;
	private Map tableCellTextForStepCustomFields;
	private EntityCustomFieldVO stepCustomFieldsInfo;

	// --------- Defect Bulk Upload Parameters-------

	private String textItemsCsv;
	private String defaultCanInitiate;
	private Long defaultSeverity;
	private String tableCellTextForSummary;
	private String tableCellTextForCanInitiate;
	private String tableCellTextForSeverity;
	private String tableCellTextForToUser;
	private String tableCellTextForComments;
	private String tableCellTextForFoundInBuild;
	private String tableCellTextForFoundInRelease;
	private String defaultComments;
	private String defaultToUser;
	private Long defaultFoundInRelease;
	private Long defaultFoundInBuild;
	private String defaultFixedBy;
	private String defaultFixedOn;

	private String defaultVerifiedBy;
	private String defaultVerifiedOn;
	private String defaultReportedBy;
	private String defaultToReportedOn;

	private String defaultRoutingCriterion;
	private Long defaultFixedInRelease;
	private Long defaultFixedInBuild;
	private String defaultFromStep;
	private String tableCellTextForFixedOn;
	private String tableCellTextForFixedBy;
	private String tableCellTextForFixedInBuild;
	private String tableCellTextForFixedInRelease;
	private String tableCellTextForVerifiedBy;
	private String tableCellTextForVerifiedOn;
	private String tableCellTextForReportedBy;
	private String tableCellTextForReportedOn;
	private String tableCellTextForFromStep;
	private String tableCellTextForRoutingCriterion;

	// ------------ Test Execution bulk Upload Params -------------

	private Long defaultRelease;
	private Long defaultBuild;
	private Long defaultTestCycle;
	private Long defaultTestSuite;
	private Long defaultRunStatus;
	private Long defaultStepExecutionStatus;
	private String defaultTestId;
	private String defaultCaseId;
	private String defaultTestedBy;
	private String defaultStartTime;
	private String defaultEndTime;
	private String defaultStepExecutedOn;
	private String defaultActualResult;
	private String defaultDefectId;
	private String defaultStepNo;

	private String tableCellTextForRelease;
	private String tableCellTextForBuild;
	private String tableCellTextForTestCycle;
	private String tableCellTextForTestSuite;
	private String tableCellTextForTestId;
	private String tableCellTextForCaseId;
	private String tableCellTextForRunStatus;
	private String tableCellTextForStartTime;
	private String tableCellTextForEndTime;
	private String tableCellTextForTestedBy;
	private String tableCellTextForStepNo;
	private String tableCellTextForStepExecutedOn;
	private String tableCellTextForStepExecutionStatus;
	private String tableCellTextForActualResult;
	private String tableCellTextForDefectId;

	private List texecReleaseValues;
	private List texecRunStatusValues;
	private List texecStepExecutionStatusValues;

	// ------------------ Document Import Bulk Upload Params ----------

	private String tableCellTextForLinkedDocuments;
	private String defaultCheckInComments;
	private Long defaultType;
	private Long docFolderId;
	private AttachmentVO inputZip;
	private Long userPK;

	private String[] defaultFoundInReleaseArray;
	private String[] defaultFixedInReleaseArray;
	private String[] tableCellTextForFoundInReleaseArray;
	private String[] tableCellTextForFixedInReleaseArray;
	
	
	//-----------Exec Api imports (bulk Upload)
	
	private String[] defaultReleaseArray;
	private String[] tableCellTextForReleaseArray;
	private String url;
	private Long testDataId;
	private Map testSuitesMap;
	private String fileName;
	
	
	//--------- Testcase-Scenario import (Bulk Upload)-------
	
	private String defaultName;
	private String defaultDescription;
	private String defaultLabels;
	private String defaultPreRequisites;
	private String defaultPostCondition;
	private String defaultReqCoverage;
	private String defaultPreCondition;
	private String defaultReversePreCondition;
	private String defaultLinkedDocuments;
	private String defaultLinkedDefects;
	private String defaultAutomationEngineDomainId;
	
	/**
	 * Public like preferenceId below, so direct writes skip setTestCaseCSV and setPreferenceId.
	 */
	public String testCaseCSV;
	public Long preferenceId;
	private String tableCellTextForEstimate;
	private String tableCellTextForAccCriteria;
	private String tableCellTextForOwnerCombo;
	private String tableCellTextForItemType;
	
	private String defaultProjectUser;
	private Long defaultItemType;
	private Long defaultEstimate;
	
	private List projectUserValues;
	private List backlogItemTypeValues;

	private boolean processOwner;
	
	
	//---Common Backlog Bulk Upload Params --
	
	private String tableCellTextForRelLvlOne;
	private String tableCellTextForRelLvlTwo;
	

	// ---------------- Raft test case import params -----------------------------------

	private String tableCellTextForRaftConfiguration;
	private String tableCellTextForRaftDataSource;
	private String tableCellTextForRaftTestDataRowNo;
	private String tableCellTextForRaftDescription;
	private String tableCellTextForRaftCallCaseId;
	private String tableCellTextForRaftAction;
	private String tableCellTextForRaftObject;
	private String tableCellTextForRaftGoTo;
	private String tableCellTextForRaftValues;
	private String tableCellTextForRaftData;
	private String tableCellTextForRaftDataRowNo;
	private String tableCellTextForRaftExecute;

	private List  tcaseConfigListCopyDvs;
	private List  tcaseDataSourceListCopyDvs;
	
    //default i,e application SelectList boxed values
	private Long defaultRelLvlOne;
	private Long defaultRelLvlTwo;
	//list ValueObjects of application SelectList boxes
	private List relLvlOneValues;
	private List relLvlTwoValues;
	
	//flag to read non released  released default defects or not
	private boolean untaggedDefectsFlag;
	//release ids on which defects can be managed
	private List<Long> defectManageableReleaseIdsList;
	//whether the instance permissions were already fetched
	private boolean instancePermFetchedFlag;
	//release hierarchy levels
	private ArrayList<ReleaseHierarchyVO> releaseLevels;
	//To save configids of the user selected configs for a associated test suite 
	//Key: corresponding execid in xls. Value: testSuiteConfigVerId
	private Map testSuiteConfigVetsionIds;
	private String tcaseConfiguration;
	private String folderId;
	
	public BulkUploadParamsVO() {
	}
	
	/**
	 * Stores the array and workbook references as passed. A later change to the caller's roleIds
	 * array shows up in this bean too.
	 */
	public BulkUploadParamsVO(Long projectId, String userId, Long[] roleIds,
			Workbook inputXls, String sheetNos, String projectProId) {
		this.projectId = projectId;
		this.userId = userId;
		this.roleIds = roleIds;
		this.inputXls = inputXls;
		this.sheetNos = sheetNos;
		this.projectProId = projectProId;
	}

	/**
	 * Copies only the six values the main constructor takes. Column texts, headerRowNo and every
	 * other option start unset, which is fewer fields than copy() carries over. Passing null
	 * throws NullPointerException from the first getter call.
	 */
	public BulkUploadParamsVO(BulkUploadParamsVO otherBean) {
		this(otherBean.getProjectId(), otherBean.getUserId(), otherBean
				.getRoleIds(), otherBean.getInputXls(), otherBean.getSheetNos(),
				otherBean.getProjectProId());
	}

	/**
	 * A null argument leaves this bean unchanged. Otherwise the three table-cell texts,
	 * headerRowNo and the six identity values are overwritten, null values included. All other
	 * fields keep their current values. Arrays and the workbook end up shared with otherBean, not
	 * duplicated.
	 */
	public void copy(BulkUploadParamsVO otherBean) {
		if (otherBean != null) {
			this.setTableCellTextForTraceability(otherBean
					.getTableCellTextForTraceability());
			this
					.setTableCellTextForCoverage(otherBean
							.getTableCellTextForCoverage());
			this.setTableCellTextForFolder(otherBean
					.getTableCellTextForFolder());
			this.setHeaderRowNo(otherBean.getHeaderRowNo());
			this.setProjectId(otherBean.getProjectId());
			this.setUserId(otherBean.getUserId());
			this.setRoleIds(otherBean.getRoleIds());
			this.setInputXls(otherBean.getInputXls());
			this.setSheetNos(otherBean.getSheetNos());
			this.setProjectProId(otherBean.getProjectProId());
		}
	}

	public String getTableCellTextForTraceability() {
		return tableCellTextForTraceability;
	}

	public void setTableCellTextForTraceability(
			String tableCellTextForTraceability) {
		this.tableCellTextForTraceability = tableCellTextForTraceability;
	}

	public String getTableCellTextForCoverage() {
		return tableCellTextForCoverage;
	}

	public void setTableCellTextForCoverage(String tableCellTextForCoverage) {
		this.tableCellTextForCoverage = tableCellTextForCoverage;
	}

	public String getTableCellTextForFolder() {
		return tableCellTextForFolder;
	}

	public void setTableCellTextForFolder(String tableCellTextForFolder) {
		this.tableCellTextForFolder = tableCellTextForFolder;
	}

	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Long[] getRoleIds() {
		return roleIds;
	}

	public void setRoleIds(Long[] roleIds) {
		this.roleIds = roleIds;
	}

	public Workbook getInputXls() {
		return inputXls;
	}

	public void setInputXls(Workbook inputXls) {
		this.inputXls = inputXls;
	}

	public String getSheetNos() {
		return sheetNos;
	}

	public void setSheetNos(String sheetNos) {
		this.sheetNos = sheetNos;
	}

	public String getProjectProId() {
		return projectProId;
	}

	public void setProjectProId(String projectProId) {
		this.projectProId = projectProId;
	}

	
	/**
	 * @return the customFields
	 */
	public boolean isCustomFields() {
		return customFields;
	}

	/**
	 * @param customFields the customFields to set
	 */
	public void setCustomFields(boolean customFields) {
		this.customFields = customFields;
	}

	/**
	 * @return the projectPk
	 */
	public Long getProjectPk() {
		return projectPk;
	}

	/**
	 * @param projectPk the projectPk to set
	 */
	public void setProjectPk(Long projectPk) {
		this.projectPk = projectPk;
	}

	/**
	 * @return the statusEntityPk
	 */
	public Long getStatusEntityPk() {
		return statusEntityPk;
	}

	/**
	 * @param statusEntityPk the statusEntityPk to set
	 */
	public void setStatusEntityPk(Long statusEntityPk) {
		this.statusEntityPk = statusEntityPk;
	}

	/**
	 * @return the userEntityPk
	 */
	public Long getUserEntityPk() {
		return userEntityPk;
	}

	/**
	 * @param userEntityPk the userEntityPk to set
	 */
	public void setUserEntityPk(Long userEntityPk) {
		this.userEntityPk = userEntityPk;
	}

	/**
	 * @return the stepEntityPk
	 */
	public Long getStepEntityPk() {
		return stepEntityPk;
	}

	/**
	 * @param stepEntityPk the stepEntityPk to set
	 */
	public void setStepEntityPk(Long stepEntityPk) {
		this.stepEntityPk = stepEntityPk;
	}

	/**
	 * @return the entityTypePk
	 */
	public Long getEntityTypePk() {
		return entityTypePk;
	}

	/**
	 * @param entityTypePk the entityTypePk to set
	 */
	public void setEntityTypePk(Long entityTypePk) {
		this.entityTypePk = entityTypePk;
	}

	/**
	 * @return the masterCustomMap
	 */
	public Map getMasterCustomMap() {
		return masterCustomMap;
	}

	/**
	 * @param masterCustomMap the masterCustomMap to set
	 */
	public void setMasterCustomMap(Map masterCustomMap) {
		this.masterCustomMap = masterCustomMap;
	}

	public boolean isMigrationImport() {
		return migrationImport;
	}

	public void setMigrationImport(boolean migrationImport) {
		this.migrationImport = migrationImport;
	}
	
	
	public String getRoleIdCsv() {
		return roleIdCsv;
	}

	public void setRoleIdCsv(String roleIdCsv) {
		this.roleIdCsv = roleIdCsv;
	}

	public String getGroupIdCsv() {
		return groupIdCsv;
	}

	public void setGroupIdCsv(String groupIdCsv) {
		this.groupIdCsv = groupIdCsv;
	}

	/**
	 * @return the caseType
	 */
	public Long getCaseType() {
		return caseType;
	}

	/**
	 * @param caseType the caseType to set
	 */
	public void setCaseType(Long caseType) {
		this.caseType = caseType;
	}

	/**
	 * @return the testcaseVersionId
	 */
	public Long getTestcaseVersionId() {
		return testcaseVersionId;
	}

	/**
	 * @param testcaseVersionId the testcaseVersionId to set
	 */
	public void setTestcaseVersionId(Long testcaseVersionId) {
		this.testcaseVersionId = testcaseVersionId;
	}

	/**
	 * @return the userDetails
	 */
	public ProjectUserDetailsVO getUserDetails() {
		return userDetails;
	}

	/**
	 * @param userDetails the userDetails to set
	 */
	public void setUserDetails(ProjectUserDetailsVO userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * @return the documentBytes
	 */
	public byte[] getDocumentBytes() {
		return documentBytes;
	}

	/**
	 * @param documentBytes the documentBytes to set
	 */
	public void setDocumentBytes(byte[] documentBytes) {
		this.documentBytes = documentBytes;
	}

	/**
	 * @return the reqWordStyles
	 */
	public String getReqWordStyles() {
		return reqWordStyles;
	}

	/**
	 * @param reqWordStyles the reqWordStyles to set
	 */
	public void setReqWordStyles(String reqWordStyles) {
		this.reqWordStyles = reqWordStyles;
	}

	/**
	 * @return the tableImportStyle
	 */
	public DocumentTableImportStyle getTableImportStyle() {
		return tableImportStyle;
	}

	/**
	 * @param tableImportStyle the tableImportStyle to set
	 */
	public void setTableImportStyle(DocumentTableImportStyle tableImportStyle) {
		this.tableImportStyle = tableImportStyle;
	}

	/**
	 * @return the selectiveIgnoreMarkerText
	 */
	public String getSelectiveIgnoreMarkerText() {
		return selectiveIgnoreMarkerText;
	}

	/**
	 * @param selectiveIgnoreMarkerText the selectiveIgnoreMarkerText to set
	 */
	public void setSelectiveIgnoreMarkerText(String selectiveIgnoreMarkerText) {
		this.selectiveIgnoreMarkerText = selectiveIgnoreMarkerText;
	}

	/**
	 * @return the selectiveImportMarkerText
	 */
	public String getSelectiveImportMarkerText() {
		return selectiveImportMarkerText;
	}

	/**
	 * @param selectiveImportMarkerText the selectiveImportMarkerText to set
	 */
	public void setSelectiveImportMarkerText(String selectiveImportMarkerText) {
		this.selectiveImportMarkerText = selectiveImportMarkerText;
	}

	/**
	 * @return the reqFolderId
	 */
	public Long getReqFolderId() {
		return reqFolderId;
	}

	/**
	 * @param reqFolderId
	 *            the reqFolderId to set
	 */
	public void setReqFolderId(Long reqFolderId) {
		this.reqFolderId = reqFolderId;
	}

	/**
	 * @return the defaultStatus
	 */
	public Long getDefaultStatus() {
		return defaultStatus;
	}

	/**
	 * @param defaultStatus
	 *            the defaultStatus to set
	 */
	public void setDefaultStatus(Long defaultStatus) {
		this.defaultStatus = defaultStatus;
	}

	/**
	 * @return the defaultPriority
	 */
	public Long getDefaultPriority() {
		return defaultPriority;
	}

	/**
	 * @param defaultPriority
	 *            the defaultPriority to set
	 */
	public void setDefaultPriority(Long defaultPriority) {
		this.defaultPriority = defaultPriority;
	}

	/**
	 * @return the defaultCustomFieldValues
	 */
	public Map getDefaultCustomFieldValues() {
		return defaultCustomFieldValues;
	}

	/**
	 * @param defaultCustomFieldValues
	 *            the defaultCustomFieldValues to set
	 */
	public void setDefaultCustomFieldValues(Map defaultCustomFieldValues) {
		this.defaultCustomFieldValues = defaultCustomFieldValues;
	}

	/**
	 * @return the tableCellTextForName
	 */
	public String getTableCellTextForName() {
		return tableCellTextForName;
	}

	/**
	 * @param tableCellTextForName
	 *            the tableCellTextForName to set
	 */
	public void setTableCellTextForName(String tableCellTextForName) {
		this.tableCellTextForName = tableCellTextForName;
	}

	/**
	 * @return the tableCellTextForDescription
	 */
	public String getTableCellTextForDescription() {
		return tableCellTextForDescription;
	}

	/**
	 * @param tableCellTextForDescription
	 *            the tableCellTextForDescription to set
	 */
	public void setTableCellTextForDescription(
			String tableCellTextForDescription) {
		this.tableCellTextForDescription = tableCellTextForDescription;
	}

	/**
	 * @return the tableCellTextForStatus
	 */
	public String getTableCellTextForStatus() {
		return tableCellTextForStatus;
	}

	/**
	 * @param tableCellTextForStatus
	 *            the tableCellTextForStatus to set
	 */
	public void setTableCellTextForStatus(String tableCellTextForStatus) {
		this.tableCellTextForStatus = tableCellTextForStatus;
	}

	/**
	 * @return the tableCellTextForPriority
	 */
	public String getTableCellTextForPriority() {
		return tableCellTextForPriority;
	}

	/**
	 * @param tableCellTextForPriority
	 *            the tableCellTextForPriority to set
	 */
	public void setTableCellTextForPriority(String tableCellTextForPriority) {
		this.tableCellTextForPriority = tableCellTextForPriority;
	}

	/**
	 * @return the tableCellTextForCustomFields
	 */
	public Map getTableCellTextForCustomFields() {
		return tableCellTextForCustomFields;
	}

	/**
	 * @param tableCellTextForCustomFields
	 *            the tableCellTextForCustomFields to set
	 */
	public void setTableCellTextForCustomFields(Map tableCellTextForCustomFields) {
		this.tableCellTextForCustomFields = tableCellTextForCustomFields;
	}

	/**
	 * @return the reqStatusValues
	 */
	public List getReqStatusValues() {
		return reqStatusValues;
	}

	/**
	 * @param reqStatusValues
	 *            the reqStatusValues to set
	 */
	public void setReqStatusValues(List reqStatusValues) {
		this.reqStatusValues = reqStatusValues;
	}

	/**
	 * @return the reqPriorityValues
	 */
	public List getReqPriorityValues() {
		return reqPriorityValues;
	}

	/**
	 * @param reqPriorityValues
	 *            the reqPriorityValues to set
	 */
	public void setReqPriorityValues(List reqPriorityValues) {
		this.reqPriorityValues = reqPriorityValues;
	}

	/**
	 * @return the customFieldsInfo
	 */
	public EntityCustomFieldVO getCustomFieldsInfo() {
		return customFieldsInfo;
	}

	/**
	 * @param customFieldsInfo
	 *            the customFieldsInfo to set
	 */
	public void setCustomFieldsInfo(EntityCustomFieldVO customFieldsInfo) {
		this.customFieldsInfo = customFieldsInfo;
	}

	/**
	 * @return the overwrite
	 */
	public boolean isOverwrite() {
		return overwrite;
	}

	/**
	 * @param overwrite
	 *            the overwrite to set
	 */
	public void setOverwrite(boolean overwrite) {
		this.overwrite = overwrite;
	}

	/**
	 * @return the headerRowNo
	 */
	public String getHeaderRowNo() {
		return headerRowNo;
	}

	/**
	 * @param headerRowNo
	 *            the headerRowNo to set
	 */
	public void setHeaderRowNo(String headerRowNo) {
		this.headerRowNo = headerRowNo;
	}

	/**
	 * @return the tableCellTextForTraceOut
	 */
	public String getTableCellTextForTraceOut() {
		return tableCellTextForTraceOut;
	}

	/**
	 * @param tableCellTextForTraceOut
	 *            the tableCellTextForTraceOut to set
	 */
	public void setTableCellTextForTraceOut(String tableCellTextForTraceOut) {
		this.tableCellTextForTraceOut = tableCellTextForTraceOut;
	}

	/**
	 * @return the tableCellTextForTraceIn
	 */
	public String getTableCellTextForTraceIn() {
		return tableCellTextForTraceIn;
	}

	/**
	 * @param tableCellTextForTraceIn
	 *            the tableCellTextForTraceIn to set
	 */
	public void setTableCellTextForTraceIn(String tableCellTextForTraceIn) {
		this.tableCellTextForTraceIn = tableCellTextForTraceIn;
	}

	/**
	 * @return the tableCellTextForReqCoverage
	 */
	public String getTableCellTextForReqCoverage() {
		return tableCellTextForReqCoverage;
	}

	/**
	 * @param tableCellTextForReqCoverage
	 *            the tableCellTextForReqCoverage to set
	 */
	public void setTableCellTextForReqCoverage(
			String tableCellTextForReqCoverage) {
		this.tableCellTextForReqCoverage = tableCellTextForReqCoverage;
	}

	/**
	 * @return the tableCellTextForPreDependencies
	 */
	public String getTableCellTextForPreDependencies() {
		return tableCellTextForPreDependencies;
	}

	/**
	 * @param tableCellTextForPreDependencies
	 *            the tableCellTextForPreDependencies to set
	 */
	public void setTableCellTextForPreDependencies(
			String tableCellTextForPreDependencies) {
		this.tableCellTextForPreDependencies = tableCellTextForPreDependencies;
	}

	/**
	 * @return the tableCellTextForDerivedPreDependencies
	 */
	public String getTableCellTextForDerivedPreDependencies() {
		return tableCellTextForDerivedPreDependencies;
	}

	/**
	 * @param tableCellTextForDerivedPreDependencies
	 *            the tableCellTextForDerivedPreDependencies to set
	 */
	public void setTableCellTextForDerivedPreDependencies(
			String tableCellTextForDerivedPreDependencies) {
		this.tableCellTextForDerivedPreDependencies = tableCellTextForDerivedPreDependencies;
	}

	/**
	 * @return the tableCellTextForLinkedDefects
	 */
	public String getTableCellTextForLinkedDefects() {
		return tableCellTextForLinkedDefects;
	}

	/**
	 * @param tableCellTextForLinkedDefects
	 *            the tableCellTextForLinkedDefects to set
	 */
	public void setTableCellTextForLinkedDefects(
			String tableCellTextForLinkedDefects) {
		this.tableCellTextForLinkedDefects = tableCellTextForLinkedDefects;
	}

	/**
	 * @return the tableCellTextForLabels
	 */
	public String getTableCellTextForLabels() {
		return tableCellTextForLabels;
	}

	/**
	 * @param tableCellTextForLabels
	 *            the tableCellTextForLabels to set
	 */
	public void setTableCellTextForLabels(String tableCellTextForLabels) {
		this.tableCellTextForLabels = tableCellTextForLabels;
	}

	/**
	 * @return the tableCellTextForParameters
	 */
	public String getTableCellTextForParameters() {
		return tableCellTextForParameters;
	}

	/**
	 * @param tableCellTextForParameters
	 *            the tableCellTextForParameters to set
	 */
	public void setTableCellTextForParameters(
			String tableCellTextForParameters) {
		this.tableCellTextForParameters = tableCellTextForParameters;
	}

	/**
	 * @return the tableCellTextForRole
	 */
	public String getTableCellTextForRole() {
		return tableCellTextForRole;
	}

	/**
	 * @param tableCellTextForRole
	 *            the tableCellTextForRole to set
	 */
	public void setTableCellTextForRole(String tableCellTextForRole) {
		this.tableCellTextForRole = tableCellTextForRole;
	}

	/**
	 * @return the tableCellTextForOnFailure
	 */
	public String getTableCellTextForOnFailure() {
		return tableCellTextForOnFailure;
	}

	/**
	 * @param tableCellTextForOnFailure
	 *            the tableCellTextForOnFailure to set
	 */
	public void setTableCellTextForOnFailure(String tableCellTextForOnFailure) {
		this.tableCellTextForOnFailure = tableCellTextForOnFailure;
	}

	/**
	 * @return the tableCellTextForExpectedResult
	 */
	public String getTableCellTextForExpectedResult() {
		return tableCellTextForExpectedResult;
	}

	/**
	 * @param tableCellTextForExpectedResult
	 *            the tableCellTextForExpectedResult to set
	 */
	public void setTableCellTextForExpectedResult(
			String tableCellTextForExpectedResult) {
		this.tableCellTextForExpectedResult = tableCellTextForExpectedResult;
	}

	/**
	 * @return the tableCellTextForStepDescription
	 */
	public String getTableCellTextForStepDescription() {
		return tableCellTextForStepDescription;
	}

	/**
	 * @param tableCellTextForStepDescription
	 *            the tableCellTextForStepDescription to set
	 */
	public void setTableCellTextForStepDescription(
			String tableCellTextForStepDescription) {
		this.tableCellTextForStepDescription = tableCellTextForStepDescription;
	}

	/**
	 * @return the tableCellTextForStepGroup
	 */
	public String getTableCellTextForStepGroup() {
		return tableCellTextForStepGroup;
	}

	/**
	 * @param tableCellTextForStepGroup
	 *            the tableCellTextForStepGroup to set
	 */
	public void setTableCellTextForStepGroup(String tableCellTextForStepGroup) {
		this.tableCellTextForStepGroup = tableCellTextForStepGroup;
	}

	/**
	 * @return the tableCellTextForCallCaseId
	 */
	public String getTableCellTextForCallCaseId() {
		return tableCellTextForCallCaseId;
	}

	/**
	 * @param tableCellTextForCallCaseId
	 *            the tableCellTextForCallCaseId to set
	 */
	public void setTableCellTextForCallCaseId(
			String tableCellTextForCallCaseId) {
		this.tableCellTextForCallCaseId = tableCellTextForCallCaseId;
	}

	/**
	 * @return the tableCellTextForBaselineId
	 */
	public String getTableCellTextForBaselineId() {
		return tableCellTextForBaselineId;
	}

	/**
	 * @param tableCellTextForBaselineId
	 *            the tableCellTextForBaselineId to set
	 */
	public void setTableCellTextForBaselineId(
			String tableCellTextForBaselineId) {
		this.tableCellTextForBaselineId = tableCellTextForBaselineId;
	}

	/**
	 * @return the tableCellTextForStepName
	 */
	public String getTableCellTextForStepName() {
		return tableCellTextForStepName;
	}

	/**
	 * @param tableCellTextForStepName
	 *            the tableCellTextForStepName to set
	 */
	public void setTableCellTextForStepName(
			String tableCellTextForStepName) {
		this.tableCellTextForStepName = tableCellTextForStepName;
	}

	/**
	 * @return the tableCellTextForPreCondition
	 */
	public String getTableCellTextForPreCondition() {
		return tableCellTextForPreCondition;
	}

	/**
	 * @param tableCellTextForPreCondition
	 *            the tableCellTextForPreCondition to set
	 */
	public void setTableCellTextForPreCondition(
			String tableCellTextForPreCondition) {
		this.tableCellTextForPreCondition = tableCellTextForPreCondition;
	}

	/**
	 * @return the tableCellTextForPostCondition
	 */
	public String getTableCellTextForPostCondition() {
		return tableCellTextForPostCondition;
	}

	/**
	 * @param tableCellTextForPostCondition
	 *            the tableCellTextForPostCondition to set
	 */
	public void setTableCellTextForPostCondition(
			String tableCellTextForPostCondition) {
		this.tableCellTextForPostCondition = tableCellTextForPostCondition;
	}

	/**
	 * @return the tableCellTextForRunMode
	 */
	public String getTableCellTextForRunMode() {
		return tableCellTextForRunMode;
	}

	/**
	 * @param tableCellTextForRunMode
	 *            the tableCellTextForRunMode to set
	 */
	public void setTableCellTextForRunMode(String tableCellTextForRunMode) {
		this.tableCellTextForRunMode = tableCellTextForRunMode;
	}

	/**
	 * @return the tableCellTextForAutomationEngine
	 */
	public String getTableCellTextForAutomationEngine() {
		return tableCellTextForAutomationEngine;
	}

	/**
	 * @param tableCellTextForAutomationEngine
	 *            the tableCellTextForAutomationEngine to set
	 */
	public void setTableCellTextForAutomationEngine(
			String tableCellTextForAutomationEngine) {
		this.tableCellTextForAutomationEngine = tableCellTextForAutomationEngine;
	}

	/**
	 * @return the tableCellTextForTestType
	 */
	public String getTableCellTextForTestType() {
		return tableCellTextForTestType;
	}

	/**
	 * @param tableCellTextForTestType
	 *            the tableCellTextForTestType to set
	 */
	public void setTableCellTextForTestType(String tableCellTextForTestType) {
		this.tableCellTextForTestType = tableCellTextForTestType;
	}

	/**
	 * @return the defaultTestType
	 */
	public Long getDefaultTestType() {
		return defaultTestType;
	}

	/**
	 * @param defaultTestType
	 *            the defaultTestType to set
	 */
	public void setDefaultTestType(Long defaultTestType) {
		this.defaultTestType = defaultTestType;
	}

	/**
	 * @return the defaultRunMode
	 */
	public Long getDefaultRunMode() {
		return defaultRunMode;
	}

	/**
	 * @param defaultRunMode
	 *            the defaultRunMode to set
	 */
	public void setDefaultRunMode(Long defaultRunMode) {
		this.defaultRunMode = defaultRunMode;
	}

	/**
	 * @return the defaultAutomationEngine
	 */
	public Long getDefaultAutomationEngine() {
		return defaultAutomationEngine;
	}

	/**
	 * @param defaultAutomationEngine
	 *            the defaultAutomationEngine to set
	 */
	public void setDefaultAutomationEngine(Long defaultAutomationEngine) {
		this.defaultAutomationEngine = defaultAutomationEngine;
	}

	/**
	 * @return the defaultConfiguration
	 */
	public String getDefaultConfiguration() {
		return defaultConfiguration;
	}

	/**
	 * @param defaultConfiguration
	 *            the defaultConfiguration to set
	 */
	public void setDefaultConfiguration(String defaultConfiguration) {
		this.defaultConfiguration = defaultConfiguration;
	}

	/**
	 * @return the defaultExecute
	 */
	public String getDefaultExecute() {
		return defaultExecute;
	}

	/**
	 * @param defaultExecute
	 *            the defaultExecute to set
	 */
	public void setDefaultExecute(String defaultExecute) {
		this.defaultExecute = defaultExecute;
	}

	/**
	 * @return the defaultDataSource
	 */
	public Long getDefaultDataSource() {
		return defaultDataSource;
	}

	/**
	 * @param defaultDataSource
	 *            the defaultDataSource to set
	 */
	public void setDefaultDataSource(Long defaultDataSource) {
		this.defaultDataSource = defaultDataSource;
	}

	/**
	 * @return the defaultDataRowNo
	 */
	public String getDefaultDataRowNo() {
		return defaultDataRowNo;
	}

	/**
	 * @param defaultDataRowNo
	 *            the defaultDataRowNo to set
	 */
	public void setDefaultDataRowNo(String defaultDataRowNo) {
		this.defaultDataRowNo = defaultDataRowNo;
	}

	/**
	 * @return the testCaseFolderId
	 */
	public Long getTestCaseFolderId() {
		return testCaseFolderId;
	}

	/**
	 * @param testCaseFolderId
	 *            the testCaseFolderId to set
	 */
	public void setTestCaseFolderId(Long testCaseFolderId) {
		this.testCaseFolderId = testCaseFolderId;
	}

	/**
	 * @return the tcaseStatusValues
	 */
	public List getTcaseStatusValues() {
		return tcaseStatusValues;
	}

	/**
	 * @param tcaseStatusValues
	 *            the tcaseStatusValues to set
	 */
	public void setTcaseStatusValues(List tcaseStatusValues) {
		this.tcaseStatusValues = tcaseStatusValues;
	}

	/**
	 * @return the tcasePriorityValues
	 */
	public List getTcasePriorityValues() {
		return tcasePriorityValues;
	}

	/**
	 * @param tcasePriorityValues
	 *            the tcasePriorityValues to set
	 */
	public void setTcasePriorityValues(List tcasePriorityValues) {
		this.tcasePriorityValues = tcasePriorityValues;
	}

	/**
	 * @return the tcaseTestTypeValues
	 */
	public List getTcaseTestTypeValues() {
		return tcaseTestTypeValues;
	}

	/**
	 * @param tcaseTestTypeValues
	 *            the tcaseTestTypeValues to set
	 */
	public void setTcaseTestTypeValues(List tcaseTestTypeValues) {
		this.tcaseTestTypeValues = tcaseTestTypeValues;
	}

	/**
	 * @return the tcaseRunModeValues
	 */
	public List getTcaseRunModeValues() {
		return tcaseRunModeValues;
	}

	/**
	 * @param tcaseRunModeValues
	 *            the tcaseRunModeValues to set
	 */
	public void setTcaseRunModeValues(List tcaseRunModeValues) {
		this.tcaseRunModeValues = tcaseRunModeValues;
	}

	/**
	 * @return the tcaseAutomationEngineValues
	 */
	public List getTcaseAutomationEngineValues() {
		return tcaseAutomationEngineValues;
	}

	/**
	 * @param tcaseAutomationEngineValues
	 *            the tcaseAutomationEngineValues to set
	 */
	public void setTcaseAutomationEngineValues(
			List tcaseAutomationEngineValues) {
		this.tcaseAutomationEngineValues = tcaseAutomationEngineValues;
	}

	/**
	 * @return the folderPath
	 */
	public String getFolderPath() {
		return folderPath;
	}

	/**
	 * @param folderPath the folderPath to set
	 */
	public void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
	}

	/**
	 * @return the defaultStepCustomFieldValues
	 */
	public Map getDefaultStepCustomFieldValues() {
		return defaultStepCustomFieldValues;
	}

	/**
	 * @param defaultStepCustomFieldValues the defaultStepCustomFieldValues to set
	 */
	public void setDefaultStepCustomFieldValues(Map defaultStepCustomFieldValues) {
		this.defaultStepCustomFieldValues = defaultStepCustomFieldValues;
	}

	/**
	 * @return the tableCellTextForStepCustomFields
	 */
	public Map getTableCellTextForStepCustomFields() {
		return tableCellTextForStepCustomFields;
	}

	/**
	 * @param tableCellTextForStepCustomFields the tableCellTextForStepCustomFields to set
	 */
	public void setTableCellTextForStepCustomFields(
			Map tableCellTextForStepCustomFields) {
		this.tableCellTextForStepCustomFields = tableCellTextForStepCustomFields;
	}

	/**
	 * @return the stepCustomFieldsInfo
	 */
	public EntityCustomFieldVO getStepCustomFieldsInfo() {
		return stepCustomFieldsInfo;
	}

	/**
	 * @param stepCustomFieldsInfo the stepCustomFieldsInfo to set
	 */
	public void setStepCustomFieldsInfo(EntityCustomFieldVO stepCustomFieldsInfo) {
		this.stepCustomFieldsInfo = stepCustomFieldsInfo;
	}

	/**
	 * @return the textItemsCsv
	 */
	public String getTextItemsCsv() {
		return textItemsCsv;
	}

	/**
	 * @param textItemsCsv the textItemsCsv to set
	 */
	public void setTextItemsCsv(String textItemsCsv) {
		this.textItemsCsv = textItemsCsv;
	}

	/**
	 * @return the defaultCanInitiate
	 */
	public String getDefaultCanInitiate() {
		return defaultCanInitiate;
	}

	/**
	 * @param defaultCanInitiate the defaultCanInitiate to set
	 */
	public void setDefaultCanInitiate(String defaultCanInitiate) {
		this.defaultCanInitiate = defaultCanInitiate;
	}

	/**
	 * @return the defaultSeverity
	 */
	public Long getDefaultSeverity() {
		return defaultSeverity;
	}

	/**
	 * @param defaultSeverity the defaultSeverity to set
	 */
	public void setDefaultSeverity(Long defaultSeverity) {
		this.defaultSeverity = defaultSeverity;
	}

	/**
	 * @return the tableCellTextForSummary
	 */
	public String getTableCellTextForSummary() {
		return tableCellTextForSummary;
	}

	/**
	 * @param tableCellTextForSummary the tableCellTextForSummary to set
	 */
	public void setTableCellTextForSummary(String tableCellTextForSummary) {
		this.tableCellTextForSummary = tableCellTextForSummary;
	}

	/**
	 * @return the tableCellTextForCanInitiate
	 */
	public String getTableCellTextForCanInitiate() {
		return tableCellTextForCanInitiate;
	}

	/**
	 * @param tableCellTextForCanInitiate the tableCellTextForCanInitiate to set
	 */
	public void setTableCellTextForCanInitiate(String tableCellTextForCanInitiate) {
		this.tableCellTextForCanInitiate = tableCellTextForCanInitiate;
	}

	/**
	 * @return the tableCellTextForSeverity
	 */
	public String getTableCellTextForSeverity() {
		return tableCellTextForSeverity;
	}

	/**
	 * @param tableCellTextForSeverity the tableCellTextForSeverity to set
	 */
	public void setTableCellTextForSeverity(String tableCellTextForSeverity) {
		this.tableCellTextForSeverity = tableCellTextForSeverity;
	}

	/**
	 * @return the tableCellTextForToUser
	 */
	public String getTableCellTextForToUser() {
		return tableCellTextForToUser;
	}

	/**
	 * @param tableCellTextForToUser the tableCellTextForToUser to set
	 */
	public void setTableCellTextForToUser(String tableCellTextForToUser) {
		this.tableCellTextForToUser = tableCellTextForToUser;
	}

	/**
	 * @return the tableCellTextForComments
	 */
	public String getTableCellTextForComments() {
		return tableCellTextForComments;
	}

	/**
	 * @param tableCellTextForComments the tableCellTextForComments to set
	 */
	public void setTableCellTextForComments(String tableCellTextForComments) {
		this.tableCellTextForComments = tableCellTextForComments;
	}

	/**
	 * @return the tableCellTextForFoundInBuild
	 */
	public String getTableCellTextForFoundInBuild() {
		return tableCellTextForFoundInBuild;
	}

	/**
	 * @param tableCellTextForFoundInBuild the tableCellTextForFoundInBuild to set
	 */
	public void setTableCellTextForFoundInBuild(String tableCellTextForFoundInBuild) {
		this.tableCellTextForFoundInBuild = tableCellTextForFoundInBuild;
	}

	/**
	 * @return the tableCellTextForFoundInRelease
	 */
	public String getTableCellTextForFoundInRelease() {
		return tableCellTextForFoundInRelease;
	}

	/**
	 * @param tableCellTextForFoundInRelease the tableCellTextForFoundInRelease to set
	 */
	public void setTableCellTextForFoundInRelease(
			String tableCellTextForFoundInRelease) {
		this.tableCellTextForFoundInRelease = tableCellTextForFoundInRelease;
	}

	/**
	 * @return the defaultComments
	 */
	public String getDefaultComments() {
		return defaultComments;
	}

	/**
	 * @param defaultComments the defaultComments to set
	 */
	public void setDefaultComments(String defaultComments) {
		this.defaultComments = defaultComments;
	}

	/**
	 * @return the defaultToUser
	 */
	public String getDefaultToUser() {
		return defaultToUser;
	}

	/**
	 * @param defaultToUser the defaultToUser to set
	 */
	public void setDefaultToUser(String defaultToUser) {
		this.defaultToUser = defaultToUser;
	}

	/**
	 * @return the defaultFoundInRelease
	 */
	public Long getDefaultFoundInRelease() {
		return defaultFoundInRelease;
	}

	/**
	 * @param defaultFoundInRelease the defaultFoundInRelease to set
	 */
	public void setDefaultFoundInRelease(Long defaultFoundInRelease) {
		this.defaultFoundInRelease = defaultFoundInRelease;
	}

	/**
	 * @return the defaultFoundInBuild
	 */
	public Long getDefaultFoundInBuild() {
		return defaultFoundInBuild;
	}

	/**
	 * @param defaultFoundInBuild the defaultFoundInBuild to set
	 */
	public void setDefaultFoundInBuild(Long defaultFoundInBuild) {
		this.defaultFoundInBuild = defaultFoundInBuild;
	}

	/**
	 * @return the defaultFixedBy
	 */
	public String getDefaultFixedBy() {
		return defaultFixedBy;
	}

	/**
	 * @param defaultFixedBy the defaultFixedBy to set
	 */
	public void setDefaultFixedBy(String defaultFixedBy) {
		this.defaultFixedBy = defaultFixedBy;
	}

	/**
	 * @return the defaultFixedOn
	 */
	public String getDefaultFixedOn() {
		return defaultFixedOn;
	}

	/**
	 * @param defaultFixedOn the defaultFixedOn to set
	 */
	public void setDefaultFixedOn(String defaultFixedOn) {
		this.defaultFixedOn = defaultFixedOn;
	}

	/**
	 * @return the defaultVerifiedBy
	 */
	public String getDefaultVerifiedBy() {
		return defaultVerifiedBy;
	}

	/**
	 * @param defaultVerifiedBy the defaultVerifiedBy to set
	 */
	public void setDefaultVerifiedBy(String defaultVerifiedBy) {
		this.defaultVerifiedBy = defaultVerifiedBy;
	}

	/**
	 * @return the defaultVerifiedOn
	 */
	public String getDefaultVerifiedOn() {
		return defaultVerifiedOn;
	}

	/**
	 * @param defaultVerifiedOn the defaultVerifiedOn to set
	 */
	public void setDefaultVerifiedOn(String defaultVerifiedOn) {
		this.defaultVerifiedOn = defaultVerifiedOn;
	}

	/**
	 * @return the defaultReportedBy
	 */
	public String getDefaultReportedBy() {
		return defaultReportedBy;
	}

	/**
	 * @param defaultReportedBy the defaultReportedBy to set
	 */
	public void setDefaultReportedBy(String defaultReportedBy) {
		this.defaultReportedBy = defaultReportedBy;
	}

	/**
	 * @return the defaultToReportedOn
	 */
	public String getDefaultReportedOn() {
		// Reads defaultToReportedOn, the same field as getDefaultToReportedOn. The two getter
		// names are interchangeable.
		return defaultToReportedOn;
	}

	/**
	 * @param defaultToReportedOn the defaultToReportedOn to set
	 */
	public void setDefaultReportedOn(String defaultToReportedOn) {
		// Writes the same field as setDefaultToReportedOn, so whichever of the two setters runs
		// last decides the value.
		this.defaultToReportedOn = defaultToReportedOn;
	}

	/**
	 * @return the defaultRoutingCriterion
	 */
	public String getDefaultRoutingCriterion() {
		return defaultRoutingCriterion;
	}

	/**
	 * @param defaultRoutingCriterion the defaultRoutingCriterion to set
	 */
	public void setDefaultRoutingCriterion(String defaultRoutingCriterion) {
		this.defaultRoutingCriterion = defaultRoutingCriterion;
	}

	/**
	 * @return the defaultFixedInRelease
	 */
	public Long getDefaultFixedInRelease() {
		return defaultFixedInRelease;
	}

	/**
	 * @param defaultFixedInRelease the defaultFixedInRelease to set
	 */
	public void setDefaultFixedInRelease(Long defaultFixedInRelease) {
		this.defaultFixedInRelease = defaultFixedInRelease;
	}

	/**
	 * @return the defaultFixedInBuild
	 */
	public Long getDefaultFixedInBuild() {
		return defaultFixedInBuild;
	}

	/**
	 * @param defaultFixedInBuild the defaultFixedInBuild to set
	 */
	public void setDefaultFixedInBuild(Long defaultFixedInBuild) {
		this.defaultFixedInBuild = defaultFixedInBuild;
	}

	/**
	 * @return the defaultFromStep
	 */
	public String getDefaultFromStep() {
		return defaultFromStep;
	}

	/**
	 * @param defaultFromStep the defaultFromStep to set
	 */
	public void setDefaultFromStep(String defaultFromStep) {
		this.defaultFromStep = defaultFromStep;
	}

	/**
	 * @return the tableCellTextForFixedOn
	 */
	public String getTableCellTextForFixedOn() {
		return tableCellTextForFixedOn;
	}

	/**
	 * @param tableCellTextForFixedOn the tableCellTextForFixedOn to set
	 */
	public void setTableCellTextForFixedOn(String tableCellTextForFixedOn) {
		this.tableCellTextForFixedOn = tableCellTextForFixedOn;
	}

	/**
	 * @return the tableCellTextForFixedBy
	 */
	public String getTableCellTextForFixedBy() {
		return tableCellTextForFixedBy;
	}

	/**
	 * @param tableCellTextForFixedBy the tableCellTextForFixedBy to set
	 */
	public void setTableCellTextForFixedBy(String tableCellTextForFixedBy) {
		this.tableCellTextForFixedBy = tableCellTextForFixedBy;
	}

	/**
	 * @return the tableCellTextForFixedInBuild
	 */
	public String getTableCellTextForFixedInBuild() {
		return tableCellTextForFixedInBuild;
	}

	/**
	 * @param tableCellTextForFixedInBuild the tableCellTextForFixedInBuild to set
	 */
	public void setTableCellTextForFixedInBuild(String tableCellTextForFixedInBuild) {
		this.tableCellTextForFixedInBuild = tableCellTextForFixedInBuild;
	}

	/**
	 * @return the tableCellTextForFixedInRelease
	 */
	public String getTableCellTextForFixedInRelease() {
		return tableCellTextForFixedInRelease;
	}

	/**
	 * @param tableCellTextForFixedInRelease the tableCellTextForFixedInRelease to set
	 */
	public void setTableCellTextForFixedInRelease(
			String tableCellTextForFixedInRelease) {
		this.tableCellTextForFixedInRelease = tableCellTextForFixedInRelease;
	}

	/**
	 * @return the tableCellTextForVerifiedBy
	 */
	public String getTableCellTextForVerifiedBy() {
		return tableCellTextForVerifiedBy;
	}

	/**
	 * @param tableCellTextForVerifiedBy the tableCellTextForVerifiedBy to set
	 */
	public void setTableCellTextForVerifiedBy(String tableCellTextForVerifiedBy) {
		this.tableCellTextForVerifiedBy = tableCellTextForVerifiedBy;
	}

	/**
	 * @return the tableCellTextForVerifiedOn
	 */
	public String getTableCellTextForVerifiedOn() {
		return tableCellTextForVerifiedOn;
	}

	/**
	 * @param tableCellTextForVerifiedOn the tableCellTextForVerifiedOn to set
	 */
	public void setTableCellTextForVerifiedOn(String tableCellTextForVerifiedOn) {
		this.tableCellTextForVerifiedOn = tableCellTextForVerifiedOn;
	}

	/**
	 * @return the tableCellTextForReportedBy
	 */
	public String getTableCellTextForReportedBy() {
		return tableCellTextForReportedBy;
	}

	/**
	 * @param tableCellTextForReportedBy the tableCellTextForReportedBy to set
	 */
	public void setTableCellTextForReportedBy(String tableCellTextForReportedBy) {
		this.tableCellTextForReportedBy = tableCellTextForReportedBy;
	}

	/**
	 * @return the tableCellTextForReportedOn
	 */
	public String getTableCellTextForReportedOn() {
		return tableCellTextForReportedOn;
	}

	/**
	 * @param tableCellTextForReportedOn the tableCellTextForReportedOn to set
	 */
	public void setTableCellTextForReportedOn(String tableCellTextForReportedOn) {
		this.tableCellTextForReportedOn = tableCellTextForReportedOn;
	}

	/**
	 * @return the tableCellTextForFromStep
	 */
	public String getTableCellTextForFromStep() {
		return tableCellTextForFromStep;
	}

	/**
	 * @param tableCellTextForFromStep the tableCellTextForFromStep to set
	 */
	public void setTableCellTextForFromStep(String tableCellTextForFromStep) {
		this.tableCellTextForFromStep = tableCellTextForFromStep;
	}

	/**
	 * @return the tableCellTextForRoutingCriterion
	 */
	public String getTableCellTextForRoutingCriterion() {
		return tableCellTextForRoutingCriterion;
	}

	/**
	 * @param tableCellTextForRoutingCriterion the tableCellTextForRoutingCriterion to set
	 */
	public void setTableCellTextForRoutingCriterion(
			String tableCellTextForRoutingCriterion) {
		this.tableCellTextForRoutingCriterion = tableCellTextForRoutingCriterion;
	}

	/**
	 * @return the defaultRelease
	 */
	public Long getDefaultRelease() {
		return defaultRelease;
	}

	/**
	 * @param defaultRelease the defaultRelease to set
	 */
	public void setDefaultRelease(Long defaultRelease) {
		this.defaultRelease = defaultRelease;
	}

	/**
	 * @return the defaultBuild
	 */
	public Long getDefaultBuild() {
		return defaultBuild;
	}

	/**
	 * @param defaultBuild the defaultBuild to set
	 */
	public void setDefaultBuild(Long defaultBuild) {
		this.defaultBuild = defaultBuild;
	}

	/**
	 * @return the defaultTestCycle
	 */
	public Long getDefaultTestCycle() {
		return defaultTestCycle;
	}

	/**
	 * @param defaultTestCycle the defaultTestCycle to set
	 */
	public void setDefaultTestCycle(Long defaultTestCycle) {
		this.defaultTestCycle = defaultTestCycle;
	}

	/**
	 * @return the defaultTestSuite
	 */
	public Long getDefaultTestSuite() {
		return defaultTestSuite;
	}

	/**
	 * @param defaultTestSuite the defaultTestSuite to set
	 */
	public void setDefaultTestSuite(Long defaultTestSuite) {
		this.defaultTestSuite = defaultTestSuite;
	}

	/**
	 * @return the defaultRunStatus
	 */
	public Long getDefaultRunStatus() {
		return defaultRunStatus;
	}

	/**
	 * @param defaultRunStatus the defaultRunStatus to set
	 */
	public void setDefaultRunStatus(Long defaultRunStatus) {
		this.defaultRunStatus = defaultRunStatus;
	}

	/**
	 * @return the defaultStepExecutionStatus
	 */
	public Long getDefaultStepExecutionStatus() {
		return defaultStepExecutionStatus;
	}

	/**
	 * @param defaultStepExecutionStatus the defaultStepExecutionStatus to set
	 */
	public void setDefaultStepExecutionStatus(Long defaultStepExecutionStatus) {
		this.defaultStepExecutionStatus = defaultStepExecutionStatus;
	}

	/**
	 * @return the defaultTestId
	 */
	public String getDefaultTestId() {
		return defaultTestId;
	}

	/**
	 * @param defaultTestId the defaultTestId to set
	 */
	public void setDefaultTestId(String defaultTestId) {
		this.defaultTestId = defaultTestId;
	}

	/**
	 * @return the defaultCaseId
	 */
	public String getDefaultCaseId() {
		return defaultCaseId;
	}

	/**
	 * @param defaultCaseId the defaultCaseId to set
	 */
	public void setDefaultCaseId(String defaultCaseId) {
		this.defaultCaseId = defaultCaseId;
	}

	/**
	 * @return the defaultTestedBy
	 */
	public String getDefaultTestedBy() {
		return defaultTestedBy;
	}

	/**
	 * @param defaultTestedBy the defaultTestedBy to set
	 */
	public void setDefaultTestedBy(String defaultTestedBy) {
		this.defaultTestedBy = defaultTestedBy;
	}

	/**
	 * @return the defaultStartTime
	 */
	public String getDefaultStartTime() {
		return defaultStartTime;
	}

	/**
	 * @param defaultStartTime the defaultStartTime to set
	 */
	public void setDefaultStartTime(String defaultStartTime) {
		this.defaultStartTime = defaultStartTime;
	}

	/**
	 * @return the defaultEndTime
	 */
	public String getDefaultEndTime() {
		return defaultEndTime;
	}

	/**
	 * @param defaultEndTime the defaultEndTime to set
	 */
	public void setDefaultEndTime(String defaultEndTime) {
		this.defaultEndTime = defaultEndTime;
	}

	/**
	 * @return the defaultStepExecutedOn
	 */
	public String getDefaultStepExecutedOn() {
		return defaultStepExecutedOn;
	}

	/**
	 * @param defaultStepExecutedOn the defaultStepExecutedOn to set
	 */
	public void setDefaultStepExecutedOn(String defaultStepExecutedOn) {
		this.defaultStepExecutedOn = defaultStepExecutedOn;
	}

	/**
	 * @return the defaultActualResult
	 */
	public String getDefaultActualResult() {
		return defaultActualResult;
	}

	/**
	 * @param defaultActualResult the defaultActualResult to set
	 */
	public void setDefaultActualResult(String defaultActualResult) {
		this.defaultActualResult = defaultActualResult;
	}

	/**
	 * @return the defaultDefectId
	 */
	public String getDefaultDefectId() {
		return defaultDefectId;
	}

	/**
	 * @param defaultDefectId the defaultDefectId to set
	 */
	public void setDefaultDefectId(String defaultDefectId) {
		this.defaultDefectId = defaultDefectId;
	}

	/**
	 * @return the defaultStepNo
	 */
	public String getDefaultStepNo() {
		return defaultStepNo;
	}

	/**
	 * @param defaultStepNo the defaultStepNo to set
	 */
	public void setDefaultStepNo(String defaultStepNo) {
		this.defaultStepNo = defaultStepNo;
	}

	/**
	 * @return the tableCellTextForRelease
	 */
	public String getTableCellTextForRelease() {
		return tableCellTextForRelease;
	}

	/**
	 * @param tableCellTextForRelease the tableCellTextForRelease to set
	 */
	public void setTableCellTextForRelease(String tableCellTextForRelease) {
		this.tableCellTextForRelease = tableCellTextForRelease;
	}

	/**
	 * @return the tableCellTextForBuild
	 */
	public String getTableCellTextForBuild() {
		return tableCellTextForBuild;
	}

	/**
	 * @param tableCellTextForBuild the tableCellTextForBuild to set
	 */
	public void setTableCellTextForBuild(String tableCellTextForBuild) {
		this.tableCellTextForBuild = tableCellTextForBuild;
	}

	/**
	 * @return the tableCellTextForTestCycle
	 */
	public String getTableCellTextForTestCycle() {
		return tableCellTextForTestCycle;
	}

	/**
	 * @param tableCellTextForTestCycle the tableCellTextForTestCycle to set
	 */
	public void setTableCellTextForTestCycle(String tableCellTextForTestCycle) {
		this.tableCellTextForTestCycle = tableCellTextForTestCycle;
	}

	/**
	 * @return the tableCellTextForTestSuite
	 */
	public String getTableCellTextForTestSuite() {
		return tableCellTextForTestSuite;
	}

	/**
	 * @param tableCellTextForTestSuite the tableCellTextForTestSuite to set
	 */
	public void setTableCellTextForTestSuite(String tableCellTextForTestSuite) {
		this.tableCellTextForTestSuite = tableCellTextForTestSuite;
	}

	/**
	 * @return the tableCellTextForTestId
	 */
	public String getTableCellTextForTestId() {
		return tableCellTextForTestId;
	}

	/**
	 * @param tableCellTextForTestId the tableCellTextForTestId to set
	 */
	public void setTableCellTextForTestId(String tableCellTextForTestId) {
		this.tableCellTextForTestId = tableCellTextForTestId;
	}

	/**
	 * @return the tableCellTextForCaseId
	 */
	public String getTableCellTextForCaseId() {
		return tableCellTextForCaseId;
	}

	/**
	 * @param tableCellTextForCaseId the tableCellTextForCaseId to set
	 */
	public void setTableCellTextForCaseId(String tableCellTextForCaseId) {
		this.tableCellTextForCaseId = tableCellTextForCaseId;
	}

	/**
	 * @return the tableCellTextForRunStatus
	 */
	public String getTableCellTextForRunStatus() {
		return tableCellTextForRunStatus;
	}

	/**
	 * @param tableCellTextForRunStatus the tableCellTextForRunStatus to set
	 */
	public void setTableCellTextForRunStatus(String tableCellTextForRunStatus) {
		this.tableCellTextForRunStatus = tableCellTextForRunStatus;
	}

	/**
	 * @return the tableCellTextForStartTime
	 */
	public String getTableCellTextForStartTime() {
		return tableCellTextForStartTime;
	}

	/**
	 * @param tableCellTextForStartTime the tableCellTextForStartTime to set
	 */
	public void setTableCellTextForStartTime(String tableCellTextForStartTime) {
		this.tableCellTextForStartTime = tableCellTextForStartTime;
	}

	/**
	 * @return the tableCellTextForEndTime
	 */
	public String getTableCellTextForEndTime() {
		return tableCellTextForEndTime;
	}

	/**
	 * @param tableCellTextForEndTime the tableCellTextForEndTime to set
	 */
	public void setTableCellTextForEndTime(String tableCellTextForEndTime) {
		this.tableCellTextForEndTime = tableCellTextForEndTime;
	}

	/**
	 * @return the tableCellTextForTestedBy
	 */
	public String getTableCellTextForTestedBy() {
		return tableCellTextForTestedBy;
	}

	/**
	 * @param tableCellTextForTestedBy the tableCellTextForTestedBy to set
	 */
	public void setTableCellTextForTestedBy(String tableCellTextForTestedBy) {
		this.tableCellTextForTestedBy = tableCellTextForTestedBy;
	}

	/**
	 * @return the tableCellTextForStepNo
	 */
	public String getTableCellTextForStepNo() {
		return tableCellTextForStepNo;
	}

	/**
	 * @param tableCellTextForStepNo the tableCellTextForStepNo to set
	 */
	public void setTableCellTextForStepNo(String tableCellTextForStepNo) {
		this.tableCellTextForStepNo = tableCellTextForStepNo;
	}

	/**
	 * @return the tableCellTextForStepExecutedOn
	 */
	public String getTableCellTextForStepExecutedOn() {
		return tableCellTextForStepExecutedOn;
	}

	/**
	 * @param tableCellTextForStepExecutedOn the tableCellTextForStepExecutedOn to set
	 */
	public void setTableCellTextForStepExecutedOn(
			String tableCellTextForStepExecutedOn) {
		this.tableCellTextForStepExecutedOn = tableCellTextForStepExecutedOn;
	}

	/**
	 * @return the tableCellTextForStepExecutionStatus
	 */
	public String getTableCellTextForStepExecutionStatus() {
		return tableCellTextForStepExecutionStatus;
	}

	/**
	 * @param tableCellTextForStepExecutionStatus the tableCellTextForStepExecutionStatus to set
	 */
	public void setTableCellTextForStepExecutionStatus(
			String tableCellTextForStepExecutionStatus) {
		this.tableCellTextForStepExecutionStatus = tableCellTextForStepExecutionStatus;
	}

	/**
	 * @return the tableCellTextForActualResult
	 */
	public String getTableCellTextForActualResult() {
		return tableCellTextForActualResult;
	}

	/**
	 * @param tableCellTextForActualResult the tableCellTextForActualResult to set
	 */
	public void setTableCellTextForActualResult(String tableCellTextForActualResult) {
		this.tableCellTextForActualResult = tableCellTextForActualResult;
	}

	/**
	 * @return the tableCellTextForDefectId
	 */
	public String getTableCellTextForDefectId() {
		return tableCellTextForDefectId;
	}

	/**
	 * @param tableCellTextForDefectId the tableCellTextForDefectId to set
	 */
	public void setTableCellTextForDefectId(String tableCellTextForDefectId) {
		this.tableCellTextForDefectId = tableCellTextForDefectId;
	}

	/**
	 * @return the texecReleaseValues
	 */
	public List getTexecReleaseValues() {
		return texecReleaseValues;
	}

	/**
	 * @param texecReleaseValues the texecReleaseValues to set
	 */
	public void setTexecReleaseValues(List texecReleaseValues) {
		this.texecReleaseValues = texecReleaseValues;
	}

	/**
	 * @return the texecRunStatusValues
	 */
	public List getTexecRunStatusValues() {
		return texecRunStatusValues;
	}

	/**
	 * @param texecRunStatusValues the texecRunStatusValues to set
	 */
	public void setTexecRunStatusValues(List texecRunStatusValues) {
		this.texecRunStatusValues = texecRunStatusValues;
	}

	/**
	 * @return the texecStepExecutionStatusValues
	 */
	public List getTexecStepExecutionStatusValues() {
		return texecStepExecutionStatusValues;
	}

	/**
	 * @param texecStepExecutionStatusValues the texecStepExecutionStatusValues to set
	 */
	public void setTexecStepExecutionStatusValues(
			List texecStepExecutionStatusValues) {
		this.texecStepExecutionStatusValues = texecStepExecutionStatusValues;
	}

	/**
	 * @return the tableCellTextForLinkedDocuments
	 */
	public String getTableCellTextForLinkedDocuments() {
		return tableCellTextForLinkedDocuments;
	}

	/**
	 * @param tableCellTextForLinkedDocuments
	 *            the tableCellTextForLinkedDocuments to set
	 */
	public void setTableCellTextForLinkedDocuments(
			String tableCellTextForLinkedDocuments) {
		this.tableCellTextForLinkedDocuments = tableCellTextForLinkedDocuments;
	}

	/**
	 * @return the defaultCheckInComments
	 */
	public String getDefaultCheckInComments() {
		return defaultCheckInComments;
	}

	/**
	 * @param defaultCheckInComments
	 *            the defaultCheckInComments to set
	 */
	public void setDefaultCheckInComments(String defaultCheckInComments) {
		this.defaultCheckInComments = defaultCheckInComments;
	}

	/**
	 * @return the defaultType
	 */
	public Long getDefaultType() {
		return defaultType;
	}

	/**
	 * @param defaultType
	 *            the defaultType to set
	 */
	public void setDefaultType(Long defaultType) {
		this.defaultType = defaultType;
	}

	/**
	 * @return the docFolderId
	 */
	public Long getDocFolderId() {
		return docFolderId;
	}

	/**
	 * @param docFolderId
	 *            the docFolderId to set
	 */
	public void setDocFolderId(Long docFolderId) {
		this.docFolderId = docFolderId;
	}

	/**
	 * @return the inputZip
	 */
	public AttachmentVO getInputZip() {
		return inputZip;
	}

	/**
	 * @param inputZip
	 *            the inputZip to set
	 */
	public void setInputZip(AttachmentVO inputZip) {
		this.inputZip = inputZip;
	}

	/**
	 * @return the userPK
	 */
	public Long getUserPK() {
		return userPK;
	}

	/**
	 * @param userPK
	 *            the userPK to set
	 */
	public void setUserPK(Long userPK) {
		this.userPK = userPK;
	}

	/**
	 * @return the defaultFoundInReleaseArray
	 */
	public String[] getDefaultFoundInReleaseArray() {
		return defaultFoundInReleaseArray;
	}

	/**
	 * @param defaultFoundInReleaseArray
	 *            the defaultFoundInReleaseArray to set
	 */
	public void setDefaultFoundInReleaseArray(
			String[] defaultFoundInReleaseArray) {
		this.defaultFoundInReleaseArray = defaultFoundInReleaseArray;
	}

	/**
	 * @return the defaultFixedInReleaseArray
	 */
	public String[] getDefaultFixedInReleaseArray() {
		return defaultFixedInReleaseArray;
	}

	/**
	 * @param defaultFixedInReleaseArray
	 *            the defaultFixedInReleaseArray to set
	 */
	public void setDefaultFixedInReleaseArray(
			String[] defaultFixedInReleaseArray) {
		this.defaultFixedInReleaseArray = defaultFixedInReleaseArray;
	}

	/**
	 * @return the tableCellTextForFoundInReleaseArray
	 */
	public String[] getTableCellTextForFoundInReleaseArray() {
		return tableCellTextForFoundInReleaseArray;
	}

	/**
	 * @param tableCellTextForFoundInReleaseArray
	 *            the tableCellTextForFoundInReleaseArray to set
	 */
	public void setTableCellTextForFoundInReleaseArray(
			String[] tableCellTextForFoundInReleaseArray) {
		this.tableCellTextForFoundInReleaseArray = tableCellTextForFoundInReleaseArray;
	}

	/**
	 * @return the tableCellTextForFixedInReleaseArray
	 */
	public String[] getTableCellTextForFixedInReleaseArray() {
		return tableCellTextForFixedInReleaseArray;
	}

	/**
	 * @param tableCellTextForFixedInReleaseArray
	 *            the tableCellTextForFixedInReleaseArray to set
	 */
	public void setTableCellTextForFixedInReleaseArray(
			String[] tableCellTextForFixedInReleaseArray) {
		this.tableCellTextForFixedInReleaseArray = tableCellTextForFixedInReleaseArray;
	}

	/**
	 * @return the defaultReleaseArray
	 */
	public String[] getDefaultReleaseArray() {
		return defaultReleaseArray;
	}

	/**
	 * @param defaultReleaseArray the defaultReleaseArray to set
	 */
	public void setDefaultReleaseArray(String[] defaultReleaseArray) {
		this.defaultReleaseArray = defaultReleaseArray;
	}

	/**
	 * @return the tableCellTextForReleaseArray
	 */
	public String[] getTableCellTextForReleaseArray() {
		return tableCellTextForReleaseArray;
	}

	/**
	 * @param tableCellTextForReleaseArray the tableCellTextForReleaseArray to set
	 */
	public void setTableCellTextForReleaseArray(String[] tableCellTextForReleaseArray) {
		this.tableCellTextForReleaseArray = tableCellTextForReleaseArray;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @return the testDataId
	 */
	public Long getTestDataId() {
		return testDataId;
	}

	/**
	 * @param testDataId the testDataId to set
	 */
	public void setTestDataId(Long testDataId) {
		this.testDataId = testDataId;
	}

	/**
	 * @return the testSuitesMap
	 */
	public Map getTestSuitesMap() {
		return testSuitesMap;
	}

	/**
	 * @param testSuitesMap the testSuitesMap to set
	 */
	public void setTestSuitesMap(Map testSuitesMap) {
		this.testSuitesMap = testSuitesMap;
	}

	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * @param relFileName the fileName to set
	 */
	public void setFileName(String relFileName) {
		this.fileName = relFileName;
	}

	/**
	 * @return the defaultName
	 */
	public String getDefaultName() {
		return defaultName;
	}

	/**
	 * @param defaultRequiredName the defaultName to set
	 */
	public void setDefaultName(String defaultRequiredName) {
		this.defaultName = defaultRequiredName;
	}

	/**
	 * @return the defaultToReportedOn
	 */
	public String getDefaultToReportedOn() {
		return defaultToReportedOn;
	}

	/**
	 * @param defaultReportedOn the defaultToReportedOn to set
	 */
	public void setDefaultToReportedOn(String defaultReportedOn) {
		this.defaultToReportedOn = defaultReportedOn;
	}

	/**
	 * @return the defaultDescription
	 */
	public String getDefaultDescription() {
		return defaultDescription;
	}

	/**
	 * @param defaultDescription the defaultDescription to set
	 */
	public void setDefaultDescription(String defaultDescription) {
		this.defaultDescription = defaultDescription;
	}

	/**
	 * @return the defaultLabels
	 */
	public String getDefaultLabels() {
		return defaultLabels;
	}

	/**
	 * @param importLabels the defaultLabels to set
	 */
	public void setDefaultLabels(String importLabels) {
		this.defaultLabels = importLabels;
	}

	/**
	 * @return the defaultPreRequisites
	 */
	public String getDefaultPreRequisites() {
		return defaultPreRequisites;
	}

	/**
	 * @param defaultPreRequisites the defaultPreRequisites to set
	 */
	public void setDefaultPreRequisites(String defaultPreRequisites) {
		this.defaultPreRequisites = defaultPreRequisites;
	}

	/**
	 * @return the defaultPostCondition
	 */
	public String getDefaultPostCondition() {
		return defaultPostCondition;
	}

	/**
	 * @param defaultPostCondition the defaultPostCondition to set
	 */
	public void setDefaultPostCondition(String defaultPostCondition) {
		this.defaultPostCondition = defaultPostCondition;
	}

	/**
	 * @return the defaultReqCoverage
	 */
	public String getDefaultReqCoverage() {
		return defaultReqCoverage;
	}

	/**
	 * @param defaultLinkedRequirementId the defaultReqCoverage to set
	 */
	public void setDefaultReqCoverage(String defaultLinkedRequirementId) {
		this.defaultReqCoverage = defaultLinkedRequirementId;
	}

	/**
	 * @return the defaultPreCondition
	 */
	public String getDefaultPreCondition() {
		return defaultPreCondition;
	}

	/**
	 * @param defaultPreCondition the defaultPreCondition to set
	 */
	public void setDefaultPreCondition(String defaultPreCondition) {
		this.defaultPreCondition = defaultPreCondition;
	}

	/**
	 * @return the defaultReversePreCondition
	 */
	public String getDefaultReversePreCondition() {
		return defaultReversePreCondition;
	}

	/**
	 * @param defaultReversePreCondition the defaultReversePreCondition to set
	 */
	public void setDefaultReversePreCondition(String defaultReversePreCondition) {
		this.defaultReversePreCondition = defaultReversePreCondition;
	}

	/**
	 * @return the defaultLinkedDocuments
	 */
	public String getDefaultLinkedDocuments() {
		return defaultLinkedDocuments;
	}

	/**
	 * @param defaultLinkedDocuments the defaultLinkedDocuments to set
	 */
	public void setDefaultLinkedDocuments(String defaultLinkedDocuments) {
		this.defaultLinkedDocuments = defaultLinkedDocuments;
	}

	/**
	 * @return the defaultLinkedDefects
	 */
	public String getDefaultLinkedDefects() {
		return defaultLinkedDefects;
	}

	/**
	 * @param defaultLinkedDefects the defaultLinkedDefects to set
	 */
	public void setDefaultLinkedDefects(String defaultLinkedDefects) {
		this.defaultLinkedDefects = defaultLinkedDefects;
	}

	/**
	 * @return the defaultAutomationEngineDomainId
	 */
	public String getDefaultAutomationEngineDomainId() {
		return defaultAutomationEngineDomainId;
	}

	/**
	 * @param defaultAutomationEngineDomainId the defaultAutomationEngineDomainId to set
	 */
	public void setDefaultAutomationEngineDomainId(String defaultAutomationEngineDomainId) {
		this.defaultAutomationEngineDomainId = defaultAutomationEngineDomainId;
	}
	public String getTestCaseCSV() {
		return testCaseCSV;
	}
	
	public void setTestCaseCSV(String testCaseCSV) {
		this.testCaseCSV = testCaseCSV;
	}
	public Long getPreferenceId() {
		return preferenceId;
	}
	public void setPreferenceId(Long preferenceId) {
		this.preferenceId = preferenceId;
	}

	/**
	 * @return the tableCellTextForEstimate
	 */
	public String getTableCellTextForEstimate() {
		return tableCellTextForEstimate;
	}

	/**
	 * @param tableCellTextForEstimate the tableCellTextForEstimate to set
	 */
	public void setTableCellTextForEstimate(String tableCellTextForEstimate) {
		this.tableCellTextForEstimate = tableCellTextForEstimate;
	}

	/**
	 * @return the tableCellTextForAccCriteria
	 */
	public String getTableCellTextForAccCriteria() {
		return tableCellTextForAccCriteria;
	}

	/**
	 * @param tableCellTextForAccCriteria the tableCellTextForAccCriteria to set
	 */
	public void setTableCellTextForAccCriteria(String tableCellTextForAccCriteria) {
		this.tableCellTextForAccCriteria = tableCellTextForAccCriteria;
	}

	/**
	 * @return the tableCellTextForOwnerCombo
	 */
	public String getTableCellTextForOwnerCombo() {
		return tableCellTextForOwnerCombo;
	}

	/**
	 * @param tableCellTextForOwnerCombo the tableCellTextForOwnerCombo to set
	 */
	public void setTableCellTextForOwnerCombo(String tableCellTextForOwnerCombo) {
		this.tableCellTextForOwnerCombo = tableCellTextForOwnerCombo;
	}

	/**
	 * @return the tableCellTextForItemType
	 */
	public String getTableCellTextForItemType() {
		return tableCellTextForItemType;
	}

	/**
	 * @param tableCellTextForItemType the tableCellTextForItemType to set
	 */
	public void setTableCellTextForItemType(String tableCellTextForItemType) {
		this.tableCellTextForItemType = tableCellTextForItemType;
	}

	/**
	 * @return the defaultProjectUser
	 */
	public String getDefaultProjectUser() {
		return defaultProjectUser;
	}

	/**
	 * @param defaultProjectUser the defaultProjectUser to set
	 */
	public void setDefaultProjectUser(String defaultProjectUser) {
		this.defaultProjectUser = defaultProjectUser;
	}

	/**
	 * @return the defaultItemType
	 */
	public Long getDefaultItemType() {
		return defaultItemType;
	}

	/**
	 * @param defaultItemType the defaultItemType to set
	 */
	public void setDefaultItemType(Long defaultItemType) {
		this.defaultItemType = defaultItemType;
	}

	/**
	 * @return the defaultEstimate
	 */
	public Long getDefaultEstimate() {
		return defaultEstimate;
	}

	/**
	 * @param defaultEstimate the defaultEstimate to set
	 */
	public void setDefaultEstimate(Long defaultEstimate) {
		this.defaultEstimate = defaultEstimate;
	}

	/**
	 * @return the projectUserValues
	 */
	public List getProjectUserValues() {
		return projectUserValues;
	}

	/**
	 * @param projectUserValues the projectUserValues to set
	 */
	public void setProjectUserValues(List projectUserValues) {
		this.projectUserValues = projectUserValues;
	}

	/**
	 * @return the backlogItemTypeValues
	 */
	public List getBacklogItemTypeValues() {
		return backlogItemTypeValues;
	}

	/**
	 * @param backlogItemTypeValues the backlogItemTypeValues to set
	 */
	public void setBacklogItemTypeValues(List backlogItemTypeValues) {
		this.backlogItemTypeValues = backlogItemTypeValues;
	}

	/**
	 * @return the processOwner
	 */
	public boolean isProcessOwner() {
		return processOwner;
	}

	/**
	 * @param processOwner the processOwner to set
	 */
	public void setProcessOwner(boolean processOwner) {
		this.processOwner = processOwner;
	}

	/**
	 * @return the tableCellTextForRelLvlOne
	 */
	public String getTableCellTextForRelLvlOne() {
		return tableCellTextForRelLvlOne;
	}

	/**
	 * @param tableCellTextForRelLvlOne the tableCellTextForRelLvlOne to set
	 */
	public void setTableCellTextForRelLvlOne(String tableCellTextForRelLvlOne) {
		this.tableCellTextForRelLvlOne = tableCellTextForRelLvlOne;
	}

	/**
	 * @return the tableCellTextForRelLvlTwo
	 */
	public String getTableCellTextForRelLvlTwo() {
		return tableCellTextForRelLvlTwo;
	}

	/**
	 * @param tableCellTextForRelLvlTwo the tableCellTextForRelLvlTwo to set
	 */
	public void setTableCellTextForRelLvlTwo(String tableCellTextForRelLvlTwo) {
		this.tableCellTextForRelLvlTwo = tableCellTextForRelLvlTwo;
	}

	/**
	 * @return the tableCellTextForRaftConfiguration
	 */
	public String getTableCellTextForRaftConfiguration() {
		return tableCellTextForRaftConfiguration;
	}

	/**
	 * @param tableCellTextForRaftConfiguration the tableCellTextForRaftConfiguration to set
	 */
	public void setTableCellTextForRaftConfiguration(
			String tableCellTextForRaftConfiguration) {
		this.tableCellTextForRaftConfiguration = tableCellTextForRaftConfiguration;
	}

	/**
	 * @return the tableCellTextForRaftDataSource
	 */
	public String getTableCellTextForRaftDataSource() {
		return tableCellTextForRaftDataSource;
	}

	/**
	 * @param tableCellTextForRaftDataSource the tableCellTextForRaftDataSource to set
	 */
	public void setTableCellTextForRaftDataSource(
			String tableCellTextForRaftDataSource) {
		this.tableCellTextForRaftDataSource = tableCellTextForRaftDataSource;
	}

	/**
	 * @return the tableCellTextForRaftTestDataRowNo
	 */
	public String getTableCellTextForRaftTestDataRowNo() {
		return tableCellTextForRaftTestDataRowNo;
	}

	/**
	 * @param tableCellTextForRaftTestDataRowNo the tableCellTextForRaftTestDataRowNo to set
	 */
	public void setTableCellTextForRaftTestDataRowNo(
			String tableCellTextForRaftTestDataRowNo) {
		this.tableCellTextForRaftTestDataRowNo = tableCellTextForRaftTestDataRowNo;
	}

	/**
	 * @return the tableCellTextForRaftDescription
	 */
	public String getTableCellTextForRaftDescription() {
		return tableCellTextForRaftDescription;
	}

	/**
	 * @param tableCellTextForRaftDescription the tableCellTextForRaftDescription to set
	 */
	public void setTableCellTextForRaftDescription(
			String tableCellTextForRaftDescription) {
		this.tableCellTextForRaftDescription = tableCellTextForRaftDescription;
	}

	/**
	 * @return the tableCellTextForRaftCallCaseId
	 */
	public String getTableCellTextForRaftCallCaseId() {
		return tableCellTextForRaftCallCaseId;
	}

	/**
	 * @param tableCellTextForRaftCallCaseId the tableCellTextForRaftCallCaseId to set
	 */
	public void setTableCellTextForRaftCallCaseId(
			String tableCellTextForRaftCallCaseId) {
		this.tableCellTextForRaftCallCaseId = tableCellTextForRaftCallCaseId;
	}

	/**
	 * @return the tableCellTextForRaftAction
	 */
	public String getTableCellTextForRaftAction() {
		return tableCellTextForRaftAction;
	}

	/**
	 * @param tableCellTextForRaftAction the tableCellTextForRaftAction to set
	 */
	public void setTableCellTextForRaftAction(String tableCellTextForRaftAction) {
		this.tableCellTextForRaftAction = tableCellTextForRaftAction;
	}

	/**
	 * @return the tableCellTextForRaftObject
	 */
	public String getTableCellTextForRaftObject() {
		return tableCellTextForRaftObject;
	}

	/**
	 * @param tableCellTextForRaftObject the tableCellTextForRaftObject to set
	 */
	public void setTableCellTextForRaftObject(String tableCellTextForRaftObject) {
		this.tableCellTextForRaftObject = tableCellTextForRaftObject;
	}

	/**
	 * @return the tableCellTextForRaftGoTo
	 */
	public String getTableCellTextForRaftGoTo() {
		return tableCellTextForRaftGoTo;
	}

	/**
	 * @param tableCellTextForRaftGoTo the tableCellTextForRaftGoTo to set
	 */
	public void setTableCellTextForRaftGoTo(String tableCellTextForRaftGoTo) {
		this.tableCellTextForRaftGoTo = tableCellTextForRaftGoTo;
	}

	/**
	 * @return the tableCellTextForRaftValues
	 */
	public String getTableCellTextForRaftValues() {
		return tableCellTextForRaftValues;
	}

	/**
	 * @param tableCellTextForRaftValues the tableCellTextForRaftValues to set
	 */
	public void setTableCellTextForRaftValues(String tableCellTextForRaftValues) {
		this.tableCellTextForRaftValues = tableCellTextForRaftValues;
	}

	/**
	 * @return the tableCellTextForRaftData
	 */
	public String getTableCellTextForRaftData() {
		return tableCellTextForRaftData;
	}

	/**
	 * @param tableCellTextForRaftData the tableCellTextForRaftData to set
	 */
	public void setTableCellTextForRaftData(String tableCellTextForRaftData) {
		this.tableCellTextForRaftData = tableCellTextForRaftData;
	}

	/**
	 * @return the tableCellTextForRaftDataRowNo
	 */
	public String getTableCellTextForRaftDataRowNo() {
		return tableCellTextForRaftDataRowNo;
	}

	/**
	 * @param tableCellTextForRaftDataRowNo the tableCellTextForRaftDataRowNo to set
	 */
	public void setTableCellTextForRaftDataRowNo(
			String tableCellTextForRaftDataRowNo) {
		this.tableCellTextForRaftDataRowNo = tableCellTextForRaftDataRowNo;
	}

	/**
	 * @return the tableCellTextForRaftExecute
	 */
	public String getTableCellTextForRaftExecute() {
		return tableCellTextForRaftExecute;
	}

	/**
	 * @param tableCellTextForRaftExecute the tableCellTextForRaftExecute to set
	 */
	public void setTableCellTextForRaftExecute(String tableCellTextForRaftExecute) {
		this.tableCellTextForRaftExecute = tableCellTextForRaftExecute;
	}

	/**
	 * @return the tcaseConfigListCopyDvs
	 */
	public List  getTcaseConfigListCopyDvs() {
		return tcaseConfigListCopyDvs;
	}

	/**
	 * @param tcaseConfigListCopyDvs the tcaseConfigListCopyDvs to set
	 */
	public void setTcaseConfigListCopyDvs(List tcaseConfigListCopyDvs) {
		this.tcaseConfigListCopyDvs = tcaseConfigListCopyDvs;
	}

	/**
	 * @return the tcaseDataSourceListCopyDvs
	 */
	public List  getTcaseDataSourceListCopyDvs() {
		return tcaseDataSourceListCopyDvs;
	}

	/**
	 * @param tcaseDataSourceListCopyDvs the tcaseDataSourceListCopyDvs to set
	 */
	public void setTcaseDataSourceListCopyDvs(List tcaseDataSourceListCopyDvs) {
		this.tcaseDataSourceListCopyDvs = tcaseDataSourceListCopyDvs;
	}

	/**
	 * @return the defaultRelLvlOne
	 */
	public Long getDefaultRelLvlOne() {
		return defaultRelLvlOne;
	}

	/**
	 * @param defaultRelLvlOne the defaultRelLvlOne to set
	 */
	public void setDefaultRelLvlOne(Long defaultRelLvlOne) {
		this.defaultRelLvlOne = defaultRelLvlOne;
	}

	/**
	 * @return the defaultRelLvlTwo
	 */
	public Long getDefaultRelLvlTwo() {
		return defaultRelLvlTwo;
	}

	/**
	 * @param defaultRelLvlTwo the defaultRelLvlTwo to set
	 */
	public void setDefaultRelLvlTwo(Long defaultRelLvlTwo) {
		this.defaultRelLvlTwo = defaultRelLvlTwo;
	}

	/**
	 * @return the relLvlOneValues
	 */
	public List getRelLvlOneValues() {
		return relLvlOneValues;
	}

	/**
	 * @param relLvlOneValues the relLvlOneValues to set
	 */
	public void setRelLvlOneValues(List relLvlOneValues) {
		this.relLvlOneValues = relLvlOneValues;
	}

	/**
	 * @return the relLvlTwoValues
	 */
	public List getRelLvlTwoValues() {
		return relLvlTwoValues;
	}

	/**
	 * @param relLvlTwoValues the relLvlTwoValues to set
	 */
	public void setRelLvlTwoValues(List relLvlTwoValues) {
		this.relLvlTwoValues = relLvlTwoValues;
	}

	/**
	 * @return the untaggedDefectsFlag
	 */
	public boolean getUntaggedDefectsFlag() {
		// Uses the get prefix, not is, so bean tools that look for isUntaggedDefectsFlag will not
		// find this property. The same applies to getInstancePermFetchedFlag.
		return untaggedDefectsFlag;
	}

	/**
	 * @param untaggedDefectsFlag the untaggedDefectsFlag to set
	 */
	public void setUntaggedDefectsFlag(boolean untaggedDefectsFlag) {
		this.untaggedDefectsFlag = untaggedDefectsFlag;
	}

	/**
	 * @return the defectManageableReleaseIdsList
	 */
	public List<Long> getDefectManageableReleaseIdsList() {
		return defectManageableReleaseIdsList;
	}

	/**
	 * @param value the defectManageableReleaseIdsList to set
	 */
	public void setDefectManageableReleaseIdsList(List<Long> value) {
		this.defectManageableReleaseIdsList = value;
	}

	public boolean getInstancePermFetchedFlag() {
		return instancePermFetchedFlag;
	}

	public void setInstancePermFetchedFlag(boolean value) {
		this.instancePermFetchedFlag = value;
	}

	/**
	 * @return the releaseLevels
	 */
	public ArrayList<ReleaseHierarchyVO> getReleaseLevels() {
		return releaseLevels;
	}

	/**
	 * @param releaseLevels the releaseLevels to set
	 */
	public void setReleaseLevels(
			ArrayList<ReleaseHierarchyVO> releaseLevels) {
		this.releaseLevels = releaseLevels;
	}

	/**
	 * @return the testSuiteConfigVetsionIds
	 */
	public Map getTestSuiteConfigVetsionIds() {
		return testSuiteConfigVetsionIds;
	}

	/**
	 * @param testSuiteConfigVetsionIds the testSuiteConfigVetsionIds to set
	 */
	public void setTestSuiteConfigVetsionIds(Map testSuiteConfigVetsionIds) {
		this.testSuiteConfigVetsionIds = testSuiteConfigVetsionIds;
	}

	/**
	 * @return the tcaseConfiguration
	 */
	public String getTcaseConfiguration() {
		return tcaseConfiguration;
	}

	/**
	 * @param tcaseConfiguration the tcaseConfiguration to set
	 */
	public void setTcaseConfiguration(String tcaseConfiguration) {
		this.tcaseConfiguration = tcaseConfiguration;
	}

	/**
	 * @return the folderId
	 */
	public String getFolderId() {
		return folderId;
	}

	/**
	 * @param folderId the folderId to set
	 */
	public void setFolderId(String folderId) {
		this.folderId = folderId;
	}

	
	
	/**
	 * The explicit null initializers match the default for reference fields and have no other
	 * effect.
	 */
	private String tableCellTextForType=null;
	private String tableCellTextForPlannedStartDate=null;
	private String tableCellTextForPlannedEndDate=null;
	private String tableCellTextForPlannedEffort=null;
	private String tableCellTextForAssignedTo=null;

	private List  taskStatusValues;
	private List  taskRegTypes;
	private List  projectUsers;
	
	private Long releaseId;
	private Long relLevel;

	private String tableCellTextForBacklogId;
	
	private String defaultPlannedEffort;
	private Long defaultTaskType;
	private String defaultAssignedTo;
	private String jobId;

	private Long importScheduleId;
	private boolean excludeDependency;
		
	private String tableCellTextForConsumedEffort;
	private String tableCellTextForRemainingEffort;
	private String tableCellTextForTeam;
	private String tableCellTextForDefect;
	
	private String tableCellTextForParentBacklog;
	private String tableCellTextForDefectStory;

	/**
	 * @return  tableCellTextForType
	 */
	public String getTableCellTextForType() {
		return tableCellTextForType;
	}
    /**
	 * @param tableCellTextForType
	 */
	public void setTableCellTextForType(String tableCellTextForType) {
		this.tableCellTextForType = tableCellTextForType;
	}

	/**
	 * @return  tableCellTextForPlannedStartDate
	 */
	public String getTableCellTextForPlannedStartDate() {
		return tableCellTextForPlannedStartDate;
	}
	/**
	 * @param tableCellTextForPlannedStartDate
	 */
	public void setTableCellTextForPlannedStartDate(String tableCellTextForPlannedStartDate) {
		this.tableCellTextForPlannedStartDate = tableCellTextForPlannedStartDate;
	}

	/**
	 * @return  tableCellTextForPlannedEndDate
	 */
	public String getTableCellTextForPlannedEndDate() {
		return tableCellTextForPlannedEndDate;
	}
	/**
	 * @param tableCellTextForPlannedEndDate
	 */
	public void setTableCellTextForPlannedEndDate(String tableCellTextForPlannedEndDate) {
		this.tableCellTextForPlannedEndDate = tableCellTextForPlannedEndDate;
	}

	/**
	 * @return  tableCellTextForPlannedEffort
	 */
	public String getTableCellTextForPlannedEffort() {
		return tableCellTextForPlannedEffort;
	}
	/**
	 * @param tableCellTextForPlannedEffort
	 */
	public void setTableCellTextForPlannedEffort(String tableCellTextForPlannedEffort) {
		this.tableCellTextForPlannedEffort = tableCellTextForPlannedEffort;
	}

	/**
	 * @return the tableCellTextForAssignedTo
	 */
	public String getTableCellTextForAssignedTo() {
		return tableCellTextForAssignedTo;
	}
	/**
	 * @param value
	 */
	public void setTableCellTextForAssignedTo(String value) {
		this.tableCellTextForAssignedTo = value;
	}

	/**
	 * @return  taskStatusValues
	 */
	public List getTaskStatusValues() {
		return taskStatusValues;
	}
	/**
	 * @param taskStatusValues
	 */
	public void setTaskStatusValues(
			List taskStatusValues) {
		this.taskStatusValues = taskStatusValues;
	}
	/**
	 * @return  taskRegTypes
	 */
	public List getTaskRegTypes() {
		return taskRegTypes;
	}
	/**
	 * @param taskRegTypes
	 */
	public void setTaskRegTypes(List taskRegTypes) {
		this.taskRegTypes = taskRegTypes;
	}

	/**
	 * @return  projectUsers
	 */
	public List getProjectUsers() {
		return projectUsers;
	}
	/**
	 * @param projectUsers
	 */
	public void setProjectUsers(List projectUsers) {
		this.projectUsers = projectUsers;
	}


	/**
	 * @return  releaseId
	 */
	public Long getReleaseId() {
		return releaseId;
	}
	/**
	 * @param releaseId
	 */
	public void setReleaseId(Long releaseId) {
		this.releaseId = releaseId;
	}

	/**
	 * @return  relLevel
	 */
	public Long getRelLevel() {
		return relLevel;
	}
	/**
	 * @param value
	 */
	public void setRelLevel(Long value) {
		this.relLevel = value;
	}

	
	/**
	 * @return  tableCellTextForBacklogId
	 */
	public String getTableCellTextForBacklogId() {
		return tableCellTextForBacklogId;
	}
	/**
	 * @param value
	 */
	public void setTableCellTextForBacklogId(String value) {
		this.tableCellTextForBacklogId = value;
	}


	/**
	 * @return the defaultPlannedEffort
	 */
	public String getDefaultPlannedEffort() {
		return defaultPlannedEffort;
	}

	/**
	 * @param value the defaultPlannedEffort to set
	 */
	public void setDefaultPlannedEffort(String value) {
		this.defaultPlannedEffort = value;
	}

	/**
	 * @return the defaultTaskType
	 */
	public Long getDefaultTaskType() {
		return defaultTaskType;
	}

	/**
	 * @param value the defaultTaskType to set
	 */
	public void setDefaultTaskType(Long value) {
		this.defaultTaskType = value;
	}

	/**
	 * @return the defaultAssignedTo
	 */
	public String getDefaultAssignedTo() {
		return defaultAssignedTo;
	}

	/**
	 * @param value the defaultAssignedTo to set
	 */
	public void setDefaultAssignedTo(String value) {
		this.defaultAssignedTo = value;
	}
	
	/**
	 * @return jobId
	 */
	public String getJobId(){
		return jobId;
	}
	
	/**
	 * @param jobId
	 */
	public void setJobId(String jobId){
		this.jobId = jobId;
	}

	/**
	 * @return the importScheduleId
	 */
	public Long getImportScheduleId() {
		return importScheduleId;
	}

	/**
	 * @param importScheduleId the importScheduleId to set
	 */
	public void setImportScheduleId(Long importScheduleId) {
		this.importScheduleId = importScheduleId;
	}
	public boolean isExcludeDependency() {
		return excludeDependency;
	}
	public void setExcludeDependency(boolean excludeDependency) {
		this.excludeDependency = excludeDependency;
	}

	/**
	 * @return  tableCellTextForConsumedEffort
	 */
	public String getTableCellTextForConsumedEffort() {
		return tableCellTextForConsumedEffort;
	}
	/**
	 * @param value
	 */
	public void setTableCellTextForConsumedEffort(String value) {
		this.tableCellTextForConsumedEffort = value;
	}
	
	/**
	 * @return  tableCellTextForRemainingEffort
	 */
	public String getTableCellTextForRemainingEffort() {
		return tableCellTextForRemainingEffort;
	}
	/**
	 * @param value
	 */
	public void setTableCellTextForRemainingEffort(String value) {
		this.tableCellTextForRemainingEffort = value;
	}

	/**
	 * @return  tableCellTextForTeam
	 */
	public String getTableCellTextForTeam() {
		return tableCellTextForTeam;
	}
	/**
	 * @param value
	 */
	public void setTableCellTextForTeam(String value) {
		this.tableCellTextForTeam = value;
	}
	
	/**
	 * @return  tableCellTextForDefect
	 */
	public String getTableCellTextForDefect() {
		return tableCellTextForDefect;
	}
	/**
	 * @param value
	 */
	public void setTableCellTextForDefect(String value) {
		this.tableCellTextForDefect = value;
	}
	
	/**
	 * @return  tableCellTextForParentBacklog
	 */
	public String getTableCellTextForParentBacklog() {
		return tableCellTextForParentBacklog;
	}
	/**
	 * @param value
	 */
	public void setTableCellTextForParentBacklog(String value) {
		this.tableCellTextForParentBacklog = value;
	}
	
	public String getTableCellTextForDefectStory() {
		return tableCellTextForDefectStory;
	}
	/**
	 * @param value
	 */
	public void setTableCellTextForDefectStory(String value) {
		this.tableCellTextForDefectStory = value;
	}
}
