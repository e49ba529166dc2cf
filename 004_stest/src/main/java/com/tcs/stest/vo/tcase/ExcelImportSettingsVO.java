package com.tcs.stest.vo.tcase;

import com.tcs.stest.alm.vo.tcase.TestCaseSetMasterDataVO;
import com.tcs.stest.vo.EntityCustomFieldVO;
import com.tcs.stest.alm.vo.req.docimport.DocumentFieldOptionsVO;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Title: ExcelImportSettingsVO.java
 * </p>
 * <p>
 * Description: Stores Excel Import Settings
 * </p>
 */
public class ExcelImportSettingsVO implements Serializable {
	
	/**
	 * Fixed serialVersionUID keeps instances serialized before a field change readable after it;
	 * changing this value makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = -5942816638500202052L;
	/**
	 * Kept as text rather than a number, so any parsing and range check happen wherever it is
	 * read.
	 */
	private String headerRowNo = null;
	private Long projectId = null;
	/**
	 * Raw Map with no key or value types, so casts are left to each reader.
	 */
	private Map tableCellTextForCustomFields = null;
	private TestCaseSetMasterDataVO testCaseSetMasterDataVO = null;
	private String tableCellTextForReqCoverage = null;
	private String tableCellTextForPreDependencies = null;
	private String tableCellTextForDerivedPreDependencies = null;
	private String tableCellTextForParameters = null;
        //public Role
	private String tableCellTextForRole = null;
        //public OnFailure
	private String tableCellTextForOnFailure = null;
	private String tableCellTextForExpectedResult = null;
	private String tableCellTextForStepDescription = null;
        //public StepGroup
	private String tableCellTextForStepGroup = null;  
	private String tableCellTextForCallCaseId = null;
        //this is public StepName and it is from StepLevel
	private String tableCellTextForStepName = null;
	private String tableCellTextForDescription = null;
	private String tableCellTextForPreCondition = null;
	private String tableCellTextForPostCondition = null;
	private String tableCellTextForName = null;
	private String tableCellTextForPriority = null;
	private String tableCellTextForRunMode = null;
	//public Automation Engine
	private String tableCellTextForAutomationEngine = null;
	private String tableCellTextForStatus = null;
	private String tableCellTextForTestType = null;
	private String tableCellTextForFolder = null;
	private DocumentFieldOptionsVO testCaseSetsData = null;
	
	/**
	 * This field and the three column texts below it are set only through their setters and are
	 * not carried by either copy path.
	 */
	private EntityCustomFieldVO stepEntityCustomFieldVO = null;
	private String tableCellTextForLinkedDefects = null;
	private String tableCellTextForLabels = null; 
	private String tableCellTextForLinkedDocuments = null; 
	
	/**
	 * The Raft column texts and the preferences list are set only through their setters; none of
	 * them is carried by the long constructor, the copy constructor or copy().
	 */
	private String tableCellTextForRaftConfiguration = null; 
	/**
	 * Raw List with no element type, so readers must cast each element.
	 */
	private List preferencesList = null;
	private String tableCellTextForRaftDataSource = null; 
	private String tableCellTextForRaftTestDataRowNo = null; 
	private String tableCellTextForRaftDescription = null; 
	private String tableCellTextForRaftCallCaseId = null; 
	private String tableCellTextForRaftAction = null; 
	private String tableCellTextForRaftObject = null; 
	private String tableCellTextForRaftGoTo = null; 
	private String tableCellTextForRaftValues = null; 
	private String tableCellTextForRaftData = null; 
	private String tableCellTextForRaftDataRowNo = null; 
	private String tableCellTextForRaftExecute = null; 
	
	/**
	 * Default Constructor
	 */
	public ExcelImportSettingsVO() {
		// All fields keep their null initial values until set.
		super();
	}
	
