/*
 * Holds one task's data as a serializable value object. That covers identifiers, names and date
 * texts for the task's test case, suite, activity, build, release, phase, backlog and requirement,
 * plus assignment, status, effort figures, bulk-action flags and display settings. Apart from the
 * constructors and copy(), each method reads or writes exactly one field and stores or returns the
 * value unchanged, with no validation, parsing or derived values. The 34-argument constructor, the
 * copy constructor that feeds it another task's getters, and copy(), which pushes the same values
 * through setters, all move one fixed set of 34 fields. Every other field is filled only by its
 * own setter or by direct access, so callers set those after construction or copying.
 */
package com.tcs.stest.alm.vo;

import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.datetime.UserSettings;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Because the class is Serializable, writing an instance with Java serialization needs each
 * non-null field value to be serializable as well. That includes the AppUserVO, DomainValueVO,
 * SlippageVO and ALMQueryVO objects and the contents of the raw lists, map, collection and arrays;
 * one non-serializable value makes the whole write fail with NotSerializableException.
 */
public class TaskVO implements Serializable
{
	/**
	 * The fixed serialVersionUID makes Java serialization accept streams written before fields
	 * were added or removed: fields in the stream but not in the class are dropped, and class
	 * fields missing from the stream come back as null, false or 0. Changing this number makes
	 * streams written under the old number unreadable with InvalidClassException.
	 */
	private static final long serialVersionUID = -4487581265533214416L;

	//Master Data
	private String mapId;
	/**
	 * The *DateString fields hold dates as text next to the Date, Timestamp and Long fields, and
	 * nothing in this class converts between the two forms, so code that changes one form must
	 * update the other itself if both are read later.
	 */
	private String startDateString;
	private String endDateString;
	private String actualStartDateString;
	private String actualEndDateString;
	private String activityStartDateString;
	private String activityEndDateString;
	private String releaseStartDateString;
	private String releaseEndDateString;
	private String buildStartDateString;
	private String buildEndDateString;
	/**
	 * Members whose names end in Csv or CSV are plain Strings here; the class neither splits nor
	 * joins them, so any separator and element format is agreed between the code that sets them
	 * and the code that reads them.
	 */
	private String mapCaseAssignCsv;
	/**
	 * activeFlag is a String rather than a boolean, so tests on it need a string comparison that
	 * also handles null, which is its value after the no-arg constructor.
	 */
	private String activeFlag;
	private String mapCaseStepEffortCsv;
	private String setToCaseMapCSV;
	private String artifactGroupToReqMapIdCSV;
	private Long customFieldFk;
	private Long userProfileId;
	private String userProfilePicLocation;
	private com.tcs.stest.base.vo.datetime.UserSettings userSettings;
	
	/**
	 * Primitive boolean, so it is false until set and cannot show an unset state; its accessors
	 * isCloseTask() and setCloseTask() expose it as the bean property closeTask, while
	 * isCloseTaskList further down is an unrelated String.
	 */
	private boolean isCloseTask;

	/**
	 * An Integer with no range check, so 150 or -5 is stored as given, and null, its value until
	 * the setter runs, throws NullPointerException if a caller unboxes it into an int.
	 */
	private Integer percentageCompletion;
	
	private String firstLoggedDateString ;
	
	
	//Work Item specific data 
	private Date actualStartDate;
	/**
	 * actualStartDate and actualEndDate are filled by the 34-argument constructor, the copy
	 * constructor and copy(), but the 30-argument constructor leaves them null; java.util.Date is
	 * mutable and the accessors pass the same object in and out.
	 */
	private Date actualEndDate;
	/**
	 * deleteFlag travels with the 34-field set, unlike buildToReqMapDeleteFlag, which no
	 * constructor or copy() touches.
	 */
	private String deleteFlag;

	//Infrastructure Fields
	private java.sql.Timestamp createdOn;
	/**
	 * No constructor or copy() includes testCaseTypeId, so a copied task loses it, while
	 * testCaseType is in all four multi-field paths; the two are not linked, so setting one leaves
	 * the other as it was.
	 */
	private String testCaseTypeId;
	private String testCaseType;
	private String taskId;
	/**
	 * lastUpdatedOn, plannedStartDate and plannedEndDate are java.sql.Timestamp objects that the
	 * accessors share rather than clone, so calling setTime on a returned value also changes this
	 * task, and after the copy constructor or copy() both tasks point at the same Timestamp.
	 */
	private java.sql.Timestamp lastUpdatedOn;
	private java.sql.Timestamp plannedStartDate;
	private java.sql.Timestamp plannedEndDate;
	/**
	 * createdBy and lastUpdatedBy hold AppUserVO objects, while createdByUserId, createdByUserName
	 * and the two lastUpdatedBy strings are separate text fields; nothing keeps the object and the
	 * strings in step, so each is set on its own.
	 */
	private AppUserVO createdBy;
	private AppUserVO lastUpdatedBy;
	/**
	 * projectId is outside the 34-field set, so a task built by the copy constructor has it null
	 * and copy() leaves the target's existing value in place.
	 */
	private Long projectId;
	/**
	 * A raw Map with no declared key or value types, so readers must cast entries and a wrong type
	 * surfaces only as ClassCastException where it is used; the getter hands out the stored map
	 * itself, so changes through it affect this task.
	 */
	private Map customFieldDataVOMap;
	private com.tcs.stest.base.vo.EntityCustomFieldVO entityCustomFieldVO;	
	/**
	 * assignedTo, assignedToUserId and assignedToUserName are three independent Strings; the
	 * constructors and copy() carry all three, but setting one never updates the others.
	 */
	private String assignedTo;
	/**
	 * A Boolean wrapper, so it is null until set, and unboxing it in a condition without a null
	 * check throws NullPointerException.
	 */
	private Boolean assignedToTeamUsers;
	private String buildStatus;
	private Long buildId;		//buildId of the activity to which the Task belongs
	private Long setToCaseMapId;
	/**
	 * totalSteps is a primitive int that starts at 0 and is not derived from manualStepCount or
	 * autoStepCount, which are nullable Integers set on their own; manual 3 and auto 2, for
	 * example, still leave totalSteps at 0 unless setTotalSteps(5) is called.
	 */
	private int totalSteps;

	/**
	 * status holds one DomainValueVO, statusList a list of them and statusValue a separate String;
	 * the class keeps no link among the three, and only status is carried by the constructors and
	 * copy().
	 */
	private com.tcs.stest.base.vo.DomainValueVO status;

	/**
	 * mapIdCsv is part of the 34-field set while mapId, written only through setMapId, is not.
	 */
	private String mapIdCsv;
	private Long setId;
	private String testSuiteName; 
	private String activityName;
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
	 * activityStartDate and activityEndDate are Long values, not Date objects, and are unrelated
	 * in code to activityStartDateString and activityEndDateString; their unit is whatever the
	 * setting code uses.
	 */
	private Long activityStartDate;
	private Long activityEndDate;
	/**
	 * The list is stored and returned by reference, so adding to the returned list changes this
	 * task's list, and it is null until a list is set.
	 */
	private java.util.List<com.tcs.stest.base.vo.DomainValueVO> statusList;
	private String baselineNameCSV;
	private SlippageVO slippage;
	
	/**
	 * These three flags are Boolean wrappers that stay null unless set, so a check written as if
	 * (getBulkCancel()) throws NullPointerException on a task where the flag was never set,
	 * whereas Boolean.TRUE.equals(getBulkCancel()) reads unset as false.
	 */
	private Boolean bulkCancel;//Used for BULK CANCEL - value is TRUE in case of BULK CANCEL REQUEST parameter
	private Boolean reassignFlag;//Used for REASSIGN - value is TRUE in case of BULK REASSIGN REQUEST parameter
	private Boolean delegateFlag;//Used for DELEGATE - value is TRUE in case of BULK DELEGATE REQUEST parameter
	
