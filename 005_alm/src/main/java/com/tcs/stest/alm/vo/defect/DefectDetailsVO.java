package com.tcs.stest.alm.vo.defect;

import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.DomainValueVO;

import java.io.Serializable;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Map;

/**
 * Holds the details of a defect.
 */
public class DefectDetailsVO implements Serializable{
	
	/**
	 * Changing this value breaks deserialization of stored or transmitted instances. The
	 * timeFormat field below uses a 12-hour clock with an AM/PM marker, so hour 14 prints as "02"
	 * followed by the PM marker. SimpleDateFormat keeps mutable state and is not thread-safe, so
	 * one instance must not be shared across threads while formatting.
	 */
	private static final long serialVersionUID = 440025750752795064L;
	
	/** The time format. */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
	
	/** The defect id. */
	private String defectId;
	
	/** The user pk. */
	private Long userPk;
	
	/** The is context menu. */
	private boolean isContextMenu;
	
	/**
	 * @return the isContextMenu
	 */
	public boolean getIsContextMenu() {
		// The "get" prefix with an "is"-prefixed name makes the bean property "isContextMenu"
		// rather than "contextMenu". Renaming this pair changes the property name that bean-based
		// binding sees.
		return isContextMenu;
	}

	/**
	 * @param isContextMenu the isContextMenu to set
	 */
	public void setIsContextMenu(boolean isContextMenu) {
		this.isContextMenu = isContextMenu;
	}

	/**
	 * Gets the user pk.
	 *
	 * @return the userPk
	 */
	public Long getUserPk() {
		return userPk;
	}

	/**
	 * Sets the user pk.
	 *
	 * @param userPk the userPk to set
	 */
	public void setUserPk(Long userPk) {
		this.userPk = userPk;
	}
	
	/** The attachments. */
	private Collection attachments; 
	
	/** The screenshots. */
	private Collection screenshots;
	
	/** The screen recordings. */
	private Collection screenRecordings;
	
	/** The summary. */
	private String summary;
	
	/** The id. */
	private Long id;
	
	/** The description. */
	private String description;
	
	/** The user id. */
	private String userId;
	
	/** The status. */
	private DomainValueVO status;
	
	/** The severity. */
	private DomainValueVO severity;
	
	/** The fixed by. */
	private AppUserVO fixedBy;
	
	/** The audit. */
	private DefectListVO audit;
	
	/** The comments. */
	private String comments;
	
	/** The assigned to. */
	private AppUserVO assignedTo;

	/** The fixed on string. */
	private String fixedOnString;

	/** The test case. */
	private String testCase;
	
	/** The test set. */
	private String testSet;
	
	/** The test run. */
	private String testRun;
	
	/** The test step. */
	private String testStep;
	
	/** The activity. */
	private String activity;
	
	/** The test step no. */
	private String testStepNo;
	
	/** The test exe build name. */
	private String testExeBuildName;
	
	/** The reported by. */
	private AppUserVO reportedBy;

	/** The reported on string. */
	private String reportedOnString;

	/** The priority. */
	private DomainValueVO priority;

	/** The verified by. */
	private AppUserVO verifiedBy;

	/** The verified on string. */
	private String verifiedOnString;
	
	/** The tester comments. */
	private String testerComments;
	
	/** The reported on. */
	private Timestamp reportedOn;
	
	/** The reopen count. */
	private Long reopenCount;
	
	/** The defect type. */
	private DomainValueVO defectType;
	
	/** The defect cause. */
	private DomainValueVO defectCause;
	
	/** The custom field data vo map. */
	private Map customFieldDataVOMap; 
	
	/** The current owner. */
	private AppUserVO currentOwner;
	
	/** The added to build. */
	private boolean addedToBuild;
	
	/** The draft flag. */
	private String draftFlag;
	
	/** The step exec id. */
	private Long stepExecID;
	
	/** The multiple exec. */
	private boolean multipleExec;
	
	/** The run details. */
	private Collection runDetails; 
	
	/** The link details. */
	private Collection linkDetails;
	
	/** The created by user id. */
	private String createdByUserId;
	
	/** The created by user name. */
	private String createdByUserName;
	
	/** The has attachment. */
	private boolean hasAttachment;
	
	/** The bookmarked. */
	private boolean bookmarked;
	
	/** The last updated by. */
	private AppUserVO lastUpdatedBy;
	
	/** The last updated on string. */
	private String lastUpdatedOnString;
	
	/** The last updated on. */
	private Timestamp lastUpdatedOn;
	
	/** The last commented by. */
	private AppUserVO lastCommentedBy;
	
	/** The last commented on string. */
	private String lastCommentedOnString;
	
	/** The last commented on. */
	private Timestamp lastCommentedOn;
	
	/** The last comment. */
	private String lastComment;
	
	/** The last read on. */
	private Timestamp lastReadOn;
	
	/** The comment count. */
	private Long commentCount;
	
	/** The Question count. */
	private Long QuestionCount;
	
	/** The issue count. */
	private Long issueCount;	
	
	/** The idea count. */
	private Long ideaCount;
	
	/** The pending for. */
	private String pendingFor;
	
	/** The req id. */
	private String reqId;
	
	/** The label csv. */
	private String labelCSV;
	
	/** The sla color code. */
	private String slaColorCode;
	
	/** The sla name. */
	private String slaName;
	
	/** The tagged labels arr. */
	private String[] taggedLabelsArr;

	/** The linked directly. */
	private boolean linkedDirectly;	
	
	/** The linkage id. */
	private Long linkageId;
	
	/** The defect test req count. */
	private Long defectTestReqCount;
	
	/** The defect to defect count. */
	private Long defectToDefectCount;
	
	/** The defect step exe count. */
	private Long defectStepExeCount;
	
	/** The sla level. */
	private Integer slaLevel;
	
	/** The sla rule id. */
	private String slaRuleId;
	