	/**
	 * Constructor
	 * @param headerRowNo
	 * @param projectId
	 * @param tableCellTextForCustomFields
	 * @param testCaseSetMasterDataVO
	 * @param tableCellTextForReqCoverage
	 * @param tableCellTextForPreDependencies
	 * @param tableCellTextForDerivedPreDependencies
	 * @param tableCellTextForParameters
	 * @param tableCellTextForExpectedResult
	 * @param tableCellTextForStepDescription
	 * @param tableCellTextForCallCaseId
	 * @param tableCellTextForStepName
	 * @param tableCellTextForDescription
	 * @param tableCellTextForPreCondition
	 * @param tableCellTextForPostCondition
	 * @param tableCellTextForName
	 * @param tableCellTextForPriority
	 * @param tableCellTextForRunMode
	 * @param tableCellTextForStatus
	 * @param tableCellTextForTestType
	 * @param tableCellTextForFolder
	 * @param testCaseSetsData
	 */
	public ExcelImportSettingsVO(String headerRowNo,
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
			String tableCellTextForFolder,
			DocumentFieldOptionsVO testCaseSetsData
			) {
		// Every argument is stored as given with no check, so any of them may be null and
		// headerRowNo keeps whatever text the caller passed, including text that is not a number.
		this.headerRowNo = headerRowNo;
		this.projectId = projectId;
		// The caller's map is stored as is; later changes the caller makes to it show through this
		// object.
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
		this.tableCellTextForFolder = tableCellTextForFolder;
		this.testCaseSetsData = testCaseSetsData;
	}

	/**
	 * Copy Constructor
	 */
	public ExcelImportSettingsVO(ExcelImportSettingsVO otherBean) {
		// Only the fields taken by the long constructor reach the new object: role, on-failure,
		// step group, automation engine, step custom field, linked defects, labels, linked
		// documents, preferences and every Raft column text stay null here. A null otherBean
		// throws NullPointerException on the first getter call, unlike copy(), which ignores null.
		this(otherBean.getHeaderRowNo(),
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
				otherBean.getTableCellTextForFolder(),
				otherBean.getTestCaseSetsData()
			);
	}

	/**
	 * Copy Function
	 */
	public void copy(ExcelImportSettingsVO otherBean) {
		// A null argument leaves every field unchanged instead of clearing it, so copy(null)
		// cannot be used to reset this object.
		if (otherBean != null) {
			// Each value is taken through the getter and stored through the setter, so this copies
			// the same field set as the copy constructor and skips the same fields. Anything
			// already set in the skipped fields on this object is kept, not overwritten.
			this.setHeaderRowNo(otherBean.getHeaderRowNo());
			this.setProjectId(otherBean.getProjectId());
			// The Map reference itself is stored, not a new map, so both objects share one map and
			// a change made through either is seen by the other.
			this.setTableCellTextForCustomFields(otherBean.getTableCellTextForCustomFields());
			// Master data and test case set options are shared by reference in the same way as the
			// custom field map.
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
			this.setTableCellTextForFolder(otherBean.getTableCellTextForFolder());
			this.setTestCaseSetsData(otherBean.getTestCaseSetsData());
		}
	}	

	/**
	 * Returns header row no
	 */
	public String getHeaderRowNo() {
		return headerRowNo;
	}
	
	/**
	 * Sets the header row no
	 * @param headerRowNo
	 */
	public void setHeaderRowNo(String headerRowNo) {
		// Stored without any check; null and non-numeric text are accepted.
		this.headerRowNo = headerRowNo;
	}
	
	/**
	 * Returns the project id
	 */
	public Long getProjectId() {
		return projectId;
	}
	
