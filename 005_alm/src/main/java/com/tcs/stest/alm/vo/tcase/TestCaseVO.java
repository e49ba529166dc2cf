/*
 * Carries the data of one test case between parts of the application: identity, version,
 * classification values, task counts, assignment and sign-off details, baseline links, run and
 * configuration settings, and a set of boolean flags. Every getter and setter only returns or
 * stores its field, with no checks, copies or derived values. The twenty-argument constructor, the
 * copy constructor and copy() all move the same twenty core fields. The copy constructor passes
 * its source's getters into the twenty-argument constructor, while copy() pushes the same values
 * through setters onto an existing instance. Every other field keeps its Java default or
 * initializer value until a setter is called.
 */
package com.tcs.stest.alm.vo.tcase;

import com.tcs.stest.alm.vo.req.BaseLineVO;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.EntityWorkflowDetailsVO;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * No equals or hashCode is overridden, so two instances holding identical data are still distinct
 * objects in sets and as map keys. Fields are declared throughout the class rather than at the
 * top, and Java allows the constructors above them to assign them.
 */
public class TestCaseVO implements Serializable {

	/**
	 * Fixed serialization id. If it changes, streams written with the old value fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long	serialVersionUID	= -6966984081744041075L;
	/**
	 * The pattern is day/month/four-digit year, then a 12-hour clock hour ("hh", 01 to 12),
	 * minutes and an AM/PM marker ("a"). Because "hh" is not "HH", an afternoon time prints as
	 * 02:30 PM, not 14:30. A SimpleDateFormat keeps mutable state while it formats, so one
	 * instance must not be used by two threads at once.
	 */
	private SimpleDateFormat	timeFormat			= new SimpleDateFormat("dd/MM/yyyy hh:mm a");

	private String				dataRowNo;

	private String				tag;

	private Map<String, String>	dataRowNoMap;

	private Map<String, String>	configMap;

	/**
	 * Raw List, so the element type is not checked at compile time and callers must cast what they
	 * read.
	 */
	private List				configurationList;

	/**
	 * Wrapper type, so it stays null until set, and unboxing it to a long before then throws
	 * NullPointerException.
	 */
	private Long				rank;

	private String				caseId;

	private String				stepNo;

	private Long				startSeqNo;

	private Long				nextPageSeqNo;

	/**
	 * Leaves every reference field null except deleteFlag, which starts as "N", and timeFormat.
	 * Primitive int fields start at 0 and boolean fields at false.
	 */
	public TestCaseVO() {
	}

	public List getConfigurationList() {
		return configurationList;
	}

	public void setConfigurationList(List configurationList) {
		this.configurationList = configurationList;
	}

	public String getDataRowNo() {
		return dataRowNo;
	}

	public void setDataRowNo(String dataRowNo) {
		this.dataRowNo = dataRowNo;
	}

	public Map<String, String> getDataRowNoMap() {
		return dataRowNoMap;
	}

	public void setDataRowNoMap(Map<String, String> dataRowNoMap) {
		this.dataRowNoMap = dataRowNoMap;
	}

	public Map<String, String> getConfigMap() {
		return configMap;
	}

	public void setConfigMap(Map<String, String> configMap) {
		this.configMap = configMap;
	}

	public Long getRank() {
		return rank;
	}

	public void setRank(Long rank) {
		this.rank = rank;
	}

	public String getCaseId() {
		return caseId;
	}

	public void setCaseId(String caseId) {
		this.caseId = caseId;
	}

	public String getStepNo() {
		return stepNo;
	}

	public void setStepNo(String stepNo) {
		this.stepNo = stepNo;
	}

	public Long getStartSeqNo() {
		return startSeqNo;
	}

	public void setStartSeqNo(Long startSeqNo) {
		this.startSeqNo = startSeqNo;
	}

	public Long getNextPageSeqNo() {
		return nextPageSeqNo;
	}

	public void setNextPageSeqNo(Long nextPageSeqNo) {
		this.nextPageSeqNo = nextPageSeqNo;
	}

	/**
	 * Field initializers run after super() and before this body. deleteFlag is set to "N" first
	 * and then overwritten by the argument. Only these twenty fields are filled; id, projectId,
	 * the step counts, the flags and the rest keep their defaults.
	 */
	public TestCaseVO(String caseId, String name, DomainValueVO caseType, DomainValueVO casePriority,
			DomainValueVO status, String preRequisites, String description, String workingVersion, String versionNo,
			Long versionId, String deleteFlag, Integer noOfTasks, Integer noOfClosedTasks, Double percentCompletion,
			Long totalTasks, String createdBy, String createdOnFormattedStr, DomainValueVO lastRunStatus,
			Map<String, String> testCaseBaseLineMap, List<BaseLineVO> testCaseBaseLines) {
		super();
		// Arguments are stored as given, with no null checks. The maps, lists and DomainValueVO
		// objects passed in are shared with the caller, not copied.
		this.caseId = caseId;
		this.name = name;
		this.caseType = caseType;
		this.casePriority = casePriority;
		this.status = status;
		this.preRequisites = preRequisites;
		this.description = description;
		this.workingVersion = workingVersion;
		this.versionNo = versionNo;
		this.versionId = versionId;
		// Because this assignment replaces the "N" initializer, passing null here leaves
		// deleteFlag null rather than "N".
		this.deleteFlag = deleteFlag;
		this.noOfTasks = noOfTasks;
		this.noOfClosedTasks = noOfClosedTasks;
		// Stored exactly as passed. Nothing in this class computes it from noOfTasks or
		// noOfClosedTasks, so the three values agree only if the caller makes them agree.
		this.percentCompletion = percentCompletion;
		this.totalTasks = totalTasks;
		this.createdBy = createdBy;
		this.createdOnFormattedStr = createdOnFormattedStr;
		this.lastRunStatus = lastRunStatus;
		this.testCaseBaseLineMap = testCaseBaseLineMap;
		this.testCaseBaseLines = testCaseBaseLines;
	}