	private String baselineId;
	private String baselineName;
	/**
	 * autoType and automationTypeDV are independent Strings, and neither is carried by the
	 * constructors or copy().
	 */
	private String autoType;
	private String automationTypeDV;
	private String testCaseEntityType; //entityType denotes the value of map_case_type in testcase2req_map
	private String createdOnString;
	private String lastUpdatedOnString;
	private String currentString;
	private Long testSetId;
	/**
	 * The ALMQueryVO is stored and returned by reference and is not part of the 34-field set, so
	 * copies start with it null.
	 */
	private ALMQueryVO queryVO;
	private Long reqBaselineId;
	/**
	 * releaseHierarchyList is a raw List, so elements come back as Object and need casts, and the
	 * getter returns the stored list itself.
	 */
	private List releaseHierarchyList;
	private Long activityBuildId;
	private String entityType;
	private String summary;
	/**
	 * The six effort values are separate nullable Doubles and none is derived from another here:
	 * with plannedEffort 10.0 and consumedEffort 4.0, remainingEffort still returns whatever was
	 * last set, or null, not 6.0. None of them is in the 34-field set, so copies start them at
	 * null.
	 */
	private java.lang.Double actualEffort;
	private java.lang.Double plannedEffort;
	private java.lang.Double consumedEffort;
	private java.lang.Double latestConsumedEffort;
	private java.lang.Double remainingEffort;
	private java.lang.Double projectedEffort;
	/**
	 * taskType holds one DomainValueVO and taskTypeList a separate list of them; picking an entry
	 * from the list does not set taskType, which changes only through setTaskType.
	 */
	private DomainValueVO taskType;
	/**
	 * linkedReqVerId, reqVersionId, requirementPk and reqBaselineId are independent Long fields;
	 * none is copied by the constructors or copy().
	 */
	private Long linkedReqVerId;
	private Long reqVersionId;
	private String reqName;
	private String reqId;
	private Long requirementPk;
	private Long buildToReqMapId;
	/**
	 * manualStepCount and autoStepCount are Integers, so they read as null until set, unlike the
	 * int totalSteps.
	 */
	private Integer manualStepCount;	
	private Integer autoStepCount;
	private String blogItemType;
	/**
	 * Primitive boolean exposed through isAssignedToMe(), so bean introspection sees the property
	 * as assignedToMe and reports false when it was never set.
	 */
	private boolean assignedToMe ;
	private boolean backlogTask;
	/**
	 * taskIdPK is a Long held apart from the String taskId; the constructors and copy() move
	 * taskId only, so a copied task has taskIdPK null.
	 */
	private Long taskIdPK;
	private java.util.List<DomainValueVO> taskTypeList;
	private Long configId;
	private String jobId;
	private Long releaseId;
	private String projectName;
	private Long phaseId;
	/**
	 * Because the getter for isBacklogModuleAvailable is named getIsBacklogModuleAvailable, bean
	 * introspection names that property isBacklogModuleAvailable, while testingTask, read through
	 * isTestingTask(), appears as testingTask.
	 */
	private boolean testingTask;
	private boolean isBacklogModuleAvailable;
	
	public TaskVO() 
	{
		// Reference fields already start as null before this body runs, and field initializers
		// have run too, so a task from this constructor has firstStep true, totalSteps 0, every
		// other primitive boolean false and every other reference null, including fields this body
		// does not list.
		this.createdOn = null ;
		this.taskId = null ;
		this.lastUpdatedOn= null ;
		this.plannedStartDate= null ;
		this.plannedEndDate= null ;
		this.createdBy= null ;
		this.lastUpdatedBy= null ;
		this.assignedTo= null ;
		this.status= null ;
		
		this.mapIdCsv= null ;
		this.setId= null ;
		this.testSuiteName= null ; 
		this.activityName= null ;
		this.buildName= null ;
		this.releaseName= null ;
		this.userId= null ;
		this.creatorComments= null ;
		this.closureComments= null ;
		
		this.assignedToUserName = null ;
		this.assignedToUserId = null ;
		this.createdByUserName = null ;
		this.createdByUserId = null ;
		this.lastUpdatedByUserId = null ;
		this.lastUpdatedByUserName = null ;
		this.testCaseType = null ;
		this.mapCaseAssignCsv = null;
		
		this.testCaseId = null ;
		this.testCaseName = null ;
		this.testCaseVersionId = null ;
		this.activeFlag = null;
		this.mapCaseStepEffortCsv = null;
	}
	
