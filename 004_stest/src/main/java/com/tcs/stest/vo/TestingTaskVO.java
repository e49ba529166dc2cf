/*
 * Holds one task record as a plain value object that many layers can fill in and read: planned and
 * actual dates, their preformatted text forms, the test set, cycle, build and release it sits in,
 * the assigned user, the creator and last updater, effort figures, requirement links and many
 * request flags. Four constructors and copy() move a fixed core of 34 fields: actual and planned
 * dates, audit data, assignment, status, the test set and test case details, the comments, the
 * flags and both map CSVs. Every other field is reached only through its own getter and setter.
 * Nothing here derives one field from another, so callers must keep related fields in step
 * themselves.
 */
package com.tcs.stest.vo;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.List;

/**
 * Implements Serializable, so default Java serialization writes every non-transient field; it
 * succeeds only if each object actually held in those fields is itself serializable at run time.
 */
public class TestingTaskVO implements Serializable {

    /**
     * Fixed stream version identifier; if it changes, streams written with the old value fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -4487581265533214416L;
    /**
     * Single map identifier, separate from mapIdCsv; neither is derived from the other, and only
     * mapIdCsv is moved by the constructors and copy().
     */
    private String mapId;
    /**
     * The date text fields from here down to buildEndDateString hold already formatted strings. No
     * code here converts between them and the Date, Timestamp or Long date fields, so setting one
     * form leaves the other unchanged.
     */
    private String startDateString;
    private String endDateString;
    private String actualStartDateString;
    private String actualEndDateString;
    private String cycleStartDateString;
    private String cycleEndDateString;
    private String releaseStartDateString;
    private String releaseEndDateString;
    private String buildStartDateString;
    private String buildEndDateString;
    /**
     * Stored only as a raw comma-separated string; no splitting or validation happens in this
     * class, so its format is whatever the writer chose.
     */
    private String mapCaseAssignCsv;
    /**
     * Flag kept as a String rather than a boolean, so it can be null, and its accepted values are
     * set by the callers, not checked here.
     */
    private String activeFlag;
    private String mapCaseStepEffortCsv;
    /**
     * Nullable Integer with no range check, so values outside 0 to 100 or null are stored as
     * given.
     */
    private Integer percentageCompletion;
    private String firstLoggedDateString;
    /**
     * The actual dates use java.util.Date while createdOn, lastUpdatedOn and the planned dates use
     * java.sql.Timestamp; code reading both kinds must allow for the different types.
     */
    private java.util.Date actualStartDate;
    private java.util.Date actualEndDate;
    private String deleteFlag;
    private java.sql.Timestamp createdOn;
    private String testCaseTypeId;
    private String testCaseType;
    private String taskId;
    private java.sql.Timestamp lastUpdatedOn;
    private java.sql.Timestamp plannedStartDate;
    private java.sql.Timestamp plannedEndDate;
    private AppUserVO createdBy;
    private AppUserVO lastUpdatedBy;
    private java.lang.Long projectId;
    /**
     * Raw Map with no type parameters, so entries are not type-checked on insert and readers must
     * cast keys and values themselves.
     */
    private java.util.Map customFieldDataVOMap;
    private EntityCustomFieldVO entityCustomFieldVO;
    private String assignedTo;
    /**
     * Wrapper Boolean that may be null; unboxing it in a condition while null throws
     * NullPointerException.
     */
    private Boolean assignedToTeamUsers;
    private String buildStatus;
    private Long buildId;
    private Long setToCaseMapId;
    /**
     * Primitive int, so an unset value reads as 0, while the related manualStepCount and
     * autoStepCount are nullable Integers; no code here keeps the totals consistent.
     */
    private int totalSteps;
    /**
     * Selected status object, moved by the constructors and copy(); statusList and statusValue
     * below are separate fields that are never synced with it.
     */
    private DomainValueVO status;
    private String mapIdCsv;
    private Long setId;
    private String testSetName;
    private String testCycleName;
    private String buildName;
    private String releaseName;
    private String userId;
    private String creatorComments;
    private String closureComments;
    private String assignedToUserId;
    private String assignedToUserName;
    private String createdByUserId;
    private String createdByUserName;
    private String lastUpdatedByUserId;
    private String lastUpdatedByUserName;
    private String testCaseId;
    private String testCaseName;
    private Long testCaseVersionId;
    /**
     * Cycle start and end as Long values, held apart from cycleStartDateString and
     * cycleEndDateString, with no conversion between the two forms.
     */
    private Long cycStartDate;
    private Long cycEndDate;

    /**
     * Typed list held by reference: the getter hands back this same list, so a caller's changes to
     * it show up in this object.
     */
    private List<DomainValueVO> statusList;
    private String stepName;
    private String baselineNameCSV;
    private SlippageVO slippage;

    /**
     * These three request flags are nullable Booleans, so callers must treat null as a third state
     * or check for it before unboxing.
     */
    private Boolean bulkCancel;
    private Boolean reassignFlag;
    private Boolean delegateFlag;
    private String baselineId;
    private String baselineName;
    private String autoType;
    private String automationTypeDV;
    private String testCaseEntityType;
    private String createdOnString;
    private String lastUpdatedOnString;
    private String currentString;
    /**
     * Kept apart from setId; copy() and the constructors move only setId, so a copied object keeps
     * this at null.
     */
    private Long testSetId;
    private QueryVO queryVO;
    /**
     * Raw List, so element types are unchecked and readers must cast each element.
     */
    private List releaseHierarchyList;
    private Long cycleBuildId;
    private String entityType;
    private String summary;
    /**
     * The effort figures from here to projectedEffort are independent nullable Doubles; no sum or
     * remainder is computed in this class, so for example consumed 3.0 and remaining 2.0 do not
     * set planned to 5.0.
     */
    private Double actualEffort;
    private Double plannedEffort;
    private Double consumedEffort;
    private Double latestConsumedEffort;
    private Double remainingEffort;
    private Double projectedEffort;
    private DomainValueVO taskType;
    private Long linkedReqVerId;
    private Long reqVersionId;
    private String reqName;
    private String reqId;
    private Long requirementPk;
    private Long buildToReqMapId;
    private Integer manualStepCount;
    private Integer autoStepCount;
    private String blogItemType;
    /**
     * Primitive flags default to false; unlike the Boolean wrappers they cannot tell unset apart
     * from false.
     */
    private boolean assignedToMe;
    private boolean backlogTask;
    /**
     * Numeric task key kept apart from the String taskId; neither updates the other, and only
     * taskId is moved by the constructors and copy().
     */
    private Long taskIdPK;
    private List<DomainValueVO> taskTypeList;
    private Long configId;
    private String jobId;
    private Long releaseId;
    