	/**
	 * Shallow copy of the twenty core fields only. A null bean throws NullPointerException on the
	 * first getter call, and the new object shares the source's maps, list and value objects.
	 */
	public TestCaseVO(TestCaseVO bean) {

		// Getter order must match the parameter order of the constructor above. Many neighbouring
		// parameters share a type, so a swap still compiles. For example, exchanging
		// getPreRequisites() and getDescription() would silently move each text into the other
		// field.
		this(bean.getCaseId(), bean.getName(), bean.getCaseType(), bean.getCasePriority(), bean.getStatus(), bean
				.getPreRequisites(), bean.getDescription(), bean.getWorkingVersion(), bean.getVersionNo(), bean
				.getVersionId(), bean.getDeleteFlag(), bean.getNoOfTasks(), bean.getNoOfClosedTasks(), bean
				.getPercentCompletion(), bean.getTotalTasks(), bean.getCreatedBy(), bean.getCreatedOnFormattedStr(),
				bean.getLastRunStatus(), bean.getTestCaseBaseLineMap(), bean.getTestCaseBaseLines());

	}

	/**
	 * Overwrites the same twenty fields as the copy constructor on an already built instance and
	 * leaves every other field as it was. For example, the target's id and projectId survive while
	 * its name and status take the source's values. Values go through the public setters, so a
	 * subclass overriding a setter sees these calls.
	 */
	public void copy(TestCaseVO bean) {

		// A null source makes the whole method a no-op instead of throwing, unlike the copy
		// constructor.
		if (bean != null) {
			this.setCaseId(bean.getCaseId());
			this.setName(bean.getName());
			this.setCaseType(bean.getCaseType());
			this.setCasePriority(bean.getCasePriority());
			this.setStatus(bean.getStatus());
			this.setPreRequisites(bean.getPreRequisites());
			this.setDescription(bean.getDescription());
			this.setWorkingVersion(bean.getWorkingVersion());
			this.setVersionNo(bean.getVersionNo());
			this.setVersionId(bean.getVersionId());
			// Copied even when the source holds null, so the target's "N" default is lost in that
			// case.
			this.setDeleteFlag(bean.getDeleteFlag());
			this.setNoOfTasks(bean.getNoOfTasks());
			this.setNoOfClosedTasks(bean.getNoOfClosedTasks());
			this.setPercentCompletion(bean.getPercentCompletion());
			this.setTotalTasks(bean.getTotalTasks());
			this.setCreatedBy(bean.getCreatedBy());
			this.setCreatedOnFormattedStr(bean.getCreatedOnFormattedStr());
			this.setLastRunStatus(bean.getLastRunStatus());
			// After this line both objects hold the same map and list instances. Adding a baseline
			// through one is visible through the other.
			this.setTestCaseBaseLineMap(bean.getTestCaseBaseLineMap());
			this.setTestCaseBaseLines(bean.getTestCaseBaseLines());
		}

	}

	private String				name;

	/**
	 * Kept apart from caseType, autoType, type and automationType; nothing here links these
	 * DomainValueVO fields to one another.
	 */
	private DomainValueVO		testCaseEntityType;

	private DomainValueVO		autoType;

	private DomainValueVO		caseType;

	/**
	 * This flag and the four below it (esigned, read, update, delete) are exposed through
	 * get-prefixed getters, not is-prefixed ones, and are false until set.
	 */
	private boolean				create;

	private boolean				esigned;

	private boolean				read;

	/**
	 * One of three separate sequence values, with sequenceId and sequenceNo. None is derived from
	 * another.
	 */
	private Integer				sequenceTC;

	private boolean				update;

	private boolean				delete;

	private boolean				bulkAssignTesters;

	private boolean				testSuiteAssignTesters;

	private DomainValueVO		casePriority;

	private DomainValueVO		status;

	private DomainValueVO		runStatus;

	private String				preRequisites;

	private String				description;

	private String				sequenceId;

	private String				workingVersion;

	/**
	 * Independent of lastRunDateString. Setting the Date does not refresh the string, and
	 * timeFormat is never applied to it by this class.
	 */
	private Date				lastRunDate;