	/**
	 * Positional constructor with 30 arguments. Order matters, and many neighbouring parameters
	 * share the same type, so a swapped pair compiles silently. Fields outside this list, such as
	 * projectId, efforts, flags and the date strings, keep their defaults.
	 */
	public TaskVO(java.sql.Timestamp createdOn ,java.lang.String taskId ,java.sql.Timestamp lastUpdatedOn ,java.sql.Timestamp plannedStartDate ,java.sql.Timestamp plannedEndDate ,AppUserVO createdBy ,AppUserVO lastUpdatedBy ,java.lang.String assignedTo ,DomainValueVO status                          ,java.lang.String mapIdCsv ,java.lang.Long setId ,java.lang.String testSuiteName ,java.lang.String activityName ,java.lang.String buildName ,java.lang.String releaseName ,java.lang.String userId ,java.lang.String creatorComments                          ,java.lang.String assignedToUserName ,java.lang.String assignedToUserId ,java.lang.String createdByUserId ,java.lang.String createdByUserName ,java.lang.String lastUpdatedByUserId ,java.lang.String lastUpdatedByUserName ,java.lang.String testCaseType ,java.lang.String mapCaseAssignCsv                          ,java.lang.String testCaseId ,java.lang.String testCaseName	                        ,java.lang.Long testCaseVersionId	                  ,java.lang.String closureComments	                          ,java.lang.String activeFlag)
	{
		// Parameter order differs from field order in places: assignedToUserName comes before
		// assignedToUserId, createdByUserId before createdByUserName, and closureComments sits
		// after testCaseVersionId near the end, so match call sites against this signature rather
		// than the field list.
		this.createdOn = createdOn;
		this.taskId = taskId;
		this.lastUpdatedOn= lastUpdatedOn;
		this.plannedStartDate= plannedStartDate;
		this.plannedEndDate= plannedEndDate;
		this.createdBy= createdBy;
		this.lastUpdatedBy= lastUpdatedBy;
		this.assignedTo= assignedTo;
		this.status= status;

		this.mapIdCsv= mapIdCsv;
		this.setId= setId;
		this.testSuiteName= testSuiteName; 
		this.activityName= activityName;
		this.buildName= buildName;
		this.releaseName= releaseName;
		this.userId= userId;
		this.creatorComments= creatorComments;
		this.closureComments= closureComments;
		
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
	public TaskVO(Date actualStartDate,Date actualEndDate,java.lang.String deleteFlag,java.sql.Timestamp createdOn ,java.lang.String taskId ,java.sql.Timestamp lastUpdatedOn ,java.sql.Timestamp plannedStartDate ,java.sql.Timestamp plannedEndDate ,AppUserVO createdBy ,AppUserVO lastUpdatedBy ,java.lang.String assignedTo ,DomainValueVO status                          ,java.lang.String mapIdCsv ,java.lang.Long setId ,java.lang.String testSuiteName ,java.lang.String activityName ,java.lang.String buildName ,java.lang.String releaseName ,java.lang.String userId ,java.lang.String creatorComments                          ,java.lang.String assignedToUserName ,java.lang.String assignedToUserId ,java.lang.String createdByUserId ,java.lang.String createdByUserName ,java.lang.String lastUpdatedByUserId ,java.lang.String lastUpdatedByUserName ,java.lang.String testCaseType ,java.lang.String mapCaseAssignCsv                          ,java.lang.String testCaseId ,java.lang.String testCaseName	                        ,java.lang.Long testCaseVersionId	                  ,java.lang.String closureComments                          ,java.lang.String activeFlag	                  ,java.lang.String mapCaseStepEffortCsv)
	{
		// Takes the 30-argument list with actualStartDate, actualEndDate and deleteFlag in front
		// and mapCaseStepEffortCsv at the end, 34 values in all. These are the same 34 fields the
		// copy constructor and copy() move, so a field added to just one of the three is lost by
		// the other two.
		this.actualStartDate = actualStartDate;
		this.actualEndDate = actualEndDate;
		this.deleteFlag = deleteFlag;
		this.createdOn = createdOn;
		this.taskId = taskId;
		this.lastUpdatedOn= lastUpdatedOn;
		this.plannedStartDate= plannedStartDate;
		this.plannedEndDate= plannedEndDate;
		this.createdBy= createdBy;
		this.lastUpdatedBy= lastUpdatedBy;
		this.assignedTo= assignedTo;
		this.status= status;
		
		this.mapIdCsv= mapIdCsv;
		this.setId= setId;
		this.testSuiteName= testSuiteName; 
		this.activityName= activityName;
		this.buildName= buildName;
		this.releaseName= releaseName;
		this.userId= userId;
		this.creatorComments= creatorComments;
		this.closureComments= closureComments;
		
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
	
	
	public TaskVO(com.tcs.stest.alm.vo.TaskVO otherBean)
	{
		// Feeds the other task's 34 getter values into the constructor above, so otherBean must
		// not be null or the first getter call throws NullPointerException. The copy is shallow:
		// Timestamp, Date, AppUserVO and DomainValueVO objects are shared, and every field outside
		// the 34, such as projectId, the efforts and the flags, starts at its default, with
		// firstStep true.
		this(otherBean.getActualStartDate(),otherBean.getActualEndDate(),otherBean.getDeleteFlag(),otherBean.getCreatedOn() ,otherBean.getTaskId() ,otherBean.getLastUpdatedOn() ,otherBean.getPlannedStartDate() ,otherBean.getPlannedEndDate() ,otherBean.getCreatedBy() ,otherBean.getLastUpdatedBy() ,otherBean.getAssignedTo()
				,otherBean.getStatus() 
				,otherBean.getMapIdCsv(),otherBean.getSetId() ,otherBean.getTestSuiteName() ,otherBean.getActivityName() ,otherBean.getBuildName() ,otherBean.getReleaseName() ,otherBean.getUserId() ,otherBean.getCreatorComments() 
				,otherBean.getAssignedToUserName() ,otherBean.getAssignedToUserId() ,otherBean.getCreatedByUserId() ,otherBean.getCreatedByUserName() ,otherBean.getLastUpdatedByUserId() ,otherBean.getLastUpdatedByUserName() ,otherBean.getTestCaseType() ,otherBean.getMapCaseAssignCsv()
				,otherBean.getTestCaseId(),otherBean.getTestCaseName() 
				,otherBean.getTestCaseVersionId()
				,otherBean.getClosureComments()
				,otherBean.getActiveFlag()
				,otherBean.getMapCaseStepEffortCsv());
	}
	
	public void copy(com.tcs.stest.alm.vo.TaskVO otherBean)
	{
		// A null argument makes this a silent no-op, unlike the copy constructor. Otherwise the
		// same 34 fields are overwritten through the setters, nulls included, and every other
		// field of this task keeps its value: a target with projectId 7 and a source with
		// projectId 9 still has 7 afterwards.
		if (otherBean!=null)
		{
			setActualStartDate(otherBean.getActualStartDate());
			setActualEndDate(otherBean.getActualEndDate());
			setDeleteFlag(otherBean.getDeleteFlag());
			setCreatedOn(otherBean.getCreatedOn());
			setTaskId(otherBean.getTaskId());
			setLastUpdatedOn(otherBean.getLastUpdatedOn());
			setPlannedStartDate(otherBean.getPlannedStartDate());
			setPlannedEndDate(otherBean.getPlannedEndDate());
			
			// Each setter here writes a different field, so reordering these calls does not change
			// the result.
			setCreatedBy(otherBean.getCreatedBy());
			setLastUpdatedBy(otherBean.getLastUpdatedBy());
			setAssignedTo(otherBean.getAssignedTo());
			setMapIdCsv(otherBean.getMapIdCsv());
			setSetId(otherBean.getSetId());
			setTestSuiteName(otherBean.getTestSuiteName());
			setActivityName(otherBean.getActivityName());
			setBuildName(otherBean.getBuildName());
			setReleaseName(otherBean.getReleaseName());
			setUserId(otherBean.getUserId());
			setCreatorComments(otherBean.getCreatorComments());
			setClosureComments(otherBean.getClosureComments());
			setAssignedToUserId(otherBean.getAssignedToUserId());
			setAssignedToUserName(otherBean.getAssignedToUserName());

			setCreatedByUserId(otherBean.getCreatedByUserId());
			setCreatedByUserName(otherBean.getCreatedByUserName());
			setLastUpdatedByUserName(otherBean.getLastUpdatedByUserName());
			setLastUpdatedByUserId(otherBean.getLastUpdatedByUserId());
			
			setTestCaseType(otherBean.getTestCaseType());
			
			setMapCaseAssignCsv(otherBean.getMapCaseAssignCsv());
			setMapCaseStepEffortCsv(otherBean.getMapCaseStepEffortCsv());
			setTestCaseId(otherBean.getTestCaseId());
			setTestCaseName(otherBean.getTestCaseName());
			setTestCaseVersionId(otherBean.getTestCaseVersionId());
			setStatus(otherBean.getStatus());
			setActiveFlag(otherBean.getActiveFlag());
		}
	}

	public java.lang.String getMapCaseAssignCsv() {
		return mapCaseAssignCsv;
	}

	public void setMapCaseAssignCsv(java.lang.String mapCaseAssignCsv) {
		this.mapCaseAssignCsv = mapCaseAssignCsv;
	}
	
	/**
	 * Filled by setMapCaseStepEffortCsv, the 34-argument constructor, the copy constructor and
	 * copy(); the value comes back exactly as stored, with no parsing.
	 */
	public java.lang.String getMapCaseStepEffortCsv() {
		return mapCaseStepEffortCsv;
	}

	public void setMapCaseStepEffortCsv(java.lang.String mapCaseStepEffortCsv) {
		this.mapCaseStepEffortCsv = mapCaseStepEffortCsv;
	}

	public java.lang.String getActiveFlag() {
		return activeFlag;
	}

	public void setActiveFlag(java.lang.String activeFlag) {
		this.activeFlag = activeFlag;
	}

	public String getActivityStartDateString() {
		return activityStartDateString;
	}

	public void setActivityStartDateString(String activityStartDateString) {
		this.activityStartDateString = activityStartDateString;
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

	public String getActivityEndDateString() {
		return activityEndDateString;
	}

	public void setActivityEndDateString(String activityEndDateString) {
		this.activityEndDateString = activityEndDateString;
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

	/**
	 * mapId is outside the 34-field set, so copies of a task start with it null.
	 */
	public String getMapId() {
		return mapId;
	}

	public void setMapId(String mapId) {
		this.mapId = mapId;
	}

	/**
	 * @return the percentageCompletion
	 */
	public Integer getPercentageCompletion() {
		return percentageCompletion;
	}

	/**
	 * @param percentageCompletion the percentageCompletion to set
	 */
	public void setPercentageCompletion(Integer percentageCompletion) {
		this.percentageCompletion = percentageCompletion;
	}

	public Date getActualStartDate()
	{
		return this.actualStartDate;
	}

	public void setActualStartDate(Date actualStartDate)
	{
		this.actualStartDate = actualStartDate;
	}

	public Date getActualEndDate()
	{
		return this.actualEndDate;
	}

	public void setActualEndDate(Date actualEndDate)
	{
		this.actualEndDate = actualEndDate;
	}

	public java.lang.String getDeleteFlag()
	{
		return this.deleteFlag;
	}

	public void setDeleteFlag(java.lang.String deleteFlag)
	{
		this.deleteFlag = deleteFlag;
	}

	public java.sql.Timestamp getCreatedOn()
	{
		return this.createdOn;
	}

	public void setCreatedOn(java.sql.Timestamp createdOn)
	{
		this.createdOn = createdOn;
	}

	public String getTestCaseTypeId()
	{
		return this.testCaseTypeId;
	}

	public void setTestCaseTypeId(String testCaseTypeId)
	{
		this.testCaseTypeId = testCaseTypeId;
	}

	public String getTestCaseType()
	{
		return this.testCaseType;
	}

	public void setTestCaseType(String testCaseType)
	{
		this.testCaseType = testCaseType;
	}

	public java.lang.String getTaskId()
	{
		return this.taskId;
	}

	public void setTaskId(java.lang.String taskId)
	{
		this.taskId = taskId;
	}

	public java.sql.Timestamp getLastUpdatedOn()
	{
		return this.lastUpdatedOn;
	}

	public void setLastUpdatedOn(java.sql.Timestamp lastUpdatedOn)
	{
		this.lastUpdatedOn = lastUpdatedOn;
	}

	public java.sql.Timestamp getPlannedStartDate()
	{
		return this.plannedStartDate;
	}

	public void setPlannedStartDate(java.sql.Timestamp plannedStartDate)
	{
		this.plannedStartDate = plannedStartDate;
	}

	public java.sql.Timestamp getPlannedEndDate()
	{
		return this.plannedEndDate;
	}

	public void setPlannedEndDate(java.sql.Timestamp plannedEndDate)
	{
		this.plannedEndDate = plannedEndDate;
	}

	public AppUserVO getCreatedBy()
	{
		return this.createdBy;
	}

	public void setCreatedBy(AppUserVO createdBy)
	{
		this.createdBy = createdBy;
	}

	public AppUserVO getLastUpdatedBy()
	{
		return this.lastUpdatedBy;
	}

	public void setLastUpdatedBy(AppUserVO lastUpdatedBy)
	{
		this.lastUpdatedBy = lastUpdatedBy;
	}

	public Long getProjectId()
	{
		return this.projectId;
	}

	public void setProjectId(Long projectId)
	{
		this.projectId = projectId;
	}

	public Map getCustomFieldDataVOMap()
	{
		return customFieldDataVOMap;
	}

	public void setCustomFieldDataVOMap(Map customFieldDataVOMap)
	{
		this.customFieldDataVOMap = customFieldDataVOMap;
	}

	public com.tcs.stest.base.vo.EntityCustomFieldVO getEntityCustomFieldVO()
	{
		return entityCustomFieldVO;
	}

	public void setEntityCustomFieldVO(com.tcs.stest.base.vo.EntityCustomFieldVO entityCustomFieldVO)
	{
		this.entityCustomFieldVO = entityCustomFieldVO;
	}

	public String getAssignedTo() {
		return assignedTo;
	}

	public void setAssignedTo(String assignedTo) {
		this.assignedTo = assignedTo;
	}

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

	/**
	 * buildId and activityBuildId are separate Longs in this class, and setting one does not
	 * change the other.
	 */
	public Long getBuildId() {
		return buildId;
	}

	public void setBuildId(Long buildId) {
		this.buildId = buildId;
	}

	public int getTotalSteps() {
		// Returns 0 for a task where setTotalSteps was never called, which callers cannot tell
		// apart from a task explicitly set to 0 steps; the setter accepts any int, negatives
		// included.
		return totalSteps;
	}

	public void setTotalSteps(int totalSteps) {
		this.totalSteps = totalSteps;

	}
	
	public com.tcs.stest.base.vo.DomainValueVO getStatus() {
		// The returned DomainValueVO is the stored object, and after copy() or the copy
		// constructor it is the same object in both tasks, so changing it through one task shows
		// in the other.
		return status;
	}

	public void setStatus(com.tcs.stest.base.vo.DomainValueVO status) {
		this.status = status;
	}

	public java.lang.String getMapIdCsv() {
		return mapIdCsv;
	}

	public void setMapIdCsv(java.lang.String mapIdCsv) {
		this.mapIdCsv = mapIdCsv;
	}

	public java.lang.Long getSetId() {
		return setId;
	}

	public void setSetId(java.lang.Long setId) {
		this.setId = setId;
	}

	public java.lang.String getTestSuiteName() {
		return testSuiteName;
	}

	public void setTestSuiteName(java.lang.String testSuiteName) {
		this.testSuiteName = testSuiteName;
	}

	public java.lang.String getActivityName() {
		return activityName;
	}

	public void setActivityName(java.lang.String activityName) {
		this.activityName = activityName;
	}

	public java.lang.String getBuildName() {
		return buildName;
	}

	public void setBuildName(java.lang.String buildName) {
		this.buildName = buildName;
	}

	public java.lang.String getReleaseName() {
		return releaseName;
	}

	public void setReleaseName(java.lang.String releaseName) {
		this.releaseName = releaseName;
	}

	public java.lang.String getUserId() {
		return userId;
	}

	public void setUserId(java.lang.String userId) {
		this.userId = userId;
	}

	public void setCreatorComments(java.lang.String creatorComments) {
		this.creatorComments = creatorComments;
	}

	public java.lang.String getCreatorComments() {
		return creatorComments;
	}

	public void setClosureComments(java.lang.String closureComments) {
		this.closureComments = closureComments;
	}

	public java.lang.String getClosureComments() {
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

	/**
	 * Returns the Long as stored, null until set; it is not derived from activityStartDateString.
	 */
	public Long getActivityStartDate() {
		return activityStartDate;
	}

	public void setActivityStartDate(Long activityStartDate) {
		this.activityStartDate = activityStartDate;
	}

	public Long getActivityEndDate() {
		return activityEndDate;
	}

	public void setActivityEndDate(Long activityEndDate) {
		this.activityEndDate = activityEndDate;
	}

	public java.util.List<com.tcs.stest.base.vo.DomainValueVO> getStatusList()
	{
		return statusList;
	}

	public void setStatusList(java.util.List<com.tcs.stest.base.vo.DomainValueVO> statusList)
	{
		this.statusList = statusList;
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

	public String getCurrentString() {
		return currentString;
	}

	public void setCurrentString(String currentString) {
		this.currentString = currentString;
	}

	public Long getTestSetId() {
		return testSetId;
	}

	public void setTestSetId(Long testSetId) {
		this.testSetId = testSetId;
	}

	public ALMQueryVO getQueryVO() {
		return queryVO;
	}

	public void setQueryVO(ALMQueryVO queryVO) {
		this.queryVO = queryVO;
	}

	public List getReleaseHierarchyList() {
		return releaseHierarchyList;
	}

	public void setReleaseHierarchyList(List releaseHierarchyList) {
		this.releaseHierarchyList = releaseHierarchyList;
	}

	public Long getActivityBuildId() {
		return activityBuildId;
	}

	public void setActivityBuildId(Long activityBuildId) {
		this.activityBuildId = activityBuildId;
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

	public java.lang.Double getActualEffort() {
		return actualEffort;
	}

	public void setActualEffort(java.lang.Double actualEffort) {
		this.actualEffort = actualEffort;
	}

	public java.lang.Double getPlannedEffort() {
		return plannedEffort;
	}

	public void setPlannedEffort(java.lang.Double plannedEffort) {
		this.plannedEffort = plannedEffort;
	}

	public java.lang.Double getConsumedEffort() {
		return consumedEffort;
	}

	public void setConsumedEffort(java.lang.Double consumedEffort) {
		this.consumedEffort = consumedEffort;
	}

	public java.lang.Double getLatestConsumedEffort() {
		return latestConsumedEffort;
	}

	public void setLatestConsumedEffort(java.lang.Double latestConsumedEffort) {
		this.latestConsumedEffort = latestConsumedEffort;
	}

	public java.lang.Double getRemainingEffort() {
		return remainingEffort;
	}

	public void setRemainingEffort(java.lang.Double remainingEffort) {
		this.remainingEffort = remainingEffort;
	}
	
	public java.lang.Double getProjectedEffort() {
		return projectedEffort;
	}

	public void setProjectedEffort(java.lang.Double projectedEffort) {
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

	/**
	 * reqId is a String while requirementPk is a Long; the two are set independently and neither
	 * is copied.
	 */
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

	public java.util.List<DomainValueVO> getTaskTypeList() {
		return taskTypeList;
	}

	public void setTaskTypeList(java.util.List<DomainValueVO> taskTypeList) {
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

	/**
	 * releaseId is a Long kept apart from releaseName, a String carried by the constructors and
	 * copy(); setting releaseName does not set releaseId.
	 */
	public Long getReleaseId() {
		return releaseId;
	}

	public void setReleaseId(Long releaseId) {
		this.releaseId = releaseId;
	}
	public boolean isTestingTask() {
		return testingTask;
	}

	public void setTestingTask(boolean testingTask) {
		this.testingTask = testingTask;
	}

	public boolean getIsBacklogModuleAvailable() {
		return isBacklogModuleAvailable;
	}

	public void setIsBacklogModuleAvailable(boolean isBacklogModuleAvailable) {
		this.isBacklogModuleAvailable = isBacklogModuleAvailable;
	}
	/**
	 * firstStep starts true through its initializer in every constructor, but Java deserialization
	 * does not run this class's initializers, so a task read from a stream that lacks this field
	 * comes back with firstStep false.
	 */
	private boolean firstStep = true;
	/**
	 * plannedEffortCSV is a String and plannedEffort a Double; neither is computed from the other
	 * here.
	 */
	private String plannedEffortCSV;
	private java.sql.Timestamp loggedOn;
	private String description;
	private String loggedBy;
	/**
	 * totalConsumedEffort and lastRemainingEffort are separate from consumedEffort,
	 * latestConsumedEffort and remainingEffort; setting one never updates another.
	 */
	private Double totalConsumedEffort;
	private Double lastRemainingEffort;
	/**
	 * isBacklogUnplanned, exposed as the property backlogUnplanned, is a different field from the
	 * public isUnplannedBacklogTask declared below, exposed as unplannedBacklogTask; setting one
	 * leaves the other unchanged.
	 */
	private boolean isBacklogUnplanned;
	/**
	 * @return the firstStep
	 */
	public boolean isFirstStep()
	{
		return firstStep;
	}

	/**
	 * @param firstStep
	 *            the firstStep to set
	 */
	public void setFirstStep(boolean firstStep)
	{
		this.firstStep = firstStep;
	}

	public String getPlannedEffortCSV()
	{
		return plannedEffortCSV;
	}

	public void setPlannedEffortCSV(String plannedEffortCSV)
	{
		this.plannedEffortCSV = plannedEffortCSV;
	}
	
	/**
	 * loggedOn is a Timestamp separate from createdOn and lastUpdatedOn, outside the 34-field set,
	 * and returned as the stored object.
	 */
	public java.sql.Timestamp getLoggedOn()
	{
		return loggedOn;
	}

	public void setLoggedOn(java.sql.Timestamp loggedOn)
	{
		this.loggedOn = loggedOn;
	}
	
	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}
		
	public String getLoggedBy()
	{
		return loggedBy;
	}

	public void setLoggedBy(String loggedBy)
	{
		this.loggedBy = loggedBy;
	}
	
	public Double getTotalConsumedEffort()
	{
		return totalConsumedEffort;
	}

	public void setTotalConsumedEffort(Double totalConsumedEffort)
	{
		this.totalConsumedEffort = totalConsumedEffort;
	}
	
	public Double getLastRemainingEffort()
	{
		return lastRemainingEffort;
	}

	public void setLastRemainingEffort(Double lastRemainingEffort)
	{
		this.lastRemainingEffort = lastRemainingEffort;
	}
	
	public boolean isBacklogUnplanned()
	{
		return isBacklogUnplanned;
	}
	
	public void setBacklogUnplanned(boolean isBacklogUnplanned)
	{
		this.isBacklogUnplanned = isBacklogUnplanned;
	}
	/**
	 * A String flag independent of deleteFlag and outside the 34-field set, so copies start it at
	 * null.
	 */
	private String buildToReqMapDeleteFlag;
	
	/**
	 * @return the buildToReqMapDeleteFlag
	 */
	public String getBuildToReqMapDeleteFlag()
	{
		return buildToReqMapDeleteFlag;
	}

	/**
	 * @param buildToReqMapDeleteFlag the buildToReqMapDeleteFlag to set
	 */
	public void setBuildToReqMapDeleteFlag(String buildToReqMapDeleteFlag)
	{
		this.buildToReqMapDeleteFlag = buildToReqMapDeleteFlag;
	}
	/**
	 * Declared public, so any code can assign it directly and skip setUnplannedBacklogTask; both
	 * paths write this same field, and it is false until set.
	 */
	public boolean isUnplannedBacklogTask;
	/**
	 * consumedEffortList, remainingEffortList and taskIdList are single Strings despite their
	 * names, while descriptionList is a String array; the class does not parse or split any of
	 * them.
	 */
	private String consumedEffortList;
	private String remainingEffortList;
	/**
	 * The array is stored and returned by reference, so writing into the returned array changes
	 * this task's contents, and a null array stays null.
	 */
	private String[] descriptionList;
	private String taskIdList;
	private boolean fromTimeCardEntry;
	
	public boolean isUnplannedBacklogTask()
	{
		return isUnplannedBacklogTask;
	}

	public void setUnplannedBacklogTask(boolean isUnplannedBacklogTask)
	{
		this.isUnplannedBacklogTask = isUnplannedBacklogTask;
	}
	
	public String getConsumedEffortList()
	{
		return consumedEffortList;
	}

	public void setConsumedEffortList(String consumedEffortList)
	{
		this.consumedEffortList = consumedEffortList;
	}
	
	public String getRemainingEffortList()
	{
		return remainingEffortList;
	}

	public void setRemainingEffortList(String remainingEffortList)
	{
		this.remainingEffortList = remainingEffortList;
	}
	public String[] getDescriptionList()
	{
		return descriptionList;
	}

	public void setDescriptionList(String[] descriptionList)
	{
		this.descriptionList = descriptionList;
	}
	
	public String getTaskIdList()
	{
		return taskIdList;
	}

	public void setTaskIdList(String taskIdList)
	{
		this.taskIdList = taskIdList;
	}
	
	public boolean isFromTimeCardEntry()
	{
		return fromTimeCardEntry;
	}

	public void setFromTimeCardEntry(boolean fromTimeCardEntry)
	{
		this.fromTimeCardEntry = fromTimeCardEntry;
	}
	/**
	 * Has no access modifier, so classes in the same package can read and write taskIdCSV
	 * directly, bypassing its accessors.
	 */
	String taskIdCSV;
	/**
	 * claimFlag and releaseFlag are Boolean wrappers that stay null until set, while isClaimed
	 * below is a primitive that is false until set; the wrappers and the primitive are not linked.
	 */
	private Boolean claimFlag;
	private Boolean releaseFlag;
	private Long teamId;
	private String teamName;
	/**
	 * With accessors getIsClaimed and setIsClaimed, bean introspection names this property
	 * isClaimed, whereas isStatusChange, read through isStatusChange(), appears as statusChange.
	 */
	private boolean isClaimed;
	private boolean isStatusChange;
	private java.lang.Long userPk;
	private String statusValue;
	private Long artifactGroupId;
	private Long testSuiteId;
	private Long activityId;	
	private Long artifactGroup2ReqMapId;
	private String backlogId;
	private String testStepIdCSV;
	private Long backlogPk;
	private Long testStepId;
	private Long dependsOnTaskPk;
	private String backlogSummary;
	/**
	 * The field name starts with a capital letter, unlike its neighbours, but its accessors still
	 * form the bean property boardCardBgColorCode.
	 */
	private String BoardCardBgColorCode;
	private Long testCasePk;
	private Long baselinePk;
	private String artifactGroupName;
	private String activityBuildName;
	/**
	 * A raw Collection, so elements come back as Object and need casts, and the getter returns the
	 * stored collection itself.
	 */
	private java.util.Collection attachments;
	/**
	 * folderName and phaseName share one declaration but are separate fields with their own
	 * accessors.
	 */
	private String folderName,phaseName;
	private String testStepName;
	private Integer testStepNo;
	/**
	 * The activity and phase planned and actual date texts are eight separate Strings with no
	 * conversion or ordering check, so an end text earlier than its start is stored as given.
	 */
	private String activityPlannedStartDateString;
	private String  activityPlannedEndDateString;
	private String  activityActualStartDateString;
	private String  activityActualEndDateString; 
	private String  phasePlannedStartDateString;
	private String  phasePlannedEndDateString; 
	private String  phaseActualStartDateString;
	private String  phaseActualEndDateString; 
	/**
	 * @return the taskIdCSV
	 */
	public String getTaskIdCSV()
	{
		return taskIdCSV;
	}

	/**
	 * @param taskIdCSV the taskIdCSV to set
	 */
	public void setTaskIdCSV(String taskIdCSV)
	{
		this.taskIdCSV = taskIdCSV;
	}

	/**
	 * @return the claimFlag
	 */
	public Boolean getClaimFlag()
	{
		// Returns null rather than false when the flag was never set.
		return claimFlag;
	}

	/**
	 * @param claimFlag
	 *            the claimFlag to set
	 */
	public void setClaimFlag(Boolean claimFlag)
	{
		this.claimFlag = claimFlag;
	}

	/**
	 * @return the releaseFlag
	 */
	public Boolean getReleaseFlag()
	{
		return releaseFlag;
	}

	/**
	 * @param releaseFlag
	 *            the releaseFlag to set
	 */
	public void setReleaseFlag(Boolean releaseFlag)
	{
		this.releaseFlag = releaseFlag;
	}

	/**
	 * @return the teamId
	 */
	public Long getTeamId()
	{
		return teamId;
	}

	/**
	 * @param teamId
	 *            the teamId to set
	 */
	public void setTeamId(Long teamId)
	{
		this.teamId = teamId;
	}

	/**
	 * @return the teamName
	 */
	public String getTeamName()
	{
		return teamName;
	}

	/**
	 * @param teamName
	 *            the teamName to set
	 */
	public void setTeamName(String teamName)
	{
		this.teamName = teamName;
	}

	/**
	 * @return the isClaimed
	 */
	public boolean getIsClaimed()
	{
		return isClaimed;
	}

	/**
	 * @param isClaimed
	 *            the isClaimed to set
	 */
	public void setIsClaimed(boolean isClaimed)
	{
		this.isClaimed = isClaimed;
	}

	/**
	 * @return the isStatusChange
	 */
	public boolean isStatusChange()
	{
		return isStatusChange;
	}

	/**
	 * @param isStatusChange
	 *            the isStatusChange to set
	 */
	public void setStatusChange(boolean isStatusChange)
	{
		this.isStatusChange = isStatusChange;
	}
	
	public java.lang.Long getUserPk() {
		return userPk;
	}

	public void setUserPk(java.lang.Long userPk) {
		this.userPk = userPk;
	}
	/**
	 * Despite its name this is a String, not a boolean or a list, and it is independent of the
	 * isCloseTask flag.
	 */
	private String isCloseTaskList;

	/**
	 * @return the isCloseTaskList
	 */
	public String getIsCloseTaskList()
	{
		return isCloseTaskList;
	}

	/**
	 * @param isCloseTaskList
	 *            the isCloseTaskList to set
	 */
	public void setIsCloseTaskList(String isCloseTaskList)
	{
		this.isCloseTaskList = isCloseTaskList;
	}
	
	/**
	 * closureCommentsList is an array held apart from the single closureComments String that the
	 * constructors and copy() carry, and this array is not copied.
	 */
	private String[] closureCommentsList;
	
	public String[] getClosureCommentsList()
	{
		return closureCommentsList;
	}

	public void setClosureCommentsList(String[] closureCommentsList)
	{
		this.closureCommentsList = closureCommentsList;
	}

	/**
	 * firstLoggedDateString is text only; no Date or Timestamp field is derived from it here.
	 */
	public String getFirstLoggedDateString() {
		return firstLoggedDateString;
	}

	public void setFirstLoggedDateString(String firstLoggedDateString) {
		this.firstLoggedDateString = firstLoggedDateString;
	}

	public String getStatusValue() {
		return statusValue;
	}

	public void setStatusValue(String statusValue) {
		// Sets only the text; status keeps its DomainValueVO unchanged.
		this.statusValue = statusValue;
	}

	/**
	 * phaseId is a Long kept apart from phaseName and from the phase date texts, and none of them
	 * is copied.
	 */
	public Long getPhaseId() {
		return phaseId;
	}

	public void setPhaseId(Long phaseId) {
		this.phaseId = phaseId;
	}

	public Long getArtifactGroupId() {
		return artifactGroupId;
	}

	public void setArtifactGroupId(Long artifactGroupId) {
		this.artifactGroupId = artifactGroupId;
	}

	public String getBacklogId() {
		return backlogId;
	}

	public void setBacklogId(String backlogId) {
		this.backlogId = backlogId;
	}

	public Long getTestSuiteId() {
		return testSuiteId;
	}

	public void setTestSuiteId(Long testSuiteId) {
		this.testSuiteId = testSuiteId;
	}

	public Long getActivityId() {
		return activityId;
	}

	public void setActivityId(Long activityId) {
		this.activityId = activityId;
	}

	public Long getArtifactGroup2ReqMapId() {
		return artifactGroup2ReqMapId;
	}

	public void setArtifactGroup2ReqMapId(Long artifactGroup2ReqMapId) {
		this.artifactGroup2ReqMapId = artifactGroup2ReqMapId;
	}

	public String getTestStepIdCSV() {
		return testStepIdCSV;
	}

	public void setTestStepIdCSV(String testStepIdCSV) {
		this.testStepIdCSV = testStepIdCSV;
	}

	/**
	 * backlogPk is a Long and backlogId a String; both are set independently and neither is
	 * copied.
	 */
	public Long getBacklogPk() {
		return backlogPk;
	}

	public void setBacklogPk(Long backlogPk) {
		this.backlogPk = backlogPk;
	}
	
	public String getSetToCaseMapCSV() {
		return setToCaseMapCSV;
	}

	public void setSetToCaseMapCSV(String setToCaseMapCSV) {
		this.setToCaseMapCSV = setToCaseMapCSV;
	}

	public String getArtifactGroupToReqMapIdCSV() {
		return artifactGroupToReqMapIdCSV;
	}

	public void setArtifactGroupToReqMapIdCSV(String artifactGroupToReqMapIdCSV) {
		this.artifactGroupToReqMapIdCSV = artifactGroupToReqMapIdCSV;
	}

	public Long getTestStepId() {
		return testStepId;
	}

	public void setTestStepId(Long testStepId) {
		this.testStepId = testStepId;
	}

	/**
	 * dependsOnTaskPk is stored as given, with no check against this task's own taskIdPK.
	 */
	public Long getDependsOnTaskPk() {
		return dependsOnTaskPk;
	}

	public void setDependsOnTaskPk(Long dependsOnTaskPk) {
		this.dependsOnTaskPk = dependsOnTaskPk;
	}

	public String getBacklogSummary() {
		return backlogSummary;
	}

	public void setBacklogSummary(String backlogSummary) {
		this.backlogSummary = backlogSummary;
	}

	public String getBoardCardBgColorCode() {
		return BoardCardBgColorCode;
	}

	public void setBoardCardBgColorCode(String boardCardBgColorCode) {
		// The parameter is boardCardBgColorCode in lower case, so this bare assignment targets the
		// field BoardCardBgColorCode; giving the parameter the field's exact name would turn the
		// line into a self-assignment.
		BoardCardBgColorCode = boardCardBgColorCode;
	}

	public Long getTestCasePk() {
		return testCasePk;
	}

	public void setTestCasePk(Long testCasePk) {
		this.testCasePk = testCasePk;
	}

	public Long getBaselinePk() {
		return baselinePk;
	}

	public void setBaselinePk(Long baselinePk) {
		this.baselinePk = baselinePk;
	}

	public String getArtifactGroupName() {
		return artifactGroupName;
	}

	public void setArtifactGroupName(String artifactGroupName) {
		this.artifactGroupName = artifactGroupName;
	}

	public String getActivityBuildName() {
		return activityBuildName;
	}

	public void setActivityBuildName(String activityBuildName) {
		this.activityBuildName = activityBuildName;
	}

	public java.util.Collection getAttachments() {
		return attachments;
	}

	public void setAttachments(java.util.Collection attachments) {
		this.attachments = attachments;
	}

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public String getPhaseName() {
		return phaseName;
	}

	public void setPhaseName(String phaseName) {
		this.phaseName = phaseName;
	}

	public String getTestStepName() {
		return testStepName;
	}

	public void setTestStepName(String testStepName) {
		this.testStepName = testStepName;
	}
	
	/**
	 * testStepNo is an Integer, so it is null until set, and testStepId is a separate Long.
	 */
	public Integer getTestStepNo() {
		return testStepNo;
	}

	public void setTestStepNo(Integer testStepNo) {
		this.testStepNo = testStepNo;
	}
	public String getActivityPlannedStartDateString() {
		return activityPlannedStartDateString;
	}

	public void setActivityPlannedStartDateString(
			String activityPlannedStartDateString) {
		this.activityPlannedStartDateString = activityPlannedStartDateString;
	}

	public String getActivityPlannedEndDateString() {
		return activityPlannedEndDateString;
	}

	public void setActivityPlannedEndDateString(String activityPlannedEndDateString) {
		this.activityPlannedEndDateString = activityPlannedEndDateString;
	}

	public String getActivityActualStartDateString() {
		return activityActualStartDateString;
	}

	public void setActivityActualStartDateString(
			String activityActualStartDateString) {
		this.activityActualStartDateString = activityActualStartDateString;
	}

	public String getActivityActualEndDateString() {
		return activityActualEndDateString;
	}

	public void setActivityActualEndDateString(String activityActualEndDateString) {
		this.activityActualEndDateString = activityActualEndDateString;
	}

	public String getPhasePlannedStartDateString() {
		return phasePlannedStartDateString;
	}

	public void setPhasePlannedStartDateString(String phasePlannedStartDateString) {
		this.phasePlannedStartDateString = phasePlannedStartDateString;
	}

	public String getPhasePlannedEndDateString() {
		return phasePlannedEndDateString;
	}

	public void setPhasePlannedEndDateString(String phasePlannedEndDateString) {
		this.phasePlannedEndDateString = phasePlannedEndDateString;
	}

	public String getPhaseActualStartDateString() {
		return phaseActualStartDateString;
	}

	public void setPhaseActualStartDateString(String phaseActualStartDateString) {
		this.phaseActualStartDateString = phaseActualStartDateString;
	}

	public String getPhaseActualEndDateString() {
		return phaseActualEndDateString;
	}

	public void setPhaseActualEndDateString(String phaseActualEndDateString) {
		this.phaseActualEndDateString = phaseActualEndDateString;
	}
	
	/**
	 * taskMasterData is outside the 34-field set, so copies start it at null.
	 */
	private TaskRegMasterDataVO taskMasterData;

	public TaskRegMasterDataVO getTaskMasterData() {
		return taskMasterData;
	}

	public void setTaskMasterData(TaskRegMasterDataVO taskMasterData) {
		this.taskMasterData = taskMasterData;
	}
	
	/**
	 * usersList is a raw List returned by reference, so elements need casts when read and changes
	 * through the returned list affect this task.
	 */
	private java.util.List usersList;
	/**
	 * @return the usersList
	 */
	public java.util.List getUsersList() {
		return usersList;
	}

	/**
	 * @param usersList the usersList to set
	 */
	public void setUsersList(java.util.List usersList) {
		this.usersList = usersList;
	}
	
	/**
	 * The six is*Deleted flags are primitive booleans that read false until set, so a missing
	 * value and an explicit false look the same.
	 */
	private boolean isTestSetDeleted;
	private boolean isActivityDeleted;
	private boolean isTestDeleted;
	private boolean isPhaseDeleted;
	private boolean isArtifactGroupDeleted;
	private boolean isBacklogDeleted;
	
	/**
	 * @return the isTestSetDeleted
	 */
	public boolean isTestSetDeleted() {
		return isTestSetDeleted;
	}

	/**
	 * @param isTestSetDeleted the isTestSetDeleted to set
	 */
	public void setTestSetDeleted(boolean isTestSetDeleted) {
		this.isTestSetDeleted = isTestSetDeleted;
	}
	
	/**
	 * @return the isActivityDeleted
	 */
	public boolean isActivityDeleted() {
		return isActivityDeleted;
	}

	/**
	 * @param isActivityDeleted the isActivityDeleted to set
	 */
	public void setActivityDeleted(boolean isActivityDeleted) {
		this.isActivityDeleted = isActivityDeleted;
	}
	
	/**
	 * @return the isTestDeleted
	 */
	public boolean isTestDeleted() {
		return isTestDeleted;
	}

	/**
	 * @param isTestCaseDeleted the isTestDeleted to set
	 */
	public void setTestDeleted(boolean isTestCaseDeleted) {
		// The parameter is named isTestCaseDeleted, but it writes isTestDeleted, the field read by
		// isTestDeleted().
		this.isTestDeleted = isTestCaseDeleted;
	}
	
	/**
	 * @return the isPhaseDeleted
	 */
	public boolean isPhaseDeleted() {
		return isPhaseDeleted;
	}

	/**
	 * @param isPhaseDeleted the isPhaseDeleted to set
	 */
	public void setPhaseDeleted(boolean isPhaseDeleted) {
		this.isPhaseDeleted = isPhaseDeleted;
	}
	
	/**
	 * @return the isArtifactGroupDeleted
	 */
	public boolean isArtifactGroupDeleted() {
		return isArtifactGroupDeleted;
	}

	/**
	 * @param isArtifactGroupDeleted the isArtifactGroupDeleted to set
	 */
	public void setArtifactGroupDeleted(boolean isArtifactGroupDeleted) {
		this.isArtifactGroupDeleted = isArtifactGroupDeleted;
	}
	
	/**
	 * @return the isBacklogDeleted
	 */
	public boolean isBacklogDeleted() {
		return isBacklogDeleted;
	}

	/**
	 * @param isBacklogDeleted the isBacklogDeleted to set
	 */
	public void setBacklogDeleted(boolean isBacklogDeleted) {
		this.isBacklogDeleted = isBacklogDeleted;
	}
	
	/**
	 * isActivityClosed, isPhaseBaselined and isAdmin use getIs and setIs accessors, so bean
	 * introspection names them isActivityClosed, isPhaseBaselined and isAdmin rather than dropping
	 * the is prefix.
	 */
	private boolean isActivityClosed;
	/**
	 * @return the isActivityClosed
	 */
	public boolean getIsActivityClosed() {
		return isActivityClosed;
	}

	/**
	 * @param isActivityClosed the isActivityClosed to set
	 */
	public void setIsActivityClosed(boolean isActivityClosed) {
		this.isActivityClosed = isActivityClosed;
	}
	
	private boolean isPhaseBaselined;
	/**
	 * @return the isPhaseBaselined
	 */
	public boolean getIsPhaseBaselined() {
		return isPhaseBaselined;
	}

	/**
	 * @param isPhaseBaselined the isPhaseBaselined to set
	 */
	public void setIsPhaseBaselined(boolean isPhaseBaselined) {
		this.isPhaseBaselined = isPhaseBaselined;
	}
	
	private boolean isAdmin;
	/**
	 * @return the isAdmin
	 */
	public boolean getIsAdmin() {
		return isAdmin;
	}

	/**
	 * @param isAdmin the isAdmin to set
	 */
	public void setIsAdmin(boolean isAdmin) {
		this.isAdmin = isAdmin;
	}
	
	private boolean isReqDeleted;
	/**
	 * @return the isReqDeleted
	 */
	public boolean getReqDeleted() {
		// The get prefix on a boolean still forms a bean getter, so introspection pairs it with
		// setReqDeleted under the property reqDeleted.
		return isReqDeleted;
	}

	/**
	 * @param isReqDeleted the isReqDeleted to set
	 */
	public void setReqDeleted(boolean isReqDeleted) {
		this.isReqDeleted = isReqDeleted;
	}

	public Long getReqBaselineId() {
		return reqBaselineId;
	}

	public void setReqBaselineId(Long reqBaselineId) {
		this.reqBaselineId = reqBaselineId;
	}

	public Long getCustomFieldFk() {
		return customFieldFk;
	}

	public void setCustomFieldFk(Long customFieldFk) {
		this.customFieldFk = customFieldFk;
	}

	/**
	 * The UserSettings object is stored by reference and is not carried by copies.
	 */
	public UserSettings getUserSettings() {
		return userSettings;
	}

	public void setUserSettings(UserSettings userSettings) {
		this.userSettings = userSettings;
	}

	public boolean isCloseTask() {
		// Reads the isCloseTask field declared near the top of the class, exposed with
		// setCloseTask as the property closeTask.
		return isCloseTask;
	}

	public void setCloseTask(boolean isCloseTask) {
		this.isCloseTask = isCloseTask;
	}
	
	/**
	 * isOldPlanTask is a primitive boolean, false until set and not carried by copies.
	 */
	private boolean isOldPlanTask;
	/**
	 * @return the isOldPlanTask
	 */
	public boolean getIsOldPlanTask() {
		return isOldPlanTask;
	}

	/**
	 * @param isOldPlanTask the isOldPlanTask to set
	 */
	public void setIsOldPlanTask(boolean isOldPlanTask) {
		this.isOldPlanTask = isOldPlanTask;
	}
	
	/**
	 * teamPks is a String array, teamIdCSV a single String and teamId a Long; the class keeps no
	 * link between them, and the array is stored and returned by reference.
	 */
	private String[] teamPks;
	/**
	 * @return the teamPks
	 */
	public String[] getTeamPks() {
		return teamPks;
	}

	/**
	 * @param teamPks the teamPks to set
	 */
	public void setTeamPks(String[] teamPks) {
		this.teamPks = teamPks;
	}
	
	private String teamIdCSV;
	/**
	 * @return the teamIdCSV
	 */
	public String getTeamIdCSV() {
		return teamIdCSV;
	}

	/**
	 * @param teamIdCSV the teamIdCSV to set
	 */
	public void setTeamIdCSV(String teamIdCSV) {
		this.teamIdCSV = teamIdCSV;
	}
	
	/**
	 * blockedFlag is a String, not a boolean, and is null until set.
	 */
	private String blockedFlag;
	/**
	 * @return the blockedFlag
	 */
	public String getBlockedFlag() {
		return blockedFlag;
	}

	/**
	 * @param blockedFlag the blockedFlag to set
	 */
	public void setBlockedFlag(String blockedFlag) {
		this.blockedFlag = blockedFlag;
	}
	/**
	 * userText and userTextColor are plain Strings stored as given; nothing here checks the colour
	 * text.
	 */
	private String userText;
	
	private String userTextColor;

	/**
	 * userProfileId is a Long and userProfilePicLocation a separate String; nothing here checks
	 * that the location matches the profile.
	 */
	public Long getUserProfileId() {
		return userProfileId;
	}

	public void setUserProfileId(Long userProfileId) {
		this.userProfileId = userProfileId;
	}
	public String getUserProfilePicLocation() {
		return userProfilePicLocation;
	}

	public void setUserProfilePicLocation(String userProfilePicLocation) {
		this.userProfilePicLocation = userProfilePicLocation;
	}
	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	public String getUserText() {
		return userText;
	}

	public void setUserText(String userText) {
		this.userText = userText;
	}
	public String getUserTextColor() {
		return userTextColor;
	}

	public void setUserTextColor(String userTextColor) {
		this.userTextColor = userTextColor;
	}
	/**
	 * A Long, so a count that was never set reads as null rather than 0.
	 */
	private Long testRunByUserCount;

	public Long getTestRunByUserCount() {
		return testRunByUserCount;
	}

	public void setTestRunByUserCount(Long testRunByUserCount) {
		this.testRunByUserCount = testRunByUserCount;
	}
	/**
	 * Spelled projectTeamUserCanCliam in the field and both accessors, so bean property lookups
	 * must use that spelling.
	 */
	private boolean projectTeamUserCanCliam;
	/**
	 * @return the projectTeamUserCanCliam
	 */
	public boolean isProjectTeamUserCanCliam() {
		return projectTeamUserCanCliam;
	}

	/**
	 * @param projectTeamUserCanCliam the projectTeamUserCanCliam to set
	 */
	public void setProjectTeamUserCanCliam(boolean projectTeamUserCanCliam) {
		this.projectTeamUserCanCliam = projectTeamUserCanCliam;
	}
	private java.sql.Timestamp jsonLastReadOn;
		
	/**
	 * @return a TimeStamp representing the time at which the task was last read from json
	 */
	public java.sql.Timestamp getJsonLastReadOn()
	{
		// Returns the stored Timestamp itself, so changing it through the result changes this
		// task's value too.
		return jsonLastReadOn;
	}

	/**
	 * @param jsonLastReadOn denotes the timeStamp when the task was last read from json
	 */
	public void setJsonLastReadOn(java.sql.Timestamp jsonLastReadOn)
	{
		this.jsonLastReadOn = jsonLastReadOn;
	}
	private String boardName;

	/**
	 * boardName is outside the 34-field set and null until set.
	 */
	public String getBoardName() {
		return boardName;
	}

	public void setBoardName(String boardName) {
		this.boardName = boardName;
	}
	
	/**
	 * canLogWork is a Boolean wrapper and reads as null until set, so unboxing it without a check
	 * throws NullPointerException.
	 */
	private Boolean canLogWork;

	/**
	 * @return the canLogWork
	 */
	public Boolean getCanLogWork() {
		return canLogWork;
	}

	/**
	 * @param canLogWork the canLogWork to set
	 */
	public void setCanLogWork(Boolean canLogWork) {
		this.canLogWork = canLogWork;
	}
	/**
	 * Exposed through isBulkUpload() and setBulkUpload(), so bean introspection names it
	 * bulkUpload; it is false until set and is not carried by copies.
	 */
	private boolean isBulkUpload;

	/**
	 * @return the isBulkUpload
	 */
	public boolean isBulkUpload() {
		return isBulkUpload;
	}

	/**
	 * @param isBulkUpload the isBulkUpload to set
	 */
	public void setBulkUpload(boolean isBulkUpload) {
		this.isBulkUpload = isBulkUpload;
	}
}