    /**
     * Reads testingTask, which is declared further down; Java allows an instance field to be used
     * in a method above its declaration.
     */
    public boolean isTestingTask() {
		return testingTask;
	}

	public void setTestingTask(boolean testingTask) {
		this.testingTask = testingTask;
	}

	/**
	 * Primitive, so it reads false until set; it is not part of the core fields that copy() and
	 * the copy constructor move.
	 */
	private boolean testingTask;
    /**
     * Primitive flag, false until set; like testingTask, it is not moved by copy() or the copy
     * constructor.
     */
    private boolean fromBacklogModule;
    
    public boolean isFromBacklogModule() {
		return fromBacklogModule;
	}

	public void setFromBacklogModule(boolean fromBacklogModule) {
		this.fromBacklogModule = fromBacklogModule;
	}

	/**
	 * Sets a list of reference fields to null, which matches Java's defaults, so every reference
	 * field starts null, primitives start at false or 0, and firstStep starts true from its
	 * initializer.
	 */
	public TestingTaskVO() {
        super();
        createdOn = null;
        taskId = null;
        lastUpdatedOn = null;
        plannedStartDate = null;
        plannedEndDate = null;
        createdBy = null;
        lastUpdatedBy = null;
        assignedTo = null;
        status = null;
        mapIdCsv = null;
        setId = null;
        testSetName = null;
        testCycleName = null;
        buildName = null;
        releaseName = null;
        userId = null;
        creatorComments = null;
        closureComments = null;
        assignedToUserName = null;
        assignedToUserId = null;
        createdByUserName = null;
        createdByUserId = null;
        lastUpdatedByUserId = null;
        lastUpdatedByUserName = null;
        testCaseType = null;
        mapCaseAssignCsv = null;
        testCaseId = null;
        testCaseName = null;
        testCaseVersionId = null;
        activeFlag = null;
        mapCaseStepEffortCsv = null;
    }

    /**
     * Its parameter order differs from the field order: createdByUserId comes before
     * createdByUserName, and closureComments and activeFlag come last. Because most parameters are
     * Strings, swapping two adjacent arguments still compiles and quietly stores values in the
     * wrong fields.
     */
    public TestingTaskVO(java.sql.Timestamp createdOn, java.lang.String taskId, java.sql.Timestamp lastUpdatedOn,
            java.sql.Timestamp plannedStartDate, java.sql.Timestamp plannedEndDate, AppUserVO createdBy,
            AppUserVO lastUpdatedBy, String assignedTo, DomainValueVO status, String mapIdCsv, Long setId,
            String testSetName, String testCycleName, String buildName, String releaseName, String userId,
            String creatorComments, String assignedToUserName, String assignedToUserId, String createdByUserId,
            String createdByUserName, String lastUpdatedByUserId, String lastUpdatedByUserName, String testCaseType,
            String mapCaseAssignCsv, String testCaseId, String testCaseName, java.lang.Long testCaseVersionId,
            String closureComments, String activeFlag) {
        super();
        this.createdOn = createdOn;
        this.taskId = taskId;
        this.lastUpdatedOn = lastUpdatedOn;
        this.plannedStartDate = plannedStartDate;
        this.plannedEndDate = plannedEndDate;
        this.createdBy = createdBy;
        this.lastUpdatedBy = lastUpdatedBy;
        this.assignedTo = assignedTo;
        this.status = status;
        this.mapIdCsv = mapIdCsv;
        this.setId = setId;
        this.testSetName = testSetName;
        this.testCycleName = testCycleName;
        this.buildName = buildName;
        this.releaseName = releaseName;
        this.userId = userId;
        this.creatorComments = creatorComments;
        this.closureComments = closureComments;
        this.assignedToUserName = assignedToUserName;
        this.assignedToUserId = assignedToUserId;
        this.createdByUserName = createdByUserName;
        this.createdByUserId = createdByUserId;
        this.lastUpdatedByUserId = lastUpdatedByUserId;
        this.lastUpdatedByUserName = lastUpdatedByUserName;
        this.testCaseType = testCaseType;
        this.mapCaseAssignCsv = mapCaseAssignCsv;
        this.testCaseId = testCaseId;
        this.testCaseName = testCaseName;
        this.testCaseVersionId = testCaseVersionId;
        this.activeFlag = activeFlag;
        this.mapCaseStepEffortCsv = mapCaseStepEffortCsv;
    }