	private String				lastRunDateString;

	private Long				id;

	private Long				mapId;

	/**
	 * Not computed from manualSteps and autoSteps. If callers set all three, keeping manualSteps +
	 * autoSteps equal to totalSteps is their job; for example, 3 manual and 2 automated steps give
	 * 5 only if 5 is set here.
	 */
	private int					totalSteps;

	private Long				teamId;

	private String				teamName;

	private int					manualSteps;

	private int					autoSteps;

	private String				versionNo;

	private Long				versionId;

	private Long				projectId;

	/**
	 * Raw Collection, like runTimeExtensionsList below, so element types are unchecked.
	 */
	private Collection			allDatasets;

	private Collection			runTimeExtensionsList;

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * Default applies only to the no-argument constructor. The twenty-argument and copy paths
	 * overwrite it with whatever value they receive.
	 */
	private String deleteFlag = "N";

	private Integer noOfTasks;

	private Integer noOfClosedTasks;

	private Double percentCompletion;

	/**
	 * A separate count from totalTasks, with its own getter and setter; neither is derived from
	 * the other.
	 */
	private Long totalTasksForSTCMap;

	private Long totalTasks;
	
	private String createdBy;
	
	private String linkedByStr;

	private AppUserVO createdByVO;
	
	/**
	 * Holds text already formatted by the caller; this class stores no created-on Date to format.
	 */
	private String createdOnFormattedStr;
	
	private String testedBy;
	
	private DomainValueVO lastRunStatus;
	
	private DomainValueVO automationEngine;
	
	private DomainValueVO runMode;

	/**
	 * Raw maps, here and in runCustomFieldDataVOMap, so key and value types are unchecked at
	 * compile time.
	 */
	private Map customFieldDataVOMap;
	
	private Map runCustomFieldDataVOMap;

	private Long openTasks;

	private boolean hasUpgradedVersion;
	
	private String statusColor;
	
	private String priorityColor;

	/**
	 * The CSV strings are not parsed here and are not kept in step with assignedToMap; each is set
	 * on its own.
	 */
	private String assignedToIdCsv;
	
	private String assignedToNameCsv;

	private Map<String, String> assignedToMap;

	/**
	 * Nested map: the outer key selects an inner String-to-String map. The getter hands back the
	 * outer map itself, so changes to it or its inner maps change this object.
	 */
	private Map<String, Map<String, String>> stepAssignedToMap;
	
	/**
	 * @return the assignedToNameCsv
	 */
	public String getAssignedToNameCsv() {
		return assignedToNameCsv;
	}

	/**
	 * @param assignedToNameCsv the assignedToNameCsv to set
	 */
	public void setAssignedToNameCsv(String assignedToNameCsv) {
		this.assignedToNameCsv = assignedToNameCsv;
	}

	/**
	 * This field and the three after it use underscore names, and their accessors keep the
	 * underscore, for example get_id and is_is_leaf.
	 */
	private Long _id;

	private int _level;

	private Long _parent;

	private boolean _is_leaf;

	private DomainValueVO type;

	private Long calledStepId;

	private String calledStepName;

	private String calledStepDesc;

	/**
	 * Raw List, stored and returned by reference.
	 */
	private List testersList;

	private String appUserIds;

	private Long blCasePK;

	/**
	 * Together with testCaseBaseLines, these are the only collection fields moved by the copy
	 * constructor and copy(), and both paths share them instead of duplicating them.
	 */
	private Map<String, String> testCaseBaseLineMap;

	private List<BaseLineVO> testCaseBaseLines;

	private boolean assignedTester;

	private boolean assignedRole;

	private DomainValueVO signOffVO;

	private List<DomainValueVO> signOffVOList;

	private String signOffComments;

	private String postCondition;

	private boolean scriptPresent;

	private EntityCustomFieldVO entityCustomFieldVO;

	private String linkedOnStr;

	private DomainValueVO automationType;

	private DomainValueVO automationTypeBaseline;

	private String naComments;

	private String markedOn;

	private String markedBy;

	private DomainValueVO onCondition;

	private AppUserVO updatedByVO;

	private String updatedOnFormattedStr;
	
	private String testLabels; 
	
	/**
	 * Arrays are stored and returned by reference, so a caller changing an element changes this
	 * object's copy too. It is not derived from testLabels.
	 */
	private String[] taggedLabelsArr;

	private Integer sequenceNo;


	/**
	 * get the sequenceNo
	 * @return sequenceNo
	 */
	public Integer getSequenceNo() {
		return sequenceNo;
	}
	/**
	 * sets sequenceNo
	 * @param sequenceNo
	 */
	public void setSequenceNo(Integer sequenceNo) {
		this.sequenceNo = sequenceNo;
	}

/**
 * Returns the stored array itself, or null if none was set.
 */
public String[] getTaggedLabelsArr() {
		return taggedLabelsArr;
	}

	public void setTaggedLabelsArr(String[] taggedLabelsArr) {
		this.taggedLabelsArr = taggedLabelsArr;
	}