	/**
	 * Sets the project id
	 * @param projectId
	 */
	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}
	
	/**
	 * Returns the table cell text for custom fields
	 */
	public Map getTableCellTextForCustomFields() {
		// Returns the stored map itself, so changes made through the returned map alter this
		// object.
		return tableCellTextForCustomFields;
	}
	
	/**
	 * Sets the table cell text for custom fields
	 * @param tableCellTextForCustomFields
	 */
	public void setTableCellTextForCustomFields(Map tableCellTextForCustomFields) {
		this.tableCellTextForCustomFields = tableCellTextForCustomFields;
	}
	
	/**
	 * Returns the test case set master data vo
	 */
	public TestCaseSetMasterDataVO getTestCaseSetMasterDataVO() {
		return testCaseSetMasterDataVO;
	}
	
	/**
	 * Sets the test case set master data vo
	 * @param testCaseSetMasterDataVO
	 */
	public void setTestCaseSetMasterDataVO(
			TestCaseSetMasterDataVO testCaseSetMasterDataVO) {
		this.testCaseSetMasterDataVO = testCaseSetMasterDataVO;
	}
	
	/**
	 * Returns the table cell text for req coverage
	 */
	public String getTableCellTextForReqCoverage() {
		return tableCellTextForReqCoverage;
	}
	
	/**
	 * Sets the table cell text for req coverage
	 * @param tableCellTextForReqCoverage
	 */
	public void setTableCellTextForReqCoverage(String tableCellTextForReqCoverage) {
		this.tableCellTextForReqCoverage = tableCellTextForReqCoverage;
	}
	
	/**
	 * Returns the table cell text for pre dependenices
	 */
	public String getTableCellTextForPreDependencies() {
		return tableCellTextForPreDependencies;
	}
	
	/**
	 * Sets the table cell text for pre dependencies
	 * @param tableCellTextForPreDependencies
	 */
	public void setTableCellTextForPreDependencies(
			String tableCellTextForPreDependencies) {
		this.tableCellTextForPreDependencies = tableCellTextForPreDependencies;
	}

	/**
	 * Returns the table cell text for derived pre dependenices
	 */
	public String getTableCellTextForDerivedPreDependencies() {
		return tableCellTextForDerivedPreDependencies;
	}
	
	/**
	 * Sets the table cell text for derived pre dependencies
	 * @param tableCellTextForDerivedPreDependencies
	 */
	public void setTableCellTextForDerivedPreDependencies(
			String tableCellTextForDerivedPreDependencies) {
		this.tableCellTextForDerivedPreDependencies = tableCellTextForDerivedPreDependencies;
	}
	
	/**
	 * Returns the table cell text for parameters
	 */
	public String getTableCellTextForParameters() {
		return tableCellTextForParameters;
	}
	
	/**
	 * Sets the table cell text for parameters
	 * @param tableCellTextForParameters
	 */
	public void setTableCellTextForParameters(String tableCellTextForParameters) {
		this.tableCellTextForParameters = tableCellTextForParameters;
	}

    //public Role
	public String getTableCellTextForRole() {
        // Not part of the long constructor or copy(), so a copied object returns null here unless
        // set again.
        return tableCellTextForRole;
    }
    //public Role
	public void setTableCellTextForRole(String tableCellTextForRole) {
        this.tableCellTextForRole = tableCellTextForRole;
    }
    //public OnFailure
	public String getTableCellTextForOnFailure() {
        // Not carried by either copy path, so a copied object returns null here unless set again.
        return tableCellTextForOnFailure;
    }
    //public OnFailure
	public void setTableCellTextForOnFailure(String tableCellTextForOnFailure) {
        this.tableCellTextForOnFailure = tableCellTextForOnFailure;
    }

	/**
	 * Returns the table cell text for expected result.
	 */
	public String getTableCellTextForExpectedResult() {
		return tableCellTextForExpectedResult;
	}
	
	/**
	 * Sets the table cell text for expected result
	 * @param tableCellTextForExpectedResult
	 */
	public void setTableCellTextForExpectedResult(
			String tableCellTextForExpectedResult) {
		this.tableCellTextForExpectedResult = tableCellTextForExpectedResult;
	}
	
	/**
	 * Returns the table cell text for step description
	 */
	public String getTableCellTextForStepDescription() {
		return tableCellTextForStepDescription;
	}
	
	/**
	 * Sets the table cell text for step description
	 * @param tableCellTextForStepDescription
	 */
	
	public void setTableCellTextForStepDescription(
			String tableCellTextForStepDescription) {
		this.tableCellTextForStepDescription = tableCellTextForStepDescription;
	}

    //public StepGroup
	public String getTableCellTextForStepGroup() {
		// Not carried by either copy path, so a copied object returns null here unless set again.
		return tableCellTextForStepGroup;
	}
	//public StepGroup
	public void setTableCellTextForStepGroup(
			String tableCellTextForStepGroup) {
		this.tableCellTextForStepGroup = tableCellTextForStepGroup;
	}
	
	/**
	 * Returns the table cell text for call case id
	 */
	public String getTableCellTextForCallCaseId() {
		return tableCellTextForCallCaseId;
	}

	/**
	 * Sets the table cell text for call case id
	 * @param tableCellTextForCallCaseId
	 */
	public void setTableCellTextForCallCaseId(String tableCellTextForCallCaseId) {
		this.tableCellTextForCallCaseId = tableCellTextForCallCaseId;
	}
	
    /* this is public StepName and from this it is for StepLevel */
	public String getTableCellTextForStepName() {
		// Carried by the long constructor, copy constructor and copy(), unlike the step group
		// text.
		return tableCellTextForStepName;
	}

	public void setTableCellTextForStepName(String tableCellTextForStepName) {
		this.tableCellTextForStepName = tableCellTextForStepName;
	}	
	
	/**
	 * Returns the table cell text for description
	 */
	public String getTableCellTextForDescription() {
		return tableCellTextForDescription;
	}
	
	/**
	 * Sets the table cell text for description
	 * @param tableCellTextForDescription
	 */
	public void setTableCellTextForDescription(String tableCellTextForDescription) {
		this.tableCellTextForDescription = tableCellTextForDescription;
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

	/**
	 * Returns table cell text for name
	 */
	public String getTableCellTextForName() {
		return tableCellTextForName;
	}
	
	/**
	 * Sets the table cell text for name
	 * @param tableCellTextForName
	 */
	public void setTableCellTextForName(String tableCellTextForName) {
		this.tableCellTextForName = tableCellTextForName;
	}
	
	/**
	 * Returns the table cell text for priority
	 */
	public String getTableCellTextForPriority() {
		return tableCellTextForPriority;
	}
	
	/**
	 * Sets the table cell text for priority
	 * @param tableCellTextForPriority
	 */
	public void setTableCellTextForPriority(String tableCellTextForPriority) {
		this.tableCellTextForPriority = tableCellTextForPriority;
	}
	
	/**
	 * Returns the table cell text for run mode
	 */
	public String getTableCellTextForRunMode() {
		return tableCellTextForRunMode;
	}
	
	/**
	 * Sets the table cell text for run mode
	 * @param tableCellTextForRunMode
	 */
	public void setTableCellTextForRunMode(String tableCellTextForRunMode) {
		this.tableCellTextForRunMode = tableCellTextForRunMode;
	}

    //public AutomationEngine
	public String getTableCellTextForAutomationEngine() {
		// Not carried by either copy path, so a copied object returns null here unless set again.
		return tableCellTextForAutomationEngine;
	}
    //public AutomationEngine
	public void setTableCellTextForAutomationEngine(String tableCellTextForAutomationEngine) {
		this.tableCellTextForAutomationEngine = tableCellTextForAutomationEngine;
	}
	/**
	 * Returns the table cell text for status
	 */
	public String getTableCellTextForStatus() {
		return tableCellTextForStatus;
	}
	
	/**
	 * Sets the table cell text for status
	 * @param tableCellTextForStatus
	 */
	public void setTableCellTextForStatus(String tableCellTextForStatus) {
		this.tableCellTextForStatus = tableCellTextForStatus;
	}
	
	/**
	 * Returns table cell text for test type
	 */
	public String getTableCellTextForTestType() {
		return tableCellTextForTestType;
	}
	
	/**
	 * Sets table cell text for test type
	 * @param tableCellTextForTestType
	 */
	public void setTableCellTextForTestType(String tableCellTextForTestType) {
		this.tableCellTextForTestType = tableCellTextForTestType;
	}
	
	/**
	 * Returns the table cell text for folder
	 */
	public String getTableCellTextForFolder() {
		return tableCellTextForFolder;
	}
	
	/**
	 * Sets the table cell text for folder
	 * @param tableCellTextForFolder
	 */
	public void setTableCellTextForFolder(String tableCellTextForFolder) {
		this.tableCellTextForFolder = tableCellTextForFolder;
	}
	
	/**
	 * Returns the test case sets data
	 */
	public DocumentFieldOptionsVO getTestCaseSetsData() {
		return testCaseSetsData;
	}
	
	/**
	 * Sets the test case sets data
	 * @param testCaseSetsData
	 */
	public void setTestCaseSetsData(DocumentFieldOptionsVO testCaseSetsData) {
		this.testCaseSetsData = testCaseSetsData;
	}
	
	/**
	 * @return the stepEntityCustomFieldVO
	 */
	public EntityCustomFieldVO getStepEntityCustomFieldVO() {
		// Returns the stored object itself; not carried by either copy path.
		return stepEntityCustomFieldVO;
	}
	
	/**
	 * @param stepEntityCustomFieldVO the stepEntityCustomFieldVO to set
	 */
	public void setStepEntityCustomFieldVO(
			EntityCustomFieldVO stepEntityCustomFieldVO) {
		this.stepEntityCustomFieldVO = stepEntityCustomFieldVO;
	}

	/**
	 * @return the tableCellTextForLinkedDefects
	 */
	public String getTableCellTextForLinkedDefects() {
		// Not carried by either copy path, so a copied object returns null here unless set again.
		return tableCellTextForLinkedDefects;
	}

	/**
	 * @param tableCellTextForLinkedDefects the tableCellTextForLinkedDefects to set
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
	 * @param tableCellTextForLabels the tableCellTextForLabels to set
	 */
	public void setTableCellTextForLabels(String tableCellTextForLabels) {
		this.tableCellTextForLabels = tableCellTextForLabels;
	}

	/**
	 * @return the tableCellTextForLinkedDocuments
	 */
	public String getTableCellTextForLinkedDocuments() {
		return tableCellTextForLinkedDocuments;
	}

	/**
	 * @param tableCellTextForLinkedDocuments the tableCellTextForLinkedDocuments to set
	 */
	public void setTableCellTextForLinkedDocuments(
			String tableCellTextForLinkedDocuments) {
		this.tableCellTextForLinkedDocuments = tableCellTextForLinkedDocuments;
	}
	
	/**
	 * The Raft getters return only what their setters stored; after either copy path they return
	 * null.
	 */
	public String getTableCellTextForRaftConfiguration() {
		return tableCellTextForRaftConfiguration;
	}

	public void setTableCellTextForRaftConfiguration(String tableCellTextForRaftConfiguration) {
		this.tableCellTextForRaftConfiguration = tableCellTextForRaftConfiguration;
	}

	public String getTableCellTextForRaftDataSource() {
		return tableCellTextForRaftDataSource;
	}

	public void setTableCellTextForRaftDataSource(String tableCellTextForRaftDataSource) {
		this.tableCellTextForRaftDataSource = tableCellTextForRaftDataSource;
	}

	public String getTableCellTextForRaftTestDataRowNo() {
		return tableCellTextForRaftTestDataRowNo;
	}

	public void setTableCellTextForRaftTestDataRowNo(String tableCellTextForRaftTestDataRowNo) {
		this.tableCellTextForRaftTestDataRowNo = tableCellTextForRaftTestDataRowNo;
	}

	public String getTableCellTextForRaftDescription() {
		return tableCellTextForRaftDescription;
	}

	public void setTableCellTextForRaftDescription(String tableCellTextForRaftDescription) {
		this.tableCellTextForRaftDescription = tableCellTextForRaftDescription;
	}

	public String getTableCellTextForRaftCallCaseId() {
		return tableCellTextForRaftCallCaseId;
	}

	public void setTableCellTextForRaftCallCaseId(String tableCellTextForRaftCallCaseId) {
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

	public void setTableCellTextForRaftDataRowNo(String tableCellTextForRaftDataRowNo) {
		this.tableCellTextForRaftDataRowNo = tableCellTextForRaftDataRowNo;
	}

	public String getTableCellTextForRaftExecute() {
		return tableCellTextForRaftExecute;
	}

	public void setTableCellTextForRaftExecute(String tableCellTextForRaftExecute) {
		this.tableCellTextForRaftExecute = tableCellTextForRaftExecute;
	}

	/**
	 * Returns the stored list itself, so changes through it alter this object; null after either
	 * copy path.
	 */
	public List getPreferencesList() {
		return preferencesList;
	}

	public void setPreferencesList(List preferencesList) {
		// The caller's list is stored as is, so both sides share it.
		this.preferencesList = preferencesList;
	}
	
}