    /**
     * Sets the 34 core fields, with the three extra values (actualStartDate, actualEndDate and
     * deleteFlag) first and mapCaseStepEffortCsv last; every field not listed keeps its default,
     * with firstStep true.
     */
    public TestingTaskVO(java.util.Date actualStartDate, java.util.Date actualEndDate, java.lang.String deleteFlag,
            java.sql.Timestamp createdOn, java.lang.String taskId, java.sql.Timestamp lastUpdatedOn,
            java.sql.Timestamp plannedStartDate, java.sql.Timestamp plannedEndDate, AppUserVO createdBy,
            AppUserVO lastUpdatedBy, String assignedTo, DomainValueVO status,
            String mapIdCsv, Long setId, java.lang.String testSetName, java.lang.String testCycleName,
            java.lang.String buildName, java.lang.String releaseName, java.lang.String userId,
            java.lang.String creatorComments, java.lang.String assignedToUserName, java.lang.String assignedToUserId,
            java.lang.String createdByUserId, java.lang.String createdByUserName, java.lang.String lastUpdatedByUserId,
            java.lang.String lastUpdatedByUserName, java.lang.String testCaseType, String mapCaseAssignCsv,
            java.lang.String testCaseId, java.lang.String testCaseName, java.lang.Long testCaseVersionId,
            java.lang.String closureComments, String activeFlag, String mapCaseStepEffortCsv) {
        // No explicit super() call is needed: the compiler inserts the Object constructor call,
        // and field initializers such as firstStep run before this body.
        this.actualStartDate = actualStartDate;
        this.actualEndDate = actualEndDate;
        this.deleteFlag = deleteFlag;
        this.createdOn = createdOn;
        this.taskId = taskId;
        this.lastUpdatedOn = lastUpdatedOn;
        this.plannedStartDate = plannedStartDate;
        this.plannedEndDate = plannedEndDate;
        this.createdBy = createdBy;
        this.lastUpdatedBy = lastUpdatedBy;
        this.assignedTo = assignedTo;
        this.status = status;
        this.mapIdCsv = mapIdCsv;
        this.setId = setId;
        this.testSetName = testSetName;
        this.testCycleName = testCycleName;
        this.buildName = buildName;
        this.releaseName = releaseName;
        this.userId = userId;
        this.creatorComments = creatorComments;
        this.closureComments = closureComments;
        this.assignedToUserName = assignedToUserName;
        this.assignedToUserId = assignedToUserId;
        this.createdByUserName = createdByUserName;
        this.createdByUserId = createdByUserId;
        this.lastUpdatedByUserId = lastUpdatedByUserId;
        this.lastUpdatedByUserName = lastUpdatedByUserName;
        this.testCaseType = testCaseType;
        this.mapCaseAssignCsv = mapCaseAssignCsv;
        this.testCaseId = testCaseId;
        this.testCaseName = testCaseName;
        this.testCaseVersionId = testCaseVersionId;
        this.activeFlag = activeFlag;
        this.mapCaseStepEffortCsv = mapCaseStepEffortCsv;
    }
    
    /**
     * Delegates to the 34-argument constructor, passing each getter in that constructor's
     * parameter order. Passing null throws NullPointerException on the first getter call, and
     * fields outside the core set come out at their defaults rather than copied.
     */
    public TestingTaskVO(TestingTaskVO otherBean) {
        this(otherBean.getActualStartDate(), otherBean.getActualEndDate(), otherBean.getDeleteFlag(), otherBean.getCreatedOn(),
                otherBean.getTaskId(), otherBean.getLastUpdatedOn(), otherBean.getPlannedStartDate(), otherBean.getPlannedEndDate(),
                otherBean.getCreatedBy(), otherBean.getLastUpdatedBy(), otherBean.getAssignedTo(), otherBean.getStatus(), otherBean.getMapIdCsv(),
                otherBean.getSetId(), otherBean.getTestSetName(), otherBean.getTestCycleName(), otherBean.getBuildName(), otherBean.getReleaseName(),
                otherBean.getUserId(), otherBean.getCreatorComments(), otherBean.getAssignedToUserName(), otherBean.getAssignedToUserId(),
                otherBean.getCreatedByUserId(), otherBean.getCreatedByUserName(), otherBean.getLastUpdatedByUserId(), otherBean.getLastUpdatedByUserName(),
                otherBean.getTestCaseType(), otherBean.getMapCaseAssignCsv(), otherBean.getTestCaseId(), otherBean.getTestCaseName(),
                otherBean.getTestCaseVersionId(), otherBean.getClosureComments(), otherBean.getActiveFlag(), otherBean.getMapCaseStepEffortCsv());
    }

    /**
     * Copies the core task attributes from the specified VO into this instance. If the specified VO is null, this
     * method leaves this instance unmodified.
     */
    public void copy(TestingTaskVO otherBean) {
        if (otherBean != null) {
            // Goes through the public setters rather than direct field writes, so a subclass that
            // overrides a setter also changes what copy() stores; null values in the source are
            // copied as nulls.
            this.setActualStartDate(otherBean.getActualStartDate());
            this.setActualEndDate(otherBean.getActualEndDate());
            this.setDeleteFlag(otherBean.getDeleteFlag());
            this.setCreatedOn(otherBean.getCreatedOn());
            this.setTaskId(otherBean.getTaskId());
            this.setLastUpdatedOn(otherBean.getLastUpdatedOn());
            this.setPlannedStartDate(otherBean.getPlannedStartDate());
            this.setPlannedEndDate(otherBean.getPlannedEndDate());
            // Only the reference is stored, so both objects share the same AppUserVO, and a change
            // made through one shows up in the other.
            this.setCreatedBy(otherBean.getCreatedBy());
            this.setLastUpdatedBy(otherBean.getLastUpdatedBy());
            this.setAssignedTo(otherBean.getAssignedTo());
            this.setMapIdCsv(otherBean.getMapIdCsv());
            this.setSetId(otherBean.getSetId());
            this.setTestSetName(otherBean.getTestSetName());
            this.setTestCycleName(otherBean.getTestCycleName());
            this.setBuildName(otherBean.getBuildName());
            this.setReleaseName(otherBean.getReleaseName());
            this.setUserId(otherBean.getUserId());
            this.setCreatorComments(otherBean.getCreatorComments());
            this.setClosureComments(otherBean.getClosureComments());
            this.setAssignedToUserId(otherBean.getAssignedToUserId());
            this.setAssignedToUserName(otherBean.getAssignedToUserName());
            this.setCreatedByUserId(otherBean.getCreatedByUserId());
            this.setCreatedByUserName(otherBean.getCreatedByUserName());
            this.setLastUpdatedByUserName(otherBean.getLastUpdatedByUserName());
            this.setLastUpdatedByUserId(otherBean.getLastUpdatedByUserId());
            this.setTestCaseType(otherBean.getTestCaseType());
            this.setMapCaseAssignCsv(otherBean.getMapCaseAssignCsv());
            this.setMapCaseStepEffortCsv(otherBean.getMapCaseStepEffortCsv());
            this.setTestCaseId(otherBean.getTestCaseId());
            this.setTestCaseName(otherBean.getTestCaseName());
            this.setTestCaseVersionId(otherBean.getTestCaseVersionId());
            // Status is set after the test case fields here but earlier in the constructors; this
            // order does not matter, since each setter writes one field only.
            this.setStatus(otherBean.getStatus());
            // Fields outside the core 34, such as the effort figures, projectId or the flags, keep
            // this object's own current values rather than being cleared as in the copy
            // constructor.
            this.setActiveFlag(otherBean.getActiveFlag());
        }
    }