	public String getTestLabels() {
		return testLabels;
	}

	public void setTestLabels(String testLabels) {
		this.testLabels = testLabels;
	}

	public AppUserVO getUpdatedByVO() {
		return updatedByVO;
	}

	public void setUpdatedByVO(AppUserVO updatedByVO) {
		this.updatedByVO = updatedByVO;
	}

	public String getUpdatedOnFormattedStr() {
		return updatedOnFormattedStr;
	}

	public void setUpdatedOnFormattedStr(String updatedOnFormattedStr) {
		this.updatedOnFormattedStr = updatedOnFormattedStr;
	}

	public DomainValueVO getOnCondition() {
		return onCondition;
	}

	public void setOnCondition(DomainValueVO onCondition) {
		this.onCondition = onCondition;
	}

	public String getMarkedOn() {
		return markedOn;
	}

	public void setMarkedOn(String markedOn) {
		this.markedOn = markedOn;
	}

	public String getMarkedBy() {
		return markedBy;
	}

	public void setMarkedBy(String markedBy) {
		this.markedBy = markedBy;
	}

	public String getNaComments() {
		return naComments;
	}

	public void setNaComments(String naComments) {
		this.naComments = naComments;
	}

	public DomainValueVO getAutomationTypeBaseline() {
		return automationTypeBaseline;
	}

	public void setAutomationTypeBaseline(DomainValueVO automationTypeBaseline) {
		this.automationTypeBaseline = automationTypeBaseline;
	}

	public DomainValueVO getAutomationType() {
		return automationType;
	}

	public void setAutomationType(DomainValueVO automationType) {
		this.automationType = automationType;
	}

	public String getLinkedOnStr() {
		return linkedOnStr;
	}

	public void setLinkedOnStr(String linkedOnStr) {
		this.linkedOnStr = linkedOnStr;
	}

	public EntityCustomFieldVO getEntityCustomFieldVO() {
		return entityCustomFieldVO;
	}

	public void setEntityCustomFieldVO(EntityCustomFieldVO entityCustomFieldVO) {
		this.entityCustomFieldVO = entityCustomFieldVO;
	}

	/**
	 * Returns null, not "N", if the value was set to null by a setter or one of the copy paths.
	 */
	public String getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public Integer getNoOfTasks() {
		return noOfTasks;
	}

	public void setNoOfTasks(Integer noOfTasks) {
		this.noOfTasks = noOfTasks;
	}

	public Integer getNoOfClosedTasks() {
		return noOfClosedTasks;
	}

	public void setNoOfClosedTasks(Integer noOfClosedTasks) {
		this.noOfClosedTasks = noOfClosedTasks;
	}

	/**
	 * May return null. Unboxing that to a double throws NullPointerException.
	 */
	public Double getPercentCompletion() {
		return percentCompletion;
	}

	public void setPercentCompletion(Double percentCompletion) {
		this.percentCompletion = percentCompletion;
	}

	public Long getTotalTasksForSTCMap() {
		return totalTasksForSTCMap;
	}

	public void setTotalTasksForSTCMap(Long totalTasksForSTCMap) {
		this.totalTasksForSTCMap = totalTasksForSTCMap;
	}

	public Long getTotalTasks() {
		return totalTasks;
	}

