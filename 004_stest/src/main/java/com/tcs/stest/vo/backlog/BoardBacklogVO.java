/*
 * Carries one backlog item's data for a board view as a serializable value object: identity,
 * estimate and effort, task counts, type, team, status, lock, version, priority, owner, parent,
 * linked defect, tags and custom fields. The no-argument constructor leaves every reference field
 * null and the claim flag false. The long constructor fills every field except the claim flag,
 * which it forces to false. The short constructor fills a board subset plus the claim flag and
 * nulls the rest. No method derives one field from another, so callers keep related values
 * consistent; lockedByUserPk is public and can also be changed without its setter.
 */
package com.tcs.stest.vo.backlog;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Map;

public class BoardBacklogVO implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable; changing it makes previously serialized
	 * forms fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -5257601923417102659L;

	private Long reqPk; // PK of backlog.
	private String reqId; // Backlog ID.
	private String summary; // Name of the backlog.
	private Long buildToReqMapPk;
	/**
	 * The three task counts are stored independently, and nothing here checks them against each
	 * other: totalTasks 5 with 2 active and 2 closed is accepted as given.
	 */
	private Integer totalTasks;
	private Integer totalActiveTasks;
	private Integer totalClosedTasks;

	private Long estimate;

	private String backlogTypeIconCls; // CSS class of backlog icon.

	private String backlogType;
	private Long backlogTypeId;
	private String backlogTypeColor;
	private String backlogTypeDomainId;

	/**
	 * The efforts are Double objects, so null stands for a value that was not supplied, distinct
	 * from 0.0. The class never computes remainingEffort: with planned 8.0 and consumed 3.0 it
	 * holds whatever the caller passed, not 5.0.
	 */
	private Double plannedEffort;
	private Double consumedEffort;
	private Double remainingEffort;

	private Long sprintPk;

	private String teamName; // Name of the team.
	private Long teamPk;
	/**
	 * A primitive, so it defaults to false and can never be null. Only the short constructor and
	 * the setter can make it true.
	 */
	private boolean canLoggedInUserClaimTask;

	private String status; // Backlog status.
	private Long statusId;
	private String statusColor; // Color of the status.
	private String stateType; // Status type.
	private Long rank; // Rank of the backlog.
	/**
	 * Held as a String, and this class never interprets its value; any meaning of its contents
	 * belongs to the code that sets and reads it.
	 */
	private String locked; // Update/Delete allowed or not
	/**
	 * Public, unlike the other fields, so it can be written directly as well as through
	 * setLockedByUserPk; both paths change the same value.
	 */
	public Long lockedByUserPk;
	private String lockedByUserId;
	private String lockedByUserName;
	private Long versionId;
	private String versionNo; // Version of the backlog.
	private String description; // Description of the backlog
	private String priority; // Priority name.
	private Long priorityId; // Priority Id of the backlog.
	private String priorityColor; // Color of the priority.
	private String ownerUserId; // Owner User ID of the backlog.
	private String ownerUserName; // Owner user name of the backlog.
	private Long ownerProfileId;

	private Long parentReqPk;
	private String parentReqid;
	private Long defectPk; // PK of defect linked.
	private String defectId; // Defect ID linked.
	private String defectSummary;
	private String defectStatus;
	private Timestamp lastReadOn;

	/**
	 * Stored by reference from the constructor or setter, so later changes to the caller's map are
	 * visible through this object and the reverse.
	 */
	private Map<Object, Object> customFieldDataVOMap; // Custom fields.
	private String tags;

	/**
	 * Every assignment here repeats the Java default, so an instance built this way matches one
	 * whose fields were never touched. The claim flag starts false.
	 */
	public BoardBacklogVO() {
		reqPk = null;
		reqId = null;
		summary = null;
		buildToReqMapPk = null;
		totalTasks = null;
		totalActiveTasks = null;
		totalClosedTasks = null;

		estimate = null;

		backlogTypeIconCls = null;

		backlogType = null;
		backlogTypeId = null;
		backlogTypeColor = null;
		backlogTypeDomainId = null;

		plannedEffort = null;
		consumedEffort = null;
		remainingEffort = null;

		sprintPk = null;

		teamName = null;
		teamPk = null;
		canLoggedInUserClaimTask = false;

		status = null;
		statusId = null;
		statusColor = null;
		stateType = null;
		rank = null;

		locked = null;
		lockedByUserPk = null;
		lockedByUserId = null;
		lockedByUserName = null;

		versionId = null;
		versionNo = null;

		description = null;
		priority = null;
		priorityId = null;
		priorityColor = null;
		ownerUserId = null;
		ownerUserName = null;
		ownerProfileId = null;

		parentReqPk = null;
		parentReqid = null;

		defectPk = null;
		defectId = null;
		defectSummary = null;
		lastReadOn = null;
		defectStatus = null;

		tags = null;

		customFieldDataVOMap = null;
	}

	/**
	 * The parameter order differs from the field declaration order; for example, summary comes
	 * after statusId and estimate follows summary. Many neighbouring parameters share a type
	 * (String, Long, Double), so swapped arguments still compile and land in the wrong fields.
	 * Callers must match this exact order.
	 */
	public BoardBacklogVO(Long reqPk, String reqId, Double plannedEffort, Double consumedEffort,
			Double remainingEffort, Long rank, String locked, Long lockedByUserPk, String backlogTypeIconCls, String backlogType,
			Long backlogTypeId, String backlogTypeColor, String backlogTypeDomainId, Long sprintPk, Long buildToReqMapPk,
			Integer totalTasks, Integer totalActiveTasks, Integer totalClosedTasks, Long teamPk, String teamName,
			String status, String statusColor, String stateType, Long statusId, String summary, Long estimate,
			Long versionId, String versionNo, String description, String priority, String priorityColor,
			Long priorityId, String ownerUserId, String ownerUserName, Long ownerProfileId, Long parentReqPk,
			String parentReqid, String lockedByUserId, String lockedByUserName, Long defectPk, String defectId,
			String defectSummary, String defectStatus, Timestamp lastReadOn, String tags,
			Map<Object, Object> customFieldDataVOMap) {

		this.reqPk = reqPk;
		this.reqId = reqId;
		this.plannedEffort = plannedEffort;
		this.consumedEffort = consumedEffort;
		this.remainingEffort = remainingEffort;
		this.rank = rank;
		this.locked = locked;
		this.lockedByUserPk = lockedByUserPk;
		
		// From here the assignments follow the parameter list, which is why the type fields come
		// after the lock fields rather than where they are declared.
		this.backlogTypeIconCls = backlogTypeIconCls;
		this.backlogType = backlogType;
		this.backlogTypeId = backlogTypeId;
		this.backlogTypeColor = backlogTypeColor;
		this.backlogTypeDomainId = backlogTypeDomainId;

		this.sprintPk = sprintPk;
		this.buildToReqMapPk = buildToReqMapPk;
		this.totalTasks = totalTasks;
		this.totalActiveTasks = totalActiveTasks;
		this.totalClosedTasks = totalClosedTasks;

		this.teamPk = teamPk;
		this.teamName = teamName;
		this.status = status;
		this.statusColor = statusColor;
		this.stateType = stateType;
		this.statusId = statusId;
		this.summary = summary;
		this.estimate = estimate;
		this.versionId = versionId;
		this.versionNo = versionNo;

		this.description = description;
		this.priority = priority;
		this.priorityColor = priorityColor;
		this.priorityId = priorityId;

		this.ownerUserId = ownerUserId;
		this.ownerUserName = ownerUserName;
		this.ownerProfileId = ownerProfileId;

		this.parentReqPk = parentReqPk;
		this.parentReqid = parentReqid;
		this.lockedByUserId = lockedByUserId;
		this.lockedByUserName = lockedByUserName;

		this.defectPk = defectPk;
		this.defectId = defectId;
		this.defectSummary = defectSummary;
		this.defectStatus = defectStatus;
		this.lastReadOn = lastReadOn;

		this.tags = tags;

		this.customFieldDataVOMap = customFieldDataVOMap;
		// The claim flag is not a parameter of this constructor, so every object built here starts
		// with claiming disallowed until setCanLoggedInUserClaimTask(true) is called.
		canLoggedInUserClaimTask = false;

	}

	/**
	 * Takes only what a board card needs plus the claim flag. Its parameter order is also not the
	 * declaration order: estimate comes right after summary, and rank sits near the end.
	 */
	public BoardBacklogVO(Long reqPk, String reqId, String summary, Long estimate, String backlogTypeIconCls,
			Double plannedEffort, Double consumedEffort, Double remainingEffort, Long sprintPk, Long buildToReqMapPk,
			Long teamPk, String teamName, String status, String statusColor, String stateType, Long statusId, Long rank,
			boolean canLoggedInUserClaimTask) {

		this.reqPk = reqPk;
		this.reqId = reqId;
		this.summary = summary;
		this.estimate = estimate;
		this.backlogTypeIconCls = backlogTypeIconCls;

		this.plannedEffort = plannedEffort;
		this.consumedEffort = consumedEffort;
		this.remainingEffort = remainingEffort;

		this.sprintPk = sprintPk;
		this.buildToReqMapPk = buildToReqMapPk;

		this.teamPk = teamPk;
		this.teamName = teamName;
		this.status = status;
		this.statusColor = statusColor;
		this.stateType = stateType;
		this.statusId = statusId;
		this.rank = rank;
		// Only this constructor takes the claim flag from its caller; the other two always leave
		// it false.
		this.canLoggedInUserClaimTask = canLoggedInUserClaimTask;

		// The fields that are not parameters are set to null explicitly, which is the same as the
		// default. A field added to the class later stays null here unless a line is added.
		locked = null;
		lockedByUserPk = null;
		backlogType = null;
		backlogTypeId = null;
		backlogTypeColor = null;
		backlogTypeDomainId = null;
		totalTasks = null;
		totalActiveTasks = null;
		totalClosedTasks = null;

		versionId = null;
		versionNo = null;

		description = null;
		priority = null;
		priorityColor = null;
		priorityId = null;

		ownerUserId = null;
		ownerUserName = null;
		ownerProfileId = null;

		parentReqPk = null;
		parentReqid = null;
		lockedByUserId = null;
		lockedByUserName = null;

		defectPk = null;
		defectId = null;
		defectSummary = null;
		defectStatus = null;
		lastReadOn = null;

		tags = null;

		customFieldDataVOMap = null;
	}

	public Long getReqPk() {
		return reqPk;
	}

	public void setReqPk(Long reqPk) {
		this.reqPk = reqPk;
	}

	public String getReqId() {
		return reqId;
	}

	public void setReqId(String reqId) {
		this.reqId = reqId;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public Long getBuildToReqMapPk() {
		return buildToReqMapPk;
	}

	public void setBuildToReqMapPk(Long buildToReqMapPk) {
		this.buildToReqMapPk = buildToReqMapPk;
	}

	public Integer getTotalTasks() {
		return totalTasks;
	}

	public void setTotalTasks(Integer totalTasks) {
		this.totalTasks = totalTasks;
	}

	public Integer getTotalActiveTasks() {
		return totalActiveTasks;
	}

	public void setTotalActiveTasks(Integer totalActiveTasks) {
		this.totalActiveTasks = totalActiveTasks;
	}

	public Integer getTotalClosedTasks() {
		return totalClosedTasks;
	}

	public void setTotalClosedTasks(Integer totalClosedTasks) {
		this.totalClosedTasks = totalClosedTasks;
	}

	public Long getEstimate() {
		return estimate;
	}

	public void setEstimate(Long estimate) {
		this.estimate = estimate;
	}

	public String getBacklogTypeIconCls() {
		return backlogTypeIconCls;
	}

	public void setBacklogTypeIconCls(String backlogTypeIconCls) {
		this.backlogTypeIconCls = backlogTypeIconCls;
	}

	public String getBacklogType() {
		return backlogType;
	}

	public void setBacklogType(String backlogType) {
		this.backlogType = backlogType;
	}

	public Long getBacklogTypeId() {
		return backlogTypeId;
	}

	public void setBacklogTypeId(Long backlogTypeId) {
		this.backlogTypeId = backlogTypeId;
	}

	public String getBacklogTypeColor() {
		return backlogTypeColor;
	}

	public void setBacklogTypeColor(String backlogTypeColor) {
		this.backlogTypeColor = backlogTypeColor;
	}

	public String getBacklogTypeDomainId() {
		return backlogTypeDomainId;
	}

	public void setBacklogTypeDomainId(String backlogTypeDomainId) {
		this.backlogTypeDomainId = backlogTypeDomainId;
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

	public Double getRemainingEffort() {
		return remainingEffort;
	}

	public void setRemainingEffort(Double remainingEffort) {
		this.remainingEffort = remainingEffort;
	}

	public Long getSprintPk() {
		return sprintPk;
	}

	public void setSprintPk(Long sprintPk) {
		this.sprintPk = sprintPk;
	}

	public String getTeamName() {
		return teamName;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	public Long getTeamPk() {
		return teamPk;
	}

	public void setTeamPk(Long teamPk) {
		this.teamPk = teamPk;
	}

	/**
	 * Uses the get prefix instead of is for a primitive boolean. JavaBeans introspection accepts
	 * get for any type, so the property name is still canLoggedInUserClaimTask.
	 */
	public boolean getCanLoggedInUserClaimTask() {
		return canLoggedInUserClaimTask;
	}

	public void setCanLoggedInUserClaimTask(boolean canLoggedInUserClaimTask) {
		this.canLoggedInUserClaimTask = canLoggedInUserClaimTask;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Long getStatusId() {
		return statusId;
	}

	public void setStatusId(Long statusId) {
		this.statusId = statusId;
	}

	public String getStatusColor() {
		return statusColor;
	}

	public void setStatusColor(String statusColor) {
		this.statusColor = statusColor;
	}

	public String getStateType() {
		return stateType;
	}

	public void setStateType(String stateType) {
		this.stateType = stateType;
	}

	public Long getRank() {
		return rank;
	}

	public void setRank(Long rank) {
		this.rank = rank;
	}

	public String getLocked() {
		return locked;
	}

	public void setLocked(String locked) {
		this.locked = locked;
	}

	/**
	 * Returns the same value as the public field; a direct write to lockedByUserPk shows up here
	 * without going through the setter.
	 */
	public Long getLockedByUserPk() {
		return lockedByUserPk;
	}

	public void setLockedByUserPk(Long lockedByUserPk) {
		this.lockedByUserPk = lockedByUserPk;
	}

	public String getLockedByUserId() {
		return lockedByUserId;
	}

	public void setLockedByUserId(String lockedByUserId) {
		this.lockedByUserId = lockedByUserId;
	}

	public String getLockedByUserName() {
		return lockedByUserName;
	}

	public void setLockedByUserName(String lockedByUserName) {
		this.lockedByUserName = lockedByUserName;
	}

	public Long getVersionId() {
		return versionId;
	}

	public void setVersionId(Long versionId) {
		this.versionId = versionId;
	}

	public String getVersionNo() {
		return versionNo;
	}

	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public Long getPriorityId() {
		return priorityId;
	}

	public void setPriorityId(Long priorityId) {
		this.priorityId = priorityId;
	}

	public String getPriorityColor() {
		return priorityColor;
	}

	public void setPriorityColor(String priorityColor) {
		this.priorityColor = priorityColor;
	}

	public String getOwnerUserId() {
		return ownerUserId;
	}

	public void setOwnerUserId(String ownerUserId) {
		this.ownerUserId = ownerUserId;
	}

	public String getOwnerUserName() {
		return ownerUserName;
	}

	public void setOwnerUserName(String ownerUserName) {
		this.ownerUserName = ownerUserName;
	}

	public Long getOwnerProfileId() {
		return ownerProfileId;
	}

	public void setOwnerProfileId(Long ownerProfileId) {
		this.ownerProfileId = ownerProfileId;
	}

	public Long getParentReqPk() {
		return parentReqPk;
	}

	public void setParentReqPk(Long parentReqPk) {
		this.parentReqPk = parentReqPk;
	}

	public String getParentReqid() {
		return parentReqid;
	}

	public void setParentReqid(String parentReqid) {
		this.parentReqid = parentReqid;
	}

	public Long getDefectPk() {
		return defectPk;
	}

	public void setDefectPk(Long defectPk) {
		this.defectPk = defectPk;
	}

	public String getDefectId() {
		return defectId;
	}

	public void setDefectId(String defectId) {
		this.defectId = defectId;
	}

	public String getDefectSummary() {
		return defectSummary;
	}

	public void setDefectSummary(String defectSummary) {
		this.defectSummary = defectSummary;
	}

	public String getDefectStatus() {
		return defectStatus;
	}

	public void setDefectStatus(String defectStatus) {
		this.defectStatus = defectStatus;
	}

	/**
	 * Returns the stored Timestamp itself. Timestamp is mutable, so a caller that changes the
	 * returned object also changes this object's value.
	 */
	public Timestamp getLastReadOn() {
		return lastReadOn;
	}

	public void setLastReadOn(Timestamp lastReadOn) {
		this.lastReadOn = lastReadOn;
	}

	/**
	 * Returns the stored map itself, not a copy; entries added or removed by the caller change
	 * this object's custom field data. Null is returned when no map was given.
	 */
	public Map<Object, Object> getCustomFieldDataVOMap() {
		return customFieldDataVOMap;
	}

	public void setCustomFieldDataVOMap(Map<Object, Object> customFieldDataVOMap) {
		this.customFieldDataVOMap = customFieldDataVOMap;
	}

	/**
	 * Tags are kept as one String and never split or parsed here; any separator convention belongs
	 * to the code that builds or reads it.
	 */
	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

}