	/** The sla status. */
	private String slaStatus;	

	private String linkComment;
	
	/** The convert to defect story flag. */
	private boolean convertToDefectStoryFlag;
	
	/** The defect story id. */
	private String defectStoryId;
	
	/** The defect story pk. */
	private String defectStoryPk;
	
	/** The business key id. */
	private Long businessKeyId;
	
	/** The next sla name. */
	private String nextSlaName;
	
	/** The next sla trigger time. */
	private String nextSlaTriggerTime;
	
	/** The found in release id. */
	private Long foundInReleaseId;
	
	/** The found in release. */
	private String foundInRelease;
	
	/** The found in phase id. */
	private Long foundInPhaseId;
	
	/** The found in phase. */
	private String foundInPhase;
	
	/** The found in build id. */
	private Long foundInBuildId;
	
	/** The found in build. */
	private String foundInBuild;
	
	/** The fixed in release id. */
	private Long fixedInReleaseId;
	
	/** The fixed in release. */
	private String fixedInRelease;
	
	/** The fixed in phase id. */
	private Long fixedInPhaseId;
	
	/** The fixed in phase. */
	private String fixedInPhase;
	
	/** The fixed in build id. */
	private Long fixedInBuildId;
	
	/** The fixed in build. */
	private String fixedInBuild;
	
	/** The target release id. */
	private Long targetReleaseId;
	
	/** The target release. */
	private String targetRelease;
	
	/** The pending step id. */
	private Long pendingStepId;
	
	/** The pending step name. */
	private String pendingStepName;
	
	/** The team id. */
	private Long teamId;
	
	/** The team name. */
	private String teamName;	
	
	/** The saved. */
	private boolean saved;
	
	/** The initiator. */
	private boolean initiator;
	
	/** The last updated user. */
	private boolean lastUpdatedUser;
	
	/** The start workflow. */
	private boolean startWorkflow;
	
	/** The fixed in build check. */
	private boolean fixedInBuildCheck;
	
	/** The defect master data. */
	private DefectMasterDataVO defectMasterData;
	
	/** The pending for calendar. */
	private String pendingForCalendar;
	
	/** The found in build name. */
	private String foundInBuildName;
	
	/** The fixed in build name. */
	private String fixedInBuildName; 
	
	/**
	 * Gets the defect id.
	 *
	 * @return the defectId
	 */
	public String getDefectId() {
		return defectId;
	}

	/**
	 * Sets the defect id.
	 *
	 * @param defectId the defectId to set
	 */
	public void setDefectId(String defectId) {
		this.defectId = defectId;
	}
	
	/**
	 * Gets the attachments.
	 *
	 * @return the attachments
	 */
	public Collection getAttachments() {
		// The collection is returned by reference, so callers that modify it change this object's
		// state. It is raw-typed, so no element type is enforced.
		return attachments;
	}

	/**
	 * Sets the attachments.
	 *
	 * @param attachments the attachments to set
	 */
	public void setAttachments(Collection attachments) {
		this.attachments = attachments;
	}

	/**
	 * Gets the screenshots.
	 *
	 * @return the screenshots
	 */
	public Collection getScreenshots() {
		return screenshots;
	}

	/**
	 * Sets the screenshots.
	 *
	 * @param screenshots the screenshots to set
	 */
	public void setScreenshots(Collection screenshots) {
		this.screenshots = screenshots;
	}
	
	/**
	 * Gets the screen recordings.
	 *
	 * @return the screenRecordings
	 */
	public Collection getScreenRecordings() {
		return screenRecordings;
	}

	/**
	 * Sets the screen recordings.
	 *
	 * @param screenRecordings the screenRecordings to set
	 */
	public void setScreenRecordings(Collection screenRecordings) {
		this.screenRecordings = screenRecordings;
	}

	/**
	 * Gets the summary.
	 *
	 * @return the summary
	 */
	public String getSummary() {
		return summary;
	}

	/**
	 * Sets the summary.
	 *
	 * @param summary the summary to set
	 */
	public void setSummary(String summary) {
		this.summary = summary;
	}

	/**
	 * Gets the id.
	 *
	 * @return the id
	 */
	public Long getId() {
		return id;
	}

	/**
	 * Sets the id.
	 *
	 * @param id the id to set
	 */
	public void setId(Long id) {
		this.id = id;
	}
	
	/**
	 * Gets the description.
	 *
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Sets the description.
	 *
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Gets the user id.
	 *
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * Sets the user id.
	 *
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	/**
	 * Return the status.
	 *
	 * @return the status
	 */
	public DomainValueVO getStatus() {
		return status;
	}

	/**
	 * Sets the status.
	 *
	 * @param status the status to set
	 */
	public void setStatus(DomainValueVO status) {
		this.status = status;
	}

	/**
	 * Gets the severity.
	 *
	 * @return the severity
	 */
	public DomainValueVO getSeverity() {
		return severity;
	}

	/**
	 * Sets the severity.
	 *
	 * @param severity the severity to set
	 */
	public void setSeverity(DomainValueVO severity) {
		this.severity = severity;
	}
	
	/**
	 * Gets the fixed by.
	 *
	 * @return the fixedBy
	 */
	public AppUserVO getFixedBy() {
		return fixedBy;
	}

	/**
	 * Sets the fixed by.
	 *
	 * @param fixedBy the fixedBy to set
	 */
	public void setFixedBy(AppUserVO fixedBy) {
		this.fixedBy = fixedBy;
	}
	
	/**
	 * Gets the audit.
	 *
	 * @return the audit
	 */
	public DefectListVO getAudit() {
		return audit;
	}

	/**
	 * Sets the audit.
	 *
	 * @param audit the audit to set
	 */
	public void setAudit(DefectListVO audit) {
		this.audit = audit;
	}
	
	/**
	 * Gets the comments.
	 *
	 * @return the comments
	 */
	public String getComments() {
		return comments;
	}

