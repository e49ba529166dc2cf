/*
 * Holds the parameters of one bulk import as a mutable, serializable bean. Callers fill fields
 * through the six-argument constructor or the setters and read them back through the getters.
 * Input can arrive as a jxl Workbook, a File, raw document bytes or an AttachmentVO, next to
 * project, user and role identifiers, many tableCellTextFor... strings, many default... values,
 * and lists or maps of allowed values. Every accessor stores or returns its field as is, with no
 * validation, conversion or copying, so arrays, lists and maps stay shared with the code that set
 * them. Only copy() and the copy constructor move values between instances, each over a fixed
 * subset of fields.
 */
package com.tcs.stest.alm.vo;

import com.tcs.stest.alm.vo.req.docimport.DocumentTableImportStyle;
import com.tcs.stest.base.vo.AttachmentVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jxl.Workbook;

/**
 * Lets the many raw List and Map fields compile without warnings. Because these fields carry no
 * element type, nothing here checks what goes into them. A caller that stores one element type and
 * reads back another fails only at its own cast, with a ClassCastException, not when the value is
 * set.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class BulkUploadParamsVO implements Serializable {

	// Fixed version number for Java serialization. While it stays the same, a stream written
	// before a field was added still deserializes, and the new field arrives as null, false or
	// zero. Changing the number makes older serialized instances unreadable.
	private static final long serialVersionUID = 6908621435101174986L;

	// Starts the first group of tableCellTextFor... strings. Like every other one in the class,
	// this is only stored and returned. It is null until something sets it, so a null here simply
	// means no value was supplied.
	private String tableCellTextForTraceability;
	
	// customNodeType is declared here, but its accessors sit near the end of the class. Java lets
	// methods use a field declared anywhere in the class body, so the placement changes nothing at
	// run time.
	private String customNodeType;

	private String tableCellTextForCoverage;

	// Raw list with no element type. getValueStreamList hands back this same list object, so
	// adding to or removing from the returned list changes what this instance holds. It is
	// separate from valueStreamToWorkspaceMap and from tableCellTextForValueStream, and nothing
	// keeps them consistent.
	private List valueStreamList;

	private String tableCellTextForFolder;

	private String tableCellTextForInitiative;
	
	private String tableCellTextForEpic;

	private String tableCellTextForCapabilities; 

	// backlogId is a String, unlike the Long identifiers used elsewhere in the class. It is also
	// separate from tableCellTextForBacklogId: setting one leaves the other as it was.
	private String backlogId;

	// Leaves every object field null and every boolean false until the caller sets the fields it
	// needs. The fields migrationImport, testCaseCSV and preferenceId are public and can also be
	// written without a setter.
	public BulkUploadParamsVO() {
		// Default Constructor
	}

	// Sets only these six fields; every other field keeps its default of null or false. Each
	// argument is stored by reference. For example, if the caller later writes roleIds[0] = 7L on
	// the array it passed in, getRoleIds()[0] here returns 7. No argument is checked for null.
	public BulkUploadParamsVO(Long projectId, String userId, Long[] roleIds,
			Workbook inputXls, String sheetNos, String projectProId) {
		this.projectId = projectId;
		this.userId = userId;
		this.roleIds = roleIds;
		this.inputXls = inputXls;
		this.sheetNos = sheetNos;
		this.projectProId = projectProId;
	}

	// Builds a new instance from the same six fields as the main constructor, read through
	// otherBean's getters. A null otherBean throws NullPointerException at the first getter call.
	// Unlike copy(), this constructor does not take headerRowNo or any tableCellTextFor... value.
	// For example, a source whose headerRowNo is "3" yields a new object whose headerRowNo is
	// null.
	public BulkUploadParamsVO(BulkUploadParamsVO otherBean) {
		this(otherBean.getProjectId(), otherBean.getUserId(),
				otherBean.getRoleIds(), otherBean.getInputXls(), otherBean
						.getSheetNos(), otherBean.getProjectProId());
	}

	/**
	 * Copies selected attributes of another instance into this instance.
	 * 
	 * @param otherBean
	 *            The instance whose attributes have to be copied.
	 */
	public void copy(BulkUploadParamsVO otherBean) {
		// A null argument makes copy() do nothing instead of throwing, which is the opposite of
		// the copy constructor's behaviour on null.
		if (otherBean != null) {
			// copy() overwrites exactly ten fields: the traceability, coverage and folder
			// table-cell texts, headerRowNo, and the six constructor fields. Every other field on
			// this instance keeps its current value. An object reused for a second import
			// therefore still holds values such as defaultStatus or overwrite from the first one,
			// unless the caller resets them.
			this.setTableCellTextForTraceability(otherBean.getTableCellTextForTraceability());
			this.setTableCellTextForCoverage(otherBean.getTableCellTextForCoverage());
			this.setTableCellTextForFolder(otherBean.getTableCellTextForFolder());
			// headerRowNo is the one value that copy() carries and the copy constructor does not.
			// A caller that needs it on the new object must call copy().
			this.setHeaderRowNo(otherBean.getHeaderRowNo());
			// Values go through the setters rather than straight into the fields, so copy() has
			// the same effect as a caller invoking each setter in this order. Null values from
			// otherBean are copied too, and they overwrite any non-null value already here.
			this.setProjectId(otherBean.getProjectId());
			this.setUserId(otherBean.getUserId());
			// Only the array reference is copied, not its elements. Both instances then share one
			// Long[]: writing roleIds[0] through either object changes what getRoleIds() returns
			// on the other.
			this.setRoleIds(otherBean.getRoleIds());
			// The Workbook object is likewise shared rather than duplicated, so both instances
			// read from the same workbook.
			this.setInputXls(otherBean.getInputXls());
			this.setSheetNos(otherBean.getSheetNos());
			this.setProjectProId(otherBean.getProjectProId());
		}
	}

	public String getTableCellTextForTraceability() {
		return tableCellTextForTraceability;
	}
	
	public void setTableCellTextForTraceability(String tableCellTextForTraceability) {
		this.tableCellTextForTraceability = tableCellTextForTraceability;
	}
	public String getTableCellTextForCoverage() {
		return tableCellTextForCoverage;
	}

	public void setTableCellTextForCoverage(String tableCellTextForCoverage) {
		this.tableCellTextForCoverage = tableCellTextForCoverage;
	}

	// Returns the stored list itself, or null if the setter was never called. Callers that iterate
	// the result must handle the null case.
	public List getValueStreamList() {
		return valueStreamList;
	}

	public void setValueStreamList(List valueStreamList) {
		this.valueStreamList = valueStreamList;
	}

	public String getTableCellTextForFolder() {
		return tableCellTextForFolder;
	}

	public void setTableCellTextForFolder(String tableCellTextForFolder) {
		this.tableCellTextForFolder = tableCellTextForFolder;
	}
	
	public String getTableCellTextForInitiative() {
		return tableCellTextForInitiative;
	}

	public void setTableCellTextForInitiative(String tableCellTextForInitiative) {
		this.tableCellTextForInitiative = tableCellTextForInitiative;
	}

	public String getTableCellTextForEpic() {
		return tableCellTextForEpic;
	}

	public void setTableCellTextForEpic(String tableCellTextForEpic) {
		this.tableCellTextForEpic = tableCellTextForEpic;
	}

	public String getTableCellTextForCapabilities() {
		return tableCellTextForCapabilities;
	}

	public void setTableCellTextForCapabilities(String tableCellTextForCapabilities) {
		this.tableCellTextForCapabilities = tableCellTextForCapabilities;
	}

	// Primitive boolean, so it reads false until set. Unlike the boxed Long fields, it cannot tell
	// "not set" apart from an explicit false.
	private boolean fromReleaseModule;

	public boolean isFromReleaseModule() {
		return fromReleaseModule;
	}

	public void setFromReleaseModule(boolean fromReleaseModule) {
		this.fromReleaseModule = fromReleaseModule;
	}

	// Boxed Long, null until the constructor, copy() or setProjectId sets it. Unboxing a null into
	// a long, for example in arithmetic or in a comparison with a primitive, throws
	// NullPointerException, so readers check for null first.
	private Long projectId;

	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	// userId is text and is independent of userPK and userEntityPk. Setting one of the three
	// leaves the other two unchanged, so a caller that needs more than one must set each.
	private String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	// C-style array declaration; the type is still Long[]. Its elements are boxed, so a single
	// entry can be null even when the array itself is not.
	private Long roleIds[];

	// Returns the internal array rather than a copy. A caller that sorts or overwrites entries in
	// the result changes this object's roleIds.
	public Long[] getRoleIds() {
		return roleIds;
	}

	public void setRoleIds(Long[] roleIds) {
		this.roleIds = roleIds;
	}

	// Workbook from the jxl library, held by reference. Nothing in this class opens, reads or
	// closes it.
	private Workbook inputXls;

	public Workbook getInputXls() {
		return inputXls;
	}

	public void setInputXls(Workbook inputXls) {
		this.inputXls = inputXls;
	}

	// blogGridLevel is only stored and returned. Its accepted values are neither listed nor
	// checked here.
	private String blogGridLevel;

	public String getBlogGridLevel() {
		return blogGridLevel;
	}

	public void setBlogGridLevel(String blogGridLevel) {
		this.blogGridLevel = blogGridLevel;
	}

	// sheetNos is kept as raw text. Nothing in this class splits it, parses it into numbers or
	// checks its format.
	private String sheetNos;

	public String getSheetNos() {
		return sheetNos;
	}

	public void setSheetNos(String sheetNos) {
		this.sheetNos = sheetNos;
	}

	// projectProId is a String held apart from the Long projectId. The constructor and copy() set
	// both of them, but each setter changes only its own field.
	private String projectProId;

	public String getProjectProId() {
		return projectProId;
	}

	public void setProjectProId(String projectProId) {
		this.projectProId = projectProId;
	}
	/* custom field migration */

	private boolean customFields;

	// Reads the customFields flag, false until set. The flag is independent of customFieldsInfo
	// and masterCustomMap, so setting either of those leaves it false.
	public boolean isCustomFields() {
		return customFields;
	}

	public void setCustomFields(boolean customFields) {
		this.customFields = customFields;
	}

	// projectPk is a further project identifier beside projectId, projectProId and projectTeamId.
	// Nothing here keeps these in step; each one holds whatever it was last given.
	private Long projectPk;

	public Long getProjectPk() {
		return projectPk;
	}

	public void setProjectPk(Long projectPk) {
		this.projectPk = projectPk;
	}

	// statusEntityPk, userEntityPk, stepEntityPk and entityTypePk are plain boxed Long slots, null
	// until set. No relation between them is enforced.
	private Long statusEntityPk;

	public Long getStatusEntityPk() {
		return statusEntityPk;
	}

	public void setStatusEntityPk(Long statusEntityPk) {
		this.statusEntityPk = statusEntityPk;
	}

	private Long userEntityPk;

	public Long getUserEntityPk() {
		return userEntityPk;
	}

	public void setUserEntityPk(Long userEntityPk) {
		this.userEntityPk = userEntityPk;
	}

	private Long stepEntityPk;

	public Long getStepEntityPk() {
		return stepEntityPk;
	}

	public void setStepEntityPk(Long stepEntityPk) {
		this.stepEntityPk = stepEntityPk;
	}

	private Long entityTypePk;

	public Long getEntityTypePk() {
		return entityTypePk;
	}

	public void setEntityTypePk(Long entityTypePk) {
		this.entityTypePk = entityTypePk;
	}

	// Raw Map with no key or value type. The getter returns this same map, so entries put into the
	// returned map change this object's state.
	private Map masterCustomMap;

	public Map getMasterCustomMap() {
		return masterCustomMap;
	}

	public void setMasterCustomMap(Map masterCustomMap) {
		this.masterCustomMap = masterCustomMap;
	}

	// Declared public, so code can read or write migrationImport directly as well as through
	// isMigrationImport and setMigrationImport. Both routes reach the same field, and a direct
	// write is seen by the getter at once.
	public boolean migrationImport;

	public boolean isMigrationImport() {
		return migrationImport;
	}

	public void setMigrationImport(boolean migrationImport) {
		this.migrationImport = migrationImport;
	}

	// roleIdCsv is text and is not derived from roleIds. Setting the array does not update this
	// string, nor the reverse, so code that reads both sees whatever each one was last given.
	private String roleIdCsv;

	public String getRoleIdCsv() {
		return roleIdCsv;
	}

	public void setRoleIdCsv(String roleIdCsv) {
		this.roleIdCsv = roleIdCsv;
	}

	// groupIdCsv is stored as one string. Nothing here splits it or checks its contents, and there
	// is no array counterpart as there is for roles.
	private String groupIdCsv;

	public String getGroupIdCsv() {
		return groupIdCsv;
	}

	public void setGroupIdCsv(String groupIdCsv) {
		this.groupIdCsv = groupIdCsv;
	}
	
	// caseType is a boxed Long, so it can be null, and null and 0L are distinct values.
	private Long caseType;
	public Long getCaseType() {
		return caseType;
	}

	public void setCaseType(Long caseType) {
		this.caseType = caseType;
	}


	// testcaseVersionId is a Long slot with no link to testCaseCSV or testDataId; each is set on
	// its own.
	private Long testcaseVersionId;
	
	public Long getTestcaseVersionId() {
		return testcaseVersionId;
	}

	public void setTestcaseVersionId(Long testcaseVersionId) {
		this.testcaseVersionId = testcaseVersionId;
	}
	
	// Holds a ProjectUserDetailsVO by reference. Changes made to that object elsewhere show
	// through getUserDetails() without calling the setter again.
	private ProjectUserDetailsVO userDetails;

	public ProjectUserDetailsVO getUserDetails() {
		return userDetails;
	}

	public void setUserDetails(ProjectUserDetailsVO userDetails) {
		this.userDetails = userDetails;
	}
	
	/* Import Req from Word */

	private byte[] documentBytes;

	// Returns the internal byte array, not a copy. An empty array and null both pass through
	// unchanged, so callers tell them apart themselves.
	public byte[] getDocumentBytes() {
		return documentBytes;
	}

	public void setDocumentBytes(byte[] documentBytes) {
		this.documentBytes = documentBytes;
	}
	
	// reqWordStyles is one string. Nothing here splits it into separate styles or checks that any
	// style exists.
	private String reqWordStyles;
	
	public String getReqWordStyles() {
		return reqWordStyles;
	}

	public void setReqWordStyles(String reqWordStyles) {
		this.reqWordStyles = reqWordStyles;
	}

	// tableImportStyle is held by reference and is null until set. No default instance is created.
	private DocumentTableImportStyle tableImportStyle;
	
	public DocumentTableImportStyle getTableImportStyle() {
		return tableImportStyle;
	}

	public void setTableImportStyle(DocumentTableImportStyle tableImportStyle) {
		this.tableImportStyle = tableImportStyle;
	}
	
	// Kept as a String, not a number. A value such as "3" stays text until a reader converts it,
	// and a non-numeric value such as "abc" is not rejected here.
	private String headerRowNo;

	public String getHeaderRowNo() {
		return headerRowNo;
	}

	public void setHeaderRowNo(String headerRowNo) {
		this.headerRowNo = headerRowNo;
	}


	// The ignore and import marker texts are two independent fields. Nothing stops both from being
	// set at once, and neither setter clears the other.
	private String selectiveIgnoreMarkerText;
	
	private String selectiveImportMarkerText;
	
	public String getSelectiveIgnoreMarkerText() {
		return selectiveIgnoreMarkerText;
	}

	public void setSelectiveIgnoreMarkerText(String selectiveIgnoreMarkerText) {
		this.selectiveIgnoreMarkerText = selectiveIgnoreMarkerText;
	}

	public String getSelectiveImportMarkerText() {
		return selectiveImportMarkerText;
	}

	public void setSelectiveImportMarkerText(String selectiveImportMarkerText) {
		this.selectiveImportMarkerText = selectiveImportMarkerText;
	}

	
	// reqFolderId, defaultStatus and defaultPriority are boxed Longs, null until set. A null
	// differs from 0L, so readers can tell "no default" apart from a zero value.
	private Long reqFolderId;
	
	private Long defaultStatus;
	
	private Long defaultPriority;
	
	// Raw list; its element type is neither declared nor checked. It is unrelated to
	// defaultEnterPriseRelease and tableCellTextForEnterpriseRelease.
	private List enterPriseList;
	
	// Raw Map of default custom field values. This map is independent of
	// tableCellTextForCustomFields and customFieldsInfo; filling one does not fill the others.
	private Map defaultCustomFieldValues;
	
	// Raw map shared by reference through getReleaseToSprintMap, so entries added by a reader
	// become part of this object's state.
	private Map releaseToSprintMap;



	private String tableCellTextForName;
	
	private String tableCellTextForDescription;
	
	private String tableCellTextForStatus;
	
	private String tableCellTextForPriority;
	
	// Unlike most tableCellTextFor... fields, this one is a Map rather than a String, so it holds
	// one entry per custom field rather than a single text.
	private Map tableCellTextForCustomFields;
	
	// reqStatusValues and reqPriorityValues are raw lists, null until set. The class never fills
	// them itself.
	private List reqStatusValues;
	
	private List reqPriorityValues;
	
	// customFieldsInfo is an EntityCustomFieldVO held by reference, separate from
	// stepCustomFieldsInfo and raftStepCustomFieldsInfo.
	private EntityCustomFieldVO customFieldsInfo;
	
	// Primitive boolean, false until setOverwrite(true) is called. copy() does not carry it over.
	private boolean overwrite;
	
	private String tableCellTextForTraceOut;
	
	private String tableCellTextForTraceIn;
	
	// tableCellTextForReqCoverage, tableCellTextForBacklogCoverage and the earlier
	// tableCellTextForCoverage are three separate strings. A value set in one is not visible
	// through the others.
	private String tableCellTextForReqCoverage;
	
	private String tableCellTextForBacklogCoverage;

	private String tableCellTextForPreDependencies;
	
	private String tableCellTextForDerivedPreDependencies;
	
	private String tableCellTextForLinkedDefects;
	
	private String tableCellTextForLabels;
	public Long getReqFolderId() {
		return reqFolderId;
	}

	public void setReqFolderId(Long reqFolderId) {
		this.reqFolderId = reqFolderId;
	}

	public Long getDefaultStatus() {
		return defaultStatus;
	}

	public void setDefaultStatus(Long defaultStatus) {
		this.defaultStatus = defaultStatus;
	}

	public Long getDefaultPriority() {
		return defaultPriority;
	}

	public void setDefaultPriority(Long defaultPriority) {
		this.defaultPriority = defaultPriority;
	}

	public List getEnterPriseList() {
		return enterPriseList;
	}

	public void setEnterPriseList(List enterPriseList) {
		this.enterPriseList = enterPriseList;
	}

	// The getter and setter for defaultCustomFieldValues are split by the releaseToSprintMap
	// accessors, but they still form one pair over a single field.
	public Map getDefaultCustomFieldValues() {
		return defaultCustomFieldValues;
	}

	public Map getReleaseToSprintMap() {
		return releaseToSprintMap;
	}

	public void setReleaseToSprintMap(Map releaseToSprintMap) {
		this.releaseToSprintMap = releaseToSprintMap;
	}

	public void setDefaultCustomFieldValues(Map defaultCustomFieldValues) {
		this.defaultCustomFieldValues = defaultCustomFieldValues;
	}

	public String getTableCellTextForName() {
		return tableCellTextForName;
	}

	public void setTableCellTextForName(String tableCellTextForName) {
		this.tableCellTextForName = tableCellTextForName;
	}

	public String getTableCellTextForDescription() {
		return tableCellTextForDescription;
	}

	public void setTableCellTextForDescription(String tableCellTextForDescription) {
		this.tableCellTextForDescription = tableCellTextForDescription;
	}

	public String getTableCellTextForStatus() {
		return tableCellTextForStatus;
	}

	public void setTableCellTextForStatus(String tableCellTextForStatus) {
		this.tableCellTextForStatus = tableCellTextForStatus;
	}

	public String getTableCellTextForPriority() {
		return tableCellTextForPriority;
	}

	public void setTableCellTextForPriority(String tableCellTextForPriority) {
		this.tableCellTextForPriority = tableCellTextForPriority;
	}

	public Map getTableCellTextForCustomFields() {
		return tableCellTextForCustomFields;
	}

	public void setTableCellTextForCustomFields(Map tableCellTextForCustomFields) {
		this.tableCellTextForCustomFields = tableCellTextForCustomFields;
	}

	public List getReqStatusValues() {
		return reqStatusValues;
	}

	public void setReqStatusValues(List reqStatusValues) {
		this.reqStatusValues = reqStatusValues;
	}

	public List getReqPriorityValues() {
		return reqPriorityValues;
	}

	public void setReqPriorityValues(List reqPriorityValues) {
		this.reqPriorityValues = reqPriorityValues;
	}

	public EntityCustomFieldVO getCustomFieldsInfo() {
		return customFieldsInfo;
	}

	public void setCustomFieldsInfo(EntityCustomFieldVO customFieldsInfo) {
		this.customFieldsInfo = customFieldsInfo;
	}

	
	public boolean isOverwrite() {
		return overwrite;
	}

	public void setOverwrite(boolean overwrite) {
		this.overwrite = overwrite;
	}
	
	public String getTableCellTextForTraceOut() {
		return tableCellTextForTraceOut;
	}

	public void setTableCellTextForTraceOut(String tableCellTextForTraceOut) {
		this.tableCellTextForTraceOut = tableCellTextForTraceOut;
	}

	public String getTableCellTextForTraceIn() {
		return tableCellTextForTraceIn;
	}

	public void setTableCellTextForTraceIn(String tableCellTextForTraceIn) {
		this.tableCellTextForTraceIn = tableCellTextForTraceIn;
	}

	public String getTableCellTextForReqCoverage() {
		return tableCellTextForReqCoverage;
	}

	public void setTableCellTextForReqCoverage(String tableCellTextForReqCoverage) {
		this.tableCellTextForReqCoverage = tableCellTextForReqCoverage;
	}
	public String getTableCellTextForBacklogCoverage() {
		return tableCellTextForBacklogCoverage;
	}

	public void setTableCellTextForBacklogCoverage(
			String tableCellTextForBacklogCoverage) {
		this.tableCellTextForBacklogCoverage = tableCellTextForBacklogCoverage;
	}

	public String getTableCellTextForPreDependencies() {
		return tableCellTextForPreDependencies;
	}

	public void setTableCellTextForPreDependencies(String tableCellTextForPreDependencies) {
		this.tableCellTextForPreDependencies = tableCellTextForPreDependencies;
	}

	public String getTableCellTextForDerivedPreDependencies() {
		return tableCellTextForDerivedPreDependencies;
	}

	public void setTableCellTextForDerivedPreDependencies(
			String tableCellTextForDerivedPreDependencies) {
		this.tableCellTextForDerivedPreDependencies = tableCellTextForDerivedPreDependencies;
	}

	public String getTableCellTextForLinkedDefects() {
		return tableCellTextForLinkedDefects;
	}

	public void setTableCellTextForLinkedDefects(
			String tableCellTextForLinkedDefects) {
		this.tableCellTextForLinkedDefects = tableCellTextForLinkedDefects;
	}

	public String getTableCellTextForLabels() {
		return tableCellTextForLabels;
	}

	public void setTableCellTextForLabels(String tableCellTextForLabels) {
		this.tableCellTextForLabels = tableCellTextForLabels;
	}

	/* Test Case */
	
	private String tableCellTextForParameters;
	
	// Starts the test-case group of tableCellTextFor... strings. Each has its own getter and
	// setter and is null until set.
	private String tableCellTextForRole;
	
	private String tableCellTextForOnFailure;
	
	private String tableCellTextForExpectedResult;
	
	private String tableCellTextForStepDescription;
	
	private String tableCellTextForStepGroup;
	
	// tableCellTextForCallCaseId is distinct from tableCellTextForRaftCallCaseId; each has its own
	// accessors.
	private String tableCellTextForCallCaseId;
	
	private String tableCellTextForBaselineId;
	
	private String tableCellTextForStepName;
	
	private String tableCellTextForPreCondition;
	
	private String tableCellTextForPostCondition;
	
	private String tableCellTextForRunMode;
	
	private String tableCellTextForAutomationEngine;

	private String tableCellTextForTestType;
	
	// defaultTestType, defaultTeam, defaultOwner, defaultRunMode and defaultAutomationEngine are
	// boxed Longs. defaultAutomationEngine is separate from the String
	// defaultAutomationEngineDomainId, and nothing keeps the two consistent.
	private Long defaultTestType;
	
	private Long defaultTeam;
	
	private Long defaultOwner;
	
	private Long defaultRunMode;
	
	private Long defaultAutomationEngine;

	/* Blog | Default Blog Type */
	private Long blogTypeId;
	
	// Reads blogTypeId, a Long that is independent of tableCellTextForBlogType.
	public Long getBlogTypeId() {
		return blogTypeId;
	}
	
	public void setBlogTypeId(Long blogTypeId) {
		this.blogTypeId = blogTypeId;
	}

	// defaultConfiguration and defaultExecute are strings, while defaultDataSource is a Long.
	// defaultDataRowNo stays text, so a row number such as "2" is not parsed here.
	private String defaultConfiguration;
	
	private String defaultExecute;
	
	private Long defaultDataSource;
	
	private String defaultDataRowNo;

	public String getDefaultConfiguration() {
		return defaultConfiguration;
	}

	public void setDefaultConfiguration(String defaultConfiguration) {
		this.defaultConfiguration = defaultConfiguration;
	}

	public String getDefaultExecute() {
		return defaultExecute;
	}

	public void setDefaultExecute(String defaultExecute) {
		this.defaultExecute = defaultExecute;
	}

	public Long getDefaultDataSource() {
		return defaultDataSource;
	}

	public void setDefaultDataSource(Long defaultDataSource) {
		this.defaultDataSource = defaultDataSource;
	}

	public String getDefaultDataRowNo() {
		return defaultDataRowNo;
	}

	public void setDefaultDataRowNo(String defaultDataRowNo) {
		this.defaultDataRowNo = defaultDataRowNo;
	}

	public String getTableCellTextForParameters() {
		return tableCellTextForParameters;
	}

	public void setTableCellTextForParameters(String tableCellTextForParameters) {
		this.tableCellTextForParameters = tableCellTextForParameters;
	}

	public String getTableCellTextForRole() {
		return tableCellTextForRole;
	}

	public void setTableCellTextForRole(String tableCellTextForRole) {
		this.tableCellTextForRole = tableCellTextForRole;
	}

	public String getTableCellTextForOnFailure() {
		return tableCellTextForOnFailure;
	}

	public void setTableCellTextForOnFailure(String tableCellTextForOnFailure) {
		this.tableCellTextForOnFailure = tableCellTextForOnFailure;
	}

	public String getTableCellTextForExpectedResult() {
		return tableCellTextForExpectedResult;
	}

	public void setTableCellTextForExpectedResult(String tableCellTextForExpectedResult) {
		this.tableCellTextForExpectedResult = tableCellTextForExpectedResult;
	}

	public String getTableCellTextForStepDescription() {
		return tableCellTextForStepDescription;
	}

	public void setTableCellTextForStepDescription(
			String tableCellTextForStepDescription) {
		this.tableCellTextForStepDescription = tableCellTextForStepDescription;
	}

	public String getTableCellTextForStepGroup() {
		return tableCellTextForStepGroup;
	}

	public void setTableCellTextForStepGroup(String tableCellTextForStepGroup) {
		this.tableCellTextForStepGroup = tableCellTextForStepGroup;
	}


	public String getTableCellTextForCallCaseId() {
		return tableCellTextForCallCaseId;
	}

	public void setTableCellTextForCallCaseId(String tableCellTextForCallCaseId) {
		this.tableCellTextForCallCaseId = tableCellTextForCallCaseId;
	}
	public String getTableCellTextForBaselineId() {
		return tableCellTextForBaselineId;
	}

	public void setTableCellTextForBaselineId(String tableCellTextForBaselineId) {
		this.tableCellTextForBaselineId = tableCellTextForBaselineId;
	}

	public String getTableCellTextForStepName() {
		return tableCellTextForStepName;
	}

	public void setTableCellTextForStepName(String tableCellTextForStepName) {
		this.tableCellTextForStepName = tableCellTextForStepName;
	}
	
	public String getTableCellTextForPreCondition() {
		return tableCellTextForPreCondition;
	}
	
	public void setTableCellTextForPreCondition(
			String tableCellTextForPreCondition) {
		this.tableCellTextForPreCondition = tableCellTextForPreCondition;
	}
	public String getTableCellTextForPostCondition() {
		return tableCellTextForPostCondition;
	}

	public void setTableCellTextForPostCondition(
			String tableCellTextForPostCondition) {
		this.tableCellTextForPostCondition = tableCellTextForPostCondition;
	}

	public String getTableCellTextForRunMode() {
		return tableCellTextForRunMode;
	}

	public void setTableCellTextForRunMode(String tableCellTextForRunMode) {
		this.tableCellTextForRunMode = tableCellTextForRunMode;
	}

	public String getTableCellTextForAutomationEngine() {
		return tableCellTextForAutomationEngine;
	}

	public void setTableCellTextForAutomationEngine(
			String tableCellTextForAutomationEngine) {
		this.tableCellTextForAutomationEngine = tableCellTextForAutomationEngine;
	}

	public String getTableCellTextForTestType() {
		return tableCellTextForTestType;
	}

	public void setTableCellTextForTestType(String tableCellTextForTestType) {
		this.tableCellTextForTestType = tableCellTextForTestType;
	}

	public Long getDefaultTestType() {
		return defaultTestType;
	}

	public void setDefaultTestType(Long defaultTestType) {
		this.defaultTestType = defaultTestType;
	}

	public Long getDefaultOwner() {
		return defaultOwner;
	}

	public void setDefaultOwner(Long defaultOwner) {
		this.defaultOwner = defaultOwner;
	}

	public Long getDefaultTeam() {
		return defaultTeam;
	}

	public void setDefaultTeam(Long defaultTeam) {
		this.defaultTeam = defaultTeam;
	}
	
	public Long getDefaultRunMode() {
		return defaultRunMode;
	}

	public void setDefaultRunMode(Long defaultRunMode) {
		this.defaultRunMode = defaultRunMode;
	}

	public Long getDefaultAutomationEngine() {
		return defaultAutomationEngine;
	}

	public void setDefaultAutomationEngine(Long defaultAutomationEngine) {
		this.defaultAutomationEngine = defaultAutomationEngine;
	}


	// testCaseFolderId is a Long and is separate from the String folderId and the path text in
	// folderPath. Setting one does not derive the others.
	private Long testCaseFolderId;
	
	/* Test Case Manager Values */
	private List tcaseStatusValues;
	
	// The tcase...Values lists are raw and null until set. Nothing here ties them to the matching
	// default... fields.
	private List tcasePriorityValues;
	
	private List tcaseTestTypeValues;
	
	private List tcaseRunModeValues;
	
	private List tcaseAutomationEngineValues;
	
	// folderPath is plain text. Nothing here splits it into folder names or checks that the path
	// exists.
	private String folderPath;
	
	// defaultStepCustomFieldValues, tableCellTextForStepCustomFields and stepCustomFieldsInfo are
	// the step-level counterparts of the entity-level custom field fields. The Raft variants below
	// are separate again.
	private Map defaultStepCustomFieldValues;
	
	private Map tableCellTextForStepCustomFields;
	
	private EntityCustomFieldVO stepCustomFieldsInfo;
	

	// Reads defaultRaftStepCustomFieldValues, which is declared just below its accessors. It is a
	// different map from defaultStepCustomFieldValues, so filling one leaves the other null.
	public Map getDefaultRaftStepCustomFieldValues() {
		return defaultRaftStepCustomFieldValues;
	}

	public void setDefaultRaftStepCustomFieldValues(
			Map defaultRaftStepCustomFieldValues) {
		this.defaultRaftStepCustomFieldValues = defaultRaftStepCustomFieldValues;
	}

	public Map getTableCellTextForRaftStepCustomFields() {
		return tableCellTextForRaftStepCustomFields;
	}

	public void setTableCellTextForRaftStepCustomFields(
			Map tableCellTextForRaftStepCustomFields) {
		this.tableCellTextForRaftStepCustomFields = tableCellTextForRaftStepCustomFields;
	}

	public EntityCustomFieldVO getRaftStepCustomFieldsInfo() {
		return raftStepCustomFieldsInfo;
	}

	public void setRaftStepCustomFieldsInfo(
			EntityCustomFieldVO raftStepCustomFieldsInfo) {
		this.raftStepCustomFieldsInfo = raftStepCustomFieldsInfo;
	}

	private Map defaultRaftStepCustomFieldValues;
	
	private Map tableCellTextForRaftStepCustomFields;
	
	private EntityCustomFieldVO raftStepCustomFieldsInfo;
	

	// textItemsCsv is declared after its accessors. It is one string that nothing here splits.
	public String getTextItemsCsv() {
		return textItemsCsv;
	}

	public void setTextItemsCsv(String textItemsCsv) {
		this.textItemsCsv = textItemsCsv;
	}

	private String textItemsCsv;
	
	public Long getTestCaseFolderId() {
		return testCaseFolderId;
	}

	public void setTestCaseFolderId(Long testCaseFolderId) {
		this.testCaseFolderId = testCaseFolderId;
	}

	public List getTcaseStatusValues() {
		return tcaseStatusValues;
	}
	
	public void setTcaseStatusValues(List tcaseStatusValues) {
		this.tcaseStatusValues = tcaseStatusValues;
	}
	
	public List getTcasePriorityValues() {
		return tcasePriorityValues;
	}

	public void setTcasePriorityValues(List tcasePriorityValues) {
		this.tcasePriorityValues = tcasePriorityValues;
	}

	public List getTcaseTestTypeValues() {
		return tcaseTestTypeValues;
	}

	public void setTcaseTestTypeValues(List tcaseTestTypeValues) {
		this.tcaseTestTypeValues = tcaseTestTypeValues;
	}

	public List getTcaseRunModeValues() {
		return tcaseRunModeValues;
	}

	public void setTcaseRunModeValues(List tcaseRunModeValues) {
		this.tcaseRunModeValues = tcaseRunModeValues;
	}

	public List getTcaseAutomationEngineValues() {
		return tcaseAutomationEngineValues;
	}

	public void setTcaseAutomationEngineValues(List tcaseAutomationEngineValues) {
		this.tcaseAutomationEngineValues = tcaseAutomationEngineValues;
	}

	public String getFolderPath() {
		return folderPath;
	}

	public void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
	}

	public Map getDefaultStepCustomFieldValues() {
		return defaultStepCustomFieldValues;
	}

	public void setDefaultStepCustomFieldValues(Map defaultStepCustomFieldValues) {
		this.defaultStepCustomFieldValues = defaultStepCustomFieldValues;
	}

	public Map getTableCellTextForStepCustomFields() {
		return tableCellTextForStepCustomFields;
	}

	public void setTableCellTextForStepCustomFields(
			Map tableCellTextForStepCustomFields) {
		this.tableCellTextForStepCustomFields = tableCellTextForStepCustomFields;
	}

	public EntityCustomFieldVO getStepCustomFieldsInfo() {
		return stepCustomFieldsInfo;
	}

	public void setStepCustomFieldsInfo(EntityCustomFieldVO stepCustomFieldsInfo) {
		this.stepCustomFieldsInfo = stepCustomFieldsInfo;
	}


	// defaultCanInitiate is a String, while defaultSeverity is a Long. Their matching
	// tableCellTextFor... fields are all Strings.
	private String defaultCanInitiate;
	
	private Long defaultSeverity;
	
	private String tableCellTextForSummary;
	
	private String tableCellTextForCanInitiate;
	
	private String tableCellTextForSeverity;
	
	private String tableCellTextForToUser;

	private String tableCellTextForTags;
	
	private String tableCellTextForComments;
	
	private String tableCellTextForFoundInBuild;

	private String tableCellTextForFoundInRelease;

	private String defaultComments;
	
	private String defaultToUser;
	
	// defaultFoundInRelease and defaultFoundInBuild are Longs, while the matching
	// tableCellTextFor... fields are Strings. defaultFoundInReleaseArray holds Strings again, and
	// all three are independent.
	private Long defaultFoundInRelease;
	
	private Long defaultFoundInBuild;

	// defaultFixedOn, defaultVerifiedOn, defaultToReportedOn and similar fields are Strings. Any
	// date they hold stays text and is neither parsed nor range-checked here.
	private String defaultFixedBy;
	
	private String defaultFixedOn;
	
	private String defaultVerifiedBy;
	
	private String defaultVerifiedOn;
	
	private String defaultReportedBy;

	// This field backs two accessor pairs: getDefaultReportedOn/setDefaultReportedOn and
	// getDefaultToReportedOn/setDefaultToReportedOn. Writing through either pair changes what both
	// getters return. For example, setDefaultReportedOn("x") makes getDefaultToReportedOn() return
	// "x".
	private String defaultToReportedOn;

	private String defaultRoutingCriterion;
	
	private Long defaultFixedInRelease;
	
	private Long defaultFixedInBuild;
	
	private String defaultFromStep;

	private String tableCellTextForFixedOn;
	
	private String tableCellTextForFixedBy;
	
	private String tableCellTextForFixedInBuild;
	
	private String tableCellTextForFixedInRelease;
	
	// Typed map from a Long key to a list of Object arrays. The layout of each array is not
	// described or checked here, so writers and readers must agree on what each index holds.
	private Map<Long, List<Object[]>> valueStreamToWorkspaceMap;
	
	private String tableCellTextForPrograms;
	
	private String tableCellTextForVerifiedBy;
	
	private String tableCellTextForValueStream;
	
	private String tableCellTextForVerifiedOn;
	
	private String tableCellTextForReportedBy;

	private String tableCellTextForReportedOn;

	private String tableCellTextForFromStep;
	
	private String tableCellTextForRoutingCriterion;

	public String getDefaultCanInitiate() {
		return defaultCanInitiate;
	}

	public void setDefaultCanInitiate(String defaultCanInitiate) {
		this.defaultCanInitiate = defaultCanInitiate;
	}

	public Long getDefaultSeverity() {
		return defaultSeverity;
	}

	public void setDefaultSeverity(Long defaultSeverity) {
		this.defaultSeverity = defaultSeverity;
	}

	public String getTableCellTextForSummary() {
		return tableCellTextForSummary;
	}

	public void setTableCellTextForSummary(String tableCellTextForSummary) {
		this.tableCellTextForSummary = tableCellTextForSummary;
	}

	public String getTableCellTextForCanInitiate() {
		return tableCellTextForCanInitiate;
	}

	public void setTableCellTextForCanInitiate(String tableCellTextForCanInitiate) {
		this.tableCellTextForCanInitiate = tableCellTextForCanInitiate;
	}

	public String getTableCellTextForSeverity() {
		return tableCellTextForSeverity;
	}

	public void setTableCellTextForSeverity(String tableCellTextForSeverity) {
		this.tableCellTextForSeverity = tableCellTextForSeverity;
	}

	public String getTableCellTextForToUser() {
		return tableCellTextForToUser;
	}

	public void setTableCellTextForToUser(String tableCellTextForToUser) {
		this.tableCellTextForToUser = tableCellTextForToUser;
	}

	public String getTableCellTextForTags() {
		return tableCellTextForTags;
	}

	public void setTableCellTextForTags(String tableCellTextForTags) {
		this.tableCellTextForTags = tableCellTextForTags;
	}

	public String getTableCellTextForComments() {
		return tableCellTextForComments;
	}

	public void setTableCellTextForComments(String tableCellTextForComments) {
		this.tableCellTextForComments = tableCellTextForComments;
	}

	public String getTableCellTextForFoundInBuild() {
		return tableCellTextForFoundInBuild;
	}

	public void setTableCellTextForFoundInBuild(String tableCellTextForFoundInBuild) {
		this.tableCellTextForFoundInBuild = tableCellTextForFoundInBuild;
	}

	public String getTableCellTextForFoundInRelease() {
		return tableCellTextForFoundInRelease;
	}

	public void setTableCellTextForFoundInRelease(
			String tableCellTextForFoundInRelease) {
		this.tableCellTextForFoundInRelease = tableCellTextForFoundInRelease;
	}

	public String getDefaultComments() {
		return defaultComments;
	}

	public void setDefaultComments(String defaultComments) {
		this.defaultComments = defaultComments;
	}

	public String getDefaultToUser() {
		return defaultToUser;
	}

	public void setDefaultToUser(String defaultToUser) {
		this.defaultToUser = defaultToUser;
	}

	public Long getDefaultFoundInRelease() {
		return defaultFoundInRelease;
	}

	public void setDefaultFoundInRelease(Long defaultFoundInRelease) {
		this.defaultFoundInRelease = defaultFoundInRelease;
	}

	public Long getDefaultFoundInBuild() {
		return defaultFoundInBuild;
	}

	public void setDefaultFoundInBuild(Long defaultFoundInBuild) {
		this.defaultFoundInBuild = defaultFoundInBuild;
	}

	public String getDefaultFixedBy() {
		return defaultFixedBy;
	}

	public void setDefaultFixedBy(String defaultFixedBy) {
		this.defaultFixedBy = defaultFixedBy;
	}

	public String getDefaultFixedOn() {
		return defaultFixedOn;
	}

	public void setDefaultFixedOn(String defaultFixedOn) {
		this.defaultFixedOn = defaultFixedOn;
	}

	

	public String getDefaultVerifiedBy() {
		return defaultVerifiedBy;
	}

	public void setDefaultVerifiedBy(String defaultVerifiedBy) {
		this.defaultVerifiedBy = defaultVerifiedBy;
	}

	public String getDefaultVerifiedOn() {
		return defaultVerifiedOn;
	}

	public void setDefaultVerifiedOn(String defaultVerifiedOn) {
		this.defaultVerifiedOn = defaultVerifiedOn;
	}
	
	public String getDefaultReportedBy() {
		return defaultReportedBy;
	}	

	public void setDefaultReportedBy(String defaultReportedBy) {
		this.defaultReportedBy = defaultReportedBy;
	}	
	
	// Reads defaultToReportedOn; the class has no field called defaultReportedOn.
	public String getDefaultReportedOn() {
		return defaultToReportedOn;
	}	

	// Writes defaultToReportedOn, the same field that setDefaultToReportedOn writes. The later
	// call wins.
	public void setDefaultReportedOn(String defaultToReportedOn) {
		this.defaultToReportedOn = defaultToReportedOn;
	}		
	
	public String getDefaultRoutingCriterion() {
		return defaultRoutingCriterion;
	}	

	public void setDefaultRoutingCriterion(String defaultRoutingCriterion) {
		this.defaultRoutingCriterion = defaultRoutingCriterion;
	}
	
	public Long getDefaultFixedInRelease() {
		return defaultFixedInRelease;
	}
	
	public void setDefaultFixedInRelease(Long defaultFixedInRelease) {
		this.defaultFixedInRelease = defaultFixedInRelease;
	}

	public Long getDefaultFixedInBuild() {
		return defaultFixedInBuild;
	}

	public void setDefaultFixedInBuild(Long defaultFixedInBuild) {
		this.defaultFixedInBuild = defaultFixedInBuild;
	}

	public String getDefaultFromStep() {
		return defaultFromStep;
	}
	
	public void setDefaultFromStep(String defaultFromStep) {
		this.defaultFromStep = defaultFromStep;
	}

	public String getTableCellTextForFixedOn() {
		return tableCellTextForFixedOn;
	}

	public void setTableCellTextForFixedOn(String tableCellTextForFixedOn) {
		this.tableCellTextForFixedOn = tableCellTextForFixedOn;
	}

	public String getTableCellTextForFixedBy() {
		return tableCellTextForFixedBy;
	}

	public void setTableCellTextForFixedBy(String tableCellTextForFixedBy) {
		this.tableCellTextForFixedBy = tableCellTextForFixedBy;
	}

	public String getTableCellTextForFixedInBuild() {
		return tableCellTextForFixedInBuild;
	}

	public void setTableCellTextForFixedInBuild(String tableCellTextForFixedInBuild) {
		this.tableCellTextForFixedInBuild = tableCellTextForFixedInBuild;
	}

	public String getTableCellTextForFixedInRelease() {
		return tableCellTextForFixedInRelease;
	}

	public void setTableCellTextForFixedInRelease(
			String tableCellTextForFixedInRelease) {
		this.tableCellTextForFixedInRelease = tableCellTextForFixedInRelease;
	}

	// Returns the stored map itself. A caller that adds a key through the result changes this
	// object's map.
	public Map<Long, List<Object[]>> getValueStreamToWorkspaceMap() {
		return valueStreamToWorkspaceMap;
	}

	public void setValueStreamToWorkspaceMap(
			Map<Long, List<Object[]>> valueStreamToWorkspaceMap) {
		this.valueStreamToWorkspaceMap = valueStreamToWorkspaceMap;
	}
	
	public String getTableCellTextForPrograms() {
		return tableCellTextForPrograms;
	}

	public void setTableCellTextForPrograms(String tableCellTextForPrograms) {
		this.tableCellTextForPrograms = tableCellTextForPrograms;
	}

	public String getTableCellTextForValueStream() {
		return tableCellTextForValueStream;
	}

	public void setTableCellTextForValueStream(String tableCellTextForValueStream) {
		this.tableCellTextForValueStream = tableCellTextForValueStream;
	}
	
	public String getTableCellTextForVerifiedBy() {
		return tableCellTextForVerifiedBy;
	}

	public void setTableCellTextForVerifiedBy(String tableCellTextForVerifiedBy) {
		this.tableCellTextForVerifiedBy = tableCellTextForVerifiedBy;
	}

	public String getTableCellTextForVerifiedOn() {
		return tableCellTextForVerifiedOn;
	}

	public void setTableCellTextForVerifiedOn(String tableCellTextForVerifiedOn) {
		this.tableCellTextForVerifiedOn = tableCellTextForVerifiedOn;
	}
	
	public String getTableCellTextForReportedBy() {
		return tableCellTextForReportedBy;
	}

	public void setTableCellTextForReportedBy(String tableCellTextForReportedBy) {
		this.tableCellTextForReportedBy = tableCellTextForReportedBy;
	}

	public String getTableCellTextForReportedOn() {
		return tableCellTextForReportedOn;
	}

	public void setTableCellTextForReportedOn(String tableCellTextForReportedOn) {
		this.tableCellTextForReportedOn = tableCellTextForReportedOn;
	}
	
	public String getTableCellTextForFromStep() {
		return tableCellTextForFromStep;
	}

	public void setTableCellTextForFromStep(String tableCellTextForFromStep) {
		this.tableCellTextForFromStep = tableCellTextForFromStep;
	}	
	
	public String getTableCellTextForRoutingCriterion() {
		return tableCellTextForRoutingCriterion;
	}

	public void setTableCellTextForRoutingCriterion(
			String tableCellTextForRoutingCriterion) {
		this.tableCellTextForRoutingCriterion = tableCellTextForRoutingCriterion;
	}

	/* Test Case End */
	
	private String[] defaultReleaseArray;
	
	// defaultRelease is a single Long and defaultReleaseArray is a String[]. Setting either one
	// leaves the other unchanged.
	private Long defaultRelease;
	
	private Long defaultBuild;
	
	private Long defaultActivity;
	
	private Long defaultTestSuite;
	
	private Long defaultRunStatus;
	
	private Long defaultStepExecutionStatus;
	
	// The default test-execution values from defaultTestId to defaultStepNo are Strings, including
	// times and step numbers. A start time later than the end time is not detected here.
	private String defaultTestId;
	
	private String defaultBenefits;
	
	private String defaultAcceptanceCriteria;
	
	private String defaultSuccessCriteria;
	
	private String defaultCaseId;
	
	private String defaultTestedBy;
	
	private String defaultStartTime;
	
	private String defaultEndTime;
	
	private String defaultStepExecutedOn;
	
	private String defaultActualResult;
	
	private String defaultDefectId;
	
	private String defaultStepNo;
	
	// Starts the test-execution group of tableCellTextFor... strings. tableCellTextForRelease is
	// distinct from tableCellTextForReleaseArray and tableCellTextForEnterpriseRelease.
	private String tableCellTextForRelease;
	
	private String tableCellTextForBuild;
	
	private String tableCellTextForOwner;
	
	private String tableCellTextForBlogType;
	
	private String tableCellTextForEstimateDomainValue;
	
	private String tableCellTextForBenefits;
	
	private String tableCellTextForAcceptanceCriteria;
	
	private String tableCellTextForArtifactGroup;
	
	private String tableCellTextForPhase;
	
	private String tableCellTextForReqId;
	
	private String tableCellTextForActivity;
	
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

	
	/* Test Execution Values */
	private List texecReleaseValues;
	
	// texecRunStatusValues and texecStepExecutionStatusValues are raw lists, null until set, and
	// they are separate from the tcase... value lists.
	private List texecRunStatusValues;
	
	private List texecStepExecutionStatusValues;

	private String tableCellTextForLinkedBlogs;
	
	private String tableCellTextForLinkedTestCases;
	
	// tableCellTextForLinkedDocs and tableCellTextForLinkedDocuments are two distinct fields with
	// their own accessors. A value set through one is not returned by the other.
	private String tableCellTextForLinkedDocs;
	
	private String tableCellTextForEnterpriseRelease;
	
	
	private String tableCellTextForLinkedDocuments;

	public Long getDefaultRelease() {
		return defaultRelease;
	}

	public void setDefaultRelease(Long defaultRelease) {
		this.defaultRelease = defaultRelease;
	}

	public Long getDefaultBuild() {
		return defaultBuild;
	}

	public void setDefaultBuild(Long defaultBuild) {
		this.defaultBuild = defaultBuild;
	}

	public Long getDefaultActivity() {
		return defaultActivity;
	}

	public void setDefaultActivity(Long defaultActivity) {
		this.defaultActivity = defaultActivity;
	}

	public Long getDefaultTestSuite() {
		return defaultTestSuite;
	}

	public void setDefaultTestSuite(Long defaultTestSuite) {
		this.defaultTestSuite = defaultTestSuite;
	}

	public Long getDefaultRunStatus() {
		return defaultRunStatus;
	}

	public void setDefaultRunStatus(Long defaultRunStatus) {
		this.defaultRunStatus = defaultRunStatus;
	}

	public Long getDefaultStepExecutionStatus() {
		return defaultStepExecutionStatus;
	}

	public void setDefaultStepExecutionStatus(Long defaultStepExecutionStatus) {
		this.defaultStepExecutionStatus = defaultStepExecutionStatus;
	}

	public String getDefaultTestId() {
		return defaultTestId;
	}

	public void setDefaultTestId(String defaultTestId) {
		this.defaultTestId = defaultTestId;
	}

	public String getDefaultBenefits() {
		return defaultBenefits;
	}

	public void setDefaultBenefits(String defaultBenefits) {
		this.defaultBenefits = defaultBenefits;
	}

	public String getDefaultAcceptanceCriteria() {
		return defaultAcceptanceCriteria;
	}

	public void setDefaultAcceptanceCriteria(String defaultAcceptanceCriteria) {
		this.defaultAcceptanceCriteria = defaultAcceptanceCriteria;
	}

	public String getDefaultSuccessCriteria() {
		return defaultSuccessCriteria;
	}

	public void setDefaultSuccessCriteria(String defaultSuccessCriteria) {
		this.defaultSuccessCriteria = defaultSuccessCriteria;
	}

	public String getDefaultCaseId() {
		return defaultCaseId;
	}

	public void setDefaultCaseId(String defaultCaseId) {
		this.defaultCaseId = defaultCaseId;
	}

	public String getDefaultTestedBy() {
		return defaultTestedBy;
	}

	public void setDefaultTestedBy(String defaultTestedBy) {
		this.defaultTestedBy = defaultTestedBy;
	}

	public String getDefaultStartTime() {
		return defaultStartTime;
	}

	public void setDefaultStartTime(String defaultStartTime) {
		this.defaultStartTime = defaultStartTime;
	}

	public String getDefaultEndTime() {
		return defaultEndTime;
	}

	public void setDefaultEndTime(String defaultEndTime) {
		this.defaultEndTime = defaultEndTime;
	}

	public String getDefaultStepExecutedOn() {
		return defaultStepExecutedOn;
	}

	public void setDefaultStepExecutedOn(String defaultStepExecutedOn) {
		this.defaultStepExecutedOn = defaultStepExecutedOn;
	}

	public String getDefaultActualResult() {
		return defaultActualResult;
	}

	public void setDefaultActualResult(String defaultActualResult) {
		this.defaultActualResult = defaultActualResult;
	}

	public String getDefaultDefectId() {
		return defaultDefectId;
	}

	public void setDefaultDefectId(String defaultDefectId) {
		this.defaultDefectId = defaultDefectId;
	}

	public String getDefaultStepNo() {
		return defaultStepNo;
	}

	public void setDefaultStepNo(String defaultStepNo) {
		this.defaultStepNo = defaultStepNo;
	}

	public String getTableCellTextForRelease() {
		return tableCellTextForRelease;
	}

	public void setTableCellTextForRelease(String tableCellTextForRelease) {
		this.tableCellTextForRelease = tableCellTextForRelease;
	}

	public String getTableCellTextForBuild() {
		return tableCellTextForBuild;
	}

	public void setTableCellTextForBuild(String tableCellTextForBuild) {
		this.tableCellTextForBuild = tableCellTextForBuild;
	}

	public String getTableCellTextForOwner() {
		return tableCellTextForOwner;
	}

	public void setTableCellTextForOwner(String tableCellTextForOwner) {
		this.tableCellTextForOwner = tableCellTextForOwner;
	}

	public String getTableCellTextForEstimateDomainValue() {
		return tableCellTextForEstimateDomainValue;
	}

	public void setTableCellTextForEstimateDomainValue(
			String tableCellTextForEstimateDomainValue) {
		this.tableCellTextForEstimateDomainValue = tableCellTextForEstimateDomainValue;
	}

	public String getTableCellTextForPhase() {
		return tableCellTextForPhase;
	}

	public void setTableCellTextForPhase(String tableCellTextForPhase) {
		this.tableCellTextForPhase = tableCellTextForPhase;
	}

	public String getTableCellTextForReqId() {
		return tableCellTextForReqId;
	}

	public void setTableCellTextForReqId(String tableCellTextForReqId) {
		this.tableCellTextForReqId = tableCellTextForReqId;
	}

	public String getTableCellTextForActivity() {
		return tableCellTextForActivity;
	}

	public void setTableCellTextForActivity(String tableCellTextForActivity) {
		this.tableCellTextForActivity = tableCellTextForActivity;
	}

	public String getTableCellTextForTestSuite() {
		return tableCellTextForTestSuite;
	}

	public void setTableCellTextForTestSuite(String tableCellTextForTestSuite) {
		this.tableCellTextForTestSuite = tableCellTextForTestSuite;
	}

	public String getTableCellTextForTestId() {
		return tableCellTextForTestId;
	}

	public void setTableCellTextForTestId(String tableCellTextForTestId) {
		this.tableCellTextForTestId = tableCellTextForTestId;
	}

	public String getTableCellTextForCaseId() {
		return tableCellTextForCaseId;
	}

	public void setTableCellTextForCaseId(String tableCellTextForCaseId) {
		this.tableCellTextForCaseId = tableCellTextForCaseId;
	}

	public String getTableCellTextForRunStatus() {
		return tableCellTextForRunStatus;
	}

	public void setTableCellTextForRunStatus(String tableCellTextForRunStatus) {
		this.tableCellTextForRunStatus = tableCellTextForRunStatus;
	}

	public String getTableCellTextForStartTime() {
		return tableCellTextForStartTime;
	}

	public void setTableCellTextForStartTime(String tableCellTextForStartTime) {
		this.tableCellTextForStartTime = tableCellTextForStartTime;
	}

	public String getTableCellTextForEndTime() {
		return tableCellTextForEndTime;
	}

	public void setTableCellTextForEndTime(String tableCellTextForEndTime) {
		this.tableCellTextForEndTime = tableCellTextForEndTime;
	}

	public String getTableCellTextForTestedBy() {
		return tableCellTextForTestedBy;
	}

	public void setTableCellTextForTestedBy(String tableCellTextForTestedBy) {
		this.tableCellTextForTestedBy = tableCellTextForTestedBy;
	}

	public String getTableCellTextForStepNo() {
		return tableCellTextForStepNo;
	}

	public void setTableCellTextForStepNo(String tableCellTextForStepNo) {
		this.tableCellTextForStepNo = tableCellTextForStepNo;
	}

	public String getTableCellTextForStepExecutedOn() {
		return tableCellTextForStepExecutedOn;
	}

	public void setTableCellTextForStepExecutedOn(
			String tableCellTextForStepExecutedOn) {
		this.tableCellTextForStepExecutedOn = tableCellTextForStepExecutedOn;
	}

	public String getTableCellTextForStepExecutionStatus() {
		return tableCellTextForStepExecutionStatus;
	}

	public void setTableCellTextForStepExecutionStatus(
			String tableCellTextForStepExecutionStatus) {
		this.tableCellTextForStepExecutionStatus = tableCellTextForStepExecutionStatus;
	}

	public String getTableCellTextForActualResult() {
		return tableCellTextForActualResult;
	}

	public void setTableCellTextForActualResult(String tableCellTextForActualResult) {
		this.tableCellTextForActualResult = tableCellTextForActualResult;
	}

	public String getTableCellTextForDefectId() {
		return tableCellTextForDefectId;
	}

	public void setTableCellTextForDefectId(String tableCellTextForDefectId) {
		this.tableCellTextForDefectId = tableCellTextForDefectId;
	}

	public List getTexecReleaseValues() {
		return texecReleaseValues;
	}

	public void setTexecReleaseValues(List texecReleaseValues) {
		this.texecReleaseValues = texecReleaseValues;
	}

	public List getTexecRunStatusValues() {
		return texecRunStatusValues;
	}

	public void setTexecRunStatusValues(List texecRunStatusValues) {
		this.texecRunStatusValues = texecRunStatusValues;
	}

	public List getTexecStepExecutionStatusValues() {
		return texecStepExecutionStatusValues;
	}

	public void setTexecStepExecutionStatusValues(
			List texecStepExecutionStatusValues) {
		this.texecStepExecutionStatusValues = texecStepExecutionStatusValues;
	}

	public String getTableCellTextForLinkedBlogs() {
		return tableCellTextForLinkedBlogs;
	}

	public void setTableCellTextForLinkedBlogs(String tableCellTextForLinkedBlogs) {
		this.tableCellTextForLinkedBlogs = tableCellTextForLinkedBlogs;
	}

	public String getTableCellTextForLinkedTestCases() {
		return tableCellTextForLinkedTestCases;
	}

	public void setTableCellTextForLinkedTestCases(
			String tableCellTextForLinkedTestCases) {
		this.tableCellTextForLinkedTestCases = tableCellTextForLinkedTestCases;
	}

	public String getTableCellTextForLinkedDocs() {
		return tableCellTextForLinkedDocs;
	}

	public void setTableCellTextForLinkedDocs(String tableCellTextForLinkedDocs) {
		this.tableCellTextForLinkedDocs = tableCellTextForLinkedDocs;
	}

	public String getTableCellTextForLinkedDocuments() {
		return tableCellTextForLinkedDocuments;
	}

	public void setTableCellTextForLinkedDocuments(
			String tableCellTextForLinkedDocuments) {
		this.tableCellTextForLinkedDocuments = tableCellTextForLinkedDocuments;
	}

	private String defaultCheckInComments;
	
	// defaultType is a Long separate from defaultTestType and defaultTaskType; each has its own
	// accessors.
	private Long defaultType;
	
	private Long docFolderId;
	
	// inputZip holds an AttachmentVO by reference. It is separate from inputXls, inputCsv and
	// documentBytes, and all four can be set at the same time.
	private AttachmentVO inputZip;
	
	// userPK is a Long beside the String userId and the Long userEntityPk. None of them is derived
	// from another.
	private Long userPK;
	
	// The four release String[] fields each store the array reference they are given. A caller
	// that edits the array after setting it changes what the getter returns.
	private String[] defaultFoundInReleaseArray;
	
	private String[] defaultFixedInReleaseArray;
	
	private String[] tableCellTextForFoundInReleaseArray;
	
	private String[] tableCellTextForFixedInReleaseArray;
	
	// defaultPhase is a Long, separate from defaultFoundInPhase, defaultFixedInPhase and phaseId.
	private Long defaultPhase;

	private String defaultArtifactGroup;
	
	private String defaultReqId;

	private String[] tableCellTextForReleaseArray;

	public String getDefaultCheckInComments() {
		return defaultCheckInComments;
	}

	public void setDefaultCheckInComments(String defaultCheckInComments) {
		this.defaultCheckInComments = defaultCheckInComments;
	}

	public Long getDefaultType() {
		return defaultType;
	}

	public void setDefaultType(Long defaultType) {
		this.defaultType = defaultType;
	}

	public Long getDocFolderId() {
		return docFolderId;
	}

	public void setDocFolderId(Long docFolderId) {
		this.docFolderId = docFolderId;
	}

	public AttachmentVO getInputZip() {
		return inputZip;
	}

	public void setInputZip(AttachmentVO inputZip) {
		this.inputZip = inputZip;
	}

	public Long getUserPK() {
		return userPK;
	}

	public void setUserPK(Long userPK) {
		this.userPK = userPK;
	}

	public String[] getDefaultFoundInReleaseArray() {
		return defaultFoundInReleaseArray;
	}

	public void setDefaultFoundInReleaseArray(String[] defaultFoundInReleaseArray) {
		this.defaultFoundInReleaseArray = defaultFoundInReleaseArray;
	}

	public String[] getDefaultFixedInReleaseArray() {
		return defaultFixedInReleaseArray;
	}

	public void setDefaultFixedInReleaseArray(String[] defaultFixedInReleaseArray) {
		this.defaultFixedInReleaseArray = defaultFixedInReleaseArray;
	}

	public String[] getTableCellTextForFoundInReleaseArray() {
		return tableCellTextForFoundInReleaseArray;
	}

	public void setTableCellTextForFoundInReleaseArray(
			String[] tableCellTextForFoundInReleaseArray) {
		this.tableCellTextForFoundInReleaseArray = tableCellTextForFoundInReleaseArray;
	}

	public String[] getTableCellTextForFixedInReleaseArray() {
		return tableCellTextForFixedInReleaseArray;
	}

	public void setTableCellTextForFixedInReleaseArray(
			String[] tableCellTextForFixedInReleaseArray) {
		this.tableCellTextForFixedInReleaseArray = tableCellTextForFixedInReleaseArray;
	}

	public Long getDefaultPhase() {
		return defaultPhase;
	}

	public void setDefaultPhase(Long defaultPhase) {
		this.defaultPhase = defaultPhase;
	}

	public String[] getTableCellTextForReleaseArray() {
		return tableCellTextForReleaseArray;
	}

	public void setTableCellTextForReleaseArray(String[] tableCellTextForReleaseArray) {
		this.tableCellTextForReleaseArray = tableCellTextForReleaseArray;
	}

	// url is stored as given. Nothing here parses it or checks its format.
	private String url;


	// testDataId is a Long, while testSuitesMap is a raw Map held by reference.
	private Long testDataId;

	private Map  testSuitesMap;
	
	// fileName is plain text and has no link to inputCsv; setting one does not set the other.
	private String fileName;

	
	public String getUrl() {
		return url;
	}


	public void setUrl(String url) {
		this.url = url;
	}


	public Long getTestDataId() {
		return testDataId;
	}


	public void setTestDataId(Long testDataId) {
		this.testDataId = testDataId;
	}


	public Map getTestSuitesMap() {
		return testSuitesMap;
	}


	public void setTestSuitesMap(Map testSuitesMap) {
		this.testSuitesMap = testSuitesMap;
	}


	public String getFileName() {
		return fileName;
	}


	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	
	// Starts a further group of String defaults. defaultPreCondition and
	// defaultReversePreCondition are distinct fields, each with its own accessors.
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
	
	// Held as a String, unlike the Long defaultAutomationEngine. The two are separate fields, so a
	// caller that sets one must also set the other if both are read.
	private String defaultAutomationEngineDomainId;

	public String getDefaultName() {
		return defaultName;
	}

	public void setDefaultName(String defaultName) {
		this.defaultName = defaultName;
	}

	public String getDefaultToReportedOn() {
		return defaultToReportedOn;
	}

	public void setDefaultToReportedOn(String defaultToReportedOn) {
		this.defaultToReportedOn = defaultToReportedOn;
	}

	public String getDefaultDescription() {
		return defaultDescription;
	}

	public void setDefaultDescription(String defaultDescription) {
		this.defaultDescription = defaultDescription;
	}

	public String getDefaultLabels() {
		return defaultLabels;
	}

	public void setDefaultLabels(String defaultLabels) {
		this.defaultLabels = defaultLabels;
	}

	public String getDefaultPreRequisites() {
		return defaultPreRequisites;
	}

	public void setDefaultPreRequisites(String defaultPreRequisites) {
		this.defaultPreRequisites = defaultPreRequisites;
	}

	public String getDefaultPostCondition() {
		return defaultPostCondition;
	}

	public void setDefaultPostCondition(String defaultPostCondition) {
		this.defaultPostCondition = defaultPostCondition;
	}

	public String getDefaultReqCoverage() {
		return defaultReqCoverage;
	}

	public void setDefaultReqCoverage(String defaultReqCoverage) {
		this.defaultReqCoverage = defaultReqCoverage;
	}

	public String getDefaultPreCondition() {
		return defaultPreCondition;
	}

	public void setDefaultPreCondition(String defaultPreCondition) {
		this.defaultPreCondition = defaultPreCondition;
	}

	public String getDefaultReversePreCondition() {
		return defaultReversePreCondition;
	}

	public void setDefaultReversePreCondition(String defaultReversePreCondition) {
		this.defaultReversePreCondition = defaultReversePreCondition;
	}

	public String getDefaultLinkedDocuments() {
		return defaultLinkedDocuments;
	}

	public void setDefaultLinkedDocuments(String defaultLinkedDocuments) {
		this.defaultLinkedDocuments = defaultLinkedDocuments;
	}

	public String getDefaultLinkedDefects() {
		return defaultLinkedDefects;
	}

	public void setDefaultLinkedDefects(String defaultLinkedDefects) {
		this.defaultLinkedDefects = defaultLinkedDefects;
	}

	public String getDefaultAutomationEngineDomainId() {
		return defaultAutomationEngineDomainId;
	}

	public void setDefaultAutomationEngineDomainId(
			String defaultAutomationEngineDomainId) {
		this.defaultAutomationEngineDomainId = defaultAutomationEngineDomainId;
	}

		// Public field, so code can access it directly as well as through getTestCaseCSV and
		// setTestCaseCSV. Both routes reach the same string.
		public String testCaseCSV;

		public String getTestCaseCSV() {
			return testCaseCSV;
		}

		public void setTestCaseCSV(String testCaseCSV) {
			this.testCaseCSV = testCaseCSV;
		}

		// Public boxed Long, null until set. A direct write to preferenceId is seen by
		// getPreferenceId at once.
		public Long preferenceId;

		public Long getPreferenceId() {
			return preferenceId;
		}

		public void setPreferenceId(Long preferenceId) {
			this.preferenceId = preferenceId;
		}
		
		public String getTableCellTextForEstimate() {
			return tableCellTextForEstimate;
		}


		public void setTableCellTextForEstimate(String tableCellTextForEstimate) {
			this.tableCellTextForEstimate = tableCellTextForEstimate;
		}


		public String getTableCellTextForAccCriteria() {
			return tableCellTextForAccCriteria;
		}


		public void setTableCellTextForAccCriteria(String tableCellTextForAccCriteria) {
			this.tableCellTextForAccCriteria = tableCellTextForAccCriteria;
		}


		public String getTableCellTextForSuccessCriteria() {
			return tableCellTextForSuccessCriteria;
		}


		public void setTableCellTextForSuccessCriteria(
				String tableCellTextForSuccessCriteria) {
			this.tableCellTextForSuccessCriteria = tableCellTextForSuccessCriteria;
		}


		public String getTableCellTextForOwnerCombo() {
			return tableCellTextForOwnerCombo;
		}


		public void setTableCellTextForOwnerCombo(String tableCellTextForOwnerCombo) {
			this.tableCellTextForOwnerCombo = tableCellTextForOwnerCombo;
		}


		public String getTableCellTextForItemType() {
			return tableCellTextForItemType;
		}


		public void setTableCellTextForItemType(String tableCellTextForItemType) {
			this.tableCellTextForItemType = tableCellTextForItemType;
		}

		public String getTableCellTextForItemSubType() {
			return tableCellTextForItemSubType;
		}


		public void setTableCellTextForItemSubType(String tableCellTextForItemSubType) {
			this.tableCellTextForItemSubType = tableCellTextForItemSubType;
		}


		// The fields behind the accessors above are declared here, after those accessors.
		// tableCellTextForAccCriteria is separate from tableCellTextForAcceptanceCriteria.
		private String tableCellTextForEstimate;
		
		private String tableCellTextForAccCriteria;
		
		private String tableCellTextForSuccessCriteria;
		
		private String tableCellTextForOwnerCombo;
		
		//Item Type/SubType CSV Upload
		private String tableCellTextForItemType;
		
		private String tableCellTextForItemSubType;

		// defaultProjectUser is a String, while the other defaults in this block are Longs and can
		// therefore be null independently of it.
		private String defaultProjectUser;
		
		private Long defaultItemType;
		
		private Long defaultItemSubType;
		
		private Long defaultEnterPriseRelease;
		
		private Long defaultValueStream;
		
		private Long defaultProgram;
		
		// defaultEstimate and defaultEstimateDomainValue are two separate Longs. Setting one
		// leaves the other unchanged.
		private Long defaultEstimate;
		
		private Long defaultEstimateDomainValue;
		
		

		public Long getDefaultEstimateDomainValue() {
			return defaultEstimateDomainValue;
		}


		public void setDefaultEstimateDomainValue(Long defaultEstimateDomainValue) {
			this.defaultEstimateDomainValue = defaultEstimateDomainValue;
		}


		public Long getDefaultProgram() {
			return defaultProgram;
		}


		public void setDefaultProgram(Long defaultProgram) {
			this.defaultProgram = defaultProgram;
		}


		public Long getDefaultValueStream() {
			return defaultValueStream;
		}


		public void setDefaultValueStream(Long defaultValueStream) {
			this.defaultValueStream = defaultValueStream;
		}


		public Long getDefaultEnterPriseRelease() {
			return defaultEnterPriseRelease;
		}


		public void setDefaultEnterPriseRelease(Long defaultEnterPriseRelease) {
			this.defaultEnterPriseRelease = defaultEnterPriseRelease;
		}


		public Long getDefaultItemSubType() {
			return defaultItemSubType;
		}


		public void setDefaultItemSubType(Long defaultItemSubType) {
			this.defaultItemSubType = defaultItemSubType;
		}


		public String getDefaultProjectUser() {
			return defaultProjectUser;
		}


		public void setDefaultProjectUser(String defaultProjectUser) {
			this.defaultProjectUser = defaultProjectUser;
		}


		public Long getDefaultItemType() {
			return defaultItemType;
		}


		public void setDefaultItemType(Long defaultItemType) {
			this.defaultItemType = defaultItemType;
		}


		public Long getDefaultEstimate() {
			return defaultEstimate;
		}


		public void setDefaultEstimate(Long defaultEstimate) {
			this.defaultEstimate = defaultEstimate;
		}


		public String getTableCellTextForBenefits() {
			return tableCellTextForBenefits;
		}


		public void setTableCellTextForBenefits(String tableCellTextForBenefits) {
			this.tableCellTextForBenefits = tableCellTextForBenefits;
		}


		public String getTableCellTextForAcceptanceCriteria() {
			return tableCellTextForAcceptanceCriteria;
		}


		public void setTableCellTextForAcceptanceCriteria(
				String tableCellTextForAcceptanceCriteria) {
			this.tableCellTextForAcceptanceCriteria = tableCellTextForAcceptanceCriteria;
		}
		
		// backlogSubTypeValues and backlogEstimateDomainValues are raw lists returned by
		// reference, null until set.
		private List backlogSubTypeValues;

		public List getBacklogSubTypeValues() {
			return backlogSubTypeValues;
		}


		public void setBacklogSubTypeValues(List backlogSubTypeValues) {
			this.backlogSubTypeValues = backlogSubTypeValues;
		}
		
		private List backlogEstimateDomainValues;

		

		public List getBacklogEstimateDomainValues() {
			return backlogEstimateDomainValues;
		}


		public void setBacklogEstimateDomainValues(List backlogEstimateDomainValues) {
			this.backlogEstimateDomainValues = backlogEstimateDomainValues;
		}


		public List getAllReleasesList() {
			return allReleasesList;
		}


		public void setAllReleasesList(List allReleasesList) {
			this.allReleasesList = allReleasesList;
		}


		public List getAllSprintList() {
			return allSprintList;
		}


		public void setAllSprintList(List allSprintList) {
			this.allSprintList = allSprintList;
		}


		public List getProjectUserValues() {
			return projectUserValues;
		}


		public void setProjectUserValues(List projectUserValues) {
			this.projectUserValues = projectUserValues;
		}


		public List getBacklogItemTypeValues() {
			return backlogItemTypeValues;
		}


		public void setBacklogItemTypeValues(List backlogItemTypeValues) {
			this.backlogItemTypeValues = backlogItemTypeValues;
		}


		// allReleasesList, allSprintList, projectUserValues and backlogItemTypeValues are declared
		// after their accessors. projectUserValues is separate from projectUsers.
		private List allReleasesList;
		
		private List allSprintList;
		
		private List projectUserValues;
		
		private List backlogItemTypeValues;
		
		public String getTableCellTextForBlogType() {
			return tableCellTextForBlogType;
		}


		public void setTableCellTextForBlogType(String tableCellTextForBlogType) {
			this.tableCellTextForBlogType = tableCellTextForBlogType;
		}
		
		
		public String getTableCellTextForArtifactGroup() {
			return tableCellTextForArtifactGroup;
		}


		public void setTableCellTextForArtifactGroup(
				String tableCellTextForArtifactGroup) {
			this.tableCellTextForArtifactGroup = tableCellTextForArtifactGroup;
		}
		
		// The field is named isDefectAdmin, while its accessors are isDefectAdmin() and
		// setDefectAdmin(). It is false until set.
		private boolean isDefectAdmin;
		
		public boolean isDefectAdmin() {
			return isDefectAdmin;
		}

		public void setDefectAdmin(boolean isDefectAdmin) {
			this.isDefectAdmin = isDefectAdmin;
		}

		// tableCellTextForRelLvlOne and tableCellTextForRelLvlTwo pair with defaultRelLvlOne,
		// defaultRelLvlTwo and the relLvl...Values lists. Nothing here checks that a default
		// appears in its list.
		private String tableCellTextForRelLvlOne;
		
		private String tableCellTextForRelLvlTwo;
		
		public String getTableCellTextForRelLvlOne() {
			return tableCellTextForRelLvlOne;
		}

		public void setTableCellTextForRelLvlOne(String tableCellTextForRelLvlOne) {
			this.tableCellTextForRelLvlOne = tableCellTextForRelLvlOne;
		}

		public String getTableCellTextForRelLvlTwo() {
			return tableCellTextForRelLvlTwo;
		}

		public void setTableCellTextForRelLvlTwo(String tableCellTextForRelLvlTwo) {
			this.tableCellTextForRelLvlTwo = tableCellTextForRelLvlTwo;
		}
		
		// Starts the Raft group of tableCellTextFor... strings. tableCellTextForRaftTestDataRowNo
		// and tableCellTextForRaftDataRowNo are two different fields.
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

		public String getTableCellTextForRaftConfiguration() {
			return tableCellTextForRaftConfiguration;
		}

		public void setTableCellTextForRaftConfiguration(
				String tableCellTextForRaftConfiguration) {
			this.tableCellTextForRaftConfiguration = tableCellTextForRaftConfiguration;
		}

		public String getTableCellTextForRaftDataSource() {
			return tableCellTextForRaftDataSource;
		}

		public void setTableCellTextForRaftDataSource(
				String tableCellTextForRaftDataSource) {
			this.tableCellTextForRaftDataSource = tableCellTextForRaftDataSource;
		}

		public String getTableCellTextForRaftTestDataRowNo() {
			return tableCellTextForRaftTestDataRowNo;
		}

		public void setTableCellTextForRaftTestDataRowNo(
				String tableCellTextForRaftTestDataRowNo) {
			this.tableCellTextForRaftTestDataRowNo = tableCellTextForRaftTestDataRowNo;
		}

		public String getTableCellTextForRaftDescription() {
			return tableCellTextForRaftDescription;
		}

		public void setTableCellTextForRaftDescription(
				String tableCellTextForRaftDescription) {
			this.tableCellTextForRaftDescription = tableCellTextForRaftDescription;
		}

		public String getTableCellTextForRaftCallCaseId() {
			return tableCellTextForRaftCallCaseId;
		}

		public void setTableCellTextForRaftCallCaseId(
				String tableCellTextForRaftCallCaseId) {
			this.tableCellTextForRaftCallCaseId = tableCellTextForRaftCallCaseId;
		}

		public String getTableCellTextForRaftAction() {
			return tableCellTextForRaftAction;
		}

		public void setTableCellTextForRaftAction(String tableCellTextForRaftAction) {
			this.tableCellTextForRaftAction = tableCellTextForRaftAction;
		}

		public String getTableCellTextForRaftObject() {
			return tableCellTextForRaftObject;
		}

		public void setTableCellTextForRaftObject(String tableCellTextForRaftObject) {
			this.tableCellTextForRaftObject = tableCellTextForRaftObject;
		}

		public String getTableCellTextForRaftGoTo() {
			return tableCellTextForRaftGoTo;
		}

		public void setTableCellTextForRaftGoTo(String tableCellTextForRaftGoTo) {
			this.tableCellTextForRaftGoTo = tableCellTextForRaftGoTo;
		}

		public String getTableCellTextForRaftValues() {
			return tableCellTextForRaftValues;
		}

		public void setTableCellTextForRaftValues(String tableCellTextForRaftValues) {
			this.tableCellTextForRaftValues = tableCellTextForRaftValues;
		}

		public String getTableCellTextForRaftData() {
			return tableCellTextForRaftData;
		}

		public void setTableCellTextForRaftData(String tableCellTextForRaftData) {
			this.tableCellTextForRaftData = tableCellTextForRaftData;
		}

		public String getTableCellTextForRaftDataRowNo() {
			return tableCellTextForRaftDataRowNo;
		}

		public void setTableCellTextForRaftDataRowNo(
				String tableCellTextForRaftDataRowNo) {
			this.tableCellTextForRaftDataRowNo = tableCellTextForRaftDataRowNo;
		}

		public String getTableCellTextForRaftExecute() {
			return tableCellTextForRaftExecute;
		}

		public void setTableCellTextForRaftExecute(String tableCellTextForRaftExecute) {
			this.tableCellTextForRaftExecute = tableCellTextForRaftExecute;
		}

		// tcaseConfigListCopyDvs and tcaseDataSourceListCopyDvs are raw lists shared by reference
		// through their getters.
		private List tcaseConfigListCopyDvs;
		
		private List tcaseDataSourceListCopyDvs;
		
		private Long defaultRelLvlOne;
		
		private Long defaultRelLvlTwo;
		
		public Long getDefaultRelLvlOne() {
			return defaultRelLvlOne;
		}

		public void setDefaultRelLvlOne(Long defaultRelLvlOne) {
			this.defaultRelLvlOne = defaultRelLvlOne;
		}

		public Long getDefaultRelLvlTwo() {
			return defaultRelLvlTwo;
		}

		public void setDefaultRelLvlTwo(Long defaultRelLvlTwo) {
			this.defaultRelLvlTwo = defaultRelLvlTwo;
		}

		private List relLvlOneValues;
		
		private List relLvlTwoValues;
		
		public List getRelLvlOneValues() {
			return relLvlOneValues;
		}

		public void setRelLvlOneValues(List relLvlOneValues) {
			this.relLvlOneValues = relLvlOneValues;
		}

		public List getRelLvlTwoValues() {
			return relLvlTwoValues;
		}

		public void setRelLvlTwoValues(List relLvlTwoValues) {
			this.relLvlTwoValues = relLvlTwoValues;
		}

		public List getTcaseConfigListCopyDvs() {
			return tcaseConfigListCopyDvs;
		}

		public void setTcaseConfigListCopyDvs(List tcaseConfigListCopyDvs) {
			this.tcaseConfigListCopyDvs = tcaseConfigListCopyDvs;
		}

		public List getTcaseDataSourceListCopyDvs() {
			return tcaseDataSourceListCopyDvs;
		}

		public void setTcaseDataSourceListCopyDvs(List tcaseDataSourceListCopyDvs) {
			this.tcaseDataSourceListCopyDvs = tcaseDataSourceListCopyDvs;
		}

		// untaggedDefectsFlag and instancePermFetchedFlag are read through get... methods rather
		// than is... methods. Both start false.
		private boolean untaggedDefectsFlag;
		
		// Typed List<Long> held by reference. An empty list and null are both stored unchanged.
		private List<Long> defectManageablePhaseIdList;
		
		private boolean instancePermFetchedFlag;

		public boolean getUntaggedDefectsFlag() {
			return untaggedDefectsFlag;
		}

		public void setUntaggedDefectsFlag(boolean untaggedDefectsFlag) {
			this.untaggedDefectsFlag = untaggedDefectsFlag;
		}

		public List<Long> getDefectManageablePhaseIdList() {
			return defectManageablePhaseIdList;
		}

		public void setDefectManageablePhaseIdList(List<Long> defectManageablePhaseIdList) {
			this.defectManageablePhaseIdList = defectManageablePhaseIdList;
		}

		public boolean getInstancePermFetchedFlag() {
			return instancePermFetchedFlag;
		}

		public void setInstancePermFetchedFlag(boolean instancePermFetchedFlag) {
			this.instancePermFetchedFlag = instancePermFetchedFlag;
		}
		
		// The setter takes an ArrayList, not any List, so a caller with another List type must
		// wrap or convert it first.
		private ArrayList<ReleaseHierarchyVO> releaseLevels;

		
		
		public ArrayList<ReleaseHierarchyVO> getReleaseLevels() {
			return releaseLevels;
		}


		public void setReleaseLevels(ArrayList<ReleaseHierarchyVO> releaseLevels) {
			this.releaseLevels = releaseLevels;
		}


		// Raw Map reached through getTestSuiteConfigVetsionIds and setTestSuiteConfigVetsionIds.
		// The spelling must match exactly when these accessors are called.
		private Map testSuiteConfigVetsionIds;

		public Map getTestSuiteConfigVetsionIds() {
			return testSuiteConfigVetsionIds;
		}

		public void setTestSuiteConfigVetsionIds(Map testSuiteConfigVetsionIds) {
			this.testSuiteConfigVetsionIds = testSuiteConfigVetsionIds;
		}
		
		
		
		// tcaseConfiguration is a String separate from defaultConfiguration and
		// tableCellTextForRaftConfiguration.
		private String tcaseConfiguration;
		
		
		public String getTcaseConfiguration() {
			return tcaseConfiguration;
		}

		
		public void setTcaseConfiguration(String tcaseConfiguration) {
			this.tcaseConfiguration = tcaseConfiguration;
		}
		
		// folderId is a String, unlike the Long reqFolderId, testCaseFolderId and docFolderId.
		// Nothing converts between them.
		private String folderId;
		
		public String getFolderId() {
			return folderId;
		}

		public void setFolderId(String folderId) {
			this.folderId = folderId;
		}
		
		// The explicit null initializers match Java's default for object fields, so these fields
		// start exactly like the ones without initializers.
		private String tableCellTextForType = null;
		
		private String tableCellTextForPlannedStartDate = null;
		
		private String tableCellTextForPlannedEndDate = null;
		
		private String tableCellTextForPlannedEffort = null;
		
		private String tableCellTextForAssignedTo = null;
		
		// taskStatusValues, taskRegTypes and projectUsers are raw lists, null until set.
		private List taskStatusValues;
		
		private List taskRegTypes;
		
		private List projectUsers;
		
		// releaseId, phaseId and relLevel are boxed Longs, so each can be null, and null is not
		// the same as 0L.
		private Long releaseId;

			private Long phaseId;
		
		private Long relLevel;

		public String getTableCellTextForType() {
			return tableCellTextForType;
		}

		public void setTableCellTextForType(String tableCellTextForType) {
			this.tableCellTextForType = tableCellTextForType;
		}

		public String getTableCellTextForPlannedStartDate() {
			return tableCellTextForPlannedStartDate;
		}

		public void setTableCellTextForPlannedStartDate(
				String tableCellTextForPlannedStartDate) {
			this.tableCellTextForPlannedStartDate = tableCellTextForPlannedStartDate;
		}

		public String getTableCellTextForPlannedEndDate() {
			return tableCellTextForPlannedEndDate;
		}

		public void setTableCellTextForPlannedEndDate(
				String tableCellTextForPlannedEndDate) {
			this.tableCellTextForPlannedEndDate = tableCellTextForPlannedEndDate;
		}

		public String getTableCellTextForPlannedEffort() {
			return tableCellTextForPlannedEffort;
		}

		public void setTableCellTextForPlannedEffort(
				String tableCellTextForPlannedEffort) {
			this.tableCellTextForPlannedEffort = tableCellTextForPlannedEffort;
		}

		public String getTableCellTextForAssignedTo() {
			return tableCellTextForAssignedTo;
		}

		public void setTableCellTextForAssignedTo(String tableCellTextForAssignedTo) {
			this.tableCellTextForAssignedTo = tableCellTextForAssignedTo;
		}

		public List getTaskStatusValues() {
			return taskStatusValues;
		}

		public void setTaskStatusValues(List taskStatusValues) {
			this.taskStatusValues = taskStatusValues;
		}

		public List getTaskRegTypes() {
			return taskRegTypes;
		}

		public void setTaskRegTypes(List taskRegTypes) {
			this.taskRegTypes = taskRegTypes;
		}

		public List getProjectUsers() {
			return projectUsers;
		}

		public void setProjectUsers(List projectUsers) {
			this.projectUsers = projectUsers;
		}

		public Long getReleaseId() {
			return releaseId;
		}

		public void setReleaseId(Long releaseId) {
			this.releaseId = releaseId;
		}

		public Long getRelLevel() {
			return relLevel;
		}

		public void setRelLevel(Long relLevel) {
			this.relLevel = relLevel;
		}				

		// tableCellTextForBacklogId is text and independent of backlogId. defaultPlannedEffort and
		// defaultAssignedTo are Strings, while defaultTaskType is a Long.
		private String tableCellTextForBacklogId;
		
		private String defaultPlannedEffort;
		
		private Long defaultTaskType;
		
		private String defaultAssignedTo;
		
		public String getTableCellTextForBacklogId() {
			return tableCellTextForBacklogId;
		}

		public void setTableCellTextForBacklogId(String tableCellTextForBacklogId) {
			this.tableCellTextForBacklogId = tableCellTextForBacklogId;
		}

		public String getDefaultPlannedEffort() {
			return defaultPlannedEffort;
		}

		public void setDefaultPlannedEffort(String defaultPlannedEffort) {
			this.defaultPlannedEffort = defaultPlannedEffort;
		}

		public Long getDefaultTaskType() {
			return defaultTaskType;
		}

		public void setDefaultTaskType(Long defaultTaskType) {
			this.defaultTaskType = defaultTaskType;
		}

		public String getDefaultAssignedTo() {
			return defaultAssignedTo;
		}

		public void setDefaultAssignedTo(String defaultAssignedTo) {
			this.defaultAssignedTo = defaultAssignedTo;
		}				
		
		// jobId is a String and importScheduleId is a Long. Neither is set by the constructors or
		// by copy().
		private String jobId;
		
		private Long importScheduleId;
		
		// Primitive boolean, false until setExcludeDependency(true) is called.
		private boolean excludeDependency;

		public String getJobId() {
			return jobId;
		}

		public void setJobId(String jobId) {
			this.jobId = jobId;
		}
		
		// Consumed and remaining effort are held as text. Nothing here checks that they add up to
		// tableCellTextForPlannedEffort.
		private String tableCellTextForConsumedEffort;
		
		private String tableCellTextForRemainingEffort;

		public String getTableCellTextForConsumedEffort() {
			return tableCellTextForConsumedEffort;
		}

		public void setTableCellTextForConsumedEffort(
				String tableCellTextForConsumedEffort) {
			this.tableCellTextForConsumedEffort = tableCellTextForConsumedEffort;
		}

		public String getTableCellTextForRemainingEffort() {
			return tableCellTextForRemainingEffort;
		}

		public void setTableCellTextForRemainingEffort(
				String tableCellTextForRemainingEffort) {
			this.tableCellTextForRemainingEffort = tableCellTextForRemainingEffort;
		}

		public Long getImportScheduleId() {
			return importScheduleId;
		}

		public void setImportScheduleId(Long importScheduleId) {
			this.importScheduleId = importScheduleId;
		}

		
		// tableCellTextForTeam is a String separate from the Long defaultTeam and teamId.
		private String tableCellTextForTeam;

		public String getTableCellTextForTeam() {
			return tableCellTextForTeam;
		}

		public void setTableCellTextForTeam(String tableCellTextForTeam) {
			this.tableCellTextForTeam = tableCellTextForTeam;
		}
		
		// tableCellTextForDefect, tableCellTextForParentBacklog and tableCellTextForDefectStory
		// are three independent strings.
		private String tableCellTextForDefect;
		
		private String tableCellTextForParentBacklog;
		
		private String tableCellTextForDefectStory;

		public String getTableCellTextForDefect() {
			return tableCellTextForDefect;
		}

		public void setTableCellTextForDefect(String tableCellTextForDefect) {
			this.tableCellTextForDefect = tableCellTextForDefect;
		}

		public String getTableCellTextForParentBacklog() {
			return tableCellTextForParentBacklog;
		}

		public void setTableCellTextForParentBacklog(
				String tableCellTextForParentBacklog) {
			this.tableCellTextForParentBacklog = tableCellTextForParentBacklog;
		}

		public String getTableCellTextForDefectStory() {
			return tableCellTextForDefectStory;
		}

		public void setTableCellTextForDefectStory(String tableCellTextForDefectStory) {
			this.tableCellTextForDefectStory = tableCellTextForDefectStory;
		}

		public boolean isExcludeDependency() {
			return excludeDependency;
		}

		public void setExcludeDependency(boolean excludeDependency) {
			this.excludeDependency = excludeDependency;
		}
		
		// projectTeamId, teamId and setTeamId are three separate Long fields. Setting any one of
		// them leaves the other two as they were.
		private Long projectTeamId;
		
		private Long teamId;
		
		// The flags teamWorkspace, teamWorkspaceSet and portfolioWorkspace are independent
		// booleans. Setting teamId or reqSetId does not switch any of them on.
		private boolean teamWorkspace;
		
		private Long reqSetId;
		
		private boolean teamWorkspaceSet;
		
		private String backlogTypeDomainValue;
		
		private boolean portfolioWorkspace;
		
		// This field is named setTeamId, so its accessors are getSetTeamId and setSetTeamId. The
		// method setTeamId(Long) writes teamId instead. For example, setTeamId(5L) makes
		// getTeamId() return 5 and leaves getSetTeamId() unchanged.
		private Long setTeamId;

		public Long getProjectTeamId() {
			return projectTeamId;
		}

		// Writes teamId, not the field named setTeamId.
		public void setTeamId(Long teamId) {
			this.teamId = teamId;
		}

		public Long getTeamId() {
			return teamId;
		}

		public void setProjectTeamId(Long projectTeamId) {
			this.projectTeamId = projectTeamId;
		}

		public boolean isTeamWorkspace() {
			return teamWorkspace;
		}

		public void setTeamWorkspace(boolean teamWorkspace) {
			this.teamWorkspace = teamWorkspace;
		}

		public String getDefaultArtifactGroup() {
			return defaultArtifactGroup;
		}

		public void setDefaultArtifactGroup(String defaultArtifactGroup) {
			this.defaultArtifactGroup = defaultArtifactGroup;
		}

		public String getDefaultReqId() {
			return defaultReqId;
		}

		public void setDefaultReqId(String defaultReqId) {
			this.defaultReqId = defaultReqId;
		}

		public String[] getDefaultReleaseArray() {
			return defaultReleaseArray;
		}

		public void setDefaultReleaseArray(String[] defaultReleaseArray) {
			this.defaultReleaseArray = defaultReleaseArray;
		}
				
		public Long getPhaseId() {
			return phaseId;
		}

		public void setPhaseId(Long phaseId) {
			this.phaseId = phaseId;
		}

		public String getCustomNodeType() {
			return customNodeType;
		}

		public void setCustomNodeType(String customNodeType) {
			this.customNodeType = customNodeType;
		}

		public String getBacklogId() {
			return backlogId;
		}

		public void setBacklogId(String backlogId) {
			this.backlogId = backlogId;
		}

		public Long getReqSetId() {
			return reqSetId;
		}

		public void setReqSetId(Long reqSetId) {
			this.reqSetId = reqSetId;
		}

		public boolean isTeamWorkspaceSet() {
			return teamWorkspaceSet;
		}

		public void setTeamWorkspaceSet(boolean teamWorkspaceSet) {
			this.teamWorkspaceSet = teamWorkspaceSet;
		}

		public String getBacklogTypeDomainValue() {
			return backlogTypeDomainValue;
		}

		public void setBacklogTypeDomainValue(String backlogTypeDomainValue) {
			this.backlogTypeDomainValue = backlogTypeDomainValue;
		}

		public boolean isPortfolioWorkspace() {
			return portfolioWorkspace;
		}

		public void setPortfolioWorkspace(boolean portfolioWorkspace) {
			this.portfolioWorkspace = portfolioWorkspace;
		}

		public Long getSetTeamId() {
			return setTeamId;
		}

		public void setSetTeamId(Long setTeamId) {
			this.setTeamId = setTeamId;
		}

		public boolean isProjectTeamSet() {
			return projectTeamSet;
		}

		public void setProjectTeamSet(boolean projectTeamSet) {
			this.projectTeamSet = projectTeamSet;
		}

		// projectTeamSet is declared after its accessors and starts false. Setting projectTeamId
		// does not change it, so both must be set if both are read.
		private boolean projectTeamSet;
		
		// wikiFlag is a String, not a boolean, so its values are free text and are not checked
		// here.
		private String wikiFlag;

		public String getWikiFlag() {
			return wikiFlag;
		}
		
		
		// defaultTagsBlog is declared between wikiFlag's getter and setter. The placement has no
		// effect on either field.
		private String defaultTagsBlog;

		public void setWikiFlag(String wikiFlag) {
			this.wikiFlag = wikiFlag;
		}
		
		public String getDefaultTagsBlog() {
			return defaultTagsBlog;
		}

		public void setDefaultTagsBlog(String defaultTagsBlog) {
			this.defaultTagsBlog = defaultTagsBlog;
		}

		// defaultFoundInPhase is a Long and tableCellTextForFoundInPhase is a String. They are
		// independent, like the fixed-in-phase pair below.
		private Long defaultFoundInPhase;
		private String tableCellTextForFoundInPhase;
		
		
		public String getTableCellTextForEnterpriseRelease() {
			return tableCellTextForEnterpriseRelease;
		}

		public void setTableCellTextForEnterpriseRelease(
				String tableCellTextForEnterpriseRelease) {
			this.tableCellTextForEnterpriseRelease = tableCellTextForEnterpriseRelease;
		}
		

		// The field and its reader are both named isCSvImport, while the setter is setIsCSvImport.
		// All three refer to this one boolean, which starts false.
		private boolean isCSvImport;
		// A java.io.File only names a path. Storing it here neither opens the file nor checks that
		// it exists, and setting it does not change the isCSvImport flag.
		private File inputCsv;

		private String tableCellTextForFixedInPhase;
		private Long defaultFixedInPhase;
		
		public Long getDefaultFoundInPhase() {
			return defaultFoundInPhase;
		}
		public void setDefaultFoundInPhase(Long defaultFoundInPhase) {
			this.defaultFoundInPhase = defaultFoundInPhase;
		}

		public String getTableCellTextForFoundInPhase() {
			return tableCellTextForFoundInPhase;
		}
		public void setTableCellTextForFoundInPhase(String tableCellTextForFoundInPhase) {
			this.tableCellTextForFoundInPhase = tableCellTextForFoundInPhase;
		}
		
		// Reads the isCSvImport flag. Write it through setIsCSvImport; there is no setCSvImport
		// method.
		public boolean isCSvImport() {
			return isCSvImport;
		}

		public void setIsCSvImport(boolean isCSvImport) {
			this.isCSvImport = isCSvImport;
		}

		public File getInputCsv() {
			return inputCsv;
		}

		public void setInputCsv(File inputCsv) {
			this.inputCsv = inputCsv;
		}
		public String getTableCellTextForFixedInPhase() {
			return tableCellTextForFixedInPhase;
		}
		public void setTableCellTextForFixedInPhase(
				String tableCellTextForFixedInPhase) {
			this.tableCellTextForFixedInPhase = tableCellTextForFixedInPhase;
		}
		public Long getDefaultFixedInPhase() {
			return defaultFixedInPhase;
		}
		public void setDefaultFixedInPhase(Long defaultFixedInPhase) {
			this.defaultFixedInPhase = defaultFixedInPhase;
		}

		// tabType is declared after its accessors and holds free text that nothing here checks.
		public String getTabType() {
			return tabType;
		}

		public void setTabType(String tabType) {
			this.tabType = tabType;
		}

		private String tabType;

		// Business value, risk score and time criticality each have a Long default, a Long
		// domain-value default, a customNodeTypeFor... string, a list of allowed values and two
		// tableCellTextFor... strings. All eighteen fields are independent. The names vary
		// slightly, such as defaultBusinessDomainValue and customNodeTypeForBusinessVal.
		private Long defaultBusinessValue;
		
		private Long defaultBusinessDomainValue;
		
		private Long defaultRiskScore;
		
		private Long defaultRiskScoreDomainValue;
		
		private Long defaultTimeCriticality;
		
		private Long defaultTimeCriticalityDomainValue;
		
		private String customNodeTypeForBusinessVal;
		
		private String customNodeTypeForRiskScore;
		
		private String customNodeTypeForTimeCriticality;
		
		// The three domain-value lists are raw and shared by reference. Nothing checks that a
		// default...DomainValue appears in its list.
		private List businessDomainValues;
		
		private List riskScoreDomainValues;
		
		private List timeCriticalityDomainValues;
		
		private String tableCellTextForBusinessDomainValue;
		
		private String tableCellTextForBusinessValue;
		
		private String tableCellTextForRiskScoreDomainValue;
		
		private String tableCellTextForRiskScore;
		
		private String tableCellTextForTimeCriticalityDomainValue;
		
		private String tableCellTextForTimeCriticality;


		public Long getDefaultBusinessValue() {
			return defaultBusinessValue;
		}
		
		public void setDefaultBusinessValue(Long defaultBusinessValue) {
			this.defaultBusinessValue = defaultBusinessValue;
		}

		public Long getDefaultBusinessDomainValue() {
			return defaultBusinessDomainValue;
		}

		public void setDefaultBusinessDomainValue(Long defaultBusinessDomainValue) {
			this.defaultBusinessDomainValue = defaultBusinessDomainValue;
		}

		public Long getDefaultRiskScore() {
			return defaultRiskScore;
		}

		public void setDefaultRiskScore(Long defaultRiskScore) {
			this.defaultRiskScore = defaultRiskScore;
		}

		public Long getDefaultRiskScoreDomainValue() {
			return defaultRiskScoreDomainValue;
		}

		public void setDefaultRiskScoreDomainValue(Long defaultRiskScoreDomainValue) {
			this.defaultRiskScoreDomainValue = defaultRiskScoreDomainValue;
		}

		public Long getDefaultTimeCriticality() {
			return defaultTimeCriticality;
		}

		public void setDefaultTimeCriticality(Long defaultTimeCriticality) {
			this.defaultTimeCriticality = defaultTimeCriticality;
		}

		public Long getDefaultTimeCriticalityDomainValue() {
			return defaultTimeCriticalityDomainValue;
		}

		public void setDefaultTimeCriticalityDomainValue(
				Long defaultTimeCriticalityDomainValue) {
			this.defaultTimeCriticalityDomainValue = defaultTimeCriticalityDomainValue;
		}
		public String getCustomNodeTypeForBusinessVal() {
			return customNodeTypeForBusinessVal;
		}

		public void setCustomNodeTypeForBusinessVal(String customNodeTypeForBusinessVal) {
			this.customNodeTypeForBusinessVal = customNodeTypeForBusinessVal;
		}

		public String getCustomNodeTypeForRiskScore() {
			return customNodeTypeForRiskScore;
		}

		public void setCustomNodeTypeForRiskScore(String customNodeTypeForRiskScore) {
			this.customNodeTypeForRiskScore = customNodeTypeForRiskScore;
		}

		public String getCustomNodeTypeForTimeCriticality() {
			return customNodeTypeForTimeCriticality;
		}

		public void setCustomNodeTypeForTimeCriticality(
				String customNodeTypeForTimeCriticality) {
			this.customNodeTypeForTimeCriticality = customNodeTypeForTimeCriticality;
		}

		public List getBusinessDomainValues() {
			return businessDomainValues;
		}

		public void setBusinessDomainValues(List businessDomainValues) {
			this.businessDomainValues = businessDomainValues;
		}

		public List getRiskScoreDomainValues() {
			return riskScoreDomainValues;
		}

		public void setRiskScoreDomainValues(List riskScoreDomainValues) {
			this.riskScoreDomainValues = riskScoreDomainValues;
		}

		public List getTimeCriticalityDomainValues() {
			return timeCriticalityDomainValues;
		}

		public void setTimeCriticalityDomainValues(List timeCriticalityDomainValues) {
			this.timeCriticalityDomainValues = timeCriticalityDomainValues;
		}

		public String getTableCellTextForBusinessDomainValue() {
			return tableCellTextForBusinessDomainValue;
		}

		public void setTableCellTextForBusinessDomainValue(
				String tableCellTextForBusinessDomainValue) {
			this.tableCellTextForBusinessDomainValue = tableCellTextForBusinessDomainValue;
		}

		public String getTableCellTextForBusinessValue() {
			return tableCellTextForBusinessValue;
		}

		public void setTableCellTextForBusinessValue(
				String tableCellTextForBusinessValue) {
			this.tableCellTextForBusinessValue = tableCellTextForBusinessValue;
		}

		public String getTableCellTextForRiskScoreDomainValue() {
			return tableCellTextForRiskScoreDomainValue;
		}

		public void setTableCellTextForRiskScoreDomainValue(
				String tableCellTextForRiskScoreDomainValue) {
			this.tableCellTextForRiskScoreDomainValue = tableCellTextForRiskScoreDomainValue;
		}

		public String getTableCellTextForRiskScore() {
			return tableCellTextForRiskScore;
		}

		public void setTableCellTextForRiskScore(String tableCellTextForRiskScore) {
			this.tableCellTextForRiskScore = tableCellTextForRiskScore;
		}

		public String getTableCellTextForTimeCriticalityDomainValue() {
			return tableCellTextForTimeCriticalityDomainValue;
		}

		public void setTableCellTextForTimeCriticalityDomainValue(
				String tableCellTextForTimeCriticalityDomainValue) {
			this.tableCellTextForTimeCriticalityDomainValue = tableCellTextForTimeCriticalityDomainValue;
		}

		public String getTableCellTextForTimeCriticality() {
			return tableCellTextForTimeCriticality;
		}

		public void setTableCellTextForTimeCriticality(
				String tableCellTextForTimeCriticality) {
			this.tableCellTextForTimeCriticality = tableCellTextForTimeCriticality;
		}

		// defaultBusinessSponsor is a String, independent of tableCellTextForSponsor below.
		private String defaultBusinessSponsor;

		public String getDefaultBusinessSponsor() {
			return defaultBusinessSponsor;
		}

		public void setDefaultBusinessSponsor(String defaultBusinessSponsor) {
			this.defaultBusinessSponsor = defaultBusinessSponsor;
		}


		private String tableCellTextForSponsor;

		public String getTableCellTextForSponsor() {
			return tableCellTextForSponsor;
		}

		public void setTableCellTextForSponsor(String tableCellTextForSponsor) {
			this.tableCellTextForSponsor = tableCellTextForSponsor;
		}
		
		// allProgramsList is raw and separate from defaultProgram and tableCellTextForPrograms.
		private List allProgramsList;

		public List getAllProgramsList() {
			return allProgramsList;
		}

		public void setAllProgramsList(List allProgramsList) {
			this.allProgramsList = allProgramsList;
		}
		
		// tableCellTextForTheme is a plain string with no matching default... field in the class.
		private String tableCellTextForTheme;

		public String getTableCellTextForTheme() {
			return tableCellTextForTheme;
		}

		public void setTableCellTextForTheme(String tableCellTextForTheme) {
			this.tableCellTextForTheme = tableCellTextForTheme;
		}

		// The field is named isSprintScheduleTask, while its accessors are isSprintScheduleTask()
		// and setSprintScheduleTask(). It starts false.
		private boolean isSprintScheduleTask;
		
		public boolean isSprintScheduleTask() {
			return isSprintScheduleTask;
		}

		public void setSprintScheduleTask(boolean isSprintScheduleTask) {
			this.isSprintScheduleTask = isSprintScheduleTask;
		}
		
		// The bulk-upload flag follows the same naming as the sprint-schedule flag. It is false
		// until setBulkUpload(true) is called, and neither constructor nor copy() sets it.
		private boolean isBulkUpload;

		public boolean isBulkUpload() {
			return isBulkUpload;
		}

		public void setBulkUpload(boolean isBulkUpload) {
			this.isBulkUpload = isBulkUpload;
		}
		
		
}