    public String getMapCaseAssignCsv() {
        return mapCaseAssignCsv;
    }

    public void setMapCaseAssignCsv(String mapCaseAssignCsv) {
        this.mapCaseAssignCsv = mapCaseAssignCsv;
    }

    public String getMapCaseStepEffortCsv() {
        return mapCaseStepEffortCsv;
    }

    public void setMapCaseStepEffortCsv(String mapCaseStepEffortCsv) {
        this.mapCaseStepEffortCsv = mapCaseStepEffortCsv;
    }

    public String getActiveFlag() {
        return activeFlag;
    }

    public void setActiveFlag(String activeFlag) {
        this.activeFlag = activeFlag;
    }

    public String getCycleStartDateString() {
        return cycleStartDateString;
    }

    public void setCycleStartDateString(String cycleStartDateString) {
        this.cycleStartDateString = cycleStartDateString;
    }

    public String getReleaseStartDateString() {
        return releaseStartDateString;
    }

    public void setReleaseStartDateString(String releaseStartDateString) {
        this.releaseStartDateString = releaseStartDateString;
    }

    public String getBuildStartDateString() {
        return buildStartDateString;
    }

    public void setBuildStartDateString(String buildStartDateString) {
        this.buildStartDateString = buildStartDateString;
    }

    public String getCycleEndDateString() {
        return cycleEndDateString;
    }

    public void setCycleEndDateString(String cycleEndDateString) {
        this.cycleEndDateString = cycleEndDateString;
    }

    public String getReleaseEndDateString() {
        return releaseEndDateString;
    }

    public void setReleaseEndDateString(String releaseEndDateString) {
        this.releaseEndDateString = releaseEndDateString;
    }

    public String getBuildEndDateString() {
        return buildEndDateString;
    }

    public void setBuildEndDateString(String buildEndDateString) {
        this.buildEndDateString = buildEndDateString;
    }

    public String getActualStartDateString() {
        return actualStartDateString;
    }

    public void setActualStartDateString(String actualStartDateString) {
        this.actualStartDateString = actualStartDateString;
    }

    public String getActualEndDateString() {
        return actualEndDateString;
    }

    public void setActualEndDateString(String actualEndDateString) {
        this.actualEndDateString = actualEndDateString;
    }

    public String getStartDateString() {
        return startDateString;
    }

    public void setStartDateString(String startDateString) {
        this.startDateString = startDateString;
    }

    public String getEndDateString() {
        return endDateString;
    }

    public void setEndDateString(String endDateString) {
        this.endDateString = endDateString;
    }