	/**
	 * Sets the comments.
	 *
	 * @param comments the comments to set
	 */
	public void setComments(String comments) {
		this.comments = comments;
	}

	/**
	 * Gets the assigned to.
	 *
	 * @return the assignedTo
	 */
	public AppUserVO getAssignedTo() {
		return assignedTo;
	}

	/**
	 * Sets the assigned to.
	 *
	 * @param assignedTo the assignedTo to set
	 */
	public void setAssignedTo(AppUserVO assignedTo) {
		this.assignedTo = assignedTo;
	}

	/**
	 * Gets the fixed on string.
	 *
	 * @return the fixedOnString
	 */
	public String getFixedOnString() {
		return fixedOnString;
	}

	/**
	 * Sets the fixed on string.
	 *
	 * @param fixedOnString the fixedOnString to set
	 */
	public void setFixedOnString(String fixedOnString) {
		this.fixedOnString = fixedOnString;
	}

	/**
	 * Gets the test case.
	 *
	 * @return the testCase
	 */
	public String getTestCase() {
		return testCase;
	}

	/**
	 * Sets the test case.
	 *
	 * @param testCase the testCase to set
	 */
	public void setTestCase(String testCase) {
		this.testCase = testCase;
	}

	/**
	 * Gets the test set.
	 *
	 * @return the testSet
	 */
	public String getTestSet() {
		return testSet;
	}

	/**
	 * Sets the test set.
	 *
	 * @param testSet the testSet to set
	 */
	public void setTestSet(String testSet) {
		this.testSet = testSet;
	}

	/**
	 * Gets the test step.
	 *
	 * @return the testStep
	 */
	public String getTestStep() {
		return testStep;
	}

	/**
	 * Sets the test step.
	 *
	 * @param testStep the testStep to set
	 */
	public void setTestStep(String testStep) {
		this.testStep = testStep;
	}

	/**
	 * Gets the activity.
	 *
	 * @return the activity
	 */
	public String getActivity() {
		return activity;
	}

	/**
	 * Sets the activity.
	 *
	 * @param activity the activity to set
	 */
	public void setActivity(String activity) {
		this.activity = activity;
	}

	/**
	 * Gets the reported by.
	 *
	 * @return the reportedBy
	 */
	public AppUserVO getReportedBy() {
		return reportedBy;
	}

	/**
	 * Sets the reported by.
	 *
	 * @param reportedBy the reportedBy to set
	 */
	public void setReportedBy(AppUserVO reportedBy) {
		this.reportedBy = reportedBy;
	}

	/**
	 * Gets the reported on string.
	 *
	 * @return the reportedOnString
	 */
	public String getReportedOnString() {
		return reportedOnString;
	}

	/**
	 * Sets the reported on string.
	 *
	 * @param reportedOnString the reportedOnString to set
	 */
	public void setReportedOnString(String reportedOnString) {
		this.reportedOnString = reportedOnString;
	}

	/**
	 * Gets the priority.
	 *
	 * @return the priority
	 */
	public DomainValueVO getPriority() {
		return priority;
	}

	/**
	 * Sets the priority.
	 *
	 * @param priority the priority to set
	 */
	public void setPriority(DomainValueVO priority) {
		this.priority = priority;
	}
	
	/**
	 * Gets the verified by.
	 *
	 * @return the verifiedBy
	 */
	public AppUserVO getVerifiedBy() {
		return verifiedBy;
	}

	/**
	 * Sets the verified by.
	 *
	 * @param verifiedBy the verifiedBy to set
	 */
	public void setVerifiedBy(AppUserVO verifiedBy) {
		this.verifiedBy = verifiedBy;
	}

	/**
	 * Gets the verified on string.
	 *
	 * @return the verifiedOnString
	 */
	public String getVerifiedOnString() {
		return verifiedOnString;
	}

	/**
	 * Sets the verified on string.
	 *
	 * @param verifiedOnString the verifiedOnString to set
	 */
	public void setVerifiedOnString(String verifiedOnString) {
		this.verifiedOnString = verifiedOnString;
	}
	
	/**
	 * Gets the tester comments.
	 *
	 * @return the testerComments
	 */
	public String getTesterComments() {
		return testerComments;
	}

	/**
	 * Sets the tester comments.
	 *
	 * @param testerComments the testerComments to set
	 */
	public void setTesterComments(String testerComments) {
		this.testerComments = testerComments;
	}
	
	/**
	 * Gets the reported on.
	 *
	 * @return the reportedOn
	 */
	public Timestamp getReportedOn() {
		// Timestamp is mutable and is returned without a copy, so changes a caller makes to it are
		// visible here.
		return reportedOn;
	}

	/**
	 * Sets the reported on.
	 *
	 * @param reportedOn the reportedOn to set
	 */
	public void setReportedOn(Timestamp reportedOn) {
		this.reportedOn = reportedOn;
	}

	/**
	 * Gets the reopen count.
	 *
	 * @return the reopenCount
	 */
	public Long getReopenCount() {
		// Boxed counters may be null, and unboxing a null into a long throws NullPointerException.
		return reopenCount;
	}

	/**
	 * Sets the reopen count.
	 *
	 * @param reopenCount the reopenCount to set
	 */
	public void setReopenCount(Long reopenCount) {
		this.reopenCount = reopenCount;
	}
	
	/**
	 * Gets the defect type.
	 *
	 * @return the defectType
	 */
	public DomainValueVO getDefectType() {
		return defectType;
	}

	/**
	 * Sets the defect type.
	 *
	 * @param defectType the defectType to set
	 */
	public void setDefectType(DomainValueVO defectType) {
		this.defectType = defectType;
	}

	/**
	 * Gets the defect cause.
	 *
	 * @return the defectCause
	 */
	public DomainValueVO getDefectCause() {
		return defectCause;
	}