	public void setTotalTasks(Long totalTasks) {
		this.totalTasks = totalTasks;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getLinkedByStr() {
		return linkedByStr;
	}

	public void setLinkedByStr(String linkedByStr) {
		this.linkedByStr = linkedByStr;
	}

	public AppUserVO getCreatedByVO() {
		return createdByVO;
	}

	public void setCreatedByVO(AppUserVO createdByVO) {
		this.createdByVO = createdByVO;
	}

	public String getCreatedOnFormattedStr() {
		return createdOnFormattedStr;
	}

	public void setCreatedOnFormattedStr(String createdOnFormattedStr) {
		this.createdOnFormattedStr = createdOnFormattedStr;
	}

	public String getTestedBy() {
		return testedBy;
	}

	public void setTestedBy(String testedBy) {
		this.testedBy = testedBy;
	}

	public DomainValueVO getLastRunStatus() {
		return lastRunStatus;
	}

	public void setLastRunStatus(DomainValueVO lastRunStatus) {
		this.lastRunStatus = lastRunStatus;
	}

	public DomainValueVO getAutomationEngine() {
		return automationEngine;
	}

	public void setAutomationEngine(DomainValueVO automationEngine) {
		this.automationEngine = automationEngine;
	}

	public DomainValueVO getRunMode() {
		return runMode;
	}

	public void setRunMode(DomainValueVO runMode) {
		this.runMode = runMode;
	}

	/**
	 * @return the customFieldDataVOMap
	 */
	public Map getCustomFieldDataVOMap() {
		// Returns the live map; entries put into it by a caller change this object.
		return customFieldDataVOMap;
	}

	/**
	 * @param customFieldDataVOMap the customFieldDataVOMap to set
	 */
	public void setCustomFieldDataVOMap(Map customFieldDataVOMap) {
		this.customFieldDataVOMap = customFieldDataVOMap;
	}

	public Map getRunCustomFieldDataVOMap() {
		return runCustomFieldDataVOMap;
	}

	public void setRunCustomFieldDataVOMap(Map runCustomFieldDataVOMap) {
		this.runCustomFieldDataVOMap = runCustomFieldDataVOMap;
	}

	/**
	 * @return the openTasks
	 */
	public Long getOpenTasks() {
		return openTasks;
	}

	/**
	 * @param openTasks the openTasks to set
	 */
	public void setOpenTasks(Long openTasks) {
		this.openTasks = openTasks;
	}

	/**
	 * @return the hasUpgradedVersion
	 */
	public boolean isHasUpgradedVersion() {
		// The is-prefix plus the field's own "has" prefix give the JavaBeans property name
		// hasUpgradedVersion.
		return hasUpgradedVersion;
	}

	/**
	 * @param hasUpgradedVersion the hasUpgradedVersion to set
	 */
	public void setHasUpgradedVersion(boolean hasUpgradedVersion) {
		this.hasUpgradedVersion = hasUpgradedVersion;
	}

	/**
	 * @return the statusColor
	 */
	public String getStatusColor() {
		return statusColor;
	}

	/**
	 * @param statusColor the statusColor to set
	 */
	public void setStatusColor(String statusColor) {
		this.statusColor = statusColor;
	}

	/**
	 * @return the priorityColor
	 */
	public String getPriorityColor() {
		return priorityColor;
	}

	/**
	 * @param priorityColor the priorityColor to set
	 */
	public void setPriorityColor(String priorityColor) {
		this.priorityColor = priorityColor;
	}

	/**
	 * @return the assignedToIdCsv
	 */
	public String getAssignedToIdCsv() {
		return assignedToIdCsv;
	}

	/**
	 * @param assignedToIdCsv the assignedToIdCsv to set
	 */
	public void setAssignedToIdCsv(String assignedToIdCsv) {
		this.assignedToIdCsv = assignedToIdCsv;
	}

	/**
	 * @return the assignedToMap
	 */
	public Map<String, String> getAssignedToMap() {
		// Returns the stored map, not a copy.
		return assignedToMap;
	}

	/**
	 * @param assignedToMap the assignedToMap to set
	 */
	public void setAssignedToMap(Map<String, String> assignedToMap) {
		this.assignedToMap = assignedToMap;
	}

	/**
	 * @return the stepAssignedToMap
	 */
	public Map<String, Map<String, String>> getStepAssignedToMap() {
		return stepAssignedToMap;
	}

	/**
	 * @param stepAssignedToMap the stepAssignedToMap to set
	 */
	public void setStepAssignedToMap(Map<String, Map<String, String>> stepAssignedToMap) {
		this.stepAssignedToMap = stepAssignedToMap;
	}

	public Long get_id() {
		return _id;
	}

	public void set_id(Long _id) {
		this._id = _id;
	}

	public int get_level() {
		return _level;
	}

	public void set_level(int _level) {
		this._level = _level;
	}

	public Long get_parent() {
		return _parent;
	}

	public void set_parent(Long _parent) {
		this._parent = _parent;
	}

	/**
	 * A JavaBeans boolean getter named this way maps to the property _is_leaf.
	 */
	public boolean is_is_leaf() {
		return _is_leaf;
	}

	public void set_is_leaf(boolean _is_leaf) {
		this._is_leaf = _is_leaf;
	}

	public DomainValueVO getType() {
		return type;
	}

	public void setType(DomainValueVO type) {
		this.type = type;
	}

	public Long getCalledStepId() {
		return calledStepId;
	}

	public void setCalledStepId(Long calledStepId) {
		this.calledStepId = calledStepId;
	}

	public String getCalledStepName() {
		return calledStepName;
	}

	public void setCalledStepName(String calledStepName) {
		this.calledStepName = calledStepName;
	}

	public String getCalledStepDesc() {
		return calledStepDesc;
	}

	public void setCalledStepDesc(String calledStepDesc) {
		this.calledStepDesc = calledStepDesc;
	}

	public List getTestersList() {
		return testersList;
	}

	public void setTestersList(List testersList) {
		this.testersList = testersList;
	}

	public String getAppUserIds() {
		return appUserIds;
	}

	public void setAppUserIds(String appUserIds) {
		this.appUserIds = appUserIds;
	}

	public Long getBlCasePK() {
		return blCasePK;
	}

	public void setBlCasePK(Long blCasePK) {
		this.blCasePK = blCasePK;
	}

	/**
	 * @return the testCaseBaseLineMap
	 */
	public Map<String, String> getTestCaseBaseLineMap() {
		return testCaseBaseLineMap;
	}

	/**
	 * @param testCaseBaseLineMap the testCaseBaseLineMap to set
	 */
	public void setTestCaseBaseLineMap(Map<String, String> testCaseBaseLineMap) {
		this.testCaseBaseLineMap = testCaseBaseLineMap;
	}

	/**
	 * @return the testCaseBaseLines
	 */
	public List<BaseLineVO> getTestCaseBaseLines() {
		return testCaseBaseLines;
	}

	/**
	 * @param testCaseBaseLines the testCaseBaseLines to set
	 */
	public void setTestCaseBaseLines(List<BaseLineVO> testCaseBaseLines) {
		this.testCaseBaseLines = testCaseBaseLines;
	}

	/**
	 * @return the assignedTester
	 */
	public boolean isAssignedTester() {
		return assignedTester;
	}

	/**
	 * @param assignedTester the assignedTester to set
	 */
	public void setAssignedTester(boolean assignedTester) {
		this.assignedTester = assignedTester;
	}
	
	/**
	 * @return the assignedRole
	 */
	public boolean isAssignedRole() {
		return assignedRole;
	}
	/**
	 * @param assignedRole the assignedRole to set
	 */
	public void setAssignedRole(boolean assignedRole) {
		this.assignedRole = assignedRole;
	}

	public DomainValueVO getSignOffVO() {
		return signOffVO;
	}

	public void setSignOffVO(DomainValueVO signOffVO) {
		this.signOffVO = signOffVO;
	}

	public List<DomainValueVO> getSignOffVOList() {
		return signOffVOList;
	}

	public void setSignOffVOList(List<DomainValueVO> signOffVOList) {
		this.signOffVOList = signOffVOList;
	}

	public void setSignOffComments(String signOffComments) {
		this.signOffComments = signOffComments;
	}

	public String getSignOffComments() {
		return signOffComments;
	}

	public void setPostCondition(String postCondition) {
		this.postCondition = postCondition;
	}

	public String getPostCondition() {
		return postCondition;
	}

	/**
	 * @return the scriptPresent
	 */
	public boolean isScriptPresent() {
		return scriptPresent;
	}

	/**
	 * @param scriptPresent the scriptPresent to set
	 */
	public void setScriptPresent(boolean scriptPresent) {
		this.scriptPresent = scriptPresent;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public DomainValueVO getTestCaseEntityType() {
		return testCaseEntityType;
	}

	public void setTestCaseEntityType(DomainValueVO testCaseEntityType) {
		this.testCaseEntityType = testCaseEntityType;
	}

	public DomainValueVO getAutoType() {
		return autoType;
	}

	public void setAutoType(DomainValueVO autoType) {
		this.autoType = autoType;
	}

	public DomainValueVO getCaseType() {
		return caseType;
	}

	public void setCaseType(DomainValueVO caseType) {
		this.caseType = caseType;
	}

	/**
	 * Uses a get prefix although the type is boolean. JavaBeans introspection accepts get for any
	 * type, so the property is still named create.
	 */
	public boolean getCreate() {
		return create;
	}

	public void setCreate(boolean create) {
		this.create = create;
	}

	public boolean getEsigned() {
		return esigned;
	}

	public void setEsigned(boolean esigned) {
		this.esigned = esigned;
	}

	public boolean getRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public Integer getSequenceTC() {
		return sequenceTC;
	}

	public void setSequenceTC(Integer sequenceTC) {
		this.sequenceTC = sequenceTC;
	}

	public boolean getUpdate() {
		return update;
	}

	public void setUpdate(boolean update) {
		this.update = update;
	}

	public boolean getDelete() {
		return delete;
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
	}

	public boolean getBulkAssignTesters() {
		return bulkAssignTesters;
	}

	public void setBulkAssignTesters(boolean bulkAssignTesters) {
		this.bulkAssignTesters = bulkAssignTesters;
	}

	public boolean getTestSuiteAssignTesters() {
		return testSuiteAssignTesters;
	}

	public void setTestSuiteAssignTesters(boolean testSuiteAssignTesters) {
		this.testSuiteAssignTesters = testSuiteAssignTesters;
	}

	public DomainValueVO getCasePriority() {
		return casePriority;
	}

	public void setCasePriority(DomainValueVO casePriority) {
		this.casePriority = casePriority;
	}

	public DomainValueVO getStatus() {
		return status;
	}

	public void setStatus(DomainValueVO status) {
		this.status = status;
	}

	public DomainValueVO getRunStatus() {
		return runStatus;
	}

	public void setRunStatus(DomainValueVO runStatus) {
		this.runStatus = runStatus;
	}

	public String getPreRequisites() {
		return preRequisites;
	}

	public void setPreRequisites(String preRequisites) {
		this.preRequisites = preRequisites;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSequenceId() {
		return sequenceId;
	}

	public void setSequenceId(String sequenceId) {
		this.sequenceId = sequenceId;
	}

	public String getWorkingVersion() {
		return workingVersion;
	}

	public void setWorkingVersion(String workingVersion) {
		this.workingVersion = workingVersion;
	}

	public Date getLastRunDate() {
		return lastRunDate;
	}

	public void setLastRunDate(Date lastRunDate) {
		this.lastRunDate = lastRunDate;
	}

	public String getLastRunDateString() {
		return lastRunDateString;
	}

	public void setLastRunDateString(String lastRunDateString) {
		this.lastRunDateString = lastRunDateString;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getMapId() {
		return mapId;
	}

	public void setMapId(Long mapId) {
		this.mapId = mapId;
	}

	/**
	 * Returns 0, not null, when never set, because the field is a primitive int.
	 */
	public int getTotalSteps() {
		return totalSteps;
	}

	public void setTotalSteps(int totalSteps) {
		this.totalSteps = totalSteps;
	}

	public Long getTeamId() {
		return teamId;
	}

	public void setTeamId(Long teamId) {
		this.teamId = teamId;
	}

	public String getTeamName() {
		return teamName;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	public int getManualSteps() {
		return manualSteps;
	}

	public void setManualSteps(int manualSteps) {
		this.manualSteps = manualSteps;
	}

	public int getAutoSteps() {
		return autoSteps;
	}

	public void setAutoSteps(int autoSteps) {
		this.autoSteps = autoSteps;
	}

	public String getVersionNo() {
		return versionNo;
	}

	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}

	public Long getVersionId() {
		return versionId;
	}

	public void setVersionId(Long versionId) {
		this.versionId = versionId;
	}

	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	/**
	 * @return the allDatasets
	 */
	public Collection getAllDatasets() {
		return allDatasets;
	}

	/**
	 * @param allDatasets the allDatasets to set
	 */
	public void setAllDatasets(Collection allDatasets) {
		this.allDatasets = allDatasets;
	}

	public Collection getRunTimeExtensionsList() {
		return runTimeExtensionsList;
	}

	/**
	 * @param runTimeExtensionsList sets the runTimeExtensionsList
	 */
	public void setRunTimeExtensionsList(Collection runTimeExtensionsList) {
		this.runTimeExtensionsList = runTimeExtensionsList;
	}

	/**
	 * @param configVO the configVO to set
	 */
	public void setConfigVO(TestConfigVO configVO) {
		this.configVO = configVO;
	}
	/**
	 * @return the configVO
	 */
	public TestConfigVO getConfigVO() {
		return configVO;
	}

	/**
	 * @return the raftExitOnFailure
	 */
	public boolean isRaftExitOnFailure() {
		return raftExitOnFailure;
	}

	/**
	 * @param raftExitOnFailure the raftExitOnFailure to set
	 */
	public void setRaftExitOnFailure(boolean raftExitOnFailure) {
		this.raftExitOnFailure = raftExitOnFailure;
	}
	/**
	 * Primitive flag, false until set.
	 */
	private boolean raftExitOnFailure;
	
	private String raftIterationStr;

	private String dataSourceDomainId;
	
	private String datapool;

	/**
	 * Held by reference; a TestConfigVO passed in is shared, not copied.
	 */
	private TestConfigVO configVO;
	
	private String runArguments;

	private String testRunId;
	
	private String defaultDataRow;
	
	/**
	 * @param raftIterationStr the raftIterationStr to set
	 */
	public void setRaftIterationStr(String raftIterationStr) {
		this.raftIterationStr = raftIterationStr;
	}
	
	/**
	 * @return the raftIterationStr
	 */
	public String getRaftIterationStr() {
		return raftIterationStr;
	}

	/**
	 * @return the dataSourceDomainId
	 */
	public String getDataSourceDomainId() {
		return dataSourceDomainId;
	}

	/**
	 * @param dataSourceDomainId the dataSourceDomainId to set
	 */
	public void setDataSourceDomainId(String dataSourceDomainId) {
		this.dataSourceDomainId = dataSourceDomainId;
	}

	public void setDatapool(String datapool) {
		this.datapool = datapool;
	}

	public String getDatapool() {
		return datapool;
	}

	/**
	 * @return the runArguments
	 */
	public String getRunArguments() {
		return runArguments;
	}

	/**
	 * @param runArguments the runArguments to set
	 */
	public void setRunArguments(String runArguments) {
		this.runArguments = runArguments;
	}

	public String getTestRunId() {
		return testRunId;
	}

	public void setTestRunId(String testRunId) {
		this.testRunId = testRunId;
	}

	/**
	 * @return the defaultDataRow
	 */
	public String getDefaultDataRow() {
		return defaultDataRow;
	}

	/**
	 * @param defaultDataRow the defaultDataRow to set
	 */
	public void setDefaultDataRow(String defaultDataRow) {
		this.defaultDataRow = defaultDataRow;
	}

	/**
	 * Independent of configVO and runTimeExtensionId; none of these is read from another.
	 */
	private Long configVersionId;
	
	private Long runTimeExtensionId;
	
	/**
	 * @return the configVersionId
	 */
	public Long getConfigVersionId() {
		return configVersionId;
	}

	/**
	 * @param configVersionId the configVersionId to set
	 */
	public void setConfigVersionId(Long configVersionId) {
		this.configVersionId = configVersionId;
	}

	/**
	 * @return the runTimeExtensionId
	 */
	public Long getRunTimeExtensionId() {
		return runTimeExtensionId;
	}

	/**
	 * @param runTimeExtensionId the runTimeExtensionId to set
	 */
	public void setRunTimeExtensionId(Long runTimeExtensionId) {
		this.runTimeExtensionId = runTimeExtensionId;
	}

    private boolean viewResult;
    
    
    private boolean teamWorkspace;
	
    /**
     * Kept as a String rather than a boolean, so callers must agree on the values it holds.
     */
    private String locked;
    
    /**
     * Wrapper type, null until set.
     */
    private Long runPk;
    
    private String baseline;
    
    /**
     * The workflow details object is shared by reference with whoever sets it.
     */
    private EntityWorkflowDetailsVO workflowDetails;    
    
    /**
     * With isMultipleItemWIP, the field name starts with "is" while the accessors are isWIP/setWIP
     * and isMultipleItemWIP/setMultipleItemWIP. Bean introspection therefore names the properties
     * WIP and multipleItemWIP, not after the fields.
     */
    private boolean isWIP;
    
    private boolean isMultipleItemWIP;
    
    private String signedBy;
    
    private String roleNameCSV;
    
    private String signedOn;

    
    /**
	 * @return the viewResult
	 */
	public boolean isViewResult() {
		return viewResult;
	}

	/**
	 * @param viewResult the viewResult to set
	 */
	public void setViewResult(boolean viewResult) {
		this.viewResult = viewResult;
	}
	
	/**
	 * @return boolean value of teamWorkspace
	 */
	public boolean isTeamWorkspace() {
		return teamWorkspace;
	}

	/**
	 * @param teamWorkspace whether this test case is in a team workspace
	 */
	public void setTeamWorkspace(boolean teamWorkspace) {
		this.teamWorkspace = teamWorkspace;
	}


	/**
	 * @return the locked
	 */
	public String getLocked() {
		return locked;
	}

	/**
	 * @param locked the locked to set
	 */
	public void setLocked(String locked) {
		this.locked = locked;
	}

	/**
	 * @return the runPk
	 */
	public Long getRunPk() {
		return runPk;
	}

	/**
	 * @param runPk the runPk to set
	 */
	public void setRunPk(Long runPk) {
		this.runPk = runPk;
	}

	/**
	 * @return the baseline
	 */
	public String getBaseline() {
		return baseline;
	}

	/**
	 * @param baseline the baseline to set
	 */
	public void setBaseline(String baseline) {
		this.baseline = baseline;
	}

	public EntityWorkflowDetailsVO getWorkflowDetails() {
		return workflowDetails;
	}

	public void setWorkflowDetails(EntityWorkflowDetailsVO workflowDetails) {
		this.workflowDetails = workflowDetails;
	}

	/**
	 * @return the isWIP
	 */
	public boolean isWIP() {
		// The property derived from this accessor is WIP, because JavaBeans leaves a name
		// unchanged when its first two letters are upper case.
		return isWIP;
	}

	/**
	 * @param isWIP the isWIP to set
	 */
	public void setWIP(boolean isWIP) {
		this.isWIP = isWIP;
	}

	/**
	 * @return the isMultipleItemWIP
	 */
	public boolean isMultipleItemWIP() {
		return isMultipleItemWIP;
	}

	/**
	 * @param isMultipleItemWIP the isMultipleItemWIP to set
	 */
	public void setMultipleItemWIP(boolean isMultipleItemWIP) {
		this.isMultipleItemWIP = isMultipleItemWIP;
	}

	/**
	 * @return the signedBy
	 */
	public String getSignedBy() {
		return signedBy;
	}

	/**
	 * @param signedBy the signedBy to set
	 */
	public void setSignedBy(String signedBy) {
		this.signedBy = signedBy;
	}

	/**
	 * @return the roleNameCSV
	 */
	public String getRoleNameCSV() {
		return roleNameCSV;
	}

	/**
	 * @param roleNameCSV the roleNameCSV to set
	 */
	public void setRoleNameCSV(String roleNameCSV) {
		this.roleNameCSV = roleNameCSV;
	}

	/**
	 * @return the signedOn
	 */
	public String getSignedOn() {
		return signedOn;
	}

	/**
	 * @param signedOn the signedOn to set
	 */
	public void setSignedOn(String signedOn) {
		this.signedOn = signedOn;
	}
	
	/**
	 * The explicit false matches the default every boolean field gets, so it changes nothing at
	 * construction.
	 */
	private boolean designRun=false;
	/**
	 * @return the designRun
	 */
	public boolean isDesignRun() {
		return designRun;
	}

	/**
	 * @param designRun the designRun to set
	 */
	public void setDesignRun(boolean designRun) {
		this.designRun = designRun;
	}

	/**
	 * Stored as one CSV string; nothing here splits or validates its entries.
	 */
	private String testResourceIdsCSV;

	public String getTestResourceIdsCSV() {
		return testResourceIdsCSV;
	}

	public void setTestResourceIdsCSV(String testResourceIdsCSV) {
		this.testResourceIdsCSV = testResourceIdsCSV;
	}

	
}