    public String getMapId() {
        return mapId;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    public Integer getPercentageCompletion() {
        return percentageCompletion;
    }

    public void setPercentageCompletion(Integer percentageCompletion) {
        this.percentageCompletion = percentageCompletion;
    }

    /**
     * Returns the stored Date object itself, and Date is mutable, so calling setTime on the result
     * changes this object's actual start date too.
     */
    public java.util.Date getActualStartDate() {
        return this.actualStartDate;
    }

    public void setActualStartDate(java.util.Date actualStartDate) {
        this.actualStartDate = actualStartDate;
    }

    public java.util.Date getActualEndDate() {
        return this.actualEndDate;
    }

    public void setActualEndDate(java.util.Date actualEndDate) {
        this.actualEndDate = actualEndDate;
    }

    public java.lang.String getDeleteFlag() {
        return this.deleteFlag;
    }

    public void setDeleteFlag(java.lang.String deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    /**
     * Returns the stored Timestamp by reference; since Timestamp is mutable, callers who want an
     * independent value must copy it.
     */
    public java.sql.Timestamp getCreatedOn() {
        return this.createdOn;
    }

    public void setCreatedOn(java.sql.Timestamp createdOn) {
        this.createdOn = createdOn;
    }

    public String getTestCaseTypeId() {
        return testCaseTypeId;
    }

    public void setTestCaseTypeId(String testCaseTypeId) {
        this.testCaseTypeId = testCaseTypeId;
    }

    public String getTestCaseType() {
        return testCaseType;
    }

    public void setTestCaseType(String testCaseType) {
        this.testCaseType = testCaseType;
    }

    public java.lang.String getTaskId() {
        return this.taskId;
    }

    public void setTaskId(java.lang.String taskId) {
        this.taskId = taskId;
    }

    public java.sql.Timestamp getLastUpdatedOn() {
        return this.lastUpdatedOn;
    }

    public void setLastUpdatedOn(java.sql.Timestamp lastUpdatedOn) {
        this.lastUpdatedOn = lastUpdatedOn;
    }

    public java.sql.Timestamp getPlannedStartDate() {
        return this.plannedStartDate;
    }

    public void setPlannedStartDate(java.sql.Timestamp plannedStartDate) {
        this.plannedStartDate = plannedStartDate;
    }

    public java.sql.Timestamp getPlannedEndDate() {
        return this.plannedEndDate;
    }

    public void setPlannedEndDate(java.sql.Timestamp plannedEndDate) {
        this.plannedEndDate = plannedEndDate;
    }

    public AppUserVO getCreatedBy() {
        return this.createdBy;
    }

    public void setCreatedBy(AppUserVO createdBy) {
        this.createdBy = createdBy;
    }

    public AppUserVO getLastUpdatedBy() {
        return this.lastUpdatedBy;
    }

    public void setLastUpdatedBy(AppUserVO lastUpdatedBy) {
        this.lastUpdatedBy = lastUpdatedBy;
    }

    public java.lang.Long getProjectId() {
        return this.projectId;
    }

    public void setProjectId(java.lang.Long projectId) {
        this.projectId = projectId;
    }

    /**
     * Hands back the raw map by reference, so entries a caller adds or removes change this
     * object's custom field data directly.
     */
    public java.util.Map getCustomFieldDataVOMap() {
        return this.customFieldDataVOMap;
    }

    public void setCustomFieldDataVOMap(java.util.Map customFieldDataVOMap) {
        this.customFieldDataVOMap = customFieldDataVOMap;
    }

    /**
     * Kept apart from customFieldDataVOMap; nothing here fills one from the other.
     */
    public EntityCustomFieldVO getEntityCustomFieldVO() {
        return entityCustomFieldVO;
    }

    public void setEntityCustomFieldVO(EntityCustomFieldVO entityCustomFieldVO) {
        this.entityCustomFieldVO = entityCustomFieldVO;
    }

    /**
     * The assignee is held as three separate Strings (assignedTo, assignedToUserId and
     * assignedToUserName), and this setter updates only the first, leaving the other two as they
     * were.
     */
    public String getAssignedTo() {
        return assignedTo;
    }

    public void setAssignedTo(String assignedTo) {
        this.assignedTo = assignedTo;
    }

    /**
     * May return null as well as true or false, because the field is a wrapper that nothing sets
     * by default.
     */
    public Boolean getAssignedToTeamUsers() {
        return assignedToTeamUsers;
    }

    public void setAssignedToTeamUsers(Boolean assignedToTeamUsers) {
        this.assignedToTeamUsers = assignedToTeamUsers;
    }

    public Long getSetToCaseMapId() {
        return setToCaseMapId;
    }

    public void setSetToCaseMapId(Long setToCaseMapId) {
        this.setToCaseMapId = setToCaseMapId;
    }

    public String getBuildStatus() {
        return buildStatus;
    }

    public void setBuildStatus(String buildStatus) {
        this.buildStatus = buildStatus;
    }

    public Long getBuildId() {
        return buildId;
    }

    public void setBuildId(Long buildId) {
        this.buildId = buildId;
    }

    /**
     * Returns 0 when never set, so callers cannot tell an unset count from a real zero.
     */
    public int getTotalSteps() {
        return totalSteps;
    }

    public void setTotalSteps(int totalSteps) {
        this.totalSteps = totalSteps;
    }

    /**
     * Returns the shared DomainValueVO reference that copy() and the copy constructor also pass
     * along without cloning.
     */
    public DomainValueVO getStatus() {
        return status;
    }

    public void setStatus(DomainValueVO status) {
        this.status = status;
    }

    public String getMapIdCsv() {
        return mapIdCsv;
    }

    public void setMapIdCsv(String mapIdCsv) {
        this.mapIdCsv = mapIdCsv;
    }

    public Long getSetId() {
        return setId;
    }

    public void setSetId(Long setId) {
        this.setId = setId;
    }

    public String getTestSetName() {
        return testSetName;
    }

    public void setTestSetName(String testSetName) {
        this.testSetName = testSetName;
    }

    public String getTestCycleName() {
        return testCycleName;
    }

    public void setTestCycleName(String testCycleName) {
        this.testCycleName = testCycleName;
    }

    public String getBuildName() {
        return buildName;
    }

    public void setBuildName(String buildName) {
        this.buildName = buildName;
    }

    public String getReleaseName() {
        return releaseName;
    }

    public void setReleaseName(String releaseName) {
        this.releaseName = releaseName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCreatorComments(String creatorComments) {
        this.creatorComments = creatorComments;
    }

    public String getCreatorComments() {
        return creatorComments;
    }

    public void setClosureComments(String closureComments) {
        this.closureComments = closureComments;
    }

    public String getClosureComments() {
        return closureComments;
    }

    public String getAssignedToUserId() {
        return assignedToUserId;
    }

    public void setAssignedToUserId(String assignedToUserId) {
        this.assignedToUserId = assignedToUserId;
    }

    public String getAssignedToUserName() {
        return assignedToUserName;
    }

    public void setAssignedToUserName(String assignedToUserName) {
        this.assignedToUserName = assignedToUserName;
    }

    public String getCreatedByUserId() {
        return createdByUserId;
    }

    public void setCreatedByUserId(String createdByUserId) {
        this.createdByUserId = createdByUserId;
    }

    public String getCreatedByUserName() {
        return createdByUserName;
    }

    public void setCreatedByUserName(String createdByUserName) {
        this.createdByUserName = createdByUserName;
    }

    public String getLastUpdatedByUserId() {
        return lastUpdatedByUserId;
    }

    public void setLastUpdatedByUserId(String lastUpdatedByUserId) {
        this.lastUpdatedByUserId = lastUpdatedByUserId;
    }

    public String getLastUpdatedByUserName() {
        return lastUpdatedByUserName;
    }

    public void setLastUpdatedByUserName(String lastUpdatedByUserName) {
        this.lastUpdatedByUserName = lastUpdatedByUserName;
    }

    public String getTestCaseId() {
        return testCaseId;
    }

    public void setTestCaseId(String testCaseId) {
        this.testCaseId = testCaseId;
    }

    public String getTestCaseName() {
        return testCaseName;
    }

    public void setTestCaseName(String testCaseName) {
        this.testCaseName = testCaseName;
    }

    public Long getTestCaseVersionId() {
        return testCaseVersionId;
    }

    public void setTestCaseVersionId(Long testCaseVersionId) {
        this.testCaseVersionId = testCaseVersionId;
    }

    public Long getCycStartDate() {
        return cycStartDate;
    }

    public void setCycStartDate(Long cycStartDate) {
        this.cycStartDate = cycStartDate;
    }

    public Long getCycEndDate() {
        return cycEndDate;
    }

    public void setCycEndDate(Long cycEndDate) {
        this.cycEndDate = cycEndDate;
    }

    /**
     * Returns the list itself rather than a copy, so the same list can be reached through both
     * this object and the caller.
     */
    public List<DomainValueVO> getStatusList() {
        return statusList;
    }

    public void setStatusList(List<DomainValueVO> statusList) {
        this.statusList = statusList;
    }

    public String getStepName() {
        return stepName;
    }

    public void setStepName(String stepName) {
        this.stepName = stepName;
    }

    public String getBaselineNameCSV() {
        return baselineNameCSV;
    }

    public void setBaselineNameCSV(String baselineNameCSV) {
        this.baselineNameCSV = baselineNameCSV;
    }

    public SlippageVO getSlippage() {
        return slippage;
    }

    public void setSlippage(SlippageVO slippage) {
        this.slippage = slippage;
    }

    /**
     * Returns the wrapper as stored, so null is possible; compare it with Boolean.TRUE.equals to
     * avoid unboxing a null.
     */
    public Boolean getBulkCancel() {
        return bulkCancel;
    }

    public void setBulkCancel(Boolean bulkCancel) {
        this.bulkCancel = bulkCancel;
    }

    public Boolean getReassignFlag() {
        return reassignFlag;
    }

    public void setReassignFlag(Boolean reassignFlag) {
        this.reassignFlag = reassignFlag;
    }

    public Boolean getDelegateFlag() {
        return delegateFlag;
    }

    public void setDelegateFlag(Boolean delegateFlag) {
        this.delegateFlag = delegateFlag;
    }

    public String getBaselineId() {
        return baselineId;
    }

    public void setBaselineId(String baselineId) {
        this.baselineId = baselineId;
    }

    public String getBaselineName() {
        return baselineName;
    }

    public void setBaselineName(String baselineName) {
        this.baselineName = baselineName;
    }

    public String getAutoType() {
        return autoType;
    }

    public void setAutoType(String autoType) {
        this.autoType = autoType;
    }

    public String getAutomationTypeDV() {
        return automationTypeDV;
    }

    public void setAutomationTypeDV(String automationTypeDV) {
        this.automationTypeDV = automationTypeDV;
    }

    public String getTestCaseEntityType() {
        return testCaseEntityType;
    }

    public void setTestCaseEntityType(String testCaseEntityType) {
        this.testCaseEntityType = testCaseEntityType;
    }

    public String getCreatedOnString() {
        return createdOnString;
    }

    public void setCreatedOnString(String createdOnString) {
        this.createdOnString = createdOnString;
    }

    public String getLastUpdatedOnString() {
        return lastUpdatedOnString;
    }

    public void setLastUpdatedOnString(String lastUpdatedOnString) {
        this.lastUpdatedOnString = lastUpdatedOnString;
    }

    /**
     * Under JavaBeans introspection this getter and its setter form the property named
     * currentString, which matches the field name.
     */
    public String getcurrentString() {
        return currentString;
    }

    /**
     * Stores its argument in currentString even though the parameter is named current.
     */
    public void setcurrentString(String current) {
        this.currentString = current;
    }

    public Long getTestSetId() {
        return testSetId;
    }

    public void setTestSetId(Long testSetId) {
        this.testSetId = testSetId;
    }

    public QueryVO getQueryVO() {
        return queryVO;
    }

    public void setQueryVO(QueryVO queryVO) {
        this.queryVO = queryVO;
    }

    /**
     * Returns the raw list by reference; element types are unchecked, so each reader must cast.
     */
    public List getReleaseHierarchyList() {
        return releaseHierarchyList;
    }

    /**
     * Stores the given list reference directly, so later changes to the caller's list show up here
     * too.
     */
    public void setReleaseHierarchyList(List relHrcyList) {
        this.releaseHierarchyList = relHrcyList;
    }

    public Long getCycleBuildId() {
        return cycleBuildId;
    }

    public void setCycleBuildId(Long cycleBuildId) {
        this.cycleBuildId = cycleBuildId;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Nullable Double; code that adds effort values must check for null before unboxing to avoid
     * NullPointerException.
     */
    public Double getActualEffort() {
        return actualEffort;
    }

    public void setActualEffort(Double actualEffort) {
        this.actualEffort = actualEffort;
    }

    public Double getPlannedEffort() {
        return plannedEffort;
    }

    public void setPlannedEffort(Double plannedEffort) {
        this.plannedEffort = plannedEffort;
    }

    public Double getConsumedEffort() {
        return consumedEffort;
    }

    public void setConsumedEffort(Double consumedEffort) {
        this.consumedEffort = consumedEffort;
    }

    public Double getLatestConsumedEffort() {
        return latestConsumedEffort;
    }

    public void setLatestConsumedEffort(Double latestConsumedEffort) {
        this.latestConsumedEffort = latestConsumedEffort;
    }

    public Double getRemainingEffort() {
        return remainingEffort;
    }

    public void setRemainingEffort(Double remainingEffort) {
        this.remainingEffort = remainingEffort;
    }

    public Double getProjectedEffort() {
        return projectedEffort;
    }

    public void setProjectedEffort(Double projectedEffort) {
        this.projectedEffort = projectedEffort;
    }

    public DomainValueVO getTaskType() {
        return taskType;
    }

    public void setTaskType(DomainValueVO taskType) {
        this.taskType = taskType;
    }

    public Long getLinkedReqVerId() {
        return linkedReqVerId;
    }

    public void setLinkedReqVerId(Long linkedReqVerId) {
        this.linkedReqVerId = linkedReqVerId;
    }

    public Long getReqVersionId() {
        return reqVersionId;
    }

    public void setReqVersionId(Long reqVersionId) {
        this.reqVersionId = reqVersionId;
    }

    public String getReqName() {
        return reqName;
    }

    public void setReqName(String reqName) {
        this.reqName = reqName;
    }

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public Long getRequirementPk() {
        return requirementPk;
    }

    public void setRequirementPk(Long requirementPk) {
        this.requirementPk = requirementPk;
    }

    public Long getBuildToReqMapId() {
        return buildToReqMapId;
    }

    public void setBuildToReqMapId(Long buildToReqMapId) {
        this.buildToReqMapId = buildToReqMapId;
    }

    public Integer getManualStepCount() {
        return manualStepCount;
    }

    public void setManualStepCount(Integer manualStepCount) {
        this.manualStepCount = manualStepCount;
    }

    public Integer getAutoStepCount() {
        return autoStepCount;
    }

    public void setAutoStepCount(Integer autoStepCount) {
        this.autoStepCount = autoStepCount;
    }

    public String getBlogItemType() {
        return blogItemType;
    }

    public void setBlogItemType(String blogItemType) {
        this.blogItemType = blogItemType;
    }

    /**
     * Follows the JavaBeans is-prefix rule for a primitive boolean, giving the property name
     * assignedToMe.
     */
    public boolean isAssignedToMe() {
        return assignedToMe;
    }

    public void setAssignedToMe(boolean assignedToMe) {
        this.assignedToMe = assignedToMe;
    }

    public boolean isBacklogTask() {
        return backlogTask;
    }

    public void setBacklogTask(boolean backlogTask) {
        this.backlogTask = backlogTask;
    }

    public Long getTaskIdPK() {
        return taskIdPK;
    }

    public void setTaskIdPK(Long taskIdPK) {
        this.taskIdPK = taskIdPK;
    }

    public List<DomainValueVO> getTaskTypeList() {
        return taskTypeList;
    }

    public void setTaskTypeList(List<DomainValueVO> taskTypeList) {
        this.taskTypeList = taskTypeList;
    }

    public Long getConfigId() {
        return configId;
    }

    public void setConfigId(Long configId) {
        this.configId = configId;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public Long getReleaseId() {
        return releaseId;
    }

    public void setReleaseId(Long releaseId) {
        this.releaseId = releaseId;
    }
    
    /**
     * The only field here with an initializer: every constructor, including the copy constructor,
     * starts it at true, and copy() leaves it as it is.
     */
    private boolean firstStep = true;
    /**
     * Planned effort as a raw comma-separated string, apart from the single plannedEffort Double;
     * no parsing ties the two together.
     */
    private String plannedEffortCSV;
    private Timestamp loggedOn;
    private String description;
    private String loggedBy;
    /**
     * Independent of consumedEffort and latestConsumedEffort; no total is summed here, so the
     * caller must store it.
     */
    private Double totalConsumedEffort;
    private Double lastRemainingEffort;
    /**
     * Separate from the public isUnplannedBacklogTask field below; the two flags are never synced,
     * so each must be set on its own.
     */
    private boolean isBacklogUnplanned;  
    private String buildToReqMapDeleteFlag;
    /**
     * Public, so other code can write it directly without the setter; it still defaults to false.
     */
    public boolean isUnplannedBacklogTask;
    /**
     * Though these names end in List, the four fields from here to taskIdList are single Strings,
     * so any item separator is decided by the code that builds and reads them.
     */
    private String consumedEffortList;
    private String remainingEffortList;
    private String descriptionList;
    private String taskIdList;
    private boolean fromTimeCardEntry;    
    /**
     * Package-private rather than private, so classes in this package can read or write it
     * directly as well as through its accessors.
     */
    String taskIdCSV;
    /**
     * The claim and release flags are nullable Booleans, unlike the primitive claimTcaseTask and
     * claimBlogTask flags that follow, which default to false.
     */
    private Boolean claimFlag;
    private Boolean releaseFlag ;
    private boolean claimTcaseTask;
    private boolean claimBlogTask;
    private Long teamId;
    private String teamName;
    /**
     * Its accessors are getIsClaimed and setIsClaimed, so JavaBeans introspection exposes it as
     * the property isClaimed, not claimed.
     */
    private boolean isClaimed;
    private boolean isStatusChange;
    private Long userPk;
    /**
     * Held as a String despite its name, so it carries no boolean typing or value check.
     */
    private String isCloseTaskList;
    private String closureCommentsList;
    
    
	/**
	 * Plain String kept apart from the status DomainValueVO; setting one never updates the other.
	 */
	private String statusValue;
    
    
	public boolean isFirstStep() {
		return firstStep;
	}

	public void setFirstStep(boolean firstStep) {
		this.firstStep = firstStep;
	}

	public String getPlannedEffortCSV() {
		return plannedEffortCSV;
	}

	public void setPlannedEffortCSV(String plannedEffortCSV) {
		this.plannedEffortCSV = plannedEffortCSV;
	}

	

	public Timestamp getLoggedOn() {
		return loggedOn;
	}

	public void setLoggedOn(Timestamp loggedOn) {
		this.loggedOn = loggedOn;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLoggedBy() {
		return loggedBy;
	}

	public void setLoggedBy(String loggedBy) {
		this.loggedBy = loggedBy;
	}

	public Double getTotalConsumedEffort() {
		return totalConsumedEffort;
	}

	public void setTotalConsumedEffort(Double totalConsumedEffort) {
		this.totalConsumedEffort = totalConsumedEffort;
	}

	public Double getLastRemainingEffort() {
		return lastRemainingEffort;
	}

	public void setLastRemainingEffort(Double lastRemainingEffort) {
		this.lastRemainingEffort = lastRemainingEffort;
	}

	/**
	 * With the field named isBacklogUnplanned, this getter and setBacklogUnplanned expose the
	 * JavaBeans property backlogUnplanned.
	 */
	public boolean isBacklogUnplanned() {
		return isBacklogUnplanned;
	}

	public void setBacklogUnplanned(boolean isBacklogUnplanned) {
		this.isBacklogUnplanned = isBacklogUnplanned;
	}

	public String getBuildToReqMapDeleteFlag() {
		return buildToReqMapDeleteFlag;
	}

	public void setBuildToReqMapDeleteFlag(String buildToReqMapDeleteFlag) {
		this.buildToReqMapDeleteFlag = buildToReqMapDeleteFlag;
	}

	/**
	 * Reads the public field, so a value written to the field directly is returned here just the
	 * same as one set through the setter.
	 */
	public boolean isUnplannedBacklogTask() {
		return isUnplannedBacklogTask;
	}

	public void setUnplannedBacklogTask(boolean isUnplannedBacklogTask) {
		this.isUnplannedBacklogTask = isUnplannedBacklogTask;
	}

	public String getConsumedEffortList() {
		return consumedEffortList;
	}

	public void setConsumedEffortList(String consumedEffortList) {
		this.consumedEffortList = consumedEffortList;
	}

	public String getRemainingEffortList() {
		return remainingEffortList;
	}

	public void setRemainingEffortList(String remainingEffortList) {
		this.remainingEffortList = remainingEffortList;
	}

	public String getDescriptionList() {
		return descriptionList;
	}

	public void setDescriptionList(String descriptionList) {
		this.descriptionList = descriptionList;
	}

	public String getTaskIdList() {
		return taskIdList;
	}

	public void setTaskIdList(String taskIdList) {
		this.taskIdList = taskIdList;
	}

	public boolean isFromTimeCardEntry() {
		return fromTimeCardEntry;
	}

	public void setFromTimeCardEntry(boolean fromTimeCardEntry) {
		this.fromTimeCardEntry = fromTimeCardEntry;
	}

	public String getTaskIdCSV() {
		return taskIdCSV;
	}

	public void setTaskIdCSV(String taskIdCSV) {
		this.taskIdCSV = taskIdCSV;
	}

	public Boolean getClaimFlag() {
		return claimFlag;
	}

	public void setClaimFlag(Boolean claimFlag) {
		this.claimFlag = claimFlag;
	}

	public Boolean getReleaseFlag() {
		return releaseFlag;
	}

	public void setReleaseFlag(Boolean releaseFlag) {
		this.releaseFlag = releaseFlag;
	}

	public boolean isClaimTcaseTask() {
		return claimTcaseTask;
	}

	public void setClaimTcaseTask(boolean claimTcaseTask) {
		this.claimTcaseTask = claimTcaseTask;
	}

	public boolean isClaimBlogTask() {
		return claimBlogTask;
	}

	public void setClaimBlogTask(boolean claimBlogTask) {
		this.claimBlogTask = claimBlogTask;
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

	/**
	 * Uses the get prefix for a primitive boolean, which introspection still accepts, giving the
	 * property name isClaimed.
	 */
	public boolean getIsClaimed() {
		return isClaimed;
	}

	public void setIsClaimed(boolean isClaimed) {
		this.isClaimed = isClaimed;
	}

	/**
	 * Pairs with setStatusChange, so introspection exposes the property as statusChange even
	 * though the field is isStatusChange.
	 */
	public boolean isStatusChange() {
		return isStatusChange;
	}

	public void setStatusChange(boolean isStatusChange) {
		this.isStatusChange = isStatusChange;
	}

	public Long getUserPk() {
		return userPk;
	}

	public void setUserPk(Long userPk) {
		this.userPk = userPk;
	}

	public String getIsCloseTaskList() {
		return isCloseTaskList;
	}

	public void setIsCloseTaskList(String isCloseTaskList) {
		this.isCloseTaskList = isCloseTaskList;
	}

	public String getClosureCommentsList() {
		return closureCommentsList;
	}

	public void setClosureCommentsList(String closureCommentsList) {
		this.closureCommentsList = closureCommentsList;
	}


	/**
	 * Returns the stored text as given; no Date form of this value is kept in this class.
	 */
	public String getFirstLoggedDateString() {
		return firstLoggedDateString;
	}

	public void setFirstLoggedDateString(String firstLoggedDateString) {
		this.firstLoggedDateString = firstLoggedDateString;
	}

	/**
	 * Returns only the stored string; it is not read from the status DomainValueVO, so the two can
	 * differ.
	 */
	public String getStatusValue() {
		return statusValue;
	}

	public void setStatusValue(String statusValue) {
		this.statusValue = statusValue;
	}

	
    
}