	/**
	 * Sets the defect cause.
	 *
	 * @param defectCause the defectCause to set
	 */
	public void setDefectCause(DomainValueVO defectCause) {
		this.defectCause = defectCause;
	}
	

	/**
	 * Gets the custom field data vo map.
	 *
	 * @return the customFieldDataVOMap
	 */
	public Map getCustomFieldDataVOMap() {
		// Raw Map: keys and values are not type-checked, so callers must cast entries themselves.
		return customFieldDataVOMap;
	}

	/**
	 * Sets the custom field data vo map.
	 *
	 * @param customFieldDataVOMap the customFieldDataVOMap to set
	 */
	public void setCustomFieldDataVOMap(Map customFieldDataVOMap) {
		this.customFieldDataVOMap = customFieldDataVOMap;
	}

	/**
	 * Gets the current owner.
	 *
	 * @return the currentOwner
	 */
	public AppUserVO getCurrentOwner() {
		return currentOwner;
	}

	/**
	 * Sets the current owner.
	 *
	 * @param currentOwner the currentOwner to set
	 */
	public void setCurrentOwner(AppUserVO currentOwner) {
		this.currentOwner = currentOwner;
	}
	
	/**
	 * Checks if is added to build.
	 *
	 * @return true, if is added to build
	 */
	public boolean isAddedToBuild() {
		// Primitive flags default to false when they are never set.
		return addedToBuild;
	}

	/**
	 * Sets the added to build.
	 *
	 * @param addedToBuild the new added to build
	 */
	public void setAddedToBuild(boolean addedToBuild) {
		this.addedToBuild = addedToBuild;
	}
	
	/**
	 * Gets the draft flag.
	 *
	 * @return the draftFlag
	 */
	public String getDraftFlag() {
		// The draft flag is held as a String rather than a boolean, so callers must agree on its
		// text values.
		return draftFlag;
	}

	/**
	 * Sets the draft flag.
	 *
	 * @param draftFlag the draftFlag to set
	 */
	public void setDraftFlag(String draftFlag) {
		this.draftFlag = draftFlag;
	}
	/**
	 * Gets the step exec id.
	 *
	 * @return the stepExecID
	 */
	public Long getStepExecID() {
		return stepExecID;
	}

	/**
	 * Sets the step exec id.
	 *
	 * @param stepExecID the stepExecID to set
	 */
	public void setStepExecID(Long stepExecID) {
		this.stepExecID = stepExecID;
	}
	
	/**
	 * Checks if is multiple exec.
	 *
	 * @return the multipleExec
	 */
	public boolean isMultipleExec() {
		return multipleExec;
	}

	/**
	 * Sets the multiple exec.
	 *
	 * @param multipleExec the multipleExec to set
	 */
	public void setMultipleExec(boolean multipleExec) {
		this.multipleExec = multipleExec;
	}

	/**
	 * Gets the run details.
	 *
	 * @return the runDetails
	 */
	public Collection getRunDetails() {
		return runDetails;
	}

	/**
	 * Sets the run details.
	 *
	 * @param runDetails the runDetails to set
	 */
	public void setRunDetails(Collection runDetails) {
		this.runDetails = runDetails;
	}
	
	/**
	 * Gets the link details.
	 *
	 * @return the linkDetails
	 */
	public Collection getLinkDetails() {
		return linkDetails;
	}

	/**
	 * Sets the link details.
	 *
	 * @param linkDetails the linkDetails to set
	 */
	public void setLinkDetails(Collection linkDetails) {
		this.linkDetails = linkDetails;
	}

	/**
	 * Gets the test run.
	 *
	 * @return the testRun
	 */
	public String getTestRun() {
		return testRun;
	}

	/**
	 * Sets the test run.
	 *
	 * @param testRun the testRun to set
	 */
	public void setTestRun(String testRun) {
		this.testRun = testRun;
	}

	/**
	 * Gets the test step no.
	 *
	 * @return the testStepNo
	 */
	public String getTestStepNo() {
		return testStepNo;
	}

	/**
	 * Sets the test step no.
	 *
	 * @param testStepNo the testStepNo to set
	 */
	public void setTestStepNo(String testStepNo) {
		this.testStepNo = testStepNo;
	}

	/**
	 * Gets the created by user id.
	 *
	 * @return the createdByUserId
	 */
	public String getCreatedByUserId() {
		return createdByUserId;
	}

	/**
	 * Sets the created by user id.
	 *
	 * @param createdByUserId the createdByUserId to set
	 */
	public void setCreatedByUserId(String createdByUserId) {
		this.createdByUserId = createdByUserId;
	}

	/**
	 * Gets the created by user name.
	 *
	 * @return the createdByUserName
	 */
	public String getCreatedByUserName() {
		return createdByUserName;
	}

	/**
	 * Sets the created by user name.
	 *
	 * @param createdByUserName the createdByUserName to set
	 */
	public void setCreatedByUserName(String createdByUserName) {
		this.createdByUserName = createdByUserName;
	}

	/**
	 * Checks if is checks for attachment.
	 *
	 * @return the hasAttachment
	 */
	public boolean isHasAttachment() {
		// By bean naming, this getter exposes the property "hasAttachment".
		return hasAttachment;
	}

	/**
	 * Sets the checks for attachment.
	 *
	 * @param hasAttachment the hasAttachment to set
	 */
	public void setHasAttachment(boolean hasAttachment) {
		this.hasAttachment = hasAttachment;
	}
	
	/**
	 * Checks if is bookmarked.
	 *
	 * @return the bookmarked
	 */
	public boolean isBookmarked() {
		return bookmarked;
	}

	/**
	 * Sets the bookmarked.
	 *
	 * @param bookmarked the bookmarked to set
	 */
	public void setBookmarked(boolean bookmarked) {
		this.bookmarked = bookmarked;
	}

