/*
 * Carries the settings for an Excel test case import as a mutable, serializable bean: a header row
 * number kept as text, project and team ids, a raw Map for custom fields, a raw List of
 * preferences, two master data objects, a step custom field object, and a long run of String
 * fields, one per kind of table cell text. It does no parsing, validation or lookups itself.
 * Callers fill it through the constructors or setters and read it back through the getters. The
 * full constructor, the copy constructor and copy() agree on one fixed subset of 23 fields. Values
 * such as the team id, step group, labels and all Raft cell texts travel only through their own
 * setters. Every copy is shallow: the Map, the List and the nested VOs are shared between
 * instances, not cloned.
 */
package com.tcs.stest.alm.vo.tcase;

import com.tcs.stest.alm.vo.req.docimport.DocumentFieldOptionsVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ExcelImportSettingsVO implements Serializable 
{

	/**
	 * Fixed version id, so serialized instances stay readable after compatible edits to the class;
	 * change it only when old serialized forms must be rejected. Serialization also needs the
	 * objects held in the Map, in the List and in the nested VOs to be serializable, or writing
	 * the bean fails at runtime.
	 */
	private static final long serialVersionUID = -5942816638500202052L;

	/**
	 * The header row number is held as a String, not a number, and nothing here parses it or
	 * checks its range. A null, blank or non-numeric value therefore passes unchanged to whatever
	 * code reads it.
	 */
	private String headerRowNo;
	
	/**
	 * Boxed and nullable; null is both the Java default and what the no-argument constructor
	 * leaves here.
	 */
	private Long projectId;

	/**
	 * The team id is not a constructor parameter and copy() does not set it. A bean built by the
	 * copy constructor has it null, and copy() leaves the target's own team id in place.
	 */
	private Long teamId;
	
	/**
	 * Raw Map with no declared key or value types, so any entries are accepted and readers must
	 * cast. The map given is stored as is, so changes made to it elsewhere show up in this bean.
	 */
	private Map tableCellTextForCustomFields;
	
	/**
	 * Test Set data
	 */
	private TestCaseSetMasterDataVO testCaseSetMasterDataVO;
	
	/**
	 * Each tableCellTextFor field below is a nullable String that this class stores and returns
	 * without trimming or checks; an empty string and null stay distinct values.
	 */
	private String tableCellTextForReqCoverage;
	
	/**
	 * Backlog coverage text is outside the 23 fields handled by the constructors and copy(). The
	 * same holds for the role, on-failure, step group and automation engine texts, the step custom
	 * field object, the linked defect, label and linked document texts, every Raft text and the
	 * preferences list. Each is set only through its own setter.
	 */
	private String tableCellTextForBacklogCoverage;

	private String tableCellTextForPreDependencies;
	
	private String tableCellTextForDerivedPreDependencies;
	
	private String tableCellTextForParameters;

	private String tableCellTextForRole;

	private String tableCellTextForOnFailure;
	
	private String tableCellTextForExpectedResult;
	
	private String tableCellTextForStepDescription;

	private String tableCellTextForStepGroup;
	
	private String tableCellTextForCallCaseId;
	
	private String tableCellTextForStepName;
	
	private String tableCellTextForDescription;

	private String tableCellTextForPreCondition;

	private String tableCellTextForPostCondition;
	
	private String tableCellTextForName;
	
	private String tableCellTextForPriority;

	private String tableCellTextForRunMode;

	private String tableCellTextForAutomationEngine;

	private String tableCellTextForStatus;

	private String tableCellTextForTestType;

	private String tableCellTextForTeam;

	private String tableCellTextForFolder;
	
	/**
	 * Test Case Sets data
	 */
	private DocumentFieldOptionsVO testCaseSetsData;

	/**
	 * Held by reference like the other VOs; it starts null and no constructor sets it.
	 */
	private EntityCustomFieldVO stepEntityCustomFieldVO;

	private String tableCellTextForLinkedDefects;

	private String tableCellTextForLabels;

	private String tableCellTextForLinkedDocuments;
	
	/**
	 * Raft configuration and the Raft texts after the preferences list form one group that both
	 * copy paths drop, so each must be set again after copying.
	 */
	private String tableCellTextForRaftConfiguration;

	/**
	 * Raw List with no declared element type; the setter stores the list given and the getter
	 * returns that same object.
	 */
	private List preferencesList;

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
	
	/**
	 * Sets 23 fields to null explicitly, which is already the Java default. The fields it does not
	 * name are null as well, so every field of a new instance starts null.
	 */
	public ExcelImportSettingsVO()
	{
		headerRowNo = null;
		projectId = null;
		tableCellTextForCustomFields = null;
		testCaseSetMasterDataVO = null;
		tableCellTextForReqCoverage = null;
		tableCellTextForPreDependencies = null;
		tableCellTextForDerivedPreDependencies = null;
		tableCellTextForParameters = null;
		tableCellTextForExpectedResult = null;
		tableCellTextForStepDescription = null;
		tableCellTextForCallCaseId = null;
		tableCellTextForStepName = null;
		tableCellTextForDescription = null;
		tableCellTextForPreCondition = null;
		tableCellTextForPostCondition = null;
		tableCellTextForName = null;
		tableCellTextForPriority = null;
		tableCellTextForRunMode = null;
		tableCellTextForStatus = null;
		tableCellTextForTestType = null;
		tableCellTextForTeam = null;
		tableCellTextForFolder = null;
		testCaseSetsData = null;
	}
	
	/**
	 * Assigns each argument straight to its field, with no null checks and no defensive copies, so
	 * any of the 23 may be null. Fields without a parameter stay null. Many adjacent parameters
	 * are Strings, so two swapped arguments still compile and put their text in the wrong fields.
	 */
	public ExcelImportSettingsVO(
			String headerRowNo,
			Long projectId,
			Map tableCellTextForCustomFields, 
			TestCaseSetMasterDataVO testCaseSetMasterDataVO,
			String tableCellTextForReqCoverage,
			String tableCellTextForPreDependencies,
			String tableCellTextForDerivedPreDependencies,
			String tableCellTextForParameters,
			String tableCellTextForExpectedResult,
			String tableCellTextForStepDescription,
			String tableCellTextForCallCaseId,
			String tableCellTextForStepName,
			String tableCellTextForDescription,
			String tableCellTextForPreCondition,
			String tableCellTextForPostCondition,
			String tableCellTextForName,
			String tableCellTextForPriority,
			String tableCellTextForRunMode,
			String tableCellTextForStatus,
			String tableCellTextForTestType,
			String tableCellTextForTeam,
			String tableCellTextForFolder,
			DocumentFieldOptionsVO testCaseSetsData
	)
	{
		this.headerRowNo = headerRowNo;
		this.projectId = projectId;
		this.tableCellTextForCustomFields = tableCellTextForCustomFields;
		this.testCaseSetMasterDataVO = testCaseSetMasterDataVO;
		this.tableCellTextForReqCoverage = tableCellTextForReqCoverage;
		this.tableCellTextForPreDependencies = tableCellTextForPreDependencies;
		this.tableCellTextForDerivedPreDependencies = tableCellTextForDerivedPreDependencies;
		this.tableCellTextForParameters = tableCellTextForParameters;
		this.tableCellTextForExpectedResult = tableCellTextForExpectedResult;
		this.tableCellTextForStepDescription = tableCellTextForStepDescription;
		this.tableCellTextForCallCaseId = tableCellTextForCallCaseId;
		this.tableCellTextForStepName = tableCellTextForStepName;
		this.tableCellTextForDescription = tableCellTextForDescription;
		this.tableCellTextForPreCondition = tableCellTextForPreCondition;
		this.tableCellTextForPostCondition = tableCellTextForPostCondition;
		this.tableCellTextForName = tableCellTextForName;
		this.tableCellTextForPriority = tableCellTextForPriority;
		this.tableCellTextForRunMode = tableCellTextForRunMode;
		this.tableCellTextForStatus = tableCellTextForStatus;
		this.tableCellTextForTestType = tableCellTextForTestType;
		this.tableCellTextForTeam = tableCellTextForTeam;
		this.tableCellTextForFolder = tableCellTextForFolder;
		this.testCaseSetsData = testCaseSetsData;
	}

	/**
	 * Builds a shallow copy by passing the other bean's 23 getter results to the full constructor,
	 * so the Map and the nested VOs end up shared by both beans. A null otherBean throws
	 * NullPointerException on the first getter call, whereas copy() ignores null. The setter-only
	 * fields, such as the team id and the Raft texts, come out null.
	 */
	public ExcelImportSettingsVO(ExcelImportSettingsVO otherBean)
	{
		this(
				otherBean.getHeaderRowNo(),
				otherBean.getProjectId(),
				otherBean.getTableCellTextForCustomFields(),
				otherBean.getTestCaseSetMasterDataVO(),
				otherBean.getTableCellTextForReqCoverage(),
				otherBean.getTableCellTextForPreDependencies(),
				otherBean.getTableCellTextForDerivedPreDependencies(),
				otherBean.getTableCellTextForParameters(),
				otherBean.getTableCellTextForExpectedResult(),
				otherBean.getTableCellTextForStepDescription(),
				otherBean.getTableCellTextForCallCaseId(),
				otherBean.getTableCellTextForStepName(),
				otherBean.getTableCellTextForDescription(),
				otherBean.getTableCellTextForPreCondition(),
				otherBean.getTableCellTextForPostCondition(),
				otherBean.getTableCellTextForName(),
				otherBean.getTableCellTextForPriority(),
				otherBean.getTableCellTextForRunMode(),
				otherBean.getTableCellTextForStatus(),
				otherBean.getTableCellTextForTestType(),
				otherBean.getTableCellTextForTeam(),
				otherBean.getTableCellTextForFolder(),
				otherBean.getTestCaseSetsData()
		);
	}
	
	/**
	 * Overwrites the 23 constructor fields of this bean from otherBean through the setters and
	 * leaves every other field as it was. After copy(), a bean can therefore hold its own team id
	 * or Raft texts next to the other bean's settings. A null argument makes the call do nothing.
	 */
	public void copy(ExcelImportSettingsVO otherBean)
	{
		if (otherBean != null)
		{
			// Null values are copied too, so a field already set here is cleared when otherBean
			// lacks it.
			this.setHeaderRowNo(otherBean.getHeaderRowNo());
			this.setProjectId(otherBean.getProjectId());
			this.setTableCellTextForCustomFields(otherBean.getTableCellTextForCustomFields());
			this.setTestCaseSetMasterDataVO(otherBean.getTestCaseSetMasterDataVO());
			this.setTableCellTextForReqCoverage(otherBean.getTableCellTextForReqCoverage());
			this.setTableCellTextForPreDependencies(otherBean.getTableCellTextForPreDependencies());
			this.setTableCellTextForDerivedPreDependencies(otherBean.getTableCellTextForDerivedPreDependencies());
			this.setTableCellTextForParameters(otherBean.getTableCellTextForParameters());
			this.setTableCellTextForExpectedResult(otherBean.getTableCellTextForExpectedResult());
			this.setTableCellTextForStepDescription(otherBean.getTableCellTextForStepDescription());
			this.setTableCellTextForCallCaseId(otherBean.getTableCellTextForCallCaseId());
			this.setTableCellTextForStepName(otherBean.getTableCellTextForStepName());
			this.setTableCellTextForDescription(otherBean.getTableCellTextForDescription());
			this.setTableCellTextForPreCondition(otherBean.getTableCellTextForPreCondition());
			this.setTableCellTextForPostCondition(otherBean.getTableCellTextForPostCondition());
			this.setTableCellTextForName(otherBean.getTableCellTextForName());
			this.setTableCellTextForPriority(otherBean.getTableCellTextForPriority());
			this.setTableCellTextForRunMode(otherBean.getTableCellTextForRunMode());
			this.setTableCellTextForStatus(otherBean.getTableCellTextForStatus());
			this.setTableCellTextForTestType(otherBean.getTableCellTextForTestType());
			this.setTableCellTextForTeam(otherBean.getTableCellTextForTeam());
			this.setTableCellTextForFolder(otherBean.getTableCellTextForFolder());
			this.setTestCaseSetsData(otherBean.getTestCaseSetsData());
		}
	}
	
	public String getHeaderRowNo() {
		return headerRowNo;
	}

	public void setHeaderRowNo(String headerRowNo) {
		this.headerRowNo = headerRowNo;
	}

	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}
	
	/**
	 * These two methods are the only code that reads or writes the team id.
	 */
	public Long getTeamId() {
		return teamId;
	}

	public void setTeamId(Long teamId) {
		this.teamId = teamId;
	}

	/**
	 * Returns the stored map itself, not a copy, so a caller's edits change this bean's state.
	 */
	public Map getTableCellTextForCustomFields() {
		return tableCellTextForCustomFields;
	}

	public void setTableCellTextForCustomFields(Map tableCellTextForCustomFields) {
		this.tableCellTextForCustomFields = tableCellTextForCustomFields;
	}

	public TestCaseSetMasterDataVO getTestCaseSetMasterDataVO() {
		return testCaseSetMasterDataVO;
	}

	public void setTestCaseSetMasterDataVO(
			TestCaseSetMasterDataVO testCaseSetMasterDataVO) {
		this.testCaseSetMasterDataVO = testCaseSetMasterDataVO;
	}

	public String getTableCellTextForReqCoverage() {
		return tableCellTextForReqCoverage;
	}

	public void setTableCellTextForReqCoverage(String tableCellTextForReqCoverage) {
		this.tableCellTextForReqCoverage = tableCellTextForReqCoverage;
	}
	
	/**
	 * Backlog coverage text is read and written only here. A caller who copies a bean and needs
	 * this text must set it again.
	 */
	public String getTableCellTextForBacklogCoverage() {
		return tableCellTextForBacklogCoverage;
	}

	public void setTableCellTextForBacklogCoverage(String tableCellTextForBacklogCoverage) {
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

	public void setTableCellTextForDerivedPreDependencies(String tableCellTextForDerivedPreDependencies) {
		this.tableCellTextForDerivedPreDependencies = tableCellTextForDerivedPreDependencies;
	}

	public String getTableCellTextForParameters() {
		return tableCellTextForParameters;
	}

	public void setTableCellTextForParameters(String tableCellTextForParameters) {
		this.tableCellTextForParameters = tableCellTextForParameters;
	}
	
	/**
	 * Role text, like the on-failure text below, moves only through this pair of methods.
	 */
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

	public void setTableCellTextForExpectedResult(
			String tableCellTextForExpectedResult) {
		this.tableCellTextForExpectedResult = tableCellTextForExpectedResult;
	}

	public String getTableCellTextForStepDescription() {
		return tableCellTextForStepDescription;
	}

	public void setTableCellTextForStepDescription(
			String tableCellTextForStepDescription) {
		this.tableCellTextForStepDescription = tableCellTextForStepDescription;
	}
	
	/**
	 * Step group text is dropped by both copy paths even though the step name and step description
	 * texts next to it are copied.
	 */
	public String getTableCellTextForStepGroup() {
		return tableCellTextForStepGroup;
	}

	public void setTableCellTextForStepGroup(
			String tableCellTextForStepGroup) {
		this.tableCellTextForStepGroup = tableCellTextForStepGroup;
	}

	public String getTableCellTextForCallCaseId() {
		return tableCellTextForCallCaseId;
	}

	public void setTableCellTextForCallCaseId(String tableCellTextForCallCaseId) {
		this.tableCellTextForCallCaseId = tableCellTextForCallCaseId;
	}

	public String getTableCellTextForStepName() {
		return tableCellTextForStepName;
	}

	public void setTableCellTextForStepName(String tableCellTextForStepName) {
		this.tableCellTextForStepName = tableCellTextForStepName;
	}

	public String getTableCellTextForDescription() {
		return tableCellTextForDescription;
	}

	public void setTableCellTextForDescription(String tableCellTextForDescription) {
		this.tableCellTextForDescription = tableCellTextForDescription;
	}
	
	public String getTableCellTextForPreCondition() {
		return tableCellTextForPreCondition;
	}

	public void setTableCellTextForPreCondition(String tableCellTextForPreCondition) {
		this.tableCellTextForPreCondition = tableCellTextForPreCondition;
	}

	public String getTableCellTextForPostCondition() {
		return tableCellTextForPostCondition;
	}

	public void setTableCellTextForPostCondition(
			String tableCellTextForPostCondition) {
		this.tableCellTextForPostCondition = tableCellTextForPostCondition;
	}

	public String getTableCellTextForName() {
		return tableCellTextForName;
	}

	public void setTableCellTextForName(String tableCellTextForName) {
		this.tableCellTextForName = tableCellTextForName;
	}

	public String getTableCellTextForPriority() {
		return tableCellTextForPriority;
	}

	public void setTableCellTextForPriority(String tableCellTextForPriority) {
		this.tableCellTextForPriority = tableCellTextForPriority;
	}

	public String getTableCellTextForRunMode() {
		return tableCellTextForRunMode;
	}

	public void setTableCellTextForRunMode(String tableCellTextForRunMode) {
		this.tableCellTextForRunMode = tableCellTextForRunMode;
	}

	/**
	 * Automation engine text is not copied, although the run mode text before it is.
	 */
	public String getTableCellTextForAutomationEngine() {
		return tableCellTextForAutomationEngine;
	}

	public void setTableCellTextForAutomationEngine(
			String tableCellTextForAutomationEngine) {
		this.tableCellTextForAutomationEngine = tableCellTextForAutomationEngine;
	}

	public String getTableCellTextForStatus() {
		return tableCellTextForStatus;
	}

	public void setTableCellTextForStatus(String tableCellTextForStatus) {
		this.tableCellTextForStatus = tableCellTextForStatus;
	}

	public String getTableCellTextForTestType() {
		return tableCellTextForTestType;
	}

	public void setTableCellTextForTestType(String tableCellTextForTestType) {
		this.tableCellTextForTestType = tableCellTextForTestType;
	}

	public String getTableCellTextForTeam() {
		return tableCellTextForTeam;
	}

	public void setTableCellTextForTeam(String tableCellTextForTeam) {
		this.tableCellTextForTeam = tableCellTextForTeam;
	}

	public String getTableCellTextForFolder() {
		return tableCellTextForFolder;
	}

	public void setTableCellTextForFolder(String tableCellTextForFolder) {
		this.tableCellTextForFolder = tableCellTextForFolder;
	}

	/**
	 * Returns the shared DocumentFieldOptionsVO instance, which the constructors and copy() also
	 * pass along by reference.
	 */
	public DocumentFieldOptionsVO getTestCaseSetsData() {
		return testCaseSetsData;
	}

	public void setTestCaseSetsData(DocumentFieldOptionsVO testCaseSetsData) {
		this.testCaseSetsData = testCaseSetsData;
	}

	/**
	 * The step custom field object is stored and returned by reference, and neither copy path
	 * carries it.
	 */
	public EntityCustomFieldVO getStepEntityCustomFieldVO() {
		return stepEntityCustomFieldVO;
	}

	public void setStepEntityCustomFieldVO(
			EntityCustomFieldVO stepEntityCustomFieldVO) {
		this.stepEntityCustomFieldVO = stepEntityCustomFieldVO;
	}

	/**
	 * Linked defects, labels and linked documents are reached only through their own methods.
	 */
	public String getTableCellTextForLinkedDefects() {
		return tableCellTextForLinkedDefects;
	}

	public void setTableCellTextForLinkedDefects(String tableCellTextForLinkedDefects) {
		this.tableCellTextForLinkedDefects = tableCellTextForLinkedDefects;
	}

	public String getTableCellTextForLabels() {
		return tableCellTextForLabels;
	}

	public void setTableCellTextForLabels(String tableCellTextForLabels) {
		this.tableCellTextForLabels = tableCellTextForLabels;
	}
	
	public String getTableCellTextForLinkedDocuments() {
		return tableCellTextForLinkedDocuments;
	}

	public void setTableCellTextForLinkedDocuments(String tableCellTextForLinkedDocuments) {
		this.tableCellTextForLinkedDocuments = tableCellTextForLinkedDocuments;
	}
	
	/**
	 * Raft configuration text is the first of the setter-only Raft fields.
	 */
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

	public void setTableCellTextForRaftDataSource(String tableCellTextForRaftDataSource) {
		this.tableCellTextForRaftDataSource = tableCellTextForRaftDataSource;
	}

	/**
	 * This row number and the RaftDataRowNo pair below are separate String fields, unparsed like
	 * headerRowNo, so setting one leaves the other unchanged.
	 */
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

	public void setTableCellTextForRaftAction(
			String tableCellTextForRaftAction) {
		this.tableCellTextForRaftAction = tableCellTextForRaftAction;
	}

	public String getTableCellTextForRaftObject() {
		return tableCellTextForRaftObject;
	}

	public void setTableCellTextForRaftObject(
			String tableCellTextForRaftObject) {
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

	public void setTableCellTextForRaftValues(
			String tableCellTextForRaftValues) {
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

	public void setTableCellTextForRaftExecute(
			String tableCellTextForRaftExecute) {
		this.tableCellTextForRaftExecute = tableCellTextForRaftExecute;
	}

	/**
	 * Returns the live preferences list. Neither copy path includes it, so a bean made by the copy
	 * constructor has it null and copy() keeps the old list.
	 */
	public List getPreferencesList() {
		return preferencesList;
	}

	public void setPreferencesList(List preferencesList) {
		this.preferencesList = preferencesList;
	}
}