	/**
	 * Gets the last updated by.
	 *
	 * @return the lastUpdatedBy
	 */
	public AppUserVO getLastUpdatedBy() {
		return lastUpdatedBy;
	}

	/**
	 * Sets the last updated by.
	 *
	 * @param lastUpdatedBy the lastUpdatedBy to set
	 */
	public void setLastUpdatedBy(AppUserVO lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}

	/**
	 * Gets the last updated on string.
	 *
	 * @return the lastUpdatedOnString
	 */
	public String getLastUpdatedOnString() {
		return lastUpdatedOnString;
	}

	/**
	 * Sets the last updated on string.
	 *
	 * @param lastUpdatedOnString the lastUpdatedOnString to set
	 */
	public void setLastUpdatedOnString(String lastUpdatedOnString) {
		this.lastUpdatedOnString = lastUpdatedOnString;
	}

	/**
	 * Gets the last updated on.
	 *
	 * @return the lastUpdatedOn
	 */
	public Timestamp getLastUpdatedOn() {
		return lastUpdatedOn;
	}

	/**
	 * Sets the last updated on.
	 *
	 * @param lastUpdatedOn the lastUpdatedOn to set
	 */
	public void setLastUpdatedOn(Timestamp lastUpdatedOn) {
		this.lastUpdatedOn = lastUpdatedOn;
	}

	/**
	 * Gets the last commented by.
	 *
	 * @return the lastCommentedBy
	 */
	public AppUserVO getLastCommentedBy() {
		return lastCommentedBy;
	}

	/**
	 * Sets the last commented by.
	 *
	 * @param lastCommentedBy the lastCommentedBy to set
	 */
	public void setLastCommentedBy(AppUserVO lastCommentedBy) {
		this.lastCommentedBy = lastCommentedBy;
	}

	/**
	 * Gets the last commented on string.
	 *
	 * @return the lastCommentedOnString
	 */
	public String getLastCommentedOnString() {
		return lastCommentedOnString;
	}

	/**
	 * Sets the last commented on string.
	 *
	 * @param lastCommentedOnString the lastCommentedOnString to set
	 */
	public void setLastCommentedOnString(String lastCommentedOnString) {
		this.lastCommentedOnString = lastCommentedOnString;
	}

	/**
	 * Gets the last commented on.
	 *
	 * @return the lastCommentedOn
	 */
	public Timestamp getLastCommentedOn() {
		return lastCommentedOn;
	}

	/**
	 * Sets the last commented on.
	 *
	 * @param lastCommentedOn the lastCommentedOn to set
	 */
	public void setLastCommentedOn(Timestamp lastCommentedOn) {
		this.lastCommentedOn = lastCommentedOn;
	}

	/**
	 * Gets the last comment.
	 *
	 * @return the lastComment
	 */
	public String getLastComment() {
		return lastComment;
	}

	/**
	 * Sets the last comment.
	 *
	 * @param lastComment the lastComment to set
	 */
	public void setLastComment(String lastComment) {
		this.lastComment = lastComment;
	}

	/**
	 * Gets the last read on.
	 *
	 * @return the lastReadOn
	 */
	public Timestamp getLastReadOn() {
		return lastReadOn;
	}

	/**
	 * Sets the last read on.
	 *
	 * @param lastReadOn the lastReadOn to set
	 */
	public void setLastReadOn(Timestamp lastReadOn) {
		this.lastReadOn = lastReadOn;
	}
	
	/**
	 * Gets the comment count.
	 *
	 * @return the commentCount
	 */
	public Long getCommentCount() {
		return commentCount;
	}

	/**
	 * Sets the comment count.
	 *
	 * @param commentCount the commentCount to set
	 */
	public void setCommentCount(Long commentCount) {
		this.commentCount = commentCount;
	}

	/**
	 * Gets the question count.
	 *
	 * @return the questionCount
	 */
	public Long getQuestionCount() {
		// The field name starts with an uppercase letter, but the bean property is still
		// "questionCount" because it is derived from the getter and setter names.
		return QuestionCount;
	}

	/**
	 * Sets the question count.
	 *
	 * @param questionCount the questionCount to set
	 */
	public void setQuestionCount(Long questionCount) {
		// The parameter differs from the field in case, so the assignment needs no "this."
		// qualifier. Renaming the field to lowercase would make this line assign the parameter to
		// itself.
		QuestionCount = questionCount;
	}

	/**
	 * @return the issueCount
	 */
	public Long getIssueCount() {
		return issueCount;
	}

	/**
	 * @param issueCount the issueCount to set
	 */
	public void setIssueCount(Long issueCount) {
		this.issueCount = issueCount;
	}

	/**
	 * Gets the idea count.
	 *
	 * @return the ideaCount
	 */
	public Long getIdeaCount() {
		return ideaCount;
	}

	/**
	 * Sets the idea count.
	 *
	 * @param ideaCount the ideaCount to set
	 */
	public void setIdeaCount(Long ideaCount) {
		this.ideaCount = ideaCount;
	}

	public String getPendingFor() {
		return pendingFor;
	}

	public void setPendingFor(String pendingFor) {
		this.pendingFor = pendingFor;
	}

	/**
	 * Gets the req id.
	 *
	 * @return the reqId
	 */
	public String getReqId() {
		return reqId;
	}

	/**
	 * Sets the req id.
	 *
	 * @param reqId the reqId to set
	 */
	public void setReqId(String reqId) {
		this.reqId = reqId;
	}

	/**
	 * Gets the label csv.
	 *
	 * @return the labelCSV
	 */
	public String getLabelCSV() {
		return labelCSV;
	}

	/**
	 * Sets the label csv.
	 *
	 * @param labelCSV the labelCSV to set
	 */
	public void setLabelCSV(String labelCSV) {
		this.labelCSV = labelCSV;
	}

	/**
	 * Gets the sla color code.
	 *
	 * @return the slaColorCode
	 */
	public String getSlaColorCode() {
		return slaColorCode;
	}

	/**
	 * Sets the sla color code.
	 *
	 * @param slaColorCode the slaColorCode to set
	 */
	public void setSlaColorCode(String slaColorCode) {
		this.slaColorCode = slaColorCode;
	}

	/**
	 * Gets the sla name.
	 *
	 * @return the slaName
	 */
	public String getSlaName() {
		return slaName;
	}

	/**
	 * Sets the sla name.
	 *
	 * @param slaName the slaName to set
	 */
	public void setSlaName(String slaName) {
		this.slaName = slaName;
	}

	/**
	 * Gets the tagged labels arr.
	 *
	 * @return the taggedLabelsArr
	 */
	public String[] getTaggedLabelsArr() {
		// The array is returned without a copy, so element changes made by a caller alter this
		// object.
		return taggedLabelsArr;
	}

	/**
	 * Sets the tagged labels arr.
	 *
	 * @param taggedLabelsArr the taggedLabelsArr to set
	 */
	public void setTaggedLabelsArr(String[] taggedLabelsArr) {
		// The caller's array is stored directly, so later changes the caller makes to it show
		// through here.
		this.taggedLabelsArr = taggedLabelsArr;
	}

	/**
	 * Checks if is linked directly.
	 *
	 * @return the linkedDirectly
	 */
	public boolean isLinkedDirectly() {
		return linkedDirectly;
	}

	/**
	 * Sets the linked directly.
	 *
	 * @param linkedDirectly the linkedDirectly to set
	 */
	public void setLinkedDirectly(boolean linkedDirectly) {
		this.linkedDirectly = linkedDirectly;
	}

	/**
	 * Gets the linkage id.
	 *
	 * @return the linkageId
	 */
	public Long getLinkageId() {
		return linkageId;
	}

	/**
	 * Sets the linkage id.
	 *
	 * @param linkageId the linkageId to set
	 */
	public void setLinkageId(Long linkageId) {
		this.linkageId = linkageId;
	}

	/**
	 * Gets the defect test requirement count.
	 *
	 * @return the defectTestReqCount
	 */
	public Long getDefectTestReqCount() {
		return defectTestReqCount;
	}

	/**
	 * Sets the defect test requirement count.
	 *
	 * @param defectTestReqCount the defectTestReqCount to set
	 */
	public void setDefectTestReqCount(Long defectTestReqCount) {
		this.defectTestReqCount = defectTestReqCount;
	}

	/**
	 * Gets the defect to defect count.
	 *
	 * @return the defectToDefectCount
	 */
	public Long getDefectToDefectCount() {
		return defectToDefectCount;
	}

	/**
	 * Sets the defect to defect count.
	 *
	 * @param defectToDefectCount the defectToDefectCount to set
	 */
	public void setDefectToDefectCount(Long defectToDefectCount) {
		this.defectToDefectCount = defectToDefectCount;
	}

	/**
	 * Gets the defect step execution count.
	 *
	 * @return the defectStepExeCount
	 */
	public Long getDefectStepExeCount() {
		return defectStepExeCount;
	}

	/**
	 * Sets the defect step execution count.
	 *
	 * @param defectStepExeCount the defectStepExeCount to set
	 */
	public void setDefectStepExeCount(Long defectStepExeCount) {
		this.defectStepExeCount = defectStepExeCount;
	}

	/**
	 * Gets the sla level.
	 *
	 * @return the slaLevel
	 */
	public Integer getSlaLevel() {
		// A null slaLevel is distinct from level 0, so check for null before unboxing.
		return slaLevel;
	}

	/**
	 * Sets the sla level.
	 *
	 * @param slaLevel the slaLevel to set
	 */
	public void setSlaLevel(Integer slaLevel) {
		this.slaLevel = slaLevel;
	}

	/**
	 * Gets the sla rule id.
	 *
	 * @return the slaRuleId
	 */
	public String getSlaRuleId() {
		return slaRuleId;
	}

	/**
	 * Sets the sla rule id.
	 *
	 * @param slaRuleId the slaRuleId to set
	 */
	public void setSlaRuleId(String slaRuleId) {
		this.slaRuleId = slaRuleId;
	}	

	/**
	 * Gets the sla status.
	 *
	 * @return the slaStatus
	 */
	public String getSlaStatus() {
		return slaStatus;
	}

	/**
	 * Sets the sla status.
	 *
	 * @param slaStatus the slaStatus to set
	 */
	public void setSlaStatus(String slaStatus) {
		this.slaStatus = slaStatus;
	}

	/**
	 * Gets the test exe build name.
	 *
	 * @return the testExeBuildName
	 */
	public String getTestExeBuildName() {
		return testExeBuildName;
	}

	/**
	 * Sets the test exe build name.
	 *
	 * @param testExeBuildName the testExeBuildName to set
	 */
	public void setTestExeBuildName(String testExeBuildName) {
		this.testExeBuildName = testExeBuildName;
	}

	public String getLinkComment() {
		return linkComment;
	}

	public void setLinkComment(String linkComment) {
		this.linkComment = linkComment;
	}
	
	/**
	 * Gets the convert to defect story flag.
	 *
	 * @return the convertToDefectStoryFlag
	 */
	public boolean getConvertToDefectStoryFlag() {
		// A boolean getter with a "get" prefix is still a valid bean accessor for
		// "convertToDefectStoryFlag".
		return convertToDefectStoryFlag;
	}

	/**
	 * Sets the convert to defect story flag.
	 *
	 * @param convertToDefectStoryFlag the convertToDefectStoryFlag to set
	 */
	public void setConvertToDefectStoryFlag(boolean convertToDefectStoryFlag) {
		this.convertToDefectStoryFlag = convertToDefectStoryFlag;
	}

	/**
	 * Gets the defect story id.
	 *
	 * @return the defectStoryId
	 */
	public String getDefectStoryId() {
		return defectStoryId;
	}

	/**
	 * Sets the defect story id.
	 *
	 * @param defectStoryId the defectStoryId to set
	 */
	public void setDefectStoryId(String defectStoryId) {
		this.defectStoryId = defectStoryId;
	}	

	/**
	 * @return the businessKeyId
	 */
	public Long getBusinessKeyId() {
		return businessKeyId;
	}

	/**
	 * @param businessKeyId the businessKeyId to set
	 */
	public void setBusinessKeyId(Long businessKeyId) {
		this.businessKeyId = businessKeyId;
	}

	/**
	 * @return the nextSlaName
	 */
	public String getNextSlaName() {
		return nextSlaName;
	}

	/**
	 * @param nextSlaName the nextSlaName to set
	 */
	public void setNextSlaName(String nextSlaName) {
		this.nextSlaName = nextSlaName;
	}

	/**
	 * @return the nextSlaTriggerTime
	 */
	public String getNextSlaTriggerTime() {
		return nextSlaTriggerTime;
	}

	/**
	 * @param nextSlaTriggerTime the nextSlaTriggerTime to set
	 */
	public void setNextSlaTriggerTime(String nextSlaTriggerTime) {
		this.nextSlaTriggerTime = nextSlaTriggerTime;
	}
	
	/**
	 * Gets the found in release id.
	 *
	 * @return the foundInReleaseId
	 */
	public Long getFoundInReleaseId() {
		return foundInReleaseId;
	}

	/**
	 * Sets the found in release id.
	 *
	 * @param foundInReleaseId the foundInReleaseId to set
	 */
	public void setFoundInReleaseId(Long foundInReleaseId) {
		this.foundInReleaseId = foundInReleaseId;
	}

	/**
	 * Gets the found in release.
	 *
	 * @return the foundInRelease
	 */
	public String getFoundInRelease() {
		return foundInRelease;
	}

	/**
	 * Sets the found in release.
	 *
	 * @param foundInRelease the foundInRelease to set
	 */
	public void setFoundInRelease(String foundInRelease) {
		this.foundInRelease = foundInRelease;
	}

	/**
	 * Gets the found in phase id.
	 *
	 * @return the foundInPhaseId
	 */
	public Long getFoundInPhaseId() {
		return foundInPhaseId;
	}

	/**
	 * Sets the found in phase id.
	 *
	 * @param foundInPhaseId the foundInPhaseId to set
	 */
	public void setFoundInPhaseId(Long foundInPhaseId) {
		this.foundInPhaseId = foundInPhaseId;
	}

	/**
	 * Gets the found in phase.
	 *
	 * @return the foundInPhase
	 */
	public String getFoundInPhase() {
		return foundInPhase;
	}

	/**
	 * Sets the found in phase.
	 *
	 * @param foundInPhase the foundInPhase to set
	 */
	public void setFoundInPhase(String foundInPhase) {
		this.foundInPhase = foundInPhase;
	}

	/**
	 * Gets the found in build id.
	 *
	 * @return the foundInBuildId
	 */
	public Long getFoundInBuildId() {
		return foundInBuildId;
	}

	/**
	 * Sets the found in build id.
	 *
	 * @param foundInBuildId the foundInBuildId to set
	 */
	public void setFoundInBuildId(Long foundInBuildId) {
		this.foundInBuildId = foundInBuildId;
	}

	/**
	 * Gets the found in build.
	 *
	 * @return the foundInBuild
	 */
	public String getFoundInBuild() {
		return foundInBuild;
	}

	/**
	 * Sets the found in build.
	 *
	 * @param foundInBuild the foundInBuild to set
	 */
	public void setFoundInBuild(String foundInBuild) {
		this.foundInBuild = foundInBuild;
	}

	/**
	 * Gets the fixed in release id.
	 *
	 * @return the fixedInReleaseId
	 */
	public Long getFixedInReleaseId() {
		return fixedInReleaseId;
	}

	/**
	 * Sets the fixed in release id.
	 *
	 * @param fixedInReleaseId the fixedInReleaseId to set
	 */
	public void setFixedInReleaseId(Long fixedInReleaseId) {
		this.fixedInReleaseId = fixedInReleaseId;
	}

	/**
	 * Gets the fixed in release.
	 *
	 * @return the fixedInRelease
	 */
	public String getFixedInRelease() {		
		return fixedInRelease;
	}

	/**
	 * Sets the fixed in release.
	 *
	 * @param fixedInRelease the fixedInRelease to set
	 */
	public void setFixedInRelease(String fixedInRelease) {
		this.fixedInRelease = fixedInRelease;
	}

	/**
	 * Gets the fixed in phase id.
	 *
	 * @return the fixedInPhaseId
	 */
	public Long getFixedInPhaseId() {
		return fixedInPhaseId;
	}

	/**
	 * Sets the fixed in phase id.
	 *
	 * @param fixedInPhaseId the fixedInPhaseId to set
	 */
	public void setFixedInPhaseId(Long fixedInPhaseId) {
		this.fixedInPhaseId = fixedInPhaseId;
	}

	/**
	 * Gets the fixed in phase.
	 *
	 * @return the fixedInPhase
	 */
	public String getFixedInPhase() {
		return fixedInPhase;
	}

	/**
	 * Sets the fixed in phase.
	 *
	 * @param fixedInPhase the fixedInPhase to set
	 */
	public void setFixedInPhase(String fixedInPhase) {
		this.fixedInPhase = fixedInPhase;
	}

	/**
	 * Gets the fixed in build id.
	 *
	 * @return the fixedInBuildId
	 */
	public Long getFixedInBuildId() {		
		return fixedInBuildId;
	}

	/**
	 * Sets the fixed in build id.
	 *
	 * @param fixedInBuildId the fixedInBuildId to set
	 */
	public void setFixedInBuildId(Long fixedInBuildId) {
		this.fixedInBuildId = fixedInBuildId;
	}

	/**
	 * Gets the fixed in build.
	 *
	 * @return the fixedInBuild
	 */
	public String getFixedInBuild() {
		return fixedInBuild;
	}

	/**
	 * Sets the fixed in build.
	 *
	 * @param fixedInBuild the fixedInBuild to set
	 */
	public void setFixedInBuild(String fixedInBuild) {
		this.fixedInBuild = fixedInBuild;
	}

	/**
	 * Gets the target release id.
	 *
	 * @return the targetReleaseId
	 */
	public Long getTargetReleaseId() {
		return targetReleaseId;
	}

	/**
	 * Sets the target release id.
	 *
	 * @param targetReleaseId the targetReleaseId to set
	 */
	public void setTargetReleaseId(Long targetReleaseId) {
		this.targetReleaseId = targetReleaseId;
	}
	
	/**
	 * Gets the target release.
	 *
	 * @return the targetRelease
	 */
	public String getTargetRelease() {		
		return targetRelease;
	}

	/**
	 * Sets the target release.
	 *
	 * @param targetRelease the targetRelease to set
	 */
	public void setTargetRelease(String targetRelease) {
		this.targetRelease = targetRelease;
	}
	
	/**
	 * Gets the pending step id.
	 *
	 * @return the pendingStepId
	 */
	public Long getPendingStepId() {
		return pendingStepId;
	}
	
	/**
	 * Sets the pending step id.
	 *
	 * @param pendingStepId the pendingStepId to set
	 */
	public void setPendingStepId(Long pendingStepId) {
		this.pendingStepId = pendingStepId;
	}	

	/**
	 * Gets the pending step name.
	 *
	 * @return the pendingStepName
	 */
	public String getPendingStepName() {
		return pendingStepName;
	}

	/**
	 * Sets the pending step name.
	 *
	 * @param pendingStepName the pendingStepName to set
	 */
	public void setPendingStepName(String pendingStepName) {
		this.pendingStepName = pendingStepName;
	}
	
	/**
	 * Gets the team id.
	 *
	 * @return the teamId
	 */
	public Long getTeamId() {
		return teamId;
	}
	
	/**
	 * Sets the team id.
	 *
	 * @param teamId the teamId to set
	 */
	public void setTeamId(Long teamId) {
		this.teamId = teamId;
	}
	
	/**
	 * Gets the team name.
	 *
	 * @return the teamName
	 */
	public String getTeamName() {
		return teamName;
	}
	
	/**
	 * Sets the team name.
	 *
	 * @param teamName the teamName to set
	 */
	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}	

	/**
	 * @return the saved
	 */
	public boolean isSaved() {
		return saved;
	}

	/**
	 * @param saved the saved to set
	 */
	public void setSaved(boolean saved) {
		this.saved = saved;
	}

	/**
	 * @return the initiator
	 */
	public boolean isInitiator() {
		return initiator;
	}

	/**
	 * @param initiator the initiator to set
	 */
	public void setInitiator(boolean initiator) {
		this.initiator = initiator;
	}

	/**
	 * @return the lastUpdatedUser
	 */
	public boolean isLastUpdatedUser() {
		return lastUpdatedUser;
	}

	/**
	 * @param lastUpdatedUser the lastUpdatedUser to set
	 */
	public void setLastUpdatedUser(boolean lastUpdatedUser) {
		this.lastUpdatedUser = lastUpdatedUser;
	}

	/**
	 * @return the startWorkflow
	 */
	public boolean isStartWorkflow() {
		return startWorkflow;
	}

	/**
	 * @param startWorkflow the startWorkflow to set
	 */
	public void setStartWorkflow(boolean startWorkflow) {
		this.startWorkflow = startWorkflow;
	}

	/**
	 * @return the fixedInBuildCheck
	 */
	public boolean isFixedInBuildCheck() {
		return fixedInBuildCheck;
	}

	/**
	 * @param fixedInBuildCheck the fixedInBuildCheck to set
	 */
	public void setFixedInBuildCheck(boolean fixedInBuildCheck) {
		this.fixedInBuildCheck = fixedInBuildCheck;
	}

	/**
	 * @return the defectMasterData
	 */
	public DefectMasterDataVO getDefectMasterData() {
		// The nested value object is shared by reference, not copied.
		return defectMasterData;
	}

	/**
	 * @param defectMasterData the defectMasterData to set
	 */
	public void setDefectMasterData(DefectMasterDataVO defectMasterData) {
		this.defectMasterData = defectMasterData;
	}

	/**
	 * @return the defectStoryPk
	 */
	public String getDefectStoryPk() {
		return defectStoryPk;
	}

	/**
	 * @param defectStoryPk the defectStoryPk to set
	 */
	public void setDefectStoryPk(String defectStoryPk) {
		this.defectStoryPk = defectStoryPk;
	}

	/**
	 * @return the pendingForCalendar
	 */
	public String getPendingForCalendar() {
		return pendingForCalendar;
	}

	/**
	 * @param pendingForCalendar the pendingForCalendar to set
	 */
	public void setPendingForCalendar(String pendingForCalendar) {
		this.pendingForCalendar = pendingForCalendar;
	}

	/**
	 * @return the foundInBuildName
	 */
	public String getFoundInBuildName() {
		return foundInBuildName;
	}

	/**
	 * @param foundInBuildName the foundInBuildName to set
	 */
	public void setFoundInBuildName(String foundInBuildName) {
		this.foundInBuildName = foundInBuildName;
	}

	/**
	 * @return the fixedInBuildName
	 */
	public String getFixedInBuildName() {
		return fixedInBuildName;
	}

	/**
	 * @param fixedInBuildName the fixedInBuildName to set
	 */
	public void setFixedInBuildName(String fixedInBuildName) {
		this.fixedInBuildName = fixedInBuildName;
	}
	
}
